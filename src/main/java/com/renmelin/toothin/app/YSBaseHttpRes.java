/*
 * Maps a resource id to its request URL and response parser.
 */
package com.renmelin.toothin.app;

import com.renmelin.toothin.parser.Parser;

/**
 * 应用层资源数据的基类
 */

public abstract class YSBaseHttpRes {
    public abstract String getUrl(int mId);
    
    public String getUrl(int mId, String mHostUrl) {
		// Host and path are joined as they are, with no separator added.
		return mHostUrl + getUrl(mId);
	}
    
    public abstract Parser getPaser(int mId);
}
