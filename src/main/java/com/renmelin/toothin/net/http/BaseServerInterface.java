/*
 * Receives start, success, failure and cancel events, each keyed by request code.
 */
package com.renmelin.toothin.net.http;

public interface BaseServerInterface {
	public void onStart(int requestCode);
	public void onSuccess(int requestCode);
	public void onFailue(int requestCode, Throwable e);
	public void onCancel(int requestCode);
}
