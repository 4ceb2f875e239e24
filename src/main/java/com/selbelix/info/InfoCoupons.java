/*
 * Serializable holder for one voucher: id, amount, description, creation time, valid-from and
 * valid-to dates and status, each kept as a String behind plain getters and setters. Because the
 * amount and dates are text, any sum, comparison or expiry check has to parse them first, and a
 * field stays null until its setter runs.
 */
package com.selbelix.info;

import java.io.Serializable;

public class InfoCoupons implements Serializable{
	/**
	 * 优惠劵id
	 */
	private String voucher_id;
	/**
	 * 优惠劵总额
	 */
	private String voucher_amount;
	/**
	 * 优惠劵描述
	 */
	private String voucher_description;
	/**
	 * 优惠劵生成时间
	 */
	private String voucher_time;
	/**
	 * 使用开始时间
	 */
	private String voucher_start_date;
	/**
	 * 使用结束时间
	 */
	private String voucher_end_date;
	/**
	 * 优惠劵状态
	 */
	private String voucher_status;
	public String getVoucher_id() {
		return voucher_id;
	}
	public void setVoucher_id(String voucher_id) {
		this.voucher_id = voucher_id;
	}
	public String getVoucher_amount() {
		return voucher_amount;
	}
	public void setVoucher_amount(String voucher_amount) {
		this.voucher_amount = voucher_amount;
	}
	public String getVoucher_description() {
		return voucher_description;
	}
	public void setVoucher_description(String voucher_description) {
		this.voucher_description = voucher_description;
	}
	public String getVoucher_time() {
		return voucher_time;
	}
	public void setVoucher_time(String voucher_time) {
		this.voucher_time = voucher_time;
	}
	public String getVoucher_start_date() {
		return voucher_start_date;
	}
	public void setVoucher_start_date(String voucher_start_date) {
		this.voucher_start_date = voucher_start_date;
	}
	public String getVoucher_end_date() {
		return voucher_end_date;
	}
	public void setVoucher_end_date(String voucher_end_date) {
		this.voucher_end_date = voucher_end_date;
	}
	/**
	 * Status comes back as raw text; no set of allowed values is checked here.
	 */
	public String getVoucher_status() {
		return voucher_status;
	}
	public void setVoucher_status(String voucher_status) {
		this.voucher_status = voucher_status;
	}
	
	

}
