/*
 * Lists service items as rows with a title, a total purchase count and a per-item count. The role
 * passed at construction changes only the third column: role 3 shows a fixed "×1", and other roles
 * show a value from the entity. Each text is checked with YSStrUtil.isEmpty and blanked when
 * empty, so reused rows never show stale text. The list is held by reference and replaced by
 * refresh, which triggers a redraw.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.more.model.MyServingDetailItemEntity;

import java.util.List;

public class ServingNotesAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Set only in the constructor; refresh changes the list but not the role.
	 */
	private int role;
	private List<MyServingDetailItemEntity> groups;

	
	public ServingNotesAdapter(Context cxt, List<MyServingDetailItemEntity> groups,int role) {
		mContext = cxt;
		this.role = role;
		this.groups = groups;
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
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads the list directly because getItem here returns Object.
		final MyServingDetailItemEntity item = groups.get(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Empty titles get an explicit empty string instead of being skipped, which would leave a
		// reused row's old title in place.
		if(YSStrUtil.isEmpty(item.getTitle())){
			viewHolder.tv_item_title.setText("");
		}else{
			viewHolder.tv_item_title.setText(item.getTitle());
		}
		if(YSStrUtil.isEmpty(item.getTotal_count())){
			viewHolder.tv_item_buy_count.setText("");
		}else{
			// A total count of 5 shows as "5次".
			viewHolder.tv_item_buy_count.setText(item.getTotal_count()+"次");
		}
		// For role 3 every row reads "×1" whatever the entity holds; any other role makes the view
		// visible and fills it from the entity.
		if(role == 3){
			viewHolder.tv_item_count.setText("×1");
		}else{
			viewHolder.tv_item_count.setVisibility(View.VISIBLE);
			// Emptiness is tested on getNum while the text comes from getUse_count: an empty num
			// gives a blank cell, otherwise a use count of 2 gives "×2".
			if(YSStrUtil.isEmpty(item.getNum())){
				viewHolder.tv_item_count.setText("");
			}else{
				viewHolder.tv_item_count.setText("×"+item.getUse_count());
			}
		}
		
		return convertView;
	}

	/**
	 * Inflates a new row and fills the holder; getView calls it only when no reusable row is
	 * given.
	 */
	private View initView(ViewHolder viewHolder) {
		View convertView = View.inflate(mContext, R.layout.item_my_serving_notes, null);
		viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
		viewHolder.tv_item_buy_count = (TextView) convertView.findViewById(R.id.tv_item_buy_count);//总购买数
		viewHolder.tv_item_count = (TextView) convertView.findViewById(R.id.tv_item_count);
		convertView.setTag(viewHolder);
		return convertView;
	}

	class ViewHolder {
		TextView tv_item_title,tv_item_count,tv_item_buy_count;
	}
}
