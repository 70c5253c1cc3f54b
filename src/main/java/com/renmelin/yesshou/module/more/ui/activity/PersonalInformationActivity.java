/*
 * Shows the current user's profile, read from the local database on every resume, and lets each
 * field be changed. Nickname, intro, address, phone and email open UpdatePersonalActivity with a
 * key string; sex uses an action sheet; age, height and weight use three wheel popups that are
 * inflated in initView and configured in initData. Confirming a popup computes the value, shows it
 * at once and sends it through UserInformationController. On success, the value is written into
 * the cached UserInformationEntity and the database rows for that uid. showPop and canelWindow
 * share the single popupWindow field, so canelWindow can only dismiss the most recently shown
 * popup.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.wheelview.ArrayWheelAdapter;
import com.renmelin.yesshou.common.ui.view.wheelview.NumericWheelAdapter;
import com.renmelin.yesshou.common.ui.view.wheelview.OnWheelChangedListener;
import com.renmelin.yesshou.common.ui.view.wheelview.WheelView;
import com.renmelin.yesshou.common.ui.widget.dialog.ActionSheetDialog;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.account.model.UserEntity;
import com.renmelin.yesshou.module.more.controller.UserInformationController;
import com.renmelin.yesshou.module.more.model.AddressEntity;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 个人信息
 */
public class PersonalInformationActivity extends YesshouActivity implements View.OnClickListener {

    private TextView tv_personal_information_sex, tv_personal_information_age, tv_personal_information_weight,
            tv_personal_information_height, tv_personal_information_nickname, tv_personal_information_intro,
            tv_personal_information_phone, tv_personal_information_address, tv_personal_information_email;
    /**
     * Profile loaded in initUserInormation; when it is null the labels are left unfilled and
     * successful updates are not stored locally.
     */
    private UserInformationEntity userInformationEntity;
    private AddressEntity address;
    private View pop_age;
    private LinearLayout ll_pop_system_test_age_cancel;
    private WheelView wv_year, wv_month, wv_day;
    /**
     * year, month and day hold the last confirmed birth date with a 1-based month; current_year is
     * captured once in initPopAge and is also the base for the age calculation.
     */
    private int current_year, age, year, month, day;
    /**
     * Year wheel index i stands for START_YEAR + i, so index 0 is 1900 and the last index is
     * current_year.
     */
    private static int START_YEAR = 1900;
    private TextView tv_system_test_age_submit;
    private UserEntity userEntity;
    private PopupWindow popupWindow;
    private View pop_height;
    private WheelView wv_height, wv_point, wv_after_point, wv_front_point;
    /**
     * Assigned to the TEXT_SIZE field of every wheel in the three popups.
     */
    public static final int TEXT_SIZE = 28;
    private int height;
    private double weight;
    private View pop_weight;
    /**
     * Weight wheel index i stands for WEIGHT_MIN + i whole kilograms, so the wheel runs from 25 to
     * 250.
     */
    private static final int WEIGHT_MAX = 250;
    private static final int WEIGHT_MIN = 25;
    /**
     * Height wheel index i stands for HEIGHT_MIN + i centimetres, covering 110 to 220.
     */
    private static final int HEIGHT_MAX = 220;
    private static final int HEIGHT_MIN = 110;

    public static void startAction(Context c) {
        Intent intent = new Intent(c, PersonalInformationActivity.class);
        c.startActivity(intent);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        // The layout must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.activity_personal_information);

        tv_personal_information_sex = (TextView) findViewById(R.id.tv_personal_information_sex);
        tv_personal_information_age = (TextView) findViewById(R.id.tv_personal_information_age);
        tv_personal_information_weight = (TextView) findViewById(R.id.tv_personal_information_weight);

        tv_personal_information_height = (TextView) findViewById(R.id.tv_personal_information_height);
        tv_personal_information_nickname = (TextView) findViewById(R.id.tv_personal_information_nickname);
        tv_personal_information_intro = (TextView) findViewById(R.id.tv_personal_information_intro);
        tv_personal_information_phone = (TextView) findViewById(R.id.tv_personal_information_phone);
        tv_personal_information_address = (TextView) findViewById(R.id.tv_personal_information_address);
        tv_personal_information_email = (TextView) findViewById(R.id.tv_personal_information_email);

        // Popup views are inflated without a parent; they are only attached to the window when
        // showPop wraps them in a PopupWindow.
        pop_age = View.inflate(this, R.layout.pop_system_test_age, null);
        wv_year = (WheelView) pop_age.findViewById(R.id.wv_year);
        ll_pop_system_test_age_cancel = (LinearLayout) pop_age.findViewById(R.id.ll_pop_system_test_age_cancel);
        tv_system_test_age_submit = (TextView) pop_age.findViewById(R.id.tv_system_test_age_submit);
        wv_month = (WheelView) pop_age.findViewById(R.id.wv_month);
        wv_day = (WheelView) pop_age.findViewById(R.id.wv_day);

        pop_weight = View.inflate(this, R.layout.pop_weight, null);
        wv_point = (WheelView) pop_weight.findViewById(R.id.wv_point);
        wv_after_point = (WheelView) pop_weight.findViewById(R.id.wv_after_point);
        wv_front_point = (WheelView) pop_weight.findViewById(R.id.wv_front_point);

        pop_height = View.inflate(this, R.layout.pop_height, null);
        wv_height = (WheelView) pop_height.findViewById(R.id.wv_height);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Only the age popup's two buttons are wired here and routed through onClick; the height
        // and weight popups call back through heightSubmit and weightSubmit, which take a View
        // like click handlers.
        tv_system_test_age_submit.setOnClickListener(this);
        ll_pop_system_test_age_cancel.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        userEntity = MySharedPreferencesMgr.getUserEntity();
        // The pickers configured here are the wheel views found in initView.
        initPopAge();
        initPopWeight();
        initPopHeight();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume shows values stored in the database by other screens once this
        // one returns to the foreground.
        initUserInormation();
    }

