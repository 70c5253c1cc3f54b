/*
 * Books a service slot inside a purchased package: the screen collects name, phone, address and a
 * time slot, then sends them through ServingController. The "FROM" extra decides which serialized
 * model supplies the order id, user id, task id, type and address. The int role decides which form
 * section is visible, the role name and the service mode. Picking a time fetches a day or month
 * slot table, shows it in a popup grid, and the adapters call back onTimeSelect or
 * onMonthTimeSelect to fill the shared AppointEntity. toAppoint checks the fields for the role and
 * submits; success closes the screen after a delay.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.renmelin.yesshou.module.more.model.MyServiceEntity;
import com.renmelin.yesshou.module.more.model.OrderDetailViewModel;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.AdviserDetailsViewModel;
import com.renmelin.yesshou.module.services.model.AdviserTaskViewModel;
import com.renmelin.yesshou.module.services.model.AppointEntity;
import com.renmelin.yesshou.module.services.model.DayTimeViewModel;
import com.renmelin.yesshou.module.services.model.DietitianAppointClassModel;
import com.renmelin.yesshou.module.services.model.MonthTimeViewModel;
import com.renmelin.yesshou.module.services.model.TimeEntity;
import com.renmelin.yesshou.module.services.ui.adapter.DayAppointTimeAdapter;
import com.renmelin.yesshou.module.services.ui.adapter.MonthAppointTimeAdapter;

import java.util.ArrayList;

/***
 * 套餐内预约界面
 *
 */
public class PackageAppointActivity extends YesshouActivity implements DayAppointTimeAdapter.CallBack, MonthAppointTimeAdapter.MonthCallBack {
    private EditText et_appoint_name;
    private EditText et_appoint_mobile;
    private EditText et_appoint_remark;
    private TextView tv_appoint_area;
    private TextView tv_appoint_serve_time;
    private TextView tv_appoint_serve_time_2;
    private TextView tv_appoint_serve_time_3;
    private EditText et_appoint_address_detail_1;
    private TextView tv_appoint_address_detail_2;
    private TextView tv_appoint_address_detail_3;
    /**
     * One form section per role; initshow makes only the section for the current role visible.
     */
    private LinearLayout ll_item_appoint_1;
    private LinearLayout ll_item_appoint_2;
    private LinearLayout ll_item_appoint_3;
    /**
     * Popup content views are inflated once in initView and reused each time showPop wraps one in
     * a new PopupWindow.
     */
    private View pop_area;
    private WheelView wv_area;
    private View pop_day_time;
    private GridView gv_day_time;
    private View pop_month_time;
    private GridView gv_month_time;

    //技师时间表名字
    private TextView tv_artificer_time_name;
    private TextView tv_month_time_name;
    /**
     * Day slot table from the last appointDayTime response; it is indexed by day_flag, and each
     * entry is a list of slots whose first element names the day.
     */
    private DayTimeViewModel artificerTime;
    private PopupWindow popupWindow;
    //日营养师适配器
    private DayAppointTimeAdapter dayAdapter;
    //月营养师适配器
    private MonthAppointTimeAdapter monthAdapter;
    /**
     * Month slot table from the last appointMonthTime response, indexed by month_flag in the same
     * way as the day table.
     */
    private MonthTimeViewModel monthTime;
    //角色
    private int role;
    //日营养师时间表天数标记
    private int day_flag = 0;
    //月营养师时间表月份标记
    private int month_flag = 0;
    //地区数组
    private String[] area_names;
    /**
     * Parallel to area_names: the wheel position picks the same index in both, so the two arrays
     * must have equal length.
     */
    private String[] area_ids;
    /**
     * Launch source ("normal", "detail" or "order_detail"); it decides which extra initData reads
     * and where back() navigates.
     */
    private String from;
    private DietitianAppointClassModel classModel;
    /**
     * Wheel text size; initData replaces it by screen width before initPopArea copies it into the
     * wheel.
     */
    public int TEXT_SIZE = 28;
    private String time;
    private String roleName;
    //预约实体
    private AppointEntity appointEntity;
    private OrderDetailViewModel detail;
    private MyServiceEntity myServiceEntity;
    private String type;
    private String item_id;
    private AdviserDetailsViewModel adviserDetails;
    private AdviserTaskViewModel task;
    /**
     * Key of the chosen slot, mirrored into appointEntity.key; toAppoint uses an empty key to
     * report a missing service time for role 1.
     */
    private String key;
    private String order_id;

