/*
 * Shows one bitmap held in an InfoBitmap through an image matrix, and lets the user drag it with
 * one finger and pinch-zoom it with two. onTouchEvent picks a mode when a finger goes down and
 * then sends each movement to move or scale. Both of those update the InfoBitmap's scale and
 * offsets, clamp them, and call exec, which rebuilds and applies the matrix. The isMax flag
 * chooses between keeping the image pinned edge to edge and keeping it centred. setmInfo or
 * setmInfo2 must run first; until then move and scale do nothing.
 */
package com.selbelix.activity.com;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.selbelix.info.InfoBitmap;
import com.selbelix.util.UtilLog;

public class MyFashionImageView2 extends ImageView {
	private static final String TAG = MyFashionImageView2.class.getSimpleName();
	private static final int FLAG_NONE = 1;// 初始状态
	private static final int FLAG_MOVE = 2;// 拖动状态
	private static final int FLAG_SCALE_ROTATE = 5;// 缩放状态
	/**
	 * Last touch point at which a drag step was applied; ACTION_DOWN resets it and each applied
	 * step advances it.
	 */
	private float startX, startY;
	/**
	 * Point where the finger went down, used only on ACTION_UP to tell a tap from a drag.
	 */
	private float oldX, oldY;
	private float endX, endY;
	private float startDis;// 两手指间的距离
	private float endDis;
	/**
	 * Holds FLAG_NONE, FLAG_MOVE or FLAG_SCALE_ROTATE, and decides which branch ACTION_MOVE takes.
	 */
	private int mCurrentMode;

	private float startR;
	private float endR;
	private InfoBitmap mInfo;
	/**
	 * The unmasked action of the previous event, checked on ACTION_UP to decide whether to report
	 * a click; it is -1 before the first event.
	 */
	private int oldAction = -1;
	/**
	 * Pixel threshold for both drag steps and finger spacing, so tiny jitters are ignored.
	 */
	private static final int MIN_DIS = 5;
	private ClickListener onClickListener;
	/**
	 * Lower bound on the total scale; scale refuses any step that would go below it.
	 */
	private float minScale;
	/**
	 * True keeps the scaled image pinned against the view edges; false keeps it centred and
	 * ignores drags.
	 */
	private boolean isMax;

	public MyFashionImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyFashionImageView2(Context context) {
		super(context);
		init();
	}

	private void init() {
		// MATRIX scale type is required for setImageMatrix in exec to have any effect.
		this.setScaleType(ScaleType.MATRIX);
		mCurrentMode = FLAG_NONE;
	}

	/**
	 * Needs at least two pointers; it returns the straight-line distance between pointers 0 and 1.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Returns the direction from src to target in degrees, built from atan(|dy/dx|) and the
	 * quadrant of (dx, dy). For example, dx = -1 and dy = 1 gives 180 - 45 = 135. When dx is 0 it
	 * gives 90 if dy > 0, and -90 otherwise, including dy = 0.
	 */
	private float detaDegree(float src_x, float src_y, float target_x,
			float target_y) {
		double degree;
		float detaX = target_x - src_x;
		float detaY = target_y - src_y;
		UtilLog.log(TAG, "detaDegree===================src_x: " + src_x
				+ ", src_y: " + src_y + ",target_x: " + target_x
				+ ", target_y: " + target_y);
		UtilLog.log(TAG, "detaDegree===================detaX: " + detaX
				+ ", detaY: " + detaY);
		if (detaX != 0) {
			float q = Math.abs(detaY / detaX);
			if (detaX > 0) {
				if (detaY >= 0) {
					degree = Math.atan(q);
				} else {
					degree = 2 * Math.PI - Math.atan(q);
				}
			} else {
				if (detaY >= 0) {
					degree = Math.PI - Math.atan(q);
				} else {
					degree = Math.PI + Math.atan(q);
				}
			}
		} else {
			if (detaY > 0) {
				degree = Math.PI / 2;
			} else {
				degree = -Math.PI / 2;
			}
		}

		return (float) (degree * 180 / Math.PI);
	}

	/**
	 * Adds the drag delta to the stored offsets, clamps or centres them, then stores them and
	 * redraws through exec.
	 */
	private void move(float x, float y) {
		if (mInfo != null) {
			float tempX = mInfo.getFinalX() + x;
			float tempY = mInfo.getFinalY() + y;
			UtilLog.log(TAG, ", tempX: " + tempX + ", tempY: " + tempY
					+ ", showWidth: " + getWidth() + ", showHeight: "
					+ getHeight() + ", bmpWidth: "
					+ mInfo.getWidth() * mInfo.getScale() + ", bmpHeight: "
					+ mInfo.getHeight() * mInfo.getScale());
			// Clamps the left and top edges to at most 0, and if they are negative keeps the right
			// and bottom edges from coming inside the view. Example: view width 480, image width
			// 400 at scale 1.5 gives 600; tempX = -150 leaves the right edge at 450 < 480, so
			// tempX becomes 480 - 600 = -120.
			if (isMax) {
				if (tempX > 0) {
					tempX = 0;
				} else if (tempX < 0) {
					if (mInfo.getWidth() * mInfo.getScale() + tempX < getWidth()) {
						tempX = getWidth() - mInfo.getWidth() * mInfo.getScale();
					}
				}
				if (tempY > 0) {
					tempY = 0;
				} else if (tempY < 0) {
					if (mInfo.getHeight() * mInfo.getScale() + tempY < getHeight()) {
						tempY = getHeight() - mInfo.getHeight() * mInfo.getScale();
					}
				}
			} else {
				// When not pinned, the drag delta is discarded and the image is re-centred, so a
				// drag has no visible effect.
				tempX = (getWidth() - mInfo.getWidth()
						* mInfo.getScale()) / 2;
				tempY = (getHeight() - mInfo.getHeight()
						* mInfo.getScale()) / 2;
			}
			mInfo.setFinalY(tempY);
			mInfo.setFinalX(tempX);
			exec();
		}
	}

