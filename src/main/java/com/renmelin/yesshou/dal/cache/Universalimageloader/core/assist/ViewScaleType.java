package com.renmelin.yesshou.dal.cache.Universalimageloader.core.assist;

import android.widget.ImageView;

/**
 * Describes View scale types.
 * 
 */
public enum ViewScaleType {
	/** Scale the image down or up so the image "fits" the view. */
	FIT_INSIDE,

	/** Scale the image up or down so the image "fills" the view. */
	CROP;

	/** Defines mapping for {@link ImageView} scale types to {@link ViewScaleType} */
	public static ViewScaleType fromImageView(ImageView imageView) {
		// Throws NullPointerException for a null imageView.
		switch (imageView.getScaleType()) {
		case FIT_CENTER:
		case FIT_XY:
		case FIT_START:
		case FIT_END:
		case CENTER_INSIDE:
			return FIT_INSIDE;

		case CENTER:
		case CENTER_CROP:
		// Any scale type not listed above, such as MATRIX, maps to CROP.
		default:
			return CROP;
		}
	}
}
