/*
 * Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest, written for this project: the
 * request that hands a post to the Weibo app.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

	public String transaction;
	public WeiboMultiMessage multiMessage;
}
