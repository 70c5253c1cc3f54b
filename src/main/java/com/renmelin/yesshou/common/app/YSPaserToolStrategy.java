/*
 * Supplies the parser strategy that ParserToolFactory asks for. A synchronized lazy singleton
 * hands out one shared instance, and each request, whatever its type or response object, gets the
 * JSON parser tool.
 */
package com.renmelin.yesshou.common.app;

import com.renmelin.toothin.app.YSBaseHttpRes;
import com.renmelin.toothin.parser.ParserTool;
import com.renmelin.toothin.parser.ParserToolFactory;
import com.renmelin.toothin.parser.parsertool.JsonParserTool;

public class YSPaserToolStrategy implements ParserToolFactory.PaserToolStrategy {
	
	private static YSPaserToolStrategy instance;
	
	private YSPaserToolStrategy() {
		
	}
	
	public static synchronized YSPaserToolStrategy getInstance() {
		if(instance == null) {
			instance = new YSPaserToolStrategy();
		}
		return instance;
	}
	
	/**
	 * Ignores both reqType and httpRes and returns the JSON parser tool for every request.
	 */
	@Override
	public ParserTool getPaserToolByReq(int reqType, YSBaseHttpRes httpRes) {
		return JsonParserTool.getJsonPaserTool();
		
	}

}
