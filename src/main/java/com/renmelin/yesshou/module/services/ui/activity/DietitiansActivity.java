/*
 * Shows one dietitian's detail screen and the course items they offer. initData reads the uid
 * extra, records the stored GPS position and asks ServingController for the adviser's details; the
 * success callback stores them in adviserDetails and onRequestFinish fills the header, grades,
 * certificate text and a horizontal list of class dates. Picking a date swaps the item list below
 * it, and tapping an item records it in item, sets type and fetches its content; showView then
 * opens the detail overlay. The flag field tracks that overlay, so back and cancel close it before
 * the activity itself. Sharing, sign-up, ordering, comments and the photo album use the loaded
 * adviserDetails.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.renmelin.yesshou.module.account.model.UserEntity;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.AdviserDetailsViewModel;
import com.renmelin.yesshou.module.services.model.AdviserItemViewModel;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModels;
import com.renmelin.yesshou.module.services.model.DietitianClassModel;
import com.renmelin.yesshou.module.services.ui.adapter.DetailsContentAdapter;
import com.renmelin.yesshou.module.services.ui.adapter.DietitianDateAdapter;
import com.renmelin.yesshou.module.services.ui.adapter.TechnicianItemAdapter;

import java.util.ArrayList;

/**
 * Implements the date-list click listener and the item adapter's callback, so both lists report
 * taps back to this activity.
 */
public class DietitiansActivity extends ServingActivity implements View.OnClickListener, DietitianDateAdapter.MyItemClickListener, TechnicianItemAdapter.CallBack {

    /**
     * Sign-up form view. It is inflated with no parent in initView and shown only through
     * showDialog.
     */
    private View view_enroll_subject;
    private EditText et_dialog_enroll_name;
    private EditText et_dialog_enroll_phone;
    private ChildListView clv_dietians;
    private TextView tv_detitians_part;
    private TextView tv_detitians_start_time;
    private TextView tv_detitians_class_num;
    private ChildListView lv_dietians;
    private TextView tv_detitians_address;
    private TextView tv_dietitian_certificate;
    private TextView tv_dietitian_see_more;
    private LinearLayout ll_details_tag;
    private LinearLayout ll_technician;
    private LinearLayout ll_technician_part;
    private SlideShowView ssv_details_dietitian;
    private View include_details_content;
    private TextView tv_details_title;
    private TextView tv_details_effect;
    private TextView tv_details_crowd;
    private TextView tv_details_buy;
    private TextView tv_details_tag;
    private TextView tv_serving_skilled;
    private TextView tv_serving_aptitude;
    private TextView tv_details_content;
    private TextView tv_details_price;
    private ImageView iv_intro_1;
    private LinearLayout ll_intro;
    private TextView tv_serving_intro_1;
    private TextView tv_empty;
    private TextView tv_serving_job_year;
    private RecyclerView rc_dietitian_date;
    /**
     * Created only when the loaded details contain at least one class date, so it stays null
     * otherwise.
     */
    private DietitianDateAdapter dateAdapter;
    /**
     * Lists the course items of the currently selected class date.
     */
    private TechnicianItemAdapter adapter;
    /**
     * Fills clv_dietians with the fetched item content. It is attached only when showView runs.
     */
    private DetailsContentAdapter detailsAdapter;
    private FlowLayout fl_dietitian_tag;
    private GpsInfo gpsInfo;
    private String uid;
    /**
     * Chooses how showView renders; only 1 is handled, and both item taps set it just before the
     * request.
     */
    private int type = -1;
    /**
     * True while the item detail overlay is visible; onBackPressed and cancel read and clear it.
     */
    private boolean flag = false;

    /**
     * Whether the intro text is expanded; showOrHideIntro toggles it.
     */
    private boolean open = false;
    private UserEntity userEntity;

    private DetailsContentViewModels contentViewModels;

