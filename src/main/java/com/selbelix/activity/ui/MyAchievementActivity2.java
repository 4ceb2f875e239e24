/*
 * Shows one user's achievement page: the user id and name come from the launching intent, a
 * background thread fetches the record, and a Handler bound to the main thread hands the outcome
 * back. On success, updateView fills the counters and adds clickable crown, medal and activity
 * icons to three flow layouts. Tapping an icon opens one of two dialogs, each built once and then
 * reused. The five medal arrays are parallel: each holds 22 entries, and a medal's type indexes
 * all of them at once.
 */
package com.selbelix.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbelix.activity.R;
import com.selbelix.activity.com.FlowLayout;
import com.selbelix.activity.com.MyDialog;
import com.selbelix.info.InfoAchievement;
import com.selbelix.info.InfoMetal;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilString;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.List;

public class MyAchievementActivity2 extends BaseActivity implements BaseInterface, OnClickListener {
	private static final String TAG = MyAchievementActivity2.class.getSimpleName();
	private Context _context;
	private String mUserName;
	/**
	 * Id of the user being shown; stays -1 when the intent carries no "id" extra.
	 */
	private int mUid;
	/**
	 * Written by the loader thread and read by updateView only after that thread has posted
	 * message 1.
	 */
	private InfoAchievement mInfoAchievement;

	private TextView mTxtTitle;
	private Button mImgLeft, mBtnRight;

	private TextView mTxtMeili;// 美丽指数
	private TextView mTxtMeiliScaleStart;
	private TextView mTxtMeiliScale;// 超越比例
	private TextView mTxtMeiliScaleInfo;// 超越比例
	
	/** 评论，点赞，转发 */
	private TextView mTxtForwards;
	private TextView mTxtLike;
	private TextView mTxtComment;
	
	/** 勋章团队*/
	private TextView mTxtGongZhu;
	private TextView mTxtActivity;
	TextView mTxtActivityCount;
	
	TextView mTxtLevel;
	TextView mTxtJifen;
	TextView mTxtRank;
	
	private FlowLayout mLinActivity,mLinGongZhu,mLinActivityOld;
	
	
	LinearLayout.LayoutParams linParams,linParamsJiangzhang;
	private MyDialog mMetalDialog,mDialogjiangzhang;
	
	ImageView mTxtHelpLevel,mTxtHelpJifen,mTxtHelpMeili;
	private Button mBtn;
	
