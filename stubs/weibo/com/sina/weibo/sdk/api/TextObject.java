/*
 * Stand-in for the Weibo SDK's TextObject, written for this project: the text of a Weibo post.
 */
package com.sina.weibo.sdk.api;

public class TextObject {

	public String text;
}
