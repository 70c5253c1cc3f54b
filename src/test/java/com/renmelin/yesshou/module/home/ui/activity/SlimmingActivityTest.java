package com.renmelin.yesshou.module.home.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.services.ui.activity.SubmitOrderActivity;

@RunWith(RobolectricTestRunner.class)
public class SlimmingActivityTest {

	private static final String CONSULT = "http://app.slimshop.example/consult/slimpre/guid/101";

	/** Follows a link of the officer's page the way the web view hands it to the screen. */
	private static void follow(WebView web, String url) {
		// Calls the web view client directly with the link, as the web view does when a link is
		// followed on the page.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		AppHost.settle(300);
	}

	/** Opens the chat that RongIM was asked to open and answers its title. */
	private static String chatTitle() {
		Intent chat = AppHost.nextStarted();
		// Resolves the implicit chat intent to a concrete activity so that it can be launched.
		ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(chat, 0);
		chat.setClassName(to.activityInfo.packageName, to.activityInfo.name);
		RongChatActivity screen = AppHost.launch(chat);
		return ((TextView) screen.findViewById(R.id.tv_rong_chat_name)).getText().toString();
	}

	@Test
	public void theOfficersPageLeadsToTheOrderAndToAChatTitledWithTheOfficersName() {
		AppHost.logIn();
		SlimmingActivity screen = AppHost.launch(SlimmingActivity.class);
		AppHost.settle(300);
		WebView web = (WebView) ((LinearLayout) screen.findViewById(R.id.ll_content)).getChildAt(0);
		assertEquals("http://www.slimshop.example/wap/slimpre/appoint.html", shadowOf(web).getLastLoadedUrl());

		follow(web, "http://app.slimshop.example/order/slimpre");
		assertEquals(SubmitOrderActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

		// the first chat is opened before the officer is known; the officer is then looked up and kept
		follow(web, CONSULT);
		assertEquals("瘦身官", chatTitle());
		// The consult link ends in guid 101, so the officer is stored under "101" once the lookup
		// answers.
		AppHost.waitUntil(() -> YesshouDBHelp.getInstance().getRongUser("101") != null);
		follow(web, CONSULT);
		assertEquals("王静", chatTitle());
	}
}
