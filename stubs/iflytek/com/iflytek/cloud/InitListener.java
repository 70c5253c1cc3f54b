/*
 * Stand-in for iFlytek MSC's InitListener, written for this project: told when a recogniser is
 * ready (code 0).
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
