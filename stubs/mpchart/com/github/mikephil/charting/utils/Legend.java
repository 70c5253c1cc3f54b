/*
 * Stand-in for MPAndroidChart's Legend, written for this project: where the chart puts its
 * legend. The app names RIGHT_BOTTOM_OF_CHART: the labels are drawn at the chart's bottom right.
 */
package com.github.mikephil.charting.utils;

public class Legend {

	public enum LegendPosition {
		/**
		 * The library's enum has more positions; only this one exists here.
		 */
		RIGHT_BOTTOM_OF_CHART
	}

	/** The stand-in chart always draws its legend at the bottom right. */
	public void setPosition(LegendPosition position) {
	}
}
