/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a device and cloud service that no
 * registry serves. No sound is recorded or recognised: the words handed to it as heard, by a test
 * (setHeardForTest) or at the start (system property standin.speech.heard), are what the next
 * listening session hears. That session answers on the main thread: begin, the volume the words were
 * heard at (0 to 30 as the recognizer's; the longer the words, the louder), end of speech, then the
 * result JSON with the words (isLast true). A session with nothing heard answers onError.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {

	private static String heard = System.getProperty("standin.speech.heard");

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile Session current;

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			recognizer.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(0);
				}
			});
		}
		return recognizer;
	}

	public static synchronized void setHeardForTest(String words) {
		heard = words;
	}

	private static synchronized String takeHeard() {
		String words = heard;
		heard = null;
		return words;
	}

	public boolean setParameter(String key, String value) {
		// no audio is recognised here, so the settings change nothing
		return true;
	}

	public int startListening(RecognizerListener listener) {
		Session session = new Session(listener, takeHeard());
		current = session;
		mainHandler.post(session);
		return 0;
	}

	public void stopListening() {
		// recording ends; what was heard so far is still recognised and answered
	}

	public void cancel() {
		Session session = current;
		if (session != null) {
			session.cancelled = true;
		}
		current = null;
	}

	public void destroy() {
		cancel();
	}

	public boolean isListening() {
		return current != null;
	}

	private class Session implements Runnable {
		private final RecognizerListener listener;
		private final String words;
		volatile boolean cancelled;

		Session(RecognizerListener listener, String words) {
			this.listener = listener;
			this.words = words;
		}

		@Override
		public void run() {
			if (cancelled) {
				return;
			}
			if (current == this) {
				current = null;
			}
			listener.onBeginOfSpeech();
			if (words == null || words.length() == 0) {
				listener.onError(new SpeechError("没有检测到说话"));
				return;
			}
			listener.onVolumeChanged(Math.min(30, words.length() * 3));
			listener.onEndOfSpeech();
			listener.onResult(new RecognizerResult(toResultJson(words)), true);
		}
	}

	/** {"sn":1,"ls":true,"ws":[{"cw":[{"w":words}]}]} */
	private static String toResultJson(String words) {
		try {
			JSONObject word = new JSONObject().put("w", words);
			JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
			return new JSONObject().put("sn", 1).put("ls", true)
					.put("ws", new JSONArray().put(segment)).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}
}
