/*
 * Order-confirmation screen for booking a service from a technician, coach or dietitian (role 1, 2
 * or 3), where the user picks a coupon and a payment mode and then submits. initData reads the
 * launch extras and sets up the role-specific layout. showdata then fills in the prices, adviser
 * and appointment details and asks ServingController for the user's coupons and card data. Coupon
 * taps, payment-mode taps and card data all feed the shared fields that caculatePrice combines
 * into the payable amount. submit sends the order, and onSubmitSuccess either goes straight to the
 * completion screen when nothing is owed or starts an Alipay or WeChat payment. The Alipay result
 * comes back through mHandler and the WeChat result through a broadcast; both lead to the same
 * completion screen.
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
import com.renmelin.yesshou.common.ui.view.custom.ChildListView;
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
import com.renmelin.yesshou.module.more.model.WalletEntity;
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
 * 提交订单
 */
public class ItemSubmitOrderActivity extends YesshouActivity implements AdapterView.OnItemClickListener {
    private RelativeLayout rl_order_coin;//书币区域
    private RelativeLayout rl_order_coupon;//优惠券
    private TextView tv_order_total_item;
    private TextView tv_order_total_price;
    private TextView tv_order_coin;//书币数量
    private TextView tv_order_coupon;//优惠券数量
    private TextView tv_item_order_num;//数量
    private TextView tv_order_coin_discount;//书币折扣
    private TextView tv_order_coupon_discount;//优惠券折扣
    private TextView tv_order_actual_price;//实际支付
    private TextView tv_item_order_content;//次数
    private TextView tv_precustom_num;//预约定制数量
    private ImageView iv_coin_user;//使用书币
    private ListView lv_order_coupon;//优惠券列表
    private OrderCouponAdapter couponAdapter;
    private LinearLayout ll_order_1;//技师
    private RelativeLayout rl_order_2;//营养师,教练
    private OrderPackageAdapter orderPackageAdapter;

    private ChildListView clv_order_artificer;

    private String title;//标题
    /**
     * Sum of the listed prices before any coupon or card discount; caculatePrice always starts
     * from this value.
     */
    private double initPrice;//初始价格
    /**
     * Last value computed by caculatePrice; submit compares it with the card balance when the card
     * is chosen.
     */
    private double actualPrice;//实际支付
    private String items;
    private int num;//数量
    /**
     * JSON object built only for role 1, mapping each selected sub-item id to "1"; for roles 2 and
     * 3 it stays null when sent.
     */
    private String parts;//部位或者子项目集合
    private String phone;//手机号码
    /**
     * Toggled between 1 and 0 by selectCoin and sent to the server as a string with each order
     * submission.
     */
    private int use_coin = 1;//是否使用优客币
    /**
     * Number of the chosen coupon; null or empty means no coupon, and caculatePrice then ignores
     * couponPrice.
     */
    private String coupon;//优惠券
    /**
     * Face value subtracted from initPrice while coupon is non-empty; reset to 0 when a coupon is
     * deselected in onItemClick.
     */
    private double couponPrice;//优惠券价格
    private int role;//技师：1 教练：2 营养师：3
    private DecimalFormat df;
    /**
     * Taken from the server's order reply in onSubmitSuccess and sent by editorOrder after a
     * successful Alipay payment.
     */
    private String code;//订单编号

    private ArtificerItemOrderAdapter artificerAdapter;

    private AppointEntity appointEntity;//预约信息
    private ImageView tv_adviser_head;//技师头像
    private TextView tv_appoint_status;//预约状态

    private TextView tv_card_discount;//会员卡折扣
    private TextView tv_card_balance;//会员卡余额

    private ImageView iv_pay_method_ys_card, iv_pay_method_ali, iv_pay_method_wx;//优享卡支付 支付宝支付  微信支付

    private PullToRefreshListView ptrlv_coupon;
    private View no_content;
    private TextView tv_no_content;
    private WalletEntity coinEntity;
    private ImageView iv_order_first_show;
    private String appoint_id;

    /**
     * 显示服务者信息控件
     **/
    public TextView tv_serving_professional, tv_serving_communication,
            tv_serving_service, tv_serving_name,
            tv_serving_job_year, tv_serving_aptitude, tv_item_order_role,
            tv_item_order_appoint_contact, tv_item_order_appoint_time,
            tv_item_order_appoint_address, tv_item_order_appoint_remark,
            tv_order_title_2, tv_order_price_2;

    private View vCoupon;
    private PopupWindow popupWindow;

    private LoadImageUtil loadImageUtil;
    private PromptDialog promptDialog, promptDialog1;

