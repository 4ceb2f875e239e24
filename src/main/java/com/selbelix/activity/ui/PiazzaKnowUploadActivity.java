/*
 * Lets the user write a question, an answer to a question, or a shared experience, chosen by the
 * int extra "name" (0, 1 or 2), with optional emoji, @mentions and up to three images. The right
 * title button checks the input and runs SaveThread off the main thread to post the text; its
 * reply reaches mHandler as message 1 carrying the new id, or as message 2 carrying an error.
 * Message 1 finishes at once when no images are attached; otherwise it keeps the id in mSavedId
 * and starts SaveImgThread, which uploads the images one by one and posts message 6 for each
 * success. The handler counts these in mUploadedNumber and, when the count equals the image count,
 * returns RESULT_OK with the isUpdate and type extras and closes.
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
import android.view.View.OnClickListener;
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
import com.selbelix.info.InfoImages;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.MySlidingBean;
import com.selbelix.net.NetKnow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问答编辑界面
 */
public class PiazzaKnowUploadActivity extends BaseActivity implements
		BaseInterface, OnClickListener, OnItemClickListener {
	/** 打印标签 **/
	private static final String TAG = PiazzaKnowUploadActivity.class
			.getSimpleName();

	/**
	 * Set to this activity in initVars; every Toast, adapter, dialog and Intent here uses it as
	 * its context.
	 */
	private Context _context;

	/**
	 * Used only to hide the soft keyboard when the emoji panel opens.
	 */
	private InputMethodManager mInputManager;

	/** 更新数据标示 **/
	private boolean mUpdate;
	/** 提问，回答 **/
	int mQuestionId, mTitleType, mTypeExp;
	/**
	 * -1 means no "event_id" extra was given, so SaveThread posts a plain question; any other
	 * value is sent along with the question. mQuestionId names the question being answered when
	 * mTitleType is 1, and mTypeExp stays 0 until a type is picked in lvDialog.
	 */
	private int mPinPaiLinkedId = -1;
	/** Id of the saved post while its images are still pending **/
	private Integer mSavedId;
	/** 表情 **/
	private LinearLayout mLinFace;
	/**
	 * Shows the icons of mFaceId; a tap at a grid position inserts the text token built from
	 * mFaceStr at the same index, so the two arrays must stay parallel.
	 */
	private GridView mGrdFace;
	private PiazzaFlowShowCommentGridAdapter mAdpFace;
	private int[] mFaceId;
	private String[] mFaceStr;
	/** 标题 **/
	private TextView mTxtTitle;
	/**
	 * mBtnType is shown only for shared experiences, and its text becomes the chosen type name
	 * followed by " ▼".
	 */
	private Button mImgLeft, mBtnRight, mBtnFace, mBtnImg, mBtnAt, mBtnType;
	/** 评论输入框 **/
	private EditText mEdtComment;
	/** 标题 **/
	private EditText mEdtTitle;
	/*** 上传相片 **/
	Intent mIntent;
	/**
	 * Image source dialog built by showDialogImgChoose; each of its listeners sets it back to null
	 * after dismissing it.
	 */
	private MyDialog mDlg;
	/** 所要上传的上传的图片 **/
	ArrayList<InfoImages> mImages;
	/** 上传相片的数量 **/
	int mUploadedNumber;
	/** 显示相片 **/
	LinearLayout mImageLayout;
	/**
	 * The three preview slots; slot k shows mImages.get(k - 1), and its view id tells
	 * showAlbumListener which index to open.
	 */
	ImageView mImage1, mImage2, mImage3;

	/**
	 * Three type options in the fixed order dapei, suxing, meifa; the list position picked in
	 * lvDialog is mapped to mTypeExp in initComponent.
	 */
	List<MySlidingBean> mDataStyle;
	private PizzaSlidingLvAdapter mAdapterStyle;
	MyDialog lvDialog;
	String mExpTitle;

	/**
	 * Reads the extras before building the views, because initComponent picks the title and shows
	 * or hides the title and type fields based on mTitleType.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_know_question_ask);
		initVars();
		initComponent();
	}

	@Override
	public void initVars() {
		_context = this;
		// 获取数据
		Bundle b = getIntent().getExtras();
		// With no extras the screen defaults to asking a plain question: mTitleType 0, mQuestionId
		// 0 and mPinPaiLinkedId -1.
		if (b != null) {
			mTitleType = b.getInt("name", 0);
			mQuestionId = b.getInt("id", 0);
			mPinPaiLinkedId = b.getInt("event_id", -1);
		}
		mUpdate = false;
		mUploadedNumber = 0;
		// 表情
		mFaceId = Constant.faceIds;
		mFaceStr = Constant.faceStr;

		mInputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		mImages = new ArrayList<InfoImages>();
		// 0 is the "no type chosen" value; for shared experiences the submit button rejects it.
		mTypeExp = 0;
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		// A mTitleType outside 0 to 2 leaves the title text unchanged from the layout.
		if (mTitleType == 0) {
			mTxtTitle.setText(R.string.piazza_know_question_ask);
		} else if (mTitleType == 1) {
			mTxtTitle.setText(R.string.piazza_know_question_answer);
		} else if (mTitleType == 2) {
			mTxtTitle.setText(R.string.piazza_know_knowledge_shareexp);
		}
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setText(R.string.morelettersend_txt_finish);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setVisibility(View.VISIBLE);
		mEdtComment = (EditText) findViewById(R.id.piazza_flow_show_comment_edt_coment);
		mEdtComment.setHint(R.string.piazza_know_question_ask_edt_hint);
		// When the comment box regains focus while the emoji panel is open, the panel closes and
		// the face button goes back to its normal look, so the keyboard and the panel never show
		// together.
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
		mBtnImg = (Button) findViewById(R.id.piazza_know_img_choose);
		mBtnImg.setOnClickListener(this);
		mBtnAt = (Button) findViewById(R.id.piazza_know_at);
		mBtnAt.setOnClickListener(this);

		mLinFace = (LinearLayout) findViewById(R.id.piazza_flow_show_comment_lin_face);
		mGrdFace = (GridView) findViewById(R.id.piazza_flow_show_comment_grd_face);
		// The grid adapter holds only the icon ids, so the grid position is the only link back to
		// mFaceStr.
		mAdpFace = new PiazzaFlowShowCommentGridAdapter(_context);
		mAdpFace.setList(mFaceId);
		mGrdFace.setAdapter(mAdpFace);
		mGrdFace.setOnItemClickListener(this);

		// 标题
		mEdtTitle = (EditText) findViewById(R.id.piazza_flow_show_comment_edt_title);
		mBtnType = (Button) findViewById(R.id.piazza_flow_show_comment_btn_type);
		mBtnType.setOnClickListener(this);
		// Only a shared experience (type 2) needs a title and a type; the other modes hide both,
		// and the submit check ignores them.
		if (mTitleType == 2) {
			// 分享经验需要显示标题和类型
			mEdtTitle.setVisibility(View.VISIBLE);
			mBtnType.setVisibility(View.VISIBLE);
		} else {
			mEdtTitle.setVisibility(View.GONE);
			mBtnType.setVisibility(View.GONE);
		}
		mImageLayout = (LinearLayout) findViewById(R.id.ivlist);
		mImageLayout.setVisibility(View.GONE);
		mImage1 = (ImageView) findViewById(R.id.iv_1);
		mImage2 = (ImageView) findViewById(R.id.iv_2);
		mImage3 = (ImageView) findViewById(R.id.iv_3);

		// 启动下拉框
		lvDialog = new MyDialog(_context, R.style.Dialog_pop);
		// Maps list position to the type code sent to the server: position 0 gives 1, position 1
		// gives 3, position 2 gives 2, so picking the second entry (suxing) stores mTypeExp = 3.
		lvDialog.setOnItemclick(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				lvDialog.dismiss();
				mBtnType.setText(mDataStyle.get(position).getName() + " ▼");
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
		mAdapterStyle = new PizzaSlidingLvAdapter(mDataStyle, _context);
		// The dialog is built once here and only shown or dismissed in onClick.
		lvDialog.setContentView(lvDialog.setLvLayout(_context, mAdapterStyle));

	}

	/**
	 * Only shows the saving progress message; the upload itself starts from the submit button in
	 * onClick.
	 */
	@Override
	public void loadData() {
		showProgress(getString(R.string.progressdialog_msg_savedata));
	}

	/**
	 * Handles the title buttons, the face, image and @ buttons and the type selector; the right
	 * title button is where submission starts.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 标题类型
		case R.id.piazza_flow_show_comment_btn_type: {
			if (lvDialog.isShowing()) {
				lvDialog.dismiss();
			} else {
				// The button's left edge and its bottom plus 50dp, converted to pixels, are passed
				// as the two position arguments of showDialog.
				int top = mBtnType.getLeft();
				int bottom = mBtnType.getBottom()
						+ UtilPhone.getPxFromDip(_context, 50.0F);
				// Each option takes 40 units, so the three current options give a height of 120.
				int height = mDataStyle.size() * 40;
				lvDialog.showDialog(top, bottom, true, _context, 80, height);
			}
		}
			break;

		// 标题栏左边按钮
		case R.id.frame_title_img_left: {
			this.finish();
		}
			break;
		// 标题栏右边按钮(评价或确认)
		case R.id.frame_title_img_right: {
			String msg = mEdtComment.getText().toString();
			mExpTitle = mEdtTitle.getText().toString();
			// An empty comment is rejected for every mode, and a shared experience also needs a
			// non-empty title and a chosen type before anything is sent.
			if (msg != null && !"".equals(msg)) {
				if (mTitleType == 2) {
					if (mExpTitle == null || "".equals(mExpTitle)) {
						Toast.makeText(_context, getResources().getString(R.string.txt_title_null),
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (mTypeExp == 0) {
						Toast.makeText(_context, getResources().getString(R.string.txt_type_null),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (UtilNet.isNetAvailable(this)) {
					// 上传数据
					showProgress(getString(R.string.progressdialog_msg_savedata));
					// Reset before each attempt because message 6 compares this count with
					// mImages.size() to decide when every image is done.
					mUploadedNumber = 0;
					// Set only after the text was saved and images remained, so a second tap skips
					// SaveThread and reuses the saved id; message 1 then uploads every image again
					// from the first.
					if (mSavedId != null) {
						// The text is already saved: message 1 sends the images again, or
						// finishes when none are left.
						mHandler.obtainMessage(1, mSavedId, 0).sendToTarget();
					} else {
						// The network call runs on a worker thread, and its result comes back only
						// through mHandler messages.
						new Thread(new SaveThread(msg)).start();
					}
				} else {
					Toast.makeText(_context, getResources().getString(R.string.handler_msg_net_fail),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// 提示
				Toast.makeText(_context, getResources().getString(R.string.txt_null),
						Toast.LENGTH_SHORT).show();
			}
		}
			break;
		// 表情按钮
		case R.id.piazza_flow_show_comment_btn_face: {
			if (mLinFace.isShown()) {
				v.setBackgroundResource(R.drawable.btn_txt_face_normal);
				mLinFace.startAnimation(AnimationUtils.loadAnimation(_context,
						R.anim.emotion_out));
				mLinFace.setVisibility(View.GONE);
			} else {
				// Requesting then clearing focus leaves the comment box unfocused, so the user's
				// next tap on it fires the focus listener, which closes the emoji panel.
				mEdtComment.requestFocus();
				mEdtComment.clearFocus();
				v.setBackgroundResource(R.drawable.btn_txt_face_pressed);
				mLinFace.startAnimation(AnimationUtils.loadAnimation(_context,
						R.anim.emotion_in));
				mLinFace.setVisibility(View.VISIBLE);
				// The keyboard is hidden after the panel becomes visible so the two don't overlap.
				mInputManager.hideSoftInputFromWindow(
						mEdtComment.getWindowToken(), 0);
			}
		}
			break;

		// 相机
		case R.id.piazza_know_img_choose: {
			// 如果所选图片小于3则继续添加
			if (mImages.size() < 3) {
				// The picker gets the count already chosen as "obj", and its result returns with
				// request code 18 and is appended to mImages.
				mIntent = new Intent();
				mIntent.setClass(_context, MyClothMultiUploadActivity2.class);
				mIntent.putExtra("obj", mImages.size());
				mIntent.putExtra("bool", false);
				startActivityForResult(mIntent, 18);
			} else {
				Toast.makeText(_context, R.string.myclothmultiupload_msg_tomore3,
						Toast.LENGTH_SHORT).show();
			}
		}
			break;

		// @好友
		case R.id.piazza_know_at: {
			// The user search screen returns the chosen name under request code 19, and
			// onActivityResult appends it as "@name".
			mIntent = new Intent();
			mIntent.setClass(_context, MoreSearchUserActivity.class);
			mIntent.putExtra("type", 1);
			startActivityForResult(mIntent, 19);
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The token "~@" + face string + "=~" is what the text holds; for a face string of length
		// n the span covers all n + 4 characters, so the icon replaces the whole token on screen.
		SpannableString s = new SpannableString("~@" + mFaceStr[position]
				+ "=~");
		// 插入表情图片
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				mFaceId[position]);
		// 替换文字为表情图
		ImageSpan span = new ImageSpan(bitmap, ImageSpan.ALIGN_BASELINE);
		// The span end is the token's length, so the image replaces exactly the inserted token and
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside it.
		s.setSpan(
				span,
				0,
				new SpannableString("~@" + mFaceStr[position] + "=~").length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 将加入表情的字符串追加到输入框中
		mEdtComment.append(s);

		// Choosing one emoji also closes the panel, the same way a second press of the face button
		// does.
		mBtnFace.setBackgroundResource(R.drawable.btn_txt_face_normal);
		mLinFace.startAnimation(AnimationUtils.loadAnimation(_context,
				R.anim.emotion_out));
		mLinFace.setVisibility(View.GONE);
	}

	/**
	 * 上传图片下拉框的实现
	 */
	private void showDialogImgChoose() {
		// Offers camera or local gallery; both listeners dismiss the dialog if it is showing and
		// null mDlg before opening the chosen source.
		mDlg = new MyDialog(_context);
		// 使用相机监听器
		mDlg.setOnCameraClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDlg != null) {
					if (mDlg.isShowing()) {
						// 关闭显示的Dialog
						mDlg.dismiss();
					}
				}
				mDlg = null;
				// Keeps the file path returned by UtilImage.callCamera in mStrPicPath.
				mStrPicPath = UtilImage.callCamera(PiazzaKnowUploadActivity.this);
			}
		});
		// 使用本地监听器
		mDlg.setOnLocalClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDlg != null) {
					if (mDlg.isShowing()) {
						// 关闭显示的Dialog
						mDlg.dismiss();
					}
				}
				mDlg = null;
				UtilImage.callLocal(PiazzaKnowUploadActivity.this);
			}
		});
		mDlg.setContentView(mDlg.setCameraLayout(this, this));
		mDlg.showDialog(0, 0, false);
	}

	/**
	 * 返回结果的重载
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled or failed results are ignored, so mImages and the text stay as they were.
		if (resultCode == RESULT_OK) {
			if (requestCode == 18) {
				@SuppressWarnings("unchecked")
				// 添加到图片数组中
				ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data
						.getExtras().getSerializable("list");
				// Request 18 appends the picked images to those already chosen; the limit of three
				// is only checked before the picker opens.
				mImages.addAll(temp);
				updateImages();
			} else if (requestCode == 19) {
				// 选择了@后返回的数据
				String temp = data.getStringExtra("name");
				// Two trailing spaces separate the mention from the text typed after it.
				mEdtComment.append("@" + temp + "  ");
			} else if (requestCode == 12) {
				@SuppressWarnings("unchecked")
				// 用返回的数据替换图片数组
				ArrayList<InfoImages> temp = (ArrayList<InfoImages>) data
						.getExtras().getSerializable("list");
				// Request 12 comes from the image viewer, whose returned list replaces mImages
				// completely, so images removed there disappear here too.
				mImages.clear();
				mImages.addAll(temp);
				updateImages();
			}
		}
	}

	/**
	 * 更新图片的显示
	 */
	public void updateImages() {
		// Shows the first one, two or three images, preferring each image's thumbnail path and
		// using its original path when there is no thumbnail; an empty list hides the whole row.
		if (mImages.size() == 0) {
			mImageLayout.setVisibility(View.GONE);
		} else if (mImages.size() == 1) {
			mImageLayout.setVisibility(View.VISIBLE);
			mImage1.setVisibility(View.VISIBLE);
			mImage2.setVisibility(View.GONE);
			mImage3.setVisibility(View.GONE);
			if (mImages.get(0).getThumbnails() != null) {
				// 添加裁剪后的图片
				ImageLoader.getInstance().displayImage(

				MyApplication.getLocalFileForUIL(
						mImages.get(0).getThumbnails().getData(),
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
			// 添加裁剪后的图片
			if (mImages.get(0).getThumbnails() != null) {

				ImageLoader.getInstance().displayImage(

				MyApplication.getLocalFileForUIL(
						mImages.get(0).getThumbnails().getData(),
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

				MyApplication.getLocalFileForUIL(
						mImages.get(1).getThumbnails().getData(),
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
			// 添加裁剪后的图片
			if (mImages.get(0).getThumbnails() != null) {

				ImageLoader.getInstance().displayImage(

				MyApplication.getLocalFileForUIL(
						mImages.get(0).getThumbnails().getData(),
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

				MyApplication.getLocalFileForUIL(
						mImages.get(1).getThumbnails().getData(),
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

				MyApplication.getLocalFileForUIL(
						mImages.get(2).getThumbnails().getData(),
						1), mImage3,
						MyApplication.options_common_450_xiangce);
			} else {
				ImageLoader.getInstance().displayImage(

				MyApplication.getLocalFileForUIL(mImages.get(2).get_data(),
						1), mImage3,
						MyApplication.options_common_450_xiangce);
			}
		}
		// 监听
		mImage1.setOnClickListener(showAlbumListener);

		// Listeners are set on all three slots even when some are hidden, since hidden views get
		// no taps.
		mImage2.setOnClickListener(showAlbumListener);

		mImage3.setOnClickListener(showAlbumListener);
	}

	/**
	 * 查看大图的监听
	 */
	OnClickListener showAlbumListener = new OnClickListener() {

		// Opens the viewer at the tapped image's index with the full local list; its result comes
		// back as request code 12.
		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent();

			mIntent.setClass(_context, ImageShowViewPagerActivity.class);

			switch (v.getId()) {
			case R.id.iv_1:
				mIntent.putExtra("id", 0);
				break;
			case R.id.iv_2:
				mIntent.putExtra("id", 1);
				break;
			case R.id.iv_3:
				mIntent.putExtra("id", 2);
				break;

			default:
				break;
			}
			// 将所选的图片传过去仅适应于本地图片查看
			Bundle bundle = new Bundle();
			// The list is passed as it is, not copied, so it must stay a Serializable ArrayList
			// for putSerializable.
			final List<InfoImages> listItems = mImages;
			bundle.putSerializable("list", (Serializable) listItems);
			mIntent.putExtras(bundle);
			// Type 1 marks the images as local files rather than network images.
			mIntent.putExtra("type", 1);// 非网络的图片

			startActivityForResult(mIntent, 12);
		}
	};

	/**
	 * 提交数据线程
	 */
	private class SaveThread implements Runnable {
		/**
		 * The comment text captured when the thread was made, so later edits in the box don't
		 * change what is posted.
		 */
		private String msg;

		public SaveThread(String msg) {
			this.msg = msg;
		}

		@Override
		public void run() {
			InfoNetReturn info = null;
			// Picks the server call by mode; an unknown mode leaves info null, which goes to the
			// error path.
			switch (mTitleType) {
			case 0: // 添加问题
				if (mPinPaiLinkedId == -1) {
					info = NetKnow.know_question_ask(msg);
				} else {
					// A question tied to an event sends 1 and the event id with the text.
					info = NetKnow.know_question_ask(msg, 1, mPinPaiLinkedId);
				}
				break;

			case 1: // 答案
				info = NetKnow.know_question_answer(msg, mQuestionId);
				break;

			case 2: // 分享经验
				info = NetKnow.know_add_share(msg, mExpTitle, mTypeExp);
				break;

			default:
				break;
			}
			// Status 0 counts as success; the server's para_id goes back in arg1 so message 1 can
			// attach the images to that post.
			if (info != null && info.getStatus() == 0) {
				Message message = new Message();
				message.arg1 = info.getPara_id();
				message.what = 1;
				mHandler.sendMessage(message);
			} else {
				// A null reply still sends message 2, only without an "error" string, so the
				// handler falls back to the generic failure text.
				Message msg = new Message();
				Bundle b = new Bundle();
				if (info != null) {
					b.putString("error", info.getMessage());
				}
				msg.what = 2;
				msg.setData(b);
				mHandler.sendMessage(msg);
			}
		}

	}

	/**
	 * 发表图片线程
	 * 
	 */
	private class SaveImgThread implements Runnable {

		/**
		 * The id of the saved post that every image is attached to.
		 */
		int id;

		public SaveImgThread(int id) {
			this.id = id;
		}

		@Override
		public void run() {
			// 依次上传图片
			for (int i = 0; i < mImages.size(); i++) {
				// Images go up one after another; the second argument is the mode plus one (1 to
				// 3) and the third is the 1-based position, so the third image of an answer is
				// sent as (id, 2, 3, path). The original path is sent, not the thumbnail.
				InfoNetReturn ibr = NetKnow.uploadImg(id, mTitleType + 1,
						i + 1, mImages.get(i).get_data());
				// Each image reports on its own: success sends 6, failure sends 2, and the loop
				// goes on to the next image either way.
				if (ibr != null && ibr.getStatus() == 0) {
					mHandler.sendEmptyMessage(6);
				} else {
					Message msg = new Message();
					Bundle b = new Bundle();
					if (ibr != null) {
						b.putString("error", ibr.getMessage());
					}
					msg.what = 2;
					msg.setData(b);
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Runs on the main thread, so all toasts, result setting and finishing happen here and not in
	 * the worker threads.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message first dismisses _dialog, so each success or failure clears the waiting
			// indicator before showing its outcome.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			Bundle b = msg.getData();
			switch (msg.what) {

			// Shows the server's message when one was supplied, otherwise the generic failure
			// text; the screen stays open so the user can send again.
			case 2:
				if (b != null && b.getString("error") != null) {
					Toast.makeText(_context, b.getString("error"),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.oper_fail,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case 6:

				// Only successes are counted: with 3 images and one failure the count stops at 2,
				// the screen stays open, and mSavedId lets the next submit resend the images.
				mUploadedNumber++;
				if (mUploadedNumber == mImages.size()) {
					// 提示发表成功并通知更新数据
					switch (mTitleType) {
					case 0:
						Toast.makeText(_context, "提问成功", Toast.LENGTH_SHORT)
								.show();
						break;

					case 1:
						Toast.makeText(_context, "回答成功", Toast.LENGTH_SHORT)
								.show();
						break;

					case 2: // 分享经验
						Toast.makeText(_context, "分享经验成功", Toast.LENGTH_SHORT)
								.show();
						break;

					default:
						break;
					}

					// The caller receives isUpdate true and the chosen experience type, which
					// stays 0 for questions and answers.
					Intent intent = new Intent();
					mUpdate = true;
					intent.putExtra("isUpdate", mUpdate);
					intent.putExtra("type", mTypeExp);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// 其余图片仍在上传
					showProgress(getString(R.string.progressdialog_msg_savedata));
				}
				break;

			// Shows the second network failure text.
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail2,
						Toast.LENGTH_SHORT).show();
				break;

			case 1:
				// For a fresh save this is the para_id from SaveThread; for a resend it is
				// mSavedId passed in arg1.
				int idr = msg.arg1;
				// 图片的数量
				int imagesNum = mImages.size();
				// With no images the post is already complete, so success is reported and the
				// screen closes without a second thread.
				if (imagesNum == 0) {
					// 提示发表成功并通知更新数据
					switch (mTitleType) {
					case 0:
						Toast.makeText(_context, "提问成功", Toast.LENGTH_SHORT)
								.show();
						break;

					case 1:
						Toast.makeText(_context, "回答成功", Toast.LENGTH_SHORT)
								.show();
						break;

					case 2: // 分享经验
						Toast.makeText(_context, "分享经验成功", Toast.LENGTH_SHORT)
								.show();
						break;

					default:
						break;
					}
					Intent intent = new Intent();
					mUpdate = true;
					intent.putExtra("isUpdate", mUpdate);
					intent.putExtra("type", mTypeExp);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// 发送图片
					mSavedId = idr;
					// Progress is shown again because _dialog was dismissed at the top of this
					// message.
					showProgress(getString(R.string.progressdialog_msg_savedata));
					new Thread(new SaveImgThread(idr)).start();
				}
				break;

			default:
				break;
			}
		}
	};
}
