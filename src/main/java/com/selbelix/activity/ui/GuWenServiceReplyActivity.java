/*
 * Lets the user write a reply to a consultant question, given by the "question_id" extra, and
 * submit it with optional images. Text can be typed, built from emoji tokens or dictated through
 * an iFlytek SpeechRecognizer, which a polling thread keeps restarting until the user stops it.
 * Sending runs NetGuWen.addReply on a worker thread, which stores the returned linked_id and posts
 * message 1 to mHandler. The handler then starts SaveImgThread, which uploads images from index
 * mUploadedNumber upward and posts one message per image. When the count reaches mImages.size(),
 * the activity returns RESULT_OK and closes, so the threads and handler share mImages,
 * mUploadedNumber and linked_id.
 */
package com.selbelix.activity.ui;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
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
import com.selbelix.util.UtilWMYC;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 咨询回复
 */
public class GuWenServiceReplyActivity extends BaseActivity implements BaseInterface, View.OnClickListener,AdapterView.OnItemClickListener{

	private static final String TAG 	= GuWenServiceReplyActivity.class.getSimpleName();
	private Context _context;
	
	private TextView mTxtTitle;
	private Button mImgLeft,mBtnRight;
	
	private InfoGuWenReply mInfoGuWenReply;

	/**
	 * Set true only just before a successful result is returned, then sent back as "isUpdate" so
	 * the calling screen knows a reply was saved.
	 */
	private boolean mUpdate;// 是否更新
	
	/** 表情面板 **/
	private LinearLayout mLinFace;
	/** 表情 **/
	private GridView mGrdFace;
	private PiazzaFlowShowCommentGridAdapter mAdpFace;
	/** 表情所需数据 **/
	private int[] 				mFaceId;
	private String[]			mFaceStr;
	
	/** 按钮 **/
	private Button mBtnFace,mBtnImg;
	
	LinearLayout mImageLayout;
	ArrayList<InfoImages>	mImages;
	/**
	 * Index-aligned with imageViews: slot i is looked up with imageviewIds[i] in initComponent,
	 * and updateImages fills slot i with mImages.get(i).
	 */
	private int[] imageviewIds = {R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6};
	private ImageView[] imageViews = new ImageView[6];

	private EditText mEdtComment;

	private InputMethodManager mInputManager;
	MyDialog lvDialog;
	List<MySlidingBean> mDataStyle;
	private PizzaSlidingLvAdapter mAdapterStyle;

	Intent mIntent;
	
	/** 类型，返回至列表界面使用 **/
	int mTypeExp;	
	private MyDialog mDlg;
	
	/**
	 * Volatile because the UI thread writes it (voice button, finish button, onDestroy) and the
	 * polling thread started in onClick reads it on every pass.
	 */
	private volatile boolean isRecording = false; //是否在录音。
	private Button mBtnVoice;
	
	/**
	 * Count of images, taken in list order, already attached to the saved reply; it is the start
	 * index for SaveImgThread and is only incremented on the main thread when message 6 arrives.
	 */
	int mUploadedNumber; // 已上传的照片
	
	/** 语音 */
	String mExpTitle;
	private SpeechRecognizer mIat;
	private SpeechPopDialog mSpeechPopDialog;

