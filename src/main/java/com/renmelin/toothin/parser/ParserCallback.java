/*
 * Callbacks for a parse result, its success and its failure.
 */
package com.renmelin.toothin.parser;

/**
 * 
 * ClassName: ParserCallback 
 * @Description: 解析回调接口
 */
public interface ParserCallback {
	
	public Object onPaserCompleted(Object obj);
	
	public void onSuccess(Object obj);
	
	public void onFailue(Object obj);
}
