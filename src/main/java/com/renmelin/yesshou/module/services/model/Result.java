package com.renmelin.yesshou.module.services.model;

/**
 * The result string that Alipay's PayTask.pay returns,
 * "resultStatus={9000};memo={...};result={...}", read for its status code ("9000" paid, "8000"
 * being confirmed, anything else failed or cancelled).
 */
public class Result {
	public String resultStatus;

	public Result(String rawResult) {
		// resultStatus stays null here, and also when no part starts with "resultStatus=".
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				// Takes the text from after "resultStatus={" to the last "}", so
				// "resultStatus={9000}" gives "9000".
				resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
				break;
			}
		}
	}
}
