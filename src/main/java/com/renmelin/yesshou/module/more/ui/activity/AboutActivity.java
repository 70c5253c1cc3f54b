/*
 * Shows an about screen. initView inflates the layout and finds the version label and icon view.
 * initData then fills the label with the app version and shows the launcher icon, decoded small
 * and given rounded corners. Two public handlers that take a View open the bundled user agreement
 * page in HtmlActivity or open the phone dialer.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.toothin.util.YSBitmapDecoder;
import com.renmelin.toothin.util.YSBitmapUtil;
import com.renmelin.toothin.util.YSDeviceInfo;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.HtmlActivity;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;

public class AboutActivity extends YesshouActivity {
	
	private TextView tv_about_version;
	private ImageView iv_about_lunch;

	public static void startAction(Context c){
		Intent intent = new Intent(c,AboutActivity.class);
		c.startActivity(intent);
	}
	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_about);
		tv_about_version = (TextView) findViewById(R.id.tv_about_version);
		iv_about_lunch = (ImageView) findViewById(R.id.iv_about_lunch);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// the configured server host decides which version label is shown
		if("http://www.shop.example/".equals("http://www.shop-cn.example/")){
			tv_about_version.setText("当前版本Vn"+YSDeviceInfo.getAppVersion(this));
		}else if("http://www.shop.example/".equals("http://www.shop.example/")){
			tv_about_version.setText("当前版本V"+YSDeviceInfo.getAppVersion(this));
		}
		
		// Decodes the icon toward a 200 by 200 target, then rounds its corners with radius 30. The
		// rounded result replaces the decoded bitmap.
		Bitmap bitmap = YSBitmapDecoder.decodeBitmapFromResource(this.getResources(), R.drawable.ic_launcher, 200, 200);
		bitmap = YSBitmapUtil.getRoundedCornerBitmap(bitmap, 30.0F);
		iv_about_lunch.setImageBitmap(bitmap);
	}
	
	public void toYhxy(View v){
		// The first argument goes to HtmlActivity together with the asset path of the agreement
		// page.
		HtmlActivity.startAction(this, "agreement", "file:///android_asset/html/yhxy.html");
	}
	
	public void toPhone(View v){
		// ACTION_DIAL shows the number in the dialer, which needs no permission.
		Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000"));
		startActivity(intent);
	}
}
