/*
 * Scans HTTP response headers for the YS_LOGGED_USER cookie and saves its unescaped value under
 * the same key through MySharedPreferencesMgr.
 */
package com.renmelin.yesshou.common.util;

import org.apache.http.Header;

public class CookieUtil {
	
	/**
	 * Each Set-Cookie header is examined until one carries YS_LOGGED_USER.
	 */
	public static void getYSCookie(Header[] h) {
		if (h.length > 0) {
			for (Header head : h) {
				if ("Set-Cookie".equals(head.getName())) {
					String cookie = head.getValue();
					String[] cookies = cookie.split(";");
					for (String c : cookies) {
						// Limit 2 keeps any '=' inside the value, so "YS_LOGGED_USER=a=b" yields
						// the name YS_LOGGED_USER and the value "a=b".
						String[] cs = c.split("=", 2);
						if ("YS_LOGGED_USER".equals(cs[0])) {
							// 对cookie进行保存
							MySharedPreferencesMgr.setString("YS_LOGGED_USER",
									Escape.unescape(cs[1]));
							return;
						}
					}
				}
			}
		}
	}
}
