/*
 * Shows an adviser's profile and scores taken from an OrderDetailViewModel passed in the intent,
 * plus a history list loaded by MyController.historyAppoint for the given order and appointment.
 * initData reads the extras, attaches an adapter that starts with an empty list and then starts
 * the request. Both the success and the failure callback call onRequestFinish. It fills the header
 * from the intent data and refreshes the list only when the request returned a model, so the
 * header appears even if loading fails.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.custom.ChildListView;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.model.GradeDetailEntity;
import com.renmelin.yesshou.module.more.controller.MyController;
import com.renmelin.yesshou.module.more.model.HistoryAppointViewModel;
import com.renmelin.yesshou.module.more.model.OrderDetailViewModel;
import com.renmelin.yesshou.module.more.ui.adapter.ServingNotesAdapter;

import java.util.ArrayList;

/**
 * 服务笔记
 */
public class ServingNotesActivity extends YesshouActivity {

	private HistoryAppointViewModel historyAppointViewModel;
	private ChildListView clv_history_appoint;
	private ServingNotesAdapter adapter;
	private TextView tv_serving_professional;//专业技能
	private TextView tv_serving_communication;//沟通能力
	private TextView tv_serving_service;//服务效果
	private ImageView iv_adviser_head;
	private TextView tv_serving_name;
	private TextView tv_serving_job_year;
	private TextView tv_serving_aptitude;
	private LoadImageUtil loadImageUtil ;
	
	private String order_id;
	private String appoint_id;
	private int role;
	
	/**
	 * No "role" extra is put here, so initData falls back to 1 unless some other caller adds one.
	 */
	public static void startAction(Context c, String order_id, String appoint_id, OrderDetailViewModel orderDetail) {
		Intent intent = new Intent(c, ServingNotesActivity.class);
		intent.putExtra("order_id", order_id);
		intent.putExtra("OrderDetailViewModel", orderDetail);
		intent.putExtra("appoint_id", appoint_id);
		c.startActivity(intent);
	}
	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_service_notes);
		clv_history_appoint = (ChildListView) findViewById(R.id.clv_history_appoint);
		tv_serving_professional = (TextView) findViewById(R.id.tv_serving_professional);
		tv_serving_communication = (TextView) findViewById(R.id.tv_serving_communication);
		tv_serving_service = (TextView) findViewById(R.id.tv_serving_service);
		tv_serving_name = (TextView) findViewById(R.id.tv_serving_name);
		tv_serving_job_year = (TextView) findViewById(R.id.tv_serving_job_year);
		tv_serving_aptitude = (TextView) findViewById(R.id.tv_serving_aptitude);
		
		iv_adviser_head = (ImageView) findViewById(R.id.tv_adviser_head);
	}
	
	@Override
	protected void initData() {
		super.initData();
		role = getIntent().getIntExtra("role", 1);
		order_id = getIntent().getStringExtra("order_id");
		appoint_id = getIntent().getStringExtra("appoint_id");
		orderDetail = (OrderDetailViewModel) getIntent().getSerializableExtra("OrderDetailViewModel");
		loadImageUtil = YesshouApplication.getLoadImageUtil();
		// The adapter is attached empty so the list exists before data arrives; refresh later
		// replaces its items.
		adapter = new ServingNotesAdapter(this,new ArrayList<>(),role);
		clv_history_appoint.setAdapter(adapter);
		// A true return means the request started, so the dialog is shown; false shows the network
		// toast.
		if (historyAppoint()) {
			showProgressDialog();
		} else {
			showToastDialog("请检查网络");
		}
	}
	
	/**
	 * Comes from the serializable extra; if that extra is absent it is null and the header stays
	 * unfilled.
	 */
	private OrderDetailViewModel orderDetail;

	private void onRequestFinish() {
		if (orderDetail!=null) {
			loadImageUtil.loadImage_15(this, orderDetail.getAvatar(), iv_adviser_head);
			tv_serving_name.setText(orderDetail.getRealName());
			tv_serving_job_year.setText(orderDetail.getJob_year());
			tv_serving_aptitude.setText(orderDetail.getAptitude());
			// Each grade is routed to a field by its fixed Chinese title. Titles that match no
			// field are ignored, and a later grade with the same title overwrites an earlier one.
			if (orderDetail.getGrade_details()!= null && orderDetail.getGrade_details().size()>0) {
				for (GradeDetailEntity g:orderDetail.getGrade_details()) {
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
		// Stays null after a failed request, so the list keeps its empty start.
		if (historyAppointViewModel!= null) {
			adapter.refresh(historyAppointViewModel.getItems());
		}
	}
	
	private boolean historyAppoint() {
		return MyController.getInstance().historyAppoint(this, new UICallbackImpl(){
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				historyAppointViewModel = (HistoryAppointViewModel) object;
				onRequestFinish();
			}
			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, ServingNotesActivity.this);
				// Failure also runs onRequestFinish, so the profile from the intent is still
				// shown.
				onRequestFinish();
			}
		}, order_id, appoint_id);
	}
	
}
