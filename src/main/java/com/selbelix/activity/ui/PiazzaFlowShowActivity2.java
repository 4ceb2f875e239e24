/*
 * Shows one feed entry, fetched by the id passed in the intent, with its image, poster, counters,
 * a paged comment list and a details panel for the item it came from, and offers like, forward,
 * delete and share actions. onCreate runs initVars, initComponent and loadData in that order. Each
 * network call runs on its own worker thread (LoadDataThread, LoadCommentThread, ForwardThread,
 * DeleteThread, the inline like thread). Each reports back only through mHandler, whose
 * handleMessage runs on the main thread and is the one place that touches views. Worker threads
 * write shared fields such as mInfoFlow, mInfoCloth, mInfoDaydress, mCountComment, mIndexShow and
 * mIndexStart before posting the message that reads them. Comments arrive in pages of 20. The next
 * page is requested when the list or the outer scroll view reaches its end, and the whole list is
 * reloaded when the comment screen returns with isUpdate set.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyClickableSpan;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoCommentFlow;
import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoFlow;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.net.NetCloth;
import com.selbelix.net.NetDayDress;
import com.selbelix.net.NetFlow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;
import com.selbelix.util.UtilWeiboSSO;
import com.selbelix.util.UtilWeixin;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is itself the click, item-click, touch and scroll listener, so one onClick switch
 * serves the title buttons, the action buttons, the avatar and the inflated details panel.
 */
public class PiazzaFlowShowActivity2 extends BaseActivity implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, AbsListView.OnScrollListener {

	private static final String TAG = PiazzaFlowShowActivity2.class.getSimpleName();
	private static final int HEIGHT_MIN_IMG = 300;
	/**
	 * The what codes handled by mHandler. It also handles the plain codes 1 (flow loaded, fill the
	 * header), 2 (flow load failed) and 4 (no network).
	 */
	private static final int MSG_COMMENT_SUC = 15;
	private static final int MSG_COMMENT_FAIL = 16;
	private static final int MSG_DRESS_SUC = 18;
	private static final int MSG_DRESS_FAIL = 19;
	private static final int MSG_LIKE_SUC = 21;
	private static final int MSG_LIKE_FAIL = 22;
	private static final int MSG_FORWARD_SUC = 23;
	private static final int MSG_FORWARD_FAIL = 24;
	private static final int MSG_DELETE1_SUC = 25;
	private static final int MSG_DELETE1_FAIL = 26;
	private static final int MSG_SCROLL_BOTTOM = 30;
	
	public static final int FLAG_MYPAGESHARE = 1;
	
	/**
	 * Holds this activity. It is set in initVars and used as the Context by the worker threads,
	 * the adapter and the dialogs.
	 */
	private Context _context;
	/** 当前流ID */
	private int mFlowId;
	/** 当前流对象 */
	private InfoFlow mInfoFlow;
	/** 当前图片缩放参数 */
	private float mScale;
	/** 当前列表信息 */
	private ArrayList<InfoCommentFlow> mArrComment;
	/** 当前评论数据总数 */
	private int mCountComment;
	/** Adapter */
	private ListAdapter mAdapter;
	/** 现在显示的评论List的现在页 */
	private int mIndexShow;
	/** 现在显示的评论List的截断记录 */
	private int mIndexStart;
	/** 是否正在读取列表 */
	private boolean isLoading;
	/** 分享dialog */
	private MyDialog mShareDlg;
	
	/** 上层框架:文字头 */
	private TextView mTxtTitle;
	/** 上层框架:左边图像按钮 */
	private Button mImgLeft;
	/** 上层框架:右边按钮 */
	private Button mBtnRight;
	/** 总体框架 */
	private ScrollView mScl;
	/**
	 * The scroll view's content root. Its height is compared with the scroll position in
	 * MSG_SCROLL_BOTTOM to tell when the user has reached the bottom.
	 */
	private LinearLayout mLayRoot;
	/** 主框架布局 */
	private LinearLayout mLayShow;
	/** 展示图 */
	private ImageView mImgShow;
	/** 展示图的位图 */
	private Bitmap mBitmap;
	/** 用户头像 */
	private ImageView mImgPhoto;
	/** 日常装或装扮详细dialog */
	private MyDialog mDressDialog;
	/** 用户名 */
	private TextView mTxtUserName;
	/** 上传时间 */
	private TextView mTxtTime;
	/** 用户式样排名 */
	private TextView mTxtRankCount;
	/** 用户式样评论数 */
	private TextView mTxtCommentCount;
	/** 用户式样点赞数 */
	private TextView mTxtLikeCount;
	/** 用户式样转采数 */
	private TextView mTxtForwardCount;
	/** 评论按钮 */
	private Button mBtnComment;
	/** "赞"按钮 */
	private Button mBtnLike;
	/** 分享按钮 */
	private Button mBtnShow;
	/** 转采按钮 */
	private Button mBtnForward;
	/** 删除按钮 */
	private Button mBtnDelete;
	/** Component:式样评论列表 */
	private ListView mLstComment;
	/**
	 * Shown while a comment page is loading and hidden again by MSG_COMMENT_SUC.
	 */
	private ProgressBar mPrg;
	/** Component:Dialog */
	MyDialog dialogForward;
	/**
	 * Created once on the first delete click and then reused. Its two button listeners are set
	 * again on every click.
	 */
	MyDialog dialogDelete;
	/**
	 * The source type that showDialogDayDressInfo uses to choose a layout. LoadDataThread sets it
	 * to the intent's flowType, and getInfo sets it to the flow's source type.
	 */
	int tempType;
	/**
	 * Receives the inflated details panel. Each MSG_DRESS_SUC adds one more child here.
	 */
	private LinearLayout mLinInfo;
	/**
	 * Filled by getInfo when the flow's source type is 2, and read by the cloth branch of
	 * showDialogDayDressInfo.
	 */
	private InfoCloth mInfoCloth;
	/***流类型*/
	private int flowType;
	/**设计师id  */
	private int mDesignerUId;
	/**
	 * Filled by getInfo for source type 1, or by getDesignerInfo. Both the day-dress branch and
	 * the designer branches of showDialogDayDressInfo read it.
	 */
	private InfoDayDress mInfoDaydress;
	// 用于微博分享
	private UtilWeiboSSO mUtilWeibo;
	

