/*
 * Shows a service order's confirmation screen. initData reads the intent's "FROM" extra to take
 * the order id, appointment id, source and a role number from either a MyServiceEntity or an
 * OrderDetailViewModel. It fills the adviser header from that same object and requests the
 * confirmable items. When that request succeeds, refresh loads the items into the adapter chosen
 * by source and makes the bottom bar clickable. comfireService turns the chosen items into JSON in
 * items and submits them; on success a delayed Handler message opens SendCommentActivity with the
 * same extras and finishes this screen.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.custom.ChildListView;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.dal.json.GsonHelper;
import com.renmelin.yesshou.model.GradeDetailEntity;
import com.renmelin.yesshou.module.more.controller.MyController;
import com.renmelin.yesshou.module.more.model.HistoryAppointViewModel;
import com.renmelin.yesshou.module.more.model.MyServiceEntity;
import com.renmelin.yesshou.module.more.model.MyServingDetailItemEntity;
import com.renmelin.yesshou.module.more.model.OrderDetailViewModel;
import com.renmelin.yesshou.module.more.ui.adapter.ConfireServiceAdapter;
import com.renmelin.yesshou.module.more.ui.adapter.ConfireServiceItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 方法说明 确认服务的界面
 * 
 *
 */
public class ConfirmServiceActivity extends YesshouActivity {

	private ChildListView clv_confire_serving;
	private TextView tv_serving_professional;
	private TextView tv_serving_communication;
	private TextView tv_serving_service;
	private TextView tv_serving_name;
	private TextView tv_serving_job_year;
	private TextView tv_serving_aptitude;
	private ImageView iv_adviser_head;
	private LoadImageUtil loadImageUtil;
	private RelativeLayout rl_confire_service_bottom;

	private ConfireServiceAdapter adapter;
	private ConfireServiceItemAdapter itemAdapter;
	private String order_id;
	private String appoint_id;
	/**
	 * Null until the info request succeeds; refresh does nothing while it is null.
	 */
	private HistoryAppointViewModel confireService;

	private MyServiceEntity myServiceEntity;
	private OrderDetailViewModel orderDetail;
	private String from;
	private String source;

	/**
	 * JSON built by comfireService just before confirmService reads it.
	 */
	private String items;
	/**
	 * Stays -1 when FROM matches neither branch; otherwise it is 1, 2 or 3 by role name, and it is
	 * passed to ConfireServiceItemAdapter and tested in comfireService.
	 */
	private int role;

