/*
 * Shows a paged, pull-to-refresh list of orders fetched by MyController.myOrderList with status
 * argument "1" and drawn by a MyServingAdapter in mode 0. Pull-down or show() reloads from page 1,
 * and pull-up asks for the next page only while the page-1 model reports more pages. The callback
 * keeps page 1 in MyService and later pages in MyService_new, and onRequestFinish appends them to
 * MyService's list before refreshing the adapter. The adapter is created lazily through
 * initAdapter, so both initData and a response can create it, and only the first call does.
 */
package com.renmelin.yesshou.module.more.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.fragment.YesshouFragment;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.PullToRefrshUtil;
import com.renmelin.yesshou.module.more.controller.MyController;
import com.renmelin.yesshou.module.more.model.MyServiceEntity;
import com.renmelin.yesshou.module.more.model.MyServiceViewModel;
import com.renmelin.yesshou.module.more.ui.activity.MyServingActivity;
import com.renmelin.yesshou.module.more.ui.adapter.MyServingAdapter;

import java.util.ArrayList;

/**
 * 服务中
 *
 */
public class MyServiceIngFragment extends YesshouFragment {
	
	private MyServingActivity activity;
	/**
	 * 服务中
	 */
	private PullToRefreshListView ptrlv_my_serving_buying;
	private ListView mListView;

	private String ids;
	/**
	 * 1-based page to request; raised before a load-more and restored when that request cannot be
	 * sent or fails.
	 */
	private int page = 1;
	/**
	 * Page-1 model whose list collects every later page, and whose total page count bounds pull-up
	 * loading.
	 */
	private MyServiceViewModel MyService;
	private MyServiceViewModel MyService_new;
	private MyServingAdapter adapter;
	private View no_content;
	
	/**
	 * Set by the first initAdapter call so the adapter is built and bound to the ListView once.
	 */
	private boolean initAdapter = false;

	public static final int REFRESH_COMPLETE = 0x7fffffff;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_COMPLETE:
				// A message whose what is REFRESH_COMPLETE makes the adapter redraw its current
				// list.
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_my_serving_buying, null);
		ptrlv_my_serving_buying = (PullToRefreshListView) v
				.findViewById(R.id.ptrlv_my_serving_buying);
		mListView = ptrlv_my_serving_buying.getRefreshableView();
		activity = (MyServingActivity) getActivity();
		no_content = View.inflate(activity, R.layout.view_no_content, null);
		return v;
	}

	@Override
	public void initListener() {
		super.initListener();
		ptrlv_my_serving_buying
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getFirstData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Example: total 2 pages, page 2 shown; page becomes 3, exceeds 2, and
						// returns to 2 with no request.
						page++;
						if (MyService != null
								&& MyService.getTotalPages() >= page) {
							getData();
						} else {
							page--;
							PullToRefrshUtil.help(ptrlv_my_serving_buying);
						}
					}

				});
	}

	@Override
	public void initData() {
		super.initData();
		initAdapter();
		
		MyServingActivity activity = (MyServingActivity) getActivity();
		//当进来的时候是服务中时，刷新列表
		if (activity.flag == 0) {
			getFirstData();
		} 

	}
	
	private void initAdapter(){
		if(!initAdapter){
			initAdapter = true;
			adapter = new MyServingAdapter(activity, new ArrayList<MyServiceEntity>(), 0);
			mListView.setAdapter(adapter);
		}
	}

	public void show() {
		getFirstData();
	}
	
	private void getFirstData(){
		page = 1;
		getData();
	}

	private void getData() {
		boolean result = getMyService();
		if (result) {
			showProgressDialog();
		} else {
			// Restores the page before the failed pull-up; page 1 is never lowered.
			if (page > 1) {
				page--;
			}
			PullToRefrshUtil.help(ptrlv_my_serving_buying);
			activity.showToastDialog("请检查网络");
		}
	}

	/**
	 * Runs after success and after a failed first-page request; a failed later page resets the
	 * indicator itself.
	 */
	private void onRequestFinish() {
		ptrlv_my_serving_buying.onRefreshComplete();
		if (MyService != null && MyService.getLists().size() != 0) {
			YSLog.i(TAG, "刷新Adapter");
			// A response can arrive before initData has built the adapter, so it is created here
			// if needed.
			initAdapter();
			if (page == 1) {
				adapter.refresh(MyService.getLists(), 0);
			} else {
				// Appends into MyService's own list, so a new page-1 result, which replaces the
				// model, is what clears it.
				MyService.getLists().addAll(MyService_new.getLists());
				adapter.refresh(MyService.getLists(), 0);
			}
		} else {
			YSLog.i(TAG, "空了？");
			if (page == 1) {
				initAdapter();
				adapter.refresh(new ArrayList<MyServiceEntity>(), 0);
				ptrlv_my_serving_buying.setEmptyView(no_content);
			} 
		}
	}

	private boolean getMyService() {
		boolean result = MyController.getInstance().myOrderList(activity,
				new UICallbackImpl() {

					@Override
					public void onSuccess(int flag, Object object) {
						super.onSuccess(flag, object);
						removeProgressDialog();
						if (page == 1) {
							MyService = (MyServiceViewModel) object;
						} else {
							MyService_new = (MyServiceViewModel) object;
						}
						onRequestFinish();
					}

					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error, activity);
						// A later-page failure only steps back; a first-page failure redraws
						// whatever MyService still holds, or the empty view.
						if (page > 1) {
							page--;
							ptrlv_my_serving_buying.onRefreshComplete();
						} else {
							onRequestFinish();
						}
					}

				}, "1", page);
		return result;
	}


}
