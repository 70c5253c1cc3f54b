/*
 * Base screen for a service provider's details. init() binds the header views from the activity
 * layout. It also inflates two detached views: a package details panel and an adviser profile
 * dialog. showDetails fills the panel for an item or a task, choosing which rows show by the
 * provider kind in from and the record kind in type. A successful getTaskInfo stores the task
 * contents, which later showDetails calls feed to a list adapter. initAdviserInfoDialog fills the
 * profile dialog, and showAdviser displays it.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.custom.ChildListView;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.model.LabsEntity;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.AdviserDetailsViewModel;
import com.renmelin.yesshou.module.services.model.AdviserItemViewModel;
import com.renmelin.yesshou.module.services.model.AdviserTaskViewModel;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModels;
import com.renmelin.yesshou.module.services.ui.adapter.DetailsContentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract, so it is only used through subclasses whose layout holds the header view ids that init
 * looks up.
 */
public abstract class ServingActivity extends YesshouActivity {
    //技师
    public static final int From_Technician=17;
    //运动教练
    public static final int From_Percoach=18;
    //营养师
    public static final int From_Dietitians=19;

    private ChildListView clv_technician_item;
    private GridView gv_technician_part;
    /**
     * Detached details panel inflated in init and filled by showDetails; protected so subclasses
     * can attach or read it.
     */
    protected View view;
    private LinearLayout ll_technician;
    private LinearLayout ll_details_tag;

    // Item类
    public static final int TYPE_ITEM = 20;
    // TASK类
    public static final int TYPE_TASK = 21;

    public LoadImageUtil loadImageUtil;
    public ImageView iv_serving_big_head;//服务人大头像
    public ImageView civ_serving_head;//服务人小头像
    public ImageView iv_score_1;//评级1
    public ImageView iv_score_2;//评级2
    public ImageView iv_score_3;//评级3
    public ImageView iv_score_4;//评级4
    public ImageView iv_score_5;//评级5
    /**
     * The five rating images in order, iv_score_1 first and iv_score_5 last.
     */
    public List<ImageView> list;
    public TextView tv_serving_name; //服务人姓名
    public TextView tv_serving_distance;  //服务人距离
    public TextView tv_serving_professional;  //服务人 专业评分
    public TextView tv_serving_communication;  //服务人 沟通评分
    public TextView tv_serving_service;  //服务人 服务评分
    public TextView tv_serving_comment_count;  //服务人 评论数量
    public TextView tv_adviser_type;  //服务人类型

    //对应资料弹窗
    public View dialog_adviser_data;
    public TextView tv_adviser_profile;     //个人简介
    public TextView tv_dialog_adviser_name; //姓名
    public TextView tv_dialog_adviser_age;     //年龄
    public TextView tv_dialog_adviser_work_year;//工作年限
    public TextView tv_dialog_adviser_aptitude; //认证
    public TextView tv_dialog_adviser_skilled;  //专长
    public TextView tv_adviser_merchant_name;   //商家名字
    public ImageView iv_dialog_adviser_head;
    public ImageView iv_adviser_merchant_logo;
    /**
     * Set only by a successful getTaskInfo and null until then; while null, showDetails leaves the
     * adapter empty.
     */
    private DetailsContentViewModels contentViewModels;
    private TextView tv_dietitians_people_num;
    private TextView tv_details_title;
    private TextView tv_details_tag;
    private TextView tv_details_content;
    private TextView tv_details_crowd;
    private TextView tv_details_price;
    /**
     * Replaced by a new empty adapter on every showDetails call, so rows from an earlier call are
     * not carried over.
     */
    private DetailsContentAdapter adapter;
    /**
     * Last record shown by showDetails, overwritten on each call of the matching kind.
     */
    private AdviserItemViewModel item;
    private AdviserTaskViewModel task;
    private int type;
    private int from;

