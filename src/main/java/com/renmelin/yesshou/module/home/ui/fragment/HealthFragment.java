/*
 * Shows the health summary for one selected day and lets the user move between days, log meals or
 * exercise by photo, and share a snapshot. initData fixes current_date, attaches the list header
 * and footer, builds both list adapters and the pie chart, then requests that day's data. The
 * request's success callback stores healthModel, and onRequestComplete fills the header, feeds
 * both adapters, enables or disables day navigation and rebuilds the pie. Day clicks request a new
 * date and move current_date. healthModel, current_date and mode are shared by the request,
 * display, deletion and snapshot paths.
 */
package com.renmelin.yesshou.module.home.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSBitmapUtil;
import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.fragment.YesshouFragment;
import com.renmelin.yesshou.common.ui.view.dialog.PromptDialog;
import com.renmelin.yesshou.common.ui.view.progressbar.RoundProgressBarWidthNumber;
import com.renmelin.yesshou.common.ui.widget.FlipLayout;
import com.renmelin.yesshou.common.ui.widget.dialog.ActionSheetDialog;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.LoginUtil;
import com.renmelin.yesshou.common.util.YesshowFileUtil;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.home.controller.HomeController;
import com.renmelin.yesshou.module.home.model.HealthModel;
import com.renmelin.yesshou.module.home.ui.viewmodel.HealthViewModel;
import com.renmelin.yesshou.module.more.ui.activity.InitUserInfoActivity;
import com.renmelin.yesshou.module.picture.controller.PictureController;
import com.renmelin.yesshou.module.picture.model.PunchModel;
import com.renmelin.yesshou.module.picture.ui.activity.LengthImageShowActivity;
import com.renmelin.yesshou.module.picture.ui.activity.SearchTagAcitivity;
import com.renmelin.yesshou.module.picture.ui.adapter.PunchAdapter;
import com.renmelin.yesshou.module.picture.ui.adapter.PunchTagAdapter;
import com.renmelin.yesshou.module.picture.ui.viewcache.LengthImageShowViewCache;
import com.renmelin.yesshou.module.picture.ui.viewmodel.TagViewModel;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 健康
 *
 */
public class HealthFragment extends YesshouFragment implements View.OnClickListener {

    /**
     * Request codes passed to the host activity's startActivityForResult, so the camera and
     * gallery results arrive at the activity rather than at this fragment.
     */
    public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private ImageView iv_last_day;
    private LinearLayout ll_hava_punch;
    private LinearLayout ll_next_day;
    private LinearLayout ll_last_day;
    private TextView tv_last_day;
    private TextView tv_next_day;
    /**
     * Day on display, in YSDateUtil.dateFormatYMD form; it is saved and restored with the instance
     * state and defaults to today in initData when empty.
     */
    public String current_date;

    /**
     * Height given to the no-punch footer so it fills the space left below the top bar; computed
     * once in caluleteHeight or restored from saved state or arguments.
     */
    private int center_Height;
    private int bottom_height;
    private String last_date;
    private String next_date;
    private ImageView iv_next_day;
    private HealthModel healthModel;
    private HealthViewModel healthViewModel;
    private View head;
    private TextView tv_current_date;
    private LinearLayout ll_no_punch;
    private View foot;
    /**
     * Target value for the progress animation, parsed from healthModel.bmr_percent; HealthHandler
     * steps the bar up until it reaches this value.
     */
    private int progress;
    private RelativeLayout rl_to_today;
    private LinearLayout ll_health_top;
    private LinearLayout ll_my_cycle;
    private TextView tv_health_sum;
    private LinearLayout ll_health_break_fast;
    private LinearLayout ll_health_lunch;
    private LinearLayout ll_health_dinner;
    private LinearLayout ll_health_snack;
    private LinearLayout ll_health_sport;
    private LinearLayout ll_health_search;
    private RoundProgressBarWidthNumber rpb_my;
    public File tempFile;
    public Bitmap bitmap;
    private TextView tv_health_eat;
    private TextView tv_health_sport;
    private LinearLayout ll_health_list_1;
    private LinearLayout ll_health_list_2;
    private ImageView iv_health_list_1;
    private ImageView iv_health_list_2;
    private ListView lv_health_punch;
    private PunchAdapter adapter;
    /**
     * Drives the progress animation; message 0 advances the round progress bar one step.
     */
    private Handler mHandler = new HealthHandler(this);
    private TextView tv_health_unit_1;
    private TextView tv_health_unit_2;
    private TextView tv_health_unit_3;
    private TextView tv_tamp_1;
    private String unit;
    /**
     * Derived from login state and measure_unit in show and onResume; show uses it to decide
     * whether the cycle area can be clicked.
     */
    private boolean flag = true;
    private PunchTagAdapter tagAdapter;
    /**
     * Guards caluleteHeight so the footer height is measured and applied only on its first call.
     */
    private boolean first=false;

