package com.renmelin.yesshou.wxapi;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.host.AppHost;
import com.renmelin.yesshou.module.home.model.WeChatPayModel;
import com.renmelin.yesshou.module.home.utils.WeChatPayUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

	@Test
	public void thePayResultIsToastedAndOnlyAPaidOneIsBroadcast() {
		// A one-element array lets the anonymous receiver bump a count the test can read.
		int[] broadcasts = new int[1];
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts[0]++;
			}
		}, new IntentFilter("wechat_pay_success"));

		YesshouApplication.getWXAPI().sendReq(WeChatPayUtil.getpayReq(new WeChatPayModel()));
		AppHost.follow();
		assertEquals("支付被取消", ShadowToast.getTextOfLatestToast());

		WXAPIFactory.answerNextPayPaid();
		YesshouApplication.getWXAPI().sendReq(WeChatPayUtil.getpayReq(new WeChatPayModel()));
		AppHost.follow();
		// Lets the broadcast arrive before it is counted.
		AppHost.settle(200);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, broadcasts[0]);
	}

	@Test
	public void theShareResultIsToasted() {
		// A share request gets the share toast.
		YesshouApplication.getWXAPI().sendReq(new SendMessageToWX.Req());
		AppHost.follow();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
