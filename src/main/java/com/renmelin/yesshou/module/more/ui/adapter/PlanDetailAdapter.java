/*
 * Renders a mixed list of PlanDetailEntity rows, where isHead chooses between a week header layout
 * and a content layout. getView hands off to initFullNews, which reuses or builds a view of the
 * right kind and then calls initDataToView to fill it. A recycled view is reused only when its
 * root id matches the layout needed. Otherwise a fresh view of the right kind is inflated, so a
 * header view is never filled with content data or the reverse.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.module.more.model.PlanDetailEntity;

import java.util.List;

public class PlanDetailAdapter extends BaseAdapter {
	protected static final String TAG = PlanDetailAdapter.class.getSimpleName();
	private Context mContext;
	/**
	 * Public, so other classes can read or replace the list directly; only refresh also triggers a
	 * redraw.
	 */
	public List<PlanDetailEntity> groups;
	private LoadImageUtil loadImageUtil;
	public PlanDetailAdapter(Context c, List<PlanDetailEntity> groups) {
		mContext = c;
		this.groups = groups;
		loadImageUtil =YesshouApplication.getLoadImageUtil();
	}

	public void refresh(List<PlanDetailEntity> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	public PlanDetailEntity getItem(int position) {
		return groups.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return initFullNews(convertView, position);

	}

	/**
	 * 加载全部视图
	 * 
	 * @param convertView
	 * @param pos
	 */
	private View initFullNews(View convertView, int pos) {
		ViewHolder viewHolder = null;
		PlanDetailEntity entity = getItem(pos);
		if (entity.isHead){
			// Reuse needs the recycled root's id to match the header layout. A content row or any
			// other view is replaced by a newly inflated header view.
			if(convertView != null && convertView.getId() == R.id.ll_item_plan_detail_head){
				viewHolder = (ViewHolder) convertView.getTag();
			}else{
				viewHolder = new ViewHolder();
				convertView = initHeadView(convertView, viewHolder);
			}
		}else{
			// Same test for content rows: only a view whose root id matches the content layout is
			// reused.
			if(convertView != null && convertView.getId() == R.id.ll_item_plan_detail_content){
				viewHolder = (ViewHolder) convertView.getTag();
			}else{
				viewHolder = new ViewHolder();
				convertView = initContentView(convertView, viewHolder);
			}
		}

		// 子控件不获取焦点
		((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// Fills only the holder fields for this row's kind; a holder built for one kind leaves the
		// other kind's fields null.
		initDataToView(viewHolder, entity);
		return convertView;
	}
	
	private void initDataToView(ViewHolder viewHolder,PlanDetailEntity entity) {
		if(entity.isHead){
			viewHolder.tv_item_plan_detail_head_content.setText(entity.head_content);
			// The week number is wrapped in "第" and "周", so week 2 shows "第2周".
			viewHolder.tv_item_plan_detail_head_week.setText("第"+entity.week+"周");
		}else{
			viewHolder.tv_item_plan_detail_content_title.setText(entity.iteam);
		}
	}

	/**
	 * 初始头布局
	 * @param convertView
	 * @param viewHolder
	 * @return
	 */
	private View initHeadView(View convertView, ViewHolder viewHolder) {
		// The passed convertView is discarded and replaced by a fresh inflation, and the holder
		// gets only the two header fields.
		convertView = View.inflate(mContext, R.layout.item_plan_detail_head, null);
		viewHolder.tv_item_plan_detail_head_content = (TextView) convertView.findViewById(R.id.tv_item_plan_detail_head_content);
		viewHolder.tv_item_plan_detail_head_week = (TextView) convertView.findViewById(R.id.tv_item_plan_detail_head_week);
		convertView.setTag(viewHolder);
		return convertView;
	}
	
	private View initContentView(View convertView, ViewHolder viewHolder) {
		// Inflates the content layout and fills only the title field of the holder.
		convertView = View.inflate(mContext, R.layout.item_plan_detail_content, null);
		viewHolder.tv_item_plan_detail_content_title = (TextView) convertView.findViewById(R.id.tv_item_plan_detail_content_title);
		convertView.setTag(viewHolder);
		return convertView;
	}


	/**
	 * One holder type serves both row kinds. Each row's holder sets only the fields its layout
	 * has.
	 */
	static class ViewHolder {
		TextView tv_item_plan_detail_content_title;	// 内容标题
		
		TextView tv_item_plan_detail_head_week;		// 头布局周数
		TextView tv_item_plan_detail_head_content;	// 头布局内容
	}

}
