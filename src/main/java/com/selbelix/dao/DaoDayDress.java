/*
 * Stores and reads daily outfit records in the local SQLite tables WMYC_DayDress, WMYC_TAG and
 * WMYC_TAG_DAYDRESS through a shared DBOpenHelper. An outfit row holds its text fields, its local
 * and remote image paths, a remote id, a flag and the image size. Tags are kept as separate tag
 * rows joined to an outfit through link rows, and the detail readers rebuild a space-separated tag
 * string from those joins. Most listing and counting queries scope rows by Constant.mLocalUser's
 * uid and hide rows whose flag is 3, which deleteLocal sets. Each method ends with closeDb, so no
 * cursor is held between calls.
 */
package com.selbelix.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selbelix.info.InfoDayDress;
import com.selbelix.info.InfoLabel;
import com.selbelix.info.InfoTagCount;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DaoDayDress {

	/**
	 * Obtained through DBOpenHelper.getInstance, so every DAO built from a Context works on the
	 * same helper. Each method here closes the database before returning and relies on the helper
	 * to reopen it on the next call.
	 */
	private DBOpenHelper dbOpenHelper;
	private static final String TAG = DaoDayDress.class.getSimpleName();
	public DaoDayDress(Context context) {
		dbOpenHelper = DBOpenHelper.getInstance(context);
	}
	
	/**
	 * 
	 * @Description 保存每日着装信息
	 * @param bean
	 * @return 新插入记录的ID
	 */
	public int save(InfoDayDress bean) {
        // Writes the raw tag string into dress_label and always stores null in imgData. No
        // WMYC_TAG or link rows are created here; they are only written by update.
        String sql = "INSERT INTO WMYC_DayDress(dress_name, dress_label, dress_time, "
                + "dress_loc, dress_reason, dress_description, imgData, ImgPath, uid, createTime, dress_img, dress_id, flag, width, height) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        dbOpenHelper.execSQL(
        		sql,
        		new Object[] { bean.getName(), bean.getTag(), bean.getTime(),
        				bean.getLoc(), bean.getReason(), bean.getIntro(),
        				null, bean.getImgPath(), bean.getuId(), bean.getCreateTime(), bean.getRemoteImgPath(), bean.getRemoteId(), bean.getFlag(), bean.getWidth(), bean.getHeight() });
        
        UtilLog.log(TAG, "save");
        
		// SQLite tracks the last inserted rowid per connection. This query therefore has to run
		// after the insert and before closeDb to return the id of the row just inserted.
		Cursor cur = dbOpenHelper.rawQuery("SELECT LAST_INSERT_ROWID()", null);
		cur.moveToFirst();
		int id = cur.getInt(0);
		cur.close();
		
		dbOpenHelper.closeDb();
		
		return id;
	}
	
	/**
	 * 
	 * @Description 更新每日着装信息及其标签
	 * @param bean
	 */
	public void update(InfoDayDress bean) {
		// Replaces the outfit's tags as a whole: the old tag rows and links are removed, then one
		// new tag row and one link are inserted for each space-separated word. dress_label is not
		// written in either branch.
		String tag = bean.getTag();
		
		int dayDressId = bean.getId();
		
		String sqlTagInsert = "INSERT INTO WMYC_TAG (tag, type, uid, updateTime) VALUES(?, ?, ?, ?)";
		
		String sqlTagDayDressInsert = "INSERT INTO WMYC_TAG_DAYDRESS (daydress_id, tag_id) VALUES(?, ?)";
		
		// 删除原来的标签
		String sql = "DELETE FROM WMYC_TAG WHERE id IN ( SELECT tag_id FROM WMYC_TAG_DAYDRESS WHERE daydress_id = " + dayDressId + ")";
		// The tag rows go first because the subquery finds them through the link rows. If the
		// links were deleted first, the subquery would match nothing and the old tag rows would
		// stay in WMYC_TAG.
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql);
		
		sql = "DELETE FROM WMYC_TAG_DAYDRESS WHERE daydress_id = " + dayDressId;
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql);
		
		// A null or all-blank tag string only updates the outfit's text fields and flag. Its old
		// tags have already been removed above, so the outfit ends with no tags.
		if (tag != null && !tag.trim().equals("")) {
			// Splitting on a single space means "red  casual" yields "red", "" and "casual".
			// Trailing empty strings are dropped by String.split.
			String[] tags = parseTag(tag);
			for (String tName : tags) {
				ContentValues cv =new ContentValues();
				cv.put("dress_name", bean.getName());
				cv.put("dress_time", bean.getTime());
				cv.put("dress_loc", bean.getLoc());
				cv.put("dress_reason", bean.getReason());
				cv.put("dress_description", bean.getIntro());
				cv.put("flag", bean.getFlag());
				// Runs once per tag with the same values, so the outfit row ends with the same
				// content however many tags there are.
				dbOpenHelper.update("WMYC_DayDress", cv, "id = " +bean.getId(), null);
				
				// Each tag gets a fresh WMYC_TAG row stamped with the current time in
				// milliseconds, even when the same text already exists. This is why getAllTags can
				// count repeats by grouping on the tag text.
				dbOpenHelper.execSQL(sqlTagInsert, new Object[]{tName, InfoLabel.TYPE_DAYDRESS, bean.getuId(), new Date().getTime()});
				// Reads the id of the tag row just inserted, on the same connection, so the link
				// row below can point at it.
				Cursor cur = dbOpenHelper.rawQuery("SELECT LAST_INSERT_ROWID()", null);
				cur.moveToFirst();
				int tagId = cur.getInt(0);
				cur.close();
				dbOpenHelper.execSQL(sqlTagDayDressInsert, new Object[]{dayDressId, tagId});
			}
		} else {
			ContentValues cv =new ContentValues();
			cv.put("dress_name", bean.getName());
			cv.put("dress_time", bean.getTime());
			cv.put("dress_loc", bean.getLoc());
			cv.put("dress_reason", bean.getReason());
			cv.put("dress_description", bean.getIntro());
			cv.put("flag", bean.getFlag());
			dbOpenHelper.update("WMYC_DayDress", cv,
                    "id=" + bean.getId(), null);
		}
		
		dbOpenHelper.closeDb();
	}
	
	/**
	 * Splits on one space character; the argument is used as a regular expression, but it contains
	 * no special characters.
	 */
	private String[] parseTag(String tag) {
		String splitStr = " ";
		return tag.split(splitStr);
	}
	
	/**
	 * 
	 * @Description 更新每日着装图片
	 * @param filePath
	 * @param id
	 */
	public void updateImgPath(String filePath, String id) {
		// The id arrives as a String and is bound as a parameter, so no number parsing happens
		// here.
		String sql = "UPDATE WMYC_DayDress SET ImgPath = ? WHERE id = ?";
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql, new Object[]{filePath, id});
		
		dbOpenHelper.closeDb();
	}
	
	/**
	 * 
	 * @Description 更新每日着装、搭配的flag标记
	 * @param bean
	 */
	public void updateFlag(InfoDayDress bean) {
		// Copies the sync-related values (flag, remote id, remote image, local image path and uid)
		// from the bean onto the row matched by the bean's local id. The text fields are left
		// untouched.
		String sql = "UPDATE WMYC_DayDress SET flag = ?, dress_id = ?"
				+ ", dress_img = ?, ImgPath = ?, uid = ?"
				+ " WHERE id=?";
		
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql, new Object[]{bean.getFlag(), bean.getRemoteId(),
				bean.getRemoteImgPath(), bean.getImgPath(), bean.getuId(), bean.getId()});
		
		dbOpenHelper.closeDb();
	}
	
	/**
	 * 
	 * @Description 删除单个每日着装、标签、搭配三者关系
	 * @param id
	 */
	public void delete(int id) {
		// 删除原来的标签
		String sql = "DELETE FROM WMYC_TAG WHERE id IN ( SELECT tag_id FROM WMYC_TAG_DAYDRESS WHERE daydress_id = " + id + ")";
		// As in update, tag rows are deleted while the link rows still exist, so the subquery can
		// find them.
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql);
		
		// 删除每日着装
		dbOpenHelper.execSQL("DELETE FROM WMYC_DayDress WHERE id=?",
				new Object[] { id });
		
		// The link rows are removed last. This completes the hard delete of the outfit row, its
		// tags and its links.
		sql = "DELETE FROM WMYC_TAG_DAYDRESS WHERE daydress_id = " + id;
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql);
		
		dbOpenHelper.closeDb();
	}
	
	/**
	 * 
	 * @Description 本地删除（修改flag为3）
	 * @param id
	 */
	public void deleteLocal(int id) {
		// Removes the outfit's tags and links in the same order as delete, but keeps the outfit
		// row itself.
		String sql = "DELETE FROM WMYC_TAG WHERE id IN ( select tag_id FROM WMYC_TAG_DAYDRESS WHERE daydress_id = " + id + ")";
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql);
		
		// 删除每日着装
		sql = "UPDATE WMYC_DayDress SET flag =  3 WHERE id=" + id;
		// Flag 3 marks the row as locally deleted. Listing and counting queries filter on flag <>
		// 3, so the row disappears from them while staying readable by id, by remote id and
		// through getAllByFlag.
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql, new Object[] {});
		
		sql = "DELETE FROM WMYC_TAG_DAYDRESS WHERE daydress_id = " + id;
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql);
		
		dbOpenHelper.closeDb();
	}

	/**
	 * 
	 * @Description 根据ID获取每日着装信息
	 * @param id
	 */
	public InfoDayDress getDayDressById(int id) {
		
		// Returns null when no row has this id. The tag field is rebuilt from the tag tables
		// rather than taken from dress_label.
		InfoDayDress bean = null;

		String sql = "SELECT * FROM WMYC_DayDress WHERE id = " + id;
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		// The id is the primary lookup, so at most the first matching row is read.
		if (cursor.moveToNext()) {
			bean = new InfoDayDress();
			bean.setId(cursor.getInt(cursor
					.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor
					.getColumnIndex("dress_name")));
			bean.setTag(cursor.getString(cursor
					.getColumnIndex("dress_label")));
			bean.setTime(cursor.getLong(cursor
					.getColumnIndex("dress_time")));
			bean.setLoc(cursor.getString(cursor
					.getColumnIndex("dress_loc")));
			bean.setReason(cursor.getString(cursor
					.getColumnIndex("dress_reason")));
			bean.setIntro(cursor.getString(cursor
					.getColumnIndex("dress_description")));
			bean.setImgPath(cursor.getString(cursor
					.getColumnIndex("ImgPath")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setCreateTime(cursor.getLong(cursor
					.getColumnIndex("createTime")));
			bean.setRemoteId(cursor.getString(cursor
					.getColumnIndex("dress_id")));
			bean.setRemoteImgPath(cursor.getString(cursor
					.getColumnIndex("dress_img")));
			bean.setFlag(cursor.getInt(cursor
					.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
		}
		
		// 标签重新赋值（字典中可能已删除，不能关联搭配中原标签值）
		cursor.close();
		// Walks this outfit's link rows and fetches each tag's text with a separate query. Only
		// tags of type 2 are looked up.
		cursor = dbOpenHelper.rawQuery("SELECT * FROM WMYC_TAG_DAYDRESS WHERE daydress_id = " + id, null);
		String tag = "";
		while (cursor.moveToNext()) {
			int tagId = cursor.getInt(cursor.getColumnIndex("tag_id"));
			Cursor tagCursor = dbOpenHelper.rawQuery("SELECT * FROM WMYC_TAG WHERE type = 2 AND id = " + tagId, null);
			tagCursor.moveToNext();
			tag += tagCursor.getString(tagCursor.getColumnIndex("tag"));
			tag += " ";
			tagCursor.close();
		}
		
		// Drops the single trailing space added by the loop. For example, tags "a" and "b" build
		// "a b ", which becomes "a b". An empty string stays empty.
		if (tag.length() > 0 && !tag.trim().equals("")) {
			tag = tag.substring(0, tag.length() - 1);
		}
		
		// The link query runs even when no outfit was found; its result is only applied when a
		// bean exists.
		if (bean != null) bean.setTag(tag);
		
		cursor.close();
		dbOpenHelper.closeDb();
		return bean;
	}
	
	/**
	 * 
	 * @Description 根据离线ID获取每日着装信息
	 * @param remoteId
	 */
	public InfoDayDress getDayDressByRemoteId(String remoteId) {
		
		InfoDayDress bean = null;

		// The remote id is bound as a parameter, so quotes in it need no escaping.
		String sql = "SELECT * FROM WMYC_DayDress WHERE dress_id = ?";
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] { remoteId });
		if (cursor.moveToNext()) {
			bean = new InfoDayDress();
			bean.setId(cursor.getInt(cursor
					.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor
					.getColumnIndex("dress_name")));
			bean.setTag(cursor.getString(cursor
					.getColumnIndex("dress_label")));
			bean.setTime(cursor.getLong(cursor
					.getColumnIndex("dress_time")));
			bean.setLoc(cursor.getString(cursor
					.getColumnIndex("dress_loc")));
			bean.setReason(cursor.getString(cursor
					.getColumnIndex("dress_reason")));
			bean.setIntro(cursor.getString(cursor
					.getColumnIndex("dress_description")));
			bean.setImgPath(cursor.getString(cursor
					.getColumnIndex("ImgPath")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setCreateTime(cursor.getLong(cursor
					.getColumnIndex("createTime")));
			bean.setRemoteId(cursor.getString(cursor
					.getColumnIndex("dress_id")));
			bean.setRemoteImgPath(cursor.getString(cursor
					.getColumnIndex("dress_img")));
			bean.setFlag(cursor.getInt(cursor
					.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
		}
		
		cursor.close();
		// When no row matches, the tag lookup is skipped and null is returned after closing the
		// database.
		if (bean != null) {
			// 标签重新赋值（字典中可能已删除，不能关联搭配中原标签值）
			cursor = dbOpenHelper.rawQuery("SELECT * FROM WMYC_TAG_DAYDRESS WHERE daydress_id = " + bean.getId(), null);
			String tag = "";
			while (cursor.moveToNext()) {
				int tagId = cursor.getInt(cursor.getColumnIndex("tag_id"));
				Cursor tagCursor = dbOpenHelper.rawQuery("SELECT * FROM WMYC_TAG WHERE type = 2 AND id = " + tagId, null);
				tagCursor.moveToNext();
				tag += tagCursor.getString(tagCursor.getColumnIndex("tag"));
				tag += " ";
				tagCursor.close();
			}
			
			if (tag.length() > 0 && !tag.trim().equals("")) {
				tag = tag.substring(0, tag.length() - 1);
			}
			
			if (bean != null) bean.setTag(tag);
			
			cursor.close();
			dbOpenHelper.closeDb();
			return bean;
		} else {
			dbOpenHelper.closeDb();
			return null;
		}
	}

	/**
	 * 
	 * @Description 分页获取每日着装
	 * @param pageCount 页码（0开始）
	 */
	public ArrayList<InfoDayDress> getAllByPage(int pageCount) {
		// Returns one page of at most 20 visible outfits, newest createTime first. The tag field
		// is left unset on these beans.
		ArrayList<InfoDayDress> list = new ArrayList<InfoDayDress>();

		StringBuilder sqlBuilder = new StringBuilder(
				"SELECT * FROM WMYC_DayDress");
		
		// A logged-in user sees their own rows plus rows with no uid. The uid is appended without
		// quotes, so it is compared as the SQL literal it prints as.
		if (Constant.mLocalUser != null) {
			sqlBuilder.append(" WHERE (uid = ").append(Constant.mLocalUser.getUid()).append(" OR ").append("uid").append(" IS NULL OR ").append("uid").append(" = '')");
		} else {
			sqlBuilder.append(" WHERE (uid IS NULL OR uid = '')");
		}
		sqlBuilder.append(" AND flag <> 3");
		sqlBuilder.append(" ORDER BY ").append("createTime").append(" DESC ");
		// Page numbers start at 0. For example, pageCount 2 gives OFFSET 40, which returns rows 41
		// to 60 of the ordered result.
		sqlBuilder.append(" LIMIT ").append(20).append(" OFFSET ").append(pageCount * 20);
		
		String sql = sqlBuilder.toString();
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			InfoDayDress bean = new InfoDayDress();
			bean.setId(cursor.getInt(cursor
					.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor
					.getColumnIndex("dress_name")));
			bean.setTime(cursor.getLong(cursor
					.getColumnIndex("dress_time")));
			bean.setLoc(cursor.getString(cursor
					.getColumnIndex("dress_loc")));
			bean.setReason(cursor.getString(cursor
					.getColumnIndex("dress_reason")));
			bean.setIntro(cursor.getString(cursor
					.getColumnIndex("dress_description")));
			bean.setImgPath(cursor.getString(cursor
					.getColumnIndex("ImgPath")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setCreateTime(cursor.getLong(cursor
					.getColumnIndex("createTime")));
			bean.setRemoteId(cursor.getString(cursor
					.getColumnIndex("dress_id")));
			bean.setRemoteImgPath(cursor.getString(cursor
					.getColumnIndex("dress_img")));
			bean.setFlag(cursor.getInt(cursor
					.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			list.add(bean);
		}

		cursor.close();
		dbOpenHelper.closeDb();
		
		return list;
	}
	
	/**
	 * 
	 * @Description 根据时间段获取该段内容
	 * @param pageCount
	 * @param minDate
	 * @param maxDate
	 */
	public ArrayList<InfoDayDress> getAllByDate(int pageCount, long minDate, long maxDate) {
		// Pages through outfits whose dress_time falls within minDate to maxDate, with both ends
		// included. Results are ordered by dress_time, newest first, 20 per page.
		ArrayList<InfoDayDress> list = new ArrayList<InfoDayDress>();

		StringBuilder sqlBuilder = new StringBuilder(
				"SELECT * FROM WMYC_DayDress");
		
		// Unlike getAllByPage, a logged-in user here sees only rows carrying their own uid; rows
		// with no uid are excluded.
		if (Constant.mLocalUser != null) {
			sqlBuilder.append(" WHERE uid = ").append(Constant.mLocalUser.getUid());
		} else {
			sqlBuilder.append(" WHERE (uid IS NULL OR uid = '')");
		}
		sqlBuilder.append(" AND dress_time >= ").append(minDate).append(" AND ").append("dress_time").append(" <= ").append(maxDate);
		sqlBuilder.append(" AND flag <> 3");
		sqlBuilder.append(" ORDER BY dress_time DESC ");
		sqlBuilder.append(" LIMIT 20 OFFSET ").append(pageCount * 20);
		
		String sql = sqlBuilder.toString();
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		System.out.println("sql =" + sql);
		while (cursor.moveToNext()) {
			InfoDayDress bean = new InfoDayDress();
			bean.setId(cursor.getInt(cursor
					.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor
					.getColumnIndex("dress_name")));
			bean.setTime(cursor.getLong(cursor
					.getColumnIndex("dress_time")));
			bean.setLoc(cursor.getString(cursor
					.getColumnIndex("dress_loc")));
			bean.setReason(cursor.getString(cursor
					.getColumnIndex("dress_reason")));
			bean.setIntro(cursor.getString(cursor
					.getColumnIndex("dress_description")));
			bean.setImgPath(cursor.getString(cursor
					.getColumnIndex("ImgPath")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setCreateTime(cursor.getLong(cursor
					.getColumnIndex("createTime")));
			bean.setRemoteId(cursor.getString(cursor
					.getColumnIndex("dress_id")));
			bean.setRemoteImgPath(cursor.getString(cursor
					.getColumnIndex("dress_img")));
			bean.setFlag(cursor.getInt(cursor
					.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			list.add(bean);
		}

		cursor.close();
		dbOpenHelper.closeDb();
		
		return list;
	}
	
	/**
	 * 
	 * @Description 根据时间段获取其中一条图片路径
	 * @param dateStart
	 * @param dateEnd
	 */
	public String getThumbnailImagPath(long dateStart, long dateEnd) {
		// Returns the ImgPath of one visible outfit whose dress_time lies in the given window, or
		// null when there is none.
		String imgPath = null;
		
		ArrayList<InfoDayDress> list = new ArrayList<InfoDayDress>();

		StringBuilder sqlBuilder = new StringBuilder(
				"SELECT * FROM WMYC_DayDress");
		
		if (Constant.mLocalUser != null) {
			sqlBuilder.append(" WHERE uid = ").append(Constant.mLocalUser.getUid());
		} else {
			sqlBuilder.append(" WHERE (uid IS NULL OR uid = '')");
		}
		sqlBuilder.append(" AND ").append("dress_time").append(">=").append(dateStart);
		// The window is half-open: dateStart is included and dateEnd is excluded. Adjacent one-day
		// windows from getAllThumbnail therefore never share a row.
		sqlBuilder.append(" AND ").append("dress_time").append("<").append(dateEnd);
		sqlBuilder.append(" AND flag <> 3");
		
		String sql = sqlBuilder.toString();
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		System.out.println("sql =" + sql);
		while (cursor.moveToNext()) {
			InfoDayDress bean = new InfoDayDress();
			bean.setId(cursor.getInt(cursor
					.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor
					.getColumnIndex("dress_name")));
			bean.setTime(cursor.getLong(cursor
					.getColumnIndex("dress_time")));
			bean.setLoc(cursor.getString(cursor
					.getColumnIndex("dress_loc")));
			bean.setReason(cursor.getString(cursor
					.getColumnIndex("dress_reason")));
			bean.setIntro(cursor.getString(cursor
					.getColumnIndex("dress_description")));
			bean.setImgPath(cursor.getString(cursor
					.getColumnIndex("ImgPath")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setCreateTime(cursor.getLong(cursor
					.getColumnIndex("createTime")));
			bean.setRemoteId(cursor.getString(cursor
					.getColumnIndex("dress_id")));
			bean.setRemoteImgPath(cursor.getString(cursor
					.getColumnIndex("dress_img")));
			bean.setFlag(cursor.getInt(cursor
					.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			list.add(bean);
		}
		
		cursor.close();
		dbOpenHelper.closeDb();
		
		// The query has no ORDER BY, so the path comes from whichever matching row SQLite returns
		// first.
		if (list.size() > 0) {
			imgPath = list.get(0).getImgPath();
		}
		
		return imgPath;
	}
	
	/**
	 * 
	 * @Description 获取某年某月的缩略图
	 * @param dateStart
	 */
	public synchronized HashMap<String, String> getAllThumbnail(String dateStart) {
		// Maps day numbers ("1" to "31") to one image path per day, starting from the date given
		// as yyyy-MM-dd. Days without an outfit get no key. The method is synchronized, so
		// concurrent calls do not interleave their 31 queries on the shared helper.
		HashMap<String, String> result = new HashMap<String, String>();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Appends midnight so the day string matches the full pattern. The parse uses the
			// default time zone, so each day's window starts at local midnight.
			long date = sdf.parse(dateStart + " 00:00:00").getTime();
			long daySize = 24 * 60 * 60 * 1000;
			// Day i covers [date + (i-1)*86,400,000, date + i*86,400,000). For example, i = 1 is
			// the first 24 hours from midnight of dateStart. daySize is a long, so the
			// multiplication stays in long arithmetic.
			for (int i = 1; i <= 31; i ++) {
				String thumbnail = getThumbnailImagPath(date + (i-1) * daySize, date + i * daySize);
				if (thumbnail != null) {
					result.put(String.valueOf(i), thumbnail);
				}
			}
		} catch (ParseException e) {
			// A string that does not parse skips the loop entirely, so an empty map is returned.
			e.printStackTrace();
		} finally {
			// Closes the helper whether or not parsing succeeded. getThumbnailImagPath has already
			// closed it after each day.
			dbOpenHelper.closeDb();
		}
		
		
		return result;
	}
	
	/**
	 * 
	 * @Description 获取某日的搭配数量
	 * @param dateStart
	 * @param dateEnd
	 */
	public int getCountByDate(long dateStart, long dateEnd) {
		// Counts visible outfits in the half-open dress_time window [dateStart, dateEnd). It uses
		// the same uid and flag filters as getThumbnailImagPath, and returns 0 if the cursor has
		// no row.
		int result = 0;
		StringBuilder sqlBuilder = new StringBuilder(
				"SELECT COUNT(*) FROM WMYC_DayDress");
		
		if (Constant.mLocalUser != null) {
			sqlBuilder.append(" WHERE uid = ").append(Constant.mLocalUser.getUid());
		} else {
			sqlBuilder.append(" WHERE (uid IS NULL OR uid = '')");
		}
		sqlBuilder.append(" AND ").append("dress_time").append(">=").append(dateStart);
		sqlBuilder.append(" AND ").append("dress_time").append("<").append(dateEnd);
		sqlBuilder.append(" AND flag <> 3");
		
		String sql = sqlBuilder.toString();
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		
		cursor.close();
		dbOpenHelper.closeDb();
		
		return result;
	}

	/**
	 * 
	 * @Description 按标签搜索每日着装
	 * @param pageCount
	 * @param tag
	 */
	public ArrayList<InfoDayDress> getAllByTag(int pageCount, String tag) {
		// Pages through visible outfits linked to a tag whose text equals the given tag exactly,
		// 20 per page and newest createTime first.
		ArrayList<InfoDayDress> list = new ArrayList<InfoDayDress>();

		StringBuilder sqlBuilder = new StringBuilder(
				"SELECT * FROM WMYC_DayDress");
		if (Constant.mLocalUser != null) {
			sqlBuilder.append(" WHERE (uid = ").append(Constant.mLocalUser.getUid()).append(" OR ").append("uid").append(" IS NULL OR ").append("uid").append(" = '')");
		} else {
			sqlBuilder.append(" WHERE (uid IS NULL OR uid = '')");
		}
		sqlBuilder.append(" AND flag <> 3");
		// The nested subqueries go from tag text, to tag ids of type 2, to linked outfit ids. An
		// outfit linked to several tags of that text still appears once, because IN only tests
		// membership.
		sqlBuilder.append(" AND ").append("id").append(" IN ( SELECT ").append("daydress_id");
		sqlBuilder.append(" FROM ").append("WMYC_TAG_DAYDRESS").append(" WHERE ").append("tag_id");
		// The tag literal appended next doubles every single quote, so kid's becomes 'kid''s'. A
		// null tag is written as the text null, since StringBuilder appends "null" for a null
		// String.
		sqlBuilder.append(" IN ( SELECT ").append("id").append(" FROM ").append("WMYC_TAG");
		// 标签中的单引号需转义
		sqlBuilder.append(" WHERE ").append("type").append(" = ").append(2).append(" AND ").append("tag").append(" = '").append(tag == null ? null : tag.replace("'", "''")).append("') )");
		sqlBuilder.append(" ORDER BY ").append("createTime").append(" DESC ");
		sqlBuilder.append(" LIMIT ").append(20).append(" OFFSET ").append(pageCount * 20);
		
		String sql = sqlBuilder.toString();
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			InfoDayDress bean = new InfoDayDress();
			bean.setId(cursor.getInt(cursor
					.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor
					.getColumnIndex("dress_name")));
			bean.setTime(cursor.getLong(cursor
					.getColumnIndex("dress_time")));
			bean.setLoc(cursor.getString(cursor
					.getColumnIndex("dress_loc")));
			bean.setReason(cursor.getString(cursor
					.getColumnIndex("dress_reason")));
			bean.setIntro(cursor.getString(cursor
					.getColumnIndex("dress_description")));
			bean.setImgPath(cursor.getString(cursor
					.getColumnIndex("ImgPath")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setCreateTime(cursor.getLong(cursor
					.getColumnIndex("createTime")));
			bean.setRemoteId(cursor.getString(cursor
					.getColumnIndex("dress_id")));
			bean.setRemoteImgPath(cursor.getString(cursor
					.getColumnIndex("dress_img")));
			bean.setFlag(cursor.getInt(cursor
					.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			list.add(bean);
		}

		cursor.close();
		dbOpenHelper.closeDb();
		
		return list;
	}

	/**
	 * 
	 * @Description 获取每日着装浏览的前一个分享
	 * @param daydress
	 */
	public InfoDayDress getDayDressPrev(InfoDayDress daydress) {
		// Finds the outfit just before the given one in (createTime, id) order, within the same
		// uid and flag filters. Returns null when the given outfit is the earliest.
		InfoDayDress bean = null;
		
		StringBuilder sqlBuilder = new StringBuilder("SELECT * FROM WMYC_DayDress");
		sqlBuilder.append(" WHERE (");
		// The id tiebreak handles equal timestamps. For example, with current createTime 1000 and
		// id 7, a row at 1000 with id 5 qualifies and a row at 1000 with id 9 does not. Sorting
		// descending then picks the nearest earlier row.
		sqlBuilder.append("createTime").append(" < ").append(daydress.getCreateTime());
		sqlBuilder.append(" or (").append("createTime").append(" = ").append(daydress.getCreateTime());
		sqlBuilder.append(" and ").append("id").append(" < ").append(daydress.getId());
		sqlBuilder.append("))");
		
		if (Constant.mLocalUser != null) {
			sqlBuilder.append(" AND (").append("uid").append(" = ").append(Constant.mLocalUser.getUid()).append(" OR ").append("uid").append(" IS NULL OR ").append("uid").append(" = '')");
		} else {
			sqlBuilder.append(" AND (uid IS NULL OR uid = '')");
		}
		sqlBuilder.append(" AND flag <> 3");
		sqlBuilder.append(" ORDER BY createTime DESC, id desc");

		String sql = sqlBuilder.toString();
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			bean = new InfoDayDress();
			bean.setId(cursor.getInt(cursor
					.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor
					.getColumnIndex("dress_name")));
			bean.setTime(cursor.getLong(cursor
					.getColumnIndex("dress_time")));
			bean.setLoc(cursor.getString(cursor
					.getColumnIndex("dress_loc")));
			bean.setReason(cursor.getString(cursor
					.getColumnIndex("dress_reason")));
			bean.setIntro(cursor.getString(cursor
					.getColumnIndex("dress_description")));
			bean.setImgPath(cursor.getString(cursor
					.getColumnIndex("ImgPath")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setCreateTime(cursor.getLong(cursor
					.getColumnIndex("createTime")));
			bean.setRemoteId(cursor.getString(cursor
					.getColumnIndex("dress_id")));
			bean.setRemoteImgPath(cursor.getString(cursor
					.getColumnIndex("dress_img")));
			bean.setFlag(cursor.getInt(cursor
					.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
		}

		cursor.close();
		dbOpenHelper.closeDb();
		
		return bean;
	}

	/**
	 * 
	 * @Description 获取每日着装的查看下一个
	 * @param daydress
	 */
	public InfoDayDress getDayDressNext(InfoDayDress daydress) {
		// The mirror of getDayDressPrev: it returns the nearest outfit after the given one in
		// (createTime, id) order, or null if none.
		InfoDayDress bean = null;
		
		StringBuilder sqlBuilder = new StringBuilder("SELECT * FROM WMYC_DayDress");
		// "createtime" matches the createTime column because SQLite column names are
		// case-insensitive.
		sqlBuilder.append(" WHERE (").append("createtime").append(" > ").append(daydress.getCreateTime());
		sqlBuilder.append(" or (").append("createtime").append(" = ").append(daydress.getCreateTime());
		sqlBuilder.append(" and ").append("id").append(" > ").append(daydress.getId());
		sqlBuilder.append("))");
		if (Constant.mLocalUser != null) {
			sqlBuilder.append(" AND (").append("uid").append(" = ").append(Constant.mLocalUser.getUid()).append(" OR ").append("uid").append(" IS NULL OR ").append("uid").append(" = '')");
		} else {
			sqlBuilder.append(" AND (uid IS NULL OR uid = '')");
		}
		sqlBuilder.append(" AND flag <> 3");
		sqlBuilder.append(" ORDER BY createTime ASC, id asc");
		
		String sql = sqlBuilder.toString();
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			bean = new InfoDayDress();
			bean.setId(cursor.getInt(cursor
					.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor
					.getColumnIndex("dress_name")));
			bean.setTime(cursor.getLong(cursor
					.getColumnIndex("dress_time")));
			bean.setLoc(cursor.getString(cursor
					.getColumnIndex("dress_loc")));
			bean.setReason(cursor.getString(cursor
					.getColumnIndex("dress_reason")));
			bean.setIntro(cursor.getString(cursor
					.getColumnIndex("dress_description")));
			bean.setImgPath(cursor.getString(cursor
					.getColumnIndex("ImgPath")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setCreateTime(cursor.getLong(cursor
					.getColumnIndex("createTime")));
			bean.setRemoteId(cursor.getString(cursor
					.getColumnIndex("dress_id")));
			bean.setRemoteImgPath(cursor.getString(cursor
					.getColumnIndex("dress_img")));
			bean.setFlag(cursor.getInt(cursor
					.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
		}

		cursor.close();
		dbOpenHelper.closeDb();
		
		return bean;
	}

	/**
	 * 
	 * @Description 获取每日着装详情搜索所有标签(按标签出现次数从高到低排序)
	 */
	public ArrayList<InfoTagCount> getAllTags() {
		// Lists distinct tag texts of type 2 with how many tag rows share each text, most frequent
		// first. Because update inserts a new tag row for every outfit/tag pair, the count
		// reflects how many links use that text.
		ArrayList<InfoTagCount> list = new ArrayList<InfoTagCount>();
		StringBuilder sqlBuilder = new StringBuilder("SELECT tag, updateTime ut, COUNT(*) cnt FROM WMYC_TAG WHERE type = 2");
		
		if (Constant.mLocalUser != null) {
			sqlBuilder.append(" AND uid = ").append(Constant.mLocalUser.getUid());
		} else {
			sqlBuilder.append(" AND (uid IS NULL OR uid = '')");
		}
		
		sqlBuilder.append(" GROUP BY tag ORDER BY  cnt DESC");
		
		String sql = sqlBuilder.toString();
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			InfoTagCount bean = new InfoTagCount();
			// Columns are read by position: 0 is tag and 2 is cnt. The updateTime alias at
			// position 1 is selected but not read.
			bean.setTag(cursor.getString(0));
			bean.setCount(cursor.getInt(2));
			
			list.add(bean);
		}

		cursor.close();
		dbOpenHelper.closeDb();
		return list;
	}
	
	/**
	 * 
	 * @Description 根据flag获取每日着装信息
	 * @param flag flag（-1表示全部）
	 * @return ArrayList<InfoDayDress>
	 */
	public ArrayList<InfoDayDress> getAllByFlag(int flag) {
		// Returns every outfit of the current user or with no uid, including flag-3 rows unless
		// that flag is requested. Each bean's tag is rebuilt from the tag tables.
		ArrayList<InfoDayDress> list = new ArrayList<InfoDayDress>();

		String tableName = "WMYC_DayDress";
		StringBuilder sqlBuilder = new StringBuilder("SELECT * FROM " + tableName);
		
		// Precondition: Constant.mLocalUser must be non-null, as its uid is read directly to build
		// the filter.
		sqlBuilder.append(" WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')");
		// Passing -1 adds no flag condition, so rows of every flag are returned.
		if (flag != -1) {
			sqlBuilder.append(" AND flag = ").append(flag);
		}

		String sql = sqlBuilder.toString();
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		
		Cursor tagDayDressCursor = null;
		while (cursor.moveToNext()) {
			InfoDayDress bean = new InfoDayDress();
			bean.setId(cursor.getInt(cursor
					.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor
					.getColumnIndex("dress_name")));
			bean.setTag(cursor.getString(cursor
					.getColumnIndex("dress_label")));
			bean.setTime(cursor.getLong(cursor
					.getColumnIndex("dress_time")));
			bean.setLoc(cursor.getString(cursor
					.getColumnIndex("dress_loc")));
			bean.setReason(cursor.getString(cursor
					.getColumnIndex("dress_reason")));
			bean.setIntro(cursor.getString(cursor
					.getColumnIndex("dress_description")));
			bean.setImgPath(cursor.getString(cursor
					.getColumnIndex("ImgPath")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setCreateTime(cursor.getLong(cursor
					.getColumnIndex("createTime")));
			bean.setRemoteId(cursor.getString(cursor
					.getColumnIndex("dress_id")));
			bean.setRemoteImgPath(cursor.getString(cursor
					.getColumnIndex("dress_img")));
			bean.setFlag(cursor.getInt(cursor
					.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			
			
			// 标签重新赋值（字典中可能已删除，不能关联搭配中原标签值）
			if (tagDayDressCursor != null) {
				// Closes the link cursor of the previous outfit before opening one for this
				// outfit. The last one is closed after the loop.
				tagDayDressCursor.close();
			}
			// Runs while the outer cursor is still open, with one more query per linked tag. The
			// cost therefore grows with outfits times tags.
			tagDayDressCursor = dbOpenHelper.rawQuery("SELECT * FROM WMYC_TAG_DAYDRESS WHERE daydress_id = " + bean.getId(), null);
			String tag = "";
			while (tagDayDressCursor.moveToNext()) {
				int tagId = tagDayDressCursor.getInt(tagDayDressCursor.getColumnIndex("tag_id"));
				Cursor tagCursor = dbOpenHelper.rawQuery("SELECT * FROM WMYC_TAG WHERE type = 2 AND id = " + tagId, null);
				tagCursor.moveToNext();
				tag += tagCursor.getString(tagCursor.getColumnIndex("tag"));
				tag += " ";
				tagCursor.close();
			}
			
			if (tag.length() > 0 && !tag.trim().equals("")) {
				tag = tag.substring(0, tag.length() - 1);
			}
			
			bean.setTag(tag);
			
			list.add(bean);
		}
		if (tagDayDressCursor != null) {
			tagDayDressCursor.close();
		}
		if (cursor != null) {
			cursor.close();
		}

		dbOpenHelper.closeDb();
		
		return list;
	}
	
	/**
	 * 
	 * @Description 获取每日着装的数量（非删除）
	 */
	public int getDaydressCount() {
		// Counts visible outfits for the current user plus those with no uid, or only those with
		// no uid when nobody is logged in.
		int result = 0;

		String tableName = "WMYC_DayDress";
		StringBuilder sqlBuilder = new StringBuilder("SELECT count(*) FROM " + tableName);
		if (Constant.mLocalUser != null) {
			sqlBuilder.append(" WHERE (uid = ").append(Constant.mLocalUser.getUid()).append(" OR ").append("uid").append(" IS NULL OR ").append("uid").append(" = '')");
		} else {
			sqlBuilder.append(" WHERE (uid IS NULL OR uid = '')");
		}
		sqlBuilder.append(" AND flag <> 3");
		sqlBuilder.append(" ORDER BY ").append("createTime").append(" DESC ");
		
		String sql = sqlBuilder.toString();
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		
		// COUNT(*) yields exactly one row, so the loop reads it once.
		while (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		
		cursor.close();

		dbOpenHelper.closeDb();
		
		return result;
	}
}
