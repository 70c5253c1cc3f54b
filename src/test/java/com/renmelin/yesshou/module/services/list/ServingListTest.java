/*
 * Robolectric tests of ServingListActivity opened with a role extra. list() unwraps the
 * pull-to-refresh view, and names() reads realName from each row. One test walks three roles and
 * checks the row count, the role label, and which detail screen a row starts with that row's uid.
 * The other seeds the LitePal cache with a stale row, appends advisers to the server data through
 * reflection and sets location system properties, which clearLocation removes after every test. It
 * then checks page size, paging, both sort modes and that only page one is cached.
 */
package com.renmelin.yesshou.module.services.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.services.model.AdviserItemModel;
import com.renmelin.yesshou.module.services.ui.activity.DietitiansActivity;
import com.renmelin.yesshou.module.services.ui.activity.PercoachActivity;
import com.renmelin.yesshou.module.services.ui.activity.ServingListActivity;
import com.renmelin.yesshou.module.services.ui.activity.TechnicianActivity;

/** The advisers of a role, from the cache and then the server; sorting, paging, a row's details. */
@RunWith(RobolectricTestRunner.class)
public class ServingListTest {

	/**
	 * System properties live for the whole JVM, so a location set by one test would otherwise
	 * reach later tests.
	 */
	@After
	public void clearLocation() {
		System.clearProperty("location.latitude");
		System.clearProperty("location.longitude");
	}

	static ServingListActivity open(String role) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServingListActivity.class);
		intent.putExtra("role", role);
		return AppHost.launch(intent);
	}

	static ListView list(ServingListActivity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.ptrlv_serving)).getRefreshableView();
	}

	static List<String> names(ServingListActivity a) {
		List<String> out = new ArrayList<String>();
		ListView lv = list(a);
		for (int i = 0; i < AppHost.rows(lv).getCount(); i++) {
			out.add(((AdviserItemModel) AppHost.rows(lv).getItem(i)).getRealName());
		}
		return out;
	}

	@Test
	public void aRoleListsItsAdvisersAndARowOpensTheRolesDetails() {
		// roles and details are parallel arrays: index r pairs the role extra and the label
		// expected on screen with the detail activity that row 0 must start.
		String[][] roles = { { "artificer", "技师" }, { "dietitian", "营养师" }, { "percoach", "运动教练" } };
		Class<?>[] details = { TechnicianActivity.class, DietitiansActivity.class, PercoachActivity.class };
		for (int r = 0; r < roles.length; r++) {
			ServingListActivity a = open(roles[r][0]);
			AppHost.waitUntil(() -> AppHost.rows(list(a)).getCount() == 3);
			List<String> texts = AppHost.texts(a);
			assertTrue(texts.toString(), texts.contains(roles[r][1]));
			AppHost.rows(list(a)).getView(0, null, list(a)).performClick();
			Intent next = AppHost.nextStarted();
			assertEquals(details[r].getName(), next.getComponent().getClassName());
			// The detail intent must carry row 0's uid under "uid".
			assertEquals(((AdviserItemModel) AppHost.rows(list(a)).getItem(0)).getUid(), next.getStringExtra("uid"));
		}
		assertEquals("[赵强, 孙丽, 周杰]", names(open("artificer")).toString());
	}

	/** Adds advisers of a role to the stand-in server's data (its store is package-private). */
	static void addAdvisers(String role, int count) throws Exception {
		// store is a static field, read with a null owner. Its table("advisers") returns the live
		// JsonArray, so appending changes the server data in place.
		java.lang.reflect.Field store = com.renmelin.yesshou.server.StandInServer.class.getDeclaredField("store");
		store.setAccessible(true);
		Object st = store.get(null);
		java.lang.reflect.Method table = st.getClass().getDeclaredMethod("table", String.class);
		table.setAccessible(true);
		com.google.gson.JsonArray advisers = (com.google.gson.JsonArray) table.invoke(st, "advisers");
		for (int i = 0; i < count; i++) {
			// Each copy deep-copies the first adviser so its other properties stay valid, then
			// gets uid "9"+i: count 9 gives uids 90 to 98. With the three existing coaches that
			// makes 12 in total.
			com.google.gson.JsonObject a = advisers.get(0).getAsJsonObject().deepCopy();
			a.addProperty("uid", "9" + i);
			a.addProperty("role", role);
			a.addProperty("realName", "顾问" + i);
			a.addProperty("grade", "5.0");
			advisers.add(a);
		}
	}

	@Test
	public void sortingPagingAndTheCacheOfPageOne() throws Exception {
		// a stale cached row shows at once and is replaced by the server's first page
		AdviserItemModel stale = new AdviserItemModel().paser(new org.json.JSONObject("{\"uid\":\"1\",\"realName\":\"旧\"}"));
		stale.setRole("percoach");
		stale.save();
		addAdvisers("percoach", 9);
		// A location is set so that distance sorting has a point to measure from.
		System.setProperty("location.latitude", "31.265");
		System.setProperty("location.longitude", "121.5");
		ServingListActivity a = open("percoach");
		AppHost.waitUntil(() -> names(a).size() == 10);
		assertEquals("[吴刚, 郑爽, 冯跑]", names(a).subList(0, 3).toString());
		assertEquals(10, DataSupport.where("role = ?", "percoach").find(AdviserItemModel.class).size());
		assertTrue(DataSupport.where("role = ? and realName = ?", "percoach", "旧").find(AdviserItemModel.class).isEmpty());

		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.ptrlv_serving);
		// The first pull up adds the last 2 rows (10+2=12). The second finds nothing and keeps 12,
		// and the cache stays at 10 because later pages are not saved.
		assertTrue(ptr.pullUp());
		AppHost.waitUntil(() -> names(a).size() == 12);
		assertTrue(ptr.pullUp());
		AppHost.waitUntil(() -> !ptr.isRefreshing());
		AppHost.settle(300);
		assertEquals(12, names(a).size());
		assertEquals(10, DataSupport.where("role = ?", "percoach").find(AdviserItemModel.class).size());

		// A sort reloads from page one, so the list drops back to 10 rows.
		a.sortByScore(null);
		AppHost.waitUntil(() -> names(a).size() == 10 && names(a).get(0).equals("吴刚"));
		assertEquals("冯跑", names(a).get(2));
		a.sortByDistance(null);
		AppHost.waitUntil(() -> names(a).get(0).equals("冯跑"));
		// Pulling down refreshes page one and keeps the distance order that was chosen.
		ptr.pullDown();
		AppHost.waitUntil(() -> !ptr.isRefreshing());
		assertEquals("冯跑", names(a).get(0));
		assertEquals(10, names(a).size());
	}
}
