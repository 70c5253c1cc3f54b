/*
 * Stand-in for the Alipay SDK's PayTask, written for this project (a billing service is not
 * rebuilt). pay() answers in Alipay's result string form,
 * resultStatus={...};memo={...};result={...}: "6001" (cancelled by the user, nothing paid), except
 * the first payment after a test called answerNextPaid(), which is answered "9000" (paid) with
 * the order string in the result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean sNextPaid;

	public PayTask(Activity activity) {
	}

	/** Test-only switch: the next payment is answered as paid. */
	public static synchronized void answerNextPaid() {
		sNextPaid = true;
	}

	/**
	 * This answers at once, whereas Alipay's pay blocks.
	 */
	public String pay(String payInfo) {
		synchronized (PayTask.class) {
			if (sNextPaid) {
				sNextPaid = false;
				return "resultStatus={9000};memo={};result={" + payInfo + "&success=\"true\"}";
			}
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
