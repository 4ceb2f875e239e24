/*
 * Lays out images in a three-column waterfall. MyFallView wraps a ScrollView holding a single
 * MyPicView, which places each added image in the currently shortest column, scales it to the
 * column width and draws every image on one canvas. Callers add images one at a time through
 * initData, which finds a cached bitmap or starts an async load, then call redraw to size the view
 * to the tallest column and repaint; clear empties the layout. MyPicView turns a short, still
 * touch into a click on the image under it. A finger lift on the scroll view schedules a check
 * that reports reaching the top or bottom through MyFallViewEventListener.
 */
package com.selbelix.activity.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.selbelix.activity.R;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoFallImage;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilLog;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFallView extends LinearLayout implements View.OnTouchListener{
	public static final String TAG = MyFallView.class.getSimpleName();
	/**
	 * Pixel tolerance on each axis for a touch in MyPicView to still count as a tap.
	 */
	public static final int EPS_VALID = 30;
	public static final int MSG_SEND = 0;

	public static final String PATH_CACHE = "/sdcard"+"/WMYC/ImageCache";

	private Context context;
	private ScrollView mScrollView;
	private MyPicView mPicView;
	
	private MyFallViewEventListener onMyFallViewEventListener;

	/**
	 * Runs 200 ms after a finger lift on the scroll view, so it reads the scroll position after
	 * that delay. Bottom is tested first, so when the content is no taller than the viewport only
	 * onMyFallViewToBottom fires. For example, content of 2000 px with an 800 px viewport at
	 * scrollY 1200 gives 2000 <= 2000, which is a bottom event.
	 */
	private Handler myHandler = new Handler() {  
	   public void handleMessage(Message msg) {   
	        switch (msg.what) {   
		        case MSG_SEND:
					if (mPicView.getHeight() <= mScrollView.getScrollY() + mScrollView.getHeight() ){
						if(onMyFallViewEventListener != null){
							onMyFallViewEventListener.onMyFallViewToBottom();
						}
					}
					else if(mScrollView.getScrollY() == 0){
						if(onMyFallViewEventListener != null){
							onMyFallViewEventListener.onMyFallViewToTop();
						}
					}
		            break;  
	       }   
	   }
	};  
	public MyFallView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		init(context);
	}

	public MyFallView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Builds the hierarchy MyFallView, then ScrollView, then a wrapping LinearLayout, then
	 * MyPicView. The scroll view's touches come back to onTouch for the edge check.
	 */
	private void init(Context context){
        LayoutParams linParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(linParams);
		
		mScrollView = new ScrollView(context);
		mScrollView.setOnTouchListener(this);
        linParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mScrollView.setLayoutParams(linParams);
        addView(mScrollView);
        
        LinearLayout layout = new LinearLayout(context);
        linParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(linParams);
        mScrollView.addView(layout);
        
        mPicView = new MyPicView(context);
        ViewGroup.LayoutParams grpParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPicView.setLayoutParams(grpParams);
        layout.addView(mPicView);
	}
	
	/**
	 * Edge events from here and image clicks from MyPicView both go to this same listener.
	 */
	public void setOnMyFallViewEventListener(MyFallViewEventListener onMyFallViewEventListener){
		this.onMyFallViewEventListener = onMyFallViewEventListener;
		mPicView.setOnMyFallViewEventListener(onMyFallViewEventListener);
	}

	public void initData(InfoFallImage infoFallImage, Object obj){
		mPicView.initData(infoFallImage, obj);
	}
	
	public void redraw(){
		mPicView.redraw();
	}
	
	public void clear(){
		mPicView.clear();
	}

	/**
	 * mArrUrl, mArrRect and mArrTop hold every image in insertion order. mArrListTop and
	 * mArrListUrl hold the same tops and paths split by column, and mArrHeight holds each column's
	 * next free y.
	 */
	public class MyPicView extends View {
		public static final int COL_COUNT = 3;
		public static final int PADDING_ROW = 10;
		public static final int PADDING_COL = 10;

		private MyFallViewEventListener onMyFallViewEventListener;
		
		private Context context;
		private int mColWidth;
		private boolean mFlagValid;

		private Bitmap mBitmapDefault = BitmapFactory.decodeResource(getResources(), R.drawable.image_none);
		/**
		 * Range of indices that onDraw paints; redraw widens it to cover every added image.
		 */
		private Integer mIndexStart = 0;
		private Integer mIndexEnd = 0;
		private int[] mArrHeight = new int[COL_COUNT];
		private int mPosX, mPosY;

		private ArrayList<String> mArrUrl;
		private ArrayList<Rect> mArrRect;
		private ArrayList<Integer> mArrTop;
		private HashMap<String, InfoFallImage> mMapImage;
		private HashMap<String, Bitmap> mMapBitmap;

		private ArrayList<ArrayList<Integer>> mArrListTop;
		private ArrayList<ArrayList<String>> mArrListUrl;
		
		private DaoCloth mDaoCloth;
		private DaoDayDress mDaoDress;

		public MyPicView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init(context);
		}

		public MyPicView(Context context) {
			super(context);
			init(context);
		}

		/* (non-Javadoc)
		 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// A tap is a down followed by an up within EPS_VALID pixels on both axes, with no move
			// ever straying farther. Returning true keeps the rest of the gesture coming to this
			// view.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mFlagValid = true;
				mPosX = (int) event.getX();
				mPosY = (int) event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mFlagValid) {
					break;
				}
				if (Math.abs(mPosX - event.getX()) > EPS_VALID || Math.abs(mPosY - event.getY()) > EPS_VALID) {
					//为事件复原设置的
					mFlagValid = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mFlagValid && (Math.abs(mPosX - event.getX()) < EPS_VALID && Math.abs(mPosY - event.getY()) < EPS_VALID)) {
					onViewClick(mPosX, mPosY);
				}
				//送出之后恢复到初始值
				mFlagValid = false;
				mPosX = -1;
				mPosY = -1;
				break;
			}
			return true;
		}

		private void onViewClick(int x, int y) {
			//判断属于哪一列
			int col = getColFromX(x);
			//点在偏移量上时,不响应事件
			if(col == -1){
				return ;
			}
			// The search picks the image in this column whose top is nearest y, which may be the
			// image below the tap, so the one above is also tried. For example, with an image
			// spanning 10 to 310 and the next starting at 320, a tap at y 300 is 20 from 320 and
			// 290 from 10. The lower image is found first and misses, then the upper one matches.
			// A tap in the row padding hits neither image and does nothing.
			ArrayList<Integer> arrTop = mArrListTop.get(col);
			ArrayList<String> arrUrl = mArrListUrl.get(col);
			
			int tempValue = Integer.MAX_VALUE;
			int result = -1;
			for(int i = 0; i< arrTop.size(); i++){
				int temp = Math.abs(arrTop.get(i) - y);
				if(temp < tempValue){
					tempValue = temp;
					result = i;
				}
				
			}
			if(result >= 0){
				//判断是否在含有图片的区域
				String url = arrUrl.get(result);
				InfoFallImage infoImage = mMapImage.get(url);
				if(infoImage.getRect().contains(x, y)){
					if(onMyFallViewEventListener != null){
						onMyFallViewEventListener.onImageClicked(infoImage);
					}
				}else if(result > 0){
					//判断是否在上面一个图片区域
					infoImage = mMapImage.get(arrUrl.get(result - 1));
					if(infoImage.getRect().contains(x, y)){
						if(onMyFallViewEventListener != null){
							onMyFallViewEventListener.onImageClicked(infoImage);
						}
					}
				}
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			for (int i = mIndexStart; i < mIndexEnd; i++) {
				if (mArrRect.size() > i) {
					Rect rect = mArrRect.get(i);
					String url = mArrUrl.get(i);
					Bitmap bmp = mMapBitmap.get(url);
					// Images still loading, or whose bitmap was recycled, are drawn with the
					// placeholder. A null source rectangle stretches the whole bitmap into rect.
					if(bmp == null || bmp.isRecycled()){
						bmp = mBitmapDefault;
					}
					canvas.drawBitmap(bmp, null, rect, null);
				}
			}
		}

		/**
		 * Sets this view's height to the tallest column, trailing padding included, so the
		 * enclosing ScrollView can scroll over all images. It then paints every added image.
		 */
		public void redraw() {
			int colIndex = getColHMax();
			int height = mArrHeight[colIndex];

			ViewGroup.LayoutParams localLayoutParams = getLayoutParams();
			localLayoutParams.height = height;
			setLayoutParams(localLayoutParams);
			
			mIndexStart = 0;
			mIndexEnd = mArrUrl.size();
			invalidate();
		}
		
		private void setOnMyFallViewEventListener(MyFallViewEventListener onMyFallViewEventListener){
			this.onMyFallViewEventListener = onMyFallViewEventListener;
		}

		private void init(Context context) {
			this.context = context;
			
			mArrUrl = new ArrayList<String>();
			mArrRect = new ArrayList<Rect>();
			mArrTop = new ArrayList<Integer>();
			mMapImage = new HashMap<String, InfoFallImage>();
			mMapBitmap = new HashMap<String, Bitmap>();
			
			mArrListTop = new ArrayList<ArrayList<Integer>>();
			mArrListUrl = new ArrayList<ArrayList<String>>();
			
			// Column width is fixed from the screen width at construction, and each column's first
			// image starts PADDING_ROW from the top.
			mColWidth = getItemWidth();
			
			for(int i=0; i<COL_COUNT; i++){
				mArrHeight[i] = PADDING_ROW;
				mArrListTop.add(new ArrayList<Integer>());
				mArrListUrl.add(new ArrayList<String>());
			}
			
			mDaoCloth = new DaoCloth(context);
			mDaoDress = new DaoDayDress(context);
		}

		private void addData(InfoFallImage infoFallImage) {
			String imgPath = infoFallImage.getImgPath();
			// A path already present is ignored, so adding the same image twice leaves the layout
			// unchanged.
			if (mMapImage.get(imgPath) == null) {
				// 新图片放到当前最短的一列
				int colIndex = getColHMin();
				
				int x = getColX(colIndex);
				int y = mArrHeight[colIndex];
				
				int h = getItemHeight(infoFallImage.getWidth(), infoFallImage.getHeight());
				
				mArrUrl.add(imgPath);
				mArrTop.add(Integer.valueOf(y));
				
				// For example, a 1080 px screen gives 346 px columns. With all columns at 10,
				// column 0 is chosen and x is 10. A 400 by 600 image is 519 px tall, so its rect
				// runs from 10,10 to 356,529 and column 0's next y becomes 539.
				Rect rect = new Rect(x, y, x + mColWidth, y+h);
				infoFallImage.setRect(rect);
				
				mArrRect.add(rect);
				mMapImage.put(infoFallImage.getImgPath(), infoFallImage);
				
				mArrListTop.get(colIndex).add(y);
				mArrListUrl.get(colIndex).add(imgPath);
				
				mArrHeight[colIndex] = y + h + PADDING_ROW;
			}
		}

		/**
		 * For type 0 it first looks up the type-local path in /imageCache, then tries imgPath in
		 * the type's cache folder, and starts an async load if both miss. The image is laid out
		 * right away in every case and shows the placeholder until its bitmap arrives.
		 */
		public void initData(InfoFallImage infoFallImage, Object obj) {
			String filePath160 = "/imageCache_160";
			Bitmap bmp = null;
			
			if(infoFallImage.getType() == 0){
				filePath160 = "/imageCache";
				
				bmp = UtilImage.getBitmap_160(infoFallImage.getImgPathForType_Loc(), filePath160);
			}
			
			if(bmp == null){
				bmp = UtilImage.getBitmap_160(infoFallImage.getImgPath(), filePath160);
				if(bmp == null){
					final String imagePath = infoFallImage.getImgPath();
					UtilLog.log(TAG, "imagePath: " + imagePath);
					
					UtilImage.getBitmap_160(infoFallImage.getImgPath(), filePath160, new UtilImage.ImageCallback(){
						
						@Override
						public void imageLoaded(Bitmap imageBitmap, String imageUrl, String filePath) {
							// On load, the bitmap is stored under the path captured before the
							// call, the owning cloth or day-dress record is updated with the saved
							// file path, and the view repaints.
							mMapBitmap.put(imagePath, imageBitmap);
							if(obj instanceof InfoCloth){
								mDaoCloth.updateImgPath(filePath, ((InfoCloth)obj).getId()+"");
							}else if(obj instanceof InfoDayDress){
								mDaoDress.updateImgPath(filePath, ((InfoDayDress)obj).getId()+"");
							}
							
							invalidate();
						}
						
					});
				}else{
					mMapBitmap.put(infoFallImage.getImgPath(), bmp);
				}
			}else{
				// When the hit came from the local path and imgPath is empty, the local path
				// becomes the key so the bitmap map and addData use the same one.
				if(infoFallImage.getImgPath() == null || "".equals(infoFallImage.getImgPath())){
					infoFallImage.setImgPath(infoFallImage.getImgPathForType_Loc());
				}
				mMapBitmap.put(infoFallImage.getImgPath(), bmp);
			}

			addData(infoFallImage);
		}
		
		/**
		 * Columns return to empty, but the draw range and the view height stay as they were until
		 * the next redraw. onDraw's size check skips any index past the emptied lists.
		 */
		public void clear(){
			mArrUrl.clear();
			mArrRect.clear();
			mArrTop.clear();
			mMapImage.clear();
			mMapBitmap.clear();
			
			mArrListTop.clear();
			mArrListUrl.clear();
			
			for(int i=0; i<COL_COUNT; i++){
				mArrHeight[i] = PADDING_ROW;
				mArrListTop.add(new ArrayList<Integer>());
				mArrListUrl.add(new ArrayList<String>());
			}
		}

		/**
		 * 获取最长的条目所在列的索引
		 * 
		 * @return
		 */
		private int getColHMax() {
			// Strict comparison keeps the lowest index on ties, here and in getColHMin, so equal
			// columns fill from left to right.
			int colIndex = 0;
			for (int i = 1; i < COL_COUNT; i++) {
				if (mArrHeight[i] > mArrHeight[colIndex]) {
					colIndex = i;
				}
			}
			return colIndex;
		}

		/**
		 * 获取最短的条目所在的列的索引
		 * 
		 * @return
		 */
		private int getColHMin() {
			int colIndex = 0;
			for (int i = 1; i < COL_COUNT; i++) {
				if (mArrHeight[i] < mArrHeight[colIndex]) {
					colIndex = i;
				}
			}
			return colIndex;
		}

		/**
		 * 判断属于哪一列
		 * 
		 * @param x 点击所在的x轴坐标
		 * @return 返回列号 ,返回-1表示未点中任何一列区域
		 */
		private int getColFromX(int x) {
			int col = -1;
			// Bounds are exclusive, and the PADDING_COL gaps map to -1. With 346 px columns,
			// column 0 spans 10 to 356, column 1 spans 366 to 712 and column 2 spans 722 to 1068.
			if (x > PADDING_COL && x < mColWidth + PADDING_COL) {
				col = 0;
			} else if (x > mColWidth + PADDING_COL*2 && x < (mColWidth + PADDING_COL)*2) {
				col = 1;
			} else if (x > mColWidth*2 + PADDING_COL*3 && x < (mColWidth + PADDING_COL)*3) {
				col = 2;
			}
			return col;
		}

		/**
		 * 根据索引获取到列的其实x坐标,即左边的坐标
		 * 
		 * @param colIndex
		 * @return
		 */
		private int getColX(int colIndex) {
			// For example, column 2 with 346 px columns starts at 2 × 356 + 10 = 722.
			return colIndex * (mColWidth + PADDING_COL) + PADDING_COL;
		}

		/**
		 * 获取每个条目宽度
		 * 
		 * @return
		 */
		private int getItemWidth() {
			int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
			// The four paddings cover the left edge, two gaps and the right edge, and integer
			// division drops any remainder: (1080 − 40) / 3 = 346.
			return (screenWidth - PADDING_COL * 4) / COL_COUNT;
		}

		/**
		 * 根据条目的宽高算出对应列的条目高度
		 * 
		 * @return
		 */
		private int getItemHeight(int imgWidth, int imgHeight) {
			int colHeight = (int) ((1.0 * mColWidth / imgWidth) * imgHeight);
			return colHeight;
		}
	
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_UP:
			// Returning false leaves scrolling to the ScrollView; only the finger lift schedules
			// the edge check in myHandler.
			myHandler.sendMessageDelayed(myHandler.obtainMessage(MSG_SEND), 200);
			break;
		}
		return false;
	}

	/**
	 * Carries scroll-edge events from MyFallView and image clicks from MyPicView.
	 */
	public interface MyFallViewEventListener{
		public void onMyFallViewToTop();
		public void onMyFallViewToBottom();
		public void onImageClicked(InfoFallImage infoFallImage);
	}

}
