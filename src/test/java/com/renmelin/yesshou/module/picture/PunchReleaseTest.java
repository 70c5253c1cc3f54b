/*
 * Drives the health tab's photo punch from start to finish under Robolectric. It gets a photo from
 * the camera, from the Gallery provider or from a direct launch of the photo screen, picks a tag
 * through PunchSteps.pickTag, sends it from the release screen and reads the punches home lists.
 * The private helpers chain in order: cropAndOpenTags, then toRelease, then releaseAndGoHome, each
 * taking the screen the step before returned. Gallery.path is static state that the gallery test
 * sets before it registers the provider. The last test checks that a refused send leaves the
 * release screen open and starts no home.
 */
package com.renmelin.yesshou.module.picture;

import static com.renmelin.yesshou.module.picture.PunchSteps.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.home.ui.activity.HomeActivity;
import com.renmelin.yesshou.module.picture.model.PunchModel;
import com.renmelin.yesshou.module.picture.ui.activity.ReleaseActivity;
import com.renmelin.yesshou.module.picture.ui.viewmodel.TagViewModel;

/** P1-P4, P6, P8: a photo from the health tab's sheet, cropped, tagged and released, then shown on the tab. */
@RunWith(RobolectricTestRunner.class)
public class PunchReleaseTest {

	/** The gallery's side of MediaStore: the picked image's file path under DATA. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is registered; every query answers with this one
		 * path, whatever URI is asked, so the id in the picked URI plays no part.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A single DATA column, so code that reads MediaStore.Images.Media.DATA from the
			// cursor gets the file path.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		/**
		 * Nothing is written: insert returns null, and delete and update report zero rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The preview must finish on "裁切", as the assertion checks, and the screen AppHost.follow
	 * returns after that is the one that takes tags.
	 */
	private static Activity cropAndOpenTags(Activity preview) {
		AppHost.runFor(100);
		button(preview, "裁切").performClick();
		assertTrue(preview.isFinishing());
		return AppHost.follow();
	}

	/**
	 * The cast fails with ClassCastException if the next screen is not the release screen.
	 */
	private static ReleaseActivity toRelease(Activity modify) {
		modify.findViewById(R.id.tv_modify_next).performClick();
		return (ReleaseActivity) AppHost.follow();
	}

	/**
	 * The test waits for the release screen to finish and then launches the HomeActivity intent
	 * that nextOf finds, skipping other started intents. After a 1200 ms settle it taps the health
	 * tab so the day's punches are shown.
	 */
	private static HomeActivity releaseAndGoHome(ReleaseActivity release) {
		button(release, "发布").performClick();
		AppHost.waitUntil(release::isFinishing);
		HomeActivity home = AppHost.launch(PunchSteps.nextOf(HomeActivity.class));
		AppHost.settle(1200);
		home.findViewById(R.id.ll_health).performClick();
		return home;
	}

	@Test
	public void lunchPhotoFromTheCameraIsCroppedTaggedReleasedAndShownOnTheHealthTab() throws Exception {
		HomeActivity home = PunchSteps.healthTab();
		home.findViewById(R.id.ll_health_lunch).performClick();
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
		// The camera intent names its output file in EXTRA_OUTPUT. The test writes a 640x480 JPEG
		// there and returns RESULT_OK with no data, because the app reads the file it named.
		ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		PunchSteps.writePhoto(new File(output.getPath()));
		shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);

		Activity modify = cropAndOpenTags(AppHost.follow());
		assertTrue(AppHost.texts(modify).contains("添加食物标签"));
		// 米饭: 116 大卡 a 100 g; the ruler at 150 g
		PunchSteps.pickTag(modify, R.id.lv_card_tag_hot, 0, 150);
		List<String> texts = AppHost.texts(modify);
		// 116 大卡 per 100 g at 150 g gives 116 × 150 / 100 = 174, shown as 174大卡 beside 150g. If
		// the check fails, the message lists every text.
		assertTrue(texts.toString(), texts.containsAll(List.of("米饭", "174大卡", "150g")));

		ReleaseActivity release = toRelease(modify);
		// All four meal choices are offered for a food punch.
		assertTrue(AppHost.texts(release).containsAll(List.of("早餐", "午餐", "晚餐", "加餐")));
		((android.widget.EditText) release.findViewById(R.id.et_release_content)).setText("午饭");
		home = releaseAndGoHome(release);

