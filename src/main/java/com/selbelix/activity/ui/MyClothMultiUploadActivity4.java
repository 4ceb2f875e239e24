/*
 * Lets the user browse the device's photo albums and pick several images, then either hands the
 * picks back to the caller or saves them locally as cloth or day-dress entries. onCreate runs
 * initVars, initComponent and loadData in that order: intent extras set the pick limit and mode,
 * the views and the category dialog are built, and a background thread fills the album list.
 * Tapping an album loads its images into the grid on another thread, and tapping images toggles
 * them in mDataChoose, which drives the strip of chosen thumbnails. Worker threads report back
 * through mHandler, which closes the shared progress dialog, refreshes adapters and sets the
 * activity result before finishing.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothMultiUploadChooseGridAdapter;
import com.selbelix.activity.adapter.MyClothMultiUploadGridAdapter;
import com.selbelix.activity.adapter.MyClothMultiUploadListAdapter;
import com.selbelix.activity.adapter.MyClothTagSelectListAdapter;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.dao.DaoThumbnails;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoBucket;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoImages;
import com.selbelix.info.InfoThumbnails;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilString;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the listener for the album list, both image grids, the dialog's category list and every
 * button, and tells them apart by view id in onItemClick and onClick.
 */
public class MyClothMultiUploadActivity4 extends BaseActivity implements BaseInterface, AdapterView.OnItemClickListener,
        View.OnClickListener, AbsListView.OnScrollListener {

    private static final String TAG = MyClothMultiUploadActivity4.class.getSimpleName();

    /**
     * Values of mIndex: FLAG_LIST while the album list is shown, FLAG_GRID while one album's
     * images are shown; goBack and onResume switch on it.
     */
    private static final int FLAG_LIST = 1;

    private static final int FLAG_GRID = 2;

    /**
     * Message codes handled by mHandler, which also handles the plain codes 1, 2 and 4.
     */
    private static final int MSG_LOADCLOTHTYPE = 14;

    private static final int MSG_GRID = 11;

    private static final int MSG_CHOOSE = 12;

    /**
     * Also matched as a result code in onActivityResult and passed on unchanged to this activity's
     * caller.
     */
    private static final int MSG_SAVESUC = 13; // 保存成功

    /**
     * Modes of mIndex_selected_clothordiary that choose which save thread the dialog's OK button
     * starts; INDEX_CLOTH is also compared with mIndex_selected in save.
     */
    private static final int INDEX_CLOTH = 1;

    private static final int INDEX_DAYDRESS = 2;

    private static final int MSG_SAVESUC_DAYDRESS = 15;

    private Context _context;

    /**
     * Category id from the "id" extra; save links each new cloth to it when mIndex_selected equals
     * INDEX_CLOTH.
     */
    int mTagId;

    /** 从哪里进来的 */
    public int mIndex_selected;

    /**
     * Current screen, FLAG_LIST or FLAG_GRID.
     */
    private int mIndex;

    /**
     * Tapping a row in the category list resets this to INDEX_CLOTH; tapping the diary row sets
     * INDEX_DAYDRESS.
     */
    public int mIndex_selected_clothordiary;

    /**
     * Read back from a child's result in onActivityResult and set to true by save.
     */
    private boolean mUpdate;

    /** 是上传还是选择图片 true表示上传 false表示选择图片 */
    private boolean mIsUpload;

    /** 衣服分类弹窗 */
    private MyDialog mClothCategoryDialog;

    /** 头部 */
    private TextView mTxtTitle;

    /** 头部 */
    private Button mImgLeft;

    /** 头部 */
    private Button mBtnRight;

    private TextView mTxtDiary;

    /** 到达几个最多 */
    int mTotalNumber;

    // / 分类列表
    private ListView mLstDialog;

    // / 分类弹窗的适配器
    private MyClothTagSelectListAdapter mAdpDialog;

    // / 分类列表
    private ArrayList<InfoClothType> mLstData;

    /**
     * 已选分类 只记录1个 也可能没有
     */
    private ArrayList<InfoClothType> mLstDataSelect;

    /** 完成 */
    private Button mBtnOk;

    /** 取消 */
    private Button mBtnCancle;

    private ImageView mImgDiary;

    /**
     * 忽略分类
     */
    InfoClothType mTypeDaifenlei;

    private MyDialog mDialog_category;

    private DaoClothType mDaoClothType;

    private DaoDayDress mDaoDaydress;

    /** Images' dirs */
    private LinearLayout mLinLst;

    /** Images' dirs */
    private ListView mLst;

    /** Images' dirs' data */
    private ArrayList<InfoBucket> mLstBucketData;

    /** Images'datas */
    private LinearLayout mLinGrd;

    /** Images'data */
    private GridView mGrd;

    /** Images'data */
    private ArrayList<InfoImages> mGrdData;

    /** Choose images */
    private ArrayList<InfoImages> mDataChoose;

    /** Choose clothes */
    private ArrayList<InfoCloth> mDataChooseCloth;

    /** images'dir's adapter */
    private MyClothMultiUploadListAdapter mAdpLst;

    /** images's adapter */
    private MyClothMultiUploadGridAdapter mAdpGrd;

    /** images's adapter */
    private MyClothMultiUploadChooseGridAdapter mAdpGrdChoose;

    private HorizontalScrollView mHsv;

    /** Choose images's display */
    private GridView mGrdChoose;

    /**
     * Pixel width of one chosen thumbnail, sized in initComponent so four fit across the screen
     * with three 1dp gaps.
     */
    private int mChooseWidth;

    private int mChooseHeight;

    /** 最多可选几张 */
    private TextView mTxtTotalNumber;

    /** 已选择图片个数 */
    private TextView mTxtCount;

    /** 上传 */
    private Button mBtnUpload;

    private DaoThumbnails mDao;

    private DaoCloth mDaoCloth;

    /**
     * Count from the "obj" extra; in pick mode the limit becomes 3 minus this.
     */
    int mYixuan;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode first, then on requestCode. A child returning RESULT_OK for
        // request 1 with isUpdate true makes this activity pass isUpdate up and close; isUpdate
        // false or no data leaves it open.
        switch (resultCode) {
        case RESULT_OK:
            switch (requestCode) {
            case 1:
                if (data != null) {
                    mUpdate = data.getBooleanExtra("isUpdate", false);
                    if (mUpdate) {
                        Intent intent = new Intent();
                        intent.putExtra("isUpdate", mUpdate);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            }
            break;
        case MSG_SAVESUC:
            Intent intent = new Intent();
            // This branch reads data without a null check, so it expects the child to return an
            // Intent along with MSG_SAVESUC.
            intent.putExtra("isUpdate", data.getBooleanExtra("isUpdate", false));
            setResult(MSG_SAVESUC, intent);
            finish();

            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_cloth_multi_upload);

        // Order matters: initComponent builds adapters over the lists created in initVars, and
        // loadData fills those lists.
        initVars();
        initComponent();
        loadData();
    }

    @Override
    public void initVars() {
        _context = this;

        mIndex = FLAG_LIST;
        mUpdate = false;
        // These defaults are overwritten at once by the intent extras below, whose fallback values
        // are the same.
        mIndex_selected = -1;
        mTagId = -1;
        mIsUpload = true;
        mYixuan = 0;
        mTagId = getIntent().getIntExtra("id", -1);
        mIndex_selected = getIntent().getIntExtra("type", -1);
        mIsUpload = getIntent().getBooleanExtra("bool", true);
        mYixuan = getIntent().getIntExtra("obj", 0);
        mLstBucketData = new ArrayList<InfoBucket>();
        mGrdData = new ArrayList<InfoImages>();
        mDataChoose = new ArrayList<InfoImages>();
        mDataChooseCloth = new ArrayList<InfoCloth>();

        mDaoDaydress = new DaoDayDress(_context);
        mDao = new DaoThumbnails(_context);
        mDaoCloth = new DaoCloth(_context);
        mLstData = new ArrayList<InfoClothType>();

        mLstDataSelect = new ArrayList<InfoClothType>();

        mDaoClothType = new DaoClothType(_context);
        // Placeholder category with id -1, selected by default; LoadClothTypeThread puts it first
        // in the category list and save never links id -1 as a tag.
        mTypeDaifenlei = new InfoClothType();
        mTypeDaifenlei.setId(-1);
        mTypeDaifenlei.setTag(getString(R.string.myclothmsg_txt_feilei_hint));
        mTypeDaifenlei.setSelected(true);

        mIndex_selected_clothordiary = INDEX_CLOTH;
        // Upload-mode limit, 9 when the extra is absent; initComponent replaces it in pick mode.
        mTotalNumber = getIntent().getIntExtra("mTotalNumber", 9);
    }

    @Override
    public void initComponent() {

        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
        mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

        mTxtTitle.setText(R.string.myclothmultiupload_title);
        mImgLeft.setOnClickListener(this);
        mImgLeft.setVisibility(View.VISIBLE);

        mLinLst = (LinearLayout) findViewById(R.id.my_cloth_multi_upload_main1);
        mLst = (ListView) findViewById(R.id.my_cloth_multi_upload_lst_main);
        mAdpLst = new MyClothMultiUploadListAdapter(_context, mLstBucketData);
        mLst.setAdapter(mAdpLst);
        mLst.setOnItemClickListener(this);

        mLinGrd = (LinearLayout) findViewById(R.id.my_cloth_multi_upload_main2);
        mGrd = (GridView) findViewById(R.id.my_cloth_multi_upload_grd_main);
        mAdpGrd = new MyClothMultiUploadGridAdapter(_context, mGrdData);
        mGrd.setAdapter(mAdpGrd);
        mGrd.setOnItemClickListener(this);

        mHsv = (HorizontalScrollView) findViewById(R.id.my_cloth_multi_upload_hsv);

        mGrdChoose = (GridView) findViewById(R.id.my_cloth_multi_upload_grd_choose);
        mAdpGrdChoose = new MyClothMultiUploadChooseGridAdapter(_context, mDataChoose);
        mGrdChoose.setAdapter(mAdpGrdChoose);
        mGrdChoose.setOnItemClickListener(this);
        // Four cells share the screen minus three 1dp gaps. Example: 1080 px wide at 3 px per dp
        // gives (1080 - 9) / 4 = 267 px after integer division.
        mChooseWidth = (UtilPhone.getScreenWidth(_context) - UtilPhone.getPxFromDip(_context, 1.0f) * 3) / 4;
        // Height is width / 0.75, a 3:4 portrait cell; 267 px wide gives 356 px.
        mChooseHeight = (int) (mChooseWidth / 0.75f);
        mGrdChoose.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mChooseHeight));

        mTxtCount = (TextView) findViewById(R.id.my_cloth_multi_upload_txt_count);

        mBtnUpload = (Button) findViewById(R.id.my_cloth_multi_upload_btn_upload);
        // 最多选择多少张
        mTxtTotalNumber = (TextView) findViewById(R.id.my_cloth_most_number);
        if (mIsUpload) {
            mBtnUpload.setText(getString(R.string.myclothmultiupload_btn_upload));
            mTxtTotalNumber.setText("张" + "(最多" + mTotalNumber + "张)");
        } else {
            // 可以选几张
            mTotalNumber = 3 - mYixuan;
            mBtnUpload.setText(getString(R.string.piazzaactionjoin_dlg_btn_ok));
            mTxtTotalNumber.setText("张" + "(最多" + mTotalNumber + "张)");
        }
        mBtnUpload.setOnClickListener(this);

        // 分类或日志弹窗
        mClothCategoryDialog = new MyDialog(_context);
        mClothCategoryDialog.setCancelable(true);
        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View tView = inflater.inflate(R.layout.my_cloth_tag_select_dialog_withdiary, null);
        mLstDialog = (ListView) tView.findViewById(R.id.my_cloth_tag_select_lst);

        mAdpDialog = new MyClothTagSelectListAdapter(_context, mLstData);
        mLstDialog.setAdapter(mAdpDialog);

        mBtnOk = (Button) tView.findViewById(R.id.my_cloth_tag_select_dialog_btn_ok);
        mBtnCancle = (Button) tView.findViewById(R.id.my_cloth_tag_select_dialog_btn_cancle);
        // The dialog's list and buttons reuse this activity's listeners and are routed by their
        // view ids.
        mLstDialog.setOnItemClickListener(this);
        mBtnOk.setOnClickListener(this);
        mBtnCancle.setOnClickListener(this);
        // This later call overrides the setCancelable(true) above, so the dialog closes only
        // through its OK or cancel button.
        mClothCategoryDialog.setCancelable(false);

        mClothCategoryDialog.setContentView(tView);
    }

    @Override
    public void loadData() {

        // _dialog is the shared progress dialog; mHandler closes it on any message, so each
        // background job ends the wait by sending one.
        _dialog = new ProgressDialog(this);
        _dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
        _dialog.show();

        // Clears only the category list; album data is appended by LoadListDataThread.
        mLstData.clear();
        /**
         * 加载相册列表
         */
        new Thread(new LoadListDataThread()).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on the id of the list or grid that was tapped.
        switch (parent.getId()) {
        case R.id.my_cloth_multi_upload_lst_main:
            // Opening an album shows progress and loads its images off the UI thread; MSG_GRID
            // later swaps the album list for the grid.
            _dialog = new ProgressDialog(this);
            _dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
            _dialog.show();
            new Thread(new LoadGridDataThread(mLstBucketData.get(position).getBucketId())).start();
            break;
        case R.id.my_cloth_multi_upload_grd_main:
            InfoImages info = mGrdData.get(position);
            if (info.isChoose()) {
                info.setChoose(false);
                mDataChoose.remove(info);
            } else {
                int len = mDataChoose.size();
                // A new pick is refused once the limit is reached, with a fixed text in upload
                // mode and the number in pick mode; unpicking is always allowed.
                if (len >= mTotalNumber) {
                    if (mIsUpload) {
                        Toast.makeText(_context, R.string.myclothmultiupload_msg_tomore, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(_context, "最多选择" + mTotalNumber + "张图片", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                info.setChoose(true);
                mDataChoose.add(info);
            }

            // The item is taken out and put back at the same index, so grid order is unchanged
            // while a missing thumbnail is looked up in mDao by the image's file path.
            mGrdData.remove(position);
            /** 如果没有缩略图 从数据库中查找 找到后赋值 */
            if (info.getThumbnails() == null) {
                InfoThumbnails thumbnails = mDao.getThumbnails(info.get_data());
                if (thumbnails != null) {
                    info.setThumbnails(thumbnails);
                }
            }
            mGrdData.add(position, info);
            mHandler.sendEmptyMessage(MSG_CHOOSE);

            break;
        case R.id.my_cloth_multi_upload_grd_choose:
            // Removing a pick from the chosen strip also clears the flag on the matching grid
            // entry, found by equals through indexOf; if the open album does not hold it, only the
            // strip changes.
            info = mDataChoose.get(position);
            mDataChoose.remove(info);
            int temp = mGrdData.indexOf(info);
            if (temp != -1) {
                mGrdData.remove(info);
                info.setChoose(false);
                mGrdData.add(temp, info);
            }
            mHandler.sendEmptyMessage(MSG_CHOOSE);
            break;
        case R.id.my_cloth_tag_select_lst:
            // Choosing a category returns to cloth mode and keeps exactly one selection: only the
            // tapped row is flagged and mLstDataSelect holds just that entry.
            mIndex_selected_clothordiary = INDEX_CLOTH;
            for (int i = 0; i < mLstData.size(); i++) {
                if (i == position) {
                    mLstData.get(i).setSelected(true);
                } else {
                    mLstData.get(i).setSelected(false);
                }
            }
            mLstDataSelect.clear();
            mLstDataSelect.add(mLstData.get(position));
            Log.e("choose tagid 1", "" + mLstData.get(position).getId());
            mAdpDialog.notifyDataSetChanged();
            break;

        default:
            break;
        }
    }

    /**
     * Queries the albums off the UI thread, then posts the append to mHandler so mLstBucketData,
     * which backs mAdpLst, changes on the UI thread; the follow-up message 1 closes the progress
     * dialog.
     */
    private class LoadListDataThread implements Runnable {
        @Override
        public void run() {
            final ArrayList<InfoBucket> tList = new ArrayList<InfoBucket>(UtilImage.loadAllBucketList(_context));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLstBucketData.addAll(tList);
                    mAdpLst.notifyDataSetChanged();
                    mHandler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * Rebuilds the category list with the placeholder first and the stored types after, ordered by
     * UtilWMYC.sortBySon, then asks mHandler to show the category dialog.
     */
    private class LoadClothTypeThread implements Runnable {
        @Override
        public void run() {
            mIndex_selected_clothordiary = INDEX_CLOTH;
            mLstData.clear();

            mLstData.add(mTypeDaifenlei);
            mLstData.addAll(UtilWMYC.sortBySon(mDaoClothType.getAllTypes()));
            mHandler.sendEmptyMessage(MSG_LOADCLOTHTYPE);
        }
    }

    /**
     * Appends one album's images to mGrdData; goBack empties the list before the next album is
     * opened, so albums do not mix.
     */
    private class LoadGridDataThread implements Runnable {
        private String bucketId;

        public LoadGridDataThread(String bucketId) {
            this.bucketId = bucketId;
        }

        @Override
        public void run() {
            mGrdData.addAll(UtilImage.loadAllImagesList(_context, bucketId));
            // Re-flags images already in mDataChoose, matched by equals, so picks made earlier or
            // in other albums show as chosen when an album is reopened.
            if (mDataChoose.size() > 0) {
                for (InfoImages info : mDataChoose) {
                    if (mGrdData.contains(info)) {
                        mGrdData.get(mGrdData.indexOf(info)).setChoose(true);
                    }
                }
            }
            mHandler.sendEmptyMessage(MSG_GRID);
        }
    }

    /**
     * Both scroll callbacks come with the listener interface and do nothing.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Created on the UI thread, so it handles messages there; every message first closes the
     * progress dialog if it is showing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Bundle data = msg.getData();
            if (_dialog != null) {
                if (_dialog.isShowing()) {
                    _dialog.dismiss();
                }
            }
            switch (msg.what) {
            /**
             * 相册列表
             */
            case 1:
                /** 数据列表 */
                mAdpLst.notifyDataSetChanged();
                break;
            /**
             * 错误
             */
            case 2:
                // Shows the bundle's "error" text, or the generic load-failure text when there is
                // no bundle.
                if (data != null) {
                    Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context, R.string.moreletter_msg_loadfail, Toast.LENGTH_SHORT).show();
                }
                break;
            /**
             * Network error
             */
            case 4:
                Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
                break;
            // The grid replaces the album list, and mIndex becomes FLAG_GRID so that back returns
            // to the list.
            case MSG_GRID:
                mLinGrd.setVisibility(View.VISIBLE);
                mLinLst.setVisibility(View.GONE);
                /** images'data */
                mAdpGrd.notifyDataSetChanged();
                mIndex = FLAG_GRID;
                break;
            case MSG_CHOOSE:
                /** images'data */
                mAdpGrd.notifyDataSetChanged();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The strip widens with the pick count: three picks at 267 px plus a 3 px gap give
                // 3 * 270 = 810 px, so the horizontal scroll view can scroll it.
                int tWidth = mDataChoose.size() * (UtilPhone.getPxFromDip(_context, 1.0f) + mChooseWidth);
                params.width = tWidth;
                params.height = mChooseHeight;
                mGrdChoose.setLayoutParams(params);
                // One column per pick keeps the strip on a single row; setting the adapter again
                // rebuilds its cells.
                mGrdChoose.setNumColumns(mDataChoose.size());
                mGrdChoose.setAdapter(mAdpGrdChoose);

                /** Images'data's count */
                mTxtCount.setText(mDataChoose.size() + "");
                break;
            case MSG_SAVESUC:
                // With mIndex_selected -1 the activity just closes; otherwise the caller gets
                // isUpdate, the "type" value it sent in, and "bool" set to the string "multi".
                if (mDataChooseCloth.size() >= 0) {
                    Toast.makeText(_context, "保存成功", Toast.LENGTH_SHORT).show();
                    if (mIndex_selected == -1) {
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("isUpdate", true);
                        intent.putExtra("type", mIndex_selected);
                        intent.putExtra("bool", "multi");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            case MSG_LOADCLOTHTYPE:
                mClothCategoryDialog.showDialog(_context, 200, 300, false);
                break;
            case MSG_SAVESUC_DAYDRESS:
                // Returns the id of the saved day-dress entry carried in msg.obj and closes; each
                // such message sets the result and calls finish.
                InfoDayDress mInfoDaydress = (InfoDayDress) msg.obj;
                Intent intent = new Intent();
                intent.putExtra("id", mInfoDaydress.getId());
                intent.putExtra("isUpdate", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // On return to the activity, refreshes the adapter of the screen in view and the chosen
        // strip.
        switch (mIndex) {
        case FLAG_LIST:
            /** 相册数据 */
            mAdpLst.notifyDataSetChanged();
            break;
        case FLAG_GRID:
            /** images'data */
            mAdpGrd.notifyDataSetChanged();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        /**
         * 头部左边按钮
         */
        case R.id.frame_title_img_left:
            goBack();
            break;
        /**
         * 上传
         */
        case R.id.my_cloth_multi_upload_btn_upload:
            // Confirm requires between 1 and mTotalNumber picks, then returns them under "list"
            // with isUpdate true; no files are written on this path.
            if (mDataChoose.size() <= 0) {
                Toast.makeText(_context, R.string.myclothmultiupload_msg_toless, Toast.LENGTH_SHORT).show();
                return;
            }
            if (mDataChoose.size() > mTotalNumber) {
                if (mIsUpload) {
                    Toast.makeText(_context, R.string.myclothmultiupload_msg_tomore, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context, "最多选择" + mTotalNumber + "张图片", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", mDataChoose);
            bundle.putBoolean("isUpdate", true);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();

            break;
        // Cancel also resets mIndex_selected to -1, so a later cloth save takes its tags from the
        // dialog selection and MSG_SAVESUC just closes.
        case R.id.my_cloth_tag_select_dialog_btn_cancle:
            mClothCategoryDialog.dismiss();
            mIndex_selected = -1;
            break;
        case R.id.my_cloth_tag_select_dialog_btn_ok:
            mClothCategoryDialog.dismiss();
            // Any open progress dialog is replaced with a saving one before the worker starts;
            // mHandler closes it when the worker's first message arrives.
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }
            _dialog = new ProgressDialog(this);
            _dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
            _dialog.show();
            // 将数据保存在衣服的list集合中
            if (mIndex_selected_clothordiary == INDEX_CLOTH) {
                new Thread(new SaveClothsThread()).start();
            } else if (mIndex_selected_clothordiary == INDEX_DAYDRESS) {
                new Thread(new SaveDiarysThread()).start();
            }
            break;
        // Tapping the diary row switches to day-dress mode: it marks the row and clears every
        // category selection. Tapping it again while in day-dress mode does nothing.
        case R.id.my_cloth_tag_select_dialog_item_txt:
            if (mIndex_selected_clothordiary == INDEX_CLOTH) {
                mIndex_selected_clothordiary = INDEX_DAYDRESS;
                mTxtDiary.setTextColor(getResources().getColor(R.color.text_fenhong));
                mImgDiary.setBackgroundResource(R.drawable.checkbox_checked);
                mLstDataSelect.clear();
                for (int i = 0; i < mLstData.size(); i++) {
                    mLstData.get(i).setSelected(false);
                }
                mAdpDialog.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * 遍历所有图片把将衣服信息保存
     */
    private class SaveClothsThread implements Runnable {
        @Override
        public void run() {
            // Images with a blank path are skipped, as are those whose copy to local storage gives
            // a blank path or whose UtilImage.saveImage_160 call fails; skipped images leave no
            // record.
            for (InfoImages info : mDataChoose) {
                // Each cloth uses its own current time as both create and buy time.
                long time = new Date().getTime();
                InfoCloth mInfoCloth = new InfoCloth();
                mInfoCloth.setCreateTime(time);
                mInfoCloth.setBuyTime(time);
                String tempStr = info.get_data();
                if (!UtilString.isBlank(tempStr)) {
                    String filePath = UtilImage.saveImageForLocal(tempStr, _context);
                    UtilLog.log(TAG, "oldPath: " + tempStr + ", newPath: " + filePath);
                    if (UtilString.isBlank(filePath)) {
                        continue;
                    } else {
                        if (!UtilImage.saveImage_160(filePath)) {
                            continue;
                        }
                    }
                    mInfoCloth.setImgPath(filePath);
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    // With inJustDecodeBounds only the image size is read and no bitmap is
                    // allocated; outWidth and outHeight become the stored dimensions.
                    options1.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mInfoCloth.getImgPath(), options1);
                    mInfoCloth.setWidth(options1.outWidth);
                    mInfoCloth.setHeight(options1.outHeight);
                    // A new record starts with no remote path or id and flag 0; the user id is set
                    // only when Constant.mLocalUser is present.
                    mInfoCloth.setRemoteImgPath("");
                    mInfoCloth.setRemoteId("");
                    mInfoCloth.setFlag(0);
                    if (Constant.mLocalUser != null) {
                        mInfoCloth.setuId(Constant.mLocalUser.getUid() + "");
                    }
                    // The id from the DAO insert is written back before save uses it to link tags
                    // and reread the record.
                    int mClothId = mDaoCloth.save(mInfoCloth);
                    mInfoCloth.setId(mClothId);
                    mDataChooseCloth.add(mInfoCloth);
                    save(mInfoCloth);
                    if (Constant.mLocalUser != null) {
                        InfoCloth.saveAfterLocal(mInfoCloth, mDaoCloth, mDaoClothType);
                    }
                }
            }
            // Sent once after the loop, even when every image was skipped.
            mHandler.sendEmptyMessage(MSG_SAVESUC);
        }
    }

    /**
     * Same copy, skip, size and insert steps as SaveClothsThread, but for day-dress entries with
     * no tags; with a user present each entry is queued with VAR_OPERATE_SAVE through
     * ApplicationThread.addQuene.
     */
    private class SaveDiarysThread implements Runnable {
        @Override
        public void run() {
            for (InfoImages info : mDataChoose) {
                InfoDayDress mInfoDaydress = new InfoDayDress();
                long time = new Date().getTime();
                mInfoDaydress.setCreateTime(time);
                mInfoDaydress.setTime(time);
                String tempStr = info.get_data();
                if (!UtilString.isBlank(tempStr)) {
                    String filePath = UtilImage.saveImageForLocal(tempStr, _context);
                    UtilLog.log(TAG, "oldPath: " + tempStr + ", newPath: " + filePath);
                    if (UtilString.isBlank(filePath)) {
                        continue;
                    } else {
                        if (!UtilImage.saveImage_160(filePath)) {
                            continue;
                        }
                    }
                    mInfoDaydress.setImgPath(filePath);
                    BitmapFactory.Options options1 = new BitmapFactory.Options();
                    options1.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mInfoDaydress.getImgPath(), options1);
                    mInfoDaydress.setWidth(options1.outWidth);
                    mInfoDaydress.setHeight(options1.outHeight);
                    mInfoDaydress.setRemoteImgPath("");
                    mInfoDaydress.setRemoteId("");
                    mInfoDaydress.setFlag(0);
                    if (Constant.mLocalUser != null) {
                        mInfoDaydress.setuId(Constant.mLocalUser.getUid() + "");
                    }
                    int mDaydressId = mDaoDaydress.save(mInfoDaydress);
                    mInfoDaydress.setId(mDaydressId);

                    if (Constant.mLocalUser != null) {
                        mInfoDaydress.setOperateId(InfoBase.VAR_OPERATE_SAVE);
                        ApplicationThread.addQuene(mInfoDaydress);
                    }

                    // A message is sent for each saved entry, carrying that entry in obj.
                    Message msg = new Message();
                    msg.what = MSG_SAVESUC_DAYDRESS;
                    msg.obj = mInfoDaydress;
                    mHandler.sendMessage(msg);
                }

            }
        }
    }

    /**
     * Links the new cloth to categories, then resets its flag. mIndex_selected equal to
     * INDEX_CLOTH (1) uses mTagId from the intent; -1 in cloth mode uses the dialog selection,
     * skipping id -1; any other value links nothing.
     */
    private void save(InfoCloth mInfoCloth) {
        int mClothId = mInfoCloth.getId();
        Log.e("multiupload  ", mIndex_selected + "--clothid--" + mClothId);
        if (mIndex_selected == INDEX_CLOTH) {
            mDaoClothType.addTagCloth(mClothId, mTagId);
        } else if (mIndex_selected == -1 && mIndex_selected_clothordiary == INDEX_CLOTH) {
            for (InfoClothType info : mLstDataSelect) {
                if (info.getId() != -1) {
                    mDaoClothType.addTagCloth(mClothId, info.getId());
                }
                Log.e("save  tagid ", info.getId() + "");
            }
        }
        // Set just before the check, so the reread and update below run for every cloth.
        mUpdate = true;

        if (mUpdate) {
            InfoCloth clothFileById = mDaoCloth.getClothById(mClothId);
            // Flag 2 when the stored record has a non-empty remote id, else 0.
            if (clothFileById.getRemoteId() != null && !"".equals(clothFileById.getRemoteId())) {
                clothFileById.setFlag(2);
            } else {
                clothFileById.setFlag(0);
            }
            mDaoCloth.update(clothFileById);
        }
    }

    /**
     * 单击回退按钮的时候要处理的类型
     */
    private void goBack() {
        // From the album list back closes the activity; from the grid it empties mGrdData and
        // shows the list again, while the picks in mDataChoose stay.
        switch (mIndex) {
        case FLAG_LIST:
            finish();
            break;
        case FLAG_GRID:
            mGrdData.clear();
            mLinGrd.setVisibility(View.GONE);
            mIndex = FLAG_LIST;
            mAdpLst.notifyDataSetChanged();
            mLinLst.setVisibility(View.VISIBLE);
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is acted on at key-down and consumed so goBack decides between leaving and stepping
        // back. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