	/**
	 * initVars must run first, because it reads flowType, which initComponent uses for the title,
	 * and it creates the adapter that initComponent attaches. loadData needs mLayShow, which
	 * initComponent has already bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_flow_show2);
		initVars();
		initComponent();
		loadData();
	}

	/**
	 * Request code 1 belongs to PiazzaFlowShowCommentActivity, started from the comment button or
	 * from a row click. The weibo helper gets every result, whatever its request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果从评论页面中返回刷新列表
		if (resultCode == RESULT_OK && requestCode == 1) {
			if (data != null && data.getBooleanExtra("isUpdate", false)) {
				// Paging is reset to page 1 with no partial page, so the reload fetches from the
				// start and the handler appends into an empty list.
				mIndexShow = 1;
				mIndexStart = 0;
				mArrComment.clear();
				mLstComment.setVisibility(android.view.View.GONE);
				mPrg.setVisibility(android.view.View.VISIBLE);
				new Thread(new LoadCommentThread()).start();
			}
		}
		// 用于微博分享的处理
		mUtilWeibo.setCallback(requestCode, resultCode, data);
	}
	
	/**
	 * A value of -1 marks a missing id or scale, and mScale == -1 later makes the handler compute
	 * the ratio itself. flowType is read with no default, so Bundle.getInt gives 0 when the key is
	 * absent. mDesignerUId keeps the field default 0 when there are no extras at all.
	 */
	public void initVars() {
		_context = this;
		
		mFlowId = -1;
		mScale = -1;
		flowType = -1;
		isLoading = false;
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mFlowId = bundle.getInt("id", -1);
			mScale = bundle.getFloat("scale", -1f);
			flowType = bundle.getInt("flowType");
			mDesignerUId = bundle.getInt("ids",-1);
			UtilLog.log(TAG, "flow   type " + flowType);
		}

		// mIndexShow is the next page number to request. mIndexStart is the size of the last page
		// when it came back short, and 0 after a full page.
		mIndexShow = 1;
		mIndexStart = 0;
		
