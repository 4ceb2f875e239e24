/*
 * Shows a pager of flow detail pages, each with a main image sized from the flow's thumbnail
 * aspect ratio, user details and counts, a dress-info block, and two tabs that switch between a
 * comment list and a tongkuan list. instantiateItem inflates and fills a page from one mData entry
 * and points the shared view and paging fields at it, and setPrimaryItem points them back at the
 * page on screen. More comments are fetched in pages of 20 on worker threads started by loadData.
 * loadData is triggered either by a touch release on the outer scroll view or by the comment list
 * going idle on its last row. Results return through mHandler, which updates mIndexShow,
 * mIndexStart, isLoading and mArrComment. Tongkuan data follows the same thread-then-handler path
 * through loadTongkuan and MSG_GET_TONGKUAN_SUC.
 */
package com.selbelix.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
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
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyClickableSpan;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.MyListView;
import com.selbelix.activity.ui.MyPageActivity3;
import com.selbelix.activity.ui.PiazzaFlowShowCommentActivity;
import com.selbelix.info.InfoCommentFlow;
import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoFlow;
import com.selbelix.net.NetFlow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pager adapter for the flow detail pages. Each mData entry is either null, which shows a progress
 * page, or {InfoFlow, InfoDayDress, first comment list, Integer comment count}. The view and list
 * fields are reassigned on every instantiateItem call, so they refer to the page instantiated
 * last, which the pager may have created as a neighbour of the visible one; setPrimaryItem points
 * them back at the page on screen.
 */
public class PiazzaFlowShowPagerAdapter extends PagerAdapter {

	myin myinterface;
	Context context;
	List<Object[]> mData;
	LayoutInflater mInflater;
	private ImageView mImgShow;
	InfoFlow mInfoFlow;
	int mFlowId;

	/**
	 * Width-to-height ratio of the flow thumbnail, set by setBeforeData; e.g. a 600x800 thumbnail
	 * gives 0.75, and setImageShow divides the screen width by it.
	 */
	float mScale;
	private ScrollView mScl;
	private LinearLayout mLayShow;
	private LinearLayout mLayRoot;
	LinearLayout mLayoutComment;
	LinearLayout mLayoutTongkuan;
	int mPhotoHeight;
	private ImageView mImgPhoto;
	private TextView mTxtUserName;
	private TextView mTxtTime;
	private TextView mTxtRankCount;
	private TextView mTxtCommentCount;
	private TextView mTxtLikeCount;
	private TextView mTxtForwardCount;
	private Button mBtnLike;
	private Button mBtnShow;
	private Button mBtnForward;
	private Button mBtnComment;
	private Button mBtnDelete;

	private TextView mTxtComment;
	private TextView mTxtTongkuan;
	private MyListView mLstComment;
	private MyListView mLstTongkuan;
	private LinearLayout mLinInfo; // 穿衣说明
	private ListAdapter mAdapter;
	private ListAdapterTongkuan mAdapterTongkuan;
	// 显示时记录
	private int mIndexStart;
	/**
	 * Page number sent to NetFlow.getCommentList on the next fetch; it starts at 1 and moves up by
	 * one after each full batch of 20.
	 */
	private int mIndexShow;
	/**
	 * Set before a fetch thread starts and cleared on every handler outcome, so overlapping
	 * triggers start only one request at a time.
	 */
	private boolean isLoading; // 正在下载中

	/**
	 * The same list object the page's ListAdapter reads, so handler appends become visible after
	 * notifyDataSetChanged.
	 */
	private ArrayList<InfoCommentFlow> mArrComment;
	/**
	 * Filled on the tongkuan worker thread and read by the handler when MSG_GET_TONGKUAN_SUC
	 * arrives.
	 */
	private ArrayList<InfoCommentFlow> mArrTongkuan;
	private ProgressBar mPrg;

	int mScreenWidth;
	int mScreenHeight;
	
	Intent intent;

