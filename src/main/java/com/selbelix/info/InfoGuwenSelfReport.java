/*
 * Holds one report entry as four strings: id, content, type and title. Since every field is a
 * String and the class implements Serializable, serializing it needs no other types. Only the id
 * has no getter here.
 */
package com.selbelix.info;

import java.io.Serializable;

/**
 * 顾问给客户写的报告中的一项
 */
public class InfoGuwenSelfReport implements Serializable {

	private String consultant_report_id;
	private String report_content;
	private String report_type;
	private String report_title;

	public void setConsultant_report_id(String consultant_report_id) {
		this.consultant_report_id = consultant_report_id;
	}
	public String getReport_content() {
		return report_content;
	}
	public void setReport_content(String report_content) {
		this.report_content = report_content;
	}
	public String getReport_type() {
		return report_type;
	}
	public void setReport_type(String report_type) {
		this.report_type = report_type;
	}
	public String getReport_title() {
		return report_title;
	}
	public void setReport_title(String report_title) {
		this.report_title = report_title;
	}
}
