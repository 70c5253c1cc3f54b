package com.renmelin.yesshou.module.more.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.shadows.ShadowDialog;

import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.host.AppHost;

/** Helpers of the profile tests: the login, the toast awaited, taps in a dialog, and results handed back. */
final class Screens {

	private Screens() {
	}

	/** Logs the seeded user in and waits until the login's user information is in the database. */
	static void logIn() {
		AppHost.logIn();
		// The login writes the user information asynchronously, and tests read it from the
		// database right after.
		AppHost.waitUntil(() -> YesshouDBHelp.getInstance().getCurrentUserInformation() != null);
	}

	/** Waits until the latest toast dialog says the text. */
	static void waitForToast(String text) {
		// equals is called on the expected text, so a missing toast just keeps the wait going.
		AppHost.waitUntil(() -> text.equals(AppHost.toastText()));
	}

	/** Taps the item of the latest shown dialog (an action sheet). */
	static void tapInDialog(String text) {
		// Fails with the missing item's text rather than leaving the test to fail later without
		// it.
		if (!AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) {
			throw new AssertionError("no " + text + " in the dialog");
		}
	}

	/** Opens the screen that the caller started for a result and hands its result back to the caller. */
	static void handBack(Activity caller, Intent started, Activity callee) {
		// The callee's result code and intent are delivered to the caller as the answer to the
		// intent it started.
		shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}
}
