/*
 * Stand-in for RongCloud's UserInfo, written for this project: a chat user's id, name and portrait.
 */
package io.rong.imlib.model;

import android.net.Uri;

/**
 * Has no getters, unlike RongCloud's UserInfo.
 */
public class UserInfo {

	private final String mUserId;
	private final String mName;
	private final Uri mPortraitUri;

	public UserInfo(String userId, String name, Uri portraitUri) {
		mUserId = userId;
		mName = name;
		mPortraitUri = portraitUri;
	}
}
