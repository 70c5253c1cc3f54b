/*
 * Shows the refund for one order, either as an application form or as a read-only detail view,
 * depending on the statu extra (0 or 1). initView finds the views and keeps the scroll area
 * hidden. initData reads the extras, sizes the reason wheel text by screen width, attaches empty
 * adapters and requests the refund info. On success the parsed RefundViewModel is kept in refund,
 * and showData picks the item or package layout from its source and fills both lists. Submitting
 * sends the chosen reason text, and one second after success the screen closes.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.custom.ChildListView;
import com.renmelin.yesshou.common.ui.view.wheelview.ArrayWheelAdapter;
import com.renmelin.yesshou.common.ui.view.wheelview.WheelView;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.module.more.controller.MyController;
import com.renmelin.yesshou.module.more.model.MyServingDetailItemEntity;
import com.renmelin.yesshou.module.more.model.RefundViewModel;
import com.renmelin.yesshou.module.more.ui.adapter.OrderDetailAdapter;
import com.renmelin.yesshou.module.more.ui.adapter.OrderDetailItemAdapter;
import com.renmelin.yesshou.module.more.ui.adapter.RefundUsePcakageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ApplyRefundActivity extends YesshouActivity {
	
	private TextView tv_refund_title,tv_apply_reason;
	private ScrollView sv_apply_refund;
	
	private String order_id;
	/**
	 * A value of 0 shows the application form and 1 shows the refund detail. The same value is
	 * sent as the request flag in getRefundInfo.
	 */
	private int statu;
	/**
	 * Null until the info request succeeds; showData and reasonSubmit both read it.
	 */
	private RefundViewModel refund;
	
	//套餐
	private TextView tv_apply_package_title,tv_apply_package_actual_price,tv_apply_package_refund_price,tv_apply_package_use_price;
	//项目
	private TextView tv_apply_item_title,tv_apply_item_pay_price,tv_apply_item_refund_price;
	private ChildListView clv_refund_package;
	private ChildListView clv_refund_package_use; //已经使用
	private TextView tv_apply_package,tv_refund_detail_reason;
	private LinearLayout ll_apply_item,ll_apply_package,ll_refund_detail;
	private OrderDetailAdapter orderDetailAdapter;
	private OrderDetailItemAdapter itemAdapter;
	private RefundUsePcakageAdapter useAdapter;
	private PopupWindow popupWindow;
	private View pop_reason;
	private WheelView wv_reason;
	private LinearLayout ll_apply_refund;
	/**
	 * Created on the main thread, so it handles messages there. The message sent after a
	 * successful submit makes it call dismissCollect and then finish.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			dismissCollect();
			finish();
		};
	};

	/**
	 * Text size handed to the reason wheel. The default 28 stays only on screens narrower than
	 * 480.
	 */
	public int TEXT_SIZE = 28;

	public static void startAction(Context c,String order_id,int statu){
		Intent intent = new Intent(c,ApplyRefundActivity.class);
		intent.putExtra("order_id", order_id);
		intent.putExtra("statu", statu);
		c.startActivity(intent);
	}
	
	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_apply_refund);
		tv_refund_title = (TextView) findViewById(R.id.tv_refund_title);
		tv_apply_reason = (TextView) findViewById(R.id.tv_apply_reason);
		
		sv_apply_refund = (ScrollView) findViewById(R.id.sv_apply_refund);
		// Stays hidden until showData has data to fill it, since showData is the only place that
		// makes it visible.
		sv_apply_refund.setVisibility(View.GONE);
		
		//项目
		ll_apply_item = (LinearLayout) findViewById(R.id.ll_apply_item);
		tv_apply_item_refund_price = (TextView) findViewById(R.id.tv_apply_item_refund_price);
		tv_apply_item_pay_price = (TextView) findViewById(R.id.tv_apply_item_pay_price);
		tv_apply_item_title = (TextView) findViewById(R.id.tv_apply_item_title);
		//套餐
		tv_apply_package_title = (TextView) findViewById(R.id.tv_apply_package_title);
		tv_apply_package_actual_price = (TextView) findViewById(R.id.tv_apply_package_actual_price);
		tv_apply_package_refund_price = (TextView) findViewById(R.id.tv_apply_package_refund_price);
		tv_apply_package_use_price = (TextView) findViewById(R.id.tv_apply_package_use_price);
		tv_apply_package = (TextView) findViewById(R.id.tv_apply_package);
		//退款详情原因
		tv_refund_detail_reason = (TextView) findViewById(R.id.tv_refund_detail_reason);
		//清单
		clv_refund_package = (ChildListView) findViewById(R.id.clv_refund_package);
		//已经使用
		clv_refund_package_use = (ChildListView) findViewById(R.id.clv_refund_package_use);
		
		ll_apply_package = (LinearLayout) findViewById(R.id.ll_apply_package);
		ll_refund_detail = (LinearLayout) findViewById(R.id.ll_refund_detail);
		ll_apply_refund = (LinearLayout) findViewById(R.id.ll_apply_refund);
		
		// Inflated once with no parent; showPop wraps it in a new PopupWindow each time it is
		// shown.
		pop_reason = View.inflate(this, R.layout.pop_reason, null);
		wv_reason = (WheelView) pop_reason.findViewById(R.id.wv_reason);
		
	}
	
	@Override
	protected void initData() {
		super.initData();
		order_id = getIntent().getStringExtra("order_id");
		statu = getIntent().getIntExtra("statu", 0);
		
		int width = YesshouApplication.getWidth();
		// Example: a width of 720 fails the first test and passes the second, giving 42. A width
		// of 1080 gives 56.
		if (width >= 1080) {
			TEXT_SIZE = 56;
		} else if (width >= 480) {
			TEXT_SIZE = 42;
		}

		orderDetailAdapter = new OrderDetailAdapter(ApplyRefundActivity.this,new ArrayList<MyServingDetailItemEntity>(),1);
		useAdapter = new RefundUsePcakageAdapter(ApplyRefundActivity.this,new ArrayList<MyServingDetailItemEntity>());
		
		clv_refund_package.setAdapter(orderDetailAdapter);
		clv_refund_package_use.setAdapter(useAdapter);
		
		// true means the request was started, and onSuccess later removes the progress dialog.
		// false is reported to the user as a network problem.
		if (getRefundInfo(statu)) {
			showProgressDialog();
		} else {
			showToastDialog("请检查网络");
		}
		
	}
	
	/**
	 * Wheel entries are the reason strings in list order, so the wheel index maps straight back
	 * into refund.getReason().
	 */
	private void initPopReason(String[] reason) {
		wv_reason.setAdapter(new ArrayWheelAdapter<String>(reason));
		wv_reason.setCyclic(false);
		wv_reason.TEXT_SIZE = TEXT_SIZE;
	}
	
	private void showPop(View pop){
		// A new window is made on every show, and cancelPop dismisses only the most recent one.
		popupWindow = new PopupWindow(pop, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// ARGB color with alpha 0x90 over black, a translucent dim behind the popup.
		ColorDrawable dw = new ColorDrawable(0x90000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.FILL_HORIZONTAL, 0, 0);
	}
	
	public void reasonSubmit(View v){
		// Looks up the chosen string by wheel index in the same list the wheel was built from, so
		// the label shows the server's own reason text.
		tv_apply_reason.setText(refund.getReason().get(wv_reason.getCurrentItem()));
		cancelPop();
	}
	
	public void cancel(View v){
		cancelPop();
	}
	
	private void cancelPop(){
		if(popupWindow !=null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
	
	public void submitApply(View v){
		String reason = tv_apply_reason.getText().toString();
		// An empty label is treated as no reason chosen yet, and nothing is sent.
		if(YSStrUtil.isEmpty(reason)){
			showToastDialog("请选择原因");
		}else{
			if (applyRefund(reason)) {
				showProgressDialog();
			} else {
				showToastDialog("请检查网络");
			}
		}
	}
	
	public void showReason(View v){
		showPop(pop_reason);
	}
	
	
	private void showData(){
		if(refund !=null){
			// Source "1" shows the single-item layout. Source "2" shows the package layout with
			// its contents list and its used-items list. Any other value leaves both layouts as
			// the XML set them.
			if("1".equals(refund.getSource())){
				ll_apply_item.setVisibility(View.VISIBLE);
				ll_apply_package.setVisibility(View.GONE);
				tv_apply_package.setVisibility(View.GONE);
				tv_apply_item_refund_price.setText("￥"+refund.getRefund_price());
				tv_apply_item_pay_price.setText("实付金额：￥"+refund.getPay_price());
				tv_apply_item_title.setText(refund.getTitle());
			}else if("2".equals(refund.getSource())){
				ll_apply_item.setVisibility(View.GONE);
				ll_apply_package.setVisibility(View.VISIBLE);
				tv_apply_package.setVisibility(View.VISIBLE);
				orderDetailAdapter.refresh(refund.getItems());
				List<MyServingDetailItemEntity> items = new ArrayList<MyServingDetailItemEntity>();
				// Keeps each item whose use_count is anything but the string "0". Example: counts
				// "0", "2" and "" keep the second and the third.
				for (MyServingDetailItemEntity m : refund.getItems()) {
					if(!"0".equals(m.getUse_count())){
						items.add(m);
					}
				}
				useAdapter.refresh(items);
				tv_apply_package_title.setText(refund.getTitle());
				tv_apply_package_actual_price.setText("实付金额：￥"+refund.getPay_price());
				tv_apply_package_refund_price.setText("：￥"+refund.getRefund_price());
				tv_apply_package_use_price.setText("已消费金额：￥"+refund.getUse_price());
				
				
			}
			
			
			// Any statu other than 0 or 1 sets no title and leaves both sections as laid out.
			switch (statu) {
			case 0:
				ll_refund_detail.setVisibility(View.GONE);
				ll_apply_refund.setVisibility(View.VISIBLE);
				tv_refund_title.setText("申请退款");
				// Passing an array of the right size lets toArray fill it in place.
				String[] reason = new String[refund.getReason().size()];
				initPopReason(refund.getReason().toArray(reason));
				break;
			case 1:
				tv_refund_title.setText("退款详情");
				ll_refund_detail.setVisibility(View.VISIBLE);
				ll_apply_refund.setVisibility(View.GONE);
				tv_refund_detail_reason.setText(refund.getRefund_reason());
				break;
			}
			sv_apply_refund.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * is_get is sent as the request flag; the only caller passes statu.
	 */
	private boolean getRefundInfo(int is_get){
		return MyController.getInstance().getRefundInfo(this,
				new UICallbackImpl() {
					@Override
					public void onSuccess(int flag, Object object) {
						super.onSuccess(flag, object);
						removeProgressDialog();
						// The callback object is cast straight to RefundViewModel, so the
						// controller must deliver that type here.
						refund = (RefundViewModel) object;
						showData();
					}

					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error,ApplyRefundActivity.this);
						
					}
				}, order_id,is_get);
	}
	
	private boolean applyRefund(String reason){
		return MyController.getInstance().applyRefund(this,
				new UICallbackImpl() {
					@Override
					public void onSuccess(int flag, Object object) {
						super.onSuccess(flag, object);
						removeProgressDialog();
						showToastDialog("退款申请提交成功");
						// The one-second delay keeps the success toast visible before mHandler
						// finishes the activity.
						mHandler.sendEmptyMessageDelayed(0, 1000);
					}

					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error,ApplyRefundActivity.this);
					}
				}, order_id,reason);
	}
	
	
	

}
