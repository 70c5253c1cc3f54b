/*
 * Collects a booking for one service item. The role extra picks one of three form sections (home
 * service, personal coach or dietitian), and that section's address, mode and time go into a
 * single AppointEntity that is filled step by step. Time slots come from ServingController as day
 * or month maps: the callbacks load one entry into a grid adapter and open a popup, and the
 * adapters report the picked slot back through onTimeSelect or onMonthTimeSelect, which store the
 * slot key and date. toAppoint checks the required fields and submits the entity; on success the
 * returned appoint_id is stored and the order screen is started with role-specific extras.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.wheelview.ArrayWheelAdapter;
import com.renmelin.yesshou.common.ui.view.wheelview.WheelView;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.AdviserDetailsViewModel;
import com.renmelin.yesshou.module.services.model.AdviserItemViewModel;
import com.renmelin.yesshou.module.services.model.AppointEntity;
import com.renmelin.yesshou.module.services.model.DayTimeViewModel;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModels;
import com.renmelin.yesshou.module.services.model.DietitianAppointClassModel;
import com.renmelin.yesshou.module.services.model.MonthTimeViewModel;
import com.renmelin.yesshou.module.services.model.TimeEntity;
import com.renmelin.yesshou.module.services.ui.adapter.DayAppointTimeAdapter;
import com.renmelin.yesshou.module.services.ui.adapter.MonthAppointTimeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单项服务预约
 */
public class ItemAppointActivity extends YesshouActivity implements DayAppointTimeAdapter.CallBack, MonthAppointTimeAdapter.MonthCallBack {

    private EditText et_appoint_name;                   // 姓名输入
    private EditText et_appoint_mobile;                 // 手机号码输入
    private EditText et_appoint_remark;                 // 备注

    private TextView tv_appoint_area;                   // 区域显示
    private TextView tv_appoint_serve_time;             // 家庭服务预约时间显示
    private TextView tv_appoint_serve_time_2;           // 私教服务预约时间显示
    private TextView tv_appoint_serve_time_3;           // 营养建议服务预约时间显示
    private EditText et_appoint_address_detail_1;       // 家庭服务详细地址
    private TextView tv_appoint_address_detail_2;       // 私教服务详细地址
    private TextView tv_appoint_address_detail_3;       // 营养建议服务详细地址

    private LinearLayout ll_item_appoint_1;             // 预约家庭服务
    private LinearLayout ll_item_appoint_2;             // 预约私教服务
    private LinearLayout ll_item_appoint_3;             // 预约营养建议服务

    private WheelView wv_area;                          // 区域
    /**
     * These are parallel arrays from resources: index i of area_names is the label the wheel
     * shows, and the same index in area_ids is the id sent with the booking, so both arrays need
     * the same length and order.
     */
    private String[] area_names;
    private String[] area_ids;
    private View pop_area;

    private View pop_day_time;                          // 每日预约时间
    private GridView gv_day_time;
    private TextView tv_artificer_time_name;

    private View pop_month_time;                          // 每月日预约时间
    private GridView gv_month_time;
    private TextView tv_month_time_name;


    /**
     * Both adapters start empty and are refreshed with one day's or one month's slots when a
     * response arrives or the user pages; this activity is their selection callback.
     */
    private DayAppointTimeAdapter dayAdapter;
    private MonthAppointTimeAdapter monthAdapter;

    /**
     * Only the most recently shown popup is kept here, so cancelPop dismisses whichever of the
     * three panels was opened last.
     */
    private PopupWindow popupWindow;

    /**
     * These hold the slot maps from the last day or month response. Paging reads them only from
     * buttons inside the popups, and each popup is shown only after its map has been set.
     */
    private DayTimeViewModel artificerTime;
    private MonthTimeViewModel monthTime;

    /**
     * Role 1 is home service, 2 is personal coach and 3 is dietitian. It is read from the intent
     * with 1 as the default and drives the branches in initshow, selectServeTime, toAppoint, the
     * submit callback and onTimeSelect.
     */
    private int role;
    private AdviserDetailsViewModel adviserDetails;
    private AdviserItemViewModel adviserItem;
    /**
     * Both item and adviserItem come from the same intent extra. item is filled only for role 1
     * and adviserItem only for roles 2 and 3.
     */
    private AdviserItemViewModel item;
    private DetailsContentViewModels contentViewModels;
    private String roleName;
    private String item_id;
    /**
     * time first holds the header name of the day or month being shown, then the full text of the
     * slot the user picked.
     */
    private String time;
    private String key;
    private String coupon;

