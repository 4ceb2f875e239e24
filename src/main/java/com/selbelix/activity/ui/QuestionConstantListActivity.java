/*
 * Shows one question's text, time and up to six images passed in the Intent, above a list of
 * answers fetched from NetQuestion.grabConsultantList. onResume starts NetThread on every resume,
 * and while isLoadAnswerListMore is true, a scroll that stops on the last row fetches again.
 * NetThread stores the fetched list in mAnswerListDataTemp and posts what 1; mHandler then refills
 * mAnswerListData on the main thread. Tapping an answer opens QuestionLetterChatActivity for that
 * answerer and this question.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.QuestionConstantListAdapter;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.listener.ImageSingleClickListener;
import com.selbelix.info.InfoAnswer;
import com.selbelix.info.InfoKnowImage;
import com.selbelix.net.NetQuestion;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

public class QuestionConstantListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	/** LOG标识 */
    private static final String TAG = MainTabActivity.class.getSimpleName();
    
	private BaseActivity mContext;

	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	private ListView lv_answer_list;
	/**
	 * Gates the scroll-to-bottom reload; while it is false, scrolling never refetches.
	 */
	private boolean isLoadAnswerListMore;
	private QuestionConstantListAdapter mAnswerListAdapter;
	private ArrayList<InfoAnswer> mAnswerListData;
	/**
	 * Written by NetThread on a worker thread and copied into mAnswerListData only inside
	 * mHandler.
	 */
	private ArrayList<InfoAnswer> mAnswerListDataTemp;
	private int question_id;
	private String question_time;
	private String question_content;
	private TextView tv_question_content;
	private TextView tv_question_time;
	private ArrayList<ImageView> imagesViewArr = new ArrayList<ImageView>();
	/**
	 * View ids of the image slots; image i goes into imageView_ids[i].
	 */
	private int[] imageView_ids = new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6};
	private ArrayList<InfoKnowImage> images;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
			switch (msg.what) {
			// Clears before adding, so each fetch replaces the whole list rather than appending a
			// page.
			case 1:
				mAnswerListData.clear();
				mAnswerListData.addAll(mAnswerListDataTemp);
				mAnswerListAdapter.notifyDataSetChanged();
				break;
			case 2:
				if (msg.obj != null) {
					String msgStr = (String) msg.obj;
					Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.hint_net_unstable,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(mContext, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		setContentView(R.layout.activity_quest_consultantlist);
		
		initVars();
		
		initComponent();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "my_chuanyiriji");
		// Reloads the answers each time the screen comes back to the front, including the first
		// resume after onCreate.
		loadAnswerListData();
	}

	public void initVars() {
		mContext = this;
		mAnswerListData = new ArrayList<InfoAnswer>();
		// question_id falls back to -1 when the extra is missing, and is sent to the server as is.
		question_id = getIntent().getIntExtra("question_id", -1);
		question_time = getIntent().getStringExtra("question_time");
		question_content = getIntent().getStringExtra("question_content");
		// Read through getExtras(), so the Intent must carry extras; the list's size sets how many
		// image slots initComponent fills.
		images = (ArrayList<InfoKnowImage>) getIntent().getExtras().getSerializable("images");
	}

	public void initComponent() {

		initTitle();
		
		tv_question_content = (TextView) findViewById(R.id.tv_question_content);
		tv_question_content.setText(question_content);
		tv_question_time = (TextView) findViewById(R.id.tv_question_time);
		tv_question_time.setText(question_time);
		lv_answer_list = (ListView) findViewById(R.id.lv_answer_list);
		mAnswerListAdapter = new QuestionConstantListAdapter(
				QuestionConstantListActivity.this, mAnswerListData);
		lv_answer_list.setAdapter(mAnswerListAdapter);
		lv_answer_list.setOnItemClickListener(this);
		lv_answer_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isLoadAnswerListMore) {
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// Reloads only when the list comes to rest with its last row visible.
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
							loadAnswerListData();
						}
						break;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		
		// Each image gets its thumbnail, opens its source through ImageSingleClickListener when
		// clicked, and is made visible. Slots with no image keep their layout visibility.
		for (int i = 0; i < images.size(); i++) {
			ImageView iv_ = (ImageView) findViewById(imageView_ids[i]);
			ImageLoader.getInstance().displayImage(images.get(i).getThumb(),iv_,
					MyApplication.options_common_160);
			
			iv_.setOnClickListener(new ImageSingleClickListener(images.get(i).getSource(), mContext));
			iv_.setVisibility(View.VISIBLE);
		}
	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.questionconstantlistactivity_title_title);
		mTxtTitle.setVisibility(View.VISIBLE);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
	}

	public void loadAnswerListData() {
		if (_dialog == null)
			_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new NetThread()).start();
	}

	@Override
	public void onClick(View v) {
		// Any click first dismisses the progress dialog that loadAnswerListData shows.
		if (null != _dialog && _dialog.isShowing()) {
			_dialog.dismiss();
		}
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goback();
			break;
		default:
			break;
		}
	}

	private void goback() {
		finish();
	}

	private class NetThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Object[] arrays = NetQuestion.grabConsultantList(question_id);
				// Reply layout: [0] is the status, with 0 meaning success; [3] is the answer list
				// and [2] an error message. A failure with no message falls back to the
				// handler_msg_net_fail2 text.
				if (arrays != null && arrays[0] != null
						&& (Integer) arrays[0] == 0) {
						mAnswerListDataTemp= (ArrayList<InfoAnswer>) arrays[3];
						mHandler.sendEmptyMessage(1);
				}else if(arrays != null && arrays[2] != null) {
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
			} else {
				// Without a network no request is made, and what 4 shows the network-failure
				// toast.
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

			// Opens the chat for the tapped answer, passing the answerer's uid as both id and
			// consultant_uid, along with the username, bool 1 and question_id. position indexes
			// mAnswerListData directly.
			Intent intent = new Intent();
			intent.setClass(this, QuestionLetterChatActivity.class);
            
			intent.putExtra("id", mAnswerListData.get(position).getUid());
            intent.putExtra("name", mAnswerListData.get(position)
                        .getUsername());
            intent.putExtra("bool", 1);
            intent.putExtra("question_id", question_id);
            intent.putExtra("consultant_uid", mAnswerListData.get(position).getUid());
            
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            startActivity(intent);
	}
}
