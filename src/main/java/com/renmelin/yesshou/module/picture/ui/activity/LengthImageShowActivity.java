/*
 * Shows a prepared long share image built from two saved pictures and a list of punch entries or
 * tags, then renders the whole scrolling content into one bitmap file for sharing or saving.
 * initView binds the views, and initData fills them from the LengthImageShowViewCache supplied by
 * the base activity, then posts a delayed message that scrolls back to the top. share has to run
 * before any of the share or save handlers, because it is the only place that sets file; those
 * handlers decode or scan that file. cachedBitmap is handed to YSBitmapUtil.recycleBitmap in
 * onStop.
 */
package com.renmelin.yesshou.module.picture.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.renmelin.toothin.util.YSBitmapUtil;
import com.renmelin.toothin.util.YSImageUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.custom.ChildListView;
import com.renmelin.yesshou.common.ui.view.progressbar.RoundProgressBarWidthNumber;
import com.renmelin.yesshou.common.util.YesshowFileUtil;
import com.renmelin.yesshou.module.home.model.HealthModel;
import com.renmelin.yesshou.module.picture.ui.adapter.PunchAdapter;
import com.renmelin.yesshou.module.picture.ui.adapter.PunchTagAdapter;
import com.renmelin.yesshou.module.picture.ui.viewcache.LengthImageShowViewCache;

import java.io.File;

/**
 * fun:打卡生成长图界面
 */
public class LengthImageShowActivity extends YesshouActivity {
	private ListView clv_health;
	private HealthModel healthModel;
	private LinearLayout ll_snack;// 加餐时间布局
	private LinearLayout ll_break_fast;// 早餐时间布局
	private ListView lv_snack;// 加餐listview
	private ListView lv_breakfast;// 早餐listview
	private ImageView iv_image;
	private ImageView iv_image2;
	private TextView tv_tamp_1;// 目标摄入能量
	private TextView tv_health_eat;// 吃了能量
	private TextView tv_health_sport;// 运动能量
	private TextView tv_health_sum;// 剩余能量
	private PieChart mChart;
	private TextView tv_health_unit_3;
	private TextView tv_health_unit_2;
	private TextView tv_health_unit_1;

	private TextView tv_lunch_energy;// 午餐能量
	private TextView tv_dinner_energy;// 晚餐能量
	private TextView tv_snack_energy;// 加餐能量
	private TextView tv_sport_energy;// 运动能量
	private TextView tv_current_date;// 当天日期
	private TextView tv_breakfast_energy;// 早餐能量
	private RoundProgressBarWidthNumber rpb_my;
	private LinearLayout ll_show_type_1;// 文字模式
	private RelativeLayout rl_my_cycle;
	private ListView lv_lunch;
	private LinearLayout ll_lunch;
	private ListView lv_dinner;
	private LinearLayout ll_dinner;
	private ListView lv_sport;
	private LinearLayout ll_sport;
	private ScrollView scrollview;
	private LengthImageShowViewCache viewCache;
	private PunchTagAdapter adapterTagSnack;
	private PunchTagAdapter adapterTagBreakfast;
	private PunchTagAdapter adapterTagDinner;
	private PunchTagAdapter adapterTagSport;
	private PunchTagAdapter adapterTagLunch;
	private PunchAdapter adapterSport;
	private PunchAdapter adapterDinner;
	private PunchAdapter adapterSnack;
	private PunchAdapter adapterLunch;
	private PunchAdapter adapterBreakfast;
	private Bitmap cachedBitmap;
	private File file;

