/*
 * Feeds a ListView with one title row per AreaEntity. refreshAdapter replaces the whole list
 * reference and asks the view to redraw, so the caller can show a different set of areas with the
 * same adapter.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.more.model.AreaEntity;

import java.util.List;

/**
 * Rows of the area picker: one province, city or district name each.
 */
public class AreaListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AreaEntity> areas;

	public AreaListAdapter(Context context, LayoutInflater inflater, List<AreaEntity> areas) {
		this.inflater = inflater;
		this.areas = areas;
	}

	public void refreshAdapter(List<AreaEntity> areas) {
		this.areas = areas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is no view to recycle. The holder stored in its
		// tag then saves the findViewById call on reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Passing the parent with false applies its layout params without attaching the row,
			// which the ListView does itself.
			convertView = inflater.inflate(R.layout.lv_item_area_list, parent, false);
			viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_item_title.setText(areas.get(position).getTitle());
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_item_title;
	}
}
