package com.selbelix.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: 衣人详细属性 
 */
public class InfoPerMsg  implements Serializable{
	/**
	 * Body measurements and profile choices. Height, weight and the coded fields are ints, while
	 * the four girths are floats, so only the girths keep fractions.
	 */
	private int height;
	private int weight;//体重
	private float shoulder_circuit;//肩膀宽度
	private float bust;//胸围
	private float waistline;//腰围
	private float hips;//臀围
	
	/**
	 * Skin colour, hair colour and face are stored as int codes. This class holds no mapping from
	 * code to meaning.
	 */
	private int color;//肤色
	
	private int hair_color;//发色
	
	private int face;//脸型
	private int age;//年龄
	private String profession;
	
	private int makeup;
	private int figure;
	private String hope_purpose;
	private String style;
	private String description;
	private String recent_photo;
	
	/**
	 * These public collections have no accessors and start empty, never null. Callers change them
	 * in place, so every holder of this object sees the same contents.
	 */
	public HashMap<String, String> bitmaps = new HashMap<String, String>();
	/**
	 * addBitmaps and delBitmaps are lists kept apart from the bitmaps map. Nothing in this class
	 * keeps the three in step.
	 */
	public ArrayList<String> addBitmaps = new ArrayList<String>();
	public ArrayList<String> delBitmaps = new ArrayList<String>();
	/**
	 * Because the class is Serializable and declares no serialVersionUID, adding or removing
	 * fields changes the default ID. Earlier serialized copies then fail to read back.
	 */
	public ArrayList<InfoGuwenSelfReport> reports = new ArrayList<InfoGuwenSelfReport>();

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @param height the height to set
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * @return the weight
	 */
	public int getWeight() {
		return weight;
	}

	/**
	 * @param weight the weight to set
	 */
	public void setWeight(int weight) {
		this.weight = weight;
	}

	/**
	 * @return the shoulder_circuit
	 */
	public float getShoulder_circuit() {
		return shoulder_circuit;
	}

	/**
	 * @param shoulder_circuit the shoulder_circuit to set
	 */
	public void setShoulder_circuit(float shoulder_circuit) {
		this.shoulder_circuit = shoulder_circuit;
	}

	/**
	 * @return the bust
	 */
	public float getBust() {
		return bust;
	}

	/**
	 * @param bust the bust to set
	 */
	public void setBust(float bust) {
		this.bust = bust;
	}

	/**
	 * @return the waistline
	 */
	public float getWaistline() {
		return waistline;
	}

	/**
	 * @param waistline the waistline to set
	 */
	public void setWaistline(float waistline) {
		this.waistline = waistline;
	}

	/**
	 * @return the hips
	 */
	public float getHips() {
		return hips;
	}

	/**
	 * @param hips the hips to set
	 */
	public void setHips(float hips) {
		this.hips = hips;
	}

	/**
	 * @return the color
	 */
	public int getColor() {
		return color;
	}

	/**
	 * @param color the color to set
	 */
	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * @return the hair_color
	 */
	public int getHair_color() {
		return hair_color;
	}

	/**
	 * @param hair_color the hair_color to set
	 */
	public void setHair_color(int hair_color) {
		this.hair_color = hair_color;
	}

	/**
	 * @return the face
	 */
	public int getFace() {
		return face;
	}

	/**
	 * @param face the face to set
	 */
	public void setFace(int face) {
		this.face = face;
	}

	/**
	 * @return the age
	 */
	public int getAge() {
		return age;
	}

	/**
	 * @param age the age to set
	 */
	public void setAge(int age) {
		this.age = age;
	}

	/**
	 * @return the profession
	 */
	public String getProfession() {
		return profession;
	}

	/**
	 * @param profession the profession to set
	 */
	public void setProfession(String profession) {
		this.profession = profession;
	}

	/**
	 * @return the makeup
	 */
	public int getMakeup() {
		return makeup;
	}

	/**
	 * @param makeup the makeup to set
	 */
	public void setMakeup(int makeup) {
		this.makeup = makeup;
	}

	/**
	 * @return the figure
	 */
	public int getFigure() {
		return figure;
	}

	/**
	 * @param figure the figure to set
	 */
	public void setFigure(int figure) {
		this.figure = figure;
	}

	/**
	 * @return the hope_purpose
	 */
	public String getHope_purpose() {
		return hope_purpose;
	}

	/**
	 * @param hope_purpose the hope_purpose to set
	 */
	public void setHope_purpose(String hope_purpose) {
		this.hope_purpose = hope_purpose;
	}

	/**
	 * @return the style
	 */
	public String getStyle() {
		return style;
	}

	/**
	 * @param style the style to set
	 */
	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the recent_photo
	 */
	public String getRecent_photo() {
		return recent_photo;
	}

	/**
	 * @param recent_photo the recent_photo to set
	 */
	public void setRecent_photo(String recent_photo) {
		this.recent_photo = recent_photo;
	}

}
