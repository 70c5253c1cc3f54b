/*
 * Runs a four-step first-time profile wizard: basic details, goal type, target weight and
 * consumption unit, each shown as a Scene swapped into one shared root. The step field drives
 * navigation: toNext moves forward (the target-weight step appears only for the diet goal), onBack
 * mirrors that path, and every value change calls checkToNext to enable or disable the next button
 * for the current step. Pickers inherited from the base class feed the submit methods, which store
 * the values and refresh the labels. On the last step onComplete serialises the choices to JSON
 * and sends them through UserInformationController; on success a delayed message finishes the
 * activity with RESULT_OK.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.Scene;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.dal.json.GsonHelper;
import com.renmelin.yesshou.module.more.controller.UserInformationController;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class InitUserInfoActivity extends BaseEditorUserInfoActivity implements View.OnClickListener {

    /**
     * All four scenes share the same root, so entering one replaces the layout of the previous
     * one.
     */
    private Scene scene_user_info,scene_target_type,scene_target_weight,scene_expend_unit;
    private TextView tv_user_sex,tv_user_age,tv_user_height,tv_user_current_weight,tv_user_current_weight2,tv_user_target_weight,tv_init_user_title,tv_init_user_next;
    /**
     * The goal and unit views stay null until their scene is first entered and looked up.
     */
    private ImageView iv_target_shaping,iv_target_diet,iv_shou_point,iv_kcal;
    private TextView tv_target_diet,tv_target_shaping,tv_shou_point,tv_kcal;
    private String sSex,birthday;
    /**
     * step starts at STEP_USER_INFO; type and unit start at 0, which matches none of the
     * TARGET_TYPE or UNIT constants, so 0 means nothing is chosen yet.
     */
    private int iSex,iAge,iHeight,step = 0,type,unit = 0;
    /**
     * A target weight of 0.0 means none is picked; allowToUnit relies on this.
     */
    private double dCurrentWeight,dTargetWeight = 0.0,
            dHeight;
    /**
     * The map is a field, so every onComplete call writes into the same map.
     */
    private Map<String, String> maps = new HashMap<String, String>();

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_init_user_info);

        ViewGroup scene_root = (ViewGroup) findViewById(R.id.scene_root);
        tv_init_user_next = (TextView) findViewById(R.id.tv_init_user_next);
        tv_init_user_title = (TextView) findViewById(R.id.tv_init_user_title);

        //填写基本信息
        View layout_user_info = View.inflate(this, R.layout.layout_user_info, null);
        scene_user_info = new Scene(scene_root, layout_user_info);
        initSceneUserInfo();

        //选择目标类型
        View layout_target_type = View.inflate(this, R.layout.layout_target_type, null);
        scene_target_type = new Scene(scene_root, layout_target_type);

        //选择目标体重
        View layout_target_weight = View.inflate(this, R.layout.layout_target_weight, null);
        scene_target_weight = new Scene(scene_root, layout_target_weight);

        //选择消耗计量单位
        View layout_expend_unit = View.inflate(this, R.layout.layout_expend_unit, null);
        scene_expend_unit = new Scene(scene_root, layout_expend_unit);

    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        // Every value starts unset, so on the first step this shows the next button disabled.
        checkToNext();
    }

    /**
     * View lookups go through the shared scene root, so they find whatever layout is attached at
     * that moment; after a transition this must run once the scene has been entered.
     */
    private void initSceneUserInfo(){
        ViewGroup sceneRoot = scene_user_info.getSceneRoot();
        tv_user_sex = (TextView) sceneRoot.findViewById(R.id.tv_user_sex);
        tv_user_age = (TextView)sceneRoot.findViewById(R.id.tv_user_age);
        tv_user_height = (TextView)sceneRoot.findViewById(R.id.tv_user_height);
        tv_user_current_weight = (TextView)sceneRoot.findViewById(R.id.tv_user_current_weight);
        tv_init_user_title.setText("填写基本信息");
        if(wv_height!=null){
            // heightSubmit adds 110 to the wheel index, so item 50 preselects a height of 160.
            wv_height.setCurrentItem(50);
        }
        if(wv_year!=null){
            // Preselects the current year, because year items count from START_YEAR.
            wv_year.setCurrentItem(current_year - START_YEAR);
        }
    }

    private void initSceneTargetType(){
        ViewGroup sceneRoot = scene_target_type.getSceneRoot();
        iv_target_shaping = (ImageView) sceneRoot.findViewById(R.id.iv_target_shaping);
        iv_target_diet = (ImageView) sceneRoot.findViewById(R.id.iv_target_diet);
        tv_target_diet = (TextView) sceneRoot.findViewById(R.id.tv_target_diet);
        tv_target_shaping = (TextView) sceneRoot.findViewById(R.id.tv_target_shaping);
        tv_init_user_title.setText("选择目标类型");
    }

    private void initSceneTargrtWeight(){
        ViewGroup sceneRoot = scene_target_weight.getSceneRoot();
        tv_user_current_weight2 = (TextView)sceneRoot.findViewById(R.id.tv_user_current_weight);
        tv_user_target_weight = (TextView) sceneRoot.findViewById(R.id.tv_user_target_weight);
        tv_init_user_title.setText("选择目标体重");
        if(wv_target_front_point!=null){
            // The cast truncates the current weight, so 60.5 gives index 60 - WEIGHT_MIN; the
            // target wheel starts at the whole part of the current weight.
            wv_target_front_point.setCurrentItem((int) dCurrentWeight - WEIGHT_MIN);
        }
    }

    private void initSceneUnit(){
        ViewGroup sceneRoot = scene_expend_unit.getSceneRoot();
        iv_shou_point = (ImageView) sceneRoot.findViewById(R.id.iv_shou_point);
        iv_kcal = (ImageView)sceneRoot.findViewById(R.id.iv_kcal);
        tv_shou_point = (TextView) sceneRoot.findViewById(R.id.tv_shou_point);
        tv_kcal = (TextView) sceneRoot.findViewById(R.id.tv_kcal);
        tv_init_user_title.setText("选择消耗计量单位");
    }

    /**
     * Each branch sets step first, then enters the scene, then looks up its views; the label
     * writes come last because they need the views just found.
     */
    public void toNext(View v){
        switch (step){
            case STEP_USER_INFO:
                step = STEP_TARGET_TYPE;
                nextStep(scene_target_type);
                initSceneTargetType();
                break;
            case STEP_TARGET_TYPE:
                // With no goal chosen (type 0) neither branch runs and the step stays the same,
                // although checkToNext keeps the button disabled in that case anyway.
                if(type == TARGET_TYPE_DIET){
                    step = STEP_TARGET_WEIGHT;
                    nextStep(scene_target_weight);
                    initSceneTargrtWeight();
                    tv_user_current_weight2.setText(String.valueOf(dCurrentWeight));
                }else if(type == TARGET_TYPE_SHAPING){
                    // The shaping goal skips the target-weight step and goes straight to the unit
                    // step.
                    step = STEP_UNIT;
                    nextStep(scene_expend_unit);
                    initSceneUnit();
                    // The unit step is the last one, so the button now reads finish; the back
                    // methods set it back to next.
                    tv_init_user_next.setText("完成");
                }
                break;
            case STEP_TARGET_WEIGHT:
                step = STEP_UNIT;
                nextStep(scene_expend_unit);
                initSceneUnit();
                tv_init_user_next.setText("完成");
                break;
            case STEP_UNIT:
                onComplete();
                break;
        }
        checkToNext();
    }

    /**
     * nextStep and lastStep differ only in the slide edge, so forward and backward moves slide in
     * from opposite sides; each runs slide, bounds and image changes together over 350 ms.
     */
    private void nextStep(Scene scene){
        TransitionSet set =  new TransitionSet();
        Slide slide = new Slide();
        slide.setSlideEdge(5);
        set.addTransition(slide);
        set.addTransition(new ChangeBounds());
        set.addTransition(new ChangeImageTransform());
        set.setOrdering(TransitionSet.ORDERING_TOGETHER);
        set.setDuration(350);
        TransitionManager.go(scene, set);
    }

    private void lastStep(Scene scene){
        TransitionSet set =  new TransitionSet();
        Slide slide = new Slide();
        slide.setSlideEdge(3);
        set.addTransition(slide);
        set.addTransition(new ChangeBounds());
        set.addTransition(new ChangeImageTransform());
        set.setOrdering(TransitionSet.ORDERING_TOGETHER);
        set.setDuration(350);
        TransitionManager.go(scene, set);
    }

    @Override
    public void back(View v){
        onBack();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Back from the first step closes the activity; on the other steps it goes back one screen
     * along the path taken forward.
     */
    private void onBack(){
        switch (step){
            case STEP_USER_INFO:
                finish();
                break;
            case STEP_TARGET_TYPE:
                backToUserInfo();
                break;
            case STEP_TARGET_WEIGHT:
                backToTargetType();
                break;
            case STEP_UNIT:
                // A diet goal reached the unit step through the target-weight step, so back
                // returns there; a shaping goal returns to the goal choice.
                if(type == TARGET_TYPE_DIET){
                    backToTargetWeight();
                }else if(type == TARGET_TYPE_SHAPING){
                    backToTargetType();
                }
                break;
        }
        checkToNext();
    }

    private void backToUserInfo(){
        step = STEP_USER_INFO;
        lastStep(scene_user_info);
        initSceneUserInfo();
        // The labels are filled again from the stored fields so the earlier choices show after
        // going back.
        tv_user_age.setText(String.valueOf(iAge));
        tv_user_height.setText(String.valueOf(iHeight));
        tv_user_sex.setText(sSex);
        tv_user_current_weight.setText(String.valueOf(dCurrentWeight));
    }

    private void backToTargetType(){
        step = STEP_TARGET_TYPE;
        lastStep(scene_target_type);
        initSceneTargetType();
        // The highlight matches the stored type, the same way selectDiet and selectShaping set it.
        if(type == TARGET_TYPE_DIET){
            iv_target_shaping.setImageResource(R.drawable.icon_shaping_grey);
            iv_target_diet.setImageResource(R.drawable.icon_diet);
            tv_target_diet.setTextColor(getResources().getColor(R.color.color_font12));
            tv_target_shaping.setTextColor(getResources().getColor(R.color.color_font11));
        }else if(type == TARGET_TYPE_SHAPING){
            iv_target_shaping.setImageResource(R.drawable.icon_shaping);
            iv_target_diet.setImageResource(R.drawable.icon_diet_grey);
            tv_target_diet.setTextColor(getResources().getColor(R.color.color_font11));
            tv_target_shaping.setTextColor(getResources().getColor(R.color.color_font12));
        }
        // Coming back from the unit step, the button would still read finish without this line.
        tv_init_user_next.setText("下一步");
    }

    private void backToTargetWeight(){
        step = STEP_TARGET_WEIGHT;
        lastStep(scene_target_weight);
        initSceneTargrtWeight();
        tv_user_current_weight2.setText(String.valueOf(dCurrentWeight));
        tv_user_target_weight.setText(String.valueOf(dTargetWeight));
        tv_init_user_next.setText("下一步");
    }

    /**
     * Any field still at its start value (0, 0.0 or an empty sex) counts as not filled in, and the
     * step is blocked.
     */
    private boolean allowToTargetType(){
        if(iAge==0||YSStrUtil.isEmpty(sSex)||iHeight==0||0.0==dCurrentWeight
           ){
            return false;
        }else{
            return true;
        }
    }

    private boolean allowToUnitOrTargetWeight(){
    	if(type == TARGET_TYPE_DIET || type == TARGET_TYPE_SHAPING){
    		return true;
    	}else{
    		return false;
    	}
        
    }

    private boolean allowToUnit(){
    	if(0.0==dTargetWeight){
            return false;
        }else{
            return true;
        }
    }

    private boolean allowComplete(){
        if(unit == UNIT_KCAL|| unit == UNIT_SHOU_POINT){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Only the button for the current step is checked; a disabled button is both not clickable and
     * shown with the inactive background.
     */
    private void checkToNext(){
        switch (step){
            case STEP_USER_INFO:
                if(allowToTargetType()){
                    tv_init_user_next.setClickable(true);
                    tv_init_user_next.setBackgroundResource(R.drawable.shape_red_button_bg);
                }else{
                    tv_init_user_next.setClickable(false);
                    tv_init_user_next.setBackgroundResource(R.drawable.shape_red_button_un_bg);
                }
                break;
            case STEP_TARGET_TYPE:
                if(allowToUnitOrTargetWeight()){
                    tv_init_user_next.setClickable(true);
                    tv_init_user_next.setBackgroundResource(R.drawable.shape_red_button_bg);
                }else{
                    tv_init_user_next.setClickable(false);
                    tv_init_user_next.setBackgroundResource(R.drawable.shape_red_button_un_bg);
                }
                break;
            case STEP_TARGET_WEIGHT:
                if(allowToUnit()){
                    tv_init_user_next.setClickable(true);
                    tv_init_user_next.setBackgroundResource(R.drawable.shape_red_button_bg);
                }else{
                    tv_init_user_next.setClickable(false);
                    tv_init_user_next.setBackgroundResource(R.drawable.shape_red_button_un_bg);
                }
                break;
            case STEP_UNIT:
                if(allowComplete()){
                    tv_init_user_next.setClickable(true);
                    tv_init_user_next.setBackgroundResource(R.drawable.shape_red_button_bg);
                }else{
                    tv_init_user_next.setClickable(false);
                    tv_init_user_next.setBackgroundResource(R.drawable.shape_red_button_un_bg);
                }
                break;
        }
    }

    /**
     * Runs one second after a successful save, so the success toast stays visible before the
     * activity closes and reports RESULT_OK to its caller.
     */
    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissCollect();
            setResult(RESULT_OK);
            finish();
        }
    };

    private void onComplete(){
        // Sex is sent as the raw wheel index, not as the display text in sSex.
        maps.put("sex",String.valueOf(iSex));
        maps.put("birthday",birthday);
        maps.put("height",String.valueOf(iHeight));
        maps.put("current_weight",String.valueOf(dCurrentWeight));
        maps.put("fat_request",String.valueOf(type));
        // 2 equals TARGET_TYPE_DIET, so the goal weight is sent only on the diet path.
        if(2 == type){
            maps.put("goal_weight",String.valueOf(dTargetWeight));
        }
        maps.put("measure_unit",String.valueOf(unit));

        // The progress dialog opens only after the controller accepts the request; a false return
        // shows the network hint instead.
        if(updateUserInformation(GsonHelper.getInstance().getJsonfromMap(maps))){
            showProgressDialog();
        }else{
            showToastDialog("请检查网络");
        }
    }

    @Override
    public void onClick(View v) {
        YSLog.i(TAG, "onClick---------");
        // Only the sex label is handled here; every other view falls through to the empty default
        // branch.
        switch (v.getId()){
        case R.id.tv_user_sex:{
                showPop(pop_sex);
                break;
            }
        default:
            break;
        }
    }

    //===============按钮===============
    public void updateSex(View view){
        showPop(pop_sex);
    }

    public void updateAge(View view){
        showPop(pop_age);
    }

    public void updateHeight(View view){
        showPop(pop_height);
    }

    public void updateWeight(View view){
        showPop(pop_weight);
    }

    public void updateTargetWeight(View view){
        showPop(pop_target_weight);
    }


    @Override
    public void sexSubmit(View v) {
        super.sexSubmit(v);
        iSex = wv_sex.getCurrentItem();
        // Wheel index 1 maps to "男" and any other index to "女".
        if(iSex == 1){
            sSex = "男";
        }else{
            sSex = "女";
        }
        tv_user_sex.setText(sSex);
        checkToNext();
    }

    @Override
    public void ageSubmit(View v) {
        super.ageSubmit(v);
        // Year items count from START_YEAR and month and day items from 0, so the day is one more
        // than its index; the month is the same, e.g. month index 2 with day index 4 in a year
        // gives a birthday like "yyyy-03-05" through the "#00" padding.
        iYear = wv_year.getCurrentItem() + START_YEAR;
        iMonth = wv_month.getCurrentItem() + 1;
        iDay = wv_day.getCurrentItem() + 1;
        df = new DecimalFormat("#00");
        birthday = String.valueOf(iYear) + "-" + df.format(iMonth) + "-" + df.format(iDay);
        // Age counts full years, so a birthday later this year than today takes one off.
        iAge = current_year - iYear;
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to compare it with the one-based iMonth;
        // e.g. born 30 years ago in month 11 while today is in month 6 gives 29.
        int todayMonth = today.get(Calendar.MONTH) + 1;
        if (iMonth > todayMonth || (iMonth == todayMonth && iDay > today.get(Calendar.DAY_OF_MONTH))) {
            iAge--;
        }
        tv_user_age.setText(String.valueOf(iAge));
        checkToNext();
    }

    @Override
    public void heightSubmit(View v) {
        super.heightSubmit(v);
        // Heights start at 110, so wheel index 60 gives 170.
        iHeight = wv_height.getCurrentItem()+110;
        tv_user_height.setText(String.valueOf(iHeight));
        checkToNext();
    }

    @Override
    public void weightSubmit(View v) {
        super.weightSubmit(v);
        // The whole part comes from the first wheel offset by 25 and the tenth from the second
        // wheel, e.g. items 35 and 5 give 60.5.
        dCurrentWeight = wv_front_point.getCurrentItem() + 25 + wv_after_point.getCurrentItem()/10.0;
        tv_user_current_weight.setText(String.valueOf(dCurrentWeight));
        checkToNext();
    }

    @Override
    public void targetWeightSubmit(View v) {
        super.targetWeightSubmit(v);
        // Uses the same rule as weightSubmit, so both weights share one scale.
        dTargetWeight = wv_target_front_point.getCurrentItem() + 25 + wv_target_after_point.getCurrentItem()/10.0;
        tv_user_target_weight.setText(String.valueOf(dTargetWeight));
        checkToNext();
    }

    /**
     * Highlights the shaping choice, greys out diet and records the type that toNext and onBack
     * branch on.
     */
    public void selectShaping(View v){
        iv_target_shaping.setImageResource(R.drawable.icon_shaping);
        iv_target_diet.setImageResource(R.drawable.icon_diet_grey);
        tv_target_diet.setTextColor(getResources().getColor(R.color.color_font11));
        tv_target_shaping.setTextColor(getResources().getColor(R.color.color_font12));
        type = TARGET_TYPE_SHAPING;
        checkToNext();
    }

    public void selectDiet(View v){
        iv_target_shaping.setImageResource(R.drawable.icon_shaping_grey);
        iv_target_diet.setImageResource(R.drawable.icon_diet);
        tv_target_diet.setTextColor(getResources().getColor(R.color.color_font12));
        tv_target_shaping.setTextColor(getResources().getColor(R.color.color_font11));
        type = TARGET_TYPE_DIET;
        checkToNext();
    }

    /**
     * Only one unit can be highlighted at a time; each selector greys the other one and overwrites
     * unit.
     */
    public void selectUnitKcal(View v){
        iv_shou_point.setImageResource(R.drawable.icon_shou_appoint_grey);
        tv_shou_point.setTextColor(getResources().getColor(R.color.color_font11));
        iv_kcal.setImageResource(R.drawable.icon_kcal);
        tv_kcal.setTextColor(getResources().getColor(R.color.color_font12));
        unit = UNIT_KCAL;
        checkToNext();
    }

    public void selectUnitShouPoint(View v){
        iv_shou_point.setImageResource(R.drawable.icon_shou_appoint);
        tv_shou_point.setTextColor(getResources().getColor(R.color.color_font12));
        iv_kcal.setImageResource(R.drawable.icon_kcal_grey);
        tv_kcal.setTextColor(getResources().getColor(R.color.color_font11));
        unit = UNIT_SHOU_POINT;
        checkToNext();
    }


    /**
     * Returns the controller's result on whether the request was started; the callback then
     * reports success or passes the failure to ExceptionUtil.
     */
    private boolean updateUserInformation(String json){
        return UserInformationController.getInstance().updateUserInformation(
                InitUserInfoActivity.this, new UICallbackImpl() {
                    @Override
                    public void onSuccess(int flag) {
                        super.onSuccess(flag);
                        removeProgressDialog();
                        showToastDialog("修改成功");
                        // The finish is delayed through mHandler instead of calling finish here,
                        // which gives the toast time on screen.
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    @Override
                    public void onFailue(int flag, Object obj, Throwable error) {
                        super.onFailue(flag, obj, error);
                        ExceptionUtil.catchException(error, InitUserInfoActivity.this);
                    }
                }, json,false,null);
    }

    /**
     * Step values follow the order of the wizard; 0 matches the initial value of step.
     */
    private static final int  STEP_USER_INFO = 0;
    private static final int  STEP_TARGET_TYPE = 1;
    private static final int  STEP_TARGET_WEIGHT = 2;
    private static final int  STEP_UNIT = 3;
    /**
     * Type and unit codes start at 1, leaving 0 free to mean not chosen.
     */
    private static final int  TARGET_TYPE_SHAPING= 1;
    private static final int  TARGET_TYPE_DIET= 2;
    private static final int  UNIT_KCAL= 1;
    private static final int  UNIT_SHOU_POINT= 2;
}
