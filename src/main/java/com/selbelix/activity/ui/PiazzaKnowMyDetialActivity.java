/*
 * Shows one paged list chosen by the "type" extra: the user's own questions, answers or experience
 * entries (0 to 2) or favourites of those kinds (3 to 5). Each load runs on a background
 * LoadThread, which calls NetKnow, stores the returned page in mArrCommentTemp and posts message 1
 * to mHandler. On the main thread, mHandler merges that page into mArrComment and switches between
 * the list and the empty view. A refresh resets to page 1 and replaces the list, while load-more
 * appends; the thread and the handler share mIndex and isLoadMore.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.PiazzaKnowMyDetialListAdapter;
import com.selbelix.info.InfoKnowAnswer;
import com.selbelix.info.InfoKnowFav;
import com.selbelix.info.InfoKnowKnowledge;
import com.selbelix.info.InfoKnowQuestion;
import com.selbelix.net.NetKnow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

/** 我的提问、回答、经验及收藏列表界面 */
public class PiazzaKnowMyDetialActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener {

	private static final String TAG = PiazzaKnowMyDetialActivity.class
			.getSimpleName();
	private Context _context;
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	private LinearLayout mLinComment;
	private ListView mLstComment;
	private PiazzaKnowMyDetialListAdapter mAdpComment;
	/**
	 * mArrComment is the list the adapter draws; mArrCommentTemp holds only the newest page,
	 * written by the load thread and read by the handler once message 1 arrives.
	 */
	private ArrayList<Object> mArrComment, mArrCommentTemp;
	private LinearLayout mLinNone;
	/**
	 * True after a successful refresh and false once a page comes back short, so the scroll
	 * listener asks for more pages only while the last page was full; it starts false, so nothing
	 * is appended before the first refresh succeeds.
	 */
	boolean isLoadMore = false;
	/**
	 * Page number for the next request: a refresh sets it to 1, and a full page of 20 moves it on,
	 * e.g. refresh gets 20 items, mIndex becomes 2, and the next scroll to the bottom asks for
	 * page 2.
	 */
	int mIndex;
	int _type_class = 1;
	int mSort = 1;
	/**
	 * Sent to the knowledge request as mTabChecked + 1, so the radio tabs map to 1, 3 and 2 in
	 * layout order.
	 */
	int mTabChecked = 0; // 知识 默认选项卡

	/**
	 * Picks the title, the request and the item class; it is -1 without the extra, which the load
	 * thread treats like a favourites type.
	 */
	int mType;
	int mUid;

