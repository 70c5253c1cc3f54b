/*
 * Shows the payment-success screen for a purchased service item and sends the user onward from it.
 * Callers launch it through one of two startAction overloads, which pack a role number and
 * serializable view models into the Intent. initView binds the layout views, and initData depends
 * on them: it unpacks the extras according to the role and calls show to fill in order, item and
 * adviser details. The role also decides which adviser detail screen back navigation reopens, and
 * it is passed on when the order detail screen is opened. Analytics events are sent when data
 * loads and on every resume.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.custom.ChildListView;
import com.renmelin.yesshou.common.util.FormatUtil;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.model.GradeDetailEntity;
import com.renmelin.yesshou.module.more.ui.activity.MyServingDetailActivity;
import com.renmelin.yesshou.module.services.model.AdviserDetailsViewModel;
import com.renmelin.yesshou.module.services.model.AdviserItemViewModel;
import com.renmelin.yesshou.module.services.model.AdviserTaskViewModel;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModel;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModels;
import com.renmelin.yesshou.module.services.model.OrderBackViewModel;
import com.renmelin.yesshou.module.services.ui.adapter.ArtificerItemOrderAdapter;
import com.renmelin.yesshou.module.services.ui.adapter.OrderPackageAdapter;

public class ItemSubmitCompleteActivity extends YesshouActivity {
    private TextView tv_complete_time;
    private TextView tv_complete_code;
    private TextView tv_complete_actual;
    private TextView tv_complete_coin;
    private TextView tv_complete_coupon;
    private TextView tv_complete_total_price;
    private LinearLayout ll_order_1;
    private RelativeLayout rl_order_2;
    private ChildListView clv_order_artificer;
    private ArtificerItemOrderAdapter artificerAdapter;
    private OrderPackageAdapter orderPackageAdapter;
    private TextView tv_serving_professional;
    private TextView tv_serving_communication;
    private TextView tv_serving_service;
    private TextView tv_serving_name;
    private TextView tv_serving_job_year;
    private TextView tv_serving_aptitude;
    private ImageView tv_adviser_head;
    private DetailsContentViewModel content;
    private DetailsContentViewModels contents;
    private DetailsContentViewModels contentViewModels;
    private AdviserDetailsViewModel adviserDetails;
    private AdviserItemViewModel item;
    private TextView tv_order_title_2;
    private TextView tv_order_price_2;
    /**
     * Selects the flow: 1 is the technician item flow, 2 the coach flow and 3 the dietitian flow,
     * as backToDetail maps them; it also chooses which order layout is visible.
     */
    private int role;
    private OrderBackViewModel orderBack;
    private LoadImageUtil loadImageUtil;

    //技师项目跳这个界面
    public static void startAction(Context c, int role, AdviserDetailsViewModel adviserDetails, AdviserItemViewModel item, DetailsContentViewModels contentViewModels, OrderBackViewModel orderBack) {
        // Use this overload for role 1, because initData's case 1 reads the
        // "DetailsContentViewModels" extra and calls getList on it straight away.
        Intent intent = new Intent(c, ItemSubmitCompleteActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("AdviserDetailsViewModel", adviserDetails);
        intent.putExtra("AdviserItemViewModel", item);
        intent.putExtra("DetailsContentViewModels", contentViewModels);
        intent.putExtra("OrderBackViewModel", orderBack);
        c.startActivity(intent);
    }

    // 私教 饮食跳这个界面
    public static void startAction(Context c, int role, AdviserDetailsViewModel adviserDetails, AdviserItemViewModel item, OrderBackViewModel orderBack) {
        // Omits the content list, so it suits roles 2 and 3, which show only a single item row.
        Intent intent = new Intent(c, ItemSubmitCompleteActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("AdviserDetailsViewModel", adviserDetails);
        intent.putExtra("AdviserItemViewModel", item);
        intent.putExtra("OrderBackViewModel", orderBack);
        c.startActivity(intent);
    }

    private String code;
    private String title;
    private String num;
    private String price;
    private AdviserTaskViewModel task;
    private String item_id;
    private int type;


    @Override
    public void initView(Bundle saveInstanceState) {
        // The layout must be set and these views bound before initData runs, since initData and
        // show write into them without null checks.
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_item_submit_complete);
        tv_complete_time = (TextView) findViewById(R.id.tv_complete_time);
        tv_complete_code = (TextView) findViewById(R.id.tv_complete_code);
        tv_complete_actual = (TextView) findViewById(R.id.tv_complete_actual);
        tv_complete_coin = (TextView) findViewById(R.id.tv_complete_coin);
        tv_complete_coupon = (TextView) findViewById(R.id.tv_complete_coupon);
        tv_complete_total_price = (TextView) findViewById(R.id.tv_complete_total_price);
        ll_order_1 = (LinearLayout) findViewById(R.id.ll_order_1);
        rl_order_2 = (RelativeLayout) findViewById(R.id.rl_order_2);
        clv_order_artificer = (ChildListView) findViewById(R.id.clv_order_artificer);
        tv_serving_professional = (TextView) findViewById(R.id.tv_serving_professional);
        tv_serving_communication = (TextView) findViewById(R.id.tv_serving_communication);
        tv_serving_service = (TextView) findViewById(R.id.tv_serving_service);
        tv_serving_name = (TextView) findViewById(R.id.tv_serving_name);
        tv_serving_job_year = (TextView) findViewById(R.id.tv_serving_job_year);
        tv_serving_aptitude = (TextView) findViewById(R.id.tv_serving_aptitude);
        tv_adviser_head = (ImageView) findViewById(R.id.tv_adviser_head);
        tv_order_title_2 = (TextView) findViewById(R.id.tv_order_title_2);
        tv_order_price_2 = (TextView) findViewById(R.id.tv_order_price_2);
    }

    @Override
    public void back(View v) {
        // The toolbar back action runs the base behaviour first, then reopens the adviser detail
        // screen for the current role.
        super.back(v);
        backToDetail();
    }

    //系统键返回监听
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the detail screen is started and this screen is
        // closed explicitly with finish.
        backToDetail();
        finish();
    }

    //回到详情页
    private void backToDetail() {
        // Reopens the adviser detail screen that matches the role, keyed by the adviser's uid; a
        // role outside 1 to 3 starts nothing. adviserDetails must be non-null here.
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

        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Logs the labelled event once per data load; onResume logs the bare event on every
        // resume, so the first display sends both.
        MobclickAgent.onEvent(ItemSubmitCompleteActivity.this, "PaySuccess", "项目支付完成");
        // A missing role extra falls back to 1, the technician flow, which then requires the
        // content list extra.
        this.role = getIntent().getIntExtra("role", 1);

        loadImageUtil = YesshouApplication.getLoadImageUtil();

        // May be null; show skips the order summary fields in that case.
        orderBack = (OrderBackViewModel) getIntent().getSerializableExtra("OrderBackViewModel");

        // Role 1 shows the multi-row list of booked contents and hides the single item row. Roles
        // 2 and 3 do the reverse and load only the adviser and item. Any other role loads no
        // models.
        switch (role) {
            case 1:
                ll_order_1.setVisibility(View.VISIBLE);
                rl_order_2.setVisibility(View.GONE);
                contentViewModels = (DetailsContentViewModels) getIntent().getSerializableExtra("DetailsContentViewModels");
                artificerAdapter = new ArtificerItemOrderAdapter(this, contentViewModels.getList());
                // The adapter takes the list from the content model, so the rows reflect whatever
                // list the caller passed in.
                clv_order_artificer.setAdapter(artificerAdapter);
                adviserDetails = (AdviserDetailsViewModel) getIntent().getSerializableExtra("AdviserDetailsViewModel");
                item = (AdviserItemViewModel) getIntent().getSerializableExtra("AdviserItemViewModel");
                break;
            case 2:
                ll_order_1.setVisibility(View.GONE);
                rl_order_2.setVisibility(View.VISIBLE);
                adviserDetails = (AdviserDetailsViewModel) getIntent().getSerializableExtra("AdviserDetailsViewModel");
                item = (AdviserItemViewModel) getIntent().getSerializableExtra("AdviserItemViewModel");
                break;
            case 3:
                ll_order_1.setVisibility(View.GONE);
                rl_order_2.setVisibility(View.VISIBLE);
                adviserDetails = (AdviserDetailsViewModel) getIntent().getSerializableExtra("AdviserDetailsViewModel");
                item = (AdviserItemViewModel) getIntent().getSerializableExtra("AdviserItemViewModel");
                break;
        }
        // Runs after every extra for the role has been read, because it reads adviserDetails, item
        // and orderBack.
        show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(ItemSubmitCompleteActivity.this, "PaySuccess");
    }

    public void toOrderDetail(View v) {
        // Opens the order detail with the fixed type "1" and the current role; orderBack must be
        // non-null when this handler runs.
        toMyServingDetailActivity(orderBack.getOrder_id(), "1", role);
    }

    private void toMyServingDetailActivity(String order_id, String type, int role) {
        Intent intent = new Intent(this, MyServingDetailActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("type", type);
        intent.putExtra("role", role);
        startActivity(intent);
    }

    /**
     * Fills the single item row with the item's title and buy price; show calls it for every role,
     * including role 1 where that row is hidden.
     */
    private void showOtherItemInfo() {
        tv_order_title_2.setText(item.getTitle());
        tv_order_price_2.setText(item.getBuy_price());
    }

    private void show() {
        if (orderBack != null) {
            tv_complete_code.setText("订单编号:" + orderBack.getCode());
            // The purchase time shown is the device's current time at display, formatted as
            // year-month-day hour-minute, not a time taken from the order.
            tv_complete_time.setText("您已于" + YSDateUtil.getCurrentDate(YSDateUtil.dateFormatYMDHM) + "购买成功");
            // Each amount string goes through FormatUtil.formatStringToDouble2 before the currency
            // sign and label are prepended.
            tv_complete_coin.setText("也瘦币:￥" + FormatUtil.formatStringToDouble2(orderBack.getYsmoney()));
            tv_complete_coupon.setText("优惠券:￥" + FormatUtil.formatStringToDouble2(orderBack.getDiscount()));
            tv_complete_actual.setText("￥" + FormatUtil.formatStringToDouble2(orderBack.getPay_price()));
            tv_complete_total_price.setText("订单金额：￥" + FormatUtil.formatStringToDouble2(orderBack.getTotal_price()));
        }
        showOtherItemInfo();
        // Adviser fields that are null are written as empty text, so a missing value leaves the
        // view blank.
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
            // Scores are matched by exact grade title to the professional skill, communication and
            // service result views. A title that matches none leaves the views unchanged, and when
            // a title repeats the last entry wins.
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
}
