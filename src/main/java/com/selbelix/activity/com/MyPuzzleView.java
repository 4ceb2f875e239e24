/*
 * Lets the user pick, drag, pinch-scale and rotate images from a list, painting them onto an
 * offscreen bitmap the size of the screen that onDraw then copies to the view. A touch-down runs
 * orderBitmap, which hit-tests the rectangle each InfoBitmap holds and moves the hit image to
 * index 0. Later events change that image's stored offset, scale and rotation. Every change calls
 * reDraw, which rebuilds each image's matrix in exec, refreshes its rectangle and repaints the
 * list so that index 0 lands on top. Holding a finger within MIN_DIS for over a second reports a
 * long press to the listener.
 */
package com.selbelix.activity.com;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.selbelix.info.InfoBitmap;
import com.selbelix.util.UtilLog;

import java.util.ArrayList;

public class MyPuzzleView extends View {
	/**
	 * Pixel threshold shared by the long-press cancel test, the drag step test and the minimum
	 * two-finger spacing.
	 */
	private final static int MIN_DIS = 5;

	private static final int FLAG_NONE = 1;
	private static final int FLAG_MOVE = 2;
	private static final int FLAG_SCALE = 3;
	private static final int FLAG_ROTATE = 4;
	private static final int FLAG_SCALE_ROTATE = 5;
	/**
	 * Stays true until the finger strays MIN_DIS from the down point, and is reset to true on
	 * ACTION_UP or ACTION_CANCEL.
	 */
	private boolean isOnLongClick = true;
	private long startTime;

	private static final String TAG = MyPuzzleView.class.getSimpleName();
	private float endDis;
	private float startDis;
	private int oldAction;
	private float startX;
	private float startY;
	private float downX;
	private float downY;

	private float endX;
	private float endY;

	private float startR;
	private float endR;

	/**
	 * Only FLAG_NONE, FLAG_MOVE and FLAG_SCALE_ROTATE are assigned in this class.
	 */
	private int mCurrentMode;
	private ArrayList<InfoBitmap> mArrData = new ArrayList<InfoBitmap>();
	private int mScreenW;
	private int mScreenH;

	private Bitmap mBmpBackground;

	private Canvas mCanvas;
	private Paint mPaint;
	private InfoBitmap mInfo;
	private Context context;

	public MyPuzzleView(Context context) {
		super(context);
		this.context = context;
		this.mScreenW = context.getResources().getDisplayMetrics().widthPixels;
		this.mScreenH = context.getResources().getDisplayMetrics().heightPixels;
		init();
	}

	@SuppressLint("NewApi")
	public MyPuzzleView(Context context, int mScreenW, int mScreenH) {
		super(context);

		this.context = context;
		this.mCurrentMode = FLAG_NONE;
		this.mScreenH = mScreenH;
		this.mScreenW = mScreenW;
		init();

	}

	/**
	 * The ARGB_8888 backing bitmap keeps cleared pixels transparent, and mCanvas paints into it.
	 */
	private void init() {
		mBmpBackground = Bitmap.createBitmap(mScreenW, mScreenH,
				Config.ARGB_8888);
		mCanvas = new Canvas(mBmpBackground);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}

