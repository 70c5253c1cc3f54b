/*
 * Shows a themed dialog, inflated from dialog_refund_detail, that displays a balance and a refund
 * amount handed in as ready-made strings. The constructor stores its arguments and runs init at
 * once. init sets the content view, makes a tap on it close the dialog while cancelable holds,
 * finds the two text views and sets the window animation. Because the views are looked up during
 * construction, setData can be called any time after the constructor returns.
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

public class RefundDetailDialog extends Dialog {
	private int type = 0;
	private Context context;
	/**
	 * Starts true and is not changed in this class, so a tap on the content view always closes the
	 * dialog.
	 */
	private boolean cancelable=true;
	private ImageView iv_line;
	private TextView tv_title, tv_content;
	private TextView tv_balance,tv_refund;
	private String text;
    private final static int DISMISS = 1;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DISMISS:
				RefundDetailDialog.this.dismiss();
				break;
			default:
				break;
			}
		};
	};
	
	public RefundDetailDialog(Context context, int type) {
		super(context, R.style.Dialog_bocop);
		this.type = type;
		this.context = context;
		init();
	}

	private void init() {
		View view = View.inflate(getContext(), R.layout.dialog_refund_detail,
				null);
		setContentView(view);
		// Attached to the root of the inflated layout, so a tap on the dialog body closes it while
		// cancelable is true.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (RefundDetailDialog.this.cancelable) {
					RefundDetailDialog.this.dismiss();
				}
			}
		});
		
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		tv_refund = (TextView) findViewById(R.id.tv_refund);
		
		getWindow().setWindowAnimations(R.anim.alpha_in);
	}
	
	/**
	 * Writes both strings exactly as given, with no parsing or formatting, so callers must pass
	 * text that is ready for display.
	 */
	public void setData(String balance, String refund){
		tv_balance.setText(balance);
		tv_refund.setText(refund);
	}

	private void initType() {
		switch (type) {
		case 0:
			tv_title.setText("充值说明");
			tv_content.setText("当前有以下四种充值类型\n" +
					"充值3000元        专享折后9.0\n" +
					"充值5000元        专享折扣8.5折\n" +
					"充值8000元        专享折扣8.0折\n" +
					"充值10000元       专享折扣7.5折\n"+
					"使用规则\n"+
					"1、用户充值对应金额可在消费时可享受对应折扣优惠\n"+
					"2、续冲或者再有余额的情况下补充时，则会根据再次充值的金额调整折扣，并且所剩余额会按照调整后的折扣进行扣除\n"+
					"3、充值完成后折扣将会在您消费支付时自动计算扣除\n"+
					"4、充值金额退款操作仅支持存放超过30天的金额");
			
			break;
		case 1:
			tv_title.setText("使用说明");
			tv_content.setText("1、预约时间表批量操作“关闭全部预约”点击后，所选当天所有时间都不可预约，前端显示约满，点击后按钮变成\"开启全部预约\"\n" +
					"2、单独时间段操作功能\n"+
					"当前天产生预约时，后台状态未“约满”操作项为“查看预约”点击查看预约，进入到对应预约信息的详情\n"+
					"当前时间段为可预约状态时，操作项为“关闭预约”点击关闭预约按钮，按钮变为开启，当前时间段状态更改为不可预约，即前台该时间段显示约满\n"+
					"3、当有一个时间点被预约时，则该时间点的前面3个时间点和后面3个时间点均自动关闭显示约满\n"+
					"注：“不可预约”状态仅为手动关闭时显示");
			
			break;	
		case 2:
			tv_title.setText("使用说明");
			tv_content.setText("1、当在pc端设置了课程以及课程时间后，时间会自动同步至预约管理。\n"+
					"2、当天下有课程时，日期下方会有“黑点”标记\n"+
					"3、该预约管理部可进行任何操作");
			
			break;
		case 3:
			tv_title.setText("使用说明");
			tv_content.setText("1、点击“添加团课”对当天课程进行添加\n" +
					"2、用户在预约课程是，会按照所设置的课程时间进行选择\n"+
					"3、滑动删除当天课程\n"+
					"4、当天设置课程时，日期下方会有“黑点”标记");
			
			break;

		default:
			break;
		}
	}

}
