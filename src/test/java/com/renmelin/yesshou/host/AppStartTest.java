/*
 * Drives the app's launch twice in one test through AppStart.run: the first run must end on the
 * guide, whose enter button on the last page leads to the voice screen, and the second run must
 * end on the home.
 */
package com.renmelin.yesshou.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.home.ui.activity.GuideActivity;
import com.renmelin.yesshou.module.home.ui.activity.HomeActivity;
import com.renmelin.yesshou.module.home.ui.activity.VoiceActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void firstRunShowsTheGuideAndLaterRunsTheHomeWithTheServersCounts() {
		Activity first = AppStart.run();
		assertEquals(GuideActivity.class, first.getClass());

		ViewPager pager = (ViewPager) first.findViewById(R.id.vp_guide);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		first.findViewById(R.id.iv_enter).performClick();
		assertEquals(VoiceActivity.class, AppHost.follow().getClass());

		Activity later = AppStart.run();
		assertEquals(HomeActivity.class, later.getClass());
		List<String> texts = AppHost.texts(later);
		// The count is matched as one or more digits, so the test holds whatever number the server
		// answers.
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("\\d+位小伙伴正在减肥")));
	}
}
