/*
 * Builds a screen where the user writes a message with emoticons, quick replies, dictated speech
 * and up to three images, then sends it to the user id passed in the launching intent. onCreate
 * runs initVars, which reads the extras and creates the speech recognizer, then initComponent,
 * which wires the views and adapters. The right title button starts SaveThread in the background;
 * it sends the text first, then each image, and reports only by posting messages to mHandler,
 * which closes the progress dialog and finishes. mImages is shared by the picker results, the
 * thumbnail strip and the upload threads. Voice input shares the isRecording flag with a polling
 * thread that restarts listening.
 */
package com.selbelix.activity.ui;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.GuWenQuickReplyAdapter;
import com.selbelix.activity.adapter.PiazzaFlowShowCommentGridAdapter;
import com.selbelix.activity.adapter.PizzaSlidingLvAdapter;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.view.SpeechPopDialog;
import com.selbelix.info.InfoImages;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.MySlidingBean;
import com.selbelix.net.NetGuWen;
import com.selbelix.net.NetUser;
import com.selbelix.speech.JsonParser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click and item-click listener; onClick and onItemClick switch on the view id, so
 * the title buttons, the face, voice and image buttons, the face grid and the quick-reply list all
 * go through these two methods.
 */
public class GuWenSelfQuestNoBuyActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = GuWenSelfQuestNoBuyActivity.class
			.getSimpleName();

	private BaseActivity mContext;
	private Button mImgLeft;
	private TextView mTxtTitle;
	private Button mBtnRight;

	private EditText mEdtComment;
	private ImageButton mBtnFace;
	private ImageButton mBtnVoice;
	private ImageButton mBtnImg;

	/**
	 * Only the message-6 branch of mHandler sets this true, right before it is returned as the
	 * isUpdate extra.
	 */
	private boolean mUpdate;// 是否发生改变（以决定是否向上一页面回传数据）
	/** 图片列表 */
	ArrayList<InfoImages> mImages;

	/**
	 * mFaceStr and mFaceId are parallel arrays: one grid position picks both the text code and the
	 * drawable, so they must keep the same length and order.
	 */
	private String[] mFaceStr;
	private int[] mFaceId;

	private String[] mDataQuick;
	private GuWenQuickReplyAdapter<String> mAdapterQuick;

	private LinearLayout mLinFace;
	private LinearLayout mLinQuick;
	private GridView mGrdFace;
	private ListView mLstQuick;

	private PiazzaFlowShowCommentGridAdapter mAdpFace;

	// 输入法管理器
	private InputMethodManager mInputManager;

	LinearLayout mImageLayout;
	ImageView mImage1;
	ImageView mImage2;
	ImageView mImage3;

	/**
	 * Stays 0 until a row of the style dialog is clicked, and is returned to the caller as the
	 * type extra.
	 */
	int mTypeExp;

	private Integer linked_id;
	private int mUserId;
	/**
	 * Set to 2 only when the launching intent has extras; it is the last argument of every send
	 * call in SaveThread.
	 */
	private int consultant;
	private String mUsername;
	private MyDialog mDlg;

	private SpeechRecognizer mIat;
	private SpeechPopDialog mSpeechPopDialog;
	/** 是否正在说话 */
	private volatile boolean isRecording = false;

	/** 发表成功后返回页类型：1为私信页 */
	private int mFromActivity = -1;

	String mExpTitle;
	List<MySlidingBean> mDataStyle;
	private PizzaSlidingLvAdapter mAdapterStyle;
	MyDialog lvDialog;

	/**
	 * Created on the activity's thread, so the worker threads post results here instead of
	 * touching views. Each message first dismisses _dialog if it is showing.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (null != _dialog && _dialog.isShowing())
				_dialog.dismiss();
			Bundle bundle = msg.getData();
			switch (msg.what) {

			// Message 1 means the text and every image were accepted.
			case 1:
				// 发表成功
				goback();
				break;
			case 4:
				Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT)
						.show();
				finish();
				break;
			// The error text comes from the error key set by neterror or SaveImgThread; the
			// activity finishes after the toast, so the typed text is discarded.
			case 2:
				if (bundle != null) {
					Toast.makeText(mContext,
							bundle.getString("error"), Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(mContext, R.string.oper_fail, Toast.LENGTH_SHORT).show();
				}
				finish();
				break;
			// Counts one finished image upload. Once the count equals mImages.size(), the result
			// goes back with isUpdate true. With 3 images, the third message finishes, while the
			// first two re-show the progress dialog that the top of handleMessage just dismissed.
			case 6:
				mUploadedNumber++;
				if (mUploadedNumber == mImages.size()) {
					Intent intent = new Intent();
					mUpdate = true;
					intent.putExtra("isUpdate",
							mUpdate);
					intent.putExtra("type", mTypeExp);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					showProgress(getString(R.string.progressdialog_msg_savedata));
				}
				break;
			default:
				break;
			}
		}
	};
	Intent mIntent;
	/**
	 * Reset to 0 in initVars; only message 6 increments it.
	 */
	int mUploadedNumber;
	/**
	 * Opens the image pager at the tapped thumbnail's index (0 to 2) with the whole mImages list;
	 * on request code 12, onActivityResult replaces mImages with the list the pager returns.
	 */
	View.OnClickListener showAlbumListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, ImageShowViewPagerActivity.class);
			switch (v.getId()) {
			case R.id.iv_1:
				intent.putExtra("id", 0);
				break;
			case R.id.iv_2:
				intent.putExtra("id", 1);
				break;
			case R.id.iv_3:
				intent.putExtra("id", 2);
				break;

			default:
				break;
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", mImages);
			intent.putExtras(bundle);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 12);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initVars has to run first, because initComponent uses mContext and mFaceId, which it
		// sets.
		initVars();
		initComponent();
		overridePendingTransition(R.anim.activity_up_in, R.anim.activity_stop);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling before destroy ends any session still running, including ones the polling
		// thread restarted. Clearing the flag first ends the polling thread.
		isRecording = false;
		mIat.cancel();
		mIat.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.activity_stop, R.anim.activity_down_in);
	}

	@Override
	public void initVars() {
		mContext = this;
		mUpdate = false;

		mUploadedNumber = 0;

		mFaceId = Constant.faceIds;
		mFaceStr = Constant.faceStr;

		// 获取输入法管理
		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		mImages = new ArrayList<InfoImages>();

		mTypeExp = 0;

		// -1 marks a missing recipient; for it, SaveThread sends nothing and posts no message.
		mUserId = -1;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mUserId = bundle.getInt("id", -1);
			consultant = 2;
			// 获取username
			mUsername = bundle.getString("username");
			// 获取发表成功后返回页类型
			mFromActivity = bundle.getInt("from_activity");
		}

		// Created with no init listener; onDestroy cancels and destroys it.
		mIat = SpeechRecognizer.createRecognizer(this, null);
	}

	@Override
	public void initComponent() {

		setContentView(R.layout.activity_gunwen_self_service_consulting);

		initTitle();
		// 留言框
		mEdtComment = (EditText) findViewById(R.id.ev_conment);
		// 提示
		mEdtComment.setHint(R.string.hint_guwen_service_quest_edt);

		// When the field gains focus, any open face or quick panel is closed and its button reset,
		// so the keyboard and a panel are not shown together. The listener reads mLinFace and
		// mLinQuick, which are assigned below; that works because it only runs on a later focus
		// change.
		mEdtComment
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						if (hasFocus) {

							if (mLinFace.isShown()) {
								mBtnFace.setBackgroundResource(R.drawable.selector_guwen_self_reply_face);
								mLinFace.setVisibility(View.GONE);
							}
							if (mLinQuick.isShown()) {
								mBtnVoice
										.setBackgroundResource(R.drawable.selector_guwen_self_reply_quick);
								mLinQuick.setVisibility(View.GONE);
							}

						}
					}
				});

		// 表情按钮
		mBtnFace = (ImageButton) findViewById(R.id.btn_face);
		mBtnFace.setOnClickListener(this);

		// 语音按钮
		mBtnVoice = (ImageButton) findViewById(R.id.btn_voice);
		mBtnVoice.setOnClickListener(this);

		// 图片按钮
		mBtnImg = (ImageButton) findViewById(R.id.btn_choose);
		mBtnImg.setOnClickListener(this);

		// 表情
		mLinFace = (LinearLayout) findViewById(R.id.lin_face);
		mLinQuick = (LinearLayout) findViewById(R.id.lin_quick);

		mGrdFace = (GridView) findViewById(R.id.grd_face);
		mAdpFace = new PiazzaFlowShowCommentGridAdapter(mContext);
		// The adapter gets the drawable ids; a clicked position also indexes mFaceStr in
		// onItemClick.
		mAdpFace.setList(mFaceId);
		mGrdFace.setAdapter(mAdpFace);
		mGrdFace.setOnItemClickListener(this);

		mLstQuick = (ListView) findViewById(R.id.lst_quick);
		// Each quick reply is appended verbatim when its row is clicked.
		mDataQuick = getResources().getStringArray(R.array.quick_reply);
		mAdapterQuick = new GuWenQuickReplyAdapter<String>(this, mDataQuick);
		mLstQuick.setAdapter(mAdapterQuick);
		mLstQuick.setOnItemClickListener(this);

		mImageLayout = (LinearLayout) findViewById(R.id.ivlist);
		// The image strip stays hidden until updateImages has at least one image to show.
		mImageLayout.setVisibility(View.GONE);
		mImage1 = (ImageView) findViewById(R.id.iv_1);
		mImage2 = (ImageView) findViewById(R.id.iv_2);
		mImage3 = (ImageView) findViewById(R.id.iv_3);

		lvDialog = new MyDialog(mContext, R.style.Dialog_pop);
		lvDialog.setOnItemclick(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lvDialog.dismiss();
				// The row order comes from mDataStyle below: row 0 gives type 1, row 1 gives 3 and
				// row 2 gives 2. Any other position leaves mTypeExp unchanged.
				if (position == 1) {
					mTypeExp = 3;
				} else if (position == 2) {
					mTypeExp = 2;
				} else if (position == 0) {
					mTypeExp = 1;
				}
			}
		});
		mDataStyle = new ArrayList<MySlidingBean>();
		mDataStyle.add(new MySlidingBean(false, getString(R.string.piazza_know_radio_dapei)));
		mDataStyle.add(new MySlidingBean(false, getString(R.string.piazza_know_radio_suxing)));
		mDataStyle.add(new MySlidingBean(false, getString(R.string.piazza_know_radio_meifa)));
		mAdapterStyle = new PizzaSlidingLvAdapter(mDataStyle, mContext);
		lvDialog.setContentView(lvDialog.setLvLayout(mContext, mAdapterStyle));

	}

	/** 初始标题 */
	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_guwen_service_reply_title);
		mTxtTitle.setVisibility(View.VISIBLE);

		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);

		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setText(R.string.btn_guwen_service_reply_title_rightbtn);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void loadData() {
		showProgress(getString(R.string.progressdialog_msg_savedata));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 标题左侧文字
		case R.id.frame_title_img_left:
			finish();
			break;
		// 标题右侧文字
		case R.id.frame_title_img_right:
			String content = mEdtComment.getText().toString();
			// Only a fully empty field is refused; text made of spaces passes and is sent.
			if (content == null || content.equals("")) {

				// 请填写评论内容
				Toast.makeText(mContext, getResources().getString(R.string.txt_null), Toast.LENGTH_SHORT)
						.show();
			}

			else {
				// The network is checked before the thread starts. The progress dialog then stays
				// up until mHandler receives a message.
				if (UtilNet.isNetAvailable(this)) {
					showProgress(getString(R.string.progressdialog_msg_savedata));
					// SaveThread gets a snapshot of the text, so edits made after pressing send do
					// not change what is sent.
					new Thread(new SaveThread(content)).start();
				} else {
					Toast.makeText(mContext,
							getResources().getString(R.string.handler_msg_net_fail), Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;

		case R.id.btn_face:
			if (mLinFace.isShown()) {
				v.setBackgroundResource(R.drawable.selector_guwen_self_reply_face);
				mLinFace.startAnimation(AnimationUtils.loadAnimation(mContext,
						R.anim.emotion_out));
				mLinFace.setVisibility(View.GONE);
			} else {
				// Requesting and then clearing focus leaves the field unfocused, so the next tap
				// into it fires the focus listener again and closes the panel.
				mEdtComment.requestFocus();
				mEdtComment.clearFocus();
				v.setBackgroundResource(R.drawable.selector_guwen_self_reply_face);
				mLinFace.startAnimation(AnimationUtils.loadAnimation(mContext,
						R.anim.emotion_in));
				mLinFace.setVisibility(View.VISIBLE);
				mInputManager.hideSoftInputFromWindow(
						mEdtComment.getWindowToken(), 0);
			}
			break;

		case R.id.btn_voice:
			// setParam runs before startListening so the language, endpoint and audio-path
			// settings apply to this session.
			setParam();
			isRecording = true;
			mIat.startListening(recognizerListener);
			// 开线程监听语音是否录入，停止时重新开始听写
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (isRecording) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (isRecording && !mIat.isListening()) {
							mIat.startListening(recognizerListener);
						}

					}
				}
			}).start();
			// 声音对话框
			mSpeechPopDialog = new SpeechPopDialog(mContext);

			mSpeechPopDialog
					.setSpeechFinishiClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The flag is cleared before stopListening so the polling loop exits
							// instead of restarting the session that is being stopped.
							isRecording = false;
							UtilLog.log("speech", "isRecording = "
									+ isRecording);
							mIat.stopListening();
						}
					});
			mSpeechPopDialog.showPopUp(mBtnFace);

			break;
		case R.id.btn_choose:
			// Three is the limit because updateImages has three image views. The current count
			// goes to the picker as obj, and its result (request code 18) is appended.
			if (mImages.size() < 3) {
				mIntent = new Intent();
				mIntent.setClass(mContext, MyClothMultiUploadActivity2.class);
				mIntent.putExtra("obj", mImages.size());
				mIntent.putExtra("bool", false);
				startActivityForResult(mIntent, 18);
			} else {
				Toast.makeText(mContext,
						R.string.myclothmultiupload_msg_tomore3, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
	}

	/** 返回 */
	private void goback() {
		// With from_activity 1 the chat page opens for the same user id and name; in every case
		// this page finishes.
		if (mFromActivity == 1) {
			// 私信页跳转
			Intent intent = new Intent();
			intent.setClass(mContext, GuWenSelfLetterChatActivity.class);
			intent.putExtra("id", mUserId);
			intent.putExtra("name", mUsername);
			intent.putExtra("bool", 1);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {

		// 表情列表
		case R.id.grd_face:
			// The text code is wrapped as "~@" + code + "=~" and an ImageSpan covers the whole
			// string. For the code "x" that gives "~@x=~", with the span from 0 to 5. The field
			// shows the picture, but getText().toString() returns the text code, and that is what
			// gets sent. The span alignment value 1 is ALIGN_BASELINE.
			SpannableString spannableString = new SpannableString("~@"
					+ mFaceStr[position] + "=~");

			spannableString.setSpan(
					new ImageSpan(BitmapFactory.decodeResource(getResources(),
							mFaceId[position]), 1), 0, ("~@"
							+ mFaceStr[position] + "=~").length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			mEdtComment.append(spannableString);
			// The face panel closes after each pick, so each emoticon needs another tap on the
			// face button.
			mBtnFace.setBackgroundResource(R.drawable.selector_guwen_self_reply_face);
			mLinFace.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.emotion_out));
			mLinFace.setVisibility(View.GONE);

			break;
		case R.id.lst_quick:
			// append always adds at the end of the text, wherever the cursor is.
			mEdtComment.append(mDataQuick[position]);

			mBtnVoice.setBackgroundResource(R.drawable.selector_guwen_self_reply_quick);
			mLinQuick.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.emotion_out));
			mLinQuick.setVisibility(View.GONE);

			break;

		default:
			break;
		}
	}

	/**
	 * 弹出拍照/本地选图对话框
	 */
	private void showDialogImgChoose() {
		// Both buttons dismiss and drop mDlg before launching the camera or gallery, so each call
		// builds a new dialog.
		mDlg = new MyDialog(mContext);
		mDlg.setOnCameraClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mDlg && mDlg.isShowing()) {
					mDlg.dismiss();
				}
				mDlg = null;
				// 拍照
				mStrPicPath = UtilImage.callCamera(GuWenSelfQuestNoBuyActivity.this);
			}
		});
		mDlg.setOnLocalClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mDlg && mDlg.isShowing()) {
					mDlg.dismiss();
				}
				mDlg = null;
				// 从本地选择照片
				UtilImage.callLocal(GuWenSelfQuestNoBuyActivity.this);
			}
		});
		mDlg.setContentView(mDlg.setCameraLayout(this, this));
		mDlg.showDialog(0, 0, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is handled; a cancelled picker or pager leaves mImages as it was.
		if (resultCode == RESULT_OK) {
			if (requestCode == 18) {
				// Code 18 adds the newly picked images to the existing ones, while code 12 below
				// replaces the whole list with the pager's version.
				ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data
						.getExtras().getSerializable("list");
				mImages.addAll(temp);
				updateImages();
			} else if (requestCode == 19) {
				// Code 19 inserts the returned name as "@name" followed by two spaces.
				String temp = data.getStringExtra("name");
				mEdtComment.append("@" + temp + "  ");

			} else if (requestCode == 12) {
				ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data
						.getExtras().getSerializable("list");
				mImages.clear();
				mImages.addAll(temp);
				updateImages();
			}
		}
	}

	/** 发表 */
	private class SaveThread implements Runnable {

		private String msg;

		public SaveThread(String msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			// Nothing is sent, and nothing is posted, for a missing recipient or an empty message.
			if (mUserId != -1 && msg != null && !msg.equals("")) {
				// 添加文本
				InfoNetReturn info;
				// The text goes first, and images are sent only after it returns status 0.
				info = NetUser.sendLetter(mUserId, msg, consultant);
				if (info != null && info.getStatus() == 0) {

					if (mImages.size() > 0) {
						// Images are sent one by one in list order. The first failure reports
						// through neterror type 2 and returns, so the images before it are already
						// sent. Message 1 is posted once, after the last image. With 2 images: i=0
						// succeeds, i=1 succeeds, and since i equals size-1, message 1 goes out.
						for (int i = 0; i < mImages.size(); i++) {
							info = NetGuWen.sendLetterImage(mUserId,
									mImages.get(i).get_data(), consultant);
							if (info == null || info.getStatus() != 0) {
								neterror(info,2);
								return;
							}
							if (i == mImages.size() - 1) {
								mHandler.sendEmptyMessage(1);
							}
						}
					} else {
						mHandler.sendEmptyMessage(1);
					}

				} else {
					// info may be null here; neterror then falls back to the local text for type
					// 1.
					neterror(info,1);
				}
			}
		}

		// 1,文本发表不成功，2，图片上传不成功；
		private void neterror(InfoNetReturn info, int type) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			if (info != null) {
				bundle.putString("error", info.getMessage());
			} else {
				switch (type) {
				case 1:
					bundle.putString("error", "内容上传不成功");
					break;

				case 2:
					bundle.putString("error", "图片上传不成功");
					break;
				default:
					break;
				}
			}
			msg.what = 2;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	/** 保存图片 线程 */
	private class SaveImgThread implements Runnable {

		public SaveImgThread() {
		}

		@Override
		public void run() {
			for (int i = 0; i < mImages.size(); i++) {
				Object[] results = NetGuWen.addImage(mImages.get(i).get_data(),
						i + 1, 2, linked_id);
				// results[0] holds the status code, and 0 means success; a null array or status
				// counts as failure.
				if (results != null && results[0] != null && ((Integer) results[0]) == 0) {
					mHandler.sendEmptyMessage(6);
				} else {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					if (results != null && results[2] != null)
						bundle.putString("error",
								(String) results[2]);
					else
						bundle.putString("error", mContext
								.getResources().getString(
										R.string.handler_msg_net_fail2));
					msg.what = 2;
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Shows one view per image, up to three, loading the thumbnail's data path when there is one
	 * and the original _data path otherwise. A list longer than three matches no branch and leaves
	 * the views as they were. The listeners are attached again on every call.
	 */
	public void updateImages() {
		if (mImages.size() == 0) {
			mImageLayout.setVisibility(View.GONE);
		} else if (mImages.size() == 1) {
			mImageLayout.setVisibility(View.VISIBLE);
			mImage1.setVisibility(View.VISIBLE);
			mImage2.setVisibility(View.GONE);
			mImage3.setVisibility(View.GONE);

			if (mImages.get(0).getThumbnails() != null) {
				ImageLoader.getInstance().displayImage(
						MyApplication.getLocalFileForUIL(mImages.get(0).getThumbnails().getData(),
								1), mImage1,
						MyApplication.options_common_450_xiangce);
			} else {
				ImageLoader.getInstance().displayImage(
						MyApplication.getLocalFileForUIL(mImages.get(0).get_data(),
								1), mImage1,
						MyApplication.options_common_450_xiangce);
			}

		} else if (mImages.size() == 2) {
			mImageLayout.setVisibility(View.VISIBLE);
			mImage1.setVisibility(View.VISIBLE);
			mImage2.setVisibility(View.VISIBLE);
			mImage3.setVisibility(View.GONE);

			if (mImages.get(0).getThumbnails() != null) {
				ImageLoader.getInstance().displayImage(
						MyApplication.getLocalFileForUIL(mImages.get(0).getThumbnails().getData(),
								1), mImage1,
						MyApplication.options_common_450_xiangce);
			} else {
				ImageLoader.getInstance().displayImage(
						MyApplication.getLocalFileForUIL(mImages.get(0).get_data(),
								1), mImage1,
						MyApplication.options_common_450_xiangce);
			}

			if (mImages.get(1).getThumbnails() != null) {
				ImageLoader.getInstance().displayImage(
						MyApplication.getLocalFileForUIL(mImages.get(1).getThumbnails().getData(),
								1), mImage2,
						MyApplication.options_common_450_xiangce);
			} else {
				ImageLoader.getInstance().displayImage(
						MyApplication.getLocalFileForUIL(mImages.get(1).get_data(),
								1), mImage2,
						MyApplication.options_common_450_xiangce);
			}

		} else if (mImages.size() == 3) {
			mImageLayout.setVisibility(View.VISIBLE);
			mImage1.setVisibility(View.VISIBLE);
			mImage2.setVisibility(View.VISIBLE);
			mImage3.setVisibility(View.VISIBLE);

			if (mImages.get(0).getThumbnails() != null) {
				ImageLoader.getInstance().displayImage(
						MyApplication.getLocalFileForUIL(mImages.get(0).getThumbnails().getData(),
								1), mImage1,
						MyApplication.options_common_450_xiangce);
			} else {
				ImageLoader.getInstance().displayImage(
						MyApplication.getLocalFileForUIL(mImages.get(0).get_data(),
								1), mImage1,
						MyApplication.options_common_450_xiangce);
			}

			if (mImages.get(1).getThumbnails() != null) {
				ImageLoader.getInstance().displayImage(
						MyApplication.getLocalFileForUIL(mImages.get(1).getThumbnails().getData(),
								1), mImage2,
						MyApplication.options_common_450_xiangce);
			} else {
				ImageLoader.getInstance().displayImage(
						MyApplication.getLocalFileForUIL(mImages.get(1).get_data(),
								1), mImage2,
						MyApplication.options_common_450_xiangce);
			}

			if (mImages.get(2).getThumbnails() != null) {
				ImageLoader.getInstance().displayImage(
						MyApplication.getLocalFileForUIL(mImages.get(2).getThumbnails().getData(),
								1), mImage3,
						MyApplication.options_common_450_xiangce);
			} else {
				ImageLoader.getInstance().displayImage(
						MyApplication.getLocalFileForUIL(mImages.get(2).get_data(),
								1), mImage3,
						MyApplication.options_common_450_xiangce);
			}
		}
		mImage1.setOnClickListener(showAlbumListener);
		mImage2.setOnClickListener(showAlbumListener);
		mImage3.setOnClickListener(showAlbumListener);
	}

	/** 参数设置 */
	public void setParam() {
		mIat.setParameter("language", "zh_cn");
		mIat.setParameter("accent", "accent");
		mIat.setParameter("domain", "iat");
		// vad_bos and vad_eos are silence timeouts in milliseconds: 4000 ms with no speech at the
		// start, or 1000 ms of silence after speech, ends the session. The polling thread then
		// restarts it.
		mIat.setParameter("vad_bos", "4000");
		mIat.setParameter("vad_eos", "1000");
		mIat.setParameter("asr_ptt", "1");

		// The recording file is created if it is missing; a failure to create it is only printed,
		// and the path is still set.
		File file = new File("/sdcard/iflytek/wavaudio.pcm");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		mIat.setParameter("asr_audio_path",
				"/sdcard/iflytek/wavaudio.pcm");
	}

	// 监听器，得到识别的文字，并填入edittext框
	private RecognizerListener recognizerListener = new RecognizerListener() {
		@Override
		public void onVolumeChanged(int volume) {
			// 音量大小
			BitmapFactory.decodeResource(mContext
					.getResources(), R.drawable.mic);
			// Maps volume to a scale: volume 0 gives 1.0, 15 gives 0.5 and 30 gives 0.
			mSpeechPopDialog.setBitmapShow((30 - volume) / 30f);
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Each result chunk is parsed and appended, and the cursor moves to the end so the
			// next chunk follows it.
			String text = JsonParser.parseIatResult(results.getResultString());
			mEdtComment.append(text);
			mEdtComment.setSelection(mEdtComment.length());
		}

		@Override
		public void onEndOfSpeech() {
			UtilLog.log("feixun", "onEndOfSpeech:");
		}

		@Override
		public void onBeginOfSpeech() {
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入

		}

		@Override
		public void onError(SpeechError error) {
			// Errors are only logged. With isRecording still set, the polling thread sees the
			// recognizer is not listening and starts it again.
			UtilLog.log("feixun", "onError:" + error.getMessage());
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
			UtilLog.log("feixun", "onEvent:" + eventType);
		}
	};
	
}
