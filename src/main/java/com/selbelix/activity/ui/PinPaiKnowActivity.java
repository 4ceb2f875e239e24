/*
 * Shows a brand's question list, knowledge list and a user grid on one screen, switching among
 * three pages picked from a title pop-up, with bottom-of-list paging and a side panel on each page
 * that picks one of two sort orders. onCreate fills state in initVars, binds views and adapters in
 * initComponent and the initSliding methods, then initUI shows the current page and triggers its
 * first load. Every load goes through loadData(int), which syncs the side-panel marks, shows
 * progress and starts a LoadThread. The thread calls NetKnow off the main thread, parks the
 * returned rows in a Temp list field and posts a message. mHandler then, on the main thread,
 * clears or appends into the matching All list that the adapter was built on, advances the page
 * number and decides whether more pages remain; mPageChecked is read afresh at each of these
 * steps.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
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
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, item-click and radio-group listener, so onClick, onItemClick and
 * onCheckedChanged each dispatch on the id of the view that fired.
 */
public class PinPaiKnowActivity extends BaseActivity implements BaseInterface, OnClickListener, OnItemClickListener,OnCheckedChangeListener {
	
	private static final String TAG = PinPaiKnowActivity.class.getSimpleName();
	
	private TextView mTxtTitle,mTxtTitleKnow;
	private Button mImgLeft,mBtnRight;
	
	/**
	 * Set to this activity in initVars and passed wherever a Context is needed, including from the
	 * background LoadThread.
	 */
	Context _context;
	
	RadioGroup mRadioGroupKnowledge,mRadioGroupAvaster;
	/**
	 * Index of the checked tab in each radio group; onCheckedChanged stores 0, 1 or 2 and
	 * LoadThread sends the value plus one.
	 */
	int mTabCheckedAvaster,mTabCheckedKnowledge;
	
	/**三个主页面 提问、知识、达人*/
	RelativeLayout mLayoutQuestion,mLayoutKnowledge,mLayoutAvaster;
	/**提问列表*/
	ListView mLvQuestion;
	/**提问列表后数据*/
	int mIndexQuestion;
	/**
	 * All holds every row shown and is the list the adapter was built on, so it is only cleared
	 * and refilled, never reassigned; Temp is reassigned by LoadThread to the latest page and
	 * copied into All by mHandler.
	 */
	ArrayList<InfoKnowQuestion> mDataQuestionAll,mDataQuestionTemp;
	PiazzaKnowQuestionListAdapter mAdpQuestion;
	/**
	 * True while another page may exist; set back to true on every refresh and to false when a
	 * page comes back with fewer than 20 rows, which stops the scroll listener from loading
	 * further.
	 */
	boolean isLoadMoreQuestion;
	
	/**知识列表*/
	ListView mLvKnowledge;
	/**知识列表后数据*/
	int mIndexKnowledge;
	ArrayList<InfoKnowKnowledge> mDataKnowledgeAll,mDataKnowledgeTemp;
	PiazzaKnowknowledgeListAdapter mAdpKnowledge;
	boolean isLoadMoreKnowledge;
	
	/**达人列表*/
	GridView mGridAvaster;
	MyPageFansGridAdapter mAdpQAvaster;
	/**达人列表后数据*/
	int mIndexAvaster;
	private ArrayList<InfoUserRelation> mDataAvasterAll,mDataAvasterTemp;
	boolean isLoadMoreAvaster;
	
	/**提问 侧滑根容器*/
	LinearLayout mSlidingAllquestion;
	/**提问 侧滑列表*/
	ListView mSlidingLvQuestion;
	/**提问 侧滑数据*/
	List<MySlidingBean> mSlidingDataQuestion;
	/**提问 侧滑适配器*/
	PizzaSlidingLvAdapter mSlidingLvAdapterQuestion;
	/**提问 侧滑文本框*/
	TextView mSlidingTvQuestion;
	/**
	 * Counts finished in and out animations of the question panel: even means the panel rests
	 * hidden, odd means it is shown, and checkSlidingVisible picks the animation from this parity.
	 */
	int mFlagQuestion;// 滑出滑入标志

	/**知识 侧滑根容器*/
	LinearLayout mSlidingAllKnowledge;
	/**知识 侧滑列表*/
	ListView mSlidingLvKnowledge;
	/**知识 侧滑数据*/
	List<MySlidingBean> mSlidingDataKnowledge;
	/**知识 侧滑适配器*/
	PizzaSlidingLvAdapter mSlidingLvAdapterKnowledge;
	/**知识 侧滑文本框*/
	TextView mSlidingTvKnowledge;
	/**
	 * Same parity rule as mFlagQuestion, for the knowledge panel.
	 */
	int mFlagKnowledge;// 滑出滑入标志

