/*
 * Lists service providers of one role, read from the "role" extra that startAction puts on the
 * intent. On start it shows any rows cached for that role in the local LitePal table and asks
 * ServingController for fresh data. Each page-1 response replaces both the list and that cache.
 * Pull-down reloads page 1, pull-up fetches the next page while page stays within the last known
 * total, and the sort buttons set sort and reload from page 1. The page counter is advanced before
 * a request and rolled back when the request cannot be sent or fails.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.bll.service.local.GpsInfo;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.common.util.PullToRefrshUtil;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.AdviserItemModel;
import com.renmelin.yesshou.module.services.model.ServingListViewModel;
import com.renmelin.yesshou.module.services.model.ServingTagsEntity;
import com.renmelin.yesshou.module.services.ui.adapter.ServingAdapter;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ServingListActivity extends YesshouActivity {
    /**
     * initData reads the role back under the same "role" key.
     */
    public static void startAction(Context context,String role){
        Intent intent = new Intent(context,ServingListActivity.class);
        intent.putExtra("role",role);
        context.startActivity(intent);
    }

    private TextView tv_serving_list_title;

    /**
     * Page to request, starting at 1; a page-1 result replaces the list, and higher pages append
     * to it.
     */
    private int page=1;
    private String role;
    /**
     * Sort key sent with each request: null, "distance" or "grade", set by the sort buttons.
     */
    private String sort=null;

    private TextView tv_serving_order;
    private TextView tv_serving_order_distance;
    private TextView tv_serving_order_score;

    private View no_content;
    private LinearLayout ll_serving_order_menu;
    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_serving_list);
        ptrlv_serving = (PullToRefreshListView)findViewById(R.id.ptrlv_serving);
        tv_serving_list_title = (TextView)findViewById(R.id.tv_serving_list_title);
        tv_serving_order = (TextView)findViewById(R.id.tv_serving_order);
        tv_serving_order_distance = (TextView)findViewById(R.id.tv_serving_order_distance);
        tv_serving_order_score = (TextView)findViewById(R.id.tv_serving_order_score);

        // The adapter goes on the inner ListView that the pull-to-refresh widget wraps.
        mListView = ptrlv_serving.getRefreshableView();
        // Empty-state view, attached by onRequestFinish when a first-page result has no advisers.
        no_content = View.inflate(this, R.layout.view_no_content, null);
        ll_serving_order_menu = (LinearLayout)findViewById(R.id.ll_serving_order_menu);
        ll_serving_order = (LinearLayout)findViewById(R.id.ll_serving_order);
    }
    @Override
    public void initListener() {
        super.initListener();
        //设置上下拉刷新监听
        ptrlv_serving.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFirstData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advance first and undo if past the last page. With getTotalPages() 3 and page 3,
                // page becomes 4, fails the check and returns to 3, and no request is sent. With
                // no model yet, nothing loads.
                page = page + 1;
                if (model != null && model.getTotalPages() >= page) {
                    getData();
                } else {
                    page = page - 1;
                    PullToRefrshUtil.help(ptrlv_serving);
                }
            }
        });
    }
    @Override
    protected void initData() {
        super.initData();
        role = getIntent().getStringExtra("role");

        startGps();
        // An unknown role leaves the layout's title text in place.
        if("artificer".equals(role)){
            tv_serving_list_title.setText("技师");
        }else  if("dietitian".equals(role)){
            tv_serving_list_title.setText("营养师");
        }else if("percoach".equals(role)){
            tv_serving_list_title.setText("运动教练");
        }

        // Cached rows for this role from the last page-1 save. If any exist, they show at once and
        // getServiceList refreshes them without a progress dialog; otherwise getFirstData loads
        // with one.
        List<AdviserItemModel> models = DataSupport.where("role = ?",role).find(AdviserItemModel.class);
        if(models.size()>0){
            adapter = new ServingAdapter(this,models,role);
            getServiceList();
        }else {
            adapter = new ServingAdapter(this,new ArrayList<AdviserItemModel>(),role);
            getFirstData();
        }
        mListView.setAdapter(adapter);

    }

    private void getFirstData() {
        page=1;
        getData();
    }

    /**
     * The controller's return value tells whether a request was sent. If it was not, a network
     * toast shows, a pull-up's page increment is undone and the refresh spinner is stopped here.
     */
    private void getData() {
        if(getServiceList()){
            showProgressDialog();
        }else {
            showToastDialog("请检查网络");
            if (page > 1) {
                page = page - 1;
            }
            ptrlv_serving.onRefreshComplete();
        }
    }
    public void sortByDefault(View v){
        // The selected label gets color_font1 and the others color_font14; every sort restarts at
        // page 1.
        tv_serving_order.setTextColor(getResources().getColor(R.color.color_font1));
        tv_serving_order_distance.setTextColor(getResources().getColor(R.color.color_font14));
        tv_serving_order_score.setTextColor(getResources().getColor(R.color.color_font14));
        sort = null;
        getFirstData();
    }
    public void sortByDistance(View v){
        tv_serving_order.setTextColor(getResources().getColor(R.color.color_font14));
        tv_serving_order_distance.setTextColor(getResources().getColor(R.color.color_font1));
        tv_serving_order_score.setTextColor(getResources().getColor(R.color.color_font14));
        sort = "distance";
        getFirstData();
    }
    public void sortByScore(View v){
        tv_serving_order.setTextColor(getResources().getColor(R.color.color_font14));
        tv_serving_order_distance.setTextColor(getResources().getColor(R.color.color_font14));
        tv_serving_order_score.setTextColor(getResources().getColor(R.color.color_font1));
        sort = "grade";
        getFirstData();
    }

    private PullToRefreshListView ptrlv_serving;
    private ListView mListView;
    private ServingAdapter adapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics event named List on every resume.
        MobclickAgent.onEvent(ServingListActivity.this,"List");
    }

    /**
     * Runs from onSuccess after model or model_new is set. From page 2 on, the new page's advisers
     * are appended to model's list and the whole list is refreshed: a 10-row first page plus a
     * 10-row second page shows 20 rows.
     */
    private void onRequestFinish() {
        ptrlv_serving.onRefreshComplete();
        if (model == null||model.getAdvisers().size()==0) {
            YSLog.i(TAG, "空了？");
            if (page == 1) {
                ptrlv_serving.setEmptyView(no_content);
            }
        }else {
            YSLog.i(TAG, "刷新Adapter");
            if(page==1){
                adapter.refresh(model.getAdvisers());
            }else {
                model.getAdvisers().addAll(model_new.getAdvisers());
                adapter.refresh(model.getAdvisers());
            }
            saveData();
        }
    }

    /**
     * Only first-page results are cached. Each adviser is stamped with the role, older rows for
     * that role are deleted and the new list is saved, so the table holds one latest first page
     * per role for initData.
     */
    private void saveData() {
        if(page==1){
            for (AdviserItemModel a:model.getAdvisers()){
                a.setRole(role);
            }
            DataSupport.deleteAll(AdviserItemModel.class,"role = ?",role);
            DataSupport.saveAll(model.getAdvisers());
        }
    }
    private LinearLayout ll_serving_order;

    private ServingListViewModel model;
    private ServingListViewModel model_new;
    private ServingTagsEntity.Tag crowd;
    private ServingTagsEntity.Tag demand;
    private ServingTagsEntity.Tag method;
    private boolean scrollFlag = false;// 标记是否滑动
    private GpsInfo gpsInfo;
    /**
     * GPS is re-read from shared preferences on each call; with none stored, 0 is sent for both
     * lon and lat. A null filter tag sends a null id.
     */
    private boolean getServiceList(){
        gpsInfo = MySharedPreferencesMgr.getGpsInfo(ServingListActivity.this);
        return ServingController.getInstance().getServiceList(ServingListActivity.this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                // Page 1 replaces model; later pages go to model_new so onRequestFinish can append
                // them.
                if(page==1){
                    model = (ServingListViewModel) object;
                }else {
                    model_new = (ServingListViewModel) object;
                }
                onRequestFinish();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                // Undo a pull-up's increment so the same page is requested again next time.
                if (page > 1) {
                    page = page - 1;
                }
                ptrlv_serving.onRefreshComplete();
                ExceptionUtil.catchException(error, ServingListActivity.this);
            }
        },role,sort,gpsInfo==null?0:gpsInfo.getLon(),gpsInfo==null?0:gpsInfo.getLat(),page
                ,crowd==null?null:crowd.getTag_id(),demand==null?null:demand.getTag_id(),method==null?null:method.getTag_id());
    }

    private Animation filter_top_in;
    private Animation filter_top_out;
    private int height;


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Records the sort menu height, the distance HanderToUpThead slides through.
        height = ll_serving_order_menu.getHeight();
    }

    private int lastVisibleItemPosition;
    private int paddingTop = 0;

    /**
     * Created with the activity on the main thread, so message 0 applies paddingTop to
     * ll_serving_order there. The runnables below only change the number and post this message.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    ll_serving_order.setPadding(0, paddingTop, 0, 0);
                    break;
            }
        }
    };

    //实现上滑函数
    private class HanderToUpThead implements Runnable {
        @Override
        public void run() {
            // Lowers paddingTop by one about every 4 ms until it reaches -height, posting each
            // step: a height of 120 takes 120 steps, roughly half a second.
            while (paddingTop > -height) {
                paddingTop--;
                handler.sendEmptyMessage(0);
                try {
                    Thread.currentThread();
                    Thread.sleep(4);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reverse of the slide up: raises paddingTop by one each step until it reaches 0, showing the
     * menu fully again.
     */
    private class HanderToDownThead implements Runnable {
        @Override
        public void run() {
            while (paddingTop < 0) {
                paddingTop++;
                handler.sendEmptyMessage(0);
                try {
                    Thread.currentThread();
                    Thread.sleep(4);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
