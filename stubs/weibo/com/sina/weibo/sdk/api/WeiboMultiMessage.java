/*
 * Stand-in for the Weibo SDK's WeiboMultiMessage, written for this project: a Weibo post of text
 * and an optional picture.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
}
