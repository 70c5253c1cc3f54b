/*
 * Receives WeChat payment results. onCreate passes the launching intent to the application's
 * IWXAPI and finishes. onResp acts only on pay responses: it shows a toast for the result and
 * broadcasts an in-app action on success.
 */
package com.renmelin.yesshou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.renmelin.yesshou.common.app.YesshouApplication;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        api = YesshouApplication.getWXAPI();

        api.handleIntent(getIntent(), this);
        // Finishes once the intent is handled, so no layout is ever shown.
        finish();
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are handled; a response of any other type shows nothing and sends
		// nothing.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
				// On success the "wechat_pay_success" action is broadcast with no extras.
				// setPackage limits delivery to receivers in this app's own package.
				Intent in =new Intent();
				in.setAction("wechat_pay_success");
				in.setPackage(getPackageName());
				sendBroadcast(in);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, "支付被取消", Toast.LENGTH_LONG).show();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
				break;
			default:
				Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
}
