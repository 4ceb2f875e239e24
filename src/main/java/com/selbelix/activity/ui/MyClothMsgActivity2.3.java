package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothAttributeSelectListAdapter;
import com.selbelix.activity.adapter.MyClothBrandSelectListAdapter2;
import com.selbelix.activity.adapter.MyClothLabelSelectListAdapter;
import com.selbelix.activity.com.MyDateButton;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoCloth;
import com.selbelix.dao.DaoClothType;
import com.selbelix.info.Attribute;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoLabel;
import com.selbelix.util.UtilLog;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen for editing one cloth's details. It fills the form from the stored cloth and offers pick
 * dialogs for brand, label and storage.
 */
public class MyClothMsgActivity2 extends BaseActivity implements BaseInterface, View.OnClickListener, AdapterView.OnItemClickListener {

	private Context _context;
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	
	private MyDialog mClothStorageDialog;
	private MyClothAttributeSelectListAdapter mAdpDialogStorage;
	private ArrayList<Attribute> mLstDataStorage;
	private ArrayList<Attribute> mLstDataSelectStorage;	
	
	private MyDateButton mBtnTime;
	private EditText mEdtName, mEdtPrice, mEdtLoc, mEdtReason, mEdtInfo, mEdtStorage;

	String str_tag = "";

	private TextView mTxtBrand;

	private String add_brand_str;
	private List<String> mLstPredefinedDataBrand;
	private List<String> mSelectedDataBrand = new ArrayList<String>();;
	private List<String> mOldDataBrand = new ArrayList<String>();;
	private EditText editView_brand;
	private TextView btn_close_brand;
	private String btn_close_brand_str;
	private String btn_remove_brand_str;
	
	private MyDialog mClothBrandDialog;
	private ListView mLstDialogBrand;
	private ArrayList<String> mLstDataBrand;
	private MyClothBrandSelectListAdapter2 mAdpDialogBrand;
 
	private Button mEdtFeilei;
	private TextView mEdtLabel;
	private LinearLayout mLayTagDlg;
	
	private Spinner mSpnCat;
	private MyDialog mClothCategoryDialog;
	private MyClothLabelSelectListAdapter mAdpDialog;
	
	private DaoCloth mDaoCloth;
	private DaoClothType mDaoClothType;
	private InfoCloth mInfoCloth;
	private ArrayList<InfoLabel> mLstData, mLstDataSelect;
	private int mClothId;
	CheckBox mCheckboxSeasonSpring, mCheckboxSeasonSummer, mCheckboxSeasonAutumn,
		mCheckboxSeasonWinter;
	RatingBar mRatingbar;
	RadioGroup mrdpColor1,mrdpColor2;
	
