/*
 * Converts sizes given in density-independent pixels to pixels using the context's display
 * density.
 */
package com.renmelin.toothin.util;

import android.content.Context;
import android.content.res.Resources;

public class YSDisplayUtil {

	/**
	 * Screen width in pixels.
	 */
	public static int screenW = Resources.getSystem().getDisplayMetrics().widthPixels;

	public static int convertDIP2PX(Context context, float dip) {
		// The 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

}
