package com.renmelin.yesshou.module.picture;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.util.YesshowFileUtil;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.home.ui.activity.HomeActivity;
import com.renmelin.yesshou.module.picture.model.PunchModel;

/** Steps of the punch jobs as a person takes them: the health tab, a photo, a tag picked on its ruler. */
final class PunchSteps {

	/**
	 * Holds only static steps; never instantiated.
	 */
	private PunchSteps() {
	}

	/** A photo the way a camera leaves one: a JPEG in the file it was given. */
	static File writePhoto(File file) throws IOException {
		// A 640×480 single-colour bitmap as a JPEG at quality 90. An existing file is overwritten,
		// and the stream is closed even if compress throws.
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF33AA55);
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	static File photo() throws IOException {
		new File(YesshowFileUtil.downPathCacheImageDir).mkdirs();
		// nanoTime gives each call its own file, so deleting one photo leaves the others. The
		// result of mkdirs is ignored, since it is false when the folder already exists.
		return writePhoto(new File(YesshowFileUtil.downPathCacheImageDir, "photo" + System.nanoTime() + ".jpg"));
	}

	/** The logged-in user's home on the health tab, once the day has loaded. */
	static HomeActivity healthTab() {
		AppHost.logIn();
		HomeActivity home = AppHost.launch(HomeActivity.class);
		AppHost.settle(1200);
		home.findViewById(R.id.ll_health).performClick();
		return home;
	}

