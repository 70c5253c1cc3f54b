/*
 * Walks the purchase screens of advisers under Robolectric, starting at home. adviser() taps a
 * role button, waits for the named adviser's row and opens that adviser's screen. openFirst opens
 * an item's details panel, and buy presses a control found by its label. Each test then checks
 * which screen started, either by class name through started() or by launching it. Rows and view
 * texts are read with AdviserDetailsScreensTest's withText and text helpers. Every test starts
 * logged in through the @Before method.
 */
package com.renmelin.yesshou.module.services.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.services.ui.activity.ItemAppointActivity;
import com.renmelin.yesshou.module.services.ui.activity.PackageSubmitCompleteActivity;
import com.renmelin.yesshou.module.services.ui.activity.PackageSubmitOrderActivity;

/** Buying from an adviser's screens, walked from the home with a finger's taps: 购买, a package's 预约, the dietitian's 报名. */
@RunWith(RobolectricTestRunner.class)
public class AdviserBuyTest {

	@Before
	public void logIn() {
		AppHost.logIn();
	}

	/** The home's role button, then the adviser's row in the list: the adviser's screen once loaded. */
	public static Activity adviser(String role, String name) {
		// The assertion fails if no view on home shows the role text.
		assertTrue(AppHost.tap(AppHost.home().getWindow().getDecorView(), role));
		Activity list = AppHost.follow();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptrlv_serving)).getRefreshableView();
		// The test waits for the list to load a view showing the name. row() then climbs from that
		// view to the ListView's own child, so the tap lands on the row.
		AppHost.waitUntil(() -> AdviserDetailsScreensTest.withText(rows, name) != null);
		AppHost.tap(row(rows, AdviserDetailsScreensTest.withText(rows, name)));
		Activity a = AppHost.follow();
		// The adviser's screen counts as loaded once it shows the name.
		AppHost.waitUntil(() -> AppHost.texts(a).contains(name));
		return a;
	}

	/** The row of the list that holds the view. */
	private static View row(ViewGroup list, View inside) {
		View v = inside;
		// The loop climbs parents until it reaches the view whose parent is the list itself.
		while (v.getParent() != list) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Taps a list's first row, and waits until the details panel, hidden till then, shows its title. */
	private static void openFirst(Activity a, int list, String title) {
		// The panel must be hidden before the tap, so the title appearing proves that the tap
		// opened it.
		assertFalse(a.findViewById(R.id.tv_details_title).isShown());
		AppHost.tap(((ViewGroup) a.findViewById(list)).getChildAt(0));
		AppHost.waitUntil(() -> title.equals(AdviserDetailsScreensTest.text(a, R.id.tv_details_title)));
	}

	private static void buy(Activity a, String label) {
		assertTrue(AppHost.tap(a.getWindow().getDecorView(), label));
	}

	private static String started() {
		// Reads the next started intent's class name without launching the screen.
		return AppHost.nextStarted().getComponent().getClassName();
	}

	@Test
	public void anItemIsOrderedFromEachAdvisersDetailsThroughBuy() {
		Activity technician = adviser("技师", "赵强");
		openFirst(technician, R.id.lv_technica_item, "技师·一对一减脂咨询");
		// The technician's first part is chosen before buying.
		AppHost.tap(((ViewGroup) technician.findViewById(R.id.gv_technician_part)).getChildAt(0));
		buy(technician, "购买");
		assertEquals(ItemAppointActivity.class.getName(), started());

		Activity coach = adviser("运动教练", "吴刚");
		// The coach's expected title is read from the list adapter's first item rather than
		// written out.
		openFirst(coach, R.id.lv_percoach_item, ((com.renmelin.yesshou.module.services.model.AdviserItemViewModel) ((ListView) coach
				.findViewById(R.id.lv_percoach_item)).getAdapter().getItem(0)).getTitle());
		buy(coach, "购买");
		// booked by the month's classes: the class chosen shows its date, then its time
		ItemAppointActivity booking = (ItemAppointActivity) AppHost.follow();
		AppHost.tap(booking.findViewById(R.id.tv_appoint_serve_time_2));
		AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		GridView classes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.gv_month_time);
		AppHost.waitUntil(() -> classes.getChildCount() > 0);
		AppHost.tap(classes.getChildAt(0));
		String shown = AdviserDetailsScreensTest.text(booking, R.id.tv_appoint_serve_time_2);
		// The chosen class fills the time field as a four-digit-year date followed by a start and
		// end time in hours and minutes.
		assertTrue(shown, shown.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}-\\d{2}:\\d{2}"));

		Activity dietitian = adviser("营养师", "王静");
		openFirst(dietitian, R.id.lv_dietians, "营养师·一对一减脂咨询");
		// On the dietitian's screen, the buy control reads "立即购买".
		buy(dietitian, "立即购买");
		assertEquals(ItemAppointActivity.class.getName(), started());
	}

	@Test
	public void aTechnicianPackagesAppointOpensItsDetailsAndIsBookedWithItsOwnContents() {
		Activity technician = adviser("技师", "赵强");
		View first = ((ViewGroup) technician.findViewById(R.id.lv_technica_package)).getChildAt(0);
		// The first package row's appoint control opens the details panel with that package's
		// title.
		AppHost.tap(first.findViewById(R.id.tv_item_to_appoint));
		AppHost.waitUntil(() -> "赵强·代餐免费体验1".equals(AdviserDetailsScreensTest.text(technician, R.id.tv_details_title)));
		buy(technician, "购买");
		Intent order = AppHost.nextStarted();
		assertEquals(PackageSubmitOrderActivity.class.getName(), order.getComponent().getClassName());
		Activity submit = AppHost.launch(order);
		AppHost.settle(500);
		// The order screen is launched from its intent, given 500 ms to settle, paid with "支付宝支付"
		// and then submitted, which leads to the complete screen.
		buy(submit, "支付宝支付");
		buy(submit, "提交");
		assertEquals(PackageSubmitCompleteActivity.class, AppHost.follow().getClass());
	}

	@Test
	public void aCoachPackageShowsThePricesOfTheLessonThatItsBuyOrders() {
		Activity coach = adviser("运动教练", "吴刚");
		openFirst(coach, R.id.lv_percoach_package, "吴刚·中医免费体验1");
		// the package's first lesson (私教减脂课, ￥299, marked ￥399) is the one selected
		assertEquals("￥299", AdviserDetailsScreensTest.text(coach, R.id.tv_details_price));
		assertEquals("￥399", AdviserDetailsScreensTest.text(coach, R.id.tv_details_mark_price));
		buy(coach, "购买");
		Activity submit = AppHost.launch(AppHost.nextStarted());
		AppHost.settle(500);
		// The order screen shows the same lesson price with two decimals.
		assertEquals("￥299.00", AdviserDetailsScreensTest.text(submit, R.id.tv_order_actual_price));
	}

	@Test
	public void aDietitiansSignUpIsFilledInTheFormThatSignUpOpensAndStoredOnce() {
		Activity dietitian = adviser("营养师", "王静");
		buy(dietitian, "报名");
		View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		AppHost.type(form.findViewById(R.id.et_dialog_enroll_name), "小瘦");
		AppHost.type(form.findViewById(R.id.et_dialog_enroll_phone), "13800000000");
		assertTrue(AppHost.tap(form, "报名"));
		// A first sign-up with a name and phone gives the "报名成功" toast.
		AppHost.waitUntil(() -> "报名成功".equals(AppHost.toastText()));
		// (the host's removeDialog forgets the dialog without dismissing it, so its closing is not read here)

		buy(dietitian, "报名");
		assertTrue(AppHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "报名"));
		// A second sign-up from the same user gives "您已报名", and the dietitian's screen stays open.
		AppHost.waitUntil(() -> "您已报名".equals(AppHost.toastText()));
		assertFalse(dietitian.isFinishing());
	}
}
