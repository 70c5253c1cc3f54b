/*
 * Shows a confirm/cancel prompt, and an integer type fixed at construction picks its message,
 * button labels and button visibility. init() inflates the layout and finds the views, then
 * initType() configures them and initListener() attaches the click handlers. The cancel button and
 * a tap on the content always dismiss the dialog, while the confirm button may first notify a
 * Confirm callback. Type 4 sets no message, so it gets one from setDate().
 */
package com.renmelin.yesshou.common.ui.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.yesshou.R;

public class PromptDialog extends Dialog {
    private TextView tv_tell_phone;
    private TextView tv_content;
    private TextView tv_dissmiss;
    private TextView tv_content_2;
    private String text;
    private ImageView iv_line;
    private boolean cancelable=true;
    private Confirm callback;
    private int type=0;
    public static final int DELETE_TAG=6;
    private static final int DISMISS =1;
    private Context context;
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

    /**
     * This constructor leaves callback null. The confirm listener calls the callback for types 0
     * through 6, so those types need the three-argument constructor.
     */
    public PromptDialog( Context context,int type) {
        super(context, R.style.Dialog_bocop);
        this.type=type;
        this.context=context;
        init();
    }
    public PromptDialog( Context context,int type,Confirm callback) {
        super(context, R.style.Dialog_bocop);
        this.type=type;
        this.context=context;
        this.callback = callback;
        init();
    }
  
    private void init() {
        View contentView = View.inflate(getContext(), R.layout.dialog_prompt, null);
        setContentView(contentView);
        contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cancelable){
				    dismiss();
				}
			}
		});
        tv_dissmiss=findViewById(R.id.tv_dissmiss);
        tv_content=findViewById(R.id.tv_content);
        tv_tell_phone=findViewById(R.id.tv_tell_phone);
        iv_line=findViewById(R.id.iv_line);
        tv_content_2 = findViewById(R.id.tv_content_2);
        // The text field is still unset here. initType() then overwrites the message for every
        // type except 4 and any type it does not handle.
        tv_content.setText(text);
        initType();
        initListener();
        getWindow().setWindowAnimations(R.anim.alpha_in);
    }
    private void initListener() {
    	tv_dissmiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    	tv_tell_phone.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			// Every case from 0 through DELETE_TAG (6) makes the same callback call. Any other
    			// type skips the callback and only dismisses the dialog.
    			switch (type) {
    			case 0:
    				callback.onClickConfirm();
    				
    				break;
    			case 1:
    				callback.onClickConfirm();
    				break;
    			case 2:
    				callback.onClickConfirm();
    				break;
    			case 3:
    				callback.onClickConfirm();
    				break;
    			case 4:
    				callback.onClickConfirm();
    				break;
    			case 5:
    				callback.onClickConfirm();
    				break;
    			case DELETE_TAG:
    				callback.onClickConfirm();
    				break;
    			default:
    				break;
    			}
    			dismiss();
    		}
    	});
    	
    	
    }
    private void initType() {

    	// The second text line is hidden first and shown again only for type 7, so every other
    	// type shows a single message.
    	tv_content_2.setVisibility(View.GONE);
        switch (type) {
		case 0:
			tv_tell_phone.setVisibility(View.VISIBLE);
			iv_line.setVisibility(View.VISIBLE);
			tv_dissmiss.setText("取消");
			tv_tell_phone.setText("确定");
			tv_content.setText("拨打进行改约");
			break;
			case 1:
				tv_tell_phone.setVisibility(View.VISIBLE);
				iv_line.setVisibility(View.VISIBLE);
				tv_dissmiss.setText("取消");
				tv_tell_phone.setText("确定");
				tv_content.setText("是否取消订单");
				break;
			case 2:
				tv_tell_phone.setVisibility(View.VISIBLE);
				iv_line.setVisibility(View.VISIBLE);
				tv_dissmiss.setText("取消");
				tv_tell_phone.setText("确定");
				tv_content.setText("专享折扣会按照您本次充值额度进行调整，是否继续?");
				break;
				
				case 3:
					// Types 3 and 7 hide the confirm button and its divider. That leaves the
					// dismiss button, relabelled as the confirmation, together with a tap on the
					// content, as the ways to close the dialog.
					tv_tell_phone.setVisibility(View.GONE);
					iv_line.setVisibility(View.GONE);
					tv_dissmiss.setText("确定");
					tv_tell_phone.setText("确定");
					tv_content.setText("退款进行中...");
					break;
				case 4:
					tv_tell_phone.setVisibility(View.VISIBLE);
					iv_line.setVisibility(View.VISIBLE);
					tv_dissmiss.setText("重新选择");
					tv_tell_phone.setText("确定");
					break;
			case 5:
				tv_tell_phone.setVisibility(View.VISIBLE);
				iv_line.setVisibility(View.VISIBLE);
				tv_dissmiss.setText("取消");
				tv_content.setText("也瘦卡账户余额不足，请充值");
				tv_tell_phone.setText("充值");
				break;
			case DELETE_TAG:
				tv_tell_phone.setVisibility(View.VISIBLE);
				iv_line.setVisibility(View.VISIBLE);
				tv_dissmiss.setText("取消");
				tv_content.setText("您要删除当前标签吗？");
				tv_tell_phone.setText("确定");
				break;
			case 7:
				tv_tell_phone.setVisibility(View.GONE);
				iv_line.setVisibility(View.GONE);
				tv_content_2.setVisibility(View.VISIBLE);
				tv_dissmiss.setText("确定");
				tv_content.setText("标记成功！");
				tv_content_2.setText("审核后的2-3个工作日后该食物将被添加进入实物库中");
				break;
			
			default:
				break;
		}
    }
    
    public interface Confirm {
		void onClickConfirm();
	}
    /**
     * Replaces whatever message initType() set with a fixed heading, a line break and the given
     * data. For example, "14:00" appears on the line under the heading. This is the only message
     * type 4 gets.
     */
    public void setDate(String data){
        tv_content.setText("添加团课时间\n"+data);
    }
    
    
}