	/**达人 侧滑根容器*/
	LinearLayout mSlidingAllAvaster;
	/**达人 侧滑列表*/
	ListView mSlidingLvAvaster;
	/**达人 侧滑数据*/
	List<MySlidingBean> mSlidingDataAvaster;
	/**达人 侧滑适配器*/
	PizzaSlidingLvAdapter mSlidingLvAdapterAvaster;
	/**达人 侧滑文本框*/
	TextView mSlidingTvAvaster;
	/**
	 * Same parity rule as mFlagQuestion, for the Avaster panel.
	 */
	int mFlagAvaster;// 滑出滑入标志

	/**提问侧滑排序*/
	int mIndexSlidingQuestion;
	/**知识侧滑排序*/
	int mIndexSlidingKnowledge;
	/**达人侧滑排序*/
	int mIndexSlidingAvaster;
	
	Intent intent;
	
	/**
	 * Screen width in pixels, set in initSliding1 and used by all three panels to place them
	 * against the right edge.
	 */
	int width;
	
	/**知识列表的分类参数*/
	int _type_class= 0;
	/**
	 * Falls back to -1 when the starting intent has no id extra; sent with question requests and
	 * with the ask-question upload.
	 */
	int mBrandUid;// 由上一页面传入的品牌id
	
	/**
	 * Also equals the position of the matching entry in mDataStyle, which the title dialog writes
	 * straight into this field.
	 */
	int mPageChecked;//0 提问；1 知识；2达人；
	
	/**右上角切换风格*/
	MyDialog lvDialog;
	/**
	 * Three entries in the same order as the page numbers, listed in lvDialog.
	 */
	List<MySlidingBean> mDataStyle;
	private PizzaSlidingLvAdapter mAdapterStyle;
	
