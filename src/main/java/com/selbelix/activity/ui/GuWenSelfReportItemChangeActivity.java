/*
 * Lets the user edit one self-report entry passed in under the "obj" extra and hands the text back
 * to the caller. onCreate sets the layout first, then initVars reads the entry and initComponent
 * fills the title bar and the text field, so both view lookups depend on that order. Both
 * title-bar buttons close the screen with result code 14: the right one returns the edited text
 * under "flag", and the left one returns an empty bundle.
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
import android.widget.EditText;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.info.InfoGuwenSelfReport;
import com.selbelix.util.UtilNet;

public class GuWenSelfReportItemChangeActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = MainTabActivity.class.getSimpleName();
    private Context mContext;
    private Button mBtnLeft;
    private Button mBtnRight;
    private TextView mTxtTitle;
    private EditText et_content;
    private InfoGuwenSelfReport mInfoGuwenSelfReport;

    /**
     * Any message first dismisses the shared progress dialog; no message code has its own branch
     * here, so dismissing is the only effect.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (_dialog != null && _dialog.isShowing())
                _dialog.dismiss();
            switch (msg.what) {

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guwenself_reporitem_change);
        initVars();
        initComponent();
    }

    public void initVars() {
        mContext = this;
        // The caller must put an InfoGuwenSelfReport under "obj", because initComponent reads it
        // straight away.
        mInfoGuwenSelfReport = (InfoGuwenSelfReport) getIntent().getSerializableExtra("obj");
    }

    public void initComponent() {
        initTitle();

        et_content = (EditText) findViewById(R.id.et_content);
        String report_content = mInfoGuwenSelfReport.getReport_content();
        // Null and "" both count as no content. In that case the field stays empty and shows the
        // report title as a hint, so pressing the right button without typing returns "".
        if (report_content != null && !report_content.equals("")) {
            et_content.setText(mInfoGuwenSelfReport.getReport_content());
        } else {
            et_content.setHint(mInfoGuwenSelfReport.getReport_title());
        }
    }

    /** 设置头部 */
    private void initTitle() {
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mTxtTitle.setText(R.string.hint_guwenself_mycustomer_dapei_report_change_title);

        mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setOnClickListener(this);

        mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setOnClickListener(this);
        mBtnRight.setText(R.string.hint_sure);
    }

    /**
     * Shows the progress dialog on the main thread, then runs NetThread on a worker thread; the
     * dialog closes when mHandler receives a message.
     */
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
            // With no network, code 4 reaches mHandler, and its only effect there is to dismiss
            // the dialog.
            if (!UtilNet.isNetAvailable(mContext)) {
                mHandler.sendEmptyMessage(4);
                return;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Closes a progress dialog that is still showing before either button finishes the
        // activity.
        if (_dialog != null && _dialog.isShowing()) {
            _dialog.dismiss();
        }
        switch (v.getId()) {
        case R.id.frame_title_img_left:
            goback2();
            break;

        case R.id.frame_title_img_right:
            goback();
            break;

        default:
            break;
        }
    }

    private void goback2() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // This uses the same result code 14 as goback; only the absence of a "flag" entry sets
        // this return apart.
        setResult(14, intent);
        finish();
    }

    private void goback() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("flag", et_content.getText().toString());
        intent.putExtras(bundle);
        setResult(14, intent);
        finish();
    }
}
