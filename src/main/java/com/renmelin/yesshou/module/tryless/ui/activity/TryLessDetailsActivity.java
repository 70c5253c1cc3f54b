/*
 * Shows the details of one trial task, chosen by the task_id extra that startAction puts in the
 * launching Intent. The base-class hooks divide the work: initView binds the views, initListener
 * toggles the pinned apply bar, initData reads task_id and attaches empty list adapters, and
 * refreshData starts the request that reads that task_id. On success the callback stores the
 * result in trylessDetails and refreshDetailsData fills every view from it. The click handlers
 * read the same trylessDetails. The favourite toggle also shares the status field across
 * onCollect, collect and onCollectComplete.
 */
package com.renmelin.yesshou.module.tryless.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSImageUtil;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.scroll.OrderView;
import com.renmelin.yesshou.common.ui.view.slide.SlideShowView2;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.GradeUtil;
import com.renmelin.yesshou.common.util.ListViewUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.model.GradeDetailEntity;
import com.renmelin.yesshou.model.LabsEntity;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.ui.activity.AdviserDetailsActivity;
import com.renmelin.yesshou.module.services.ui.activity.CommentActivity;
import com.renmelin.yesshou.module.services.ui.activity.ServiceItemActivity;
import com.renmelin.yesshou.module.tryless.controller.TrylessController;
import com.renmelin.yesshou.module.tryless.model.TrylessDetailsViewModel;
import com.renmelin.yesshou.module.tryless.ui.adapter.DetailsRuleAdapter;
import com.renmelin.yesshou.module.tryless.ui.adapter.DetailsSubjectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 1，服务详情,图片轮播,
 * 2，如果是私教或营养师这里还有领域及相应评分,点击进入咨询师详情页
 * 3，申请人数
 */
public class TryLessDetailsActivity extends YesshouActivity implements View.OnClickListener {
    /**
     * Fetched from the application in initData; refreshDetailsData uses it to load the avatar into
     * iv_try_less_details_head.
     */
    private LoadImageUtil loadImageUtil;

    private OrderView ov_try_less_details;
    /**
     * Holds the inline apply button and count. theviewstay holds a second copy with the same child
     * ids, shown while OrderView reports its stay view as showing.
     */
    private View theview;
    private View theviewstay;

    private ScrollView sv_try_less_details;
    private Button btn_try_less_apply_now;
    /**
     * Each apply button and count exists twice, once in theview and once in theviewstay;
     * refreshDetailsData writes the same text, clickability and background to both so the two bars
     * always match.
     */
    private TextView tv_iclude_try_less_details_apply_count;
    private Button btn_try_less_apply_now2;
    private TextView tv_iclude_try_less_details_apply_count2;
    private TextView tv_try_less_details_package_name;
    private TextView tv_try_less_details_package_for_people;
    private TextView tv_try_less_details_introduction;
    private TextView tv_try_less_details_serve_address;
    private TextView tv_details_adviser_name;
    private TextView tv_try_less_details_label;
    private TextView tv_try_less_details_price;
    private TextView tv_try_less_details_professional_skills;
    private TextView tv_try_less_details_communication_skills;
    private TextView tv_try_less_details_quality_of_service;
    private ListView lv_subjuct_list;
    private ListView lv_rule_list;

    private ImageView iv_try_less_details_head;
    private ImageView iv_try_less_details_type;
    private ImageView iv_try_less_details_zdy;
    private ImageView iv_try_less_details_attribution;
    private ImageView iv_try_less_details_score_1;
    private ImageView iv_try_less_details_score_2;
    private ImageView iv_try_less_details_score_3;
    private ImageView iv_try_less_details_score_4;
    private ImageView iv_try_less_details_score_5;
    //收藏
    private ImageButton ib_try_less_details_collect;
    /**
     * Copy of the favourite status taken when the collect icon is tapped. 0 means already
     * collected and 1 means not collected. collect() sends it to the server and onCollectComplete
     * flips it after success.
     */
    private int status;

    private SlideShowView2 ssv_try_less_details;

    private DetailsSubjectAdapter subjectAdapter;
    private DetailsRuleAdapter ruleAdapter;

    /**
     * Read from the "task_id" Intent extra in initData and sent with the details request.
     */
    private String task_id;
    /**
     * Null until the first successful details request; the click handlers check it before using
     * it.
     */
    private TrylessDetailsViewModel trylessDetails;

