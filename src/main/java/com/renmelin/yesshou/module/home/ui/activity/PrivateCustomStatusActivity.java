/*
 * Shows a status screen whose third step reflects the current user's personal status, read from
 * the local database when data loads. The numeric status decides which of that step's text and
 * image is visible, and status 1 also gives its row a half-transparent background.
 */
package com.renmelin.yesshou.module.home.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;

public class PrivateCustomStatusActivity extends YesshouActivity {

    /**
     * The booking screen opens this after its request succeeds.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, PrivateCustomStatusActivity.class);
        context.startActivity(intent);
    }

    private RelativeLayout rl_private_custom_status_3;
    private TextView tv_private_custom_status_3;
    private ImageView iv_private_custom_status_3;
    private UserInformationEntity userInformation;

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_private_custom_status);
        rl_private_custom_status_3 = (RelativeLayout) findViewById(R.id.rl_private_custom_status_3);
        tv_private_custom_status_3 = (TextView) findViewById(R.id.tv_private_custom_status_3);
        iv_private_custom_status_3 = (ImageView) findViewById(R.id.iv_private_custom_status_3);

    }

    @Override
    protected void initData() {
        super.initData();
        userInformation = YesshouDBHelp.getInstance().getCurrentUserInformation();
        setData();
    }

    private void setData() {
        // Nothing changes when no user information is stored. The status must be a numeric string,
        // and any value other than 1, 2 or 3 leaves the layout as inflated.
        if (userInformation != null) {
            switch (Integer.parseInt(userInformation.getPersonal_status())) {
            case 1:
                rl_private_custom_status_3.setBackgroundColor(getResources().getColor(
                        R.color.transparent_half));
                tv_private_custom_status_3.setVisibility(View.INVISIBLE);
                iv_private_custom_status_3.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tv_private_custom_status_3.setVisibility(View.VISIBLE);
                iv_private_custom_status_3.setVisibility(View.INVISIBLE);
                break;
            case 3:
                tv_private_custom_status_3.setVisibility(View.INVISIBLE);
                iv_private_custom_status_3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        }
    }
}
