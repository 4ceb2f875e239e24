/*
 * Lists consultants page by page, 20 rows per request, and lets the user open a consultant's
 * detail, apply, or ask a free question. Each onResume empties the list and loads page 1. Loading
 * more pages is driven by scrolling to the bottom while isLoadMore is set. NetThread fetches a
 * page off the main thread into mGuwenDataTemp and, for a logged-in user, reads the consultant and
 * registration flags. mHandler then closes the progress dialog and either appends the page and
 * updates paging, or sends a registered consultant once to the self-settings screen.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.Tab1ListAdapter;
import com.selbelix.activity.view.ToastPopDialog;
import com.selbelix.info.InfoGuWen;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilSharedP;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

/**
 * 顾问列表
 *
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class Tab1Activity extends BaseActivity implements OnItemClickListener,OnClickListener, OnKeyListener {
	private static final String TAG = "GunWenMainActivity";
	
	public static int is_consultant = -1; // 是否是顾问；-1，未比较；0：非顾问；1：顾问
	private static final int TYPE_PULLDOWN = 1; 
	private static final int TYPE_PULLUP = 2; 
	private LinearLayout layout_guwen_in;
	private LinearLayout layout_guwen_list;
	private Button mBtnLeft;
	private Button mBtnRight;
	private TextView mTxtTitle;
	private ListView mGuWenList;
	private Tab1ListAdapter mGuWenAdapter;
	private ArrayList<InfoGuWen> mGuWenData;
	private boolean isLoadMore;
	private BaseActivity mContext;
	private ArrayList<InfoGuWen> mGuwenDataTemp;
	private Intent intent;
	public final String UID = "UID";
	// Page index sent to the server, starting at 1. onResume resets it to 1, and the handler
	// advances it after each full page.
	private int mIndexShow = 1;
	
	private int mIndexStart; // 取数据的起始索引
	private int mTypePull; // 上拉下拉刷新标记
	
	//免费提问限制
	private int questionCountLimit;
	private UtilSharedP mUtilSharedP;
	
	private ImageView mImgAsk;
	private ToastPopDialog mQuestCountAddDialog;
	
	private int is_reg = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initComponent();
		isFromSetting=false;
		mUtilSharedP = new UtilSharedP(this);
		questionCountLimit = getResources().getInteger(R.integer.question_count_limit);
	}
	public void initComponent() {
		setContentView(R.layout.tab_1);
		initTitle();
		layout_guwen_list = (LinearLayout) findViewById(R.id.tab_1_lin_list);
		
		layout_guwen_list.setVisibility(View.VISIBLE);
		//监听listView滚动
		mGuWenList = (ListView) findViewById(R.id.tab_1_list);
		mGuWenData = new ArrayList<InfoGuWen>();
		mGuWenAdapter = new Tab1ListAdapter(mGuWenData, this);
		mGuWenList.setAdapter(mGuWenAdapter);
		mGuWenList.setOnItemClickListener(this);
		mGuWenList.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when paging is allowed, scrolling has stopped and the
				// last row is visible.
				if(isLoadMore && scrollState== OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1){//滚到底部
					loadData();
				}
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		mQuestCountAddDialog = new ToastPopDialog(mContext);
		mQuestCountAddDialog.setContent(R.string.toast_questioncountlimit);
		
		mImgAsk = (ImageView)findViewById(R.id.tab_1_img_ask);
		mImgAsk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ask();
			}
		});
		
	}
	
	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(getResources().getString(R.string.title_guwen_txt));
		mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnLeft.setBackgroundResource(R.drawable.guwen_request);
		mBtnLeft.setOnClickListener(this);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setText("免费问");
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
	     android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mBtnRight.getLayoutParams();
	     lp.width=android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT;  
	     lp.height=android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT;
	     mBtnRight.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		// Without a logged-in user, every click here opens the login screen instead.
		if(Constant.mLocalUser==null){
			Intent intent = new Intent(this, MoreSettingLoginActivity2.class);
			intent.putExtra("bool", true);
			startActivity(intent);
			return;
		}
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			if(Constant.mLocalUser!=null){
				intent = new Intent(mContext, GuWenSelfApply1Activity.class);
				startActivity(intent);
				return;
			}
			Intent intent = new Intent(this, MoreSettingLoginActivity2.class);
			intent.putExtra("bool", true);
			startActivity(intent);
			break;
		case R.id.frame_title_img_right:
			ask();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen drops the rows shown and reloads from page 1, so pages are
		// not appended twice.
		mGuWenData.clear();
		mGuWenAdapter.notifyDataSetChanged();
		mIndexShow = 1;
		loadData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events are handed to the parent activity that hosts this tab.
		return getParent().onKeyDown(keyCode, event);
	}
	/**********************************************************************************/
	public void loadData() {//加载列表数据
		// One progress dialog is reused. The key listener stops Back from closing it while a page
		// loads.
		if (_dialog == null) {
			_dialog = new ProgressDialog(this);
		}
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		_dialog.setOnKeyListener(this);
		new Thread(new NetThread()).start();
		
	}

	/**********************************************************************************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// The detail screen gets the consultant's uid under the key id. It opens only when
		// noLoginClick returns false.
		if(!UtilWMYC.noLoginClick(mContext)){
			Intent intent = new Intent(this,Tab1DetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", mGuWenData.get(position).getUid());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	/**********************************************************************************/
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Consumes the first Back press on the loading dialog. Other keys and repeated presses
		// pass through.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}
	
	/**********************************************************************************/
	private boolean isFromSetting;

	/**********************************************************************************/
	private void ask(){
		// A logged-in user may ask while the stored question count is below the
		// question_count_limit resource. At or above the limit, the limit pop-up appears anchored
		// at the ask image. Without a user, the login screen opens.
		if(Constant.mLocalUser!=null){
			int questionCount = mUtilSharedP.getQuestionCount();
			if(questionCount < questionCountLimit){
				intent = new Intent(mContext, AddGrabQuestionActivity.class);
				intent.putExtra("id", Constant.mLocalUser.getUid());
				startActivity(intent);
				mUtilSharedP.setQuestionCount(questionCount);
			}else{
				mQuestCountAddDialog.showPopUp(mImgAsk);
			}
		}else{
			Intent intent = new Intent(this, MoreSettingLoginActivity2.class);
			intent.putExtra("bool", true);
			startActivity(intent);
		}
	}
	/**********************************************************************************/
	private class NetThread implements Runnable {
		@Override
		public void run() { 
			if (UtilNet.isNetAvailable(mContext)) {
				Object[] arrays;
				// Anonymous users get the no-login endpoint. Both calls ask for 20 rows of page
				// mIndexShow.
				if(Constant.mLocalUser==null){
					arrays = NetGuWen.getConsultantListNoLogin(20, mIndexShow);
				}else{
					arrays = NetGuWen.getConsultantList(20, mIndexShow);
				}
				// Slot 0 equal to 0 means success and slot 3 holds the page. Slots 4 and 5 hold
				// the consultant and registration flags; they are read only for a logged-in user
				// and only when present.
				if (arrays != null && arrays[0] != null && (Integer)arrays[0] == 0) {
					mGuwenDataTemp = (ArrayList<InfoGuWen>) arrays[3];
					// Info[4]:IfConsultant 是否是顾问 ：0：不是  1：是的 ，登录后会返回该信息；非登录状态不返回该信息
					if(Constant.mLocalUser!=null){
						if(arrays[4]!=null){
							is_consultant = (Integer)arrays[4];
							Constant.mLocalUser.identify = is_consultant;
						}
						if(arrays[5]!=null){
							is_reg = (Integer)arrays[5];
						}
					}
					mHandler.sendEmptyMessage(1);
				} else {//服务器错误，返回错误信息
					// The server's text in slot 2 is used when present, otherwise a fixed
					// network-failure string, so this path always sends the handler a message.
					if (arrays != null && arrays[2] != null) {
						UtilLog.log(TAG, arrays[2].toString());
						Message msg = new Message();
						msg.what = 2;
						msg.obj = arrays[2];
						mHandler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = 2;
						msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
						mHandler.sendMessage(msg);
					}
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// A consultant with is_reg 1 is sent to GuWenSelfSettingsActivity, and this page
				// is not appended. isFromSetting then makes the next load, after coming back, take
				// the list branch, which clears the flag again.
				if (isFromSetting == false && is_consultant == 1&&is_reg ==1) {
					Intent intent = new Intent(mContext, GuWenSelfSettingsActivity.class);
					intent.putExtra("bool", true);
					startActivity(intent);
					isFromSetting = true;
				} else {
					isFromSetting = false;
					// 设置分页
					if (mGuwenDataTemp.size() == 20) {
						mIndexShow++;
						isLoadMore = true;
					} else {
						isLoadMore = false;
					}
					// The left apply button is hidden for consultants and shown otherwise.
					if (is_consultant == 1) {
						mBtnLeft.setVisibility(Button.GONE);
					} else {
						mBtnLeft.setVisibility(Button.VISIBLE);
					}
					
					mGuWenData.addAll(mGuwenDataTemp);
					mGuWenAdapter.notifyDataSetChanged();
				}
				
				break;
			case 2:// 请求失败
				// A null text falls back to the unstable-network string.
				if(msg.obj!=null){
					String msgStr = (String) msg.obj;
					Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, R.string.hint_net_unstable, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:// 请求失败
				Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