    private String item_id;
    private String task_id;

    /**
     * Field-level map; showArtificerItemInfo builds its own local map of the same name instead of
     * using this one.
     */
    private Map<String, String> map = new HashMap<>();

    private AdviserDetailsViewModel adviserDetails;

    private OrderCouponCardViewModel orderCouponCard;

    private AdviserItemViewModel item;
    private AdviserItemViewModel adviserItem;
    private AdviserTaskViewModel task;

    private UserEntity userEntity;

    private OrderBackViewModel order;

    private EditText et_dialog_phone;
    private DetailsContentViewModels detailsContent;
    /**
     * Selected technician sub-items shown in the order list; for role 1 it replaces the full list
     * in contentViewModels before the completion screen opens.
     */
    private List<DetailsContentViewModel> orderItems = new ArrayList<>();
    private DetailsContentViewModels contentViewModels;

    /**
     * Message codes for mHandler; only SDK_PAY_FLAG is sent by the Alipay thread in
     * onSubmitSuccess.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    private EditText et_dialog_enroll_name;
    private EditText et_dialog_enroll_phone;


    private DietitianAppointClassModel classModel;
    private String from;

    /**
     * Payment mode: "0" until one is picked, then "1" Alipay, "2" WeChat or "3" card, as set by
     * the three select methods; submit refuses "0".
     */
    private String pay_mode = "0";