    /**
     * This is the request body, filled over the screen's life: uid in initData, role_en, item_id
     * and service_mode in initshow, the area in areaSubmit, key and date when a slot is picked,
     * and name, phone, address and remark in toAppoint.
     */
    private AppointEntity appointEntity;
    private String type;

    private DietitianAppointClassModel classModel;

    /**
     * This overload carries no DetailsContentViewModels. A role 1 screen started this way reads
     * null for contentViewModels and passes that null on to the order screen.
     */
    public static void startAction(Context c, int role, AdviserDetailsViewModel viewModel, AdviserItemViewModel item) {
        Intent intent = new Intent(c, ItemAppointActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("AdviserDetailsViewModel", viewModel);
        intent.putExtra("AdviserItemViewModel", item);
        c.startActivity(intent);
    }

    public static void startAction(Context c, int role, AdviserDetailsViewModel viewModel, AdviserItemViewModel item, DetailsContentViewModels contentViewModels) {
        Intent intent = new Intent(c, ItemAppointActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("AdviserDetailsViewModel", viewModel);
        intent.putExtra("AdviserItemViewModel", item);
        intent.putExtra("DetailsContentViewModels", contentViewModels);
        c.startActivity(intent);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);

        setContentView(R.layout.activity_item_appoint);

        et_appoint_name = (EditText) findViewById(R.id.et_appoint_name);
        et_appoint_mobile = (EditText) findViewById(R.id.et_appoint_mobile);
        et_appoint_remark = (EditText) findViewById(R.id.et_appoint_remark);

        tv_appoint_area = (TextView) findViewById(R.id.tv_appoint_area);
        tv_appoint_serve_time = (TextView) findViewById(R.id.tv_appoint_serve_time);
        tv_appoint_serve_time_2 = (TextView) findViewById(R.id.tv_appoint_serve_time_2);
        tv_appoint_serve_time_3 = (TextView) findViewById(R.id.tv_appoint_serve_time_3);
        et_appoint_address_detail_1 = (EditText) findViewById(R.id.et_appoint_address_detail_1);
        tv_appoint_address_detail_2 = (TextView) findViewById(R.id.tv_appoint_address_detail_2);
        tv_appoint_address_detail_3 = (TextView) findViewById(R.id.tv_appoint_address_detail_3);

        ll_item_appoint_1 = (LinearLayout) findViewById(R.id.ll_item_appoint_1);
        ll_item_appoint_2 = (LinearLayout) findViewById(R.id.ll_item_appoint_2);
        ll_item_appoint_3 = (LinearLayout) findViewById(R.id.ll_item_appoint_3);

        // The three popup panels are inflated once with no parent and reused; each showPop wraps
        // the same view in a new PopupWindow.
        pop_area = View.inflate(this, R.layout.pop_area, null);
        wv_area = (WheelView) pop_area.findViewById(R.id.wv_area);
        pop_day_time = View.inflate(this, R.layout.pop_day_time, null);
        gv_day_time = (GridView) pop_day_time.findViewById(R.id.gv_artificer_time);
        tv_artificer_time_name = (TextView) pop_day_time.findViewById(R.id.tv_artificer_time_name);

        pop_month_time = View.inflate(this, R.layout.pop_month_time, null);
        tv_month_time_name = (TextView) pop_month_time.findViewById(R.id.tv_month_time_name);
        gv_month_time = (GridView) pop_month_time.findViewById(R.id.gv_month_time);
    }

    @Override
    protected void initData() {
        super.initData();
        // Wheel text size depends on screen width: 1080 or wider gives 56, 480 to 1079 gives 42,
        // and anything narrower keeps 28. It must be set before initshow runs, because initPopArea
        // copies TEXT_SIZE into the wheel only once.
        int width = YesshouApplication.getWidth();
        if (width >= 1080) {
            TEXT_SIZE = 56;
        } else if (width >= 480) {
            TEXT_SIZE = 42;
        }
        appointEntity = new AppointEntity();
        // A missing role extra falls back to 1, the home service form.
        role = getIntent().getIntExtra("role", 1);
        dayAdapter = new DayAppointTimeAdapter(this, new ArrayList<TimeEntity>(), this);
        monthAdapter = new MonthAppointTimeAdapter(this, new ArrayList<TimeEntity>(), this);

        gv_day_time.setAdapter(dayAdapter);
        gv_month_time.setAdapter(monthAdapter);

        // The adviser details extra is required here: its uid is read at once and later sent with
        // every slot request and with the submit.
        adviserDetails = (AdviserDetailsViewModel) getIntent().getSerializableExtra("AdviserDetailsViewModel");
        appointEntity.uid = adviserDetails.getUid();
        initshow();
    }

    private void initshow() {
        // For a role outside 1 to 3, no section visibility changes, and the null roleName and
        // item_id are still copied into the entity below.
        switch (role) {
            case 1:
                item = (AdviserItemViewModel) getIntent().getSerializableExtra("AdviserItemViewModel");
                contentViewModels = (DetailsContentViewModels) getIntent().getSerializableExtra("DetailsContentViewModels");

                ll_item_appoint_1.setVisibility(View.VISIBLE);
                ll_item_appoint_2.setVisibility(View.GONE);
                ll_item_appoint_3.setVisibility(View.GONE);
                // The area arrays and the wheel are set up only for role 1, the only section with
                // an area picker.
                area_names = getResources().getStringArray(R.array.area_name);
                area_ids = getResources().getStringArray(R.array.area_id);
                initPopArea();
                roleName = "artificer";
                // Role 1 sets service_mode to "2" and roles 2 and 3 set it to "1"; the value is
                // sent unchanged by itemAppoint.
                appointEntity.service_mode = "2";
                item_id = item.getId();
                break;
            case 2:
                adviserItem = (AdviserItemViewModel) getIntent().getSerializableExtra("AdviserItemViewModel");

                ll_item_appoint_1.setVisibility(View.GONE);
                ll_item_appoint_3.setVisibility(View.GONE);
                ll_item_appoint_2.setVisibility(View.VISIBLE);
                roleName = "percoach";
                appointEntity.service_mode = "1";
                // A personal coach booking uses the adviser's own address as a fixed value, so the
                // typed address field of section 1 plays no part.
                tv_appoint_address_detail_2.setText(adviserDetails.getAddr());
                appointEntity.address = adviserDetails.getAddr();
                item_id = adviserItem.getId();
                break;
            case 3:
                adviserItem = (AdviserItemViewModel) getIntent().getSerializableExtra("AdviserItemViewModel");

                ll_item_appoint_1.setVisibility(View.GONE);
                ll_item_appoint_2.setVisibility(View.GONE);
                ll_item_appoint_3.setVisibility(View.VISIBLE);
                roleName = "dietitian";
                appointEntity.service_mode = "1";
                tv_appoint_address_detail_3.setText(adviserItem.getAddress());
                appointEntity.address = adviserItem.getAddress();
                item_id = adviserItem.getId();
                // This fetches the class time for this item right away. Its return value is not
                // checked, and the dietitian time stays empty until the callback fills it.
                lookClass();
                break;
        }

        appointEntity.role_en = roleName;
        appointEntity.item_id = item_id;
    }

    private void initPopArea() {
        wv_area.setAdapter(new ArrayWheelAdapter<String>(area_names));
        wv_area.setCyclic(true);
        wv_area.TEXT_SIZE = TEXT_SIZE;
    }

    public int TEXT_SIZE = 28;
    private int day_flag = 0;
    private int month_flag = 0;

    private void showPop(View pop) {
        popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);  // 点击外部可关闭popwindow
        popupWindow.setFocusable(true);
        // 0x90000000 is black with alpha 0x90. A background drawable is what lets a PopupWindow
        // close on outside touches on older Android releases.
        ColorDrawable dw = new ColorDrawable(0x90000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.FILL_HORIZONTAL, 0, 0);
    }

