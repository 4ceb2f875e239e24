/*
 * Lets the user pick clothes from the local wardrobe to open to a stylist, and sends that choice
 * to the server. A tag list with per-tag counts is built on a worker thread from the local DAOs
 * plus a server map of clothes already open. Tapping a tag switches to a paged grid of that tag's
 * clothes, where items are toggled. Worker threads never touch views: they fill shared fields
 * (mLstDataTemp, mGrdDataTemp, map) and post a code to mHandler, which copies the data into
 * adapter-backed lists on the main thread. mDataChoose keeps the selection across tags, and mIndex
 * records which screen is showing, which drives back navigation.
 */
package com.selbelix.activity.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.GuWenOpenClothListAdapter;
import com.selbelix.activity.adapter.MyClothMultiGridAdapter;
import com.selbelix.activity.adapter.MyFashionChooseClothChooseGridAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoTagCount;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Serves as the click listener for the list, both grids and the title buttons, and as the scroll
 * listener for the cloth grid, so every handler switches on the view id.
 */
public class GuWenOpenClothActivity extends BaseActivity implements BaseInterface, AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {

    // **************************** 变量声明 **************************** //

    private static final String TAG = GuWenSelfChooseClothActivity.class.getSimpleName();

    private static final int IMG_MIN = 1;

    private static final int IMG_MAX = 9;

    /**
     * Values stored in mIndex: FLAG_LIST while the tag list shows, FLAG_GRID once a tag's grid has
     * been loaded.
     */
    private static final int FLAG_LIST = 1, FLAG_GRID = 2;

    /**
     * Message codes consumed by mHandler; the plain values 1, 2 and 4 posted by the worker threads
     * are handled there as well.
     */
    private static final int MSG_SUC_2 = 101, MSG_SUC_3 = 102, MSG_GRID = 11, MSG_CHOOSE = 12;

    /**
     * Read into mType from the intent extra "flag"; with TYPE_CHOOSE, backing out of the list
     * finishes with no result, while any other value returns mDataChoose via setResult.
     */
    private static final int TYPE_CHOOSE = 1;

    public static final int TYPE_RECHOOSE = 2;


    private boolean mUpdate;

    private DaoCloth mDaoCloth;

    private DaoClothType mDaoClothType;

    private Button mImgLeft, mImgLeft1, mBtnRight, mBtnRight1;

    /**
     * Backs mAdpLst; it is only refilled on the main thread (handler case 1), from mLstDataTemp.
     */
    private ArrayList<InfoTagCount> mLstData;

    private ListView mLst;

    private GuWenOpenClothListAdapter mAdpLst;

    private GridView mGrd, mGrdChoose;

    private MyFashionChooseClothChooseGridAdapter mAdpGrdChoose;

    private MyClothMultiGridAdapter mAdpGrd;

    private TextView mTxtTitle, mTxtCount;

    private LinearLayout mLinLst, mLinGrd;

    private HorizontalScrollView mHsv;

    /**
     * Backs mAdpGrd and grows one page at a time in MSG_GRID; goBack clears it when leaving the
     * grid.
     */
    private ArrayList<InfoCloth> mGrdData;

    /**
     * One page of clothes, written by LoadGridDataThread and appended to mGrdData by the MSG_GRID
     * handler.
     */
    private ArrayList<InfoCloth> mGrdDataTemp;

    /**
     * Worker-side buffer for the tag list, so the adapter's list is not changed off the main
     * thread.
     */
    private ArrayList<InfoTagCount> mLstDataTemp = new ArrayList<InfoTagCount>();

    /**
     * mDataChoose is the whole selection across tags and backs the choose strip; mDataChooseTemp
     * tracks the same adds and removes but is cleared each time the grid is left.
     */
    private ArrayList<InfoCloth> mDataChoose, mDataChooseTemp = new ArrayList<InfoCloth>();

