/*
 * Converts a whole dp count to pixels using the given Resources' display metrics, truncating the
 * result toward zero.
 */
package com.renmelin.yesshou.common.ui.view.jvp;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {

    public static int dpToPx(Resources res, int dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
    }
}
