package com.renmelin.yesshou.module.services.order;

import static com.renmelin.yesshou.host.AppHost.follow;
import static com.renmelin.yesshou.host.AppHost.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.function.Function;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.more.controller.MyController;
import com.renmelin.yesshou.module.more.model.OrderDetailViewModel;
import com.renmelin.yesshou.module.services.model.AdviserDetailsViewModel;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.AdviserItemViewModel;
import com.renmelin.yesshou.module.services.model.AdviserTaskViewModel;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModels;
import com.renmelin.yesshou.module.services.ui.activity.ItemAppointActivity;
import com.renmelin.yesshou.module.services.ui.activity.ItemSubmitOrderActivity;

/** Test helpers: the booking and order screens opened the way the adviser pages open them, and the server's view of an order. */
final class OrderFlows {

	private OrderFlows() {
	}

	/**
	 * Reads a field by name from the owner's class, then from each superclass in turn. The first
	 * declaration found wins. A missing field or an access failure fails the test.
	 */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// declared further up
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** The text of the screen's toast dialog (showToastDialog). */
	static String toast(Activity a) {
		Dialog d = field(a, "toastDialog");
		return ((TextView) d.findViewById(R.id.txt_msg)).getText().toString();
	}

	/** A plain screen to start the order screens from, as the adviser pages do. */
	static Activity host() {
		// Set up fully, so it is resumed and can start other screens.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Sends a controller request whose callback keeps the success object. The request must report
	 * true, and the call then waits for a reply. Only onSuccess is recorded, so a failure or a
	 * null object leaves it waiting.
	 */
	static <T> T reply(Function<UICallbackImpl, Boolean> request) {
		final Object[] got = new Object[1];
		assertTrue(request.apply(new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				got[0] = object;
			}
		}));
		waitUntil(() -> got[0] != null);
		@SuppressWarnings("unchecked")
		T t = (T) got[0];
		return t;
	}

	/** An adviser's details as the adviser pages load them. */
	static AdviserDetailsViewModel details(Activity a, String uid) {
		return reply(cb -> ServingController.getInstance().getServiceInfo(a, cb, uid, 0, 0));
	}

	/** The technician's first item with its first parts chosen (¥50 each): the booking screen as the technician page opens it. */
	static ItemAppointActivity technicianBooking(int chosen) {
		Activity a = host();
		AdviserDetailsViewModel details = details(a, "104");
		AdviserItemViewModel item = details.getItems().get(0);
		DetailsContentViewModels parts = reply(cb -> ServingController.getInstance().getItemInfo(a, cb, item.getId()));
		for (int i = 0; i < chosen; i++) {
			// Marks the first `chosen` parts as selected before the booking opens; `chosen` must
			// not exceed the number of parts.
			parts.getList().get(i).select = true;
		}
		// 1 is the technician's role here, as 3 is the dietitian's in dietitianBooking.
		ItemAppointActivity.startAction(a, 1, details, item, parts);
		return (ItemAppointActivity) follow();
	}

	/** That booking made: the order screen that it leads to. */
	static ItemSubmitOrderActivity technicianOrder(int chosen) {
		bookFirstSlot(technicianBooking(chosen));
		ItemSubmitOrderActivity order = (ItemSubmitOrderActivity) follow();
		// The order screen fills orderCouponCard asynchronously; waiting for it keeps the test's
		// taps from racing that load.
		waitUntil(() -> field(order, "orderCouponCard") != null);
		return order;
	}

	/** The popup window that a screen showed last. */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** A technician's booking (item or package) made as a finger makes it: contact, area, address, the day's first slot, 预约. */
	static void bookFirstSlot(Activity booking) {
		View screen = booking.getWindow().getDecorView();
		contact(booking);
		assertTrue(AppHost.tap(screen, "选择地区"));
		// Accepts the area the popup already has selected.
		assertTrue(AppHost.tap(popup().getContentView(), "确定"));
		AppHost.type(booking.findViewById(R.id.et_appoint_address_detail_1), "人民大道100号");
		AppHost.tap(booking.findViewById(R.id.tv_appoint_serve_time));
		// The time popup shows its grid and its slots only after they are fetched, so the test
		// waits for each in turn.
		waitUntil(() -> popup().getContentView().findViewById(R.id.gv_artificer_time) != null);
		GridView slots = popup().getContentView().findViewById(R.id.gv_artificer_time);
		waitUntil(() -> slots.getChildCount() > 0);
		AppHost.tap(slots.getChildAt(0));
		assertTrue(AppHost.tap(screen, "预约"));
	}

	/** A dietitian's item (0: ¥299, 1: ¥199) booked as the dietitian page opens it; its class time comes from lookClass. */
	static ItemAppointActivity dietitianBooking(int item) {
		Activity a = host();
		AdviserDetailsViewModel details = details(a, "101");
		ItemAppointActivity.startAction(a, 3, details, details.getItems().get(item));
		ItemAppointActivity booking = (ItemAppointActivity) follow();
		// classModel is set once lookClass answers; the booking cannot be made before then.
		waitUntil(() -> field(booking, "classModel") != null);
		return booking;
	}

	/** An adviser's package (by task id) and its contents, as the adviser pages load them. */
	static AdviserTaskViewModel task(AdviserDetailsViewModel details, String taskId) {
		for (AdviserTaskViewModel t : details.getTasks()) {
			if (taskId.equals(t.getTask_id())) {
				return t;
			}
		}
		throw new AssertionError("no task " + taskId);
	}

	static DetailsContentViewModels taskInfo(Activity a, String taskId) {
		return reply(cb -> ServingController.getInstance().getTaskInfo(a, cb, taskId));
	}

	/** The booked dietitian item's order screen: name and phone given, booked. */
	static ItemSubmitOrderActivity dietitianOrder(int item) {
		ItemAppointActivity booking = dietitianBooking(item);
		contact(booking);
		booking.toAppoint(null);
		ItemSubmitOrderActivity order = (ItemSubmitOrderActivity) follow();
		waitUntil(() -> field(order, "orderCouponCard") != null);
		return order;
	}

	static void contact(Activity booking) {
		AppHost.type(booking.findViewById(R.id.et_appoint_name), "小瘦");
		AppHost.type(booking.findViewById(R.id.et_appoint_mobile), "13800000000");
	}

	/** The order's status on the server ("1" paid, "2" unpaid), read through the app's order-detail request. */
	static String orderStatus(Activity a, String orderId) {
		OrderDetailViewModel detail = reply(cb -> MyController.getInstance().getOrderDetail(a, cb, orderId));
		return detail.getStatus();
	}
}
