/*
 * A login result that adds one InfoUser reference to the inherited status, success and message
 * fields.
 */
package com.selbelix.info;

/**
* 用户登录返回包
* 
* @ClassName: InfoUserReturn
*/

public class InfoUserReturn extends InfoNetReturn {
	private InfoUser userBean;

	public InfoUser getUserBean() {
		return userBean;
	}

	public void setUserBean(InfoUser userBean) {
		this.userBean = userBean;
	}

	/**
	 * Only userBean is set here. status, success and message keep their defaults of 0, false and
	 * null.
	 */
	public InfoUserReturn(InfoUser userBean) {
		super();
		this.userBean = userBean;
	}

	public InfoUserReturn() {
		super();
	}

}
