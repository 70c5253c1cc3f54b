/*
 * Tests the punches of a day on the personal centre and on the health tab, and the day drawn as a
 * long image. Each test logs in and releases punches through PunchSteps.releasePunch, with a
 * record type and food tags. Each tag is an array of an id, a name and its calories. The lists are
 * read through their adapters, counting only rows after the header views, and tags are found by
 * name with PunchSteps.tagView. Started screens are taken with PunchSteps.nextOf or followed with
 * AppHost.
 */
package com.renmelin.yesshou.module.picture;

import static com.renmelin.yesshou.module.picture.PunchSteps.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.home.ui.activity.HomeActivity;
import com.renmelin.yesshou.module.more.ui.activity.UserCenterActivity;
import com.renmelin.yesshou.module.picture.model.PunchModel;
import com.renmelin.yesshou.module.picture.ui.activity.LengthImageShowActivity;
import com.renmelin.yesshou.module.picture.ui.activity.PicturesPreviewActivity;
import com.renmelin.yesshou.module.picture.ui.view.tagview.TagView;
import com.renmelin.yesshou.wxapi.WXEntryActivity;

/** P9-P11: my punches by day (the personal centre, from the my tab: sharing, deleting, a food punch), deleting a tag or a punch on the health tab, the day as a long image. */
@RunWith(RobolectricTestRunner.class)
public class PunchDayTest {

	/**
	 * Each food tag is an id, its name and its calories.
	 */
	private static final String[] RICE = { "f1", "米饭", "116大卡" };
	private static final String[] APPLE = { "f4", "苹果", "52大卡" };
	private static final String[] CHICKEN = { "f3", "鸡胸肉", "133大卡" };

