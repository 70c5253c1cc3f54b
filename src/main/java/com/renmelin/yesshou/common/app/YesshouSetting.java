/*
 * Two process-wide flags, both true by default, that any code may read or overwrite.
 */
package com.renmelin.yesshou.common.app;

public class YesshouSetting {
	public static boolean isShowImage = true;
	
	public static boolean isAcceptPush = true;

}
