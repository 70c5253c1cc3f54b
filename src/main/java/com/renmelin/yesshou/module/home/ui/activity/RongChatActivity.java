/*
 * Shows a chat screen and titles it from the launching intent's data URI.
 */
package com.renmelin.yesshou.module.home.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;

public class RongChatActivity extends YesshouActivity {
    private TextView tv_chat_name;

    @Override
    public void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setContentView(R.layout.activity_rong_chat);
        tv_chat_name = (TextView) findViewById(R.id.tv_rong_chat_name);
        Uri uri = getIntent().getData();
        // Without a data URI a fixed default title is shown; with one, the value of its title
        // query parameter is used.
        tv_chat_name.setText(uri == null ? "瘦身官" : uri.getQueryParameter("title"));
    }
}