	/**
	 * Multiplies the current scale by a step factor. The step is dropped if the result would fall
	 * below minScale; for example, scale 1.0, minScale 0.8 and factor 0.75 gives 0.75, which is
	 * rejected. There is no upper limit.
	 */
	public void scale(float tempScale) {
		if (mInfo != null) {
			float tS = mInfo.getScale() * tempScale;
			if (tS >= minScale) {
				mInfo.setScale(mInfo.getScale() * tempScale);
				if (isMax) {
					// The offsets are re-clamped with the new scale, because zooming out can leave
					// a gap at the right or bottom edge.
					if (mInfo.getFinalX() > 0) {
						mInfo.setFinalX(0);
					} else if (mInfo.getFinalX() < 0) {
						if (mInfo.getFinalX() + mInfo.getWidth()
								* mInfo.getScale() < getWidth()) {
							mInfo.setFinalX(getWidth() - mInfo.getWidth()
									* mInfo.getScale());
						}
					}
					if (mInfo.getFinalY() > 0) {
						mInfo.setFinalY(0);
					} else if (mInfo.getFinalY() < 0) {
						if (mInfo.getFinalY() + mInfo.getHeight()
								* mInfo.getScale() < getHeight()) {
							mInfo.setFinalY(getHeight() - mInfo.getHeight()
									* mInfo.getScale());
						}
					}
				} else {
					mInfo.setFinalX((getWidth() - mInfo.getWidth()
							* mInfo.getScale()) / 2);
					mInfo.setFinalY((getHeight() - mInfo.getHeight()
							* mInfo.getScale()) / 2);
					System.out.println("mInfo.getScale() ");
				}
				exec();
			}
		}
	}

	private void exec() {
		if (mInfo != null) {
			// A scale of 0 is treated as 1, so the matrix never collapses the image to nothing.
			float scale1 = mInfo.getScale() == 0 ? 1.0f : mInfo.getScale();
			mInfo.getmMatrix().reset();
			// Scales about the origin before translating, so the finalX/finalY offsets act in view
			// pixels and are not multiplied by the scale.
			mInfo.getmMatrix().postScale(scale1, scale1, 0, 0);
			mInfo.getmMatrix().postTranslate(mInfo.getFinalX(),
					mInfo.getFinalY());
			System.out.println("mInfo.getFinalX() = " + mInfo.getFinalX());
			System.out.println("mInfo.getFinalY() = " + mInfo.getFinalY());

			System.out.println("this.getWidth = " + this.getWidth());
			System.out.println("this.getHeight = " + this.getHeight());
			System.out.println("this.getWidth = "
					+ mInfo.getWidth() * scale1);
			System.out.println("this.getHeight = " + mInfo.getHeight()
					* scale1);
			System.out.println("=======================");
			this.setImageMatrix(mInfo.getmMatrix());
		}
	}

	/**
	 * Always returns true, so this view keeps every event of a gesture once it has received the
	 * down event.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		// Masking drops the pointer index, so a second finger's down and up events match the
		// POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("MotionEvent.ACTION_DOWN");
			mCurrentMode = FLAG_MOVE;
			startX = event.getX();
			startY = event.getY();
			oldX = event.getX();
			oldY = event.getY();

			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A pinch starts only if the two fingers are more than MIN_DIS apart; startDis becomes
			// the baseline for the first step.
			if (spacing(event) > MIN_DIS) {
				mCurrentMode = FLAG_SCALE_ROTATE;
				/* 计算两手指间的距离 */
				startDis = spacing(event);

