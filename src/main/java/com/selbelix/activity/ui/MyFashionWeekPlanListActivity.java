/*
 * Lists weekly fashion plans in a swipe list, where tapping a row either opens its plan or starts
 * choosing a plan for that row. LoadThread fetches the whole list in one call without a page
 * number and posts a result code to mHandler. On the UI thread, mHandler closes the progress
 * dialog and appends the rows to mData, which is the list the adapter shows. Deleting keeps the
 * row: DeleteThread sends the row position plus one to the server, and on success the handler
 * empties that row's image path. A child screen returning isUpdate clears mData and loads it
 * again.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.WeekPlanAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.SwipeListView;
import com.selbelix.info.InfoFashion;
import com.selbelix.net.NetFashion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;
import java.util.List;

/**
 * 每周搭配计划列表
 *
 */
public class MyFashionWeekPlanListActivity extends BaseActivity implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {

    /** TAG */
    private static final String TAG = MyFashionPlanListActivity.class.getSimpleName();

    private Context _context;
    
    /**
     * Row whose delete was tapped; DeleteThread sends it plus one to the server, and message 5
     * uses it to find the row to blank.
     */
    private int mSeletePosition;

    //页码
    private int mIndexShow;
    //能否加载更多
    private boolean isLoadMore;

    private SwipeListView mLst;
    private WeekPlanAdapter mAdapter;
    
    /**
     * Rows shown by the adapter, which holds this same list object.
     */
    private ArrayList<InfoFashion> mData;
    /**
     * Result of the last fetch; replaced on the worker thread and read by message 1 on the UI
     * thread.
     */
    private ArrayList<InfoFashion> mDataTemp;
    
    private TextView mTxtTitle;
    private Button mImgLeft;
    private Button mBtnRight;
    
    Intent intent;

	MyDialog mDialog;
	/**
	 * 是否展现删除图标
	 */
	private Boolean isDeleted=new Boolean(false);
	
