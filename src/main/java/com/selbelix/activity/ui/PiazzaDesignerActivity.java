/*
 * Shows designer content in three switchable sections chosen by mIndexChecked: a designer grid
 * (1), a hot or new waterfall of posts (2) and a scrolling list of banners (3). Tab clicks and
 * dropdown dialogs set the section and its sort order, reset that section's paging and call
 * loadData, which starts a LoadDataThread. That thread picks a NetFlow request from the current
 * mIndexChecked, stores the page in a temp field and posts a message to mHandler. On the main
 * thread mHandler merges the temp page into the section's list, advances its page index and
 * notifies the adapter. isLoading is set before each load and cleared by the handler, which gates
 * the scroll-triggered loads.
 */
package com.selbelix.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.PiazzaDesignXiuchangListAdapter;
import com.selbelix.activity.adapter.PiazzaFlowGridAdapter2WithDesignerIcon;
import com.selbelix.activity.adapter.PiazzaFlowShowListAdapterFor2;
import com.selbelix.activity.adapter.PizzaSlidingLvAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.listview.multicolumnlistview.internal.PLA_AdapterView;
import com.selbelix.activity.com.listview.pulllistview.XListViewFor2;
import com.selbelix.info.InfoBanner;
import com.selbelix.info.InfoFlow;
import com.selbelix.info.InfoUserRelation;
import com.selbelix.info.MySlidingBean;
import com.selbelix.net.NetFlow;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.List;

/*
 * mIndexChecked 决定当前展示的区域
 * 	1 - mGrdWeek (周星)
 * 	2 - mFallHot (热度、时间的瀑布流)
 * 	3 - mLayoutEarly (年轻设计)
 * */