    /**
     * Launches for the "normal" source, which is the only overload that passes order_id separately
     * and carries the adviser and task models.
     */
    public static void startAction(Context c, int role, AdviserDetailsViewModel adviserDetails, AdviserTaskViewModel task, String order_id, String from){
        Intent intent = new Intent(c, PackageAppointActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("AdviserDetailsViewModel", adviserDetails);
        intent.putExtra("AdviserTaskViewModel", task);
        intent.putExtra("order_id", order_id);
        intent.putExtra("FROM", from);
        c.startActivity(intent);
    }

    /**
     * Launches with a MyServiceEntity; callers pair it with the "detail" source, which initData
     * reads from that extra.
     */
    public static void startAction(Context c, int role, MyServiceEntity myServiceEntity, String from){
        Intent intent = new Intent(c, PackageAppointActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("MyServiceEntity", myServiceEntity);
        intent.putExtra("FROM", from);
        c.startActivity(intent);
    }

    /**
     * Launches with an OrderDetailViewModel; initData reads it only when the source is
     * "order_detail".
     */
    public static void startAction(Context c, int role, OrderDetailViewModel detail, String from){
        Intent intent = new Intent(c, PackageAppointActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("OrderDetailViewModel", detail);
        intent.putExtra("FROM", from);
        c.startActivity(intent);
    }

    /**
     * Binds the form views and inflates the three popup layouts; initData runs afterwards and
     * needs these views, above all the grids and the address text.
     */
    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_package_appoint);
        et_appoint_name = findViewById(R.id.et_appoint_name);
        et_appoint_mobile = findViewById(R.id.et_appoint_mobile);
        et_appoint_remark = findViewById(R.id.et_appoint_remark);
        tv_appoint_area = findViewById(R.id.tv_appoint_area);
        tv_appoint_serve_time = findViewById(R.id.tv_appoint_serve_time);
        tv_appoint_serve_time_2 = findViewById(R.id.tv_appoint_serve_time_2);
        tv_appoint_serve_time_3 = findViewById(R.id.tv_appoint_serve_time_3);
        et_appoint_address_detail_1 = findViewById(R.id.et_appoint_address_detail_1);
        tv_appoint_address_detail_2 = findViewById(R.id.tv_appoint_address_detail_2);
        tv_appoint_address_detail_3 = findViewById(R.id.tv_appoint_address_detail_3);
        ll_item_appoint_1 = findViewById(R.id.ll_item_appoint_1);
        ll_item_appoint_2 = findViewById(R.id.ll_item_appoint_2);
        ll_item_appoint_3 = findViewById(R.id.ll_item_appoint_3);
        pop_area = View.inflate(this, R.layout.pop_area, null);
        wv_area = pop_area.findViewById(R.id.wv_area);
        pop_day_time = View.inflate(this, R.layout.pop_day_time, null);
        gv_day_time = pop_day_time.findViewById(R.id.gv_artificer_time);
        tv_artificer_time_name = pop_day_time.findViewById(R.id.tv_artificer_time_name);
        pop_month_time = View.inflate(this, R.layout.pop_month_time, null);
        tv_month_time_name = pop_month_time.findViewById(R.id.tv_month_time_name);
        gv_month_time = pop_month_time.findViewById(R.id.gv_month_time);
    }

    /**
     * Sets text size, reads the launch extras into appointEntity, attaches empty adapters to both
     * grids, and finally calls initshow, which relies on item_id already being set here.
     */
    @Override
    protected void initData() {
        super.initData();
        // Width 1080 or more gives 56, 480 to 1079 gives 42, and anything narrower keeps the
        // default 28; for example, width 720 gives 42.
        int width = YesshouApplication.getWidth();
        if (width >= 1080) {
            TEXT_SIZE = 56;
        } else if (width >= 480) {
            TEXT_SIZE = 42;
        }
        appointEntity = new AppointEntity();
        from = getIntent().getStringExtra("FROM");
        order_id = getIntent().getStringExtra("order_id");
        // Role defaults to 1 when the extra is absent, so the area picker and the role 1 form are
        // shown.
        role = getIntent().getIntExtra("role", 1);
        dayAdapter = new DayAppointTimeAdapter(this, new ArrayList<TimeEntity>(), this);
        monthAdapter = new MonthAppointTimeAdapter(this, new ArrayList<TimeEntity>(), this);
        gv_day_time.setAdapter(dayAdapter);
        gv_month_time.setAdapter(monthAdapter);
        // Each branch fills item_id, type, order_id, uid and address from its own model; if the
        // source matches none of the branches, all of them stay null.
        if("normal".equals(from)){
            appointEntity.order_id = order_id;
            adviserDetails = (AdviserDetailsViewModel) getIntent().getSerializableExtra("AdviserDetailsViewModel");
            task = (AdviserTaskViewModel) getIntent().getSerializableExtra("AdviserTaskViewModel");
            item_id = task.getTask_id();
            tv_appoint_address_detail_2.setText(adviserDetails.getAddr());
            appointEntity.address = adviserDetails.getAddr();
            type = task.getType();
            appointEntity.uid = adviserDetails.getUid();
        }else if ("detail".equals(from)){
            myServiceEntity = (MyServiceEntity) getIntent().getSerializableExtra("MyServiceEntity");
            item_id = myServiceEntity.getTask_id();
            type = myServiceEntity.getType();
            appointEntity.order_id = myServiceEntity.getOrder_id();
            appointEntity.uid = myServiceEntity.getGuid();
            tv_appoint_address_detail_2.setText(myServiceEntity.getAddr());
            appointEntity.address = myServiceEntity.getAddr();
            type = myServiceEntity.getType();
        }else if ("order_detail".equals(from)) {
            detail = (OrderDetailViewModel) getIntent().getSerializableExtra("OrderDetailViewModel");
            item_id = detail.getTask_id();
            type = detail.getType();
            appointEntity.order_id = detail.getOrder_id();
            appointEntity.uid = detail.getGuid();
            tv_appoint_address_detail_2.setText(detail.getAddr());
            appointEntity.address = detail.getAddr();
            type = detail.getType();
        }
        initshow();
    }


    /**
     * Role 1 shows section 1, loads the area arrays into the wheel, and uses role name "artificer"
     * with service mode "2". Role 2 shows section 2, with "percoach" and mode "1". Role 3 changes
     * nothing, so roleName stays unset.
     */
    private void initshow() {
        switch (role){
            case 1:
                ll_item_appoint_1.setVisibility(View.VISIBLE);
                ll_item_appoint_2.setVisibility(View.GONE);
                ll_item_appoint_3.setVisibility(View.GONE);
                area_names = getResources().getStringArray(R.array.area_name);
                area_ids = getResources().getStringArray(R.array.area_id);
                initPopArea();
                roleName = "artificer";
                appointEntity.service_mode = "2";
                break;
            case 2:
                ll_item_appoint_1.setVisibility(View.GONE);
                ll_item_appoint_3.setVisibility(View.GONE);
                ll_item_appoint_2.setVisibility(View.VISIBLE);
                roleName = "percoach";
                appointEntity.service_mode = "1";
                break;
            case 3:
                break;
        }
        // Copied after the switch so that both values reach the entity whatever the role.
        appointEntity.role_en = roleName;
        appointEntity.item_id = item_id;
    }


    /**
     * Cyclic wheel over the area names; areaSubmit reads its current index back into both arrays.
     */
    private void initPopArea() {
        wv_area.setAdapter(new ArrayWheelAdapter<>(area_names));
        wv_area.setCyclic(true);
        wv_area.TEXT_SIZE = TEXT_SIZE;
    }

    /**
     * Each call builds a new PopupWindow and keeps only the newest in popupWindow, which is the
     * one cancelPop can dismiss.
     */
    private void showPop(View pop) {
        popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Alpha 0x90 over black gives a dimmed, half-transparent backdrop behind the popup
        // content.
        ColorDrawable dw = new ColorDrawable(0x90000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.FILL_HORIZONTAL, 0, 0);
    }

    //预约服务时间
    public void selectServeTime(View v) {
        // The day index restarts at 0 on every open, so the day table is scanned from its first
        // day; month_flag is not reset and reopens on the month last viewed.
        day_flag = 0;
        // Role 1 always uses the day table; role 2 uses the day table only when type is "2" and
        // otherwise the month table. The progress dialog appears only when the controller call
        // returns true; false gives the network toast.
        switch (role){
            case 1:
                boolean isConnect = appointDayTime();
                if(isConnect){
                    showProgressDialog();
                }else {
                    showToastDialog("请检查网络");
                }
                break;
            case 2:
                if("2".equals(type)){
                    boolean isDayTimeConnect = appointDayTime();
                    if(isDayTimeConnect){
                        showProgressDialog();
                    }else {
                        showToastDialog("请检查网络");
                    }
                }else {
                    boolean isMonthTimeConnect = appointMonthTime();
                    if(isMonthTimeConnect){
                        showProgressDialog();
                    }else {
                        showToastDialog("请检查网络");
                    }
                }
                break;
            case 3:
                break;
        }
    }

    //预约地点
    public void showPopArea(View v) {
        showPop(pop_area);
    }

    //选择地区
    public void areaSubmit(View v) {
        // The same wheel index picks the name and the id, so the displayed area and the submitted
        // id stay matched.
        appointEntity.areaName = area_names[wv_area.getCurrentItem()];
        appointEntity.areaId = area_ids[wv_area.getCurrentItem()];
        tv_appoint_area.setText(appointEntity.areaName);
        cancelPop();
    }


    //取消弹窗
    public void cancelPop(View v) {
        cancelPop();
    }

    //确认预约
    public void toAppoint(View v) {
        // Each empty required field adds its label and a separator to sb and sets flag; the
        // request is sent only when no label was collected. For example, empty name and phone give
        // "姓名、手机号不能为空".
        boolean isConnect;
        StringBuilder sb = new StringBuilder();
        boolean flag = false;
        String name = et_appoint_name.getText().toString();
        String phone = et_appoint_mobile.getText().toString();
        String address = et_appoint_address_detail_1.getText().toString();
        appointEntity.remark = et_appoint_remark.getText().toString();
        if(YSStrUtil.isEmpty(name)){
            sb.append("姓名" + "、");
            flag = true;
        }else {
            appointEntity.uname = name;
        }
        if(YSStrUtil.isEmpty(phone)){
            sb.append("手机号" + "、");
            flag = true;
        }else {
            appointEntity.phone = phone;
        }
        // Only role 1 checks area, detail address and slot key; roles 2 and 3 only copy the
        // displayed time text, so those checks are skipped for them.
        switch (role){
            case 1:
                if(YSStrUtil.isEmpty(appointEntity.areaId)){
                    sb.append("区域" + "、");
                    flag = true;
                }
                if(YSStrUtil.isEmpty(address)){
                    sb.append("详细地址" + "、");
                    flag = true;
                }else {
                    // The submitted address is the chosen area name followed by the typed detail,
                    // replacing the address taken from the launch model.
                    appointEntity.address = appointEntity.areaName + address;
                }
                if(YSStrUtil.isEmpty(appointEntity.key)){
                    sb.append("服务时间" + "、");
                    flag = true;
                }
                // Time is taken from the label text that onTimeSelect filled, not from the slot
                // entity.
                appointEntity.time = tv_appoint_serve_time.getText().toString();
                break;
            case 2:
                appointEntity.time = tv_appoint_serve_time_2.getText().toString();
                break;
            case 3:
                appointEntity.time = tv_appoint_serve_time_3.getText().toString();
                break;
        }
        if(flag){
            // drop the trailing separator
            sb.deleteCharAt(sb.length() - 1);
            sb.append("不能为空");
            showToastDialog(sb.toString());
        }else {
            // The controller's boolean result picks between the progress dialog and the network
            // toast.
            isConnect = appointService();
            if(isConnect){
                showProgressDialog();
            }else {
                showToastDialog("请检查网络");
            }
        }
    }

    //上一天
    public void lastDay(View v) {
        // Only the day directly before is tried; if it is null or empty the index is restored, so
        // an empty day blocks going further back.
        if(day_flag > 0){
            day_flag--;
            if(artificerTime.getMap().get(day_flag) != null && artificerTime.getMap().get(day_flag).size() > 0){
                dayAdapter.refresh(artificerTime.getMap().get(day_flag));
                tv_artificer_time_name.setText(artificerTime.getMap().get(day_flag).get(0).getName());
            }else {
                day_flag++;
                showToastDialog("已经是最近一天");
            }
        }else {
            showToastDialog("已经是最近一天");
        }
    }

    //下一天
    public void nextDay(View v) {
        // Indexes run from 0 to size-1. Empty days on the way are skipped; if no later day has
        // slots, day_flag is rolled back.
        if(day_flag < artificerTime.getMap().size() - 1){
            // Kept so the index can be restored when the scan finds no later day with slots.
            int prev = day_flag;
            day_flag++;
            // The loop stops at the last index even when that day is empty, so the check below
            // decides. For example, with size 4 starting at 0, days 1 and 2 empty and day 3
            // filled, day_flag ends at 3.
            while (day_flag < artificerTime.getMap().size() - 1 && (artificerTime.getMap().get(day_flag) == null || artificerTime.getMap().get(day_flag).size() == 0)) {
                day_flag++;
            }
            if(artificerTime.getMap().get(day_flag) != null && artificerTime.getMap().get(day_flag).size() > 0){
                dayAdapter.refresh(artificerTime.getMap().get(day_flag));
                tv_artificer_time_name.setText(artificerTime.getMap().get(day_flag).get(0).getName());
            }else {
                day_flag = prev;
                showToastDialog("已经是最后一天");
            }
        }else {
            showToastDialog("已经是最后一天");
        }
    }

    //上一月
    public void lastMonth(View v) {
        // A month whose slot list is null or empty is not shown and the index is restored,
        // because get(0) needs at least one slot in that month to read the header name.
        if(month_flag > 0){
            month_flag--;
            if(monthTime.getMap().get(month_flag) != null && monthTime.getMap().get(month_flag).size() > 0){
                monthAdapter.refresh(monthTime.getMap().get(month_flag));
                tv_month_time_name.setText(monthTime.getMap().get(month_flag).get(0).getName());
            }else {
                month_flag++;
                showToastDialog("已经是最近一月");
            }
        }else {
            showToastDialog("已经是最近一月");
        }
    }

    //下一月
    public void nextMonth(View v) {
        // Only the next month is tried; an empty or null entry restores month_flag and shows the
        // last-month toast.
        if(month_flag < monthTime.getMap().size() - 1){
            month_flag++;
            if(monthTime.getMap().get(month_flag) != null && monthTime.getMap().get(month_flag).size() > 0){
                monthAdapter.refresh(monthTime.getMap().get(month_flag));
                tv_month_time_name.setText(monthTime.getMap().get(month_flag).get(0).getName());
            }else {
                month_flag--;
                showToastDialog("已经是最后一月");
            }
        }else {
            showToastDialog("已经是最后一月");
        }
    }

    //查看课程表
    public void lookClassTable(View v) {
        // Passes classModel, which is filled only by a successful lookClass response.
        DietitianClassActivity.startAction(this, classModel);
    }

    /**
     * Dismisses only the most recently shown popup and does nothing when none is showing.
     */
    private void cancelPop(){
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }




    //预约栏目-营养计划
    private boolean lookClass(){
        // Fetches the class schedule for item_id; on success it stores the model and uses its time
        // both as the role 3 label and as the entity's date.
        return ServingController.getInstance().lookClass(this, new UICallbackImpl(){

            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                classModel = (DietitianAppointClassModel) object;
                tv_appoint_serve_time_3.setText(classModel.getTime());
                appointEntity.date = classModel.getTime();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, PackageAppointActivity.this);
            }
        }, item_id);
    }

    //服务者-日历时间预约
    private boolean appointDayTime(){
        // Requests the day slot table for the adviser uid, role name and item id; the boolean it
        // returns tells selectServeTime whether the request was started.
        return ServingController.getInstance().appointDayTime(this, new UICallbackImpl(){

            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                artificerTime = (DayTimeViewModel) object;
                // f stays true until a day with slots is shown, and then decides whether the "no
                // time" toast appears.
                boolean f = true;
                if(artificerTime.getMap().size() > 0){
                    for (int i = 0; i < artificerTime.getMap().size(); i++) {
                        // Starting at day_flag (0 after selectServeTime), empty or null days are
                        // skipped by advancing day_flag, so the popup opens on the first day that
                        // has slots. For example, day 0 empty and day 1 filled leaves day_flag at
                        // 1, which nextDay and lastDay then start from.
                        if(artificerTime.getMap().get(day_flag) != null && artificerTime.getMap().get(day_flag).size() > 0){
                            f = false;
                            dayAdapter.refresh(artificerTime.getMap().get(day_flag));
                            time = artificerTime.getMap().get(day_flag).get(0).getName();
                            tv_artificer_time_name.setText(time);
                            showPop(pop_day_time);
                            break;
                        }else {
                            day_flag++;
                        }
                    }
                    if(f){
                        showToastDialog("当前没有预约时间");
                    }
                }else {
                    showToastDialog("当前没有预约时间");
                }
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, PackageAppointActivity.this);
            }
        }, appointEntity.uid, roleName, item_id, "2");
    }

    //服务者-日月历时间预约
    private boolean appointMonthTime(){
        // Same request parameters as the day table, but the response is a month table shown in the
        // month popup.
        return ServingController.getInstance().appointMonthTime(this, new UICallbackImpl(){

            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                monthTime = (MonthTimeViewModel) object;
                // Every level is null-checked before get(0), because the header name comes from
                // the first slot of the current month.
                if(monthTime != null && monthTime.getMap() != null && monthTime.getMap().size() > 0
                        && monthTime.getMap().get(month_flag) != null && monthTime.getMap().get(month_flag).size() > 0){
                    monthAdapter.refresh(monthTime.getMap().get(month_flag));
                    time = monthTime.getMap().get(month_flag).get(0).getName();
                    tv_month_time_name.setText(time);
                    showPop(pop_month_time);
                }else {
                    showToastDialog("当前没有预约时间");
                }
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, PackageAppointActivity.this);
            }
        }, appointEntity.uid, roleName, item_id, "2");
    }

    //确认预约
    private boolean appointService(){
        // Sends the entity fields collected by toAppoint, the slot callbacks and initData, along
        // with roleName; the one-argument onSuccess overload is used because no response body is
        // read.
        return ServingController.getInstance().appointService(this, new UICallbackImpl(){

            @Override
            public void onSuccess(int flag) {
                super.onSuccess(flag);
                removeProgressDialog();
                showToastDialog("预约成功");
                // The one-second delay leaves the success toast visible before the handler closes
                // the screen.
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, PackageAppointActivity.this);
            }
        }, appointEntity.order_id, appointEntity.uname, appointEntity.phone, appointEntity.address, appointEntity.date, appointEntity.key, appointEntity.service_mode, appointEntity.remark, appointEntity.appoint_id, roleName);
    }

    /**
     * Any message closes the screen after the booking succeeds; the what value is not checked.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            dismissCollect();
            backToDetail();
            finish();
        }
    };

    /**
     * The label reads as the header day name, a space, then the slot time, for example "day-name
     * 09:00". The slot's key and datetime go into the entity for submission.
     */
    @Override
    public void onTimeSelect(TimeEntity t) {
        switch (role){
            case 1:
                time = tv_artificer_time_name.getText().toString() + " " + t.getTime();
                key = t.getKey();
                appointEntity.key = key;
                appointEntity.date = t.getDatetime();
                tv_appoint_serve_time.setText(time);
                cancelPop();
                break;
            case 2:
                // For role 2 only day-table slots (type "2") are handled here; month slots arrive
                // through onMonthTimeSelect instead.
                if("2".equals(type)){
                    time = tv_artificer_time_name.getText().toString() + " " + t.getTime();
                    key = t.getKey();
                    appointEntity.key = key;
                    appointEntity.date = t.getDatetime();
                    tv_appoint_serve_time_2.setText(time);
                    cancelPop();
                }
                break;
            case 3:
                break;
        }
    }

    /**
     * The month label uses the slot's own datetime in place of a header name, and it always writes
     * the role 2 time label.
     */
    @Override
    public void onMonthTimeSelect(TimeEntity t) {
        time = t.getDatetime() + " " + t.getTime();
        key = t.getKey();
        appointEntity.key = key;
        appointEntity.date = t.getDatetime();
        tv_appoint_serve_time_2.setText(time);
        cancelPop();
    }

    /**
     * The toolbar back and the system back key both end in back(), so both follow the same route
     * chosen by the source.
     */
    @Override
    public void back(View v) {
        super.back(v);
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * The "normal" source opens the technician or personal coach screen for the adviser's uid;
     * every other source just finishes.
     */
    private void back(){
        if("normal".equals(from)){
            backToNormal();
        }else {
            backToDetail();
        }
    }

    /**
     * Only starts the next screen for roles 1 and 2, and this activity is not finished here; role
     * 3 does nothing.
     */
    private void backToNormal(){
        switch (role) {
            case 1:
                TechnicianActivity.startAction(this, adviserDetails.getUid());
                break;
            case 2:
                PercoachActivity.startAction(this, adviserDetails.getUid());
                break;
            case 3:
                break;
        }
    }

    /**
     * Finishing returns to whatever screen launched this one.
     */
    private void backToDetail(){
        finish();
    }
}
