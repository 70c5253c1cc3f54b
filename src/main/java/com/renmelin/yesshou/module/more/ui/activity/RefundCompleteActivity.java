/*
 * Shows the outcome of a submitted refund: the account type label, amount and account passed in
 * the intent, displayed as given. The done button only closes the screen.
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

/**
 * 退款完成
 *
 */
public class RefundCompleteActivity extends YesshouActivity {

    private String pay_type;
    private String money;
    private String account;

    private TextView tv_refund_money;
    private TextView tv_refund_account;
    private TextView tv_refund_type;
    private ContentDialog contentDialog;

    /**
     * All three values are plain strings shown without formatting; RefundActivity passes the type
     * label, the refund amount and the account.
     */
    public static void startAction(Context c,String pay_type,String money,String account) {
        Intent intent = new Intent(c,RefundCompleteActivity.class);
        intent.putExtra("pay_type",pay_type);
        intent.putExtra("money",money);
        intent.putExtra("account",account);
        c.startActivity(intent);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_refund_complete);
        tv_refund_type = (TextView) findViewById(R.id.tv_refund_type);
        tv_refund_account = (TextView) findViewById(R.id.tv_refund_account);
        tv_refund_money = (TextView) findViewById(R.id.tv_refund_money);
    }

    @Override
    protected void initData() {
        super.initData();
        pay_type = getIntent().getStringExtra("pay_type");
        money = getIntent().getStringExtra("money");
        account = getIntent().getStringExtra("account");
        showData();
    }

    private void showData(){
        tv_refund_money.setText(money);
        tv_refund_account.setText(account);
        tv_refund_type.setText(pay_type);
    }

    /**
     * 显示说明
     * @param v
     */
    public void showInstruction(View v) {
        // The dialog is created on first use and reused afterwards.
        if(contentDialog == null) {
            contentDialog = new ContentDialog(this, 0);
        }
        contentDialog.show();
    }
    /**
     * 完成
     * @param v
     */
    public void submit(View v) {
        finish();
    }
}
