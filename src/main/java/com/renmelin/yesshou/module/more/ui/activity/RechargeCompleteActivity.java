/*
 * Shows the result of a successful recharge from the order passed in the intent: the new wallet
 * balance and the card's discount text. Every way out of the screen except the done button goes to
 * the wallet.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.dialog.ContentDialog;
import com.renmelin.yesshou.module.more.model.RechargeCardOrderViewModel;

/**
 * 充值完成
 *
 */
public class RechargeCompleteActivity extends YesshouActivity {

    private TextView tv_recharge_complete_balance;
    private TextView tv_recharge_complete_discount;
    private RechargeCardOrderViewModel rechargeCardOrder;
    private ContentDialog contentDialog;

    public static void startAction(Context c,RechargeCardOrderViewModel rechargeCardOrder){
        Intent intent = new Intent(c,RechargeCompleteActivity.class);
        intent.putExtra("RechargeCardOrderViewModel",rechargeCardOrder);
        c.startActivity(intent);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_recharge_complete);
        tv_recharge_complete_balance = (TextView) findViewById(R.id.tv_recharge_complete_balance);
        tv_recharge_complete_discount = (TextView) findViewById(R.id.tv_recharge_complete_discount);
    }

    @Override
    protected void initData() {
        super.initData();
        // The order arrives as a Serializable extra under the same key startAction uses; showData
        // does nothing when it is missing.
        rechargeCardOrder = (RechargeCardOrderViewModel) getIntent().getSerializableExtra("RechargeCardOrderViewModel");
        showData();
    }

    private void showData(){
        if(rechargeCardOrder != null){
            // The displayed balance is the order's balance plus the recharged money, both parsed
            // from strings as doubles; for example "100.00" and "50" display 150.0.
            tv_recharge_complete_balance.setText("钱包余额："+(Double.parseDouble(rechargeCardOrder.getBalance()) + Double.parseDouble(rechargeCardOrder.getMoney())));
            tv_recharge_complete_discount.setText("当前任意消费使用也瘦卡付款\n享受"+rechargeCardOrder.getDiscount()+"折，付款时由系统自动结算");
        }
    }

    /**
     * 显示说明
     * @param v
     */
    public void showInstruction(View v) {
        if(contentDialog == null) {
            contentDialog = new ContentDialog(this, 0);
        }
        contentDialog.show();
    }
    

    /**
     * The title-bar back, the my-wallet button and the system back key all go through toWallet, so
     * leaving this screen never returns to the recharge screen.
     */
    @Override
    public void back(View v) {
        toWallet();
    }

    /**
     * 我的钱包
     * @param v
     */
    public void toMyWallet(View v) {
        toWallet();
    }

    /**
     * 完成
     * @param v
     */
    public void toMain(View v) {
        toMainActivity();
    }

    @Override
    public void onBackPressed() {
        toWallet();
    }

    /**
     * Opens the wallet and finishes this screen.
     */
    private void toWallet(){
        WalletActivity.startAction(this);
        finish();
    }
}
