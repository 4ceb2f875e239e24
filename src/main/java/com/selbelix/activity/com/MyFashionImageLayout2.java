/*
 * Holds one MyFashionImageView filling the frame and shows a bitmap through a Matrix, tracking the
 * bitmap's displayed width and height as scaling is applied. Only the screen-size constructor sets
 * the mode to FLAG_NONE and creates the image view, which setmBmp and scale rely on.
 */
package com.selbelix.activity.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MyFashionImageLayout2 extends FrameLayout {
	private static final String TAG = MyFashionImageLayout2.class.getSimpleName();

	private static final int FLAG_NONE = 1;
	private static final int FLAG_MOVE = 2;
	private static final int FLAG_SCALE = 3;
	private static final int FLAG_ROTATE = 4;

	private static final int MIN_DIS = 5;
	
	private int mScreenW;
	private int mScreenH;
	
	//缩放图像
    private float scale;  
    
    private float startDis,endDis;
    private int startX,startY,endX,endY;
    
    private int width,height;
    
    private int mCurrentMode;
	private MyFashionImageView mImg;
	
	private Matrix matrix = new Matrix(); 
	
	private Bitmap mBmp;

	public MyFashionImageLayout2(Context context) {
		super(context);
	}
	
	public MyFashionImageLayout2(Context context, int screenW, int screenH) {
		super(context);
		this.mScreenH = screenH;
		this.mScreenW = screenW;
		
		mCurrentMode = FLAG_NONE;
		
		mImg = new MyFashionImageView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);  
		addView(mImg, params);
	}
	
	/**
	 * Distance between the first two pointers, so the event needs at least two; points at 0,0 and
	 * 3,4 give 5.
	 */
	private float spacing(MotionEvent event) {   
        float x = event.getX(0) - event.getX(1);   
        float y = event.getY(0) - event.getY(1);   
        return FloatMath.sqrt(x * x + y * y);   
	}
	
	/**  
     * 移动视图到指定的位置  
     * @param c_l  
     * @param c_t  
     * @param c_r  
     * @param c_b  
     */ 
	private void move(int c_l, int c_t, int c_r, int c_b){
        // The four values are the left, top, right and bottom edges in the parent's coordinates,
        // as View.layout takes them.
        layout(c_l, c_t, c_r, c_b); 
	}
	
	private void scale(){
		if(mBmp != null){
	        // postScale multiplies onto the current matrix, so successive calls compound. A 200 px
	        // wide bitmap with a scale of 1.5 tracks as 300, then 450, each step truncated to int.
	        matrix.postScale(scale, scale);
	        mImg.setImageMatrix(matrix);
	        width = (int) (width*scale);
	        height = (int) (height*scale);
		}
	}
	
	public void setmBmp(Bitmap bmp) {
		this.mBmp = bmp;
		mImg.setImageBitmap(bmp);
		
		width = bmp.getWidth();
		height = bmp.getHeight();
	}
	
}
