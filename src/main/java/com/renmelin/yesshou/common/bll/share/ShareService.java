/*
 * Builds share messages and hands them to the WeChat and Weibo APIs held by YesshouApplication.
 * The WeChat methods come in pairs that differ only in the scene: WXSceneSession for a friend chat
 * and WXSceneTimeline for Moments. Web pages go through sendWebPage and images through sendImage,
 * and both end in send, which stamps the transaction and sends the request. Weibo sharing builds
 * its own multi-message and uses the activity it is given to send the request.
 */
package com.renmelin.yesshou.common.bll.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.renmelin.yesshou.common.app.YesshouApplication;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/**
 * 分享到微信好友（*Wx）、微信朋友圈（*WeChat）和新浪微博，通过 YesshouApplication 注册的 api 发出；
 * 分享结果由 wxapi.WXEntryActivity 提示。
 */
public class ShareService {

	/**
	 * Side in pixels of every thumbnail; thumbs are scaled to this square without keeping
	 * proportions, so a 300x200 image is squashed to 150x150.
	 */
	private static final int THUMB_SIZE = 150;

	private static ShareService instance;

	private ShareService() {
	}

	/**
	 * One instance for all screens. Nothing of the screen is kept: each share call is given its
	 * own activity.
	 */
	public static synchronized ShareService getInstance(Context context, Activity activity) {
		// Created on the first call; the synchronized method keeps concurrent first calls to one
		// instance.
		if (instance == null) {
			instance = new ShareService();
		}
		return instance;
	}

	/**
	 * 网页分享给微信好友；thumb 为 null 时不带缩略图。
	 */
	public void sendWebPageWx(Activity activity, String url, String title, String description, Bitmap thumb) {
		sendWebPage(url, title, description, thumb, SendMessageToWX.Req.WXSceneSession);
	}

	/**
	 * 网页分享到微信朋友圈
	 */
	public void sendWeChat(Activity activity, String url, String title, String description, Bitmap thumb) {
		sendWebPage(url, title, description, thumb, SendMessageToWX.Req.WXSceneTimeline);
	}

	/**
	 * 图片分享给微信好友；thumb 为 null 时用图片本身做缩略图，图片为 null 时不分享。
	 */
	public void sendImageWx(Activity activity, Bitmap thumb, Bitmap bmp) {
		sendImage(thumb, bmp, SendMessageToWX.Req.WXSceneSession);
	}

	/**
	 * 图片分享到微信朋友圈
	 */
	public void sendImageToWeChat(Activity activity, Bitmap thumb, Bitmap bmp) {
		sendImage(thumb, bmp, SendMessageToWX.Req.WXSceneTimeline);
	}

	/**
	 * 分享到微博：文字为 title 加上 url（url 为空时只有 title），bmp 不为 null 时带图片。
	 */
	public void sendWeiboPageWx(Activity activity, String url, String title, Bitmap bmp) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = (url == null || url.equals("")) ? title : title + " " + url;
		weiboMessage.textObject = textObject;
		if (bmp != null) {
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(bmp);
			weiboMessage.imageObject = imageObject;
		}
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		YesshouApplication.getWEIBOAPI().sendRequest(activity, request);
	}

	private void sendWebPage(String url, String title, String description, Bitmap thumb, int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		if (thumb != null) {
			// Only the scaled copy goes into the message; the caller's thumb is not itself
			// attached.
			msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
		}
		send(msg, "webpage", scene);
	}

	private void sendImage(Bitmap thumb, Bitmap bmp, int scene) {
		// Without an image nothing is built or sent.
		if (bmp == null) {
			return;
		}
		WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmp));
		// With no thumb, the full image is scaled down to serve as its own thumbnail.
		msg.setThumbImage(Bitmap.createScaledBitmap(thumb != null ? thumb : bmp, THUMB_SIZE, THUMB_SIZE, true));
		send(msg, "img", scene);
	}

	private void send(WXMediaMessage msg, String type, int scene) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The type prefix and the millisecond time form the transaction, for example "img"
		// followed by the time, which separates web page shares from image shares.
		req.transaction = type + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		YesshouApplication.getWXAPI().sendReq(req);
	}
}
