/*
 * Wraps one private SharedPreferences file named by FILE_NAME and stores per-user and app-wide
 * values in it: a ";"-joined list of logged-in uids, per-uid background URLs, first-run flags and
 * lock strings keyed as prefix plus uid, and a daily question counter. Every setter opens its own
 * Editor and calls commit(), which writes synchronously. The question counter relies on isNewDay,
 * which both compares and overwrites the stored TODAY timestamp, so whichever caller first reaches
 * isNewDay on a new day consumes the day change.
 */
package com.selbelix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Date;

public class UtilSharedP {
    
    private Context context;
    private SharedPreferences sp;

    public SharedPreferences getSp() {
        return sp;
    }

    public UtilSharedP(Context context) {
        
        this.context = context;
        
        // MODE_PRIVATE keeps the file readable only by this app; every accessor below reads and
        // writes through this one instance.
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
    
    public static final String VAR_RANK_CLOTH = "rank_cloth";
    
    /**
     * 是否第一次登陆
     * @param uid
     * @return
     */
    public boolean isUidFirst(String uid){
        // Starts true so that a missing list, or a uid absent from it, counts as a first login.
        boolean result = true;
        
        String str = sp.getString(VAR_UID_FIRST, null);
        
        if(str != null){
            // The stored value looks like "12;34"; splitting on ";" yields each uid, and any exact
            // match clears the result.
            String[] tempArr = str.split(";");
            
            for (int i = 0; i < tempArr.length; i++) {
                if(uid.equals(tempArr[i])){
                    result = false;
                }
            }
        }
        return result;
    }
    
    public static final String VAR_UID_FIRST = "uid_first";
    /**
     * 设置已登陆过的uid拼接
     * @param uid
     */
    public void setUidLogined(String uid)
    {
        // Appends without checking for duplicates, so logging in uid "34" again on "12;34" stores
        // "12;34;34"; isUidFirst still answers false for it.
        Editor editor = sp.edit();
        String str = sp.getString(VAR_UID_FIRST, null);
        if(str != null){
            str = str + ";";
            str = str + uid;
        }else {
            str = uid;
        }

        editor.putString(VAR_UID_FIRST, str);
        editor.commit();
    }
    
    private static final String PRE_BG = "bg_";
    public void setUidBgNetUrl(String uid, String imgUrl) {
        Editor editor = sp.edit();
        editor.putString(PRE_BG + uid, imgUrl);
        editor.commit();
    }
    
    public String getUidBgNetUrl(String uid) {
        // Returns "" rather than null when no URL was stored for this uid.
        String url = sp.getString(PRE_BG + uid, "");
        return url;
    }
    

    // =========================第一次登陆================================================
    private static final String FILE_NAME = "wmyc";
    
    private static final String TODAY = "today";

    private static final String QUESTIONCOUNT = "questioncount";
    
    private static final String PRE_LOCK = "lock_";
    
    private static final String PRE_FIRST = "first_";

    public boolean isFirst(int uid) {
        // Defaults to true, so a uid counts as first until setFirst stores false under "first_"
        // plus the uid.
        boolean res = sp.getBoolean(PRE_FIRST + uid, true);
        return res;
    }
    
    public void setFirst(int uid) {
        Editor editor =  sp.edit();
        editor.putBoolean(PRE_FIRST + uid, false);
        editor.commit();
    }

    public void setLock(int uid, String pwd) {
        Editor editor =  sp.edit();
        editor.putString(PRE_LOCK + uid, pwd);
        editor.commit();
    }
    
    public String getLock(int uid) {
        // An empty string means no lock value was saved for this uid.
        String res = sp.getString(PRE_LOCK + uid, "");
        return res;
    }
    /**
     * 设置每日提问数量
     * 
     * @param count
     */
    public void setQuestionCount(int count) {
        Editor editor =  sp.edit();
        editor.putInt(QUESTIONCOUNT, count);
        editor.commit();
    }

    /**
     * 设置每日提问数量
     */
    public void setQuestionCount() {
        // Read, increment, write: a missing count starts from 0, so the first call stores 1.
        int questioncount = sp.getInt(QUESTIONCOUNT, 0);
        questioncount++;

        Editor editor =  sp.edit();
        editor.putInt(QUESTIONCOUNT, questioncount);
        editor.commit();
    }

    /**
     * 查询每日提问数量
     * 
     * @return
     */
    public int getQuestionCount() {
        int questioncount = sp.getInt(QUESTIONCOUNT, 0);

        // isNewDay also rewrites the stored date, so only the first check on a new day sees true;
        // the zeroed count is then persisted.
        if (isNewDay()) {
            questioncount = 0;
            setQuestionCount(questioncount);
        }
        return questioncount;
    }

    /**
     * 证明当前时间和SP里保存的时间不是同一天
     * 
     * @return
     */
    public boolean isNewDay() {
        boolean result = false;

        // A missing TODAY defaults to 0, the epoch, until the first call stores a time.
        Date oldTime = new Date(sp.getLong(TODAY, 0));
        Date newTime = new Date();

        // Compares the day of month, then the month, then the year of the stored time against now;
        // the first field that is smaller yields true.
        if (oldTime.getDate() < newTime.getDate()) {
            result = true;
        } else if (oldTime.getMonth() < newTime.getMonth()) {
            result = true;
        } else if (oldTime.getYear() < newTime.getYear()) {
            result = true;
        }
        // The current time is saved on every call, whatever the result, so a second call on the
        // same day returns false.
        Editor editor =  sp.edit();
        editor.putLong(TODAY, newTime.getTime());
        editor.commit();
        return result;
    }
}
