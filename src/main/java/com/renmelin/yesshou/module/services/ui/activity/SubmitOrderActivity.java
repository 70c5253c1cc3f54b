/*
 * Runs the confirm-and-pay screen for a service order: one of three startAction overloads packs an
 * order type, a role and the chosen models into the Intent, and initData reads them back by type
 * and role to fix the item id, quantity and base price before showView fills the labels. The shown
 * total is recomputed by caculatePrice from the base price, the chosen coupon, the pay mode and
 * the card discount whenever any of these changes. submit opens the enrolment dialog, toPay
 * validates it and sends the order, and onSubmitSuccess then completes at once, hands off to
 * Alipay on a worker thread whose result returns through mHandler, or sends a WeChat request whose
 * success arrives as a broadcast. Each path that succeeds ends in toComplete, which opens the
 * completion screen with the stored order and code.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.umeng.analytics.MobclickAgent;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.custom.ChildListView;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.common.util.PayUtil;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.dal.json.GsonHelper;
import com.renmelin.yesshou.module.account.model.UserEntity;
import com.renmelin.yesshou.module.home.utils.WeChatPayUtil;
import com.renmelin.yesshou.module.more.model.CouponEntity;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.AdviserItemViewModel;
import com.renmelin.yesshou.module.services.model.AdviserTaskViewModel;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModel;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModels;
import com.renmelin.yesshou.module.services.model.OrderBackViewModel;
import com.renmelin.yesshou.module.services.model.OrderCouponCardViewModel;
import com.renmelin.yesshou.module.services.model.Result;
import com.renmelin.yesshou.module.services.ui.adapter.OrderCouponAdapter;
import com.renmelin.yesshou.module.services.ui.adapter.OrderPackageAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交订单
 */
