/*
 * Collects the account and real name that a refund should be paid to, with a choice of Alipay or
 * WeChat, and sends them to the server together with the mcode received in the intent. The screen
 * closes when the server accepts the data.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.module.more.controller.MoreController;

/**
 * 填写退款账户
 *
 */
public class RefundAccountActivity extends YesshouActivity {

    private EditText et_refund_account;
    private LinearLayout ll_refund_account_ali;
    private LinearLayout ll_refund_account_wx;
    private EditText et_refund_name;

    private String real_name;
    private String account;
    /**
     * Account type sent to the server, "alipay" or "weixin"; it starts as "alipay", matching the
     * Alipay row being preselected in initView.
     */
    private String type = "alipay";
    /**
     * Code passed in by the caller and sent unchanged with the account data.
     */
    private String mcode;

    public static void startAction(Context c,String mcode) {
        Intent intent = new Intent(c,RefundAccountActivity.class);
        intent.putExtra("mcode",mcode);
        c.startActivity(intent);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_refund_account);
        ll_refund_account_ali = (LinearLayout) findViewById(R.id.ll_refund_account_ali);
        ll_refund_account_ali.setSelected(true);
        ll_refund_account_wx = (LinearLayout) findViewById(R.id.ll_refund_account_wx);
        et_refund_account = (EditText) findViewById(R.id.et_refund_account);
        et_refund_name = (EditText) findViewById(R.id.et_refund_name);
    }

    @Override
    protected void initData() {
        super.initData();
        mcode = getIntent().getStringExtra("mcode");
    }

    /**
     * 选择支付宝
     * @param v
     */
    public void selectAliAccount(View v) {
        // The two rows act as a radio pair: selecting one deselects the other and sets type to
        // match.
        ll_refund_account_ali.setSelected(true);
        ll_refund_account_wx.setSelected(false);
        type = "alipay";
    }

    /**
     * 选择微信
     * @param v
     */
    public void selectWXAccount(View v) {
        ll_refund_account_ali.setSelected(false);
        ll_refund_account_wx.setSelected(true);
        type = "weixin";
    }

    /**
     * 提交
     * @param v
     */
    public void submit(View v) {
        // Fields are read at submit time, so the values sent are what the inputs hold when the
        // button is tapped.
        account = et_refund_account.getText().toString();
        real_name = et_refund_name.getText().toString();

        // Account is checked before name, so only the first missing field is reported.
        if(YSStrUtil.isEmpty(account)){
            showToastDialog("请填写您的账户");
        }else if(YSStrUtil.isEmpty(real_name)){
            showToastDialog("请填写您的姓名");
        }else {
            // The spinner shows only when the request was dispatched; a false return is reported
            // as a network problem.
            if(receivables()){
                showProgressDialog();
            }else {
                showToastDialog("请检查网络");
            }
        }
    }

    /**
     * 提交收款账户信息
     * @return
     */
    private boolean receivables(){
        // Sends account, name, type and mcode; on success the spinner is removed and the screen
        // closes, on failure ExceptionUtil handles the error.
        return MoreController.getInstance().receivables(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                finish();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error,RefundAccountActivity.this);
            }
        },account,real_name,type,mcode);
    }
}
