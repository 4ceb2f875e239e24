/*
 * Loads one user's home record for the static mUid on a background thread and renders it: title,
 * half-star rating, counts, introduction, background and avatar images, up to 3 flow and 6 service
 * thumbnails, and the first comment. The lifecycle sets the order: onCreateView inflates the
 * layout, onActivityCreated runs initVars and then initComponent, and onStart calls loadData.
 * Worker threads talk to the UI only through mHandler with integer codes: 1 runs showData, 2 and 4
 * show error toasts, 15 and 16 open follow-up screens. Clicks go through onClick, which asks for
 * login first for most targets and ignores data-dependent clicks until mInfoUserHome is loaded;
 * buy and quest then branch on the service status.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoGuWen;
import com.selbelix.info.InfoMyGuWen;
import com.selbelix.info.InfoRate;
import com.selbelix.info.InfoUserHome;
import com.selbelix.net.NetQuestion;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

/**
 * ValidFragment is suppressed for the extra constructor taking a BaseActivity; when the empty
 * constructor is used instead, mContext stays null until initVars sets it to the host activity.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class GuWenDetailFragment extends Fragment implements BaseInterface, View.OnClickListener {
    /**
     * 是此次的上下文
     */
    private BaseActivity mContext;

    private boolean isFirst;

    private BaseActivity mActivity;

    // Static, so every instance of this fragment shares it; it must be set before onStart, because
    // NetThread passes it to NetUser.getHome.
    public static int mUid;

    // Width in pixels from the display metrics; showData uses it as the base for sizing every
    // thumbnail.
    private int screenwidth;

    private ImageView iv_background;

    private ImageView iv_avaster;

    private TextView tv_reply_type;

    private RatingBar ratingbar_score;

    private TextView tv_reply_count;

    private TextView tv_share_count;

    private TextView tv__service_count;

    private TextView tv_member_consultant_time;

    private TextView tv_introduction;

    private TextView tv_buy;

    // Null until NetThread returns. It is written on the worker thread and read on the main thread
    // after message 1, and onClick ignores data-dependent clicks while it is null.
    private InfoUserHome mInfoUserHome;

    private Button mImgLeft;

    private Button mBtnRight;

    private TextView mTxtTitle;

    private LinearLayout layout_flow_list;

    private LinearLayout layout_service_list;

    private RadioButton btn_special_service;

    private RadioButton btn_base_service;

    private LinearLayout layout_special_service;

    private LinearLayout layout_base_service;

    private TextView tv_special_service;

    private TextView tv_base_service;

    private LinearLayout layout_evaluation;

    private TextView tv_evaluation_name;

    private TextView tv_evaluation_time;

    private TextView tv_evaluation;

    private LinearLayout layout_ratingbar_score;

    private LinearLayout layout_wardrobeshowcount;

    private LinearLayout layout_service_count;

    private LinearLayout layout_buy;

    private RelativeLayout layout_no_evaluation;

    private String mUserName;

    // Leaves mContext null; initVars later falls back to the host activity.
    public GuWenDetailFragment() {

    }

    public GuWenDetailFragment(BaseActivity _context) {
        mContext = _context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_gunwen_detail, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVars must come first, because initComponent measures the screen through mActivity.
        initVars();
        initComponent();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen refetches the record and showData
        // redraws it.
        loadData();

    }

    /**
     * 初始化控件
     */
    @Override
    public void initComponent() {
        initTitle();
        iv_background = (ImageView) getView().findViewById(R.id.iv_background);
        // The height is width divided by the ratio from UtilWMYC.getBiLiOfBg; for example, a width
        // of 1080 and a ratio of 2 give 540. The params go on the image's parent, not on the image
        // itself.
        int mWidth = UtilPhone.getScreenWidth(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth,
                (int) (mWidth / UtilWMYC.getBiLiOfBg()));
        ((View) iv_background.getParent()).setLayoutParams(params);
        iv_avaster = (ImageView) getView().findViewById(R.id.iv_avaster);
        tv_reply_type = (TextView) getView().findViewById(R.id.tv_reply_type);
        ratingbar_score = (RatingBar) getView().findViewById(R.id.ratingbar_score);
        tv_reply_count = (TextView) getView().findViewById(R.id.tv_reply_count);
        // The share count text lives in the view with id tv_wardrobeshowcount.
        tv_share_count = (TextView) getView().findViewById(R.id.tv_wardrobeshowcount);
        tv__service_count = (TextView) getView().findViewById(R.id.tv__service_count);
        tv_member_consultant_time = (TextView) getView().findViewById(R.id.tv_member_consultant_time);
        tv_introduction = (TextView) getView().findViewById(R.id.tv_introduction);
        layout_buy = (LinearLayout) getView().findViewById(R.id.layout_buy);
        // Every clickable view bound here, plus the two title buttons, routes to onClick in this
        // fragment.
        layout_buy.setOnClickListener(this);
        tv_buy = (TextView) getView().findViewById(R.id.tv_buy);
        tv_special_service = (TextView) getView().findViewById(R.id.tv_special_service);
        tv_base_service = (TextView) getView().findViewById(R.id.tv_base_service);
        layout_ratingbar_score = (LinearLayout) getView().findViewById(R.id.layout_ratingbar_score);
        layout_ratingbar_score.setOnClickListener(this);
        layout_wardrobeshowcount = (LinearLayout) getView().findViewById(R.id.layout_wardrobeshowcount);
        layout_wardrobeshowcount.setOnClickListener(this);
        layout_service_count = (LinearLayout) getView().findViewById(R.id.layout_service_count);
        layout_service_count.setOnClickListener(this);
        btn_special_service = (RadioButton) getView().findViewById(R.id.btn_special_service);
        btn_special_service.setOnClickListener(this);
        btn_base_service = (RadioButton) getView().findViewById(R.id.btn_base_service);
        btn_base_service.setOnClickListener(this);
        layout_special_service = (LinearLayout) getView().findViewById(R.id.layout_special_service);
        layout_base_service = (LinearLayout) getView().findViewById(R.id.layout_base_service);
        layout_flow_list = (LinearLayout) getView().findViewById(R.id.layout_flow_list);
        layout_service_list = (LinearLayout) getView().findViewById(R.id.layout_service_list);
        layout_evaluation = (LinearLayout) getView().findViewById(R.id.layout_evaluation);
        layout_no_evaluation = (RelativeLayout) getView().findViewById(R.id.layout_no_evaluation);
        tv_evaluation = (TextView) getView().findViewById(R.id.tv_evaluation);
        tv_evaluation_name = (TextView) getView().findViewById(R.id.tv_evaluation_name);
        tv_evaluation_time = (TextView) getView().findViewById(R.id.tv_evaluation_time);

    }

    @Override
    public void initVars() {
        mActivity = (BaseActivity) getActivity();
        // Covers creation through the empty constructor, where no context was passed in.
        if (mContext == null) {
            mContext = mActivity;
        }
        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenwidth = dm.widthPixels;
    }

    /**
     * show从服务器获取的数据
     */
    protected void showData() {
        // showData runs after every load, so both thumbnail rows are cleared first; otherwise each
        // onStart would append another set of images.
        layout_flow_list.removeAllViews();
        layout_service_list.removeAllViews();
        mTxtTitle.setText(mInfoUserHome.getUsername());
        InfoGuWen.handlerReply_type(tv_reply_type, tv_reply_type, mInfoUserHome.getReply_type(), mActivity);
        if (mInfoUserHome.getScore() != null && !mInfoUserHome.getScore().equals("")) {
            // The score is a numeric string on a 0 to 10 scale shown as half stars, so "7"
            // becomes 3.5 stars. Null or empty shows 0.
            ratingbar_score.setRating(Float.parseFloat(mInfoUserHome.getScore()) * 0.5f);
        } else {
            ratingbar_score.setRating(0.0f);
        }
        // The reply count fills the format argument of the string resource.
        String reply_count_str = this.getResources().getString(R.string.hint_exist_guwenmain_list,
                mInfoUserHome.getReply_count());
        tv_reply_count.setText(reply_count_str);
        // Count on the first line and the label below it, inside the square count box sized later
        // in this method.
        tv_share_count.setText(mInfoUserHome.getShare_count() + "\n"
                + getResources().getString(R.string.hint_shaishai_guwen_detail));
        tv__service_count.setText(mInfoUserHome.getService_count() + "\n"
                + getResources().getString(R.string.hint_service_count_guwen_detail_2));
        tv_member_consultant_time.setText(mActivity.getResources().getString(R.string.hint_member_consultant_time_guwen_detail)
                + mInfoUserHome.getMember_consultant_time());
        if (mInfoUserHome.getIntroduction() != null && !mInfoUserHome.getIntroduction().equals("")) {
            tv_introduction.setText(mInfoUserHome.getIntroduction());
            tv_introduction.setVisibility(View.VISIBLE);
        } else {
            tv_introduction.setVisibility(View.GONE);
        }
        tv_special_service.setText(mInfoUserHome.getSpecial_service());
        tv_base_service.setText(mInfoUserHome.getBase_service());
        String url = mInfoUserHome.getBackground();
        if (url != null && !url.equals("")) {
            ImageLoader.getInstance().displayImage(mInfoUserHome.getBackground(), iv_background,
                    MyApplication.options_common_bg);
        }
        url = mInfoUserHome.getAvatar();
        if (url != null && !url.equals("")) {
            ImageLoader.getInstance().displayImage(mInfoUserHome.getAvatar(), iv_avaster,
                    MyApplication.options_common_160);
        }
        // 分享数和服务数量动态判断显示
        int tvWH = screenwidth / 10;
        // tvWH (a tenth of the screen) is the side of the square count box, and the 5 dp margin
        // spaces the thumbnails.
        int marginLeftorRight = UtilPhone.dip2px(getActivity(), 5);
        // getShare_count must be a numeric string; zero or less hides the whole flow row.
        if (Integer.parseInt(mInfoUserHome.getShare_count()) > 0) {// 有晒晒，则显示
            layout_wardrobeshowcount.setVisibility(View.VISIBLE);
            // Caps the row at three images, even if the list holds more.
            int flowSize = mInfoUserHome.getFlow_list().size();
            if (mInfoUserHome.getFlow_list().size() > 3) {
                flowSize = 3;
            }
            // 在晒晒列表中最多添加3张图片
            int flowWidth = (screenwidth - UtilPhone.dip2px(getActivity(), 20) - tvWH - marginLeftorRight * 5) / 3;
            // With width 1080 px and density 3: 20 dp = 60, tvWH = 108, margin = 15, so flowWidth
            // = (1080-60-108-75)/3 = 279. The first image has only a right margin and the others
            // have both sides, which gives exactly the 5 margins subtracted.
            for (int i = 0; i < flowSize; i++) {
                ImageView flowImageView = new ImageView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(flowWidth, flowWidth);
                if (i == 0) {
                    layoutParams.setMargins(0, 0, marginLeftorRight, 0);
                } else {
                    layoutParams.setMargins(marginLeftorRight, 0, marginLeftorRight, 0);
                }
                layout_flow_list.addView(flowImageView, layoutParams);
                ImageLoader.getInstance().displayImage(mInfoUserHome.getFlow_list().get(i), flowImageView,
                        MyApplication.options_common_160);
                // The placeholder drawable sits behind the image while the loader fetches it.
                flowImageView.setBackgroundResource(R.drawable.image_none3); // 设置容器背景图
            }
            LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(tvWH, tvWH);
            // This is the remainder of the integer division above; it is 0 for width 1080 and 2
            // for 1079, so the count box sits flush at the right edge.
            int countMarginLeft = screenwidth - UtilPhone.dip2px(getActivity(), 20) - tvWH - marginLeftorRight * 5
                    - flowWidth * 3;
            countParams.setMargins(countMarginLeft, 0, 0, 0); // left,top,right,bottom
            tv_share_count.setLayoutParams(countParams);
            // setTextSize(float) is in sp; at density 3 this gives (108-45)/4 = 15.
            tv_share_count.setTextSize((tvWH - UtilPhone.dip2px(getActivity(), 5) * 3) / 4);
        } else {
            // GONE also removes the box from the layout, so its click target disappears too.
            layout_wardrobeshowcount.setVisibility(View.GONE);
        }
        if (Integer.parseInt(mInfoUserHome.getService_count()) > 0) {// 有服务，则显示
            layout_service_count.setVisibility(View.VISIBLE);
            // Same layout scheme as the flow row, but with at most six images.
            int serviceSize = mInfoUserHome.getService_list().size();
            if (mInfoUserHome.getService_list().size() > 6) {
                serviceSize = 6;
            }
            // 在服务列表中最多添加6张图片
            int serviceWidth = (screenwidth - UtilPhone.dip2px(getActivity(), 20) - tvWH - marginLeftorRight * 11) / 6;
            for (int i = 0; i < serviceSize; i++) {
                ImageView serviceImageView = new ImageView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(serviceWidth, serviceWidth);
                if (i == 0) {
                    layoutParams.setMargins(0, 0, marginLeftorRight, 0);
                } else {
                    layoutParams.setMargins(marginLeftorRight, 0, marginLeftorRight, 0);
                }
                layout_service_list.addView(serviceImageView, layoutParams);
                ImageLoader.getInstance().displayImage(mInfoUserHome.getService_list().get(i), serviceImageView,
                        MyApplication.options_avaster);
                serviceImageView.setBackgroundResource(R.drawable.image_none3); // 设置容器背景图
            }
            LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(tvWH, tvWH);
            int countMarginLeft = screenwidth - UtilPhone.dip2px(getActivity(), 20) - tvWH - marginLeftorRight * 11
                    - serviceWidth * 6;
            countParams.setMargins(countMarginLeft, 0, 0, 0); // left,top,right,bottom
            tv__service_count.setLayoutParams(countParams);
            tv__service_count.setTextSize((tvWH - UtilPhone.dip2px(getActivity(), 5) * 3) / 4);
        } else {
            layout_service_count.setVisibility(View.GONE);
        }
        // 如果评价有，则显示；没有，则提示没有
        if (mInfoUserHome.getReply_count() > 0) {
            layout_no_evaluation.setVisibility(View.GONE);
            layout_evaluation.setVisibility(View.VISIBLE);
            tv_evaluation_name.setText(mInfoUserHome.getComment_list().get(0).getUsername());
            tv_evaluation_time.setText(mInfoUserHome.getComment_list().get(0).getRate_time());
            tv_evaluation.setText(mInfoUserHome.getComment_list().get(0).getRate_content());
        } else {
            layout_no_evaluation.setVisibility(View.VISIBLE);
            layout_evaluation.setVisibility(View.GONE);
        }
    }

    // 点击事件，未登录时先去登录
    @Override
    public void onClick(View v) {
        // With no local user, every click except the two service tabs and the back button opens
        // the login screen with "bool" set to true.
        if (Constant.mLocalUser == null && v.getId() != R.id.btn_special_service && v.getId() != R.id.btn_base_service
                && v.getId() != R.id.frame_title_img_left) {
            Intent loginIntent = new Intent(getActivity(), MoreSettingLoginActivity2.class);
            loginIntent.putExtra("bool", true);
            startActivity(loginIntent);
        } else if (mInfoUserHome == null && v.getId() != R.id.btn_special_service
                && v.getId() != R.id.btn_base_service && v.getId() != R.id.frame_title_img_left) {
            return;
        } else
            switch (v.getId()) {
                case R.id.layout_buy: // 点击购买
                    buy();
                    break;
                case R.id.layout_wardrobeshowcount: // 点击晒晒
                    Intent intent = new Intent(mActivity, MyPageShareActivity2.class);
                    // The uid string is parsed to an int extra here, while the service count
                    // screen below gets it as a String under the same key.
                    intent.putExtra("id", Integer.parseInt(mInfoUserHome.getUid()));
                    intent.putExtra("pageShareUserName", mInfoUserHome.getUsername());
                    intent.putExtra("pageShareStatus", 2);
                    startActivity(intent);
                    break;
                case R.id.layout_service_count: // 点击服务数量
                    Intent intent2 = new Intent(mActivity, GuWenServiceCountActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mInfoUserHome.getUid());
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                    break;
                case R.id.layout_ratingbar_score:// 点击评价分数进入评价详情列表
                    // With no comments, the click does nothing.
                    if (mInfoUserHome.getReply_count() > 0) { // 有评价时才进入
                        Intent intent3 = new Intent(mActivity, GuwenRateActivity.class);
                        intent3.putExtra("id", mInfoUserHome.getUid());
                        // Passes the same half-scale rating that showData shows, or 0 when the
                        // score is null or empty.
                        intent3.putExtra("obj", mInfoUserHome.getScore() != null && !mInfoUserHome.getScore().equals("")
                                ? Float.parseFloat(mInfoUserHome.getScore()) * 0.5f : 0f); // 评分
                        startActivity(intent3);
                    }
                    break;
                case R.id.btn_special_service: // 点击特别服务
                    // The two tabs only swap which service panel is visible, so they work before
                    // the data loads.
                    layout_special_service.setVisibility(View.VISIBLE);
                    layout_base_service.setVisibility(View.GONE);
                    break;
                case R.id.btn_base_service: // 点击基本服务
                    layout_special_service.setVisibility(View.GONE);
                    layout_base_service.setVisibility(View.VISIBLE);
                    break;
                case R.id.frame_title_img_left: // 点击返回
                    // Finishes the host activity, not just this fragment.
                    mActivity.finish();
                    break;
                case R.id.frame_title_img_right: // 点击右上角：向顾问提问
                    // Reached only after the login check in onClick, so Constant.mLocalUser is
                    // non-null inside quest.
                    quest();
                    break;
            }
    }

    /**
     * <b>Description</b>：提问<br>
     */
    private void quest() {
        // Status -1 shows a toast; 2 or 4 open the service screen directly; any other status first
        // checks the private letters in the background.
        if (mInfoUserHome.getService_status() == -1) {// 没购买过服店宝，则提示不能提问
            Toast.makeText(mActivity, R.string.dapei_not_quest, Toast.LENGTH_SHORT).show();
        } else {
            switch (mInfoUserHome.getService_status()) {
                case 2:
                case 4:
                    Intent intent = new Intent(mActivity, GuWenServiceActivity.class);
                    Bundle bundle = new Bundle();
                    InfoMyGuWen mInfoMyGuWen = new InfoMyGuWen();
                    mInfoMyGuWen.setConsultant_id(mInfoUserHome.getCid());
                    // Cid and Uid come back as strings and must parse as ints, or parseInt throws
                    // here on the main thread.
                    bundle.putInt("consultant_id", Integer.parseInt(mInfoUserHome.getCid()));
                    bundle.putInt("custorm_uid", Constant.mLocalUser.getUid()); // 顾客的id
                    bundle.putInt("consultant_uid", Integer.parseInt(mInfoUserHome.getUid())); // 顾问id
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                default:// 其他状态，先判断私信是否为空
                    judgeLetterListIsNull(); // 如果为空，则提示暂无服务，请先去购买
                    break;
            }
        }
    }

    /**
     * <b>Description</b>：购买<br>
     */
    private void buy() {
        // Status -1 and status 2 each stop with a toast; any other status sends the whole record
        // to the price list as a Serializable under "obj".
        if (mInfoUserHome != null) {
            if (mInfoUserHome.getService_status() == -1) {
                Toast.makeText(mActivity, R.string.dapei_not_buy, Toast.LENGTH_SHORT).show();
            } else if (mInfoUserHome.getService_status() == 2) {
                Toast.makeText(mActivity, R.string.buy_not_buy, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(mActivity, GuWenPriceListActivity.class);
                Bundle bundle = new Bundle();
                System.out.println("mInfoUserHome!=null ?" + (mInfoUserHome != null ? true : false));
                bundle.putSerializable("obj", mInfoUserHome);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * 加载数据显示进度对话框
     */
    private ProgressDialog _dialog;

    // The dialog stays up until mHandler receives the next message, since handleMessage dismisses
    // it for every code.
    private void judgeLetterListIsNull() {
        _dialog = new ProgressDialog(mActivity);
        _dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
        _dialog.show();
        new Thread(new LoadDataThread()).start();
    }

    /**
     * 初始化标题单元
     */
    private void initTitle() {
        // The right title button is relabelled as the ask-a-question action and routes to quest
        // through onClick.
        mTxtTitle = (TextView) getView().findViewById(R.id.frame_title_txt);
        mImgLeft = (Button) getView().findViewById(R.id.frame_title_img_left);
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);
        mBtnRight = (Button) getView().findViewById(R.id.frame_title_img_right);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setOnClickListener(this);
        mBtnRight.setText(R.string.hint_guwen_detail_quest);
    }

    @Override
    public void loadData() {
        // Each call starts a new unmanaged thread, and the handler applies results in the order
        // they arrive.
        new Thread(new NetThread()).start();
    }

    /**
     * <b>Description</b>：加载数据线程
     */
    private class NetThread implements Runnable {
        public void run() {
            // Without a network, code 4 is sent and mInfoUserHome keeps its previous value.
            if (UtilNet.isNetAvailable(getActivity())) {
                mInfoUserHome = NetUser.getHome(mUid);
                // A loaded record posts code 1; a null result posts code 2 with the
                // handler_msg_net_fail2 text.
                if (mInfoUserHome != null) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    if (mInfoUserHome != null && mInfoUserHome.getMessage() != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = mInfoUserHome.getMessage();
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = mActivity.getResources().getString(R.string.handler_msg_net_fail2);
                        mHandler.sendMessage(msg);
                    }
                }
            } else {
                mHandler.sendEmptyMessage(4);
            }
        }
    }

    /**
     * <b>Description</b>：判断私信是否为空的线程
     */
    private class LoadDataThread implements Runnable {
        public void run() {
            // Runs only from judgeLetterListIsNull, after mInfoUserHome has loaded, so its uid can
            // be parsed here.
            if (UtilNet.isNetAvailable(mActivity)) {
                Message msg = new Message();
                Bundle data = new Bundle();
                // The result is read by position: index 0 is a status where 0 means success, index
                // 3 is the Boolean emptiness flag, and index 2 holds error text.
                Object[] arrays = NetUser.getLetterIsNull(1, Integer.parseInt(mInfoUserHome.getUid()));
                if (arrays != null && (Integer) arrays[0] == 0) {
                    boolean isNull = (Boolean) arrays[3];
                    // No letters sends code 15 (the not-bought screen); existing letters send code
                    // 16 (the letter chat).
                    if (isNull) {// 判断如果私信数据为空
                        mHandler.sendEmptyMessage(GUWEN_SERVICE_TELL_CLIENT_NOT_BUY);
                    } else {
                        mHandler.sendEmptyMessage(GUWEN_SERVICE_JUDGE_LETTER_IS_NULL_COMPLETE_JUMP_TO_LETTER);
                    }
                } else {
                    // A failure with text shows that text through code 2; a failure without text,
                    // or a null array, falls back to code 15.
                    if (arrays != null && arrays[2] != null) {
                        msg.obj = arrays[2].toString();
                        msg.what = 2;
                        msg.setData(data);
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(GUWEN_SERVICE_TELL_CLIENT_NOT_BUY);
                    }
                }
            } else {
                mHandler.sendEmptyMessage(4);
            }
        }
    }

    // 15 and 16 stay clear of codes 1, 2 and 4, because both worker threads post to the same
    // handler.
    private static final int GUWEN_SERVICE_TELL_CLIENT_NOT_BUY = 15;

    private static final int GUWEN_SERVICE_JUDGE_LETTER_IS_NULL_COMPLETE_JUMP_TO_LETTER = 16;

    /**
     * <b>Description</b>：处理网络线程的结果<br>
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Once the context activity is marked destroyed, every message is dropped, including
            // dialog dismissal.
            if (!mContext.isDestroyed) {
                msg.getData();
                // Dismissing before the switch closes the progress dialog whatever the outcome.
                if (_dialog != null && _dialog.isShowing()) {
                    _dialog.dismiss();
                }
                switch (msg.what) {
                    case 1:// 获取数据成功
                        if (!mContext.isDestroyed) {
                            showData();
                        }
                        break;
                    case 4:// 获取数据失败，网络连接不稳定，请重试
                        Toast.makeText(mActivity, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
                        break;
                    case 2:// 获取数据失败
                        // msg.obj is a String from either worker thread, or null, which shows the
                        // generic unstable-network text.
                        if (msg.obj != null) {// 取数据失败
                            String msgStr = (String) msg.obj;
                            Toast.makeText(mActivity, msgStr, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, R.string.hint_net_unstable, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case GUWEN_SERVICE_TELL_CLIENT_NOT_BUY:// 向用户说明没购买，需要先去购买
                        // The same target is used for "no letters" and for "failed without text",
                        // with fixed extras bool = 1 and from_activity = 1.
                        Intent intent = new Intent(mActivity, GuWenQuestNoBuyActivity.class);
                        intent.putExtra("id", Integer.parseInt(mInfoUserHome.getUid()));
                        intent.putExtra("bool", 1);
                        intent.putExtra("from_activity", 1);
                        startActivity(intent);
                        break;
                    case GUWEN_SERVICE_JUDGE_LETTER_IS_NULL_COMPLETE_JUMP_TO_LETTER:// 私信不为空，进入私信界面
                        Intent intent2 = new Intent();
                        // The letter chat gets the uid as an int and the username for its title.
                        intent2.setClass(mActivity, GuWenLetterChatActivity.class);
                        intent2.putExtra("id", Integer.parseInt(mInfoUserHome.getUid()));
                        intent2.putExtra("name", mInfoUserHome.getUsername());
                        intent2.putExtra("bool", 1);
                        startActivity(intent2);
                        break;
                }
            }
        }
    };
}
