/*
 * Lets the user write a message, with optional emoticons, and send it to the user id passed in the
 * start intent. onCreate runs initVars, which reads the "id" and "bool" extras and the face
 * tables, then initComponent, which wires the title bar, text box and face panel, then loadData,
 * which only builds the progress dialog that onClick later shows. The right title button starts a
 * SaveThread worker that calls NetUser.sendLetter off the UI thread and reports to mHandler with
 * what 1 for success or 2 for failure, with optional "error" text. On success the handler returns
 * RESULT_OK with "isUpdate" true and finishes.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.PiazzaFlowShowCommentGridAdapter;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilNet;

public class MoreLetterSendActivity extends BaseActivity implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = MoreLetterSendActivity.class.getSimpleName();

	/**
	 * Set to this activity in initVars and used for the adapter, the dialog and every toast.
	 */
	private Context _context ;
	// 点击事件
	private Button mImgLeft;
	private TextView mTxtTitle;
	private Button mBtnRight;
	// 对话表情
	private EditText mEdtComment;
	private Button mBtnFace;
	private LinearLayout mLinFace;
	private GridView mGrdFace;
	private PiazzaFlowShowCommentGridAdapter mAdpFace;
	/**
	 * mFaceId and mFaceStr are parallel tables: onItemClick reads both at the same grid position,
	 * so they must have the same order and at least as many entries as the grid shows.
	 */
	private int[] mFaceId;
	private String[] mFaceStr;
	private InputMethodManager mInputManager;// 软盘
	/**
	 * Recipient id from the "id" extra, or -1 when absent; with -1 SaveThread makes no network
	 * call and reports failure.
	 */
	private int mUserId;
	/**用户回馈成功，传给上一级Activity的标识，更新界面*/
	private boolean mUpdate;
	
	/**
	 * Value of the "bool" extra, passed unchanged as the third argument of sendLetter; -1 when the
	 * extra is missing, and 0 when there are no extras at all.
	 */
	private int consultant;//受众

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_flow_show_comment);

		// 初始化Vars
		initVars();
		// 初始化Components
		initComponent();
		// Must run after initVars has set _context; the dialog exists before any click can call
		// _dialog.show().
		loadData();
	}

	// 初始化变量值
	public void initVars() {
		_context = this;
		// Set before reading extras so a missing bundle still leaves the -1 that SaveThread tests
		// for.
		mUserId = -1;
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			this.mUserId = bundle.getInt("id", -1);
			this.consultant = bundle.getInt("bool",-1);
		}
		
		mUpdate = false;
		mFaceId = Constant.faceIds;
		mFaceStr = Constant.faceStr;
		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	// 初始化组件Components
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

		mTxtTitle.setText(R.string.morelettersend_txt_title);

		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setText(R.string.morelettersend_txt_finish);
		mBtnRight.setOnClickListener(this);		
		mBtnRight.setVisibility(View.VISIBLE);

		mEdtComment = (EditText) findViewById(R.id.piazza_flow_show_comment_edt_coment);
		mEdtComment.setHint(R.string.morelettersend_txt_comment);
		// When the text box gains focus while the face panel is open, the panel closes and the
		// face button resets, so the keyboard and panel are not both on screen.
		mEdtComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && mLinFace.isShown()) {
					mBtnFace.setBackgroundResource(R.drawable.btn_txt_face_normal);
					mLinFace.setVisibility(View.GONE);
				}
			}
		});
		mBtnFace = (Button) findViewById(R.id.piazza_flow_show_comment_btn_face);
		mBtnFace.setOnClickListener(this);

		mLinFace = (LinearLayout) findViewById(R.id.piazza_flow_show_comment_lin_face);
		mGrdFace = (GridView) findViewById(R.id.piazza_flow_show_comment_grd_face);

		mAdpFace = new PiazzaFlowShowCommentGridAdapter(_context);
		mAdpFace.setList(mFaceId);
		mGrdFace.setAdapter(mAdpFace);
		mGrdFace.setOnItemClickListener(this);

	}

	@Override
	public void loadData() {
		_dialog = new ProgressDialog(_context);
		_dialog.setMessage(getString(R.string.progressdialog_msg_comment));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			this.finish();
			break;

		case R.id.frame_title_img_right:
			final String msg = mEdtComment.getText().toString();			
			// Text of only spaces counts as non-empty and is sent; empty text shows a toast and
			// makes no network call.
			if (msg != null && !"".equals(msg)) {
				// The network is checked before the dialog is shown, so an offline tap leaves no
				// spinning dialog.
				if (UtilNet.isNetAvailable(this)) {
					_dialog.show();
					new Thread(new SaveThread(msg)).start();
				} else {
					Toast.makeText(_context, getResources().getString(R.string.handler_msg_net_fail), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(_context, getResources().getString(R.string.morelettersend_txt_comment_null),Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.piazza_flow_show_comment_btn_face:
			if (mLinFace.isShown()) {
				v.setBackgroundResource(R.drawable.btn_txt_face_normal);
				mLinFace.startAnimation(AnimationUtils.loadAnimation(_context, R.anim.emotion_out));
				mLinFace.setVisibility(View.GONE);
			} else {
				// Focus is taken and then dropped, so a later tap on the text box is a new focus
				// gain that fires the focus listener and closes the panel.
				mEdtComment.requestFocus();
				mEdtComment.clearFocus();
				v.setBackgroundResource(R.drawable.btn_txt_face_pressed);
				mLinFace.startAnimation(AnimationUtils.loadAnimation(_context, R.anim.emotion_in));
				mLinFace.setVisibility(View.VISIBLE);
				// The keyboard is hidden so the panel takes its place.
				mInputManager.hideSoftInputFromWindow(mEdtComment.getWindowToken(), 0);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The token is "~@" + name + "=~". For name "x" the span covers "~@x=~", 5 chars. The
		// image only replaces how it looks, so getText().toString() still sends the plain token.
		SpannableString ss = new SpannableString("~@" + mFaceStr[position]+ "=~");
		// The bitmap is decoded again on each tap; SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right
		// after the token out of the image span.
		ss.setSpan(new ImageSpan(BitmapFactory.decodeResource(getResources(),mFaceId[position]), ImageSpan.ALIGN_BASELINE), 0, ("~@" + mFaceStr[position] + "=~").length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The token is always added at the end of the text, not at the cursor.
		mEdtComment.append(ss);
		mBtnFace.setBackgroundResource(R.drawable.btn_txt_face_normal);
		mLinFace.startAnimation(AnimationUtils.loadAnimation(_context, R.anim.emotion_out));
		mLinFace.setVisibility(View.GONE);
	}

	/**
	 * Runs on a worker thread, so it touches no views and reports only through mHandler.
	 */
	private class SaveThread implements Runnable {

		private String msg;

		public SaveThread(String msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			InfoNetReturn info = null;
			// With mUserId -1 info stays null, which falls to the what 2 branch with an empty
			// bundle, so the handler shows the generic failure string.
			if (mUserId != -1) {
				info = NetUser.sendLetter(mUserId, msg,consultant);
			}
			/*
			 * status为0表示发送成功，否则显示出错信息
			 */
			if (info != null && info.getStatus() == 0) {
				mHandler.sendEmptyMessage(1);
			}else {
				Message msg = new Message();
				Bundle data = new Bundle();
				// "error" is set only when the server answered; if getMessage() is null the
				// handler still falls back to the generic string.
				if(info!=null){
					data.putString("error", info.getMessage());
				}
				msg.what = 2;  
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
			
		}
	}

	/**
	 * Created in a field initializer on the main thread, so handleMessage runs on the UI thread;
	 * the dialog is dismissed first for every message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			Bundle data = msg.getData();
			switch (msg.what) {

			case 1:
				// Toast显示评论成功
				Toast.makeText(_context, R.string.morelettersend_txt_comment_ok,Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// "isUpdate" true tells the calling activity to refresh after the send.
				mUpdate = true;
				intent.putExtra("isUpdate", mUpdate);

				setResult(RESULT_OK, intent);

				finish();
				break;

			case 2:
				// Toast显示评论出错
				if(data!=null && data.getString("error")!=null){
					Toast.makeText(_context, data.getString("error"),
						Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(_context, R.string.morelettersend_txt_comment_fail,
							Toast.LENGTH_SHORT).show();
				}
				
				break;

			case 4:
				Toast.makeText(_context,
						R.string.handler_msg_net_fail2, Toast.LENGTH_SHORT).show();

				break;

			default:
				break;
			}
		}
	};

}
