/*
 * Registers a device alias with JPush and logs the result code, alias and tags. The public setting
 * starts with retry allowed. If the callback gets a nonzero code, it calls the private overload
 * with retry false. A second failure is then only logged, so at most two registration calls happen
 * per public call.
 */
package com.renmelin.yesshou.common.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.renmelin.toothin.util.YSLog;

import java.util.Set;

public class JPushUtil {

    protected static final String TAG = JPushUtil.class.getSimpleName();

    /**
     * On any nonzero result code the callback calls setting again once with the same alias.
     */
    public static void setting(final Context context, final String alias) {
        setting(context, alias, true);
    }

    private static void setting(final Context context, final String alias, final boolean retry) {
        JPushInterface.setAlias(context, alias, new TagAliasCallback() {

            @Override
            public void gotResult(int code, String resultAlias, Set<String> tags) {
                String logs;
                switch (code) {
                    case 0:
                        logs = "Set tag and alias success, alias = " + resultAlias
                                + "; tags = " + tags;
                        YSLog.i(TAG, logs);
                        break;
                    default:
                        logs = "Failed with errorCode = " + code + " alias = "
                                + resultAlias + "; tags = " + tags;
                        YSLog.i(TAG, logs);
                        // retry is final so the anonymous callback can read it; passing false on
                        // the nested call is what stops the chain.
                        if (retry) {
                            JPushUtil.setting(context, alias, false);
                        }
                        break;
                }
            }
        });
    }

}
