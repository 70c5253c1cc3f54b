/*
 * Robolectric tests of what a paid order offers after booking: reminding and rescheduling from its
 * row, confirming consumption from the detail or the row, the service notes, the comment screen
 * and the refund detail. Each test logs in through logIn, then builds its order either through the
 * Orders helper or by buying on an adviser's page. It steps the screens through AppHost, waiting
 * on texts and toasts because every server call is asynchronous. Confirmation from the adviser's
 * side is triggered through StandInServer.adviserConfirms.
 */
package com.renmelin.yesshou.module.more.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.more.ui.activity.ApplyRefundActivity;
import com.renmelin.yesshou.module.more.ui.activity.ConfirmServiceActivity;
import com.renmelin.yesshou.module.more.ui.activity.MyServingActivity;
import com.renmelin.yesshou.module.more.ui.activity.MyServingDetailActivity;
import com.renmelin.yesshou.module.more.ui.activity.SendCommentActivity;
import com.renmelin.yesshou.module.more.ui.activity.ServingNotesActivity;
import com.renmelin.yesshou.module.services.list.AdviserBuyTest;
import com.renmelin.yesshou.module.services.model.TimeEntity;
import com.renmelin.yesshou.module.services.ui.activity.PackageAppointActivity;
import com.renmelin.yesshou.module.services.ui.adapter.DayAppointTimeAdapter;
import com.renmelin.yesshou.server.StandInServer;

/** Row actions of a booked order, its detail and notes, confirming consumption. */
@RunWith(RobolectricTestRunner.class)
public class ServingTest {

	@Before
	public void logIn() {
		AppHost.logIn();
	}

	/** Item 308 of 赵强 (技师, 4001234104) bought with the card and booked from its row's 去预约. */
	private static void booked() {
		// After the card payment, the in-progress tab must show the row with 去预约, whose button
		// opens the booking screen.
		Orders.paidByCard("308");
		tap(list(R.id.ll_service_ing, "去预约"), "去预约");
		PackageAppointActivity booking = (PackageAppointActivity) AppHost.follow();
		((EditText) booking.findViewById(R.id.et_appoint_name)).setText("小瘦");
		((EditText) booking.findViewById(R.id.et_appoint_mobile)).setText(AppHost.DEMO_PHONE);
		// The click handlers are invoked directly with a null View instead of through clicks.
		booking.areaSubmit(null);
		((EditText) booking.findViewById(R.id.et_appoint_address_detail_1)).setText("人民大道100号");
		booking.selectServeTime(null);
		// Time slots load asynchronously into the adapter that slots() reads.
		AppHost.waitUntil(() -> slots(booking).getCount() > 0);
		// The first slot must be marked as available before it is chosen.
		assertEquals("可预约", ((TextView) slots(booking).getView(0, null, null).findViewById(R.id.tv_appoint_time_2)).getText().toString());
		booking.onTimeSelect((TimeEntity) slots(booking).getItem(0));
		booking.toAppoint(null);
		// The booking counts as done only once the success toast shows.
		AppHost.waitUntil(() -> "预约成功".equals(AppHost.toastText()));
	}

