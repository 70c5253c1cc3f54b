/*
 * Stand-in for WeChat behind the IWXAPI, written for this project (a billing and share service is
 * not rebuilt). sendReq answers the way WeChat does, by opening the app's
 * <package>.wxapi.WXPayEntryActivity (payments) or <package>.wxapi.WXEntryActivity (shares), posted
 * on the main looper; that activity's handleIntent call hands its handler the response. A share
 * (no payment) is answered as sent (ERR_OK). A payment is answered as cancelled by the user
 * (ERR_USER_CANCEL), except one made after a test called WXAPIFactory.answerNextPayPaid(), which
 * is answered ERR_OK.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

class WXApiStandIn implements IWXAPI {

	private static final String EXTRA_COMMAND = "wx_stand_in_command";
	private static final String EXTRA_ERR_CODE = "wx_stand_in_err_code";
	private static final String EXTRA_TRANSACTION = "wx_stand_in_transaction";

	static volatile boolean sNextPayPaid;

	private final Context mContext;
	private final String mAppId;
	private boolean mRegistered;

	WXApiStandIn(Context context, String appId) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mAppId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		mRegistered = appId != null && appId.equals(mAppId);
		return mRegistered;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!mRegistered || req == null) {
			return false;
		}
		int command = req.getType();
		String activity;
		int errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		if (command == ConstantsAPI.COMMAND_PAY_BY_WX) {
			activity = ".wxapi.WXPayEntryActivity";
			if (sNextPayPaid) {
				sNextPayPaid = false;
				errCode = BaseResp.ErrCode.ERR_OK;
			}
		} else if (command == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			activity = ".wxapi.WXEntryActivity";
			errCode = BaseResp.ErrCode.ERR_OK;
		} else {
			return false;
		}
		String pkg = mContext.getPackageName();
		final Intent intent = new Intent();
		intent.setClassName(pkg, pkg + activity);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_COMMAND, command);
		intent.putExtra(EXTRA_ERR_CODE, errCode);
		intent.putExtra(EXTRA_TRANSACTION, req.transaction);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mContext.startActivity(intent);
			}
		});
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_COMMAND)) {
			return false;
		}
		BaseResp resp;
		int command = intent.getIntExtra(EXTRA_COMMAND, 0);
		if (command == ConstantsAPI.COMMAND_PAY_BY_WX) {
			resp = new PayResp();
		} else if (command == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			resp = new SendMessageToWX.Resp();
		} else {
			return false;
		}
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
		resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
		// Only answers reach the handler; unlike the SDK, a request from WeChat never goes to
		// onReq.
		handler.onResp(resp);
		return true;
	}
}
