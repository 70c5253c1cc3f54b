/*
 * Stand-in for iFlytek MSC's SpeechRecognizer, written for this project: a microphone and a speech
 * service are not rebuilt. What is heard is the setting speech.words, at the microphone volume
 * speech.volume (standin.Devices: a system property, else stubs/devices.properties).
 * startListening reports the beginning of speech and the volume; stopListening reports the end
 * of speech, then the words as one final result in the recogniser's JSON form, or, when no words
 * are set, the error "no speech". Every call back is posted on the main looper, as the SDK does.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.Devices;

public class SpeechRecognizer {

	/** The error code of a recognition in which nothing was said. */
	private static final int ERROR_NO_SPEECH = 10118;
	/** The error code of startListening while a recognition is running. */
	private static final int ERROR_BUSY = 20007;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private RecognizerListener mListener;
	private String mWords;

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			recognizer.mHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(0);
				}
			});
		}
		return recognizer;
	}

	/** Domain, language and accent do not change what the stand-in hears. */
	public boolean setParameter(String key, String value) {
		return true;
	}

	public int startListening(final RecognizerListener listener) {
		if (mListener != null) {
			return ERROR_BUSY;
		}
		mListener = listener;
		mWords = Devices.setting("speech.words");
		final int volume = (int) Devices.number("speech.volume");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onBeginOfSpeech();
				// The volume is reported once per recognition here, unlike the SDK, which keeps
				// reporting it while recording.
				listener.onVolumeChanged(volume);
			}
		});
		return 0;
	}

	public void stopListening() {
		final RecognizerListener listener = mListener;
		if (listener == null) {
			return;
		}
		mListener = null;
		final String words = mWords;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onEndOfSpeech();
				if (words.isEmpty()) {
					listener.onError(new SpeechError(ERROR_NO_SPEECH, "您好像没有说话哦"));
				} else {
					listener.onResult(new RecognizerResult(json(words)), true);
				}
			}
		});
	}

	/** The words as the recogniser's result: {"ls":true,"ws":[{"cw":[{"w":words}]}]}. */
	private static String json(String words) {
		try {
			JSONObject word = new JSONObject().put("w", words);
			JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
			return new JSONObject().put("ls", true).put("ws", new JSONArray().put(segment)).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
