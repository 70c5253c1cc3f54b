/*
 * Resumes payment for an existing service order and shows either a single-service layout or a
 * package layout, depending on the "type" extra. initData reads the MyServiceEntity extra and
 * fills the screen. It then fetches the wallet, and the wallet callback fills the coin and coupon
 * rows. Picking a coupon or toggling coins reruns caculatePrice, which shares use_coin, coupon,
 * couponPrice and initPrice with the request sent by submit. When continuePay succeeds, a cash
 * amount of zero or less completes the order at once. Any other amount starts an Alipay PayTask on
 * a worker thread, whose result comes back through mHandler to the same completion path.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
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
import com.renmelin.yesshou.module.more.controller.MoreController;
import com.renmelin.yesshou.module.more.model.CouponEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import android.widget.AdapterView;
import com.renmelin.yesshou.module.more.model.MyServiceContentViewModel;
import com.renmelin.yesshou.module.more.model.MyServiceEntity;
import com.renmelin.yesshou.module.more.model.WalletEntity;
import com.renmelin.yesshou.module.more.ui.adapter.ContinuePayPackageAdapter;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.OrderBackViewModel;
import com.renmelin.yesshou.module.services.model.Result;
import com.renmelin.yesshou.module.services.ui.adapter.OrderCouponAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen activity that overrides the base activity's initView, initListener and initData hooks and
 * handles clicks from the two phone dialog buttons itself.
 */
public class ContinuePayActivity extends YesshouActivity implements View.OnClickListener {

    /**
     * Values of Message.what that tell mHandler whether a message carries a payment result or a
     * check result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private RelativeLayout rl_item_order;
    private RelativeLayout rl_order_coin;
    private RelativeLayout rl_order_coupon;
    private LinearLayout ll_package_order;
    private LinearLayout ll_order_item_add;
    private TextView tv_package_order_name;
    private TextView tv_item_order_name;
    private TextView tv_package_order_price;
    private ChildListView clv_order_package;
    private TextView tv_order_total_item;
    private TextView tv_order_total_price;
    private TextView tv_order_coin;
    private TextView tv_order_coupon;
    private TextView tv_item_order_num;
    private TextView tv_order_coin_discount;
    private TextView tv_order_coupon_discount;
    private TextView tv_order_actual_price;
    private TextView tv_item_order_content;
    private TextView tv_precustom_num;
    private ImageView iv_coin_user;
    private PopupWindow popupWindow;
    private ListView lv_order_coupon;

    private ContinuePayPackageAdapter orderPackageAdapter;
    private OrderCouponAdapter couponAdapter;

    private View vCoupon, dialog_enter_phone;
    private TextView tv_dialog_cancel, tv_dialog_define;
    private EditText et_dialog_phone;

    /**
     * Role 1 and role 2 decide how the package item JSON and the package adapter mode are built;
     * role 4 narrows the coupon filter in getCouponList.
     */
    private int type;//1服务No.2套餐
    private String is_ysb;
    private String task_id;
    private int role;
    /**
     * Null until getYSMoney succeeds; caculatePrice reads its money string whenever use_coin is 1.
     */
    private WalletEntity coinEntity;
    /**
     * Number of the selected coupon; null or empty means no coupon, which is how caculatePrice
     * decides whether to subtract couponPrice and what continuePay sends.
     */
    private String coupon;
    /**
     * Applied only while coupon is non-empty; it is overwritten on each new selection and never
     * cleared.
     */
    private double couponPrice;
    private DecimalFormat df;
    /**
     * Total price of the main order entry, parsed once in initData; every recalculation starts
     * again from this value.
     */
    private double initPrice;
    private double actualPrice;
    /**
     * Order code returned by continuePay; editorOrder and the completion screen both use it, so it
     * must be set before either runs.
     */
    private String code;

    private UserEntity userEntity;
    private String phone,item_id;
    private LoadImageUtil loadImageUtil;

    private Map<String, String> map = new HashMap<>();