    /**
     * mIndexShow is the page passed to getAllByPage; mIndexStart is 0 after a full page (more may
     * follow) and otherwise the size of the last short page, which stops further loading;
     * currentInfoTagCount and mOpenclothcount remember the opened tag's list position and the
     * selection size at that moment.
     */
    private int mIndex, mType, mWeekIndex, mTagId, mChooseWidth, mChooseHeight, mIndexStart, mIndexShow, mTagRemoteId, currentInfoTagCount, mOpenclothcount;

    private MyDialog mDialog;

    private BaseActivity mContext;

    private Context _context;

    /**
     * Server answer from custormGetWardrobeAndCat: tag remote id as a numeric string, mapped to
     * the remote ids of clothes already open under it. It is written by NetThread and
     * LoadListDataThread.
     */
    private HashMap<String, ArrayList<String>> map;

    private Button mBtnUpload;

    private boolean isGrid = false;

    /**
     * Set once a submit starts or the user confirms leaving; until then, backing out of the list
     * asks for confirmation.
     */
    private boolean isSubmit;


    /**
     * Created on the main thread with the activity, so every case below may touch views and
     * adapters.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            msg.getData();
            // Every message, including errors, first closes any progress dialog, so a load or
            // submit spinner always ends.
            if (_dialog != null && _dialog.isShowing())
                _dialog.dismiss();
            switch (msg.what) {

                case MSG_GRID:
                    mGrdData.addAll(mGrdDataTemp);
                    // A page of exactly 20 counts as full: the page index advances and mIndexStart
                    // returns to 0 so scrolling to the end fetches more. For example, a page of 7
                    // sets mIndexStart to 7, and onScrollStateChanged loads nothing further.
                    if (mGrdDataTemp.size() == 20) {
                        mIndexShow++;
                        mIndexStart = 0;
                    } else {
                        mIndexStart = mGrdDataTemp.size();
                    }
                    // Marks loaded cells that are already in the selection (matched with
                    // List.contains/indexOf, i.e. equals) and counts them for the title button
                    // label.
                    int tempCount = 0;//设置全选
                    if (mDataChoose.size() > 0) {
                        for (InfoCloth info: mDataChoose) {
                            if (mGrdData.contains(info)) {
                                mGrdData.get(mGrdData.indexOf(info)).setChecked(true);
                                tempCount++;
                            }
                        }
                    }
                    // The label sets the button's next action, because onClick compares the text
                    // with hint_select_all: hidden on an empty grid, "select none" when every
                    // loaded cell is chosen, otherwise "select all".
                    if(mGrdData.size()==0){
                        
                        mImgLeft1.setVisibility(View.GONE);
                    }else if(tempCount == mGrdData.size()){
                        
                        mImgLeft1.setText(R.string.hint_select_zero);
                    }else{
                        
                        mImgLeft1.setText(R.string.hint_select_all);
                    }
                    // Switches from the tag list to the grid only after the first page arrives,
                    // and records the grid state for goBack and onResume.
                    mLinGrd.setVisibility(View.VISIBLE);
                    mLinLst.setVisibility(View.GONE);
                    mAdpGrd.notifyDataSetChanged();                    
                    mIndex = FLAG_GRID;
                    break;

                // Refreshes the grid checks and resizes the strip to one column per chosen item;
                // setting the adapter again makes the GridView lay out with the new column count.
                case MSG_CHOOSE:
                    mAdpGrd.notifyDataSetChanged();
                    setChooseParams();
                    mGrdChoose.setAdapter(mAdpGrdChoose);
                    mTxtCount.setText(new StringBuilder(String
                            .valueOf(mDataChoose.size())).toString());

                    break;
                // Preselects what the server already has open: each cloth id found in the local
                // DAO joins mDataChoose with its category set to the map key. Integer.parseInt
                // throws if a key is not numeric.
                case MSG_SUC_2:
                    map.keySet();
                    Iterator<Map.Entry<String, ArrayList<String>>> it = map.entrySet().iterator(); 
                    while (it.hasNext()) {         
                                
                        Map.Entry<String, ArrayList<String>> entry = it.next();           
                        ArrayList<String> mCloth_arr=entry.getValue();
                        InfoCloth mCloth=null;
                        for(int i=0;i<mCloth_arr.size();i++){
                            mCloth=mDaoCloth.getClothByRemoteId(mCloth_arr.get(i));
                            if(mCloth!=null){                                           
                                mDataChoose.add(mCloth);
                                mCloth.setCategory(Integer.parseInt(entry.getKey()));                           
                            }
                        }
                    }
                    
                    // With 5 or fewer clothes stored locally, offers to open TabClothActivity
                    // (extra fromActivity = 1) so the user can upload more.
                    if(mDaoCloth.getCountOfAll()<=5){
                        
                        AlertDialog.Builder mDialog = new AlertDialog.Builder(mContext);
                        mDialog.setMessage("只有开放了衣橱中的衣服，搭配师才能更好的为你服务哦~~你衣橱中衣服过少，现在去上传吧");
                        mDialog.setPositiveButton(
                                "现在上传",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(
                                                mContext,
                                                TabClothActivity.class);
                                        intent.putExtra("fromActivity", 1);
                                        startActivity(intent);
                                    }
                                });
                        mDialog.setNegativeButton("算了",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
                        mDialog.create().show();
                    }

                    break;
                // Submit succeeded: confirm with a toast and close without setting a result.
                case MSG_SUC_3:
                    Toast.makeText(_context, R.string.hint_submit4, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 1: // tag list loaded
                    mLstData.clear();
                    mLstData.addAll(mLstDataTemp);
                    mAdpLst.notifyDataSetChanged();
                    break;
                // Error text from the server or a worker; a null obj falls back to the generic
                // unstable-network hint.
                case 2: // request failed, message in obj
                    if (msg.obj != null)
                        Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(mContext, R.string.hint_net_unstable, Toast.LENGTH_SHORT).show();
                    break;

                case 4: // no network
                    Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Runs once from onCreate to fetch the clothes already open on the server. arrays[0] == 0
     * means success with the map in arrays[3]; otherwise arrays[2] carries an error message, if
     * any.
     */
    private class NetThread implements Runnable {

