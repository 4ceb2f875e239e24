/*
 * Shows a user's InfoFlow items in pull-to-refresh, pull-to-load-more lists, in one of six modes
 * (1, 2, 4, 5, 6 or 7) chosen by the "pageShareStatus" extra. Each load runs on a new thread:
 * LoadDataThread checks the network, then loadFallData asks NetFlow for the current mode's page,
 * retrying every second until a response arrives, and posts the result to mHandler. On the main
 * thread the handler replaces (type 1, refresh) or appends (type 2, load-more) the mode's list,
 * ends the pull gesture, and calls showData to switch the panel, empty view and adapter. Modes 2
 * and 5 share one list, list view, adapter and page counter. Tapping an item opens a pager screen,
 * and an update reported back from it triggers a refresh.
 */
package com.selbelix.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.PiazzaFlowShowListAdapter;
import com.selbelix.activity.adapter.PiazzaFlowShowListAdapterFor2;
import com.selbelix.activity.com.listview.multicolumnlistview.internal.PLA_AdapterView;
import com.selbelix.activity.com.listview.pulllistview.XListView;
import com.selbelix.activity.com.listview.pulllistview.XListViewFor2;
import com.selbelix.info.InfoFlow;
import com.selbelix.net.NetFlow;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

/**
 * Registered as listener on both list view types; the refresh and load-more callbacks carry no
 * list, so the list they act on is picked from mIndexChecked.
 */
