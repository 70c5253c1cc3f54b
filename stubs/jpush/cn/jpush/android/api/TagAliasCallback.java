/*
 * Stand-in for JPush's TagAliasCallback, written for this project: receives the result of setting
 * an alias (code 0 is success).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
