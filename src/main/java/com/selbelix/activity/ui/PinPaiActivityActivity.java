/*
 * Shows a brand's events as a square, swipeable image pager with one indicator dot per event.
 * onCreate reads the brand id from the intent, builds the title bar and an empty pager, then
 * starts a background thread that requests the event list. The thread reports to the handler,
 * which copies the results into mData and calls updateView on the UI thread. updateView inflates
 * one page and one dot per event. Tapping a page opens that event's detail screen, with its fields
 * passed as extras. The pager adapter and the activity share the views list, so pages appear only
 * after updateView fills it and notifies the adapter.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyMainListAdapter;
import com.selbelix.activity.adapter.MyMainListAdapterInfo;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoActivity;
import com.selbelix.net.NetFlow;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;
import java.util.List;

public class PinPaiActivityActivity extends BaseActivity implements BaseInterface,
        AdapterView.OnItemClickListener, View.OnClickListener {
    private final static String TAG = PinPaiActivityActivity.class.getSimpleName();
    /**
     * Set to the activity itself in initVars; used for toasts, inflation and intents, including
     * from the worker thread.
     */
    private Context _context;

    private TextView mTxtTitle;
    private Button mBtnLeft;
    private Intent intent;

    /**
     * Read from the "id" extra, or -1 when the extra is absent; it is passed unchanged to the
     * event request.
     */
    private int mIdBrand;

    private List<InfoActivity> mData;// 动态数据
    private List<InfoActivity> mDataTemp;// 临时动态数据
    private myAdapter mPagerAdapter;
    /**
     * Shared by reference with mPagerAdapter, so the adapter's page count follows this list's
     * size.
     */
    private List<View> views;
    private LinearLayout group;
    /**
     * Holds one dot per event, index-aligned with the pages; the page-change listener recolours
     * them.
     */
    private TextView[] textViews;
    private RelativeLayout mLayout;
    private ViewPager viewPager;

    private MyMainListAdapter mAdapter;

    private ArrayList<MyMainListAdapterInfo> mLstData = new ArrayList<MyMainListAdapterInfo>();

    /**
     * Exactly one of these is visible: mLayoutShow when events exist, mLayoutNone otherwise.
     */
    LinearLayout mLayoutNone,mLayoutShow;
    /**
     * The worker thread reports here, so the lists and views change only on the UI thread. Any
     * message closes the dialog. 1 means data arrived, 2 a refused request and 4 no network;
     * other codes only close the dialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(_dialog!=null&&_dialog.isShowing()){
                _dialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    // The fetched list's contents replace mData's in place; updateView then builds
                    // the pages from mData.
                    mData.clear();
                    mData.addAll(mDataTemp);
                    updateView();
                    break;
                case 2:
                    // The "error" key is present only when the server returned a message at
                    // arrays[2]; otherwise the generic network-failure text is shown.
                    String error = msg.getData().getString("error");
                    if (error != null) {
                        Toast.makeText(_context, error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(_context, R.string.handler_msg_net_fail,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:// 网络不可用
                    Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT)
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
        UtilLog.log(TAG, "======PiazzaMainActivity onCreate=============");
        setContentView(R.layout.pinpai_activity);
        // initVars must run first because it creates views and reads mIdBrand, which
        // initComponent's adapter and loadData's request use.
        initVars();
        initComponent();
        loadData();
    }

    @Override
    public void initVars() {
        _context = this;
        views = new ArrayList<View>();
        mData = new ArrayList<InfoActivity>();

        mIdBrand = getIntent().getIntExtra("id", -1);
    }


    @Override
    public void initComponent() {
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mTxtTitle.setText(getString(R.string.brand_show_activity));
        mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PinPaiActivityActivity.this.finish();
            }
        });


        mLayout = (RelativeLayout) findViewById(R.id.layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        group = (LinearLayout) findViewById(R.id.viewgroup);

        // The adapter receives the views list itself, still empty here, so the pager shows nothing
        // until updateView fills it.
        mPagerAdapter=new myAdapter(views);
        viewPager.setAdapter(mPagerAdapter);

        mLayoutShow = (LinearLayout) findViewById(R.id.layout_show);
        mLayoutNone = (LinearLayout) findViewById(R.id.layout_none);
    }


    /**
     * Runs off the UI thread; with no logged-in user it returns without sending any message, so no
     * toast or view update follows.
     */
    class LoadDataThread implements Runnable {

        @Override
        public void run() {
            if (Constant.mLocalUser == null) {
                return;
            }
            // When offline it sends code 4, which makes the handler show the network-failure
            // toast.
            if (UtilNet.isNetAvailable(_context)) {
                loadFallData();
            } else {
                mHandler.sendEmptyMessage(4);
            }
        }

    }

    /**
     * 初次刷新数据
     */
    private void loadFallData() {
        // Starts as an empty list; on success it is replaced by the server's list from arrays[3].
        mDataTemp = new ArrayList<InfoActivity>();
        // The code reads the result array as follows: index 0 is a status where 0 means success,
        // index 2 is an error message, and index 3 is the event list. A null result sends no
        // message at all.
        Object[] arrays = NetFlow.getEventListUnlimit(1, null, 1,mIdBrand);
        if (arrays != null) {
            if (((Integer) arrays[0]).intValue() == 0) {
                mDataTemp = ((ArrayList<InfoActivity>) arrays[3]);

                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            } else {
                Bundle data = new Bundle();
                // The error text is added only when present, so the handler's null check falls
                // back to the generic message.
                if (arrays[2] != null) {
                    data.putString("error", arrays[2].toString());

                }
                Message msg = new Message();
                msg.setData(data);
                msg.what = 2;
                mHandler.sendMessage(msg);
            }
        }

    }

    @Override
    public void loadData() {
        new Thread(new LoadDataThread()).start();
    }

    /**
     * Maps positions 0 to 3 to fixed screens; positions 0 and 1 also pass a "flowType" extra of 2
     * and 1, and any other position does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int type;
        switch (position) {
            case 0: {
                type = 2;
                Intent intent = new Intent(this, PiazzaFlowActivity4.class);
                intent.putExtra("flowType", type);
                startActivity(intent);
                break;
            }

            case 1: {
                type = 1;
                Intent intent = new Intent(this, PiazzaMasterShowActivity2.class);
                intent.putExtra("flowType", type);
                startActivity(intent);
                break;
            }

            case 2: {
                Intent intent = new Intent(this, PiazzaKnowActivity2.class);
                startActivity(intent);
                break;
            }

            case 3: {
                Intent intent = new Intent(this, PiazzaActionActivity.class);
                startActivity(intent);
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UtilLog.log(TAG, "======PiazzaMainActivity onPause=============");
    }

    @Override
    protected void onStop() {
        super.onStop();
        UtilLog.log(TAG, "======PiazzaMainActivity onStop=============");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UtilLog.log(TAG, "======PiazzaMainActivity onDestroy=============");
    }


    /**
     * Called from the handler once data has arrived; it appends one page and one dot per event to
     * views and group.
     */
    public void updateView(){
        if(mData.size()!=0){
            mLayoutShow.setVisibility(View.VISIBLE);
            mLayoutNone.setVisibility(View.GONE);

            // Makes the pager square: the width is set to the screen width and the height to the
            // same value, so a 1080 px wide screen gives a 1080×1080 pager.
            ViewGroup.LayoutParams lp_ = viewPager.getLayoutParams();
            lp_.width = UtilPhone.getScreenWidth(_context);
            lp_.height = lp_.width;
            viewPager.setLayoutParams(lp_);

            LayoutInflater inflater = LayoutInflater.from(_context);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            for (int i = 0; i < mData.size(); i++) {
                InfoActivity bean = mData.get(i);
                View view = inflater.inflate(R.layout.brand_new_fragment_img, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_img);
                TextView textView=(TextView)view.findViewById(R.id.tv_name);
                // The photo URL is stored as the ImageView's tag before ImageLoader fetches and
                // shows the image with the shared options.
                imageView.setTag(bean.getEventPhotoUrl());
                ImageLoader.getInstance().displayImage(bean.getEventPhotoUrl(), imageView, MyApplication.options_common_160);
                textView.setText(bean.getEventName());
                views.add(view);
            }

            // Notifying after all pages are added lets the pager read the new count from the
            // shared views list.
            mPagerAdapter.notifyDataSetChanged();

            // 添加rabioButton
            textViews = new TextView[mData.size()];
            // y is the pixel value returned for 10 dip; each dot is y×y with margins of y/2 on the
            // left, right and bottom, so if y is 20 the margins are 10.
            int y = UtilPhone.getPxFromDip(_context, 10);
            int x = y;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(x, y);
            for (int i = 0; i < mData.size(); i++) {
                TextView textView = new TextView(this);
                // Every dot shares the same lp object; setMargins writes identical values on each
                // pass.
                lp.setMargins(x / 2, 0, x / 2, y / 2);
                textView.setLayoutParams(lp);
                textView.setPadding(0, 0, 2, 0);
                textViews[i] = textView;
                // The first dot starts selected because the pager opens on page 0.
                if (i == 0) {
                    textViews[i]
                            .setBackgroundResource(R.drawable.pinpai_new_radio_selected);
                } else {
                    textViews[i]
                            .setBackgroundResource(R.drawable.pinpai_new_radio_default);
                }
                group.addView(textViews[i]);
            }

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Marks the dot at position and resets every other dot; position indexes
                    // textViews because the pages and dots were built in the same order.
                    for (int i = 0; i < textViews.length; i++) {
                        textViews[position]
                                .setBackgroundResource(R.drawable.pinpai_new_radio_selected);
                        if (position != i) {
                            textViews[i]
                                    .setBackgroundResource(R.drawable.pinpai_new_radio_default);
                        }
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }else{
            // An empty result shows a toast and swaps to the empty layout.
            Toast.makeText(_context, "暂无活动", Toast.LENGTH_SHORT).show();
            mLayoutNone.setVisibility(View.VISIBLE);
            mLayoutShow.setVisibility(View.GONE);
        }

    }

    /**
     * Serves pages straight from the shared list; instantiateItem returns the stored view itself
     * as the page key, which is why isViewFromObject compares by identity.
     */
    class myAdapter extends PagerAdapter{
        List<View> views;
        public myAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View tempView = views.get(position);
            // The tag holds the page index and the activity is the click listener; onClick reads
            // the tag back to find the event in mData.
            tempView.setTag(position);
            tempView.setOnClickListener(PinPaiActivityActivity.this);
            container.addView(tempView);
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the stored view but keeps it in views, so it can be re-added when the page
            // comes back.
            container.removeView(views.get(position));
        }
    }

    @Override
    public void onClick(View v) {
        // The tag from instantiateItem equals the page index, which matches mData's index because
        // the pages were built from mData in order.
        int position = (Integer) v.getTag();

        InfoActivity info = mData.get(position);

        Intent intent2 = new Intent(_context, PiazzaActionShowActivity.class);

        intent2.putExtra("id", info.getEventId());
        intent2.putExtra("event_name", info.getEventName());
        intent2.putExtra("event_desc", info.getEventDesc());
        intent2.putExtra("event_end_time", info.getEventEndTime());
        intent2.putExtra("bool", info.isEventStatus());
        // The recommend status is sent as a boolean that is true only when the value equals 1.
        intent2.putExtra("bool_recomment", info.getEventRecommendStatus()==1);
        startActivity(intent2);
    }

}
