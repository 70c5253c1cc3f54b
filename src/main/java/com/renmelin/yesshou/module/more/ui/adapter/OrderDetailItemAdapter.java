/*
 * Lists MyServingDetailItemEntity entries as a title and a price prefixed with the full-width "￥"
 * sign. Rows are recycled through a ViewHolder stored in the view's tag. The public TYPE_
 * constants are plain ints for code that shows the list under different headings.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.more.model.MyServingDetailItemEntity;

import java.util.List;

public class OrderDetailItemAdapter extends BaseAdapter {
	// 数据源
	private List<MyServingDetailItemEntity> advisers;
	private Context mContext;

	/**	技师服务项目*/
	public static final int TYPE_TECHNICIAN_ITEM = 0;	
	/**	技师私课次数*/
	public static final int TYPE_TECHNICIAN_TASK = 1;
	/**	私教私课次数*/
	public static final int TYPE_PERCOACH_TASK = 2;

	public OrderDetailItemAdapter(Context c, List<MyServingDetailItemEntity> advisers) {
		mContext = c;
		this.advisers = advisers;
	}

	/**
	 * Replaces the list by reference and redraws. The list must not be null, since getCount reads
	 * its size.
	 */
	public void refresh(List<MyServingDetailItemEntity> advisers) {
		this.advisers = advisers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return advisers.size();
	}

	public Object getItem(int position) {
		return advisers.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MyServingDetailItemEntity detailsContent = advisers.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_order_title_2.setText(detailsContent.getTitle());
		// The price is appended to "￥" as is, so "99.00" shows as "￥99.00"; no number formatting
		// happens here.
		viewHolder.tv_order_price_2.setText("￥"+detailsContent.getPrice());

		return convertView;
	}

	/**
	 * Static, so each holder keeps only its two text views and no reference to the adapter.
	 */
	static class ViewHolder {
		TextView tv_order_title_2;				// 标题
		TextView tv_order_price_2;	// 价格
	}

	/**
	 * Inflates the row with no parent and tags it with the holder, so later binds skip
	 * findViewById.
	 */
	private View initView(final ViewHolder viewHolder) {

		final View convertView = View.inflate(mContext,
				R.layout.item_order_detail_item, null);
		
		viewHolder.tv_order_title_2 = (TextView)convertView.findViewById(R.id.tv_order_title_2);
		viewHolder.tv_order_price_2 = (TextView)convertView.findViewById(R.id.tv_order_price_2);
		
		convertView.setTag(viewHolder);
		return convertView;
	}

}