    /**
     * The extra key "task_id" must match the key initData reads back; a null or empty id makes the
     * activity call finish().
     */
    public static void startAction(Context c, String task_id) {
        Intent intent = new Intent(c, TryLessDetailsActivity.class);
        intent.putExtra("task_id", task_id);
        c.startActivity(intent);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        // The layout must be inflated before any findViewById below, or every lookup would return
        // null.
        setContentView(R.layout.activity_try_less_details);
        ov_try_less_details = (OrderView) findViewById(R.id.ov_try_less_details);
        theview = findViewById(R.id.theview);
        theviewstay = findViewById(R.id.theviewstay);
        sv_try_less_details = (ScrollView) findViewById(R.id.sv_try_less_details);
        // The same id is looked up inside each of the two containers to get two separate buttons;
        // a lookup on the whole activity would return only the first match.
        btn_try_less_apply_now = (Button) theview.findViewById(R.id.btn_try_less_apply_now);
        btn_try_less_apply_now2 = (Button) theviewstay.findViewById(R.id.btn_try_less_apply_now);
        tv_iclude_try_less_details_apply_count = (TextView) theview.findViewById(R.id.tv_iclude_try_less_details_apply_count);
        tv_iclude_try_less_details_apply_count2 = (TextView) theviewstay.findViewById(R.id.tv_iclude_try_less_details_apply_count);

        tv_try_less_details_package_name = (TextView) findViewById(R.id.tv_try_less_details_package_name);
        tv_try_less_details_package_for_people = (TextView) findViewById(R.id.tv_try_less_details_package_for_people);
        tv_try_less_details_introduction = (TextView) findViewById(R.id.tv_try_less_details_introduction);
        tv_try_less_details_serve_address = (TextView) findViewById(R.id.tv_try_less_details_serve_address);
        tv_details_adviser_name = (TextView) findViewById(R.id.tv_details_adviser_name);
        tv_try_less_details_label = (TextView) findViewById(R.id.tv_try_less_details_label);

        tv_try_less_details_price = (TextView) findViewById(R.id.tv_try_less_details_price);
        tv_try_less_details_professional_skills = (TextView) findViewById(R.id.tv_try_less_details_professional_skills);
        tv_try_less_details_communication_skills = (TextView) findViewById(R.id.tv_try_less_details_communication_skills);
        tv_try_less_details_quality_of_service = (TextView) findViewById(R.id.tv_try_less_details_quality_of_service);
        lv_subjuct_list = (ListView) findViewById(R.id.lv_subjuct_list);
        lv_rule_list = (ListView) findViewById(R.id.lv_rule_list);

        iv_try_less_details_head = (ImageView) findViewById(R.id.iv_try_less_details_head);
        iv_try_less_details_type = (ImageView) findViewById(R.id.iv_try_less_details_type);
        iv_try_less_details_zdy = (ImageView) findViewById(R.id.iv_try_less_details_zdy);
        iv_try_less_details_attribution = (ImageView) findViewById(R.id.iv_try_less_details_attribution);
        iv_try_less_details_score_1 = (ImageView) findViewById(R.id.iv_try_less_details_score_1);
        iv_try_less_details_score_2 = (ImageView) findViewById(R.id.iv_try_less_details_score_2);
        iv_try_less_details_score_3 = (ImageView) findViewById(R.id.iv_try_less_details_score_3);
        iv_try_less_details_score_4 = (ImageView) findViewById(R.id.iv_try_less_details_score_4);
        iv_try_less_details_score_5 = (ImageView) findViewById(R.id.iv_try_less_details_score_5);

        ssv_try_less_details = (SlideShowView2) findViewById(R.id.ssv_try_less_details);
        ib_try_less_details_collect = (ImageButton) findViewById(R.id.ib_try_less_details_collect);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Gives OrderView the inline bar and the scroll view, and shows or hides the pinned copy
        // when it reports the stay view appearing or disappearing.
        ov_try_less_details.setStayView(theview, sv_try_less_details, new OrderView.StayViewListener() {
            @Override
            public void onStayViewShow() {
                theviewstay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStayViewGone() {
                theviewstay.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // refreshData sends this id with the request, so it has to be read here first.
        task_id = getIntent().getStringExtra("task_id");
        if (YSStrUtil.isEmpty(task_id)) {
            finish();
        }

        loadImageUtil = YesshouApplication.getLoadImageUtil();

        // Both adapters start with empty lists and are filled later through refresh() once the
        // details arrive.
        subjectAdapter = new DetailsSubjectAdapter(this, new ArrayList<>());
        lv_subjuct_list.setAdapter(subjectAdapter);

        ruleAdapter = new DetailsRuleAdapter(this, new ArrayList<>());
        lv_rule_list.setAdapter(ruleAdapter);
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // The controller's boolean says whether the request was started. If it was, a progress
        // dialog stays up until refreshDetailsData removes it; if not, a toast asks the user to
        // check the network.
        if (getTrylessDeatils()) {
            showProgressDialog();
        } else {
            showToastDialog("请检查网络");
        }
    }


    @Override
    public void onClick(View arg0) {

    }
    /**
     * Opens the adviser page once the details, with their uid, have loaded.
     */
    public void toAdviserDetails(View view){
        if (trylessDetails == null || YSStrUtil.isEmpty(trylessDetails.getUid())){
            return;
        }
        AdviserDetailsActivity.startAction(this, trylessDetails.getUid());
    }
    /**
     * Login state comes from the "is_login" preference, which defaults to false. A logged-in user
     * goes to ApplyTryLessActivity with the whole loaded view model; anyone else goes to
     * LoginActivity tagged with "tryless_details".
     */
    public void tryLessApplyNow(View view){
        if (MySharedPreferencesMgr.getBoolean("is_login", false)) {
            ApplyTryLessActivity.startAction(this, trylessDetails);
        } else {
            LoginActivity.startAction(this, "tryless_details");
        }
    }
    /**
     * Reads the status from the loaded details. Tapping before the details have loaded
     * does nothing.
     */
    public void onCollect(View view){
        if (trylessDetails == null) {
            return;
        }
        // The status is copied here so that the value collect() sends and the branch
        // onCollectComplete takes later are the same. A status other than 0 or 1 sends nothing.
        status = trylessDetails.getCollect_status();
        if (status == 0) {// 在收藏中
            // The collect progress indicator is shown only if the request was actually started.
            if (collect()) {
                showCrollect("取消收藏");
            }
        } else if (status == 1) {// 没有收藏
            if (collect()) {
                showCrollect("正在收藏");
            }
        }
    }
    /**
     * Runs only after the collect request succeeds. It flips both the model and the status field
     * so the next tap sends the new state. For example, status 0 becomes 1, the "nor" icon is
     * shown, and a removal toast appears. Icon choice follows the same 0 → sel, 1 → nor rule as
     * refreshDetailsData.
     */
    private void onCollectComplete() {
        dismissCollect();
        if (status == 0) {
            trylessDetails.setCollect_status(1);
            status = 1;
            showToastDialog("取消收藏");
            ib_try_less_details_collect.setImageResource(R.drawable.icon_collect_nor);
        } else if (status == 1) {
            trylessDetails.setCollect_status(0);
            status = 0;
            showToastDialog("收藏成功");
            ib_try_less_details_collect.setImageResource(R.drawable.icon_collect_sel);
        }
    }
    /**
     * showShare comes from the base class; the three share overrides below build the text for each
     * target.
     */
    public void onShare(View view){
        showShare(view);
    }
    public void toComment(View view){
        if (trylessDetails == null) {
            return;
        }
        CommentActivity.startAction(this, trylessDetails.getUid());
    }
    /**
     * Passes the adviser uid and the service address so the item list can be opened for that
     * adviser.
     */
    public void toServingDeatail(View view){//查看所有的服务项
        if (trylessDetails == null) {
            return;
        }
        ServiceItemActivity.startAction(this,trylessDetails.getUid(),trylessDetails.getAddr());
    }

    /**
     * Builds the title as title-realName, then "均价" price "/人", then the content. For example,
     * title "A", name "B", price "99" and content "C" give "A-B,均价99/人C". The avatar drawable is
     * turned into a bitmap for the thumbnail.
     */
    @Override
    public void shareToSina(View v) {
        super.shareToSina(v);
        StringBuffer title = new StringBuffer(trylessDetails.getTitle());
        title.append("-").append(trylessDetails.getRealName()).append(",");
        title.append("均价").append(trylessDetails.getPrice()).append("/人");
        shareService.sendWeiboPageWx(this, "http://www.shop.example/task/index/app.html", title.append(trylessDetails.getContent()).toString(), YSImageUtil.drawableToBitmap(iv_try_less_details_head.getDrawable()));
    }

    /**
     * The WeChat share sends only title-realName, an empty description and no image.
     */
    @Override
    public void shareToWechart(View v) {
        super.shareToWechart(v);
        StringBuilder title = new StringBuilder(trylessDetails.getTitle()).append("-").append(trylessDetails.getRealName());
        shareService.sendWebPageWx(this, "http://www.shop.example/task/index/app.html", title.toString(), "", null);
    }

    /**
     * Same as the Weibo text except there is no comma after the name and no content; the avatar
     * bitmap is sent as the image.
     */
    @Override
    public void shareToWechartFriend(View v) {
        super.shareToWechartFriend(v);
        StringBuilder title = new StringBuilder(trylessDetails.getTitle());
        title.append("-").append(trylessDetails.getRealName()).append("均价").append(trylessDetails.getPrice()).append("/人");
        shareService.sendWeChat(this, "http://www.shop.example/task/index/app.html", title.toString(), "", YSImageUtil.drawableToBitmap(iv_try_less_details_head.getDrawable()));
    }
    /**
     * NewApi is suppressed because View.setBackground, used on the apply buttons, needs API 16.
     */
    @SuppressLint("NewApi")
    private void refreshDetailsData() {
        if (trylessDetails != null) {
            loadImageUtil.loadImage_4(this,trylessDetails.getAvatar(), iv_try_less_details_head);
            // The attachment URL list is copied into a String array of the same size before it is
            // passed to the slideshow.
            String[] strings = new String[trylessDetails.getAttach().size()];
            ssv_try_less_details.setImageUrls(trylessDetails.getAttach().toArray(strings));

            // Each text field is set to "" when its value is empty, so a reload never leaves
            // earlier text in place.
            if (!YSStrUtil.isEmpty(trylessDetails.getApply_count())) {
                tv_iclude_try_less_details_apply_count.setText(trylessDetails.getApply_count());
                tv_iclude_try_less_details_apply_count2.setText(trylessDetails.getApply_count());
            } else {
                tv_iclude_try_less_details_apply_count.setText("");
                tv_iclude_try_less_details_apply_count2.setText("");
            }
            if (!YSStrUtil.isEmpty(trylessDetails.getRealName())) {
                tv_details_adviser_name.setText(trylessDetails.getRealName());
            } else {
                tv_details_adviser_name.setText("");
            }
            if (!YSStrUtil.isEmpty(trylessDetails.getTitle())) {
                tv_try_less_details_package_name.setText(trylessDetails.getTitle());
            } else {
                tv_try_less_details_package_name.setText("");
            }
            if (!YSStrUtil.isEmpty(trylessDetails.getContent())) {
                tv_try_less_details_introduction.setText(trylessDetails.getContent());
            } else {
                tv_try_less_details_introduction.setText("");
            }
            if (!YSStrUtil.isEmpty(trylessDetails.getAddr())) {
                tv_try_less_details_serve_address.setText(trylessDetails.getAddr());
            } else {
                tv_try_less_details_serve_address.setText("");
            }
            if (!YSStrUtil.isEmpty(trylessDetails.getPrice())) {
                tv_try_less_details_price.setText(trylessDetails.getPrice());
            } else {
                tv_try_less_details_price.setText("");
            }

            // Crowd names are joined with three spaces after each one, trailing spaces included:
            // ["a","b"] becomes "a   b   ".
            if (trylessDetails.getCrowds().size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (LabsEntity l : trylessDetails.getCrowds()) {
                    sb.append(l.getName()).append("   ");
                }
                tv_try_less_details_package_for_people.setText(sb.toString());
            } else {
                tv_try_less_details_package_for_people.setText("");
            }
            // Only entries whose titles equal one of three fixed labels fill the score fields;
            // other entries are ignored. Fields with no matching entry keep their previous text,
            // because nothing clears them.
            if (trylessDetails.getGrade_details().size() > 0) {
                for (GradeDetailEntity g : trylessDetails.getGrade_details()) {
                    if ("专业技能".equals(g.getTitle())) {
                        tv_try_less_details_professional_skills.setText(g.getFraction());
                    } else if ("沟通能力".equals(g.getTitle())) {
                        tv_try_less_details_communication_skills.setText(g.getFraction());
                    } else if ("服务效果".equals(g.getTitle())) {
                        tv_try_less_details_quality_of_service.setText(g.getFraction());
                    }
                }
            }
            if (trylessDetails.getTags().size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (LabsEntity l : trylessDetails.getTags()) {
                    sb.append(l.getName()).append("   ");
                }
                tv_try_less_details_label.setText(sb.toString());
            } else {
                tv_try_less_details_label.setText("");
            }

            // Rules and items refresh only when non-empty. The height fix runs after refresh so it
            // works on the new rows.
            if (trylessDetails.getRules().size() > 0) {
                ruleAdapter.refresh(trylessDetails.getRules());
                ListViewUtil.fixListViewHeight(lv_rule_list);
            }
            if (trylessDetails.getItems().size() > 0) {
                subjectAdapter.refresh(trylessDetails.getItems());
                ListViewUtil.fixListViewHeight(lv_subjuct_list);
            }

            // Maps the role string to a type icon; a role not listed here leaves the icon
            // unchanged.
            String role = trylessDetails.getRole();
            if (!YSStrUtil.isEmpty(role)){
                if ("artificer".equals(role)){
                    iv_try_less_details_type.setImageResource(R.drawable.icon_type_private_teacher);
                }else if ("dietitian".equals(role)){
                    iv_try_less_details_type.setImageResource(R.drawable.icon_type_dietitians);
                }else if ("percoach".equals(role)){
                    iv_try_less_details_type.setImageResource(R.drawable.icon_type_technician);
                }
            }

            // The flag is compared as the string "1"; any other value, including null, hides the
            // icon.
            if ("1".equals(trylessDetails.getIs_zhengduoyan())){
                iv_try_less_details_zdy.setVisibility(View.VISIBLE);
            }else{
                iv_try_less_details_zdy.setVisibility(View.GONE);
            }

            // The attribution icon appears only when a merchant name is present.
            if (!YSStrUtil.isEmpty(trylessDetails.getMerchant_name())){
                iv_try_less_details_attribution.setVisibility(View.VISIBLE);
            }else{
                iv_try_less_details_attribution.setVisibility(View.GONE);
            }
            // 1.已申请 0-未申请
            if (trylessDetails.getApply_status() == 1) {
                btn_try_less_apply_now.setText("已经申请");
                btn_try_less_apply_now2.setText("已经申请");
                btn_try_less_apply_now2.setClickable(false);
                btn_try_less_apply_now.setClickable(false);

                btn_try_less_apply_now.setBackground(getResources().getDrawable(R.drawable.shape_red_button_unclick_bg));
                btn_try_less_apply_now2.setBackground(getResources().getDrawable(R.drawable.shape_red_button_unclick_bg));
            } else {
                btn_try_less_apply_now.setText("立即申请");
                btn_try_less_apply_now2.setText("立即申请");
                btn_try_less_apply_now2.setClickable(true);
                btn_try_less_apply_now.setClickable(true);

                btn_try_less_apply_now.setBackground(getResources().getDrawable(R.drawable.shape_red_button_five_padding_bg));
                btn_try_less_apply_now2.setBackground(getResources().getDrawable(R.drawable.shape_red_button_five_padding_bg));
            }

            // 0 means collected, matching the meaning used by onCollect and onCollectComplete.
            if (trylessDetails.getCollect_status() == 0) {// 在收藏中
                ib_try_less_details_collect.setImageResource(R.drawable.icon_collect_sel);
            } else {
                ib_try_less_details_collect.setImageResource(R.drawable.icon_collect_nor);
            }

            // The five score images are added in order and handed to GradeUtil together with the
            // grade. An empty grade string is shown as 0.0; otherwise it is parsed with
            // Double.parseDouble.
            List<ImageView> list = new ArrayList<ImageView>();
            list.add(iv_try_less_details_score_1);
            list.add(iv_try_less_details_score_2);
            list.add(iv_try_less_details_score_3);
            list.add(iv_try_less_details_score_4);
            list.add(iv_try_less_details_score_5);
            if (YSStrUtil.isEmpty(trylessDetails.getGrade())){
                GradeUtil.showGrade(0.0, list);
            }else{
                GradeUtil.showGrade(Double.parseDouble(trylessDetails.getGrade()), list);
            }
            // After all the content is set, the scroll view goes back to the top and the progress
            // dialog shown in refreshData is removed.
            sv_try_less_details.scrollTo(0,0);
            removeProgressDialog();
        }

    }
    /**
     * Returns whether the controller started the request. On success the result object is cast to
     * the view model, stored in trylessDetails, and drawn at once.
     */
    private boolean getTrylessDeatils(){
        return TrylessController.getInstance().getTrylessDetails(this, new UICallbackImpl(){
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                trylessDetails = (TrylessDetailsViewModel) object;
                refreshDetailsData();
            }
            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                // On failure, the error goes to ExceptionUtil, which also removes the progress
                // dialog shown in refreshData.
                ExceptionUtil.catchException(error, TryLessDetailsActivity.this);
            }
        }, task_id);
    }
    /**
     * Sends the fixed type "task", the task id and the current status field; onCollect sets that
     * field just before calling. On success the state is flipped in onCollectComplete. On failure
     * the collect indicator is dismissed and the error goes to ExceptionUtil, so the status stays
     * unchanged.
     */
    private boolean collect(){
        return ServingController.getInstance().collect(this, new UICallbackImpl() {

            @Override
            public void onSuccess(int flag) {
                super.onSuccess(flag);

                onCollectComplete();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                dismissCollect();
                ExceptionUtil.catchException(error, TryLessDetailsActivity.this);
            }
        }, "task", trylessDetails.getTask_id(), status);
    }

}
