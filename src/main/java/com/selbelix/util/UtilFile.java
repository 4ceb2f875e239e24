/*
 * Works with folders under the app's data directory. getBasePath picks the root, and each public
 * method appends a folder name to it before creating, deleting, renaming, checking or measuring.
 */
package com.selbelix.util;

import com.selbelix.activity.com.MyApplication;

import java.io.File;

/**
 * 应用自己的文件夹。不需要 Context：根目录是应用的数据目录（Constant.packagePath，LogoActivity 设置之前
 * 取自 MyApplication，两者是同一个目录），都没有时（不在应用中运行）用临时目录。
 */
public class UtilFile {

	private static String getBasePath() {
		if (Constant.packagePath != null) {
			return Constant.packagePath;
		}
		MyApplication application = MyApplication.getInstance();
		if (application != null) {
			return application.getFilesDir().getParent();
		}
		return new File(System.getProperty("java.io.tmpdir"), "selbelix").getAbsolutePath();
	}

	/** 子目录的完整路径（如 "/imageCache"），不存在时创建 */
	public static String getFolderPath(String folder) {
		// The folder name is appended as plain text, so it must begin with a slash. For example,
		// base B plus "/imageCache" gives B/imageCache.
		File dir = new File(getBasePath() + folder);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/** 创建子目录，成功或已存在返回 true */
	public static boolean createdFolder(String folder) {
		File dir = new File(getBasePath() + folder);
		// An existing folder returns true through isDirectory without calling mkdirs. If a plain
		// file has that name, mkdirs fails and false is returned.
		return dir.isDirectory() || dir.mkdirs();
	}

	/** 删除子目录及其中的文件 */
	public static void deleteDir(String folder) {
		delete(new File(getBasePath() + folder));
	}

	static void delete(File file) {
		// Children are deleted first because File.delete removes only empty directories. For a
		// plain file, listFiles returns null and only the file itself is deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** 可用空间（字节） */
	public static long getAvailableSize() {
		return new File(getBasePath()).getUsableSpace();
	}

	/** 头像裁剪后保存的文件 */
	public static String getPortraitPath() {
		// Goes through getFolderPath, so the portrait folder is created if needed. Every call
		// names the same file.
		return getFolderPath("/portrait") + "/portrait.jpeg";
	}

	public static boolean isFileExist(String path) {
		return path != null && new File(path).exists();
	}

	/** 在同一目录中改名，返回新路径；改名失败返回原路径 */
	public static String renameFile(String oldPath, String newName) {
		// A null argument returns oldPath unchanged, which may itself be null.
		if (oldPath == null || newName == null) {
			return oldPath;
		}
		File oldFile = new File(oldPath);
		File newFile = new File(oldFile.getParentFile(), newName);
		if (oldFile.renameTo(newFile)) {
			return newFile.getAbsolutePath();
		}
		return oldPath;
	}
}
