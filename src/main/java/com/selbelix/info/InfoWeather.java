/*
 * Holds one weather report with every value, temperatures included, kept as text and exposed only
 * through getters.
 */
package com.selbelix.info;

/**
 * 天气（由 Gson 按 weatherinfo 的字段名填入）
 */
public class InfoWeather {

	/**
	 * Field names must equal the JSON keys exactly, including the upper-case SD, because Gson maps
	 * keys by field name by default. A renamed field is simply left null.
	 */
	private String city;
	private String city_en;
	/** 当前温度 */
	private String temp;
	/** 湿度 */
	private String SD;
	private String date_y;
	private String week;
	private String weather1;
	private String weather2;
	private String weather3;
	private String weather4;
	/**
	 * The temperatures are strings, so convert them before comparing or computing with them.
	 */
	private String temp1;
	private String temp2;
	private String temp3;
	private String temp4;
	private String wind1;
	/** 紫外线 */
	private String index_uv;
	/** 穿衣建议 */
	private String index_d;

	public String getCity() {
		return city;
	}
	public String getCity_en() {
		return city_en;
	}
	public String getTemp() {
		return temp;
	}
	public String getSD() {
		return SD;
	}
	public String getDate_y() {
		return date_y;
	}
	public String getWeek() {
		return week;
	}
	public String getWeather1() {
		return weather1;
	}
	public String getWeather2() {
		return weather2;
	}
	public String getWeather3() {
		return weather3;
	}
	public String getWeather4() {
		return weather4;
	}
	public String getTemp1() {
		return temp1;
	}
	public String getTemp2() {
		return temp2;
	}
	public String getTemp3() {
		return temp3;
	}
	public String getTemp4() {
		return temp4;
	}
	public String getWind1() {
		return wind1;
	}
	public String getIndex_uv() {
		return index_uv;
	}
	public String getIndex_d() {
		return index_d;
	}
}
