/*
 * Holds one installment-payment request as five strings: product link, price, amount actually
 * paid, number of months and a description. Nothing is computed here, so callers parse amounts and
 * months before doing arithmetic.
 */
package com.selbelix.info;

/**
 * 分期付款的申请
 */
public class InfoQufenQi {

	/** 商品链接 */
	private String link;
	/** 商品价格 */
	private String price;
	/** 实付金额 */
	private String real_amount;
	/** 分期月数 */
	private String month;
	private String desc;

	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getReal_amount() {
		return real_amount;
	}
	public void setReal_amount(String real_amount) {
		this.real_amount = real_amount;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
