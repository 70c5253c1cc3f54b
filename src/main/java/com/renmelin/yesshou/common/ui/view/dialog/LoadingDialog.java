/*
 * The constructor inflates the layout, so setTitle, which writes to the message view and not to
 * the window title, works on any constructed dialog.
 */
package com.renmelin.yesshou.common.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renmelin.yesshou.R;

/**
 * 加载等待框：转圈和 setTitle 的文字；点击等待框时交给 setCancelClick 设置的监听。
 */
public class LoadingDialog extends Dialog {
    private TextView tv_loading;
    private View.OnClickListener cancelClick;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog_bocop);
        init();
    }

    private void init() {
        View contentView = View.inflate(getContext(), R.layout.activity_custom_loding_dialog_layout, null);
        setContentView(contentView);
        tv_loading = findViewById(R.id.txt_msg);
        // Tapping the loading area only calls cancelClick when one is set; it does not dismiss the
        // dialog itself.
        findViewById(R.id.layout_loading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClick != null) {
                    cancelClick.onClick(v);
                }
            }
        });
    }

    /**
     * Passing null turns off the tap handling.
     */
    public void setCancelClick(View.OnClickListener cancelClick) {
        this.cancelClick = cancelClick;
    }

    @Override
    public void setTitle(CharSequence title) {
        tv_loading.setText(title);
    }
}
