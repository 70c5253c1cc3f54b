/*
 * Shows a paged, pull-to-refresh list of comments for the item named by the "guid" extra, filtered
 * by one of four tabs: all, good, mid and low. Tapping a tab sets the type string, restyles the
 * tabs through refresh() and reloads from page 1. Pulling up asks for the next page only while
 * page stays within getTotalPages. Each request goes through getComments to ServingController with
 * guid, page and type, and its callback hands the result to onRequestFinish, which merges pages,
 * refreshes the adapter and fills in the counts, the grade and the star images. The page field is
 * shared state: it is raised before a request and lowered again when the request cannot be sent or
 * fails.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.GradeUtil;
import com.renmelin.yesshou.common.util.PullToRefrshUtil;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.CommentsViewModel;
import com.renmelin.yesshou.module.services.ui.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

public class  CommentActivity extends YesshouActivity implements View.OnClickListener{


    private PullToRefreshListView ptrlv_comment;
    private ListView mListView;
    private View no_content;


    private TextView tv_comment_type_all_tamp;
    private TextView tv_comment_type_all;
    private RelativeLayout rl_comment_type_all;

    private TextView tv_comment_type_good_tamp;
    private TextView tv_comment_type_good;
    private RelativeLayout rl_comment_type_good;

    private TextView tv_comment_type_mid_tamp;
    private TextView tv_comment_type_mid;
    private RelativeLayout rl_comment_type_mid;

    private TextView tv_comment_type_low_tamp;
    private TextView tv_comment_type_low;
    private RelativeLayout rl_comment_type_low;



    /**
     * Shows the grade text as returned by the server, next to the star images that
     * GradeUtil.showGrade draws from the same value.
     */
    private TextView tv_comment_grade;
    private List<ImageView> images;



    /**
     * Holds only the response for the latest later page; onRequestFinish folds its comments into
     * the running list and then makes it the new comments object.
     */
    private CommentsViewModel comments_new;
    private CommentsViewModel comments;
    private CommentAdapter adapter;

    /**
     * Type values sent with each request, one per filter tab; the empty string in type means the
     * all tab.
     */
    private final String GOOD="haoping";
    private final String MID ="zhongping";
    private final String LOW="chaping";
    private String type = "";
    private String guid;

    /**
     * Page index starting at 1; page 1 replaces the list, and any higher page is appended to it.
     */
    private int page = 1;

    // 目前不处理任何消息
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    return;
            }
        }
    };


    /**
     * The guid extra is read in initData and sent with every comment request; without it guid
     * stays null.
     */
    public static void startAction(Context c, String guid) {
        Intent intent = new Intent(c, CommentActivity.class);
        intent.putExtra("guid", guid);
        c.startActivity(intent);
    }


    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_comment);
        /**
         * 初始化试图
         */
        this.ptrlv_comment = (PullToRefreshListView) findViewById(R.id.ptrlv_comment);
        mListView = ptrlv_comment.getRefreshableView();
        // Inflated without a parent and set as the list's empty view only when page 1 comes back
        // with no comments.
        no_content = View.inflate(this, R.layout.view_no_content, null);

        this.tv_comment_type_all_tamp = (TextView) findViewById(R.id.tv_comment_type_all_tamp);
        this.tv_comment_type_all = (TextView) findViewById(R.id.tv_comment_type_all);
        this.rl_comment_type_all = (RelativeLayout) findViewById(R.id.rl_comment_type_all);

        this.tv_comment_type_good_tamp = (TextView) findViewById(R.id.tv_comment_type_good_tamp);
        this.tv_comment_type_good = (TextView) findViewById(R.id.tv_comment_type_good);
        this.rl_comment_type_good = (RelativeLayout) findViewById(R.id.rl_comment_type_good);

        this.tv_comment_type_mid_tamp = (TextView) findViewById(R.id.tv_comment_type_mid_tamp);
        this.tv_comment_type_mid = (TextView) findViewById(R.id.tv_comment_type_mid);
        this.rl_comment_type_mid = (RelativeLayout) findViewById(R.id.rl_comment_type_mid);

        this.tv_comment_type_low_tamp = (TextView) findViewById(R.id.tv_comment_type_low_tamp);
        this.tv_comment_type_low = (TextView) findViewById(R.id.tv_comment_type_low);
        this.rl_comment_type_low = (RelativeLayout) findViewById(R.id.rl_comment_type_low);

        this.tv_comment_grade = (TextView) findViewById(R.id.tv_comment_grade);
        ImageView iv_comment_score_5 = (ImageView) findViewById(R.id.iv_comment_score_5);
        ImageView iv_comment_score_4 = (ImageView) findViewById(R.id.iv_comment_score_4);
        ImageView iv_comment_score_3 = (ImageView) findViewById(R.id.iv_comment_score_3);
        ImageView iv_comment_score_2 = (ImageView) findViewById(R.id.iv_comment_score_2);
        ImageView iv_comment_score_1 = (ImageView) findViewById(R.id.iv_comment_score_1);
        // Ordered from the first star to the fifth, which is the order GradeUtil.showGrade
        // receives them in.
        images = new ArrayList<ImageView>();
        images.add(iv_comment_score_1);
        images.add(iv_comment_score_2);
        images.add(iv_comment_score_3);
        images.add(iv_comment_score_4);
        images.add(iv_comment_score_5);
    }
    @Override
    public void initListener() {
        super.initListener();
        rl_comment_type_all.setOnClickListener(this);
        rl_comment_type_good.setOnClickListener(this);
        rl_comment_type_mid.setOnClickListener(this);
        rl_comment_type_low.setOnClickListener(this);
        ptrlv_comment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFirstData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raise first, then check. For example, with 3 total pages and page at 3, page
                // becomes 4, which is above 3, so it drops back to 3 and no request is sent. If no
                // first page has loaded yet (comments is null), it also drops back.
                page++;
                if (comments != null && comments.getTotalPages() >= page)
                    getData();
                else {
                    --page;
                    PullToRefrshUtil.help(ptrlv_comment);
                }
            }
        });

    }
    @Override
    protected void initData() {
        super.initData();
        this.guid = getIntent().getStringExtra("guid");
        // The adapter starts empty; the first response fills it through adapter.refresh.
        adapter = new CommentAdapter(this, new ArrayList<>());
        mListView.setAdapter(adapter);
        getFirstData();
        // type starts as "", so this marks the all tab as selected for the first load.
        refresh();
    }

    /**
     * 刷新数据
     */
    private void getFirstData() {
        page = 1;
        getData();
    }

    private void getData() {
        // getComments reports whether the request could be sent. If it could not, a later page is
        // undone and the pull indicator is released, because no callback will come to do it.
        if (getComments())
            showProgressDialog();
        else {
            showToastDialog("请检查网络");
            if (page > 1)
                --page;
            ptrlv_comment.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rl_comment_type_all:
                type = "";
                break;
            case R.id.rl_comment_type_good:
                type = GOOD;
                break;
            case R.id.rl_comment_type_mid:
                type = MID;
                break;
            case R.id.rl_comment_type_low:
                type = LOW;
                break;
        }

        // Restyle first, then reload from page 1. Tapping the tab that is already selected still
        // reloads it, and a view id not listed here leaves type unchanged.
        refresh();
        getFirstData();
    }


    /**
     * Resets all eight labels to the plain color and deselects all four tabs, so refresh can then
     * highlight exactly one.
     */
    private void clear(){
        this.tv_comment_type_all_tamp.setTextColor(getResources().getColor(R.color.color_font14));
        this.tv_comment_type_all.setTextColor(getResources().getColor(R.color.color_font14));

        this.tv_comment_type_good_tamp .setTextColor(getResources().getColor(R.color.color_font14));
        this.tv_comment_type_good.setTextColor(getResources().getColor(R.color.color_font14));

        this.tv_comment_type_mid_tamp.setTextColor(getResources().getColor(R.color.color_font14));
        this.tv_comment_type_mid.setTextColor(getResources().getColor(R.color.color_font14));

        this.tv_comment_type_low_tamp.setTextColor(getResources().getColor(R.color.color_font14));
        this.tv_comment_type_low.setTextColor(getResources().getColor(R.color.color_font14));

        this.rl_comment_type_all.setSelected(false);
        this.rl_comment_type_good.setSelected(false);
        this.rl_comment_type_mid.setSelected(false);
        this.rl_comment_type_low.setSelected(false);
    }

    private void refresh(){
        clear();
        if (type.equals("")) {
            this.rl_comment_type_all.setSelected(true);
            this.tv_comment_type_all_tamp.setTextColor(getResources().getColor(R.color.color_font1));
            this.tv_comment_type_all.setTextColor(getResources().getColor(R.color.color_font1));
        } else if (type.equals(GOOD)) {
            this.rl_comment_type_good.setSelected(true);
            this.tv_comment_type_good_tamp.setTextColor(getResources().getColor(R.color.color_font1));
            this.tv_comment_type_good.setTextColor(getResources().getColor(R.color.color_font1));
        }
        else if (type.equals(MID)) {
            this.rl_comment_type_mid.setSelected(true);
            this.tv_comment_type_mid_tamp.setTextColor(getResources().getColor(R.color.color_font1));
            this.tv_comment_type_mid.setTextColor(getResources().getColor(R.color.color_font1));
        }
        else if (type.equals(LOW)) {
            this.rl_comment_type_low.setSelected(true);
            this.tv_comment_type_low_tamp.setTextColor(getResources().getColor(R.color.color_font1));
            this.tv_comment_type_low.setTextColor(getResources().getColor(R.color.color_font1));
        }
    }

    private void onRequestFinish() {
        ptrlv_comment.onRefreshComplete();
        // After a later page succeeds, comments still holds the earlier non-empty list, so the
        // merge branch runs even when the new page is empty.
        if (comments != null && comments.getComments().size() != 0) {
            YSLog.i(TAG, "刷新Adapter");
            if (page == 1) {
                adapter.refresh(comments.getComments());
            } else {
                // Merge example: 10 comments held plus 10 new gives 20. That merged list moves
                // into comments_new, which becomes comments, so the counts, grade and total pages
                // now come from the newest response.
                comments.getComments().addAll(comments_new.getComments());
                comments_new.setComments(comments.getComments());
                comments = comments_new;
                adapter.refresh(comments.getComments());
            }
            this.tv_comment_type_good.setText(comments.getHaoping());
            this.tv_comment_type_mid.setText(comments.getZhongping());
            this.tv_comment_type_low.setText(comments.getChaping());
            // The all count is the sum of the three counts, e.g. "5", "2", "1" gives "8";
            // Integer.parseInt throws NumberFormatException on any value that is not a number.
            this.tv_comment_type_all.setText(""+(Integer.parseInt(comments.getHaoping())+Integer.parseInt(comments.getZhongping())+Integer.parseInt(comments.getChaping())));
            tv_comment_grade.setText(comments.getGrade());
            // An empty grade is drawn as 0.0 stars; any other value must parse as a double.
            if (YSStrUtil.isEmpty(comments.getGrade()))
                GradeUtil.showGrade(0.0, images);
            else
                GradeUtil.showGrade(Double.parseDouble(comments.getGrade()), images);
        } else {
            YSLog.i(TAG, "空了？");
            // An empty later page leaves the list as it is; only an empty page 1 clears the list
            // and shows no_content.
            if (page == 1) {
                adapter.refresh(new ArrayList<>());
                ptrlv_comment.setEmptyView(no_content);
            }
        }
    }

    /**
     * 获取评论列表
     *
     * @return 发送成功或失败
     */
    private boolean getComments() {
        // guid, page and type are passed as they are when the request is made. The callback reads
        // page again when the result comes back, to decide where the result goes.
        return ServingController.getInstance().getComments(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                // Page 1 replaces comments outright; any later page waits in comments_new until
                // onRequestFinish merges it.
                if (page == 1)
                    comments = (CommentsViewModel) object;
                else
                    comments_new = (CommentsViewModel) object;

                onRequestFinish();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, CommentActivity.this);
                // The pull-to-refresh indicator is released on failure too. The list keeps
                // whatever comments already held, and a failed later page is requested again.
                if (page > 1) {
                    --page;
                    ptrlv_comment.onRefreshComplete();
                } else
                    onRequestFinish();
            }
        }, this.guid, page, type);
    }

}
