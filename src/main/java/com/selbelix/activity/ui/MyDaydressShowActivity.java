/*
 * Shows clothing-log records as full images in a three-page ViewFlipper that the user swipes
 * through, and offers edit, delete, share and a join ("晒一晒") action for the record on screen. The
 * activity starts in one of two modes. Status 1 with an id views a stored record. Status 2 with a
 * file path builds a new record from a freshly taken picture, saves it on a background thread and
 * offers a follow-up dialog. The three flipper pages form a ring indexed by mShowIndex, with the
 * neighbouring pages holding the next and previous records ahead of time. mInfoDaydress is the
 * current record, shared by the click handlers and worker threads. Workers report back through
 * mHandler, which runs on the main thread.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.selbelix.activity.R;
import com.selbelix.activity.com.MyDaydressViewFlipper;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.MyGestureListener;
import com.selbelix.activity.ynoteapi.YNoteUtil;
import com.selbelix.dao.DaoDayDress;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoDayDressAdd;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.net.NetDayDress;
import com.selbelix.net.NetFlow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilFile;
import com.selbelix.util.UtilImage;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilWMYC;
import com.selbelix.util.UtilWeiboSSO;
import com.selbelix.util.UtilWeixin;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 穿衣实录展示页面
 * 
 * @see BaseActivity
 */
