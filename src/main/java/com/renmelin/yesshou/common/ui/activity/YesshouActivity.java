/*
 * Base activity for the app's screens. It handles a loading dialog and a toast dialog, a share
 * popup, analytics hooks, and finishing itself when an "ExitApp" broadcast arrives. Location works
 * as a chain: startGps or activate asks AMap for network fixes, and onLocationChanged stores each
 * fix, passes it to the map listener and starts a reverse geocode. onRegeocodeSearched then fills
 * in the address, saves it and stops location unless alwaysGps is set. initListener must run
 * before getAddress or getLatlon, because it creates geocoderSearch.
 */
package com.renmelin.yesshou.common.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.umeng.analytics.MobclickAgent;
import com.renmelin.toothin.ui.activity.YSActivity;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSNetworkUtils;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.bll.service.local.GpsInfo;
import com.renmelin.yesshou.common.app.YSHttpReqCode;
import com.renmelin.yesshou.common.bll.map.GPSInterface;
import com.renmelin.yesshou.common.bll.share.ShareService;
import com.renmelin.yesshou.common.ui.view.dialog.LoadingDialog;
import com.renmelin.yesshou.common.ui.view.dialog.ToastDialog;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.home.ui.activity.HomeActivity;

import java.text.DecimalFormat;

public abstract class YesshouActivity extends YSActivity implements
		YSHttpReqCode,   GPSInterface,LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, Handler.Callback {
	
	/**
	 * Set by activate and given each new fix. It stays null until a map calls activate.
	 */
	protected LocationSource.OnLocationChangedListener mListener;
	
	/**
	 * Last non-null fix, returned by getGpsInfo. It is null before the first fix.
	 */
	protected AMapLocation aMapLocation;
	private GeocodeSearch geocoderSearch;

	public static final int REFRESH_COMPLETE = 0X7fffffff;
	/**
	 * 用来显示网络请求交互
	 */
	public LoadingDialog mProgressDialog;
	/**
	 * dialog提醒内容
	 */
	private String mProgressMessage = "请稍候...";
	/**
	 * 加载时按下back键，true：取消加载，false：继续加载
	 */
	private boolean isCanPressBack;
	/**
	 * Pattern "#0.00" always gives two decimals and at least one integer digit, e.g. 3.14159
	 * becomes "3.14" and 0.5 becomes "0.50".
	 */
	public DecimalFormat df;
	/**
	 * 当前页面是否已经关闭
	 */
	private boolean isDestoryed;

	/**
	 * 提示dialog
	 */
	private ToastDialog toastDialog;
	private String text;
	
	/**
	 * Built on the first showToLoginDialog call and reused after that.
	 */
	private  AlertDialog toLoginDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toastDialog = new ToastDialog(this);
		// The share layout is inflated once here and reused by every showShare overload.
		// ll_share_local is a row inside it.
		share = View.inflate(this, R.layout.pop_share, null);
		ll_share_local = (LinearLayout) share.findViewById(R.id.ll_share_local);
		shareService = ShareService.getInstance(this, this);
		df = new DecimalFormat("#0.00");
	}

	@Override
	protected void onResume() {
		super.onResume();
		ImageLoader.getInstance().resume();
		// 接收退出广播，收到后关闭当前页面
		IntentFilter filter = new IntentFilter();
		// Any "ExitApp" broadcast finishes this activity through broadcastReceiver.
		filter.addAction("ExitApp");
		registerReceiver(broadcastReceiver, filter);

		MobclickAgent.onPageStart(YesshouActivity.class.getSimpleName());
		MobclickAgent.onResume(this);

	}

	@Override
	public void initListener() {
		super.initListener();
		// geocoderSearch only exists once this runs, and getAddress and getLatlon use it.
		geocoderSearch = new GeocodeSearch(this);  
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(YesshouActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
		// Only when the activity is really closing, not just paused, is the dialog removed and the
		// image memory cache cleared.
		if (isFinishing()) {
			removeProgressDialog();
			ImageLoader.getInstance().clearMemoryCache();
			mProgressDialog = null;
		}
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 发起请求时的处理，过滤掉没有网络，或者打开等待框
	 */
	public void sendRequest(boolean connectNet) {
		// The caller passes whether the network is reachable. False only shows a message and opens
		// no dialog.
		if (connectNet) {
			showProgressDialog();
		} else {
			showToastDialog("请检查网络");
		}
	}

	/**
	 * 检查网络连接
	 */
	public boolean isNetworkAvaliable() {

		// When offline, the message goes through showToastInThread and the method returns false.
		if (YSNetworkUtils.isNetworkAvailable(getApplicationContext())) {
			return true;
		} else {
			showToastInThread("当前没有网络，请稍后再试！");
			return false;
		}
	}

	/**
	 * 显示等待框
	 */
	public synchronized void showProgressDialog(boolean isCanPressBack) {
		showProgressDialog(mProgressMessage, isCanPressBack, null, null);
	}

	/**
	 * 显示等待框
	 */
	public synchronized void showProgressDialog(String message,
			boolean isCanPressBack, View.OnClickListener okClick,
			View.OnClickListener cancelClick) {
		// Kept so that onKeyDown knows whether Back may cancel the dialog.
		this.isCanPressBack = isCanPressBack;
		// A null or empty message keeps the last one, so a custom message stays for later calls
		// that pass none.
		if (message != null && !message.equals("")) {
			mProgressMessage = message;
		}
		// The cancel listener and cancelable flags apply only when the dialog is created. A reused
		// dialog keeps the settings of its first call until removeLProgressDialog sets it to null.
		if (mProgressDialog == null) {
			mProgressDialog = new LoadingDialog(this);
			if (cancelClick != null) {
				mProgressDialog.setCancelClick(cancelClick);
			}
			mProgressDialog.setCancelable(isCanPressBack);
			mProgressDialog.setCanceledOnTouchOutside(isCanPressBack);
		}
		mProgressDialog.setTitle(mProgressMessage);
		// The isFinishing check stops the dialog from showing on an activity that is closing.
		if (!mProgressDialog.isShowing() && !isFinishing()) {
			mProgressDialog.show();
		}
	}
	
	public void showToLoginDialog(){
		if (toLoginDialog == null) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您尚未登录,是否现在去登录？");
		builder.setCancelable(true);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// "home" is passed to LoginActivity as the origin.
				LoginActivity.startAction(YesshouActivity.this, "home");
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		toLoginDialog = builder.create();
		}
		
		toLoginDialog.show();
	}

	/**
	 * 关闭等待框
	 */
	public synchronized void removeLProgressDialog() {
		if (isProgressDialogShowing()) {
			mProgressDialog.dismiss();
		}
		// Clearing the field makes the next showProgressDialog build a new dialog with fresh
		// cancel settings.
		mProgressDialog = null;
	}

	/**
	 * 判断当前页面是否有展示加载等待框
	 * 
	 * @return true 加载框在展示
	 */
	public boolean isProgressDialogShowing() {
		if (mProgressDialog != null) {
			return mProgressDialog.isShowing();
		} else {
			return false;
		}
	}

	private LinearLayout ll_share_local;

	/**
	 * This overload anchors the popup to the given view. The other two use the window's decor
	 * view.
	 */
	public void showShare(View v) {
		popupWindow = new PopupWindow(share, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// ARGB black with alpha 0x90 (144 of 255), so the background dims at about 56% opacity.
		ColorDrawable dw = new ColorDrawable(0x90000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(v, Gravity.FILL_HORIZONTAL, 0, 0);

		
		// INVISIBLE hides the save-to-local row but keeps its space in the layout, unlike GONE.
		ll_share_local.setVisibility(View.INVISIBLE);
	}
	
	public View share;
	public ShareService shareService;
	private PopupWindow popupWindow;

	public void showShare() {
		popupWindow = new PopupWindow(share, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x90000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.FILL_HORIZONTAL, 0, 0);

		ll_share_local.setVisibility(View.INVISIBLE);
	}

	/**
	 * 分享，是否显示保存到本地
	 */
	public void showShare(boolean showLocal) {
		popupWindow = new PopupWindow(share, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x90000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.FILL_HORIZONTAL, 0, 0);
		if (showLocal) {
			ll_share_local.setVisibility(View.VISIBLE);
		} else {
			ll_share_local.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each of these share handlers only writes a log line under the activity's TAG.
	 */
	public void shareToSina(View v) {
		YSLog.i(TAG, "分享到微博");
	}

	public void shareToWechartFriend(View v) {
		YSLog.i(TAG, "分享到微信好友");

	}

	public void shareToWechart(View v) {
		YSLog.i(TAG, "分享到微信朋友圈");

	}

	public void saveToLocal(View v) {
		YSLog.i(TAG, "保存到本地");
	}

	public void cancelShare(View v) {
		cancelShare();
	}

	public void cancelShare() {
		// Nothing happens when no popup has been shown yet or it is already closed.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * When false, location stops after the first reverse-geocode callback. When true, it keeps
	 * running until stopGps is called.
	 */
	private boolean alwaysGps = false;

	public void setAlwaysGps(boolean alwaysGps) {
		this.alwaysGps = alwaysGps;
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	/**
	 * 捕获手机理面按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed while a loading dialog shows that was opened as not cancelable by
		// Back.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mProgressDialog != null && mProgressDialog.isShowing()
					&& !isCanPressBack) {
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_HOME
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Opens the launcher in a new task and consumes the key. This activity is not
			// finished.
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done in onResume.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		// The flag is set before super.finish, so isDestroyed is already true while finishing.
		isDestoryed = true;
		super.finish();
		// Plays the slide-right transition on every finish, including toMainActivity and the exit
		// broadcast.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

	}

	@Override
	public boolean isDestroyed() {
		return isDestoryed;
	}

	/**
	 * The platform Location callbacks stay empty. Fixes are handled by the AMapLocation overload
	 * below.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {

	}
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		// Null fixes are ignored, so aMapLocation keeps the last good fix.
		if (location != null) {
			aMapLocation = location;
			if (mListener != null) {
				mListener.onLocationChanged(location);
			}
			// Doubles are narrowed to float. For a latitude near 40 the float step is about
			// 0.000004 degrees.
			gpsInfo.setLat((float) location.getLatitude());
			gpsInfo.setLon((float) location.getLongitude());
			YSLog.i(TAG, "Latitude" + location.getLatitude() + "---------"
					+ "Longitude" + location.getLongitude());
			// The reverse geocode runs asynchronously, and its result arrives in
			// onRegeocodeSearched.
			getAddress(new LatLonPoint(location.getLatitude(), location
					.getLongitude()));

			// Saved right away with the new coordinates, plus any address fields left from an
			// earlier result. It is saved again once the address arrives.
			MySharedPreferencesMgr.saveGpsInfo(gpsInfo, this);
			
		}
	}
	
	private LocationManagerProxy mAMapLocationManager;
	private boolean gpsing = false;

	@Override
	public void startGps() {
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		// Network provider, with at most one update per 5000 ms and per 10 m of movement.
		mAMapLocationManager.requestLocationUpdates(
				LocationProviderProxy.AMapNetwork, 5000, 10, this);
		gpsing = true;
		
	}

	@Override
	public void stopGps() {
		// Delegates to deactivate, so stopping also ends updates that were requested through
		// activate.
		deactivate();
	}

	@Override
	public AMapLocation getGpsInfo() {
		return aMapLocation;
	}	
	
	/**
	 * One shared instance gathers coordinates and address across callbacks. Fields not overwritten
	 * keep their earlier values.
	 */
	GpsInfo gpsInfo = new GpsInfo();

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// Registers only when no manager is running. If startGps already ran, activate just
		// attaches the listener.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 5000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		// Cleared so that the next startGps or activate gets a fresh manager.
		mAMapLocationManager = null;
		gpsing = false;
	}

	protected boolean isGpsStarting() {
		return gpsing;
	}
	
	/**
	 * 响应地理编码
	 */
	public void getLatlon(final String name) {

		GeocodeQuery query = new GeocodeQuery(name, null);
		// The result comes back to onGeocodeSearched, which is empty here, so a subclass must
		// override it to use the result.
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
		
	}
	/**
	 * 响应逆地理编码
	 */
	public void getAddress(LatLonPoint latLonPoint) {

		
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
		
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// With a null result nothing is saved, but location is still stopped below.
		if (result != null) {
			
			RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
			gpsInfo.setCityName(regeocodeAddress.getCity());
			gpsInfo.setCountyName(regeocodeAddress.getDistrict());
			gpsInfo.setProvinceName(regeocodeAddress.getProvince());
			gpsInfo.setStreet(regeocodeAddress.getStreetNumber().getStreet());
			gpsInfo.setNumber(regeocodeAddress.getStreetNumber().getNumber());
			YSLog.i(TAG, "Gps:"+gpsInfo.toString());
			MySharedPreferencesMgr.saveGpsInfo(gpsInfo, this);
		}
		
		// Runs after every callback, successful or not, so a single fix and address lookup ends
		// tracking unless alwaysGps is true.
		if (!alwaysGps) {
			stopGps();
		}
	}

	/**
	 * 显示提示dialog
	 */
	public void showToastDialog(final String text) {
		
		// toastDialog is null only before onCreate, and then the call does nothing.
		if (toastDialog != null) {
			toastDialog.setTitle(text);
			toastDialog.show();
		}

	}
	
	public void showCrollect(String text){
		// Requires onCreate to have created toastDialog.
		toastDialog.showCrollect(text);
	}
	
	public void dismissCollect(){
		// Dismisses the same toastDialog, so it also closes a dialog opened by showToastDialog.
		toastDialog.dismiss();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false lets messages pass on to the Handler's own handleMessage.
		return false;
	}
	
	public void toMainActivity(){
		// Opens HomeActivity, then finishes this screen with its slide transition.
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}
	
}
