/*
 * Screen where a consultant writes a text reply to one consultation question, picked by the
 * questionid extra, and attaches images. Text comes from typing, from an emoji grid that inserts
 * image spans, from a quick-reply list, or from speech dictation whose results are appended as
 * they arrive. Sending posts the reply on a background SaveThread. On success the new reply's id
 * is kept in linked_id, and mHandler, which runs on the main thread, starts SaveImgThread to
 * upload the images not yet sent, counting each success in mUploadedNumber. When every image is
 * up, the screen finishes with RESULT_OK, an isUpdate flag and the chosen expert type.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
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
import com.selbelix.info.InfoGuWenReply;
import com.selbelix.info.InfoImages;
import com.selbelix.info.MySlidingBean;
import com.selbelix.net.NetGuWen;
import com.selbelix.speech.JsonParser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GuWenSelfTalkActivity extends BaseActivity implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = PiazzaKnowUploadActivity.class.getSimpleName();
	private InputMethodManager mInputManager;

	/**
	 * Outer-activity reference that the anonymous listeners and inner runnables use as their
	 * Context.
	 */
	private BaseActivity mActivity = this;
	Intent mIntent;

	/** 表情 */
	private int[] mFaceId;
	/**
	 * Parallel to mFaceId: entry i names the emoji whose drawable is mFaceId[i]. Both arrays are
	 * taken from Constant in initVars.
	 */
	private String[] mFaceStr;
	private PiazzaFlowShowCommentGridAdapter mAdpFace;
	/** 快捷回复 */
	private GuWenQuickReplyAdapter<String> mAdapterQuick;
	/** 评论 */
	private EditText mEdtComment;
	/** 按钮:表情 ,图片，语音 */
	private ImageButton mBtnFace, mBtnImg, mBtnVoice;

	/**
	 * Set to true only just before the screen finishes with RESULT_OK, and passed back as the
	 * isUpdate extra.
	 */
	private boolean mUpdate;
	/** 回答完成 */
	private Button mBtnRight; 
	
	/**
	 * Number of images in mImages already uploaded for the saved reply. SaveImgThread resumes from
	 * this index, and only the handler's case 6 increases it.
	 */
	int mUploadedNumber;
	LinearLayout mImageLayout;
	/**
	 * Thumbnail slots. updateImages fills slot i from mImages entry i and hides the rest, so a
	 * slot's index matches the id extra the viewer is opened with.
	 */
	private int[] imageviewIds = { R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6 };
	private ImageView[] imageviews = new ImageView[6];
	// 存放专家回复后，我的客户显示图片的列表
	ArrayList<InfoImages> mImages;

	/** 快捷回复 */
	private String[] mDataQuick;
	private LinearLayout mLinFace, mLinQuick;
	private GridView mGrdFace;
	private ListView mLstQuick;
	private MyDialog mDlg;
	MyDialog lvDialog;
	List<MySlidingBean> mDataStyle;
	private PizzaSlidingLvAdapter mAdapterStyle;

	// 专家类型，由选择对话框设置
	int mTypeExp;

	private TextView mTxtTitle;
	private Button mImgLeft;
	String mExpTitle;
	
	
	
	/**
	 * Defaults to -1 when the launching intent has no questionid extra, and is sent as the reply's
	 * question id.
	 */
	private int questionid ; //被回复的咨询id
	/**
	 * Null until SaveThread gets a successful save. It then holds the new reply's id, or 0 if none
	 * came back. A positive value makes later sends skip the reply save and go straight to image
	 * upload.
	 */
	private Integer linked_id ; //跟 questionid 绑定的ID
	private SpeechRecognizer mIat;// 语音听写对象
	/**
	 * Volatile because the main thread writes it and the polling thread started in onClick reads
	 * it.
	 */
	private volatile boolean isRecording = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_up_in, R.anim.activity_stop);
		// initVars runs first because initComponent reads the face arrays and the input manager
		// that it sets.
		initVars();
		initComponent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag before cancelling lets the polling thread leave its loop instead of
		// restarting the recognizer.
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
		mActivity = this;
		mUpdate = false;
		mUploadedNumber = 0;
		mFaceId = Constant.faceIds;
		mFaceStr = Constant.faceStr;
		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mImages = new ArrayList<InfoImages>();
		mTypeExp = 0;
		
		// The default of -1 stands for a missing questionid extra.
		questionid = getIntent().getIntExtra("questionid", -1);
		
		// The recognizer is created once here and reused for every dictation session. onDestroy
		// cancels and destroys it.
		mIat = SpeechRecognizer.createRecognizer(this, null);
	}

	@Override
	public void initComponent() {
		// The layout must be set before initTitle and the findViewById calls below can find their
		// views.
		setContentView(R.layout.activity_gunwen_self_service_consulting);

		initTitle();

		mEdtComment = (EditText) findViewById(R.id.ev_conment);
		mEdtComment.setHint(R.string.hint_guwen_service_quest_edt);
		mEdtComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 开启软键盘编辑时 隐藏表情区域和快捷回复区
					if (mLinFace.isShown()) {
						mBtnFace.setBackgroundResource(R.drawable.selector_guwen_self_reply_face);
						mLinFace.setVisibility(View.GONE);
					}
					if (mLinQuick.isShown()) {
						mBtnVoice.setBackgroundResource(R.drawable.selector_guwen_self_reply_quick);
						mLinQuick.setVisibility(View.GONE);
					}
				}
			}
		});

		mBtnFace = (ImageButton) findViewById(R.id.btn_face);
		mBtnFace.setOnClickListener(this);

		// 选择图片
		mBtnImg = (ImageButton) findViewById(R.id.btn_choose);
		mBtnImg.setOnClickListener(this);

		// 语音
		mBtnVoice = (ImageButton) findViewById(R.id.btn_voice);
		mBtnVoice.setOnClickListener(this);

		// 加载表情布局
		mLinFace = (LinearLayout) findViewById(R.id.lin_face);
		// 加载快捷回复布局
		mLinQuick = (LinearLayout) findViewById(R.id.lin_quick);

		mGrdFace = (GridView) findViewById(R.id.grd_face);
		// The grid shows the drawables of mFaceId, so a tapped position indexes both mFaceId and
		// mFaceStr.
		mAdpFace = new PiazzaFlowShowCommentGridAdapter(mActivity);
		mAdpFace.setList(mFaceId);
		mGrdFace.setAdapter(mAdpFace);
		mGrdFace.setOnItemClickListener(this);

		mLstQuick = (ListView) findViewById(R.id.lst_quick);
		// Quick-reply texts come from a string-array resource, and onItemClick appends
		// mDataQuick[position] as it stands.
		mDataQuick = getResources().getStringArray(R.array.quick_reply);
		mAdapterQuick = new GuWenQuickReplyAdapter<String>(this, mDataQuick);
		mLstQuick.setAdapter(mAdapterQuick);
		mLstQuick.setOnItemClickListener(this);

		mImageLayout = (LinearLayout) findViewById(R.id.ivlist);
		// Kept hidden until updateImages has at least one image to show.
		mImageLayout.setVisibility(View.GONE);
		for (int i = 0; i < imageviews.length; i++) {
			imageviews[i] = (ImageView) findViewById(imageviewIds[i]);
		}

		// Expert-type picker. Its rows follow the mDataStyle order below, and each row maps to a
		// type code: row 0 gives 1, row 1 gives 3 and row 2 gives 2.
		lvDialog = new MyDialog(mActivity, R.style.Dialog_pop);
		lvDialog.setOnItemclick(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				lvDialog.dismiss();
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
		mAdapterStyle = new PizzaSlidingLvAdapter(mDataStyle, mActivity);
		lvDialog.setContentView(lvDialog.setLvLayout(mActivity, mAdapterStyle));
	}

	private void initTitle() {

		// 标题
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_guwenself_mycustomer_dapei_talk_title_tile);
		mTxtTitle.setVisibility(View.VISIBLE);
		// 左标题
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);

		// 右标题
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setText(R.string.btn_guwen_service_quest_title_rightbtn);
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
		
		case R.id.btn_face:
			// Toggles the emoji panel. A shown panel slides out and its button is deselected.
			// Otherwise the keyboard is dismissed, the panel slides in, and the voice button is
			// deselected.
			if (mLinFace.isShown()) {
				mLinFace.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.emotion_out));
				mLinFace.setVisibility(View.GONE);
				mBtnFace.setSelected(false);
			} else {
				mEdtComment.requestFocus();
				mEdtComment.clearFocus(); // 隐藏软键盘
				mLinFace.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.emotion_in));
				mLinFace.setVisibility(View.VISIBLE);
				mInputManager.hideSoftInputFromWindow(mEdtComment.getWindowToken(), 0);
				mBtnFace.setSelected(true);
				mBtnVoice.setSelected(false);
			}
			break;
		case R.id.btn_choose:// 选择图片
			// The picker opens only while fewer than three images are attached. It receives the
			// current count as obj, and its result returns under request code 18, where the list
			// it sends back is appended.
			if (mImages.size() < 3) {
				mIntent = new Intent();
				mIntent.setClass(mActivity, MyCloth6UploadActivity.class);
				mIntent.putExtra("obj", mImages.size());
				mIntent.putExtra("bool", false);
				startActivityForResult(mIntent, 18);
			} else {
				Toast.makeText(mActivity, R.string.myclothmultiupload_msg_tomore3, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_voice:
			// 语音
			setParam();
			// The polling thread below runs only while this flag is true; the dialog's finish
			// button or onDestroy clears it.
			isRecording = true;
			// setParam runs before listening starts, so each session uses the language, timeout
			// and audio-path settings.
			mIat.startListening(recognizerListener);

			
			// 录音期间循环重启听写
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Every 100 ms a session that has ended is started again, so
					// dictation keeps going past the SDK's own end-of-speech timeout until the
					// user taps finish.
					while (isRecording){
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (!isRecording) {
							break;
						}
						if (!mIat.isListening()){
							mIat.startListening(recognizerListener);
						}
					}
				}
			}).start();
			
			// A new pop-up is made for each dictation, and recognizerListener's volume callback
			// drives its level display.
			mSpeechPopDialog = new SpeechPopDialog(mActivity);
			mSpeechPopDialog.setSpeechFinishiClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					isRecording = false;
					UtilLog.log("speech", "isRecording = "+isRecording);
					// 结束语音
					mIat.stopListening(); 
				}
			});
			// The pop-up is anchored on the face button.
			mSpeechPopDialog.showPopUp(mBtnFace);

			break;
		case R.id.frame_title_img_left:
			finish();
			break;
		case R.id.frame_title_img_right:
			String msg = mEdtComment.getText().toString();
			// Empty text is refused, and the network is checked before the save thread starts.
			// Once the reply is saved, sending again uploads only the images not yet up.
			if (msg != null && !msg.equals("")) {
				if (UtilNet.isNetAvailable(this)) {
					showProgress(getString(R.string.progressdialog_msg_savedata));
					// Example: with three images, one uploaded and then a failure, linked_id stays
					// positive. Tapping send again posts message 1, and SaveImgThread starts from
					// index 1.
					if (linked_id != null && linked_id > 0) {
						mHandler.sendEmptyMessage(1);
					} else {
						new Thread(new SaveThread(msg)).start();
					}
				} else {
					Toast.makeText(mActivity, getResources().getString(R.string.handler_msg_net_fail), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(mActivity, getResources().getString(R.string.txt_null), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SpannableString spannableString;
		switch (parent.getId()) {
		case R.id.grd_face: // 表情

			// 在光标处追加表情
			spannableString = new SpannableString("~@" + mFaceStr[position] + "=~");
			// The span covers the whole ~@name=~ token, so the text keeps the token while the view
			// draws the emoji bitmap. For example, a name of length 2 gives a 6-character span.
			spannableString.setSpan(
					new ImageSpan(BitmapFactory.decodeResource(getResources(), mFaceId[position]), ImageSpan.ALIGN_BASELINE),
					0, ("~@" + mFaceStr[position] + "=~").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mEdtComment.append(spannableString);

			mBtnFace.setBackgroundResource(R.drawable.selector_guwen_self_reply_face);

			mLinFace.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.emotion_out));
			mLinFace.setVisibility(View.GONE);
			break;
		case R.id.lst_quick: // 快捷回复
			// The quick-reply text is appended at the end of the field, not at the cursor.
			mEdtComment.append(mDataQuick[position]);

			mBtnVoice.setBackgroundResource(R.drawable.selector_guwen_self_reply_quick);
			mLinQuick.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.emotion_out));
			mLinQuick.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Offers camera or gallery. Each choice dismisses and drops the dialog before launching, and
	 * the camera path's file location is stored in mStrPicPath.
	 */
	private void showDialogImgChoose() {

		mDlg = new MyDialog(mActivity);
		mDlg.setOnCameraClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDlg != null && mDlg.isShowing()) {
					mDlg.dismiss();
				}
				mDlg = null;

				mStrPicPath = UtilImage.callCamera(mActivity);
			}
		});
		mDlg.setOnLocalClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDlg != null && mDlg.isShowing()) {
					mDlg.dismiss();
				}
				mDlg = null;

				UtilImage.callLocal(mActivity);
			}
		});
		mDlg.setContentView(mDlg.setCameraLayout(mActivity, mActivity));
		mDlg.showDialog(0, 0, false);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 18 appends the picker's list, 12 replaces the whole list with the one the viewer
		// returns, and 19 appends an @name mention. Other codes and non-OK results are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == 18) {// 咨询：选择图片
				ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data.getExtras().getSerializable("list");
				mImages.addAll(temp);
				updateImages();
			} else if (requestCode == 19) {// 选择好友，@好友

				String temp = data.getStringExtra("name");
				mEdtComment.append("@" + temp + "  ");

			} else if (requestCode == 12) {// 查看图片
				@SuppressWarnings("unchecked")
				ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data.getExtras().getSerializable("list");
				mImages.clear();
				mImages.addAll(temp);
				updateImages();
			}
		}

	}

	/**
	 * Slot i shows the image's thumbnail data path when the image has one, and its full file
	 * otherwise. For example, with 2 images slots 0 and 1 show and slots 2 to 5 are hidden; with
	 * none, the whole row is hidden.
	 */
	public void updateImages() {
		if (mImages.size() != 0) {
			mImageLayout.setVisibility(View.VISIBLE);
			int i;
			for (i = 0; i < mImages.size(); i++) {
				imageviews[i].setVisibility(View.VISIBLE);
				if (mImages.get(i).getThumbnails() != null) {

					ImageLoader.getInstance().displayImage(
							MyApplication.getLocalFileForUIL(mImages.get(i).getThumbnails().getData(), 1),
							imageviews[i], MyApplication.options_common_450_xiangce);

				} else {

					ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(i).get_data(), 1),
							imageviews[i], MyApplication.options_common_450_xiangce);

				}
				imageviews[i].setOnClickListener(showAlbumListener);
			}
			for (i = mImages.size(); i < imageviews.length; i++) {
				imageviews[i].setVisibility(View.GONE);
			}
		} else {
			mImageLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Maps the tapped slot to its index, from iv_1 giving 0 to iv_6 giving 5, and opens the viewer
	 * on the full list with type 1. The list the viewer returns comes back under request 12.
	 */
	View.OnClickListener showAlbumListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mActivity, ImageShowViewPagerActivity.class);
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

			case R.id.iv_4:
				intent.putExtra("id", 3);
				break;
			case R.id.iv_5:
				intent.putExtra("id", 4);
				break;
			case R.id.iv_6:
				intent.putExtra("id", 5);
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

	
	/**
	 * 听写监听器。
	 */
	private RecognizerListener	recognizerListener	= new RecognizerListener() {

														@Override
														public void onBeginOfSpeech() {
															// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
														}

														@Override
														public void onError(SpeechError error) {
															// Tips：
															// 错误码：10118(您没有说话)，可能是录音机权限被禁，需要提示用户打开应用的录音权限。
															// 如果使用本地功能（语音+）需要提示用户开启语音+的录音权限。
															UtilLog.log("feixun", "onError:"+error.getMessage());
														}

														@Override
														public void onEndOfSpeech() {
															// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
															UtilLog.log("feixun", "onEndOfSpeech:"); 
														}

														@Override
														public void onResult(RecognizerResult results, boolean isLast) {
															// Each result is parsed from the SDK's JSON and
															// appended, then the cursor moves to the end.
															// Because the polling thread restarts sessions, text
															// from consecutive sessions accumulates in the
															// field.
															String text = JsonParser.parseIatResult(results.getResultString());

															mEdtComment.append(text);
															mEdtComment.setSelection(mEdtComment.length());
 
														}

														@Override
														public void onVolumeChanged(int volume) {
															Bitmap defaultPic = BitmapFactory.decodeResource(mActivity.getResources(),
																	R.drawable.mic);
															// The level is (30 - volume) / 30: volume 0 gives
															// 1.0, volume 15 gives 0.5 and volume 30 gives 0.
															mSpeechPopDialog.setBitmapShow(((float) (30 - volume)) / 30);
														}

														@Override
														public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
															UtilLog.log("feixun", "onEvent:"+eventType); 
														}
													};

	/**
	 * VAD_BOS ends a session after 4000 ms of silence before speech, and VAD_EOS after 1000 ms of
	 * silence once speech stops. The polling loop in onClick restarts sessions that end this way
	 * while recording.
	 */
	public void setParam() {
		
		// 设置语言
		mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		// 设置语言区域
		mIat.setParameter(SpeechConstant.ACCENT, "accent");
		mIat.setParameter(SpeechConstant.DOMAIN, "iat"); 
		// 设置静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
		// 设置后端点静音超时时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter(SpeechConstant.VAD_EOS, "1000");

		mIat.setParameter(SpeechConstant.ASR_PTT, "1");
		// The audio file is created if it is absent before its path is handed to the recognizer. A
		// failed create only prints the stack trace.
		File file = new File("/sdcard/iflytek/wavaudio.pcm");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, "/sdcard/iflytek/wavaudio.pcm");
	}

	/**
	 * Posts the reply text as type 1 for questionid and reports to mHandler. It sends 1 on success
	 * with a positive id, 2 with an error text otherwise, and 4 when the network is down at run
	 * time.
	 */
	private class SaveThread implements Runnable {
		
		private String msg;
		public SaveThread(String msg){
			this.msg = msg;
		}
		

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mActivity)) {
				InfoGuWenReply  mInfoGuWenReply =new InfoGuWenReply();
				mInfoGuWenReply.setConsultant_question_id(questionid);
				mInfoGuWenReply.setReply_content(msg);
				mInfoGuWenReply.setReply_type(1);
			
				Object[] arrays = NetGuWen.addReply(mInfoGuWenReply); 

				// Result layout: [0] is an Integer status (0 means success), [2] the error
				// message, [3] the new reply's Integer id. Images can only be attached when that
				// id is positive; otherwise an error message is posted.
				if (arrays != null && arrays[0] != null && ((Integer) arrays[0]).intValue() == 0 ) {
					
					// A missing id becomes 0, so the positive check below sends it down the
					// error-message path.
					linked_id = (Integer) arrays[3];
					if (linked_id == null) {
						linked_id = 0;
					}
					if(linked_id > 0){						
						Message message = new Message();
						message.what = 1;
						mHandler.sendMessage(message);
					} else {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = mActivity.getResources().getString(R.string.handler_msg_net_fail2);
						mHandler.sendMessage(msg);
					}
					

				}else if(arrays != null && arrays[2] != null){		
					UtilLog.log(TAG, arrays[2].toString());
					
					Message msg = new Message();
					msg.what = 2;
					msg.obj = arrays[2];
					mHandler.sendMessage(msg);
				}  
				else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = mActivity.getResources().getString(R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}

	}
	
	private class SaveImgThread implements Runnable {
		int id;

		public SaveImgThread(int id) {
			this.id = id;
		}

		@Override
		public void run() {
			// Starting at mUploadedNumber skips images already uploaded. With 3 images and
			// mUploadedNumber 1, it uploads indices 1 and 2 with order numbers 2 and 3.
			for (int i = mUploadedNumber; i < mImages.size(); i++) {
				// Images upload one by one with a 1-based order number and linked_id, which ties
				// them to the reply just saved. Each image posts 6 on success; the first failure
				// posts 2 and stops the loop, and the rest go up when the user sends again.
				Object[] arrays = NetGuWen.addImage(mImages.get(i).get_data(), i + 1 , 2, linked_id);
				if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
					mHandler.sendEmptyMessage(6);
				} else {
					Message msg = new Message();
					Bundle data = new Bundle();

					// The error text is the server message at index 2 when a result came back, and
					// a generic network-failure text when none did.
					if (arrays != null)
						data.putString("error", (String) arrays[2]);
					else
						data.putString("error", mActivity.getResources().getString(R.string.handler_msg_net_fail2));
					msg.what = 2;
					msg.setData(data);
					mHandler.sendMessage(msg);
					break;
				}
			}

		}
	}

	private SpeechPopDialog mSpeechPopDialog;

	/**
	 * Runs on the main thread. It first dismisses any progress dialog, which ends the wait shown
	 * before the work began, and any path that continues calls showProgress again.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			Bundle data = msg.getData();
			switch (msg.what) {
			case 1: // 回复添加成功，继续上传图片
				int id = msg.arg1;
				// With no images left to upload the send is complete, so the screen returns at
				// once.
				if(mImages.size() <= mUploadedNumber){
					Intent intent = new Intent();
					mUpdate = true;
					intent.putExtra("isUpdate", mUpdate);
					intent.putExtra("type", mTypeExp);
					setResult(RESULT_OK, intent);
					GuWenSelfTalkActivity.this.finish();
				}else{
					showProgress(getString(R.string.progressdialog_msg_savedata));
					new Thread(new SaveImgThread(id)).start();
				}
				break;
			case 2:
				// obj carries SaveThread's error text, and the data bundle carries SaveImgThread's
				// error under the error key.
				if (msg.obj != null)
					Toast.makeText(mActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				else if (data != null)
					Toast.makeText(mActivity, data.getString("error"), Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(mActivity, R.string.oper_fail, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(mActivity, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();

				break;

			case 6:
				// Only successful uploads are counted. After a failure the screen stays open and
				// shows the error toast until a send again uploads the rest.
				mUploadedNumber++;
				// Example: with 3 images, three messages of type 6 take mUploadedNumber from 0 to
				// 3. The third finishes with RESULT_OK, and each earlier one shows progress again
				// for the next upload.
				if (mUploadedNumber == mImages.size()) {
					Intent intent = new Intent();
					mUpdate = true;
					intent.putExtra("isUpdate", mUpdate);
					intent.putExtra("type", mTypeExp);
					setResult(RESULT_OK, intent);
					GuWenSelfTalkActivity.this.finish();
				} else {
					showProgress(getString(R.string.progressdialog_msg_savedata));
				}
				break;
			}
		};
	};
}
