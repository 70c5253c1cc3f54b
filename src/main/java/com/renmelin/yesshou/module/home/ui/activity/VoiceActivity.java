/*
 * Runs a press-and-hold voice challenge. While the button is held, a speech recognizer listens,
 * records positive volume samples and passes partial and final text to the UI thread through a
 * Handler. When the final text exactly matches the target phrase, the average volume picks a
 * stage: "3" above 20, otherwise "1". The stage is sent to the server for a coupon, which then
 * appears in the second panel. Any other text, or a recognizer error, shows the retry panel
 * instead. Claiming the coupon goes through the login screen, and the claim request is sent only
 * when that screen returns the matching codes.
 */
package com.renmelin.yesshou.module.home.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.umeng.analytics.MobclickAgent;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSBitmapUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.widget.ripple.RippleBackground;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.home.controller.HomeController;
import com.renmelin.yesshou.module.home.model.CouponEntity;
import com.renmelin.yesshou.module.home.utils.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceActivity extends YesshouActivity implements View.OnTouchListener {

    /**
     * Static, and only filled in by initView with the runtime class's simple name, so log calls
     * before that use an empty tag.
     */
    private static String TAG = "";

    private SpeechRecognizer mIat;
    private RelativeLayout rl_voice;
    private RelativeLayout rl_main_voice;
    private ImageView iv_voice;
    private RippleBackground rippleBackground;//动画
    /**
     * Text built up from every recognizer result of one utterance; onBeginOfSpeech resets it, and
     * the final result is compared against it as a whole.
     */
    private String result = "";
    /**
     * Retry panel shown on a wrong phrase or an error; stage_2 is the coupon panel shown by
     * showCoupon.
     */
    private View stage_1;
    private View stage_2;

    /**
     * Loaded in initData, and must be loaded before any recognizer result or error arrives, since
     * both paths animate stage_1 or stage_2 with them.
     */
    private Animation filter_top_in;
    private Animation filter_top_out;


    private TextView tv_voice_stage_text;
    private TextView tv_coupon_price;
    private TextView tv_coupon_time;
    private TextView tv_coupon_type;
    private TextView tv_coupon_money;

    private TextView tv_i_want_less;

    private PopupWindow popupWindow;
    private static final int ACCEPT = 100;
    protected static final int GO = 200;
    /**
     * Message codes for the final and the partial recognizer result; each carries the raw result
     * string in obj.
     */
    private static final int IS_LAST = 1000;
    private static final int NOT_LAST = 1001;

    private RelativeLayout rl_voice_main;

    /**
     * Set only by a successful code() call; receive and onActivityResult rely on it to claim the
     * coupon.
     */
    private CouponEntity coupon;
    private String from;

    private static final int THREE = 3;
    private static final int SIX = 6;
    private static final int FIVE = 5;
    private static final int FOUR = 4;
    private static final int TWO = 2;
    private static final int ONE = 1;
    /**
     * Holds "1" or "3" as text, sent to the server by code() and matched by showCoupon.
     */
    private String stage;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, VoiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Gate for volume sampling: onBeginOfSpeech opens it, controllerVolumeShow closes it, and an
     * ACCEPT message reopens it.
     */
    private boolean accept = false;
    /**
     * Only positive volumes received while accept is true, averaged on the final result to choose
     * the stage.
     */
    private List<Double> volumes = new ArrayList<>();
    /**
     * All recognizer results reach the UI through this Handler, so text changes and view updates
     * happen on the main thread.
     */
    private Handler mHandler=new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ACCEPT:
                    accept = true;
                    break;
                case IS_LAST://最后的结果
                    // The final fragment is appended before the comparison, so the check sees the
                    // whole utterance, and the progress dialog shown on finger release is closed
                    // here.
                    result = result + JsonParserUtil.getVoiceText((String) msg.obj);
                    removeProgressDialog();
                    YSLog.i(TAG, result);

                    // Needs an exact match, including the trailing full-width stop as returned by
                    // JsonParserUtil; any difference goes to the retry panel.
                    if ("我要减肥。".equals(result)) {
                        /********************************选择阶段********************************************************************/
                        if (volumes.size() > 0) {
                            double sum = 0;
                            for (int i = 0; i < volumes.size(); i++) {
                                sum += volumes.get(i);
                            }
                            // For samples 10, 30 and 35, the sum is 75 and the average 25, which
                            // is above 20, so the stage is "3"; with 10 and 20 the average is 15,
                            // giving "1".
                            if (sum / volumes.size() > 20) {// 平均音量大于20
                                stage = THREE + "";
                            } else {
                                stage = ONE + "";
                            }
                        } else {
                            stage = ONE + "";
                        }
                        // code() returns whether the request was started; only then is a progress
                        // dialog shown, which its success callback removes.
                        if (code()) {
                            showProgressDialog();
                        } else {
                            showToastDialog("请检查网络");
                        }
                    } else {
                        stage_1.startAnimation(filter_top_in);
                        stage_1.setVisibility(View.VISIBLE);
                        rl_voice_main.setVisibility(View.GONE);
                    }
                    break;
                case NOT_LAST:
                    result = result + JsonParserUtil.getVoiceText((String) msg.obj);
                    YSLog.i(TAG, result);
                    break;
                // Posted by getCoupon one second after either outcome, so the toast stays visible
                // before leaving.
                case GO:
                    dismissCollect();
                    toMainActivity();
                    break;

            }
            // Every message except ACCEPT closes the volume gate for 100 ms, and the ACCEPT
            // message reopens it.
            if (msg.what !=ACCEPT) {
                controllerVolumeShow();
            }
        };
    };

    /**
     * Closes the gate now and queues ACCEPT to reopen it after 100 ms; a message created with new
     * is used the same way as one from obtain.
     */
    private void controllerVolumeShow() {
        accept = false;
        Message message = new Message();
        message.what = ACCEPT;
        mHandler.sendMessageDelayed(message, 100);
    }

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        TAG = getClass().getSimpleName();
        setContentView(R.layout.activity_voice);

        rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
        rl_main_voice = (RelativeLayout) findViewById(R.id.rl_main_voice);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        rippleBackground = (RippleBackground) findViewById(R.id.content);

        stage_1 = findViewById(R.id.include_stage_1);
        stage_2 = findViewById(R.id.include_stage_2);
        tv_voice_stage_text = (TextView) findViewById(R.id.tv_voice_stage_text);
        tv_coupon_price=(TextView)findViewById(R.id.tv_coupon_price);
        tv_coupon_time=(TextView)findViewById(R.id.tv_coupon_time);
        tv_coupon_type=(TextView)findViewById(R.id.tv_coupon_type);
        tv_coupon_money=(TextView)findViewById(R.id.tv_coupon_money);
        tv_i_want_less=(TextView)findViewById(R.id.tv_i_want_less);
        rl_voice_main=(RelativeLayout)findViewById(R.id.rl_voice_main);

    }

    @Override
    public void initListener() {
        super.initListener();
        iv_voice.setOnTouchListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        super.initData();
        // Records in shared preferences that this screen has been reached, under the "is_first"
        // key.
        MySharedPreferencesMgr.setBoolean("is_first", false);

        // Background is loaded through YSBitmapUtil and released in onDestroy by recycleView on
        // the same layout.
        rl_main_voice.setBackground(YSBitmapUtil.getDrawableFromRes(this, R.drawable.bg_voice));
        filter_top_in = AnimationUtils.loadAnimation(this, R.anim.filter_top_in);
        filter_top_out= AnimationUtils.loadAnimation(this, R.anim.filter_top_out);

        tv_i_want_less.setText("\"我要减肥\"");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YSBitmapUtil.recycleView(rl_main_voice);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean isSuccess=true;
        // Pressing starts the ripple and a new recognition session; releasing stops listening and
        // waits under a progress dialog for the final result.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:// 手指压下屏幕
                iv_voice.setSelected(true);
                rippleBackground.startRippleAnimation();
                startRecording();
                iv_voice.setAlpha(0.9f);
                break;
            case MotionEvent.ACTION_UP:// 手指离开屏幕
                iv_voice.setSelected(false);
                rippleBackground.stopRippleAnimation();
                // mIat is created on ACTION_DOWN, so this relies on a press having come first.
                mIat.stopListening();
                showProgressDialog();
                iv_voice.setAlpha(1f);
            default:
                isSuccess=false;
                break;
        }
        return isSuccess;
    }



    public void startRecording() {
        YSLog.i(TAG, "开始了");

        // A new recognizer is created on each press, replacing the reference used by the release
        // handler.
        mIat = SpeechRecognizer.createRecognizer(this, null);

        YSLog.i(TAG, "onStart");

        // Sets dictation in Mandarin Chinese.
        mIat.setParameter("domain", "iat");
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin");
        RecognizerListener mRecoListener = new RecognizerListener() {
            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                YSLog.i("Result:", results.getResultString());
                Message msg = new Message();
                msg.obj = results.getResultString();
                // The flag decides the message code, so the Handler appends partial text and only
                // reacts to the final one.
                if (isLast) {// 是否是最后结果
                    msg.what = IS_LAST;
                } else {
                    msg.what = NOT_LAST;
                }
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(SpeechError error) {
                error.getPlainDescription(true);
                YSLog.i("onError:", "失败了");
                removeProgressDialog();
                // Same retry path as a wrong phrase: the progress dialog closes, stage_1 slides in
                // and the voice area hides.
                stage_1.startAnimation(filter_top_in);
                stage_1.setVisibility(View.VISIBLE);
                rl_voice_main.setVisibility(View.GONE);
            }

            @Override
            public void onBeginOfSpeech() {
                // Opens the volume gate and clears result and volumes, so an earlier utterance
                // neither joins the new text nor weighs on its stage.
                accept = true;
                result = "";
                volumes.clear();
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onVolumeChanged(int volume) {
                if (accept) {
                    YSLog.i("volume:", String.valueOf(volume));
                    // Zero readings are skipped, so silence doesn't pull the average down.
                    if (volume > 0) {
                        volumes.add(volume + 0.0);
                    }
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

            }
        };
        // The listener callbacks are the only source of results, errors and volume for the Handler
        // and the volumes list.
        mIat.startListening(mRecoListener);
    }


    /**
     * 跳过业务
     *
     * @param view
     */
    public void jumpOver(View view) {
        // Logs an analytics event named "jumpOver" before leaving, which giveUpVoice does not do.
        MobclickAgent.onEvent(this, "jumpOver");
        toMainActivity();
    }

    /**
     * 放弃获取优惠卷
     *
     * @param view
     */
    public void giveUpVoice(View view) {
        toMainActivity();
    }

    /**
     * 再试一次
     *
     * @param view
     */
    public void againVoice(View view) {
        // Undoes the retry panel, so the voice button can be pressed again.
        stage_1.startAnimation(filter_top_out);
        stage_1.setVisibility(View.GONE);
        rl_voice_main.setVisibility(View.VISIBLE);
    }

    /**
     * 领取优惠卷
     *
     * @param view
     */
    public void receive(View view) {
        // Passes the coupon to the login screen, which is expected to return through
        // onActivityResult.
        LoginActivity.startAction(VoiceActivity.this, "coupon",coupon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The claim goes ahead only when both the request code and the result code are 10086 and a
        // coupon was received earlier.
        if (requestCode == 10086
                && resultCode == requestCode
                && coupon != null) {
            if(getCoupon()) {
                showProgressDialog();
            }else{
                showToastDialog("请检查网络");
            }
        }
    }

    private void showCoupon() {
        if (coupon != null) {
            // Only the stages "1" and "3" set the heading, type and price; for any other stage
            // those views keep their layout values, while the expiry time and panel still show.
            if ("1".equals(stage)) {
                tv_voice_stage_text.setText("恭喜您，获得了现金抵扣卷");
                tv_coupon_price.setText(coupon.getPrice());
                tv_coupon_type.setText("优惠券");
                tv_coupon_money.setVisibility(View.VISIBLE);
            } else if ("3".equals(stage)) {
                tv_voice_stage_text.setText("恭喜您，获得了瘦身官优惠卷");
                tv_coupon_type.setText("瘦身官优惠卷");
                tv_coupon_price.setText(coupon.getPrice());
                tv_coupon_money.setVisibility(View.VISIBLE);
            }
            tv_coupon_time.setText(coupon.getEtime());

            stage_2.startAnimation(filter_top_in);
            stage_2.setVisibility(View.VISIBLE);
            rl_voice_main.setVisibility(View.GONE);
        }
    }



    /*********************************
     * 领取礼券接口
     ***************************************************************************/
    private boolean code() {
    	// Returns whether the request was started. On success it stores the coupon and shows it;
    	// on failure the error goes to ExceptionUtil.
    	return HomeController.getInstance().code(this,new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                coupon=(CouponEntity)object;
                showCoupon();
            }
            @Override
            public void onFailue(int flag, Object obj,Throwable error) {
                super.onFailue(flag, obj,error);
                ExceptionUtil.catchException(error, VoiceActivity.this);
            }
        }, stage);
    }
    /*********************************
     * 优惠券抢单
     ***************************************************************************/
    private boolean getCoupon() {
    	// Claims the coupon by its id, so coupon must be non-null, which onActivityResult checks;
    	// both outcomes show a toast and then leave after one second.
    	return HomeController.getInstance().getCoupon(this,new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                BaseEntity base = (BaseEntity) object;
                showToastDialog(base.message);
                // The server's message is shown as a toast before the GO message moves to the main
                // screen.
                mHandler.sendEmptyMessageDelayed(GO, 1000);
            }
            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                removeProgressDialog();
                showToastDialog(error.getMessage());
                // Failure also leaves the screen after a second, so the user is not left on the
                // coupon panel.
                mHandler.sendEmptyMessageDelayed(GO, 1000);
            }
        }, coupon.getId());
    }

}
