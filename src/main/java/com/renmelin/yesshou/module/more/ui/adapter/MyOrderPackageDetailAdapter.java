/*
 * Binds order detail item entities to rows with a title and a ￥-prefixed price, using the same row
 * layout and fields as MyOrderItemChildAdapter. getView fetches the tagged ViewHolder from a
 * recycled row or creates one via initView. It clears empty fields so no stale text remains.
 * refresh swaps the list reference and notifies observers.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.more.model.MyOrderDetailItemEntity;

import java.util.List;

public class MyOrderPackageDetailAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference; must not be null, since getCount and getView read it.
	 */
	private List<MyOrderDetailItemEntity> groups;

	public MyOrderPackageDetailAdapter(Context c, List<MyOrderDetailItemEntity> groups) {
		this.mContext = c;
		this.groups = groups;
	}
	
	/**
	 * Swaps the list reference and notifies observers, so visible rows are rebound.
	 */
	public void refresh(List<MyOrderDetailItemEntity> groups) {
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
		// The position is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyOrderDetailItemEntity adviserEntity = groups.get(position);
		ViewHolder viewHolder;
		if(null == convertView) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			// Reused rows bring back the holder that initView stored as their tag.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//设置项目标题
		if(YSStrUtil.isEmpty(adviserEntity.getTitle())) {
			viewHolder.tv_item_title.setText("");
		} else {
			viewHolder.tv_item_title.setText(adviserEntity.getTitle());
		}
		//设置项目价格
		if(YSStrUtil.isEmpty(adviserEntity.getPrice())) {
			viewHolder.tv_item_price.setText("");
		} else {
			// The price string is prefixed as is, so "12.5" shows as "￥12.5".
			viewHolder.tv_item_price.setText("￥" + adviserEntity.getPrice());
		}
		return convertView;
	}
	
	/**
	 * Inflates item_my_order_item_child, the same layout MyOrderItemChildAdapter uses, and tags it
	 * with the holder for the title and price views.
	 */
	private View initView(ViewHolder viewHolder){
        View convertView = View.inflate(mContext,R.layout.item_my_order_item_child,null);
        viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
        viewHolder.tv_item_price = (TextView) convertView.findViewById(R.id.tv_item_price);
        convertView.setTag(viewHolder);
        return convertView;
    }

	class ViewHolder{
		TextView tv_item_title;
		TextView tv_item_price;
	}
}
