/*
 * Turns touch gestures into pan and zoom changes on a shared MyZoomState. One finger moves the pan
 * by the distance dragged, taken as a fraction of the view size. Two fingers scale the zoom by how
 * much their spacing changed. The last position and finger gap are kept between events, so each
 * move is measured from the previous one.
 */
package com.selbelix.activity.com;

import android.view.MotionEvent;
import android.view.View;

import com.selbelix.util.UtilLog;

public class MyZoomListener implements View.OnTouchListener {

	private static final String TAG = MyZoomListener.class.getSimpleName();

	private float mX;

	private float mY;

	private float mGap;

	/**
	 * Must be set through setZoomState before any move event arrives.
	 */
	private MyZoomState mState;

	public void setZoomState(MyZoomState mState) {
		this.mState = mState;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int iActionID = event.getAction();
		int iPointerCount = event.getPointerCount();
		if (iPointerCount == 1) {
			float x = event.getX();
			float y = event.getY();
			switch (iActionID) {
			case MotionEvent.ACTION_DOWN:
				mX = x;
				mY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: a 40 px drag to the right on a 400 px wide view gives 0.1, and panX
				// drops by 0.1.
				float deltaX = (x - mX) / v.getWidth();
				float deltaY = (y - mY) / v.getHeight();
				UtilLog.log(TAG, "X: " + (x - mX));
				UtilLog.log(TAG, "Y: " + (y - mY));
				mState.setPanX(mState.getPanX() - deltaX);
				mState.setPanY(mState.getPanY() - deltaY);
				mState.notifyObservers();
				mX = x;
				mY = y;
				break;
			}
		}
		if (iPointerCount == 2) {
			float x1 = event.getX(0);
			float y1 = event.getY(0);
			float x2 = event.getX(1);
			float y2 = event.getY(1);
			float gap = getGap(x1, x2, y1, y2);
			switch (iActionID) {
			// getAction keeps the pointer index bits, so a second finger landing reports
			// ACTION_POINTER_2_DOWN; either case sets a new gap baseline.
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
				mGap = gap;
				break;
			// When one of two fingers lifts, the remaining finger becomes the drag anchor, so the
			// next single-finger move does not jump.
			case MotionEvent.ACTION_POINTER_1_UP:
				mX = x2;
				mY = y2;
				break;
			case MotionEvent.ACTION_POINTER_2_UP:
				mX = x1;
				mY = y1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A gap going from 100 to 120 gives 0.2, and the zoom is multiplied by 5^0.2,
				// about 1.38.
				float deltaX = (gap - mGap) / mGap;
				UtilLog.log(TAG, String.valueOf((float) Math.pow(20d, deltaX)));
				mState.setZoom(mState.getZoom()
						* (float) Math.pow(5d, deltaX));
				mState.notifyObservers();
				mGap = gap;
				break;
			}
		}
		// Consuming every event keeps the later events of the gesture coming to this listener.
		return true;
	}

	private float getGap(float x1, float x2, float y1, float y2) {
		return (float) Math
				.pow(Math.pow(x1 - x2, 2d) + Math.pow(y1 - y2, 2d), 0.5d);
	}

}
