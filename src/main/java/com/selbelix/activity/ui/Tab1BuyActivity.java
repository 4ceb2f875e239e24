/*
 * Shows a price-selection page for the user passed in the launching intent. On create it fetches a
 * price list on a background thread, and the Handler copies the result into mArrPrices and fills
 * four price slots. Tapping a slot moves the highlight and shows that price's start-end service
 * period. Tapping the buy layout shows a progress dialog and runs a second thread that creates a
 * consultant record, then an order; on success it opens GuWenConfirmOrderActivity with the chosen
 * price, the order id and the voucher amount. Worker threads only write fields and post message
 * codes, and all UI work happens in handleMessage.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.info.InfoCoupons;
import com.selbelix.info.InfoGuWenPrice;
import com.selbelix.info.InfoUserHome;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 价格设定页面
 */
public class Tab1BuyActivity extends BaseActivity implements OnClickListener {
    /**
     * Shared across instances: every created page is added here and removed in its onDestroy, so
     * removeTask can finish whichever pages are still listed.
     */
    public static ArrayList<BaseActivity> task_pay = new ArrayList<BaseActivity>();
    private BaseActivity mContext;
    private Button mImgLeft;
    private TextView mTxtTitle;
    private InfoUserHome mInfoUserHome;
    /**
     * Message code for a successful consultant-then-order creation; codes 1, 2 and 4 are written
     * inline in the threads and the handler.
     */
    private static final int MSG_SUC_CREATECONSULTANT = 1234;

    private static final String TAG = "GuWenPriceListActivity";

