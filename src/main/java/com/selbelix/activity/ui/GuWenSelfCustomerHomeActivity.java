/*
 * Shows a user's profile page: a header with avatar, background banner, fan, following and visitor
 * counts and a letter button, above a list of content categories. onCreate prepares fields and
 * views, then loadData starts a worker thread that fetches the profile for mUid and posts a
 * message to mHandler, which fills the views on the main thread through updateView. Follow and
 * unfollow requests and image uploads use the same pattern: a worker runnable calls NetUser,
 * stores its result in mInfoHome or a bitmap field, and sends mHandler a "what" code. Changing the
 * background runs showdialog, then the camera or gallery, then onActivityResult's crop, then
 * SaveImgThread's upload, with mTypeIndex recording across these steps which image is being
 * changed.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyShareAdapter;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoUser;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.InfoUserHome;
import com.selbelix.info.InfoUserReturn;
import com.selbelix.info.MyShareBean;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilSharedP;
import com.selbelix.util.UtilWMYC;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * “个人中心”--包括设计师个人中心
 */
public class GuWenSelfCustomerHomeActivity extends BaseActivity implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Key under which loadUserHome stores each row label in the maps it appends to mArrData.
     */
    private static final String STR_KEY = "str";
    private static final String TAG = ZoneOfMyActivity.class.getSimpleName();

    /**
     * Message codes for the profile load; mHandler also handles the bare codes 1, 2, 4 and 5 sent
     * by the other worker runnables.
     */
    private static final int MSG_GETHOME_SUC = 11;
    private static final int MSG_GETHOME_FAIL = 10;
    private static final int MSG_GETHOME_LOADINFOHOME = 12;

    /**
     * Possible values of mTypeIndex: showdialog records one of them, and onActivityResult,
     * SaveImgThread and mHandler's case 1 branch on it to decide whether the avatar or the
     * background is being changed.
     */
    private static final int TYPE_PHOTO = 21;
    private static final int TYPE_BG = 25;

    private Activity mContext;
    private InfoUserHome mInfoHome;
    /**
     * User id whose page is shown; initVars sets it to -1 and then replaces it with the "id" extra
     * when present, and it is passed to every NetUser call and to each page this one opens.
     */
    private int mUid;
    private String mUserName;
    /**
     * Read from the "bool" extra, defaulting to false.
     */
    private boolean isFirst;
    private TextView mTxtTitle;
    private Button mImgLeft;

    private ImageView mImgIsDesigner, mTakePhoto, mImgPhoto;
    private TextView mTxtAttention, mTxtFans, mTxtFangKe, mTxtMsg;
    TextView mtxtLevel;

    private Button mBtnAttention, mBtnLetter;
    /**
     * Screen width in pixels; sets both the banner width and the crop output width, so the
     * uploaded background matches the on-screen banner.
     */
    int mWidth;

    private int mTypeIndex;
    /**
     * Bitmaps decoded by SaveImgThread on its worker thread and shown by mHandler's case 1 once
     * the upload succeeds.
     */
    private Bitmap mBmp, mBmp_bg;

    ImageView mBg;

    private ListView mLstMain;
    MyShareAdapter mAdapter;
    /**
     * mArrData receives the label maps from loadUserHome, while mData is the list MyShareAdapter
     * displays and updateView rebuilds.
     */
    private ArrayList<HashMap<String, String>> mArrData;
    List<MyShareBean> mData;
    private DaoUser mDaoUser;

    View headview;

    private MyDialog mDialog;

    /**
     * Introduction text after UtilWMYC.parseUrl, as last shown in mTxtMsg.
     */
    String temp;

    // handler相关----------------------------------------------------------
    private Handler mHandler = new Handler() {

        // Runs on the main thread for every message the worker runnables send, so all view changes
        // after network calls happen here.
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();

            // The wait dialog is closed before the switch, so success, failure and no-network
            // messages all end the spinner started by loadData, onClick or onActivityResult.
            if (null != _dialog && _dialog.isShowing()) {// 关闭加载等待条
                _dialog.dismiss();
            }
            switch (msg.what) {
            case MSG_GETHOME_FAIL:
                if (data != null) {
                    Toast.makeText(mContext, data.getString("error"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, R.string.mypage_msg_gethome_fail, Toast.LENGTH_SHORT).show();
                }
                break;

            case MSG_GETHOME_LOADINFOHOME:
                Toast.makeText(mContext, R.string.progressdialog_msg_loaddata, Toast.LENGTH_SHORT).show();
                break;

            case MSG_GETHOME_SUC:
                updateView();
                break;

            // Sent by each worker runnable when UtilNet reports no network; no request is made in
            // that case.
            case 4:// 网络不可用
                Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
                break;

            // The worker has already set the new follow state on mInfoHome before sending this
            // code, so after a follow isFollowed() is true and the button switches to the cancel
            // label.
            case 5:// 关注或取消关注成功
                if (mInfoHome.isFollowed()) {
                    mBtnAttention.setText(R.string.mypage_btn_attentioncancle);
                    Toast.makeText(mContext, R.string.mypage_msg_follow_ok, Toast.LENGTH_SHORT).show();
                } else {
                    mBtnAttention.setText(R.string.mypage_btn_attention);
                    Toast.makeText(mContext, R.string.mypage_msg_unfollow_ok, Toast.LENGTH_SHORT).show();
                }
                break;

            // Sent by the follow and unfollow runnables and by SaveImgThread, each of which puts
            // an "error" string in the bundle; the fallback toasts chosen by the current follow
            // state show only when that string is null.
            case 2:// 上传图片或关注操作失败
                if (data.getString("error") != null) {
                    Toast.makeText(mContext, data.getString("error"), Toast.LENGTH_SHORT).show();
                } else {
                    if (mInfoHome.isFollowed()) {
                        Toast.makeText(mContext, R.string.mypage_msg_follow_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.mypage_msg_unfollow_fail, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Upload success; mTypeIndex, still holding the value set by showdialog, decides
            // whether the new bitmap goes into the avatar view or the banner.
            case 1: {//修改个人信息成功
                switch (mTypeIndex) {
                case TYPE_PHOTO:
                    Toast.makeText(mContext, R.string.moremydata_update_ok, Toast.LENGTH_SHORT).show();
                    if (mBmp != null) {
                        mImgPhoto.setImageBitmap(mBmp);
                    }
                    break;

                case TYPE_BG:
                    Toast.makeText(mContext, "图片上传成功", Toast.LENGTH_SHORT).show();
                    if (mBmp_bg != null) {
                        mBg.setImageBitmap(mBmp_bg);
                    }
                    break;
                }

            }
                break;
            }
        }
    };

    /**
     * Fills the header and the category list from mInfoHome; it requires a loaded mInfoHome and
     * runs only from MSG_GETHOME_SUC. Member type 1 gets the designer badge, 3 the master badge,
     * and any other type hides the badge.
     */
    private void updateView() {
        // 更新头像、名称等信息

        if (mInfoHome.getMembertype() == 1) {
            mImgIsDesigner.setImageResource(R.drawable.icon_isdesigner);
            mImgIsDesigner.setVisibility(View.VISIBLE);
        } else if (mInfoHome.getMembertype() == 3) {
            mImgIsDesigner.setImageResource(R.drawable.icon_ismaster);
            mImgIsDesigner.setVisibility(View.VISIBLE);
        } else {
            mImgIsDesigner.setVisibility(View.GONE);
        }

        // The server's user name replaces the one from the intent extra, so later intents pass the
        // server value.
        mUserName = mInfoHome.getUserName();
        if (mInfoHome.isFollowed()) {
            mBtnAttention.setText(R.string.mypage_btn_attentioncancle);
        } else {
            mBtnAttention.setText(R.string.mypage_btn_attention);
        }
        // Concatenating "" turns the int level into a String, so setText(CharSequence) is called
        // instead of the overload that treats an int as a resource id.
        mtxtLevel.setText(mInfoHome.getLevel() + "");

        // 加载图片
        String imgUrl = mInfoHome.getAvatar();
        ImageLoader.getInstance().displayImage(imgUrl, mImgPhoto, MyApplication.options_avaster);
        String imgUrl_bg = mInfoHome.getBgurl();

        ImageLoader.getInstance().displayImage(imgUrl_bg, mBg, MyApplication.options_common_bg);

        // A null introduction shows the placeholder text; any non-null text, even empty, goes
        // through parseUrl.
        if (mInfoHome.getIntroduction() == null) {
            mTxtMsg.setText(getString(R.string.mypage_nointroduce));
        } else {
            temp = UtilWMYC.parseUrl(mInfoHome.getIntroduction());
            mTxtMsg.setText(temp);
        }

        // Each counter shows its number on the first line and its label on the second, for example
        // "12\n" followed by the fans label.
        mTxtFans.setText(mInfoHome.getFollower_count() + "\n" + getString(R.string.mypage_txt_fans));
        mTxtAttention.setText(mInfoHome.getFollowing_count() + "\n" + getString(R.string.mypage_txt_attention));
        mTxtFangKe.setText(mInfoHome.getViewedcount() + "\n" + getString(R.string.mypage_txt_fangke));

        // Each row label is a category name followed by its count, for example "晒晒  (3)" when the
        // share count is 3.
        MyShareBean mb1, mb2, mb3, mb4, mb5, mb6, mb7;

        mb1 = new MyShareBean(R.drawable.share_icon_wenda, "作品  (" + mInfoHome.getDesignerworkcounts() + ")", R.drawable.jiantou_right);
        mb2 = new MyShareBean(R.drawable.share_icon_shaishai, "晒晒  (" + mInfoHome.getShareCount() + ")", R.drawable.jiantou_right);
        mb3 = new MyShareBean(R.drawable.share_icon_zhuaicai, "转采  (" + mInfoHome.getForwardCount() + ")",
                R.drawable.jiantou_right);
        mb4 = new MyShareBean(R.drawable.share_icon_huodong, "活动  (" + mInfoHome.getActivityCount() + ")",
                R.drawable.jiantou_right);
        mb5 = new MyShareBean(R.drawable.share_icon_chengjiu, "成就  (" + mInfoHome.getAchievementCount() + ")",
                R.drawable.jiantou_right);
        mb6 = new MyShareBean(R.drawable.share_icon_wenda, "知道  (" + mInfoHome.getKnowcount() + ")",
                R.drawable.jiantou_right);
        mb7 = new MyShareBean(R.drawable.share_icon_wenda, "风尚  (" + mInfoHome.getFengshangcount() + ")",
                R.drawable.jiantou_right);


        // Clearing first keeps the list from growing on each reload, since onResume calls loadData
        // again every time the page returns.
        mData.clear();

        // The order here must match onItemClick: for member type 1 the seven rows start with
        // works, so index 0 opens the works page, while other users get six rows and index 0 is
        // 晒晒.
        if (mInfoHome.getMembertype() == 1) {
            mData.add(mb1);
            mData.add(mb2);
            mData.add(mb3);
            mData.add(mb4);
            mData.add(mb5);
            mData.add(mb6);
            mData.add(mb7);
        } else {
            mData.add(mb2);
            mData.add(mb3);
            mData.add(mb4);
            mData.add(mb5);
            mData.add(mb6);
            mData.add(mb7);
        }
        mAdapter.notifyDataSetChanged();
    }

    // end：handler相关----------------------------------------------------------
    // Activity生命周期----------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initVars must run before initComponent, which reads mWidth, mUserName and mData, and
        // loadData comes last because its result handler writes into the views initComponent
        // found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_of_other);
        initVars();
        initComponent();
        loadData();

    }

    /**
     * Branches on mTypeIndex rather than on requestCode. Request 3 is the camera's return, which
     * launches a crop writing to "/portrait/portrait.jpeg" under request 4; request 4 is a
     * finished crop or gallery clip, which starts the upload thread. Any result other than
     * RESULT_OK is ignored, so cancelling leaves the page unchanged, and request 1 returns from
     * the list pages match neither branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (mTypeIndex) {
            case TYPE_PHOTO:
                // The dialog is created only if missing; since initComponent always creates it,
                // the existing instance is shown as it is.
                if (requestCode == 4) {// 通过裁剪拍照
                    if (null == _dialog) {
                        _dialog = new ProgressDialog(this);
                        _dialog.setMessage(this.getString(R.string.progressdialog_msg_savepic));
                    }
                    _dialog.show();
                    new Thread(new SaveImgThread()).start();
                } else if (requestCode == 3) {// 拍照
                    // The photo at mStrPicPath is passed through UtilImage before the crop
                    // activity reads the same file.
                    UtilImage.rotateAndReplaceOldImageFile(mStrPicPath);
                    Intent mIntent = new Intent("com.android.camera.action.CROP");
                    mIntent.setDataAndType(Uri.fromFile(new File(mStrPicPath)), "image/*");
                    mIntent.putExtra("crop", "true");
                    // Avatar crop: a square aspect with a 180 by 180 output.
                    mIntent.putExtra("aspectX", 1);
                    mIntent.putExtra("aspectY", 1);
                    mIntent.putExtra("outputX", 180);
                    mIntent.putExtra("outputY", 180);
                    mIntent.putExtra("outputFormat", "JPEG");
                    String dir = UtilFile.getFolderPath("/portrait");
                    mIntent.putExtra("output", Uri.fromFile(new File(dir + "/portrait.jpeg")));
                    this.startActivityForResult(mIntent, 4);
                }
                break;
            case TYPE_BG:
                if (requestCode == 4) {// 通过裁剪拍照
                    if (null == _dialog) {
                        _dialog = new ProgressDialog(this);
                        _dialog.setMessage(this.getString(R.string.progressdialog_msg_savepic));
                    }
                    _dialog.show();
                    new Thread(new SaveImgThread()).start();
                } else if (requestCode == 3) {// 拍照
                    UtilImage.rotateAndReplaceOldImageFile(mStrPicPath);
                    Intent mIntent = new Intent("com.android.camera.action.CROP");
                    mIntent.setDataAndType(Uri.fromFile(new File(mStrPicPath)), "image/*");
                    mIntent.putExtra("crop", "true");
                    // Background crop: aspect 640:476, output width mWidth and height mWidth
                    // divided by getBiLiOfBg(), truncated to int; this is the same size
                    // initComponent gives the banner layout.
                    mIntent.putExtra("aspectX", 640);
                    mIntent.putExtra("aspectY", 476);
                    mIntent.putExtra("outputX", mWidth);
                    mIntent.putExtra("outputY", (int) (mWidth / UtilWMYC.getBiLiOfBg()));
                    mIntent.putExtra("outputFormat", "JPEG");
                    String dir = UtilFile.getFolderPath("/portrait");
                    mIntent.putExtra("output", Uri.fromFile(new File(dir + "/portrait.jpeg")));
                    this.startActivityForResult(mIntent, 4);
                }
                break;
            }
        }
    }

    /**
     * loadData(初始化软件界面信息，需要网络访问)
     * **/
    @Override
    public void loadData() {
        // The progress shown here is dismissed by mHandler when LoadDataThread reports success,
        // failure or no network.
        showProgress("加载中");
        new Thread(new LoadDataThread()).start();

    }

    /**
     * Runs off the main thread and writes mInfoHome directly; mHandler reads it only after
     * receiving MSG_GETHOME_SUC. A status of 0 counts as success. Otherwise the server's message
     * is sent, or a generic network-failure string when the call returned null.
     */
    private class LoadDataThread implements Runnable {

        @Override
        public void run() {
            if (UtilNet.isNetAvailable(mContext)) {
                // mUid is passed as is, including -1 when the intent carried no "id" extra.
                mInfoHome = NetUser.getHome(mUid);
                if (mInfoHome != null && mInfoHome.getStatus() == 0) {
                    mHandler.sendEmptyMessage(MSG_GETHOME_SUC);
                } else {
                    Message msg = new Message();
                    if (mInfoHome != null) {
                        String error = mInfoHome.getMessage();
                        Bundle data = new Bundle();
                        data.putString("error", error);
                        msg.setData(data);
                    } else {
                        Bundle data = new Bundle();
                        data.putString("error", mContext.getResources().getString(R.string.handler_msg_net_fail2));
                        msg.setData(data);
                    }
                    msg.what = MSG_GETHOME_FAIL;
                    mHandler.sendMessage(msg);
                }
            } else {
                mHandler.sendEmptyMessage(4);
            }

        }
    }

    // end:Activity生命周期----------------------------------------------------------
    // override-----------------------------------------------------------------
    @Override
    public void initVars() {
        // Sets defaults first so the page still opens when the intent has no extras; the keys
        // "id", "pageShareUserName" and "bool" are the ones the callers of this page supply.
        mContext = this;
        mUid = -1;
        mUserName = null;
        isFirst = false;

        mDaoUser = new DaoUser(mContext);

        Bundle data = getIntent().getExtras();
        if (null != data) {
            mUid = data.getInt("id", -1);
            mUserName = data.getString("pageShareUserName");
            isFirst = data.getBoolean("bool", false);
        }
        mArrData = new ArrayList<HashMap<String, String>>();
        // 数据结构定义好，界面由资源文件指定
        mData = new ArrayList<MyShareBean>();
        mWidth = UtilPhone.getScreenWidth(mContext);

    }

    @Override
    public void initComponent() {
        // The title shows the user name from the intent until updateView replaces mUserName.
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
        mTxtTitle.setText(mUserName);
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);

        // 头部信息头
        headview = getLayoutInflater().inflate(R.layout.frame_user_banner_me, null);
        // Header views are looked up in the inflated headview, not in the activity layout, because
        // the header is added to the list rather than placed in the content view.
        mImgPhoto = (ImageView) headview.findViewById(R.id.iv_avaster);
        mImgIsDesigner = (ImageView) headview.findViewById(R.id.iv_tag_isdesigner);
        mTakePhoto = (ImageView) headview.findViewById(R.id.iv_takephoto);
        // The camera icon is shown here, and tapping it changes the background image, not the
        // avatar.
        mTakePhoto.setVisibility(View.VISIBLE);
        
        mTxtFans = (TextView) headview.findViewById(R.id.tv_number_fans);
        mTxtFangKe = (TextView) headview.findViewById(R.id.tv_number_fangke);
        mTxtAttention = (TextView) headview.findViewById(R.id.tv_number_attention);
        mtxtLevel = (TextView) headview.findViewById(R.id.tv_level);
        mTxtMsg = (TextView) headview.findViewById(R.id.tv_qianiming);
        mBg = (ImageView) headview.findViewById(R.id.iv_bg);

        // The banner keeps the same width-to-height ratio as the background crop, so an uploaded
        // image fills it exactly.
        android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth,
                (int) (mWidth / UtilWMYC.getBiLiOfBg()));
        RelativeLayout lay = (RelativeLayout) headview.findViewById(R.id.layout_banner);
        lay.setLayoutParams(lp);

        mTxtFans.setOnClickListener(this);
        mTxtFangKe.setOnClickListener(this);
        mTxtAttention.setOnClickListener(this);
        mTakePhoto.setOnClickListener(this);

        mBtnAttention = (Button) headview.findViewById(R.id.btn_attention);
        // The follow button is hidden and the letter button shown; the follow button still gets a
        // listener and its label follows the follow state in updateView.
        mBtnAttention.setVisibility(View.GONE);
        mBtnAttention.setText(R.string.mypage_btn_attention);
        mBtnLetter = (Button) headview.findViewById(R.id.btn_letter);
        mBtnAttention.setOnClickListener(this);
        mBtnLetter.setOnClickListener(this);
        mBtnLetter.setVisibility(View.VISIBLE);

        // 初始化列表
        mLstMain = (ListView) findViewById(R.id.my_page_lst_main);
        // The header occupies list position 0, which is why onItemClick subtracts 1; it is added
        // before setAdapter, which older platform versions require.
        mLstMain.addHeaderView(headview);

        mAdapter = new MyShareAdapter(mData, mContext);
        mLstMain.setAdapter(mAdapter);
        mLstMain.setOnItemClickListener(this);
        // 初始化进度条实例
        _dialog = new ProgressDialog(this);
        // Created here so that mHandler, onClick and onActivityResult always find a dialog to show
        // or dismiss.
        _dialog.setMessage(this.getString(R.string.progressdialog_msg_commit));

    }

    /**
     * Wraps a count in parentheses, for example 5 becomes "(5)".
     */
    private String getStringByCount(int count) {// 格式：（*）
        return "(" + count + ")";
    }

    /**
     * Appends label maps to mArrData without clearing it: three rows with counts when mInfoHome is
     * loaded, or four rows without counts, including the resend row, when it is null.
     */
    private void loadUserHome() {
        if (this.mInfoHome != null) {

            HashMap<String, String> map = new HashMap<String, String>();

            HashMap<String, String> map0 = new HashMap<String, String>();
            map0.put(STR_KEY, getString(R.string.mypage_lst_share)
                    + getStringByCount(mInfoHome.getShareShowCount() + mInfoHome.getMasterShowCount()));
            mArrData.add(map0);
            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put(STR_KEY,
                    getString(R.string.mypage_lst_action) + getStringByCount(mInfoHome.getActivityCount()));
            mArrData.add(map1);
            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put(STR_KEY,
                    getString(R.string.mypage_lst_honour) + getStringByCount(mInfoHome.getAchievementCount()));
            mArrData.add(map2);

            mAdapter.notifyDataSetChanged();
        } else {

            HashMap<String, String> map = new HashMap<String, String>();

            HashMap<String, String> map0 = new HashMap<String, String>();
            map0.put(STR_KEY, getString(R.string.mypage_lst_share));
            mArrData.add(map0);

            HashMap<String, String> map0_1 = new HashMap<String, String>();
            map0_1.put(STR_KEY, getString(R.string.mypage_lst_resend));
            mArrData.add(map0_1);

            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put(STR_KEY, getString(R.string.mypage_lst_action));
            mArrData.add(map1);
            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put(STR_KEY, getString(R.string.mypage_lst_honour));
            mArrData.add(map2);

            mAdapter.notifyDataSetChanged();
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

    @Override
    public void onClick(View v) {
        // Each branch either acts directly or builds an intent for another page, passing mUid
        // under "id".
        Intent intent = null;
        switch (v.getId()) {
        case R.id.frame_title_img_left:
            goBack();
            break;
        case R.id.iv_takephoto:
            // The camera icon opens the background picker, so mTypeIndex becomes TYPE_BG.
            showdialog(TYPE_BG);
            break;
        case R.id.tv_number_fans:
            // Before opening the fans list the local user's follow notice count is reset to zero;
            // type 1 asks MyPageFansActivity for fans and type 2 for followed users.
            Constant.mLocalUser.getInfoMsg().setFollowNum(0);
            intent = new Intent(mContext, MyPageFansActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("pageShareUserName", mUserName);
            intent.putExtra("id", mUid);
            startActivityForResult(intent, 1);
            break;
        case R.id.tv_number_attention:
            intent = new Intent(mContext, MyPageFansActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("pageShareUserName", mUserName);
            intent.putExtra("id", mUid);
            startActivityForResult(intent, 1);
            break;

        case R.id.btn_letter:
            intent = new Intent(mContext, MoreLetterSendActivity.class);
            intent.putExtra("id", mUid);
            startActivity(intent);
            break;

        case R.id.btn_attention:
            // Until the profile has loaded there is no follow state to toggle, so only a loading
            // toast is shown.
            if (this.mInfoHome == null) {
                this.mHandler.sendEmptyMessage(MSG_GETHOME_LOADINFOHOME);
                break;
            }
            // This dialog stays up until the follow thread's message reaches mHandler.
            if (_dialog != null) {
                _dialog.show();
            }
            // The current state picks the request: a followed user is unfollowed, otherwise
            // followed.
            if (this.mInfoHome.isFollowed()) {
                // 取消关注
                new Thread(new UnfollowUserThread()).start();
            } else {
                new Thread(new FollowUserThread()).start();
            }

            break;

        case R.id.frame_title_img_right: {
            // Hands result code 14 to the caller before closing.
            setResult(14);
            finish();
        }
            break;
        }

    }

    private void goBack() {

        finish();
    }

    // end：override--------------------------------------------------------
    private class FollowUserThread implements Runnable {

        /**
         * On success the flag is set on mInfoHome before code 5 is sent, so mHandler reads the new
         * state. mInfoHome is non-null here because onClick starts this thread only after checking
         * it.
         */
        @Override
        public void run() {
            if (UtilNet.isNetAvailable(mContext)) {
                InfoNetReturn info = NetUser.userFollow(mUid);
                if (info != null && info.getStatus() == 0) {
                    mInfoHome.setFollowed(true);
                    mHandler.sendEmptyMessage(5);
                } else {
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    if (info != null) {
                        // The failure bundle always carries an "error" string: the server message,
                        // or a network-failure text when the call returned null.
                        data.putString("error", info.getMessage());
                    } else {
                        data.putString("error", mContext.getResources().getString(R.string.handler_msg_net_fail2));
                    }
                    msg.what = 2;
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
            } else {
                mHandler.sendEmptyMessage(4);
            }

        }
    }

    private class UnfollowUserThread implements Runnable {

        @Override
        public void run() {
            if (UtilNet.isNetAvailable(mContext)) {
                // Mirrors FollowUserThread, clearing the flag on success and sending the same
                // codes 5, 2 and 4.
                InfoNetReturn info = NetUser.userUnfollow(mUid);
                if (info != null && info.getStatus() == 0) {
                    mInfoHome.setFollowed(false);
                    mHandler.sendEmptyMessage(5);
                } else {
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    if (info != null) {
                        data.putString("error", info.getMessage());
                    } else {
                        data.putString("error", mContext.getResources().getString(R.string.handler_msg_net_fail2));
                    }
                    msg.what = 2;
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
            } else {
                mHandler.sendEmptyMessage(4);
            }
        }
    }

    /**
     * List positions include the header at 0, so type = position - 1; a header tap gives -1, which
     * matches no case and leaves intent null. The case numbers follow the row order built in
     * updateView, shifted by one for users who are not type 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        int type = (position - 1);
        if (mInfoHome == null) {
            return;
        }
        if (mInfoHome.getMembertype() == 1) {
            switch (type) {

            case 0:// 作品
                intent = new Intent(mContext, PiazzaDesignerZuoPinActivity.class);
                intent.putExtra("id", mUid);
                intent.putExtra("pageShareUserName", mUserName);
                intent.putExtra("pageShareStatus", 5);
                // The designer list is passed as one Serializable extra, so the receiving page
                // gets the list without fetching it again.
                intent.putExtra("list", (Serializable) mInfoHome.getListDesigner());
                break;
            case 1:// 晒晒
                intent = new Intent(mContext, MyPageShareActivity2.class);
                intent.putExtra("id", mUid);
                intent.putExtra("pageShareUserName", mUserName);
                intent.putExtra("pageShareStatus", 2);
                break;
            case 2:// 转采
                intent = new Intent(mContext, MyPageShareActivity2.class);
                intent.putExtra("id", mUid);
                intent.putExtra("pageShareUserName", mUserName);
                intent.putExtra("pageShareStatus", 4);
                break;
            case 3:// 活动
         
                // With no activities, another user's page only shows a toast, while the user's own
                // page shows a toast and opens PiazzaActionActivity; both branches return, so the
                // launch at the end is skipped.
                if (mInfoHome.getActivityCount() <=0 ) {// 没有活动
                    if (mUid != Constant.mLocalUser.getUid()) {// 非本人
                        Toast.makeText(mContext, R.string.mypage_msg_activitynone_other, Toast.LENGTH_SHORT).show();
                        return;
                    } else {// 本人
                        Toast.makeText(mContext, R.string.mypage_msg_activitynone, Toast.LENGTH_SHORT).show();
                        intent = new Intent(this, PiazzaActionActivity.class);
                        startActivityForResult(intent, 1);
                        return;
                    }
                }else{
                    intent = new Intent(mContext, MyPageActionActivity.class);
                    intent.putExtra("id", mUid);
                }
                break;
            case 4:// 成就
                intent = new Intent(mContext, MyAchievementActivity2.class);
                intent.putExtra("id", mUid);
                intent.putExtra("pageShareUserName", mUserName);
                break;
            case 5:// 知道
                intent = new Intent(mContext, PiazzaKnowMyActivity.class);
                intent.putExtra("id", mUid);
                intent.putExtra("type", 1);
                // The whole profile goes as extra "obj", which compiles only because InfoUserHome
                // is Serializable or Parcelable.
                intent.putExtra("obj", mInfoHome);
                break;
            case 6:// 风尚
                intent = new Intent(mContext, MyPageShareActivity2.class);
                intent.putExtra("id", mUid);
                intent.putExtra("pageShareUserName", mUserName);
                intent.putExtra("pageShareStatus", 7);
                break;
            }

        } else {
            switch (type) {

            case 0:// 晒晒
                intent = new Intent(mContext, MyPageShareActivity2.class);
                intent.putExtra("id", mUid);
                intent.putExtra("pageShareUserName", mUserName);
                intent.putExtra("pageShareStatus", 2);
                break;
            case 1:// 转采
                intent = new Intent(mContext, MyPageShareActivity2.class);
                intent.putExtra("id", mUid);
                intent.putExtra("pageShareUserName", mUserName);
                intent.putExtra("pageShareStatus", 4);
                break;
            case 2:// 活动
            	
                if (mInfoHome.getActivityCount() <=0 ) {// 没有活动
                    if (mUid != Constant.mLocalUser.getUid()) {// 非本人
                        Toast.makeText(mContext, R.string.mypage_msg_activitynone_other, Toast.LENGTH_SHORT).show();
                        return;
                    } else {// 本人
                        Toast.makeText(mContext, R.string.mypage_msg_activitynone, Toast.LENGTH_SHORT).show();
                        intent = new Intent(this, PiazzaActionActivity.class);
                        startActivityForResult(intent, 1);
                        return;
                    }
                }else{
                    intent = new Intent(mContext, MyPageActionActivity.class);
                    intent.putExtra("id", mUid);
                }

                break;
            case 3:// 成就
                intent = new Intent(mContext, MyAchievementActivity2.class);
                intent.putExtra("id", mUid);
                intent.putExtra("pageShareUserName", mUserName);
                break;
            case 4:// 知道
                intent = new Intent(mContext, PiazzaKnowMyActivity.class);
                intent.putExtra("id", mUid);
                intent.putExtra("type", 1);
                intent.putExtra("obj", mInfoHome);
                break;
            case 5:// 风尚
                intent = new Intent(mContext, MyPageShareActivity2.class);
                intent.putExtra("id", mUid);
                intent.putExtra("pageShareUserName", mUserName);
                intent.putExtra("pageShareStatus", 7);
                break;
            }

        }
        // Cases that already started an activity return early, and positions that match no case
        // leave intent null.
        if (intent != null)
            startActivityForResult(intent, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is reloaded on every resume while a local user exists, so counts changed on
        // child pages show on return; on first start this runs after onCreate's own loadData,
        // loading twice.
        if (Constant.mLocalUser == null) {
            // 本人未登录
        } else {
            loadData();
        }

    }

    private class SaveImgThread implements Runnable {

        @Override
        public void run() {
            // Uploads the cropped image for the type in mTypeIndex. On status 0 the file name is
            // the part of the returned URL after its last "/", for example ".../bg/x.png" gives
            // "x.png" (a URL with no "/" gives the whole string, since -1 + 1 = 0). The cropped
            // "/portrait/portrait.jpeg" is decoded and rewritten under that name as PNG, the local
            // user is updated, and code 1 or 2 goes to mHandler.
            if (UtilNet.isNetAvailable(mContext)) {
                // 保存图片到网络
                switch (mTypeIndex) {
                case TYPE_PHOTO:
                    Bundle data2 = new Bundle();
                    InfoUserReturn infoUser2 = NetUser.updatePhoto(UtilFile.getPortraitPath());
                    Message msg2 = new Message();
                    if (infoUser2 != null && infoUser2.getStatus() == 0) {
                        String dir = UtilFile.getFolderPath("/portrait");
                        String fileName = infoUser2.getUserBean().getAvatar()
                                .substring(infoUser2.getUserBean().getAvatar().lastIndexOf("/") + 1);
                        mBmp = BitmapFactory.decodeFile(dir + "/portrait.jpeg");
                        File f = new File(dir, fileName);
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(f);
                            // PNG is lossless, so the quality value 100 has no effect on the
                            // output.
                            mBmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Constant.mLocalUser.setAvatar(infoUser2.getUserBean().getAvatar());
                        msg2.what = 1;
                        // The new avatar URL is stored both on the in-memory local user and
                        // through DaoUser.
                        mDaoUser.setUserPhoto(infoUser2.getUserBean().getAvatar());
                    } else {
                        if (infoUser2 != null) {
                            data2.putString("error", infoUser2.getMessage());
                        } else {
                            data2.putString("error", mContext.getResources().getString(R.string.handler_msg_net_fail2));
                        }
                        msg2.what = 2;
                    }
                    // On success the bundle is empty; mHandler's case 1 reads no data.
                    msg2.setData(data2);
                    mHandler.sendMessage(msg2);
                    break;
                case TYPE_BG:
                    Bundle data = new Bundle();
                    InfoUserReturn infoUser = NetUser.updateUserBg(UtilFile.getPortraitPath());
                    Message msg = new Message();
                    if (infoUser != null && infoUser.getStatus() == 0) {
                        String dir = UtilFile.getFolderPath("/portrait");
                        String fileName = infoUser.getUserBean().getUserBgUrl()
                                .substring(infoUser.getUserBean().getUserBgUrl().lastIndexOf("/") + 1);
                        mBmp_bg = BitmapFactory.decodeFile(dir + "/portrait.jpeg");
                        File f = new File(dir, fileName);
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(f);
                            mBmp_bg.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        
                        Constant.mLocalUser.setUserBgUrl(infoUser.getUserBean().getUserBgUrl());
                        msg.what = 1;
                        // The new background URL is saved in shared preferences under the local
                        // user's uid converted to a String.
                        new UtilSharedP(mContext).setUidBgNetUrl(Constant.mLocalUser.getUid()+"",
                                infoUser.getUserBean().getUserBgUrl());//保存url
                    } else {
                        if (infoUser != null) {
                            data.putString("error", infoUser.getMessage());
                        } else {
                            data.putString("error", mContext.getResources().getString(R.string.handler_msg_net_fail2));
                        }
                        msg.what = 2;
                    }
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                    
                    break;
                }
            } else {
                mHandler.sendEmptyMessage(4);
            }
        }
    }

    /**
     * Builds a new picker dialog on each call and wires its gallery and camera buttons for the
     * requested image type. The gallery path starts a clip intent under request 4, which
     * onActivityResult treats as a finished crop; the camera path stores the photo path in
     * mStrPicPath for onActivityResult's request-3 branch. mTypeIndex is recorded before the
     * dialog shows, so it holds the type by the time those results come back.
     */
    public void showdialog(int type) {
        mDialog = new MyDialog(this);// 头像编辑对话框
        switch (type) {
        case TYPE_PHOTO:// 切头像
            mDialog.setOnLocalClick(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // 从相册中选取图片，创建本地图片裁剪意图并启动本地图片裁剪功能
                    Intent mIntent = UtilImage.getImageClipIntent(mContext);
                    if (mIntent != null) {
                        // Request 4 skips the crop step in onActivityResult and goes straight to
                        // the upload, because the clip intent already crops.
                        startActivityForResult(mIntent, 4); // 用户中心-我的信息-更换头像
                    }
                }
            });
            mDialog.setOnCameraClick(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // The returned file path is what onActivityResult later reads and crops.
                    mStrPicPath = UtilImage.callCamera(mContext);
                }
            });
            break;

        case TYPE_BG:
            mDialog.setOnLocalClick(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Background listeners drop the dialog reference after dismissing it; the next
                    // showdialog call creates a fresh one.
                    mDialog = null;
                    // 从相册中选取图片，创建本地图片裁剪意图并启动本地图片裁剪功能
                    Intent mIntent = UtilImage.getImageClipIntentForBg(mContext, 640, 476, mWidth,
                            (int) (mWidth / UtilWMYC.getBiLiOfBg()));
                    // The clip uses the same 640:476 aspect and mWidth-based output size as the
                    // camera crop, so both routes yield identically sized backgrounds.
                    if (mIntent != null) {
                        startActivityForResult(mIntent, 4); // 更换背景图
                    }
                }
            });
            mDialog.setOnCameraClick(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog = null;
                    mStrPicPath = UtilImage.callCamera(mContext);
                }
            });
            break;
        }
        // 记录当前修改的图片类型
        mTypeIndex = type;
        // The dialog's layout is built with this activity as an argument, after both listeners are
        // set for the chosen type.
        mDialog.setContentView(mDialog.setUserPhotoLayout(mContext, this));
        mDialog.showDialog(0, 0, false);
    }
}
