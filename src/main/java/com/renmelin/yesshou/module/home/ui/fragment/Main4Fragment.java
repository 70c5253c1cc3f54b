/*
 * Works like the third home page but with two pictures, one person image and two feature images.
 * The five views are shrunk once, on their first layout, to 75% or 90% of their measured size.
 * initListener loads the two slide-in animations that show() later starts; their end listeners set
 * the feature images visible. hide() and nothide() switch those images between GONE and VISIBLE.
 * The id-returning overrides describe the page's views to BaseMainFragment, and onPause only adds
 * a log call.
 */
package com.renmelin.yesshou.module.home.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;

public class Main4Fragment extends BaseMainFragment {
    /**
     * Set false inside the first layout callback; setLayoutParams triggers more layout passes, and
     * without this guard each pass would shrink the views by another 25% or 10%.
     */
    private boolean first = true;
    private static final double SCALE = 0.75;
    /**
     * Factor for the two feature images; a 300 px wide feature becomes 270 px.
     */
    private static final double SCALE_90 = 0.9;
    private ImageView iv_main_4_1;
    private ImageView iv_main_4_2;
    private ImageView main_4_people;
    private ImageView iv_main_4_1_feature;
    private ImageView iv_main_4_2_feature;

    public Animation filter_left_in;
    public Animation filter_right_in;
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_4, null);
        iv_main_4_1 = (ImageView) v.findViewById(R.id.iv_main_4_1);
        iv_main_4_2 = (ImageView) v.findViewById(R.id.iv_main_4_2);
        main_4_people = (ImageView) v.findViewById(R.id.main_4_people);
        iv_main_4_1_feature = (ImageView) v.findViewById(R.id.iv_main_4_1_feature);
        iv_main_4_2_feature = (ImageView) v.findViewById(R.id.iv_main_4_2_feature);
        return v;
    }

    @Override
    public void initListener() {
        super.initListener();
        // Listening on one view's observer is enough, because the callback fires for any layout
        // change in the tree, which is also why the flag is needed.
        ViewTreeObserver observer = iv_main_4_1.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // By this point the views have a measured size; in initView getWidth would still
                // return 0 and the scaling would set them to 0×0.
                if (first) {
                    first = false;
                    set75WH(iv_main_4_1);
                    set75WH(iv_main_4_2);
                    set75WH(main_4_people);
                    set90WH(iv_main_4_2_feature);
                    set90WH(iv_main_4_1_feature);
                }
            }
        });
        // Loaded here rather than in show(), so each show() reuses the same two Animation objects
        // and their listeners.
        filter_left_in = AnimationUtils.loadAnimation(getActivity(), R.anim.filter_left_in);
        filter_right_in = AnimationUtils.loadAnimation(getActivity(), R.anim.filter_right_in);

        filter_left_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs when filter_left_in finishes, which show() starts on the second feature;
                // this listener reveals the first feature instead.
                iv_main_4_1_feature.setVisibility(View.VISIBLE);
            }
        });

        filter_right_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_main_4_2_feature.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Leaves the view untouched when the application width is 480, and otherwise writes 75% of the
     * current size into its layout params; a 160×90 view becomes 120×67 after the cast truncates
     * 67.5.
     */
    public void set75WH(View v) {
        int screenWidth = YesshouApplication.getWidth();
        if(screenWidth == 480){
            // 480px wide screens keep the original size
        }else{
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.width = (int) (v.getWidth() * SCALE);
            layoutParams.height = (int) (v.getHeight() * SCALE);
            v.setLayoutParams(layoutParams);
        }

    }
    /**
     * Unconditional 90% shrink of the current size, so it depends on the caller running it only
     * once per view.
     */
    public void set90WH(View v) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = (int) (v.getWidth() * SCALE_90);
        layoutParams.height = (int) (v.getHeight() * SCALE_90);
        v.setLayoutParams(layoutParams);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes TAG, inherited from the superclass, and the text "onPause" to YSLog.e.
        YSLog.e(TAG , "onPause");
    }

    @Override
    public int[] getChildViewIds() {
        // These are the views that set75WH scales.
        return new int[]{R.id.main_4_people,R.id.iv_main_4_1,R.id.iv_main_4_2};
    }

    @Override
    public int getRootViewId() {
        return R.id.fragment_main_4;
    }

    @Override
    public int[] getChildYViewIds() {
        return new int[]{
                R.id.main_4_people,
        };
    }

    @Override
    public void show() {
        // Each feature gets the animation whose listener reveals the other one; once both have
        // ended, both features are visible.
        iv_main_4_2_feature.startAnimation(filter_left_in);
        iv_main_4_1_feature.startAnimation(filter_right_in);
    }

    @Override
    public int[] getChildXViewIds() {
        return new int[]{R.id.tv_bg};
    }

    @Override
    public int[] getChildXLeftViewIds() {
        // Both feature images, the same pair that show(), hide() and nothide() act on.
        return new int[]{R.id.iv_main_4_1_feature,R.id.iv_main_4_2_feature};
    }

    @Override
    public int[] getChildXRightIds() {
        return new int[]{};
    }

    @Override
    public void hide() {
        // GONE rather than INVISIBLE, so the features also give up their layout space until
        // nothide() or the animation listeners make them visible.
        iv_main_4_2_feature.setVisibility(View.GONE);
        iv_main_4_1_feature.setVisibility(View.GONE);
    }

    @Override
    public void nothide() {
        iv_main_4_2_feature.setVisibility(View.VISIBLE);
        iv_main_4_1_feature.setVisibility(View.VISIBLE);
    }
}