    /**
     * mArrPricesTemp is written by NetThread and read by the handler; mArrPrices is the list that
     * the slots, clicks and order thread index into.
     */
    private ArrayList<InfoGuWenPrice> mArrPrices, mArrPricesTemp;
    private String cuid;
    private String net_msg_error = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // initVars must run first: it reads the user from the intent and creates mArrPrices, which
        // the click handlers and the Handler read.
        initVars();
        initComponent();
        loadData();
        task_pay.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        task_pay.remove(this);
        removeTask();
    }

    public static void removeTask() {
        // Iterates by index over the live list; finish only schedules destruction, so each entry
        // is removed later in its own onDestroy, not during this loop.
        for (int i = 0; i < task_pay.size(); i++) {
            BaseActivity baseActivity = task_pay.get(i);
            baseActivity.finish();
        }
    }

    private void initComponent() {
        setContentView(R.layout.tab_1_buy);
        initTitle();

        // The four slots map in order to list positions 0-3, and onClick and NetConsultantThread
        // rely on the same order.
        tv_privcelist_prices[0] = (TextView) findViewById(R.id.tv_privcelist_price2);
        tv_privcelist_prices[1] = (TextView) findViewById(R.id.tv_privcelist_price3);
        tv_privcelist_prices[2] = (TextView) findViewById(R.id.tv_privcelist_price4);
        tv_privcelist_prices[3] = (TextView) findViewById(R.id.tv_privcelist_price5);

        lin_privcelist_prices[0] = (RelativeLayout) findViewById(R.id.tv_privcelist_lin_price2);
        lin_privcelist_prices[1] = (RelativeLayout) findViewById(R.id.tv_privcelist_lin_price3);
        lin_privcelist_prices[2] = (RelativeLayout) findViewById(R.id.tv_privcelist_lin_price4);
        lin_privcelist_prices[3] = (RelativeLayout) findViewById(R.id.tv_privcelist_lin_price5);
        for (int i = 0; i < lin_privcelist_prices.length; i++) {
            lin_privcelist_prices[i].setOnClickListener(this);
        }
        tv_privcelist_commit = (LinearLayout) findViewById(R.id.layout_buy);
        tv_privcelist_commit.setOnClickListener(this);

        tv_term = (TextView) findViewById(R.id.tv_term);
        tv_term.setOnClickListener(this);

        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
    }

    private void initTitle() {
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mTxtTitle.setText(R.string.title_privcelist);
        mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
        mImgLeft.setVisibility(View.VISIBLE);
        mImgLeft.setOnClickListener(this);
    }

    private void initVars() {
        // Expects a Serializable InfoUserHome under the key obj; its uid becomes cuid, which is
        // sent with both network calls.
        mInfoUserHome = (InfoUserHome) getIntent().getSerializableExtra("obj");
        cuid = mInfoUserHome.getUid();
        mArrPrices = new ArrayList<InfoGuWenPrice>();
    }

    private TextView[] tv_privcelist_prices = new TextView[4];
    private RelativeLayout[] lin_privcelist_prices = new RelativeLayout[4];
    private LinearLayout tv_privcelist_commit;
    private TextView tv_term;
    private TextView tv_service_time;

    /**
     * Both start at 0, so showData highlights the first slot before any tap; an oldIndex of -1 is
     * treated as no previous selection.
     */
    private int oldIndex = 0;
    private int currentIndex = 0;

    public void onPriceClick(int index) {
        // Ignores taps on slots without a loaded price, for example any tap before the list
        // arrives, while mArrPrices is still empty.
        if (index >= mArrPrices.size()) {
            return;
        }
        currentIndex = index;

        // Re-tapping the highlighted slot skips the background swap but still refreshes the
        // service time text.
        if (currentIndex != oldIndex) {
            lin_privcelist_prices[index].setSelected(true);
            lin_privcelist_prices[index].setBackgroundResource(R.drawable.shape_zuhesearch_selected);
            if (oldIndex != -1) {
                lin_privcelist_prices[oldIndex].setSelected(false);
                lin_privcelist_prices[oldIndex].setBackgroundResource(R.drawable.shape_zuhesearch);
            }
        }

        // Shows the chosen price's period as start, a dash, then end; for example a start of 1 and
        // an end of 3 display as 1-3.
        tv_service_time.setText(mArrPrices.get(currentIndex).getStart() + "-"
                + mArrPrices.get(currentIndex).getEnd());
        oldIndex = currentIndex;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_title_img_left:
                finish();
                break;
            case R.id.tv_privcelist_lin_price2:
                onPriceClick(0);
                break;
            case R.id.tv_privcelist_lin_price3:
                onPriceClick(1);
                break;
            case R.id.tv_privcelist_lin_price4:
                onPriceClick(2);
                break;
            case R.id.tv_privcelist_lin_price5:
                onPriceClick(3);
                break;
            case R.id.tv_term:
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", "http://www.app.example/help/lay.html");
                intent.putExtra("name", mContext.getResources().getString(R.string.hint_guwen_buy_term_title));
                startActivity(intent);
                break;
            case R.id.layout_buy:
                // 创建顾问人数
                if (currentIndex != -1 && currentIndex < mArrPrices.size()) {
                    if (_dialog == null) {
                        _dialog = new ProgressDialog(this);
                    }
                    _dialog.setMessage(getString(R.string.progressdialog_msg_commit));
                    _dialog.show();
                    new Thread(new NetConsultantThread()).start();
                }
                break;
            default:
                break;
        }
    }

    private void loadData() {
        new Thread(new NetThread()).start();
    }

    protected void showData() {
        // Fills each slot from the matching position of mArrPrices, then highlights currentIndex,
        // which is 0 on the first load.
        for (int i = 0; i < tv_privcelist_prices.length; i++) {
            tv_privcelist_prices[i].setText(mArrPrices.get(i).getPrice());
        }

        lin_privcelist_prices[currentIndex].setSelected(true);
        lin_privcelist_prices[currentIndex].setBackgroundResource(R.drawable.shape_zuhesearch_selected);
        tv_service_time.setText(mArrPrices.get(currentIndex).getStart() + "-"
                + mArrPrices.get(currentIndex).getEnd());
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            msg.getData();
            // Any reply, success or failure, closes the progress dialog before the message code is
            // handled.
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }
            switch (msg.what) {
                case 1: // 价格列表
                    mArrPrices.clear();

                    // Starts at 1, so the first fetched entry is dropped; for example, five
                    // fetched prices put positions 1-4 into slots 0-3.
                    for (int i = 1; i < mArrPricesTemp.size(); i++) {
                        InfoGuWenPrice tInfo = mArrPricesTemp.get(i);
                        mArrPrices.add(tInfo);
                    }

                    // When no entries remain after dropping the first, the slots keep their layout
                    // text.
                    if (mArrPrices.size() > 0) {
                        showData();
                    }
                    break;
                case 2:
                    // Code 2 shows the server message when one was sent, and otherwise a generic
                    // unstable-network hint.
                    if (msg.obj != null) {
                        String msgStr = (String) msg.obj;
                        Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.hint_net_unstable, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4: // 网络请求失败
                    Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SUC_CREATECONSULTANT:
                    Intent intent = new Intent(mContext, GuWenConfirmOrderActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the selected price, the order id written by NetConsultantThread, and
                    // the voucher amount, which stays 0 unless a voucher result has arrived.
                    bundle.putSerializable("obj", (Serializable) mArrPrices.get(currentIndex));
                    bundle.putString("id", orderId);
                    bundle.putInt("voucher_amount",voucher_amount);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    private class NetThread implements Runnable {
        public void run() {
            if (UtilNet.isNetAvailable(mContext)) {
                // Both threads read the reply array the same way: index 0 is an Integer status
                // where 0 means success, index 2 is a message, and index 3 is the payload.
                Object[] arrays = NetGuWen.getProductPriceList(cuid);
                if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
                    // The field is set before the message is sent, so the Handler reads the new
                    // list.
                    mArrPricesTemp = (ArrayList<InfoGuWenPrice>) arrays[3];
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
                mHandler.sendEmptyMessage(4); // 网络连接不可用
            }
        }
    }

    private String orderId;
    /**
     * A voucher_id of -1 is sent to createOrder when no voucher was chosen; both voucher fields
     * change only in onActivityResult.
     */
    private int voucher_id = -1;
    private int voucher_amount = 0;

    private class NetConsultantThread implements Runnable {
        public void run() {
            if (UtilNet.isNetAvailable(mContext)) {
                int tempIndex = 1;
                // Converts the slot to the number sent to createConsultant: slot 0 sends 1, slot 1
                // sends 3, slot 2 sends 6 and slot 3 sends 12; any other index keeps the default
                // of 1.
                switch (currentIndex) {
                    case 0:
                        tempIndex = 1;
                        break;
                    case 1:
                        tempIndex = 3;
                        break;
                    case 2:
                        tempIndex = 6;
                        break;
                    case 3:
                        tempIndex = 12;
                        break;
                }
                Object[] arrays = NetGuWen.createConsultant(cuid, tempIndex);
                if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
                    // Chains the second call: index 3 of the consultant reply is the Integer id
                    // used to create the order together with the current voucher_id.
                    arrays = NetGuWen.createOrder((Integer) arrays[3], voucher_id);
                    if (arrays != null && arrays[0] != null && (Integer) arrays[0] == 0) {
                        // Set on this worker thread and read by the Handler when
                        // MSG_SUC_CREATECONSULTANT arrives.
                        orderId = (String) arrays[3];
                        mHandler.sendEmptyMessage(MSG_SUC_CREATECONSULTANT);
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
                    if (arrays != null && arrays[2] != null)
                        UtilLog.log(TAG, arrays[2].toString());
                    Message msg = new Message();
                    msg.what = 2;
                    // Unlike the order branch, a missing message here sends a null obj, which the
                    // Handler turns into the generic hint.
                    msg.obj = arrays != null && arrays[2] != null ? arrays[2].toString() : null;
                    mHandler.sendMessage(msg);
                }
            } else {
                mHandler.sendEmptyMessage(4); // 网络连接不可用
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result changes the voucher; both voucher fields must parse as integers, or
        // parseInt throws NumberFormatException.
        if(resultCode == Activity.RESULT_OK){
            InfoCoupons mInfoCoupons = (InfoCoupons)data.getExtras().getSerializable("voucher");
            voucher_id = Integer.parseInt(mInfoCoupons.getVoucher_id());
            voucher_amount = Integer.parseInt(mInfoCoupons.getVoucher_amount());
        }
    }
}
