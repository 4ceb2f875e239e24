/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a device and cloud service that no
 * registry serves. No sound is recorded or recognised; see SpeechRecognizer.
 */
package com.iflytek.cloud;

public interface InitListener {

	/** code 0: ready */
	void onInit(int code);
}
