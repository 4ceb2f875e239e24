/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a device and cloud service that no
 * registry serves. No sound is recorded or recognised; see SpeechRecognizer.
 */
package com.iflytek.cloud;

public class RecognizerResult {

	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	/** The result as JSON: {"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]} */
	public String getResultString() {
		return json;
	}
}
