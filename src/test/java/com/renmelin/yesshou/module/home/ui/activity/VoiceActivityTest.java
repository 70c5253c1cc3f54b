/*
 * Tests of the voice coupon screen. The recognised words and the volume are fed in through the
 * system properties speech.words and speech.volume, and then the voice button is pressed. The
 * expected words at volume 25 show the 50 coupon. Other words show the retry stage, and after a
 * retry the expected words at volume 12 show the 20 coupon. Claiming a coupon goes through
 * LoginActivity tagged FROM=coupon, whose COUPON result is fed back to the voice screen by hand.
 * The properties are global to the JVM, which is why clearSpeech removes them after every test.
 */
package com.renmelin.yesshou.module.home.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.home.Screens;

@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {

	/**
	 * System properties outlive a test; without clearing them, the next test would start with the
	 * previous test's words and volume already set.
	 */
	@After
	public void clearSpeech() {
		System.clearProperty("speech.words");
		System.clearProperty("speech.volume");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sets both properties before the press, then lets 300 ms pass so that the result of the press
	 * can reach the screen.
	 */
	private static void say(VoiceActivity voice, String words, int volume) {
		System.setProperty("speech.words", words);
		System.setProperty("speech.volume", String.valueOf(volume));
		Screens.press(voice.findViewById(R.id.iv_voice));
		AppHost.settle(300);
	}

	@Test
	public void loudRightWordsWinTheBigCouponThatIsClaimedOnceThroughTheLogin() {
		VoiceActivity voice = AppHost.launch(VoiceActivity.class);
		say(voice, "我要减肥。", 25);
		View coupon = voice.findViewById(R.id.include_stage_2);
		AppHost.waitUntil(() -> coupon.getVisibility() == View.VISIBLE);
		assertEquals("恭喜您，获得了瘦身官优惠卷", text(voice, R.id.tv_voice_stage_text));
		assertEquals("50", text(voice, R.id.tv_coupon_price));

		Screens.tap(voice, "领取优惠券");
		// Takes the login intent that the tap started; the test then launches it itself so that
		// the login's result code can be checked and fed back.
		Intent toLogin = AppHost.nextStarted();
		assertEquals("coupon", toLogin.getStringExtra("FROM"));
		LoginActivity login = AppHost.launch(toLogin);
		((EditText) login.findViewById(R.id.et_login_username)).setText(AppHost.DEMO_PHONE);
		((EditText) login.findViewById(R.id.et_login_password)).setText(AppHost.DEMO_PASSWORD);
		login.findViewById(R.id.btn_login_login).performClick();
		AppHost.waitUntil(login::isFinishing);
		assertEquals(LoginActivity.COUPON, shadowOf(login).getResultCode());

		// Robolectric does not carry results between activities on its own, so the login's COUPON
		// code is delivered to the voice screen with the same request intent.
		shadowOf(voice).receiveResult(toLogin, LoginActivity.COUPON, null);
		AppHost.waitUntil(() -> "领取成功".equals(AppHost.toastText()));
		// Lets the delayed step after the claim run, which should start HomeActivity exactly once.
		AppHost.settle(1500);
		assertEquals(HomeActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
		// the user-info refresh after the claim must not report to the screen a second time
		assertNull(AppHost.nextStarted());
		assertEquals("领取成功", AppHost.toastText());

		// a second claim of the same coupon is refused with the server's word
		shadowOf(voice).receiveResult(toLogin, LoginActivity.COUPON, null);
		// The second delivery of the same result repeats the claim, and this time the toast
		// carries the refusal.
		AppHost.waitUntil(() -> "您已领取过该优惠券".equals(AppHost.toastText()));
	}

	@Test
	public void otherWordsOfferARetryAndAQuietRetryWinsTheSmallCouponAndGivingItUpGoesHome() {
		VoiceActivity voice = AppHost.launch(VoiceActivity.class);
		// Unexpected words at volume 30 should bring up the retry stage (include_stage_1) instead
		// of a coupon.
		say(voice, "我要喝奶茶。", 30);
		View retry = voice.findViewById(R.id.include_stage_1);
		AppHost.waitUntil(() -> retry.getVisibility() == View.VISIBLE);
		Screens.tap(voice, "再试一次");
		assertEquals(View.GONE, retry.getVisibility());

		// the loud first try does not count for the second one
		say(voice, "我要减肥。", 12);
		View coupon = voice.findViewById(R.id.include_stage_2);
		AppHost.waitUntil(() -> coupon.getVisibility() == View.VISIBLE);
		assertEquals("恭喜您，获得了现金抵扣卷", text(voice, R.id.tv_voice_stage_text));
		assertEquals("20", text(voice, R.id.tv_coupon_price));
		// Unlike the claim path, winning the small coupon starts no screen until the user picks an
		// action.
		assertNull(AppHost.nextStarted());

		Screens.tap(voice, "放弃");
		assertEquals(HomeActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
	}
}
