/*
 * Shows the signed-in user's questions and consultant services as two tabbed lists, each loaded 20
 * items per page on a background thread. loadData and loadQuestListData show the shared progress
 * dialog and start a Runnable that calls the network layer, stores the page in a temp field and
 * posts a message to mHandler. The handler runs on the main thread, appends the page, advances
 * that list's page counter and switches between the list and the empty hint. refresh, called from
 * onResume and the tab buttons, clears both lists and resets both counters before loading the
 * selected tab. Item taps open follow-up screens chosen by list and by service status.
 */
package com.selbelix.activity.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.GuWenMyMainListAdapter;
import com.selbelix.activity.adapter.QuestListUserAdapter;
import com.selbelix.info.InfoMyGuWen;
import com.selbelix.info.InfoQuestion;
import com.selbelix.net.NetGuWen;
import com.selbelix.net.NetQuestion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

/**
 * 我的问题列表
 */
public class GuWenMyMainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Neither pull constant nor mTypePull is read anywhere in this class.
	 */
	private static final int TYPE_PULLDOWN = 1;
	private static final int TYPE_PULLUP = 2;
	private Context mContext;
	private int mIndexStart;
	private static final String TAG = "GuWenMyMainActivity";
	// Define variable
	private ListView mGuWenList;
	/**
	 * Created in initComponent, so onResume and the handler can rely on it only after onCreate has
	 * run.
	 */
	private ArrayList<InfoMyGuWen> mGuWenData;
	private GuWenMyMainListAdapter mGuWenAdapter;
	/**
	 * 1-based page number for the next service request; it only advances after a full page of 20
	 * arrives.
	 */
	private int mIndexShow = 1;
	/**
	 * Written by the worker thread just before it posts what 1, and read by the handler when that
	 * message arrives.
	 */
	private ArrayList<InfoMyGuWen> mGuwenDataTemp;
	private TextView mTxtTitle;
	/**
	 * True only when the last service page had exactly 20 items, so scrolling to the bottom asks
	 * for another page.
	 */
	private boolean isLoadMore;
	private int mTypePull;
	private ListView mQuestList;
	private ArrayList<InfoQuestion> mQuestData;
	private QuestListUserAdapter mQuestAdapter;
	/**
	 * Set to 1 by refresh before any question request, so the first question page is always page
	 * 1.
	 */
	private int mIndexQuestShow;
	private ArrayList<InfoQuestion> mQuestDataTemp;
	private boolean isLoadQuestMore;
	private RelativeLayout layout_add, layout_hint;
	private TextView btn_person, btn_opencloth;
	private LinearLayout layout_quest_list, layout_guwen_list;
	private RadioButton btn_quest, btn_guwen;

	private Button mBtnRight;
	/**
	 * Selects which tab refresh loads and which success message the handler accepts; false means
	 * the question tab, matching the initial layout.
	 */
	private boolean mShowGuWen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Init component
		initVars();
		// Must follow initVars, because the question adapter is built over mQuestData, which
		// initVars creates.
		initComponent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no signed-in user, both lists are emptied and hidden and the counters reset, so a
		// later sign-in starts from page 1.
		if (Constant.mLocalUser != null) {
			refresh();
			layout_hint.setVisibility(View.GONE);
		} else {
			layout_hint.setVisibility(View.VISIBLE);
			mGuWenData.clear();
			mQuestData.clear();
			layout_guwen_list.setVisibility(View.GONE);
			layout_quest_list.setVisibility(View.GONE);
			mIndexQuestShow = 1;
			mIndexShow = 1;
		}
	}

	/**
	 * Clearing before loading matters: the handler appends with addAll, so without the clear a tab
	 * switch would duplicate rows.
	 */
	private void refresh() {
		mGuWenData.clear();
		mQuestData.clear();
		mIndexQuestShow = 1;
		mIndexShow = 1;
		// The question tab is selected at first (see initComponent), so a first refresh loads
		// questions.
		if (mShowGuWen) {
			loadData();
		} else {
			loadQuestListData();
		}
	}

	/*
	 * Initial components
	 */
	private void initComponent() {
		// Init content
		setContentView(R.layout.activity_my_guwen_main);

		initTilte();
		initTab();

		layout_hint = (RelativeLayout) findViewById(R.id.layout_hint);

		// 顾问服务列表
		layout_guwen_list = (LinearLayout) findViewById(R.id.layout_guwen_list);
		mGuWenList = (ListView) findViewById(R.id.lv_guwen_list);
		mGuWenData = new ArrayList<InfoMyGuWen>();
		mGuWenAdapter = new GuWenMyMainListAdapter(mGuWenData, this);
		mGuWenList.setAdapter(mGuWenAdapter);
		mGuWenList.setOnItemClickListener(this);
		// 列表滚动事件
		mGuWenList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging fires only when scrolling stops with the last row visible. For example,
				// after a 20-item page, lastVisible 19 == count - 1 loads page 2; after a 7-item
				// page isLoadMore is false and nothing loads.
				if (isLoadMore && scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						loadData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// 问题列表
		layout_quest_list = (LinearLayout) findViewById(R.id.layout_quest_list);
		mQuestList = (ListView) findViewById(R.id.lv_quest_list);
		// The adapter keeps this same list object, so the handler's addAll plus
		// notifyDataSetChanged is enough to show new rows.
		mQuestAdapter = new QuestListUserAdapter(this, mQuestData);
		mQuestList.setAdapter(mQuestAdapter);
		mQuestList.setOnItemClickListener(this);
		mQuestList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isLoadQuestMore && scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						loadQuestListData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// Starts on the question tab, consistent with mShowGuWen defaulting to false.
		layout_guwen_list.setVisibility(View.GONE);
		layout_quest_list.setVisibility(View.VISIBLE);
		layout_add = (RelativeLayout) findViewById(R.id.layout_add);
		layout_add.setOnClickListener(this);
		btn_person = (TextView) findViewById(R.id.btn_person);
		btn_person.setOnClickListener(this);
		btn_opencloth = (TextView) findViewById(R.id.btn_opencloth);
		btn_opencloth.setOnClickListener(this);

	}

	// 切换问题列表和服务列表
	private void initTab() {
		btn_quest = (RadioButton) findViewById(R.id.btn_quest);
		btn_quest.setOnClickListener(this);

		btn_guwen = (RadioButton) findViewById(R.id.btn_guwen);
		btn_guwen.setOnClickListener(this);
	}

	private void initTilte() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText("服务");
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setOnClickListener(this);
	}

	/*
	 * Initial variables
	 */
	private void initVars() {
		// Save object
		mContext = this;
		mQuestData = new ArrayList<InfoQuestion>();
	}

	/*
	 * Load data
	 */
	public void loadData() {
		// Waiting dialog
		if (_dialog == null) {
			// One dialog is shared by both loaders and dismissed by any handler message.
			_dialog = new ProgressDialog(this);

		}
		// Show is called on every load, even if a previous load's dialog is still open.
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		// Start thread
		new Thread(new NetThread()).start();
	}

	/*
	 * Network get data in thread
	 */
	private class NetThread implements Runnable {
		@Override
		public void run() {
			// Check network avaliable
			if (UtilNet.isNetAvailable(mContext)) {
				// Get data
				Object[] result = NetGuWen
						.myConsultantList(20, mIndexShow);
				// A result counts as a failure when it is null or its status in slot 0 is missing
				// or non-zero; slot 2 then holds the server message for what 2.
				if (result == null || result[0] == null
						|| ((Integer) result[0]).intValue() != 0) {
					if (result != null && result[2] != null) {
						UtilLog.log(TAG, result[2].toString());
						Message message = new Message();
						message.what = 2;
						message.obj = result[2];
						mHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = 2;
						message.obj = mContext.getResources().getString(
								R.string.handler_msg_net_fail2);
						mHandler.sendMessage(message);
					}
				} else {
					// Save temp data
					if (result[3] != null) {
						// A null list in slot 3 becomes an empty list, so the handler's size check
						// and addAll still work and the empty hint appears.
						mGuwenDataTemp = (ArrayList<InfoMyGuWen>) result[3];
					} else {
						mGuwenDataTemp = new ArrayList<InfoMyGuWen>();
					}
					// Posting only after the temp field is set keeps the handler from reading a
					// stale or null page.
					mHandler.sendEmptyMessage(1);
				}
			} else {
				// Show hint message
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/*
	 * Handler object to render UI
	 */
	private Handler mHandler = new Handler() {
		// Runs on the thread that created the activity, so it may touch views that the worker
		// threads must not.
		@Override
		public void handleMessage(Message msg) {
			msg.getData();
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			// The service loader reports success with what 1 and the question loader with what 3,
			// so each result goes to its own list.
			switch (msg.what) {
			// Get quest data success
			case 1:
			case 3:
				// A result for the tab no longer selected is dropped; selecting it again reloads it.
				if ((msg.what == 1) != mShowGuWen) {
					break;
				}
				// 服务列表
				if (msg.what == 1) {
					// A full batch of 20 suggests more may exist: the page index moves, for
					// instance, from 1 to 2, and bottom scrolling is re-enabled.
					if (mGuwenDataTemp.size() == 20) {// 一次二十条数据
						mIndexShow++;
						isLoadMore = true;
					} else {
						isLoadMore = false;
					}
					mGuWenData.addAll(mGuwenDataTemp);
					mGuWenAdapter.notifyDataSetChanged();
					// The hint is shown only when the accumulated list is empty, not merely when
					// the latest page was empty.
					if (mGuWenData.size() == 0) {
						layout_hint.setVisibility(View.VISIBLE);
						layout_guwen_list.setVisibility(View.GONE);
					} else {
						layout_hint.setVisibility(View.GONE);
						layout_guwen_list.setVisibility(View.VISIBLE);
					}

				} else {
					// 问题列表
					if (mQuestDataTemp.size() == 20) {// 一次20条
						// Same paging rule as the service list, using the question page counter.
						mIndexQuestShow++;
						isLoadQuestMore = true;
					} else {
						isLoadQuestMore = false;
					}
					mQuestData.addAll(mQuestDataTemp);
					mQuestAdapter.notifyDataSetChanged();
					if (mQuestData.size() == 0) {
						layout_hint.setVisibility(View.VISIBLE);
						layout_quest_list.setVisibility(View.GONE);
					} else {
						layout_hint.setVisibility(View.GONE);
						layout_quest_list.setVisibility(View.VISIBLE);
					}

				}
				break;
			// Quest data failure
			case 2:
				// Failure messages from both loaders share what 2; obj is the server text or a
				// generic network string.
				if (msg.obj != null) {
					String msgStr = (String) msg.obj;
					Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.hint_net_unstable,
							Toast.LENGTH_SHORT).show();
				}
				break;

			// Show hint for net fail
			case 4:
				// Sent by either loader when no network is available, before any request is made.
				Toast.makeText(mContext, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private int positionD;

	@Override
	public void onItemClick(AdapterView<?> adpaterView, View view, int position,
			long id) {
		// Saved in a field because the pay dialog's buttons and continueAskorAskByBuy run later
		// and need the tapped row.
		positionD = position;
		switch (adpaterView.getId()) {
		// 问题选择顾问
		case R.id.lv_quest_list:
			Intent intent1 = new Intent(this, QuestionConstantListActivity.class);
			// Question id, time, content and images are passed so the next screen can show the
			// question without another lookup.
			intent1.putExtra("question_id", mQuestData.get(positionD).getConsultant_grab_question_id());
			intent1.putExtra("question_time", mQuestData.get(positionD).getQuestion_time());
			intent1.putExtra("question_content",mQuestData.get(positionD).getQuestion_content());
			Bundle bun = new Bundle();
			bun.putSerializable("images", mQuestData.get(positionD).getImages());
			intent1.putExtras(bun);
			startActivity(intent1);
			break;
		// 服务列表item之后的界面
		case R.id.lv_guwen_list:
			Intent intent = null;
			// Status 1 opens the chat, 2 and 4 open the service detail, 3 asks about payment;
			// other values do nothing.
			switch (mGuWenData.get(position).getService_status()) {
			case 1:// 继续提问
				continueAsk(positionD);
				break;
			case 2:
			case 4:// 查看服务详情
				intent = new Intent(this, GuWenServiceActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("obj", mGuWenData.get(position));
				// The consultant id and uid arrive as strings and are parsed to int for the
				// extras.
				bundle.putInt("consultant_id", Integer.parseInt(mGuWenData.get(position).getConsultant_id()));
				bundle.putInt("custorm_uid", Constant.mLocalUser.getUid());
				bundle.putInt("consultant_uid", Integer.parseInt(mGuWenData.get(position).getUid()));
				intent.putExtras(bundle);
				break;
			case 3:// 重新支付
				// Choosing yes goes to order confirmation; choosing no falls back to asking a
				// question.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("您购买的服务尚未支付，现在支付吗?");
				builder.setTitle("支付");
				builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						continuePay(positionD);
					}
				});
				builder.setNegativeButton("不",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// 继续提问
								continueAskorAskByBuy();
							}
						});
				builder.create().show();
				break;

			default:
				break;
			}
			// Only the status 2 and 4 branches build an intent here; the others start their own
			// screens.
			if (intent != null) {
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 继续提问或者按次购买的继续提问
	 */
	private void continueAskorAskByBuy() {
		// A positive purchase count opens the service screen without the serialized item, unlike
		// the status 2 and 4 path.
		if (mGuWenData.get(positionD).getSuccess_buy_count() > 0) {// 按次购买的有继续提问权限
			Intent intent = new Intent(this, GuWenServiceActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("consultant_id",
					Integer.parseInt(mGuWenData.get(positionD).getConsultant_id()));
			bundle.putInt("custorm_uid", Constant.mLocalUser.getUid());
			bundle.putInt("consultant_uid",
					Integer.parseInt(mGuWenData.get(positionD).getUid()));
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			// Without purchased uses, this goes straight to the chat screen.
			continueAsk(positionD);
		}
	}

	/**
	 * 继续提问
	 * 
	 * @param position
	 */
	protected void continueAsk(int position) {
		// The chat screen receives the consultant uid as an int, the consultant id as a string and
		// the whole item serialized.
		Intent intent = new Intent();
		intent.setClass(this, GuWenLetterChatActivity.class);
		// 顾问的id
		intent.putExtra("id",
				Integer.parseInt(mGuWenData.get(position).getConsultant_uid()));
		intent.putExtra("name", mGuWenData.get(position).getUsername());
		intent.putExtra("bool", 1);
		intent.putExtra("consultant_id",
				mGuWenData.get(position).getConsultant_id());
		Bundle bundle = new Bundle();
		bundle.putSerializable("obj", mGuWenData.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 继续支付
	 * 
	 * @param position
	 */
	protected void continuePay(int position) {
		// Only the order serial number is passed; the confirm screen works from that.
		Intent intent = new Intent(this, GuWenConfirmOrderActivity.class);

		Bundle bundle = new Bundle();
		bundle.putSerializable("id", mGuWenData.get(position).getOrder_sn());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Every button is ignored while no user is signed in.
		if (Constant.mLocalUser != null) {
			switch (v.getId()) {

			case R.id.layout_add:
				layout_add.setVisibility(View.GONE);
				break;
			case R.id.btn_quest:
				mShowGuWen = false;
				layout_guwen_list.setVisibility(View.GONE);
				layout_quest_list.setVisibility(View.VISIBLE);
				// Each tab switch reloads from page 1, and results still in flight for the other
				// tab are dropped by the handler.
				refresh();
				break;
			case R.id.btn_guwen:
				mShowGuWen = true;
				layout_guwen_list.setVisibility(View.VISIBLE);
				layout_quest_list.setVisibility(View.GONE);
				refresh();
				break;
			case R.id.btn_person:
				Intent intent = new Intent(this, PersonMessage1.class);
				startActivity(intent);
				layout_add.setVisibility(View.GONE);
				break;
			case R.id.btn_opencloth:
				Intent intent2 = new Intent(this, GuWenOpenClothActivity.class);
				startActivity(intent2);
				layout_add.setVisibility(View.GONE);
				break;

			case R.id.frame_title_img_right:
				// Opens the add menu; each menu action hides it again after starting its screen.
				layout_add.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	private void goback() {
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events are handed to the hosting parent activity, which decides back-key behaviour.
		return getParent().onKeyDown(keyCode, event);
	}

	/**
	 * 加载问题列表
	 */
	protected void loadQuestListData() {
		// Waiting dialog
		if (_dialog == null) {
			// Same shared dialog as loadData, so the two loaders cannot show separate progress
			// dialogs.
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		// Start thread
		new Thread(new NetQuestListThread()).start();
	}

	private class NetQuestListThread implements Runnable {
		@Override
		public void run() {
			// Check network avaliable
			if (UtilNet.isNetAvailable(mContext)) {
				// Requests the current question page with a page size of 20, matching the
				// handler's full-page check.
				Object[] result = NetQuestion.grabQuestionList(
						mIndexQuestShow, 20, 1);
				// Check list fail
				if (result == null || result[0] == null
						|| ((Integer) result[0]).intValue() != 0) {
					// Check have message
					if (result != null && result[2] != null) {
						UtilLog.log(TAG, result[2].toString());
						Message message = new Message();
						message.what = 2;
						message.obj = result[2];
						mHandler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = 2;
						message.obj = mContext.getResources().getString(
								R.string.handler_msg_net_fail2);
						mHandler.sendMessage(message);
					}
				} else {
					// Save temp data
					mQuestDataTemp = (ArrayList<InfoQuestion>) result[4];
					mHandler.sendEmptyMessage(3);
				}
			} else {
				// Show hint message
				mHandler.sendEmptyMessage(4);

			}
		}
	}
}