	RadioGroup mRadioGroupKnowledge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_know_my_detial);
		initVars();
		initComponent();
		loadData(1);
	}

	@Override
	public void initVars() {
		_context = this;
		mArrComment = new ArrayList<Object>();
		mTabChecked = 0;
		mType = getIntent().getIntExtra("type", -1);
		// With no "id" extra the list belongs to the local user.
		mUid = getIntent().getIntExtra("id", Constant.mLocalUser.getUid());
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(R.string.pizzamain_know);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setVisibility(View.GONE);

		mLinComment = (LinearLayout) findViewById(R.id.more_alert_msg_lin_comment);
		mLstComment = (ListView) findViewById(R.id.more_alert_msg_lst_comment);
		mAdpComment = new PiazzaKnowMyDetialListAdapter(mArrComment, _context);
		mLstComment.setAdapter(mAdpComment);
		mLstComment.setOnItemClickListener(this);
		mLstComment.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling has stopped with the final row visible.
				if (isLoadMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// 加载更多
					loadData(2);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		mLinNone = (LinearLayout) findViewById(R.id.more_alert_msg_lin_none);
		mRadioGroupKnowledge = (RadioGroup) findViewById(R.id.my_radio_knowledge);
		mRadioGroupKnowledge.setOnCheckedChangeListener(this);
		switch (mType) {
		case 0:
			mTxtTitle.setText(R.string.piazza_know_my_myquestion);
			mRadioGroupKnowledge.setVisibility(View.GONE);
			break;
		case 1:
			mTxtTitle.setText(R.string.piazza_know_my_myanswer);
			mRadioGroupKnowledge.setVisibility(View.GONE);
			break;
		case 2:
			mTxtTitle.setText(R.string.piazza_know_my_myexp);
			mRadioGroupKnowledge.setVisibility(View.VISIBLE);
			break;
		case 3:
			mTxtTitle.setText(R.string.piazza_know_my_shouquestion);
			mRadioGroupKnowledge.setVisibility(View.GONE);
			break;
		case 4:
			mTxtTitle.setText(R.string.piazza_know_my_shouanswer);
			mRadioGroupKnowledge.setVisibility(View.GONE);
			break;
		case 5:
			mTxtTitle.setText(R.string.piazza_know_my_shouexp);
			mRadioGroupKnowledge.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Unused no-argument form required by BaseInterface; all loading goes through loadData(int).
	 */
	@Override
	public void loadData() {
	}

	public void loadData(int type) {
		// This dialog is dismissed by mHandler at the start of every message it handles, success
		// or failure.
		showProgress(getString(R.string.progressdialog_msg_loaddata));
		new Thread(new LoadThread(type)).start();
	}

	/**
	 * Built while the activity is constructed on the main thread, so its messages run there and
	 * may touch views and the shared lists.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// arg1 is the LoadThread type, and 1 means refresh, which drops the old rows
				// before the new page is added.
				if (msg.arg1 == 1) {
					isLoadMore = true;
					mArrComment.clear();
				}
				// 一页满 20 条时才可能还有下一页
				if (mArrCommentTemp.size() == 20){
					mIndex++;
				}else{
					isLoadMore = false;
				}
				mArrComment.addAll(mArrCommentTemp);
				// Setting the adapter again after a refresh redraws the list from its start;
				// load-more only notifies, so the scroll position is kept.
				if (msg.arg1 == 1) {
					mLstComment.setAdapter(mAdpComment);
				} else {
					mAdpComment.notifyDataSetChanged();
				}
				showData();
				break;
			// Message 2 carries the server's error text from sendError, or an empty bundle when
			// the request returned null, which selects the generic failure text.
			case 2:
				if (data.getString("error") != null) {
					Toast.makeText(_context, data.getString("error"),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.morealertmsg_msg_loadfail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Sent when no network is available, before any request is made.
			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Does one request for the current mType and hands the page or the error back to mHandler,
	 * never touching views itself.
	 */
	private class LoadThread implements Runnable {

		/** type: 1刷新 2加载更多 */
		int type;

		public LoadThread(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				Object[] result;
				switch (mType) {
				case 0:
					// A refresh restarts at page 1; load-more keeps the page already advanced by
					// the handler.
					if (type == 1) {
						mIndex = 1;
					}
					result = NetKnow.getKnowQuestionList(mIndex, null, _type_class, mSort, mUid, 0, 0);
					if (result != null) {
						// Result layout: [0] is a status where 0 means success, [2] holds the
						// error text that is logged and shown, and [3] holds the page's item list.
						if ((Integer) result[0] == 0) {
							mArrCommentTemp = (ArrayList<Object>) result[3];
							Message msg = new Message();
							msg.arg1 = type;
							msg.what = 1;
							mHandler.sendMessage(msg);
						} else {
							sendError(result[2]);
						}
					} else {
						// A null result from NetKnow is reported as a plain load failure with no
						// error text.
						mHandler.sendEmptyMessage(2);
					}
					break;
				case 1:
					if (type == 1) {
						mIndex = 1;
					}
					result = NetKnow.getKnowMyAnswerList(mIndex, mSort, mUid);
					if (result != null) {
						if ((Integer) result[0] == 0) {
							mArrCommentTemp = (ArrayList<Object>) result[3];
							Message msg = new Message();
							msg.arg1 = type;
							msg.what = 1;
							mHandler.sendMessage(msg);
						} else {
							sendError(result[2]);
						}
					} else {
						mHandler.sendEmptyMessage(2);
					}
					break;
				case 2:
					if (type == 1) {
						mIndex = 1;
					}
					// mTabChecked + 1 gives 1 for the first tab, 3 for the second and 2 for the
					// third.
					result = NetKnow.getKnowKnowledgeList(mIndex, null, mTabChecked + 1, mSort, _type_class, mUid);
					if (result != null) {
						if ((Integer) result[0] == 0) {
							mArrCommentTemp = (ArrayList<Object>) result[3];
							Message msg = new Message();
							msg.arg1 = type;
							msg.what = 1;
							mHandler.sendMessage(msg);
						} else {
							sendError(result[2]);
						}
					} else {
						mHandler.sendEmptyMessage(2);
					}
					break;
				default:
					if (type == 1) {
						mIndex = 1;
					}
					// Types 3, 4 and 5 become favourite kinds 1, 2 and 3; any other type reaching
					// this default branch gives mType - 2 as well.
					result = NetKnow.getKnowFav(mIndex, mType - 2);
					if (result != null) {
						if ((Integer) result[0] == 0) {
							mArrCommentTemp = (ArrayList<Object>) result[3];
							Message msg = new Message();
							msg.arg1 = type;
							msg.what = 1;
							mHandler.sendMessage(msg);
						} else {
							sendError(result[2]);
						}
					} else {
						mHandler.sendEmptyMessage(2);
					}
					break;
				}
			} else {
				// Network state is checked once per load, before any request is made.
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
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
		// Holds whether the key was consumed, and defaults to true for the back case.
		boolean flag = true;
		// Back closes the screen only when the event's action is ACTION_UP; every other key event
		// goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void showData() {
		// The empty view always gets the same background, whichever list type is shown.
		mLinNone.setBackgroundResource(R.drawable.null_share);
		// Exactly one of the list and the empty view ends up visible, chosen by whether any rows
		// are loaded.
		if (mArrComment.size() > 0) {
			if (mLinNone.isShown()) {
				mLinNone.setVisibility(View.GONE);
			}
			if (!mLinComment.isShown()) {
				mLinComment.setVisibility(View.VISIBLE);
			}
		} else {
			if (mLinComment.isShown()) {
				mLinComment.setVisibility(View.GONE);
			}
			if (!mLinNone.isShown()) {
				mLinNone.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes mArrComment directly, and the cast depends on mType: question, answer
		// or knowledge items for 0 to 2, favourite items for 3 to 5.
		switch (mType) {
		case 0:
			InfoKnowQuestion info0 = (InfoKnowQuestion) mArrComment.get(position);
			Intent intent = new Intent();
			intent.setClass(_context, PiazzaKnowQuestionDetialActivity.class);
			// The "name" extra carries the question's getaCounts value, not a name.
			intent.putExtra("name", info0.getaCounts());
			intent.putExtra("id", info0.getQid());
			startActivity(intent);
			break;
		case 1:
			InfoKnowAnswer info = (InfoKnowAnswer) mArrComment.get(position);
			intent = new Intent();
			intent.setClass(_context, PiazzaKnowQuestionDetialActivity.class);
			intent.putExtra("id", info.getqId());
			startActivity(intent);
			break;
		case 2:
			InfoKnowKnowledge info1 = (InfoKnowKnowledge) mArrComment.get(position);
			intent = new Intent();
			intent.setClass(_context, PiazzaKnowKnowledgeDetialActivity.class);
			intent.putExtra("id", info1.getId());
			startActivity(intent);
			break;
		case 3:
			InfoKnowFav info_fav = (InfoKnowFav) mArrComment.get(position);
			intent = new Intent();
			intent.setClass(_context, PiazzaKnowQuestionDetialActivity.class);
			// Favourite questions open by linked id, while favourite answers below open the
			// question by relate id.
			intent.putExtra("id", info_fav.getLinkedId());
			startActivity(intent);
			break;
		case 4:
			InfoKnowFav info_fav2 = (InfoKnowFav) mArrComment.get(position);
			intent = new Intent();
			intent.setClass(_context, PiazzaKnowQuestionDetialActivity.class);
			intent.putExtra("id", info_fav2.getRelateId());
			startActivity(intent);
			break;
		case 5:
			InfoKnowFav info_fav3 = (InfoKnowFav) mArrComment.get(position);
			intent = new Intent();
			intent.setClass(_context, PiazzaKnowKnowledgeDetialActivity.class);
			// Favourite experience entries open the knowledge detail screen rather than the
			// question one.
			intent.putExtra("id", info_fav3.getLinkedId());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * The tabs only show for type 2, and each change of tab refreshes from page 1 with the new
	 * mTabChecked.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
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
		default:
			break;
		}
		loadData(1);
	}

	// Sends message 2 with the server's error text, which the handler shows.
	private void sendError(Object error) {
		// The error text is logged on the load thread before the handler shows it.
		UtilLog.log(TAG, error.toString());
		Message msg = new Message();
		msg.what = 2;
		// Message.getData creates the bundle when the message has none, so the key can be put
		// straight in.
		msg.getData().putString("error", error.toString());
		mHandler.sendMessage(msg);
	}
}
