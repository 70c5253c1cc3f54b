/*
 * ListView adapter for PunchModel records that mixes two row layouts. Records whose type is -1
 * become photo rows with a tag overlay, share and delete buttons. All others become header rows
 * showing name, energy and an icon chosen by type 1 to 5. getView inflates the layout for the
 * row's view type once, then binds it through setDatatoNOrmal or setDatatoHead. Share, delete and
 * tag long-presses are forwarded to OnPunchClickListener. The type field switches a mode that
 * hides share and delete.
 */
package com.renmelin.yesshou.module.picture.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.module.picture.model.PunchModel;
import com.renmelin.yesshou.module.picture.ui.view.tagview.TagView;
import com.renmelin.yesshou.module.picture.ui.view.tagview.TagsImageViewLayout;
import com.renmelin.yesshou.module.picture.ui.viewmodel.TagViewModel;

import java.util.ArrayList;
import java.util.List;

public class PunchAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mcontext;
	/**
	 * Holds the caller's list by reference; setData replaces it instead of copying.
	 */
	private List<PunchModel> groups = new ArrayList<PunchModel>();
	private OnPunchClickListener listener;
	private String unit = "瘦点";
	private LoadImageUtil loadImageUtil;

	public interface OnPunchClickListener {
		public void onShare(Bitmap bitmap);

		public void onDeleteTag(TagViewModel tagViewModel);

		public void onDeletePunch(PunchModel punchModel);
	}

	public PunchAdapter(Context context, LayoutInflater inflater, OnPunchClickListener l) {
		this.mInflater = inflater;
		this.mcontext = context;
		this.listener = l;
		loadImageUtil = YesshouApplication.getLoadImageUtil();
	}

	/**
	 * Display mode. 2 hides share and delete and passes false to setTagList; any other value shows
	 * them and passes true. setType redraws all rows.
	 */
	public int type = 0;

	public void setType(int type) {
		this.type = type;
		notifyDataSetChanged();
	}

	public void setListener(OnPunchClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public PunchModel getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<PunchModel> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	/**
	 * Must equal the number of values getItemViewType returns (0 and 1), so ListView keeps a
	 * separate recycle pool per layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		PunchModel punchModel = getItem(position);
		// For example, type -1 gives view type 0 (photo row), while type 3 gives view type 1
		// (header with the dinner icon).
		return punchModel.type == -1 ? 0 : 1;
	}

	static class PunchViewHolder {
		public TagsImageViewLayout tagsImageViewLayout;
		public ImageView imageView = null;
		public TextView tv_item_content;
		public TextView tv_item_type;
		public TextView tv_item_time;
		public TextView tv_item_name;
		public TextView tv_item_energy;
		public ImageView iv_item_type;
		public ImageView iv_item_share;
		public ImageView iv_item_delete;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PunchModel punchModel = getItem(position);
		// A recycled convertView always has the same view type, so its tag holder has only the
		// fields that layout filled.
		PunchViewHolder viewHolder = null;
		int itemViewType = getItemViewType(position);
		if (convertView == null) {
			switch (itemViewType) {
			case 0:
				viewHolder = new PunchViewHolder();
				convertView = initView(viewHolder);
				break;
			case 1:
				viewHolder = new PunchViewHolder();
				convertView = initView2(viewHolder);
				break;

			default:
				break;
			}
		} else {
			viewHolder = (PunchViewHolder) convertView.getTag();
		}
		switch (itemViewType) {
		case 0:
			setDatatoNOrmal(convertView, viewHolder, punchModel);
			break;
		case 1:
			setDatatoHead(viewHolder, punchModel);
			break;
		default:
			break;
		}
		return convertView;
	}

	private void setDatatoHead(PunchViewHolder viewHolder, PunchModel punchModel) {
		viewHolder.tv_item_name.setText(punchModel.name);
		viewHolder.tv_item_energy.setText(punchModel.energy);
		// Values 1 to 5 map to breakfast, lunch, dinner, snack and sport icons. Any other value
		// leaves whatever icon the recycled view or layout already had.
		switch (punchModel.type) {
		case 1:
			viewHolder.iv_item_type.setImageResource(R.drawable.icon_list_breakfast);
			break;
		case 2:
			viewHolder.iv_item_type.setImageResource(R.drawable.icon_list_lunch);
			break;
		case 3:
			viewHolder.iv_item_type.setImageResource(R.drawable.icon_list_dinner);
			break;
		case 4:
			viewHolder.iv_item_type.setImageResource(R.drawable.icon_list_snack);
			break;
		case 5:
			viewHolder.iv_item_type.setImageResource(R.drawable.icon_list_sprot);
			break;

		default:
			break;
		}
	}

	private void setDatatoNOrmal(View convertView, final PunchViewHolder viewHolder, final PunchModel punchModel) {
		// original_image is passed to the loader unchanged, as a ready URI.
		loadImageUtil.loadImageBig(mcontext, punchModel.original_image, viewHolder.imageView);
		viewHolder.tv_item_time.setText(punchModel.ctime);
		// Visibility is set in both branches because recycled rows keep the previous row's state.
		if (YSStrUtil.isEmpty(punchModel.content)) {
			viewHolder.tv_item_content.setVisibility(View.GONE);
		} else {
			viewHolder.tv_item_content.setVisibility(View.VISIBLE);
			viewHolder.tv_item_content.setText(punchModel.content);
		}
		// A record_type of "1" shows meal_type on the food background; any other value shows a
		// fixed sport label on the sport background.
		if ("1".equals(punchModel.record_type)) {
			viewHolder.tv_item_type.setText(punchModel.meal_type);
			viewHolder.tv_item_type.setBackgroundResource(R.drawable.shape_punch_food_bg);
		} else {
			viewHolder.tv_item_type.setText("运动");
			viewHolder.tv_item_type.setBackgroundResource(R.drawable.shape_punch_sport_bg);
		}
		if (type == 2) {
			viewHolder.iv_item_delete.setVisibility(View.GONE);
			viewHolder.iv_item_share.setVisibility(View.GONE);
			viewHolder.tagsImageViewLayout.setTagList(punchModel.tagViewModels, false);
		} else {
			viewHolder.iv_item_delete.setVisibility(View.VISIBLE);
			viewHolder.iv_item_share.setVisibility(View.VISIBLE);
			viewHolder.tagsImageViewLayout.setTagList(punchModel.tagViewModels, true);
		}
		viewHolder.iv_item_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Draws the tag layout, photo and tags, into its drawing cache for sharing.
					// The bitmap belongs to that cache, which is turned off as soon as onShare
					// returns.
					viewHolder.tagsImageViewLayout.setDrawingCacheEnabled(true);
					viewHolder.tagsImageViewLayout.buildDrawingCache();
					Bitmap bitmap = viewHolder.tagsImageViewLayout.getDrawingCache();
					listener.onShare(bitmap);
					viewHolder.tagsImageViewLayout.setDrawingCacheEnabled(false);
				}
			}
		});
		viewHolder.iv_item_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDeletePunch(punchModel);
				}
			}
		});
		// Only long-presses on a tag are forwarded, as tag deletion; the other callbacks do
		// nothing.
		viewHolder.tagsImageViewLayout.setTagsImageListener(new TagsImageViewLayout.TagsImageListener() {

			@Override
			public void onTagsContainerClicked(View view, float rw, float rh, double px, double py) {
			}

			@Override
			public void onTagViewLongClicked(TagView tagView, TagViewModel tagViewModel) {
				if (listener != null) {
					listener.onDeleteTag(tagViewModel);
				}
			}

			@Override
			public void onTagViewClicked(TagView tagView, TagViewModel tagViewModel) {
			}

			@Override
			public void onMatrixChanged(RectF rect, Matrix matrix) {
			}
		});
		// Tapping anywhere on the row toggles the tag overlay.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewHolder.tagsImageViewLayout.toggleTagShow();
			}
		});
	}

	private View initView(PunchViewHolder viewHolder) {
		View view = View.inflate(mcontext, R.layout.item_my_punch, null);
		viewHolder.tagsImageViewLayout = (TagsImageViewLayout) view.findViewById(R.id.tagsImageViewLayout);
		viewHolder.tv_item_content = (TextView) view.findViewById(R.id.tv_item_content);
		viewHolder.tv_item_type = (TextView) view.findViewById(R.id.tv_item_type);
		viewHolder.tv_item_time = (TextView) view.findViewById(R.id.tv_item_time);
		viewHolder.iv_item_share = (ImageView) view.findViewById(R.id.iv_item_share);
		viewHolder.iv_item_delete = (ImageView) view.findViewById(R.id.iv_item_delete);
		// imageView is filled only when the tag layout is found; setDatatoNOrmal loads the photo
		// into it.
		if (viewHolder.tagsImageViewLayout != null)
			viewHolder.imageView = viewHolder.tagsImageViewLayout.getImageView();
		view.setTag(viewHolder);
		return view;
	}

	/**
	 * Header holders fill only name, energy and type icon, leaving the rest null, so they must
	 * only be bound through setDatatoHead.
	 */
	private View initView2(PunchViewHolder viewHolder) {
		View view = View.inflate(mcontext, R.layout.item_my_punch_1, null);
		viewHolder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
		viewHolder.tv_item_energy = (TextView) view.findViewById(R.id.tv_item_energy);
		viewHolder.iv_item_type = (ImageView) view.findViewById(R.id.iv_item_type);
		view.setTag(viewHolder);
		return view;
	}

}