	/**提问／知识／达人 侧滑动画*/
	TranslateAnimation animationInQuestion,animationInKnowledge,animationInAvaster,animationOutQuestion,animationOutKnowledge,animationOutAvaster;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinpai_know);
		
		// initVars must run first because initComponent builds the adapters on the All lists it
		// creates; initComponent must run before initUI, whose loadData call uses the views and
		// side-panel lists set up there.
		initVars();
		initComponent();
		initUI();
	}
	
	@Override
	public void initVars() {
		_context = this;
		// Page numbers start at 1; LoadThread resets them to 1 on a refresh and mHandler
		// increments them after a full page.
		mIndexQuestion = 1;
		mIndexAvaster = 1;
		mIndexKnowledge = 1;
		isLoadMoreAvaster =true;
		isLoadMoreQuestion = true;
		isLoadMoreKnowledge = true;
		mDataQuestionAll = new ArrayList<InfoKnowQuestion>();
		mDataQuestionTemp = new ArrayList<InfoKnowQuestion>();
		mDataAvasterAll = new ArrayList<InfoUserRelation>();
		mDataAvasterTemp = new ArrayList<InfoUserRelation>();
		mDataKnowledgeAll = new ArrayList<InfoKnowKnowledge>();
		mDataKnowledgeTemp = new ArrayList<InfoKnowKnowledge>();
		// Sort index 1 marks the second side-panel entry and 2 marks the first, as the switches in
		// loadData show.
		mIndexSlidingQuestion = 1;
		mIndexSlidingKnowledge = 1;
		mIndexSlidingAvaster = 1;
		mPageChecked = 0;
		mTabCheckedAvaster = 0;
		mTabCheckedKnowledge = 0;
		
		mBrandUid = getIntent().getIntExtra("id", -1);
	}

	/**
	 * Shows only the layout for mPageChecked and sets the right button for it; the Avaster page
	 * has no right button. A page's first load runs only while its All list is empty, so returning
	 * to a page keeps its rows and paging state.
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
			mBtnRight.setVisibility(View.GONE);
			if (mDataAvasterAll.size() == 0) {
				loadData(1);
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void initComponent() {
		mTxtTitle = (TextView)findViewById(R.id.frame_title_txt_know);
		mTxtTitleKnow = (TextView)findViewById(R.id.frame_title_txt);
		// frame_title_txt shows the brand text, while the title wired to the page switcher starts
		// hidden.
		mTxtTitleKnow.setVisibility(View.VISIBLE);
		mTxtTitleKnow.setText(getString(R.string.brand_show_ask));
		mTxtTitle.setVisibility(View.GONE);
		mImgLeft = (Button)findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button)findViewById(R.id.frame_title_img_right);

		mTxtTitle.setText(getString(R.string.pizzamain_know_question));
		mTxtTitle.setOnClickListener(this);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(R.string.piazza_know_question_ask);
		mBtnRight.setOnClickListener(this);
		
		mRadioGroupKnowledge = (RadioGroup)findViewById(R.id.my_radio_knowledge);
		mRadioGroupKnowledge.setOnCheckedChangeListener(this);
		mRadioGroupAvaster = (RadioGroup)findViewById(R.id.my_radio_avaster);
		mRadioGroupAvaster.setOnCheckedChangeListener(this);
		
		mLayoutQuestion = (RelativeLayout)findViewById(R.id.piazza_know_layout_main1);
		mLayoutKnowledge = (RelativeLayout)findViewById(R.id.piazza_know_layout_main2);
		mLayoutAvaster = (RelativeLayout)findViewById(R.id.piazza_know_layout_main3);
		
		mLvQuestion = (ListView)findViewById(R.id.piazza_know_lv_question);
		// Loads the next page only when scrolling stops with the last row visible and more pages
		// may exist; type 2 makes the handler append instead of replace.
		mLvQuestion.setOnScrollListener(new OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// 没滚动时 1）当前需要翻页 2）当前已到最底部了
					if (isLoadMoreQuestion && scrollState == OnScrollListener.SCROLL_STATE_IDLE
							&& view.getLastVisiblePosition() == view.getCount() - 1) {
						loadData(2);// 加载下一页
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				}
		});
		mLvQuestion.setOnItemClickListener(this);
		// Built on mDataQuestionAll; mHandler refills that same list and then rebinds or notifies
		// this adapter.
		mAdpQuestion = new PiazzaKnowQuestionListAdapter(mDataQuestionAll, _context);
		mLvQuestion.setAdapter(mAdpQuestion);
		
		mLvKnowledge = (ListView)findViewById(R.id.piazza_know_lv_knowledge);
		mLvKnowledge.setOnScrollListener(new OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// 没滚动时 1）当前需要翻页 2）当前已到最底部了
					if (isLoadMoreKnowledge && scrollState == OnScrollListener.SCROLL_STATE_IDLE
							&& view.getLastVisiblePosition() == view.getCount() - 1) {
						loadData(2);// 加载下一页
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				}
		});
		mLvKnowledge.setOnItemClickListener(this);
		mAdpKnowledge = new PiazzaKnowknowledgeListAdapter(mDataKnowledgeAll, _context);
		mLvKnowledge.setAdapter(mAdpKnowledge);
		
		mGridAvaster = (GridView)findViewById(R.id.piazza_know_grid_avaster);
		mAdpQAvaster = new MyPageFansGridAdapter(_context, mDataAvasterAll);
		mGridAvaster.setAdapter(mAdpQAvaster);
		mGridAvaster.setOnItemClickListener(this);
		// Same bottom-of-list paging rule as the two lists, gated by isLoadMoreAvaster.
		mGridAvaster.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,int scrollState) {
				// 没滚动时 1）当前需要翻页 2）当前已到最底部了
				if (isLoadMoreAvaster && scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					loadData(2);// 加载下一页
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});
		
		//****************右上角切换风格***************************
		lvDialog = new MyDialog(_context, R.style.Dialog_pop);
		// Picking an entry switches page: its position becomes mPageChecked, the title takes the
		// entry's name, and initUI shows that page, loading it only if it has no rows yet.
		lvDialog.setOnItemclick(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				lvDialog.dismiss();
				mPageChecked = position;
				mTxtTitle.setText(mDataStyle.get(position).getName());
				initUI();
			}
		});
		mDataStyle = new ArrayList<MySlidingBean>();
		mDataStyle.add(new MySlidingBean(false,getString(R.string.pizzamain_know_question)));
		mDataStyle.add(new MySlidingBean(false,getString(R.string.pizzamain_know_knowledge)));
		mDataStyle.add(new MySlidingBean(false,getString(R.string.pizzamain_know_avaster)));
		mAdapterStyle = new PizzaSlidingLvAdapter(mDataStyle, _context);
		lvDialog.setContentView(lvDialog.setLvLayout(_context, mAdapterStyle));
		//***************侧滑初始化***********************
		
		initSliding1();
		// Runs after initSliding1, which sets width that this method and initSliding3 use for the
		// panel margins.
		initSliding2();
		initSliding3();
	}
	/**
	 * The interface's no-argument load does nothing; all loading goes through loadData(int).
	 */
	@Override
	public void loadData() {}
	
	/**
	 * type 1 refreshes from the first page and type 2 fetches the next. Before starting the thread
	 * it marks the side-panel entry matching the current sort index: 1 marks the second entry with
	 * sliding_bar_new, 2 marks the first with sliding_bar_hot, other values leave the marks alone.
	 * For example, after tapping the first knowledge entry mIndexSlidingKnowledge is 2, so entry 0
	 * is marked.
	 */
	public void loadData(int type){
		if (mPageChecked == 0) {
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

			default:
				break;
			}
			mSlidingLvAdapterQuestion.notifyDataSetChanged();
			// Only the question page hides its panel container here; the knowledge and Avaster
			// panels keep their visibility.
			mSlidingAllquestion.setVisibility(View.GONE);
		}else if(mPageChecked == 1){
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

			default:
				break;
			}
			mSlidingLvAdapterKnowledge.notifyDataSetChanged();
		}else if(mPageChecked == 2){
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

			default:
				break;
			}
			mSlidingLvAdapterAvaster.notifyDataSetChanged();
		}
		// mHandler dismisses _dialog, when it is showing, as soon as any result message arrives.
		showProgress(getString(R.string.progressdialog_msg_loaddata));
		// Each call starts its own thread, and the thread reads mPageChecked when it runs, not
		// when it was started.
		new Thread(new LoadThread(type)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_txt_know:
			if (lvDialog.isShowing()) {
				lvDialog.dismiss();
			}else{
				// Centres a 90 dip wide pop-up 50 dip below the top. For example, on a 1080 px
				// screen where 90 dip converts to 270 px, x is (1080 - 270) / 2 = 405.
				int x = (UtilPhone.getScreenWidth(_context)-UtilPhone.getPxFromDip(_context, 90))/2;
				int y = UtilPhone.getPxFromDip(_context, 50);
				// 40 per entry, so the three entries give 120; passed alongside the 90 width to
				// showDialog.
				int height = mDataStyle.size()*40;
				lvDialog.showDialog(x, y, true,_context, 90, height);				
			}
			break;
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:

			// Request 18 for a question and 19 for shared knowledge, which onActivityResult tells
			// apart; the name extra carries 0 or 2, and only the question upload gets the brand
			// id.
			intent = new Intent();
			intent.setClass(_context, PiazzaKnowUploadActivity.class);
			if(mPageChecked==0){
				intent.putExtra("name", 0);// 0提问；2知识
				intent.putExtra("event_id", mBrandUid);
				startActivityForResult(intent, 18);
			}else{
				intent.putExtra("name", 2);
				startActivityForResult(intent, 19);
			}
			break;
		case R.id.sliding_tv_question:
			checkSlidingVisible();
			break;
		case R.id.sliding_tv_knowledge:
			checkSlidingVisible();
			break;
		case R.id.sliding_tv_avaster:
			checkSlidingVisible();
			break;
		default:
			break;
		}
	}
	/**
	 * Toggles the current page's side panel: an even flag means the panel is hidden, so it slides
	 * in, and odd slides it out. The flag only changes when an animation ends.
	 */
	public void checkSlidingVisible(){
		switch (mPageChecked) {
		case 0:// 提问
			if (mFlagQuestion % 2 == 0) {
				mSlidingAllquestion.startAnimation(animationInQuestion);
			}else{
				mSlidingAllquestion.startAnimation(animationOutQuestion);
			}
			break;
		case 1:// 知识
			if (mFlagKnowledge % 2 == 0) {
				mSlidingAllKnowledge.startAnimation(animationInKnowledge);
			}else{
				mSlidingAllKnowledge.startAnimation(animationOutKnowledge);
			}
			break;
		case 2:
			if (mFlagAvaster % 2 == 0) {
				mSlidingAllAvaster.startAnimation(animationInAvaster);
			}else{
				mSlidingAllAvaster.startAnimation(animationOutAvaster);
			}
			break;
		default:
			break;
		}
		
	}
	private void goBack() {
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with an isUpdate extra of true triggers a reload.
		if (resultCode == RESULT_OK) {
			// Request 18 comes from the ask button and from both detail screens; it resets the
			// question sort index to 1 and refreshes whichever page is current.
			if (requestCode == 18) {
				if (data != null && data.getBooleanExtra("isUpdate", false)) {
					mIndexSlidingQuestion = 1;
					loadData(1);
				}
			}else if (requestCode == 19) {
				// Request 19 comes from the share-knowledge upload; the returned type picks the
				// knowledge tab before the refresh.
				if (data != null && data.getBooleanExtra("isUpdate", false)) {
					mIndexSlidingKnowledge = 1;
					int temp = data.getIntExtra("type", 0);
					int checkedBefore = mRadioGroupKnowledge.getCheckedRadioButtonId();
					// Maps the returned type back onto the tabs with the same offset the request
					// adds: type 1 checks tab1, type 2 checks tab3, type 3 checks tab2. check()
					// fires onCheckedChanged when the selection changes, and that already starts
					// the reload.
					switch (temp - 1) {
					case 0:
						mRadioGroupKnowledge.check(R.id.my_radio_tab1_knowledge);
						break;
					case 1:
						mRadioGroupKnowledge.check(R.id.my_radio_tab3_knowledge);
						break;
					case 2:
						mRadioGroupKnowledge.check(R.id.my_radio_tab2_knowledge);
						break;
					}
					// If check() left the selection unchanged, no onCheckedChanged fired, so the
					// reload runs here; this also covers a type outside 1 to 3, which checks
					// nothing.
					if (mRadioGroupKnowledge.getCheckedRadioButtonId() == checkedBefore) {
						loadData(1);
					}
				}
			} 
			
		}
	}

	/**
	 * Opens the detail for the tapped row of whichever view fired, reading the row from that
	 * view's All list at the same position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long arg3) {
		switch (parent.getId()) {
		case R.id.piazza_know_lv_question:
			InfoKnowQuestion info=mDataQuestionAll.get(position);
			int counts = info.getaCounts();
			int id = info.getQid();
			intent = new Intent();
			intent.setClass(_context, PiazzaKnowQuestionDetialActivity.class);
			// The answer count travels in the name extra and the question id in id.
			intent.putExtra("name", counts);
			intent.putExtra("id", id);
			startActivityForResult(intent, 18);
			break;
		case R.id.piazza_know_lv_knowledge:
			// Knowledge details also use request 18, so an update there resets the question sort
			// index before reloading the current page.
			InfoKnowKnowledge temp =mDataKnowledgeAll.get(position);
			int tid = temp.getId();
			intent = new Intent();
			intent.setClass(_context, PiazzaKnowKnowledgeDetialActivity.class);
			intent.putExtra("id", tid);
			startActivityForResult(intent, 18);
			break;
		case R.id.piazza_know_grid_avaster:
			// Profiles open without a result, so nothing reloads on return.
			intent = new Intent(_context, MyPageActivity3.class);
			InfoUserRelation bean = mDataAvasterAll.get(position);
			int uId = bean.getPara_id();
			intent.putExtra("id", uId);
			intent.putExtra("pageShareUserName", bean.getUserName());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Maps tabs to values crosswise: tab1 is 0, tab3 is 1 and tab2 is 2, which LoadThread sends as
	 * 1, 2 and 3. Any tab change resets that page's sort index to 1.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(group.getId() == R.id.my_radio_knowledge){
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
		}else if(group.getId() == R.id.my_radio_avaster){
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
		// Runs for either group and refreshes the page in view from page 1.
		loadData(1);
	}
	
	/*******************知识侧滑*************************/
	public void initSliding2(){
		// Builds the knowledge side panel: two entries with the first marked, the toggle bar, the
		// in and out animations and the resting position.
		mSlidingDataKnowledge = new ArrayList<MySlidingBean>();
		mSlidingAllKnowledge = (LinearLayout)findViewById(R.id.sliding_all_knowledge);
		mSlidingLvKnowledge = (ListView)findViewById(R.id.sliding_lv_knowledge);		
		mSlidingTvKnowledge = (TextView)findViewById(R.id.sliding_tv_knowledge);
		mSlidingDataKnowledge.add(new MySlidingBean(true, "热门"));
		mSlidingDataKnowledge.add(new MySlidingBean(false, "最新"));
		mSlidingLvAdapterKnowledge = new PizzaSlidingLvAdapter(mSlidingDataKnowledge, _context);
		mSlidingLvKnowledge.setAdapter(mSlidingLvAdapterKnowledge);
		mSlidingTvKnowledge.setOnClickListener(this);

		// The panel moves 100 dip per animation; hidden, its left edge sits 45 dip from the right
		// edge, and shown, 145 dip, which is 45 + 100. If a dip is 3 px on a 1080 px screen, the
		// hidden left margin is 1080 - 135 = 945 and the shown one 1080 - 435 = 645, a 300 px
		// move.
		int moveDistanse = UtilPhone.getPxFromDip(_context, 100);
		final int allDistanse = UtilPhone.getPxFromDip(_context, 145);
		final int leaveDistanse = UtilPhone.getPxFromDip(_context, 45);
		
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
				mSlidingAllKnowledge.clearAnimation();// 要去掉，否则动画修改margins无效
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						mSlidingAllKnowledge.getLayoutParams());
				// After sliding in, the translation is replaced by a left margin 100 dip further
				// left, so the panel stays where the animation ended.
				params.setMargins(width - allDistanse, leaveDistanse, 0, 0);
				mSlidingAllKnowledge.setLayoutParams(params);
				// One more finished move flips the parity that checkSlidingVisible reads.
				mFlagKnowledge++;
			}
		});

		animationOutKnowledge = new TranslateAnimation(0, moveDistanse, 0,0);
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
				mSlidingAllKnowledge.clearAnimation();// 要去掉，否则动画修改margins无效
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						mSlidingAllKnowledge.getLayoutParams());
				// After sliding out, the panel returns to its hidden resting margin.
				params.setMargins(width - leaveDistanse, leaveDistanse, 0, 0);
				mSlidingAllKnowledge.setLayoutParams(params);
				mFlagKnowledge++;
			}
		});
		// Initial hidden position, the same margin the out animation leaves; the flag starts at 0,
		// matching this even, hidden state.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				mSlidingAllKnowledge.getLayoutParams());
		params.setMargins(width - leaveDistanse, leaveDistanse, 0, 0);
		mSlidingAllKnowledge.setLayoutParams(params);
		mSlidingLvKnowledge.setOnItemClickListener(onItemClickListener2);
		}
	
	OnItemClickListener onItemClickListener2 = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Tapping an unmarked entry marks only it and slides the panel out; tapping the marked
			// one keeps the panel open. Either way the sort index is set and the page reloads from
			// page 1.
			MySlidingBean bean = mSlidingDataKnowledge.get(position);
			// 当选中的不同时才进行处理
			if (!bean.isSelected()) {
				for (int i = 0; i < mSlidingDataKnowledge.size(); i++) {
					if (position == i) {
						mSlidingDataKnowledge.get(i).setSelected(true);
					} else {
						mSlidingDataKnowledge.get(i).setSelected(false);
					}
				}
				// 更新适配器
				mSlidingLvAdapterKnowledge.notifyDataSetChanged();
				// 隐藏侧滑
				mSlidingAllKnowledge.startAnimation(animationOutKnowledge);
			}
			// 其他的点击操作
			switch (position) {
			case 0:
				// The first entry maps to sort index 2 and the second to 1, the same pairing
				// loadData uses to mark entries.
				mIndexSlidingKnowledge = 2;
				break;
			case 1:
				mIndexSlidingKnowledge = 1;
				break;

			default:
				break;
			}
			// 重新加载该类型排序的列表
			loadData(1);
		}
	};
	/*********************知识侧滑end***************************************/
	
	
	/*****************提问侧滑start****************************/
	
