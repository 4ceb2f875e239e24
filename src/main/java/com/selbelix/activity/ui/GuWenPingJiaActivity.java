/*
 * Shows a form with three star bars and a text box for rating a consultation, loads any saved
 * rating from the server when the screen opens, and posts the rating when the title bar's right
 * button is pressed. Both network calls run on plain background threads and report back only
 * through mHandler messages. Each message first closes the shared progress dialog, then finishes
 * the screen, shows a toast or fills the form. The object loaded from the server replaces the
 * empty one made at start, so a later submit sends that same object with the user's edits written
 * over it.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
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

public class GuWenPingJiaActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	private static final String TAG = "GuWenPingJiaActivity";

	private Context mContext;
	private InfoGuWenPingJia mPingjia;
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	private RatingBar rb_zhuanye, rb_fuwu, rb_huifu;
	private TextView tv_zhuanye, tv_fuwu, tv_huifu;
	private EditText et_pingjia;

	/**
	 * Read from the launching intent; it is passed to both server calls, and the value 4 also
	 * makes a submit carry other_linked_id.
	 */
	private int rate_type;
	private int other_linked_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initTitle reads mContext set in initVars, and loadData must run after the
		// views exist because showData writes to them.
		initVars();
		initComponent();
		loadData();
	}

	private void initVars() {
		mContext = this;
		mPingjia = new InfoGuWenPingJia();
		rate_type = getIntent().getExtras().getInt("rate_type");
		other_linked_id = getIntent().getExtras().getInt("other_linked_id");
	}

	private void initComponent() {
		setContentView(R.layout.activity_guwen_pingjia);
		initTitle();
		rb_zhuanye = (RatingBar) findViewById(R.id.rb_zhuanye);
		rb_zhuanye.setOnTouchListener(this);
		rb_fuwu = (RatingBar) findViewById(R.id.rb_fuwu);
		rb_fuwu.setOnTouchListener(this);
		rb_huifu = (RatingBar) findViewById(R.id.rb_huifu);
		rb_huifu.setOnTouchListener(this);
		et_pingjia = (EditText) findViewById(R.id.et_pingjia);
		tv_zhuanye = (TextView) findViewById(R.id.tv_zhuanye);
		tv_fuwu = (TextView) findViewById(R.id.tv_fuwu);
		tv_huifu = (TextView) findViewById(R.id.tv_huifu);
	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_guwen_service_quest_detail_pingjia_title);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(mContext.getResources().getString(R.string.hint_guwen_pingjia_title_rightbtn));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goback();
			break;
		case R.id.frame_title_img_right:
			// question_id is read from the intent on each submit, with 0 when absent.
			mPingjia.setLinked_id(getIntent().getIntExtra("question_id", 0));
			// star ratings are sent doubled
			mPingjia.setProfessional((int) (rb_zhuanye.getRating() * 2));
			mPingjia.setAttitude((int) (rb_fuwu.getRating() * 2));
			mPingjia.setResponse((int) (rb_huifu.getRating() * 2));
			mPingjia.setContent(et_pingjia.getText().toString());
			if (rate_type == 4)
				mPingjia.setOther_linked_id(other_linked_id);
			saveData();
			break;
		case R.id.tv_zhuanye:
			System.out.println();
			break;
		default:
			break;
		}
	}

	/**
	 * Reuses the single progress dialog shared with loadData, then sends the network call off the
	 * UI thread; NetThread closes the dialog again through mHandler.
	 */
	public void saveData() {
		if (_dialog == null)
			_dialog = new ProgressDialog(GuWenPingJiaActivity.this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new NetThread()).start();
	}

	private class NetThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				mPingjia.setRate_type(rate_type);
				Object[] arrays = NetGuWen.addRate(mPingjia);
				// arrays[0] is a status code where 0 means success, and arrays[2] holds a server
				// message that is shown as a toast; any other outcome shows a generic failure
				// string.
				if (arrays != null && arrays[0] != null && ((Integer) arrays[0]).intValue() == 0) {
					mHandler.sendEmptyMessage(1);
				} else if (arrays != null && arrays[2] != null) {
					UtilLog.log(TAG, arrays[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = arrays[2];
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Created while the activity is built, so handleMessage runs on the main thread and may touch
	 * views and call finish, which the worker threads never do directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			// Codes: 1 submit succeeded, 2 failure with an optional message string, 4 no network,
			// 6 rating loaded and ready to show.
			switch (msg.what) {
			case 1:
				finish();
				break;
			case 4:
				Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				if (msg.obj != null) {
					String msgStr = (String) msg.obj;
					Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(mContext, R.string.hint_net_unstable, Toast.LENGTH_SHORT).show();
				break;
			case 6:
				showData();
				break;
			default:
				break;
			}
		}
	};

	private void goback() {
		finish();
	}

	public void loadData() {
		if (_dialog == null)
			_dialog = new ProgressDialog(GuWenPingJiaActivity.this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new NetLoadThread()).start();
	}

	private class NetLoadThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				// Sends the same rate_type, question_id and other_linked_id that a later submit
				// uses, so the form loads the rating it would overwrite.
				Object[] arrays = NetGuWen.getRateInfo(rate_type, getIntent().getIntExtra("question_id", 0), other_linked_id);
				if (arrays != null && arrays[0] != null && ((Integer) arrays[0]).intValue() == 0) {
					// On success, arrays[3] holds the saved rating, and it becomes the object that
					// later submits send.
					mPingjia = (InfoGuWenPingJia) arrays[3];
					mPingjia.setRate_type(rate_type);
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
					msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else
				mHandler.sendEmptyMessage(4);
		}
	}

	private void showData() {
		// Stored scores are doubled star counts: 8 gives 4 stars, 7 gives 3.5.
		rb_zhuanye.setRating(mPingjia.getProfessional() / 2.0F);
		rb_fuwu.setRating(mPingjia.getAttitude() / 2.0F);
		rb_huifu.setRating(mPingjia.getResponse() / 2.0F);
		// The labels read the bars' current ratings, so they must be updated after the setRating
		// calls above.
		zhuanyeToStr();
		fuwuToStr();
		huifuToStr();
		et_pingjia.setText(mPingjia.getContent());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.rb_zhuanye:
			zhuanyeToStr();
			break;
		case R.id.rb_fuwu:
			fuwuToStr();
			break;
		case R.id.rb_huifu:
			huifuToStr();
			break;

		default:
			break;
		}
		return false;
	}

	private void huifuToStr() {
		String temp = "";
		// Only whole stars pick a label: 3.5 casts to 3, and 0 stars leaves the label empty after
		// the fixed prefix.
		switch ((int) rb_huifu.getRating()) {
		case 1:
			temp = "非常慢";
			break;
		case 2:
			temp = "挺慢的";
			break;
		case 3:
			temp = "有点慢";
			break;
		case 4:
			temp = "很及时";
			break;
		case 5:
			temp = "非常快";
			break;
		default:
			break;
		}
		// The same prefix and five labels pattern is used by fuwuToStr and zhuanyeToStr for their
		// own bars.
		tv_huifu.setText("回复速度：  " + temp);
	}

	private void fuwuToStr() {
		String temp = "";
		switch ((int) rb_fuwu.getRating()) {
		case 1:
			temp = "服务差";
			break;
		case 2:
			temp = "不耐烦";
			break;
		case 3:
			temp = "一般";
			break;
		case 4:
			temp = "挺好";
			break;
		case 5:
			temp = "太棒了";
			break;
		default:
			break;
		}
		tv_fuwu.setText("服务态度：  " + temp);
	}

	private void zhuanyeToStr() {
		String temp = "";
		switch ((int) rb_zhuanye.getRating()) {
		case 1:
			temp = "差的离谱";
			break;
		case 2:
			temp = "不合格";
			break;
		case 3:
			temp = "一般般";
			break;
		case 4:
			temp = "还不错";
			break;
		case 5:
			temp = "非常好";
			break;
		default:
			break;
		}
		tv_zhuanye.setText("专业技能：  " + temp);
	}
}