    /**
     * List mode: 0 shows punches through adapter, 1 shows tags through tagAdapter;
     * onRequestComplete reads it to keep the chosen adapter after a reload.
     */
    private int mode = 0;
    private TextView tv_to_today;
    private FlipLayout flipLayout;
    private LinearLayout ll_change_mode;
    private PieChart mChart;
    private boolean breakfast = true;
    private boolean lunch = true;
    private boolean dinner = true;
    private boolean snack = true;
    private boolean sport = true;
    private YesshouActivity activity;
    /**
     * Set by the meal and sport clicks just before the photo dialog opens: "1" with meal_type "1"
     * to "4" for breakfast, lunch, dinner and snack, "2" with meal_type "0" for sport.
     */
    public String record_type = "1";
    public String meal_type = "0";
    private boolean haveData = false;
    /**
     * Built fresh in startShoot and passed to LengthImageShowActivity with the model, list mode
     * and paths of the two captured bitmaps.
     */
    private LengthImageShowViewCache viewCache;
private   int showType=0;
    /**
     * Holds a direct reference to the fragment and reads its progress bar and target on the main
     * thread.
     */
    public static class HealthHandler extends Handler {

        HealthFragment fragment;
        public HealthHandler(HealthFragment f) {
            fragment = f;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                // Each tick raises the bar by one and schedules the next 25 ms later while the
                // following value is still within the target. With progress 3 the bar goes 0 to 1,
                // 1 to 2, 2 to 3, then the check sees 4 and stops, so the bar ends exactly at the
                // target.
                int i = fragment.rpb_my.getProgress();
                fragment.rpb_my.setProgress(++i);
                if (++i <= fragment.progress) {
                    fragment.mHandler.sendEmptyMessageDelayed(0, 25);
                }
                break;
            default:
                break;
            }
        }

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header and footer are inflated separately here and attached to the list in initData,
        // so their views are looked up on head and foot rather than on view.
        View view = inflater.inflate(R.layout.fragment_health, null);
        activity = (YesshouActivity) getActivity();
        ll_health_top = (LinearLayout) view.findViewById(R.id.ll_health_top);
        ll_last_day = (LinearLayout) view.findViewById(R.id.ll_last_day);
        ll_next_day = (LinearLayout) view.findViewById(R.id.ll_next_day);
        tv_next_day = (TextView) view.findViewById(R.id.tv_next_day);
        tv_last_day = (TextView) view.findViewById(R.id.tv_last_day);
        iv_next_day = (ImageView) view.findViewById(R.id.iv_next_day);
        iv_last_day = (ImageView) view.findViewById(R.id.iv_last_day);
        head = View.inflate(activity, R.layout.head_fragment_health, null);
        mChart = (PieChart) head.findViewById(R.id.chart);
        flipLayout = (FlipLayout) head.findViewById(R.id.flipLayout);
        ll_my_cycle = (LinearLayout) head.findViewById(R.id.ll_my_cycle);
        rl_to_today = (RelativeLayout) head.findViewById(R.id.rl_to_today);
        tv_to_today = (TextView) head.findViewById(R.id.tv_to_today);
        ll_change_mode = (LinearLayout) head.findViewById(R.id.ll_change_mode);
        rpb_my = (RoundProgressBarWidthNumber) head.findViewById(R.id.rpb_my);
        ll_health_break_fast = (LinearLayout) head.findViewById(R.id.ll_health_break_fast);
        ll_health_lunch = (LinearLayout) head.findViewById(R.id.ll_health_lunch);
        ll_health_dinner = (LinearLayout) head.findViewById(R.id.ll_health_dinner);
        ll_health_snack = (LinearLayout) head.findViewById(R.id.ll_health_snack);
        ll_health_sport = (LinearLayout) head.findViewById(R.id.ll_health_sport);
        ll_health_search = (LinearLayout) head.findViewById(R.id.ll_health_search);
        ll_health_list_1 = (LinearLayout) head.findViewById(R.id.ll_health_list_1);
        ll_health_list_2 = (LinearLayout) head.findViewById(R.id.ll_health_list_2);
        tv_health_sum = (TextView) view.findViewById(R.id.tv_health_sum);
        tv_tamp_1 = (TextView) view.findViewById(R.id.tv_tamp_1);
        tv_health_unit_1 = (TextView) view.findViewById(R.id.tv_health_unit_1);
        tv_health_unit_2 = (TextView) view.findViewById(R.id.tv_health_unit_2);
        tv_health_unit_3 = (TextView) view.findViewById(R.id.tv_health_unit_3);
        tv_health_eat = (TextView) view.findViewById(R.id.tv_health_eat);
        tv_health_sport = (TextView) view.findViewById(R.id.tv_health_sport);
        tv_current_date = (TextView) view.findViewById(R.id.tv_current_date);
        iv_health_list_1 = (ImageView) head.findViewById(R.id.iv_health_list_1);
        iv_health_list_2 = (ImageView) head.findViewById(R.id.iv_health_list_2);
        lv_health_punch = (ListView) view.findViewById(R.id.lv_health_punch);
        foot = View.inflate(activity, R.layout.foot_fragment_health, null);
        ll_hava_punch = (LinearLayout) foot.findViewById(R.id.ll_hava_punch);
        ll_no_punch = (LinearLayout) foot.findViewById(R.id.ll_no_punch);
        // A saved state wins over fragment arguments; with neither, the heights fall to 0 and
        // current_date to empty, which initData later replaces with today.
        if (savedInstanceState != null) {
            center_Height = savedInstanceState.getInt("center_Height");
            bottom_height = savedInstanceState.getInt("bottom_height");
            current_date = savedInstanceState.getString("current_date");
        } else {
            center_Height = (getArguments() != null ? getArguments().getInt(
                    "center_Height") : 0);
            bottom_height = (getArguments() != null ? getArguments().getInt(
                    "bottom_height") : 0);
            current_date = (getArguments() != null ? getArguments().getString(
                    "current_date") : "");
        }
        return view;
    }

    @Override
    public void initListener() {
        super.initListener();
        ll_health_break_fast.setOnClickListener(this);
        ll_health_lunch.setOnClickListener(this);
        ll_health_dinner.setOnClickListener(this);
        ll_health_snack.setOnClickListener(this);
        ll_health_sport.setOnClickListener(this);
        ll_health_search.setOnClickListener(this);
        ll_health_list_1.setOnClickListener(this);
        ll_health_list_2.setOnClickListener(this);
        ll_last_day.setOnClickListener(this);
        ll_next_day.setOnClickListener(this);
        rl_to_today.setOnClickListener(this);
        ll_hava_punch.setOnClickListener(this);
        // Opening the user info screen needs a login; otherwise the login screen opens with the
        // "home" tag.
        ll_my_cycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.isLogin()) {
                    toInitActivity();

                } else {
                    LoginActivity.startAction(activity, "home");
                }
            }
        });
        flipLayout.setOnFlipListener(new FlipLayout.OnFlipListener() {

            @Override
            public void onFlipStart(FlipLayout view) {
            }

            @Override
            public void onFlipEnd(FlipLayout view) {

            }

            @Override
            public void onClick(FlipLayout view) {
              // Records which face of the flip layout was clicked: 1 when it is the pie chart
              // view, 0 otherwise.
              if(view.getId()==R.id.ll_piechart){
            	  showType=1;
                }else{
                	showType=0;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Every click handled here needs a login; when logged out the switch is skipped and
        // nothing happens.
        if (LoginUtil.isLogin()) {
            switch (v.getId()) {
            case R.id.ll_hava_punch:
                startShoot();
                break;
                // 昨天
            case R.id.ll_last_day:
                // The request carries the target date, and current_date moves right after; the
                // date label itself only changes when the response arrives in onRequestComplete.
                activity.sendRequest(getHealthIndex(last_date));
                current_date = last_date;
                getLastAndNext();
                break;
                // 明天
            case R.id.ll_next_day:
                activity.sendRequest(getHealthIndex(next_date));
                current_date = next_date;
                getLastAndNext();
                break;
            case R.id.rl_to_today:
                // Passes an empty date to the request while current_date is set locally to today's
                // date.
                activity.sendRequest(getHealthIndex(""));
                current_date = YSDateUtil.getCurrentDate(YSDateUtil.dateFormatYMD);
                getLastAndNext();
                break;
            case R.id.ll_health_break_fast:
                record_type = "1";
                meal_type = "1";
                // Each meal row sets the record and meal type first, so the values are in place
                // before the camera or gallery is chosen.
                showDialog();
                break;
            case R.id.ll_health_lunch:
                record_type = "1";
                meal_type = "2";
                showDialog();
                break;
            case R.id.ll_health_dinner:
                record_type = "1";
                meal_type = "3";
                showDialog();
                break;
            case R.id.ll_health_snack:
                record_type = "1";
                meal_type = "4";
                showDialog();
                break;
            case R.id.ll_health_sport:
                record_type = "2";
                meal_type = "0";
                showDialog();
                break;
            case R.id.ll_health_search:
                SearchFood();
                break;
            // Switching list mode swaps the icons and the adapter directly; both adapters already
            // hold the last loaded data, so no request is needed.
            case R.id.ll_health_list_1:
                mode = 0;
                iv_health_list_1.setImageResource(R.drawable.icon_health_list_1_sel);
                iv_health_list_2.setImageResource(R.drawable.icon_health_list_2_un);
                lv_health_punch.setAdapter(adapter);
                break;
            case R.id.ll_health_list_2:
                mode = 1;
                iv_health_list_1.setImageResource(R.drawable.icon_health_list_1_un);
                iv_health_list_2.setImageResource(R.drawable.icon_health_list_2_sel);
                lv_health_punch.setAdapter(tagAdapter);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Records the bottom height and sets the cycle area's clickability. When logged in it reads
     * healthModel.measure_unit, so a response must already have been stored; when logged out the
     * bar switches to its not-logged-in look.
     */
    public void show(int height) {
        bottom_height = height;
        if (LoginUtil.isLogin()) {
            if ("0".equals(healthModel.measure_unit)) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = true;
            rpb_my.setType(RoundProgressBarWidthNumber.NOT_LOGIN);
        }
        caluleteHeight();
        ll_my_cycle.setClickable(flag);
    }

    /**
     * Runs once. Available height is screen height minus bottom_height, the top bar's height and
     * the status bar height taken from the window's visible frame top. For example 1920 - 150 -
     * 300 - 75 gives 1395 for the no-punch footer. Later changes to bottom_height do not recompute
     * it.
     */
    private void caluleteHeight() {
          if(!first){
        	first=true;
		  Rect frame = new Rect();
		  activity = (YesshouActivity) getActivity();
		  activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		  int statusBarHeight = frame.top;
		center_Height = YesshouApplication.getHeight() - bottom_height - ll_health_top.getHeight() - statusBarHeight;
		ViewGroup.LayoutParams layoutParams = ll_no_punch.getLayoutParams();
		layoutParams.height = center_Height;
		ll_no_punch.setLayoutParams(layoutParams);
          }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in initView.
        outState.putInt("center_Height", center_Height);
        outState.putInt("bottom_height", bottom_height);
        outState.putString("current_date", current_date);
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onResume() {
    	super.onResume();
          // Refreshes the flag on every resume; logged-out users also get the not-logged-in bar
          // look.
          if (LoginUtil.isLogin()) {
              flag = false;
          } else {
              flag = true;
              rpb_my.setType(RoundProgressBarWidthNumber.NOT_LOGIN);
          }
    }
    @Override
    public void initData() {
        super.initData();
        if (YSStrUtil.isEmpty(current_date)) {
            current_date = YSDateUtil.getCurrentDate(YSDateUtil.dateFormatYMD);
        }
        // The label shows the date with its dashes replaced by dots.
        tv_current_date.setText(current_date.replace("-", "."));
        getLastAndNext();
        // Header and footer are added only when absent, so running initData again does not stack
        // duplicates above or below the list.
        if (lv_health_punch.getHeaderViewsCount() == 0) {
            lv_health_punch.addHeaderView(head);
        }
        if (lv_health_punch.getFooterViewsCount() == 0) {
            lv_health_punch.addFooterView(foot);
        }
        adapter = new PunchAdapter(activity, activity.getLayoutInflater(),
                new OnPictureClickListener());
        lv_health_punch.setAdapter(adapter);
        // Message 22 falls through to the handler's default branch.
        mHandler.sendEmptyMessageDelayed(22, 200);
        tagAdapter = new PunchTagAdapter(activity, activity.getLayoutInflater(),
                new OnPictureClickListener());
        initChart();
        // Data is fetched only when logged in; otherwise the header keeps its initial values.
        if (LoginUtil.isLogin()) {
            getHealthIndex(current_date);

        }

    }

    /**
     * Neighbouring days are computed one calendar day before and after current_date, and must be
     * recomputed whenever current_date changes so the day buttons request the right dates.
     */
    private void getLastAndNext() {
        last_date = YSDateUtil.getStringByOffset(current_date, YSDateUtil.dateFormatYMD,
                Calendar.DATE, -1);
        next_date = YSDateUtil.getStringByOffset(current_date, YSDateUtil.dateFormatYMD,
                Calendar.DATE, 1);
    }

    /**
     * Sets up a plain, non-interactive pie with no centre hole, no rotation and no value labels;
     * slice names and percentages appear only through the legend, which setData fills.
     */
    private void initChart() {
        mChart.setDrawHoleEnabled(false);
        mChart.setRotationEnabled(false);
        mChart.setUsePercentValues(false);
        mChart.setDrawCenterText(false);
        mChart.setDescription("");
        mChart.setCenterText("");
        mChart.setTouchEnabled(false);
        mChart.setDrawXValues(false);
        mChart.setDrawYValues(false);
        mChart.setDrawLegend(true);

    }

    /**
     * 服务器交互，处理请求完成的正常返回
     */
    private void onRequestComplete() {
        // Fills the header from the model, then lets measure_unit override it. A non-negative bmr
        // gives the normal bar and a negative one the full bar; unit "0" resets everything to the
        // initial look with zeros and dashes, "1" shows kilocalories, and any other value shows 瘦点
        // with its own title.
        if (healthModel != null) {
            tv_current_date.setText(current_date.replace("-", "."));
            tv_health_sum.setText(healthModel.bmr_total);
            tv_health_eat.setText(healthModel.bmr_use);
            tv_health_sport.setText(healthModel.bmr_exercise);
            // Integer.parseInt throws NumberFormatException when bmr is not a plain integer
            // string.
            if (Integer.parseInt(healthModel.bmr) >= 0) {
                rpb_my.setType(RoundProgressBarWidthNumber.NORMAL);
            } else {
                rpb_my.setType(RoundProgressBarWidthNumber.FULL);
            }
            unit = "大卡";
            if ("0".equals(healthModel.measure_unit)) {

                rpb_my.setType(RoundProgressBarWidthNumber.INIT);
                unit = "-";
                tv_tamp_1.setText("基础代谢");
                tv_health_unit_1.setText("-");
                tv_health_unit_2.setText("-");
                tv_health_unit_3.setText("-");
                tv_health_sum.setText("0");
                tv_health_eat.setText("0");
                tv_health_sport.setText("0");
                ll_my_cycle.setClickable(true);
            } else if ("1".equals(healthModel.measure_unit)) {
                tv_tamp_1.setText("基础代谢");
                ll_my_cycle.setClickable(false);
                // The bar shows the absolute bmr, so a value of -200 is drawn as 200; the sign is
                // expressed only by the FULL type chosen above.
                rpb_my.setData(Math.abs(Integer.parseInt(healthModel.bmr)), "大卡", current_date);
            } else {
                unit = "瘦点";
                tv_tamp_1.setText("瘦点总数");
                rpb_my.setData(Math.abs(Integer.parseInt(healthModel.bmr)), "瘦点", current_date);
                ll_my_cycle.setClickable(false);
            }
            tv_health_unit_1.setText(unit);
            tv_health_unit_2.setText(unit);
            tv_health_unit_3.setText(unit);
            // The bar restarts from 0 on each load and is animated up to bmr_percent; a percent of
            // 0 or less leaves it at 0.
            rpb_my.setProgress(0);
            progress = Integer.parseInt(healthModel.bmr_percent);
            if (progress > 0) {
                mHandler.sendEmptyMessage(0);
            }
            rpb_my.setCurrent(Double.parseDouble(healthModel.current_weight));
            rpb_my.setTarget(Double.parseDouble(healthModel.goal_weight));
            // The view model supplies the punch list for adapter and the tag list for tagAdapter;
            // both are fed each time, whichever one is on screen.
            healthViewModel = healthModel.changeToViewModel(healthModel);
            if (mode == 0) {
                lv_health_punch.setAdapter(adapter);
            } else {
                lv_health_punch.setAdapter(tagAdapter);
            }
            adapter.setData(healthViewModel.punchs);
            tagAdapter.setData(healthViewModel.tags);
            // With punches the share button footer shows; with none the empty footer shows at
            // center_Height so it fills the space under the header.
            if (healthViewModel.punchs.size() > 0) {
                ll_no_punch.setVisibility(View.GONE);
                ll_hava_punch.setVisibility(View.VISIBLE);
            } else {
                ll_hava_punch.setVisibility(View.GONE);
                ll_no_punch.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = ll_no_punch.getLayoutParams();
                layoutParams.height = center_Height;
                ll_no_punch.setLayoutParams(layoutParams);
            }
            // Navigation bounds and the pie depend on the new model, so they run after the views
            // are filled.
            JudgeAllowToLastNextToDay();
            setData();
        }

    }

    private void JudgeAllowToLastNextToDay() {
        // Without a first record date both day buttons are disabled and the today label is left as
        // it was.
        if (healthModel == null || YSStrUtil.isEmpty(healthModel.first_date)) {
            notAllowToLastDay();
            notAllowToNextDay();

        } else {
            // Going back is allowed only while current_date is later than the first record date,
            // so the first recorded day cannot go earlier.
            if (YSDateUtil.getTimeOfDay(current_date)
                    - YSDateUtil.getTimeOfDay(healthModel.first_date) > 0) {
                allowToLastDay();
            } else {
                notAllowToLastDay();
            }
            // Going forward is allowed only while getFirstTimeOfDay() is later than current_date's
            // time; when the two are equal the label reads 今天 and cannot be clicked, otherwise it
            // reads 回今天 and returns to today.
            if (YSDateUtil.getFirstTimeOfDay() - YSDateUtil.getTimeOfDay(current_date) > 0) {
                allowToNextDay();
            } else {
                notAllowToNextDay();
            }
            if (YSDateUtil.getFirstTimeOfDay() == YSDateUtil.getTimeOfDay(current_date)) {
                tv_to_today.setTextColor(getResources().getColor(R.color.color_font10));
                rl_to_today.setClickable(false);
                tv_to_today.setText("今天");
            } else {
                tv_to_today.setTextColor(getResources().getColor(R.color.color_font11));
                rl_to_today.setClickable(true);
                tv_to_today.setText("回今天");
            }
        }
    }

    /**
     * Disabled buttons are dimmed to 60% opacity and made unclickable; the allow methods restore
     * full opacity and clicks.
     */
    private void notAllowToNextDay() {
        tv_next_day.setAlpha(0.6f);
        iv_next_day.setAlpha(0.6f);
        ll_next_day.setClickable(false);
    }

    private void notAllowToLastDay() {
        tv_last_day.setAlpha(0.6f);
        iv_last_day.setAlpha(0.6f);
        ll_last_day.setClickable(false);
    }

    private void allowToNextDay() {
        tv_next_day.setAlpha(1f);
        iv_next_day.setAlpha(1f);
        ll_next_day.setClickable(true);
    }

    private void allowToLastDay() {
        tv_last_day.setAlpha(1.0f);
        iv_last_day.setAlpha(1.0f);
        ll_last_day.setClickable(true);
    }

    /**
     * Returns whatever the controller returns for the request. On success the progress dialog is
     * closed, the response replaces healthModel and the whole display is refreshed; failures go to
     * ExceptionUtil.
     */
    private boolean getHealthIndex(String date) {
        return HomeController.getInstance().getHealthIndex(activity, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                haveData = false;
                healthModel = (HealthModel) object;
                onRequestComplete();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, activity);

            }
        }, date);
    }

    /**
     * Receives actions from list rows in either adapter.
     */
    private class OnPictureClickListener implements PunchAdapter.OnPunchClickListener {
        private PromptDialog promptDialog;

        @Override
        public void onShare(Bitmap b) {
            // The row's bitmap is written at quality 100 to the photo file, and the path is kept
            // in tempFile before the activity's share flow starts.
            bitmap = b;
            tempFile = YesshowFileUtil.getPhotoFile();
            YSBitmapUtil.writeToFile(bitmap, tempFile.getPath(), 100);
            activity.showShare();
        }

        @Override
        public void onDeletePunch(PunchModel punchModel) {
            // A whole punch is deleted by passing an empty tag id.
            deleteTag(punchModel.id, "");
        }

        @Override
        public void onDeleteTag(final TagViewModel tag) {
            // Tag deletion waits for confirmation in a prompt dialog; only the confirm button
            // sends the request.
            promptDialog = new PromptDialog(activity, 6, new PromptDialog.Confirm() {

                @Override
                public void onClickConfirm() {
                    deleteTag(tag.cardTagModel.punch_id, tag.cardTagModel.tagId);
                }
            });
            promptDialog.show();

        }
    }

    /**
     * On success the current day is reloaded, so the header, lists and pie reflect the deletion.
     */
    private boolean deleteTag(String punch_id, String tag_id) {
        return PictureController.getInstance().deleteTag(activity, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                getHealthIndex(current_date);
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, activity);
            }
        }, punch_id, tag_id);
    }

    /**
     * Rebuilds the pie from the model. Each meal share is its value over bmr_total + bmr_exercise,
     * plus |bmr| when bmr is negative, rounded to three decimals through "#.000". For breakfast
     * 300, total 1500 and exercise 500 the share is 300 / 2000 = 0.15.
     */
    private void setData() {
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        DecimalFormat df = new DecimalFormat("#.000");
        float breakfastShare = 0, lunchShare = 0, dinnerShare = 0, snackShare = 0, restShare = 0;

        if (Integer.parseInt(healthModel.bmr) >= 0) {
            breakfastShare = Float.parseFloat(df.format(Double.parseDouble(healthModel.bmr_zao)
                    / (Double.parseDouble(healthModel.bmr_total) + Double.parseDouble(healthModel
                            .bmr_exercise))));
            lunchShare = Float.parseFloat(df.format(Float.parseFloat(healthModel.bmr_zhong)
                    / (Double.parseDouble(healthModel.bmr_total) + Double.parseDouble(healthModel
                            .bmr_exercise))));
            dinnerShare = Float.parseFloat(df.format(Double.parseDouble(healthModel.bmr_wu)
                    / (Double.parseDouble(healthModel.bmr_total) + Double.parseDouble(healthModel
                            .bmr_exercise))));
            snackShare = Float.parseFloat(df.format(Double.parseDouble(healthModel.bmr_jia)
                    / (Double.parseDouble(healthModel.bmr_total) + Double.parseDouble(healthModel
                            .bmr_exercise))));
        } else {
            breakfastShare = Float.parseFloat(df.format(Double.parseDouble(healthModel.bmr_zao)
                    / (Double.parseDouble(healthModel.bmr_total)
                    + Double.parseDouble(healthModel.bmr_exercise)
                    + Math.abs(Double.parseDouble(healthModel.bmr)))));
            lunchShare = Float
                    .parseFloat(df.format(Float.parseFloat(healthModel.bmr_zhong)
                            / (Double.parseDouble(healthModel.bmr_total)
                            + Double.parseDouble(healthModel.bmr_exercise)
                            + Math.abs(Double.parseDouble(healthModel.bmr)))));
            dinnerShare = Float.parseFloat(df.format(Double.parseDouble(healthModel.bmr_wu)
                    / (Double.parseDouble(healthModel.bmr_total)
                            + Double.parseDouble(healthModel.bmr_exercise) + Math
                                .abs(Double.parseDouble(healthModel.bmr)))));
            snackShare = Float.parseFloat(df.format(Double.parseDouble(healthModel.bmr_jia)
                    / (Double.parseDouble(healthModel.bmr_total)
                            + Double.parseDouble(healthModel.bmr_exercise) + Math
                                .abs(Double.parseDouble(healthModel.bmr)))));
        }
        // The rest slice is whatever the four meal shares leave; with shares 0.15, 0.3, 0.25 and
        // 0.05 it is 0.25.
        restShare = 1.0f - (breakfastShare + lunchShare + dinnerShare + snackShare);
        // Legend labels show shares as percentages with one decimal, so 0.15 becomes "15.0%".
        df = new DecimalFormat("#0.0");
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Zero shares are skipped. Color, entry and label are appended together so the three lists
        // stay aligned, while each entry keeps its fixed index 0 to 4 for its category.
        if (0.0f != breakfastShare) {
            colors.add(Color.parseColor("#c0d67d"));
            yVals1.add(new Entry(breakfastShare, 0));
            xVals.add("早餐 " + df.format(breakfastShare * 100) + "%");
        }
        if (0.0f != lunchShare) {
            colors.add(Color.parseColor("#6dbde8"));
            yVals1.add(new Entry(lunchShare, 1));
            xVals.add("中餐 " + df.format(lunchShare * 100) + "%");
        }
        if (0.0f != dinnerShare) {
            colors.add(Color.parseColor("#b386b8"));
            yVals1.add(new Entry(dinnerShare, 2));
            xVals.add("晚餐 " + df.format(dinnerShare * 100) + "%");
        }
        if (0.0f != snackShare) {
            colors.add(Color.parseColor("#edab8e"));
            yVals1.add(new Entry(snackShare, 3));
            xVals.add("加餐 " + df.format(snackShare * 100) + "%");
        }
        if (0.0f != restShare) {
            colors.add(Color.parseColor("#e85166"));
            yVals1.add(new Entry(restShare, 4));
            xVals.add("剩余 " + df.format(restShare * 100) + "%");
        }

        PieDataSet set1 = new PieDataSet(yVals1, "");
        set1.setSliceSpace(0f);
        set1.setColors(colors);

        PieData data = new PieData(xVals, set1);
        mChart.setData(data);
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_BOTTOM_OF_CHART);
        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * Offers camera or gallery in a sheet that cannot be dismissed by back or an outside touch.
     */
    private void showDialog() {
        final ActionSheetDialog dialog = new ActionSheetDialog(activity);
        dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog.cancel();
                        // The camera writes the photo to the file in tempFile through
                        // EXTRA_OUTPUT; tempFile is replaced before each capture.
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        tempFile = YesshowFileUtil.getPhotoFile();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        activity.startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                    }
                }).addSheetItem("打开相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // 打开相册的Action
                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        activity.startActivityForResult(i, PHOTO_REQUEST_GALLERY);
                        dialog.cancel();
                    }
                }).show();
    }

    /**
     * Opens the tag search with record type "100".
     */
    private void SearchFood() {
        Intent intent = new Intent(activity, SearchTagAcitivity.class);
        intent.putExtra("record_type", "100");
        startActivity(intent);
    }

    /**
     * Takes a snapshot of the current model, view model and list mode for the image screen; this
     * runs only from the share footer, which is shown only when punches exist.
     */
    private void startShoot() {
        viewCache=new LengthImageShowViewCache();
        viewCache.healthModel=healthModel;
        viewCache.healthViewModel=healthViewModel;
        viewCache.mode=mode;
        toShowImage();
    }

    /**
     * Hides the day navigation and switches the bar to its share look before reading the drawing
     * caches, so the captured images leave out those controls.
     */
    private void toShowImage() {
        ll_last_day.setVisibility(View.GONE);
       ll_next_day.setVisibility(View.GONE);
        rl_to_today.setVisibility(View.GONE);
        int oldType=rpb_my.getType();
        rpb_my.setType(RoundProgressBarWidthNumber.SHARE);
        ll_health_top.setDrawingCacheEnabled(true);
          ll_health_top.buildDrawingCache();
          Bitmap top = ll_health_top.getDrawingCache();
          flipLayout.setDrawingCacheEnabled(true);
          flipLayout.buildDrawingCache();
          Bitmap center = flipLayout.getDrawingCache();
          // The top and center bitmaps go to two separate cache files, and only their paths travel
          // in viewCache to the next screen.
          tempFile=YesshowFileUtil.getCache1File();
          YSBitmapUtil.writeToFile(top, tempFile.getPath(), 100);
          viewCache.top=tempFile.getPath();
          File centerFile=YesshowFileUtil.getCache2File();
          YSBitmapUtil.writeToFile(center, centerFile.getPath(), 100);
          viewCache.center=centerFile.getPath();
        goNextActivityWithData(viewCache, null, LengthImageShowActivity.class.getName());
         // The hidden controls and the bar's previous type are restored right after the next
         // screen is started.
         ll_last_day.setVisibility(View.VISIBLE);
         ll_next_day.setVisibility(View.VISIBLE);
         rl_to_today.setVisibility(View.VISIBLE);
         rpb_my.setType(oldType);
    }

    /**
     * Opens the user info setup screen; only reached from the cycle area after the login check.
     */
    private void toInitActivity() {
        Intent intent = new Intent(activity, InitUserInfoActivity.class);
        startActivity(intent);
    }

}
