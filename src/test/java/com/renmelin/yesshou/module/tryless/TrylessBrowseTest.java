/*
 * Robolectric tests of the trial-offer list reached from the my tab. They cover the category
 * buttons; score, popularity and distance sorting; and the filter panel with its crowd, demand and
 * method tag lists, reset and confirm. They also cover opening and sharing an offer, and an
 * adviser's own packages. Every check compares the grid's task ids, in order, with the ids
 * expected from the server, waiting because loading is asynchronous. Filter picks live in the
 * activity between taps, so the order of steps in each test matters.
 */
package com.renmelin.yesshou.module.tryless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.model.LabsEntity;
import com.renmelin.yesshou.module.tryless.model.TrylessPackageEntity;
import com.renmelin.yesshou.module.tryless.ui.activity.AdviserTrylessPackageActivity;
import com.renmelin.yesshou.module.tryless.ui.activity.TryLessActivity;
import com.renmelin.yesshou.module.tryless.ui.activity.TryLessDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class TrylessBrowseTest {

	/**
	 * Task ids in adapter order; an adapter not yet set gives an empty list rather than an
	 * exception.
	 */
	static List<String> ids(GridView grid) {
		List<String> out = new ArrayList<String>();
		Adapter a = grid.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(((TrylessPackageEntity) a.getItem(i)).getTask_id());
		}
		return out;
	}

	private static void waitFor(GridView grid, String... expected) {
		// Order counts: the same ids in another order do not match, which is what tells the sort
		// checks apart.
		AppHost.waitUntil(() -> ids(grid).equals(Arrays.asList(expected)));
	}

	/**
	 * Sends a real down and up pair at (1, 1), 10 ms apart, so the view goes through its touch
	 * handling instead of performClick.
	 */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Opens a filter row and answers the names that its tag list shows. */
	private static List<String> openFilter(Activity a, int row) {
		ListView list = (ListView) a.findViewById(R.id.lv_tryless_sort_filter);
		// Clicks the row again on every poll until the tag list, which loads asynchronously, has
		// entries.
		AppHost.waitUntil(() -> {
			a.findViewById(row).performClick();
			return list.getAdapter().getCount() > 0;
		});
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((LabsEntity) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private static void pick(Activity a, int index) {
		ListView list = (ListView) a.findViewById(R.id.lv_tryless_sort_filter);
		// Builds the item view from the adapter and clicks it, which reaches a click listener on
		// the item view, not the ListView's item-click listener.
		list.getAdapter().getView(index, null, list).performClick();
	}

	@Test
	public void browsesByCategorySortsAndDistanceAndOpensAnOffer() {
		AppHost.logIn();
		TryLessActivity a = (TryLessActivity) AppHost.fromMyTab(R.id.ll_my_tryless);
		GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.ptrgv_tryless)).getRefreshableView();
		// The default category shows three offers.
		waitFor(grid, "501", "510", "511");

		a.findViewById(R.id.ib_try_less_chinese_medicine).performClick();
		waitFor(grid, "502", "503", "512", "513");

		tap(a.findViewById(R.id.rl_try_less_order_score));
		// Score sorting reorders the same four ids; popularity then restores the default order.
		waitFor(grid, "502", "513", "503", "512");
		assertEquals("评分最高", ((TextView) a.findViewById(R.id.tv_try_less_order)).getText().toString());
		tap(a.findViewById(R.id.rl_try_less_order_popularity));
		waitFor(grid, "502", "503", "512", "513");

		a.findViewById(R.id.rl_try_less_order_distance).performClick();
		// Only the first id is checked for distance order; a second click returns to the default
		// order.
		AppHost.waitUntil(() -> ids(grid).size() == 4 && "503".equals(ids(grid).get(0)));
		a.findViewById(R.id.rl_try_less_order_distance).performClick();
		waitFor(grid, "502", "503", "512", "513");

		// one page only: a pull up asks nothing more and keeps the list
		((PullToRefreshGridView) a.findViewById(R.id.ptrgv_tryless)).pullUp();
		AppHost.settle(300);
		assertEquals(Arrays.asList("502", "503", "512", "513"), ids(grid));

		// Opening the second item must pass its task id 503 to the details screen.
		grid.getAdapter().getView(1, null, grid).performClick();
		Intent next = AppHost.nextStarted();
		assertEquals(TryLessDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("503", next.getStringExtra("task_id"));
	}

	@Test
	public void filterPanelsListTheirOwnTagsAndAllSendsNoFilter() {
		AppHost.logIn();
		TryLessActivity a = (TryLessActivity) AppHost.fromMyTab(R.id.ll_my_tryless);
		PullToRefreshGridView ptr = (PullToRefreshGridView) a.findViewById(R.id.ptrgv_tryless);
		GridView grid = ptr.getRefreshableView();
		waitFor(grid, "501", "510", "511");
		a.findViewById(R.id.rl_try_less_sort_filter).performClick();
		TextView title = (TextView) a.findViewById(R.id.tv_tryless_sort_filter_title);

		// Each tag list starts with 全部, and the panel title follows the row that was opened.
		assertEquals(Arrays.asList("全部", "上班族", "产后妈妈", "学生"), openFilter(a, R.id.rl_try_less_filter_crowd));
		assertEquals("适用人群", title.getText().toString());
		// Index 2 of the crowd list is 产后妈妈, which becomes the row's label; picking index 0
		// afterwards puts 全部 back.
		pick(a, 2);
		assertEquals("产后妈妈", ((TextView) a.findViewById(R.id.tv_try_less_filter_crowd)).getText().toString());
		a.findViewById(R.id.rl_try_less_filter_crowd).performClick();
		pick(a, 0);
		assertEquals("全部", ((TextView) a.findViewById(R.id.tv_try_less_filter_crowd)).getText().toString());

		assertEquals(Arrays.asList("全部", "腰腹", "手臂"), openFilter(a, R.id.rl_try_less_filter_demand));
		assertEquals("减重需求", title.getText().toString());
		// Index 2 of the demand list is 手臂. With crowd back at 全部, only the demand filter applies,
		// leaving 510 and 511 after the pull-down reload.
		pick(a, 2);
		a.findViewById(R.id.rl_try_less_filter_method).performClick();
		assertEquals(Arrays.asList("全部", "饮食调理", "运动塑形"), openFilter(a, R.id.rl_try_less_filter_method));
		assertEquals("适用方法", title.getText().toString());
		a.filterOk(null);
		ptr.pullDown();
		waitFor(grid, "510", "511");

		// "全部" again: the demand filter is dropped
		a.findViewById(R.id.rl_try_less_sort_filter).performClick();
		openFilter(a, R.id.rl_try_less_filter_demand);
		// Picking 全部 drops the demand filter, and the full list of three returns.
		pick(a, 0);
		a.filterOk(null);
		ptr.pullDown();
		waitFor(grid, "501", "510", "511");
	}

	/** Opens a filter row and taps the tag of that name in its list (empty till the tags arrive: back, and again). */
	private static void tapTag(Activity a, int row, String name) {
		ListView list = (ListView) a.findViewById(R.id.lv_tryless_sort_filter);
		AppHost.waitUntil(() -> {
			AppHost.tap(a.findViewById(row));
			if (list.getAdapter().getCount() == 0) {
				AppHost.tap(a.findViewById(R.id.ll_tryless_filter_tag), "返回");
			}
			return list.getAdapter().getCount() > 0;
		});
		AppHost.waitUntil(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_tag_name)).getText().toString())) {
					AppHost.tap(list.getChildAt(i));
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void resetPutsThePicksBackAndTheNextRequestListsTheWholeCategory() {
		AppHost.logIn();
		TryLessActivity a = (TryLessActivity) AppHost.fromMyTab(R.id.ll_my_tryless);
		PullToRefreshGridView ptr = (PullToRefreshGridView) a.findViewById(R.id.ptrgv_tryless);
		waitFor(ptr.getRefreshableView(), "501", "510", "511");
		AppHost.tap(a.findViewById(R.id.ib_try_less_chinese_medicine));
		waitFor(ptr.getRefreshableView(), "502", "503", "512", "513");
		AppHost.tap(a.findViewById(R.id.rl_try_less_sort_filter));
		tapTag(a, R.id.rl_try_less_filter_crowd, "学生");
		tapTag(a, R.id.rl_try_less_filter_method, "运动塑形");
		View panel = a.findViewById(R.id.ll_try_less_sort_filter);
		assertTrue(AppHost.tap(panel, "确定"));
		ptr.pullDown();
		// Crowd 学生 with method 运动塑形 within this category leaves 511 and 512.
		waitFor(ptr.getRefreshableView(), "511", "512");
		AppHost.tap(a.findViewById(R.id.rl_try_less_sort_filter));
		// Reopening the panel still shows both picks on their rows.
		assertTrue(AppHost.texts(a).containsAll(Arrays.asList("学生", "运动塑形")));
		assertTrue(AppHost.tap(panel, "重置"));
		// Reset puts the row titles back in place of the picks, and the next confirmed reload
		// lists the whole category again.
		assertTrue(AppHost.texts(a).containsAll(Arrays.asList("适用人群", "减重需求", "适用方法")));
		assertTrue(AppHost.tap(panel, "确定"));
		ptr.pullDown();
		waitFor(ptr.getRefreshableView(), "502", "503", "512", "513");
	}

	/** 确定 lists the picks; a picked method keeps the category's lists; a category button starts afresh. */
	@Test
	public void confirmListsThePicksAndACategoryButtonStartsAfresh() {
		AppHost.logIn();
		TryLessActivity a = (TryLessActivity) AppHost.fromMyTab(R.id.ll_my_tryless);
		GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.ptrgv_tryless)).getRefreshableView();
		waitFor(grid, "501", "510", "511");
		View panel = a.findViewById(R.id.ll_try_less_sort_filter);
		AppHost.tap(a.findViewById(R.id.rl_try_less_sort_filter));
		tapTag(a, R.id.rl_try_less_filter_crowd, "学生");
		tapTag(a, R.id.rl_try_less_filter_method, "运动塑形");
		// After a method is picked, the demand list still holds the category's tags.
		assertEquals(Arrays.asList("全部", "腰腹", "手臂"), openFilter(a, R.id.rl_try_less_filter_demand));
		assertTrue(AppHost.tap(a.findViewById(R.id.ll_tryless_filter_tag), "返回"));
		// Here 确定 alone reloads the grid, without a pull-down.
		assertTrue(AppHost.tap(panel, "确定"));
		waitFor(grid, "511", "512");

		// the same category again: its 学生 is still 学生
		AppHost.tap(a.findViewById(R.id.ib_try_less_instrument));
		// A category button clears the picks and lists its offers afresh.
		waitFor(grid, "501", "510", "511");
		AppHost.tap(a.findViewById(R.id.rl_try_less_sort_filter));
		tapTag(a, R.id.rl_try_less_filter_crowd, "学生");
		tapTag(a, R.id.rl_try_less_filter_demand, "手臂");
		assertTrue(AppHost.tap(panel, "确定"));
		// 学生 together with 手臂 leaves only 511.
		waitFor(grid, "511");

		// Another category lists its own three offers.
		AppHost.tap(a.findViewById(R.id.ib_try_less_diet));
		waitFor(grid, "508", "509", "518");
	}

	/** A trial's details, reached from the my tab, are shared from their share popup to WeChat and Weibo. */
	@Test
	public void aTrialIsSharedToWeChatFriendsAndTimelineAndToWeibo() throws Exception {
		AppHost.logIn();
		TryLessActivity a = (TryLessActivity) AppHost.fromMyTab(R.id.ll_my_tryless);
		GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.ptrgv_tryless)).getRefreshableView();
		waitFor(grid, "501", "510", "511");
		// Grid children exist only after layout, so the tap waits for them.
		AppHost.waitUntil(() -> grid.getChildCount() > 0);
		AppHost.tap(grid.getChildAt(0));
		TryLessDetailsActivity details = (TryLessDetailsActivity) AppHost.follow();
		AppHost.waitUntil(() -> AppHost.texts(details).contains("王静·仪器免费体验1"));
		// The shared text must start with the offer title, a hyphen and the adviser name.
		assertTrue(AppHost.shareToWeChatAndWeibo(details).startsWith("王静·仪器免费体验1-王静"));
	}

	@Test
	public void anAdvisersPackagesListWithoutALocationAndOpenTheirDetails() {
		// as the adviser card starts it (no location fix stored yet)
		AdviserTrylessPackageActivity.startAction(Robolectric.buildActivity(Activity.class).setup().get(), "101");
		Activity a = AppHost.follow();
		assertEquals(AdviserTrylessPackageActivity.class, a.getClass());
		GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.ptrgv_adviser_tryless_package)).getRefreshableView();
		// The adviser's grid lists two packages, and the second opens with task id 502.
		waitFor(grid, "501", "502");
		grid.getAdapter().getView(1, null, grid).performClick();
		Intent next = AppHost.nextStarted();
		assertEquals(TryLessDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("502", next.getStringExtra("task_id"));
	}
}