        @Override
        public void run() {
            if(UtilNet.isNetAvailable(mContext)){
                Object[] arrays = NetGuWen.custormGetWardrobeAndCat(true,null);
                if(arrays!=null&&arrays[0]!=null && (Integer)arrays[0]==0){
                    // Assigned from the worker thread; the main thread only reads it after
                    // MSG_SUC_2 arrives.
                    map = (HashMap<String, ArrayList<String>>)arrays[3];
                    mHandler.sendEmptyMessage(MSG_SUC_2);
                }else if(arrays!=null&&arrays[2]!=null){
                    UtilLog.log(TAG, arrays[2].toString());
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = arrays[2];
                    mHandler.sendMessage(msg);
                }else{
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = mContext.getResources().getString(
                            R.string.handler_msg_net_fail2);
                    mHandler.sendMessage(msg);
                }
            }else{
                mHandler.sendEmptyMessage(4);
            }
        }

    }

    // **************************** 变量结束 ****************************//

    // **************************** 生命周期 **************************** //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_guwen_opencloth);
        initVars();
        initComponent();
        // Started after initVars and initComponent, because the MSG_SUC_2 handler needs
        // mDataChoose and mDaoCloth already created.
        new Thread(new NetThread()).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initVars leaves mIndex at FLAG_LIST, so the first resume is what loads the tag list.
        // Later resumes reload it while the list shows, but only redraw while the grid shows, so
        // paging state is kept.
        switch (mIndex) {
            case FLAG_GRID:
                mAdpGrd.notifyDataSetChanged();
                break;
            case FLAG_LIST:
                loadData();
            default:
                break;
        }
        mAdpGrdChoose.notifyDataSetChanged();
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

