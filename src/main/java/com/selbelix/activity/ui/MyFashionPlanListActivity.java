/*
 * Shows the user's fashion plans as a paged swipe list, with a delete action on each row. loadData
 * shows a progress dialog and starts a LoadThread, which fetches page mIndexShow into mDataTemp
 * and posts a result code to mHandler. On the UI thread, mHandler closes the dialog, appends the
 * page to mData (the same list the adapter displays) and refreshes the list. Scrolling idle onto
 * the last row asks for the next page, until a short page clears isLoadMore. A delete tap stores
 * the row in mSeletePosition and runs DeleteThread; on success the handler removes that row, and a
 * child screen returning isUpdate restarts from page 1.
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
import com.selbelix.activity.adapter.SwipeAdapter;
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
 * 搭配计划列表
 *
 */
public class MyFashionPlanListActivity extends BaseActivity implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {

    /** TAG */
    private static final String TAG = MyFashionPlanListActivity.class.getSimpleName();

    /**
     * Activity context used for toasts, intents and the network check that the worker threads run.
     */
    private Context _context;
    
    /**
     * Row chosen for deletion; DeleteThread reads its id from here and message 5 removes the row
     * at this index.
     */
    private int mSeletePosition;

    //页码
    private int mIndexShow;
    //能否加载更多
    private boolean isLoadMore;

    private SwipeListView mLst;
    private SwipeAdapter mAdapter;
    
    /**
     * Rows the adapter displays; changed only on the UI thread, in the handler or in
     * onActivityResult.
     */
    private ArrayList<InfoFashion> mData;
    /**
     * Latest page fetched; LoadThread replaces it on the worker thread and message 1 appends it to
     * mData.
     */
    private ArrayList<InfoFashion> mDataTemp;
    
    private TextView mTxtTitle;
    private Button mImgLeft;
    private Button mBtnRight;
    private Button mBtnAdd;
    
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
        // The handler is created while the activity is being built, so it is bound to the main
        // looper and every list and adapter change below runs on the UI thread.
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();

            /** 取消正在显示的等待框 **/
            if (_dialog != null && _dialog.isShowing()) {
                // Every result code ends the wait started by loadData or the delete listener, so
                // the dialog closes before the case runs.
                _dialog.dismiss();
            }

