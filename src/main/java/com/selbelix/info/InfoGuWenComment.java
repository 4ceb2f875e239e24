/*
 * Holds one rating record as String fields only, set one by one, so scores and time stay text and
 * any numeric or date parsing falls to the caller.
 */
package com.selbelix.info;

/**
 * 类描述： 客户评论顾问信息
 */
public class InfoGuWenComment
{
	/**
	 * The field and accessor names spell custorm as written; renaming the field would also rename
	 * the getter and setter that callers use.
	 */
	private String custorm_uid;// 评论人id
	private String professional_score;// 专业度
	private String response_score;// 响应度
	private String attitude_score;// 态度
	private String rate_content;// 评论内容
	private String rate_time;// 评论时间
	private String username;// 评论人昵称
	private String total_score;// 评论平均分
	private String avatar_image;// 评论人头像
	public String getCustorm_uid()
	{
		return custorm_uid;
	}
	public void setCustorm_uid(String custorm_uid)
	{
		this.custorm_uid = custorm_uid;
	}
	public String getProfessional_score()
	{
		return professional_score;
	}
	public void setProfessional_score(String professional_score)
	{
		this.professional_score = professional_score;
	}
	public String getResponse_score()
	{
		return response_score;
	}
	public void setResponse_score(String response_score)
	{
		this.response_score = response_score;
	}
	public String getAttitude_score()
	{
		return attitude_score;
	}
	public void setAttitude_score(String attitude_score)
	{
		this.attitude_score = attitude_score;
	}
	public String getRate_content()
	{
		return rate_content;
	}
	public void setRate_content(String rate_content)
	{
		this.rate_content = rate_content;
	}
	public String getRate_time()
	{
		return rate_time;
	}
	public void setRate_time(String rate_time)
	{
		this.rate_time = rate_time;
	}
	public String getUsername()
	{
		return username;
	}
	public void setUsername(String username)
	{
		this.username = username;
	}
	/**
	 * Returns the stored value only; nothing here computes it from the professional, response and
	 * attitude scores, so it can disagree with them.
	 */
	public String getTotal_score()
	{
		return total_score;
	}
	public void setTotal_score(String total_score)
	{
		this.total_score = total_score;
	}
	public String getAvatar_image()
	{
		return avatar_image;
	}
	public void setAvatar_image(String avatar_image)
	{
		this.avatar_image = avatar_image;
	}
}
