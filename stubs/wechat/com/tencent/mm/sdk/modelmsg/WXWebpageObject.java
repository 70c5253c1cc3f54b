/*
 * Stand-in for the WeChat SDK's WXWebpageObject, written for this project: a shared web page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	public String webpageUrl;
}
