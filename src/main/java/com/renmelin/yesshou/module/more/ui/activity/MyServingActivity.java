/*
 * Shows booked services in three swipeable pages, with a tab strip whose three tabs both select a
 * page and show which one is selected. initView binds the views, initListener connects the pager
 * and tabs, and initData builds the three fragments, gives them to the pager adapter and paints
 * the first tab as active; the last two use views bound in initView, so that must run first.
 * Selecting a page recolours all tabs, records the index in flag and calls show() on that page's
 * fragment.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.adapter.FragmentAdapter;
import com.renmelin.yesshou.module.more.ui.fragment.MyServiceEdFragment;
import com.renmelin.yesshou.module.more.ui.fragment.MyServiceIngFragment;
import com.renmelin.yesshou.module.more.ui.fragment.MyServiceUnpayFragment;

import java.util.ArrayList;

/**
 * @description 已预约服务界面
 * 
 */
public class MyServingActivity extends YesshouActivity implements View.OnClickListener {
    private ViewPager vp_my_serving;
    private LinearLayout ll_service_ed;
    private LinearLayout ll_service_unpay;
    private LinearLayout ll_service_ing;
    private ImageView iv_service_ed;
    private ImageView iv_service_ing;
    private ImageView iv_service_unpay;

    private TextView tv_service_ing;
    private TextView tv_service_ed;
    private TextView tv_service_unpay;
    private MyServiceEdFragment buyedFragment;
    public MyServiceIngFragment buyingFragment;
    public MyServiceUnpayFragment unpayFragment;
    private FragmentAdapter fragmentAdapter;
    /**
     * Holds the index of the selected page, 0 to 2. It starts at 0 to match the first page and
     * changes only in onPageSelected.
     */
    public int flag = 0;