public class MyPageShareActivity2 extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, BaseInterface,
		XListView.IXListViewListener,XListViewFor2.IXListViewListener {
	private static final String TAG = MyPageShareActivity2.class.getSimpleName();

	/**
	 * Keeps loadFallData's retry loop going: set true when the loop starts, cleared by a non-null
	 * response, an interrupted pause or onDestroy. Volatile so the loading thread sees the write
	 * onDestroy makes on the main thread.
	 */
	private volatile boolean isRunning;// 用于线程中的标志位
	
	private BaseActivity _context;
	
	/**
	 * Current mode, one of 1, 2, 4, 5, 6 or 7; read on both threads to choose the request, the
	 * target list and the panel. Any other value matches no case in this class.
	 */
	private int mIndexChecked;
	private TextView mTxtTitle;
	private Button mImgLeft, mBtnRight;
	private RadioGroup mRdg;
	private RadioButton mBtnMaster, mBtnShare,mBtnResend;
	private LinearLayout mLinMaster,mLinShare,mLinNone,mLinLoding,mLinResend,mLinBrand,mLinFengshang;
	private XListView mFallMaster,mFallShare,mFallResend;
	private XListViewFor2 mFallBrand,mFallFengshang;
	
	private PiazzaFlowShowListAdapter mAdpMaster,mAdpShare,mAdpResend;
	private PiazzaFlowShowListAdapterFor2 mAdpBrand,mAdpFengshang;

	/**
	 * Read from the "id" and "ids" extras. mUid goes to every request except mode 6 and to the
	 * pager screen; mDesignerLinkedId is used only by the mode 5 request.
	 */
	private int mUid,mDesignerLinkedId;
	/**
	 * Used in the titles of modes 2, 4 and 7 and as the query for the mode 6 request.
	 */
	private String mUserName;
	
	/**
	 * The IndexShow fields hold the next page number to request, starting at 1, and are only read
	 * and advanced inside the synchronized loadFallData. Modes 2 and 5 both use mShareIndexShow
	 * and mShareArrData.
	 */
	private int mShareIndexShow;
	private int mMasterIndexShow;
	private int mShareIndexStart;
	private int mMasterIndexStart;
	private ArrayList<InfoFlow> mShareArrData;
	
	private ArrayList<InfoFlow> mMasterArrData;
	
	/**
	 * Last page delivered to the handler; written and read on the main thread only.
	 */
	private ArrayList<InfoFlow> mArrDataTemp;
	
	private int mResendIndexShow;
	private int mResendIndexStart;
	private ArrayList<InfoFlow> mResendArrData;
	
	private int mBrandIndexShow;
	private int mBrandIndexStart;
	private ArrayList<InfoFlow> mBrandArrData;
	
	private int mFengshangIndexShow;
	private int mFengshangIndexStart;
	private ArrayList<InfoFlow> mFengshangArrData;
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views and the data
	 * lists. what 1 carries the page in obj, 2 a server failure and 4 no network; arg1 holds the
	 * load type in all three.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message dismisses the progress dialog first. Only what 1 updates data; the
			// failure (2) and no-network (4) messages show any error text and end the pull gesture.
			if(_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
			switch (msg.what) {
			case 1:
				mArrDataTemp = (ArrayList<InfoFlow>) msg.obj;
				// The target list is chosen by the mode current when the message is handled, not
				// the one that sent the request.
				switch (mIndexChecked) {
				case 1:// 我的作品
					// The page number advanced on the loading thread after the successful response,
					// refresh or load-more. After a refresh loads page 1 it becomes 2, so the next
					// pull-up asks for page 2.
					addData(mMasterArrData,mArrDataTemp,msg.arg1);
					// A page with fewer than 20 items is taken as the last one and pull-up loading
					// is switched off for that list; for example 13 items end load-more, while
					// exactly 20 leave it on.
					if(mArrDataTemp.size()<20)
						mFallMaster.setPullLoadEnable(false);// 关闭上拉加载动态显示内容
					stopData(mFallMaster, msg.arg1);
					break;
				case 2:// 分享
					addData(mShareArrData,mArrDataTemp,msg.arg1);
					if(mArrDataTemp.size()<20)
						mFallShare.setPullLoadEnable(false);// 关闭上拉加载动态显示内容
					stopData(mFallShare, msg.arg1);
					break;
				case 4:// 转载
					addData(mResendArrData,mArrDataTemp,msg.arg1);
					if(mArrDataTemp.size()<20)
						mFallResend.setPullLoadEnable(false);// 关闭上拉加载动态显示内容
					stopData(mFallResend, msg.arg1);
					break;
				case 5:// 灵感
					addData(mShareArrData,mArrDataTemp,msg.arg1);
					if(mArrDataTemp.size()<20)
						mFallShare.setPullLoadEnable(false);// 关闭上拉加载动态显示内容
					stopData(mFallShare, msg.arg1);
					break;
				case 6:// 品牌
					addData(mBrandArrData,mArrDataTemp,msg.arg1);
					if(mArrDataTemp.size()<20)
						mFallBrand.setPullLoadEnable(false);// 关闭上拉加载动态显示内容
					stopData(mFallBrand, msg.arg1);
					break;
				case 7://风尚
					addData(mFengshangArrData,mArrDataTemp,msg.arg1);
					if(mArrDataTemp.size()<20)
						mFallFengshang.setPullLoadEnable(false);// 关闭上拉加载动态显示内容
					stopData(mFallFengshang, msg.arg1);
					break;
				}
				// Hides the loading view and redraws the current mode's adapter now that its list
				// changed.
				showData();
				break;
			case 2:
			case 4: {
				// For what 2 the bundle may hold the server's text; a what 4 message has an empty
				// bundle, so the network-failure toast is shown. A what 2 without text shows no
				// toast.
				String error = msg.getData().getString("error");
				if(error != null)
					Toast.makeText(_context, error, Toast.LENGTH_SHORT).show();
				else if(msg.what == 4)
					Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				// No data arrived to end the spinner, so the current mode's refresh or load-more
				// indicator is stopped here.
				stopCurrent(msg.arg1);
				showData();
				break;
			}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initVars must run before initComponent, which builds the adapters over the lists
		// initVars creates and reads mIndexChecked for the title. The first load is type 2, which
		// on an empty list simply fills it from page 1.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_page_share2);
		initVars();
		initComponent();
		loadData(2);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Request code 1 is the pager screen opened by onImgClick; when it reports "isUpdate" the
       // current mode reloads from page 1. Result code 14 closes this screen as well, the same
       // code goMainActivity returns to its caller.
       switch(resultCode){
         case RESULT_OK:
             if (requestCode == 1) {
            	 if(data != null){
            		 boolean isUpdate = data.getBooleanExtra("isUpdate", false);
        	 		 if(isUpdate){
        	 		 	loadData(1);
        	 		 }
            	 }
             }
             break;
         case 14:
		 	finish();
        	break;
       }
	}

	@Override
	public void initVars() {
		_context = this;
		mUid = -1;
		mUserName = null;
		mIndexChecked = 1;
		// Without extras the mode stays 1 and mUid -1; with extras, a missing "pageShareStatus"
		// gives -1 and a missing "ids" gives -1.
		Bundle mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
			mUid = mBundle.getInt("id", -1);
			mUserName = mBundle.getString("pageShareUserName");
			mIndexChecked = mBundle.getInt("pageShareStatus", -1);
			mDesignerLinkedId = mBundle.getInt("ids",-1);
		}
		// Every mode starts at page 1 with an empty list. These list objects are handed to the
		// adapters in initComponent and addData only mutates them, so the adapters keep seeing the
		// current data.
		mMasterIndexShow = 1;
		mMasterIndexStart = 0;
		mMasterArrData = new ArrayList<InfoFlow>();
		mShareIndexShow = 1;
		mShareIndexStart = 0;
		mShareArrData = new ArrayList<InfoFlow>();
		mResendIndexShow = 1;
		mResendIndexStart = 0;
		mResendArrData = new ArrayList<InfoFlow>();
		mBrandIndexShow = 1;
		mBrandIndexStart = 0;
		mBrandArrData = new ArrayList<InfoFlow>();
		mFengshangIndexShow = 1;
		mFengshangIndexStart = 0;
		mFengshangArrData = new ArrayList<InfoFlow>();
	}

	@Override
	public void initComponent() {
		//标题
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.GONE);
		mBtnRight.setOnClickListener(this);
		mImgLeft.setOnClickListener(this);
		mImgLeft.setVisibility(View.VISIBLE);

		mRdg = (RadioGroup) findViewById(R.id.my_page_share_rdg);
		mBtnMaster = (RadioButton) findViewById(R.id.my_page_share_btn_master);
		mBtnShare = (RadioButton) findViewById(R.id.my_page_share_btn_share);
		mBtnResend = (RadioButton) findViewById(R.id.my_page_share_btn_resend);

		mLinMaster = (LinearLayout) findViewById(R.id.my_page_share_lin_master);
		mFallMaster = (XListView) findViewById(R.id.my_page_share_fall_master);
		// The adapter wraps mMasterArrData itself, so assigning a new list to that field would no
		// longer reach the list view.
		mAdpMaster = new PiazzaFlowShowListAdapter(_context, mMasterArrData);
		mFallMaster.setAdapter(mAdpMaster);
		mFallMaster.setPullLoadEnable(true);// 初始化开启上拉加载动态显示内容
		mFallMaster.setXListViewListener(this);
		mFallMaster.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> pla_AdapterView,
					View view, int location, long id) {
				// Subtracts one from location, so location 1 opens item 0 of the list.
				onImgClick(mMasterArrData,location-1);
			}
		});
		
		mLinShare = (LinearLayout) findViewById(R.id.my_page_share_lin_share);
		mFallShare = (XListView) findViewById(R.id.my_page_share_fall_share);
		mAdpShare = new PiazzaFlowShowListAdapter(_context, mShareArrData);
		mFallShare.setAdapter(mAdpShare);
		mFallShare.setPullLoadEnable(true);// 初始化开启上拉加载动态显示内容
		mFallShare.setXListViewListener(this);
		mFallShare.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> pla_AdapterView,
					View view, int location, long id) {
				onImgClick(mShareArrData,location-1);
			}
		});
		mLinResend = (LinearLayout) findViewById(R.id.my_page_share_lin_resend);
		mFallResend = (XListView) findViewById(R.id.my_page_share_fall_resend);
		mAdpResend = new PiazzaFlowShowListAdapter(_context, mResendArrData);
		mFallResend.setAdapter(mAdpResend);
		mFallResend.setPullLoadEnable(true);// 初始化开启上拉加载动态显示内容
		mFallResend.setXListViewListener(this);
		mFallResend.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> pla_AdapterView,
					View view, int location, long id) {
				onImgClick(mResendArrData,location-1);
			}
		});
		mLinBrand = (LinearLayout) findViewById(R.id.my_page_share_lin_brand);
		// Modes 6 and 7 use the XListViewFor2 type and its adapter; their setup otherwise matches
		// the other panels.
		mFallBrand = (XListViewFor2) findViewById(R.id.my_page_share_fall_brand);
		mAdpBrand = new PiazzaFlowShowListAdapterFor2(_context, mBrandArrData);
		mFallBrand.setAdapter(mAdpBrand);
		mFallBrand.setPullLoadEnable(true);// 初始化开启上拉加载动态显示内容
		mFallBrand.setXListViewListener(this);
		mFallBrand.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> pla_AdapterView,
					View view, int location, long id) {
				onImgClick(mBrandArrData,location-1);
			}
		});
		
		mLinFengshang = (LinearLayout) findViewById(R.id.my_page_share_lin_fengshang);
		mFallFengshang = (XListViewFor2) findViewById(R.id.my_page_share_fall_fengshang);
		mAdpFengshang = new PiazzaFlowShowListAdapterFor2(_context, mFengshangArrData);
		mFallFengshang.setAdapter(mAdpFengshang);
		mFallFengshang.setPullLoadEnable(true);// 初始化开启上拉加载动态显示内容
		mFallFengshang.setXListViewListener(this);
		mFallFengshang.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> pla_AdapterView,
					View view, int location, long id) {
				onImgClick(mFengshangArrData,location-1);
			}
		});
		mLinNone = (LinearLayout) findViewById(R.id.my_page_share_lin_none);
		mLinLoding = (LinearLayout) findViewById(R.id.my_page_share_lin_loading);
		
		// Mode 1 keeps the title from the layout. Modes 2, 4 and 7 set one only when a user name
		// was passed, built from UtilWMYC.getSubString called with 5 plus a suffix string.
		switch (mIndexChecked) {
		case 1:
			break;
		case 2:
			if(mUserName!=null)
				mTxtTitle.setText(UtilWMYC.getSubString(mUserName, 5)+getString(R.string.mypageshare_txt_title_shaishai));
		break;
		case 4:
			if(mUserName!=null)
				mTxtTitle.setText(UtilWMYC.getSubString(mUserName, 5)+getString(R.string.mypageshare_txt_title_resend));
			break;
		case 5:
			mTxtTitle.setText(getString(R.string.design_zuopion_tab_zuopin));
			break;
		case 6:
			mTxtTitle.setText(getString(R.string.brand_show_share));
			break;
		case 7:
			if(mUserName!=null)
				mTxtTitle.setText(UtilWMYC.getSubString(mUserName, 5) + getString(R.string.fengshang_publish_de));
			break;
		}
	}

	@Override
	public void loadData() {

	}
	
	/**
	 * Type 1 reloads from page 1 and replaces the list; type 2 requests the next page and appends
	 * it. Each call starts its own thread, and since loadFallData is synchronized, overlapping
	 * loads run one after another.
	 */
	public void loadData(int type) {
		new Thread(new LoadDataThread(type)).start();
	}

	@SuppressWarnings("unchecked")
	private synchronized void loadFallData(int type) {
		// A fresh list for each load. It travels to the handler inside the message, so a later
		// load cannot replace what an earlier message carries.
		ArrayList<InfoFlow> dataTemp = new ArrayList<InfoFlow>();
		Object[] arr = null;
		isRunning = true;
		// Repeats the request for the current tab, a second apart, until a call returns a non-null
		// result or the screen is destroyed. A null result is never reported to the UI.
		while (isRunning) {
			switch (mIndexChecked) {
			case 1:// 我的作品
				// A refresh resets the counter before the request: after pages 1 to 3 the counter
				// is 4, a refresh asks for page 1 and leaves it at 2.
				if(type == 1)
					mMasterIndexShow = 1;
				arr = NetFlow.getFlowList(mMasterIndexShow,mIndexChecked, 0, null, 1, mUid, -1);
				if(arr != null && arr[0] != null && (Integer) arr[0] == 0)
					mMasterIndexShow++;
				break;
			case 2:// 分享
				if(type == 1)
					mShareIndexShow = 1;
				arr = NetFlow.getFlowList2(mShareIndexShow, 0, -1, null, 1, mUid, -1, 1,"160",null);
				if(arr != null && arr[0] != null && (Integer) arr[0] == 0)
					mShareIndexShow++;
				break;
			case 4:// 转载
				if(type == 1)
					mResendIndexShow = 1;
				arr = NetFlow.getFlowList2(mResendIndexShow, 4, 0, null, 1, mUid, -1, -1,"160",null);
				if(arr != null && arr[0] != null && (Integer) arr[0] == 0)
					mResendIndexShow++;
				break;
			case 5:// 灵感
				if(type == 1)
					mShareIndexShow = 1;
				arr = NetFlow.getFlowList2(mShareIndexShow, 0, -1, null, 1, mUid, mDesignerLinkedId, 2,"160",null);
				if(arr != null && arr[0] != null && (Integer) arr[0] == 0)
					mShareIndexShow++;
				break;
			case 6:// 品牌
				if(type == 1)
					mBrandIndexShow = 1;
				arr = NetFlow.getBrandShare(mBrandIndexShow, 1, mUserName, "160");
				if(arr != null && arr[0] != null && (Integer) arr[0] == 0)
					mBrandIndexShow++;
				break;
			case 7://风尚
				if(type == 1)
					mFengshangIndexShow = 1;
				arr = NetFlow.getFlowList2(mFengshangIndexShow, 0, -1, null, 1, mUid, -1, 4,"160",null);
				if(arr != null && arr[0] != null && (Integer) arr[0] == 0)
					mFengshangIndexShow++;
				break;
			}
			
			if (arr != null) {
				isRunning = false;
			} else {
				retryPause();
			}
		}
		
		// When the loop ended through onDestroy or an interrupt, arr is still null and no message
		// is sent.
		if (arr != null) {
			if (arr[0] != null && (Integer) arr[0] == 0) {
				dataTemp = (ArrayList<InfoFlow>) arr[3];
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = type;
				msg.obj = dataTemp;
				mHandler.sendMessage(msg);
			} else {
				// The error text travels in a Bundle under "error"; with arr[2] null the handler
				// gets an empty bundle.
				Bundle b = new Bundle();
				if (arr[2] != null)
					b.putString("error", arr[2].toString());
				Message msg = new Message();
				msg.setData(b);
				msg.what = 2;
				msg.arg1 = type;
				mHandler.sendMessage(msg);

			}
		}
	}
	
	/**
	 * Type 1 clears dst before adding, type 2 appends, and any other type leaves dst unchanged.
	 * dst and src stay separate lists, so clearing dst later does not touch the delivered page.
	 */
	private void addData(ArrayList<InfoFlow> dst, ArrayList<InfoFlow> src, int type) {
		switch (type) {
		case 1:
			dst.clear();
			dst.addAll(src);
			break;
		case 2:
			dst.addAll(src);
			break;
		}
	}
	
	/**
	 * Stops the pull-down indicator for type 1 and the pull-up one for type 2; the overload below
	 * does the same for XListViewFor2.
	 */
	private void stopData(XListView xlistview, int type) {
		switch (type) {
		case 1:
			xlistview.stopRefresh();
			break;
		case 2:
			xlistview.stopLoadMore();
			break;
		}
	}
	
	private void stopData(XListViewFor2 xlistview, int type) {
		switch (type) {
		case 1:
			xlistview.stopRefresh();
			break;
		case 2:
			xlistview.stopLoadMore();
			break;
		}
	}

	/**
	 * Chooses the list view from the current mode, with modes 2 and 5 sharing mFallShare; used on
	 * failure, where no list is named in the message.
	 */
	private void stopCurrent(int type) {
		switch (mIndexChecked) {
		case 1:
			stopData(mFallMaster, type);
			break;
		case 2:
		case 5:
			stopData(mFallShare, type);
			break;
		case 4:
			stopData(mFallResend, type);
			break;
		case 6:
			stopData(mFallBrand, type);
			break;
		case 7:
			stopData(mFallFengshang, type);
			break;
		}
	}

	/**
	 * Hides the loading view. For the current mode it shows that mode's panel when its list has
	 * items; otherwise it hides the panel and shows the shared empty view, with null_share_me as
	 * background in mode 4 and null_share in the others. Finally it notifies that mode's adapter.
	 */
	private void showData() {
		if(mLinLoding.isShown())
			mLinLoding.setVisibility(View.GONE);
		if(mIndexChecked == 1){
			if(mMasterArrData.size()>0){
				if(mLinNone.isShown())
					mLinNone.setVisibility(View.GONE);
				if(!mLinMaster.isShown())
					mLinMaster.setVisibility(View.VISIBLE);
			}else{
				if(mLinMaster.isShown())
					mLinMaster.setVisibility(View.GONE);
				mLinNone.setBackgroundResource(R.drawable.null_share);
				mLinNone.setVisibility(View.VISIBLE);
			}
			mAdpMaster.notifyDataSetChanged();
		}else if(mIndexChecked == 2){
			if(mShareArrData.size()>0){
				if(mLinNone.isShown())
					mLinNone.setVisibility(View.GONE);
				if(!mLinShare.isShown())
					mLinShare.setVisibility(View.VISIBLE);
			}else{
				if(mLinShare.isShown())
					mLinShare.setVisibility(View.GONE);
				mLinNone.setBackgroundResource(R.drawable.null_share);
				mLinNone.setVisibility(View.VISIBLE);
			}
			mAdpShare.notifyDataSetChanged();
		}else if(mIndexChecked == 4){
			if(mResendArrData.size()>0){
				if(mLinNone.isShown())
					mLinNone.setVisibility(View.GONE);
				if(!mLinResend.isShown())
					mLinResend.setVisibility(View.VISIBLE);
			}else{
				if(mLinResend.isShown())
					mLinResend.setVisibility(View.GONE);
				mLinNone.setBackgroundResource(R.drawable.null_share_me);
				mLinNone.setVisibility(View.VISIBLE);
			}
			mAdpResend.notifyDataSetChanged();
		}else if(mIndexChecked == 7){
			if(mFengshangArrData.size()>0){
				if(mLinNone.isShown())
					mLinNone.setVisibility(View.GONE);
				if(!mLinFengshang.isShown())
					mLinFengshang.setVisibility(View.VISIBLE);
			}else{
				if(mLinFengshang.isShown())
					mLinFengshang.setVisibility(View.GONE);
				mLinNone.setBackgroundResource(R.drawable.null_share);
				mLinNone.setVisibility(View.VISIBLE);
			}
			mAdpFengshang.notifyDataSetChanged();
		}else if(mIndexChecked == 6){
			if(mBrandArrData.size()>0){
				if(mLinNone.isShown())
					mLinNone.setVisibility(View.GONE);
				if(!mLinBrand.isShown())
					mLinBrand.setVisibility(View.VISIBLE);
			}else{
				if(mLinBrand.isShown())
					mLinBrand.setVisibility(View.GONE);
				mLinNone.setBackgroundResource(R.drawable.null_share);
				mLinNone.setVisibility(View.VISIBLE);
			}
			mAdpBrand.notifyDataSetChanged();
			
		}else if(mIndexChecked == 5){//灵感
			if(mShareArrData.size()>0){
				if(mLinNone.isShown())
					mLinNone.setVisibility(View.GONE);
				if(!mLinShare.isShown())
					mLinShare.setVisibility(View.VISIBLE);
			}else{
				if(mLinShare.isShown())
					mLinShare.setVisibility(View.GONE);
				mLinNone.setBackgroundResource(R.drawable.null_share);
				mLinNone.setVisibility(View.VISIBLE);
			}
			mAdpShare.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the adapter of modes 1, 2, 4 and 5 when the screen comes back, for example after
		// the pager screen; modes 6 and 7 are not redrawn here.
		switch (mIndexChecked) {
		case 1:
			mAdpMaster.notifyDataSetChanged();
			break;
		case 2:
			mAdpShare.notifyDataSetChanged();
			break;
		case 4:
			mAdpResend.notifyDataSetChanged();
			break;
		case 5:
			mAdpShare.notifyDataSetChanged();
			break;
		}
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
		// Clearing the flag stops a retry loop after its current pause; a NetFlow request already
		// under way is not cut short.
		isRunning = false;
		super.onDestroy();
	}

	/**
	 * Waits one second between retries; an interrupt ends the retry loop rather than being
	 * ignored.
	 */
	private void retryPause() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			isRunning = false;
		}
	}

	/**
	 * The left title button finishes the screen and the right one returns result 14; the radio ids
	 * route through switchView, which loads or redisplays when the mode changes.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;
		case R.id.frame_title_img_right:
			goMainActivity();
			break;
		case R.id.my_page_share_btn_master:
			switchView(1);
			if(mMasterArrData.size()==0)
				loadData();
			break;
		case R.id.my_page_share_btn_share:
			switchView(2);
			if(mShareArrData.size()==0)
				loadData();
			break;
		case R.id.my_page_share_btn_resend:
			switchView(4);
			if(mResendArrData.size()==0)
				loadData();
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		System.out.println("=====================");
		// switchView does the work when the mode changes; these branches also cover picking the
		// current mode again, where switchView does nothing.
		switch (checkedId) {
		case R.id.my_page_share_btn_master:
			switchView(1);
			if(mMasterArrData.size()==0)
				loadData();
			else
				showData();
			break;
		case R.id.my_page_share_btn_share:
			switchView(2);
			if(mShareArrData.size()==0)
				loadData();
			else
				showData();
			break;
		case R.id.my_page_share_btn_resend:
			switchView(4);
			if(mResendArrData.size()==0)
				loadData();
			else
				showData();
			break;
		}
	}

	private void goBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back-key event is consumed by returning true, but only the key-up finishes the
		// screen; other keys get the default handling.
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			goBack();
		} else b = super.onKeyDown(keyCode, event);
		return b;
	}

	/**
	 * Result code 14 is the code onActivityResult treats as a request to finish.
	 */
	private void goMainActivity() {
		setResult(14);
		finish();
	}

	/**
	 * Acts only when the mode actually changes, and then hides the panels of modes 1, 2 and 4. For
	 * modes 1, 2, 4 and 5 an empty list shows the loading view and requests the counter's page as
	 * type 2, while a filled list is just redisplayed; for other modes only mIndexChecked changes.
	 */
	private void switchView(int index) {
		if (mIndexChecked != index) {
			mIndexChecked = index;
			mLinMaster.setVisibility(View.GONE);
			mLinShare.setVisibility(View.GONE);
			mLinResend.setVisibility(View.GONE);
			switch (mIndexChecked) {
			case 1:
				if(mMasterArrData.size() == 0){
					mLinLoding.setVisibility(View.VISIBLE);
					loadData(2);
				}else showData();
				break;
			case 2:
				if(mShareArrData.size() == 0){
					mLinLoding.setVisibility(View.VISIBLE);
					loadData(2);
				}else showData();
				break;
			case 4:
				if(mResendArrData.size() == 0){
					mLinLoding.setVisibility(View.VISIBLE);
					loadData(2);
				}else showData();
				break;
			case 5:
				if(mShareArrData.size() == 0){
					mLinLoding.setVisibility(View.VISIBLE);
					loadData(2);
				}else showData();
				break;
			}
		}
	}
	
	/**
	 * Opens the pager with the whole list and the tapped index. The list goes in as a Serializable
	 * ArrayList, so its items must be serializable for the intent to be delivered. In mode 4 the
	 * item's own flow type is sent, otherwise the mode number.
	 */
	private void onImgClick(ArrayList<InfoFlow> list, int position) {
		InfoFlow infoFlow = list.get(position);
		Intent intent = new Intent(_context,PiazzaFlowShowPagerActivityForFengshang.class);
		if(mIndexChecked==4)
			intent.putExtra("flowType", infoFlow.getFlowType());
		else
			intent.putExtra("flowType", mIndexChecked);
		intent.putExtra("list", list);
		intent.putExtra("event_id", position);
		intent.putExtra("ids", mUid);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Sends the item's id and its thumbnail aspect ratio instead of the list; the 1.0f factor
	 * forces float division, so a 300 by 400 thumbnail gives 0.75 rather than 0.
	 */
	private void onImgClick(InfoFlow infoFlow) {
		Intent intent = new Intent(_context,PiazzaFlowShowPagerActivityForFengshang.class);
		if(mIndexChecked==4)
			intent.putExtra("flowType", infoFlow.getFlowType());
		else
			intent.putExtra("flowType", mIndexChecked);
		intent.putExtra("id", infoFlow.getId());
		intent.putExtra("scale",1.0f*infoFlow.getThumb_width()/infoFlow.getThumb_height());
		intent.putExtra("ids", mUid);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Always sends flow type 7 and the mode 7 list, whatever the current mode.
	 */
	private void onImgClick(int position) {
		Intent intent = new Intent(_context,PiazzaFlowShowPagerActivityForFengshang.class);
		intent.putExtra("flowType", 7);
		intent.putExtra("list", mFengshangArrData);
		intent.putExtra("event_id", position);
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void onRefresh() {//下拉刷新
		// Type 1 restarts from page 1 and replaces the current mode's list.
		loadData(1);
	}

	@Override
	public void onLoadMore() {//上拉加载
		// Type 2 requests the page the counter holds and appends it.
		loadData(2);
	}
	
	
	/**
	 * Carries the load type to the loading thread. Every listed mode runs the same loadFallData;
	 * for any other mode no request is made and no message is sent.
	 */
	private class LoadDataThread implements Runnable {// 下载数据线程
		private int type;
		public LoadDataThread(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			// Without a network no request is made. The what 4 message dismisses the dialog and
			// ends the pull gesture in the handler.
			if (UtilNet.isNetAvailable(_context)) {
				switch (mIndexChecked) {
				case 1:// 我的作品
					loadFallData(type);
					break;
				case 2:// 分享
					loadFallData(type);
					break;
				case 4:// 转载的作品
					loadFallData(type);
					break;
				case 5:// 灵感
					loadFallData(type);
					break;
				case 6:// 品牌秀分享
					loadFallData(type);
					break;
				case 7:// 风尚
					loadFallData(type);
					break;
				}
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(4, type, 0));
			}
		}
	}

}
