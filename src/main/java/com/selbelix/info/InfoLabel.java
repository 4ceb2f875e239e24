/*
 * Holds one tag with its id, text, type, owner uid, update time, click count and selection state,
 * plus static helpers that search space-separated tag strings. Equality and hashing use only the
 * id. patternLabel counts the LabelByCloth items whose label string contains a given tag as a
 * whole word, and patternLabel2 returns the InfoCloth items that do. Both build the same three
 * regular expressions and test each item against them in order, stopping at the first match.
 */
package com.selbelix.info;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InfoLabel {
    /**
     * tag表名
     */
    public static final String TABLE_NAME = "WMYC_TAG";
    /**
     * 类型：衣服
     */
    public static final int TYPE_CLOTH = 1;
    /**
     * 类型：日常搭配
     */
    public static final int TYPE_DAYDRESS = 2;
    /**
     * 标签ID
     */
    public static final String VAR_ID = "id";
    /**
     * 标签信息
     */
    public static final String VAR_TAG = "tag";
    /**
     * 标签类型
     */
    public static final String VAR_TYPE = "type";
    /**
     * 用户ID
     */
    public static final String VAR_UID = "uid";
    /**
     * 更新时间
     */
    public static final String VAR_UPDATETIME = "updateTime";
    /**
     * 特殊标签ID，用于界面读取标签跳转到添加标签时的标签
     */
    public static final int VAR_TIANJIATAG = -100;
    /**
     * 标签id
     */
    private int id;
    
    /**
     * 标签类型
     */
    private int type;
    /**
     * 标签信息
     */
    private String tag;
    
    private int uid;
    /**
     * 更新时间
     */
    private long updateTime;
    /**
     * 点击次数
     */
    private int count;
    public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
     * 标签选择状态
     */
    private boolean isSelected;
    
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public boolean equals(Object o) {
        // Only id decides equality. Null or a non-InfoLabel argument is never equal.
        if(!(o instanceof InfoLabel)){
            return false;
        }
        InfoLabel item=(InfoLabel) o;
        return getId()==item.getId()?true:false;
    }

    /**
     * Returns the id so it agrees with equals: two labels with id 5 and different tag text are
     * equal and hash alike, so a HashSet keeps only one of them.
     */
    @Override
    public int hashCode() {
        return getId();
    }
    /**
     * 统计以空格分隔的标签串中包含指定标签的条数
     */
    public static int patternLabel(String labelName,ArrayList<LabelByCloth> mDataLabelsByCloth){
    	// String.valueOf turns a null name into the text "null", and Pattern.quote makes
    	// characters such as "." or "+" in the name match literally.
    	String quotedName = Pattern.quote(String.valueOf(labelName));
    	ArrayList<StringBuilder> zhzStr = new ArrayList<StringBuilder>();
        // Three shapes of match: the name between whitespace, at the start before whitespace, or
        // at the end after whitespace. For name "blue", "red blue green", "blue green", "red
        // blue" and "blue " (labels are stored with a space after each) all match. A label that
        // is exactly "blue" matches none.
        zhzStr.add(new StringBuilder("[\\s\\S]+\\s").append(quotedName).append("\\s[\\s\\S]*"));
        zhzStr.add(new StringBuilder("").append(quotedName).append("\\s").append("[\\s\\S]*"));
        zhzStr.add(new StringBuilder("[\\s\\S]+\\s").append(quotedName));
        // Counts items, not occurrences: the break stops at the first matching pattern, so "a blue
        // blue" adds 1 even though the first and third patterns both match it.
        int result=0;
        for(int j=0;j<mDataLabelsByCloth.size();j++){
        	LabelByCloth labelByCloth=mDataLabelsByCloth.get(j);
        	// Every label must be non-null here, since the matcher would throw a
        	// NullPointerException; an empty label matches none of the patterns and adds nothing.
        	String label=labelByCloth.getLabel();
        	for (int k = 0; k < zhzStr.size(); k++){
        		Pattern pattern = Pattern.compile(zhzStr.get(k).toString());
        		Matcher matcher = pattern.matcher(label);
        		// matches() must cover the whole label, which is why the patterns pad the name
        		// with [\s\S]* or [\s\S]+ on each side.
        		boolean isMatch = matcher.matches();
        		if (isMatch) {
        			result++;
        			break;
        		}
        	}
        }
        // An empty list gives 0.
        return result;
    }
    
    
    /**
     * 找出以空格分隔的标签串中包含指定标签的所有衣服
     */
    public static ArrayList<InfoCloth> patternLabel2(String labelName,ArrayList<InfoCloth> mDataLabelsByCloth){
    	String quotedName = Pattern.quote(String.valueOf(labelName));
    	ArrayList<StringBuilder> zhzStr = new ArrayList<StringBuilder>();
        zhzStr.add(new StringBuilder("[\\s\\S]+\\s").append(quotedName).append("\\s[\\s\\S]*"));
        zhzStr.add(new StringBuilder("").append(quotedName).append("\\s").append("[\\s\\S]*"));
        zhzStr.add(new StringBuilder("[\\s\\S]+\\s").append(quotedName));
        // Keeps the input order and holds the same InfoCloth objects, not copies; an empty input
        // gives an empty list.
        ArrayList<InfoCloth> result=new ArrayList<InfoCloth>();
        for(int j=0;j<mDataLabelsByCloth.size();j++){
        	InfoCloth labelByCloth=mDataLabelsByCloth.get(j);
        	String label=labelByCloth.getLabel();
        	// A null or empty label is skipped, and the scan goes on with the next item.
        	if(label==null||label.equals("")){
        		continue;
        	}
        	for (int k = 0; k < zhzStr.size(); k++){
        		Pattern pattern = Pattern.compile(zhzStr.get(k).toString());
        		Matcher matcher = pattern.matcher(label);
        		boolean isMatch = matcher.matches();
        		if (isMatch) {
        			result.add(labelByCloth);
        			break;
        		}
        	}
        }
        return result;
    }
}
