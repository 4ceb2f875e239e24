/*
 * Stores outfit records ("搭配") in the SQLite table WMYC_Fashion_5 and reads them back as
 * InfoFashion beans whose item lists are rebuilt through DaoFashionItem. An outfit's items live in
 * one text column, ids: writers join the item ids with ';' and readers split that string and look
 * up each item. Most read queries show rows owned by Constant.mLocalUser plus rows with no uid,
 * and leave out rows whose flag is 3, which deleteLocal sets as a soft delete. After its cursor is
 * closed, every method except saveImagePath calls dbOpenHelper.closeDb before returning. There are
 * paged lists (10 rows per page), counts per category, previous/next navigation by createTime, and
 * a current-week query.
 */
package com.selbelix.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selbelix.info.ComparatorFashion;
import com.selbelix.info.InfoFashion;
import com.selbelix.info.InfoFashionItem;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * 搭配本地数据库操作类
 */
public class DaoFashion {

	/**
	 * Log tag; every SQL string built below is logged under it before it runs.
	 */
	private static final String TAG = DaoFashion.class.getSimpleName();
	/**
	 * Resolves the ids stored in the ids column to InfoFashionItem objects and deletes their rows
	 * in delete.
	 */
	private DaoFashionItem dbDaoFashionItem;
	/**
	 * Shared helper obtained from DBOpenHelper.getInstance; each public method runs its statements
	 * on it and then calls closeDb.
	 */
	private DBOpenHelper dbOpenHelper;

	/**
	 * Both collaborators are built from the same Context, so the item DAO and this DAO open the
	 * same database helper.
	 */
	public DaoFashion(Context context) {
		dbOpenHelper = DBOpenHelper.getInstance(context);
		dbDaoFashionItem = new DaoFashionItem(context);
	}

