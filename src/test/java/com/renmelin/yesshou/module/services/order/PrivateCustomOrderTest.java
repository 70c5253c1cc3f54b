package com.renmelin.yesshou.module.services.order;

import static com.renmelin.yesshou.host.AppHost.follow;
import static com.renmelin.yesshou.host.AppHost.logIn;
import static com.renmelin.yesshou.host.AppHost.waitUntil;
import static com.renmelin.yesshou.module.services.order.OrderFlows.field;
import static com.renmelin.yesshou.module.services.order.OrderFlows.host;
import static com.renmelin.yesshou.module.services.order.OrderFlows.orderStatus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alipay.sdk.app.PayTask;
import com.renmelin.yesshou.module.services.model.AdviserItemViewModel;
import com.renmelin.yesshou.module.services.model.OrderBackViewModel;
import com.renmelin.yesshou.module.services.ui.activity.SubmitCompleteActivity;
import com.renmelin.yesshou.module.services.ui.activity.SubmitOrderActivity;

@RunWith(RobolectricTestRunner.class)
public class PrivateCustomOrderTest {

	/** J16: the ¥99 private-custom order, opened as the slimming officer's page opens it, paid by Alipay and marked paid. */
	@Test
	public void privateCustomOrderPaidByAlipay() {
		logIn();
		Activity a = host();
		SubmitOrderActivity.startAction(a, 1, 4, new AdviserItemViewModel(), null);
		SubmitOrderActivity order = (SubmitOrderActivity) follow();
		waitUntil(() -> field(order, "orderCouponCard") != null);
		order.selectAliPay(null);
		order.submit(null);
		((EditText) field(order, "et_dialog_enroll_name")).setText("小瘦");
		PayTask.answerNextPaid();
		order.toPay(null);
		Activity complete = follow();
		assertTrue(complete instanceof SubmitCompleteActivity);
		OrderBackViewModel back = field(order, "order");
		assertEquals("99", back.getTotal_price());
		assertEquals("1", orderStatus(complete, back.getOrder_id()));
	}
}
