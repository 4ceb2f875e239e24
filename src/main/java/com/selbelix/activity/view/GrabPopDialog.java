/*
 * Full-screen confirm popup with grab and cancel buttons. Grab passes the stored question id to
 * the host activity and then closes, while cancel only closes, so callers set the id before the
 * popup is tapped.
 */
package com.selbelix.activity.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.activity.ui.QuestionDapeiActivity;

public class GrabPopDialog extends PopDialog {
	
	private TextView btn_grab;
	private TextView btn_cancel;
	
	/**
	 * Stays 0 until setQuestion_id is called, and whatever value is held at tap time is the one
	 * sent.
	 */
	private int question_id;
	
	public GrabPopDialog(Context context) {
		super(context, R.layout.com_mydialog_grabquestion);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cast needs the dialog to have been built with a QuestionDapeiActivity as its
		// context; any other context throws ClassCastException here.
		case R.id.btn_grab : {
			((QuestionDapeiActivity)context).grabQuestion(this.question_id) ;
			dismiss();
		}break;
		case R.id.btn_cancel : {
			dismiss();
		}break;
		}
	}

	@Override
	protected void initComponent() {
		btn_grab = (TextView) getUI().findViewById(R.id.btn_grab) ;
		btn_grab.setOnClickListener(this);
		btn_cancel = (TextView) getUI().findViewById(R.id.btn_cancel) ;
		btn_cancel.setOnClickListener(this);
	}
	
	public void setQuestion_id(int _question_id) {
		this.question_id =  _question_id;
	}

}
