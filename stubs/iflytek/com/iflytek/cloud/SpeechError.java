/*
 * Stand-in for iFlytek MSC's SpeechError, written for this project: why a recognition failed.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

	private final int mErrorCode;

	SpeechError(int errorCode, String description) {
		super(description);
		mErrorCode = errorCode;
	}

	/** The description, followed by the error code if asked for. */
	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + " (错误码:" + mErrorCode + ")" : getMessage();
	}
}