	/**
	 * Handles message 0, posted by initData 100 ms after the lists are filled, by scrolling the
	 * ScrollView vertically to 0, with the view's own getX as the horizontal value; any other what
	 * value is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				scrollview.scrollTo((int) scrollview.getX(), 0);
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_length_image_show);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		iv_image2 = (ImageView) findViewById(R.id.iv_image2);
		// The field is typed ListView, but the cast requires the layout's clv_health view to be a
		// ChildListView, or this throws ClassCastException.
		clv_health = (ChildListView) findViewById(R.id.clv_health);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 界面结束则释放资源
		YSBitmapUtil.recycleBitmap(cachedBitmap);
	}

	@Override
	protected void initData() {
		super.initData();
		// Narrows the base class's cache to LengthImageShowViewCache; a cache of another type
		// fails here with ClassCastException.
		viewCache = (LengthImageShowViewCache) super.viewCache;

		// top and center are file paths. decodeFile returns null for a file it cannot read, which
		// leaves that ImageView empty.
		iv_image.setImageBitmap(BitmapFactory.decodeFile(viewCache.top));
		iv_image2.setImageBitmap(BitmapFactory.decodeFile(viewCache.center));

		// Mode 0 lists the punch entries through PunchAdapter; every other mode lists the tags
		// through PunchTagAdapter. Both adapters use type 2.
		if (viewCache.mode == 0) {
			PunchAdapter adapter = new PunchAdapter(this, this.getLayoutInflater(),
					null);
			adapter.setType(2);
			clv_health.setAdapter(adapter);
			adapter.setData(viewCache.healthViewModel.punchs);
		} else {
			PunchTagAdapter tagAdapter = new PunchTagAdapter(this,
					this.getLayoutInflater(), null);
			tagAdapter.setType(2);
			clv_health.setAdapter(tagAdapter);
			tagAdapter.setData(viewCache.healthViewModel.tags);
		}
		// 分享出去定位到第一个位置
		mHandler.sendEmptyMessageDelayed(0, 100);
	}

	/**
	 * 获取当前照片截图生成长图
	 * 
	 * @param v
	 */
	public void share(View v) {
		// The bitmap covers the full scroll content, not just the visible part, because its height
		// is the sum of the children's heights. Example: children of 1200 and 800 px in a 720 px
		// wide view give a 720x2000 RGB_565 bitmap, which is then scaled by scaleImg with 0.6f and
		// written at quality 100.
		showShare(true);
		int h = 0;
		for (int i = 0; i < scrollview.getChildCount(); i++) {
			h += scrollview.getChildAt(i).getHeight();
			// Each child gets a solid color_font0 background before drawing. RGB_565 has no alpha,
			// so areas left transparent would otherwise keep the bitmap's initial black.
			scrollview.getChildAt(i).setBackgroundResource(
					R.color.color_font0);
		}
		Bitmap bitmap = Bitmap.createBitmap(scrollview.getWidth(), h,
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		scrollview.draw(canvas);
		// file is the only output that the share and save handlers below read.
		file = YesshowFileUtil.getPhotoFile();
		Bitmap newBitmap = YSImageUtil.scaleImg(bitmap, 0.6f);
		YSBitmapUtil.writeToFile(newBitmap, file.getPath(), 100);
		// The full-size bitmap is recycled once the scaled copy has been written.
		YSBitmapUtil.recycleBitmap(bitmap);
	}

	@Override
	public void shareToSina(View v) {
		super.shareToSina(v);
		// Decodes the long image that share wrote and passes it with two empty strings.
		shareService.sendWeiboPageWx(this, "", "",
				BitmapFactory.decodeFile(file.getPath()));
	}

	@Override
	public void shareToWechart(View v) {
		super.shareToWechart(v);
		// Sends the center picture together with the long image decoded from file.
		shareService.sendImageWx(this,
				BitmapFactory.decodeFile(viewCache.center),
				BitmapFactory.decodeFile(file.getPath()));
	}

	@Override
	public void shareToWechartFriend(View v) {
		super.shareToWechartFriend(v);
		// Takes the same inputs as shareToWechart but sends them through sendImageToWeChat.
		shareService.sendImageToWeChat(this,
				BitmapFactory.decodeFile(viewCache.center),
				BitmapFactory.decodeFile(file.getPath()));
	}

	@Override
	public void saveToLocal(View v) {
		super.saveToLocal(v);
		// Broadcasts a media scan request for file so the saved long image is added to the
		// device's media store, then closes the share panel.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		sendBroadcast(intent);
		cancelShare();
	}

}
