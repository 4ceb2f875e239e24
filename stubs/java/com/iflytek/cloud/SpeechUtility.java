/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a device and cloud service that no
 * registry serves. No sound is recorded or recognised; see SpeechRecognizer.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private SpeechUtility() {
	}

	/** params: "appid=..."; the stand-in needs no service to connect to. */
	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