    /**
     * Header lookups use the activity's own findViewById, so this must run after the content view
     * is set; otherwise the fields are null and later setText calls throw.
     */
    public void init() {
        iv_serving_big_head = (ImageView) findViewById(R.id.lv_serving_big_head);
        civ_serving_head = (ImageView) findViewById(R.id.civ_serving_head);
        iv_score_1 = (ImageView) findViewById(R.id.iv_score_1);
        iv_score_2 = (ImageView) findViewById(R.id.iv_score_2);
        iv_score_3 = (ImageView) findViewById(R.id.iv_score_3);
        iv_score_4 = (ImageView) findViewById(R.id.iv_score_4);
        iv_score_5 = (ImageView) findViewById(R.id.iv_score_5);
        list = new ArrayList<>();
        list.add(iv_score_1);
        list.add(iv_score_2);
        list.add(iv_score_3);
        list.add(iv_score_4);
        list.add(iv_score_5);

        tv_serving_name = (TextView) findViewById(R.id.tv_serving_name);
        tv_serving_distance = (TextView) findViewById(R.id.tv_serving_distance);
        tv_serving_professional = (TextView) findViewById(R.id.tv_serving_professional);
        tv_serving_communication = (TextView) findViewById(R.id.tv_serving_communication);
        tv_serving_service = (TextView) findViewById(R.id.tv_serving_service);
        tv_serving_comment_count = (TextView) findViewById(R.id.tv_serving_comment_count);
        tv_adviser_type = (TextView) findViewById(R.id.tv_adviser_type);
        // Shared image loader from the application, used later by initAdviserInfoDialog.
        loadImageUtil = YesshouApplication.getLoadImageUtil();

        // 详情布局
        view = View.inflate(this, R.layout.view_adviser_item_package_details, null);
        tv_details_title = (TextView) view.findViewById(R.id.tv_details_title);
        tv_dietitians_people_num = (TextView) view.findViewById(R.id.tv_dietitians_people_num);
        tv_details_tag = (TextView) view.findViewById(R.id.tv_details_tag);
        tv_details_content = (TextView) view.findViewById(R.id.tv_details_content);
        tv_details_crowd = (TextView) view.findViewById(R.id.tv_details_crowd);
        tv_details_price = (TextView) view.findViewById(R.id.tv_details_price);
        ll_technician = (LinearLayout) view.findViewById(R.id.ll_technician);
        ll_details_tag = (LinearLayout) view.findViewById(R.id.ll_details_tag);
        clv_technician_item = (ChildListView) view.findViewById(R.id.clv_technician_item);
        gv_technician_part = (GridView) view.findViewById(R.id.gv_technician_part);

        //服务人信息弹窗
        dialog_adviser_data = View.inflate(this, R.layout.dialog_adviser_data, null);
        tv_adviser_profile = (TextView) dialog_adviser_data.findViewById(R.id.tv_adviser_profile);
        tv_dialog_adviser_name = (TextView) dialog_adviser_data.findViewById(R.id.tv_dialog_adviser_name);
        tv_dialog_adviser_age = (TextView) dialog_adviser_data.findViewById(R.id.tv_dialog_adviser_age);
        tv_dialog_adviser_work_year = (TextView) dialog_adviser_data.findViewById(R.id.tv_dialog_adviser_work_year);
        tv_dialog_adviser_aptitude = (TextView) dialog_adviser_data.findViewById(R.id.tv_dialog_adviser_aptitude);
        tv_dialog_adviser_skilled = (TextView) dialog_adviser_data.findViewById(R.id.tv_dialog_adviser_skilled);
        tv_adviser_merchant_name = (TextView) dialog_adviser_data.findViewById(R.id.tv_adviser_merchant_name);
        iv_dialog_adviser_head = (ImageView) dialog_adviser_data.findViewById(R.id.iv_dialog_adviser_head);
        iv_adviser_merchant_logo = (ImageView) dialog_adviser_data.findViewById(R.id.iv_adviser_merchant_logo);
    }

    private void initView() {
    }

