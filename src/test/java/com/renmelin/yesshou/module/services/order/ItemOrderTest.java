package com.renmelin.yesshou.module.services.order;

import static com.renmelin.yesshou.host.AppHost.follow;
import static com.renmelin.yesshou.host.AppHost.logIn;
import static com.renmelin.yesshou.host.AppHost.nextStarted;
import static com.renmelin.yesshou.host.AppHost.settle;
import static com.renmelin.yesshou.host.AppHost.texts;
import static com.renmelin.yesshou.host.AppHost.waitUntil;
import static com.renmelin.yesshou.module.services.order.OrderFlows.contact;
import static com.renmelin.yesshou.module.services.order.OrderFlows.dietitianOrder;
import static com.renmelin.yesshou.module.services.order.OrderFlows.field;
import static com.renmelin.yesshou.module.services.order.OrderFlows.orderStatus;
import static com.renmelin.yesshou.module.services.order.OrderFlows.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.view.dialog.PromptDialog;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.more.ui.activity.MyServingActivity;
import com.renmelin.yesshou.module.more.ui.activity.RechargeActivity;
import com.renmelin.yesshou.module.services.model.OrderBackViewModel;
import com.renmelin.yesshou.module.services.ui.activity.DietitianClassActivity;
import com.renmelin.yesshou.module.services.ui.activity.ItemAppointActivity;
import com.renmelin.yesshou.module.services.ui.activity.ItemSubmitCompleteActivity;
import com.renmelin.yesshou.module.services.ui.activity.ItemSubmitOrderActivity;

