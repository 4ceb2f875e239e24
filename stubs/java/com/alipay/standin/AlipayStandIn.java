/*
 * Stand-in for the Alipay payment service (billing), which can't be had here. It takes no money:
 * every payment answers unpaid, unless a test's own call setPaidForTest(true) came before it; then
 * that one payment answers paid, and the stand-in tells the backend that the order is paid, as the
 * payment service does: a form POST of out_trade_no=<order id> and trade_status=TRADE_SUCCESS to
 * the notify address it is given.
 */
package com.alipay.standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class AlipayStandIn {

	private static boolean paidForTest;

	private AlipayStandIn() {
	}

	/** Makes the next payment answer paid (true) or unpaid (false). Tests only. */
	public static synchronized void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	private static synchronized boolean takePaid() {
		boolean paid = paidForTest;
		paidForTest = false;
		return paid;
	}

	/**
	 * Blocks: call it off the main thread. Returns true when the order was paid (and the notify
	 * address told so).
	 */
	public static boolean pay(String notifyUrl, String orderId, String subject, String body, String price) {
		if (!takePaid()) {
			return false;
		}
		HttpURLConnection connection = null;
		try {
			byte[] form = ("out_trade_no=" + URLEncoder.encode(orderId, "UTF-8")
					+ "&trade_status=TRADE_SUCCESS").getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form);
			out.close();
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
