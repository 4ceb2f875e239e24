/*
 * Shows every clothing brand in a grid, lets the user pick brands, and writes the picks as
 * brand–cloth links. initVars reads the mode, a cloth id and a cloth list from the intent extras.
 * initComponent hands mLstData to the grid adapter, and loadData refills that same list from
 * DaoClothBrand. The save button runs save, copy or move according to mStatus, and goBack then
 * returns isUpdate and id to the caller. A new brand is written on a background thread, and the
 * result comes back through mHandler, which reloads the grid.
 */
package com.selbelix.activity.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothBrandSelectGridAdapter;
import com.selbelix.dao.DaoClothBrand;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothBrand;
import com.selbelix.util.UtilString;

import java.util.ArrayList;

public class MyClothBrandSelectActivity extends BaseActivity implements BaseInterface, View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Modes are matched by equality in switch statements, so the values 1, 2 and 3 are three
     * separate modes, not bit masks.
     */
    public static final int FLAG_CHOOSE = 0x1;
    public static final int FLAG_COPY = FLAG_CHOOSE << 1;
    public static final int FLAG_MOVE = 3;
    private static final String TAG = MyClothBrandSelectActivity.class.getSimpleName();
    /**
     * Message codes 11 and 12 are sent from AddBrandThread to mHandler.
     */
    private static final int MSG_ADDBRAND_SUC = 11;
    private static final int MSG_ADDBRAND_FAIL = MSG_ADDBRAND_SUC + 1;
    private Context _context;

    private TextView mTxtTitle;
    private Button mImgLeft;
    private Button mBtnRight;

    private GridView mGrd;
    private Button mBtnAdd;

    private int mStatus;
    /**
     * Stays -1 when no "id" extra is given, and is returned in the result either way.
     */
    private int mClothId;
    /**
     * Null unless an "ids" extra was passed; copy and move do nothing while it is null.
     */
    private ArrayList<InfoCloth> mCloths;

    /**
     * This same list instance is held by the adapter, so it is only changed in place with clear,
     * addAll, remove and add, never reassigned.
     */
    private ArrayList<InfoClothBrand> mLstData;
    /**
     * Holds the same objects that sit in mLstData, so their selected flags and this list stay in
     * step.
     */
    private ArrayList<InfoClothBrand> mLstDataSelect;
    private DaoClothBrand mDaoClothBrand;

    private LinearLayout mLinMain;

    private MyClothBrandSelectGridAdapter mAdapter;

    /**
     * Starts false and becomes true only after save, copy or move has run; it is sent back as
     * "isUpdate".
     */
    private boolean mUpdate;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_cloth_brand_select);

        initVars();
        initComponent();

        loadData();
    }

    public void initVars() {
        _context = this;
        mStatus = FLAG_CHOOSE ;
        mClothId = -1;
        Bundle data = getIntent().getExtras();
        // Without extras the defaults stand: choose mode, cloth id -1 and a null cloth list.
        if (data != null) {
            mStatus = data.getInt("activityStatus", FLAG_CHOOSE);
            mClothId = data.getInt("id", -1);
            mCloths = (ArrayList<InfoCloth>) data.getSerializable("ids");
        }
        mLstData = new ArrayList<InfoClothBrand>();
        mLstDataSelect = new ArrayList<InfoClothBrand>();
        mDaoClothBrand = new DaoClothBrand(_context);
    }

    public void initComponent() {
        mLinMain = (LinearLayout) findViewById(R.id.my_cloth_brand_select_main);
        mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
        mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
        mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
        mTxtTitle.setText(R.string.myclothbrandselect_title);
        mImgLeft.setOnClickListener(this);
        mImgLeft.setVisibility(View.VISIBLE);
        mBtnRight.setText(R.string.myclothtagselect_btn_save);
        mBtnRight.setOnClickListener(this);
        mBtnRight.setVisibility(View.VISIBLE);

        mGrd = (GridView) findViewById(R.id.my_cloth_brand_select_grd);
        mAdapter = new MyClothBrandSelectGridAdapter(_context, mLstData);
        mGrd.setAdapter(mAdapter);
        mGrd.setOnItemClickListener(this);

        mBtnAdd = (Button) findViewById(R.id.my_cloth_brand_select_btn);
        mBtnAdd.setOnClickListener(this);
    }

    public void loadData() {
        // Every reload drops the current selection. After a brand is added, choose mode restores
        // the links stored in the database and copy or move mode starts empty again.
        mLstDataSelect.clear();
        switch (mStatus) {
            case FLAG_CHOOSE:
                mLstData.clear();
                mLstData.addAll(mDaoClothBrand.getAllBrandsNoCount());
                for (InfoClothBrand info : mDaoClothBrand.getAllBrandsByClothId(mClothId)) {
                    // Matching database rows to list entries relies on InfoClothBrand.equals. The
                    // list's own object is flagged and stored, so the grid shows the selection.
                    if (mLstData.contains(info)) {
                        mLstData.get(mLstData.indexOf(info)).setSelected(true);
                        mLstDataSelect.add(mLstData.get(mLstData.indexOf(info)));
                    }
                }
                break;
            case FLAG_COPY:
            // Copy and move start with no brand selected.
            case FLAG_MOVE:
                mLstData.clear();
                mLstData.addAll(mDaoClothBrand.getAllBrandsNoCount());
                break;
            default:
                break;
        }
        showData();
    }

    private void showData() {
        mAdapter.notifyDataSetChanged();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frame_title_img_left:// 返回
                goBack();
                break;
            case R.id.frame_title_img_right:
                switch (mStatus) {
                    case FLAG_CHOOSE:
                        save();
                        break;
                    case FLAG_COPY:
                        copy();
                        break;
                    case FLAG_MOVE:
                        move();
                        break;
                    default:
                        break;
                }
                // The screen closes after any save-button action, whatever the mode.
                goBack();
                break;
            case R.id.my_cloth_brand_select_btn:
                // Reuses the nickname layout only for its EditText.
                View mView = LayoutInflater.from(_context).inflate(R.layout.more_setting_mydata_update_nick, null);
                final EditText mEdt = (EditText) mView.findViewById(R.id.more_setting_mydata_update_nick_edt);
                new AlertDialog.Builder(this).setTitle("输入品牌名称：").setView(mView)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // A blank name is ignored, so no progress dialog is shown and no
                                // thread is started.
                                if (!UtilString.isBlank(mEdt.getText().toString())) {
                                    showProgress(getString(R.string.progressdialog_msg_updatedata));
                                    // Database work runs off the UI thread, and the result is
                                    // delivered through mHandler.
                                    new Thread(new AddBrandThread(mEdt.getText().toString())).start();
                                }
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    // 添加品牌
    private class AddBrandThread implements Runnable {
        private String brand;

        public AddBrandThread(String brand) {
            this.brand = brand;
        }

        @Override
        public void run() {
            // An existing brand name is not inserted; the failure message makes the handler show a
            // toast.
            if (mDaoClothBrand.isBrandExist(brand))
                mHandler.sendEmptyMessage(MSG_ADDBRAND_FAIL);
            else {
                InfoClothBrand info = new InfoClothBrand();
                // A new brand is stored with flag 0 and an empty remote id.
                info.setFlag(0);
                info.setBrand(brand);
                info.setRemoteId("");
                mDaoClothBrand.addBrand(info);
                mHandler.sendEmptyMessage(MSG_ADDBRAND_SUC);
            }
        }
    }

    /**
     * Replaces the cloth's links: all of them are deleted, then one link is added per selected
     * brand. An empty selection leaves the cloth with no brand.
     */
    private void save() {
        //将原先有的删除
        mDaoClothBrand.deleteBrandCloth(mClothId);
        //将选中的添加
        for (InfoClothBrand info : mLstDataSelect)
            mDaoClothBrand.addBrandCloth(mClothId, info.getId());
        mUpdate = true;
    }

    /**
     * Adds links for each cloth in mCloths without removing any, and skips pairs that already
     * exist to avoid duplicates. mUpdate is set even if nothing new was added.
     */
    private void copy() {
        if (mCloths != null) {
            for (InfoCloth infoCloth : mCloths) {
                for (InfoClothBrand info : mLstDataSelect)
                    if (!mDaoClothBrand.isBrandClothExist(infoCloth.getId(), info.getId()))
                        mDaoClothBrand.addBrandCloth(infoCloth.getId(), info.getId());
            }
            mUpdate = true;
        }
    }

    /**
     * Like save, but for each cloth in mCloths: each cloth's links are cleared, then the selected
     * brands are linked.
     */
    private void move() {
        if (mCloths != null) {
            for (InfoCloth infoCloth : mCloths) {
                //将infoCloth-品牌关系全部清除
                mDaoClothBrand.deleteBrandCloth(infoCloth.getId());
                //再插入选中的品牌对应关系
                for (InfoClothBrand info : mLstDataSelect)
                    mDaoClothBrand.addBrandCloth(infoCloth.getId(), info.getId());
            }
            mUpdate = true;
        }
    }

    /**
     * Always reports RESULT_OK. The caller tells changes apart by "isUpdate".
     */
    private void goBack() {
        Intent intent = new Intent();
        intent.putExtra("isUpdate", mUpdate);
        intent.putExtra("id", mClothId);
        setResult(RESULT_OK, intent);
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back closes the screen on key down through goBack, so the caller still gets isUpdate and
        // id.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
            goBack();
        else
            handled = super.onKeyDown(keyCode, event);
        // True when Back was handled here, so the default Back handling does not also run.
        return handled;
    }

    /**
     * Created as a field during activity construction, so messages are handled on the main thread,
     * where views may be touched.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes the progress dialog, if it is showing, for both success and failure.
            if (_dialog != null && _dialog.isShowing())
                _dialog.dismiss();
            msg.getData();
            switch (msg.what) {
                case MSG_ADDBRAND_SUC:
                    // Reloads so the new brand appears. This also resets the selection, as
                    // loadData does.
                    loadData();
                    break;
                case MSG_ADDBRAND_FAIL:
                    Toast.makeText(_context, R.string.mycloth_msg_tagexist, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped brand and clears every other one, so a tap leaves at most one brand
        // selected. Example: A is selected and B is tapped, so B becomes selected, A is cleared
        // and mLstDataSelect is [B]. Tapping B again leaves nothing selected and an empty
        // mLstDataSelect.
        InfoClothBrand info = mLstData.get(position);
        // The tapped item is taken out so the loop below clears only the others. It is put back at
        // the same position afterwards.
        mLstData.remove(position);
        mLstDataSelect.clear();
        if (info.isSelected()) {
            info.setSelected(false);
        } else {
            mLstDataSelect.add(info);
            info.setSelected(true);
        }
        for (InfoClothBrand tInfo : mLstData) {
            tInfo.setSelected(false);
        }
        mLstData.add(position, info);
        mAdapter.notifyDataSetChanged();
    }
}
