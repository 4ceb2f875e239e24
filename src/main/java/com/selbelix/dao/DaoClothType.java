/*
 * Reads and writes clothing categories for the current user in WMYC_CLOTH_TYPE, the
 * cloth-to-category links in WMYC_TAG_CLOTH_5 and custom labels in WMYC_TAG, all through the
 * helper from DBOpenHelper.getInstance. Most queries are scoped to Constant.mLocalUser's uid and
 * leave out category rows whose flag is 3. Categories form a two-level tree only by name: a child
 * is named parent, underscore, then its own part. Renaming, counting and listing children
 * therefore all match that prefix with an escaped LIKE. Many methods end with closeDb, so chaining
 * them closes the helper's database after each call.
 */
package com.selbelix.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoLabel;
import com.selbelix.info.InfoTagCount;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DaoClothType {

	private static final String TAG = DaoClothType.class.getSimpleName();
	private DBOpenHelper dbOpenHelper;

	public DaoClothType(Context context) {
		// Every DAO built here uses whatever helper getInstance returns for the context, and each
		// method below runs its SQL through it.
		dbOpenHelper = DBOpenHelper.getInstance(context);
	}

	/**
	 * Inserts one category and returns the id that saveAndReturnId reports for the new row. The
	 * bean's tag goes to cat_name, its remote id to cat_id, and the current time in milliseconds
	 * to updateTime.
	 */
	public int addTag(InfoClothType info) {
		String tagSql = "INSERT INTO WMYC_CLOTH_TYPE (cat_name, uid , cat_id , flag , cat_order , oldId , updateTime) VALUES (?,?,?,?,?,?,?)";
		UtilLog.log(TAG, tagSql);
		// The uid comes from Constant.mLocalUser, not from the bean, so the row belongs to
		// whichever user is set at call time.
		int id = dbOpenHelper.saveAndReturnId(tagSql, new Object[] { info.getTag(), Constant.mLocalUser.getUid(), info.getRemoteId(), info.getFlag(), info.getOrder(), info.getOldId(), new Date().getTime() });
		dbOpenHelper.closeDb();

		return id;
	}

	/**
	 * The name is bound as a parameter while the uid is concatenated into the text. The count
	 * starts at -1, so an empty cursor means not found, and only a positive count returns true.
	 */
	public boolean isTagExist(String tag) {
		String sql = "select count(*) from WMYC_CLOTH_TYPE where cat_name = ? and uid = " + Constant.mLocalUser.getUid();
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] { tag });
		int count = -1;
		if (cursor.moveToFirst())
			count = cursor.getInt(0);
		cursor.close();
		dbOpenHelper.closeDb();

		if (count > 0)
			return true;
		else
			return false;
	}

	/**
	 * This is the same check as isTagExist but on cat_id. String.valueOf turns a null remoteId
	 * into the text "null", so a null argument only matches a row whose cat_id is that text.
	 */
	public boolean isTagExistByRemoteId(String remoteId) {
		String sql = "select count(*) from WMYC_CLOTH_TYPE where cat_id = ? and uid = " + Constant.mLocalUser.getUid();
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] { String.valueOf(remoteId) });
		int count = -1;
		if (cursor.moveToFirst())
			count = cursor.getInt(0);
		cursor.close();
		dbOpenHelper.closeDb();

		if (count > 0)
			return true;
		else
			return false;
	}

	/**
	 * Lists the user's categories other than flag 3, highest cat_order first. With the defaults
	 * from firstInsert, the order-7 row comes before the order-1 row. This method,
	 * getAllTypesByFlag, getByTagName, getByTagId and getByOldId close their cursor but do not
	 * call closeDb.
	 */
	public ArrayList<InfoClothType> getAllTypes() {
		String sql = "select * from WMYC_CLOTH_TYPE where uid = ? " +
				" and flag<> 3 order by cat_order desc";
		UtilLog.log(TAG, sql);
		// The uid is bound as a string built by concatenating it with an empty string.
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] { Constant.mLocalUser.getUid() + "" });

		ArrayList<InfoClothType> list = new ArrayList<InfoClothType>();

		while (cursor.moveToNext()) {
			InfoClothType info = new InfoClothType();
			info.setId(cursor.getInt(cursor.getColumnIndex("id")));
			info.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			info.setRemoteId(cursor.getString(cursor.getColumnIndex("cat_id")));
			info.setTag(cursor.getString(cursor.getColumnIndex("cat_name")));
			info.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			info.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
			info.setOrder(cursor.getInt(cursor.getColumnIndex("cat_order")));

			list.add(info);
		}

		cursor.close();
		return list;
	}

	/**
	 * Returns every row of the user whose flag equals the argument, including flag 3 when asked
	 * for it. Rows come back in no specified order because there is no ORDER BY.
	 */
	public ArrayList<InfoClothType> getAllTypesByFlag(int flag) {
		String sql = "select * from WMYC_CLOTH_TYPE where uid = " + Constant.mLocalUser.getUid() + " and flag = " + flag;
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] {});

		ArrayList<InfoClothType> list = new ArrayList<InfoClothType>();

		while (cursor.moveToNext()) {
			InfoClothType info = new InfoClothType();
			info.setId(cursor.getInt(cursor.getColumnIndex("id")));
			info.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			info.setRemoteId(cursor.getString(cursor.getColumnIndex("cat_id")));
			info.setTag(cursor.getString(cursor.getColumnIndex("cat_name")));
			info.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			info.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
			info.setOrder(cursor.getInt(cursor.getColumnIndex("cat_order")));

			list.add(info);
		}

		cursor.close();
		return list;
	}

	/**
	 * Looks up a name for the given uid rather than the current user, and that uid is concatenated
	 * as is. Returns null when nothing matches, and the first row when several do.
	 */
	public InfoClothType getByTagName(String tag, String uid) {
		String sql = "select * from WMYC_CLOTH_TYPE where cat_name = ? and uid = " + uid;
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] { tag });

		InfoClothType info = null;
		if (cursor.moveToFirst()) {
			info = new InfoClothType();
			info.setId(cursor.getInt(cursor.getColumnIndex("id")));
			info.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			info.setRemoteId(cursor.getString(cursor.getColumnIndex("cat_id")));
			info.setTag(cursor.getString(cursor.getColumnIndex("cat_name")));
			info.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			info.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
			info.setOrder(cursor.getInt(cursor.getColumnIndex("cat_order")));
		}

		cursor.close();
		return info;
	}

	// 根据id获取对象
	public InfoClothType getByTagId(int tagId) {
		// Returns null if the id is absent or belongs to another user, since the current uid is
		// part of the filter. updateTagName uses this to reload each renamed child.
		String sql = "select * from WMYC_CLOTH_TYPE where id = " + tagId + " and uid = " + Constant.mLocalUser.getUid();
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] {});

		InfoClothType info = null;
		if (cursor.moveToFirst()) {
			info = new InfoClothType();
			info.setId(cursor.getInt(cursor.getColumnIndex("id")));
			info.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			info.setRemoteId(cursor.getString(cursor.getColumnIndex("cat_id")));
			info.setTag(cursor.getString(cursor.getColumnIndex("cat_name")));
			info.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			info.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
			info.setOrder(cursor.getInt(cursor.getColumnIndex("cat_order")));
		}

		cursor.close();
		return info;
	}

	/**
	 * Maps rows the same way as getByTagId but is keyed on cat_id. Unlike getByTagId, it also
	 * closes the helper's database afterwards.
	 */
	public InfoClothType getByTagRemoteId(String remoteId) {
		String sql = "select * from WMYC_CLOTH_TYPE where cat_id = ? and uid = " + Constant.mLocalUser.getUid();
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] { String.valueOf(remoteId) });

		InfoClothType info = null;
		if (cursor.moveToFirst()) {
			info = new InfoClothType();
			info.setId(cursor.getInt(cursor.getColumnIndex("id")));
			info.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			info.setRemoteId(cursor.getString(cursor.getColumnIndex("cat_id")));
			info.setTag(cursor.getString(cursor.getColumnIndex("cat_name")));
			info.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			info.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
			info.setOrder(cursor.getInt(cursor.getColumnIndex("cat_order")));
		}

		cursor.close();
		dbOpenHelper.closeDb();

		return info;
	}

	/**
	 * oldId is the value firstInsert sets on seeded rows. Two seeded rows share oldId -1, so that
	 * key can match more than one row, and only the first is returned.
	 */
	public InfoClothType getByOldId(int oldId) {
		String sql = "select * from WMYC_CLOTH_TYPE where oldId = " + oldId + " and uid = " + Constant.mLocalUser.getUid();
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] {});

		InfoClothType info = null;
		if (cursor.moveToFirst()) {
			info = new InfoClothType();
			info.setId(cursor.getInt(cursor.getColumnIndex("id")));
			info.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			info.setRemoteId(cursor.getString(cursor.getColumnIndex("cat_id")));
			info.setTag(cursor.getString(cursor.getColumnIndex("cat_name")));
			info.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
			info.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
			info.setOrder(cursor.getInt(cursor.getColumnIndex("cat_order")));
		}

		cursor.close();
		return info;
	}

	/**
	 * Renames a category together with every child named with its prefix. The old name and the
	 * row's uid are read first because the child search needs both. Each child gets a flag update,
	 * while the parent row is renamed last with its flag untouched.
	 */
	public void updateTagName(String tag, int id) {
		String sql = "select cat_name ,  uid  from WMYC_CLOTH_TYPE where id = " + id;
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] {});
		// The result of moveToFirst is not checked, so the id must exist. The uid read here is the
		// row's own, not Constant.mLocalUser's.
		cursor.moveToFirst();
		String tag_name = cursor.getString(cursor.getColumnIndex("cat_name"));
		int uid = cursor.getInt(cursor.getColumnIndex("uid"));
		cursor.close();

		// 子类别名以父类别名为前缀，一并改名
		sql = "select cat_name , id from WMYC_CLOTH_TYPE where cat_name like ? escape '\\' and  uid=" + uid;
		// The pattern is the old name plus a literal underscore, escaped so it is not a
		// one-character wildcard. Example: old name A matches A_B and A_C but not AB.
		cursor = dbOpenHelper.rawQuery(sql, new String[] { tag_name + "\\_%" });
		while (cursor.moveToNext()) {
			String tag_name_ = cursor.getString(cursor.getColumnIndex("cat_name"));
			// String.replace swaps every occurrence, not only the prefix. Renaming A to X turns
			// A_B into X_B, and A_A into X_X.
			tag_name_ = tag_name_.replace(tag_name, tag);
			int id_ = cursor.getInt(cursor.getColumnIndex("id"));
			sql = " update WMYC_CLOTH_TYPE set cat_name = ? where  id=" + id_
					+ " and  uid=" + uid;
			dbOpenHelper.execSQL(sql, new Object[] { tag_name_ });
			// getByTagId filters by the current user's uid, so this reload expects the child to
			// belong to that user.
			InfoClothType info = getByTagId(id_);
			// A child that already has a remote id gets flag 2, and one without gets flag 0.
			// updateFlag then writes the flag and rewrites cat_id with the same value.
			if(info.getRemoteId()!=null&&!"".equals(info.getRemoteId())){
				info.setFlag(2);
			}else{
				info.setFlag(0);
			}
			updateFlag(info);
			
		}

		cursor.close();
		sql = " update WMYC_CLOTH_TYPE set cat_name = ? where id = " + id;
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql, new Object[] { tag });
		dbOpenHelper.closeDb();
	}

	/**
	 * Writes the bean's flag and cat_id for its local id. The flag and id are concatenated into
	 * the SQL, while the remote id is bound.
	 */
	public void updateFlag(InfoClothType bean) {
		String sql = "UPDATE WMYC_CLOTH_TYPE SET flag = " + bean.getFlag() + ", cat_id = ? WHERE id = "
				+ bean.getId();
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql, new Object[] { bean.getRemoteId() });
		dbOpenHelper.closeDb();
	}

	/**
	 * Sets flag 1 and stores the remote id on a local row. String.valueOf stores a null remoteId
	 * as the text "null".
	 */
	public void updateFlag(int id, String remoteId) {
		String sql = "UPDATE WMYC_CLOTH_TYPE SET flag = 1, cat_id = ? WHERE id = " + id;
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql, new Object[] { String.valueOf(remoteId) });
		dbOpenHelper.closeDb();
	}

	/**
	 * 删除标签
	 * 
	 * @param id
	 */
	public void deleteTag(int id) {
		// Removes only the category row. Links in WMYC_TAG_CLOTH_5 that point to it are not
		// touched by this method.
		String sql = " delete from WMYC_CLOTH_TYPE where id = " + id;
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql);
		dbOpenHelper.closeDb();
	}

	/**
	 * Removes all category links of the cloth with this id from WMYC_TAG_CLOTH_5. The categories
	 * themselves stay.
	 */
	public void deleteLocal(int id) {
		String sql = "DELETE FROM WMYC_TAG_CLOTH_5 WHERE cloth_id = " + id;
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql);

		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql, new Object[] {});
		dbOpenHelper.closeDb();
	}

	/**
	 * Has the same effect as deleteTag, without parameter binding, and likewise leaves links to
	 * the category in place.
	 */
	public void delete(int id) {
		String sql = "DELETE FROM WMYC_CLOTH_TYPE WHERE id = " + id;
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql);
		dbOpenHelper.closeDb();
	}

	// 获取所有服饰类别，并返回针对每一个 类别包含服饰的数量
	public ArrayList<InfoTagCount> getAllTags() {
		// Each bean carries a name, a link count, a local id and cat_id. Example: a category with
		// three link rows yields cnt 3, and one with none yields 0. The first branch's NOT IN
		// checks links of every user, and the count is of link rows, not distinct clothes.
		ArrayList<InfoTagCount> list = new ArrayList<InfoTagCount>();

		// This branch lists categories (not deleted) with no linked cloth, with a fixed count of 0.
		// The UNION branch below adds the linked ones with their link count. ORDER BY sorts the
		// combined result by cat_order, then count, both descending.
		String sql = "select cat_name tag,cat_order ut, 0 cnt,id,cat_id from WMYC_CLOTH_TYPE where uid="
				+ Constant.mLocalUser.getUid() + " and flag != 3 and id not in (select tag_id from WMYC_TAG_CLOTH_5)";
		sql += " UNION ";
		sql += "SELECT b.[cat_name] tag, b.cat_order ut, COUNT(*) cnt, id,cat_id FROM WMYC_CLOTH_TYPE b"
				+ ", WMYC_TAG_CLOTH_5 a where a.[tag_id] in (select id from WMYC_CLOTH_TYPE where flag != 3";
		if (Constant.mLocalUser != null)
			sql += " AND (uid = " + Constant.mLocalUser.getUid() + " ) ";
		else
			sql += " AND (uid IS NULL OR uid = '') ";
		sql += ") and a.[tag_id] = b.[id]";
		sql += " and uid = " + Constant.mLocalUser.getUid();
		sql += " and flag != 3";
		sql += " GROUP BY a.[tag_id]  ORDER BY ut desc, cnt desc";

		UtilLog.log(TAG, sql);
		// Columns are read by position: 0 is the name, 2 the count, 3 the id and 4 cat_id read as
		// an integer. Column 1, ut, only drives the sort.
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			InfoTagCount bean = new InfoTagCount();
			bean.setTag(cursor.getString(0));
			bean.setCount(cursor.getInt(2));
			bean.setId(cursor.getInt(3));
			bean.setRemoteId(cursor.getInt(4));
			list.add(bean);
		}

		cursor.close();
		dbOpenHelper.closeDb();

		return list;
	}

	/**
	 * Parents are names with no literal underscore, ordered by cat_order then id, both descending.
	 * Each parent is then given a count through getAllTagsWithChildAll before the list is
	 * returned.
	 */
	public List<InfoTagCount> getFatherCategory() {
		List<InfoTagCount> list = new ArrayList<InfoTagCount>();
		String sql = "select id,cat_name from WMYC_CLOTH_TYPE where cat_name not like '%\\_%' escape '\\' " 
		+" and uid= "+Constant.mLocalUser.getUid()+" and  flag!=3 " +
				" order by cat_order desc, id desc";

		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			InfoTagCount temp = new InfoTagCount();
			temp.setId(cursor.getInt(0));
			temp.setTag(cursor.getString(1));

			list.add(temp);
		}
		Log.e("--", "father  " + "size " + list.size());

		cursor.close();
		dbOpenHelper.closeDb();

		return getAllTagsWithChildAll(list);
	}
	
	/**
	 * Changes the beans in place and returns the same list. Each element costs one
	 * getNumberOfFatherCat query, which closes the database every time.
	 */
	public List<InfoTagCount> getAllTagsWithChildAll(List<InfoTagCount> list){
		for(InfoTagCount info:list){
			int number=getNumberOfFatherCat(info.getTag());
			Log.e("----son ---size ",
					info.getId() + "----" + info.getTag() + "--------"+number);
			info.setCount(number);
		}
		return list;
	}

	/**
	 * The parent name is bound twice, once for an exact match and once with an escaped underscore
	 * and wildcard appended. Clothes whose own flag is 3 are excluded, as are flag-3 categories.
	 * Example: clothes 1 and 2 linked to A and cloth 3 linked to A_B give 3.
	 */
	public int  getNumberOfFatherCat(String cat_name_father){
		int number=0;
		List<InfoTagCount> list = new ArrayList<InfoTagCount>();
		String sql = "";
		// This counts distinct clothes linked to the parent or to a child named "parent_child". A
		// cloth linked to several of them is counted once because of the IN.
		sql += "SELECT count(*) cnt from WMYC_Cloth_5 where id in (";
		sql += "SELECT cloth_id FROM WMYC_TAG_CLOTH_5 a where a.[tag_id] in (select id from WMYC_CLOTH_TYPE where "
				+ " (cat_name = ? or cat_name like ? escape '\\') and "+"flag"+" != "+3 ;
		if (Constant.mLocalUser != null)
			sql += " AND (uid = " + Constant.mLocalUser.getUid() + " ) ";
		else
			sql += " AND (uid IS NULL OR uid = ''))";
		sql += "))";
		sql += " and flag != "+3;
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] { cat_name_father, cat_name_father + "\\_%" });
		// count(*) yields a single row, so the loop assigns once. number stays 0 only when the
		// cursor is empty.
		while (cursor.moveToNext()) {
			number=cursor.getInt(0);
		}

		cursor.close();
		dbOpenHelper.closeDb();

		return number;
	
	}


	/**
	 * The parent itself and its "parent_child" children. Each bean is marked unselected and its
	 * count is not set.
	 */
	public ArrayList<InfoTagCount> getSonCountOfFatherCat(String cat_name_father) {

		// Matches the exact name or the name-underscore prefix for the current user, highest
		// cat_order first. The parent therefore sits wherever its own order places it among its
		// children.
		ArrayList<InfoTagCount> list = new ArrayList<InfoTagCount>();
		String sql = "";
		sql += "select  id,cat_name from wmyc_cloth_type where (cat_name = ? or cat_name like ? escape '\\')"
				+ " and flag!=3 and uid="
				+Constant.mLocalUser.getUid()
				+ " order by cat_order desc";

		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] { cat_name_father, cat_name_father + "\\_%" });
		while (cursor.moveToNext()) {
			InfoTagCount bean = new InfoTagCount();
			bean.setTag(cursor.getString(1));
			bean.setId(cursor.getInt(0));
			bean.setSelected(false);
			list.add(bean);
		}

		cursor.close();
		dbOpenHelper.closeDb();

		return list;
	}

	
	/**
	 * Follows the same in-place pattern as getAllTagsWithChildAll, but is keyed on each local id
	 * through getNumberOfSonCat, with one query per element.
	 */
	public ArrayList<InfoTagCount> getAllTagsWithSonAll(ArrayList<InfoTagCount>  list ) {
		for(InfoTagCount info:list){
			int number=getNumberOfSonCat(info.getId());
			Log.e("----son ---size ",
					info.getId() + "----" + info.getTag() + "--------"+number);
			info.setCount(number);
		}
		return list;
	}

	
	/**
	 * Counts link rows for this one tag id. Unlike getNumberOfFatherCat, it does not include
	 * children, checks no flag or uid, and counts a repeated link pair twice.
	 */
	public int getNumberOfSonCat(int cat_id_son) {
		int number=0;
	String sql = "";
	sql += "SELECT COUNT(*) cnt  FROM WMYC_TAG_CLOTH_5 a  where a.[tag_id] ="+ cat_id_son;


	UtilLog.log(TAG, sql);
	Cursor cursor = dbOpenHelper.rawQuery(sql, null);
	while (cursor.moveToNext()) {
		number=cursor.getInt(0);
	}

	cursor.close();
	dbOpenHelper.closeDb();

	return number;
}

	// 获取所有服饰类别，不返回针对每一个 类别包含服饰的数量
	public ArrayList<InfoClothType> getAllTagsNoCount() {
		// Unlike the other listings, this includes rows with a null or empty uid alongside the
		// current user's. GROUP BY cat_name keeps one row per name, so same-named rows collapse
		// into one, and its id comes from one of them.
		ArrayList<InfoClothType> list = new ArrayList<InfoClothType>();
		String sql = "SELECT cat_name, cat_order ut, id FROM WMYC_CLOTH_TYPE where "+"flag"+" != "+3;
		if (Constant.mLocalUser != null)
			sql += " AND (uid = " + Constant.mLocalUser.getUid() + " OR "
			+ "uid" + " IS NULL OR " + "uid" + " = '') ";
		else
			sql += " AND (uid IS NULL OR uid = '') ";
		sql += " GROUP BY cat_name ORDER BY ut desc ";
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			InfoClothType bean = new InfoClothType();
			bean.setTag(cursor.getString(0));
			bean.setId(cursor.getInt(2));
			list.add(bean);
		}
		cursor.close();
		dbOpenHelper.closeDb();

		return list;
	}

	// 某件衣服包含的所有类别
	public ArrayList<InfoClothType> getAllTagsByClothId(int clothId) {
		// Returns the categories linked to a cloth with no uid or flag filter, so flag-3
		// categories are included. The uid is not set on these beans.
		ArrayList<InfoClothType> list = new ArrayList<InfoClothType>();
		String sql = "SELECT * " + " FROM WMYC_CLOTH_TYPE WHERE id in ( select tag_id FROM WMYC_TAG_CLOTH_5 where cloth_id =  ? )";
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] { clothId + "" });
		while (cursor.moveToNext()) {
			InfoClothType bean = new InfoClothType();
			bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
			bean.setTag(cursor.getString(cursor.getColumnIndex("cat_name")));
			bean.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
			bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			bean.setRemoteId(cursor.getString(cursor.getColumnIndex("cat_id")));
			bean.setOrder(cursor.getInt(cursor.getColumnIndex("cat_order")));
			list.add(bean);
		}
		cursor.close();
		dbOpenHelper.closeDb();

		return list;
	}

	/**
	 * Does not consult isTagClothExist, so a pair already present is inserted again unless the
	 * table itself rejects it.
	 */
	public void addTagCloth(int clothId, int tagId) {
		String clothTagSql = "INSERT INTO WMYC_TAG_CLOTH_5(cloth_id, tag_id) VALUES (?,?)";
		dbOpenHelper.execSQL(clothTagSql, new Object[] { clothId, tagId });
		dbOpenHelper.closeDb();
	}

	/**
	 * Removes every category link of the cloth. The overload below removes a single pair.
	 */
	public void deleteTagCloth(int clothId) {
		String clothTagSql = "DELETE FROM WMYC_TAG_CLOTH_5 WHERE cloth_id = ?";
		dbOpenHelper.execSQL(clothTagSql, new Object[] { clothId });
		dbOpenHelper.closeDb();
	}

	public void deleteTagCloth(int clothId, int tagId) {
		String clothTagSql = "DELETE FROM WMYC_TAG_CLOTH_5 WHERE cloth_id = ? and tag_id = ?";
		dbOpenHelper.execSQL(clothTagSql, new Object[] { clothId, tagId });
		dbOpenHelper.closeDb();
	}

	/**
	 * The ids are written into the SQL as quoted text. The count starts at -1, so no row means
	 * false.
	 */
	public boolean isTagClothExist(int clothId, int tagId) {
		String sql = "select count(*) from WMYC_TAG_CLOTH_5 where cloth_id = '" + clothId + "' and tag_id = '" + tagId + "'";
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] {});
		int count = -1;
		if (cursor.moveToFirst())
			count = cursor.getInt(0);
		cursor.close();
		dbOpenHelper.closeDb();

		if (count > 0)
			return true;
		else
			return false;
	}

	// 插入默认的7个标签
	public void firstInsert() {
		// Seeds seven default categories, each only if its name is absent for the current user.
		// They get cat_order 1 to 7, so getAllTypes lists the last one first. Each is saved
		// through addTag, marked VAR_OPERATE_SAVE and queued with ApplicationThread.addQuene. The
		// id returned by addTag is not stored on the bean.
		InfoClothType info = new InfoClothType();
		if (!isTagExist("化妆品")) {

			info.setFlag(0);
			info.setRemoteId("");
			info.setTag("化妆品");
			info.setOrder(1);
			info.setOldId(5);
			addTag(info);
			info.setOperateId(InfoBase.VAR_OPERATE_SAVE);
			ApplicationThread.addQuene(info);
		}

		if (!isTagExist("配饰")) {
			InfoClothType info1 = new InfoClothType();
			info1.setFlag(0);
			info1.setRemoteId("");
			info1.setTag("配饰");
			info1.setOrder(2);
			info1.setOldId(4);

			addTag(info1);
			info1.setOperateId(InfoBase.VAR_OPERATE_SAVE);
			ApplicationThread.addQuene(info1);
		}

		if (!isTagExist("包包")) {
			InfoClothType info1 = new InfoClothType();
			info1.setFlag(0);
			info1.setRemoteId("");
			info1.setTag("包包");
			info1.setOrder(3);
			info1.setOldId(2);

			addTag(info1);
			info1.setOperateId(InfoBase.VAR_OPERATE_SAVE);
			ApplicationThread.addQuene(info1);
		}

		if (!isTagExist("鞋子")) {
			InfoClothType info1 = new InfoClothType();
			info1.setFlag(0);
			info1.setRemoteId("");
			info1.setTag("鞋子");
			info1.setOrder(4);
			info1.setOldId(3);
			addTag(info1);
			info1.setOperateId(InfoBase.VAR_OPERATE_SAVE);
			ApplicationThread.addQuene(info1);

		}

		if (!isTagExist("裙子")) {
			InfoClothType info1 = new InfoClothType();
			info1.setFlag(0);
			info1.setRemoteId("");
			info1.setTag("裙子");
			info1.setOldId(-1);
			info1.setOrder(5);

			addTag(info1);
			info1.setOperateId(InfoBase.VAR_OPERATE_SAVE);
			ApplicationThread.addQuene(info1);

		}

		if (!isTagExist("裤子")) {
			InfoClothType info1 = new InfoClothType();
			info1.setFlag(0);
			info1.setRemoteId("");
			info1.setTag("裤子");
			info1.setOldId(-1);
			info1.setOrder(6);

			addTag(info1);
			info1.setOperateId(InfoBase.VAR_OPERATE_SAVE);
			ApplicationThread.addQuene(info1);
		}

		if (!isTagExist("上衣")) {
			InfoClothType info1 = new InfoClothType();
			info1.setFlag(0);
			info1.setRemoteId("");
			info1.setTag("上衣");
			info1.setOldId(1);
			info1.setOrder(7);

			addTag(info1);

			info1.setOperateId(InfoBase.VAR_OPERATE_SAVE);
			ApplicationThread.addQuene(info1);
		}

	}

	// 自定义标签

	public ArrayList<InfoLabel> getAllLabels() {
		ArrayList<InfoLabel> list = new ArrayList<InfoLabel>();
		// Reads labels of type 1 that belong to the current user or have no uid, oldest updateTime
		// first.
		String sql = "SELECT tag, id FROM WMYC_TAG where type = 1";
		if (Constant.mLocalUser != null)
			sql += " AND (uid = " + Constant.mLocalUser.getUid() + " OR " + "uid" + " IS NULL OR " + "uid" + " = '') ";
		else
			sql += " AND (uid IS NULL OR uid = '') ";
		sql += " ORDER BY  updateTime";
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			InfoLabel bean = new InfoLabel();
			bean.setTag(cursor.getString(0));
			bean.setId(cursor.getInt(1));
			list.add(bean);
		}
		cursor.close();
		dbOpenHelper.closeDb();

		return list;
	}

	/**
	 * Skips the insert when isLabelExist finds the label. That check closes the database itself,
	 * and the closeDb here runs only after an insert.
	 */
	public void addLabel(String label) {
		if (!isLabelExist(label)) {
			String clothTagSql = "INSERT   INTO WMYC_TAG(tag, type, uid) VALUES (?,?,?)";
			dbOpenHelper.execSQL(clothTagSql, new Object[] { label, InfoLabel.TYPE_CLOTH, Constant.mLocalUser.getUid() });
			dbOpenHelper.closeDb();
		}

	}

	/**
	 * Matches only labels owned by the current user, with the uid compared as quoted text. Labels
	 * with an empty uid, which getAllLabels lists, are not counted here.
	 */
	public boolean isLabelExist(String label) {
		String sql = "select count(*) from WMYC_TAG where tag = ? and type = 1 and uid = '" + Constant.mLocalUser.getUid()
				+ "'";
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] { label });
		int count = -1;
		if (cursor.moveToFirst())
			count = cursor.getInt(0);
		cursor.close();
		dbOpenHelper.closeDb();

		if (count > 0)
			return true;
		else
			return false;
	}

	// 拼接衣服所有类别的远程id，未同步的类别先保存到服务端
	public String getClothTags(int clothId) {
		// Builds a comma-separated list of remote ids. A category without one is first saved
		// through InfoClothType.saveInfoClothTypeAfterLocal, and the returned id is used unless it
		// is -1, which leaves that category out. Example: remote ids 12 and empty, with the save
		// returning 30, give "12,30".
		ArrayList<InfoClothType> tArrsType = getAllTagsByClothId(clothId);
		String tTagIds = "";
		for (InfoClothType tType : tArrsType) {
			if (tType.getRemoteId() != null && !"".equals(tType.getRemoteId())) {
				tTagIds += tType.getRemoteId();
				tTagIds += ",";
			} else {
				int id = InfoClothType.saveInfoClothTypeAfterLocal(tType, this);
				if (id != -1) {
					tTagIds += id;
					tTagIds += ",";
				}
			}
		}

		// An empty result becomes "0"; otherwise the trailing comma is cut, so "12,30," becomes
		// "12,30".
		if (tTagIds == null || "".equals(tTagIds))
			tTagIds = "0";
		else if (tTagIds.endsWith(","))
			tTagIds = tTagIds.substring(0, tTagIds.length() - 1);
		return tTagIds;
	}

}
