/*
 * Shows the private-letter history with one user, whose id, name and source flag come from the
 * starting Intent, and opens the send screen from the right title button. onCreate only sets up
 * the views; onResume resets paging, clears the rows and calls loadData, so the history is fetched
 * on first start and again each time the screen returns to the front. LoadDataThread fetches page
 * mIndexShow for mUid, updates the paging fields with the same 20-row rule, posts a Runnable that
 * appends the rows, and then sends code 1. Because the Handler runs queued work in order, the rows
 * are appended before code 1 redraws the list.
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
import com.selbelix.activity.adapter.MoreLetterChatLstAdapter;
import com.selbelix.info.InfoLetterBase;
import com.selbelix.net.NetUser;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

/**
 * 描述：私信聊天记录
 */
public class MoreLetterChatActivity extends BaseActivity implements BaseInterface, View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * 日志标记
     */
    private static final String TAG = MoreLetterChatActivity.class.getSimpleName();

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
     * 聊天记录列表适配器
     */
    private MoreLetterChatLstAdapter mAdapter;

    /**
     * 主界面的列表数据集合
     */
    private ArrayList<InfoLetterBase> mArrData;

    /**
     * 私信发送对象主键
     */
    private int mUid;

    /**
     * 屏幕标题
     */
    private String mName;

    /**
     * 来源标记,0:私信；原样传给发送界面
     */
    private int mConstant;

    /**
     * 消息处理器
     */
    private Handler mHandler = new Handler() {
        // Runs on the main thread: it closes any progress dialog, then code 1 redraws the list, 2
        // shows the bundled "error" text or a default load-failure message, and 4 reports that the
        // network is unavailable.
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }

            switch (msg.what) {
            case 1:
                // Only redraws; the new rows were already appended by the Runnable posted just
                // before this message.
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
        setContentView(R.layout.more_letterchat);

        initVars();
        initComponent();
    }

    /*
     * (non-Javadoc)
     * @see com.selbelix.activity.ui.BaseInterface#initVars()
     */
    @Override
    public void initVars() {
        _context = this;
        mIndexShow = 1;
        mIndexStart = 0;
        // Defaults used when the Intent carries no extras; mConstant then stays at its field
        // default of 0.
        mUid = -1;
        mName = null;
        Bundle bl = getIntent().getExtras();
        if (bl != null) {
            // Bundle.getInt returns 0 when a key is missing, so a partial extras bundle yields uid
            // 0 rather than -1.
            mUid = bl.getInt("id");
            mName = bl.getString("name");
            mConstant = bl.getInt("bool");
        }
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

        // The title is built from mName through UtilWMYC.getSubString with -1 as the second
        // argument.
        mTxtTitle.setText(UtilWMYC.getSubString(mName, -1));
        mImgLeft.setOnClickListener(this);
        mImgLeft.setVisibility(View.VISIBLE);
        mBtnRight.setOnClickListener(this);
        mBtnRight.setVisibility(View.VISIBLE);
        // The right button opens the send screen; see the frame_title_img_right case in onClick.
        mBtnRight.setText("私信");

        mLst = (ListView) findViewById(R.id.more_letterchat_lst_msg);
        mAdapter = new MoreLetterChatLstAdapter(_context, mArrData);
        mLst.setAdapter(mAdapter);
        mLst.setOnItemClickListener(this);
        //滚动到底部加载更多
        mLst.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling has stopped at the last row and the
                // previous page was full (mIndexStart 0).
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && (view.getLastVisiblePosition() == view.getCount() - 1)
                    && mIndexStart == 0) {
                    loadData();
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
        // Each call creates and shows a new ProgressDialog, replacing the one held in _dialog.
        _dialog = new ProgressDialog(this);
        _dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
        _dialog.show();
        new Thread(new LoadDataThread()).start();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this reset serves as the first load as well
        // as each reload on return.
        mIndexShow = 1;
        mIndexStart = 0;
        // The old rows are cleared before refetching from page 1, so returning to the screen does
        // not duplicate them.
        mArrData.clear();
        loadData();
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
        case R.id.frame_title_img_right:
            // The send screen receives the user id and the source flag received by this screen;
            // the name is not passed on.
            Intent intent = new Intent(_context, MoreLetterSendActivity.class);
            intent.putExtra("id", mUid);
            intent.putExtra("bool", mConstant);
            startActivity(intent);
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
    }

    /**
     * 描述:加载网络数据子线程
     */
    private class LoadDataThread implements Runnable {
        @Override
        public void run() {
            // If the network is unavailable, no request is made and code 4 is sent.
            if (UtilNet.isNetAvailable(_context)) {
                Message msg = new Message();
                Bundle data = new Bundle();

                // The reply has the same layout as in the letter list: status Integer at 0 (0 is
                // success), message at 2, rows at 3.
                Object[] result = NetUser.getLetterListByUid(mIndexShow, mUid);
                if (result != null && ((Integer) result[0]) == 0) {
                    @SuppressWarnings("unchecked")
                    final ArrayList<InfoLetterBase> arr = (ArrayList<InfoLetterBase>) result[3];
                    // 满页(20条)时翻到下一页
                    if (arr.size() == 20) {
                        // A full page of 20 moves the next request to the following page and
                        // allows another scroll load.
                        mIndexShow++;
                        mIndexStart = 0;
                    } else {
                        // A short page keeps the page number and makes mIndexStart non-zero, which
                        // stops scroll loads.
                        mIndexStart = arr.size();
                    }

                    // The append is posted to the main thread, where the adapter reads mArrData,
                    // and is queued ahead of code 1 so the redraw sees the new rows.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mArrData.addAll(arr);
                        }
                    });
                    mHandler.sendEmptyMessage(1);
                } else {
                    // The server message, when present, is logged and stored under "error" for the
                    // handler's toast.
                    if (result != null && result[2] != null) {
                        UtilLog.log(TAG, result[2].toString());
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
