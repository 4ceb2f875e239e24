/*
 * Shows a paged list of questions that can be grabbed, and runs a five-minute countdown after a
 * successful grab. Network calls run on plain threads and report back only through mHandler.
 * NetThread fetches a page and NetGrabThread performs a grab. On the main thread the handler
 * appends rows, opens the chat screen, shows failure pop-ups or toasts, and advances the
 * countdown. Paging state lives in mIndexShow and isLoadMore: refresh resets to page 1 and the
 * scroll listener asks for the next page. The grab time is saved under "countdown" in shared
 * preferences, so startTimer can rebuild the remaining time on each resume, and onPause stops the
 * timer.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.QuestionListDapeiAdapter;
import com.selbelix.activity.view.GrabFailPopDialog;
import com.selbelix.activity.view.GrabPopDialog;
import com.selbelix.info.InfoQuestion;
import com.selbelix.net.NetQuestion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilDate;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class QuestionDapeiActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = MainTabActivity.class.getSimpleName();
    private ListView lst_question;
    private BaseActivity mContext;
    private TextView mTxtTitle;
    private Button mBtnLeft;
    private Button mBtnRight;


    private QuestionListDapeiAdapter mAdapter;
    /**
     * Rows bound to mAdapter; it is the same list object the adapter was built with, so it is
     * changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList<InfoQuestion> mData;
    /**
     * Last page fetched by NetThread; written on the network thread and read by the handler when
     * message 1 arrives.
     */
    private ArrayList<InfoQuestion> mDataTemp;
    /**
     * Page number passed to grabQuestionList; refresh sets it to 1 and each full page of 20 moves
     * it on by one.
     */
    private int mIndexShow;
    /**
     * True only after the last page came back full, which lets the scroll listener fetch another
     * page.
     */
    private boolean isLoadMore;
    private GrabPopDialog mGrabPopDialog;
    private GrabFailPopDialog mGrabFailPopDialog;

    private static final int MSG_SUC_GRAB = 1001;
    private static final int MSG_COUNTDOWN = 1002;
    private static final int MSG_FAIL_GRAB = 1003;

    private Timer timer;
    /**
     * Milliseconds left in the countdown; startTimer sets it and each MSG_COUNTDOWN tick takes
     * 1000 off.
     */
    long timeTemp;
    /**
     * Time of the last grab in epoch milliseconds, read from preferences; 0 when none was saved.
     */
    long countdown;
    public boolean isCountDown = false;
    private SharedPreferences questionDapeiInfo;

    /**
     * Row of the question chosen in showGrabDialog; the success branch reads the name and ids from
     * this row.
     */
    private int currentPos=0;

    /**
     * Runs on the main thread that created it, so network threads and the timer post here instead
     * of touching views.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // Any message, countdown ticks included, closes a showing progress dialog.
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    // A page of exactly 20 means more may follow: 20 rows on page 1 moves on to
                    // page 2, while 13 rows ends paging.
                    if (mDataTemp.size() == 20) {
                        mIndexShow++;
                        isLoadMore = true;
                    } else {
                        isLoadMore = false;
                    }
                    mData.addAll(mDataTemp);
                    mAdapter.notifyDataSetChanged();
                    break;
                case MSG_SUC_GRAB:
                    // 进入聊天页面
                    Intent intent = new Intent(mContext, QuestionSelfLetterChatActivity.class);
                    intent.putExtra("name", mData.get(currentPos).getUsername());
                    intent.putExtra("id", mData.get(currentPos).getQuestion_uid());
                    intent.putExtra("bool", 2);
                    intent.putExtra("consultant_id",1);
                    intent.putExtra("consultant_uid", Constant.mLocalUser.getUid());
                    intent.putExtra("question_id", mData.get(currentPos).getConsultant_grab_question_id());
                    startActivity(intent);

                    // Saving now as the grab time, then cancelling and restarting, gives a fresh
                    // countdown of about 300000 ms.
                    setCountDown(new Date().getTime());
                    cancelTimer();
                    startTimer();

                    break;
                case MSG_FAIL_GRAB:
                    // Error text taken from index 2 of the grab result.
                    String content = (String) msg.obj;
                    mGrabFailPopDialog = new GrabFailPopDialog(mContext);
                    mGrabFailPopDialog.setContent(content);
                    mGrabFailPopDialog.showPopUp(mBtnRight);
                    break;
                // Message 2 carries the server's text or a fallback; with no text attached the
                // unstable-network string is shown.
                case 2:
                    if (msg.obj != null) {
                        String msgStr = (String) msg.obj;
                        Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(mContext, R.string.hint_net_unstable,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Sent when UtilNet reports no network.
                case 4:
                    Toast.makeText(mContext, R.string.handler_msg_net_fail,
                            Toast.LENGTH_SHORT).show();
                    break;
                case MSG_COUNTDOWN:
                    // Each tick counts exactly one second off rather than rereading the clock.
                    timeTemp -= 1000L;
                    updateTimerValues(timeTemp);
                    break;
                default:
                    break;
            }
        }

        ;

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_question_dapei);
        initVars();
        initComponent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports an analytics event through Umeng each time the screen comes to the front.
        MobclickAgent.onEvent(this, "my_chuanyiriji");
        // Each resume reloads from page 1 and restarts the countdown from the saved grab time.
        refresh();
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelTimer();
    }

    /**
     * commit writes synchronously, so startTimer can read the new value right after this call.
     */
    private void setCountDown(long l) {
        SharedPreferences.Editor edit = questionDapeiInfo.edit();
        edit.putLong("countdown", l);
        edit.commit();

    }

    // 从上次抢答时间起计算五分钟倒计时
    private synchronized void startTimer() {

        // 0 when no grab was saved, which makes timeTemp negative and skips the timer.
        countdown = questionDapeiInfo.getLong("countdown", 0);

        // Five minutes minus the time since the grab: a grab 120000 ms ago leaves 300000 - 120000
        // = 180000 ms.
        timeTemp = 5 * 60 * 1000 - (new Date().getTime() - countdown);

        if (timeTemp > 0) {
            timer = null;
            timer = new Timer();
            isCountDown = true;
            TimerTask updateTimerValuesTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_COUNTDOWN);
                }
            };
            // First tick after one second, then one per second; the task runs on the timer's own
            // thread, so it only posts a message.
            timer.schedule(updateTimerValuesTask, 1000, 1000);
        } else {
            cancelTimer();
        }
    }


    /**
     * Stops ticks and blanks the countdown label; with no timer set it does nothing, so a second
     * call has no further effect.
     */
    private synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            isCountDown = false;
            mBtnLeft.setText("");
        }
    }

    protected void updateTimerValues(long expiry) {
        // Whole seconds left; an expiry of 999 gives 0 and stops the countdown, so the last label
        // shown is for 1000 ms.
        long seconds = expiry / 1000;
        if (seconds > 0) {
            mBtnLeft.setText("抢答倒计时：" + UtilDate.formatTime(expiry));
        } else {
            cancelTimer();
        }
    }

    /**
     * Must run before startTimer, which reads questionDapeiInfo.
     */
    public void initVars() {
        mContext = this;
        // The same file holds the grab time.
        questionDapeiInfo = getSharedPreferences("user_info", MODE_PRIVATE);
    }

    /**
     * Creates mData and mAdapter, which refresh and the handler rely on, so this runs in onCreate
     * before onResume.
     */
    public void initComponent() {
        initTitle();

        lst_question = (ListView) findViewById(R.id.lst_question);
        mData = new ArrayList<InfoQuestion>();
        mAdapter = new QuestionListDapeiAdapter(this, mData);
        lst_question.setAdapter(mAdapter);
        lst_question.setOnItemClickListener(this);
        lst_question.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fetches the next page only when paging is open, scrolling has stopped and the
                // last row is in view.
                if (isLoadMore && scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // One pop-up is reused for every grab; showGrabDialog sets only its question id and the
        // row.
        mGrabPopDialog = new GrabPopDialog(mContext);

    }

    private void initTitle() {
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mTxtTitle.setText(getResources().getString(R.string.questiondapeiactivity_title_tilte));

        // Right title button acts as the refresh control.
        mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
        mBtnRight.setBackgroundResource(R.drawable.refreshbtn);
        mBtnRight.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams paramsRight = (RelativeLayout.LayoutParams) mBtnRight.getLayoutParams();
        paramsRight.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        paramsRight.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        mBtnRight.setLayoutParams(paramsRight);
        mBtnRight.setText("");
        mBtnRight.setOnClickListener(this);

        // Left title button holds the countdown text.
        mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
        mBtnLeft.setBackgroundResource(R.color.backgroud_main);
        mBtnLeft.setTextColor(getResources().getColor(R.color.bg_red_2));
        mBtnLeft.setText("");
        mBtnLeft.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the progress dialog and fetches page mIndexShow on a new thread; the handler closes
     * the dialog when any result arrives.
     */
    public void loadData() {
        if (_dialog == null) {
            _dialog = new ProgressDialog(this);
        }
        _dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
        _dialog.show();
        new Thread(new NetThread()).start();
    }

    /**
     * Same pattern as loadData for one grab; the result comes back as MSG_SUC_GRAB, MSG_FAIL_GRAB,
     * 2 or 4.
     */
    public void grabQuestion(int question_id) {
        if (_dialog == null) {
            _dialog = new ProgressDialog(this);
        }
        _dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
        _dialog.show();
        new Thread(new NetGrabThread(question_id)).start();

    }


    @Override
    public void onClick(View v) {
        if (_dialog != null && _dialog.isShowing()) {
            _dialog.dismiss();
        }
        switch (v.getId()) {
            case R.id.frame_title_img_left:
                goback();
                break;
            case R.id.frame_title_img_right:
                // 刷新
                refresh();
                break;
            default:
                break;
        }
    }


    /**
     * Resets paging and empties the list before loading, so page 1 replaces the old rows instead
     * of being appended to them.
     */
    private void refresh() {
        mIndexShow = 1;
        mData.clear();
        mAdapter.notifyDataSetChanged();
        loadData();
    }

    private void goback() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InfoQuestion currentInfoQuestion = mData.get(position);
        currentInfoQuestion.getConsultant_grab_question_id();
    }

    /**
     * Reads the result array as index 0 for the status, index 2 for an error text and index 4 for
     * the question list.
     */
    private class NetThread implements Runnable {

        @Override
        public void run() {
            if (UtilNet.isNetAvailable(mContext)) {
                Object[] arrays = NetQuestion.grabQuestionList(mIndexShow, 20, -1);
                // Status 0 is success; the list goes into mDataTemp before message 1 is sent, so
                // the handler sees it.
                if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
                    mDataTemp = (ArrayList<InfoQuestion>) arrays[4];
                    mHandler.sendEmptyMessage(1);
                } else if (arrays != null && arrays[2] != null) {
                    UtilLog.log(TAG, arrays[2].toString());
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = arrays[2];
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
                    mHandler.sendMessage(msg);
                }
            } else {
                mHandler.sendEmptyMessage(4);
            }
        }

    }

    private class NetGrabThread implements Runnable {

        private int question_id;

        public NetGrabThread(int question_id) {
            this.question_id = question_id;
        }

        @Override
        public void run() {
            if (UtilNet.isNetAvailable(mContext)) {
                // On success index 3 goes out with MSG_SUC_GRAB, though the handler reads the row
                // at currentPos instead.
                Object[] arrays = NetQuestion.grapQuestion(question_id);
                if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
                    Message msg = new Message();
                    msg.what = MSG_SUC_GRAB;
                    msg.obj = arrays[3];
                    mHandler.sendMessage(msg);
                } else if (arrays != null && arrays[2] != null) {
                    UtilLog.log(TAG, arrays[2].toString());
                    Message msg = new Message();
                    msg.what = MSG_FAIL_GRAB;
                    msg.obj = arrays[2];
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
                    mHandler.sendMessage(msg);
                }
            } else {
                mHandler.sendEmptyMessage(4);
            }
        }

    }

    /**
     * Opens the grab pop-up for one question and records its row, which the success branch later
     * uses to fill the chat intent.
     */
    public void showGrabDialog(View v, int question_id,int pos) {
        mGrabPopDialog.showPopUp(v);
        mGrabPopDialog.setQuestion_id(question_id);
        currentPos=pos;

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes key events to the activity that embeds this one, so that activity decides how
        // keys are handled.
        return getParent().onKeyDown(keyCode, event);
    }

}