	/**
	 * Runs on the main thread one second after confirmService succeeds, so the success toast is
	 * seen before it opens the comment screen and finishes this one.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissCollect();
			toSendComment();
			finish();
		};
	};
	/**
	 * Reused across submissions, mapping item id to a quantity string.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_confirm_service);

		clv_confire_serving = (ChildListView) findViewById(R.id.clv_confire_serving);
		tv_serving_professional = (TextView) findViewById(R.id.tv_serving_professional);
		tv_serving_communication = (TextView) findViewById(R.id.tv_serving_communication);
		tv_serving_service = (TextView) findViewById(R.id.tv_serving_service);
		tv_serving_name = (TextView) findViewById(R.id.tv_serving_name);
		tv_serving_job_year = (TextView) findViewById(R.id.tv_serving_job_year);
		tv_serving_aptitude = (TextView) findViewById(R.id.tv_serving_aptitude);
		iv_adviser_head = (ImageView) findViewById(R.id.tv_adviser_head);
		rl_confire_service_bottom = (RelativeLayout) findViewById(R.id.rl_confire_service_bottom);
	}

	@Override
	protected void initData() {
		super.initData();
		role = -1;
		// Stays unclickable until refresh receives the item list.
		rl_confire_service_bottom.setClickable(false);
		// Only "order_list" and "order_detail" are handled; any other value leaves the ids, source
		// and both entity fields null.
		from = getIntent().getStringExtra("FROM");
		if ("order_list".equals(from)) {
			myServiceEntity = (MyServiceEntity) getIntent().getSerializableExtra("MyServiceEntity");
			order_id = myServiceEntity.getOrder_id();
			appoint_id = myServiceEntity.getAppoint_id();
			source = myServiceEntity.getSource();

			// Role name "运动教练" gives 2, "营养师" gives 3, and anything else, including null, gives 1.
			if ("运动教练".equals(myServiceEntity.getRole_name())) {
				role = 2;
			} else if ("营养师".equals(myServiceEntity.getRole_name())) {
				role = 3;
			} else {
				role = 1;
			}
		} else if ("order_detail".equals(from)) {
			orderDetail = (OrderDetailViewModel) getIntent().getSerializableExtra("OrderDetailViewModel");
			order_id = orderDetail.getOrder_id();
			// In this branch the appointment id comes from its own extra, not from the view model.
			appoint_id = getIntent().getStringExtra("appoint_id");
			source = orderDetail.getSource();

			if ("运动教练".equals(orderDetail.getRole_name())) {
				role = 2;
			} else if ("营养师".equals(orderDetail.getRole_name())) {
				role = 3;
			} else {
				role = 1;
			}
		}

		loadImageUtil = YesshouApplication.getLoadImageUtil();
		// Source "2" uses ConfireServiceAdapter and source "1" uses ConfireServiceItemAdapter with
		// the role; for any other value neither adapter is set.
		if ("2".equals(source)) {
			adapter = new ConfireServiceAdapter(this, new ArrayList<MyServingDetailItemEntity>());
			clv_confire_serving.setAdapter(adapter);
		} else if ("1".equals(source)) {
			itemAdapter = new ConfireServiceItemAdapter(this, new ArrayList<MyServingDetailItemEntity>(), role);
			clv_confire_serving.setAdapter(itemAdapter);
		}
		// A false result is shown as a network toast; the progress dialog is removed in the
		// success callback.
		if (getConfirmServiceInfo()) {
			showProgressDialog();
		} else {
			showToastDialog("请检查网络");
		}
		// The header is filled at once from the intent data, without waiting for the request.
		showData();
	}

	private void showData() {
		if ("order_list".equals(from)) {
			if (myServiceEntity != null) {
				loadImageUtil.loadImage_15(this, myServiceEntity.getAvatar(), iv_adviser_head);
				tv_serving_name.setText(myServiceEntity.getRealName());
				tv_serving_job_year.setText(myServiceEntity.getJob_year());
				tv_serving_aptitude.setText(myServiceEntity.getAptitude());
				// Only the titles "专业技能", "沟通能力" and "服务效果" fill the three score views; other
				// titles are skipped, and a repeated title leaves its last fraction shown.
				if (myServiceEntity.getGrade_details() != null && myServiceEntity.getGrade_details().size() > 0) {
					for (GradeDetailEntity g : myServiceEntity.getGrade_details()) {
						if (g.getTitle().equals("专业技能")) {
							tv_serving_professional.setText(g.getFraction());
						} else if (g.getTitle().equals("沟通能力")) {
							tv_serving_communication.setText(g.getFraction());
						} else if (g.getTitle().equals("服务效果")) {
							tv_serving_service.setText(g.getFraction());
						}
					}
				}
			}
		} else if ("order_detail".equals(from)) {
			if (orderDetail != null) {
				loadImageUtil.loadImage_15(this, orderDetail.getAvatar(), iv_adviser_head);
				tv_serving_name.setText(orderDetail.getRealName());
				tv_serving_job_year.setText(orderDetail.getJob_year());
				tv_serving_aptitude.setText(orderDetail.getAptitude());
				if (orderDetail.getGrade_details() != null && orderDetail.getGrade_details().size() > 0) {
					for (GradeDetailEntity g : orderDetail.getGrade_details()) {
						if (g.getTitle().equals("专业技能")) {
							tv_serving_professional.setText(g.getFraction());
						} else if (g.getTitle().equals("沟通能力")) {
							tv_serving_communication.setText(g.getFraction());
						} else if (g.getTitle().equals("服务效果")) {
							tv_serving_service.setText(g.getFraction());
						}
					}
				}
			}
		}
	}

	/**
	 * 方法说明  确认服务的接口请求服务
	 * @param v
	 */
	public void comfireService(View v) {
		// For source "2", only items with buy_count above zero are added, as id to count; for
		// example, two items with counts 0 and 3 give a map holding just the second id with "3".
		// An empty map stops with a prompt instead of submitting.
		if ("2".equals(source)) {
			map.clear();
			for (MyServingDetailItemEntity item : adapter.groups) {
				if (item.buy_count > 0) {
					map.put(item.getItem_id(), item.buy_count + "");
				}
			}
			if (map.size() == 0) {
				showToastDialog("请选择消费项目");
				return;
			}
			items = GsonHelper.getInstance().getJsonfromMap(map);
		} else {
			// Any source other than "2" comes here; without an item adapter there is nothing to
			// submit.
			if (itemAdapter == null) {
				return;
			}
			// Role 1 sends the whole item list as Gson JSON, while other roles send an
			// id-to-getNum map, as the source "2" path does.
			if (role == 1) {

				Gson gson = new Gson();
				items = gson.toJson(itemAdapter.groups);
				YSLog.i(TAG, "items--" + items);
			} else {
				for (MyServingDetailItemEntity item : itemAdapter.groups) {
					map.put(item.getItem_id(), item.getNum() + "");
				}
				items = GsonHelper.getInstance().getJsonfromMap(map);
			}
		}
		// items must be set above before this call, because confirmService passes it to the
		// controller.
		if (confirmService()) {
			showProgressDialog();
		} else {
			showToastDialog("请检查网络");
		}
	}

