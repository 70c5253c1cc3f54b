/*
 * Contract for an in-memory Bitmap cache keyed by strings, with put, lookup, removal, key listing
 * and clearing.
 */
package com.renmelin.yesshou.dal.cache.Universalimageloader.cache.memory;

import android.graphics.Bitmap;

import java.util.Collection;

/**
 * Interface for memory cache
 * 
 */
public interface MemoryCache {
	boolean put(String key, Bitmap value);

	Bitmap get(String key);

	Bitmap remove(String key);

	Collection<String> keys();

	void clear();
}
