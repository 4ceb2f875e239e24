/*
 * Builds a settings screen hosted inside a parent activity: a radio group switches between four
 * panels, and rows in them open other screens, share, invite by SMS, start an update service,
 * clear caches or log the user out. The parent receives every key press, and the update prompt,
 * the WeChat dialog and the app-list progress dialog are built on it. The recommend panel pages a
 * list of apps from the network on worker threads, and each thread reports to mHandler on the main
 * thread. isLoading, mIndexShow and mIndexStart are shared between those threads and the scroll
 * listener, so that only one page load runs at a time and loading stops after a short page.
 * onResume turns the unread counts of Constant.mLocalUser into badges.
 */
package com.selbelix.activity.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MoreAppListAdapter;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DBOpenHelper;
import com.selbelix.dao.DaoUser;
import com.selbelix.info.InfoApp;
import com.selbelix.info.InfoMsgNoRead;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilCache;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilWeiboSSO;

import java.util.ArrayList;

/**
 * Implements BaseInterface, whose initVars, initComponent and loadData onCreate calls in that
 * order; the activity itself listens for row clicks, tab changes and app-list item clicks.
 */
public class MoreSettingActivity2 extends BaseActivity implements BaseInterface,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    /**
     * Used only to log the error text of a failed app-list request.
     */
    private static final String TAG = MoreSettingActivity2.class.getSimpleName();
    /**
     * The four STA_ values name the panels for switchView; mIndexChecked starts at 0, matching
     * none of them, so the first switch to any panel always takes effect.
     */
    private static final int STA_USER = 1;
    private static final int STA_INVITE = 2;
    private static final int STA_SETTING = 3;
    private static final int STA_TUIJIAN = 4;
    /**
     * Holds the activity itself, set in initVars.
     */
    private Context _context;

    private TextView mTxtTitle;
    private Button mImgLeft, mBtnRight, mBtnSearch;
    private EditText mEdtSearch;
    private RadioGroup mRdg;
    private RadioButton mBtnUser, mBtnInvite, mBtnSetting;
    /**
     * mLinUser, mLinInvite, mLinSetting and mLinTuijian are the panels that switchView shows or
     * hides; most of the others are rows handled by onClick.
     */
    private LinearLayout mLinUser, mLinUserData, mLinLetter, mLinComment, mLinAlert,
            mLinInvite, mLinMobile, mLinWeibo, mLinQQ, mLinWeixin, mLinWanmei,
            mLinGood, mLinHelpCenter, mLinClearMemory, mLinRecover, mLinSetting,
            mLinChangeUser, mLinFeedback, mLinTianqi, mLinUpdate, mLinLock,
            mLinApp, mLinTuijian;
    /**
     * The update badge, made visible in initComponent when Constant.updateUrl is set and never
     * hidden here.
     */
    private ImageView mImgNew;
    /**
     * Unread badges for letters, comments and notices, filled in onResume and hidden when their
     * row is tapped.
     */
    private TextView mTxtLetter, mTxtComment, mTxtAlert;

    // 分享微博操作管理类
    private UtilWeiboSSO mUtilWeibo;
    // 数据库操作类
    private DaoUser mDaoUser;
    /**
     * Shows mArrData through mAdapter; its scroll listener loads further pages.
     */
    ListView mLv_applist;
    // 更新服务
    private UpdateService mService;
    /**
     * Intent that starts and binds UpdateService; non-null means an update was started here, and
     * cancle() uses it to stop and unbind, then clears it.
     */
    private Intent service;
    // 当前显示的状态
    private int mIndexChecked;
    // 显示APPlist
    private MoreAppListAdapter mAdapter;
    /**
     * Filled only by mHandler on the main thread, and shared with mAdapter, which reads it to draw
     * rows.
     */
    private ArrayList<InfoApp> mArrData;
    /**
     * mIndexShow is the next page number passed to NetUser.getApp, starting at 1; mIndexStart
     * stays 0 while more pages may follow and takes the size of the last short page.
     */
    private int mIndexShow, mIndexStart;
    // An app-list page is being loaded: no second load starts until its message arrives.
    private boolean isLoading;
    /**
     * Replaced with a new dialog each time the WeChat row is tapped.
     */
    private MyDialog mDlg;
    /**
     * Built lazily by showDialogQQ; the close button sets it back to null, so the next call builds
     * it again.
     */
    MyDialog dialogQQ;
    /**
     * Built once by showDialogLoginOut and reused after that.
     */
    MyDialog dialogLoginOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initVars must run before initComponent, because the adapter is given mArrData, which
        // initVars creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_main2);
        initVars();
        initComponent();
        loadData();
    }

    @Override
    public void initVars() {
        // Paging starts at page 1, with mIndexStart 0 allowing further loads.
        _context = this;
        mDaoUser = new DaoUser(_context);
        mUtilWeibo = new UtilWeiboSSO(this, _context);
        mArrData = new ArrayList<InfoApp>();
        mIndexShow = 1;
        mIndexStart = 0;
    }

    @Override
    public void initComponent() {
        // Looks up every view and registers listeners; no data is fetched here.
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mTxtTitle.setText(R.string.tab_more);
        mLinUser = (LinearLayout) findViewById(R.id.more_lin_user);
        mLinUserData = (LinearLayout) findViewById(R.id.more_lin_userdata);
        mLinLetter = (LinearLayout) findViewById(R.id.more_lin_letter);
        mLinComment = (LinearLayout) findViewById(R.id.more_lin_comment);
        mLinAlert = (LinearLayout) findViewById(R.id.more_lin_alert);
        mLinUserData.setOnClickListener(this);
        mLinLetter.setOnClickListener(this);
        mLinComment.setOnClickListener(this);
        mLinAlert.setOnClickListener(this);

        mLinInvite = (LinearLayout) findViewById(R.id.more_lin_invite);
        mLinMobile = (LinearLayout) findViewById(R.id.more_lin_mobile);
        mLinMobile.setOnClickListener(this);

        mLinWeibo = (LinearLayout) findViewById(R.id.more_lin_weibo);
        mLinWeibo.setOnClickListener(this);

        mLinWeixin = (LinearLayout) findViewById(R.id.more_lin_weixin);
        mLinWeixin.setOnClickListener(this);

        mLinWanmei = (LinearLayout) findViewById(R.id.more_lin_wanmei);
        mLinWanmei.setOnClickListener(this);
        // The Wanmei row keeps its click listener but is hidden.
        mLinWanmei.setVisibility(View.GONE);

        mLinGood = (LinearLayout) findViewById(R.id.more_lin_good);
        mLinGood.setOnClickListener(this);

        mLinHelpCenter = (LinearLayout) findViewById(R.id.more_lin_helpcenter);
        mLinHelpCenter.setOnClickListener(this);

        mLinClearMemory = (LinearLayout) findViewById(R.id.more_lin_clearMemory);
        mLinClearMemory.setOnClickListener(this);

        mLinRecover = (LinearLayout) findViewById(R.id.more_lin_recover);
        mLinRecover.setOnClickListener(this);

        mLinSetting = (LinearLayout) findViewById(R.id.more_lin_setting);
        mLinChangeUser = (LinearLayout) findViewById(R.id.more_lin_changeuser);
        mLinChangeUser.setOnClickListener(this);

        mLinFeedback = (LinearLayout) findViewById(R.id.more_lin_feedback);
        mLinFeedback.setOnClickListener(this);
        mLinTianqi = (LinearLayout) findViewById(R.id.more_lin_tianqi);
        mLinTianqi.setOnClickListener(this);
        mLinUpdate = (LinearLayout) findViewById(R.id.more_lin_update);
        mLinUpdate.setOnClickListener(this);
        mLinQQ = (LinearLayout) findViewById(R.id.more_lin_qq);
        mLinQQ.setOnClickListener(this);

        mLinLock = (LinearLayout) findViewById(R.id.more_lin_lock);
        mLinLock.setOnClickListener(this);

        mLinApp = (LinearLayout) findViewById(R.id.more_lin_applist);
        mLinApp.setOnClickListener(this);

        mImgNew = (ImageView) findViewById(R.id.more_img_update);

        mLinTuijian = (LinearLayout) findViewById(R.id.more_lin_tuijian);
        mLv_applist = (ListView) findViewById(R.id.more_applist_lst);
        mAdapter = new MoreAppListAdapter(_context, mArrData);
        mLv_applist.setAdapter(mAdapter);
        mLv_applist.setOnItemClickListener(this);
        // Scroll-driven paging for the recommended app list.
        mLv_applist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page only when scrolling stops on the last row, no load is running
                // and mIndexStart is still 0. A full page keeps it at 0; a short page sets it to
                // its own count, which blocks any further loading.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1
                        && mIndexStart == 0 && !isLoading) {
                    // In this file _dialog is set only by switchView on the first open of the
                    // recommend panel, so it is null-checked.
                    if (_dialog != null) _dialog.show();
                    // Set before the thread starts, so idle events that arrive before the page
                    // does cannot start a second load.
                    isLoading = true;
                    new Thread(new LoadDataAppListThread()).start();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
        // A non-null Constant.updateUrl means an update is available; onClick checks it again
        // before offering the download.
        if (Constant.updateUrl != null) {
            mImgNew.setVisibility(View.VISIBLE);
        }

        mRdg = (RadioGroup) findViewById(R.id.more_rdg);
        mRdg.setOnCheckedChangeListener(this);
        mBtnUser = (RadioButton) findViewById(R.id.more_btn_user);
        mBtnInvite = (RadioButton) findViewById(R.id.more_btn_invite);
        mBtnSetting = (RadioButton) findViewById(R.id.more_btn_setting);

        mTxtLetter = (TextView) findViewById(R.id.more_txt_letter);
        mTxtComment = (TextView) findViewById(R.id.more_txt_comment);
        mTxtAlert = (TextView) findViewById(R.id.more_txt_alert);
        mEdtSearch = (EditText) findViewById(R.id.my_page_fans_edt_search);
        mEdtSearch.setHint(R.string.mypagefans_edt_search_hint_friends);
        // Search on the keyboard's action key.
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Trimmed text: whitespace-only input returns false so the key is not consumed;
                // otherwise the search screen opens with the text as the "name" extra.
                String content = mEdtSearch.getText().toString().trim();
                if (null != content && !"".equals(content)) {
                    Intent intent = new Intent(_context, MoreSearchUserActivity.class);
                    intent.putExtra("name", content);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Left empty because the app list loads lazily in switchView.
     */
    @Override
    public void loadData() {}

    @Override
    protected void onResume() {
        // Each count becomes a badge, for example 7 shows "7" and 150 shows "99+". A count of 0
        // leaves the badge as it was; only the matching onClick case hides it. Nothing is shown
        // when no user is logged in.
        super.onResume();
        if (Constant.mLocalUser != null) {
            InfoMsgNoRead info = Constant.mLocalUser.getInfoMsg();
            if (info.getChatNum() > 0) {
                mTxtLetter.setText(info.getChatNum() > 99 ? "99+" : info.getChatNum() + "");
                mTxtLetter.setVisibility(View.VISIBLE);
            }
            if (info.getCommentNum() > 0) {
                mTxtComment.setText(info.getCommentNum() > 99 ? "99+" : info.getCommentNum() + "");
                mTxtComment.setVisibility(View.VISIBLE);
            }
            if (info.getNoticeNum() > 0) {
                mTxtAlert.setText(info.getNoticeNum() > 99 ? "99+" : info.getNoticeNum() + "");
                mTxtAlert.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The pause, stop and destroy overrides only call the superclass.
     */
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
     * 更新服务绑定
     */
    private ServiceConnection sConnection = new ServiceConnection() {

        // Casts the binder to UpdateService.ServiceBinder to reach the service; mService stays set
        // while bound and goes back to null on disconnect or in cancle().
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            System.out.println("onServiceConnected");
            mService = ((UpdateService.ServiceBinder) service).getService();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            System.out.println("onServiceDisconnected");
            mService = null;
        }

    };

    /**
     * 停止并解绑更新服务，关闭数据库
     */
    public void cancle() {
        // Stops the service, then unbinds through the application context, the same context that
        // bound it; unbinding a connection that context never bound throws
        // IllegalArgumentException.
        System.out.println("cancle");
        if (service != null) {
            stopService(service);
        }
        // service is nulled after unbinding, so a second call skips both steps.
        if (service != null) {
            getApplicationContext().unbindService(sConnection);
            service = null;
            mService = null;
        }
        // The database is closed whether or not an update service was running.
        DBOpenHelper.getInstance(_context).closeDb();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; a registered row with no case, such as mLinGood, does
        // nothing.
        switch (v.getId()) {
            case R.id.more_lin_weibo: // 分享
                // Shares the same invite text used for SMS, with an empty second argument.
                mUtilWeibo.shareWeibo(getResources().getString(R.string.moresetting_msg_mobile), "");
                break;
            case R.id.more_lin_weixin:
                // Built on the parent activity, as is the update AlertDialog.
                mDlg = new MyDialog(getParent());
                mDlg.setContentView(mDlg.setWeixinLayout(_context, this, ""));
                mDlg.showDialog(0, 0, false);
                break;
            case R.id.more_lin_update:
                // A null Constant.updateUrl means no update is offered, so only a toast is shown.
                if (Constant.updateUrl == null) {
                    Toast.makeText(_context, R.string.moresetting_msg_noupdate, Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MoreSettingActivity2.this
                            .getParent());
                    builder.setTitle(this.getResources().getString(R.string.app_name));
                    builder.setMessage(MoreSettingActivity2.this.getResources().getString(
                            R.string.moresetting_msg_updatetitle));
                    builder.setPositiveButton(MoreSettingActivity2.this
                            .getResources().getString(R.string.utildialog_btn_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 删除所有文件
                                    if (!Constant.isUpdating) UtilFile.deleteDir("/apk");
                                    // While an update is running, a toast reports it and nothing
                                    // else happens.
                                    if (Constant.isUpdating) {
                                        Toast.makeText(
                                                _context,
                                                getResources().getString(
                                                        R.string.moresetting_msg_updating),
                                                Toast.LENGTH_SHORT).show();
                                    } else if (UtilFile.createdFolder("/apk")) {
                                        // Stored in service so cancle() can stop and unbind; the
                                        // service is bound through the application context and
                                        // also started, so it keeps running when unbound.
                                        service = new Intent(_context, UpdateService.class);
                                        MoreSettingActivity2.this.getApplicationContext().bindService(service, sConnection, Context.BIND_AUTO_CREATE);
                                        _context.startService(service);
                                    } else {
                                        Toast.makeText(
                                                _context,
                                                R.string.update_error_sdcard_isfull,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    builder.setNegativeButton(MoreSettingActivity2.this
                            .getResources().getString(R.string.utildialog_btn_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {}
                            });
                    // 创建、显示对话框
                    builder.create();
                    builder.show();
                }
                break;
            case R.id.more_lin_qq://QQ讨论群
                showDialogQQ();
                break;
            case R.id.more_lin_applist://万美App系列
                Intent intentApp = new Intent(_context, MoreAppActivity.class);
                startActivity(intentApp);
                break;
            case R.id.more_lin_clearMemory:
                // Clearing caches runs on a background thread; its message 5 shows the success
                // toast on the main thread.
                showProgress("清除缓存中");
                new Thread(new ClearMemoryThread()).start();
                break;
            case R.id.more_lin_changeuser:// 切换账号
                // Asks for confirmation before logging out.
                showDialogLoginOut();
                new AlertDialog.Builder(getParent());
                break;
            case R.id.more_lin_userdata:// 个人资料
                Intent in = new Intent(_context, MoreMyDataActivity2.class);
                startActivity(in);
                break;
            case R.id.more_lin_letter:// 私信
                // Hides the badge and zeroes the stored count first, so onResume does not show it
                // again until the count rises.
                mTxtLetter.setVisibility(View.GONE);
                Constant.mLocalUser.getInfoMsg().setChatNum(0);
                Intent intentLetter = new Intent(_context, MoreLetterActivity.class);
                startActivity(intentLetter);
                break;
            case R.id.more_lin_comment:// 评论
                mTxtComment.setVisibility(View.GONE);
                Constant.mLocalUser.getInfoMsg().setCommentNum(0);
                Intent intentComment = new Intent(_context, MoreAlertMsgActivity.class);
                startActivity(intentComment);
                break;
            case R.id.more_lin_alert:// 通知
                mTxtAlert.setVisibility(View.GONE);
                Constant.mLocalUser.getInfoMsg().setNoticeNum(0);
                Intent intentAlert = new Intent(_context, MoreNotifyMsgActivity.class);
                startActivity(intentAlert);
                break;
            case R.id.more_lin_mobile:// 短信邀请
                // Opens the SMS composer through the mms-sms type with the invite text prefilled
                // as sms_body.
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("sms_body", getString(R.string.moresetting_msg_mobile));
                it.setType("vnd.android-dir/mms-sms");
                startActivity(it);
                break;
            case R.id.more_lin_wanmei:// 万美易初
                Intent intentSearchUser = new Intent(_context, MoreSearchUserActivity.class);
                startActivity(intentSearchUser);
                break;
            case R.id.more_lin_recover:// 恢复出厂设置
                Intent intentRecover = new Intent(_context, MoreRestoreActivity.class);
                startActivity(intentRecover);
                break;
            case R.id.more_lin_feedback:// 意见反馈
                Intent intentFeedback = new Intent(_context, MoreFeekBackActivity.class);
                startActivity(intentFeedback);
                break;
            case R.id.more_lin_tianqi:// 天气预报
                Intent intentTianqi = new Intent(_context, TianqiActivity.class);
                startActivity(intentTianqi);
                break;
            case R.id.more_lin_lock:// 锁屏
                Intent intentLock = new Intent(_context, MoreLockActivity.class);
                startActivity(intentLock);
                break;
            case R.id.more_lin_helpcenter:// 帮助中心
                Intent intentHelpCenter = new Intent(_context, MoreHelpCenterActivity.class);
                startActivity(intentHelpCenter);
                break;
        }
    }

    /**
     * Clears the external and internal caches, the image loader's disc cache and the application
     * memory cache in that order, then sends message 5.
     */
    class ClearMemoryThread implements Runnable {
        @Override
        public void run() {
            UtilCache.cleanExternalCache(_context);
            UtilCache.cleanInternalCache(_context);
            ImageLoader.getInstance().clearDiscCache();
            MyApplication.clearMemoryCache();
            mHandler.sendEmptyMessage(5);
        }
    }

    /**
     * Maps each radio button to its panel; any other id is ignored.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.more_btn_user:
                switchView(STA_USER);
                break;
            case R.id.more_btn_invite:
                switchView(STA_INVITE);
                break;
            case R.id.more_btn_setting:
                switchView(STA_SETTING);
                break;
            case R.id.more_btn_tujian:
                switchView(STA_TUIJIAN);
                break;
        }
    }

    /**
     * Selecting the panel already shown does nothing, and otherwise exactly one of the four panels
     * becomes visible.
     */
    private void switchView(int index) {
        if (mIndexChecked != index) {
            mIndexChecked = index;
            mLinUser.setVisibility(index == STA_USER ? View.VISIBLE : View.GONE);
            mLinInvite.setVisibility(index == STA_INVITE ? View.VISIBLE : View.GONE);
            mLinSetting.setVisibility(index == STA_SETTING ? View.VISIBLE : View.GONE);
            mLinTuijian.setVisibility(index == STA_TUIJIAN ? View.VISIBLE : View.GONE);
            // 初始化下载的APPlist数据
            if (index == STA_TUIJIAN && mArrData.size() == 0 && !isLoading) {
                // Only the first open of the recommend panel with an empty list and no load
                // running starts page 1 here; for example, a second open with 20 apps loaded
                // starts nothing, and scrolling loads any further pages.
                _dialog = new ProgressDialog(getParent());
                _dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
                _dialog.show();
                isLoading = true;
                new Thread(new LoadDataAppListThread()).start();
            }
        }
    }

    // 按键交由父Activity处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is forwarded to the parent activity and its result returned, so this screen
        // handles no keys itself.
        return getParent().onKeyDown(keyCode, event);
    }

    /**
     * 下载APPlist数据
     */
    private class LoadDataAppListThread implements Runnable {
        /**
         * Runs off the main thread; each outcome ends in exactly one message to mHandler, which
         * clears isLoading.
         */
        @Override
        public void run() {
            if (UtilNet.isNetAvailable(_context)) {
                Message msg = new Message();
                Bundle data = new Bundle();
                // The result array is read as [0] a status with 0 meaning success, [2] error text
                // and [3] the list of apps.
                Object[] arrays = NetUser.getApp(mIndexShow);
                // A null array or a non-zero status sends message 2; the page number is not
                // advanced, so the same page is asked for again on the next load.
                if (arrays == null || 0 != (Integer) arrays[0]) {
                    if (arrays != null && arrays[2] != null) {
                        UtilLog.log(TAG, arrays[2].toString());
                    }
                    msg.what = 2;
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                } else {
                    @SuppressWarnings("unchecked")
                    ArrayList<InfoApp> s = (ArrayList<InfoApp>) arrays[3];
                    // For example, page 1 returning 20 apps sets mIndexShow to 2 and keeps
                    // mIndexStart at 0; page 2 returning 7 sets mIndexStart to 7, and the scroll
                    // listener then starts no more loads.
                    if (s.size() == 20) {// 如果是20个进行下一页加载
                        mIndexShow++;
                        mIndexStart = 0;
                    } else {// 表示加载完毕
                        mIndexStart = s.size();
                    }
                    // The page is passed with message 1; the handler appends it and refreshes
                    // the adapter on the main thread.
                    mHandler.obtainMessage(1, s).sendToTarget();
                }
            } else {
                // No network sends message 4, which only closes the dialog and clears isLoading.
                mHandler.sendEmptyMessage(4);
            }
        }
    }

    // 消息处理器
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created with the activity on the main thread, so messages from the
            // worker threads are handled there.
            super.handleMessage(msg);
            // Every message closes the progress dialog first. Messages 2 (load failure) and 4 (no
            // network) have no case of their own, so closing the dialog is all they do. Each
            // message but 5 (cache cleared) ends an app-list load.
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }
            if (msg.what != 5) isLoading = false;
            switch (msg.what) {
                case 1:// 成功
                    // msg.obj is the page list sent with message 1; it is appended to the list the
                    // adapter already holds, so existing rows stay in place.
                    mArrData.addAll((ArrayList<InfoApp>) msg.obj);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 5:
                    Toast.makeText(_context, "缓存清除成功", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // position indexes mArrData directly and its Android URL opens in whatever app handles it.
        String url = mArrData.get(position).getAppUrlAndroid();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app can open the URL the exception is printed and the tap does nothing.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        

    }

    /**
     * Builds the QQ group tip on first use; its button dismisses it and clears dialogQQ, so each
     * later call builds a fresh dialog.
     */
    public void showDialogQQ(){
        if (dialogQQ == null) {
            dialogQQ = new MyDialog(_context);
            dialogQQ.setOnCameraClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogQQ.dismiss();
                    dialogQQ = null;
                }
            });
            dialogQQ.setContentView(dialogQQ.setQQTip(_context));
        }
        dialogQQ.showDialog(0, 0, false);
    }
    
    /**
     * The confirm handler, set through setOnCameraClick, logs out; setOnLocalClick only dismisses.
     */
    public void showDialogLoginOut(){
        if (dialogLoginOut == null) {
            dialogLoginOut= new MyDialog(_context);
            dialogLoginOut.setOnCameraClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogLoginOut.dismiss();
                    // Checking the user tab fires onCheckedChanged, so the user panel is shown
                    // before the user is cleared.
                    mRdg.check(R.id.more_btn_user);
                    // Passes 0 to updateFlat, clears Constant.mLocalUser, then broadcasts the
                    // changeuser action for a receiver to act on.
                    mDaoUser.updateFlat(0);
                    Constant.mLocalUser = null;
                    Intent intent = new Intent();
                    intent.setAction("com.selbelix.activity.maintabactivity.changeuser");
                    sendBroadcast(intent);
                }
            });
            dialogLoginOut.setOnLocalClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogLoginOut.dismiss();
                }
            });
            dialogLoginOut.setContentView(dialogLoginOut.setTipsLayout(_context, getString(R.string.app_name), getString(R.string.moresetting_msg_changeuser)));
        }
        dialogLoginOut.showDialog(0, 0, false);
    }
    
}
