/*
 * Loads two user settings from shared preferences into the static fields of YesshouSetting. Each
 * init method reads one boolean key and defaults to true when the key is absent. Callers reach it
 * through a lazily created singleton.
 */
package com.renmelin.yesshou.bll.service.local;

import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.yesshou.common.app.PreferenceInterface;
import com.renmelin.yesshou.common.app.YesshouHttpRes;
import com.renmelin.yesshou.common.app.YesshouSetting;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;

public class UserLocalService {
	
	private static UserLocalService instance;
	
	private RequestParams mParams;
	
	private YesshouHttpRes yesshouHttpRes;

	/**
	 * Synchronized, so threads that race on the first call share one instance.
	 */
	public static synchronized UserLocalService getInstance() {
		if(instance == null) {
			instance = new UserLocalService();
		}
		return instance;
	}

	private UserLocalService() {}

	public void initIsAcceptPush() {
		// A stored false turns push off. With nothing stored, push stays on.
		YesshouSetting.isAcceptPush = MySharedPreferencesMgr.getBoolean(PreferenceInterface.Preference_ACCEPT_PUSH, true);
	}
	
	public void initIsShowImage() {
		// Reads the Preference_NO_IMAGE key into isShowImage, so a stored true means images are
		// shown.
		YesshouSetting.isShowImage = MySharedPreferencesMgr.getBoolean(PreferenceInterface.Preference_NO_IMAGE, true);
	}
	
}
