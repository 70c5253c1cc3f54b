package com.renmelin.yesshou.dal.cache.Universalimageloader.core.assist;

/**
 * Represents source of loaded image
 *
 */
public enum LoadedFrom {
	/** Image was loaded from Internet */
	NETWORK,
	/** Image was loaded from disc cache */
	DISC_CACHE,
	/** Image was loaded from memory cache */
	MEMORY_CACHE
}
