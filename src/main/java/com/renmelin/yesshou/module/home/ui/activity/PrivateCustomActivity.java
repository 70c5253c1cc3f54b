/*
 * Collects a booking request (name, phone, address, and a date plus time slot) and sends it to the
 * server through HomeController. initData fills in the phone from the stored user and the address
 * from stored GPS info, then asks for the bookable schedule, which arrives later in the schedule
 * field. Tapping the time row opens a popup with a month grid that can be swiped. Picking a day
 * checks it against the schedule and enables or blocks the three slots, and picking a slot records
 * it and closes the popup. Submit checks the fields in order, sends the request and opens the
 * status screen on success.
 */
package com.renmelin.yesshou.module.home.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.amap.api.services.geocoder.RegeocodeResult;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.bll.service.local.GpsInfo;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.widget.calender.CalendarView;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.module.account.model.UserEntity;
import com.renmelin.yesshou.module.home.controller.HomeController;
import com.renmelin.yesshou.module.home.model.PrivateCustomScheduleEntity;
import com.renmelin.yesshou.module.home.model.PrivateCustomScheduleViewModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PrivateCustomActivity extends YesshouActivity implements View.OnClickListener,
        GestureDetector.OnGestureListener {
    private EditText et_custom_name, et_custom_mobile, et_custom_location;

    private TextView tv_custom_time, tv_schedule_am, tv_schedule_pm1, tv_schedule_pm2;

    private RelativeLayout rl_custom_time, rl_schedule_am, rl_schedule_pm1, rl_schedule_pm2;

    private ImageView iv_schedule_am, iv_schedule_pm1, iv_schedule_pm2;

    private Button btn_custom_submit;

    private GpsInfo gpsInfo;

    private UserEntity userEntity;

    private ImageButton ib_back;

    private String address;

    /**
     * Content of the booking popup. It is inflated once in initPopWindow and reused by every
     * PopupWindow opened from the time row.
     */
    private View pw_appointment;
    private View view_cancel;
    /**
     * Made anew on each tap of the time row; the slot and cancel handlers act on it only while it
     * is showing.
     */
    private PopupWindow popupWindow;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, PrivateCustomActivity.class);
        context.startActivity(intent);
    }

    private ViewFlipper flipper = null;
    /**
     * Static, so the month offset outlives this activity, and a later opening of the screen in the
     * same process builds its first calendar from the month last shown.
     */
    private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private static int jumpYear = 0; // 年份偏移,默认为0(即当前年)
    /**
     * Today's year, month and day, set by initPrama before the first calendar is built; every
     * CalendarView is given these plus the offsets.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    private GestureDetector gestureDetector = null;
    private CalendarView calV;
    private GridView gridView;
    private TextView tv_monyh_year;
    private RelativeLayout contentPager;
    /**
     * Pads to at least two digits, so month "3" becomes "03" and picked dates read as year-MM-dd.
     */
    private DecimalFormat df;

    private CalendarView[] views;

    /**
     * Bookable days from the server. This stays null until the schedule request's success callback
     * runs, and while it is null every picked day is rejected.
     */
    private PrivateCustomScheduleViewModel schedule;

    /**
     * Current selection: quantum is the slot code sent on submit ("am", "pm1" or "pm2", empty when
     * none), time is its shown hours, and date is the last accepted day as year-MM-dd.
     */
    private String quantum = "";
    private String time = "";
    private String date = "";

    private String name;
    private String phone;
    private ViewPager vp_calendar;

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_private_custom);
        et_custom_name = (EditText) findViewById(R.id.et_custom_name);
        et_custom_mobile = (EditText) findViewById(R.id.et_custom_mobile);
        et_custom_location = (EditText) findViewById(R.id.et_custom_location);
        tv_custom_time = (TextView) findViewById(R.id.tv_custom_time);

        rl_custom_time = (RelativeLayout) findViewById(R.id.rl_custom_time);

        ib_back = (ImageButton) findViewById(R.id.ib_back);

        btn_custom_submit = (Button) findViewById(R.id.btn_custom_submit);

        initPopWindow();
    }

    private void initPopWindow() {
        // Must run first, because the CalendarView below is built from the year, month and day it
        // sets.
        initPrama();
        // 获取手势
        gestureDetector = new GestureDetector(this, this);
        pw_appointment = View.inflate(this, R.layout.pop_appointment, null);
        view_cancel = pw_appointment.findViewById(R.id.view_cancel);
        rl_schedule_am = (RelativeLayout) pw_appointment.findViewById(R.id.rl_schedule_am);
        rl_schedule_pm1 = (RelativeLayout) pw_appointment.findViewById(R.id.rl_schedule_pm1);
        rl_schedule_pm2 = (RelativeLayout) pw_appointment.findViewById(R.id.rl_schedule_pm2);

        tv_schedule_am = (TextView) pw_appointment.findViewById(R.id.tv_schedule_am);
        tv_schedule_pm1 = (TextView) pw_appointment.findViewById(R.id.tv_schedule_pm1);
        tv_schedule_pm2 = (TextView) pw_appointment.findViewById(R.id.tv_schedule_pm2);

        iv_schedule_am = (ImageView) pw_appointment.findViewById(R.id.iv_schedule_am);
        iv_schedule_pm1 = (ImageView) pw_appointment.findViewById(R.id.iv_schedule_pm1);
        iv_schedule_pm2 = (ImageView) pw_appointment.findViewById(R.id.iv_schedule_pm2);

        flipper = (ViewFlipper) pw_appointment.findViewById(R.id.vf_calendar);
        // Leaves the flipper holding only this first grid at index 0. onFling relies on that when
        // it adds a grid at index 1 and removes index 0.
        flipper.removeAllViews();
        calV = new CalendarView(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);

        addGridView();

        gridView.setAdapter(calV);
        flipper.addView(gridView, 0);

        tv_monyh_year = (TextView) pw_appointment.findViewById(R.id.tv_monyh_year);
        addTextToTopTextView(tv_monyh_year);
    }

    private void initPrama() {
        Date date = new Date();
        // The pattern has no padding, so splitting on '-' gives year, month and day as plain
        // integers, e.g. the fifth of March splits into month 3 and day 5.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); // 当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);

    }

    @Override
    public void initListener() {
        super.initListener();
        btn_custom_submit.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        rl_custom_time.setOnClickListener(this);
        view_cancel.setOnClickListener(this);
        rl_schedule_am.setOnClickListener(this);
        rl_schedule_pm1.setOnClickListener(this);
        rl_schedule_pm2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        userEntity = MySharedPreferencesMgr.getUserEntity();
        df = new DecimalFormat("#00");

        startGps();
        getAddress();

        // The returned flag is not used here; schedule is filled later by the callback, not by
        // this call.
        schedule();

        et_custom_mobile.setText(userEntity.phone);
    }

    private void getAddress() {
        // Joins the non-empty parts in province, city, county, street, number order with no
        // separators, into the address box. If no GPS info is stored, the box stays empty.
        gpsInfo = MySharedPreferencesMgr.getGpsInfo(this);
        if (gpsInfo != null) {
            StringBuilder sb = new StringBuilder();
            if (!YSStrUtil.isEmpty(gpsInfo.getProvinceName())) {
                sb.append(gpsInfo.getProvinceName());
            }
            if (!YSStrUtil.isEmpty(gpsInfo.getCityName())) {
                sb.append(gpsInfo.getCityName());
            }
            if (!YSStrUtil.isEmpty(gpsInfo.getCountyName())) {
                sb.append(gpsInfo.getCountyName());
            }
            if (!YSStrUtil.isEmpty(gpsInfo.getStreet())) {
                sb.append(gpsInfo.getStreet());
            }
            if (!YSStrUtil.isEmpty(gpsInfo.getNumber())) {
                sb.append(gpsInfo.getNumber());
            }
            address = sb.toString();
            YSLog.i(TAG, "address" + address);
            et_custom_location.setText(address);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.ib_back:
            finish();
            break;
        case R.id.rl_custom_time:
            // A new window is made on each tap around the same popup content; setting a background
            // together with outside touch lets a tap outside close it.
            popupWindow = new PopupWindow(pw_appointment, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // 设置PopupWindow外部区域是否可触摸
            popupWindow.setOutsideTouchable(true);
            // 设置PopupWindow是否能获得焦点
            popupWindow.setFocusable(true);
            // Black with alpha 0x90, so the area behind the popup stays partly visible.
            ColorDrawable dw = new ColorDrawable(0x90000000);

            popupWindow.setBackgroundDrawable(dw);
            popupWindow.showAtLocation(rl_custom_time, Gravity.FILL_HORIZONTAL, 0, 0);
            break;
        case R.id.btn_custom_submit:
            // Checks run in the order name, phone, date with slot, address; the first empty one
            // shows its message and stops the submit.
            name = et_custom_name.getText().toString();
            if (YSStrUtil.isEmpty(name)) {
                showToastDialog("姓名不能为空");
                return;
            }
            phone = et_custom_mobile.getText().toString();
            if (YSStrUtil.isEmpty(phone)) {
                showToastDialog("手机不能为空");
                return;
            }
            // Both a bookable day and a slot are needed. changeTime clears quantum on each newly
            // accepted day, so after changing the day a slot must be picked again.
            if (YSStrUtil.isEmpty(date) || YSStrUtil.isEmpty(quantum)) {
                showToastDialog("请选择预约时间");
                return;
            }
            // The address is the text box's, which the GPS prefills and the user may change.
            address = et_custom_location.getText().toString();
            if (YSStrUtil.isEmpty(address)) {
                showToastDialog("请填写您的地址");
                return;
            }
            // appoint returns whether the request was sent. The progress dialog shown here is
            // removed in its success callback.
            if (appoint()) {
                showProgressDialog();
            } else {
                showToastDialog("请检查网络");
            }

            break;
        case R.id.rl_schedule_am:
            // Each slot handler sets the shown hours and the slot code and shows only its own
            // check mark; when the popup is open it also writes date and hours to the time row and
            // closes the popup.
            time = "10:00 - 12:00";
            quantum = "am";
            iv_schedule_am.setVisibility(View.VISIBLE);
            iv_schedule_pm1.setVisibility(View.INVISIBLE);
            iv_schedule_pm2.setVisibility(View.INVISIBLE);

            if (popupWindow != null && popupWindow.isShowing()) {
                tv_custom_time.setText(date + "  " + time);
                popupWindow.dismiss();
            }
            break;
        case R.id.rl_schedule_pm1:
            time = "13:30 - 15:00";
            quantum = "pm1";
            iv_schedule_am.setVisibility(View.INVISIBLE);
            iv_schedule_pm1.setVisibility(View.VISIBLE);
            iv_schedule_pm2.setVisibility(View.INVISIBLE);

            if (popupWindow != null && popupWindow.isShowing()) {
                tv_custom_time.setText(date + "  " + time);
                popupWindow.dismiss();
            }
            break;
        case R.id.rl_schedule_pm2:
            time = "15:00 - 18:00";
            quantum = "pm2";
            iv_schedule_am.setVisibility(View.INVISIBLE);
            iv_schedule_pm1.setVisibility(View.INVISIBLE);
            iv_schedule_pm2.setVisibility(View.VISIBLE);
            if (popupWindow != null && popupWindow.isShowing()) {
                tv_custom_time.setText(date + "  " + time);
                popupWindow.dismiss();
            }
            break;
        case R.id.view_cancel:
            if (popupWindow != null && popupWindow.isShowing()) {
                // Closes the popup and writes the date with the current slot code, which is empty
                // if no slot was picked since the day was chosen.
                tv_custom_time.setText(date + "  " + quantum);
                popupWindow.dismiss();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 添加GridView
     */
    private void addGridView() {
        // 取得屏幕的宽度和高度
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int Width = display.getWidth();
        int Heigth = display.getHeight();

        // Replaces the gridView field with a new grid, so after a swipe the field refers to the
        // grid just added to the flipper.
        gridView = new GridView(this);
        gridView.setNumColumns(5);
        gridView.setColumnWidth(40);
        // The screen size only picks a wider 60 column width on a 480 by 800 display; every other
        // size keeps 40.
        if (Width == 480 && Heigth == 800) {
            gridView.setColumnWidth(60);
        }
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setPadding(2, 2, 0, 2);
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        gridView.setBackgroundColor(getResources().getColor(R.color.color_font14));
        // Touches on the grid go to the shared gesture detector, so a horizontal fling over the
        // days reaches onFling.
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return PrivateCustomActivity.this.gestureDetector.onTouchEvent(event);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                YSLog.i(TAG, "startPosition:" + startPosition + "-----endPosition:" + endPosition);
                YSLog.i(TAG, "position:" + position);
                // Only positions between the adapter's start and end positions are accepted; any
                // other cell is rejected with a toast.
                if (startPosition <= position && position <= endPosition) {
                    calV.setClick(position);

                    String clickItem = calV.getDateByClickItem(position);
                    YSLog.i(TAG, "clickItem:" + clickItem);

                    // Builds year-MM-dd from the shown month and the clicked day, e.g. month "3"
                    // and day "5" give the shown year followed by -03-05. onCalendarChange
                    // compares this string with the schedule names.
                    String clickDate = calV.getShowYear() + "-" + df.format(Double.parseDouble(calV.getShowMonth()))
                            + "-" + df.format(Double.parseDouble(clickItem));

                    // date is kept only for a bookable day, so a rejected day cannot pass the
                    // submit check.
                    if (onCalendarChange(clickDate)) {
                        date = clickDate;
                    } else {
                        showToastDialog("当前日期不可预约");
                    }

                } else {
                    showToastDialog("当前日期不可预约");
                }

            }

        });
        gridView.setLayoutParams(params);
    }

    /**
     * 在顶部显示当前年月
     */
    @SuppressLint("ResourceAsColor")
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        view.setBackgroundResource(R.color.white);
        // The header is the shown year, 年, the shown month, 月 and a tab, all read from the current
        // calV, so this must run after calV is replaced.
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月")
                .append("\t");
        view.setText(textDate);
        view.setTextColor(R.color.color_font14);
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the activity outside the grid also go to the gesture detector.
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A drag more than 50 pixels to the left shows the next month and one more than 50 to the
        // right shows the previous month. Anything shorter returns false and changes nothing.
        boolean isFling = false;

        // Starts at 0 on each call and is raised once in either branch, so the new grid is added
        // at index 1, after the one shown.
        int gvFlag = 0;// 每次添加gridview到viewflipper中时给的标记
        if (e1.getX() - e2.getX() > 50) {
            // 像左滑动
            addGridView(); // 添加一个gridView
            // Only jumpMonth moves on a swipe; jumpYear is passed to the new CalendarView as it
            // stands.
            jumpMonth++; // 下一个月

            calV = new CalendarView(this, getResources(), jumpMonth, jumpYear, year_c, month_c,
                    day_c);
            calV.endOk = false;

            gridView.setAdapter(calV);
            addTextToTopTextView(tv_monyh_year);
            gvFlag++;
            flipper.addView(gridView, gvFlag);

            // With two children, showNext moves to the new grid at index 1. Removing index 0 then
            // leaves the flipper with that single grid, ready for the next swipe.
            this.flipper.showNext();
            flipper.removeViewAt(0);
            isFling = true;
        } else if (e1.getX() - e2.getX() < -50) {
            // 向右滑动
            addGridView(); // 添加一个gridView
            jumpMonth--; // 上一个月

            calV = new CalendarView(this, getResources(), jumpMonth, jumpYear, year_c, month_c,
                    day_c);
            calV.endOk = false;

            gridView.setAdapter(calV);
            gvFlag++;
            addTextToTopTextView(tv_monyh_year);
            flipper.addView(gridView, gvFlag);

            // showPrevious from index 0 wraps to the last child, which is the new grid, so both
            // directions end with only the new grid left.
            this.flipper.showPrevious();
            flipper.removeViewAt(0);
            isFling = true;

        }
        return isFling;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Accepts a day only when the schedule has loaded and holds an entry whose name equals the
     * date string exactly. On a match it also updates the slot rows for that day.
     */
    private boolean onCalendarChange(String date) {
        YSLog.i(TAG, "date:" + date);
        if (schedule == null || YSStrUtil.isEmpty(date)) {
            return false;
        }
        for (PrivateCustomScheduleEntity s : schedule.getLists()) {
            if (date.equals(s.getName())) {
                YSLog.i(TAG, s.toString());
                changeTime(s);
                return true;
            }
        }
        return false;
    }

    /**
     * Clears every check mark and quantum, so a slot chosen for the previous day does not carry
     * over.
     */
    private void changeTime(PrivateCustomScheduleEntity s) {
        iv_schedule_am.setVisibility(View.INVISIBLE);
        iv_schedule_pm1.setVisibility(View.INVISIBLE);
        iv_schedule_pm2.setVisibility(View.INVISIBLE);
        quantum = "";

        // Status 2 makes a slot tappable and hides its label, and 1 blocks the slot and shows the
        // label. Any other value leaves the row as the previous day set it.
        if (s.getAm() == 2) {
            rl_schedule_am.setClickable(true);
            tv_schedule_am.setVisibility(View.INVISIBLE);
        } else if (s.getAm() == 1) {
            rl_schedule_am.setClickable(false);
            tv_schedule_am.setVisibility(View.VISIBLE);
        }

        if (s.getPm_one() == 2) {
            rl_schedule_pm1.setClickable(true);
            tv_schedule_pm1.setVisibility(View.INVISIBLE);
        } else if (s.getPm_one() == 1) {
            rl_schedule_pm1.setClickable(false);
            tv_schedule_pm1.setVisibility(View.VISIBLE);
        }

        if (s.getPm_two() == 2) {
            rl_schedule_pm2.setClickable(true);
            tv_schedule_pm2.setVisibility(View.INVISIBLE);
        } else if (s.getPm_two() == 1) {
            rl_schedule_pm2.setClickable(false);
            tv_schedule_pm2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the schedule request; the success callback stores the returned view model, which
     * onCalendarChange reads.
     */
    private boolean schedule() {
        return HomeController.getInstance().schedule(this, new UICallbackImpl() {
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                schedule = (PrivateCustomScheduleViewModel) object;
            }
        }, null);

    }

    /**
     * Sends the fields checked in onClick with the selected date, the slot code and an empty last
     * argument. On success the progress dialog is removed and the status screen opens; on failure
     * the error goes to ExceptionUtil.
     */
    private boolean appoint() {
        return HomeController.getInstance().appoint(PrivateCustomActivity.this,
                new UICallbackImpl() {
                    @Override
                    public void onSuccess(int flag) {
                        super.onSuccess(flag);
                        removeProgressDialog();
                        PrivateCustomStatusActivity.startAction(PrivateCustomActivity.this);
                    }

                    @Override
                    public void onFailue(int flag, Object obj, Throwable error) {
                        super.onFailue(flag, obj, error);
                        ExceptionUtil.catchException(error, PrivateCustomActivity.this);
                    }
                }, null, name, phone, address, date, quantum, "");
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        super.onRegeocodeSearched(result, rCode);
        getAddress();
    }
}
