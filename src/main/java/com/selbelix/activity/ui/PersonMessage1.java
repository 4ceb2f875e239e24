/*
 * Shows the first page of a profile form with six measurement boxes, loads the profile over the
 * network and passes it on to the next page. onCreate reads the launch extra and builds the views,
 * then loadData shows a progress dialog and runs NetThread on a background thread. That thread
 * stores the result in the static mInfoPerMsg and posts a what code to mHandler, which dismisses
 * the dialog and then either fills the boxes or closes the page. The right title button copies the
 * typed values back into mInfoPerMsg before starting PersonMessage2, which reads and edits the
 * same static object, and each page of the flow adds itself to mTaskStack on create and removes
 * itself on destroy.
 */
package com.selbelix.activity.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.info.InfoPerMsg;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

public class PersonMessage1 extends BaseActivity implements View.OnClickListener {

	/**
	 * Tag passed to UtilLog when loading fails.
	 */
	private static final String TAG = "PersonMessage1";
	private Context mContext;

	/**
	 * Shared profile object, null until the first successful load; NetThread writes it on a
	 * background thread, and mHandler and the following pages read it on the UI thread.
	 */
	public static InfoPerMsg mInfoPerMsg;
	public static ArrayList<BaseActivity> mTaskStack = new ArrayList<BaseActivity>();

	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;// 右侧按钮

	private EditText ev_shegao;
	private EditText ev_tizhong;
	private EditText ev_jiankuan;
	private EditText ev_xiongwei;
	private EditText ev_yaowei;
	private EditText ev_tunwei;

