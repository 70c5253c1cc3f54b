/*
 * Checks the tagging rules on the photo screen and the tag search screen under Robolectric. One
 * test launches PictureModifyActivity directly, confirms that next starts nothing without a tag,
 * then adds a tag with PunchSteps.pickTag and drags, taps and long-presses it with synthesized
 * touches. The search tests type a keyword and press enter through search, read result rows
 * through AppHost.rows and read dialog messages through lastDialogText. The health-tab lookup test
 * opens the search screen from home and checks that its food popup offers no amount to choose.
 */
package com.renmelin.yesshou.module.picture;

import static com.renmelin.yesshou.module.picture.PunchSteps.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.home.ui.activity.HomeActivity;
import com.renmelin.yesshou.module.picture.ui.activity.PictureModifyActivity;
import com.renmelin.yesshou.module.picture.ui.activity.ReleaseActivity;
import com.renmelin.yesshou.module.picture.ui.activity.SearchTagAcitivity;
import com.renmelin.yesshou.module.picture.ui.view.tagview.TagView;
import com.renmelin.yesshou.module.picture.ui.view.tagview.TagsImageViewLayout;

/** P3-P5: the tags on the photo (next only with a tag, drag, flip, long-press removes) and the food picker's search. */
@RunWith(RobolectricTestRunner.class)
public class PunchTagRulesTest {

	/**
	 * Returns the last visible non-empty text of the latest dialog, trimmed, or "" when it shows
	 * none, so an empty dialog never matches a message.
	 */
	private static String lastDialogText() {
		List<String> texts = PunchSteps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		return texts.isEmpty() ? "" : texts.get(texts.size() - 1).trim();
	}

	/**
	 * The search is sent as an enter key, as a down and up pair, after the text is set.
	 */
	private static void search(Activity screen, String keyword) {
		EditText field = screen.findViewById(R.id.et_tag_search);
		// the window's focus as Robolectric reports it
		shadowOf(screen).setCurrentFocus(field);
		field.setText(keyword);
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void nextOnlyWithATagAndATagIsMovedFlippedAndRemoved() throws Exception {
		AppHost.logIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureModifyActivity.class)
				.putExtra("path", PunchSteps.photo().getPath()).putExtra("record_type", "1").putExtra("meal_type", "1")
				.putExtra("punch_date", "");
		Activity modify = AppHost.launch(intent);
		View next = modify.findViewById(R.id.tv_modify_next);
		PunchSteps.tap(next);
		// nextOfOrNull reads through all started intents, so null means no ReleaseActivity was
		// started.
		assertNull("next without a tag", PunchSteps.nextOfOrNull(ReleaseActivity.class));

		PunchSteps.pickTag(modify, R.id.lv_card_tag_hot, 0, 100);
		AppHost.runFor(100);
		TagsImageViewLayout photo = modify.findViewById(R.id.tagsImageViewLayout);
		// The tag just picked is the first child of the photo's tag container.
		TagView tag = (TagView) photo.getTagContainer().getChildAt(0);
		double x = tag.getData().x;
		// A 50 ms drag by (-60, -40) must change the stored x. The comparison uses a 0.0001
		// tolerance because x is a double.
		PunchSteps.touch(tag, -60, -40, 50);
		assertNotEquals(x, tag.getData().x, 0.0001);
		PunchSteps.tap(tag);
		// A plain tap flips the tag, so its direction becomes 1.
		assertEquals(1, tag.getData().direction);

		PunchSteps.longPress(tag);
		Dialog prompt = ShadowDialog.getLatestDialog();
		// After the long press, tapping tv_tell_phone in the dialog that opened removes the tag,
		// leaving the container empty.
		prompt.findViewById(R.id.tv_tell_phone).performClick();
		assertEquals(0, photo.getTagContainer().getChildCount());
		// with its only tag gone, next is off again
		PunchSteps.tap(next);
		assertNull("next after the tag was removed", PunchSteps.nextOfOrNull(ReleaseActivity.class));
	}

	@Test
	public void searchFindsAFoodTellsOfAnEmptyKeywordAndMarksAMissingFood() throws Exception {
		AppHost.logIn();
		Activity picker = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SearchTagAcitivity.class)
				.putExtra("record_type", "1"));
		ListView results = ((com.handmark.pulltorefresh.library.PullToRefreshListView) picker.findViewById(R.id.ptrlv_search))
				.getRefreshableView();

		// An empty keyword brings up "请输入搜索内容". After a 300 ms settle the list must still be
		// empty, so no search was run.
		search(picker, "");
		assertEquals("请输入搜索内容", lastDialogText());
		AppHost.settle(300);
		assertEquals(0, AppHost.rows(results).getCount());

		search(picker, "鸡");
		AppHost.waitUntil(() -> AppHost.rows(results).getCount() > 0);
		List<String> found = PunchSteps.texts(AppHost.rows(results).getView(0, null, results));
		// The first text of the first result row must contain the keyword "鸡".
		assertTrue(found.toString(), found.get(0).contains("鸡"));

		search(picker, "藜麦沙拉");
		// A food with no match leaves zero rows, and tv_search_add repeats the keyword. The test
		// waits for both conditions together.
		AppHost.waitUntil(() -> AppHost.rows(results).getCount() == 0
				&& PunchSteps.texts(picker.findViewById(R.id.tv_search_add)).toString().contains("藜麦沙拉"));
		picker.findViewById(R.id.tv_search_add).performClick();
		// Tapping add shows a PromptDialog, and the picker stays open rather than returning.
		AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.renmelin.yesshou.common.ui.view.dialog.PromptDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(picker.isFinishing());
	}

	@Test
	public void lookupFromTheHealthTabShowsAFoodWithoutChoosingIt() throws Exception {
		HomeActivity home = PunchSteps.healthTab();
		home.findViewById(R.id.ll_health_search).performClick();
		Activity lookup = AppHost.launch(PunchSteps.nextOf(SearchTagAcitivity.class));
		// Opened from the health tab, the search screen hides its hot list.
		assertFalse(lookup.findViewById(R.id.tv_search_hot).isShown());
		search(lookup, "苹果");
		ListView results = ((com.handmark.pulltorefresh.library.PullToRefreshListView) lookup.findViewById(R.id.ptrlv_search))
				.getRefreshableView();
		AppHost.waitUntil(() -> AppHost.rows(results).getCount() > 0);
		AppHost.rows(results).getView(0, null, results).performClick();
		AppHost.runFor(100);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// 苹果 52 大卡 a 100 g, in the unit of the user's setting (大卡); no amount to choose
		List<String> food = PunchSteps.texts(pop.getContentView());
		assertTrue(food.toString(), food.containsAll(List.of("苹果", "52大卡")));
		// The lookup popup hides the ruler and the cancel button. "确定" only closes the popup, and
		// the lookup screen stays open.
		assertFalse(pop.getContentView().findViewById(R.id.hsv_rule).isShown());
		assertFalse(pop.getContentView().findViewById(R.id.tv_cancel).isShown());
		button(pop.getContentView(), "确定").performClick();
		assertFalse(pop.isShowing());
		assertFalse(lookup.isFinishing());
	}
}
