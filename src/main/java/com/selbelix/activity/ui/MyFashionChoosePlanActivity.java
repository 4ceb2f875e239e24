/*
 * Shows outfit counts grouped by season, occasion, plan and consultant, plus a wrapping row of tag
 * labels with their counts, and opens a filtered outfit list when an entry is tapped. Every
 * onResume shows a progress dialog and starts a worker thread that calls NetFashion.getDaipeiTag.
 * The thread stores the results in this activity's fields and posts message 5 on success or 2 on
 * error to mHandler. The handler dismisses the dialog on the main thread, then either rebuilds the
 * views through updateView or shows a toast. When a child screen returns an intent with isUpdate
 * set to true, this screen passes that intent back as its own result and finishes.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.com.FlowLayout;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoTagCount;
import com.selbelix.net.NetFashion;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;
import java.util.List;

public class MyFashionChoosePlanActivity extends BaseActivity implements BaseInterface{
	Context mContext;
	Intent intent;
	private Button mImgLeft,mBtnRight;
	private TextView mTxtTitle;
	TextView mChoosePhoto,mDapeiFangshi,mIvSpring,mIvSummber,mIvAutumn,mIvWinter,iv_fragdapei_dapei,mIvWork,mIvOther,mIvXiuxian,mIvSport,mIvYanhui;
	
	FlowLayout mLayoutLabels;
    List<InfoTagCount> mDataTag;
		
	
	/**
	 * Filled only by a successful load. updateView reads fixed indices: seasons 0 to 3, occasions
	 * 0 to 4 and plan 0, so the response arrays must be at least that long.
	 */
	String[] mNumber_season,mNumber_occ,mNumber_plan;
	String mNumber_consultant;
	
	/**
	 * Created as a field of the activity, so it is bound to the main thread and view updates are
	 * safe here. The dialog is dismissed before the switch, so it closes on both success and
	 * error.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (_dialog!=null&&_dialog.isShowing()) {
				_dialog.dismiss();
			}
			Bundle data = msg.getData();
			switch(msg.what){
				case 2:
						// On error the worker puts "error" into the bundle only when the response
						// carried a message in slot 2.
						Toast.makeText(mContext,data.getString("error"), Toast.LENGTH_SHORT).show();
						break;
				case 5:
						updateView();
						break;
			}
		}
	};
	
	/**
	 * Must run only after a successful load, because it reads the count arrays and tag list that
	 * the worker thread assigned.
	 */
	public  void updateView(){
		iv_fragdapei_dapei.setText(getString(R.string.myfashionshow_dlg_dapei)+"\n"+mNumber_consultant);
		mIvSpring.setText(getString(R.string.myfashionshow_dlg_season_spring)+"\n"+mNumber_season[0]);
		mIvSummber.setText(getString(R.string.myfashionshow_dlg_season_summer)+"\n"+mNumber_season[1]);
		mIvAutumn.setText(getString(R.string.myfashionshow_dlg_season_autum)+"\n"+mNumber_season[2]);
		mIvWinter.setText(getString(R.string.myfashionshow_dlg_season_winter)+"\n"+mNumber_season[3]);
		
		mIvWork.setText(getString(R.string.myfashionshow_dlg_occasion_career)+"\n"+mNumber_occ[0]);
		mIvXiuxian.setText(getString(R.string.myfashionshow_dlg_occasion_relaxation)+"\n"+mNumber_occ[1]);
		mIvYanhui.setText(getString(R.string.myfashionshow_dlg_occasion_formal)+"\n"+mNumber_occ[2]);
		mIvSport.setText(getString(R.string.myfashionshow_dlg_occasion_sport)+"\n"+mNumber_occ[3]);
		mIvOther.setText(getString(R.string.myfashionshow_dlg_occasion_other)+"\n"+mNumber_occ[4]);
		
		mDapeiFangshi.setText(getString(R.string.fashion_plan_outplan)+"\n"+mNumber_plan[0]);
		// Width wraps the text. The height is set to 30dp, converted to pixels for this device on
		// the next line.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, // 宽度
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height=UtilPhone.getPxFromDip(mContext, 30);
	    int t10=UtilPhone.getPxFromDip(mContext, 10);
		// Labels are rebuilt on every successful load, and each resume triggers one. Without
		// clearing, the labels would be added again on every return to this screen.
		mLayoutLabels.removeAllViews();//先清除旧标签
		for (int i = 0; i < mDataTag.size(); i++) {
			InfoTagCount temp=mDataTag.get(i);
			TextView textView=new TextView(mContext);
			textView.setTextColor(getResources().getColor(R.color.text_black));
			textView.setText(temp.getTag()+" ("+temp.getCount()+")");
			textView.setGravity(Gravity.CENTER);
			
			textView.setPadding(t10, t10, t10, t10);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			
		    textView.setBackgroundResource(R.drawable.shape_search_season);
		    // The trimmed tag text is stored on the view so that the single shared
		    // LabelOnlickListener can tell which label was tapped.
		    textView.setTag(temp.getTag().toString().trim());
		    textView.setOnClickListener(LabelOnlickListener);
			mLayoutLabels.addView(textView,lp);
		}
		
	}
	
	/**
	 * Shared by all tag labels. It sends the stored tag as categoryId, with activityStatus 3 and
	 * request code 0, so the returned result goes through onActivityResult.
	 */
	View.OnClickListener LabelOnlickListener=new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			String label=(String)v.getTag();
			Intent mIntent=new Intent();  
		 	mIntent.setClass(mContext, MyFashionActivity2.class);
		 	mIntent.putExtra("categoryId", label);
		 	mIntent.putExtra("activityStatus", 3);
		 	startActivityForResult(mIntent, 0);
		}
	};
	
	/**
	 * The request code is not checked, so results from both request codes (0 and 1) go through the
	 * same test. The screen forwards result code 0 with the same intent, then closes, but only
	 * when data is non-null and isUpdate is true.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			if(data.getBooleanExtra("isUpdate", false)){
				setResult(0, data);
				finish();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfashion_chooseplan_activity);
		initVars();
		initComponent();
	}
	
	/**
	 * Reloads on every resume, including returns from child screens, so the counts and labels
	 * reflect any changes made there.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadDapeiTag();
	}
	
	public void loadDapeiTag(){
		showProgress(getString(R.string.progressdialog_msg_loaddata));
		new Thread(new LoadDapteiTagThread()).start();
	}
	/**
	 * Runs off the main thread and touches views only through mHandler messages.
	 */
	class LoadDapteiTagThread implements Runnable{
		public void run(){
			// Reset to an empty list before the request. On failure the list stays empty, but the
			// screen is not rebuilt because only message 2 is sent.
			mDataTag=new ArrayList<InfoTagCount>();
			Object[] arrays=NetFashion.getDaipeiTag();
			// Slot 0 holds the status, and 0 means success. Slot 3 holds the tag list, slots 4 to
			// 6 the season, occasion and plan counts, and slot 8 the consultant count.
			if(arrays!=null&&((Integer)arrays[0]).intValue()==0){
				mDataTag=(ArrayList<InfoTagCount>)arrays[3];
				mNumber_season=(String[])arrays[4];
				mNumber_occ=(String[])arrays[5]; 
				mNumber_plan=(String[])arrays[6];
				mNumber_consultant=(String)arrays[8];
				Message msg=new Message();
				msg.what=5;
				mHandler.sendMessage(msg);
			}else{
				Bundle data = new Bundle();
				if(arrays!=null&&arrays[2]!=null){
					data.putString("error", arrays[2].toString());
				}
				Message msg=new Message();
				msg.setData(data);
				msg.what=2;
				mHandler.sendMessage(msg);
			}
			
		}
	}
	
	
	
	/**
	 * onCreate calls this before initComponent, so mContext is set before any listener can use it.
	 */
	@Override
	public void initVars() {
		mContext=this;
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		
		mTxtTitle.setText(R.string.fashion_plan_dapei_choose);
		mImgLeft.setOnClickListener(clickListener);
		mImgLeft.setVisibility(View.VISIBLE);
		
		mChoosePhoto=(TextView)findViewById(R.id.tv_choosePic);
		mDapeiFangshi=(TextView)findViewById(R.id.tv_fangshi);
		mIvSpring=(TextView)findViewById(R.id.iv_fragdapei_spring);
		mIvSummber=(TextView) findViewById(R.id.iv_fragdapei_summer);
		mIvAutumn =(TextView) findViewById(R.id.iv_fragdapei_autumn);
		mIvWinter=(TextView) findViewById(R.id.iv_fragdapei_winter);
		iv_fragdapei_dapei=(TextView) findViewById(R.id.iv_fragdapei_dapei);
		
		mIvWork=(TextView) findViewById(R.id.iv_fragdapei_type_work);
		mIvOther=(TextView) findViewById(R.id.iv_fragdapei_type_other);
		mIvXiuxian=(TextView) findViewById(R.id.iv_fragdapei_type_xiuxian);
		mIvSport=(TextView) findViewById(R.id.iv_fragdapei_type_sport);
		mIvYanhui=(TextView) findViewById(R.id.iv_fragdapei_type_yanhui);
		
		
		mChoosePhoto.setOnClickListener(clickListener);
		mDapeiFangshi.setOnClickListener(clickListener);
		mIvSpring.setOnClickListener(clickListener);
		mIvSummber.setOnClickListener(clickListener);
		mIvAutumn.setOnClickListener(clickListener);
		mIvWinter.setOnClickListener(clickListener);
		
		
		mIvWork.setOnClickListener(clickListener);
		mIvOther.setOnClickListener(clickListener);
		mIvXiuxian.setOnClickListener(clickListener);
		mIvSport.setOnClickListener(clickListener);
		mIvYanhui.setOnClickListener(clickListener);
		
		iv_fragdapei_dapei.setOnClickListener(clickListener);
		
		
		// Starts empty so the list is not null before the first load finishes.
		mDataTag=new ArrayList<InfoTagCount>();
		mLayoutLabels=(FlowLayout)findViewById(R.id.layout_labels);
	}

	
	/**
	 * A single listener, dispatched by view id, serves the title back button and all the count
	 * entries. Seasons pass ids 1 to 4 and occasions pass ids 11 to 15 to MyFashionActivity2, with
	 * activityStatus 3 and request code 0.
	 */
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.frame_title_img_left:
				MyFashionChoosePlanActivity.this.finish();
				break;
			// Uses request code 1, but onActivityResult handles it with the same isUpdate check.
			case R.id.tv_choosePic:
				intent=new Intent(MyApplication.getInstance(), MyFashionChooseClothActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.tv_fangshi:
				intent=new Intent(MyApplication.getInstance(), MyFashionPlanListActivity.class);
				startActivity(intent);
				break;
			// Started without a result and without activityStatus, so closing that screen never
			// makes this one finish.
			case R.id.iv_fragdapei_dapei:
				intent=new Intent(MyApplication.getInstance(), MyFashionActivity2.class);
				intent.putExtra("id", InfoFashion.CONSULTANT);
				startActivity(intent);
				break;
			case R.id.iv_fragdapei_spring:
				intent=new Intent(MyApplication.getInstance(), MyFashionActivity2.class);
				intent.putExtra("id", 1);
				intent.putExtra("activityStatus", 3);
				startActivityForResult(intent, 0);
				break;
			case R.id.iv_fragdapei_summer:
				intent=new Intent(MyApplication.getInstance(), MyFashionActivity2.class);
				intent.putExtra("id", 2);
				intent.putExtra("activityStatus", 3);
				startActivityForResult(intent, 0);
				break;
			case R.id.iv_fragdapei_autumn:
				intent=new Intent(MyApplication.getInstance(), MyFashionActivity2.class);
				intent.putExtra("id", 3);
				intent.putExtra("activityStatus", 3);
				startActivityForResult(intent, 0);
				break;
			case R.id.iv_fragdapei_winter:
				intent=new Intent(MyApplication.getInstance(), MyFashionActivity2.class);
				intent.putExtra("id", 4);
				intent.putExtra("activityStatus", 3);
				startActivityForResult(intent, 0);
				break;
			case R.id.iv_fragdapei_type_work:
				intent=new Intent(MyApplication.getInstance(), MyFashionActivity2.class);
				intent.putExtra("id", 11);
				intent.putExtra("activityStatus", 3);
				startActivityForResult(intent, 0);
				break;
			case R.id.iv_fragdapei_type_xiuxian:
				intent=new Intent(MyApplication.getInstance(), MyFashionActivity2.class);
				intent.putExtra("id", 12);
				intent.putExtra("activityStatus", 3);
				startActivityForResult(intent, 0);
				break;
			case R.id.iv_fragdapei_type_yanhui:
				intent=new Intent(MyApplication.getInstance(), MyFashionActivity2.class);
				intent.putExtra("activityStatus", 3);
				intent.putExtra("id", 13);
				startActivityForResult(intent, 0);
				break;
			case R.id.iv_fragdapei_type_sport:
				intent=new Intent(MyApplication.getInstance(), MyFashionActivity2.class);

				intent.putExtra("activityStatus", 3);
				intent.putExtra("id", 14);
				startActivityForResult(intent, 0);
				break;
			case R.id.iv_fragdapei_type_other:
				intent=new Intent(MyApplication.getInstance(), MyFashionActivity2.class);
				intent.putExtra("activityStatus", 3);
				intent.putExtra("id", 15);
				startActivityForResult(intent, 0);
				break;
			}
		}
	};

	/**
	 * Triggers the same background reload that onResume does.
	 */
	@Override
	public void loadData() {
		loadDapeiTag();
	}
}
