/*
 * Lists private-letter conversations fetched from the server in pages of 20, and opens the chat
 * screen for a tapped row. loadData shows a progress dialog, sets mLoading and starts
 * LoadDataThread, which requests page mIndexShow off the main thread and updates the paging fields
 * from the size of the reply. The worker hands its result to mHandler, which clears mLoading,
 * closes the dialog, and appends the rows or shows a toast. The scroll listener starts the next
 * fetch when the list rests at its last row, the previous page was full, and no fetch is in
 * flight. mIndexShow, mIndexStart and mLoading are shared between the main thread and the worker.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MoreSettingLetterListAdapter;
import com.selbelix.info.InfoLetterBase;
import com.selbelix.net.NetUser;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

/**
 * 描述：私信界面
 */
public class MoreLetterActivity extends BaseActivity implements BaseInterface, View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * 日志标记
     */
    private static final String TAG = MoreLetterActivity.class.getSimpleName();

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

    /**
     * 展示的List列表
     */
    private ListView mLst;

    /**
     * 当前展示页
     */
    private int mIndexShow;

    /**
     * List滚动开始位置
     */
    private int mIndexStart;

    /**
     * 私信列表适配器
     */
    private MoreSettingLetterListAdapter mAdapter;

    /**
     * 主界面的列表数据集合
     */
    private ArrayList<InfoLetterBase> mArrData;

    /**
     * 是否正在加载数据（仅在主线程读写）
     */
    private boolean mLoading;

    /**
     * 消息处理器
     */
    private Handler mHandler = new Handler() {
        // Runs on the main thread. Any progress dialog is closed first. Then 1 appends the
        // worker's rows and redraws the list, 2 shows the bundled "error" text or a default
        // load-failure message, and 4 reports that the network is unavailable.
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // Cleared for every message code, so a failed or offline fetch does not block later
            // scroll loads.
            mLoading = false;
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }

            switch (msg.what) {
            case 1:
                // Rows are appended to mArrData, the list given to the adapter at construction,
                // rather than replacing it, so earlier pages stay visible above the new one.
                mArrData.addAll((ArrayList<InfoLetterBase>) msg.obj);
                mAdapter.notifyDataSetChanged();
                break;
            case 2:
                if (data != null && data.getString("error") != null) {
                    Toast.makeText(_context, data.getString("error"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(_context, R.string.moreletter_msg_loadfail, Toast.LENGTH_SHORT).show();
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
        setContentView(R.layout.more_letter);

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
        // Page numbers start at 1 and advance only after a full page arrives.
        mIndexShow = 1;
        // 0 means the last page came back full, or nothing has loaded yet, so more rows may exist;
        // otherwise it holds the size of the short last page. Example: replies of 20 then 7 rows
        // leave mIndexShow at 2 and mIndexStart at 7, which stops further scroll loads.
        mIndexStart = 0;
        mArrData = new ArrayList<InfoLetterBase>();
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

        mTxtTitle.setText(R.string.moreletter_msg_title);
        mImgLeft.setOnClickListener(this);
        mImgLeft.setVisibility(View.VISIBLE);

        mLst = (ListView) findViewById(R.id.more_letter_lst);
        // The adapter is built on mArrData, the same list the handler appends to.
        mAdapter = new MoreSettingLetterListAdapter(_context, mArrData);
        mLst.setAdapter(mAdapter);
        mLst.setOnItemClickListener(this);
        //滚动到底部加载更多
        mLst.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // All three conditions must hold: scrolling has stopped, the last row is on
                // screen, and the previous page was full; mLoading then prevents a second fetch
                // while one is running.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && (view.getLastVisiblePosition() == view.getCount() - 1)
                    && mIndexStart == 0 && !mLoading) {
                    // The dialog created in loadData is shown again instead of being recreated.
                    if (_dialog != null) {
                        _dialog.show();
                    }
                    // Set on the main thread before the worker starts, so an idle scroll event
                    // that arrives before the reply is ignored.
                    mLoading = true;
                    new Thread(new LoadDataThread()).start();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
    }

    /* (non-Javadoc)
     * @see com.selbelix.activity.ui.BaseInterface#loadData()
     */
    @Override
    public void loadData() {
        // The first load creates the dialog that later scroll loads reuse.
        _dialog = new ProgressDialog(this);
        _dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
        _dialog.show();
        mLoading = true;
        new Thread(new LoadDataThread()).start();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows already held without fetching again.
        mAdapter.notifyDataSetChanged();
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

        // Only a back key event with ACTION_UP is consumed here and closes the screen; every other
        // key event goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            goBack();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is used directly as an index into mArrData.
        InfoLetterBase ile = mArrData.get(position);
        Intent intent = new Intent();
        intent.setClass(this, MoreLetterChatActivity.class);
        // These extras are read by MoreLetterChatActivity.initVars under the same keys "id",
        // "name" and "bool".
        intent.putExtra("id", ile.getUid());
        intent.putExtra("name", ile.getUserName());
        // 0 marks this list as the source; the chat screen passes it on unchanged to the send
        // screen.
        intent.putExtra("bool", 0);
        startActivity(intent);
    }

    /**
     * 描述:加载网络数据子线程
     */
    private class LoadDataThread implements Runnable {
        /**
         * Runs on a worker thread, so it touches no views and reports every outcome to mHandler.
         */
        @Override
        public void run() {
            // If the network is unavailable, no request is made and code 4 is sent.
            if (UtilNet.isNetAvailable(_context)) {
                Message msg = new Message();
                Bundle data = new Bundle();

                // In the reply, element 0 is an Integer status where 0 means success, element 2 an
                // optional message, and element 3 the list of rows.
                Object[] result = NetUser.getLetterList(mIndexShow);
                if (result != null && ((Integer) result[0]) == 0) {
                    @SuppressWarnings("unchecked")
                    ArrayList<InfoLetterBase> arr = (ArrayList<InfoLetterBase>) result[3];
                    // 满页(20条)时翻到下一页
                    if (arr.size() == 20) {
                        // A full page of 20 means the next request asks for the following page;
                        // mIndexStart reset to 0 allows the next scroll load.
                        mIndexShow++;
                        mIndexStart = 0;
                    } else {
                        // A short page keeps mIndexShow unchanged and makes mIndexStart non-zero,
                        // which stops scroll loads.
                        mIndexStart = arr.size();
                    }

                    // The row list travels as msg.obj with code 1; the handler appends it on the
                    // main thread.
                    mHandler.obtainMessage(1, arr).sendToTarget();
                } else {
                    // The server message, when present, is logged and passed on for the toast.
                    if (result != null && result[2] != null) {
                        UtilLog.log(TAG, result[2].toString());
                        // The text is stored under "error", the key the handler reads for its
                        // toast.
                        data.putString("error", result[2].toString());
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
}
