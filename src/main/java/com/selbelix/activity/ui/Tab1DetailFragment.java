/*
 * Shows one consultant's profile and routes the user to buy, browse, rate or consult actions. Each
 * onStart calls loadData, which fetches the profile on a worker thread into mInfoUserHome and then
 * posts message 1 to mHandler; on the main thread, mHandler calls showData to fill the views.
 * Clicks are gated on a logged-in Constant.mLocalUser and on the profile having loaded. For the
 * consult button, quest either opens the service screen at once or starts LoadDataThread, whose
 * result mHandler turns into one of two screens. The static mUid must be set before the fragment
 * starts, because NetThread reads it to choose the profile.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoMyGuWen;
import com.selbelix.info.InfoUserHome;
import com.selbelix.net.NetQuestion;
import com.selbelix.net.NetUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;

/**
 * 顾问详情页面
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class Tab1DetailFragment extends Fragment implements BaseInterface,
		View.OnClickListener {
	// Host activity cast from getActivity() in initVars; toasts and intents use it as their
	// context.
	private BaseActivity mActivity;
	// Activity passed to the one-argument constructor, or mActivity after initVars when none was
	// given. initTitle and mHandler read it.
	private BaseActivity mContext;
	/** 标题 */
	private TextView mTxtTitle;
	/** 返回 */
	private Button mImgLeft;
	/** 咨询 */
	private Button mBtnRight;
	private ImageView iv_avaster;
	private RatingBar ratingbar_store;
	private LinearLayout layout_buy, layout_comment_all,
			layout_wardrobeshowcount, layout_service_count, layout_flow_list,
			layout_service_list;
	private TextView tv_name, tv_reply_count, tv_share_count, tv__service_count,
			tv_introduction, tv_base_service, tv_evaluation_name,
			tv_evaluation, tv_evaluation_name_3, tv_evaluation_3,
			tv_evaluation_name_2, tv_evaluation_2;
	// Written by NetThread on a worker thread and read on the main thread by showData and the
	// click handlers. It stays null until the first fetch returns, which is why onClick and buy
	// check it.
	private InfoUserHome mInfoUserHome;

	public Tab1DetailFragment() {

	}

	public Tab1DetailFragment(BaseActivity _context) {
		this.mContext = _context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Because no parent is passed here, the root layout's XML layout params are not resolved
		// against the container.
		return inflater.inflate(R.layout.tab_1_detail, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initVars must run before initComponent, because initTitle calls mContext.getResources()
		// and mContext is null until initVars fills it when the no-argument constructor was used.
		initVars();
		initComponent();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The profile is fetched again every time the fragment becomes visible. showData clears
		// the thumbnail rows first so repeated loads do not stack images.
		loadData();
	}

	@Override
	public void initComponent() {
		// Title bar views are looked up first; the profile views follow, and only the tappable
		// sections get this fragment as their click listener.
		initTitle();
		iv_avaster = (ImageView) getView().findViewById(
				R.id.tab_1_detail_img_avaster);

		ratingbar_store = (RatingBar) getView().findViewById(R.id.tab_1_detail_rat_store);
		tv_name = (TextView) getView().findViewById(R.id.tab_1_detail_txt_name);
		tv_reply_count = (TextView) getView().findViewById(R.id.tv_reply_count);
		tv_share_count = (TextView) getView().findViewById(R.id.tv_wardrobeshowcount);
		tv__service_count = (TextView) getView().findViewById(R.id.tv__service_count);
		tv_introduction = (TextView) getView().findViewById(R.id.tab_1_detail_txt_introduction);
		layout_buy = (LinearLayout) getView().findViewById(R.id.layout_buy);
		layout_buy.setOnClickListener(this);
		tv_base_service = (TextView) getView().findViewById(R.id.tab_1_detail_tv_base_service);
		layout_comment_all = (LinearLayout) getView().findViewById(R.id.layout_comment_all);
		layout_comment_all.setOnClickListener(this);
		layout_wardrobeshowcount = (LinearLayout) getView().findViewById(R.id.layout_wardrobeshowcount);
		layout_wardrobeshowcount.setOnClickListener(this);
		layout_service_count = (LinearLayout) getView().findViewById(R.id.layout_service_count);
		layout_service_count.setOnClickListener(this);
		layout_flow_list = (LinearLayout) getView().findViewById(R.id.layout_flow_list);
		layout_service_list = (LinearLayout) getView().findViewById(R.id.layout_service_list);
		layout_evaluation = (LinearLayout) getView().findViewById(R.id.layout_evaluation);
		layout_evaluation.setOnClickListener(this);
		layout_no_evaluation = (RelativeLayout) getView().findViewById(R.id.layout_no_evaluation);
		tv_evaluation = (TextView) getView().findViewById(R.id.tv_evaluation);
		tv_evaluation_name = (TextView) getView().findViewById(R.id.tv_evaluation_name);
		layout_msg_2 = (LinearLayout) getView().findViewById(R.id.tab_1_detail_lin_msg_2);
		tv_evaluation_2 = (TextView) getView().findViewById(R.id.tv_evaluation_2);
		tv_evaluation_name_2 = (TextView) getView().findViewById(R.id.tv_evaluation_name_2);
		layout_msg_3 = (LinearLayout) getView().findViewById(R.id.tab_1_detail_lin_msg_3);
		tv_evaluation_3 = (TextView) getView().findViewById(R.id.tv_evaluation_3);
		tv_evaluation_name_3 = (TextView) getView().findViewById(R.id.tv_evaluation_name_3);
	}

	@Override
	public void initVars() {
		mActivity = (BaseActivity) getActivity();
		if (mContext == null) {
			mContext = mActivity;
		}

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width in pixels of the default display. showData divides it to size the thumbnail rows
		// and the count boxes.
		screenwidth = dm.widthPixels;
	}

	/**
	 * 显示界面数据
	 */
	protected void showData() {
		// Both rows are emptied first because showData runs again after each onStart reload.
		layout_flow_list.removeAllViews();
		layout_service_list.removeAllViews();
		mTxtTitle.setText(mInfoUserHome.getUsername());
		tv_name.setText(mInfoUserHome.getUsername());
		if (mInfoUserHome.getScore() != null
				&& !mInfoUserHome.getScore().equals(""))
			ratingbar_store.setRating(Float.parseFloat(mInfoUserHome.getScore()) * 0.5f);
		else
			ratingbar_store.setRating(0);
		// The reply count fills a placeholder in a formatted string resource rather than being
		// appended like the two counts below it.
		String reply_count_str = getResources().getString(
				R.string.hint_exist_guwenmain_list,
				mInfoUserHome.getReply_count());
		tv_reply_count.setText(reply_count_str);

		tv_share_count.setText(getResources().getString(
				R.string.hint_shaishai_guwen_detail)
				+ " " + mInfoUserHome.getShare_count());
		tv__service_count.setText(getResources().getString(
				R.string.hint_service_count_guwen_detail_2)
				+ " " + mInfoUserHome.getService_count());
		if (mInfoUserHome.getIntroduction() != null
				&& !mInfoUserHome.getIntroduction().equals("")) {
			tv_introduction.setText(mInfoUserHome.getIntroduction());
			tv_introduction.setVisibility(View.VISIBLE);
		} else
			tv_introduction.setVisibility(View.GONE);

		tv_base_service.setText(mInfoUserHome.getBase_service());
		String url = mInfoUserHome.getAvatar();
		if (url != null && !url.equals("")) {
			// On success the avatar is replaced by a rounded copy from UtilPhone.toRoundBitmap.
			// Start, failure and cancel callbacks do nothing, so the display options decide what
			// shows in those cases.
			ImageLoader.getInstance().displayImage(
					mInfoUserHome.getAvatar(),
					iv_avaster,
					MyApplication.options_common_160,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (loadedImage != null) {
								((ImageView) view).setImageBitmap(UtilPhone
										.toRoundBitmap(loadedImage));
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
		}
		// Side of the square count boxes at the end of each row: one tenth of the screen, e.g. 108
		// px on a 1080 px screen.
		int tvWH12 = screenwidth / 10;
		int marginLeftorRight = UtilPhone.dip2px(getActivity(), 5);
		// The share count arrives as text and is parsed here. The row appears only when the count
		// is positive, even if flow_list holds images.
		if (Integer.parseInt(mInfoUserHome.getShare_count()) > 0) {
			layout_wardrobeshowcount.setVisibility(View.VISIBLE);
			int flowSize = mInfoUserHome.getFlow_list().size();
			if (mInfoUserHome.getFlow_list().size() > 3)
				flowSize = 3;
			// Three images share the width left after 32dp of padding, the count box, and five
			// margins. For example, with width 1080, 32dp as 96 px and 5dp as 15 px, the result is
			// (1080−96−108−75)/3 = 267, and each image is round(267×1.5) = 401 px tall.
			int flowWidth = (screenwidth - UtilPhone.dip2px(getActivity(), 32)
					- tvWH12 - marginLeftorRight * 5) / 3;
			for (int i = 0; i < flowSize; i++) {
				ImageView flowImageView = new ImageView(getActivity());
				flowImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						flowWidth, Math.round(flowWidth * 1.5f));
				// The first image gets only a right margin and the others get both sides, so three
				// images use 1+2+2 = 5 margins. That matches the five subtracted in flowWidth.
				if (i == 0)
					layoutParams.setMargins(0, 0, marginLeftorRight, 0);
				else
					layoutParams.setMargins(marginLeftorRight, 0,
							marginLeftorRight, 0);
				layout_flow_list.addView(flowImageView, layoutParams);
				ImageLoader.getInstance().displayImage(
						mInfoUserHome.getFlow_list().get(i), flowImageView,
						MyApplication.options_common_160);
				// A placeholder background sits behind the image while it loads or if loading
				// fails.
				flowImageView.setBackgroundResource(R.drawable.image_none3);
			}

			LinearLayout.LayoutParams flowCountParams = new LinearLayout.LayoutParams(
					tvWH12, tvWH12);
			// The left margin of the count box absorbs the pixels lost to integer division. In the
			// 1080 px example, 801/3 divides exactly, so the margin is 0. A margin gets at most 2
			// px from this.
			int flowCountMargin = screenwidth
					- UtilPhone.dip2px(getActivity(), 32) - tvWH12
					- marginLeftorRight * 5 - flowWidth * 3;
			flowCountParams.setMargins(flowCountMargin, 0, 0, 0);
			tv_share_count.setLayoutParams(flowCountParams);
			// The box side minus 15dp, divided by 4, is passed to setTextSize, which treats it as
			// scaled pixels. With 108 px and 15 px for 5dp, that gives (108−45)/4 = 15.
			tv_share_count
					.setTextSize((tvWH12 - UtilPhone.dip2px(getActivity(), 5)
							* 3) / 4);
		} else
			layout_wardrobeshowcount.setVisibility(View.GONE);

		if (Integer.parseInt(mInfoUserHome.getService_count()) > 0) {
			layout_service_count.setVisibility(View.VISIBLE);
			// At most six service thumbnails are shown, however many URLs the list holds.
			int serviceSize = mInfoUserHome.getService_list().size();
			if (mInfoUserHome.getService_list().size() > 6)
				serviceSize = 6;
			// Six squares share the width after padding, the count box and eleven margins (1 +
			// 5×2). With the earlier numbers, (1080−96−108−165)/6 = 118 with remainder 3, and
			// serviceCountMargin below becomes 3.
			int serviceWidth = (screenwidth - UtilPhone.dip2px(getActivity(),
					32) - tvWH12 - marginLeftorRight * 11) / 6;
			for (int i = 0; i < serviceSize; i++) {
				ImageView serviceImageView = new ImageView(getActivity());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						serviceWidth, serviceWidth);
				if (i == 0)
					layoutParams.setMargins(0, 0, marginLeftorRight, 0);
				else
					layoutParams.setMargins(marginLeftorRight, 0,
							marginLeftorRight, 0);
				layout_service_list.addView(serviceImageView, layoutParams);
				// Service images use the options_avaster display options and are rounded on
				// completion, like the avatar.
				ImageLoader.getInstance().displayImage(
						mInfoUserHome.getService_list().get(i),
						serviceImageView, MyApplication.options_avaster, new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								
							}
							
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (loadedImage != null) {
									((ImageView) view).setImageBitmap(UtilPhone
											.toRoundBitmap(loadedImage));
								}
							}
							
							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								
							}
						});
			}
			LinearLayout.LayoutParams serviceCountParams = new LinearLayout.LayoutParams(
					tvWH12, tvWH12);
			int serviceCountMargin = screenwidth
					- UtilPhone.dip2px(getActivity(), 32) - tvWH12
					- marginLeftorRight * 11 - serviceWidth * 6;
			serviceCountParams.setMargins(serviceCountMargin, 0, 0, 0);
			tv__service_count.setLayoutParams(serviceCountParams);
			tv__service_count
					.setTextSize((tvWH12 - UtilPhone.dip2px(getActivity(), 5)
							* 3) / 4);
		} else
			layout_service_count.setVisibility(View.GONE);

		// A positive reply count requires comment_list to hold at least one entry, because element
		// 0 is read without a size check.
		if (mInfoUserHome.getReply_count() > 0) {
			layout_no_evaluation.setVisibility(View.GONE);
			layout_evaluation.setVisibility(View.VISIBLE);
			tv_evaluation_name.setText(mInfoUserHome.getComment_list().get(0).getUsername());
			tv_evaluation.setText(mInfoUserHome.getComment_list().get(0).getRate_content());
			// Three or more comments fill rows 2 and 3, and exactly two fill row 2. No branch here
			// hides a row, so rows 2 and 3 keep their current visibility otherwise.
			if (mInfoUserHome.getComment_list().size() > 2) {
				tv_evaluation_name_2.setText(mInfoUserHome.getComment_list().get(1).getUsername());
				tv_evaluation_2.setText(mInfoUserHome.getComment_list().get(1).getRate_content());
				tv_evaluation_name_3.setText(mInfoUserHome.getComment_list().get(2).getUsername());
				tv_evaluation_3.setText(mInfoUserHome.getComment_list().get(2).getRate_content());
				layout_msg_2.setVisibility(View.VISIBLE);
				layout_msg_3.setVisibility(View.VISIBLE);
			} else if (mInfoUserHome.getComment_list().size() > 1) {
				tv_evaluation_name_2.setText(mInfoUserHome.getComment_list().get(1).getUsername());
				tv_evaluation_2.setText(mInfoUserHome.getComment_list().get(1).getRate_content());
				layout_msg_2.setVisibility(View.VISIBLE);
			}
		} else {
			layout_no_evaluation.setVisibility(View.VISIBLE);
			layout_evaluation.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Without a logged-in user, only the back button and the two service button ids get past
		// this check. Any other tap opens the login screen instead.
		if (Constant.mLocalUser != null
				|| v.getId() == R.id.btn_special_service
				|| v.getId() == R.id.btn_base_service
				|| v.getId() == R.id.frame_title_img_left) {
			// While the profile has not loaded, taps on profile-dependent sections and on the
			// consult button are ignored.
			if (mInfoUserHome == null && v.getId() != R.id.btn_special_service
					&& v.getId() != R.id.btn_base_service && v.getId() != R.id.frame_title_img_left)
				return;
			switch (v.getId()) {
			case R.id.layout_buy:
				buy();
				break;
			case R.id.layout_wardrobeshowcount:
				Intent intent = new Intent(mActivity, MyPageShareActivity2.class);
				// The viewer takes the user id as an int, so a non-numeric uid throws here. The
				// service-count screen below gets the same id as a string.
				intent.putExtra("id", Integer.parseInt(mInfoUserHome.getUid()));
				intent.putExtra("pageShareUserName", mInfoUserHome.getUsername());
				intent.putExtra("pageShareStatus", 2);
				startActivity(intent);
				break;
			case R.id.layout_service_count:
				Intent intent2 = new Intent(mActivity, GuWenServiceCountActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", mInfoUserHome.getUid());
				intent2.putExtras(bundle);
				startActivity(intent2);
				break;
			case R.id.layout_evaluation:
			case R.id.layout_comment_all:
				if (mInfoUserHome.getReply_count() > 0) {
					Intent intent3 = new Intent(mActivity, GuwenRateActivity.class);
					intent3.putExtra("id", mInfoUserHome.getUid());
					// The rating screen receives the same halved score shown in the rating bar, or
					// 0 when the score is missing.
					intent3.putExtra("obj", mInfoUserHome.getScore() != null && !mInfoUserHome.getScore().equals("")
							? Float.parseFloat(mInfoUserHome.getScore()) * 0.5f : 0f);
					startActivity(intent3);
				}
				break;
			case R.id.frame_title_img_left:
				mActivity.finish();
				break;
			case R.id.frame_title_img_right:
				quest();
				break;
			}
		} else {
			// The extra "bool" = true goes to the login screen. Its meaning is decided there.
			Intent MoreSettingLoginIntent = new Intent(getActivity(), MoreSettingLoginActivity2.class);
			MoreSettingLoginIntent.putExtra("bool", true);
			startActivity(MoreSettingLoginIntent);
		}
	}

	private void quest() {
		// A service_status of -1 blocks consulting with a toast, statuses 2 and 4 open the service
		// screen directly, and any other value checks the letter history on a worker thread.
		if (mInfoUserHome.getService_status() == -1)
			Toast.makeText(mActivity, R.string.dapei_not_quest, Toast.LENGTH_SHORT).show();
		else {
			switch (mInfoUserHome.getService_status()) {
			case 2:
			case 4:

				Intent intent = new Intent(mActivity, GuWenServiceActivity.class);
				Bundle bundle = new Bundle();
				InfoMyGuWen mInfoMyGuWen = new InfoMyGuWen();
				mInfoMyGuWen.setConsultant_id(mInfoUserHome.getCid());
				bundle.putInt("consultant_id", Integer.parseInt(mInfoUserHome.getCid()));
				// Reaching here implies a logged-in user, because onClick sends the consult button
				// to login when Constant.mLocalUser is null.
				bundle.putInt("custorm_uid", Constant.mLocalUser.getUid());
				bundle.putInt("consultant_uid", Integer.parseInt(mInfoUserHome.getUid()));
				intent.putExtras(bundle);
				startActivity(intent);

				break;

			default:
				judgeLetterListIsNull();
				break;
			}
		}
	}

	// Static, so one value is shared by every instance. It must be assigned before onStart, since
	// NetThread passes it to NetUser.getHome.
	public static int mUid;
	// Created and shown by judgeLetterListIsNull, and dismissed by mHandler when any reply message
	// arrives.
	private ProgressDialog _dialog;
	private int screenwidth;
	private LinearLayout layout_msg_2;
	private LinearLayout layout_msg_3;
	private LinearLayout layout_evaluation;
	private RelativeLayout layout_no_evaluation;

	// A Handler built without a looper binds to the thread that constructs the fragment. Worker
	// threads post their results through it so the view updates run there.
	private Handler mHandler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			// mContext is the activity given to the one-argument constructor, or the fragment's own
			// activity when the system recreated it through the no-argument one.
			if (mContext.isDestroyed)
				return;
			Bundle bundle = msg.getData();

			// The dialog is dismissed before dispatch so that every outcome, including errors,
			// closes it.
			if (_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
			// 1 means the profile has loaded, 2 shows msg.obj or a fallback as a toast, 4 means no
			// network, and 15 and 16 come from LoadDataThread's letter check.
			switch (msg.what) {
			case 1:
				if (mContext.isDestroyed)
					return;
				showData();
				break;
			case 2:
				if (msg.obj != null) {
					String msgStr = (String) msg.obj;
					Toast.makeText(mActivity, msgStr, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mActivity, R.string.hint_net_unstable, Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(mActivity, R.string.handler_msg_net_fail, Toast.LENGTH_SHORT).show();
				break;
			case 15: {
				// 进入无信件的作消一对一咨询功能
				Intent intent = new Intent(mActivity, GuWenQuestNoBuyActivity.class);
				intent.putExtra("id", Integer.parseInt(mInfoUserHome.getUid()));
				intent.putExtra("bool", 1);
				intent.putExtra("from_activity", 1);
				startActivity(intent);
				break;
			}
			// 16 means earlier letters exist, so the chat screen opens with the consultant's id
			// and name.
			case 16: {
				// 进入有信件的回复一对一咨询功能
				Intent intent = new Intent();
				intent.setClass(mActivity, GuWenLetterChatActivity.class);
				intent.putExtra("id", Integer.parseInt(mInfoUserHome.getUid()));
				intent.putExtra("name", mInfoUserHome.getUsername());
				intent.putExtra("bool", 1);
				startActivity(intent);
			}
			default:
				break;
			}
		}
	};

	private void judgeLetterListIsNull() {
		// The progress dialog is shown on the main thread before the worker starts, so mHandler
		// always has a dialog to dismiss.
		_dialog = new ProgressDialog(mActivity);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new LoadDataThread()).start();
	}

	private void buy() {
		if (mInfoUserHome != null) {
			// Status -1 and status 2 each show a different toast. Any other status passes the
			// whole profile to the buy screen.
			if (mInfoUserHome.getService_status() == -1) {
				Toast.makeText(mActivity, R.string.dapei_not_buy,
						Toast.LENGTH_SHORT).show();
			} else {
				if (mInfoUserHome.getService_status() == 2) {
					Toast.makeText(mActivity,R.string.buy_not_buy,
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(mActivity, Tab1BuyActivity.class);
					Bundle bundle = new Bundle();
					System.out.println("mInfoUserHome!=null ?" + (mInfoUserHome != null));
					// The profile travels as a Serializable extra, so InfoUserHome must implement
					// Serializable.
					bundle.putSerializable("obj", mInfoUserHome);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 判断是否找过此顾问，如果是 ，直接去聊天界面，如果不是，去提问界面
	 */
	private class LoadDataThread implements Runnable {
		public void run() {
			if (UtilNet.isNetAvailable(mActivity)) {
				Message msg = new Message();
				Bundle data = new Bundle();

				// Result layout as read here: index 0 is a status code where 0 means success,
				// index 2 is an error message, and index 3 is a Boolean that is true when no
				// letters exist.
				Object[] arrays = NetUser.getLetterIsNull(1,
						Integer.parseInt(mInfoUserHome.getUid()));

				if (arrays != null && ((Integer) arrays[0]).intValue() == 0)// 默认接口调用成功
				{
					boolean isNull = (Boolean) arrays[3];
					if (isNull)
						mHandler.sendEmptyMessage(15);
					else
						mHandler.sendEmptyMessage(16);
				} else if (arrays != null && arrays[2] != null) {
					msg.obj = arrays[2].toString();
					msg.what = 2;
					msg.setData(data);
					mHandler.sendMessage(msg);
				} else {
					// A null result, or a failure with no message, is treated the same as an empty
					// letter list and opens the question screen.
					mHandler.sendEmptyMessage(15);
				}
			} else
				mHandler.sendEmptyMessage(4);
		}
	}

	private void initTitle() {
		mTxtTitle = (TextView) getView().findViewById(R.id.frame_title_txt);
		mImgLeft = (Button) getView().findViewById(R.id.frame_title_img_left);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		mBtnRight = (Button) getView().findViewById(R.id.frame_title_img_right);
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setOnClickListener(this);
		// Removing the background leaves the consult button drawn as coloured text only.
		mBtnRight.setBackgroundDrawable(null);

		mBtnRight.setTextColor(mContext.getResources().getColorStateList(
				R.color.text_fenhong));
		mBtnRight.setText(R.string.hint_guwen_detail_quest);
	}

	@Override
	public void loadData() {
		// Every call starts a new thread, so overlapping onStart calls can run several fetches
		// that each overwrite mInfoUserHome.
		new Thread(new NetThread()).start();
	}

	private class NetThread implements Runnable {
		public void run() {
			if (UtilNet.isNetAvailable(getActivity())) {
				// The profile is assigned on this worker thread before message 1 is posted, so
				// showData sees the new value.
				mInfoUserHome = NetUser.getHome(mUid);
				if (mInfoUserHome != null) {
					mHandler.sendEmptyMessage(1);
				} else {
					if (mInfoUserHome != null && mInfoUserHome.getMessage() != null) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = mInfoUserHome.getMessage();
						mHandler.sendMessage(msg);
					} else {
						// A null profile leads to a generic failure text sent as message 2, which
						// mHandler shows as a toast.
						Message msg = new Message();
						msg.what = 2;
						msg.obj = mActivity.getResources().getString(R.string.handler_msg_net_fail2);
						mHandler.sendMessage(msg);
					}
				}
			} else
				mHandler.sendEmptyMessage(4);
		}
	}

}
