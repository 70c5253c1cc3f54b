package com.renmelin.yesshou.module.more.wallet;

import java.util.List;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import com.renmelin.yesshou.common.ui.view.dialog.ToastDialog;

/** What the screens last said with showToastDialog (the app's ToastDialog, not a Toast). */
final class Said {

	private Said() {
	}

	static String text() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof ToastDialog) {
				StringBuilder out = new StringBuilder();
				collect(shown.get(i).getWindow().getDecorView(), out);
				return out.toString().trim();
			}
		}
		return "";
	}

	private static void collect(View v, StringBuilder out) {
		if (v instanceof TextView) {
			out.append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
