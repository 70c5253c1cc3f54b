/*
 * Backs a list of appointment time slots, showing each slot's time and description and passing a
 * tapped slot to the CallBack given at construction. Slots whose status is "1" get a different
 * description colour and are made unclickable. refresh swaps in a new list and redraws.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.services.model.TimeEntity;

import java.util.List;

public class AppointTimeAdapter extends BaseAdapter {
	private Context mContext;
	private List<TimeEntity> groups;
	private CallBack callBack;

	public AppointTimeAdapter(Context c, List<TimeEntity> groups, CallBack callBack) {
		this.mContext = c;
		this.callBack = callBack;
		this.groups = groups;
	}

	public void refresh(List<TimeEntity> groups) {
		this.groups = groups;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TimeEntity time = groups.get(position);
		ViewHolder viewHolder;
		// With no recycled row a new one is inflated; otherwise the holder that initView stored in
		// the row's tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_appoint_time_1
				.setText(time.getTime());
		viewHolder.tv_appoint_time_2
				.setText(time.getDesc());

		// Set on every bind so a recycled row reports the slot it now shows, not the one it showed
		// before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.onTimeSelect(time);
			}
		});
		// Runs after setOnClickListener, which makes the view clickable; in the other order status
		// "1" rows would still respond. Both branches reset colour and clickability because a
		// recycled row may carry either state.
		if("1".equals(time.getStatus())){
			viewHolder.tv_appoint_time_2.setTextColor(mContext.getResources().getColor(R.color.color_font11));
			convertView.setClickable(false);
		}else{
			viewHolder.tv_appoint_time_2.setTextColor(mContext.getResources().getColor(R.color.color_font1));
			convertView.setClickable(true);
		}
		return convertView;
	}

	private View initView(ViewHolder viewHolder) {
		View convertView = View.inflate(mContext,
				R.layout.item_appoint_time, null);
		viewHolder.tv_appoint_time_1 = (TextView) convertView
				.findViewById(R.id.tv_appoint_time_1);
		viewHolder.tv_appoint_time_2 = (TextView) convertView
				.findViewById(R.id.tv_appoint_time_2);
		convertView.setTag(viewHolder);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_appoint_time_1;
		TextView tv_appoint_time_2;
	}

    public interface CallBack {
        public void onTimeSelect(TimeEntity time);
    }
}