            switch (msg.what) {
                case 1://成功
                	// A full page of 20 means more may follow, so the page index advances; a
                	// shorter page, such as 7 rows, turns paging off and the scroll listener stops
                	// calling loadData.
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
                	// Code 5 means the server confirmed the delete; removing by index moves later
                	// rows up by one, and the list then scrolls to the row just above the removed
                	// one.
                	mData.remove(mSeletePosition);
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
     * 删除按钮点击
     */
	com.selbelix.activity.adapter.SwipeAdapter.IOnItemRightClickListener DeleteListener =new SwipeAdapter.IOnItemRightClickListener() {
		
		@Override
		public void onRightClick(View v, int position) {

			UtilLog.logE("test ", "delete"+position);
			// Stored before the thread starts because DeleteThread takes no arguments and reads
			// the position from this field.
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
    	// Only results that carry isUpdate=true reload; the page index, paging flag and rows are
    	// reset so the reload replaces the list instead of appending to it.
    	if(data!=null&&data.getBooleanExtra("isUpdate", false)){
    		mIndexShow=1;
    		isLoadMore=true;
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
    	// Paging starts at page 1 and stays on until a short page arrives.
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
        // The adapter is given mData itself, so later addAll, remove or clear calls followed by
        // notifyDataSetChanged change what is shown; it also gets the swipe width and the delete
        // listener.
        mAdapter = new SwipeAdapter(_context,mLst.getRightViewWidth(),DeleteListener,mData,isDeleted);
        mLst.setAdapter(mAdapter);
        mLst.setOnItemClickListener(this);
        
        mLst.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only when scrolling has stopped with the final row visible; with 20 rows,
                // the last visible position must be 19.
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
		mTxtTitle.setText(R.string.fashion_plan_outplan);
		
        mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
        mImgLeft.setOnClickListener(this);
        mImgLeft.setVisibility(View.VISIBLE);
        
        mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
        // The first right button toggles delete mode and the second opens plan creation; both show
        // only a drawable, so their text is cleared and their size wraps the image.
        mBtnRight.setBackgroundResource(R.drawable.deletedapei1);
        mBtnAdd = (Button) findViewById(R.id.frame_title_img_right1);
        mBtnAdd.setBackgroundResource(R.drawable.adddapei1);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setOnClickListener(this);
        RelativeLayout.LayoutParams paramsRight = (RelativeLayout.LayoutParams) mBtnRight.getLayoutParams();
        paramsRight.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        paramsRight.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mBtnRight.setLayoutParams(paramsRight);
        mBtnRight.setText("");
        
        mBtnAdd.setVisibility(View.VISIBLE);
        mBtnAdd.setOnClickListener(this);
        RelativeLayout.LayoutParams paramsAdd = (RelativeLayout.LayoutParams) mBtnAdd.getLayoutParams();
        paramsAdd.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        paramsAdd.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mBtnAdd.setLayoutParams(paramsAdd);
        mBtnAdd.setText("");
    }
    
    /**
     * 加载数据（无限加载）
     */
    @Override
    public void loadData() {
    	// The network call runs off the UI thread, and its result comes back through mHandler.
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
            	// The shared plan type is set to 1 before the chooser opens; its result comes back
            	// through onActivityResult with request code 0.
            	Constant.PLANTYPE=1;
                intent = new Intent(_context,MyFashionChoosePlanActivity.class);
                startActivityForResult(intent, 0);
            	break;
	       case R.id.frame_title_img_left:
	        	goBack();
	        	break;
            case R.id.frame_title_img_right:
            	// The flag flips first, so styling and changeDelete show the new mode: true shows
            	// the row delete buttons and disables add; false hides them and enables add again.
            	if(isDeleted){
            		isDeleted=false;
            	}else{
            		isDeleted=true;
            	}
            	if(isDeleted){
 	        		mBtnRight.setBackgroundResource(R.drawable.deletedapei2);
 	        		mBtnAdd.setBackgroundResource(R.drawable.adddapei2);
 	        		mBtnAdd.setClickable(false);
 	        	}else{
 	        		mBtnRight.setBackgroundResource(R.drawable.deletedapei1);
 	        		mBtnAdd.setBackgroundResource(R.drawable.adddapei1);
 	        		mBtnAdd.setClickable(true);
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
    	// Walks the views that the adapter returns from getConvertViews and shows or hides the
    	// item_right child of each.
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
     * The back key finishes the activity directly and reports the event as handled.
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
		// Opens the detail screen with status 1 and the row's id; a result carrying isUpdate
		// reloads the list.
		int mStatus=1;
    	
		Intent intent = new Intent(_context, MyFashionShowActivity.class);
    	intent.putExtra("activityStatus", mStatus);
		intent.putExtra("id", mData.get(position).getId());
		startActivityForResult(intent, 1);
	}

	/**
	 * 加载线程
	 *
	 */
    private class LoadThread implements Runnable {
        @Override
        public void run() {
        	if (UtilNet.isNetAvailable(_context)) {
        		mDataTemp=new ArrayList<InfoFashion>();
        		/** 网络处理 **/
                Object[] objects = NetFashion.getFashionsList(mIndexShow,0,1,null);
                // The result array is read as: [0] a status where 0 means success, [2] a message
                // logged on failure, and [3] the payload. A null result or a non-zero status sends
                // code 2.
                if (objects == null || (Integer) objects[0] != 0) {
                    // 发送失败消息
                	if(objects!=null){
                		UtilLog.log(TAG, objects[2].toString());
                	}
                    mHandler.sendEmptyMessage(2);
                    return;
                }
                
                // The payload is cast to the row list, and code 1 tells the handler to append it.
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
                // 网络处理
	            Object[] objects = NetFashion.deleteFashionPlan(mData.get(mSeletePosition).getId());
	            if (objects != null && (Integer) objects[0] == 0) {
                	// The payload is a Boolean: true sends 5 to remove the row, and false sends 9,
                	// the same failure toast as a bad status.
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
