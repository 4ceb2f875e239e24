/*
 * Fetches the public IP and weather data over HTTP through UtilHttp. getIp parses a
 * semicolon-separated text reply. getToday and getWeek append a caller-supplied id to a base URL,
 * unwrap the weatherinfo object and map it onto InfoWeather with Gson. Each method returns null
 * when UtilHttp yields no response.
 */
package com.selbelix.net;

import com.google.gson.Gson;
import com.selbelix.info.InfoWeather;
import com.selbelix.util.UtilHttp;
import com.selbelix.util.UtilLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NetTianqi {

	/**
	 * Base addresses; GETTODAY and GETWEEK get the id appended directly.
	 */
	public static final String GETIP = "http://61.4.185.48:81/g/";
	public static final String GETTODAY = "http://www.weather.com.cn/data/sk/";
	public static final String GETWEEK = "http://m.weather.com.cn/data/";

	/**
	 * 外网地址
	 */
	public static String getIp() {
		String ip = null;
		String jsonStr = UtilHttp.queryStringForGet(GETIP);
		UtilLog.log("tianqi", jsonStr);
		if (jsonStr != null) {
			// Takes the second ';'-separated segment and returns the text after its first '='. For
			// example, a=1;b=2 gives 2.
			String[] str = jsonStr.split(";");
			ip = str[1].split("=")[1];
		}
		UtilLog.log("tianqi", ip);
		return ip;
	}

	/**
	 * 今日天气
	 */
	public static InfoWeather getToday(String id) {

		String jsonStr = UtilHttp.queryStringForGet(GETTODAY + id);
		if (jsonStr == null) {
			return null;
		}
		Gson gson = new Gson();
		try {
			JSONObject jo = new JSONObject(jsonStr);
			// Unwraps "weatherinfo" so Gson maps its fields straight onto InfoWeather. If the key
			// is missing, no weather is returned.
			jsonStr = jo.getJSONObject("weatherinfo").toString();

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		InfoWeather weather = gson.fromJson(jsonStr, InfoWeather.class);
		UtilLog.log("getToday", weather.getCity() + "");
		return weather;
	}

	/**
	 * 七天天气
	 */
	public static InfoWeather getWeek(String id) {

		String jsonStr = UtilHttp.queryStringForGet(GETWEEK + id);
		if (jsonStr == null) {
			return null;
		}
		Gson gson = new Gson();
		try {
			JSONObject jo = new JSONObject(jsonStr);
			// Same unwrapping as getToday. A reply without weatherinfo returns null.
			jsonStr = jo.getJSONObject("weatherinfo").toString();

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		InfoWeather weather = gson.fromJson(jsonStr, InfoWeather.class);
		return weather;
	}
}
