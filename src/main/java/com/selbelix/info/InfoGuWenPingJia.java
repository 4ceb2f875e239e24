/*
 * Holds one rating with its ids, three scores and anonymity flag as ints and its text and time as
 * strings; unlike InfoGuWenComment, the scores here are numeric.
 */
package com.selbelix.info;

public class InfoGuWenPingJia
{
	/**
	 * linked_id and other_linked_id are separate ints with no check between them; like every int
	 * here they read 0 until set, so an unset value looks the same as a real 0.
	 */
	private int linked_id;
	private int professional;//专业度
	private int response;//响应度
	private int attitude;//态度
	/**
	 * Any int is stored; nothing in this class limits it to two values.
	 */
	private int rate_type;//评价是否匿名
	private String content;//评价内容
	private String rate_time;//评价时间
	private int consultant_rate_id;//评价ID
	private int other_linked_id;
	public int getOther_linked_id()
	{
		return other_linked_id;
	}
	public void setOther_linked_id(int other_linked_id)
	{
		this.other_linked_id = other_linked_id;
	}
	public int getConsultant_rate_id()
	{
		return consultant_rate_id;
	}
	public void setConsultant_rate_id(int consultant_rate_id)
	{
		this.consultant_rate_id = consultant_rate_id;
	}
	public String getRate_time()
	{
		return rate_time;
	}
	public void setRate_time(String rate_time)
	{
		this.rate_time = rate_time;
	}
	public int getRate_type()
	{
		return rate_type;
	}
	public void setRate_type(int rate_type)
	{
		this.rate_type = rate_type;
	}
	public String getContent()
	{
		return content;
	}
	public void setContent(String content)
	{
		this.content = content;
	}
	public int getLinked_id()
	{
		return linked_id;
	}
	public void setLinked_id(int linked_id)
	{
		this.linked_id = linked_id;
	}
	public int getProfessional()
	{
		return professional;
	}
	public void setProfessional(int professional)
	{
		this.professional = professional;
	}
	public int getResponse()
	{
		return response;
	}
	public void setResponse(int response)
	{
		this.response = response;
	}
	public int getAttitude()
	{
		return attitude;
	}
	public void setAttitude(int attitude)
	{
		this.attitude = attitude;
	}
	
}