public void initSliding1() {
	// Builds the question side panel like the knowledge one, and also reads the screen width that
	// all three panels use.
	mSlidingDataQuestion = new ArrayList<MySlidingBean>();
	width = UtilPhone.getScreenWidth(_context);
	mSlidingAllquestion = (LinearLayout)findViewById(R.id.sliding_all_question);
	mSlidingLvQuestion = (ListView)findViewById(R.id.sliding_lv_question);		
	mSlidingTvQuestion = (TextView)findViewById(R.id.sliding_tv_question);
	mSlidingDataQuestion.add(new MySlidingBean(true, "热门"));
	mSlidingDataQuestion.add(new MySlidingBean(false, "最新"));
	mSlidingLvAdapterQuestion = new PizzaSlidingLvAdapter(mSlidingDataQuestion, _context);
	mSlidingLvQuestion.setAdapter(mSlidingLvAdapterQuestion);
	mSlidingTvQuestion.setOnClickListener(this);
	
	int moveDistanse = UtilPhone.getPxFromDip(_context, 100);
	final int allDistanse = UtilPhone.getPxFromDip(_context, 145);
	final int leaveDistanse = UtilPhone.getPxFromDip(_context, 45);
	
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
					mSlidingAllquestion.clearAnimation();// 要去掉，否则动画修改margins无效
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							mSlidingAllquestion.getLayoutParams());
					params.setMargins(width - allDistanse, leaveDistanse, 0, 0);
					mSlidingAllquestion.setLayoutParams(params);
					mFlagQuestion++;
				}
			});

	animationOutQuestion = new TranslateAnimation(0, moveDistanse, 0,0);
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
					mSlidingAllquestion.clearAnimation();// 要去掉，否则动画修改margins无效
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							mSlidingAllquestion.getLayoutParams());
					params.setMargins(width - leaveDistanse, leaveDistanse, 0, 0);
					mSlidingAllquestion.setLayoutParams(params);
					mFlagQuestion++;
				}
			});
	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			mSlidingAllquestion.getLayoutParams());
	params.setMargins(width - leaveDistanse, leaveDistanse, 0, 0);
	mSlidingAllquestion.setLayoutParams(params);
	mSlidingLvQuestion.setOnItemClickListener(onItemClickListener1);
	}

