package com.renmelin.yesshou.module.more.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.view.dialog.ToastDialog;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.host.AppHost;

/** Helpers of the profile tests: the app's toast dialog, taps on a text, and results handed back. */
final class Screens {

	private Screens() {
	}

	/** Logs the seeded user in and waits until the login's user information is in the database. */
	static void logIn() {
		AppHost.logIn();
		AppHost.waitUntil(() -> YesshouDBHelp.getInstance().getCurrentUserInformation() != null);
	}

	/** The text of the app's latest toast dialog (YesshouActivity.showToastDialog), or null. */
	static String toast() {
		for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
			Dialog d = ShadowDialog.getShownDialogs().get(i);
			if (d instanceof ToastDialog) {
				return ((TextView) d.findViewById(R.id.txt_msg)).getText().toString().trim();
			}
		}
		return null;
	}

	/** Waits until the latest toast dialog says the text. */
	static void waitForToast(String text) {
		AppHost.waitUntil(() -> text.equals(toast()));
	}

	/** Taps the first view under root whose text is the given one (e.g. an action sheet's item). */
	static boolean tap(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root.performClick();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (tap(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Taps the item of the latest shown dialog (an action sheet). */
	static void tapInDialog(String text) {
		if (!tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) {
			throw new AssertionError("no " + text + " in the dialog");
		}
	}

	/** Opens the screen that the caller started for a result and hands its result back to the caller. */
	static void handBack(Activity caller, Intent started, Activity callee) {
		shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}
}
