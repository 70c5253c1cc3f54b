/*
 * Reads login state from the "is_login" preference, giving false when that key was never stored.
 */
package com.renmelin.yesshou.common.util;

public class LoginUtil {
	
	/** 
	* @Title: isLogin
	* @Description: 判断是否登录
	*/  
	public static boolean isLogin() {
		return MySharedPreferencesMgr.getBoolean("is_login", false);

	}
}
