/*
 * Supplies the rows of a list widget showing plan entries, where each row is inflated from one
 * item layout at most once and then reused. getView hands off to initFullNews, which either
 * inflates a fresh row through initView, keeping a ViewHolder of its child views in the row's tag,
 * or reads that holder back from a reused row. initDataToView then writes the current entity's
 * fields into those views. The backing list is held by reference and replaced as a whole by
 * refresh, which also asks the widget to redraw.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.module.more.model.PlanEntity;

import java.util.List;

public class PlanListAdapter extends BaseAdapter {
	protected static final String TAG = PlanListAdapter.class.getSimpleName();
	private Context mContext;
	/**
	 * Public, so callers can swap or change the list directly; the widget only redraws after
	 * notifyDataSetChanged, which refresh calls.
	 */
	public List<PlanEntity> groups;
	private LoadImageUtil loadImageUtil;

	public PlanListAdapter(Context cxt, List<PlanEntity> groups) {
		mContext = cxt;
		this.groups = groups;
		// One image loader is fetched from the application object and shared by every row this
		// adapter binds.
		loadImageUtil = YesshouApplication.getLoadImageUtil();
	}

	public void refresh(List<PlanEntity> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An empty list gives no rows; a null list makes this throw.
		return groups.size();
	}

	@Override
	public PlanEntity getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow positions and change when the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return initFullNews(convertView, position);
	}

	private View initFullNews(View convertView, int pos) {
		PlanEntity entity = getItem(pos);
		ViewHolder viewHolder;
		// A null convertView means the widget has no reusable row, so a new one is inflated and
		// its holder filled; otherwise the holder stored in the tag by initView is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(convertView, viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		((ViewGroup) convertView)
				.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// Focus on child views is blocked just above for new and reused rows alike, so the row
		// itself keeps focus; all fields are then rebound, because a reused row still shows the
		// previous entity.
		initDataToView(viewHolder, entity);
		return convertView;
	}

	private void initDataToView(ViewHolder viewHolder, PlanEntity entity) {
		loadImageUtil.loadImage_16(mContext, entity.list_image, viewHolder.iv_item_bg);
		viewHolder.tv_item_title.setText(entity.title);
		// A cycle of 4 gives the text "周期4周".
		viewHolder.tv_item_cycle.setText("周期"+entity.cycle+"周");
		viewHolder.tv_item_budget.setText("预算："+entity.budget);
		viewHolder.tv_item_type.setText(entity.type);
		viewHolder.tv_item_applicable.setText("适用："+entity.fit);
		// The constant comes first, so a null type takes the else branch instead of throwing; both
		// branches set a background, so a reused row never keeps the other type's shape.
		if ("运动型".equals(entity.type)) {
			viewHolder.tv_item_type.setBackgroundResource(R.drawable.shape_plan_sport_bg);
		}else {
			viewHolder.tv_item_type.setBackgroundResource(R.drawable.shape_plan_conditioning_bg);
		}
		
		// Only a source of exactly "1" gets the system icon; any other value, null included, gets
		// the custom one.
		if ("1".equals(entity.source)) {
			viewHolder.iv_item_source.setImageResource(R.drawable.icon_plan_system);
		}else {
			viewHolder.iv_item_source.setImageResource(R.drawable.icon_plan_custom);
		}
	}

	private View initView(View convertView, ViewHolder viewHolder) {
		// The convertView argument is ignored and replaced by a freshly inflated row.
		convertView = View.inflate(mContext, R.layout.item_plan_list, null);
		viewHolder.iv_item_bg = (ImageView) convertView.findViewById(R.id.iv_item_bg);
		viewHolder.iv_item_source = (ImageView) convertView.findViewById(R.id.iv_item_source);

		viewHolder.tv_item_budget = (TextView) convertView.findViewById(R.id.tv_item_budget);
		viewHolder.tv_item_cycle = (TextView) convertView.findViewById(R.id.tv_item_cycle);
		viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
		viewHolder.tv_item_type =  (TextView) convertView.findViewById(R.id.tv_item_type);
		viewHolder.tv_item_applicable = (TextView) convertView.findViewById(R.id.tv_item_applicable);

		// initFullNews depends on this tag to recover the holder when the row is reused.
		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * Caches the child views so that findViewById runs once per inflated row, not once per bind.
	 */
	static class ViewHolder {
		ImageView iv_item_bg,iv_item_source;
		TextView tv_item_budget,tv_item_cycle,tv_item_type,tv_item_title,tv_item_applicable;
	}
}
