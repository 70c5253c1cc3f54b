package com.renmelin.toothin.ui.view.bar;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Default bottom bar that YSActivity puts below the content; empty until a screen fills it.
 */
public class YSBottomBar extends LinearLayout {

	/**
	 * Only the code constructor exists, so this bar cannot be inflated from XML.
	 */
	public YSBottomBar(Context context) {
		super(context);
	}

}
