/*
 * Lets the user pick a per-use price and a monthly price from two list dialogs, then uploads them
 * on a background thread and handles the result on the UI thread. Prices are read from and written
 * into the static object GuWenSelfSettingsActivity.mInfoGuWenSelfApply, which must be filled
 * before this page opens. Tapping a price field builds its dialog on first use and shows it, and
 * the dialog's sure button changes only that field's text. The commit button copies both field
 * texts into the shared object and starts NetSaveThread, which reports back as message 2, 4 or 6
 * in mHandler. On a failed save, the prices captured at creation are put back.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.info.InfoGuWenSelfApply;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;

//服务价格设置页面
public class GuWenSelfSettingsServicePriceActivity extends BaseActivity implements View.OnClickListener{

	private static final String	TAG		= MainTabActivity.class.getSimpleName();
	
	//文本框
	private TextView et_price_month;
	private TextView et_price_pre;
	//保存按钮
	private Button btn_commit;
	//顶部的
	private Button mBtnLeft, mBtnRight;
	private TextView mTxtTitle;
	
	
	private Context mContext;
	
	private InfoGuWenSelfApply mInfoGuWenSelfApply;
	
	/**
	 * Created on the UI thread when the activity is constructed, so NetSaveThread's messages run
	 * here on that thread and may touch views. Every message first closes the progress dialog
	 * opened by saveData. Messages 1, 4 and 6 finish the page, while 2 keeps it open.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
			switch (msg.what) {
				case 1:
					goback();
					break;
				//提交失败，恢复之前的价格
				case 2:
					if(msg.obj != null){
						String msgStr = (String) msg.obj;
						Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(mContext, R.string.hint_net_unstable, Toast.LENGTH_SHORT).show();
					}
					// Restores both fields and the shared object, which the field holds since
					// onResume, to the snapshots taken in showData. The sure buttons never
					// overwrite those snapshots because showData leaves them non-null, so a failed
					// save returns to the values the page opened with.
					et_price_pre.setText(oldOncePrice);
					et_price_month.setText(oldMonthPrice);
					mInfoGuWenSelfApply.setPrice_once(oldOncePrice);
					mInfoGuWenSelfApply.setPrice(oldMonthPrice);
					break;
				//网络不可用
				case 4:
					Toast.makeText(mContext, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
					goback();
					break;
				//提交成功
				case 6:
					goback();
					break;
				default:
					break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guwenself_settings_serviceprice);
		initVars();
		initComponent();
		// showData needs the views found in initComponent, so the order of these calls matters.
		showData();
	}
	
	private void showData() {
		// Reads straight from the static shared object, because the mInfoGuWenSelfApply field is
		// only assigned later, in onResume.
		et_price_pre.setText(GuWenSelfSettingsActivity.mInfoGuWenSelfApply.getPrice_once());
		et_price_month.setText(GuWenSelfSettingsActivity.mInfoGuWenSelfApply.getPrice());
		
		// The snapshots come from the field text rather than the getters, so they are non-null
		// even when the shared object has no price.
		oldMonthPrice = et_price_month.getText().toString();
		oldOncePrice = et_price_pre.getText().toString();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume; the failure branch of mHandler writes the old prices back
		// through this field.
		mInfoGuWenSelfApply = GuWenSelfSettingsActivity.mInfoGuWenSelfApply;
		//显示保存按钮
		btn_commit.setVisibility(View.VISIBLE);
		mBtnRight.setVisibility(View.GONE);
		//设置提示
		String temp_str = String.format(getResources().getString(R.string.hint_guwenself_settings_serviceprice_price_notlow),25);
		et_price_pre.setHint(temp_str);
		temp_str = String.format(getResources().getString(R.string.hint_guwenself_settings_serviceprice_price_notlow),99);
		et_price_month.setHint(temp_str);
	}
	
	public void initVars(){
		mContext = this;
		// Dialog width is the screen width less 200dp; for example, a 1080px screen at density 3
		// gives 1080 − 600 = 480px.
		mDrawWidth = UtilPhone.getScreenWidth(mContext) - UtilPhone.getPxFromDip(mContext, 200);
		//标题 轮廓
		mDrawHeight = UtilPhone.getScreenHeight(mContext) - UtilPhone.getPxFromDip(mContext, 50)
				- UtilPhone.getPxFromDip(mContext, 50) - UtilPhone.getPxFromDip(mContext, 55) - UtilPhone.getPxFromDip(mContext, 30);
		// Dialog height is three fifths of the screen height, for example 1920 * 3 / 5 = 1152px,
		// and the list inside is made 150px shorter.
		dialgoDiscrHeight = UtilPhone.getScreenHeight(mContext) * 3 / 5;
		dialgoDiscrWidth = mDrawWidth;
	}
	
	public void initComponent(){
		//基础组件
		initTitle();
		//价格文本框
		et_price_pre = (TextView) findViewById(R.id.et_price_pre);
		et_price_pre.setOnClickListener(this);
		et_price_month = (TextView) findViewById(R.id.et_price_month);
		et_price_month.setOnClickListener(this);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
	}
	
	//设置顶部
	private void initTitle(){
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.hint_guwenself_settings_serviceprice_title_title);
		
		mBtnLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnLeft.setVisibility(View.VISIBLE);
		mBtnLeft.setOnClickListener(this);
		
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.GONE);
		mBtnRight.setOnClickListener(this);	
		mBtnRight.setText(R.string.hint_change);
	}
	
	@Override
	public void onClick(View v) {
		// Any progress dialog still showing is closed before the tap is handled.
		if (_dialog != null && _dialog.isShowing())
			_dialog.dismiss();
		
		switch (v.getId()) {
			//保存按钮点击事件
			case R.id.btn_commit:
				// The local variable hides the field but names the shared object. The edited texts
				// go into it before NetSaveThread uploads it.
				InfoGuWenSelfApply mInfoGuWenSelfApply = GuWenSelfSettingsActivity.mInfoGuWenSelfApply;
				mInfoGuWenSelfApply.setPrice_once(et_price_pre.getText().toString());
				mInfoGuWenSelfApply.setPrice(et_price_month.getText().toString());
				saveData();
				break;
			case R.id.frame_title_img_left:
				goback();
				break;				
			case R.id.et_price_pre:
				showPrePriceDialog();
				break;
			case R.id.et_price_month:
				showmonthPriceDialog();
				break;
			default:
				break;
		}
	}

	//返回
	private void goback(){
		finish();
	}
	
	//保存数据
	private void saveData(){
		// One ProgressDialog is created lazily and reused for later saves; mHandler dismisses it
		// when the result arrives.
		if(_dialog == null)
			_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_savedata));
		_dialog.show();
		
		//开始异步联网线程，提交用户信息给服务端
		new Thread(new NetSaveThread()).start();
	}
	
	//联网保存提交到服务端
	private class NetSaveThread implements Runnable{

		@Override
		public void run() {
			// Runs off the UI thread, so results reach the screen only through mHandler.
			if(UtilNet.isNetAvailable(mContext)){
				Object[] arrays = NetGuWen.updateMemberConsultant(GuWenSelfSettingsActivity.mInfoGuWenSelfApply, true);
				// The result array carries a status code at index 0, and code 0 means success
				// (message 6). On failure, a server message at index 2 is sent as message 2;
				// without one, message 2 carries a generic network string instead.
				if(arrays != null && arrays[0] != null && ((Integer) arrays[0]).intValue() == 0){
					mHandler.sendEmptyMessage(6);
				}else{
					if(arrays != null && arrays[2] != null){
						//服务端返回失败
						UtilLog.log(TAG, arrays[2].toString());
						Message msg = new Message();
						msg.what = 2;
						msg.obj = arrays[2];
						mHandler.sendMessage(msg);
					}else{
						//联网异常
						Message msg = new Message();
						msg.what = 2;
						msg.obj = mContext.getResources().getString(R.string.handler_msg_net_fail2);
						mHandler.sendMessage(msg);
					}
				}
			}else{
				// With no network, message 4 shows a toast and finishes the page without
				// uploading.
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	
	
	/**
	 * Prices shown when the page opened, used to undo the edits if the save fails.
	 */
	private String oldOncePrice;
	private String oldMonthPrice;
	
	/**
	 * Each dialog is built on first use and then kept, so its check boxes keep their last state
	 * between openings.
	 */
	private MyDialog prepriceDialog;
	private MyDialog monthpriceDialog;
	
	//对话框宽度
	private int mDrawWidth;
	//对话框高度
	private int mDrawHeight;
	
	private int dialgoDiscrHeight;
	private int dialgoDiscrWidth;
	
	/**
	 * Index of the single checked box in the matching list. The click listeners move the check and
	 * this index together, and the sure buttons read the price from it.
	 */
	private int oldIndexPre = 0;
	private int oldIndexMonth = 0;
	
	/**
	 * Each list holds the 20 boxes of one dialog in list order, so a box's index equals its loop
	 * counter.
	 */
	private ArrayList<CheckBox> checkBoxPres = new ArrayList<CheckBox>();
	private ArrayList<CheckBox> checkBoxMonths = new ArrayList<CheckBox>();

	private void showPrePriceDialog(){
		//初始化对话框
		initPrePriceDialog();
		prepriceDialog.show();
		// A new key listener replaces the old one on each show. Back closes the dialog, and
		// returning false lets the dialog's own back handling run too.
		prepriceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(KeyEvent.KEYCODE_BACK == keyCode){
					dismissPrePriceDialog();
				}
				return false;
			}
		});
	}
	
	private void dismissPrePriceDialog(){
		prepriceDialog.dismiss();
	}
	
	private void initPrePriceDialog(){
		if(prepriceDialog == null){
			prepriceDialog = new MyDialog(mContext);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout parent = (LinearLayout) inflater.inflate(R.layout.dialog_guwenself_settings_price, null);
			LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(mDrawWidth, dialgoDiscrHeight);
			parent.setLayoutParams(linParams);
			prepriceDialog.setContentView(parent);
			
			WindowManager wm = getWindowManager();
			wm.getDefaultDisplay();
			WindowManager.LayoutParams lp = prepriceDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			lp.width = dialgoDiscrWidth;
			lp.height = dialgoDiscrHeight;
			prepriceDialog.getWindow().setGravity(Gravity.CENTER);
			prepriceDialog.getWindow().setAttributes(lp);
			
			LinearLayout layout_scroll = (LinearLayout) parent.findViewById(R.id.layout_scroll);
			
			ScrollView scroll_content = ((ScrollView)parent.findViewById(R.id.scroll_content));
			ViewGroup.LayoutParams layoutParams = scroll_content.getLayoutParams();
			// Leaves 150px of the dialog height for the rest of the dialog layout, such as the
			// sure button.
			layoutParams.height = dialgoDiscrHeight - 150;
			scroll_content.setLayoutParams(layoutParams);
			// Twenty entries priced 25 to 500 in steps of 25: index i shows (i + 1) * 25, so i = 3
			// gives 100元.
			for (int i = 0; i < 20; i++) {
				View item = inflater.inflate(R.layout.dialog_item_guwenself_settings_price, null);
				CheckBox cb_price = (CheckBox) item.findViewById(R.id.cb_price);
				//25，50...
				cb_price.setText((i+1) * 25 + "元");
				layout_scroll.addView(item);
				cb_price.setOnClickListener(new PricePreClickListener(i));
				checkBoxPres.add(cb_price);
			}
			//确定按钮
			parent.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Drops the one-character 元 suffix from the checked entry, so 75元 becomes 75.
					// Only the field text changes here; the shared object is updated when the
					// commit button is pressed.
					String price = checkBoxPres.get(oldIndexPre).getText().toString();
					price = price.subSequence(0, price.length() - 1).toString();
					// Keeps the saved value only if none is kept yet, so a failed save (message 2)
					// can put it back.
					if (oldOncePrice == null) oldOncePrice = et_price_pre.getText().toString();
					et_price_pre.setText(price);
					dismissPrePriceDialog();
				}
			});
			
			//初始化当前选中的
			if(et_price_pre.getText().toString() != null && !et_price_pre.getText().toString().equals("")){
				int parseInt = Integer.parseInt(et_price_pre.getText().toString());
				if(parseInt == 0){
					oldIndexPre = 0;
				}
				else{
					// Maps a price to its entry and clamps the result to 0..19. For example, 75 /
					// 25 − 1 = 2 (75元), 30 gives 0, and 600 gives 23, which is clamped to 19.
					oldIndexPre = Math.max(0, Math.min(parseInt / 25 - 1, checkBoxPres.size() - 1));
				}
				checkBoxPres.get(oldIndexPre).setChecked(true);
			}else{
				oldIndexPre = 0;
				checkBoxPres.get(oldIndexPre).setChecked(true);
			}
		}
	}
	
	//对单次价格的选中监听器
	class PricePreClickListener implements View.OnClickListener{

		int index ;
		PricePreClickListener(int index) {
			this.index = index;
		}
		@Override
		public void onClick(View v) {
			// Unchecks the previous box and checks this one, so only one box stays checked.
			if(oldIndexPre != index){
				checkBoxPres.get(oldIndexPre ).setChecked(false);
				checkBoxPres.get(index).setChecked(true);
				oldIndexPre = index;
			}
		}
	} 
	
	private void showmonthPriceDialog(){
		//初始化对话框
		initmonthPriceDialog();
		monthpriceDialog.show();
		// Same back-key handling as the per-use dialog.
		monthpriceDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(KeyEvent.KEYCODE_BACK == keyCode){
					dismissmonthPriceDialog();
				}
				return false;
			}
		});
	}
	
	private void dismissmonthPriceDialog(){
		monthpriceDialog.dismiss();
	}
	
	private void initmonthPriceDialog(){
		if(monthpriceDialog == null){
			monthpriceDialog = new MyDialog(mContext);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout parent = (LinearLayout) inflater.inflate(R.layout.dialog_guwenself_settings_price, null);
			// Uses dialgoDiscrWidth, which initVars sets equal to mDrawWidth, so both dialogs get
			// the same size.
			LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(dialgoDiscrWidth, dialgoDiscrHeight);
			parent.setLayoutParams(linParams);
			monthpriceDialog.setContentView(parent);
			
			WindowManager wm = getWindowManager();
			wm.getDefaultDisplay();
			WindowManager.LayoutParams lp = monthpriceDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
			lp.width = dialgoDiscrWidth;
			lp.height = dialgoDiscrHeight;
			monthpriceDialog.getWindow().setGravity(Gravity.CENTER);
			monthpriceDialog.getWindow().setAttributes(lp);

			LinearLayout layout_scroll = (LinearLayout) parent.findViewById(R.id.layout_scroll);
			
			ScrollView scroll_content = ((ScrollView)parent.findViewById(R.id.scroll_content));
			ViewGroup.LayoutParams layoutParams = scroll_content.getLayoutParams();
			layoutParams.height = dialgoDiscrHeight - 150;
			scroll_content.setLayoutParams(layoutParams);
			// Twenty entries from 99 to 1999 in steps of 100: index i shows i * 100 + 99, so i = 2
			// gives 299元.
			for (int i = 0; i < 20; i++) {
				View item = inflater.inflate(R.layout.dialog_item_guwenself_settings_price, null);
				CheckBox cb_price = (CheckBox) item.findViewById(R.id.cb_price);
				//99,199,
				cb_price.setText((i*100 + 99) + "元");
				layout_scroll.addView(item);
				cb_price.setOnClickListener(new PriceMonthClickListener(i));
				checkBoxMonths.add(cb_price);
			}
			//确定按钮
			parent.findViewById(R.id.bt_sure).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same suffix stripping as the per-use dialog, so 199元 becomes 199.
					String price = checkBoxMonths.get(oldIndexMonth).getText().toString();
					price = price.subSequence(0, price.length() - 1).toString();
					// Keeps the saved value only if none is kept yet, so a failed save (message 2)
					// can put it back.
					if (oldMonthPrice == null) oldMonthPrice = et_price_month.getText().toString();
					et_price_month.setText(price);
					dismissmonthPriceDialog();
				}
			});
			
			//初始化当前选中的
						if(et_price_month.getText().toString() != null && !et_price_month.getText().toString().equals("")){
							int parseInt = Integer.parseInt(et_price_month.getText().toString());
							if(parseInt == 0){
								oldIndexMonth = 0;
							}
							else{
								// Inverse of the label formula, capped at 19: 299 gives 2, and
								// 2500 gives 24, which becomes 19. Java division truncates toward
								// zero, so a price below 99 such as 50 gives −49 / 100 = 0.
								oldIndexMonth = Math.min((parseInt - 99) / 100, checkBoxMonths.size() - 1);
							}
							checkBoxMonths.get(oldIndexMonth).setChecked(true);
						}else{
							oldIndexMonth = 0;
							checkBoxMonths.get(oldIndexMonth).setChecked(true);
						}
		}
	}
	//对月价格的选中监听器
	class PriceMonthClickListener implements View.OnClickListener{

		int index ;
		PriceMonthClickListener(int index) {
			this.index = index;
		}
		@Override
		public void onClick(View v) {
			// Keeps a single checked box, as PricePreClickListener does.
			if(oldIndexMonth != index){
				checkBoxMonths.get(oldIndexMonth ).setChecked(false);
				checkBoxMonths.get(index).setChecked(true);
				oldIndexMonth = index;
			}
		}
	}
}
