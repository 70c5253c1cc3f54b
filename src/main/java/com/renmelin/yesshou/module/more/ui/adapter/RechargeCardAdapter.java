/*
 * Supplies rows for a grid or list of recharge cards, where each row holds two stacked images and
 * shows one of them according to the entity's select flag. getView goes through initFullNews,
 * which inflates a row and stores a ViewHolder in its tag, or reuses the holder of a recycled row,
 * then calls initDataToView to bind. The list is held by reference, and refresh replaces it and
 * triggers a redraw, so changing the select flags and then calling refresh updates which image
 * each card shows.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.module.more.model.RechargeCardEntity;

import java.util.List;

public class RechargeCardAdapter extends BaseAdapter {
	protected static final String TAG = RechargeCardAdapter.class.getSimpleName();
	private Context mContext;
	/**
	 * Public list reference; changes made to it appear only after notifyDataSetChanged, for
	 * example through refresh.
	 */
	public List<RechargeCardEntity> groups;
	private LoadImageUtil loadImageUtil;

	public RechargeCardAdapter(Context cxt, List<RechargeCardEntity> groups) {
		mContext = cxt;
		this.groups = groups;
		loadImageUtil = YesshouApplication.getLoadImageUtil();
	}

	public void refresh(List<RechargeCardEntity> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public RechargeCardEntity getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return initFullNews(convertView, position);
	}

	private View initFullNews(View convertView, int pos) {
		RechargeCardEntity entity = getItem(pos);
		ViewHolder viewHolder;
		// No reusable row means inflate and tag a new one; otherwise the holder comes from the tag
		// set in initView.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(convertView, viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		((ViewGroup) convertView)
				.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		initDataToView(viewHolder, entity,convertView);
		return convertView;
	}

	private void initDataToView(ViewHolder viewHolder, RechargeCardEntity entity, View convertView) {
		// Both images are hidden first so that exactly one ends up visible, even when a reused row
		// last showed the other state.
		viewHolder.iv_item_selected.setVisibility(View.GONE);
		viewHolder.iv_item_unselected.setVisibility(View.GONE);
		// Both state images are requested on every bind, whichever of them stays hidden.
		loadImageUtil.loadImageBig(mContext, entity.yes_img, viewHolder.iv_item_selected);
		loadImageUtil.loadImageBig(mContext, entity.no_img, viewHolder.iv_item_unselected);
		// select true shows the yes_img view; false shows the no_img view.
		if (entity.select) {
			viewHolder.iv_item_selected.setVisibility(View.VISIBLE);
		}else {
			viewHolder.iv_item_unselected.setVisibility(View.VISIBLE);
		}
	}

	private View initView(View convertView, ViewHolder viewHolder) {
		// The passed convertView is discarded and a new row inflated from the card layout.
		convertView = View.inflate(mContext, R.layout.item_recharge_card, null);
		viewHolder.iv_item_selected = (ImageView) convertView.findViewById(R.id.iv_item_selected);
		viewHolder.iv_item_unselected = (ImageView) convertView.findViewById(R.id.iv_item_unselected);

		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * Holds the two image views so that binding does not repeat the lookups.
	 */
	static class ViewHolder {
		ImageView iv_item_selected,iv_item_unselected;
	}
}
