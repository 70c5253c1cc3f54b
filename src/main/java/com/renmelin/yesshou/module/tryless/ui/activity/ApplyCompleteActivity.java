/*
 * Confirmation screen shown after a trial application. It renders a contact line with phone-number
 * linking, and hides the private-custom entry for users whose personal flag is 1. Each of its
 * three click handlers opens another screen and finishes this one.
 */
package com.renmelin.yesshou.module.tryless.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.home.ui.activity.PrivateCustomActivity;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;
import com.renmelin.yesshou.module.more.ui.activity.MyTrylessActivity;

public class ApplyCompleteActivity extends YesshouActivity {

	// View
	private TextView tv_apply_complete_call;
	private RelativeLayout rl_apply_complete_is_private_custom;
	// Model
	private UserInformationEntity userInformation;

	/**
	 * The caller must be an ApplyTryLessActivity, or the cast throws ClassCastException. The
	 * caller is finished right after this screen starts, so back does not return to the
	 * application form.
	 */
	public static void startAction(Context c) {
		Intent intent = new Intent(c, ApplyCompleteActivity.class);
		c.startActivity(intent);
		((ApplyTryLessActivity) c).finish();
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_apply_complete);
		tv_apply_complete_call = (TextView) findViewById(R.id.tv_apply_complete_call);
		rl_apply_complete_is_private_custom = (RelativeLayout) findViewById(R.id.rl_apply_complete_is_private_custom);
	}

	@Override
	protected void initData() {
		super.initData();
		String call = "如果有疑问 可咨询:400-000-0000";
		// Html.fromHtml turns the string into Spanned text before the link settings below are
		// applied.
		tv_apply_complete_call.setText(Html.fromHtml(call));
		// Requests phone-number autolinking and installs LinkMovementMethod, which dispatches taps
		// on link spans in the text.
		tv_apply_complete_call
				.setAutoLinkMask(android.text.util.Linkify.PHONE_NUMBERS);
		tv_apply_complete_call.setMovementMethod(LinkMovementMethod
				.getInstance());
		// A null user (none stored) leaves the private-custom entry visible.
		userInformation = YesshouDBHelp.getInstance()
				.getCurrentUserInformation();
		if(userInformation!=null&&userInformation.getPersonal()==1){
			rl_apply_complete_is_private_custom.setVisibility(View.GONE);
		}
	}

	/**
	 * Each handler finishes this screen after starting the next one, so the confirmation is not
	 * left on the back stack.
	 */
	public void toPrivateCustom(View v) {
		PrivateCustomActivity.startAction(ApplyCompleteActivity.this);
		finish();
	}

	public void seeTryless(View v) {
		MyTrylessActivity.startAction(ApplyCompleteActivity.this);
		finish();
	}

	/**
	 * Returns to the trial listing screen rather than to the application form, which was already
	 * finished in startAction.
	 */
	public void backToTryless(View v) {
		TryLessActivity.startAction(ApplyCompleteActivity.this);
		finish();
	}

}
