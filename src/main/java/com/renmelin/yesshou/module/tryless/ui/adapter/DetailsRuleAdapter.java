/*
 * Lists rule strings in a ListView, one inflated row per rule with its text in a single TextView.
 */
package com.renmelin.yesshou.module.tryless.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.yesshou.R;

import java.util.List;

/**
 * The rules of a package or a free trial, one text row each.
 */
public class DetailsRuleAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> rules;

	public DetailsRuleAdapter(Context context, List<String> rules) {
		mContext = context;
		this.rules = rules;
	}

	/**
	 * Keeps the given list itself rather than a copy, then notifyDataSetChanged makes the list
	 * view ask for counts and rows again.
	 */
	public void refresh(List<String> rules) {
		this.rules = rules;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rules.size();
	}

	@Override
	public Object getItem(int position) {
		return rules.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_item_content;
		// A new row stores its only TextView as the tag, so a recycled row skips findViewById and
		// just gets its text replaced.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_details_rule, null);
			tv_item_content = (TextView) convertView.findViewById(R.id.tv_item_content);
			convertView.setTag(tv_item_content);
		} else {
			tv_item_content = (TextView) convertView.getTag();
		}
		tv_item_content.setText(rules.get(position));
		return convertView;
	}
}
