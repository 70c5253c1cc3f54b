/*
 * Lists tags as rows with a name and a check mark, and marks each row whose id equals the selected
 * tag's id. The selection lives in the adapter. It can be set from outside through the constructor
 * or refresh, and from inside when a row is tapped. A tap updates the selection, redraws so the
 * mark moves, and reports the tag to the hosting TryLessActivity.
 */
package com.renmelin.yesshou.module.tryless.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.model.LabsEntity;
import com.renmelin.yesshou.module.services.model.ServingTagsEntity;
import com.renmelin.yesshou.module.tryless.ui.activity.TryLessActivity;

import java.util.List;

public class TrylessTagAdapter extends BaseAdapter {

	private List<LabsEntity> groups;
	/**
	 * Selected tag, or null for none. It is matched to rows by id, not by reference.
	 */
	private LabsEntity select;
	private Context mContext;

	public TrylessTagAdapter(Context context, List<LabsEntity> groups, LabsEntity select) {
		mContext = context;
		this.groups = groups;
		this.select = select;
	}

	/**
	 * Replaces the list and the selection together, so the marks are worked out again against the
	 * new list.
	 */
	public void refresh(List<LabsEntity> groups, LabsEntity se) {
		this.groups = groups;
		this.select = se;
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
		final LabsEntity tag = groups.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_tag_name.setText(tag.getName());
		// The mark is hidden when there is no selection, the selection has a null id, or the ids
		// differ. With a selected id of "3", only rows whose id equals "3" show it, and a row with
		// a null id never matches.
		if (select == null || select.getId() == null || !select.getId().equals(tag.getId())) {
			viewHolder.iv_tag_select.setVisibility(View.GONE);
		} else {
			viewHolder.iv_tag_select.setVisibility(View.VISIBLE);
		}

		final LabsEntity touch_tag = tag;
		// The selection is updated before the redraw so that the old row loses its mark. The
		// context is then cast to TryLessActivity, so the adapter must be built with that activity
		// as its context.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				select = touch_tag;
				notifyDataSetChanged();
				((TryLessActivity) mContext).ontouch(touch_tag);
			}
		});
		return convertView;
	}

	/**
	 * Inflates the tag row, caches the name and mark views in the holder and stores the holder as
	 * the row's tag.
	 */
	private View initView(ViewHolder viewHolder) {
		View convertView = View.inflate(mContext, R.layout.item_serving_tag, null);
		viewHolder.iv_tag_select = (ImageView) convertView.findViewById(R.id.iv_tag_select);
		viewHolder.tv_tag_name = (TextView) convertView.findViewById(R.id.tv_tag_name);
		convertView.setTag(viewHolder);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_tag_name;
		ImageView iv_tag_select;
	}

	public interface TagItemOnTouchListener {
		public void ontouch(ServingTagsEntity.Tag tag);
	}
}
