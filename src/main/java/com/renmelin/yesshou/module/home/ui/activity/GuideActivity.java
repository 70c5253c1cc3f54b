/*
 * Shows a swipeable pager of guide images with a row of page dots. initView binds the pager, four
 * dot images, an enter button and a content block, initListener wires the enter button, and
 * initData builds the pages and attaches an adapter backed by imageViews. The pager's page
 * callback then drives changePoint, which highlights a dot and toggles the enter button and the
 * content block. initListener and initData need initView to have run first, since they use the
 * views it binds.
 */
package com.renmelin.yesshou.module.home.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renmelin.toothin.util.YSBitmapUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.viewpager.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends YesshouActivity {

	private HackyViewPager vp_guide;
	private ImageView iv_main_page_1;
	private ImageView iv_main_page_2;
	private ImageView iv_main_page_3;
	private ImageView iv_main_page_4;
	private ImageView iv_enter;
	private LinearLayout ll_content;

	/**
	 * Filled by getData and read by ImagePagerAdapter by position.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_guide);
		vp_guide = (HackyViewPager) findViewById(R.id.vp_guide);
		iv_main_page_1 = (ImageView) findViewById(R.id.iv_main_page_1);
		iv_main_page_2 = (ImageView) findViewById(R.id.iv_main_page_2);
		iv_main_page_3 = (ImageView) findViewById(R.id.iv_main_page_3);
		iv_main_page_4 = (ImageView) findViewById(R.id.iv_main_page_4);
		iv_enter = (ImageView) findViewById(R.id.iv_enter);
		// Hidden at start. changePoint shows it from page index 2 on.
		iv_enter.setVisibility(View.GONE);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
	}

	@Override
	public void initListener() {
		super.initListener();
		iv_enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VoiceActivity.startAction(GuideActivity.this);
				// finish removes the guide from the back stack, so pressing Back in VoiceActivity
				// does not return here.
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		ImagePagerAdapter mAdapter = new ImagePagerAdapter();
		// getData runs before setAdapter so imageViews already holds the pages when the pager
		// first calls getCount. The other order would leave the pager empty until a
		// notifyDataSetChanged call.
		getData();
		vp_guide.setAdapter(mAdapter);
		vp_guide.setChangeViewCallback(new HackyViewPager.ChangeViewCallback() {

			@Override
			public void isScrolling(boolean isScrolling) {
			}

			@Override
			public void getCurrentPageIndex(int index) {
				changePoint(index);
			}

			@Override
			public void changeView(boolean left, boolean right) {
			}
		});
	}

	/**
	 * setBackground needs API 16, and the annotation turns off the lint check for that call.
	 */
	@SuppressLint("NewApi")
	private void getData() {
		// Builds three pages, for indexes 0 to 2, each an ImageView whose background is the
		// matching guide drawable.
		for (int i = 0; i < 3; i++) {
			ImageView imageView = new android.widget.ImageView(this);
			switch (i) {
			case 0:
				imageView.setBackground(YSBitmapUtil.getDrawableFromRes(this, R.drawable.bg_guide_1));
				break;
			case 1:
				imageView.setBackground(YSBitmapUtil.getDrawableFromRes(this, R.drawable.bg_guide_2));
				break;
			case 2:
				imageView.setBackground(YSBitmapUtil.getDrawableFromRes(this, R.drawable.bg_guide_3));
				break;
			case 3:
				imageView.setBackground(YSBitmapUtil.getDrawableFromRes(this, R.drawable.bg_guide_4));
				break;
			}
			imageViews.add(imageView);
		}
	}

	/**
	 * All four dots are reset first so that only one stays selected. For example, position 1
	 * selects the second dot, hides the enter button and shows ll_content, while position 2
	 * selects the third dot, shows the enter button and hides ll_content.
	 */
	private void changePoint(final int position) {
		iv_main_page_1.setImageResource(R.drawable.icon_point_nor);
		iv_main_page_2.setImageResource(R.drawable.icon_point_nor);
		iv_main_page_3.setImageResource(R.drawable.icon_point_nor);
		iv_main_page_4.setImageResource(R.drawable.icon_point_nor);
		switch (position) {
		case 0:
			iv_main_page_1.setImageResource(R.drawable.icon_point_sel);
			iv_enter.setVisibility(View.GONE);
			break;
		case 1:
			iv_enter.setVisibility(View.GONE);
			iv_main_page_2.setImageResource(R.drawable.icon_point_sel);
			ll_content.setVisibility(View.VISIBLE);
			break;
		case 2:
			iv_main_page_3.setImageResource(R.drawable.icon_point_sel);
			iv_enter.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
		case 3:
			iv_enter.setVisibility(View.VISIBLE);
			ll_content.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(final View view, final Object object) {
			// Each page is its ImageView itself, so the object returned by instantiateItem matches
			// its view by identity.
			return view == object;
		}

		@Override
		public void destroyItem(final ViewGroup view, final int position, final Object object) {
			// Detaches the page from the container, but the ImageView stays in imageViews so
			// instantiateItem can add it again later.
			view.removeView(imageViews.get(position));
		}

		@Override
		public Object instantiateItem(final ViewGroup view, final int position) {
			// Adds the cached ImageView for this position and returns that same view as the page's
			// key.
			view.addView(imageViews.get(position));
			return imageViews.get(position);
		}
	}

}
