/*
 * Shows a screen of outfit-count tiles and a flow of tag labels; tapping a tile, a label or a
 * title button opens another screen, passing an id or tag extra where the code sets one. onCreate
 * inflates the layout and wires every tile and title button to one shared click listener. On each
 * resume, if Constant.mLocalUser is set, a background load starts. The loader thread stores the
 * server's counts and tags in shared fields and then posts a message code to mHandler. The handler
 * dismisses the progress dialog and either shows an error toast or calls updateView to redraw the
 * tiles and rebuild the labels.
 */
package com.selbelix.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.com.FlowLayout;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.activity.ynoteapi.SDKConst;
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoTagCount;
import com.selbelix.net.NetFashion;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;

import java.util.ArrayList;
import java.util.List;

public class TabDapeiActivity extends BaseActivity {
	/**
	 * Shared instance returned by getInstance; it is only assigned there.
	 */
	static TabDapeiActivity fragTabDapei = null;
	View mRootView;
	/** 搭配方案*/
	TextView mDapeiFangshi,iv_fragdapei_dapei,mIvSpring,mIvSummber,mIvAutumn,mIvWinter,mIvWork,mIvXiuxian,mIvYanhui,mIvSport,mIvOther,tv_weekplan;
	Intent intent;
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight,mBtnHelp;
	
	/**
	 * Filled by the loader thread and drawn by updateView; it starts as an empty list in
	 * initComponent and is replaced on each load.
	 */
	List<InfoTagCount> mDataTag;
	FlowLayout mLayoutLabels;
	
	/**
	 * Strings from the last successful load: updateView shows the consultant value, season entries
	 * 0–3, occasion entries 0–4, and entry 0 of each plan array.
	 */
	String mNumber_consultant;
	String[] mNumber_season;
	String[] mNumber_occ;
	String[] mNumber_plan;
	String[] mNumber_plan_week;
	

	/** 设置handler */
	private Handler mHandler = new Handler() {
		// Message codes come from LoadDapteiTagThread: 2 carries server error text under the
		// "error" bundle key, 4 means no network or no response, and 5 means the shared fields
		// hold fresh data.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Closes the progress dialog opened by loadDapeiTag for every code, including unknown
			// ones, so it does not stay up after a load finishes.
			if (_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 2:
				// The bundle has no "error" entry when the server response carried no error text.
				Toast.makeText(TabDapeiActivity.this, bundle.getString("error"), Toast.LENGTH_SHORT).show();
				break;
				
			case 4:
				Toast.makeText(TabDapeiActivity.this, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
				
			case 5:
				updateView();
				break;
				
			default:
				break;
			}
		}
	};
	
	public void updateView() {
		// A newer load may reset the shared fields at any time, so read each one once.
		String[] season = mNumber_season;
		String[] occ = mNumber_occ;
		String[] plan = mNumber_plan;
		String[] planWeek = mNumber_plan_week;
		List<InfoTagCount> dataTag = mDataTag;
		if (season == null || occ == null || plan == null || planWeek == null || dataTag == null)
			return;
		// Each tile shows a localized label, a line break, then its value; for example, a season
		// array of {"3","0","5","1"} makes the spring tile show its label above "3".
		iv_fragdapei_dapei.setText(getString(R.string.myfashionshow_dlg_dapei)+"\n"+mNumber_consultant);
		mIvSpring.setText(getString(R.string.myfashionshow_dlg_season_spring)+"\n"+season[0]);
		mIvSummber.setText(getString(R.string.myfashionshow_dlg_season_summer)+"\n"+season[1]);
		mIvAutumn.setText(getString(R.string.myfashionshow_dlg_season_autum)+"\n"+season[2]);
		mIvWinter.setText(getString(R.string.myfashionshow_dlg_season_winter)+"\n"+season[3]);
		mIvWork.setText(getString(R.string.myfashionshow_dlg_occasion_career)+"\n"+occ[0]);
		mIvXiuxian.setText(getString(R.string.myfashionshow_dlg_occasion_relaxation)+"\n"+occ[1]);
		mIvYanhui.setText(getString(R.string.myfashionshow_dlg_occasion_formal)+"\n"+occ[2]);
		mIvSport.setText(getString(R.string.myfashionshow_dlg_occasion_sport)+"\n"+occ[3]);
		mIvOther.setText(getString(R.string.myfashionshow_dlg_occasion_other)+"\n"+occ[4]);
		
		
		mDapeiFangshi.setText(getString(R.string.fashion_plan_outplan)+"\n"+plan[0]);
		tv_weekplan.setText(getString(R.string.fashion_plan_weekplan)+"\n"+planWeek[0]);
		
		
		// Every label gets wrap-content width and a height fixed at 30dp converted to pixels; the
		// 10dp padding below is applied on all four sides.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.height = UtilPhone.getPxFromDip(this, 30f);
		int t10 = UtilPhone.getPxFromDip(this, 10f);
		
		// Clearing first keeps labels from piling up, since each resume reloads and redraws them.
		mLayoutLabels.removeAllViews();
		for (int i = 0; i < dataTag.size(); i++) {
			InfoTagCount temp = dataTag.get(i);
			TextView textView = new TextView(this);
			textView.setTextColor(getResources().getColor(R.color.text_black));
			// Label text is the tag followed by its count in parentheses; a tag "work" with count
			// 4 gives "work (4)".
			textView.setText(temp.getTag()+" ("+temp.getCount()+")");
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(t10, t10, t10, t10);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			textView.setBackgroundResource(R.drawable.shape_search_season);
			// LabelOnlickListener reads this trimmed tag text back and sends it as the categoryId
			// extra.
			textView.setTag(temp.getTag().toString().trim());
			textView.setOnClickListener(LabelOnlickListener);
			mLayoutLabels.addView(textView, lp);
		}
		
	}
	


