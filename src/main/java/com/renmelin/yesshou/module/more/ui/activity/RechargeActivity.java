/*
 * Lets the user pick a recharge card and pay for it with Alipay or WeChat, then opens the
 * completion screen. initData loads the card list from the server into a list with a header and a
 * footer; item taps record the chosen card's key_id and price, and the footer icons set type.
 * toPay, after a confirmation dialog when the discount value is non-zero, submits the choice and
 * gets back an order. The order is paid either through Alipay on a worker thread, whose result
 * returns via mHandler, or through the WeChat API, whose success returns as a broadcast; both
 * success paths open RechargeCompleteActivity and finish this screen.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.dialog.ContentDialog;
import com.renmelin.yesshou.common.ui.view.dialog.PromptDialog;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.PayUtil;
import com.renmelin.yesshou.module.home.model.WeChatPayModel;
import com.renmelin.yesshou.module.home.utils.WeChatPayUtil;
import com.renmelin.yesshou.module.more.controller.MoreController;
import com.renmelin.yesshou.module.more.model.RechargeCardEntity;
import com.renmelin.yesshou.module.more.model.RechargeCardOrderViewModel;
import com.renmelin.yesshou.module.more.model.RechargeCardViewModel;
import com.renmelin.yesshou.module.more.ui.adapter.RechargeCardAdapter;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.Result;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 充值
 *
 */
public class RechargeActivity extends YesshouActivity implements AdapterView.OnItemClickListener{

    private ListView lv_recharge;
    private TextView tv_recharge_actual_pay;
    private ImageView iv_recharge_pay_method_wx;
    private ImageView iv_recharge_pay_method_ali;
    private View head;
    private View foot;

    private RechargeCardAdapter adapter;
    private RechargeCardViewModel rechargeCard;

    /**
     * Server key of the selected card; empty or null means nothing is selected, and startPay
     * refuses to submit in that case.
     */
    private String key_id;
    /**
     * Raw "discount" extra from the launching intent; value holds its parsed number.
     */
    private String discount;
    /**
     * Parsed discount; toPay skips the confirmation dialog only when this is exactly 0.
     */
    private double value;
    /**
     * Payment channel sent with the order: "1" is Alipay (the default), "2" is WeChat, switched by
     * the footer icons.
     */
    private String type="1";

    private ContentDialog contentDialog;
    private PromptDialog promptDialog;
    /**
     * What codes for mHandler: SDK_PAY_FLAG carries the raw Alipay result string, SDK_CHECK_FLAG
     * carries a text shown as is.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Order returned by subRecharge; it is the data handed to RechargeCompleteActivity on both the
     * Alipay and WeChat success paths.
     */
    private RechargeCardOrderViewModel rechargeCardOrder;
    private String price;
    /**
     * Order code kept from the Alipay path so editorOrder can report the finished order after
     * payment succeeds.
     */
    private String code;
    private WeChatBroadcastReceiver weChatBroadcastReceiver;

    private WeChatPayModel weChatPayModel;

