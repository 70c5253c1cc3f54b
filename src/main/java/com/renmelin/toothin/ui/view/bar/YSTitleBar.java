package com.renmelin.toothin.ui.view.bar;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Default title bar that YSActivity puts above the content; empty until a screen fills it.
 */
public class YSTitleBar extends LinearLayout {

	/**
	 * Only the code constructor exists, so this bar cannot be inflated from XML.
	 */
	public YSTitleBar(Context context) {
		super(context);
	}

}
