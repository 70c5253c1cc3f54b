/*
 * Builds a request signature from a parameter map using MD5Util.
 */
package com.renmelin.yesshou.common.util;

import java.util.Map;
import java.util.TreeMap;

public class RequestUtils {

	/**
	 * 请求签名：参数按key升序排成 key1=value1&key2=value2...（不含sign），取其MD5（32位小写）。
	 * Values are taken as they are, not URL-encoded.
	 */
	public static String getRequestSign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// Copying into a TreeMap sorts the keys in natural string order: {b=2, a=1, sign=x} gives
		// "a=1&b=2".
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if ("sign".equals(entry.getKey())) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return MD5Util.md5(sb.toString());
	}
}
