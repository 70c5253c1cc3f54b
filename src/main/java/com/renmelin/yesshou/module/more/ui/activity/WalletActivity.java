/*
 * Shows the user's wallet: balance, discount line and a paged list of bill records, plus entry
 * points for recharge and withdrawal. initView hides the header, footer and list. refreshData
 * resets to page 1 and calls getData, which asks MoreController.getWallet for the current page and
 * shows a progress dialog when the request goes out. The callback stores page 1 in walletEntity
 * and later pages in walletEntity_new, and setData merges them and reveals the views. A pull-up
 * advances page, and a refused or failed request rolls it back, never below 1, so page stays the
 * last page actually loaded.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.dialog.ContentDialog;
import com.renmelin.yesshou.common.ui.view.dialog.PromptDialog;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.common.util.PullToRefrshUtil;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.more.controller.MoreController;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;
import com.renmelin.yesshou.module.more.model.WalletBillEntity;
import com.renmelin.yesshou.module.more.model.WalletEntity;
import com.renmelin.yesshou.module.more.ui.adapter.WalletBillAdapter;

import java.util.ArrayList;

/**
 * 我的钱包
 *
 */
public class WalletActivity extends YesshouActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Bill list that only pulls from the end; its inner ListView is kept in mListView for the
     * adapter and item clicks.
     */
    private PullToRefreshListView ptrlv_wallet_bill;
    /**
     * no_content becomes the list's empty view when page 1 returns no bills; initData sets its
     * text.
     */
    private View head, no_content;
    private WalletBillAdapter adapter;
    /**
     * 1-based page of the bill list last requested. onPullUpToRefresh raises it before fetching,
     * and getData and the failure callback lower it again, but only while it is above 1.
     */
    private int page = 1;// 分页加载的页码
    private ListView mListView;
    private PromptDialog promptDialog;
    private String code;

    /**
     * 打开钱包页
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }

    private TextView tv_wallet_balance, tv_wallet_distance, tv_no_content;
    private ImageView iv_wallet_first_show;
    private LinearLayout ll_wallet_head, ll_wallet_bottom;
    private ContentDialog contentDialog;

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_wallet);
        ptrlv_wallet_bill = (PullToRefreshListView) findViewById(R.id.ptrlv_wallet_bill);
        // Only pull-from-end is enabled, so the list loads further pages but has no pull-down
        // refresh; onPullDownToRefresh is left empty to match.
        ptrlv_wallet_bill.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView = ptrlv_wallet_bill.getRefreshableView();
        tv_wallet_balance = (TextView) findViewById(R.id.tv_wallet_balance);
        tv_wallet_distance = (TextView) findViewById(R.id.tv_wallet_distance);
        ll_wallet_head = (LinearLayout) findViewById(R.id.ll_wallet_head);
        ll_wallet_bottom = (LinearLayout) findViewById(R.id.ll_wallet_bottom);
        // Header, footer and list stay hidden until setData has a loaded wallet to show.
        ll_wallet_head.setVisibility(View.GONE);
        ll_wallet_bottom.setVisibility(View.GONE);
        ptrlv_wallet_bill.setVisibility(View.GONE);
        head = View.inflate(WalletActivity.this, R.layout.head_wallet, null);
        no_content = View.inflate(WalletActivity.this, R.layout.view_no_content, null);
        tv_no_content = (TextView) no_content.findViewById(R.id.tv_no_content);
        // First-visit tip image: initData shows it once and isFirst hides it.
        iv_wallet_first_show = (ImageView) findViewById(R.id.iv_wallet_first_show);
        iv_wallet_first_show.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView.setOnItemClickListener(this);
        ptrlv_wallet_bill.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPages 3 and page 3, page becomes 4 and fails the check, so it
                // returns to 3 and no request is sent. With page 2 it becomes 3 and loads.
                page++;
                if (walletEntity != null && walletEntity.getTotalPages() >= page) {
                    getData();
                } else {
                    page--;
                    PullToRefrshUtil.help(ptrlv_wallet_bill);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Current user from the local database; toRefund needs it for the phone check and does
        // nothing when it is null.
        userInformation = YesshouDBHelp.getInstance().getCurrentUserInformation();
        adapter = new WalletBillAdapter(WalletActivity.this, new ArrayList<WalletBillEntity>());
        mListView.setAdapter(adapter);
        tv_no_content.setText("无账单记录");
        // The flag defaults to true and is written false right away, so the tip shows only the
        // first time this page opens.
        boolean first = MySharedPreferencesMgr.getBoolean("wallet_is_first", true);
        if (first) {
            iv_wallet_first_show.setVisibility(View.VISIBLE);
            MySharedPreferencesMgr.setBoolean("wallet_is_first", false);
        }

    }

    @Override
    protected void refreshData() {
        super.refreshData();
        getFirstData();
    }

    /**
     * 获取默认数据
     */
    private void getFirstData() {
        // Resetting to 1 makes the success callback replace walletEntity instead of appending to
        // it.
        page = 1;
        getData();
    }

    /**
     * 访问接口 获取数据
     */
    private void getData() {
		/*调用获取钱包账单接口*/
        if (getWallet()) {
            showProgressDialog();
        } else {
            // getWallet returned false, so no request went out: undo a pull-up's page increment
            // and prompt the user to check the network.
            if (page > 1) {
                page--;
            }
            showToastDialog("请检查网络");
        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Hides the first-visit tip once it is tapped.
     */
    public void isFirst(android.view.View view) {
        iv_wallet_first_show.setVisibility(View.GONE);
    }

    public void showInstruction(View v) {
        // The dialog is created on first use and then reused; onDestroy drops the reference.
        if (contentDialog == null) {
            contentDialog = new ContentDialog(this, 0);
        }
        contentDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contentDialog = null;
    }

    /**
     * 将数据经行组装,给界面赋值
     */
    private void setData() {
        // Nothing is shown until a page-1 response has set walletEntity.
        if (walletEntity != null) {
            tv_wallet_balance.setText(walletEntity.getBalance());
            // The balance string must parse as a number, or this throws. A balance of "0.00" hides
            // the discount line; "12.50" with discount "9.5" shows 专享折扣：9.5折.
            if (0.00 == Double.parseDouble(walletEntity.getBalance())) {
                tv_wallet_distance.setVisibility(View.GONE);
            } else {
                tv_wallet_distance.setVisibility(View.VISIBLE);
                tv_wallet_distance.setText("专享折扣：" + walletEntity.getDiscount() + "折");
            }
            // Ends the pull-up spinner before the list is refreshed.
            ptrlv_wallet_bill.onRefreshComplete();
            if (walletEntity != null && walletEntity.getGroups().size() != 0) {
                YSLog.i(TAG, "刷新Adapter");
                // Page 1 replaces the list. Later pages are appended onto walletEntity's own group
                // list, so walletEntity holds every bill loaded so far and onItemClick can index
                // into it.
                if (page == 1) {
                    adapter.refresh(walletEntity.getGroups());
                } else {
                    walletEntity.getGroups().addAll(walletEntity_new.getGroups());
                    adapter.refresh(walletEntity.getGroups());
                }

            } else {
                YSLog.i(TAG, "空了？");
                // The empty view is set only for page 1; an empty later page leaves the bills
                // already loaded on screen.
                if (page == 1) {
                    ptrlv_wallet_bill.setEmptyView(no_content);
                }
            }
            adapter.refresh(walletEntity.getGroups());
            // Reveals the views hidden in initView now that data has arrived.
            ll_wallet_head.setVisibility(View.VISIBLE);
            ll_wallet_bottom.setVisibility(View.VISIBLE);
            ptrlv_wallet_bill.setVisibility(View.VISIBLE);
        }
    }

    /**
     * walletEntity holds page 1 plus every appended page; walletEntity_new holds only the latest
     * later page until setData merges it.
     */
    private WalletEntity walletEntity, walletEntity_new;

    // 充值
    public void toRecharge(View v) {
        // Passes the discount, or "0" when no wallet has loaded yet.
        RechargeActivity.startAction(WalletActivity.this, walletEntity == null ? "0" : walletEntity.getDiscount());
    }

    // 提现
    public void toRefund(View v) {
        // Checks run in order: a verified phone, then a refund account, then refund_status.
        // RefundActivity opens with the loaded wallet only when all three pass.
        if (userInformation != null) {
            // 手机号是否认证
            if (YSStrUtil.isEmpty(userInformation.getPhone())) {
                toUpdate("phone");
            } else {
                if (walletEntity.getRefundInfo() == null || YSStrUtil.isEmpty(walletEntity.getRefundInfo().account)) {
                    SecurityCertificateActivity.startAction(WalletActivity.this, 0);
                    return;
                }
                // Status "1" shows prompt dialog type 3 instead of opening the refund page.
                if ("1".equals(walletEntity.getRefund_status())) {
                    if (promptDialog == null) {
                        promptDialog = new PromptDialog(this, 3);
                    }
                    promptDialog.show();
                } else {
                    RefundActivity.startAction(WalletActivity.this, walletEntity);
                }
            }
        }
    }

    private UserInformationEntity userInformation;

    // 开启修改信息页
    private void toUpdate(String string) {
        UpdatePersonalActivity.startAction(WalletActivity.this, string);
    }

    /**
     * 获取钱包账户信息
     */
    private boolean getWallet() {
        // Returns whether the controller accepted the request for the current page; the result
        // arrives later through the callback below.
        return MoreController.getInstance().getWallet(WalletActivity.this, new UICallbackImpl() {

            @Override
            public void onSuccess(int requestFlag, Object obj) {
                super.onSuccess(requestFlag, obj);
                removeProgressDialog();
                // page is read when the response arrives, so it must not change between sending
                // the request and this callback.
                if (page == 1) {
                    walletEntity = (WalletEntity) obj;
                } else {
                    walletEntity_new = (WalletEntity) obj;
                }
                setData();
            }

            @Override
            public void onFailue(int requestFlag, Object obj, Throwable e) {
                super.onFailue(requestFlag, obj, e);
                // Failures go to the shared exception handler after the pull state is cleared.
                ptrlv_wallet_bill.onRefreshComplete();
                // Rolls back the page a pull-up advanced, so the next pull-up asks for the same
                // page again.
                if (page > 1) {
                    page--;
                }
                ExceptionUtil.catchException(e, WalletActivity.this);
            }
        }, page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the bill index, so position 1 selects the first bill.
        if (walletEntity != null && walletEntity.getGroups().size() > 0) {
            WalletBillEntity walletBillEntity = walletEntity.getGroups().get(position - 1);
            walletBillEntity.show = !walletBillEntity.show;// 标记详情是否展开，如果已经展开则点击收起，vice verse
            adapter.refresh(walletEntity.getGroups());
        }
    }
}
