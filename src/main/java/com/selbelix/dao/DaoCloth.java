/*
 * Reads and writes clothing rows in the WMYC_Cloth_5 table through the DBOpenHelper, turning
 * cursor rows into InfoCloth beans. Most methods close the database before returning. Links to
 * tags (WMYC_TAG_CLOTH_5) and brands (WMYC_BRAND_CLOTH_5) are handled by the DaoClothType and
 * DaoClothBrand helpers built in the constructor, and many queries check those link tables to find
 * untagged, unbranded or same-tag clothes. A flag of 3 marks a row as deleted locally: deleteLocal
 * writes it, and most reads exclude it with flag <> 3. Which rows are visible depends on
 * Constant.mLocalUser: with a user, some queries match only that uid while others also accept rows
 * with a NULL or empty uid; with no user, only ownerless rows match. Paged lists return 20 rows,
 * at OFFSET page number times 20.
 */
package com.selbelix.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selbelix.info.Attribute;
import com.selbelix.info.InfoBase;
import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoClothBrand;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoLabel;
import com.selbelix.info.InfoTagCount;
import com.selbelix.info.LabelByCloth;
import com.selbelix.manager.ApplicationThread;
import com.selbelix.util.Constant;
import com.selbelix.util.UtilLog;
import com.selbelix.util.UtilString;

import java.util.ArrayList;

/**
 * The cursor-to-bean mapping repeated in every reader is the contract with the schema. price,
 * storage and the text columns are read as strings, buytime and createtime as longs, and flag,
 * width and height as ints. description maps to intro, img to remoteImgPath and common_use to
 * rating. A change to a column name or type must be made in every copy of that mapping.
 */
public class DaoCloth {

    private static final String TAG = DaoCloth.class.getSimpleName();

    /**
     * Tag helper, used for saving label words, looking up and creating tags, linking or unlinking
     * a cloth and a tag, and listing a cloth's tags when its tag string is built.
     */
    private DaoClothType mDaoClothType;
    /**
     * Brand-link helper, used to delete a cloth's brand links and to list its linked brand names
     * for the readers that build a brand string.
     */
    private DaoClothBrand mDaoClothBrand;

    /**
     * Database helper obtained from DBOpenHelper.getInstance. Every statement in this class goes
     * through its rawQuery, execSQL, update or saveAndReturnId, usually followed by closeDb.
     */
    private DBOpenHelper dbOpenHelper;

    /**
     * Passes the same context to both helper DAOs, so all tag, brand and cloth access made through
     * this instance starts from one Context.
     */
    public DaoCloth(Context context) {
        dbOpenHelper = DBOpenHelper.getInstance(context);
        mDaoClothType = new DaoClothType(context);
        mDaoClothBrand = new DaoClothBrand(context);
    }

    /**
     * Doubles single quotes so a value can be placed inside a quoted SQL literal.
     */
    private static String escapeSql(String value) {
        // String.valueOf turns a null argument into the four letters null, so a null value is
        // matched as that word instead of causing an exception. Doubling quotes keeps the value
        // inside its quoted literal, e.g. it's becomes it''s. LIKE wildcards % and _ pass through
        // unchanged.
        return String.valueOf(value).replace("'", "''");
    }
    
    /**
     * Returns the newest live cloth linked to tagId. If the tag has none, it searches the tag's
     * sub-tags depth-first and returns null only when the whole subtree is empty.
     * Constant.mLocalUser must be set, because its uid is read without a null check. This method
     * does not call closeDb.
     */
    public InfoCloth getClothOrderByTimeNotNull(int tagId){
    	
    	// Sorted newest first by createtime, with the larger id first on a tie. Only the first row
    	// is used, so this picks a single most recent cloth.
    	String sql = "select  a.* from WMYC_Cloth_5 a " +
    			     " WHERE uid = '" + Constant.mLocalUser.getUid() + "' " + 
                     " AND flag <> 3" +
                     " AND id in ( select cloth_id from WMYC_TAG_CLOTH_5 where tag_id = " + tagId + " ) " +
                     "order by createtime desc ,id desc ";

        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, new String[0]);

        InfoCloth bean  = null;
        
