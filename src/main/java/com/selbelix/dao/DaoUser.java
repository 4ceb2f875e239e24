/*
 * Stores the local user account in the SQLite table user through the shared DBOpenHelper. It can
 * insert a row, read back the logged-in or most recent user, check whether a name or email is
 * already taken, and update single columns. Each method that runs SQL closes its cursor and then
 * calls closeDb before returning. The update methods pick their row by Constant.mLocalUser's uid,
 * so that object must be set before they are called. The flat column carries login state: save
 * writes 1, updateFlat rewrites it and stamps lastlogintime, and getLoginUser reads only rows with
 * flat 1.
 */
package com.selbelix.dao;

import android.content.Context;
import android.database.Cursor;

import com.selbelix.info.InfoUser;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户数据操作
 * 
 */
public class DaoUser {
	private final static String TAG = DaoUser.class.getSimpleName();

	/**
	 * Fetched once per instance from DBOpenHelper.getInstance; every method runs its SQL through
	 * this helper.
	 */
	private DBOpenHelper dbOpenHelper;

	public DaoUser(Context context) {
		super();

		dbOpenHelper = DBOpenHelper.getInstance(context);
	}

	/**
	 * Inserts all of bean's fields as a new row with flat fixed to 1 and lastlogintime taken from
	 * getLoginTime, then returns the SQLite rowid of that insert, not the uid held in bean.
	 */
	public int save(InfoUser bean) {
		String sql = "INSERT INTO user(" +
				"username, password, email, tel, code, sex, imei, market, avatar, uid, introduction, lastlogintime, key, flat) " +
				"values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)";
		dbOpenHelper.execSQL(sql, new Object[] {
				bean.getUserName(),
				bean.getPassword(),
				bean.getEmail(),
				bean.getTel(),
				bean.getCode(),
				bean.getSex(),
				bean.getImei(),
				bean.getMarket(),
				bean.getAvatar(),
				bean.getUid(),
				bean.getIntroduction(),
				bean.getLoginTime(),
				bean.getKey(),
				1
		});
		
		UtilLog.log(TAG, "save");

		// LAST_INSERT_ROWID reports the latest insert on the current connection, so this read has
		// to come after execSQL and before closeDb.
		Cursor cur = dbOpenHelper.rawQuery("SELECT LAST_INSERT_ROWID()", null);
		cur.moveToFirst();
		int id = cur.getInt(0);
		cur.close();
		
		dbOpenHelper.closeDb();
		
		return id;
	}

	/**
	 * Removes every row whose uid matches; nothing changes when none match.
	 */
	public void deleteUser(int uid) {
		String sql = "DELETE FROM user WHERE uid = " + uid;
		UtilLog.log(TAG, sql);

		dbOpenHelper.execSQL(sql);
		
		dbOpenHelper.closeDb();
	}

	/**
	 * Returns the flat = 1 row with the largest lastlogintime, or null when no row has flat 1.
	 * Only the first row of the ordered result is mapped, and lastlogintime and flat are not
	 * copied into the bean.
	 */
	public InfoUser getLoginUser() {
		String sql = "SELECT * FROM user where flat = 1  ORDER BY lastlogintime DESC ";
		UtilLog.log(TAG, "查询已登录用户信息 "+sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		
		InfoUser bean = null;
		if (cursor.moveToFirst()) {
			bean = new InfoUser();
			bean.setUserName(cursor.getString(cursor.getColumnIndex("username")));
			bean.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			bean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
			bean.setCode(cursor.getString(cursor.getColumnIndex("code")));
			bean.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
			bean.setImei(cursor.getString(cursor.getColumnIndex("imei")));
			bean.setMarket(cursor.getInt(cursor.getColumnIndex("market")));
			bean.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
			bean.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			bean.setKey(cursor.getString(cursor.getColumnIndex("key")));
			bean.setIntroduction(cursor.getString(cursor.getColumnIndex("introduction")));
		}
		cursor.close();
		
		dbOpenHelper.closeDb();
		
		return bean;
	}

	/**
	 * Ignores flat, so it returns the row with the largest lastlogintime whether that user is
	 * logged in or not, and null only when the table is empty.
	 */
	public InfoUser getLatestUser() {
		String sql = "SELECT * FROM user ORDER BY lastlogintime DESC ";
		UtilLog.log(TAG, sql);
		
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		
		InfoUser bean = null;
		if (cursor.moveToFirst()) {
			bean = new InfoUser();
			bean.setUserName(cursor.getString(cursor.getColumnIndex("username")));
			bean.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
			bean.setTel(cursor.getString(cursor.getColumnIndex("tel")));
			bean.setCode(cursor.getString(cursor.getColumnIndex("code")));
			bean.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
			bean.setImei(cursor.getString(cursor.getColumnIndex("imei")));
			bean.setMarket(cursor.getInt(cursor.getColumnIndex("market")));
			bean.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
			bean.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			bean.setKey(cursor.getString(cursor.getColumnIndex("key")));
			
		}
		cursor.close();
		
		dbOpenHelper.closeDb();
		
		return bean;
	}
	
	/**
	 * 判断用户是否存在
	 * 
	 * @param userName 用户昵称
	 * 
	 * @return 用户是否存在
	 */
	public boolean isUserExist(String userName) {
		boolean isExist = false;
		
		// A null or empty name returns false without querying, so neither the cursor nor closeDb
		// is reached.
		if (userName == null || "".equals(userName)) {
			return isExist;
		}
		
		String sql = " select count(*) from user where username = ?";
		UtilLog.log(TAG, sql);

		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[]{userName});
		// count(*) always yields exactly one row, so moveToFirst needs no check here, unlike the
		// SELECT * lookups.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		
		if (count > 0) {
			isExist = true;
		}
		
		cursor.close();
		
		dbOpenHelper.closeDb();
		
		return isExist;
	}
	
