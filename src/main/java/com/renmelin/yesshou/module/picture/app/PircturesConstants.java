/*
 * Shared constants for the picture module: media types, loading states 0 to 3, save-failure
 * reasons, a save folder path and two source codes.
 */
package com.renmelin.yesshou.module.picture.app;

public class PircturesConstants {
	public static final int TYPE_PIC = 0;
	public static final int TYPE_GIF = 1;
	public static final int LOADING_IDEL = 0;
	public static final int LOADING_ING = 1;
	public static final int LOADING_SUCCESS = 2;
	public static final int LOADING_FALUIE = 3;
	public static final int FAILUE_SAVE_IMAGE_NO_IMAGE = 0;
	public static final int FAILUE_SAVE_IMAGE_NO_SDCARD = 1;
	public static final int FAILUE_SAVE_IMAGE_ERROR = 2;
	public static final String PATH_PIC_SAVED = "/hupu/sportcloth/image";
	public final static int FROM_NEWS_REPLY = 0;
	public final static int FROM_TREND_POST = 1;
}
