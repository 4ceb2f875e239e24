/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a device service that no registry
 * serves. No position is measured; see LocationClient.
 */
package com.baidu.location;

public class BDLocation {

	private final String province;
	private final String city;

	BDLocation(String province, String city) {
		this.province = province;
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
