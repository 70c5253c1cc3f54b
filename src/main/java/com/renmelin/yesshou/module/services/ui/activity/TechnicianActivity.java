/*
 * Shows one service provider's profile screen and lets the user order a single service item or a
 * package from them. initData reads the uid, then getServiceInfo loads the profile with the stored
 * GPS position, and onRequestFinish fills the header, the scores and the item and package lists.
 * Tapping an item or package records type and the chosen row, then fetches that row's contents,
 * and showView opens the overlay detail panel. For items, the user picks body parts through
 * onPartSelect before toOrder accepts the order. The shared fields type, item, task,
 * contentViewModels, isSelectPart and flag carry this state between the callbacks, so type must be
 * set before each detail request returns.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSImageUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.bll.service.local.GpsInfo;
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
import com.renmelin.yesshou.module.services.ui.adapter.TechnicianItemAdapter;
import com.renmelin.yesshou.module.services.ui.adapter.TechnicianPackageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 技师
 * 服务的详细信息
 * 1.套餐的方式和item方式
 */
public class TechnicianActivity extends ServingActivity {

    private ChildListView lv_technica_item;
    private ChildListView lv_technica_package;
    /**
     * Overlay detail panel for the chosen item or package; showView makes it visible, and cancel
     * or the back key hides it again.
     */
    private View include_details_content;
    private TextView tv_details_title;
    private TextView tv_details_mark_price;
    private TextView tv_details_content;
    private TextView tv_details_crowd;
    private TextView tv_details_price;
    private TextView tv_serving_intro_1;
    private TextView tv_serving_job_year;
    private TextView tv_serving_aptitude;
    private ImageView iv_intro_1;
    private TextView tv_details_buy;
    private TextView tv_serving_skilled;
    private TextView tv_technician_part;
    private TextView tv_details_effect;
    private TextView tv_technician_certificate;
    private TextView tv_technician_see_more;
    private LinearLayout ll_technician;
    private LinearLayout ll_technician_part;
    private LinearLayout ll_intro;
    private TechnicianItemAdapter adapter;
    private TechnicianPackageAdapter packageAdapter;
    private ChildListView clv_technician_item;
    private GridView gv_technician_part;
    private DetailsContentAdapter detailsAdapter;
    private PartAdapter partAdapter;
    private SlideShowView ssv_details_technician;

    /**
     * Callers pass the provider id, which initData reads back from the same "uid" extra.
     */
    public static void startAction(Context context, String uid) {
        Intent intent = new Intent(context, TechnicianActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * Logs the "ListDetail" analytics event on every resume, including returns from the order or
     * login screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "ListDetail");
    }

    /**
     * Provider id taken from the launching intent; it is sent with the profile request and passed
     * on to the comment screen.
     */
    private String uid;
    /**
     * Last tapped single item, used by showView when type is 1 and passed to the item appointment
     * screen.
     */
    private AdviserItemViewModel item;
    private AdviserTaskViewModel task;
    private AdviserDetailsViewModel adviserDetails;
    private FlowLayout fl_artificer_tag;
    /**
     * Which detail panel is active: -1 before any tap, 1 for a single item, 2 for a package;
     * showView and toOrder switch on it.
     */
    private int type = -1;
    /**
     * Contents of the open item or package from the last detail request; onPartSelect replaces its
     * list so the order carries the user's part choices.
     */
    private DetailsContentViewModels contentViewModels;
    /**
     * True while the detail panel is open, so the back key closes the panel first instead of
     * leaving the screen.
     */
    private boolean flag = false;
    private boolean open = false;//展开与隐藏
    /**
     * True when at least one part is selected in the item panel; showView clears it each time an
     * item panel opens, so a choice from an earlier item does not carry over.
     */
    private boolean isSelectPart = false;
    /**
     * Last stored location, read just before the profile request; when none is stored, the request
     * sends 0 for both coordinates.
     */
    private GpsInfo gpsInfo;
    private RelativeLayout rl_technician_package;