OnItemClickListener onItemClickListener1 = new OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Same marking, hiding and reload rule as the knowledge panel's listener, writing
		// mIndexSlidingQuestion.
		MySlidingBean bean = mSlidingDataQuestion.get(position);
		// 当选中的不同时才进行处理
		if (!bean.isSelected()) {
			for (int i = 0; i < mSlidingDataQuestion.size(); i++) {
				if (position == i) {
					mSlidingDataQuestion.get(i).setSelected(true);
				} else {
					mSlidingDataQuestion.get(i).setSelected(false);
				}
			}
			// 更新适配器
			mSlidingLvAdapterQuestion.notifyDataSetChanged();
			// 隐藏侧滑
			mSlidingAllquestion.startAnimation(animationOutQuestion);
		}
		// 其他的点击操作
		switch (position) {
		case 0:
			// Index 1, set by the other entry, is replaced by 3 in LoadThread before the request.
			mIndexSlidingQuestion = 2;
			break;
		case 1:
			mIndexSlidingQuestion = 1;
			break;

		default:
			break;
		}
		// 重新加载该类型排序的列表
		loadData(1);
	}
};
/********************提问侧滑end************************************/

/*******************达人侧滑**************************/
public void initSliding3(){
	// Builds the Avaster side panel with the same sizes, animations and resting position as the
	// other two.
	mSlidingDataAvaster = new ArrayList<MySlidingBean>();
	mSlidingAllAvaster = (LinearLayout)findViewById(R.id.sliding_all_avaster);
	mSlidingLvAvaster = (ListView)findViewById(R.id.sliding_lv_avaster);		
	mSlidingTvAvaster = (TextView)findViewById(R.id.sliding_tv_avaster);
	mSlidingDataAvaster.add(new MySlidingBean(true, "热门"));
	mSlidingDataAvaster.add(new MySlidingBean(false, "最新"));
	mSlidingLvAdapterAvaster = new PizzaSlidingLvAdapter(mSlidingDataAvaster, _context);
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
			mSlidingAllAvaster.clearAnimation();// 要去掉，否则动画修改margins无效
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					mSlidingAllAvaster.getLayoutParams());
			params.setMargins(width - allDistanse, leaveDistanse, 0, 0);
			mSlidingAllAvaster.setLayoutParams(params);
			mFlagAvaster++;
		}
	});
	
	animationOutAvaster = new TranslateAnimation(0, moveDistanse, 0,0);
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
			mSlidingAllAvaster.clearAnimation();// 要去掉，否则动画修改margins无效
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					mSlidingAllAvaster.getLayoutParams());
			params.setMargins(width - leaveDistanse, leaveDistanse, 0, 0);
			mSlidingAllAvaster.setLayoutParams(params);
			mFlagAvaster++;
		}
	});
	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			mSlidingAllAvaster.getLayoutParams());
	params.setMargins(width - leaveDistanse, leaveDistanse, 0, 0);
	mSlidingAllAvaster.setLayoutParams(params);
	mSlidingLvAvaster.setOnItemClickListener(onItemClickListener3);
	}

