/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a device and cloud service that no
 * registry serves. No sound is recorded or recognised; see SpeechRecognizer.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

	private static final long serialVersionUID = 1L;

	public SpeechError(String description) {
		super(description);
	}
}
