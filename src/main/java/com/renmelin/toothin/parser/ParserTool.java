/*
 * Contract for parsing response text with a method-selected parser.
 */
package com.renmelin.toothin.parser;

import com.renmelin.toothin.global.YSHttpFactory;

public interface ParserTool {
	public Object paserObj(String unParsedString , int method , YSHttpFactory httpResponse);
}
