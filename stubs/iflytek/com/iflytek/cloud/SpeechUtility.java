/*
 * Stand-in for iFlytek MSC's SpeechUtility, written for this project: the speech service's setup
 * with the app id (the service itself is not rebuilt; see SpeechRecognizer).
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private static SpeechUtility sUtility;

	private SpeechUtility() {
	}

	/**
	 * The params, the app id among them, are ignored here, unlike iFlytek's setup, which uses
	 * them.
	 */
	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (sUtility == null) {
			sUtility = new SpeechUtility();
		}
		return sUtility;
	}
}
