/*
 * Lists package items for a refund view, each row showing a title, a price and a use count in
 * three text views. getView inflates a row through initView, storing a ViewHolder in its tag, or
 * reuses the holder of a recycled row, then rewrites all three texts from the entity at that
 * position. The list is held by reference, and refresh replaces it and redraws; one overload also
 * stores a new type value.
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

public class RefundUsePcakageAdapter extends BaseAdapter {

	private Context mContext;
	private int type;
	private List<MyServingDetailItemEntity> groups;

	/**
	 * Named values meant to be passed as the type argument of refresh.
	 */
	public static final int PERCOACH= 0;
	public static final int TECHNICIAN = 1;
	
	
	public RefundUsePcakageAdapter(Context cxt, List<MyServingDetailItemEntity> groups) {
		mContext = cxt;
		this.groups = groups;
		type = type;
	}

	/**
	 * Replaces the list and the type together, then redraws; the one-argument overload below keeps
	 * the current type.
	 */
	public void refresh(List<MyServingDetailItemEntity> groups,int type) {
		this.groups = groups;
		this.type = type;
		notifyDataSetChanged();
	}
	
	public void refresh(List<MyServingDetailItemEntity> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public MyServingDetailItemEntity getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reading the entity first means a position past the list end throws before any view work
		// is done.
		MyServingDetailItemEntity detailsContent = getItem(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All three texts are set on every bind, so a reused row shows nothing left over from its
		// previous entity.
		viewHolder.tv_item_1.setText(detailsContent.getTitle()); 
		// A use count of 3 becomes "×3", and a price of 20 becomes "￥20", since each is joined to
		// its prefix as is.
		viewHolder.tv_item_3.setText("×"+detailsContent.getUse_count());
		viewHolder.tv_item_2.setText("￥"+detailsContent.getPrice());
		return convertView;
	}

	private View initView(ViewHolder viewHolder) {
		View convertView = View.inflate(mContext, R.layout.item_refund_use, null);
		viewHolder.tv_item_1 = (TextView) convertView.findViewById(R.id.tv_item_1);
		viewHolder.tv_item_2 = (TextView) convertView.findViewById(R.id.tv_item_2);
		viewHolder.tv_item_3 = (TextView) convertView.findViewById(R.id.tv_item_3);
		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * Caches the three text views so they are looked up once per inflated row.
	 */
	class ViewHolder {
		TextView tv_item_1,tv_item_2,tv_item_3;
	}
}
