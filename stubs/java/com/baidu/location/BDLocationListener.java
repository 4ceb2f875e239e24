/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a device service that no registry
 * serves. No position is measured; see LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
