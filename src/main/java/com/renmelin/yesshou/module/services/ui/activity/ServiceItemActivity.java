/*
 * Shows one adviser's service items and packages as two pages of a CustomViewPager, with the item
 * page at index 0 and the package page at index 1. The guid and address extras are stored in
 * public fields. Layout-bound methods that take a View delegate to the no-arg versions.
 * cancelOrder and the package loading calls are forwarded to the two fragments.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.adapter.FragmentAdapter;
import com.renmelin.yesshou.common.ui.view.custom.CustomViewPager;
import com.renmelin.yesshou.module.services.ui.fragment.AdviserServingItemFragment;
import com.renmelin.yesshou.module.services.ui.fragment.AdviserServingPackageFragment;

import java.util.ArrayList;

public class ServiceItemActivity extends YesshouActivity {

	private CustomViewPager vPager;

	private FragmentAdapter fragmentAdapter;
	private AdviserServingItemFragment itemFragment;
	private AdviserServingPackageFragment packageFragment;
	
	public String guid,address;

	public static void startAction(Context context, String guid,String address) {
		Intent intent = new Intent(context, ServiceItemActivity.class);
		intent.putExtra("guid", guid);
		intent.putExtra("address", address);
		context.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_service_item);
		vPager = (CustomViewPager) findViewById(R.id.vPager);
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	protected void initData() {
		super.initData();
		guid = getIntent().getStringExtra("guid");
		address=getIntent().getStringExtra("address");
		// A null or empty guid ends the activity.
		if (YSStrUtil.isEmpty(guid)){
			finish();
		}
		FragmentManager fragmentManager=getSupportFragmentManager();
		itemFragment=new AdviserServingItemFragment();
		packageFragment=new AdviserServingPackageFragment();
		ArrayList<Fragment> pages=new ArrayList<Fragment>();
		pages.add(itemFragment);
		pages.add(packageFragment);
		fragmentAdapter=new FragmentAdapter(fragmentManager,pages);
		vPager.setAdapter(fragmentAdapter);
		// A limit of 2 keeps both pages alive, so switching between them does not recreate either
		// fragment.
		vPager.setOffscreenPageLimit(2);
	}
	

	public void onItemClick() {
		vPager.setCurrentItem(0, false);
	}
	
	public void OnPackageClick() {
		// Asks the package fragment for its first data only when its haveData flag is true, then
		// shows the package page without a page animation.
		if(packageFragment.haveData){
			packageFragment.getFirstData();
		}
		vPager.setCurrentItem(1, false);
	}
	
	public void cancelOrder(View v){
		itemFragment.cancelOrder();
	}

	public void onItemClick(View v) {
		onItemClick();
	}
	
	public void OnPackageClick(View v) {
		OnPackageClick();
	}
	
	/**
	 * Starts the package fragment's first load without checking haveData, unlike OnPackageClick.
	 */
	public void OnGetItemComplete(){
		
		packageFragment.getFirstData();
	}
}
