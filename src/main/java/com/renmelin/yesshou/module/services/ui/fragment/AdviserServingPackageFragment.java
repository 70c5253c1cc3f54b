/*
 * Shows a paged grid of service packages for the guid held by the hosting ServiceItemActivity,
 * fetched through ServingController into a pull-to-refresh grid. Pull-down resets page to 1.
 * Pull-up advances page and requests it only while it is within the total pages of the last
 * result. Each successful response replaces adviserPackage, and for pages after the first the
 * already loaded services are put in front of the new ones, so the list grows. The page field is
 * shared by the listener, getData and the callbacks, and every failure path steps it back so the
 * next pull retries the same page.
 */
package com.renmelin.yesshou.module.services.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.fragment.YesshouFragment;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.AdviserDetailsViewModel;
import com.renmelin.yesshou.module.services.model.AdviserPackageListViewModel;
import com.renmelin.yesshou.module.services.ui.activity.ServiceItemActivity;
import com.renmelin.yesshou.module.services.ui.adapter.PackageAdapter;

/**
 * Description :小妹服务包Fragment
 * 
 * @title AdviserServingPackageFragment
 */
public class AdviserServingPackageFragment extends YesshouFragment {

	/** 服务包数据 */
	private PullToRefreshGridView ptrgv_adviser_serving_package;
	private GridView mGridView;
	/** 小妹、小店guid **/
	private String guid;
	/** 地址 **/
	private String address;
	/** 服务包适配器 **/
	private PackageAdapter adapter;
	/** 小妹基本信息 **/
	private AdviserDetailsViewModel adviser;
	/** 小妹服务包列表信息 **/
	public AdviserPackageListViewModel adviserPackage;
	/** 没有内容的view **/
	private View no_content;
	/** 页码 **/
	private int page = 1;
	/** 该Fragment是否有数据 **/
	public boolean haveData = false;
	/** Activity **/
	private ServiceItemActivity activity;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast requires the host to be a ServiceItemActivity; it supplies guid, address and
		// the toast dialog.
		activity = (ServiceItemActivity) getActivity();
		View view = View.inflate(activity,
				R.layout.fragment_adviser_serving_package, null);
		// Inflated once here and attached as the grid's empty view only when a finished request
		// leaves no services.
		no_content = View.inflate(activity, R.layout.view_no_content, null);

		ptrgv_adviser_serving_package = (PullToRefreshGridView) view
				.findViewById(R.id.ptrgv_adviser_serving_package);
		mGridView = ptrgv_adviser_serving_package.getRefreshableView();
		return view;
	}

	@Override
	public void initListener() {
		super.initListener();
		ptrgv_adviser_serving_package
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
						page = 1;
						getData();

					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
						// With totalPages 3 and page 3 before the pull, page becomes 4, which
						// exceeds 3, so no request is sent and only the indicator is stopped.
						page ++;
						if (adviserPackage != null
								&& adviserPackage.getTotalPages() >= page) {
							getData();
						} else {
							ptrgv_adviser_serving_package.onRefreshComplete();
						}
					}

				});

	}

	@Override
	public void initData() {
		super.initData();
		// getAdviserServingPackageList sends this field, so it must be set before the first
		// request.
		guid = activity.guid;
		address = activity.address;
		// initData and onSuccess can both create the adapter; the flag makes it happen once.
		if (!initAdapter) {
			initAdapter();
		}
	}

	/**
	 * Guards initAdapter so the model and adapter are built only once; mGridView must already
	 * exist from initView.
	 */
	private boolean initAdapter = false;

	private void initAdapter() {
		YSLog.i(TAG, "初始化Adapter");
		initAdapter = true;
		adviserPackage = new AdviserPackageListViewModel();
		// The adapter starts on the empty model's list; later results reach it through refresh in
		// onRequestFinish.
		adapter = new PackageAdapter(activity, adviserPackage.getServices());
		mGridView.setAdapter(adapter);

	}

	public void getFirstData() {
		page = 1;
		getData();
	}

	private void getData() {
		// A false return means the request was not sent, so no callback will run and the indicator
		// is stopped here.
		if (!getAdviserServingPackageList()) {
			// Undoes the pull-up increment so the next pull asks for the same page again.
			if (page > 1) {
				page--;
			}
			ptrgv_adviser_serving_package.onRefreshComplete();
			activity.showToastDialog("请检查网络");
		}
	}

	private void onRequestFinish() {
		ptrgv_adviser_serving_package.onRefreshComplete();
		// A null model or zero services shows the no-content view; otherwise the adapter gets the
		// merged list.
		if (adviserPackage == null || adviserPackage.getServices().size() == 0) {
			YSLog.i(TAG, "空了？");
			ptrgv_adviser_serving_package.setEmptyView(no_content);
		}else{
			YSLog.i(TAG, "刷新Adapter");
			adapter.refresh(adviserPackage.getServices());
		}
	}

	/**
	 * Returns the controller's result; the callbacks read page when the response arrives, not when
	 * the request was sent.
	 */
	public boolean getAdviserServingPackageList() {
		return ServingController.getInstance().getAdviserServingPackageList(
				activity, new UICallbackImpl() {
					@Override
					public void onSuccess(int flag, Object object) {
						super.onSuccess(flag, object);
						YSLog.i(AdviserServingPackageFragment.this.TAG, "onSuccess");
						haveData = true;
						if (!initAdapter) {
							initAdapter();
						}
						AdviserPackageListViewModel next = (AdviserPackageListViewModel) object;
						// If 20 services are loaded and page 2 returns 10, the 20 are inserted at
						// index 0, giving 30 in page order.
						if (page > 1) {
							next.getServices().addAll(0, adviserPackage.getServices());
						}
						adviserPackage = next;
						
						onRequestFinish();

					}

					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error, activity);
						// Steps page back so a later pull-up retries the page that failed.
						if (page > 1) {
							page--;
						}
						onRequestFinish();
					}
				}, guid, page);
	}
}
