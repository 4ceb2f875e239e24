/*
 * Shows the brand hall: a grid of brands loaded page by page, with a slide-out panel that switches
 * the sort between hot and new. loadData syncs the panel's selection and button background with
 * mIndexChecked, shows a progress dialog, and starts a thread that requests page mIndexShow. The
 * handler appends each result to the grid and updates the paging state. Scrolling to the last cell
 * while idle loads more only if mIndexStart is 0. Picking a sort mode clears the grid and reloads
 * from page 1. Tapping a brand opens its zone screen unless UtilWMYC.noLoginClick stops the tap.
 */
package com.selbelix.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.PinPaiMainGridAdapter;
import com.selbelix.activity.adapter.PizzaSlidingLvAdapter;
import com.selbelix.info.InfoFlow;
import com.selbelix.info.MySlidingBean;
import com.selbelix.net.NetFlow;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilPhone;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 品牌馆
 */
public class PinPaiMainActivity extends BaseActivity implements BaseInterface, View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private final static String TAG = PinPaiMainActivity.class.getSimpleName();
    /**
     * Holds the activity itself, passed to the adapters, toasts and helpers.
     */
    private BaseActivity _context;

    private Button mImgLeft;
    private Button mBtnRight;
    private Button mBtnSearch;
    private TextView mTxtTitle;

    private int mUid;// 被查看page的uid
    private String mUserName;// 用户名字

    private PinPaiMainGridAdapter mAdapter;
    /**
     * The grid adapter holds this same list; it is only cleared or appended to, never reassigned.
     */
    private ArrayList<InfoFlow> mData;
    /**
     * Replaced by the worker thread with each successful result and read by the handler after
     * message 1.
     */
    private ArrayList<InfoFlow> mDataTemp;

    private GridView mGrdFans;

    // 数据起始
    private int mIndexStart;
    // 数据显示
    private int mIndexShow;
    // 数据类型
    private int mType;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(_dialog!=null&&_dialog.isShowing()){
                _dialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    // 满一页（20条）时翻到下一页
                    if (mDataTemp.size() == 20) {
                        // A full page of 20 advances to the next page and keeps scroll loading
                        // enabled. A shorter page leaves mIndexShow unchanged and sets mIndexStart
                        // to its size, for example 7, which blocks further scroll loads. An empty
                        // page leaves mIndexStart at 0, so the same page is requested again on
                        // scroll.
                        mIndexShow += 1;
                        mIndexStart = 0;
                    } else {
                        mIndexStart = mDataTemp.size();
                    }

                    mData.addAll(mDataTemp);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 4:// 网络不可用
                    Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT)
                            .show();
                    break;
                // Code 2 covers both a null result and a non-zero status.
                case 2:
                    Toast.makeText(_context, R.string.mypagefans_msg_load_fail, Toast.LENGTH_SHORT)
                            .show();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinpai_main);
        initVars();
        initComponent();
        loadData();
    }

    /**
     * Result code 14 from a child screen closes this screen too; other result codes do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        switch (resultCode) {
            case RESULT_OK:

                break;

            case 14:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void initVars() {
        _context = this;
        // Paging starts at page 1 with scroll loading enabled; without extras, type stays 1 and
        // uid stays -1.
        mIndexShow = 1;
        mIndexStart = 0;
        mType = 1;
        mUid = -1;

        Bundle mBundle = this.getIntent().getExtras();
        if (mBundle != null) {
            // When extras exist but "type" or "id" is missing, Bundle.getInt returns 0 for that
            // key.
            mType = mBundle.getInt("type");
            mUserName = mBundle.getString("pageShareUserName");
            mUid = mBundle.getInt("id");
        }

        mData = new ArrayList<InfoFlow>();
        mDataTemp = new ArrayList<InfoFlow>();
    }

    @Override
    public void initComponent() {

        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
        mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

        mTxtTitle.setText(getString(R.string.brand_main_title));
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);

        mGrdFans = (GridView) findViewById(R.id.my_page_fans_grd_fans);

        // The adapter receives mData itself, so rows the handler appends appear after
        // notifyDataSetChanged.
        mAdapter = new PinPaiMainGridAdapter(_context, mData);
        mGrdFans.setAdapter(mAdapter);
        mGrdFans.setOnItemClickListener(this);
        mGrdFans.setOnScrollListener(this);

        // Must run before loadData, which uses mSlidingTv, mSlidingData and mSlidingLvAdapter.
        initSliding();

    }

    LinearLayout mSlidingAll;
    ListView mSlidingLv;
    TextView mSlidingTv;
    List<MySlidingBean> mSlidingData;
    PizzaSlidingLvAdapter mSlidingLvAdapter;
    TranslateAnimation animationIn, animationOut;
    /**
     * Counts finished slide animations: an even count means the panel is collapsed at its start
     * position, an odd count means it is open.
     */
    int mFlag;
    /**
     * 2 means hot and 1 means new; the value is passed to getBrandList as the sort.
     */
    private int mIndexChecked;// 用于标示排序模式，默认为热门
    public void initSliding() {
        // The collapsed panel sits at left margin width minus leaveDistanse, the open one at width
        // minus allDistanse, and the two are moveDistanse apart. For example, on a 1080 px screen
        // where leaveDistanse is 135 and allDistanse is 435, the margin is 945 collapsed and 645
        // open.
        final int width = UtilPhone.getScreenWidth(_context);
        mSlidingAll = (LinearLayout) findViewById(R.id.sliding_all);
        mSlidingLv = (ListView) findViewById(R.id.sliding_lv);
        mSlidingTv = (TextView) findViewById(R.id.sliding_tv);
        mSlidingData = new ArrayList<MySlidingBean>();
        // The first entry starts selected, matching mIndexChecked 2 (hot) set just below.
        mSlidingData.add(new MySlidingBean(true, "热门"));
        mSlidingData.add(new MySlidingBean(false, "最新"));
        mIndexChecked = 2;
        mSlidingLvAdapter = new PizzaSlidingLvAdapter(mSlidingData, _context);
        mSlidingLv.setAdapter(mSlidingLvAdapter);

        mSlidingTv.setOnClickListener(this);

        final int moveDistanse = UtilPhone.getPxFromDip(_context, 100);
        final int allDistanse = UtilPhone.getPxFromDip(_context, 145);
        final int leaveDistanse = UtilPhone.getPxFromDip(_context, 45);

        animationIn = new TranslateAnimation(0, -moveDistanse, 0, 0);
        animationIn.setDuration(400);
        animationIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A TranslateAnimation moves only the drawing, so the margins are changed to the
                // final spot; otherwise the panel would snap back to its old layout position.
                mSlidingAll.clearAnimation();
                // 保存动画结束后的状态
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        mSlidingAll.getLayoutParams());
                params.setMargins(width - allDistanse, leaveDistanse, 0, 0);
                mSlidingAll.setLayoutParams(params);
                // Each finished animation flips the parity that checkSlidingVisible reads.
                mFlag++;
            }
        });

        animationOut = new TranslateAnimation(0, moveDistanse, 0, 0);
        animationOut.setDuration(400);
        animationOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSlidingAll.clearAnimation();
                // 保存动画结束后的状态
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        mSlidingAll.getLayoutParams());
                params.setMargins(width - leaveDistanse, leaveDistanse, 0, 0);
                mSlidingAll.setLayoutParams(params);
                mFlag++;
            }
        });

        // Initial placement is collapsed, with leaveDistanse of the panel showing at the right
        // edge and the top offset by leaveDistanse.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mSlidingAll.getLayoutParams());
        params.setMargins(width - leaveDistanse, leaveDistanse, 0, 0);
        mSlidingAll.setLayoutParams(params);

        mSlidingLv.setOnItemClickListener(onItemClickListener);

    }

    /**
     * An even mFlag slides the panel open and an odd one slides it closed.
     */
    public void checkSlidingVisible() {
        if (mFlag % 2 == 0) {
            mSlidingAll.startAnimation(animationIn);
        } else {
            mSlidingAll.startAnimation(animationOut);
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MySlidingBean bean = mSlidingData.get(position);
            // Only a change of selection updates the flags and closes the panel; tapping the
            // already selected entry leaves the panel open but still reloads the grid.
            if (!bean.isSelected()) {
                for (int i = 0; i < mSlidingData.size(); i++) {
                    if (position == i) {
                        mSlidingData.get(i).setSelected(true);
                    } else {
                        mSlidingData.get(i).setSelected(false);
                    }
                }
                mSlidingLvAdapter.notifyDataSetChanged();
                mSlidingAll.startAnimation(animationOut);
            }

            switch (position) {
                case 0:// 热门
                    mIndexChecked = 2;
                    break;
                case 1:// 最新
                    mIndexChecked = 1;
                    break;

                default:
                    break;
            }
            // Any pick restarts from the beginning: the grid is emptied, page 1 is requested and
            // scroll loading is re-enabled.
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mIndexShow = 1;
            mIndexStart = 0;
            loadData();

        }
    };

    @Override
    public void loadData() {
        // 刷新TV的样式
        switch (mIndexChecked) {
            // 1 shows the "new" background and selects the second entry, and 2 selects the first,
            // so the panel always matches the sort being requested.
            case 1:
                mSlidingTv.setBackgroundResource(R.drawable.sliding_bar_new);
                mSlidingData.get(0).setSelected(false);
                mSlidingData.get(1).setSelected(true);
                break;
            case 2:
                mSlidingTv.setBackgroundResource(R.drawable.sliding_bar_hot);
                mSlidingData.get(0).setSelected(true);
                mSlidingData.get(1).setSelected(false);
                break;

            default:
                break;
        }
        mSlidingLvAdapter.notifyDataSetChanged();

        // The handler dismisses this dialog on any message it receives.
        showProgress(getString(R.string.progressdialog_msg_loaddata));

        new Thread(new LoadDataThread()).start();
    }

    /**
     * Reads mIndexShow and mIndexChecked on the worker thread at request time; its results reach
     * the UI only through the handler.
     */
    private class LoadDataThread implements Runnable {
        @Override
        public void run() {
            Object[] arrays;
            arrays = NetFlow.getBrandList(mIndexShow,
                    mIndexChecked);

            // Success needs a non-null result with status 0 at index 0; the brand list is read
            // from index 3.
            if (arrays != null && ((Integer) arrays[0]).intValue() == 0) {

                mDataTemp = ((ArrayList<InfoFlow>) arrays[3]);

                mHandler.sendEmptyMessage(1);
            } else {
                if (arrays != null) {
                    // The server message at index 2 is only logged; the user sees the generic
                    // load-failure toast.
                    UtilLog.log(TAG, arrays[2].toString());
                }
                mHandler.sendEmptyMessage(2);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid each time the screen resumes and records the named analytics event
        // through MobclickAgent.
        mAdapter.notifyDataSetChanged();

        MobclickAgent.onEvent(this, "square_click_pinpai");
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

            case R.id.sliding_tv:
                checkSlidingVisible();
                break;
            default:
                break;
        }
    }

    private void goBack() {
        finish();
    }

    /**
     * Finishes the screen and returns true for a back-key event with ACTION_UP; every other event
     * goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean lResult;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            goBack();
            lResult = true;
        } else {
            lResult = super.onKeyDown(keyCode, event);
        }
        return lResult;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When UtilWMYC.noLoginClick returns true, the tap does nothing more here.
        if (UtilWMYC.noLoginClick(_context)) {
            return;
        }

        // 跳转品牌馆详细页面
        Intent intent = new Intent(_context, ZoneOfBrandActivity.class);
        InfoFlow bean = mData.get(position);
        intent.putExtra("id", bean.getuId());
        intent.putExtra("pageShareUserName", bean.getUserName());
        // Request code 1; onActivityResult checks only the result code.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Loads more only when the grid is idle, its last cell is visible and mIndexStart
                // is 0. For example, with 40 items the last visible position must be 39.
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                    if (mIndexStart == 0)
                        loadData();
                }

                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
