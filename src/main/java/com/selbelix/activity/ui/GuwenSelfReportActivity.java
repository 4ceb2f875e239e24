/*
 * Loads one customer's profile and consultant reports in the background and shows them on a single
 * screen. onResume clears the report containers and gallery list, then calls loadData, which shows
 * a progress dialog and starts NetThread. NetThread calls NetGuWen.getCustormInfo with the
 * CUSTOMER_ID and CONSULTANT_UID intent extras, stores the result in the static mInfoPreMsg and
 * posts a code to mHandler. The handler dismisses the dialog and either runs showData or shows a
 * toast. Clicks expand or collapse sections, step the gallery, or open the report editor or a
 * full-screen image viewer with the loaded data.
 */
package com.selbelix.activity.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.GuWenSelfReportGalleryAdapter;
import com.selbelix.info.InfoGuwenSelfReport;
import com.selbelix.info.InfoKnowImage;
import com.selbelix.info.InfoPerMsg;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;

import java.util.ArrayList;
import java.util.Iterator;

public class GuwenSelfReportActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Log tag passed to UtilLog when the server returns an error text.
     */
    private static final String TAG = MainTabActivity.class.getSimpleName();

    /**
     * Held as an Activity rather than a Context because onItemClick needs startActivityForResult
     * on it.
     */
    private Activity mContext;
    private TextView mTxtTitle;
    private Button mBtnLeft, mBtnRight;

    private Gallery gallery_images;
    private GuWenSelfReportGalleryAdapter mGalleryAdapter;
    /**
     * Image source strings shown by the gallery. The adapter is given this list in initComponent,
     * showData appends to it and then notifies the adapter, and onResume clears it before each
     * reload.
     */
    private ArrayList<String> mGalleryData = new ArrayList<String>();

    /**
     * Written by NetThread when a load succeeds and read by showData; being static it belongs to
     * the class, not to one screen instance, and the title-bar right button forwards it to the
     * detail screen.
     */
    public static InfoPerMsg mInfoPreMsg;
    private RelativeLayout btn_left_pre, btn_right_next;

    private RelativeLayout layout_push_customerinfo;
    private ImageView iv_push_customerinfo;
    private LinearLayout layout_customerinfo;
    private RelativeLayout layout_push_report;

    private TextView tv_hint;
    private LinearLayout layout_custorm_all;
    private TextView tv_height, tv_weight, tv_shoulder_circuit, tv_waistline, tv_bust, tv_hips;
    private ImageView iv_color, iv_face, iv_hair_color, iv_makeup, iv_figure;
    private TextView tv_style, tv_age, tv_profession, tv_description;

    private LinearLayout layout_report;

    private LinearLayout layout_report_detail;
    private LinearLayout layout_report_all;

    /**
     * Lookup tables from a profile code to a drawable, indexed by code minus one: a color code of
     * 2 selects drawable_fuses[1]. Valid codes run from 1 to the array length (4 here, 7 for
     * faces, 3 for makeup); showData skips codes of 0 or less and leaves that image unchanged.
     */
    public static int[] drawable_fuses = new int[] {R.drawable.fuse1, R.drawable.fuse2, R.drawable.fuse3, R.drawable.fuse4};
    public static int[] drawable_lianxings = new int[] {R.drawable.lianxing1, R.drawable.lianxing2, R.drawable.lianxing3, R.drawable.lianxing4,
            R.drawable.lianxing5, R.drawable.lianxing6, R.drawable.lianxing7};
    public static int[] drawable_fases = new int[] {R.drawable.fase1, R.drawable.fase2, R.drawable.fase3, R.drawable.fase4};
    public static int[] drawable_zhuangrongs = new int[] {R.drawable.zhuangrong1, R.drawable.zhuangrong2, R.drawable.zhuangrong3};
    public static int[] drawable_tixings = new int[] {R.drawable.tixing1, R.drawable.tixing2, R.drawable.tixing3, R.drawable.tixing4};

    private LayoutInflater mLayoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gunwenself_report);
        initVars();

        initComponent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Emptying the containers and the gallery list before every reload keeps rows and images
        // from piling up when the user returns from the editor, whose successful save finishes and
        // lands back here.
        layout_report.removeAllViews();
        layout_report_detail.removeAllViews();
        mGalleryData.clear();
        loadData();
    }

    /**
     * Runs on the main thread through handler code 1, after NetThread has set mInfoPreMsg, so it
     * may assume mInfoPreMsg is non-null.
     */
    protected void showData() {

        // Walks the bitmaps map in key-set order and adds each value, cast to String, as one
        // gallery image source.
        @SuppressWarnings("rawtypes")
        Iterator iter = mInfoPreMsg.bitmaps.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            Object val = mInfoPreMsg.bitmaps.get(key);
            mGalleryData.add((String) val);
        }
        mGalleryAdapter.notifyDataSetChanged();

        // Starts the gallery on the second image (index 1) rather than the first.
        gallery_images.setSelection(1);

        // A positive weight is taken to mean the profile has been filled in. Otherwise the hint is
        // shown, the profile and report areas are hidden, and the early return means no report
        // rows are built even if reports exist.
        if (mInfoPreMsg.getWeight() > 0) {
            layout_custorm_all.setVisibility(View.VISIBLE);
        } else {
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText("用户还未填写个人信息，提醒用户写个人信息");
            layout_custorm_all.setVisibility(View.GONE);
            layout_report_all.setVisibility(View.GONE);
            return;
        }

        // Appending "" turns each getter result into a String for setText.
        tv_height.setText(mInfoPreMsg.getHeight() + "");
        tv_weight.setText(mInfoPreMsg.getWeight() + "");
        tv_shoulder_circuit.setText(mInfoPreMsg.getShoulder_circuit() + "");
        tv_waistline.setText(mInfoPreMsg.getWaistline() + "");
        tv_bust.setText(mInfoPreMsg.getBust() + "");
        tv_hips.setText(mInfoPreMsg.getHips() + "");
        tv_style.setText(mInfoPreMsg.getStyle() + "");
        tv_age.setText(mInfoPreMsg.getAge() + "");
        tv_profession.setText(mInfoPreMsg.getProfession() + "");
        tv_description.setText(mInfoPreMsg.getDescription() + "");

        // Each image is set only for a positive code; for example, face 3 shows
        // drawable_lianxings[2].
        if (mInfoPreMsg.getColor() > 0) {
            iv_color.setImageResource(drawable_fuses[mInfoPreMsg.getColor() - 1]);
        }
        if (mInfoPreMsg.getFace() > 0) {
            iv_face.setImageResource(drawable_lianxings[mInfoPreMsg.getFace() - 1]);
        }
        if (mInfoPreMsg.getHair_color() > 0) {
            iv_hair_color.setImageResource(drawable_fases[mInfoPreMsg.getHair_color() - 1]);
        }
        if (mInfoPreMsg.getMakeup() > 0) {
            iv_makeup.setImageResource(drawable_zhuangrongs[mInfoPreMsg.getMakeup() - 1]);
        }
        if (mInfoPreMsg.getFigure() > 0) {
            iv_figure.setImageResource(drawable_tixings[mInfoPreMsg.getFigure() - 1]);
        }

        // Becomes true once a report row has been added, so it also records whether any report
        // qualified for display.
        boolean isShowAll = false;
        for (int i = 0; i < mInfoPreMsg.reports.size(); i++) {
            InfoGuwenSelfReport mInfoGuwenSelfReport = mInfoPreMsg.reports.get(i);
            // Reports with no title, or with null or empty content, get no row. For reports
            // [empty, A, B], A goes to layout_report and B to layout_report_detail.
            if (mInfoGuwenSelfReport.getReport_title() == null || mInfoGuwenSelfReport.getReport_content() == null
                    || mInfoGuwenSelfReport.getReport_content().equals("")) {
                continue;
            }
            View vw_reportitem = mLayoutInflater.inflate(R.layout.item_guwenself_report_reportitem, null);
            TextView tv_title = (TextView) vw_reportitem.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) vw_reportitem.findViewById(R.id.tv_content);

            tv_title.setText(mInfoGuwenSelfReport.getReport_title());
            tv_content.setText(mInfoGuwenSelfReport.getReport_content());

            // Only the first report that gets a row goes to the always-visible area; the rest go
            // to the collapsible detail area.
            if (!isShowAll) {
                layout_report.addView(vw_reportitem);
            } else {
                layout_report_detail.addView(vw_reportitem);
            }

            isShowAll = true;
        }

        // With no qualifying report, the report area is hidden and the hint asks for a report to
        // be written.
        if (isShowAll) {
            layout_report_all.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.GONE);
        } else {
            layout_report_all.setVisibility(View.GONE);
            tv_hint.setVisibility(View.VISIBLE);
            tv_hint.setText("请尽快为用户写报告");
        }

    }

    /**
     * 初始化变量
     */
    public void initVars() {
        mContext = this;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * 初始化控件
     */
    public void initComponent() {

        initTitle();

        tv_hint = (TextView) findViewById(R.id.tv_hint);
        layout_custorm_all = (LinearLayout) findViewById(R.id.layout_custorm_all);

        gallery_images = (Gallery) findViewById(R.id.gallery_images1);
        mGalleryAdapter = new GuWenSelfReportGalleryAdapter(mContext, mGalleryData);
        gallery_images.setAdapter(mGalleryAdapter);
        gallery_images.setOnItemClickListener(this);

        btn_left_pre = (RelativeLayout) findViewById(R.id.btn_left_pre);
        btn_left_pre.setOnClickListener(this);
        btn_right_next = (RelativeLayout) findViewById(R.id.btn_right_next);
        btn_right_next.setOnClickListener(this);

        iv_push_customerinfo = (ImageView) findViewById(R.id.iv_push_customerinfo);
        layout_customerinfo = (LinearLayout) findViewById(R.id.layout_customerinfo);

        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_shoulder_circuit = (TextView) findViewById(R.id.tv_shoulder_circuit);
        tv_waistline = (TextView) findViewById(R.id.tv_waistline);
        tv_bust = (TextView) findViewById(R.id.tv_bust);
        tv_hips = (TextView) findViewById(R.id.tv_hips);

        iv_color = (ImageView) findViewById(R.id.iv_color);
        iv_face = (ImageView) findViewById(R.id.iv_face);
        iv_hair_color = (ImageView) findViewById(R.id.iv_hair_color);
        iv_makeup = (ImageView) findViewById(R.id.iv_makeup);
        iv_figure = (ImageView) findViewById(R.id.iv_figure);

        tv_style = (TextView) findViewById(R.id.tv_style);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_profession = (TextView) findViewById(R.id.tv_profession);
        tv_description = (TextView) findViewById(R.id.tv_description);

        layout_push_customerinfo = (RelativeLayout) findViewById(R.id.layout_push_customerinfo);
        layout_push_customerinfo.setOnClickListener(this);

        layout_push_report = (RelativeLayout) findViewById(R.id.layout_push_report);
        layout_push_report.setOnClickListener(this);

        layout_report_detail = (LinearLayout) findViewById(R.id.layout_report_detail);

        layout_report = (LinearLayout) findViewById(R.id.layout_report);
        layout_report_all = (LinearLayout) findViewById(R.id.layout_report_all);

    }

    /** 初始化Title */
    private void initTitle() {
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mTxtTitle.setText(R.string.hint_guwenself_mycustomer_dapei_report_title_tile);
        mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setOnClickListener(this);
        mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setOnClickListener(this);
        mBtnRight.setText(R.string.hint_guwenself_mycustomer_dapei_report_writereport);
    }

    /**
     * _dialog comes from the base class and is created once, then reused on later resumes. The
     * network call runs on a new thread, and its result comes back only through mHandler.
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
     * Track whether the customer-info and report-detail sections are expanded. Both start false,
     * so the first tap on each sets the section VISIBLE and later taps alternate.
     */
    private boolean isShowCustomerInfo = false;
    private boolean isShowReport = false;

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Any click first dismisses a progress dialog that is still showing.
        if (_dialog != null && _dialog.isShowing()) {
            _dialog.dismiss();
        }
        switch (v.getId()) {
        case R.id.layout_push_customerinfo:
            if (isShowCustomerInfo) {
                layout_customerinfo.setVisibility(View.GONE);
                isShowCustomerInfo = false;
            } else {
                layout_customerinfo.setVisibility(View.VISIBLE);
                isShowCustomerInfo = true;
            }
            break;
        case R.id.layout_push_report:
            if (isShowReport) {
                layout_report_detail.setVisibility(View.GONE);
                isShowReport = false;
            } else {
                layout_report_detail.setVisibility(View.VISIBLE);
                isShowReport = true;
            }
            break;
        case R.id.btn_left_pre:
            // Moves the gallery one item by sending it a DPAD key press, which reuses Gallery's
            // own key navigation; no KeyEvent object is passed.
            gallery_images.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
            break;
        case R.id.btn_right_next:
            gallery_images.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            break;
        case R.id.frame_title_img_left:
            goback();
            break;
        case R.id.frame_title_img_right:
            // Hands the loaded profile to the detail screen under "obj", and this screen's own
            // "id" extra under "id", which the detail screen keeps as the consultant id for
            // saving.
            Intent intent = new Intent(mContext, GuwenSelfReportDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("obj", mInfoPreMsg);
            bundle.putString("id", getIntent().getStringExtra("id"));
            intent.putExtras(bundle);
            startActivity(intent);
            break;
        }
    }

    private void goback() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
        case R.id.gallery_images1:
            Intent intent = new Intent();
            intent.setClass(mContext, ImageShowViewPagerActivity.class);
            Bundle b = new Bundle();
            ArrayList<InfoKnowImage> mImages = new ArrayList<InfoKnowImage>();
            for (int i = 0; i < mGalleryData.size(); i++) {
                InfoKnowImage mInfoImage = new InfoKnowImage();
                mInfoImage.setSource(mGalleryData.get(i));
                mInfoImage.setWidth("80");
                mInfoImage.setHeight("80");
                mImages.add(mInfoImage);
            }
            b.putSerializable("list", mImages);
            intent.putExtra("id", position);
            intent.putExtra("type", 2);

            intent.putExtras(b);
            mContext.startActivityForResult(intent, 15);
            break;
        }
    }

    /**
     * Runs off the main thread and only posts codes to mHandler: 1 on success, 2 with an error
     * text, and 4 when no network is available. Both ids are read as string extras and parsed to
     * int.
     */
    private class NetThread implements Runnable {

        @Override
        public void run() {
            if (UtilNet.isNetAvailable(mContext)) {
                Object[] results = NetGuWen.getCustormInfo(Integer.parseInt(getIntent().getStringExtra("CUSTOMER_ID")), Integer.parseInt(getIntent().getStringExtra("CONSULTANT_UID")));

                // Result array convention: index 0 is a status code where 0 means success, index 2
                // an error message and index 3 the InfoPerMsg.
                if (results != null && results[0] != null && (Integer) results[0] == 0) {
                    mInfoPreMsg = (InfoPerMsg) results[3];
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
     * Created during field initialisation, so handleMessage runs on the thread that built the
     * activity, where view updates in showData and toasts are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }
            switch (msg.what) {
            case 1:
                showData();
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
