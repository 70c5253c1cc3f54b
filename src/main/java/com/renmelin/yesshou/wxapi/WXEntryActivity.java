/*
 * Receives share results from WeChat with no screen of its own. onCreate takes the application's
 * IWXAPI, hands it the launching intent so that the result reaches onResp, and then finishes.
 * onResp turns the result code into a toast.
 */
package com.renmelin.yesshou.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.renmelin.yesshou.common.app.YesshouApplication;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	// IWXAPI 是第三方app和微信通信的openapi接口
	IWXAPI api;
	@SuppressWarnings("unused")
	private Button gotoBtn;
	private static final int THUMB_SIZE = 150;
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Takes the IWXAPI from the application instead of creating one here.
		api = YesshouApplication.getWXAPI();

		// 把微信回调交给 onReq/onResp 处理
		api.handleIntent(getIntent(), this);
		// Called right after the intent is handled, so the activity closes without showing a
		// layout.
		finish();
	}

	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		System.out.println("&&&&&&&&&&&&&");
		System.out.println("resp=" + resp.errCode);
		// ERR_OK shows a share-success toast and ERR_USER_CANCEL a cancelled toast.
		// ERR_AUTH_DENIED and every other code show the same failure toast.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "分享被取消", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		default:
			Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
			break;
		}
	}
}
