/*
 * Holds one outfit record: an id, name, info text and tag, a list of InfoFashionItem pieces, image
 * size, and season, occasion, week and display numbers. It also has static tables that turn season
 * and occasion codes into Chinese labels and back. getDress scans the item list by type and
 * addDress appends to it, so both act on whatever list the constructor or setData last stored. The
 * VAR_ strings and the two table names are fixed keys that no method in this class reads.
 */
package com.selbelix.info;

import java.io.Serializable;
import java.util.ArrayList;

public class InfoFashion extends InfoBase implements Serializable
{
	/**
	 * Declaration order here differs from the numeric codes below, where formal is 3 and sport is
	 * 4.
	 */
	public static final String OCS_CAREER_str = "工作";
	public static final String OCS_RELAXATION_str = "休闲";
	public static final String OCS_SPORT_str = "运动";
	public static final String OCS_FORMAL_str = "正式";
	public static final String OCS_OTHER_str = "约会";
	public static final String SSN_SPRING_str = "春季";
	public static final String SSN_SUMMER_str = "夏季";
	public static final String SSN_AUTUM_str = "秋季";
	public static final String SSN_WINTER_str = "冬季";
	
	public static final int SUM_OCCASION = 4;
	public static final int SUM_SESON = 4;
	
	/**
	 * Occasion codes start at 1, so an occasion field left at its default of 0 matches none of
	 * them, and getOccasionStr sends 0 through its default branch to OCS_OTHER_str.
	 */
	public static final int OCS_CAREER = 1;
	public static final int OCS_RELAXATION = 2;
	public static final int OCS_FORMAL = 3;
	public static final int OCS_SPORT = 4;
	public static final int OCS_OTHER = 5;
	
	/**
	 * Season codes start at 1, so a season field left at 0 makes getSeasonStr return null.
	 */
	public static final int SSN_SPRING = 1;
	public static final int SSN_SUMMER = 2;
	public static final int SSN_AUTUM= 3;
	public static final int SSN_WINTER = 4;
	
	public static final int CONSULTANT = 100;
	
	
	public static final String TABLE_NAME = "WMYC_Fashion";
	public static final String TABLE_NAME_5 = "WMYC_Fashion_5";

	private ArrayList<InfoFashionItem> data;
	private int id;
	private String name;
	private String info;
	private String tag;

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	/**
	 * Package-private, so classes in com.selbelix.info can set these directly, bypassing setWidth
	 * and setHeight.
	 */
	int width;
	int height;
	
	private long createTime;
	private String uId;
	private String remoteId;
	private int flag;
	private int season;
	private int occasion;
	private int showIndex;
	private int fashionNO;
	private String imgPath;
	private int weekIndex;
	private String imgPathCamera;
	
	public InfoFashion()
	{
		// An object made by this constructor has id -1 until setId changes it.
		id = -1;
		data = new ArrayList<InfoFashionItem>();
	}
	
	public InfoFashion(int id, String name, String info, ArrayList<InfoFashionItem> data)
	{
		this.id = id;
		this.name = name;
		this.info = info;
		// Keeps the caller's list reference, not a copy, so later addDress calls change the
		// caller's list too. A null list makes getDress and addDress throw NullPointerException.
		this.data = data;
	}
	
	/**
	 * Scans in list order and returns the first item whose getType() equals type, so with
	 * duplicate types the earliest added wins; null when nothing matches or the list is empty.
	 * Example: items of types 2, 5, 5 and type 5 returns the second element.
	 */
	public InfoFashionItem getDress(int type)
	{
		InfoFashionItem dress = null;
		for(int i =0; i < data.size(); i ++)
		{
			dress = data.get(i);
			if(dress.getType() == type)
			{
				return dress;
			}
		}
		return null;
	}
	
	public void addDress(InfoFashionItem dress)
	{
		// Appends without checking for an item of the same type; getDress keeps returning the
		// older one.
		data.add(dress);
	}
	
