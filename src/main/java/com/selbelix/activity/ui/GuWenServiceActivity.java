/*
 * Shows a customer's consultant service screen with three tabs that share one layout: consulting
 * notes (tabIndex 0), outfit-matching replies (tabIndex 1) and the customer report (tabIndex 2).
 * Each load shows the shared progress dialog and starts a background Runnable that calls NetGuWen
 * and posts a numeric code to mHandler, which updates the lists and views on the main thread.
 * Consulting and matching results are paged: older pages arrive when the list is scrolled to the
 * top and are put in front of what is already shown. While the screen is resumed, a polling
 * RefreshThread asks for a fresh first page of consulting notes. isCanRefresh, isRefreshing and
 * refreshTime decide when that poll may run.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.GuWenSelfReportGalleryAdapter;
import com.selbelix.activity.adapter.GuWenServiceDapeiAdapter;
import com.selbelix.activity.adapter.GuWenServiceReplyAdapter;
import com.selbelix.info.InfoGuWenReply;
import com.selbelix.info.InfoGuwenSelfReport;
import com.selbelix.info.InfoKnowImage;
import com.selbelix.info.InfoPerMsg;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * tabIndex selects which of the three views the shared handler codes act on, so every result is
 * checked against it before it touches a list.
 */
public class GuWenServiceActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnTouchListener {
	private static final String TAG = MainTabActivity.class.getSimpleName();
	private static final int TYPE_PULLDOWN = 1;
	private static final int TYPE_PULLUP = 2;
	/**
	 * Static, so it is shared by every instance of this activity: onResume sets it false and
	 * onDestroy sets it true.
	 */
	public static boolean isDestroyed = false;
	private BaseActivity mContext;
	private RadioButton btn_consulting;
	private RadioButton btn_report;// 个人客情报告
	private RadioButton btn_dapei;
	private LinearLayout lin_hint;// 无照片时的提示
	private LinearLayout layout_consulting, layout_report,
			lin_btn_dapei, lin_btn_report;
	private Button btn_reply;
	private ListView lv_consulting;
	private Button mImgLeft;
	private GuWenServiceDapeiAdapter mGuWenServiceDapeiAdapter;
	private GuWenServiceReplyAdapter mGuWenServiceConsultingAdapter;
	/**
	 * The Temp lists hold only the page most recently returned by a network thread; the handler
	 * merges them into the shown lists, which are the lists the adapters were built on.
	 */
	private ArrayList<InfoGuWenReply> mGuWenServiceConsultingData, mGuWenServiceDapeiData;
	private ArrayList<InfoGuWenReply> mGuWenServiceConsultingDataTemp = new ArrayList<InfoGuWenReply>(),
			mGuWenServiceDapeiDataTemp = new ArrayList<InfoGuWenReply>();
	private int mIndexShowConsulting = 1, mIndexShowDapei = 1;
	private int mIndexStart;
	private int mTypePull;
	private int questionId;
	/**
	 * 0 = consulting, 1 = outfit matching, 2 = customer report; set in onClick.
	 */
	private int tabIndex = 0;
	private boolean isLoadMoreDapei, isLoadMoreConsulting;
	/**
	 * page1 and page2 are the next page numbers to request for consulting and matching. isBottom1
	 * and isBottom2 come from result[4] and stop scroll-to-top loading once the server reports no
	 * more pages.
	 */
	private int page1 = 1;
	private int page2 = 1;
	private boolean isBottom1 = false;
	private boolean isBottom2 = false;
	private TextView tv_hint;// 帮我搭配无数据时的提示
	private View vw_report;//网络咨询里的报告子布局
	private boolean isShowCustomerInfo = false;//显示客户资料flag
	private boolean isShowReport = false;//显示客户报告flag
	private ArrayList<String> mGalleryData;
	private LinearLayout lin_gallery;//照片缩略图区域
	public InfoPerMsg mInfoPreMsg;
	private int custorm_uid;
	private int consultant_uid;
	private TextView mTxtTitle;
	private Button mBtnRight;
	private LayoutInflater mLayoutInflater;
	private int consultant_id;//顾问id


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gunwen_service);
		initVars();
		initComponent();
	}

	/**
	 * Each time the screen comes back to the front (for example after the reply screen closes),
	 * the consulting tab reloads from page 1 before polling resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (tabIndex == 0) {
			this.page1 = 1;
			loadData();
		}
		isActivityResume = true;
		isDestroyed = false;
		// A new polling thread starts on every resume. The previous one ends once its sleep runs
		// out, since it is no longer the current polling thread.
		final RefreshThread refreshThread = new RefreshThread();
		mRefreshThread = refreshThread;
		new Thread(refreshThread).start();
	}

	// 记录页面是否处于前台，为false时自动刷新线程结束
	private boolean isActivityResume;

	// 记录是否可以刷新
	private boolean isCanRefresh = true;

	// 当前的自动刷新线程
	private volatile RefreshThread mRefreshThread;

	// 已添加到报告布局中的报告条目
	private ArrayList<View> mReportItemViews = new ArrayList<View>();


	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroyed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActivityResume = false;
	}

	public void initVars() {
		mContext = this;
		// Each id defaults to 0 when the starting Intent lacks the extra; that 0 is then sent
		// unchanged in the network calls.
		consultant_id = Integer.valueOf(getIntent().getIntExtra("consultant_id", 0));
		custorm_uid = Integer.valueOf(getIntent().getIntExtra("custorm_uid", 0));
		consultant_uid = Integer.valueOf(getIntent().getIntExtra("consultant_uid", 0));
		mLayoutInflater = LayoutInflater.from(mContext);

	}

	/**
	 * Must run after initVars, because it needs mContext and mLayoutInflater.
	 */
	public void initComponent() {
		initTitle();
		btn_consulting = (RadioButton) findViewById(R.id.btn_consulting);
		btn_consulting.setOnClickListener(this);
		btn_report = (RadioButton) findViewById(R.id.btn_report);
		btn_report.setOnClickListener(this);
		btn_dapei = (RadioButton) findViewById(R.id.btn_dapei);
		btn_dapei.setOnClickListener(this);
		layout_consulting = (LinearLayout) findViewById(R.id.layout_consulting);
		layout_consulting.setVisibility(View.VISIBLE);
		lv_consulting = (ListView) findViewById(R.id.lv_consulting);
		lv_consulting.setOnTouchListener(this);
		// Both adapters are built once on these lists, which are cleared and refilled in place and
		// never replaced, so the adapters keep seeing the current data. Only the consulting
		// adapter is set on the list here; the handler swaps adapters on the one ListView when the
		// tab changes.
		mGuWenServiceConsultingData = new ArrayList<InfoGuWenReply>();
		mGuWenServiceConsultingAdapter = new GuWenServiceReplyAdapter(mContext, mGuWenServiceConsultingData);
		lv_consulting.setAdapter(mGuWenServiceConsultingAdapter);
		mGuWenServiceDapeiData = new ArrayList<InfoGuWenReply>();
		mGuWenServiceDapeiAdapter = new GuWenServiceDapeiAdapter(mContext, mGuWenServiceDapeiData);

		lv_consulting.setOnItemClickListener(this);
		// Loading happens only when scrolling stops with row 0 visible, so one fling to the top
		// asks for one older page and not one per scroll frame.
		lv_consulting.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动到顶部停止时加载更早的数据
				if (view.getFirstVisiblePosition() == 0) {
					if (tabIndex == 0) {
						if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
								&& view.getFirstVisiblePosition() == 0
								&& !isRefreshing) {
							// A consulting page is not requested while a poll refresh is in
							// progress, which keeps the two threads from writing
							// mGuWenServiceConsultingDataTemp and page1 at the same time.
							if (!isBottom1) {
								loadData();
							}
						}
					} else {
						// The matching branch has no isRefreshing check; it runs whenever tabIndex
						// is not 0.
						if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
								&& view.getFirstVisiblePosition() == 0) {
							if (!isBottom2) {
								loadDapeiData();
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		lin_btn_dapei = (LinearLayout) findViewById(R.id.lin_btn_dapei);
		lin_btn_dapei.setVisibility(View.GONE);
		lin_btn_dapei.setOnClickListener(this);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		tv_hint.setVisibility(View.GONE);
		layout_report = (LinearLayout) findViewById(R.id.layout_report);//布局，报告的所有东西都添加到这个布局里
		// The report view is inflated once and kept in vw_report; showReportData fills the same
		// view again on each load.
		vw_report = mLayoutInflater.inflate(R.layout.view_report, null);
		layout_report.addView(vw_report);
		lin_btn_report = (LinearLayout) findViewById(R.id.lin_btn_report);
		lin_btn_report.setOnClickListener(this);
		btn_reply = (Button) findViewById(R.id.btn_reply);
		btn_reply.setOnClickListener(this);
		lin_gallery = (LinearLayout) findViewById(R.id.lin_gallery);
		lin_hint = (LinearLayout) findViewById(R.id.lin_hint);
		// This local tv_hint is a separate TextView inside lin_hint and hides the field of the
		// same name only within this method.
		TextView tv_hint = (TextView) lin_hint.findViewById(R.id.tv_hint_personmsg);
		tv_hint.setText(R.string.hint_guwen_quest_personmsg);
	}


	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_guwen_service_title_title);//顾问服务标题
		mTxtTitle.setVisibility(View.VISIBLE);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(R.string.hint_guwen_pingjia_title_title);//评价
	}

	//进度条，获取网络数据
	public void loadData() {
		// Loads the next consulting page (page1) and stops polling until the result arrives; the
		// handler sets isCanRefresh back to true on tab 0 for success or failure.
		if (null == _dialog) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		isCanRefresh = false;
		// Stamping the time here makes the poller wait at least 15 seconds after this manual load
		// before it refreshes.
		refreshTime = new Date().getTime();
		NetThread thread = new NetThread();
		new Thread(thread).start();
	}

	@Override
	public void onClick(View v) {
		// Every click, including the back button, is ignored while no local user is set.
		if (Constant.mLocalUser == null) {
			return;
		}

		switch (v.getId()) {
		case R.id.btn_consulting:// 顾问咨询笔记
			lv_consulting.setVisibility(View.VISIBLE);
			lin_btn_dapei.setVisibility(View.GONE);
			tv_hint.setVisibility(View.GONE);
			layout_consulting.setVisibility(View.VISIBLE);
			layout_report.setVisibility(View.GONE);
			// The consulting list is cleared and restarted from page 1 only when coming from
			// another tab, so tapping the active tab does not reload.
			if (tabIndex != 0) {
				mGuWenServiceConsultingData.clear();
				mGuWenServiceConsultingAdapter.notifyDataSetChanged();
				this.page1 = 1;
				loadData();
			}
			tabIndex = 0;
			btn_reply.setVisibility(View.VISIBLE);
			isCanRefresh = true;
			break;
		case R.id.btn_report:// 个人客情报告
			// Switching away is refused while a poll refresh is running; the radio group is put
			// back on consulting so the checked button matches the visible tab.
			if (!isRefreshing) {
				isCanRefresh = false;
				lin_btn_dapei.setVisibility(View.GONE);
				tv_hint.setVisibility(View.GONE);
				tabIndex = 2;
				lin_hint.setVisibility(View.VISIBLE);
				lin_gallery.setVisibility(View.GONE);//缩略图
				loadReportData();
				layout_consulting.setVisibility(View.GONE);
				layout_report.setVisibility(View.VISIBLE);
				btn_reply.setVisibility(View.GONE);
			} else {
				btn_report.setChecked(false);
				btn_consulting.setChecked(true);
			}
			break;
		case R.id.btn_dapei:
			if (!isRefreshing) {
				lin_btn_dapei.setVisibility(View.VISIBLE);
				tv_hint.setVisibility(View.VISIBLE);
				isCanRefresh = false;
				layout_consulting.setVisibility(View.VISIBLE);
				layout_report.setVisibility(View.GONE);
				// As with consulting, the matching list restarts at page 2 = 1 only when entering
				// from another tab.
				if (tabIndex != 1) {
					mGuWenServiceDapeiData.clear();
					this.page2 = 1;
					loadDapeiData();
				}
				tabIndex = 1;
				btn_reply.setVisibility(View.GONE);
			} else {
				btn_dapei.setChecked(false);
				btn_consulting.setChecked(true);
			}
			break;
		case R.id.lin_btn_dapei://点击“帮我搭配”键跳转到“帮我搭配”界面
			Intent intent2 = new Intent(this, GuWenOpenClothActivity.class);
			startActivity(intent2);
			break;
		case R.id.lin_btn_report:
			Intent intent3 = new Intent(this, PersonMessage1.class);
			startActivity(intent3);
			break;
		case R.id.btn_reply://跳转到客户回复界面
			// The reply screen gets questionId, which is stored from result[5] of the last
			// successful consulting load.
			if (mGuWenServiceConsultingData.size() > 0) {
				Intent mIntent = new Intent(mContext,
						GuWenServiceReplyActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putInt("question_id", questionId);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
			}
			break;
		case R.id.frame_title_img_left://返回
			goback();
			break;
		case R.id.frame_title_img_right://评价
			if (mGuWenServiceConsultingData.size() > 0) {
				Intent mIntent = new Intent(mContext,
						GuWenPingJiaActivity.class);
				Bundle mBundle = new Bundle();
				// The rating uses the question id of the first (oldest shown) consulting entry and
				// rate_type 1.
				mBundle.putInt("question_id", mGuWenServiceConsultingData.get(0).getConsultant_question_id());
				mBundle.putInt("rate_type", 1);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
			}
			break;
		}
	}

	private void goback() {
		super.finish();
	}

	/**
	 * Unlike the list loaders, this does not touch isCanRefresh; the report tab click has already
	 * set it to false.
	 */
	private void loadReportData() {
		if (null == _dialog) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		NetLoadReportThread thread = new NetLoadReportThread();
		new Thread(thread).start();
	}

	/**
	 * Only the report gallery is handled; its images are passed as a list together with the tapped
	 * position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.gallery_images2:
			Intent intent = new Intent();
			intent.setClass(mContext, ImageShowViewPagerActivity.class);
			Bundle bundle = new Bundle();
			ArrayList<InfoKnowImage> mImages = new ArrayList<InfoKnowImage>();
			for (int i = 0; i < mGalleryData.size(); i++) {
				InfoKnowImage mInfoImage = new InfoKnowImage();
				mInfoImage.setSource(mGalleryData.get(i));
				// Every image is sent with a fixed 80 by 80 size, whatever the real picture is.
				mInfoImage.setWidth("80");
				mInfoImage.setHeight("80");
				mImages.add(mInfoImage);
			}
			bundle.putSerializable("list", mImages);
			intent.putExtra("id", position);
			intent.putExtra("type", 2);
			intent.putExtras(bundle);
			// Started from mContext, which is this activity, with request code 15.
			mContext.startActivityForResult(intent, 15);
			break;

		default:
			break;
		}
	}


	/**
	 * Same as loadData but without blocking the poller or resetting refreshTime.
	 */
	public void loadConsultingData() {
		if (null == _dialog) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		NetThread thread = new NetThread();
		new Thread(thread).start();
	}

	/**
	 * 展示报告页面
	 * 
	 * @param parent
	 */
	@SuppressWarnings("deprecation")
	protected void showReportData(View parent) {
		// Runs on each report load with a new gallery list and adapter, so images from an earlier
		// load are not kept.
		mGalleryData = new ArrayList<String>();
		Gallery gallery_images = (Gallery) parent.findViewById(R.id.gallery_images2);
		GuWenSelfReportGalleryAdapter mGalleryAdapter = new GuWenSelfReportGalleryAdapter(mContext, mGalleryData);
		gallery_images.setAdapter(mGalleryAdapter);
		gallery_images.setOnItemClickListener(this);
		RelativeLayout btn_left_pre = (RelativeLayout) parent.findViewById(R.id.btn_left_pre);
		btn_left_pre.setOnClickListener(this);
		RelativeLayout btn_right_next = (RelativeLayout) parent.findViewById(R.id.btn_right_next);
		btn_right_next.setOnClickListener(this);
		ImageView iv_push_customerinfo = (ImageView) parent.findViewById(R.id.iv_push_customerinfo);
		LinearLayout layout_customerinfo = (LinearLayout) parent.findViewById(R.id.layout_customerinfo);
		TextView tv_hint = (TextView) parent.findViewById(R.id.tv_hint);
		LinearLayout layout_report_all = (LinearLayout) parent.findViewById(R.id.layout_report_all);
		LinearLayout layout = (LinearLayout) parent.findViewById(R.id.layout_custorm_all);
		TextView tv_height = (TextView) parent.findViewById(R.id.tv_height);//身高
		TextView tv_weight = (TextView) parent.findViewById(R.id.tv_weight);//体重
		TextView tv_shoulder_circuit = (TextView) parent.findViewById(R.id.tv_shoulder_circuit);//肩宽
		TextView tv_waistline = (TextView) parent.findViewById(R.id.tv_waistline);//腰围
		TextView tv_bust = (TextView) parent.findViewById(R.id.tv_bust);//胸围
		TextView tv_hips = (TextView) findViewById(R.id.tv_hips);//臀围
		ImageView iv_color = (ImageView) parent.findViewById(R.id.iv_color);//体色
		ImageView iv_face = (ImageView) parent.findViewById(R.id.iv_face);//脸型
		ImageView iv_hair_color = (ImageView) parent.findViewById(R.id.iv_hair_color);//发色
		ImageView iv_makeup = (ImageView) parent.findViewById(R.id.iv_makeup);//妆容
		ImageView iv_figure = (ImageView) parent.findViewById(R.id.iv_figure);//体型
		TextView tv_style = (TextView) parent.findViewById(R.id.tv_style);//风格
		TextView tv_age = (TextView) parent.findViewById(R.id.tv_age);//年龄
		TextView tv_profession = (TextView) parent.findViewById(R.id.tv_profession);//职业
		TextView tv_description = (TextView) parent.findViewById(R.id.tv_description);//简述
		LinearLayout layout_report_detail = (LinearLayout) parent.findViewById(R.id.layout_report_detail);
		LinearLayout layout_report = (LinearLayout) parent.findViewById(R.id.layout_report);
		RelativeLayout layout_push_customerinfo = (RelativeLayout) parent.findViewById(R.id.layout_push_customerinfo);
		// Each toggle flips its flag and the matching section's visibility. The flags are fields,
		// so their state carries over to the next call, where new listeners are attached to the
		// same views.
		layout_push_customerinfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowCustomerInfo) {
					layout_customerinfo.setVisibility(View.GONE);
					isShowCustomerInfo = false;
				} else {
					layout_customerinfo.setVisibility(View.VISIBLE);
					isShowCustomerInfo = true;
				}
			}
		});
		RelativeLayout layout_push_report = (RelativeLayout) parent.findViewById(R.id.layout_push_report);
		layout_push_report.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowReport) {
					layout_report_detail.setVisibility(View.GONE);
					isShowReport = false;
				} else {
					layout_report_detail.setVisibility(View.VISIBLE);
					isShowReport = true;
				}
			}
		});

		// 照片
		if (mInfoPreMsg.bitmaps.size() > 0) {
			// The gallery is filled from the values of the bitmaps map, in that map's iteration
			// order; the keys are not used.
			lin_hint.setVisibility(View.GONE);
			lin_gallery.setVisibility(View.VISIBLE);
			Iterator<String> iterator = mInfoPreMsg.bitmaps.keySet().iterator();
			while (iterator.hasNext()) {
				mGalleryData.add(mInfoPreMsg.bitmaps.get(iterator.next()));
			}
			mGalleryAdapter.notifyDataSetChanged();
			// Starts on the second image so that neighbours show on both sides; with one image the
			// Gallery gets position 1 of a single-item list.
			gallery_images.setSelection(1);
		} else {
			lin_hint.setVisibility(View.VISIBLE);
			lin_gallery.setVisibility(View.GONE);
		}
		tv_height.setText(mInfoPreMsg.getHeight() + "");
		tv_weight.setText(mInfoPreMsg.getWeight() + "");
		tv_shoulder_circuit.setText(mInfoPreMsg.getShoulder_circuit() + "");
		tv_waistline.setText(mInfoPreMsg.getWaistline() + "");
		tv_bust.setText(mInfoPreMsg.getBust() + "");
		tv_hips.setText(mInfoPreMsg.getHips() + "");
		tv_style.setText(mInfoPreMsg.getStyle() + "");
		tv_age.setText(mInfoPreMsg.getAge() + "");
		tv_profession.setText(mInfoPreMsg.getProfession() + "");
		tv_description.setText(mInfoPreMsg.getDescription() + "");
		//颜色
		if (mInfoPreMsg.getColor() > 0) {
			// Each value counts from 1 into a drawable table of GuwenSelfReportActivity, so a
			// color of 3 picks drawable_fuses[2]; 0 or below keeps the layout's default image.
			iv_color.setImageResource(GuwenSelfReportActivity.drawable_fuses[mInfoPreMsg.getColor() - 1]);
		}
		if (mInfoPreMsg.getFace() > 0) {
			iv_face.setImageResource(GuwenSelfReportActivity.drawable_lianxings[mInfoPreMsg.getFace() - 1]);
		}
		if (mInfoPreMsg.getHair_color() > 0) {
			iv_hair_color.setImageResource(GuwenSelfReportActivity.drawable_fases[mInfoPreMsg.getHair_color() - 1]);
		}
		if (mInfoPreMsg.getMakeup() > 0) {
			iv_makeup.setImageResource(GuwenSelfReportActivity.drawable_zhuangrongs[mInfoPreMsg.getMakeup() - 1]);
		}
		if (mInfoPreMsg.getFigure() > 0) {
			iv_figure.setImageResource(GuwenSelfReportActivity.drawable_tixings[mInfoPreMsg.getFigure() - 1]);
		}

		// Becomes true once any entry is shown. Only the first shown entry goes into the
		// always-visible area; the rest go into the collapsible detail area.
		boolean isShowAll = false;
		// Entries added by an earlier call are taken out of their parents first, so opening the
		// report tab again does not stack a second copy of each entry.
		for (View item : mReportItemViews) {
			if (item.getParent() != null) {
				((ViewGroup) item.getParent()).removeView(item);
			}
		}
		mReportItemViews.clear();
		for (int i = 0; i < mInfoPreMsg.reports.size(); i++) {
			InfoGuwenSelfReport mInfoGuwenSelfReport = mInfoPreMsg.reports
					.get(i);
			// Entries with a null title or an empty content string are skipped; a null content
			// would throw here.
			if (mInfoGuwenSelfReport.getReport_title() == null
					|| mInfoGuwenSelfReport.getReport_content().equals("")) {
				continue;
			}
			View vw_reportitem = mLayoutInflater.inflate(
					R.layout.item_guwenself_report_reportitem, null);
			TextView tv_title = (TextView) vw_reportitem
					.findViewById(R.id.tv_title);
			TextView tv_content = (TextView) vw_reportitem
					.findViewById(R.id.tv_content);
			tv_title.setText(mInfoGuwenSelfReport.getReport_title());
			tv_content.setText(mInfoGuwenSelfReport.getReport_content());
			if (!isShowAll) {
				layout_report.addView(vw_reportitem);
			} else {
				layout_report_detail.addView(vw_reportitem);
			}
			mReportItemViews.add(vw_reportitem);
			isShowAll = true;
		}
		// When every entry was skipped or there were none, the report area is hidden and the
		// waiting notice is shown.
		if (isShowAll) {
			layout_report_all.setVisibility(View.VISIBLE);
			tv_hint.setVisibility(View.GONE);
		} else {
			layout_report_all.setVisibility(View.GONE);
			tv_hint.setVisibility(View.VISIBLE);
			tv_hint.setText("您的顾问还没有给您出据报告，请耐心等待，最晚会在服务截止前给您出据");
		}
	}

	/**
	 * 从网络获取帮我搭配数据
	 */

	public void loadDapeiData() {
		// Whether paging is used depends on mGuWenServiceDapeiData being non-empty, not on page2.
		if (null == _dialog) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		NetDapeiThread thread = new NetDapeiThread();
		new Thread(thread).start();
	}

	public void refreshConsultingData() {
		if (null == _dialog) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		// Set before the thread starts, so tab switches and the scroll loader see the refresh at
		// once; only the handler's refresh codes clear it.
		isRefreshing = true;
		NetRefreshThread thread = new NetRefreshThread();
		new Thread(thread).start();
	}

	/**
	 * Time of the last consulting load or refresh request, in epoch milliseconds; the poller
	 * measures its 15 second gap from here.
	 */
	private long refreshTime = 0;// 记录刷新时间
	private boolean isRefreshing = false;// 记录是否正在刷新

	/**
	 * Runs off the main thread and reads plain fields written by the main thread. The loop ends
	 * when the screen pauses or a newer RefreshThread replaces it in mRefreshThread.
	 */
	private class RefreshThread implements Runnable {
		public void run() {
			while (isActivityResume && mRefreshThread == this) {
				try {
					Thread.sleep(20 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Conditions are checked again after the sleep, because the screen may have paused
				// or the user may have touched the list while it slept.
				if (isCanRefresh && isActivityResume && mRefreshThread == this && !isRefreshing) {
					Date nowdate2 = new Date();
					long end = nowdate2.getTime();
					// With a 20 second sleep this usually fires on each wake. If loadData ran at
					// 10 s and the thread wakes at 20 s, only 10 s have passed, so it waits until
					// 40 s.
					if (end - refreshTime > 15 * 1000) {
						// 从网络获取数据
						mHandler.sendEmptyMessage(MSG_RESRESH);
					}

				}
			}
		}
	}

	// 定义静态变量
	private static final int MSG_RESRESH = 1001;
	/**
	 * Codes 1001 to 1004 belong to the poll refresh; the plain codes 1 to 4 belong to the page and
	 * report loaders.
	 */
	private static final int MSG_SUC_REFRSH = 1002;
	private static final int MSG_FAIL_REFRSH = 1003;
	private static final int MSG_NET_FAIL_REFRSH = 1004;

	// 刷新数据
	private class NetRefreshThread implements Runnable {
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				// Always asks for page 1 with 20 items and no anchor id (-1, count 0), so the
				// result replaces the list instead of extending it.
				Object[] result = NetGuWen.getNewConsultantMsg(consultant_id + "", 1, 20, 1, -1, 0, 0);
				if (result != null && result[0] != null
						&& (Integer) result[0] == 0) {
					// Result layout shared by all NetGuWen calls here: [0] status (0 is success),
					// [2] error text, [3] data, [4] end-of-data flag, [5] question id.
					mGuWenServiceConsultingDataTemp = (ArrayList<InfoGuWenReply>) result[3];
					isBottom1 = (Boolean) result[4];
					questionId = (Integer) result[5];
					mHandler.sendEmptyMessage(MSG_SUC_REFRSH);
				} else if (result != null && result[2] != null) {// 有错误信息
					UtilLog.log(TAG, result[2].toString());
					Message msg = new Message();
					msg.what = MSG_FAIL_REFRSH;
					msg.obj = result[2];
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_FAIL_REFRSH;
					msg.obj = mContext.getResources().getString(
							R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(MSG_NET_FAIL_REFRSH);
			}

		}
	};

	// 从网络获取数据
	private class NetThread implements Runnable {
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Object[] result;
				// For pages after the first, the request carries the reply id of the oldest shown
				// entry (index 0) and the number already shown, so the server can return the
				// entries before it.
				if (page1 > 1) {
					int totalCount = mGuWenServiceConsultingData.size();
					// Only reached when page1 > 1, which happens after a non-empty page was
					// merged, so index 0 exists at that point.
					int consultant_reply_id = mGuWenServiceConsultingData.get(0).getConsultant_reply_id();
					result = NetGuWen.getNewConsultantMsg(consultant_id + "", page1, 20, 1, consultant_reply_id, totalCount, 0);
				} else {
					result = NetGuWen.getNewConsultantMsg(consultant_id + "", page1, 20, 1, -1, 0, 0);
				}

				// Success requires a non-null result with status 0; otherwise the server's error
				// text is shown if present, else a generic network failure string.
				if (result != null && result[0] != null
						&& (Integer) result[0] == 0) {

					mGuWenServiceConsultingDataTemp = (ArrayList<InfoGuWenReply>) result[3];
					isBottom1 = (Boolean) result[4];
					questionId = (Integer) result[5];
					mHandler.sendEmptyMessage(1);
				} else if (result != null && result[2] != null) {// 有错误信息
					UtilLog.log(TAG, result[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = result[2];
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = mContext.getResources().getString(
							R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else {

				mHandler.sendEmptyMessage(4);
			}
		}
	};

	/**
	 * Created on the main thread with the activity, so every handleMessage runs there and may
	 * touch views; the background threads only send codes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The one shared progress dialog is closed on every message; a poll refresh reopens it
			// in refreshConsultingData.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}

			switch (msg.what) {
			case MSG_RESRESH:
				// Stamped before the request so that the next poll waits another 15 seconds from
				// now.
				refreshTime = new Date().getTime();
				refreshConsultingData();
				break;
			case MSG_SUC_REFRSH:
				// A refresh result that arrives after the user has left the consulting tab is
				// dropped, and isRefreshing is then left true.
				if (tabIndex == 0 && mGuWenServiceConsultingDataTemp != null) {
					isRefreshing = false;
					if (mGuWenServiceConsultingDataTemp.size() > 0) {
						// The list is rebuilt from the fresh first page and page1 ends at 2, so
						// the next scroll-to-top load asks for page 2.
						page1 = 1;
						mGuWenServiceConsultingData.clear();
						// Walking the page backwards and inserting each item at 0 keeps the page's
						// own order: page [a,b,c] into [x] gives [c,x], then [b,c,x], then
						// [a,b,c,x].
						for (int i = mGuWenServiceConsultingDataTemp.size() - 1; i >= 0; i--) {
							mGuWenServiceConsultingData.add(0,
									mGuWenServiceConsultingDataTemp.get(i));
						}
						if (page1 == 1) {
							// Posted so that the jump to the newest (last) row runs after
							// notifyDataSetChanged below, when the list already knows its new
							// size.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									lv_consulting
									.setSelection(mGuWenServiceConsultingData
											.size() - 1);
								}
							});

						}
						page1++;
						mGuWenServiceConsultingAdapter.notifyDataSetChanged();
					}
				}
				break;
			case MSG_FAIL_REFRSH:
				isRefreshing = false;
				break;
			case MSG_NET_FAIL_REFRSH:
				isRefreshing = false;
				break;
			case 1:
				// Success code 1 is shared by the consulting and dapei loaders; the report loader
				// sends 3. A list result that arrives while the report tab hides
				// layout_consulting is dropped.
				if (layout_consulting.getVisibility() == View.VISIBLE) {
					if (tabIndex == 0) {
						isCanRefresh = true;
						refreshTime = new Date().getTime();
					}
					// The adapter is set again because the matching tab may have swapped it out of
					// the shared list.
					if (tabIndex == 0
							&& mGuWenServiceConsultingDataTemp != null) {
						lv_consulting.setAdapter(mGuWenServiceConsultingAdapter);
						// Page 1 replaces the list; later pages go in front of what is shown, in
						// the same order-keeping way as the refresh.
						if (page1 == 1) {
							mGuWenServiceConsultingData.clear();
							mGuWenServiceConsultingAdapter
							.notifyDataSetChanged();
						}
						if (mGuWenServiceConsultingDataTemp.size() > 0) {
							// Only a non-empty page moves page1 forward, so an empty reply asks
							// for the same page again on the next scroll.
							for (int i = mGuWenServiceConsultingDataTemp
									.size() - 1; i >= 0; i--) {
								mGuWenServiceConsultingData.add(
										0,
										mGuWenServiceConsultingDataTemp
										.get(i));
							}
							if (page1 == 1) {
								lv_consulting
								.setSelection(mGuWenServiceConsultingData
										.size() - 1);
							}
							page1++;
							mGuWenServiceConsultingAdapter
							.notifyDataSetChanged();
						}
					} else if (tabIndex == 1
							&& mGuWenServiceDapeiDataTemp != null) {
						// The matching adapter is shown if either the new page or the existing
						// list has items; when both are empty, the no-data hint replaces the list.
						if (mGuWenServiceDapeiDataTemp.size() > 0
								|| mGuWenServiceDapeiData.size() > 0) {
							lv_consulting
							.setAdapter(mGuWenServiceDapeiAdapter);
							tv_hint.setVisibility(View.GONE);
							lv_consulting.setVisibility(View.VISIBLE);
							for (int i = mGuWenServiceDapeiDataTemp
									.size() - 1; i >= 0; i--) {
								mGuWenServiceDapeiData.add(0,
										mGuWenServiceDapeiDataTemp.get(i));
							}
							// Only the first page scrolls to the newest row; older pages keep the
							// user's place near the top.
							if (page2 == 1) {
								lv_consulting
								.setSelection(mGuWenServiceDapeiData
										.size() - 1);
							}
							page2++;
							mGuWenServiceDapeiAdapter
							.notifyDataSetChanged();
						}
						else {
							tv_hint.setVisibility(View.VISIBLE);
							lv_consulting.setVisibility(View.GONE);
						}
					}
				}
				break;
			// Sent only by NetLoadReportThread, after mInfoPreMsg has been set.
			case 3:
				showReportData(vw_report);
				break;
			case 2:
				// Code 2 carries the error text to show; a failed list load on tab 0 lets polling
				// resume.
				if (msg.obj != null) {
					String msgStr = (String) msg.obj;
					Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT)
					.show();
				} else {
					Toast.makeText(mContext, R.string.hint_net_unstable,
							Toast.LENGTH_SHORT).show();
				}
				// Polling is only allowed again on the consulting tab; on other tabs isCanRefresh
				// stays false.
				if (tabIndex == 0) {
					isCanRefresh = true;
				}
				break;
			case 4:
				Toast.makeText(mContext, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				if (tabIndex == 0) {
					isCanRefresh = true;
				}
				break;
			}
		}
	};

	// 获取帮我搭配数据
	private class NetDapeiThread implements Runnable {
		/**
		 * Differs from the consulting loader by using page2 and by passing 2 and 1 where that one
		 * passes 1 and 0.
		 */
		public void run() {
			{
				if (UtilNet.isNetAvailable(mContext)) {
					Object[] result;
					// With data already shown, the oldest matching entry's reply id and the shown
					// count are sent to ask for earlier items.
					if (mGuWenServiceDapeiData.size() > 0) {
						int totalCount = mGuWenServiceDapeiData.size();
						int consultant_question_id = mGuWenServiceDapeiData.get(0).getConsultant_reply_id();
						result = NetGuWen.getNewConsultantMsg(consultant_id + "", page2, 20, 2, consultant_question_id, totalCount, 1);
					} else {
						result = NetGuWen.getNewConsultantMsg(consultant_id + "", page2, 20, 2, -1, 0, 1);
					}
					if (result != null && result[0] != null
							&& (Integer) result[0] == 0) {
						mGuWenServiceDapeiDataTemp = (ArrayList<InfoGuWenReply>) result[3];
						isBottom2 = (Boolean) result[4];
						mHandler.sendEmptyMessage(1);
					} else if (result != null && result[2] != null) {// 有错误信息
						UtilLog.log(TAG, result[2].toString());
						Message msg = new Message();
						msg.what = 2;
						msg.obj = result[2];
						mHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = mContext.getResources().getString(
								R.string.handler_msg_net_fail2);
						mHandler.sendMessage(msg);
					}
				} else {
					mHandler.sendEmptyMessage(4);
				}
			}
		}
	};

	// 获取客人情报告填写数据
	private class NetLoadReportThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				// The report is fetched for the customer and consultant uids taken from the
				// starting Intent.
				Object[] result = NetGuWen.getCustormInfo(custorm_uid, consultant_uid);
				if (result != null && result[0] != null
						&& (Integer) result[0] == 0) {
					// mInfoPreMsg is written on this worker thread and read by showReportData once
					// code 3 arrives on the main thread.
					mInfoPreMsg = (InfoPerMsg) result[3];
					mHandler.sendEmptyMessage(3);
				} else if (result != null && result[2] != null) {// 有错误信息
					UtilLog.log(TAG, result[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = result[2];
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = mContext.getResources().getString(
							R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	};

	/**
	 * Attached to the consulting list, which also shows matching data: a finger on the list blocks
	 * polling so the data does not change under it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Re-enabled on lift only for tab 0, so touching the list on another tab leaves
			// polling off.
			isCanRefresh = false;
			break;
		case MotionEvent.ACTION_UP:
			if (tabIndex == 0) {
				isCanRefresh = true;
			}
			break;
		}
		// Returning false lets the list still handle its own scrolling and item clicks.
		return false;
	}

	/**
	 * A clickable text span that, when tapped, opens the PersonMessage1 screen.
	 */
	class MyURLSpan extends ClickableSpan {
		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			// The stored mUrl is not passed on; every tap opens the same screen.
			Intent _intent = new Intent();
			_intent.setClass(mContext, PersonMessage1.class);
			startActivity(_intent);
		}
	}
}
