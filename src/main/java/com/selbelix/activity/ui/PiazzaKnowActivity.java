/*
 * Shows one of three paged lists, questions, knowledge posts or user avatars, picked from a popup
 * under the title, and fetches each page on a background thread. The chosen list is kept in
 * mPageChecked. loadData marks the sort panel, shows a progress dialog and starts a LoadThread,
 * which calls NetKnow and posts the outcome to mHandler. On the UI thread, mHandler replaces or
 * extends the matching list and its adapter. Each list has a side panel for hot or newest sorting,
 * which slides in and out, tab groups that set a category, and a search box that opens a separate
 * search screen.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyPageFansGridAdapter;
import com.selbelix.activity.adapter.PiazzaKnowQuestionListAdapter;
import com.selbelix.activity.adapter.PiazzaKnowknowledgeListAdapter;
import com.selbelix.activity.adapter.PizzaSlidingLvAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.info.InfoKnowKnowledge;
import com.selbelix.info.InfoKnowQuestion;
import com.selbelix.info.InfoUserRelation;
import com.selbelix.info.MySlidingBean;
import com.selbelix.net.NetKnow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块：知广场->知
 * 
 * */
public class PiazzaKnowActivity extends BaseActivity implements
		BaseInterface, OnClickListener, OnItemClickListener,
		OnCheckedChangeListener {
	private final static String TAG = PiazzaKnowActivity.class.getSimpleName();
	/**
	 * Set to this activity in initVars, so the anonymous listeners and the background runnable all
	 * share one context.
	 */
	Context _context;
	/** 标 题 */
	private TextView mTxtTitle, mTxtTitleKnow;
	private Button mImgLeft, mBtnRight;
	/** 搜索框 */
	private EditText mEdtSearch;
	/**
	 * Side panels holding the hot/newest choice for each list; initSliding1 to initSliding3 place
	 * them with margins relative to width.
	 */
	LinearLayout mSlidingAllquestion, mSlidingAllKnowledge,
			mSlidingAllAvaster;
	ListView mSlidingLvQuestion, mSlidingLvKnowledge, mSlidingLvAvaster;
	TextView mSlidingTvQuestion, mSlidingTvKnowledge, mSlidingTvAvaster;
	/**
	 * mDataStyle feeds the title popup in the order question, knowledge, avatar, so a row position
	 * there doubles as the value for mPageChecked. The other three lists each hold two rows, hot
	 * at index 0 and newest at index 1.
	 */
	List<MySlidingBean> mSlidingDataQuestion, mDataStyle,
			mSlidingDataKnowledge, mSlidingDataAvaster;
	/** tab标签 */
	RadioGroup mRadioGroupKnowledge, mRadioGroupAvaster;
	/**
	 * 界面
	 */
	RelativeLayout mLayoutQuestion, mLayoutKnowledge, mLayoutAvaster;
	/**
	 * 问问
	 */
	ListView mLvQuestion;
	/**
	 * 大家知，达人集
	 */
	ListView mLvKnowledge;
	/**
	 * 头像达人
	 */
	GridView mGridAvaster;
	/**
	 * 问问数据源
	 */
	PiazzaKnowQuestionListAdapter mAdpQuestion;
	/**
	 * One sort-panel adapter per list, each refreshed after its rows' selected flags change in
	 * loadData or in the panel click listeners.
	 */
	PizzaSlidingLvAdapter mSlidingLvAdapterQuestion,
			mSlidingLvAdapterKnowledge, mSlidingLvAdapterAvaster;
	private PizzaSlidingLvAdapter mAdapterStyle;
	/**
	 * 大家知，达人集数据源
	 */
	PiazzaKnowknowledgeListAdapter mAdpKnowledge;
	/**
	 * 头像达人源
	 */
	MyPageFansGridAdapter mAdpQAvaster;

	/**
	 * Reused for every screen this activity launches; each click builds a new Intent into it
	 * before starting.
	 */
	Intent intent;
	/**
	 * Next page number to request for each list. A refresh resets it to 1, and mHandler adds one
	 * after each full page of 20.
	 */
	int mIndexQuestion, mIndexAvaster, mIndexKnowledge;
	/** 标记是否为加载更多，false没有更多数据 */
	boolean isLoadMoreAvaster, isLoadMoreQuestion, isLoadMoreKnowledge;
	/**
	 * The All lists are the rows the adapters show. Each Temp list is replaced by LoadThread with
	 * the latest page, then copied into its All list by mHandler.
	 */
	ArrayList<InfoKnowQuestion> mDataQuestionAll, mDataQuestionTemp;
	private ArrayList<InfoUserRelation> mDataAvasterAll, mDataAvasterTemp;
	ArrayList<InfoKnowKnowledge> mDataKnowledgeAll, mDataKnowledgeTemp;

	/** 排序：默认1最新，2热门；滑块动画次数 */
	int mIndexSlidingQuestion, mIndexSlidingKnowledge, mIndexSlidingAvaster,
			mFlagQuestion, mFlagAvaster, mFlagKnowledge;
	/** 默认0问问，知识1，达人2 */
	int mPageChecked, _type_class = 0;
	/** 默认0所有，其他:直播，知识，故事 */
	int mTabCheckedAvaster, mTabCheckedKnowledge;
	/**
	 * Screen width in pixels, set in initSliding1. initSliding2 and initSliding3 read it, so
	 * initSliding1 must run before them.
	 */
	int width;
	/**
	 * Popup list under the title, used to switch between the three lists; its rows come from
	 * mDataStyle.
	 */
	MyDialog lvDialog;
	/** 动画 */
	TranslateAnimation animationInQuestion, animationOutQuestion,
			animationInAvaster, animationOutAvaster, animationInKnowledge,
			animationOutKnowledge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initVars must run before initComponent, because the adapters created there wrap the list
		// objects made in initVars. initUI comes last because it uses views found in
		// initComponent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_know);
		initVars();
		initComponent();
		initUI();
	}

	@Override
	public void initVars() {
		_context = this;
		// Page numbers start at 1 and every list begins with more data expected, so the first
		// scroll to the bottom may ask for page 2.
		mIndexQuestion = mIndexAvaster = mIndexKnowledge = 1;
		isLoadMoreAvaster = isLoadMoreQuestion = isLoadMoreKnowledge = true;
		mDataQuestionAll = new ArrayList<InfoKnowQuestion>();
		mDataQuestionTemp = new ArrayList<InfoKnowQuestion>();
		mDataAvasterAll = new ArrayList<InfoUserRelation>();
		mDataAvasterTemp = new ArrayList<InfoUserRelation>();
		mDataKnowledgeAll = new ArrayList<InfoKnowKnowledge>();
		mDataKnowledgeTemp = new ArrayList<InfoKnowKnowledge>();
		// Each list starts sorted by newest (1). The first loadData therefore marks the newest row
		// in the sort panel, even though the panel rows were built with hot selected.
		mIndexSlidingQuestion = mIndexSlidingKnowledge = mIndexSlidingAvaster = 1;
		mPageChecked = 0;
		mTabCheckedAvaster = mTabCheckedKnowledge = 0;
	}

	/**
	 * Shows the layout for mPageChecked and sets the right button to ask or share. A load starts
	 * only when that list is still empty, so returning to a list already fetched keeps its rows
	 * and page number.
	 */
	public void initUI() {
		switch (mPageChecked) {
		case 0:
			mLayoutQuestion.setVisibility(View.VISIBLE);
			mLayoutKnowledge.setVisibility(View.GONE);
			mLayoutAvaster.setVisibility(View.GONE);
			mBtnRight.setText(R.string.piazza_know_question_ask);
			mBtnRight.setVisibility(View.VISIBLE);
			if (mDataQuestionAll.size() == 0) {
				loadData(1);
			}
			break;
		case 1:
			mLayoutQuestion.setVisibility(View.GONE);
			mLayoutKnowledge.setVisibility(View.VISIBLE);
			mLayoutAvaster.setVisibility(View.GONE);
			mBtnRight.setText(R.string.piazza_know_knowledge_shareexp);
			mBtnRight.setVisibility(View.VISIBLE);
			if (mDataKnowledgeAll.size() == 0) {
				loadData(1);
			}
			break;
		case 2:
			mLayoutQuestion.setVisibility(View.GONE);
			mLayoutKnowledge.setVisibility(View.GONE);
			mLayoutAvaster.setVisibility(View.VISIBLE);
			// The avatar list has nothing to upload, so its right button is hidden.
			mBtnRight.setVisibility(View.GONE);
			if (mDataAvasterAll.size() == 0) {
				loadData(1);
			}
			break;
		}
	}

	@Override
	public void initComponent() {
		// The view found at frame_title_txt_know is the one shown as the clickable title; the
		// other title view is hidden.
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt_know);
		mTxtTitleKnow = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitleKnow.setVisibility(View.GONE);
		mTxtTitle.setVisibility(View.VISIBLE);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(getString(R.string.pizzamain_know_question));
		mTxtTitle.setOnClickListener(this);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(R.string.piazza_know_question_ask);
		mBtnRight.setOnClickListener(this);
		mRadioGroupKnowledge = (RadioGroup) findViewById(R.id.my_radio_knowledge);
		mRadioGroupKnowledge.setOnCheckedChangeListener(this);
		mRadioGroupAvaster = (RadioGroup) findViewById(R.id.my_radio_avaster);
		mRadioGroupAvaster.setOnCheckedChangeListener(this);
		mLayoutQuestion = (RelativeLayout) findViewById(R.id.piazza_know_layout_main1);
		mLayoutKnowledge = (RelativeLayout) findViewById(R.id.piazza_know_layout_main2);
		mLayoutAvaster = (RelativeLayout) findViewById(R.id.piazza_know_layout_main3);
		mLvQuestion = (ListView) findViewById(R.id.piazza_know_lv_question);
		// Asks for the next page when scrolling stops with the last row visible and
		// isLoadMoreQuestion is still set. loadData(2) fetches for mPageChecked, so only the list
		// on screen is extended.
		mLvQuestion.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isLoadMoreQuestion
						&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					loadData(2);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		mLvQuestion.setOnItemClickListener(this);
		mAdpQuestion = new PiazzaKnowQuestionListAdapter(mDataQuestionAll,
				_context);
		mLvQuestion.setAdapter(mAdpQuestion);
		mLvKnowledge = (ListView) findViewById(R.id.piazza_know_lv_knowledge);
		mLvKnowledge.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isLoadMoreKnowledge
						&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					loadData(2);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		mLvKnowledge.setOnItemClickListener(this);
		mAdpKnowledge = new PiazzaKnowknowledgeListAdapter(mDataKnowledgeAll,
				_context);
		mLvKnowledge.setAdapter(mAdpKnowledge);
		mGridAvaster = (GridView) findViewById(R.id.piazza_know_grid_avaster);
		mAdpQAvaster = new MyPageFansGridAdapter(_context, mDataAvasterAll);
		mGridAvaster.setAdapter(mAdpQAvaster);
		mGridAvaster.setOnItemClickListener(this);
		// Same rule as the two lists above, for the avatar grid. mHandler clears isLoadMoreAvaster
		// once a page comes back with fewer than 20 entries.
		mGridAvaster.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isLoadMoreAvaster
						&& scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					loadData(2);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		lvDialog = new MyDialog(_context, R.style.Dialog_pop);
		lvDialog.setOnItemclick(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lvDialog.dismiss();
				// The popup rows follow the order question, knowledge, avatar, so row 1 selects
				// the knowledge list. initUI then shows that layout and loads it if it is still
				// empty.
				mPageChecked = position;
				mTxtTitle.setText(mDataStyle.get(position).getName());
				initUI();
			}

		});
		mDataStyle = new ArrayList<MySlidingBean>();
		mDataStyle.add(new MySlidingBean(false,
				getString(R.string.pizzamain_know_question)));
		mDataStyle.add(new MySlidingBean(false,
				getString(R.string.pizzamain_know_knowledge)));
		mDataStyle.add(new MySlidingBean(false,
				getString(R.string.pizzamain_know_avaster)));
		mAdapterStyle = new PizzaSlidingLvAdapter(mDataStyle, _context);
		lvDialog.setContentView(lvDialog.setLvLayout(_context, mAdapterStyle));
		// 搜索框
		mEdtSearch = (EditText) findViewById(R.id.my_page_fans_edt_search);
		mEdtSearch.setHint(R.string.search);
		mEdtSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the search key triggers a search. An empty or blank query returns
						// false, so the editor handles the key as usual and no screen opens.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							String content = mEdtSearch.getText().toString()
									.trim();
							if (content != null && !"".equals(content)) {
								Intent intent = new Intent(_context,
										PiazzaKnowSearchActivity.class);
								intent.putExtra("obj", content);
								// The search screen receives the list index as type, plus the
								// current tab category for the knowledge and avatar lists;
								// questions send no category.
								intent.putExtra("type", mPageChecked);
								if (mPageChecked == 1) {
									intent.putExtra("categoryId",
											mTabCheckedKnowledge);
								} else if (mPageChecked == 2) {
									intent.putExtra("categoryId",
											mTabCheckedAvaster);
								}
								startActivity(intent);
								return true;
							}
						}
						return false;
					}
				});
		// Order matters: initSliding1 sets width, which the other two use for their panel margins.
		initSliding1();
		initSliding2();
		initSliding3();
	}

	@Override
	public void loadData() {

	}

	/**
	 * type 1 reloads from the first page and replaces the list; type 2 appends the next page. With
	 * no logged-in user it only shows the registration dialog, and nothing is fetched.
	 */
	public void loadData(int type) {
		if (Constant.mLocalUser == null) {
			UtilDialog.showDlgReg(this);
		} else {
			if (mPageChecked == 0) {
				// Syncs the sort panel with the current sort before fetching: 1 (newest) marks row
				// 1 and the new bar image, 2 (hot) marks row 0 and the hot bar image. Any other
				// value, such as the 3 written by LoadThread, leaves the panel unchanged.
				switch (mIndexSlidingQuestion) {
				case 1:
					mSlidingTvQuestion.setBackgroundResource(R.drawable.sliding_bar_new);
					mSlidingDataQuestion.get(0).setSelected(false);
					mSlidingDataQuestion.get(1).setSelected(true);
					break;
				case 2:
					mSlidingTvQuestion.setBackgroundResource(R.drawable.sliding_bar_hot);
					mSlidingDataQuestion.get(0).setSelected(true);
					mSlidingDataQuestion.get(1).setSelected(false);
					break;
				}
				mSlidingLvAdapterQuestion.notifyDataSetChanged();
			} else if (mPageChecked == 1) {
				switch (mIndexSlidingKnowledge) {
				case 1:
					mSlidingTvKnowledge.setBackgroundResource(R.drawable.sliding_bar_new);
					mSlidingDataKnowledge.get(0).setSelected(false);
					mSlidingDataKnowledge.get(1).setSelected(true);
					break;
				case 2:
					mSlidingTvKnowledge.setBackgroundResource(R.drawable.sliding_bar_hot);
					mSlidingDataKnowledge.get(0).setSelected(true);
					mSlidingDataKnowledge.get(1).setSelected(false);
					break;
				}
				mSlidingLvAdapterKnowledge.notifyDataSetChanged();
			} else if (mPageChecked == 2) {
				switch (mIndexSlidingAvaster) {
				case 1:
					mSlidingTvAvaster.setBackgroundResource(R.drawable.sliding_bar_new);
					mSlidingDataAvaster.get(0).setSelected(false);
					mSlidingDataAvaster.get(1).setSelected(true);
					break;
				case 2:
					mSlidingTvAvaster.setBackgroundResource(R.drawable.sliding_bar_hot);
					mSlidingDataAvaster.get(0).setSelected(true);
					mSlidingDataAvaster.get(1).setSelected(false);
					break;
				}
				mSlidingLvAdapterAvaster.notifyDataSetChanged();
			}
			// The progress dialog stays up until mHandler receives any result, failures included.
			showProgress(getString(R.string.progressdialog_msg_loaddata));
			new Thread(new LoadThread(type)).start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_txt_know:
			if (lvDialog.isShowing()) {
				lvDialog.dismiss();
			} else {
				// Centres the 90dp-wide popup: on a 1080 px screen at density 3, 90dp is 270 px,
				// so x = (1080 - 270) / 2 = 405. The height is 3 rows × 40 = 120.
				int x = (UtilPhone.getScreenWidth(_context) - UtilPhone
						.getPxFromDip(_context, 90)) / 2;
				int y = UtilPhone.getPxFromDip(_context, 50);
				int height = mDataStyle.size() * 40;
				lvDialog.showDialog(x, y, true, _context, 90, height);
			}
			break;
		case R.id.frame_title_img_left:
			goBack();
			break;
		// The question list opens the uploader with name 0 and request 18; any other list uses
		// name 2 and request 19. The button is hidden on the avatar list, so in practice the
		// second branch serves the knowledge list.
		case R.id.frame_title_img_right:
			int titleType = 0;
			this.intent = new Intent();
			this.intent.setClass(_context, PiazzaKnowUploadActivity.class);
			if (mPageChecked == 0) {
				titleType = 0;
				this.intent.putExtra("name", titleType);
				startActivityForResult(this.intent, 18);
			} else {
				titleType = 2;
				this.intent.putExtra("name", titleType);
				startActivityForResult(this.intent, 19);
			}
			break;
		// All three sort-bar labels share one handler; checkSlidingVisible picks the panel from
		// mPageChecked.
		case R.id.sliding_tv_question:
			checkSlidingVisible();
			break;
		case R.id.sliding_tv_knowledge:
			checkSlidingVisible();
			break;
		case R.id.sliding_tv_avaster:
			checkSlidingVisible();
			break;
		}
	}

	/**
	 * The parity of each mFlag counter gives the panel state: even means it is resting mostly off
	 * screen and should slide in, odd means it is open and should slide out. The counter only
	 * changes in onAnimationEnd, so a tap during a running slide chooses from the old state.
	 */
	public void checkSlidingVisible() {
		switch (mPageChecked) {
		case 0:
			if (mFlagQuestion % 2 == 0) {
				mSlidingAllquestion.startAnimation(animationInQuestion);
			} else {
				mSlidingAllquestion.startAnimation(animationOutQuestion);
			}
			break;
		case 1:
			if (mFlagKnowledge % 2 == 0) {
				mSlidingAllKnowledge.startAnimation(animationInKnowledge);
			} else {
				mSlidingAllKnowledge.startAnimation(animationOutKnowledge);
			}
			break;
		case 2:
			if (mFlagAvaster % 2 == 0) {
				mSlidingAllAvaster.startAnimation(animationInAvaster);
			} else {
				mSlidingAllAvaster.startAnimation(animationOutAvaster);
			}
			break;
		}
	}

	private void goBack() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for 18 and 19 are used only when the child returned RESULT_OK with an isUpdate
		// extra set to true.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 18) {
				// 刷新问问列表
				if (data != null) {
					boolean isUpdate = data.getBooleanExtra("isUpdate", false);
					if (isUpdate) {
						// Resets the question sort to newest. loadData then fetches for whichever
						// list is showing. Detail screens opened from the knowledge list also use
						// request code 18, so this branch can run while the knowledge list is
						// shown.
						mIndexSlidingQuestion = 1;
						loadData(1);
					}
				}
			} else if (requestCode == 19) {
				// 刷新知识列表
				if (data != null) {
					boolean isUpdate = data.getBooleanExtra("isUpdate", false);
					if (isUpdate) {
						mIndexSlidingKnowledge = 1;
						// 将tab选中
						int temp = data.getIntExtra("type", 0);
						// type is one above mTabCheckedKnowledge. 1 checks tab1 (0), 2 checks tab3
						// (1), 3 checks tab2 (2). If this changes the checked tab,
						// onCheckedChanged calls loadData(1), so it is not called again here.
						int checkedBefore = mRadioGroupKnowledge.getCheckedRadioButtonId();
						switch (temp - 1) {
						case 0:
							mRadioGroupKnowledge
									.check(R.id.my_radio_tab1_knowledge);
							break;
						case 1:
							mRadioGroupKnowledge
									.check(R.id.my_radio_tab3_knowledge);
							break;
						case 2:
							mRadioGroupKnowledge
									.check(R.id.my_radio_tab2_knowledge);
							break;
						default:
							break;
						}
						if (mRadioGroupKnowledge.getCheckedRadioButtonId() == checkedBefore) {
							loadData(1);
						}
					}
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		// The list is chosen by the parent's view id. Position indexes the All list straight away,
		// because the adapters are built over those same lists.
		switch (parent.getId()) {
		case R.id.piazza_know_lv_question:
			InfoKnowQuestion info = mDataQuestionAll.get(position);
			int counts = info.getaCounts();
			int id = info.getQid();
			this.intent = new Intent();
			this.intent.setClass(_context,
					PiazzaKnowQuestionDetialActivity.class);
			// The detail screen gets the question's answer count as name and its id as id. Request
			// code 18 lets a change there refresh the list on return.
			this.intent.putExtra("name", counts);
			this.intent.putExtra("id", id);
			startActivityForResult(this.intent, 18);
			break;
		case R.id.piazza_know_lv_knowledge:
			InfoKnowKnowledge temp = mDataKnowledgeAll.get(position);
			int tid = temp.getId();
			this.intent = new Intent();
			this.intent.setClass(_context,
					PiazzaKnowKnowledgeDetialActivity.class);
			this.intent.putExtra("id", tid);
			startActivityForResult(this.intent, 18);
			break;
		case R.id.piazza_know_grid_avaster:
			// Avatar taps open the user page without waiting for a result, passing the user id and
			// name.
			this.intent = new Intent(_context, MyPageActivity3.class);
			InfoUserRelation bean = mDataAvasterAll.get(position);
			int uId = bean.getPara_id();
			this.intent.putExtra("id", uId);
			this.intent.putExtra("pageShareUserName", bean.getUserName());
			startActivity(this.intent);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group.getId() == R.id.my_radio_knowledge) {
			switch (checkedId) {
			case R.id.my_radio_tab1_knowledge:
				mTabCheckedKnowledge = 0;
				break;
			case R.id.my_radio_tab2_knowledge:
				mTabCheckedKnowledge = 2;
				break;
			case R.id.my_radio_tab3_knowledge:
				mTabCheckedKnowledge = 1;
				break;
			}
			mIndexSlidingKnowledge = 1;
		} else if (group.getId() == R.id.my_radio_avaster) {
			switch (checkedId) {
			case R.id.my_radio_tab1_avaster:
				mTabCheckedAvaster = 0;
				break;
			case R.id.my_radio_tab2_avaster:
				mTabCheckedAvaster = 2;
				break;
			case R.id.my_radio_tab3_avaster:
				mTabCheckedAvaster = 1;
				break;
			}
			mIndexSlidingAvaster = 1;
		}

		loadData(1);
	}

	/**
	 * Runs one request off the UI thread for the list in mPageChecked and reports back only
	 * through mHandler. Messages use what 1 for success (arg1 carries the load type), 2 for a
	 * failed request and 4 for no network.
	 */
	private class LoadThread implements Runnable {
		int type;

		public LoadThread(int type) {
			this.type = type;
		}

		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				Object[] arrays;
				Message msg;
				switch (mPageChecked) {
				case 0:
					// A refresh restarts at page 1; a load-more keeps the page number that
					// mHandler advanced.
					if (type == 1) {
						mIndexQuestion = 1;
					}
					// 最新时按3请求
					if (mIndexSlidingQuestion == 1) {
						// Newest is sent as 3 for questions, and the field keeps 3 afterwards, so
						// later question requests also send 3 until a sort choice or refresh sets
						// it again.
						mIndexSlidingQuestion = 3;
					}
					arrays = NetKnow.getKnowQuestionList(mIndexQuestion, null,
							_type_class, mIndexSlidingQuestion, 0, 0, 0);
					// The result array holds a status at index 0, where 0 means success, an error
					// text at index 2 and the list at index 3. A null array is reported as a
					// failure without logging.
					if (arrays != null && (Integer) arrays[0] == 0) {
						mDataQuestionTemp = (ArrayList<InfoKnowQuestion>) arrays[3];
						msg = new Message();
						msg.arg1 = type;
						msg.what = 1;
						mHandler.sendMessage(msg);
					} else {
						if (arrays != null) {
							UtilLog.log(TAG, arrays[2].toString());
						}
						mHandler.sendEmptyMessage(2);
					}
					break;
				case 1:
					if (type == 1) {
						mIndexKnowledge = 1;
					}
					// The category is the tab value plus one, so tab1 sends 1, tab3 sends 2 and
					// tab2 sends 3. This is the same numbering onActivityResult reads back from
					// the uploader's type extra.
					Object[] obj = NetKnow.getKnowKnowledgeList(
							mIndexKnowledge, null, mTabCheckedKnowledge + 1,
							mIndexSlidingKnowledge, _type_class, 0);
					if (obj != null && (Integer) obj[0] == 0) {
						mDataKnowledgeTemp = (ArrayList<InfoKnowKnowledge>) obj[3];
						msg = new Message();
						msg.arg1 = type;
						msg.what = 1;
						mHandler.sendMessage(msg);
					} else {
						if (obj != null) {
							UtilLog.log(TAG, obj[2].toString());
						}
						mHandler.sendEmptyMessage(2);
					}
					break;
				case 2:
					if (type == 1) {
						mIndexAvaster = 1;
					}
					Object[] returnobj = NetKnow.getKnowAvaster(mIndexAvaster,
							null, mTabCheckedAvaster + 1, mIndexSlidingAvaster);
					if (returnobj != null && (Integer) returnobj[0] == 0) {
						mDataAvasterTemp = (ArrayList<InfoUserRelation>) returnobj[3];
						msg = new Message();
						msg.arg1 = type;
						msg.what = 1;
						mHandler.sendMessage(msg);
					} else {
						if (returnobj != null) {
							UtilLog.log(TAG, returnobj[2].toString());
						}
						mHandler.sendEmptyMessage(2);
					}
					break;
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Runs on the UI thread. It closes _dialog before handling any outcome, then updates the list
	 * chosen by mPageChecked at handling time, which is not read again from the request.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			msg.getData();
			if (_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
			switch (msg.what) {
			case 1:
				switch (mPageChecked) {
				case 0:
					// 问问
					if (msg.arg1 == 1) {
						isLoadMoreQuestion = true;
						mDataQuestionAll.clear();
					}
					// A full page of 20 means more may follow, so the page number goes up, for
					// example from 1 to 2. A shorter page, such as 13 rows or none, ends load-more
					// for this list until the next refresh.
					if (mDataQuestionTemp.size() == 20) {
						// 默认每次加载20条
						mIndexQuestion++;
					} else {
						isLoadMoreQuestion = false;
					}
					mDataQuestionAll.addAll(mDataQuestionTemp);
					// After a refresh the adapter is set again so the list redraws from its new
					// contents; an appended page only needs notifyDataSetChanged.
					if (msg.arg1 == 1) {
						mLvQuestion.setAdapter(mAdpQuestion);
					} else {
						mAdpQuestion.notifyDataSetChanged();
					}
					break;
				case 1:
					// 知识
					if (msg.arg1 == 1) {
						isLoadMoreKnowledge = true;
						mDataKnowledgeAll.clear();
					}
					if (mDataKnowledgeTemp.size() == 20) {
						// 默认每次加载20条
						mIndexKnowledge++;
					} else {
						isLoadMoreKnowledge = false;
					}
					mDataKnowledgeAll.addAll(mDataKnowledgeTemp);
					if (msg.arg1 == 1) {
						mLvKnowledge.setAdapter(mAdpKnowledge);
					} else {
						mAdpKnowledge.notifyDataSetChanged();
					}
					break;
				case 2:
					// 达人秀
					if (msg.arg1 == 1) {
						isLoadMoreAvaster = true;
						mDataAvasterAll.clear();
					}
					if (mDataAvasterTemp.size() == 20) {
						// 默认每次加载20条
						mIndexAvaster++;
					} else {
						isLoadMoreAvaster = false;
					}
					mDataAvasterAll.addAll(mDataAvasterTemp);
					if (msg.arg1 == 1) {
						mGridAvaster.setAdapter(mAdpQAvaster);
					} else {
						mAdpQAvaster.notifyDataSetChanged();
					}
					break;
				}
				break;
			case 2:
				Toast.makeText(_context, R.string.attenmain_msg_load_fail,
						Toast.LENGTH_SHORT).show();
				break;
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
	 * Sort choice for the knowledge panel: row 0 (hot) sets 2, row 1 (newest) sets 1. The panel
	 * slides out only when the choice changed, but the list reloads from page 1 on every tap.
	 */
	OnItemClickListener onItemClickListener2 = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MySlidingBean bean = mSlidingDataKnowledge.get(position);
			if (!bean.isSelected()) {
				for (int i = 0; i < mSlidingDataKnowledge.size(); i++) {
					if (position == i) {
						mSlidingDataKnowledge.get(i).setSelected(true);
					} else {
						mSlidingDataKnowledge.get(i).setSelected(false);
					}
				}
				mSlidingLvAdapterKnowledge.notifyDataSetChanged();
				mSlidingAllKnowledge.startAnimation(animationOutKnowledge);
			}
			switch (position) {
			case 0:
				mIndexSlidingKnowledge = 2;
				break;
			case 1:
				mIndexSlidingKnowledge = 1;
				break;
			}
			loadData(1);
		}
	};

	/**
	 * Sort choice for the question panel. It follows the same mapping as the knowledge panel: row
	 * 0 gives 2, row 1 gives 1, and every tap reloads from page 1.
	 */
	OnItemClickListener onItemClickListener1 = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MySlidingBean bean = mSlidingDataQuestion.get(position);
			if (!bean.isSelected()) {
				for (int i = 0; i < mSlidingDataQuestion.size(); i++) {
					if (position == i) {
						mSlidingDataQuestion.get(i).setSelected(true);
					} else {
						mSlidingDataQuestion.get(i).setSelected(false);
					}
				}
				mSlidingLvAdapterQuestion.notifyDataSetChanged();
				mSlidingAllquestion.startAnimation(animationOutQuestion);
			}
			switch (position) {
			case 0:
				mIndexSlidingQuestion = 2;
				break;
			case 1:
				mIndexSlidingQuestion = 1;
				break;
			}
			loadData(1);
		}

	};

	/**
	 * Sort choice for the avatar panel. It uses the same mapping and reload rule as the other two
	 * panels.
	 */
	OnItemClickListener onItemClickListener3 = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MySlidingBean bean = mSlidingDataAvaster.get(position);
			if (!bean.isSelected()) {
				for (int i = 0; i < mSlidingDataAvaster.size(); i++) {
					if (position == i) {
						mSlidingDataAvaster.get(i).setSelected(true);
					} else {
						mSlidingDataAvaster.get(i).setSelected(false);
					}
				}
				mSlidingLvAdapterAvaster.notifyDataSetChanged();
				mSlidingAllAvaster.startAnimation(animationOutAvaster);
			}
			switch (position) {
			case 0:
				mIndexSlidingAvaster = 2;
				break;
			case 1:
				mIndexSlidingAvaster = 1;
				break;
			}
			loadData(1);
		}
	};

	/**
	 * Builds the knowledge sort panel and its two slide animations, then parks it with only 45dp
	 * showing at the right edge. It depends on width already being set by initSliding1.
	 */
	public void initSliding2() {
		mSlidingDataKnowledge = new ArrayList<MySlidingBean>();
		mSlidingAllKnowledge = (LinearLayout) findViewById(R.id.sliding_all_knowledge);
		mSlidingLvKnowledge = (ListView) findViewById(R.id.sliding_lv_knowledge);
		mSlidingTvKnowledge = (TextView) findViewById(R.id.sliding_tv_knowledge);
		mSlidingDataKnowledge.add(new MySlidingBean(true, "热门"));
		mSlidingDataKnowledge.add(new MySlidingBean(false, "最新"));
		mSlidingLvAdapterKnowledge = new PizzaSlidingLvAdapter(
				mSlidingDataKnowledge, _context);
		mSlidingLvKnowledge.setAdapter(mSlidingLvAdapterKnowledge);
		mSlidingTvKnowledge.setOnClickListener(this);

		int moveDistanse = UtilPhone.getPxFromDip(_context, 100);
		final int allDistanse = UtilPhone.getPxFromDip(_context, 145);
		final int leaveDistanse = UtilPhone.getPxFromDip(_context, 45);
		// Slides the panel 100dp left over 400 ms. At the end, clearAnimation drops the temporary
		// offset and a new left margin of width - 145dp keeps the panel where the slide ended. For
		// example, at density 2 on a 720 px screen the margin moves from 720 - 90 = 630 to 720 -
		// 290 = 430.
		animationInKnowledge = new TranslateAnimation(0, -moveDistanse, 0, 0);
		animationInKnowledge.setDuration(400);
		animationInKnowledge.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSlidingAllKnowledge.clearAnimation();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						mSlidingAllKnowledge.getLayoutParams());
				params.setMargins(width - allDistanse, leaveDistanse, 0, 0);
				mSlidingAllKnowledge.setLayoutParams(params);
				mFlagKnowledge++;
			}
		});
		// Slides the panel back 100dp to the right and restores the resting margin of width -
		// 45dp. Both end handlers increment mFlagKnowledge, which keeps the in/out parity used by
		// checkSlidingVisible.
		animationOutKnowledge = new TranslateAnimation(0, moveDistanse, 0, 0);
		animationOutKnowledge.setDuration(400);
		animationOutKnowledge.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSlidingAllKnowledge.clearAnimation();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						mSlidingAllKnowledge.getLayoutParams());
				params.setMargins(width - leaveDistanse, leaveDistanse, 0, 0);
				mSlidingAllKnowledge.setLayoutParams(params);
				mFlagKnowledge++;
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				mSlidingAllKnowledge.getLayoutParams());
		params.setMargins(width - leaveDistanse, leaveDistanse, 0, 0);
		mSlidingAllKnowledge.setLayoutParams(params);
		mSlidingLvKnowledge.setOnItemClickListener(onItemClickListener2);
	}

	/**
	 * Builds the question sort panel in the same way as initSliding2. It also reads the screen
	 * width into width, which the other two panels need, so it must run first.
	 */
	public void initSliding1() {
		mSlidingDataQuestion = new ArrayList<MySlidingBean>();
		width = UtilPhone.getScreenWidth(_context);
		mSlidingAllquestion = (LinearLayout) findViewById(R.id.sliding_all_question);
		mSlidingLvQuestion = (ListView) findViewById(R.id.sliding_lv_question);
		mSlidingTvQuestion = (TextView) findViewById(R.id.sliding_tv_question);
		mSlidingDataQuestion.add(new MySlidingBean(true, "热门"));
		mSlidingDataQuestion.add(new MySlidingBean(false, "最新"));
		mSlidingLvAdapterQuestion = new PizzaSlidingLvAdapter(
				mSlidingDataQuestion, _context);
		mSlidingLvQuestion.setAdapter(mSlidingLvAdapterQuestion);
		mSlidingTvQuestion.setOnClickListener(this);

		int moveDistanse = UtilPhone.getPxFromDip(_context, 100);
		final int allDistanse = UtilPhone.getPxFromDip(_context, 145);
		final int leaveDistanse = UtilPhone.getPxFromDip(_context, 45);
		// Slide-in by 100dp. The end handler turns the temporary translation into a real left
		// margin of width - 145dp and increments mFlagQuestion.
		animationInQuestion = new TranslateAnimation(0, -moveDistanse, 0, 0);
		animationInQuestion.setDuration(400);
		animationInQuestion.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSlidingAllquestion.clearAnimation();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						mSlidingAllquestion.getLayoutParams());
				params.setMargins(width - allDistanse, leaveDistanse, 0, 0);
				mSlidingAllquestion.setLayoutParams(params);
				mFlagQuestion++;
			}
		});
		animationOutQuestion = new TranslateAnimation(0, moveDistanse, 0, 0);
		animationOutQuestion.setDuration(400);
		animationOutQuestion.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSlidingAllquestion.clearAnimation();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						mSlidingAllquestion.getLayoutParams());
				params.setMargins(width - leaveDistanse, leaveDistanse, 0, 0);
				mSlidingAllquestion.setLayoutParams(params);
				mFlagQuestion++;
			}
		});

		// The starting margin of width - 45dp leaves a 45dp strip of the panel visible as the
		// tappable sort bar.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				mSlidingAllquestion.getLayoutParams());
		params.setMargins(width - leaveDistanse, leaveDistanse, 0, 0);
		mSlidingAllquestion.setLayoutParams(params);
		mSlidingLvQuestion.setOnItemClickListener(onItemClickListener1);
	}

	/**
	 * Builds the avatar sort panel; its animations, margins and flag handling match the question
	 * and knowledge panels.
	 */
	public void initSliding3() {
		mSlidingDataAvaster = new ArrayList<MySlidingBean>();
		mSlidingAllAvaster = (LinearLayout) findViewById(R.id.sliding_all_avaster);
		mSlidingLvAvaster = (ListView) findViewById(R.id.sliding_lv_avaster);
		mSlidingTvAvaster = (TextView) findViewById(R.id.sliding_tv_avaster);
		mSlidingDataAvaster.add(new MySlidingBean(true, "热门"));
		mSlidingDataAvaster.add(new MySlidingBean(false, "最新"));
		mSlidingLvAdapterAvaster = new PizzaSlidingLvAdapter(
				mSlidingDataAvaster, _context);
		mSlidingLvAvaster.setAdapter(mSlidingLvAdapterAvaster);
		mSlidingTvAvaster.setOnClickListener(this);

		int moveDistanse = UtilPhone.getPxFromDip(_context, 100);
		final int allDistanse = UtilPhone.getPxFromDip(_context, 145);
		final int leaveDistanse = UtilPhone.getPxFromDip(_context, 45);
		animationInAvaster = new TranslateAnimation(0, -moveDistanse, 0, 0);
		animationInAvaster.setDuration(400);
		animationInAvaster.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSlidingAllAvaster.clearAnimation();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						mSlidingAllAvaster.getLayoutParams());
				params.setMargins(width - allDistanse, leaveDistanse, 0, 0);
				mSlidingAllAvaster.setLayoutParams(params);
				mFlagAvaster++;
			}
		});
		animationOutAvaster = new TranslateAnimation(0, moveDistanse, 0, 0);
		animationOutAvaster.setDuration(400);
		animationOutAvaster.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSlidingAllAvaster.clearAnimation();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						mSlidingAllAvaster.getLayoutParams());
				params.setMargins(width - leaveDistanse, leaveDistanse, 0, 0);
				mSlidingAllAvaster.setLayoutParams(params);
				mFlagAvaster++;
			}
		});
		// Parks the avatar panel at its resting margin, so it starts closed with mFlagAvaster at 0
		// (even); the first tap on its bar slides it in.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				mSlidingAllAvaster.getLayoutParams());
		params.setMargins(width - leaveDistanse, leaveDistanse, 0, 0);
		mSlidingAllAvaster.setLayoutParams(params);
		mSlidingLvAvaster.setOnItemClickListener(onItemClickListener3);
	}
}
