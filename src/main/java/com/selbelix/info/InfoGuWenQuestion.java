/*
 * Holds one question put to a consultant: ids, type and a read flag as ints, content, time, asker
 * name and avatar as strings, and a list of picture links. It implements Serializable, so the list
 * and every field go along when the object is serialized.
 */
package com.selbelix.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类描述：保存顾问问题的一些信息
 */
public class InfoGuWenQuestion implements Serializable
{
	/**
	 * consultant_question_id, consultant_id and question_uid are separate int ids, each 0 until
	 * set.
	 */
	private int consultant_question_id;
	private int consultant_id;
	private String question_content;
	private int question_type;
	private int question_uid;
	private String question_time;
	// 问题图片链接
	private ArrayList<String> question_file = new ArrayList<String>();
	private String question_avatar; // 头像链接地址
	/**
	 * 0 until set; this class gives no meaning to any value.
	 */
	private int question_is_read;// 是否已读
	private String username;// 用户名
	public int getQuestion_is_read()
	{
		return question_is_read;
	}
	public void setQuestion_is_read(int question_is_read)
	{
		this.question_is_read = question_is_read;
	}
	public String getQuestion_avatar()
	{
		return question_avatar;
	}
	public void setQuestion_avatar(String question_avatar)
	{
		this.question_avatar = question_avatar;
	}
	public int getConsultant_question_id()
	{
		return consultant_question_id;
	}
	public void setConsultant_question_id(int consultant_question_id)
	{
		this.consultant_question_id = consultant_question_id;
	}
	public int getConsultant_id()
	{
		return consultant_id;
	}
	public void setConsultant_id(int consultant_id)
	{
		this.consultant_id = consultant_id;
	}
	public String getQuestion_content()
	{
		return question_content;
	}
	public void setQuestion_content(String question_content)
	{
		this.question_content = question_content;
	}
	public String getUsername()
	{
		return username;
	}
	/**
	 * The parameter is named priusername but is stored unchanged in username.
	 */
	public void setUsername(String priusername)
	{
		this.username = priusername;
	}
	public int getQuestion_type()
	{
		return question_type;
	}
	public void setQuestion_type(int question_type)
	{
		this.question_type = question_type;
	}
	public int getQuestion_uid()
	{
		return question_uid;
	}
	public void setQuestion_uid(int question_uid)
	{
		this.question_uid = question_uid;
	}
	public String getQuestion_time()
	{
		return question_time;
	}
	public void setQuestion_time(String question_time)
	{
		this.question_time = question_time;
	}
	/**
	 * Returns the live list, empty by default, so links added through it stay on this object;
	 * setQuestion_file can replace it, even with null.
	 */
	public ArrayList<String> getQuestion_file()
	{
		return question_file;
	}
	public void setQuestion_file(ArrayList<String> question_file)
	{
		this.question_file = question_file;
	}
}
