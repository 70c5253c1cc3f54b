/*
 * Shows the purchase-complete screen after an order is paid, filled from the extras that one of
 * the startAction overloads puts on the Intent. initView binds the views, and initData then reads
 * the extras according to type and role, sets which completion message is visible, and calls
 * show(). show() fills the order header and either the single-item row or the package list. The
 * fields read in initData (orderBack, task, item_id, role, type) are used again by toAppoint to
 * open the appointment screen.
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
import com.renmelin.yesshou.module.more.controller.UserInformationController;
import com.renmelin.yesshou.module.services.model.AdviserTaskViewModel;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModel;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModels;
import com.renmelin.yesshou.module.services.model.OrderBackViewModel;
import com.renmelin.yesshou.module.services.ui.adapter.OrderPackageAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubmitCompleteActivity extends YesshouActivity {

    private TextView tv_complete_time, tv_complete_code, tv_complete_name, tv_complete_role,
            tv_item_order_title,
            tv_item_complete_price, tv_item_complete_num, tv_complete_actual, tv_complete_coupon,
            tv_complete_coin, tv_complete_total_price, tv_package_complete_num,
            tv_package_complete_price, tv_package_complete_name, tv_complete, tv_complete_precustom;
    private ImageView iv_complete_head;
    private RelativeLayout rl_item_complete;
    private LinearLayout ll_package_complete, ll_complete_precustom;
    private ChildListView clv_complete_package;

    private OrderPackageAdapter orderPackageAdapter;

    /**
     * Only type 1 reads title, price, num and code from extras; type 2 reads code and takes
     * item_id from the task's id rather than an extra.
     */
    private String title, price, code, num, item_id;
    // 购物类型：1 单项购物，2 套餐购物
    private int type, role;

    /**
     * Used by show() for the advisor header and amounts, and by toAppoint for the order id,
     * address and guid; toAppoint dereferences it with no null check.
     */
    private OrderBackViewModel orderBack;
    private AdviserTaskViewModel task;
    // 指导顾问不同数据
    private DetailsContentViewModel content;
    private DetailsContentViewModels contents;
    private LoadImageUtil loadImageUtil;

    /**
     * Only starts the screen. No extras are set, so initData falls back to type 1 and role 1 with
     * null strings. show() then leaves the item price and fallback total unset.
     */
    public static void startAction(Context c) {
        Intent intent = new Intent(c, SubmitCompleteActivity.class);
        c.startActivity(intent);
        // When the caller is the order-submission screen it is finished, so pressing back from
        // here cannot return to the already-paid order form.
        if (c instanceof SubmitOrderActivity) {
            ((SubmitOrderActivity) c).finish();
        }
    }

    /**
     * Starts the type 1 (single item) flow: price and num are passed as strings and later parsed
     * as doubles in show(), so both must hold numeric text when price is non-null.
     */
    public static void startAction(Context c, int type, int role, String title, String price,
            String num,
            String code, OrderBackViewModel orderBack, String item_id) {
        Intent intent = new Intent(c, SubmitCompleteActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("price", price);
        intent.putExtra("type", type);
        intent.putExtra("role", role);
        intent.putExtra("code", code);
        intent.putExtra("item_id", item_id);
        intent.putExtra("num", num);
        intent.putExtra("orderBack", orderBack);
        c.startActivity(intent);
        if (c instanceof SubmitOrderActivity) {
            ((SubmitOrderActivity) c).finish();
        }
    }

    /**
     * Starts the type 2 (package) flow: no item_id extra is set, because initData takes it from
     * task, and only one of content or contents is read, depending on role.
     */
    public static void startAction(Context c, int type, int role, String code,
            OrderBackViewModel orderBack, AdviserTaskViewModel task,
            DetailsContentViewModel content, DetailsContentViewModels contents) {
        Intent intent = new Intent(c, SubmitCompleteActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("type", type);
        intent.putExtra("role", role);
        intent.putExtra("orderBack", orderBack);
        intent.putExtra("content", content);
        intent.putExtra("contents", contents);
        intent.putExtra("task", task);
        c.startActivity(intent);
        if (c instanceof SubmitOrderActivity) {
            ((SubmitOrderActivity) c).finish();
        }
    }

    /**
     * All view fields are bound here; initData writes to tv_complete and ll_complete_precustom, so
     * it relies on this having run first.
     */
    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);

        setContentView(R.layout.activity_submit_complete);

        tv_complete_time = (TextView) findViewById(R.id.tv_complete_time);
        tv_complete_code = (TextView) findViewById(R.id.tv_complete_code);
        iv_complete_head = (ImageView) findViewById(R.id.iv_complete_head);
        tv_complete_name = (TextView) findViewById(R.id.tv_complete_name);
        tv_complete_role = (TextView) findViewById(R.id.tv_complete_role);
        rl_item_complete = (RelativeLayout) findViewById(R.id.rl_item_complete);
        ll_package_complete = (LinearLayout) findViewById(R.id.ll_package_complete);
        tv_item_complete_price = (TextView) findViewById(R.id.tv_item_complete_price);
        tv_item_complete_num = (TextView) findViewById(R.id.tv_item_complete_num);
        tv_complete_actual = (TextView) findViewById(R.id.tv_complete_actual);
        tv_complete_coin = (TextView) findViewById(R.id.tv_complete_coin);
        tv_complete_coupon = (TextView) findViewById(R.id.tv_complete_coupon);
        tv_item_order_title = (TextView) findViewById(R.id.tv_item_order_title);
        tv_complete_total_price = (TextView) findViewById(R.id.tv_complete_total_price);
        tv_package_complete_num = (TextView) findViewById(R.id.tv_package_complete_num);
        tv_package_complete_price = (TextView) findViewById(R.id.tv_package_complete_price);
        tv_package_complete_name = (TextView) findViewById(R.id.tv_package_complete_name);
        tv_complete_precustom = (TextView) findViewById(R.id.tv_complete_precustom);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        clv_complete_package = (ChildListView) findViewById(R.id.clv_complete_package);
        ll_complete_precustom = (LinearLayout) findViewById(R.id.ll_complete_precustom);
    }

    @Override
    public void back(View v) {
        super.back(v);

        toMainActivity();

    }

    @Override
    protected void initData() {
        super.initData();

        MobclickAgent.onEvent(this, "PaySuccess", "瘦身官支付完成");

        // A missing type or role extra defaults to 1, which is how the extra-less startAction ends
        // up in the single-item branch.
        type = getIntent().getIntExtra("type", 1);
        role = getIntent().getIntExtra("role", 1);
        loadImageUtil = YesshouApplication.getLoadImageUtil();

        switch (type) {
            case 1:
                title = getIntent().getStringExtra("title");
                price = getIntent().getStringExtra("price");
                code = getIntent().getStringExtra("code");
                num = getIntent().getStringExtra("num");
                item_id = getIntent().getStringExtra("item_id");

                orderBack = (OrderBackViewModel) getIntent().getSerializableExtra("orderBack");
                // Role 4 replaces the standard completion text with a note that staff will call
                // within one working day; Html.fromHtml renders the font tag so that part appears
                // in colour.
                if (role == 4) {
                    tv_complete.setVisibility(View.GONE);
                    ll_complete_precustom.setVisibility(View.VISIBLE);
                    tv_complete_precustom.setText(Html.fromHtml(
                            "工作人员会在 <font color='#e85166'>1个工作日</font>内与您联系，并确认具体服务时间，请您保持联系方式畅通！"));
                } else {
                    ll_complete_precustom.setVisibility(View.GONE);
                    tv_complete.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                code = getIntent().getStringExtra("code");
                orderBack = (OrderBackViewModel) getIntent().getSerializableExtra("orderBack");
                task = (AdviserTaskViewModel) getIntent().getSerializableExtra("task");
                // The task extra is dereferenced right away, so every type 2 launch must supply
                // it.
                item_id = task.getTask_id();

                // Role 1 carries a list of details, role 2 a single one; for any other role
                // neither is read, and show() then fills no package row or list.
                switch (role) {
                    case 1:
                        contents = (DetailsContentViewModels) getIntent()
                                .getSerializableExtra("contents");
                        break;

                    case 2:
                        content = (DetailsContentViewModel) getIntent()
                                .getSerializableExtra("content");
                        break;
                }

                if (role == 4) {
                    tv_complete.setVisibility(View.GONE);
                    ll_complete_precustom.setVisibility(View.VISIBLE);
                    tv_complete_precustom.setText(Html.fromHtml(
                            "工作人员会在 <font color='#e85166'>1个工作日</font>内与您联系，并确认具体服务时间，请您保持联系方式畅通！"));
                    // In the type 2 role 4 case, the user's information is also requested, with a
                    // UICallbackImpl passed as the callback.
                    UserInformationController.getInstance()
                            .getUserInformation(this, new UICallbackImpl());
                } else {
                    ll_complete_precustom.setVisibility(View.GONE);
                    tv_complete.setVisibility(View.VISIBLE);
                }

                // The adapter is made only in the type 2 branch and starts empty; show() attaches
                // it and then refreshes it with the role's details.
                orderPackageAdapter = new OrderPackageAdapter(SubmitCompleteActivity.this,
                        new ArrayList<DetailsContentViewModel>(), 1);

                break;
        }

        show();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sends the PaySuccess event each time the screen resumes, without the label that initData
        // passes.
        MobclickAgent.onEvent(this, "PaySuccess");

    }

    @SuppressWarnings("static-access")
    public void toAppoint(View v) {
        String gid = "";
        // Role 4 sends the fixed id "1" in place of the order's guid; the type is passed on as a
        // string, e.g. type 2 becomes "2".
        if (role == 4) {
            gid = "1";
        } else {
            gid = orderBack.getGuid();
        }

        AppointActivity.startAction(SubmitCompleteActivity.this, role, orderBack.getOrder_id(),
                gid, orderBack.getAddr(), item_id, type + "");
        // Finishing here drops the completion screen from the back stack once the appointment
        // screen opens.
        finish();

    }

    private void show() {
        tv_complete_code.setText("订单编号:" + code);
        // The purchase time shown is the device's current time when the screen is drawn, formatted
        // with dateFormatYMDHM, not a time taken from the order.
        tv_complete_time.setText(
                "您已于" + YSDateUtil.getCurrentDate(YSDateUtil.dateFormatYMDHM) + "购买成功");

        switch (type) {
            case 1:

                rl_item_complete.setVisibility(View.VISIBLE);
                ll_package_complete.setVisibility(View.GONE);

                tv_item_order_title.setText(title);
                tv_item_complete_num.setText("×" + num);
                // The unit price is total divided by quantity: price "100" and num "4" give 25.0,
                // which is then passed to the two-decimal formatter; a non-numeric price or num
                // makes parseDouble throw.
                if (price != null) {
                    tv_item_complete_price.setText("￥" + FormatUtil.formatStringToDouble2(
                            String.valueOf(Double.parseDouble(price) / Double.parseDouble(num))));
                    // This total from the price extra is kept only when orderBack is null;
                    // otherwise the orderBack block below overwrites it with getTotal_price().
                    tv_complete_total_price
                            .setText("订单金额：￥" + FormatUtil.formatStringToDouble2(price));
                }

                if (orderBack != null) {
                    loadImageUtil
                            .loadImage_1(SubmitCompleteActivity.this, orderBack.getAvatar(),
                                    iv_complete_head);
                    tv_complete_name.setText(orderBack.getRealName());
                    tv_complete_role.setText(orderBack.getRole_name());
                    tv_complete_coin
                            .setText("也瘦币:￥" + FormatUtil.formatStringToDouble2(orderBack.getYsmoney()));
                    tv_complete_coupon.setText(
                            "优惠券:￥" + FormatUtil.formatStringToDouble2(orderBack.getDiscount()));
                    // The single-item flow shows getPay_price() as the amount paid, whereas the
                    // package flow below uses getCash().
                    tv_complete_actual
                            .setText("实付:￥" + FormatUtil.formatStringToDouble2(orderBack.getPay_price()));
                    tv_complete_total_price.setText(
                            "订单金额：￥" + FormatUtil.formatStringToDouble2(orderBack.getTotal_price()));
                }

                break;

            case 2:

                rl_item_complete.setVisibility(View.GONE);
                ll_package_complete.setVisibility(View.VISIBLE);

                if (orderBack != null) {
                    loadImageUtil
                            .loadImage_1(SubmitCompleteActivity.this, orderBack.getAvatar(),
                                    iv_complete_head);
                    tv_complete_name.setText(orderBack.getRealName());
                    tv_complete_role.setText(orderBack.getRole_name());
                    tv_complete_coin
                            .setText("也瘦币:￥" + FormatUtil.formatStringToDouble2(orderBack.getYsmoney()));
                    tv_complete_coupon.setText(
                            "优惠券:￥" + FormatUtil.formatStringToDouble2(orderBack.getDiscount()));
                    tv_complete_actual
                            .setText("实付:￥" + FormatUtil.formatStringToDouble2(orderBack.getCash()));
                    tv_complete_total_price.setText(
                            "订单金额：￥" + FormatUtil.formatStringToDouble2(orderBack.getTotal_price()));
                }

                // The adapter is attached while still empty, and the role branches below then fill
                // it through refresh.
                clv_complete_package.setAdapter(orderPackageAdapter);

                switch (role) {
                    // Role 1 prices the package row from the task's buy price and lists every
                    // entry of contents; contents must be non-null here even when task is null.
                    case 1:
                        if (task != null) {
                            tv_package_complete_name.setText(task.getTitle());
                            tv_package_complete_num.setText("×1");
                            tv_package_complete_price.setText(
                                    "￥" + FormatUtil.formatStringToDouble2(task.getBuy_price()));
                        }

                        // The second argument of refresh is 1 here and 0 in the role 2 branch; the
                        // adapter was constructed with 1.
                        orderPackageAdapter.refresh(contents.getList(), 1);
                        break;

                    // Role 2 prices the row from the single content item rather than from the
                    // task, so content must be non-null when task is set.
                    case 2:
                        if (task != null) {
                            tv_package_complete_name.setText(task.getTitle());
                            tv_package_complete_num.setText("×1");
                            tv_package_complete_price.setText(
                                    "￥" + FormatUtil.formatStringToDouble2(content.getPrice()));
                        }

                        // The single content is wrapped in a one-element list so that it can go
                        // through the same refresh call as the role 1 list.
                        List<DetailsContentViewModel> details = new ArrayList<>();
                        details.add(content);

                        orderPackageAdapter.refresh(details, 0);
                        break;
                }
                break;
        }
    }

}
