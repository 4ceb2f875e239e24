/*
 * Lets the user write a reply to a consultant question, add emoticons and attach images, then
 * posts the text and uploads the images in two background stages. Sending starts SaveThread, which
 * posts the reply and stores the returned id in linked_id. mHandler then starts SaveImgThread,
 * which uploads each image from mUploadedNumber onward against that id. mHandler runs on the main
 * thread, counts successful uploads and finishes with RESULT_OK once the count reaches the size of
 * mImages. Picking and editing images come back through onActivityResult, which redraws the six
 * thumbnail slots with updateImages.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.PiazzaFlowShowCommentGridAdapter;
import com.selbelix.activity.adapter.PizzaSlidingLvAdapter;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.info.InfoGuWenReply;
import com.selbelix.info.InfoImages;
import com.selbelix.info.MySlidingBean;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the title buttons, the face and image buttons, and the emoticon
 * grid.
 */
public class GuWenServiceQuestActivity extends BaseActivity implements BaseInterface, OnClickListener, OnItemClickListener {
	private static final String TAG = PiazzaKnowUploadActivity.class.getSimpleName();

	private Button mImgLeft, mBtnRight;

	private TextView mTxtTitle;

	private Context mContext;

	private EditText mEdtComment;

	private Button mBtnFace;

	private LinearLayout mLinFace;

	/**
	 * Emoticon drawables, paired by index with mFaceStr, so grid position p uses mFaceId[p] and
	 * mFaceStr[p].
	 */
	private int[] mFaceId;

	private String[] mFaceStr;

	private PiazzaFlowShowCommentGridAdapter mAdpFace;

	private GridView mGrdFace;

	private InputMethodManager mInputManager;// 软键盘管理类

	private MyDialog mDlg;

	private boolean mUpdate;
	
	private Button mBtnImg;
	/**
	 * Attached images in order: the image at index i is drawn in mImageViews[i] and uploaded as
	 * position i + 1.
	 */
	ArrayList<InfoImages> mImages;

	ImageView mImage1, mImage2, mImage3, mImage4, mImage5, mImage6;
	/**
	 * The six thumbnail slots, bound in initComponent from imageviewId in the same order.
	 */
	ImageView[] mImageViews = new ImageView[6];