	/**
	 * Reads the private dayAdapter field by reflection on each call, so a replaced adapter is
	 * seen. A renamed field fails the test with the reflection error wrapped in an AssertionError.
	 */
	private static DayAppointTimeAdapter slots(Activity booking) {
		try {
			Field f = PackageAppointActivity.class.getDeclaredField("dayAdapter");
			f.setAccessible(true);
			return (DayAppointTimeAdapter) f.get(booking);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** My orders opened on a tab, once a row shows this text. */
	private static MyServingActivity list(int tab, String shown) {
		// Launches a new order list each time, so its rows come from a fresh load.
		MyServingActivity orders = AppHost.launch(MyServingActivity.class);
		orders.findViewById(tab).performClick();
		AppHost.waitUntil(() -> AppHost.texts(orders).contains(shown));
		return orders;
	}

	private static void tap(Activity a, String text) {
		// On failure the message lists every text on the screen, to show what was there instead.
		assertTrue("no button " + text + " in " + AppHost.texts(a), AppHost.tap(a.getWindow().getDecorView(), text));
	}

	@Test
	public void aBookedRowRemindsTheAdviserAndDialsThemToChangeIt() {
		booked();
		MyServingActivity orders = list(R.id.ll_service_ing, "提醒顾问");
		tap(orders, "提醒顾问");
		AppHost.waitUntil(() -> "提醒成功".equals(AppHost.toastText()));

		// Rescheduling is done by phone: the dialog's number view must start ACTION_DIAL with a
		// tel: URI.
		tap(orders, "改约");
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_tell_phone).performClick();
		Intent call = AppHost.nextStarted();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4001234104", call.getDataString());
	}

	@Test
	public void confirmingEveryItemFinishesTheOrderAndOpensTheNotes() {
		booked();
		// Confirms from the adviser's side first, so the row offers 确认消费; the test opens the
		// detail through 查看订单 instead.
		StandInServer.adviserConfirms("104");
		tap(list(R.id.ll_service_ing, "确认消费"), "查看订单");
		// The intent is kept so the same detail can be launched again after the order is done.
		Intent toDetail = AppHost.nextStarted();
		MyServingDetailActivity detail = AppHost.launch(toDetail);
		AppHost.waitUntil(() -> AppHost.texts(detail).contains("技师已确认"));
		// Booking name and phone appear in one text, separated by three spaces.
		assertEquals(true, AppHost.texts(detail).contains("小瘦   " + AppHost.DEMO_PHONE));

		tap(detail, "确认消费");
		ConfirmServiceActivity confirm = (ConfirmServiceActivity) AppHost.follow();
		// The bottom button becomes clickable only once the items to confirm have loaded.
		AppHost.waitUntil(() -> confirm.findViewById(R.id.rl_confire_service_bottom).isClickable());
		confirm.comfireService(null);
		AppHost.waitUntil(() -> "提交成功".equals(AppHost.toastText()));
		// Gives the screen 1000 ms after the success toast before checking that it went on to the
		// comment screen.
		AppHost.runFor(1000);
		assertEquals(SendCommentActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

		MyServingDetailActivity done = AppHost.launch(toDetail);
		AppHost.waitUntil(() -> AppHost.texts(done).contains("服务完成"));
		tap(done, "查看记录");
		ServingNotesActivity notes = (ServingNotesActivity) AppHost.follow();
		// The notes must list the role and the assessment item of the finished service.
		AppHost.waitUntil(() -> AppHost.texts(notes).contains("技师·体态评估"));

		// The order now sits in the finished tab, where 评价 opens the comment screen.
		tap(list(R.id.ll_service_ed, "服务结束"), "评价");
		assertEquals(SendCommentActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
	}

	/**
	 * 王静's (营养师) item 302, bought from her page with the card, its class a week ahead: waiting for her until she confirms
	 * it; then, that one class being the last, it is confirmed from the row.
	 */
	@Test
	public void aDietitiansLastClassIsConfirmedOnceSheConfirmedIt() {
		Activity wang = AdviserBuyTest.adviser("营养师", "王静");
		// Buys from the adviser's page: the class button, the first dietitian row, then 立即购买 once
		// the item title shows.
		assertTrue(AppHost.tap(wang.getWindow().getDecorView(), "下周六营养课"));
		AppHost.settle(300);
		AppHost.tap(((ViewGroup) wang.findViewById(R.id.lv_dietians)).getChildAt(0));
		TextView item = wang.findViewById(R.id.tv_details_title);
		AppHost.waitUntil(item::isShown);
		assertTrue(AppHost.tap(wang.getWindow().getDecorView(), "立即购买"));
		Activity booking = AppHost.follow();
		TextView classTime = booking.findViewById(R.id.tv_appoint_serve_time_3);
		// The class time is filled in asynchronously; a text starting with "20" is the year of a
		// filled-in date.
		AppHost.waitUntil(() -> classTime.getText().toString().startsWith("20"));
		AppHost.type(booking.findViewById(R.id.et_appoint_name), "小瘦");
		AppHost.type(booking.findViewById(R.id.et_appoint_mobile), AppHost.DEMO_PHONE);
		assertTrue(AppHost.tap(booking.getWindow().getDecorView(), "预约"));
		Activity order = AppHost.follow();
		AppHost.waitUntil(() -> AppHost.texts(order).contains("200元"));
		assertTrue(AppHost.tap(order.getWindow().getDecorView(), "也瘦卡支付"));
		assertTrue(AppHost.tap(order.getWindow().getDecorView(), "提交"));
		assertTrue(AppHost.tap(AppHost.follow().getWindow().getDecorView(), "查看订单"));
		MyServingDetailActivity detail = (MyServingDetailActivity) AppHost.follow();
		AppHost.waitUntil(() -> AppHost.texts(detail).contains("提醒顾问"));
		// Before the adviser confirms, the detail offers only the reminder, with neither
		// confirmation nor completion.
		assertFalse(AppHost.texts(detail).toString(), AppHost.texts(detail).contains("确认消费") || AppHost.texts(detail).contains("服务完成"));

		StandInServer.adviserConfirms("101");
		// This time the row in the order list, opened from the my tab, offers 确认消费 directly.
		MyServingActivity orders = (MyServingActivity) AppHost.fromMyTab(R.id.ll_my_order);
		AppHost.waitUntil(() -> AppHost.texts(orders).contains("确认消费"));
		assertTrue(AppHost.tap(orders.getWindow().getDecorView(), "确认消费"));
		ConfirmServiceActivity confirm = (ConfirmServiceActivity) AppHost.follow();
		AppHost.waitUntil(() -> confirm.findViewById(R.id.rl_confire_service_bottom).isClickable());
		AppHost.tap(confirm.findViewById(R.id.rl_confire_service_bottom));
		AppHost.waitUntil(() -> "提交成功".equals(AppHost.toastText()));
		// The TextView of the item page still holds the title read earlier, and the finished tab
		// must list it.
		list(R.id.ll_service_ed, item.getText().toString());
	}

	@Test
	public void aRefundedOrderShowsItsRefundDetailAmongTheFinished() {
		String order = Orders.paidByCard("308").getOrder_id();
		// statu 0 opens the refund application form for the order.
		ApplyRefundActivity apply = AppHost.launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				ApplyRefundActivity.class).putExtra("order_id", order).putExtra("statu", 0));
		TextView reason = apply.findViewById(R.id.tv_apply_reason);
		AppHost.waitUntil(reason::isShown);
		AppHost.tap(reason);
		// The reason picker is a popup window; its 确定 sets the reason text that is compared at the
		// end.
		assertTrue(AppHost.tap(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定"));
		assertTrue(AppHost.tap(apply.getWindow().getDecorView(), "提交申请"));
		AppHost.waitUntil(() -> "退款申请提交成功".equals(AppHost.toastText()));

		// the refund detail shows the reason given, without the picker or 提交申请 of the application
		tap(list(R.id.ll_service_ed, "退款中"), "退款详情");
		Intent detail = AppHost.nextStarted();
		assertEquals(ApplyRefundActivity.class.getName(), detail.getComponent().getClassName());
		// The finished tab's 退款详情 reopens the same activity with statu 1, the read-only detail.
		assertEquals(1, detail.getIntExtra("statu", 0));
		ApplyRefundActivity shown = AppHost.launch(detail);
		AppHost.waitUntil(() -> shown.findViewById(R.id.tv_refund_detail_reason).isShown());
		// The detail must show the reason chosen on the form.
		assertTrue(AppHost.texts(shown).contains(reason.getText().toString()));
		assertFalse(shown.findViewById(R.id.tv_apply_reason).isShown());
		assertFalse(AppHost.texts(shown).contains("提交申请"));
	}
}