    /**
     * Binds every view the screen uses. The lookups below only work once setContentView has
     * installed the layout, and the later methods assume all these fields are bound.
     */
    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_technician);
        init();
        lv_technica_item = (ChildListView) findViewById(R.id.lv_technica_item);
        lv_technica_package = (ChildListView) findViewById(R.id.lv_technica_package);
        include_details_content = findViewById(R.id.include_details_content);
        tv_details_title = (TextView) findViewById(R.id.tv_details_title);
        tv_details_mark_price = (TextView) findViewById(R.id.tv_details_mark_price);
        tv_details_content = (TextView) findViewById(R.id.tv_details_content);
        tv_details_crowd = (TextView) findViewById(R.id.tv_details_crowd);
        tv_details_price = (TextView) findViewById(R.id.tv_details_price);
        tv_serving_intro_1 = (TextView) findViewById(R.id.tv_serving_intro_1);
        tv_serving_job_year = (TextView) findViewById(R.id.tv_serving_job_year);
        tv_serving_aptitude = (TextView) findViewById(R.id.tv_serving_aptitude);
        iv_intro_1 = (ImageView) findViewById(R.id.iv_intro_1);
        tv_details_buy = (TextView) findViewById(R.id.tv_details_buy);
        tv_serving_skilled = (TextView) findViewById(R.id.tv_serving_skilled);
        tv_technician_part = (TextView) findViewById(R.id.tv_technician_part);
        tv_details_effect = (TextView) findViewById(R.id.tv_details_effect);
        tv_technician_certificate = (TextView) findViewById(R.id.tv_technician_certificate);
        tv_technician_see_more = (TextView) findViewById(R.id.tv_technician_see_more);
        ll_technician = (LinearLayout) findViewById(R.id.ll_technician);
        ll_technician_part = (LinearLayout) findViewById(R.id.ll_technician_part);
        ll_intro = (LinearLayout) findViewById(R.id.ll_intro);
        clv_technician_item = (ChildListView) findViewById(R.id.clv_technician_item);
        gv_technician_part = (GridView) findViewById(R.id.gv_technician_part);
        ssv_details_technician = (SlideShowView) findViewById(R.id.ssv_details_technician);
        fl_artificer_tag = (FlowLayout) findViewById(R.id.fl_artificer_tag);
        rl_technician_package = (RelativeLayout) findViewById(R.id.rl_technician_package);
    }

    /**
     * Sets up empty adapters so the lists can be refreshed in place later, then starts the profile
     * request.
     */
    @Override
    protected void initData() {
        super.initData();
        uid = getIntent().getStringExtra("uid");
        // The item adapter reports appoint taps to ItemCallBack, and the package adapter reports
        // them to PackageCallBack.
        adapter = new TechnicianItemAdapter(TechnicianActivity.this, new ArrayList<AdviserItemViewModel>(), new ItemCallBack(), 0);
        lv_technica_item.setAdapter(adapter);
        packageAdapter = new TechnicianPackageAdapter(TechnicianActivity.this, new ArrayList<AdviserTaskViewModel>(), new PackageCallBack());
        lv_technica_package.setAdapter(packageAdapter);
        tv_serving_comment_count.setFocusable(true);
        tv_serving_comment_count.setFocusableInTouchMode(true);
        tv_serving_comment_count.requestFocus();
        // The two detail adapters are created once and reused for every panel; showView attaches
        // them and refreshes them with the chosen row's contents.
        detailsAdapter = new DetailsContentAdapter(this, new ArrayList<DetailsContentViewModel>(), 0);
        partAdapter = new PartAdapter(this, new ArrayList<DetailsContentViewModel>(), 1);
        // A false return from the controller means the request was not sent, and it is shown to
        // the user as a network problem; on true, a progress dialog stays up until the success
        // callback removes it.
        if (getServiceInfo()) {
            showProgressDialog();
        } else {
            showToastDialog("请检查网络");
        }
    }

    public void showSharePop(View v) {
        showShare(v);

    }

    /**
     * Shares to Weibo with the text "<name>,强烈推荐！<intro>" and the header image bitmap, so the
     * profile from getServiceInfo must already be loaded.
     */
    @Override
    public void shareToSina(View v) {
        super.shareToSina(v);
        StringBuffer title = new StringBuffer();
        title.append(adviserDetails.getRealName()).append(",强烈推荐！").append(adviserDetails.getIntro());
        shareService.sendWeiboPageWx(this, "http://www.shop.example/task/index/app.html", title.toString(), YSImageUtil.drawableToBitmap(iv_serving_big_head.getDrawable()));
    }

    /**
     * Sends a fixed promotional line to WeChat, with no profile text and no image.
     */
    @Override
    public void shareToWechart(View v) {
        super.shareToWechart(v);
        String textString = "胖子，还没瘦呢！ 我这有款瘦身神器推荐你用一下";
        shareService.sendWebPageWx(this, "http://www.shop.example/task/index/app.html", textString, "",null);
    }

    /**
     * Uses the fixed promotional line as the title and the name-plus-intro text as the body, with
     * the header image as the thumbnail.
     */
    @Override
    public void shareToWechartFriend(View v) {
        super.shareToWechartFriend(v);
        String title = "胖子，还没瘦呢！ 我这有款瘦身神器推荐你用一下";
        StringBuffer text = new StringBuffer();
        text.append(adviserDetails.getRealName()).append(",强烈推荐！").append(adviserDetails.getIntro());
        shareService.sendWeChat(this, "http://www.shop.example/task/index/app.html", title, text.toString(), YSImageUtil.drawableToBitmap(iv_serving_big_head.getDrawable()));
    }

    /**
     * Toggles the intro between a two-line view and the full text, and swaps the arrow icon to
     * match the new state.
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
     * Fills the header from adviserDetails. When the response is null, nothing is drawn and the
     * screen keeps its empty layout.
     */
    private void onRequestFinish() {
        if (adviserDetails != null) {
            loadImageUtil.loadImage_11(this, adviserDetails.getCover(), iv_serving_big_head);
            // An empty grade string shows 0 stars, because parseDouble would fail on it; a value
            // such as "4.5" is passed through as 4.5.
            if (YSStrUtil.isEmpty(adviserDetails.getGrade())) {
                GradeUtil.showGrade(0, list);
            } else {
                GradeUtil.showGrade(Double.parseDouble(adviserDetails.getGrade()), list);
            }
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
            tv_serving_skilled.setText("擅长服务：" + adviserDetails.getSkilled());
            if (adviserDetails.getIntro() != null) {
                tv_serving_intro_1.setText(adviserDetails.getIntro());
            } else {
                tv_serving_intro_1.setText("");
            }
            tv_technician_certificate.setText(adviserDetails.getLaurel());
            // Lets the certificate text lay out at full height first, so the line count read in
            // the posted runnable is the real one.
            tv_technician_certificate.setMaxLines(Integer.MAX_VALUE);
            // Runs after layout, when getLineCount is valid. For example, with 3 lines it shows
            // "see more" and clamps the text to 1 line; with 1 line the button stays hidden.
            tv_technician_certificate.post(new Runnable() {
                @Override
                public void run() {
                    YSLog.i(TAG, "tv_serving_intro_1:---" + tv_technician_certificate.getLineCount());
                    if (tv_technician_certificate.getLineCount() > 1) {
                        tv_technician_see_more.setVisibility(View.VISIBLE);
                        tv_technician_see_more.setClickable(true);
                        tv_technician_certificate.setMaxLines(1);
                    } else {
                        tv_technician_see_more.setClickable(false);
                        tv_technician_see_more.setVisibility(View.GONE);
                    }
                }
            });
            if (adviserDetails.getComment_count() != null) {
                tv_serving_comment_count.setText("(" + adviserDetails.getComment_count() + ")");
            } else {
                tv_serving_comment_count.setText("");
            }


            // The distance row is hidden when the server sends no distance; otherwise the value is
            // parsed, formatted with df and given a "km" suffix.
            if (!YSStrUtil.isEmpty(adviserDetails.getDistance())) {
                tv_serving_distance.setVisibility(View.VISIBLE);
                tv_serving_distance.setText(df.format(Double.parseDouble(adviserDetails.getDistance())) + "km");
            } else {
                tv_serving_distance.setVisibility(View.GONE);
            }

            // Matches each score by its exact title to one of three views. Other titles are
            // ignored, and a score that is not sent leaves its view unchanged.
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
            adapter.refresh(adviserDetails.getItems());
            // Hides the package section when the provider has no packages, then refreshes the
            // package list either way.
            if (adviserDetails.getTasks().size() == 0) {
                rl_technician_package.setVisibility(View.GONE);
            } else {
                rl_technician_package.setVisibility(View.VISIBLE);
            }
            packageAdapter.refresh(adviserDetails.getTasks());
        }
    }


    /**
     * Opens the image pager at the first image with the provider's attached photos, but only after
     * the profile has loaded.
     */
    @Override
    public void toPhotoAlbum(View v) {
        super.toPhotoAlbum(v);
        if (adviserDetails != null) {
            String[] strings = new String[adviserDetails.getAttach().size()];
            ImagePagerActivity.startAction(this, 0, adviserDetails.getAttach().toArray(strings));
        }
    }

    /**
     * Stores the updated part list so toOrder passes the user's choices on, then sums the prices
     * of the selected parts. For example, parts at "80" and "120.5" give ￥200.5 at size 16; with
     * none selected, the prompt returns at size 14.
     */
    public void onPartSelect(List<DetailsContentViewModel> advisers) {
        contentViewModels.setList(advisers);
        isSelectPart = false;
        double price = 0;
        for (DetailsContentViewModel d : advisers) {
            if (d.select) {
                isSelectPart = true;
                price += Double.parseDouble(d.getPrice());
            }
        }
        if (isSelectPart) {
            tv_details_price.setText("￥" + price);
            tv_details_price.setTextSize(16);
        } else {
            tv_details_price.setText("请选择服务部位");
            tv_details_price.setTextSize(14);
        }
    }

    /**
     * Opens the comment list for this provider.
     */
    public void toComment(View v) {
        CommentActivity.startAction(this, uid);
    }

    /**
     * Close button of the detail panel; resetting flag lets the back key leave the screen again.
     */
    public void cancel(View v) {
        include_details_content.setVisibility(View.GONE);
        flag = false;
    }

    /**
     * A logged-out user is sent to login, tagged "technician". Otherwise, an item order is refused
     * until a part is selected, a package order goes straight to submission, and with type still
     * -1 nothing happens.
     */
    public void toOrder(View v) {
        if (!LoginUtil.isLogin()) {
            LoginActivity.startAction(this, "technician");
        } else {
            switch (type) {
                case 1:
                    if (!isSelectPart) {
                        showToastDialog("请选择服务部位");
                        return;
                    }
                    ItemAppointActivity.startAction(this, 1, adviserDetails, item, contentViewModels);
                    break;
                case 2:
                    PackageSubmitOrderActivity.startAction(this, 1, adviserDetails, task, contentViewModels);
                    break;
            }
        }
    }

    /**
     * Marks the item panel as pending, then requests the item's contents; showView opens the panel
     * when the response arrives.
     */
    public void onItemClick(AdviserItemViewModel item) {
        type = 1;
        this.item = item;
        if (getItemInfo(item.getId())) {
            showProgressDialog();
        } else {
            showToastDialog("请检查网络");
        }
    }

    /**
     * Expands the certificate text to all its lines and hides the button, so it cannot be pressed
     * twice.
     */
    public void seeMore(View v) {
        tv_technician_certificate.setMaxLines(Integer.MAX_VALUE);
        tv_technician_see_more.setVisibility(View.GONE);
    }

    /**
     * Same flow as onItemClick, but for a package, which has no part selection.
     */
    public void onTaskClick(AdviserTaskViewModel task) {
        type = 2;
        this.task = task;
        if (getTaskInfo(task.getTask_id(), task)) {
            showProgressDialog();
        } else {
            showToastDialog("请检查网络");
        }
    }

    /**
     * Appoint button on an item row; it follows the same path as onItemClick, setting type 1 and
     * loading the item's contents.
     */
    private class ItemCallBack implements TechnicianItemAdapter.CallBack {

        @Override
        public void onAppointClick(AdviserItemViewModel adviserItem) {
            type = 1;
            item = adviserItem;
            if (getItemInfo(item.getId())) {
                showProgressDialog();
            } else {
                showToastDialog("请检查网络");
            }
        }
    }

    /**
     * Appoint button on a package row; like the item row's, it opens the package's detail panel,
     * from which 购买 orders it with its own contents.
     */
    private class PackageCallBack implements TechnicianPackageAdapter.CallBack {

        @Override
        public void onAppointClick(AdviserTaskViewModel adviserItem) {
            onTaskClick(adviserItem);
        }
    }

    /**
     * Reads the stored location, then asks for the provider's profile. On success the progress
     * dialog is removed, the screen is filled and the adviser dialog is set up; on failure the
     * error goes to ExceptionUtil.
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
                ExceptionUtil.catchException(error, TechnicianActivity.this);
            }
        }, uid, gpsInfo == null ? 0 : gpsInfo.getLon(), gpsInfo == null ? 0 : gpsInfo.getLat());
    }

    /**
     * Loads a package's contents into contentViewModels and opens the panel through showView; type
     * must already be 2 so that the package branch is used.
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
                ExceptionUtil.catchException(error, TechnicianActivity.this);
            }
        }, taskId);
    }

    /**
     * Loads an item's contents into contentViewModels and opens the panel through showView; type
     * must already be 1.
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
                ExceptionUtil.catchException(error, TechnicianActivity.this);
            }
        }, itemId);
    }

    /**
     * Fills and opens the detail panel for the row named by type. Nothing is shown when the
     * response is null, and flag is set only in that non-null case.
     */
    private void showView() {
        if (contentViewModels != null) {
            switch (type) {
                case 1:
                    if (item != null) {
                        // Old slides are cleared before new URLs are set, but only when the slide
                        // view has already built its pager from an earlier panel; with no images,
                        // the slideshow is hidden.
                        if (item.getImages().size() > 0) {
                            if (ssv_details_technician.viewPager != null) {
                                ssv_details_technician.clearData();
                            }
                            YSLog.i(TAG, "不为空啊");
                            ssv_details_technician.setVisibility(View.VISIBLE);
                            String[] strings = new String[item.getImages().size()];
                            ssv_details_technician.setImageUrls(item.getImages().toArray(strings));
                        } else {
                            ssv_details_technician.setVisibility(View.GONE);
                        }
                        tv_details_mark_price.setVisibility(View.GONE);
                        if (item.getTitle() != null) {
                            tv_details_title.setText(item.getTitle());
                        } else {
                            tv_details_title.setText("");
                        }

                        // Joins the crowd labels, each followed by three spaces; for example,
                        // crowds A and B give "A   B   ".
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < item.getCrowds().size(); i++) {
                            sb.append(((LabsEntity) item.getCrowds().get(i)).getName()).append("   ");
                        }
                        tv_details_effect.setText(item.getGongxiao());
                        tv_details_crowd.setText(sb.toString());
                        tv_details_content.setVisibility(View.VISIBLE);
                        tv_technician_part.setVisibility(View.VISIBLE);
                        // Only items show the part grid; both adapters receive the same content
                        // list, with the detail list refreshed in mode 0.
                        gv_technician_part.setVisibility(View.VISIBLE);
                        tv_details_content.setText(item.getContent());
                        clv_technician_item.setAdapter(detailsAdapter);
                        gv_technician_part.setAdapter(partAdapter);
                        if (contentViewModels != null && contentViewModels.getList() != null) {
                            detailsAdapter.refresh(contentViewModels.getList(), 0, null);
                            partAdapter.refresh(contentViewModels.getList());
                        }
                        // Each item panel opens with no part selected, so the price shows the
                        // prompt until onPartSelect reports a choice.
                        isSelectPart = false;
                        tv_details_price.setText("请选择服务部位");
                        tv_details_price.setTextSize(14);
                        include_details_content.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (task != null) {
                        YSLog.i(TAG, "不为空啊");
                        if (task.getImages().size() > 0) {
                            if (ssv_details_technician.viewPager != null) {
                                ssv_details_technician.clearData();
                            }
                            ssv_details_technician.setVisibility(View.VISIBLE);
                            String[] strings = new String[task.getImages().size()];
                            ssv_details_technician.setImageUrls(task.getImages().toArray(strings));
                        } else {
                            ssv_details_technician.setVisibility(View.GONE);
                        }
                        // Packages show the market price struck through next to the buy price, and
                        // they hide the part grid.
                        tv_details_mark_price.setVisibility(View.VISIBLE);
                        tv_details_mark_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tv_details_mark_price.setText("￥" + task.getMarket_price());
                        if (task.getTitle() != null) {
                            tv_details_title.setText(task.getTitle());
                        } else {
                            tv_details_title.setText("");
                        }

                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < task.getCrowds().size(); i++) {
                            sb.append(((LabsEntity) task.getCrowds().get(i)).getName()).append("   ");
                        }
                        tv_details_effect.setText(task.getGongxiao());
                        tv_details_crowd.setText(sb.toString());
                        tv_details_content.setText(task.getContent());
                        tv_technician_part.setVisibility(View.GONE);
                        gv_technician_part.setVisibility(View.GONE);
                        clv_technician_item.setAdapter(detailsAdapter);
                        // The package detail list uses mode 1 and is refreshed only when the list
                        // has entries.
                        if (contentViewModels != null && contentViewModels.getList().size() > 0) {
                            detailsAdapter.refresh(contentViewModels.getList(), 1, null);
                        }
                        // A package has a fixed price, so it is shown at once at size 16 and needs
                        // no part selection.
                        tv_details_price.setText("￥" + task.getBuy_price());
                        tv_details_price.setTextColor(getResources().getColor(R.color.color_font1));
                        tv_details_price.setTextSize(16);
                        include_details_content.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            flag = true;
        }
    }

    /**
     * While the detail panel is open, back closes only the panel; the next back press leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (flag) {
            include_details_content.setVisibility(View.GONE);
            flag = false;
        } else {
            super.onBackPressed();
        }
    }
}
