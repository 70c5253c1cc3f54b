/*
 * Stand-in for MPAndroidChart's PieDataSet, written for this project: holds the slices' values and
 * their colours.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

	private final List<Entry> mYVals;
	private List<Integer> mColors = new ArrayList<Integer>();

	/**
	 * The label is ignored here; MPAndroidChart keeps it for the legend.
	 */
	public PieDataSet(ArrayList<Entry> yVals, String label) {
		mYVals = yVals == null ? new ArrayList<Entry>() : yVals;
	}

	/** The stand-in draws the slices without gaps. */
	public void setSliceSpace(float degrees) {
	}

	public void setColors(ArrayList<Integer> colors) {
		mColors = colors;
	}

	public List<Entry> getYVals() {
		return mYVals;
	}

	public List<Integer> getColors() {
		return mColors;
	}
}
