/*
 * Shows a pull-to-refresh grid of packages for the guid passed in the launch intent, loaded page
 * by page through TrylessController. The field page is shared state: pull-down resets it to 1, and
 * pull-up raises it only while it stays within the first response's totalPages. The callback reads
 * page when the reply arrives to decide where the result goes. A page-1 reply replaces
 * trylessViewModel, while later pages land in trylessViewModel_new and are appended to the first
 * model's services list. Failed or undispatched requests step page back so the same page is
 * requested again.
 */
package com.renmelin.yesshou.module.tryless.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.bll.service.local.GpsInfo;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.module.tryless.controller.TrylessController;
import com.renmelin.yesshou.module.tryless.model.TrylessViewModel;
import com.renmelin.yesshou.module.tryless.ui.adapter.AdviserTrylessPackageAdapter;

import java.util.ArrayList;

public class AdviserTrylessPackageActivity extends YesshouActivity {

	// View
	private PullToRefreshGridView ptrgv_adviser_tryless_package;
	private GridView mGridView;
	private View no_content;
	// Model
	private TrylessViewModel trylessViewModel;
	/**
	 * Holds only the newest reply for page 2 or later; its services are merged into
	 * trylessViewModel in onRequestFinish.
	 */
	private TrylessViewModel trylessViewModel_new;

	// Adapter
	private AdviserTrylessPackageAdapter adapter;
	private String guid;
	private GpsInfo gpsInfo;
	/**
	 * 1-based page index sent with each request.
	 */
	private int page = 1;

	/**
	 * The guid extra is read back in initData and sent with every list request.
	 */
	public static void startAction(Context c, String guid) {
		Intent intent = new Intent(c, AdviserTrylessPackageActivity.class);
		intent.putExtra("guid", guid);
		c.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_adviser_tryless_package);
		ptrgv_adviser_tryless_package = (PullToRefreshGridView) findViewById(R.id.ptrgv_adviser_tryless_package);
		mGridView = ptrgv_adviser_tryless_package.getRefreshableView();
		no_content = View.inflate(this, R.layout.view_no_content, null);
	}

	@Override
	public void initListener() {
		super.initListener();
		ptrgv_adviser_tryless_package
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						getFirstData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Example: with totalPages 3, pulling up from page 1 requests page 2, and
						// from page 2 requests page 3. From page 3, page becomes 4, which exceeds
						// 3, so only the indicator is completed.
						page++;
						if (trylessViewModel != null
								&& trylessViewModel.getTotalPages() >= page) {
							getData();
						} else {
							ptrgv_adviser_tryless_package.onRefreshComplete();
						}
					}
				});
	}

	@Override
	protected void initData() {
		super.initData();
		guid = getIntent().getStringExtra("guid");
		// May be null; the request then sends 0 for both coordinates.
		gpsInfo = MySharedPreferencesMgr.getGpsInfo(this);
		adapter = new AdviserTrylessPackageAdapter(this,
				new ArrayList<>());
		mGridView.setAdapter(adapter);
		getFirstData();
	}

	// 重新显示
	public void show() {
		// Public entry point to reload the list from page 1.
		getFirstData();
	}

	private void getFirstData() {
		page = 1;
		getData();
	}

	private void getData() {
		// The controller returns true when it dispatched the request. On false, the progress
		// dialog is skipped, page is rolled back and a toast is shown, since no callback will
		// arrive to finish the refresh.
		if (getTrylessList()) {
			showProgressDialog();
		} else {
			if (page > 1) {
				page--;
			}
			ptrgv_adviser_tryless_package.onRefreshComplete();
			showToastDialog("请检查网络");
		}
	}

	private void onRequestFinish() {
		ptrgv_adviser_tryless_package.onRefreshComplete();
		// An empty first page shows no_content; an empty later page leaves the current grid
		// untouched.
		if (trylessViewModel == null
				|| trylessViewModel.getServices().size() == 0) {
			YSLog.i(TAG, "空了？");
			if (page == 1) {
				ptrgv_adviser_tryless_package.setEmptyView(no_content);
			}
		} else {
			YSLog.i(TAG, "刷新Adapter");
			if (page == 1) {
				adapter.refresh(trylessViewModel.getServices());
			} else {
				// Accumulates pages in the page-1 model's list, for example 10 items plus a
				// 10-item page 2 gives 20. The adapter is always handed the full list.
				trylessViewModel.getServices().addAll(
						trylessViewModel_new.getServices());
				adapter.refresh(trylessViewModel.getServices());
			}
		}
	}

	/**
	 * 获取体验服务列表
	 */
	private boolean getTrylessList() {
		return TrylessController.getInstance().getTrylessList(
				AdviserTrylessPackageActivity.this, new UICallbackImpl() {
					@Override
					public void onSuccess(int flag, Object object) {
						super.onSuccess(flag, object);
						removeProgressDialog();
						// Routing uses page at reply time, so getFirstData resetting it to 1 sends
						// the next reply to trylessViewModel.
						if (page == 1) {
							trylessViewModel = (TrylessViewModel) object;
						} else {
							trylessViewModel_new = (TrylessViewModel) object;
						}
						onRequestFinish();
					}

					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						// Failure does not call onRequestFinish, so the pull-to-refresh indicator
						// is completed here.
						super.onFailue(flag, obj, error);
						// Undoes the pull-up increment so a retry asks for the same page.
						if (page > 1) {
							page--;
						}
						ptrgv_adviser_tryless_package.onRefreshComplete();
						ExceptionUtil.catchException(error,
								AdviserTrylessPackageActivity.this);
					}
				}, guid,
				gpsInfo == null ? 0 : gpsInfo.getLon(),
				gpsInfo == null ? 0 : gpsInfo.getLat(), page);
	}

}