    /**
     * Starts this screen with a plain intent and no extras, so it always opens on the first page.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, MyServingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_my_serving);
        vp_my_serving = (ViewPager) findViewById(R.id.vp_my_serving);
        ll_service_unpay = (LinearLayout) findViewById(R.id.ll_service_unpay);
        ll_service_ed = (LinearLayout) findViewById(R.id.ll_service_ed);
        ll_service_ing = (LinearLayout) findViewById(R.id.ll_service_ing);
        tv_service_ing = (TextView) findViewById(R.id.tv_service_ing);
        tv_service_unpay = (TextView) findViewById(R.id.tv_service_unpay);
        tv_service_ed = (TextView) findViewById(R.id.tv_service_ed);
        iv_service_ing= (ImageView) findViewById(R.id.iv_service_ing);
        iv_service_ed = (ImageView) findViewById(R.id.iv_service_ed);
        iv_service_unpay= (ImageView) findViewById(R.id.iv_service_unpay);
    }

    @Override
    public void initListener() {
        super.initListener();

        vp_my_serving.setOnPageChangeListener(new MyOnPageChangeListener());
        // Each tab's index is its page position from the list built in initData: unpay is 2, ed is
        // 1, ing is 0.
        ll_service_unpay.setOnClickListener(new MyOnClickListener(2));
        ll_service_ed.setOnClickListener(new MyOnClickListener(1));
        ll_service_ing.setOnClickListener(new MyOnClickListener(0));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }


    @Override
    protected void initData() {
        super.initData();
        FragmentManager fm = getSupportFragmentManager();
        buyingFragment = new MyServiceIngFragment();
        buyedFragment = new MyServiceEdFragment();
        unpayFragment = new MyServiceUnpayFragment();
        // The order of this list sets each page's position: buyingFragment is page 0,
        // buyedFragment is page 1 and unpayFragment is page 2. The tab click indices and the cases in onPageSelected rely on
        // this order.
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(buyingFragment);
        list.add(buyedFragment);
        list.add(unpayFragment);
        fragmentAdapter = new FragmentAdapter(fm, list);
        vp_my_serving.setAdapter(fragmentAdapter);
        // With three pages, a limit of 2 keeps all three fragments alive, so moving from page 0
        // straight to page 2 rebuilds none of them.
        vp_my_serving.setOffscreenPageLimit(2);
        // ViewPager does not call onPageSelected for the starting page when the adapter is set, so
        // the first tab gets its active colours here. flag keeps its default of 0, and
        // buyingFragment.show() is not called for this first display.
        initPage();
    }

    @Override
    protected void refreshData() {
        super.refreshData();
    }

    /**
     * Keeps the tab strip and flag in step with the pager, whether the page changed by swipe or by
     * a tab click.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each case gives the selected tab's text and indicator color_font1 and the other two
            // color_font14, then calls show() on that page's fragment. A position outside 0 to 2
            // changes nothing. Example: a swipe from page 0 to page 2 runs case 2, so ed and ing
            // turn to color_font14, unpay turns to color_font1, flag becomes 2 and
            // unpayFragment.show() runs.
            switch (position) {
                case 0:
                    tv_service_ed.setTextColor(getResources().getColor(R.color.color_font14));
                    iv_service_ed.setBackgroundColor(getResources().getColor(R.color.color_font14));
                    tv_service_unpay.setTextColor(getResources().getColor(R.color.color_font14));
                    iv_service_unpay.setBackgroundColor(getResources().getColor(R.color.color_font14));
                    tv_service_ing.setTextColor(getResources().getColor(R.color.color_font1));
                    iv_service_ing.setBackgroundColor(getResources().getColor(R.color.color_font1));
                    flag =0;
                    buyingFragment.show();
                    break;
                case 1:
                    flag = 1;
                    tv_service_ing.setTextColor(getResources().getColor(R.color.color_font14));
                    iv_service_ing.setBackgroundColor(getResources().getColor(R.color.color_font14));
                    tv_service_unpay.setTextColor(getResources().getColor(R.color.color_font14));
                    iv_service_unpay.setBackgroundColor(getResources().getColor(R.color.color_font14));
                    tv_service_ed.setTextColor(getResources().getColor(R.color.color_font1));
                    iv_service_ed.setBackgroundColor(getResources().getColor(R.color.color_font1));
                    buyedFragment.show();
                    break;
                case 2:
                    flag = 2;
                    tv_service_ed.setTextColor(getResources().getColor(R.color.color_font14));
                    iv_service_ed.setBackgroundColor(getResources().getColor(R.color.color_font14));
                    tv_service_ing.setTextColor(getResources().getColor(R.color.color_font14));
                    iv_service_ing.setBackgroundColor(getResources().getColor(R.color.color_font14));
                    tv_service_unpay.setTextColor(getResources().getColor(R.color.color_font1));
                    iv_service_unpay.setBackgroundColor(getResources().getColor(R.color.color_font1));
                    unpayFragment.show();
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * One instance per tab, each fixed to a page index when it is created.
     */
    class MyOnClickListener implements View.OnClickListener {
        int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Moving to a different page leads to onPageSelected, which recolours the tabs.
            // Clicking the tab of the page already shown does not fire it, so show() is not called
            // again.
            vp_my_serving.setCurrentItem(index);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sends a Umeng event named "OrderDetail" on every resume, including a return from another
        // screen, not only on the first launch.
        MobclickAgent.onEvent(this, "OrderDetail");
    }

    /**
     * Sets the same colours as case 0 of onPageSelected, but leaves flag alone and does not call
     * show().
     */
    private void initPage() {
        tv_service_ed.setTextColor(getResources().getColor(R.color.color_font14));
        iv_service_ed.setBackgroundColor(getResources().getColor(R.color.color_font14));
        tv_service_unpay.setTextColor(getResources().getColor(R.color.color_font14));
        iv_service_unpay.setBackgroundColor(getResources().getColor(R.color.color_font14));
        tv_service_ing.setTextColor(getResources().getColor(R.color.color_font1));
        iv_service_ing.setBackgroundColor(getResources().getColor(R.color.color_font1));
    }
}
