/*
 * Lists the user's trial items page by page in a pull-to-refresh list. page holds the last
 * requested page: pull-down resets it to 1, and pull-up increments it only while it stays within
 * the total page count of the first response. When a request fails to start or fails, a page above
 * 1 is rolled back by one. A page-1 result replaces myTryless, while later pages land in
 * myTryless_new and are appended onto myTryless's list, so myTryless holds everything loaded so
 * far.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.PullToRefrshUtil;
import com.renmelin.yesshou.module.more.controller.MyController;
import com.renmelin.yesshou.module.more.model.MyTrylessViewModel;
import com.renmelin.yesshou.module.more.ui.adapter.MyTrylessAdapter;

import java.util.ArrayList;

public class MyTrylessActivity extends YesshouActivity {

	private PullToRefreshListView ptrlv_my_tryless;
	private ListView mListView;
	private MyTrylessAdapter adapter;
	/**
	 * 1-based number of the last page requested.
	 */
	private int page = 1;
	private MyTrylessViewModel myTryless;
	private MyTrylessViewModel myTryless_new;
	private View no_content;
	
	
	public static void startAction(Context c){
		Intent intent = new Intent(c,MyTrylessActivity.class);
		c.startActivity(intent);
	}
	
	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_my_tryless);
		no_content = View.inflate(this, R.layout.view_no_content, null);
		ptrlv_my_tryless = (PullToRefreshListView) findViewById(R.id.ptrlv_my_tryless);
		mListView = ptrlv_my_tryless.getRefreshableView();
	}
	
	@Override
	public void initListener() {
		super.initListener();
		ptrlv_my_tryless.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getFirstData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after page 1 reports totalPages 3, pull-ups fetch pages 2 and 3. A
				// fourth pull-up raises page to 4, fails the check, drops back to 3 and only ends
				// the refresh animation.
				page++;
				if(myTryless!=null&&myTryless.getTotalPages()>=page){
					getData();
				}else{
					page--;
					PullToRefrshUtil.help(ptrlv_my_tryless);
				}
			}
		});
		
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		adapter = new MyTrylessAdapter(this, new ArrayList<>());
		mListView.setAdapter(adapter);
		getFirstData();
	}
	
	private void getFirstData(){
		page = 1;
		getData();
	}
	
	private void getData(){
		if(getMyTryless()){
			showProgressDialog();
		}else{
			// Undoes the pull-up increment because that page was never requested; page 1 stays at
			// 1.
			if(page>1){
				page--;
			}
			PullToRefrshUtil.help(ptrlv_my_tryless);
			showToastDialog("请检查网络");
		}
	}
	
	/**
	 * On page 1 the adapter shows the fresh list, or an empty list with the no-content view. On
	 * later pages the new items are appended first.
	 */
	private void onRequestFinish(){
		ptrlv_my_tryless.onRefreshComplete();
		if(myTryless!=null&&myTryless.getList().size()!=0){
			YSLog.i(TAG,"刷新Adapter");
			if(page==1){
				adapter.refresh(myTryless.getList());
			}else{
				// Appends in place onto the first response's list, which keeps growing until the
				// next page-1 load replaces it.
				myTryless.getList().addAll(myTryless_new.getList());
				adapter.refresh(myTryless.getList());
			}
		}else{
			YSLog.i(TAG, "空了？");
			if(page==1){
				if(myTryless!=null){
					adapter.refresh(myTryless.getList());
				}
				ptrlv_my_tryless.setEmptyView(no_content);
			}
		}
		
		
	}

	private boolean getMyTryless(){
		return MyController.getInstance().getMyTryless(
				this, 
				new UICallbackImpl(){
					@Override
					public void onSuccess(int flag,Object obj){
						super.onSuccess(flag, obj);
						removeProgressDialog();
						// The value of page when the callback runs decides where the result goes.
						if(page==1){
							myTryless = (MyTrylessViewModel) obj;
						}else{
							myTryless_new = (MyTrylessViewModel) obj;
						}
						onRequestFinish();
					}
					
					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error, MyTrylessActivity.this);
						ptrlv_my_tryless.onRefreshComplete();
						// Rolls back a failed pull-up so the same page is requested again next
						// time.
						if(page>1){
							page--;
						}
					}
				}, 
				page);
	}
	
	/**
	 * A message with what set to Integer.MAX_VALUE ends the refresh animation; other codes are
	 * ignored.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case Integer.MAX_VALUE:
				ptrlv_my_tryless.onRefreshComplete();
				break;

			default:
				break;
			}
		}
	};
}
