/*
 * Runs an installment-order form where the user enters a link, price, down payment, month count
 * and note, sees a per-period payment preview, and submits the order to open a web page.
 * Confirming or leaving the price or down-payment field, or picking a month, starts NetGetThread
 * type 0. That thread sends the order through NetQuestion.commitQufenqiOrder in mode 0 and stores
 * the returned amount-to-month-limit map and per-period payment. Tapping the month label runs type
 * 1 instead, which sizes the month list and shows it. The title's right button copies the fields
 * into mInfoQufenQi and runs NetSaveThread, which stores a jump URL for WebActivity. Worker
 * threads write mMap_month, per_pay and jumpurl before posting to mHandler, which reads them on
 * the main thread.
 */
package com.selbelix.activity.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.selbelix.activity.R;
import com.selbelix.activity.adapter.QuFenQiMonthAdapter;
import com.selbelix.info.InfoQufenQi;
import com.selbelix.net.NetQuestion;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class QuFenQiActivity extends BaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener {

	/** LOG标识 */
	private static final String TAG = MainTabActivity.class.getSimpleName();

	/**
	 * MSG_GET redraws the payment preview and MSG_GET_INSTALLMENT resizes and shows the month
	 * list. NetGetThread sends them for types 0 and 1.
	 */
	private static final int MSG_GET = 1001;

	private static final int MSG_GET_INSTALLMENT = 1002;
	/**
	 * Runs on the main thread and first dismisses _dialog if it is showing. Then what 1 opens
	 * jumpurl in WebActivity, what 2 toasts msg.obj or a fallback text when obj is null, and what
	 * 4 toasts the network-failure text.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (_dialog != null && _dialog.isShowing())
				_dialog.dismiss();
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("url", jumpurl);
				intent.putExtra("name", mContext.getResources().getString(R.string.guwenletterchat_btn_qufenqi));
				startActivity(intent);
				break;
			case 2:
				if (msg.obj != null) {
					String msgStr = (String) msg.obj;
					Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.hint_net_unstable,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 4:
				Toast.makeText(mContext, R.string.handler_msg_net_fail,
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_GET:
				quFenQiCal();
				break;
			case MSG_GET_INSTALLMENT:
				// Empty fields count as 0, so with no down payment the whole price picks the month
				// limit.
				float price = 0;
				String priceStr = et_price.getText().toString();
				if(priceStr != null && !priceStr.equals("")){
					price = Float.parseFloat(priceStr);
				}
				float down_payment = 0;
				if(et_down_payment.getText().toString() != null && !et_down_payment.getText().toString().equals("")){
					down_payment = Float.parseFloat(et_down_payment.getText().toString());
				}
				
				//判断月数
				final Set<Map.Entry<Integer, Integer>> entrySet = mMap_month.entrySet();
				
				// mMap_month is a TreeMap, so keys are walked in ascending order. The first
				// key greater than price minus down payment gives the month limit. Example: keys
				// 1000→3 and 5000→12 with an amount of 2000 give 12. If no key is greater,
				// limit_installment keeps its previous value.
				Iterator<Map.Entry<Integer, Integer>> iterator = entrySet.iterator();
				while(iterator.hasNext()){
					Map.Entry<Integer, Integer> next = iterator.next();
					int max = next.getKey();
					if(price-down_payment < max){
						limit_installment = next.getValue();
						break;
					}
				}
				
				// Grows or shrinks mDataMonth to exactly limit_installment entries, since
				// onItemClick turns a row position into position + 1 months. Example: a list of
				// size 1 with a limit of 3 gets 1 and 2 appended, giving 3 rows.
				if(mDataMonth.size() <= limit_installment){
					int size = mDataMonth.size();
					for (int i = 0; i < limit_installment-size; i++) {
						mDataMonth.add(size+i);
					}
					System.out.println("");
				}else{
					int size = mDataMonth.size();
					// remove from the end so indices don't shift during removal
					for (int i = size - 1; i >= limit_installment; i--) {
						mDataMonth.remove(i);
					}
				}
				// Redraws the month rows after the resize, before the month panel is made visible.
				mAdapterMonth.notifyDataSetChanged();
				
				UtilWMYC.hideSystemKeyBoard(mContext, tv_installment);
				rel_month.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	private EditText et_link;
	private EditText et_price;
	private EditText et_down_payment;
	private TextView tv_installment;
	private EditText et_note;
	private ListView lv_month;
	/**
	 * Rows of the month list: seeded with one entry in initComponent and resized to
	 * limit_installment each time the list is opened.
	 */
	private ArrayList<Integer> mDataMonth = new ArrayList<Integer>();
	private InfoQufenQi mInfoQufenQi;
	private BaseActivity mContext;
	
	private TextView mTxtTitle;
	private Button mImgLeft;
	private Button mBtnRight;
	private String jumpurl;
	private String[] mSpinnerData;
	private TextView pre;
	private QuFenQiMonthAdapter mAdapterMonth;
	/**
	 * Chosen month count, 1-based. It is copied into mInfoQufenQi as a string before each request
	 * and is the divisor in quFenQiCal.
	 */
	private int installment = 1;
	/**
	 * Read when the month list is sized and when onFocusChange decides whether the chosen
	 * installment must be reset.
	 */
	private int limit_installment = 1;	//分期限制月数
	/**
	 * Amount thresholds mapped to month limits, replaced by the map from each successful
	 * NetGetThread reply. It is empty until then, so lookups leave limit_installment unchanged
	 * before the first reply.
	 */
	private TreeMap<Integer, Integer> mMap_month = new TreeMap<Integer, Integer>();
	private RelativeLayout rel_month;
	private ArrayAdapter<String> mSpinnerAdapter;
	/**
	 * Per-period payment parsed from the server's reply string, not computed locally.
	 */
	private float per_pay;		//每月/期付款
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		setContentView(R.layout.activity_qufenqi);
		initVars();
		initComponent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "my_chuanyiriji");
	}

	public void initVars() {
		mContext = this;
		mInfoQufenQi = new InfoQufenQi();
	}
	
	public void initComponent() {
		initTitle();
		et_link = (EditText) findViewById(R.id.et_link);
		et_price = (EditText) findViewById(R.id.et_price);
		et_price.setOnFocusChangeListener(this);	
		et_price.setOnEditorActionListener(this);
		
		et_down_payment = (EditText) findViewById(R.id.et_down_payment);
		et_down_payment.setOnFocusChangeListener(this);	
		et_down_payment.setOnEditorActionListener(this);
		tv_installment = (TextView) findViewById(R.id.tv_installment);
		et_note = (EditText) findViewById(R.id.et_note);
		
		//默认月数
		String [] qufenqi_installment = getResources().getStringArray(R.array.qufenqi_installment);
		// The label starts at entry 0 of qufenqi_installment, matching installment's default of 1;
		// onFocusChange indexes the same array with installment - 1.
		tv_installment.setText(qufenqi_installment[0]);
		
		tv_installment.setOnClickListener(this);
		
		rel_month = (RelativeLayout) findViewById(R.id.rel_month);
		rel_month.setOnClickListener(this);
		
		//预览
		pre = (TextView) findViewById(R.id.pre);
		lv_month = (ListView) findViewById(R.id.lv_month);
		// Seeds one row so the list offers a single month before any limit is fetched.
		mDataMonth.add(1);
		mAdapterMonth = new QuFenQiMonthAdapter(mContext,mDataMonth);
		lv_month.setAdapter(mAdapterMonth);
		lv_month.setOnItemClickListener(this);
	}

	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.qufenqi);
		mTxtTitle.setVisibility(View.VISIBLE);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
		
		mBtnRight = (Button)findViewById(R.id.frame_title_img_right);
		mBtnRight.setText(R.string.btn_guwen_service_reply_title_rightbtn);
		mBtnRight.setOnClickListener(this);
		mBtnRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (_dialog != null && _dialog.isShowing()) {
			_dialog.dismiss();
		}
		
		switch (v.getId()) {
		case R.id.frame_title_img_left:
			goback();
			break;
		// Fetches fresh limits with type 1; the month list is only shown once the reply reaches
		// mHandler.
		case R.id.tv_installment:
			getData(1);
			break;
		case R.id.frame_title_img_right:
			//提交数据
			mInfoQufenQi.setLink(et_link.getText().toString());
			mInfoQufenQi.setPrice(et_price.getText().toString());
			mInfoQufenQi.setReal_amount(et_down_payment.getText().toString());
			mInfoQufenQi.setMonth(installment+"");
			mInfoQufenQi.setDesc(et_note.getText().toString());
			saveData();
			break;
		default:
			break;
		}
	}
	
	private void goback() {
		finish();
	}
	
	/**
	 * Only the submit path shows the progress dialog; mHandler dismisses it when any reply message
	 * arrives.
	 */
	public void saveData() {
		if (_dialog == null)
			_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new NetSaveThread()).start();
	}

	public void getData(int type){
		new Thread(new NetGetThread(type)).start();
	}
	
	/**
	 * 每月平均付款
	 */
	private void quFenQiCal() {
		// Splits per_pay into principal and the remainder. Example: price 1200, down payment 200
		// and 10 months give a principal of 100; with per_pay 110 the remainder is 10, shown as
		// 110.00, 100.00 and 10.00. When price does not exceed down payment all three stay 0.0. If
		// either field is empty the preview is left unchanged.
		String price = et_price.getText().toString();
		String down_payment = et_down_payment.getText().toString();
		if(price != null && !"".equals(price) && down_payment!= null && !"".equals(down_payment)){
			float priceF = Float.parseFloat(price);
			float down_paymentF = Float.parseFloat(down_payment);
			float principal = (priceF-down_paymentF)/installment;
			
			String principalStr = "0.0";
			String tipStr = "0.0";
			String per_payStr = "0.0";
			
			float tip = per_pay - principal;
			
			if(priceF > down_paymentF){
				principalStr = String.format("%.2f", principal);
				tipStr = String.format("%.2f", tip);
				per_payStr = String.format("%.2f", per_pay);
			}
			
			String format = String.format(mContext.getResources().getString(R.string.qufenqi_per), per_payStr, principalStr, tipStr);
			pre.setText(format);
		}
	}

	/**
	 * Type 0 refreshes the payment preview and type 1 opens the month list; both send the same
	 * request and store the same reply fields.
	 */
	private class NetGetThread implements Runnable {
		private int type;	//0 月平均付款
		public NetGetThread(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				mInfoQufenQi.setMonth(installment+"");
				Object[] arrays = NetQuestion.commitQufenqiOrder(mInfoQufenQi,0);
				// Reply layout used here: [0] is the status, with 0 meaning success; [2] is a
				// message, [4] the month map and [5] the per-period payment as a string. A
				// non-empty message on success is toasted and no data is stored.
				if (arrays != null && arrays[0] != null
						&& (Integer) arrays[0] == 0) {
					String message = (String) arrays[2];
					if (message != null && !"".equals(message)) {
						UtilLog.log(TAG, message);
						Message msg = new Message();
						msg.what = 2;
						msg.obj = message;
						mHandler.sendMessage(msg);
					} else if (arrays[4] != null) {
						mMap_month = (TreeMap<Integer, Integer>) arrays[4];
						per_pay = Float.parseFloat((String) arrays[5]);
						
						if(type == 0)
							mHandler.sendEmptyMessage(MSG_GET);
						else if(type == 1){
							mHandler.sendEmptyMessage(MSG_GET_INSTALLMENT);
						}
					}
				} else {
					// On failure the server's message is preferred; otherwise the
					// handler_msg_net_fail2 text is sent, both through what 2.
					String message = arrays != null ? (String) arrays[2] : null;
					if (message != null && !"".equals(message)) {
						UtilLog.log(TAG, message);
						Message msg = new Message();
						msg.what = 2;
						msg.obj = message;
						mHandler.sendMessage(msg);
					} else {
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

	/**
	 * Submits with mode 1. On success with no message it stores arrays[3] as jumpurl and posts
	 * what 1, which opens WebActivity. Failures report through what 2 and 4 as in NetGetThread.
	 */
	private class NetSaveThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				mInfoQufenQi.setMonth(installment+"");
				Object[] arrays = NetQuestion.commitQufenqiOrder(mInfoQufenQi,1);
				if (arrays != null && arrays[0] != null
						&& (Integer) arrays[0] == 0) {
					String message = (String) arrays[2];
					if (message != null && !"".equals(message)) {
						UtilLog.log(TAG, message);
						Message msg = new Message();
						msg.what = 2;
						msg.obj = message;
						mHandler.sendMessage(msg);
					} else {
						jumpurl = (String) arrays[3];
						mHandler.sendEmptyMessage(1);
					}
				} else {
					String message = arrays != null ? (String) arrays[2] : null;
					if (message != null && !"".equals(message)) {
						UtilLog.log(TAG, message);
						Message msg = new Message();
						msg.what = 2;
						msg.obj = message;
						mHandler.sendMessage(msg);
					} else {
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

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any editor action on the price or down-payment field refetches. Returning false leaves
		// the action unconsumed, so default handling still runs.
		getData(0);
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Acts only when a field loses focus: after updating mInfoQufenQi for that field, it
		// refetches with type 0.
		if(!hasFocus){
			switch (v.getId()) {
			case R.id.et_price:
				mInfoQufenQi.setPrice(et_price.getText().toString());
				break;
			case R.id.et_down_payment:
				float down_payment = 0;
				if(et_down_payment.getText().toString() != null && !et_down_payment.getText().toString().equals("")){
					down_payment = Float.parseFloat(et_down_payment.getText().toString());
				}
				
				//判断月数
				final Set<Map.Entry<Integer, Integer>> entrySet = mMap_month.entrySet();
				
				Iterator<Map.Entry<Integer, Integer>> iterator = entrySet.iterator();
				while(iterator.hasNext()){
					Map.Entry<Integer, Integer> next = iterator.next();
					int max = next.getKey();
					
					// Looks up the limit by the down-payment amount itself; in ascending order,
					// the first key greater than it supplies the limit.
					if(down_payment< max){
						limit_installment = next.getValue();
						break;
					}
				}
				
				if(installment>limit_installment){		//之前选的月数大于新选的小定金的月数，则重新默认赋值
					installment = 1;
					String [] qufenqi_installment = mContext.getResources().getStringArray(R.array.qufenqi_installment);
					// installment is 1 here, so this shows entry 0, the same default label
					// initComponent sets.
					tv_installment.setText(qufenqi_installment[installment-1]);
				}
				
				mInfoQufenQi.setReal_amount(et_down_payment.getText().toString());
				mInfoQufenQi.setMonth(installment+"");
				break;
			default:
				break;
			}
			getData(0);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		switch (adapterView.getId()) {
		case R.id.lv_month:
			// Row positions are 0-based, so row 0 means 1 month; the label text is built here
			// rather than taken from the array.
			installment = position+1;
			tv_installment.setText(installment+"个月");
			getData(0);
			rel_month.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the month panel first and only finishes the activity when the panel is
		// already hidden.
		if(rel_month.getVisibility() == View.VISIBLE){
			rel_month.setVisibility(View.GONE);
		}else{
			finish();
		}
	}
}
