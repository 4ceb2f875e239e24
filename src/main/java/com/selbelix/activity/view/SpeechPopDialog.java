/*
 * Popup shown near the bottom-right corner during speech input. It holds a SpeechView microphone
 * image, whose visible part callers set through setBitmapShow, and a confirm button that passes
 * the click to an optional listener before closing. The mic bitmap is decoded in the constructor,
 * after the base constructor has already found the views.
 */
package com.selbelix.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selbelix.activity.R;

public class SpeechPopDialog extends PopDialog {
	
	private Context _context;
	
	private SpeechView iv_mic;
	
	private Bitmap micBitmap;
	
	private TextView btn_sure;
	
	private View.OnClickListener speechFinishClickListener;

	public SpeechPopDialog(Context context) {
		super(context, R.layout.com_mydialog_speech);
		_context = context;
		micBitmap = BitmapFactory.decodeResource(_context.getResources(), R.drawable.mic);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure : {
			if (speechFinishClickListener != null) {
				speechFinishClickListener.onClick(v);
			}
			dismiss();
		}
		break ;
		}
	}

	@Override
	protected void initComponent() {
		iv_mic = (SpeechView) getUI().findViewById(R.id.iv_mic) ;
		btn_sure = (TextView) getUI().findViewById(R.id.btn_sure) ;
		btn_sure.setOnClickListener(this);
	}
	
	public void setSpeechFinishiClickListener(View.OnClickListener listener) {
		speechFinishClickListener = listener;
	}
	
	/**
	 * precentY is the fraction of the bitmap's height, measured from the top, that stays hidden;
	 * for example 0.25 on a 200-pixel-high image draws rows 50 through 200.
	 */
	public void setBitmapShow(float precentY) {
		iv_mic.setBitmapShow(micBitmap, precentY);
	}
	
	@Override
	public void showPopUp(View v) {
		int[] location = new int[2];
        v.getLocationOnScreen(location);
		// Replaces the base placement with a bottom-right anchor offset by 10 pixels on each axis.
		popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT , 10, 10) ;
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		isDismiss = false ;
	}
	

}
