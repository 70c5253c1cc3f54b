/*
 * Shows a list of labels, one row per LabsEntity displaying only its name in an item_detail_tag
 * view. refresh replaces the list by reference and redraws.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.model.LabsEntity;

import java.util.List;

public class DetailTagAdapter extends BaseAdapter {
	private Context mContext;
	private List<LabsEntity> advisers;

	private LoadImageUtil loadImageUtil;

	public DetailTagAdapter(Context c, List<LabsEntity> advisers) {
		this.mContext = c;
		this.advisers = advisers;
		// The loader is taken from YesshouApplication once at construction.
		loadImageUtil = YesshouApplication.getLoadImageUtil();
	}

	public void refresh(List<LabsEntity> advisers) {
		this.advisers = advisers;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return advisers.size();
	}

	@Override
	public Object getItem(int position) {
		return advisers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabsEntity lab = advisers.get(position);
		ViewHolder viewHolder;
		// New rows are inflated only when none is recycled; a reused row's holder comes from its
		// tag, so findViewById runs once per row view.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_item_tag_name.setText(lab.getName());
		return convertView;
	}

	/**
	 * Inflates without a parent, finds the name view and stores it as the tag that getView reads
	 * back.
	 */
	private View initView(ViewHolder viewHolder) {
		View convertView = View.inflate(mContext,
				R.layout.item_detail_tag, null);
		viewHolder.tv_item_tag_name = (TextView) convertView
				.findViewById(R.id.tv_item_tag_name);

		convertView.setTag(viewHolder);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_item_tag_name;
	}
}
