/*
 * Shows the price options for one user, lets the caller pick one price and an optional coupon, and
 * turns that choice into an order. onCreate reads the user from the intent, builds the views, then
 * starts a background thread that loads up to five prices. Both worker threads report back through
 * mHandler on the main thread. Tapping commit first creates a consultant record, then creates an
 * order with the chosen voucher, and on success opens GuWenConfirmOrderActivity. Every instance is
 * kept in the static task_pay list so that closing one closes the others.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbelix.activity.R;
import com.selbelix.activity.com.MyApplication;
import com.selbelix.info.InfoCoupons;
import com.selbelix.info.InfoGuWen;
import com.selbelix.info.InfoGuWenPrice;
import com.selbelix.info.InfoUserHome;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilPhone;

import java.io.Serializable;
import java.util.ArrayList;

public class GuWenPriceListActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Handler message code for a created order; the other codes used are 1 (prices loaded), 2
	 * (error text) and 4 (no network).
	 */
	private static final int MSG_SUC_CREATECONSULTANT = 1234;
	private static final String TAG = "GuWenPriceListActivity";
	private BaseActivity mContext;
	private InfoUserHome mInfoUserHome;
	/**
	 * mArrPrices is only changed on the main thread. mArrPricesTemp is written by NetThread and
	 * copied into mArrPrices inside the handler for message 1.
	 */
	private ArrayList<InfoGuWenPrice> mArrPrices;
	private ArrayList<InfoGuWenPrice> mArrPricesTemp;
	// 头部
	private TextView mTxtTitle;
	private Button mImgLeft;
	private TextView tv_username;
	private ImageView iv_avatar;
	private TextView tv_reply_type;
	private TextView tv_choose_price;
	private TextView tv_choose_lt;
	// 多价格试图
	private TextView[] tv_privcelist_prices = new TextView[5];
	/**
	 * Both start at 0, so the first button is highlighted by showData without a click. oldIndex
	 * holds the button whose highlight must be cleared on the next change.
	 */
	private int oldIndex = 0;
	private int currentIndex = 0;
	/**
	 * Label for each of the five price buttons, by position; showData also copies it into each
	 * price's lt field.
	 */
	private int[] id_choose_service = { R.string.hint_privcelist_price1,
			R.string.hint_privcelist_price2, R.string.hint_privcelist_price3,
			R.string.hint_privcelist_price4, R.string.hint_privcelist_price5 };
	private TextView tv_privcelist_commit;
	private TextView tv_term;
	// 选择优惠券
	private RelativeLayout layout_coupons;
	private TextView tv_coupons;
	private TextView tv_service_time;

	/**
	 * Static registry shared by every instance of this screen, filled in onCreate and emptied in
	 * onDestroy.
	 */
	public static ArrayList<BaseActivity> task_pay = new ArrayList<BaseActivity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Order matters: initComponent reads mInfoUserHome, which initVars sets, and loadData's
		// thread can post to views that initComponent must already have bound.
		initVars();
		initComponent();
		loadData();
		task_pay.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		task_pay.remove(this);
		// After removing itself, this instance calls finish on every other instance still in
		// task_pay.
		removeTask();
	}

	public static void removeTask() {
		for (int i = 0; i < task_pay.size(); i++) {
			BaseActivity baseActivity = task_pay.get(i);
			baseActivity.finish();
		}
	}

	private void initComponent() {
		setContentView(R.layout.activity_gunwen_pricelist);
		initTitle();
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_choose_price = (TextView) findViewById(R.id.tv_choose_price);
		tv_choose_lt = (TextView) findViewById(R.id.tv_choose_lt);
		tv_reply_type = (TextView) findViewById(R.id.tv_reply_type);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		System.out.println("tv_username!=null " + tv_username != null);
		System.out.println(mInfoUserHome != null);
		tv_username.setText(mInfoUserHome.getUsername());
		mInfoUserHome.getReply_type();
		InfoGuWen.handlerReply_type(tv_reply_type, tv_reply_type,
				mInfoUserHome.getReply_type(), mContext);
		ImageLoader.getInstance().displayImage(mInfoUserHome.getAvatar(),
				iv_avatar, MyApplication.options_avaster);

		tv_privcelist_prices[0] = (TextView) findViewById(R.id.tv_privcelist_price1);
		tv_privcelist_prices[1] = (TextView) findViewById(R.id.tv_privcelist_price2);
		tv_privcelist_prices[2] = (TextView) findViewById(R.id.tv_privcelist_price3);
		tv_privcelist_prices[3] = (TextView) findViewById(R.id.tv_privcelist_price4);
		tv_privcelist_prices[4] = (TextView) findViewById(R.id.tv_privcelist_price5);
		// Two buttons per row. Example: a 1080 px screen where 10 dp is 30 px and 5 dp is 15 px
		// gives (1080 - 120 - 15) / 2 = 472 px wide and 157 px high.
		int width = (UtilPhone.getScreenWidth(mContext)
				- UtilPhone.dip2px(mContext, 10.0F) * 4 - UtilPhone.dip2px(
				mContext, 5.0F)) / 2;
		int height = width / 3;
		for (int i = 0; i < tv_privcelist_prices.length; i++) {
			tv_privcelist_prices[i].setOnClickListener(this);
			tv_privcelist_prices[i].setWidth(width);
			tv_privcelist_prices[i].setHeight(height);
		}

		tv_privcelist_commit = (TextView) findViewById(R.id.tv_privcelist_commit);
		tv_privcelist_commit.setOnClickListener(this);
		tv_term = (TextView) findViewById(R.id.tv_term);
		tv_term.setOnClickListener(this);
		// 选择优惠券
		layout_coupons = (RelativeLayout) findViewById(R.id.layout_coupons);
		layout_coupons.setOnClickListener(this);
		tv_coupons = (TextView) findViewById(R.id.tv_coupons);
		tv_service_time = (TextView) findViewById(R.id.tv_service_time);
	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.title_privcelist);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener((android.view.View.OnClickListener) this);
	}

	private void initVars() {
		// Needs an InfoUserHome under the extra "obj"; its uid becomes cuid, which is sent with
		// both network requests.
		mInfoUserHome = (InfoUserHome) getIntent().getSerializableExtra("obj");
		cuid = mInfoUserHome.getUid();
		mArrPrices = new ArrayList<InfoGuWenPrice>();
	}

	/**
	 * Also called before prices load; the size check then ignores the tap, so currentIndex stays
	 * valid for mArrPrices.
	 */
	public void onPriceClick(int index) {
		if (index >= mArrPrices.size())
			return;
		currentIndex = index;
		// Clicking the already selected button skips the highlight swap but still refreshes the
		// summary fields. Clicks on a button with no loaded price are ignored.
		if (currentIndex != oldIndex) {
			tv_privcelist_prices[index].setSelected(true);
			tv_privcelist_prices[index]
					.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
			if (oldIndex != -1) {
				tv_privcelist_prices[oldIndex].setSelected(false);
				tv_privcelist_prices[oldIndex]
						.setBackgroundResource(R.drawable.shape_zuhesearch);
			}
		}
		tv_service_time.setText(mArrPrices.get(currentIndex).getStart() + "-"
				+ mArrPrices.get(currentIndex).getEnd());
		tv_choose_price.setText("￥" + mArrPrices.get(currentIndex).getPrice());
		tv_choose_lt.setText(mArrPrices.get(currentIndex).getLt());
		oldIndex = currentIndex;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_privcelist_price1:
			onPriceClick(0);
			break;
		case R.id.tv_privcelist_price2:
			onPriceClick(1);
			break;
		case R.id.tv_privcelist_price3:
			onPriceClick(2);
			break;
		case R.id.tv_privcelist_price4:
			onPriceClick(3);
			break;
		case R.id.tv_privcelist_price5:
			onPriceClick(4);
			break;
		case R.id.layout_coupons:
			// Opens the coupon picker with request code 1; its result is handled in
			// onActivityResult.
			Intent intent = new Intent(mContext, CouponsShowActivity.class);
			intent.putExtra("status", 1);
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_term:
			Intent intent_webview = new Intent(mContext, WebActivity.class);
			intent_webview.putExtra("url",
					"http://www.shopsite.example/help/lay.html");
			intent_webview.putExtra(
					"name",
					mContext.getResources().getString(
							R.string.hint_guwen_buy_term_title));
			startActivity(intent_webview);
			break;
		case R.id.tv_privcelist_commit:
			// Commit does nothing until prices have loaded, because currentIndex must point at an
			// existing price.
			if (currentIndex != -1 && currentIndex < mArrPrices.size()) {
				if (_dialog == null)
					_dialog = new ProgressDialog(this);
				_dialog.setMessage(getString(R.string.progressdialog_msg_commit));
				_dialog.show();
				// 创建订单
				new Thread(new NetConsultantThread()).start();
			}

			break;
		case R.id.frame_title_img_left:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取价格列表
	 */
	private void loadData() {
		// Runs on a worker thread, so the result reaches the UI only through mHandler message 1, 2
		// or 4.
		new Thread(new NetThread()).start();
	}

	/**
	 * 数据返回后显示数据
	 */
	protected void showData() {
		// Fills one button per price, up to five; buttons without a price are left as they are.
		// Each price's lt label is overwritten with the service string at the same position.
		for (int i = 0; i < tv_privcelist_prices.length && i < mArrPrices.size(); i++) {
			mArrPrices.get(i).setLt(
					mContext.getResources().getString(id_choose_service[i]));
			tv_privcelist_prices[i].setText(mArrPrices.get(i).getPrice()
					+ mContext.getResources().getString(
							R.string.hint_guwen_buy_yuan)
					+ "/"
					+ mContext.getResources().getString(
							id_choose_service[i]));
		}
		// Highlights whatever currentIndex holds when the data arrives, normally 0, and fills the
		// summary fields from that price.
		tv_privcelist_prices[currentIndex].setSelected(true);
		tv_privcelist_prices[currentIndex]
				.setBackgroundResource(R.drawable.shape_zuhesearch_selected);
		tv_choose_price.setText("￥" + mArrPrices.get(currentIndex).getPrice());
		tv_choose_lt.setText(mArrPrices.get(currentIndex).getLt());
		tv_service_time.setText(mArrPrices.get(currentIndex).getStart() + "-"
				+ mArrPrices.get(currentIndex).getEnd());
	}

	/** 连接网络，获取数据的线程 */
	private class NetThread implements Runnable {
		@Override
		public void run() {
			// 是否有网络
			if (UtilNet.isNetAvailable(mContext)) {
				// The result array uses slot 0 for a status code (0 means success), slot 2 for an
				// error message and slot 3 for the payload.
				Object[] arrReturn = NetGuWen
						.getProductPriceList(cuid);
				// 数据获取成功
				if (arrReturn != null && arrReturn[0] != null
						&& (Integer) arrReturn[0] == 0) {
					mArrPricesTemp = (ArrayList<InfoGuWenPrice>) arrReturn[3];
					mHandler.sendEmptyMessage(1);
				} else {
					if (arrReturn != null && arrReturn[2] != null) {
						UtilLog.log(TAG, arrReturn[2].toString());
						Message msg = new Message();
						msg.what = 2;
						msg.obj = arrReturn[2];
						mHandler.sendMessage(msg);
					} else {
						// 没有返回错误信息
						Message msg = new Message();
						msg.what = 2;
						msg.obj = mContext.getResources().getString(
								R.string.handler_msg_net_fail2);
						mHandler.sendMessage(msg);
					}
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	/** 连接网络，提交的线程 */
	private class NetConsultantThread implements Runnable {
		@Override
		public void run() {
			// 是否有网络
			if (UtilNet.isNetAvailable(mContext)) {
				// Maps the button position to the value passed to createConsultant. For example,
				// the third button (index 2) sends 3, and the fifth sends 12. Any other index
				// keeps the default 1.
				int tempIndex = 1;
				switch (currentIndex) {
				case 0:
					tempIndex = 0;
					break;
				case 1:
					tempIndex = 1;
					break;
				case 2:
					tempIndex = 3;
					break;
				case 3:
					tempIndex = 6;
					break;
				case 4:
					tempIndex = 12;
					break;
				default:
					break;
				}
				// 创建子订单，即顾问
				Object[] arrReturn = NetGuWen.createConsultant(cuid,
						tempIndex);
				// 数据获取成功
				Integer createConsultantId = 0;
				if (arrReturn != null && arrReturn[0] != null
						&& (Integer) arrReturn[0] == 0) {
					createConsultantId = (Integer) arrReturn[3];
					// The order is only created after the consultant call succeeds, and it uses
					// the consultant id from that call's slot 3 together with the current
					// voucher_id.
					Object[] arrReturns = NetGuWen.createOrder(
							createConsultantId, voucher_id);
					if (arrReturns != null && arrReturns[0] != null
							&& (Integer) arrReturns[0] == 0) {
						// orderId is written here on the worker thread and read by the handler
						// after the success message arrives.
						orderId = (String) arrReturns[3];
						mHandler.sendEmptyMessage(MSG_SUC_CREATECONSULTANT);
					} else {
						if (arrReturns != null && arrReturns[2] != null) {
							UtilLog.log(TAG, arrReturns[2].toString());
							Message msg = new Message();
							msg.what = 2;
							msg.obj = arrReturns[2];
							mHandler.sendMessage(msg);
						} else {
							// 没有返回错误信息
							Message msg = new Message();
							msg.what = 2;
							msg.obj = mContext.getResources().getString(
									R.string.handler_msg_net_fail2);
							mHandler.sendMessage(msg);
						}
					}
				} else {
					// Consultant failure: the server message is sent as a string if there is one,
					// otherwise a generic failure string.
					Message msg = new Message();
					msg.what = 2;
					if (arrReturn != null && arrReturn[2] != null) {
						UtilLog.log(TAG, arrReturn[2].toString());
						msg.obj = arrReturn[2].toString();
					} else {
						// 没有返回错误信息
						msg.obj = mContext.getResources().getString(
								R.string.handler_msg_net_fail2);
					}
					mHandler.sendMessage(msg);
				}
			} else {
				mHandler.sendEmptyMessage(4);
			}
		}
	}

	private String cuid;
	private String orderId;
	private String net_msg_error = "";
	/**
	 * Runs on the main thread, where the views for each worker-thread result are updated.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			msg.getData();
			// Closes the commit progress dialog on any message, whether it is a success, an error
			// or a no-network notice.
			if (_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
			String msgStr;
			switch (msg.what) {
			case 1:
				mArrPrices.clear();
				// With an empty list nothing is shown, and every button keeps its layout text.
				mArrPrices.addAll(mArrPricesTemp);
				// 显示数据
				if (mArrPrices.size() > 0) {
					showData();
				}
				break;
			case MSG_SUC_CREATECONSULTANT:
				Intent intent = new Intent(mContext,
						GuWenConfirmOrderActivity.class);
				Bundle bundle = new Bundle();
				// Sends the chosen price object, the new order id and the coupon amount, so the
				// confirm screen does not have to fetch them again.
				bundle.putSerializable("obj",
						(Serializable) mArrPrices.get(currentIndex));
				bundle.putString("id", orderId);
				bundle.putInt("voucher_amount", voucher_amount);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 2:
				if (msg.obj != null) {
					// Error payloads must be Strings here; both worker threads send either server
					// text or a resource string.
					msgStr = (String) msg.obj;
					Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.hint_net_unstable,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				// 没有网络
				Toast.makeText(mContext, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * -1 means no coupon was chosen and is passed as-is to createOrder; voucher_amount stays 0 in
	 * that case.
	 */
	private int voucher_id = -1;
	private int voucher_amount = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK is treated as a coupon choice, whatever the request code. The voucher id
		// and amount arrive as strings and are parsed to int.
		if (resultCode == RESULT_OK) {
			InfoCoupons mInfoCoupons = (InfoCoupons) data.getExtras()
					.getSerializable("voucher");
			voucher_id = Integer.parseInt(mInfoCoupons.getVoucher_id());
			voucher_amount = Integer.parseInt(mInfoCoupons.getVoucher_amount());
			tv_coupons.setText("省" + voucher_amount + "元");
		}
	}

}
