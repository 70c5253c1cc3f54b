/*
 * Feeds a list of order lines to a list view, one row per item showing its title and price.
 * refresh replaces the backing list by reference and redraws, and getItemId is simply the row
 * index.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModel;

import java.util.List;

public class ArtificerItemOrderAdapter extends BaseAdapter {
	public final static int TYPE_TECHNICIAN_TASK = 1;
	public final static int TYPE_PERCOACH_TASK = 2;
	public final static int TYPE_TECHNICIAN_ITEM = 0;

	private Context mContext;
	private List<DetailsContentViewModel> advisers;

	public ArtificerItemOrderAdapter(Context c,
			List<DetailsContentViewModel> advisers) {
		this.mContext = c;
		this.advisers = advisers;
	}

	public void refresh(List<DetailsContentViewModel> advisers) {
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
		DetailsContentViewModel detailsContent = advisers.get(position);
		ViewHolder viewHolder;
		// Rows are recycled: a new row is inflated only when none is offered, and a reused row's
		// holder comes from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_order_title_2
				.setText(detailsContent.getTitle());
		// The full-width currency sign is put before the price text, so a price of "99" shows as
		// ￥99.
		viewHolder.tv_order_price_2
				.setText("￥"+detailsContent.getPrice());
		return convertView;
	}

	/**
	 * Inflates the row without a parent, looks both text views up once and stores them in the tag
	 * for later binds.
	 */
	private View initView(ViewHolder viewHolder) {
		View convertView = View.inflate(mContext,
				R.layout.item_artificer_item_order, null);
		viewHolder.tv_order_title_2 = (TextView) convertView
				.findViewById(R.id.tv_order_title_2);
		viewHolder.tv_order_price_2 = (TextView) convertView
				.findViewById(R.id.tv_order_price_2);
		convertView.setTag(viewHolder);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_order_title_2;
		TextView tv_order_price_2;
	}
}
