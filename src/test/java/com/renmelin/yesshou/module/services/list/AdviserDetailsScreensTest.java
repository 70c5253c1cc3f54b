/*
 * Robolectric tests for the technician, coach and dietitian detail screens, each opened by uid
 * through open(), which waits until the adviser's name is among the screen's texts. A list row is
 * tapped by building its view from the adapter and clicking it; this fills the screen's detail
 * panel with title, price and buy label. The order, album and share actions are then called
 * directly with a null view. started() drains the queue of started intents and reports the last
 * one, so each assertion sees only what started since the previous drain. Login state decides
 * where an order goes.
 */
package com.renmelin.yesshou.module.services.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.services.model.AdviserItemViewModel;
import com.renmelin.yesshou.module.services.ui.activity.DietitiansActivity;
import com.renmelin.yesshou.module.services.ui.activity.ImagePagerActivity;
import com.renmelin.yesshou.module.services.ui.activity.ItemAppointActivity;
import com.renmelin.yesshou.module.services.ui.activity.PackageSubmitOrderActivity;
import com.renmelin.yesshou.module.services.ui.activity.PercoachActivity;
import com.renmelin.yesshou.module.services.ui.activity.TechnicianActivity;

/** The technician, coach and dietitian details, their items and packages, share and album. */
@RunWith(RobolectricTestRunner.class)
public class AdviserDetailsScreensTest {

	static <T extends Activity> T open(Class<T> type, String uid, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		intent.putExtra("uid", uid);
		T a = AppHost.launch(intent);
		AppHost.waitUntil(() -> AppHost.texts(a).contains(name));
		return a;
	}

	static void tapRow(Activity a, int listId, int row) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		list.getAdapter().getView(row, null, list).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Every queued intent is consumed and only the last class name is kept; with none queued it
	 * returns null, which the tests use to assert that nothing started.
	 */
	static String started() {
		Intent next;
		String last = null;
		while ((next = AppHost.nextStarted()) != null) {
			last = next.getComponent().getClassName();
		}
		return last;
	}

	/**
	 * Depth-first search over the view tree, checking a view before its children, that returns the
	 * first TextView whose text equals the given one, or null.
	 */
	static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void waitForText(Activity a, int id, String text) {
		AppHost.waitUntil(() -> text(a, id).equals(text));
	}

	@Test
	public void technicianItemNeedsAPartAndItsPackageOrdersAfterLogin() {
		TechnicianActivity a = open(TechnicianActivity.class, "104", "赵强");
		tapRow(a, R.id.lv_technica_item, 0);
		waitForText(a, R.id.tv_details_title, "技师·一对一减脂咨询");
		// Until a part is picked, the price field shows the choose-a-part prompt instead of a
		// price.
		assertEquals("请选择服务部位", text(a, R.id.tv_details_price));
		// Logged out, ordering leads to LoginActivity.
		a.toOrder(null);
		assertEquals(LoginActivity.class.getName(), started());

		AppHost.logIn();
		// Logged in but with no part chosen, ordering starts nothing.
		a.toOrder(null);
		assertEquals(null, started());
		AdapterView<?> parts = (AdapterView<?>) a.findViewById(R.id.gv_technician_part);
		// Picking the first part puts a yuan-sign price in the panel and lets the order open
		// ItemAppointActivity.
		parts.getAdapter().getView(0, null, parts).performClick();
		assertTrue(text(a, R.id.tv_details_price).startsWith("￥"));
		a.toOrder(null);
		assertEquals(ItemAppointActivity.class.getName(), started());
		// opened again, the item asks for its part anew
		a.cancel(null);
		tapRow(a, R.id.lv_technica_item, 0);
		waitForText(a, R.id.tv_details_price, "请选择服务部位");
		a.toOrder(null);
		assertEquals(null, started());

		a.cancel(null);
		// A package needs no part, and its order opens PackageSubmitOrderActivity directly.
		tapRow(a, R.id.lv_technica_package, 0);
		waitForText(a, R.id.tv_details_title, "赵强·代餐免费体验1");
		a.toOrder(null);
		assertEquals(PackageSubmitOrderActivity.class.getName(), started());
	}

	/** The sub-scores show under the titles that the adviser, order and confirm screens match (专业技能, 沟通能力, 服务效果). */
	@Test
	public void technicianPageShowsTheSubScores() {
		TechnicianActivity a = open(TechnicianActivity.class, "104", "赵强");
		// The three sub-scores, in the order professional, communication, service.
		assertEquals(List.of("9.8", "9.6", "9.4"), List.of(text(a, R.id.tv_serving_professional),
				text(a, R.id.tv_serving_communication), text(a, R.id.tv_serving_service)));
	}

	@Test
	public void coachPackagePreselectsItsFirstLessonAndAlbumAndShareGoOut() {
		PercoachActivity a = open(PercoachActivity.class, "107", "吴刚");
		tapRow(a, R.id.lv_percoach_package, 0);
		waitForText(a, R.id.tv_details_title, "吴刚·中医免费体验1");
		// Login comes after the package is opened; ordering then goes straight to the package
		// submit screen with no selection step.
		AppHost.logIn();
		a.toOrder(null);
		assertEquals(PackageSubmitOrderActivity.class.getName(), started());

		a.toPhotoAlbum(null);
		Intent album = AppHost.nextStarted();
		assertEquals(ImagePagerActivity.class.getName(), album.getComponent().getClassName());
		// The album intent carries an "image_urls" array of three.
		assertEquals(3, album.getStringArrayExtra("image_urls").length);
		a.shareToWechart(null);
		// runFor(100) comes before the drain, so a share start that is posted rather than made at
		// once is still caught; only the class-name suffix is checked.
		AppHost.runFor(100);
		assertTrue(started().endsWith(".wxapi.WXEntryActivity"));
	}

	@Test
	public void dietitianDayStripShowsThatDaysClassesAndTheirBuyState() {
		DietitiansActivity a = open(DietitiansActivity.class, "101", "王静");
		AdapterView<?> items = (AdapterView<?>) a.findViewById(R.id.lv_dietians);
		assertEquals("营养师·一对一减脂咨询", ((AdviserItemViewModel) items.getAdapter().getItem(0)).getTitle());
		// The adapter is read right after the day tap with no wait, so the day's items are
		// expected to swap in synchronously.
		withText(a.findViewById(R.id.rc_dietitian_date), "下周六营养课").performClick();
		assertEquals("营养师·体态评估", ((AdviserItemViewModel) items.getAdapter().getItem(0)).getTitle());
		tapRow(a, R.id.lv_dietians, 0);
		waitForText(a, R.id.tv_details_title, "营养师·体态评估");
		// The chosen class shows the buy label, and ordering while logged out leads to login.
		assertEquals("立即购买", text(a, R.id.tv_details_buy));
		a.toOrder(null);
		assertEquals(LoginActivity.class.getName(), started());
	}
}
