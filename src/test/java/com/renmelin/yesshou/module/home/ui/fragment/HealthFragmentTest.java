package com.renmelin.yesshou.module.home.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.home.Screens;
import com.renmelin.yesshou.module.home.ui.activity.HomeActivity;
import com.renmelin.yesshou.module.picture.controller.PictureController;
import com.renmelin.yesshou.module.picture.ui.activity.PicturesPreviewActivity;
import com.renmelin.yesshou.module.picture.ui.adapter.PunchAdapter;
import com.renmelin.yesshou.module.picture.ui.adapter.PunchTagAdapter;

@RunWith(RobolectricTestRunner.class)
public class HealthFragmentTest {

	private static final String RICE = "[{\"x\":\"0.5\",\"y\":\"0.5\",\"direction\":\"0\",\"tagName\":\"米饭\",\"unit\":\"116大卡\",\"grade\":\"B\",\"tagId\":\"f1\"}]";

	private static File photo() throws IOException {
		File file = File.createTempFile("punch", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** A breakfast record saved the way the picture screens save it. */
	private static void punch(String date) throws IOException {
		boolean[] done = new boolean[1];
		PictureController.getInstance().release(RuntimeEnvironment.getApplication(), new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				done[0] = true;
			}
		}, "1", "", "f1", "1", photo(), RICE, date);
		AppHost.waitUntil(() -> done[0]);
	}

	private static ListAdapter listed(Activity home) {
		return ((HeaderViewListAdapter) ((ListView) home.findViewById(R.id.lv_health_punch)).getAdapter()).getWrappedAdapter();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theDaysRecordsPageByDayInListAndTagModeAndAPunchIsDeleted() throws IOException {
		AppHost.logIn();
		String today = YSDateUtil.getCurrentDate(YSDateUtil.dateFormatYMD);
		String yesterday = YSDateUtil.getCurrentDateByOffset(YSDateUtil.dateFormatYMD, Calendar.DATE, -1);
		punch(today);
		punch(yesterday);
		punch(yesterday);

		HomeActivity home = AppHost.launch(HomeActivity.class);
		AppHost.waitUntil(() -> "116".equals(text(home, R.id.tv_health_eat)));
		home.findViewById(R.id.ll_health).performClick();
		assertEquals(today.replace("-", "."), text(home, R.id.tv_current_date));
		// a breakfast heading and its record
		assertEquals(2, listed(home).getCount());

		home.findViewById(R.id.ll_last_day).performClick();
		AppHost.waitUntil(() -> "232".equals(text(home, R.id.tv_health_eat)));
		assertEquals(yesterday.replace("-", "."), text(home, R.id.tv_current_date));
		assertEquals(3, listed(home).getCount());
		home.findViewById(R.id.ll_health_list_2).performClick();
		assertTrue(listed(home) instanceof PunchTagAdapter);
		home.findViewById(R.id.ll_health_list_1).performClick();
		assertTrue(listed(home) instanceof PunchAdapter);

		home.findViewById(R.id.rl_to_today).performClick();
		AppHost.waitUntil(() -> today.replace("-", ".").equals(text(home, R.id.tv_current_date)));
		assertEquals("116", text(home, R.id.tv_health_eat));

		View row = listed(home).getView(1, null, (ListView) home.findViewById(R.id.lv_health_punch));
		row.findViewById(R.id.iv_item_delete).performClick();
		AppHost.waitUntil(() -> "0".equals(text(home, R.id.tv_health_eat)));
		assertEquals(0, listed(home).getCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_punch).getVisibility());
	}

	@Test
	public void theAddRecordSheetLeadsFromTheCameraToThePicturePreview() throws IOException {
		AppHost.logIn();
		HomeActivity home = AppHost.launch(HomeActivity.class);
		AppHost.settle(500);
		home.findViewById(R.id.ll_health).performClick();
		home.findViewById(R.id.ll_health_lunch).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		Screens.tap(sheet.getWindow().getDecorView(), "拍照");
		Intent camera = AppHost.nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

		File shot = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shot.getParentFile().mkdirs();
		photo().renameTo(shot);
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
		Intent preview = AppHost.nextStarted();
		assertEquals(PicturesPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("2", preview.getStringExtra("meal_type"));
		assertEquals(shot.getPath(), preview.getStringExtra("path"));
	}

	@Test
	public void whileLoggedOutTheHealthTabDoesNothing() {
		HomeActivity home = AppHost.launch(HomeActivity.class);
		AppHost.settle(500);
		home.findViewById(R.id.ll_health).performClick();
		Dialog before = ShadowDialog.getLatestDialog();
		home.findViewById(R.id.ll_health_break_fast).performClick();
		home.findViewById(R.id.ll_last_day).performClick();
		AppHost.settle(500);
		assertSame(before, ShadowDialog.getLatestDialog());
		assertNull(AppHost.nextStarted());
		assertEquals(YSDateUtil.getCurrentDate(YSDateUtil.dateFormatYMD).replace("-", "."), text(home, R.id.tv_current_date));
	}
}
