/*
 * Shows package entities as recycled rows with a cover image, the full title and a five-image
 * grade. getView reuses the ViewHolder kept in a recycled row's tag, or inflates a new row through
 * initView. refresh swaps the list and redraws. A tap on a row opens the details screen for that
 * item's task id.
 */
package com.renmelin.yesshou.module.tryless.ui.adapter;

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
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.module.tryless.model.TrylessPackageEntity;
import com.renmelin.yesshou.module.tryless.ui.activity.TryLessDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class TrylessAdapter extends BaseAdapter {
	/**
	 * Keeps the caller's list by reference rather than copying it, and takes the image loader from
	 * the application.
	 */
	public TrylessAdapter(Context context, List<TrylessPackageEntity> groups) {
		mContext = context;
		this.groups = groups;
		imageUtil = YesshouApplication.getLoadImageUtil();
	}

	private LoadImageUtil imageUtil;

	/**
	 * Replaces the list, then triggers a rebind of the visible rows.
	 */
	public void refresh(List<TrylessPackageEntity> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	private List<TrylessPackageEntity> groups;
	private Context mContext;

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
		// A null convertView means nothing can be reused, so a row is inflated and its holder
		// attached. Otherwise the holder comes from the tag that initView set.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		

		// Final so that the click listener can capture the entity bound to this row.
		final TrylessPackageEntity trylessPackage = groups.get(position);
		imageUtil.loadImage_8(mContext, trylessPackage.getCover(), viewHolder.iv_item_cover);
		// The title is set exactly as stored, with no length limit or empty check, so a long title
		// is shown whole.
		viewHolder.tv_item_title.setText(trylessPackage.getTitle());
		//显示评分
		List<ImageView> list = new ArrayList<ImageView>();
		list.add(viewHolder.iv_package_score_1);
		list.add(viewHolder.iv_package_score_2);
		list.add(viewHolder.iv_package_score_3);
		list.add(viewHolder.iv_package_score_4);
		list.add(viewHolder.iv_package_score_5);
		
		// An empty grade is drawn as 0.0. Otherwise the string must parse as a double, because
		// parseDouble throws on text such as "abc".
		if(YSStrUtil.isEmpty(trylessPackage.getGrade())){
			GradeUtil.showGrade(0.0, list);
		}else{
			GradeUtil.showGrade(Double.parseDouble(trylessPackage.getGrade()), list);
		}

		// The listener is replaced on every bind, so a recycled row opens the task of its current
		// item and not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TryLessDetailsActivity.startAction(mContext, trylessPackage.getTask_id());
			}
		});
		return convertView;
	}

	/**
	 * Inflates the row layout, caches its child views in the holder and tags the row with the
	 * holder so that later binds can find them.
	 */
	private View initView(ViewHolder viewHolder) {
		View convertView = View.inflate(mContext, R.layout.item_trylese_package, null);
		viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
		viewHolder.tv_item_distance = (TextView) convertView.findViewById(R.id.tv_item_distance);
		viewHolder.iv_package_score_1 = (ImageView) convertView.findViewById(R.id.iv_package_score_1);
		viewHolder.iv_package_score_2 = (ImageView) convertView.findViewById(R.id.iv_package_score_2);
		viewHolder.iv_package_score_3 = (ImageView) convertView.findViewById(R.id.iv_package_score_3);
		viewHolder.iv_package_score_4 = (ImageView) convertView.findViewById(R.id.iv_package_score_4);
		viewHolder.iv_package_score_5 = (ImageView) convertView.findViewById(R.id.iv_package_score_5);
		viewHolder.iv_item_cover = (ImageView) convertView.findViewById(R.id.iv_item_cover);
		convertView.setTag(viewHolder);
		return convertView;
	}

	class ViewHolder {
		TextView tv_item_title;
		TextView tv_item_distance;
		ImageView iv_package_score_1;
		ImageView iv_package_score_2;
		ImageView iv_package_score_3;
		ImageView iv_package_score_4;
		ImageView iv_package_score_5;
		ImageView iv_item_cover;
	}

}
