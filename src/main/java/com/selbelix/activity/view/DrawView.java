package com.selbelix.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Animated rings that spread out from the view's centre and fade; each setDraw moves them one
 * frame on.
 */
public class DrawView extends View {

	private static final int RINGS = 3;
	private static final int FRAMES = 60;

	private int mFrame;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3);
	}

	/** Moves the animation one frame on and redraws. */
	public void setDraw() {
		mFrame = (mFrame + 1) % FRAMES;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float maxRadius = Math.min(cx, cy);
		for (int i = 0; i < RINGS; i++) {
			// Each ring is a third of the cycle behind the one before it.
			float progress = ((mFrame + i * FRAMES / RINGS) % FRAMES) / (float) FRAMES;
			mPaint.setColor(Color.argb((int) (255 * (1 - progress)), 0xff, 0x66, 0x99));
			canvas.drawCircle(cx, cy, maxRadius * progress, mPaint);
		}
	}
}
