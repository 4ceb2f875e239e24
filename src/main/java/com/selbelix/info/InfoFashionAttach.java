/*
 * Groups six outfit slots, each an InfoFashionAttachItem, with one key string per slot.
 */
package com.selbelix.info;

public class InfoFashionAttach
{
	/**
	 * Each key matches its field name; VAR_BOTTOMS is "bottom", singular, while InfoFashionReturn
	 * uses "bottoms_id" and "bottoms_img".
	 */
	public static final String VAR_COAT = "coat";
	public static final String VAR_BOTTOMS = "bottom";
	public static final String VAR_BAG = "bag";
	public static final String VAR_SHOECAP = "shoecap";
	public static final String VAR_ORNAMENT = "ornament";
	public static final String VAR_OPTIONAL_COAT = "optional_coat";
	/**
	 * No constructor fills these, so a new object has all six slots null and callers must check
	 * each before use.
	 */
	private InfoFashionAttachItem coat;
	private InfoFashionAttachItem bottom;
	private InfoFashionAttachItem bag;
	private InfoFashionAttachItem shoecap;
	private InfoFashionAttachItem ornament;
	private InfoFashionAttachItem optional_coat;
	
	public InfoFashionAttachItem getCoat()
	{
		return coat;
	}
	public void setCoat(InfoFashionAttachItem coat)
	{
		this.coat = coat;
	}
	public InfoFashionAttachItem getBottom()
	{
		return bottom;
	}
	public void setBottom(InfoFashionAttachItem bottom)
	{
		this.bottom = bottom;
	}
	public InfoFashionAttachItem getBag()
	{
		return bag;
	}
	public void setBag(InfoFashionAttachItem bag)
	{
		this.bag = bag;
	}
	public InfoFashionAttachItem getShoecap()
	{
		return shoecap;
	}
	public void setShoecap(InfoFashionAttachItem shoecap)
	{
		this.shoecap = shoecap;
	}
	public InfoFashionAttachItem getOrnament()
	{
		return ornament;
	}
	public void setOrnament(InfoFashionAttachItem ornament)
	{
		this.ornament = ornament;
	}
	public InfoFashionAttachItem getOptional_coat()
	{
		return optional_coat;
	}
	public void setOptional_coat(InfoFashionAttachItem optional_coat)
	{
		this.optional_coat = optional_coat;
	}
	
	
}
