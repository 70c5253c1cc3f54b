/*
 * Wraps one app-wide SharedPreferences file in static typed getters and setters, plus grouped save
 * and load for the user profile and last known location. init must run before any accessor: it
 * builds a throwaway instance whose constructor fills the static fields. getString, setString and
 * setLong do nothing, or return null, when init has not run; the other accessors read sPrefs
 * directly and need init first. Every write ends with commit().
 */
package com.renmelin.yesshou.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmelin.yesshou.bll.service.local.GpsInfo;
import com.renmelin.yesshou.module.account.model.UserEntity;

public class MySharedPreferencesMgr {

	private static Context context;
	private static SharedPreferences sPrefs;
	public static String fileName;

	/**
	 * The instance itself is discarded; only its effect on the static fields matters. Calling init
	 * again rebinds every accessor to the newly named file.
	 */
	private MySharedPreferencesMgr(Context context, String fileName) {
		MySharedPreferencesMgr.context = context;
		MySharedPreferencesMgr.sPrefs = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
	}

	public static void init(Context context, String fileName) {
		new MySharedPreferencesMgr(context, fileName);
	}

	public static int getInt(String key, int default_value) {
		return sPrefs.getInt(key, default_value);
	}

	public static void setInt(String key, int value) {
		// commit() writes on the calling thread before returning, so the value is stored once the
		// setter returns.
		sPrefs.edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean default_value) {
		
		return sPrefs.getBoolean(key, default_value);
	}

	public static void setBoolean(String key, boolean value) {
		sPrefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * Before init this returns null rather than default_value, so callers can see null even when
	 * they pass a non-null default.
	 */
	public static String getString(String key, String default_value) {
		if (sPrefs==null) {
			return null;
		}
		return sPrefs.getString(key, default_value);
	}

	public static void setString(String key, String value) {
		if (sPrefs!=null) {
			sPrefs.edit().putString(key, value).commit();
		}
		
	}

	public static void setLong(String key, long value) {
		if (sPrefs!=null) {
			sPrefs.edit().putLong(key, value).commit();
		}
	}

	public static long getLong(String key, long value) {
		return sPrefs.getLong(key, value);
	}

	/**
	 * Missing keys read as empty strings, so a profile that was never saved yields a UserEntity
	 * with every field "" rather than a null entity.
	 */
	public static UserEntity getUserEntity() {
		String uid = sPrefs.getString("uid", "");
		String email = sPrefs.getString("email", "");
		String uname = sPrefs.getString("uname", "");
		String phone = sPrefs.getString("phone", "");
		String avatar = sPrefs.getString("avatar", "");
		UserEntity userEntity = new UserEntity(uid, email, uname, phone, avatar);
		return userEntity;
	}

	/**
	 * All five profile fields go through one editor and a single commit, under the same keys
	 * getUserEntity reads.
	 */
	public static void serUserEntity(UserEntity userEntity) {
		sPrefs.edit().putString("uid", userEntity.uid)
				.putString("email", userEntity.email)
				.putString("uname", userEntity.uname)
				.putString("phone", userEntity.phone)
				.putString("avatar", userEntity.avatar).commit();

	}

	/**
	 * Stores the coordinates as floats and the address parts as strings in one editor, committed
	 * together.
	 */
	public static void saveGpsInfo(GpsInfo gpsInfo, Context context) {
		SharedPreferences.Editor localEditor = sPrefs.edit();
		localEditor.putFloat("lat", gpsInfo.getLat());
		localEditor.putFloat("lon", gpsInfo.getLon());
		localEditor.putString("province", gpsInfo.getProvinceName());
		localEditor.putString("cityName", gpsInfo.getCityName());
		localEditor.putString("countyName", gpsInfo.getCountyName());
		localEditor.putString("street", gpsInfo.getStreet());
		localEditor.putString("number", gpsInfo.getNumber());
		localEditor.commit();
	}

	/**
	 * Returns null when both stored coordinates are exactly 0.0. That is also the default for a
	 * location never saved, so a saved point at 0,0 reads back as null too.
	 */
	public static GpsInfo getGpsInfo(Context context) {
		float lat = sPrefs.getFloat("lat", 0.0f);

		float lon = sPrefs.getFloat("lon", 0.0f);

		String provinceName = sPrefs.getString("province", "");
		String cityName = sPrefs.getString("cityName", "");
		String countyName = sPrefs.getString("countyName", "");
		String stree = sPrefs.getString("street", "");
		String number = sPrefs.getString("number", "");
		if (lat == 0.0f && lon == 0.0f) {
			return null;
		}
		return new GpsInfo(lat, lon, provinceName, cityName, countyName,
				stree, number);
	}

	/**
	 * Uses the same keys and the same null rule as the Context overload above.
	 */
	public static GpsInfo getGpsInfo() {
		float lat = sPrefs.getFloat("lat", 0.0f);

		float lon = sPrefs.getFloat("lon", 0.0f);

		String provinceName = sPrefs.getString("province", "");
		String cityName = sPrefs.getString("cityName", "");
		String countyName = sPrefs.getString("countyName", "");
		String stree = sPrefs.getString("street", "");
		String number = sPrefs.getString("number", "");
		if (lat == 0.0f && lon == 0.0f) {
			return null;
		}
		return new GpsInfo(lat, lon, provinceName, cityName, countyName,
				stree, number);
	}

	/**
	 * These four int keys pair with the getters below, which return fixed defaults of 123, 456,
	 * 369 and 147 when nothing has been stored.
	 */
	public static void setAritificer(int ariti) {
		sPrefs.edit().putInt("aritificer", ariti).commit();
	}

	public static void setPercoach(int percoach) {
		sPrefs.edit().putInt("percoach", percoach).commit();
	}

	public static void setDietitian(int dietitian) {
		sPrefs.edit().putInt("dietitian", dietitian).commit();
	}

	public static void setPrecustom(int precustom) {
		sPrefs.edit().putInt("precustom", precustom).commit();
	}

	public static int getAritificer() {
		return sPrefs.getInt("aritificer", 123);
	}

	public static int getPercoach() {
		return sPrefs.getInt("percoach", 456);
	}

	public static int getDietitian() {
		return sPrefs.getInt("dietitian", 369);
	}

	public static int getPrecustom() {
		return sPrefs.getInt("precustom", 147);
	}

}
