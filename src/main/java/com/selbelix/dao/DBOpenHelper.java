/*
 * Opens the app's single SQLite database, creates all its tables on first open, and passes raw
 * SQL, inserts and updates to the writable connection. getInstance returns one shared helper per
 * application context. Every call goes through getWritableDatabase, which opens the database on
 * first use or after closeDb2. closeDb leaves the connection open, and closeDb2 closes it.
 */
package com.selbelix.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * 应用的数据库：所有 Dao 共用一个实例、一个连接
 * <br/>Dao 插入后马上用 LAST_INSERT_ROWID() 读新记录的ID，并且在自己的游标还没读完时就调用别的
 * Dao（它们各自调用 closeDb），多个线程也同时使用。所以 closeDb 不关闭连接，连接一直开着，
 * 只有 closeDb2 真正关闭（之后的调用重新打开）。
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "wmyc.db";
	private static final int DB_VERSION = 1;

	/**
	 * 各表（衣橱、分类、标签、品牌、每日着装、美搭、缩略图、用户）
	 * <br/>衣服-分类关联表没有 id 列：DaoClothType.getAllTags 联接它与分类表时直接取 id
	 */
	private static final String[] CREATE_TABLES = {
		"CREATE TABLE WMYC_Cloth_5 (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, price TEXT, storage TEXT, buytime INTEGER, buyloc TEXT, buyreason TEXT, description TEXT, ImgPath TEXT, uid TEXT, createtime INTEGER, img TEXT, remoteId TEXT, flag INTEGER, width INTEGER, height INTEGER, season INTEGER, color INTEGER, common_use INTEGER, label TEXT, brand_name TEXT, cid INTEGER)",
		"CREATE TABLE WMYC_Cloth (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, cid INTEGER, label TEXT, brand_name TEXT, price TEXT, storage TEXT, buytime INTEGER, buyloc TEXT, buyreason TEXT, description TEXT, imgData BLOB, ImgPath TEXT, uid TEXT, createtime INTEGER, img TEXT, remoteId TEXT, flag INTEGER, width INTEGER, height INTEGER)",
		"CREATE TABLE WMYC_CLOTH_TYPE (id INTEGER PRIMARY KEY AUTOINCREMENT, cat_name TEXT, uid TEXT, cat_id TEXT, flag INTEGER, cat_order INTEGER, oldId INTEGER, updateTime INTEGER)",
		"CREATE TABLE WMYC_TAG_CLOTH_5 (cloth_id INTEGER, tag_id INTEGER)",
		"CREATE TABLE WMYC_TAG_CLOTH (cloth_id INTEGER, tag_id INTEGER)",
		"CREATE TABLE WMYC_TAG (id INTEGER PRIMARY KEY AUTOINCREMENT, tag TEXT, type INTEGER, uid TEXT, updateTime INTEGER)",
		"CREATE TABLE WMYC_CLOTH_BRAND (id INTEGER PRIMARY KEY AUTOINCREMENT, brand TEXT, uid TEXT, remoteId TEXT, flag INTEGER, updateTime INTEGER)",
		"CREATE TABLE WMYC_BRAND_CLOTH_5 (id INTEGER PRIMARY KEY AUTOINCREMENT, cloth_id INTEGER, brand_id INTEGER)",
		"CREATE TABLE WMYC_DayDress (id INTEGER PRIMARY KEY AUTOINCREMENT, dress_name TEXT, dress_label TEXT, dress_time INTEGER, dress_loc TEXT, dress_reason TEXT, dress_description TEXT, imgData BLOB, ImgPath TEXT, uid TEXT, createTime INTEGER, dress_img TEXT, dress_id TEXT, flag INTEGER, width INTEGER, height INTEGER)",
		"CREATE TABLE WMYC_TAG_DAYDRESS (id INTEGER PRIMARY KEY AUTOINCREMENT, daydress_id INTEGER, tag_id INTEGER)",
		"CREATE TABLE WMYC_Fashion_5 (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, Intro TEXT, season INTEGER, occasion INTEGER, ids TEXT, width INTEGER, height INTEGER, uid TEXT, remoteid TEXT, flag INTEGER, showIndex INTEGER, fashionNO INTEGER, weekIndex INTEGER, imgPath TEXT, createTime INTEGER, imgPathCamera TEXT)",
		"CREATE TABLE WMYC_Fashion (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, Intro TEXT, season INTEGER, occasion INTEGER, ids TEXT, width INTEGER, height INTEGER, uid TEXT, remoteid TEXT, flag INTEGER, showIndex INTEGER, fashionNO INTEGER, weekIndex INTEGER, imgPath TEXT, createTime INTEGER, imgPathCamera TEXT)",
		"CREATE TABLE WMYC_Dress (id INTEGER PRIMARY KEY AUTOINCREMENT, clothId INTEGER, type INTEGER, imgPath TEXT, x REAL, y REAL, width INTEGER, height INTEGER, scale REAL, rotate REAL, orderIndex INTEGER, remoteid TEXT)",
		"CREATE TABLE thumbnails (id INTEGER PRIMARY KEY AUTOINCREMENT, srcPath TEXT, dstPath TEXT)",
		"CREATE TABLE user (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, password TEXT, email TEXT, tel TEXT, code TEXT, sex INTEGER, age INTEGER, imei TEXT, market INTEGER, avatar TEXT, uid INTEGER, introduction TEXT, lastlogintime INTEGER, key TEXT, flat INTEGER)"
	};

	/**
	 * Shared by all callers and assigned only inside the synchronized getInstance.
	 */
	private static DBOpenHelper instance;
	/** 数据库所属的应用 */
	private Context context;

	private DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		// Kept so getInstance can tell whether the helper belongs to the current application
		// context.
		this.context = context;
		// 不用 WAL：只有一个连接，插入后读 LAST_INSERT_ROWID() 与插入在同一连接上
		setWriteAheadLoggingEnabled(false);
	}

	public static synchronized DBOpenHelper getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// Each caller's context is reduced to its application context first, so all activities and
		// services of one app share the helper; a differing application context replaces it.
		if (instance == null || instance.context != appContext)
			instance = new DBOpenHelper(appContext);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the database file does not exist yet, so an
		// existing database keeps the tables it was created with.
		for (String sql : CREATE_TABLES)
			db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		// The caller owns the returned cursor and must close it; the shared connection stays open
		// meanwhile because closeDb does nothing.
		return getWritableDatabase().rawQuery(sql, selectionArgs);
	}

	public void execSQL(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	public void execSQL(String sql, Object[] bindArgs) {
		getWritableDatabase().execSQL(sql, bindArgs);
	}

	/**
	 * 执行插入语句，返回新记录的ID
	 */
	public int saveAndReturnId(String sql, Object[] bindArgs) {
		SQLiteStatement statement = getWritableDatabase().compileStatement(sql);
		try {
			// bindArgs must not be null. SQLite parameters are numbered from 1, so bindArgs[0]
			// fills the first ?, and bindObjectToProgram picks the bind type from the Java type of
			// each value.
			for (int i = 0; i < bindArgs.length; i++)
				DatabaseUtils.bindObjectToProgram(statement, i + 1, bindArgs[i]);
			// executeInsert gives the new row's ID, or -1 when the insert fails, and the long is
			// narrowed to int.
			return (int) statement.executeInsert();
		} finally {
			// Closing in finally releases the statement even when binding or the insert throws.
			statement.close();
		}
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		// Returns how many rows were changed.
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	/**
	 * 一次数据库操作结束。连接是共用的（别的 Dao、别的线程、还没读完的游标都在用），所以不关闭
	 */
	public void closeDb() {
	}

	/**
	 * 真正关闭数据库连接（退出应用时）
	 */
	public void closeDb2() {
		// SQLiteOpenHelper.close closes the open database; the next query, insert or update
		// reopens it through getWritableDatabase.
		close();
	}
}