public class MyDaydressShowActivity extends BaseActivity implements BaseInterface,
        View.OnClickListener, MyGestureListener.MyViewFlipperEventListener {
    /** 日志标识 */
    private static final String TAG = MyClothShowActivity.class.getSimpleName();
    /** Handler消息：参加晒一晒失败 */
    private static final int MSG_JOINMASTER_FAIL = 10;
    /** Handler消息：参加晒一晒成功 */
    private static final int MSG_JOINMASTER_SUC = 11;
    /**
     * Set to this activity in initVars and used for dialogs, toasts, intents and the DAO.
     */
    private Context _context;
    /**
     * Title-bar left button; tapping it runs goBack.
     */
    private Button mImgLeft;
    /** 标题文字 */
    private TextView mTxtTitle;
    /**
     * Title-bar right button, shown with the join label; it opens the 晒一晒 confirmation dialog.
     */
    private Button mBtnRight;
    /**
     * Footer button that opens MyDaydressMsgActivity for the current record with request code 1,
     * so the edit result comes back through onActivityResult.
     */
    private Button mBtnEdit;
    /**
     * Footer button that opens the delete confirmation dialog.
     */
    private Button mBtnDel;
    /**
     * This button and mBtnCaixin both open the same share chooser through showdia.
     */
    private Button mBtnWeibo;
    private Button mBtnCaixin;
    /** 当前显示位置 */
    private int mShowIndex;
    /** 图片集合 */
    private ArrayList<MyDaydressViewFlipper> mLstView;
    /** 是否需要更新 */
    private boolean mUpdate;
    /** 显示VF */
    private ViewFlipper mFlp;
    /** 穿衣实录DB */
    private DaoDayDress mDaoDaydress;
    /**
     * Current record. It is replaced on each successful swipe, on a returned edit, and when the
     * join thread reloads it. The edit, delete, share and viewer actions dereference it directly.
     */
    private InfoDayDress mInfoDaydress;
    /** 图片缓存地址 */
    private String mStrPicPath;
    /** 穿衣实录ID */
    private int mDaydressId;
    /** 当前状态：查看，保存... */
    private int mStatus;
    /**
     * Holds either the post-save choice dialog or the info dialog; it is reset to null after each
     * dismissal.
     */
    private MyDialog mDialog;
    private Button mBtnJoin;
    /**
     * Weibo SSO helper; every activity result is forwarded to it.
     */
    private UtilWeiboSSO mUtilWeibo;
    /**
     * Share chooser, built anew on each showdia call and cleared once an option is picked.
     */
    private MyDialog mShareDlg;
    /**
     * Read from the "fromCamera" extra; it decides whether leaving opens MyDaydressActivity or
     * returns a result to the caller.
     */
    private boolean isFromCamera;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_daydress_show);
        // Order matters: initVars creates mLstView and the DAO, initComponent fills mLstView with
        // the three pages, and loadData indexes those pages.
        initVars();
        initComponent();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used only for the MyDaydressMsgActivity launches in onClick. If the
        // editor reports isUpdate, the record is reloaded by the returned id, and the onResume
        // that follows rebinds it to the visible page.
        if(requestCode == 1){
            if(data != null){
                mUpdate = data.getBooleanExtra("isUpdate", false);
                if(mUpdate){
                    // A missing id yields -1, and in that case the previous record object is kept.
                    mDaydressId = data.getIntExtra("id", -1);
                    if(mDaydressId != -1){
                        mInfoDaydress = mDaoDaydress.getDayDressById(mDaydressId);
                    }
                }
            }
        }
        // Called for every request code, not only 1, so the Weibo SSO flow can finish its own
        // result.
        mUtilWeibo.setCallback(requestCode, resultCode, data);
    }

    @Override
    public void initVars() {
        _context = this;
        // Defaults of -1 mean no id and no mode; with them loadData matches neither branch and
        // leaves the pages empty.
        mStrPicPath = null;
        mDaydressId = -1;
        mStatus = -1;
        mShowIndex = 0;
        mUpdate = false;

        // Launch extras: "filePath" for a new picture, "id" for a stored record, "activityStatus"
        // for the mode (1 view, 2 new), and "fromCamera".
        Bundle data = getIntent().getExtras();
        if (null != data) {
            mStrPicPath = data.getString("filePath");
            mDaydressId = data.getInt("id", -1);
            mStatus = data.getInt("activityStatus", -1);
            isFromCamera = data.getBoolean("fromCamera", false);
        }

        mLstView = new ArrayList<MyDaydressViewFlipper>();
        mDaoDaydress = new DaoDayDress(_context);
        // Created here, before any click, because onActivityResult calls it unconditionally.
        mUtilWeibo = new UtilWeiboSSO(this, _context);
    }

    @Override
    public void initComponent() {
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
        mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
        // The right button is hidden by default in the title layout, so it is made visible here.
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText(R.string.myclothshow_btn_join);

        /**--------------------WMYC说明：标题添加昵称 START ----------------------**/
        mTxtTitle.setText(UtilWMYC.getSubString(Constant.mLocalUser.getUserName(), 5)
                + getString(R.string.mydaydress_title));
        /**--------------------WMYC说明：标题添加昵称 END ----------------------**/

        mImgLeft.setVisibility(View.VISIBLE);

        // Every clickable view in this screen and its dialogs reports to the single onClick switch
        // below.
        mImgLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mBtnEdit = (Button) findViewById(R.id.frame_foot_local_btn_edit);
        mBtnDel = (Button) findViewById(R.id.frame_foot_local_btn_delete);
        mBtnWeibo = (Button) findViewById(R.id.frame_foot_local_btn_weibo);
        mBtnCaixin = (Button) findViewById(R.id.frame_foot_local_btn_caixin);

        mBtnEdit.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
        mBtnWeibo.setOnClickListener(this);
        mBtnCaixin.setOnClickListener(this);
        mBtnJoin = (Button)findViewById(R.id.my_daydress_show_btn_join);
        mBtnJoin.setOnClickListener(this);
        mFlp = (ViewFlipper) findViewById(R.id.my_daydress_show_flp);
        // Builds a fixed ring of three pages. Page 0 shows the current record, page 1 the next one
        // and page 2 the previous one, matching getIndexNext(0)=1 and getIndexPrev(0)=2. Each page
        // sends its tap and swipe events back here.
        for (int i = 0; i < 3; i++) {
            MyDaydressViewFlipper temp = new MyDaydressViewFlipper(_context);
            temp.setOnMyViewFlipperEventListener(this);

            mLstView.add(temp);
            mFlp.addView(temp, i);
        }
    }

    @Override
    public void loadData() {
        // View mode: loads the record by id and starts on page 0.
        if (mStatus == 1 && mDaydressId != -1) {
            mInfoDaydress = mDaoDaydress.getDayDressById(mDaydressId);
            mShowIndex = 0;

            if (null != mInfoDaydress) {
                mLstView.get(0).setInfoDayDress(mInfoDaydress);
                // Either neighbour may be null at the ends of the list; the swipe handlers check
                // for this before flipping.
                mLstView.get(1).setInfoDayDress(mDaoDaydress.getDayDressNext(mInfoDaydress));
                mLstView.get(2).setInfoDayDress(mDaoDaydress.getDayDressPrev(mInfoDaydress));
            }

        } else if (mStatus == 2 && null != mStrPicPath) {
            // New-picture mode. mUpdate is set so that goBack tells the caller the list changed.
            mUpdate = true;
            mInfoDaydress = new InfoDayDress();
            // The same timestamp is used for both the creation time and the record time.
            long time = (new Date()).getTime();
            mInfoDaydress.setCreateTime(time);
            mInfoDaydress.setTime(time);
            mInfoDaydress.setImgPath(mStrPicPath);
            // 设置大小
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds, decodeFile allocates no bitmap and only fills
            // outWidth/outHeight; on a decode error the width is -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mInfoDaydress.getImgPath(), options);
            mInfoDaydress.setWidth(options.outWidth);
            mInfoDaydress.setHeight(options.outHeight);

            // mShowIndex is still 0 here, so the new record goes on page 0.
            mLstView.get(mShowIndex).setInfoDayDress(mInfoDaydress);

            // Save
            new Thread(new SaveDaydressThread()).start();

            // 显示提示信息
            mDialog = new MyDialog(_context);
            // Follow-up dialog whose continue, edit-info and cancel buttons are handled in
            // onClick.
            LinearLayout layout = (LinearLayout) LinearLayout.inflate(_context,
                    R.layout.clothshow_dlg_select, null);
            layout.findViewById(R.id.clothshow_btn_continue).setOnClickListener(this);
            layout.findViewById(R.id.clothshow_btn_editinfo).setOnClickListener(this);
            layout.findViewById(R.id.clothshow_btn_cancel).setOnClickListener(this);
            LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            layout.setLayoutParams(linParams);
            mDialog.setContentView(layout);
            mDialog.showDialog(0, 0, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the current record on every resume, which shows data reloaded in
        // onActivityResult.
        if(mLstView.size() > 0 && mInfoDaydress != null){
            mLstView.get(mShowIndex).setInfoDayDress(mInfoDaydress);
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
        // Ids come from the title bar, the footer, the post-save dialog and the info dialog, all
        // of which use this listener.
        switch (v.getId()) {
            case R.id.frame_title_img_left:
                goBack();
                break;
            // Continue: after a camera capture the activity just closes; otherwise goBack returns
            // the update flag to the caller.
            case R.id.clothshow_btn_continue:
                if (null != mDialog && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                mDialog = null;
                if(isFromCamera)
                    finish();
                else
                    goBack();
                break;
            // Edit info: closes the dialog, then opens the editor with request code 1 for the
            // saved record.
            case R.id.clothshow_btn_editinfo: {
                if (null != mDialog && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                mDialog = null;
                Intent intent = new Intent(_context, MyDaydressMsgActivity.class);
                intent.putExtra("id", mInfoDaydress.getId());
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.clothshow_btn_cancel:
                if (null != mDialog && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                mDialog = null;
                break;
            case R.id.frame_foot_local_btn_edit: {
                Intent intent = new Intent(_context, MyDaydressMsgActivity.class);
                intent.putExtra("id", mInfoDaydress.getId());
                startActivityForResult(intent, 1);
                break;
            }
            // The confirmation dialog is built on the first delete tap and reused after that; only
            // its confirm ("camera") button starts the deletion.
            case R.id.frame_foot_local_btn_delete: {
                Intent intent = new Intent();
                if(dialogDelete == null){
                    dialogDelete = new MyDialog(_context);
                    dialogDelete.setOnCameraClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogDelete.dismiss();
                            showProgress(getString(R.string.progressdialog_msg_deletedata));
                            new Thread(){
                                @Override
                                public void run(){
                                    // 取得文件路径
                                    String tempFilePath = mInfoDaydress.getImgPath();
                                    // When there is no local path, the file is assumed to be in
                                    // the image cache under the last segment of the remote path;
                                    // for example, remote "p/x.jpg" maps to the imageCache folder
                                    // plus "/x.jpg".
                                    if (null == tempFilePath || tempFilePath.equals("")) {
                                        tempFilePath = UtilFile.getFolderPath("/imageCache") + "/"
                                                + mInfoDaydress.getRemoteImgPath()
                                                        .substring(mInfoDaydress.getRemoteImgPath().lastIndexOf("/") + 1);
                                    }
                                    // 释放
                                    UtilImage.removeBitmap(tempFilePath);
                                    // 删除文件
                                    File file = new File(tempFilePath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                    // 删除Weixin分享用图片
                                    File file1 = new File(tempFilePath + ".160.bak");
                                    if (file1.exists()) {
                                        file1.delete();
                                    }
                                    // 删除数据库
                                    mDaoDaydress.deleteLocal(mInfoDaydress.getId());
                                    mInfoDaydress.setOperateId(InfoBase.VAR_OPERATE_DELETE);
                                    ApplicationThread.addQuene(mInfoDaydress);
                                    // Message 3 makes the handler mark the list as updated and
                                    // leave the screen.
                                    mHandler.sendEmptyMessage(3);
                                }
                            }.start();
                        }
                    });
                    dialogDelete.setOnLocalClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogDelete.dismiss();
                        }
                    });
                    // The dialog shows the app name as its title and the delete warning as its
                    // text.
                    dialogDelete.setContentView(dialogDelete.setTipsLayout(_context, getString(R.string.app_name), 
                            getString(R.string.dialog_tips_delete1)));
                }
                dialogDelete.showDialog(0, 0, false);
                break;
            }
            case R.id.frame_foot_local_btn_weibo:{
                // Weibo and Weixin footer buttons share one chooser that offers every target.
                showdia();
                break;
            }
            case R.id.frame_foot_local_btn_caixin:{
                showdia();
                break;
            }
            case R.id.frame_title_img_right:
                // Opens the join confirmation dialog; the join itself starts only from that
                // dialog.
                showDialogShaiyishai();
                break;
            // Closes mDialog when the view with this id is tapped.
            case R.id.my_daydress_show_dlg:
                if (null != mDialog && mDialog.isShowing())
                    mDialog.dismiss();
                mDialog = null;
                break;
            default:
                break;
        }

    }

    /**
     * 显示Dialog
     * 
     * @return 无
     */
    private void showDialogDayDressInfo() {
        // Builds an info dialog showing the date, location, reason and intro of the current
        // record, with each field prefixed by its label string.
        mDialog = new MyDialog(this);
        LinearLayout linLayout = (LinearLayout) LinearLayout.inflate(this,
                R.layout.my_daydress_show_dlg_info, null);
        linLayout.setOnClickListener(this);

        // 时间格式化
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = "";
        // A time of 0 counts as unset, so the date part stays empty.
        if (mInfoDaydress.getTime() != 0) {
            time = sdf.format(new Date(mInfoDaydress.getTime()));
        }

        // 日期-地点
        TextView txtBase = (TextView) linLayout
                .findViewById(R.id.my_daydress_show_txt_base);
        txtBase.setText(getResources().getString(R.string.mydaydressshow_txt_time) + time
                + " \t" + getResources().getString(R.string.mydaydressshow_txt_loc)
                + mInfoDaydress.getLoc());
        // 目的
        TextView txtName = (TextView) linLayout.findViewById(R.id.my_daydress_show_txt_name);
        txtName.setText(getResources().getString(R.string.mydaydressshow_txt_reason)
                + mInfoDaydress.getReason());
        // 介绍
        TextView txtInfo = (TextView) linLayout.findViewById(R.id.my_daydress_show_txt_info);
        txtInfo.setText(getResources().getString(R.string.mydaydressshow_txt_intro)
                + mInfoDaydress.getIntro());
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linLayout.setLayoutParams(linParams);
        mDialog.setContentView(linLayout);
        mDialog.showDialog(0, 100, true);
    }

    /**
     * 返回按钮动作
     * 
     * @return 无
     */
    private void goBack() {
        // Returning from a camera capture has no waiting caller, so the list activity is started
        // explicitly. Otherwise RESULT_OK carries "isUpdate", which is true after a new save, a
        // delete or a returned edit.
        if(isFromCamera){
            Intent intent = new Intent(this, MyDaydressActivity.class);
            startActivity(intent);
            finish();
        }else{
            Intent intent = new Intent();
            intent.putExtra("isUpdate", mUpdate);
            this.setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDeal = true;
        // Back on key-down goes through goBack and is consumed; every other key goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
        } else {
            isDeal = super.onKeyDown(keyCode, event);
        }
        return isDeal;
    }

    @Override
    public void onMyViewFlipperClicked() {
        // The viewer gets both the local and the remote path, since either may be empty.
        Intent intent = new Intent(_context, MImageShowActivity.class);
        intent.putExtra("filePath", mInfoDaydress.getImgPath());
        intent.putExtra("remoteFilePath", mInfoDaydress.getRemoteImgPath());
        startActivity(intent);
    }

    @Override
    public void onMyViewFlipperSlideLeft() {
        // Moves forward in the ring. If the target page has no record, the index is stepped back
        // and a toast is shown. On success, the page after the new one is refilled with the
        // following record; for example, from 0 the index goes to 1, page 2 gets the record after
        // page 1, and page 0 stays as its previous.
        mShowIndex = getIndexNext(mShowIndex);
        if (null != mLstView.get(mShowIndex).getInfoDayDress()) {
            mFlp.setInAnimation(this, R.anim.in_r2l);
            mFlp.setOutAnimation(this, R.anim.out_r2l);
            mFlp.showNext();
            mInfoDaydress = mLstView.get(mShowIndex).getInfoDayDress();
            mStrPicPath = mInfoDaydress.getImgPath();
            mLstView.get(getIndexNext(mShowIndex)).setInfoDayDress(mDaoDaydress.getDayDressNext(mInfoDaydress));
        } else {
            mShowIndex = getIndexPrev(mShowIndex);
            Toast.makeText(_context, R.string.myclothshow_msg_none_next, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onMyViewFlipperSlideRight() {
        // Mirror of the left slide: from 0 the index goes to 2, and page 1 is refilled with the
        // record before page 2's, keeping page 0 as its next.
        mShowIndex = getIndexPrev(mShowIndex);
        if (null != mLstView.get(mShowIndex).getInfoDayDress()) {
            mFlp.setInAnimation(this, R.anim.in_l2r);
            mFlp.setOutAnimation(this, R.anim.out_l2r);
            mFlp.showPrevious();
            mInfoDaydress = mLstView.get(mShowIndex).getInfoDayDress();
            mStrPicPath = mInfoDaydress.getImgPath();
            mLstView.get(getIndexPrev(mShowIndex)).setInfoDayDress(mDaoDaydress.getDayDressPrev(mInfoDaydress));
        } else {
            mShowIndex = getIndexNext(mShowIndex);
            Toast.makeText(_context, R.string.myclothshow_msg_none_prev, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Wraps at the end of the ring: with three pages, 2 goes to 0.
     */
    private int getIndexNext(int curIndex) {
        int index = curIndex + 1;
        if (index > mLstView.size() - 1)
            index = 0;
        return index;
    }

    /**
     * Wraps at the start of the ring: with three pages, 0 goes to 2.
     */
    private int getIndexPrev(int curIndex) {
        int index = curIndex - 1;
        if (index < 0)
            index = mLstView.size() - 1;
        return index;
    }

    /** 保存穿衣实录 **/
    private class SaveDaydressThread implements Runnable {

        @Override
        public void run() {
            // 设置状态
            mInfoDaydress.setRemoteImgPath("");
            mInfoDaydress.setRemoteId("");
            mInfoDaydress.setFlag(0);
            // 设置USERID
            if (null != Constant.mLocalUser)
                mInfoDaydress.setuId(Constant.mLocalUser.getUid() + "");
            // save returns the new row id, which is written back so that edit, delete and join
            // address this row.
            mDaydressId = mDaoDaydress.save(mInfoDaydress);
            mInfoDaydress.setId(mDaydressId);
            // 将新增操作写入后台队列
            if (null != Constant.mLocalUser){
                mInfoDaydress.setOperateId(InfoBase.VAR_OPERATE_SAVE);
                ApplicationThread.addQuene(mInfoDaydress);
            }
            // Page 2 is the previous neighbour of page 0. It is filled after saving, because the
            // lookup uses the stored record.
            mLstView.get(2).setInfoDayDress(mDaoDaydress.getDayDressPrev(mInfoDaydress));
        }

    }
    /**
     * Without a logged-in user, a registration prompt is shown instead. Otherwise a new chooser
     * wires four targets: the "camera" option sends to Weixin, "local" sends to the Weixin friend
     * circle, and the others go to Weibo and YNote.
     */
    public void showdia(){
        if(null == Constant.mLocalUser){
            UtilDialog.showDlgReg(this);
        }else{
            mShareDlg = new MyDialog(this);
            mShareDlg.setOnCameraClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mShareDlg && mShareDlg.isShowing()){
                        mShareDlg.dismiss();
                    }
                    mShareDlg = null;
                    // 设置文字
                    String str_content;
                    // The share text is the daydress prefix, with the record name appended when
                    // the name is non-empty.
                    if (null != mInfoDaydress.getName()
                        && mInfoDaydress.getName().length() > 0)
                        str_content = getResources().getString(R.string.message_content_daydress)
                            + mInfoDaydress.getName();
                    else
                        str_content = getResources().getString(R.string.message_content_daydress);
                    
                    // 分享微信
                    String weixinFilePath = mInfoDaydress.getImgPath() + ".160.bak";
                    // Prefers the ".160.bak" file beside the local image. If it is missing, it
                    // uses the cache copy named after the last remote path segment plus
                    // ".160.bak".
                    File file = new File(weixinFilePath);
                    if (!file.exists()) {
                        weixinFilePath = UtilFile.getFolderPath("/imageCache") + "/"
                                + mInfoDaydress.getRemoteImgPath()
                                .substring(mInfoDaydress.getRemoteImgPath().lastIndexOf("/") + 1) + ".160.bak";
                    }
                    UtilWeixin.sendImg(_context, weixinFilePath,str_content);
                }
            });
            mShareDlg.setOnLocalClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mShareDlg && mShareDlg.isShowing()){
                        mShareDlg.dismiss();
                    }
                    mShareDlg = null;
                    // 设置文字
                    String str_content;
                    if (null != mInfoDaydress.getName()
                        && mInfoDaydress.getName().length() > 0)
                        str_content = getResources().getString(R.string.message_content_daydress)
                            + mInfoDaydress.getName();
                    else
                        str_content = getResources().getString(R.string.message_content_daydress);
                    // 分享微信朋友圈
                    String weixinFilePath = mInfoDaydress.getImgPath() + ".160.bak";
                    // Same file choice as the Weixin option above.
                    File file = new File(weixinFilePath);
                    if (!file.exists()) {
                        weixinFilePath = UtilFile.getFolderPath("/imageCache") + "/"
                                + mInfoDaydress.getRemoteImgPath()
                                .substring(mInfoDaydress.getRemoteImgPath().lastIndexOf("/") + 1) + ".160.bak";
                    }
                    UtilWeixin.sendImgToFriend(_context, weixinFilePath,str_content);
                }
            });
            mShareDlg.setOnWeiboClick(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (null != mShareDlg && mShareDlg.isShowing()){
                        mShareDlg.dismiss();
                    }
                    mShareDlg = null;
                    // 设置文字
                    String str_content;
                    if (null != mInfoDaydress.getName()
                        && mInfoDaydress.getName().length() > 0) {
                        str_content = getResources().getString(R.string.message_content_daydress)
                            + mInfoDaydress.getName();
                    } else {
                        str_content = getResources().getString(R.string.message_content_daydress);
                    }
                    // Weibo gets the text with the closing string appended, plus the full-size
                    // local image path.
                    mUtilWeibo.shareWeibo(str_content
                            + getResources().getString(R.string.message_content_end),
                            mInfoDaydress.getImgPath());
                }
            });
            mShareDlg.setOnYnoteClick(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (null != mShareDlg && mShareDlg.isShowing()){
                        mShareDlg.dismiss();
                    }
                    mShareDlg = null;
                    // 设置文字
                    String str_content;
                    if (null != mInfoDaydress.getName() && mInfoDaydress.getName().length() > 0)
                    {
                        str_content = getResources().getString(R.string.message_content_cloth_start) 
                                        + mInfoDaydress.getName();
                    }
                    else
                    {
                        str_content = getResources().getString(R.string.message_content_cloth);
                    }
                    // The record itself is handed to YNoteUtil.
                    YNoteUtil.sendNote(mInfoDaydress);
                }
            });
            mShareDlg.setContentView(mShareDlg.setShareLayout(this, this, true));
            mShareDlg.showDialog(0, 0, false);
        }
    }
    
    /**
     * Lazily built confirmation dialogs, created on first use and reused for later taps.
     */
    MyDialog dialogShai, dialogDelete;
    /**
     * 显示晒一晒提示框
     */
    public void showDialogShaiyishai(){
        if(dialogShai == null){
            dialogShai = new MyDialog(_context);
            dialogShai.setOnCameraClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShai.dismiss();
                    // The join runs only for a logged-in user; otherwise confirming just closes
                    // the dialog.
                    if(null != Constant.mLocalUser){
                        Toast.makeText(_context, getResources().getString(R.string.myclothshow_dlg_join_load), Toast.LENGTH_SHORT).show();
                        new Thread(new JoinMasterThread()).start();
                    }
                }
            });
            dialogShai.setOnLocalClick(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dialogShai.dismiss();
                }
            });
            dialogShai.setContentView(dialogShai.setTipsLayout(_context, "晒晒", getString(R.string.myclothshow_dlg_txt_info)));
        }
        dialogShai.showDialog(0, 0, false);
    }
    
    /**
     * Remote id used for the sign-up call; it is written by the join thread.
     */
    private String mRemoteId;
    /**
     * 参加晒一晒线程
     */
    private class JoinMasterThread implements Runnable {

        /**
         * Reloads the shown record so the remote id from the last save is current. A
         * remote id that is null, empty or the text "null" means the record is not yet on the
         * server, so it is created there before signing up.
         */
        @Override
        public void run() {
            // 网络可用
            if (UtilNet.isNetAvailable(_context)) {
                // 得到实录信息
                mInfoDaydress = mDaoDaydress.getDayDressById(mInfoDaydress.getId());

                // 1.在服务器 上生成数据
                if (null == mInfoDaydress.getRemoteId()
                        || "".equals(mInfoDaydress.getRemoteId())
                        || "null".equals(mInfoDaydress.getRemoteId())) {
                	// The reply carries the server status, the remote id and the picture URL.
                	InfoDayDressAdd mReturnDress = null;
                	// The request is tried once; a null result ends the join as failed.
                	mReturnDress = NetDayDress.addDayDress_all(mInfoDaydress);

                    // A null reply is reported as a join failure, with no error text.
                    if (mReturnDress == null) {
                        mHandler.sendEmptyMessage(MSG_JOINMASTER_FAIL);
                        return;
                    }

                    // 服务器数据添加失败
                    if (mReturnDress.getStatus() != 0) {
                        // A non-zero status means the server rejected the upload.
                        mHandler.sendEmptyMessage(MSG_JOINMASTER_FAIL);
                        return;
                    }

                    // The remote id and picture URL are stored and flag 1 marks the record as
                    // uploaded. updateFlag persists this, so a later join skips the upload step.
                    mRemoteId = mReturnDress.getId();
                    mInfoDaydress.setRemoteId(mReturnDress.getId());
                    mInfoDaydress.setRemoteImgPath(mReturnDress.getPic_url());
                    mInfoDaydress.setFlag(1);
                    mInfoDaydress.setuId(Constant.mLocalUser.getUid() + "");

                    // 更新数据
                    mDaoDaydress.updateFlag(mInfoDaydress);
                }

                // 2.报名
                mRemoteId = mInfoDaydress.getRemoteId();
                // Sign-up uses the remote id, whether it came from an earlier upload or from the
                // step above.
                InfoNetReturn mReturn = NetFlow.flowAdd2(-1, 1, 1, mRemoteId, -1, null,null, null, null);

                // Status 0 is success; the handler then broadcasts the success action.
                if (mReturn != null && mReturn.getStatus() == 0) {// 报名成功
                    mHandler.sendEmptyMessage(MSG_JOINMASTER_SUC);
                } else {// 报名错误
                    // On failure, the server message goes under "error". A null reply adds no
                    // bundle, so the handler falls back to the generic network-failure text.
                    Message msg = new Message();
                    if (mReturn != null) {
                        String error = mReturn.getMessage();
                        Bundle data = new Bundle();
                        data.putString("error", error);
                        msg.setData(data);
                    }
                    msg.what = MSG_JOINMASTER_FAIL;
                    mHandler.sendMessage(msg);
                }

                // 网络未连接
            } else {
                // What 4 is posted when the network is unavailable.
                mHandler.sendEmptyMessage(4);
            }
        }

    }
    
    
    /**
     * Created during construction on the main thread, so messages posted from the worker threads
     * are handled on it.
     */
    private Handler mHandler = new Handler() {
        /**
         * 消息处理
         */
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Any progress dialog held in _dialog is closed first, whatever the message.
            if (null != _dialog && _dialog.isShowing())
                _dialog.dismiss();
            switch (msg.what) {
                case MSG_JOINMASTER_FAIL:{
                	// getData returns an empty Bundle when none was set, so a missing "error"
                	// gives null here and the default text is used.
                	String m = msg.getData().getString("error");
                	if (m == null)
                		m = getString(R.string.handler_msg_net_fail2);
                	Toast.makeText(_context, m, Toast.LENGTH_SHORT).show();
                		break;
                	}
                case MSG_JOINMASTER_SUC:{
                    Intent intent = new Intent();
                    // Announces a successful join through this action string to any registered
                    // receiver.
                    intent.setAction("com.selbelix.activity.sharejoinpic.suc");
                    sendBroadcast(intent);
                    break;
                }
                // Shows the picture-save failure toast.
                case 2:
                    Toast.makeText(_context, R.string.handler_msg_savepic_fail,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3: {
                    // Sent after a delete: the caller is told the list changed, then the screen
                    // closes.
                    mUpdate = true;
                    goBack();
                    break;
                }
                default:
                    break;
            }
        }
    };
}
