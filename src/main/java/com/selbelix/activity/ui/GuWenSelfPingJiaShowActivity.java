/*
 * Shows a read-only rating of a consultant: three rating bars and a comment box, all disabled.
 * onCreate reads question_id, rate_type and consultant_uid from the intent, then NetThread fetches
 * the rating off the main thread. On success it replaces mPingjia with the reply's element 3 and
 * posts code 6, on which the handler calls showData. Codes 2 and 4 report a failed request or no
 * network with a toast.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.info.InfoGuWenPingJia;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

public class GuWenSelfPingJiaShowActivity extends BaseActivity implements View.OnClickListener {

	private static final String		TAG					= "GuWenSelfPingJiaShowActivity";
	private Context				mContext;
	/** 文本框 */
	private TextView				mTxtTitle;
	/** ImageView框 **/
	private Button					mImgLeft;

	/** 评价相关 */
	private RatingBar rb_zhuanye, rb_fuwu, rb_huifu;
	private EditText et_pingjia;
	/**
	 * Built in initVars with the question id as its linked id, then replaced whole by the fetched
	 * rating, so that linked id does not carry over after a successful load.
	 */
	private InfoGuWenPingJia		mPingjia;
	/**
	 * rate_type and consultant_uid come from intent extras and are passed unchanged to
	 * getRateInfo.
	 */
	private int rate_type = 0;
	private int consultant_uid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initVars();
		initComponent();
		loadData();
	}

	private void initVars() {
		mContext = this;
		mPingjia = new InfoGuWenPingJia();
		mPingjia.setLinked_id(getIntent().getIntExtra("question_id", 0));
		// question_id is read with an explicit default of 0; the other two keys also give 0 when
		// absent from the extras bundle.
		rate_type = getIntent().getExtras().getInt("rate_type");
		consultant_uid = getIntent().getExtras().getInt("consultant_uid");
	}

	/** [私有方法] 初始化父类继承的相关元素 */
	private void initComponent() {
		// setContentView runs here rather than in onCreate, and it must come before every
		// findViewById below.
		setContentView(R.layout.activity_guwenself_pingjiashow);

		initTitle();

		
		rb_zhuanye = (RatingBar) findViewById(R.id.rb_zhuanye);
		// Every input is disabled because this screen only shows an existing rating.
		rb_zhuanye.setEnabled(false);
		rb_fuwu = (RatingBar) findViewById(R.id.rb_fuwu);
		rb_fuwu.setEnabled(false);
		rb_huifu = (RatingBar) findViewById(R.id.rb_huifu);
		rb_huifu.setEnabled(false);
		et_pingjia = (EditText) findViewById(R.id.et_pingjia);
		et_pingjia.setEnabled(false);

	}

	// 头部区域
	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_showpingjia);
		
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.frame_title_img_left:
			goback();
			break;
		// Converts stars to the doubled integer scale, e.g. 3.5 stars becomes 7; the cast drops
		// any remaining fraction.
		case R.id.frame_title_img_right:
			// 获取评价数据
			mPingjia.setProfessional((int) (rb_zhuanye.getRating() * 2)); // 专业性评分
			mPingjia.setAttitude((int) (rb_fuwu.getRating() * 2)); // 态度与诚意评分
			mPingjia.setResponse((int) (rb_huifu.getRating() * 2)); // 回复速度评分
			mPingjia.setContent(et_pingjia.getText().toString()); // 评论内容
			mPingjia.setRate_type(1);
			
			break;
		}

	}

	// 返回
	private void goback() {
		finish();
	}

	/** [公共方法] 加载数据 */
	public void loadData() {
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new NetThread()).start();
	}
	
	private class NetThread implements Runnable {
		public void run() {
			// 判断网络是否可用
			if (!UtilNet.isNetAvailable(mContext)) {
				mHandler.sendEmptyMessage(4);
			} else {
				// The question id is read from the intent again, giving the same value initVars
				// stored as the linked id.
				Object[] arrays = NetGuWen.getRateInfo(rate_type, getIntent().getIntExtra("question_id", 0), consultant_uid);
				if ((arrays != null) && (arrays[0] != null) && ((Integer) arrays[0] == 0)) {
					// Written on the worker thread and read by showData on the main thread once
					// code 6 is handled.
					mPingjia = (InfoGuWenPingJia) arrays[3];
					mHandler.sendEmptyMessage(6);
				} else if (arrays != null && arrays[2] != null) {
					UtilLog.log(TAG, arrays[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = arrays[2];
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = getResources().getString(R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * Example: a stored professional score of 7 shows as 3.5 stars. It reads the fetched mPingjia,
	 * so it runs only from the code 6 branch of the handler.
	 */
	private void showData() {
		// scores are stored doubled, so halve them back to stars
		rb_zhuanye.setRating(mPingjia.getProfessional() / 2.0F);
		rb_fuwu.setRating(mPingjia.getAttitude() / 2.0F);
		rb_huifu.setRating(mPingjia.getResponse() / 2.0F);
		et_pingjia.setText(mPingjia.getContent());
	}

	// 处理线程发送的消息
	@SuppressLint("HandlerLeak")
	private Handler						mHandler	= new Handler() {
														public void handleMessage(Message msg) {
															// Any reply first closes the dialog opened in
															// loadData.
															if (_dialog != null && _dialog.isShowing()) {
																_dialog.dismiss();
															}
															switch (msg.what) {
															case 6:
																showData();
																break;
															case 2: // 读取数据失败
																if (msg.obj != null) {
																	String msgStr = (String) msg.obj;
																	Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
																} else {
																	Toast.makeText(mContext, R.string.hint_net_unstable,
																			Toast.LENGTH_SHORT).show();
																}
																break;
															case 4: // 网络连接失败
																Toast.makeText(mContext, R.string.handler_msg_net_fail,
																		Toast.LENGTH_SHORT).show();
																break;
															}
														}
													};
}
