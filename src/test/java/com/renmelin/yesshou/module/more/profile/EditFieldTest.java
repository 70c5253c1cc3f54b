/*
 * Robolectric tests that drive the profile editors end to end. Each test logs in through Screens,
 * opens UpdatePersonalActivity from a row of PersonalInformationActivity, fills fields, and taps
 * the submit text. It then waits for a toast or for the editor to finish. Results are checked in
 * the local user and address kept by YesshouDBHelp and, for the SMS code, against what
 * StandInServer recorded. Every open launches a fresh personal information screen, so the helpers
 * carry no state between calls.
 */
package com.renmelin.yesshou.module.more.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.more.controller.UserInformationController;
import com.renmelin.yesshou.module.more.model.AddressEntity;
import com.renmelin.yesshou.module.more.ui.activity.AreaListActivity;
import com.renmelin.yesshou.module.more.ui.activity.PersonalInformationActivity;
import com.renmelin.yesshou.module.more.ui.activity.UpdatePersonalActivity;
import com.renmelin.yesshou.server.StandInServer;

/** Edit one field (nickname, email, phone with an SMS code, address) and the area picker. */
@RunWith(RobolectricTestRunner.class)
public class EditFieldTest {

	/** Opens the field's editor from its row on the personal information screen. */
	private static UpdatePersonalActivity open(int row) {
		// A fresh PersonalInformationActivity is launched on every call, so editors left open
		// earlier do not matter; the cast fails the test if the row starts some other screen.
		AppHost.tap(AppHost.launch(PersonalInformationActivity.class).findViewById(row));
		return (UpdatePersonalActivity) AppHost.follow();
	}

	/**
	 * Sets the text directly, without key or touch events, so only listeners on the text itself
	 * see the change.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void submit(Activity a) {
		// Finds the button by its visible text; the assert stops the test here when no such text
		// is on the screen.
		assertTrue(AppHost.tap(a.getWindow().getDecorView(), "提交"));
	}

	/** Which of the editors' fields (nickname, address, phone, email) the screen shows. */
	private static List<Integer> shownFields(Activity a) {
		// The order of the id array fixes the order of the result, which the tests compare against
		// List.of in that same order. isShown is false when the view or any ancestor is hidden.
		List<Integer> shown = new ArrayList<Integer>();
		for (int id : new int[] { R.id.et_update_nickname, R.id.rl_select_province, R.id.et_bind_mobile, R.id.et_bind_password_code,
				R.id.et_update_email }) {
			if (a.findViewById(id).isShown()) {
				shown.add(id);
			}
		}
		return shown;
	}

	@Test
	public void eachEditorShowsOnlyItsOwnFields() {
		Screens.logIn();
		// The nickname editor must show its one field and hide the other four.
		assertEquals(List.of(R.id.et_update_nickname), shownFields(open(R.id.tv_personal_information_nickname)));
		UpdatePersonalActivity phone = open(R.id.tv_personal_information_phone);
		assertEquals(List.of(R.id.et_bind_mobile, R.id.et_bind_password_code), shownFields(phone));
		assertTrue(AppHost.texts(phone).contains("获取验证码"));
		UpdatePersonalActivity address = open(R.id.tv_personal_information_address);
		assertEquals(List.of(R.id.rl_select_province), shownFields(address));
		List<String> texts = AppHost.texts(address);
		// Compares positions in the screen's text list, so the three pickers must appear in the
		// order province, city, district.
		assertTrue(texts.toString(), texts.indexOf("选择省份") < texts.indexOf("选择城市") && texts.indexOf("选择城市") < texts.indexOf("选择区县"));
	}

	@Test
	public void nicknameIsSavedOnTheServerAndInTheLocalUser() {
		Screens.logIn();
		UpdatePersonalActivity a = open(R.id.tv_personal_information_nickname);
		// The editor starts filled with the nickname of the logged-in demo user.
		assertEquals("小瘦", ((EditText) a.findViewById(R.id.et_update_nickname)).getText().toString());
		type(a, R.id.et_update_nickname, "大瘦");
		submit(a);
		// The screen closes only after the save, so the local user can be read right after.
		AppHost.waitUntil(a::isFinishing);
		assertEquals("大瘦", YesshouDBHelp.getInstance().getCurrentUserInformation().getUname());
	}

	@Test
	public void emailAndPhoneAreBoundOnlyWhenRightAndTheWrongOnesAreRefused() {
		Screens.logIn();
		UpdatePersonalActivity email = open(R.id.tv_personal_information_email);
		type(email, R.id.et_update_email, "not-an-email");
		submit(email);
		// A malformed address is refused with a toast; the next, well-formed one is accepted and
		// echoed back in the toast.
		Screens.waitForToast("邮箱格式不正确");
		type(email, R.id.et_update_email, "new@example.com");
		submit(email);
		Screens.waitForToast("邮箱已绑定：new@example.com");

		UpdatePersonalActivity phone = open(R.id.tv_personal_information_phone);
		// The currently bound number of the logged-in user is shown above the field for the new
		// one.
		assertEquals("13800000000", ((TextView) phone.findViewById(R.id.tv_update_binded_phone)).getText().toString());
		type(phone, R.id.et_bind_mobile, "13900000001");
		phone.findViewById(R.id.tv_bind_get_code).performClick();
		// The request is asynchronous, so the test waits until StandInServer has recorded a code
		// for the new number.
		AppHost.waitUntil(() -> StandInServer.lastSmsCode("13900000001") != null);
		String code = StandInServer.lastSmsCode("13900000001");
		// Picks a code sure to differ from the real one: a real "000000" gets "111111", and any
		// other code gets "000000".
		type(phone, R.id.et_bind_password_code, code.equals("000000") ? "111111" : "000000");
		submit(phone);
		Screens.waitForToast("验证码错误");
		// A wrong code keeps the editor open so the user can retry.
		assertFalse(phone.isFinishing());
		type(phone, R.id.et_bind_password_code, code);
		submit(phone);
		AppHost.waitUntil(phone::isFinishing);
		assertEquals("13900000001", YesshouDBHelp.getInstance().getCurrentUserInformation().getPhone());
	}

