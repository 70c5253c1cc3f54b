/*
 * Builds the checkout page for buying one service package from a technician (role 1) or a sports
 * coach (role 2). It reads the package and provider from the launching Intent and shows their
 * details. It fetches the user's coupons and card balance, and recomputes the payable amount as
 * the user picks a coupon or a payment mode. It then submits the order. If cash is still owed, it
 * hands off to Alipay on a worker thread or to WeChat, whose results come back through mHandler
 * and through a broadcast receiver. The shared fields role, pay_mode, coupon, couponPrice,
 * use_coin and order carry state between these steps, and the completion page is opened from each
 * success path.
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
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.dialog.PromptDialog;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.common.util.PayUtil;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.dal.json.GsonHelper;
import com.renmelin.yesshou.model.GradeDetailEntity;
import com.renmelin.yesshou.module.account.model.UserEntity;
import com.renmelin.yesshou.module.home.model.WeChatPayModel;
import com.renmelin.yesshou.module.home.utils.WeChatPayUtil;
import com.renmelin.yesshou.module.more.model.CouponEntity;
import com.renmelin.yesshou.module.more.ui.activity.RechargeActivity;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.AdviserDetailsViewModel;
import com.renmelin.yesshou.module.services.model.AdviserItemViewModel;
import com.renmelin.yesshou.module.services.model.AdviserTaskViewModel;
import com.renmelin.yesshou.module.services.model.AppointEntity;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModel;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModels;
import com.renmelin.yesshou.module.services.model.DietitianAppointClassModel;
import com.renmelin.yesshou.module.services.model.OrderBackViewModel;
import com.renmelin.yesshou.module.services.model.OrderCouponCardViewModel;
import com.renmelin.yesshou.module.services.model.Result;
import com.renmelin.yesshou.module.services.ui.adapter.ArtificerItemOrderAdapter;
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
 * 套餐提交订单页
 *
 */
public class PackageSubmitOrderActivity extends YesshouActivity implements AdapterView.OnItemClickListener {
    private TextView tv_order_coin, tv_order_coupon, tv_order_coupon_discount, tv_order_coin_discount;
    private TextView tv_order_total_item, tv_order_total_price, tv_order_actual_price, tv_item_order_num;
    private RelativeLayout rl_order_coin, rl_order_coupon;
    /**
     * Value of Message.what used to route the Alipay result from the payment thread into mHandler;
     * SDK_CHECK_FLAG below is handled there too.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private LoadImageUtil loadImageUtil;
    /**
     * Face value of the chosen coupon, subtracted from initPrice in caculatePrice; it is reset to
     * 0 when a coupon is deselected in onItemClick.
     */
    private double couponPrice;
    /**
     * Package count; showdata always sets it to 1.
     */
    private int num;
    private String type;
    private PullToRefreshListView ptrlv_coupon;
    private ImageView iv_coin_user;
    public TextView tv_serving_service, tv_serving_professional, tv_serving_communication;
    private TextView tv_card_discount, tv_card_balance;
    private LinearLayout ll_order_1;

    /**
     * coupon holds the selected coupon number, or null when none is chosen, and is sent with each
     * submit call. code is filled from the server order in onSubmitSuccess and later used by
     * editorOrder.
     */
    private String coupon, parts, code;

    private DecimalFormat df;

    private AdviserDetailsViewModel adviserDetails;
    private AdviserItemViewModel adviserItem;
    private AppointEntity appointEntity;
    private EditText et_dialog_enroll_name, et_dialog_enroll_phone, et_dialog_phone;
    private String from, task_id, title;
    /**
     * Field map; initData builds its own local map with the same name, so this one is not filled
     * there.
     */
    private Map<String, String> map = new HashMap<>();

    private DetailsContentViewModels contentViewModels;
    private DetailsContentViewModel detailsContent;

    private OrderCouponAdapter couponAdapter;

    private ListView lv_order_coupon;
    private View vCoupon;
    private RelativeLayout rl_order_2;
    private ImageView tv_adviser_head, iv_pay_method_wx, iv_pay_method_ali, iv_pay_method_ys_card;
    private TextView tv_order_title_2, tv_order_price_2, tv_order_num_2, tv_appoint_status, tv_item_order_role;
    private TextView tv_serving_name, tv_serving_job_year, tv_serving_aptitude;
    private TextView tv_item_order_appoint_time;
    private TextView tv_item_order_appoint_contact;
    private TextView tv_item_order_appoint_address;
    private TextView tv_item_order_appoint_remark;
    private TextView tv_item_order_content, tv_precustom_num;