	/**
	 * 保存
	 * 
	 * @param bean
	 * @return 新记录的id
	 */
	public int save(InfoFashion bean) {
		// Joins the item ids with ';' and puts no separator after the last one, e.g. items 4, 9,
		// 12 give "4;9;12", one item gives "4", and an empty list gives "". The readers below
		// depend on exactly this format.
		ArrayList<InfoFashionItem> data = bean.getData();
		String ids = "";
		InfoFashionItem dress;
		for (int i = 0; i < data.size(); i++) {
			dress = data.get(i);
			ids += dress.getId();
			if (i != data.size() - 1) {
				ids += ";";
			}
		}

		UtilLog.log(TAG, "save");
		// The 16 placeholders are bound by position, so the Object array must list the values in
		// the same order as the column list; createTime is written only here, and readers use it
		// for ordering and navigation.
		dbOpenHelper.execSQL(
				"INSERT INTO WMYC_Fashion_5 (name, Intro, season, occasion, ids, width, height, uid, remoteid, flag, showIndex, fashionNO, weekIndex, imgPath, createTime, imgPathCamera) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { bean.getName(), bean.getInfo(),
						bean.getSeason(), bean.getOccasion(), ids,
						bean.getWidth(), bean.getHeight(), bean.getuId(),
						bean.getRemoteId(), bean.getFlag(), bean.getShowIndex(), bean.getFashionNO(), bean.getWeekIndex(), bean.getImgPath(), bean.getCreateTime(), bean.getImgPathCamera() });
		// LAST_INSERT_ROWID() applies to the connection that ran the INSERT, so it has to be
		// queried before closeDb; the returned id is the new row's primary key.
		Cursor cursor = dbOpenHelper.rawQuery("SELECT LAST_INSERT_ROWID() ", null);
		cursor.moveToFirst();
		int id = cursor.getInt(0);
		cursor.close();
		// The cursor is closed before the database so the query result stays readable until getInt
		// has run.
		dbOpenHelper.closeDb();
		return id;
	}

	/**
	 * 修改
	 * 
	 * @param bean
	 */
	public void update(InfoFashion bean) {
		// Rebuilds the ids string in the same ';' format as save, so a changed item list fully
		// replaces the stored one.
		ArrayList<InfoFashionItem> data = bean.getData();
		String ids = "";
		InfoFashionItem dress;
		for (int i = 0; i < data.size(); i++) {
			dress = data.get(i);
			ids += dress.getId();
			if (i != data.size() - 1) {
				ids += ";";
			}
		}

		UtilLog.log(TAG, "update");
		// Only these seven columns change; name, Intro, season and occasion go through updateMsg,
		// and remoteid and uid through updateFlag, so calling update leaves them as they are.
		ContentValues cv = new ContentValues();
		cv.put("ids", ids);
		cv.put("flag", bean.getFlag());
		cv.put("showIndex", bean.getShowIndex());
		cv.put("imgPath", bean.getImgPath());
		cv.put("width", bean.getWidth());
		cv.put("height", bean.getHeight());
		cv.put("imgPathCamera", bean.getImgPathCamera());
		// The row is picked by the bean's local id; an id with no matching row changes nothing.
		dbOpenHelper.update("WMYC_Fashion_5", cv, "id=" + bean.getId(), null);
		dbOpenHelper.closeDb();
	}

	/**
	 * 修改--基本信息
	 */
	public void updateMsg(String name, String intro, int occasion, int season,
			int flag, int id) {
		UtilLog.log(TAG, "update msg");
		// Writes only the descriptive fields and flag of row id; ids, images and sizes stay
		// untouched.
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("Intro", intro);
		cv.put("flag", flag);
		cv.put("season", season);
		cv.put("occasion", occasion);
		dbOpenHelper.update("WMYC_Fashion_5", cv, "id = " + id, null);
		dbOpenHelper.closeDb();
	}

	/**
	 * 修改状态及RemoteId
	 * 
	 * @param bean
	 */
	public void updateFlag(InfoFashion bean) {
		// Sets flag, remoteid and uid of one row with bound arguments, e.g. after the record has
		// been assigned a remote id and an owner.
		String sql = "UPDATE WMYC_Fashion_5 SET " + "flag = ?"
				+ ", remoteid = ?, uid = ?"
				+ " WHERE id = ?";
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql, new Object[] { bean.getFlag(),
				bean.getRemoteId(), bean.getuId(), bean.getId() });
		dbOpenHelper.closeDb();
	}

	/**
	 * 删除
	 * 
	 * @param id
	 */
	public void delete(int id) {
		// 首先要删除单品碎片
		deleteFashionItemById(id);

		// The outfit row is removed only after deleteFashionItemById, because that method reads
		// the ids column from this row to find the item rows; in the other order the ids would
		// already be gone and the items would stay in their table.
		dbOpenHelper.execSQL("DELETE FROM WMYC_Fashion_5 WHERE id = " + id);
		dbOpenHelper.closeDb();
	}

	/**
	 * 假删
	 * 
	 * @param id
	 */
	public void deleteLocal(int id) {
		// 将搭配状态置为3
		String sql = "UPDATE WMYC_Fashion_5 SET flag = 3"
				+ " WHERE id = " + id;
		// Soft delete: the row and its items stay, but every query below that adds "flag <> 3"
		// stops returning it; getAllByFlag(-1) and getFashionById still see it.
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql, new Object[0]);
		dbOpenHelper.closeDb();
	}

	/**
	 * 获取所有
	 * 
	 * @return
	 */
	public ArrayList<InfoFashion> getAllByPage(int page) {

		// Returns one page of up to 10 outfits, newest createTime first.
		ArrayList<InfoFashion> list = new ArrayList<InfoFashion>();

		String sql = "SELECT * FROM WMYC_Fashion_5";

		// Owner filter: with a local user, rows of that uid plus rows whose uid is NULL or '';
		// with no user, only rows with no uid.
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR "
					+ "uid" + " IS NULL OR "
					+ "uid" + " = '') ";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '') ";
		}
		//排除假删的
		sql += " AND flag <> 3";

		// Page numbers start at 0: page 0 gives OFFSET 0 (rows 1–10), page 2 gives OFFSET 20 (rows
		// 21–30).
		sql += " ORDER BY createTime DESC LIMIT 10"
				+ " OFFSET " + page * 10;

		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean;
		while (cursor.moveToNext()) {
			bean = new InfoFashion();
			// Columns are read by name, so the SELECT * column order does not matter; createTime
			// is not copied into these beans, unlike getFashionById and the prev/next methods.
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setRemoteId(cursor
					.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));

			// An empty ids string means no items; otherwise each ';'-separated part must parse as
			// an int, e.g. "4;9" becomes lookups of items 4 and 9 in that order.
			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			InfoFashionItem tItem;
			if (ids.length() > 0) {
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					tItem = dbDaoFashionItem
							.getDressById(Integer.parseInt(arrIds[i]));
					// Items that no longer exist or have a null or empty imgPath are left out, so
					// the bean may hold fewer items than the ids string lists.
					if (tItem != null && tItem.getImgPath() != null
							&& !"".equals(tItem.getImgPath())) {
						bean.getData().add(tItem);
					}
				}
			}

			bean.setShowIndex(cursor.getInt(cursor.getColumnIndex("showIndex")));

			bean.setFashionNO(cursor.getInt(cursor.getColumnIndex("fashionNO")));

			bean.setWeekIndex(cursor.getInt(cursor.getColumnIndex("weekIndex")));

			bean.setImgPath(cursor.getString(cursor.getColumnIndex("imgPath")));
			
			bean.setImgPathCamera(cursor
					.getString(cursor.getColumnIndex("imgPathCamera")));

			list.add(bean);
		}
		cursor.close();
		dbOpenHelper.closeDb();
		return list;
	}

	/**
	 * Loads one outfit by local id with no owner or flag filter, so soft-deleted rows are returned
	 * too; returns null when no row matches.
	 */
	public InfoFashion getFashionById(int id) {
		String sql = "SELECT * FROM WMYC_Fashion_5 WHERE id = " + id;
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean = null;
		// id is the primary key, so at most one row is read.
		if (cursor.moveToNext()) {
			bean = new InfoFashion();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setRemoteId(cursor
					.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			bean.setCreateTime(cursor.getLong(cursor
					.getColumnIndex("createTime")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));

			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			InfoFashionItem tItem;
			if (ids.length() > 0) {
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					tItem = dbDaoFashionItem
							.getDressById(Integer.parseInt(arrIds[i]));
					if (tItem != null && tItem.getImgPath() != null
							&& !"".equals(tItem.getImgPath())) {
						bean.getData().add(tItem);
					}
				}
			}
			// Only this method sorts the items, by ComparatorFashion; the list methods keep the
			// order of the ids string.
			Collections.sort(bean.getData(), new ComparatorFashion());
			bean.setShowIndex(cursor.getInt(cursor.getColumnIndex("showIndex")));
			bean.setFashionNO(cursor.getInt(cursor.getColumnIndex("fashionNO")));
			bean.setWeekIndex(cursor.getInt(cursor.getColumnIndex("weekIndex")));
			bean.setImgPath(cursor.getString(cursor.getColumnIndex("imgPath")));
			bean.setImgPathCamera(cursor
					.getString(cursor.getColumnIndex("imgPathCamera")));
			
		}
		cursor.close();
		dbOpenHelper.closeDb();
		return bean;
	}

	/**
	 * Finds the outfit created just before fashion within the same owner set and category, or null
	 * if there is none.
	 */
	public InfoFashion getFashionPrev(InfoFashion fashion, int tagId) {
		String sql = "SELECT * FROM WMYC_Fashion_5 WHERE "
				+ "createTime" + " < "
				+ fashion.getCreateTime();
		if (Constant.mLocalUser != null) {
			sql += " AND (uid = " + Constant.mLocalUser.getUid() + " OR "
					+ "uid" + " IS NULL OR "
					+ "uid" + " = '') ";
		} else {
			sql += " AND (uid IS NULL OR uid = '') ";
		}

		// tagId 101 applies the same occasion/season group as getAllByOther;
		// InfoFashion.CONSULTANT adds no category filter. 101 is tested first, so it never reaches
		// the range checks below.
		if (tagId == 101) {
			sql += " and (occasion = 5";
			sql += " or occasion = '' or occasion IS NULL ";
			sql += " or  season = '' or season IS NULL )";
		} else if (tagId == InfoFashion.CONSULTANT) {
		} else {
			// tagId above 10 filters by the given outfit's occasion and tagId 1–4 by its season;
			// e.g. tagId 12 with occasion 3 appends " AND occasion = 3". An occasion or season of
			// -1 or 0, or any other tagId, adds no category filter.
			if (tagId > 10) {
				if (fashion.getOccasion() != -1 && fashion.getOccasion() != 0) {
					sql += " AND occasion = " + fashion.getOccasion();
				}
			} else if (tagId > 0 && tagId < 5) {
				if (fashion.getSeason() != -1 && fashion.getSeason() != 0) {
					sql += " AND season = " + fashion.getSeason();
				}
			}

		}

		// Soft-deleted rows are skipped, so navigation jumps over them.
		sql += " AND " + "flag" + " <> " + 3;
		// With "createTime <" and DESC order the first row is the nearest older outfit; rows with
		// exactly the same createTime are never returned.
		sql += " ORDER BY " + "createTime" + " DESC";
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean = null;
		InfoFashionItem tItem;
		if (cursor.moveToNext()) {
			bean = new InfoFashion();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setRemoteId(cursor
					.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			bean.setCreateTime(cursor.getLong(cursor
					.getColumnIndex("createTime")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));

			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			if (ids.length() > 0) {
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					tItem = dbDaoFashionItem
							.getDressById(Integer.parseInt(arrIds[i]));
					if (tItem != null && tItem.getImgPath() != null
							&& !"".equals(tItem.getImgPath())) {
						bean.getData().add(tItem);
					}
				}
			}
			bean.setShowIndex(cursor.getInt(cursor.getColumnIndex("showIndex")));
			bean.setFashionNO(cursor.getInt(cursor.getColumnIndex("fashionNO")));
			bean.setWeekIndex(cursor.getInt(cursor.getColumnIndex("weekIndex")));
			bean.setImgPath(cursor.getString(cursor.getColumnIndex("imgPath")));
			bean.setImgPathCamera(cursor
					.getString(cursor.getColumnIndex("imgPathCamera")));

		}
		cursor.close();
		dbOpenHelper.closeDb();
		return bean;
	}

	/**
	 * Mirror of getFashionPrev: same owner, tagId and flag filters, but looks for a strictly later
	 * createTime.
	 */
	public InfoFashion getFashionNext(InfoFashion fashion, int tagId) {
		String sql = "SELECT * FROM WMYC_Fashion_5 WHERE "
				+ "createTime" + " > "
				+ fashion.getCreateTime();
		if (Constant.mLocalUser != null) {
			sql += " AND (uid = " + Constant.mLocalUser.getUid() + " OR "
					+ "uid" + " IS NULL OR "
					+ "uid" + " = '') ";
		} else {
			sql += " AND (uid IS NULL OR uid = '') ";
		}

		if (tagId == 101) {
			sql += " and (occasion = 5";
			sql += " or occasion = '' or occasion IS NULL ";
			sql += " or  season = '' or season IS NULL )";
		} else if (tagId == InfoFashion.CONSULTANT) {
		} else {
			if (tagId > 10) {
				if (fashion.getOccasion() != -1 && fashion.getOccasion() != 0) {
					sql += " AND occasion = " + fashion.getOccasion();
				}
			} else if (tagId > 0 && tagId < 5) {
				if (fashion.getSeason() != -1 && fashion.getSeason() != 0) {
					sql += " AND season = " + fashion.getSeason();
				}
			}
		}
		sql += " AND flag <> 3";
		// Ascending order makes the first row the nearest newer outfit; only that first row is
		// read.
		sql += " ORDER BY createTime ASC";
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean = null;
		InfoFashionItem tItem;
		if (cursor.moveToNext()) {
			bean = new InfoFashion();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setRemoteId(cursor
					.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			bean.setCreateTime(cursor.getLong(cursor
					.getColumnIndex("createTime")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));

			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			if (ids.length() > 0) {
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					tItem = dbDaoFashionItem
							.getDressById(Integer.parseInt(arrIds[i]));
					if (tItem != null && tItem.getImgPath() != null
							&& !"".equals(tItem.getImgPath())) {
						bean.getData().add(tItem);
					}
				}
			}
			bean.setShowIndex(cursor.getInt(cursor.getColumnIndex("showIndex")));
			bean.setFashionNO(cursor.getInt(cursor.getColumnIndex("fashionNO")));
			bean.setWeekIndex(cursor.getInt(cursor.getColumnIndex("weekIndex")));
			bean.setImgPath(cursor.getString(cursor.getColumnIndex("imgPath")));
			bean.setImgPathCamera(cursor
					.getString(cursor.getColumnIndex("imgPathCamera")));

		}
		cursor.close();
		dbOpenHelper.closeDb();
		return bean;
	}

	/**
	 * Deletes the item rows listed in outfit id's ids column and leaves the outfit row itself in
	 * place; nothing happens if the row is missing or ids is empty.
	 */
	public void deleteFashionItemById(int id) {
		String sql = "SELECT ids FROM WMYC_Fashion_5 WHERE id = " + id;
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			if (ids.length() > 0) {
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					// Each id in the ';'-separated list is deleted through DaoFashionItem, e.g.
					// "4;9" deletes items 4 and 9.
					dbDaoFashionItem.delete(Integer.parseInt(arrIds[i]));
				}
			}
		}
		cursor.close();
		dbOpenHelper.closeDb();
	}

	/**
	 * Unlike the other queries this one reads Constant.mLocalUser without a null check, so a local
	 * user must be set before calling it; it has no paging and no ordering.
	 */
	public ArrayList<InfoFashion> getAllByFlag(int flag) {

		ArrayList<InfoFashion> list = new ArrayList<InfoFashion>();

		String sql = "SELECT * FROM WMYC_Fashion_5 " + "WHERE (uid = "
				+ Constant.mLocalUser.getUid() + " OR "
				+ "uid" + " IS NULL OR "
				+ "uid" + " = '')";

		// -1 means no flag filter, which also returns soft-deleted rows with flag 3; any other
		// value keeps only rows with exactly that flag.
		if (flag != -1) {
			sql += "AND flag = " + flag;
		}

		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean;
		while (cursor.moveToNext()) {
			bean = new InfoFashion();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setRemoteId(cursor
					.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));

			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			InfoFashionItem tItem;
			if (ids.length() > 0) {
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					tItem = dbDaoFashionItem
							.getDressById(Integer.parseInt(arrIds[i]));
					if (tItem != null && tItem.getImgPath() != null
							&& !"".equals(tItem.getImgPath())) {
						bean.getData().add(tItem);
					}
				}
			}
			bean.setShowIndex(cursor.getInt(cursor.getColumnIndex("showIndex")));
			bean.setFashionNO(cursor.getInt(cursor.getColumnIndex("fashionNO")));
			bean.setWeekIndex(cursor.getInt(cursor.getColumnIndex("weekIndex")));
			bean.setImgPath(cursor.getString(cursor.getColumnIndex("imgPath")));
			bean.setImgPathCamera(cursor
					.getString(cursor.getColumnIndex("imgPathCamera")));

			list.add(bean);
		}
		if (cursor != null)
			cursor.close();
		dbOpenHelper.closeDb();
		return list;
	}

	/**
	 * Deletes every outfit row for all users; the item rows in DaoFashionItem's table are not
	 * touched.
	 */
	public void clearDB() {
		String sql = "delete from WMYC_Fashion_5";
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql);
		dbOpenHelper.closeDb();
	}
	
	/**
	 * Counts visible outfits of one season under the same owner filter and soft-delete exclusion
	 * as getAllBySeason, so it can be used to size that paged list.
	 */
	public int getCountBySeason(int season) {
		String sql = "SELECT COUNT(*) FROM WMYC_Fashion_5";
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR "
					+ "uid" + " IS NULL OR "
					+ "uid" + " = '') ";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '') ";
		}
		sql += " and season = " + season;
		sql += " AND flag <> 3";

		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		int count = 0;
		// COUNT(*) always returns one row; count stays 0 only if the cursor is empty.
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		dbOpenHelper.closeDb();
		return count;
	}
	
	public int getCountByOccasion(int occasion) {
		String sql = "SELECT COUNT(*) FROM WMYC_Fashion_5";
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR "
					+ "uid" + " IS NULL OR "
					+ "uid" + " = '') ";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '') ";
		}
		sql += " and occasion = " + occasion;
		sql += " AND flag <> 3";

		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		int count = 0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		dbOpenHelper.closeDb();
		return count;
	}

	/**
	 * Counts all visible outfits of the owner set, matching the rows getAllByPage pages through.
	 */
	public int getCountByAll() {
		String sql = "SELECT COUNT(*) FROM WMYC_Fashion_5";
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR "
					+ "uid" + " IS NULL OR "
					+ "uid" + " = '') ";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '') ";
		}
		sql += " AND flag <> 3";

		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		int count = 0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		dbOpenHelper.closeDb();
		return count;
	}

	/**
	 * Counts the rows getAllByOther returns: occasion 5, or occasion or season empty or NULL.
	 */
	public int getCountByOther() {
		String sql = "SELECT COUNT(*) FROM WMYC_Fashion_5";
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR "
					+ "uid" + " IS NULL OR "
					+ "uid" + " = '') ";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '') ";
		}
		// The parentheses keep the ORs together; without them the owner condition and the flag
		// check would bind to only part of the OR chain and other users' or soft-deleted rows
		// could be counted.
		sql += " and (occasion = 5";
		sql += " or occasion = '' or occasion IS NULL ";
		sql += " or  season = '' or season IS NULL )";
		sql += " AND flag <> 3";

		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		int count = 0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		dbOpenHelper.closeDb();
		return count;
	}

	/**
	 * synchronized locks this DaoFashion instance only for this method; the other methods take no
	 * lock.
	 */
	public synchronized ArrayList<InfoFashion> getAllBySeason(int season, int page) {
		ArrayList<InfoFashion> list = new ArrayList<InfoFashion>();

		String sql = "SELECT * FROM WMYC_Fashion_5";
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR "
					+ "uid" + " IS NULL OR "
					+ "uid" + " = '')";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '')";
		}
		sql += " and season = " + season;
		sql += " AND flag <> 3";
		// Same paging as getAllByPage: 10 rows per page, newest first, OFFSET page * 10.
		sql += " ORDER BY createTime DESC LIMIT 10"
				+ " OFFSET " + page * 10;
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean;
		while (cursor.moveToNext()) {
			bean = new InfoFashion();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setRemoteId(cursor
					.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));

			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			InfoFashionItem tItem;
			if (ids.length() > 0) {
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					tItem = dbDaoFashionItem
							.getDressById(Integer.parseInt(arrIds[i]));
					if (tItem != null && tItem.getImgPath() != null
							&& !"".equals(tItem.getImgPath())) {
						bean.getData().add(tItem);
					}
				}
			}
			bean.setShowIndex(cursor.getInt(cursor.getColumnIndex("showIndex")));
			bean.setFashionNO(cursor.getInt(cursor.getColumnIndex("fashionNO")));
			bean.setWeekIndex(cursor.getInt(cursor.getColumnIndex("weekIndex")));
			bean.setImgPath(cursor.getString(cursor.getColumnIndex("imgPath")));
			bean.setImgPathCamera(cursor
					.getString(cursor.getColumnIndex("imgPathCamera")));

			list.add(bean);
		}
		if (cursor != null)
			cursor.close();
		dbOpenHelper.closeDb();
		return list;
	}

	/**
	 * Paged list for one occasion value, with the same owner and soft-delete filters and ordering
	 * as getAllBySeason.
	 */
	public ArrayList<InfoFashion> getAllByOccasion(int occasion, int page) {
		ArrayList<InfoFashion> list = new ArrayList<InfoFashion>();

		String sql = "SELECT * FROM WMYC_Fashion_5";
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR "
					+ "uid" + " IS NULL OR "
					+ "uid" + " = '')";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '')";
		}
		sql += " and occasion = " + occasion;
		sql += " AND flag <> 3";
		sql += " ORDER BY createTime DESC LIMIT 10"
				+ " OFFSET " + page * 10;
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean;
		while (cursor.moveToNext()) {
			bean = new InfoFashion();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setRemoteId(cursor
					.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));

			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			InfoFashionItem tItem;
			if (ids.length() > 0) {
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					tItem = dbDaoFashionItem
							.getDressById(Integer.parseInt(arrIds[i]));
					if (tItem != null && tItem.getImgPath() != null
							&& !"".equals(tItem.getImgPath())) {
						bean.getData().add(tItem);
					}
				}
			}
			bean.setShowIndex(cursor.getInt(cursor.getColumnIndex("showIndex")));
			bean.setFashionNO(cursor.getInt(cursor.getColumnIndex("fashionNO")));
			bean.setWeekIndex(cursor.getInt(cursor.getColumnIndex("weekIndex")));
			bean.setImgPath(cursor.getString(cursor.getColumnIndex("imgPath")));
			bean.setImgPathCamera(cursor
					.getString(cursor.getColumnIndex("imgPathCamera")));

			list.add(bean);
		}
		if (cursor != null)
			cursor.close();
		dbOpenHelper.closeDb();
		return list;
	}

	/**
	 * Paged list of the group counted by getCountByOther; an outfit enters it when either its
	 * occasion or its season is empty or NULL.
	 */
	public ArrayList<InfoFashion> getAllByOther(int page) {
		ArrayList<InfoFashion> list = new ArrayList<InfoFashion>();

		String sql = "SELECT * FROM WMYC_Fashion_5";
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR "
					+ "uid" + " IS NULL OR "
					+ "uid" + " = '')";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '')";
		}
		sql += " and (occasion = 5";
		sql += " or occasion = '' or occasion IS NULL ";
		sql += " or  season = '' or season IS NULL )";
		sql += " AND flag <> 3";
		sql += " ORDER BY createTime DESC LIMIT 10"
				+ " OFFSET " + page * 10;
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean;
		while (cursor.moveToNext()) {
			bean = new InfoFashion();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setRemoteId(cursor
					.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));

			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			InfoFashionItem tItem;
			if (ids.length() > 0) {
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					tItem = dbDaoFashionItem
							.getDressById(Integer.parseInt(arrIds[i]));
					if (tItem != null && tItem.getImgPath() != null
							&& !"".equals(tItem.getImgPath())) {
						bean.getData().add(tItem);
					}
				}
			}
			bean.setShowIndex(cursor.getInt(cursor.getColumnIndex("showIndex")));
			bean.setFashionNO(cursor.getInt(cursor.getColumnIndex("fashionNO")));
			bean.setWeekIndex(cursor.getInt(cursor.getColumnIndex("weekIndex")));
			bean.setImgPath(cursor.getString(cursor.getColumnIndex("imgPath")));
			bean.setImgPathCamera(cursor
					.getString(cursor.getColumnIndex("imgPathCamera")));

			list.add(bean);
		}
		if (cursor != null)
			cursor.close();
		dbOpenHelper.closeDb();
		return list;
	}

	/**
	 * Returns visible outfits created in the current Monday-to-Sunday week that have a positive
	 * weekIndex, with no paging.
	 */
	public ArrayList<InfoFashion> getByWeek() {
		ArrayList<InfoFashion> list = new ArrayList<InfoFashion>();
		// Both bounds come from Calendar.getInstance, so the week is taken in the device's default
		// time zone and locale.
		long startTime = getMondayTime();
		long endTime = getSundayTime();

		String sql = "SELECT * FROM WMYC_Fashion_5";
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR "
					+ "uid" + " IS NULL OR "
					+ "uid" + " = '')";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '')";
		}
		// Both bounds are inclusive: from Monday 00:00:00 up to Sunday 23:59:59.
		sql += " AND createTime >= "
				+ startTime + " and " + "createTime"
				+ " <= " + endTime;
		// Rows with weekIndex 0 or below are left out even when they were created this week.
		sql += " AND weekIndex >  0 ";
		sql += " AND flag <> 3";

		// Ascending createTime, so the list runs from the start of the week towards Sunday.
		sql += " ORDER BY createTime";
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean;
		while (cursor.moveToNext()) {
			bean = new InfoFashion();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor
					.getColumnIndex("uid")));
			bean.setRemoteId(cursor
					.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));

			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			InfoFashionItem tItem;
			if (ids.length() > 0) {
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					tItem = dbDaoFashionItem
							.getDressById(Integer.parseInt(arrIds[i]));
					if (tItem != null && tItem.getImgPath() != null
							&& !"".equals(tItem.getImgPath())) {
						bean.getData().add(tItem);
					}
				}
			}
			bean.setShowIndex(cursor.getInt(cursor.getColumnIndex("showIndex")));
			bean.setFashionNO(cursor.getInt(cursor.getColumnIndex("fashionNO")));
			bean.setWeekIndex(cursor.getInt(cursor.getColumnIndex("weekIndex")));
			bean.setImgPath(cursor.getString(cursor.getColumnIndex("imgPath")));
			bean.setImgPathCamera(cursor
					.getString(cursor.getColumnIndex("imgPathCamera")));

			list.add(bean);
		}
		if (cursor != null)
			cursor.close();
		dbOpenHelper.closeDb();
		return list;
	}

	/**
	 * Start of the current week's Monday in epoch milliseconds; the millisecond field is not reset
	 * and keeps the current value.
	 */
	private long getMondayTime() {
		Calendar cal = Calendar.getInstance();
		// Calendar numbers days Sunday=1 … Saturday=7; subtracting 1 and turning Sunday's 0 into 7
		// gives Monday=1 … Sunday=7, so Sunday counts as the last day of the week.
		int dayofweek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayofweek == 0) {
			dayofweek = 7;
		}
		// Moves back dayofweek − 1 days: on a Wednesday (3) that is −2 days, and on a Sunday (7)
		// it is −6 days, to the Monday before it.
		cal.add(Calendar.DATE, -dayofweek + 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		return cal.getTimeInMillis();
	}

	/**
	 * End of the current week's Sunday in epoch milliseconds, using the same Monday=1 … Sunday=7
	 * mapping as getMondayTime.
	 */
	private long getSundayTime() {
		Calendar cal = Calendar.getInstance();
		int dayofweek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayofweek == 0) {
			dayofweek = 7;
		}
		// Moves forward 7 − dayofweek days: Wednesday (3) moves +4 days, and on Sunday (7) it
		// stays on the same day.
		cal.add(Calendar.DATE, -dayofweek + 7);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);

		return cal.getTimeInMillis();
	}
	
	/**
	 * 存图片
	 * @param imagePath
	 * @param id
	 */
	public void saveImagePath(String imagePath, int id) {
		// Only the imgPath of row id changes; the path is bound as an argument and the id is
		// concatenated into the SQL.
		String sql = "UPDATE WMYC_Fashion_5" + " SET " + "imgPath = ?"
				+ "  WHERE " + "id"
				+ " = " + id;
		dbOpenHelper.execSQL(sql, new Object[] { imagePath });
		return;
	}	

}