/**
 * Same marking, hiding and reload rule as the other two panel listeners, writing
 * mIndexSlidingAvaster.
 */
OnItemClickListener onItemClickListener3 = new OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
		MySlidingBean bean = mSlidingDataAvaster.get(position);
		// 当选中的不同时才进行处理
		if (!bean.isSelected()) {
			for (int i = 0; i < mSlidingDataAvaster.size(); i++) {
				if (position == i) {
					mSlidingDataAvaster.get(i).setSelected(true);
				} else {
					mSlidingDataAvaster.get(i).setSelected(false);
				}
			}
			// 更新适配器
			mSlidingLvAdapterAvaster.notifyDataSetChanged();
			// 隐藏侧滑
			mSlidingAllAvaster.startAnimation(animationOutAvaster);
		}
		// 其他的点击操作
		switch (position) {
		case 0:
			mIndexSlidingAvaster = 2;
			break;
		case 1:
			mIndexSlidingAvaster = 1;
			break;

		default:
			break;
		}
		// 重新加载该类型排序的列表
		loadData(1);
	}
};
/********************达人侧滑*************************/
/**
 * 加载数据的线程
 * 
 */
private class LoadThread implements Runnable {
	/**
	 * 1 for a refresh from page 1, 2 for the next page; sent back as arg1 so mHandler knows
	 * whether to replace or append.
	 */
	int type;