    /**
     * [选择预约时间]
     * 家庭服务可以选择需要预约的时间日期
     * 私人教练根据type判定，2为日预约时间，否则为月预约时间
     */
    public void selectServeTime(View v) {
        // day_flag is reset so the day search starts from the first day. month_flag is not reset,
        // so the month popup reopens at the last viewed month.
        day_flag = 0;
        switch (role) {
            case 1:
                // A false return from the controller is reported as a network problem. A true
                // return shows the progress dialog, which the success callback removes.
                if (appointDayTime()) {
                    showProgressDialog();
                } else showToastDialog("请检查网络");
                break;
            case 2:
                // Nothing happens if adviserItem is null. Role 3 has no case here because its time
                // comes from lookClass.
                if (adviserItem != null) {
                    if ("2".equals(adviserItem.getType())) {
                        if (appointDayTime()) {
                            showProgressDialog();
                        } else showToastDialog("请检查网络");
                    } else {
                        if (appointMonthTime()) {
                            showProgressDialog();
                        } else showToastDialog("请检查网络");
                    }
                }
                break;
        }
    }

    public void showPopArea(View v) {
        showPop(pop_area);
    }

    public void areaSubmit(View v) {
        // getCurrentItem indexes both arrays. For example, wheel position 3 takes the fourth name
        // and the fourth id.
        appointEntity.areaName = area_names[wv_area.getCurrentItem()];
        appointEntity.areaId = area_ids[wv_area.getCurrentItem()];
        tv_appoint_area.setText(appointEntity.areaName);
        cancelPop();
    }

