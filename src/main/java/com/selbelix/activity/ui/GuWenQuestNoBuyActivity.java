/*
 * Lets the user write a message to a consultant, with emoticons and up to three images, and sends
 * it on a background thread. onCreate reads the target user id, the consultant id, the username
 * and the origin screen from the intent extras, then builds the title bar, comment box, emoticon
 * grid, image strip and a three-item category dialog. The right title button starts SaveThread,
 * which posts the text first and then each image in order. It reports back through mHandler by
 * message code. The handler closes the progress dialog and then returns to the chat screen, shows
 * an error and finishes, or warns about empty input.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.selbelix.info.InfoImages;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.MySlidingBean;
import com.selbelix.net.NetGuWen;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the title buttons and the face and choose buttons,
 * and its own item listener for the emoticon grid.
 */
public class GuWenQuestNoBuyActivity extends BaseActivity implements BaseInterface,OnClickListener,OnItemClickListener{
	/**
	 * 日志标签
	 */
	private static final String TAG=GuWenQuestNoBuyActivity.class.getSimpleName();
	
	/**
	 * Handler code for input with neither text nor images, kept apart from the numeric codes 1, 2,
	 * 4 and 6 that mHandler also handles.
	 */
	private static final int MSG_NULL=1001;
	/**
	 * title上文本
	 */
	private TextView mTxtTitle;
	/**
	 * title上右按钮
	 */
	private Button mBtnRight;
	/**
	 * title上左按钮
	 */
	private Button mImgLeft;
	/**
	 * 评论框
	 */
	private EditText mEdtComment;
	/**
	 * 进入表情选择按钮
	 */
	private Button mBtnFace;
	/**
	 * 选择要评论的图片
	 */
	private Button mBtnImg;
	/**
	 * 表情选择布局
	 */
	private LinearLayout mLinFace;
	/**
	 * 表情选择器
	 */
	private GridView mGrdFace;
	/**
	 * 表情适配器
	 */
	private PiazzaFlowShowCommentGridAdapter mAdpFace;
	/**
	 * 表情图片的资源ID数组
	 */
	private int[] mFaceId;
	/**
	 * 表情字符串数组
	 */
	private String[] mFaceStr;
	/**
	 * 输入管理器
	 */
	private InputMethodManager mInputManager; 
	/**
	 * 自己的上下文
	 */
	private BaseActivity mContext;
	/**
	 * 选择拍照或相册的对话框
	 */
	private MyDialog mDlg;
	/**
	 * 是否上传成功
	 */
	private boolean mUpdate;


	/**
	 * 从哪个Activity过来的
	 */
	private int mFromActivity=-1;
	/**
	 * Passed as the last argument of NetGuWen.addImage in SaveImgThread.
	 */
	private Integer linked_id;/**专家对应集合表id*/
	/**
	 * Read from the "bool" extra, defaulting to -1, and sent with both the text and each image in
	 * SaveThread.
	 */
	private int consultant;/**专家表id*/
	
	/**
	 * Images chosen for sending. The choose button stops adding at three, and SaveThread reads
	 * this list from its own thread.
	 */
	ArrayList<InfoImages> mImages;
	Intent mIntent;
	//已经上传的图片数
	int mUploadedNumber;
	
	/**
	 * Stays -1 when the extras lack "id", and SaveThread then sends nothing at all.
	 */
	private int mUserId;
	private String mUsername;
	/**
	 * 图片布局
	 */
	LinearLayout mImageLayout;
	/**
	 * 图片控制显示
	 */
	ImageView mImage1,mImage2,mImage3;
	/**
	 * 对话分类对话框
	 */
	MyDialog lvDialog;
	/**
	 * 风格适配器
	 */
	private PizzaSlidingLvAdapter mAdapterStyle;
	/**
	 * 风格数据集合
	 */
	List<MySlidingBean> mDataStyle;
	
