/*
 * Shows the confirmation screen after a continued purchase, for either a single item (type 1) or a
 * package (type 2). A caller starts it through one of the two startAction overloads, which pack
 * the order data into Intent extras. initData reads the extras back according to type, then show()
 * fills the views bound in initView and chooses which block is visible. The OrderBackViewModel
 * returned by the order supplies the order code, the person's details and the payment breakdown,
 * while MyServiceEntity supplies the purchased service list. toAppoint passes the same data on to
 * AppointActivity and closes this screen.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.custom.ChildListView;
import com.renmelin.yesshou.common.util.FormatUtil;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.module.more.model.MyServiceContentViewModel;
import com.renmelin.yesshou.module.more.model.MyServiceEntity;
import com.renmelin.yesshou.module.more.ui.adapter.ContinuePayPackageAdapter;
import com.renmelin.yesshou.module.services.model.OrderBackViewModel;
import com.renmelin.yesshou.module.services.ui.activity.AppointActivity;

import java.util.ArrayList;
import java.util.List;

public class ContinuePayCompleteActivity extends YesshouActivity {

	private TextView tv_complete_time;
	private TextView tv_complete_code;
	private ImageView iv_complete_head;
	private TextView tv_complete_name;
	private TextView tv_complete_role;
	private RelativeLayout rl_item_complete;
	private LinearLayout ll_package_complete;
	private TextView tv_item_complete_price;
	private TextView tv_item_complete_num;
	private TextView tv_complete_actual;
	private TextView tv_complete_coin;
	private TextView tv_complete_coupon;
	private TextView tv_item_order_title;
	private TextView tv_complete_total_price;
	private TextView tv_package_complete_price;
	private TextView tv_package_complete_num;
	private TextView tv_package_complete_name;
	private ChildListView clv_complete_package;
	/**
	 * title, price and num are read only on the type 1 path; code is always replaced by the code
	 * held in orderBack.
	 */
	private String title, price, code, num;
	private int type;
	private LoadImageUtil loadImageUtil;
	private OrderBackViewModel orderBack;
	private MyServiceEntity myServiceEntity;
	private MyServiceContentViewModel myServiceContent;
	/**
	 * Created only on the type 2 path, so it stays null for a single item.
	 */
	private ContinuePayPackageAdapter orderPackageAdapter;
	private int role;

	/**
	 * Launches the single-item screen; price and num must be numeric strings because show() parses
	 * both to work out a unit price.
	 */
	public static void startAction(Context c, int type, int role, String title, String price, String num, String code, OrderBackViewModel orderBack, MyServiceEntity myServiceEntity) {
		Intent intent = new Intent(c, ContinuePayCompleteActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("price", price);
		intent.putExtra("type", type);
		intent.putExtra("role", role);
		intent.putExtra("code", code);
		intent.putExtra("num", num);
		intent.putExtra("orderBack", orderBack);
		intent.putExtra("myServiceEntity", myServiceEntity);
		c.startActivity(intent);
	}

	/**
	 * Launches without title, price or num, which suits the package path; with type 1, show()
	 * would pass a null price to Double.parseDouble and throw.
	 */
	public static void startAction(Context c, int type, int role, String code, OrderBackViewModel orderBack, MyServiceEntity myServiceEntity) {
		Intent intent = new Intent(c, ContinuePayCompleteActivity.class);
		intent.putExtra("code", code);
		intent.putExtra("type", type);
		intent.putExtra("role", role);
		intent.putExtra("orderBack", orderBack);
		intent.putExtra("myServiceEntity", myServiceEntity);
		c.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		this.setContentView(R.layout.activity_submit_complete);
		tv_complete_time = (TextView) this.findViewById(R.id.tv_complete_time);
		tv_complete_code = (TextView) this.findViewById(R.id.tv_complete_code);
		iv_complete_head = (ImageView) this.findViewById(R.id.iv_complete_head);
		tv_complete_name = (TextView) this.findViewById(R.id.tv_complete_name);
		tv_complete_role = (TextView) this.findViewById(R.id.tv_complete_role);
		rl_item_complete = (RelativeLayout) this.findViewById(R.id.rl_item_complete);
		ll_package_complete = (LinearLayout) this.findViewById(R.id.ll_package_complete);
		tv_item_complete_price = (TextView) this.findViewById(R.id.tv_item_complete_price);
		tv_item_complete_num = (TextView) this.findViewById(R.id.tv_item_complete_num);
		tv_complete_actual = (TextView) this.findViewById(R.id.tv_complete_actual);
		tv_complete_coin = (TextView) this.findViewById(R.id.tv_complete_coin);
		tv_complete_coupon = (TextView) this.findViewById(R.id.tv_complete_coupon);
		tv_item_order_title = (TextView) this.findViewById(R.id.tv_item_order_title);
		tv_complete_total_price = (TextView) this.findViewById(R.id.tv_complete_total_price);

		tv_package_complete_num = (TextView) this.findViewById(R.id.tv_package_complete_num);
		tv_package_complete_price = (TextView) this.findViewById(R.id.tv_package_complete_price);
		tv_package_complete_name = (TextView) this.findViewById(R.id.tv_package_complete_name);
		clv_complete_package = (ChildListView) this.findViewById(R.id.clv_complete_package);
	}

	@Override
	protected void initData() {
		super.initData();
		// Missing extras default to 1, which means the single-item path and role 1.
		type = getIntent().getIntExtra("type", 1);
		role = getIntent().getIntExtra("role", 1);
		loadImageUtil = YesshouApplication.getLoadImageUtil();
		switch (type) {
		case 1:// 单品
			title = getIntent().getStringExtra("title");
			price = getIntent().getStringExtra("price");
			code = getIntent().getStringExtra("code");
			num = getIntent().getStringExtra("num");
			orderBack = (OrderBackViewModel) getIntent().getSerializableExtra("orderBack");
			// The code extra read above is overwritten here, so orderBack must be present or this
			// line throws.
			code = orderBack.getCode();
			myServiceEntity = (MyServiceEntity) getIntent().getSerializableExtra("myServiceEntity");
			break;
		case 2:// 套餐
			code = getIntent().getStringExtra("code");
			orderBack = (OrderBackViewModel) getIntent().getSerializableExtra("orderBack");
			code = orderBack.getCode();
			myServiceEntity = (MyServiceEntity) getIntent().getSerializableExtra("myServiceEntity");

			// Starts with an empty list; show() later fills it with the package's fee rows.
			orderPackageAdapter = new ContinuePayPackageAdapter(ContinuePayCompleteActivity.this, new ArrayList<MyServiceContentViewModel>(), 1);
			break;
		}
		// Runs after every field for the chosen type is set; with a type other than 1 or 2, only
		// the code and time lines are filled.
		show();
	}

	public void toAppoint(View v) {
		String guid;
		// Role 4 sends the fixed guid "1" instead of the guid from the order.
		if(role==4){
			guid="1";
		}else{
			guid=orderBack.getGuid();
		}
		// Stays null for any type other than 1 or 2.
		String service_id = null;
		switch (type) {
		case 1:
			// Only the first service entry is used, and an empty list throws here.
			service_id=myServiceEntity.getList().get(0).getItem_id();
			break;
		case 2:
			service_id=myServiceEntity.getList().get(0).getTask_id();
			break;
		}
		// type is passed as a string, so type 2 becomes "2".
		AppointActivity.startAction(this, role, orderBack.getOrder_id(), guid, orderBack.getAddr(),service_id,type+"");
		// The screen closes once the appointment flow starts, so it is no longer in the back
		// stack.
		finish();
	}

	private void show() {
		tv_complete_code.setText("订单编号:" + code);
		// The purchase time shown is the device's current time when the screen is filled, not a
		// time taken from the order.
		tv_complete_time.setText("您已于" + YSDateUtil.getCurrentDate(YSDateUtil.dateFormatYMDHM) + "购买成功");
		switch (type) {
		case 1:
			rl_item_complete.setVisibility(View.VISIBLE);
			ll_package_complete.setVisibility(View.GONE);
			tv_item_order_title.setText(title);
			tv_item_complete_num.setText("×" + num);
			// The unit price is the total price divided by the quantity: price "90" and num "3"
			// give 30.0 before formatting. num "0" gives Infinity rather than an exception, and a
			// non-numeric string throws NumberFormatException.
			tv_item_complete_price.setText("￥" + FormatUtil.formatStringToDouble2(String.valueOf(Double.parseDouble(price) / Double.parseDouble(num))));
			// This total comes from the price extra; the block below replaces it with the order's
			// total_price when orderBack is present.
			tv_complete_total_price.setText("订单金额：￥" + FormatUtil.formatStringToDouble2(price));
			if (orderBack != null) {
				loadImageUtil.loadImage_1(ContinuePayCompleteActivity.this, orderBack.getAvatar(), iv_complete_head);
				tv_complete_name.setText(orderBack.getRealName());
				tv_complete_role.setText(orderBack.getRole_name());
				tv_complete_coin.setText("也瘦币:￥" + FormatUtil.formatStringToDouble2(orderBack.getYsmoney()));
				tv_complete_coupon.setText("优惠券:￥" + FormatUtil.formatStringToDouble2(orderBack.getDiscount()));
				tv_complete_actual.setText("实付:￥" + FormatUtil.formatStringToDouble2(orderBack.getCash()));
				tv_complete_total_price.setText("订单金额：￥" + FormatUtil.formatStringToDouble2(orderBack.getTotal_price()));
			}
			break;
		case 2:
			rl_item_complete.setVisibility(View.GONE);
			ll_package_complete.setVisibility(View.VISIBLE);
			if (orderBack != null) {
				loadImageUtil.loadImage_1(ContinuePayCompleteActivity.this, orderBack.getAvatar(), iv_complete_head);
				tv_complete_name.setText(orderBack.getRealName());
				tv_complete_role.setText(orderBack.getRole_name());
				tv_complete_coin.setText("也瘦币:￥" + FormatUtil.formatStringToDouble2(orderBack.getYsmoney()));
				tv_complete_coupon.setText("优惠券:￥" + FormatUtil.formatStringToDouble2(orderBack.getDiscount()));
				tv_complete_actual.setText("实付:￥" + FormatUtil.formatStringToDouble2(orderBack.getCash()));
				tv_complete_total_price.setText("订单金额：￥" + FormatUtil.formatStringToDouble2(orderBack.getTotal_price()));
			}

			clv_complete_package.setAdapter(orderPackageAdapter);
			// Index 0 holds the package itself and is shown as a single row with quantity 1.
			myServiceContent = myServiceEntity.getList().get(0);
			tv_package_complete_name.setText(myServiceContent.getTitle());
			tv_package_complete_num.setText("×1");
			tv_package_complete_price.setText("￥" + FormatUtil.formatStringToDouble2(myServiceContent.getTotal_price()));

			int size = myServiceEntity.getList().size();
			// The remaining entries become the fee rows: a list of 4 gives rows for indices 1 to
			// 3, and a list of 1 gives an empty sublist. An empty list has already failed at
			// get(0) above.
			List<MyServiceContentViewModel> feeList = myServiceEntity.getList().subList(1, size);
			// The second refresh argument is 1 for role 1 and 0 for role 2; any other role leaves
			// the adapter with its empty starting list.
			switch (role) {
			case 1:
				orderPackageAdapter.refresh(feeList, 1);
				break;
			case 2:
				orderPackageAdapter.refresh(feeList, 0);
				break;
			}
			break;
		}
	}
}
