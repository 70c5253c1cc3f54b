/*
 * Builds paths under a "yesshou" folder on external storage and returns image files in its
 * cache_images subfolder. Each getter creates the folder and an empty file when they are missing.
 * getPhotoFile names the file after the current second, while the two cache getters reuse fixed
 * names.
 */
package com.renmelin.yesshou.common.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class YesshowFileUtil {
	/**
	 * These paths are computed once at class load from the external storage directory, and later
	 * changes to it are not picked up.
	 */
	public static String RootDir = Environment.getExternalStorageDirectory()
			+ File.separator + "yesshou" + File.separator;
	public static String downPathImageDir = RootDir + "images" + File.separator;
	public static String downPathCacheImageDir = RootDir + "cache_images" + File.separator;
	public static String downPathFileDir = RootDir + "cache_files" + File.separator;
	
	public static File  getPhotoFile() {
		File file = new File(downPathCacheImageDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so names take the form IMG_yyyyMMdd_HHmmss.png, and two
		// calls within the same second return the same file.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		File f = new File(downPathCacheImageDir, dateFormat.format(date)+ ".png");
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	
	public static File getCache1File() {
		File file = new File(downPathCacheImageDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		File f = new File(downPathCacheImageDir,"cache1.png");
		// createNewFile does nothing when cache1.png already exists, so every call returns the
		// same file with its earlier content.
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	
	public static File getCache2File() {
		File file = new File(downPathCacheImageDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		// cache2.png follows the same rule, as a second fixed cache slot next to cache1.png.
		File f = new File(downPathCacheImageDir,"cache2.png");
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
	

}
