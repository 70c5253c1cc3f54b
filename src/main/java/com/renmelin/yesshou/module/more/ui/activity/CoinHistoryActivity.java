/*
 * Shows the user's coin history as a paged pull-to-refresh list. Pulling down reloads page 1, and
 * pulling up requests the next page only while the last response reports more pages. Every request
 * goes through MoreController with the shared page field. The success callback stores page 1 in
 * coinHistorys, or a later page in coinHistorys_new, which onRequestFinish appends to
 * coinHistorys. A request that cannot start or that fails moves page back one.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.renmelin.yesshou.module.more.controller.MoreController;
import com.renmelin.yesshou.module.more.model.CoinHistorysViewModel;
import com.renmelin.yesshou.module.more.ui.adapter.CoinHistoryAdapter;

import java.util.ArrayList;

public class CoinHistoryActivity extends YesshouActivity{
	
	private PullToRefreshListView ptrlv_coin_history;

	private ListView mListView;
	private View no_content;
	/**
	 * coinHistorys collects every loaded item; coinHistorys_new holds only the newest later page
	 * until it is merged.
	 */
	private CoinHistorysViewModel coinHistorys,coinHistorys_new;
	/**
	 * Counts from 1. It rises before a load-more request and falls back when that request cannot
	 * start or fails, so it then names the last page loaded.
	 */
	private int page = 1;
	private CoinHistoryAdapter adapter;
	
	public static void startAction(Context c) {
		Intent intent = new Intent(c, CoinHistoryActivity.class);
		c.startActivity(intent);
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		
		setContentView(R.layout.activity_coin_history);
		ptrlv_coin_history = (PullToRefreshListView) findViewById(R.id.ptrlv_coin_history);
		mListView = ptrlv_coin_history.getRefreshableView();
		no_content = View.inflate(this, R.layout.view_no_content, null);
	}

	/**
	 * 初始化监听器
	 */
	@Override
	public void initListener() {
		super.initListener();
		ptrlv_coin_history.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getFirstData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// E.g. with 3 total pages and page 3 loaded, page becomes 4, 3 < 4, so it reverts
				// to 3 and no request is sent.
				page++;
				if (coinHistorys == null || coinHistorys.getTotalPages() < page) {
					page--;
					PullToRefrshUtil.help(ptrlv_coin_history);
					return;
				}
				getData();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		super.initData();
		// The adapter starts empty and is refreshed with the accumulated list after each
		// successful load.
		adapter = new CoinHistoryAdapter(this, new ArrayList<>());
		mListView.setAdapter(adapter);
		getFirstData();
	}
	
	/**
	 * 进入页面请求的第一页
	 */
	private void getFirstData() {
		page = 1;
		getData();
	}

	private void getData() {
		// The progress dialog is shown only when the request was actually sent; a false return
		// stops the refresh spinner instead.
		if (getMoneyHistory()) {
			showProgressDialog();
		}else{
			if (page > 1) {
				page--;
			}
			ptrlv_coin_history.onRefreshComplete();
			showToastDialog("请检查网络");
		}
	}

	/**
	 * 请求结束刷新Adapter
	 */
	private void onRequestFinish() {
		ptrlv_coin_history.onRefreshComplete();
		if (coinHistorys != null
				&& coinHistorys.getCoinHistory().size() != 0) {
			YSLog.i(TAG, "刷新Adapter");

			// Page 1 replaces the list. Later pages are added to coinHistorys' own list, which
			// keeps growing.
			if (page == 1) {
				adapter.refresh(coinHistorys.getCoinHistory());
			} else {
				coinHistorys.getCoinHistory().addAll(coinHistorys_new.getCoinHistory());
				adapter.refresh(coinHistorys.getCoinHistory());
			}

		} else {
			YSLog.i(TAG, "空了？");
			// The empty view is attached only for a first page with no items.
			if (page == 1) {
				ptrlv_coin_history.setEmptyView(no_content);
			}
		}
	}
	
	private boolean getMoneyHistory() {
		return MoreController.getInstance().getMoneyHistory(this,
				new UICallbackImpl() {
					@Override
					public void onSuccess(int flag, Object object) {
						super.onSuccess(flag, object);
						removeProgressDialog();
						// page is read when the response arrives, and that decides which field
						// receives the result.
						if (page == 1) {
							coinHistorys = (CoinHistorysViewModel) object;
						} else {
							coinHistorys_new = (CoinHistorysViewModel) object;
						}
						onRequestFinish();
					}

					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						// The failure path rolls back the page and calls onRefreshComplete.
						super.onFailue(flag, obj, error);
						if (page > 1) {
							page--;
						}
						ptrlv_coin_history.onRefreshComplete();
						ExceptionUtil.catchException(error,
								CoinHistoryActivity.this);
					}
				}, page);
	}
	
}
