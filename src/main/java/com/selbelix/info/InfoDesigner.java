/*
 * Designer category entry that extends InfoNetReturn, so it also carries that reply's fields, and
 * adds an id, a name and a count, with constants naming their columns.
 */
package com.selbelix.info;

import java.io.Serializable;

public class InfoDesigner extends InfoNetReturn implements Serializable{

	/* 全局变量 */
	/** @数据库字段：旗下设计师ID */
	public static final String VAR_DES_ID = "designer_cat_id";
	/** @数据库字段：旗下设计师名字 */
	public static final String VAR_DEA_NAME = "designer_cat_name";
	/** @数据库字段：哲像数量 */
	public static final String VAR_DES_COUNT = "designer_show_count";

	/**
	 * Id of the designer category, paired with VAR_DES_ID.
	 */
	private int desginerId;

	private String desginerName;

	/**
	 * Count paired with VAR_DES_COUNT; reads 0 until set.
	 */
	private int desginerCount;

	public String getDesginerName() {
		return desginerName;
	}

	public void setDesginerName(String desginerName) {
		this.desginerName = desginerName;
	}

	public int getDesginerId() {
		return desginerId;
	}

	public void setDesginerId(int desginerId) {
		this.desginerId = desginerId;
	}

	public int getDesginerCount() {
		return desginerCount;
	}

	public void setDesginerCount(int desginerCount) {
		this.desginerCount = desginerCount;
	}
}