	private void drawBitmap() {
		// Clearing with PorterDuff CLEAR wipes the previous frame; without it, earlier positions
		// of moved images would stay visible.
		mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// Painting from the last index down to 0 puts index 0 on top, which matches orderBitmap
		// moving the hit image to the front.
		for (int i = mArrData.size() - 1; i >= 0; i--) {
			InfoBitmap info = mArrData.get(i);
			exec(info);
			// The bitmap's own bounds mapped through its matrix give the axis-aligned screen box
			// used for hit tests; for a rotated image the box also covers empty corners.
			info.setRect(new RectF(0, 0, info.getWidth(), info.getHeight()));
			info.getmMatrix().mapRect(info.getRect());
			info.setOrder(i);
			mCanvas.drawBitmap(info.getmBmp(), info.getmMatrix(), mPaint);
		}

	}

	
	// 主要的绘制函数
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only copies the backing bitmap; the images themselves are painted by drawBitmap.
		canvas.drawBitmap(mBmpBackground, 0, 0, null);

	}
	
	public void reDraw(){
		drawBitmap();
		invalidate();
	}

	/**
	 * Scans from index 0, the top image, so the first match is the topmost hit. Example: a hit on
	 * C in [A, B, C] yields [C, A, B]. After a match, isClick stops any further tests on the
	 * shifted list.
	 */
	private void orderBitmap() {
		mInfo = null;
		boolean isClick = false;
		for (int i = 0; i < mArrData.size(); i++) {
			InfoBitmap info = mArrData.get(i);

			if (!isClick) {
				if (info.getRect().contains(startX, startY)) {
					// 判断是否点中了该图片，点中的移到最上层
					UtilLog.log(TAG, "click: " + i);

					if (i != 0) {
						mArrData.remove(i);
						mArrData.add(0, info);
					}
					isClick = true;
				}
			}

		}
		if (isClick) {
			mInfo = mArrData.get(0);
			this.reDraw();
		} else {
			mInfo = null;
		}

	}

	/**
	 * Needs at least two pointers, since it reads pointer indices 0 and 1.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	// 计算目标点相对于源点的角度
	private float detaDegree(float src_x, float src_y, float target_x,
			float target_y) {
		// Places atan(|dy/dx|) into its quadrant, giving degrees in [0, 360) when dx is non-zero.
		// Example: dx=1, dy=-1 gives 2π − π/4, which is 315. When dx is 0 the result is 90 for
		// dy>0 and -90 otherwise.
		float detaX = target_x - src_x;
		float detaY = target_y - src_y;
		double degree = 0;

		if (detaX != 0) {
			float tan = Math.abs(detaY / detaX);
			if (detaX > 0) {
				if (detaY >= 0)
					degree = Math.atan(tan);
				else
					degree = 2 * Math.PI - Math.atan(tan);
			} else {
				if (detaY >= 0)
					degree = Math.PI - Math.atan(tan);
				else
					degree = Math.PI + Math.atan(tan);
			}
		} else {
			if (detaY > 0)
				degree = Math.PI / 2;
			else
				degree = -Math.PI / 2;
		}

		return (float) (degree * 180 / Math.PI);

	}

	// 移动
	private void move(float x, float y) {

		// Clamps only at 0, so the stored offset never goes negative. Example: finalX 10 and x =
		// -15 give -5, which is stored as 0.
		float tempX = mInfo.getFinalX() + x;
		float tempY = mInfo.getFinalY() + y;
		System.out.println("x,y:" + x + ", " + y);
		System.out.println("tempX,tempY:" + tempX + ", " + tempY);
		if (tempX <= 0) {

			mInfo.setFinalX(0);
		} else {

			mInfo.setFinalX(tempX);
		}

		if (tempY <= 0) {
			mInfo.setFinalY(0);
		} else {
			mInfo.setFinalY(tempY);

		}
		System.out.println(mInfo.getFinalX() + ", " + mInfo.getFinalY());
		reDraw();
	}

	private void scale(float tempScale) {
		// Ratios compound. Example: 1.0 × 1.2 × 1.1 gives 1.32.
		mInfo.setScale(mInfo.getScale() * tempScale);
		reDraw();

	}

	// 以中心点为旋转移动
	private void rotate(float tempRotate) {
		// Wraps by 360 when past ±270. Example: 260 + 20 = 280 becomes -80.
		float rotate = mInfo.getRotate() + tempRotate;
		if (rotate < -270) {
			rotate = rotate + 360;
		} else if (rotate > 270) {
			rotate = rotate - 360;
		}

		mInfo.setRotate(rotate);
		reDraw();

	}

	// 整合的变换
	private void exec(InfoBitmap info) {
		// 复位

		info.getmMatrix().reset();
		// Scaling and rotating about the midpoint keep it fixed, so the later translate alone
		// decides where that midpoint lands on screen.
		info.getmMatrix().postScale(info.getScale(), info.getScale(),
				info.getMidXY().x, info.getMidXY().y);

		info.getmMatrix().postRotate(info.getRotate(), info.getMidXY().x,
				info.getMidXY().y);

		info.getmMatrix().postTranslate(info.getFinalX(), info.getFinalY());

	}

	// 触屏监听
	@SuppressLint("FloatMath")
	public boolean onTouchEvent(MotionEvent event) {
		System.out.println(event.getAction() & MotionEvent.ACTION_MASK);
		// Masking strips the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
		// match for any finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mCurrentMode = FLAG_MOVE;
			startX = event.getX();
			startY = event.getY();
			// downX and downY stay fixed for the long-press test, while startX and startY advance
			// as drag steps are applied.
			downX = startX;
			downY = startY;
			startTime = event.getEventTime();
			System.out.println("bbbbbbbbb");
			orderBitmap();
			break;

		case MotionEvent.ACTION_MOVE:
			System.out.println("aa");
			// Moving MIN_DIS pixels or more on either axis from the down point cancels the long
			// press until ACTION_UP or ACTION_CANCEL sets it back.
			if (Math.abs(event.getX() - downX) >= MIN_DIS
					|| Math.abs(event.getY() - downY) >= MIN_DIS) {

				isOnLongClick = false;
			}

			if (isOnLongClick) {
				// While isOnLongClick stays true, this fires again on each later move event. mInfo
				// may be null here if no image was hit. Setting FLAG_NONE stops the drag.
				if (event.getEventTime() - startTime > 1000 && mArrData.size()>0) {
					longClickListner.longClick(mInfo);
					mCurrentMode = FLAG_NONE;
					System.out.println("bb");

				}
			}

			if (mInfo != null) {
				if (mCurrentMode == FLAG_SCALE_ROTATE) {
					// Each step is measured against the previous accepted spacing. Example: a
					// spacing that goes from 100 to 110 scales by 1.1, and 110 becomes the new
					// base.
					if (spacing(event) > MIN_DIS) {
						// 按两指间距离的变化缩放
						System.out.println("缩放");
						endDis = spacing(event);
						float tempScale = endDis / startDis;
						if (tempScale > 0 && tempScale != 1) {
							scale(tempScale);
							startDis = endDis;
						}
					}

					System.out.println("旋转");
					// The image's midpoint plus its offset is its on-screen centre (see exec), so
					// this is the second finger's angle around that centre.
					endR = detaDegree(
							mInfo.getMidXY().x + mInfo.getFinalX(),
							mInfo.getMidXY().y + mInfo.getFinalY(),
							event.getX(1), event.getY(1));

					float tempR = endR - startR;
					rotate(tempR);

					startR = endR;

				}
				if (mCurrentMode == FLAG_MOVE) {
					System.out.println("移动");
					endX = event.getX();
					endY = event.getY();

					System.out
							.println("移动:"
									+ (Math.abs(endX - startX) > MIN_DIS || Math
											.abs(endY - startY) > MIN_DIS));
					// startX and startY advance only when a step is applied, so small steps add up.
					if (Math.abs(endX - startX) > MIN_DIS
							|| Math.abs(endY - startY) > MIN_DIS) {
						move(endX - startX, endY - startY);
						startX = endX;
						startY = endY;
					}
				}
			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			mCurrentMode = FLAG_NONE;
			isOnLongClick = true;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The remaining finger no longer moves the image until a new ACTION_DOWN sets
			// FLAG_MOVE.
			mCurrentMode = FLAG_NONE;

			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (mInfo != null) {

				if (spacing(event) > MIN_DIS) {
					// Enters scale/rotate only with a selected image and fingers more than MIN_DIS
					// apart, recording the baseline spacing and angle.
					mCurrentMode = FLAG_SCALE_ROTATE;

					startDis = spacing(event);
					startR = detaDegree(
							mInfo.getMidXY().x + mInfo.getFinalX(),
							mInfo.getMidXY().y + mInfo.getFinalY(),
							event.getX(1), event.getY(1));

				}
			}

			break;

		default:
			break;
		}
		oldAction = event.getAction() & MotionEvent.ACTION_MASK;
		// Returning true keeps the view receiving the rest of the gesture.
		return true;
	}

	public ArrayList<InfoBitmap> getmArrData() {
		return mArrData;
	}

	public void setmArrData(ArrayList<InfoBitmap> mArrData) {
		// The view paints and reorders the list it is given.
		this.mArrData = mArrData;
	}

	public Bitmap getmBmpBackground() {
		return mBmpBackground;
	}

	public void setmBmpBackground(Bitmap mBmpBackground) {
		this.mBmpBackground = mBmpBackground;
		// A new canvas is needed so that reDraw paints into the new bitmap.
		this.mCanvas = new Canvas(mBmpBackground);
	}

	// 长按监听接口
	public interface LongClickListner {
		/**
		 * Receives the selected image, which may be null.
		 */
		public void longClick(InfoBitmap info);
	}

	private LongClickListner longClickListner;

	public void setLongClickListener(LongClickListner listener) {
		this.longClickListner = listener;
	}

}
