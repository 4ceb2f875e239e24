package com.selbelix.info;

import java.io.Serializable;

/**
 * Serializable. The fields are package-private, so classes in com.selbelix.info can read them without
 * the getters.
 */
public class InfoRate implements Serializable {
	String username;
	String rate_time;
	String rate_content;

	public String getRate_time() {
		return rate_time;
	}

	public void setRate_time(String rate_time) {
		this.rate_time = rate_time;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRate_content() {
		return rate_content;
	}

	public void setRate_content(String rate_content) {
		this.rate_content = rate_content;
	}

}
