/*
 * Lists every report in the InfoPerMsg received as "obj", lets the user edit any one of them, and
 * submits the whole set. initComponent inflates one row per report, tags each row with its index
 * and routes its clicks to onClick. A row tap records selectedIndex and opens
 * GuWenSelfReportItemChangeActivity, and onActivityResult writes the returned text back into that
 * report and refreshes its status label. Commit checks that every report has content, then
 * NetSaveThread calls NetGuWen.addReport off the main thread, and mHandler closes the screen on
 * success or shows a toast otherwise.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.info.InfoGuwenSelfReport;
import com.selbelix.info.InfoPerMsg;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;

public class GuwenSelfReportDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to UtilLog when the save returns an error text.
     */
    private static final String TAG = MainTabActivity.class.getSimpleName();

    private Context mContext;
    private TextView mTxtTitle;
    private Button mBtnLeft, mBtnRight;
    private LayoutInflater mLayoutInflater;

    private LinearLayout layout_item;
    private InfoPerMsg mInfoPreMsg;

    /**
     * Taken from the "id" extra, which the report screen fills from its own "id" extra, and sent
     * with addReport.
     */
    private String consultant_id;

    /**
     * Row views in report order, so items.get(i) always belongs to mInfoPreMsg.reports.get(i).
     */
    private ArrayList<View> items = new ArrayList<View>();

    /**
     * Index of the row last opened for editing; onActivityResult depends on it having been set by
     * the row click.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guwenself_report_detail);
        initVars();

        initComponent();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化变量
     */
    public void initVars() {
        mContext = this;
        // Expects the intent to carry extras holding the report set under "obj".
        mInfoPreMsg = (InfoPerMsg) getIntent().getExtras().getSerializable("obj");
        mLayoutInflater = LayoutInflater.from(mContext);
        consultant_id = getIntent().getStringExtra("id");
    }

    /**
     * 初始化控件
     */
    public void initComponent() {

        initTitle();

        layout_item = (LinearLayout) findViewById(R.id.layout_item);

        // Builds a row for every report, incomplete ones included; the read-only report screen
        // shows only completed ones.
        for (int i = 0; i < mInfoPreMsg.reports.size(); i++) {
            InfoGuwenSelfReport mInfoGuwenSelfReport = mInfoPreMsg.reports.get(i);
            View vw_reportitem = mLayoutInflater.inflate(R.layout.item_guwenself_report_detail, null);
            items.add(vw_reportitem);
            // Every row gets id 0 so onClick's case 0 handles all of them, and the tag carries the
            // row's report index.
            vw_reportitem.setId(0);
            vw_reportitem.setOnClickListener(this);
            vw_reportitem.setTag(i);

            TextView tv_title = (TextView) vw_reportitem.findViewById(R.id.tv_title);
            TextView tv_status = (TextView) vw_reportitem.findViewById(R.id.tv_status);

            tv_title.setText(mInfoGuwenSelfReport.getReport_title());
            // A row reads "not complete" when the title is null or the content is null or empty,
            // and "change" otherwise.
            if (mInfoGuwenSelfReport.getReport_title() == null || mInfoGuwenSelfReport.getReport_content() == null
                    || mInfoGuwenSelfReport.getReport_content().equals("")) {
                tv_status.setText(R.string.hint_not_complete);
            } else {
                tv_status.setText(R.string.hint_change);
            }
            layout_item.addView(vw_reportitem);
        }
    }

    /** 初始化Title */
    private void initTitle() {
        findViewById(R.id.frame_title_rlt).setBackgroundResource(R.color.backgroud_main);
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mTxtTitle.setText(R.string.hint_guwenself_mycustomer_dapei_report_detail_title);
        mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setOnClickListener(this);
        mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setOnClickListener(this);
        mBtnRight.setText(R.string.hint_commit);
    }

    /**
     * Refuses to submit while any report's content is null or empty. For three reports with the
     * second empty, only a toast appears and no network call is made. The loop bound items.size()
     * equals the report count, since initComponent adds one row per report.
     */
    public void saveData() {
        boolean isNull = false;
        for (int i = 0; i < items.size(); i++) {
            String tempStr = mInfoPreMsg.reports.get(i).getReport_content();
            if (tempStr == null || tempStr.equals("")) {
                isNull = true;
            }
        }
        if (isNull) {
            Toast.makeText(mContext, R.string.toast_guwenself_mycustomer_dapei_report_detail_notall, Toast.LENGTH_SHORT).show();
        } else {
            if (_dialog == null) {
                _dialog = new ProgressDialog(this);
            }
            _dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
            _dialog.show();
            new Thread(new NetSaveThread()).start();
        }
    }

    /**
     * 点击事件
     */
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
            // 提交点击事件
            saveData();
            break;
        // Row click: the index read from the tag picks the report sent to the editor.
        case 0:
            selectedIndex = (Integer) v.getTag();
            Intent intent = new Intent(mContext, GuWenSelfReportItemChangeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("obj", mInfoPreMsg.reports.get(selectedIndex));
            intent.putExtras(bundle);
            // Request code 1; onActivityResult checks neither the request code nor the result
            // code, only whether data and a "flag" value came back.
            startActivityForResult(intent, 1);
            break;
        }
    }

    private void goback() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // The edited text arrives as "flag"; data is assumed to carry extras whenever it is
        // non-null.
        String tempStr = data.getExtras().getString("flag");
        // A null flag leaves the report unchanged. An empty flag clears the content, and the row
        // then reads "not complete", so saveData will block submission.
        if (tempStr != null) {
            View v = items.get(selectedIndex);
            TextView tv_status = (TextView) v.findViewById(R.id.tv_status);
            mInfoPreMsg.reports.get(selectedIndex).setReport_content(tempStr);
            if (tempStr == null || tempStr.equals("")) {
                tv_status.setText(R.string.hint_not_complete);
            } else {
                tv_status.setText(R.string.hint_change);
            }
        }
    }

    /**
     * Uses the same result-array convention as the load: a status of 0 at index 0 means success,
     * and index 2 holds an error message.
     */
    private class NetSaveThread implements Runnable {

        @Override
        public void run() {
            if (UtilNet.isNetAvailable(mContext)) {
                Object[] results = NetGuWen.addReport(consultant_id, mInfoPreMsg.reports);

                if (results != null && results[0] != null && (Integer) results[0] == 0) {
                    mHandler.sendEmptyMessage(1);
                } else if (results != null && results[2] != null) {
                    UtilLog.log(TAG, results[2].toString());
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = results[2];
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
     * On success, finish returns to the report screen, whose onResume reloads everything from the
     * server.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }
            switch (msg.what) {
            case 1:
                finish();
                break;
            case 2:
                // A message with no text falls back to the unstable-network string.
                if (msg.obj != null) {
                    String msgStr = (String) msg.obj;
                    Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, R.string.hint_net_unstable, Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
                break;

            }
        }
    };
}
