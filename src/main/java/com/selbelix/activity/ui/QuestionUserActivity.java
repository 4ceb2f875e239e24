/*
 * Hosts the screen from which a user starts a new question, with a DrawView animated by a
 * background thread while the screen is resumed. onResume shows a success tip once when
 * AddGrabQuestionActivity.success is set, then starts the thread that posts MSG_DRAW, and onPause
 * interrupts it. A click on a question button checks login and compares the saved question count
 * with the limit from resources. It then opens AddGrabQuestionActivity or the login screen.
 * Network helpers report through mHandler, which turns messages into redraws or toasts on the main
 * thread.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.view.DrawView;
import com.selbelix.activity.view.ToastPopDialog;
import com.selbelix.net.NetQuestion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilSharedP;

public class QuestionUserActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = MainTabActivity.class.getSimpleName();
    private BaseActivity mContext;
    private TextView mTxtTitle;
    private Button mBtnLeft;
    private Button mBtnRight;

    private UtilSharedP mUtilSharedP;
    /**
     * Upper bound from R.integer.question_count_limit; a click goes ahead only while the saved
     * count is below it.
     */
    private int questionCountLimit;
    private ToastPopDialog mQuestCountAddDialog;
    private ToastPopDialog mSuccessAddDialog;
    private Button btn_quest;
    private Button btn_quest_qufenqi;

    private DrawView drawview;
    private static final int MSG_DRAW=1001;
    /**
     * Kept so onPause can interrupt the thread started in onResume.
     */
    private Thread mDrawThread;
    /**
     * Created on the main thread, so all view work triggered by messages happens there.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // Every message, draw ticks included, closes a showing progress dialog.
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }
            // Message 1, sent after a successful network call, has no case here and falls to
            // default.
            switch (msg.what) {

                case MSG_DRAW:
                    // Each MSG_DRAW calls setDraw once, about fifty times a second while resumed.
                    drawview.setDraw();
                    break;
                // Message 2 shows the text in msg.obj, or the unstable-network string when none is
                // attached.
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
                case 4:
                    Toast.makeText(mContext, R.string.handler_msg_net_fail,
                            Toast.LENGTH_SHORT).show();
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
        setContentView(R.layout.activity_question_user);
        initVars();
        initComponent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "my_chuanyiriji");

        // Static flag raised by the add-question screen; clearing it after showing makes the tip
        // appear once per success.
        if (AddGrabQuestionActivity.success){
            mSuccessAddDialog.setContent(R.string.questionuseractivity_dialog_addsuccess);
            mSuccessAddDialog.showPopUp(mTxtTitle);
            AddGrabQuestionActivity.success=false;
        }

        // Posts MSG_DRAW every 20 ms, about 50 per second. One such thread runs while the screen
        // is resumed.
        mDrawThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The flag check catches an interrupt that lands between sleeps; one during the
                // sleep ends the thread through the catch.
                while (!Thread.currentThread().isInterrupted()){
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        // sleep clears the interrupt status when it throws, so return here rather
                        // than loop again.
                        return;
                    }
                    mHandler.sendEmptyMessage(MSG_DRAW);
                }

            }
        });
        mDrawThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Interrupting ends the loop, and dropping the reference lets the next onResume start a
        // new thread.
        if (mDrawThread != null) {
            mDrawThread.interrupt();
            mDrawThread = null;
        }
    }

    public void initVars() {
        mContext = this;
        mUtilSharedP = new UtilSharedP(this);
        questionCountLimit = getResources().getInteger(R.integer.question_count_limit);
    }

    public void initComponent() {
        initTitle();
        btn_quest = (Button) findViewById(R.id.btn_quest);
        btn_quest.setVisibility(View.GONE);
        btn_quest.setOnClickListener(this);
        btn_quest_qufenqi = (Button) findViewById(R.id.btn_quest_qufenqi);
        btn_quest_qufenqi.setVisibility(View.GONE);

        drawview= (DrawView) findViewById(R.id.drawview);

        // 提问次数已达限制对话框
        mQuestCountAddDialog = new ToastPopDialog(mContext);
        // The content is set once here; onClick only calls showPopUp.
        mQuestCountAddDialog.setContent(R.string.toast_questioncountlimit);
        // 提问成功tip
        mSuccessAddDialog = new ToastPopDialog(mContext);
    }

    private void initTitle() {
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mTxtTitle.setText(getResources().getString(R.string.questionuseractivity_title_tilte));

        mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setOnClickListener(this);
    }

    /**
     * Only shows the progress dialog and starts no fetch, so the dialog stays until some message
     * reaches mHandler.
     */
    public void loadData() {
        if (_dialog == null) {
            _dialog = new ProgressDialog(this);
        }
        _dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
        _dialog.show();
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
            case R.id.btn_quest:
            case R.id.btn_quest_qufenqi:
                // 写问题
                if (Constant.mLocalUser != null) {
                    // Saved count from UtilSharedP, compared with questionCountLimit below.
                    int questionCount = mUtilSharedP.getQuestionCount();

                    if (questionCount < questionCountLimit) {
                        Intent intent = new Intent(mContext, AddGrabQuestionActivity.class);
                        intent.putExtra("id", Constant.mLocalUser.getUid());
                        // The installment button adds payment 1 to the intent; the plain button
                        // sends none.
                        if (v.getId() == R.id.btn_quest_qufenqi) {
                            intent.putExtra("payment", 1);
                        }
                        startActivity(intent);
                        mUtilSharedP.setQuestionCount(questionCount );
                    } else {
                        mQuestCountAddDialog.showPopUp(mTxtTitle);
                    }

                } else {
                    // Not logged in: open the login screen with the extra bool set to true.
                    Intent intent = new Intent(this, MoreSettingLoginActivity2.class);
                    intent.putExtra("bool", true);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }
    }


    private void goback() {
        finish();
    }

    /**
     * Shows the saving dialog and sends the content from a new thread; the result returns as
     * message 1, 2 or 4.
     */
    public void addQuestion(String content) {
        if (_dialog == null) {
            _dialog = new ProgressDialog(this);
        }
        _dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
        _dialog.show();
        new Thread(new NetAddQuestionThread(content)).start();
    }

    private class NetThread implements Runnable {

        @Override
        public void run() {
            if (UtilNet.isNetAvailable(mContext)) {
                // Asks for page 1 of 20 rows; only the status is checked and the list itself is
                // not kept.
                Object[] arrays = NetQuestion.grabQuestionList(1, 20, -1);
                if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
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


    private class NetAddQuestionThread implements Runnable {
        private String content;

        NetAddQuestionThread(String content) {
            this.content = content;
        }

        @Override
        public void run() {
            if (UtilNet.isNetAvailable(mContext)) {
                Object[] arrays = NetQuestion.addGrabQuestion(content);
                // Status 0 at index 0 sends message 1; otherwise the text at index 2, or a generic
                // failure text, goes out as message 2.
                if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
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
                // No network: message 4 shows the network-failure toast.
                mHandler.sendEmptyMessage(4);
            }
        }

    }

}
