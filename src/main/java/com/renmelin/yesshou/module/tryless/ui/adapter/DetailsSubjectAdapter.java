/*
 * Lists the subjects of a package or trial in a ListView, reusing recycled rows through a
 * ViewHolder that initView fills and attaches as the row's tag.
 */
package com.renmelin.yesshou.module.tryless.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.tryless.model.DetailsSubjectEntity;

import java.util.List;

/**
 * The subjects that a package or a free trial contains, one row each: title, times and duration.
 */
public class DetailsSubjectAdapter extends BaseAdapter {

	private Context mContext;
	private List<DetailsSubjectEntity> groups;

	public DetailsSubjectAdapter(Context context, List<DetailsSubjectEntity> groups) {
		mContext = context;
		this.groups = groups;
	}

	/**
	 * Swaps in the caller's list without copying it and asks the list view to redraw.
	 */
	public void refresh(List<DetailsSubjectEntity> groups) {
		this.groups = groups;
		notifyDataSetChanged();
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
		final DetailsSubjectEntity subject = groups.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Only a fresh row is inflated; on reuse its holder comes back through getTag, so all
			// three texts are set below every time or a recycled row would keep old values.
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_item_title.setText(subject.getTitle());
		// A count of "3" shows as "3次" and a duration of "45" as "45分钟"; when YSStrUtil.isEmpty
		// calls a value empty the row shows nothing rather than a bare unit.
		viewHolder.tv_item_count.setText(YSStrUtil.isEmpty(subject.getCount()) ? "" : subject.getCount() + "次");
		viewHolder.tv_item_time.setText(YSStrUtil.isEmpty(subject.getWaste_time()) ? "" : subject.getWaste_time() + "分钟");
		return convertView;
	}

	private View initView(ViewHolder viewHolder) {
		View convertView = View.inflate(mContext, R.layout.item_details_subject, null);
		viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
		viewHolder.tv_item_count = (TextView) convertView.findViewById(R.id.tv_item_count);
		viewHolder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
		convertView.setTag(viewHolder);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_item_title;
		TextView tv_item_count;
		TextView tv_item_time;
	}
}