@RunWith(RobolectricTestRunner.class)
public class ItemOrderTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A technician's slot is booked, the order paid by Alipay, marked paid on the server, complete screen. */
	@Test
	public void technicianItemBookedAndPaidByAlipay() {
		logIn();
		ItemSubmitOrderActivity order = OrderFlows.technicianOrder(2); // ¥100, ¥50 of it left after the coins
		order.selectAliPay(null);
		// Without this, Alipay answers the next payment as unpaid, as the other tests rely on.
		PayTask.answerNextPaid();
		order.submit(null);

		Activity complete = follow();
		assertTrue(complete instanceof ItemSubmitCompleteActivity);
		OrderBackViewModel back = field(order, "order");
		// "1" is the server's paid status.
		assertEquals("1", orderStatus(complete, back.getOrder_id()));
	}

	/** Two ¥50 parts of a technician's item are charged as the order screen shows them (¥100), and the unpaid order continues as that item. */
	@Test
	public void technicianPartsAreChargedAsShownAndContinuedAsTheItem() {
		logIn();
		ItemSubmitOrderActivity order = OrderFlows.technicianOrder(2);
		// Two parts at ¥50 each make ¥100.
		assertEquals("￥100.00", text(order, R.id.tv_order_actual_price));
		AppHost.tap(order.findViewById(R.id.iv_pay_method_ali));
		assertTrue(AppHost.tap(order.getWindow().getDecorView(), "提交")); // answered unpaid
		waitUntil(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("100", ((OrderBackViewModel) field(order, "order")).getTotal_price());

		MyServingActivity orders = AppHost.launch(MyServingActivity.class);
		AppHost.tap(orders.findViewById(R.id.ll_service_unpay));
		waitUntil(() -> AppHost.texts(orders).contains("等待支付"));
		// 去付款 on the unpaid order reopens payment. The pay screen must show the item's title, the
		// same ¥100 and a quantity of one.
		assertTrue(AppHost.tap(orders.getWindow().getDecorView(), "去付款"));
		Activity pay = follow();
		List<String> shown = AppHost.texts(pay);
		assertTrue(shown.toString(), shown.containsAll(List.of("技师·一对一减脂咨询", "￥100", "×1", "合计：￥100")));
	}

	/** The technician's booking is refused while no time slot (nor area, address) is chosen. */
	@Test
	public void bookingWithoutSlotIsRefused() {
		logIn();
		ItemAppointActivity booking = OrderFlows.technicianBooking(1);
		contact(booking);
		booking.toAppoint(null);
		// A single toast names area, address and time together.
		assertEquals("区域、详细地址、服务时间不能为空", toast(booking));
		// Gives any delayed start time to happen before checking that none did.
		settle(300);
		assertNull(nextStarted());
	}

	/** The unpaid answer: the dietitian's class schedule opens from the booking; Alipay answers cancelled, so the order stays unpaid. */
	@Test
	public void dietitianClassesShownAndCancelledAlipayLeavesOrderUnpaid() {
		logIn();
		ItemAppointActivity booking = OrderFlows.dietitianBooking(0);
		booking.lookClassTable(null);
		Activity classes = follow();
		assertTrue(classes instanceof DietitianClassActivity);
		ListView list = classes.findViewById(R.id.lv_dietitian_class);
		assertEquals(4, list.getAdapter().getCount());

		ItemSubmitOrderActivity order = dietitianOrder(0);
		order.selectAliPay(null);
		order.submit(null);
		waitUntil(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertNull(nextStarted());
		OrderBackViewModel back = field(order, "order");
		// "2" is unpaid: a cancelled Alipay payment leaves the order as it was created.
		assertEquals("2", orderStatus(order, back.getOrder_id()));
	}

	/** The member card: ¥299 against a ¥200 balance asks to recharge; ¥199 is paid from the wallet at once. */
	@Test
	public void cardPaysFromWalletOrAsksToRecharge() {
		logIn();
		ItemSubmitOrderActivity dear = dietitianOrder(0);
		dear.selectYSCardPay(null);
		dear.submit(null);
		// A ¥299 item against a ¥200 balance shows promptDialog1. Its tv_tell_phone button leads
		// to recharging.
		PromptDialog prompt = field(dear, "promptDialog1");
		assertTrue(prompt.isShowing());
		prompt.findViewById(R.id.tv_tell_phone).performClick();
		Intent recharge = nextStarted();
		assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());

		ItemSubmitOrderActivity cheap = dietitianOrder(1);
		cheap.selectYSCardPay(null);
		cheap.submit(null);
		// A ¥199 item fits within the balance, so the order completes with no pay SDK involved.
		assertTrue(follow() instanceof ItemSubmitCompleteActivity);
		OrderBackViewModel back = field(cheap, "order");
		assertEquals("1", orderStatus(cheap, back.getOrder_id()));
	}

	/**
	 * A coupon chosen in the list lowers the price and goes with the order, with the coins the screen uses by default;
	 * the paid order's complete screen and detail show the coupon's amount as 优惠券.
	 */
	@Test
	public void couponAndCoinsApplied() {
		logIn();
		ItemSubmitOrderActivity order = dietitianOrder(0);
		assertFalse("an item's order is no private custom", texts(order).contains("私人订制"));
		order.selectCoupon(null);
		ListView coupons = field(order, "lv_order_coupon");
		coupons.performItemClick(null, 1, 0);
		// The coupon at position 1 takes ¥30 off: ¥299 − ¥30 = ¥269.
		assertEquals("￥269.00", ((TextView) order.findViewById(R.id.tv_order_actual_price)).getText().toString());

		order.selectAliPay(null);
		PayTask.answerNextPaid();
		order.submit(null);
		Activity complete = follow();
		OrderBackViewModel back = field(order, "order");
		assertEquals("299", back.getTotal_price());
		assertEquals("50", back.getYsmoney());
		// 299 − 30 (coupon) − 50 (coins) = 219 left to pay.
		assertEquals("219", back.getPay_price());
		assertEquals("优惠券:￥30.00", text(complete, R.id.tv_complete_coupon));
		assertTrue(AppHost.tap(complete.getWindow().getDecorView(), "查看订单"));
		Activity detail = follow();
		// The detail screen loads its order asynchronously.
		waitUntil(() -> "优惠券:￥30.00".equals(text(detail, R.id.tv_detail_coupon)));
	}
}
