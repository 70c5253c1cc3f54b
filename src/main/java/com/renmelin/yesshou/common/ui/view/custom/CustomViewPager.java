package com.renmelin.yesshou.common.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.renmelin.yesshou.common.ui.view.viewpager.NoScrollViewPager;

/**
 * ViewPager whose pages are changed by the screen (setCurrentItem), not by swiping.
 */
public class CustomViewPager extends NoScrollViewPager {

	/**
	 * All behaviour comes from NoScrollViewPager; the constructors only pass their arguments
	 * through.
	 */
	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