		mAdapter = new ListAdapter();
		mArrComment = new ArrayList<InfoCommentFlow>();
		mUtilWeibo = new UtilWeiboSSO(this, _context);
	}

	/**
	 * Binds the views and registers this activity as their listener. The right title button is
	 * hidden here.
	 */
	public void initComponent() {
		mTxtTitle = (TextView)findViewById(R.id.frame_title_txt);
		mImgLeft = (Button)findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.GONE);
		mBtnRight.setOnClickListener(this);
		mTxtTitle.setText("晒晒");
		
		// flowType values 1 and 2 keep the same title as the default above. Any value outside 1 to
		// 5 leaves the default title in place.
		switch (flowType) {
		case 1:
			mTxtTitle.setText("晒晒");
			break;
		case 2:
			mTxtTitle.setText("晒晒");
			break;
		case 3:
			mTxtTitle.setText("活动");
			break;
		case 4:
			mTxtTitle.setText("转采");
			break;
		case 5:
			mTxtTitle.setText("作品");
			break;
		}
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		
		mLayShow = (LinearLayout)findViewById(R.id.piazza_flow_show_lin_main);
		mLayRoot = (LinearLayout)findViewById(R.id.piazza_flow_show_lin_root);
		mScl = (ScrollView)findViewById(R.id.piazza_flow_show_scl);
		mScl.setOnTouchListener(this);
		mImgPhoto = (ImageView)findViewById(R.id.piazza_flow_show_img_photo);
		mImgPhoto.setOnClickListener(this);
		mTxtUserName = (TextView)findViewById(R.id.piazza_flow_show_txt_name);
		mTxtTime = (TextView)findViewById(R.id.piazza_flow_show_txt_time);
		mTxtRankCount = (TextView)findViewById(R.id.piazza_flow_show_txt_rank_count);
		mTxtCommentCount = (TextView)findViewById(R.id.piazza_flow_show_txt_comment_count);
		mTxtLikeCount = (TextView)findViewById(R.id.piazza_flow_show_txt_like_count);
		mTxtForwardCount = (TextView)findViewById(R.id.piazza_flow_show_txt_forward_count);
		
		mBtnComment = (Button)findViewById(R.id.piazza_flow_show_btn_comment);
		mBtnComment.setOnClickListener(this);
		mBtnLike = (Button)findViewById(R.id.piazza_flow_show_btn_like);
		mBtnLike.setOnClickListener(this);
		mBtnShow = (Button)findViewById(R.id.piazza_flow_show_btn_share);
		mBtnShow.setOnClickListener(this);
		mBtnForward = (Button)findViewById(R.id.piazza_flow_show_btn_forward);
		mBtnForward.setOnClickListener(this);
		mBtnDelete = (Button)findViewById(R.id.piazza_flow_show_btn_delete);
		mBtnDelete.setOnClickListener(this);
		
		mLstComment = (ListView)findViewById(R.id.piazza_flow_show_lst_comment);
		mLstComment.setAdapter(mAdapter);
		mLstComment.setOnItemClickListener(this);
		mLstComment.setOnScrollListener(this);
		mPrg = (ProgressBar)findViewById(R.id.piazza_flow_show_prg);
		mLinInfo=(LinearLayout)findViewById(R.id.piazza_flow_show_lin_info);
	}

	/**
	 * _dialog is given its message here but is not shown. The handler dismisses it only when it is
	 * showing.
	 */
	public void loadData(){
		_dialog = new ProgressDialog(_context);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		
		mImgShow = new ImageView(this);
		
		// When the intent already carried the width/height ratio, a placeholder is sized and added
		// at once. Otherwise handler case 1 does this after the flow arrives.
		if (mScale != -1) {
			mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_none3);
			setImageShow();
		}
		
		// With the field cleared, onDestroy has nothing to recycle unless handler case 1 or a
		// share action sets mBitmap again.
		mBitmap = null;
		
		new Thread(new LoadDataThread()).start();
	}
	
	/**
	 * Runs on the main thread from handler case 1 and needs mInfoFlow to be non-null. The
	 * delete/forward choice is made only for flowType 2, where the owner sees delete instead of
	 * forward. For other types the layout's default visibility stays.
	 */
	private void setUserInfo() {
		StringBuffer userName = new StringBuffer(mInfoFlow.getUserName());
		mTxtUserName.setText(userName);
		mTxtTime.setText(UtilWMYC.getTimeStrNoMinute(mInfoFlow.getFlowTime()));
		mTxtLikeCount.setText(new StringBuilder().append(mInfoFlow.getLikeNum()).toString());
		mTxtForwardCount.setText(new StringBuilder().append(mInfoFlow.getForwardsNum()).toString());
		mTxtRankCount.setText(new StringBuilder().append(mInfoFlow.getSort()).toString());
		
		// flowType may already have been replaced by the source type in getInfo. When onResume
		// reposts case 1, this check uses that newer value.
		if (flowType == 2) {
			if (Constant.mLocalUser != null && Constant.mLocalUser.getUid() == mInfoFlow.getuId()) {
				mBtnDelete.setVisibility(View.VISIBLE);
				mBtnForward.setVisibility(View.GONE);
			}else {
				mBtnDelete.setVisibility(View.GONE);
				mBtnForward.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/**
	 * The image fills the screen width, and its height is width divided by mScale. For example, a
	 * width of 1080 and a ratio of 0.75 give a height of 1440. mScale must already hold a non-zero
	 * ratio.
	 */
	private void setImageShow() {
		mImgShow.setScaleType(ImageView.ScaleType.FIT_XY);
		mImgShow.setImageBitmap(mBitmap);
		mImgShow.setOnClickListener(this);
		
		int tWidth = UtilPhone.getScreenWidth(_context);
		int tHeight = (int)((float)tWidth / mScale);
		
		android.widget.LinearLayout.LayoutParams linParams = new android.widget.LinearLayout.LayoutParams(tWidth, tHeight);
		mImgShow.setLayoutParams(linParams);
		
		// The view is added to mLayShow on each call. Handler case 1 calls this only while mScale
		// is still -1 and sets mScale first, so a case 1 reposted by onResume does not add it
		// again.
		mLayShow.addView(mImgShow);
	}
	
	/**
	 * Refreshes the like, forward and rank counters only. The comment count is set by
	 * MSG_COMMENT_SUC.
	 */
	private void setImageCount() {
		mTxtLikeCount.setText(new StringBuilder().append(mInfoFlow.getLikeNum()).toString());
		mTxtForwardCount.setText(new StringBuilder().append(mInfoFlow.getForwardsNum()).toString());
		mTxtRankCount.setText(new StringBuilder().append(mInfoFlow.getSort()).toString());
	}
	
	/**
	 * Runs on a worker thread. The result array holds the status at index 0 (0 means success), an
	 * error text at index 2, the page list at index 3 and the server's total comment count at
	 * index 4.
	 */
	private void getComment() {
		Object[] arrays = NetFlow.getCommentList(mIndexShow, mFlowId);
		if (arrays != null && (Integer)arrays[0] == 0) {
			@SuppressWarnings("unchecked")
			ArrayList<InfoCommentFlow> list = (ArrayList<InfoCommentFlow>)arrays[3];
			mCountComment = (Integer)arrays[4];
			
			// A full page of 20 moves to the next page number. A short page keeps the page number
			// and records its size, which stops both bottom checks, since they require mIndexStart
			// == 0. For example, with 45 comments the page sizes are 20, 20 and 5, which ends with
			// mIndexShow 3 and mIndexStart 5.
			if (list.size() == 20) {
				mIndexShow++;
				mIndexStart = 0;
			}else {
				mIndexStart = list.size();
			}
			// New pages are appended on the main thread by the handler. Only onActivityResult clears the list before a fresh start.
			mHandler.obtainMessage(MSG_COMMENT_SUC, list).sendToTarget();
		}else {
			if(arrays != null){
				UtilLog.log(TAG, arrays[2].toString());
			}
			mHandler.sendEmptyMessage(MSG_COMMENT_FAIL);
		}
	}
	
	/**
	 * This path is used for flowType 5, or for a flow of class 2 with source type 0. It fetches
	 * the designer detail with the designer id from the intent and the flow id. On null it posts
	 * MSG_DRESS_FAIL, which shows a toast only if an error text is attached.
	 */
	private void getDesignerInfo() {
		if (mInfoFlow != null) {
			mInfoDaydress = NetFlow.getDesignerDetial(mDesignerUId,mFlowId);
			if (mInfoDaydress != null) {
				mHandler.sendEmptyMessage(MSG_DRESS_SUC); // 获取流对象信息
			}else {
				Message msg = new Message();
				msg.what = MSG_DRESS_FAIL;
				Bundle data = new Bundle();
				
				if (flowType == 1) {
					if (mInfoDaydress != null) {
						data.putString("error", mInfoDaydress.getMessage());
						msg.setData(data);
					}
				}else if (flowType == 2) {
					if (mInfoCloth != null) {
						data.putString("error", mInfoCloth.getMessage());
						msg.setData(data);
					}
				}
				mHandler.sendMessage(msg);
				
			}
		}
	}
	/**
	 * Overwrites both flowType and tempType with the flow's source type. The later share text and
	 * setUserInfo's owner check therefore follow the source type, not the intent value.
	 */
	private void getInfo() {
		if (mInfoFlow == null) {
			return;
		}
		tempType=mInfoFlow.getFlowSourceType();
		flowType = tempType;
		UtilLog.log(TAG, "source type " + tempType);
		if (tempType == 1) {
			// The item is fetched by the flow's source id together with the poster's uid.
			mInfoDaydress = NetDayDress.getDayDressById(mInfoFlow.getFlowSourceId(),mInfoFlow.getuId());
		}else if (tempType == 2) {
			mInfoCloth = NetCloth.getClothById(mInfoFlow.getFlowSourceId(),mInfoFlow.getuId());
		}
		// Counts as success when either item object is present with status 0. The handler then
		// builds the details panel from it.
		if ((mInfoDaydress != null && mInfoDaydress.getStatus() == 0) || (mInfoCloth != null && mInfoCloth.getStatus() == 0)) {
			mHandler.sendEmptyMessage(MSG_DRESS_SUC); // 获取流对象信息
		}else {
			Message msg = new Message();
			msg.what = MSG_DRESS_FAIL;
			Bundle data = new Bundle();
			
			if (flowType == 1) {
				if (mInfoDaydress != null) {
					data.putString("error", mInfoDaydress.getMessage());
					msg.setData(data);
				}
			}else if (flowType == 2) {
				if (mInfoCloth != null) {
					data.putString("error", mInfoCloth.getMessage());
					msg.setData(data);
				}
			}
			mHandler.sendMessage(msg);
			
		}
	}
	
	
	
	/**
	 * Fetches the flow first. Message 1 is posted before the comments and details are requested,
	 * so the header fills in while they are still loading.
	 */
	private class LoadDataThread implements Runnable {

		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
	    		mInfoFlow = NetFlow.getMasterById(mFlowId);
	    		if (mInfoFlow != null && mInfoFlow.getStatus() == 0) {
	    			mHandler.sendEmptyMessage(1);
	    			//活动式样读取的信息不同
	    			if (flowType==5) {
	    				tempType=flowType;
						getDesignerInfo();
						getComment();
					}else {
						if (mInfoFlow.getFlowclass()==2&&mInfoFlow.getFlowSourceType()==0) {
							tempType=flowType;
							getDesignerInfo();
							getComment();
						}else {
							// Other flows load comments first and then the source item through
							// getInfo.
							getComment();	
							getInfo();
						}
						
					}
	    		}else {
	    			if (mInfoFlow != null) {
						UtilLog.log(TAG, mInfoFlow.getMessage());
					}
	    			
	    			// Message 2 covers both a null result and a non-zero status.
	    			mHandler.sendEmptyMessage(2);
	    		}
    		}else {
    			mHandler.sendEmptyMessage(4);
    		}
		}
    }
	
	/**
	 * Repeats only the source-item fetch and posts 4 when there is no network.
	 */
	private class LoadInfoThread implements Runnable {

		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				getInfo();
    		}else {
    			mHandler.sendEmptyMessage(4);
    		}
		}
    }
    
	/**
	 * Fetches the next comment page. Started by onActivityResult and by both end-of-list checks.
	 * When offline it posts 4, which also clears isLoading.
	 */
	private class LoadCommentThread implements Runnable {

		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				getComment();
    		}else {
    			mHandler.sendEmptyMessage(4);
    		}
		}
    }
	
	/**
	 * On return from another screen, the header counters and the comment rows are redrawn from the
	 * data already in memory. Nothing happens before the first flow load has set mInfoFlow.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mInfoFlow != null) {
			mHandler.sendEmptyMessage(1);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * mBitmap holds the placeholder from handler case 1 or the last bitmap made for sharing,
	 * whichever was set last.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBitmap != null && mBitmap.isRecycled() == false) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	/**
	 * The handler is created as a field while the activity is built on the main thread, so
	 * handleMessage runs there. Each message first closes the progress dialog that forward and
	 * delete show.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			
			// Message.getData creates an empty Bundle when none was set, so getString on an empty
			// message returns null.
			Bundle data = msg.getData();
			
			switch (msg.what) {
			case 2:
				Toast.makeText(_context, R.string.piazzaflowshow_msg_main_fail, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				setUserInfo();
				setImageCount();
				
				if (mScale == -1) {
					// The ratio is computed from the thumbnail size. For example, 600 by 800 gives
					// 0.75.
					mScale = (1f * mInfoFlow.getThumb_width()) / mInfoFlow.getThumb_height();
					mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_none3);
					setImageShow();
				}
				
				// ImageLoader replaces the placeholder in the same view once the remote image
				// loads. The avatar uses a separate option set.
				ImageLoader.getInstance().displayImage(mInfoFlow.getFlowImage(), mImgShow, MyApplication.options_common_450);
				ImageLoader.getInstance().displayImage(mInfoFlow.getAvatar(), mImgPhoto, MyApplication.options_avaster);
				break;
			case 4:
				// Clearing isLoading here lets a later scroll try the page again.
				isLoading = false;
				Toast.makeText(_context, R.string.handler_msg_net_fail2, Toast.LENGTH_SHORT).show();
				break;
			case MSG_COMMENT_SUC:
				isLoading = false;
				// New rows are appended. The counter shows the server total mCountComment, not the
				// number of rows loaded so far.
				mArrComment.addAll((ArrayList<InfoCommentFlow>) msg.obj);
				mPrg.setVisibility(View.GONE);
				mLstComment.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
				mTxtCommentCount.setText(new StringBuilder().append(mCountComment).toString());
				break;
			case MSG_COMMENT_FAIL:
				isLoading = false;
				Toast.makeText(_context, R.string.piazzaflowshow_msg_comment_fail, Toast.LENGTH_SHORT).show();
				break;
				// 得到日常装或者装扮对象成功
			case MSG_DRESS_SUC:
				
				// Builds and adds the details panel from whichever item object the worker filled.
				showDialogDayDressInfo();
				break;
			case MSG_DRESS_FAIL:
				// Without an error text the failure is silent.
				if (data.getString("error") != null && !"".equals(data.getString("error"))) {
					Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
				}
				break;
			// Takes back the +1 that onClick applied before the request. MSG_LIKE_SUC has no case,
			// so a success needs no view change.
			case MSG_LIKE_FAIL:
				//重置数据
				mInfoFlow.setLikeNum(mInfoFlow.getLikeNum() - 1);
				mTxtLikeCount.setText(new StringBuilder().append(mInfoFlow.getLikeNum()).toString());
				
				if (data.getString("error") != null && !"".equals(data.getString("error"))) {
					Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(_context, R.string.piazzaflowshow_msg_like_fail, Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_FORWARD_SUC:
				Toast.makeText(_context, R.string.attenmain_msg_forward_suc, Toast.LENGTH_SHORT).show();
				break;
			case MSG_FORWARD_FAIL:
				//重置数据
				mInfoFlow.setForwardsNum(mInfoFlow.getForwardsNum() - 1);
				mTxtForwardCount.setText(new StringBuilder().append(mInfoFlow.getForwardsNum()).toString());
				if (data.getString("error") != null && !"".equals(data.getString("error"))) {
					Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(_context, R.string.attenmain_msg_forward_fail, Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_DELETE1_SUC:
				Toast.makeText(_context, "删除成功", Toast.LENGTH_SHORT).show();
				// Returns result code 0 with isUpdate set on this activity's own launch intent, so
				// the caller can refresh. Then the screen closes.
				setResult(0,getIntent().putExtra("isUpdate", true));
				finish();
				break;
			case MSG_DELETE1_FAIL:
				if (data.getString("error") != null && !"".equals(data.getString("error"))) {
					Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(_context, "删除失败", Toast.LENGTH_SHORT).show();
				}
				break;
				case MSG_SCROLL_BOTTOM: {
					
					// The bottom is reached when the content height fits within the scroll offset
					// plus the viewport. For example, content 3000, viewport 1200 and scrollY 1800
					// give 3000 <= 3000.
					if (mLayRoot.getHeight() <= mScl.getScrollY() + mScl.getHeight()) {
						System.out.println("on bottom!");
						
						if (mIndexStart == 0 && mIndexShow != 1 && !isLoading) {
							// mIndexShow is advanced on the worker thread before the handler
							// appends the rows. Requiring (mIndexShow - 1) * 20 loaded rows means
							// the previous page is already in the list. For example, page 3 needs
							// at least 40 rows.
							if (mArrComment.size() >= (mIndexShow - 1) * 20) {
								isLoading = true;
								mPrg.setVisibility(View.VISIBLE);
								new Thread(new LoadCommentThread()).start();
							}
						}
					}
				}
				break;
			}
		}
	};
	

	/**
	 * The inflated details panel registers itself here, and its clicks arrive by its layout ids
	 * (my_cloth_show_dlg, my_daydress_show_dlg). Those cases only close mDressDialog and drop the
	 * reference.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 上层框架:左边返回键
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:
			setResult(14);
			finish();
			break;
		case R.id.my_cloth_show_dlg:
			if (mDressDialog != null && mDressDialog.isShowing()) {
				mDressDialog.dismiss();
			}
			mDressDialog = null;
			
			break;
			//日常装或装扮详细
		case R.id.my_daydress_show_dlg:
			if (mDressDialog != null && mDressDialog.isShowing()) {
				mDressDialog.dismiss();
			}
			mDressDialog = null;
			break;
		// Opens the poster's profile. It needs the loaded flow for the uid and name.
		case R.id.piazza_flow_show_img_photo:
			if (mInfoFlow == null) {
				Toast.makeText(_context, R.string.progressdialog_msg_loaddata, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(_context, MyPageActivity3.class);
			intent.putExtra("id", mInfoFlow.getuId());
			intent.putExtra("pageShareUserName", mInfoFlow.getUserName());
			_context.startActivity(intent);
			break;
		case R.id.piazza_flow_show_btn_like: {
			// Every action except opening a profile needs a logged-in user. Without one, the
			// registration dialog is shown instead.
			if (Constant.mLocalUser == null) {
				UtilDialog.showDlgReg(this);
				return;
			}
			
			if (mInfoFlow == null) {
				Toast.makeText(_context, R.string.progressdialog_msg_loaddata, Toast.LENGTH_SHORT).show();
				return;
			}
			
			// 先在本地加一，失败时回退
			mInfoFlow.setLikeNum(mInfoFlow.getLikeNum() + 1);
			mTxtLikeCount.setText(new StringBuilder().append(mInfoFlow.getLikeNum()).toString());
			
			new Thread(){
				public void run() {
					// The like uses the flow id from the intent, not the id inside mInfoFlow.
					InfoNetReturn info = NetFlow.flowAddLike(mFlowId);
					if (info != null && info.getStatus() == 0) {
						mHandler.sendEmptyMessage(MSG_LIKE_SUC);
					}else {
						Message msg = new Message();
						msg.what = MSG_LIKE_FAIL;
						Bundle data = new Bundle();
						if (info != null) {
							data.putString("error", info.getMessage());
							msg.setData(data);
						}
						mHandler.sendMessage(msg);
					}
				};
			}.start();
		}
			break;
		case R.id.piazza_flow_show_btn_comment: {// 去评论列表
			if (Constant.mLocalUser == null) {
				UtilDialog.showDlgReg(this);
				return;
			}
			Intent intent2 = new Intent();
			intent2.setClass(_context, PiazzaFlowShowCommentActivity.class);
			intent2.putExtra("id", mFlowId);
			// Request code 1 makes onActivityResult reload the comments when this screen reports
			// isUpdate.
			startActivityForResult(intent2, 1);
			break;
		}
		case R.id.piazza_flow_show_btn_forward:
			if (Constant.mLocalUser == null) {
				UtilDialog.showDlgReg(this);
				return;
			}
			if (mInfoFlow == null) {
				Toast.makeText(_context, R.string.progressdialog_msg_loaddata, Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (dialogForward == null) {
				dialogForward = new MyDialog(_context);
			}
			// The camera-click callback confirms the forward and the local-click callback only
			// closes the dialog. Both are replaced on every click, so the dialog does not stack
			// listeners.
			dialogForward.setOnCameraClick(new View.OnClickListener() {
				public void onClick(View v) {
					dialogForward.dismiss();
					
					// This progress dialog stays up until the next message reaches the handler,
					// which always dismisses it first.
					if (_dialog == null) _dialog = new ProgressDialog(_context);
					_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
					_dialog.show();
					
					//处理转采数据
					mInfoFlow.setForwardsNum(mInfoFlow.getForwardsNum() + 1);
					mTxtForwardCount.setText(new StringBuilder().append(mInfoFlow.getForwardsNum()).toString());
					
					// The thread receives the mInfoFlow reference as it is at confirm time.
					new Thread(new ForwardThread(mInfoFlow)).start();
				}
			});
			dialogForward.setOnLocalClick(new View.OnClickListener() {
				public void onClick(View v) {
					dialogForward.dismiss();
				}
			});
			dialogForward.setContentView(dialogForward.setTipsLayout(_context,getString(R.string.dialog_tips), "确定转采？"));
			dialogForward.showDialog(0, 0, false);
			
			break;
		case R.id.piazza_flow_show_btn_delete:
			if (Constant.mLocalUser == null) {
				UtilDialog.showDlgReg(this);
				return;
			}
			if (mInfoFlow == null) {
				Toast.makeText(_context, R.string.progressdialog_msg_loaddata, Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (dialogDelete == null) {
				dialogDelete = new MyDialog(_context);
			}
			dialogDelete.setOnCameraClick(new View.OnClickListener() {
				public void onClick(View v) {
					dialogDelete.dismiss();
					
					if (_dialog == null) _dialog = new ProgressDialog(_context);
					_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
					_dialog.show();
					
					// Success closes the screen through MSG_DELETE1_SUC. Failure keeps it open
					// with a toast.
					new Thread(new DeleteThread(mInfoFlow)).start();
				}
			});
			dialogDelete.setOnLocalClick(new View.OnClickListener() {
				public void onClick(View v) {
					dialogDelete.dismiss();
				}
			});
			dialogDelete.setContentView(dialogDelete.setTipsLayout(_context,getString(R.string.dialog_tips), "确定删除？"));
			dialogDelete.showDialog(0, 0, false);
			
			break;
		case R.id.piazza_flow_show_btn_share: {// 去分享列表
			if (Constant.mLocalUser == null) {
				UtilDialog.showDlgReg(this);
				return;
			}
			if (mInfoFlow == null) {
				Toast.makeText(_context, R.string.progressdialog_msg_loaddata, Toast.LENGTH_SHORT).show();
				return;
			}
			
			// A fresh dialog is built on each click. Each target callback closes it and clears
			// mShareDlg before sharing.
			mShareDlg = new MyDialog(this);
			mShareDlg.setOnCameraClick(new View.OnClickListener() {
				public void onClick(View v) {
					if (mShareDlg != null && mShareDlg.isShowing()) {
						mShareDlg.dismiss();
					}
					mShareDlg = null;

					// Renders whatever drawable the image view currently holds, which is still the
					// placeholder if ImageLoader has not finished. The result replaces mBitmap.
					mBitmap = drawableToBitmap(mImgShow.getDrawable());
					if (mBitmap != null) {
						UtilWeixin.sendImg(_context, mBitmap);
					}
				}
			});
			
			mShareDlg.setOnLocalClick(new View.OnClickListener() {
				public void onClick(View v) {
					if (mShareDlg != null && mShareDlg.isShowing()) {
						mShareDlg.dismiss();
					}
					mShareDlg = null;
					//分享到朋友圈
					mBitmap = drawableToBitmap(mImgShow.getDrawable());
					if (mBitmap != null) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// PNG is lossless, so the quality value of 100 does not change the output.
						mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
						UtilWeixin.sendImgToFriend(_context, baos.toByteArray());
					}
				}
			});
			
			mShareDlg.setOnWeiboClick(new View.OnClickListener() {
				public void onClick(View v) {
					if (mShareDlg != null && mShareDlg.isShowing()) {
						mShareDlg.dismiss();
					}
					mShareDlg = null;
					
					String content = "";
					// The message text depends on flowType after any overwrite by getInfo. Types
					// outside 1 to 4 leave it empty. The post is sent only when the flow has a
					// non-empty image URL.
					switch (flowType) {
					case 1:
						content += getString(R.string.message_content_master);
						content += getString(R.string.message_content_end);
						
						break;
					case 2:
						content += getString(R.string.message_content_master);
						content += getString(R.string.message_content_end);
						break;
					case 3:
						content += getString(R.string.message_content_huodong);
						content += getString(R.string.message_content_end);
						break;
					case 4:
						content += getString(R.string.message_content_resend);
						content += getString(R.string.message_content_end);
						break;
					}
					
					if (mInfoFlow.getFlowImage() != null && !"".equals(mInfoFlow.getFlowImage())) {
						mUtilWeibo.shareWeibo(content, mInfoFlow.getFlowImage());
					}

					
				}
			});
			
			mShareDlg.setOnYnoteClick(new View.OnClickListener() {
				public void onClick(View v) {
					if (mShareDlg != null && mShareDlg.isShowing()) {
						mShareDlg.dismiss();
					}
					mShareDlg = null;
					
					String content = "";
					switch (flowType) {
					case 1:
						content += getString(R.string.message_content_master);
						content += getString(R.string.message_content_end);
						break;
					case 2:
						content += getString(R.string.message_content_master);
						content += getString(R.string.message_content_end);
						break;
					case 3:
						content += getString(R.string.message_content_huodong);
						content += getString(R.string.message_content_end);
						break;
					case 4:
						content += getString(R.string.message_content_resend);
						content += getString(R.string.message_content_end);
						break;
					}
					
				}
			});
			
			mShareDlg.setContentView(mShareDlg.setShareLayout(this, this, false));
			mShareDlg.showDialog(0, 0, false);
			
		}
			break;
		}
	}
	/**
	 * Shared by the left title button and the back key. It only closes the screen and sets no
	 * result.
	 */
	private void goBack() {
		finish();
	}
	
	/**
	 * Keeps its own reference to the flow captured when the delete was confirmed. The outer field
	 * can change without affecting it.
	 */
	private class DeleteThread implements Runnable {

		private InfoFlow mInfoFlow;

		public DeleteThread(InfoFlow info) {
			mInfoFlow = info;
		}

		public void run() {
			
			if (UtilNet.isNetAvailable(_context)) {
				InfoNetReturn mInfo = NetFlow.delete(mInfoFlow.getId());
				if (mInfo != null && mInfo.getStatus() == 0) {
					mHandler.sendEmptyMessage(MSG_DELETE1_SUC);
				}else {
					// The bundle is always attached. An empty or null error text falls back to the
					// default failure toast in the handler.
					Message msg = new Message();
					msg.what = MSG_DELETE1_FAIL;
					Bundle data = new Bundle();
					
					if (mInfo != null) {
						data.putString("error", mInfo.getMessage());
					}
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			}else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	
	/**
	 * Same pattern as DeleteThread. A failure makes the handler undo the optimistic forward count.
	 */
	private class ForwardThread implements Runnable {

		private InfoFlow mInfoFlow;

		public ForwardThread(InfoFlow info) {
			mInfoFlow = info;
		}

		public void run() {
			
			if (UtilNet.isNetAvailable(_context)) {
				InfoNetReturn mInfo = NetFlow.forward(mInfoFlow.getId());
				if (mInfo != null && mInfo.getStatus() == 0) {
					mHandler.sendEmptyMessage(MSG_FORWARD_SUC);
				}else {
					Message msg = new Message();
					msg.what = MSG_FORWARD_FAIL;
					Bundle data = new Bundle();
					
					if (mInfo != null) {
						data.putString("error", mInfo.getMessage());
					}
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			}else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	
	
	
	/**
	 * The back key with ACTION_UP goes through goBack. Every other key event goes to the default
	 * handling, whose result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean resualt = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
		} else {
			resualt = super.onKeyDown(keyCode, event);
		}
		return resualt;
	}

	/**
	 * Runs on the main thread from MSG_DRESS_SUC and adds one panel to mLinInfo. A designer work
	 * (source type 0, class 2) and tempType 5 get name, category and intro from mInfoDaydress.
	 * tempType 1 gets date, location, reason and intro. tempType 2 gets the cloth lines from
	 * mInfoCloth. Any other tempType adds nothing. The object used by the chosen branch must be
	 * non-null.
	 */
	private void showDialogDayDressInfo() {
		mDressDialog = new MyDialog(this);
		if (mInfoFlow.getFlowSourceType()==0&&mInfoFlow.getFlowclass()==2) {
			LinearLayout linLayoutD = (LinearLayout) LinearLayout.inflate(this, R.layout.my_daydress_show_dlg_info, null);
			TextView txtBaseD = (TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_base);
			txtBaseD.setText(getResources().getString(R.string.myclothmsg_txt_name)+":"
					+mInfoDaydress.getName()+"  \t\t"+getResources().getString(R.string.design_zuopin_tab_fenlei)+":"+mInfoDaydress.getReason());
			TextView txtNameD = (TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_name);
			txtNameD.setText(new StringBuilder().append(getResources().getString(R.string.design_zuopin_tab_fenlei))
					.append(mInfoDaydress.getReason()).toString());
			TextView txtInfoD = (TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_info);
			txtInfoD.setText(UtilWMYC.parseUrl(new StringBuilder().append(getResources().getString(R.string.mydaydressshow_txt_intro))
					.append(mInfoDaydress.getIntro()).toString()));
			//改变大小
			android.widget.LinearLayout.LayoutParams mLinParamsD = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			linLayoutD.setLayoutParams(mLinParamsD);
			mLinInfo.addView(linLayoutD);
		}else {
			if (tempType == 1) {
				LinearLayout linLayout = (LinearLayout) LinearLayout.inflate(this, R.layout.my_daydress_show_dlg_info, null);
				linLayout.setOnClickListener(this);
				// A create time of 0 leaves the date blank. Otherwise the date is formatted in the
				// device's default time zone.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String time = "";
				if (mInfoDaydress.getCreateTime() != 0){
					time = sdf.format(new Date(mInfoDaydress.getCreateTime()));
				}
				
				TextView txtBase = (TextView) linLayout.findViewById(R.id.my_daydress_show_txt_base);
				txtBase.setText(new StringBuilder().append(getResources().getString(R.string.mydaydressshow_txt_time))
						.append(time).append(" \t").append(getResources().getString(R.string.mydaydressshow_txt_loc))
						.append(mInfoDaydress.getLoc()).toString());
				TextView txtName = (TextView) linLayout.findViewById(R.id.my_daydress_show_txt_name);
				txtName.setText(new StringBuilder().append(getResources().getString(R.string.mydaydressshow_txt_reason))
						.append(mInfoDaydress.getReason()).toString());
				TextView txtInfo = (TextView) linLayout.findViewById(R.id.my_daydress_show_txt_info);
				txtInfo.setText(UtilWMYC.parseUrl(new StringBuilder().append(getResources().getString(R.string.mydaydressshow_txt_intro))
						.append(mInfoDaydress.getIntro()).toString()));
				
				//改变大小
				android.widget.LinearLayout.LayoutParams mLinParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				linLayout.setLayoutParams(mLinParams);
				
				mLinInfo.addView(linLayout);
			}else {
				if (tempType == 2) {
					LinearLayout linLayout = (LinearLayout) LinearLayout.inflate(this, R.layout.my_cloth_show_dlg_info, null);
					linLayout.setOnClickListener(this);
					// Pads each line with tabs so the next text lines up. The pad is 4 minus the
					// value's byte length divided by 4. For example, a 4-byte brand gives tab_cur
					// 1 and three tabs, and 16 or more bytes give none. A null brand keeps tab_cur
					// at 0, so four tabs.
					int tab_count = 4;
					StringBuilder str_line1 = new StringBuilder();
					
					int tab_cur = 0;
					if(mInfoCloth.getBrand() != null){
						tab_cur = mInfoCloth.getBrand().getBytes().length / tab_count;
					}
					str_line1.append(new StringBuilder().append(getResources().getString(R.string.myclothshow_txt_brand)).append(mInfoCloth.getBrand())
							.toString());
					for(int i=tab_cur;i<tab_count;i++){
						str_line1.append("\t");
					}
					
					StringBuilder str_cxb = new StringBuilder();
					if(mInfoCloth.getPrice() != null && mInfoCloth.getPrice().length() > 0){
						// The price string must parse as a number. Otherwise parseDouble throws
						// NumberFormatException here on the main thread.
						double price = Double.parseDouble(mInfoCloth.getPrice());
						DecimalFormat df=new DecimalFormat();
						// Groups thousands and keeps up to three decimals. For example, 12345.5
						// prints as 12,345.5.
						String style=",###.###";
						df.applyPattern(style);
				        
						str_cxb.append(new StringBuilder().append(getResources().getString(R.string.myclothshow_txt_price))
								.append(getResources().getString(R.string.myclothmsg_txt_price_unit)).append(" ").append(df.format(price)).toString());
				
					}else{
						str_cxb.append(getResources().getString(R.string.myclothshow_txt_price));
					}
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

					
					// A yyyy-MM-dd date is always 10 bytes, so tab_cur is 2 and two tabs follow.
					tab_cur = sdf.format(new Date(mInfoCloth.getBuyTime())).getBytes().length / tab_count;
					StringBuilder str_line2 = new StringBuilder();
					str_line2.append(new StringBuilder().append(getResources().getString(R.string.myclothshow_txt_time))
							.append(sdf.format(new Date(mInfoCloth.getBuyTime()))).toString());
					for(int i=tab_cur;i<tab_count;i++){
						str_line2.append("\t");
					}
					
					TextView txtLine1 = (TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line1);
					txtLine1.setText(str_line1);
					TextView txtLineCxb = (TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line_cxb);
					txtLineCxb.setText(str_cxb);
					TextView txtLine2 = (TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line2);
					txtLine2.setText(str_line2);
					
					String tempStore = mInfoCloth.getStorage();
					StringBuilder str_lineLocation = new StringBuilder();
					if(tempStore != null&&"null".equals(tempStore.trim())){
					}
					//购买地点 
					str_lineLocation.append(new StringBuilder().append(getResources().getString(R.string.myclothmsg_txt_loc2)).append(mInfoCloth.getBuyLoc()).toString());
					TextView txtLine3 = (TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line3);
					txtLine3.setVisibility(View.GONE);
					TextView txtLine4 = (TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line4);
					txtLine4.setText(str_lineLocation);
					TextView txtLine5 = (TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line5);
					txtLine5.setText(UtilWMYC.parseUrl(new StringBuilder().append(getResources().getString(R.string.myclothshow_txt_intro))
							.append(mInfoCloth.getIntro()).toString()));
					//改变大小
					android.widget.LinearLayout.LayoutParams mLinParams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					linLayout.setLayoutParams(mLinParams);
					mLinInfo.addView(linLayout);
					return;
				}
				if (tempType==5) {
					LinearLayout linLayoutD = (LinearLayout) LinearLayout.inflate(this, R.layout.my_daydress_show_dlg_info, null);
					TextView txtBaseD = (TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_base);
					txtBaseD.setText(getResources().getString(R.string.myclothmsg_txt_name)+":"
							+mInfoDaydress.getName()+"  \t\t"+getResources().getString(R.string.design_zuopin_tab_fenlei)+":"+mInfoDaydress.getReason());
					TextView txtNameD = (TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_name);
					txtNameD.setText(new StringBuilder().append(getResources().getString(R.string.design_zuopin_tab_fenlei))
							.append(mInfoDaydress.getReason()).toString());
					TextView txtInfoD = (TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_info);
					txtInfoD.setText(UtilWMYC.parseUrl(new StringBuilder().append(getResources().getString(R.string.mydaydressshow_txt_intro))
							.append(mInfoDaydress.getIntro()).toString()));
					//改变大小
					android.widget.LinearLayout.LayoutParams mLinParamsD = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					linLayoutD.setLayoutParams(mLinParamsD);
					mLinInfo.addView(linLayoutD);
				}
			}
			
		}
		
	}
	
	/**
	 * Backed directly by mArrComment, which is changed only on the main thread, by the handler and
	 * onActivityResult.
	 */
	private class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mArrComment.size();
		}

		@Override
		public Object getItem(int position) {
			return mArrComment.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the ViewHolder kept in the view's tag, so findViewById runs
		 * only when a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(_context).inflate(R.layout.piazza_flow_show_list_item, null);
				
				holder.mImgPhoto = (ImageView)convertView.findViewById(R.id.piazza_flow_show_list_item_img_photo);
				holder.mTxtMsg = (TextView)convertView.findViewById(R.id.piazza_flow_show_list_item_txt_msg);
				holder.mTxtTitle = (TextView)convertView.findViewById(R.id.piazza_flow_show_list_item_txt_title);
				holder.mTxtName = (TextView)convertView.findViewById(R.id.piazza_flow_show_list_item_txt_user);
				holder.mTxtTime = (TextView)convertView.findViewById(R.id.piazza_flow_show_list_item_txt_time);
				
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			final InfoCommentFlow info = mArrComment.get(position);
			ImageLoader.getInstance().displayImage(info.getAvatar(), holder.mImgPhoto, MyApplication.options_avaster);
			
			holder.mImgPhoto.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(_context, MyPageActivity3.class);
					intent.putExtra("id", info.getUid());
					intent.putExtra("pageShareUserName", info.getUsername());
					_context.startActivity(intent);
				}
			});
			
			String msg = info.getFlow_comment_content();
			SpannableString ss = null;
			
			// A reply starts with a title up to the first colon. For example, "re @user:hello"
			// splits into the title "re @user:" and the message "hello". Without a colon, indexOf
			// gives -1, so the title is empty and the whole text stays in msg.
			if (info.getFlow_comment_pid() != 0 && info.getReply_uid() != 0) {
				String title = msg.substring(0, msg.indexOf(":") + 1);
				
				ss = new SpannableString(title);
				msg = msg.substring(msg.indexOf(":") + 1);
				
				int index = title.indexOf("@");
				if (index != -1) {
					// The span runs from the "@" over the reply user's name. In the example above,
					// "@" sits at 3 and "user" has length 4, so the span covers 3 to 8.
					int end = index + 1 + info.getReply_username().length();
					Intent intent2 = new Intent(_context, MyPageActivity3.class);
					intent2.putExtra("id", info.getReply_uid());
					intent2.putExtra("pageShareUserName", info.getReply_username());
					ss.setSpan(new MyClickableSpan(_context, intent2), index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
			
			if (ss != null) {
				holder.mTxtTitle.setText(ss);
				// The movement method makes the name span clickable. setFocusable(false)
				// afterwards keeps the row itself able to receive item clicks.
				holder.mTxtTitle.setMovementMethod(LinkMovementMethod.getInstance());
				holder.mTxtTitle.setFocusable(false);
				
			}else {
				holder.mTxtTitle.setText("");
			}
			
			ss = new SpannableString(UtilWMYC.parseUrl(msg));
			// Finds emoticon tokens such as "~@m12=~". The name is taken from index 2 up to "=",
			// which gives "m12", and is looked up as a drawable resource.
			Pattern pattern = Pattern.compile("~@m[0-9]+=~");
			Matcher matcher = pattern.matcher(msg);
			
			while (matcher.find()) {
				String str = matcher.group();
				String name = str.substring(2, str.indexOf("="));
				
				int start = matcher.start();
				int end = matcher.end();
				
				int size = _context.getResources().getIdentifier(name, "drawable", _context.getPackageName());
				
				boolean isInt = false;
				
				try {
					Integer.parseInt(name);
					isInt = true;
				} catch (Exception e) {
					isInt = false;
				}
				
				// An icon replaces the token only when a drawable with that name exists and the
				// name is not a plain integer.
				if (size > 0 && !isInt) {
					Drawable faceDraw = _context.getResources().getDrawable(size);
					// The icon is drawn as a 20dp square.
					faceDraw.setBounds(0, 0, UtilPhone.getPxFromDip(_context, 20), UtilPhone.getPxFromDip(_context, 20));
					
					ss.setSpan(new ImageSpan(faceDraw, ImageSpan.ALIGN_BOTTOM), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			
			holder.mTxtMsg.setText(ss);
			holder.mTxtName.setText(info.getUsername());
			holder.mTxtTime.setText(UtilWMYC.getTimeStrNoMinute(info.getFlow_comment_time()));
			
			return convertView;
		}
		
	}
	
	
	private class ViewHolder {
		
		ImageView mImgPhoto;
		
		TextView mTxtTitle;
		
		TextView mTxtMsg;
		
		TextView mTxtName;
		
		TextView mTxtTime;
	}

	
	/**
	 * Opens the comment screen for the tapped comment. Request code 1 reloads the list if that
	 * screen reports an update.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (Constant.mLocalUser == null) {
			UtilDialog.showDlgReg(this);
			return;
		}
		Intent intent = new Intent();
		intent.setClass(_context, PiazzaFlowShowCommentActivity.class);
		intent.putExtra("commentId", mArrComment.get(position).getFlow_comment_id());
		startActivityForResult(intent, 1);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// The bottom check waits 200 ms after the finger lifts, so it reads the scroll
			// position after the fling has moved it. Returning false lets the ScrollView still
			// handle the touch.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SCROLL_BOTTOM), 200);
			break;
			
		default:
			break;
		}
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// The end counts as reached when the last visible position is the last row. Unlike
			// MSG_SCROLL_BOTTOM, this path does not compare the loaded row count with the page
			// number.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// isLoading is set here and cleared by MSG_COMMENT_SUC, MSG_COMMENT_FAIL or 4.
				// This keeps repeated idle events at the list end from starting more loads.
				// Only the next comment page is fetched.
				if (mIndexStart == 0 && mIndexShow != 1 && !isLoading) {
					isLoading = true;
					mPrg.setVisibility(View.VISIBLE);
					new Thread(new LoadCommentThread()).start();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	
	/**
	 * Draws the drawable at its intrinsic size into an RGB_565 bitmap, which has no alpha channel.
	 * A drawable whose intrinsic width or height is not positive makes createBitmap throw
	 * IllegalArgumentException.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
        /* 保存的格式 */
        Bitmap bitmap = Bitmap.createBitmap(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.RGB_565: Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}
