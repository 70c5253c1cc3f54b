/*
 * Covers the my-orders screens: an order's detail and refund, cancelling, and continuing a payment
 * with Alipay. Every test logs in, seeds orders through the Orders helper and opens
 * MyServingActivity, either directly or from the my tab. unpaidTab switches to the unpaid tab and
 * waits for an unpaid row. unpaidTab_none switches and only lets the screen run for a second, for
 * the cases where no row is expected. In continuePayingAnUnpaidOrderWithAlipay, the first submit
 * is answered as unpaid, and a second one counts as paid after PayTask.answerNextPaid.
 */
package com.renmelin.yesshou.module.more.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.more.ui.activity.ApplyRefundActivity;
import com.renmelin.yesshou.module.more.ui.activity.ContinuePayActivity;
import com.renmelin.yesshou.module.more.ui.activity.ContinuePayCompleteActivity;
import com.renmelin.yesshou.module.more.ui.activity.MyServingActivity;
import com.renmelin.yesshou.module.more.ui.activity.MyServingDetailActivity;
import com.renmelin.yesshou.module.services.ui.activity.PackageAppointActivity;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Before
	public void logIn() {
		AppHost.logIn();
	}

	private static String toast() {
		return AppHost.toastText();
	}

	/** Taps the visible row button with this text. */
	private static void tap(Activity a, String text) {
		// The message lists every visible text, so a missing button is easy to locate.
		assertTrue("no button " + text + " in " + AppHost.texts(a), AppHost.tap(a.getWindow().getDecorView(), text));
	}

	private static MyServingActivity unpaidTab() {
		MyServingActivity orders = AppHost.launch(MyServingActivity.class);
		orders.findViewById(R.id.ll_service_unpay).performClick();
		AppHost.waitUntil(() -> AppHost.texts(orders).contains("等待支付"));
		return orders;
	}

	@Test
	public void anOrderInServiceOpensItsDetailAndARefundCanBeAppliedForOnce() {
		// Package 507 is paid and in service with two items, so its detail offers a booking
		// button.
		Orders.freePackage();
		MyServingActivity orders = AppHost.launch(MyServingActivity.class);
		AppHost.waitUntil(() -> AppHost.texts(orders).contains("赵强·代餐免费体验1"));
		tap(orders, "查看订单");
		MyServingDetailActivity detail = (MyServingDetailActivity) AppHost.follow();
		AppHost.waitUntil(() -> AppHost.texts(detail).contains("技师·体态评估"));
		tap(detail, "预约");
		// Booking starts PackageAppointActivity.
		assertEquals(PackageAppointActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

		// toRefund is called directly with a null view; the refund form then shows the package
		// title.
		detail.toRefund(null);
		ApplyRefundActivity apply = (ApplyRefundActivity) AppHost.follow();
		AppHost.waitUntil(() -> AppHost.texts(apply).stream().anyMatch(t -> t.contains("赵强·代餐免费体验1")));
		apply.submitApply(null);
		// A submit without a reason is refused; showReason followed by reasonSubmit picks a reason
		// before the next submit.
		AppHost.waitUntil(() -> toast().equals("请选择原因"));
		apply.showReason(null);
		apply.reasonSubmit(null);
		apply.submitApply(null);
		AppHost.waitUntil(() -> toast().equals("退款申请提交成功"));

		// A fresh refund form for the same order id with statu 0 is refused, because a refund for
		// it was already applied for.
		ApplyRefundActivity again = AppHost.launch(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				ApplyRefundActivity.class).putExtra("order_id", detailOrderId(detail)).putExtra("statu", 0));
		// The pause lets the form load its order before a reason is chosen.
		AppHost.settle(500);
		again.showReason(null);
		again.reasonSubmit(null);
		again.submitApply(null);
		AppHost.waitUntil(() -> toast().equals("该订单不能退款"));
	}

	/**
	 * Reads the order id from the detail screen's own start intent.
	 */
	private static String detailOrderId(Activity detail) {
		return detail.getIntent().getStringExtra("order_id");
	}

	@Test
	public void cancellingAnUnpaidOrderTakesItOffTheUnpaidList() {
		Orders.unpaidItem();
		MyServingActivity orders = unpaidTab();
		tap(orders, "取消订单");
		// Cancelling removes the unpaid row from the open list, and a freshly opened list shows
		// none either.
		AppHost.waitUntil(() -> !AppHost.texts(orders).contains("等待支付"));
		MyServingActivity later = unpaidTab_none();
		assertTrue(!AppHost.texts(later).contains("等待支付"));
	}

	private static MyServingActivity unpaidTab_none() {
		MyServingActivity orders = AppHost.launch(MyServingActivity.class);
		orders.findViewById(R.id.ll_service_unpay).performClick();
		// A fixed one-second settle is used because there is no row to wait for.
		AppHost.settle(1000);
		return orders;
	}

	@Test
	public void continuePayingAnUnpaidOrderWithAlipay() {
		Orders.unpaidItem();
		// This test reaches the orders from the my tab instead of launching the screen.
		MyServingActivity orders = (MyServingActivity) AppHost.fromMyTab(R.id.ll_my_order);
		AppHost.tap(orders.findViewById(R.id.ll_service_unpay));
		AppHost.waitUntil(() -> AppHost.texts(orders).contains("等待支付"));
		tap(orders, "去付款");
		ContinuePayActivity pay = (ContinuePayActivity) AppHost.follow();
		AppHost.waitUntil(() -> AppHost.texts(pay).stream().anyMatch(t -> t.startsWith("也瘦币（可用余额")));
		// it pays by Alipay alone and keeps the order's count: no pay-method or count rows to tap
		List<String> shown = AppHost.texts(pay);
		// Neither a pay-method row nor a count button may be shown.
		for (String row : new String[] { "也瘦卡支付", "支付宝支付", "微信支付", "＋", "－" }) {
			assertTrue(shown.toString(), !shown.contains(row));
		}

		assertTrue(AppHost.tap(pay.getWindow().getDecorView(), "提交")); // answered unpaid
		// The unpaid answer shows a payment-failed toast and leaves the pay screen open.
		AppHost.waitUntil(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(!pay.isFinishing());

		// Makes the next payment answer a paid one.
		PayTask.answerNextPaid();
		assertTrue(AppHost.tap(pay.getWindow().getDecorView(), "提交"));
		AppHost.waitUntil(() -> pay.isFinishing());
		Activity done = AppHost.follow();
		assertEquals(ContinuePayCompleteActivity.class, done.getClass());
		((ContinuePayCompleteActivity) done).toAppoint(null);
		assertTrue(done.isFinishing());

		// The paid order no longer appears in the unpaid tab.
		List<String> none = AppHost.texts(unpaidTab_none());
		assertTrue(none.toString(), !none.contains("等待支付"));
	}

	@Test
	public void continuePayingAnUnpaidPackageShowsThePackageThenItsLessons() {
		Orders.unpaidPackage();
		tap(unpaidTab(), "去付款");
		ContinuePayActivity pay = (ContinuePayActivity) AppHost.follow();
		AppHost.waitUntil(() -> AppHost.texts(pay).contains("赵强·饮食免费体验2"));
		List<String> shown = AppHost.texts(pay);
		// The package's total of 699 and both of its lessons are listed.
		assertTrue(shown.toString(), shown.contains("合计：￥699") && shown.contains("技师·一对一减脂咨询") && shown.contains("技师·体态评估"));
	}
}
