/*
 * Shows a set of image URLs one per page, opened through startAction with the URL array and a
 * starting index. initData reads both extras, builds a paging adapter over the URLs and keeps the
 * page-number text in step with the page shown.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.viewpager.HackyViewPager;
import com.renmelin.yesshou.module.more.ui.fragment.CommentImagelFragment;

/**
 * Full-screen pager that shows image URLs (an adviser's album, a comment's pictures), starting at
 * the 0-based index "image_index", with an "n/total" indicator.
 */
public class ImagePagerActivity extends YesshouActivity {

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private HackyViewPager mPager;
    private TextView indicator;
    private String[] urls;

    /**
     * Works from any Context; the URLs and the index travel as intent extras that initData reads
     * back.
     */
    public static void startAction(Context c, int position, String[] urls) {
        Intent intent = new Intent(c, ImagePagerActivity.class);
        intent.putExtra(EXTRA_IMAGE_URLS, urls);
        intent.putExtra(EXTRA_IMAGE_INDEX, position);
        c.startActivity(intent);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_image_pager);
        // initData uses mPager and indicator, so both are looked up here.
        mPager = (HackyViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
    }

    @Override
    protected void initData() {
        super.initData();
        urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        // A missing URL extra gives zero pages instead of reading a null array.
        final int count = urls == null ? 0 : urls.length;
        // The state adapter creates a fragment for a URL only when its page is needed.
        mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Fragment getItem(int position) {
                return CommentImagelFragment.newInstance(urls[position]);
            }
        });
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText(getString(R.string.viewpager_indicator, position + 1, count));
            }
        });
        int position = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // ViewPager clamps the index to the pages it has, so the text below reads getCurrentItem
        // rather than position: with five URLs and index 9 the pager shows the last page and the
        // indicator gets 5 and 5.
        mPager.setCurrentItem(position);
        indicator.setText(getString(R.string.viewpager_indicator, mPager.getCurrentItem() + 1, count));
    }
}
