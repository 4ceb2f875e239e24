/*
 * Displays one feed item passed in through the fragment arguments: its scaled image, the poster's
 * avatar and counters, a description panel whose layout depends on the item's real flow type, and
 * two tabs, one listing comments and one listing same-style items. The first comment page comes
 * inside the item. Later pages of 20 are fetched on a background thread through NetFlow, and the
 * new rows and paging counters are applied in a runnable posted to mHandler rather than on the
 * loader thread. Paging state lives in mIndexShow, mIndexStart and isLoading, which the scroll
 * view's touch listener, the list's scroll listener and the handler all read or write. The
 * same-style list is fetched when its tab is shown and nothing has been stored yet.
 */
package com.selbelix.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.com.MyClickableSpan;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.activity.com.MyListView;
import com.selbelix.activity.ui.BaseInterface;
import com.selbelix.activity.ui.MyPageActivity3;
import com.selbelix.activity.ui.PiazzaFlowShowCommentActivity;
import com.selbelix.activity.ui.WebActivity;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoCommentFlow;
import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoFlow;
import com.selbelix.net.NetFlow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDialog;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilString;
import com.selbelix.util.UtilWMYC;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FragFlowShow extends BaseFragment implements BaseInterface {

    Context context;
    View rootView;

    /**
     * The item as read back from the arguments in onCreate; when it is null, onCreateView shows
     * only a progress layout.
     */
    private InfoFlow objects; // 信息流内容
    InfoFlow mInfoFlow; // 信息流对象
    private InfoDayDress mInfoDaydress; // 晒单信息
    private InfoCloth mInfoCloth; // 单品信息
    int mFlowId;
    private LinearLayout mLinInfo;
    Intent intent;
    private ImageView mImgShow;

    private ArrayList<InfoCommentFlow> mArrComment; // 评论列表
    private MyListView mLstComment; // 评论列表
    private ListAdapter mAdapter; // 评论适配器
    private ListAdapterTongkuan mAdapterTongkuan; // 同款适配器

    private TextView mTxtUserName; // 用户昵称
    private TextView mTxtTime; // 时间
    private TextView mTxtRankCount; // 名次
    private TextView mTxtCommentCount; // 评论数
    private TextView mTxtLikeCount; // 赞数
    private TextView mTxtForwardCount; // 转发数
    private TextView mTxtComment; // 评论数
    private TextView mTxtTongkuan; // 同款数
    private ProgressBar mPrg; // 评论下载进度条
    private ImageView mImgPhoto;
    private Button mBtnShow, mBtnLike, mBtnComment, mBtnForward, mBtnDelete;
    private LinearLayout mLayShow, mLayRoot; // 晒单父布局对象
    private ScrollView mScl; // 滑动条
    /**
     * Page number to request next. It starts at 1 and moves up by one each time a full page of 20
     * arrives.
     */
    private int mIndexShow; // 评论当前页
    /**
     * -1 while the last page was full, so more may exist. Otherwise it holds the size of the short
     * last page, which stops further loads and hides the progress bar.
     */
    private int mIndexStart; // 评论开始位置
    private int mSelectedType; // 当前点击的是评论还是同款 , 1评论 2同款
    private static final int VIEW_COMMENT = 1, VIEW_TONGKUAN = 2; // 布局标志值
    private MyListView mLstTongkuan; // 同款列表

    private ArrayList<InfoCommentFlow> mArrTongkuan; // 同款列表数据

    float mScale; // 图片显示框 比例
    private static final int MSG_GET_TONGKUAN_SUC = 14, // 同款获取成功
            MSG_COMMENT_SUC = 15, // 评论获取成功
            MSG_COMMENT_FAIL = 16, // 评论获取失败
            MSG_SCROLL_BOTTOM = 30; // 滑动至底部
    /**
     * Set before a comment load starts and cleared by the handler on success or failure, so the
     * scroll and touch triggers don't start overlapping loads.
     */
    private boolean isLoading; // 是否有网络数据操作
    LinearLayout mLayoutComment;
    LinearLayout mLayoutTongkuan;

    /**
     * Set from getFlowTypeReal in showDialogDayDressInfo. onCreateView reads it afterwards to show
     * layout_comment_tv only for type 7.
     */
    private int flowType; // 信息流类型
    private String tagString;

    /**
     * Stores the item as a Serializable under "obj" in the arguments bundle, which onCreate reads
     * back. The framework keeps arguments when it recreates the fragment, which it does not do for
     * constructor parameters.
     */
    public static FragFlowShow NewInstance(InfoFlow object) {
        FragFlowShow fragment = new FragFlowShow();
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", object);
        fragment.setArguments(bundle);
        return fragment;
    }

    private FragFlowShow fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null arguments or a missing "obj" entry leave objects null, and onCreateView then
        // inflates only the progress layout.
        objects = getArguments() != null ? (InfoFlow) getArguments().get("obj") : null;
        UtilLog.log("FragmentStatePagerAdapter", "FragFlowShow onCreate(" + getTagStr() + ")");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        // With no item, none of the views below are looked up and no data is set; the fragment
        // shows just the placeholder.
        if (objects == null) {
            rootView = inflater.inflate(R.layout.show_progress, container, false);
        } else {
            rootView = inflater.inflate(R.layout.item_pager_flow_show, container, false);
            // init must run first. setBeforeData adds the image to mLayShow, and the setters below
            // write into views that init looks up.
            init(rootView);
            mInfoFlow = objects; // 设置相关数据对象
            mFlowId = mInfoFlow.getId(); // 设置晒单ID
            // Creates and sizes mImgShow, so it must come before the displayImage call on mImgShow
            // below.
            setBeforeData(); // 设置最先设置的数据
            setUserInfo(); // 设置用户数据
            setImageCount(); // 设置统计数据
            // The main image loads into the view built in setBeforeData with the shared 450
            // options; the avatar uses the avatar options.
            ImageLoader.getInstance().displayImage(mInfoFlow.getFlowImage(), mImgShow, MyApplication.options_common_450);
            ImageLoader.getInstance().displayImage(mInfoFlow.getAvatar(), mImgPhoto, MyApplication.options_avaster);

            // 设置描述信息
            showDialogDayDressInfo();

            // 评论初始
            mArrComment = new ArrayList<InfoCommentFlow>();
            // Seeds the list with the first comment page carried in the item. The adapter keeps a
            // reference to this same list, so later addAll calls plus notifyDataSetChanged show
            // new pages without a new adapter.
            mArrComment.addAll(mInfoFlow.getFlow_comments());
            mAdapter = new ListAdapter(mArrComment);
            mLstComment.setAdapter(mAdapter);
            mTxtCommentCount.setText(new StringBuilder(String.valueOf(mInfoFlow.getCommentNum())).toString());
            mTxtComment.setText("评论 ( " + mInfoFlow.getCommentNum() + " )");
            mTxtTongkuan.setText("同款 ( " + mInfoFlow.getTongkuan_count() + " )");

            // 评论翻页初值
            isLoading = false;
            // Page 1 is already loaded, so paging starts from here. Example: 20 embedded comments
            // give mIndexShow 2 and mIndexStart -1, so the progress bar stays and the next load
            // asks for page 2. Seven comments give mIndexStart 7, so the bar is hidden and no more
            // loads happen.
            mIndexShow = 1;
            mIndexStart = -1;
            if (mArrComment.size() == 20) {
                mIndexShow++;
                mIndexStart = -1;
            } else
                mIndexStart = mArrComment.size();
            if (mIndexStart != -1)
                mPrg.setVisibility(View.GONE);

            LinearLayout layout_comment_tv = (LinearLayout) rootView.findViewById(R.id.layout_comment_tv);
            // flowType was set by showDialogDayDressInfo above, so this check depends on that call
            // coming first.
            if (flowType == 7) {
                layout_comment_tv.setVisibility(View.VISIBLE);
            } else {
                layout_comment_tv.setVisibility(View.GONE);
            }
            // Starts on the comment tab. This also sets mSelectedType to 1, which the
            // bottom-scroll check requires.
            switchView(VIEW_COMMENT);
        }
        return rootView;
    }

    @Override
    public void initVars() {
    }

    @Override
    public void initComponent() {
    }

    public void setBeforeData() {
        mImgShow = new ImageView(context);
        // Aspect ratio of the thumbnail, width over height. Example: a 600 x 800 thumbnail gives
        // 0.75. A zero height makes the float division give Infinity or NaN rather than throw.
        mScale = 1.0F * mInfoFlow.getThumb_width() / mInfoFlow.getThumb_height();
        setImageShow();
    }

    /** 初始化 */
    public void init(View rootview) {
        mLayShow = (LinearLayout) rootview.findViewById(R.id.piazza_flow_show_lin_main);
        mLayRoot = (LinearLayout) rootview.findViewById(R.id.piazza_flow_show_lin_root);
        mScl = (ScrollView) rootview.findViewById(R.id.piazza_flow_show_scl);
        // Lifting a finger on the scroll view queues the bottom-of-page check that can load more
        // comments.
        mScl.setOnTouchListener(new myTouchListener());

        MyOnclickListener onclickListener = new MyOnclickListener();

        // 头像信息
        mImgPhoto = (ImageView) rootview.findViewById(R.id.piazza_flow_show_img_photo);
        mImgPhoto.setOnClickListener(onclickListener);
        mTxtUserName = (TextView) rootview.findViewById(R.id.piazza_flow_show_txt_name);
        mTxtTime = (TextView) rootview.findViewById(R.id.piazza_flow_show_txt_time);

        // 统计信息
        mTxtRankCount = (TextView) rootview.findViewById(R.id.piazza_flow_show_txt_rank_count);

        mTxtCommentCount = (TextView) rootview.findViewById(R.id.piazza_flow_show_txt_comment_count);
        mTxtLikeCount = (TextView) rootview.findViewById(R.id.piazza_flow_show_txt_like_count);
        mTxtForwardCount = (TextView) rootview.findViewById(R.id.piazza_flow_show_txt_forward_count);
        mLayoutComment = (LinearLayout) rootview.findViewById(R.id.layout_comment);
        mLayoutTongkuan = (LinearLayout) rootview.findViewById(R.id.layout_tongkuan);

        mTxtComment = (TextView) rootview.findViewById(R.id.tv_comment);
        mTxtTongkuan = (TextView) rootview.findViewById(R.id.tv_tongkuan);
        mTxtComment.setOnClickListener(onclickListener);
        mTxtTongkuan.setOnClickListener(onclickListener);


        // 评论列表
        mLstComment = (MyListView) rootview.findViewById(R.id.piazza_flow_show_lst_comment);
        mPrg = (ProgressBar) rootview.findViewById(R.id.piazza_flow_show_prg);
        mLstComment.setOnItemClickListener(new MyItemClickListener());
        // The list's own scroll listener is a second trigger for the same comment paging.
        mLstComment.setOnScrollListener(new MyScrollListener());

        // 同款列表
        mLstTongkuan = (MyListView) rootview.findViewById(R.id.piazza_flow_show_lst_tongkuan);

        // 晒单描述信息相关
        mLinInfo = (LinearLayout) rootview.findViewById(R.id.piazza_flow_show_lin_info);
    }

    /** 切换显示评论和同款 */
    public void switchView(int tag) {
        // Colors the chosen label, shows only its section, and records the choice in mSelectedType
        // for the bottom-scroll check in mHandler.
        if (tag == VIEW_COMMENT) {
            mSelectedType = 1;
            mTxtComment.setTextColor(context.getResources().getColor(R.color.text_fenhong));
            mTxtTongkuan.setTextColor(context.getResources().getColor(R.color.text_black));
            mLayoutComment.setVisibility(View.VISIBLE);
            mLayoutTongkuan.setVisibility(View.GONE);
        } else if (tag == VIEW_TONGKUAN) { // 点击上面的同款
            mSelectedType = 2;
            mTxtComment.setTextColor(context.getResources().getColor(R.color.text_black));
            mTxtTongkuan.setTextColor(context.getResources().getColor(R.color.text_fenhong));
            mLayoutTongkuan.setVisibility(View.VISIBLE);
            mLayoutComment.setVisibility(View.GONE);
            // The same-style list is requested only while mArrTongkuan is still null. getTongkuan
            // assigns it on success, so later switches reuse the stored list.
            if (mArrTongkuan == null) // 同款为空，就请求数据
                loadTongkuan();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilLog.log("FragmentStatePagerAdapter", "FragFlowShow onDestroy(" + getTagStr() + ")");
    }

    /** 刷新评论页数据 */
    @Override
    public void loadData() {
        // Each call starts a new thread. Callers set isLoading first, so the scroll paths don't
        // start a second load while one is running.
        new Thread(new LoadCommentThread()).start();
    }

    private void getComment() {
        // Requests page mIndexShow for this item. The result array is read by position: index 0
        // holds the status, and 0 is taken as success; index 2 holds a message logged on failure;
        // index 3 holds the page's comments, which may be null and then counts as an empty page.
        Object[] arrays = NetFlow.getCommentList(this.mIndexShow, this.mFlowId);
        if (arrays != null && ((Integer) arrays[0]).intValue() == 0) {
            ArrayList<InfoCommentFlow> list = new ArrayList<InfoCommentFlow>();
            if (arrays[3] != null)
                list = (ArrayList<InfoCommentFlow>) arrays[3];

            final ArrayList<InfoCommentFlow> page = list;
            // This method runs on the loader thread, so the counters and mArrComment are updated
            // inside a runnable posted to mHandler, on the same thread that runs the adapter
            // refresh and the scroll checks.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A full page of 20 means more may exist, so the next page number moves up. A
                    // shorter page, including an empty one, records its size and ends paging.
                    if (page.size() == 20) {
                        mIndexShow++;
                        mIndexStart = -1;
                    } else
                        mIndexStart = page.size();

                    mArrComment.addAll(page);
                    // Sent after addAll, so the handler's notifyDataSetChanged sees the new rows.
                    mHandler.sendEmptyMessage(MSG_COMMENT_SUC);
                }
            });
        } else {
            if (arrays != null)
                UtilLog.log("--", arrays[2].toString());
            // A failure, including a null result, only clears isLoading and shows a toast.
            // mIndexShow is not advanced, so the next trigger requests the same page again.
            mHandler.sendEmptyMessage(MSG_COMMENT_FAIL);
        }
    }

    /** 取得同款数据 */
    public void loadTongkuan() {
        new Thread(new LoadTongkuanThread()).start();
    }

    private void getTongkuan() {
        // Fetches the whole same-style list for this item in one request and reads the same
        // positional result array as getComment.
        Object[] arrays = NetFlow.getTongKuan(this.mFlowId);
        if (arrays != null && ((Integer) arrays[0]).intValue() == 0) {
            ArrayList<InfoCommentFlow> list = (ArrayList<InfoCommentFlow>) arrays[3];
            // Assigned on the loader thread; the list view is bound to it only later, in the
            // handler on MSG_GET_TONGKUAN_SUC.
            mArrTongkuan = new ArrayList<InfoCommentFlow>();
            mArrTongkuan.addAll(list);
            mHandler.sendEmptyMessage(MSG_GET_TONGKUAN_SUC);
        } else {
            // On failure nothing is stored, so mArrTongkuan stays null and the next switch to the
            // tab tries again.
            if (arrays != null)
                UtilLog.log("--", arrays[2].toString());
        }
    }

    /** 设置用户数据 */
    private void setUserInfo() {
        Log.e("null", "info " + mInfoFlow.getUserName());
        mTxtTime.setText(UtilWMYC.getTimeStrNoMinute(mInfoFlow.getFlowTime()));
        StringBuffer userName = new StringBuffer(mInfoFlow.getUserName());
        mTxtUserName.setText(userName);
        mTxtLikeCount.setText(new StringBuilder(String.valueOf(mInfoFlow.getLikeNum())).toString());
        mTxtForwardCount.setText(new StringBuilder(String.valueOf(mInfoFlow.getForwardsNum())).toString());
        mTxtRankCount.setText(new StringBuilder(String.valueOf(mInfoFlow.getSort())).toString());
    }

    /** 设置统计数据 */
    private void setImageCount() {
        mTxtLikeCount.setText(new StringBuilder(String.valueOf(mInfoFlow.getLikeNum())).toString());
        mTxtForwardCount.setText(new StringBuilder(String.valueOf(mInfoFlow.getForwardsNum())).toString());
        mTxtRankCount.setText(new StringBuilder(String.valueOf(mInfoFlow.getSort())).toString());
    }

    /** 显示调整显示图片 */
    private void setImageShow() {
        // FIT_XY stretches the bitmap to fill the box, so the box's ratio decides the shape shown.
        mImgShow.setScaleType(ImageView.ScaleType.FIT_XY);
        int tWidth = UtilPhone.getScreenWidth(context);
        // The height follows the thumbnail's ratio at full screen width. Example: width 1080 and
        // mScale 0.75 give 1440. If mScale is Infinity or NaN, the int cast yields 0 and the image
        // takes no height.
        int tHeight = (int) ((float) tWidth / mScale);
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(tWidth, tHeight);
        mImgShow.setLayoutParams(linParams);
        mLayShow.addView(mImgShow);
    }

    /** 显示晒单描述信息 */
    private void showDialogDayDressInfo(InfoDayDress mInfoDaydress) {
        new MyDialog(context);
        LinearLayout linLayoutD = (LinearLayout) LinearLayout.inflate(context, R.layout.my_daydress_show_dlg_info, null);

        TextView mTxtBase = (TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_base);
        mTxtBase.setText(context.getResources().getString(R.string.myclothmsg_txt_name) + ":"
                + mInfoDaydress.getName() + "  \t\t"
                + context.getResources().getString(R.string.design_zuopin_tab_fenlei) + ":"
                + mInfoDaydress.getReason());
        TextView mTxtName = (TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_name);
        mTxtName.setText(context.getResources().getString(R.string.design_zuopin_tab_fenlei)
                + mInfoDaydress.getReason());
        TextView mTxtAddr = (TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_info);
        mTxtAddr.setText(UtilWMYC.parseUrl(context.getResources().getString(R.string.mydaydressshow_txt_intro)
                + mInfoDaydress.getIntro()));

        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linLayoutD.setLayoutParams(linParams);
        mLinInfo.addView(linLayoutD);
    }

    /**
     * Builds the type 7 panel from fields of mInfoFlow itself. The time line is hidden, the name
     * line is made visible, and the description is set without passing through parseUrl.
     */
    private void showDialogDayDressInfoOld() {
        new MyDialog(context);
        LinearLayout linLayoutD = (LinearLayout) LinearLayout.inflate(context, R.layout.my_daydress_show_dlg_info, null);
        TextView mTxtBase = (TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_base);
        mTxtBase.setText(context.getResources().getString(R.string.myclothshow_txt_time)
                + UtilWMYC.getTimeStrNoMinute(mInfoFlow.getFlowTime()));
        mTxtBase.setVisibility(View.GONE);
        TextView mTxtName = (TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_name);
        mTxtName.setText(context.getResources()
                .getString(R.string.fengshang_edit_img_source) + " : " + mInfoFlow.getFlowName());
        mTxtName.setVisibility(View.VISIBLE);
        TextView mTxtAddr = (TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_info);
        mTxtAddr.setText(context.getResources().getString(R.string.mydaydressshow_txt_intro)
                + mInfoFlow.getFlow_description());
        LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linLayoutD.setLayoutParams(linParams);
        mLinInfo.addView(linLayoutD);
    }

    /** 按信息流类型显示描述信息 */
    private void showDialogDayDressInfo() {
        // Reads the type and both detail objects, then adds one inflated panel to mLinInfo. Types
        // 5 and 1 read mInfoDaydress, type 2 reads mInfoCloth, type 7 uses mInfoFlow through
        // showDialogDayDressInfoOld, and any other type adds nothing.
        flowType = mInfoFlow.getFlowTypeReal();
        mInfoDaydress = mInfoFlow.getInfoDayDress();
        mInfoCloth = mInfoFlow.getInfoCloth();
        new MyDialog(context);
        // Type 5 shows the name and reason on the first line, and shows the intro, passed through
        // UtilWMYC.parseUrl, in the info view.
        if (flowType == 5) {
            LinearLayout linLayoutD = (LinearLayout) LinearLayout.inflate(context, R.layout.my_daydress_show_dlg_info, null);
            TextView mTxtBase = (TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_base);
            mTxtBase.setText(getResources().getString(R.string.myclothmsg_txt_name)
                    + ":" + mInfoDaydress.getName() + "  \t\t"
                    + getResources().getString(R.string.design_zuopin_tab_fenlei) + ":" + mInfoDaydress.getReason());
            TextView mTxtName = (TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_name);
            mTxtName.setText(getResources().getString(R.string.design_zuopin_tab_fenlei)
                    + mInfoDaydress.getReason());
            TextView mTxtAddr = (TextView) linLayoutD.findViewById(R.id.my_daydress_show_txt_info);
            // 设置msg内容
            mTxtAddr.setText(UtilWMYC
                    .parseUrl(getResources().getString(R.string.mydaydressshow_txt_intro)
                            + mInfoDaydress.getIntro()));
            LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linLayoutD.setLayoutParams(linParams);
            mLinInfo.addView(linLayoutD);
        } else if (flowType == 1) {
            LinearLayout linLayout = (LinearLayout) LinearLayout.inflate(context, R.layout.my_daydress_show_dlg_info, null);
            TextView mTxtBase = (TextView) linLayout.findViewById(R.id.my_daydress_show_txt_base);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String time = "";
            // A create time of 0 leaves the date empty instead of formatting the epoch. Any other
            // value is read by Date as milliseconds.
            if (mInfoDaydress.getCreateTime() != 0) {
                time = sdf.format(new Date(mInfoDaydress.getCreateTime()));
            }
            mTxtBase.setText(getResources().getString(R.string.mydaydressshow_txt_time) + time
                    + " \t" + getResources().getString(R.string.mydaydressshow_txt_loc) + mInfoDaydress.getLoc());
            TextView mTxtName = (TextView) linLayout.findViewById(R.id.my_daydress_show_txt_name);
            mTxtName.setText(getResources().getString(R.string.mydaydressshow_txt_reason) + mInfoDaydress.getReason());
            TextView mTxtAddr = (TextView) linLayout.findViewById(R.id.my_daydress_show_txt_info);
            // 设置msg内容
            mTxtAddr.setText(UtilWMYC
                    .parseUrl(getResources().getString(R.string.mydaydressshow_txt_intro)
                            + mInfoDaydress.getIntro()));
            LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linLayout.setLayoutParams(linParams);
            mLinInfo.addView(linLayout);
        } else if (flowType == 2) {
            LinearLayout linLayout = (LinearLayout) LinearLayout.inflate(context, R.layout.my_cloth_show_dlg_info, null);
            // Pads each label line with tabs to roughly line up columns. The number of tabs is 4
            // minus the value's byte length divided by 4, and it is never below zero.
            int tab_count = 4;    // 设置一个统一的tab
            int tab_cur = 0;
            // 行1显示品牌
            if (mInfoCloth.getBrand() != null) {
                // getBytes uses the platform default charset, so with UTF-8 each CJK character
                // counts as three bytes. Example: a 9-byte brand gives tab_cur 2 and two tabs; 16
                // or more bytes give none.
                tab_cur = (mInfoCloth.getBrand().getBytes().length / 4);
            }
            StringBuilder str_line1 = new StringBuilder();
            str_line1.append(getResources().getString(R.string.myclothshow_txt_brand) + mInfoCloth.getBrand());
            for (int i = tab_cur; i < tab_count; i++) {
                str_line1.append("\t");
            }
            // 显示价格
            StringBuilder str_cxb = new StringBuilder();
            if (mInfoCloth.getPrice() != null && mInfoCloth.getPrice().length() > 0) {
                // Non-numeric text shows the label without a price, as null and empty do.
                try {
                    // Example: "1234567.891" formats with ",###.###" to 1,234,567.891, and
                    // "12.5000" becomes 12.5 because # drops trailing zeros. Grouping and decimal
                    // marks follow the default locale.
                    double price = Double.parseDouble(mInfoCloth.getPrice());
                    DecimalFormat df = new DecimalFormat(); // 用来格式化数字用的
                    df.applyPattern(",###.###");
                    str_cxb.append(getResources().getString(R.string.myclothshow_txt_price)
                            + getResources().getString(R.string.myclothmsg_txt_price_unit) + " " + df.format(price));
                } catch (NumberFormatException e) {
                    str_cxb.append(getResources().getString(R.string.myclothshow_txt_price));
                }
            } else {
                str_cxb.append(getResources().getString(R.string.myclothshow_txt_price));
            }
            // 行2显示购买时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            // A yyyy-MM-dd date with a four-digit year is ten ASCII bytes, so tab_cur is 2 and the
            // line gets two tabs.
            tab_cur = (sdf.format(new Date(mInfoCloth.getBuyTime())).getBytes().length / 4);
            StringBuilder str_line2 = new StringBuilder();
            str_line2.append(getResources().getString(R.string.myclothshow_txt_time)
                    + sdf.format(new Date(mInfoCloth.getBuyTime())));

            for (int i = tab_cur; i < tab_count; i++) {
                str_line2.append("\t");
            }
            // 行4显示购买位置
            StringBuilder str_lineLocation = new StringBuilder();

            TextView mTxtLine1 = (TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line1);
            mTxtLine1.setText(str_line1);
            TextView mTxtLine_cxb = (TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line_cxb);
            mTxtLine_cxb.setText(str_cxb);
            TextView mTxtLine2 = (TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line2);
            mTxtLine2.setText(str_line2);
            String storage = mInfoCloth.getStorage();
            if (storage != null && "null".equals(storage.trim())) {
            }
            str_lineLocation.append(getResources().getString(R.string.myclothmsg_txt_loc2)
                    + mInfoCloth.getBuyLoc());
            TextView mTxtLine3 = (TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line3);
            mTxtLine3.setVisibility(View.GONE);
            TextView mTxtLine4 = (TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line4);
            mTxtLine4.setText(str_lineLocation);
            TextView mTxtAddr = (TextView) linLayout.findViewById(R.id.my_cloth_show_txt_line5);
            mTxtAddr.setText(UtilWMYC
                    .parseUrl(getResources().getString(R.string.myclothshow_txt_intro)
                            + mInfoCloth.getIntro()));

            LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linLayout.setLayoutParams(linParams);
            mLinInfo.addView(linLayout);
        } else if (flowType == 7) {
            showDialogDayDressInfoOld();
        }
    }

    /**
     * Handles results from the loader threads and the delayed bottom-scroll check. The no-argument
     * constructor binds it to the looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msg.getData();
            switch (msg.what) {
                case MSG_GET_TONGKUAN_SUC: // 取得同款成功
                    // A new adapter is built over the stored list each time this message arrives.
                    mAdapterTongkuan = new ListAdapterTongkuan(mArrTongkuan);
                    mLstTongkuan.setAdapter(mAdapterTongkuan);
                    mAdapterTongkuan.notifyDataSetChanged();
                    break;
                case MSG_COMMENT_SUC: // 取得评论列表成功
                    // Hides the bar once a short page has arrived, which means there are no more
                    // comments to fetch.
                    if (mIndexStart != -1)
                        mPrg.setVisibility(View.GONE);
                    isLoading = false;
                    // Brings the comment tab back to the front whenever a page arrives, even if
                    // the same-style tab was chosen in the meantime.
                    switchView(VIEW_COMMENT);
                    mAdapter.notifyDataSetChanged();
                    // The counts come from mInfoFlow, which this fragment never changes, so they
                    // show the totals the item arrived with.
                    mTxtCommentCount.setText(mInfoFlow.getCommentNum() + "");
                    mTxtComment.setText("评论（" + mInfoFlow.getCommentNum() + " )");
                    break;
                case MSG_COMMENT_FAIL: // 取得评论列表失败
                    isLoading = false;
                    Toast.makeText(context, R.string.piazzaflowshow_msg_comment_fail, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SCROLL_BOTTOM: // 滑动至底部
                    // Runs only when the scroll view's bottom edge has reached the end of
                    // mLayRoot, the comment tab is showing, the last page was full (mIndexStart ==
                    // -1), at least one full page has come in (mIndexShow != 1) and every earlier
                    // page has arrived: with mIndexShow = 3 this needs at least 40 comments. No
                    // load may already be running.
                    if (mLayRoot.getHeight() <= mScl.getScrollY() + mScl.getHeight() && mSelectedType == 1
                            && mIndexStart == -1 && mIndexShow != 1
                            && mArrComment.size() >= (mIndexShow - 1) * 20 && !isLoading) {
                        // Set here, before the thread starts, so a touch-up in the meantime fails
                        // the !isLoading test.
                        isLoading = true;
                        loadData();
                    }
                    break;
            }
        }
    };

    /** 同款列表适配器 */
    private class ListAdapterTongkuan extends BaseAdapter {

        List<InfoCommentFlow> mArrTongkuan;

        private ListAdapterTongkuan(List<InfoCommentFlow> mArrTongkuan) {
            this.mArrTongkuan = mArrTongkuan;
        }

        @Override
        public int getCount() {
            return mArrTongkuan.size();
        }

        @Override
        public Object getItem(int position) {
            return mArrTongkuan.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderTongkuan holder;
            // A new row inflates the layout and caches its views in a holder stored as the tag; a
            // recycled row takes its holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolderTongkuan();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_tongkuan, null);
                holder.mImgAvaster = (ImageView) convertView.findViewById(R.id.iv_avaster);
                holder.mImgPhoto = (ImageView) convertView.findViewById(R.id.piazza_flow_show_list_item_img_photo);
                holder.mTxtMsg = (TextView) convertView.findViewById(R.id.piazza_flow_show_list_item_txt_msg);
                holder.mTxtTitle = (TextView) convertView.findViewById(R.id.piazza_flow_show_list_item_txt_title);
                holder.mTxtName = (TextView) convertView.findViewById(R.id.tv_username);
                holder.mTxtTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.mTxtBuy = (TextView) convertView.findViewById(R.id.btn_buy);
                convertView.setTag(holder);
            } else
                holder = (ViewHolderTongkuan) convertView.getTag();
            final InfoCommentFlow info = mArrTongkuan.get(position);
            ImageLoader.getInstance().displayImage(info.getAvatar(), holder.mImgAvaster,
                    MyApplication.options_avaster);
            ImageLoader.getInstance()
                    .displayImage(info.getTongkuanImgUrl(), holder.mImgPhoto,
                            MyApplication.options_common_160);

            holder.mTxtTitle.setText(info.getFlow_comment_content());

            // The price text is built from getFlow_comment_pid, formatted by UtilString.addComma,
            // and framed with the currency marks.
            String temp_price = new StringBuilder(String.valueOf(info.getFlow_comment_pid())).toString();
            String temp_p = UtilString.addComma(temp_price);

            holder.mTxtMsg.setText("￥ " + temp_p + " 元");
            holder.mTxtName.setText((info.getUsername()));
            holder.mTxtTime.setText(info.getReply_username());

            // Listeners are set again on every bind because rows are recycled. Each closure
            // captures this row's info, so a reused row never opens the previous row's item.
            holder.mTxtBuy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    intent = new Intent();
                    intent.setClass(context, WebActivity.class);
                    intent.putExtra("url", info.getTongkuanLinkUrl());
                    startActivity(intent);
                }
            });

            holder.mImgAvaster.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    intent = new Intent();
                    intent.setClass(context, MyPageActivity3.class);
                    // This path passes the user name under "name", while the comment list and the
                    // header pass it under "pageShareUserName".
                    intent.putExtra("id", info.getUid());
                    intent.putExtra("name", info.getUsername());
                    startActivity(intent);
                }

            });

            return convertView;
        }
    }

    /** 评论列表适配器 */
    private class ListAdapter extends BaseAdapter {

        List<InfoCommentFlow> mArrComment;

        private ListAdapter(List<InfoCommentFlow> mArrComment) {
            this.mArrComment = mArrComment;
        }

        @Override
        public int getCount() {
            return mArrComment.size();
        }

        @Override
        public Object getItem(int position) {
            return mArrComment.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.piazza_flow_show_list_item, null);
                holder.mImgPhoto = (ImageView) convertView.findViewById(R.id.piazza_flow_show_list_item_img_photo);
                holder.mTxtMsg = (TextView) convertView.findViewById(R.id.piazza_flow_show_list_item_txt_msg);
                holder.mTxtTitle = (TextView) convertView.findViewById(R.id.piazza_flow_show_list_item_txt_title);
                holder.mTxtName = (TextView) convertView.findViewById(R.id.piazza_flow_show_list_item_txt_user);
                holder.mTxtTime = (TextView) convertView.findViewById(R.id.piazza_flow_show_list_item_txt_time);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            // The position indexes straight into the list given to the constructor, which is the
            // same list that MyItemClickListener reads.
            final InfoCommentFlow info = mArrComment.get(position);
            ImageLoader.getInstance().displayImage(info.getAvatar(), holder.mImgPhoto,
                    MyApplication.options_avaster);

            holder.mImgPhoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, MyPageActivity3.class);
                    intent.putExtra("id", info.getUid());
                    intent.putExtra("pageShareUserName", info.getUsername());
                    context.startActivity(intent);
                }
            });

            String msg = info.getFlow_comment_content();
            SpannableString ss = null;
            // Only a reply, with nonzero parent and reply user ids, is split at its first colon
            // into a title (colon included) and a body. Example: "Re @Ann: hi" gives the title "Re
            // @Ann:" and the body " hi". With no colon, the title is empty and the body is the
            // whole text.
            if (info.getFlow_comment_pid() != 0 && info.getReply_uid() != 0) {
                String title = msg.substring(0, msg.indexOf(":") + 1);
                ss = new SpannableString(title);// 分割标题和正文

                msg = msg.substring(msg.indexOf(":") + 1);
                int index = title.indexOf("@");
                if (index != -1) {
                    // The link covers the @ plus the reply user's name. In the example, index 3
                    // and a three-letter name give end 7, which spans "@Ann". This assumes the
                    // name directly follows the @.
                    int end = index + info.getReply_username().length() + 1;
                    Intent i = new Intent(context, MyPageActivity3.class);
                    i.putExtra("id", info.getReply_uid());
                    i.putExtra("pageShareUserName", info.getReply_username());
                    ss.setSpan(new MyClickableSpan(context, i), index, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // Non-replies get an empty title. setFocusable(false) comes after setMovementMethod so
            // that the clickable span doesn't take focus away from the list row's own item click.
            if (ss != null) {
                holder.mTxtTitle.setText(ss);
                holder.mTxtTitle.setMovementMethod(LinkMovementMethod.getInstance());
                holder.mTxtTitle.setFocusable(false);
            } else
                holder.mTxtTitle.setText("");
            SpannableString ss1 = new SpannableString(UtilWMYC.parseUrl(msg));
            // Emoticon markers take the form ~@m12=~, and the drawable name is the text between
            // "~@" and "=", here m12. Each match whose name resolves to a drawable in this package
            // is drawn as a 20dp square image over the marker's range.
            Pattern pattern = Pattern.compile("~@m[0-9]+=~");
            Matcher matcher = pattern.matcher(msg);
            while (matcher.find()) {
                String group = matcher.group();
                String name = group.substring(2, group.indexOf("="));
                int start = matcher.start();
                int end = matcher.end();
                // getIdentifier returns 0 when no drawable has that name; the i > 0 test then
                // leaves the marker as plain text.
                int i = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                boolean isInt = true;
                try {
                    Integer.parseInt(name);
                } catch (Exception e) {
                    isInt = false;
                }
                if (i > 0 && !isInt) {
                    Drawable faceDraw = context.getResources().getDrawable(i);
                    faceDraw.setBounds(0, 0, UtilPhone.getPxFromDip(context, 20),
                            UtilPhone.getPxFromDip(context, 20));
                    ss1.setSpan(new ImageSpan(faceDraw, ImageSpan.ALIGN_BOTTOM), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.mTxtMsg.setText(ss1);
            holder.mTxtName.setText(info.getUsername());
            holder.mTxtTime.setText(UtilWMYC.getTimeStrNoMinute(info.getFlow_comment_time()));
            return convertView;
        }
    }

    /** 手指抬起时检查是否滑动至底部 */
    class myTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // The 200 ms delay lets the scroll view keep moving after the finger lifts
                    // before mHandler reads its scroll position. Returning false leaves normal
                    // scrolling intact.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SCROLL_BOTTOM), 200);
                    break;
            }
            return false;
        }
    }

    /** 查看评论后点击事件 */
    class MyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Without a logged-in user, a registration dialog shows instead of the comment screen.
            if (Constant.mLocalUser == null)
                UtilDialog.showDlgReg(context);
            else {
                // Started through the host activity with request code 1, so the result reaches the
                // activity's onActivityResult, not this fragment's.
                Intent intent = new Intent();
                intent.setClass(context, PiazzaFlowShowCommentActivity.class);
                intent.putExtra("commentId", mArrComment.get(position).getFlow_comment_id());
                ((Activity) context).startActivityForResult(intent, 1);
            }
        }
    }

    /** 点击事件 */
    class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.piazza_flow_show_img_photo: // 点击头像
                    if (mInfoFlow == null)
                        Toast.makeText(context, R.string.progressdialog_msg_loaddata, Toast.LENGTH_SHORT);
                    else {
                        intent = new Intent(context, MyPageActivity3.class);
                        intent.putExtra("id", mInfoFlow.getuId());
                        intent.putExtra("pageShareUserName", mInfoFlow.getUserName());
                        context.startActivity(intent);
                    }
                    break;
                case R.id.tv_comment:
                    switchView(VIEW_COMMENT);
                    break;
                case R.id.tv_tongkuan:
                    switchView(VIEW_TONGKUAN);
                    break;
            }
        }
    }

    /** 评论列表 滚动事件 */
    class MyScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Loads the next page when the list comes to rest with its last row visible,
                    // the last page was full and no load is running.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && mIndexStart == -1 && !isLoading) {
                        isLoading = true;
                        loadData();
                    }
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    /** 取得评论列表 */
    private class LoadCommentThread implements Runnable {

        @Override
        public void run() {
            // Without a network, only the failure message is sent, which clears isLoading and
            // shows a toast.
            if (UtilNet.isNetAvailable(context))
                getComment();
            else
                mHandler.sendEmptyMessage(MSG_COMMENT_FAIL);
        }
    }

    /** 取得同款列表 */
    private class LoadTongkuanThread implements Runnable {

        @Override
        public void run() {
            if (UtilNet.isNetAvailable(context))
                getTongkuan();
            else
                mHandler.sendEmptyMessage(4);
        }
    }

    /** 同款列表项 View */
    private class ViewHolderTongkuan {
        ImageView mImgAvaster;
        ImageView mImgPhoto;
        TextView mTxtName, mTxtTime;
        TextView mTxtTitle;
        TextView mTxtMsg;
        TextView mTxtBuy;
    }

    /** 评论列表项 View */
    private class ViewHolder {
        ImageView mImgPhoto;
        TextView mTxtName, mTxtTime;
        TextView mTxtTitle;
        TextView mTxtMsg;
    }

    public interface myin {
        void delete(int position);

        void click();
    }

    /**
     * The tag is used only in the lifecycle log lines of onCreate and onDestroy.
     */
    public void setTagStr(String tagString) {
        this.tagString = tagString;
    }

    public String getTagStr() {
        return tagString;
    }

}
