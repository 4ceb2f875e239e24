/*
 * Shows one question with its answers: the question fills a list header, and the answers fill a
 * paged list that loads more pages as the user scrolls to the bottom. Network calls run on
 * short-lived worker threads, which report back through mHandler by message code. The handler then
 * updates the shared answer list and the header on the main thread. A sliding side panel picks the
 * sort mode (mIndexSlidingQuestion), and any change to it reloads from page one. Praise and
 * favourite actions on answers come back from the adapter through the listener interface, while
 * the question's own favourite button is wired in updateHeadview.
 */
package com.selbelix.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.PiazzaKnowAnswerDetialAdapter;
import com.selbelix.activity.adapter.PiazzaKnowAnswerDetialAdapter.onAnswerItemClickListener;
import com.selbelix.activity.adapter.PizzaSlidingLvAdapter;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoKnowAnswer;
import com.selbelix.info.InfoKnowImage;
import com.selbelix.info.InfoKnowQuestion;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.MySlidingBean;
import com.selbelix.net.NetKnow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the title bar and as the answer adapter's callback for praise
 * and favourite taps.
 */
public class PiazzaKnowQuestionDetialActivity extends BaseActivity implements
		BaseInterface, OnClickListener, OnItemClickListener,onAnswerItemClickListener {
	private final static String TAG = PiazzaKnowQuestionDetialActivity.class.getSimpleName();

	// Context
	BaseActivity _context;
	/**
	 * Reused for the upload screen launched from the right title button.
	 */
	Intent intent;
	
	// TitleBar
	private Button mImgLeft;
	private TextView mTxtTitle;
	private Button mBtnRight;

	// Question
	ListView mLvAnswer;
	TextView mFav;
	/**
	 * Adapter for the two-row sort panel; its rows are backed by mSlidingDataQuestion.
	 */
	PizzaSlidingLvAdapter mSlidingLvAdapterQuestion;
	/**
	 * Holds a reference to mDataAnswerAll, so the handler changes that list in place instead of
	 * replacing it.
	 */
	PiazzaKnowAnswerDetialAdapter mAdpQAnswer;
	TranslateAnimation animationInQuestion;
	TranslateAnimation animationOutQuestion;
	/**
	 * The sort panel container, moved sideways by the two translate animations.
	 */
	LinearLayout mSlidingAllquestion;
	ListView mSlidingLvQuestion;
	TextView mSlidingTvQuestion;
	List<MySlidingBean> mSlidingDataQuestion;

	/**
	 * Inflated once and reused, so updateHeadview rewrites its views on every successful load.
	 */
	View headview;

	// Type
	int mIndexQuestion;
	/**
	 * Sort mode sent to the server: 1 when row 1 is chosen, 2 when row 0 is chosen, as mapped in
	 * onItemClickListener1.
	 */
	int mIndexSlidingQuestion;
	/**
	 * Counts finished panel animations; even means the panel is closed, odd means it is open.
	 */
	int mFlagQuestion;
	int mTypeFavourite;
	int mTypeClickFav;
	int mTypePraise;
	/**
	 * True while the last page came back full, which allows the scroll listener to request the
	 * next page.
	 */
	boolean isLoadMoreQuestion;
	int _type = 0;

	// Data
	ArrayList<InfoKnowAnswer> mDataAnswerAll;
	/**
	 * Replaced by LoadThread with the page just fetched, then appended to mDataAnswerAll by the
	 * handler.
	 */
	ArrayList<InfoKnowAnswer> mDataAnswerTemp;
	/**
	 * Kept as a field so showAlbumListener can pass the same images to the viewer.
	 */
	ArrayList<InfoKnowImage> imglist;

	// Data
	InfoKnowQuestion mInfoQuestion;
	/**
	 * Read from the launching intent's "name" extra; it defaults to 0 when the extra is absent.
	 */
	int mAnswerCount;
	int mQuestionId;

	/**
	 * Screen width in pixels, used to place the sort panel against the right edge.
	 */
	int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_know_question_detial);
		// initComponent has to run before loadData, because loadData touches the panel views and
		// data that initSliding1 creates.
		initVars();
		initComponent();
		loadData(1);
	}

	@Override
	public void initVars() {
		_context = this;		
		mIndexQuestion = 1;
		mDataAnswerAll = new ArrayList<InfoKnowAnswer>();
		mDataAnswerTemp = new ArrayList<InfoKnowAnswer>();
		mIndexSlidingQuestion = 1;
		// These type codes go to NetKnow. Praise uses 1, answer favourites use mTypeFavourite (2),
		// and the question favourite uses mTypeClickFav (1).
		mTypePraise=1;
		mTypeFavourite=2;
		mTypeClickFav=1;
		// Both extras fall back to 0 when the caller does not supply them.
		mAnswerCount=getIntent().getIntExtra("name", 0);
		mQuestionId=getIntent().getIntExtra("id", 0);
	

	}

	
	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(getResources().getString(R.string.pizzamain_know_question_detial_));
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);
		
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(R.string.piazza_know_question_answer);
		mBtnRight.setOnClickListener(this);

		mLvAnswer = (ListView) findViewById(R.id.piazza_know_lv_question);
		mLvAnswer.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only once scrolling has stopped and the last row is on
				// screen. The count includes the header row, so the last index is getCount() - 1.
				if (isLoadMoreQuestion && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						loadData(2);
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		mAdpQAnswer = new PiazzaKnowAnswerDetialAdapter(mDataAnswerAll, _context,this);
		headview = LayoutInflater.from(_context).inflate(R.layout.piazza_know_answer_headview,null);
		// The header is added before setAdapter, which older ListView versions require.
		mLvAnswer.addHeaderView(headview);
		mLvAnswer.setAdapter(mAdpQAnswer);

		// Question 近期回答或者是回答最多
		initSliding1();

	}
	
	@SuppressWarnings({ "deprecation", "deprecation" })
	public void updateHeadview() {
		// Stays null until the first successful load, so the header stays empty until then.
		if (mInfoQuestion!=null) {
			TextView content=(TextView) headview.findViewById(R.id.item_content);
			content.setText(UtilWMYC.getFace(mInfoQuestion.getContent(), _context));
			TextView time=(TextView) headview.findViewById(R.id.item_time);
			time.setText(mInfoQuestion.getqTime());
			TextView name=(TextView) headview.findViewById(R.id.item_name);
			name.setText(getResources().getString(R.string.piazza_know_asker)+mInfoQuestion.getUsername());
			mFav = (TextView) headview.findViewById(R.id.item_praise);
			
			// The view tag records the favourite state (1 favourited, 0 not), and the click
			// handler reads it to choose between add and cancel.
			if (mInfoQuestion.isFav()) {
				mFav.setTag(1);
				mFav.setBackgroundResource(R.drawable.know_faved);
			}else {
				mFav.setTag(0);
				mFav.setBackgroundResource(R.drawable.know_fav);
			}
			mFav.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a logged-in user, the login screen opens with "bool" set to true
					// instead of sending a request.
					if (Constant.mLocalUser!=null) {

						int tag=(Integer) v.getTag();
						if (tag==0) {
							new Thread(){
								public void run() {
									// A success posts 11, which marks the header as favourited.
									// Any failure posts 9, with the server message when there is
									// one.
									InfoNetReturn info=NetKnow.AddFavourite(mInfoQuestion.getQid(), mTypeClickFav);
									if (info!=null && info.getStatus()==0) {
										Message msg=new Message();
										msg.what=11;
										mHandler.sendMessage(msg);
									}else {
										Message msg=new Message();
										msg.what=9;
										Bundle data = new Bundle();
										if (info != null) data.putString("error", info.getMessage());
										msg.setData(data);
										mHandler.sendMessage(msg);
									}
								};
							}.start();
						}else {
							new Thread(){
								public void run() {
									InfoNetReturn info=NetKnow.CancelFavourite(mInfoQuestion.getQid(), mTypeClickFav);
									if (info!=null && info.getStatus()==0) {
										Message msg=new Message();
										msg.what=12;
										mHandler.sendMessage(msg);
									}else {
										Message msg=new Message();
										msg.what=9;
										Bundle data = new Bundle();
										if (info != null) data.putString("error", info.getMessage());
										msg.setData(data);
										mHandler.sendMessage(msg);
									}

								};
							}.start();
						}
					}else {
						Intent intent = new Intent(_context, MoreSettingLoginActivity2.class);
						intent.putExtra("bool", true);
						PiazzaKnowQuestionDetialActivity.this.startActivity(intent);
					}	
				}
			});
			
			// All three thumbnails are made visible first, because the header is reused and an
			// earlier load may have hidden some of them.
			ImageView iv_1 = (ImageView) headview.findViewById(R.id.iv_1); 
			iv_1.setVisibility(View.VISIBLE);
			ImageView iv_2 = (ImageView) headview.findViewById(R.id.iv_2); 
			iv_2.setVisibility(View.VISIBLE);
			ImageView iv_3 = (ImageView) headview.findViewById(R.id.iv_3); 
			iv_3.setVisibility(View.VISIBLE);
			LinearLayout iv_list=(LinearLayout) headview.findViewById(R.id.ivlist);
			imglist = (ArrayList<InfoKnowImage>) mInfoQuestion.getImglist();
			// Shows as many thumbnails as there are images, up to three. For example, two images
			// hide iv_3, and an empty or null list hides the whole row.
			if (imglist != null && imglist.size() != 0) {
				if (imglist.size() == 1) {
					iv_2.setVisibility(View.GONE);
					iv_3.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(imglist.get(0).getThumb(), iv_1, MyApplication.options_common_160);
				} else if (imglist.size() == 2) {
					iv_3.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(imglist.get(0).getThumb(), iv_1, MyApplication.options_common_160);
					ImageLoader.getInstance().displayImage(imglist.get(1).getThumb(), iv_2, MyApplication.options_common_160);
				} else if (imglist.size() == 3) {
					ImageLoader.getInstance().displayImage(imglist.get(0).getThumb(), iv_1, MyApplication.options_common_160);
					ImageLoader.getInstance().displayImage(imglist.get(1).getThumb(), iv_2, MyApplication.options_common_160);
					ImageLoader.getInstance().displayImage(imglist.get(2).getThumb(), iv_3, MyApplication.options_common_160);
				}
			} else {
				iv_list.setVisibility(View.GONE);
			}
			
			iv_1.setOnClickListener(showAlbumListener);
			iv_2.setOnClickListener(showAlbumListener);
			iv_3.setOnClickListener(showAlbumListener);
		}
	}
	

	@Override
	public void loadData() {
		
	}

	/**
	 * type 1 reloads from page one and type 2 appends the next page. Before starting the thread,
	 * it syncs the panel's bar image and row selection with the current sort mode: mode 1 selects
	 * row 1 and mode 2 selects row 0.
	 */
	public void loadData(int type) {
		switch (mIndexSlidingQuestion) {
		case 1:
			mSlidingTvQuestion
					.setBackgroundResource(R.drawable.sliding_bar_new);
			mSlidingDataQuestion.get(0).setSelected(false);
			mSlidingDataQuestion.get(1).setSelected(true);
			break;
		case 2:
			mSlidingTvQuestion
					.setBackgroundResource(R.drawable.sliding_bar_hot);
			mSlidingDataQuestion.get(0).setSelected(true);
			mSlidingDataQuestion.get(1).setSelected(false);
			break;
		}
		mSlidingLvAdapterQuestion.notifyDataSetChanged();
		// The progress dialog is dismissed by mHandler on whatever message the load posts.
		showProgress(getString(R.string.progressdialog_msg_loaddata));
		new Thread(new LoadThread(type)).start();
	}


	@Override
	public void onClick(View v) {
		// Every button goes through the login check, the back button included; without a local
		// user the login screen opens instead.
		if (Constant.mLocalUser!=null) {
			switch (v.getId()) {
			case R.id.frame_title_img_left:
				goBack();
				break;
			case R.id.frame_title_img_right:
				// Ignored until the question has loaded, since the upload screen needs its id.
				if (mInfoQuestion == null) break;
				intent = new Intent();
				intent.setClass(_context, PiazzaKnowUploadActivity.class);
				intent.putExtra("name", 1);
				intent.putExtra("id", mInfoQuestion.getQid());
				// Request code 18 matches the check in onActivityResult.
				startActivityForResult(intent, 18);
				break;
			case R.id.sliding_tv_question:
				checkSlidingVisible();
				break;
			default:
				break;
			}
		}else {
			Intent intent = new Intent(_context, MoreSettingLoginActivity2.class);
			intent.putExtra("bool", true);
			PiazzaKnowQuestionDetialActivity.this.startActivity(intent);
		}

	}
	
	public void checkSlidingVisible() {
		// Parity of mFlagQuestion picks the direction. For example, 0 slides the panel in; its end
		// listener raises the flag to 1, so the next tap slides it out and raises it to 2.
		if (mFlagQuestion % 2 == 0) {
			mSlidingAllquestion.startAnimation(animationInQuestion);
		} else {
			mSlidingAllquestion.startAnimation(animationOutQuestion);
		}
	}

	/**
	 * Handles results on the main thread. what codes: 1 load done, 2 load failed, 4 no network, 7
	 * praised, 8 answer favourited, 9 action failed, 10 answer unfavourited, 11 and 12 question
	 * favourite added or removed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// Every message dismisses the progress dialog, so any load result ends the loading
			// state.
			if (_dialog!=null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				updateHeadview();
				// arg1 carries the load type, and a first-page load starts the list over.
				if (msg.arg1 == 1) {
					isLoadMoreQuestion = true;
					mDataAnswerAll.clear();
				}
				// A full page of 20 answers means more may follow, so the page index moves on. For
				// example, 20 items move the index from 1 to 2, while 7 items stop further
				// loading.
				if (mDataAnswerTemp.size() == 20) {
					mIndexQuestion++;
				} else {
					isLoadMoreQuestion = false;
				}
				mDataAnswerAll.addAll(mDataAnswerTemp);
				if (msg.arg1 == 1) {
					// Setting the adapter again after a reload returns the list to the top;
					// appended pages only notify the adapter.
					mLvAnswer.setAdapter(mAdpQAnswer);
				} else {
					mAdpQAnswer.notifyDataSetChanged();
				}
				break;
			case 2:
				Toast.makeText(_context,R.string.attenmain_msg_load_fail,Toast.LENGTH_SHORT).show();;
				break;
			case 4:
				Toast.makeText(_context,R.string.handler_msg_net_fail,Toast.LENGTH_SHORT).show();
				break;
			case 7:
				Toast.makeText(_context,R.string.toast_msg_suc_zan,Toast.LENGTH_SHORT).show();
				// arg1 is the answer's index in mDataAnswerAll as given by the adapter, not the
				// ListView position that counts the header.
				int position=msg.arg1;
				InfoKnowAnswer info=mDataAnswerAll.get(position);
				info.setaPraiseCount(info.getaPraiseCount()+1);
				// The item is removed and put back at the same index, so the list order is
				// unchanged.
				mDataAnswerAll.remove(position);
				mDataAnswerAll.add(position, info);
				mAdpQAnswer.notifyDataSetChanged();
				break;
			case 8:
				Toast.makeText(_context,R.string.toast_msg_suc_shoucang,Toast.LENGTH_SHORT).show();
				position=msg.arg1;
				info=mDataAnswerAll.get(position);
				info.setFavourite(true);
				mDataAnswerAll.remove(position);
				mDataAnswerAll.add(position, info);
				mAdpQAnswer.notifyDataSetChanged();
				break;
			case 9:
				String error = data.getString("error");
				// Falls back to a generic failure message when the server gave none or the request
				// returned null.
				if (error == null || "".equals(error)) {
					Toast.makeText(_context,R.string.toast_msg_fail_oper,Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context,error,Toast.LENGTH_SHORT).show();
				}
				break;
			case 10:
				Toast.makeText(_context,R.string.toast_msg_suc_cancelshoucang,Toast.LENGTH_SHORT).show();
				position=msg.arg1;
				info=mDataAnswerAll.get(position);
				info.setFavourite(false);
				mDataAnswerAll.remove(position);
				mDataAnswerAll.add(position, info);
				mAdpQAnswer.notifyDataSetChanged();
				break;
			case 11:
				Toast.makeText(_context,R.string.toast_msg_suc_shoucang,Toast.LENGTH_SHORT).show();
				mFav.setBackgroundResource(R.drawable.know_faved);
				mFav.setTag(1);
				break;
			case 12:
				Toast.makeText(_context,R.string.toast_msg_suc_cancelshoucang,Toast.LENGTH_SHORT).show();
				mFav.setBackgroundResource(R.drawable.know_fav);
				mFav.setTag(0);
				break;
			}
		}
	};

	private void goBack() {
		finish();
	}

	private class LoadThread implements Runnable {
		int type;

		public LoadThread(int type) {
			this.type = type;
		}

		public void run() {
			// Runs on a worker thread, so it only prepares data and posts a message code for the
			// handler.
			if (UtilNet.isNetAvailable(_context)) {
				if (type == 1) {
					// A first-page load resets paging. A next-page load uses the index the handler
					// advanced after the previous full page.
					mIndexQuestion = 1;
				}
				
				// Arguments are the page, a null, the sort mode, the question id and a thumbnail
				// size string.
				Object[] arrays = NetKnow.getKnowQuestionDetial(mIndexQuestion,
						null, mIndexSlidingQuestion,mQuestionId,
						"160x160");
				// Status 0 in slot 0 means success; slot 3 then holds the answers and slot 4 the
				// question. On failure, slot 2 holds a message that is logged.
				if (arrays != null && (Integer) arrays[0] == 0) {
					mDataAnswerTemp = (ArrayList<InfoKnowAnswer>) arrays[3];
					mInfoQuestion= (InfoKnowQuestion) arrays[4];
					Message msg = new Message();
					msg.arg1 = type;
					msg.what = 1;
					mHandler.sendMessage(msg);
				} else {
					if (arrays != null)
						UtilLog.log(TAG, arrays[2].toString());
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@SuppressWarnings("deprecation")
	OnClickListener showAlbumListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Constant.mLocalUser==null) {
				Intent intent = new Intent(_context, MoreSettingLoginActivity2.class);
				intent.putExtra("bool", true);
				PiazzaKnowQuestionDetialActivity.this.startActivity(intent);
			}else {
				Intent intent = new Intent();
				intent.setClass(_context,ImageShowViewPagerActivity.class);
				Bundle bundle = new Bundle();
				// The viewer gets the whole image list, with type 2 and "id" set to the tapped
				// thumbnail's index (0 to 2).
				bundle.putSerializable("list", imglist);
				intent.putExtra("type", 2);
				switch (v.getId()) {
				case R.id.iv_1:
					intent.putExtra("id", 0);
					break;
				case R.id.iv_2:
					intent.putExtra("id", 1);
					break;
				case R.id.iv_3:
					intent.putExtra("id", 2);
					break;
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==RESULT_OK && requestCode==18
				&&data!=null
				) {
			// Only an upload that reports "isUpdate" resets the sort mode to 1 and reloads from
			// page one.
			if (data.getBooleanExtra("isUpdate", false)) {
				mIndexSlidingQuestion =1;
				loadData(1);
			}
			
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position!=0) {
			parent.getId();
		}
		
	}
	
	AdapterView.OnItemClickListener onItemClickListener1 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MySlidingBean bean = mSlidingDataQuestion.get(position);
			// Tapping an unselected row makes it the only selected row and slides the panel
			// closed.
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
			// Row 0 maps to mode 2 and row 1 to mode 1, matching the selection set in loadData.
			// The list reloads even when the row was already selected.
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
	
	public void initSliding1() {
		mSlidingDataQuestion = new ArrayList<MySlidingBean>();
		width = UtilPhone.getScreenWidth(_context);
		mSlidingAllquestion = (LinearLayout) findViewById(R.id.sliding_all_question);
		mSlidingLvQuestion = (ListView) findViewById(R.id.sliding_lv_question);
		mSlidingTvQuestion = (TextView) findViewById(R.id.sliding_tv_question);
		// Two rows, with the first selected at the start.
		mSlidingDataQuestion.add(new MySlidingBean(true, "热门"));
		mSlidingDataQuestion.add(new MySlidingBean(false, "最新"));
		mSlidingLvAdapterQuestion = new PizzaSlidingLvAdapter(
				mSlidingDataQuestion, _context);
		mSlidingLvQuestion.setAdapter(mSlidingLvAdapterQuestion);
		mSlidingTvQuestion.setOnClickListener(this);

		// width2 is the slide distance, ll the open inset and lr the closed inset and top margin.
		// For example, on a 1080 px screen at density 3: lr is 135, so the closed left margin is
		// 945; ll is 435, so the open margin is 645, and the 300 px difference equals width2.
		final int width2 = UtilPhone.getPxFromDip(_context, 100);
		final int ll = UtilPhone.getPxFromDip(_context, 145);
		final int lr = UtilPhone.getPxFromDip(_context, 45);
		animationInQuestion = new TranslateAnimation(0, -width2, 0, 0);
		animationInQuestion.setDuration(400);
		animationInQuestion
				.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The animation is cleared before the margins are moved, so its
						// translation is not added on top of the new position.
						mSlidingAllquestion.clearAnimation();
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								mSlidingAllquestion.getLayoutParams());
						params.setMargins(width - ll, lr, 0, 0);
						mSlidingAllquestion.setLayoutParams(params);
						mFlagQuestion++;
					}
				});
		animationOutQuestion = new TranslateAnimation(0, width2, 0, 0);
		animationOutQuestion.setDuration(400);
		animationOutQuestion
				.setAnimationListener(new AnimationListener() {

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
						params.setMargins(width - lr, lr, 0, 0);
						mSlidingAllquestion.setLayoutParams(params);
						mFlagQuestion++;
					}
				});
		// Starts the panel closed, with only lr pixels showing at the right edge.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				mSlidingAllquestion.getLayoutParams());
		params3.setMargins(width - lr, lr, 0, 0);
		mSlidingAllquestion.setLayoutParams(params3);
		mSlidingLvQuestion.setOnItemClickListener(onItemClickListener1);
	}

	@Override
	public void onclickPraiseListener(int answer_id,final int position) {
		new Thread(){
			public void run() {
				InfoNetReturn info=NetKnow.AnswerPraise(answer_id, mTypePraise);
				if (info!=null && info.getStatus()==0) {
					Message msg=new Message();
					msg.what=7;
					msg.arg1=position;
					mHandler.sendMessage(msg);
				}else {
					Message msg=new Message();
					msg.what=9;
					Bundle data = new Bundle();
					if (info != null) data.putString("error", info.getMessage());
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			};
		}.start();
	}

	@Override
	public void onclickShoucangListener(int answer_id,final int position) {
		new Thread(){
			public void run() {
				InfoNetReturn info=NetKnow.AddFavourite(answer_id, mTypeFavourite);
				if (info!=null && info.getStatus()==0) {
					Message msg=new Message();
					msg.what=8;
					msg.arg1=position;
					mHandler.sendMessage(msg);
				}else {
					Message msg=new Message();
					msg.what=9;
					Bundle data = new Bundle();
					if (info != null) data.putString("error", info.getMessage());
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			};
		}.start();		
	}

	@Override
	public void onclickCancelShoucangListener(int answer_id,final int position) {
		new Thread(){
			public void run() {
				InfoNetReturn info=NetKnow.CancelFavourite(answer_id, mTypeFavourite);
				if (info!=null && info.getStatus()==0) {
					Message msg=new Message();
					msg.what=10;
					msg.arg1=position;
					mHandler.sendMessage(msg);
				}else {
					Message msg=new Message();
					msg.what=9;
					Bundle data = new Bundle();
					if (info != null) data.putString("error", info.getMessage());
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			};
		}.start();	
	}
	
	/**
	 * Uses mTypeClickFav and posts 11, the same code as the question's header button, so a success
	 * updates the header icon; the handler does not read arg1 for code 11.
	 */
	public void ShoucangListener(final int answer_id,final int position) {
		new Thread(){
			public void run() {
				InfoNetReturn info=NetKnow.AddFavourite(answer_id, mTypeClickFav);
				if (info!=null && info.getStatus()==0) {
					Message msg=new Message();
					msg.what=11;
					msg.arg1=position;
					mHandler.sendMessage(msg);
				}else {
					Message msg=new Message();
					msg.what=9;
					Bundle data = new Bundle();
					if (info != null) data.putString("error", info.getMessage());
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			};
		}.start();		
	}

	/**
	 * Posts 12 on success, which resets the header favourite icon and its tag to 0.
	 */
	public void CancelShoucangListener(final int answer_id,final int position) {
		new Thread(){
			public void run() {
				InfoNetReturn info=NetKnow.CancelFavourite(answer_id, mTypeClickFav);
				if (info!=null && info.getStatus()==0) {
					Message msg=new Message();
					msg.what=12;
					msg.arg1=position;
					mHandler.sendMessage(msg);
				}else {
					Message msg=new Message();
					msg.what=9;
					Bundle data = new Bundle();
					if (info != null) data.putString("error", info.getMessage());
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			};
		}.start();	
	}

}
