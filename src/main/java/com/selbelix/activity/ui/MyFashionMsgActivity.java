/*
 * Edits a fashion item's name and description, and in style mode also its season, occasion and tag
 * text, then hands the result back to the calling screen. Intent extras fill the fields in
 * initVars, and initComponent builds the views from them. Style mode applies only when both season
 * and occasion arrive as values other than -1. In that mode the confirm button uploads the whole
 * InfoFashion on a worker thread. Otherwise it returns only the name and description as the
 * activity result. Worker threads report back through mHandler with message 1 (saved), 2 (failure)
 * or 5 (tags loaded, open the tag dialog).
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.adapter.MyClothTagSelectListAdapter2;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.dao.DaoFashion;
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoNetReturn;
import com.selbelix.info.InfoTagCount;
import com.selbelix.net.NetFashion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

/**
 * 进入页面分为修改名字 和修改风格 两种
 * 修改风格多传季节和场合参数
 */
public class MyFashionMsgActivity extends BaseActivity implements BaseInterface, View.OnClickListener {

	private static final String TAG = MyFashionMsgActivity.class.getSimpleName();
	private String mStrName, mStrInfo;
	private Context _context;

	private Button mImgLeft;
	private Button mBtnRight;
	private TextView mTxtTitle;
	private EditText mEdtName;
	private EditText mEdtDesc;
	/**
	 * Comes from the "obj" extra and stays null when no extras are passed; the update thread
	 * writes every edited value into this same object before uploading it.
	 */
	private InfoFashion mInfoFashion;

	private Button mBtnSea;
	private Button mBtnOcc;

	/**
	 * -1 means unset; the season dialog stores 1 to 4.
	 */
	private int season;
	/**
	 * -1 means unset; the occasion dialog stores 1 to 5.
	 */
	private int occasion;

	private DaoFashion mDaoFashion;
	private MyDialog mFashionDialog;

