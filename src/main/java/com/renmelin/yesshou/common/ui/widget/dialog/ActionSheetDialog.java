/*
 * Chained builder for a bottom sheet of choices. builder() creates the Dialog, the empty item
 * column and the cancel button, so it must run before setCancelable, setCanceledOnTouchOutside,
 * show and cancel, which all use the dialog it stores. addSheetItem only records items in order.
 * show() turns the recorded list into views and then opens the dialog. Tapping an item calls its
 * listener but leaves the sheet open; the cancel button dismisses it.
 */
package com.renmelin.yesshou.common.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet of choices that slides up from the bottom of the screen (take a photo / open the album),
 * with a cancel button under them. Built in a chain:
 * new ActionSheetDialog(c).builder().setCancelable(..).addSheetItem(..).show(). Each item's
 * listener is told its 1-based number.
 */
public class ActionSheetDialog {

	/**
	 * Text colours for items; getName returns the colour string that newItemView passes to
	 * Color.parseColor.
	 */
	public enum SheetItemColor {
		Blue("#037BFF"), Red("#FD4A2E");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}

		public String getName() {
			return color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		final String name;
		final SheetItemColor color;
		final OnSheetItemClickListener listener;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
			this.name = name;
			this.color = color;
			this.listener = listener;
		}
	}

	private final Context context;
	private Dialog dialog;
	private LinearLayout sheetLayout;
	/**
	 * Items in the order they were added; each item's list position plus one is the number its
	 * listener receives.
	 */
	private final List<SheetItem> sheetItems = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating: at
	 * density 1.5, 45 dp gives 67.5 + 0.5 = 68 px.
	 */
	private int dp(float value) {
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Builds the dialog; call it before the other methods. */
	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		int margin = dp(8);
		root.setPadding(margin, margin, margin, margin);

		sheetLayout = new LinearLayout(context);
		sheetLayout.setOrientation(LinearLayout.VERTICAL);
		sheetLayout.setBackgroundColor(Color.WHITE);
		root.addView(sheetLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView cancel = newItemView("取消", SheetItemColor.Blue.getName());
		cancel.getPaint().setFakeBoldText(true);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the dialog field only when tapped; by then builder() has set it a few
				// lines below.
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				dp(45));
		cancelParams.topMargin = margin;
		root.addView(cancel, cancelParams);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			// A transparent window lets only the white column and the cancel button show, with the
			// root's padding as a clear gap around them.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			// Zero offsets, bottom-left gravity and full width pin the sheet across the bottom
			// edge of the screen.
			lp.x = 0;
			lp.y = 0;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
		return this;
	}

	private TextView newItemView(String text, String color) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		view.setTextColor(Color.parseColor(color));
		view.setBackgroundColor(Color.WHITE);
		return view;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * @param strItem  the item's text
	 * @param color    its text colour; null is blue
	 * @param listener told the item's 1-based number when it is tapped
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		sheetItems.add(new SheetItem(strItem, color, listener));
		return this;
	}

	private void setSheetItems() {
		// Clears earlier views so that calling show() a second time does not add every item twice.
		sheetLayout.removeAllViews();
		for (int i = 0; i < sheetItems.size(); i++) {
			// Captured as final for the click listener; it is 1-based, so the first item reports
			// 1.
			final int index = i + 1;
			final SheetItem item = sheetItems.get(i);
			// A 1 px divider goes between items, with none above the first.
			if (i > 0) {
				View line = new View(context);
				line.setBackgroundColor(0xFFDDDDDD);
				sheetLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			TextView view = newItemView(item.name,
					(item.color == null ? SheetItemColor.Blue : item.color).getName());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet stays open after this callback; the listener closes it through
					// cancel() when it needs to.
					if (item.listener != null) {
						item.listener.onClick(index);
					}
				}
			});
			sheetLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
		}
	}

	public void show() {
		setSheetItems();
		dialog.show();
	}

	/** Closes the sheet (the item listeners call it). */
	public void cancel() {
		dialog.cancel();
	}
}