    /**
     * 接收处理消息
     */
    private Handler mHandler = new Handler() {
        // Bound to the main looper because it is created with the activity, so list changes below
        // happen on the UI thread.
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();

            /** 取消正在显示的等待框 **/
            if (_dialog != null && _dialog.isShowing()) {
                // Each result code ends the wait started by loadData or the delete listener.
                _dialog.dismiss();
            }

            switch (msg.what) {
                case 1://成功
                	// Uses the same 20-row rule as a paged list: a result of exactly 20 rows
                	// advances mIndexShow, and any other size turns isLoadMore off, which stops
                	// loading on scroll.
                	if(mDataTemp.size()==20){
        	    		mIndexShow++;
        	    	}else{
        	    		isLoadMore=false;
        	    	}
                	mData.addAll(mDataTemp);
                	mAdapter.notifyDataSetChanged();
                    break;
                case 2://失败
                	Toast.makeText(_context, R.string.attenmain_msg_load_fail, Toast.LENGTH_SHORT).show();
                    break;                
                case 4://网络不可用
                	Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
                	break;	
                case 5:
                	// The row stays in the list; only its image path is set to an empty string
                	// before the adapter redraws it.
                	mData.get(mSeletePosition).setImgPath("");
                	mAdapter.notifyDataSetChanged();
                	mLst.setSelection(mSeletePosition-1); 
                	break;	
                case 9:
                	Toast.makeText(_context, R.string.toast_msg_fail_oper, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        };
    };

	/**
	 * Receives delete taps from the adapter's right-side view, keyed by row position.
	 */
	WeekPlanAdapter.IOnItemRightClickListener DeleteListener =new WeekPlanAdapter.IOnItemRightClickListener() {
		
		@Override
		public void onRightClick(View v, int position) {

			UtilLog.logE("test ", "delete"+position);
			// Stored in a field because DeleteThread reads the position from here.
			mSeletePosition = position;
			showProgress(getString(R.string.progressdialog_msg_loaddata));
		    new Thread(new DeleteThread()).start();
		}
	};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfashion_plan_list);
        initVars();
        initComponent();
        loadData();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only results that carry isUpdate=true reload: the page index returns to 1 and the rows
    	// are cleared before a new fetch.
    	if(data!=null&&data.getBooleanExtra("isUpdate", false)){
    		mIndexShow=1;
    		mData.clear();
    		loadData();
    	}
    }

    /**
     * 初始化变量
     */
    @Override
    public void initVars() {
    	_context = this;
    	mIndexShow=1;
    	isLoadMore=true;
    	mData=new ArrayList<InfoFashion>();
    	mDataTemp=new ArrayList<InfoFashion>();
    	
    }

    /**
     * 加载组件
     */
    @Override
    public void initComponent() {
    	initTitle();
    	mLst = (SwipeListView) findViewById(R.id.piazza_action_lst);
        // The adapter shares mData, so appending to it and calling notifyDataSetChanged refreshes
        // the rows.
        mAdapter = new WeekPlanAdapter(_context,mLst.getRightViewWidth(),DeleteListener,mData,isDeleted);
        mLst.setAdapter(mAdapter);
        mLst.setOnItemClickListener(this);
        
        mLst.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Requests more rows only when scrolling has stopped with the last row visible and
                // isLoadMore is still true.
                if(isLoadMore&&scrollState == SCROLL_STATE_IDLE) {
                    if(view.getLastVisiblePosition()==(view.getCount()-1)) {
                    	loadData();
                    }
                }
            }
 
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
    
    /**
     * 初始化标题栏
     */
    private void initTitle(){
    	mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.fashion_plan_weekplan);
		
        mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
        mImgLeft.setOnClickListener(this);
        mImgLeft.setVisibility(View.VISIBLE);
        
        mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
        // Only one right title button is set up here, and it toggles delete mode.
        mBtnRight.setBackgroundResource(R.drawable.deletedapei1);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setOnClickListener(this);
        RelativeLayout.LayoutParams paramsRight = (RelativeLayout.LayoutParams) mBtnRight.getLayoutParams();
        paramsRight.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        paramsRight.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mBtnRight.setLayoutParams(paramsRight);
        mBtnRight.setText("");
        
        
    }
    
    /**
     * 加载数据（无限加载）
     */
    @Override
    public void loadData() {
    	showProgress(getString(R.string.progressdialog_msg_loaddata));
    	new Thread(new LoadThread()).start();
    	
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
     * 触发时间处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
	       case R.id.frame_title_img_right1:
            	intent = new Intent(_context,MyFashionChoosePlanActivity.class);
                startActivityForResult(intent, 0);
            	break;
	       case R.id.frame_title_img_left:
	        	goBack();
	        	break;
            case R.id.frame_title_img_right:
            	// The flag flips first, so the styling and changeDelete show the new mode.
            	if(isDeleted){
            		isDeleted=false;
            	}else{
            		isDeleted=true;
            	}
            	if(isDeleted){
 	        		mBtnRight.setBackgroundResource(R.drawable.deletedapei2);
 	        	}else{
 	        		mBtnRight.setBackgroundResource(R.drawable.deletedapei1);
 	        	}
            	changeDelete(isDeleted);
            	break;               
            
            default:
                break;
        }
    }
    /**
     * 显示或隐藏各项的删除按钮
     * @param isDeleted 是否显示
     */
    private void changeDelete(Boolean isDeleted){
    	// Toggles the item_right child of each view that the adapter returns from getConvertViews.
    	List<View> l=mAdapter.getConvertViews();
		for(int i=0;i<l.size();i++){
			View conView=l.get(i);
			View dView=conView.findViewById(R.id.item_right);
			if(isDeleted){
				dView.setVisibility(View.VISIBLE);
			}else{
				dView.setVisibility(View.GONE);
			}
		}
    	
    }
    

    /**
     * 返回
     */
    private void goBack() {
    	finish();
    }
    
    /**
     * The back key finishes the activity and consumes the event.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	goBack();
            return true;        
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tag on the row's image view holds a Boolean set by the adapter: true opens the
		// chooser to add a plan, and false opens the existing plan.
		View imgView=view.findViewById(R.id.iv_item_myfashionplanlist_swipeadaper);
		Boolean isAdd=(Boolean)imgView.getTag();
		if(isAdd){
			intent = new Intent(_context,MyFashionChoosePlanActivity.class);
			// Plan type 0 and the row position plus one are passed through Constant before the
			// chooser starts; the third row (position 2) sets WEEKTYPE_DAY to 3.
			Constant.PLANTYPE=0;
			Constant.WEEKTYPE_DAY=position+1;
            startActivityForResult(intent, 0);
		}else{
			int mStatus=1;
	    	Intent intent = new Intent(_context, MyFashionShowActivity.class);
	    	intent.putExtra("activityStatus", mStatus);
			// An existing plan is opened with status 1 and its id under request code 1, so an
			// isUpdate result reloads the list.
			intent.putExtra("id", mData.get(position).getId());
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * 加载线程
	 *
	 */
    private class LoadThread implements Runnable {
        @Override
        public void run() {
        	if (UtilNet.isNetAvailable(_context)) {
        		// A fresh list is assigned before the request, and message 1 later appends
        		// whatever replaces it.
        		mDataTemp=new ArrayList<InfoFashion>();
        		/** 网络处理 **/
                Object[] objects = NetFashion.getFashionsListWeek();
                // Result layout: [0] is the status with 0 for success, [2] is the failure message
                // that gets logged, and [3] is the payload. A null result or a non-zero status
                // sends code 2.
                if (objects == null || (Integer) objects[0] != 0) {
                    // 发送失败消息
                	if(objects!=null){
                		UtilLog.log(TAG, objects[2].toString());
                	}
                    mHandler.sendEmptyMessage(2);
                    return;
                }
                
                // The payload is cast to the row list before code 1 tells the handler to append
                // it.
                mDataTemp = (ArrayList<InfoFashion>) objects[3];
                mHandler.sendEmptyMessage(1);
            } else {
                /** 消息 **/
                mHandler.sendEmptyMessage(4);
            }
        }
    }
    
    /**
     * 刪除線程
     *
     */
    private class DeleteThread implements Runnable {
        @Override
        public void run() {
	        if (UtilNet.isNetAvailable(_context)) {
                /** 网络处理 **/
	            Object[] objects = NetFashion.deleteFashionWeekPlan(mSeletePosition+1);
	            if (objects != null && (Integer) objects[0] == 0) {
	            	// A true payload sends 5 to blank the row; false, like a bad status, sends 9
	            	// for the failure toast.
	            	boolean ret=(Boolean) objects[3];
					if(ret){
						mHandler.sendEmptyMessage(5);
    	    		}else{
    	    			mHandler.sendEmptyMessage(9);
    	    		}
	            } else {
	        	
	        		//失败
					if(objects!=null){
						UtilLog.log(TAG, objects[2].toString());
					}
					mHandler.sendEmptyMessage(9);
		    		return;
	            }
	        } else {
	            //消息
	            mHandler.sendEmptyMessage(4);
	        }
       
        }
    }
	    
}
