/*
 * Home screen that fetches summary data and displays it. initView inflates the layout and caches
 * the views and the host activity. initData calls getMain, which asks HomeController for the data;
 * on success it stores the MainViewModel and renders it through showdata. A failure only reaches
 * the default callback, so the views keep whatever they showed before.
 */
package com.renmelin.yesshou.module.home.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.fragment.YesshouFragment;
import com.renmelin.yesshou.common.ui.view.slide.SlideShowView2;
import com.renmelin.yesshou.module.home.controller.HomeController;
import com.renmelin.yesshou.module.more.model.MainViewModel;

/**
 * 首页
 */
public class HomeFragment extends YesshouFragment {
	private TextView tv_home_count,tv_home_fit_recruit,tv_home_fit_ing,tv_home_fit_my;
	private ImageView iv_join_fit_class;
	private Activity activity;
	private MainViewModel mainViewModel; 
    
	private SlideShowView2 ssv_main_ad;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		// Cached here because getMain passes it to the controller, so initView must run before
		// initData.
		activity = getActivity();
		ssv_main_ad = (SlideShowView2) view.findViewById(R.id.ssv_main_ad);
		tv_home_count = (TextView) view.findViewById(R.id.tv_home_count);
		tv_home_fit_recruit = (TextView) view.findViewById(R.id.tv_home_fit_recruit);
		tv_home_fit_ing = (TextView) view.findViewById(R.id.tv_home_fit_ing);
		tv_home_fit_my = (TextView) view.findViewById(R.id.tv_home_fit_my);
		iv_join_fit_class = (ImageView) view.findViewById(R.id.iv_join_fit_class);
		return view;
	}

	@Override
	public void initListener() {
		super.initListener();
		
	}

	@Override
	public void initData() {
		super.initData();
		getMain();
		
	}
	private void showdata(){
		// Guards against rendering before any successful fetch.
		if(mainViewModel!=null){
			ssv_main_ad.setImageUrls(mainViewModel.getAdvers());
			// Counts are concatenated as they are; for example, a buy_count of 12 gives
			// "12位小伙伴正在减肥".
			tv_home_count.setText(mainViewModel.buy_count+"位小伙伴正在减肥");
			tv_home_fit_recruit.setText("招募中"+mainViewModel.not_start+"个");
			tv_home_fit_ing.setText("进行中"+mainViewModel.on_going+"个");
			// A join count of "0" or an empty string hides this line; any other value shows it
			// with the count.
			if("0".equals(mainViewModel.join_count)||"".equals(mainViewModel.join_count)){
				tv_home_fit_my.setVisibility(View.GONE);
			}else{
				tv_home_fit_my.setVisibility(View.VISIBLE);
				tv_home_fit_my.setText("我参与的"+mainViewModel.join_count+"个");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 获得首页元素.
	 */
	private boolean getMain(){
		// The returned boolean comes straight from the controller, and initData ignores it.
		return HomeController.getInstance().getMain(
				activity,
				new UICallbackImpl() {
					@Override
					public void onSuccess(int flag, Object object) {
						super.onSuccess(flag, object);
						mainViewModel = (MainViewModel) object;
						showdata();
						}
					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
					}
				});
		
	}
}
