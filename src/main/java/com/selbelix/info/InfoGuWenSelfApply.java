/*
 * Carries a consultant's application and settings form: contact handles, service texts, bank
 * details, the local ID photo path, prices and the withdrawable total. Money values are kept as
 * text, so callers parse them before doing arithmetic. reply_type is the only numeric field.
 */
package com.selbelix.info;

/**
 * 顾问的申请及设置资料；为 null（reply_type 为 -1）的项不提交
 */
public class InfoGuWenSelfApply {

	/** 电话 */
	private String tel;
	/**
	 * The contact fields are independent of one another, and each stays null until its setter
	 * runs.
	 */
	private String qq;
	private String weibo;
	private String wechat;
	/** 基础服务 */
	private String base;
	/** 特色服务 */
	private String special;
	private String bank_id;
	/** 开户行 */
	private String bank_name;
	/** 卡号 */
	private String bank_cardnum;
	/** 户名 */
	private String bank_account;
	/** 证件照的本地路径 */
	private String pic;
	/** 单次价格 */
	private String price_once;
	/** 包月价格 */
	private String price;
	/** 可提现总额 */
	private String total_amount;
	/** 回复方式，-1 为未设置（不提交） */
	private int reply_type = -1;

	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getWeibo() {
		return weibo;
	}
	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}
	public String getWechat() {
		return wechat;
	}
	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
	public String getBase() {
		return base;
	}
	public String getSpecial() {
		return special;
	}
	public void setSpecial(String special) {
		this.special = special;
	}
	public String getBank_id() {
		return bank_id;
	}
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	public String getBank_cardnum() {
		return bank_cardnum;
	}
	public void setBank_cardnum(String bank_cardnum) {
		this.bank_cardnum = bank_cardnum;
	}
	public String getBank_account() {
		return bank_account;
	}
	public void setBank_account(String bank_account) {
		this.bank_account = bank_account;
	}
	/**
	 * Returns the device file path given to setPic, not a network address.
	 */
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getPrice_once() {
		return price_once;
	}
	public void setPrice_once(String price_once) {
		this.price_once = price_once;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
	/**
	 * Returns -1 until setReply_type is called, because the field starts at -1 rather than Java's
	 * default 0.
	 */
	public int getReply_type() {
		return reply_type;
	}
	public void setReply_type(int reply_type) {
		this.reply_type = reply_type;
	}
}
