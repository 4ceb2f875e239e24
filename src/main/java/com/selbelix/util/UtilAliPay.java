/*
 * Runs a payment on a new thread and tells the caller's handler when it ends.
 */
package com.selbelix.util;

import android.os.Handler;

import com.alipay.standin.AlipayStandIn;
import com.selbelix.activity.ui.BaseActivity;

/**
 * 支付宝付款。付款结束（成功与否）后给 handler 发 1001，界面重新读取订单的付款状态。
 */
public class UtilAliPay {

	public static final int MSG_PAY_END = 1001;

	public static void alipay(BaseActivity activity, final Handler handler, final String subject,
			final String body, final String price, final String orderId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The notify address is UtilHttp.HOST plus alipay.notify. The paid result is only
				// logged, so the screen learns nothing but the fact that the payment finished.
				boolean paid = AlipayStandIn.pay(UtilHttp.HOST + "alipay.notify", orderId, subject, body, price);
				UtilLog.log("UtilAliPay", "order " + orderId + " paid: " + paid);
				handler.sendEmptyMessage(MSG_PAY_END);
			}
		}).start();
	}
}
