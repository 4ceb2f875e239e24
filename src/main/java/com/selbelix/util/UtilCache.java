/*
 * Deletes what is inside the app's internal and external cache directories but keeps the
 * directories themselves.
 */
package com.selbelix.util;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存
 */
public class UtilCache {

	/** 清除 /data/data/<包名>/cache 中的文件 */
	public static void cleanInternalCache(Context context) {
		deleteChildren(context.getCacheDir());
	}

	/** 清除外部存储上本应用的 cache 目录中的文件 */
	public static void cleanExternalCache(Context context) {
		deleteChildren(context.getExternalCacheDir());
	}

	private static void deleteChildren(File dir) {
		// getExternalCacheDir can return null when external storage is unavailable, and listFiles
		// returns null for a missing directory. In both cases nothing is deleted.
		File[] children = dir == null ? null : dir.listFiles();
		if (children != null) {
			for (File child : children) {
				UtilFile.delete(child);
			}
		}
	}
}
