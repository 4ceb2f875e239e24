/*
 * Reads and writes clothing rows in the WMYC_Cloth table through the helper from
 * DBOpenHelper.getInstance, converting them to and from InfoCloth objects. Each public method runs
 * its statements and then calls closeDb before it returns, so callers get plain objects, counts or
 * ids and never hold a cursor. save returns the new row id by asking LAST_INSERT_ROWID right after
 * the insert, and the update methods set a few columns by id. The prev/next lookups step through
 * clothes of one category by createtime, and getAllByFlag also builds each cloth's space-joined
 * tag text from the tag link tables.
 */
package com.selbelix.dao;

import android.content.Context;
import android.database.Cursor;

import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoLabel;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;

import java.util.ArrayList;

public class DaoClothLast {
	/**
	 * Tag passed to UtilLog so the SQL logged here can be traced to this DAO.
	 */
	private static final String TAG = DaoClothLast.class.getSimpleName();
	
	/**
	 * Comes from DBOpenHelper.getInstance, and every method here calls closeDb on it when
	 * finished.
	 */
	private DBOpenHelper dbOpenHelper;
	
	public DaoClothLast(Context context){
		dbOpenHelper = DBOpenHelper.getInstance(context);
	}
	
	/**
	 * Binds every field as a parameter, so quotes in names or notes need no escaping. imgData is
	 * always written as null, and the cloth's tag text goes into the label column.
	 */
	public int save(InfoCloth cloth){	
        dbOpenHelper.execSQL(
                "INSERT INTO WMYC_Cloth (name, cid, label, brand_name, price, storage, buytime, buyloc, buyreason, description, " +
                		"imgData, " + 
                		"ImgPath, " +
                		"uid, createtime, img, remoteId, flag, width, height" +
                	") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
                	, new Object[]{
	        			cloth.getName(), 
	        			cloth.getCategory(), 
	        			cloth.getTag(), 
	        			cloth.getBrand(), 
	        			cloth.getPrice(),
	        			cloth.getStorage(),
	        			cloth.getBuyTime(),
	        			cloth.getBuyLoc(),
	        			cloth.getBuyReason(),
	        			cloth.getIntro(),
	        			null,
	        			cloth.getImgPath(),
	        			cloth.getuId(),
	        			cloth.getCreateTime(),
	        			cloth.getRemoteImgPath(),
	        			cloth.getRemoteId(),
	        			cloth.getFlag(),
	        			cloth.getWidth(),
	        			cloth.getHeight()
                	});
        UtilLog.log(TAG, "save");
    	
        // LAST_INSERT_ROWID reports the last insert on the current connection, so this query must
        // follow execSQL and come before closeDb. Otherwise it would not see the row just saved.
        Cursor cur = dbOpenHelper.rawQuery("SELECT LAST_INSERT_ROWID()", null);
        cur.moveToFirst();
        int id = cur.getInt(0);
        cur.close();
        dbOpenHelper.closeDb();
        return id;
	}
	
	/**
	 * Turns tag text back into single tags, the same format getAllByFlag builds. trim drops outer
	 * spaces first, so " red wool " gives ["red", "wool"]. A double inner space still yields an
	 * empty entry: "red  wool" gives ["red", "", "wool"].
	 */
	private String[] parseTag(String joinedTag){
		return joinedTag.trim().split(" ");
	}
	
