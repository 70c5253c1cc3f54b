/*
 * Names the shared-preferences file and the keys stored in it for session, cookie, login and
 * first-run flags, settings, user profile fields and last GPS location. Code reads and writes
 * through these names, so renaming a value loses access to data already saved under the old key.
 */
package com.renmelin.yesshou.common.app;

public interface PreferenceInterface {
	
	/*******************************用户信息*******************************/
	public static final String Preference_NAME = "yesshou_sp";
	/**
	 * The cookie and Set-Cookie keys differ only by prefix. Set-Cookie also matches
	 * Constants.COOKIE.
	 */
	public static final String Preference_COOKIE = "Cookie";
	public static final String Preference_SET_COOKIE = "Set-Cookie";
	public static final String Preference_YS_LOGGED_USER = "YS_LOGGED_USER";
	public static final String Preference_IS_FIRST = "is_first";
	public static final String Preference_IS_LOGIN = "is_login";
	/**
	 * UserLocalService reads this key and treats it as true when it is absent.
	 */
	public static final String Preference_ACCEPT_PUSH = "pre_accept_push";
	public static final String Preference_ORDER_FIRST = "order_first";
	public static final String Preference_WALLET_FIRST = "wallet_is_first";
	/**
	 * Key that stores the session id.
	 */
	public static final String Preference_SESSIONID = "YESSHOUSESSID";
	/**
	 * UserLocalService reads this key into YesshouSetting.isShowImage with a default of true.
	 */
	public static final String Preference_NO_IMAGE = "pre_no_imge";
	/**
	 * The indented constants below are the values stored under this key. Their strings match
	 * Constants.From_HOME, From_SERVICE, From_TRYLESS and From_MORE.
	 */
	public static final String Preference_APP_STATUS = "app_status";
		public static final String Preference_APP_STATUS_HOME = "home";
		public static final String Preference_APP_STATUS_SERVICE = "service";	
		public static final String Preference_APP_STATUS_TRY_LESS = "try_less";
		public static final String Preference_APP_STATUS_MORE = "more";
	
	//用户信息
	public static final String Preference_USER_PHONE = "phone";
	/**
	 * User profile keys use short bare names such as uid, which are easy to collide with other
	 * keys in the same file.
	 */
	public static final String Preference_USER_UID = "uid";//用户ID
	public static final String Preference_USER_UNAME= "uname";//用户名
	public static final String Preference_USER_EMAIL = "email";//电子邮箱
	public static final String Preference_USER_AVATAR = "avatar";
	
	/****************************GPS信息*************************************/
	public static final String Preference_GPS_INFO = "gps_info";
	/**
	 * Location fields stored one per key. Latitude and longitude are kept under lat and lon.
	 */
	public static final String Preference_GPS_CITY = "cityName";
	public static final String Preference_GPS_PROVINCE = "province";
	public static final String Preference_GPS_COUNTY = "countyName";
	public static final String Preference_GPS_STREET = "street";
	public static final String Preference_GPS_NUMBER = "number";
	public static final String Preference_GPS_LAT = "lat";
	public static final String Preference_GPS_LON = "lon";
	
}
