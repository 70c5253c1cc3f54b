/*
 * Exercises the account screens under Robolectric: each test opens LoginActivity with a FROM
 * extra, taps a link to reach the register, find-password or quick-login screen, types into its
 * fields, and reads the outcome from the next started intent, the login state or the latest toast
 * dialog's text. Codes are read from StandInServer.lastSmsCode after the get-code tap, so each
 * flow calls sendCode before fill. Checks that depend on a server reply wait with waitUntil, while
 * refused reads the toast right after the tap.
 */
package com.renmelin.yesshou.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.util.LoginUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.account.ui.activity.RegOrFindActivity;
import com.renmelin.yesshou.module.home.controller.HomeController;
import com.renmelin.yesshou.module.home.model.CouponEntity;
import com.renmelin.yesshou.module.home.ui.activity.HomeActivity;
import com.renmelin.yesshou.module.more.ui.activity.InitPasswordActivity;
import com.renmelin.yesshou.server.StandInServer;

/** Account jobs: log in, register (and claim a coupon), reset the password, quick login; and their refusals. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Used as a phone that the tests register or quick-log in;
	 * quickLoginOfAPhoneWithoutPasswordAsksForOne needs it to have no password when that test
	 * starts.
	 */
	private static final String PHONE = "13912345678";

	@Test
	public void passwordLoginFromTheMyTabFetchesTheUserAndTokenAndGoesHome() {
		// Tapping the head on the My tab while logged out opens the login screen with FROM set to
		// home.
		Activity login = AppHost.fromMyTab(R.id.civ_my_head);
		assertEquals("home", login.getIntent().getStringExtra("FROM"));
		assertEquals(HomeActivity.class.getName(), logIn(login, AppHost.DEMO_PHONE, AppHost.DEMO_PASSWORD).getComponent().getClassName());
		assertEquals("13800000000", MySharedPreferencesMgr.getUserEntity().phone);
		// The token and the user's database row are checked after the home intent, so the token is
		// waited for instead of read at once.
		AppHost.waitUntil(() -> !MySharedPreferencesMgr.getString("token", "").isEmpty());
		assertNotNull(YesshouDBHelp.getInstance().getCurrentUserInformation());

		// the voice coupon's login answers its caller with the coupon code instead
		LoginActivity forCoupon = loginScreen("coupon");
		// A coupon-mode login starts no screen, so logIn answers null and the outcome is the
		// result code set on the finishing screen.
		assertEquals(null, logIn(forCoupon, AppHost.DEMO_PHONE, AppHost.DEMO_PASSWORD));
		assertEquals(LoginActivity.COUPON, shadowOf(forCoupon).getResultCode());
	}

	@Test
	public void registeredPhoneLogsInWithItsPasswordAndWithACode() {
		Activity reg = fromLogin(loginScreen("home"), R.id.tv_login_to_reg);
		sendCode(reg, PHONE);
		fill(reg, StandInServer.lastSmsCode(PHONE), "pass1234", "pass1234");
		assertEquals(HomeActivity.class.getName(), submit(reg).getComponent().getClassName());
		// Registration logs the new user in at once, which isLogin confirms right after the home
		// intent.
		assertTrue(LoginUtil.isLogin());

		// Clearing only the is_login flag logs out locally, so the same phone can log in again
		// with the password just set.
		MySharedPreferencesMgr.setBoolean("is_login", false);
		logIn(loginScreen("home"), PHONE, "pass1234");

		// Quick login of the now-registered phone goes home, unlike a phone without a password,
		// which goes to InitPasswordActivity.
		Activity fast = fromLogin(loginScreen("home"), R.id.tv_login_phone_fast);
		sendCode(fast, PHONE);
		fill(fast, StandInServer.lastSmsCode(PHONE), null, null);
		assertEquals(HomeActivity.class.getName(), submit(fast).getComponent().getClassName());
	}

	@Test
	public void couponRegistrationClaimsTheCouponOrSaysWhyNot() throws Exception {
		// A one-element array lets the callback hand the coupon to the lambda below, since a
		// captured local must be effectively final.
		CouponEntity[] won = new CouponEntity[1];
		// Only onSuccess is overridden, so a failed request leaves won[0] null and the wait does
		// not end on it.
		HomeController.getInstance().code(RuntimeEnvironment.getApplication(), new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object obj) {
				won[0] = (CouponEntity) obj;
			}
		}, "1");
		AppHost.waitUntil(() -> won[0] != null);
		// The newly fetched coupon is claimed by a fresh registration, and its success toast must
		// appear.
		registerForCoupon(won[0], PHONE, "领取成功");

		// the seeded coupon is someone else's: the refusal is shown, and the user still goes home
		registerForCoupon(new CouponEntity().paser(new JSONObject("{\"data\":{\"id\":\"900\"}}")), "13912340000", "优惠券已被领取");
	}

	@Test
	public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
		Activity find = fromLogin(loginScreen("home"), R.id.tv_login_forget_password);
		sendCode(find, AppHost.DEMO_PHONE);
		fill(find, StandInServer.lastSmsCode(AppHost.DEMO_PHONE), "newpw123", "newpw123");
		assertEquals(HomeActivity.class.getName(), submit(find).getComponent().getClassName());
		// The reset goes home without logging in.
		assertFalse(LoginUtil.isLogin());

		LoginActivity login = loginScreen("home");
		type(login, R.id.et_login_username, AppHost.DEMO_PHONE);
		type(login, R.id.et_login_password, AppHost.DEMO_PASSWORD);
		// After the reset the old password is refused in the server's reply, and the same screen
		// then logs in with the new one.
		shownAfterReply(login, R.id.btn_login_login, "密码错误");
		logIn(login, AppHost.DEMO_PHONE, "newpw123");
	}

	@Test
	public void quickLoginOfAPhoneWithoutPasswordAsksForOne() {
		Activity fast = fromLogin(loginScreen("home"), R.id.tv_login_phone_fast);
		sendCode(fast, PHONE);
		fill(fast, StandInServer.lastSmsCode(PHONE), null, null);
		assertEquals(InitPasswordActivity.class.getName(), submit(fast).getComponent().getClassName());
		// The phone is already logged in even though it still has to choose a password.
		assertTrue(LoginUtil.isLogin());
	}

	@Test
	public void screensRefuseEmptyFieldsWrongPasswordsAndWrongCodes() {
		LoginActivity login = loginScreen("home");
		// The checks run in the screen's order: the empty username is refused before the password
		// is looked at, so each refusal needs the fields before it filled.
		refused(login, R.id.btn_login_login, "用户名不能为空");
		type(login, R.id.et_login_username, AppHost.DEMO_PHONE);
		refused(login, R.id.btn_login_login, "密码不能为空");
		type(login, R.id.et_login_password, "wrong1");
		// A wrong password passes the screen's checks and is refused only in the reply, hence
		// shownAfterReply instead of refused.
		shownAfterReply(login, R.id.btn_login_login, "密码错误");
		assertFalse(LoginUtil.isLogin());

		Activity reg = fromLogin(login, R.id.tv_login_to_reg);
		type(reg, R.id.et_reg_mobile, PHONE);
		refused(reg, R.id.btn_reg_submit, "验证码不能为空");
		// With a code typed but two different passwords, the mismatch is refused at once.
		fill(reg, "000000", "pass1234", "pass4321");
		refused(reg, R.id.btn_reg_submit, "密码不一致");
		sendCode(reg, PHONE);
		// The wrong code is derived from the real one so it never equals it: a sent 000000 gives
		// 111111, any other code gives 000000.
		String wrong = StandInServer.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000";
		fill(reg, wrong, "pass1234", "pass1234");
		shownAfterReply(reg, R.id.btn_reg_submit, "验证码错误");

		Activity find = fromLogin(loginScreen("home"), R.id.tv_login_forget_password);
		// abc12 has five characters, one below the six allowed; the mobile is typed separately
		// because fill does not touch it.
		fill(find, "123456", "abc12", "abc12");
		type(find, R.id.et_reg_mobile, AppHost.DEMO_PHONE);
		refused(find, R.id.btn_reg_submit, "密码长度为6-16位");
		// abc123 has six characters, so the length passes and only the mismatch with abc124 is
		// refused.
		fill(find, "123456", "abc123", "abc124");
		refused(find, R.id.btn_reg_submit, "密码不一致");

		Activity fast = fromLogin(loginScreen("home"), R.id.tv_login_phone_fast);
		// No code was sent for this phone, so the typed code must be refused in the reply.
		type(fast, R.id.et_reg_mobile, AppHost.DEMO_PHONE);
		type(fast, R.id.et_reg_password_code, "999999");
		shownAfterReply(fast, R.id.btn_reg_submit, "验证码错误");
	}

	@Test
	public void eachModeShowsItsOwnRowsUnderItsTitle() {
		// The rows every mode shows first; each expected string is the title, a space, then the
		// list's toString of the visible rows.
		String all = "[et_reg_mobile, tv_reg_get_code, et_reg_password_code, ";
		assertEquals("注册 " + all + "et_reg_password, et_reg_password_again, tv_reg_to_protocol, btn_reg_submit]",
				rows(fromLogin(loginScreen("home"), R.id.tv_login_to_reg)));
		assertEquals("找回密码 " + all + "et_reg_password, et_reg_password_again, btn_reg_submit, btn_reset_call_yesshou]",
				rows(fromLogin(loginScreen("home"), R.id.tv_login_forget_password)));
		// Quick login shows only the mobile, code and submit rows.
		assertEquals("手机快捷登录 " + all + "btn_reg_submit]", rows(fromLogin(loginScreen("home"), R.id.tv_login_phone_fast)));
	}

	// ---- the screens, as a person uses them ----

	/** The screen's title and which of its rows it shows. */
	private static String rows(Activity screen) {
		List<String> shown = new ArrayList<String>();
		// The ids are walked in a fixed order, so the list keeps that order; isShown is false when
		// the view or any parent is not visible.
		for (int id : new int[] { R.id.et_reg_mobile, R.id.tv_reg_get_code, R.id.et_reg_password_code, R.id.et_reg_password,
				R.id.et_reg_password_again, R.id.tv_reg_to_protocol, R.id.btn_reg_submit, R.id.btn_reset_call_yesshou }) {
			if (screen.findViewById(id).isShown()) {
				// getResourceEntryName gives the id's name as written in the layout, such as
				// et_reg_mobile, which the expected strings list.
				shown.add(screen.getResources().getResourceEntryName(id));
			}
		}
		return ((TextView) screen.findViewById(R.id.tv_reg_or_find_title)).getText() + " " + shown;
	}

	private static LoginActivity loginScreen(String from) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		intent.putExtra("FROM", from);
		// FROM decides where a successful login goes: home starts HomeActivity, coupon answers the
		// caller instead.
		return AppHost.launch(intent);
	}

	private static Activity fromLogin(Activity login, int link) {
		// Empties the queue of started intents, so only the start caused by this tap is left for
		// follow.
		while (AppHost.nextStarted() != null) {
			// earlier screens' starts are not followed
		}
		AppHost.tap(login.findViewById(link));
		return AppHost.follow();
	}

	/** Logs in on the login screen; answers the intent of the screen that it goes on to. */
	private static Intent logIn(Activity login, String account, String password) {
		type(login, R.id.et_login_username, account);
		type(login, R.id.et_login_password, password);
		AppHost.tap(login.findViewById(R.id.btn_login_login));
		// Both conditions are needed: isLogin turns true on the reply, and the finishing screen
		// shows the login has ended; only then is the next start read, which is null when the
		// screen answered its caller.
		AppHost.waitUntil(() -> LoginUtil.isLogin() && login.isFinishing());
		return AppHost.nextStarted();
	}

	/** Registers from the coupon's login screen; the claim's message shows, then the home opens once. */
	private static void registerForCoupon(CouponEntity coupon, String phone, String message) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		intent.putExtra("FROM", "coupon");
		intent.putExtra("coupon", coupon);
		Activity reg = fromLogin(AppHost.launch(intent), R.id.tv_login_to_reg);
		sendCode(reg, phone);
		fill(reg, StandInServer.lastSmsCode(phone), "pass1234", "pass1234");
		// The claim's message shows before the home starts, so it is checked first.
		shownAfterReply(reg, R.id.btn_reg_submit, message);
		Intent[] next = new Intent[1];
		// The assignment inside the lambda keeps the first non-null intent, since each nextStarted
		// call takes one from the queue.
		AppHost.waitUntil(() -> (next[0] = AppHost.nextStarted()) != null);
		assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
		AppHost.settle(1500);
		// After 1.5 seconds more of looper time no second start may appear, so the home opens
		// exactly once.
		assertEquals(null, AppHost.nextStarted());
	}

	/** Asks for a code and waits until the countdown has begun. */
	private static void sendCode(Activity screen, String phone) {
		type(screen, R.id.et_reg_mobile, phone);
		TextView get = (TextView) screen.findViewById(R.id.tv_reg_get_code);
		// The button must show its idle text before the tap, so a countdown left from an earlier
		// send fails here.
		assertEquals("获取验证码", get.getText().toString());
		AppHost.tap(get);
		AppHost.waitUntil(() -> get.getText().toString().endsWith("秒后可重新获取"));
		// While the countdown runs the button cannot be tapped again.
		assertFalse(get.isClickable());
	}

	private static void fill(Activity screen, String code, String password, String again) {
		type(screen, R.id.et_reg_password_code, code);
		// A null password skips both password rows, for the quick-login screen that does not show
		// them.
		if (password != null) {
			type(screen, R.id.et_reg_password, password);
			type(screen, R.id.et_reg_password_again, again);
		}
	}

	/** Submits and waits for the next screen; answers its intent. */
	private static Intent submit(Activity screen) {
		while (AppHost.nextStarted() != null) {
			// earlier screens' starts are not followed
		}
		AppHost.tap(screen.findViewById(R.id.btn_reg_submit));
		Intent[] next = new Intent[1];
		// Any started screen ends the wait; the caller checks which one it is.
		AppHost.waitUntil(() -> (next[0] = AppHost.nextStarted()) != null);
		return next[0];
	}

	private static void type(Activity screen, int field, String text) {
		AppHost.type(screen.findViewById(field), text);
	}

	private static void refused(Activity screen, int button, String message) {
		AppHost.tap(screen.findViewById(button));
		// A refusal made on the screen shows its toast right away, and the screen must stay open.
		assertEquals(message, toast());
		assertFalse(screen.isFinishing());
	}

	private static void shownAfterReply(Activity screen, int button, String message) {
		AppHost.tap(screen.findViewById(button));
		// Polls toast() until the message appears, because this refusal arrives with the server's
		// reply.
		AppHost.waitUntil(() -> message.equals(toast()));
		assertFalse(screen.isFinishing());
	}

	/** The text of the screen's toast dialog (ToastDialog), while it shows. */
	private static String toast() {
		// The latest dialog may be of another kind or already closed; only a showing dialog with a
		// txt_msg view counts, and anything else answers null, so a waitUntil comparison just
		// fails that round.
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.txt_msg);
		return text == null || !dialog.isShowing() ? null : text.getText().toString().trim();
	}
}
