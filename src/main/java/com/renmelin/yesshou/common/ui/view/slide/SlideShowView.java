/*
 * Shows pictures from a list of URLs as pages of a ViewPager, with a row of dots marking the
 * current page. setImageUrls copies the URLs into imageUrls, and initUI then creates the pager and
 * the dot row on the first call only; every call rebuilds the dots and installs a new adapter. The
 * adapter reads imageUrls directly, so the list and the adapter must change together. When a page
 * is selected its dot is highlighted and the listener, if any, receives the 1-based page number. A
 * tap on a page goes to onPageClick, which subclasses override.
 */
package com.renmelin.yesshou.common.ui.view.slide;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide show of pictures given by URL: one page per picture in a ViewPager, with a row of dots
 * marking the page shown. When the screen that holds it implements SlideImageChangeListener it is
 * told the 1-based number of each page that becomes current.
 */
public class SlideShowView extends FrameLayout {

	public interface SlideImageChangeListener {
		/** position is 1-based: the first picture is 1. */
		void onImageChanged(int position);
	}

	/** Built by the first setImageUrls; null before. */
	public ViewPager viewPager;

	private LinearLayout dotLayout;
	/**
	 * Read live by SlidePagerAdapter, so it must be changed only together with
	 * notifyDataSetChanged or a new adapter.
	 */
	private final List<String> imageUrls = new ArrayList<String>();
	/**
	 * Holds one dot per URL, in the same order, so a page position is also a dot index.
	 */
	private final List<View> dotViews = new ArrayList<View>();
	private SlideImageChangeListener slideImageChangeListener;
	private SlidePagerAdapter adapter;

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The listener is taken from the context only, when the context implements the interface;
		// otherwise it stays null and no change is reported.
		if (context instanceof SlideImageChangeListener) {
			slideImageChangeListener = (SlideImageChangeListener) context;
		}
	}

	/** Shows these pictures, starting at the first. */
	public void setImageUrls(String[] urls) {
		imageUrls.clear();
		// A null array is treated as empty; null entries inside it are kept and passed on to the
		// image loader.
		if (urls != null) {
			for (String url : urls) {
				imageUrls.add(url);
			}
		}
		initUI();
	}

	/** Removes all pictures. */
	public void clearData() {
		imageUrls.clear();
		if (adapter != null) {
			// Because getItemPosition returns POSITION_NONE, this makes the pager drop every page
			// once the list is empty.
			adapter.notifyDataSetChanged();
		}
		dotViews.clear();
		if (dotLayout != null) {
			dotLayout.removeAllViews();
		}
	}

	public int getImageCount() {
		return imageUrls.size();
	}

	/** A tap on the picture at position (0-based); nothing by default. */
	protected void onPageClick(int position) {
	}

	private int dp(float value) {
		// Rounds to the nearest pixel; for example density 2.75 turns 6 dp into 16.5 + 0.5, giving
		// 17.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private void initUI() {
		// The pager, the dot row and the page listener are created only once; later calls reuse
		// them.
		if (viewPager == null) {
			viewPager = new ViewPager(getContext());
			addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			dotLayout = new LinearLayout(getContext());
			dotLayout.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			dotParams.bottomMargin = dp(8);
			addView(dotLayout, dotParams);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					selectDot(position);
					if (slideImageChangeListener != null) {
						slideImageChangeListener.onImageChanged(position + 1);
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
		// The old dots are removed before new ones are added, so the row and dotViews again hold
		// exactly one dot per URL.
		dotLayout.removeAllViews();
		dotViews.clear();
		for (int i = 0; i < imageUrls.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
			lp.leftMargin = dp(3);
			lp.rightMargin = dp(3);
			dotLayout.addView(dot, lp);
			dotViews.add(dot);
		}
		// A single picture needs no dots.
		dotLayout.setVisibility(imageUrls.size() > 1 ? View.VISIBLE : View.GONE);
		// A new adapter on each call makes the pager rebuild all pages from the new list.
		adapter = new SlidePagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// Colours the dots for the first page directly, without waiting for a page-change
		// callback.
		selectDot(0);
	}

	private void selectDot(int position) {
		for (int i = 0; i < dotViews.size(); i++) {
			// Each dot gets its own drawable, and all dots are repainted so that only the current
			// one is opaque and the rest are half-transparent.
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
			dotViews.get(i).setBackgroundDrawable(shape);
		}
	}

	private class SlidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object returned by instantiateItem is the ImageView itself.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages are rebuilt whenever the pictures change.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setTag(imageUrls.get(position));
			// Copied into a final local so the click listener keeps this page's position.
			final int page = position;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onPageClick(page);
				}
			});
			LoadImageUtil loadImageUtil = YesshouApplication.getLoadImageUtil();
			// Without a loader the page stays an empty ImageView that can still be clicked.
			if (loadImageUtil != null) {
				loadImageUtil.loadImageBig(getContext(), imageUrls.get(position), imageView);
			}
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same ImageView that instantiateItem added.
			container.removeView((View) object);
		}
	}
}