    private void initUserInormation() {
        userInformationEntity = YesshouDBHelp.getInstance().getCurrentUserInformation();
        address = YesshouDBHelp.getInstance().getCurrentAddress();
        if (userInformationEntity != null) {

            tv_personal_information_nickname.setText(userInformationEntity.getUname());
            tv_personal_information_sex.setText(userInformationEntity.getSex());
            tv_personal_information_age.setText(String.valueOf(userInformationEntity.getAge()));
            tv_personal_information_height.setText(userInformationEntity.getHeight());
            tv_personal_information_weight.setText(userInformationEntity.getCurrent_weight());
            if (userInformationEntity.getIntro() != null) {
                // An intro longer than 15 characters shows its first 15 followed by "..."; for
                // example, a 20-character intro shows 15 characters plus "...". A null intro
                // leaves the label unchanged.
                if (userInformationEntity.getIntro().length() > 15) {
                    tv_personal_information_intro.setText(userInformationEntity.getIntro().subSequence(0, 15) + "...");
                } else {
                    tv_personal_information_intro.setText(userInformationEntity.getIntro());
                }
            }
            tv_personal_information_phone.setText(userInformationEntity.getPhone());

            // The email is shown only when activate_email is 1; otherwise the label keeps whatever
            // text it already had.
            if (userInformationEntity.getActivate_email() == 1) {
                tv_personal_information_email.setText(userInformationEntity.getEmail());
            }

            // Joins province, city, area and street with no separators, skipping null parts, then
            // truncates with the same 15-character rule as the intro; if address is null the label
            // is left untouched.
            StringBuilder sb = new StringBuilder();
            if (address != null) {
                if (address.getProvince_name() != null) {
                    sb.append(address.getProvince_name());
                }
                if (address.getCity_name() != null) {
                    sb.append(address.getCity_name());
                }
                if (address.getArea_name() != null) {
                    sb.append(address.getArea_name());
                }
                if (address.getAddr() != null) {
                    sb.append(address.getAddr());
                }
                if (sb.toString().length() > 15) {
                    tv_personal_information_address.setText(sb.toString().subSequence(0, 15) + "...");
                } else {
                    tv_personal_information_address.setText(sb.toString());
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Only the age popup's submit and cancel controls are registered with this listener.
        switch (v.getId()) {
            case R.id.tv_system_test_age_submit:
                ageSubmit();
                break;
            case R.id.ll_pop_system_test_age_cancel:
                canelWindow();
                break;
        }
    }

    // 修改身高按钮
    public void heightSubmit(View view) {
        calculateHeight();
    }

    // 修改体重按钮
    public void weightSubmit(View view) {
        calculateWeight();
    }

    // 修改用户昵称
    public void updateFromNickname(View view) {
        toUpdate("nickname");
    }

    // 修改用户性别
    public void updateFromSex(View view) {
        showSex();
    }

    // 修改年龄
    public void updateFromAge(View view) {
        // showPop attaches a prepared popup; the wheels keep their positions between openings
        // because the views are reused.
        showPop(pop_age, view);
    }

    // 修改身高
    public void updateFromHeight(View view) {
        showPop(pop_height, view);
    }

    // 修改目标体重
    public void updateFromWeight(View view) {
        showPop(pop_weight, view);
    }

    // 修改简介
    public void updateFromDeclaration(View view) {
        toUpdate("declaration");
    }

    // 修改地址
    public void updateFromAddress(View view) {
        toUpdate("address");
    }

    // 修改电话号码
    public void updateFromPhone(View view) {
        toUpdate("phone");
    }

    // 修改邮箱
    public void updateFromEmail(View view) {
        toUpdate("email");
    }

    // 修改密码
    public void updateFromPassword(View view) {
        ResetActivity.startAction(this);
    }

    // 退出按钮
    @Override
    public void back(View view) {
        finish();
    }

    /**
     * from tells UpdatePersonalActivity which field to edit; this class passes nickname,
     * declaration, address, phone or email.
     */
    private void toUpdate(String from) {
        UpdatePersonalActivity.startAction(this, from);
    }

    /**
     * 性别选择窗口
     */
    private void showSex() {
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        // The sheet cannot be dismissed by touching outside it or by cancelling; choosing an item
        // updates the label immediately, sends the code 1 for 男 or 0 for 女, and closes the dialog.
        dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tv_personal_information_sex.setText("男");
                                updateUserInformation("sex", "1");
                                dialog.cancel();
                            }
                        })
                .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tv_personal_information_sex.setText("女");
                                updateUserInformation("sex", "0");
                                dialog.cancel();
                            }
                        }).show();
    }


    /**
     * 初始化 身高pop
     */
    private void initPopHeight() {
        wv_height.setAdapter(new NumericWheelAdapter(HEIGHT_MIN, HEIGHT_MAX));
        // Cyclic, so scrolling past 220 wraps round to 110.
        wv_height.setCyclic(true);
        wv_height.setLabel("cm");
        // Index 55 gives 110 + 55 = 165 cm as the initial position, using the same offset as
        // calculateHeight.
        wv_height.setCurrentItem(55);
        wv_height.TEXT_SIZE = TEXT_SIZE;
    }
    /**
     * 初始化 体重pop
     */
    private void initPopWeight() {
        wv_front_point.setAdapter(new NumericWheelAdapter(WEIGHT_MIN, WEIGHT_MAX));
        wv_front_point.setCyclic(true);
        // Index 112 gives 25 + 112 = 137 kg as the initial whole-kilogram value.
        wv_front_point.setCurrentItem(112);
        // A single fixed "." between the whole-kilogram wheel and the tenths wheel.
        wv_point.setAdapter(new ArrayWheelAdapter<String>(new String[]{"."}));
        wv_point.setCyclic(false);
        // Tenths digit 0 to 9, divided by 10 in calculateWeight.
        wv_after_point.setAdapter(new NumericWheelAdapter(0, 9));
        wv_after_point.setCyclic(true);

        wv_point.TEXT_SIZE = TEXT_SIZE;
        wv_after_point.TEXT_SIZE = TEXT_SIZE;
        wv_front_point.TEXT_SIZE = TEXT_SIZE;
    }

    /**
     * 初始化 年龄pop
     */
    private void initPopAge() {
        Calendar calendar = Calendar.getInstance();
        current_year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based (0 to 11), which matches the month wheel's index because that
        // wheel starts at 1.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Month numbers as strings, compared with String.valueOf(month index + 1) to pick 31 or 30
        // days; February falls through to the leap-year test.
        String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
        String[] months_little = {"4", "6", "9", "11"};
        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);

        // 年
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, current_year));// 设置"年"的显示数据
        wv_year.setCyclic(true);// 可循环滚动
        wv_year.setLabel("年");// 添加文字
        // Index current_year - 1900 places the wheel on the current year.
        wv_year.setCurrentItem(current_year - START_YEAR);// 初始化时显示的数据

        // 月
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        wv_month.setCyclic(true);
        wv_month.setLabel("月");
        wv_month.setCurrentItem(month);

        // 日
        wv_day.setCyclic(true);
        // 判断大小月及是否闰年,用来确定"日"的数据
        if (list_big.contains(String.valueOf(month + 1))) {
            wv_day.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(month + 1))) {
            wv_day.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // Gregorian leap rule: 2000 is a leap year (divisible by 400), while 1900 is not
            // (divisible by 100 but not by 400).
            if ((current_year % 4 == 0 && current_year % 100 != 0) || current_year % 400 == 0)
                wv_day.setAdapter(new NumericWheelAdapter(1, 29));
            else
                wv_day.setAdapter(new NumericWheelAdapter(1, 28));
        }
        wv_day.setLabel("日");
        // The day wheel starts at 1, so day d is index d - 1.
        wv_day.setCurrentItem(day - 1);

        // 添加"年"监听
        OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A year change can alter February's length, so the day adapter is rebuilt from
                // the month wheel's current month and this new year.
                int year_num = newValue + START_YEAR;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
                        wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        wv_day.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }
        };
        // 添加"月"监听
        OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Converts the 0-based wheel index to a month number; the year for the February
                // case is read from the year wheel.
                int month_num = newValue + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(month_num))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(month_num))) {
                    wv_day.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    // The year wheel index is turned back into a year by adding START_YEAR before
                    // the leap test.
                    if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR)
                            % 100 != 0)
                            || (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
                        wv_day.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        wv_day.setAdapter(new NumericWheelAdapter(1, 28));
                }
            }
        };
        // The listeners only rebuild the day range; the chosen date is read from the wheels in
        // ageSubmit.
        wv_year.addChangingListener(wheelListener_year);
        wv_month.addChangingListener(wheelListener_month);

        wv_day.TEXT_SIZE = TEXT_SIZE;
        wv_month.TEXT_SIZE = TEXT_SIZE;
        wv_year.TEXT_SIZE = TEXT_SIZE;
    }

    /**
     * 弹出显示pop
     *
     * @param pop
     */
    private void showPop(View pop, View view) {
        // Each call builds a new PopupWindow and overwrites the field that canelWindow dismisses.
        popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // Focusable, outside-touchable and given a background drawable, so touches outside the
        // popup and the back key dismiss it.
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x90000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.FILL_HORIZONTAL, 0, 0);
    }

    /**
     * 计算年龄
     */
    private void ageSubmit() {
        // Wheel indices become calendar values; for example, year index 90, month index 4 and day
        // index 9 become 1990, 5 and 10.
        year = wv_year.getCurrentItem() + START_YEAR;
        month = wv_month.getCurrentItem() + 1;
        day = wv_day.getCurrentItem() + 1;
        calculateAge();
        canelWindow();
    }

    /**
     * 关闭Pop
     */
    private void canelWindow() {
        // Calling this with no popup showing does nothing; clearing the field drops the reference
        // to the closed window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 计算年龄并显示
     */
    private void calculateAge() {
        // Subtracts one when the birthday has not yet come this year. For example, a difference of
        // 34 years with birth month 8, checked when today's month is 5, gives 33.
        age = current_year - year;
        Calendar today = Calendar.getInstance();
        int todayMonth = today.get(Calendar.MONTH) + 1;
        if (month > todayMonth || (month == todayMonth && day > today.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        tv_personal_information_age.setText(String.valueOf(age));
        // Sends the date as the year followed by two-digit month and day, so month 8 is written as
        // 08; the field age already holds the new value when onSuccess reads it.
        updateUserInformation("birthday", String.format("%d-%02d-%02d", year, month, day));
    }

    /**
     * 计算体重并显示
     */
    private void calculateWeight() {
        // Whole kilograms plus tenths; for example, front index 40 and after index 5 give 25 + 40
        // + 0.5 = 65.5.
        weight = wv_front_point.getCurrentItem() + WEIGHT_MIN + wv_after_point.getCurrentItem() / 10.0;
        YSLog.i(TAG, wv_front_point.getCurrentItem() + WEIGHT_MIN + "--------" + wv_after_point.getCurrentItem() / 10.0);
        tv_personal_information_weight.setText(String.valueOf(weight));
        updateUserInformation("current_weight", String.valueOf(weight));
        canelWindow();
    }

    /**
     * 计算身高并显示
     */

    private void calculateHeight() {
        // For example, index 60 gives 110 + 60 = 170 cm.
        height = wv_height.getCurrentItem() + HEIGHT_MIN;
        tv_personal_information_height.setText(String.valueOf(height));
        updateUserInformation("height", String.valueOf(height));
        canelWindow();
    }

    /**
     * 提交选择的一项（性别按向导的编码：0 女，1 男），成功后更新数据库
     */
    private boolean updateUserInformation(final String key, final String value) {
        // Returns whatever the controller returns; the callers in this class ignore it.
        return UserInformationController.getInstance().updateUserInformation(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag) {
                super.onSuccess(flag);
                // The label has already been changed by the caller, so without a cached entity
                // only the local copy is left stale.
                if (userInformationEntity == null) {
                    return;
                }
                if ("sex".equals(key)) {
                    // Stores the displayed text rather than the code, mapping 1 back to 男 and any
                    // other value to 女.
                    userInformationEntity.setSex("1".equals(value) ? "男" : "女");
                } else if ("birthday".equals(key)) {
                    // For birthday the cached entity keeps the computed age, not the date string
                    // that was sent.
                    userInformationEntity.setAge(age);
                } else if ("height".equals(key)) {
                    userInformationEntity.setHeight(value);
                } else {
                    // Any key other than sex, birthday or height is stored as the current weight;
                    // this class passes only current_weight here.
                    userInformationEntity.setCurrent_weight(value);
                }
                // Saves the cached entity's values into every row whose uid matches.
                userInformationEntity.updateAll(" uid = ? ", userInformationEntity.getUid());
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                // Failures are handed to ExceptionUtil with this activity; the label keeps the
                // value that was sent.
                ExceptionUtil.catchException(error, PersonalInformationActivity.this);
            }
        }, key, value);
    }
}
