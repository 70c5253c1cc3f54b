/*
 * Tests the coupon screen. Each test logs in first. coupons() opens the screen and waits for a
 * seeded coupon's rule text, and add() enters a code through the add dialog. Results are read from
 * the latest toast, so the order of the adds decides which message is expected.
 */
package com.renmelin.yesshou.module.more.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.HtmlActivity;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.more.ui.activity.CoinHistoryActivity;
import com.renmelin.yesshou.module.more.ui.activity.CouponActivity;

@RunWith(RobolectricTestRunner.class)
public class CouponTest {

	@Before
	public void logIn() {
		AppHost.logIn();
	}

	private static String toast() {
		return AppHost.toastText();
	}

	private static CouponActivity coupons() {
		CouponActivity c = AppHost.launch(CouponActivity.class);
		AppHost.waitUntil(() -> AppHost.texts(c).contains("满150元可用"));
		return c;
	}

	private static void add(CouponActivity c, String code) {
		// showAdd is called directly with a null view, and the dialog it shows is then the latest
		// dialog.
		c.showAdd(null);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_dialog_add_coin)).setText(code);
		d.findViewById(R.id.tv_dialog_define_add).performClick();
	}

	@Test
	public void couponsShowTheirRulesAndACodeOfFifteenCharactersAddsCoinsToTheHistory() {
		CouponActivity c = coupons();
		c.toUserRules(null);
		// The rules open in HtmlActivity.
		assertEquals(HtmlActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

		// A fifteen-character code is redeemed, and the history then lists a code top-up row.
		add(c, "YS1234567890ABC");
		AppHost.waitUntil(() -> toast().equals("兑换成功"));
		c.coinHistory(null);
		Activity history = AppHost.follow();
		assertEquals(CoinHistoryActivity.class, history.getClass());
		AppHost.waitUntil(() -> AppHost.texts(history).contains("兑换码充值"));
	}

	@Test
	public void aCodeOfTheWrongLengthOrAUsedCodeIsRefused() {
		CouponActivity c = coupons();
		// Fourteen characters are refused as a wrong number; the fifteen-character code then
		// succeeds once and is refused as already used the second time.
		add(c, "YS1234567890AB");
		AppHost.waitUntil(() -> toast().equals("请输入正确的优惠卷号"));
		add(c, "YS1234567890ABC");
		AppHost.waitUntil(() -> toast().equals("兑换成功"));
		add(c, "YS1234567890ABC");
		AppHost.waitUntil(() -> toast().equals("兑换码已被使用"));
		// A dialog is still present after the refusal.
		assertTrue(ShadowDialog.getLatestDialog() != null);
	}
}