    public void cancelPop(View v) {
        cancelPop();
    }

    /**
     * The isShowing check makes this a no-op when no popup has been shown yet or the last one is
     * already closed.
     */
    private void cancelPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * [预约]
     * 校验姓名、手机号，家庭服务还需区域、详细地址和服务时间，
     * 通过后提交预约
     */
    public void toAppoint(View v) {
        StringBuilder sb = new StringBuilder();
        boolean flag = false;
        String name = et_appoint_name.getText().toString();
        String phone = et_appoint_mobile.getText().toString();
        String address = et_appoint_address_detail_1.getText().toString();
        appointEntity.remark = et_appoint_remark.getText().toString();
        // Each empty field adds its label plus 、 and sets flag. Filled fields are copied into the
        // entity at once, even when the form is rejected later.
        if (YSStrUtil.isEmpty(name)) {
            sb.append("姓名、");
            flag = true;
        } else {
            appointEntity.uname = name;
        }
        if (YSStrUtil.isEmpty(phone)) {
            sb.append("手机号、");
            flag = true;
        } else {
            appointEntity.phone = phone;
        }

        switch (role) {
            case 1:
                // areaId is set only by areaSubmit, so a home booking needs the user to confirm an
                // area on the wheel first.
                if (YSStrUtil.isEmpty(appointEntity.areaId)) {
                    sb.append("区域、");
                    flag = true;
                }
                if (YSStrUtil.isEmpty(address)) {
                    sb.append("详细地址、");
                    flag = true;
                } else {
                    // The full address is the area name with the typed detail appended directly,
                    // with no separator between them.
                    appointEntity.address = appointEntity.areaName + address;
                }
                // key is set only by a slot pick in onTimeSelect, so the text in the time view
                // alone does not pass this check.
                if (YSStrUtil.isEmpty(appointEntity.key)) {
                    sb.append("服务时间、");
                    flag = true;
                }
                appointEntity.time = tv_appoint_serve_time.getText().toString();
                break;
            // Roles 2 and 3 skip the area, address and key checks; their time text is copied even
            // when it is empty.
            case 2:

                appointEntity.time = tv_appoint_serve_time_2.getText().toString();
                break;
            case 3:
                appointEntity.time = tv_appoint_serve_time_3.getText().toString();
                break;
        }
        if (flag) {
            // The trailing separator is removed before the suffix is added. For example, an empty
            // name and an empty phone build 姓名、手机号、, which becomes 姓名、手机号不能为空.
            sb.deleteCharAt(sb.length() - 1);
            sb.append("不能为空");
            showToastDialog(sb.toString());
        } else {
            if (itemAppoint()) {
                showProgressDialog();
            } else showToastDialog("请检查网络");
        }
    }


    public void lastDay(View v){
        // This moves back a single step only. If that day has no slots, day_flag is restored. For
        // example, at day 2 with day 1 empty, it stays at 2 even when day 0 has slots.
        if (day_flag > 0) {
            day_flag--;
            if (artificerTime.getMap().get(day_flag) != null && artificerTime.getMap().get(day_flag).size() > 0) {
                dayAdapter.refresh(artificerTime.getMap().get(day_flag));
                tv_artificer_time_name.setText(artificerTime.getMap().get(day_flag).get(0).getName());
            } else {
                day_flag++;
                showToastDialog("已经是最近一天");
            }
        } else showToastDialog("已经是最近一天");
    }

