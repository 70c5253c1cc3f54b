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

/** J1: the advisers of a role, from the cache and then the server; sorting, paging, a row's details. */
@RunWith(RobolectricTestRunner.class)
public class ServingListTest {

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
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			out.add(((AdviserItemModel) lv.getAdapter().getItem(i)).getRealName());
		}
		return out;
	}

	@Test
	public void aRoleListsItsAdvisersAndARowOpensTheRolesDetails() {
		String[][] roles = { { "artificer", "技师" }, { "dietitian", "营养师" }, { "percoach", "运动教练" } };
		Class<?>[] details = { TechnicianActivity.class, DietitiansActivity.class, PercoachActivity.class };
		for (int r = 0; r < roles.length; r++) {
			ServingListActivity a = open(roles[r][0]);
			AppHost.waitUntil(() -> list(a).getAdapter().getCount() == 3);
			List<String> texts = AppHost.texts(a);
			assertTrue(texts.toString(), texts.contains(roles[r][1]));
			list(a).getAdapter().getView(0, null, list(a)).performClick();
			Intent next = AppHost.nextStarted();
			assertEquals(details[r].getName(), next.getComponent().getClassName());
			assertEquals(((AdviserItemModel) list(a).getAdapter().getItem(0)).getUid(), next.getStringExtra("uid"));
		}
		assertEquals("[赵强, 孙丽, 周杰]", names(open("artificer")).toString());
	}
}
