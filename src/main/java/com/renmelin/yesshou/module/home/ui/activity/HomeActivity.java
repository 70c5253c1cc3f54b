/*
 * Shows three pages in a pager and keeps a bottom bar of three icon-and-label tabs in step with
 * the selected page. initView finds the views, initListener attaches listeners to them, and
 * initData builds the pages and adapter, checks a stored update record and paints the first tab as
 * selected. Tapping a tab only moves the pager. The page-change listener then repaints the bar and
 * notifies the health or my fragment. Camera and gallery results become a file path that is passed
 * to a preview screen along with the health fragment's record context, and the share actions
 * decode the health fragment's temp image.
 */
package com.renmelin.yesshou.module.home.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.adapter.FragmentAdapter;
import com.renmelin.yesshou.common.ui.view.dialog.UpdateDialog;
import com.renmelin.yesshou.common.ui.view.viewpager.NoScrollViewPager;
import com.renmelin.yesshou.common.util.LoginUtil;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.home.model.UpdateEntity;
import com.renmelin.yesshou.module.home.ui.fragment.HealthFragment;
import com.renmelin.yesshou.module.home.ui.fragment.HomeFragment;
import com.renmelin.yesshou.module.home.ui.fragment.MyFragment;
import com.renmelin.yesshou.module.more.ui.activity.FitCampActivity;
import com.renmelin.yesshou.module.picture.ui.activity.PicturesPreviewActivity;
import com.renmelin.yesshou.module.services.ui.activity.ServingListActivity;

import java.util.ArrayList;

public class HomeActivity extends YesshouActivity {

	private NoScrollViewPager vp_home; // 主界面viewpage

	private HomeFragment homeFragment; // 首页
	private HealthFragment healthFragment;// 健康
	private MyFragment myFragment;// 我的

	private FragmentAdapter fragmentAdapter;

	private LinearLayout ll_home, ll_health, ll_my;// 导航栏按钮
	private ImageView iv_home, iv_health, iv_my;// 导航栏按钮
	private TextView tv_home, tv_health, tv_my;// 导航栏按钮

	/**
	 * Its current pixel height is passed to the health fragment each time that page is selected.
	 */
	private LinearLayout ll_home_bottom;

