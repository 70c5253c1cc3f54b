/*
 * Builds a confirm dialog from dialog_update whose type sets its behaviour. Type 1 shows a dismiss
 * button and a divider and closes on a tap; type 2 hides both and does not close on a tap. Each
 * constructor stores its arguments and calls init, which finds the views, then runs initType to
 * apply the mode and initListener to wire the buttons. The OK button calls the Confirm callback
 * for types 1 and 2 and does nothing for other types.
 */
package com.renmelin.yesshou.common.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.yesshou.R;

public class UpdateDialog extends Dialog {
	private int type = 0;
	private Context context;
	private boolean cancelable=true;
	private ImageView iv_line;
	private TextView tv_content, tv_dissmiss, tv_ok;
	private String text;
	private Confirm callback;
    private final static int DISMISS = 1;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISMISS:
				UpdateDialog.this.dismiss();
				break;
			default:
				break;
			}
		};
	};
	
	public UpdateDialog(Context context, int type) {
		super(context, R.style.Dialog_bocop);
		this.type = type;
		this.context = context;
		init();
	}
	
	/**
	 * Types 1 and 2 call the callback from the OK button without a null check, so they need this
	 * constructor.
	 */
	public UpdateDialog(Context context, int type,
			Confirm call) {
		super(context, R.style.Dialog_bocop);
		this.type = type;
		this.context = context;
		this.callback = call;
		init();
	}

	private void init() {
		View view = View.inflate(getContext(), R.layout.dialog_update,
				null);
		setContentView(view);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UpdateDialog.this.cancelable) {
					UpdateDialog.this.dismiss();
				}
			}
		});
		
		tv_dissmiss = (TextView) findViewById(R.id.tv_dissmiss);
		
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		iv_line = (ImageView) findViewById(R.id.iv_line);
		tv_content.setText(text);

		// initType has to run after the lookups above because it changes the visibility of the
		// views found there.
		initType();
		initListener();
		getWindow().setWindowAnimations(R.anim.alpha_in);
	}
	
	private void initListener() {
		tv_dissmiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UpdateDialog.this.dismiss();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				switch (type) {
				case 1:
					callback.onClickConfirm();
					break;
				case 2:
					callback.onClickConfirm();
					break;

				default:
					break;
				}
			}
		});
		
	}

	private void initType() {
		switch (type) {
		case 1:
			cancelable = true;
			tv_dissmiss.setVisibility(View.VISIBLE);
			iv_line.setVisibility(View.VISIBLE);
			break;
		case 2:
			cancelable = false;
			iv_line.setVisibility(View.GONE);
			tv_dissmiss.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	public interface Confirm {
		void onClickConfirm();
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		// Call this after construction, because the copy made in init ran while the field was
		// still unset.
		this.text = text;
		tv_content.setText(text);
	}

}
