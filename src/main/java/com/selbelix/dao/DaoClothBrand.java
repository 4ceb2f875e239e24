/*
 * Reads and writes one user's clothing brands in WMYC_CLOTH_BRAND and the cloth-to-brand links in
 * WMYC_BRAND_CLOTH_5 through a single DBOpenHelper. Every public method builds a parameterised SQL
 * string, runs it, closes any cursor it opened and then calls closeDb before it returns, so no
 * cursor is left open for the caller. addBrand, isBrandExist and getAllBrandsNoCount read the
 * current user from Constant.mLocalUser, which must be set first; getByBrandName takes the uid as
 * an argument instead. Turning rows into objects is shared through getBrand.
 */
package com.selbelix.dao;

import android.content.Context;
import android.database.Cursor;

import com.selbelix.info.InfoClothBrand;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;

import java.util.ArrayList;
import java.util.Date;

/**
 * 衣服品牌：品牌表 WMYC_CLOTH_BRAND 及衣服-品牌关联表 WMYC_BRAND_CLOTH_5
 */
public class DaoClothBrand {

	/**
	 * Tag passed to UtilLog with each SQL string that is logged.
	 */
	private static final String TAG = DaoClothBrand.class.getSimpleName();
	/**
	 * Obtained once in the constructor and shared by every method, each of which calls closeDb on
	 * it when done.
	 */
	private DBOpenHelper dbOpenHelper;

	public DaoClothBrand(Context context) {
		dbOpenHelper = DBOpenHelper.getInstance(context);
	}

	/**
	 * 新增品牌（属于当前用户），返回新记录的ID
	 */
	public int addBrand(InfoClothBrand info) {
		// uid always comes from the logged-in user rather than from info, and updateTime is
		// stamped with the current epoch milliseconds, so a caller cannot set either.
		String sql = "INSERT INTO WMYC_CLOTH_BRAND (brand, uid, remoteId, flag, updateTime) VALUES (?,?,?,?,?)";
		UtilLog.log(TAG, sql);
		// If Constant.mLocalUser is null, getUid is called on null and this throws
		// NullPointerException.
		int id = dbOpenHelper.saveAndReturnId(sql, new Object[] { info.getBrand(), Constant.mLocalUser.getUid(), info.getRemoteId(), info.getFlag(), new Date().getTime() });
		dbOpenHelper.closeDb();

		return id;
	}

	/**
	 * 当前用户是否已有该品牌
	 */
	public boolean isBrandExist(String brand) {
		String sql = "select count(*) from WMYC_CLOTH_BRAND where brand = ? and uid = ?";
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] { brand, Constant.mLocalUser.getUid() + "" });
		// Starts at -1 so that a cursor with no row also reads as not existing; count(*) normally
		// returns one row holding 0 or more.
		int count = -1;
		if (cursor.moveToFirst())
			count = cursor.getInt(0);
		cursor.close();
		dbOpenHelper.closeDb();

		return count > 0;
	}

	/**
	 * 按品牌名和用户ID取品牌，没有时返回 null
	 */
	public InfoClothBrand getByBrandName(String brand, String uid) {
		// select * so that getBrand can find id, brand, remoteId and flag by column name.
		String sql = "select * from WMYC_CLOTH_BRAND where brand = ? and uid = ?";
		UtilLog.log(TAG, sql);
		// uid is already a String; String.valueOf passes it through unchanged, and a null uid
		// becomes the text "null".
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] { brand, String.valueOf(uid) });

		InfoClothBrand info = null;
		// Only the first match is mapped; if several rows share the same name and user, the rest
		// are ignored.
		if (cursor.moveToFirst()) {
			info = getBrand(cursor);
		}
		cursor.close();
		dbOpenHelper.closeDb();

		return info;
	}

	/**
	 * 当前用户的所有品牌
	 */
	public ArrayList<InfoClothBrand> getAllBrandsNoCount() {
		// Ordering by the local autoincrement id lists brands in the order they were inserted.
		String sql = "select * from WMYC_CLOTH_BRAND where uid = ? order by id";
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] { Constant.mLocalUser.getUid() + "" });

		ArrayList<InfoClothBrand> list = new ArrayList<InfoClothBrand>();
		// moveToNext starts from the position before the first row, so the loop visits every row;
		// an empty result gives an empty list, never null.
		while (cursor.moveToNext()) {
			list.add(getBrand(cursor));
		}
		cursor.close();
		dbOpenHelper.closeDb();

		return list;
	}

	/**
	 * 某件衣服的所有品牌
	 */
	public ArrayList<InfoClothBrand> getAllBrandsByClothId(int clothId) {
		// The subquery collects the brand ids linked to the cloth and the outer query returns
		// those brand rows; there is no uid filter here, and a brand linked twice still appears
		// once because IN matches each row once.
		String sql = "select * from WMYC_CLOTH_BRAND where id in ( select brand_id from WMYC_BRAND_CLOTH_5 where cloth_id = ? )";
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] { clothId + "" });

		ArrayList<InfoClothBrand> list = new ArrayList<InfoClothBrand>();
		while (cursor.moveToNext()) {
			list.add(getBrand(cursor));
		}
		cursor.close();
		dbOpenHelper.closeDb();

		return list;
	}

	/**
	 * Inserts without checking for an existing link; isBrandClothExist tells whether the pair is
	 * already stored. This SQL is not logged.
	 */
	public void addBrandCloth(int clothId, int brandId) {
		String sql = "INSERT INTO WMYC_BRAND_CLOTH_5 (cloth_id, brand_id) VALUES (?,?)";
		dbOpenHelper.execSQL(sql, new Object[] { clothId, brandId });
		dbOpenHelper.closeDb();
	}

	/**
	 * 删除某件衣服的所有品牌关联
	 */
	public void deleteBrandCloth(int clothId) {
		// Removes every link for the cloth but leaves the brand rows in WMYC_CLOTH_BRAND.
		String sql = "DELETE FROM WMYC_BRAND_CLOTH_5 WHERE cloth_id = ?";
		dbOpenHelper.execSQL(sql, new Object[] { clothId });
		dbOpenHelper.closeDb();
	}

	/**
	 * Same count(*) pattern as isBrandExist: returns true only when at least one row links this
	 * cloth id to this brand id.
	 */
	public boolean isBrandClothExist(int clothId, int brandId) {
		String sql = "select count(*) from WMYC_BRAND_CLOTH_5 where cloth_id = ? and brand_id = ?";
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] { clothId + "", brandId + "" });
		int count = -1;
		if (cursor.moveToFirst())
			count = cursor.getInt(0);
		cursor.close();
		dbOpenHelper.closeDb();

		return count > 0;
	}

	/**
	 * Maps the row the cursor currently points at, so the caller must have moved it onto a row
	 * first; selected stays false because it is not a column.
	 */
	private InfoClothBrand getBrand(Cursor cursor) {
		InfoClothBrand info = new InfoClothBrand();
		info.setId(cursor.getInt(cursor.getColumnIndex("id")));
		info.setBrand(cursor.getString(cursor.getColumnIndex("brand")));
		info.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
		info.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
		return info;
	}
}