    /**
     * Launch for role 1 (technician); this is the only overload that passes
     * DetailsContentViewModels, which initData reads for role 1 and dereferences in
     * showArtificerItemInfo.
     */
    public static void startAction(Context c, int role, AdviserDetailsViewModel adviserDetails, AdviserItemViewModel item,
                                   DetailsContentViewModels contentViewModels, AppointEntity appointEntity) {
        Intent intent = new Intent(c, ItemSubmitOrderActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("AdviserDetailsViewModel", adviserDetails);
        intent.putExtra("AdviserItemViewModel", item);
        intent.putExtra("DetailsContentViewModels", contentViewModels);
        intent.putExtra("AppointEntity", appointEntity);
        c.startActivity(intent);
    }

    /**
     * Launch without content or class data, matching roles 2 and 3; the AppointEntity extra must
     * not be null, since initData reads appoint_id from it for every known role.
     */
    public static void startAction(Context c, int role, AdviserDetailsViewModel adviserDetails, AdviserItemViewModel item, AppointEntity appointEntity) {
        Intent intent = new Intent(c, ItemSubmitOrderActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("AdviserDetailsViewModel", adviserDetails);
        intent.putExtra("AdviserItemViewModel", item);
        intent.putExtra("AppointEntity", appointEntity);
        c.startActivity(intent);
    }

    /**
     * Launch for role 3 (dietitian), adding the class model that onAppointStatu passes on when the
     * user changes the appointment.
     */
    public static void startAction(Context c, int role, AdviserDetailsViewModel adviserDetails, AdviserItemViewModel item, AppointEntity appointEntity, DietitianAppointClassModel classModel) {
        Intent intent = new Intent(c, ItemSubmitOrderActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("AdviserDetailsViewModel", adviserDetails);
        intent.putExtra("AdviserItemViewModel", item);
        intent.putExtra("AppointEntity", appointEntity);
        intent.putExtra("DietitianAppointClassModel", classModel);
        c.startActivity(intent);
    }

    /**
     * Binds every view once; the coupon list lives in a separately inflated layout, vCoupon, that
     * is not part of the content view and is shown later through showPop.
     */
    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_item_submit_order);
        rl_order_coin = (RelativeLayout) findViewById(R.id.rl_order_coin);
        rl_order_coupon = (RelativeLayout) findViewById(R.id.rl_order_coupon);
        //数量
        tv_order_total_item = (TextView) findViewById(R.id.tv_order_total_item);
        //总的价格
        tv_order_total_price = (TextView) findViewById(R.id.tv_order_total_price);
        //书币
        tv_order_coin = (TextView) findViewById(R.id.tv_order_coin);
        //优惠券
        tv_order_coupon = (TextView) findViewById(R.id.tv_order_coupon);
        //数量
        tv_item_order_num = (TextView) findViewById(R.id.tv_item_order_num);
        //书币折扣
        tv_order_coin_discount = (TextView) findViewById(R.id.tv_order_coin_discount);
        //优惠券折扣
        tv_order_coupon_discount = (TextView) findViewById(R.id.tv_order_coupon_discount);
        //价格(实际支付)
        tv_order_actual_price = (TextView) findViewById(R.id.tv_order_actual_price);
        tv_item_order_content = (TextView) findViewById(R.id.tv_item_order_content);
        //预约定制剩余数量
        tv_precustom_num = (TextView) findViewById(R.id.tv_precustom_num);
        //优享币抵扣
        iv_coin_user = (ImageView) findViewById(R.id.iv_coin_user);
        //技师 ，营养师， 教练
        ll_order_1 = (LinearLayout) findViewById(R.id.ll_order_1);
        rl_order_2 = (RelativeLayout) findViewById(R.id.rl_order_2);
        clv_order_artificer = (ChildListView) findViewById(R.id.clv_order_artificer);
        //预约的信息
        tv_item_order_appoint_contact = (TextView) findViewById(R.id.tv_item_order_appoint_contact);
        tv_item_order_appoint_time = (TextView) findViewById(R.id.tv_item_order_appoint_time);
        tv_item_order_appoint_address = (TextView) findViewById(R.id.tv_item_order_appoint_address);
        tv_item_order_appoint_remark = (TextView) findViewById(R.id.tv_item_order_appoint_remark);

        /**显示服务者信息控件**/
        tv_serving_professional = (TextView) findViewById(R.id.tv_serving_professional);
        tv_serving_communication = (TextView) findViewById(R.id.tv_serving_communication);
        tv_serving_service = (TextView) findViewById(R.id.tv_serving_service);
        tv_serving_name = (TextView) findViewById(R.id.tv_serving_name);
        tv_serving_job_year = (TextView) findViewById(R.id.tv_serving_job_year);
        tv_serving_aptitude = (TextView) findViewById(R.id.tv_serving_aptitude);
        tv_item_order_role = (TextView) findViewById(R.id.tv_item_order_role);
        tv_order_title_2= (TextView) findViewById(R.id.tv_order_title_2);
        tv_order_price_2= (TextView) findViewById(R.id.tv_order_price_2);

        tv_adviser_head = (ImageView) findViewById(R.id.tv_adviser_head);
        tv_appoint_status = (TextView) findViewById(R.id.tv_appoint_status);
        //会员卡折扣
        tv_card_discount = (TextView) findViewById(R.id.tv_card_discount);
        //会员卡余额
        tv_card_balance = (TextView) findViewById(R.id.tv_card_balance);

        iv_pay_method_ys_card = (ImageView) findViewById(R.id.iv_pay_method_ys_card);
        iv_pay_method_ali = (ImageView) findViewById(R.id.iv_pay_method_ali);
        iv_pay_method_wx = (ImageView) findViewById(R.id.iv_pay_method_wx);

        // 优惠券界面
        vCoupon = View.inflate(this, R.layout.pop_coupon, null);
        ptrlv_coupon = (PullToRefreshListView) vCoupon.findViewById(R.id.ptrlv_coupon);
        // The clickable ListView sits inside the pull-to-refresh wrapper, so its item positions
        // are offset by one, which onItemClick accounts for.
        lv_order_coupon = ptrlv_coupon.getRefreshableView();
        no_content = View.inflate(this, R.layout.view_no_content, null);
        tv_no_content = (TextView) no_content.findViewById(R.id.tv_no_content);

        // The first-time hint image starts hidden; initData shows it only when the stored flag
        // says the screen has not been opened before.
        iv_order_first_show = (ImageView) findViewById(R.id.iv_order_first_show);
        iv_order_first_show.setVisibility(View.GONE);
    }

    /**
     * Routes taps on coupon rows to this activity's onItemClick.
     */
    @Override
    public void initListener() {
        super.initListener();
        //监听
        lv_order_coupon.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // The flag defaults to true, so the hint shows on the first visit and is cleared at once,
        // and later visits skip it.
        boolean first = MySharedPreferencesMgr.getBoolean("order_first", true);
        if (first) {
            iv_order_first_show.setVisibility(View.VISIBLE);
            MySharedPreferencesMgr.setBoolean("order_first", false);
        }

        // A missing role extra falls back to 1, the technician path.
        role = getIntent().getIntExtra("role", 1);
        userEntity = MySharedPreferencesMgr.getUserEntity();
        phone = userEntity.phone;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
        df = new DecimalFormat("#0.00");

        // Read before the switch because each known role dereferences appointEntity.appoint_id; an
        // unknown role leaves item_id and appoint_id null.
        appointEntity = (AppointEntity) getIntent().getSerializableExtra("AppointEntity");

        switch (role) {
            case 1:
                ll_order_1.setVisibility(View.VISIBLE);
                rl_order_2.setVisibility(View.GONE);
                // The adapter starts on the still-empty orderItems list; showArtificerItemInfo
                // fills the list and refreshes the adapter.
                artificerAdapter = new ArtificerItemOrderAdapter(this, orderItems);
                clv_order_artificer.setAdapter(artificerAdapter);

                adviserDetails = (AdviserDetailsViewModel) getIntent().getSerializableExtra("AdviserDetailsViewModel");
                item = (AdviserItemViewModel) getIntent().getSerializableExtra("AdviserItemViewModel");
                contentViewModels = (DetailsContentViewModels) getIntent().getSerializableExtra("DetailsContentViewModels");

                tv_item_order_role.setText("技师信息");
                tv_appoint_status.setText("修改预约");

                item_id = item.getId();
                appoint_id = appointEntity.appoint_id;
                break;
            case 2:
                ll_order_1.setVisibility(View.GONE);
                rl_order_2.setVisibility(View.VISIBLE);
                tv_item_order_role.setText("运动教练信息");
                tv_appoint_status.setText("修改预约");
                adviserDetails = (AdviserDetailsViewModel) getIntent().getSerializableExtra("AdviserDetailsViewModel");
                item = (AdviserItemViewModel) getIntent().getSerializableExtra("AdviserItemViewModel");

                item_id = item.getId();
                appoint_id = appointEntity.appoint_id;
                break;
            case 3:
                ll_order_1.setVisibility(View.GONE);
                rl_order_2.setVisibility(View.VISIBLE);
                tv_item_order_role.setText("营养师信息");
                tv_appoint_status.setVisibility(View.GONE);
                adviserDetails = (AdviserDetailsViewModel) getIntent().getSerializableExtra("AdviserDetailsViewModel");
                item = (AdviserItemViewModel) getIntent().getSerializableExtra("AdviserItemViewModel");
                classModel = (DietitianAppointClassModel) getIntent().getSerializableExtra("DietitianAppointClassModel");

                item_id = item.getId();
                appoint_id = appointEntity.appoint_id;
                break;

            default:
                break;
        }

        // showdata must run after the switch, because it branches on role and reads item,
        // contentViewModels and adviserDetails that the cases set.
        showdata();

        // The receiver is created before registration; onDestroy unregisters this same instance.
        weChatBroadcastReceiver = new WeChatBroadcastReceiver();
        registerBoradcastReceiver();

    }

    /**
     * Hides the first-time hint image that initData may have made visible.
     */
    public void isFirst(View v) {
        iv_order_first_show.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBoradcastReceiver in initData so that no WeChat result arrives after
        // the screen is gone.
        unregisterReceiver(weChatBroadcastReceiver);
    }

    /**
     * 技师显示商品信息
     */
    private void showArtificerItemInfo() {

        // Totals reset before the loop because both are accumulated. For example, two selected
        // parts priced "80" and "120.5" give initPrice 200.5 and num 2. A non-numeric price makes
        // parseDouble throw NumberFormatException.
        initPrice = 0;
        num = 0;
        Map<String, String> map = new HashMap<>();

        for (DetailsContentViewModel d : contentViewModels.getList()) {
            if (d.select) {
                map.put(d.getId(), "1");
                // Each selected sub-item is renamed to include the parent item title, e.g.
                // "Massage" plus "Back" becomes "Massage(Back)", and this changed title is what
                // the order list and later screens show.
                d.setTitle(item.getTitle() + "(" + d.getTitle() + ")");
                orderItems.add(d);
                initPrice += Double.parseDouble(d.getPrice());
                num++;
            }
        }

        parts = GsonHelper.getInstance().getJsonfromMap(map);
        tv_order_total_item.setText(String.valueOf(num));
        // The totals are printed with Double.toString, e.g. "￥200.5", until caculatePrice replaces
        // the actual price with the two-decimal form "￥200.50".
        tv_order_total_price.setText("￥" + initPrice);
        tv_order_actual_price.setText("￥" + initPrice);
        artificerAdapter.refresh(orderItems);
    }


    /**
     * 教练、营养师显示商品信息
     */
    private void showOtherItemInfo() {
        // Coach and dietitian orders always hold a single item, so the total is the item's buy
        // price parsed as a double and the count is fixed at 1.
        initPrice = Double.parseDouble(item.getBuy_price());
        tv_order_title_2.setText(item.getTitle());
        tv_order_price_2.setText(item.getBuy_price());
        num =1;
        tv_order_total_item.setText(String.valueOf(num));
        tv_order_total_price.setText("￥" + initPrice);
        tv_order_actual_price.setText("￥" + initPrice);
    }

    /**
     * 显示界面
     */
    private void showdata() {

        // Role 1 sums the selected sub-items; every other role uses the single item's price.
        switch (role) {
            case 1:
                showArtificerItemInfo();
                break;

            default:
                showOtherItemInfo();
                break;
        }

        // The current initPrice is sent as text; a true return means the request was sent, so a
        // progress dialog is shown until the success callback removes it, while false shows the
        // network prompt.
        if (getOrderCouponCard(initPrice+"")) {
            showProgressDialog();
            // The coupon adapter starts empty; showCoinAndCoupo binds it to the list and fills it
            // once card data arrives.
            couponAdapter = new OrderCouponAdapter(this, new ArrayList<CouponEntity>());
        } else {
            showToastDialog("请检查网络");
        }

        //logo
        if (adviserDetails != null) {
            // Each null text field is cleared rather than left with layout defaults.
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
            // Scores are matched by exact title against three fixed labels; any other title is
            // skipped, and a label absent from the list leaves its view unchanged.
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

        if (appointEntity != null) {
            // Contact name and phone are joined with three spaces on one line.
            tv_item_order_appoint_contact.setText(appointEntity.uname + "   " + appointEntity.phone);
            tv_item_order_appoint_time.setText(appointEntity.time);
            tv_item_order_appoint_address.setText(appointEntity.address);
            tv_item_order_appoint_remark.setText(appointEntity.remark);
        }
    }


    /**
     * Reads the enrollment-dialog fields, stripping every space from the name, and shows a prompt
     * for the first empty one: name is checked before phone. Nothing further happens when both are
     * filled.
     */
    public void toPay(View v) {
        String phone = et_dialog_enroll_phone.getText().toString();
        String uname = et_dialog_enroll_name.getText().toString().replace(" ", "");

        if (YSStrUtil.isEmpty(uname)) {
            showToastDialog("请输入姓名");
        } else if (YSStrUtil.isEmpty(phone)) {
            showToastDialog("请输入正确的手机号码");
        }
    }

    /**
     * 显示书币及优惠券
     */
    private void showCoinAndCoupo() {
        // Runs only after getOrderCouponCard succeeds. The card balance is shown in yuan, and the
        // discount label is shown only when the display discount parses above zero. A parse
        // failure on that string throws NumberFormatException.
        if (orderCouponCard != null) {
            tv_card_balance.setText(orderCouponCard.getBalance() + "元");
            if (Double.parseDouble(orderCouponCard.getShowDiscount()) > 0) {
                tv_card_discount.setVisibility(View.VISIBLE);
                tv_card_discount.setText("支付专享" + orderCouponCard.getShowDiscount() + "折");
            } else {
                tv_card_discount.setVisibility(View.GONE);
            }

            tv_order_coupon.setText("请选择优惠券");
            rl_order_coupon.setClickable(true);
            lv_order_coupon.setAdapter(couponAdapter);
            // An empty coupon list gets the empty view instead of an adapter refresh.
            if (orderCouponCard.getCoupons().size() == 0) {
                tv_no_content.setText("暂无可用优惠卷");
                ptrlv_coupon.setEmptyView(no_content);
            } else {
                couponAdapter.refresh(orderCouponCard.getCoupons());//显示所有优惠券
            }
            // Recalculates so that a card discount already chosen through pay_mode "3" is applied
            // now that the card data exists.
            caculatePrice();
        }
    }

    /**
     * Builds a filtered coupon list headed by a placeholder whose number is "0", the value
     * onCouponSelect reads as no coupon. For role 4 only status "1" coupons of type "0" or "4" are
     * kept; for every other role, status "1" coupons of any type except "4".
     */
    private List<CouponEntity> getCouponList(List<CouponEntity> coupons) {

        List<CouponEntity> result = new ArrayList<>();

        CouponEntity couponEntity = new CouponEntity();
        couponEntity.setNumber("0");
        result.add(couponEntity);

        //根据情况添加
        for (CouponEntity c : coupons) {
            switch (role) {
                case 4:
                    if ("1".equals(c.getStatus()) && ("0".equals(c.getType()) || "4".equals(c.getType()))) {
                        result.add(c);
                    }
                    break;
                default:
                    if ("1".equals(c.getStatus()) && !"4".equals(c.getType())) {
                        result.add(c);
                    }
                    break;
            }

        }
        return result;
    }

    /**
     * 优惠券选择
     *
     * @param couponEntity
     */
    public void onCouponSelect(CouponEntity couponEntity) {
        // Number "0" only changes the label, while any other coupon sets couponPrice and
        // recalculates. Either way the popup closes if it is showing.
        this.coupon = couponEntity.getNumber();
        if ("0".equals(coupon)) {
            tv_order_coupon.setText("不使用优惠券");
        } else {
            tv_order_coupon.setText("￥" + couponEntity.getPrice() + "优惠券");
            couponPrice = Double.parseDouble(couponEntity.getPrice());
            caculatePrice();
        }

        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * 计算价格 并显示
     */
    private void caculatePrice() {
        // Coupon first, then clamp, then card discount. For example, initPrice 100 with a 30
        // coupon gives 70, and with pay_mode "3" and discount "0.8" gives 56. A coupon of 120
        // gives -20, clamped to 0 with the discount skipped because of the else-if. A discount of
        // "0" leaves the price unchanged.
        actualPrice = initPrice;
        if (!YSStrUtil.isEmpty(coupon)) {
            actualPrice = initPrice - couponPrice;
        }
        if (actualPrice < 0) {
            actualPrice = 0;
        }else if("3".equals(pay_mode) && orderCouponCard != null){
            if(Double.parseDouble(orderCouponCard.getDiscount()) != 0){
                actualPrice =  actualPrice*Double.parseDouble(orderCouponCard.getDiscount());
            }
        }
        tv_order_actual_price.setText("￥" + df.format(actualPrice));
    }


    /**
     * 使用书币
     *
     * @param v
     */
    public void selectCoin(View v) {
        // Flips use_coin between 1 and 0 and swaps the check icon; any other value is left
        // untouched.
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
            default:
                break;
        }
    }

    /**
     * Only the dietitian path opens the class screen with the stored class model; every other role
     * just closes this screen to go back to the appointment.
     */
    public void onAppointStatu(View v) {
        switch (role) {
            case 3:
                DietitianClassActivity.startAction(this, classModel);
                break;

            default:
                finish();
                break;
        }
    }


    /**
     * Shows the coupon list layout inflated in initView.
     */
    public void selectCoupon(View v) {
        showPop(vCoupon);
    }


    /**
     * Needs showPop to have run first, because popupWindow is only created there.
     */
    public void cancelPop(View v) {
        popupWindow.dismiss();
    }


    /**
     * A new window is built on each call. The -2 sizes are WRAP_CONTENT, and the window is shown
     * over the full width at offset 0,0.
     */
    public void showPop(View v) {
        popupWindow = new PopupWindow(v, -2, -2);
        popupWindow.setOutsideTouchable(true);// 设置点击外边PopupWindow消失

        popupWindow.setFocusable(true);// 加上这个popupWindow中的ListView才可以接收点击事件

        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x90000000);
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.showAtLocation(v, Gravity.FILL_HORIZONTAL, 0, 0);
    }


    /**
     * Logs a "Buy" analytics event and then checks the payment mode. With no mode chosen the user
     * is prompted. The card mode submits only when the balance covers actualPrice; for example,
     * balance "50" against 56 opens the recharge dialog. Alipay and WeChat submit directly.
     */
    public void submit(View v) {
        MobclickAgent.onEvent(this, "Buy");

        if ("0".equals(pay_mode)) {
            showToastDialog("请选择支付方式");
        } else if ("3".equals(pay_mode)) {
            // When the card data has not arrived yet the balance check is skipped and the order is
            // submitted.
            if (orderCouponCard != null && Double.parseDouble(orderCouponCard.getBalance())< actualPrice) {
                // The recharge dialog is built once and reused; confirming opens recharge with the
                // card's discount string.
                if (promptDialog1 == null) {
                    promptDialog1 = new PromptDialog(ItemSubmitOrderActivity.this, 5, new PromptDialog.Confirm() {
                        @Override
                        public void onClickConfirm() {
                            RechargeActivity.startAction(ItemSubmitOrderActivity.this,
                                    orderCouponCard.getDiscount());
                        }
                    });
                }
                promptDialog1.show();
            }else {//否则去支付
                if (itemOrderSubmit()) {
                    showProgressDialog();
                } else {
                    showToastDialog("请检查网络");
                }
            }

        } else {
            if (itemOrderSubmit()) {
                showProgressDialog();
            } else {
                showToastDialog("请检查网络");
            }
        }
    }

    /**
     * Handles the server's order reply. A cash amount of zero or less means nothing remains to
     * pay, so the completion screen opens directly. Otherwise the payment SDK matching pay_mode is
     * started. The order code is kept for editorOrder.
     */
    private void onSubmitSuccess() {
        if (order != null) {
            code = order.getCode();
            if (Double.parseDouble(order.getCash()) <= 0) {
                switch (role) {
                    case 1://技师
                        // For technicians, the completion screen receives only the selected
                        // sub-items instead of the full list passed in.
                        contentViewModels.setList(orderItems);
                        ItemSubmitCompleteActivity.startAction(ItemSubmitOrderActivity.this, role, adviserDetails, item, contentViewModels, order);
                        break;
                    case 2:
                    case 3:
                        ItemSubmitCompleteActivity.startAction(ItemSubmitOrderActivity.this, role, adviserDetails, item, order);
                        break;
                }
            } else if ("1".equals(pay_mode)) {
                String orderInfo = PayUtil.getOrderInfo(order.getCode(), order.getTitle(), order.getDetail(), order.getCash() + "", order.getDuetime());
                String sign = PayUtil.sign(orderInfo);
                try {

                    // The signature is URL-encoded before being placed in the query-style payment
                    // string; UTF-8 is always supported by Java, so the catch is not reached in
                    // practice.
                    sign = URLEncoder.encode(sign, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The payment string has the form orderInfo&sign="<encoded>"&<sign type>.
                final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                        + PayUtil.getSignType();

                // PayTask.pay blocks until the user finishes paying, so it runs on a new thread
                // and hands the raw result string to mHandler on the main thread.
                Runnable checkRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(ItemSubmitOrderActivity.this);
                        // 调用支付接口，获取支付结果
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
                YSLog.i(TAG, "微信支付---");
                // The order reply carries the WeChat request fields; sendReq hands off to the
                // WeChat app, and success returns as the "wechat_pay_success" broadcast.
                WeChatPayModel weChatPayModel = order.getWeChatPayModel();
                PayReq req = WeChatPayUtil.getpayReq(weChatPayModel);
                YSLog.i(TAG, "微信支付---" + req.appId);
                YesshouApplication.getWXAPI().sendReq(req);
            }
        }
    }

    /******************************服务接口***************************/
    /**
     * 获取用户书币，优惠券，优享卡信息
     */
    private boolean getOrderCouponCard(String price) {
        // Returns whether the request was sent. The price string and role are passed as query
        // values. On success the card and coupon model is stored and showCoinAndCoupo refreshes
        // the screen, and failures go to ExceptionUtil.
        return ServingController.getInstance().getOrderCouponCard(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                orderCouponCard = (OrderCouponCardViewModel) object;
                showCoinAndCoupo();
            }

            @Override
            public void onFailue(int flag, Object object, Throwable throwable) {
                super.onFailue(flag, object, throwable);
                ExceptionUtil.catchException(throwable, ItemSubmitOrderActivity.this);
            }
        }, price, String.valueOf(role));
    }

    /**
     * 商品订单提交
     *
     * @return
     */
    private boolean submitOrderItem() {
        // Posts the item id, count, parts JSON, phone, coin flag and coupon number. Its success
        // path stores the reply and runs onSubmitSuccess, the same as itemOrderSubmit.
        return ServingController.getInstance().submitOrderItem(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                order = (OrderBackViewModel) object;
                onSubmitSuccess();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable throwable) {
                super.onFailue(flag, obj, throwable);
                ExceptionUtil.catchException(throwable, ItemSubmitOrderActivity.this);
            }
        }, item_id, num + "", parts, phone, use_coin + "", coupon);
    }

    /**
     * 修改订单
     *
     * @return
     */
    private boolean editorOrder() {
        // Sends the stored order code with an empty second value after an Alipay success; the
        // plain callback does nothing with the reply.
        return ServingController.getInstance().editorOrder(this, new UICallbackImpl(), code, "");
    }

    /**
     * 预约订单提交
     *
     * @return
     */
    private boolean itemOrderSubmit() {
        // Order call used by submit. It sends the item and appointment ids, parts, a fixed count
        // of "1", the coin flag, the coupon number (null when none is chosen) and pay_mode, then
        // runs onSubmitSuccess with the reply.
        return ServingController.getInstance().itemOrderSubmit(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                order = (OrderBackViewModel) object;
                onSubmitSuccess();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable throwable) {
                super.onFailue(flag, obj, throwable);
                ExceptionUtil.catchException(throwable, ItemSubmitOrderActivity.this);
            }
        }, item_id, appoint_id, parts, "1", use_coin + "", coupon, pay_mode);
    }

    /**
     * Created in initData and registered there for the WeChat success action.
     */
    private WeChatBroadcastReceiver weChatBroadcastReceiver;

    /**
     * Back goes through the same confirmation as the title-bar back button.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void back(View v) {
        onBack();
    }

    /**
     * 返回上一级
     */
    private void onBack() {
        // The confirmation dialog is created once and reused; leaving happens only through
        // backToDetail on confirm.
        if (promptDialog == null) {
            promptDialog = new PromptDialog(ItemSubmitOrderActivity.this, 1, new PromptDialog.Confirm() {

                @Override
                public void onClickConfirm() {
                    backToDetail();
                }
            });
        }
        promptDialog.show();
    }

    /**
     * Reopens the detail screen for the adviser's uid based on role, then closes this screen. An
     * unknown role only closes it.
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
                DietitiansActivity.startAction(this, adviserDetails.getUid());
                break;

            default:
                break;
        }
        finish();
    }

    /**
     * 初始化支付方式
     */
    private void initPayType() {
        // Clears all three payment icons so that the select methods can mark exactly one.
        iv_pay_method_ali.setImageResource(R.drawable.icon_pay_unselected);
        iv_pay_method_wx.setImageResource(R.drawable.icon_pay_unselected);
        iv_pay_method_ys_card.setImageResource(R.drawable.icon_pay_unselected);
    }

    /**
     * The price is recalculated on every mode change because only mode "3" applies the card
     * discount; moving from card to WeChat turns 56 back into 70 in the caculatePrice example.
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

    /**
     * Choosing the card applies orderCouponCard's discount in caculatePrice once the card data has
     * arrived.
     */
    public void selectYSCardPay(View v) {
        initPayType();
        pay_mode = "3";
        caculatePrice();
        iv_pay_method_ys_card.setImageResource(R.drawable.icon_pay_selected);
    }

    /**
     * Positions are shifted by one, so position 1 maps to coupon index 0. Only coupons whose
     * available field is "0" can be toggled: tapping one flips its selection and clears all
     * others, so at most one stays selected. The popup closes after any tap while the list has
     * coupons.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        YSLog.i(TAG, "position" + position);
        if (orderCouponCard.getCoupons().size() > 0) {
            if("0".equals(orderCouponCard.getCoupons().get(position - 1).getAvailable())){
                for (int i = 0; i < orderCouponCard.getCoupons().size(); i++) {
                    CouponEntity c = orderCouponCard.getCoupons().get(i);
                    if (i == position - 1) {
                        c.select = !c.select;
                    } else {
                        c.select = false;
                    }
                }
                CouponEntity c = orderCouponCard.getCoupons().get(position - 1);
                // A selected coupon sets coupon and couponPrice, and deselecting clears both so
                // caculatePrice falls back to the full price.
                if (c.select) {

                    coupon = c.getNumber();
                    tv_order_coupon.setText("￥" + c.getPrice() + "优惠券");
                    couponPrice = Double.parseDouble(c.getPrice());
                } else {
                    tv_order_coupon.setText("不使用优惠券");
                    coupon = null;
                    couponPrice = 0;
                }
                caculatePrice();
            }

            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }

        }
    }

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's Looper and can touch views and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Result parses the raw string from PayTask.pay to obtain resultStatus.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    Log.i("resultStatus", resultStatus);
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ItemSubmitOrderActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                        // Before navigating, the order code is reported to the server through
                        // editorOrder.
                        editorOrder();
                        switch (role) {
                            case 1:
                                contentViewModels.setList(orderItems);
                                ItemSubmitCompleteActivity.startAction(ItemSubmitOrderActivity.this,
                                        role, adviserDetails, item, contentViewModels, order);
                                break;
                            case 2:
                            case 3:
                                ItemSubmitCompleteActivity.startAction(ItemSubmitOrderActivity.this,
                                        role, adviserDetails, item, order);
                                break;
                            default:
                                break;
                        }

                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ItemSubmitOrderActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(ItemSubmitOrderActivity.this, "支付失败",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                // Shows the carried object as text in a toast.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(ItemSubmitOrderActivity.this,
                            "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Completes the WeChat path: when the "wechat_pay_success" action arrives, it opens the same
     * completion screen as the other payment paths, with the same role split.
     */
    private class WeChatBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("wechat_pay_success".equals(action)) {
                switch (role) {
                    case 1://技师
                        // As in onSubmitSuccess, technicians pass only the selected sub-items.
                        contentViewModels.setList(orderItems);
                        ItemSubmitCompleteActivity.startAction(ItemSubmitOrderActivity.this,
                                role, adviserDetails, item, contentViewModels, order);
                        break;
                    case 2:
                    case 3:
                        ItemSubmitCompleteActivity.startAction(ItemSubmitOrderActivity.this,
                                role, adviserDetails, item, order);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Listens for the single WeChat success action; weChatBroadcastReceiver must already be
     * constructed, which initData does right before calling this.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("wechat_pay_success");
        //注册广播
        registerReceiver(weChatBroadcastReceiver, myIntentFilter);
    }

}
