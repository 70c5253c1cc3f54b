package com.renmelin.yesshou.module.services.order;

import static com.renmelin.yesshou.host.AppHost.follow;
import static com.renmelin.yesshou.host.AppHost.logIn;
import static com.renmelin.yesshou.host.AppHost.waitUntil;
import static com.renmelin.yesshou.module.services.order.OrderFlows.field;
import static com.renmelin.yesshou.module.services.order.OrderFlows.host;
import static com.renmelin.yesshou.module.services.order.OrderFlows.orderStatus;
import static com.renmelin.yesshou.module.services.order.OrderFlows.reply;
import static com.renmelin.yesshou.module.services.order.OrderFlows.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.alipay.sdk.app.PayTask;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.server.StandInServer;
import com.renmelin.yesshou.module.home.controller.HomeController;
import com.renmelin.yesshou.module.home.model.PrivateCustomScheduleEntity;
import com.renmelin.yesshou.module.home.model.PrivateCustomScheduleViewModel;
import com.renmelin.yesshou.module.services.model.AdviserItemViewModel;
import com.renmelin.yesshou.module.services.model.OrderBackViewModel;
import com.renmelin.yesshou.module.services.ui.activity.AppointActivity;
import com.renmelin.yesshou.module.services.ui.activity.SubmitCompleteActivity;
import com.renmelin.yesshou.module.services.ui.activity.SubmitOrderActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@RunWith(RobolectricTestRunner.class)
public class PrivateCustomOrderTest {

	/** The ¥99 private-custom order, opened as the slimming officer's page opens it, paid by Alipay, marked paid, then booked. */
	@Test
	public void privateCustomOrderPaidByAlipayThenBooked() {
		logIn();
		Activity a = host();
		SubmitOrderActivity.startAction(a, 1, 4, new AdviserItemViewModel(), null);
		SubmitOrderActivity order = (SubmitOrderActivity) follow();
		// The order screen loads its data asynchronously, so nothing is tapped until its
		// orderCouponCard field has been filled.
		waitUntil(() -> field(order, "orderCouponCard") != null);
		order.selectAliPay(null);
		order.submit(null);
		((EditText) field(order, "et_dialog_enroll_name")).setText("小瘦");
		// answerNextPaid arms a one-shot switch that PayTask.pay clears on its first call, so it
		// is armed right before toPay, the call that pays; any other pay would answer 6001.
		PayTask.answerNextPaid();
		order.toPay(null);
		Activity complete = follow();
		assertTrue(complete instanceof SubmitCompleteActivity);
		OrderBackViewModel back = field(order, "order");
		// The order total is the fixed ¥99, even though the adviser item passed in is empty.
		assertEquals("99", back.getTotal_price());
		assertEquals("1", orderStatus(complete, back.getOrder_id()));

		// The appointment from the complete screen: the private-custom slots (percustom/schedule), no slot refused,
		// the third day's 13:30 slot booked and then shown taken
		((SubmitCompleteActivity) complete).toAppoint(null);
		AppointActivity appoint = (AppointActivity) follow();
		((EditText) appoint.findViewById(R.id.et_appoint_visit)).setText("幸福路1号");
		appoint.toAppoint(null);
		// A filled address alone is not enough: booking without a chosen time is refused with this
		// toast.
		assertEquals("请选择预约时间", toast(appoint));
		appoint.selectServeTime(null);
		waitUntil(() -> field(appoint, "artificerTime") != null);
		appoint.findViewById(R.id.tv_tryless_3).performClick();
		// Tapping tv_tryless_3 picks the third day; the row built at adapter position 1 with no
		// convertView is the 13:30 slot, and clicking it selects that time.
		ListView slots = appoint.findViewById(R.id.lv_appoint_time);
		slots.getAdapter().getView(1, null, slots).performClick();
		appoint.toAppoint(null);
		waitUntil(() -> "预约成功".equals(toast(appoint)));
		// reply turns the callback-style schedule call into a returned value.
		PrivateCustomScheduleViewModel schedule = reply(cb -> HomeController.getInstance().schedule(a, cb, null));
		PrivateCustomScheduleEntity day = schedule.getLists().get(2);
		// The booked slot now reads 1; the same day's untouched am slot and the first day's pm_one
		// still read 2, so a schedule where every slot read 1 would fail here.
		assertEquals(1, day.getPm_one());
		assertEquals(2, day.getAm());
		assertEquals(2, schedule.getLists().get(0).getPm_one());
	}

	/** The ¥99 order from the home's 独享瘦身官 with a finger's taps, paid by WeChat: its answer opens the complete screen, its notice marks the order paid. */
	@Test
	public void privateCustomOrderFromTheHomePaidByWeChat() {
		logIn();
		assertTrue(AppHost.tap(AppHost.home().getWindow().getDecorView(), "独享瘦身官"));
		Activity officer = follow();
		WebView web = (WebView) ((LinearLayout) officer.findViewById(R.id.ll_content)).getChildAt(0);
		// Calling the WebView client's URL hook with the order link stands in for the page's link
		// being followed; the app's client is what starts SubmitOrderActivity.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.slimshop.example/order/slimpre");
		SubmitOrderActivity order = (SubmitOrderActivity) follow();
		View screen = order.getWindow().getDecorView();
		assertEquals("×1", ((TextView) order.findViewById(R.id.tv_precustom_num)).getText().toString());
		assertTrue(AppHost.tap(screen, "微信支付"));
		assertTrue(AppHost.tap(screen, "提交"));
		// The name form opened by 提交 is the latest dialog, and its own decor view is searched for
		// the 去支付 button.
		View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		AppHost.type(form.findViewById(R.id.et_dialog_enroll_name), "小瘦");
		WXAPIFactory.answerNextPayPaid();
		assertTrue(AppHost.tap(form, "去支付"));
		// The first follow is the WeChat entry activity; the second is the complete screen,
		// reached through the pay-success broadcast.
		follow(); // WeChat answers through the app's WXPayEntryActivity
		assertTrue(follow() instanceof SubmitCompleteActivity);
		OrderBackViewModel back = field(order, "order");
		// Reaching the complete screen does not mark the order paid; only the server notice below
		// turns status 2 into 1.
		assertEquals("2", orderStatus(order, back.getOrder_id())); // unpaid until WeChat tells the server
		StandInServer.weChatNotifiesPaid();
		assertEquals("1", orderStatus(order, back.getOrder_id()));
	}
}
