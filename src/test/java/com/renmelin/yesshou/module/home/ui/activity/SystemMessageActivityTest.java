package com.renmelin.yesshou.module.home.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.home.Screens;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

	private static ListAdapter listed(SystemMessageActivity screen) {
		return AppHost.rows(((PullToRefreshListView) screen.findViewById(R.id.ptrlv_system_message)).getRefreshableView());
	}

	@Test
	public void theMessagesArePagedAndAPullPastTheLastPageAsksNothing() {
		AppHost.logIn();
		SystemMessageActivity screen = AppHost.launch(SystemMessageActivity.class);
		AppHost.waitUntil(() -> listed(screen).getCount() == 2);
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.ptrlv_system_message);
		list.pullUp();
		AppHost.settle(500);
		assertEquals(2, listed(screen).getCount());
		list.pullDown();
		AppHost.settle(500);
		assertEquals(2, listed(screen).getCount());
	}

	@Test
	public void withoutTheLoginTheServersRefusalIsShown() {
		SystemMessageActivity screen = AppHost.launch(SystemMessageActivity.class);
		AppHost.waitUntil(() -> "请先登录".equals(AppHost.toastText()));
		assertEquals(0, listed(screen).getCount());
	}
}
