/*
 * Shrinks the picture views of one home page once its first layout has given them a real size, and
 * plays slide-in animations on two feature images when the page is shown. initView inflates the
 * layout and keeps the views. initListener registers the one-time layout callback and loads both
 * animations, so it must run before show(). The end listeners of those animations make the feature
 * images visible again. hide() and nothide() toggle the same two images, and the get...Ids
 * overrides hand this page's resource ids back to BaseMainFragment.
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

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;

public class Main3Fragment extends BaseMainFragment {
    /**
     * Cleared on the first layout pass so the scaling runs once; each setLayoutParams call
     * requests a new layout, and without this flag every later pass would shrink the views again.
     */
    private boolean first = true;
    /**
     * Factor for the three pictures and the person image; for example a 200 px wide view becomes
     * 150 px.
     */
    private static final double SCALE = 0.75;
    private static final double SCALE_90 = 0.9;
    private ImageView iv_main_3_1;
    private ImageView iv_main_3_2;
    private ImageView iv_main_3_3;
    private ImageView iv_main_3_people;
    private ImageView iv_main_3_1_feature;
    private ImageView iv_main_3_2_feature;
    public Animation filter_left_in;
    public Animation filter_right_in;



    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_3, null);
        iv_main_3_1 = (ImageView) v.findViewById(R.id.iv_main_3_1);
        iv_main_3_2 = (ImageView) v.findViewById(R.id.iv_main_3_2);
        iv_main_3_3 = (ImageView) v.findViewById(R.id.iv_main_3_3);
        iv_main_3_people = (ImageView) v.findViewById(R.id.iv_main_3_people);

        iv_main_3_1_feature = (ImageView) v.findViewById(R.id.iv_main_3_1_feature);
        iv_main_3_2_feature = (ImageView) v.findViewById(R.id.iv_main_3_2_feature);
        return v;
    }

    @Override
    public void initListener() {
        super.initListener();
        // The observer comes from the first picture, but a global layout event covers the whole
        // tree, so this one listener handles all six views.
        ViewTreeObserver observer = iv_main_3_1.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getWidth and getHeight return zero before layout, which is why the scaling waits
                // for this callback instead of running in initView.
                if (first) {
                    first = false;
                    set75WH(iv_main_3_1);
                    set75WH(iv_main_3_2);
                    set75WH(iv_main_3_3);
                    set75WH(iv_main_3_people);
                    set90WH(iv_main_3_1_feature);
                    set90WH(iv_main_3_2_feature);
                }
            }
        });

        // The animations exist only after this point; show() passes them to startAnimation, so
        // calling show() before initListener would hand it null.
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
                // Fires when filter_left_in ends; in show() that animation runs on the second
                // feature view, yet this listener reveals the first one.
                iv_main_3_1_feature.setVisibility(View.VISIBLE);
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
                iv_main_3_2_feature.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Scales a view to 75% of its current laid-out size unless YesshouApplication.getWidth() is
     * exactly 480; a 201×120 view gives 150.75 and 90, and the int cast truncates that to 150×90.
     * Because it starts from the current size, each extra call shrinks the view further.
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
     * Same scaling at 90% with no screen-width check; 200×100 becomes 180×90.
     */
    public void set90WH(View v) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.width = (int) (v.getWidth() * SCALE_90);
        layoutParams.height = (int) (v.getHeight() * SCALE_90);
        v.setLayoutParams(layoutParams);
    }

    @Override
    public int[] getChildViewIds() {
        // The person image and the three pictures, the same views that set75WH shrinks.
        return new int[]{R.id.iv_main_3_people,R.id.iv_main_3_1,R.id.iv_main_3_2,R.id.iv_main_3_3};
    }

    @Override
    public int getRootViewId() {
        return R.id.fragment_main_3;
    }

    @Override
    public int[] getChildYViewIds() {
        return new int[]{
                R.id.iv_main_3_people,
        };
    }

    @Override
    public void show() {
        // The animations are crossed between the two views, but because each end listener reveals
        // one feature, both features are visible once both animations have finished.
        iv_main_3_2_feature.startAnimation(filter_left_in);
        iv_main_3_1_feature.startAnimation(filter_right_in);

    }

    @Override
    public int[] getChildXViewIds() {
        // tv_bg has no field in this class and is only passed on by its id.
        return new int[]{R.id.tv_bg};
    }

    @Override
    public int[] getChildXLeftViewIds() {
        return new int[]{R.id.iv_main_3_1_feature,R.id.iv_main_3_2_feature};
    }

    @Override
    public int[] getChildXRightIds() {
        // Empty array, so this page lists no view ids here.
        return new int[]{};
    }

    @Override
    public void hide() {
        // GONE also takes the features out of layout, so the other views are laid out as if the
        // features were absent.
        iv_main_3_1_feature.setVisibility(View.GONE);
        iv_main_3_2_feature.setVisibility(View.GONE);
    }

    @Override
    public void nothide() {
        iv_main_3_1_feature.setVisibility(View.VISIBLE);
        iv_main_3_2_feature.setVisibility(View.VISIBLE);
    }
}
