/*
 * Tests the wallet: balance and bills, a recharge by Alipay, withdrawal, and the security check
 * for the payout account. Each test logs in and waits for the user's profile in the database.
 * wallet() opens the wallet and waits for the seeded balance of 200. Spending goes through
 * Orders.paidByCard, which pays with the card balance, and the screens the wallet starts are
 * followed with AppHost.follow. The expected amounts are all worked out from the seeded 200.
 */
package com.renmelin.yesshou.module.more.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.more.ui.activity.RechargeActivity;
import com.renmelin.yesshou.module.more.ui.activity.RechargeCompleteActivity;
import com.renmelin.yesshou.module.more.ui.activity.RefundAccountActivity;
import com.renmelin.yesshou.module.more.ui.activity.RefundActivity;
import com.renmelin.yesshou.module.more.ui.activity.RefundCompleteActivity;
import com.renmelin.yesshou.module.more.ui.activity.SecurityCertificateActivity;
import com.renmelin.yesshou.module.more.ui.activity.WalletActivity;
import com.renmelin.yesshou.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Before
	public void logIn() {
		AppHost.logIn();
		// the login screen fetches the profile into the database after it closes; the wallet reads the phone there
		AppHost.waitUntil(() -> YesshouDBHelp.getInstance().getCurrentUserInformation() != null);
	}

	private static WalletActivity wallet() {
		WalletActivity w = AppHost.launch(WalletActivity.class);
		// A text equal to 200 shows that the balance has loaded.
		AppHost.waitUntil(() -> AppHost.texts(w).contains("200"));
		return w;
	}

	@Test
	public void walletShowsBalanceAndBillsAndARechargeByAlipayGrowsIt() {
		WalletActivity w = wallet();
		w.toRecharge(null);
		RechargeActivity r = (RechargeActivity) AppHost.follow();
		ListView cards = (ListView) r.findViewById(R.id.lv_recharge);
		// More than three rows must be present before a card is picked, so position 1 exists.
		AppHost.waitUntil(() -> cards.getAdapter().getCount() > 2 + 1);
		cards.performItemClick(null, 1, 0); // the 500 card (9.5折)
		// Alipay is selected, and the next pay answer is set to paid before toPay.
		r.selectAliPay(null);
		PayTask.answerNextPaid();
		r.toPay(null);
		AppHost.waitUntil(() -> r.isFinishing());
		Activity done = AppHost.follow();
		// From the seeded 200, a 500 recharge gives the expected 700.0.
		assertEquals(RechargeCompleteActivity.class, done.getClass());
		// the balance before the recharge plus its money, and the card's 折
		assertTrue(AppHost.texts(done).toString(), AppHost.texts(done).containsAll(List.of("钱包余额：700.0",
				"当前任意消费使用也瘦卡付款\n享受9.5折，付款时由系统自动结算")));

		WalletActivity again = AppHost.launch(WalletActivity.class);
		AppHost.waitUntil(() -> AppHost.texts(again).contains("700"));
		// The bill list gains a row starting with the 500 recharge, and the wallet shows the
		// card's discount.
		assertTrue(AppHost.texts(again).toString(), AppHost.texts(again).stream().anyMatch(t -> t.startsWith("充值500元")));
		assertTrue(AppHost.texts(again).contains("专享折扣：9.5折"));
	}

	/** The list's first bill row, once laid out. */
	private static View billRow(ListView list) {
		// Returns the first child that holds a bill amount view, or null while no such row is laid
		// out; callers look the row up again on every check.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.tv_bill_count) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A payment with the card: tapped, its bill shows its time as a date and time, its kind and way of payment in words. */
	@Test
	public void aBillShowsItsDetailLinesOnlyWhenTapped() {
		Orders.paidByCard();
		WalletActivity w = (WalletActivity) AppHost.fromMyTab(R.id.ll_my_wallet);
		ListView list = ((PullToRefreshListView) w.findViewById(R.id.ptrlv_wallet_bill)).getRefreshableView();
		// The row has to be shown before its detail lines can be checked as hidden.
		AppHost.waitUntil(() -> billRow(list) != null && billRow(list).isShown());
		assertFalse(billRow(list).findViewById(R.id.tv_bill_count).isShown());
		AppHost.tap(billRow(list));
		AppHost.waitUntil(() -> billRow(list).findViewById(R.id.tv_bill_count).isShown());
		View row = billRow(list);
		assertTrue(text(row, R.id.tv_bill_count).startsWith("交易金额："));
		// The row's time has the form year-month-day hour:minute, as in the pattern of four, two,
		// two, two and two digits.
		assertTrue(text(row, R.id.tv_item_time), text(row, R.id.tv_item_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
		// The detail time line repeats the row's time after its label.
		assertEquals("交易时间：" + text(row, R.id.tv_item_time), text(row, R.id.tv_bill_time));
		assertEquals(List.of("交易类型：消费", "交易方式：也瘦卡"), List.of(text(row, R.id.tv_bill_kind), text(row, R.id.tv_bill_type)));
		// A second tap collapses the details again.
		AppHost.tap(billRow(list));
		AppHost.waitUntil(() -> !billRow(list).findViewById(R.id.tv_bill_type).isShown());
	}

	@Test
	public void anUnpaidAnswerLeavesTheBalanceAsItWas() {
		WalletActivity w = wallet();
		w.toRecharge(null);
		RechargeActivity r = (RechargeActivity) AppHost.follow();
		ListView cards = (ListView) r.findViewById(R.id.lv_recharge);
		AppHost.waitUntil(() -> cards.getAdapter().getCount() > 2 + 1);
		cards.performItemClick(null, 1, 0);
		r.toPay(null); // Alipay, answered "6001"
		AppHost.waitUntil(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(!r.isFinishing());
		// A failed payment starts no completion screen.
		assertNull(AppHost.nextStarted());
		// Waiting for 200 again shows that the balance is unchanged.
		wallet();
	}

	@Test
	public void withdrawTheBalanceThenASecondWithdrawalIsHeld() {
		WalletActivity w = wallet();
		w.toRefund(null);
		RefundActivity refund = (RefundActivity) AppHost.follow();
		// Submitting the form as it opens withdraws the balance, and the completion screen shows
		// the payout account's address.
		refund.submit(null);
		AppHost.waitUntil(() -> refund.isFinishing());
		Activity done = AppHost.follow();
		assertEquals(RefundCompleteActivity.class, done.getClass());
		assertTrue(AppHost.texts(done).contains("demo@example.com"));

		WalletActivity after = AppHost.launch(WalletActivity.class);
		// The balance falls to 0.
		AppHost.waitUntil(() -> AppHost.texts(after).contains("0"));
		after.toRefund(null);
		assertNull(AppHost.nextStarted()); // a withdrawal is pending: the prompt, not the form
	}

	@Test
	public void aWithdrawalLargerThanTheBalanceIsRefused() {
		WalletActivity w = wallet();
		w.toRefund(null);
		RefundActivity refund = (RefundActivity) AppHost.follow();
		Orders.paidByCard(); // 199 of the 200 spent meanwhile
		refund.submit(null);
		// The amount in the form is more than the remaining 1, so it is refused as too little
		// balance and the form stays open.
		AppHost.waitUntil(() -> AppHost.toastText().equals("余额不足"));
		assertTrue(!refund.isFinishing());
	}

	@Test
	public void theSecurityCheckBySmsCodeLeadsToThePayoutAccount() {
		// haveAccount 0 is the start case in which the check leads on to the account form.
		SecurityCertificateActivity check = AppHost.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				SecurityCertificateActivity.class).putExtra("haveAccount", 0));
		// The code is read from the record of SMS codes sent to the demo phone.
		AppHost.waitUntil(() -> StandInServer.lastSmsCode(AppHost.DEMO_PHONE) != null);
		String code = StandInServer.lastSmsCode(AppHost.DEMO_PHONE);
		AppHost.settle(300);
		((EditText) check.findViewById(R.id.et_security_code)).setText(code);
		// Typing the code alone moves on to the account screen; no submit tap is made.
		RefundAccountActivity account = (RefundAccountActivity) AppHost.follow();
		((EditText) account.findViewById(R.id.et_refund_account)).setText("pay@example.com");
		((EditText) account.findViewById(R.id.et_refund_name)).setText("小瘦");
		// WeChat is picked as the account kind before submitting.
		account.selectWXAccount(null);
		account.submit(null);
		AppHost.waitUntil(() -> account.isFinishing());

		WalletActivity w = wallet();
		w.toRefund(null);
		RefundActivity refund = (RefundActivity) AppHost.follow();
		// The refund form then shows WeChat and the account just saved.
		assertTrue(AppHost.texts(refund).toString(), AppHost.texts(refund).containsAll(java.util.List.of("微信", "pay@example.com")));
	}
}
