/*
 * First page of the main screen. After the first layout pass it shrinks its main images, and when
 * show is called it slides two feature images in from the left and the right. hide makes both
 * features GONE, and the end of each animation makes its feature visible again; nothide restores
 * them at once. The id arrays group views by the alignments named in the base class. initListener
 * must run before show, because the animations are loaded there.
 */
package com.renmelin.yesshou.module.home.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.module.home.ui.activity.MainActivity;

/**
 * 主页面
 */
@SuppressLint("NewApi")
public class Main1Fragment extends BaseMainFragment {
    private ImageView iv_main_1_1;
    private ImageView iv_mai_1_1_feature;
    private ImageView iv_mai_1_2_feature;
    private ImageView main_1_people;
    private ImageView tv_bg;

    private static final double SCALE = 0.75;
    private static final double SCALE_90 = 0.9;
    /**
     * Set to false on the first layout callback so the shrink runs only once. Each setLayoutParams
     * call requests a new layout, and without this flag every pass would shrink the images again.
     */
    private boolean first = true;
    private RelativeLayout fragment_main_1;

    public Animation filter_left_in;
    public Animation filter_right_in;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_1, null);
        iv_main_1_1 = (ImageView) v.findViewById(R.id.iv_main_1_1);
        iv_mai_1_1_feature = (ImageView) v.findViewById(R.id.iv_mai_1_1_feature);
        iv_mai_1_2_feature = (ImageView) v.findViewById(R.id.iv_mai_1_2_feature);
        main_1_people = (ImageView) v.findViewById(R.id.main_1_people);
        tv_bg = (ImageView) v.findViewById(R.id.tv_bg);
        fragment_main_1 = (RelativeLayout) v.findViewById(R.id.fragment_main_1);
        return v;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initListener() {
        super.initListener();

        // 调整图片为 0.75大小

        ViewTreeObserver observer = iv_main_1_1.getViewTreeObserver();
        // The listener stays registered but does nothing after the first pass.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (first) {
                    first = false;
                    set75WH(iv_main_1_1);
                    set75WH(main_1_people);
                    set90WH(iv_mai_1_1_feature);
                    set90WH(iv_mai_1_2_feature);
                }
            }

        });
        // 移动左
        filter_left_in = AnimationUtils.loadAnimation(getActivity(),
                R.anim.filter_left_in);
        // 移动右
        filter_right_in = AnimationUtils.loadAnimation(getActivity(),
                R.anim.filter_right_in);
        filter_left_in.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_mai_1_1_feature.setVisibility(View.VISIBLE);
            }
        });
        filter_right_in.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                ((MainActivity) getActivity()).flag = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_mai_1_2_feature.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        YSLog.e(TAG, "onPause");
    }

    @Override
    public void initData() {

        super.initData();

    }

    /**
     * 设置 高 宽等比例缩小
     */
    public void set75WH(View v) {
        // No change when the app width reports 480. Otherwise both sizes become 75%, truncated:
        // 201 by 100 becomes 150 by 75.
        if (YesshouApplication.getWidth() != 480) {
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.width = (int) (v.getWidth() * SCALE);
            layoutParams.height = (int) (v.getHeight() * SCALE);
            v.setLayoutParams(layoutParams);
        }

    }

    /**
     * 宽 高变为原来的 90%
     */
    public void set90WH(View v) {
        // Uses the measured size, which is 0 before layout, so this only works once layout has
        // finished. For example, 200 by 150 becomes 180 by 135.
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = (int) (v.getWidth() * SCALE_90);
        layoutParams.height = (int) (v.getHeight() * SCALE_90);
        v.setLayoutParams(layoutParams);
    }

    @Override
    public int[] getChildViewIds() {
        // The person image and the main image, which are the two views shrunk to 75%.
        return new int[]{R.id.main_1_people, R.id.iv_main_1_1};
    }

    @Override
    public int getRootViewId() {
        return R.id.fragment_main_1;
    }

    @Override
    public int[] getChildYViewIds() {
        return new int[]{R.id.main_1_people};
    }

    @Override
    public void show() {
        YSLog.i(TAG, "Main1Fragment show 了");
        // Both animations start together, and their end listeners make the features visible again
        // after a hide.
        iv_mai_1_1_feature.startAnimation(filter_left_in);
        iv_mai_1_2_feature.startAnimation(filter_right_in);
    }

    @Override
    public int[] getChildXViewIds() {
        // tv_bg is the background image looked up in initView.
        return new int[]{R.id.tv_bg};
    }

    @Override
    public int[] getChildXLeftViewIds() {
        return new int[]{R.id.iv_mai_1_1_feature, R.id.iv_mai_1_2_feature};
    }

    @Override
    public int[] getChildXRightIds() {
        // No view on this page belongs to the right-aligned group.
        return new int[]{};
    }

    @Override
    public void hide() {
        // GONE also gives up the views' layout space, unlike INVISIBLE.
        iv_mai_1_1_feature.setVisibility(View.GONE);
        iv_mai_1_2_feature.setVisibility(View.GONE);
    }

    @Override
    public void nothide() {
        iv_mai_1_1_feature.setVisibility(View.VISIBLE);
        iv_mai_1_2_feature.setVisibility(View.VISIBLE);
    }
}
