package com.selbelix.activity.com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws a bitmap as its MyZoomState says: fitted into the view at zoom 1, scaled by the zoom
 * around the view's centre, with the state's pan point at that centre. It redraws whenever the
 * state notifies its observers.
 */
public class MyZoomImageView extends View implements Observer {

	private Bitmap mBitmap;
	private MyZoomState mState;
	private final Matrix mMatrix = new Matrix();
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public MyZoomImageView(Context context) {
		super(context);
	}

	public MyZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows bitmap, or nothing for null. */
	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	public void setZoomState(MyZoomState state) {
		if (mState != null) {
			mState.deleteObserver(this);
		}
		mState = state;
		mState.addObserver(this);
		invalidate();
	}

	@Override
	public void update(Observable observable, Object data) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null || mState == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float fit = Math.min((float) getWidth() / mBitmap.getWidth(),
				(float) getHeight() / mBitmap.getHeight());
		float scale = fit * mState.getZoom();
		mMatrix.setTranslate(-mState.getPanX() * mBitmap.getWidth(),
				-mState.getPanY() * mBitmap.getHeight());
		mMatrix.postScale(scale, scale);
		mMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
		canvas.drawBitmap(mBitmap, mMatrix, mPaint);
	}
}