	/**
	 * 消息
	 */
	private static final int MSG_GET_TONGKUAN_SUC = 14;
	private static final int MSG_COMMENT_SUC = 15; // 评论加载成功
	private static final int MSG_COMMENT_FAIL = 16;
	private static final int MSG_SCROLL_BOTTOM = 30;

	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that
	 * constructs the adapter, and handleMessage runs there. Worker threads touch views only
	 * through these messages.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			switch (msg.what) {
			case MSG_GET_TONGKUAN_SUC:
				mAdapterTongkuan = new ListAdapterTongkuan(mArrTongkuan);
				mLstTongkuan.setAdapter(mAdapterTongkuan);
				break;

			case MSG_COMMENT_SUC:
				// Comments of a flow that is no longer the page on screen are dropped; that page
				// asks for them again when it is back on screen.
				if (msg.arg1 != mFlowId) {
					isLoading = false;
					break;
				}
				ArrayList<InfoCommentFlow> arr = (ArrayList<InfoCommentFlow>) msg.obj;
				// Same paging rule as instantiateItem. If page 2 returns 20, mIndexShow goes 2→3
				// and mIndexStart stays -1. If page 3 then returns 5, mIndexStart becomes 5 and
				// the progress bar is hidden, and no trigger loads again.
				if (arr.size() == 20) {
					mIndexShow++;
					mIndexStart = -1;
				} else {
					mIndexStart = arr.size();
				}
				mArrComment.addAll(arr);
				// The progress bar stays visible while mIndexStart is -1, because more comments
				// may still come.
				if (mIndexStart != -1)
					mPrg.setVisibility(View.GONE);
				isLoading = false;
				// The list is shown once any batch has arrived, even an empty one.
				mLstComment.setVisibility(View.VISIBLE);
				mAdapter.notifyDataSetChanged();
				break;

			case MSG_COMMENT_FAIL:
				isLoading = false;
				Toast.makeText(context, R.string.piazzaflowshow_msg_comment_fail,
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_SCROLL_BOTTOM:
				// Loads only when several things hold. The scroll view must reach the end of its
				// content, meaning root height ≤ scrollY + viewport height. The last batch must
				// have been full, and at least one full batch must have arrived (mIndexShow != 1).
				// The list must also hold all pages already counted. For example, with mIndexShow
				// 3 it needs at least 40 comments. Finally, no fetch may be running.
				if ((mLayRoot.getHeight() <= mScl.getScrollY() + mScl.getHeight())
						&& mIndexStart == -1
						&& mIndexShow != 1
						&& mArrComment.size() >= (mIndexShow - 1) * 20
						&& !isLoading) {
					// Set here on the UI thread before the worker starts, so a second delayed
					// MSG_SCROLL_BOTTOM arriving during the request finds isLoading true.
					isLoading = true;
					loadData();
				}
				break;
			}
		}
	};

	private static final int VIEW_COMMENT = 1;
	private static final int VIEW_TONGKUAN = 2;

	/**
	 * Callback supplied by the owner through the constructor and stored in myinterface.
	 */
	public interface myin {
		/**
		 * 点击
		 */
		public void click();

		public void delete(int flowid);
	}

	/**
	 * Screen size is read once here. mHandler is created during construction, so the calling
	 * thread fixes where handler messages run.
	 */
	public PiazzaFlowShowPagerAdapter(List<Object[]> data, Context context,
			myin in) {
		mData = data;
		mInflater = LayoutInflater.from(context);
		mScreenWidth = UtilPhone.getScreenWidth(context);
		mScreenHeight = UtilPhone.getScreenHeight(context);
		this.myinterface = in;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the View objects themselves, as returned by instantiateItem and passed back to
		// destroyItem and setPrimaryItem.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The tongkuan list is cleared when any page is destroyed, not only the page it was loaded
		// for.
		mArrTongkuan=null;
		container.removeView((View) object);
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {

		Object[] obj = mData.get(position);
		View view;
		// A null entry gets the progress layout, which has no piazza_flow_show_lin_root;
		// setPrimaryItem relies on that to leave the fields alone for such pages.
		if (obj == null) {
			view = mInflater.inflate(R.layout.show_progress, container, false);
		} else {
			// 加载蓝图详情页面
			view = mInflater.inflate(R.layout.item_pager_flow_show, container,
					false);

			// 初始化各组件
			this.init(view);

			// 获取蓝图信息
			mInfoFlow = (InfoFlow) obj[0];
			// Tags later comment requests, so the handler can drop results for a flow that is no
			// longer current.
			mFlowId = mInfoFlow.getId();
			setBeforeData();
			// 设置用户信息
			setUserInfo();

			// 设置数据统计信息
			setImageCount();

			// 设置蓝图图片
			ImageLoader.getInstance().displayImage(mInfoFlow.getFlowImage(),
					mImgShow, MyApplication.options_common_450);

			// 设置穿衣说明信息
			InfoDayDress info = (InfoDayDress) obj[1];
			showDialogDayDressInfo(info);

			// 设置一级评论信息
			mArrComment = new ArrayList<InfoCommentFlow>();
			mArrComment.addAll((ArrayList<InfoCommentFlow>) obj[2]);
			mAdapter = new ListAdapter(mArrComment);
			mLstComment.setAdapter(mAdapter);

			// Unboxes obj[3]; a null there throws NullPointerException.
			int countComment = (Integer) obj[3];
			mTxtCommentCount.setText(countComment + "");

			// Paging state for the new page. A first batch of 20 gives mIndexShow 2 and
			// mIndexStart -1, so the next fetch asks for page 2. A first batch of 8 gives
			// mIndexShow 1 and mIndexStart 8, and the progress bar is hidden at once.
			isLoading = false;
			mIndexShow = 1;
			mIndexStart = -1;
			if (mArrComment.size() == 20) {
				mIndexShow++;
				mIndexStart = -1;
			} else {
				mIndexStart = mArrComment.size();
			}
			if (mIndexStart != -1) {
				mPrg.setVisibility(View.GONE);
			}
		}
		// FILL_PARENT is the older name of MATCH_PARENT, so the page fills the pager.
		container.addView(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		return view;
	}

	/**
	 * Creates a new ImageView for every filled page. With a thumbnail height of 0, the float
	 * division gives Infinity (NaN if the width is also 0), and setImageShow's cast then yields a
	 * height of 0.
	 */
	public void setBeforeData() {
		mImgShow = new ImageView(context);
		mScale = 1.0f * mInfoFlow.getThumb_width()
				/ mInfoFlow.getThumb_height();
		setImageShow();
	}

	/**
	 * Looks up one page's views and wires their listeners; it runs from both instantiateItem and
	 * setPrimaryItem. The listeners read adapter fields when they fire, so they act on whichever
	 * page the fields point at then.
	 */
	public void init(View rootview) {
		mLayShow = (LinearLayout) rootview
				.findViewById(R.id.piazza_flow_show_lin_main);

		mLayRoot = (LinearLayout) rootview
				.findViewById(R.id.piazza_flow_show_lin_root);
		mScl = (ScrollView) rootview.findViewById(R.id.piazza_flow_show_scl);
		// A touch release on the outer scroll view schedules the bottom-of-content check in
		// mHandler.
		mScl.setOnTouchListener(new myTouchListener());
		mImgPhoto = (ImageView) rootview
				.findViewById(R.id.piazza_flow_show_img_photo);
		// Opens the author's page, passing the flow's user id and user name as extras.
		mImgPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mInfoFlow == null)
					Toast.makeText(context,
							R.string.progressdialog_msg_loaddata, 0);
				else {
					intent = new Intent(context, MyPageActivity3.class);
					intent.putExtra("id", mInfoFlow.getuId());
					intent.putExtra("pageShareUserName",
							mInfoFlow.getUserName());
					context.startActivity(intent);
				}}
		});
		mTxtUserName = (TextView) rootview
				.findViewById(R.id.piazza_flow_show_txt_name);
		mTxtTime = (TextView) rootview
				.findViewById(R.id.piazza_flow_show_txt_time);
		mTxtRankCount = (TextView) rootview
				.findViewById(R.id.piazza_flow_show_txt_rank_count);
		mTxtCommentCount = (TextView) rootview
				.findViewById(R.id.piazza_flow_show_txt_comment_count);
		mTxtLikeCount = (TextView) rootview
				.findViewById(R.id.piazza_flow_show_txt_like_count);
		mTxtForwardCount = (TextView) rootview
				.findViewById(R.id.piazza_flow_show_txt_forward_count);
		mLayoutComment = (LinearLayout) rootview
				.findViewById(R.id.layout_comment);
		mLayoutTongkuan = (LinearLayout) rootview
				.findViewById(R.id.layout_tongkuan);
		mTxtComment = (TextView) rootview.findViewById(R.id.tv_comment);
		mTxtTongkuan = (TextView) rootview.findViewById(R.id.tv_tongkuan);
		// Each tab label recolours both labels and shows only its own section; these listeners do
		// the same work as switchView.
		mTxtComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTxtComment
						.setTextColor(context.getResources().getColor(
								R.color.text_fenhong));
				mTxtTongkuan
						.setTextColor(context.getResources().getColor(
								R.color.text_black));
				mLayoutComment.setVisibility(View.VISIBLE);
				mLayoutTongkuan.setVisibility(View.GONE);
			}
		});
		mTxtTongkuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTxtComment
						.setTextColor(context.getResources().getColor(
								R.color.text_black));
				mTxtTongkuan
						.setTextColor(context.getResources().getColor(
								R.color.text_fenhong));
				mLayoutTongkuan.setVisibility(View.VISIBLE);
				mLayoutComment.setVisibility(View.GONE);
			}
		});
		mLstComment = (MyListView) rootview
				.findViewById(R.id.piazza_flow_show_lst_comment);
		mPrg = (ProgressBar) rootview.findViewById(R.id.piazza_flow_show_prg);
		// Item clicks open a comment's thread, and the scroll listener is the second way to
		// trigger loadData.
		mLstComment.setOnItemClickListener(new MyItemClickListener());
		mLstComment.setOnScrollListener(new MyScrollListener());
		mLstTongkuan = (MyListView) rootview
				.findViewById(R.id.piazza_flow_show_lst_tongkuan);
		mLinInfo = (LinearLayout) rootview
				.findViewById(R.id.piazza_flow_show_lin_info);

		// Every page starts on the comment tab.
		mTxtComment.setTextColor(context.getResources().getColor(
				R.color.text_fenhong));
		mTxtTongkuan.setTextColor(context.getResources().getColor(
				R.color.text_black));
		mLayoutComment.setVisibility(View.VISIBLE);
		mLayoutTongkuan.setVisibility(View.GONE);
	}

	/**
	 * The pager calls this with the page on screen after it has built the neighbours, so the fields
	 * are pointed back at that page here: its views, its flow and the comment list its adapter
	 * holds. The paging state follows from that list's size by the rule in instantiateItem: while
	 * every page came back full (20), the next page is size / 20 + 1.
	 */
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The progress layout lacks this id, so root is null there and mData.get(position)[0] is
		// never reached for a null entry.
		View root = ((View) object).findViewById(R.id.piazza_flow_show_lin_root);
		if (root == null || root == mLayRoot)
			return;
		this.init((View) object);
		mInfoFlow = (InfoFlow) mData.get(position)[0];
		mFlowId = mInfoFlow.getId();
		// The adapter found on this page's list owns the list that instantiateItem built for it,
		// so paging resumes where that page stopped.
		mAdapter = (ListAdapter) mLstComment.getAdapter();
		mArrComment = (ArrayList<InfoCommentFlow>) mAdapter.mArrComment;
		// Worked cases: 45 comments give mIndexShow 3 and mIndexStart 5 (done); 40 give 3 and -1
		// (page 3 next); 0 give 1 and 0, so no loading starts. isLoading is left as it was.
		mIndexShow = mArrComment.size() / 20 + 1;
		mIndexStart = (mArrComment.size() > 0 && mArrComment.size() % 20 == 0) ? -1 : mArrComment.size() % 20;
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager has no adapter state to restore.
		return null;
	}

	/**
	 * -2 is PagerAdapter.POSITION_NONE. Every page is therefore destroyed and re-created on
	 * notifyDataSetChanged, which lets a null progress entry be replaced by a filled page.
	 */
	public int getItemPosition(Object view) {
		return -2;
	}

	/**
	 * Item 点击事件
	 */
	class MyOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.tv_comment:
				switchView(VIEW_COMMENT);
				break;

			case R.id.tv_tongkuan:
				switchView(VIEW_TONGKUAN);
				break;

			case R.id.piazza_flow_show_img_photo:
				if (mInfoFlow == null)
					Toast.makeText(context,
							R.string.progressdialog_msg_loaddata, 0);
				else {
					intent = new Intent(context, MyPageActivity3.class);
					intent.putExtra("id", mInfoFlow.getuId());
					intent.putExtra("pageShareUserName",
							mInfoFlow.getUserName());
					context.startActivity(intent);
				}
			}
		}
	}

	/**
	 * 转换显示
	 * @param tag
	 */
	public void switchView(int tag) {

		// Tags other than VIEW_COMMENT and VIEW_TONGKUAN change nothing.
		if (tag == VIEW_COMMENT) {
			mTxtComment.setTextColor(context.getResources().getColor(
					R.color.text_fenhong));
			mTxtTongkuan.setTextColor(context.getResources().getColor(
					R.color.text_black));
			mLayoutComment.setVisibility(View.VISIBLE);
			mLayoutTongkuan.setVisibility(View.GONE);
		} else if (tag == VIEW_TONGKUAN) {
			mTxtComment.setTextColor(context.getResources().getColor(
					R.color.text_black));
			mTxtTongkuan.setTextColor(context.getResources().getColor(
					R.color.text_fenhong));

			mLayoutTongkuan.setVisibility(View.VISIBLE);
			mLayoutComment.setVisibility(View.GONE);
		}

	}

	/**
	 * 评论——加载
	 */
	private class LoadCommentThread implements Runnable {
		@Override
		public void run() {

			// Without a network, MSG_COMMENT_FAIL is sent, which clears isLoading so a later
			// trigger can try again.
			if (UtilNet.isNetAvailable(context)) {
				getComment();
			} else {
				mHandler.sendEmptyMessage(MSG_COMMENT_FAIL);
			}
		}
	};

	/**
	 * 加载
	 */
	public void loadData() {
		// Each call starts a new thread; the callers' isLoading checks keep this to one at a time.
		new Thread(new LoadCommentThread()).start();
	}

	/**
	 * 获取一级评论信息
	 */
	private void getComment() {
		// Runs on a worker thread. It hands the fetched list to mHandler, which updates the paging
		// indices, mArrComment and the views. A result counts as success only when obj[0] is 0, with the
		// list in obj[3] and a message in obj[2].
		int flowId = mFlowId;
		Object[] obj = NetFlow.getCommentList(mIndexShow, flowId);
		if (obj != null && (Integer) (obj[0]) == 0) {

			// 获取数据
			ArrayList<InfoCommentFlow> arr = (ArrayList<InfoCommentFlow>) obj[3];

			mHandler.obtainMessage(MSG_COMMENT_SUC, flowId, 0, arr).sendToTarget();
		} else {
			if (obj != null) {
				UtilLog.log("--", obj[2].toString());
			}
			mHandler.sendEmptyMessage(MSG_COMMENT_FAIL);
		}
	}

	/**
	 * 同款——加载
	 */
	private class LoadTongkuanThread implements Runnable {
		@Override
		public void run() {

			// The network check comes before any request.
			if (UtilNet.isNetAvailable(context)) {
				getTongkuan();
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	};

	/**
	 * 加载
	 */
	public void loadTongkuan() {
		// The result reaches mLstTongkuan through MSG_GET_TONGKUAN_SUC, and the handler uses
		// whichever page the fields point at when the message is handled.
		new Thread(new LoadTongkuanThread()).start();
	}

	/**
	 * 获取同款信息
	 */
	private void getTongkuan() {
		// On failure only the message in obj[2] is logged and no handler message is sent, so the
		// tongkuan list stays as it was.
		Object[] obj = NetFlow.getTongKuan(mFlowId);
		if (obj != null && (Integer) (obj[0]) == 0) {

			// 获取数据
			ArrayList<InfoCommentFlow> arr = (ArrayList<InfoCommentFlow>) obj[3];
			mArrTongkuan = new ArrayList<InfoCommentFlow>();
			mArrTongkuan.addAll(arr);
			mHandler.sendEmptyMessage(MSG_GET_TONGKUAN_SUC);
		} else {
			if (obj != null) {
				UtilLog.log("--", obj[2].toString());
			}
		}
	}

	/**
	 * 填充用户信息
	 */
	private void setUserInfo() {
		// Wrapping the name in a StringBuffer makes a null user name fail here rather than
		// display.
		StringBuffer sb = new StringBuffer(mInfoFlow.getUserName());
		mTxtUserName.setText(sb);
		mTxtTime.setText(UtilWMYC.getTimeStrNoMinute(mInfoFlow.getFlowTime()));
		mTxtLikeCount.setText(mInfoFlow.getLikeNum() + "");
		mTxtForwardCount.setText(mInfoFlow.getForwardsNum() + "");
		mTxtRankCount.setText(mInfoFlow.getSort() + "");
	}

	/**
	 * 填充图片统计信息
	 */
	private void setImageCount() {
		mTxtLikeCount.setText(mInfoFlow.getLikeNum() + "");
		mTxtForwardCount.setText(mInfoFlow.getForwardsNum() + "");
		mTxtRankCount.setText(mInfoFlow.getSort() + "");
	}

	/**
	 * 设置展示图片属性
	 */
	private void setImageShow() {
		// FIT_XY stretches the image to the exact box. For example, a 1080 px screen with a ratio
		// of 0.75 gives a 1080x1440 box. The view is appended to the page's mLayShow.
		mImgShow.setScaleType(ImageView.ScaleType.FIT_XY);
		int tWidth = UtilPhone.getScreenWidth(context);
		int tHeight = (int) (tWidth / mScale);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
				tWidth, tHeight);
		mImgShow.setLayoutParams(linParams);
		mLayShow.addView(mImgShow);
	}

	/**
	 * 显示蓝图信息
	 */
	private void showDialogDayDressInfo(InfoDayDress mInfoDaydress) {
		new MyDialog(context);

		// 穿衣说明Layout
		LinearLayout linLayoutD = (LinearLayout) LinearLayout.inflate(context,
				R.layout.my_daydress_show_dlg_info, null);

		// 设置信息
		TextView mTxtBase = (TextView) linLayoutD
				.findViewById(R.id.my_daydress_show_txt_base);
		// Name and reason are joined on one line, with the resource labels before each value.
		mTxtBase.setText(context.getResources().getString(
				R.string.myclothmsg_txt_name)
				+ ":"
				+ mInfoDaydress.getName()
				+ "  \t\t"
				+ context.getResources().getString(
						R.string.design_zuopin_tab_fenlei)
				+ ":"
				+ mInfoDaydress.getReason());

		TextView mTxtDate = (TextView) linLayoutD
				.findViewById(R.id.my_daydress_show_txt_name);
		mTxtDate.setText(context.getResources().getString(
				R.string.design_zuopin_tab_fenlei)
				+ mInfoDaydress.getReason());
		TextView mTxtInfo = (TextView) linLayoutD
				.findViewById(R.id.my_daydress_show_txt_info);
		// The intro text is passed through UtilWMYC.parseUrl before it is shown.
		mTxtInfo.setText(UtilWMYC.parseUrl(context.getResources().getString(
				R.string.mydaydressshow_txt_intro)
				+ mInfoDaydress.getIntro()));

		// 设置穿衣说明信息显示属性
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		linLayoutD.setLayoutParams(linParams);

		// The inflated info layout is appended into the current page's mLinInfo rather than shown
		// on its own.
		mLinInfo.addView(linLayoutD);
	}

	/**
	 * 评论 Item 点击事件
	 */
	class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A null Constant.mLocalUser leads to the registration dialog instead of the comment
			// thread.
			if (Constant.mLocalUser == null)
				UtilDialog.showDlgReg(context);
			else {
				Intent intent = new Intent();
				intent.setClass(context,
						PiazzaFlowShowCommentActivity.class);
				// position indexes mArrComment, the list of the page the fields point at. The cast
				// below requires context to be an Activity, since the result comes back with
				// request code 1.
				intent.putExtra("commentId", mArrComment.get(position)
						.getFlow_comment_id());
				((Activity) context).startActivityForResult(intent, 1);
			}
		}

	}

	class myTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// The check runs 200 ms after the finger lifts, so it reads the scroll position after
			// that delay. Returning false leaves the touch to the ScrollView itself.
			case MotionEvent.ACTION_UP:
				// 开启线程获取更多数据
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_SCROLL_BOTTOM), 200);
				break;
			}
			return false;
		}

	}

	/**
	 * 条目ListView 适配器
	 */
	private class ListAdapter extends BaseAdapter {

		/**
		 * setPrimaryItem reads this field to recover a page's comment list from the adapter set on
		 * its MyListView.
		 */
		List<InfoCommentFlow> mArrComment;

		private ListAdapter(List<InfoCommentFlow> arrComment) {
			super();
			this.mArrComment = arrComment;
		}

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
			if (convertView == null) {
				// The holder field is shared by the adapter and is overwritten on every call,
				// holding the current row's views.
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.piazza_flow_show_list_item, null);
				viewHolder.mImgPhoto = (ImageView) convertView
						.findViewById(R.id.piazza_flow_show_list_item_img_photo);
				viewHolder.mTxtMsg = (TextView) convertView
						.findViewById(R.id.piazza_flow_show_list_item_txt_msg);
				viewHolder.mTxtTitle = (TextView) convertView
						.findViewById(R.id.piazza_flow_show_list_item_txt_title);
				viewHolder.mTxtName = (TextView) convertView
						.findViewById(R.id.piazza_flow_show_list_item_txt_user);
				viewHolder.mTxtTime = (TextView) convertView
						.findViewById(R.id.piazza_flow_show_list_item_txt_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final InfoCommentFlow info = mArrComment.get(position);

			// 调整头像
			viewHolder.mImgPhoto
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									MyPageActivity3.class);
							intent.putExtra("id", info.getUid());
							intent.putExtra("pageShareUserName",
									info.getUsername());
							context.startActivity(intent);
						}
					});

			String str = info.getFlow_comment_content();
			SpannableString ss = null;

			// For replies, the text up to and including the first ':' becomes the title and the
			// rest the body. For example, "@abc:thanks" gives the title "@abc:" and a link span
			// over 0..4 ("@abc"). Without a ':', indexOf is -1, so the title is empty and the body
			// is the whole text.
			if (info.getFlow_comment_pid() != 0
					&& info.getReply_uid() != 0) {
				String name = str.substring(0, str.indexOf(":") + 1);
				ss = new SpannableString(name);
				str = str.substring(str.indexOf(":") + 1);
				int start = name.indexOf("@");
				if (start != -1) {
					int end = start + info.getReply_username().length() + 1;
					// 用户名转到相应空间
					final Intent intent = new Intent(context, MyPageActivity3.class);
					intent.putExtra("id", info.getReply_uid());
					intent.putExtra("pageShareUserName",
							info.getReply_username());
					MyClickableSpan cs = new MyClickableSpan(context, intent);
					ss.setSpan(cs, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}

			if (ss != null) {
				viewHolder.mTxtTitle.setText(ss);
				viewHolder.mTxtTitle.setMovementMethod(LinkMovementMethod.getInstance());
				// LinkMovementMethod makes the TextView focusable, which would take the row's item
				// clicks; turning focus off keeps MyItemClickListener working.
				viewHolder.mTxtTitle.setFocusable(false);
			} else {
				// 清空文本
				viewHolder.mTxtTitle.setText("");
			}

			SpannableString ss1 = new SpannableString(
					UtilWMYC.parseUrl(str));
			// Matches tokens such as "~@m12=~". The substring from index 2 up to '=' gives "m12",
			// which is looked up as a drawable name.
			Pattern pattern = Pattern.compile("~@m[0-9]+=~");
			Matcher matcher = pattern.matcher(str);
			while (matcher.find()) {
				String cha = matcher.group();
				String temp = cha.substring(2, cha.indexOf("="));
				int start = matcher.start();
				int end = matcher.end();
				int id = context.getResources().getIdentifier(temp, "drawable",
						context.getPackageName());
				boolean flag = true;
				try {
					// temp always starts with 'm', so parsing fails and flag ends false for every
					// match this pattern finds.
					Integer.parseInt(temp);
				} catch (Exception e) {
					flag = false;
				}
				// getIdentifier returns 0 for an unknown name, so tokens without a drawable stay
				// as plain text. Known ones become 20dp images aligned to the text bottom.
				if (id > 0) {
					if (!flag) {
						Drawable d = context.getResources().getDrawable(id);
						d.setBounds(
								0,
								0,
								UtilPhone.getPxFromDip(context,
										20.0f),
								UtilPhone.getPxFromDip(context,
										20.0f));
						ImageSpan imageSpan = new ImageSpan(d,
								ImageSpan.ALIGN_BOTTOM);
						ss1.setSpan(imageSpan, start, end,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			viewHolder.mTxtMsg.setText(ss1);
			viewHolder.mTxtName.setText(info.getUsername());
			viewHolder.mTxtTime.setText(UtilWMYC.getTimeStrNoMinute(info
					.getFlow_comment_time()));
			return convertView;
		}

		private ViewHolder viewHolder;

		private class ViewHolder {
			ImageView mImgPhoto;
			TextView mTxtMsg;
			TextView mTxtTitle;
			TextView mTxtName;
			TextView mTxtTime;
		}
	}
	
	/**
	 * Reuses InfoCommentFlow fields in other roles: the content is the title, flow_comment_pid is
	 * shown between "￥" and "元", and the reply username fills the time slot.
	 */
	private class ListAdapterTongkuan extends BaseAdapter {

		List<InfoCommentFlow> mArrTongkuan;

		private ListAdapterTongkuan(List<InfoCommentFlow> arrComment) {
			super();
			this.mArrTongkuan = arrComment;
		}

		@Override
		public int getCount() {
			return mArrTongkuan.size();
		}

		@Override
		public Object getItem(int position) {
			return mArrTongkuan.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolderTongkuan();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_list_tongkuan, null);
				viewHolder.mImgAvaster = (ImageView)convertView
						.findViewById(R.id.iv_avaster);
				viewHolder.mImgPhoto = (ImageView) convertView
						.findViewById(R.id.piazza_flow_show_list_item_img_photo);
				viewHolder.mTxtMsg = (TextView) convertView
						.findViewById(R.id.piazza_flow_show_list_item_txt_msg);
				viewHolder.mTxtTitle = (TextView) convertView
						.findViewById(R.id.piazza_flow_show_list_item_txt_title);
				viewHolder.mTxtName = (TextView) convertView
						.findViewById(R.id.tv_username);
				viewHolder.mTxtTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderTongkuan) convertView.getTag();
			}

			InfoCommentFlow info = mArrTongkuan.get(position);

			// Images go through the shared universal ImageLoader with the 160 display options.
			ImageLoader.getInstance()
					.displayImage(
							info.getTongkuanImgUrl(),
							viewHolder.mImgPhoto,
							MyApplication.options_common_160);
			viewHolder.mTxtTitle.setText(info.getFlow_comment_content());
			viewHolder.mTxtMsg.setText("￥ "+info.getFlow_comment_pid()+" 元");
			viewHolder.mTxtName.setText(info.getUsername());
			viewHolder.mTxtTime.setText(info.getReply_username());
			return convertView;
		}

		private ViewHolderTongkuan viewHolder;

		private class ViewHolderTongkuan {
			ImageView mImgAvaster;
			ImageView mImgPhoto;
			TextView mTxtMsg;
			TextView mTxtTitle;
			TextView mTxtName;
			TextView mTxtTime;
		}
	}

	/**
	 * The second trigger for loadData, which fires when the comment list comes to rest with its
	 * last row visible.
	 */
	class MyScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Unlike MSG_SCROLL_BOTTOM, this path checks only mIndexStart and isLoading, not
			// mIndexShow or the list size.
			if (scrollState == SCROLL_STATE_IDLE
					&& (view.getLastVisiblePosition() == view.getCount() - 1)
					&& mIndexStart == -1) {
				if (!isLoading) {
					isLoading = true;
					loadData();
				}
			}
		}

	}

}