	/**
	 * Category picked in lvDialog: 0 until a pick, then list position 0 gives 1, position 1 gives
	 * 3 and position 2 gives 2. It is returned as "type" when all images are counted as uploaded.
	 */
	int mTypeExp;
	String mExpTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initVars();
		// Slide-in animation for this screen. onPause sets the matching slide-out.
		overridePendingTransition(R.anim.activity_up_in, R.anim.activity_stop);
		
		initComponent();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.activity_stop, R.anim.activity_down_in);
	}
	
	@Override
	public void initVars() {
		this.mContext=this;
		this.mUpdate=false;
		this.mUploadedNumber=0;
		// Both arrays are indexed by the same grid position in onItemClick, so they must have the
		// same length and order.
		this.mFaceId=Constant.faceIds;
		this.mFaceStr=Constant.faceStr;
		this.mInputManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		this.mImages=new ArrayList<InfoImages>();
		
		this.mTypeExp=0;
		
		this.mUserId=-1;
		// Without extras mFromActivity keeps -1. With extras but no "from_activity" key, getInt
		// gives 0; either way goback only finishes.
		Bundle data=getIntent().getExtras();
		if(data!=null){
			mUserId=data.getInt("id",-1);
			this.consultant=data.getInt("bool",-1);
			mUsername=data.getString("username");
			this.mFromActivity=data.getInt("from_activity");
		}
		
	}

	@Override
	public void initComponent() {
		setContentView(R.layout.activity_gunwen_service_consulting);
		initTitle();
		this.mEdtComment=(EditText) findViewById(R.id.ev_conment);
		this.mEdtComment.setHint(R.string.hint_guwen_service_quest_edt);
		mEdtComment.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// When the box gains focus, the emoticon panel is closed so that the panel and the
				// soft keyboard are never shown together.
				if(hasFocus&&mLinFace.isShown()){
					mBtnFace.setBackgroundResource(R.drawable.btn_txt_face_normal);
					mLinFace.setVisibility(View.GONE);
				}
			}
		});
		this.mBtnFace=(Button) findViewById(R.id.btn_face);
		this.mBtnFace.setOnClickListener(this);
		this.mBtnImg=(Button) findViewById(R.id.btn_choose);
		this.mBtnImg.setOnClickListener(this);
		
		this.mLinFace=(LinearLayout) findViewById(R.id.lin_face);
		this.mGrdFace=(GridView) findViewById(R.id.grd_face);
		this.mAdpFace=new PiazzaFlowShowCommentGridAdapter(mContext);
		this.mAdpFace.setList(this.mFaceId);
		this.mGrdFace.setAdapter(mAdpFace);
		this.mGrdFace.setOnItemClickListener(this);
		
		//图片处理
		this.mImageLayout=(LinearLayout) findViewById(R.id.ivlist);
		this.mImageLayout.setVisibility(View.GONE);
		this.mImage1=(ImageView) findViewById(R.id.iv_1);
		this.mImage2=(ImageView) findViewById(R.id.iv_2);
		this.mImage3=(ImageView) findViewById(R.id.iv_3);
		//对话框
		// 设置单击事件
		lvDialog = new MyDialog(mContext,R.style.Dialog_pop);
		// Each pick closes the dialog first, then maps the position to mTypeExp. Any position
		// other than 0, 1 or 2 leaves the old value.
		lvDialog.setOnItemclick(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				lvDialog.dismiss();
				if(position==1){
					mTypeExp=3;
				}else if(position==2){
					mTypeExp=2;
				}else if(position==0){
					mTypeExp=1;
				}
			}
		});
		
		// 设置适配器
		
		mDataStyle = new ArrayList<MySlidingBean>();
		// The order of these three items fixes the positions that the dialog's item listener maps
		// to category codes.
		mDataStyle.add(new MySlidingBean(false, getString(R.string.piazza_know_radio_dapei)));
		mDataStyle.add(new MySlidingBean(false, getString(R.string.piazza_know_radio_suxing)));
		mDataStyle.add(new MySlidingBean(false, getString(R.string.piazza_know_radio_meifa)));
		
		mAdapterStyle = new PizzaSlidingLvAdapter(mDataStyle, mContext);
		lvDialog.setContentView(lvDialog.setLvLayout(mContext,mAdapterStyle));
		
	}
	/**
	 * 标题信息
	 */
	private void initTitle(){
		this.mTxtTitle=(TextView) findViewById(R.id.frame_title_txt);
		this.mTxtTitle.setText(R.string.hint_guwen_service_reply_title);
		this.mTxtTitle.setVisibility(View.VISIBLE);
		this.mImgLeft=(Button) findViewById(R.id.frame_title_img_left);
		this.mImgLeft.setOnClickListener(this);
		this.mImgLeft.setVisibility(View.VISIBLE);
		this.mBtnRight=(Button) findViewById(R.id.frame_title_img_right);
		this.mBtnRight.setText(R.string.btn_guwen_service_reply_title_rightbtn);
		this.mBtnRight.setOnClickListener(this);
		this.mBtnRight.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void loadData() {
		// Shows only the saving progress dialog and loads nothing.
		showProgress(this.getString(R.string.progressdialog_msg_savedata));
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_face:
			// The face button toggles the panel and swaps its background between pressed and
			// normal.
			if(this.mLinFace.isShown()){
				v.setBackgroundResource(R.drawable.btn_txt_face_normal);
				this.mLinFace.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.emotion_out));
				this.mLinFace.setVisibility(View.GONE);
			}else{
				// Focus is cleared before the panel opens, so a later tap on the box fires the
				// focus listener above, which closes the panel again.
				mEdtComment.requestFocus();
				mEdtComment.clearFocus();
				v.setBackgroundResource(R.drawable.btn_txt_face_pressed);
				this.mLinFace.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.emotion_in));
				this.mLinFace.setVisibility(View.VISIBLE);
				mInputManager.hideSoftInputFromWindow(mEdtComment.getWindowToken(), 0);  
			}
			break;
		case R.id.btn_choose:
			// The current count goes out as "obj", and the picked images come back under request
			// code 18, where they are appended.
			if(mImages.size()<3){
			mIntent=new Intent();
			mIntent.setClass(mContext, MyClothMultiUploadActivity2.class);
			mIntent.putExtra("obj", mImages.size());
			mIntent.putExtra("bool", false);
			startActivityForResult(mIntent, 18);
			}else{
				Toast.makeText(mContext,R.string.myclothmultiupload_msg_tomore3,Toast.LENGTH_SHORT).show();
			}
			break;
			
		case R.id.frame_title_img_left:
			finish();
			break;
		case R.id.frame_title_img_right:
			String msg=this.mEdtComment.getText().toString();
			// Sending needs either text or at least one image. The thread sends only the images
			// when the text is empty.
			if((msg==null||"".equals(msg))&&this.mImages.size()<=0){
				Toast.makeText(mContext, this.getResources().getString(R.string.txt_null), Toast.LENGTH_SHORT).show();
			}else{
				// The network is checked before the progress dialog and the thread start, so an
				// offline tap only shows a toast.
				if(UtilNet.isNetAvailable(this)){
					showProgress(this.getString(R.string.progressdialog_msg_savedata));
					Thread thread=new Thread(new SaveThread(msg));
					thread.start();
				}else{
					Toast.makeText(mContext, this.getResources().getString(R.string.handler_msg_net_fail), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * The handler is built during activity construction, so it runs on the main thread. Code 6
	 * counts one image uploaded by SaveImgThread, 4 means network failure, 2 an error with an
	 * optional "error" text, 1 success, and MSG_NULL empty input.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the progress dialog first. Code 6 reopens it while more images
			// are pending.
			if(_dialog!=null && _dialog.isShowing())_dialog.dismiss();
			Bundle data=msg.getData();
			switch (msg.what) {
			case 6:
				mUploadedNumber++;
				
				// With three images, the first and second code-6 messages reshow progress. The
				// third makes the count equal 3, so the screen returns RESULT_OK with isUpdate
				// true and the chosen type.
				if( mUploadedNumber == mImages.size()){
					Intent intent = new Intent();
					mUpdate=true;
					intent.putExtra("isUpdate", mUpdate);
					intent.putExtra("type",mTypeExp);
					setResult(RESULT_OK, intent);
					finish();
				}else {
					showProgress(getString(R.string.progressdialog_msg_savedata));
				}
				break;
			case 4:
				Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 2:
				if(data!=null)Toast.makeText(mContext, data.getString("error"), Toast.LENGTH_SHORT).show();
				else Toast.makeText(mContext, R.string.oper_fail, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 1:
				// Sent by SaveThread once the text and every image have been accepted.
				goback();
				break;
			case MSG_NULL:
				Toast.makeText(mContext, GuWenQuestNoBuyActivity.this.getResources().getString(R.string.txt_null), Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
			}
		}
		
	};
	
	private void goback(){
		// Only origin 1 opens the chat screen with the user id, the name and bool=1. Every origin
		// finishes this screen afterwards.
		if(mFromActivity==1){
			Intent intent=new Intent();
			intent.setClass(mContext, GuWenLetterChatActivity.class);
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
		// The emoticon text is wrapped as "~@" + code + "=~", and a bitmap span covers the whole
		// wrapped string. For a two-letter code the string is 6 chars long, so the span runs 0 to
		// 6 and the box shows the image, not the text.
		SpannableString ss=new SpannableString( "~@"+mFaceStr[position]+"=~" );
        Bitmap bitmap=BitmapFactory.decodeResource(getResources(), mFaceId[position]);
        ImageSpan span=new ImageSpan(bitmap,ImageSpan.ALIGN_BASELINE);
        // The end index is taken from the same wrapped string, so the span always covers the full
        // marker.
        int end=( "~@"+mFaceStr[position]+"=~" ).length();
        ss.setSpan(span, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEdtComment.append(ss);
        
        mBtnFace.setBackgroundResource(R.drawable.btn_txt_face_normal);
		this.mLinFace.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.emotion_out));
		// Choosing an emoticon also closes the panel and resets the face button background.
		this.mLinFace.setVisibility(View.GONE);
	}
	/**
	 * 显示用照相机还是相册点击图片的对话框
	 */
	private void showDialogImgChoose(){     
		// Both choices close the dialog and drop the reference before launching. The camera branch
		// keeps the returned path in mStrPicPath.
		mDlg=new MyDialog(mContext);
        mDlg.setOnCameraClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mDlg!=null&&mDlg.isShowing())mDlg.dismiss();
		        mDlg=null;
				mStrPicPath=UtilImage.callCamera(GuWenQuestNoBuyActivity.this);
			}
		});
        mDlg.setOnLocalClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mDlg!=null&&mDlg.isShowing())mDlg.dismiss();
		        mDlg=null;
				UtilImage.callLocal(GuWenQuestNoBuyActivity.this);
			}
		});
        mDlg.setContentView(mDlg.setCameraLayout(this, this));
        mDlg.showDialog(0,0,false);
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // Only RESULT_OK results count. Code 18 appends newly picked images, 19 appends an "@name"
        // mention with two spaces, and 12 replaces the whole list with the one the image viewer
        // returns.
        if(resultCode == RESULT_OK){
        	if (requestCode == 18) {
				@SuppressWarnings("unchecked")
				ArrayList<InfoImages> temp=(ArrayList<InfoImages>) data.getExtras().getSerializable("list");
				this.mImages.addAll(temp);
				updateImages();
			}else if (requestCode == 19){
				String temp=data.getStringExtra("name");
				this.mEdtComment.append("@"+temp+"  ");
			}else if(requestCode == 12){
				@SuppressWarnings("unchecked")
				ArrayList<InfoImages> temp=(ArrayList<InfoImages>) data.getExtras().getSerializable("list");
				mImages.clear();
				mImages.addAll(temp);
				updateImages();
			}
        }
    }
	/**
	 * Shows one image view per entry, using the thumbnail path when the entry has a thumbnail and
	 * the original file path otherwise. An empty list hides the strip.
	 */
	public void updateImages(){
		if (mImages.size() == 0) {
			mImageLayout.setVisibility(View.GONE);
		} else if (mImages.size() == 1) {
			mImageLayout.setVisibility(View.VISIBLE);
			mImage1.setVisibility(View.VISIBLE);
			mImage2.setVisibility(View.GONE);
			mImage3.setVisibility(View.GONE);
			if(mImages.get(0).getThumbnails()!=null){
				ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(0).getThumbnails().getData(),1),
						mImage1, MyApplication.options_common_450_xiangce);
			}else{
				ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(0).get_data(),1),
						mImage1, MyApplication.options_common_450_xiangce);
			}
		} else if (mImages.size() == 2) {
			mImageLayout.setVisibility(View.VISIBLE);
			mImage1.setVisibility(View.VISIBLE);
			mImage2.setVisibility(View.VISIBLE);
			mImage3.setVisibility(View.GONE);
			if(mImages.get(0).getThumbnails()!=null){
				ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(0).getThumbnails().getData(),1),
						mImage1, MyApplication.options_common_450_xiangce);
			}else{
				ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(0).get_data(),1),
						mImage1, MyApplication.options_common_450_xiangce);
			}
			if(mImages.get(1).getThumbnails()!=null){
				ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(1).getThumbnails().getData(),1),
						mImage2, MyApplication.options_common_450_xiangce);
			}else{
				ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(1).get_data(),1),
						mImage2, MyApplication.options_common_450_xiangce);
			}
		} else if (mImages.size() == 3) {
			mImageLayout.setVisibility(View.VISIBLE);
			mImage1.setVisibility(View.VISIBLE);
			mImage2.setVisibility(View.VISIBLE);
			mImage3.setVisibility(View.VISIBLE);
			if(mImages.get(0).getThumbnails()!=null){
				ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(0).getThumbnails().getData(),1),
						mImage1, MyApplication.options_common_450_xiangce);
			}else{
				ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(0).get_data(),1),
						mImage1, MyApplication.options_common_450_xiangce);
			}
			if(mImages.get(1).getThumbnails()!=null){
				ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(1).getThumbnails().getData(),1),
						mImage2, MyApplication.options_common_450_xiangce);
			}else{
				ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(1).get_data(),1),
						mImage2, MyApplication.options_common_450_xiangce);
			}
			if(mImages.get(2).getThumbnails()!=null){
				ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(2).getThumbnails().getData(),1),
						mImage3, MyApplication.options_common_450_xiangce);
			}else{
				ImageLoader.getInstance().displayImage(MyApplication.getLocalFileForUIL(mImages.get(2).get_data(),1),
						mImage3, MyApplication.options_common_450_xiangce);
			}
		}
		// The listeners are set again on every call, so views shown after a list change open the
		// viewer too.
		mImage1.setOnClickListener(showAlbumListener);
		mImage2.setOnClickListener(showAlbumListener);
		mImage3.setOnClickListener(showAlbumListener);
	}
	/**
	 * Opens the viewer at the tapped index (0 to 2) with the whole list and type 1. Its result
	 * under code 12 replaces mImages.
	 */
	OnClickListener showAlbumListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.setClass(mContext, ImageShowViewPagerActivity.class);
			switch (v.getId()) {
			case R.id.iv_1:
				intent.putExtra("id",0);
				break;
			case R.id.iv_2:
				intent.putExtra("id",1);
				break;
			case R.id.iv_3:
				intent.putExtra("id",2);
				break;
			default:
				break;
			}
			Bundle bundle=new Bundle();
			bundle.putSerializable("list", mImages);
			intent.putExtras(bundle);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 12);
		}
	};
	//保存回复评论子线程
		private class SaveThread implements Runnable{
			/**
			 * Text captured when the send button was tapped. It is sent as-is, without reading the
			 * box again.
			 */
			private String msg;
			public SaveThread(String msg){
				this.msg=msg;
			}
			@Override
			public void run() {
				// 先发送文字，成功后再逐张上传图片
				if(mUserId!=-1){
					// Empty text with no images gets MSG_NULL, the same check the send button
					// makes before starting the thread.
					if((msg!=null&&!msg.equals(""))||mImages.size()>0){
						boolean hasText=msg!=null&&!msg.equals("");
						// With no text the text request is skipped and info stays null, so the
						// branch below treats a missing text as passed.
						InfoNetReturn info=hasText?NetUser.sendLetter(mUserId, msg,consultant):null;
						// Images are sent only when there is no text, or when the text request
						// returned status 0.
						if(!hasText||(info!=null&&info.getStatus()==0)){
							if(mImages.size()>0){
							// Images go one by one in list order. The first failure reports type 2
							// and stops, so the remaining images are not sent.
							for (int i = 0; i < mImages.size(); i++) {
								info=NetGuWen.sendLetterImage(mUserId, mImages.get(i).get_data(),consultant);
								if(info==null||info.getStatus()!=0){
									neterror(info , 2);
									return;
								}
								// Success code 1 is sent only after the last image is accepted,
								// once per save.
								if( i == mImages.size()-1){
									mHandler.sendEmptyMessage(1);
								}
							}
							return;
							}else{
								mHandler.sendEmptyMessage(1);
							}
						}else{
							// A failed or missing text response reports type 1, and no images are
							// sent.
							neterror(info, 1);
						}
						
					}else{
						mHandler.sendEmptyMessage(MSG_NULL);
					}
					
				}
			
				
			}
			
			/**
			 * The server's message is used when a response exists. Otherwise the fallback text
			 * depends on type: 1 for the text, 2 for an image. Every call sends handler code 2,
			 * which shows the text and finishes.
			 */
			private void neterror(InfoNetReturn info, int type){
				Message msg = new Message();
				Bundle data=new Bundle();
				if(info!=null){
					data.putString("error",info.getMessage());
				}else{
					switch(type){
					case 1:
						data.putString("error", "内容上传不成功");
						break;
					case 2:
						data.putString("error", "图片上传不成功");
						break;
					}
				}
				msg.what = 2;
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		}
		//保存图片子线程
		private class SaveImgThread implements Runnable{
			public SaveImgThread(){
			}
			@Override
			public void run() {
				for (int i = 0; i < mImages.size(); i++) {
					// Each image is sent with its 1-based position (1 to 3), the fixed value 2 and
					// linked_id. Element 0 of the result is the status and element 2 the error
					// text.
					Object[] arrays=NetGuWen.addImage(mImages.get(i).get_data(),i+1,2,linked_id);
					if(arrays[0]!=null&&((Integer)arrays[0])==0){
						
						// One code-6 message per accepted image. The handler finishes when the
						// count reaches mImages.size().
						mHandler.sendEmptyMessage(6);
					}else{
						Message msg=new Message();
			        	Bundle data=new Bundle();
			        	// The server error text at index 2 is used when present, and the
			        	// network-failure string otherwise, then sent as handler code 2.
			        	if(arrays!=null&&arrays[2]!=null){
			        		data.putString("error", (String)arrays[2]);
			        	}else{
			        		data.putString("error", GuWenQuestNoBuyActivity.this.mContext.getResources().getString(R.string.handler_msg_net_fail2));
			        	}
			        	msg.what=2;
						msg.setData(data);
						mHandler.sendMessage(msg);
					}
					
				}
				
			}
		}

}
