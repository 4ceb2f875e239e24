/*
 * Lets the user write a new comment on a flow item, or a reply to an existing comment, with an
 * emoticon picker, and posts it on a background thread. onCreate runs initVars, initComponent and
 * loadData in that order, because the ids read from the extras decide the hint and the dialog must
 * exist before Done is tapped. Done checks the text and the network, shows the progress dialog and
 * starts a SaveThread. That thread picks the add or reply call by mCommentId and reports back
 * through mHandler. On success the handler finishes with RESULT_OK; on failure it shows a toast
 * and stays open.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.selbelix.net.NetFlow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilNet;

public class PiazzaFlowShowCommentActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = PiazzaFlowShowCommentActivity.class
			.getSimpleName();
	private Context _context;

	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;

	private Button mBtnFace;
	private LinearLayout mLinFace;
	private GridView mGrdFace;
	private PiazzaFlowShowCommentGridAdapter mAdpFace;
	private EditText mEdtComment;

	private int[] mFaceId;
	private String[] mFaceStr;

	/**
	 * Holds -1 when no "id" extra was passed.
	 */
	private int mFlowId;
	/**
	 * Holds -1 for a new comment; any other value makes this screen a reply to that comment, in
	 * the hint, the network call and the toasts.
	 */
	private int mCommentId;

	/**
	 * Becomes true only on a successful save and is returned to the caller as "isUpdate".
	 */
	private boolean mUpdate;

	private InputMethodManager mInputManager;// 键盘管理器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_flow_show_comment);

		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void initVars() {
		_context = this;
		mFlowId = -1;
		mCommentId = -1;
		// With no extras at all, both ids stay at -1.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mFlowId = bundle.getInt("id", -1);
			System.out.println(mFlowId);
			mCommentId = bundle.getInt("commentId", -1);
		}
		mUpdate = false;
		mFaceId = Constant.faceIds;
		mFaceStr = Constant.faceStr;
		mInputManager = (InputMethodManager) this// 获取键盘管理器
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(R.string.piazzaflowshowcomment_txt_title);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setText(R.string.piazzaflowshowcomment_txt_finish);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setVisibility(View.VISIBLE);
		mEdtComment = (EditText) findViewById(R.id.piazza_flow_show_comment_edt_coment);
		if (mCommentId != -1) {
			mEdtComment.setHint(R.string.piazzaflowshowcomment_txt_reply);
		}

		// This callback reads mLinFace and mBtnFace, which are assigned below; it only runs after
		// initComponent has returned. When the editor gains focus, it closes the open emoticon
		// panel.
		mEdtComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && mLinFace.isShown()) {// 显示了表情，就隐藏
					mBtnFace
							.setBackgroundResource(R.drawable.btn_txt_face_normal);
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
		// The dialog is built here but only shown when a save thread starts, and it is dismissed
		// by the handler.
		_dialog = new ProgressDialog(_context);
		_dialog.setMessage(getString(R.string.progressdialog_msg_comment));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:// 返回
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.frame_title_img_right:// 完成
			String msg = mEdtComment.getText().toString();
			// toString never returns null here, and only an empty string is refused; text made
			// only of spaces is sent.
			if (msg == null || "".equals(msg)) {
				Toast.makeText(_context,
						getResources().getString(R.string
								.piazzaflowshowcomment_txt_comment_null),
						Toast.LENGTH_SHORT).show();
			} else {
				// 验证网络
				if (UtilNet.isNetAvailable(this)) {
					// 开启等待对话框
					_dialog.show();

					// 开启线程
					new Thread(new SaveThread(msg)).start();
				} else {
					Toast.makeText(_context,
							getResources().getString(R.string
									.handler_msg_net_fail), Toast.LENGTH_SHORT)
							.show();
				}
			}

			break;
		case R.id.piazza_flow_show_comment_btn_face:// 选择表情
			if (mLinFace.isShown()) {
				v.setBackgroundResource(R.drawable.btn_txt_face_normal);
				mLinFace.startAnimation(AnimationUtils.loadAnimation(_context,
						R.anim.emotion_out));
				mLinFace.setVisibility(View.GONE);
			} else {
				// Dropping the editor's focus means the next tap on the editor fires onFocusChange
				// again, which closes the panel.
				mEdtComment.requestFocus();
				mEdtComment.clearFocus();
				v.setBackgroundResource(R.drawable.btn_txt_face_pressed);
				mLinFace.startAnimation(AnimationUtils.loadAnimation(_context,
						R.anim.emotion_in));
				mLinFace.setVisibility(LinearLayout.VISIBLE);
				// Hides the soft keyboard so it does not cover the panel that has just opened.
				mInputManager.hideSoftInputFromWindow(
						mEdtComment.getWindowToken(), 0);

			}
			break;

		default:
			break;
		}
	}

	/**
	 * A Handler built with no Looper binds to the thread that creates the activity, the main
	 * thread, so SaveThread's results update views and finish the activity there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed first, whatever the outcome.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 1:// 成功
				if (mCommentId == -1) {
					Toast.makeText(
							_context,
							R.string.piazzaflowshowcomment_txt_comment_ok,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							_context,
							R.string.piazzaflowshowcomment_txt_comment_reply_ok,
							Toast.LENGTH_SHORT).show();
				}

				Intent i = new Intent();
				mUpdate = true;
				i.putExtra("isUpdate", mUpdate);
				setResult(RESULT_OK, i);
				finish();
				break;
			case 2:// 失败
				// The server's message is preferred; when the network call returned null, the
				// bundle has no "error" key and the generic fail text is shown instead.
				if (bundle != null && bundle.getString("error") != null) {
					Toast.makeText(_context, bundle.getString("error"),
							Toast.LENGTH_SHORT).show();
				} else {
					if (mCommentId == -1) {
						Toast.makeText(
								_context,
								R.string.piazzaflowshowcomment_txt_comment_fail,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								_context,
								R.string.piazzaflowshowcomment_txt_comment_reply_fail,
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 4:// 连接失败
				Toast.makeText(_context,
						R.string.handler_msg_net_fail2,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 点击表情，将其图片插入到评论中
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The emoticon goes into the text as a token such as "~@smile=~", 9 characters. The image
		// span covers the whole token, so the editor shows the picture while getText still holds
		// the token, and that token is what gets posted.
		SpannableString spannableString = new SpannableString("~@"
				+ mFaceStr[position] + "=~");
		// mFaceStr and mFaceId are read at the same index; the grid is filled from mFaceId, so
		// position runs over that array's length.
		spannableString.setSpan(new ImageSpan(BitmapFactory.decodeResource(
				getResources(), mFaceId[position]), ImageSpan.ALIGN_BASELINE), 0,
				("~@" + mFaceStr[position] + "=~").length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mEdtComment.append(spannableString);
		mBtnFace.setBackgroundResource(R.drawable.btn_txt_face_normal);
		mLinFace.startAnimation(AnimationUtils
				.loadAnimation(_context, R.anim.emotion_out));
		mLinFace.setVisibility(LinearLayout.GONE);
	}
	
	
	/**
	 * Runs the network call off the UI thread and returns its outcome as message 1 for success or
	 * message 2 for failure.
	 */
	private class SaveThread implements Runnable{
		private String msg;
		public SaveThread(String msg){
			this.msg = msg;
		}

		public void run() {
			// 访问网络方法返回结果
			InfoNetReturn info;
			if (mCommentId == -1) {
				info = NetFlow.flowAddComment(mFlowId, msg);
			} else {
				info = NetFlow.flowReplyComment(mCommentId, msg);
			}
			// Only status 0 counts as success; a null result or any other status is sent as a
			// failure.
			if (info != null && info.getStatus() == 0) {
				mHandler.sendEmptyMessage(1);
			} else {
				Message m = new Message();
				Bundle b = new Bundle();
				if (info != null) {
					b.putString("error", info.getMessage());
				}
				m.what = 2;
				m.setData(b);
				mHandler.sendMessage(m);
			}
		}

	}

}