	TextView mStarSea, mStarOcc;
	View tView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fashion_msg);

		// initVars must run first, because initComponent reads the name, season, occasion and
		// mInfoFashion it fills, and builds the adapter over the mLstData list it allocates.
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void initVars() {
		_context = this;
		mStrName = "";
		mStrInfo = "";
		occasion = -1;
		season = -1;
		Bundle data = getIntent().getExtras();
		if (data != null) {
			mStrName = data.getString("fashionMsgName");
			mStrInfo = data.getString("fashionMsgInfo");
			// A missing key yields -1, so a caller that omits either number gets the name-only
			// mode.
			occasion = data.getInt("fashionMsgOccasion", -1);
			season = data.getInt("fashionMsgSeason", -1);
			mInfoFashion = (InfoFashion) data.getSerializable("obj");
		}
		mDaoFashion = new DaoFashion(_context);
		// The tag adapter wraps this exact list instance, and the loader thread clears and refills
		// it in place, so the list must never be replaced.
		mLstData = new ArrayList<InfoTagCount>();
		mLstDataSelect = new ArrayList<InfoTagCount>();
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		// The user name is first passed through UtilWMYC.getSubString with 5, and the title string
		// resource is appended to the result.
		mTxtTitle.setText(UtilWMYC.getSubString(Constant.mLocalUser.getUserName(), 5) + getString(R.string.myfashion_title));
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setText("确定");

		mEdtName = (EditText) findViewById(R.id.my_fashion_msg_edt_name);
		mEdtDesc = (EditText) findViewById(R.id.my_fashion_msg_edt_info);
		mEdtName.setText(mStrName);
		mEdtDesc.setText(mStrInfo);

		// Both values are required; with only one set, the season and occasion rows stay at their
		// layout visibility and the confirm button keeps the "确定" text.
		if (occasion != -1 && season != -1) {
			findViewById(R.id.my_fashion_msg_lin_sea).setVisibility(View.VISIBLE);
			findViewById(R.id.my_fashion_msg_lin_occ).setVisibility(View.VISIBLE);
			mBtnSea = (Button) findViewById(R.id.my_fashion_msg_btn_sea);
			mBtnOcc = (Button) findViewById(R.id.my_fashion_msg_btn_occ);
			mStarSea = (TextView) findViewById(R.id.myfashion_star_season);
			mStarOcc = (TextView) findViewById(R.id.myfashion_star_occs);
			mStarSea.setOnClickListener(this);
			mStarOcc.setOnClickListener(this);
			mBtnOcc.setText(InfoFashion.getOccasionStr(occasion));
			mBtnSea.setText(InfoFashion.getSeasonStr(season));
			mBtnRight.setText("修改");
		}

		/** 打上标签 */
		mEdtLabel = (EditText) findViewById(R.id.myclothmsg_et_label);
		mTxtLabel = (TextView) findViewById(R.id.myclothmsg_img_label);
		mTxtLabel.setOnClickListener(this);
		// With no fashion object, setText receives null and the label field shows empty.
		mTxtLabel2 = mInfoFashion == null ? null : mInfoFashion.getTag();
		mEdtLabel.setText(mTxtLabel2);

		/* Dialog For Cloth Category */
		mClothCategoryDialog = new MyDialog(_context);
		LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tView = inflater.inflate(R.layout.my_cloth_tag_select_dialog, null);
		mLstDialog = (ListView) tView.findViewById(R.id.my_cloth_tag_select_lst);
		mAdpDialog = new MyClothTagSelectListAdapter2(_context, mLstData);
		mLstDialog.setAdapter(mAdpDialog);
		mBtnOk = (Button) tView.findViewById(R.id.my_cloth_tag_select_dialog_btn_ok);
		mBtnCancle = (Button) tView.findViewById(R.id.my_cloth_tag_select_dialog_btn_cancle);
		// Each tap toggles the row, so mLstDataSelect holds the chosen tags in the order they were
		// picked; a second tap removes the row again.
		mLstDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				InfoTagCount tInfo2 = mLstData.get(position);
				if (tInfo2.isSelected()) {
					tInfo2.setSelected(false);
					mLstDataSelect.remove(tInfo2);
				} else {
					tInfo2.setSelected(true);
					mLstDataSelect.add(tInfo2);
				}
				mAdpDialog.notifyDataSetChanged();
			}
		});
		mBtnOk.setOnClickListener(this);
		mBtnCancle.setOnClickListener(this);
		// Any way of closing the dialog drops the pending selection, so the next opening starts
		// empty.
		mClothCategoryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				mLstDataSelect.clear();
				mAdpDialog.notifyDataSetChanged();
			}
		});
		mClothCategoryDialog.setContentView(tView);

	}

	@Override
	public void loadData() {

	}

	private void showData() {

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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			finish();
			break;
		case R.id.frame_title_img_right:
			// If either value is unset, confirm behaves like back and only returns the name and
			// description.
			if (occasion == -1 || season == -1) {
				goBack();
			} else {
				// One progress dialog is created on first use and reused on later saves; mHandler
				// dismisses it when the result arrives.
				if (_dialog == null) {
					_dialog = new ProgressDialog(_context);
				}
				_dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
				_dialog.show();
				new Thread(new UpdateFashionThread()).start();
			}
			break;
		/** 衣服标签 */
		case R.id.myclothmsg_img_label:
			// The tag dialog is not shown here; it opens only when the loader thread sends message
			// 5.
			showProgress(getString(R.string.progressdialog_msg_loaddata));
			new Thread(new LoadDapteiTagThread()).start();
			break;
		/** 衣服标签dlg */
		case R.id.my_cloth_tag_select_dialog_btn_cancle:
			mClothCategoryDialog.dismiss();
			mLstDataSelect.clear();
			mAdpDialog.notifyDataSetChanged();
			break;
		case R.id.my_cloth_tag_select_dialog_btn_ok:
			mClothCategoryDialog.dismiss();
			String tag = "";
			// Each tag is followed by a space, so picking A then B builds "A B ", and " A B " is
			// appended to the existing label text.
			for (InfoTagCount infClothType : mLstDataSelect) {
				tag += infClothType.getTag() + " ";
			}
			mEdtLabel.append(" " + tag);
			mTxtLabel2 = mEdtLabel.getText().toString();
			break;
		case R.id.myfashion_star_season:
			LinearLayout linLayout = (LinearLayout) LayoutInflater.from(_context).inflate(R.layout.my_fashion_show_dlg_select_season, null);
			TextView txTitle = (TextView) linLayout.findViewById(R.id.dialog_edt_title);
			txTitle.setText(R.string.myfashionshow_dlg_season);
			RadioGroup rdoSession = (RadioGroup) linLayout.findViewById(R.id.my_fashion_show_dlg_rdog_season);
			// A fresh dialog is built on every tap, and the radio listener dismisses it and clears
			// the field as soon as an option is chosen.
			mFashionDialog = new MyDialog(_context);

			rdoSession.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					mFashionDialog.dismiss();
					mFashionDialog = null;
					// Any checked id outside these four closes the dialog but leaves season
					// unchanged.
					switch (checkedId) {
					case R.id.my_fashion_show_dlg_rdo_spring:
						season = 1;
						mBtnSea.setText("春季");
						break;
					case R.id.my_fashion_show_dlg_rdo_summer:
						season = 2;
						mBtnSea.setText("夏季");
						break;
					case R.id.my_fashion_show_dlg_rdo_autum:
						season = 3;
						mBtnSea.setText("秋季");
						break;
					case R.id.my_fashion_show_dlg_rdo_winter:
						season = 4;
						mBtnSea.setText("冬季");
						break;
					}
				}
			});
			mFashionDialog.setContentView(linLayout);
			mFashionDialog.show();
			break;
		case R.id.myfashion_star_occs:
			linLayout = (LinearLayout) LayoutInflater.from(_context).inflate(R.layout.my_fashion_show_dlg_select_occasion, null);
			txTitle = (TextView) linLayout.findViewById(R.id.dialog_edt_title);
			txTitle.setText(R.string.myfashionshow_dlg_occasion);
			RadioGroup rdoOcc = (RadioGroup) linLayout.findViewById(R.id.my_fashion_show_dlg_rdog_occasion);
			mFashionDialog = new MyDialog(_context);
			rdoOcc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					mFashionDialog.dismiss();
					mFashionDialog = null;
					// Options map to 1 to 5 in this order; the button label is set directly, not
					// through InfoFashion.getOccasionStr.
					switch (checkedId) {
					case R.id.my_fashion_show_dlg_rdo_career:
						occasion = 1;
						mBtnOcc.setText("工作");
						break;
					case R.id.my_fashion_show_dlg_rdo_relaxation:
						occasion = 2;
						mBtnOcc.setText("休闲");
						break;
					case R.id.my_fashion_show_dlg_rdo_formal:
						occasion = 3;
						mBtnOcc.setText("正式");
						break;
					case R.id.my_fashion_show_dlg_rdo_sport:
						occasion = 4;
						mBtnOcc.setText("运动");
						break;
					case R.id.my_fashion_show_dlg_rdo_other:
						occasion = 5;
						mBtnOcc.setText("约会");
						break;
					}
				}
			});
			mFashionDialog.setContentView(linLayout);
			mFashionDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * This result carries no "isUpdate" extra, which tells the caller nothing was uploaded.
	 */
	private void goBack() {
		Intent i = new Intent();
		i.putExtra("fashionMsgName", mEdtName.getText().toString());
		i.putExtra("fashionMsgInfo", mEdtDesc.getText().toString());
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * Back returns the current name and description with RESULT_OK in both modes, but in style
	 * mode the season, occasion and tag edits are not uploaded; returning true consumes the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Runs off the main thread, so it reports only through mHandler. The name and description are
	 * trimmed, while the tag text is sent exactly as typed.
	 */
	private class UpdateFashionThread implements Runnable {
		@Override
		public void run() {
			mInfoFashion.setSeason(season);
			mInfoFashion.setOccasion(occasion);
			mInfoFashion.setName(mEdtName.getText().toString().trim());
			mInfoFashion.setInfo(mEdtDesc.getText().toString().trim());
			mInfoFashion.setTag(mEdtLabel.getText().toString());
			InfoNetReturn result;

			// The fashion id is sent separately from the object that carries the new values.
			result = NetFashion.updateFashionNew(mInfoFashion.getId(), mInfoFashion);
			// Status 0 is success and gives message 1. Any other status, or no reply, gives message 2.
			if (result != null && result.getStatus() == 0) {
				mHandler.sendEmptyMessage(1);
			} else {
				mHandler.sendEmptyMessage(2);
			}
		}
	}

	/**
	 * Every message first closes the progress dialog, whichever thread sent it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				Toast.makeText(_context, "修改成功", Toast.LENGTH_SHORT).show();
				// After a successful upload, the result repeats the name and description and adds
				// isUpdate=true so the caller can tell a server save from a plain return.
				Intent i = new Intent();
				i.putExtra("fashionMsgName", mEdtName.getText().toString());
				i.putExtra("fashionMsgInfo", mEdtDesc.getText().toString());
				i.putExtra("isUpdate", true);
				setResult(RESULT_OK, i);
				finish();
				break;
			case 2:
				Toast.makeText(_context, "修改失败,请重试", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				// By this point the loader thread has filled mLstData, so the adapter built in
				// initComponent already lists the tags.
				mClothCategoryDialog.showDialogBrand(_context);
				break;
			}
		}
	};

	/**
	 * The tag-picking dialog, its adapter and both tag lists are created in initVars and
	 * initComponent and shared with the loader thread.
	 */
	private MyDialog mClothCategoryDialog;
	private ArrayList<InfoTagCount> mLstData;
	private ArrayList<InfoTagCount> mLstDataSelect;
	private MyClothTagSelectListAdapter2 mAdpDialog;
	private ListView mLstDialog;
	private Button mBtnOk, mBtnCancle;
	TextView mTxtLabel;
	EditText mEdtLabel;
	/**
	 * Holds the label text after a tag pick; it starts from the fashion object's tag, or null
	 * without one.
	 */
	private String mTxtLabel2;

	/**
	 * Fetches the selectable tags. From the reply array it reads the status at index 0 (0 means
	 * success), an error object at index 2 and the tag list at index 3.
	 */
	class LoadDapteiTagThread implements Runnable {

		@Override
		public void run() {
			// The list is emptied before the request, so a failed load leaves the dialog with no
			// tags rather than stale ones.
			mLstData.clear();
			Object[] arrays = NetFashion.getDaipeiTag();
			if (arrays != null && ((Integer) arrays[0]) == 0) {
				mLstData.addAll((ArrayList<InfoTagCount>) arrays[3]);
				UtilLog.logE("size", "" + mLstData.size());
				Message msg = new Message();
				msg.what = 5;
				mHandler.sendMessage(msg);
			} else {
				// A null reply or any non-zero status is sent as message 2, with the error text
				// put in the bundle only when index 2 is present.
				Bundle data = new Bundle();
				if (arrays != null && arrays[2] != null) {
					data.putString("error", arrays[2].toString());
				}
				Message msg = new Message();
				msg.setData(data);
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}

	}
}
