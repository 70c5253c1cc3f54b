package com.renmelin.yesshou.host;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.dialog.ToastDialog;
import com.renmelin.yesshou.common.util.LoginUtil;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.home.ui.activity.HomeActivity;
import com.renmelin.yesshou.server.StandInServer;
import com.renmelin.yesshou.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;

/**
 * The host's part for tests and the start: the stand-in server, activities started with their intents,
 * the main looper run until a reply has arrived, and the texts a screen shows.
 */
public final class AppHost {

	private AppHost() {
	}

	/** Starts the stand-in server on a free loopback port (fresh data) and points the app at it. */
	public static void startServer() {
		int port = StandInServer.start();
		StandInServer.reset();
		System.setProperty("yesshou.server", "http://127.0.0.1:" + port);
	}

	/** The user that the stand-in server's seed data holds. */
	public static final String DEMO_PHONE = "13800000000";
	public static final String DEMO_PASSWORD = "abc123";

	/** Logs the seeded user in the way a person does, on the login screen; answers when the app says logged in. */
	public static void logIn() {
		Activity login = launch(LoginActivity.class);
		type(login.findViewById(R.id.et_login_username), DEMO_PHONE);
		type(login.findViewById(R.id.et_login_password), DEMO_PASSWORD);
		tap(login.findViewById(R.id.btn_login_login));
		waitUntil(() -> LoginUtil.isLogin() && login.isFinishing());
		while (nextStarted() != null) {
			// the screens that the login routes to are not opened here
		}
	}

	/** A user's way into a screen from the home's my tab: the row tapped, the screen it opens (the login, when logged out). */
	public static Activity fromMyTab(int row) {
		Activity home = home();
		tap(home.findViewById(R.id.ll_my));
		tap(home.findViewById(row));
		return follow();
	}

	/** The home as the launcher's second run opens it, once its own starts are past (they are not followed). */
	public static Activity home() {
		Activity home = launch(HomeActivity.class);
		settle(300);
		while (nextStarted() != null) {
			// the home's own starts are not followed
		}
		return home;
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> type) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Runs the main looper (with its clock) until the condition holds; fails after 15 s. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper for about the given real time, its clock going ten times as fast, so that replies arrive. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Lets the main looper's clock run on by the given time. */
	public static void runFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The intent of the next activity that the application was asked to start, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The Weibo shares that the app sends from now on: the Weibo stand-in answers nothing, so the requests it takes are noted on the way. */
	public static List<SendMultiMessageToWeiboRequest> weiboPosts() throws ReflectiveOperationException {
		Field weibo = YesshouApplication.class.getDeclaredField("mWeiboShareAPI");
		weibo.setAccessible(true);
		IWeiboShareAPI real = (IWeiboShareAPI) weibo.get(null);
		List<SendMultiMessageToWeiboRequest> posted = new ArrayList<SendMultiMessageToWeiboRequest>();
		weibo.set(null, Proxy.newProxyInstance(AppHost.class.getClassLoader(), new Class<?>[] { IWeiboShareAPI.class }, (p, m, args) -> {
			Object taken = m.invoke(real, args);
			if ("sendRequest".equals(m.getName()) && (Boolean) taken) {
				posted.add((SendMultiMessageToWeiboRequest) args[1]);
			}
			return taken;
		}));
		return posted;
	}

	/**
	 * Shares a screen from its 分享 popup as a user does: 微信好友 and 朋友圈 each open WeChat, and 新浪微博 posts.
	 * Answers the text of the Weibo post.
	 */
	public static String shareToWeChatAndWeibo(YesshouActivity screen) throws ReflectiveOperationException {
		List<SendMultiMessageToWeiboRequest> weibo = weiboPosts();
		mustTap(screen.getWindow().getDecorView(), "分享");
		for (String to : new String[] { "微信好友", "朋友圈" }) {
			mustTap(screen.share, to);
			if (follow().getClass() != WXEntryActivity.class) {
				throw new AssertionError(to + " did not open WeChat");
			}
		}
		mustTap(screen.share, "新浪微博");
		if (weibo.isEmpty()) {
			throw new AssertionError("nothing was posted to Weibo");
		}
		return weibo.get(0).multiMessage.textObject.text;
	}

	private static void mustTap(View root, String text) {
		if (!tap(root, text)) {
			throw new AssertionError("no " + text + " to tap");
		}
	}

	/** Waits for the next started activity and opens it. */
	public static Activity follow() {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted()) != null);
		return launch(next[0]);
	}

	/** The rows of a list, without the header rows that a pull-to-refresh list puts before them. */
	public static ListAdapter rows(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		return (ListAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
	}

	/** What a screen said last with its toast dialog (YesshouActivity.showToastDialog), or "". */
	public static String toastText() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof ToastDialog) {
				return ((TextView) shown.get(i).findViewById(R.id.txt_msg)).getText().toString().trim();
			}
		}
		return "";
	}

	/**
	 * Taps a view as a finger does: only one that is shown, enabled and clickable takes the tap; a shown list row that
	 * takes no clicks of its own, its list's.
	 */
	public static void tap(View view) {
		if (tappable(view) && !view.isClickable() && view.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int at = list.getPositionForView(view);
			list.performItemClick(view, at, list.getItemIdAtPosition(at));
			return;
		}
		if (!tappable(view) || !view.isClickable()) {
			throw new AssertionError("a finger can't tap " + name(view));
		}
		view.performClick();
	}

	/** Types into a field as a finger does: only one that is shown and enabled. */
	public static void type(View field, String text) {
		if (!tappable(field)) {
			throw new AssertionError("a finger can't type into " + name(field));
		}
		((EditText) field).setText(text);
	}

	private static boolean tappable(View view) {
		return view != null && view.isShown() && view.isEnabled();
	}

	private static String name(View view) {
		return view == null || view.getId() == View.NO_ID ? String.valueOf(view) : view.getResources().getResourceEntryName(view.getId());
	}

	/** Taps the first shown, clickable view under root that shows the text (an XML onClick button has no id); false if none does. */
	public static boolean tap(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && tappable(root) && root.isClickable()) {
			return root.performClick();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (tap(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The texts of the visible text views of the screen, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
