/*
 * Holds an order's price details as strings, plus a payment status int, a duration string and a
 * list of URLs. Nothing here computes finalPrice from price and coupons or checks that they agree.
 */
package com.selbelix.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类描述：订单的价格详情信息
 */
public class InfoGuWenPrice implements Serializable
{
	private String price;// 现价
	private String coupons;// 优惠券额度
	private String finalPrice;// 最终需要支付的费用
	/**
	 * start and end are kept as text; nothing checks their order.
	 */
	private String start;// 开始时间
	private String end;// 结束时间
	/**
	 * Starts as an empty list so getYibaoUrls is non-null by default, but setYibaoUrls may store
	 * null; the getter returns the list itself, not a copy.
	 */
	private ArrayList<String> yibaoUrls=new ArrayList<String>();// 支付链接
	
	private int pay_status;// 支付状态

	private String lt;// 时长

	public int getPay_status()
	{
		return pay_status;
	}

	public void setPay_status(int pay_status)
	{
		this.pay_status = pay_status;
	}

	public ArrayList<String> getYibaoUrls()
	{
		return yibaoUrls;
	}

	public void setYibaoUrls(ArrayList<String> yibaoUrls)
	{
		this.yibaoUrls = yibaoUrls;
	}

	public String getCoupons()
	{
		return coupons;
	}

	public void setCoupons(String coupons)
	{
		this.coupons = coupons;
	}

	public String getFinalPrice()
	{
		return finalPrice;
	}

	public void setFinalPrice(String finalPrice)
	{
		this.finalPrice = finalPrice;
	}

	public String getLt()
	{
		return lt;
	}

	public void setLt(String lt)
	{
		this.lt = lt;
	}

	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public String getStart()
	{
		return start;
	}

	public void setStart(String start)
	{
		this.start = start;
	}

	public String getEnd()
	{
		return end;
	}

	public void setEnd(String end)
	{
		this.end = end;
	}
}