    public void nextDay(View v){
        // The upper bound is map size minus one, so a map of 5 days lets day_flag reach 4 at most.
        // Empty days met on the way forward are skipped; if no later day has slots the index is
        // rolled back.
        if (day_flag < artificerTime.getMap().size() - 1) {
            int prev = day_flag;
            day_flag++;
            // Example: with 5 days, day_flag at 1 and days 2 and 3 empty, the loop stops at 4. It
            // never passes index size minus one, and the check below catches an empty last day.
            while (day_flag < artificerTime.getMap().size() - 1 && (artificerTime.getMap().get(day_flag) == null || artificerTime.getMap().get(day_flag).size() == 0)) {
                day_flag++;
            }
            if (artificerTime.getMap().get(day_flag) != null && artificerTime.getMap().get(day_flag).size() > 0) {
                dayAdapter.refresh(artificerTime.getMap().get(day_flag));
                tv_artificer_time_name.setText(artificerTime.getMap().get(day_flag).get(0).getName());
            } else {
                day_flag = prev;
                showToastDialog("已经是最后一天");
            }
        } else showToastDialog("已经是最后一天");
    }

    public void lastMonth(View v){
        if (month_flag > 0) {
            month_flag--;
            // A month whose slot list is null or empty is not shown and the index is restored,
            // because get(0) needs at least one slot in that month to read the header name.
            if (monthTime.getMap().get(month_flag) != null && monthTime.getMap().get(month_flag).size() > 0) {
                monthAdapter.refresh(monthTime.getMap().get(month_flag));
                tv_month_time_name.setText(monthTime.getMap().get(month_flag).get(0).getName());
            } else {
                month_flag++;
                showToastDialog("已经是最近一月");
            }
        } else showToastDialog("已经是最近一月");
    }

    public void nextMonth(View v){
        // Unlike nextDay, this does not skip empty months: it steps once and undoes the step if
        // that month has no slots.
        if (month_flag < monthTime.getMap().size() - 1) {
            month_flag++;
            if (monthTime.getMap().get(month_flag) != null && monthTime.getMap().get(month_flag).size() > 0) {
                monthAdapter.refresh(monthTime.getMap().get(month_flag));
                tv_month_time_name.setText(monthTime.getMap().get(month_flag).get(0).getName());
            } else {
                month_flag--;
                showToastDialog("已经是最后一月");
            }
        } else showToastDialog("已经是最后一月");
    }

