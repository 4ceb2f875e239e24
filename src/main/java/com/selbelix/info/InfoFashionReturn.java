/*
 * Carries one outfit style: its id, name, description and creation time, plus an id and an image
 * string for each of six slots. The same slots appear again as a nested InfoFashionAttach,
 * alongside season, occasion, week, display, size and item-list fields like those of InfoFashion.
 * Nothing keeps the flat slot strings and style_attach in step, so setting one leaves the other
 * unchanged. Every field is null or 0 until its setter runs.
 */
package com.selbelix.info;

import java.util.ArrayList;

public class InfoFashionReturn extends InfoNetReturn
{
	/**
	 * 服装套系ID
	 */
	private String style_id;
	
	private String style_name;
	
	/**
	 * Each slot is an id string paired with an image string, set one at a time; nothing requires
	 * both halves of a pair to be present.
	 */
	private String coat_id;
	private String coat_img;
	private String bottoms_id;
	private String bottoms_img;
	
	private String bag_id;
	private String bag_img;
	
	private String shoecap_id;
	private String shoecap_img;
	
	private String ornament_id;
	private String ornament_img;
	
	private String optional_coat_id;
	private String optional_coat_img;
	
	/**
	 * Zero until setStyle_ctime; this class fixes no unit for it.
	 */
	private long style_ctime;
	
	/**
	 * VAR_STYLE_DESC and VAR_STYLE_ATTACH name the style_desc and style_attach fields declared
	 * further down; VAR_SEASON and VAR_OCCASION hold the same text as InfoFashion's.
	 */
	public static final String VAR_STYLE_ID = "style_id";
	public static final String VAR_STYLE_NAME = "style_name";
	public static final String VAR_STYLE_DESC = "style_desc";
	public static final String VAR_STYLE_ATTACH = "style_attach";
	public static final String VAR_COAT_ID = "coat_id";
	public static final String VAR_COAT_IMG = "coat_img";
	public static final String VAR_BOTTOMS_ID = "bottoms_id";
	public static final String VAR_BOTTOMS_IMG = "bottoms_img";
	public static final String VAR_BAG_ID = "bag_id";
	public static final String VAR_BAG_IMG = "bag_img";
	public static final String VAR_SHOECAP_ID = "shoecap_id";
	public static final String VAR_SHOECAP_IMG = "shoecap_img";
	public static final String VAR_ORNAMENT_ID = "ornament_id";
	public static final String VAR_ORNAMENT_IMG = "ornament_img";
	public static final String VAR_STYLE_CTIME = "style_ctime";
	public static final String VAR_optional_coat_id = "optional_coat_id";
	public static final String VAR_optional_coat_img = "optional_coat_img";
	public static final String VAR_SEASON = "season";
	public static final String VAR_OCCASION = "occasion";
	public String getStyle_id()
	{
		return style_id;
	}
	public void setStyle_id(String style_id)
	{
		this.style_id = style_id;
	}
	public String getStyle_name()
	{
		return style_name;
	}
	public void setStyle_name(String style_name)
	{
		this.style_name = style_name;
	}
	public String getCoat_id()
	{
		return coat_id;
	}
	public void setCoat_id(String coat_id)
	{
		this.coat_id = coat_id;
	}
	public String getCoat_img()
	{
		return coat_img;
	}
	public void setCoat_img(String coat_img)
	{
		this.coat_img = coat_img;
	}
	public String getBottoms_id()
	{
		return bottoms_id;
	}
	public void setBottoms_id(String bottoms_id)
	{
		this.bottoms_id = bottoms_id;
	}
	public String getBottoms_img()
	{
		return bottoms_img;
	}
	public void setBottoms_img(String bottoms_img)
	{
		this.bottoms_img = bottoms_img;
	}
	public String getBag_id()
	{
		return bag_id;
	}
	public void setBag_id(String bag_id)
	{
		this.bag_id = bag_id;
	}
	public String getBag_img()
	{
		return bag_img;
	}
	public void setBag_img(String bag_img)
	{
		this.bag_img = bag_img;
	}
	public String getShoecap_id()
	{
		return shoecap_id;
	}
	public void setShoecap_id(String shoecap_id)
	{
		this.shoecap_id = shoecap_id;
	}
	public String getShoecap_img()
	{
		return shoecap_img;
	}
	public void setShoecap_img(String shoecap_img)
	{
		this.shoecap_img = shoecap_img;
	}
	public String getOrnament_id()
	{
		return ornament_id;
	}
	public void setOrnament_id(String ornament_id)
	{
		this.ornament_id = ornament_id;
	}
	public String getOrnament_img()
	{
		return ornament_img;
	}
	public void setOrnament_img(String ornament_img)
	{
		this.ornament_img = ornament_img;
	}
	public String getStyle_desc()
	{
		return style_desc;
	}
	public void setStyle_desc(String style_desc)
	{
		this.style_desc = style_desc;
	}
	/**
	 * Returns the nested object itself, so slot changes made on it show through this getter; null
	 * until setStyle_attach.
	 */
	public InfoFashionAttach getStyle_attach()
	{
		return style_attach;
	}
	public void setStyle_attach(InfoFashionAttach style_attach)
	{
		this.style_attach = style_attach;
	}
	public long getStyle_ctime()
	{
		return style_ctime;
	}
	public void setStyle_ctime(long style_ctime)
	{
		this.style_ctime = style_ctime;
	}
	public String getOptional_coat_id()
	{
		return optional_coat_id;
	}
	public void setOptional_coat_id(String optional_coat_id)
	{
		this.optional_coat_id = optional_coat_id;
	}
	public String getOptional_coat_img()
	{
		return optional_coat_img;
	}
	public void setOptional_coat_img(String optional_coat_img)
	{
		this.optional_coat_img = optional_coat_img;
	}
	/**
	 * Declared below the methods that use it, which Java allows; moving it does not change
	 * behaviour.
	 */
	private String style_desc;
	
	private InfoFashionAttach style_attach;	
	
	/**
	 * Unlike InfoFashion, no constructor creates this list, so getData returns null until setData
	 * is called.
	 */
	private ArrayList<InfoFashionItem> data;

	/**
	 * Plain ints with no range check; a season of 0 left here and passed to
	 * InfoFashion.getSeasonStr gives null.
	 */
	private int season;
	private int occasion;
	private int showIndex;
	private int fashionNO;
	private String imgPath;
	private int weekIndex;
	private String imgPathCamera;
	/**
	 * Package-private, so other classes in com.selbelix.info can read and write these fields without
	 * the accessors.
	 */
	int width;
	int height;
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
	/**
	 * Returns the stored list reference, not a copy.
	 */
	public ArrayList<InfoFashionItem> getData()
	{
		return data;
	}
	public void setData(ArrayList<InfoFashionItem> data)
	{
		this.data = data;
	}
	
}
