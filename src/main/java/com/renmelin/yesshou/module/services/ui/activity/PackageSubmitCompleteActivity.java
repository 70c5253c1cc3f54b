/*
 * Shows the confirmation screen after a package order is paid. Each of the three startAction
 * overloads packs the order result, task, adviser and content models into the Intent and then
 * finishes the ordering screen that called it. initData reads these back, and role decides which
 * content extra is read and how the package list adapter is built, while role 4 switches the
 * footer to an appointment notice. show() then fills the adviser card, the order amounts and the
 * package line from whichever models are present. Back navigation also branches on role and opens
 * the adviser's page for roles 1 and 2.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.custom.ChildListView;
import com.renmelin.yesshou.common.util.FormatUtil;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.model.GradeDetailEntity;
import com.renmelin.yesshou.module.more.controller.UserInformationController;
import com.renmelin.yesshou.module.services.model.AdviserDetailsViewModel;
import com.renmelin.yesshou.module.services.model.AdviserTaskViewModel;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModel;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModels;
import com.renmelin.yesshou.module.services.model.OrderBackViewModel;
import com.renmelin.yesshou.module.services.ui.adapter.OrderPackageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单完成页面
 */
public class PackageSubmitCompleteActivity extends YesshouActivity {

	//时间
	private TextView tv_complete_time; 
	//编号
	private TextView tv_complete_code; 
	private LinearLayout ll_package_complete;
	//实际支付
	private TextView tv_complete_actual;
	//也瘦币
	private TextView tv_complete_coin;
	//优惠券
	private TextView tv_complete_coupon;
	//总价格
	private TextView tv_complete_total_price;
	//套餐数量
	private TextView tv_package_complete_num;
	//套餐金额
	private TextView tv_package_complete_price;
	//套餐名称
	private TextView tv_package_complete_name;
	//预约
	private TextView tv_complete_precustom;
	//模块数量
	private TextView tv_item_complete_num;
	//模块价格
	private TextView tv_item_complete_price;
	//完成
	private TextView tv_complete;
	//套餐 listView
	private ChildListView clv_complete_package;
	private LinearLayout ll_complete_precustom;
	private OrderBackViewModel orderBack;
	private String code,num,price;

	//教练详情
	private AdviserDetailsViewModel adviserDetails;
	/**
	 * Read from the Intent with a default of 1. Roles 1 and 2 choose the content source and the
	 * back target, and role 4 shows the appointment notice.
	 */
	private int role;
	private RelativeLayout rl_item_complete;
	//任务
	private AdviserTaskViewModel task;
	private DetailsContentViewModel content;
	private String title;
	private DetailsContentViewModels contentViewModels;
	private DetailsContentViewModel detailsContent;
	private LoadImageUtil loadImageUtil;
	private ImageView tv_adviser_head;
	private TextView tv_serving_name;
	private TextView tv_serving_job_year;
	private TextView tv_serving_aptitude;
	private TextView tv_serving_professional;
	private TextView tv_serving_communication;
	private TextView tv_serving_service;
	private TextView tv_order_title_2;
	private TextView tv_order_price_2;
	private OrderPackageAdapter orderPackageAdapter;
	/**
	 * Set to the task id in show() whenever a task is present.
	 */
	private String item_id;
	private TextView tv_item_order_title;
	
	/**
	 * This overload carries both a single content and a content list, plus type and code. When it
	 * is called from SubmitOrderActivity, it finishes that screen right after starting this one,
	 * so the order form is removed from the back stack.
	 */
	public static void startAction(Context c,int type, int role, String code,OrderBackViewModel orderBack,
			AdviserTaskViewModel task, DetailsContentViewModel content, DetailsContentViewModels contents) {
		Intent intent = new Intent(c, PackageSubmitCompleteActivity.class);
		intent.putExtra("code", code);
		intent.putExtra("type", type);
		intent.putExtra("role", role);
		intent.putExtra("OrderBackViewModel",orderBack);
		intent.putExtra("DetailsContentViewModel",content);
		intent.putExtra("DetailsContentViewModels",contents);
		intent.putExtra("AdviserTaskViewModel",task);
		c.startActivity(intent);
		if (c instanceof SubmitOrderActivity) {
			((SubmitOrderActivity)c).finish();
		}
	}

	/**
	 * Carries the content list under "DetailsContentViewModels", the extra that initData reads
	 * only when role is 1, and finishes a calling PackageSubmitOrderActivity.
	 */
	public static void startAction(Context c,int role, 
			AdviserDetailsViewModel adviserDetails,AdviserTaskViewModel task,
			DetailsContentViewModels contents,OrderBackViewModel orderBack) {
		Intent intent = new Intent(c, PackageSubmitCompleteActivity.class);
		intent.putExtra("role", role);
		intent.putExtra("AdviserDetailsViewModel",adviserDetails);
		intent.putExtra("AdviserTaskViewModel", task);
		intent.putExtra("DetailsContentViewModels", contents);
		intent.putExtra("OrderBackViewModel",orderBack);
		c.startActivity(intent);
		if (c instanceof PackageSubmitOrderActivity) {
			((PackageSubmitOrderActivity)(PackageSubmitOrderActivity)c).finish();
		}
	}
	