	public LoadThread(int type) {
		this.type = type;
	}

	@Override
	public void run() {
		// Without a network only message 4 is sent and no request is made.
		if(UtilNet.isNetAvailable(_context)){
			switch (mPageChecked) {
			case 0:
				// A refresh resets the page number before the request; a next-page load uses the
				// number mHandler advanced after the previous full page.
				if(type == 1)
					mIndexQuestion = 1;
				// Sort index 1 is replaced by 3 before the request, and the field keeps 3
				// afterwards.
				if (mIndexSlidingQuestion == 1) {
					mIndexSlidingQuestion = 3;// 默认为3
				}
				// Sends the page number, sort index and brand id; the other arguments are fixed.
				Object[] arrays = NetKnow.getKnowQuestionList(mIndexQuestion, null, 0, mIndexSlidingQuestion,
						0, 1,mBrandUid);
				// The result is read by position: element 0 is a status where 0 means success,
				// element 2 is logged on failure and element 3 holds the rows.
				if (arrays != null && (Integer)arrays[0] == 0) {
					// Rows go into the Temp field, not the All list; only mHandler on the main
					// thread copies them across.
					mDataQuestionTemp = (ArrayList<InfoKnowQuestion>)arrays[3];
					Message msg = new Message();
					msg.arg1 = type;
					msg.what = 1;
					mHandler.sendMessage(msg);
				}else{
					if(arrays != null)
						UtilLog.log(TAG, arrays[2].toString());
					// A null result and a non-zero status both end in message 2.
					mHandler.sendEmptyMessage(2);
				}	
				break;
	
			case 1:
				if (type == 1) {
					mIndexKnowledge = 1;
				}
				// The knowledge request sends the tab value plus one and _type_class, with no
				// brand id.
				Object[] obj = NetKnow.getKnowKnowledgeList(mIndexKnowledge, null, mTabCheckedKnowledge+1, mIndexSlidingKnowledge, _type_class, 0);
				if (obj != null && (Integer) obj[0] == 0) {
					mDataKnowledgeTemp = (ArrayList<InfoKnowKnowledge>) obj[3];
					Message msg = new Message();
					msg.arg1 = type;
					msg.what = 1;
					mHandler.sendMessage(msg);
				} else {
					if (obj != null)
						UtilLog.log(TAG, obj[2].toString());
					mHandler.sendEmptyMessage(2);
				}
				break;
			case 2:
				if(type == 1)
					mIndexAvaster = 1;
				// The Avaster request also sends the tab value plus one, with the sort index as
				// stored.
				Object[] returnobj = NetKnow.getKnowAvaster(mIndexAvaster, null, mTabCheckedAvaster+1, mIndexSlidingAvaster);
				if (returnobj != null && (Integer) returnobj[0] == 0) {
					mDataAvasterTemp = (ArrayList<InfoUserRelation>) returnobj[3];
					Message msg = new Message();
					msg.arg1 = type;
					msg.what = 1;
					mHandler.sendMessage(msg);
				}else{
					if (returnobj != null)
						UtilLog.log(TAG, returnobj[2].toString());
					mHandler.sendEmptyMessage(2);
				}
				break;
			}
		}else{
			mHandler.sendEmptyMessage(4);
		}
	}

}

