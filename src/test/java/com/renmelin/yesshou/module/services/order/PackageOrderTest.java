package com.renmelin.yesshou.module.services.order;

import static com.renmelin.yesshou.host.AppHost.follow;
import static com.renmelin.yesshou.host.AppHost.logIn;
import static com.renmelin.yesshou.host.AppHost.texts;
import static com.renmelin.yesshou.host.AppHost.waitUntil;
import static com.renmelin.yesshou.module.services.order.OrderFlows.details;
import static com.renmelin.yesshou.module.services.order.OrderFlows.field;
import static com.renmelin.yesshou.module.services.order.OrderFlows.host;
import static com.renmelin.yesshou.module.services.order.OrderFlows.orderStatus;
import static com.renmelin.yesshou.module.services.order.OrderFlows.task;
import static com.renmelin.yesshou.module.services.order.OrderFlows.taskInfo;
import static com.renmelin.yesshou.module.services.order.OrderFlows.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alipay.sdk.app.PayTask;
import com.renmelin.yesshou.module.services.model.AdviserDetailsViewModel;
import com.renmelin.yesshou.module.services.model.OrderBackViewModel;
import com.renmelin.yesshou.module.services.ui.activity.PackageAppointActivity;
import com.renmelin.yesshou.module.services.ui.activity.PackageSubmitCompleteActivity;
import com.renmelin.yesshou.module.services.ui.activity.PackageSubmitOrderActivity;
import com.renmelin.yesshou.server.StandInServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@RunWith(RobolectricTestRunner.class)
public class PackageOrderTest {

	/**
	 * Opens the order screen for technician "104"'s package with its contents, the way the
	 * technician page does.
	 */
	private static PackageSubmitOrderActivity technicianPackage(String taskId) {
		Activity a = host();
		AdviserDetailsViewModel details = details(a, "104");
		PackageSubmitOrderActivity.startAction(a, 1, details, task(details, taskId), taskInfo(a, taskId));
		PackageSubmitOrderActivity order = (PackageSubmitOrderActivity) follow();
		waitUntil(() -> field(order, "orderCouponCard") != null);
		return order;
	}

	/** A technician's package paid by Alipay is marked paid on the server; a session is then booked from the complete screen. */
	@Test
	public void packagePaidByAlipayThenSessionBooked() {
		logIn();
		// Package "508" costs money; "507" below is free.
		PackageSubmitOrderActivity order = technicianPackage("508");
		order.selectAliPay(null);
		PayTask.answerNextPaid();
		order.submit(null);
		PackageSubmitCompleteActivity complete = (PackageSubmitCompleteActivity) follow();
		OrderBackViewModel back = field(order, "order");
		assertEquals("1", orderStatus(complete, back.getOrder_id()));

		complete.toAppoint(null);
		PackageAppointActivity booking = (PackageAppointActivity) follow();
		OrderFlows.bookFirstSlot(booking);
		// The booking made from the complete screen answers with the 预约成功 toast.
		waitUntil(() -> "预约成功".equals(toast(booking)));
	}

	/** Nothing to pay: a free package goes straight to the complete screen, paid. */
	@Test
	public void freePackageGoesStraightToComplete() {
		logIn();
		PackageSubmitOrderActivity order = technicianPackage("507");
		assertFalse("a package's order is no private custom", texts(order).contains("私人订制"));
		// Alipay is chosen but no answer is primed: a free package never reaches payment.
		order.selectAliPay(null);
		order.submit(null);
		Activity complete = follow();
		assertTrue(complete instanceof PackageSubmitCompleteActivity);
		OrderBackViewModel back = field(order, "order");
		assertEquals("1", orderStatus(complete, back.getOrder_id()));
	}

	/**
	 * A coach's package (role 2) is charged the lesson chosen, as its order screen shows it; paid by WeChat it reaches the
	 * complete screen through the pay-success broadcast, and WeChat's notice to the server marks it paid.
	 */
	@Test
	public void coachPackagePaidByWeChat() {
		logIn();
		Activity a = host();
		AdviserDetailsViewModel details = details(a, "107");
		// Only the first lesson of the package's contents is passed, so its ¥299 is charged rather
		// than the package's ¥699.
		PackageSubmitOrderActivity.startAction(a, 2, details, task(details, "514"), taskInfo(a, "514").getList().get(0));
		PackageSubmitOrderActivity order = (PackageSubmitOrderActivity) follow();
		waitUntil(() -> field(order, "orderCouponCard") != null);
		order.selectWeChatPay(null);
		WXAPIFactory.answerNextPayPaid();
		order.submit(null);
		// The second follow is the complete screen, reached through the pay-success broadcast.
		follow(); // WeChat answers through the app's WXPayEntryActivity
		assertTrue(follow() instanceof PackageSubmitCompleteActivity);
		OrderBackViewModel back = field(order, "order");
		assertEquals("299", back.getTotal_price()); // the lesson's price, not the package's ¥699
		// The order's status is read only after WeChat's notice has reached the server.
		StandInServer.weChatNotifiesPaid();
		assertEquals("1", orderStatus(order, back.getOrder_id()));
	}
}
