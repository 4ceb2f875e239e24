/*
 * Shows a paged feed of flow items for the logged-in user, fetched by NetThread runs whose results
 * reach the UI thread through mHandler. A pull-down refresh restarts at page 1 and bumps mLoadSeq
 * so that replies from older requests are dropped. Scrolling to the end fetches the next page only
 * after a full page came back. Like and forward taps raise the row's counter at once, send the
 * request on a worker thread, and undo the raise when the handler gets a failure message. Without
 * a local user, loading shows the empty hint, and the like, comment and forward taps open the
 * login screen instead.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.AttentionMainListAdapter;
import com.selbelix.activity.adapter.AttentionMainListAdapter.AttentionClickInterface;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.MyPullDownListView;
import com.selbelix.activity.com.MyPullDownListView.OnRefreshListener;
import com.selbelix.info.InfoFlow;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.net.NetFlow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;
import java.util.Date;

/**
 * 关注界面
 */
public class AttentionMainActivity extends BaseActivity 
	implements BaseInterface,OnItemClickListener, AttentionClickInterface,
	OnClickListener ,OnRefreshListener
{
	
		private final static String TAG = AttentionMainActivity.class.getSimpleName();
		/**
		 * Values for mTypePull: the handler clears the rows before adding a reply only for
		 * TYPE_PULLDOWN; any other type appends.
		 */
		private final static int TYPE_PULLDOWN = 1;	//下拉加载数据
		private final static int TYPE_PULLUP = 2;	//上拉加载数据(分页加载)
		private final static int HEIGHT_TITLE = 45; //标题栏高度
		private final static int HEIGHT_LIST_TITLE = 74; //列表中标题栏高度
		private final static int HEIGHT_LIST_BOTTOM = 30; //列表中底部栏高度
		private final static int HEIGHT_BOTTOM = 72; //底部栏高度
		/**
		 * Message codes for like and forward results, kept apart from the plain codes 1, 2 and 4
		 * that mHandler uses for load success, load failure and no network.
		 */
		private final static int MSG_LIKE_SUC = 11;		//点赞成功
		private final static int MSG_LIKE_FAIL = 12;	//点赞失败
		private final static int MSG_FORWARD_SUC = 13;	//转采成功
		private final static int MSG_FORWARD_FAIL = 14;	//转采失败
		
		private Context _context;
		
		private TextView mTxtTitle;		//标题栏文字
		private Button mImgLeft;		//返回按钮
		private LinearLayout mLinNone;	//没有关注用户时显示提示语
		private MyPullDownListView mLst;//关注动态列表
		
		private AttentionMainListAdapter mAdapter; //动态列表Adapter
		
		/**
		 * Page number the next NetThread requests; it starts at 1 and rises only after a full page
		 * of 20 rows.
		 */
		private int mIndexShow;		//当前显示的数据页
		/**
		 * 0 lets a scroll to the end fetch another page; after a short page it holds that page's
		 * size (e.g. 7), which blocks scroll loads until onRefresh resets it to 0.
		 */
		private int mIndexStart;	//当前显示的数据开始索引
		private int mTypePull;		//判断是上拉/还是下拉
		/**
		 * Each NetThread copies this at construction; a reply whose copy no longer matches changes
		 * neither the paging nor the rows, so a refresh started mid-load discards the older reply.
		 */
		private int mLoadSeq;		//请求序号，下拉刷新时递增
		
		/**
		 * The same list object is handed to the adapter, so every change here must be followed by
		 * notifyDataSetChanged on the UI thread.
		 */
		private ArrayList<InfoFlow> mLstData = new ArrayList<InfoFlow>(); //数据集合
		
		/**
		 * Created on the first forward tap and reused afterwards.
		 */
		MyDialog dialogForward; //转采Dialog
		
		@Override
		protected void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			UtilLog.log(TAG, "======AttentionMainActivity onCreate=============");
			setContentView(R.layout.atten_main);
			initVars(); 		//初始化变量
			initComponent(); 	//初始化界面组件资源
		}
		
		
		/**
		 * 初始化变量
		 */
		public void initVars(){
			_context = this;
			mIndexShow = 1;
			mIndexStart = 0;
			// Start in append mode so the first load adds rows instead of clearing them.
			mTypePull = TYPE_PULLUP;
			
		}
		
		
		/**
		 * 初始化界面资源
		 */
		public void initComponent() {
			//加载标题栏资源
			initTitle();
			
			//加载关注动态列表
			mLst = (MyPullDownListView)findViewById(R.id.atten_main_lst_main);
			int image_width = UtilPhone.getScreenWidth(_context)
					-UtilPhone.getPxFromDip(_context, 10);
			int image_height = -1;
			// The activity is passed as the adapter's click callback, so like, comment and forward
			// taps inside a row arrive at the onClick*Listener methods below.
			mAdapter = new AttentionMainListAdapter(mLstData,_context,image_width,image_height,this);
			mLst.setAdapter(mAdapter);
			mLst.setOnItemClickListener(this);
    		mLst.setonRefreshListener(this);
    		
    		//没有数据时显示的提示
    		mLinNone = (LinearLayout)findViewById(R.id.atten_main_none);
		}
		
		/**
		 * 初始化标题栏
		 */
		private void initTitle(){
			mTxtTitle = (TextView)findViewById(R.id.frame_title_txt);
			mImgLeft = (Button)findViewById(R.id.frame_title_img_left);
			mTxtTitle.setText(getString(R.string.mypage_txt_attention));
			mImgLeft.setVisibility(View.VISIBLE);
			mImgLeft.setOnClickListener(this);
			
		}


		/**
		 * 加载数据
		 */
		public void loadData() {
			// A fetch is made only with a logged-in user; otherwise the list is hidden and the
			// empty hint shown.
			if(Constant.mLocalUser != null){
				if(_dialog == null)
					_dialog = new ProgressDialog(_context);
				_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
				_dialog.show();
				// The NetThread snapshots the current type, page and sequence when it is built
				// here on the UI thread, before the worker starts.
				new Thread(new NetThread()).start();
			}else{
				if(mLst.isShown()){
					mLst.setVisibility(View.GONE);
				}
				if(!mLinNone.isShown()){
					mLinNone.setVisibility(View.VISIBLE);
				}
			}
			
		}
		
		/**
		 * 显示数据
		 */
		private void showData() {
			// Both branches call onRefreshComplete so the pull-down indicator stops whether or not
			// rows came back.
			if(mLstData.size() > 0){
	    		if(mLinNone.isShown()){
					mLinNone.setVisibility(View.GONE);
				}
				if(!mLst.isShown()){
					mLst.setVisibility(View.VISIBLE);
				}
				// Hands the adapter the current time before the redraw.
				mAdapter.setTimeNow(new Date().getTime());
				mAdapter.notifyDataSetChanged();
				mLst.onRefreshComplete();
			}else{
				if(mLst.isShown()){
					mLst.setVisibility(View.GONE);
				}
				if(!mLinNone.isShown()){
					mLinNone.setVisibility(View.VISIBLE);
				}
				mLst.onRefreshComplete();
			}
		}


		/**
		 * item   Click
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		}
		


		@Override  
	    protected void onResume() {  
	        super.onResume();
	        MobclickAgent.onEvent(this, "square_click_guanzhu");
	        mAdapter.notifyDataSetChanged();
	        // Loads only while the list is empty, so coming back from another screen keeps the
	        // loaded rows and paging.
	        if(mLstData.size() == 0){
	        	loadData();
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
	        super.onDestroy(); 
	    }

		/**
		 * 
		 * 列表项中点赞
		 */
		public void onClickLikeListener(final int flow_id,final int position) {
			// No local user: open the login screen with the boolean extra set instead of liking.
			if(Constant.mLocalUser == null){
				Intent intent = new Intent(this,MoreSettingLoginActivity2.class);
				intent.putExtra("bool",true);
				startActivity(intent);
			}else{
				InfoFlow mInfoFlow = mLstData.get(position);
				// Optimistic update; removing and re-adding at the same index puts the same object
				// back, so row order is unchanged.
				mInfoFlow.setLikeNum(mInfoFlow.getLikeNum()+1);
				mLstData.remove(position);
				mLstData.add(position, mInfoFlow);
				mAdapter.setTimeNow(new Date().getTime());
				mAdapter.notifyDataSetChanged();
				
				// No network check here; a status of 0 counts as success, and any other reply
				// sends the row position so the handler can undo the increment. A null reply
				// carries no error text, so the handler falls back to the default like-fail toast.
				new Thread(){
					public void run(){
						InfoNetReturn info = NetFlow.flowAddLike(flow_id);
						if(info!= null && info.getStatus() == 0){
							// This code has no case in mHandler, so success only closes a showing
							// progress dialog.
							mHandler.sendEmptyMessage(MSG_LIKE_SUC);
						}else{
							Message msg = new Message();
							msg.what = MSG_LIKE_FAIL;
							Bundle data = new Bundle();
							data.putInt("position", position);
							if(info!=null)
								data.putString("error", info.getMessage());
							msg.setData(data);
							mHandler.sendMessage(msg);
						}
					}
				}.start();
			}
		}

		@Override
		public void onClickCommenListener(int flow_id) {
			if(Constant.mLocalUser == null){
				Intent intent = new Intent(this,MoreSettingLoginActivity2.class);
				intent.putExtra("bool",true);
				startActivity(intent);
			}else{
				Intent intent = new Intent();
	    		intent.setClass(_context, PiazzaFlowShowCommentActivity.class);
	    		intent.putExtra("id",flow_id);
	    		startActivityForResult(intent, 1);
	    		
			}
			
		}

		@Override
		public void onClickForwardListener(final int flow_id,final int position) {
			if(Constant.mLocalUser == null){
				Intent intent = new Intent(this,MoreSettingLoginActivity2.class);
				intent.putExtra("bool",true);
				startActivity(intent);
			}else{
				if(dialogForward == null)
					dialogForward = new MyDialog(_context);
				// Both listeners are set again on every tap, so the confirm action captures this
				// tap's position; the camera click performs the forward while the local click only
				// closes the dialog.
				dialogForward.setOnCameraClick(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogForward.dismiss();
						if(_dialog == null)
							_dialog = new ProgressDialog(_context);
						_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
						_dialog.show();
						InfoFlow mInfoFlow = mLstData.get(position);
						mInfoFlow.setForwardsNum(mInfoFlow.getForwardsNum()+1);
						mLstData.remove(position);
						mLstData.add(position, mInfoFlow);
						mAdapter.setTimeNow(new Date().getTime());
						mAdapter.notifyDataSetChanged();
						// The thread gets the row's position, which the handler uses on failure to
						// find the row and undo the increment.
						new Thread(new ForwardThread(mInfoFlow, position)).start();
					}
				});
				dialogForward.setOnLocalClick(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogForward.dismiss();
					}
				});
				dialogForward.setContentView(dialogForward.setTipsLayout(_context, getString(R.string.dialog_tips), "确定转采？"));
				dialogForward.showDialog(0, 0, false);
			}
			
		}
		
		
		/////////////////////////////////////////////////////////Handler//////////////////////////////////////////////////////////
		private Handler mHandler = new Handler(){  
	        @Override  
	        public void handleMessage(Message msg) {  
	        	// Every message, like results included, first closes a showing progress dialog.
	        	Bundle data  = msg.getData();
				if(_dialog != null){
					if(_dialog.isShowing()){
						_dialog.dismiss();
					}
	        	}
	            switch (msg.what) {  
            	case 1:
		 			// arg1 carries the request's sequence and arg2 its pull type; e.g. a refresh
		 			// raises mLoadSeq from 0 to 1 while a page-2 request made with 0 is pending,
		 			// so that reply is ignored here.
		 			if(msg.arg1 != mLoadSeq) break;
		 			if(msg.arg2 == TYPE_PULLDOWN){
		 				mLstData.clear();
		 			}
		 			//将新的内容填到数据集合
		 			mLstData.addAll((ArrayList<InfoFlow>)msg.obj);
            		//显示数据
            		showData();
            		break;
            	// Load failure (2) and no network (4) keep the current rows and only stop the
            	// refresh indicator.
            	case 2:
            		Toast.makeText(_context, R.string.attenmain_msg_load_fail, Toast.LENGTH_SHORT).show();
            		mLst.onRefreshComplete();
            		break;
            	case 4:
            		Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
            		mLst.onRefreshComplete();
            		break;
	            	case MSG_LIKE_FAIL:
	            		// Undo the optimistic like at the sent position; a non-empty server
	            		// message is shown in preference to the default text.
	            		int position = data.getInt("position");
	            		InfoFlow mInfoFlow = mLstData.get(position);
						mInfoFlow.setLikeNum(mInfoFlow.getLikeNum()-1);
						mLstData.remove(position);
						mLstData.add(position, mInfoFlow);
						mAdapter.setTimeNow(new Date().getTime());
						mAdapter.notifyDataSetChanged();
	            		if(data.getString("error")!=null && !"".equals(data.getString("error"))){
	            			Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
	            		}else{
	            			//提示点赞失败
	            			Toast.makeText(_context, R.string.piazzaflowshow_msg_like_fail, Toast.LENGTH_SHORT).show();
	            		}
	            		break;
	            	case MSG_FORWARD_SUC:
	            		//提示转采成功
	            		Toast.makeText(_context, R.string.attenmain_msg_forward_suc, Toast.LENGTH_SHORT).show();
	            		break;
	            	case MSG_FORWARD_FAIL:
	            		// Same undo for a failed forward; ForwardThread always supplies error
	            		// text, so its message is what appears.
	            		int position2 = data.getInt("position");
	            		InfoFlow mInfoFlow2 = mLstData.get(position2);
	            		mInfoFlow2.setForwardsNum(mInfoFlow2.getForwardsNum()-1);
						mLstData.remove(position2);
						mLstData.add(position2, mInfoFlow2);
						mAdapter.setTimeNow(new Date().getTime());
						mAdapter.notifyDataSetChanged();
	            		if(data.getString("error")!=null && !"".equals(data.getString("error"))){
	            			Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
	            		}else{
	            			//提示转采失败
	            			Toast.makeText(_context, R.string.attenmain_msg_forward_fail, Toast.LENGTH_SHORT).show();
	            		}
	            		break;
			        default:break;
	            }  
	        }  
	    };  

		
		/////////////////////////////////////////////////////////下拉刷新 列表相关//////////////////////////////////////////////////////////
	    /**
	     * 列表中下拉刷新
	     */
		@Override
		public void onRefresh() {
			// Uses the same lock as NetThread's paging update, so the reset and a page advance
			// from an older reply cannot interleave.
			synchronized(this){
				mTypePull = TYPE_PULLDOWN;
				mIndexShow = 1;
				mIndexStart = 0;
				mLoadSeq++;
			}
			// Unlike loadData and scroll loads, a refresh shows no progress dialog.
			new Thread(new NetThread()).start();
		}
		
		/**
		 * 拖动时   判断是否加载新数据
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Fetch only when scrolling stops with the last row visible and the previous page was
			// full (mIndexStart 0).
			if(scrollState == OnScrollListener.SCROLL_STATE_IDLE
	 			   && view.getLastVisiblePosition() == view.getCount()-1) {
				if(mIndexStart == 0){
		 			//加载下一页数据
		 			if(_dialog != null)
		 				_dialog.show();
		 			// Append mode is set before the NetThread is built, since the thread copies
		 			// mTypePull at construction.
		 			mTypePull = TYPE_PULLUP;
	 				new Thread(new NetThread()).start();
		 		}
		 	}
		}
		
		//////////////////////////////////////////////////////事件监听///////////////////////////////////////////////////////
		
		/**
		 * 返回按钮
		 */
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.frame_title_img_left: goBack(); break;
			}
		}
		
		/**
		 * 返回方法
		 */
		private void goBack(){
			finish();
		}
		
			
	/////////////////////////////////////////////////////////各种线程////////////////////////////////////////////////////////////
		
		
		/**
		 * 请求数据网络线程
		 */
		private class NetThread implements Runnable{
			/**
			 * These copies are taken when the object is created, so later changes to the
			 * activity's fields do not alter this request.
			 */
			private final int mSeq = mLoadSeq;
			private final int mType = mTypePull;
			private final int mPage = mIndexShow;
			public void run() {
				if(UtilNet.isNetAvailable(_context)){
					Object[] arrays = NetFlow.getFlowMsg(mPage);
					// arrays[0] holds the status, 0 meaning success; arrays[3] holds the rows, and
					// arrays[2] is logged on failure.
					if(arrays != null && arrays[0] != null && (Integer)arrays[0] == 0){
						@SuppressWarnings("unchecked")
						ArrayList<InfoFlow> list = (ArrayList<InfoFlow>)arrays[3];
						//满页时继续加载下一页
						synchronized(AttentionMainActivity.this){
							// Paging advances only if no refresh came in meanwhile. With 20 rows
							// on page 1, mIndexShow becomes 2 and mIndexStart 0; with 7 rows,
							// mIndexStart becomes 7 and scroll loads stop.
							if(mSeq == mLoadSeq){
								if(list.size() == 20){
									mIndexShow ++;
									mIndexStart = 0;
								}else{
					 				mIndexStart = list.size();
					 			}
							}
						}
			 			//获取数据成功: the rows change on the UI thread, where the list is told of them
			 			mHandler.obtainMessage(1, mSeq, mType, list).sendToTarget();
					}else{
						if(arrays != null)
							UtilLog.log(TAG, String.valueOf(arrays[2]));
			            mHandler.sendEmptyMessage(2);
					}
				}else{
					// No network: code 4 makes the handler show the network toast.
					mHandler.sendEmptyMessage(4);
				}
			}
		 }
		
		/**
		 * 提交转采请求到服务器       线程
		 *
		 */
		private class ForwardThread implements Runnable{
			private InfoFlow mInfoFlow;
			private int position;
			
			
			public ForwardThread(InfoFlow mInfoFlow,int position){
				this.mInfoFlow = mInfoFlow;
				this.position = position;
			}
			
			@Override
			public void run() {
				if(UtilNet.isNetAvailable(_context)){
					// Forwards by the flow's id; a null reply is given the net_fail2 text so the
					// handler shows it instead of its default toast.
					InfoNetReturn mInfo = NetFlow.forward(mInfoFlow.getId());
					if(mInfo != null && mInfo.getStatus() == 0){
		 				mHandler.sendEmptyMessage(MSG_FORWARD_SUC);
		 			}else{
						Message msg = new Message();
						msg.what = MSG_FORWARD_FAIL;
						Bundle data = new Bundle();
						data.putInt("position", position);
						if(mInfo != null)
							data.putString("error", mInfo.getMessage());
						else
							data.putString("error", _context.getResources().getString(R.string.handler_msg_net_fail2));
						msg.setData(data);
						mHandler.sendMessage(msg);
					}
				}else{
					// Without network, a forward failure is sent so the handler undoes the
					// increment and shows the network toast.
					Message msg = new Message();
					msg.what = MSG_FORWARD_FAIL;
					Bundle data = new Bundle();
					data.putInt("position", position);
					data.putString("error", _context.getResources().getString(R.string.handler_msg_net_fail));
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			}
		}
		
	
}
