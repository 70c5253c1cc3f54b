/*
 * Shows a prompt dialog with two buttons. One only closes it; the other closes it and then opens
 * SlimmingActivity through startAction, using the dialog's context. The constructor sets up the
 * layout and both click listeners once.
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
import com.renmelin.yesshou.module.home.ui.activity.SlimmingActivity;

public class PrecustomDialog extends Dialog {
    private TextView tv_to_precustom;
    private TextView tv_close;
    private boolean cancelable=true;
    private static final int DISMISS =1;
    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS:
                    dismiss();
                    break;
            }
        }
    };

    public PrecustomDialog(Context context) {
        super(context, R.style.Dialog_bocop);
        init();
    }
  
    /**
     * No listener is set on the whole content view, so inside the layout only the close and go
     * buttons dismiss this dialog.
     */
    private void init() {
        View contentView = View.inflate(getContext(), R.layout.dialog_precustom, null);
        setContentView(contentView);
        tv_to_precustom=findViewById(R.id.tv_to_precustom);
        tv_close=findViewById(R.id.tv_close);
        getWindow().setWindowAnimations(R.anim.alpha_in);
        tv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        tv_to_precustom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, and only then is SlimmingActivity started from
				// the same context.
				dismiss();
                SlimmingActivity.startAction(getContext());
			}
		});
    }
    @Override
	public void show() {
		super.show();
	}
    /**
     * Displays the dialog the same way show() does.
     */
    public void showCrollect(String text) {
		super.show();
	}
    
    @Override
    public void dismiss() {
    	super.dismiss();
    }

}