/**
 * Created with the activity on the main thread, so handleMessage runs there and may touch views.
 * what 1 means rows arrived, 2 a failed request and 4 no network.
 */
private Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		msg.getData();
		// Runs for every message, whatever its kind.
		if(_dialog != null && _dialog.isShowing()){
			_dialog.dismiss();
		}
		switch (msg.what) {
		case 1:

			switch (mPageChecked) {
			case 0:
				// On a refresh the list is cleared and paging re-enabled before the new rows are
				// added.
				if (msg.arg1 == 1) {
					isLoadMoreQuestion = true;
					mDataQuestionAll.clear();
				}
				// A page of exactly 20 rows means more may follow, so the page number advances;
				// any shorter page ends paging. For example, a refresh returning 20 rows moves
				// mIndexQuestion from 1 to 2, and a following page of 7 rows sets
				// isLoadMoreQuestion to false.
				if (mDataQuestionTemp.size() == 20) {
					mIndexQuestion++;
				}else{
					isLoadMoreQuestion =false;
				}
				mDataQuestionAll.addAll(mDataQuestionTemp);
				// A refresh rebinds the adapter; an appended page only notifies it.
				if(msg.arg1 == 1){					
					mLvQuestion.setAdapter(mAdpQuestion);
				}else{
					mAdpQuestion.notifyDataSetChanged();
				}
				break;
			case 1:
				if (msg.arg1 == 1) {
					isLoadMoreKnowledge = true;
					mDataKnowledgeAll.clear();
				}
				if (mDataKnowledgeTemp.size() == 20) {
					mIndexKnowledge++;
				}else{
					isLoadMoreKnowledge =false;
				}
				mDataKnowledgeAll.addAll(mDataKnowledgeTemp);
				if(msg.arg1 == 1){
					mLvKnowledge.setAdapter(mAdpKnowledge);
				}else{
					mAdpKnowledge.notifyDataSetChanged();
				}
				break;
			case 2:
				if (msg.arg1 == 1) {
					isLoadMoreAvaster = true;
					mDataAvasterAll.clear();
				}
				if (mDataAvasterTemp.size() == 20) {
					mIndexAvaster++;
				}else{
					isLoadMoreAvaster =false;
				}
				mDataAvasterAll.addAll(mDataAvasterTemp);
				if(msg.arg1 == 1)
					mGridAvaster.setAdapter(mAdpQAvaster);
				else
					mAdpQAvaster.notifyDataSetChanged();
				break;

			default:
				break;
			}
			break;
		// Both failure messages only show a toast and leave the lists and paging state as they
		// were.
		case 2:
			Toast.makeText(_context, R.string.attenmain_msg_load_fail, Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
};


}