    private String items, parts;
    private int num;
    private String title;

    private String from;
    private OrderBackViewModel order,orderBack;
    private MyServiceEntity myServiceEntity;
    private MyServiceContentViewModel myServiceContent;

    /**
     * Created during field initialisation, so it is bound to the main thread's looper; the payment
     * thread posts here, which lets Toasts, finish and the completion screen run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Result parses the raw string returned by PayTask.pay; only its resultStatus
                    // is read below.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    Log.i("resultStatus", resultStatus);

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ContinuePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Tells the server the order code before leaving; its return value and
                        // callback are not used here.
                        editorOrder();
                        // Type 1 passes title, the undiscounted initPrice and num as strings; type
                        // 2 passes only the code and entities; any other type opens nothing but
                        // still finishes.
                        switch (type) {
                            case 1:
                                ContinuePayCompleteActivity.startAction(ContinuePayActivity.this, 1, role, title, initPrice + "", num + "", code,order,myServiceEntity);
                                break;
                            case 2:
                                ContinuePayCompleteActivity.startAction(ContinuePayActivity.this, 2, role, code,order,myServiceEntity);
                                break;
                        }
                        // Closes this screen so Back does not return to an order that has already
                        // been paid.
                        finish();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ContinuePayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(ContinuePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(ContinuePayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Coin toggle, either 0 or 1; selectCoin flips it, showCoinAndCoupo resets it to 0 when the
     * balance is empty or zero, and continuePay sends it as "0" or "1".
     */
    private int use_coin = 0;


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
        vCoupon = View.inflate(this, R.layout.pop_coupon, null);
        // Item clicks are registered on the inner ListView of the pull-to-refresh widget, which is
        // also the list that receives the coupon adapter.
        lv_order_coupon = ((PullToRefreshListView) vCoupon.findViewById(R.id.ptrlv_coupon)).getRefreshableView();

