package com.selbelix.activity.com;

import java.util.Observable;

/**
 * Zoom and pan of a MyZoomImageView. Pan is the point of the image (0 to 1 across and down) shown
 * at the view's centre; zoom 1 fits the whole image. Each setter marks the state changed, and
 * notifyObservers then redraws the views that watch it.
 */
public class MyZoomState extends Observable {

	private float mPanX;
	private float mPanY;
	private float mZoom;

	public float getPanX() {
		return mPanX;
	}

	public void setPanX(float panX) {
		if (panX != mPanX) {
			mPanX = panX;
			setChanged();
		}
	}

	public float getPanY() {
		return mPanY;
	}

	public void setPanY(float panY) {
		if (panY != mPanY) {
			mPanY = panY;
			setChanged();
		}
	}

	public float getZoom() {
		return mZoom;
	}

	public void setZoom(float zoom) {
		if (zoom != mZoom) {
			mZoom = zoom;
			setChanged();
		}
	}
}
