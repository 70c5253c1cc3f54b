/*
 * Shows one adviser's detail screen and lets the user order one of the adviser's items or task
 * packages. initData reads the uid extra and asks ServingController for the adviser's details; the
 * success callback stores them in adviserDetails, and onRequestFinish fills the header views and
 * the item and package lists. onItemClick or onTaskClick records the choice in type plus item or
 * task, fetches its content, and showView fills the include_details_content overlay and sets flag.
 * cancel or a back press closes that overlay and resets detailsContent. toOrder then reads type,
 * item or task and detailsContent to open the matching order screen.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSImageUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.bll.service.local.GpsInfo;
import com.renmelin.yesshou.common.ui.activity.HtmlActivity;
import com.renmelin.yesshou.common.ui.view.custom.ChildListView;
import com.renmelin.yesshou.common.ui.view.custom.FlowLayout;
import com.renmelin.yesshou.common.ui.view.slide.SlideShowView;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.GradeUtil;
import com.renmelin.yesshou.common.util.LoginUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.model.GradeDetailEntity;
import com.renmelin.yesshou.model.LabsEntity;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.AdviserDetailsViewModel;
import com.renmelin.yesshou.module.services.model.AdviserItemViewModel;
import com.renmelin.yesshou.module.services.model.AdviserTaskViewModel;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModel;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModels;
import com.renmelin.yesshou.module.services.ui.adapter.DetailsContentAdapter;
import com.renmelin.yesshou.module.services.ui.adapter.PartAdapter;
import com.renmelin.yesshou.module.services.ui.adapter.PercoachItemAdapter;
import com.renmelin.yesshou.module.services.ui.adapter.ServingPackageAdapter;

import java.util.ArrayList;

public class PercoachActivity extends ServingActivity implements PercoachItemAdapter.CallBack {

    /**
     * Adviser id taken from the "uid" extra. It is sent with the details request and passed to
     * CommentActivity.
     */
    private String uid;
    /**
     * Stays null until the details request succeeds. The share, album and subject handlers and
     * onRequestFinish do nothing while it is null.
     */
    private AdviserDetailsViewModel adviserDetails;
    private PercoachItemAdapter adapter;
    private ServingPackageAdapter packageAdapter;
    private DetailsContentAdapter detailsAdapter;
    private PartAdapter partAdapter;

    private GpsInfo gpsInfo;

    /**
     * True while the intro text is expanded. showOrHideIntro flips it, so false means the next tap
     * expands the intro.
     */
    private boolean open = false;
    /**
     * True while the overlay that showView opened is visible. onBackPressed checks it to close the
     * overlay instead of leaving the screen.
     */
    private boolean flag;

    private TextView tv_percoach_waste_time, tv_details_content, tv_details_crowd, tv_details_price,
            tv_percoach_function, tv_percoach_part, tv_details_mark_price, tv_details_effect,
            tv_serving_intro_1, tv_percoach_certificate, tv_percoach_see_more, tv_serving_skilled,
            tv_serving_job_year, tv_serving_aptitude, tv_details_title, tv_percoach_address;
    private ImageView iv_intro_1;
    private LinearLayout ll_intro, ll_percoach, ll_percoach_waste_time, ll_percoach_part;
    private ChildListView lv_percoach_item, lv_percoach_package, clv_percoach_item;
    private FlowLayout fl_percoach_tag;
    private GridView gv_percoach_part;
    private SlideShowView ssv_details_percoach;
    private View include_details_content;

    /**
     * Last item or task the user tapped. showView and toOrder read them together with type.
     */
    private AdviserItemViewModel item;
    private AdviserTaskViewModel task;
    /**
     * Content list from the last item or task request. cancel and onBackPressed read it, so they
     * rely on showView having run first.
     */
    private DetailsContentViewModels contentViewModels;
    /**
     * Part chosen for a package order. toOrder refuses a type 2 order while it is null.
     */
    private DetailsContentViewModel detailsContent;

    /**
     * -1 until the user taps something, 1 after an item tap and 2 after a task tap. For -1,
     * toOrder's switch matches no case and does nothing.
     */
    private int type = -1;

    /**
     * The extra is stored under "uid", the same key initData reads.
     */
    public static void startAction(Context c, String uid) {
        Intent intent = new Intent(c, PercoachActivity.class);
        intent.putExtra("uid", uid);
        c.startActivity(intent);
    }

    /**
     * The layout must be set before any findViewById call. initData attaches adapters to
     * lv_percoach_item and lv_percoach_package, so it relies on those views being looked up here.
     */
    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_percoach);
        init();
        lv_percoach_item = (ChildListView) findViewById(R.id.lv_percoach_item);
        lv_percoach_package = (ChildListView) findViewById(R.id.lv_percoach_package);
        tv_percoach_address = (TextView) findViewById(R.id.tv_percoach_address);
        tv_serving_job_year = (TextView) findViewById(R.id.tv_serving_job_year);
        tv_serving_aptitude = (TextView) findViewById(R.id.tv_serving_aptitude);
        include_details_content = findViewById(R.id.include_details_content);

        tv_details_title = (TextView) findViewById(R.id.tv_details_title);
        tv_percoach_waste_time = (TextView) findViewById(R.id.tv_percoach_waste_time);
        tv_details_content = (TextView) findViewById(R.id.tv_details_content);
        tv_details_crowd = (TextView) findViewById(R.id.tv_details_crowd);
        tv_details_price = (TextView) findViewById(R.id.tv_details_price);
        tv_percoach_function = (TextView) findViewById(R.id.tv_percoach_function);
        tv_percoach_part = (TextView) findViewById(R.id.tv_percoach_part);
        tv_details_mark_price = (TextView) findViewById(R.id.tv_details_mark_price);
        tv_serving_intro_1 = (TextView) findViewById(R.id.tv_serving_intro_1);
        tv_percoach_certificate = (TextView) findViewById(R.id.tv_percoach_certificate);
        tv_percoach_see_more = (TextView) findViewById(R.id.tv_percoach_see_more);
        tv_serving_skilled = (TextView) findViewById(R.id.tv_serving_skilled);
        tv_details_effect = (TextView) findViewById(R.id.tv_details_effect);
        iv_intro_1 = (ImageView) findViewById(R.id.iv_intro_1);
        ll_intro = (LinearLayout) findViewById(R.id.ll_intro);
        ll_percoach = (LinearLayout) findViewById(R.id.ll_percoach);

        fl_percoach_tag = (FlowLayout) findViewById(R.id.fl_percoach_tag);
        ll_percoach_waste_time = (LinearLayout) findViewById(R.id.ll_percoach_waste_time);
        ll_percoach_part = (LinearLayout) findViewById(R.id.ll_percoach_part);

        clv_percoach_item = (ChildListView) findViewById(R.id.clv_percoach_item);
        gv_percoach_part = (GridView) findViewById(R.id.gv_percoach_part);

        ssv_details_percoach = (SlideShowView) findViewById(R.id.ssv_details_percoach);
    }

    @Override
    protected void initData() {
        super.initData();
        // uid has to be read before getServiceInfo runs below, because it is sent with the details
        // request.
        uid = getIntent().getStringExtra("uid");
        adapter = new PercoachItemAdapter(this, new ArrayList<AdviserItemViewModel>(), this);
        lv_percoach_item.setAdapter(adapter);
        packageAdapter = new ServingPackageAdapter(this, new ArrayList<AdviserTaskViewModel>());
        lv_percoach_package.setAdapter(packageAdapter);
        tv_serving_comment_count.setFocusable(true);
        tv_serving_comment_count.setFocusableInTouchMode(true);
        tv_serving_comment_count.requestFocus();

        // These two adapters start empty and are attached to their views only when showView shows
        // a task.
        detailsAdapter = new DetailsContentAdapter(this, new ArrayList<DetailsContentViewModel>(), 2);
        partAdapter = new PartAdapter(this, new ArrayList<DetailsContentViewModel>(), 2);

        // A false return from the controller is treated as a network problem and shown as a toast.
        // On true, a progress dialog appears, and the success callback removes it.
        if (!getServiceInfo()) {
            showToastDialog("请检查网络");
        } else {
            showProgressDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a "ListDetail" analytics event each time the screen comes to the front, not only
        // on first creation.
        MobclickAgent.onEvent(this, "ListDetail");
    }

    /**
     * Calls super first, then shares nothing if the details have not loaded yet. The title is the
     * real name, a fixed recommendation phrase and the intro. The image is the big head drawable
     * as currently shown, converted to a bitmap.
     */
    @Override
    public void shareToSina(View v) {
        super.shareToSina(v);
        if (adviserDetails == null) {
            return;
        }
        StringBuffer title = new StringBuffer();
        title.append(adviserDetails.getRealName())
                .append(",强烈推荐！").append(adviserDetails.getIntro());
        shareService.sendWeiboPageWx(this,
                "http://www.fitapp.example/task/index/app.html",
                title.toString(), YSImageUtil.drawableToBitmap(iv_serving_big_head.getDrawable()));
    }

    /**
     * Unlike the other two share handlers, this one does not need adviserDetails. It sends fixed
     * text, an empty description and no image.
     */
    @Override
    public void shareToWechart(View v) {
        super.shareToWechart(v);
        String textString = "胖子，还没瘦呢！ 我这有款瘦身神器推荐你用一下";
        shareService.sendWebPageWx(this,
                "http://www.fitapp.example/task/index/app.html",
                textString, "", null);
    }

    /**
     * Uses the same fixed line as the title and the name plus intro as the text, so it returns
     * early while the details are missing.
     */
    @Override
    public void shareToWechartFriend(View v) {
        super.shareToWechartFriend(v);
        if (adviserDetails == null) {
            return;
        }
        String title = "胖子，还没瘦呢！ 我这有款瘦身神器推荐你用一下";
        StringBuffer text = new StringBuffer();
        text.append(adviserDetails.getRealName())
                .append(",强烈推荐！").append(adviserDetails.getIntro());
        shareService.sendWeChat(this,
                "http://www.fitapp.example/task/index/app.html",
                title, text.toString(), YSImageUtil.drawableToBitmap(iv_serving_big_head.getDrawable()));
    }

    public void showSharePop(View v) {
        showShare(v);
    }


    /**
     * Switches the intro between two lines and unlimited lines. The arrow icon shows down while
     * collapsed and up while expanded.
     */
    public void showOrHideIntro(View v) {
        if (open) {
            open = false;
            tv_serving_intro_1.setMaxLines(2);
            iv_intro_1.setImageResource(R.drawable.icon_down_arrow_blue);
        } else {
            open = true;
            tv_serving_intro_1.setMaxLines(Integer.MAX_VALUE);
            iv_intro_1.setImageResource(R.drawable.icon_up_arrow_blue);


        }
    }

    /**
     * This only expands the text and never collapses it again. Hiding the link also removes the
     * way back to one line.
     */
    public void seeMore(View v) {
        tv_percoach_certificate.setMaxLines(Integer.MAX_VALUE);
        tv_percoach_see_more.setVisibility(View.GONE);
    }


    /**
     * Runs from the details success callback, after adviserDetails has been assigned.
     */
    private void onRequestFinish() {
        if (adviserDetails == null) {
            return;
        }
        loadImageUtil.loadImage_11(this, adviserDetails.getCover(), iv_serving_big_head);
        // An empty grade shows 0 stars. Otherwise the grade must be a numeric string; for example
        // "4.5" is parsed to 4.5 and passed to GradeUtil.showGrade with the inherited star list.
        if (YSStrUtil.isEmpty(adviserDetails.getGrade())) {
            GradeUtil.showGrade(0, PercoachActivity.this.list);
        } else {
            GradeUtil.showGrade(Double.parseDouble(adviserDetails.getGrade()), PercoachActivity.this.list);
        }
        // Each optional text field below shows an empty string when the value is null, so no text
        // from an earlier load stays on screen.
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

        // The count is wrapped in parentheses, so "12" is shown as "(12)".
        if (adviserDetails.getComment_count() != null) {
            tv_serving_comment_count.setText("(" + adviserDetails.getComment_count() + ")");
        } else {
            tv_serving_comment_count.setText("");
        }

        // A non-empty distance is parsed, formatted with the inherited df and given a "km" suffix,
        // for example "3.2" becomes df.format(3.2) + "km". Without a distance, the district name
        // is shown instead.
        if (!YSStrUtil.isEmpty(adviserDetails.getDistance())) {
            tv_serving_distance.setText(df.format(Double.parseDouble(adviserDetails.getDistance())) + "km");
        } else {
            tv_serving_distance.setText(adviserDetails.getDistrict());
        }

        if (adviserDetails.getAddr() != null) {
            tv_percoach_address.setText(adviserDetails.getAddr());
        } else {
            tv_percoach_address.setText("");
        }
        if (adviserDetails.getIntro() != null) {
            tv_serving_intro_1.setText(adviserDetails.getIntro());
        } else {
            tv_serving_intro_1.setText("");
        }
        tv_serving_skilled.setText("擅长服务：" + adviserDetails.getSkilled());
        tv_percoach_certificate.setText(adviserDetails.getLaurel());
        // Limits are removed first so that the posted runnable counts the lines of the full text.
        // Reading the line count only works after the layout pass, which is why it is posted.
        tv_percoach_certificate.setMaxLines(Integer.MAX_VALUE);
        // after layout: collapse to one line and offer "see more" if the text wraps
        tv_percoach_certificate.post(new Runnable() {
            @Override
            public void run() {
                YSLog.i(TAG, "tv_serving_intro_1:---" + tv_percoach_certificate.getLineCount());
                if (tv_percoach_certificate.getLineCount() > 1) {
                    tv_percoach_see_more.setVisibility(View.VISIBLE);
                    tv_percoach_see_more.setClickable(true);
                    tv_percoach_certificate.setMaxLines(1);
                } else {
                    tv_percoach_see_more.setClickable(false);
                    tv_percoach_see_more.setVisibility(View.GONE);
                }
            }
        });

        // Scores are matched by exact title text against three fixed titles, and any other title
        // is ignored. If a title appears twice, the later entry wins.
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

        // The item and package lists are filled last, after the header views.
        adapter.refresh(adviserDetails.getItems());
        packageAdapter.refresh(adviserDetails.getTasks());
    }


    /**
     * Calls super, then turns the attachment list into an array and opens the image pager at index
     * 0. Nothing opens while the details are missing.
     */
    @Override
    public void toPhotoAlbum(View v) {
        super.toPhotoAlbum(v);
        if (adviserDetails != null) {
            String[] strings = new String[adviserDetails.getAttach().size()];
            ImagePagerActivity.startAction(PercoachActivity.this, 0, adviserDetails.getAttach().toArray(strings));
        }
    }

    /**
     * Opens the web page screen with the key "subject" and the adviser's subject value.
     */
    public void toSubject(View v) {
        if (adviserDetails != null) {
            HtmlActivity.startAction(PercoachActivity.this, "subject", adviserDetails.getSubject());
        }
    }


    /**
     * Needs only uid, so comments can be opened before the details arrive.
     */
    public void toComment(View v) {
        CommentActivity.startAction(this, uid);
    }

    /**
     * When no GPS info is saved, both longitude and latitude are sent as 0. On success the dialog
     * is removed, the views are filled, and only then does initAdviserInfoDialog get the same
     * details. Errors go to ExceptionUtil.
     */
    private boolean getServiceInfo() {
        gpsInfo = MySharedPreferencesMgr.getGpsInfo(this);
        return ServingController.getInstance().getServiceInfo(this, new UICallbackImpl() {

            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                adviserDetails = (AdviserDetailsViewModel) object;

                onRequestFinish();
                initAdviserInfoDialog(adviserDetails);
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, PercoachActivity.this);
            }
        }, uid, gpsInfo == null ? 0 : gpsInfo.getLon(), gpsInfo == null ? 0 : gpsInfo.getLat());
    }

    /**
     * Makes this part the order target and shows its market and sale prices with a ￥ prefix; for
     * example a price of "199" shows "￥199". showView also calls it for the first part.
     */
    public void onPartSelect(DetailsContentViewModel detailsContent) {
        this.detailsContent = detailsContent;
        tv_details_mark_price.setText("￥" + detailsContent.getMarket());
        tv_details_price.setText("￥" + detailsContent.getPrice());
        tv_details_price.setTextColor(getResources().getColor(R.color.color_font1));
        tv_details_price.setTextSize(16);
    }

    /**
     * Without a login, the login screen opens with "technician" and no order starts. Type 1 opens
     * the item appointment. Type 2 needs a chosen part, otherwise a toast is shown. Type -1 does
     * nothing.
     */
    public void toOrder(View v) {
        if (!LoginUtil.isLogin()) {
            LoginActivity.startAction(this, "technician");
        } else {
            switch (type) {
                case 1:
                    ItemAppointActivity.startAction(this, 2, adviserDetails, item);
                    break;
                case 2:
                    if (detailsContent == null) {
                        showToastDialog("请选择课时");
                        break;
                    }
                    PackageSubmitOrderActivity.startAction(this, 2, adviserDetails, task, detailsContent);
                    break;

            }
        }
    }

    /**
     * type and item must be set before the request is sent, because showView runs inside the
     * callback and picks its branch from them.
     */
    public void onItemClick(AdviserItemViewModel item) {
        this.type = 1;
        this.item = item;
        if (getItemInfo(item.getId())) {
            showProgressDialog();
        } else {
            showToastDialog("请检查网络");
        }
    }

    /**
     * Same as onItemClick, but for packages. Only the task id goes into the request; the task
     * object is kept in the field for showView.
     */
    public void onTaskClick(AdviserTaskViewModel task) {
        this.type = 2;
        this.task = task;
        if (getTaskInfo(task.getTask_id(), task)) {
            showProgressDialog();
        } else {
            showToastDialog("请检查网络");
        }
    }

    /**
     * Same reset as a back press while the overlay is open. It hides the overlay, puts the first
     * part back as the selection (or null for an empty list) and clears flag.
     */
    public void cancel(View v) {
        include_details_content.setVisibility(View.GONE);
        if (contentViewModels.getList().size() > 0) {
            detailsContent = contentViewModels.getList().get(0);
        } else {
            detailsContent = null;
        }
        flag = false;
    }

    /**
     * Stores the returned content list and redraws the overlay. Both this and getItemInfo return
     * the controller's answer on whether the request was started.
     */
    private boolean getTaskInfo(String taskId, AdviserTaskViewModel task) {
        return ServingController.getInstance().getTaskInfo(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                contentViewModels = (DetailsContentViewModels) object;
                showView();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, PercoachActivity.this);
            }
        }, taskId);
    }

    /**
     * Same callback shape as getTaskInfo. Both requests write to the shared contentViewModels, so
     * the response that arrives last decides what showView shows.
     */
    private boolean getItemInfo(String itemId) {
        return ServingController.getInstance().getItemInfo(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                contentViewModels = (DetailsContentViewModels) object;
                showView();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, PercoachActivity.this);
            }
        }, itemId);
    }

    /**
     * Does nothing until content has loaded. flag is set after the switch whenever content exists,
     * even when type matched neither case or the item or task was null.
     */
    private void showView() {
        if (contentViewModels != null) {
            switch (type) {
                case 1:
                    if (item != null) {
                        ll_percoach_waste_time.setVisibility(View.VISIBLE);
                        YSLog.i(TAG, "不为空啊");
                        // Old slides are cleared only when the slideshow already has a pager, and
                        // then the new URLs are set. An empty image list hides the slideshow.
                        if (item.getImages().size() > 0) {
                            if (ssv_details_percoach.viewPager != null) {
                                ssv_details_percoach.clearData();
                            }
                            YSLog.i(TAG, "不为空啊");
                            ssv_details_percoach.setVisibility(View.VISIBLE);
                            String[] strings = new String[item.getImages().size()];
                            ssv_details_percoach.setImageUrls(item.getImages().toArray(strings));
                        } else {
                            ssv_details_percoach.setVisibility(View.GONE);
                        }
                        // Items show no market price. The strike-through price is used only for
                        // packages.
                        tv_details_mark_price.setVisibility(View.GONE);
                        if (item.getTitle() != null) {
                            tv_details_title.setText(item.getTitle());
                        } else {
                            tv_details_title.setText("");
                        }
                        // Each crowd name is followed by three spaces, so ["A", "B"] gives "A   B
                        // " with trailing spaces. Each entry is cast to LabsEntity.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < item.getCrowds().size(); i++) {
                            sb.append(((LabsEntity) item.getCrowds().get(i)).getName()).append("   ");
                        }
                        tv_details_effect.setText(item.getGongxiao());
                        tv_percoach_waste_time.setText(item.getWaste_time());
                        tv_percoach_function.setText(item.getEffect());
                        // Items have no parts, so the part heading, part grid and ll_percoach
                        // section are hidden.
                        ll_percoach.setVisibility(View.GONE);
                        tv_percoach_part.setVisibility(View.GONE);
                        gv_percoach_part.setVisibility(View.GONE);
                        tv_details_crowd.setText(sb.toString());
                        tv_details_content.setText(item.getContent());
                        tv_details_price.setText("￥" + item.getBuy_price());

                        tv_details_price.setTextColor(getResources().getColor(R.color.color_font1));
                        tv_details_price.setTextSize(16);
                        include_details_content.setVisibility(View.VISIBLE);
                    }

                    break;
                case 2:
                    if (task != null) {
                        // Preselects the first part so the market price below can use it. With an
                        // empty list, detailsContent is cleared, and the task's own market price
                        // is shown instead.
                        if (contentViewModels.getList().size() > 0) {
                            detailsContent = contentViewModels.getList().get(0);
                        } else {
                            detailsContent = null;
                        }
                        YSLog.i(TAG, "不为空啊");
                        if (task.getImages().size() > 0) {
                            if (ssv_details_percoach.viewPager != null) {
                                ssv_details_percoach.clearData();
                            }
                            ssv_details_percoach.setVisibility(View.VISIBLE);
                            String[] strings = new String[task.getImages().size()];
                            ssv_details_percoach.setImageUrls(task.getImages().toArray(strings));
                        } else {
                            ssv_details_percoach.setVisibility(View.GONE);
                        }

                        // Packages do not show the duration row that items use.
                        ll_percoach_waste_time.setVisibility(View.GONE);
                        tv_percoach_function.setText(task.getEffect());
                        tv_details_mark_price.setVisibility(View.VISIBLE);
                        // setFlags replaces all the paint flags with strike-through only, so the
                        // market price is drawn crossed out.
                        tv_details_mark_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        if (detailsContent == null) {
                            tv_details_mark_price.setText("￥" + task.getMarket_price());
                        } else {
                            tv_details_mark_price.setText("￥" + detailsContent.getMarket());
                        }

                        if (task.getTitle() != null) {
                            tv_details_title.setText(task.getTitle());
                        } else {
                            tv_details_title.setText("");
                        }
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < task.getCrowds().size(); i++) {
                            sb.append(((LabsEntity) task.getCrowds().get(i)).getName()).append("   ");
                        }
                        ll_percoach.setVisibility(View.VISIBLE);
                        tv_percoach_part.setVisibility(View.VISIBLE);
                        gv_percoach_part.setVisibility(View.VISIBLE);
                        tv_details_crowd.setText(sb.toString());
                        tv_details_content.setText(task.getContent());

                        // The adapters are attached again every time a package is shown. They were
                        // created empty in initData.
                        clv_percoach_item.setAdapter(detailsAdapter);
                        gv_percoach_part.setAdapter(partAdapter);
                        // The first part is marked selected and shown as if picked (onPartSelect), so
                        // toOrder can run without the user picking a part. With an empty list the
                        // adapters are refreshed to show no rows.
                        tv_details_price.setText("￥" + task.getBuy_price());

                        tv_details_price.setTextColor(getResources().getColor(R.color.color_font1));
                        tv_details_price.setTextSize(16);
                        if (contentViewModels != null) {
                            if (contentViewModels.getList().size() > 0) {
                                detailsAdapter.refresh(contentViewModels.getList(), 2, task.getTitle());
                                // Marks the first entry so the part grid highlights it. Selections
                                // from earlier entries are not cleared here.
                                contentViewModels.getList().get(0).select = true;
                                partAdapter.refresh(contentViewModels.getList());
                                onPartSelect(contentViewModels.getList().get(0));
                            } else {
                                detailsAdapter.refresh(contentViewModels.getList(), 2, task.getTitle());
                                partAdapter.refresh(contentViewModels.getList());
                            }
                        }
                        include_details_content.setVisibility(View.VISIBLE);
                    }

                    break;
            }
            flag = true;
        }
    }

    /**
     * The first back press only closes an open overlay and resets the selection the same way
     * cancel does. The next back press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (flag) {
            include_details_content.setVisibility(View.GONE);
            if (contentViewModels.getList().size() > 0) {
                detailsContent = contentViewModels.getList().get(0);
            } else {
                detailsContent = null;
            }
            flag = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called from the item adapter. It opens the item appointment straight away with the tapped
     * item, skips the overlay and does not check the login state.
     */
    @Override
    public void onAppointClick(AdviserItemViewModel adviserItem) {
        ItemAppointActivity.startAction(PercoachActivity.this, 2, adviserDetails, adviserItem);
    }


}
