/*
 * Searches Q&A content by keyword and shows the results either as a paged list of questions or
 * experience entries, or as a grid of users, depending on mType. onCreate reads the keyword, type
 * and tab from the intent, wires the views, then loadData(1) starts a LoadThread that calls the
 * matching NetKnow query off the UI thread. The thread stores the page in a temp field and posts a
 * message; mHandler then merges it into the shown collection on the UI thread. Type 1 loads a
 * fresh first page, and type 2 appends the next page when a list is scrolled to its last row. The
 * radio groups change mType or mTabChecked and reload page 1.
 */
package com.selbelix.activity.ui;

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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyPageFansGridAdapter;
import com.selbelix.activity.adapter.PiazzaKnowMyDetialListAdapter;
import com.selbelix.info.InfoKnowKnowledge;
import com.selbelix.info.InfoKnowQuestion;
import com.selbelix.info.InfoUserRelation;
import com.selbelix.net.NetKnow;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilString;

import java.util.ArrayList;

/**
 * 主题:问答搜索
 * 
 */
public class PiazzaKnowSearchActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener {

	private static final String TAG = PiazzaKnowSearchActivity.class
			.getSimpleName();

	/**
	 * The activity itself, set in initVars and used by the adapters, toasts and LoadThread's
	 * network check.
	 */
	private Context _context;
	/** 标题 */
	private TextView mTxtTitle;
	/** 左边按钮 */
	private Button mImgLeft;
	/** 右边按钮 */
	private Button mBtnRight;
	private LinearLayout mLinComment, mLinNone;
	/** 消息列表 */
	private ListView mLstComment;
	/**
	 * mArrComment is the list bound to mAdpComment; mArrCommentTemp holds the latest page written
	 * by LoadThread and is read by the handler only after the thread posts its message.
	 */
	private ArrayList<Object> mArrComment, mArrCommentTemp;
	private PiazzaKnowMyDetialListAdapter mAdpComment;
	/** 是否加载更多 */
	boolean isLoadMore = false;
	/**
	 * Grid counterpart of isLoadMore: set true on a fresh page and false once a page returns fewer
	 * than 20 users.
	 */
	boolean isLoadMoreAvaster;
	/** 请求的页码 */
	int mIndex;

	/**
	 * Also picks which NetKnow query runs and which class onItemClick casts items to; the -1
	 * default from initComponent matches no case in these switches.
	 */
	int mType; // 0,问题 ; 1，经验；2,达人

	/**
	 * Both stay 0 here and are passed as the class and user arguments of the question and
	 * knowledge queries.
	 */
	int _type_class = 0, mUid = 0; // 类别

	/**
	 * Never changed in this class, so every query is sent with sort 1.
	 */
	int mSort = 1; // 排序

	String mSearchContent; // 搜索内容

	private EditText mEdtSearch;

	RadioGroup mRadioGroupSearch, mRadioGroupKnowledge;

	/**
	 * Tab 2 maps to 2 and tab 3 maps to 1; the user query sends mTabChecked + 1, so tab 3 sends 2.
	 */
	int mTabChecked = 0;

	/**
	 * Bound to mAdpQAvaster and changed in place by the handler; mDataAvasterTemp is the page
	 * written by LoadThread.
	 */
	private ArrayList<InfoUserRelation> mDataAvasterAll;

	private ArrayList<InfoUserRelation> mDataAvasterTemp;

	MyPageFansGridAdapter mAdpQAvaster;

