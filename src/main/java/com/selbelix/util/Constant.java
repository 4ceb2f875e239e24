package com.selbelix.util;

import com.selbelix.activity.R;
import com.selbelix.info.InfoUser;

import java.util.List;

/**
 * 全局常量与运行时共享的状态
 */
public class Constant {

	/** 当前登录用户，未登录为 null */
	public static InfoUser mLocalUser;

	/** 新版本下载地址，null 表示无需更新 */
	public static String updateUrl;

	/** 新版本说明 */
	public static String updateContent;

	/** 是否正在下载新版本 */
	public static boolean isUpdating;

	/** 应用数据目录（files 目录的上一级），LogoActivity 设置 */
	public static String packagePath;

	/** 密码锁是否已解开 */
	public static boolean isLockOpened;

	/** 趣分期入口开关，由服务器设置 */
	public static boolean switch_qufenqi;

	/** 计划类型：0 一周计划，其他为搭配计划 */
	public static int PLANTYPE;

	/** 一周计划中的星期几（1-7） */
	public static int WEEKTYPE_DAY;

	/** 达人风格列表缓存 */
	public static List<String> masterType;

	/** 表情图片，与 faceStr 一一对应 */
	public static int[] faceIds = { R.drawable.m0, R.drawable.m1, R.drawable.m2, R.drawable.m4,
			R.drawable.m5, R.drawable.m7, R.drawable.m8, R.drawable.m9, R.drawable.m10,
			R.drawable.m11, R.drawable.m12, R.drawable.m13, R.drawable.m14, R.drawable.m15,
			R.drawable.m16, R.drawable.m17, R.drawable.m18, R.drawable.m19, R.drawable.m20,
			R.drawable.m21, R.drawable.m22, R.drawable.m23, R.drawable.m24, R.drawable.m25,
			R.drawable.m26, R.drawable.m27, R.drawable.m28, R.drawable.m29, R.drawable.m30,
			R.drawable.m31, R.drawable.m32, R.drawable.m33, R.drawable.m34, R.drawable.m35,
			R.drawable.m40, R.drawable.m41 };

	/** 表情在文字中的名字（图片名），写作 "~@" + 名字 + "=~"，由 UtilWMYC.getFace 还原 */
	public static String[] faceStr = { "m0", "m1", "m2", "m4", "m5", "m7", "m8", "m9", "m10", "m11",
			"m12", "m13", "m14", "m15", "m16", "m17", "m18", "m19", "m20", "m21", "m22", "m23",
			"m24", "m25", "m26", "m27", "m28", "m29", "m30", "m31", "m32", "m33", "m34", "m35",
			"m40", "m41" };

	/** 统计图的颜色 */
	public static int[] COLORS_CAL = { R.color.cal_1, R.color.cal_2, R.color.cal_3, R.color.cal_4,
			R.color.cal_5, R.color.cal_6, R.color.cal_7, R.color.cal_8, R.color.cal_9,
			R.color.cal_10, R.color.cal_11, R.color.cal_12, R.color.cal_13, R.color.cal_14 };
}