	LinearLayout mImageLayout;
	int[] imageviewId = { R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6 };
	Intent mIntent;
	/**
	 * How many images the server has accepted so far. SaveImgThread resumes from this index, and
	 * handler message 6 raises it by one per success.
	 */
	int mUploadedNumber;
	String mExpTitle;// 经验标题
	/**
	 * Stays 0 until a row is picked in lvDialog, and is returned to the caller as the "type"
	 * extra.
	 */
	int mTypeExp;// 经验类型
	MyDialog lvDialog;
	List<MySlidingBean> mDataStyle;
	private PizzaSlidingLvAdapter mAdapterStyle;
	/**
	 * Question being answered, or -1 when the starting intent has no "questionid" extra.
	 */
	private int questionid;
	/**
	 * Null until SaveThread stores the id returned by addReply. Once it is positive, sending again
	 * skips posting the reply.
	 */
	private Integer linked_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Entry animation; onPause sets the matching exit animation.
		this.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_stop);

		initVars();
		initComponent();

	}

	@Override
	protected void onPause() {
		super.onPause();
		this.overridePendingTransition(R.anim.activity_stop, R.anim.activity_down_in);
	}



	@Override
	public void initVars() {
		mContext = this;
		mUpdate = false;
		mUploadedNumber = 0;
		mFaceId = Constant.faceIds;
		mFaceStr = Constant.faceStr;

		mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		mImages = new ArrayList<InfoImages>();

		mTypeExp = 0;
        questionid=getIntent().getIntExtra("questionid", -1);
	}

	@Override
	public void initComponent() {
		setContentView(R.layout.activity_gunwen_service_consulting);
		initTitle();
		mEdtComment = (EditText) findViewById(R.id.ev_conment);
		mEdtComment.setHint(R.string.hint_guwen_service_quest_edt);
		// Opening the keyboard on the field closes the emoticon panel and resets the face button,
		// so the two never show together.
		mEdtComment.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && mLinFace.isShown()) {
					mBtnFace.setBackgroundResource(R.drawable.btn_txt_face_normal);
					mLinFace.setVisibility(View.GONE);
				}
			}
		});

		mBtnFace = (Button) findViewById(R.id.btn_face);
		mBtnFace.setOnClickListener(this);

		mBtnImg = (Button) findViewById(R.id.btn_choose);
		mBtnImg.setOnClickListener(this);

		mLinFace = (LinearLayout) findViewById(R.id.lin_face);
		mGrdFace = (GridView) findViewById(R.id.grd_face);
		mAdpFace = new PiazzaFlowShowCommentGridAdapter(mContext);
		mAdpFace.setList(mFaceId);
		mGrdFace.setAdapter(mAdpFace);
		mGrdFace.setOnItemClickListener(this);

		mImageLayout = (LinearLayout) findViewById(R.id.ivlist);
		mImageLayout.setVisibility(View.GONE);

		// The slots must be bound here because updateImages indexes mImageViews directly.
		for (int i = 0; i < imageviewId.length; i++) {
			mImageViews[i] = (ImageView) findViewById(imageviewId[i]);
		}

		lvDialog = new MyDialog(mContext, R.style.Dialog_pop);
		// Maps list rows to type codes: row 0 gives 1, row 1 gives 3 and row 2 gives 2, in the
		// order the three entries are added below.
		lvDialog.setOnItemclick(new OnItemClickListener() {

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

		mAdapterStyle = new PizzaSlidingLvAdapter(mDataStyle, mContext);
		lvDialog.setContentView(lvDialog.setLvLayout(mContext, mAdapterStyle));
	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_guwen_service_quest_title);
		mTxtTitle.setVisibility(View.VISIBLE);

		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setText(R.string.btn_guwen_service_quest_title_rightbtn);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void loadData() {
		// Only shows the saving progress dialog; the data is sent from onClick.
		showProgress(getString(R.string.progressdialog_msg_savedata));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_face:
			if (mLinFace.isShown()) {
				v.setBackgroundResource(R.drawable.btn_txt_face_normal);
				mLinFace.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.emotion_out));
				mLinFace.setVisibility(View.GONE);
			} else {
				// The field gains focus and then loses it while the panel is still hidden, so the
				// focus listener does nothing. A later tap that focuses the field closes the
				// panel.
				mEdtComment.requestFocus();
				mEdtComment.clearFocus();
				v.setBackgroundResource(R.drawable.btn_txt_face_pressed);
				// 给予动画
				mLinFace.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.emotion_in));
				mLinFace.setVisibility(View.VISIBLE);
				// Hides the soft keyboard so it does not cover the emoticon panel being opened.
				mInputManager.hideSoftInputFromWindow(mEdtComment.getWindowToken(), 0);
			}
			break;
		case R.id.frame_title_img_left:
			finish();
			break;
		case R.id.frame_title_img_right:
			/* 提交 */
			String msg = mEdtComment.getText().toString();
			// Blank text is rejected with a toast, so no reply is posted without content.
			if (null != msg && !"".equals(msg)) {
				if (UtilNet.isNetAvailable(this)) {
					showProgress(getString(R.string.progressdialog_msg_savedata));
					// Once the reply is saved, sending again uploads only the images not yet up.
					if (linked_id != null && linked_id > 0) {
						mHandler.sendEmptyMessage(1);
					} else {
						new Thread(new SaveThread(msg)).start();
					}
				} else {
					Toast.makeText(mContext, getResources().getString(R.string.handler_msg_net_fail), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, getResources().getString(R.string.txt_null), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_choose:
			// The picker opens only while fewer than three images are attached; otherwise a toast
			// is shown.
			if(mImages.size() < 3){
				mIntent = new Intent();
				mIntent.setClass(mContext, MyCloth6UploadActivity.class);

				// Passes the current count so the picker knows how many images are already
				// attached.
				mIntent.putExtra("obj", mImages.size());
				mIntent.putExtra("bool", false);
				startActivityForResult(mIntent, 18);
			}else{
				Toast.makeText(mContext, R.string.myclothmultiupload_msg_tomore6, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each emoticon is stored as the token "~@" + name + "=~". For a face named "smile" the
		// field text gets "~@smile=~", and that token is what the reply sends.
		SpannableString spannableString = new SpannableString("~@" + mFaceStr[position] + "=~");
		// The ImageSpan covers the whole token, so the field shows the picture while its text
		// keeps the token.
		spannableString.setSpan(new ImageSpan(BitmapFactory.decodeResource(getResources(), mFaceId[position]), ImageSpan.ALIGN_BASELINE), 0, ("~@" + mFaceStr[position] + "=~").length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mEdtComment.append(spannableString);// 插入表情
		mBtnFace.setBackgroundResource(R.drawable.btn_txt_face_normal);
		mLinFace.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.emotion_out));
		mLinFace.setVisibility(View.GONE);
	}

	private void showDialogImgChoose() {
		mDlg = new MyDialog(mContext);
		mDlg.setOnCameraClick(new OnClickListener() {

			@Override
			public void onClick(View v) {// 相机
				if (null != mDlg && mDlg.isShowing()) {
					mDlg.dismiss();
				}
				mDlg = null;
				mStrPicPath = UtilImage.callCamera(GuWenServiceQuestActivity.this);
			}
		});
		mDlg.setOnLocalClick(new OnClickListener() {

			@Override
			public void onClick(View v) {// 图片
				if (null != mDlg && mDlg.isShowing()) {
					mDlg.dismiss();
				}
				mDlg = null;
				UtilImage.callLocal(GuWenServiceQuestActivity.this);
			}
		});
		mDlg.setContentView(mDlg.setCameraLayout(this, this));
		mDlg.showDialog(0, 0, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not RESULT_OK are ignored. Code 18 comes from the picker, 19 from a
		// name chooser, and 12 from the preview screen.
		if (resultCode == RESULT_OK) {
			if (requestCode == 18) {
				// New picks are appended to the images already attached.
				ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data.getExtras().getSerializable("list");
				mImages.addAll(temp);

				updateImages();
			} else if (requestCode == 19) {
				String temp = data.getStringExtra("name");
				// Inserts an "@name" mention followed by two spaces.
				mEdtComment.append("@" + temp + "  ");
			} else if (requestCode == 12) {
				// The preview screen returns the whole edited list, which replaces mImages instead
				// of being appended.
				ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data.getExtras().getSerializable("list");
				mImages.clear();
				mImages.addAll(temp);
				updateImages();
			}
		}
	}

	/**
	 * Shows one slot per image and hides the rest. With two images, slots 0 and 1 are shown and
	 * slots 2 to 5 are hidden; with none, the whole row is hidden.
	 */
	public void updateImages(){
		if(mImages.size()!=0){
			mImageLayout.setVisibility(View.VISIBLE);
			
			for (int i = 0; i < mImages.size(); i++) {
				mImageViews[i].setVisibility(View.VISIBLE);
				if (mImages.get(i).getThumbnails() != null) {
					// Loads the thumbnail when one exists, and the full image file otherwise.
					ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(i).getThumbnails().getData(), 1), mImageViews[i], MyApplication.options_common_450_xiangce);
				} else {
					ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(i).get_data(), 1), mImageViews[i], MyApplication.options_common_450_xiangce);
				}

				// A tap opens the preview on that image's index, and its result comes back under
				// request code 12.
				mImageViews[i].setOnClickListener(new OnClickListener() {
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
						intent.putExtra("type", 1);// 编辑传图过来
						startActivityForResult(intent, 12);
					}
				});
			}

			// Hides slots left over from a longer earlier list after images are removed.
			int length = mImageViews.length - mImages.size();
			if (length > 0) {
				for (int i = mImages.size(); i < mImageViews.length; i++) {
					mImageViews[i].setVisibility(View.GONE);
				}
			}
		}else{
			mImageLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * @Description:提交回复内容
	 */
	private class SaveThread implements Runnable {
		private String msg;

		public SaveThread(String msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			
			// Checks the network again on the worker thread and sends message 4 when it is gone.
			if (UtilNet.isNetAvailable(mContext)) {
				InfoGuWenReply mInfoGuWenReply=new InfoGuWenReply();
				// 咨询问题ID
				mInfoGuWenReply.setConsultant_question_id(questionid);
				mInfoGuWenReply.setReply_content(msg);
				mInfoGuWenReply.setReply_type(2);
				// The reply counts as saved when element 0 is 0. Element 3 holds the new id and
				// element 2 any error text.
				Object[] arrays = NetGuWen.addReply(mInfoGuWenReply);
				if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
					linked_id=(Integer) arrays[3];
					if(linked_id != null && linked_id>0){
						Message message=new Message();
						message.what=1;
						mHandler.sendMessage(message);
					} else {
						// A saved reply with no usable id sends message 2 with no text, which
						// shows the generic unstable-network toast.
						mHandler.sendEmptyMessage(2);
					}
					
				} else if (arrays != null && arrays[2] != null) {
					UtilLog.log(TAG, arrays[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = arrays[2];
					mHandler.sendMessage(msg);
				} else {// 网络环境不稳定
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
	private class SaveImgThread implements Runnable {
        int id;
		public SaveImgThread(int id) {
			this.id=id;
		}

		@Override
		public void run() {
			// Starts at mUploadedNumber, so images already accepted are not sent again. The
			// counter only changes on the main thread as each message 6 arrives.
			for (int i = mUploadedNumber; i < mImages.size(); i++) {
				// Positions are 1-based, so the third image in mImages is sent as 3. The first
				// failure stops the loop; the rest go up when the user sends again.
				Object[] arrays = NetGuWen.addImage(mImages.get(i).get_data(), i + 1, 1,linked_id);
				// Each accepted image posts its own message 6, which mHandler counts.
				if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
					mHandler.sendEmptyMessage(6);
				} else if (arrays != null && arrays[2] != null) {
					UtilLog.log(TAG, arrays[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = arrays[2];
					mHandler.sendMessage(msg);
					break;
				} else {// 网络环境不稳定
					Message msg = new Message();
					msg.what = 2;
					msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
					break;
				}
			}
		}
	}
	/**
	 * Handles messages on the main thread. Codes 1 and 6 drive the upload, 2 shows an error toast,
	 * and 4 reports no network.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the progress dialog first; the upload paths show it again while
			// work remains.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			msg.getData();
			switch (msg.what) {
			case 1:
				int id=msg.arg1;
				// With no images left to upload the post is complete and the result goes back at
				// once.
				if (mImages.size() <= mUploadedNumber) {
					Intent intent = new Intent();
					mUpdate = true;
					intent.putExtra("isUpdate", mUpdate);
					intent.putExtra("type", mTypeExp);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					// Images are still pending, so they are uploaded against linked_id on a new
					// thread.
					showProgress(getString(R.string.progressdialog_msg_savedata));
					new Thread(new SaveImgThread(id)).start();
				}
				break;
			case 6:// 提交图片请求成功
				// Each successful image sends its own message 6, and the activity only finishes
				// once the count equals mImages.size(); a failed image sends message 2 instead, so
				// the screen stays open until a send again uploads the rest.
				mUploadedNumber++;
				// Finishing waits for the last image. With three images the third message 6 brings
				// the count to 3 and closes the screen.
				if (mUploadedNumber == mImages.size()) {
					Intent intent = new Intent();
					mUpdate = true;
					intent.putExtra("isUpdate", mUpdate);
					intent.putExtra("type", mTypeExp);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					showProgress(getString(R.string.progressdialog_msg_savedata));
				}
				break;
			case 2:
				// Shows the server's error text when there is one, and the generic
				// unstable-network message otherwise.
				if (null != msg.obj) {
					String msgStr = (String) msg.obj;
					Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.hint_net_unstable, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(mContext, R.string.handler_msg_net_fail2, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
