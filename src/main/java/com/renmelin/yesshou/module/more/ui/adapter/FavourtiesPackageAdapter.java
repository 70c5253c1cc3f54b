/*
 * Binds a list of favourite package entities to list rows, built the same way as
 * FavourtiesAdviserAdapter. getView reuses a recycled row through its tagged ViewHolder or
 * inflates one in initView. It then writes the cover image, a shortened title, price, tags, a
 * five-star grade and the selection mark. The list is held by reference, and refresh swaps it and
 * notifies observers. Tapping a row opens the package detail screen for the entity's task id.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.util.GradeUtil;
import com.renmelin.yesshou.common.util.LabUtil;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.module.more.model.FavourtiesPackageEntity;
import com.renmelin.yesshou.module.tryless.ui.activity.TryLessDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class FavourtiesPackageAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference; must not be null, since every adapter method reads it.
	 */
	private List<FavourtiesPackageEntity> groups;
	private LoadImageUtil imageUtil;

	public FavourtiesPackageAdapter(Context c, List<FavourtiesPackageEntity> groups) {
		this.mContext = c;
		this.groups = groups;
		imageUtil = YesshouApplication.getLoadImageUtil();
	}
	
	/**
	 * Replaces the list reference and calls notifyDataSetChanged, so visible rows are bound again.
	 */
	public void refresh(List<FavourtiesPackageEntity> groups) {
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
		// The position doubles as the id, so ids do not stay with an entity when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the row click listener below captures this position's entity.
		final FavourtiesPackageEntity servingItem = groups.get(position);
		ViewHolder viewHolder;
		if(null == convertView) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			// Recycled rows already carry the ViewHolder that initView set as their tag.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//设置服务包头像
		imageUtil.loadImage_8(mContext, servingItem.getImage(), viewHolder.iv_item_cover);
		//设置服务包标题
		if(YSStrUtil.isEmpty(servingItem.getTitle())) {
			viewHolder.tv_item_title.setText("");
		} else {
			// Titles longer than 11 characters are cut. A 15-character title keeps its first 11
			// and gets "..." appended, 14 characters in all. An 11-character title is shown whole.
			if(servingItem.getTitle().length() > 11) {
				viewHolder.tv_item_title.setText(servingItem.getTitle().substring(0, 11) + "...");
			} else {
				viewHolder.tv_item_title.setText(servingItem.getTitle());
			}
		}
		//设置服务包价格
		if(YSStrUtil.isEmpty(servingItem.getBuy_price())) {
			viewHolder.tv_item_price.setText("");
		} else {
			// The price string follows the currency sign as is, so "199" shows as "￥199".
			viewHolder.tv_item_price.setText("￥" + servingItem.getBuy_price());
		}
		//设置服务包标签
		if(servingItem.getTags().size() > 0) {
			// The tag list must be non-null, since its size is read first; 10 is passed through to
			// LabUtil.getLabs.
			viewHolder.tv_item_lab.setText(LabUtil.getLabs(servingItem.getTags(), 10));
		} else {
			viewHolder.tv_item_lab.setText("");
		}
		// 等级
		List<ImageView> list = new ArrayList<ImageView>();
		list.add(viewHolder.iv_package_score_1);
		list.add(viewHolder.iv_package_score_2);
		list.add(viewHolder.iv_package_score_3);
		list.add(viewHolder.iv_package_score_4);
		list.add(viewHolder.iv_package_score_5);
		// An empty grade is shown as 0.0. A non-numeric grade makes Double.parseDouble throw
		// NumberFormatException, which is not caught here.
		if(YSStrUtil.isEmpty(servingItem.getGrade())) {
			// 显示等级
			GradeUtil.showGrade(0.0, list);
		} else {
			// 显示等级
			GradeUtil.showGrade(Double.parseDouble(servingItem.getGrade()), list);
		}
		// 选择
		if(servingItem.isShow()) {
			// The mark is visible only when isShow is true, and its image then follows isSel.
			// Setting both branches keeps a recycled row from showing the last entity's mark.
			viewHolder.iv_item_sel.setVisibility(View.VISIBLE);
			if(servingItem.isSel()) {
				// 已经选中
				viewHolder.iv_item_sel.setImageResource(R.drawable.icon_item_sel);
			} else {
				viewHolder.iv_item_sel.setImageResource(R.drawable.icon_item_unsel);
			}
		} else {
			viewHolder.iv_item_sel.setVisibility(View.GONE);
		}
		viewHolder.iv_item_sel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refresh(groups);
			}
		});
		
		// Set again on every bind, so a recycled row opens the package it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TryLessDetailsActivity.startAction(mContext, servingItem.getTask_id());
			}
		});
		return convertView;
	}
	
	/**
	 * Inflates the package row with no parent, looks up each child once and tags the row with the
	 * holder. Each id here must exist in item_favourties_package.
	 */
	private View initView(ViewHolder viewHolder){
        View convertView = View.inflate(mContext,R.layout.item_favourties_package,null);
        viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
        viewHolder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
        viewHolder.tv_item_lab = (TextView) convertView.findViewById(R.id.tv_item_lab);
        viewHolder.tv_item_price = (TextView) convertView.findViewById(R.id.tv_item_price);
        viewHolder.iv_package_score_1 = (ImageView) convertView.findViewById(R.id.iv_package_score_1);
        viewHolder.iv_package_score_2 = (ImageView) convertView.findViewById(R.id.iv_package_score_2);
        viewHolder.iv_package_score_3 = (ImageView) convertView.findViewById(R.id.iv_package_score_3);
        viewHolder.iv_package_score_4 = (ImageView) convertView.findViewById(R.id.iv_package_score_4);
        viewHolder.iv_package_score_5 = (ImageView) convertView.findViewById(R.id.iv_package_score_5);
        viewHolder.iv_item_cover = (ImageView) convertView.findViewById(R.id.iv_item_cover);
        viewHolder.iv_item_sel = (ImageView) convertView.findViewById(R.id.iv_item_sel);
        convertView.setTag(viewHolder);
        return convertView;
    }

	class ViewHolder{
		TextView tv_item_title;
		TextView tv_item_time;
		TextView tv_item_lab;
		TextView tv_item_price;
		ImageView iv_package_score_1;
		ImageView iv_package_score_2;
		ImageView iv_package_score_3;
		ImageView iv_package_score_4;
		ImageView iv_package_score_5;
		ImageView iv_item_cover;
		ImageView iv_item_sel;
	}
}
