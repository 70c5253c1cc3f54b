/*
 * Six image scale modes; the enum itself carries no behaviour.
 */
package com.renmelin.yesshou.dal.cache.Universalimageloader.core.assist;

/** Image scale type */
public enum ImageScaleType {
	NONE,
	NONE_SAFE,
	IN_SAMPLE_POWER_OF_2,
	IN_SAMPLE_INT,
	EXACTLY,
	EXACTLY_STRETCHED;
}
