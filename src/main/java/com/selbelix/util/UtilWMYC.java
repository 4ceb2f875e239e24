/*
 * Static helpers for display and requests: relative time labels and fixed date formats, a request
 * signature over agent key, method and timestamp, string truncation and URL prefixing, emoticon
 * codes turned into image spans, ordering of tag lists so child tags follow their parent, price
 * label lookup, a login gate that opens the login screen, and keyboard and system version access.
 * The two SimpleDateFormat instances and quetsion_content_count_limit are static state shared by
 * all callers; the limit keeps its default of 5 until setContentTextLimit loads it from resources.
 */
package com.selbelix.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selbelix.activity.R;
import com.selbelix.activity.ui.BaseActivity;
import com.selbelix.activity.ui.MoreSettingLoginActivity2;
import com.selbelix.info.InfoClothType;
import com.selbelix.info.InfoTagCount;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilWMYC {

    private static final String TAG = UtilWMYC.class.getSimpleName();
    
    private static SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat mDateFormatNoMinute = new SimpleDateFormat("yyyy-MM-dd");
    public static int quetsion_content_count_limit = 5;

    /**
     * 显示当前时间算法,精确到天（昨天,前天）
     */
    public static String getTimeStrNoMinute(long time) {
        long timeNow = new Date().getTime();
        // temp is the age of time in milliseconds; a time in the future gives a negative age and
        // falls into "刚刚".
        long temp = timeNow - time;

        String result;
        // Ranges are tested in order: ages under 1, 2, 3, 4, 8 and 12 minutes get fixed labels, 30
        // to 40 minutes gets "半小时前", and any other age under 24 hours gets "今天", e.g. 20 minutes
        // (1,200,000 ms); then 1 to 2 days gives "昨天", 2 to 3 days "前天", and anything else the
        // yyyy-MM-dd date. An age of exactly 86,400,000 ms matches neither strict bound and falls
        // to the date format.
        if (temp < (60000)) {
            result = "刚刚";
        } else if (temp < (120000)) {
            result = "一分钟前";
        } else if (temp < (180000)) {
            result = "两分钟前";
        } else if (temp < (240000)) {
            result = "三分钟前";
        } else if (temp < (480000)) {
            result = "五分钟前";
        } else if (temp < (720000)) {
            result = "十分钟前";
        } else if (temp > (1800000) && temp < (2400000)) {
            result = "半小时前";
        } else if (temp < (86400000))// 今日
        {
            result = "今天";

        } else if (temp > (86400000) && temp < (172800000))// 昨日
        {
            result = "昨天";

        } else if (temp > (172800000) && temp < (259200000))// 前日
        {
            result = "前天";

        } else
        {
            result = mDateFormatNoMinute.format(new Date(time));
        }
        return result;
    }

    /**
     * 生成签名
     * 
     * @return
     */
    public static String getSign(String methodName,
            String timeStamp) {
        // 唯固定前几个参数为：agent_key、method、timestamp 由此，方法名和时间戳在调用的时候传入，在这边做签名

        String md5Str = "agent_key=AGENT_KEY_PLACEHOLDER" + "method=" + methodName
                + "timestamp=" + timeStamp;
        // The pairs are concatenated with no separators, in the fixed order agent_key, method,
        // timestamp, and the whole string is hashed by UtilPhone.getMD5Str.
        String md5Return = UtilPhone.getMD5Str(md5Str);
        // Only the method and timestamp are logged, not the string that was hashed.
        UtilLog.log(TAG, "method=" + methodName
                + ", timestamp=" + timeStamp);
        return md5Return;
    }

    /**
     * 截取字符串
     * 
     * @return
     */
    public static String getSubString(String str, int count) {

        if(str != null && !str.equals("")){
            
            // -1 selects the default width of 8.
            if(count == -1){
                
                count = 8;
            }
            
            // Longer strings keep count minus 3 characters plus "...", so the result is exactly
            // count long: "abcdefghij" with -1 becomes "abcde...".
            if (str.length() > count)
                str = str.substring(0, (count - 3)) + "...";
        }
        else
        {
            // Both null and "" yield "".
            str = "";
        }
        return str;
    }

    /**
     * www. 转换为 http://www.
     * 
     * @param str
     * @return
     */
    public static String parseUrl(String str) {
        if (str == null) {
            str = "";
        } else {
            String regEx = "(?<!https?://)www\\.";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(str);
            if (matcher.find()) {
                // replaceAll rewrites every unprefixed occurrence, not only the first match found.
                str = matcher.replaceAll("http://www.");
            }
        }
        return str;
    }

    /**
     * 回收Bitmap
     */
    public static void recycleBitmap(Bitmap bitmap) {
        // The guard accepts null and avoids recycling twice; the System.gc call that follows only
        // requests a collection.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // 通知系统垃圾回收
        System.gc();
    }

    public static String formatTime(Date date) {
        // Produces "yyyy-MM-dd HH:mm" using the shared static formatter.
        return mDateFormat.format(date);
    }

    /**
     * 显示新浪微博表情<br>
     * 
     * 字符串替换成图片
     * 
     * @param msg
     * @return
     */
    public static SpannableString getFace(String msg, Context context) {

        SpannableString ss = new SpannableString(msg);

        // Codes look like "~@m12=~"; taking the substring from index 2 up to "=" gives the
        // drawable name, here "m12".
        String expression_regular = "~@m[0-9]+=~";

        Pattern pattern = Pattern.compile(expression_regular);
        Matcher matcher = pattern.matcher(msg);

        while (matcher.find()) {
            String group = matcher.group();
            String name = group.substring(2, group.indexOf("="));
            int start = matcher.start();
            int end = matcher.end();

            // getIdentifier returns 0 when no drawable has that name, so unknown codes stay as
            // plain text.
            int i = context.getResources().getIdentifier(name, "drawable",
                    context.getPackageName());

            boolean isInt = true;
            try {
                Integer.parseInt(name);
            } catch (Exception e) {
                isInt = false;
            }

            if (i > 0 && !isInt) {
                Drawable faceDraw = context.getResources().getDrawable(i);
                
                // Each face is drawn as a 20 dp square aligned to the text bottom, and it replaces
                // exactly the span of the matched code.
                faceDraw.setBounds(0, 0, UtilPhone.getPxFromDip(context, 20), UtilPhone.getPxFromDip(context, 20));

                ImageSpan span = new ImageSpan(faceDraw, ImageSpan.ALIGN_BOTTOM);
                ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    // ================================宽高算法集合
    // =======================================================

    /**
     * 图片与屏幕宽高比例（1280/952）
     */
    public static double getBiLiOfBg() {
        return 1.3445378151260505;
    }
    
    /**
     * Returns the parent tags (those without "_") in source order, each followed by its child
     * tags, where a child "a_x" belongs to parent "a"; children whose prefix matches no parent are
     * dropped.
     */
    public static ArrayList<InfoClothType> sortBySon(ArrayList<InfoClothType> src)
    {
        ArrayList<InfoClothType> resultFather = new ArrayList<InfoClothType>();
        ArrayList<InfoClothType> resultSon = new ArrayList<InfoClothType>();
        
        for (int i = 0; i < src.size(); i++) {
            InfoClothType temp = src.get(i);
            
            // First pass splits tags: those without "_" are parents, the rest are children.
            if(!temp.getTag().contains("_"))
            {
                resultFather.add(temp);
            }
            else
            {
                resultSon.add(temp);
            }
        }
        
        
        for (InfoClothType type : resultFather) {
            UtilLog.logE("resultFather ", type.getTag());
        }
        for (InfoClothType type : resultSon) {
            UtilLog.logE("resultSon ", type.getTag());
        }
        
        for (int i = 0; i < resultFather.size(); i++) {
            InfoClothType temp = resultFather.get(i);
            // This check is needed because the children inserted below now sit in resultFather;
            // skipping them lets the loop step past them.
            if(!temp.getTag().contains("_"))
            {
                for (int j = 0; j <  resultSon.size(); j++) {
                    if(resultSon.get(j).getTag().split("_")[0].equals(temp.getTag()))
                    {
                        // Each match is inserted directly after its parent, so later matches land
                        // ahead of earlier ones: parents [a,b] with children [a_1,a_2] give
                        // [a,a_2,a_1,b].
                        resultFather.add(i+1,resultSon.get(j));
                    }
                }
            }
        }
        return resultFather;
    }
    
    /**
     * Applies the same parent-then-children ordering as sortBySon, including the reversed child
     * order, to InfoTagCount items.
     */
    public static ArrayList<InfoTagCount> sortBySonTag(ArrayList<InfoTagCount> src)
    {
        ArrayList<InfoTagCount> resultFather = new ArrayList<InfoTagCount>();
        ArrayList<InfoTagCount> resultSon = new ArrayList<InfoTagCount>();
        
        for (int i = 0; i < src.size(); i++) {
            InfoTagCount temp = src.get(i);
            
            if(!temp.getTag().contains("_"))
            {
                resultFather.add(temp);
            }
            else
            {
                resultSon.add(temp);
            }
        }
        
        
        for (InfoTagCount type : resultFather) {
            UtilLog.logE("resultFather ", type.getTag());
        }
        for (InfoTagCount type : resultSon) {
            UtilLog.logE("resultSon ", type.getTag());
        }
        
        for (int i = 0; i < resultFather.size(); i++) {
            InfoTagCount temp = resultFather.get(i);
            if(!temp.getTag().contains("_"))
            {
                for (int j = 0; j <  resultSon.size(); j++) {
                    if(resultSon.get(j).getTag().split("_")[0].equals(temp.getTag()))
                    {
                        resultFather.add(i+1,resultSon.get(j));
                    }
                }
            }
        }
        return resultFather;
    }
    
    public static String getBuyTypeStr(String lt, BaseActivity mActivity) {
        
        // parseInt throws NumberFormatException for a null or non-numeric lt.
        int service_time_type = Integer.parseInt(lt);
        
        String tempStr = "";
        
        // Only the codes 0, 1, 3, 6 and 12 map to a string resource; any other code returns "".
        switch (service_time_type) {
        case 0:
            tempStr = mActivity.getResources().getString(R.string.hint_privcelist_price1);
            break;
        case 1:
            tempStr = mActivity.getResources().getString(R.string.hint_privcelist_price2);
            break;
        case 3:
            tempStr = mActivity.getResources().getString(R.string.hint_privcelist_price3);
            break;
        case 6:
            tempStr = mActivity.getResources().getString(R.string.hint_privcelist_price4);
            break;
        case 12:
            tempStr = mActivity.getResources().getString(R.string.hint_privcelist_price5);
            break;

        default:
            break;
        }
        return tempStr;
    }
    
    /**
     * With no local user, opens MoreSettingLoginActivity2 with the extra "bool" set to true and
     * returns true; when a user exists, it does nothing and returns false.
     */
    public static boolean noLoginClick(BaseActivity mBaseActivity)
    {
        if(Constant.mLocalUser == null)
        {
            Intent intent = new Intent(mBaseActivity, MoreSettingLoginActivity2.class);
            
            intent.putExtra("bool", true);
            
            mBaseActivity.startActivity(intent);
            
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public static void setContentTextLimit(Context context)
    {
        // Overwrites the static default of 5 for every later reader.
        UtilWMYC.quetsion_content_count_limit  = context.getResources().getInteger(R.integer.quetsion_content_count_limit);
    }
    
    public static void hideSystemKeyBoard(BaseActivity mActivity, View v) {

        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    
    
    public static int getSystemVersion()
    {
        // Build.VERSION.SDK holds the API level as a string; parsing it gives that level as an
        // int.
        return Integer.parseInt(Build.VERSION.SDK);
    }
}
