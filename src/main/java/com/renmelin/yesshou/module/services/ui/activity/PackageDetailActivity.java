/*
 * Shows one service package: initData reads the ServingPackageEntity passed by startAction, closes
 * the screen if it is missing, attaches empty adapters to the subject and rule lists and asks
 * ServingController for the package details by task id. The success callback stores the view
 * model, and refresh() copies its images, title, text, address, crowd labels, rules, items, prices
 * and favourite state into the views. Each price appears twice, once in the inline block and once
 * in a floating copy that OrderView's callbacks show or hide. onCollect sends the current
 * favourite state to the controller, and onCollectComplete flips it locally once the call
 * succeeds.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.scroll.OrderView;
import com.renmelin.yesshou.common.ui.view.slide.SlideShowView2;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.ListViewUtil;
import com.renmelin.yesshou.model.LabsEntity;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.ServingPackageDetailsViewModel;
import com.renmelin.yesshou.module.services.model.ServingPackageEntity;
import com.renmelin.yesshou.module.tryless.ui.adapter.DetailsRuleAdapter;
import com.renmelin.yesshou.module.tryless.ui.adapter.DetailsSubjectAdapter;

import java.util.ArrayList;

public class PackageDetailActivity extends YesshouActivity {

	private SlideShowView2 ssv_serving_package_details;
	private ScrollView sv_serving_package_details;
	private OrderView ov_serving_package_details;
	private TextView tv_serving_package_details_title;
	private TextView tv_serving_package_details_crowds;
	private TextView tv_serving_package_details_introduction;
	private TextView tv_serving_package_details_address ;
	private ListView lv_subjuct_list;
	private ListView lv_rule_list;

	// 价格信息
	private TextView tv_iclude_package_details_price, tv_iclude_package_details_price2;
	/**
	 * Each price pair holds the same value: the first view of a pair sits in theview and the
	 * second in the floating theviewstay, and refresh() writes both so the two copies always
	 * agree.
	 */
	private TextView tv_iclude_package_details_mark_price, tv_iclude_package_details_mark_price2;
	private ImageButton ib_serving_package_details_collect;
	// 收藏状态,0已收藏,1未收藏
	private int status;
	

	// 代表布局,theviewstay 悬浮布局
	private View theview, theviewstay;

	/**
	 * Stores the package under the extra key "ServingPackageEntity", which is the key initData
	 * reads back with getSerializableExtra.
	 */
	public static void startAction(Context c, ServingPackageEntity servingPackage) {
		Intent intent = new Intent(c, PackageDetailActivity.class);
		intent.putExtra("ServingPackageEntity", servingPackage);
		c.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_package_details);
		ssv_serving_package_details = (SlideShowView2) findViewById(R.id.ssv_serving_package_details);
		theview = findViewById(R.id.theview);
		theviewstay = findViewById(R.id.theviewstay);
		// The price views use the same ids in both containers, so each one is looked up inside its
		// own container; an activity-wide findViewById would return the same view twice.
		tv_iclude_package_details_price = (TextView) theview.findViewById(R.id.tv_iclude_package_details_price);
		tv_iclude_package_details_price2 = (TextView) theviewstay.findViewById(R.id.tv_iclude_package_details_price);
		tv_iclude_package_details_mark_price = (TextView) theview.findViewById(R.id.tv_iclude_package_details_mark_price);
		tv_iclude_package_details_mark_price2 = (TextView) theviewstay.findViewById(R.id.tv_iclude_package_details_mark_price);
		ov_serving_package_details = (OrderView) findViewById(R.id.ov_serving_package_details);
		sv_serving_package_details = (ScrollView) findViewById(R.id.sv_serving_package_details);
		tv_serving_package_details_title = (TextView) findViewById(R.id.tv_serving_package_details_title);
		tv_serving_package_details_crowds = (TextView) findViewById(R.id.tv_serving_package_details_crowds);
		tv_serving_package_details_introduction = (TextView) findViewById(R.id.tv_serving_package_details_introduction);
		tv_serving_package_details_address = (TextView) findViewById(R.id.tv_serving_package_details_address);
		lv_subjuct_list = (ListView) findViewById(R.id.lv_subjuct_list);
		lv_rule_list = (ListView) findViewById(R.id.lv_rule_list);
		ib_serving_package_details_collect = (ImageButton) findViewById(R.id.ib_serving_package_details_collect);
	}

	@Override
	public void initListener() {
		super.initListener();
		// OrderView gets the inline block and the scroll view and calls back to show or hide the
		// floating copy; only these two callbacks change theviewstay's visibility.
		ov_serving_package_details.setStayView(theview, sv_serving_package_details, new OrderView.StayViewListener() {

			@Override
			public void onStayViewShow() {
				theviewstay.setVisibility(View.VISIBLE);
			}

			@Override
			public void onStayViewGone() {
				theviewstay.setVisibility(View.GONE);
			}
		});
	}

	private ServingPackageEntity servingPackage;
	@Override
	protected void initData() {
		super.initData();
		// A missing extra, or an extra of another type, finishes the screen, and the return skips
		// the adapter setup and the request.
		Object object = getIntent().getSerializableExtra("ServingPackageEntity");
		if (object != null && object instanceof ServingPackageEntity) {
			servingPackage = (ServingPackageEntity) object;
			//任务id为空则关闭
			if (YSStrUtil.isEmpty(servingPackage.getTask_id())) {
				finish();
			}
		} else {
			finish();
			return;
		}
		// The adapters start empty so both lists are attached before any data arrives; refresh()
		// fills them later.
		subjectAdapter = new DetailsSubjectAdapter(this, new ArrayList<>());
		lv_subjuct_list.setAdapter(subjectAdapter);
		ruleAdapter = new DetailsRuleAdapter(this, new ArrayList<>());
		lv_rule_list.setAdapter(ruleAdapter);
		// getPackageDetail reports whether the request was started: true shows the progress dialog
		// that onSuccess removes, and false shows a network prompt instead.
		if (getPackageDetail()) {
			showProgressDialog();
		} else {
			showToastDialog("请检查网络");
		}
		// setFlags replaces the paint's existing flags with strike-through plus anti-aliasing, so
		// both market price copies are drawn crossed out.
		tv_iclude_package_details_mark_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		tv_iclude_package_details_mark_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	public void submitOrder(View v) {

	}

	/**
	 * Null until the detail request succeeds; refresh() and onCollect do nothing while it is null.
	 */
	private ServingPackageDetailsViewModel packageDetails;
	private DetailsSubjectAdapter subjectAdapter;
	private DetailsRuleAdapter ruleAdapter;

	private void refresh() {
		if (packageDetails != null) {
			// The attach list is copied into a String array of the same size and handed to the
			// slide show as its image URLs.
			String[] strings = new String[packageDetails.getAttach().size()];
			ssv_serving_package_details.setImageUrls(packageDetails.getAttach().toArray(
					strings));	
			// A null title, content or address is shown as an empty string, so a later refresh
			// never leaves older text in place.
			if (packageDetails.getTitle() != null) {
				tv_serving_package_details_title.setText(packageDetails.getTitle());
			} else {
				tv_serving_package_details_title.setText("");
			}
			if (packageDetails.getContent() != null) {
				tv_serving_package_details_introduction.setText(packageDetails.getContent());
			} else {
				tv_serving_package_details_introduction.setText("");
			}
			if (packageDetails.getAddr() != null) {
				tv_serving_package_details_address.setText(packageDetails.getAddr());
			} else {
				tv_serving_package_details_address.setText("");
			}
			if (packageDetails.getCrowds().size() > 0) {
				StringBuilder sb = new StringBuilder();
				// Crowd names are joined with three spaces after each one, including the last;
				// labels named A and B give "A   B   ".
				for (LabsEntity l : packageDetails.getCrowds()) {
					sb.append(l.getName()).append("   ");
				}
				tv_serving_package_details_crowds.setText(sb.toString());
			} else {
				tv_serving_package_details_crowds.setText("");
			}
			// 规则
			if (packageDetails.getRules().size() > 0) {
				// Rules and items are pushed only when their lists are non-empty, so an empty list
				// leaves the adapter's previous rows in place; the height fix runs only after the
				// adapter holds the new rows.
				ruleAdapter.refresh(packageDetails.getRules());
				ListViewUtil.fixListViewHeight(lv_rule_list);
			}
			// 项目
			if (packageDetails.getItems().size() > 0) {
				subjectAdapter.refresh(packageDetails.getItems());
				ListViewUtil.fixListViewHeight(lv_subjuct_list);
			}
			// 购买价格
			if ( !YSStrUtil.isEmpty(packageDetails.getBuy_price())) {
				tv_iclude_package_details_price.setText(packageDetails.getBuy_price());
				tv_iclude_package_details_price2.setText(packageDetails.getBuy_price());
			} else {
				tv_iclude_package_details_price.setText("");
				tv_iclude_package_details_price2.setText("");
			}
			// 市场价格
			if (!YSStrUtil.isEmpty(packageDetails.getMarket_price())) {
				tv_iclude_package_details_mark_price2.setText(packageDetails.getMarket_price());
				tv_iclude_package_details_mark_price.setText(packageDetails.getMarket_price());
			} else {
				tv_iclude_package_details_mark_price.setText("");
				tv_iclude_package_details_mark_price2.setText("");
			}
			// 收藏
			if (packageDetails.getCollect_status() == 0) {
				ib_serving_package_details_collect.setImageResource(R.drawable.icon_collect_sel);
			} else {
				ib_serving_package_details_collect.setImageResource(R.drawable.icon_collect_nor);
			}
		}
	}

	private boolean getPackageDetail() {
		// Returns the controller's result for whether the request was sent. The task id comes from
		// the entity read in initData, so this call has to run after that read.
		return ServingController.getInstance().getPackageDetail(this, new UICallbackImpl() {

			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				// The result is cast without a check, so the controller must deliver a
				// ServingPackageDetailsViewModel on success.
				packageDetails = (ServingPackageDetailsViewModel) object;
				refresh();
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, PackageDetailActivity.this);
			}
		},servingPackage.getTask_id());
	}

	//收藏 
	public void onCollect(View view) {
		if (packageDetails == null) {
			return;
		}
		// The state is copied into status before collect() runs, because collect() sends it and
		// onCollectComplete later reads it to decide which way to flip; values other than 0 or 1
		// start no request.
		status = packageDetails.getCollect_status();
		if (status == 0) {
			if (collect()) {
				showCrollect("取消收藏");
			}
		} else if (status == 1) {
			if (collect()) {
				showCrollect("正在收藏");
			}
		}
	}
	
	/**
	 * Runs only from collect()'s success callback. It flips status and the model's collect_status
	 * together, so the next onCollect starts from the new state; for example, 0 becomes 1, the
	 * normal icon is shown and the cancel message is displayed.
	 */
	private void onCollectComplete() {
		dismissCollect();
		if (status == 0) {
			// 取消
			packageDetails.setCollect_status(1);
			status = 1;
			showToastDialog("取消收藏");
			ib_serving_package_details_collect.setImageResource(R.drawable.icon_collect_nor);
		} else if (status == 1) {
			packageDetails.setCollect_status(0);
			status = 0;
			showToastDialog("收藏成功");
			ib_serving_package_details_collect.setImageResource(R.drawable.icon_collect_sel);
		}
	}

	private boolean collect() {
		// Sends "task", the package's task id and the state from before the toggle; a failure goes
		// to ExceptionUtil and leaves status, the model and the icon unchanged.
		return ServingController.getInstance().collect(this, new UICallbackImpl() {

			@Override
			public void onSuccess(int flag) {
				super.onSuccess(flag);
				onCollectComplete();
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, PackageDetailActivity.this);
			}
		}, "task", packageDetails.getTask_id(), status);
	}
	
}
