/*
 * Shows a paged, sortable list of knowledge posts filtered by one of three category tabs.
 * Title-bar dialogs switch the page and category, a sliding panel picks the sort order, and taps
 * open a detail screen or an upload screen. onCreate must run initVars, initComponent and initUI
 * in that order, because the adapters wrap lists built in initVars and initUI may start a load
 * that reads the sort panel built at the end of initComponent. Every load goes through
 * loadData(type), which syncs the sort panel, shows progress and starts a LoadThread. That thread
 * fetches in the background and posts to mHandler, which merges the page into mDataKnowledgeAll on
 * the UI thread. Category, sort and page live in fields (mTabCheckedKnowledge,
 * mIndexSlidingKnowledge, mIndexKnowledge) that the UI callbacks and the loader thread share.
 */
package com.selbelix.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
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
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for clicks, list and grid item taps and radio-group changes; each
 * handler switches on the view or group id to tell the sources apart.
 */
public class PiazzaKnowActivity2 extends BaseActivity implements BaseInterface, View.OnClickListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Log tag used when a failed response carries a message in obj[2].
	 */
	private final static String TAG = PiazzaKnowActivity2.class
			.getSimpleName();

	private TextView mTxtTitle;
	private TextView mTxtTitleKnow;
	private Button mImgLeft;
	private TextView mTabToning;
	private TextView mTabMakeup;
	private TextView mTabwear;
	/**
	 * Right title button; its label changes in initUI, but a click on it always opens the upload
	 * screen.
	 */
	private Button mBtnRight;
	private EditText mEdtSearch;
	ListView mLvQuestion;
	PiazzaKnowQuestionListAdapter mAdpQuestion;
	ListView mLvKnowledge;
	PiazzaKnowknowledgeListAdapter mAdpKnowledge;
	/**
	 * Next page number to request for the knowledge list; a type 1 load resets it to 1, and it
	 * advances only after a full page of 20 arrives.
	 */
	int mIndexQuestion;
	int mIndexKnowledge;
	int mIndexAvaster;
	boolean isLoadMoreQuestion;
	/**
	 * True while another page may exist; the scroll listeners check it before asking for more, and
	 * mHandler clears it when a page comes back short.
	 */
	boolean isLoadMoreKnowledge;
	ArrayList<InfoKnowQuestion> mDataQuestionAll;
	ArrayList<InfoKnowQuestion> mDataQuestionTemp;
	/**
	 * The _All list holds everything the adapter shows; LoadThread replaces the _Temp list with
	 * the latest page before mHandler appends it.
	 */
	ArrayList<InfoKnowKnowledge> mDataKnowledgeAll;
	ArrayList<InfoKnowKnowledge> mDataKnowledgeTemp;
	/**
	 * Created on the UI thread together with the activity, so handleMessage runs there and may
	 * touch views; LoadThread reports back only through this handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();

			// progress
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// arg1 carries the load type; 1 means a fresh first page, so the old items are
				// dropped and paging is switched back on before the new page is merged.
				if (msg.arg1 == 1) {
					isLoadMoreKnowledge = true;
					mDataKnowledgeAll.clear();
				}

				// A full page of 20 means more may follow, so the next request asks for the
				// following page; for example, pages of 20, 20 and then 7 leave 47 items, with
				// mIndexKnowledge at 3 and paging off.
				if (mDataKnowledgeTemp.size() == 20) {
					mIndexKnowledge++;
				} else {
					isLoadMoreKnowledge = false;
				}
				mDataKnowledgeAll.addAll(mDataKnowledgeTemp);
				
				
				// Rebinding the adapter after a fresh load returns the list to the top; an
				// appended page only needs a refresh, which keeps the scroll position.
				if(msg.arg1==1){
	                mLvKnowledge.setAdapter(mAdpKnowledge);
	            } else{
	                mAdpKnowledge.notifyDataSetChanged();
	            }

				break;

			// LoadThread sends this when the response is null or its status in obj[0] is not 0.
			case 2:
				// 加载失败
				Toast.makeText(_context, R.string.attenmain_msg_load_fail,
						Toast.LENGTH_SHORT).show();
				break;

			// Sent when UtilNet reports no network; no request is made in that case.
			case 4:
				// 网络不可用
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	/**
	 * Screen width in pixels; the sort panels use it to compute their left margin at rest and
	 * after each slide.
	 */
	int width;
	LinearLayout mSlidingAllKnowledge;
	LinearLayout mSlidingAllquestion;
	ListView mSlidingLvQuestion;
	ListView mSlidingLvKnowledge;
	List<MySlidingBean> mSlidingDataQuestion;
	List<MySlidingBean> mSlidingDataKnowledge;
	PizzaSlidingLvAdapter mSlidingLvAdapterQuestion;
	PizzaSlidingLvAdapter mSlidingLvAdapterKnowledge;
	TextView mSlidingTvQuestion;
	TextView mSlidingTvKnowledge;
	int mIndexSlidingQuestion;
	/**
	 * Sort code sent to the server: 1 pairs with the sliding_bar_new background and the second
	 * panel entry, 2 with sliding_bar_hot and the first entry.
	 */
	int mIndexSlidingKnowledge;
	TranslateAnimation animationInQuestion;
	TranslateAnimation animationOutQuestion;
	TranslateAnimation animationInKnowledge;
	TranslateAnimation animationOutKnowledge;
	/**
	 * Count of finished slide animations per panel; an even count means the panel is tucked away
	 * and the next toggle slides it in, an odd count means it is open.
	 */
	int mFlagQuestion;
	int mFlagKnowledge;
	int mPageChecked; // 3个大类：0 问答、1专门、2达人
	Intent intent;
	RadioGroup mRadioGroupKnowledge;
	/**
	 * Passed unchanged as a filter to the knowledge request; nothing here changes it from 0.
	 */
	int _type_class = 0;

	/**
	 * This activity, used as the Context everywhere, including from the loader thread.
	 */
	BaseActivity _context;
	/**
	 * lvDialog is the title dropdown that chooses among the three pages in mDataStyle;
	 * lvDialog_know and lvDialog_exp each offer three categories and jump to a page with that
	 * category.
	 */
	MyDialog lvDialog;
	MyDialog lvDialog_know;
	MyDialog lvDialog_exp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_know2);
		initVars();
		initComponent();
		initUI();
	}

	/**
	 * Page and sort indexes start at 1, the first page number and the new-first sort; mPageChecked
	 * starts at 1, so initUI opens on the knowledge page.
	 */
	@Override
	public void initVars() {
		_context = this;
		mIndexQuestion = 1;
		mIndexAvaster = 1;
		mIndexKnowledge = 1;
		isLoadMoreAvaster = true;
		isLoadMoreQuestion = true;
		isLoadMoreKnowledge = true;
		mDataQuestionAll = new ArrayList<InfoKnowQuestion>();
		mDataQuestionTemp = new ArrayList<InfoKnowQuestion>();
		mDataAvasterAll = new ArrayList<InfoUserRelation>();
		mDataAvasterTemp = new ArrayList<InfoUserRelation>();
		mDataKnowledgeAll = new ArrayList<InfoKnowKnowledge>();
		mDataKnowledgeTemp = new ArrayList<InfoKnowKnowledge>();
		mIndexSlidingQuestion = 1;
		mIndexSlidingKnowledge = 1;
		mIndexSlidingAvaster = 1;
		mPageChecked = 1;
		mTabCheckedAvaster = 0;
		mTabCheckedKnowledge = 0;
	}

	/**
	 * Each of the three page values gives the same result: the first tab is highlighted, the
	 * knowledge layout is shown, the right button shows the share label, and a load starts only if
	 * nothing is loaded yet. Values other than 0 to 2 leave the screen unchanged.
	 */
	public void initUI() {
		switch (mPageChecked) {
		case 0:
			mTabwear.setTextColor(getResources().getColor(R.color.text_fenhong));
			mTabMakeup.setTextColor(getResources().getColor(R.color.text_black));
			mTabToning.setTextColor(getResources().getColor(R.color.text_black));
			mLayoutKnowledge.setVisibility(View.VISIBLE);

			mBtnRight.setText(R.string.piazza_know_knowledge_shareexp);
			mBtnRight.setVisibility(View.VISIBLE);
			// The empty check keeps an existing list when the user returns to a page; if the list
			// is empty, the next call loads page 1 again.
			if (mDataKnowledgeAll.size() == 0) {
				loadData(1);
			}

			break;
		case 1:
			mTabwear.setTextColor(getResources().getColor(R.color.text_fenhong));
			mTabMakeup.setTextColor(getResources().getColor(R.color.text_black));
			mTabToning.setTextColor(getResources().getColor(R.color.text_black));
			
			mLayoutKnowledge.setVisibility(View.VISIBLE);
			

			mBtnRight.setText(R.string.piazza_know_knowledge_shareexp);
			mBtnRight.setVisibility(View.VISIBLE);

			if (mDataKnowledgeAll.size() == 0) {
				loadData(1);
			}
			break;
		case 2:
			mTabwear.setTextColor(getResources().getColor(R.color.text_fenhong));
			mTabMakeup.setTextColor(getResources().getColor(R.color.text_black));
			mTabToning.setTextColor(getResources().getColor(R.color.text_black));
			
			mLayoutKnowledge.setVisibility(View.VISIBLE);

			mBtnRight.setText(R.string.piazza_know_knowledge_shareexp);
			mBtnRight.setVisibility(View.VISIBLE);
			if (mDataKnowledgeAll.size() == 0) {
				loadData(1);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Looks up views and attaches listeners. Only layout piazza_know_layout_main2 stays visible.
	 * It ends by building the knowledge sort panel through initSliding2, whose fields loadData
	 * reads on every load.
	 */
	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt_know);
		mTxtTitleKnow = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitleKnow.setVisibility(View.GONE);
		mTxtTitle.setVisibility(View.VISIBLE);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

		mTxtTitle.setText(getString(R.string.pizzamain_know_question));
		
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);

		mBtnRight.setVisibility(View.VISIBLE);
		// This label lasts only briefly: initUI, which runs right after in onCreate, replaces it
		// with the share text.
		mBtnRight.setText(R.string.piazza_know_question_ask);
		mBtnRight.setOnClickListener(this);

		// tab
		mTabToning = (TextView) findViewById(R.id.tab_toning);
		mTabMakeup = (TextView) findViewById(R.id.tab_makeup);
		mTabwear = (TextView) findViewById(R.id.tab_wear);
		mTabToning.setOnClickListener(this);
		mTabMakeup.setOnClickListener(this);
		mTabwear.setOnClickListener(this);

		mDataStyle = new ArrayList<MySlidingBean>();
		mDataStyle_exp=new ArrayList<MySlidingBean>();
		// Both category lists hold three entries in the same order; styleItemClicktabExp and
		// styleItemClicktabKnow map positions 0, 1 and 2 to category indexes 0, 2 and 1.
		mDataStyle_exp.add(new MySlidingBean(false, getResources().getString(R.string.piazza_know_radio_dapei)));
		mDataStyle_exp.add(new MySlidingBean(false, getResources().getString(R.string.piazza_know_radio_suxing)));
		mDataStyle_exp.add(new MySlidingBean(false, getResources().getString(R.string.piazza_know_radio_meifa)));
		
		mDataStyle_know=new ArrayList<MySlidingBean>();
		mDataStyle_know.add(new MySlidingBean(false, getResources().getString(R.string.piazza_know_radio_dapei)));
		mDataStyle_know.add(new MySlidingBean(false, getResources().getString(R.string.piazza_know_radio_suxing)));
		mDataStyle_know.add(new MySlidingBean(false, getResources().getString(R.string.piazza_know_radio_meifa)));
		
		// Each category dialog has its own adapter over its own list, so selection marks set in
		// one dialog are kept apart from the other.
		lvDialog_exp=new MyDialog(_context, R.style.Dialog_pop);
		lvDialog_exp.setOnItemclick(styleItemClicktabExp);
		mAdapterStyle_exp = new PizzaSlidingLvAdapter(mDataStyle_exp, _context);
		lvDialog_exp.setContentView(lvDialog_exp.setLvLayout(_context,
				mAdapterStyle_exp));
		
		lvDialog_know=new MyDialog(_context, R.style.Dialog_pop);
		lvDialog_know.setOnItemclick(styleItemClicktabKnow);
		mAdapterStyle_know = new PizzaSlidingLvAdapter(mDataStyle_know, _context);
		lvDialog_know.setContentView(lvDialog_know.setLvLayout(_context,
				mAdapterStyle_know));

		mRadioGroupKnowledge = (RadioGroup) findViewById(R.id.my_radio_knowledge);
		mRadioGroupKnowledge.setOnCheckedChangeListener(this);
		mRadioGroupAvaster = (RadioGroup) findViewById(R.id.my_radio_avaster);
		mRadioGroupAvaster.setOnCheckedChangeListener(this);
		
		mLayoutKnowledge = (RelativeLayout) findViewById(R.id.piazza_know_layout_main2);

		findViewById(R.id.piazza_know_layout_main1).setVisibility(View.GONE);
		findViewById(R.id.piazza_know_layout_main3).setVisibility(View.GONE);
		
		// 问题
		mLvQuestion = (ListView) findViewById(R.id.piazza_know_lv_question);
		mLvQuestion.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scroll state 0 is AbsListView.SCROLL_STATE_IDLE, so more is requested once
				// scrolling stops with the last row in view. Each of the three scroll listeners
				// here calls loadData(2), which appends the next knowledge page.
				if (isLoadMoreQuestion && scrollState == 0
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

		// 专门
		mLvKnowledge = (ListView) findViewById(R.id.piazza_know_lv_knowledge);
		mLvKnowledge.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isLoadMoreKnowledge && scrollState == 0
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

		
		// 达人

		mGridAvaster = (GridView) findViewById(R.id.piazza_know_grid_avaster);
		// Grid over mDataAvasterAll; its taps go to onItemClick, which looks up the position in
		// mDataKnowledgeAll.
		mAdpQAvaster = new MyPageFansGridAdapter(_context, mDataAvasterAll);
		mGridAvaster.setAdapter(mAdpQAvaster);
		mGridAvaster.setOnItemClickListener(this);
		mGridAvaster.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isLoadMoreAvaster && scrollState == 0
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					loadData(2);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// dialog
		lvDialog = new MyDialog(_context, R.style.Dialog_pop);
		// The chosen position becomes mPageChecked directly, so the order of mDataStyle must match
		// the cases in initUI and checkSlidingVisible.
		lvDialog.setOnItemclick(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				lvDialog.dismiss();
				mPageChecked = position;
				mTxtTitle.setText(mDataStyle.get(position).getName());
			initUI();

			}
		});
		// mDataStyle is rebuilt here, so the dropdown adapter wraps this three-entry list.
		mDataStyle = new ArrayList<MySlidingBean>();
		mDataStyle.add(new MySlidingBean(false, getString(R.string.pizzamain_know_question)));
		mDataStyle.add(new MySlidingBean(false, getString(R.string.pizzamain_know_knowledge)));
		mDataStyle.add(new MySlidingBean(false, getString(R.string.pizzamain_know_avaster)));
		mAdapterStyle = new PizzaSlidingLvAdapter(mDataStyle, _context);
		lvDialog.setContentView(lvDialog.setLvLayout(_context, mAdapterStyle));

		// 排序
		initSliding2();
	}

	RadioGroup mRadioGroupAvaster;
	RelativeLayout mLayoutKnowledge;
	int mTabCheckedAvaster;
	int mTabCheckedKnowledge;
	
	@Override
	public void loadData() {
	}

	/**
	 * Before each load, the sort panel is brought in line with mIndexSlidingKnowledge; other
	 * values leave its marks as they are. Type 1 fetches page 1 and replaces the list, and type 2
	 * fetches page mIndexKnowledge and appends it.
	 */
	public void loadData(int type) {
		switch (mIndexSlidingKnowledge) {
		case 1:
			mSlidingTvKnowledge
					.setBackgroundResource(R.drawable.sliding_bar_new);
			mSlidingDataKnowledge.get(0).setSelected(false);
			mSlidingDataKnowledge.get(1).setSelected(true);
			break;
		case 2:
			mSlidingTvKnowledge
					.setBackgroundResource(R.drawable.sliding_bar_hot);
			mSlidingDataKnowledge.get(0).setSelected(true);
			mSlidingDataKnowledge.get(1).setSelected(false);
			break;
		default:
			break;
		}
		// The adapter needs a refresh because the selection flags were changed in place.
		mSlidingLvAdapterKnowledge.notifyDataSetChanged();

		showProgress(getString(R.string.progressdialog_msg_loaddata));
		// The request runs off the UI thread; results come back only through mHandler.
		new Thread(new LoadThread(type)).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Works as a toggle: a second tap closes the open dropdown.
		case R.id.frame_title_txt_know:
			if (lvDialog.isShowing()) {
				lvDialog.dismiss();
			} else {
				// Centres a 90dp-wide dropdown horizontally. On a 1080px screen at 3x density,
				// 90dp is 270px, so x is (1080 - 270) / 2 = 405. The height grows by 40 per entry,
				// so three entries give 120.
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

		case R.id.frame_title_img_right:
			// Continues only when UtilWMYC.noLoginClick returns false. The upload screen starts
			// with request code 19, which onActivityResult handles.
			if (!UtilWMYC.noLoginClick(_context)) {
				intent = new Intent();
				intent.setClass(_context, PiazzaKnowUploadActivity.class);
				intent.putExtra("name", 2);
				startActivityForResult(intent, 19);
			}
			break;
		// Both sort labels toggle the panel that belongs to the page chosen by mPageChecked.
		case R.id.sliding_tv_knowledge:
			checkSlidingVisible();
			break;
		case R.id.sliding_tv_avaster:
			checkSlidingVisible();
			break;
		// Each tab stores its category index, highlights its own label, resets the sort to 1 and
		// reloads page 1. The server receives the index plus one, so wear sends 1, toning 2 and
		// makeup 3.
		case R.id.tab_wear:
			mTabCheckedKnowledge=0;
			mTabwear.setTextColor(getResources().getColor(R.color.text_fenhong));
			mTabMakeup.setTextColor(getResources().getColor(R.color.text_black));
			mTabToning.setTextColor(getResources().getColor(R.color.text_black));
			mIndexSlidingKnowledge = 1;

			loadData(1);
			break;
		case R.id.tab_makeup:
			mTabCheckedKnowledge=2;
			mTabwear.setTextColor(getResources().getColor(R.color.text_black));
			mTabMakeup.setTextColor(getResources().getColor(R.color.text_fenhong));
			mTabToning.setTextColor(getResources().getColor(R.color.text_black));
			mIndexSlidingKnowledge = 1;
			
			loadData(1);
			
			break;
		case R.id.tab_toning:
			mTabwear.setTextColor(getResources().getColor(R.color.text_black));
			mTabMakeup.setTextColor(getResources().getColor(R.color.text_black));
			mTabToning.setTextColor(getResources().getColor(R.color.text_fenhong));
			mTabCheckedKnowledge=1;
			mIndexSlidingKnowledge = 1;
			loadData(1);
			break;

		default:
			break;
		}

	}

	/**
	 * Picks the slide direction from the parity of the page's counter. The counter rises only when
	 * an animation ends, so a tap during a running slide repeats the same direction.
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

		default:
			break;
		}
	}

	private void goBack() {
		finish();
	}

	/**
	 * Logs an analytics event through MobclickAgent every time the screen comes back to the front,
	 * not only on the first start.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "square_click_zhidao");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result is acted on only when it is RESULT_OK and the returned Intent sets isUpdate;
		// code 18 comes from the detail screen and 19 from the upload screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 18:
				if (data != null && data.getBooleanExtra("isUpdate", false)) {
					// Reloads page 1 of the knowledge list; only the question sort index is reset
					// here, and the knowledge sort stays as it was.
					mIndexSlidingQuestion = 1;
					loadData(1);
				}
				break;

			case 19:
				if (data != null && data.getBooleanExtra("isUpdate", false)) {
					mIndexSlidingKnowledge = 1;
					// The returned type counts from 1. Type 1 checks tab1 (category 0), 2 checks
					// tab3 (category 1) and 3 checks tab2 (category 2), so after onCheckedChanged
					// mTabCheckedKnowledge equals type minus one. Any other value keeps the
					// current tab.
					int temp = data.getIntExtra("type", 0);
					// Kept for the comparison below. RadioGroup does not call the listener when
					// the id is already checked, so exactly one reload happens whether or not the
					// tab moved.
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
					// A changed tab already reloads through onCheckedChanged.
					if (mRadioGroupKnowledge.getCheckedRadioButtonId() == checkedBefore) {
						loadData(1);
					}
				}
				break;
			}
		}
	}

	/**
	 * Fetches one knowledge page in the background. It must write mDataKnowledgeTemp before
	 * sending the message, because mHandler reads that field on the UI thread.
	 */
	@SuppressWarnings("unused")
	private class LoadThread implements Runnable {

		int type;

		public LoadThread(int type) {
			this.type = type;
		}

		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				 // A fresh load always restarts from page 1.
				 if (type == 1) {
				 mIndexKnowledge = 1;
				 }

				// The arguments are page, null, category (tab index plus one), sort code,
				// _type_class and 0. The result holds a status in obj[0], where 0 means success, a
				// message in obj[2] and the page list in obj[3].
				Object[] obj = NetKnow.getKnowKnowledgeList(mIndexKnowledge,
						null, mTabCheckedKnowledge + 1,
						mIndexSlidingKnowledge, _type_class, 0);

				if (obj != null && ((Integer) obj[0]) == 0) {
					mDataKnowledgeTemp = (ArrayList<InfoKnowKnowledge>) obj[3];
					Message msg = new Message();
					// arg1 tells mHandler whether to replace (1) or append (2).
					msg.arg1 = type;
					msg.what = 1;
					mHandler.sendMessage(msg);
				} else {
					if (obj != null) {
						UtilLog.log(TAG, obj[2].toString());
					}
					// A null result and a non-zero status both end in the same failure toast; only
					// the non-zero status is logged.
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/**
	 * Opens the detail screen for the item at the tapped position in mDataKnowledgeAll, whichever
	 * list or grid sent the tap. It uses request code 18 so that a changed item triggers a reload
	 * on return, and it acts only when noLoginClick returns false.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		if (!UtilWMYC.noLoginClick(_context)) {

			InfoKnowKnowledge temp = mDataKnowledgeAll.get(position);

			int tid = temp.getId();

			intent = new Intent();
			intent.setClass(_context, PiazzaKnowKnowledgeDetialActivity.class);
			intent.putExtra("id", tid);
			startActivityForResult(intent, 18);
		}
	}

	/**
	 * Maps radio ids to category indexes with tab2 and tab3 swapped (tab2 gives 2, tab3 gives 1),
	 * which undoes the mapping in onActivityResult, and resets that group's sort to 1. A change in
	 * any group ends in a fresh knowledge load.
	 */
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

			default:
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

			default:
				break;
			}
			mIndexSlidingAvaster = 1;
		}
		loadData(1);
	}

	/**
	 * Builds the knowledge sort panel with two entries, the first preselected. The panel rests
	 * with only 45dp showing at the right edge, 45dp from the top, and slides 100dp left to open
	 * and back to close.
	 */
	public void initSliding2() {
		mSlidingDataKnowledge = new ArrayList<MySlidingBean>();
		width = UtilPhone.getScreenWidth(_context);
		mSlidingAllKnowledge = (LinearLayout) findViewById(R.id.sliding_all_knowledge);
		mSlidingLvKnowledge = (ListView) findViewById(R.id.sliding_lv_knowledge);
		mSlidingTvKnowledge = (TextView) findViewById(R.id.sliding_tv_knowledge);

		mSlidingDataKnowledge.add(new MySlidingBean(true,"热门"));
		mSlidingDataKnowledge.add(new MySlidingBean(false, "最新"));
		mSlidingLvAdapterKnowledge = new PizzaSlidingLvAdapter(
				mSlidingDataKnowledge, _context);
		mSlidingLvKnowledge.setAdapter(mSlidingLvAdapterKnowledge);

		mSlidingTvKnowledge.setOnClickListener(this);

		// 145dp minus 45dp equals the 100dp slide, so the margin set at each animation end lands
		// where the slide stopped. At 3x density on a 1080px screen, the left margin is 945px when
		// closed and 645px when open.
		int moveDistanse = UtilPhone.getPxFromDip(_context, 100);
		final int allDistanse = UtilPhone.getPxFromDip(_context, 145);
		final int leaveDistanse = UtilPhone.getPxFromDip(_context, 45);
		animationInKnowledge = new TranslateAnimation(0f, -moveDistanse, 0f, 0f);
		animationInKnowledge.setDuration(400);
		animationInKnowledge.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A TranslateAnimation moves only the drawing, so the view would jump back when it
				// ends. Clearing it and moving the margin keeps the panel where it stopped, and
				// the counter then flips parity for the next toggle.
				mSlidingAllKnowledge.clearAnimation();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSlidingAllKnowledge.getLayoutParams());
				params.setMargins(width - allDistanse, leaveDistanse, 0, 0);
				mSlidingAllKnowledge.setLayoutParams(params);
				mFlagKnowledge++;
			}
		});

		animationOutKnowledge = new TranslateAnimation(0f, moveDistanse, 0f, 0f);
		animationOutKnowledge.setDuration(400);
		animationOutKnowledge.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Moves the margin back to width minus 45dp and makes the counter even again.
				mSlidingAllKnowledge.clearAnimation();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSlidingAllKnowledge.getLayoutParams());
				params.setMargins(width - leaveDistanse, leaveDistanse, 0, 0);
				mSlidingAllKnowledge.setLayoutParams(params);
				
				mFlagKnowledge++;
			}
		});
		// Start in the closed position, so the first toggle (counter 0, even) slides the panel in.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSlidingAllKnowledge.getLayoutParams());
		params.setMargins(width-leaveDistanse, leaveDistanse, 0, 0);
		mSlidingAllKnowledge.setLayoutParams(params);

		mSlidingLvKnowledge.setOnItemClickListener(onItemClickListener2);
	}

	/**
	 * Tapping a new entry marks only that entry and closes the panel; tapping the entry already
	 * selected leaves the panel open. Either way, the first entry sets sort 2 and the second sets
	 * sort 1, then page 1 is reloaded.
	 */
	AdapterView.OnItemClickListener onItemClickListener2 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			MySlidingBean bean=mSlidingDataKnowledge.get(position);
			if(!bean.isSelected()){
				for(int i=0;i<mSlidingDataKnowledge.size();i++){
					if(position==i){
						mSlidingDataKnowledge.get(i).setSelected(true);
					}else{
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
	 * Same pattern for the question panel built by initSliding1; it changes mIndexSlidingQuestion
	 * but still reloads the knowledge list through loadData(1).
	 */
	AdapterView.OnItemClickListener onItemClickListener1 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			MySlidingBean bean=mSlidingDataQuestion.get(position);
			if(!bean.isSelected()){
				for(int i=0;i<mSlidingDataQuestion.size();i++){
					if(position==i){
						mSlidingDataQuestion.get(i).setSelected(true);
					}else{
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
	 * Same pattern for the expert panel built by initSliding3, updating mIndexSlidingAvaster
	 * before the reload.
	 */
	AdapterView.OnItemClickListener onItemClickListener3 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			MySlidingBean bean=mSlidingDataAvaster.get(position);
			if(!bean.isSelected()){
				for(int i=0;i<mSlidingDataAvaster.size();i++){
					if(position==i){
						mSlidingDataAvaster.get(i).setSelected(true);
					}else{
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

	PizzaSlidingLvAdapter mSlidingLvAdapterAvaster;
	LinearLayout mSlidingAllAvaster;
	ListView mSlidingLvAvaster;
	List<MySlidingBean> mSlidingDataAvaster;
	TextView mSlidingTvAvaster;
	int mIndexSlidingAvaster;
	TranslateAnimation animationInAvaster;
	TranslateAnimation animationOutAvaster;
	int mFlagAvaster;
	MyPageFansGridAdapter mAdpQAvaster;
	GridView mGridAvaster;
	private ArrayList<InfoUserRelation> mDataAvasterAll;
	private ArrayList<InfoUserRelation> mDataAvasterTemp;
	boolean isLoadMoreAvaster;
	private PizzaSlidingLvAdapter mAdapterStyle;
	List<MySlidingBean> mDataStyle;
	List<MySlidingBean> mDataStyle_know;
	List<MySlidingBean> mDataStyle_exp;
	PizzaSlidingLvAdapter mAdapterStyle_exp;
	PizzaSlidingLvAdapter mAdapterStyle_know;
	
	/**
	 * Builds the question panel the same way as initSliding2, with its own counter and listener;
	 * checkSlidingVisible uses these animations for page 0, so this method must have run first.
	 */
	public void initSliding1() {
		mSlidingDataQuestion = new ArrayList<MySlidingBean>();
		width = UtilPhone.getScreenWidth(_context);
		mSlidingAllquestion = (LinearLayout) findViewById(R.id.sliding_all_question);
		mSlidingLvQuestion = (ListView) findViewById(R.id.sliding_lv_question);
		mSlidingTvQuestion = (TextView) findViewById(R.id.sliding_tv_question);

		mSlidingDataQuestion.add(new MySlidingBean(true,"热门"));
		mSlidingDataQuestion.add(new MySlidingBean(false, "最新"));
		mSlidingLvAdapterQuestion = new PizzaSlidingLvAdapter(mSlidingDataQuestion,_context);
		mSlidingLvQuestion.setAdapter(mSlidingLvAdapterQuestion);

		mSlidingTvQuestion.setOnClickListener(this);

		int moveDistanse = UtilPhone.getPxFromDip(_context, 100);
		final int allDistanse = UtilPhone.getPxFromDip(_context, 145);
		final int leaveDistanse = UtilPhone.getPxFromDip(_context, 45);
		animationInQuestion = new TranslateAnimation(0f, -moveDistanse, 0f, 0f);
		animationInQuestion.setDuration(400);
		animationInQuestion.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSlidingAllquestion.clearAnimation();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSlidingAllquestion.getLayoutParams());
				params.setMargins(width - allDistanse, leaveDistanse, 0, 0);
				mSlidingAllquestion.setLayoutParams(params);
				mFlagQuestion++;
			}
		});

		animationOutQuestion = new TranslateAnimation(0f, moveDistanse, 0f, 0f);
		animationOutQuestion.setDuration(400);
		animationOutQuestion.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSlidingAllquestion.clearAnimation();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSlidingAllquestion.getLayoutParams());
				params.setMargins(width-leaveDistanse, leaveDistanse, 0, 0);
				mSlidingAllquestion.setLayoutParams(params);
				
				mFlagQuestion++;
			}
		});

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSlidingAllquestion.getLayoutParams());
		params.setMargins(width-leaveDistanse, leaveDistanse, 0, 0);
		mSlidingAllquestion.setLayoutParams(params);
		mSlidingLvQuestion.setOnItemClickListener(onItemClickListener1);
	}
	/**
	 * Builds the expert panel like the others but reads width without setting it, so initSliding1
	 * or initSliding2 must run first or the margins start from 0.
	 */
	public void initSliding3() {
		mSlidingDataAvaster = new ArrayList<MySlidingBean>();
		mSlidingAllAvaster = (LinearLayout) findViewById(R.id.sliding_all_avaster);
		mSlidingLvAvaster = (ListView) findViewById(R.id.sliding_lv_avaster);
		mSlidingTvAvaster = (TextView) findViewById(R.id.sliding_tv_avaster);

		mSlidingDataAvaster.add(new MySlidingBean(true,"热门"));
		mSlidingDataAvaster.add(new MySlidingBean(false, "最新"));
		mSlidingLvAdapterAvaster = new PizzaSlidingLvAdapter(mSlidingDataAvaster,_context);
		mSlidingLvAvaster.setAdapter(mSlidingLvAdapterAvaster);

		mSlidingTvAvaster.setOnClickListener(this);

		int moveDistanse = UtilPhone.getPxFromDip(_context, 100);
		final int allDistanse = UtilPhone.getPxFromDip(_context, 145);
		final int leaveDistanse = UtilPhone.getPxFromDip(_context, 45);
		animationInAvaster = new TranslateAnimation(0f, -moveDistanse, 0f, 0f);
		animationInAvaster.setDuration(400);
		animationInAvaster.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSlidingAllAvaster.clearAnimation();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSlidingAllAvaster.getLayoutParams());
				params.setMargins(width - allDistanse, leaveDistanse, 0, 0);
				mSlidingAllAvaster.setLayoutParams(params);
				mFlagAvaster++;
			}
		});

		animationOutAvaster = new TranslateAnimation(0f, moveDistanse, 0f, 0f);
		animationOutAvaster.setDuration(400);
		animationOutAvaster.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSlidingAllAvaster.clearAnimation();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSlidingAllAvaster.getLayoutParams());
				params.setMargins(width-leaveDistanse, leaveDistanse, 0, 0);
				mSlidingAllAvaster.setLayoutParams(params);
				
				mFlagAvaster++;
			}
		});

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mSlidingAllAvaster.getLayoutParams());
		params.setMargins(width-leaveDistanse, leaveDistanse, 0, 0);
		mSlidingAllAvaster.setLayoutParams(params);
		mSlidingLvAvaster.setOnItemClickListener(onItemClickListener3);
	}

	/**
	 * Switches to page 2, marks only the chosen entry, maps positions 0, 1 and 2 to expert
	 * category 0, 2 and 1, resets the expert sort to 1 and reloads.
	 */
	AdapterView.OnItemClickListener styleItemClicktabKnow = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			lvDialog_know.dismiss();
			MySlidingBean bean = mDataStyle_know.get(position);
			for (int i = 0; i < mDataStyle_know.size(); i++) {
				if (position == i) {
					mDataStyle_know.get(i).setSelected(true);
				} else {
					mDataStyle_know.get(i).setSelected(false);
				}
			}
			mAdapterStyle_know.notifyDataSetChanged();
			mPageChecked = 2;
			mTxtTitle.setText(getString(R.string.pizzamain_know_avaster));
			initUI();
			if(position==0){
				mTabCheckedAvaster=0;
			}else if(position==1){
				mTabCheckedAvaster=2;
			}else if(position==2){
				mTabCheckedAvaster=1;
			}
			mIndexSlidingAvaster=1;
			loadData(1);
		}
	};

	
	/**
	 * Knowledge counterpart: switches to page 1 and turns positions 0, 1 and 2 into categories 0,
	 * 2 and 1, the same order the tabs use, so position 1 fetches server category 3.
	 */
	AdapterView.OnItemClickListener styleItemClicktabExp = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
				int position, long arg3) {
			lvDialog_exp.dismiss();
			MySlidingBean bean=mDataStyle_exp.get(position);
				for(int i=0;i<mDataStyle_exp.size();i++){
					if(position==i){
						mDataStyle_exp.get(i).setSelected(true);
					}else{
						mDataStyle_exp.get(i).setSelected(false);
					}
				}
				mAdapterStyle_exp.notifyDataSetChanged();
				mPageChecked=1;
				mTxtTitle.setText(getString(R.string.pizzamain_know_knowledge));
				initUI();
				if(position==0){
					mTabCheckedKnowledge=0;
				}else if(position==1){
					mTabCheckedKnowledge=2;
				}else if(position==2){
					mTabCheckedKnowledge=1;
					
				}
				mIndexSlidingKnowledge=1;
				loadData(1);
		}
	};
}
