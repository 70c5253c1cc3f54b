/*
 * Full-screen pager over a list of image URLs, in which the user can delete images and hand the
 * remaining list back to the caller. startAction passes the URL array and a start index. initData
 * builds one CommentImagelFragment per URL through ImagePagerAdapter, and onCreate attaches the
 * page listener that keeps the indicator text current. The start index is treated as 1-based: the
 * pager opens at index minus one, and the listener shows the selected page plus one. Back returns
 * result code 0 with the current URLs, while deleting the only remaining image returns code 1.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.viewpager.HackyViewPager;
import com.renmelin.yesshou.module.more.ui.fragment.CommentImagelFragment;

public class ImageCommentActivity extends YesshouActivity {

    /**
     * Key under which onSaveInstanceState stores the shown page.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private HackyViewPager mPager;
    /**
     * Position as the indicator shows it, starting at 1; it is set from the intent and changed
     * only by delete, not by swiping.
     */
    private int pagerPosition;
    private TextView indicator;
    private ImagePagerAdapter mAdapter;

    private String[] urls;

    private TextView tv_delete;

    public static void startAction(Context c, int position, String[] urls){
        Intent intent=new Intent(c,ImageCommentActivity.class);
        intent.putExtra(EXTRA_IMAGE_URLS,urls);
        intent.putExtra(EXTRA_IMAGE_INDEX,position);
        c.startActivity(intent);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_image_comment);
        tv_delete= (TextView) findViewById(R.id.tv_delete);
        indicator= (TextView) findViewById(R.id.indicator);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing index extra defaults to 0.
        pagerPosition=getIntent().getIntExtra(EXTRA_IMAGE_INDEX,0);
        urls=getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        mPager = (HackyViewPager) findViewById(R.id.pager);
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);
        // The indicator is first filled with the intent's index and the adapter's count, before
        // any page is selected.
        CharSequence text = getString(R.string.viewpager_indicator, pagerPosition,mPager.getAdapter().getCount());
        indicator.setText(text);
    }

    public void delete(View v){
        // Deleting is possible only while more than one image remains; deleting the last image
        // ends the screen instead.
        if(urls.length>1){
            // copy every image except the one currently shown
            String[] tamp=new String[urls.length-1];
            int j=0;
            // mAdapter.getCount() equals urls.length here because the adapter holds the same
            // array, so j ends at urls.length - 1 and fills tamp exactly.
            for(int i=0;i<mAdapter.getCount();i++){
                 if(i!=mPager.getCurrentItem()){
                    tamp[j]=urls[i];
                    j++;
                }
            }
            // The count here is still the size before deletion. Example: with 5 images and
            // pagerPosition 3, neither 4 nor 1 matches, so it becomes 2; at 1 or 4 it stays
            // unchanged.
            if(pagerPosition!=mPager.getAdapter().getCount()-1 && pagerPosition!=1){
                pagerPosition--;
            }
            // refresh swaps the adapter's array, and because getItemPosition returns
            // POSITION_NONE, every page is rebuilt from the shorter list.
            mAdapter.refresh(tamp);
            CharSequence text = getString(R.string.viewpager_indicator, pagerPosition,mPager.getAdapter().getCount());
            indicator.setText(text);
            // urls is replaced right after the adapter, so the array returned by onFinish matches
            // what the pager shows.
            urls=tamp;
        }else {
            // Result code 1 carries the array as it stands, still holding the one URL, which
            // separates this exit from onFinish's code 0.
            setResult(1,new Intent().putExtra(EXTRA_IMAGE_URLS,urls));
            finish();
        }
    }

    public void onFinish(){
        // Code 0 returns the possibly shortened array whenever the user leaves by back.
        setResult(0,new Intent().putExtra(EXTRA_IMAGE_URLS,urls));
        ImageCommentActivity.this.finish();
    }

    @Override
    public void back(View v) {
        onFinish();
    }

    @Override
    public void onBackPressed() {
        onFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mPager is assigned in initData, so this call relies on initData having run inside
        // super.onCreate.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {

                // arg0 is 0-based, so the first page shows as 1.
                CharSequence text = getString(R.string.viewpager_indicator,
                        (arg0 + 1), mPager.getAdapter().getCount());
                indicator.setText(text);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Converts the 1-based start index back to a 0-based pager index.
        mPager.setCurrentItem(pagerPosition-1);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Public and replaced by refresh; the activity keeps its own urls field in step with it.
         */
        public String[] fileList;

        public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
            super(fm);
            this.fileList = fileList;
        }

        public void refresh(String[] fileList){
            this.fileList=fileList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null array, as from a missing extra, gives an empty pager.
            return fileList == null ? 0 : fileList.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every fragment on
            // notifyDataSetChanged, so a deleted image is not left showing at its old index.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new fragment built from its URL alone.
            String url = fileList[position];
            return CommentImagelFragment.newInstance(url);
        }

    }

}
