/*
 * Stores outfits in the WMYC_Fashion SQLite table through a shared DBOpenHelper and rebuilds them
 * as InfoFashion beans, loading each outfit's items one at a time through DaoFashionItem. An
 * outfit row keeps its items as a semicolon-joined id string in the ids column. save and update
 * write that string, and it is split again whenever beans are built and in deleteFashionItemById.
 * Most read queries limit rows to those owned by Constant.mLocalUser or with no owner, and hide
 * rows whose flag is 3, which deleteLocal sets. Each method, apart from saveImagePath, ends by
 * calling closeDb on the helper.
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
 * Holds no outfit data itself: each call builds its SQL, runs it on the helper and maps the rows
 * to new beans. Returned beans are snapshots, and changes to them reach the table only through
 * save, update, updateFlag or saveImagePath.
 */
public class DaoFashionLast {

	/**
	 * Log tag for UtilLog. Several methods log the SQL they generated under it, while save and
	 * update log only their method name.
	 */
	private static final String TAG = DaoFashionLast.class.getSimpleName();

	/**
	 * Shared helper from DBOpenHelper.getInstance; every query and write in this class goes
	 * through it.
	 */
	private DBOpenHelper dbOpenHelper = null;
	/**
	 * Item DAO that turns each id in an outfit's ids string into an InfoFashionItem and, in
	 * deleteFashionItemById, deletes those items.
	 */
	private DaoFashionItem dbDaoFashionItem = null;

	/**
	 * Both collaborators are set only here, so an instance is ready for any method once it is
	 * built.
	 */
	public DaoFashionLast(Context context) {
		dbOpenHelper = DBOpenHelper.getInstance(context);
		dbDaoFashionItem = new DaoFashionItem(context);
	}

