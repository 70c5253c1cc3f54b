/*
 * Binds a list of appointment entities to list rows. For each row it picks the status text and up
 * to two action buttons from three inputs: the role string, the item's status, last_appoint,
 * is_appoint and is_comment codes, and an adapter-wide type. The host builds the adapter with the
 * data and an AppointCallBack, then calls refresh to set list, role and type together. Until
 * refresh runs, role is null and type is 0, so rows take the non-"营养师" branch with the button
 * strip shown. Both click listeners re-test the same fields used to label the buttons, so each
 * label reaches its matching callback.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.view.dialog.PromptDialog;
import com.renmelin.yesshou.module.more.model.MyServingDetailAppointEntity;

import java.util.List;

public class MyServingDetailAppointAdapter extends BaseAdapter {
	private String address;
	private PhoneConfirm confirm;
	private PromptDialog promptDialog;
	private List<MyServingDetailAppointEntity> groups;
	private String role;// 身份,营养师或其他
	private Context mContext;
	private AppointCallBack callBack;
	/**
	 * Only the value 1 is tested. It hides the button strip on every row, and no later branch in
	 * getView makes the strip visible again.
	 */
	private int type;

	public MyServingDetailAppointAdapter(Context c,
			List<MyServingDetailAppointEntity> groups,
			AppointCallBack callBack) {
		mContext = c;
		this.groups = groups;
		this.callBack = callBack;
	}

	/**
	 * Replaces list, role and type in one step and asks the list to redraw. Role and type apply to
	 * every row, not per item.
	 */
	public void refresh(List<MyServingDetailAppointEntity> groups,String role,int type) {
		this.groups = groups;
		this.role = role;
		this.type = type;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must not be null, because both the constructor and refresh store it without a
		// check.
		return groups.size();
	}

	public Object getItem(int position) {
		return groups.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the appointment.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final MyServingDetailAppointEntity item = groups.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Resets the strip to visible because a recycled row may still be GONE from an earlier
		// item; the type test then decides again.
		viewHolder.rl_item_function.setVisibility(View.VISIBLE);
		
		if(1 == type){	// 类型为1时隐藏按钮区域
			viewHolder.rl_item_function.setVisibility(View.GONE);
		}else{		// 其他类型显示按钮区域
			viewHolder.rl_item_function.setVisibility(View.VISIBLE);
		}
		
		if (item != null) {
			// Name and phone are joined with three spaces into one text field.
			viewHolder.tv_item_appoint_contact.setText(item.getUname() + "   "
					+ item.getPhone());
		}

		// Whatever YSStrUtil.isEmpty counts as empty is written as "", so a recycled row never
		// keeps the previous item's date or remark.
		if (YSStrUtil.isEmpty(item.getDate())) {
			viewHolder.tv_item_appoint_date.setText("");
		} else {
			viewHolder.tv_item_appoint_date.setText(item.getDate());
		}
		
		// 备注内容
		if (YSStrUtil.isEmpty(item.getRemark())) {
			viewHolder.tv_item_appoint_remark.setText("");
		} else {
			viewHolder.tv_item_appoint_remark.setText(item.getRemark());
		}
		// The address is passed to setText without the empty check used for date and remark.
		viewHolder.tv_item_appoint_address.setText(item.getAddress());

		// 判断身份
		if ("营养师".equals(role)) {
			
			// 判断是否是最后一次预约
			if ("1".equals(item.getLast_appoint())) {
				// For the "营养师" role, last_appoint "1" takes precedence over every status. The row
				// shows the finished text and a single red confirm button. For example, status "0"
				// with last_appoint "1" still gets this layout, and a tap goes to
				// onClickConfirmService.
				viewHolder.tv_item_appoint_content.setText("服务完成");
				viewHolder.tv_item_function_1.setText("确认消费");
				setRedBackground(viewHolder.tv_item_function_1);
				viewHolder.tv_item_function_2.setVisibility(View.GONE);
			} else {

				// 待确认
				if ("0".equals(item.getStatus())) {
					// Status "0" embeds the role string in the waiting prompt, so the text follows
					// whatever role refresh supplied.
					viewHolder.tv_item_appoint_content.setText("等待" + role
							+ "确认预约");
					viewHolder.tv_item_function_1.setText("提醒顾问");
					viewHolder.tv_item_function_2.setVisibility(View.GONE);
				}
				// 完成
				else if ("4".equals(item.getStatus())) {
					// Status "4": is_comment "1" leaves one view-records button. Any other value
					// gives a red comment button plus a second records button.
					viewHolder.tv_item_appoint_content.setText("服务完成");
					// 是否评价
					if ("1".equals(item.getIs_comment())) {
						viewHolder.tv_item_function_1.setText("查看记录");
						viewHolder.tv_item_function_2.setVisibility(View.GONE);
					}
					// 未评价
					else {
						viewHolder.tv_item_function_1.setText("评价");
						setRedBackground(viewHolder.tv_item_function_1);
						viewHolder.tv_item_function_2.setText("查看记录");
						viewHolder.tv_item_function_2.setVisibility(View.VISIBLE);
					}

				} else {
					// Any other status for this role hides the whole strip, so neither button can
					// be tapped.
					viewHolder.rl_item_function.setVisibility(View.GONE);
				}
			}

		}
		// 其他身份
		else {
			// 待确认
			if ("0".equals(item.getStatus())) {
				// Status "0" outside that role shows the remind button always, and the reschedule
				// button only while is_appoint is "0". Both buttons are painted white to replace a
				// red background a recycled row may carry.
				viewHolder.tv_item_appoint_content.setText("等待" + role
						+ "确认预约");
				viewHolder.tv_item_function_1.setText("提醒顾问");

				// 未改约
				if ("0".equals(item.getIs_appoint())) {
					viewHolder.tv_item_function_2.setText("改约");
					viewHolder.tv_item_function_2.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tv_item_function_2.setVisibility(View.GONE);
				}
				viewHolder.tv_item_function_1.setVisibility(View.VISIBLE);

				setWhiteBackground(viewHolder.tv_item_function_2);
				setWhiteBackground(viewHolder.tv_item_function_1);
			}
			// 已确认
			else if ("3".equals(item.getStatus())) {
				// Status "3" shows the confirmed notice and a red confirm button, with reschedule
				// offered only while is_appoint is "0".
				viewHolder.tv_item_appoint_content.setText(role + "已确认");

				// 未改约
				if ("0".equals(item.getIs_appoint())) {
					viewHolder.tv_item_function_2.setText("改约");
					viewHolder.tv_item_function_2.setVisibility(View.VISIBLE);
				} else {
					viewHolder.tv_item_function_2.setVisibility(View.GONE);
				}

				viewHolder.tv_item_function_1.setText("确认消费");
				setRedBackground(viewHolder.tv_item_function_1);
			}
			// 完成
			else if ("4".equals(item.getStatus())) {
				// Status "4": is_comment "1" gives a single white records button, and "0" gives a
				// red comment button beside a white records button.
				viewHolder.tv_item_appoint_content.setText("服务完成");
				// 是否评价
				if ("1".equals(item.getIs_comment())) {
					viewHolder.tv_item_function_2.setVisibility(View.GONE);

					viewHolder.tv_item_function_1.setText("查看记录");
					setWhiteBackground(viewHolder.tv_item_function_1);
				}
				// 未评价
				else if ("0".equals(item.getIs_comment())) {
					viewHolder.tv_item_function_2.setVisibility(View.VISIBLE);
					viewHolder.tv_item_function_1.setVisibility(View.VISIBLE);
					viewHolder.tv_item_function_1.setText("评价");
					viewHolder.tv_item_function_2.setText("查看记录");
					setRedBackground(viewHolder.tv_item_function_1);
					setWhiteBackground(viewHolder.tv_item_function_2);
				}
			}
			else {
				// Statuses other than "0", "3" and "4" clear the status text and hide the strip.
				viewHolder.tv_item_appoint_content.setText("");
				viewHolder.rl_item_function.setVisibility(View.GONE);
			}
		}

		// 改约,查看记录
		viewHolder.tv_item_function_2.setOnClickListener(new View.OnClickListener() {
			// A new listener is set on every bind, capturing this call's item, so a recycled row
			// acts on the item it now shows. For "营养师" the second button is only visible as the
			// records button, so it always opens service notes.
			public void onClick(View v) {

				if ("营养师".equals(role)) {
					callBack.onClickServiceNotes(item.getAppoint_id());
				} else {
					// 待确认
					if ("0".equals(item.getStatus())) {
						// 未改约
						if ("0".equals(item.getIs_appoint())) {
							// onClickChangeAppoint takes no appointment id, so only the tap itself
							// is reported.
							callBack.onClickChangeAppoint();
						}
					}
					// 已确认
					else if ("3".equals(item.getStatus())) {
						// 未改约
						if ("0".equals(item.getIs_appoint())) {
							callBack.onClickChangeAppoint();
						}
					}
					// 完成
					else if ("4".equals(item.getStatus())) {
						// 未评价
						if ("0".equals(item.getIs_comment())) {
							// Outside the nutritionist role the second button reads as records
							// only while is_comment is "0", which is the only case forwarded here.
							callBack.onClickServiceNotes(item.getAppoint_id());
						}
					}
				}
			}
		});

		// 提醒顾问,评价,确认消费
		viewHolder.tv_item_function_1.setOnClickListener(new View.OnClickListener() {
			// The first button maps each label to its callback, each called with the item's
			// appoint_id: remind goes to onClickRemindMerchant, confirm to onClickConfirmService,
			// comment to onClickSubmitComment, and records to onClickServiceNotes.
			public void onClick(View v) {
				if ("营养师".equals(role)) {
					if ("1".equals(item.getLast_appoint())) {
						viewHolder.tv_item_function_1.setText("确认消费");
						callBack.onClickConfirmService(item.getAppoint_id());
					}else {
						// 待确认
						if ("0".equals(item.getStatus())) {
							callBack.onClickRemindMerchant(item.getAppoint_id());
						} else {
							// 是否评价
							if ("1".equals(item.getIs_comment())) {
								// For this role every status except "0" reaches this branch. Only
								// status "4" leaves the strip visible, so in use this is the
								// finished case.
								callBack.onClickServiceNotes(item.getAppoint_id());
							}
							// 未评价
							else {
								callBack.onClickSubmitComment(item.getAppoint_id());
							}
						}
					}

				} else {
					// 待确认
					if ("0".equals(item.getStatus())) {
						callBack.onClickRemindMerchant(item.getAppoint_id());
					}
					// 已确认
					else if ("3".equals(item.getStatus())) {

						callBack.onClickConfirmService(item.getAppoint_id());
					}
					// 完成
					else if ("4".equals(item.getStatus())) {
						// 是否评价
						if ("1".equals(item.getIs_comment())) {
							callBack.onClickServiceNotes(item.getAppoint_id());
						}
						// 未评价
						else if ("0".equals(item.getIs_comment())) {
							callBack.onClickSubmitComment(item.getAppoint_id());
						}
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Inflates the row with no parent and caches each child in the holder. The holder is stored as
	 * the row's tag so getView can reuse the row without further lookups.
	 */
	private View initView(final ViewHolder viewHolder) {
		final View convertView = View.inflate(mContext,
				R.layout.item_my_serving_detail_appoint, null);

		viewHolder.rl_item_function = (RelativeLayout) convertView
				.findViewById(R.id.rl_item_function);
		viewHolder.tv_item_appoint_contact = (TextView) convertView
				.findViewById(R.id.tv_item_appoint_contact);
		viewHolder.tv_item_appoint_date = (TextView) convertView
				.findViewById(R.id.tv_item_appoint_date);
		viewHolder.tv_item_appoint_address = (TextView) convertView
				.findViewById(R.id.tv_item_appoint_address);
		viewHolder.tv_item_appoint_remark = (TextView) convertView
				.findViewById(R.id.tv_item_appoint_remark);
		viewHolder.tv_item_appoint_content = (TextView) convertView
				.findViewById(R.id.tv_item_appoint_content);
		viewHolder.tv_item_function_2 = (TextView) convertView
				.findViewById(R.id.tv_item_function_2);
		viewHolder.tv_item_function_1 = (TextView) convertView
				.findViewById(R.id.tv_item_function_1);

		convertView.setTag(viewHolder);
		return convertView;
	}

	class ViewHolder {
		RelativeLayout rl_item_function;
		TextView tv_item_appoint_contact;
		TextView tv_item_appoint_date;
		TextView tv_item_appoint_address;
		TextView tv_item_appoint_remark;
		TextView tv_item_appoint_content;
		TextView tv_item_function_2;
		TextView tv_item_function_1;
	}

	/**
	 * Both colour helpers set the drawable and the text colour together, so a button switching
	 * states never keeps a mismatched pair.
	 */
	private void setWhiteBackground(TextView tv) {
		tv.setBackgroundResource(R.drawable.shape_reset_call_yesshou_button_bg);
		tv.setTextColor(mContext.getResources().getColor(R.color.color_font11));
	}

	private void setRedBackground(TextView tv) {
		tv.setBackgroundResource(R.drawable.shape_red_my_serving_bg);
		tv.setTextColor(mContext.getResources().getColor(R.color.color_font0));
	}

	/**
	 * Host-side actions. Every method except onClickChangeAppoint receives the appointment id as a
	 * string.
	 */
	public interface AppointCallBack {
		/**
		 * 服务笔记
		 */
		public void onClickServiceNotes(String appointid);

		/**
		 * 改约
		 */
		public void onClickChangeAppoint();

		/**
		 * 提醒商家
		 */
		public void onClickRemindMerchant(String appointid);

		/**
		 * 评价
		 */
		public void onClickSubmitComment(String appointid);

		/**
		 * 确认消费
		 */
		public void onClickConfirmService(String appointid);

		/**
		 * 取消预约
		 */
		public void onClickCancelAppoint(String appointid);
	}

	/**
	 * Each call builds a new PhoneConfirm and PromptDialog and replaces the ones held in the
	 * fields; the 0 argument is passed to PromptDialog as is.
	 */
	private void changeAppoint(String phone) {
		confirm = new PhoneConfirm(phone);
		promptDialog = new PromptDialog(mContext,
				0, confirm);
		promptDialog.show();
	}

	/**
	 * Holds one phone number for the dialog's confirm action.
	 */
	private class PhoneConfirm implements PromptDialog.Confirm {
		private String phone;

		public PhoneConfirm(String phone) {
			this.phone = phone;
		}

		/**
		 * ACTION_DIAL shows the number in the dialer, which needs no permission.
		 */
		public void onClickConfirm() {
			// The number is appended to "tel:" unchanged, so any spaces or symbols in it reach the
			// dialer as given.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phone));
			mContext.startActivity(intent);
		}
	}

}
