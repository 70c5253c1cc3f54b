/*
 * Stand-in for iFlytek MSC's RecognizerResult, written for this project: a recognition result in
 * the recogniser's JSON form ({"ws":[{"cw":[{"w":"..."}]}]}).
 */
package com.iflytek.cloud;

public class RecognizerResult {

	private final String mResult;

	RecognizerResult(String result) {
		mResult = result;
	}

	public String getResultString() {
		return mResult;
	}
}
