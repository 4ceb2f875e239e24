/*
 * Fourth and last step of the profile editor: it shows age, profession and description from the
 * shared PersonMessage1.mInfoPerMsg, writes edits back, and submits. A background thread posts the
 * profile via NetGuWen.detail, then uploads each path in addBitmaps, then deletes each key in
 * delBitmaps. The outcome goes to mHandler as what 1 (success), 2 (failure) or 4 (no network). The
 * handler dismisses the progress dialog and finishes every activity in PersonMessage1.mTaskStack,
 * closing the whole flow in each case.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.info.InfoDayDressAdd;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.net.NetDayDress;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

/**
 * 编辑个人资料 第四步
 ***/
public class PersonMessage4 extends BaseActivity implements OnClickListener {

	private static final String TAG = "PersonMessage4";
	// 标题
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	private Context mContext;

	private EditText ev_age;
	private EditText ev_work;
	private EditText ev_description;

	private TextView tv_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initComponent();
		initVars();
		// Registered so that the handler below finishes this page together with the earlier steps.
		PersonMessage1.mTaskStack.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PersonMessage1.mTaskStack.remove(this);
		// A dialog still showing when its activity is destroyed would leak its window.
		if (_dialog != null && _dialog.isShowing()) {
			_dialog.dismiss();
		}
	}

	/*** 加载控件 */
	private void initComponent() {
		setContentView(R.layout.activity_personmessage4);
		initTitle();
		ev_age = (EditText) findViewById(R.id.ev_age);
		ev_work = (EditText) findViewById(R.id.ev_work);
		ev_description = (EditText) findViewById(R.id.ev_description);
		tv_commit = (TextView) findViewById(R.id.btn_close);
		tv_commit.setOnClickListener(this);
	}

	private void initTitle() {
		// 标题title
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		String tempStr = String.format(
				mContext.getResources().getString(
						R.string.hint_personmessage_title_title), 4);
		mTxtTitle.setText(tempStr);

		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
	}

	/*** 初始化变量，从上个页面获取已填写的信息 */
	private void initVars() {
		// An age of 0 or less is treated as unset and leaves the field empty.
		if (PersonMessage1.mInfoPerMsg.getAge() > 0)
			ev_age.setText(new StringBuilder().append(PersonMessage1.mInfoPerMsg.getAge())
					.toString());
		ev_work.setText(PersonMessage1.mInfoPerMsg.getProfession());
		ev_description.setText(PersonMessage1.mInfoPerMsg.getDescription());
	}

	/*** 控件点击响应 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			this.finish();
			break;

		case R.id.btn_close:
			// An empty field leaves the stored age unchanged.
			if (!ev_age.getText().toString().equals("")) {
				PersonMessage1.mInfoPerMsg.setAge(Integer.parseInt(ev_age.getText().toString()));
			}
			PersonMessage1.mInfoPerMsg.setProfession(ev_work.getText().toString());
			PersonMessage1.mInfoPerMsg.setDescription(ev_description.getText().toString());

			saveData();
			break;

		default:
			break;
		}
	}

	/*** 保存更改 */
	public void saveData() {
		// 加载对话框开始运行
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}

		_dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
		_dialog.show();

		// Network calls run off the main thread; results return only through mHandler.
		new Thread(new NetThread()).start();
	}

	/*** 提交个人资料，再上传新增图片、删除已移除的图片 */
	private class NetThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) { // 有网

				Object[] objs = NetGuWen.detail(PersonMessage1.mInfoPerMsg);
				// objs[0] holds the status code, where 0 means success, and objs[2] holds the
				// server message.
				if (objs != null && objs[0] != null && (Integer) objs[0] == 0) {

					int index = 0;
					if (PersonMessage1.mInfoPerMsg.addBitmaps.size() > 0) {
						// add
						for (int i = 0; i < PersonMessage1.mInfoPerMsg.addBitmaps.size(); i++) {
							InfoDayDressAdd infoDayDressAdd = NetDayDress
									.addDayDress2(PersonMessage1.mInfoPerMsg.addBitmaps.get(i));
							if (infoDayDressAdd == null
									|| infoDayDressAdd.getStatus() != 0) {
								Message msg = new Message();
								msg.what = 2;
								// An upload failure reports the message from the profile response,
								// or hint_erro1 if that is null. The handler shows it as the toast
								// text.
								if (objs[2] == null)
									msg.obj = getResources().getString(R.string.hint_erro1);
								else
									msg.obj = objs[2];
								mHandler.sendMessage(msg);
								return;
							}
							index = i;
						}

						if (((index == PersonMessage1.mInfoPerMsg.bitmaps.size() - 1) || PersonMessage1.mInfoPerMsg.bitmaps
								.size() == 0)
								&& PersonMessage1.mInfoPerMsg.delBitmaps.size() == 0) {
							mHandler.sendEmptyMessage(1);
							return;
						}
					}
					index = 0;
					// del
					if (PersonMessage1.mInfoPerMsg.delBitmaps.size() > 0) {
						for (int j = 0; j < PersonMessage1.mInfoPerMsg.delBitmaps.size(); j++) {
							InfoNetReturn mInfoNetReturn = NetDayDress
									.delete(PersonMessage1.mInfoPerMsg.delBitmaps.get(j));
							if (mInfoNetReturn == null
									|| mInfoNetReturn.getStatus() != 0) {
								// Sent without obj, so the handler falls back to the save_fail
								// string.
								mHandler.sendEmptyMessage(2);
								return;
							}
							index = j;
						}

						if (index == PersonMessage1.mInfoPerMsg.delBitmaps.size() - 1) {
							mHandler.sendEmptyMessage(1);
							return;
						}
					}
					// Reached when no early success was sent, including when nothing was added or
					// deleted.
					mHandler.sendEmptyMessage(1);
				} else {
					if (objs != null && objs[2] != null)
						UtilLog.log(TAG, objs[2].toString());
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}

	};

	// 定义Handler对象
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 拿出传递进来的数据
			Bundle mBundle = msg.getData();
			// 消息对话框取消
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 2:
				// obj is null for messages sent with sendEmptyMessage.
				String msgStr = (String) msg.obj;
				Toast.makeText(mContext, msgStr != null ? msgStr : getString(R.string.morefeedback_msg_save_fail), Toast.LENGTH_SHORT).show();
				// Removes from the front until empty, finishing every registered step including
				// this one.
				while (PersonMessage1.mTaskStack.size() > 0) {
					BaseActivity activity = PersonMessage1.mTaskStack.remove(0);
					activity.finish();

				}
				break;
			case 4:
				Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();

				while (PersonMessage1.mTaskStack.size() > 0) {
					BaseActivity activity = PersonMessage1.mTaskStack.remove(0);
					activity.finish();

				}
				break;

			case 1:
				Toast.makeText(mContext, R.string.hint_submit4, Toast.LENGTH_SHORT).show();

				// Entries are read, not removed. finish() does not run onDestroy right away, so
				// each page unregisters itself later and the loop still sees the full list.
				for (int j = 0; j < PersonMessage1.mTaskStack.size(); j++) {
					BaseActivity activity = PersonMessage1.mTaskStack.get(j);
					activity.finish();

				}
				break;

			default:
				break;
			}
		}
	};

}