	int mColor;//颜色
	int mRateing;//评分
	int mSeason;//季节
	
	
	
	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		
		mTxtTitle.setText(R.string.myclothmsg_txt_title);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText(R.string.myclothmsg_btn_save);
	}

	private void showClothBrand() {
		
		mClothBrandDialog = new MyDialog(_context);
		
		LayoutInflater factory = (LayoutInflater) _context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tView_brand = factory.inflate(R.layout.com_mydialog_edit_brand, null);
		
		mLstDialogBrand = (ListView) tView_brand.findViewById(R.id.my_cloth_brand_select_lst);
		// The adapter holds this same list object, so later clear/addAll calls plus
		// notifyDataSetChanged update the dialog in place.
		mLstDataBrand.clear();
		mLstDataBrand.addAll(mOldDataBrand);
		mAdpDialogBrand = new MyClothBrandSelectListAdapter2(_context, mLstDataBrand);
		mLstDialogBrand.setAdapter(mAdpDialogBrand);
		mLstDialogBrand.setOnItemClickListener(this);
		
		
		
		
		editView_brand = (EditText) tView_brand.findViewById(R.id.edit_brand);
		btn_close_brand = (TextView) tView_brand.findViewById(R.id.btn_close);
		btn_close_brand.setText(R.string.btn_close_brand);
		
		btn_close_brand.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same view is both the close and the clear button. Its current label picks
				// the action, so btn_close_brand_str and btn_remove_brand_str must be non-null
				// before it is clicked.
				if(btn_close_brand_str.equals(((TextView)v).getText())){
					mClothBrandDialog.dismiss();
					mTxtBrand.setText(editView_brand.getText().toString());
				}else if(btn_remove_brand_str.equals(((TextView)v).getText())){
					editView_brand.setText("");
				}
			}
		});
		
		editView_brand.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String editable = s.toString();
				if(!editable.equals("")){
					mLstDataBrand.clear();
					
					boolean isSearched = false;
					mSelectedDataBrand.clear();
					for(int i = 0 ; i < mLstPredefinedDataBrand.size();i++){
						String brandName = mLstPredefinedDataBrand.get(i);
						String lowerBrandName = brandName.toLowerCase();
						String lowerEdidtable = editable.toLowerCase();
						// Matching is a case-insensitive substring test. An exact case-insensitive
						// match suppresses the extra row added at index 0.
						if(lowerBrandName.contains(lowerEdidtable)){
							mSelectedDataBrand.add(brandName);
						}
						if(lowerBrandName.equalsIgnoreCase(lowerEdidtable)){
							isSearched = true;
						}
					}
					if(!isSearched){
						// This row is always first, above the matches, and carries the typed text
						// after the fixed prefix.
						mLstDataBrand.add(0,"\u6dfb\u52a0\u65b0\u54c1\u724c:" + editable );
					}
					mLstDataBrand.addAll(mSelectedDataBrand);
					mAdpDialogBrand.notifyDataSetChanged();
					String text = btn_close_brand.getText().toString();
					// While there is text the button acts as "remove". Emptying the field or
					// pressing Enter switches it back to "close".
					if(!btn_remove_brand_str.equals(text)){
						btn_close_brand.setText(btn_remove_brand_str);
					}
				}else{
					// Empty input restores the full list from mOldDataBrand.
					mLstDataBrand.clear();
					mLstDataBrand.addAll(mOldDataBrand);
					mAdpDialogBrand.notifyDataSetChanged();
					btn_close_brand.setText(btn_close_brand_str);
				}
				
			}
		});
		editView_brand.setOnKeyListener(new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_ENTER){
					btn_close_brand.setText(btn_close_brand_str);
				}
				return false;
			}});
		
		mClothBrandDialog.setContentView(tView_brand);

		mClothBrandDialog.setOnKeyListener(
				new DialogInterface.OnKeyListener() {
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Back also clears the typed text and resets the button label, so the next
						// opening starts in "close" mode. Returning false leaves the key to
						// default handling.
						if (keyCode == KeyEvent.KEYCODE_BACK) { 
							dialog.dismiss();
							editView_brand.setText("");
							btn_close_brand.setText(btn_close_brand_str);
						}
						return false;
					}
				});
		
	}
	@Override
	public void loadData() {
		// -1 means no stored cloth, so the fields are left as they are and only the pick lists are
		// refreshed.
		if (mClothId != -1) {
			mInfoCloth = mDaoCloth.getClothById(mClothId);
			
			mEdtName.setText(mInfoCloth.getName());
			
			
			Log.e("--", "--leibie "+mInfoCloth.getTag());
			mEdtFeilei.setText(mInfoCloth.getTag());
			
			mTxtBrand.setText(mInfoCloth.getBrand());
			
			mEdtPrice.setText(mInfoCloth.getPrice());
			mEdtStorage.setText(mInfoCloth.getStorage());
			// getBuyTime is taken as epoch milliseconds for Date.
			mBtnTime.setDate(new Date(mInfoCloth.getBuyTime()));
			mEdtLoc.setText(mInfoCloth.getBuyLoc());
			mEdtReason.setText(mInfoCloth.getBuyReason());
			mEdtInfo.setText(mInfoCloth.getIntro());
			
			str_tag = mInfoCloth.getLabel();

			if (str_tag != null) {
				// Labels longer than 20 characters show the first 17 plus "...", which keeps the
				// shown text at 20 characters.
				if (str_tag.length()>20) {
					
					String temp = str_tag.subSequence(0, 17).toString() ;
					temp = temp + "...";
					mEdtLabel.setText(temp);
				}else {
					mEdtLabel.setText(str_tag);
				}
				
			}
			
			// The stored category is used directly as the spinner position.
			mSpnCat.setSelection(mInfoCloth.getCategory());
			
			// 季节：单个值 1~4，或每位表示一季（个位春、十位夏、百位秋、千位冬）
			mSeason = mInfoCloth.getSeason();
			// Values below 10 are read as one season code (1 spring, 2 summer, 3 autumn, 4
			// winter). Only that box is checked and the others are left untouched, so a
			// spring-only save (1) reloads correctly.
			if(mSeason < 10){
				switch (mSeason) {
					case 1:
						mCheckboxSeasonSpring.setChecked(true);
						break;
					case 2:
						mCheckboxSeasonSummer.setChecked(true);
						break;
					case 3:
						mCheckboxSeasonAutumn.setChecked(true);
						break;
					case 4:
						mCheckboxSeasonWinter.setChecked(true);
						break;
					default:
						break;
				}
			}else{
				// From 10 upward each decimal digit is one season flag, read from the right: ones
				// spring, tens summer, hundreds autumn, thousands winter. For example 1101 checks
				// winter, autumn and spring and unchecks summer. Digits other than "1" uncheck the
				// box.
				String source = mSeason + "";
				String temp = "";
				UtilLog.logE("season --size ",source.length() + "--" + source);
				switch (source.length()) {
					case 2:
						temp = source.substring(0, 1);
						if("1".equals(temp)){
							mCheckboxSeasonSummer.setChecked(true);
						}else {
							mCheckboxSeasonSummer.setChecked(false);
						}
						
						temp = source.substring(1, 2);
						if("1".equals(temp)){
							mCheckboxSeasonSpring.setChecked(true);
						}else {
							mCheckboxSeasonSpring.setChecked(false);
						}
						
						break;
					case 3:
						
						temp = source.substring(0, 1);
						if("1".equals(temp)){
							mCheckboxSeasonAutumn.setChecked(true);
						}else {
							mCheckboxSeasonAutumn.setChecked(false);
						}
						
						temp = source.substring(1, 2);
						if("1".equals(temp)){
							mCheckboxSeasonSummer.setChecked(true);
						}else {
							mCheckboxSeasonSummer.setChecked(false);
						}
						
						temp = source.substring(2, 3);
						if("1".equals(temp)){
							mCheckboxSeasonSpring.setChecked(true);
						}else {
							mCheckboxSeasonSpring.setChecked(false);
						}
						
						break;
					case 4:
						temp = source.substring(0, 1);
						UtilLog.log("-----", "son c "+temp);
						if("1".equals(temp)){
							mCheckboxSeasonWinter.setChecked(true);
						}else {
							mCheckboxSeasonWinter.setChecked(false);
						}
						
						temp = source.substring(1, 2);
						if("1".equals(temp)){
							mCheckboxSeasonAutumn.setChecked(true);
						}else {
							mCheckboxSeasonAutumn.setChecked(false);
						}
						
						temp = source.substring(2, 3);
						if("1".equals(temp)){
							mCheckboxSeasonSummer.setChecked(true);
						}else {
							mCheckboxSeasonSummer.setChecked(false);
						}
						
						temp = source.substring(3, 4);
						if("1".equals(temp)){
							mCheckboxSeasonSpring.setChecked(true);
						}else {
							mCheckboxSeasonSpring.setChecked(false);
						}
						
						break;
					default:
						break;
				}
				
			}
			
			mColor = mInfoCloth.getColor();
			// Colors 1 to 8 belong to the first radio group and 9 to 16 to the second. Any other
			// value checks nothing.
			switch (mColor) {

			case 1:
				mrdpColor1.check(R.id.radio_color1);
				break;

			case 2:
				mrdpColor1.check(R.id.radio_color2);
				break;

			case 3:
				mrdpColor1.check(R.id.radio_color3);
				break;

			case 4:
				mrdpColor1.check(R.id.radio_color4);
				break;

			case 5:
				mrdpColor1.check(R.id.radio_color5);
				break;

			case 6:
				mrdpColor1.check(R.id.radio_color6);
				break;

			case 7:
				mrdpColor1.check(R.id.radio_color7);
				break;

			case 8:
				mrdpColor1.check(R.id.radio_color8);
				break;

			case 9:
				mrdpColor2.check(R.id.radio_color9);
				break;

			case 10:
				mrdpColor2.check(R.id.radio_color10);
				break;

			case 11:
				mrdpColor2.check(R.id.radio_color11);
				break;

			case 12:
				mrdpColor2.check(R.id.radio_color12);
				break;

			case 13:
				mrdpColor2.check(R.id.radio_color13);
				break;

			case 14:
				mrdpColor2.check(R.id.radio_color14);
				break;

			case 15:
				mrdpColor2.check(R.id.radio_color15);
				break;

			case 16:
				mrdpColor2.check(R.id.radio_color16);
				break;

			default:
				break;
			}
			
			mRateing = mInfoCloth.getRating();
			mRatingbar.setRating(mRateing);
			android.util.Log.e("data before ", mColor+ "--" +mSeason+ "---" + mRateing );
			
		}
		
		mLstData.clear();
		mLstData.addAll(mDaoClothType.getAllLabels());
		
		mLstDataBrand.clear();
		mLstDataBrand.addAll(mOldDataBrand);
		
		mLstDataStorage.clear();
		mLstDataStorage.addAll(mDaoCloth.getAllStorage());
	}
	
	private void setInfoPos() {
		
		int height = (mTxtTitle.getHeight() + mEdtName.getHeight() + mSpnCat.getHeight() +
				mEdtName.getPaddingTop() + mSpnCat.getPaddingTop() + mEdtLabel.getPaddingTop());
		
		AbsoluteLayout.LayoutParams absParams = (AbsoluteLayout.LayoutParams) mLayTagDlg.getLayoutParams();
		
		// Sets y so the bottom edge of mLayTagDlg sits at the summed height of the title, name and
		// category views plus their top paddings.
		absParams.y = height - absParams.height;
		mLayTagDlg.setLayoutParams(absParams);
	}
	
	private class LoadClothTypeThread implements Runnable {
		
		@Override
		public void run() {
			
			mLstData.clear();
			mLstData.addAll(mDaoCloth.getAllLabels());
			// Message 14 is sent only after mLstData has been refilled.
			mHandler.sendEmptyMessage(14);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// This runs before the switch, so mClothBrandDialog must already exist for any click,
		// including back. The width and height from the full display are applied to whichever
		// dialog the case shows.
		WindowManager.LayoutParams lp = mClothBrandDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		lp.height = display.getHeight();
		switch (view.getId()) {
		
		case R.id.frame_title_img_left:
			goBack();
			break;
			
		// Does the same as myclothmsg_btn_save. The update runs on a worker thread.
		case R.id.frame_title_img_right:
			_dialog = new ProgressDialog(_context);
			_dialog.setMessage(_context.getString(R.string.progressdialog_msg_updatedata));
			
			
			// This builds the same digit encoding that loadData reads back. For example spring
			// plus autumn gives 1 + 100 = 101. It is computed here on the UI thread before
			// UpdateClothThread starts.
			mSeason = 0;
			if (mCheckboxSeasonSpring.isChecked()) {
				
				mSeason ++;
			}
			if (mCheckboxSeasonSummer.isChecked()) {
				
				mSeason += 10;
			}
			if (mCheckboxSeasonAutumn.isChecked()) {
				
				mSeason += 100;
			}
			if (mCheckboxSeasonWinter.isChecked()) {
				
				mSeason += 1000;
			}
			new Thread(new UpdateClothThread()).start();

			break;
			
		case R.id.myclothmsg_et_brand:
			mClothBrandDialog.getWindow().setAttributes(lp);
			
			mLstDataBrand.clear();
			mLstDataBrand.removeAll(mSelectedDataBrand);
			mLstDataBrand.addAll(mOldDataBrand);
			mAdpDialogBrand.notifyDataSetChanged();
			
			mClothBrandDialog.show();
			editView_brand.setText("");
			break;

		case R.id.myclothmsg_btn_save:
			_dialog = new ProgressDialog(_context);
			_dialog.setMessage(_context.getString(R.string.progressdialog_msg_updatedata));
			
			
			// Same season encoding as the title-bar save button: spring 1, summer 10, autumn 100,
			// winter 1000.
			mSeason = 0;
			if (mCheckboxSeasonSpring.isChecked()) {
				
				mSeason ++;
			}
			if (mCheckboxSeasonSummer.isChecked()) {
				
				mSeason += 10;
			}
			if (mCheckboxSeasonAutumn.isChecked()) {
				
				mSeason += 100;
			}
			if (mCheckboxSeasonWinter.isChecked()) {
				
				mSeason += 1000;
			}
			new Thread(new UpdateClothThread()).start();
		
			break;

		case R.id.myclothmsg_btn_cancel:
			// 与左上角按钮效果一样
			goBack();
			break;
			
		case R.id.myclothmsg_et_label:
			
			// A progress dialog is created and shown only if none exists yet, so an earlier
			// _dialog is reused as is.
			if (_dialog == null) {
				_dialog = new ProgressDialog(_context);
				_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
				_dialog.show();
			}
			new Thread(new LoadClothTypeThread()).start();
			
			mClothCategoryDialog.getWindow().setAttributes(lp);
			mClothCategoryDialog.show();
			mClothCategoryDialog.setOnKeyListener(
					new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) { 
								dismissClothCategoryDialog();
							}
							return false;
						}
					});
			break;
			
			
		case R.id.myclothmsg_img_storage:
			
			mClothStorageDialog.showDialogBrand(_context);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.my_cloth_tag_select_lst:
			InfoLabel tInfo2 = (InfoLabel) mLstData.get(position);
			// Removing and reinserting at the same position keeps the list order while the item's
			// selection is toggled.
			mLstData.remove(tInfo2);
			if (tInfo2.isSelected()) {
				//	第二次选择就取消选择
				tInfo2.setSelected(false);
			} else {
				//	一次只然选择一个
				tInfo2.setSelected(true);
				mLstDataSelect.clear();
				mLstDataSelect.add(tInfo2);
			}
			mLstData.add(position, tInfo2);
			mAdpDialog.notifyDataSetChanged();
			
			String tag = "";
			for (InfoLabel infClothType : mLstDataSelect) {
				tag = tag + infClothType.getTag();
				tag = tag + " ";
			}
			mClothCategoryDialog.dismiss();
			// Same 20-character limit as in loadData: 17 characters plus "...".
			if (str_tag.length()>20) {  	
				
				String temp = str_tag.subSequence(0, 17).toString() ;
				temp = temp + "...";
				mEdtLabel.setText(temp);
			}else {
				mEdtLabel.setText(str_tag);
			}
			break;
			
		case R.id.my_cloth_brand_select_lst:
			String brandName = mLstDataBrand.get(position);
			// Any occurrence of add_brand_str is removed from the picked row before the name is
			// shown.
			if(brandName.contains(add_brand_str)){
				brandName = brandName.replace(add_brand_str, "");
				
			}
			mAdpDialogBrand.notifyDataSetChanged();
			mClothBrandDialog.dismiss();
			mTxtBrand.setText(brandName);
			break;
			
		case R.id.my_cloth_storage_select_lst:
			Attribute storage = mLstDataStorage.get(position);
			// The clicked item is taken out before the loop clears every other flag, so its own
			// toggled state survives. Putting it back at the same index keeps the list order. At
			// most one storage item stays selected.
			mLstDataStorage.remove(position);
			
			// 选择
			mLstDataSelectStorage.clear();
			if (storage.isSelected()) {
				storage.setSelected(false);
			} else {
				mLstDataSelectStorage.add(storage);
				storage.setSelected(true);
			}
			for (Attribute attribute : mLstDataStorage) {
				attribute.setSelected(false);
			}
			mLstDataStorage.add(position, storage);
			
			mAdpDialogStorage.notifyDataSetChanged();
			
			
			mClothStorageDialog.dismiss();
			
			// 设置选中
			mEdtStorage.setText(storage.getName());
			
			break;
		default:
			break;
		}
	}
}
