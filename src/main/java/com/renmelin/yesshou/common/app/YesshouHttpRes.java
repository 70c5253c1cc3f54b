/*
 * Lazily created singleton subclass of YSBaseHttpRes; getInstance is synchronized so concurrent
 * first calls still build only one instance.
 */
package com.renmelin.yesshou.common.app;

import com.renmelin.toothin.app.YSBaseHttpRes;
import com.renmelin.toothin.parser.Parser;

public class YesshouHttpRes extends YSBaseHttpRes {

	private static YesshouHttpRes instance = null;

	public static synchronized YesshouHttpRes getInstance() {
		if (instance == null)
			instance = new YesshouHttpRes();
		return instance;
	}

	private YesshouHttpRes() {
		super();
	}

	@Override
	public String getUrl(int reqType) {
		return null;
	}

	@Override
	public Parser getPaser(int type) {
		Parser parser = null;
		return parser;
	}

	/**
	 * Passes the id and page URL straight to the base class lookup.
	 */
	@Override
	public String getUrl(int mId, String jspUrl) {
		return super.getUrl(mId, jspUrl);
	}




}
