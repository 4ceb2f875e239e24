/*
 * Pairs an InfoFashion with a day index and a day name, and holds seven fixed Chinese day labels,
 * week_1 to week_7.
 */
package com.selbelix.info;

public class InfoFashionWeek
{
	
	public static final String week_1 = "星期一";
	public static final String week_2 = "星期二";
	public static final String week_3 = "星期三";
	public static final String week_4 = "星期四";
	public static final String week_5 = "星期五";
	public static final String week_6 = "星期六";
	public static final String week_7 = "星期日";
	
	private InfoFashion infoFashion;
	/**
	 * Set apart from weekName and from the InfoFashion's own weekIndex; nothing keeps the three in
	 * agreement or ties weekName to the week_ labels.
	 */
	private int weekIndex;
	private String weekName;
	
	public int getWeekIndex()
	{
		return weekIndex;
	}
	public void setWeekIndex(int weekIndex)
	{
		this.weekIndex = weekIndex;
	}
	public String getWeekName()
	{
		return weekName;
	}
	public void setWeekName(String weekName)
	{
		this.weekName = weekName;
	}
	public InfoFashion getInfoFashion()
	{
		return infoFashion;
	}
	public void setInfoFashion(InfoFashion infoFashion)
	{
		this.infoFashion = infoFashion;
	}

}