	OnClickListener LabelOnlickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The cast relies on updateView having stored a String tag on every label view.
			String labelId = (String) v.getTag();
			
			Intent mIntent = new Intent();
			mIntent.setClass(TabDapeiActivity.this, MyFashionActivity2.class);
			mIntent.putExtra("categoryId", labelId);
			startActivity(mIntent);
		}
	};

	public static TabDapeiActivity getInstance() {
		// When SDKConst.isFromYNote is set, every call builds a new instance; otherwise one
		// instance is made on the first call and reused.
		if(SDKConst.isFromYNote)
			fragTabDapei = new TabDapeiActivity();
		else if (fragTabDapei == null)
			fragTabDapei = new TabDapeiActivity();

		return fragTabDapei;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root view is inflated without a parent and kept in mRootView so that initComponent
		// can look up views from it. initComponent must run after setContentView because initTitle
		// searches the activity's content.
		mRootView = LayoutInflater.from(this).inflate(
				R.layout.frag_tab_dapei2, null, false);
		setContentView(mRootView);
		initComponent();
	}

	private void initComponent() {
		initTitle();
		//我的搭配方案
		mDapeiFangshi = (TextView) mRootView.findViewById(R.id.tv_fangshi);
		//每周搭配计划
		tv_weekplan = (TextView) mRootView.findViewById(R.id.tv_weekplan);
		
		iv_fragdapei_dapei = (TextView) mRootView.findViewById(R.id.iv_fragdapei_dapei);
		
		mIvSpring = (TextView) mRootView.findViewById(R.id.iv_fragdapei_spring);
		mIvSummber = (TextView) mRootView.findViewById(R.id.iv_fragdapei_summer);
		mIvAutumn = (TextView) mRootView.findViewById(R.id.iv_fragdapei_autumn);
		mIvWinter = (TextView) mRootView.findViewById(R.id.iv_fragdapei_winter);
		
		mIvWork = (TextView) mRootView.findViewById(R.id.iv_fragdapei_type_work);
		mIvOther = (TextView) mRootView.findViewById(R.id.iv_fragdapei_type_other);
		mIvXiuxian = (TextView) mRootView.findViewById(R.id.iv_fragdapei_type_xiuxian);
		mIvSport = (TextView) mRootView.findViewById(R.id.iv_fragdapei_type_sport);
		mIvYanhui = (TextView) mRootView.findViewById(R.id.iv_fragdapei_type_yanhui);
		
		//我的搭配方案
		mDapeiFangshi.setOnClickListener(clickListener);
		//每周搭配计划
		tv_weekplan.setOnClickListener(clickListener);
		
		iv_fragdapei_dapei.setOnClickListener(clickListener);
		mIvSpring.setOnClickListener(clickListener);
		mIvSummber.setOnClickListener(clickListener);
		mIvAutumn.setOnClickListener(clickListener);
		mIvWinter.setOnClickListener(clickListener);
		mIvWork.setOnClickListener(clickListener);
		mIvOther.setOnClickListener(clickListener);
		mIvXiuxian.setOnClickListener(clickListener);
		mIvSport.setOnClickListener(clickListener);
		mIvYanhui.setOnClickListener(clickListener);
		
		// Starts with an empty tag list; the loader thread replaces it on each run.
		mDataTag = new ArrayList<InfoTagCount>();
		mLayoutLabels = (FlowLayout) mRootView.findViewById(R.id.layout_labels);
	}

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// All tiles and the three title buttons share this listener, and each case is chosen
			// by view id. Season and occasion tiles open MyFashionActivity2 with a fixed integer
			// "id" extra (1–4 for seasons, 11–15 for occasions). The consultant tile passes
			// InfoFashion.CONSULTANT instead.
			switch (v.getId()) {
			// 个人中心 我的搭配方案
			case R.id.tv_fangshi:
				intent = new Intent(MyApplication
						.getInstance(), MyFashionPlanListActivity.class);
				startActivity(intent);
				break;
				
			// 个人中心 每周搭配计划
			case R.id.tv_weekplan:
				intent = new Intent(MyApplication
						.getInstance(), MyFashionWeekPlanListActivity.class);
				startActivity(intent);
				break;
			// 个人中心 搭配顾问
			case R.id.iv_fragdapei_dapei:
				intent = new Intent(MyApplication
						.getInstance(), MyFashionActivity2.class);
				intent.putExtra("id", InfoFashion.CONSULTANT);
				startActivity(intent);
				break;
			// 个人中心 春
			case R.id.iv_fragdapei_spring:
				intent = new Intent(MyApplication
						.getInstance(), MyFashionActivity2.class);
				intent.putExtra("id", 1);
				startActivity(intent);
				break;
			// 个人中心 夏
			case R.id.iv_fragdapei_summer:
				intent = new Intent(MyApplication
						.getInstance(), MyFashionActivity2.class);
				intent.putExtra("id", 2);
				startActivity(intent);
				break;
			// 个人中心 秋
			case R.id.iv_fragdapei_autumn:
				intent = new Intent(MyApplication
						.getInstance(), MyFashionActivity2.class);
				intent.putExtra("id", 3);
				startActivity(intent);
				break;
			// 个人中心 冬
			case R.id.iv_fragdapei_winter:
				intent = new Intent(MyApplication
						.getInstance(), MyFashionActivity2.class);
				intent.putExtra("id", 4);
				startActivity(intent);
				break;

			// 个人中心 工作
			case R.id.iv_fragdapei_type_work:
				intent = new Intent(MyApplication
						.getInstance(), MyFashionActivity2.class);
				intent.putExtra("id", 11);
				startActivity(intent);
				break;
			// 个人中心 休闲
			case R.id.iv_fragdapei_type_xiuxian:
				intent = new Intent(MyApplication
						.getInstance(), MyFashionActivity2.class);
				intent.putExtra("id", 12);
				startActivity(intent);
				break;

			// 个人中心 宴会
			case R.id.iv_fragdapei_type_yanhui:
				intent = new Intent(MyApplication
						.getInstance(), MyFashionActivity2.class);
				intent.putExtra("id", 13);
				startActivity(intent);
				break;
			// 个人中心 运动
			case R.id.iv_fragdapei_type_sport:
				intent = new Intent(MyApplication
						.getInstance(), MyFashionActivity2.class);
				intent.putExtra("id", 14);
				startActivity(intent);
				break;
			// 个人中心 其他
			case R.id.iv_fragdapei_type_other:
				intent = new Intent(MyApplication
						.getInstance(), MyFashionActivity2.class);
				intent.putExtra("id", 15);
				startActivity(intent);
				break;

			// 添加搭配
			case R.id.frame_title_img_right:
				intent = new Intent(MyApplication
						.getInstance(), MyFashionAddActivity.class);
				startActivity(intent);
				break;
			// 点击back键返回上个activity
			case R.id.frame_title_img_left:
				// The left title button closes this screen.
				finish();
				break;
				
				
			case R.id.frame_title_img_right1:
				// The help button opens WebActivity with the help page address under "url" and a
				// localized title under "name".
				String url = "http://www.help-site.example/help/style_help.html";
				intent = new Intent(TabDapeiActivity.this,WebActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("name", getResources().getString(R.string.help_dapei));
				startActivity(intent);
				break;
				
			default:
				break;
			}

		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Records an analytics event named "my_dapei" on every resume, whether or not data loads.
		MobclickAgent.onEvent(this, "my_dapei");
		// Loads only when Constant.mLocalUser is set; otherwise the tiles keep whatever text they
		// already had.
		if(Constant.mLocalUser != null) {
			loadDapeiTag();
		}
	}
	
	/**
	 * 加载数据
	 */
	public void loadDapeiTag() {
		// mHandler closes the progress dialog shown here when the thread posts any result.
		showProgress(getString(R.string.progressdialog_msg_loaddata));
		UtilLog.logE("--------------------", "load  dapei tag");
		// Network work runs off the main thread, and the views are updated only through mHandler.
		new Thread(new LoadDapteiTagThread()).start();
	}
	
	class LoadDapteiTagThread implements Runnable {
		public void run() {
			if (UtilNet.isNetAvailable(TabDapeiActivity.this)) {
				// Fields are cleared before fetching, so after a failed or error response the
				// arrays stay null and updateView returns without drawing stale counts.
				mDataTag = new ArrayList<InfoTagCount>();
				mNumber_season = null;
				mNumber_occ = null;
				mNumber_plan = null;
				mNumber_plan_week = null;
				
				// As read here, the response is laid out as follows: index 0 is an Integer status
				// (0 means success), 2 is error text, 3 is the tag list, 4 holds season values, 5
				// occasion values, 6 plan values, 7 week-plan values, and 8 the consultant value.
				Object[] arrays = NetFashion.getDaipeiTag();
				if (arrays == null) {
					mHandler.sendEmptyMessage(4);
				} else {
					if ((Integer)arrays[0] == 0) {
						mDataTag = (ArrayList<InfoTagCount>)arrays[3];
						mNumber_season = (String[])arrays[4];
						mNumber_occ = (String[])arrays[5];
						/** 我的穿搭方案 */
						mNumber_plan = (String[])arrays[6];
						/**每周搭配计划 */
						mNumber_plan_week = (String[])arrays[7];
						/** 搭配顾问 */
						mNumber_consultant = (String)arrays[8];
						
						Message msg = new Message();
						msg.what = 5;
						mHandler.sendMessage(msg);
					} else {
						Bundle bundle = new Bundle();
						if (arrays[2] != null)
							bundle.putString("error", arrays[2].toString());
						Message msg = new Message();
						msg.setData(bundle);
						msg.what = 2;
						mHandler.sendMessage(msg);
					}
				}

			} else {
				// A missing connection posts the same code 4 as a null response, so both cases
				// show the same network-failure toast.
				mHandler.sendEmptyMessage(4);
			}
		}
	}
	
	private void initTitle() {
		// Title bar views are found through the activity rather than mRootView; this works because
		// setContentView has already run.
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(getResources().getString(R.string.title_dapei));

		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(clickListener);

		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);
		mBtnRight.setBackgroundResource(R.drawable.adddapei1);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(clickListener);
		// Both right-hand title buttons are resized to wrap content and have their text cleared,
		// so only their background drawables show.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBtnRight
				.getLayoutParams();
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		mBtnRight.setLayoutParams(params);
		mBtnRight.setText("");
		
		mBtnHelp = (Button) findViewById(R.id.frame_title_img_right1);
		mBtnHelp.setBackgroundResource(R.drawable.help);
		mBtnHelp.setVisibility(View.VISIBLE);
		mBtnHelp.setOnClickListener(clickListener);
		RelativeLayout.LayoutParams paramsHelp = (RelativeLayout.LayoutParams) mBtnHelp
				.getLayoutParams();
		paramsHelp.width = LayoutParams.WRAP_CONTENT;
		paramsHelp.height = LayoutParams.WRAP_CONTENT;
		mBtnHelp.setLayoutParams(paramsHelp);
		mBtnHelp.setText("");
	}
	

}
