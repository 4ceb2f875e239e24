/*
 * Shows a screen with four tabs of image posts. Each tab has its own pull-to-refresh list, data
 * list, adapter and page counter. A tab tap or a pull gesture starts a LoadDataThread, which
 * checks the network and then calls loadShaiFallData off the UI thread to fetch one page for the
 * tab in mIndexChecked. The result is posted to mHandler as a message whose arg1 is the load type
 * and arg2 the tab. On the UI thread the handler merges the page into that tab's list, stops its
 * animation and redraws the visible list. Tapping a picture opens a pager screen over the whole
 * list of the current tab, if the login check passes.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.PiazzaFlowShowListAdapterFor2;
import com.selbelix.activity.com.listview.multicolumnlistview.internal.PLA_AdapterView;
import com.selbelix.activity.com.listview.multicolumnlistview.internal.PLA_AdapterView.OnItemClickListener;
import com.selbelix.activity.com.listview.pulllistview.XListViewFor2;
import com.selbelix.activity.com.listview.pulllistview.XListViewFor2.IXListViewListener;
import com.selbelix.info.InfoFlow;
import com.selbelix.net.NetFlow;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

/**
 *风尚标
 */
public class PiazzaFengShangActivity extends BaseActivity implements
		BaseInterface, OnClickListener, IXListViewListener {
	private static final String	TAG					= PiazzaFengShangActivity.class
															.getSimpleName();

	/**
	 * Message code for mHandler. It turns off pull-to-load on whichever tab is current when the
	 * message is handled.
	 */
	private static final int		MSG_FOOTVIEWGONE	= 11;
	/**
	 * Passed unchanged as the second argument of every getFlowList2 call, for all four tabs.
	 */
	int					flowType		= 0;

	int					mSort; 	//排序方式

	private BaseActivity					_context;

	/** 标题： 欧美 原宿 本土 男神 */
	private TextView						mTabOU, mTabrihan, mTabbentu, mTabMen;
	/** 标题文字 */
	private TextView						mTxtTitle;
	/** 返回和发布 */
	private Button							mImgLeft, mBtnRight;
	/** 风尚标列表 */
	private XListViewFor2					mFallHot_ou, mFallHot_rihan,
			mFallHot_bentu, mFallHot_men;
	/**
	 * Each adapter is built in initComponent over the data list of the same tab, and each list
	 * view is paired with exactly one adapter.
	 */
	private PiazzaFlowShowListAdapterFor2	mAdpHot_ou, mAdpHot_rihan,
			mAdpHot_bentu, mAdpHot_men;

	/** 网络取得的临时数据 */
	private ArrayList<InfoFlow>				mHotArrDataTemp;
	/** 热议风尚标数据 */
	private ArrayList<InfoFlow>				mHotArrData_ou, mHotArrData_rihan,
			mHotArrData_bentu, mHotArrData_men;
	private boolean							isRunning;
	/** 当前显示的页码 */
	private int								mHotIndexShow_ou, mHotIndexShow_rihan,
			mHotIndexShow_bentu, mHotIndexShow_men;

	/** 标识所要显示的页面 [欧美原宿] */
	private int								mIndexChecked;

	/**
	 * Tab ids. The same values serve as mIndexChecked, as arg2 of every load message, and as the
	 * seventh argument to getFlowList2.
	 */
	private static final int				TAB_OUMEI			= 1;
	private static final int				TAB_RIHAN			= 2;
	private static final int				TAB_BENTU			= 3;
	private static final int				TAB_MEN				= 4;

	// 高度和边距
	private static final int				HEIGHT_BTN			= 40;
	private static final int				DIV_BORDER			= 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pizza_fengshang);

		initVars();

		initComponent();

		// Loads a page for the default tab as soon as the views exist. initVars and initComponent
		// must run first, because the handler writes into the lists and list views they create.
		loadData(LoadDataThread.TYPE_FIRST_REFRESH);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records an analytics event each time the screen comes to the front, not only when it is
		// first created.
		MobclickAgent.onEvent(this, "square_click_fengshang");

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 14 from a screen started here closes this screen as well. RESULT_OK and
		// any other code change nothing.
		if (resultCode == RESULT_OK) {
		} else if (resultCode == 14) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void initVars() {
		_context = this;

		// Starts on the first tab, which matches the pressed style that initComponent gives
		// mTabOU.
		mIndexChecked = TAB_OUMEI;

		// The lists are created once here and never reassigned. Later loads clear or extend these
		// same objects, which were handed to the adapters in initComponent.
		mHotArrDataTemp = new ArrayList<InfoFlow>();
		mHotArrData_rihan = new ArrayList<InfoFlow>();
		mHotArrData_ou = new ArrayList<InfoFlow>();
		mHotArrData_bentu = new ArrayList<InfoFlow>();
		mHotArrData_men = new ArrayList<InfoFlow>();

		// Page counters start at 1, and each successful load of a tab adds 1. So a refresh
		// requests page 1, and the next load-more requests page 2.
		mHotIndexShow_ou = 1;
		mHotIndexShow_bentu = 1;
		mHotIndexShow_rihan = 1;
		mHotIndexShow_men = 1;
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

		mBtnRight.setText(getString(R.string.fengshang_publish));
		mBtnRight.setVisibility(View.VISIBLE);
		mTxtTitle.setText(getString(R.string.fengshang_title));
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);

		mTabOU = (TextView) findViewById(R.id.tab_1);
		mTabrihan = (TextView) findViewById(R.id.tab_2);
		mTabbentu = (TextView) findViewById(R.id.tab_3);
		mTabMen = (TextView) findViewById(R.id.tab_4);

		mTabOU.setOnClickListener(this);
		mTabrihan.setOnClickListener(this);
		mTabbentu.setOnClickListener(this);
		mTabMen.setOnClickListener(this);

		// Only the first tab is styled as pressed at start. onClick restyles all four tabs on
		// every change.
		mTabOU.setBackgroundResource(R.drawable.tab_corner_pressed);
		mTabOU.setTextColor(getResources().getColor(R.color.color_white));

		this.mFallHot_rihan = (XListViewFor2) findViewById(R.id.piazza_flow_fall_hot_rihan);
		mAdpHot_rihan = new PiazzaFlowShowListAdapterFor2(_context,
				mHotArrData_rihan);
		this.mFallHot_rihan.setAdapter(mAdpHot_rihan);
		// All four lists start with pull-to-load on and share this activity as their listener.
		// onRefresh and onLoadMore therefore act on the tab that mIndexChecked names, not on the
		// list that was pulled.
		mFallHot_rihan.setPullLoadEnable(true);
		mFallHot_rihan.setXListViewListener(this);

		// 图片点击事件
		this.mFallHot_rihan
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(PLA_AdapterView<?> parent,
							View view, int position, long id) {
						// The reported position is lowered by one before use as an index. A
						// position of 1 reaches onImgClick as index 0.
						onImgClick(position - 1);
					}
				});

		this.mFallHot_ou = (XListViewFor2) findViewById(R.id.piazza_flow_fall_hot_oumei);
		mAdpHot_ou = new PiazzaFlowShowListAdapterFor2(_context,
				mHotArrData_ou);
		this.mFallHot_ou.setAdapter(mAdpHot_ou);
		mFallHot_ou.setPullLoadEnable(true);
		mFallHot_ou.setXListViewListener(this);

		// 图片点击事件
		this.mFallHot_ou.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				onImgClick(position - 1);
			}
		});

		this.mFallHot_bentu = (XListViewFor2) findViewById(R.id.piazza_flow_fall_hot_bentu);
		mAdpHot_bentu = new PiazzaFlowShowListAdapterFor2(_context,
				mHotArrData_bentu);
		this.mFallHot_bentu.setAdapter(mAdpHot_bentu);
		mFallHot_bentu.setPullLoadEnable(true);
		mFallHot_bentu.setXListViewListener(this);

		// 图片点击事件
		this.mFallHot_bentu
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(PLA_AdapterView<?> parent,
							View view, int position, long id) {
						onImgClick(position - 1);
					}
				});

		this.mFallHot_men = (XListViewFor2) findViewById(R.id.piazza_flow_fall_hot_men);
		mAdpHot_men = new PiazzaFlowShowListAdapterFor2(_context,
				mHotArrData_men);
		this.mFallHot_men.setAdapter(mAdpHot_men);
		mFallHot_men.setPullLoadEnable(true);
		mFallHot_men.setXListViewListener(this);

		// 图片点击事件
		this.mFallHot_men.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				onImgClick(position - 1);
			}
		});

	}

	@Override
	public void loadData() {

	}

	/**
	 * Each call starts its own new thread running one LoadDataThread with the given type.
	 */
	public void loadData(int type) {
		new Thread(new LoadDataThread(type)).start();
	}

	@Override
	public void onRefresh() {
		loadData(LoadDataThread.TYPE_REFRESH);
	}

	@Override
	public void onLoadMore() {
		loadData(LoadDataThread.TYPE_LOAD_MORE);
	}

	/** 停止刷新，加载更多 */
	private void stopData(XListViewFor2 fall, int type) {
		// Only the two types that have an animation end it. Any other type value leaves the list
		// as it is.
		switch (type) {
		case LoadDataThread.TYPE_REFRESH:
			fall.stopRefresh();
			break;
		case LoadDataThread.TYPE_LOAD_MORE:
			fall.stopLoadMore();
			break;
		default:
			break;
		}
	}

	/** 停止指定标签列表的刷新，加载更多 */
	private void stopTabData(int tab, int type) {
		// Used by the failure messages. The tab comes from the message's arg2, so it names the tab
		// that made the request, not the one shown now.
		switch (tab) {
		case TAB_OUMEI:
			stopData(mFallHot_ou, type);
			break;
		case TAB_RIHAN:
			stopData(mFallHot_rihan, type);
			break;
		case TAB_BENTU:
			stopData(mFallHot_bentu, type);
			break;
		case TAB_MEN:
			stopData(mFallHot_men, type);
			break;
		default:
			break;
		}
	}

	/** 刷新界面数据 */
	private void showData(boolean isNotify) {
		// Exactly one of the four lists is made visible, and only its adapter is notified. Data
		// added to a hidden tab therefore reaches the screen when that tab is next selected
		// through onClick. An unknown mIndexChecked changes nothing.
		switch (mIndexChecked) {
		case TAB_OUMEI:
			mFallHot_ou.setVisibility(View.VISIBLE);
			mAdpHot_ou.notifyDataSetChanged();
			mFallHot_bentu.setVisibility(View.GONE);
			mFallHot_rihan.setVisibility(View.GONE);
			mFallHot_men.setVisibility(View.GONE);
			break;
		case TAB_RIHAN:
			mFallHot_rihan.setVisibility(View.VISIBLE);
			mAdpHot_rihan.notifyDataSetChanged();
			mFallHot_ou.setVisibility(View.GONE);
			mFallHot_bentu.setVisibility(View.GONE);
			mFallHot_men.setVisibility(View.GONE);
			break;
		case TAB_BENTU:
			mFallHot_bentu.setVisibility(View.VISIBLE);
			mAdpHot_bentu.notifyDataSetChanged();
			mFallHot_ou.setVisibility(View.GONE);
			mFallHot_rihan.setVisibility(View.GONE);
			mFallHot_men.setVisibility(View.GONE);
			break;
		case TAB_MEN:
			mFallHot_men.setVisibility(View.VISIBLE);
			mAdpHot_men.notifyDataSetChanged();
			mFallHot_ou.setVisibility(View.GONE);
			mFallHot_rihan.setVisibility(View.GONE);
			mFallHot_bentu.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/** 按刷新类型把新数据合并到列表数据中 */
	private void addData(ArrayList<InfoFlow> dst, ArrayList<InfoFlow> src,
			int mRefreshType) {
		// A refresh replaces the contents of dst, and a load-more appends to it. Any other type
		// leaves dst unchanged. dst is edited in place, so the adapter that was given it keeps the
		// same object.
		switch (mRefreshType) {
		case LoadDataThread.TYPE_REFRESH:
			dst.clear();
			dst.addAll(src);
			break;
		case LoadDataThread.TYPE_LOAD_MORE:
			dst.addAll(src);
			break;
		default:
			break;
		}
	}

	/**
	 * handler处理发过来的消息 1：添加数据到链表，并更新列表 2：加载数据失败，提示失败
	 * 4：网络不可用，提示失败 11：关闭加载更多
	 */
	@SuppressLint("HandlerLeak")
	private Handler	mHandler	= new Handler() {
									@Override
									public void handleMessage(Message msg) {
										// Any loading dialog that is showing is dismissed for
										// every message, success or failure.
										super.handleMessage(msg);
										// 停止加载动画
										if (_dialog != null
												&& _dialog.isShowing()) {
											_dialog.dismiss();
										}
										switch (msg.what) {
										case 1: // 加载成功
											// msg.obj holds the page list that loadShaiFallData
											// took from arr[3]. The cast is unchecked.
											mHotArrDataTemp = (ArrayList<InfoFlow>) msg.obj;
											switch (msg.arg2) {
											case TAB_OUMEI:
												// The counter is raised before the merge for refresh
												// and load-more alike. After a refresh has reset it
												// to 1, it becomes 2 here.
												mHotIndexShow_ou++;
												addData(mHotArrData_ou,
														mHotArrDataTemp,
														msg.arg1);

												// A page of fewer than 20 items is taken as the last
												// one. Pull-to-load is turned off for the tab that
												// was fetched, and on again after a full page.
												mFallHot_ou.setPullLoadEnable(mHotArrDataTemp.size() >= 20);

												// Ends the refresh or load-more animation of the tab
												// that was fetched, which may differ from the tab
												// now shown.
												stopData(mFallHot_ou, msg.arg1);
												// showData redraws the tab in mIndexChecked, which
												// is not necessarily the tab in arg2.
												showData(true);
												break;
											case TAB_RIHAN:
												mHotIndexShow_rihan++;
												addData(mHotArrData_rihan,
														mHotArrDataTemp,
														msg.arg1);

												mFallHot_rihan.setPullLoadEnable(mHotArrDataTemp.size() >= 20);

												stopData(mFallHot_rihan,
														msg.arg1);
												showData(true);
												break;
											case TAB_BENTU:
												mHotIndexShow_bentu++;
												addData(mHotArrData_bentu,
														mHotArrDataTemp,
														msg.arg1);

												mFallHot_bentu.setPullLoadEnable(mHotArrDataTemp.size() >= 20);

												stopData(mFallHot_bentu,
														msg.arg1);
												showData(true);
												break;
											case TAB_MEN:
												mHotIndexShow_men++;
												addData(mHotArrData_men,
														mHotArrDataTemp,
														msg.arg1);

												mFallHot_men.setPullLoadEnable(mHotArrDataTemp.size() >= 20);

												stopData(mFallHot_men, msg.arg1);
												showData(true);
												break;
											default:
												break;
											}
											break;
										case 2: // 加载失败
											// Stops the animation on the tab that made the
											// request. Its list and page counter stay as they
											// were, so a retried load-more asks for the same page.
											stopTabData(msg.arg2, msg.arg1);
											Toast.makeText(_context,
													R.string.mypagefans_msg_load_fail,
													Toast.LENGTH_SHORT).show();
											break;
										// Sent by LoadDataThread when no network is available,
										// before any request is made. It is handled like a failure
										// but shows a different message.
										case 4:
											stopTabData(msg.arg2, msg.arg1);
											Toast.makeText(_context,
													R.string.handler_msg_net_fail,
													Toast.LENGTH_SHORT).show();
											break;
										// This message carries no tab, so it acts on the tab that
										// is current when it is handled.
										case MSG_FOOTVIEWGONE:
											switch (mIndexChecked) {
											case TAB_OUMEI:
												mFallHot_ou
														.setPullLoadEnable(false);
												break;
											case TAB_RIHAN:
												mFallHot_rihan
														.setPullLoadEnable(false);
												break;
											case TAB_BENTU:
												mFallHot_bentu
														.setPullLoadEnable(false);
												break;
											case TAB_MEN:
												mFallHot_men
														.setPullLoadEnable(false);
												break;
											default:
												break;
											}
											break;
										default:
											break;
										}
									}
								};

	/**
	 * Runs on a LoadDataThread, not the UI thread, so it reports only through mHandler messages.
	 * The tab is read once from mIndexChecked and carried in arg2, so the reply reaches the right
	 * list even if the user switches tabs meanwhile.
	 */
	private void loadShaiFallData(int type) {
		Object arr[] = null;
		int tab = mIndexChecked;
		switch (tab) {
		case TAB_OUMEI:
			// A refresh resets the counter to 1 before the request. A load-more requests the page
			// the counter currently holds.
			if (type == LoadDataThread.TYPE_REFRESH) {
				mHotIndexShow_ou = 1;
			}
			// Each tab passes its own tab value, 1 to 4, in the seventh argument. Every other
			// argument is the same for all four tabs.
			arr = NetFlow.getFlowList2(this.mHotIndexShow_ou, this.flowType,
					0, null, mSort, -1,
					1,
					4, "160", "");
			break;
		case TAB_RIHAN:
			if (type == LoadDataThread.TYPE_REFRESH) {
				mHotIndexShow_rihan = 1;
			}
			arr = NetFlow.getFlowList2(this.mHotIndexShow_rihan, this.flowType,
					0, null, mSort, -1,
					2,
					4, "160", "");
			break;
		case TAB_BENTU:
			if (type == LoadDataThread.TYPE_REFRESH) {
				mHotIndexShow_bentu = 1;
			}
			arr = NetFlow.getFlowList2(this.mHotIndexShow_bentu, this.flowType,
					0, null, mSort, -1,
					3,
					4, "160", "");
			break;
		case TAB_MEN:
			if (type == LoadDataThread.TYPE_REFRESH) {
				mHotIndexShow_men = 1;
			}
			arr = NetFlow.getFlowList2(this.mHotIndexShow_men, this.flowType,
					0, null, mSort, -1,
					4,
					4, "160", "");
			break;
		default:
			break;
		}

		// When the call returns null, message 2 is posted as for a server error.
		if (arr != null) {
			// arr[0]：状态码，arr[2]：错误信息，arr[3]：数据
			if (((Integer) arr[0]).intValue() == 0) {
				// The fetched page travels in the message. It is read on the UI thread when
				// message 1 is handled.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = type;
				msg.arg2 = tab;
				msg.obj = arr[3];
				mHandler.sendMessage(msg);
			} else {
				// On a nonzero status, any text in arr[2] is placed in the message's data bundle
				// under "error".
				Bundle data = new Bundle();
				if (arr[2] != null)
					data.putString("error",
							arr[2].toString());
				Message msg = new Message();
				msg.setData(data);
				msg.what = 2;
				msg.arg1 = type;
				msg.arg2 = tab;
				mHandler.sendMessage(msg);
			}
		} else {
			mHandler.sendMessage(mHandler.obtainMessage(2, type, tab));
		}
	}

	/** 线程取网络数据 */
	private class LoadDataThread implements Runnable {
		/** 应用场景：加载一次，刷新，查看更多 */
		private int			type;
		public static final	int	TYPE_FIRST_REFRESH	= 2;
		public static final	int	TYPE_REFRESH		= 1;
		public static final	int	TYPE_LOAD_MORE		= 2;

		public LoadDataThread(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			// Without a network it posts message 4 with the tab current at that moment, and no
			// request is made.
			if (UtilNet.isNetAvailable(_context)) {
				loadShaiFallData(type);
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(4, type, mIndexChecked));
			}
		}
	}

	/**
	 * 响应各个控件事件 1：返回上一级 2：发布 3：选择欧美，原宿，本土，男神
	 */
	@Override
	public void onClick(View v) {
		// Each tab case styles its own tab as pressed and the other three as normal, then sets
		// mIndexChecked. That order matters, because showData and the load both read
		// mIndexChecked.
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:
			UtilImage.callLocal(this);
			break;
		case R.id.tab_1:// 欧美
			mTabOU.setBackgroundResource(R.drawable.tab_corner_pressed);
			mTabOU.setTextColor(getResources().getColor(R.color.color_white));
			mTabrihan.setBackgroundResource(R.drawable.tab_corner_normal);
			mTabrihan.setTextColor(getResources().getColor(R.color.color_black));
			mTabbentu.setBackgroundResource(R.drawable.tab_corner_normal);
			mTabbentu.setTextColor(getResources().getColor(R.color.color_black));
			mTabMen.setBackgroundResource(R.drawable.tab_corner_normal);
			mTabMen.setTextColor(getResources().getColor(R.color.color_black));
			mIndexChecked = TAB_OUMEI;
			showData(false);
			// A tab loads only when its list is empty. Switching back to a tab that already holds
			// data just shows it.
			if(mHotArrData_ou.size()==0){
				loadData(LoadDataThread.TYPE_REFRESH);
			}
			break;
		case R.id.tab_3:	//本土
			mTabbentu.setBackgroundResource(R.drawable.tab_corner_pressed);
			mTabbentu.setTextColor(getResources().getColor(R.color.color_white));
			mTabOU.setBackgroundResource(R.drawable.tab_corner_normal);
			mTabOU.setTextColor(getResources().getColor(R.color.color_black));
			mTabrihan.setBackgroundResource(R.drawable.tab_corner_normal);
			mTabrihan.setTextColor(getResources().getColor(R.color.color_black));
			mTabMen.setBackgroundResource(R.drawable.tab_corner_normal);
			mTabMen.setTextColor(getResources().getColor(R.color.color_black));
			mIndexChecked = TAB_BENTU;
			showData(false);
			if(mHotArrData_bentu.size()==0){
				loadData(LoadDataThread.TYPE_REFRESH);
			}
			break;
		case R.id.tab_2:	//原宿
			mTabrihan.setBackgroundResource(R.drawable.tab_corner_pressed);
			mTabrihan.setTextColor(getResources().getColor(R.color.color_white));
			mTabOU.setBackgroundResource(R.drawable.tab_corner_normal);
			mTabOU.setTextColor(getResources().getColor(R.color.color_black));
			mTabbentu.setBackgroundResource(R.drawable.tab_corner_normal);
			mTabbentu.setTextColor(getResources().getColor(R.color.color_black));
			mTabMen.setBackgroundResource(R.drawable.tab_corner_normal);
			mTabMen.setTextColor(getResources().getColor(R.color.color_black));
			mIndexChecked = TAB_RIHAN;
			showData(false);
			if(mHotArrData_rihan.size()==0){
				loadData(LoadDataThread.TYPE_REFRESH);
			}
			break;
		case R.id.tab_4:	//男神
			mTabMen.setBackgroundResource(R.drawable.tab_corner_pressed);
			mTabMen.setTextColor(getResources().getColor(R.color.color_white));
			mTabOU.setBackgroundResource(R.drawable.tab_corner_normal);
			mTabOU.setTextColor(getResources().getColor(R.color.color_black));
			mTabrihan.setBackgroundResource(R.drawable.tab_corner_normal);
			mTabrihan.setTextColor(getResources().getColor(R.color.color_black));
			mTabbentu.setBackgroundResource(R.drawable.tab_corner_normal);
			mTabbentu.setTextColor(getResources().getColor(R.color.color_black));
			mIndexChecked = TAB_MEN;
			showData(false);
			if(mHotArrData_men.size()==0){
				loadData(LoadDataThread.TYPE_REFRESH);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 点击图片进入双排详情 1：检测用户是否登录 2：未登录登录框 3：否进入双排详情页面
	 * 
	 * @param position
	 */
	private void onImgClick(int position) {
		// The detail screen opens only when noLoginClick returns false. Otherwise nothing more
		// happens here.
		if (!UtilWMYC.noLoginClick(_context)) {
			Intent intent = new Intent(_context,
					PiazzaFlowShowPagerActivityForFengshang.class);
			intent.putExtra("flowType", 7);
			// The whole list of the current tab is sent, not just the tapped item. An unknown tab
			// sends no list.
			switch (mIndexChecked) {
			case TAB_OUMEI:
				intent.putExtra("list", mHotArrData_ou);
				break;
			case TAB_RIHAN:
				intent.putExtra("list", mHotArrData_rihan);
				break;
			case TAB_BENTU:
				intent.putExtra("list", mHotArrData_bentu);
				break;
			case TAB_MEN:
				intent.putExtra("list", mHotArrData_men);
				break;
			default:
				break;
			}
			// The tapped index travels under the key "event_id", so the pager can start at that
			// item of the list.
			intent.putExtra("event_id", position);
			// Request code 1. onActivityResult ignores the request code and acts only on the
			// result code.
			startActivityForResult(intent, 1);
		}
	}

	/** 退出方法 */
	private void goBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and closes the screen only when the event's action is ACTION_UP. Every
		// other key event gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			// 返回键抬起时退出
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
