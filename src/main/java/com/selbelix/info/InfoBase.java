/*
 * Serializable base class that carries one operation code, meant to hold one of the save, update
 * or delete constants declared here.
 */
package com.selbelix.info;

import java.io.Serializable;

/**
 * 对象的基类
 * <br/>进行序列化的，复写Serializable接口
 */
public class InfoBase implements Serializable {

	/* 全局变量 */
	/** 操作值：新增 */
	public static final int VAR_OPERATE_SAVE = 1;
	/** 操作值：更新 */
	public static final int VAR_OPERATE_UPDATE = 2;
	/** 操作值：删除 */
	public static final int VAR_OPERATE_DELETE = 3;

	/**
	 * Starts at 0, the int default, which matches none of the three operation constants.
	 */
	private int operateId;

	public int getOperateId() {
		return operateId;
	}

	public void setOperateId(int operateId) {
		this.operateId = operateId;
	}

	

}
