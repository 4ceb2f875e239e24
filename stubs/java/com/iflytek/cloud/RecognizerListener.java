/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a device and cloud service that no
 * registry serves. No sound is recorded or recognised; see SpeechRecognizer.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {

	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onError(SpeechError error);

	void onResult(RecognizerResult results, boolean isLast);

	void onVolumeChanged(int volume);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
