/*
 * ImageView that draws its bitmap clipped from a height fraction down to the bottom, which gives a
 * level-meter effect. setBitmapShow swaps the bitmap and the fraction, then requests a new layout
 * and a redraw. Only the constructor that takes an AttributeSet loads a default bitmap, so views
 * built another way need setBitmapShow before their first draw.
 */
package com.selbelix.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selbelix.activity.R;

public class SpeechView extends ImageView {
	
	private Bitmap showPic;
	private float offsetX, offsetY;
	/**
	 * Defaults to 1, which clips the whole image away until a smaller fraction is set.
	 */
	private float _precentY = 1;

	public SpeechView(Context context) {
		super(context);
	}
	
	public SpeechView(Context context, AttributeSet attrs) {
		super(context, attrs);
		showPic = BitmapFactory.decodeResource(context.getResources(), R.drawable.mic);
	}

	public SpeechView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		// Sizes the view to the bitmap on each draw, so the clip rectangle, given in bitmap
		// pixels, matches the view.
		layoutParams.width = this.showPic.getWidth();
		layoutParams.height = this.showPic.getHeight();
		this.setLayoutParams(layoutParams);
		canvas.getClipBounds();
		Paint paint = new Paint();

		// only the part of the bitmap below _precentY of its height is drawn
		canvas.save();
		canvas.clipRect(0, showPic.getHeight()*this._precentY, showPic.getWidth(), showPic.getHeight());
		canvas.drawBitmap(showPic, 0, 0, paint);
		canvas.restore();
	}

	public void setBitmapShow(Bitmap b, float precentY) {
		showPic = b;
		_precentY = precentY;
		requestLayout();
		invalidate();
	}

}
