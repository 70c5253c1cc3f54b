/*
 * Application entry point that, in onCreate, starts the imported SDKs, local preferences and
 * database, device info, screen size and the init controller. It keeps the image loader, share
 * clients and screen size in static fields that the static getters hand to other code. These
 * fields hold null or 0 until onCreate has run, and some steps in onCreate read state that an
 * earlier step set.
 */
package com.renmelin.yesshou.common.app;

import android.content.Context;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.cloud.SpeechUtility;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.renmelin.toothin.app.YSBaseApplication;
import com.renmelin.toothin.global.YSAppData;
import com.renmelin.toothin.parser.ParserToolFactory;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSDeviceInfo;
import com.renmelin.yesshou.bll.service.local.UserLocalService;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.dal.cache.Universalimageloader.UniversalImageLoaderUtil;
import com.renmelin.yesshou.module.home.controller.InitController;

import io.rong.imkit.RongIM;

import org.apache.http.Header;
import org.litepal.tablemanager.Connector;


public class YesshouApplication extends YSBaseApplication implements Thread.UncaughtExceptionHandler {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
	private static IWXAPI wxApi;
	private static IWeiboShareAPI mWeiboShareAPI=null;
	private static LoadImageUtil loadImageUtil;
	private static String mDeviceId;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	public static Header headers []=null;
	private static int width = 0;
	private static int height = 0;

	protected ParserToolFactory.PaserToolStrategy initPaserToolStrategy() {
		return YSPaserToolStrategy.getInstance();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SpeechUtility.createUtility(YesshouApplication.this, "appid=YOUR_IFLYTEK_APP_ID");
		loadImageUtil = UniversalImageLoaderUtil.getInstance(getApplicationContext());
		// Preferences are set up here, ahead of the UserLocalService calls below and ahead of any
		// BaseService request, which reads stored cookie values through MySharedPreferencesMgr.
		MySharedPreferencesMgr.init(getApplicationContext(), "yesshou_sp");
		UserLocalService.getInstance().initIsShowImage();
		UserLocalService.getInstance().initIsAcceptPush();
		// The previous default handler is captured before this object replaces it as the default
		// handler for all threads.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	    Connector.getDatabase();
		YSDeviceInfo.init(this);
		// DEBUG must be set before JPushInterface.setDebugMode reads it further down, so push
		// debugging stays off.
		YSAppData.DEBUG = false;
		getDisplay_2();
		initAPP();

		regToWx();
		
		JPushInterface.setDebugMode(YSAppData.DEBUG);
		JPushInterface.init(getApplicationContext());
		
	    RongIM.init(this);
	}

	private void initAPP() {
		InitController.getInstance().initApp(this, new UICallbackImpl());
	}


	public static LoadImageUtil getLoadImageUtil() {
		return loadImageUtil;
	}

	public static IWXAPI getWXAPI() {
		return wxApi;
	}
	
	public static IWeiboShareAPI getWEIBOAPI() {
		return mWeiboShareAPI;
	}

	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}
	
	/**
	 * Stores the default display's width and height in pixels in the static fields; getWidth and
	 * getHeight return 0 until this runs.
	 */
	private void getDisplay_2() {
		@SuppressWarnings("deprecation")
		WindowManager mWm = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		width = mWm.getDefaultDisplay().getWidth();
		height = mWm.getDefaultDisplay().getHeight();
	}

	/**
	 * Creates and registers the two share clients that getWXAPI and getWEIBOAPI hand out; both
	 * getters return null before onCreate reaches this.
	 */
	private void regToWx() {
		wxApi = WXAPIFactory.createWXAPI(YesshouApplication.this, APP_ID, true);
		wxApi.registerApp(APP_ID);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WEIBO_APP_ID);
		mWeiboShareAPI.registerApp();
	}
}