		List<PunchModel> punches = PunchSteps.listedPunches(home);
		assertEquals(1, punches.size());
		// the meal chosen on the health tab (lunch) is the one recorded
		assertEquals("午餐", punches.get(0).meal_type);
		assertEquals("午饭", punches.get(0).content);
		TagViewModel tag = punches.get(0).tagViewModels.get(0);
		assertEquals("米饭", tag.cardTagModel.tagName);
		assertEquals("174大卡", tag.cardTagModel.unit);
		assertEquals("f1", tag.cardTagModel.tagId);
		// The home screen shows the released calories as "174".
		assertTrue(AppHost.texts(home).contains("174"));
	}

	@Test
	public void sportPhotoFromTheGalleryIsTaggedWithItsMinutesAndReleased() throws Exception {
		Gallery.path = PunchSteps.photo().getPath();
		// Registered under MediaStore.AUTHORITY, so resolver queries on image content URIs reach
		// Gallery.
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		HomeActivity home = PunchSteps.healthTab();
		home.findViewById(R.id.ll_health_sport).performClick();
		button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打开相册").performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// The picked image comes back as a content URI with id 7, which Gallery resolves to the
		// photo written above.
		shadowOf(home).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));

		Activity modify = cropAndOpenTags(AppHost.follow());
		assertTrue(AppHost.texts(modify).contains("添加运动标签"));
		// 跑步: 300 大卡 a 30 minutes; the ruler at 45 minutes (ten steps a minute)
		PunchSteps.pickTag(modify, R.id.lv_sport_tag, 0, 450);
		List<String> texts = AppHost.texts(modify);
		// 300 大卡 per 30 minutes at 45 minutes gives 300 × 45 / 30 = 450.
		assertTrue(texts.toString(), texts.containsAll(List.of("跑步", "450大卡", "45分钟")));

		ReleaseActivity release = toRelease(modify);
		// a sport punch has no meal to pick
		assertFalse(release.findViewById(R.id.tv_release_meal_1).isShown());
		assertFalse(AppHost.texts(release).contains("加餐"));
		home = releaseAndGoHome(release);
		List<PunchModel> punches = PunchSteps.listedPunches(home);
		assertEquals(1, punches.size());
		// A sport punch is recorded with record_type "2". The direct launch below sends "1".
		assertEquals("2", punches.get(0).record_type);
		// For a sport tag, the weight field holds the minutes text.
		assertEquals("45分钟", punches.get(0).tagViewModels.get(0).cardTagModel.weight);
	}

	@Test
	public void aRefusedReleaseIsToldAndTheScreenStays() throws Exception {
		AppHost.logIn();
		File photo = PunchSteps.photo();
		// The photo screen is opened directly with its extras: a food punch (record_type "1"),
		// meal_type "3" and an empty punch_date.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				com.renmelin.yesshou.module.picture.ui.activity.PictureModifyActivity.class)
				.putExtra("path", photo.getPath()).putExtra("record_type", "1").putExtra("meal_type", "3")
				.putExtra("punch_date", "");
		Activity modify = AppHost.launch(intent);
		PunchSteps.pickTag(modify, R.id.lv_card_tag_hot, 1, 100);
		ReleaseActivity release = toRelease(modify);
		// the photo is gone by the time it is sent: the server refuses the punch
		assertTrue(photo.delete());
		button(release, "发布").performClick();
		AppHost.waitUntil(() -> "请上传图片".equals(texts(ShadowDialog.getLatestDialog())));
		assertFalse(release.isFinishing());
		// nextOfOrNull drains the started intents, so null means no HomeActivity was started.
		assertNull(PunchSteps.nextOfOrNull(HomeActivity.class));
	}

	/**
	 * Returns the last visible non-empty text of the dialog, trimmed, or "" when the dialog shows
	 * none.
	 */
	private static String texts(android.app.Dialog dialog) {
		List<String> t = PunchSteps.texts(dialog.getWindow().getDecorView());
		return t.isEmpty() ? "" : t.get(t.size() - 1).trim();
	}
}