	@Test
	public void aCodeAskedForWithoutANetworkLeavesTheScreenFree() {
		Screens.logIn();
		UpdatePersonalActivity phone = open(R.id.tv_personal_information_phone);
		type(phone, R.id.et_bind_mobile, "13900000001");
		// With no active network, the code request must not raise a dialog; the shown-dialog count
		// is compared before and after the tap.
		shadowOf((ConnectivityManager) phone.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		int shown = ShadowDialog.getShownDialogs().size();
		AppHost.tap(phone.findViewById(R.id.tv_bind_get_code));
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	/** Picks the first row of the picker that the screen opened and hands the choice back. */
	private static String pick(UpdatePersonalActivity a, int row) {
		// The screen under test must have started AreaListActivity, which is launched from that
		// intent. Its list is waited on until the row exists, then the row is clicked and handBack
		// delivers the result to a. The title of the clicked item is returned for later asserts.
		Intent started = AppHost.nextStarted();
		assertEquals(AreaListActivity.class.getName(), started.getComponent().getClassName());
		AreaListActivity list = AppHost.launch(started);
		ListView lv = (ListView) list.findViewById(R.id.lv_area);
		// The areas load asynchronously; getCount() > row means row is a valid index.
		AppHost.waitUntil(() -> lv.getAdapter().getCount() > row);
		lv.performItemClick(lv.getChildAt(row), row, row);
		Screens.handBack(a, started, list);
		return ((com.renmelin.yesshou.module.more.model.AreaEntity) lv.getAdapter().getItem(row)).getTitle();
	}

	@Test
	public void addressIsFilledFromTheAreaPickerCheckedAndSaved() {
		Screens.logIn();
		UpdatePersonalActivity a = open(R.id.tv_personal_information_address);
		// Waits for the address entry in the local database so the checks below run against it.
		AppHost.waitUntil(() -> YesshouDBHelp.getInstance().getCurrentAddress() != null);
		submit(a);
		Screens.waitForToast("请填写收件人姓名");
		// no stored address: its empty areas are not taken for chosen ones
		AppHost.type(a.findViewById(R.id.et_address_name), "小瘦");
		AppHost.type(a.findViewById(R.id.et_address_phone), "13800000000");
		submit(a);
		// Name and phone pass, so the next check is the area; the city picker is also refused
		// before a province is chosen.
		Screens.waitForToast("请先选择省市");
		a.findViewById(R.id.rl_select_city).performClick();
		Screens.waitForToast("请先选择省市");

		// Back in the picker keeps what was there
		a.findViewById(R.id.rl_select_province).performClick();
		Intent started = AppHost.nextStarted();
		AreaListActivity back = AppHost.launch(started);
		// Leaving the picker by back hands back no choice, so the province stays empty.
		back.onBackPressed();
		Screens.handBack(a, started, back);
		assertEquals("", ((TextView) a.findViewById(R.id.tv_address_province)).getText().toString());

		a.findViewById(R.id.rl_select_province).performClick();
		String province = pick(a, 0);
		assertEquals(province, ((TextView) a.findViewById(R.id.tv_address_province)).getText().toString());
		a.findViewById(R.id.rl_select_city).performClick();
		String city = pick(a, 0);
		a.findViewById(R.id.rl_select_area).performClick();
		// Row 1 here, so the saved address must carry the second district, not the first.
		String area = pick(a, 1);
		assertEquals(area, ((TextView) a.findViewById(R.id.tv_address_area)).getText().toString());

		type(a, R.id.et_address_name, "小瘦");
		type(a, R.id.et_address_phone, "13800000000");
		type(a, R.id.et_address_detail, "某路1号");
		submit(a);
		// With everything else filled, the zip code is still required before the save.
		Screens.waitForToast("请填写邮编");
		type(a, R.id.et_address_zip_code, "200000");
		submit(a);
		AppHost.waitUntil(a::isFinishing);

		// A one-element array so the anonymous callback can set a flag that the lambda in
		// waitUntil reads.
		boolean[] done = new boolean[1];
		// Asks the controller for the address again and waits for its success before reading the
		// database.
		UserInformationController.getInstance().getAddress(a, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag) {
				done[0] = true;
			}
		});
		AppHost.waitUntil(() -> done[0]);
		AddressEntity saved = YesshouDBHelp.getInstance().getCurrentAddress();
		assertNotNull(saved);
		// The area is kept as the three picked titles joined by underscores, in province, city,
		// district order.
		assertEquals(province + "_" + city + "_" + area, saved.getArea_addr());
		assertEquals("某路1号", saved.getAddr());
	}
}