	/*
	 * 添加套装数据
	 */
	public int save(InfoFashion bean) {
		// Joins the item ids in list order with ';' and no trailing separator. Items 4, 9 and 12
		// give 4;9;12, one item gives 4, and an empty list gives an empty string, which the
		// readers skip.
		ArrayList<InfoFashionItem> data = bean.getData();
		String ids = "";
		InfoFashionItem dress = null;
		for (int i = 0; i < data.size(); i++) {
			dress = data.get(i);
			ids += dress.getId();
			if (i != data.size() - 1) {
				ids += ";";
			}
		}
		UtilLog.log(TAG, "save");
		// All sixteen columns are passed as bind arguments in the same order as the column list,
		// so adding a column means changing both lists together.
		dbOpenHelper
				.execSQL(
						"INSERT INTO WMYC_Fashion (name, Intro, season, occasion, ids, width, height, uid, remoteid, flag, showIndex, fashionNO, weekIndex, imgPath, createTime, imgPathCamera) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { bean.getName(), bean.getInfo(),
								bean.getSeason(), bean.getOccasion(), ids,
								bean.getWidth(), bean.getHeight(),
								bean.getuId(), bean.getRemoteId(),
								bean.getFlag(), bean.getShowIndex(),
								bean.getFashionNO(), bean.getWeekIndex(),
								bean.getImgPath(), bean.getCreateTime(),  
								bean.getImgPathCamera()});
		// SQLite tracks LAST_INSERT_ROWID per connection, so it is read right after the insert and
		// before closeDb. The value returned is the rowid SQLite assigned to the new row.
		Cursor cursor = dbOpenHelper.rawQuery("SELECT LAST_INSERT_ROWID() ", null);
		cursor.moveToFirst();
		int id = cursor.getInt(0);
		cursor.close();
		dbOpenHelper.closeDb();
		return id;
	}

	/*
	 * 更新套装数据
	 */
	public void update(InfoFashion bean) {
		//更新需要更新的套装
		ArrayList<InfoFashionItem> data = bean.getData();
		// Rebuilds the ids string exactly as save does, so the stored order follows
		// bean.getData().
		String ids = "";
		InfoFashionItem dress = null;
		for (int i = 0; i < data.size(); i++) {
			dress = data.get(i);
			ids += dress.getId();
			if (i != data.size() - 1) {
				ids += ";";
			}
		}
		UtilLog.log(TAG, "update");
		// Eleven columns are rewritten. uid, remoteid, fashionNO, weekIndex and createTime keep
		// their stored values, and uid and remoteid change only through updateFlag.
		ContentValues cv = new ContentValues();
		cv.put("name", bean.getName());
		cv.put("Intro", bean.getInfo());
		cv.put("ids", ids);
		cv.put("flag", bean.getFlag());
		cv.put("season", bean.getSeason());
		cv.put("occasion", bean.getOccasion());
		cv.put("showIndex", bean.getShowIndex());
		cv.put("imgPath", bean.getImgPath());
		cv.put("width", bean.getWidth());
		cv.put("height", bean.getHeight());
		cv.put("imgPathCamera", bean.getImgPathCamera());
		// The row is matched by bean.getId() alone, so the bean must carry the id of an existing
		// row for anything to change.
		dbOpenHelper.update("WMYC_Fashion", cv, "id=" + bean.getId(), null);
		dbOpenHelper.closeDb();
	}

	/*
	 * 更新套装flag
	 */
	public void updateFlag(InfoFashion bean) {
		// flag and id are concatenated into the statement as numbers, while remoteid and uid go in
		// as bind arguments. The logged SQL therefore shows ? in place of those two values.
		String sql = "UPDATE WMYC_Fashion SET flag = " + bean.getFlag() + ", remoteid = ?, uid = ? WHERE id=" + bean.getId(); 
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql, new Object[]{bean.getRemoteId(), bean.getuId()});
		dbOpenHelper.closeDb();
	}
	
	/*
	 * 根据id删除数据
	 */
	public void delete(int id) {
		//删除套装里面的信息
		deleteFashionItemById(id);
		//删除套装本身
		dbOpenHelper.execSQL("DELETE FROM WMYC_Fashion WHERE id = " + id);
		// This runs after deleteFashionItemById, which must read this row's ids before the row is
		// removed and closes the helper itself. This call closes it again after the outfit's
		// DELETE.
		dbOpenHelper.closeDb();
	}
	
	/*
	 * 根据id假删除数据
	 */
	public void deleteLocal(int id) {
		// Soft delete: the row keeps its ids and its items. The paged lists, the counts and
		// prev/next navigation all add flag <> 3 and so hide it. getFashionById and getAllByFlag
		// do not filter on flag and still return it.
		String sql = "UPDATE WMYC_Fashion SET flag = 3 WHERE id = " + id;
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql, new Object[]{});
		dbOpenHelper.closeDb();
	}
	
	/*
	 * 分页查询所有数据
	 */
	public ArrayList<InfoFashion> getAllByPage(int pageCount) {
		ArrayList<InfoFashion> list = new ArrayList<InfoFashion>();
		String sql = "SELECT * FROM WMYC_Fashion";
		// Owner filter: with a logged-in user, rows whose uid equals that user's uid plus rows
		// with a NULL or empty uid; with no user, only the ownerless rows.
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '') ";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '') ";
		}
		
		sql += " AND flag <> 3"; //不展示假删除的套装
		sql += " ORDER BY createTime DESC";
		// Pages hold ten rows and pageCount is zero-based. pageCount 0 gives rows 1 to 10 in
		// newest-first order, and pageCount 2 gives OFFSET 20, rows 21 to 30. A page past the end
		// returns an empty list.
		sql += " LIMIT 10 OFFSET " + pageCount * 10;
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean = null;
		while (cursor.moveToNext()) {
			bean = new InfoFashion();
			// This mapping does not fill createTime, imgPath or showIndex, so those keep whatever
			// a new InfoFashion holds.
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
			bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));
			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			// An empty ids string means no items and skips the loop. Otherwise 4;9;12 splits into
			// 4, 9 and 12, each parsed with Integer.parseInt, which throws on any token that is
			// not a decimal integer.
			if (ids.length() > 0) {
				InfoFashionItem tItem = null;
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					// Each id costs one getDressById lookup, so a page takes one query for the
					// outfits plus one per stored item id.
					tItem = dbDaoFashionItem.getDressById(Integer.parseInt(arrIds[i]));
					//如果套装内不存在图片的衣服id则不添加
					if (tItem != null && tItem.getImgPath() != null && !"".equals(tItem.getImgPath())) {
						// Items keep the order of the ids string. Ids with no matching item, or
						// whose item has a null or empty image path, are dropped, so getData() can
						// be shorter than the stored id list.
						bean.getData().add(tItem);
					}
				}
			}
			// An outfit whose items were all dropped is still added, with an empty item list.
			list.add(bean);
		}
		cursor.close();
		dbOpenHelper.closeDb();
		return list;
	}

	/*
	 * 根据id查询数据
	 */
	public InfoFashion getFashionById(int id) {
		// Looks the row up by id alone, with no owner or flag filter, so soft-deleted rows and
		// other users' rows are returned too.
		String sql = "SELECT * FROM WMYC_Fashion WHERE id = " + id;
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean = null;
		// Returns null when no row has this id, so callers must check before using the result.
		if (cursor.moveToNext()) {
			bean = new InfoFashion();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
			bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			// Unlike the paged lists, this mapping fills createTime, which getFashionPrev and
			// getFashionNext compare against.
			bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));
			// Items are loaded and filtered as in the list queries. Only this method then sorts
			// them with ComparatorFashion, so here getData() order may differ from the ids string.
			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			if (ids.length() > 0) {
				InfoFashionItem tItem = null;
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					tItem = dbDaoFashionItem.getDressById(Integer.parseInt(arrIds[i]));
					//如果套装内不存在图片的衣服id则不添加
					if (tItem != null && tItem.getImgPath() != null && !"".equals(tItem.getImgPath())) {
						bean.getData().add(tItem);
					}
				}
			}
			//对衣服进行排序
			Collections.sort(bean.getData(),new ComparatorFashion());
		}
		cursor.close();
		dbOpenHelper.closeDb();
		return bean;
	}

	/*
	 * 根据createTime，tagId，fashion来查询上一条数据
	 */
	public InfoFashion getFashionPrev(InfoFashion fashion, int tagId) {
        // Matches only rows created strictly earlier. Two outfits with the same createTime are
        // therefore never reached from each other in either direction.
        String sql = "SELECT * FROM WMYC_Fashion WHERE createTime < " + fashion.getCreateTime();
 		if (Constant.mLocalUser != null) {
 			sql += " AND (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '') ";
 		} else {
 			sql += " AND (uid IS NULL OR uid = '') ";
 		}
		// tagId 101 selects the other category, using the same predicate as getCountByOther and
		// getAllByOther: occasion 5, or a missing occasion, or a missing season. It is tested
		// first because 101 would otherwise fall into the tagId > 10 branch.
		if(tagId == 101){
			sql +=" and (occasion = 5";
			sql += " or occasion = '' or occasion IS NULL ";
			sql += " or  season = '' or season IS NULL )";
		}else if (tagId != InfoFashion.CONSULTANT) {
			if (tagId > 10) {
				if (fashion.getOccasion() != -1 && fashion.getOccasion() != 0) {
					sql += " AND occasion = " + fashion.getOccasion();
				}
			} else if (tagId > 0 && tagId < 5){
				if (fashion.getSeason() != -1 && fashion.getSeason() != 0) {
					sql += " AND season = " + fashion.getSeason();
				}
			}
		}
		
		sql += " AND flag <> 3"; //不展示假删除的套装
		// Descending order plus reading only the first row yields the nearest earlier outfit; null
		// comes back when there is none.
		sql += " ORDER BY createTime DESC";
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean = null;
		if (cursor.moveToNext()) {
			bean = new InfoFashion();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
			bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			// createTime is filled, so the returned bean can be passed straight back in to step
			// one more outfit.
			bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));
			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			if (ids.length() > 0) {
				InfoFashionItem tItem = null;
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					tItem = dbDaoFashionItem.getDressById(Integer.parseInt(arrIds[i]));
					//如果套装内不存在图片的衣服id则不添加
					if (tItem != null && tItem.getImgPath() != null && !"".equals(tItem.getImgPath())) {
						bean.getData().add(tItem);
					}
				}
			}
		}
		cursor.close();
		dbOpenHelper.closeDb();
		return bean;
	}
	
	/*
	 * 根据createTime，tagId，fashion来查询下一条数据
	 */
	public InfoFashion getFashionNext(InfoFashion fashion, int tagId) {
        // Mirror of getFashionPrev: createTime strictly greater and ascending order, so the first
        // row is the nearest later outfit under the same owner, tag and flag filters, or null when
        // there is none.
        String sql = "SELECT * FROM WMYC_Fashion WHERE createTime > " + fashion.getCreateTime();
 		if (Constant.mLocalUser != null) {
 			sql += " AND (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '') ";
 		} else {
 			sql += " AND (uid IS NULL OR uid = '') ";
 		}
 		
 		if(tagId == 101){
			sql +=" and (occasion = 5";
			sql += " or occasion = '' or occasion IS NULL ";
			sql += " or  season = '' or season IS NULL )";
		} else if (tagId != InfoFashion.CONSULTANT) {
			if (tagId > 10) {
				if (fashion.getOccasion() != -1 && fashion.getOccasion() != 0) {
					sql += " AND occasion = " + fashion.getOccasion();
				}
			} else if (tagId > 0 && tagId < 5){
				if (fashion.getSeason() != -1 && fashion.getSeason() != 0) {
					sql += " AND season = " + fashion.getSeason();
				}
			}
		}
		
		sql += " AND flag <> 3"; //不展示假删除的套装
		sql += " ORDER BY createTime ASC";
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean = null;
		if (cursor.moveToNext()) {
			bean = new InfoFashion();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
			bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));
			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			if (ids.length() > 0) {
				InfoFashionItem tItem = null;
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					tItem = dbDaoFashionItem.getDressById(Integer.parseInt(arrIds[i]));
					//如果套装内不存在图片的衣服id则不添加
					if (tItem != null && tItem.getImgPath() != null && !"".equals(tItem.getImgPath())) {
						bean.getData().add(tItem);
					}
				}
			}
		}
		cursor.close();
		dbOpenHelper.closeDb();
		return bean;
	}
	/**
	 * 
	 * 根据套装Id删除所有的衣服
	 */
	public void deleteFashionItemById(int id){
		// Reads only the ids column and calls DaoFashionItem.delete for every listed id, including
		// items the readers would skip for lacking an image. The outfit row itself is left in
		// place.
		String sql = "SELECT ids FROM WMYC_Fashion WHERE id = " + id;
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		// If the row does not exist, or its ids string is empty, no item delete is issued.
		if (cursor.moveToNext()) {
			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			if (ids.length() > 0) {
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					dbDaoFashionItem.delete(Integer.parseInt(arrIds[i]));
				}
			}
		}
		cursor.close();
		dbOpenHelper.closeDb();
	}
	/**
	 * 根据flag值查询数据
	 * @param flag flag值，-1 表示不限
	 * @return ArrayList<InfoFashion>
	 */
	public ArrayList<InfoFashion> getAllByFlag (int flag) {
		ArrayList<InfoFashion> list = new ArrayList<InfoFashion>();
		// Calls Constant.mLocalUser.getUid() directly, so a logged-in user must be set before this
		// runs. There is no flag <> 3 filter, no ordering and no paging.
		String sql = "SELECT * FROM WMYC_Fashion WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
		// flag -1 returns every owned or ownerless row, soft-deleted ones included. Any other
		// value, for example 3, keeps only rows with exactly that flag.
		if (flag != -1) {
			sql += "AND flag = " + flag;
		}
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean = null;
		while (cursor.moveToNext()) {
			bean = new InfoFashion();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
			bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));
			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			if (ids.length() > 0) {
				InfoFashionItem tItem = null;
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					tItem = dbDaoFashionItem.getDressById(Integer.parseInt(arrIds[i]));
					//如果套装内不存在图片的衣服id则不添加
					if (tItem != null && tItem.getImgPath() != null && !"".equals(tItem.getImgPath())) {
						bean.getData().add(tItem);
					}
				}
			}
			list.add(bean);
		}
		if (cursor != null) {
			cursor.close();
		}
		dbOpenHelper.closeDb();
		return list;
	}
	
	/**
	 * 清空数据库信息
	 */
	public void clearDB() {
		// Removes every outfit row for all users in one statement; no item deletes are issued
		// here.
		String sql = "delete from WMYC_Fashion";
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql);
		dbOpenHelper.closeDb();
	}

	/*
	 * 按季节统计套装数量
	 */
	public int getCountBySeason(int season) {
		// Uses the same owner and flag <> 3 filters as getAllBySeason, so the count tells how many
		// ten-row pages that method can return. Example: 23 outfits give pages 0, 1 and 2.
		String sql = "SELECT COUNT(*) FROM WMYC_Fashion";
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '') ";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '') ";
		}
		sql += " and season = " + season;
		sql += " AND flag <> 3"; //不展示假删除的套装
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		int count = 0;
		// COUNT(*) without GROUP BY yields exactly one row, so count is the real total, 0 when
		// nothing matches.
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		dbOpenHelper.closeDb();
		return count;
	}
	
	/**
	 * Occasion counterpart of getCountBySeason, with the same filters as getAllByOccasion; an
	 * occasion with no rows returns 0.
	 */
	public int getCountByOccasion(int occasion){
		String sql = "SELECT COUNT(*) FROM WMYC_Fashion";
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '') ";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '') ";
		}
		sql += " and occasion = " + occasion;
		sql += " AND flag <> 3"; //不展示假删除的套装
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
	 * Total of visible outfits under the current owner filter, the same rows getAllByPage pages
	 * through.
	 */
	public int getCountByAll(){
		String sql = "SELECT COUNT(*) FROM WMYC_Fashion";
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '') ";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '') ";
		}
		sql += " AND flag <> 3"; //不展示假删除的套装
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
	 * Counts the other category with the same predicate as getAllByOther and the tagId 101 branch
	 * of prev/next. A row matching several parts, such as occasion 5 and an empty season, is
	 * counted once.
	 */
	public int getCountByOther(){
		String sql = "SELECT COUNT(*) FROM WMYC_Fashion";
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '') ";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '') ";
		}
		// The OR group sits in parentheses so the surrounding ANDs apply to all of it. Without
		// them, AND would bind tighter than OR, and the owner and flag filters would cover only
		// part of the alternatives.
		sql +=" and (occasion = 5";
		sql += " or occasion = '' or occasion IS NULL ";
		sql += " or  season = '' or season IS NULL )";
		sql += " AND flag <> 3"; //不展示假删除的套装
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
	
	
	
	/*
	 * 按季节分页查询套装
	 */
	public synchronized ArrayList<InfoFashion> getAllBySeason(int season, int pageCount) {
		// synchronized holds this instance's lock for the whole call, but no other method here
		// takes that lock. It therefore only stops two calls of this method on one instance from
		// overlapping.
		ArrayList<InfoFashion> list = new ArrayList<InfoFashion>();
		String sql = "SELECT * FROM WMYC_Fashion";
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '')";
		}
		// season is matched exactly; -1 and 0 get no special treatment here, unlike in
		// getFashionPrev and getFashionNext.
		sql += " and season = " + season;
		sql += " AND flag <> 3"; //不展示假删除的套装
		sql += " ORDER BY createTime DESC";
		sql += " LIMIT 10 OFFSET " + pageCount * 10;
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean = null;
		while (cursor.moveToNext()) {
			bean = new InfoFashion();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
			bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));
			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			if (ids.length() > 0) {
				InfoFashionItem tItem = null;
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					tItem = dbDaoFashionItem.getDressById(Integer.parseInt(arrIds[i]));
					//如果套装内不存在图片的衣服id则不添加
					if (tItem != null && tItem.getImgPath() != null && !"".equals(tItem.getImgPath())) {
						bean.getData().add(tItem);
					}
				}
			}
			list.add(bean);
		}
		if (cursor != null) {
			cursor.close();
		}
		dbOpenHelper.closeDb();
		return list;
	}

	/*
	 * 按场合分页查询套装
	 */
	public ArrayList<InfoFashion> getAllByOccasion(int occasion, int pageCount) {
		ArrayList<InfoFashion> list = new ArrayList<InfoFashion>();
		String sql = "SELECT * FROM WMYC_Fashion";
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '')";
		}
		// Same query shape and ten-row paging as getAllBySeason, with occasion in place of season
		// and no synchronized.
		sql += " and occasion = " + occasion;
		sql += " AND flag <> 3"; //不展示假删除的套装
		sql += " ORDER BY createTime DESC";
		sql += " LIMIT 10 OFFSET " + pageCount * 10;
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean = null;
		while (cursor.moveToNext()) {
			bean = new InfoFashion();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
			bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));
			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			if (ids.length() > 0) {
				InfoFashionItem tItem = null;
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					tItem = dbDaoFashionItem.getDressById(Integer.parseInt(arrIds[i]));
					//如果套装内不存在图片的衣服id则不添加
					if (tItem != null && tItem.getImgPath() != null && !"".equals(tItem.getImgPath())) {
						bean.getData().add(tItem);
					}
				}
			}
			list.add(bean);
		}
		if (cursor != null) {
			cursor.close();
		}
		dbOpenHelper.closeDb();
		return list;
	}
	
	/*
	 * 分页查询其他类别的套装
	 */
	public ArrayList<InfoFashion> getAllByOther(int pageCount) {
		ArrayList<InfoFashion> list = new ArrayList<InfoFashion>();
		String sql = "SELECT * FROM WMYC_Fashion";
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '')";
		}
		// Same category predicate as getCountByOther, so that count sizes these pages.
		sql += " and (occasion = 5";
		sql += " or occasion = '' or occasion IS NULL ";
		sql += " or  season = '' or season IS NULL )";
		sql += " AND flag <> 3"; //不展示假删除的套装
		sql += " ORDER BY createTime DESC";
		sql += " LIMIT 10 OFFSET " + pageCount * 10;
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean = null;
		while (cursor.moveToNext()) {
			bean = new InfoFashion();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
			bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));
			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			if (ids.length() > 0) {
				InfoFashionItem tItem = null;
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					tItem = dbDaoFashionItem.getDressById(Integer.parseInt(arrIds[i]));
					//如果套装内不存在图片的衣服id则不添加
					if (tItem != null && tItem.getImgPath() != null && !"".equals(tItem.getImgPath())) {
						bean.getData().add(tItem);
					}
				}
			}
			list.add(bean);
		}
		if (cursor != null) {
			cursor.close();
		}
		dbOpenHelper.closeDb();
		return list;
	}
	
	/*
	 * 查询本周的套装
	 */
	public  ArrayList<InfoFashion> getByWeek() {
		ArrayList<InfoFashion> list = new ArrayList<InfoFashion>();
		// Both bounds come from the device clock at call time, so the window moves on its own when
		// a new week starts.
		long startTime = getMondayTime();
		long endTime = getSundayTime();
		String sql = "SELECT * FROM WMYC_Fashion";
		if (Constant.mLocalUser != null) {
			sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
		} else {
			sql += " WHERE (uid IS NULL OR uid = '')";
		}
		// The window runs from the start of Monday to Sunday of the current week at the current
		// time of day. Only rows with weekIndex above 0 are returned, and flag 3 rows are left
		// out.
		sql += " AND createTime >= "  + startTime;
		sql += " and createTime <= "   +endTime;
		sql += " AND weekIndex >  0 ";
		sql += " AND flag <> 3"; //不展示假删除的套装
		// Ascending createTime and no LIMIT, so the whole week comes back oldest first in one
		// list.
		sql += " ORDER BY createTime";
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		InfoFashion bean = null;
		while (cursor.moveToNext()) {
			bean = new InfoFashion();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setName(cursor.getString(cursor.getColumnIndex("name")));
			bean.setInfo(cursor.getString(cursor.getColumnIndex("Intro")));
			bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
			bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteid")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
			bean.setOccasion(cursor.getInt(cursor.getColumnIndex("occasion")));
			String ids = cursor.getString(cursor.getColumnIndex("ids"));
			if (ids.length() > 0) {
				InfoFashionItem tItem = null;
				String[] arrIds = ids.split(";");
				for (int i = 0; i < arrIds.length; i++) {
					tItem = dbDaoFashionItem.getDressById(Integer.parseInt(arrIds[i]));
					//如果套装内不存在图片的衣服id则不添加
					if (tItem != null && tItem.getImgPath() != null && !"".equals(tItem.getImgPath())) {
						bean.getData().add(tItem);
					}
				}
			}
			list.add(bean);
		}
		if (cursor != null) {
			cursor.close();
		}
		dbOpenHelper.closeDb();
		return list;
	}
	
	
	
	/**
	 * Example: called on a Wednesday at 15:30, it returns the epoch milliseconds of that week's
	 * Monday at 00:00:00.000 in the default time zone.
	 */
	private long getMondayTime() {
		//获取当前系统时间
		Calendar cal = Calendar.getInstance();
		// The week starts on Monday, and the time is set to the start of that day.
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}
	/**
	 * Example: on that same Wednesday at 15:30, it returns the Sunday six days after that Monday,
	 * also at 15:30 with the current seconds and milliseconds, since only the day of week is
	 * changed.
	 */
	private long getSundayTime() {
		//获取当前系统时间
		Calendar cal = Calendar.getInstance();
		//start from Monday
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return cal.getTimeInMillis();
	}
	
	/**
	 * Updates only imgPath of the row with the given id, passing both the path and the id as bind
	 * arguments.
	 */
	public void saveImagePath (String  imagePath, int id) {
		String sql = "UPDATE WMYC_Fashion SET imgPath = ?  WHERE id = ?";
		
		dbOpenHelper.execSQL(sql, new Object[]{imagePath, id});
	}
}