	@Test
	public void myPunchesAreListedForTheirDay() throws Exception {
		AppHost.logIn();
		// Record type 1 with two tags gives one punch holding two tags.
		PunchSteps.releasePunch("1", RICE, APPLE);
		Activity center = AppHost.fromMyTab(R.id.ll_my_personal);
		assertEquals(UserCenterActivity.class, center.getClass());
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) center.findViewById(R.id.ptrlv_user_center))
				.getRefreshableView();
		// The list has loaded once it has a row beyond its headers.
		AppHost.waitUntil(() -> list.getCount() > list.getHeaderViewsCount());
		// The first row after the headers is the punch just released.
		PunchModel punch = (PunchModel) list.getItemAtPosition(list.getHeaderViewsCount());
		assertEquals(2, punch.tagViewModels.size());
		assertNotNull(PunchSteps.tagView(list, "苹果"));
		assertTrue(PunchSteps.texts(center.findViewById(R.id.tv_punch_num)).contains("已完成打卡1天"));

		list.setSelection(0); // back up to the day row
		AppHost.runFor(50);
		// Tapping the previous day leaves only the headers, as no punch was made that day.
		AppHost.tap(center.findViewById(R.id.ll_last_day));
		AppHost.waitUntil(() -> list.getCount() == list.getHeaderViewsCount());
	}

	@Test
	public void thePersonalCentresPunchIsSharedAndDeletedAndItsFoodPunchTakesAPhotoOnToThePreview() throws Exception {
		AppHost.logIn();
		PunchSteps.releasePunch("1", RICE);
		UserCenterActivity center = (UserCenterActivity) AppHost.fromMyTab(R.id.ll_my_personal);
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) center.findViewById(R.id.ptrlv_user_center))
				.getRefreshableView();
		AppHost.waitUntil(() -> list.getCount() > list.getHeaderViewsCount());
		// The punch row is scrolled into view so that its share and delete buttons are laid out.
		list.setSelection(list.getHeaderViewsCount());
		AppHost.settle(300);
		AppHost.tap(list.findViewById(R.id.iv_item_share));
		// The share panel's WeChat friend option opens WXEntryActivity.
		AppHost.tap(center.share, "微信好友");
		assertEquals(WXEntryActivity.class, AppHost.follow().getClass());
		AppHost.tap(list.findViewById(R.id.iv_item_delete));
		// Deleting the only punch leaves only the headers.
		AppHost.waitUntil(() -> list.getCount() == list.getHeaderViewsCount());

		AppHost.tap(button(center, "食物打卡"));
		AppHost.tap(button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
		// The camera was started for a result; the test writes the photo file itself and answers
		// RESULT_OK.
		ShadowActivity.IntentForResult camera = shadowOf(center).getNextStartedActivityForResult();
		PunchSteps.writePhoto(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(center).receiveResult(camera.intent, Activity.RESULT_OK, null);
		Intent preview = PunchSteps.nextOf(PicturesPreviewActivity.class);
		// The preview gets record type 1 and today's date in year-month-day form.
		assertEquals("1", preview.getStringExtra("record_type"));
		assertEquals(YSDateUtil.getCurrentDate(YSDateUtil.dateFormatYMD), preview.getStringExtra("punch_date"));
	}

	@Test
	public void aTagIsDeletedByALongPressAndAPunchByItsButton() throws Exception {
		AppHost.logIn();
		PunchSteps.releasePunch("1", RICE, APPLE);
		PunchSteps.releasePunch("3", CHICKEN);
		HomeActivity home = AppHost.launch(HomeActivity.class);
		// The pause lets the home screen load before the health tab is opened.
		AppHost.settle(1200);
		home.findViewById(R.id.ll_health).performClick();
		// Two releases give two listed punches.
		assertEquals(2, PunchSteps.listedPunches(home).size());
		ListView list = home.findViewById(R.id.lv_health_punch);

		TagView rice = PunchSteps.tagView(list, "米饭");
		PunchSteps.longPress(rice);
		// The long press opens a dialog, and its tv_tell_phone view confirms deleting the tag.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_tell_phone).performClick();
		// only that tag goes: the breakfast punch keeps the apple
		AppHost.waitUntil(() -> PunchSteps.listedPunches(home).get(0).tagViewModels.size() == 1);
		assertEquals(2, PunchSteps.listedPunches(home).size());
		// The apple is the tag that remains.
		assertEquals("苹果", PunchSteps.listedPunches(home).get(0).tagViewModels.get(0).cardTagModel.tagName);

		TagView chicken = PunchSteps.tagView(list, "鸡胸肉");
		((android.view.View) chicken.getParent().getParent().getParent()).findViewById(R.id.iv_item_delete).performClick();
		// The chicken's punch row is found three parents above its tag view, and its delete button
		// leaves one punch.
		AppHost.waitUntil(() -> PunchSteps.listedPunches(home).size() == 1);
	}

	@Test
	public void theDayIsSharedAsALongImage() throws Exception {
		AppHost.logIn();
		PunchSteps.releasePunch("2", RICE);
		HomeActivity home = AppHost.launch(HomeActivity.class);
		AppHost.settle(1200);
		home.findViewById(R.id.ll_health).performClick();
		ListView list = home.findViewById(R.id.lv_health_punch);
		// the list's footer, below the day's punches
		list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.ll_hava_punch).performClick();
		// Tapping the footer started LengthImageShowActivity, which the test launches itself.
		Activity image = AppHost.launch(PunchSteps.nextOf(LengthImageShowActivity.class));
		AppHost.runFor(300);
		ListView day = image.findViewById(R.id.clv_health);
		// The long image lists every punch of the day plus one more row.
		assertEquals(PunchSteps.listedPunches(home).size() + 1, day.getCount());

		button(image, "分享长图").performClick();
		// The image written for sharing is read from the activity's file field.
		File written = (File) org.robolectric.util.ReflectionHelpers.getField(image, "file");
		assertTrue(written.length() > 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.ll_share_local).performClick();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Saving locally sends a media scan for that same file as the last broadcast.
		Intent scan = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(written.getPath(), scan.getData().getPath());
	}
}
