package com.renmelin.toothin.cache;

/**
 * Cache settings of a request; a request given none is not served from cache.
 */
public class CacheParams {

}