	/**
	 * Builds the dialog and inflates its layout on the first call only. Later calls reuse both and
	 * replace just the image, name and how-to-get text, so the layout always shows the most recent
	 * medal.
	 */
	public void showDialogMetal(int resourceId, String title,
			String getMethod) {
		if (null == mMetalDialog) {
			mMetalDialog = new MyDialog(_context);
			mMetalDialog.setCanceledOnTouchOutside(true);
			layout = (LinearLayout) LinearLayout
					.inflate(_context, R.layout.com_mydialog_metal, null);
			LinearLayout layoutall = (LinearLayout) layout
					.findViewById(R.id.dlg_myachivment_metal);
			// A tap anywhere on the dialog's root layout closes it, as well as a tap outside it.
			layoutall.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mMetalDialog.dismiss();
				}
			});
			linParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(linParams);
		}
		ImageView IVmetal = (ImageView) layout
				.findViewById(R.id.iv_dialogmetal_metal);
		IVmetal.setImageResource(resourceId);
		TextView TVmetalname = (TextView) layout
				.findViewById(R.id.tv_dialogmetal_metalname);
		TVmetalname.setText(title);
		TextView TVmetalhowtoget = (TextView) layout
				.findViewById(R.id.tv_dialogmetal_metalgetmethod);
		TVmetalhowtoget.setText(getMethod);

		mMetalDialog.setContentView(layout);
		mMetalDialog.showDialog(_context);

	}

	/**
	 * Works like showDialogMetal but keeps its own dialog and layout, and only the text changes
	 * between calls. The text is the tag string of the icon that was tapped.
	 */
	public void showDialogJiangzhang(String getMethod) {
		if (null == mDialogjiangzhang) {
			mDialogjiangzhang = new MyDialog(_context);
			mDialogjiangzhang.setCanceledOnTouchOutside(true);
			layout_jiagnzhang = (LinearLayout) LinearLayout
					.inflate(_context, R.layout.com_mydialog_jiagnzhang, null);
			LinearLayout layoutall = (LinearLayout) layout_jiagnzhang
					.findViewById(R.id.dlg_myachivment_metal);
			layoutall.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mDialogjiangzhang.dismiss();
				}
			});
			linParamsJiangzhang = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout_jiagnzhang.setLayoutParams(linParamsJiangzhang);
		}

		TextView TVmetalhowtoget = (TextView) layout_jiagnzhang
				.findViewById(R.id.tv_dialogmetal_metalgetmethod);
		TVmetalhowtoget.setText(getMethod);

		mDialogjiangzhang.setContentView(layout_jiagnzhang);
		mDialogjiangzhang.showDialog(_context);

	}

	/**
	 * Created while the activity is built on the main thread, so the no-argument Handler runs
	 * handleMessage there. That lets the loader thread trigger view changes safely.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final Bundle data = msg.getData();
			// Any progress dialog still open is closed first, whatever the outcome.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			// 1 means the fetch succeeded with status 0, 2 means the server returned a failure or
			// nothing, and 4 means no network was available.
			case 1:
				updateView();
				break;

			case 2:
				// The server's own message is shown when the failed result carried one. A null
				// result arrives with no data, so the generic load-failure text is used instead.
				if (data != null && data.getString("error") != null) {
					Toast.makeText(_context, data.getString("error"),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(_context, R.string.myachievement_msg_loadfail,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case 4:
				Toast.makeText(_context, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Icons for medals not yet earned, indexed by medal type. A type outside 0 to 21 throws when
	 * the medal is drawn or tapped.
	 */
	private int[] medal_unseleted = { R.drawable.medal_huodong_unget,
			R.drawable.medal_pinglun_unget, R.drawable.medal_pinglun_unget,
			R.drawable.medal_huida_unget, R.drawable.medal_jingyan_unget,
			R.drawable.medal_pinpai, R.drawable.medal_zuiwanzhengyichu_unget,
			R.drawable.medal_meichuzhixing_unget,
			R.drawable.medal_meichuzhixing_unget,
			R.drawable.medal_zhidaodaren_unget,
			R.drawable.medal_fengshangpinwei_unget,
			R.drawable.medal_chaojiyichu_unget,
			R.drawable.medal_shaishaidaren_unget,
			R.drawable.medal_dapeidaren_unget, R.drawable.medal_zhuaicai_unget,
			R.drawable.medal_huodong_unget, R.drawable.medal_haoqi_unget,
			R.drawable.medal_tongkuan_unget, R.drawable.medal_tuiguang_unget,
			R.drawable.medal_haoping_unget, R.drawable.medal_faikui_unget,
			R.drawable.medal_meichuxinren_unget, };

	/**
	 * Icons for earned medals, at the same indexes as medal_unseleted.
	 */
	private int[] medal_seleted = { R.drawable.medal_huodong,
			R.drawable.medal_pinglun, R.drawable.medal_pinglun,
			R.drawable.medal_huida, R.drawable.medal_jingyan,
			R.drawable.medal_pinpai, R.drawable.medal_zuiwanzhengyichu,
			R.drawable.medal_meichuzhixing, R.drawable.medal_meichuzhixing,
			R.drawable.medal_zhidaodaren, R.drawable.medal_fengshangpinwei,
			R.drawable.medal_chaojiyichu, R.drawable.medal_shaishaidaren,
			R.drawable.medal_dapeidaren, R.drawable.medal_zhuaicai,
			R.drawable.medal_huodong, R.drawable.medal_haoqi,
			R.drawable.medal_tongkuan, R.drawable.medal_tuiguang,
			R.drawable.medal_haoping, R.drawable.medal_faikui,
			R.drawable.medal_meichuxinren, };

	/**
	 * Large icons shown in the medal dialog, at the same indexes.
	 */
	private int[] medal_big = { R.drawable.medal_huodong_big,
			R.drawable.medal_pinglun_big, R.drawable.medal_pinglun_big,
			R.drawable.medal_huida_big, R.drawable.medal_jingyan_big,
			R.drawable.medal_pinpai_big, R.drawable.medal_zuiwanzhengyichu_big,
			R.drawable.medal_meichuzhixing_big,
			R.drawable.medal_meichuzhixing_big,
			R.drawable.medal_zhidaodaren_big,
			R.drawable.medal_fengshangpinwei_big,
			R.drawable.medal_chaojiyichu_big,
			R.drawable.medal_shaishaidaren_big,
			R.drawable.medal_dapeidaren_big, R.drawable.medal_zhuaicai_big,
			R.drawable.medal_huodong_big, R.drawable.medal_haoqi_big,
			R.drawable.medal_tongkuan_big, R.drawable.medal_tuiguang_big,
			R.drawable.medal_haoping_big, R.drawable.medal_faikui_big,
			R.drawable.medal_meichuxinren_big, };

	/**
	 * Display names, at the same indexes as the icon arrays.
	 */
	private String[] medal_name = { "活动勋章", "评论勋章", "签到勋章", "回答勋章", "经验勋章", "品牌勋章",
			"最完整衣橱勋章", "美橱之星勋章", "每日穿搭签到勋章", "知道达人勋章", "风尚品味勋章", "超级衣橱勋章",
			"晒晒达人勋章", "搭配达人勋章", "转采勋章", "活动勋章", "好奇勋章", "同款勋章", "推广大使勋章", "好评勋章",
			"反馈勋章", "新人勋章" };
	/**
	 * How-to-get texts shown in the dialog, at the same indexes.
	 */
	private String[] medal_howtoget = { "获得活动排行前50名", "评论超过200条", "评论超过200条", "回答问题超过100条",
			"分享经验超过50条", "分享某一个品牌的图片超过500张", "衣橱的所有信息都有填写", "美橱之星排行进入Top500",
			"每日穿搭签到每月超过10次", "被推荐成为知道达人", "投稿的风尚图片被采纳超过300张图片", "超过1000张衣橱图片",
			"晒晒分享的图片超过200张", "衣橱搭配衣服超过200次", "转采优秀图片超过500张", "获得活动排行前50名",
			"在知道模块提问超过50条", "在风尚模块添加同款超过100次", "在微博和微信邀请朋友、分享图片超过100次",
			"给完美衣橱好评5次", "给完美衣橱提出反馈意见并得到答复5次", "完美衣橱注册用户" };

	/**
	 * Medals from the last successful fetch; a click tag is an index into this list.
	 */
	List<InfoMetal> listmetal = null;
	/**
	 * Dialog layouts, each inflated once and then cached with its dialog.
	 */
	LinearLayout layout;
	LinearLayout layout_jiagnzhang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_achievement2);
		initVars();
		initComponent();
		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK is -1, so this amounts to resultCode == 14. It is how
		// MyAchievementMoreActivity, started with request code 1, closes this page as well.
		if (RESULT_OK != resultCode && 14 == resultCode) {
			this.finish();
		}
	}

	@Override
	public void initVars() {
		_context = this;
		// Defaults hold when the activity starts without extras.
		mUid = -1;
		mUserName = null;
		Bundle data = this.getIntent().getExtras();
		if (data != null) {
			mUid = data.getInt("id", -1);
			mUserName = data.getString("pageShareUserName");
		}
		// Created here, before loadData starts the thread that clears and later fills it.
		listmetal = new ArrayList<InfoMetal>();
	}

	@Override
	public void initComponent() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mBtnRight = (Button) findViewById(R.id.frame_title_img_right);

		// The title joins the user name, passed through UtilWMYC.getSubString with 5, to the page
		// title string.
		mTxtTitle.setText(UtilWMYC.getSubString(this.mUserName, 5)
				+ getString(R.string.myachievement_txt_title));
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);

		mTxtMeili = (TextView) findViewById(R.id.myachievement_txt_meili);
		mTxtMeiliScaleStart = (TextView) findViewById(R.id.myachievement_txt_meili_msg_start);
		mTxtMeiliScale = (TextView) findViewById(R.id.myachievement_txt_scale);
		mTxtMeiliScaleInfo = (TextView) findViewById(R.id.myachievement_txt_scaleinfo);

		mTxtForwards = (TextView) findViewById(R.id.myachievement_txt_forwards);
		mTxtLike = (TextView) findViewById(R.id.myachievement_txt_like);
		mTxtComment = (TextView) findViewById(R.id.myachievement_txt_comment);

		mTxtGongZhu = (TextView) findViewById(R.id.myachievement_txt_gongzhu);
		mTxtActivity = (TextView) findViewById(R.id.myachievement_txt_activity);

		mTxtLevel = (TextView) findViewById(R.id.mchivement_txt_level);
		mTxtJifen = (TextView) findViewById(R.id.mchivement_txt_jifen);
		mTxtRank = (TextView) findViewById(R.id.mchivement_txt_rank);

		mBtn = (Button) findViewById(R.id.my_achievement_btn);
		mBtn.setOnClickListener(this);
		
		mLinActivity = (FlowLayout) findViewById(R.id.myachievement_lin_activity);
		mLinGongZhu = (FlowLayout) findViewById(R.id.myachievement_lin_gongzhu_);

		mLinActivityOld = (FlowLayout) findViewById(R.id.myachievement_lin_activitylayout);
		mTxtActivityCount = (TextView) findViewById(R.id.myachievement_txt_activityprize);

		mTxtHelpLevel = (ImageView) findViewById(R.id.iv_achivment_howtolevel);
		mTxtHelpJifen = (ImageView) findViewById(R.id.iv_achivment_howtojifen);
		mTxtHelpMeili = (ImageView) findViewById(R.id.iv_achivment_howtomeili);

		mTxtHelpLevel.setOnClickListener(this);
		mTxtHelpJifen.setOnClickListener(this);
		mTxtHelpMeili.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// The network call must not run on the main thread, so it happens on a new thread. Results
		// come back only through mHandler.
		new Thread(new LoadDataThread()).start();
	}

	private class LoadDataThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(_context)) {
				listmetal.clear();
				// A status of 0 counts as success. Any other status, or a null result, is reported
				// with message 2.
				mInfoAchievement = NetUser.getAchievement(mUid);
				if (mInfoAchievement != null
						&& mInfoAchievement.getStatus() == 0) {
					mHandler.sendEmptyMessage(1);
				} else {
					// The error text goes in the message's Bundle because handleMessage reads it
					// from there under the key "error".
					Message msg = new Message();
					if (mInfoAchievement != null) {
						String error = mInfoAchievement.getMessage();
						Bundle data = new Bundle();
						data.putString("error", error);
						msg.setData(data);
					}
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goBack();
			break;

		case R.id.my_achievement_btn:
			// Passes on the same id and user name, so the detail page shows the same user.
			Intent intent = new Intent(_context, MyAchievementMoreActivity.class);
			intent.putExtra("id", mUid);
			intent.putExtra("pageShareUserName", mUserName);
			startActivityForResult(intent, 1);
			break;

		case R.id.iv_achivment_howtolevel:
			// The three help icons each open WebActivity on the help page, changing only the type
			// parameter: 2 for level, 3 for points, 1 for charm index.
			Intent intent2=new Intent(_context, WebActivity.class);
			intent2.putExtra("url", "http://dev.www.closet-help.example/index.php?m=help&type=2");
			startActivity(intent2);
			break;
		case R.id.iv_achivment_howtojifen:
			Intent intent3=new Intent(_context, WebActivity.class);
			intent3.putExtra("url", "http://dev.www.closet-help.example/index.php?m=help&type=3");
			startActivity(intent3);
			break;
		case R.id.iv_achivment_howtomeili:
			Intent intent4=new Intent(_context, WebActivity.class);
			intent4.putExtra("url", "http://dev.www.closet-help.example/index.php?m=help&type=1");
			startActivity(intent4);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the main thread once message 1 arrives, and depends on mInfoAchievement being
	 * non-null. Icons are added to layouts it never clears, so each call appends to what is
	 * already there.
	 */
	private void updateView() {
		mTxtMeili.setText(new StringBuilder().append(
				mInfoAchievement.getCharmIndex()).toString());
		// The intro wording depends on whether the page belongs to the signed-in user, chosen by
		// comparing mUid with the local user's uid.
		if (mUid == Constant.mLocalUser.getUid()) {
			mTxtMeiliScaleStart.setText(R.string.myachievement_txt_meili_msg_start);
		} else {
			mTxtMeiliScaleStart
					.setText(R.string.myachievement_txt_meili_msg_start_ta);
		}
		mTxtMeiliScale.setText(mInfoAchievement.getScale());
		mTxtMeiliScaleInfo.setText(mInfoAchievement.getScaleInfo());

		mTxtForwards.setText(new StringBuilder().append(
				mInfoAchievement.getBeForwardsCount()).toString());
		mTxtLike.setText(new StringBuilder().append(
				mInfoAchievement.getBeLikeCount()).toString());
		mTxtComment.setText(new StringBuilder().append(
				mInfoAchievement.getBeCommentCount()).toString());

		mTxtGongZhu.setText(new StringBuilder().append(
				mInfoAchievement.getGongZhuGuan()).toString());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One crown icon for each unit of the crown count, so a count of 3 adds three crowns. Each
		// carries its dialog text as a String tag.
		int gongzhuguan=mInfoAchievement.getGongZhuGuan();
		for (int i = 0; i < gongzhuguan; i++) {
			ImageView Jiagzhnag = new ImageView(_context);
			Jiagzhnag.setImageResource(R.drawable.crown);
			Jiagzhnag.setPadding(8, 8, 8, 8);
			Jiagzhnag.setTag(getString(R.string.myachievement_txt_dialog_huangguan));
			Jiagzhnag.setOnClickListener(showMJiangzhang);
			mLinGongZhu.addView(Jiagzhnag, params);
		}

		mTxtLevel.setText(new StringBuilder().append(
				mInfoAchievement.getLevel()).toString());
		mTxtJifen.setText(UtilString.addComma(new StringBuilder().append(
				mInfoAchievement.getJifen()).toString()));
		mTxtRank.setText(UtilString.addComma2(new StringBuilder().append(
				mInfoAchievement.getRank()).toString()));

		// The fetched medal list is appended to listmetal, which the loader cleared beforehand, so
		// list positions match the tags set below.
		listmetal.addAll(mInfoAchievement.getXunzhangLish());
		int count_activity = 0;
		for (int i = 0; i < listmetal.size(); i++) {
			InfoMetal infoMetal = listmetal.get(i);
			ImageView imageMetal = new ImageView(_context);
			// Status 1 means earned: the coloured icon is used and the earned counter goes up.
			// Status 0 means not earned and uses the grey icon. Any other status adds an icon with
			// no image. For example, statuses [1, 0, 1] add three icons and show 2.
			if (infoMetal.getMetalStatus() == 1) {
				imageMetal.setImageResource(medal_seleted[infoMetal
						.getMetaltype()]);
				count_activity++;
			} else if (infoMetal.getMetalStatus() == 0) {
				imageMetal.setImageResource(medal_unseleted[infoMetal
						.getMetaltype()]);
			}
			imageMetal.setPadding(8, 8, 8, 8);
			// The tag holds the list position as an Integer, which showMetal casts back to look up
			// the medal.
			imageMetal.setTag(Integer.valueOf(i));
			imageMetal.setOnClickListener(showMetal);

			mLinActivity.addView(imageMetal, params);
		}
		mTxtActivity.setText(new StringBuilder().append(count_activity)
				.toString());

		// Adds one generic medal icon per activity medal, tagged with the activity-medal text for
		// the dialog. The total is shown below.
		int medalCount=mInfoAchievement.getMedalCount();
		for (int i = 0; i < medalCount; i++) {
			ImageView Jiagzhnag = new ImageView(_context);
			Jiagzhnag.setImageResource(R.drawable.medal);
			Jiagzhnag.setPadding(8, 8, 8, 8);
			Jiagzhnag.setTag(getString(R.string.myachievement_txt_dialog_huodong));
			Jiagzhnag.setOnClickListener(showMJiangzhang);
			mLinActivityOld.addView(Jiagzhnag, params);
		}
		mTxtActivityCount.setText(new StringBuilder().append(
				medalCount)
				.toString());// 获得活动勋章数
	}

	/**
	 * Looks up the tapped medal by its Integer tag. For status 0 or 1 it opens the dialog with
	 * that type's large icon, name and how-to-get text. Any other status opens nothing.
	 */
	OnClickListener showMetal = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int num = (Integer) v.getTag();
			InfoMetal infoMetal = listmetal.get(num);

			if (infoMetal.getMetalStatus() == 1) {
				showDialogMetal(medal_big[infoMetal.getMetaltype()],
						medal_name[infoMetal.getMetaltype()],
						medal_howtoget[infoMetal.getMetaltype()]);
			} else if (infoMetal.getMetalStatus() == 0) {
				showDialogMetal(medal_big[infoMetal.getMetaltype()],
						medal_name[infoMetal.getMetaltype()],
						medal_howtoget[infoMetal.getMetaltype()]);
			}
		}
	};

	/**
	 * Used by the crown and activity-medal icons, whose tags are Strings, so the cast holds only
	 * for those views.
	 */
	OnClickListener showMJiangzhang = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String Tags = (String) v.getTag();
			showDialogJiangzhang(Tags);
		}
	};

	private void goBack() {
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.goBack();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
