/*
 * show() cancels any pending close, shows the dialog and posts DISMISS to be handled SHOW_TIME
 * (1500 ms) later, when the handler calls dismiss(). showCrollect shows the dialog the same way
 * but posts nothing.
 */
package com.renmelin.yesshou.common.ui.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.renmelin.yesshou.R;

/**
 * 提示框：show() 显示 setTitle 的文字，1.5 秒后自动关闭；showCrollect 一直显示到 dismiss()。
 */
public class ToastDialog extends Dialog {
    private TextView tv_toast;
    private static final int DISMISS = 1;
    private static final long SHOW_TIME = 1500;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS:
                    dismiss();
                    break;
            }
        }
    };

    public ToastDialog(Context context) {
        super(context, R.style.Dialog_bocop);
        init();
    }

    private void init() {
        View contentView = View.inflate(getContext(), R.layout.dialog_toast, null);
        setContentView(contentView);
        tv_toast = findViewById(R.id.txt_msg);
    }

    @Override
    public void setTitle(CharSequence title) {
        tv_toast.setText(title);
    }

    @Override
    public void show() {
        // Removing the old message first makes a second show() restart the 1.5 second count
        // instead of closing early.
        mHandler.removeMessages(DISMISS);
        super.show();
        mHandler.sendEmptyMessageDelayed(DISMISS, SHOW_TIME);
    }

    /**
     * Shows text until dismiss() is called.
     */
    public void showCrollect(String text) {
        // A close left pending by an earlier show() is dropped, so it cannot hide this text.
        mHandler.removeMessages(DISMISS);
        tv_toast.setText(text);
        super.show();
    }
}
