/*
 * Shows the logged-in user's avatar and name on a profile page and sends taps on its icons and
 * rows to other screens. initView inflates the layout and caches the views along with the host
 * activity. initListener makes this fragment the click listener for all eight tappable views.
 * onResume fills the name and avatar from the local database and then asks
 * UserInformationController for the user's information; show() does the same fill without that
 * request. With no user logged in, the name field shows a prompt and any tap opens the login
 * screen instead.
 */
package com.renmelin.yesshou.module.home.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.fragment.YesshouFragment;
import com.renmelin.yesshou.common.ui.view.image.CircleImageView;
import com.renmelin.yesshou.common.util.LoginUtil;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.account.ui.activity.LoginActivity;
import com.renmelin.yesshou.module.home.ui.activity.SystemMessageActivity;
import com.renmelin.yesshou.module.more.controller.UserInformationController;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;
import com.renmelin.yesshou.module.more.ui.activity.CouponActivity;
import com.renmelin.yesshou.module.more.ui.activity.PersonalInformationActivity;
import com.renmelin.yesshou.module.more.ui.activity.MyServingActivity;
import com.renmelin.yesshou.module.more.ui.activity.SettingActivity;
import com.renmelin.yesshou.module.more.ui.activity.UserCenterActivity;
import com.renmelin.yesshou.module.more.ui.activity.WalletActivity;
import com.renmelin.yesshou.module.tryless.ui.activity.TryLessActivity;

public class MyFragment extends YesshouFragment implements View.OnClickListener {
    /**
     * Read again from YesshouDBHelp on every show() or onResume; when it comes back null, the
     * avatar and name keep whatever they showed before.
     */
    private UserInformationEntity userInformationEntity;
    /**
     * Captured in initView and then used as the context for every screen launch, the image load
     * and the user information request.
     */
    private Activity activity;
    //我的头像
    private CircleImageView civ_my_head;
    //用户名
    private TextView tv_my_uname;
    //消息
    private ImageView iv_my_message;
    //设置
    private ImageView iv_my_setting;
    private LinearLayout ll_my_order;
    private LinearLayout ll_my_wallet;
    private LinearLayout ll_my_coupon;
    private LinearLayout ll_my_personal;
    private LinearLayout ll_my_tryless;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, null);
        activity = getActivity();
        iv_my_message = (ImageView) view.findViewById(R.id.iv_my_message);
        iv_my_setting = (ImageView) view.findViewById(R.id.iv_my_setting);
        civ_my_head = (CircleImageView) view.findViewById(R.id.civ_my_head);
        tv_my_uname = (TextView) view.findViewById(R.id.tv_my_uname);
        ll_my_order = (LinearLayout) view.findViewById(R.id.ll_my_order);
        ll_my_wallet = (LinearLayout) view.findViewById(R.id.ll_my_wallet);
        ll_my_coupon = (LinearLayout) view.findViewById(R.id.ll_my_coupon);
        ll_my_personal = (LinearLayout) view.findViewById(R.id.ll_my_personal);
        ll_my_tryless = (LinearLayout) view.findViewById(R.id.ll_my_tryless);
        return view;
    }

    @Override
    public void initListener() {
        super.initListener();
        // All eight views share this one listener, and onClick tells them apart by view id.
        iv_my_message.setOnClickListener(this);
        civ_my_head.setOnClickListener(this);
        iv_my_setting.setOnClickListener(this);
        ll_my_wallet.setOnClickListener(this);
        ll_my_order.setOnClickListener(this);
        ll_my_coupon.setOnClickListener(this);
        ll_my_personal.setOnClickListener(this);
        ll_my_tryless.setOnClickListener(this);
    }


    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 获取用户信息
     */
    private boolean getUserInformation() {
        // Returns the controller's boolean; onResume ignores it.
        return UserInformationController.getInstance().getUserInformation(activity, new UICallbackImpl());
    }

    /**
     * Same refresh as onResume but without the remote request. When logged out, only the name text
     * changes; the avatar view keeps its previous image.
     */
    public void show() {
        if (!LoginUtil.isLogin()) {
            tv_my_uname.setText("请先登录");
        } else {
            userInformationEntity = YesshouDBHelp.getInstance().getCurrentUserInformation();
            if (userInformationEntity != null) {
                // Loads the stored avatar value into the round head view through the application's
                // shared image loader.
                YesshouApplication.getLoadImageUtil().loadImage_5(activity, userInformationEntity.getAvatar(), civ_my_head);
                tv_my_uname.setText(userInformationEntity.getUname());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so logging in or out on another screen is reflected when the
        // user comes back here.
        if (!LoginUtil.isLogin()) {
            tv_my_uname.setText("请先登录");
        } else {
            userInformationEntity = YesshouDBHelp.getInstance().getCurrentUserInformation();
            if (userInformationEntity != null) {
                YesshouApplication.getLoadImageUtil().loadImage_5(activity, userInformationEntity.getAvatar(), civ_my_head);
                tv_my_uname.setText(userInformationEntity.getUname());
            }
            // Runs only for a logged-in user, and only after the cached values have been put on
            // screen.
            getUserInformation();
        }
    }

    @Override
    public void onClick(View v) {
        // The login check comes before the switch, so for a logged-out user every button,
        // including settings and messages, opens the login screen with "home" as its second
        // argument.
        if (!LoginUtil.isLogin()) {
            LoginActivity.startAction(activity, "home");
            return;
        }
        switch (v.getId()) {
            case R.id.iv_my_message:
                SystemMessageActivity.startAction(activity);
                break;
            case R.id.iv_my_setting:
                SettingActivity.startAction(activity);
                break;
            case R.id.civ_my_head:
                PersonalInformationActivity.startAction(activity);
                break;
            case R.id.ll_my_order:
                MyServingActivity.startAction(activity);
                break;

            case R.id.ll_my_wallet:
                WalletActivity.startAction(activity);
                break;
            case R.id.ll_my_coupon:
                CouponActivity.startAction(activity);
                break;
            case R.id.ll_my_personal:
                UserCenterActivity.startAction(activity);
                break;
            case R.id.ll_my_tryless:
                TryLessActivity.startAction(activity);
                break;
            // Only the eight views registered in initListener call this method, so this branch
            // does nothing for them.
            default:
                break;
        }
    }
}