    /**
     * Created on the UI thread when the activity is constructed, so handleMessage runs there and
     * can show toasts and start activities for results posted from the payment thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // Result parses the raw Alipay string; only its resultStatus is read here.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;

                    // resultStatus 为“9000”代表支付成功
                    Log.i("resultStatus",resultStatus);
                    // "9000" is success: the order is reported, the completion screen opens and
                    // this screen closes; "8000" only shows a pending toast and every other code
                    // shows failure, leaving the user here to retry.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Fire-and-forget: the callback is a bare UICallbackImpl, so the outcome
                        // of this report does not affect the navigation below.
                        editorOrder();
                        RechargeCompleteActivity.startAction(RechargeActivity.this,rechargeCardOrder);
                        finish();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(RechargeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值均视为支付失败
                            Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                case SDK_CHECK_FLAG:
                    Toast.makeText(RechargeActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * The discount must be a numeric string, because initData parses it with Double.parseDouble.
     */
    public static void startAction(Context c, String discount) {
        Intent intent = new Intent(c,RechargeActivity.class);
        intent.putExtra("discount",discount);
        c.startActivity(intent);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_recharge);
        lv_recharge = (ListView) findViewById(R.id.lv_recharge);
        tv_recharge_actual_pay = (TextView) findViewById(R.id.tv_recharge_actual_pay);
        // Header and footer are inflated separately because they are added to the ListView as
        // header/footer views; the footer holds the two payment-method icons.
        head = View.inflate(this,R.layout.head_recharge,null);
        foot = View.inflate(this,R.layout.foot_recharge,null);
        iv_recharge_pay_method_wx = (ImageView) foot.findViewById(R.id.iv_recharge_pay_method_wx);
        iv_recharge_pay_method_ali = (ImageView) foot.findViewById(R.id.iv_recharge_pay_method_ali);

    }

    @Override
    public void initListener() {
        super.initListener();
        lv_recharge.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        discount = getIntent().getStringExtra("discount");
        value = Double.parseDouble(discount);
        adapter = new RechargeCardAdapter(this,new ArrayList<RechargeCardEntity>());
        lv_recharge.setAdapter(adapter);
        // With one header added, list position 0 is the header and card i sits at position i + 1,
        // which onItemClick relies on.
        lv_recharge.addHeaderView(head);
        lv_recharge.addFooterView(foot);

        // A true return means the request was dispatched, so the spinner is shown until the
        // callback removes it; false is reported as a network problem.
        if(getRechargeInfo()){
            showProgressDialog();
        }else{
            showToastDialog("请检查网络");
        }
        // initData creates the receiver here so that onResume has an instance to register and
        // onDestroy one to unregister.
        weChatBroadcastReceiver = new WeChatBroadcastReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume so a "wechat_pay_success" broadcast sent while returning from
        // the WeChat app reaches this screen.
        registerBoradcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(weChatBroadcastReceiver);
    }

    private void onRechargeFinish(){
        // The adapter is only refreshed when the server returned at least one card; an empty or
        // missing group leaves the list empty.
        if(rechargeCard != null && rechargeCard.group.size() >0){
            adapter.refresh(rechargeCard.group);
        }
    }
    /**
     * 获取充值信息
     * @return
     */
    private boolean getRechargeInfo(){
        // Returns whether the request could be sent; on success the callback stores the card list
        // and fills the adapter, and on failure ExceptionUtil handles the error.
        return MoreController.getInstance().getRechargeInfo(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                rechargeCard = (RechargeCardViewModel) object;
                onRechargeFinish();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error,RechargeActivity.this);
            }

        });
    }

    /**
     * 提交充值选择
     * @param key_id
     * @param type 1  支付宝 ；2 微信
     * @return
     */
    private boolean subRecharge(String key_id,String type){
        // Sends the chosen card key and payment type; the returned order is stored and
        // onSubmitSuccess starts the matching payment flow.
        return MoreController.getInstance().subRecharge(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                rechargeCardOrder = (RechargeCardOrderViewModel) object;
                onSubmitSuccess();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error,RechargeActivity.this);
            }
        },key_id,type);
    }

    /**
     * 充值结束
     * @return
     */
    private boolean editorOrder(){
        // Reports the paid order by the code saved in onSubmitSuccess, so it only has a value
        // after an Alipay submission.
        return ServingController.getInstance().editorOrder(RechargeActivity.this, new UICallbackImpl(),code,"1");
    }

    private void onSubmitSuccess(){
        if(rechargeCardOrder != null){
            // Alipay path: builds the order string from the server order, signs it, and runs the
            // blocking SDK call off the UI thread.
            if("1".equals(type)){
                code = rechargeCardOrder.getCode();
                String orderInfo = PayUtil.getOrderInfo(rechargeCardOrder.getCode(),rechargeCardOrder.getTitle(),rechargeCardOrder.getDesc(),""+rechargeCardOrder.getMoney(),rechargeCardOrder.getDuetime());
                String sign = PayUtil.sign(orderInfo);
                try {
                    // The signature is URL-encoded in UTF-8 before being embedded in the request
                    // string; UTF-8 is always supported, so the catch does not run in practice.
                    sign = URLEncoder.encode(sign, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Request format is the order info, then &sign="<encoded signature>", then the
                // sign-type parameter from PayUtil.
                final  String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + PayUtil.getSignType();
                Runnable checkRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(RechargeActivity.this);
                        // 调用支付接口，获取支付结果
                        String result = alipay.pay(payInfo);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // The raw result is posted to mHandler so the UI reaction happens on the
                        // main thread.
                        mHandler.sendMessage(msg);
                    }
                };

                // 在子线程中调用支付
                Thread checkThread = new Thread(checkRunnable);
                checkThread.start();
            }else if("2".equals(type)){
                YSLog.i(TAG,"微信支付---");
                // WeChat path: the server order carries the prepared payment data, which
                // WeChatPayUtil turns into a PayReq sent through the app-wide WeChat API; success
                // arrives later as the "wechat_pay_success" broadcast.
                weChatPayModel = rechargeCardOrder.getWeChatPayModel();
                PayReq req = WeChatPayUtil.getpayReq(weChatPayModel);
                YSLog.i(TAG,"微信支付---"+req.appId);
                YesshouApplication.getWXAPI().sendReq(req);
            }

        }
    }

    /**
     * 显示说明对话框
     * @param v
     */
    public void showInstruction(View v){
        // The dialog is created on first use and reused afterwards.
        if(contentDialog == null){
            contentDialog = new ContentDialog(this,0);
        }
        contentDialog.show();
    }

    /**
     * 确认充值
     * @param v
     */
    public void toPay(View v) {
        // A discount value of exactly 0 pays at once; any other value first shows a PromptDialog,
        // created once, whose confirm button calls startPay.
        if(value == 0){
            startPay();
        }else {
            if(promptDialog == null){
                promptDialog = new PromptDialog(this,2, new PromptDialog.Confirm() {
                    @Override
                    public void onClickConfirm() {
                        startPay();
                    }
                });
            }
            promptDialog.show();
        }

    }
    /**
     * Checks that a card is selected, then submits it; the spinner only shows when the request was
     * dispatched.
     */
    private void startPay(){
        /**
         * 点击确认支付
         */
        if(YSStrUtil.isEmpty(key_id)){
            showToastDialog("请选择充值面额");
        }else {
            if(subRecharge(key_id,type)){
                showProgressDialog();
            }else {
                showToastDialog("请检查网络");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(rechargeCard == null){
            return;
        }
        // i runs from 1 to the card count so that i matches list positions after the header; card
        // i - 1 is the one at position i. Example: tapping position 2 with three cards selects
        // card index 1 and clears cards 0 and 2.
        for(int i=1;i<=rechargeCard.group.size();i++){
            RechargeCardEntity rechargeCardEntity = rechargeCard.group.get(i - 1);
            if(i==position){
                // Tapping the already selected card toggles it off, clearing key_id and showing
                // price "0.00"; tapping another card selects it and takes its key and price.
                if(rechargeCardEntity.select){
                    rechargeCardEntity.select = false;
                    key_id = "";
                    price= "0.00";
                }else {
                    rechargeCardEntity.select = true;
                    key_id = rechargeCardEntity.key_id;
                    price = rechargeCardEntity.price;
                }
            }else {
                // Every card other than the tapped one is cleared, so at most one card stays
                // selected.
                rechargeCardEntity.select = false;
            }
        }
        // The shown amount is the card price as the server sent it, not a discounted figure.
        tv_recharge_actual_pay.setText(price);
        adapter.refresh(rechargeCard.group);
    }

    /**
     * 选择支付类型
     * @param v
     */
    public void selectAliPay(View v) {
        // Footer click handlers: each sets type and swaps the two icons so only the chosen method
        // looks selected.
        type = "1";
        iv_recharge_pay_method_wx.setImageResource(R.drawable.icon_pay_unselected);
        iv_recharge_pay_method_ali.setImageResource(R.drawable.icon_pay_selected);
    }

    public void selectWeChatPay(View v){
        type = "2";
        iv_recharge_pay_method_wx.setImageResource(R.drawable.icon_pay_selected);
        iv_recharge_pay_method_ali.setImageResource(R.drawable.icon_pay_unselected);
    }

    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        // The action string must match the one the WeChat result broadcast uses for this receiver
        // to fire.
        myIntentFilter.addAction("wechat_pay_success");
        //注册广播
        registerReceiver(weChatBroadcastReceiver, myIntentFilter);
    }


    /**
     * Handles the WeChat success broadcast the same way as the Alipay success path, but without
     * calling editorOrder.
     */
    private class WeChatBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("wechat_pay_success".equals(action)){
                RechargeCompleteActivity.startAction(RechargeActivity.this,rechargeCardOrder);
                finish();
            }
        }
    }
}
