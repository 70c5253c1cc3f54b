package com.renmelin.yesshou.host;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.renmelin.yesshou.R;

/**
 * The start (README): the host's part only. With the stand-in server started (HostApplication), it launches the manifest's
 * launcher activity, runs the looper past the delays, follows each activity that a screen starts and
 * prints each screen's name and visible texts. A first run ends on the guide, where the user pages to
 * the end and taps enter; the second run goes from the splash to the home.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		System.out.println("== first run");
		Activity last = run();
		if (last.findViewById(R.id.vp_guide) != null) {
			ViewPager pager = (ViewPager) last.findViewById(R.id.vp_guide);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			AppHost.runFor(500);
			System.out.println("(the user pages to the end of the guide and taps enter)");
			last.findViewById(R.id.iv_enter).performClick();
			Activity voice = AppHost.follow();
			AppHost.settle(500);
			show(voice);
		}
		System.out.println("== second run");
		run();
	}

	/** Launches the launcher activity and follows the screens it opens; answers the last one. */
	static Activity run() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		Activity screen = AppHost.launch(main);
		while (true) {
			AppHost.settle(1500);
			show(screen);
			Intent next = AppHost.nextStarted();
			if (next == null) {
				return screen;
			}
			screen = AppHost.launch(next);
		}
	}

	static void show(Activity screen) {
		System.out.println(screen.getClass().getSimpleName() + ": " + AppHost.texts(screen));
	}
}
