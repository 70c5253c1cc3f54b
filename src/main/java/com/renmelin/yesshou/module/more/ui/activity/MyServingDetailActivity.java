/*
 * Shows one service order: the order id, type and role come from the launching intent, and the
 * order detail is fetched through MyController. The success callback stores the returned
 * OrderDetailViewModel in the shared detail field and calls initDetail. initDetail fills the
 * header, price summary, adviser scores, item or package list and appointment list, and reveals
 * the page only at the end. refreshData starts each load through getData, and a cancelled
 * appointment triggers getData again. The refund and appoint buttons, the adapter callbacks and
 * the phone prompt all read detail, so they act on the last order loaded.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.custom.ChildListView;
import com.renmelin.yesshou.common.ui.view.dialog.PromptDialog;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.FormatUtil;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.model.GradeDetailEntity;
import com.renmelin.yesshou.module.more.controller.MyController;
import com.renmelin.yesshou.module.more.model.MyServingDetailItemEntity;
import com.renmelin.yesshou.module.more.model.OrderDetailViewModel;
import com.renmelin.yesshou.module.more.ui.adapter.MyServingDetailAppointAdapter;
import com.renmelin.yesshou.module.more.ui.adapter.OrderDetailAdapter;
import com.renmelin.yesshou.module.more.ui.adapter.OrderDetailItemAdapter;
import com.renmelin.yesshou.module.services.ui.activity.DietitianClassActivity;
import com.renmelin.yesshou.module.services.ui.activity.PackageAppointActivity;

import java.util.ArrayList;

public class MyServingDetailActivity extends YesshouActivity implements View.OnClickListener,MyServingDetailAppointAdapter.AppointCallBack{

	private String order_id;
	private TextView tv_detail_code;//订单号
	private TextView tv_detail_total_price;//订单总额
	private TextView tv_detail_coin;//也瘦币
	private TextView tv_detail_coupon;//优惠券
	private TextView tv_detail_actual;//实付
	private LinearLayout ll_detail_item;
	private ChildListView clv_detail_item;
	private OrderDetailItemAdapter itemAdapter;
	private LinearLayout ll_package_detail;
	private TextView tv_item_order_title;//订单标题
	private TextView tv_package_detail_name;//套餐名
	private TextView tv_package_detail_price;//套餐价格
	private TextView tv_package_detail_num;//套餐数量
	private ChildListView clv_detail_package;
	private OrderDetailAdapter orderDetailAdapter;
	private ChildListView clv_detail_appoint;
	private MyServingDetailAppointAdapter appointAdapter;
	private TextView tv_detail_to_appoint;
	private TextView tv_detail_refund;
	private OrderDetailViewModel detail;
	private View no_content;
	private LoadImageUtil loadImageUtil;
	private TextView tv_serving_name;
	private TextView tv_serving_job_year;
	private TextView tv_serving_professional;
	private TextView tv_serving_communication;
	private TextView tv_serving_service;
	private TextView tv_serving_aptitude;
	private ImageView iv_adviser_head;
	private String type;
	private ScrollView sv_order_detail;
	private int role;
	private PhoneConfirm confirm;
	private PromptDialog promptDialog;
	private RelativeLayout rl_item_detail;
	private TextView tv_item_detail_price;//美容项目的价格
	private TextView tv_item_detail_num;//美容项目的数量
	private TextView tv_detail_role;//购买人

	
	/**
	 * Stores the extras under the same keys initData reads back. role travels as an int, and
	 * initData falls back to 1 when it is absent.
	 */
	public static void startAction(Context c,String order_id,String type,int role){
		Intent intent = new Intent(c,MyServingDetailActivity.class);
		intent.putExtra("order_id", order_id);
		intent.putExtra("type", type);
		intent.putExtra("role", role);
		c.startActivity(intent);
	}
	
	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_my_serving_detail);
		ll_package_detail = (LinearLayout) findViewById(R.id.ll_package_detail);
		tv_detail_code = (TextView) findViewById(R.id.tv_detail_code);
		tv_detail_total_price = (TextView) findViewById(R.id.tv_detail_total_price);
		tv_detail_coin = (TextView) findViewById(R.id.tv_detail_coin);
		tv_detail_coupon = (TextView) findViewById(R.id.tv_detail_coupon);
		tv_detail_actual = (TextView) findViewById(R.id.tv_detail_actual);
		tv_item_order_title = (TextView) findViewById(R.id.tv_item_order_title);
		tv_package_detail_name = (TextView) findViewById(R.id.tv_package_detail_name);
		tv_package_detail_price = (TextView) findViewById(R.id.tv_package_detail_price);
		tv_package_detail_num = (TextView) findViewById(R.id.tv_package_detail_num);
		tv_detail_to_appoint = (TextView) findViewById(R.id.tv_detail_to_appoint);
		tv_detail_refund = (TextView) findViewById(R.id.tv_detail_refund);
		clv_detail_package = (ChildListView) findViewById(R.id.clv_detail_package);
		clv_detail_appoint = (ChildListView) findViewById(R.id.clv_detail_appoint);
		// Inflated without a parent; it becomes clv_detail_appoint's empty view whenever the order
		// has no appointments.
		no_content = View.inflate(this, R.layout.view_no_content, null);
		sv_order_detail = (ScrollView) findViewById(R.id.sv_order_detail);
		// Stays hidden until initDetail has filled every field, so a half-filled layout is not
		// shown while the request runs.
		sv_order_detail.setVisibility(View.GONE);
		
		//美容项目
		ll_detail_item = (LinearLayout) findViewById(R.id.ll_detail_item);
		clv_detail_item = (ChildListView) findViewById(R.id.clv_detail_item);
		
		tv_serving_professional = (TextView) findViewById(R.id.tv_serving_professional);
		tv_serving_communication = (TextView) findViewById(R.id.tv_serving_communication);
		tv_serving_service = (TextView) findViewById(R.id.tv_serving_service);
		
		tv_serving_name = (TextView) findViewById(R.id.tv_serving_name);
		tv_serving_job_year = (TextView) findViewById(R.id.tv_serving_job_year);
		tv_serving_aptitude = (TextView) findViewById(R.id.tv_serving_aptitude);
		iv_adviser_head = (ImageView) findViewById(R.id.tv_adviser_head);
	}
	
	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	protected void initData() {
		super.initData();
		
		order_id = getIntent().getStringExtra("order_id");
		type = getIntent().getStringExtra("type");
		// role defaults to 1. Role 3 hides the refund button and turns the appoint button into a
		// course link, in both initDetail and toAppoint.
		role = getIntent().getIntExtra("role", 1);
		loadImageUtil = YesshouApplication.getLoadImageUtil();
		
		// The adapters start empty and are refilled by initDetail once the order arrives.
		orderDetailAdapter = new OrderDetailAdapter(this, new ArrayList<MyServingDetailItemEntity>(),0);
		clv_detail_package.setAdapter(orderDetailAdapter);
		
		appointAdapter = new MyServingDetailAppointAdapter(this, new ArrayList<>(), this);
		clv_detail_appoint.setAdapter(appointAdapter);
		
		//美容项目
		itemAdapter = new OrderDetailItemAdapter(this, new ArrayList<MyServingDetailItemEntity>());
		clv_detail_item.setAdapter(itemAdapter);
		
		clv_detail_package.setAdapter(orderDetailAdapter);
	}
	
	@Override
	protected void refreshData() {
		super.refreshData();
		// Every refresh reissues the detail request, so returning to the screen reloads the order.
		getData();
	}
	
	/**
	 * A false result from the controller means the request was not started, so the network-check
	 * toast is shown instead of the progress dialog.
	 */
	private void getData(){
		
		if(getOrderDetail()){
			showProgressDialog();
		}else{
			showToastDialog("请检查网络");
		}
	}
	
	@Override
	public void onClick(View v) {
	}

	/**
	 * A refund value of "0" means no refund exists yet, which matches the 申请退款 label, so mode 0
	 * opens the apply flow. Any other value opens mode 1, which matches the 退款详情 label. The order
	 * must already be loaded into detail.
	 */
	public void toRefund(View v){
		if("0".equals(detail.getRefund())){
			ApplyRefundActivity.startAction(this, order_id,0);
		}else{
			ApplyRefundActivity.startAction(this, order_id,1);
		}
	}
	
	/**
	 * Does nothing when detail is null, which leaves the scroll view hidden.
	 */
	private void initDetail(){
		if(detail!=null){
			loadImageUtil.loadImage_15(this, detail.getAvatar(), iv_adviser_head);
			tv_detail_code.setText("订单编号:"+detail.getCode());
			tv_serving_name.setText(detail.getRealName());
			tv_serving_job_year.setText(detail.getJob_year());
			tv_serving_aptitude.setText(detail.getAptitude());
			tv_detail_total_price.setText("订单总额：￥"+detail.getTotal_price());
			// The coin, coupon and paid amounts go through FormatUtil.formatStringToDouble2, while
			// the total price is shown as received.
			tv_detail_coin.setText("也瘦币:￥"+FormatUtil.formatStringToDouble2(detail.getYsmoney()));
			tv_detail_coupon.setText("优惠券:￥"+FormatUtil.formatStringToDouble2(detail.getDiscount()));
			tv_detail_actual.setText("实付:￥"+FormatUtil.formatStringToDouble2(detail.getPay_price()));
			
			// Each grade entry is matched by its exact title to one of three score fields. Titles
			// that match none are ignored, and a field with no matching entry keeps its layout
			// text.
			if(detail.getGrade_details()!=null&&detail.getGrade_details().size()>0){
				for (GradeDetailEntity g:detail.getGrade_details()) {
					if(g.getTitle().equals("专业技能")){
						tv_serving_professional.setText(g.getFraction());
					}else if (g.getTitle().equals("沟通能力")) {
						tv_serving_communication.setText(g.getFraction());
					}else if (g.getTitle().equals("服务效果")) {
						tv_serving_service.setText(g.getFraction());
					}
				}
			}
			
			// Source "1" shows the item list and hides both the package block and the appoint
			// button. Any other source shows the package block, and hides the appoint button only
			// when the status is "4".
			if("1".equals(detail.getSource())){
				ll_detail_item.setVisibility(View.VISIBLE);
				itemAdapter.refresh(detail.getItems());
				ll_package_detail.setVisibility(View.GONE);
				tv_detail_to_appoint.setVisibility(View.GONE);
			}else{
				ll_detail_item.setVisibility(View.GONE);
				ll_package_detail.setVisibility(View.VISIBLE);
				orderDetailAdapter.refresh(detail.getItems());
				
				tv_package_detail_name.setText(detail.getTitle());
				tv_package_detail_price.setText(detail.getTotal_price());
				if("4".equals(detail.getStatus())){
					tv_detail_to_appoint.setVisibility(View.GONE);
				}else{
					tv_detail_to_appoint.setVisibility(View.VISIBLE);
				}
			}
			
			
			// is_refund "1" shows the refund button, labelled by whether refund is "0". In every
			// branch an empty appointment list clears the adapter and sets the no-content view.
			if ("1".equals(detail.getIs_refund())) {
				tv_detail_refund.setVisibility(View.VISIBLE);
				if("0".equals(detail.getRefund())){
					tv_detail_refund.setText("申请退款");
					//退款
					if (detail.getAppoints().size() <= 0) {
						appointAdapter.refresh(new ArrayList<>()," ",0);
						clv_detail_appoint.setEmptyView(no_content);
					} else {
						appointAdapter.refresh(detail.getAppoints(),detail.getRole_name(),0);
					}
					
				}else{
					tv_detail_refund.setText("退款详情");
					if (detail.getAppoints().size() <= 0) {
						appointAdapter.refresh(new ArrayList<>()," ",0);
						clv_detail_appoint.setEmptyView(no_content);
					} else {
						// This is the only place the appointments are shown in mode 1: is_refund
						// is "1" and a refund already exists.
						appointAdapter.refresh(detail.getAppoints(),detail.getRole_name(),1);
					}
				}
			}else {
				tv_detail_refund.setVisibility(View.GONE);
				if (detail.getAppoints().size() <= 0) {
					appointAdapter.refresh(new ArrayList<>()," ",0);
					clv_detail_appoint.setEmptyView(no_content);
				} else {
					appointAdapter.refresh(detail.getAppoints(),detail.getRole_name(),0);
				}
			}
			
			YSLog.i(TAG,"role-------"+role);
			// Role 3 overrides the choices above: refund is hidden and the appoint button always
			// shows, relabelled 查看课程.
			if(role==3){
				tv_detail_refund.setVisibility(View.GONE);
				tv_detail_to_appoint.setVisibility(View.VISIBLE);
				tv_detail_to_appoint.setText("查看课程");
			}
			
			// Done last, so the page appears only once every field is set.
			sv_order_detail.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns the controller's flag for whether the request started. On success the result is cast
	 * to OrderDetailViewModel, stored in detail and rendered. Errors are passed to ExceptionUtil.
	 */
	private boolean getOrderDetail(){
		return MyController.getInstance().getOrderDetail(
				this,new UICallbackImpl(){
					@Override
					public void onSuccess(int flag,Object obj){
						super.onSuccess(flag, obj);
						removeProgressDialog();
						detail = (OrderDetailViewModel) obj;
						initDetail();
					}
					
					@Override
					public void onFailue(int flag,
							Object obj,
							Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error, MyServingDetailActivity.this);
					}
				},
				order_id);
	}

	/**
	 * Role 3 opens the course for detail's item id. For other roles booking is refused while
	 * appoint_id is set and not "0", which means a service is in progress. Type "1" passes the
	 * first item's item_id and other types pass its task_id, so items must hold at least one
	 * entry.
	 */
	public void toAppoint(View v){
		if(role==3){
			if(detail!=null){
				DietitianClassActivity.startAction(this, detail.getItem_id());
			}
		}else{
			if(detail!=null){
				if(!YSStrUtil.isEmpty(detail.getAppoint_id())&&!"0".equals(detail.getAppoint_id())){
					showToastDialog("您有服务正在进行中\n请结束后再预约");
				}else{
					if("1".equals(type)){
						toAppointActivity(role,order_id,detail.getGuid(),detail.getAddr(),detail.getItems().get(0).getItem_id(),type);
					}else{
						toAppointActivity(role,order_id,detail.getGuid(),detail.getAddr(),detail.getItems().get(0).getTask_id(),type);
					}
				}
			}
		}
		
	}

	@Override
	public void onClickCancelAppoint(String appoint_id) {
		// Uses the order id from detail, not the one from the intent. On success the callback
		// reloads the whole order through getData.
		if(canelAppoint(detail.getOrder_id(),appoint_id)){
			showProgressDialog();
		}else{
			showToastDialog("请检查网络");
		}
		
	}

	@Override
	public void onClickRemindMerchant(String appoint_id) {
		if(remindMerchant(detail.getOrder_id(),appoint_id)){
			showProgressDialog();
		}else{
			showToastDialog("请检查网络");
		}
	}

	@Override
	public void onClickConfirmService(String appoint_id) {
		toConfirmServiceActivity(detail.getOrder_id(),appoint_id);
	}

	@Override
	public void onClickServiceNotes(String appoint_id) {
		toServingNotesActivity(order_id,appoint_id);
	}

	@Override
	public void onClickSubmitComment(String appoint_id) {
		toSendCommentActivity(detail,appoint_id);
	}
	
	@Override
	public void onClickChangeAppoint() {
		changeAppoint();
	}
	
	/**
	 * A fresh PhoneConfirm and dialog are built on every tap. Confirming opens the dialer with the
	 * order's phone number.
	 */
	private void changeAppoint(){
		confirm = new PhoneConfirm();
		promptDialog = new PromptDialog(this, 0, confirm);
		promptDialog.show();
	}
	
	/**
	 * Confirming the prompt shows detail's phone in the dialer with ACTION_DIAL, which needs no
	 * permission.
	 */
	private class PhoneConfirm implements PromptDialog.Confirm{


		@Override
		public void onClickConfirm() {
			if(detail!=null){
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+detail.getPhone()));
				startActivity(intent);
			}
		}
	}
	
	/**
	 * On success it only removes the progress dialog and shows a toast; the order is not reloaded.
	 */
	private boolean remindMerchant(String order_id,String appoint_id){
		return MyController.getInstance().remindMerchant(
				this, 
				new UICallbackImpl(){
					@Override
					public void onSuccess(int flag,Object obj){
						super.onSuccess(flag, obj);
						removeProgressDialog();
						showToastDialog("提醒成功");
					}
					
					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error, MyServingDetailActivity.this);
					}
				}, 
				order_id,
				appoint_id);
	}


	
	/**
	 * On success it shows a toast and calls getData, so the appointment list is rebuilt from the
	 * server's new state.
	 */
	private boolean canelAppoint(String order_id,String appoint_id){
		return MyController.getInstance().canelAppoint(this, 
				new UICallbackImpl(){
					@Override
					public void onSuccess(int flag,Object obj){
						super.onSuccess(flag, obj);
						showToastDialog("取消预约成功");
						getData();
					}
					
					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error, MyServingDetailActivity.this);
					}
				}, 
				order_id,
				appoint_id);
	}
	
	private void toConfirmServiceActivity(String order_id,String appoint_id){
		Intent intent = new Intent(this,ConfirmServiceActivity.class);
		// Puts the whole detail model into the intent, so OrderDetailViewModel has to be
		// Serializable or Parcelable for this putExtra to compile.
		intent.putExtra("OrderDetailViewModel", detail);
		intent.putExtra("appoint_id", appoint_id);
		intent.putExtra("FROM", "order_detail");
		startActivity(intent);
	}
		
	private void toAppointActivity(int role,String order_id,String gid,String addr,String item_id,String type){
		PackageAppointActivity.startAction(this,role,detail,"order_detail");
	}
	
	private void toServingNotesActivity(String order_id,String appoint_id){
		Intent intent = new Intent(this,ServingNotesActivity.class);
		intent.putExtra("order_id", order_id);
		intent.putExtra("OrderDetailViewModel", detail);
		intent.putExtra("appoint_id", appoint_id);
		intent.putExtra("role", role);
		startActivity(intent);
	}
	
	private void toSendCommentActivity(OrderDetailViewModel orderDetailViewModel,String appoint_id){
		Intent intent = new Intent(this,SendCommentActivity.class);
		intent.putExtra("OrderDetailViewModel", orderDetailViewModel);
		intent.putExtra("appoint_id", appoint_id);
		intent.putExtra("FROM", "order_detail");
		startActivity(intent);
	}

}
