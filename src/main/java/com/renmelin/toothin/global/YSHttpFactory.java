package com.renmelin.toothin.global;

import android.content.Context;

import com.renmelin.toothin.net.http.YSHttpRequest;
import com.renmelin.toothin.parser.Parser;
import com.renmelin.toothin.parser.ParserTool;

/**
 * What a module knows about each of its request types: the URL, the client that sends it and how
 * its reply is parsed.
 */
public interface YSHttpFactory {

	String getUrl(int reqType);

	String getUrl(int reqType, String jspUrl);

	YSHttpRequest createHttpRequest(int reqType, Context context);

	Parser getParser(int reqType);

	/**
	 * AsyncHttpClientImpl calls this once for every successful reply, on its thread pool, so a new
	 * tool is made per reply off the main thread.
	 */
	ParserTool createParserTool(int reqType);

}
