/*
 * Shows one user's uploaded works as a pull-to-refresh list, plus a panel of colored category tags
 * built from the launching intent. onCreate reads the intent extras, builds the views and starts a
 * first load. Each load runs LoadDataThread on a new thread, which calls loadFallData; that posts
 * a message to _handler, which updates mShareArrData and the list on the UI thread. A flag of 1
 * means refresh (page reset to 1, list replaced) and 2 means load more (next page appended).
 * mIndexChecked, changed through the radio group, picks which panel is visible, and only the list
 * panel fetches from the network.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.PiazzaFlowShowListAdapter;
import com.selbelix.activity.com.FlowLayout;
import com.selbelix.activity.com.listview.multicolumnlistview.internal.PLA_AdapterView;
import com.selbelix.activity.com.listview.pulllistview.XListView;
import com.selbelix.info.InfoDesigner;
import com.selbelix.info.InfoFlow;
import com.selbelix.net.NetFlow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;
import java.util.List;

public class PiazzaDesignerZuoPinActivity extends BaseActivity implements
		BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, XListView.IXListViewListener {
	private static final String TAG = PiazzaDesignerZuoPinActivity.class
			.getSimpleName();
	private Context _context;
	TextView mTxtTitle;
	Button mBtnRight, mImgLeft;
	RadioGroup mRdg;
	LinearLayout mLinShare, mLinNone;
	/**
	 * The worker thread also reads this value, so switching panels during a load changes which
	 * branch loadFallData takes.
	 */
	private int mIndexChecked;// 1:comment,2:feedback
	private static final int FLAG_COMMENT = 1;
	private static final int FLAG_FEEDBACK = 2;
    /**
     * Holds the page just fetched; loadFallData writes it on the worker thread before sending
     * message 1, and the handler then reads it.
     */
    private ArrayList<InfoFlow> mArrDataTemp;

	XListView mFallShare;
	private ArrayList<InfoFlow> mShareArrData;
	PiazzaFlowShowListAdapter mAdpShare;
	/**
	 * mShareIndexShow is the page number sent to the server: a refresh requests page 1 and success
	 * raises it to 2, so the next load-more asks for page 2 and then moves it to 3.
	 */
	private int mShareIndexShow,mShareIndexStart;
	
	FlowLayout layoutFlow;
	private List<InfoDesigner> mListDesignerCats;
	int mUid;
	private boolean isRunning;
	
	/**
	 * Message codes are 1 for success, 2 for a failed or empty server reply and 4 for no network.
	 * arg1 carries the load flag so the matching list indicator is stopped, and every message
	 * first dismisses the progress dialog.
	 */
	private Handler _handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			Bundle data=msg.getData();
			if(_dialog!=null&&_dialog.isShowing()){
				_dialog.dismiss();
			}
			switch(msg.what){
			case 1:
				switch(mIndexChecked){
				case FLAG_COMMENT:
					mShareIndexShow++;
					addData(mShareArrData,mArrDataTemp,msg.arg1);
					// A page with fewer than 20 entries is taken as the last one, so pull-up
					// loading is turned off until a later full page turns it back on.
					if(mArrDataTemp.size()<20){
						mFallShare.setPullLoadEnable(false);
					}else{
						mFallShare.setPullLoadEnable(true);
					}
					stopData(mFallShare,msg.arg1);
					break;
				default:
					break;
				}
				// Runs for every success message, whichever panel is selected, so the visible
				// panel always matches mIndexChecked.
				showData();
				break;
			case 2:
				stopData(mFallShare,msg.arg1);
				// Shows the server's error text from arrs[2] when loadFallData passed one,
				// otherwise a generic load-failure message.
				if(data.getString("error")!=null){
					Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(_context, R.string.morealertmsg_msg_loadfail, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				stopData(mFallShare,msg.arg1);
				Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * Flag 1 ends the pull-down refresh animation and 2 ends the load-more footer; any other value
	 * leaves both running.
	 */
	private void stopData(XListView mFall,int flag) {
		switch(flag){
		case 1:
			mFall.stopRefresh();
			break;
		case 2:
			mFall.stopLoadMore();
			break;
		}
	}
	
	/**
	 * Flag 1 clears and refills arrDst in place instead of assigning a new list, so the object
	 * handed to the adapter in initComponent stays the one being shown; flag 2 appends.
	 */
	private void addData(ArrayList<InfoFlow> arrDst,ArrayList<InfoFlow> arrSrc,int flag) {
		switch(flag){
		case 1:
			arrDst.clear();
			arrDst.addAll(arrSrc);
			break;
		case 2:
			arrDst.addAll(arrSrc);
			break;
		}
	}
	
	/**
	 * initVars must run before initComponent, because the adapter takes mShareArrData and the
	 * publish button checks mUid.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piazza_designer_zuopin);
		initVars();
		initComponent();
		loadData(1);
	}

	@Override
	public void initVars() {
		_context = this;
		mIndexChecked = FLAG_COMMENT;
		mShareIndexShow=1;
		mShareIndexStart = 0;
		mShareArrData=new ArrayList<InfoFlow>();
		Intent mIntent=getIntent();
		// Yields -1 when the extra is absent; the value is compared with the local user's uid to
		// decide on the publish button.
		mUid=mIntent.getIntExtra("id", -1);
		// May be null when no list was passed; initComponent then builds no tags.
		mListDesignerCats= (List<InfoDesigner>) mIntent.getSerializableExtra("list");
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mTxtTitle.setText(R.string.design_zuopion_tab_zuopin);
		mBtnRight.setText(getString(R.string.design_zuopin_publish));
		// The publish button appears only when the works shown belong to the local user.
		if(mUid==Constant.mLocalUser.getUid()){
			mBtnRight.setVisibility(View.VISIBLE);
		}else{
			mBtnRight.setVisibility(View.GONE);
		}
		mBtnRight.setOnClickListener(this);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);

		mRdg = (RadioGroup) findViewById(R.id.more_alert_msg_rdg);
		mRdg.setOnCheckedChangeListener(this);
		mLinNone = (LinearLayout) findViewById(R.id.more_alert_msg_lin_none);
		mLinShare = (LinearLayout) findViewById(R.id.my_page_share_lin_share);
		mFallShare = (XListView) findViewById(R.id.my_page_share_fall_share);
		mAdpShare = new PiazzaFlowShowListAdapter(_context,mShareArrData);
		mFallShare.setAdapter(mAdpShare);
		mFallShare.setPullLoadEnable(true);
		mFallShare.setXListViewListener(PiazzaDesignerZuoPinActivity.this);
		mFallShare.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one so the list position maps to an index in mShareArrData, as the
				// list counts one row ahead of the data.
				onImgClick(position - 1);
			}
		});
		layoutFlow = (FlowLayout) findViewById(R.id.more_alert_msg_lin_feedback);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int padding = UtilPhone.getPxFromDip(_context, 5);
        if(mListDesignerCats!=null){
            for(int index = 0; index<mListDesignerCats.size(); index++){
                InfoDesigner temp=mListDesignerCats.get(index);
                TextView textView = new TextView(_context);
                textView.setTextColor(getResources().getColor(R.color.color_white));
                textView.setText(temp.getDesginerName()+"("+temp.getDesginerCount()+")");
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // Colors cycle by index modulo the palette length: with n colors, tag n reuses the
                // first color.
                textView.setBackgroundColor(getResources().getColor(Constant.COLORS_CAL[index%Constant.COLORS_CAL.length]));

                // TempClick casts the tag back to Integer, so the designer id must box to Integer.
                textView.setTag(temp.getDesginerId());
                textView.setOnClickListener(TempClick);
                layoutFlow.addView(textView,lp);
            }
        }
	}
	
	/**
	 * Opens MyPageShareActivity2 for the viewed user and the tapped category id, with a fixed
	 * pageShareStatus of 5.
	 */
	View.OnClickListener TempClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int catID=(Integer)view.getTag();
			Intent intent = new Intent(_context,MyPageShareActivity2.class);
			intent.putExtra("id", mUid);
            intent.putExtra("ids", catID);
            intent.putExtra("pageShareStatus", 5);
            startActivity(intent);
		}
	};
	
	/**
	 * Passes the whole list and the tapped index; request code 1 is what onActivityResult checks
	 * before resetting to the list panel and reloading.
	 */
	private void onImgClick(int index) {
		Intent intent = new Intent(_context, PiazzaFlowShowPagerActivityForFengshang.class);
		intent.putExtra("flowType", 5);
		intent.putExtra("list", mShareArrData);
		intent.putExtra("event_id", index);
		startActivityForResult(intent, 1);
	}

	/**
	 * Left empty; every load goes through loadData(int).
	 */
	@Override
	public void loadData() {
	}

	/**
	 * Each call shows the progress dialog and starts a fresh thread; the dialog is dismissed when
	 * the handler receives the result.
	 */
	public void loadData(int flag) {
		showProgress(getString(R.string.progressdialog_msg_loaddata));
		new Thread(new LoadDataThread(flag)).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reacts only to RESULT_OK with request code 1. Checking the radio button also fires
		// onCheckedChanged, which goes through switchView.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				mRdg.check(R.id.more_alert_msg_btn_comment);
				mIndexChecked=FLAG_COMMENT;
				loadData(1);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:
			UtilImage.callLocal(PiazzaDesignerZuoPinActivity.this);
			break;
		}
	}

	private void goBack() {
		finish();
	}

	/**
	 * Back finishes the activity only when the event's action is UP; all other key events are
	 * passed to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& ((event.getAction() == KeyEvent.ACTION_UP))) {
			goBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Pull-down maps to flag 1 (refresh) and pull-up to flag 2 (load more).
	 */
	@Override
	public void onRefresh() {
		loadData(1);
	}

	@Override
	public void onLoadMore() {
		loadData(2);
	}
	
	/**
	 * Both tabs set the same empty-state background. On the list tab it shows either the list or
	 * the empty view, notifying the adapter in both cases so a list that became empty is redrawn.
	 */
	private void showData() {
		switch(mIndexChecked){
		case FLAG_COMMENT:
			mLinNone.setBackgroundResource(R.drawable.null_share);
			break;
		case FLAG_FEEDBACK:
			mLinNone.setBackgroundResource(R.drawable.null_share);
			break;
		}
		if(mIndexChecked==FLAG_COMMENT){
			if(mShareArrData.size()>0){
				if (mLinNone.isShown()) {
					mLinNone.setVisibility(View.GONE);
				}
				if (!mLinShare.isShown()) {
					mLinShare.setVisibility(View.VISIBLE);
				}
				mAdpShare.notifyDataSetChanged();
			}else{
				if (mLinShare.isShown()) {
					mLinShare.setVisibility(View.GONE);
				}
				if (!mLinNone.isShown()) {
					mLinNone.setVisibility(View.VISIBLE);
				}
				mAdpShare.notifyDataSetChanged();
			}
			layoutFlow.setVisibility(View.GONE);
		}else{
			layoutFlow.setVisibility(View.VISIBLE);
			mLinShare.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.more_alert_msg_btn_comment:
			switchView(FLAG_COMMENT);
			break;
		case R.id.more_alert_msg_btn_feedback:
			switchView(FLAG_FEEDBACK);
			break;
		}
	}

	/**
	 * Selecting the current tab again does nothing. Entering the list tab fetches only when no
	 * data is cached; otherwise it reuses mShareArrData.
	 */
	private void switchView(int flag) {
		if (mIndexChecked != flag) {
			mIndexChecked = flag;
			switch (mIndexChecked) {
			case FLAG_COMMENT:
				if (mShareArrData.size() == 0) {
					loadData(1);
				}else{
					showData();
				}
				break;
			case FLAG_FEEDBACK:
				showData();
				break;
			}
		}
	}
	
	/**
	 * Runs off the UI thread. With no network it sends message 4 carrying the flag, and it fetches
	 * only while the list tab is selected.
	 */
	private class LoadDataThread implements Runnable{
		private int flag;
		
		public LoadDataThread(int flag){
			this.flag=flag;
		}
		
		@Override
		public void run(){
			if(UtilNet.isNetAvailable(_context)){
				switch(mIndexChecked){
				case FLAG_COMMENT:
					loadFallData(flag);
					break;
				}
			}else{
				_handler.sendMessage(_handler.obtainMessage(4, flag, 0));
			}
		}
	}
	
	/**
	 * Runs on the worker thread. The reply array holds a status code at index 0 (0 means success),
	 * error text at index 2 and the page list at index 3. A null reply or a nonzero status is sent
	 * as message 2.
	 */
	private void loadFallData(int flag) {
		mArrDataTemp = new ArrayList<InfoFlow>();
		Object[] arrs = null;
		isRunning = true;
		// a single request; no result is reported as a failure
		while(isRunning){
			switch(mIndexChecked){
			case FLAG_COMMENT:
				// The load flag is compared with FLAG_COMMENT, which shares the value 1 with the
				// refresh flag, so this resets paging only on a refresh.
				if(flag==FLAG_COMMENT){
					mShareIndexShow = 1;
				}
				arrs = NetFlow.getFlowList2(mShareIndexShow, 0, -1, null, 1,
						mUid, -1, 2, "160",null);
				break;
			}
			isRunning = false;
		}
		if(arrs!=null){
			if(arrs[0]!=null&&((Integer)arrs[0]).intValue()==0){
				mArrDataTemp = (ArrayList<InfoFlow>) arrs[3];
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = flag;
				_handler.sendMessage(msg);
			}else{
				Bundle data = new Bundle();
				if(arrs[2]!=null){
					data.putString("error", arrs[2].toString());
				}
				Message msg = new Message();
				msg.setData(data);
				msg.what = 2;
				msg.arg1 = flag;
				_handler.sendMessage(msg);
			}
		}else{
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = flag;
			_handler.sendMessage(msg);
		}
	}

	/**
	 * Left empty; list taps are handled by the PLA listener set in initComponent.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

}
