package com.renmelin.yesshou.common.ui.viewcache;

import com.renmelin.toothin.ui.cache.ViewCache;

/**
 * Base of the app's page caches.
 */
public abstract class YesshouViewCache extends ViewCache {

	/**
	 * Drops what the page holds; a cache that keeps nothing leaves this as it is.
	 */
	public void clear() {

	}
}
