/*
 * Lists the user's coupons and lets the user redeem a new one by its number. initData attaches an
 * empty CouponAdapter and asks MoreController for the coupons. The callback stores the
 * CouponViewModel, and setData then either fills the list or shows an empty view. The redeem
 * dialog view is inflated once in initView, and its buttons go through onClick, which checks the
 * typed number and calls addYSMoney with it. Each request method returns a boolean, and a progress
 * dialog is shown only when that value is true.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.HtmlActivity;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.module.more.controller.MoreController;
import com.renmelin.yesshou.module.more.model.CouponViewModel;
import com.renmelin.yesshou.module.more.model.WalletEntity;
import com.renmelin.yesshou.module.more.ui.adapter.CouponAdapter;

import java.util.ArrayList;

public class CouponActivity extends YesshouActivity implements View.OnClickListener {

	private PullToRefreshListView ptrlv_coupon;
	private ListView lv_coupon;
	private CouponAdapter adapter;
	private View no_content;
	private View head;
	private TextView tv_wallet_balance;
	/**
	 * Inflated once and reused each time showAdd opens the dialog.
	 */
	private View add;
	private EditText et_dialog_add_coin;
	/**
	 * Holds the last typed coupon number; addYSMoney sends this field, so onClick must set it
	 * before that call.
	 */
	private String code;
	private TextView tv_dialog_cancel_add;
	private TextView tv_dialog_define_add;
	private CouponViewModel coinEntity;
	private TextView tv_no_content;

	public static void startAction(Context c) {
		Intent intent = new Intent(c, CouponActivity.class);
		c.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		this.setContentView(R.layout.activity_coupon);
		ptrlv_coupon = (PullToRefreshListView) this.findViewById(R.id.ptrlv_coupon);
		lv_coupon = ptrlv_coupon.getRefreshableView();
		head = View.inflate(CouponActivity.this, R.layout.head_wallet, null);
		tv_wallet_balance = (TextView) head.findViewById(R.id.tv_wallet_balance);
		add = View.inflate(CouponActivity.this, R.layout.dialog_add_coin, null);
		et_dialog_add_coin = (EditText) add.findViewById(R.id.et_dialog_add_coin);
		tv_dialog_define_add = (TextView) add.findViewById(R.id.tv_dialog_define_add);
		tv_dialog_cancel_add = (TextView) add.findViewById(R.id.tv_dialog_cancel_add);

		no_content = View.inflate(this, R.layout.view_no_content, null);
		tv_no_content = (TextView) no_content.findViewById(R.id.tv_no_content);
	}

	@Override
	public void initListener() {
		super.initListener();
		tv_dialog_define_add.setOnClickListener(this);
		tv_dialog_cancel_add.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		adapter = new CouponAdapter(this, new ArrayList<>());
		// The list gets an empty adapter first, so results that arrive later only need a refresh.
		lv_coupon.setAdapter(adapter);
		// 显示列表
		if (getCoupon()) {
			showProgressDialog();
		} else {
			showToastDialog("请检查网络");
		}
	}

	public void showAdd(View v) {
		showDialog(2, add);
	}

	public void toUserRules(View v) {
		HtmlActivity.startAction(this, "usage_rules", "file:///android_asset/html/sygz.html");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_cancel_add:
			removeDialogInThread(4);
			break;
		case R.id.tv_dialog_define_add:
			code = et_dialog_add_coin.getText().toString();
			// A coupon number must be exactly 15 characters.
			if(null==code||code.length()!=15){
				showToastDialog("请输入正确的优惠卷号");
			}else{
				// The dialog is dismissed only after the length check passes, so a wrong number
				// keeps it open for correction.
				removeDialogInThread(4);
				if (addYSMoney()) {
					showProgressDialog();
				} else {
					showToastDialog("请检查网络");
				}
			}
			break;
		}
	}

	public void coinHistory(View v) {
		CoinHistoryActivity.startAction(this);
	}

	private void setData() {
		if (coinEntity != null) {
			// Only a non-empty list refreshes the adapter; an empty one switches the list to the
			// no-content view, and a null result changes nothing.
			if (coinEntity.getCoupons().size() > 0) {
				adapter.refresh(coinEntity.getCoupons());
			} else {
				tv_no_content.setText("暂无优惠卷");
				ptrlv_coupon.setEmptyView(no_content);
			}
		}
	}

	private boolean addYSMoney() {
		return MoreController.getInstance().addYSMoney(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				// The message text from the returned WalletEntity is shown to the user as it is.
				showToastDialog(((WalletEntity) object).message);
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, CouponActivity.this);
			}
		}, code);
	}

	private boolean getCoupon() {
		return MoreController.getInstance().getCoupon(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				// Stored in a field so that setData can read it.
				coinEntity = (CouponViewModel) object;
				setData();
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, CouponActivity.this);
			}
		});
	}
}
