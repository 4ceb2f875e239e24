/*
 * Plain holder for one consultant service order as seen by a buyer: order ids, service type,
 * period and price, start and end times, and the consultant's and customer's ids, avatars and
 * usernames. Every value, price and times included, is kept as a String, so any sum or date
 * comparison needs the caller to parse it first. Nothing here validates or converts a value, and
 * each field stays null until its setter runs.
 */
package com.selbelix.info;

public class InfoBuyer {

	/**
	 * 服务订单id
	 */
	private String consultant_order_id;
	/**
	 * 订单号
	 */
	private String order_sn;
	/**
	 * 服务类型
	 */
	private String service_type;
	/**
	 * 服务周期
	 */
	private String service_time_type;
	/**
	 * 服务价格
	 */
	private String service_price;
	/**
	 * 服务开始时间
	 */
	private String start_time;
	/**
	 * 服务结束时间
	 */
	private String end_time;
	/**
	 * 顾问会员id
	 */
	private String consultant_uid;
	/**
	 * 顾问头像
	 */
	private String con_avatar;
	/**
	 * 顾问用户名
	 */
	private String con_username;
	/**
	 * 顾客id
	 */
	private String customer_uid;
	/**
	 * 顾客头像
	 */
	private String cus_avatar;
	/**
	 * 顾客用户名
	 */
	private String cus_username;
	public String getConsultant_order_id() {
		return consultant_order_id;
	}
	public void setConsultant_order_id(String consultant_order_id) {
		this.consultant_order_id = consultant_order_id;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	/**
	 * Service type and period are free strings; no set of allowed values is checked on read or
	 * write.
	 */
	public String getService_type() {
		return service_type;
	}
	public void setService_type(String service_type) {
		this.service_type = service_type;
	}
	public String getService_time_type() {
		return service_time_type;
	}
	public void setService_time_type(String service_time_type) {
		this.service_time_type = service_time_type;
	}
	/**
	 * Returned exactly as stored, so a value such as "99.00" keeps its text form and may also be
	 * empty or null.
	 */
	public String getService_price() {
		return service_price;
	}
	public void setService_price(String service_price) {
		this.service_price = service_price;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	/**
	 * Consultant and customer each carry their own uid, avatar and username, so one order object
	 * holds both sides of the service.
	 */
	public String getConsultant_uid() {
		return consultant_uid;
	}
	public void setConsultant_uid(String consultant_uid) {
		this.consultant_uid = consultant_uid;
	}
	public String getCon_avatar() {
		return con_avatar;
	}
	public void setCon_avatar(String con_avatar) {
		this.con_avatar = con_avatar;
	}
	public String getCon_username() {
		return con_username;
	}
	public void setCon_username(String con_username) {
		this.con_username = con_username;
	}
	/**
	 * Customer uid is a String like the consultant uid, so matching it against an int user id
	 * needs a conversion by the caller.
	 */
	public String getCustomer_uid() {
		return customer_uid;
	}
	public void setCustomer_uid(String customer_uid) {
		this.customer_uid = customer_uid;
	}
	public String getCus_avatar() {
		return cus_avatar;
	}
	public void setCus_avatar(String cus_avatar) {
		this.cus_avatar = cus_avatar;
	}
	public String getCus_username() {
		return cus_username;
	}
	public void setCus_username(String cus_username) {
		this.cus_username = cus_username;
	}
	
	
	
	
	
}
