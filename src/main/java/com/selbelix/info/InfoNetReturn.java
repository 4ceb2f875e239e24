/*
 * Holds a result record: an int status, a success flag, a message and a para_id, on top of
 * whatever InfoBase provides. InfoUserHome and InfoUserReturn extend it to add their own payload
 * fields. The public VAR_ constants hold plain key text such as "data", "retcode" and
 * "question_id", and any subclass can refer to them without qualification.
 */
package com.selbelix.info;

public class InfoNetReturn extends InfoBase {
	private int status;
	private boolean success;
	private String message;
	private int para_id;

	public static final String VAR_DATA = "data";
	public static final String VAR_SUCCESS = "success";
	public static final String VAR_MESSAGE = "message";
	public static final String VAR_TAG = "tag";
	public static final String VAR_STATUS = "status";
	public static final String VAR_SEASON = "season";
	public static final String VAR_PAGE = "page";
	public static final String VAR_PAGESIZE = "pagesize";
	public static final String VAR_TOTALPUT = "totalput";
	public static final String VAR_TOTALPG = "totalpg";
	public static final String VAR_OCCASION = "occasion";
	public static final String VAR_FIELD = "field";
	public static final String VAR_RETCODE = "retcode";
	public static final String VAR_RETHEADER = "retHeader";
	public static final String VAR_RETMSG = "retmsg";
	public static final String VAR_REQDATA = "reqdata";
	public static final String VAR_QUESTIONID = "question_id";
	public static final String VAR_ANSWERID = "answer_id";
	public static final String VAR_SHAREID = "know_share_id";
	public static final String VAR_ANSWERLIST = "answerList";
	public static final String VAR_SHAREINFO = "shareInfo";
	public static final String VAR_QUESTIONINFO = "questionInfo";

	public int getPara_id() {
		return para_id;
	}
	public void setPara_id(int para_id) {
		this.para_id = para_id;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * Sets status, success and message in one step. para_id stays 0 until setPara_id is called.
	 */
	public InfoNetReturn(int status, boolean success, String message) {
		super();
		this.status = status;
		this.success = success;
		this.message = message;
	}
	/**
	 * Leaves every field at its Java default: status and para_id are 0, success is false and
	 * message is null.
	 */
	public InfoNetReturn() {
		super();
	}
	

	
}