				/* 计算一个起始角度 */
				if (mInfo != null) {
					startR = detaDegree(mInfo.getFinalX() + 0, mInfo.getFinalY()
							+ 0, event.getX(1), event.getY(1));
				}
			}
			System.out.println("MotionEvent.ACTION_POINTER_DOWN");

			break;
		case MotionEvent.ACTION_POINTER_UP:
			System.out.println("MotionEvent.ACTION_POINTER_UP");
			// Lifting one finger of a pinch ends all gestures; the finger still down does not drag
			// until a new ACTION_DOWN.
			mCurrentMode = FLAG_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			System.out.println("MotionEvent.ACTION_MOVE");

			if (mCurrentMode == FLAG_SCALE_ROTATE && spacing(event) > MIN_DIS) {
				/* 触屏状态为缩放 */
				endDis = spacing(event);// 结束距离
				// The ratio is incremental. startDis 100 and endDis 110 give 1.1, and startDis
				// then becomes 110, so the next step is measured from there.
				float tempScale = endDis / startDis;// 得到缩放倍数
				if (tempScale > 0 && (tempScale != 1.0f)) {
					System.out
							.println("MotionEvent.ACTION_MOVE , tempScale: "
									+ tempScale);
					scale(tempScale);
					startDis = endDis;

				}
			}
			if (mCurrentMode == FLAG_MOVE) {
				endX = event.getX();
				endY = event.getY();
				if (Math.abs(endX - startX) > MIN_DIS
						|| Math.abs(endY - startY) > MIN_DIS) {
					System.out.println("MotionEvent.ACTION_MOVE , move");
					float tempX = endX - startX;
					float tempY = endY - startY;
					move(tempX, tempY);
					// The start point advances only when a step is applied, so small steps add up.
					startX = endX;
					startY = endY;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("MotionEvent.ACTION_UP");
			System.out.println("oldAction = " + oldAction);
			System.out.println("MotionEvent.ACTION_DOWN = "
					+ MotionEvent.ACTION_DOWN);
			// An up event straight after the down is a click, also passed to the superclass. After
			// moves it is still a click if the finger ends less than 4 px from where it went down.
			if (oldAction == MotionEvent.ACTION_DOWN) {
				if (onClickListener != null) {
					onClickListener.onClick(MyFashionImageView2.this);
				}
				super.onTouchEvent(event);
			} else if (oldAction == MotionEvent.ACTION_MOVE) {
				if (Math.abs(event.getX() - oldX) < 4
						&& Math.abs(event.getY() - oldY) < 4) {
					if (onClickListener != null) {
						onClickListener.onClick(MyFashionImageView2.this);
					}
				}
			}
			mCurrentMode = FLAG_NONE;
			break;

		}

		// Stored after the switch so that the next event, and ACTION_UP in particular, sees the
		// action that came before it.
		oldAction = action;
		return true;
	}

	public InfoBitmap getmInfo() {
		return mInfo;
	}

	/**
	 * Applies the bitmap at its stored scale and always centres it, overwriting stored offsets and
	 * not checking minScale. Before layout getWidth() is 0, so each offset becomes minus half the
	 * scaled image size.
	 */
	public void setmInfo(InfoBitmap mInfo, float minScale) {
		this.mInfo = mInfo;
		this.minScale = minScale;
		setImageBitmap(mInfo.getmBmp());

		mInfo.getmMatrix().reset();
		mInfo.getmMatrix().postScale(mInfo.getScale(), mInfo.getScale(), 0, 0);
		float tempX = mInfo.getFinalX();
		float tempY = mInfo.getFinalY();
		tempX = (getWidth() - mInfo.getWidth()
				* mInfo.getScale()) / 2;
		tempY = (getHeight() - mInfo.getHeight()
				* mInfo.getScale()) / 2;
		mInfo.setFinalY(tempY);
		mInfo.setFinalX(tempX);
		mInfo.getmMatrix().postTranslate(mInfo.getFinalX(),
				mInfo.getFinalY());
		setImageMatrix(mInfo.getmMatrix());

	}

	public void setClickListener(ClickListener clickListener) {
		this.onClickListener = clickListener;
	}

	public abstract class ClickListener {
		public abstract void onClick(View view);
	}

	/**
	 * Raises the scale to minScale if it is below it. It keeps the stored offsets but clamps them
	 * edge to edge in the same way as move does when isMax is set.
	 */
	public void setmInfo2(InfoBitmap mInfo, float minScale) {
		this.mInfo = mInfo;
		this.minScale = minScale;
		setImageBitmap(mInfo.getmBmp());

		mInfo.getmMatrix().reset();
		if (mInfo.getScale() < minScale) {
			mInfo.setScale(minScale);
		}
		mInfo.getmMatrix().postScale(mInfo.getScale(), mInfo.getScale(), 0, 0);
		float tempX = mInfo.getFinalX();
		float tempY = mInfo.getFinalY();

		if (tempX > 0) {
			tempX = 0;
		} else if (tempX < 0) {
			if (tempX + mInfo.getWidth() * mInfo.getScale() < getWidth()) {
				tempX = getWidth() - mInfo.getWidth() * mInfo.getScale();
			}
		}
		if (tempY > 0) {
			tempY = 0;
		} else if (tempY < 0) {
			if (tempY + mInfo.getHeight() * mInfo.getScale() < getHeight()) {
				tempY = getHeight() - mInfo.getHeight() * mInfo.getScale();
			}
		}
		mInfo.setFinalY(tempY);
		mInfo.setFinalX(tempX);
		mInfo.getmMatrix().postTranslate(mInfo.getFinalX(),
				mInfo.getFinalY());
		setImageMatrix(mInfo.getmMatrix());

	}

	/**
	 * Takes effect only on the next move or scale; the current matrix is left unchanged.
	 */
	public void setIsMax(boolean isMax) {
		this.isMax = isMax;
	}

}
