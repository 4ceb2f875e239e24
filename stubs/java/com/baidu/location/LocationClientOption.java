/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a device service that no registry
 * serves. No position is measured; see LocationClient.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
		// no position is measured, so the mode changes nothing
	}

	public void setCoorType(String type) {
		// the stand-in reports no coordinates
	}

	public void setIsNeedAddress(boolean needAddress) {
		// the stand-in's answer is always the handed place's address
	}
}
