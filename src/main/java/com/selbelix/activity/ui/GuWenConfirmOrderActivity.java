/*
 * Loads an order by the "id" extra and shows its service, price, coupon deduction, amount due and
 * service period. The user then picks one of five payment rows and confirms. Row 0 pays through
 * UtilAliPay.alipay with mHandler, and the other rows open WebActivity at a URL from the order's
 * getYibaoUrls list. Leaving that web page, or handler message 1001, sets isFinshing and reloads
 * the order; if the reload shows a positive pay status, a dialog appears whose confirm button
 * calls removeTask on the purchase screens. The activity sits in GuWenPriceListActivity.task_pay
 * from onCreate to onDestroy.
 */
package com.selbelix.activity.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.selbelix.activity.R;
import com.selbelix.activity.view.ToastPopDialog;
import com.selbelix.info.InfoGuWenPrice;
import com.selbelix.net.NetGuWen;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilAliPay;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilNet;
import com.selbelix.util.UtilWMYC;

import java.util.ArrayList;

public class GuWenConfirmOrderActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "GuWenConfirmOrderActivity";
	private BaseActivity mContext;
	private TextView tv_confirmorder_choose_servie,tv_confirmorder_price,tv_confirmorder_coupons,
	tv_confirmorder_service_time,tv_confirmorder_money,tv_confirmorder_confirm;
	private InfoGuWenPrice mInfoGuWenPrice;
	private String orderId;
	private int voucher_amount ;
	

	private ArrayList<RelativeLayout> rel_pays = new ArrayList<RelativeLayout>();
	/**
	 * Parallel to id_check_types: row i holds checkbox i, and i is also the row's tag and the
	 * value stored in currentIndex.
	 */
	private int[] id_pay_types={
			R.id.rel_zhifubaopay,
			R.id.rel_bankcard,
			R.id.rel_topupcard1,
			R.id.rel_topupcard2,
			R.id.rel_topupcard3			
	};
	private int[] id_check_types={
			R.id.ck_alipay,
			R.id.ck_bankcard,
			R.id.ck_topupcard1,
			R.id.ck_topupcard2,
			R.id.ck_topupcard3			
	};
	
	private int selectedIndex=-1,oldIndex=-1;
	/**
	 * Chosen payment row, or -1 while none is chosen, in which case confirm does nothing.
	 */
	private int currentIndex=-1;
	/**
	 * Set once the user returns from a payment step, so the next successful load checks pay status
	 * instead of just redrawing the order.
	 */
	private boolean isFinshing=false;
	
	private TextView mTxtTitle;
	private Button mImgLeft;
	private ToastPopDialog mPopDialog;
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guwen_confirmorder);
		initVars();
		initComponet();
		GuWenPriceListActivity.task_pay.add(this);
		// The recognizer is released in onDestroy with cancel and destroy.
		mIat=SpeechRecognizer.createRecognizer(this,mInitListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mIat != null) {
			mIat.cancel();
			mIat.destroy();
		}
		GuWenPriceListActivity.task_pay.remove(this);
		super.onDestroy();
	}

	private void initVars() {
		mContext = this;
		mContext = this;
		orderId=getIntent().getStringExtra("id");
		// The request starts before initComponet finds the views; showData still sees them because
		// mHandler delivers on the main thread after onCreate returns.
		this.loadData();
	}

	/**访问网络*/
	public void loadData() {
		if (_dialog == null)
			_dialog = new ProgressDialog(this);
		_dialog.setMessage(getString(R.string.progressdialog_msg_loaddata));
		_dialog.show();
		new Thread(new NetThread()).start();
	}

	/**控件初始化*/
	private void initComponet() {
		this.initTitle();
		tv_confirmorder_choose_servie = (TextView)findViewById(R.id.tv_confirmorder_choose_servie); 
		tv_confirmorder_price = (TextView)findViewById(R.id.tv_confirmorder_choose_price); 
		tv_confirmorder_coupons = (TextView)findViewById(R.id.tv_confirmorder_coupons); 
		tv_confirmorder_money = (TextView)findViewById(R.id.tv_confirmorder_money); 
		tv_confirmorder_service_time = (TextView)findViewById(R.id.tv_confirmorder_service_time); 
		for(int i=0;i<this.id_pay_types.length;i++){
			RelativeLayout rl=(RelativeLayout)findViewById(this.id_pay_types[i]);
			rl.setOnClickListener(this);
			this.rel_pays.add(rl);
			// The tag records each row's position in id_pay_types.
			rl.setTag(i);
		}
		tv_confirmorder_confirm=(TextView)findViewById(R.id.tv_confirmorder_confirm);
		tv_confirmorder_confirm.setOnClickListener(this);
	}

	/** 加载头部组件 */
	private void initTitle() {
		mTxtTitle = (TextView) findViewById(R.id.frame_title_txt);
		mTxtTitle.setText(R.string.title_confirmorder);
		mTxtTitle.setVisibility(View.VISIBLE);
		mImgLeft = (Button) findViewById(R.id.frame_title_img_left);
		mImgLeft.setVisibility(View.VISIBLE);
		mImgLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch(id){
		case R.id.tv_confirmorder_confirm:
			// no payment type chosen yet
			if(currentIndex<0){
				break;
			}
			switch(currentIndex){
			case 0:
				// The subject joins the service name and the price text as shown, for example a
				// service name followed by "99元".
				String subject=this.tv_confirmorder_choose_servie.getText()
				.toString()+this.tv_confirmorder_price.getText().toString();
				String price=this.tv_confirmorder_price.getText().toString();
				// Drops the final character, the unit that showData appends, so "99元" becomes
				// "99".
				price=price.substring(0, price.length()-1);
				String body="用户"+Constant.mLocalUser.getUserName()+
						"购买"+this.tv_confirmorder_choose_servie.getText().toString()
						+this.tv_confirmorder_price.getText().toString();
				// The amount charged comes from getFinalPrice(), not from the displayed text, and
				// orderId identifies the order.
				UtilAliPay.alipay(mContext, mHandler, subject, body,
						mInfoGuWenPrice.getFinalPrice(),this.orderId);
				break;
			default:
				// Web payment URLs are indexed from the second row on: row 1 uses URL 0, and row 4
				// uses URL 3.
				String url=this.mInfoGuWenPrice.getYibaoUrls().get(currentIndex-1);
				Intent intent=new Intent(this.mContext,WebActivity.class);
				intent.putExtra("url", url);
				// The listener is set statically on WebActivity before it starts; pressing back
				// there marks the payment step done and reloads the order.
				WebActivity.setBackOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isFinshing=true;
						loadData();
					}
				});
				startActivity(intent);
				break;
			}
			break;
		case R.id.frame_title_img_left://顶部标题栏返回键
			
			finish();
		default:
			// Works like a radio group: the tapped row's checkbox is checked, selected and given
			// the selected drawable, and every other checkbox is cleared and reset to the plain
			// drawable.
			for(int i=0;i<this.id_pay_types.length;i++){
				if(id==this.id_pay_types[i]){
					currentIndex=i;
					((CheckBox)rel_pays.get(i).findViewById(this.id_check_types[i])).setChecked(true);
					((CheckBox)rel_pays.get(i).findViewById(this.id_check_types[i])).setSelected(true);
					((CheckBox)rel_pays.get(i).findViewById(this.id_check_types[i])).setBackgroundResource(R.drawable.guwen_order_selected);
				}else{
					((CheckBox)rel_pays.get(i).findViewById(this.id_check_types[i])).setChecked(false);
					((CheckBox)rel_pays.get(i).findViewById(this.id_check_types[i])).setSelected(false);
					((CheckBox)rel_pays.get(i).findViewById(this.id_check_types[i])).setBackgroundResource(R.drawable.guwen_order);
				}
			}
			break;
		}
	}
	
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Every message closes the loading dialog first.
			if (_dialog != null && _dialog.isShowing()) {
				_dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// mPopDialog is built once and reused on later reloads.
				if(isFinshing&&mInfoGuWenPrice.getPay_status()>0){
					if(mPopDialog==null){
						mPopDialog=new ToastPopDialog(mContext);
						String temp_str=getResources().getString(R.string.hint_guwen_buy_sure);
						mPopDialog.setContent(temp_str);
						mPopDialog.setSureClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								GuWenPriceListActivity.removeTask();
								Tab1BuyActivity.removeTask();
							}
						});
					}
					mPopDialog.showPopUp(mTxtTitle);
					
				}else{
					// Without a finished payment step, or while pay status is 0 or below, the
					// order is just displayed.
					showData();
				}
				break;
			case 2:
				// A null message falls back to a generic network hint.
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
			// Handled like a return from payment: the order is reloaded and its pay status
			// checked.
			case 1001:
				isFinshing=true;
				loadData();
				break;
			}
		};
	};
	
	/**
	 * Each amount gets the same one-character unit suffix that the confirm handler later strips
	 * from the price; the service period shows as start-end.
	 */
	public void showData(){
		UtilLog.log(TAG, "showData() mInfoGuWenPrice.getLt()="+mInfoGuWenPrice.getLt());
		tv_confirmorder_choose_servie.setText(UtilWMYC.getBuyTypeStr(mInfoGuWenPrice.getLt(),mContext));
		tv_confirmorder_price.setText(mInfoGuWenPrice.getPrice()+"元");
		tv_confirmorder_coupons.setText(mInfoGuWenPrice.getCoupons()+"元");
		tv_confirmorder_money.setText(mInfoGuWenPrice.getFinalPrice()+"元");
		tv_confirmorder_service_time.setText(mInfoGuWenPrice.getStart()+"-"+mInfoGuWenPrice.getEnd());
	}
	
	private SpeechRecognizer mIat;
	@SuppressLint("SdCardPath")
	public void setParam(){ 
		mIat.setParameter("language", "zh_cn");
		mIat.setParameter("accent", "mandarin");
		mIat.setParameter("vad_bos", "4000");
		mIat.setParameter("vad_eos", "1000");
		mIat.setParameter("asr_ptt", "1");	
		mIat.setParameter("asr_audio_path", "/sdcard/iflytek/wavaudio.pcm");	
	}
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			UtilLog.log(TAG,"SpeechRecognizer init() code = " + code);
			// A nonzero code means the recognizer failed to initialise, and the code is shown in a
			// toast.
			if (code != 0) {
				Toast.makeText(mContext, "初始化失败,错误码："+code, 1000).show();
				}
		}
	};

	private class NetThread implements Runnable {
		@Override
		public void run() {
			if (UtilNet.isNetAvailable(mContext)) {
				Object[] arrays = NetGuWen.getOrder(orderId);
				// arrays[0] holds the result code, 0 meaning success with the order in arrays[3];
				// otherwise arrays[2] carries the message when present.
				if(arrays!=null&&arrays[0]!=null&&(Integer) arrays[0] == 0){
					mInfoGuWenPrice=(InfoGuWenPrice)arrays[3];
					mHandler.sendEmptyMessage(1);
				}else{
					if(arrays!=null&&arrays[2]!=null){
						UtilLog.log(TAG,arrays[2].toString());
						Message msg=new Message();
						msg.what=2;
						msg.obj=arrays[2];
						mHandler.sendMessage(msg);
					}else{
						Message msg=new Message();
						msg.what=2;
						msg.obj=mContext.getResources().getString(
								R.string.handler_msg_net_fail2);
						mHandler.sendMessage(msg);
					}
				}
			} else {
				// Message 4 means no network, so no request was made.
				mHandler.sendEmptyMessage(4);
			}
		}
	}
}
