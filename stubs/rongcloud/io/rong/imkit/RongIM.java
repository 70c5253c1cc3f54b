/*
 * Stand-in for RongCloud's IMKit entry RongIM, written for this project (the chat service is not
 * rebuilt). connect() succeeds, answered on the main looper as the service calls back.
 * startPrivateChat() opens the conversation screen the way IMKit does: an ACTION_VIEW intent for
 * this app's package with the data
 * rong://<package>/conversation/private?targetId=<id>&title=<title>, which the app's conversation
 * activity declares in its manifest intent filter; the conversation then asks the user-info provider
 * for the other user (kept in memory when the provider asked for it, as IMKit's cache does).
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongIM {

	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	private static final RongIM sInstance = new RongIM();
	private static UserInfoProvider sUserInfoProvider;
	private static boolean sCacheUserInfo;
	private static final Map<String, UserInfo> sUserInfoCache = new HashMap<String, UserInfo>();

	private RongIM() {
	}

	/**
	 * Does nothing in this stub; in IMKit it sets up the SDK before connect.
	 */
	public static void init(Context context) {
	}

	public static RongIM getInstance() {
		return sInstance;
	}

	/** Connects with the token; the stand-in service accepts it and answers with it as the user id. */
	public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(token);
				}
			}
		});
		return sInstance;
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		sUserInfoProvider = provider;
		sCacheUserInfo = isCacheUserInfo;
		sUserInfoCache.clear();
	}

	public void startPrivateChat(Context context, String targetUserId, String title) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
				.appendPath("private").appendQueryParameter("targetId", targetUserId)
				.appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(context.getPackageName());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		askUserInfo(targetUserId);
	}

	/** Asks the app's provider for a user not in the cache (the provider answers null while it is unknown). */
	private static void askUserInfo(String userId) {
		if (!sUserInfoCache.containsKey(userId) && sUserInfoProvider != null) {
			UserInfo info = sUserInfoProvider.getUserInfo(userId);
			if (info != null && sCacheUserInfo) {
				sUserInfoCache.put(userId, info);
			}
		}
	}
}
