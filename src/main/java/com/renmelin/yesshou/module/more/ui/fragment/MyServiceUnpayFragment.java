/*
 * Shows a paged, pull-to-refresh list of orders fetched by MyController.myOrderList with status
 * argument "2" and drawn by a MyServingAdapter in mode 2. Only entries whose due time, in epoch
 * seconds, has not passed by more than five seconds reach the adapter. Pull-down or show() reloads
 * page 1, and pull-up fetches the next page while the page-1 model reports more pages. The
 * callback keeps page 1 in myService and later pages in myService_new, and onRequestFinish merges,
 * filters and displays them. initView must run before initData, which binds the adapter to the
 * ListView found there.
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
import java.util.List;

/**
 * 未支付
 *
 */
public class MyServiceUnpayFragment extends YesshouFragment {

	private MyServingActivity activity;
	/**
	 * 未支付
	 */
	private PullToRefreshListView ptrlv_my_serving_buyed;
	private ListView mListView;

	private String ids;
	/**
	 * 1-based page to request; raised before a load-more and lowered again if that request cannot
	 * be sent or fails.
	 */
	private int page = 1;
	/**
	 * Page-1 model holding all loaded entries, expired ones included; its total page count counts
	 * server pages, not filtered entries.
	 */
	private MyServiceViewModel myService;
	private MyServiceViewModel myService_new;
	private MyServingAdapter adapter;
	
	private View no_content;
	
	public static final int REFRESH_COMPLETE = 0x7fffffff;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_COMPLETE:
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_my_serving_buyed, null);
		ptrlv_my_serving_buyed = (PullToRefreshListView) v
				.findViewById(R.id.ptrlv_my_serving_buyed);
		activity = (MyServingActivity) getActivity();
		mListView = ptrlv_my_serving_buyed.getRefreshableView();
		no_content = View.inflate(activity, R.layout.view_no_content, null);
		return v;
	}

	@Override
	public void initListener() {
		super.initListener();
		ptrlv_my_serving_buyed
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getFirstData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Example: 2 total pages, page 2 shown; page becomes 3, fails the check,
						// and returns to 2 with no request.
						page++;
						if (myService != null
								&& myService.getTotalPages() >= page) {
							getData();
						} else {
							page--;
							PullToRefrshUtil.help(ptrlv_my_serving_buyed);
						}
					}

				});
	}

	@Override
	public void initData() {
		super.initData();
		adapter = new MyServingAdapter(activity, new ArrayList<MyServiceEntity>(), 2);
		mListView.setAdapter(adapter);
		
		MyServingActivity activity = (MyServingActivity) getActivity();
		//当进来的时候是未支付时，刷新列表
		if (activity.flag == 2) {
			getFirstData();
		}
	}
	
	public void show(){
		getFirstData();
	}
	
	private void getFirstData(){
		page = 1;
		getData();
	}

	private void getData() {
		boolean result = getMyService();
		if (result) {
			// True means the request was sent; the list then changes only in the callback.
			showProgressDialog();
		} else {
			if (page > 1) {
				// Restores the page from before the pull-up; page 1 stays 1.
				page--;
			}
			ptrlv_my_serving_buyed.onRefreshComplete();
			activity.showToastDialog("请检查网络");
		}
	}

	/**
	 * Runs after success and after a failed first-page request; a failed later page resets the
	 * indicator itself.
	 */
	private void onRequestFinish() {
		ptrlv_my_serving_buyed.onRefreshComplete();
		if (myService != null && myService.getLists().size() != 0) {
			YSLog.i(TAG, "刷新Adapter");
			List<MyServiceEntity> lists = new ArrayList<MyServiceEntity>();
			// myService keeps every page unfiltered: a later page is appended whole, and only the
			// unexpired entries of all pages go to the adapter.
			if (page != 1) {
				myService.getLists().addAll(myService_new.getLists());
			}
			// The filter runs over the whole merged list each time, so entries that expired since
			// an earlier page was loaded drop out now.
			for(MyServiceEntity s : myService.getLists()){
				// getDuetime must be a decimal integer string; otherwise Integer.parseInt throws
				// NumberFormatException here.
				if(isinValid(Integer.parseInt(s.getDuetime()))){
					lists.add(s);
				}
			}
			adapter.refresh(lists, 2);
			// A list whose entries have all expired counts as empty.
			if(lists.size() == 0){
				ptrlv_my_serving_buyed.setEmptyView(no_content);
			}
		} else {
			YSLog.i(TAG, "空了？");
			// A later page with no page-1 entries changes nothing; only page 1 clears the list.
			if (page == 1) {
				adapter.refresh(new ArrayList<MyServiceEntity>(), 2);
				ptrlv_my_serving_buyed.setEmptyView(no_content);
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
							myService = (MyServiceViewModel) object;
						} else {
							myService_new = (MyServiceViewModel) object;
						}
						onRequestFinish();
					}

					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error, activity);
						// A later-page failure only steps back; a first-page failure redraws from
						// myService as left by the last success.
						if (page > 1) {
							page--;
							ptrlv_my_serving_buyed.onRefreshComplete();
						} else {
							onRequestFinish();
						}
					}

				}, "2", page);
		return result;
	}
	
	/**
	 * Returns true while time, a due moment in epoch seconds, lies after now minus five seconds.
	 */
	private boolean isinValid(int time){
		//支付期限（秒）尚未过期，留5秒余量
		int m = (int) (System.currentTimeMillis()/1000);
		// Example: at now 1000, time 996 gives 995 < 996, true; time 995 gives 995 < 995, false.
		boolean result = (m-5<time);
		return result;
	}
	
}
