package com.renmelin.yesshou.common.util;

import org.apache.http.Header;

public class CookieUtil {
	
	/**
	 * Only the first Set-Cookie header is examined; the outer break stops after it even when it
	 * lacks YS_LOGGED_USER.
	 */
	public static void getYSCookie(Header[] h) {
		if (h.length > 0) {
			for (Header head : h) {
				if ("Set-Cookie".equals(head.getName())) {
					String cookie = head.getValue();
					String[] cookies = cookie.split(";");
					for (String c : cookies) {
						String[] cs = c.split("=");
						if ("YS_LOGGED_USER".equals(cs[0])) {
							// 对cookie进行保存
							MySharedPreferencesMgr.setString("YS_LOGGED_USER",
									Escape.unescape(cs[1]));
							break;
						}
					}
					break;
				}
			}
		}
	}
}
