/*
 * Records which generated thumbnail file belongs to which source image in the thumbnails table.
 * save stores a pair and returns its row id, getThumbnails finds the pair for a source path, and
 * delete removes pairs by thumbnail path. Each method calls closeDb before it returns.
 */
package com.selbelix.dao;

import android.content.Context;
import android.database.Cursor;

import com.selbelix.info.InfoThumbnails;
import com.selbelix.util.UtilLog;

public class DaoThumbnails {
    private static final String TAG = DaoThumbnails.class.getSimpleName();
    
    private DBOpenHelper dbOpenHelper;

    public DaoThumbnails(Context context) {
        dbOpenHelper = DBOpenHelper.getInstance(context);
    }
    
	/**
	 * Adds the pair without checking for an existing srcPath, so one source can end up with
	 * several rows. The id comes from LAST_INSERT_ROWID, read before closeDb.
	 */
	public int save(String srcPath, String dstPath){	
        dbOpenHelper.execSQL("INSERT INTO thumbnails (srcPath, dstPath) values(?, ?)", new Object[]{
        			srcPath, 
        			dstPath
                });
        UtilLog.log(TAG, "save");
        
        Cursor c = dbOpenHelper.rawQuery("SELECT LAST_INSERT_ROWID()", null);
        c.moveToFirst();
        int id = c.getInt(0);
        c.close();
        dbOpenHelper.closeDb();
        return id;
	}
	
	/**
	 * Returns the first row whose srcPath matches, or null when there is none. If save stored
	 * several pairs for one source, SQLite does not fix which one comes first without ORDER BY.
	 */
	public InfoThumbnails getThumbnails(String srcPath){
		String sql = "SELECT * FROM thumbnails WHERE srcPath = ?";
		UtilLog.log(TAG, sql);
		
		Cursor cursor = dbOpenHelper.rawQuery(sql, new String[]{ srcPath });
		
		InfoThumbnails info = null;
		if(cursor.moveToNext()){
			info = new InfoThumbnails();
			info.setSrcPath(cursor.getString(cursor.getColumnIndex("srcPath")));
			info.setDstPath(cursor.getString(cursor.getColumnIndex("dstPath")));
		}
		cursor.close();
    	dbOpenHelper.closeDb();
		
		return info;
	}
	
	/**
	 * Matches on the thumbnail path, so every row pointing to that file is removed whatever its
	 * source.
	 */
	public void delete(String dstPath){
		dbOpenHelper.execSQL("DELETE FROM thumbnails WHERE dstPath = ?", 
				new Object[]{ dstPath }
		        		);
        dbOpenHelper.closeDb();
	}
}