    private AdviserDetailsViewModel adviserDetails;
    /**
     * The course item last tapped in either list; showView renders it and toOrder passes it on.
     */
    private AdviserItemViewModel item;
    private PopupWindow popupWindow;


    /**
     * The uid goes in the "uid" extra, which initData reads back to request this adviser's
     * details.
     */
    public  static void startAction(Context c,String uid) {
        Intent intent = new Intent(c, DietitiansActivity.class);
        intent.putExtra("uid",uid);
        c.startActivity(intent);
    }


    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        // The layout must be set before init() and the lookups below, since findViewById searches
        // the current content view.
        setContentView(R.layout.activity_dietitians_detail);
        init();
        lv_dietians = (ChildListView) findViewById(R.id.lv_dietians);
        include_details_content = findViewById(R.id.include_details_content);
        tv_details_title = (TextView) findViewById(R.id.tv_details_title);
        tv_details_buy = (TextView) findViewById(R.id.tv_details_buy);
        tv_details_tag = (TextView) findViewById(R.id.tv_details_tag);
        tv_details_content = (TextView) findViewById(R.id.tv_details_content);
        tv_details_crowd = (TextView) findViewById(R.id.tv_details_crowd);
        tv_details_price = (TextView) findViewById(R.id.tv_details_price);
        tv_detitians_part = (TextView) findViewById(R.id.tv_detitians_part);
        tv_serving_job_year = (TextView) findViewById(R.id.tv_serving_job_year);
        tv_serving_aptitude = (TextView) findViewById(R.id.tv_serving_aptitude);
        tv_serving_intro_1 = (TextView) findViewById(R.id.tv_serving_intro_1);
        tv_serving_skilled = (TextView) findViewById(R.id.tv_serving_skilled);

