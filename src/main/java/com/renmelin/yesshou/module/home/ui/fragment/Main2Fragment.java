/*
 * Second page of the main screen, built like the first. After the first layout pass, three images
 * shrink to 75% (unless the app width is 480) and two feature images shrink to 90%. show slides
 * the features in from the left and the right, and each becomes visible when its animation ends.
 * The id arrays group views for alignment, and the animations exist only after initListener has
 * run.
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

/**
 * 主页面2
 */
public class Main2Fragment extends BaseMainFragment {
	private ImageView iv_main_2_1,iv_main_2_2;
	private ImageView iv_main_2_1_feature, iv_main_2_2_feature;
	private ImageView iv_main_2_people;
	private static final double SCALE = 0.75;
	private static final double SCALE_90 = 0.9;
	/**
	 * Guards the one-time shrink, because the resizing itself triggers more layout passes that
	 * call the listener again.
	 */
	private boolean first = true;
	public Animation filter_left_in;
	public Animation filter_right_in;
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_main_2, null);
		iv_main_2_1 = (ImageView) v.findViewById(R.id.iv_main_2_1);
		iv_main_2_2 = (ImageView) v.findViewById(R.id.iv_main_2_2);
		iv_main_2_people = (ImageView) v.findViewById(R.id.iv_main_2_people);
		iv_main_2_1_feature = (ImageView) v.findViewById(R.id.iv_main_2_1_feature);
		iv_main_2_2_feature = (ImageView) v.findViewById(R.id.iv_main_2_2_feature);
		return v;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void initListener() {
		super.initListener();
		ViewTreeObserver observer = iv_main_2_1.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (first ) {
					first = false;
					set75WH(iv_main_2_1);
					set75WH(iv_main_2_2);
					set75WH(iv_main_2_people);
					set90WH(iv_main_2_1_feature);
					set90WH(iv_main_2_2_feature);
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
				iv_main_2_1_feature.setVisibility(View.VISIBLE);
			}
		});
		// Unlike on the first page, the start callback here leaves the host activity alone.
		filter_right_in.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				iv_main_2_2_feature.setVisibility(View.VISIBLE);
			}
		});
		
	}

	// 设置 高 宽等比例缩小
	 
	 public void set75WH(View v){
		 // A width of 480 skips the shrink; otherwise an 80 by 60 view becomes 60 by 45.
		 if(YesshouApplication.getWidth()!=480){
				ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
				layoutParams.width = (int) (v.getWidth() * SCALE);
				layoutParams.height = (int) (v.getHeight() * SCALE);
				v.setLayoutParams(layoutParams);
		 }
		 
	 }
	 // 宽 高变为原来的 90%
	 public void set90WH(View v){
		 // The measured size times 0.9, truncated: 55 by 33 becomes 49 by 29.
		 ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
			layoutParams.width = (int) (v.getWidth() * SCALE_90);
			layoutParams.height = (int) (v.getHeight() * SCALE_90);
			v.setLayoutParams(layoutParams);
	 }
	 public int[] getChildViewIds(){
			// The person image and both main images, which are the three views shrunk to 75%.
			return new int[]{R.id.iv_main_2_people,R.id.iv_main_2_1,R.id.iv_main_2_2};
		}
		public int getRootViewId(){
			return R.id.fragment_main_2;
		}

		@Override
		public int[] getChildYViewIds() {
			return new int[]{R.id.iv_main_2_people};
		}
		@Override
		public void show() {
			iv_main_2_1_feature.startAnimation(filter_left_in);
			iv_main_2_2_feature.startAnimation(filter_right_in);
		}
		@Override
		public int[] getChildXViewIds() {
			// Returns the same tv_bg id as the first page; this class looks up no view by that id.
			return new int[]{R.id.tv_bg};
		}
		@Override
		public int[] getChildXLeftViewIds() {
			return new int[]{R.id.iv_main_2_1_feature,R.id.iv_main_2_2_feature};
		}
		@Override
		public int[] getChildXRightIds() {
			// The second feature's id appears in both the left group and the right group.
			return new int[]{R.id.iv_main_2_2_feature};
		}
		@Override
		public void hide() {
			// Hiding both features prepares them for the slide-in that show starts.
			iv_main_2_1_feature.setVisibility(View.GONE);
			iv_main_2_2_feature.setVisibility(View.GONE);
		}
		@Override
		public void nothide() {
			iv_main_2_1_feature.setVisibility(View.VISIBLE);
			iv_main_2_2_feature.setVisibility(View.VISIBLE);
		}
}
