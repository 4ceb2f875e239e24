/*
 * Shows a swipeable help screen of full-size images under a title bar, where the left button or
 * the back key closes the screen. onCreate calls initVars before initComponent because initVars
 * builds the ImageView list that the inline PagerAdapter reads for its page count and page views.
 * The adapter adds and removes those same ImageView objects as the pager moves between pages. The
 * Handler shows a toast for message codes 1, 2 and 4, and closes the screen on code 1.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：帮助中心
 */
public class MoreHelpCenterActivity extends BaseActivity implements BaseInterface, View.OnClickListener {

    /**
     * 日志标记
     */
    private static final String TAG = MoreHelpCenterActivity.class.getSimpleName();

    /**
     * 上下文对象
     */
    private Context _context;

    /**
     * 标题，左侧按钮，右侧按钮
     */
    private TextView mTxtTitle;
    private Button mImgLeft;
    private Button mBtnRight;

    private ViewPager mViewPager;

    /**
     * Drawable ids shown as pages, in this order; the page count equals this array's length, so
     * each id added here adds a page.
     */
    int[] mImgIds = new int[] { R.drawable.helpcenter_1, R.drawable.helpcenter_2 };
    /**
     * Holds one ImageView per id in mImgIds, created once in initVars and reused each time the
     * pager rebuilds that page.
     */
    List<ImageView> mData;

    /**
     * 消息处理器
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // _dialog belongs to the base class; it is closed before any toast so a pending
            // progress dialog never stays over the result.
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }

            switch (msg.what) {
            case 1:
                Toast.makeText(_context, R.string.morefeedback_msg_save_ok, Toast.LENGTH_SHORT).show();
                goBack();
                break;
            case 2:
                if (data != null) {
                    Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context, R.string.morefeedback_msg_save_fail, Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:// 网络访问失败
                Toast.makeText(_context, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
        }
    };

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_setting_helpcenter);

        // The order matters: initComponent installs an adapter whose getCount and instantiateItem
        // read mData, so mData must exist first.
        initVars();
        initComponent();
        loadData();
    }

    /*
     * (non-Javadoc)
     * @see com.selbelix.activity.ui.BaseInterface#initVars()
     */
    @Override
    public void initVars() {
        _context = this;

        mData = new ArrayList<ImageView>();

        for (int i = 0; i < mImgIds.length; i++) {
            ImageView iv = new ImageView(_context);
            // FIT_XY stretches each image to fill the page exactly, ignoring its aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(mImgIds[i]);
            mData.add(iv);
        }
    }

    /*
     * （非 Javadoc）
     * @see com.selbelix.activity.ui.BaseInterface#initComponent()
     */
    @Override
    public void initComponent() {
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
        mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

        mTxtTitle.setText(R.string.morefeedback_msg_helpcenter);
        mImgLeft.setOnClickListener(this);
        mImgLeft.setVisibility(View.VISIBLE);
        mBtnRight.setText(R.string.morefeedback_btn_ok);
        mBtnRight.setOnClickListener(this);
        // The right button is given a label and a listener but stays hidden, and onClick has no
        // case for it.
        mBtnRight.setVisibility(View.GONE);

        mViewPager = (ViewPager) findViewById(R.id.helpcenterViewpager);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key object, so an identity
                // comparison is enough to match a view to its page.
                return view == object;
            }

            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same ImageView is added for a position each time; destroyItem must remove it
                // first, since Android rejects adding a view that already has a parent.
                container.addView(mData.get(position));
                return mData.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mData.get(position));
            }
        });
    }

    /* (non-Javadoc)
     * @see com.selbelix.activity.ui.BaseInterface#loadData()
     */
    @Override
    public void loadData() {
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.frame_title_img_left:
            goBack();
            break;
        default:
            break;
        }
    }

    /**
     * 描述:返回
     */
    private void goBack() {
        finish();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;

        // Only a back key event with ACTION_UP is consumed here; it closes the screen and returns
        // true, while every other key event goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            goBack();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }
}
