/*
 * Lets the user select, drag, zoom and rotate images by editing each image's Matrix directly,
 * painting them onto an offscreen bitmap that onDraw copies to the view. Each gesture step builds
 * a fresh matrix from a snapshot taken when the gesture began (oldMatrix), so offsets, scales and
 * angles are totals since the start, not per-event increments. With two fingers, zoom writes its
 * result into oldMatrix2 and rotate builds on oldMatrix2, so the zoom step has to run before the
 * rotate step in each event. Before repainting, each step fills the canvas with blue; drawBitmap
 * then paints the list with index 0 on top.
 */
package com.selbelix.activity.com;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.selbelix.info.InfoBitmap2;
import com.selbelix.util.UtilLog;

import java.util.ArrayList;

public class MyPuzzleView2 extends View {
	private final static int MIN_DIS = 5;

	private static final String TAG = MyPuzzleView2.class.getSimpleName();

	/**
	 * Sizes the backing bitmap and bounds how large an image may be zoomed.
	 */
	private int width, height;

	private final static int MODE_NONE = 0;
	private final static int MODE_MOVE = 1;
	private final static int MODE_ZOOM = 2;

	private int mode;
	private ArrayList<InfoBitmap2> mArrData = new ArrayList<InfoBitmap2>();

	private Bitmap mBmpBackground;

	private Canvas mCanvas;
	private InfoBitmap2 mInfo;

	/**
	 * Spacing of the two fingers at ACTION_POINTER_DOWN. Example: oldDist 100 and a current
	 * spacing of 150 give a scale of 1.5, applied to oldMatrix.
	 */
	private float oldDist;
	private Context _context;
	/**
	 * The touch-down point; ACTION_POINTER_DOWN replaces it with pointer 0's position, which then
	 * serves as the pivot for rotation.
	 */
	private float downX;
	private float downY;

	private float downX2;
	private float downY2;

	/**
	 * The last applied drag offset, which ACTION_UP adds to the image's x and y.
	 */
	private float moveX;
	private float moveY;

	private Matrix oldMatrix;
	private Matrix oldMatrix2;

	PointF mid = new PointF();

	public MyPuzzleView2(Context context) {
		super(context);
		_context = context;
		this.width = context.getResources().getDisplayMetrics().widthPixels;
		this.height = context.getResources().getDisplayMetrics().heightPixels;
		init();
		drawBitmap();

	}

	public MyPuzzleView2(Context context, int mScreenW, int mScreenH) {
		super(context);

		this._context = context;
		this.width = mScreenW;
		this.height = mScreenH;
		init();
		drawBitmap();

	}

	private void init() {
		mBmpBackground = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		mCanvas = new Canvas(mBmpBackground);

	}

	private void drawBitmap() {
		for (int i = mArrData.size() - 1; i >= 0; i--) {
			InfoBitmap2 info = mArrData.get(i);
			updateBitmap(info);

		}

	}

		/**
		 * Recomputes the screen bounding box only for images flagged as changed, then clears the
		 * flag so unchanged images skip the mapping.
		 */
		private void updateBitmap(InfoBitmap2 info) {

		mCanvas.drawBitmap(info.getBmp(), info.getMatrix(), null);

		if (info.isChanged()) {
			info.setRect(new RectF(0, 0, info.getWidth(), info.getHeight()));
			info.getMatrix().mapRect(info.getRect());
			UtilLog.log(TAG, "left: " + info.getRect().left + ", top: "
					+ info.getRect().top + ", right: " + info.getRect().right
					+ ", bottom: " + info.getRect().bottom);
			info.setChanged(false);
		}

	}

	// 主要的绘制函数
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(mBmpBackground, 0, 0, null);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			// Resetting the offset keeps ACTION_UP from adding a stale offset after a tap that did
			// not drag.
			moveX = 0;
			moveY = 0;
			orderBitmap();
			mode = MODE_MOVE;
			break;

