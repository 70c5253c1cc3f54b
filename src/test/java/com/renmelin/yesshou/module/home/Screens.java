package com.renmelin.yesshou.module.home;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renmelin.yesshou.host.AppHost;

/** Small helpers for the home module's tests: a tap on a text, a press and release. */
public final class Screens {

	private Screens() {
	}

	/** A finger put down on the view and lifted again. */
	public static void press(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** Taps the view that shows the text (an XML onClick button has no id). */
	public static void tap(Activity activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	public static void tap(View root, String text) {
		if (!AppHost.tap(root, text)) {
			throw new AssertionError("no view shows " + text);
		}
	}
}