	/**
	 * Null until addReply succeeds; it then holds element 3 of the response and is passed with
	 * every image upload. Once it is set, the send button skips saving the text again.
	 */
	private Integer linked_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_up_in, R.anim.activity_stop);

		// initVars must run first, because initComponent hands mFaceId to the emoji adapter and
		// the listeners it registers use the fields created there.
		initVars();
		initComponent();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止录音
		isRecording = false;
		// Clearing isRecording ends the polling loop, and cancel and destroy release the
		// recognizer created in initVars.
		mIat.cancel();
		mIat.destroy();
	}
	@Override
	protected void onPause(){
		super.onPause();
		overridePendingTransition(R.anim.activity_stop, R.anim.activity_down_in);
	}
	@Override
	public void initVars() {
		_context 		= this;

		mUpdate= false;
		mUploadedNumber = 0;
		mFaceId 	= Constant.faceIds;
		mFaceStr 	= Constant.faceStr;
		mInputManager 	= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		mImages = new ArrayList<InfoImages>();
		mTypeExp = 0;
		
		mInfoGuWenReply = new InfoGuWenReply();
		// The extra falls back to -1 when the caller did not pass "question_id".
		mInfoGuWenReply.setConsultant_question_id(getIntent().getIntExtra("question_id", -1));

		mIat = SpeechRecognizer.createRecognizer(this, null);
	}
	
	@Override
	public void initComponent() {
		setContentView(R.layout.activity_gunwen_service_consulting);
		initTitle();
		
		mEdtComment = (EditText) findViewById(R.id.ev_conment);
		mEdtComment.setHint(R.string.hint_guwen_service_quest_edt);
		// Focusing the text field closes the emoji panel and resets the face button, so the
		// keyboard and the panel are not shown together; mLinFace is assigned below, which works
		// because the listener only runs after initComponent returns.
		mEdtComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					if (mLinFace.isShown()) {
						mBtnFace.setBackgroundResource(R.drawable.btn_txt_face_normal);
						mLinFace.setVisibility(View.GONE);
					}
				}
			}
		});
		
		mBtnFace = (Button) findViewById(R.id.btn_face);
		mBtnFace.setOnClickListener(this);
		mBtnImg = (Button) findViewById(R.id.btn_choose);
		mBtnImg.setOnClickListener(this);
		mBtnVoice = (Button) findViewById(R.id.btn_voice);
		mBtnVoice.setOnClickListener(this);

		mLinFace = (LinearLayout) findViewById(R.id.lin_face);
		mGrdFace = (GridView) findViewById(R.id.grd_face);
		mAdpFace = new PiazzaFlowShowCommentGridAdapter(_context);
		mAdpFace.setList(mFaceId);
		mGrdFace.setAdapter(mAdpFace);
		mGrdFace.setOnItemClickListener(this);
		
		mImageLayout = (LinearLayout) findViewById(R.id.ivlist);
		mImageLayout.setVisibility(View.GONE);
		
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i] = (ImageView) findViewById(imageviewIds[i]);
		}
	
				
		lvDialog = new MyDialog(_context, R.style.Dialog_pop);
		// Dialog positions map to mTypeExp as 0→1, 1→3, 2→2; the value goes back to the calling
		// list as "type".
		lvDialog.setOnItemclick(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
		// Entry order here fixes the positions that the item listener above translates.
		mDataStyle = new ArrayList<MySlidingBean>();
		mDataStyle.add(new MySlidingBean(false,getString(R.string.piazza_know_radio_dapei)));
		mDataStyle.add(new MySlidingBean(false,getString(R.string.piazza_know_radio_suxing)));
		mDataStyle.add(new MySlidingBean(false,getString(R.string.piazza_know_radio_meifa)));
		mAdapterStyle = new PizzaSlidingLvAdapter(mDataStyle, _context);
		lvDialog.setContentView(lvDialog.setLvLayout(_context, mAdapterStyle));
	}
	
	private void initTitle(){
		mTxtTitle 		= (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_guwen_service_reply_title);
		mTxtTitle.setVisibility(View.VISIBLE);

		mImgLeft 	= (Button) findViewById(R.id.frame_title_img_left);
		// 监听事件
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight 	= (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setText(R.string.btn_guwen_service_reply_title_rightbtn);
		// 监听事件
		mBtnRight.setOnClickListener(this);
		mBtnRight.setVisibility(View.VISIBLE);
		
		
	}
	
	/**
	 * Only shows the progress dialog; nothing is loaded here.
	 */
	@Override
	public void loadData() {
		showProgress(getString(R.string.progressdialog_msg_savedata));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_face://表情
			// 表情面板显示时隐藏，否则显示
			if (mLinFace.isShown()) {
				v.setBackgroundResource(R.drawable.btn_txt_face_normal);
				mLinFace.startAnimation(AnimationUtils.loadAnimation(_context, R.anim.emotion_out));
				mLinFace.setVisibility(View.GONE);
			} else {
				mEdtComment.requestFocus();
				mEdtComment.clearFocus();
				v.setBackgroundResource(R.drawable.btn_txt_face_pressed);
				mLinFace.startAnimation(AnimationUtils.loadAnimation(_context, R.anim.emotion_in));
				mLinFace.setVisibility(View.VISIBLE);
				// 隐藏键盘
				mInputManager.hideSoftInputFromWindow(mEdtComment.getWindowToken(), 0);
			}
			break;
		case R.id.frame_title_img_left:
			finish();
			break;
		case R.id.frame_title_img_right:
			// The reply is accepted only when it is non-empty and at least
			// UtilWMYC.quetsion_content_count_limit characters long; otherwise a toast is shown
			// and nothing is sent.
			String msg = mEdtComment.getText().toString();
			mInfoGuWenReply.setReply_content(msg);
			if(GunWenMainActivity.is_consultant==1){
				mInfoGuWenReply.setReply_type(1);
			}else{
				mInfoGuWenReply.setReply_type(1);
			}
			if ((msg != null) && !"".equals(msg) && msg.length()>=UtilWMYC.quetsion_content_count_limit) {
				if (UtilNet.isNetAvailable(this)) {
					showProgress(getString(R.string.progressdialog_msg_savedata));
					
					// 上传数据. Once the reply is saved, sending again uploads only the images not yet up.
					if (linked_id != null) {
						// Message 1 goes straight to the handler's image step, which finishes at
						// once if every image is already up.
						mHandler.sendEmptyMessage(1);
					} else {
						new Thread(new SaveThread(msg)).start();
					}
				} else {
					Toast.makeText(_context, getResources().getString(R.string.handler_msg_net_fail),Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(_context, getResources().getString(R.string.txt_null), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_choose:
			// The picker opens only while fewer than 3 images are held; "obj" tells it how many
			// are already chosen, and its result comes back under request code 18.
			if (mImages.size()<3) {
				mIntent = new Intent();
				mIntent.setClass(_context, MyCloth6UploadActivity.class);
				mIntent.putExtra("obj", mImages.size());
				mIntent.putExtra("bool", false);
				
				startActivityForResult(mIntent, 18);
			} else
				Toast.makeText(_context, R.string.myclothmultiupload_msg_tomore6, Toast.LENGTH_SHORT).show();

			break;
			
		case R.id.btn_voice:
			// If dictation is already running, only the pop dialog is shown again, so a second
			// polling loop is never started.
			if (!isRecording) {
			setParam();
			isRecording = true; // 正在录音
			mIat.startListening(recognizerListener);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Polls every 100 ms and restarts listening whenever the recognizer has
					// stopped by itself. Dictation therefore runs across pauses until the finish
					// button or onDestroy clears isRecording.
					while (isRecording) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// mIat停止监听时重新开始录音
						if (!mIat.isListening()) {
							mIat.startListening(recognizerListener);
						}
					}
				}
			}).start();
			}
			// A new dialog is built on every press; its finish button clears isRecording, ending
			// the polling thread within about one 100 ms sleep, and stopListening ends the current
			// session.
			mSpeechPopDialog = new SpeechPopDialog(_context);
			mSpeechPopDialog.setSpeechFinishiClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isRecording = false; // 停止录音
					UtilLog.log("speech", "isRecording = " + isRecording);
					mIat.stopListening();
				}
			});
			mSpeechPopDialog.showPopUp(mBtnFace);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 添加表情
		SpannableString spannableString = new SpannableString("~@" +  mFaceStr[position] + "=~");
		spannableString.setSpan(new ImageSpan(BitmapFactory.decodeResource(getResources(), mFaceId[position]),	ImageSpan.ALIGN_BASELINE),0, ("~@" + mFaceStr[position] + "=~").length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mEdtComment.append(spannableString);
		
		mBtnFace.setBackgroundResource(R.drawable.btn_txt_face_normal);
		mLinFace.startAnimation(AnimationUtils.loadAnimation(_context, R.anim.emotion_out));
		mLinFace.setVisibility(View.GONE);
		
	}
	/**
	 * 提交保存接口
	 */
	private class SaveThread implements Runnable {
		private String msg;

		public SaveThread(String msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			Object[] arrays = NetGuWen.addReply(mInfoGuWenReply);
			
			if (arrays != null && ((Integer) arrays[0]).intValue() == 0) {
					// linked_id is written here before message 1 is sent, so the handler and
					// SaveImgThread see it set.
					linked_id = (Integer)arrays[3];
	            	Message message = new Message();
		            message.what = 1;
		            mHandler.sendMessage(message);
			} else if (arrays != null && arrays[2] != null) {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("error", (String) arrays[2]);
				msg.what = 2;
				msg.obj = (String) arrays[2];
				msg.setData(data);
				mHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Uploads images one at a time, from mUploadedNumber to the end of mImages, passing each local
	 * path, its 1-based position i + 1, the constant 2 and linked_id. Each success posts message
	 * 6; the first failure posts 2 or 4 and ends the loop, so later images are left for the next
	 * send.
	 */
	private class SaveImgThread implements Runnable {
		public SaveImgThread() {
		}

		@Override
		public void run() {
			for (int i = mUploadedNumber; i < mImages.size(); i++) {
				Object[] arrays = NetGuWen.addImage(mImages.get(i).get_data(), i + 1, 2, linked_id);
				
				// 请求失败，停止上传
				if (arrays == null) {
					// A null response stops the loop; the remaining images go up when the user sends
					// again.
					mHandler.sendEmptyMessage(4);
					break;
				}
				// 请求成功
				if (arrays[0] != null && ((Integer) arrays[0]).intValue() == 0) {
					// 上传成功一张图片
					mHandler.sendEmptyMessage(6);
				}
				// 请求成功 错误信息
				else if (arrays != null && arrays[2] != null) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = arrays[2];
					mHandler.sendMessage(msg);
					break;
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = _context.getResources().getString(R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
					break;
				}
			}
		}
	}
	
	/**
	 * Created on the main thread, so every case runs there; any showing _dialog is dismissed
	 * first, and cases that still have work re-show the progress dialog. Codes: 1 reply saved, 2
	 * error with optional text in obj, 4 no response, 6 one image uploaded.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(_dialog!=null&&_dialog.isShowing()){
				_dialog.dismiss();
			}
			msg.getData();

			switch(msg.what){
			case 1:
				// Example: with 3 images and none uploaded, the thread starts; after three 6
				// messages mUploadedNumber is 3 and the screen closes. If the second upload fails,
				// the count stays 1 and the next send restarts at index 1.
				if (mImages.size() > mUploadedNumber) {
					showProgress(getString(R.string.progressdialog_msg_savedata));
					new Thread(new SaveImgThread()).start();
				} else {
	            	// With no images left to upload the result is set and the screen closes.
	            	Intent intent = new Intent();
	            	mUpdate = true;
	            	intent.putExtra("isUpdate", mUpdate);
	            	intent.putExtra("type", mTypeExp);
	            	setResult(RESULT_OK, intent);
	            	finish();
				}
				break;
			case 2:
				if(msg.obj != null) {
					String msgStr = (String)msg.obj;
					Toast.makeText(_context, msgStr, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.hint_net_unstable, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			case 6:
				// Relies on SaveImgThread posting exactly one 6 per uploaded image, in order.
				mUploadedNumber++;
				if (mUploadedNumber == mImages.size()) {
					Intent intent = new Intent();
					mUpdate = true;
					intent.putExtra("isUpdate", mUpdate);
					intent.putExtra("type", mTypeExp);
					setResult(RESULT_OK, intent);
					finish();
				}
				else
					showProgress(getString(R.string.progressdialog_msg_savedata));
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Maps the tapped slot to index 0–5 and opens the viewer with the whole list; the list the
	 * viewer returns under request 12 replaces mImages.
	 */
	View.OnClickListener showAlbumListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(_context, ImageShowViewPagerActivity.class);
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
			intent.putExtra("type",1);
			startActivityForResult(intent,12);
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results count only on RESULT_OK: 18 appends newly picked images, 19 appends an "@name"
		// mention to the text, and 12 replaces the list.
		if (resultCode == RESULT_OK) {
			if (requestCode == 18) {
				@SuppressWarnings("unchecked")
				ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data.getExtras().getSerializable("list");
				mImages.addAll(temp);
				updateImages();
			} else if (requestCode == 19) {
				String temp = data.getStringExtra("name");
				mEdtComment.append("@" + temp+"  ");
			}else if (requestCode == 12) {
				@SuppressWarnings("unchecked")
				ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data.getExtras().getSerializable("list");
				// Cleared before addAll because the viewer returns the full edited list rather
				// than additions.
				mImages.clear();
				mImages.addAll(temp);
				updateImages();
			}
		}
	}
	
	/**
	 * Shows one ImageView per held image, preferring its thumbnail over the full file, and hides
	 * the remaining slots; mImages must hold no more than the 6 slots in imageViews.
	 */
	public void updateImages(){
		if (mImages.size()!=0) {
			mImageLayout.setVisibility(View.VISIBLE);
			int i;
			for(i = 0; i < mImages.size(); i++){
				imageViews[i].setVisibility(View.VISIBLE);
					// 拍照返回或相册返回
				if (mImages.get(i).getThumbnails() != null)
					ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(i).getThumbnails().getData(), 1), imageViews[i], MyApplication.options_common_450_xiangce);
				else
					ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(i).get_data(), 1), imageViews[i], MyApplication.options_common_450_xiangce);

				imageViews[i].setOnClickListener(showAlbumListener);
				
			}
			for (i = mImages.size(); i < imageViews.length; i++) {
				imageViews[i].setVisibility(View.GONE);
			}
		} else {
			mImageLayout.setVisibility(View.GONE);
		}
		
	}
	
	
	/**
	 * Called before each new dictation session started by the voice button; the recognizer also
	 * writes the captured audio to the file set as asr_audio_path, which is created first if it
	 * does not exist.
	 */
	public void setParam() {
		// 设置语言
		mIat.setParameter("language", "zh_cn");
		// 设置语言区域
		mIat.setParameter("accent", "accent");
		// 设置听写引擎
		mIat.setParameter("domain", "iat");
		
		// 设置语音前端点
		mIat.setParameter("vad_bos", "4000");
		// 设置语音后端点
		mIat.setParameter("vad_eos", "1000");
		// 设置标点符号
		mIat.setParameter("asr_ptt", "1");
		
		File file = new File("/sdcard/iflytek/wavaudio.pcm");
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mIat.setParameter("asr_audio_path", "/sdcard/iflytek/wavaudio.pcm");
	}
	
	private RecognizerListener recognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
		}

		@Override
		public void onEndOfSpeech() {
			UtilLog.log("feixun", "onEndOfSpeech:");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Each result is parsed from the recognizer's JSON and appended at the end of the
			// field, and the cursor is moved to the end so the next piece follows it.
			String text = JsonParser.parseIatResult(results.getResultString());
			mEdtComment.append(text);
			mEdtComment.setSelection(mEdtComment.length());
		}

		@Override
		public void onVolumeChanged(int volume) {
			BitmapFactory.decodeResource(_context.getResources(), R.drawable.mic);
			// Maps volume to a display scale of (30 - volume) / 30: volume 0 gives 1.0, 15 gives
			// 0.5 and 30 gives 0.0.
			mSpeechPopDialog.setBitmapShow((float)(30 - volume) / 30f);
		}

		@Override
		public void onError(SpeechError error) {
			UtilLog.log("feixun", "onError:"+error.getMessage());
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			UtilLog.log("feixun", "onEvent:"+eventType);
		}
	};
	
	/**
	 * Offers camera or local album; each choice dismisses the dialog and clears mDlg before
	 * handing off to UtilImage, and the camera path is kept in mStrPicPath.
	 */
	private void showDialogImgChoose() {
		mDlg = new MyDialog(_context);
		mDlg.setOnCameraClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mDlg!=null&&mDlg.isShowing()){
					mDlg.dismiss();
				}
				mDlg = null;
				mStrPicPath = UtilImage.callCamera(GuWenServiceReplyActivity.this);
			}
		});
		mDlg.setOnLocalClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mDlg!=null&&mDlg.isShowing()){
					mDlg.dismiss();
				}
				mDlg = null;
				UtilImage.callLocal(GuWenServiceReplyActivity.this);
			}
		});
		mDlg.setContentView(mDlg.setCameraLayout(_context, GuWenServiceReplyActivity.this));
		mDlg.showDialog(0, 0, false);
	}
}
