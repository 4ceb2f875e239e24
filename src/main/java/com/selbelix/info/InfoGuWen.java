/*
 * Adds the number of successful purchases to the profile fields inherited from InfoUserHome, so a
 * list item can be used wherever an InfoUserHome is expected.
 */
package com.selbelix.info;

/**
 * 顾问（顾问列表中的一项）
 * <br/>顾问的资料（uid、username、avatar、score、reply_type、online_status、service_count、
 * price_month、service_status 等）与主页资料 InfoUserHome 相同，这里只多成功购买数
 */
public class InfoGuWen extends InfoUserHome {

	/** 成功购买的次数 */
	private int success_buy_count;

	public int getSuccess_buy_count() {
		return success_buy_count;
	}
	public void setSuccess_buy_count(int success_buy_count) {
		this.success_buy_count = success_buy_count;
	}
}