	/**
	 * Holds the update record read from the local database in checkVersion; the dialog's confirm
	 * callback reads the download url from it later.
	 */
	private UpdateEntity up;

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_home);

		vp_home = (NoScrollViewPager) findViewById(R.id.vp_home);
		ll_home = (LinearLayout) findViewById(R.id.ll_home);
		ll_health = (LinearLayout) findViewById(R.id.ll_health);
		ll_my = (LinearLayout) findViewById(R.id.ll_my);

		iv_home = (ImageView) findViewById(R.id.iv_home);
		iv_health = (ImageView) findViewById(R.id.iv_health);
		iv_my = (ImageView) findViewById(R.id.iv_my);

		tv_home = (TextView) findViewById(R.id.tv_home);
		tv_health = (TextView) findViewById(R.id.tv_health);
		tv_my = (TextView) findViewById(R.id.tv_my);

		ll_home_bottom = (LinearLayout) findViewById(R.id.ll_home_bottom);
	}

	@Override
	public void initListener() {
		super.initListener();
		// All tab repainting happens in this listener, so tab taps and swipes both reach the bar
		// through one path.
		vp_home.setOnPageChangeListener(new MyOnPageChangeListener());
		// Each index must match the page's position in the list built in initData: 0 home, 1
		// health, 2 my.
		ll_my.setOnClickListener(new MyOnClickListener(2));
		ll_health.setOnClickListener(new MyOnClickListener(1));
		ll_home.setOnClickListener(new MyOnClickListener(0));
	}

	@Override
	protected void initData() {
		super.initData();

		FragmentManager fragmentManager = getSupportFragmentManager();

		homeFragment = new HomeFragment();
		healthFragment = new HealthFragment();
		myFragment = new MyFragment();

		// The order of these adds fixes the page positions used by MyOnClickListener and the
		// onPageSelected switch.
		ArrayList<Fragment> pages = new ArrayList<Fragment>();

		pages.add(homeFragment);
		pages.add(healthFragment);
		pages.add(myFragment);

		fragmentAdapter = new FragmentAdapter(fragmentManager, pages);
		vp_home.setAdapter(fragmentAdapter);
		// A limit of 3 with three pages keeps every fragment alive once created, so the health
		// fragment's temp file and record fields survive switching tabs.
		vp_home.setOffscreenPageLimit(3);
		checkVersion();
		// initBottom greys out all tabs and selectHome then highlights the first, matching the
		// pager's starting position 0.
		initBottom();
		selectHome();
	}

	/**
	 * 营养师
	 * 
	 * @param v
	 */
	public void toDietitian(View v) {
		ServingListActivity.startAction(this, "dietitian");
		// Records an analytics event under the "home" category with this screen's label.
		MobclickAgent.onEvent(this, "home", "营养师");
	}

	/**
	 * 技师
	 * 
	 * @param v
	 */
	public void toArtificer(View v) {
		ServingListActivity.startAction(this, "artificer");
		MobclickAgent.onEvent(this, "home", "技师");
	}

	/**
	 * 运动教练
	 * 
	 * @param v
	 */
	public void toPercoach(View v) {
		ServingListActivity.startAction(this, "percoach");
		MobclickAgent.onEvent(this, "home", "运动教练");
	}

	/**
	 * 独享瘦身官
	 * 
	 * @param v
	 */
	public void toSliming(View v) {
		// A logged-out user goes to login with the "slimming" key instead; the event is recorded
		// either way.
		if (LoginUtil.isLogin()) {
			SlimmingActivity.startAction(this);
		} else {
			LoginActivity.startAction(this, "slimming");
		}
		MobclickAgent.onEvent(this, "home", "瘦身官");
	}

	/**
	 * 直达训练营
	 * 
	 */
	public void toFitClass(View v) {
		FitCampActivity.startAction(this, "http://www.fitness-app.example/wap/train/index.html");
	}

	/**
	 * Returns silently when no record is stored. The dialog appears only when is_upload is "1";
	 * its type string is parsed to an int for the dialog.
	 */
	private void checkVersion() {
		up = YesshouDBHelp.getInstance().getUpdateInfo();
		if (up != null) {
			YSLog.i(TAG, "up  ~~~~~~~~~~~" + up.getIs_upload());
		} else {
			return;
		}
		// 判断数据库中是否有更新数据
		if ("1".equals(up.getIs_upload())) {
			UpdateDialog updateDialog = new UpdateDialog(this, Integer.parseInt(up.getType()), new UpdateDialog.Confirm() {

				@Override
				public void onClickConfirm() {
					link(up.getApk_url());
				}
			});
			// Not cancelable, so back or outside taps cannot dismiss it; only the dialog's own
			// buttons can.
			updateDialog.setCancelable(false);
			updateDialog.setText(up.getUpdate_message());
			updateDialog.show();
		}
	}

	private void link(String url) {
		// ACTION_VIEW hands the url to whichever installed app resolves it, such as a browser.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * 初始化底部导航按钮
	 */
	private void initBottom() {
		// Resets every tab to its unselected icon and colour; each select method then repaints
		// only its own tab.
		iv_health.setImageResource(R.drawable.icon_health_un);
		iv_home.setImageResource(R.drawable.icon_home_un);
		iv_my.setImageResource(R.drawable.icon_my_un);

		tv_health.setTextColor(getResources().getColor(R.color.color_font11));
		tv_home.setTextColor(getResources().getColor(R.color.color_font11));
		tv_my.setTextColor(getResources().getColor(R.color.color_font11));
	}

	private void selectHome() {
		iv_home.setImageResource(R.drawable.icon_home_sel);
		tv_home.setTextColor(getResources().getColor(R.color.color_font1));
	}

	private void selectHealth() {
		iv_health.setImageResource(R.drawable.icon_health_sel);
		tv_health.setTextColor(getResources().getColor(R.color.color_font1));
		healthFragment.show(ll_home_bottom.getHeight());
	}

	private void selectMy() {
		myFragment.show();
		iv_my.setImageResource(R.drawable.icon_my_sel);
		tv_my.setTextColor(getResources().getColor(R.color.color_font1));
	}

	public String path;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is treated as a camera capture into the health fragment's temp file, and
		// 2 as a gallery pick.
		switch (requestCode) {
		case 1:
			// 拍照
			path = healthFragment.tempFile.getPath();
			BitmapFactory.Options option = new BitmapFactory.Options();
			// A sample size of 2 halves each side, so a 4000x3000 photo decodes as 2000x1500, a
			// quarter of the pixels. The bitmap only decides whether the preview opens and is
			// recycled right after.
			option.inSampleSize = 2;
			Bitmap photo = BitmapFactory.decodeFile(healthFragment.tempFile.getPath(), option);
			if (photo != null) {
				toPicturePreview(path);
				photo.recycle();
			}
			break;
		case 2:
			// 从相册选取图片
			if (data != null) {
				Uri photoUri = data.getData();
				// Asks only for the DATA column, which holds the image's file path.
				String[] pojo = { MediaStore.Images.Media.DATA };
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
					// Only the first row is read; a single picked image gives one row.
					cursor.moveToFirst();
					path = cursor.getString(columnIndex);
					toPicturePreview(path);
				}
			}
			break;

		default:
			break;
		}
	}

	private void toPicturePreview(String path) {
		// Sends the health fragment's current record type, date and meal type along with the path.
		PicturesPreviewActivity.startAction(HomeActivity.this, path, healthFragment.record_type, healthFragment.current_date,
				healthFragment.meal_type);
	}

	/**
	 * 分享到微博
	 */
	@Override
	public void shareToSina(View v) {
		super.shareToSina(v);
		// Each share decodes the full-size temp file again with no sampling.
		shareService.sendWeiboPageWx(this, "", "", BitmapFactory.decodeFile(healthFragment.tempFile.getPath()));

	}

	/**
	 * 分享到微信好友
	 */
	@Override
	public void shareToWechart(View v) {
		super.shareToWechart(v);
		// The same file is decoded twice, once for each bitmap argument.
		shareService.sendImageWx(this, BitmapFactory.decodeFile(healthFragment.tempFile.getPath()),
				BitmapFactory.decodeFile(healthFragment.tempFile.getPath()));
	}

	/**
	 * 分享到朋友圈
	 */
	@Override
	public void shareToWechartFriend(View v) {
		super.shareToWechartFriend(v);
		shareService.sendImageToWeChat(this, BitmapFactory.decodeFile(healthFragment.tempFile.getPath()),
				BitmapFactory.decodeFile(healthFragment.tempFile.getPath()));
	}

	/**
	 * 保存到本地
	 */
	@Override
	public void saveToLocal(View v) {
		super.saveToLocal(v);
	}

	/**
	 * Only onPageSelected acts; the scroll callbacks are left empty.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Greys out all tabs first, so only the newly selected one ends up highlighted.
			initBottom();
			switch (position) {
			case 0:
				selectHome();
				break;
			case 1:
				selectHealth();
				break;
			case 2:
				selectMy();
				break;
			}
		}
	}

	/**
	 * 按钮点击监听事件
	 * 
	 */
	class MyOnClickListener implements View.OnClickListener {
		/**
		 * Fixed pager position this tab jumps to, set once at construction.
		 */
		int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			vp_home.setCurrentItem(index);
		}
	};
}