    public void lookClassTable(View v){
        // classModel stays null until lookClass succeeds, so before that the class screen receives
        // null.
        DietitianClassActivity.startAction(this, classModel);
    }
    /**
     * [查看营养师上课信息]
     */
    private boolean lookClass() {
        return ServingController.getInstance().lookClass(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                // The dietitian booking takes its date from the class time. key is never set for
                // role 3, so itemAppoint sends whatever key the entity already holds.
                classModel = (DietitianAppointClassModel) object;
                tv_appoint_serve_time_3.setText(classModel.getTime());
                appointEntity.date = classModel.getTime();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, ItemAppointActivity.this);
            }
        }, item_id);
    }



    /**
     * [预约每日时间]
     */
    private boolean appointDayTime() {
        return ServingController.getInstance().appointDayTime(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                artificerTime = (DayTimeViewModel) object;
                boolean f = true;
                // Starting at day_flag and stepping at most map-size times, the loop opens the
                // first day that has slots. For example, with days 0 and 1 empty and day 2 filled,
                // day_flag ends at 2. If no day qualifies, f stays true and the toast is shown.
                if (artificerTime.getMap().size() > 0) {
                    for (int i = 0; i < artificerTime.getMap().size(); i++) {
                        if (artificerTime.getMap().get(day_flag) != null && artificerTime.getMap().get(day_flag).size() > 0) {
                            f = false;
                            dayAdapter.refresh(artificerTime.getMap().get(day_flag));
                            time = artificerTime.getMap().get(day_flag).get(0).getName();
                            tv_artificer_time_name.setText(time);
                            showPop(pop_day_time);
                            break;
                        } else {
                            day_flag++;
                        }
                    }
                    if(f){
                        showToastDialog("当前没有预约时间");
                    }
                } else showToastDialog("当前没有预约时间");
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, ItemAppointActivity.this);
            }
        }, adviserDetails.getUid(), roleName, item_id, "1");
    }

    /**
     * [预约每月时间]
     */
    private boolean appointMonthTime() {
        return ServingController.getInstance().appointMonthTime(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                monthTime = (MonthTimeViewModel) object;
                // Only the month at month_flag is checked. If that month is empty, the no-time
                // toast is shown even when other months have slots.
                if (monthTime!=null && monthTime.getMap() != null && monthTime.getMap().size() > 0 && monthTime.getMap().get(month_flag) != null && monthTime.getMap().get(month_flag).size() > 0) {
                    monthAdapter.refresh(monthTime.getMap().get(month_flag));
                    time = monthTime.getMap().get(month_flag).get(0).getName();
                    tv_month_time_name.setText(time);
                    showPop(pop_month_time);
                } else showToastDialog("当前没有预约时间");
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, ItemAppointActivity.this);
            }
        }, adviserDetails.getUid(), roleName, item_id, "1");
    }

    /**
     * [提交项目预约]
     * uid、uname 预约人姓名、phone 手机号、service_mode、date 预约日期、
     * address 详细地址、areaId 地区id、role_en 角色英文名称、key 预约时间段、
     * item_id 项目的ID、appoint_id 预约id、remark 备注
     */
    private boolean itemAppoint() {
        return ServingController.getInstance().itemAppoint(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                AppointEntity a = (AppointEntity) object;
                // The returned appoint_id is kept in the entity, so any later submit from this
                // screen sends it along with the other fields.
                appointEntity.appoint_id = a.appoint_id;
                // Each role passes its own extras: role 1 passes item and contentViewModels, role
                // 2 passes adviserItem, and role 3 also passes classModel.
                switch (role) {
                    case 1:
                        ItemSubmitOrderActivity.startAction(ItemAppointActivity.this, role, adviserDetails, item, contentViewModels, appointEntity);
                        break;
                    case 2:
                        ItemSubmitOrderActivity.startAction(ItemAppointActivity.this, role, adviserDetails, adviserItem, appointEntity);
                        break;
                    case 3:
                        ItemSubmitOrderActivity.startAction(ItemAppointActivity.this, role, adviserDetails, adviserItem, appointEntity, classModel);
                        break;
                }
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, ItemAppointActivity.this);
            }
        }, appointEntity.uid, appointEntity.uname, appointEntity.phone, appointEntity.service_mode, appointEntity.date, appointEntity.address, appointEntity.areaId, appointEntity.role_en, appointEntity.key, appointEntity.item_id, appointEntity.appoint_id, appointEntity.remark);
    }

    @Override
    public void onTimeSelect(TimeEntity t) {
        switch (role) {
            case 1:
                // The shown text is the popup header plus the slot time. For example, header X and
                // slot time 10:00 give "X 10:00".
                time = tv_artificer_time_name.getText().toString() + " " + t.getTime();
                key = t.getKey();
                appointEntity.key = key;
                appointEntity.date = t.getDatetime();
                tv_appoint_serve_time.setText(time);
                cancelPop();
                break;

            case 2:
                // A role 2 pick is stored only for day-type items. Role 3 picks are ignored.
                if (adviserItem != null && "2".equals(adviserItem.getType())) {
                    time = tv_artificer_time_name.getText().toString() + " " + t.getTime();
                    key = t.getKey();
                    appointEntity.key = key;
                    appointEntity.date = t.getDatetime();
                    tv_appoint_serve_time_2.setText(time);
                    cancelPop();
                }
                break;
        }
    }

    @Override
    public void onMonthTimeSelect(TimeEntity t) {
        // Month slots build their text from the slot's own datetime rather than the header. The
        // result goes only to the personal coach time view, since only role 2 opens the month
        // popup.
        time = t.getDatetime() + " " + t.getTime();
        key = t.getKey();
        appointEntity.key = key;
        appointEntity.date = t.getDatetime();
        tv_appoint_serve_time_2.setText(time);
        cancelPop();
    }
}