	/**
	 * Works like the overload above but carries a single content under "DetailsContentViewModel",
	 * which initData reads only when role is 2.
	 */
	public static void startAction( Context c, int role, 
			AdviserDetailsViewModel adviserDetails,AdviserTaskViewModel task,
			DetailsContentViewModel content,OrderBackViewModel orderBack) {
		Intent intent = new Intent(c, PackageSubmitCompleteActivity.class);
		intent.putExtra("role", role);
		intent.putExtra("AdviserDetailsViewModel",adviserDetails);
		intent.putExtra("AdviserTaskViewModel", task);
		intent.putExtra("DetailsContentViewModel", content);
		intent.putExtra("OrderBackViewModel",orderBack);
		c.startActivity(intent);
		if (c instanceof PackageSubmitOrderActivity) {
			((PackageSubmitOrderActivity)(PackageSubmitOrderActivity)c).finish();
		}
	}
	
	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_package_submit_complete);
		tv_complete_time = (TextView) findViewById(R.id.tv_complete_time);
		tv_complete_code = (TextView) findViewById(R.id.tv_complete_code);
		ll_package_complete = (LinearLayout) findViewById(R.id.ll_package_complete);
		tv_complete_actual = (TextView) findViewById(R.id.tv_complete_actual);
		tv_complete_coin = (TextView) findViewById(R.id.tv_complete_coin);
		tv_complete_coupon = (TextView) findViewById(R.id.tv_complete_coupon);
		tv_complete_total_price = (TextView) findViewById(R.id.tv_complete_total_price);
		tv_package_complete_num = (TextView) findViewById(R.id.tv_package_complete_num);
		tv_package_complete_price = (TextView) findViewById(R.id.tv_package_complete_price);
		tv_package_complete_name = (TextView) findViewById(R.id.tv_package_complete_name);
		tv_complete_precustom = (TextView) findViewById(R.id.tv_complete_precustom);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		clv_complete_package = (ChildListView) findViewById(R.id.clv_complete_package);
		ll_complete_precustom = (LinearLayout) findViewById(R.id.ll_complete_precustom);
		tv_serving_professional = (TextView) findViewById(R.id.tv_serving_professional);
		tv_serving_communication = (TextView) findViewById(R.id.tv_serving_communication);
		tv_serving_service = (TextView) findViewById(R.id.tv_serving_service);
		tv_serving_name = (TextView) findViewById(R.id.tv_serving_name);
		tv_serving_job_year = (TextView) findViewById(R.id.tv_serving_job_year);
		tv_serving_aptitude = (TextView) findViewById(R.id.tv_serving_aptitude);
		tv_order_title_2 = (TextView) findViewById(R.id.tv_order_title_2);
		tv_order_price_2 = (TextView) findViewById(R.id.tv_order_price_2);
		tv_adviser_head = (ImageView) findViewById(R.id.tv_adviser_head);
	}

	@Override
	public void back(View v) {
		super.back(v);
		back();
	}
	
	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		// Role 1 opens TechnicianActivity and role 2 opens PercoachActivity for the adviser's uid.
		// adviserDetails is dereferenced directly, so it must have been passed for these roles.
		switch (role) {
		case 1:
			TechnicianActivity.startAction(this, adviserDetails.getUid());
			break;
		case 2:
			PercoachActivity.startAction(this, adviserDetails.getUid());
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// Umeng analytics event with a label, sent once per creation; onResume sends the same
		// event id again, without a label, on every resume.
		MobclickAgent.onEvent(this, "PaySuccess", "套餐支付完成");
		role = getIntent().getIntExtra("role", 1);
		loadImageUtil = YesshouApplication.getLoadImageUtil();
		orderBack = (OrderBackViewModel) getIntent()
				.getSerializableExtra("OrderBackViewModel");
		adviserDetails = (AdviserDetailsViewModel) getIntent()
				.getSerializableExtra("AdviserDetailsViewModel");
		task = (AdviserTaskViewModel) getIntent().getSerializableExtra("AdviserTaskViewModel");
		switch (role) {
		case 1:
			contentViewModels = (DetailsContentViewModels) getIntent().getSerializableExtra("DetailsContentViewModels");
			// Role 1 builds the adapter from the content list with mode 1; the extra must be
			// present because getList() is called on it directly.
			orderPackageAdapter = new OrderPackageAdapter(this,contentViewModels.getList(),1);
			clv_complete_package.setAdapter(orderPackageAdapter);
			break;
		case 2:
			detailsContent = (DetailsContentViewModel) getIntent().getSerializableExtra("DetailsContentViewModel");
			// Role 2 wraps the single content in a one-element list so the same adapter type can
			// show it, using mode 0.
			List<DetailsContentViewModel> list = new ArrayList<DetailsContentViewModel>();
			list.add(detailsContent);
			orderPackageAdapter = new OrderPackageAdapter(this,list,0);
			clv_complete_package.setAdapter(orderPackageAdapter);
			break;
		default:
			break;
		}
		// Role 4 hides the completion button and shows the appointment notice, with Html.fromHtml
		// colouring the time span. It also requests the user information with a plain
		// UICallbackImpl.
		if (role == 4) {
			tv_complete.setVisibility(View.GONE);
			ll_complete_precustom.setVisibility(View.VISIBLE);
			tv_complete_precustom
			.setText(Html.fromHtml("工作人员会在 <font color='#e85166'>1个工作日</font>内与您联系，并确认具体服务时间，请您保持联系方式畅通！"));
			//查询用户信息
			UserInformationController.getInstance().getUserInformation(this, new UICallbackImpl());
		} else {
			tv_complete.setVisibility(View.VISIBLE);
		}
		// show() runs last because it reads role and every model set above.
		show();	
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "PaySuccess");
	}
	
	/**
	 * 预约
	 */
	public void toAppoint(View v) {
		// Opens the appointment screen with the role, adviser, task and the order id from the
		// order result in "normal" mode, then finishes this screen; orderBack must be non-null
		// here.
		orderBack.getGuid();
		PackageAppointActivity.startAction(this,role,adviserDetails,
				task,orderBack.getOrder_id(),"normal");
		finish();
	}

	private void show() {
		// Each block has its own null check, so any of adviser, order and task may be absent and
		// only the matching views are filled.
		if (adviserDetails != null) {
			loadImageUtil.loadImage_15(this,
					adviserDetails.getOrder_avatar(), tv_adviser_head);
			if (adviserDetails.getRealName() != null) {
				tv_serving_name.setText(adviserDetails.getRealName());
			} else {
				tv_serving_name.setText("");
			}
			if (adviserDetails.getJobyear() != null) {
				tv_serving_job_year.setText(adviserDetails.getJobyear());
			} else {
				tv_serving_job_year.setText("");
			}
			if (adviserDetails.getAptitude() != null) {
				tv_serving_aptitude.setText(adviserDetails.getAptitude());
			} else {
				tv_serving_aptitude.setText("");
			}
			// Scores are matched by their Chinese title: a title outside the three known ones is
			// ignored, and a repeated title overwrites the earlier score.
			if (adviserDetails.getGrade_details() != null
					&& adviserDetails.getGrade_details().size() > 0) {
				for (GradeDetailEntity g : adviserDetails.getGrade_details()) {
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
		if (orderBack != null) {
			code = orderBack.getCode();
			tv_complete_code.setText("订单编号:"+orderBack.getCode());
			// The purchase time shown is the device's current time when the screen fills,
			// formatted with YSDateUtil's YMDHM pattern; it is not a time taken from the order
			// result.
			tv_complete_time.setText("您已于"+YSDateUtil.getCurrentDate(YSDateUtil.dateFormatYMDHM)+"购买成功");
			// The amounts arrive as strings and go through FormatUtil.formatStringToDouble2 before
			// the currency sign is prefixed.
			tv_complete_coin.setText("也瘦币:￥"+FormatUtil.formatStringToDouble2(orderBack.getYsmoney()));
			tv_complete_coupon.setText("优惠券:￥"+FormatUtil.formatStringToDouble2(orderBack.getDiscount()));
			tv_complete_actual.setText("￥"+FormatUtil.formatStringToDouble2(orderBack.getPay_price()));
			tv_complete_total_price.setText("订单金额：￥"+FormatUtil.formatStringToDouble2(orderBack.getTotal_price()));
		}
		if (task != null) {
			item_id = task.getTask_id();
			tv_package_complete_name.setText(task.getTitle());
			// The package count is always shown as one.
			tv_package_complete_num.setText("×1");
			tv_package_complete_price.setText("￥"+FormatUtil.formatStringToDouble2(task.getBuy_price()));
		} 
		// Role 1 rewrites the same task values that were set just above. Role 2 keeps the task
		// title but replaces the price with the content's price, which depends on detailsContent
		// having been read in initData for role 2.
		switch (role) {
		case 1:
			if (task != null) {
				item_id = task.getTask_id();
				tv_package_complete_name.setText(task.getTitle());
				tv_package_complete_num.setText("×1");
				tv_package_complete_price.setText("￥"+FormatUtil.formatStringToDouble2(task.getBuy_price()));
			}
			break;
		case 2:
			if (task != null) {
				tv_package_complete_name.setText(task.getTitle());
				tv_package_complete_num.setText("×1");
				tv_package_complete_price.setText("￥"+FormatUtil.formatStringToDouble2(detailsContent.getPrice()));
			}
			break;
		default:
			break;
		}
	}
}
