/*
 * Collects feedback text and an optional email and sends them. The layout's button calls
 * feedbackSubmit, which checks the text, sends through MoreController and shows a progress dialog
 * while the request runs. On success the dialog is removed, a thank-you toast shows and a delayed
 * handler message closes the screen a second later. Failures go to ExceptionUtil.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.module.more.controller.MoreController;

/**
 * 意见反馈
 */
public class FeedbackActivity extends YesshouActivity {

	private EditText et_feedback_content;//反馈内容
	private EditText et_feedback_email;//联系邮箱（选填）

	public static void startAction(Context context) {
		Intent intent = new Intent(context, FeedbackActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_feedback);
		et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
		et_feedback_email = (EditText) findViewById(R.id.et_feedback_email);
	}

	private String content;
	private String email;

	/**
	 * 提交反馈（布局中的按钮）
	 */
	public void feedbackSubmit(View v) {
		// Both inputs are trimmed and stored in fields, because feedback() passes the fields, not
		// the views, to the controller.
		content = et_feedback_content.getText().toString().trim();
		email = et_feedback_email.getText().toString().trim();
		if (YSStrUtil.isEmpty(content)) {
			showToastDialog("请输入反馈内容");
		} else if (!feedback()) {
			showToastDialog("请检查网络");
		} else {
			showProgressDialog();
		}
	}

	private boolean feedback() {
		return MoreController.getInstance().feedback(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag) {
				super.onSuccess(flag);
				removeProgressDialog();
				showToastDialog("提交成功，感谢您的反馈");
				mHandler.sendEmptyMessageDelayed(0, 1000);//延迟关闭
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, FeedbackActivity.this);
			}
		}, content, email);
	}

	//延迟关闭当前Activity的handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message closes the screen; the one-second delay lets the toast be seen first.
			finish();
		}
	};
}
