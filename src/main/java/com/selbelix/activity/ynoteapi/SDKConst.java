/*
 * Holds the note SDK's app key and a flag for launches that come from the note app, and builds the
 * SDK's API object with that key.
 */
package com.selbelix.activity.ynoteapi;

import android.content.Context;

import com.youdao.note.sdk.openapi.IYNoteAPI;
import com.youdao.note.sdk.openapi.YNoteAPIFactory;

/**
 * 有道云笔记开放接口的设置
 */
public class SDKConst {

	public static final String APP_KEY = "YOUR_YNOTE_APP_KEY";

	/** 是否是从有道云笔记打开的本应用 */
	public static boolean isFromYNote = false;

	public static IYNoteAPI getYNoteAPI(Context context) {
		return YNoteAPIFactory.getYNoteAPI(context, APP_KEY);
	}
}