	/**
	 * String.valueOf turns a null path into the text "null" instead of SQL NULL. The id is bound
	 * as text and compared with the id column.
	 */
	public void updateImgPath(String path, String id){
		String sql = 
			"UPDATE WMYC_Cloth SET " + 
				"ImgPath = ? " +
			"WHERE id = ?";
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql, new Object[]{String.valueOf(path), id});
		dbOpenHelper.closeDb();
	}
	
	/**
	 * Writes the sync-related columns (flag, remoteId, img, ImgPath, uid) for the row whose local
	 * id matches cloth.getId(). As in updateImgPath, a null image path is stored as the text
	 * "null".
	 */
	public void updateFlag(InfoCloth cloth){		
		String sql = 
			"UPDATE WMYC_Cloth SET " +
				"flag = ?, " + 
				"remoteId = ?, " +
				"img = ?, " +
				"ImgPath = ?, " +
				"uid = ? " +
			"WHERE id = ?";
		UtilLog.log(TAG, sql);
		dbOpenHelper.execSQL(sql, new Object[]{
				cloth.getFlag(),
				cloth.getRemoteId(),
				String.valueOf(cloth.getRemoteImgPath()),
				String.valueOf(cloth.getImgPath()),
				cloth.getuId(),
				cloth.getId()
		});
		dbOpenHelper.closeDb();
	}

	/**
	 * Keeps rows in the same category with a strictly smaller createtime, sorts them newest first
	 * and reads only the first one, so the result is the cloth just before info. With createtimes
	 * 100, 200 and 300 and info at 300, the rows are 200 and 100, and 200 is returned. It returns
	 * null when nothing is older, and rows with an equal createtime are skipped.
	 */
	public InfoCloth getClothPrev(InfoCloth info) {
		InfoCloth cloth = null;
		String sql = "SELECT * FROM WMYC_Cloth WHERE cid = " + info.getCategory() + " AND " + "createtime < " + info.getCreateTime() ;
		// A logged-in user sees their own rows plus rows with no owner (uid null or empty). With
		// no user, only ownerless rows match. The uid value is placed into the SQL text unquoted.
		if (Constant.mLocalUser != null) {
			sql = sql + " AND (uid = " + Constant.mLocalUser.getUid() + " OR " +
					"uid" + " IS NULL OR " + "uid" + " = '')";
		} else {
			sql += " AND (uid IS NULL OR uid = '')";
		}
		// 删掉的衣服不显示(flag位为3)
		sql = sql + " AND flag <> 3";
		sql = sql + " ORDER BY createtime DESC";
		UtilLog.log(TAG, sql);

		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		// Only the first row matters, because the sort puts the nearest older cloth on top.
		if(cursor.moveToNext()){
			cloth = new InfoCloth();
			cloth.setId(cursor.getInt(cursor.getColumnIndex("id")));
			cloth.setName(cursor.getString(cursor.getColumnIndex("name")));
			cloth.setCategory(cursor.getInt(cursor.getColumnIndex("cid")));
			cloth.setBrand(cursor.getString(cursor.getColumnIndex("brand_name")));
			cloth.setPrice(cursor.getString(cursor.getColumnIndex("price")));
			cloth.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
			cloth.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));			
			cloth.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
			cloth.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
			cloth.setIntro(cursor.getString(cursor.getColumnIndex("description")));

			cloth.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
			
			cloth.setuId(cursor.getString(cursor.getColumnIndex("uid")));
			cloth.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
			cloth.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
			cloth.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
			cloth.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			cloth.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			cloth.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
		}
		// The cursor is closed before closeDb so the database is not shut while a cursor is still
		// open on it.
		cursor.close();
    	dbOpenHelper.closeDb();
		
		return cloth;
	}
	
	/**
	 * Mirror of getClothPrev: keeps strictly newer rows, sorts them oldest first and returns the
	 * first. With createtimes 100, 200 and 300 and info at 100, it returns 200. It returns null at
	 * the newest cloth, and the same owner and deletion filters apply.
	 */
	public InfoCloth getClothNext(InfoCloth info) {
		InfoCloth cloth = null;
		String sql = "SELECT * FROM WMYC_Cloth WHERE cid = " + info.getCategory() + " AND " + "createtime > " + info.getCreateTime() ;
		if (Constant.mLocalUser != null) {
			sql = sql + " AND (uid = " + Constant.mLocalUser.getUid() + " OR " +
					"uid" + " IS NULL OR " + "uid" + " = '')";
		} else {
			sql += " AND (uid IS NULL OR uid = '')";
		}
		// 删掉的衣服不显示(flag位为3)
		sql = sql + " AND flag <> 3";
		sql = sql + " ORDER BY createtime ASC";
		UtilLog.log(TAG, sql);

		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		if(cursor.moveToNext()){
			cloth = new InfoCloth();
			cloth.setId(cursor.getInt(cursor.getColumnIndex("id")));
			cloth.setName(cursor.getString(cursor.getColumnIndex("name")));
			cloth.setCategory(cursor.getInt(cursor.getColumnIndex("cid")));
			cloth.setBrand(cursor.getString(cursor.getColumnIndex("brand_name")));
			cloth.setPrice(cursor.getString(cursor.getColumnIndex("price")));
			cloth.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
			cloth.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));			
			cloth.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
			cloth.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
			cloth.setIntro(cursor.getString(cursor.getColumnIndex("description")));
			
			cloth.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
			
			cloth.setuId(cursor.getString(cursor.getColumnIndex("uid")));
			cloth.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
			cloth.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
			cloth.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
			cloth.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			cloth.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			cloth.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
		}
		cursor.close();
    	dbOpenHelper.closeDb();

		return cloth;
	}
	
	/**
	 * Counts clothes in one category that the current user may see, leaving out rows with flag 3.
	 * It uses the same owner rules as the prev/next lookups.
	 */
	public int getCountByCat(int catId){
		
		String sql = "SELECT COUNT(*) FROM WMYC_Cloth";
		if (Constant.mLocalUser != null) {
			sql = sql + " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR " +
					"uid" + " IS NULL OR " + "uid" + " = '')";
		} else {
			sql = sql + " WHERE (uid IS NULL OR uid = '')";
		}
		// 删掉的衣服不显示(flag位为3)
		sql = sql + " AND flag <> 3";
		sql += " AND cid = " + catId;
		UtilLog.log(TAG, sql);
		
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		// COUNT(*) always yields one row, so a category with no matching clothes reads back as 0.
		// The default only matters if no row comes back at all.
		int count = 0;
		if(cursor.moveToNext()){
			count = cursor.getInt(0);
		}
		cursor.close();
		dbOpenHelper.closeDb();
		return count;
	}
	
	/**
	 * Looks up by server id, which is bound as a parameter. It applies no owner or flag filter, so
	 * deleted rows and other users' rows can be returned. If several rows share the remote id, the
	 * first one the cursor yields is used, and without ORDER BY SQLite does not fix that order.
	 */
	public InfoCloth getClothByRemoteId(String remoteId){
		InfoCloth cloth = null;
		String sql = "SELECT * FROM WMYC_Cloth WHERE remoteId = ?";
		UtilLog.log(TAG, sql);

		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[]{ remoteId });
		if(cursor.moveToNext()){
			cloth = new InfoCloth();
			cloth.setId(cursor.getInt(cursor.getColumnIndex("id")));
			cloth.setName(cursor.getString(cursor.getColumnIndex("name")));
			cloth.setCategory(cursor.getInt(cursor.getColumnIndex("cid")));
			cloth.setBrand(cursor.getString(cursor.getColumnIndex("brand_name")));
			cloth.setPrice(cursor.getString(cursor.getColumnIndex("price")));
			cloth.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
			cloth.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));			
			cloth.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
			cloth.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
			cloth.setIntro(cursor.getString(cursor.getColumnIndex("description")));
			
			cloth.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
			
			cloth.setuId(cursor.getString(cursor.getColumnIndex("uid")));
			cloth.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
			cloth.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
			cloth.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
			cloth.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			cloth.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			cloth.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
		}
		cursor.close();
    	dbOpenHelper.closeDb();
    	
		return cloth;
	}
	
	/**
	 * Reads every row of WMYC_Cloth with no WHERE clause. For each cloth it runs one query on
	 * WMYC_TAG_CLOTH and one more per linked tag, so the number of queries grows with clothes
	 * times tags.
	 */
	public ArrayList<InfoCloth> getAllByFlag(int flag){
		ArrayList<InfoCloth> list = new ArrayList<InfoCloth>();
		
		String sql = "SELECT * FROM WMYC_Cloth";
		UtilLog.log(TAG, sql);

		Cursor tagClothCursor = null;
		Cursor cursor = dbOpenHelper.rawQuery(sql, null);
		while(cursor.moveToNext()){
			InfoCloth cloth = new InfoCloth();
			cloth.setId(cursor.getInt(cursor.getColumnIndex("id")));
			cloth.setName(cursor.getString(cursor.getColumnIndex("name")));
			cloth.setCategory(cursor.getInt(cursor.getColumnIndex("cid")));
			cloth.setBrand(cursor.getString(cursor.getColumnIndex("brand_name")));
			cloth.setPrice(cursor.getString(cursor.getColumnIndex("price")));
			cloth.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
			cloth.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));			
			cloth.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
			cloth.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
			cloth.setIntro(cursor.getString(cursor.getColumnIndex("description")));			

			cloth.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
			
			cloth.setuId(cursor.getString(cursor.getColumnIndex("uid")));
			cloth.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
			cloth.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
			cloth.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
			cloth.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
			cloth.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			cloth.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			
			// Link rows in WMYC_TAG_CLOTH pair this cloth's id with tag ids. Each tag id is then
			// looked up in WMYC_TAG.
			String tagsql = "SELECT * FROM WMYC_TAG_CLOTH WHERE " + 
				"cloth_id" + " = " + cloth.getId(); 
				tagClothCursor = dbOpenHelper.rawQuery(tagsql, null);
			String tags = "";			
			while(tagClothCursor.moveToNext()){
				int tagId = tagClothCursor.getInt(tagClothCursor.getColumnIndex("tag_id"));
				// The type filter means a link to a tag that is not of type InfoLabel.TYPE_CLOTH
				// adds nothing to the text.
				String tagCursorSql = "SELECT * FROM WMYC_TAG WHERE type = " + InfoLabel.TYPE_CLOTH + " AND id = " + tagId;
				Cursor tagCursor = dbOpenHelper.rawQuery(tagCursorSql, null);
				if(tagCursor.moveToNext()){
					// Each tag found is followed by one space, giving text such as "red wool "
					// before the trim below.
					tags += tagCursor.getString(tagCursor.getColumnIndex("tag"));
					tags += " ";
				}
				tagCursor.close();
			}
			tagClothCursor.close();
			// Drops the single trailing space, so "red wool " becomes "red wool". When no tag was
			// found the text stays "" and is left unchanged.
			if(tags.length() > 0 && !tags.trim().equals("")){
				tags = tags.substring(0, tags.length() - 1);
			}
			cloth.setTag(tags);
			
			list.add(cloth);			
		}
		if(cursor != null){
			cursor.close();			
		}
		if(tagClothCursor != null){
			tagClothCursor.close();
		}
		
    	// The database is closed only after the whole list, tags included, has been read.
    	dbOpenHelper.closeDb();
    	
		return list;
	}
	
}
