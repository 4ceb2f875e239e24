/*
 * Shows a full-screen popup holding a text message and one confirm button, and that button only
 * closes it. The message is read and written through the content view that initComponent finds
 * when the base constructor calls it.
 */
package com.selbelix.activity.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selbelix.activity.R;

public class GrabFailPopDialog extends PopDialog {

	private TextView btn_sure;
	private TextView tv_content;
	
	public GrabFailPopDialog(Context context) {
		super(context, R.layout.com_mydialog_grabfailquestion);
	}
	
	/**
	 * Works only after initComponent has set tv_content, which the base constructor has already
	 * done by the time any caller holds the dialog.
	 */
	public String getContent() {
		return tv_content.getText().toString() ;
	}
	
	public void setContent(String content) {
		tv_content.setText(content);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure : {
			dismiss();
		}break;
		}
		
	}

	@Override
	protected void initComponent() {
		tv_content = (TextView) getUI().findViewById(R.id.tv_content) ;
		btn_sure = (TextView) getUI().findViewById(R.id.btn_sure) ;
		btn_sure.setOnClickListener(this);
	}


}