    /**
     * Casts object to AdviserItemViewModel or AdviserTaskViewModel according to type, so a
     * mismatched pair throws ClassCastException. The filled panel is returned only from the
     * technician task branch with a non-null task; every other path returns null after its
     * updates. init must have run first.
     */
    public View showDetails(Object object,DetailsContentViewModels detailsContent, int from, int type ) {
        // Starts empty with mode 0 and is filled below only when contentViewModels holds rows.
        adapter = new DetailsContentAdapter(this,new ArrayList<>(),0);
        switch (from) {

            case From_Technician:
                // Technicians hide the dietitian count and show the crowd tag row.
                tv_dietitians_people_num.setVisibility(View.GONE);
                ll_details_tag.setVisibility(View.VISIBLE);
                switch (type) {
                    case TYPE_ITEM:
                        item = (AdviserItemViewModel) object;
                        if (item != null) {
                            if (item.getTitle() != null) {
                                tv_details_title.setText(item.getTitle());
                            }else {
                                tv_details_title.setText("");
                            }
                            // Each crowd name is followed by three spaces, so crowds A and B give
                            // "A   B   ". getCrowds() is read without a null check, so a record
                            // must carry a non-null list.
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < item.getCrowds().size(); i++) {
                                builder.append(item.getCrowds().get(i).getName()).append("   ");
                            }
                            tv_details_tag.setText(builder.toString());
                            tv_details_content.setVisibility(View.VISIBLE);
                            if (item.getContent() != null) {
                                tv_details_content.setText(item.getContent());
                            }else {
                                tv_details_content.setText("");
                            }
                            clv_technician_item.setAdapter(adapter);

                            // Items refresh the adapter with mode 0; the task branch below passes
                            // 1 to the same refresh.
                            if(contentViewModels!= null && contentViewModels.getList().size()>0){
                                adapter.refresh(contentViewModels.getList(),0,null);
                            }
                        }
                        break;
                    case TYPE_TASK:
                        task = (AdviserTaskViewModel) object;
                        if (task != null) {
                            if (task.getTitle() != null) {
                                tv_details_title.setText(task.getTitle());
                            }else {
                                tv_details_title.setText("");
                            }
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < task.getCrowds().size(); i++) {
                                builder.append(task.getCrowds().get(i).getName()).append("   ");
                            }
                            tv_details_tag.setText(builder.toString());
                            // A task hides the content. The item branches show it again, so later
                            // items on this same view display their content.
                            tv_details_content.setVisibility(View.GONE);
                            clv_technician_item.setAdapter(adapter);
                            if(contentViewModels!= null && contentViewModels.getList().size()>0){
                                adapter.refresh(contentViewModels.getList(),1,null);
                            }
                            // Shown only in this technician task case, prefixed with the
                            // full-width yen sign; item calls leave whatever price text the panel
                            // already had.
                            tv_details_price.setText("￥" + task.getBuy_price());
                            return view;
                        }
                        break;
                }
                break;

