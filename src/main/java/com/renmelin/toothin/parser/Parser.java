/*
 * Contract for turning one input object into a typed result.
 */
package com.renmelin.toothin.parser;

public interface Parser<T> {
	public T paser(Object obj) throws Exception;
}
