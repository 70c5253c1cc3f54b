/*
 * Stand-in for MPAndroidChart's Highlight, written for this project: the type of the values to
 * highlight (the app only passes null, clearing highlights).
 */
package com.github.mikephil.charting.utils;

/**
 * Holds no x or data-set index, unlike the library's Highlight.
 */
public class Highlight {
}