	/** The enabled control that shows the text (a button, not a title). */
	static View button(View root, String text) {
		if (root instanceof TextView && root.isClickable() && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = button(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static View button(Activity activity, String text) {
		View found = button(activity.getWindow().getDecorView(), text);
		// Fails with the label as the message, so callers can click without a null check.
		assertNotNull(text, found);
		return found;
	}

	static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A view that is INVISIBLE or GONE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so the last entry is the last text actually shown.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** A finger that goes down on the view, moves by (dx, dy) after holding for the given time, and lifts. */
	static void touch(View view, int dx, int dy, long millis) {
		// All three events share one down time and start at the view's centre.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// The hold passes on both the host's clock and the wall clock, and the lift time is read
		// only after both.
		AppHost.runFor(millis);
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Keeps the thread's interrupted flag for the caller.
			Thread.currentThread().interrupt();
		}
		long now = SystemClock.uptimeMillis();
		// A plain tap sends only DOWN and UP. A MOVE to the target goes out when the finger moves
		// or holds.
		if (dx != 0 || dy != 0 || millis > 0) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		AppHost.runFor(10);
	}

	static void tap(View view) {
		touch(view, 0, 0, 0);
	}

	static void longPress(View view) {
		// Holds 100 ms past the platform's long-press timeout, so the long press has fired before
		// the lift.
		touch(view, 0, 0, ViewConfiguration.getLongPressTimeout() + 100);
	}

	/**
	 * On the photo screen: "添加标签", then in the picker the row of the list, the ruler moved to the
	 * value, "确定"; the picker's answer goes back to the photo screen.
	 */
	static void pickTag(Activity modify, int listId, int row, int rulerValue) {
		button(modify, "添加标签").performClick();
		ShadowActivity.IntentForResult asked = shadowOf(modify).getNextStartedActivityForResult();
		// The picker's start is also taken from the host, since the picker is launched by hand
		// below.
		AppHost.nextStarted();
		Activity picker = AppHost.launch(asked.intent);
		ListView list = picker.findViewById(listId);
		// The list fills asynchronously, so the wait is for the row to exist.
		AppHost.waitUntil(() -> list.getAdapter().getCount() > row);
		// A fresh row from the adapter is clicked, so the list need not be laid out.
		list.getAdapter().getView(row, null, list).performClick();
		AppHost.runFor(100);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		HorizontalScrollView ruler = pop.getContentView().findViewById(R.id.hsv_rule);
		// The ruler moves in density-scaled pixels: 150 at density 1.5 scrolls 225 px.
		ruler.scrollTo((int) (rulerValue * picker.getResources().getDisplayMetrics().density), 0);
		button(pop.getContentView(), "确定").performClick();
		// The picker's result is handed back by hand, with its code and intent as the picker set
		// them.
		shadowOf(modify).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The punches the health tab lists for the day (rows of photos, not the meal headers). */
	static List<PunchModel> listedPunches(HomeActivity home) {
		ListView list = home.findViewById(R.id.lv_health_punch);
		List<PunchModel> out = new ArrayList<PunchModel>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Only type -1 marks a photo row; every other item is skipped.
			if (item instanceof PunchModel && ((PunchModel) item).type == -1) {
				out.add((PunchModel) item);
			}
		}
		return out;
	}

	/** The next started screen of the given class, skipping those started for a result. */
	static Intent nextOf(Class<?> type) {
		Intent[] next = new Intent[1];
		// Each try takes one started intent. Intents of other classes are taken and dropped, not
		// kept, and a null just tries again.
		AppHost.waitUntil(() -> (next[0] = AppHost.nextStarted()) != null && type.getName().equals(next[0].getComponent().getClassName()));
		return next[0];
	}

	/** The next started screen of the given class, or null if none is started. */
	static Intent nextOfOrNull(Class<?> type) {
		// Does not wait. It takes started intents up to the first match and returns null once the
		// host has none left.
		for (Intent next; (next = AppHost.nextStarted()) != null;) {
			if (type.getName().equals(next.getComponent().getClassName())) {
				return next;
			}
		}
		return null;
	}

	/** A punch of the logged-in user, sent the way the release screen sends it; tags as {tagId, name, unit}. */
	static void releasePunch(String mealType, String[]... tags) throws IOException {
		StringBuilder ids = new StringBuilder();
		org.json.JSONArray info = new org.json.JSONArray();
		for (String[] tag : tags) {
			// Ids are joined in order with commas, so tags f1 and f2 give "f1,f2".
			ids.append(ids.length() > 0 ? "," : "").append(tag[0]);
			// Each tag array needs at least three entries, and Map.of rejects nulls. Weight,
			// grade, position and direction are fixed for every tag.
			info.put(new org.json.JSONObject(java.util.Map.of("tagId", tag[0], "tagName", tag[1], "unit", tag[2], "weight", "100g",
					"grade", "B", "category_name", "", "x", "0.3", "y", "0.3", "direction", "0")));
		}
		boolean[] done = new boolean[1];
		com.renmelin.yesshou.module.picture.controller.PictureController.getInstance().release(RuntimeEnvironment.getApplication(),
				new com.renmelin.toothin.ui.callback.UICallbackImpl() {
					@Override
					public void onSuccess(int flag, Object object) {
						done[0] = true;
					}
				}, "1", "", ids.toString(), mealType, photo(), info.toString(), "");
		// Only onSuccess sets done; no failure callback is overridden.
		AppHost.waitUntil(() -> done[0]);
	}

	/** The first tag view showing the tag's name among the list's rows, scrolled into view. */
	static com.renmelin.yesshou.module.picture.ui.view.tagview.TagView tagView(ListView list, String name) {
		for (int pos = 0; pos < list.getCount(); pos++) {
			// Each position is selected in turn, and 50 ms is let pass so its rows are laid out
			// before they are searched.
			list.setSelection(pos);
			AppHost.runFor(50);
			for (int i = 0; i < list.getChildCount(); i++) {
				com.renmelin.yesshou.module.picture.ui.view.tagview.TagView found = tagView(list.getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static com.renmelin.yesshou.module.picture.ui.view.tagview.TagView tagView(View view, String name) {
		if (view instanceof com.renmelin.yesshou.module.picture.ui.view.tagview.TagView
				&& name.equals(((com.renmelin.yesshou.module.picture.ui.view.tagview.TagView) view).getData().cardTagModel.tagName)) {
			return (com.renmelin.yesshou.module.picture.ui.view.tagview.TagView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				com.renmelin.yesshou.module.picture.ui.view.tagview.TagView found = tagView(((ViewGroup) view).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
