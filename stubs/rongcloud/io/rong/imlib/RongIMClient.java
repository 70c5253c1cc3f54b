/*
 * Stand-in for RongCloud's RongIMClient types, written for this project: the callback of a
 * connection to the chat service and its error code (the stand-in connection never fails).
 */
package io.rong.imlib;

public class RongIMClient {

	/** The reasons a connection fails; the stand-in connection always succeeds, so none occurs. */
	public enum ErrorCode {
	}

	public static abstract class ConnectCallback {
		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);

		public abstract void onTokenIncorrect();
	}
}
