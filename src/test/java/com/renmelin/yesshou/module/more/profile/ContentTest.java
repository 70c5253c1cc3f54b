/*
 * Drives three profile screens end to end under Robolectric: the free-trial list, the plan web
 * page with its adviser link, and the comment form with photos. Each test first logs in through
 * Screens.logIn. It then seeds data by calling the app's controllers through await, which turns
 * their callbacks into a returned reply array. Only then does it launch the screen, so that the
 * screen's first load sees that data. Screens are driven by taps on visible texts or views, and
 * intents a screen starts are read back with AppHost.nextStarted and then launched or answered by
 * hand with shadowOf(...).receiveResult.
 */
package com.renmelin.yesshou.module.more.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.more.controller.MyController;
import com.renmelin.yesshou.module.more.model.MyServiceEntity;
import com.renmelin.yesshou.module.more.model.MyServiceViewModel;
import com.renmelin.yesshou.module.more.ui.activity.ImageCommentActivity;
import com.renmelin.yesshou.module.more.ui.activity.MyTrylessActivity;
import com.renmelin.yesshou.module.more.ui.activity.PlanActivity;
import com.renmelin.yesshou.module.more.ui.activity.SendCommentActivity;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.tryless.controller.TrylessController;

/** My free trials, the plan page and its chat link, a comment with images. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	/** Waits for a request that the test sends through the app's own controller. */
	private static Object[] await(java.util.function.Function<UICallbackImpl, Boolean> call) {
		// Slot 0 holds the success payload and slot 1 the failure's throwable; both start null,
		// which is what the wait below tests for.
		Object[] reply = new Object[2];
		// The Boolean returned by the controller call must be true, otherwise the test fails
		// before any waiting starts.
		assertTrue(call.apply(new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object obj) {
				// A null payload is stored as the empty string so that a success without an object
				// still ends the wait; callers that cast reply[0] to a model would then get a
				// string.
				reply[0] = obj == null ? "" : obj;
			}

			@Override
			public void onSuccess(int flag) {
				// The flag-only success carries no payload, so it also records the empty string to
				// end the wait.
				reply[0] = "";
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				reply[1] = error;
			}
		}));
		AppHost.waitUntil(() -> reply[0] != null || reply[1] != null);
		// A recorded failure fails the test here, so every caller receives only a success reply.
		assertEquals(null, reply[1]);
		return reply;
	}

	@Test
	public void myFreeTrialsListTheTrialAppliedFor() {
		Screens.logIn();
		// The booking date is two days after today, formatted as year-month-day, so it always lies
		// in the future when the test runs.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 2);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		await(cb -> TrylessController.getInstance().applyTryless(RuntimeEnvironment.getApplication(), cb, "", "501",
				AppHost.DEMO_PHONE, "想试试", date, "am", "小瘦"));
		MyTrylessActivity a = AppHost.launch(MyTrylessActivity.class);
		// The wait for the trial's title is the only check this test makes.
		AppHost.waitUntil(() -> AppHost.texts(a).contains("王静·仪器免费体验1"));
	}

	@Test
	public void planPageLoadsWithTheSessionAndItsAdviserLinkOpensTheChat() {
		Screens.logIn();
		String url = "http://www.app.example/wap/train/plan.html";
		PlanActivity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), PlanActivity.class).putExtra("url", url));
		WebView wv = (WebView) a.findViewById(R.id.wv);
		// The page must be loaded from the url extra exactly as it was passed.
		assertEquals(url, shadowOf(wv).getLastLoadedUrl());

		// The web client is handed an adviser link whose last path segment is 101; the asserts
		// below expect a chat view whose targetId query parameter carries that same 101.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://app.slimplan.example/consult/slimpre/guid/101");
		Intent[] chat = new Intent[1];
		// The assignment inside the condition keeps the first non-null started intent for the
		// asserts below.
		AppHost.waitUntil(() -> (chat[0] = AppHost.nextStarted()) != null);
		assertEquals(Intent.ACTION_VIEW, chat[0].getAction());
		assertEquals("101", chat[0].getData().getQueryParameter("targetId"));
	}

	/** Takes a photo through the screen's action sheet; the camera's file holds the given bytes. */
	private static void takePhoto(SendCommentActivity a, String bytes) throws IOException {
		assertTrue(AppHost.tap(a.getWindow().getDecorView(), "添加图片"));
		Screens.tapInDialog("拍照");
		Intent camera = AppHost.nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names its output file by URI, and the test writes the photo there
		// itself because no camera runs.
		File f = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The parent directory may not exist yet, so it is created before the file is opened.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(bytes.getBytes());
		}
		// RESULT_OK with no data intent is what a camera that wrote to EXTRA_OUTPUT returns, so
		// the screen has to read the photo from the path it chose.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
	}

	@Test
	public void commentWithImagesPreviewedAndOneDeletedIsSentAndAnsweredWithARedPacket() throws IOException {
		Screens.logIn();
		// Places an order of package 501 so that the order list has an entry to comment on.
		await(cb -> ServingController.getInstance().submitOrder(RuntimeEnvironment.getApplication(), cb, "", AppHost.DEMO_PHONE,
				"0", "", "501", "1", "1"));
		// Takes the first order from the first page of the list.
		MyServiceEntity order = ((MyServiceViewModel) await(cb -> MyController.getInstance().myOrderList(
				RuntimeEnvironment.getApplication(), cb, "1", 1))[0]).getLists().get(0);
		// as the order list's 评价 starts it
		SendCommentActivity a = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SendCommentActivity.class)
				.putExtra("MyServiceEntity", order).putExtra("appoint_id", order.getAppoint_id()).putExtra("FROM", "order_list"));
		takePhoto(a, "one");
		takePhoto(a, "two");
		// Two photos fill two slots, so the second picture view is visible.
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_picture_2).getVisibility());

		// Tapping the first picture starts the preview screen; the test launches that screen
		// itself from the started intent.
		a.findViewById(R.id.iv_picture_1).performClick();
		Intent preview = AppHost.nextStarted();
		ImageCommentActivity images = AppHost.launch(preview);
		assertTrue(AppHost.tap(images.getWindow().getDecorView(), "删除"));
		assertTrue(AppHost.tap(images.getWindow().getDecorView(), "返回"));
		// The preview's result code and intent go back to the comment screen; after the delete it
		// shows one image, so slot 1 stays visible and slot 2 is hidden.
		Screens.handBack(a, preview, images);
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_picture_1).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.iv_picture_2).getVisibility());

		// Submitting before a score is chosen is refused with a prompt to rate the service.
		assertTrue(AppHost.tap(a.getWindow().getDecorView(), "提交评价"));
		Screens.waitForToast("请为本次服务评分");
		// Clicking the fourth score view sets the rating before the comment text is filled in.
		a.findViewById(R.id.iv_service_score_4).performClick();
		((EditText) a.findViewById(R.id.et_comment_content)).setText("很专业");
		assertTrue(AppHost.tap(a.getWindow().getDecorView(), "提交评价"));
		// A successful submission shows a red-packet popup, which the test waits for before
		// reading its title.
		AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow red = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("恭喜获得5瘦身币", ((TextView) red.getContentView().findViewById(R.id.tv_red_paper_big_title)).getText().toString());
		red.getContentView().findViewById(R.id.tv_red_paper_close).performClick();
		// Closing the red packet finishes the comment screen.
		assertTrue(a.isFinishing());
	}
}