	private void refresh() {
		if (confireService != null) {
			// The adapter is picked by source, matching the choice made in initData.
			if ("2".equals(source)) {
				adapter.refresh(confireService.getItems());
			} else if ("1".equals(source)) {
				itemAdapter.refresh(confireService.getItems());
			}
			rl_confire_service_bottom.setClickable(true);
		}
	}

	/**
	 * 方法说明  订单服务对应的确认服务信息
	 * @return
	 */
	private boolean getConfirmServiceInfo() {
		return MyController.getInstance().getConfirmServiceInfo(this, new UICallbackImpl() {

			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				// The controller delivers a HistoryAppointViewModel here, which refresh then
				// pushes into the list.
				confireService = (HistoryAppointViewModel) object;
				refresh();
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				// The error is handled by ExceptionUtil with this activity as context.
				ExceptionUtil.catchException(error, ConfirmServiceActivity.this);
			}
		}, order_id, appoint_id);
	}

	/**
	 * 方法说明  确认服务
	 * @return
	 */
	private boolean confirmService() {
		return MyController.getInstance().confirmService(this, new UICallbackImpl() {

			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				showToastDialog("提交成功");
				// Message 0 carries no data; the handler only dismisses, navigates and finishes.
				mHandler.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, ConfirmServiceActivity.this);
			}
		}, order_id, appoint_id, items);
	}
	
	/**
	 * 方法说明  跳转到发表评论的界面
	 */
	private void toSendComment(){
		Intent intent = new Intent(this, SendCommentActivity.class);
		// Passes the same extras and FROM value this screen was started with, so
		// SendCommentActivity can read them under the same keys.
		if ("order_list".equals(from)) {
			intent.putExtra("MyServiceEntity", myServiceEntity);
		} else if ("order_detail".equals(from)) {
			intent.putExtra("OrderDetailViewModel", orderDetail);
			intent.putExtra("appoint_id", appoint_id);
		}
		intent.putExtra("FROM", from);
		startActivity(intent);
	}
}