	public int getId()
	{
		return id;
	}
	public void setId(int id)
	{
		this.id = id;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getInfo()
	{
		return info;
	}
	public void setInfo(String info)
	{
		this.info = info;
	}
	public ArrayList<InfoFashionItem> getData()
	{
		return data;
	}
	public void setData(ArrayList<InfoFashionItem> data)
	{
		this.data = data;
	}

	/**
	 * VAR_IDS and VAR_INTRO have no field of the same name in this class.
	 */
	public static final String VAR_ID = "id";
	public static final String VAR_IDS = "ids";
	public static final String VAR_NAME = "name";
	public static final String VAR_INTRO = "Intro";
	public static final String VAR_WIDTH = "width";
	public static final String VAR_HEIGHT = "height";
	public static final String VAR_CREATETIME = "createTime";
	public static final String VAR_UID = "uid";
	public static final String VAR_REMOTEID = "remoteid";
	public static final String VAR_TAG = "tag";
	public static final String VAR_FLAG = "flag";
	public static final String VAR_SEASON = "season";
	public static final String VAR_OCCASION = "occasion";
	public static final String VAR_SHOWINDEX = "showIndex";
	public static final String VAR_FASHIONNO = "fashionNO";
	public static final String VAR_IMGPATH = "imgPath";
	public static final String VAR_WEEKINDEX = "weekIndex";
	public static final String VAR_IMGPATHCAMERA = "imgPathCamera";
	
	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public long getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(long createTime)
	{
		this.createTime = createTime;
	}

	public String getuId()
	{
		return uId;
	}

	public void setuId(String uId)
	{
		this.uId = uId;
	}

	public String getRemoteId()
	{
		return remoteId;
	}

	public void setRemoteId(String remoteId)
	{
		this.remoteId = remoteId;
	}

	public int getFlag()
	{
		return flag;
	}

	public void setFlag(int flag)
	{
		this.flag = flag;
	}

	public int getSeason()
	{
		return season;
	}

	public void setSeason(int season)
	{
		this.season = season;
	}

	public int getOccasion()
	{
		return occasion;
	}

	public void setOccasion(int occasion)
	{
		this.occasion = occasion;
	}

	public int getShowIndex()
	{
		return showIndex;
	}

	public void setShowIndex(int showIndex)
	{
		this.showIndex = showIndex;
	}

	public int getFashionNO()
	{
		return fashionNO;
	}

	public void setFashionNO(int fashionNO)
	{
		this.fashionNO = fashionNO;
	}

	public String getImgPath()
	{
		return imgPath;
	}

	public void setImgPath(String imgPath)
	{
		this.imgPath = imgPath;
	}

	public int getWeekIndex()
	{
		return weekIndex;
	}

	public void setWeekIndex(int weekIndex)
	{
		this.weekIndex = weekIndex;
	}

	public String getImgPathCamera()
	{
		return imgPathCamera;
	}

	public void setImgPathCamera(String imgPathCamera)
	{
		this.imgPathCamera = imgPathCamera;
	}
	
	/**
	 * Any code other than 1 to 4, such as 0 or -1, matches no case, leaves str null and returns
	 * null.
	 */
	public static String getSeasonStr(int season)
	{
		String str = null;
		switch (season)
		{
		case SSN_SPRING:
			str = SSN_SPRING_str;
			break;
		case SSN_SUMMER:
			str = SSN_SUMMER_str;
			break;
		case SSN_AUTUM:
			str = SSN_AUTUM_str;
			break;
		case SSN_WINTER:
			str = SSN_WINTER_str;
			break;
		}
		return str;
	}
	
	/**
	 * Unlike getSeasonStr, the default branch takes every unmatched code, so 5 and also 0 or 100
	 * all return OCS_OTHER_str; this method never returns null.
	 */
	public static String getOccasionStr(int occasion)
	{
		String str = null;
		switch (occasion)
		{
		case OCS_CAREER:
			str = OCS_CAREER_str;
			break;
		case OCS_RELAXATION:
			str = OCS_RELAXATION_str;
			break;
		case OCS_FORMAL:
			str = OCS_FORMAL_str;
			break;
		case OCS_SPORT:
			str = OCS_SPORT_str;
			break;
		default:
			str = OCS_OTHER_str;
		}
		return str;
	}
	
	/**
	 * Reverse of getSeasonStr by exact equals; any other text gives -1, and a null argument throws
	 * NullPointerException because equals is called on it.
	 */
	public static int getSeasonInt(String season)
	{
		int temp = -1;
		if(season.equals(SSN_SPRING_str))
		{
			temp = SSN_SPRING;
		}
		else if(season.equals(SSN_SUMMER_str))
		{
			temp = SSN_SUMMER;
		}
		else if(season.equals(SSN_AUTUM_str))
		{
			temp = SSN_AUTUM;
		}
		else if(season.equals(SSN_WINTER_str))
		{
			temp = SSN_WINTER;
		}
		
		return temp;
	}
	
	/**
	 * Checks only the career, relaxation, sport and formal labels, so anything else, OCS_OTHER_str
	 * included, gives -1; a null argument throws NullPointerException.
	 */
	public static int getOccasionInt(String occasion)
	{
		int temp = -1;
		if(occasion.equals(OCS_CAREER_str))
		{
			temp = OCS_CAREER;
		}
		else if(occasion.equals(OCS_RELAXATION_str))
		{
			temp = OCS_RELAXATION;
		}
		else if(occasion.equals(OCS_SPORT_str))
		{
			temp = OCS_SPORT;
		}
		else if(occasion.equals(OCS_FORMAL_str))
		{
			temp = OCS_FORMAL;
		}
		return temp;
	}
	
}
