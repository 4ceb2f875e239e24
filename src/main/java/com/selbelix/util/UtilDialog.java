/*
 * Builds shared dialogs on MyDialog.
 */
package com.selbelix.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selbelix.activity.R;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.ui.MoreSettingLoginActivity2;

/**
 * 公用对话框
 */
public class UtilDialog {

	/** 未登录时的提示：确定进入登录界面 */
	public static void showDlgReg(final Context context) {
		// The listener passed to setOnCameraClick dismisses the dialog, then opens
		// MoreSettingLoginActivity2 with the extra "bool" set to true. The listener passed to
		// setOnLocalClick only dismisses it.
		final MyDialog dialog = new MyDialog(context);
		dialog.setOnCameraClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(context, MoreSettingLoginActivity2.class);
				intent.putExtra("bool", true);
				context.startActivity(intent);
			}
		});
		dialog.setOnLocalClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The tips layout is built from four strings in this order: the app name, the login
		// prompt, the ok label and the cancel label.
		dialog.setContentView(dialog.setTipsLayout(context, context.getString(R.string.app_name),
				context.getString(R.string.utildialog_info_reg),
				context.getString(R.string.utildialog_btn_ok),
				context.getString(R.string.utildialog_btn_cancel)));
		dialog.showDialog(0, 0, false);
	}
}
