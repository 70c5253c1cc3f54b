/*
 * Shows the refundable amount and the refund account stored in the WalletEntity passed in the
 * intent, and submits a refund of that amount. The next button is greyed and made non-clickable
 * when the amount is not positive. On success it opens RefundCompleteActivity with the account
 * type label, amount and account, then closes.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.dialog.RefundDetailDialog;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.module.more.controller.MoreController;
import com.renmelin.yesshou.module.more.model.WalletEntity;

/**
 * 退款
 *
 */
public class RefundActivity extends YesshouActivity {

    private TextView tv_refund_money;
    private TextView tv_refund_type;
    private TextView tv_refund_account;
    private TextView tv_refund_next;
    private WalletEntity walletEntity;
    private RefundDetailDialog refundDetailDialog;
    /**
     * Display label for the refund account type, also passed to the completion screen; it stays
     * null when the type is neither "alipay" nor "weixin".
     */
    private String pay_type;

    public static void startAction(Context c,WalletEntity walletEntity) {
        Intent intent = new Intent(c,RefundActivity.class);
        intent.putExtra("WalletEntity",walletEntity);
        c.startActivity(intent);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_refund);
        tv_refund_money = (TextView) findViewById(R.id.tv_refund_money);
        tv_refund_type = (TextView) findViewById(R.id.tv_refund_type);
        tv_refund_account = (TextView) findViewById(R.id.tv_refund_account);
        tv_refund_next = (TextView) findViewById(R.id.tv_refund_next);
    }

    @Override
    protected void initData() {
        super.initData();
        walletEntity = (WalletEntity) getIntent().getSerializableExtra("WalletEntity");
        showData();
    }

    private void showData(){
        if(walletEntity!=null){
            tv_refund_money.setText("￥"+walletEntity.getRefund());

            // The refund string is parsed as a double; zero or a negative amount disables the
            // button. For example "0.00" greys it out and "12.5" enables it.
            if(Double.parseDouble(walletEntity.getRefund()) <=0){
                //如果可提现的钱数不大于0  设置为不可用
                tv_refund_next.setClickable(false);
                tv_refund_next.setBackgroundResource(R.drawable.shape_red_button_un_bg);
            }else {
                tv_refund_next.setClickable(true);
                tv_refund_next.setBackgroundResource(R.drawable.shape_red_button_bg);
            }

            // Maps the stored account type to its label; any other type leaves the type text
            // unchanged.
            if("alipay".equals(walletEntity.getRefundInfo().type)){
                pay_type = "支付宝";
                tv_refund_type.setText("支付宝");
            }else if("weixin".equals(walletEntity.getRefundInfo().type)){
                pay_type = "微信";
                tv_refund_type.setText("微信");
            }
            tv_refund_account.setText(walletEntity.getRefundInfo().account);

        }

    }

    /**
     * 修改账户
     * @param v
     */
    public void changeAccount(View v) {
        // Changing the account goes through SecurityCertificateActivity rather than straight to
        // the account form.
        SecurityCertificateActivity.startAction(this,0);
    }

    /**
     * 查看明细
     * @param v
     */
    public void lookDetail(View v) {
        // The dialog is built once and gets its balance and refund figures only at creation, so
        // later calls show the data from that time.
        if(refundDetailDialog == null){
            refundDetailDialog = new RefundDetailDialog(this,0);
            refundDetailDialog.setData(walletEntity.getBalance(),walletEntity.getRefund());
        }
        refundDetailDialog.show();
    }

    /**
     * 提交
     * @param v
     */
    public void submit(View v) {
        // The spinner shows only when the request was dispatched; a false return is reported as a
        // network problem.
        if(refund()){
            showProgressDialog();
        }else {
            showToastDialog("请检查网络");
        }
    }

    /**
     * 退款提现
     * @return
     */
    private boolean refund(){
        // Requests a refund of the entire refundable amount; on success it opens the completion
        // screen and finishes this one.
        return MoreController.getInstance().refund(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();

                RefundCompleteActivity.startAction(RefundActivity.this,pay_type,walletEntity.getRefund(),walletEntity.getRefundInfo().account);
                finish();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error,RefundActivity.this);
            }
        },walletEntity.getRefund());
    }
}
