/*
 * A screen that, after the base class's view setup, only sets the activity_chat layout. It adds no
 * listeners or data loading of its own.
 */
package com.renmelin.yesshou.module.home.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;

public class ChatActivity extends YesshouActivity {

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_chat);
	}
}
