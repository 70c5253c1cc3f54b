/*
 * Process-wide holder of one PaserToolStrategy: the application sets it, and callers ask it which
 * ParserTool handles a request type's reply; until set, getPaserToolStrategy returns null.
 */
package com.renmelin.toothin.parser;

import com.renmelin.toothin.app.YSBaseHttpRes;

/**
 * Holds the application's strategy that chooses the parser tool for a request.
 */
public class ParserToolFactory {

	private static ParserToolFactory instance;

	private PaserToolStrategy paserToolStrategy;

	private ParserToolFactory() {

	}

	/**
	 * synchronized, so two first calls still create only one instance.
	 */
	public static synchronized ParserToolFactory getInstance() {
		if (instance == null) {
			instance = new ParserToolFactory();
		}
		return instance;
	}

	public void setPaserToolStrategy(PaserToolStrategy paserToolStrategy) {
		this.paserToolStrategy = paserToolStrategy;
	}

	public PaserToolStrategy getPaserToolStrategy() {
		return paserToolStrategy;
	}

	public interface PaserToolStrategy {
		ParserTool getPaserToolByReq(int reqType, YSBaseHttpRes httpRes);
	}

}