        tv_details_effect = (TextView) findViewById(R.id.tv_details_effect);
        iv_intro_1 = (ImageView) findViewById(R.id.iv_intro_1);
        ll_intro = (LinearLayout) findViewById(R.id.ll_intro);
        tv_detitians_start_time = (TextView) findViewById(R.id.tv_detitians_start_time);
        tv_detitians_class_num = (TextView) findViewById(R.id.tv_detitians_class_num);
        tv_detitians_address = (TextView) findViewById(R.id.tv_detitians_address);
        tv_dietitian_certificate = (TextView) findViewById(R.id.tv_dietitian_certificate);
        tv_dietitian_see_more = (TextView) findViewById(R.id.tv_dietitian_see_more);
        ll_technician = (LinearLayout) findViewById(R.id.ll_technician);
        ll_details_tag = (LinearLayout) findViewById(R.id.ll_details_tag);
        ll_technician_part = (LinearLayout) findViewById(R.id.ll_technician_part);
        clv_dietians = (ChildListView) findViewById(R.id.clv_dietians);
        // The form's fields are found on the inflated view, not through the activity, because the
        // form is not part of the content layout.
        view_enroll_subject = View.inflate(this, R.layout.view_enroll_subject, null);
        et_dialog_enroll_name = (EditText) view_enroll_subject.findViewById(R.id.et_dialog_enroll_name);
        et_dialog_enroll_phone = (EditText) view_enroll_subject.findViewById(R.id.et_dialog_enroll_phone);
        ssv_details_dietitian = (SlideShowView) findViewById(R.id.ssv_details_dietitian);
        fl_dietitian_tag = (FlowLayout) findViewById(R.id.fl_dietitian_tag);
        rc_dietitian_date = (RecyclerView) findViewById(R.id.rc_dietitian_date);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
    }

    @Override
    protected void initData() {
        // This relies on the views bound in initView, such as lv_dietians, so initView must
        // already have run.
        super.initData();
        uid = getIntent().getStringExtra("uid");
        tv_serving_comment_count.setFocusable(true);
        tv_serving_comment_count.setFocusableInTouchMode(true);
        tv_serving_comment_count.requestFocus();

        // The list starts empty; onRequestFinish fills it with the first class date's items once
        // the details arrive.
        adapter = new TechnicianItemAdapter(this, new ArrayList<AdviserItemViewModel>(), this, 1);
        lv_dietians.setAdapter(adapter);
        // Not attached to a list here; showView attaches it to clv_dietians when an item's content
        // is shown.
        detailsAdapter = new DetailsContentAdapter(this, new ArrayList<>(), 0);
        // getServiceInfo returns the controller's result. On true a progress dialog is shown,
        // which the success callback removes; on false a network-check toast appears instead.
        if (getServiceInfo()) {
            showProgressDialog();
        } else {
            showToastDialog("请检查网络");
        }

    }

    private void showSharePop(View v) {
        showShare(v);
    }


    @Override
    public void shareToSina(View v) {
        super.shareToSina(v);
        StringBuffer title = new StringBuffer();
        // The Weibo title is the adviser's name, a recommendation phrase and their intro. It reads
        // adviserDetails, so the details must have loaded. The head image's current drawable
        // becomes the bitmap.
        title.append(adviserDetails.getRealName()).append(",强烈推荐！").append(adviserDetails.getIntro());
        shareService.sendWeiboPageWx(this, "http://www.slimapp.example/task/index/app.html", title.toString(), YSImageUtil.drawableToBitmap(iv_serving_big_head.getDrawable()));
    }

    @Override
    public void shareToWechart(View v) {
        super.shareToWechart(v);
        String textString = "胖子，还没瘦呢！ 我这有款瘦身神器推荐你用一下";
        // The WeChat timeline share uses only fixed text, with an empty second text and no image,
        // so it needs no loaded details.
        shareService.sendWebPageWx(this, "http://www.slimapp.example/task/index/app.html", textString, "", null);
    }

    @Override
    public void shareToWechartFriend(View v) {
        super.shareToWechartFriend(v);
        String title = "胖子，还没瘦呢！ 我这有款瘦身神器推荐你用一下";
        StringBuffer text = new StringBuffer();
        // The friend share pairs the fixed title with a body built from the adviser's name and
        // intro, plus the head image as a bitmap.
        text.append(adviserDetails.getRealName()).append(",强烈推荐！").append(adviserDetails.getIntro());
        shareService.sendWeChat(this, "http://www.slimapp.example/task/index/app.html", title, text.toString(), YSImageUtil.drawableToBitmap(iv_serving_big_head.getDrawable()));
    }

    public void showOrHideIntro(View v) {
        // Collapsed means two lines with a down arrow; expanded means no line limit with an up
        // arrow.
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
     * Called from the service-info success callback. It renders the loaded adviserDetails into the
     * header views and sets up the class-date list; nothing happens while the details are null.
     */
    private void onRequestFinish() {

        if (adviserDetails != null) {

            loadImageUtil.loadImage_11(this, adviserDetails.getCover(), iv_serving_big_head);
            // An empty grade shows as 0.0 stars. Any other value goes through Double.parseDouble,
            // so it must be numeric, or a NumberFormatException is thrown.
            if (YSStrUtil.isEmpty(adviserDetails.getGrade())) {
                GradeUtil.showGrade(0.0, list);
            } else {
                GradeUtil.showGrade(Double.parseDouble(adviserDetails.getGrade()), list);
            }
            if (adviserDetails.getRealName() != null) {
                tv_serving_name.setText(adviserDetails.getRealName());
            } else {
                tv_serving_name.setText("");
            }
            if (adviserDetails.getComment_count() != null) {
                tv_serving_comment_count.setText("(" + adviserDetails.getComment_count() + ")");
            } else {
                tv_serving_comment_count.setText("");
            }
            if (adviserDetails.getJobyear() != null) {
                tv_serving_job_year.setText(adviserDetails.getJobyear());
            } else {
                tv_serving_job_year.setText("");
            }
            // Unlike the neighbouring fields, skilled has no null check, so a null value appears
            // after the label as the text "null".
            tv_serving_skilled.setText("擅长服务:" + adviserDetails.getSkilled());

            if (adviserDetails.getIntro() != null) {
                tv_serving_intro_1.setText(adviserDetails.getIntro());
            } else {
                tv_serving_intro_1.setText("");
            }
            tv_dietitian_certificate.setText(adviserDetails.getLaurel());
            // The line limit is lifted first so the posted runnable counts the full text. For
            // example, a three-line certificate reports 3 lines, so "see more" appears and the
            // text collapses to one line.
            tv_dietitian_certificate.setMaxLines(Integer.MAX_VALUE);
            // once laid out, collapse the certificate text to one line and offer "see more" if it is longer
            tv_dietitian_certificate.post(new Runnable() {
                @Override
                public void run() {
                    YSLog.i(TAG, "tv_serving_intro_1:---" + tv_dietitian_certificate.getLineCount());
                    if (tv_dietitian_certificate.getLineCount() > 1) {
                        tv_dietitian_see_more.setVisibility(View.VISIBLE);
                        tv_dietitian_see_more.setClickable(true);
                        tv_dietitian_certificate.setMaxLines(1);
                    } else {
                        tv_dietitian_see_more.setClickable(false);
                        tv_dietitian_see_more.setVisibility(View.GONE);
                    }
                }
            });

            if (adviserDetails.getAptitude() != null) {
                tv_serving_aptitude.setText(adviserDetails.getAptitude());
            } else {
                tv_serving_aptitude.setText("");
            }

            // Distance is shown only when present, formatted by the inherited df with a "km"
            // suffix; otherwise the view is removed from the layout.
            if (!YSStrUtil.isEmpty(adviserDetails.getDistance())) {
                tv_serving_distance.setVisibility(View.VISIBLE);
                tv_serving_distance.setText(df.format(Double.parseDouble(adviserDetails.getDistance())) + "km");
            } else {
                tv_serving_distance.setVisibility(View.GONE);
            }

            // Each grade entry is matched to one of three score views by its exact title. Entries
            // with other titles are ignored, and a repeated title overwrites the earlier score.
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
            // getDietitianClass() must not be null here, since size() is called on it without a
            // check.
            YSLog.i(TAG, "size+++++++++" + adviserDetails.getDietitianClass().size());
            // With at least one class date, the horizontal date list is built and the first date's
            // items are shown at once, with the empty label toggled to match.
            if (adviserDetails.getDietitianClass().size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rc_dietitian_date.setLayoutManager(linearLayoutManager);
                dateAdapter = new DietitianDateAdapter(this, adviserDetails.getDietitianClass());
                rc_dietitian_date.setAdapter(dateAdapter);
                dateAdapter.setMyItemClickListener(this);

                adapter.refresh(adviserDetails.getDietitianClass().get(0).items);
                if (adviserDetails.getDietitianClass().get(0).items.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Records the tapped item and sets type to 1 before requesting its content, because the
     * request's success path calls showView, which reads both.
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
     * Undoes the one-line collapse from onRequestFinish and hides the "see more" link.
     */
    public void seeMore(View v) {
        tv_dietitian_certificate.setMaxLines(Integer.MAX_VALUE);
        tv_dietitian_see_more.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
    }

    public void toOrder(View v) {
        // Logged-out users go to login, tagged "technician"; logged-in users open the appointment
        // screen in mode 3 with the adviser and the last tapped item.
        if (!LoginUtil.isLogin()) {
            LoginActivity.startAction(this,"technician");
        } else {
            ItemAppointActivity.startAction(this,3, adviserDetails,item);
        }
    }

    /**
     * 报名: the sign-up form (name and phone) as the center dialog; enrollSubject's success closes it.
     */
    public void showEnrollSubject(View v) {
        showDialog(2, view_enroll_subject);
    }

    public void toEnrollSubject(View v) {
        // Spaces are stripped from the name only. The name is checked first, then the phone, and
        // the phone is checked only for emptiness. For example, a name of "  " becomes "" and
        // brings up the name prompt.
        String phone = et_dialog_enroll_phone.getText().toString();
        String uname = et_dialog_enroll_name.getText().toString().replace(" ", "");
        if (YSStrUtil.isEmpty(uname)) {
            showToastDialog("请输入姓名");
        } else if (YSStrUtil.isEmpty(phone)) {
            showToastDialog("请输入正确的手机号码");
        } else {
            if (enrollSubject(uname, phone)) {
                showProgressDialog();
            } else {
                showToastDialog("请检查网络");
            }
        }
    }





    @Override
    protected void onResume() {
        super.onResume();
        // Logs the "ListDetail" analytics event each time the screen resumes, not only when it is
        // first opened.
        MobclickAgent.onEvent(this, "ListDetail");
    }

    @Override
    public void toPhotoAlbum(View v) {
        super.toPhotoAlbum(v);
        // Nothing opens until the details have loaded. The attachment list is copied into a string
        // array, and the pager starts at index 0.
        if (adviserDetails != null) {
            String[] strings = new String[adviserDetails.getAttach().size()];
            ImagePagerActivity.startAction(this, 0, adviserDetails.getAttach().toArray(strings));
        }
    }

    public void toComment(View v) {
        // Uses the uid from the launching intent, not the one inside adviserDetails.
        CommentActivity.startAction(this, uid);
    }

    private boolean getServiceInfo() {
        // The GPS info is reread on each call. When none is stored, the request sends 0.0 for both
        // longitude and latitude, with longitude passed first.
        gpsInfo = MySharedPreferencesMgr.getGpsInfo(this);
        return ServingController.getInstance().getServiceInfo(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                // The progress dialog is removed before rendering. After the details are stored,
                // the view fill and the inherited initAdviserInfoDialog both read them.
                DietitiansActivity.this.removeProgressDialog();
                adviserDetails = (AdviserDetailsViewModel) object;
                onRequestFinish();
                initAdviserInfoDialog(adviserDetails);
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                // Failures go to ExceptionUtil, with the activity as context.
                ExceptionUtil.catchException(error, DietitiansActivity.this);
            }
        }, uid, (gpsInfo == null) ? 0.0F : gpsInfo.getLon(), (gpsInfo == null) ? 0.0F : gpsInfo.getLat());
    }


    /**
     * Fetches one item's content. The callers set type and item before calling, and showView reads
     * them together with the result.
     */
    private boolean getItemInfo(String itemId) {
        return ServingController.getInstance().getItemInfo(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                DietitiansActivity.this.removeProgressDialog();
                // The result is stored first, because showView renders only when contentViewModels
                // is not null.
                contentViewModels = (DetailsContentViewModels) object;
                showView();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, DietitiansActivity.this);
            }
        }, itemId);
    }

    /**
     * The sign-up is sent against adviserDetails.getUid(), so it needs the details to be loaded.
     * On success the progress dialog is closed, dialog 4 is removed and a success toast is shown.
     */
    private boolean enrollSubject(String name, String phone) {
        return ServingController.getInstance().enrollSubject(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag) {
                super.onSuccess(flag);
                DietitiansActivity.this.removeProgressDialog();
                DietitiansActivity.this.removeDialogInThread(4);
                DietitiansActivity.this.showToastDialog("报名成功");
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, DietitiansActivity.this);
            }
        }, name, phone, adviserDetails.getUid());
    }

    /**
     * Performs the same reset as the first back press: it hides the overlay, drops the fetched
     * content and clears flag.
     */
    public void cancel(View v) {
        include_details_content.setVisibility(View.GONE);
        contentViewModels = null;
        flag = false;
    }


    @SuppressLint("NewApi")
    private void showView() {
        // Rendering happens only for type 1 with a non-null item. flag is still set to true
        // whenever content exists, even if the type matched nothing.
        if (contentViewModels != null) {
            switch (type) {
                case 1:
                    if (item != null) {
                        if (item.getImages().size() > 0) {
                            // The old slides are cleared only once the slideshow has a pager, so a
                            // second item's images replace the first item's.
                            if (ssv_details_dietitian.viewPager != null) {
                                ssv_details_dietitian.clearData();
                            }
                            ssv_details_dietitian.setVisibility(View.VISIBLE);
                            String[] strings = new String[item.getImages().size()];
                            ssv_details_dietitian.setImageUrls(item.getImages().toArray(strings));
                        } else {
                            ssv_details_dietitian.setVisibility(View.GONE);
                        }
                        if (item.getTitle() != null) {
                            tv_details_title.setText(item.getTitle());
                        } else {
                            tv_details_title.setText("");
                        }
                        StringBuilder sb = new StringBuilder();
                        // Each crowd name is followed by three spaces. For example, two crowds A
                        // and B produce "A   B   ", with trailing spaces.
                        for (int i = 0; i < item.getCrowds().size(); i++) {
                            sb.append(item.getCrowds().get(i).getName()).append("   ");
                        }
                        tv_details_effect.setText(item.getGongxiao());
                        tv_details_crowd.setText(sb.toString());
                        tv_detitians_start_time.setText(item.getStart_time());
                        tv_detitians_class_num.setText(item.getWaste_time());
                        tv_detitians_address.setText(item.getAddress());
                        tv_details_content.setVisibility(View.VISIBLE);
                        tv_details_content.setText(item.getContent());
                        clv_dietians.setAdapter(detailsAdapter);
                        if (contentViewModels != null) {
                            detailsAdapter.refresh(contentViewModels.getList(), 3, null);
                        }

                        tv_details_price.setText("￥" + item.getBuy_price());

                        // The buy button's state is checked in this order: expired when out date
                        // is "1", then full when people equals buy count, otherwise buyable. An
                        // item that is both expired and full shows as expired, and only the
                        // buyable state stays clickable.
                        if ("1".equals(item.getOut_date())) {
                            tv_details_buy.setClickable(false);
                            tv_details_buy.setText("已过期");
                            tv_details_buy.setBackground(getResources().getDrawable(R.color.color_font10));
                        } else if (item.getPeople().equals(item.getBuy_count())) {
                            tv_details_buy.setClickable(false);
                            tv_details_buy.setText("已满员");
                            tv_details_buy.setBackground(getResources().getDrawable(R.color.color_font10));
                        } else {
                            tv_details_buy.setClickable(true);
                            tv_details_buy.setText("立即购买");
                            tv_details_buy.setBackground(getResources().getDrawable(R.color.color_font1));
                        }
                        include_details_content.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            flag = true;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open item overlay; only a press with no overlay open
        // leaves the activity.
        if (flag) {
            include_details_content.setVisibility(View.GONE);
            contentViewModels = null;
            flag = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles a tap in the class-date list. Exactly the tapped date is marked selected; for
     * example, tapping position 1 of three gives false, true, false. Then that date's items are
     * loaded into the list.
     */
    @Override
    public void onItemClick(View view, int postion) {
        YSLog.i(TAG, "点击了postion" + postion);

        int j = adviserDetails.getDietitianClass().size();
        for (int i = 0; i < j; i++) {
            if (i == postion) {
                adviserDetails.getDietitianClass().get(i).select = true;
            } else {
                adviserDetails.getDietitianClass().get(i).select = false;
            }
        }

        // The date adapter is notified so every date cell redraws its selected state, not only the
        // tapped one.
        dateAdapter.notifyDataSetChanged();
        adapter.refresh(adviserDetails.getDietitianClass().get(postion).items);
        if (adviserDetails.getDietitianClass().get(postion).items.size() == 0) {
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            tv_empty.setVisibility(View.GONE);
        }
    }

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
