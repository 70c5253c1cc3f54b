/*
 * Exercises the settings screen and the about, password and feedback screens reached from it, each
 * test starting from Screens.logIn. The private helpers type and tap fill an EditText by id and
 * tap a view by its visible text, and tap fails the test when no such text is found. Each
 * validation is observed through the toast it shows. The order in which fields are filled
 * therefore decides which message is expected next.
 */
package com.renmelin.yesshou.module.more.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renmelin.toothin.util.YSDeviceInfo;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.util.LoginUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.home.ui.activity.HomeActivity;
import com.renmelin.yesshou.module.more.ui.activity.AboutActivity;
import com.renmelin.yesshou.module.more.ui.activity.FeedbackActivity;
import com.renmelin.yesshou.module.more.ui.activity.InitPasswordActivity;
import com.renmelin.yesshou.module.more.ui.activity.ResetActivity;
import com.renmelin.yesshou.module.more.ui.activity.SettingActivity;

/** Settings (update check, log out), about, change password, first password, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void tap(Activity a, String text) {
		// Fails at once when no visible view carries the text.
		assertTrue(AppHost.tap(a.getWindow().getDecorView(), text));
	}

	@Test
	public void settingsCheckForAnUpdateOpenAboutAndLogOut() {
		Screens.logIn();
		SettingActivity s = AppHost.launch(SettingActivity.class);
		// The version line is built from the running app's version, so the expected text follows
		// the build.
		String version = "当前版本V" + YSDeviceInfo.getAppVersion(s);
		assertTrue(AppHost.texts(s).contains(version));
		// The seeded phone number is listed on the settings screen.
		assertTrue(AppHost.texts(s).contains("13800000000"));

		s.findViewById(R.id.tv_setting_version).performClick();
		// Tapping the version row runs an update check, which answers that the app is already up
		// to date.
		Screens.waitForToast("当前已是最新版本");

		tap(s, "关于");
		// AppHost.follow takes the activity that the settings screen just started.
		Activity about = AppHost.follow();
		assertEquals(AboutActivity.class, about.getClass());
		assertTrue(AppHost.texts(about).contains(version));

		// The old id is used as the default below, so that check only passes when a different
		// session id is stored, not when the key is merely removed.
		String session = MySharedPreferencesMgr.getString("YESSHOUSESSID", "");
		tap(s, "退出登录");
		AppHost.waitUntil(s::isFinishing);
		// the logged-in session is dropped (the app's start asks for a fresh one)
		assertFalse(session.equals(MySharedPreferencesMgr.getString("YESSHOUSESSID", session)));
		// The logged user entry is set to the empty string; a removed key would read back as the
		// default x and fail.
		assertEquals("", MySharedPreferencesMgr.getString("YS_LOGGED_USER", "x"));
		assertFalse(LoginUtil.isLogin());
		Intent login = AppHost.nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// LoginActivity is started with FROM set to exit.
		assertEquals("exit", login.getStringExtra("FROM"));
	}

	@Test
	public void changingThePasswordChecksEachFieldAndTheOldPassword() {
		Screens.logIn();
		ResetActivity r = AppHost.launch(ResetActivity.class);
		// Only the current password is filled, so the submits reveal the missing fields in order:
		// the new password, then its repeat.
		type(r, R.id.et_update_current_password, AppHost.DEMO_PASSWORD);
		tap(r, "提交");
		Screens.waitForToast("请输入新密码");
		type(r, R.id.et_update_new_password, "new1234");
		tap(r, "提交");
		Screens.waitForToast("请再次输入新密码");
		type(r, R.id.et_update_new_re_password, "new1234");
		// With every field filled, a wrong current password gives the wrong-password toast.
		type(r, R.id.et_update_current_password, "wrong99");
		tap(r, "提交");
		Screens.waitForToast("当前密码错误");
		type(r, R.id.et_update_current_password, AppHost.DEMO_PASSWORD);
		tap(r, "提交");
		Screens.waitForToast("修改成功");
		// The waits of 500 and 600 ms bracket the close: the screen is still open at 500 ms and
		// finished by 1100 ms.
		AppHost.runFor(500);
		assertFalse("the success shows for a second before the screen closes", r.isFinishing());
		AppHost.runFor(600);
		assertTrue(r.isFinishing());
	}

	@Test
	public void firstPasswordIsSetAndFeedbackIsSent() {
		Screens.logIn();
		InitPasswordActivity p = AppHost.launch(InitPasswordActivity.class);
		// Five characters fail the 6 to 16 length rule, while the seven of abc1234 pass.
		type(p, R.id.et_update_new_password, "abc12");
		type(p, R.id.et_update_new_re_password, "abc12");
		tap(p, "提交");
		Screens.waitForToast("密码长度为6-16位");
		type(p, R.id.et_update_new_password, "abc1234");
		type(p, R.id.et_update_new_re_password, "abc1234");
		tap(p, "提交");
		Screens.waitForToast("修改成功");
		Intent[] next = new Intent[1];
		// After the password is set, HomeActivity is started.
		AppHost.waitUntil(() -> (next[0] = AppHost.nextStarted()) != null);
		assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());

		SettingActivity s = AppHost.launch(SettingActivity.class);
		tap(s, "意见反馈");
		FeedbackActivity f = (FeedbackActivity) AppHost.follow();
		// Empty feedback is refused before any text is typed.
		tap(f, "提交");
		Screens.waitForToast("请输入反馈内容");
		type(f, R.id.et_feedback_content, "希望增加夜间模式");
		tap(f, "提交");
		Screens.waitForToast("提交成功，感谢您的反馈");
		AppHost.waitUntil(f::isFinishing);
	}
}