	/**
	 * Launch mode from the "fromActivity" extra: 0 (also when the extra is missing) warns only
	 * when the weight is unset, 1 always asks whether to go on, and any other value shows no
	 * dialog.
	 */
	private int fromActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initVars();
		initComponent();
		loadData();
		mTaskStack.add(this);
	}

	private void initVars() {
		fromActivity = getIntent().getIntExtra("fromActivity", 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps the static list from holding on to this finished page.
		mTaskStack.remove(this);
	}

	private void initComponent() {
		setContentView(R.layout.activity_personmessage1);

		initTitle();

		ev_shegao = (EditText) findViewById(R.id.ev_shegao);
		ev_tizhong = (EditText) findViewById(R.id.ev_tizhong);

		ev_jiankuan = (EditText) findViewById(R.id.ev_jiankuan);
		ev_xiongwei = (EditText) findViewById(R.id.ev_xiongwei);
		ev_yaowei = (EditText) findViewById(R.id.ev_yaowei);
		ev_tunwei = (EditText) findViewById(R.id.ev_tunwei);
	}

	private void initTitle() {

		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		// The title string is a format pattern; 1 fills its placeholder as the page number, where
		// PersonMessage2 passes 2.
		String tempStr = String.format(mContext.getResources().getString(
				R.string.hint_personmessage_title_title), 1);
		mTxtTitle.setText(tempStr);

		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);

		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(R.string.hint_personmessage_title_rightbtn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			finish();
			break;
		case R.id.frame_title_img_right:
			// Nothing happens until a load has succeeded, since there is no object to write into
			// yet.
			if (mInfoPerMsg == null) {
				break;
			}
			// Empty boxes are skipped, so the value already in mInfoPerMsg stays; height and
			// weight are parsed as whole numbers, the four girths as floats, e.g. "88.5" becomes
			// 88.5f.
			if (!ev_shegao.getText().toString().equals("")) {
				mInfoPerMsg.setHeight(Integer.parseInt(ev_shegao.getText()
						.toString()));
			}
			if (!ev_tizhong.getText().toString().equals("")) {
				mInfoPerMsg.setWeight(Integer.parseInt(ev_tizhong.getText()
						.toString()));
			}
			if (!ev_jiankuan.getText().toString().equals("")) {
				mInfoPerMsg.setShoulder_circuit(Float.parseFloat(ev_jiankuan
						.getText().toString()));
			}
			if (!ev_xiongwei.getText().toString().equals("")) {
				mInfoPerMsg.setBust(Float.parseFloat(ev_xiongwei.getText()
						.toString()));
			}
			if (!ev_yaowei.getText().toString().equals("")) {
				mInfoPerMsg.setWaistline(Float.parseFloat(ev_yaowei.getText()
						.toString()));
			}
			if (!ev_tunwei.getText().toString().equals("")) {
				mInfoPerMsg.setHips(Float.parseFloat(ev_tunwei.getText()
						.toString()));
			}
			// The next page works on the same static mInfoPerMsg, so no extras are passed.
			Intent intent = new Intent(this, PersonMessage2.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void loadData() {
		// _dialog comes from BaseActivity and is reused across calls rather than created each
		// time.
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.setCanceledOnTouchOutside(false);
		_dialog.show();

		// Network access runs off the UI thread; its result comes back only through mHandler.
		new Thread(new NetThread()).start();
	}

	/**
	 * Created while the activity is constructed on the UI thread, so handleMessage runs there and
	 * may touch views. Codes: 1 loaded, 2 load failed, 4 no network; every code first closes the
	 * progress dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			msg.getData();
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}

			switch (msg.what) {
			case 1:// 加载数据成功
				showData();
				if (PersonMessage1.this.fromActivity == 0) {
					// A weight of 0 or less is treated as a profile that was never filled in.
					if (mInfoPerMsg.getWeight() <= 0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								PersonMessage1.this.mContext);
						builder.setMessage(PersonMessage1.this.mContext
								.getResources().getString(
										R.string.toast_complete_info));
						builder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				} else if (PersonMessage1.this.fromActivity == 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PersonMessage1.this.mContext);
					builder.setMessage(PersonMessage1.this.mContext
							.getResources().getString(
									R.string.dialog_personmessage_complete_info));
					builder.setPositiveButton(
							PersonMessage1.this.mContext
									.getResources()
									.getString(
											R.string.dialog_personmessage_complete_info_yes),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.setNegativeButton(
							PersonMessage1.this.mContext
									.getResources()
									.getString(
											R.string.dialog_personmessage_complete_info_no),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Choosing no closes this page; yes only dismisses the dialog.
									PersonMessage1.this.finish();
								}
							});
					builder.create().show();
				}
				break;
			case 2:// 加载个人信息失败
				Toast.makeText(mContext, R.string.attenmain_msg_load_fail,
						Toast.LENGTH_SHORT).show();
				// Without profile data the form cannot be shown, so the page closes after the
				// toast.
				finish();
				break;
			case 4:// 网络不可用
				Toast.makeText(mContext, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
			}
		}
	};

	private class NetThread implements Runnable {

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Object[] arrays = NetGuWen.getDetail();
				// Result array layout as used here: [0] a status code where 0 means success, [2]
				// an error message, [3] the InfoPerMsg.
				if (arrays != null && arrays[0] != null
						&& (Integer) arrays[0] == 0) {
					// 获取成功
					mInfoPerMsg = (InfoPerMsg) arrays[3];
					// mInfoPerMsg is assigned before code 1 is posted, so showData in the handler
					// sees the new object.
					mHandler.sendEmptyMessage(1);
				} else {
					if (arrays != null && arrays[2] != null) {
						// The message is logged only when a result array came back with one.
						UtilLog.log(TAG, arrays[2].toString());
					}
					mHandler.sendEmptyMessage(2);
				}
			} else {// 网络不可用
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Only positive values are written, so a 0 leaves its box empty; e.g. weight 65 shows "65"
	 * while hips 0 leaves the hips box blank. The StringBuilder wrap yields the same text as
	 * String.valueOf alone.
	 */
	private void showData() {
		if (mInfoPerMsg.getHeight() > 0) {
			ev_shegao.setText(new StringBuilder(String.valueOf(mInfoPerMsg
					.getHeight())).toString());
		}
		if (mInfoPerMsg.getWeight() > 0) {
			ev_tizhong.setText(new StringBuilder(String.valueOf(mInfoPerMsg
					.getWeight())).toString());
		}
		if (mInfoPerMsg.getShoulder_circuit() > 0) {
			ev_jiankuan.setText(new StringBuilder(String.valueOf(mInfoPerMsg
					.getShoulder_circuit())).toString());
		}
		if (mInfoPerMsg.getBust() > 0) {
			ev_xiongwei.setText(new StringBuilder(String.valueOf(mInfoPerMsg
					.getBust())).toString());
		}
		if (mInfoPerMsg.getWaistline() > 0) {
			ev_yaowei.setText(new StringBuilder(String.valueOf(mInfoPerMsg
					.getWaistline())).toString());
		}
		if (mInfoPerMsg.getHips() > 0) {
			ev_tunwei.setText(new StringBuilder(String.valueOf(mInfoPerMsg
					.getHips())).toString());
		}
	}
}
