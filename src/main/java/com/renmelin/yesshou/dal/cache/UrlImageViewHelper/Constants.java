/*
 * Shared logging tag and switch, and the Honeycomb API level, 11.
 */
package com.renmelin.yesshou.dal.cache.UrlImageViewHelper;

/**
 * Constants.
 */
public interface Constants {
    String LOGTAG = "UrlImageViewHelper";
    boolean LOG_ENABLED = false;
    int HONEYCOMB = 11;
}
