/*
 * Shows a bitmap that the user drags with one finger, moving the whole view by re-laying it out in
 * its parent, and pinch-scales with two fingers by replacing the bitmap with a resampled copy.
 * onTouchEvent sets the mode when a finger goes down, and ACTION_MOVE sends each step to move or
 * scale. scale reads the shared scale field, which is set just before the call. setmBmp must
 * supply a bitmap before scaling does anything.
 */
package com.selbelix.activity.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyFashionImageView3 extends ImageView {
	private static final String TAG = MyFashionImageView3.class.getSimpleName();
	private static final int FLAG_NONE = 1;// 初始状态
	private static final int FLAG_MOVE = 2;// 拖动状态
	private static final int FLAG_SCALE = 3;// 缩放状态
	private static final int FLAG_ROTATE = 4;// 旋转状态
	private int mCurrentMode;
	private int startX, startY;
	private int endX, endY;
	private float startDis;
	private float endDis;
	private float scale;
	private static final int MIN_DIS = 5;
	/**
	 * Screen size limits how far the bitmap may grow. With the one-argument constructor both stay
	 * 0, so only shrinking passes the check.
	 */
	private int mScreenW;
	private int mScreenH;
	private Bitmap mBmp;

	public MyFashionImageView3(Context context) {
		super(context);
	}

	public MyFashionImageView3(Context context, int screenW, int screenH) {
		super(context);
		mScreenW = screenW;
		mScreenH = screenH;
		mCurrentMode = FLAG_NONE;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Sets the view's own bounds within its parent directly, so the whole view moves rather than
	 * the image inside it.
	 */
	private void move(int left, int top, int right, int bottom) {

		this.layout(left, top, right, bottom);
	}

	/**
	 * Each step resamples the current bitmap, not the original, so the factors compound: two steps
	 * of 1.1 give 1.21 times the size.
	 */
	private void scale() {
		if (mBmp != null) {
			Matrix mt = new Matrix();
			mt.postScale(scale, scale, 80, 80);

			System.out.println(mBmp.getHeight());
			Bitmap temp = Bitmap.createBitmap(mBmp, 0, 0, mBmp.getWidth(),
					mBmp.getHeight(), mt, true);
			setmBmp(temp);
			System.out.println(mBmp.getHeight());
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("MotionEvent.ACTION_DOWN");
			mCurrentMode = FLAG_MOVE;
			startX = (int) event.getX();
			// Both start values end up as the touch offset inside the view; startY is derived from
			// raw Y minus the view's top.
			startY = (int) (event.getRawY() - getTop());

			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (spacing(event) > MIN_DIS) {
				mCurrentMode = FLAG_SCALE;
				/* 计算两手指间的距离 */
				startDis = spacing(event);

			}
			System.out.println("MotionEvent.ACTION_POINTER_DOWN");

			break;
		case MotionEvent.ACTION_POINTER_UP:
			System.out.println("MotionEvent.ACTION_POINTER_UP");
			mCurrentMode = FLAG_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mCurrentMode == FLAG_MOVE) {
				endX = (int) event.getRawX();
				endY = (int) event.getRawY();
				if (Math.abs(endX - getLeft() - startX) > MIN_DIS
						|| Math.abs(endY - getTop() - startY) > MIN_DIS) {
					System.out.println("MotionEvent.ACTION_MOVE , move");
					// The raw point minus the touch offset gives the new left and top, which keeps
					// the grabbed spot under the finger.
					int tempX = endX - startX;
					int tempY = endY - startY;
					move(tempX, tempY, tempX + getWidth(), tempY + getHeight());
				}

			} else if (mCurrentMode == FLAG_SCALE && spacing(event) > MIN_DIS) {
				/* 触屏状态为缩放 */
				endDis = spacing(event);// 结束距离
				scale = endDis / startDis;// 得到缩放倍数
				// Shrinking is always allowed; growing is allowed only while the bitmap is smaller
				// than the screen in both dimensions.
				if (scale > 0
						&& (scale <= 1.0f || (mBmp.getHeight() < mScreenH && mBmp
								.getWidth() < mScreenW))) {
					System.out.println("MotionEvent.ACTION_MOVE , scale: "
							+ scale);
					scale();
					// Resets the baseline so the next ratio is relative to this step and not to
					// the pinch start.
					startDis = endDis;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("MotionEvent.ACTION_UP");
			break;

		}

		return true;
	}

	public void setmBmp(Bitmap bmp) {
		mBmp = bmp;
		this.setImageBitmap(mBmp);
	}
}
