/*
 * Message popup with a text area and a confirm button. The text can be set from a string or a
 * string resource, and tapping confirm runs the optional sureClickListener before dismissing. The
 * views exist as soon as the constructor returns, because the base constructor calls
 * initComponent.
 */
package com.selbelix.activity.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selbelix.activity.R;

public class ToastPopDialog extends PopDialog {
	
	private TextView btn_sure;
	private TextView tv_content;
	
	private View.OnClickListener sureClickListener;
	
	public ToastPopDialog(Context context) {
		super(context, R.layout.com_mydialog_toast);
	}
	
	public String getContent() {
		return tv_content.getText().toString() ;
	}
	
	public void setContent(String content) {
		tv_content.setText(content);
	}
	
	/**
	 * Looks the id up through the dialog's context, so an unknown id throws
	 * Resources.NotFoundException.
	 */
	public void setContent(int resId) {
		tv_content.setText(context.getResources().getString(resId));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure : {
			if (sureClickListener != null) {
				sureClickListener.onClick(v);
			}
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
	
	public void setSureClickListener(View.OnClickListener listener) {
		sureClickListener = listener;
	}

}
