/*
 * Lists MyServingDetailItemEntity entries as a title beside a quantity prefixed with "×". The
 * adapter also stores an int type, set by the constructor and by one of its two refresh overloads;
 * getView does not read it.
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

public class OrderDetailAdapter extends BaseAdapter {
	private List<MyServingDetailItemEntity> groups;
	private Context mContext;
	private int type; //类型
	
	public static final int PERCOACH = 0;		//私教订单
	public static final int TECHNICIAN = 1;		//技师订单

	public OrderDetailAdapter(Context c, List<MyServingDetailItemEntity> groups,int type) {
		mContext = c;
		this.groups = groups;
		this.type = type;
	}
	
	/**
	 * Replaces both the list and the type, then redraws.
	 */
	public void refresh(List<MyServingDetailItemEntity> groups,int type) {
		this.groups = groups;
		this.type = type;
		notifyDataSetChanged();
	}

	/**
	 * Swaps only the list and keeps whatever type was set before.
	 */
	public void refresh(List<MyServingDetailItemEntity> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	/**
	 * Returns the typed entity, so getView can read title and num without a cast.
	 */
	public MyServingDetailItemEntity getItem(int position) {
		return groups.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MyServingDetailItemEntity detailsContent = getItem(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_item_1.setText(detailsContent.getTitle());
		// The quantity is concatenated after "×", so a num of 3 shows "×3".
		viewHolder.tv_item_2.setText("×"+detailsContent.getNum());

		return convertView;
	}

	class ViewHolder {
		TextView tv_item_1;		// 标题
		TextView tv_item_2;		// 数量
	}

	private View initView(final ViewHolder viewHolder) {

		// Inflates the package row, caches both text views in the holder and tags the row with it
		// for reuse.
		final View convertView = View.inflate(mContext,R.layout.item_order_package, null);
		
		viewHolder.tv_item_1 = (TextView) convertView.findViewById(R.id.tv_item_1);
		viewHolder.tv_item_2 = (TextView) convertView.findViewById(R.id.tv_item_2);
		
		convertView.setTag(viewHolder);
		return convertView;
	}

}
