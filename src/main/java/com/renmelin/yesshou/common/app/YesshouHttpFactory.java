package com.renmelin.yesshou.common.app;

import com.renmelin.toothin.global.YSHttpFactory;

/**
 * Every page URL is built from BASE_URL, so changing it moves all of them. DOMAIN begins with a
 * dot.
 */
public abstract class YesshouHttpFactory implements YSHttpFactory {
	public static final String DOMAIN = ".fitapp.example";
	public static final String BASE_URL = "http://www.fitapp.example/";
	public static final String SHARE_URL = BASE_URL + "task/index/app.html";
	public static final String FIT_CLASS_URL = BASE_URL + "wap/train/index.html";
	public static final String SLIMING_URL = BASE_URL + "wap/slimpre/appoint.html";
	public static final String PLAN_URL = BASE_URL + "wap/train/plan.html";
	public static final String NOTIFY_URL = BASE_URL + "wap/order/notify.html";
}
