/*
 * Robolectric tests that drive the adviser details, service item, package detail and comment
 * screens and check what they show and start. Small helpers read a TextView's text, read the
 * message of the latest showing dialog as the toast, launch an activity with one extra, and tap a
 * favourite button until both the expected message and the matching icon appear. The favourite
 * tests call AppHost.logIn before the toggles. The adviser test opens the same adviser twice, and
 * the second screen relies on the favourite that the first screen left on the server.
 */
package com.renmelin.yesshou.module.services.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.services.model.CommentItemEntity;
import com.renmelin.yesshou.module.services.model.ServingPackageEntity;
import com.renmelin.yesshou.module.services.ui.activity.AdviserDetailsActivity;
import com.renmelin.yesshou.module.services.ui.activity.CommentActivity;
import com.renmelin.yesshou.module.services.ui.activity.PackageDetailActivity;
import com.renmelin.yesshou.module.services.ui.activity.ServiceItemActivity;

/** The adviser card and its favourite, an adviser's items and packages, comments, package details. */
@RunWith(RobolectricTestRunner.class)
public class AdviserCardTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Gives "" when no dialog exists or the latest one is dismissed, so a waited condition
		// comparing against a message stays false instead of failing on null.
		return d == null || !d.isShowing() ? "" : ((TextView) d.findViewById(R.id.txt_msg)).getText().toString();
	}

	/** Taps a favourite button until the answer came: its text (the progress shows 取消收藏 too) and its icon. */
	static void toggle(ImageView button, String expected) {
		// Only the add message maps to the selected icon; any other expected text, the removal
		// message included, expects the unselected icon.
		int icon = "收藏成功".equals(expected) ? R.drawable.icon_collect_sel : R.drawable.icon_collect_nor;
		button.performClick();
		// Text and icon are checked in one condition because the progress dialog can show the
		// removal text too; waiting on the text alone could stop early.
		AppHost.waitUntil(() -> expected.equals(toast()) && shadowOf(button.getDrawable()).getCreatedFromResId() == icon);
	}

	static <T extends Activity> T open(Class<T> type, String key, java.io.Serializable value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		intent.putExtra(key, value);
		return AppHost.launch(intent);
	}

	@Test
	public void adviserFavouriteGoesOnAndOffAndIsKeptByTheServer() {
		AppHost.logIn();
		AdviserDetailsActivity a = open(AdviserDetailsActivity.class, "uid", "104");
		AppHost.waitUntil(() -> "赵强".equals(text(a, R.id.tv_adviser_name)));
		toggle(a.findViewById(R.id.ib_adviser_details_collect), "收藏成功");

		// A fresh screen for the same uid must come up with the favourite already on, so the first
		// tap removes it and the second adds it back.
		AdviserDetailsActivity again = open(AdviserDetailsActivity.class, "uid", "104");
		AppHost.waitUntil(() -> "赵强".equals(text(again, R.id.tv_adviser_name)));
		toggle(again.findViewById(R.id.ib_adviser_details_collect), "取消收藏");
		toggle(again.findViewById(R.id.ib_adviser_details_collect), "收藏成功");
	}

	/** The adviser's card, reached from the my tab's free trial, is shared from its share popup to WeChat and Weibo. */
	@Test
	public void theAdvisersCardIsSharedToWeChatFriendsAndTimelineAndToWeibo() throws Exception {
		AppHost.logIn();
		// The adviser card is reached the long way: the free-trial grid from the my tab, its first
		// cell, that item's details, then a tap on the adviser name there.
		Activity tryless = AppHost.fromMyTab(R.id.ll_my_tryless);
		GridView grid = ((PullToRefreshGridView) tryless.findViewById(R.id.ptrgv_tryless)).getRefreshableView();
		AppHost.waitUntil(() -> grid.getChildCount() > 0);
		AppHost.tap(grid.getChildAt(0));
		Activity details = AppHost.follow();
		AppHost.waitUntil(() -> "王静".equals(text(details, R.id.tv_details_adviser_name)));
		AppHost.tap(details.findViewById(R.id.tv_details_adviser_name));
		AdviserDetailsActivity a = (AdviserDetailsActivity) AppHost.follow();
		AppHost.waitUntil(() -> "王静".equals(text(a, R.id.tv_adviser_name)));
		// The shared text must carry the role label joined to the adviser's name.
		assertTrue(AppHost.shareToWeChatAndWeibo(a).contains("营养师-王静"));
	}

	@Test
	public void advisersItemsAndPackagesOpenThePackageWithItsFavourite() {
		// This screen needs both guid and address extras, so the one-extra open helper does not
		// fit.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceItemActivity.class);
		intent.putExtra("guid", "104");
		intent.putExtra("address", "上海");
		ServiceItemActivity a = AppHost.launch(intent);
		AdapterView<?> items = (AdapterView<?>) a.findViewById(R.id.xlv_serving_item);
		// The package grid sits inside a pull-to-refresh wrapper; the rows live in its inner
		// AdapterView.
		AdapterView<?> packages = ((PullToRefreshBase<AdapterView<?>>) a.findViewById(R.id.ptrgv_adviser_serving_package))
				.getRefreshableView();
		// Only the packages are waited for; the item list is read right after, once the packages
		// have arrived.
		AppHost.waitUntil(() -> packages.getAdapter() != null && packages.getAdapter().getCount() > 0);
		assertTrue(items.getAdapter().getCount() >= 2);
		assertEquals(2, packages.getAdapter().getCount());

		// The row is built from the adapter and clicked directly, so this exercises the row's own
		// click listener, not the grid's item click.
		packages.getAdapter().getView(0, null, packages).performClick();
		Intent next = AppHost.nextStarted();
		assertEquals(PackageDetailActivity.class.getName(), next.getComponent().getClassName());
		// The package travels serialized under the key "ServingPackageEntity"; the first package
		// has task id 507.
		ServingPackageEntity task = (ServingPackageEntity) next.getSerializableExtra("ServingPackageEntity");
		assertEquals("507", task.getTask_id());

		// Logging in before the launch makes the favourite toggles run as a signed-in user; the
		// launch reuses the intent that the row click built.
		AppHost.logIn();
		PackageDetailActivity details = AppHost.launch(next);
		AppHost.waitUntil(() -> "赵强·代餐免费体验1".equals(text(details, R.id.tv_serving_package_details_title)));
		toggle(details.findViewById(R.id.ib_serving_package_details_collect), "收藏成功");
		toggle(details.findViewById(R.id.ib_serving_package_details_collect), "取消收藏");
	}

	@Test
	public void commentsAreFilteredByKindAndPullingPastTheLastPageKeepsThem() {
		CommentActivity a = open(CommentActivity.class, "guid", "104");
		PullToRefreshBase<?> ptr = (PullToRefreshBase<?>) a.findViewById(R.id.ptrlv_comment);
		ListAdapter list = AppHost.rows((AdapterView<?>) ptr.getRefreshableView());
		// The counters read 3 all, 2 good, 1 low; the middle count is not asserted.
		AppHost.waitUntil(() -> list.getCount() == 3);
		assertEquals("3", text(a, R.id.tv_comment_type_all));
		assertEquals("2", text(a, R.id.tv_comment_type_good));
		assertEquals("1", text(a, R.id.tv_comment_type_low));

		// The low filter leaves one comment with grade "4", and the middle filter leaves none.
		a.findViewById(R.id.rl_comment_type_low).performClick();
		AppHost.waitUntil(() -> list.getCount() == 1);
		assertEquals("4", ((CommentItemEntity) list.getItem(0)).getGrade());
		a.findViewById(R.id.rl_comment_type_mid).performClick();
		AppHost.waitUntil(() -> list.getCount() == 0);

		a.findViewById(R.id.rl_comment_type_good).performClick();
		AppHost.waitUntil(() -> list.getCount() == 2);
		// pullUp must report that a load began. After refreshing ends, settle(300) gives a late
		// answer time to land, and the count staying at 2 shows that a page past the last neither
		// appends nor clears rows.
		assertTrue(ptr.pullUp());
		AppHost.waitUntil(() -> !ptr.isRefreshing());
		AppHost.settle(300);
		assertEquals(2, list.getCount());
	}
}
