/*
 * Shows a swipeable pager of feed entries whose ids arrive in the launching intent's "list" extra,
 * opening at the index given by "event_id". mData starts with one null slot per entry.
 * LoadDataThreadByPos fetches an entry's details, its source record and its first comment page on
 * a worker thread, then posts message 5, and the main-thread mHandler puts the result into that
 * slot and refreshes the pager adapter. Selecting a page either reuses a cached entry or starts
 * another load. Both paths set mFlowId, mInfoFlow and the visibility of the title and bottom
 * buttons. Like, forward, delete, comment and share clicks start worker threads or child screens,
 * and their outcomes come back to mHandler as message codes that show toasts and patch the cached
 * entry.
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
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.PiazzaFlowShowPagerAdapterFragment;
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
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;
import com.selbelix.util.UtilWeiboSSO;
import com.selbelix.util.UtilWeixin;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click, list-item click, touch and list-scroll listener, so one onClick switches
 * on the view id for every button and dialog view that registers this activity.
 */
public class PiazzaFlowShowPagerActivityForFengshang extends BaseActivity implements BaseInterface,
		OnClickListener, OnItemClickListener, OnTouchListener, OnScrollListener {
	private final static String TAG = PiazzaFlowShowPagerActivityForFengshang.class.getSimpleName();
	private final static int HEIGHT_MIN_IMG = 300;

	/**
	 * Values for Message.what handled by mHandler. Each operation has a SUC/FAIL pair sent by the
	 * worker threads below. The bare codes 1, 2, 4 and 5 used elsewhere must stay distinct from
	 * these.
	 */
	private final static int MSG_COMMENT_SUC = 15;
	private final static int MSG_COMMENT_FAIL = 16;
	private final static int MSG_DRESS_SUC = 18;
	private final static int MSG_DRESS_FAIL = 19;
	private final static int MSG_LIKE_SUC = 21;
	private final static int MSG_LIKE_FAIL = 22;
	private final static int MSG_FORWARD_SUC = 23;
	private final static int MSG_FORWARD_FAIL = 24;
	private final static int MSG_DELETE1_SUC = 25;
	private final static int MSG_DELETE1_FAIL = 26;

	/**
	 * Posted 200 ms after a touch ends (see onTouch), so the scroll position has settled before
	 * the bottom-of-page check runs.
	 */
	private final static int MSG_SCROLL_BOTTOM = 30;

	private Context _context;

	private ImageView mImgPhoto;

	private Button mImgLeft, mBtnRight;

	/**
	 * Backing list for ListAdapter. getComment replaces its contents with page 1, while
	 * getCommentById appends the page it fetched.
	 */
	private ArrayList<InfoCommentFlow> mArrComment;

	private ListAdapter mAdapter;

	/**
	 * Built with the no-argument constructor during field initialisation, so it runs on the thread
	 * that creates the activity, the main thread. Worker threads post here instead of touching
	 * views. Whatever the message, an open progress dialog is closed first, so failure codes with
	 * an empty case still clear the spinner.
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
			// Sent by LoadDataThread once the main entry is fetched. The first time (mScale still
			// -1), a placeholder is sized to the thumbnail's aspect ratio before the real image
			// loads over it. For example, a 600 x 800 thumbnail gives mScale 0.75.
			case 1:
				setUserInfo();
				setImageCount();
				if (mScale == -1) {
					mScale = 1.0f * mInfoFlow.getThumb_width() / mInfoFlow.getThumb_height();
					mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_none3);
					setImageShow();
				}
				ImageLoader.getInstance().displayImage(mInfoFlow.getFlowImage(), mImgShow, MyApplication.options_common_450);
				ImageLoader.getInstance().displayImage(mInfoFlow.getAvatar(), mImgPhoto, MyApplication.options_avaster);
				break;
			// The entry could not be shown because its status was non-zero, so the screen closes.
			case 2:
				Toast.makeText(_context, R.string.piazzaflowshow_msg_main_fail, Toast.LENGTH_SHORT).show();
				finish();
				break;
			// Clearing isLoading lets onScrollStateChanged start another load. The list is only
			// made visible once some comments have arrived.
			case MSG_COMMENT_SUC:
				isLoading = false;
				mPrg.setVisibility(View.GONE);
				mLstComment.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
				mTxtCommentCount.setText(mCountComment + "");
				break;
			case MSG_COMMENT_FAIL:
				isLoading = false;
				Toast.makeText(_context, R.string.piazzaflowshow_msg_comment_fail, Toast.LENGTH_SHORT).show();
				break;
			case MSG_DRESS_SUC:
				showDialogDayDressInfo();
				break;
			case MSG_DRESS_FAIL:
				break;
			// The cached entry is put back at the same index so the pager adapter redraws with the
			// new like count, with no refetch. Nothing happens if isDestroyed is set when the
			// reply arrives.
			case MSG_LIKE_SUC:
				if (!isDestroyed) {
					Toast.makeText(_context, "喜欢+1", Toast.LENGTH_SHORT).show();
					mInfoFlow.setLikeNum(mInfoFlow.getLikeNum() + 1);
					mData.remove(mPosition);
					mData.add(mPosition, mInfoFlow);
					mAdpPagerFragment.notifyDataSetChanged();
				}
				break;
			case MSG_LIKE_FAIL:
				// getData() is never null: a reply without a message falls back to the fixed text
				if (data.getString("error") != null) {
					Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.piazzaflowshow_msg_like_fail, Toast.LENGTH_SHORT).show();
				}
				break;
			// Same patching as for likes, applied to the forward count of the entry at mPosition.
			case MSG_FORWARD_SUC:
				Toast.makeText(_context, R.string.attenmain_msg_forward_suc, Toast.LENGTH_SHORT).show();
				mInfoFlow.setForwardsNum(mInfoFlow.getForwardsNum() + 1);
				mData.remove(mPosition);
				mData.add(mPosition, mInfoFlow);
				mAdpPagerFragment.notifyDataSetChanged();
				break;
			case MSG_FORWARD_FAIL:
				// An absent or empty error text falls back to the string resource. ForwardThread
				// attaches a Bundle in every case, so the key is only missing when the server
				// reply itself was null.
				if (data.getString("error") == null || "".equals(data.getString("error"))) {
					Toast.makeText(_context, R.string.attenmain_msg_forward_fail, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
				}
				break;
			// Deletion closes this screen, since the entry it showed no longer exists.
			case MSG_DELETE1_SUC:
				Toast.makeText(_context, "删除成功", Toast.LENGTH_SHORT).show();
				// The caller is told to refresh through the "isUpdate" extra.
				setResult(RESULT_OK, getIntent().putExtra("isUpdate", true));
				finish();
				break;
			case MSG_DELETE1_FAIL:
				// Same fallback as for forwarding: the server's message is shown when present,
				// otherwise the fixed text.
				if (data.getString("error") == null || "".equals(data.getString("error"))) {
					Toast.makeText(_context, "删除失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_SCROLL_BOTTOM:
				// The bottom is reached when the root layout's height is at most the scroll offset
				// plus the viewport height. For example, a root of 2000, scrollY 1200 and viewport
				// 800 gives 2000 <= 2000.
				if (mLayRoot.getHeight() <= (mScl.getScrollY() + mScl.getHeight())) {
					// 底部
					System.out.println("on bottom!");
					// More comments are requested only if the last page was full (mIndexStart 0),
					// at least one full page has been read (mIndexShow not 1) and the list holds
					// at least (mIndexShow - 1) * 20 items. For example, after one full page
					// mIndexShow is 2 and 20 items are needed.
					if (mIndexStart == 0 && mIndexShow != 1 && mArrComment.size() >= (mIndexShow - 1) * 20) {// 还有数据
						mPrg.setVisibility(View.VISIBLE);
						new Thread(new LoadCommentThread()).start();
					}
				}
				break;
			// Sent by the worker threads when the network check fails, and by LoadDataThreadByPos
			// when the entry fetch returns null.
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail2, Toast.LENGTH_SHORT).show();
				break;
			case 5:
				// Sent by LoadDataThreadByPos once a page's details are in. Replaces the null
				// placeholder at the loaded page's own index so the pager fragment for that page
				// can show the loaded entry.
				InfoFlow loaded = (InfoFlow) msg.obj;
				mData.remove(msg.arg1);
				mData.add(msg.arg1, loaded);
				mAdpPagerFragment.notifyDataSetChanged();
				// The shown entry and the buttons only follow the page still being shown.
				if (msg.arg1 != mPosition) {
					break;
				}
				// mDataIntent and mData share indexes, so arg1 picks the id matching the loaded
				// slot.
				mFlowId = mDataIntent.get(msg.arg1).getId();
				mInfoFlow = loaded;
				// Type 7 shows the add-same-item button.
				if(mInfoFlow.getFlowTypeReal() == 7){
					mBtnRight.setVisibility(View.VISIBLE);
				}else{
					mBtnRight.setVisibility(View.GONE);
				}
				// On flowType 2, the signed-in owner of the entry gets Delete in place of Forward,
				// and anyone else gets Forward. With no signed-in user, both buttons keep their
				// current visibility.
				if(flowType ==2 && Constant.mLocalUser != null){
					if(Constant.mLocalUser.getUid()==mInfoFlow.getuId())
					{
						mBtnDelete.setVisibility(View.VISIBLE);
						mBtnForward.setVisibility(View.GONE);
						
					}
					else
					{
						mBtnDelete.setVisibility(View.GONE);
						mBtnForward.setVisibility(View.VISIBLE);
						
					}
				}
				
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created anew on each share click and set to null as soon as any option inside it is picked.
	 */
	private MyDialog mShareDlg;
	/**
	 * Index of the page being shown. It indexes both mData and mDataIntent and is updated in
	 * onPageSelected.
	 */
	int mPosition;// 图片位置

	private Bitmap mBitmap;

	private ScrollView mScl;
	private LinearLayout mLayRoot;

	private TextView mTxtUserName, mTxtTime, mTxtTitle, mTxtCommentCount, mTxtForwardCount, mTxtLikeCount,
			mTxtRankCount;
	private ProgressBar mPrg;
	private ListView mLstComment;

	/**
	 * Total comment count reported by the server (slot 4 of the result array), shown in
	 * mTxtCommentCount.
	 */
	private int mCountComment;
	/**
	 * mIndexShow is the next comment page to request, starting at 1. mIndexStart is 0 after a full
	 * page of 20, otherwise the size of the last short page, and a non-zero value stops further
	 * loading.
	 */
	private int mIndexShow, mIndexStart;

	private InfoFlow mInfoFlow;
	private InfoDayDress mInfoDaydress;

	private UtilWeiboSSO mUtilWeibo;
	private MyDialog mDressDialog;
	MyDialog dialogForward, dialogDelete;

	private Button mBtnShow;
	private LinearLayout mLinInfo;

	private Button mBtnForward, mBtnLike, mBtnDelete, mBtnComment;

	private InfoCloth mInfoCloth;
	/**
	 * Width divided by height of the entry's thumbnail. -1 means not yet known.
	 */
	private float mScale;

	private LinearLayout mLayShow;
	private ImageView mImgShow;

	/**
	 * Taken from the "flowType" extra. getInfo(InfoFlow) overwrites it with an entry's source
	 * type, which changes the buttons and share tags chosen later.
	 */
	private int flowType = -1;

	/**
	 * "ids" extra, -1 when absent. It is passed to the designer-detail requests.
	 */
	private int mDesignerUId;
	/**
	 * Id of the entry being shown. It stays -1 until a page's data is in, and like, comment and
	 * add requests use it.
	 */
	private int mFlowId;
	/**
	 * Last source type read. It picks which layout showDialogDayDressInfo builds.
	 */
	int tempType;
	/**
	 * Set by onScrollStateChanged before a load and cleared by comment success or failure, so a
	 * second scroll to the bottom does not start a parallel load.
	 */
	private boolean isLoading;
	/**
	 * Loaded entries by page index, null until fetched. The pager adapter holds this same list.
	 */
	List<InfoFlow> mData;
	Object[] object;
	/**
	 * Entries passed in through the intent. Only their ids are read here, to request full details.
	 */
	List<InfoFlow> mDataIntent;
	PiazzaFlowShowPagerAdapterFragment mAdpPagerFragment;
	ViewPager mPager;

	public static final int FLAG_MYPAGESHARE = 1;

	/**
	 * The order matters. initVars reads the extras and sizes mData before initComponent hands
	 * mData to the pager adapter, and loadData then fetches the page at mPosition.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_flow_show_pager_for_fengshang);
		initVars();
		initComponent();
		loadData();
	}

	/**
	 * Request code 1 belongs to the comment screen. When it returns isUpdate, the current page is
	 * fetched again. Every result is also passed to mUtilWeibo so its sign-in flow can finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		_TongKuanId = mFlowId;
		if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
			if (data.getBooleanExtra("isUpdate", false)) {
				loadData();
			}
		}
		mUtilWeibo.setCallback(requestCode, resultCode, data);
	}

	/**
	 * When extras exist but lack "flowType", getInt gives 0, so the default title branch applies.
	 * Without any extras flowType stays -1.
	 */
	@Override
	public void initVars() {
		_context = this;

		mFlowId = -1;
		mScale = -1.0f;
		flowType = -1;
		isLoading = false;

		Bundle data = getIntent().getExtras();
		if (data != null) {
			flowType = data.getInt("flowType");
			mDesignerUId = data.getInt("ids", -1);

			mDataIntent = (List<InfoFlow>) data.getSerializable("list");
			mPosition = data.getInt("event_id");
		}

		// Comment paging starts at page 1 with no short page seen yet.
		mIndexShow = 1;
		mIndexStart = 0;

		mAdapter = new ListAdapter();
		mArrComment = new ArrayList<InfoCommentFlow>();

		mUtilWeibo = new UtilWeiboSSO(this, _context);

		// One null slot per entry of the "list" extra, so pager indexes line up with mDataIntent.
		// For example, 5 entries give 5 nulls.
		mData = new ArrayList<InfoFlow>();
		for (int i = 0; i < mDataIntent.size(); i++) {
			mData.add(null);
		}
	}

	/**
	 * Sets the title and right button from flowType, then builds the pager and binds the bottom
	 * buttons through init.
	 */
	@Override
	public void initComponent() {

		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText("添加同款");
		mBtnRight.setOnClickListener(this);

		mTxtTitle.setText(getString(R.string.fengshang_title));

		// Only flowType 7 keeps the add button visible. Every other value, including -1 and 0,
		// hides it. Types 1, 2 and the default share one title.
		switch (flowType) {
		case 1:
			mTxtTitle.setText("晒晒");
			mBtnRight.setVisibility(View.GONE);
			break;
		case 2:
			mTxtTitle.setText("晒晒");
			mBtnRight.setVisibility(View.GONE);
			break;
		case 3:
			mTxtTitle.setText("活动");
			mBtnRight.setVisibility(View.GONE);
			break;
		case 4:
			mTxtTitle.setText("转采");
			mBtnRight.setVisibility(View.GONE);
			break;
		case 5:
			mTxtTitle.setText("作品");
			mBtnRight.setVisibility(View.GONE);
			break;
		case 7:
			mTxtTitle.setText(getString(R.string.fengshang_title));
			mBtnRight.setVisibility(View.VISIBLE);
			break;
		default:
			mTxtTitle.setText("晒晒");
			mBtnRight.setVisibility(View.GONE);
			break;
		}

		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);

		mPager = (ViewPager) findViewById(R.id.pager);

		// The adapter works on mData itself, so replacing a slot and calling notifyDataSetChanged
		// is how a loaded page appears.
		mAdpPagerFragment = new PiazzaFlowShowPagerAdapterFragment(mData, _context, getSupportFragmentManager());
		mPager.setAdapter(mAdpPagerFragment);
		// Set before the listener is attached, so the starting page does not trigger
		// onPageSelected. loadData in onCreate fetches it instead.
		mPager.setCurrentItem(mPosition);
		mPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mPosition = position;
				if (mData.get(mPosition) == null) {
					loadData();
				} else {
					int flowid = mDataIntent.get(mPosition).getId();
					mFlowId = flowid;
					mInfoFlow = mData.get(mPosition);
					if(mInfoFlow.getFlowTypeReal() == 7){
						mBtnRight.setVisibility(View.VISIBLE);
					}else{
						mBtnRight.setVisibility(View.GONE);
					}
					if (flowType == 2 && Constant.mLocalUser != null) {
						if (Constant.mLocalUser.getUid() == mInfoFlow.getuId()) {
							mBtnDelete.setVisibility(View.VISIBLE);
							mBtnForward.setVisibility(View.GONE);

						} else {
							mBtnDelete.setVisibility(View.GONE);
							mBtnForward.setVisibility(View.VISIBLE);

						}
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		init();
	}

	/**
	 * Looks up the bottom buttons and routes all their clicks to this activity's onClick.
	 */
	public void init() {
		mBtnComment = (Button) findViewById(R.id.piazza_flow_show_btn_comment);
		mBtnComment.setOnClickListener(this);

		mBtnLike = (Button) findViewById(R.id.piazza_flow_show_btn_like);
		mBtnLike.setOnClickListener(this);

		mBtnShow = (Button) findViewById(R.id.piazza_flow_show_btn_share);
		mBtnShow.setOnClickListener(this);

		mBtnForward = (Button) findViewById(R.id.piazza_flow_show_btn_forward);
		mBtnForward.setOnClickListener(this);

		mBtnDelete = (Button) findViewById(R.id.piazza_flow_show_btn_delete);
		mBtnDelete.setOnClickListener(this);
	}

	/**
	 * Also called from onScrollStateChanged and onActivityResult. Each call starts its own thread,
	 * and whichever reply arrives last is the one left in mData.
	 */
	@Override
	public void loadData() {
		// The position is captured now, so a later swipe does not change which entry this thread
		// fetches. The shared mFlowId and mInfoFlow fields are only set once it finishes and that
		// page is still shown.
		new Thread(new LoadDataThreadByPos(mPosition)).start();
	}

	/**
	 * Creates a fresh mImgShow and, once the aspect ratio is known, adds the placeholder image.
	 * mBitmap is cleared afterwards, so onDestroy has nothing from here to recycle.
	 */
	public void setBeforeData() {
		mImgShow = new ImageView(this);
		if (mScale != -1) {
			mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_none3);
			setImageShow();
		}
		mBitmap = null;
	}

	/**
	 * Runs on the main thread from message 1 and fills the header from mInfoFlow. On flowType 2 it
	 * also chooses between the Delete and Forward buttons, as message 5 does.
	 */
	private void setUserInfo() {
		StringBuffer userName = new StringBuffer(mInfoFlow.getUserName());
		mTxtUserName.setText(userName);
		mTxtTime.setText(UtilWMYC.getTimeStrNoMinute(mInfoFlow.getFlowTime()));
		mTxtLikeCount.setText(mInfoFlow.getLikeNum() + "");
		mTxtForwardCount.setText(mInfoFlow.getForwardsNum() + "");
		mTxtRankCount.setText(mInfoFlow.getSort() + "");
		if(flowType ==2){
			if(Constant.mLocalUser.getUid()==mInfoFlow.getuId())
			{
				mBtnDelete.setVisibility(View.VISIBLE);
				mBtnForward.setVisibility(View.GONE);
				
			}
			else
			{
				mBtnDelete.setVisibility(View.GONE);
				mBtnForward.setVisibility(View.VISIBLE);
				
			}
		}
	}

	/**
	 * The height follows the aspect ratio. On a screen 1080 pixels wide with mScale 0.75, the view
	 * is 1080 x 1440. Each call adds mImgShow to mLayShow, so the view must not already have a
	 * parent.
	 */
	private void setImageShow() {
		mImgShow.setScaleType(ScaleType.FIT_XY);
		mImgShow.setImageBitmap(mBitmap);
		mImgShow.setOnClickListener(this);
		int tWidth = UtilPhone.getScreenWidth(_context);
		int tHeight = (int) (tWidth / mScale);

		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(tWidth, tHeight);
		mImgShow.setLayoutParams(linParams);
		mLayShow.addView(mImgShow);
	}

	private void setImageCount() {
		mTxtLikeCount.setText(mInfoFlow.getLikeNum() + "");
		mTxtForwardCount.setText(mInfoFlow.getForwardsNum() + "");
		mTxtRankCount.setText(mInfoFlow.getSort() + "");
	}

	/**
	 * Reads comment page 1 and replaces mArrComment. A full page of 20 means more may follow, so
	 * mIndexShow moves on and mIndexStart stays 0. A short page of, say, 7 sets mIndexStart to 7,
	 * which blocks further loads. In the result array, slot 0 is the status (0 means success),
	 * slot 2 the message, slot 3 the list and slot 4 the total.
	 */
	private void getComment() {
		Object[] arrays = NetFlow.getCommentList(1, mFlowId);
		if (arrays != null && (Integer) arrays[0] == 0) {
			// success
			ArrayList<InfoCommentFlow> list = (ArrayList<InfoCommentFlow>) arrays[3];
			mCountComment = (Integer) arrays[4];

			if (list.size() == 20) { // 有更多数据
				mIndexShow++;
				mIndexStart = 0;
			} else {
				mIndexStart = list.size();
			}
			mArrComment.clear();
			mArrComment.addAll(list);
			object[2] = mArrComment;
			object[3] = mCountComment;

		} else {
			if (arrays != null) {
				UtilLog.log(TAG, arrays[2].toString());
			}
			mHandler.sendEmptyMessage(MSG_COMMENT_FAIL);
		}
	}

	/**
	 * Requests page mIndexShow and appends it, using the same paging rules as getComment. On
	 * failure it returns null and leaves the counters untouched.
	 */
	private List<InfoCommentFlow> getCommentById(int id) {
		ArrayList<InfoCommentFlow> list = null;
		Object[] arrays = NetFlow.getCommentList(mIndexShow, id);
		if (arrays != null && (Integer) arrays[0] == 0) {
			list = (ArrayList<InfoCommentFlow>) arrays[3];

			mCountComment = (Integer) arrays[4];

			if (list.size() == 20) { // 有更多数据
				mIndexShow++;
				mIndexStart = 0;
			} else {
				mIndexStart = list.size();
			}
			mArrComment.addAll(list);

		} else {
			if (arrays != null) {
				UtilLog.log(TAG, arrays[2].toString());
			}
		}
		return list;
	}

	/**
	 * Fetches the designer record for mDesignerUId and the current mFlowId. A null result posts
	 * MSG_DRESS_FAIL, which the handler only uses to close the progress dialog.
	 */
	private void getDesignerInfo() {
		mInfoDaydress = NetFlow.getDesignerDetial(mDesignerUId, mFlowId);
		if (mInfoDaydress != null) {
			object[1] = mInfoDaydress;
		} else {
			Message msg = new Message();
			msg.what = MSG_DRESS_FAIL;
			Bundle data = new Bundle();
			if (flowType == 1) {
				if (mInfoDaydress != null) {
					data.putString("error", mInfoDaydress.getMessage());
					msg.setData(data);
				}
			} else if (flowType == 2) {
				if (mInfoCloth != null) {
					data.putString("error", mInfoCloth.getMessage());
					msg.setData(data);
				}
			}
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * The parameter shadows the field of the same name, so the id passed in is used, not the shown
	 * entry's. The result is also kept in mInfoDaydress.
	 */
	private Object getDesignerInfoById(int mFlowId) {
		mInfoDaydress = NetFlow.getDesignerDetial(mDesignerUId, mFlowId);
		return mInfoDaydress;
	}

	/**
	 * Source type 1 fetches a record through NetDayDress and type 2 through NetCloth. Any other
	 * type, or a null entry, returns null. This variant also overwrites flowType.
	 */
	private Object getInfo(InfoFlow mInfoFlow) {
		InfoNetReturn inr = null;
		if (mInfoFlow != null) {
			tempType = mInfoFlow.getFlowSourceType();
			flowType = tempType;
			UtilLog.log(TAG, "source type " + tempType);
			if (tempType == 1) {// 妙搭
				mInfoDaydress = NetDayDress.getDayDressById(mInfoFlow.getFlowSourceId(), mInfoFlow.getuId());
				inr = mInfoDaydress;
			} else if (tempType == 2) {// 爆料
				mInfoCloth = NetCloth.getClothById(mInfoFlow.getFlowSourceId(), mInfoFlow.getuId());
				inr = mInfoCloth;
			}
		}
		return inr;
	}

	/**
	 * Same lookup as getInfoFor, applied to mInfoFlow, with the record stored on that entry.
	 */
	private void getInfo() {
		if (mInfoFlow != null) {
			tempType = mInfoFlow.getFlowSourceType();
			UtilLog.log(TAG, "source type " + tempType);
			mInfoFlow.setFlowTypeReal(tempType);
			if (tempType == 1) {// 妙搭

				mInfoDaydress = NetDayDress.getDayDressById(mInfoFlow.getFlowSourceId(), mInfoFlow.getuId());
				mInfoFlow.setInfoDayDress(mInfoDaydress);
			} else if (tempType == 2) {// 爆料

				mInfoCloth = NetCloth.getClothById(mInfoFlow.getFlowSourceId(), mInfoFlow.getuId());
				mInfoFlow.setInfoCloth(mInfoCloth);
			}
		}
	}

	/**
	 * Stores the source type as the entry's real type and attaches the fetched record to it. A
	 * source type other than 7 here means onPageSelected hides the add button for that page.
	 */
	private void getInfoFor(InfoFlow info) {
		tempType = info.getFlowSourceType();
		UtilLog.log(TAG, "source type " + tempType);
		info.setFlowTypeReal(tempType);
		if (tempType == 1) {// 妙搭
			mInfoDaydress = NetDayDress.getDayDressById(info.getFlowSourceId(), info.getuId());
			info.setInfoDayDress(mInfoDaydress);
		} else if (tempType == 2) {// 爆料
			mInfoCloth = NetCloth.getClothById(info.getFlowSourceId(), info.getuId());
			info.setInfoCloth(mInfoCloth);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
	 * Recycles the placeholder bitmap if one is still held, so its pixel memory is not kept after
	 * the screen closes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	/**
	 * Fetches the first comment page off the main thread, or reports code 4 when there is no
	 * network.
	 */
	private class LoadCommentThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				getComment();
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * 通过position获取
	 * 
	 */
	private class LoadDataThreadByPos implements Runnable {
		/**
		 * Index into mDataIntent and mData, fixed when the thread is created.
		 */
		int position;

		private LoadDataThreadByPos(int position) {
			this.position = position;
		}

		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				int flowid = mDataIntent.get(position).getId();
				InfoFlow info = NetFlow.getMasterById(flowid);
				if (info != null) {
					if (info.getStatus() == 0) {
						// The real type is 7 if the screen was opened with flowType 7 or the
						// entry's class is 4. Otherwise it is 5 for flowType 5, or for class 2
						// with source type 0, which also loads a designer record. All other
						// entries are resolved by getInfoFor.
						if (flowType == 7 || 4 == info.getFlowclass()) {// 爆光
							info.setFlowTypeReal(7);
						} else {
							if (flowType == 5 || (info.getFlowclass() == 2 && info.getFlowSourceType() == 0)) {
								info.setFlowTypeReal(5);
								mInfoDaydress = NetFlow.getDesignerDetial(mDesignerUId, flowid);
								info.setInfoDayDress(mInfoDaydress);
							} else {
								getInfoFor(info);
							}
						}

						// The first comment page is attached to the entry. If that fetch fails,
						// the entry is still posted, without comments.
						Object[] arrays = NetFlow.getCommentList(1, flowid);
						if (arrays != null && (Integer) arrays[0] == 0) {
							info.setFlow_comments((ArrayList<InfoCommentFlow>) arrays[3]);
						}
						// Posted only after all fetches finish, so the handler sees a complete
						// InfoFlow, together with the index it belongs to.
						mHandler.sendMessage(mHandler.obtainMessage(5, position, 0, info));
					} else {
						// A non-zero status makes message 2 close the screen.
						mHandler.sendEmptyMessage(2);
					}
				} else {
					mHandler.sendEmptyMessage(4);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Fetches by mFlowId rather than by a pager index. It posts message 1 before the slower detail
	 * and comment fetches, so the header can fill in first.
	 */
	private class LoadDataThread implements Runnable {

		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				mInfoFlow = NetFlow.getMasterById(mFlowId);
				if (mInfoFlow != null && mInfoFlow.getStatus() == 0) {
					mHandler.sendEmptyMessage(1);
					if (flowType == 5) {
						tempType = flowType;
						getDesignerInfo();
						getComment();
					} else if (mInfoFlow.getFlowclass() == 2 && mInfoFlow.getFlowSourceType() == 0) {
						tempType = flowType;
						getDesignerInfo();
						getComment();
					} else {
						getComment();
						getInfo();
					}

				} else {
					if (mInfoFlow != null) {
						UtilLog.log(TAG, mInfoFlow.getMessage());
					}
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Fetches the source record of mInfoFlow off the main thread, or reports code 4 when there is
	 * no network.
	 */
	private class LoadInfoThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				getInfo();
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Most actions need a signed-in user (otherwise the registration prompt is shown) and a loaded
	 * mInfoFlow (otherwise a loading toast is shown).
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:
			// Calls UtilImage.callLocal for any mFlowId other than 0.
			if (mFlowId != 0) {
				UtilImage.callLocal(this);
			}
			break;
		case R.id.piazza_flow_show_img_photo:
			if (mInfoFlow == null) {
				Toast.makeText(_context, R.string.progressdialog_msg_loaddata, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(_context, MyPageActivity3.class);
				intent.putExtra("id", mInfoFlow.getuId());
				intent.putExtra("pageShareUserName", mInfoFlow.getUserName());
				_context.startActivity(intent);
			}
			break;
		// These ids belong to the inflated info layouts, whose click listener is this activity.
		// Tapping one closes the info dialog and drops it.
		case R.id.my_cloth_show_dlg:
			if (mDressDialog != null && mDressDialog.isShowing()) {
				mDressDialog.dismiss();
			}
			mDressDialog = null;
			break;
		case R.id.my_daydress_show_dlg:
			if (mDressDialog != null && mDressDialog.isShowing()) {
				mDressDialog.dismiss();
			}
			mDressDialog = null;
			break;
		case R.id.piazza_flow_show_btn_like:
			if (Constant.mLocalUser == null) {
				UtilDialog.showDlgReg(PiazzaFlowShowPagerActivityForFengshang.this);
			} else {
				if (mInfoFlow == null) {
					Toast.makeText(_context, R.string.progressdialog_msg_loaddata, Toast.LENGTH_SHORT).show();
				} else {
					// The progress dialog shown here is closed by mHandler when the like reply
					// arrives. MSG_LIKE_SUC then raises the cached count instead of fetching
					// again.
					showProgress(getString(R.string.progressdialog_msg_loaddata));
					new Thread() {
						@Override
						public void run() {
							InfoNetReturn info = NetFlow.flowAddLike(mFlowId);
							if (info != null && info.getStatus() == 0) {
								mHandler.sendEmptyMessage(MSG_LIKE_SUC);
							} else {
								Message msg = new Message();
								msg.what = MSG_LIKE_FAIL;
								Bundle data = new Bundle();
								if (info != null) {
									data.putString("error", info.getMessage());
									msg.setData(data);
								}
								mHandler.sendMessage(msg);
							}
						}
					}.start();
				}
			}
			break;
		// Opens the comment screen with request code 1. Its isUpdate result reloads the page in
		// onActivityResult.
		case R.id.piazza_flow_show_btn_comment:
			if (Constant.mLocalUser == null) {
				UtilDialog.showDlgReg(PiazzaFlowShowPagerActivityForFengshang.this);
			} else {
				Intent intent = new Intent();
				intent.setClass(_context, PiazzaFlowShowCommentActivity.class);
				intent.putExtra("id", mFlowId);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.piazza_flow_show_btn_forward:
			if (Constant.mLocalUser == null) {
				UtilDialog.showDlgReg(PiazzaFlowShowPagerActivityForFengshang.this);
			} else {
				if (mInfoFlow == null) {
					Toast.makeText(_context, R.string.progressdialog_msg_loaddata, Toast.LENGTH_SHORT).show();
				} else {
					// The dialog is reused, but its listeners are set again on each click.
					// mInfoFlow is read when the confirm button is pressed, so the entry forwarded
					// is the one shown at that moment.
					if (dialogForward == null) {
						dialogForward = new MyDialog(_context);
					}
					dialogForward.setOnCameraClick(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogForward.dismiss();
							if (_dialog == null) {
								_dialog = new ProgressDialog(_context);
							}
							_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
							_dialog.show();
							new Thread(new ForwardThread(mInfoFlow)).start();
						}
					});
					dialogForward.setOnLocalClick(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogForward.dismiss();
						}
					});

					dialogForward.setContentView(dialogForward.setTipsLayout(_context, getString(R.string.dialog_tips),
							"确定转采？"));
					dialogForward.showDialog(0, 0, false);
				}
			}
			break;
		case R.id.piazza_flow_show_btn_delete:
			if (Constant.mLocalUser == null) {
				UtilDialog.showDlgReg(PiazzaFlowShowPagerActivityForFengshang.this);
			} else {
				if (mInfoFlow == null) {
					Toast.makeText(_context, R.string.progressdialog_msg_loaddata, Toast.LENGTH_SHORT).show();
				} else {
					// Reused the same way as the forward dialog. A successful delete returns
					// RESULT_OK with isUpdate to the caller and closes this screen.
					if (dialogDelete == null) {
						dialogDelete = new MyDialog(_context);
					}
					dialogDelete.setOnCameraClick(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogDelete.dismiss();
							if (_dialog == null) {
								_dialog = new ProgressDialog(_context);
							}
							_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
							_dialog.show();
							new Thread(new DeleteThread(mInfoFlow)).start();
						}

					});
					dialogDelete.setOnLocalClick(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogDelete.dismiss();
						}
					});

					dialogDelete.setContentView(dialogDelete.setTipsLayout(_context, getString(R.string.dialog_tips),
							"确定删除？"));
					dialogDelete.showDialog(0, 0, false);
				}
			}
			break;

		// Four options. The camera slot runs shareOneThread, the local slot runs
		// shareFriendThread, and the other two build tag text from flowType.
		case R.id.piazza_flow_show_btn_share:
			// 分享
			if (Constant.mLocalUser == null) {
				UtilDialog.showDlgReg(PiazzaFlowShowPagerActivityForFengshang.this);
			} else {
				if (mInfoFlow == null) {
					Toast.makeText(_context, R.string.progressdialog_msg_loaddata, Toast.LENGTH_SHORT).show();
				} else {
					mShareDlg = new MyDialog(PiazzaFlowShowPagerActivityForFengshang.this);
					mShareDlg.setOnCameraClick(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mShareDlg != null && mShareDlg.isShowing()) {
								mShareDlg.dismiss();
							}
							mShareDlg = null;
							new Thread(new shareOneThread()).start();
						}
					});
					mShareDlg.setOnLocalClick(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mShareDlg != null && mShareDlg.isShowing()) {
								mShareDlg.dismiss();
							}
							mShareDlg = null;
							new Thread(new shareFriendThread()).start();
						}
					});
					mShareDlg.setOnWeiboClick(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mShareDlg != null && mShareDlg.isShowing()) {
								mShareDlg.dismiss();
							}
							mShareDlg = null;
							String mTags = "";
							// Tag text by flowType: 1 and 2 share one string, 3 and 4 each have
							// their own, and any other value leaves it empty.
							switch (flowType) {
							case 1:
								mTags += getString(R.string.message_content_master) + getString(R.string.message_content_end);
								break;
							case 2:
								mTags += getString(R.string.message_content_master) + getString(R.string.message_content_end);
								break;
							case 3:
								mTags += getString(R.string.message_content_huodong) + getString(R.string.message_content_end);
								break;
							case 4:
								mTags += getString(R.string.message_content_resend) + getString(R.string.message_content_end);
								break;
							default:
								break;
							}
							// mUtilWeibo.shareWeibo is only called when the entry has a non-empty
							// image address.
							if (mInfoFlow.getFlowImage() != null && !"".equals(mInfoFlow.getFlowImage())) {
								mUtilWeibo.shareWeibo(mTags, mInfoFlow.getFlowImage());
							}
						}
					});
					mShareDlg.setOnYnoteClick(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mShareDlg != null && mShareDlg.isShowing()) {
								mShareDlg.dismiss();
							}
							mShareDlg = null;
							String mTags = "";
							switch (flowType) {
							case 1:
								mTags += getString(R.string.message_content_master) + getString(R.string.message_content_end);
								break;
							case 2:
								mTags += getString(R.string.message_content_master) + getString(R.string.message_content_end);
								break;
							case 3:
								mTags += getString(R.string.message_content_huodong) + getString(R.string.message_content_end);
								break;
							case 4:
								mTags += getString(R.string.message_content_resend) + getString(R.string.message_content_end);
								break;
							default:
								break;
							}
						}
					});
					mShareDlg.setContentView(mShareDlg.setShareLayout(PiazzaFlowShowPagerActivityForFengshang.this,
							PiazzaFlowShowPagerActivityForFengshang.this, false));
					mShareDlg.showDialog(0, 0, false);
				}
			}
			break;
		default:
			break;
		}
	}

	private void goBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bReturn = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
		} else {
			bReturn = super.onKeyDown(keyCode, event);
		}
		return bReturn;
	}

	/**
	 * Adds an info layout to mLinInfo. An entry with source type 0 and class 2 gets the work
	 * layout. Otherwise tempType picks the layout: 1 for the day-dress layout, 2 for the cloth
	 * layout, 5 for the work layout again. Any other value adds nothing.
	 */
	private void showDialogDayDressInfo() {
		mDressDialog = new MyDialog(PiazzaFlowShowPagerActivityForFengshang.this);
		if (mInfoFlow.getFlowSourceType() == 0 && mInfoFlow.getFlowclass() == 2) {
			// 作品
			LinearLayout linLayoutD = (LinearLayout) LinearLayout.inflate(PiazzaFlowShowPagerActivityForFengshang.this,
					R.layout.my_daydress_show_dlg_info, null);

			((TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_base)).setText(getResources()
					.getString(R.string.myclothmsg_txt_name)
					+ ":"
					+ mInfoDaydress.getName()
					+ "  "
					+ "\t\t"
					+ getResources().getString(R.string.design_zuopin_tab_fenlei)
					+ ":"
					+ mInfoDaydress.getReason());

			((TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_name)).setText(getResources().getString(
					R.string.design_zuopin_tab_fenlei)
					+ mInfoDaydress.getReason());
			((TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_info)).setText(UtilWMYC
					.parseUrl(getResources().getString(R.string.mydaydressshow_txt_intro) + mInfoDaydress.getIntro()));
			LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			linLayoutD.setLayoutParams(linParams);
			mLinInfo.addView(linLayoutD);
		} else {
			if (tempType == 1) {// 妙答
				LinearLayout linLayout = (LinearLayout) LinearLayout.inflate(PiazzaFlowShowPagerActivityForFengshang.this,
						R.layout.my_daydress_show_dlg_info, null);
				linLayout.setOnClickListener(this);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String time = "";
				// A create time of 0 leaves the date empty instead of formatting the 1970 epoch.
				if (mInfoDaydress.getCreateTime() != 0) {
					time = sdf.format(new Date(mInfoDaydress.getCreateTime()));
				}
				((TextView) linLayout.findViewById(R.id.my_daydress_show_txt_base)).setText(getResources().getString(
						R.string.mydaydressshow_txt_time)
						+ time + " \t" + getResources().getString(R.string.mydaydressshow_txt_loc) + mInfoDaydress.getLoc());

				((TextView) linLayout.findViewById(R.id.my_daydress_show_txt_name)).setText(getResources().getString(
						R.string.mydaydressshow_txt_reason)
						+ mInfoDaydress.getReason());
				((TextView) linLayout.findViewById(R.id.my_daydress_show_txt_info)).setText(UtilWMYC
						.parseUrl(getResources().getString(R.string.mydaydressshow_txt_intro) + mInfoDaydress.getIntro()));
				LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
				linLayout.setLayoutParams(linParams);
				mLinInfo.addView(linLayout);
			} else if (tempType == 2) {// 爆料
				LinearLayout linLayout = (LinearLayout) LinearLayout
						.inflate(PiazzaFlowShowPagerActivityForFengshang.this, R.layout.my_cloth_show_dlg_info, null);
				linLayout.setOnClickListener(this);

				// Pads with tabs to roughly align columns. tab_count is the brand's byte length
				// divided by 4, and tabs are added up to 4. For example, a 9-byte brand gives 2
				// and adds 2 tabs, while 16 bytes or more adds none.
				int tab_len = 4;
				int tab_count = 0;
				StringBuilder str_line1;
				StringBuilder str_cxb;
				StringBuilder str_line2;
				StringBuilder str_line4;
				str_line1 = new StringBuilder();
				if (mInfoCloth.getBrand() != null) {
					tab_count = mInfoCloth.getBrand().getBytes().length / tab_len;
				}
				str_line1.append(getResources().getString(R.string.myclothshow_txt_brand) + mInfoCloth.getBrand());
				for (int i = tab_count; i < tab_len; i++) {
					str_line1.append("\t");
				}
				str_cxb = new StringBuilder();
				if (mInfoCloth.getPrice() != null && mInfoCloth.getPrice().length() > 0) {

					// Double.parseDouble throws NumberFormatException on non-numeric text. The
					// pattern ",###.###" groups thousands and keeps up to three decimals, so
					// "12345.5" becomes "12,345.5".
					double price = Double.parseDouble(mInfoCloth.getPrice());
					DecimalFormat df = new DecimalFormat();
					df.applyPattern(",###.###");
					str_cxb.append(getResources().getString(R.string.myclothshow_txt_price)
							+ getResources().getString(R.string.myclothmsg_txt_price_unit) + " " + df.format(price));
				} else {
					str_cxb.append(getResources().getString(R.string.myclothshow_txt_price));
				}
				// 购买时间
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// "yyyy-MM-dd" always formats to 10 bytes, so tab_count is 2 and two tabs are
				// appended.
				tab_count = sdf.format(new Date(mInfoCloth.getBuyTime())).getBytes().length / tab_len;
				str_line2 = new StringBuilder();
				str_line2.append(getResources().getString(R.string.myclothshow_txt_time)
						+ sdf.format(new Date(mInfoCloth.getBuyTime())));
				for (int i = tab_count; i < tab_len; i++) {
					str_line2.append("\t");
				}

				// 品牌
				((TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line1)).setText(str_line1);
				// 价格
				((TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line_cxb)).setText(str_cxb);
				// 购买时间
				((TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line2)).setText(str_line2);
				// 编号
				String storage = mInfoCloth.getStorage();
				if (storage != null && "null".equals(storage.trim())) { // 如果value 存的是"null" 字符串
				}
				// 购买地点
				str_line4 = new StringBuilder();
				str_line4.append(getResources().getString(R.string.myclothmsg_txt_loc2) + mInfoCloth.getBuyLoc());
				((TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line3)).setVisibility(View.GONE);
				// 购买地点
				((TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line4)).setText(str_line4);
				// 简介
				((TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line5)).setText(UtilWMYC.parseUrl(getResources()
						.getString(R.string.myclothshow_txt_intro) + mInfoCloth.getIntro()));
				LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
				linLayout.setLayoutParams(linParams);
				mLinInfo.addView(linLayout);
			} else if (tempType == 5) {
				// 作品
				LinearLayout linLayoutD = (LinearLayout) LinearLayout
						.inflate(PiazzaFlowShowPagerActivityForFengshang.this, R.layout.my_daydress_show_dlg_info, null);

				((TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_base)).setText(getResources()
						.getString(R.string.myclothmsg_txt_name)
						+ ":"
						+ mInfoDaydress.getName()
						+ "  "
						+ "\t\t"
						+ getResources().getString(R.string.design_zuopin_tab_fenlei)
						+ ":"
						+ mInfoDaydress.getReason());

				((TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_name)).setText(getResources().getString(
						R.string.design_zuopin_tab_fenlei)
						+ mInfoDaydress.getReason());
				((TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_info)).setText(UtilWMYC
						.parseUrl(getResources().getString(R.string.mydaydressshow_txt_intro) + mInfoDaydress.getIntro()));
				LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
				linLayoutD.setLayoutParams(linParams);
				mLinInfo.addView(linLayoutD);
			}
		}
	}

	/**
	 * Opens the comment screen for the tapped comment's id. It shares request code 1, so its
	 * isUpdate result also reloads the page.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (Constant.mLocalUser == null) {
			UtilDialog.showDlgReg(PiazzaFlowShowPagerActivityForFengshang.this);
		} else {
			Intent intent = new Intent();
			intent.setClass(_context, PiazzaFlowShowCommentActivity.class);
			intent.putExtra("commentId", mArrComment.get(position).getFlow_comment_id());
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Caches the row's child views in the row's tag, so getView skips findViewById on recycled
	 * rows.
	 */
	private class ViewHolder {
		ImageView mImgPhoto;
		TextView mTxtMsg, mTxtTitle, mTxtName, mTxtTime;
	}

	/**
	 * Holds the entry captured when the thread was created, so a later page change does not alter
	 * which id is forwarded.
	 */
	private class ForwardThread implements Runnable {
		private InfoFlow mInfoFlow;

		public ForwardThread(InfoFlow mInfoFlow) {
			this.mInfoFlow = mInfoFlow;
		}

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				InfoNetReturn mInfo = NetFlow.forward(mInfoFlow.getId());
				if (mInfo != null && mInfo.getStatus() == 0) {
					mHandler.sendEmptyMessage(MSG_FORWARD_SUC);
				} else {
					Message msg = new Message();
					msg.what = MSG_FORWARD_FAIL;
					Bundle data = new Bundle();
					if (mInfo != null) {
						data.putString("error", mInfo.getMessage());
					}
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Captures its entry the same way as ForwardThread and reports MSG_DELETE1_SUC or
	 * MSG_DELETE1_FAIL.
	 */
	private class DeleteThread implements Runnable {
		private InfoFlow mInfoFlow;

		public DeleteThread(InfoFlow mInfoFlow) {
			this.mInfoFlow = mInfoFlow;
		}

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				InfoNetReturn mInfo = NetFlow.delete(mInfoFlow.getId());
				if (mInfo != null && mInfo.getStatus() == 0) {
					mHandler.sendEmptyMessage(MSG_DELETE1_SUC);
				} else {
					Message msg = new Message();
					msg.what = MSG_DELETE1_FAIL;
					Bundle data = new Bundle();
					if (mInfo != null) {
						data.putString("error", mInfo.getMessage());
					}
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Adapts mArrComment to rows. A row's position doubles as its id.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(_context).inflate(R.layout.piazza_flow_show_list_item, null);
				holder.mImgPhoto = (ImageView) convertView.findViewById(R.id.piazza_flow_show_list_item_img_photo);
				holder.mTxtMsg = (TextView) convertView.findViewById(R.id.piazza_flow_show_list_item_txt_msg);
				holder.mTxtTitle = (TextView) convertView.findViewById(R.id.piazza_flow_show_list_item_txt_title);
				holder.mTxtName = (TextView) convertView.findViewById(R.id.piazza_flow_show_list_item_txt_user);
				holder.mTxtTime = (TextView) convertView.findViewById(R.id.piazza_flow_show_list_item_txt_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final InfoCommentFlow info = mArrComment.get(position);

			ImageLoader.getInstance().displayImage(info.getAvatar(), holder.mImgPhoto, MyApplication.options_avaster);
			holder.mImgPhoto.setOnClickListener(new OnClickListener() {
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
			// A reply (non-zero pid and reply uid) splits the content at its first colon. The part
			// up to and including the colon becomes the title, and the rest the message. For
			// example, "@abc:hi" gives title "@abc:" and message "hi". With no colon, the title is
			// empty and the whole text stays the message.
			if (info.getFlow_comment_pid() != 0 && info.getReply_uid() != 0) {
				String title = msg.substring(0, msg.indexOf(":") + 1);
				ss = new SpannableString(title);
				msg = msg.substring(msg.indexOf(":") + 1);
				int index = title.indexOf("@");
				if (index != -1) {
					// The clickable span covers the '@' plus as many characters as the reply
					// username, so it relies on the name following the '@' directly.
					int end = (index + 1) + info.getReply_username().length();
					Intent intent = new Intent(_context, MyPageActivity3.class);
					intent.putExtra("id", info.getReply_uid());
					intent.putExtra("pageShareUserName", info.getReply_username());
					ss.setSpan(new MyClickableSpan(_context, intent), index, end,
							Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}
			if (ss != null) {
				holder.mTxtTitle.setText(ss);
				holder.mTxtTitle.setMovementMethod(LinkMovementMethod.getInstance());
				holder.mTxtTitle.setFocusable(false);
			} else {
				holder.mTxtTitle.setText("");
			}
			SpannableString ss1 = new SpannableString(UtilWMYC.parseUrl(msg));
			// Face markers look like "~@m12=~". The name is taken from the third character up to
			// "=", giving "m12". Because it starts with a letter, parseInt fails and isInt is
			// false, so it is drawn whenever a drawable of that name exists. Each face is drawn 20
			// dp square, aligned to the text bottom.
			Pattern pattern = Pattern.compile("~@m[0-9]+=~");
			Matcher matcher = pattern.matcher(msg);

			// Replace face markers with their drawables
			while (matcher.find()) {
				String group = matcher.group();
				String name = group.substring(2, group.indexOf("="));
				int start = matcher.start();
				int end = matcher.end();
				int i = _context.getResources().getIdentifier(name, "drawable", _context.getPackageName());
				boolean isInt = true;
				try {
					Integer.parseInt(name);
				} catch (Exception e) {
					isInt = false;
				}
				if (i > 0 && !isInt) {
					Drawable faceDraw = _context.getResources().getDrawable(i);
					faceDraw.setBounds(0, 0, UtilPhone.getPxFromDip(_context, 20),
							UtilPhone.getPxFromDip(_context, 20));
					ss1.setSpan(new ImageSpan(faceDraw, DynamicDrawableSpan.ALIGN_BOTTOM), start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			holder.mTxtMsg.setText(ss1);
			holder.mTxtName.setText(info.getUsername());
			holder.mTxtTime.setText(UtilWMYC.getTimeStrNoMinute(info.getFlow_comment_time()));
			return convertView;
		}
	}

	/**
	 * Returns false so the touched view still handles the event itself. This handler only
	 * schedules the delayed bottom check.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SCROLL_BOTTOM), 200);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * When scrolling stops on the last row, another load starts unless the last comment page was
	 * short (mIndexStart not 0) or a load is already running.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) { // 滑到底部
				// 加载更多功能的代码
				if (mIndexStart != 0) {
					return;
				}
				if (isLoading) {
					return;
				}
				isLoading = true;
				loadData();
			}
		}
	}

	/**
	 * Draws the drawable at its intrinsic size onto a new bitmap. As a side effect, it changes the
	 * drawable's bounds.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Translucent drawables get ARGB_8888 so transparency is kept. The drawable needs a
		// positive intrinsic size, or createBitmap throws.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable
				.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Sends the shown entry's image with empty text through UtilWeixin.sendImgWebToFriend, off the
	 * main thread.
	 */
	class shareFriendThread implements Runnable {
		@Override
		public void run() {
			UtilWeixin.sendImgWebToFriend(_context, mInfoFlow.getFlowImage(), "");
		}

	}

	/**
	 * Sends the shown entry's image with empty text through UtilWeixin.sendWebImg, off the main
	 * thread.
	 */
	class shareOneThread implements Runnable {
		@Override
		public void run() {
			UtilWeixin.sendWebImg(_context, mInfoFlow.getFlowImage(), "");
		}

	}
}
