package com.selbelix.activity.com;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures of a flipper page: a tap sets isClick (the page's image then reports the click), and a
 * sideways fling reports a slide, left for the next page and right for the previous one.
 */
public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

	/**
	 * Receives a page's clicks and slides.
	 */
	public interface MyViewFlipperEventListener {
		public void onMyViewFlipperClicked();

		public void onMyViewFlipperSlideLeft();

		public void onMyViewFlipperSlideRight();
	}

	/** Least sideways distance, in pixels, of a fling that slides. */
	private static final int SLIDE_MIN_DISTANCE = 100;

	public boolean isClick;

	public MyViewFlipperEventListener myViewFlipperEventListener;

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		isClick = true;
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || myViewFlipperEventListener == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		if (Math.abs(dx) < SLIDE_MIN_DISTANCE || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
			return false;
		}
		if (dx < 0) {
			myViewFlipperEventListener.onMyViewFlipperSlideLeft();
		} else {
			myViewFlipperEventListener.onMyViewFlipperSlideRight();
		}
		return true;
	}
}