	GridView mGridAvaster;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initVars must run before initComponent, because the adapters wrap the lists it creates
		// and the search box is filled with mSearchContent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_know_search);
		initVars();
		initComponent();
		loadData(1);
	}

	@Override
	public void initVars() {

		_context = this;
		mArrComment = new ArrayList<Object>();
		mArrCommentTemp = new ArrayList<Object>();
		mUid = 0;
		// the keyword and tab the Q&A hub searched with
		mSearchContent = getIntent().getStringExtra("obj");
		mTabChecked = getIntent().getIntExtra("categoryId", 0);

		mDataAvasterAll = new ArrayList<InfoUserRelation>();
		mDataAvasterTemp = new ArrayList<InfoUserRelation>();

	}

	@Override
	public void initComponent() {

		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(R.string.pizzamain_know_search);
		mImgLeft.setOnClickListener(this);

		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setVisibility(View.GONE);

		// Read before the switch below, which uses it to choose between the list and the grid.
		mType = getIntent().getIntExtra("type", -1);
		// 消息列表
		mLinComment = (LinearLayout) findViewById(R.id.more_alert_msg_lin_comment);
		mLstComment = (ListView) findViewById(R.id.more_alert_msg_lst_comment);

		// The adapter keeps this list reference, so the handler clears and refills mArrComment in
		// place rather than replacing it.
		mAdpComment = new PiazzaKnowMyDetialListAdapter(mArrComment, _context);
		mLstComment.setAdapter(mAdpComment);
		mLstComment.setOnItemClickListener(this);
		mLstComment.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				/**
				 * 开始加载更多
				 */
				if (isLoadMore) {
					if (scrollState == SCROLL_STATE_IDLE) {

						// Fires only when the last row is visible, e.g. with 20 rows the last
						// visible position must be 19.
						if (view.getLastVisiblePosition() == view.getCount() - 1)
							loadData(2);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		mGridAvaster = (GridView) findViewById(R.id.piazza_know_grid_avaster);
		mAdpQAvaster = new MyPageFansGridAdapter(_context, mDataAvasterAll);
		mGridAvaster.setAdapter(mAdpQAvaster);
		mGridAvaster.setOnItemClickListener(this);
		mGridAvaster.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				/**
				 * 开始加载更多
				 */
				if (isLoadMoreAvaster) {
					if (scrollState == SCROLL_STATE_IDLE) {

						// The grid is shown only when mType is 2, so this loadData(2) reaches the
						// user query in LoadThread.
						if (view.getLastVisiblePosition() == view.getCount() - 1)
							loadData(2);
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		// 没有消息
		mLinNone = (LinearLayout) findViewById(R.id.more_alert_msg_lin_none);

		mRadioGroupSearch = (RadioGroup) findViewById(R.id.radio_search);
		mRadioGroupSearch.setOnCheckedChangeListener(this);
		mRadioGroupKnowledge = (RadioGroup) findViewById(R.id.my_radio_knowledge);

		// Questions hide the knowledge tabs; experience and user searches show them, and only user
		// search shows the grid.
		switch (mType) {
		case 0:
			mRadioGroupKnowledge.setVisibility(View.GONE);
			mLstComment.setVisibility(View.VISIBLE);
			mGridAvaster.setVisibility(View.GONE);
			break;
		case 1:
			mRadioGroupKnowledge.setVisibility(View.VISIBLE);
			mLstComment.setVisibility(View.VISIBLE);
			mGridAvaster.setVisibility(View.GONE);
			break;
		case 2:
			mRadioGroupKnowledge.setVisibility(View.VISIBLE);
			mLstComment.setVisibility(View.GONE);
			mGridAvaster.setVisibility(View.VISIBLE);
			break;

		}

		// mTabChecked starts at 0, so the first tab is checked. The listener is attached after
		// this, so the check does not fire onCheckedChanged; onCreate loads page 1 itself.
		if (mTabChecked == 0) {

			mRadioGroupKnowledge.check(R.id.my_radio_tab1_knowledge);
		} else if (mTabChecked == 2) {
			mRadioGroupKnowledge.check(R.id.my_radio_tab2_knowledge);
		} else if (mTabChecked == 1) {
			mRadioGroupKnowledge.check(R.id.my_radio_tab3_knowledge);
		}
		mRadioGroupKnowledge.setOnCheckedChangeListener(this);

		mEdtSearch = (EditText) findViewById(R.id.my_page_fans_edt_search);
		mEdtSearch.setHint(R.string.search_know);
		mEdtSearch.setText(mSearchContent);
		mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Blank input returns false, leaving the key to default handling and skipping the
				// reload.
				String content = mEdtSearch.getText().toString().trim();
				if (content != null && !"".equals(content)) {

					mSearchContent = content;
					loadData(1);
					UtilPhone.hiddenSoftKey(PiazzaKnowSearchActivity.this);
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * Required by BaseInterface but empty; all loading goes through loadData(int).
	 */
	@Override
	public void loadData() {
	}

	public void loadData(int type) {
		// With no keyword, no progress dialog and no thread are started, so a launch without "obj"
		// shows nothing until the user submits text.
		if (!UtilString.isEmpty(mSearchContent)) {
			showProgress(getString(R.string.progressdialog_msg_loaddata));
			new Thread(new LoadThread(type)).start();
		}
	}

	/**
	 * Runs one query on its own thread; type 1 restarts at page 1, type 2 reuses mIndex as the
	 * handler advanced it.
	 */
	private class LoadThread implements Runnable {
		int type = 1;

		public LoadThread(int type) {
			this.type = type;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			// Without network no query is made and message 4 shows a toast.
			if (UtilNet.isNetAvailable(_context)) {
				Object result[] = null;
				switch (mType) {
				case 0: // 问题
					if (type == 1)
						mIndex = 1;
					result = NetKnow.getKnowQuestionList(mIndex, mSearchContent,
							_type_class, mSort, mUid, 0, 0);

					// result[0] == 0 marks success. result[3] holds the page, and result[2] holds
					// the message logged and shown on failure.
					if (result != null
							&& (Integer) result[0] == 0) {
						mArrCommentTemp = (ArrayList<Object>) result[3];
						Message msg = new Message();
						msg.arg1 = type;
						msg.what = 1;
						mHandler.sendMessage(msg);
						return;
					}
					if (result != null)
						sendError(result[2]);
					else
						mHandler.sendEmptyMessage(2);
					break;
				case 1: // 经验
					if (type == 1)
						mIndex = 1;
					result = NetKnow.getKnowKnowledgeList(mIndex, mSearchContent,
							-1, mSort, _type_class, mUid);

					if (result != null
							&& (Integer) result[0] == 0) {
						mArrCommentTemp = (ArrayList<Object>) result[3];
						Message msg = new Message();
						msg.arg1 = type;
						msg.what = 1;
						mHandler.sendMessage(msg);
						return;
					}
					if (result != null)
						sendError(result[2]);
					else
						mHandler.sendEmptyMessage(2);
					break;
				case 2: // 达人
					if (type == 1)
						mIndex = 1;
					// The tab is sent one-based, e.g. tab 1 with mTabChecked 0 sends 1.
					result = NetKnow.getKnowAvaster(mIndex, mSearchContent,
							mTabChecked + 1, mSort);
					if (result != null
							&& (Integer) result[0] == 0) {
						mDataAvasterTemp = (ArrayList<InfoUserRelation>) result[3];
						Message msg = new Message();
						msg.arg1 = type;
						msg.what = 1;
						mHandler.sendMessage(msg);
						return;
					}
					if (result != null)
						sendError(result[2]);
					else
						mHandler.sendEmptyMessage(2);
					break;

				}

			} else
				mHandler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:

			goBack();
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			// The progress dialog opened by loadData is dismissed for every message kind before it
			// is handled.
			Bundle b = msg.getData();
			if (_dialog != null && _dialog.isShowing())
				_dialog.dismiss();

			switch (msg.what) {
			case 1: // 加载成功
				if (mType != 2) {
					if (msg.arg1 == 1) {
						isLoadMore = true;
						mArrComment.clear();
					}
					// A full page of 20 advances mIndex for the next request; a shorter one stops
					// load-more, e.g. 20 then 7 results load pages 1 and 2 and then stop.
					if (mArrCommentTemp.size() == 20)
						mIndex++;
					else
						isLoadMore = false;
					mArrComment.addAll(mArrCommentTemp);
					// A fresh page reattaches the adapter, which puts the list back at its top;
					// appended pages only notify.
					if (msg.arg1 == 1)
						mLstComment.setAdapter(mAdpComment);
					else
						mAdpComment.notifyDataSetChanged();
				} else {
					if (msg.arg1 == 1) {
						isLoadMoreAvaster = true;
						mDataAvasterAll.clear();
					}
					if (mDataAvasterTemp.size() == 20)
						mIndex++;
					else
						isLoadMoreAvaster = false;
					mDataAvasterAll.addAll(mDataAvasterTemp);
					if (msg.arg1 == 1)
						mGridAvaster.setAdapter(mAdpQAvaster);
					else
						mAdpQAvaster.notifyDataSetChanged();
				}
				break;
			// Shows the server text put in by sendError, or a generic failure when the query
			// returned null.
			case 2:
				if (b != null && b.getString("error") != null)
					Toast.makeText(_context, b.getString("error"),
							Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(_context, R.string.morealertmsg_msg_loadfail,
							Toast.LENGTH_SHORT).show();
				break;
			case 4: // 网络连接失败

				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Closes the activity; used by the title's left button and the back key.
	 */
	private void goBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows mLinComment when mArrComment has rows and mLinNone otherwise, changing visibility only
	 * when it differs.
	 */
	private void showData() {
		mLinNone.setBackgroundResource(R.drawable.null_share);

		if (mArrComment.size() > 0) {
			if (mLinNone.isShown())
				mLinNone.setVisibility(View.GONE);
			if (!mLinComment.isShown())
				mLinComment.setVisibility(View.VISIBLE);

		} else {
			if (mLinComment.isShown())
				mLinComment.setVisibility(View.GONE);
			if (!mLinNone.isShown())
				mLinNone.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 列表点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes mArrComment for the list types and mDataAvasterAll for the grid, so the
		// casts rely on mType matching the query that filled the list.
		switch (mType) {
		case 0: // 问题
			InfoKnowQuestion q = (InfoKnowQuestion) mArrComment.get(position);
			Intent intent1 = new Intent();

			intent1.setClass(_context, PiazzaKnowQuestionDetialActivity.class);
			intent1.putExtra("name", q.getaCounts());
			intent1.putExtra("id", q.getQid());
			startActivity(intent1);
			break;
		case 1: // 经验
			InfoKnowKnowledge k = (InfoKnowKnowledge) mArrComment
					.get(position);

			Intent intent = new Intent();
			intent.setClass(_context, PiazzaKnowKnowledgeDetialActivity.class);

			intent.putExtra("id", k.getId());
			startActivity(intent);
			break;
		case 2: // 达人
			intent = new Intent(_context, MyPageActivity3.class);

			InfoUserRelation bean = mDataAvasterAll.get(position);
			// The user's para_id is passed as "id", with the user name for sharing the page.
			int uId = bean.getPara_id();
			intent.putExtra("id", uId);
			
			//主页分享名
			intent.putExtra("pageShareUserName", bean.getUserName());
			
			startActivity(intent);

			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Knowledge tabs only change mTabChecked; search tabs set mType and show the list, and
		// none sets mType to 2.
		switch (checkedId) {
		case R.id.my_radio_tab1_knowledge:
			mTabChecked = 0;
			
			break;
		case R.id.my_radio_tab2_knowledge:
			
			mTabChecked = 2;
			
			break;
		case R.id.my_radio_tab3_knowledge:
			
			mTabChecked = 1;
			
			break;

		case R.id.radio_search_tab_question:

			mType = 0;
			mLstComment.setVisibility(View.VISIBLE);
			mGridAvaster.setVisibility(View.GONE);

			break;
		case R.id.radio_search_tab_exp:
			
			mType = 1;
			mLstComment.setVisibility(View.VISIBLE);
			mGridAvaster.setVisibility(View.GONE);

			break;
		}

		// Every change, including unmatched ids, reloads page 1 with the new settings.
		loadData(1);
	}

	// Sends message 2 with the server's error text, which the handler shows.
	private void sendError(Object error) {
		// error must not be null since toString is called; LoadThread passes result[2] only when
		// result is non-null.
		UtilLog.log(TAG, error.toString());
		Message msg = new Message();
		msg.what = 2;
		msg.getData().putString("error", error.toString());
		mHandler.sendMessage(msg);
	}
}
