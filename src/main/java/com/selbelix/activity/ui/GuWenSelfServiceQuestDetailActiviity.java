/*
 * Shows the replies to one advisor question in a list and opens screens for rating and for
 * replying. initComponent builds an adapter over mGuWenServiceReplyData. Each onResume resets to
 * page 1, clears the list and calls loadData, whose worker thread fetches replies through NetGuWen
 * and posts a result code to mHandler. Before posting code 1, the worker stores the fetched page
 * in mGuWenServiceReplyDataTemp and puts the page number in arg1; the handler then copies that
 * page into the adapter's list on the main thread. Codes 2 and 4 only show a toast.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.GuWenServiceReplyAdapter;
import com.selbelix.info.InfoGuWenQuestion;
import com.selbelix.info.InfoGuWenReply;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

public class GuWenSelfServiceQuestDetailActiviity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = MainTabActivity.class.getSimpleName();
    private Context mContext;
    private Button mImgLeft;
    private Button mBtnRight;
    private TextView mTxtTitle;
    private InfoGuWenQuestion mInfoGuWenQuestion;
    /**
     * The adapter was built on this list object, which is why reloads clear and refill it rather
     * than assign a new list.
     */
    private ArrayList<InfoGuWenReply> mGuWenServiceReplyData;
    /**
     * The worker thread writes this and the code 1 handler reads it; it holds only the most
     * recently fetched page.
     */
    private ArrayList<InfoGuWenReply> mGuWenServiceReplyDataTemp = new ArrayList<InfoGuWenReply>();
    private GuWenServiceReplyAdapter mGuWenServiceReplyAdapter;
    private ListView lv_reply;

    private int mIndexStart;
    private boolean isLoadMore;
    private final static int TYPE_PULLDOWN = 1;
    private final static int TYPE_PULLUP = 2;
    /**
     * Next page to request, starting at 1. onResume resets it, and the handler increments it after
     * a full page.
     */
    private int mIndexShow = 1;
    private int mTypePull;
    private Button btn_reply;

    /**
     * Every message dismisses the loading dialog before its code is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (_dialog != null && _dialog.isShowing())
                _dialog.dismiss();
            switch (msg.what) {
            case 1:
                // A page of exactly 20 replies is taken to mean more may follow. If mIndexShow is
                // 1 and 20 replies come back, it becomes 2 and isLoadMore becomes true. If 7
                // replies come back, mIndexShow stays 1 and isLoadMore becomes false.
                if (mGuWenServiceReplyDataTemp.size() == 20) {
                    mIndexShow++;
                    isLoadMore = true;
                } else {
                    isLoadMore = false;
                }
                // A first-page result replaces the list, so overlapping loads do not append twice.
                if (msg.arg1 == 1)
                    mGuWenServiceReplyData.clear();
                mGuWenServiceReplyData.addAll(mGuWenServiceReplyDataTemp);
                mGuWenServiceReplyAdapter.notifyDataSetChanged();
                // Scrolls to the last reply; after a fresh page of 20 items the list shows index
                // 19.
                lv_reply.setSelection(mGuWenServiceReplyData.size() - 1);
                break;
            case 2:
                // Code 2 carries the error text in obj; if obj is null, a generic unstable-network
                // hint is shown instead.
                if (msg.obj != null) {
                    String msgStr = (String) msg.obj;
                    Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, R.string.hint_net_unstable,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                Toast.makeText(mContext, R.string.handler_msg_net_fail,
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume always runs after onCreate, so the list and adapter created in initComponent
        // exist by the time onResume clears them.
        initVars();
        initComponent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen, for example from the reply screen, starts again at page 1
        // with an empty list, so all replies are fetched afresh.
        mIndexShow = 1;
        mGuWenServiceReplyData.clear();
        mGuWenServiceReplyAdapter.notifyDataSetChanged();
        loadData();
    }

    public void initVars() {
        mContext = this;
        mInfoGuWenQuestion = (InfoGuWenQuestion) getIntent()
                .getSerializableExtra("obj");
    }

    public void initComponent() {
        // The layout is set here rather than in onCreate; initTitle and the view lookups below
        // need it first.
        setContentView(R.layout.activity_guwen_quest_detail);
        initTitle();
        lv_reply = (ListView) findViewById(R.id.lv_reply);
        mGuWenServiceReplyData = new ArrayList<InfoGuWenReply>();
        mGuWenServiceReplyAdapter = new GuWenServiceReplyAdapter(this,
                mGuWenServiceReplyData);
        lv_reply.setAdapter(mGuWenServiceReplyAdapter);
        btn_reply = (Button) findViewById(R.id.btn_reply);
        btn_reply.setOnClickListener(this);
    }

    /** 设置头部 */
    private void initTitle() {
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mTxtTitle.setText(R.string.hint_guwen_service_quest_detail_title);

        mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);

        mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setOnClickListener(this);
        mBtnRight.setText(R.string.hint_guwen_service_quest_detail_title_rightbtn2);
    }

    public void loadData() {
        if (_dialog == null)
            _dialog = new ProgressDialog(this);
        _dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
        _dialog.show();
        new Thread(new NetThread()).start();
    }

    private class NetThread implements Runnable {
        public NetThread() {
        }

        @Override
        public void run() {
            if (!UtilNet.isNetAvailable(mContext)) {
                mHandler.sendEmptyMessage(4);
                return;
            }

            // The page is copied before the call so that arg1 carries the number that was actually
            // requested, even if the handler changes mIndexShow in the meantime.
            int page = mIndexShow;
            // Asks for up to 1000 replies for this question and asker. As used here, results[0] is
            // a status code where 0 means success, results[2] is an error text and results[3] is
            // the reply list.
            Object[] results = NetGuWen.replyList_consultant(page, 1000,
                    mInfoGuWenQuestion.getConsultant_question_id(),
                    mInfoGuWenQuestion.getQuestion_uid());
            if (results != null && results[0] != null
                    && ((Integer) results[0]) == 0) {
                mGuWenServiceReplyDataTemp = (ArrayList<InfoGuWenReply>) results[3];
                // arg1 carries the requested page, which lets the handler clear the list only for
                // page 1.
                mHandler.sendMessage(mHandler.obtainMessage(1, page, 0));
            } else {
                // Both failure paths send code 2: the server's text when results[2] is present,
                // otherwise the generic net_fail2 string.
                if (results != null && results[2] != null) {
                    UtilLog.log(TAG, results[2].toString());
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = results[2];
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = mContext.getResources().getString(
                            R.string.handler_msg_net_fail2);
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.frame_title_img_left:
            finish();
            break;

        case R.id.frame_title_img_right:
            // Opens the rating view with the question id, and passes the question's type as
            // "rate_type".
            Intent intent = new Intent(mContext,
                    GuWenSelfPingJiaShowActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("question_id",
                    mInfoGuWenQuestion.getConsultant_question_id());
            bundle.putInt("rate_type", mInfoGuWenQuestion.getQuestion_type());
            intent.putExtras(bundle);
            startActivity(intent);
            break;
        case R.id.btn_reply:
            // Opens the reply screen for this question; a new reply appears on return because
            // onResume reloads the whole list.
            Intent intent3 = new Intent(mContext,
                    GuWenServiceReplyActivity.class);
            Bundle bundle3 = new Bundle();
            bundle3.putInt("question_id",
                    mInfoGuWenQuestion.getConsultant_question_id());
            intent3.putExtras(bundle3);
            startActivity(intent3);
            break;
        default:
            break;
        }
    }

}
