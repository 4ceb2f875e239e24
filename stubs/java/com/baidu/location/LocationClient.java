/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a device service that no registry
 * serves. No position is measured: each start() reports, once and on the main thread, the place
 * handed to it by a test (setPlaceForTest) or at the start (system properties
 * standin.location.province and standin.location.city); with no place it reports nothing.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static volatile String province = System.getProperty("standin.location.province");
	private static volatile String city = System.getProperty("standin.location.city");

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public static void setPlaceForTest(String newProvince, String newCity) {
		province = newProvince;
		city = newCity;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption locationOption) {
		// no position is measured, so the options change nothing
	}

	public void start() {
		started = true;
		final String placeProvince = province;
		final String placeCity = city;
		if (placeProvince == null && placeCity == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation(placeProvince, placeCity);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
