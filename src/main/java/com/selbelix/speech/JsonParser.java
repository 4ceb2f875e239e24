/*
 * Joins the recognized words of one dictation result into a single string.
 */
package com.selbelix.speech;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析讯飞听写的结果
 */
public class JsonParser {

	/** {"ws":[{"cw":[{"w":"今天"}]},{"cw":[{"w":"好"}]}]} -> "今天好"（每段取第一个候选词） */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		// On a JSON error the words appended so far are kept. For example, if the third segment
		// lacks cw, the first two words are returned. A segment with an empty cw list adds
		// nothing.
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				if (candidates.length() > 0) {
					text.append(candidates.getJSONObject(0).getString("w"));
				}
			}
		} catch (JSONException e) {
			// an unreadable result adds no text
		}
		return text.toString();
	}
}
