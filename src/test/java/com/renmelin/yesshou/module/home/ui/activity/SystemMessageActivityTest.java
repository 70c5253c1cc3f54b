/*
 * Robolectric tests of the system message screen. Each test launches SystemMessageActivity through
 * AppHost and counts the rows in the adapter of the pull-to-refresh list's inner ListView. A
 * logged-in user sees two messages, and pulling up or down afterwards leaves that count unchanged.
 * A freshly registered user who logs in by SMS code gets an empty page. Without a login, the
 * server's refusal shows as a toast and no row is listed.
 */
package com.renmelin.yesshou.module.home.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.yesshou.R;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.account.controller.RegOrFindController;
import com.renmelin.yesshou.server.StandInServer;
import com.renmelin.yesshou.module.home.Screens;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

	/**
	 * Unwraps the PullToRefreshListView to its inner ListView before asking AppHost for the rows,
	 * so the counts the tests assert (0 and 2) are taken from that inner list.
	 */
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
		// A fixed pause rather than a condition, because the expected outcome is that nothing
		// changes, and so there is no event to wait for.
		AppHost.settle(500);
		assertEquals(2, listed(screen).getCount());
		list.pullDown();
		AppHost.settle(500);
		assertEquals(2, listed(screen).getCount());
	}

	@Test
	public void aNewUserHasAnEmptyPage() {
		String phone = "13900000001";
		Context app = RuntimeEnvironment.getApplication();
		// The SMS must be requested first: quickLogin below reads the code that StandInServer
		// recorded for this phone, and the wait makes sure it exists.
		RegOrFindController.getInstance().sendVerifySMS(app, new UICallbackImpl(), phone, 1, "");
		AppHost.waitUntil(() -> StandInServer.lastSmsCode(phone) != null);
		// A one-element array, so the anonymous callback can set a flag that the polling lambda
		// reads; a local boolean could not be assigned from inside the inner class.
		boolean[] in = new boolean[1];
		RegOrFindController.getInstance().quickLogin(app, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object obj) {
				in[0] = true;
			}
		}, phone, StandInServer.lastSmsCode(phone));
		AppHost.waitUntil(() -> in[0]);

		SystemMessageActivity screen = AppHost.launch(SystemMessageActivity.class);
		AppHost.waitUntil(() -> AppHost.texts(screen).contains("暂无内容"));
		assertEquals(0, listed(screen).getCount());
	}

	@Test
	public void withoutTheLoginTheServersRefusalIsShown() {
		SystemMessageActivity screen = AppHost.launch(SystemMessageActivity.class);
		AppHost.waitUntil(() -> "请先登录".equals(AppHost.toastText()));
		assertEquals(0, listed(screen).getCount());
	}
}