		case MotionEvent.ACTION_MOVE:
			if (mInfo != null) {
				// 针对单个图片的
				if (mode == MODE_MOVE) {

					// The offset is measured from the down point, not from the last event, because
					// translate starts again from the snapshot. Example: a down at (100,100) and a
					// finger at (130,90) give translate(30,-10).
					float tempX = x - downX;
					float tempY = y - downY;
					UtilLog.log(TAG,
							"move===================tempX: " + tempX
									+ ", tempY: " + tempY);


							if ((Math.abs(tempX) >= MIN_DIS)
									|| (Math.abs(tempY) >= MIN_DIS)) {
								// drawBitmap does not clear the canvas, so this fill wipes the old
								// frame.
								mCanvas.drawColor(Color.BLUE);
								translate(tempX, tempY, mInfo.getMatrix());

								drawBitmap();
								invalidate();
							}
					
				}

				else if (mode == MODE_ZOOM) {

					
						
						float newDist = spacing(event.getX(0), event.getY(0),
								event.getX(1), event.getY(1));
						if (Math.abs(newDist) >= MIN_DIS) {

							float scale = newDist / oldDist;
							// Zooming in is allowed only while the bounding box fits within width
							// and height; zooming out is always allowed.
							if ((scale > 1)
									&& ((mInfo.getRect().right - mInfo
											.getRect().left) <= width && (mInfo
											.getRect().bottom - mInfo.getRect().top) <= height)) {
								mCanvas.drawColor(Color.BLUE);
								UtilLog.log(TAG, "zoom===================newDist: "
										+ newDist + ",scale: " + scale);
								zoom(mid.x, mid.y, mInfo.getMatrix(), scale);

							} else if (scale <= 1) {
								// 缩小
								mCanvas.drawColor(Color.BLUE);
								UtilLog.log(TAG, "zoom===================newDist: "
										+ newDist + ",scale: " + scale);
								zoom(mid.x, mid.y, mInfo.getMatrix(), scale);
							}
						
						}

						float newDist2 = spacing(downX2, downY2, event.getX(1),
								event.getY(1));
						if (Math.abs(newDist2) >= MIN_DIS) {

							mCanvas.drawColor(Color.BLUE);
							// Compares pointer 1's angle around the down point now with its angle
							// at the start, wrapping by 360. Example: lastR 350 and newR 10 give
							// -340, which becomes 20.
							float lastR = detaDegree(downX, downY, downX2,
									downY2);
							float newR = detaDegree(downX, downY,
									event.getX(1), event.getY(1));

							float rotate = newR - lastR;

							if (rotate < -270) {
								rotate = rotate + 360;
							} else if (rotate > 270) {
								rotate = rotate - 360;
							}

							UtilLog.log(TAG,
									"rotate===================rotate: " + rotate
											+ ", newR: " + newR + ",lastR: "
											+ lastR);
							rotate(mInfo.getMatrix(), rotate, downX, downY);

						}
					
					drawBitmap();
					invalidate();
				}

			}
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			if (mInfo != null) {
				downX = event.getX(0);
				downY = event.getY(0);

				downX2 = event.getX(1);
				downY2 = event.getY(1);

				oldMatrix = mInfo.getMatrix();
				// The copy lets rotation start from the gesture-start matrix even if no zoom step
				// has run yet.
				oldMatrix2 = new Matrix(oldMatrix);
				oldDist = spacing(event.getX(0), event.getY(0), event.getX(1),
						event.getY(1));
				// 根据两点坐标，计算中间点的坐标
				midPoint(mid, event);
				mode = MODE_ZOOM;

			}
			break;

		case MotionEvent.ACTION_UP:
			if (mode == MODE_MOVE && mInfo != null) {

				// Commits the last drag offset into the image's stored position.
				mInfo.setX(mInfo.getX() + moveX);
				mInfo.setY(mInfo.getY() + moveY);
			}

			mode = MODE_NONE;

			break;

		case MotionEvent.ACTION_POINTER_UP:

			// The remaining finger's moves are ignored until the next ACTION_DOWN.
			mode = MODE_NONE;