    private ArtificerItemOrderAdapter artificerAdapter;
    private PopupWindow popupWindow;

    /**
     * Technician entry point (role 1). The content is passed as a list model under
     * "DetailsContentViewModels", which initData reads only when role is 1.
     */
    public static void startAction(Context c, int role, AdviserDetailsViewModel adviserDetails, AdviserTaskViewModel task, DetailsContentViewModels contentViewModels) {
        Intent intent = new Intent(c, PackageSubmitOrderActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("AdviserDetailsViewModel", adviserDetails);
        intent.putExtra("AdviserTaskViewModel", task);
        intent.putExtra("DetailsContentViewModels", contentViewModels);
        c.startActivity(intent);
    }

    /**
     * Coach entry point (role 2). It passes a single content item under "DetailsContentViewModel",
     * which initData reads only when role is 2 and uses for both price and items.
     */
    public static void startAction(Context c, int role, AdviserDetailsViewModel adviserDetails, AdviserTaskViewModel task, DetailsContentViewModel detailsContent) {
        Intent intent = new Intent(c, PackageSubmitOrderActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("AdviserDetailsViewModel", adviserDetails);
        intent.putExtra("AdviserTaskViewModel", task);
        intent.putExtra("DetailsContentViewModel", detailsContent);
        c.startActivity(intent);
    }

    /**
     * Carries only the role. With role 1 or 2, initData then reads a null task, so this entry
     * suits only other roles.
     */
    public static void startAction(Context c, int role) {
        Intent intent = new Intent(c, PackageSubmitOrderActivity.class);
        intent.putExtra("role", role);
        c.startActivity(intent);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_package_submit_order);
        rl_order_coin = (RelativeLayout) findViewById(R.id.rl_order_coin);
        rl_order_coupon = (RelativeLayout) findViewById(R.id.rl_order_coupon);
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
        ll_order_1 = (LinearLayout) findViewById(R.id.ll_order_1);

        rl_order_2 = (RelativeLayout) findViewById(R.id.rl_order_2);
        tv_serving_professional = (TextView) findViewById(R.id.tv_serving_professional);
        tv_serving_communication = (TextView) findViewById(R.id.tv_serving_communication);
        tv_serving_service = (TextView) findViewById(R.id.tv_serving_service);
        tv_serving_name = (TextView) findViewById(R.id.tv_serving_name);
        tv_serving_job_year = (TextView) findViewById(R.id.tv_serving_job_year);
        tv_serving_aptitude = (TextView) findViewById(R.id.tv_serving_aptitude);
        tv_item_order_role = (TextView) findViewById(R.id.tv_item_order_role);
        tv_order_title_2 = (TextView) findViewById(R.id.tv_order_title_2);
        tv_order_price_2 = (TextView) findViewById(R.id.tv_order_price_2);
        tv_adviser_head = (ImageView) findViewById(R.id.tv_adviser_head);
        tv_order_num_2 = (TextView) findViewById(R.id.tv_order_num_2);

        tv_card_discount = (TextView) findViewById(R.id.tv_card_discount);
        tv_card_balance = (TextView) findViewById(R.id.tv_card_balance);

        iv_pay_method_ys_card = (ImageView) findViewById(R.id.iv_pay_method_ys_card);
        iv_pay_method_ali = (ImageView) findViewById(R.id.iv_pay_method_ali);
        iv_pay_method_wx = (ImageView) findViewById(R.id.iv_pay_method_wx);

        // The coupon picker is inflated once here and reused by every showPop call, so its list
        // and adapter outlive each popup.
        vCoupon = View.inflate(this, R.layout.pop_coupon, null);
        ptrlv_coupon = (PullToRefreshListView) vCoupon.findViewById(R.id.ptrlv_coupon);
        // onItemClick receives positions from this inner ListView, not from the
        // PullToRefreshListView wrapper.
        lv_order_coupon = ptrlv_coupon.getRefreshableView();

        // Shown as the empty view of the coupon list when the server returns no coupons (see
        // showCoinAndCoupo).
        no_content = View.inflate(this, R.layout.view_no_content, null);
        tv_no_content = (TextView) no_content.findViewById(R.id.tv_no_content);

        // A first-time hint overlay, hidden by default; initData shows it once and isFirst hides
        // it when tapped.
        iv_order_first_show = (ImageView) findViewById(R.id.iv_order_first_show);
        iv_order_first_show.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();

        // Coupon taps are the only item clicks this activity handles; the payment and coin rows
        // use onClick methods.
        lv_order_coupon.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The hint shows only while the "order_first" preference is still its default true. It is
        // cleared right away, so it appears only on the first visit, even if the activity is never
        // closed normally.
        boolean first = MySharedPreferencesMgr.getBoolean("order_first", true);
        if(first){
            iv_order_first_show.setVisibility(View.VISIBLE);
            MySharedPreferencesMgr.setBoolean("order_first",false);
        }

        MobclickAgent.onEvent(this, "packageOrder");
        // Defaults to 1 (technician) when the Intent has no "role" extra.
        role = getIntent().getIntExtra("role", 1);
        userEntity = MySharedPreferencesMgr.getUserEntity();
        phone = userEntity.phone;

        loadImageUtil = YesshouApplication.getLoadImageUtil();

        // Two fixed decimals for the payable amount: 64 formats as "64.00" and 0.5 as "0.50".
        df = new DecimalFormat("#0.00");

        // Read for every role; none of the startAction helpers here put an "AppointEntity" extra.
        appointEntity = (AppointEntity) getIntent().getSerializableExtra("AppointEntity");
        switch (role) {
            case 1:
                adviserDetails = (AdviserDetailsViewModel) getIntent().getSerializableExtra("AdviserDetailsViewModel");
                task = (AdviserTaskViewModel) getIntent().getSerializableExtra("AdviserTaskViewModel");
                contentViewModels = (DetailsContentViewModels) getIntent().getSerializableExtra("DetailsContentViewModels");
                tv_item_order_role.setText("技师信息");
                // item_id is the package id; itemOrderSubmit sends it as the first order argument.
                item_id = task.getTask_id();
                break;
            case 2:
                tv_item_order_role.setText("运动教练信息");
                adviserDetails = (AdviserDetailsViewModel) getIntent().getSerializableExtra("AdviserDetailsViewModel");
                task = (AdviserTaskViewModel) getIntent().getSerializableExtra("AdviserTaskViewModel");
                detailsContent = (DetailsContentViewModel) getIntent().getSerializableExtra("DetailsContentViewModel");
                item_id = task.getTask_id();
                // Builds the JSON items argument for submitOrder as {content id: "1"}, that is one
                // unit of the single coach item. For role 1, items is not assigned and stays null.
                Map<String, String> map = new HashMap<>();
                map.put(detailsContent.getId(), "1");
                items = GsonHelper.getInstance().getJsonfromMap(map);
                break;
            default:
                break;
        }

        // Must run after the switch above, because it reads task, detailsContent and
        // adviserDetails for the current role.
        showdata();

        weChatBroadcastReceiver = new WeChatBroadcastReceiver();
        // Registration happens at the end of initData, and onDestroy unregisters unconditionally,
        // so initData has to have run before the activity is destroyed.
        registerBoradcastReceiver();
    }

    private ImageView iv_order_first_show;
    /**
     * onClick handler for the first-time hint overlay; tapping it hides the overlay.
     */
    public void isFirst(View v){
        iv_order_first_show.setVisibility(View.GONE);
    }

    /**
     * Sets initPrice from the role's price source, fills the order labels, starts the coupon and
     * card request with that price, then fills the provider card.
     */
    private void showdata() {
        switch (role) {
            case 1:         // 技师卡片
                if (task != null) {

                    // Technician price comes from the task's buy price, e.g. "199.00" parses to
                    // 199.0 and is shown as "￥199.0" until caculatePrice reformats it.
                    initPrice = Double.parseDouble(task.getBuy_price());
                    tv_order_title_2.setText(task.getTitle());
                    tv_order_price_2.setText(task.getBuy_price());
                    num = 1;
                    tv_order_total_item.setText(String.valueOf(num));
                    tv_order_total_price.setText("￥" + initPrice);
                    tv_order_actual_price.setText("￥" + initPrice);
                }
                break;
            case 2:         // 教练卡片
                if (task != null) {

                    // For coaches the price comes from the single content item, not from the task.
                    // This case only checks task for null, so detailsContent must also be present.
                    initPrice = Double.parseDouble(detailsContent.getPrice());
                    tv_order_title_2.setText(task.getTitle());
                    tv_order_price_2.setText(detailsContent.getPrice());
                    num = 1;
                    tv_order_total_item.setText(String.valueOf(num));
                    tv_order_total_price.setText("￥" + initPrice);
                    tv_order_actual_price.setText("￥" + initPrice);
                }
                break;
            default:

                break;
        }

        // The price goes out as Double text, e.g. 199.0 becomes "199.0". A true return means the
        // request was dispatched: the progress dialog is shown, and its onSuccess later calls
        // showCoinAndCoupo.
        if (getOrderCouponCard(initPrice + "")) {
            showProgressDialog();
            // The adapter starts empty; showCoinAndCoupo attaches it to the list and fills it with
            // the server's coupons.
            couponAdapter = new OrderCouponAdapter(this, new ArrayList<CouponEntity>());
        } else {
            showToastDialog("请检查网络");
        }

        if (adviserDetails != null) {
            loadImageUtil.loadImage_15(this, adviserDetails.getOrder_avatar(), tv_adviser_head);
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
            // Scores are matched by their exact Chinese titles. Entries with any other title are
            // ignored, and a missing title leaves that view unchanged.
            if (adviserDetails.getGrade_details() != null && adviserDetails.getGrade_details().size() > 0) {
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
    }

    private UserEntity userEntity;

    /**
     * 提交订单
     *
     * @param v
     */
    public void toPay(View v) {

        // Both values come from the enrollment form fields, not from the stored user profile used
        // by submitOrder.
        String phone = et_dialog_enroll_phone.getText().toString();

        // All spaces are removed from the name, so input made only of spaces counts as empty. The
        // phone is checked only for being non-empty.
        String uname = et_dialog_enroll_name.getText().toString().replace(" ", "");
        if (YSStrUtil.isEmpty(uname)) {
            showToastDialog("请输入姓名");
        } else if (YSStrUtil.isEmpty(phone)) {
            showToastDialog("请输入正确的手机号码");
        } else {
            // Takes the personal-custom submit path. Its success callback continues into
            // onSubmitSuccess just like submitOrder.
            if (submitOrderpercustom(phone, uname)) {
                showProgressDialog();
            } else {
                showToastDialog("请检查网络");
            }
        }

    }

    /**
     * Runs once the coupon and card response arrives. It shows the card balance and the card-only
     * discount label, binds the coupon list, and recomputes the price with the current pay mode.
     */
    private void showCoinAndCoupo() {
        if (orderCouponCard != null) {
            tv_card_balance.setText(orderCouponCard.getBalance() + "元");
            // getShowDiscount is parsed as a number. A value of 0 or below hides the discount
            // label, and a positive value such as "8.5" shows it next to the 折 text.
            if (Double.parseDouble(orderCouponCard.getShowDiscount()) > 0) {
                tv_card_discount.setVisibility(View.VISIBLE);
                tv_card_discount.setText("支付专享" + orderCouponCard.getShowDiscount() + "折");
            } else {
                tv_card_discount.setVisibility(View.GONE);
            }

            tv_order_coupon.setText("请选择优惠券");
            rl_order_coupon.setClickable(true);

            // The adapter is set here, not in initView, so coupon rows, and with them onItemClick,
            // exist only after orderCouponCard is loaded.
            lv_order_coupon.setAdapter(couponAdapter);
            // An empty coupon list shows the no-content view instead of refreshing the adapter.
            if (orderCouponCard.getCoupons().size() == 0) {
                tv_no_content.setText("暂无可用优惠卷");
                ptrlv_coupon.setEmptyView(no_content);
            } else {
                couponAdapter.refresh(orderCouponCard.getCoupons());
            }
            // Recomputes in case a pay mode was chosen before the card data arrived, since the
            // card discount depends on orderCouponCard.
            caculatePrice();
        }
    }

    /**
     * Keeps only coupons whose status is "1". For role 4 it keeps types "0" and "4"; for every
     * other role it keeps every type except "4".
     */
    private List<CouponEntity> getCouponList(List<CouponEntity> coupons) {
        List<CouponEntity> result = new ArrayList<CouponEntity>();
        CouponEntity none = new CouponEntity();
        none.setNumber("0");
        for (final CouponEntity c : coupons) {
            switch (role) {
                // Role 4 admits type "4" coupons, which the default branch excludes.
                case 4:
                    if ("1".equals(c.getStatus())) {
                        if ("0".equals(c.getType()) || "4".equals(c.getType())) {
                            result.add(c);
                        }
                    }
                    break;
                // The default branch covers roles 1 and 2 used by this page.
                default:
                    if ("1".equals(c.getStatus())) {
                        if (!"4".equals(c.getType())) {
                            result.add(c);
                        }
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * A number of "0" means "no coupon" and only changes the label. Any other number sets
     * couponPrice from the coupon's price, recomputes the total and closes the picker if it is
     * open.
     */
    public void onCouponSelect(CouponEntity couponEntity) {
        coupon = couponEntity.getNumber();
        String price = couponEntity.getPrice();
        // No recompute happens in this branch, so couponPrice and the shown total keep their
        // previous values.
        if ("0".equals(coupon)) {
            tv_order_coupon.setText("不使用优惠券");
        } else {
            tv_order_coupon.setText("￥" + price + "优惠券");
            couponPrice = Double.parseDouble(price);
            caculatePrice();
        }

        // Guards against dismissing a popup that was never created or is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    /**
     * 初始价格
     */
    private double initPrice;

    /**
     * 实际价格
     */
    private double actualPrice;

    /**
     * 计算价格
     */
    private void caculatePrice() {
        // Starts from the package price each time, so repeated calls do not compound earlier
        // discounts.
        actualPrice = initPrice;

        // The coupon is subtracted only while a coupon number is set. onItemClick sets coupon to
        // null when a coupon is deselected.
        if (!YSStrUtil.isEmpty(coupon)) {
            actualPrice = initPrice - couponPrice;
        }
        // Clamps to zero when the coupon exceeds the price, e.g. 50 - 80 = -30 becomes 0. The card
        // discount is then skipped.
        if (actualPrice < 0) {
            actualPrice = 0;
        } else {
            // The card discount applies only in pay mode "3" and is used as a multiplier. For
            // example, 100 - 20 = 80, times a discount of "0.8", gives 64.00. A discount of 0
            // leaves the amount unchanged.
            if ("3".equals(pay_mode)) {
                if (orderCouponCard != null && Double.parseDouble(orderCouponCard.getDiscount()) != 0) {
                    actualPrice = actualPrice * Double.parseDouble(orderCouponCard.getDiscount());
                }
            }
        }

        // The displayed value is what submit compares against the card balance. The server's own
        // cash figure drives onSubmitSuccess.
        tv_order_actual_price.setText("￥" + df.format(actualPrice));
    }

    /**
     * 1 means coins are used and 0 means they are not. The value is sent as "1" or "0" with every
     * submit call.
     */
    private int use_coin = 1;

    /**
     * Toggles use_coin between 1 and 0 and swaps the check icon. Any other value of use_coin does
     * nothing.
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
     * Builds a new PopupWindow around the shared coupon view each time. The previous instance is
     * replaced in popupWindow, which onCouponSelect, onItemClick and cancelPop dismiss.
     */
    public void showPop(View v) {
        // -2 is the platform's WRAP_CONTENT constant, used for both width and height.
        popupWindow = new PopupWindow(v, -2, -2);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Semi-transparent black background (alpha 0x90) behind the popup.
        ColorDrawable dw = new ColorDrawable(0x90000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(v, Gravity.FILL_HORIZONTAL, 0, 0);
    }

    /**
     * onClick for the buy button. It requires a pay mode, and in card mode it checks the balance
     * first; otherwise it submits the order directly.
     */
    public void submit(View v) {
        MobclickAgent.onEvent(this, "Buy");

        // "0" is the initial pay_mode and means no payment method has been chosen yet.
        if ("0".equals(pay_mode)) {
            showToastDialog("请选择支付方式");
        } else {
            // In card mode with card data loaded, the order is submitted here or the recharge
            // prompt is shown, and the method returns.
            if ("3".equals(pay_mode)) {
                if (orderCouponCard != null) {
                    // Compares the card balance with the locally computed actualPrice. For
                    // example, a balance of 50 against 64.00 shows the recharge prompt instead of
                    // submitting.
                    if (Double.parseDouble(orderCouponCard.getBalance()) < actualPrice) {
                        // The prompt is created once and reused. Its confirm action reads
                        // orderCouponCard when tapped, so it uses the latest discount.
                        if (promptDialog1 == null) {
                            promptDialog1 = new PromptDialog(this, 5, new PromptDialog.Confirm() {
                                @Override
                                public void onClickConfirm() {
                                    RechargeActivity.startAction(PackageSubmitOrderActivity.this, orderCouponCard.getDiscount());
                                }
                            });
                        }
                        promptDialog1.show();
                    } else {
                        if (submitOrder()) {
                            showProgressDialog();
                        } else {
                            showToastDialog("请检查网络");
                        }
                    }
                    // Prevents the shared submit below from running a second time in card mode.
                    return;
                }
            }

            // Reached for Alipay, WeChat, or card mode when the card data has not loaded. A false
            // return means the request was not dispatched.
            if (submitOrder()) {
                showProgressDialog();
            } else {
                showToastDialog("请检查网络");
            }
        }
    }

    /**
     * Runs after any submit succeeds. If the server says nothing is owed, it goes straight to the
     * completion page; otherwise it starts the third-party payment matching pay_mode.
     */
    private void onSubmitSuccess() {
        if (order != null) {
            // Saved so editorOrder can reference this order after Alipay reports success.
            code = order.getCode();
            // A cash value of 0 or below (for example, fully covered by coupon or card) skips the
            // payment SDKs. Roles other than 1 and 2 then stay on this page.
            if (Double.parseDouble(order.getCash()) <= 0) {
                switch (role) {
                    case 1:
                        PackageSubmitCompleteActivity.startAction(this, role, adviserDetails, task, contentViewModels, order);
                        break;
                    case 2:
                        PackageSubmitCompleteActivity.startAction(this, role, adviserDetails, task, detailsContent, order);
                        break;
                    default:
                        break;
                }
            } else {
                // Alipay: builds the order string, signs it and launches the SDK. Any other mode,
                // including card, has no further client step here.
                if ("1".equals(pay_mode)) {
                    final String orderInfo = PayUtil.getOrderInfo(order.getCode(), order.getTitle(), order.getDetail(), order.getCash() + "", order.getDuetime());   // 订单信息

                    // Only the signature is URL-encoded, while the rest of orderInfo is sent as
                    // built. If UTF-8 encoding throws, the unencoded signature is used.
                    String sign = PayUtil.sign(orderInfo);
                    try {
                        // 仅对sign 做URL编码
                        sign = URLEncoder.encode(sign, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Final payload: the order info, then &sign="…", then the sign-type pair
                    // returned by PayUtil.
                    final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + PayUtil.getSignType();

                    // PayTask.pay blocks until the user finishes in the Alipay UI, so it runs off
                    // the main thread and posts its raw result string to mHandler.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(PackageSubmitOrderActivity.this);  // 构造PayTask 对象
                            String result = alipay.pay(payInfo);    // 调用支付接口
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // A new thread is started for each payment attempt.
                    Thread payThread = new Thread(payRunnable);     // 异步调用
                    payThread.start();
                } else if ("2".equals(pay_mode)) {
                    YSLog.i(TAG, "微信支付---");
                    WeChatPayModel weChatPayModel = order.getWeChatPayModel();
                    PayReq req = WeChatPayUtil.getpayReq(weChatPayModel);
                    YSLog.i(TAG, "微信支付---" + req.appId);
                    // Uses the application-wide WeChat API instance. This method does not check
                    // the return value of sendReq.
                    YesshouApplication.getWXAPI().sendReq(req);
                }
            }

        }
    }


    private OrderBackViewModel order;

    /**
     * Created when the activity is constructed on the main thread, so results posted from the
     * Alipay thread are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Result parses the raw Alipay result string, and only its resultStatus is
                    // checked.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    Log.i("resultStatus", resultStatus);
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PackageSubmitOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        // Fires a follow-up order update with the saved code and an empty second
                        // argument, without waiting for it before opening the completion page.
                        editorOrder();

                        switch (role) {
                            case 1:
                                PackageSubmitCompleteActivity.startAction(PackageSubmitOrderActivity.this, role, adviserDetails, task, contentViewModels, order);
                                break;
                            case 2:
                                PackageSubmitCompleteActivity.startAction(PackageSubmitOrderActivity.this, role, adviserDetails, task, detailsContent, order);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PackageSubmitOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(PackageSubmitOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                // Shows whatever msg.obj holds. Nothing in this class sends this flag.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(PackageSubmitOrderActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    private AdviserTaskViewModel task;
    /**
     * 角色: 1 技师, 2 运动教练, 3 营养师
     */
    private int role;
    private String appoint_id;

        /**
         * 套餐相关的item_id
         */
    private String item_id, phone;

    private String items;
    private PromptDialog promptDialog, promptDialog1;

    /**
     * "1" Alipay, "2" WeChat, "3" card, as set by the select…Pay methods. The value is sent as-is
     * to the server with every submit.
     */
    private String pay_mode = "0";

    /**
     * 数据为空时view
     */
    private View no_content;
    private TextView tv_no_content;

    /**
     * Returns to the provider's detail page for the current role using its uid, then closes this
     * page. For an unlisted role, it only finishes.
     */
    private void backToDetail() {
        switch (role) {
            case 1:
                TechnicianActivity.startAction(this, adviserDetails.getUid());
                break;
            case 2:
                PercoachActivity.startAction(this, adviserDetails.getUid());
                break;
            case 3:
                // 营养师
                DietitiansActivity.startAction(this,adviserDetails.getUid());
                break;
        }
        finish();
    }

    /**
     * Shared by the system back key and the on-screen back button. Both go through a confirm
     * dialog that is created once and reused.
     */
    private void onBack() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this, 1, new PromptDialog.Confirm() {

                @Override
                public void onClickConfirm() {
                    backToDetail();
                }
            });
        }
        promptDialog.show();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void back(View v) {
        onBack();
    }

    /**
     * Clears all three payment icons so that exactly one shows as selected after each select…Pay
     * call.
     */
    private void initPayType() {
        iv_pay_method_ali.setImageResource(R.drawable.icon_pay_unselected);
        iv_pay_method_wx.setImageResource(R.drawable.icon_pay_unselected);
        iv_pay_method_ys_card.setImageResource(R.drawable.icon_pay_unselected);
    }

    /**
     * Each payment selector resets the icons, sets pay_mode, recomputes the price (only mode "3"
     * changes it) and then marks its own icon.
     */
    public void selectWeChatPay(View v) {
        initPayType();
        pay_mode = "2";
        caculatePrice();
        iv_pay_method_wx.setImageResource(R.drawable.icon_pay_selected);
    }

    public void selectAliPay(View v) {
        initPayType();
        pay_mode = "1";
        caculatePrice();
        iv_pay_method_ali.setImageResource(R.drawable.icon_pay_selected);
    }

    public void selectYSCardPay(View v) {
        initPayType();
        pay_mode = "3";
        caculatePrice();
        iv_pay_method_ys_card.setImageResource(R.drawable.icon_pay_selected);
    }

    private OrderCouponCardViewModel orderCouponCard;


    private OrderPackageAdapter orderPackageAdapter;

    private DietitianAppointClassModel classModel;

    /**
     * 编辑订单
     *
     * @return
     */
    private boolean editorOrder() {
        // Uses the code saved in onSubmitSuccess and a default callback, so its outcome is not
        // shown to the user.
        return ServingController.getInstance().editorOrder(this, new UICallbackImpl(), code, "");
    }

    // 立即提交订单
    private boolean submitOrder() {
        // Standard package order. It sends items, the profile phone, use_coin, coupon (null when
        // none), the task id, a quantity of "1" and pay_mode. A false return means the request was
        // not dispatched and the caller shows a network toast.
        return ServingController.getInstance().submitOrder(this, new UICallbackImpl() {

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
                ExceptionUtil.catchException(error, PackageSubmitOrderActivity.this);
            }
        }, items, phone, use_coin + "", coupon, task.getTask_id(), "1", pay_mode);
    }

    // 私人定制提交订单
    private boolean submitOrderpercustom(String phone, String uname) {
        // Same success flow as submitOrder, but it sends the name and phone typed into the form
        // and no item or task ids.
        return ServingController.getInstance().submitOrderpercustom(this, new UICallbackImpl() {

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
                ExceptionUtil.catchException(error, PackageSubmitOrderActivity.this);
            }
        }, "1", use_coin + "", phone, coupon, uname, pay_mode);
    }

    // 获取优惠券及卡余额信息
    private boolean getOrderCouponCard(String price) {
        // Fetches coupons and card balance and discount for the given price and role. On success
        // it stores orderCouponCard, which caculatePrice, submit and onItemClick all read.
        return ServingController.getInstance().getOrderCouponCard(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                orderCouponCard = (OrderCouponCardViewModel) object;
                showCoinAndCoupo();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, PackageSubmitOrderActivity.this);
            }
        }, price, String.valueOf(role));
    }

    // 提交订单(item列表)
    private boolean itemOrderSubmit() {
        // Order variant keyed by item_id, appoint_id and parts, with the same success path into
        // onSubmitSuccess.
        return ServingController.getInstance().itemOrderSubmit(this, new UICallbackImpl() {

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
                ExceptionUtil.catchException(error, PackageSubmitOrderActivity.this);
            }
        }, item_id, appoint_id, parts, "1", use_coin + "", coupon, pay_mode);
    }

    private WeChatBroadcastReceiver weChatBroadcastReceiver;

    /**
     * Unregisters the receiver registered in initData. Unregistering a receiver that was never
     * registered throws, so this depends on initData having run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(weChatBroadcastReceiver);
    }

    /**
     * Toggles the tapped coupon and clears every other one. Only coupons whose available flag is
     * "0" react to taps.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YSLog.i(TAG, "position" + position);
        // The coupon index is the list position minus one, e.g. position 1 is coupon 0.
        // orderCouponCard is non-null here because rows exist only after showCoinAndCoupo.
        if ("0".equals(orderCouponCard.getCoupons().get(position - 1).getAvailable())) {
            if (orderCouponCard.getCoupons().size() > 0) {
                for (int i = 0; i < orderCouponCard.getCoupons().size(); i++) {
                    CouponEntity c = orderCouponCard.getCoupons().get(i);
                    if (i == position - 1) {
                        // Tapping an already selected coupon deselects it, so at most one coupon
                        // is selected at a time.
                        c.select = !c.select;
                    } else {
                        c.select = false;
                    }
                }
                CouponEntity c = orderCouponCard.getCoupons().get(position - 1);
                // A selected coupon sets coupon and couponPrice. Deselecting sets coupon to null
                // and couponPrice to 0, so caculatePrice falls back to the base price.
                if (c.select) {  // 选中
                    coupon = c.getNumber();
                    tv_order_coupon.setText("￥" + c.getPrice() + "优惠券");
                    couponPrice = Double.parseDouble(c.getPrice());
                } else {
                    // null, not "0", is used here, so caculatePrice's empty check skips the
                    // subtraction.
                    coupon = null;
                    tv_order_coupon.setText("不使用优惠券");
                    couponPrice = 0;
                }
                caculatePrice();
            }

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Listens for the "wechat_pay_success" action, which this class uses as the WeChat
     * payment-success signal.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("wechat_pay_success");
        // 注册广播
        registerReceiver(weChatBroadcastReceiver, myIntentFilter);
    }

    /**
     * Opens the completion page with the order saved from the last submit when WeChat payment
     * succeeds. Roles other than 1 and 2 are ignored.
     */
    private class WeChatBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the "wechat_pay_success" action, the single action in the filter, leads to any
            // navigation.
            if ("wechat_pay_success".equals(action)) {
                switch (role) {
                    case 1:
                        PackageSubmitCompleteActivity.startAction(PackageSubmitOrderActivity.this, role, adviserDetails, task, contentViewModels, order);
                        break;
                    case 2:
                        PackageSubmitCompleteActivity.startAction(PackageSubmitOrderActivity.this, role, adviserDetails, task, detailsContent, order);
                        break;
                }
            }
        }
    }
}
