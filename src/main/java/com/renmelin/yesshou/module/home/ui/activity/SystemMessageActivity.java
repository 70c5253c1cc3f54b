/*
 * Lists system messages in a pull-to-refresh list that loads page by page. Pulling down reloads
 * page 1. Pulling up raises page and requests it only while it is within the total pages reported
 * by the first page's response; otherwise it rolls page back. A page 1 response is stored in
 * systemMessage and later pages in systemMessage_new. onRequestFinish then appends each new page
 * to systemMessage's list, so that list builds up every loaded item. A failed load-more request
 * undoes its page increment.
 */
package com.renmelin.yesshou.module.home.ui.activity;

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
import com.renmelin.yesshou.module.home.controller.HomeController;
import com.renmelin.yesshou.module.home.model.SystemMessageViewModel;
import com.renmelin.yesshou.module.home.ui.adapter.SystemMessageAdapter;

import java.util.ArrayList;

public class SystemMessageActivity extends YesshouActivity {

	private PullToRefreshListView ptrlv_system_message;
	private ListView mListView;
	/**
	 * One-based page number sent with each request. It is raised before a load-more request and
	 * lowered again if that request is skipped or fails.
	 */
	private int page = 1;
	private SystemMessageViewModel systemMessage;
	private SystemMessageViewModel systemMessage_new;
	private SystemMessageAdapter adapter;
	private View no_content;

	public static void startAction(Context c) {
		Intent intent = new Intent(c, SystemMessageActivity.class);
		c.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_system_message);

		ptrlv_system_message = (PullToRefreshListView) findViewById(R.id.ptrlv_system_message);
		mListView = ptrlv_system_message.getRefreshableView();
		
		// Inflated once and attached as the empty view only when page 1 returns no messages.
		no_content = View.inflate(this, R.layout.view_no_content, null);
	}

	@Override
	public void initListener() {
		super.initListener();

		ptrlv_system_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getFirstData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page ++;
				YSLog.i("分页", "page:" + page);
				if (systemMessage != null) {
					// Example: with 3 total pages, pulls raise page to 2 and then 3. The next pull
					// makes it 4, which exceeds 3, so it drops back to 3 and no request is sent.
					if (systemMessage.getTotalPages() >= page) {
						getData();
					}else{
						page --;
						PullToRefrshUtil.help(ptrlv_system_message);
					}
				}else {
					// No first page has loaded yet, so there is no page count to compare against.
					page --;
					PullToRefrshUtil.help(ptrlv_system_message);
				}
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		adapter = new SystemMessageAdapter(this, new ArrayList<>());
		mListView.setAdapter(adapter);
		getFirstData();
	}
	
	/** 获取第一页数据 */
	private void getFirstData(){
		page = 1;
		getData();
	}
	
	/** 获取数据 */
	private void getData(){
		// A false return means the request was not sent, so a toast is shown instead of the
		// progress dialog.
		if (getSystemMessages()) {
			showProgressDialog();
		}else {
			showToastDialog("请检查网络");
		}
	}
	
	/** 请求完成 */
	private void onRequestFinish(){
		ptrlv_system_message.onRefreshComplete();
		if (systemMessage !=null&& systemMessage.getMessages().size() != 0) {
			YSLog.i(TAG, "刷新Adapter");
			if (page == 1) {
				adapter.refresh(systemMessage.getMessages());
			}else {
				// Appends into systemMessage's own list, so the adapter is given the whole
				// accumulated list rather than just the new page.
				systemMessage.getMessages().addAll(systemMessage_new.getMessages());
				adapter.refresh(systemMessage.getMessages());
			}
		}else {
			YSLog.i(TAG, "空了？");
			// An empty later page leaves the list unchanged; the empty view is only used for page
			// 1.
			if (page == 1) {
				ptrlv_system_message.setEmptyView(no_content);
			}
		}
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Integer.MAX_VALUE:
				ptrlv_system_message.onRefreshComplete();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 获取系统通知
	 * @return
	 */
	private boolean getSystemMessages(){
		return HomeController.getInstance().getMessages(this, new UICallbackImpl(){

			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				// The value of page when the callback runs decides which field receives the
				// result.
				if (page == 1) {
					systemMessage = (SystemMessageViewModel) object;
				}else {
					systemMessage_new = (SystemMessageViewModel) object;
				}
				onRequestFinish();
			}
			
			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				// Only load-more increments are undone; page never drops below 1.
				if (page > 1) {
					page --;
				}
				ptrlv_system_message.onRefreshComplete();
				ExceptionUtil.catchException(error, SystemMessageActivity.this);
			}
		}, String.valueOf(page));
	}
}
