/*
 * Grid adapter for picking image files, with a check button on each cell and a limit on the
 * selection (default 6). Each cell loads its file through LoadImageUtil and is drawn as checked
 * when selectedFiles contains the file. The adapter only reads selectedFiles. Clicks go to
 * OnImgClickedLisener, whose implementer must add or remove the file and refresh the grid, for
 * example through setSelectedFiles.
 */
package com.renmelin.yesshou.module.picture.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renmelin.toothin.util.YSDisplayUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.adapter.YesshouBaseAdapter;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectAdapter extends YesshouBaseAdapter<File> {
	private LayoutInflater mInflater;
	private Context mcontext;
	private static final int SIZE_DEFAULT = 6;
	/**
	 * The caller's list, held by reference. Membership decides the checked state and is tested
	 * with File.equals, which compares paths.
	 */
	private List<File> selectedFiles = new ArrayList<File>();
	private int maxSelectedSize = SIZE_DEFAULT;
	private OnImgClickedLisener lisener;
	private RelativeLayout.LayoutParams mLayoutParams = null;
	/**
	 * Cell side for three columns with two 3dp gaps. For example, 1080px at density 3 gives (1080
	 * - 9*2)/3 = 354px. It is computed once per instance, at construction.
	 */
	private int width = (YSDisplayUtil.screenW - YSDisplayUtil.convertDIP2PX(YesshouApplication.getInstance(), 3) * 2) / 3;
	private AbsListView.LayoutParams itenLayoutParams;
	private LoadImageUtil loadImageUtil;

	public PictureSelectAdapter(Context context, LayoutInflater inflater, List<File> selectedFiles) {
		super(inflater);
		this.mInflater = inflater;
		this.selectedFiles = selectedFiles;
		this.mcontext = context;
		mLayoutParams = new RelativeLayout.LayoutParams(width, width);
		itenLayoutParams = new AbsListView.LayoutParams(width, width);
		loadImageUtil = YesshouApplication.getLoadImageUtil();
	}

	public void setMaxSelectSize(int size) {
		this.maxSelectedSize = size;
	}

	public void setOnImgClickedLisener(OnImgClickedLisener lisener) {
		this.lisener = lisener;
	}

	/**
	 * Replaces the reference and redraws every cell, since any cell's checked state may have
	 * changed.
	 */
	public void setSelectedFiles(List<File> selectedFiles) {
		this.selectedFiles = selectedFiles;
		notifyDataSetChanged();
	}

	public static class ImageViewHolder extends RecyclerView.ViewHolder {
		public final ImageView iv_image;
		public final ImageButton btn_check;

		public ImageViewHolder(View view) {
			super(view);
			iv_image = (ImageView) view.findViewById(R.id.iv_image);
			btn_check = (ImageButton) view.findViewById(R.id.btn_check);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ImageViewHolder viewHolder;
		// Standard holder reuse: a recycled view already carries its ImageViewHolder as its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_photo_select_layout, null);
			viewHolder = new ImageViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageViewHolder) convertView.getTag();
		}
		final File file = getItem(position);
		viewHolder.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		viewHolder.iv_image.setLayoutParams(mLayoutParams);
		loadImageUtil.loadImageBig(mcontext, "file://" + file.getPath(), viewHolder.iv_image);
		// Selected images are dimmed with a translucent black filter. The else branch clears it
		// because a recycled view may still carry the previous row's state.
		if (selectedFiles.contains(file)) {
			viewHolder.btn_check.setImageResource(R.drawable.pictures_selected);
			viewHolder.iv_image.setColorFilter(Color.parseColor("#77000000"));
		} else {
			viewHolder.btn_check.setImageResource(R.drawable.picture_unselected);
			viewHolder.iv_image.setColorFilter(null);
		}
		// Listeners are reattached on every bind so the captured position and file match the row
		// now shown.
		viewHolder.iv_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (lisener != null) {
					lisener.onImageClicked(position);
				}
			}
		});

		/** button 的监听事件 */
		viewHolder.btn_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (selectedFiles.contains(file)) {
					// This is the file's index in selectedFiles, not its grid position: onRemove
					// gets this index, while onUpdateItem gets the grid position.
					int index = selectedFiles.indexOf(file);
					if (lisener != null) {
						lisener.onRemove(index, file);
						lisener.onUpdateItem(position, false);
					}
				} else {
					// With the default limit of 6 and six files already selected, tapping a
					// seventh calls onSelectFull instead of onAdd. With no listener set, nothing
					// happens.
					if (selectedFiles.size() < maxSelectedSize) {
						if (lisener != null) {
							lisener.onAdd(file);
							lisener.onUpdateItem(position, true);
						}
					} else if (selectedFiles.size() >= maxSelectedSize) {
						if (lisener != null) {
							lisener.onSelectFull();
						}
					}
				}
			}
		});

		return convertView;
	}

	public interface OnImgClickedLisener {
		void onImageClicked(int position);

		void onAdd(File file);

		void onRemove(int index, File file);

		void onUpdateItem(int position, boolean selected);

		void onSelectFull();
	}
}