        dialog_enter_phone = View.inflate(this, R.layout.dialog_enter_phone, null);
        et_dialog_phone = (EditText) dialog_enter_phone.findViewById(R.id.et_dialog_phone);
        tv_dialog_cancel = (TextView) dialog_enter_phone.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_define = (TextView) dialog_enter_phone.findViewById(R.id.tv_dialog_define);
    }

    @Override
    public void initListener() {
        super.initListener();
        tv_dialog_cancel.setOnClickListener(this);
        tv_dialog_define.setOnClickListener(this);
        lv_order_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCouponSelect((CouponEntity) parent.getItemAtPosition(position));
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Both extras fall back to 1 when absent, so a missing type is shown as a single service.
        type = getIntent().getIntExtra("type", 1);
        role = getIntent().getIntExtra("role", 1);
        userEntity = MySharedPreferencesMgr.getUserEntity();
        phone = userEntity.phone;
        loadImageUtil = YesshouApplication.getLoadImageUtil();

        df = new DecimalFormat("#0.00");
        // This screen pays by Alipay alone and keeps the order's count: the pay-method and count rows are not offered.
        findViewById(R.id.ll_pay_method).setVisibility(View.GONE);
        ll_order_item_add.setVisibility(View.GONE);
        switch (type) {
            case 1:
                myServiceEntity = (MyServiceEntity) getIntent().getSerializableExtra("MyServiceEntity");
                // Entry 0 is the order's main item; for packages, the entries after it are the
                // package contents that showView lists.
                myServiceContent=myServiceEntity.getList().get(0);
                initPrice=Double.parseDouble(myServiceContent.getTotal_price());
                item_id=myServiceContent.getItem_id();
                num=Integer.parseInt(myServiceContent.getNum());
                break;
            case 2:
                // Created before showView because showView attaches it to the package list.
                orderPackageAdapter = new ContinuePayPackageAdapter(this, new ArrayList<MyServiceContentViewModel>(), 1);
                myServiceEntity = (MyServiceEntity) getIntent().getSerializableExtra("MyServiceEntity");
                myServiceContent=myServiceEntity.getList().get(0);
                initPrice=Double.parseDouble(myServiceContent.getTotal_price());
                switch (role) {
                    case 1:
                        // Role 1 sends no item map; role 2 maps the main part_id to "1" and
                        // serialises it to JSON. The local map shadows the field of the same name.
                        items = null;
                        break;
                    case 2:
                        Map<String, String> map = new HashMap<String, String>();
                        map.put(myServiceContent.getPart_id(), "1");
                        items = GsonHelper.getInstance().getJsonfromMap(map);
                        break;
                }
                break;
        }
        // Must follow the switch, because showView reads myServiceContent, num and
        // orderPackageAdapter.
        showView();

        // A false return means the request was not started, so only the network toast appears;
        // when true, the progress dialog stays up until the wallet callback removes it.
        if (getYSMoney()) {
            showProgressDialog();
            couponAdapter = new OrderCouponAdapter(this, new ArrayList<CouponEntity>());
        } else {
            showToastDialog("请检查网络");
        }
    }

    /**
     * 根据类别更新界面的显示内容
     */
    private void showView() {
        // Type 1 shows one row with unit price, ×num and totals; type 2 shows the package name,
        // its contents and totals, then recalculates. Other type values change nothing.
        switch (type) {
            case 1:
                rl_item_order.setVisibility(View.VISIBLE);
                tv_precustom_num.setVisibility(View.VISIBLE);
                ll_package_order.setVisibility(View.GONE);
                title=myServiceContent.getTitle();
                tv_item_order_name.setText(title);
                tv_item_order_content.setText("￥"+myServiceContent.getPrice());
                tv_order_total_item.setText("共"+num+"项服务");
                tv_precustom_num.setText("×"+num);
                tv_order_total_price.setText("合计：￥"+myServiceContent.getTotal_price());
                tv_order_actual_price.setText("￥"+myServiceContent.getTotal_price());
                break;
            case 2:
                rl_item_order.setVisibility(View.GONE);
                tv_precustom_num.setVisibility(View.GONE);
                ll_package_order.setVisibility(View.VISIBLE);
                tv_package_order_name.setText(myServiceContent.getTitle());
                clv_order_package.setAdapter(orderPackageAdapter);
                tv_order_total_item.setText("共"+"1项服务");
                tv_package_order_price.setText("￥"+myServiceContent.getTotal_price());
                tv_order_total_price.setText("合计：￥"+myServiceContent.getTotal_price());
                tv_order_actual_price.setText("￥"+myServiceContent.getTotal_price());
                // subList(1, size) drops the main item; a one-entry list gives an empty contents
                // list rather than an error.
                int size=myServiceEntity.getList().size();
                List<MyServiceContentViewModel> subList=myServiceEntity.getList().subList(1,size);
                switch (role){
                    case 1:
                        orderPackageAdapter.refresh(subList,1);
                        break;
                    case 2:
                        orderPackageAdapter.refresh(subList,0);
                        break;
                }
                // With no coupon and use_coin 0 this writes both discount lines as 0.00 and shows
                // initPrice formatted to two decimals.
                caculatePrice();
                break;
        }
    }

    /**
     * Runs only after the wallet loads, and does nothing while coinEntity is null. A non-zero
     * balance shows the coin toggle unselected and makes both rows clickable. Otherwise the toggle
     * is hidden and use_coin is forced to 0 so caculatePrice never subtracts coins. The coupon row
     * is then clickable only if the filtered list is non-empty.
     */
    private void showCoinAndCoupo() {
        if (coinEntity != null) {
            // The money string must be numeric when non-empty, or parseDouble throws.
            if (!YSStrUtil.isEmpty(coinEntity.getMoney()) && Double.parseDouble(coinEntity.getMoney()) != 0) {
                tv_order_coin.setText("也瘦币（可用余额￥"+coinEntity.getMoney()+")");
                iv_coin_user.setVisibility(View.VISIBLE);
                iv_coin_user.setImageResource(R.drawable.icon_pay_unselected);
                tv_order_coupon.setText("请选择优惠券");
                rl_order_coupon.setClickable(true);
                rl_order_coin.setClickable(true);
                lv_order_coupon.setAdapter(couponAdapter);
                couponAdapter.refresh(getCouponList(coinEntity.getCoupons()));
            } else {
                iv_coin_user.setVisibility(View.GONE);
                use_coin = 0;
                List<CouponEntity> coupons = getCouponList(coinEntity.getCoupons());
                tv_order_coupon.setText(coupons.isEmpty() ? "无可用优惠券" : "请选择优惠券");
                rl_order_coupon.setClickable(!coupons.isEmpty());
                rl_order_coin.setClickable(false);
                lv_order_coupon.setAdapter(couponAdapter);
                couponAdapter.refresh(coupons);
            }
        }
    }


    /**
     * Keeps only coupons whose status is "1". Role 4 keeps types "0" and "4"; every other role
     * keeps any type except "4". Example: status-1 coupons of types 0, 2 and 4 give 0 and 4 for
     * role 4, and 0 and 2 for role 1. A null list throws in the loop.
     */
    private List<CouponEntity> getCouponList(List<CouponEntity> coupons) {
        List<CouponEntity> result = new ArrayList<>();
        for (CouponEntity c : coupons) {
            switch (role) {
                case 4:
                    if ("1".equals(c.getStatus()) && ("0".equals(c.getType()) || "4".equals(c.getType())))
                        result.add(c);
                    break;
                default:
                    if ("1".equals(c.getStatus()) && !"4".equals(c.getType()))
                        result.add(c);
                    break;
            }
        }
        return result;
    }

    /**
     * Stores the coupon's number and parsed price, recalculates, and closes the popup if it is
     * showing; a non-numeric price throws before recalculation.
     */
    public void onCouponSelect(CouponEntity couponEntity) {
        coupon = couponEntity.getNumber();
        tv_order_coupon.setText("￥" + couponEntity.getPrice() + "优惠券");
        couponPrice = Double.parseDouble(couponEntity.getPrice());
        caculatePrice();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 计算价钱
     */
    private void caculatePrice() {
        actualPrice = initPrice;
        if (!YSStrUtil.isEmpty(coupon)) {
            actualPrice = initPrice - couponPrice;
            tv_order_coupon_discount.setText("优惠券抵扣:￥" + df.format(couponPrice));
        } else {
            tv_order_coupon_discount.setText("优惠券抵扣:￥0.00");
        }

        if (actualPrice < 0) {
            actualPrice = 0;
            tv_order_coin_discount.setText("也瘦币抵扣:￥0.00");
        } else {
            if (use_coin == 1) {
                // When the balance equals the remaining amount, the else branch runs and still
                // reaches 0. That branch prints the raw money string rather than the df format.
                if (actualPrice < Double.parseDouble(coinEntity.getMoney())) {
                    tv_order_coin_discount.setText("也瘦币抵扣:￥" + df.format(actualPrice));
                    actualPrice = 0;
                } else {
                    actualPrice = actualPrice - Double.parseDouble(coinEntity.getMoney());
                    tv_order_coin_discount.setText("也瘦币抵扣:￥" + coinEntity.getMoney());
                }
            } else {
                tv_order_coin_discount.setText("也瘦币抵扣:￥0.00");
            }
        }
        tv_order_actual_price.setText("￥" + df.format(actualPrice));
    }

    /**
     * 切换是否使用也瘦币支付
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

    /**
     * Opens a new popup around the coupon list view each time.
     */
    public void selectCoupon(View v) {
        showPop(vCoupon);
    }

    /**
     * Dismisses the popup created by the latest showPop call.
     */
    public void cancelPop(View v) {
        popupWindow.dismiss();
    }

    public void showPop(View v) {
        // Wrap-content in both directions; the window is filled horizontally through the gravity
        // passed to showAtLocation.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//ContentView,width,height
        popupWindow.setOutsideTouchable(true);//点击外部消失
        popupWindow.setFocusable(true); //设置此参数获得焦点，否则无法点击
        // A background drawable is set so that outside touches can dismiss the popup; this colour
        // is translucent black.
        ColorDrawable dw = new ColorDrawable(0x90000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(v, Gravity.FILL_HORIZONTAL, 0, 0);
    }


    /**
     * Without a stored phone this only opens the phone dialog, and the user must press submit
     * again after entering one. Otherwise it builds the part_id-to-num JSON and starts
     * continuePay, whose callback removes the progress dialog.
     */
    public void submit(View v) {
        if (phone == null) {
            showDialog(2, dialog_enter_phone);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put(myServiceContent.getPart_id(), num + "");
            parts = GsonHelper.getInstance().getJsonfromMap(map);
            if (continuePay()) {
                showProgressDialog();
            } else {
                showToastDialog("请检查网络");
            }
        }
    }

    /**
     * A cash value of zero or less means nothing is left to charge, so the order is reported and
     * the completion screen opens directly. Otherwise it builds the Alipay request string,
     * orderInfo plus &sign="…" plus the sign type, with the signature URL-encoded. PayTask.pay
     * blocks, so it runs on a new thread and posts its result to mHandler.
     */
    private void onSubmitSuccess() {
        if (order != null) {
            // The cash string must be numeric, or parseDouble throws before any screen change.
            if (Double.parseDouble(order.getCash()) <= 0) {
                code = order.getCode();
                editorOrder();
                switch (type) {
                    case 1:
                        ContinuePayCompleteActivity.startAction(ContinuePayActivity.this, 1, role, title, initPrice + "", num + "", code,order,myServiceEntity);
                        break;
                    case 2:
                        ContinuePayCompleteActivity.startAction(ContinuePayActivity.this, 2, role, code, order,myServiceEntity);
                        break;
                }
                finish();
            } else {
                code = order.getCode();
                String orderInfo = PayUtil.getOrderInfo(order.getCode(), order.getTitle(), order.getDetail(), order.getCash() + "", order.getDuetime());
                String sign = PayUtil.sign(orderInfo);
                // UTF-8 is always supported by Java, so the catch keeps the unencoded signature
                // only in theory.
                try {
                    sign = URLEncoder.encode(sign, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + PayUtil.getSignType();

                Runnable checkRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(ContinuePayActivity.this);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(payInfo);
                        // Only SDK_PAY_FLAG is sent here; mHandler reads msg.obj as the raw pay
                        // result string.
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread checkThread = new Thread(checkRunnable);
                checkThread.start();
            }
        }
    }


    @Override
    public void onClick(View v) {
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
     * Reports the order identified by code with an empty second argument and the base callback.
     */
    private boolean editorOrder() {
        // code = 前面订单创建返回的 code
        return ServingController.getInstance().editorOrder(this, new UICallbackImpl(), code, "");
    }

    /**
     * On success it closes the progress dialog, stores the wallet and fills the coin and coupon
     * rows; on failure the error goes to ExceptionUtil. It returns the controller's result, which
     * initData uses to tell whether the request started.
     */
    private boolean getYSMoney() {
        return MoreController.getInstance().getYSMoney(this, new UICallbackImpl() {

            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                coinEntity = (WalletEntity) object;
                showCoinAndCoupo();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, ContinuePayActivity.this);
            }
        });

    }

    private boolean continuePay() {
        // Sends the entity's order code, the coin flag as "0" or "1" and the selected coupon
        // number, which may be null. On success it stores the returned order and continues into
        // onSubmitSuccess.
        return MoreController.getInstance().continuePay(this, new UICallbackImpl() {

            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                order = (OrderBackViewModel) object;
                onSubmitSuccess();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, ContinuePayActivity.this);
            }
        },myServiceEntity.getCode(),use_coin+"",coupon);
    }
}
