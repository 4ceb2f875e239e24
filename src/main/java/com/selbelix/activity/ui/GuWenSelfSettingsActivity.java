/*
 * Hub screen for an advisor's own settings: it loads the advisor's profile and withdrawal details,
 * and opens sub-screens for duty terms, pricing, special services, bank card and income. onCreate
 * sets the layout, starts loadData and then wires the views; when launched with "bool" set to
 * true, it also shows a congratulation dialog asking the user to fill in pricing and special
 * services. The worker thread fetches the member info and then the draw-cash info, and merges the
 * bank fields and total amount into the profile held in the static mInfoGuWenSelfApply. Results
 * reach the UI only through mHandler, and onDestroy clears the static profile.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.info.DrawCrash;
import com.selbelix.info.InfoGuWenSelfApply;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class GuWenSelfSettingsActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = MainTabActivity.class.getSimpleName();
    private Context mContext;
    private Button mBtnLeft;
    private Button mBtnRight;
    private TextView mTxtTitle;
    private LinearLayout layout_responsibility;
    private LinearLayout layout_servicepricing;
    private LinearLayout layout_specialsevice;
    private LinearLayout layout_bankcard;
    private LinearLayout layout_income;
    private boolean isFromGunWenMain;
    // Public and static, so it outlives any one instance and can be read without one. The worker
    // thread fills it, and onDestroy sets it back to null.
    public static InfoGuWenSelfApply mInfoGuWenSelfApply;

    // Every message dismisses the dialog first. Code 1, sent after a full load, has no branch, so
    // its only effect is closing the dialog.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (_dialog != null && _dialog.isShowing())
                _dialog.dismiss();
            switch (msg.what) {
            case 2:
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
        setContentView(R.layout.activity_guwenself_settings);
        initVars();
        // The load starts before the views are wired; the worker thread touches no views, only
        // mInfoGuWenSelfApply and mHandler.
        loadData();
        initComponent();
        // A missing extra defaults to false, so the dialog appears only when the caller passes
        // "bool" as true.
        isFromGunWenMain = getIntent().getBooleanExtra("bool", false);
        if (isFromGunWenMain) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("请填写服务定价和特色服务，完成成为搭配师的最后一步");
            builder.setTitle("恭喜通过申请！");

            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the static profile when this screen goes away; it stays null until a later load
        // succeeds.
        mInfoGuWenSelfApply = null;
        super.onDestroy();
    }

    public void initVars() {
        mContext = this;
    }

    public void initComponent() {
        initTitle();
        layout_responsibility = (LinearLayout) findViewById(R.id.layout_responsibility);
        layout_responsibility.setOnClickListener(this);
        layout_specialsevice = (LinearLayout) findViewById(R.id.layout_specialsevice);
        layout_specialsevice.setOnClickListener(this);
        layout_servicepricing = (LinearLayout) findViewById(R.id.layout_servicepricing);
        layout_servicepricing.setOnClickListener(this);
        layout_bankcard = (LinearLayout) findViewById(R.id.layout_bankcard);
        layout_bankcard.setOnClickListener(this);
        layout_income = (LinearLayout) findViewById(R.id.layout_income);
        layout_income.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initTitle() {
        // Gives the title bar the main background color, which the other screens' initTitle
        // methods shown here do not set.
        findViewById(R.id.frame_title_rlt).setBackgroundResource(
                R.color.backgroud_main);
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mTxtTitle.setText(R.string.hint_guwenself_settings_title_title);

        mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setOnClickListener(this);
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

            // The two calls run in sequence: drawCash is requested only after memberConsultantInfo
            // succeeds, because its fields are written into that result.
            Object[] results = NetGuWen.memberConsultantInfo();

            if (results != null && results[0] != null
                    && ((Integer) results[0]) == 0) {
                // As used here, results[0] equal to 0 means success and results[3] holds the
                // parsed payload.
                mInfoGuWenSelfApply = (InfoGuWenSelfApply) results[3];
                Object[] results1 = NetGuWen.drawCash();
                if (results1 != null && results1[0] != null
                        && ((Integer) results1[0]) == 0) {
                    DrawCrash mDrawCrash = (DrawCrash) results1[3];
                    // Copies the account holder, card number, bank name and total amount from the
                    // withdrawal record onto the profile, so readers of mInfoGuWenSelfApply get
                    // both sets of data in one object.
                    mInfoGuWenSelfApply.setBank_account(mDrawCrash
                            .getBank_account());
                    mInfoGuWenSelfApply.setBank_cardnum(mDrawCrash
                            .getBank_cardnum());
                    mInfoGuWenSelfApply
                            .setBank_name(mDrawCrash.getBank_name());
                    mInfoGuWenSelfApply.setTotal_amount(mDrawCrash
                            .getTotal_amount());
                    mHandler.sendEmptyMessage(1);
                } else {

                    // A failed draw-cash call is reported under code 2 with a text in obj, and
                    // net_fail2 is the fallback when no error text is present.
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
            } else {
                // If the profile call fails, the error is only logged and code 2 goes out without
                // obj, so the handler shows the unstable-network hint.
                if (results != null && results[2] != null) {
                    UtilLog.log(TAG, results[2].toString());
                }
                mHandler.sendEmptyMessage(2);

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any click closes a dialog that is still open, even during loading; the worker's later
        // message then finds nothing to dismiss.
        if (_dialog != null && _dialog.isShowing())
            _dialog.dismiss();
        switch (v.getId()) {
        case R.id.frame_title_img_left:
            goback();
            break;
        case R.id.layout_responsibility:
            // The duty terms are a web page shown in WebActivity, with the item's own label passed
            // as its name.
            Intent responsibility = new Intent(mContext, WebActivity.class);
            responsibility.putExtra("url",
                    "http://www.closetapp.example/help/service.html");
            responsibility.putExtra("name", mContext.getResources().getString(
                    R.string.hint_guwenself_settings_item_responsibility));
            startActivity(responsibility);
            break;
        case R.id.layout_specialsevice:
            // These sub-screens are opened without any extras.
            Intent specialsevice = new Intent(mContext,
                    GuWenSelfSettingsSpecialServiceActivity.class);
            startActivity(specialsevice);
            break;
        case R.id.layout_servicepricing:
            Intent servicepricing = new Intent(mContext,
                    GuWenSelfSettingsServicePriceActivity.class);
            startActivity(servicepricing);
            break;
        case R.id.layout_bankcard:
            Intent bankcard = new Intent(mContext,
                    GuWenSelfSettingsBankCardActivity.class);
            startActivity(bankcard);
            break;
        case R.id.layout_income:
            Intent income = new Intent(mContext,
                    GuWenSelfSettingsIncomeActivity.class);
            startActivity(income);
            break;
        default:
            break;
        }
    }

    private void goback() {
        finish();
    }

}