public class SubmitOrderActivity extends YesshouActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private int type; // 1 自选   2 方案订单
	/**
	 * Picks, within a type, which extras are read and where the price comes from: for type 1, role
	 * 1 uses the content's price, roles 2 and 3 the adviser item's buy price, and role 4 a fixed
	 * 99.00; for type 2, role 1 is a whole package and role 2 a single content item. It is also
	 * sent with the coupon request.
	 */
	private int role;
	
	private RelativeLayout rl_item_order;
	private RelativeLayout rl_order_coin;
	private RelativeLayout rl_order_coupon;
	private LinearLayout ll_package_order;
	private TextView tv_package_order_name;
	private TextView tv_item_order_name;
	private TextView tv_package_order_price;
	private TextView tv_item_order_content;
	private TextView tv_order_total_item;
	private TextView tv_order_total_price;
	private TextView tv_order_coin;
	private TextView tv_order_coupon;
	private TextView tv_order_coupon_discount;
	private TextView tv_order_coin_discount;
	private TextView tv_order_actual_price;
	private TextView tv_item_order_num;
	private TextView tv_precustom_num;
	
	private TextView tv_no_content;
	private TextView tv_dialog_cancel;
	private TextView tv_dialog_define;
	
	private EditText et_dialog_phone;
	private EditText et_dialog_enroll_name;
	private EditText et_dialog_enroll_phone;
	
	private ChildListView clv_order_package;
	private ListView lv_order_coupon;
	
	private ImageView iv_coin_user;
	
	//卡支付
	private TextView tv_card_discount;
	private TextView tv_card_balance;
	private ImageView iv_pay_method_ys_card;
	private ImageView iv_pay_method_ali;
	private ImageView iv_pay_method_wx;

	private LinearLayout ll_order_item_add;

	private PullToRefreshListView ptrlv_coupon;

	private OrderPackageAdapter orderPackageAdapter;

	private DetailsContentViewModels detailsContent;

	private AdviserTaskViewModel task;

	private DetailsContentViewModel item;

	private PopupWindow popupWindow;

	private View vCoupon;

	private AdviserItemViewModel adviserItem;

	/**
	 * Quantity of the single item, set to 1 in initData; reduceItemOrder never lets it drop below
	 * 1 and addItemOrder has no upper bound.
	 */
	private int num;
	private View dialog_enter_phone;

	private View  no_content;

	private String parts;

	private String phone;

	private OrderCouponAdapter couponAdapter;

	private OrderCouponCardViewModel orderCouponCard;

	private View view_private_custom;

	private UserEntity userEntity;

	private LoadImageUtil loadImageUtil;

	/**
	 * Order code copied from order in onSubmitSuccess before any payment starts, so toComplete and
	 * editorOrder can use it.
	 */
	private String code;

	/**
	 * Server reply to the submit call; its cash decides whether a payment step is needed.
	 */
	private OrderBackViewModel order;

	/**
	 * Face value of the selected coupon, subtracted only while coupon is set.
	 */
	private double couponPrice;

	/**
	 * Number of the selected coupon, or null when the user deselects it in onItemClick;
	 * caculatePrice checks it to decide whether couponPrice applies.
	 */
	private String coupon;

	/**
	 * Base total before coupon and card discount: unit price times num for type 1, the package or
	 * item price for type 2.
	 */
	private double initPrice;

	/**
	 * Two-decimal format for the paid price, so 5 shows as "5.00" and 0.5 as "0.50".
	 */
	private DecimalFormat df;

	/**
	 * Last price computed by caculatePrice and shown in tv_order_actual_price.
	 */
	private double actualPrice;

	/**
	 * Order name built in showView and passed to the completion screen for type 1.
	 */
	private String title;

	private String item_id;

	private String from;

	private String is_ysb;

	/**
	 * JSON map of item id to quantity "1" for a package order built from one content item; null
	 * for a whole package.
	 */
	private String items;

	private Map<String, String> map = new HashMap<String, String>();
	// sdk支付标志
		private static final int SDK_PAY_FLAG = 1;
		// sdk查询检查标志
		private static final int SDK_CHECK_FLAG = 2;

    /**
     * Opens the screen for a whole package order; initData reads "detailsContent" and "task" under
     * type 2, role 1.
     */
    public static void startAction(Context c, int type, int role, DetailsContentViewModels detailsContent, AdviserTaskViewModel task) {
        Intent intent = new Intent(c, SubmitOrderActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("role", role);
        intent.putExtra("detailsContent", detailsContent);
        intent.putExtra("task", task);
        c.startActivity(intent);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this,"ConfirmOrder");
    }

    /**
     * Opens the screen for one content item with its task; initData reads "content" and "task"
     * under type 2, role 2.
     */
    public static void startAction(Context c, int type, int role, DetailsContentViewModel content, AdviserTaskViewModel task) {
        Intent intent = new Intent(c, SubmitOrderActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("role", role);
        intent.putExtra("content", content);
        intent.putExtra("task", task);
        c.startActivity(intent);
	}
	
    /**
     * Opens the screen for a single-item order; initData reads "adviserItem" and, for role 1,
     * "content" under type 1.
     */
    public static void startAction(Context c, int type, int role, AdviserItemViewModel adviserItem, DetailsContentViewModel detailsContentViewModels) {
        Intent intent = new Intent(c, SubmitOrderActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("role", role);
        intent.putExtra("adviserItem", adviserItem);
        intent.putExtra("content", detailsContentViewModels);
        c.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_submit_order);
		rl_item_order = (RelativeLayout) findViewById(R.id.rl_item_order);
		rl_order_coin = (RelativeLayout) findViewById(R.id.rl_order_coin);
		rl_order_coupon = (RelativeLayout) findViewById(R.id.rl_order_coupon);
		ll_package_order = (LinearLayout) findViewById(R.id.ll_package_order);
		ll_order_item_add = (LinearLayout) findViewById(R.id.ll_order_item_add);
		tv_package_order_name = (TextView) findViewById(R.id.tv_package_order_name);
		tv_item_order_name = (TextView) findViewById(R.id.tv_item_order_name);
		tv_package_order_price = (TextView) findViewById(R.id.tv_package_order_price);
		clv_order_package = (ChildListView) findViewById(R.id.clv_order_package);
		tv_order_total_item = (TextView) findViewById(R.id.tv_order_total_item);
		tv_order_total_price = (TextView) findViewById(R.id.tv_order_total_price);
		tv_order_coin = (TextView) findViewById(R.id.tv_order_coin);
		tv_order_coupon = (TextView) findViewById(R.id.tv_order_coupon);
		tv_item_order_num = (TextView) findViewById(R.id.tv_item_order_num);
		tv_order_coin_discount = (TextView) findViewById(R.id.tv_order_coin_discount);
		tv_order_coupon_discount = (TextView) findViewById(R.id.tv_order_coupon_discount);
		tv_order_actual_price = (TextView) findViewById(R.id.tv_order_actual_price);
		tv_item_order_content = (TextView) findViewById(R.id.tv_item_order_content);
		tv_precustom_num = (TextView) findViewById(R.id.tv_precustom_num);
		iv_coin_user = (ImageView) findViewById(R.id.iv_coin_user);
		// The coupon popup, empty placeholder and both dialogs are inflated here but not attached;
		// showPop, setEmptyView and showDialog attach them later.
		vCoupon = View.inflate(this, R.layout.pop_coupon, null);
		ptrlv_coupon = (PullToRefreshListView) vCoupon.findViewById(R.id.ptrlv_coupon);
		// The pull-to-refresh widget wraps a plain ListView, and item clicks are handled on that
		// inner list.
		lv_order_coupon = ptrlv_coupon.getRefreshableView();
		no_content = View.inflate(this, R.layout.view_no_content, null);
		tv_no_content = (TextView) no_content.findViewById(R.id.tv_no_content);
		dialog_enter_phone = View.inflate(this, R.layout.dialog_enter_phone, null);
		et_dialog_phone = (EditText) dialog_enter_phone.findViewById(R.id.et_dialog_phone);
		tv_dialog_cancel = (TextView) dialog_enter_phone.findViewById(R.id.tv_dialog_cancel);
		tv_dialog_define = (TextView) dialog_enter_phone.findViewById(R.id.tv_dialog_define);
		view_private_custom = View.inflate(this, R.layout.view_private_custom, null);
		et_dialog_enroll_name = (EditText) view_private_custom.findViewById(R.id.et_dialog_enroll_name);
		et_dialog_enroll_phone = (EditText) view_private_custom.findViewById(R.id.et_dialog_enroll_phone);
		tv_card_discount = (TextView) findViewById(R.id.tv_card_discount);
		tv_card_balance = (TextView) findViewById(R.id.tv_card_balance);
		iv_pay_method_ys_card = (ImageView) findViewById(R.id.iv_pay_method_ys_card);
		iv_pay_method_ali = (ImageView) findViewById(R.id.iv_pay_method_ali);
		iv_pay_method_wx = (ImageView) findViewById(R.id.iv_pay_method_wx);
	}
	
	@Override
	public void initListener() {
		super.initListener();
		// Only the phone dialog buttons and the coupon list are wired here; the other buttons call
		// public methods taking a View, as layout onClick handlers do.
		tv_dialog_cancel.setOnClickListener(this);
		tv_dialog_define.setOnClickListener(this);
		lv_order_coupon.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// Both extras default to 1, so an Intent without them is treated as a type 1, role 1
		// order.
		type = getIntent().getIntExtra("type", 1);
		role = getIntent().getIntExtra("role",1);
		userEntity = MySharedPreferencesMgr.getUserEntity();
		phone = userEntity.phone;

		loadImageUtil = YesshouApplication.getLoadImageUtil();
		df = new DecimalFormat("#0.00");
		// Each branch must set initPrice and the models showView reads; Double.parseDouble throws
		// NumberFormatException if a price string is null or not a number.
		switch (type) {
		case 1:
			switch (role) {
			case 1:
				adviserItem = (AdviserItemViewModel) getIntent().getSerializableExtra("adviserItem");
				item = (DetailsContentViewModel) getIntent().getSerializableExtra("content");
				initPrice = Double.parseDouble(item.getPrice());
				item_id = item.getItem_id();
				num = 1;
				break;
			case 2:
				adviserItem = (AdviserItemViewModel) getIntent().getSerializableExtra("adviserItem");
				item_id = adviserItem.getId();
				initPrice = Double.parseDouble(adviserItem.getBuy_price());
				num= 1;
				break;
			case 3:
				adviserItem = (AdviserItemViewModel) getIntent().getSerializableExtra("adviserItem");
				item_id = adviserItem.getId();
				initPrice = Double.parseDouble(adviserItem.getBuy_price());
				num= 1;
				break;
			// The private customization has a fixed price of 99.00 and starts with the user's
			// stored phone in the enrolment form.
			case 4:
				initPrice = 99.00;
				num = 1;

				userEntity = MySharedPreferencesMgr.getUserEntity();
				et_dialog_enroll_phone.setText(userEntity.phone);
				break;
			}
			break;
		case 2:
			// Created before the role switch because showView attaches it to the package list for
			// both roles.
			orderPackageAdapter = new OrderPackageAdapter(this,new ArrayList<DetailsContentViewModel>(),1);
			switch (role) {
			case 1:
				detailsContent = (DetailsContentViewModels) getIntent().getSerializableExtra("detailsContent");
				task = (AdviserTaskViewModel) getIntent().getSerializableExtra("task");
				items = null;
				initPrice = Double.parseDouble(task.getBuy_price());
				break;
			case 2:
				item = (DetailsContentViewModel) getIntent().getSerializableExtra("content");
				task = (AdviserTaskViewModel) getIntent().getSerializableExtra("task");
				// For example, an item with id "7" gives the map {"7":"1"}, which is turned into
				// the JSON string kept in items.
				Map<String,String> map = new HashMap<String,String>();
				map.put(item.getId(), "1");
				items = GsonHelper.getInstance().getJsonfromMap(map);
				initPrice = Double.parseDouble(item.getPrice());
				break;
			}
			break;
		}
		// Must run after the switch, since it reads the models and prices set above.
		showView();

		// Listens for the broadcast action "wechat_pay_success" so a WeChat payment can end in
		// toComplete; onDestroy removes it again.
		registerReceiver(weChatBroadcastReceiver, new IntentFilter("wechat_pay_success"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration at the end of initData.
		unregisterReceiver(weChatBroadcastReceiver);
	}

	/**
	 * Moves to the completion screen as soon as the WeChat success broadcast arrives.
	 */
	private BroadcastReceiver weChatBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			toComplete();
		}
	};

	/** The complete screen of the order just paid. */
	private void toComplete() {
		// Type 1 passes the title, the base total and quantity as strings and the item id; type 2
		// passes the task and package models. Both pass code and order, so they must run after
		// onSubmitSuccess.
		switch (type) {
		case 1:
			SubmitCompleteActivity.startAction(this, 1, role, title, initPrice + "", num + "", code, order, item_id);
			break;
		case 2:
			SubmitCompleteActivity.startAction(this, 2, role, code, order, task, item, detailsContent);
			break;
		}
	}

	/**
	 * Called from the enrolment dialog opened by submit; the phone here is read from the form and
	 * shadows the phone field.
	 */
	public void toPay(View v) {
		String phone = et_dialog_enroll_phone.getText().toString();
		// Spaces are stripped from the name, so a name of only spaces counts as empty; the phone
		// is only checked for being empty.
		String uname = et_dialog_enroll_name.getText().toString().replace(" ", "") ;
		if(YSStrUtil.isEmpty(uname)){
			showToastDialog("请输入姓名");
		}else if(YSStrUtil.isEmpty(phone)){
			showToastDialog("请输入正确的手机号码");			
		}else{
			// A false return means the request could not be sent, so no progress dialog is shown
			// and a network hint appears instead.
			if(submitOrderpercustom(phone, uname)){
				showProgressDialog();
			}else{
				showToastDialog("请检查网络");
			}
		}
	}

	/**
	 * Shows the single-item or the package layout by type and fills name, count, total and paid
	 * price from the fields set in initData.
	 */
	private void showView() {
		switch (type) {
		case 1:
			rl_item_order.setVisibility(View.VISIBLE);
			ll_order_item_add.setVisibility(View.VISIBLE);
			tv_precustom_num.setVisibility(View.GONE);
			ll_package_order.setVisibility(View.GONE);
			switch (role) {
			case 1:
				title = adviserItem.getTitle()+"("+item.getTitle()+")";
				tv_item_order_name.setText(title);
				tv_item_order_content.setText("￥"+item.getPrice());
				tv_order_total_item.setText("共1项服务");
				tv_order_total_price.setText("合计：￥"+item.getPrice());
				tv_order_actual_price.setText("￥"+item.getPrice());
				break;
			case 2:
				title =  adviserItem.getTitle();
				tv_item_order_name.setText(adviserItem.getTitle());
				tv_item_order_content.setText("￥"+adviserItem.getBuy_price());
				tv_order_total_item.setText("共1项服务");
				tv_order_total_price.setText("合计：￥"+adviserItem.getBuy_price());
				tv_order_actual_price.setText("￥"+adviserItem.getBuy_price());
				break;
			case 3:
				title =  adviserItem.getTitle();
				tv_item_order_name.setText(adviserItem.getTitle());
				tv_item_order_content.setText("￥"+adviserItem.getBuy_price());
				tv_order_total_item.setText("共1项服务");
				tv_order_total_price.setText("合计：￥"+adviserItem.getBuy_price());
				tv_order_actual_price.setText("￥"+adviserItem.getBuy_price());
				break;
			// The private customization hides the quantity controls and shows its own count label
			// instead.
			case 4:
				title = "私人定制服务特权";
				tv_precustom_num.setVisibility(View.VISIBLE);
				ll_order_item_add.setVisibility(View.GONE);
				tv_item_order_name.setText("私人定制服务特权");
				tv_item_order_content.setText("￥99.00");
				tv_order_total_item.setText("共1项服务");
				tv_order_total_price.setText("合计：￥99.00");
				tv_order_actual_price.setText("￥99.00");
				initPrice = 99.00;

				// Asks the server for the user's card and coupons for a price of "99.0"; the reply
				// is handled in getOrderCouponCard.
				if(getOrderCouponCard(initPrice+"")){
					showProgressDialog();
					// Built here, before showCoinAndCoupo attaches it to the coupon list.
					couponAdapter = new OrderCouponAdapter(this,new ArrayList<CouponEntity>());
				}else{
					showToastDialog("请检查网络");
				}
				break;
			}
			break;
		case 2:
			rl_item_order.setVisibility(View.GONE);
			tv_precustom_num.setVisibility(View.GONE);
			ll_package_order.setVisibility(View.VISIBLE);
			tv_package_order_name.setText(task.getTitle());
			clv_order_package.setAdapter(orderPackageAdapter);
			tv_order_total_item.setText("共1项服务");
			switch (role) {
			case 1:
				tv_package_order_price.setText("￥"+task.getBuy_price());
				tv_order_total_price.setText("合计：￥"+task.getBuy_price());
				tv_order_actual_price.setText("￥"+task.getBuy_price());
				// The second refresh argument differs between a whole package (1) and a single
				// item (0).
				orderPackageAdapter.refresh(detailsContent.getList(),1);
				break;
			case 2:
				tv_package_order_price.setText("￥"+item.getPrice());
				tv_order_total_price.setText("合计：￥"+item.getPrice());
				tv_order_actual_price.setText("￥"+item.getPrice());
				List<DetailsContentViewModel> details = new ArrayList<DetailsContentViewModel>();
				details.add(item);
				orderPackageAdapter.refresh(details,0);
				break;
			default:
				break;
			}
			// Type 2 recomputes here; type 1 roles 1 to 3 set the paid price text directly above.
			caculatePrice();
			break;
		}
	}

	/**
	 * Fills the card balance, card discount and coupon list once the card data has arrived, then
	 * recomputes the price so a card discount already chosen is applied.
	 */
	private void showCoinAndCoupo() {
		if(orderCouponCard != null){
			tv_card_balance.setText(orderCouponCard.getBalance()+"元");
			tv_card_discount.setText("支付专享"+orderCouponCard.getShowDiscount()+"折");
			tv_order_coupon.setText("请选择优惠券");
			rl_order_coupon.setClickable(true);
			lv_order_coupon.setAdapter(couponAdapter);
			
			// An empty coupon list shows the placeholder view rather than an empty list.
			if(orderCouponCard.getCoupons().size() == 0){
				tv_no_content.setText("暂无可用优惠卷");
				ptrlv_coupon.setEmptyView(no_content);
			}else{
				couponAdapter.refresh(orderCouponCard.getCoupons());
			}
			caculatePrice();
		}
	}
	
	private List<CouponEntity> getCouponList(List<CouponEntity> coupons) {
		List<CouponEntity> result = new ArrayList<CouponEntity>();
		CouponEntity notUse = new CouponEntity();
		notUse.setNumber("0");
		for (CouponEntity c : coupons) {
			switch (role) {
			case 4:
				if("1".equals(c.getStatus()) && ("0".equals(c.getType()) || "4".equals(c.getType()))){
					result.add(c);
				}
				break;
			default:
				if("1".equals(c.getStatus()) && !"4".equals(c.getType())){
					result.add(c);
				}
				break;
			}
		}
		return result;
	}
	
	/**
	 * Records a coupon picked elsewhere; number "0" stands for the no-coupon choice, and any other
	 * coupon stores its price and recomputes.
	 */
	public void onCouponSelect(CouponEntity couponEntity) {
		coupon = couponEntity.getNumber();
		if("0".equals(coupon)){
			tv_order_coupon.setText("不使用优惠券");
		}else{
			tv_order_coupon.setText("￥"+couponEntity.getPrice()+"优惠券");
			couponPrice = Double.parseDouble(couponEntity.getPrice());
			caculatePrice();
		}
		if(popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 计算实付价格
	 * */
	private void caculatePrice() {
		// Always starts from initPrice, so switching pay mode or clearing a coupon never stacks
		// discounts.
		actualPrice = initPrice;
		if(!YSStrUtil.isEmpty(coupon)){
			actualPrice = initPrice-couponPrice;
		}
		
		// For example, initPrice 99 and a 20 coupon give 79; with pay mode "3" and a discount of
		// "0.8" that becomes 63.2, shown as "￥63.20". A 120 coupon gives -21, which is clamped to
		// 0.00, and no card discount is then applied.
		if(actualPrice < 0){
			actualPrice  = 0.00;
		}else if("3".equals(pay_mode) && orderCouponCard != null){//选择卡支付
			// A discount of zero leaves the price unchanged rather than making it zero.
			if(Double.parseDouble(orderCouponCard.getDiscount()) != 0.00){
				actualPrice *= Double.parseDouble(orderCouponCard.getDiscount());
			}
		}
		tv_order_actual_price.setText("￥"+df.format(actualPrice));
	}

	/**
	 * Sends the price and role to the server; on success stores the card data and shows it, and on
	 * failure hands the error to ExceptionUtil. The return value tells whether the request was
	 * issued.
	 */
	private boolean getOrderCouponCard(String price) {
		return ServingController.getInstance().getOrderCouponCard(
				this, new UICallbackImpl(){
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				orderCouponCard = (OrderCouponCardViewModel) object;
				showCoinAndCoupo();
			}
			@Override
			public void onFailue(int flag,Object obj,Throwable error) {
				super.onFailue(flag,obj,error);
				ExceptionUtil.catchException(error,SubmitOrderActivity.this);
			}
		},price,String.valueOf(role));
	}

	/**
	 * Lowers the quantity by one for roles 1 to 3 and rebuilds the totals; at quantity 1 nothing
	 * happens.
	 */
	public void reduceItemOrder(View v) {
		switch (role) {
		case 1:
			if(num != 1){
				num--;
				initPrice = num * Double.parseDouble(item.getPrice());
				tv_order_total_item.setText("共"+num+"项服务");
				tv_item_order_num.setText(num+"");
				// The total is plain double concatenation, so a unit price of "30.00" at quantity
				// 2 shows "合计：￥60.0", while caculatePrice shows "￥60.00".
				tv_order_total_price.setText("合计：￥"+initPrice);
				caculatePrice();
			}
			break;
		case 2:
			if(num != 1){
				num--;
				initPrice = num * Double.parseDouble(adviserItem.getBuy_price());
				tv_order_total_item.setText("共"+num+"项服务");
				tv_item_order_num.setText(num+"");
				tv_order_total_price.setText("合计：￥"+initPrice);
				caculatePrice();
			}
			break;
		case 3:
			if(num != 1){
				num--;
				initPrice = num * Double.parseDouble(adviserItem.getBuy_price());
				tv_order_total_item.setText("共"+num+"项服务");
				tv_item_order_num.setText(num+"");
				tv_order_total_price.setText("合计：￥"+initPrice);
				caculatePrice();
			}
			break;
		}
	}

	public void addItemOrder(View v) {
		// The count grows before the role switch, so it also grows for roles with no branch here.
		num++;
		switch (role) {
		case 1:
			initPrice = num * Double.parseDouble(item.getPrice());
			tv_order_total_item.setText("共"+num+"项服务");
			tv_item_order_num.setText(num+"");
			tv_order_total_price.setText("合计：￥"+initPrice);
			caculatePrice();
			break;
		case 2:
			initPrice = num * Double.parseDouble(adviserItem.getBuy_price());
			tv_order_total_item.setText("共"+num+"项服务");
			tv_item_order_num.setText(num+"");
			tv_order_total_price.setText("合计：￥"+initPrice);
			caculatePrice();
			break;
		case 3:
			initPrice = num * Double.parseDouble(adviserItem.getBuy_price());
			tv_order_total_item.setText("共"+num+"项服务");
			tv_item_order_num.setText(num+"");
			tv_order_total_price.setText("合计：￥"+initPrice);
			caculatePrice();
			break;
		}
	}

	/**
	 * Whether coins are used, 1 or 0; starts at 1 and is sent with the order as a string.
	 */
	private int use_coin = 1;

	/**
	 * Chosen payment: "0" none yet, "1" Alipay, "2" WeChat, "3" card; submit refuses to go on
	 * while it is "0".
	 */
	private String pay_mode = "0";
	 // handler
    private Handler mHandler = new Handler() {
            // Runs on the thread that built the Handler, which lets the Alipay worker thread
            // report its result back to the UI.
            public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case SDK_PAY_FLAG: {
                            // Result splits the raw Alipay reply string so its status can be read.
                            Result resultObj = new Result((String) msg.obj);
                            String resultStatus = resultObj.resultStatus;
                            Log.i("resultStatus", resultStatus);
                            // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                            if (TextUtils.equals(resultStatus, "9000")) {
                                    Toast.makeText(SubmitOrderActivity.this, "支付成功",
                                                    Toast.LENGTH_SHORT).show();
                                    // Updates the order with its code before leaving for the
                                    // completion screen.
                                    editorOrder();
                                    toComplete();
                            } else {
                                    // 判断resultStatus 为非“9000”则代表可能支付失败
                                    // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                                    if (TextUtils.equals(resultStatus, "8000")) {
                                            Toast.makeText(SubmitOrderActivity.this, "支付结果确认中",
                                                            Toast.LENGTH_SHORT).show();

                                    } else {
                                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                    Toast.makeText(SubmitOrderActivity.this, "支付失败",
                                                            Toast.LENGTH_SHORT).show();

                                    }
                            }
                            break;
                    }
                    // Shows the check result as a toast.
                    case SDK_CHECK_FLAG: {
                            Toast.makeText(SubmitOrderActivity.this, "检查结果为：" + msg.obj,
                                            Toast.LENGTH_SHORT).show();
                            break;
                    }
                    default:
                            break;
                    }
            };
    };

	/**
	 * Toggles use_coin between 1 and 0, swaps the icon and recomputes the price.
	 */
	public void selectCoin(View v) {
		switch (use_coin) {
		case 0:
			use_coin = 1;
			iv_coin_user.setImageResource(R.drawable.icon_pay_selected);
			caculatePrice();
			break;
		case 1:
			use_coin = 0;
			iv_coin_user.setImageResource(R.drawable.icon_pay_unselected);
			caculatePrice();
			break;
		}
	}

	public void selectCoupon(View v) {
		showPop(vCoupon);
	}

	public void cancelPop(View v) {
		popupWindow.dismiss();
	}

	/**
	 * A new popup is built on each call; the translucent background together with the
	 * outside-touch setting lets a tap outside close it.
	 */
	public void showPop(View v) {
		popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x90000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(v, Gravity.FILL_HORIZONTAL, 0, 0);
	}

	/**
	 * Payment must be chosen before the enrolment dialog opens; toPay continues from there.
	 */
	public void submit(View v) {
		if("0".equals(pay_mode)){
			showToastDialog("请选择支付方式");
		}else{
			showDialog(2, view_private_custom);
		}
	}

	/**
	 * Uses the order returned by the server: a cash amount of zero or less skips payment, while a
	 * positive amount starts the payment chosen by pay_mode. Other pay modes start no payment step
	 * here.
	 */
	private void onSubmitSuccess() {
		String orderInfo1="";
		if(order != null){
			// Stored first so toComplete and editorOrder see the code on every path.
			code = order.getCode();
			if(Double.parseDouble(order.getCash()) <= 0){
				toComplete();
		}
           else {
        	   if ("1".equals(pay_mode)) {
				 orderInfo1 = PayUtil.getOrderInfo(order.getCode(), order.getTitle(), order.getDetail(), order.getCash()+"",order.getDuetime());
			}
    		
            //支付宝支付
            if ("1".equals(pay_mode)) {
                    // The order string is signed, the signature URL-encoded as UTF-8 and appended
                    // with the sign type to form the string passed to PayTask.
                    final String payInfo;
                    String sign = PayUtil.sign(orderInfo1);
                    try {
                            sign = URLEncoder.encode(sign, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                    }
                    payInfo = orderInfo1 + "&sign=\"" + sign + "\"&"
                                    + PayUtil.getSignType();
                    // PayTask.pay waits for the payment to finish, so it runs on a separate thread
                    // and its result is posted to mHandler as SDK_PAY_FLAG.
                    Runnable checkRunnable = new Runnable() {
                            @Override
                            public void run() {
                                    PayTask alipay = new PayTask(SubmitOrderActivity.this);					
                                    String result = alipay.pay(payInfo);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                            }
                    };

                    Thread checkThread = new Thread(checkRunnable);
                    checkThread.start();
            } else if ("2".equals(pay_mode)) {
                    // Completion for WeChat does not come back here; it arrives through the
                    // "wechat_pay_success" broadcast.
                    PayReq req = WeChatPayUtil.getpayReq(order.getWeChatPayModel());
                    YesshouApplication.getWXAPI().sendReq(req);
            }
	}
    }
	}

	private boolean submitOrderItem() {
		return ServingController.getInstance()
				.submitOrderItem(this, new UICallbackImpl() {
					@Override
					public void onSuccess(int flag, Object object) {
						super.onSuccess(flag, object);
						removeProgressDialog();
						order = (OrderBackViewModel) object;
						onSubmitSuccess();
					}

					@Override
					public void onFailue(int flag, Object obj,Throwable error) {
						super.onFailue(flag, obj,error);
						ExceptionUtil.catchException(error, SubmitOrderActivity.this);
					}
				}, item_id, num+"",parts,phone,use_coin+"",coupon);
	}

	/**
	 * Sends the enrolment order with quantity "1", the coin flag, phone, coupon number, name and
	 * pay mode; on success stores the order and goes on to payment.
	 */
	private boolean submitOrderpercustom(String phone,String uname) {
		return ServingController.getInstance()
				.submitOrderpercustom(this, new UICallbackImpl() {
					@Override
					public void onSuccess(int flag, Object object) {
						super.onSuccess(flag, object);
						removeProgressDialog();
						order = (OrderBackViewModel) object;
						onSubmitSuccess();
					}

					@Override
					public void onFailue(int flag, Object obj,Throwable error) {
						super.onFailue(flag, obj,error);
						ExceptionUtil.catchException(error, SubmitOrderActivity.this);
					}
				}, "1",use_coin+"",phone, coupon,uname,pay_mode);
	}


	/**
	 * Sends the order code to the server after an Alipay success; both callbacks only call the
	 * base class.
	 */
	private boolean editorOrder() {
		return ServingController.getInstance()
				.editorOrder(this, new UICallbackImpl() {
					@Override
					public void onSuccess(int flag, Object object) {
						super.onSuccess(flag, object);
					}

					@Override
					public void onFailue(int flag, Object obj,Throwable error) {
						super.onFailue(flag, obj,error);
					}
				},code,"");
	}

	@Override
	public void onClick(View v) {
		// Both buttons close dialog 4; only the confirm button copies the entered phone into the
		// phone field first.
		switch (v.getId()) {
		case R.id.tv_dialog_cancel:
			removeDialogInThread(4);
			break;
		case R.id.tv_dialog_define:
			phone = et_dialog_phone.getText().toString();
			removeDialogInThread(4);
			break;
		}

	}

	
	/**
	 * Resets all three payment icons so that just one is shown as selected.
	 */
	private void initPayType() {
		iv_pay_method_ali.setImageResource(R.drawable.icon_pay_unselected);
		iv_pay_method_wx.setImageResource(R.drawable.icon_pay_unselected);
		iv_pay_method_ys_card.setImageResource(R.drawable.icon_pay_unselected);
	}
	
    /**
     * 选择微信支付
     * @param v
     */
 	public void selectWeChatPay(View v){
		// Recomputes before marking the icon, so a card discount from an earlier choice is
		// removed.
		initPayType();
		pay_mode = "2";
		caculatePrice();
		iv_pay_method_wx.setImageResource(R.drawable.icon_pay_selected);
 	}
 	
 	
    /**
     * 选择支付宝支付
     * @param v
     */
 	public void selectAliPay(View v){
		initPayType();
		// Alipay is mode "1", which onSubmitSuccess turns into a signed PayTask request.
		pay_mode = "1";
		caculatePrice();
		iv_pay_method_ali.setImageResource(R.drawable.icon_pay_selected);
 	}

    /**
     * 选择卡支付
     * @param v
     */
 	public void selectYSCardPay(View v){
		initPayType();		
		pay_mode = "3";
		// Mode "3" is the only one for which caculatePrice applies the card discount.
		caculatePrice();
		iv_pay_method_ys_card.setImageResource(R.drawable.icon_pay_selected);
 	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// List positions are one higher than indexes into getCoupons(), hence position - 1; only
		// coupons whose available flag is "0" respond to a tap.
		if("0".equals(orderCouponCard.getCoupons().get(position - 1).getAvailable())){
			if(orderCouponCard.getCoupons().size() > 0){
				// Keeps at most one coupon selected: the tapped one toggles and every other one is
				// cleared, so tapping the selected coupon again deselects it.
				for(int i = 0; i < orderCouponCard.getCoupons().size() ; i++){
					CouponEntity c = orderCouponCard.getCoupons().get(i);
					if(i == position - 1) {
						c.select =!c.select;
					}else {
						c.select = false;
					}
				}
				
				// A selected coupon sets coupon and couponPrice; a cleared one resets both so
				// caculatePrice falls back to the base total.
				CouponEntity c = orderCouponCard.getCoupons().get(position - 1);
				if(c.select){
					coupon = c.getNumber();
					tv_order_coupon.setText("￥"+c.getPrice()+"优惠券");
					couponPrice = Double.parseDouble(c.getPrice());
				}else{
					coupon = null;
					tv_order_coupon.setText("不使用优惠券");
					couponPrice = 0.00;
				}
				caculatePrice();
			}
			if(popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}
}