public class PiazzaDesignerActivity extends BaseActivity implements BaseInterface, View.OnClickListener,
        AdapterView.OnItemClickListener,AbsListView.OnScrollListener,XListViewFor2.IXListViewListener {
    private static final String TAG = PiazzaDesignerActivity.class.getSimpleName();
    private BaseActivity _context;
    private int mType;
    private int mIndexShow;
    private int mIndexStart;
    private int mUid;
    private ArrayList<InfoUserRelation> mData;
    private ArrayList<InfoUserRelation> mDataTemp;
    private String mUserName;

    private GridView mGrdWeek;
    /**
     * Rows of the style dropdown shown by lvDialog; message 5 fills it from mDataStyleNet,
     * skipping that list's first entry.
     */
    List<MySlidingBean> mDataStyle;

    //drop down 
    private TextView mTabWeek;
    private TextView mTabOlder;
    private TextView mTabStyle;
   
    /**
     * Passed as the flow type to NetFlow.getFlowList2; nothing here changes it from 0.
     */
    int flowType = 0;
   
    private static final int HEIGHT_BTN = 40;// 下拉列表的按钮高度
    MyDialog lvDialog;
    private Button mImgLeft;
    private Button mBtnRight;
    private TextView mTxtTitle;
    /**
     * Order sent to NetFlow.getDesignerList: 2 after the first week dropdown row is picked, 1
     * after the second; it starts at 1, matching the row preselected in mDataStyle_tab1.
     */
    int type_order;

    private PiazzaFlowGridAdapter2WithDesignerIcon mAdapter;
    private PiazzaFlowShowListAdapterFor2 mAdpHot;// 时间、热度展示主区域
    private ArrayList<InfoFlow> mArrDataTemp;
    private ArrayList<InfoFlow> mWeekArrData;
    /**
     * Next page to request for the week grid, starting at 1.
     */
    private int mWeekIndexShow;
    /**
     * Stays -1 while more week pages may exist; a short page (under 20 rows) stores its size here,
     * so the grid's scroll listener stops requesting more.
     */
    private int mWeekIndexStart;
    MyDialog lvDialog_tab1;
    List<MySlidingBean> mDataStyle_tab1;
    PizzaSlidingLvAdapter mAdapterStyle_tab1;
    private static final int DIV_BORDER = 10;
    /**
     * Sort sent to NetFlow.getFlowList2: 2 for the first style row, 1 for the second, and 0 until
     * a row is picked.
     */
    int mSort;
    private ArrayList<InfoFlow> mHotArrData;
    /**
     * Last hot page fetched by the worker thread; the handler copies it into mHotArrData.
     */
    private ArrayList<InfoFlow> mHotArrDataTemp;
    /**
     * Next hot page; the handler increments it after each successful page, and a refresh resets it
     * to 1.
     */
    private int mHotIndexShow;
    private XListViewFor2 mFallHot;
    /**
     * Drives the single-pass request loops in loadShaiFallData and loadFallData.
     */
    private boolean isRunning;
    /**
     * True from the start of a data load until mHandler receives any message other than 5; the
     * scroll listeners skip loading while it is set.
     */
    private boolean isLoading;
    MyDialog dialog_tip;
    String field;
    private static final int MSG_FOOTVIEWGONE=11;
    /**
     * Style names built by LoadDataTypeThread; null until that thread has run.
     */
    List<String> mDataStyleNet;
    PiazzaDesignXiuchangListAdapter mAdpEarly;
    RelativeLayout mLayoutEarly;
    ListView mLvEarly;
    ArrayList<InfoBanner> mDataEarlyAll;
    ArrayList<InfoBanner> mDataEarlyTemp;
    /**
     * Next early page to request, starting at 1 and advanced only after a full page of 20.
     */
    int mIndexEarly;
    /**
     * Stays -1 while more early pages may exist; a short page stores its size here, which stops
     * bottom-scroll loading for good.
     */
    int mIndexEarlyStart;
    PizzaSlidingLvAdapter mAdapterStyle;
    /**
     * Section on screen: 1 week grid, 2 hot waterfall, 3 early list; LoadDataThread reads it to
     * pick the request.
     */
    private int mIndexChecked;
    /**
     * Bound to the thread that builds the activity, so worker threads reach the UI only through
     * its messages. The what codes are 1 success, 2 load failure, 4 no network, 5 style list ready
     * and MSG_FOOTVIEWGONE to stop load-more; arg1 carries the load type (1 refresh, 2 append) and
     * arg2 the section on success.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Any showing _dialog is closed on every message, whatever its code.
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }
            // Message 5 comes from the style-list thread rather than a data load, so it must not
            // clear isLoading.
            if (msg.what != 5) isLoading = false;
            switch (msg.what) {
                case 1:
                    if (msg.arg2 == 3) {// 年轻时尚
                        // A full page of 20 means more may follow. For example, 20 rows move
                        // mIndexEarly from 1 to 2, while 7 rows set mIndexEarlyStart to 7 and end
                        // paging.
                        if (mDataEarlyTemp.size() == 20) {
                            mIndexEarly++;
                        } else {
                            mIndexEarlyStart = mDataEarlyTemp.size();
                        }
                        mDataEarlyAll.addAll(mDataEarlyTemp);
                        mAdpEarly.notifyDataSetChanged();
                    }else if(msg.arg2==1){//周星季
                    	// Same paging rule as the early list: 20 rows advance mWeekIndexShow and
                    	// keep mWeekIndexStart at -1, while fewer rows store the count and stop
                    	// scroll loading. Rows are always appended, so callers clear mWeekArrData
                    	// before a fresh load.
                    	if (mArrDataTemp.size() == 20) {
                            mWeekIndexShow++;
                            mWeekIndexStart = -1;
                        } else {
                            mWeekIndexStart = mArrDataTemp.size();
                        }
                        mWeekArrData.addAll(mArrDataTemp);
                        // When the week section is on screen, showData also shows the grid and
                        // hides the waterfall; otherwise only the adapter is refreshed.
                        if (mIndexChecked == 1) {
                            showData();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }else{// 通用样式
                    	// The page index advances before the merge. A refresh has already reset it
                    	// to 1 in loadShaiFallData, so the next load-more after a refresh asks for
                    	// page 2.
                    	mHotIndexShow++;
                    	// An arg1 of 1 replaces mHotArrData with the page; an arg1 of 2 appends
                    	// the page.
                    	addData(mHotArrData,mHotArrDataTemp,msg.arg1);
						// A page under 20 rows disables load-more. A full page after a refresh
						// turns load-more back on, undoing the effect of an earlier short page.
						if(mHotArrDataTemp.size()<20){
							mHandler.sendEmptyMessage(MSG_FOOTVIEWGONE);
						} else if (msg.arg1 == 1) {
							mFallHot.setPullLoadEnable(true);
						}
						// Ends the pull-to-refresh or load-more animation that matches arg1.
						stopData(mFallHot,msg.arg1);
						if (mIndexChecked == 2) {
							showData();
						} else {
							mAdpHot.notifyDataSetChanged();
						}
                    	
                    }
                    break;
                case 2:
                    // Only hot failures carry the load type in arg1; early and week failures leave
                    // it 0, so stopData does nothing for them.
                    Toast.makeText(_context, R.string.mypagefans_msg_load_fail,
                            Toast.LENGTH_SHORT).show();
                    stopData(mFallHot, msg.arg1);
                    break;
                case 4:
                    Toast.makeText(_context, R.string.handler_msg_net_fail,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    // Starts at index 1, skipping the first entry of mDataStyleNet; with the three
                    // names built by LoadDataTypeThread, the dropdown gets two rows.
                    for (int i = 1; i < mDataStyleNet.size(); i++) {
                        mDataStyle.add(new MySlidingBean(false, mDataStyleNet
                                .get(i)));
                    }
                    mAdapterStyle.notifyDataSetChanged();
                    break;
                case MSG_FOOTVIEWGONE:
					mFallHot.setPullLoadEnable(false);
					break;
            }
        }
    };

	/**
	 * Maps a load type to the XListViewFor2 call that ends its indicator: 1 stops refresh, 2 stops
	 * load-more, and any other value does nothing.
	 */
	private void stopData(XListViewFor2 view,int type) {
		switch (type) {
		case 1:
			view.stopRefresh();
			break;
		case 2:
			view.stopLoadMore();
			break;

		default:
			break;
		}		
	}

    /**
     * Shows the grid when mIndexChecked is 1 and the waterfall for any other value, refreshing the
     * adapter of the view shown; it never touches mLayoutEarly.
     */
    private void showData() {
		if(mIndexChecked==1){
			mAdapter.notifyDataSetChanged();
			mGrdWeek.setVisibility(View.VISIBLE);
			mFallHot.setVisibility(View.GONE);
		}else{
			mAdpHot.notifyDataSetChanged();
			mGrdWeek.setVisibility(View.GONE);
			mFallHot.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Type 1 replaces the contents of dst with src and type 2 appends; any other type leaves dst
	 * unchanged.
	 */
	private void addData(ArrayList<InfoFlow> dst,ArrayList<InfoFlow> src, int type) {
		switch (type) {
		case 1:
			dst.clear();
			dst.addAll(src);
			break;
		case 2:
			dst.addAll(src);
			break;
		default:
			break;
		}
	}
    /**
     * Opens the pager at the given index and passes the whole mHotArrData; nothing happens when
     * UtilWMYC.noLoginClick returns true.
     */
    private void onImgClick(int position){
    	if (!UtilWMYC.noLoginClick(_context)) {
			Intent intent = new Intent(_context,
					PiazzaFlowShowPagerActivityForFengshang.class);
			intent.putExtra("flowType", 5);
			intent.putExtra("list", mHotArrData);
			intent.putExtra("event_id", position);
			startActivityForResult(intent, 1);
		}
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initVars builds the lists and adapters that initComponent binds, and
        // loadData(2) runs while mIndexChecked is 1, so the first request is week page 1.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pizza_designer);
        initVars();
        initComponent();
        loadDataType();
        loadData(2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
        // Only result code 14 from a started activity closes this one; all other results are
        // ignored.
        if (resultCode == RESULT_OK) {
        } else {
            if (resultCode == 14) {
                finish();
            }
        }
    }

    @Override
    public void initVars() {
        _context = this;
        mIndexShow = 1;
        mIndexStart = 0;
        mType = 1;
        mUid = -1;
        // Without extras the defaults above stand; with extras, a missing int key reads as 0.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mType = data.getInt("type");
            mUserName = data.getString("pageShareUserName");
            mUid = data.getInt("id");
        }
        mData = new ArrayList<InfoUserRelation>();
        mDataTemp = new ArrayList<InfoUserRelation>();
        mDataStyle = new ArrayList<MySlidingBean>();
       
        mDataStyle_tab1 = new ArrayList<MySlidingBean>();
        // Week dropdown rows: position 0 holds the hot label and position 1 the new label, which
        // starts selected to match type_order 1.
        mDataStyle_tab1.add(new MySlidingBean(false, getResources().getString(R.string.piazzamaster_btn_hot)));
        mDataStyle_tab1.add(new MySlidingBean(true, getResources().getString(R.string.piazzamaster_btn_new)));
        mWeekIndexShow=1;
        mWeekIndexStart=-1;
        mWeekArrData=new ArrayList<InfoFlow>();
        type_order=1;
        mDataEarlyAll=new ArrayList<InfoBanner>();
        mDataEarlyTemp=new ArrayList<InfoBanner>();
        // Created here, before initComponent, because mLvEarly is bound to it there.
        mAdpEarly=new PiazzaDesignXiuchangListAdapter(mDataEarlyAll, _context);
        mIndexEarly=1;
        mIndexEarlyStart=-1;
        mIndexChecked=1;
        mHotArrData=new ArrayList<InfoFlow>();
		mHotArrDataTemp=new ArrayList<InfoFlow>();
    }

    @Override
    public void initComponent() {
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
        mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
        mBtnRight.setText(getString(R.string.pizzamain_master_apply));
        mBtnRight.setVisibility(View.GONE);
        mTxtTitle.setText(getString(R.string.design_title));
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        
        mTabWeek = (TextView) findViewById(R.id.tab_1);
        mTabStyle = (TextView) findViewById(R.id.tab_2);
        mTabOlder = (TextView) findViewById(R.id.tab_3);
        mTabWeek.setOnClickListener(this);
        mTabStyle.setOnClickListener(this);
        mTabOlder.setOnClickListener(this);
        // 默认选中的颜色
        mTabWeek.setBackgroundResource(R.drawable.tab_corner_pressed);
        mTabWeek.setTextColor(getResources().getColor(R.color.color_white));
        mLayoutEarly = (RelativeLayout) findViewById(R.id.layoutOlder);
        mLvEarly = (ListView) findViewById(R.id.lv_older);
        mLvEarly.setAdapter(mAdpEarly);
        mLvEarly.setOnItemClickListener(this);
        mLvEarly.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next early page only when scrolling stops on the last row. It also
                // needs mIndexEarlyStart to still be -1 and no load in flight.
                if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // 说明滑到底了
                    if (mIndexEarlyStart == -1 && !isLoading) {// 到底的时候要加载数据
                        isLoading = true;
                        showProgress("加载中");
                        // loadEarlyData ignores the type argument and pages by mIndexEarly alone.
                        new Thread(new LoadDataThread(2)).start();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }
        });
        // 初始化Pizza区分情况
        lvDialog = new MyDialog(_context, R.style.Dialog_pop);
        // lvDialog lists the hot sort rows from mDataStyle, which stays empty until message 5
        // arrives; lvDialog_tab1 lists the week order rows.
        lvDialog.setOnItemclick(styleItemClick);
        mAdapterStyle = new PizzaSlidingLvAdapter(mDataStyle, _context);
        lvDialog.setContentView(lvDialog.setLvLayout(_context, mAdapterStyle));
        
        lvDialog_tab1 = new MyDialog(_context, R.style.Dialog_pop);
        lvDialog_tab1.setOnItemclick(styleItemClicktab1);
        mAdapterStyle_tab1 = new PizzaSlidingLvAdapter(mDataStyle_tab1, _context);
        lvDialog_tab1.setContentView(lvDialog_tab1.setLvLayout(_context, mAdapterStyle_tab1));
        //设计师提示
        dialog_tip = new MyDialog(_context, R.style.Dialog_pop);
        dialog_tip.setContentView(dialog_tip.setMasterTip(_context));
        mGrdWeek = (GridView) findViewById(R.id.piazza_flow_grd_week);
        mGrdWeek.setOnItemClickListener(this);
        mGrdWeek.setOnScrollListener(this);
        int width = UtilPhone.getScreenWidth(_context);
		int height = UtilPhone.getScreenHeight(_context)
				- UtilPhone.getPxFromDip(_context, 90);
		float mi=(float)width/height; 
		// Splits the width into three columns, each with a 20 px margin taken off; a 1080 px
		// screen gives cells 340 px wide, and the cell height adds 20 dp to that width.
		int iw = width / 3 - 20;
		int ih=iw+UtilPhone.getPxFromDip(_context, 20);
		mAdapter = new PiazzaFlowGridAdapter2WithDesignerIcon(_context, mWeekArrData, iw, ih, 5,R.drawable.icon_isdesigner);
		mGrdWeek.setAdapter(mAdapter);
		
		mFallHot=(XListViewFor2) findViewById(R.id.piazza_flow_fall_hot);
		mAdpHot=new PiazzaFlowShowListAdapterFor2(_context, mHotArrData);
		mFallHot.setAdapter(mAdpHot);
		// Load-more starts enabled; mHandler turns it off after a short hot page.
		mFallHot.setPullLoadEnable(true);
		mFallHot.setXListViewListener(this);
		mFallHot.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// The waterfall's positions run one ahead of mHotArrData, so position 1 opens item
				// 0.
				onImgClick(position-1);
			}
		});
    }

    @Override
    public void loadData() {
    }

    /**
     * isLoading is set before the thread starts, so a scroll event in between cannot start a
     * second load.
     */
    public void loadData(int type) {
        isLoading = true;
        new Thread(new LoadDataThread(type)).start();
    }

    /**
     * The first call builds the style names on a thread. After mDataStyleNet is filled, a call
     * only replays message 5, which appends the rows to mDataStyle again.
     */
    public void loadDataType() {
        if (mDataStyleNet == null || mDataStyleNet.size() == 0) {
            new Thread(new LoadDataTypeThread()).start();
        } else {
            mHandler.sendEmptyMessage(5);
        }
    }


    /**
     * Runs one load off the main thread. The section comes from mIndexChecked when run executes,
     * not when the thread is created; type passes through to the week and hot requests.
     */
    private class LoadDataThread implements Runnable {

        private int type;

        public LoadDataThread(int type) {

            this.type = type;
        }

        public void run() {
            if (UtilNet.isNetAvailable(_context)) {
                if (mIndexChecked == 3) {
                    loadEarlyData();
                }else if(mIndexChecked == 1){//周星季
                	loadFallData(type);
                }else{
                	loadShaiFallData(type);
                }
            } else {
                // Without a network only message 4 is sent, which clears isLoading and shows a
                // toast.
                mHandler.sendEmptyMessage(4);
            }
        }
    }
    private void loadEarlyData() {
        // Result array: [0] is the status, 0 for success. [2] is an error text and [3] is the data
        // list. A null result sends message 2.
        Object[] arrays = NetFlow.getDesignXiuchangList(mIndexEarly,1);
        if (arrays != null) {

            if ((Integer) arrays[0] == 0) {
                // The page is kept in a field and picked up by mHandler when message 1 with arg2 3
                // arrives.
                mDataEarlyTemp = (ArrayList<InfoBanner>) arrays[3];
                Message msg = new Message();
                msg.what = 1;
                msg.arg2 = 3;
                mHandler.sendMessage(msg);
            } else {
                Bundle data = new Bundle();
                if (arrays[2] != null) {
                    data.putString("error", arrays[2].toString());
                }
                Message msg = new Message();
                msg.setData(data);
                msg.what = 2;
                mHandler.sendMessage(msg);
            }
        } else {
            mHandler.sendEmptyMessage(2);
        }
    
    }

	private void loadShaiFallData(int type) {
		mArrDataTemp = new ArrayList<InfoFlow>();
		Object[] arrays = null;
		isRunning = true;
		// A single request; a null result sends message 2.
		while (isRunning) {
			if (type == 1) {
				// A refresh always fetches page 1, whatever value mHotIndexShow held.
				mHotIndexShow = 1;
			}
			arrays = NetFlow.getFlowList2(mHotIndexShow, flowType, 0, null,
					mSort, -1, -1, 2, "160", "");
			isRunning = false;
		}
		if (arrays != null) {

			if ((Integer) arrays[0] == 0) {
				mHotArrDataTemp = (ArrayList<InfoFlow>) arrays[3];
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = type;
				// arg2 2 routes the page to the hot branch of mHandler, which treats any arg2
				// other than 1 or 3 as hot.
				msg.arg2 = 2;
				mHandler.sendMessage(msg);
			} else {
				Bundle data = new Bundle();
				if (arrays[2] != null) {
					data.putString("error", arrays[2].toString());
				}
				Message msg = new Message();
				msg.setData(data);
				msg.what = 2;
				msg.arg1 = type;
				mHandler.sendMessage(msg);
			}
		} else {
			// Carries the type in arg1 so mHandler can stop the matching refresh or load-more.
			mHandler.sendMessage(mHandler.obtainMessage(2, type, 0));
		}
	}

	private void loadFallData(int type) {
		mArrDataTemp = new ArrayList<InfoFlow>();
		Object[] arrays = null;
		isRunning = true;
		while (isRunning) {
			// A single request, like loadShaiFallData. Unlike it, this does not reset the
			// page here. Callers reset mWeekIndexShow before a type 1 load.
			arrays = NetFlow.getDesignerList(mWeekIndexShow,type_order);
			isRunning = false;
		}
		if (arrays != null) {

			if ((Integer) arrays[0] == 0) {
				mArrDataTemp = (ArrayList<InfoFlow>) arrays[3];
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = type;
				// arg2 1 routes the page to the week branch of mHandler, which ignores arg1 and
				// always appends.
				msg.arg2 = 1;
				mHandler.sendMessage(msg);
			} else {
				Bundle data = new Bundle();
				if (arrays[2] != null) {
					data.putString("error", arrays[2].toString());
				}
				Message msg = new Message();
				msg.setData(data);
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		} else {
			mHandler.sendEmptyMessage(2);
		}
	}
   

	
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the week grid on return, and MobclickAgent records the square_click_shejishi
        // event on every resume.
        mAdapter.notifyDataSetChanged();
    	MobclickAgent.onEvent(this, "square_click_shejishi");//点击量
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_title_img_left:
                goBack();
                break;
            case R.id.frame_title_img_right:
                if (dialog_tip.isShowing()) {
                    dialog_tip.dismiss();
                } else {
                    // Places the tip dialog 250 dp in from the right screen edge and 40 dp from
                    // the top, passing 250 and 130 as its size.
                    int rightLeft = UtilPhone.getScreenWidth(_context)
                            - UtilPhone.getPxFromDip(_context, 250);
                    int top = UtilPhone.getPxFromDip(_context, 40);
                    dialog_tip.showDialog(rightLeft, top, true, _context, 250,
                            130);
                }

                break;// 下拉列表
            case R.id.tab_1:
            	if (lvDialog_tab1.isShowing()) {
                    lvDialog_tab1.dismiss();
                } else {
                    // Drops the week dropdown 50 dp below the tab; its height is the row count
                    // times HEIGHT_BTN, 2 × 40 = 80 for the two week rows.
                    int rightLeft = mTabWeek.getLeft();
                    int top = mTabWeek.getBottom()
                            + UtilPhone.getPxFromDip(_context, 50);
                    int height = mDataStyle_tab1.size() * HEIGHT_BTN;
                    lvDialog_tab1.showDialog(rightLeft, top, true, _context, 70, height);
                }

            	break;
            case R.id.tab_3:
            	// The early tab switches sections directly, without a dropdown. It loads only when
            	// mDataEarlyAll is empty, so returning to it keeps the earlier list and paging.
            	mTabOlder.setBackgroundResource(R.drawable.tab_corner_pressed);
            	mTabOlder.setTextColor(getResources().getColor(R.color.color_white));
            	mTabStyle.setBackgroundResource(R.drawable.tab_corner_normal);
            	mTabStyle.setTextColor(getResources().getColor(R.color.color_black));
            	mTabWeek.setBackgroundResource(R.drawable.tab_corner_normal);
            	mTabWeek.setTextColor(getResources().getColor(R.color.color_black));
            	mIndexChecked = 3;
            	mLayoutEarly.setVisibility(View.VISIBLE);
				mGrdWeek.setVisibility(View.GONE);
				mFallHot.setVisibility(View.GONE);
            	if(mDataEarlyAll.size() == 0){
            		loadData(1);
            	}
            	break;
            case R.id.tab_2:
            	if (lvDialog.isShowing()) {
                    lvDialog.dismiss();
                } else {
                    int rightLeft = mTabStyle.getLeft();
                    int top = mTabStyle.getBottom()
                            + UtilPhone.getPxFromDip(_context, 50);
                    // Once message 5 has arrived, mDataStyle has two rows, giving a height of 80;
                    // before that the height is 0.
                    int height = mDataStyle.size() * HEIGHT_BTN;
                    lvDialog.showDialog(rightLeft, top, true, _context, 70, height);
                }
            	break;
        }
    }

    private void goBack() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key event with ACTION_UP closes the activity and is consumed; all other key
        // events go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
            goBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
  
    private class LoadDataTypeThread implements Runnable {// 数据加载
        public void run() {
            // The first entry is a duplicate that message 5 skips, so the rows end up as hot and
            // then new.
            List<String> l = new ArrayList<String>();
            l.add(getResources().getString(R.string.piazzashare_btn_hot));
            l.add(getResources().getString(R.string.piazzashare_btn_hot));
            l.add(getResources().getString(R.string.piazzashare_btn_new));
            mDataStyleNet = l;
            mHandler.sendEmptyMessage(5);
        }
    }


    /**
     * Switches to the hot section, resets its paging and clears the old rows before the refresh,
     * so the first page replaces them.
     */
    AdapterView.OnItemClickListener styleItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                long arg3) {
            lvDialog.dismiss();

        	//热度的变更
        	mTabWeek.setBackgroundResource(R.drawable.tab_corner_normal);
        	mTabWeek.setTextColor(getResources().getColor(R.color.color_black));
        	mTabOlder.setBackgroundResource(R.drawable.tab_corner_normal);
        	mTabOlder.setTextColor(getResources().getColor(R.color.color_black));
        	mTabStyle.setBackgroundResource(R.drawable.tab_corner_pressed);
        	mTabStyle.setTextColor(getResources().getColor(R.color.color_white));
        	 MySlidingBean bean = mDataStyle.get(position);
             // Marks only the tapped row as selected.
             for (int i = 0; i < mDataStyle.size(); i++) {
                 if (position == i) {
                     mDataStyle.get(i).setSelected(true);
                 } else {
                     mDataStyle.get(i).setSelected(false);
                 }
             }
             mAdapterStyle.notifyDataSetChanged();
          // The first row (hot label) sorts with 2 and the second (new label) with 1.
          if(position==0){
          	mSort=2;
          }else if(position==1){
          	mSort=1;
          }
          mHotIndexShow=1;
          mHotArrData.clear();
          mAdpHot.notifyDataSetChanged();
          mIndexChecked=2;
          mLayoutEarly.setVisibility(View.GONE);
			mGrdWeek.setVisibility(View.GONE);
			mFallHot.setVisibility(View.VISIBLE);
          loadData(1);
        }
    };
    /**
     * Switches to the week grid with the chosen order; the list is cleared here because the week
     * branch of mHandler always appends.
     */
    AdapterView.OnItemClickListener styleItemClicktab1 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                long arg3) {
        	lvDialog_tab1.dismiss();
        	
        	mTabWeek.setBackgroundResource(R.drawable.tab_corner_pressed);
        	mTabWeek.setTextColor(getResources().getColor(R.color.color_white));
        	mTabStyle.setBackgroundResource(R.drawable.tab_corner_normal);
        	mTabStyle.setTextColor(getResources().getColor(R.color.color_black));
        	mTabOlder.setBackgroundResource(R.drawable.tab_corner_normal);
        	mTabOlder.setTextColor(getResources().getColor(R.color.color_black));
        	//热度的变更
        	 MySlidingBean bean = mDataStyle_tab1.get(position);
             for (int i = 0; i < mDataStyle_tab1.size(); i++) {
                 if (position == i) {
                     mDataStyle_tab1.get(i).setSelected(true);
                 } else {
                     mDataStyle_tab1.get(i).setSelected(false);
                 }
             }
             mAdapterStyle_tab1.notifyDataSetChanged();
          // The first row (hot label) orders with 2 and the second (new label) with 1.
          if(position==0){
        	  type_order=2;
          }else if(position==1){
        	  type_order=1;
          }
          mWeekIndexShow=1;
          mWeekIndexStart=-1;
          mWeekArrData.clear();
          mAdapter.notifyDataSetChanged();
		  mIndexChecked=1;
          mLayoutEarly.setVisibility(View.GONE);
			mFallHot.setVisibility(View.GONE);
			mGrdWeek.setVisibility(View.VISIBLE);
          loadData(1);
        }
    };
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both item taps need UtilWMYC.noLoginClick to return false. The grid opens the designer's
		// page by user id and name, and the early list opens the banner pager by id and name.
		if (!UtilWMYC.noLoginClick(_context)){
			switch(parent.getId()){
			case R.id.piazza_flow_grd_week:
				Intent intent = new Intent(_context, MyPageActivity3.class);
				InfoFlow bean = mWeekArrData.get(position);
				intent.putExtra("id",bean.getuId());
				intent.putExtra("pageShareUserName",bean.getUserName());
		        startActivityForResult(intent,1);
				break;
			case R.id.lv_older:
				Intent intent2=new Intent(_context, ImageShowDesignPagerActivity.class);
				intent2.putExtra("id", mDataEarlyAll.get(position).getId());
				intent2.putExtra("name", mDataEarlyAll.get(position).getName());
				startActivity(intent2);
				break;
			}
		}
	
	}

	//内容侦听
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Registered only on mGrdWeek. It loads the next week page at the bottom while
		// mWeekIndexStart is -1 and no load is in flight. No progress dialog is shown here.
		if(scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1){//,说明滑到底了
			// Shares isLoading with every other load, so a scroll to the bottom during a load in
			// any section is ignored.
			if(mWeekIndexStart==-1 && !isLoading){//到底的时候要加载数据
				loadData(2);
			}
    	}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	//瀑布流
	@Override
	public void onRefresh() {
		
		// Pull-to-refresh and load-more on the waterfall both go through LoadDataThread, as types
		// 1 and 2, which follows mIndexChecked.
		loadData(1);
	}

	@Override
	public void onLoadMore() {
		
		loadData(2);
	}

	
}
