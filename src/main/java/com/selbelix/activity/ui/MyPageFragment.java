/*
 * Shows a user's profile page: a header banner with avatar, background, badge, level, introduction
 * and follower, following and visitor counts, above a list of content categories with per-category
 * counts. onActivityCreated runs initVars, then initComponent, then loadData, because the views
 * need the activity, screen width and row list first. loadData fetches the profile on a worker
 * thread and posts to mHandler, which fills the header and list on the main thread. The follow
 * button runs a follow or unfollow request on another worker thread; on success that thread flips
 * the followed flag in mInfoHome before posting. Taps on list rows or counts open other screens,
 * passing the profile's numeric uid as "id".
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.InfoUserHome;
import com.selbelix.info.MyShareBean;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 个人主页 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class MyPageFragment extends Fragment implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {

    // What values mHandler handles: these three, plus literal 1 (follow change succeeded), 2
    // (follow change failed) and 4 (no network).
    private static final int MSG_GETHOME_FAIL = 10;// 获取数据失败
    private static final int MSG_GETHOME_SUC = 11;// 获取数据成功
    private static final int MSG_GETHOME_LOADINFOHOME = 12;// 加载Home数据中
    private static final String STR_KEY = "str";

    private ListView mLstMain;
    private TextView mTxtFans, mTxtFangKe, mTxtAttention;
    TextView mTxtLevel,mQianMing,mCommitQianming;
    private ImageView mImgPhoto, mImgIsDesigner;
    ImageView mBg;
    private Button mBtnAttention, mBtnLetter;

    // mActivity comes from getActivity() in initVars; mContext is the activity passed to the
    // constructor and is read only by mHandler's destroyed check.
    private BaseActivity mActivity,mContext;
    private ProgressDialog _dialog;
    private boolean isFirst;
    private String mUserName;
    // Starts as UserDetailActivity.mInfoHome and is replaced by the profile that NetThread
    // fetches; the follow threads change its followed flag.
    private InfoUserHome mInfoHome;
    private TextView mTxtNewFans, mTxtMsg;
    String temp;
    // Row list handed to mAdapter at construction; updateView adds rows here and then calls
    // notifyDataSetChanged.
    List<MyShareBean> mData;
    MyShareAdapter mAdapter;
    // Screen width in pixels, used to size the header banner.
    int mWidth;
    View headview;


    // Keeps the given activity as mContext; the hosting activity is read later through
    // getActivity().
    public MyPageFragment(BaseActivity context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent; the fragment framework attaches the returned view.
        return inflater.inflate(R.layout.zone_of_my, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must follow the super call: getView() and getActivity() are used by the steps below and
        // are only set once the view exists and the fragment is attached.
        super.onActivityCreated(savedInstanceState);
        
        initVars();
        initComponent();
        loadData();
    }

    @Override
    public void initComponent() {
        // Hides the layout's own title bar.
        getView().findViewById(R.id.frame_title_rlt).setVisibility(View.GONE);
        // Banner views live in a separate layout used as the list's header row, so they scroll
        // with the list.
        headview =   mActivity.getLayoutInflater().inflate(R.layout.frame_user_banner, null);
        mImgPhoto = (ImageView) headview.findViewById(R.id.iv_avaster);
        mImgIsDesigner = (ImageView) headview. findViewById(R.id.iv_tag_isdesigner);
        mTxtFans = (TextView) headview.findViewById(R.id.tv_number_fans);
        mTxtFangKe = (TextView) headview.findViewById(R.id.tv_number_fangke);
        mTxtAttention = (TextView) headview.findViewById(R.id.tv_number_attention);
        mTxtLevel = (TextView) headview.findViewById(R.id.tv_level);
        mTxtMsg=(TextView) headview.findViewById(R.id.tv_qianiming);
        mBg=(ImageView) headview.findViewById(R.id.iv_bg);

        // Banner height is width divided by UtilWMYC.getBiLiOfBg(), truncated to int; a 1080 px
        // screen and a ratio of 2 give a 1080 x 540 banner.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(mWidth, (int)(mWidth/UtilWMYC.getBiLiOfBg()));
        RelativeLayout lay=(RelativeLayout) headview.findViewById(R.id.layout_banner);
        lay.setLayoutParams(params);
        mTxtFans.setOnClickListener(this);
        mTxtFangKe.setOnClickListener(this);
        mTxtAttention.setOnClickListener(this);
        mBtnAttention = (Button) headview.findViewById(R.id.btn_attention);
        mBtnAttention.setText(R.string.mypage_btn_attention);
        mBtnLetter = (Button) headview.findViewById(R.id.btn_letter);
        mBtnAttention.setOnClickListener(this);
        mBtnLetter.setOnClickListener(this);
        
        mLstMain = (ListView) getView().findViewById(R.id.my_page_lst_main);
        // Added before setAdapter, which older platform versions require for header views. It also
        // makes every data row's list position one higher than its index in mData.
        mLstMain.addHeaderView(headview);
        mAdapter=new MyShareAdapter(mData, mActivity);
        mLstMain.setAdapter(mAdapter);
        mLstMain.setOnItemClickListener(this);

        // Default dialog text is the commit message; the follow button shows this dialog and
        // mHandler dismisses it on any message.
        _dialog = new ProgressDialog(mActivity);
        _dialog.setMessage(getString(R.string.progressdialog_msg_commit));
    }

    @Override
    public void initVars() {
        mActivity = (BaseActivity) getActivity();
        mData=new ArrayList<MyShareBean>();
        mWidth=UtilPhone.getScreenWidth(mActivity);
        
        // Uses the profile already held by UserDetailActivity, so the follow button can work
        // before the network load finishes.
        mInfoHome = UserDetailActivity.mInfoHome;
    }

    /** 显示对话框 */
    public void showProgress(String message) {
        // Creates the dialog lazily in case initComponent has not run yet, then updates the text
        // and shows it only if it is not already showing.
        if (_dialog == null) {
            _dialog = new ProgressDialog(mActivity);
        }
        _dialog.setMessage(message);
        if (!_dialog.isShowing())
            _dialog.show();
    }

    /** 显示获取到的数据 */
    private void updateView() {
        
        // Member type 1 shows the designer badge and 3 shows the master badge; any other type
        // hides the badge.
        if (mInfoHome.getMembertype()==1) {
            mImgIsDesigner.setImageResource(R.drawable.icon_isdesigner);
            mImgIsDesigner.setVisibility(View.VISIBLE);
        } else if (mInfoHome.getMembertype()==3) {
            mImgIsDesigner.setImageResource(R.drawable.icon_ismaster);
            mImgIsDesigner.setVisibility(View.VISIBLE);
        } else {
            mImgIsDesigner.setVisibility(View.GONE);
        }
        
        mUserName = mInfoHome.getUserName();
        
        UtilLog.logE("mInfoHome.getLevel()", mInfoHome.getLevel());
        // Concatenating "" makes the level a string, so setText takes it as text.
        mTxtLevel.setText(mInfoHome.getLevel()+"");
        if (mInfoHome.isFollowed()) {
            mBtnAttention.setText(R.string.mypage_btn_attentioncancle);
        } else {
            mBtnAttention.setText(R.string.mypage_btn_attention);
        }
        // 头像
        String imgUrl = mInfoHome.getAvatar();
        ImageLoader.getInstance().displayImage(imgUrl, mImgPhoto, MyApplication.options_avaster);
        //背景图
        String imgUrl_bg = mInfoHome.getBgurl();
        ImageLoader.getInstance().displayImage(imgUrl_bg, mBg, MyApplication.options_common_bg);
        
        // A null introduction shows a placeholder string; otherwise the text passed through
        // UtilWMYC.parseUrl is shown.
        if(mInfoHome.getIntroduction()==null){
            mTxtMsg.setText(getString(R.string.mypage_nointroduce));
        }else{
            temp=UtilWMYC.parseUrl(mInfoHome.getIntroduction());
            mTxtMsg.setText(temp);
        }
        
        
        
        // Each count shows its number above its label, split by a newline.
        mTxtFans.setText(mInfoHome.getFollower_count() + "\n" + getString(R.string.mypage_txt_fans));// 粉丝
        mTxtAttention.setText(mInfoHome.getFollowing_count() + "\n" + getString(R.string.mypage_txt_attention));
        mTxtFangKe.setText(mInfoHome.getViewedcount() + "\n" + getString(R.string.mypage_txt_fangke));
        
        // Only member type 1 gets the works row, placed first. This order must match the indexes
        // in onItemClick: 7 rows (0–6) for type 1, 6 rows (0–5) otherwise.
        if(mInfoHome.getMembertype()==1){
            MyShareBean bean6 = new MyShareBean(R.drawable.share_icon_wenda, "作品  (" + mInfoHome.getDesignerworkcounts() + ")",
                R.drawable.jiantou_right);
            mData.add(bean6);
        }
            MyShareBean bean_1 = new MyShareBean(R.drawable.share_icon_shaishai, "晒晒  (" + mInfoHome.getShareCount() + ")",
                R.drawable.jiantou_right);
        MyShareBean bean1 = new MyShareBean(R.drawable.share_icon_zhuaicai, "转采  (" + mInfoHome.getForwardCount() + ")",
                R.drawable.jiantou_right);
        MyShareBean bean2 = new MyShareBean(R.drawable.share_icon_huodong, "活动  (" + mInfoHome.getActivityCount()+")",
                R.drawable.jiantou_right);
        MyShareBean bean3 = new MyShareBean(R.drawable.share_icon_chengjiu, "成就  (" + mInfoHome.getAchievementCount()+ ")",
                R.drawable.jiantou_right);
        MyShareBean bean4 = new MyShareBean(R.drawable.share_icon_wenda, "知道  (" + mInfoHome.getKnowcount() + ")",
                R.drawable.jiantou_right);
        MyShareBean bean5 = new MyShareBean(R.drawable.share_icon_wenda, "风尚  (" + mInfoHome.getFengshangcount()+ ")",
            R.drawable.jiantou_right);
        // The remaining six rows are added after the works row, in the order onItemClick expects.
        mData.add(bean_1);
        mData.add(bean1);
        mData.add(bean2);
        mData.add(bean3);
        mData.add(bean4);
        mData.add(bean5);
        // Rows are appended, not replaced, and the adapter is told to redraw.
        mAdapter.notifyDataSetChanged();
    }
    
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long arg3) {
        Intent intent = null;
        // 减去列表头部
        position=position-1;
        // Type 1 indexes are one higher than the other branch because of the extra works row. For
        // example, index 1 opens shares (status 2) for a designer, but reposts (status 4) for
        // anyone else.
        if (mInfoHome.getMembertype()==1){
            
            switch(position){
                case 0:
                    intent = new Intent(mActivity, PiazzaDesignerZuoPinActivity.class);
                    // Integer.parseInt throws NumberFormatException on a non-numeric uid, so the
                    // uid must hold digits.
                    intent.putExtra("id", Integer.parseInt(mInfoHome.getUid()));
                    intent.putExtra("pageShareUserName", mUserName);
                    intent.putExtra("pageShareStatus", 5);
                    // Passes the designer's works list as well; the cast requires the list object
                    // to be Serializable, or putExtra will not accept it.
                    intent.putExtra("list", (Serializable)mInfoHome.getListDesigner());
                    break;
                case 1:
                    intent = new Intent(mActivity, MyPageShareActivity2.class);
                    intent.putExtra("id", Integer.parseInt(mInfoHome.getUid()));
                    intent.putExtra("pageShareUserName", mUserName);
                    intent.putExtra("pageShareStatus", 2);
                    break;
                case 2:
                    intent = new Intent(mActivity, MyPageShareActivity2.class);
                    intent.putExtra("id", Integer.parseInt(mInfoHome.getUid()));
                    intent.putExtra("pageShareUserName", mUserName);
                    intent.putExtra("pageShareStatus", 4);
                    break;
                case 3:
                    // With no activities, someone viewing another user's page only gets a toast.
                    // On the local user's own page (uid equal to Constant.mLocalUser) a different
                    // toast shows and the activity square opens.
                    if (mInfoHome.getActivityCount() <= 0) {
                        if(Integer.parseInt(mInfoHome.getUid())!=Constant.mLocalUser.getUid()){
                            Toast.makeText(mActivity, R.string.mypage_msg_activitynone_other, Toast.LENGTH_SHORT).show();
                            return;   
                        }
                        Toast.makeText(mActivity, R.string.mypage_msg_activitynone, Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(mActivity, PiazzaActionActivity.class);
                        startActivityForResult(intent1, 1);
                        return;
                    }
                    intent = new Intent(mActivity, MyPageActionActivity.class);
                    intent.putExtra("id", Integer.parseInt(mInfoHome.getUid()));
                    break;
                case 4:
                    intent = new Intent(mActivity, MyAchievementActivity2.class);
                    intent.putExtra("id", Integer.parseInt(mInfoHome.getUid()));
                    intent.putExtra("pageShareUserName", mUserName);
                    break;
                case 5:
                    intent = new Intent(mActivity, PiazzaKnowMyActivity.class);
                    intent.putExtra("id", Integer.parseInt(mInfoHome.getUid()));
                    intent.putExtra("type", 1);
                    // The whole profile object is passed as an extra, so InfoUserHome must be
                    // Parcelable or Serializable.
                    intent.putExtra("obj", mInfoHome);
                    break;
                case 6:
                    intent = new Intent(mActivity, MyPageShareActivity2.class);
                    intent.putExtra("id", Integer.parseInt(mInfoHome.getUid()));
                    intent.putExtra("pageShareUserName", mUserName);
                    intent.putExtra("pageShareStatus", 7);
                    break;
            }
        }else{
            switch(position){
                case 0:
                    intent = new Intent(mActivity, MyPageShareActivity2.class);
                    intent.putExtra("id", Integer.parseInt(mInfoHome.getUid()));
                    intent.putExtra("pageShareUserName", mUserName);
                    intent.putExtra("pageShareStatus", 2);
                    break;
                case 1:
                    intent = new Intent(mActivity, MyPageShareActivity2.class);
                    intent.putExtra("id", Integer.parseInt(mInfoHome.getUid()));
                    intent.putExtra("pageShareUserName", mUserName);
                    intent.putExtra("pageShareStatus", 4);
                    break;
                case 2:
                    // Same empty-activity rule as the type 1 branch, at index 2 here because there
                    // is no works row.
                    if (mInfoHome.getActivityCount() <= 0) {
                        if(Integer.parseInt(mInfoHome.getUid())!=Constant.mLocalUser.getUid()){
                            Toast.makeText(mActivity, R.string.mypage_msg_activitynone_other, Toast.LENGTH_SHORT).show();
                            return;   
                        }
                        Toast.makeText(mActivity, R.string.mypage_msg_activitynone, Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(mActivity, PiazzaActionActivity.class);
                        startActivityForResult(intent1, 1);
                        return;
                    }
                    intent = new Intent(mActivity, MyPageActionActivity.class);
                    intent.putExtra("id", Integer.parseInt(mInfoHome.getUid()));
                    break;
                case 3:
                    intent = new Intent(mActivity, MyAchievementActivity2.class);
                    intent.putExtra("id", Integer.parseInt(mInfoHome.getUid()));
                    intent.putExtra("pageShareUserName", mUserName);
                    break;
                case 4:
                    intent = new Intent(mActivity, PiazzaKnowMyActivity.class);
                    intent.putExtra("id", Integer.parseInt(mInfoHome.getUid()));
                    intent.putExtra("type", 1);
                    intent.putExtra("obj", mInfoHome);
                    break;
                case 5:
                    intent = new Intent(mActivity, MyPageShareActivity2.class);
                    intent.putExtra("id", Integer.parseInt(mInfoHome.getUid()));
                    intent.putExtra("pageShareUserName", mUserName);
                    intent.putExtra("pageShareStatus", 7);
                    break;
            }
            
            
        }


        // Intent stays null for the header row or any index without a case, so nothing opens.
        if (null != intent) {
            startActivityForResult(intent, 1);
        }
        
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.frame_title_img_left:
                goBack();
                break;
            case R.id.tv_number_fans:// 粉丝
                // Resets the local user's follow count to 0 before opening the fans list.
                Constant.mLocalUser.getInfoMsg().setFollowNum(0);
                intent = new Intent(mActivity, MyPageFansActivity.class);
                // Type 1 opens the fans list for this profile; the attention branch below opens
                // the same screen with type 2.
                intent.putExtra("type", 1);
                intent.putExtra("pageShareUserName", mUserName);
                intent.putExtra("id", Integer.parseInt(mInfoHome.getUid()));
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_number_attention:// 关注
                intent = new Intent(mActivity, MyPageFansActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("pageShareUserName", mUserName);
                intent.putExtra("id", Integer.parseInt(mInfoHome.getUid()));
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_letter:
                intent = new Intent(mActivity, MoreLetterSendActivity.class);
                intent.putExtra("id", Integer.parseInt(mInfoHome.getUid()));
                startActivity(intent);
                break;
            case R.id.btn_attention:// 关注
                // Before any profile is available, only shows a still-loading toast through
                // mHandler.
                if (mInfoHome == null) {
                    mHandler.sendEmptyMessage(MSG_GETHOME_LOADINFOHOME);
                } else {
                    if(_dialog!=null){
                        _dialog.show();
                    }
                    // Chooses by the current followed flag: followed means unfollow, otherwise
                    // follow. The worker flips the flag only if the request succeeds.
                    if (mInfoHome.isFollowed()) {
                        new Thread(new UnfollowUserThread()).start();
                    } else {
                        new Thread(new FollowUserThread()).start();
                    }
                }
                
                break;
            case R.id.frame_title_img_right:
                // Sets result code 14 on the hosting activity before finishing it.
                mActivity.setResult(14);
                mActivity.finish();
                break;
            default:
                break;
        }
    }

    private void goBack() {
        mActivity.finish();
    }

    @Override
    public void loadData() {
        // Fetches on a worker thread; results reach the UI only through mHandler.
        new Thread(new NetThread()).start();
    }

    private class NetThread implements Runnable {

        @Override
        public void run() {
            if (UtilNet.isNetAvailable(getActivity())) {
                // Loads the profile for the id in GuWenDetailFragment.mUid. A null result counts
                // as failure, and the earlier mInfoHome is kept.
                InfoUserHome home = NetUser.getHome(GuWenDetailFragment.mUid);
                if (home != null) {
                    // Assigned on the worker thread before MSG_GETHOME_SUC is posted, so
                    // updateView on the main thread sees the new profile.
                    mInfoHome = home;
                    mHandler.sendEmptyMessage(MSG_GETHOME_SUC);
                } else {
                    mHandler.sendEmptyMessage(MSG_GETHOME_FAIL);
                }
            } else {
                // Literal 4 is the no-network message, shared with the follow threads.
                mHandler.sendEmptyMessage(4);
            }
        }

    }

    // Created when the fragment is constructed, so it is bound to the constructing thread's
    // looper; every UI update from the worker threads goes through here.
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Drops every message once mContext.isDestroyed is set, before touching the dialog or
            // views.
            if (mContext.isDestroyed)
                return;
            Bundle bundle = msg.getData();
            // Any reply, success or failure, dismisses the progress dialog shown for the follow
            // button.
            if (_dialog != null && _dialog.isShowing())
                _dialog.dismiss();
            switch (msg.what) {
                case 1:
                    // The worker set the flag before posting, so true here means a follow just
                    // succeeded and false means an unfollow did.
                    if (mInfoHome.isFollowed()) {
                        mBtnAttention.setText(R.string.mypage_btn_attentioncancle);
                        Toast.makeText(mActivity, R.string.mypage_msg_follow_ok, Toast.LENGTH_SHORT).show();
                    } else {
                        mBtnAttention.setText(R.string.mypage_btn_attention);
                        Toast.makeText(mActivity, R.string.mypage_msg_unfollow_ok, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // A server-supplied "error" string wins. Otherwise the flag is unchanged after
                    // a failure, so true means an unfollow failed and false means a follow failed.
                    if (bundle != null && bundle.getString("error") != null) {
                        Toast.makeText(mActivity, bundle.getString("error"), Toast.LENGTH_SHORT).show();
                    }else if (mInfoHome.isFollowed()) {// 取消关注未成功，仍是已关注
                        Toast.makeText(mActivity, R.string.mypage_msg_unfollow_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, R.string.mypage_msg_follow_fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:// 无网络
                    Toast.makeText(mActivity, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_GETHOME_FAIL:
                    // The data bundle is checked for an "error" string; NetThread posts empty
                    // messages, so this case falls back to the generic fetch-failure toast.
                    if(bundle!=null && bundle.getString("error")!=null){
                        Toast.makeText(mActivity, bundle.getString("error"), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(mActivity, R.string.mypage_msg_gethome_fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_GETHOME_SUC:
                    // Fills the header and appends list rows from the freshly fetched mInfoHome.
                    updateView();
                    break;
                case MSG_GETHOME_LOADINFOHOME:// 正在加载头像等个人信息
                    Toast.makeText(mActivity, R.string.progressdialog_msg_loaddata, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        };
    };

    // Runs off the main thread: sends the follow request for the profile's numeric uid and reports
    // the outcome to mHandler.
    private class FollowUserThread implements Runnable {

        @Override
        public void run() {
            if (UtilNet.isNetAvailable(mActivity)) {
                InfoNetReturn info = NetUser.userFollow(Integer.parseInt(mInfoHome.getUid()));
                // Status 0 is the only success value. The flag is set here on the worker thread
                // before message 1 is posted.
                if (info != null && info.getStatus() == 0) {
                    mInfoHome.setFollowed(true);
                    mHandler.sendEmptyMessage(1);
                }else {
                    Message msg=new Message();
                    Bundle data=new Bundle();
                    // A null reply leaves the bundle without "error", so mHandler shows the
                    // generic follow-failure toast.
                    if(info!=null)
                        data.putString("error", info.getMessage());
                    msg.what=2;
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
            } else {
                mHandler.sendEmptyMessage(4);
            }
        }

    }

    // Same flow as FollowUserThread, but it calls userUnfollow and clears the followed flag on
    // success.
    private class UnfollowUserThread implements Runnable {

        @Override
        public void run() {
            if (UtilNet.isNetAvailable(mActivity)) {
                InfoNetReturn info = NetUser.userUnfollow(Integer.parseInt(mInfoHome.getUid()));
                // As with follow, only status 0 counts as success; other replies and null go to
                // message 2 with any server message attached.
                if (info != null && info.getStatus() == 0) {
                    mInfoHome.setFollowed(false);
                    mHandler.sendEmptyMessage(1);
                }else {
                    Message msg=new Message();
                    Bundle data=new Bundle();
                    if(info!=null)
                        data.putString("error", info.getMessage());
                    msg.what=2;
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
            } else {
                mHandler.sendEmptyMessage(4);
            }
        }

    }

}
