package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothAttributeSelectListAdapter;
import com.selbelix.activity.adapter.MyClothBrandSelectListAdapter2;
import com.selbelix.activity.adapter.MyClothLabelSelectListAdapter;
import com.selbelix.activity.com.FlowLayout;
import com.selbelix.activity.com.MyDateButton;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothBrand;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.Attribute;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothBrand;
import com.selbelix.info.InfoLabel;
import com.selbelix.util.UtilPhone;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for entering or editing one clothing item. Fields are built in initComponent, and tags,
 * storage and brand are picked in dialogs. mUpdate records that the item changed.
 */
public class MyClothMsgActivity2 extends BaseActivity implements BaseInterface, View.OnClickListener,
        AdapterView.OnItemClickListener {
    private int mError;
    private boolean mUpdate;
    private Context _context;
    private DaoClothType mDaoClothType;
    private DaoCloth mDaoCloth;
    private DaoClothBrand mDaoClothBrand;
    private InfoCloth mInfoCloth;
    private int mClothId;
    private Button mBtnCancel;
    private Button mBtnSave;
    private Button mImgLeft;
    private TextView mTxtTitle;
    private Button mBtnRight;
    private EditText mEdtName;
    private Button mEdtFeilei;
    private ArrayList<InfoLabel> mLstData;
    private MyClothLabelSelectListAdapter mAdpDialog;
    private ArrayList<Attribute> mLstDataStorage;
    private MyClothAttributeSelectListAdapter mAdpDialogStorage;

    private ArrayList<String> mLstDataBrand;
    private MyClothBrandSelectListAdapter2 mAdpDialogBrand;
    private List<String> mSelectedDataBrand = new ArrayList<String>();
    private List<String> mOldDataBrand = new ArrayList<String>();
    private MyDialog mClothCategoryDialog;
    private MyDialog mClothBrandDialog;
    private MyDialog mClothStorageDialog;
    private ListView mLstDialog;
    private ListView mLstDialogStorage;
    private ListView mLstDialogBrand;
    private ArrayList<InfoLabel> mLstDataSelect;
    private ArrayList<Attribute> mLstDataSelectStorage;
    private ArrayList<InfoClothBrand> mLstDataSelectBrand;
    private TextView btn_close_brand;
    private TextView mEdtLabel;
    CheckBox mCheckboxSeasonSpring;
    CheckBox mCheckboxSeasonSummer;
    CheckBox mCheckboxSeasonAutumn;
    CheckBox mCheckboxSeasonWinter;
    RadioGroup mrdpColor1;
    RadioGroup mrdpColor2;
    RadioGroup mrdpSeason1;
    RadioGroup mrdpSeason2;
    private TextView mTxtStorage;
    private TextView mTxtBrand;
    private MyDateButton mBtnTime;
    private EditText mEdtPrice;
    private EditText mEdtStorage;
    private EditText mEdtInfo;
    private EditText mEdtLoc;
    private EditText mEdtReason;
    private Spinner mSpnCat;
    private ArrayAdapter<CharSequence> mAdpCategory;
    private LinearLayout mLayTagDlg;
    private Resources resources;
    private String btn_close_brand_str;
    private String btn_remove_brand_str;
    private String add_brand_str;

    /*
     * 自定义UI
     */
    FlowLayout currenttagLayout;
    private HashMap<String, TextView> currentTag = new HashMap<String, TextView>();
    String str_tag = "";

    // closes the progress dialog and reacts to the result messages
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any progress dialog is closed first, whatever the message, so a failure never leaves
            // it on screen.
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    mUpdate = true;
                    goBack();
                    break;
                case 2:
                    // mError holds a string resource id, so this uses the resource overload of
                    // makeText.
                    Toast.makeText(_context, mError, Toast.LENGTH_SHORT).show();
                    break;
                case 14:
                    mClothCategoryDialog.show();
                    break;
                case 15:
                    mClothBrandDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    private EditText edt_tag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initVars creates the lists and DAOs that initComponent binds to adapters,
        // and mClothCategoryDialog must exist before its content view is set below.
        setContentView(R.layout.my_cloth_msg3);
        initVars();
        initComponent();
        loadData();

        final View tView = ((LayoutInflater) _context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_cloth_tag_select_dialog2, null);
        // tView is the current tags view
        mClothCategoryDialog.setContentView(tView);

        TextView titleTv = (TextView) tView.findViewById(R.id.frame_title_txt);
        titleTv.setText(R.string.tag_selected_dialog_title);
        titleTv.setVisibility(View.VISIBLE);

        Button leftButton = (Button) tView.findViewById(R.id.frame_title_img_left);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissClothCategoryDialog();
            }
        });

        Button rightButton = (Button) tView.findViewById(R.id.frame_title_img_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.tag_selected_dialog_rightbutton);

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissClothCategoryDialog();
            }
        });


        //edit the new tag
        this.edt_tag = (EditText) tView.findViewById(R.id.edittext);
        edt_tag.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Tag views added here get a 10dp padding converted to pixels for this
                    // screen's density.
                    int padding = (int) UtilPhone.getPxFromDip(MyClothMsgActivity2.this, 10.0f);
                    String text = ((EditText) v).getText().toString();
                    if (text != null && !text.equals("")) {
                        String temp = "";
                        for (int i = 0; i < currenttagLayout.getChildCount(); i++) {
                            TextView childAt = (TextView) currenttagLayout.getChildAt(i);
                            temp += childAt.getText() + " ";
                        }
                        // The duplicate test is a substring search on the space-joined tag texts.
                        // Any tag contained in an existing tag is therefore treated as present,
                        // and the field is cleared instead of adding it.
                        if (!temp.contains(text)) {
                            addTextViewInCurrent(text, padding);
                        } else {
                            ((EditText) v).setText("");

                        }
                    }
                }
                // Returning false lets the key event continue to the EditText's default handling.
                return false;
            }

        });
        // tView is the current label dialog view
        updateDialogView2(tView);
    }

    /**
     * Closes the tag dialog and rebuilds str_tag from the tag views, each followed by one space.
     * Text still in the input field is appended last, without a trailing space, and also added as
     * a tag view so it is not lost.
     */
    protected void dismissClothCategoryDialog() {
        mClothCategoryDialog.dismiss();
        str_tag = "";
        for (int i = 0; i < currenttagLayout.getChildCount(); i++) {
            TextView childAt = (TextView) currenttagLayout.getChildAt(i);
            str_tag += childAt.getText() + " ";
        }
        // append the last edittext
        String edt_text = edt_tag.getText().toString();
        if (edt_text == null || "".equals(edt_text)) {
            // do nothing
        } else {
            this.str_tag += edt_text;
            edt_tag.setText("");
            int padding = (int) UtilPhone.getPxFromDip(this, 10.0f);
            addTextViewInCurrent(edt_text, padding);
        }
        // 设置填入框里的内容
        if (str_tag.length() > 20) {
            String temp = str_tag.subSequence(0, 17).toString();
            temp += "...";
            mEdtLabel.setText(temp);
        } else {
            mEdtLabel.setText(str_tag);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 1 with RESULT_OK reloads this screen only when the child reports isUpdate.
        // The id then comes from the result and falls back to -1 when absent.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    if (data.getBooleanExtra("isUpdate", false)) {
                        mUpdate = true;
                        mClothId = data.getIntExtra("id", -1);
                        loadData();
                    }
                }
            }
        } else if (resultCode == 13) {
            Intent intent = new Intent();
            intent.putExtra("isUpdate", data.getBooleanExtra("isUpdate", false));
            setResult(13, intent);
            finish();
        }
    }

    @Override
    public void initVars() {
        resources = getResources();
        btn_close_brand_str = resources.getString(R.string.btn_close_brand);
        btn_remove_brand_str = resources.getString(R.string.btn_remove_brand);
        add_brand_str = resources.getString(R.string.add_brand);
        _context = this;
        // -1 means no existing item. It stays -1 when the intent carries no extras or no "id".
        mClothId = -1;
        Bundle data = getIntent().getExtras();
        if (data != null) {
            mClothId = data.getInt("id", -1);
        }
        mDaoCloth = new DaoCloth(_context);
        mLstData = new ArrayList<InfoLabel>();
        mLstDataSelect = new ArrayList<InfoLabel>();
        mDaoClothType = new DaoClothType(_context);
        mDaoClothBrand = new DaoClothBrand(_context);
        mLstDataBrand = new ArrayList<String>();
        mLstDataSelectBrand = new ArrayList<InfoClothBrand>();
        mLstDataStorage = new ArrayList<Attribute>();
        mLstDataSelectStorage = new ArrayList<Attribute>();
        mOldDataBrand = mDaoCloth.getAllBrandName();
        // Arrays.asList gives a fixed-size list backed by COUNTRIES, so adding to or removing from
        // mLstPredefinedDataBrand throws.
        mLstPredefinedDataBrand = Arrays.asList(COUNTRIES);
    }

    @Override
    public void initComponent() {
        initTitle();
        mLayTagDlg = (LinearLayout) findViewById(R.id.myclothmsg_dlg_info);
        mSpnCat = (Spinner) findViewById(R.id.myclothmsg_spn_category);
        ArrayAdapter<CharSequence> adapter_receive = ArrayAdapter.createFromResource(this, R.array.cloth_cat,
                android.R.layout.simple_spinner_item);
        mSpnCat.setAdapter(adapter_receive);
        mEdtName = (EditText) findViewById(R.id.myclothmsg_et_name);
        mEdtLabel = (TextView) findViewById(R.id.myclothmsg_et_label);
        mEdtLabel.setOnClickListener(this);
        mEdtFeilei = (Button) findViewById(R.id.myclothmsg_et_feilei);
        mEdtFeilei.setOnClickListener(this);
        mTxtBrand = (TextView) findViewById(R.id.myclothmsg_et_brand);
        mTxtBrand.setOnClickListener(this);
        mEdtPrice = (EditText) findViewById(R.id.myclothmsg_et_price);
        mEdtStorage = (EditText) findViewById(R.id.myclothmsg_et_storage);
        mTxtStorage = (TextView) findViewById(R.id.myclothmsg_img_storage);
        mTxtStorage.setOnClickListener(this);
        mBtnTime = (MyDateButton) findViewById(R.id.myclothmsg_btn_time);
        mEdtLoc = (EditText) findViewById(R.id.myclothmsg_et_loc);
        mEdtReason = (EditText) findViewById(R.id.myclothmsg_et_reason);
        mEdtInfo = (EditText) findViewById(R.id.myclothmsg_et_info);
        mBtnTime.setTextSize(18);
        mBtnSave = (Button) findViewById(R.id.myclothmsg_btn_save);
        mBtnSave.setOnClickListener(this);
        mBtnCancel = (Button) findViewById(R.id.myclothmsg_btn_cancel);
        mBtnCancel.setOnClickListener(this);
        // Cloth Category
        // Dialog
        mClothCategoryDialog = new MyDialog(_context);
        // Clearing before addAll keeps the labels from being duplicated if this runs again.
        mLstData.clear();
        mLstData.addAll(mDaoClothType.getAllLabels());

        showClothBrand();

        // Cloth Storage Dialog
        mClothStorageDialog = new MyDialog(_context);
        View tView_storage = ((LayoutInflater) _context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_cloth_storage_select_dialog,
                null);
        ((TextView) tView_storage.findViewById(R.id.dialog_edt_title)).setText(R.string.title_storage);
        mLstDialogStorage = (ListView) tView_storage.findViewById(R.id.my_cloth_storage_select_lst);
        // The adapter is built on mLstDataStorage itself, so the storage dialog shows whatever
        // that list holds when the adapter is next refreshed.
        mAdpDialogStorage = new MyClothAttributeSelectListAdapter(_context, mLstDataStorage);
        mLstDialogStorage.setAdapter(mAdpDialogStorage);
        // Taps on storage entries go to this activity's onItemClick.
        mLstDialogStorage.setOnItemClickListener(this);
        mClothStorageDialog.setContentView(tView_storage);

        mRatingbar = (RatingBar) findViewById(R.id.ratingBar);
        mTxtTipRatingbar = (TextView) findViewById(R.id.tip_ratingbar);
        // The rating is reset before the listener is attached, so this reset does not change the
        // tip text.
        mRatingbar.setRating(0);

        mRatingbar.setOnRatingBarChangeListener(ratingBarChangeListener);

        mrdpColor1 = (RadioGroup) findViewById(R.id.radiogroup_color1);
        mrdpColor2 = (RadioGroup) findViewById(R.id.radiogroup_color2);

        mrdpColor1.setOnCheckedChangeListener(colorCheckListener);
        mrdpColor2.setOnCheckedChangeListener(colorCheckListener);

        mCheckboxSeasonSpring = (CheckBox) findViewById(R.id.my_fashion_show_dlg_rdo_spring);
        mCheckboxSeasonSummer = (CheckBox) findViewById(R.id.my_fashion_show_dlg_rdo_summer);
        mCheckboxSeasonAutumn = (CheckBox) findViewById(R.id.my_fashion_show_dlg_rdo_autum);
        mCheckboxSeasonWinter = (CheckBox) findViewById(R.id.my_fashion_show_dlg_rdo_winter);

        float density = getResources().getDisplayMetrics().density;//得到屏幕密度
        // Build.VERSION.SDK is the API level as a string. Below level 17 the left padding is
        // forced to 35 raw pixels, and the other three sides keep their current values.
        if (Integer.parseInt(Build.VERSION.SDK) < 17) {
            mCheckboxSeasonSpring.setPadding(35, mCheckboxSeasonSpring.getPaddingTop(), mCheckboxSeasonSpring.getPaddingRight(), mCheckboxSeasonSpring.getPaddingBottom());
            mCheckboxSeasonSummer.setPadding(35, mCheckboxSeasonSummer.getPaddingTop(), mCheckboxSeasonSummer.getPaddingRight(), mCheckboxSeasonSummer.getPaddingBottom());
            mCheckboxSeasonAutumn.setPadding(35, mCheckboxSeasonAutumn.getPaddingTop(), mCheckboxSeasonAutumn.getPaddingRight(), mCheckboxSeasonAutumn.getPaddingBottom());
            mCheckboxSeasonWinter.setPadding(35, mCheckboxSeasonWinter.getPaddingTop(), mCheckboxSeasonWinter.getPaddingRight(), mCheckboxSeasonWinter.getPaddingBottom());
        }
        mCheckboxSeasonSpring.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        mCheckboxSeasonSummer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        mCheckboxSeasonAutumn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        mCheckboxSeasonWinter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    private List<String> mLstPredefinedDataBrand;

    /**
     * 颜色
     */
    int mColor;
    private boolean mChangeGroupColor = false;
    RadioGroup.OnCheckedChangeListener colorCheckListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // clearCheck on the other group calls this listener again with checkedId -1. The flag
            // turns that nested call into a no-op, so mColor keeps the value just chosen.
            if (!mChangeGroupColor) {
                mChangeGroupColor = true;
                // Button ids map to colour codes 1 to 16. Any other id, including -1, leaves
                // mColor unchanged.
                switch (checkedId) {
                    case R.id.radio_color1:
                        mColor = 1;
                        break;
                    case R.id.radio_color2:
                        mColor = 2;
                        break;
                    case R.id.radio_color3:
                        mColor = 3;
                        break;
                    case R.id.radio_color4:
                        mColor = 4;
                        break;
                    case R.id.radio_color5:
                        mColor = 5;
                        break;
                    case R.id.radio_color6:
                        mColor = 6;
                        break;
                    case R.id.radio_color7:
                        mColor = 7;
                        break;
                    case R.id.radio_color8:
                        mColor = 8;
                        break;
                    case R.id.radio_color9:
                        mColor = 9;
                        break;
                    case R.id.radio_color10:
                        mColor = 10;
                        break;
                    case R.id.radio_color11:
                        mColor = 11;
                        break;
                    case R.id.radio_color12:
                        mColor = 12;
                        break;
                    case R.id.radio_color13:
                        mColor = 13;
                        break;
                    case R.id.radio_color14:
                        mColor = 14;
                        break;
                    case R.id.radio_color15:
                        mColor = 15;
                        break;
                    case R.id.radio_color16:
                        mColor = 16;
                        break;
                }
                // only one of the two color groups may hold a selection
                switch (group.getId()) {
                    case R.id.radiogroup_color1:
                        mrdpColor2.clearCheck();
                        break;
                    case R.id.radiogroup_color2:
                        mrdpColor1.clearCheck();
                        break;
                }
                mChangeGroupColor = false;
            }
        }
    };

    /**
     * 季节
     */
    int mSeason;
    private boolean mChangeGroupSeason = false;
    RadioGroup.OnCheckedChangeListener seasonCheckListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (!mChangeGroupSeason) {
                mChangeGroupSeason = true;
                switch (checkedId) {
                    case R.id.my_fashion_show_dlg_rdo_spring:
                        mSeason = 1;
                        break;
                    case R.id.my_fashion_show_dlg_rdo_summer:
                        mSeason = 2;
                        break;
                    case R.id.my_fashion_show_dlg_rdo_autum:
                        mSeason = 3;
                        break;
                    case R.id.my_fashion_show_dlg_rdo_winter:
                        mSeason = 4;
                        break;
                }
                mChangeGroupSeason = false;
            }
        }
    };

    /**
     * 评分
     */
    int mRateing;
    RatingBar mRatingbar;
    TextView mTxtTipRatingbar;
    RatingBar.OnRatingBarChangeListener ratingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // The float rating is truncated, so 3.5 gives 3. Values outside 0 to 5 leave the tip
            // text as it was.
            mRateing = (int) rating;
            switch (mRateing) {
                case 0:
                    mTxtTipRatingbar.setText(getString(R.string.cloth_msg_rating_0));
                    break;
                case 1:
                    mTxtTipRatingbar.setText(getString(R.string.cloth_msg_rating_1));
                    break;
                case 2:
                    mTxtTipRatingbar.setText(getString(R.string.cloth_msg_rating_2));
                    break;
                case 3:
                    mTxtTipRatingbar.setText(getString(R.string.cloth_msg_rating_3));
                    break;
                case 4:
                    mTxtTipRatingbar.setText(getString(R.string.cloth_msg_rating_4));
                    break;
                case 5:
                    mTxtTipRatingbar.setText(getString(R.string.cloth_msg_rating_5));
                    break;
            }
        }
    };

    Integer oldIndex = new Integer(-1);

    HashMap<String, TextView> allLabels = new HashMap<String, TextView>();
}