        // Only the first row is mapped. The cursor is closed in both branches before the method
        // runs another query.
        if (cursor.moveToNext()) {
            bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
            cursor.close();
        }else{
            cursor.close();
            // No cloth under this tag: look through its sub-tags instead
        	sql = "select cat_name from WMYC_CLOTH_TYPE"
                    + " WHERE uid= '" + Constant.mLocalUser.getUid() + "'" 
                    + " AND id= '" + tagId + "'";
        	// Reads the tag's own name. If no row matches, name stays empty, and the pattern below
        	// then matches any name that begins with an underscore.
        	cursor = dbOpenHelper.rawQuery(sql, new String[0]);

            String name = "";
            if(cursor.moveToNext()){
                name = cursor.getString(cursor.getColumnIndex("cat_name"));
            }
            cursor.close();
            // Sub-tags are found by their names: a child's name is the parent's name, an
            // underscore, then more text. The bound pattern is name plus backslash, underscore and
            // percent, and the ESCAPE clause makes the backslash turn _ into a literal character.
            // For a tag named A this matches A_1 and A_B_2 but not AB.
            sql = "select id from WMYC_CLOTH_TYPE"
                    + " WHERE uid= '" + Constant.mLocalUser.getUid() + "'" 
                    + " AND cat_name like ? escape '\\'";
            cursor = dbOpenHelper.rawQuery(sql, new String[] { name + "\\_%" });

            // Each candidate id is searched recursively, so a grandchild is reached through its
            // own children as well as directly. The loop stops at the first candidate whose
            // subtree yields a cloth, taking candidates in the order the id query returns them.
            // The id comes back as a string and is parsed with Integer.parseInt.
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                bean = getClothOrderByTimeNotNull(Integer.parseInt(id));
	    
                if(bean != null)
                	break;
            }
            cursor.close();
		
	}
        
        return bean;
    }
    
    /**
     * Same newest-first lookup as getClothOrderByTimeNotNull, but only for the tag itself. It
     * returns null when the tag has no live cloth, without looking at sub-tags. Like that method,
     * it reads Constant.mLocalUser without a check and does not call closeDb.
     */
    public InfoCloth getClothOrderByTime(int tagId) {
        String sql = "select  a.* from WMYC_Cloth_5 a " +
			     " WHERE uid = '" + Constant.mLocalUser.getUid() + "' " + 
                             " AND flag <> 3" +
                             " AND id in ( select cloth_id from WMYC_TAG_CLOTH_5 where tag_id = " + tagId + " ) " +
                             "order by createtime desc ,id desc ";

        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, new String[0]);

        InfoCloth bean  = null;
        
        if (cursor.moveToNext()) {
            bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
        }
        
        cursor.close();
        return bean;
    }

    /**
     * Inserts one row and returns the id that saveAndReturnId reports. The value array must stay
     * in the same order as the twenty listed columns: img takes remoteImgPath, description takes
     * intro, common_use takes rating and brand_name takes brand. The cid column is not in the
     * list, so a category set on the bean is not stored by this method.
     */
    public int save(InfoCloth bean) {
        int id = dbOpenHelper
                .saveAndReturnId(
                        "INSERT INTO WMYC_Cloth_5"
                                + " (name, price, storage, buytime, buyloc, buyreason, description, ImgPath, uid"
                                + ", createtime, img, remoteId"
                                + ", flag, width, height, season, color, common_use, label, brand_name"
                                + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { bean.getName(), bean.getPrice(),
                                bean.getStorage(), bean.getBuyTime(), bean.getBuyLoc(), bean.getBuyReason(), bean.getIntro(), bean.getImgPath(),
                                bean.getuId(), bean.getCreateTime(), bean.getRemoteImgPath(), bean.getRemoteId(), bean.getFlag(),bean.getWidth(),bean.getHeight()
                                ,bean.getSeason(),bean.getColor(),bean.getRating(),bean.getLabel(),bean.getBrand()});

        UtilLog.log(TAG, "save:");
        dbOpenHelper.closeDb();
        return id;
    }

    /**
     * Rewrites the editable columns of the row whose id equals bean.getId(), then registers each
     * label word through saveLabels. ImgPath, img, remoteId, uid, width and height are not touched
     * here; updateImgPath and the updateFlag overloads change those. If no row has that id,
     * nothing is rewritten, but the label words are still saved.
     */
    public void update(InfoCloth bean) {
        int clothId = bean.getId();

        ContentValues cv = new ContentValues();

        cv.put("name", bean.getName());
        cv.put("price", bean.getPrice());
        cv.put("storage", bean.getStorage());
        cv.put("buytime", bean.getBuyTime());
        cv.put("createtime", bean.getCreateTime());
        cv.put("buyloc", bean.getBuyLoc());
        cv.put("buyreason", bean.getBuyReason());
        cv.put("description", bean.getIntro());
        cv.put("flag", bean.getFlag());
        cv.put("label", bean.getLabel());
        cv.put("season", bean.getSeason());
        cv.put("color", bean.getColor());
        cv.put("common_use", bean.getRating());
        cv.put("brand_name", bean.getBrand());
        // cid receives the category, the value that the full readers map back to -1 when the
        // column is NULL.
        cv.put("cid", bean.getCategory());
        
        UtilLog.log(TAG, "update  ");

        // The where clause uses the bean's int id directly, so a bean with id 0, or with an id
        // that no longer exists, updates no row and raises no error.
        dbOpenHelper.update("WMYC_Cloth_5", cv, "id=" + clothId, null);

        // Labels are recorded after the row update, using the same space-separated text just
        // written to the label column. For example, label text a b registers tags a and b.
        saveLabels(bean.getLabel());

        dbOpenHelper.closeDb();
    }
    /**
     * 保存标签
     * */
    public void saveLabels(String label){
        String labels[];

        // Splitting on a single space yields empty pieces where spaces are doubled: a, two spaces,
        // b gives a, an empty string and b. The empty piece is skipped, so only a and b reach
        // addLabel. A label that UtilString.isEmpty rejects adds nothing.
        if(!UtilString.isEmpty(label)){
            labels = label.split(" ");
            String tempLabel;
            for(int i = 0; i < labels.length; i++){
                tempLabel = labels[i];
                if(UtilString.isEmpty(tempLabel)){
                    continue;
                }
                mDaoClothType.addLabel(tempLabel);
            }
        }
    }

    /**
     * Sets only the local image path of one row. The path and the id are both bound as arguments,
     * and no other column changes.
     */
    public void updateImgPath(String filePath, String id) {
        String sql = "UPDATE WMYC_Cloth_5 SET ImgPath = ? " + " WHERE " + " id = ? ";

        UtilLog.log(TAG, sql + "--" + filePath + "---" + id);
        Object[] bindArgs = { filePath, id };
        dbOpenHelper.execSQL(sql, bindArgs);
        dbOpenHelper.closeDb();
    }

    /**
     * Writes the sync state of one row. flag and uid are placed into the SQL text, while remoteId,
     * img and ImgPath are bound to the three placeholders. Every other column keeps its value.
     */
    public void updateFlag(InfoCloth bean) {
        String sql = "UPDATE WMYC_Cloth_5 SET " + 
                        "flag = " + bean.getFlag() + ", " +
                        "remoteId = ?, " +
                        "img = ?, " +
                        "ImgPath = ?, " +
                        "uid = " + bean.getuId() +
                        " WHERE id = " + bean.getId();
        
        UtilLog.log(TAG, sql);

        // The bind order must match the placeholder order in the SET list: remoteId first, then
        // img (from remoteImgPath), then ImgPath.
        dbOpenHelper.execSQL(sql, new Object[] { bean.getRemoteId(), bean.getRemoteImgPath(), bean.getImgPath() });
        dbOpenHelper.closeDb();
    }
    
    /**
     * Changes only the flag of the row with the given id. Passing 3 hides the row the way
     * deleteLocal does, but leaves its tag and brand links in place.
     */
    public void updateFlag(int flag, int id) {
        String sql = "UPDATE WMYC_Cloth_5 SET " + 
                        "flag = " + flag + 
                        " WHERE id = " + id;
        
        UtilLog.log(TAG, sql);

        dbOpenHelper.execSQL(sql, new Object[0]);
        dbOpenHelper.closeDb();
    }
    

    /**
     * Deletes the cloth for good. Its brand links and tag links are removed through the helper
     * DAOs first, then the row itself, so the links are cleared before the row they refer to
     * disappears.
     */
    public void delete(int id) {
        mDaoClothBrand.deleteBrandCloth(id);
        mDaoClothType.deleteTagCloth(id);
        dbOpenHelper.execSQL("DELETE FROM WMYC_Cloth_5 WHERE id =? ", new Object[] { id });
        dbOpenHelper.closeDb();
    }

    /**
     * Deletes locally without removing the row: it keeps flag 3, which the list, count and
     * navigation queries exclude. Its brand and tag links are removed, so it also drops out of the
     * link-table subqueries.
     */
    public void deleteLocal(int id) {
        
        String sql = "UPDATE WMYC_Cloth_5 SET " + 
                "flag =  3" + 
                " WHERE id = " + id;

        UtilLog.log(TAG, sql);
        
        dbOpenHelper.execSQL(sql, new Object[0]);
        
        mDaoClothBrand.deleteBrandCloth(id);
        mDaoClothType.deleteTagCloth(id);
        dbOpenHelper.closeDb();
    }

    /**
     * Loads one row with every column mapped, including label, season, color, rating, brand_name
     * and cid, and attaches its tag names as one space-separated string. Returns null when no row
     * has that id. Rows with flag 3 and rows of any owner are returned too, because no flag or uid
     * condition is applied. The method is synchronized on this instance.
     */
    public synchronized InfoCloth getClothById(int id) {
        String sql = "SELECT * FROM WMYC_Cloth_5 WHERE id=" + id;

        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        InfoCloth bean = null;
        if (cursor.moveToNext()) {
            bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
            bean.setLabel(cursor.getString(cursor.getColumnIndex("label")));
            bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
            bean.setColor(cursor.getInt(cursor.getColumnIndex("color")));
            bean.setRating(cursor.getInt(cursor.getColumnIndex("common_use")));
            bean.setBrand(cursor.getString(cursor.getColumnIndex("brand_name")));
            // A NULL cid becomes -1, so a missing category can be told apart from category 0.
            bean.setCategory(cursor.isNull(cursor.getColumnIndex("cid")) ? -1 : cursor.getInt(cursor.getColumnIndex("cid")));
        }

        // The tags are fetched even when no row was found. In that case the joined string is built
        // and then discarded, since there is no bean to take it.
        ArrayList<InfoClothType> listTag = mDaoClothType.getAllTagsByClothId(id);
        String tag = "";

        for (InfoClothType infClothType : listTag) {
            tag += infClothType.getTag();
            tag += " ";
        }

        // Removes the trailing separator: tags a and b build "a b " and become "a b". A string
        // made only of spaces, such as a single empty tag name giving one space, is left as it is.
        if (tag.length() > 0 && !tag.trim().equals("")) {
            tag = tag.substring(0, tag.length() - 1);
        }

        if (bean != null) {
            bean.setTag(tag);
        }

        cursor.close();
        dbOpenHelper.closeDb();

        return bean;
    }

    /**
     * Counts live clothes visible to the current user, ownerless rows included, that have no row
     * in the tag-link table. COUNT(*) returns exactly one row, so the loop runs once, and the
     * ORDER BY has no effect on the number.
     */
    public int getCountOfDaifenlei() {
        int number = 0;
        String sql = "SELECT count(*) FROM WMYC_Cloth_5";

        if (Constant.mLocalUser != null) {
            // With a user, rows carrying that uid and rows with no owner both count. With no user,
            // only ownerless rows count.
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }

        sql += " AND flag <> 3";
        // Untagged means the id appears nowhere in WMYC_TAG_CLOTH_5, whatever the tag: a link to
        // any tag takes the cloth out of this group.
        sql += " AND id  NOT IN ( SELECT cloth_id FROM WMYC_TAG_CLOTH_5)";
        sql += " ORDER BY createtime DESC, id desc ";

        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            number = cursor.getInt(0);
        }

        cursor.close();
        dbOpenHelper.closeDb();

        return number;
    }
    
    /**
     * Builds the summary entry for untagged clothes, using the same filter as getCountOfDaifenlei
     * but counting the rows by walking the cursor instead of with COUNT(*).
     */
    public InfoTagCount getDaifenleiInfoTagCount(){

        String sql = "SELECT id,remoteId FROM WMYC_Cloth_5";

        if (Constant.mLocalUser != null) {
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() +
                   " OR uid IS NULL OR uid = '')";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }

        sql += " AND flag <> 3";
        sql += " AND id  NOT IN ( SELECT cloth_id FROM WMYC_TAG_CLOTH_5)";
        sql += " ORDER BY createtime DESC, id desc ";

        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        InfoTagCount mInfoTagCount    = new InfoTagCount();
        // A fixed display text for this group, set whether or not any row exists.
        mInfoTagCount.setTag("\u5f85\u5206\u7c7b");
        int length = 0;
        while (cursor.moveToNext()) {
            // id and remoteId are set to -1 only once at least one row exists. With zero rows they
            // keep whatever InfoTagCount starts with, and count is 0. For three untagged rows the
            // result is id -1, remoteId -1 and count 3.
            if (length == 0) {
                mInfoTagCount.setId(-1);
                mInfoTagCount.setRemoteId(-1);
            }
            length++;

        }
        
        mInfoTagCount.setCount(length);
        cursor.close();
        dbOpenHelper.closeDb();

        return mInfoTagCount;
    
    }

    /**
     * Counts every live cloth visible to the current user, ownerless rows included, whether or not
     * it has tags.
     */
    public int getCountOfAll() {
        int number = 0;
        String sql = "SELECT count(*) FROM WMYC_Cloth_5";

        if (Constant.mLocalUser != null) {
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }

        sql += " AND flag <> 3";
        sql += " ORDER BY createtime DESC, id desc ";

        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            number = cursor.getInt(0);
        }

        cursor.close();
        dbOpenHelper.closeDb();

        return number;
    }

    /**
     * Returns one integer per live visible cloth rather than a total; no summing happens in this
     * method. price is read with getInt, so prices stored as text go through SQLite's numeric
     * conversion.
     */
    public ArrayList<Integer> getTotalPrice() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        String sql = "SELECT price FROM WMYC_Cloth_5";

        if (Constant.mLocalUser != null) {
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }

        sql += " AND flag <> 3";
        sql += " ORDER BY createtime DESC, id desc ";

        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            int price = cursor.getInt(0);
            list.add(price);
        }

        cursor.close();
        dbOpenHelper.closeDb();

        return list;
    }

    /**
     * Returns one page of untagged live clothes, 20 per page, newest first. Page 0 covers rows 1
     * to 20, and page 2 uses OFFSET 40 to cover rows 41 to 60. An empty list means the page lies
     * past the end.
     */
    public ArrayList<InfoCloth> getAllByPage(int pageCount) {
        ArrayList<InfoCloth> list = new ArrayList<InfoCloth>();
        String sql = "SELECT * FROM WMYC_Cloth_5";

        if (Constant.mLocalUser != null) {
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }

        sql += " AND flag <> 3";
        sql += " AND id  NOT IN ( SELECT cloth_id FROM WMYC_TAG_CLOTH_5)";
        sql += " ORDER BY createtime DESC, id desc ";
        sql += " LIMIT " + 20 + " OFFSET " + pageCount * 20;
        UtilLog.log(TAG, sql);

        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            InfoCloth bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
            bean.setLabel(cursor.getString(cursor.getColumnIndex("label")));
            bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
            bean.setColor(cursor.getInt(cursor.getColumnIndex("color")));
            bean.setRating(cursor.getInt(cursor.getColumnIndex("common_use")));
            bean.setBrand(cursor.getString(cursor.getColumnIndex("brand_name")));
            bean.setCategory(cursor.isNull(cursor.getColumnIndex("cid")) ? -1 : cursor.getInt(cursor.getColumnIndex("cid")));

            list.add(bean);
        }

        cursor.close();
        dbOpenHelper.closeDb();

        return list;
    }
    
    /**
     * Returns one page of clothes, 20 per page. With a user, only rows carrying that uid match;
     * ownerless rows are left out, unlike in the one-argument version. tagId -1 selects untagged
     * clothes, and any other value selects clothes linked to that tag id.
     */
    public ArrayList<InfoCloth> getAllByPage(int pageCount, int tagId, int rankid,int desc) {
        ArrayList<InfoCloth> list = new ArrayList<InfoCloth>();
        String sql = "SELECT * FROM WMYC_Cloth_5";

        if (Constant.mLocalUser != null) {
            sql += " WHERE uid = " + Constant.mLocalUser.getUid();
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }

        sql += " AND flag <> 3";
        
        // The inner select on WMYC_CLOTH_TYPE keeps only links whose tag row exists. For example,
        // tagId 9 with no type row 9 returns an empty list even if link rows for tag 9 remain.
        if (tagId != -1) {
            sql += " AND id IN ( SELECT cloth_id" + 
                    " FROM WMYC_TAG_CLOTH_5 WHERE " + 
                    "tag_id IN ( SELECT id" +
                    " FROM WMYC_CLOTH_TYPE WHERE id" +
                    " = '" + tagId + "')  )";
        }else{
        	sql += " AND flag <> 3";
            sql += " AND id  NOT IN ( SELECT cloth_id FROM WMYC_TAG_CLOTH_5)";
        }

        // rankid 0 sorts by createtime, 1 by color and 2 by common_use. desc 0 sorts ascending and
        // any other value descending. id desc is always added as the second key, so rankid 1 with
        // desc 0 gives ORDER BY color ASC, id desc.
        String temp = " ORDER BY ";
        switch(rankid)
        {
        case 0:temp+="createtime";break;
        case 1:temp+="color";break;
        case 2:temp+="common_use";break;
        }
       
        if(desc==0)
        {
            temp+=" ASC, ";
        }else
        {
            temp+=" DESC, ";
        }
        sql+=temp;
        sql += "id desc ";
        sql += " LIMIT " + 20 + " OFFSET " + pageCount * 20;
        UtilLog.log(TAG, sql);

        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            InfoCloth bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
            bean.setLabel(cursor.getString(cursor.getColumnIndex("label")));
            bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
            bean.setColor(cursor.getInt(cursor.getColumnIndex("color")));
            bean.setRating(cursor.getInt(cursor.getColumnIndex("common_use")));
            bean.setBrand(cursor.getString(cursor.getColumnIndex("brand_name")));
            bean.setCategory(cursor.isNull(cursor.getColumnIndex("cid")) ? -1 : cursor.getInt(cursor.getColumnIndex("cid")));

            list.add(bean);
        }

        cursor.close();
        dbOpenHelper.closeDb();

        return list;
    }

    /**
     * Finds the cloth just before this one in (createtime, id) order among live visible rows. For
     * createtime 100 and id 7, the candidates are rows created before 100, or at 100 with an id
     * below 7; sorting both keys descending puts the nearest one first. Returns null at the start
     * of the list. Only the sixteen base columns are mapped: no label, season, color, rating,
     * brand or category.
     */
    public InfoCloth getClothPrev(InfoCloth cloth) {
        InfoCloth bean = null;
        String sql = "SELECT * FROM WMYC_Cloth_5 WHERE (createtime < " + cloth.getCreateTime() + " or ("
                + "createtime = " + cloth.getCreateTime() + " and id < " + cloth.getId() + "))";

        if (Constant.mLocalUser != null) {
            sql += " AND (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " AND (uid IS NULL OR uid = '')";
        }

        sql += " AND flag <> 3";
        sql += " ORDER BY createtime desc, id desc ";

        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        if (cursor.moveToNext()) {
            bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
        }

        cursor.close();
        dbOpenHelper.closeDb();

        return bean;
    }

    /**
     * Mirror of getClothPrev: it takes rows after (createtime, id), sorts both keys ascending so
     * the nearest follower comes first, and returns null at the end. It moves across all tags,
     * unlike getClothNextByCat.
     */
    public InfoCloth getClothNext(InfoCloth cloth) {
        InfoCloth bean = null;
        String sql = "SELECT * FROM WMYC_Cloth_5 WHERE (createtime > " + cloth.getCreateTime() + " or ("
                + "createtime = " + cloth.getCreateTime() + " and id > " + cloth.getId() + "))";

        if (Constant.mLocalUser != null) {
            sql += " AND (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " AND (uid IS NULL OR uid = '')";
        }

        sql += " AND flag <> 3";
        sql += " ORDER BY createtime asc ,id asc ";

        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        if (cursor.moveToNext()) {
            bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
        }

        cursor.close();
        dbOpenHelper.closeDb();

        return bean;
    }

    /**
     * Counts the tag links that share clothId's tag. If that count is 0, it returns the number of
     * untagged clothes instead. The scalar subquery yields the tag of the first matching link row,
     * so a cloth with several tags is counted under one of them. Link rows are counted without
     * checking the owner or flag of the linked clothes.
     */
    public int getCountByCat(int clothId) {

        String sql = "SELECT COUNT(*) FROM WMYC_TAG_CLOTH_5";// cloth_id,tag_id
        sql += " WHERE tag_id = (SELECT tag_id FROM WMYC_TAG_CLOTH_5 WHERE "
                + "cloth_id =" + clothId + ")";

        UtilLog.log(TAG, sql);

        Cursor cursor = dbOpenHelper.rawQuery(sql, null);
        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }

        cursor.close();
        dbOpenHelper.closeDb();

        // A result of 0 means clothId has no tag link, because its own link would otherwise be
        // counted. The fallback therefore treats the cloth as a member of the untagged group.
        if (count == 0) {
            count = getCountOfDaifenlei();
        }

        return count;
    }

    /**
     * Returns the first row whose remoteId equals the given value, or null. The value is placed in
     * the SQL without quotes, so it is read as a numeric literal. No owner or flag condition is
     * applied.
     */
    public InfoCloth getClothByRemoteId(String remoteId) {

        InfoCloth bean = null;
        String sql = "SELECT * FROM WMYC_Cloth_5 WHERE remoteId = " + remoteId;

        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        if (cursor.moveToNext()) {

            bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
        }

        cursor.close();
        dbOpenHelper.closeDb();

        return bean;
    }

    /**
     * Returns every visible cloth with the given flag. Flag -1 removes the flag condition, so rows
     * marked 3 are included. Each bean gets a tag string from its tag links and a brand string
     * from its brand links, both joined with spaces; the brand_name column is not read here. Two
     * extra queries run for each row.
     */
    public ArrayList<InfoCloth> getAllByFlag(int flag) {
        ArrayList<InfoCloth> list = new ArrayList<InfoCloth>();
        String sql = "SELECT * FROM WMYC_Cloth_5";

        if (Constant.mLocalUser != null) {
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }

        if (flag != -1)
            sql += " AND flag = " + flag;
            
        UtilLog.log(TAG, sql);

        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            InfoCloth bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
            bean.setLabel(cursor.getString(cursor.getColumnIndex("label")));
            bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
            bean.setColor(cursor.getInt(cursor.getColumnIndex("color")));
            bean.setRating(cursor.getInt(cursor.getColumnIndex("common_use")));
            bean.setCategory(cursor.isNull(cursor.getColumnIndex("cid")) ? -1 : cursor.getInt(cursor.getColumnIndex("cid")));

            // Same joining rule as getClothById: the trailing space is removed unless the joined
            // text consists only of spaces.
            ArrayList<InfoClothType> listTag = mDaoClothType.getAllTagsByClothId(bean.getId());

            String tag = "";
            for (InfoClothType infClothType : listTag) {
                tag += infClothType.getTag();
                tag += " ";
            }

            if (tag.length() > 0 && !tag.trim().equals("")) {

                tag = tag.substring(0, tag.length() - 1);

            }

            if (bean != null) {
                bean.setTag(tag);
            }

            // Brands from the link table become the bean's brand. With no links, brand is set to
            // an empty string.
            ArrayList<InfoClothBrand> listBrand = mDaoClothBrand.getAllBrandsByClothId(bean.getId());

            String brand = "";

            for (InfoClothBrand infoClothBrand : listBrand) {
                brand += infoClothBrand.getBrand();
                brand += " ";

            }

            if (brand.length() > 0 && !brand.trim().equals("")) {
                brand = brand.substring(0, brand.length() - 1);
            }
            if (bean != null) {
                bean.setBrand(brand);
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
     * Steps backward by id within the first tag linked to this cloth. The tag is read from the
     * first link row, then the live visible cloth with the largest smaller id under that tag is
     * returned, or null. When the cloth has no tag link, the query selects from untagged clothes
     * instead. Tag and brand strings are attached the same way as in getAllByFlag.
     */
    public InfoCloth getClothPrevByCat(InfoCloth cloth) {
        InfoCloth bean = null;

        String sql1 = "select  *  from  WMYC_TAG_CLOTH_5  where cloth_id="
                + cloth.getId();

        UtilLog.log(TAG, sql1);
        Cursor cursor1 = dbOpenHelper.rawQuery(sql1, null);
        int catId = -1;
        // Only the first link row is used. For a cloth linked to tags 4 and 9, whichever link
        // SQLite returns first decides the group used for navigation.
        if (cursor1.moveToNext()) {
            catId = cursor1.getInt(cursor1.getColumnIndex("tag_id"));
        }

        String sql = "SELECT * FROM WMYC_Cloth_5 WHERE ";
        if (Constant.mLocalUser != null) {
            sql += "  (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " (uid IS NULL OR uid = '')";
        }

        sql += " AND flag <> 3";

        // Order here is by id within the tag, not by createtime as in getClothPrev. For example,
        // current id 12 with tag-mates 5, 9 and 15 yields 9.
        if (catId != -1) {
            sql += " AND id in  (select  cloth_id from WMYC_TAG_CLOTH_5"
                    + " where tag_id = " + catId + " and   cloth_id"
                    + " < " + cloth.getId() + ") ";
        } else {
            sql += " AND id  NOT IN ( SELECT cloth_id FROM WMYC_TAG_CLOTH_5 ) ";
        }
        cursor1.close();
        sql += " ORDER BY id desc ";

        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        if (cursor.moveToNext()) {
            bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));

            ArrayList<InfoClothType> listTag = mDaoClothType.getAllTagsByClothId(bean.getId());

            String tag = "";
            for (InfoClothType infClothType : listTag) {
                tag += infClothType.getTag();
                tag += " ";
            }

            if (tag.length() > 0 && !tag.trim().equals("")) {
                tag = tag.substring(0, tag.length() - 1);
            }

            if (bean != null) {
                bean.setTag(tag);
            }

            ArrayList<InfoClothBrand> listBrand = mDaoClothBrand.getAllBrandsByClothId(bean.getId());

            String brand = "";

            for (InfoClothBrand infoClothBrand : listBrand) {
                brand += infoClothBrand.getBrand();
                brand += " ";
            }

            if (brand.length() > 0 && !brand.trim().equals("")) {
                brand = brand.substring(0, brand.length() - 1);

            }
            if (bean != null) {
                bean.setBrand(brand);
            }

        }

        cursor.close();
        dbOpenHelper.closeDb();

        return bean;
    }

    /**
     * Forward counterpart of getClothPrevByCat. Under the same first tag, it returns the smallest
     * id above the current one: current id 12 with tag-mates 5, 9 and 15 yields 15. Returns null
     * past the last tag-mate.
     */
    public InfoCloth getClothNextByCat(InfoCloth cloth) {
        InfoCloth bean = null;
        String sql1 = "select  * from WMYC_TAG_CLOTH_5  where cloth_id=" + cloth.getId();

        UtilLog.log(TAG, sql1);
        Cursor cursor1 = dbOpenHelper.rawQuery(sql1, null);
        int catId = -1;
        if (cursor1.moveToNext()) {
            catId = cursor1.getInt(cursor1.getColumnIndex("tag_id"));
        }

        String sql = "SELECT * FROM WMYC_Cloth_5 WHERE ";
        if (Constant.mLocalUser != null) {
            sql += "  (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " (uid IS NULL OR uid = '')";
        }

        sql += " AND flag <> 3";

        if (catId != -1) {
            sql += " AND id in  (select  cloth_id from WMYC_TAG_CLOTH_5"
                    + " where tag_id = " + catId + " and   cloth_id"
                    + " > " + cloth.getId() + ")";
        } else {
            sql += " AND id  NOT IN ( SELECT cloth_id FROM WMYC_TAG_CLOTH_5 ) ";
        }
        cursor1.close();
        sql += " ORDER BY id asc ";

        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        if (cursor.moveToNext()) {
            bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));

            ArrayList<InfoClothType> listTag = mDaoClothType.getAllTagsByClothId(bean.getId());

            String tag = "";
            for (InfoClothType infClothType : listTag) {
                tag += infClothType.getTag();
                tag += " ";
            }

            if (tag.length() > 0 && !tag.trim().equals("")) {
                tag = tag.substring(0, tag.length() - 1);
            }

            if (bean != null) {
                bean.setTag(tag);
            }

            ArrayList<InfoClothBrand> listBrand = mDaoClothBrand.getAllBrandsByClothId(bean.getId());

            String brand = "";

            for (InfoClothBrand infoClothBrand : listBrand) {
                brand += infoClothBrand.getBrand();
                brand += " ";

            }

            if (brand.length() > 0 && !brand.trim().equals("")) {
                brand = brand.substring(0, brand.length() - 1);
            }
            if (bean != null) {
                bean.setBrand(brand);
            }

        }

        cursor.close();
        dbOpenHelper.closeDb();

        return bean;
    }

    /**
     * Lists every live visible cloth that shares clothId's first tag, in ascending id order,
     * including clothId itself. If clothId has no tag link, the untagged clothes are listed
     * instead. Each bean carries label, season, color, rating, category and the joined tag and
     * brand strings. Brand comes from the link table, not the brand_name column.
     */
    public ArrayList<InfoCloth> getClothAllByCat(int clothId) {
        ArrayList<InfoCloth> list = new ArrayList<InfoCloth>();

        String sql1 = "select  * from WMYC_TAG_CLOTH_5  where cloth_id=" + clothId;
        UtilLog.log(TAG, sql1);
        Cursor cursor1 = dbOpenHelper.rawQuery(sql1, null);
        int catId = -1;
        if (cursor1.moveToNext()) {
            catId = cursor1.getInt(cursor1.getColumnIndex("tag_id"));
        }
        cursor1.close();

        String sql = "SELECT * FROM WMYC_Cloth_5 WHERE ";
        if (Constant.mLocalUser != null) {
            sql += "  (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " (uid IS NULL OR uid = '')";
        }

        sql += " AND flag <> 3";

        if (catId != -1) {
            sql += " AND id in  (select  cloth_id from WMYC_TAG_CLOTH_5"
                    + " where tag_id = " + catId + ")";
        } else {
            sql += " AND id  NOT IN ( SELECT cloth_id FROM WMYC_TAG_CLOTH_5 ) ";
        }
        sql += " ORDER BY id asc ";

        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            InfoCloth bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
            bean.setLabel(cursor.getString(cursor.getColumnIndex("label")));
            bean.setSeason(cursor.getInt(cursor.getColumnIndex("season")));
            bean.setColor(cursor.getInt(cursor.getColumnIndex("color")));
            bean.setRating(cursor.getInt(cursor.getColumnIndex("common_use")));
            bean.setCategory(cursor.isNull(cursor.getColumnIndex("cid")) ? -1 : cursor.getInt(cursor.getColumnIndex("cid")));

            ArrayList<InfoClothType> listTag = mDaoClothType.getAllTagsByClothId(bean.getId());

            String tag = "";
            for (InfoClothType infClothType : listTag) {
                tag += infClothType.getTag();
                tag += " ";
            }

            if (tag.length() > 0 && !tag.trim().equals("")) {
                tag = tag.substring(0, tag.length() - 1);
            }

            if (bean != null) {
                bean.setTag(tag);
            }

            ArrayList<InfoClothBrand> listBrand = mDaoClothBrand.getAllBrandsByClothId(bean.getId());

            String brand = "";

            for (InfoClothBrand infoClothBrand : listBrand) {
                brand += infoClothBrand.getBrand();
                brand += " ";

            }

            if (brand.length() > 0 && !brand.trim().equals("")) {
                brand = brand.substring(0, brand.length() - 1);
            }
            if (bean != null) {
                bean.setBrand(brand);
            }

            list.add(bean);
        }

        cursor.close();
        dbOpenHelper.closeDb();

        return list;
    }

    /**
     * Free-text search over live clothes, 20 per page, newest first. With a user, only rows
     * carrying that uid match. A search for wool matches rows whose name, price, buyloc,
     * buyreason, description or storage contains wool. It also matches any cloth linked to a brand
     * whose name contains it.
     */
    public ArrayList<InfoCloth> searchCloth(int pageCount, String searchContent) {

        ArrayList<InfoCloth> list = new ArrayList<InfoCloth>();

        // The text is wrapped as %text% inside quotes, with its own quotes doubled. A % or _ typed
        // in the search still acts as a LIKE wildcard.
        String s = " '%" + escapeSql(searchContent) + "%'";

        String sql = "SELECT * FROM WMYC_Cloth_5";
        if (Constant.mLocalUser != null) {

            sql += " WHERE uid = " + Constant.mLocalUser.getUid();

        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }

        sql += " AND flag <> 3";

        sql += " AND (name like  " + s + " or price  like " + s + " or buyloc"
                + " like " + s + " or buyreason like " + s + " or description like " + s + " or "
                + "storage like " + s;

        // This OR sits inside the parenthesis opened before name. Of the three closing parentheses
        // at the end, the first two close the nested selects and the third closes that group, so
        // changing either clause means rebalancing them.
        sql += " or id in  ( select  cloth_id  from WMYC_BRAND_CLOTH_5 where "
                + "brand_id in  ( select id from   WMYC_CLOTH_BRAND where "
                + "brand like " + s + " )))";

        sql += " ORDER BY createtime DESC, id desc ";

        sql += " LIMIT " + 20 + " OFFSET " + pageCount * 20;

        UtilLog.log(TAG, sql);

        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            InfoCloth bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
            list.add(bean);
        }
        cursor.close();
        dbOpenHelper.closeDb();

        return list;
    }

    /**
     * Counts the clothes whose price falls into the range selected by type.
     * */
    public int getCountByPrice(int type) {
        int number = 0;
        String sql = "SELECT count(*) FROM WMYC_Cloth_5";

        if (Constant.mLocalUser != null) {
            // With a user, only rows whose uid equals that uid, quoted as text, are counted;
            // ownerless rows are left out here.
            sql += " WHERE (uid = '" + Constant.mLocalUser.getUid() + "')";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        sql += " AND flag <> 3";

        // price is cast to an integer before the range test, and BETWEEN includes both ends. So
        // '250' falls in type 2 (101 to 500) and '100.9' casts to 100, landing in type 1. Type 0
        // counts missing or zero prices and type 6 counts prices above 10000. Any other type adds
        // no price condition, so every visible cloth is counted.
        switch (type) {
        case 0:
            sql += " AND  (price IS NULL OR cast ( price as Integer ) == 0)";
            break;
        case 1:
            sql += " AND cast ( price  as Integer )  between 1 and 100";
            break;
        case 2:
            sql += " AND cast ( price  as Integer )  between  101 and 500";
            break;
        case 3:
            sql += " AND cast ( price  as Integer )  between  501 and 1000";
            break;
        case 4:
            sql += " AND cast ( price  as Integer )  between  1001 and 5000";
            break;
        case 5:
            sql += " AND cast ( price  as Integer )  between  5001 and 10000";
            break;
        case 6:
            sql += " AND cast ( price  as Integer )  > 10000";
            break;
        }

        UtilLog.log(TAG, sql);

        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            number = cursor.getInt(0);
        }
        cursor.close();
        dbOpenHelper.closeDb();
        return number;
    }

    /**
     * Returns the raw buytime of every live visible cloth, in no particular order. No grouping by
     * month happens in this method.
     */
    public ArrayList<Long> getCountByMonth() {
        ArrayList<Long> list = new ArrayList<Long>();
        String sql = "SELECT buytime FROM WMYC_Cloth_5";

        if (Constant.mLocalUser != null) {
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        sql += " AND flag <> 3";
        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            Long time = cursor.getLong(0);
            list.add(time);
        }

        cursor.close();
        dbOpenHelper.closeDb();
        return list;
    }

    /**
     * Returns one page of clothes linked to brandId in the brand-link table. When brandId is -1,
     * it returns clothes with no brand link at all.
     */
    public ArrayList<InfoCloth> searchClothByBrand(int pageCount, int brandId) {

        ArrayList<InfoCloth> list = new ArrayList<InfoCloth>();

        String sql = "SELECT * FROM WMYC_Cloth_5";
        if (Constant.mLocalUser != null) {
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        sql += " AND flag <> 3";

        if (brandId != -1) {
            
            sql += " and  id in  ( select  cloth_id  from WMYC_BRAND_CLOTH_5 where "
                    + "brand_id =" + brandId;

        } else {
            sql += " and  id not  in  ( select  cloth_id  from WMYC_BRAND_CLOTH_5";
        }
        // Both branches leave their subquery open, and the parenthesis at the start of this clause
        // closes it. For example, brandId 3 gives: id in ( select cloth_id from WMYC_BRAND_CLOTH_5
        // where brand_id =3 ) ORDER BY ...
        sql += " ) ORDER BY createtime DESC, id desc ";

        sql += " LIMIT " + 20 + " OFFSET " + pageCount * 20;

        UtilLog.log(TAG, sql);

        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            InfoCloth bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
            list.add(bean);
        }
        cursor.close();
        dbOpenHelper.closeDb();

        return list;
    }
    
    /**
     * Returns one page of clothes filtered on the brand_name column instead of the link table. The
     * whole name must match exactly under SQLite's default case-sensitive comparison, with quotes
     * in the name doubled.
     */
    public ArrayList<InfoCloth> searchClothByBrandnew(int pageCount, String brandName) {

        ArrayList<InfoCloth> list = new ArrayList<InfoCloth>();

        String sql = "SELECT * FROM WMYC_Cloth_5";
        if (Constant.mLocalUser != null) {
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        sql += " AND flag <> 3";
        
        sql += " and brand_name = '"+escapeSql(brandName)+"'";
        sql += "  ORDER BY createtime DESC, id desc ";

        sql += " LIMIT " + 20 + " OFFSET " + pageCount * 20;

        UtilLog.log(TAG, sql);

        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            InfoCloth bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
            list.add(bean);
        }
        cursor.close();
        dbOpenHelper.closeDb();

        return list;
    }


    /**
     * Counts live visible clothes that have no row in the brand-link table. A cloth with
     * brand_name text but no link row is counted here.
     */
    public int getCountOfNoBrand() {
        int number = 0;
        String sql = "SELECT count(*) FROM WMYC_Cloth_5";

        if (Constant.mLocalUser != null) {
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }

        sql += " AND flag <> 3";
        sql += " AND id  NOT IN ( SELECT cloth_id FROM WMYC_BRAND_CLOTH_5)";
        sql += " ORDER BY createtime DESC, id desc ";

        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            number = cursor.getInt(0);
        }
        cursor.close();
        dbOpenHelper.closeDb();

        return number;
    }

    /**
     * Returns one page of clothes in price bucket priceId, using the same buckets and integer cast
     * as getCountByPrice. With a user, ownerless rows are included as well. A priceId outside 0 to
     * 6 applies no price condition.
     */
    public ArrayList<InfoCloth> searchClothByPrice(int pageCount, int priceId) {

        ArrayList<InfoCloth> list = new ArrayList<InfoCloth>();

        String sql = "SELECT * FROM WMYC_Cloth_5";

        if (Constant.mLocalUser != null) {
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        sql += " AND flag <> 3";

        switch (priceId) {
        case 0:
            sql += " AND (price IS NULL or cast ( price as Integer ) =0)";
            break;
        case 1:
            sql += " AND cast ( price  as Integer )  between 1 and 100";
            break;
        case 2:
            sql += " AND cast ( price  as Integer )  between  101 and 500";
            break;
        case 3:
            sql += " AND cast ( price  as Integer )  between  501 and 1000";
            break;
        case 4:
            sql += " AND cast ( price  as Integer )  between  1001 and 5000";
            break;
        case 5:
            sql += " AND cast ( price  as Integer )  between  5001 and 10000";
            break;
        case 6:
            sql += " AND cast ( price  as Integer )  > 10000";
            break;
        }

        sql += "  ORDER BY createtime DESC, id desc ";

        sql += " LIMIT " + 20 + " OFFSET " + pageCount * 20;

        UtilLog.log(TAG, sql);

        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            InfoCloth bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
            list.add(bean);
        }
        cursor.close();
        dbOpenHelper.closeDb();

        return list;
    }
    /**
     * Returns one page of clothes whose common_use equals star; save writes the bean's rating into
     * that column. With a user, only rows carrying that uid match.
     */
    public ArrayList<InfoCloth> searchClothByStar(int pageCount,int star){
        ArrayList<InfoCloth> list = new ArrayList<InfoCloth>();

        String sql = "SELECT * FROM WMYC_Cloth_5";
        if (Constant.mLocalUser != null) {

            sql += " WHERE uid = " + Constant.mLocalUser.getUid();

        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        sql += " AND flag <> 3";
        sql += " and  common_use ="+star;
        sql += "  ORDER BY createtime DESC, id desc ";

        sql += " LIMIT " + 20 + " OFFSET " + pageCount * 20;

        UtilLog.log(TAG, sql);

        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            InfoCloth bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
            list.add(bean);
        }
        cursor.close();
        dbOpenHelper.closeDb();

        return list;
    }
    /**
     * Counts with the same uid, flag and common_use conditions as searchClothByStar, without
     * paging.
     */
    public int searchNumberClothByStar(int star) {
        String sql = "SELECT count(*) FROM WMYC_Cloth_5";

        if (Constant.mLocalUser != null) {

            sql += " WHERE uid = " + Constant.mLocalUser.getUid();

        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        sql += " AND flag <> 3";
        sql += " and  common_use ="+star;
        sql += "  ORDER BY createtime DESC, id desc ";

        UtilLog.log(TAG, sql);

        Cursor cursor = dbOpenHelper.rawQuery(sql, null);
        int result=0;
        while (cursor.moveToNext()) {
            
            result = cursor.getInt(0);
        }
        cursor.close();
        dbOpenHelper.closeDb();
        return result;
    
    }
    /**
     * Returns one page of clothes whose season equals the argument, or, for season 1 to 4, whose
     * stored value has an odd decimal digit in the matching place: ones, tens, hundreds or
     * thousands. A stored 1010 gives 1010%2=0, 1010/10%2=1, 1010/100%2=0 and 1010/1000%2=1, so it
     * matches seasons 2 and 4. Other season values match by equality only.
     */
    public ArrayList<InfoCloth> searchClothBySeason(int pageCount,int season){
        ArrayList<InfoCloth> list = new ArrayList<InfoCloth>();
        
        String sql = "SELECT * FROM WMYC_Cloth_5";
        if (Constant.mLocalUser != null) {
        
            sql += " WHERE uid = " + Constant.mLocalUser.getUid();
        
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        sql += " AND flag <> 3";
        // The parenthesis opened here is closed by the text that starts the ORDER BY clause. This
        // keeps the digit test OR-ed only with the equality and not with the uid or flag
        // conditions.
        sql += " and ( season ="+season;
        switch(season)
        {
        case 1: sql+=" or  season%2==1 ";break;
        case 2: sql+=" or  season/10%2==1 ";break;
        case 3: sql+=" or  season/100%2==1 ";break;
        case 4: sql+=" or  season/1000%2==1 ";break;
        }
        
        sql+=")  ORDER BY createtime DESC, id desc ";
        
        sql += " LIMIT " + 20 + " OFFSET " + pageCount * 20;
        
        UtilLog.log(TAG, sql);
        
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);
        
        while (cursor.moveToNext()) {
            InfoCloth bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
            list.add(bean);
        }
        cursor.close();
        dbOpenHelper.closeDb();
        for(int i=0;i<list.size();i++)
        {
            InfoCloth infoCloth=list.get(i);
            if("aaaaa".equals(infoCloth.getBuyLoc()))
            {
                System.out.println("aa");
            }
        }
        return list;
    
    }
    /**
     * Counts using the same season rule as searchClothBySeason, so for the same season and user
     * the count matches the total across all pages.
     */
    public int searchNumberOfClothBySeason(int season) {
        String sql = "SELECT count(*)  FROM WMYC_Cloth_5";
        if (Constant.mLocalUser != null) {
        
            sql += " WHERE uid = " + Constant.mLocalUser.getUid();
        
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        sql += " AND flag<>3 ";
        sql += " and ( season ="+season;
        switch(season)
        {
        case 1: sql+=" or  season%2==1 ";break;
        case 2: sql+=" or  season/10%2==1 ";break;
        case 3: sql+=" or  season/100%2==1 ";break;
        case 4: sql+=" or  season/1000%2==1 ";break;
        }
        sql+=")";
        sql+="  ORDER BY createtime DESC, id desc ";
        
        UtilLog.log(TAG, sql);
        int result=0;
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);
        
        while (cursor.moveToNext()) {
            
            result = cursor.getInt(0);
        }
        cursor.close();
        dbOpenHelper.closeDb();
        
        return result;
    
    }
    /**
     * Returns one page of clothes whose color equals the argument. With a user, ownerless rows are
     * included too.
     */
    public ArrayList<InfoCloth> searchClothByColor(int pageCount,int color){
        ArrayList<InfoCloth> list = new ArrayList<InfoCloth>();
        
        String sql = "SELECT * FROM WMYC_Cloth_5";
        if (Constant.mLocalUser != null) {
        
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid()+ " OR uid IS NULL OR uid = '')" ;
        
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        sql += " AND flag <> 3";
        sql += " and  color ="+color;
        
       
        sql += "  ORDER BY createtime DESC, id desc ";
        
        sql += " LIMIT " + 20 + " OFFSET " + pageCount * 20;
        
        UtilLog.log(TAG, sql);
        
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);
        
        while (cursor.moveToNext()) {
            InfoCloth bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
            list.add(bean);
        }
        cursor.close();
        dbOpenHelper.closeDb();
        
        return list;
    
    }
    /**
     * Counts clothes with that color. With a user, only rows carrying that uid are counted.
     */
    public int searchNumberOfClothByColor(int color) {
        String sql = "SELECT count(*) FROM WMYC_Cloth_5";
        if (Constant.mLocalUser != null) {
        
            sql += " WHERE uid = " + Constant.mLocalUser.getUid();
        
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        
        sql += " AND flag <> 3";
        sql += " and  color ="+color;
        sql += "  ORDER BY createtime DESC, id desc ";
        
        UtilLog.log(TAG, sql);
        int result=0;
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            
            result = cursor.getInt(0);
        }
        cursor.close();
        dbOpenHelper.closeDb();
        return result;
    
    }
    
    /**
     * Gathers every live row whose label contains label as a substring, for the user's uid or for
     * ownerless rows, then returns what InfoLabel.patternLabel2 produces from that list.
     */
    public ArrayList<InfoCloth> searchClothByLabel(int pageCount, String label){
        ArrayList<InfoCloth> list = new ArrayList<InfoCloth>();
        
        String sql = "SELECT * FROM WMYC_Cloth_5";
        if (Constant.mLocalUser != null) {
        
            sql += " WHERE uid = " + Constant.mLocalUser.getUid();
        
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        
        sql += " AND flag <> 3";
        // The LIKE is a substring test: red also passes a row labelled reddish, and such rows are
        // in the list handed to InfoLabel.patternLabel2.
        sql += " AND label like '%" + escapeSql(label) + "%'";
        sql+="  ORDER BY createtime DESC, id desc ";
        UtilLog.log(TAG, sql);
        
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            InfoCloth bean = new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
            bean.setLabel(cursor.getString(cursor.getColumnIndex("label")));
            list.add(bean);
        }
        cursor.close();
        dbOpenHelper.closeDb();
        
        return InfoLabel.patternLabel2(label, list);
    }
    /**
     * Gathers id and label pairs with the same substring test as searchClothByLabel and returns
     * the count that InfoLabel.patternLabel computes from them.
     */
    public int searchNumberOfClothByLabel(String label) {
        ArrayList<LabelByCloth> list=new ArrayList<LabelByCloth>();
        
        String sql = "SELECT id , label FROM WMYC_Cloth_5";
        if (Constant.mLocalUser != null) {
            
            sql += " WHERE uid = " + Constant.mLocalUser.getUid();
        
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        sql += " AND flag <> 3";
        sql += " and  label like  '%"+escapeSql(label)+"%'";
        sql += "  ORDER BY createtime DESC, id desc ";
        
        UtilLog.log(TAG, sql);
        
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);
     
        while (cursor.moveToNext()) {
            LabelByCloth labelByCloth=new LabelByCloth();
            labelByCloth.setClothId(cursor.getInt(cursor.getColumnIndex("id")));
            labelByCloth.setLabel(cursor.getString(cursor.getColumnIndex("label")));
            list.add(labelByCloth);
        }
        cursor.close();
        dbOpenHelper.closeDb();
       getAllLabels();
       
       int result=InfoLabel.patternLabel(label, list);
       
       return result;
    
    }

    /**
     * Lists the type-1 rows of WMYC_TAG, for the user's uid or for ownerless rows when nobody is
     * logged in. uid is read as an int. No flag condition applies.
     */
    public ArrayList<InfoLabel> getAllLabels() {
        ArrayList<InfoLabel> list = new ArrayList<InfoLabel>();
        String sql = "SELECT  " + " * FROM WMYC_TAG";

        if (Constant.mLocalUser != null) {
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + ")";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }

        sql += " AND type =  1";

        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);
        UtilLog.log(TAG, sql);
        while (cursor.moveToNext()) {
            InfoLabel label = new InfoLabel();
            label.setId(cursor.getInt(cursor.getColumnIndex("id")));
            label.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            label.setType(cursor.getInt(cursor.getColumnIndex("type")));
            label.setUid(cursor.getInt(cursor.getColumnIndex("uid")));
            if(label.getTag().equals("\u7ea2"))
            {
                System.out.println();
            }
            
            list.add(label);
        }

        cursor.close();
        dbOpenHelper.closeDb();

        return list;
    }
    
    /**
     * Counts clothes whose space-separated label holds label as a whole word. It uses four bound
     * patterns: x inside spaces, x as the first word, x as the last word, and x alone. For label
     * text casual work summer, x = work matches the first pattern, while x = wor matches none.
     * Unlike most counts in this class, no flag condition is applied.
     */
    public int getLabelCount(String label)
    {
        int result=0;
        String sql = "SELECT  count(*) from WMYC_Cloth_5";
        if(label.equals("\u7ea2"))
        {
            System.out.println();
        }
        if (Constant.mLocalUser != null) {
            sql += " WHERE  uid = " + Constant.mLocalUser.getUid() ;
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }

        sql += " AND (label like ? or label like ? or label like ? or label = ?)";
        
        // The patterns are bound as arguments. A % or _ inside label still acts as a wildcard
        // within each LIKE pattern.
        Cursor cursor = dbOpenHelper.rawQuery(sql, new String[] { "% " + label + " %", label + " %", "% " + label, label });
        while (cursor.moveToNext()) {
            result=cursor.getInt(0);
        }

        cursor.close();
        dbOpenHelper.closeDb();

        return result;
    }
    /**
     * Counts live visible clothes whose brand_name equals brand exactly, with quotes doubled. A
     * row with NULL brand_name never equals the literal and is not counted.
     */
    public int getBrandCountByBrandName(String brand){
        int result=0;
        String sql="SELECT count(*)  FROM WMYC_Cloth_5";
        if (Constant.mLocalUser != null) {
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        
        sql += " AND flag <> 3";
        
        sql += " and  brand_name = '"+escapeSql(brand)+"'";
        
        UtilLog.log(TAG, sql);
        
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);
     
        while (cursor.moveToNext()) {
           result= cursor.getInt(0);
        }
        cursor.close();
        dbOpenHelper.closeDb();
       
       return result;
    }
    
    /**
     * Returns each distinct storage value among live visible clothes, wrapped in an Attribute.
     * DISTINCT removes repeats in the query, and values that UtilString.isEmpty rejects are
     * dropped afterwards.
     */
    public ArrayList<Attribute> getAllStorage()
    {
        ArrayList<Attribute> result=new ArrayList<Attribute>();
        String sql="SELECT   distinct storage FROM WMYC_Cloth_5";
        
        if (Constant.mLocalUser != null) {
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        sql += " AND flag <> 3";
        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String temp=cursor.getString(0);
            if(!UtilString.isEmpty(temp)){
                Attribute storage=new Attribute();
                storage.setName(temp);
                result.add(storage);
            }
        }
        
        cursor.close();
        dbOpenHelper.closeDb();
        
        return result;
    }
    /**
     * Distinct non-empty brand_name values, each wrapped in an InfoClothBrand with only the brand
     * set. The brand-link table is not used.
     */
    public ArrayList<InfoClothBrand> getAllBrand(){
        ArrayList<InfoClothBrand> result=new ArrayList<InfoClothBrand>();
        String sql="SELECT   distinct brand_name FROM WMYC_Cloth_5";
        
        if (Constant.mLocalUser != null) {
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        sql += " AND flag <> 3";
        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String temp=cursor.getString(0);
            if(!UtilString.isEmpty(temp)){
                InfoClothBrand brand=new InfoClothBrand();
                brand.setBrand(temp);
                result.add(brand);
            }
        }
        
        cursor.close();
        dbOpenHelper.closeDb();
        
        return result;
    
    }
    /**
     * Same distinct brand_name query and empty-value filter as getAllBrand, returned as plain
     * strings.
     */
    public ArrayList<String> getAllBrandName(){
        
        ArrayList<String> result=new ArrayList<String>();
        
        String sql="SELECT   distinct brand_name FROM WMYC_Cloth_5";
        
        if (Constant.mLocalUser != null) {
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        sql += " AND flag <> 3";
        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String temp=cursor.getString(0);
            if(!UtilString.isEmpty(temp)){
           
                result.add(temp);
            }
        }
        
        cursor.close();
        dbOpenHelper.closeDb();
        
        return result;
    }

    /**
     * Links a cloth to tag rows, taking the tags from the first source present: the bean's type
     * list, then its tag text, then its category number. Missing tags are created, and new local
     * tags are queued through ApplicationThread for saving. In the text and category paths, each
     * link also sets flag 2, rewrites the cloth through update and queues it for update. The
     * mDaoClothType parameter is used here instead of the field with the same name.
     */
    public void updateRelativeToInfoCloth(InfoCloth info, DaoClothType mDaoClothType) {

        if (info.getmTypeList() == null) {

            // Each word is looked up as a tag name under the cloth's own uid. Tag text a b links
            // tags a and b, and the cloth is updated and queued once per word, so twice in that
            // case.
            String tag = info.getTag();
            if (tag != null && !tag.trim().equals("")) {

                String tempArr[] = tag.split(" ");
                for (String str : tempArr) {
                    InfoClothType infoClothType = mDaoClothType.getByTagName(str, info.getuId());

                    int tTypeId = -1;

                    // A new tag starts with flag 0 and an empty remoteId. addTag returns its local
                    // id, and the tag is then queued with the save operation.
                    if (infoClothType == null) {
                        infoClothType = new InfoClothType();
                        infoClothType.setTag(str);
                        infoClothType.setFlag(0);
                        infoClothType.setRemoteId("");
                        tTypeId = mDaoClothType.addTag(infoClothType);
                        infoClothType.setOperateId(InfoBase.VAR_OPERATE_SAVE);
                        ApplicationThread.addQuene(infoClothType);
                    } else {

                        tTypeId = infoClothType.getId();
                    }

                    // -1 means no usable tag id was obtained, so nothing is linked, updated or
                    // queued for this word.
                    if (tTypeId != -1) {

                        mDaoClothType.addTagCloth(info.getId(), tTypeId);
                        info.setFlag(2);
                        update(info);

                        info.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
                        ApplicationThread.addQuene(info);
                    }

                }
            } else {

                int tTypeId = -1;
                // With no tag text, the numeric category is matched to a tag row through its
                // oldId, so one category reuses the same tag row across clothes.
                InfoClothType tInfoType = mDaoClothType.getByOldId(info.getCategory());

                if (tInfoType == null) {
                    tInfoType = new InfoClothType();
                    tInfoType.setFlag(0);
                    tInfoType.setRemoteId("");
                    tInfoType.setOldId(info.getCategory());
                    // Categories 1 to 5 each get a fixed tag name and display order. Any other
                    // value leaves the name unset, and the check below returns without linking
                    // anything.
                    switch (info.getCategory()) {
                    case 1:
                        tInfoType.setTag("\u4e0a\u8863");
                        tInfoType.setOrder(7);
                        break;
                    case 2:
                        tInfoType.setTag("\u5305\u5305");
                        tInfoType.setOrder(3);
                        break;
                    case 3:
                        tInfoType.setTag("\u978b\u5b50");
                        tInfoType.setOrder(4);
                        break;
                    case 4:
                        tInfoType.setTag("\u914d\u9970");
                        tInfoType.setOrder(2);
                        break;
                    case 5:
                        tInfoType.setTag("\u5316\u5986\u54c1");
                        tInfoType.setOrder(1);
                        break;
                    default:
                        break;
                    }

                    if (tInfoType.getTag() == null || "".equals(tInfoType.getTag())) {
                        return;
                    }

                    tTypeId = mDaoClothType.addTag(tInfoType);
                    tInfoType.setOperateId(InfoBase.VAR_OPERATE_SAVE);
                    ApplicationThread.addQuene(tInfoType);
                } else {

                    tTypeId = tInfoType.getId();
                }

                if (tTypeId != -1) {

                    mDaoClothType.addTagCloth(info.getId(), tTypeId);
                    info.setFlag(2);
                    update(info);
                    info.setOperateId(InfoBase.VAR_OPERATE_UPDATE);
                    ApplicationThread.addQuene(info);
                }

            }

        } else {
            // Tags delivered with the cloth from the server
            for (InfoClothType tInfo : info.getmTypeList()) {

                // Server tags are matched by remoteId first and by name second. A name match takes
                // the server's remoteId and flag 1 before it is linked. A tag found by neither is
                // inserted, given flag 1 and then linked. This path does not rewrite or queue the
                // cloth.
                if (mDaoClothType.isTagExistByRemoteId(tInfo.getRemoteId())) {
                    InfoClothType ttInfo = mDaoClothType.getByTagRemoteId(tInfo.getRemoteId());

                    System.out.println(ttInfo.getId());

                    mDaoClothType.addTagCloth(info.getId(), ttInfo.getId());
                } else if (mDaoClothType.isTagExist(tInfo.getTag())) {
                    InfoClothType ttInfo = mDaoClothType.getByTagName(tInfo.getTag(), Constant.mLocalUser.getUid() + "");
                    ttInfo.setFlag(1);
                    ttInfo.setRemoteId(tInfo.getRemoteId());
                    mDaoClothType.updateFlag(ttInfo);
                    mDaoClothType.addTagCloth(info.getId(), ttInfo.getId());
                } else {

                    int tTypeId = mDaoClothType.addTag(tInfo);
                    // The id from addTag is stored on the incoming object, so updateFlag writes
                    // flag 1 to the row just inserted.
                    tInfo.setId(tTypeId);
                    tInfo.setFlag(1);
                    mDaoClothType.updateFlag(tInfo);
                    mDaoClothType.addTagCloth(info.getId(), tTypeId);
                }

            }
        }

    }

    public void deleteRelativeToInfoCloth(int id) {
    }

    /**
     * Counts live visible clothes whose brand_name is exactly the empty string. Rows where it is
     * NULL fail = '' and are not counted, and the brand-link table plays no part.
     */
    public int getBrandCountWithoutBrandname() {
        int result = 0;
        String sql = "SELECT count(*)  FROM WMYC_Cloth_5";
        if (Constant.mLocalUser != null) {
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + " OR uid IS NULL OR uid = '')";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }

        sql += " AND flag <> 3";
        sql += " and  brand_name ='' ";

        UtilLog.log(TAG, sql);

        Cursor cursor = dbOpenHelper.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        dbOpenHelper.closeDb();
        return result;
    }
    /**
     * Combined search, 20 per page, newest first. Each filter applies only when given: label when
     * non-empty, star, season and color when above 0. With label work, star 3, season 0 and color
     * 0, the query adds the label clause and common_use =3. season uses the same digit rule as
     * searchClothBySeason. With a user, only rows carrying that uid match.
     */
    public ArrayList<InfoCloth> zuheosearchCloth(int pageCount ,String label,int star,int season,int color){
        ArrayList<InfoCloth> list=new ArrayList<InfoCloth>();
        String sql = "SELECT * FROM WMYC_Cloth_5";
        if(Constant.mLocalUser !=null){
            sql += " WHERE (uid = "+Constant.mLocalUser.getUid()+" ) ";
        }else{
            sql +=" WHERE (uid IS NULL OR uid = '')";
        }
        
        String[] labelArgs = null;
        if(label != null && !label.equals("")){
            sql +=" AND (label like ? or label like ? or label = ?)";
            // The three bound patterns match x as a word between spaces, x as the first word, and
            // a label consisting of x alone.
            labelArgs = new String[] { "% " + label + " %", label + " %", label };
        }
        if(star > 0 ){
            sql +=" and  common_use ="+star;
        }
        if(season > 0){
            sql +=" and  (season ="+season;
            switch(season)
            {
            case 1:  sql+=" or  season%2==1 ";   break;
            case 2:  sql+=" or  season/10%2==1 "; break;
            case 3:  sql+=" or  season/100%2==1 ";break;
            case 4:  sql+=" or  season/1000%2==1 ";break;
            }
            sql +=")"; 
        }
        if(color > 0 ){
            sql +=" and  color ="+color; 
        }
        sql +=" AND flag <> 3";
        sql += "  ORDER BY createtime DESC, " 
                       + "id desc ";
        sql += " LIMIT " + 20 + " OFFSET "+ pageCount * 20;
        UtilLog.log(TAG, sql);
        
        // labelArgs is null when no label clause was added; otherwise it supplies exactly the
        // three placeholders, in order.
        Cursor cursor=dbOpenHelper.rawQuery(sql, labelArgs);
        while(cursor.moveToNext()){
            InfoCloth bean=new InfoCloth();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
            bean.setStorage(cursor.getString(cursor.getColumnIndex("storage")));
            bean.setBuyTime(cursor.getLong(cursor.getColumnIndex("buytime")));
            bean.setBuyLoc(cursor.getString(cursor.getColumnIndex("buyloc")));
            bean.setBuyReason(cursor.getString(cursor.getColumnIndex("buyreason")));
            bean.setIntro(cursor.getString(cursor.getColumnIndex("description")));
            bean.setImgPath(cursor.getString(cursor.getColumnIndex("ImgPath")));
            bean.setuId(cursor.getString(cursor.getColumnIndex("uid")));
            bean.setCreateTime(cursor.getLong(cursor.getColumnIndex("createtime")));
            bean.setRemoteId(cursor.getString(cursor.getColumnIndex("remoteId")));
            bean.setRemoteImgPath(cursor.getString(cursor.getColumnIndex("img")));
            bean.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
            bean.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
            bean.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
            list.add(bean);
        }
        cursor.close();
        dbOpenHelper.closeDb();
        return list;
    
    }
    /**
     * Counts with the same clauses as zuheosearchCloth, except that a numeric filter is left out
     * only when its value is exactly 0.
     */
    public int getzuhesearchCount(String label,int star,int season,int color){
        String sql = "SELECT count(*) FROM WMYC_Cloth_5";
        if(Constant.mLocalUser != null){
            sql += " WHERE uid = " + Constant.mLocalUser.getUid();
        }else{
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        String[] labelArgs = null;
        if(label != null && !label.equals("")){
            sql +=" AND (label like ? or label like ? or label = ?)";
            labelArgs = new String[] { "% " + label + " %", label + " %", label };
        }
        if(star != 0 ){
            sql +=" and  common_use ="+star;
        }
        if(season != 0){
            sql +=" and ( season ="+season;
            switch(season)
            {
            case 1:  sql+=" or  season%2==1 ";   break;
            case 2:  sql+=" or  season/10%2==1 "; break;
            case 3:  sql+=" or  season/100%2==1 ";break;
            case 4:  sql+=" or  season/1000%2==1 ";break;
            }
            sql +=")"; 
        }
        if(color != 0 ){
            sql +=" and  color ="+color; 
        }
        sql +=" AND flag <> 3";
        sql += "  ORDER BY createtime DESC, " 
                       + "id desc ";
        UtilLog.log(TAG, sql);
        
        Cursor cursor=dbOpenHelper.rawQuery(sql, labelArgs);
        int result=0;
        while(cursor.moveToNext()){
            result=cursor.getInt(0);
        }
        cursor.close();
        dbOpenHelper.closeDb();
        return result;
    }
    /**
     * Counts live clothes owned by the logged-in user, without ownerless rows, or only ownerless
     * rows when nobody is logged in. Tags and brands play no part.
     */
    public int getAllClothCount()
    {
        String sql = "SELECT count(*) FROM WMYC_Cloth_5";
        if(Constant.mLocalUser != null){
            sql += " WHERE uid = " + Constant.mLocalUser.getUid();
        }else{
            sql += " WHERE (uid IS NULL OR uid = '')";
        }
        sql+=" AND flag <> 3";
        UtilLog.log(TAG, sql);
        
        Cursor cursor=dbOpenHelper.rawQuery(sql, null);
        int result=0;
        while(cursor.moveToNext()){
            result=cursor.getInt(0);
        }
        cursor.close();
        dbOpenHelper.closeDb();
        return result;
    
    }
    
    
    /**
     * Returns id and label pairs from the table named WMYC_Cloth for the current uid, or for
     * ownerless rows with no user. No flag condition applies.
     */
    public ArrayList<LabelByCloth> getAllLabelsByCloth() {
        ArrayList<LabelByCloth> list = new ArrayList<LabelByCloth>();
        String sql = "SELECT  " +  " id,label FROM WMYC_Cloth";

        if (Constant.mLocalUser != null) {
            sql += " WHERE (uid = " + Constant.mLocalUser.getUid() + ")";
        } else {
            sql += " WHERE (uid IS NULL OR uid = '')";
        }

        UtilLog.log(TAG, sql);
        Cursor cursor = dbOpenHelper.rawQuery(sql, null);
        UtilLog.log(TAG, sql);
        while (cursor.moveToNext()) {
           LabelByCloth label = new LabelByCloth();
           label.setClothId(cursor.getInt(cursor.getColumnIndex("id")));
           label.setLabel(cursor.getString(cursor.getColumnIndex("label")));
            list.add(label);
        }

        cursor.close();
        dbOpenHelper.closeDb();

        return list;
    }

}
