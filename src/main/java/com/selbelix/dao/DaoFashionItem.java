/*
 * Keeps placed items in the WMYC_Dress table. Each row holds a cloth id, a type, position, size,
 * scale, rotation, draw order and a remote id. Reads take the image path from the referenced cloth
 * through DaoCloth, not from the stored imgPath column. Each method ends with closeDb on the
 * helper from DBOpenHelper.getInstance.
 */
package com.selbelix.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.selbelix.info.InfoCloth;
import com.selbelix.info.InfoFashionItem;
import com.selbelix.util.UtilLog;

public class DaoFashionItem {
	private static final String TAG = DaoFashionItem.class.getSimpleName();

	private DBOpenHelper dbOpenHelper;
	/**
	 * Used only by getDressById, to fetch the image path of the cloth an item points to.
	 */
	private DaoCloth mDaoCloth;
	
	public DaoFashionItem(Context context){
		dbOpenHelper = DBOpenHelper.getInstance(context);
		mDaoCloth = new DaoCloth(context);
	}
	
	/**
	 * Inserts all placement values as bound parameters and returns the new row id from
	 * LAST_INSERT_ROWID. That query must run before closeDb.
	 */
	public int save(InfoFashionItem itemBean){	
        dbOpenHelper.execSQL(
                "INSERT INTO WMYC_Dress (clothId, type, imgPath, x, y, width, height, scale, rotate, orderIndex, remoteid)" +
                	" values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                	, new Object[]{
	        			itemBean.getCId(), 
	        			itemBean.getType(), 
	        			itemBean.getImgPath(), 
	        			itemBean.getX(),
	        			itemBean.getY(),
	        			itemBean.getWidth(),
	        			itemBean.getHeight(),
	        			itemBean.getScale(),
	        			itemBean.getRotate(),
	        			itemBean.getOrder(),
	        			itemBean.getRemoteid()
                	});
        UtilLog.log(TAG, "InfoFashionItem save");
        
        Cursor c = dbOpenHelper.rawQuery("SELECT LAST_INSERT_ROWID()", null);
        c.moveToFirst();
        int id = c.getInt(0);
        c.close();
        dbOpenHelper.closeDb();
        return id;
	}
	
	/**
	 * Changes only clothId and remoteid. The id is placed into the WHERE text, and all other
	 * columns keep their values.
	 */
	public void update(InfoFashionItem info){
		ContentValues cv = new ContentValues();
		cv.put("clothId", info.getCId());
		cv.put("remoteid", info.getRemoteid());
		dbOpenHelper.update("WMYC_Dress", cv, "id" + " = " + info.getId(), null);
        dbOpenHelper.closeDb();
	}
	
	/**
	 * Removes the item with this id. An id that matches no row changes nothing.
	 */
	public void delete(int id){
		dbOpenHelper.execSQL("DELETE FROM WMYC_Dress WHERE id = ?", 
				new Object[]{id}
		        		);
        dbOpenHelper.closeDb();
	}
	
	/**
	 * Synchronized on this DAO instance, so calls on the same instance run one at a time. The
	 * imgPath column is not read: the path comes from the cloth with id CId, and it is null when
	 * CId is 0 or no such cloth is found.
	 */
	public synchronized InfoFashionItem getDressById(int id){
		InfoFashionItem info = null;
		String sql = "SELECT * FROM WMYC_Dress WHERE id = ?";
		UtilLog.log(TAG, sql);
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[]{id + ""});
		if(cursor.moveToNext()){
			info = new InfoFashionItem();
			info.setId(cursor.getInt(cursor.getColumnIndex("id")));
			info.setCId(cursor.getInt(cursor.getColumnIndex("clothId")));
			info.setType(cursor.getInt(cursor.getColumnIndex("type")));
			//imgPath
			if (info.getCId() != 0) {
				InfoCloth tmp = mDaoCloth.getClothById(info.getCId());
				if(tmp != null){
					info.setImgPath(tmp.getImgPath());
				}
				else{
					info.setImgPath(null);
				}
			} else {
				info.setImgPath(null);
			}
			
			info.setX(cursor.getInt(cursor.getColumnIndex("x")));
			info.setY(cursor.getInt(cursor.getColumnIndex("y")));
			info.setRotate(cursor.getFloat(cursor.getColumnIndex("rotate")));
			info.setScale(cursor.getFloat(cursor.getColumnIndex("scale")));
			info.setOrder(cursor.getInt(cursor.getColumnIndex("orderIndex")));
			
			info.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
			info.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
			
			info.setRemoteid(cursor.getString(cursor.getColumnIndex("remoteid")));
		}
		cursor.close();
    	dbOpenHelper.closeDb();
		
		return info;
	}
}