            // Coaches get the same title, tag and content handling as technicians, but no adapter
            // list and no price.
            case From_Percoach:
                tv_dietitians_people_num.setVisibility(View.GONE);
                ll_details_tag.setVisibility(View.VISIBLE);
                switch (type) {
                    case TYPE_ITEM:
                        item = (AdviserItemViewModel) object;
                        if (item != null) {
                            if (item.getTitle() != null) {
                                tv_details_title.setText(item.getTitle());
                            }
                            else {
                                tv_details_title.setText("");
                            }
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < item.getCrowds().size(); i++) {
                                builder.append(item.getCrowds().get(i).getName()).append("   ");
                            }
                            tv_details_tag.setText(builder.toString());
                            tv_details_content.setVisibility(View.VISIBLE);
                            if (item.getContent() != null) {
                                tv_details_content.setText(item.getContent());
                            }
                            else {
                                tv_details_content.setText("");
                            }

                        }
                        break;
                    case TYPE_TASK:
                        task = (AdviserTaskViewModel) object;
                        if (task != null) {
                            if (task.getTitle() != null) {
                                tv_details_title.setText(task.getTitle());
                            }
                            else {
                                tv_details_title.setText("");
                            }
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < task.getCrowds().size(); i++) {
                                builder.append(task.getCrowds().get(i).getName()).append("   ");
                            }
                            tv_details_tag.setText(builder.toString());
                            tv_details_content.setVisibility(View.GONE);

                        }
                        break;
                }
                break;

            // Dietitians show the people count, hide the tag row and always treat object as an
            // item, whatever type says.
            case From_Dietitians:
                tv_dietitians_people_num.setVisibility(View.VISIBLE);
                ll_details_tag.setVisibility(View.GONE);
                item = (AdviserItemViewModel) object;
                if (item != null) {
                    if (item.getTitle() != null) {
                        tv_details_title.setText(item.getTitle());
                    }else {
                        tv_details_title.setText("");
                    }
                    tv_details_content.setVisibility(View.VISIBLE);
                    if (item.getContent() != null) {
                        tv_details_content.setText(item.getContent());
                    }else {
                        tv_details_content.setText("");
                    }
                }
                break;
        }
        return null;
    }

    /**
     * 根据taskId获取任务信息
     **/
    private boolean getTaskInfo(String taskId) {
        // Returns the controller's boolean unchanged. On success the progress dialog is dismissed
        // and the result is stored in contentViewModels, so only showDetails calls made after this
        // callback list the task contents. Failures go to ExceptionUtil with this activity.
        return ServingController.getInstance().getTaskInfo(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                contentViewModels = (DetailsContentViewModels) object;
                initView();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, ServingActivity.this);
            }
        }, taskId);
    }

    /**
     * 根据itemId获取项目信息
     **/
    private boolean getItemInfo(String itemId) {
        // Same request and callback pattern as getTaskInfo, keyed by itemId; the success result is
        // not stored, so it does not change what showDetails lists.
        return ServingController.getInstance().getItemInfo(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                initView();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, ServingActivity.this);
            }
        }, itemId);
    }

    public void toPhotoAlbum(View v) {
    }

    public void show() {
    }

    public void showAdviser(View view) {
        // Hands the detached profile view to the inherited showDialog with id 2; call
        // initAdviserInfoDialog first so the views hold this adviser's data.
        showDialog(2, dialog_adviser_data);
    }

    /**
     * Each text field is replaced only when its value is non-null, so reusing the dialog for
     * another adviser keeps the earlier adviser's text wherever the new value is null. Images load
     * through loadImageUtil, so init must have run.
     */
    public void initAdviserInfoDialog(AdviserDetailsViewModel adviserDetails) {
        loadImageUtil.loadImage_6(this, adviserDetails.getBig_avatar(), iv_dialog_adviser_head);
        loadImageUtil.loadImage_2(this, adviserDetails.getMerchant_logo(), iv_adviser_merchant_logo);
        if (adviserDetails.getRealName() != null) {
            tv_dialog_adviser_name.setText(adviserDetails.getRealName());
        }
        if (adviserDetails.getAge() != null) {
            tv_dialog_adviser_age.setText(adviserDetails.getAge());
        }
        if (adviserDetails.getAptitude() != null) {
            tv_dialog_adviser_aptitude.setText(adviserDetails.getAptitude());
        }
        if (adviserDetails.getSkilled() != null) {
            tv_dialog_adviser_skilled.setText(adviserDetails.getSkilled());
        }
        if (adviserDetails.getJob_year() != null) {
            tv_dialog_adviser_work_year.setText(adviserDetails.getJob_year());
        }
        if (adviserDetails.getMerchant_name() != null) {
            tv_adviser_merchant_name.setText(adviserDetails.getMerchant_name());
        }
        // 拼接Lab标签名称
        if (adviserDetails.getTags() != null && adviserDetails.getTags().size() > 0) {
            YSLog.i(TAG, "lab");
            StringBuilder builder = new StringBuilder();
            for (LabsEntity l : adviserDetails.getTags()) {
                builder.append(l.getName()).append(" ");
            }
            builder.substring(builder.length() - 2, builder.length() - 1);

        }
        // The underline is set on the view's Paint, so it stays through every later setText on
        // this view.
        tv_adviser_profile.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_adviser_profile.setText("个人简介 ："+ adviserDetails.getIntro());
        tv_adviser_profile.setTextColor(getResources().getColor(R.color.color_font12));
    }
}