    // **************************** 生命周期 **************************** //

    // **************************** 标准方法 **************************** //
    @Override
    public void initVars() {
        _context = this;
        mIndex = FLAG_LIST;
        mUpdate = false;
        mIndexShow = 0;
        mIndexStart = 0;
        mTagId = -1;
        mType = GuWenOpenClothActivity.TYPE_CHOOSE;
        mWeekIndex = -1;
        // Both paths end with a non-null mDataChoose, which the adapters and handler rely on;
        // mType and mWeekIndex keep their defaults when no extras are passed.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mType = data.getInt("flag", GuWenOpenClothActivity.TYPE_CHOOSE);
            mDataChoose = new ArrayList<InfoCloth>();
            mWeekIndex = data.getInt("fashionWeekId", -1);
        }

        mLstData = new ArrayList<InfoTagCount>();
        mGrdData = new ArrayList<InfoCloth>();
        if (mDataChoose == null)
            mDataChoose = new ArrayList<InfoCloth>();
        mDaoCloth = new DaoCloth(_context);
        mDaoClothType = new DaoClothType(_context);
    }

    @Override
    public void initComponent() {
        initTitle();
        mLinLst = (LinearLayout) findViewById(R.id.my_fashion_choose_cloth_main1);
        mLst = (ListView) findViewById(R.id.my_fashion_choose_cloth_lst_main);
        // The list adapter gets mLstData itself, so later clear/addAll calls plus
        // notifyDataSetChanged are enough to refresh it.
        mAdpLst = new GuWenOpenClothListAdapter(_context, mLstData, 3);
        mLst.setAdapter(mAdpLst);
        mLst.setOnItemClickListener(this);

        mLinGrd = (LinearLayout) findViewById(R.id.my_fashion_choose_cloth_main2);
        mGrd = (GridView) findViewById(R.id.my_fashion_choose_cloth_grd_main);
        mAdpGrd = new MyClothMultiGridAdapter(_context, mGrdData);
        mGrd.setAdapter(mAdpGrd);
        mGrd.setOnItemClickListener(this);
        mGrd.setOnScrollListener(this);

        mHsv = (HorizontalScrollView) findViewById(R.id.my_fashion_choose_cloth_hsv);
        mGrdChoose = (GridView) findViewById(R.id.my_fashion_choose_cloth_grd_choose);
        mAdpGrdChoose = new MyFashionChooseClothChooseGridAdapter(_context, mDataChoose);
        mGrdChoose.setAdapter(mAdpGrdChoose);
        mGrdChoose.setOnItemClickListener(this);
        // Four thumbnails per screen width after three 1 dp gaps, at a 3:4 aspect. For example,
        // 1080 px width with 1 dp = 3 px gives (1080 - 9) / 4 = 267 px wide and 267 / 0.75 = 356
        // px high.
        mChooseWidth = (UtilPhone.getScreenWidth(_context) - UtilPhone.getPxFromDip(_context, 1) * 3) / 4;
        mChooseHeight = (int) (mChooseWidth / 0.75f);
        mGrdChoose.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mChooseHeight));
        if (mDataChoose.size() > 0)
            setChooseParams();

        mTxtCount = (TextView) findViewById(R.id.my_fashion_choose_cloth_txt_count);

        mBtnUpload = (Button) findViewById(R.id.my_fashion_choose_cloth_btn_upload);
        mBtnUpload.setOnClickListener(this);

        // 隐藏底部
        findViewById(R.id.layout_area_duoxuan).setVisibility(View.GONE);
        // The bottom choose area and strip are hidden here, but their sizing and adapter are still
        // kept in step with the selection.
        findViewById(R.id.my_fashion_choose_cloth_hsv).setVisibility(View.GONE);
    }

    private void initTitle() {
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mTxtTitle.setText(R.string.openchoosecloth_title);
        mImgLeft = (Button) findViewById(R.id.frame_title_img_left1);
        mImgLeft.setOnClickListener(this);
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft1 = (Button) findViewById(R.id.frame_title_img_left2);
        mImgLeft1.setOnClickListener(this);
        mImgLeft1.setVisibility(View.GONE);
        mBtnRight = (Button) findViewById(R.id.frame_title_img_right1);
        mBtnRight.setText(R.string.hint_commit);
        mBtnRight.setOnClickListener(this);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight1 = (Button) findViewById(R.id.frame_title_img_right2);
        mBtnRight1.setText(R.string.hint_sure);
        mBtnRight1.setOnClickListener(this);
        mBtnRight1.setVisibility(View.GONE);
    }

    /**
     * Sizes the strip to exactly fit one column per chosen item so the HorizontalScrollView can
     * scroll it; -2 is WRAP_CONTENT. With three items, 267 px thumbnails and 1 dp = 3 px, the
     * width is 3 * (3 + 267) = 810 px.
     */
    private void setChooseParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                -2, -2);
        int tWidth = mDataChoose.size()
                * (UtilPhone.getPxFromDip(_context, 1) + mChooseWidth);

        params.width = tWidth;
        params.height = mChooseHeight;
        mGrdChoose.setLayoutParams(params);

        mGrdChoose.setNumColumns(mDataChoose.size());
    }

    /**
     * Reuses the progress dialog. The list is emptied and redrawn before the worker starts, so
     * stale tags are not shown; handler case 1 refills it.
     */
    @Override
    public void loadData() {
        if (_dialog == null)
            _dialog = new ProgressDialog(this);
        _dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
        _dialog.show();
        _dialog.setCanceledOnTouchOutside(false);
        mLstData.clear();
        mAdpLst.notifyDataSetChanged();

        new Thread(new LoadListDataThread()).start();
    }

    /**
     * A new dialog each call; the worker reads mIndexShow when it runs, so the page requested is
     * whatever MSG_GRID last set.
     */
    private void loadGridData() {
        _dialog = new ProgressDialog(this);
        _dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
        _dialog.show();
        new Thread(new LoadGridDataThread(mTagId)).start();
    }

    // ********************* 事件响应 ********************* //
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        switch (parent.getId()) {
            case R.id.my_fashion_choose_cloth_lst_main:
                // Paging restarts for the new tag; the tag's remote id becomes the category given
                // to clothes chosen in this grid.
                mIndexShow = 0;
                mIndexStart = 0;
                mTagId = mLstData.get(position).getId();
                mTagRemoteId = mLstData.get(position).getRemoteId();
                // The select label stays blank until MSG_GRID decides between "select all" and
                // "select none".
                mImgLeft1.setText("");
                isGrid = true;
                loadGridData();
                currentInfoTagCount = position;
                // Snapshot of the selection size; goBack adds the difference from it to this tag's
                // open count.
                mOpenclothcount = mDataChoose.size();
                // Title shows the tag cut by UtilWMYC.getSubString to 11 and its count in
                // parentheses.
                mTxtTitle.setText(new StringBuilder(String.valueOf(UtilWMYC.getSubString(
                        mLstData.get(position).getTag(), 11))).append(" (")
                        .append(mLstData.get(position).getCount()).append(")")
                        .toString());
                mImgLeft.setVisibility(View.GONE);
                mImgLeft1.setVisibility(View.VISIBLE);
                mBtnRight.setVisibility(View.GONE);
                mBtnRight1.setVisibility(View.VISIBLE);
                break;

            case R.id.my_fashion_choose_cloth_grd_main:
                InfoCloth info = mGrdData.get(position);
                // Toggles the tapped cloth, then puts it back at the same index so the grid order
                // does not change. A newly chosen item takes the current tag's remote id as
                // category.
                mGrdData.remove(position);
                if (info.isChecked()) {
                    info.setChecked(false);
                    mDataChoose.remove(info);
                    mDataChooseTemp.remove(info);
                } else {
                    info.setChecked(true);
                    info.setCategory(mTagRemoteId);
                    mDataChoose.add(info);
                    mDataChooseTemp.add(info);
                }
                mGrdData.add(position, info);
                mHandler.sendEmptyMessage(MSG_CHOOSE);
                // Counts every checked cell in the loaded grid. When all of them are checked, the
                // button switches to "select none".
                int checkedCount = 0;
                for (InfoCloth cell : mGrdData) {
                    if (cell.isChecked())
                        checkedCount++;
                }
                if(checkedCount >= mGrdData.size()){
                    
                    mImgLeft1.setText(R.string.hint_select_zero);
                }else{
                    
                    mImgLeft1.setText(R.string.hint_select_all);
                }
                break;

            case R.id.my_fashion_choose_cloth_grd_choose:
                // Tapping an item in the strip drops it from the selection; if it is also loaded
                // in the grid, it is unchecked in place at its old index.
                info = mDataChoose.get(position);
                mDataChoose.remove(info);
                mDataChooseTemp.remove(info);
                int temp;
                if ((temp = mGrdData.indexOf(info)) != -1) {
                    mGrdData.remove(info);
                    info.setChecked(false);
                    mGrdData.add(temp, info);
                }
                mHandler.sendEmptyMessage(MSG_CHOOSE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when scrolling stops on the last item and the last page was
        // full (mIndexStart == 0), so a short page ends paging for this tag.
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1 && mIndexStart == 0) {
            loadGridData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_title_img_left1:
                goBack();
                break;
            case R.id.frame_title_img_left2://全选
                // The button text selects the action. "Select all" checks every unchecked loaded
                // cell, tags it with the current category and adds it to both selection lists;
                // checked cells are left as they are.
                if(mImgLeft1.getText().toString().equals(mContext.getResources().getString(R.string.hint_select_all))){
                    
                    mImgLeft1.setText(R.string.hint_select_zero);
                    for(int position=0;position<mGrdData.size();position++){
                        InfoCloth info = mGrdData.get(position);
                        if (!info.isChecked()) {
                            info.setChecked(true);
                            info.setCategory(mTagRemoteId);
                            mDataChoose.add(info);
                            mDataChooseTemp.add(info);
                        }
                    }
                    mHandler.sendEmptyMessage(MSG_CHOOSE);
                }else{
                    
                    // The other branch unchecks checked loaded cells and removes them from both
                    // selection lists.
                    mImgLeft1.setText(R.string.hint_select_all);
                    for(int position=0;position<mGrdData.size();position++){
                        InfoCloth info = mGrdData.get(position);
                        if (!info.isChecked()&&mDataChoose.size() >= IMG_MAX) {
                            Toast.makeText(_context,
                                    R.string.myfashionchoosecloth_msg_tomore,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (info.isChecked()) {
                            info.setChecked(false);
                            mDataChoose.remove(info);
                            mDataChooseTemp.remove(info);
                        }
                    }
                    mHandler.sendEmptyMessage(MSG_CHOOSE);
                }
                break;
            case R.id.frame_title_img_right1://提交
                // Submits the whole selection on NetThread2 behind a saving dialog. isSubmit is
                // set at once, so a later back from the list exits without asking.
                if (_dialog == null)
                    _dialog = new ProgressDialog(this);
                _dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
                _dialog.show();
                _dialog.setCanceledOnTouchOutside(false);

                new Thread(new NetThread2()).start();
                isSubmit=true;
                
                break;
            case R.id.frame_title_img_right2://确定
                goBack();
                break;
            // Returns the selection as the activity result with isUpdate = true, and refuses when
            // nothing is chosen.
            case R.id.my_fashion_choose_cloth_btn_upload:
                if (mDataChoose.size() < 1) {
                    Toast.makeText(_context, R.string.myfashionchoosecloth_msg_toless,Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("list", mDataChoose);
                    intent.putExtra("isUpdate", true);
                    setResult(RESULT_OK, intent);
                    Log.v("MyFashionAddActivity", "setResult");
                    finish();
                    break;
                }

            default:
                break;
        }
    }

    // ********************* 事件响应 ********************* //
    // ********************* 内部工具 ********************* //

    private class LoadGridDataThread implements Runnable {
        /**
         * The tag id is captured when the thread is created; the page index is still read from the
         * field at run time.
         */
        private int tagId;
        public LoadGridDataThread(final int tagId) {
            this.tagId = tagId;
        }

        @Override
        public void run() {
            // The handler treats a result of 20 items as a full page; trailing 0 arguments passed
            // as given.
            mGrdDataTemp = mDaoCloth.getAllByPage(mIndexShow, tagId,
                    0, 0);
            mHandler.sendEmptyMessage(MSG_GRID);
        }
    }

    private class LoadListDataThread implements Runnable {

        public LoadListDataThread() {
        }

        @Override
        public void run() {
            // Builds the list with the entry from getDaifenleiInfoTagCount first, then the tags in
            // the order sortBySonTag returns.
            ArrayList<InfoTagCount> mTemp = UtilWMYC
                    .sortBySonTag(mDaoClothType.getAllTags());
            InfoTagCount daifenleiInfoTagCount = mDaoCloth.getDaifenleiInfoTagCount();
            mLstDataTemp.clear();
            mLstDataTemp.add(daifenleiInfoTagCount);
            mLstDataTemp.addAll(mTemp);
            InfoCloth tInfo;
            // A cover image is found only for entries with clothes: an entry with id -1 is looked
            // up by its remote id, while other tags use getClothOrderByTime on the tag id.
            for (InfoTagCount info : mLstDataTemp) {
                if (info.getCount() > 0) {
                    if (info.getId() == -1)
                        tInfo = mDaoCloth.getClothByRemoteId(info
                                .getRemoteId() + "");
                    else
                        tInfo = mDaoCloth.getClothOrderByTime(info.getId());
                    if (tInfo != null) {
                        info.setImagePath(tInfo.getImgPath());

                        info.setRemoteImagePath(tInfo
                                .getRemoteImgPath());
                    }
                }
            }
            
            // Repeats the server request made by NetThread to fill in per-tag open counts; errors
            // are reported but the list is still sent below.
            if(UtilNet.isNetAvailable(mContext)){
                Object[] arrays = NetGuWen.custormGetWardrobeAndCat(true,null);
                if(arrays!=null&&arrays[0]!=null && (Integer)arrays[0]==0){
                    map = (HashMap<String, ArrayList<String>>)arrays[3];
                }else if(arrays!=null&&arrays[2]!=null){
                    UtilLog.log(TAG, arrays[2].toString());
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = arrays[2];
                    mHandler.sendMessage(msg);
                }else{
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = mContext.getResources().getString(
                            R.string.handler_msg_net_fail2);
                    mHandler.sendMessage(msg);
                }

            }else{
                mHandler.sendEmptyMessage(4);
            }
            
            // If this request failed, map keeps any value NetThread stored earlier, so counts may
            // still be filled from it.
            if (map != null) {
                Iterator<Map.Entry<String, ArrayList<String>>> it = map.entrySet().iterator(); 
                while (it.hasNext()) {         
                            
                    Map.Entry<String, ArrayList<String>> entry = it.next();           
                    int id = Integer.parseInt(entry.getKey());
                    // Each tag whose remote id equals the map key gets that key's number of cloth
                    // ids as its open count.
                    for (InfoTagCount info: mLstDataTemp) {
                        if(id == info.getRemoteId()){
                            int size = entry.getValue().size();
                            info.setOpenclothCount(size);
                        }
                    }
                }
            }
            // Always posted last, so the list appears even after a network error message.
            mHandler.sendEmptyMessage(1);
        }
    }

    private void goBack() {
        switch (mIndex) {
            case FLAG_LIST:
                // The first back from the list only shows a confirm dialog; "confirm" sets
                // isSubmit and calls goBack again, which then reaches the exit branch.
                if(!isSubmit){
                    AlertDialog.Builder mDialog = new AlertDialog.Builder(mContext);
                    mDialog.setMessage("尚未提交选择的衣服数据，是否退出?");
                    mDialog.setPositiveButton("确认",new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isSubmit = true;
                            goBack();
                        }
                    });
                    mDialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mDialog.create().show();
                    return;
                }
                // TYPE_CHOOSE clears both lists and closes without a result; any other type hands
                // mDataChoose back with isUpdate = false.
                if (mType == TYPE_CHOOSE) {
                    mDataChoose.clear();
                    mGrdData.clear();
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("list", mDataChoose);
                    intent.putExtra("isUpdate", false);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case FLAG_GRID:
                mIndex = FLAG_LIST;
                mTxtTitle.setText(R.string.openchoosecloth_title);
                // Adds the net change in selection size since the tag was opened. For example, an
                // open count of 5, 3 chosen on entry and 6 chosen now gives 5 + 6 - 3 = 8.
                mLstData.get(currentInfoTagCount).setOpenclothCount(mLstData.get(currentInfoTagCount).getOpenclothCount() + mDataChoose.size() - mOpenclothcount);
                mGrdData.clear();
                mAdpGrd.notifyDataSetChanged();
                mLinGrd.setVisibility(View.GONE);
                mLinLst.setVisibility(View.VISIBLE);
                isGrid = false;
                mAdpLst.notifyDataSetChanged();
                mImgLeft.setVisibility(View.VISIBLE);
                mImgLeft1.setVisibility(View.GONE);
                mBtnRight.setVisibility(View.VISIBLE);
                mBtnRight1.setVisibility(View.GONE);
                // Only the grid-session tracking is cleared; mDataChoose keeps the choices for
                // other tags and for submit.
                mDataChooseTemp.clear();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        switch (keyCode) {
            // Back is always consumed and goes through goBack, so the grid returns to the list and
            // the list asks before leaving.
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;

            default:
                res = super.onKeyDown(keyCode, event);
                break;
        }
        return res;
    }

    private class NetThread2 implements Runnable {

        public NetThread2() {

        }

        @Override
        public void run() {
            if (UtilNet.isNetAvailable(mContext)) {
                new DaoClothType(mContext);
                // Joins each chosen item as category_remoteId separated by commas, then drops the
                // final comma. For two items in category 12, the result has the form "12_x,12_y".
                StringBuilder param_ids = new StringBuilder("");
                for (int i = 0; i < mDataChoose.size(); i++) {
                    param_ids.append(mDataChoose.get(i).getCategory()+"_"+mDataChoose.get(i).getRemoteId()).append(",");
                }
                // With nothing chosen, no request is made and the handler is told too few were chosen.
                if (param_ids.length() > 0) {
                    String param_ids_str = param_ids.toString().substring(0,
                            param_ids.length() - 1);
                    Object[] arrays = NetGuWen.addOpenWardrobeAndCat(param_ids_str);
                    if(arrays!=null&&arrays[0]!=null && (Integer)arrays[0]==0){
                        mHandler.sendEmptyMessage(MSG_SUC_3);
                    }else if(arrays!=null&&arrays[2]!=null){
                        UtilLog.log(TAG, arrays[2].toString());
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = arrays[2];
                        mHandler.sendMessage(msg);
                    }else{
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = mContext.getResources().getString(
                                R.string.handler_msg_net_fail2);
                        mHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = mContext.getResources().getString(
                            R.string.myfashionchoosecloth_msg_toless);
                    mHandler.sendMessage(msg);
                }
            } else {
                mHandler.sendEmptyMessage(4);
            }
        }
    }

}
