/*
 * Shows a consultant's own customer screen with two panes: a question list loaded twenty rows at a
 * time, and three status counters (serving, consulting, served) that open a customer list filtered
 * by status. onResume and the two radio buttons call refresh. refresh clears the list, resets the
 * page to 1, and starts either NetThread (counters) or NetQuestListThread (questions), depending
 * on which pane is visible. Both threads run off the main thread, store their result in a field
 * (status_data or mQuestDataTemp), and post a code to mHandler. The handler dismisses the shared
 * progress dialog and updates the views on the main thread: 1 is success, 2 a failure with a
 * message, 4 no network.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.QuestListDapeiAdapter;
import com.selbelix.info.InfoGuWenSelfStatus;
import com.selbelix.info.InfoQuestion;
import com.selbelix.net.NetGuWen;
import com.selbelix.net.NetQuestion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

public class GuWenSelfMyCustomerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String			TAG				= MainTabActivity.class.getSimpleName();
	private Context					mContext;
	private static final int	TYPE_PULLDOWN = 1;						// 下拉刷新
	/** 填充整个内容区域的View视图 */
	private LinearLayout	layout_consulting,layout_serving,layout_served;
	private LinearLayout	layout_guwen_list, layout_quest_list;
	/** 文本框 */
	private TextView		mTxtTitle;
	private Button			mBtnRight;
	/** ImageView框 **/
	private Button			mImgLeft;

	/** 单选控件 **/
	private RadioButton	btn_quest, btn_guwen;

	/**
	 * tv_title and titleTextId are indexed by tab as 0 serving, 1 consulting, 2 served; iv_dot is
	 * bound in initComponent in a different order, 0 consulting, 1 serving, 2 served.
	 */
	private TextView     tv_title[] = new TextView[3];
	private ImageView   iv_dot[] = new ImageView[3];
	private int             titleTextId[] = { R.string.hint_guwenself_mycustomer_item_serving,
		R.string.hint_guwenself_mycustomer_item_consulting, R.string.hint_guwenself_mycustomer_item_served };
	private static final int	TYPE_PULLUP	= 2;
	// 上拉加载更多
	private int					mTypePull;
	private RelativeLayout		layout_hint;
	/** 加载更多条目标识 */
	private boolean				isLoadMore	= false, isLoadQuestMore = false;
	private ArrayList<InfoGuWenSelfStatus> status_data;
	private QuestListDapeiAdapter mQuestAdapter;
	private ArrayList<InfoQuestion>	mQuestData;
	/**
	 * Written by NetQuestListThread and read by the handler on the main thread; it holds only the
	 * latest page, which the handler appends to mQuestData.
	 */
	private ArrayList<InfoQuestion>	mQuestDataTemp;
	/**
	 * One-based page number sent to getAnswerQuestionList; refresh resets it to 1 and each full
	 * page of 20 advances it by one.
	 */
	private int						mIndexQuestShow;
	private ListView				mQuestList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guwenself_mycustomer);

		initVars();
		initComponent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Constant.mLocalUser != null) {
			refresh();
		}
	}

	/**
	 * mQuestData must exist before initComponent, because the adapter is built over this same list
	 * and later changes to it are shown through notifyDataSetChanged.
	 */
	public void initVars() {
		mContext = this;
		mQuestData = new ArrayList<InfoQuestion>();
	}

	/** [私有方法] 初始化父类继承的相关元素 */
	public void initComponent() {
		initTitle();
		initTab();
		layout_guwen_list = (LinearLayout) findViewById(R.id.layout_guwen_list);
		layout_consulting = (LinearLayout) findViewById(R.id.layout_consulting);
		layout_consulting.setOnClickListener(this);
		layout_serving = (LinearLayout) findViewById(R.id.layout_serving1);
		layout_serving.setOnClickListener(this);
		layout_served = (LinearLayout) findViewById(R.id.layout_served);
		layout_served.setOnClickListener(this);
		iv_dot[0] = (ImageView) findViewById(R.id.iv_consulting);
		iv_dot[1] = (ImageView)findViewById(R.id.iv_serving);
		iv_dot[2] = (ImageView) findViewById(R.id.iv_served);
		tv_title[2] = (TextView) findViewById(R.id.tv_served);
		tv_title[1] = (TextView) findViewById(R.id.tv_consulting);
		tv_title[0] = (TextView) findViewById(R.id.tv_serving);
		
		layout_quest_list = (LinearLayout) findViewById(R.id.layout_quest_list);
		mQuestList = (ListView) findViewById(R.id.lv_quest_list);
		mQuestAdapter = new QuestListDapeiAdapter(this, mQuestData);
		mQuestList.setAdapter(mQuestAdapter);
		mQuestList.setOnItemClickListener(this);
		// Loads the next page only when scrolling stops with the last row visible and the previous
		// reply was a full page, so a short page ends paging.
		mQuestList.setOnScrollListener(new ListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isLoadQuestMore && scrollState == ListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					loadQuestListData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// The question pane starts visible, so the first refresh from onResume loads questions
		// rather than counters.
		layout_guwen_list.setVisibility(View.GONE);
		layout_quest_list.setVisibility(View.VISIBLE);

		layout_hint = (RelativeLayout) findViewById(R.id.layout_hint);
	}

	// 头部区域
	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.tab_collocation_my);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(R.string.hint_title_rightbtn_setting);
	}

	/** [公共方法] 加载数据 */
	public void loadData() {
		// The progress dialog is created once and reused; the handler dismisses it when any reply
		// arrives.
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new NetThread()).start();
	}

	// 绑定监听器
	public void onClick(View v) {
		// Any open progress dialog is closed before the click is handled, and no click has any
		// effect while no local user is set.
		if (_dialog != null && _dialog.isShowing()) {
			_dialog.dismiss();
		}

		if (Constant.mLocalUser != null) {
			switch (v.getId()) {
			// The three counters open GuwenSelfCustomerListActivity with status code 1 for
			// consulting, 2 for serving and 4 for served.
			case R.id.layout_consulting:
				goToNextActivity(1);
				break;
			case R.id.frame_title_img_left:
				goback();
				break;
			// Visibility is switched before refresh, because refresh chooses which thread to start
			// from layout_guwen_list's visibility.
			case R.id.btn_quest:
				layout_guwen_list.setVisibility(View.GONE);
				layout_quest_list.setVisibility(View.VISIBLE);
				refresh();
				break;
			case R.id.btn_guwen:
				layout_guwen_list.setVisibility(View.VISIBLE);
				layout_quest_list.setVisibility(View.GONE);
				refresh();
				break;
			case R.id.layout_serving1:
				goToNextActivity(2);
				break;
			case R.id.layout_served:
				goToNextActivity(4);
				break;
			case R.id.frame_title_img_right:
				Intent intent = new Intent(mContext, GuWenSelfSettingsActivity.class);

				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * Passes the status code under the key id in the extras bundle.
	 */
	private void goToNextActivity(int service_status) {
		Intent intent = new Intent(mContext, GuwenSelfCustomerListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("id", service_status);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 返回
	private void goback() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return getParent().onKeyDown(keyCode, event);
	}

	private void initTab() {
		btn_quest = (RadioButton) this.findViewById(R.id.btn_quest);
		btn_quest.setOnClickListener(this);
		btn_guwen = (RadioButton) this.findViewById(R.id.btn_guwen);
		btn_guwen.setOnClickListener(this);
	}

	/**
	 * Empties the shown questions and resets paging before any load, so a reload never appends to
	 * old rows; the visible pane decides which request runs.
	 */
	private void refresh() {
		mQuestData.clear();
		mQuestAdapter.notifyDataSetChanged();
		mIndexQuestShow = 1;
		if (layout_guwen_list.getVisibility() == View.VISIBLE) {
			loadData();
		} else {
			loadQuestListData();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		// Opens the chat for the tapped row with its user name, asker uid and grab id; pos indexes
		// mQuestData directly because the adapter is built on that list.
		Intent intent = new Intent(mContext, QuestionSelfLetterChatActivity.class);
		intent.putExtra("name", mQuestData.get(pos).getUsername());
		intent.putExtra("id", mQuestData.get(pos).getQuestion_uid());
		intent.putExtra("question_id", mQuestData.get(pos).getConsultant_grab_question_id());
		intent.putExtra("bool", 1);
		startActivity(intent);
	}
	
	protected void loadQuestListData() {
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}

		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new NetQuestListThread()).start();
	}
	
	private class NetThread implements Runnable {
		public void run() {
			// 判断网络是否可用
			if (UtilNet.isNetAvailable(GuWenSelfMyCustomerActivity.this.mContext)) {
				// Reply arrays follow one layout in both threads: element 0 is a status code where
				// 0 means success, element 2 is an error message, and the payload is element 3
				// here and element 4 for the question list.
				Object[] arrays = NetGuWen.serviceStatus(Constant.mLocalUser.getUid() + "");
				if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
					status_data = (ArrayList<InfoGuWenSelfStatus>) arrays[3];
					// sendEmptyMessage leaves arg1 at 0, which marks this as a status reply for
					// the handler.
					mHandler.sendEmptyMessage(1);
				} else if (arrays != null && arrays[2] != null) {
					UtilLog.log(TAG, arrays[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = arrays[2];
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = GuWenSelfMyCustomerActivity.this.mContext.getResources().getString(
							R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			} else {
				// Code 4 means no network; the handler shows a fixed toast for it.
				mHandler.sendEmptyMessage(4);
			}

		}
	}
	
	/** 加载数据的线程 */
	private class NetQuestListThread implements Runnable {
		@Override
		public void run() {
			// 判断网络是否可用
			if (!UtilNet.isNetAvailable(mContext)) {
				mHandler.sendEmptyMessage(4);
			} else {
				// Asks for page mIndexQuestShow with 20 rows per page.
				Object[] arrays = NetQuestion.getAnswerQuestionList(mIndexQuestShow, 20, 1);
				if ((arrays != null) && (arrays[0] != null) && ((Integer) arrays[0] == 0)) {
					mQuestDataTemp = (ArrayList<InfoQuestion>) arrays[4];
					// TYPE_PULLDOWN equals 1, the same code NetThread sends. The handler tells the
					// two replies apart by arg1, which is 1 only for the question list.
					mHandler.sendMessage(mHandler.obtainMessage(TYPE_PULLDOWN, 1, 0));
				} else if (arrays != null && arrays[2] != null) {
					UtilLog.log(TAG, arrays[2].toString());
					Message msg = new Message();
					msg.what = 2;
					msg.obj = arrays[2];
					mHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
					mHandler.sendMessage(msg);
				}
			}
		}
	}
	
	// 处理线程发送的消息
	@SuppressWarnings("unused")
	@SuppressLint("SetTextI18n")
	private Handler	mHandler	= new Handler() {
		public void handleMessage(Message msg) {
			// Every reply closes the shared dialog first, whichever thread sent it.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			// Shared success code for both threads. arg1 is 1 for a question-list reply and 0
			// for a status reply. A question-list reply that arrives after the user switched to
			// the counters pane is dropped; switching back to the question pane reloads it.
			case 1:

				if (msg.arg1 == 0) {
					String str_num = null;
					// Each pass i writes tab i's title with a count in parentheses. Tab 0 takes
					// entry 1's service count, tab 1 takes entry 0's, and tab 2 takes entry 2's.
					// For example, service counts 5, 3, 8 show as serving(3), consulting(5),
					// served(8). The dot at index i follows entry i's getCount.
					for (int i = 0; i < status_data.size(); i++) {
						switch (i) {
						case 0:
							str_num = String.valueOf(status_data.get(1).getService_count());
							tv_title[i].setText(getResources().getString(titleTextId[i]) + "(" + str_num + ")");
							break;
						case 1:
							str_num = String.valueOf(status_data.get(0).getService_count());
							tv_title[i].setText(getResources().getString(titleTextId[i]) + "(" + str_num + ")");
							break;
						case 2:
							str_num = String.valueOf(status_data.get(2).getService_count());
							tv_title[i].setText(getResources().getString(titleTextId[i]) + "(" + str_num + ")");
							break;
						}
						if (status_data.get(i).getCount() > 0) {
							iv_dot[i].setVisibility(View.VISIBLE);
						} else {
							iv_dot[i].setVisibility(View.GONE);
						}
						
					}
					
				} else if (layout_guwen_list.getVisibility() != View.VISIBLE) {
					// a full page means more data may follow
					if (mQuestDataTemp.size() == 20) {
						// Example: a 20-row reply on page 1 moves to page 2 and keeps paging on,
						// while a 7-row reply stops further loads.
						mIndexQuestShow++;
						isLoadQuestMore = true;
					} else {
						isLoadQuestMore = false;
					}
					// Rows are appended, not replaced; only refresh empties the list.
					mQuestData.addAll(mQuestDataTemp);
					mQuestAdapter.notifyDataSetChanged();

					// An empty result swaps the list for the hint view, and a later non-empty
					// reply swaps it back.
					if (mQuestData.size() == 0) {
						layout_hint.setVisibility(View.VISIBLE);
						layout_quest_list.setVisibility(View.GONE);
					} else {
						layout_hint.setVisibility(View.GONE);
						layout_quest_list.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 2: // 读取数据失败
				// A failure with no message falls back to the unstable-network hint.
				if (msg.obj != null) {
					String msgStr = (String) msg.obj;
					Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.hint_net_unstable, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4: // 网络连接失败
				Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

}