			break;

		}

		return true;

		
    }
	
	/**
	 * Same front-to-back hit test as MyPuzzleView, but marks every image changed so drawBitmap
	 * refreshes all rectangles, and snapshots the hit image's matrix as the gesture baseline.
	 */
	private void orderBitmap() {
		mInfo = null;
		boolean isClick = false;
		for (int i = 0; i < mArrData.size(); i++) {
			InfoBitmap2 info = mArrData.get(i);

			if (!isClick) {
					// 判断是否点中了该图片，点中的移到最上层
				if (info.getRect().contains(downX, downY)) {
					UtilLog.log(TAG, "click: " + i);

					if (i != 0) {
						mArrData.remove(i);
						mArrData.add(0, info);
					}
					isClick = true;
				}
			}

			info.setChanged(true);
		}
		if (isClick) {
			mInfo = mArrData.get(0);
			oldMatrix = mInfo.getMatrix();
			drawBitmap();
			invalidate();
		} else {
			mInfo = null;
		}

	}

	// 移动
	private void translate(float tempX, float tempY, Matrix matrix) {

		// Copying oldMatrix makes the offset absolute from the gesture start.
		Matrix matrix1 = new Matrix(oldMatrix);
		matrix1.postTranslate(tempX, tempY);
		moveX = tempX;
		moveY = tempY;
		mInfo.setMatrix(matrix1);
		mInfo.setChanged(true);

	}

	private void zoom(float tempX, float tempY, Matrix matrix, float scale) {
		// The scaled copy goes into oldMatrix2 so that the rotate step stacks on top of it.
		Matrix matrix1 = new Matrix(oldMatrix);

		matrix1.postScale(scale, scale,
				mid.x, mid.y);

		mInfo.setMatrix(matrix1);
		mInfo.setScale(scale);
		mInfo.setChanged(true);
		oldMatrix2 = new Matrix(matrix1);
	}

	private void rotate(Matrix matrix, float rotate, float x, float y) {
		// Stores only this step's angle, which is relative to the gesture start.
		Matrix matrix1 = new Matrix(oldMatrix2);
		matrix1.postRotate(rotate, x, y);
		mInfo.setMatrix(matrix1);
		mInfo.setRotate(rotate);
		mInfo.setChanged(true);
		System.out.println(matrix1.toString());
		System.out.println(oldMatrix2.toString());
	}

	// 取xy的间距
	@SuppressLint("FloatMath")
	private float spacing(float oldX, float oldY, float newX, float newY) {
		float x = newX - oldX;
		float y = newY - oldY;
		return FloatMath.sqrt(x * x + y * y);
	}

	// 获取中间点的坐标
	private void midPoint(PointF point, MotionEvent event) {
		// Averages the two pointers. Example: (0,0) and (100,40) give (50,20).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	// 计算目标点相对于源点的角度
	private float detaDegree(float src_x, float src_y, float target_x,
			float target_y) {
		float detaX = target_x - src_x;
		float detaY = target_y - src_y;
		double degree = 0;

		UtilLog.log(TAG, "detaDegree===================src_x: " + src_x
				+ ", src_y: " + src_y + ",target_x: " + target_x
				+ ", target_y: " + target_y);
		UtilLog.log(TAG, "detaDegree===================detaX: " + detaX
				+ ", detaY: " + detaY);

		// Same quadrant mapping as MyPuzzleView: [0, 360) when dx is non-zero, and ±90 when dx is
		// 0.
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

	
	 public void reDraw(){
		 // No blue fill here, so it paints over whatever is already on the canvas.
		 drawBitmap();
		 invalidate();
	 }

	public ArrayList<InfoBitmap2> getmArrData() {
		return mArrData;
	}

	public void setmArrData(ArrayList<InfoBitmap2> mArrData) {
		this.mArrData = mArrData;
	}

	public Bitmap getmBmpBackground() {
		return mBmpBackground;
	}

	public void setmBmpBackground(Bitmap mBmpBackground) {
		this.mBmpBackground = mBmpBackground;
		// A new canvas is needed so that later painting goes into the new bitmap.
		mCanvas = new Canvas(mBmpBackground);
	}

}