	/**
	 * 判断邮箱地址是否存在
	 * 
	 * @param email 用户邮箱地址
	 * 
	 * @return 邮箱地址是否存在
	 */
	public boolean isEmailExist(String email) {
		boolean isExist = false;
		
		// Same early exit as isUserExist: null or empty input gives false with no query.
		if (email == null || "".equals(email)) {
			return isExist;
		}
		
		String sql = " select count(*) from user where email = ?";
		UtilLog.log(TAG, sql);

		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[]{email});
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		
		if (count > 0) {
			isExist = true;
		}
		
		cursor.close();
		
		dbOpenHelper.closeDb();
		
		return isExist;
	}
	
	/**
	 * 修改用户状态
	 * 
	 * @param flat 要修改为的状态（0：已退出；1：已登录）
	 */
	public void updateFlat(int flat) {
		// Writes both the new flat and the current time in milliseconds, so a change to 0 also
		// moves lastlogintime forward. getUid() dereferences Constant.mLocalUser, so it must be
		// non-null.
		String sql = "UPDATE user SET flat = " + flat +", lastlogintime = "+new Date().getTime()+
			" WHERE uid = " + Constant.mLocalUser.getUid();
		UtilLog.log(TAG, sql);

		dbOpenHelper.execSQL(sql);
		
		dbOpenHelper.closeDb();
	}
	
	/**
	 * 根据参数修改用户信息
	 * 
	 * @param password 新的用户密码
	 */
	public void updatePassword(String password) {
		// Only the password is bound as an argument; the row comes from Constant.mLocalUser's uid.
		String sql = "UPDATE user SET password = ?"
				+ " WHERE uid = " + Constant.mLocalUser.getUid();
		UtilLog.log(TAG, sql);

		dbOpenHelper.execSQL(sql, new Object[] { password });
		
		dbOpenHelper.closeDb();
	}

	/**
	 * 根据参数修改用户信息
	 * 
	 * @param username 新的用户名
	 * @param sex 新的用户性别，-1 表示不修改
	 * @param age 新的用户年龄，-1 表示不修改
	 * @param msg 新的用户签名
	 */
	public void updateUsername(String username, int sex ,int age,String msg) {
		// Builds the SET list from the arguments given. Example: username "a", sex 1, age -1, msg
		// null appends "username = ?," and "sex = ?,", with args ["a", "1"]. After trimming, that
		// becomes "UPDATE user SET username = ?,sex = ? WHERE uid = N".
		String sql = "UPDATE user SET ";
		List<Object> args = new ArrayList<Object>();
		if (username != null && !"".equals(username)) {
			sql += "username = ?";
			sql += "," ;
			args.add(username);
		}
		if(age != -1){
			sql += "age = ?";
			sql += "," ;
			args.add(String.valueOf(age));
		}
		if(sex != -1){
			sql += "sex = ?";
			sql += "," ;
			args.add(String.valueOf(sex));
		}
		if(msg != null && !("").equals(msg)){
			sql += "introduction = ?";
			sql += ",";
			args.add(msg);
		}
		// When there is nothing to change the method returns before any SQL runs, so closeDb is
		// not called on this path.
		if (args.isEmpty()) {
			return;
		}
		// 去掉末尾多余的逗号
		sql = sql.substring(0, sql.length() - 1);
		sql += " WHERE uid = " + Constant.mLocalUser.getUid();
		UtilLog.log(TAG, sql);

		// args keeps the same order as the appended placeholders; sex and age are bound as
		// strings.
		dbOpenHelper.execSQL(sql, args.toArray());
		
		dbOpenHelper.closeDb();
	}
	
	/**
	 * 根据参数修改用户信息
	 * 
	 * @param filePath 用户头像地址
	 */
	public void setUserPhoto(String filePath) {
		// Overwrites only the avatar column of the current user's row with filePath.
		String sql = "UPDATE user SET avatar = ?"
				+ " WHERE uid = " + Constant.mLocalUser.getUid();
		UtilLog.log(TAG, sql);

		dbOpenHelper.execSQL(sql, new Object[] { filePath });
		
		dbOpenHelper.closeDb();
	}
}
