/*
 * Shows ServingPackageEntity items as rows with a cover image, a title clipped to 11 characters, a
 * duration, a price, tag labels and a five-star grade. Each row opens PackageDetailActivity for
 * its own entity when tapped. The list comes from the constructor and is swapped by refresh. The
 * image loader is fetched from the application object once, at construction, and used on every
 * bind. Each text field has a fallback for empty input so that a recycled row never keeps the
 * previous package's values.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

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
import com.renmelin.yesshou.module.services.model.ServingPackageEntity;
import com.renmelin.yesshou.module.services.ui.activity.PackageDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class PackageAdapter extends BaseAdapter {

    private LoadImageUtil imageUtil;

    private Context mContext;
    private List<ServingPackageEntity> groups;

    public PackageAdapter(Context c, List<ServingPackageEntity> groups) {
        mContext = c;
        this.groups = groups;
        imageUtil = YesshouApplication.getLoadImageUtil();
    }

	/**
	 * Swaps in the new list and redraws. The adapter keeps only the reference, so later changes
	 * made to that list appear only after another notifyDataSetChanged.
	 */
	public void refresh(List<ServingPackageEntity> groups) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ServingPackageEntity servingItem = groups.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        // The cover is loaded on every bind because the view may be recycled from a row that
        // showed another package.
        imageUtil.loadImage_8(mContext, servingItem.getCover(),
                viewHolder.iv_item_cover);
		if (YSStrUtil.isEmpty(servingItem.getTitle())) {
			viewHolder.tv_item_title.setText("");
		} else {
			// Titles longer than 11 characters are cut. A 15-character title shows its first 11
			// characters plus "...", 14 characters in all, while a title of exactly 11 characters
			// is shown unchanged.
			if (servingItem.getTitle().length() > 11) {
				viewHolder.tv_item_title.setText(servingItem.getTitle()
						.substring(0, 11) + "...");
			} else {
				viewHolder.tv_item_title.setText(servingItem.getTitle());
			}
		}
		// An empty or null duration falls back to zero minutes, so the label keeps the same
		// wording as in the normal case.
		if (YSStrUtil.isEmpty(servingItem.getWasteTime())) {
			viewHolder.tv_item_time.setText("耗时0分钟");
		} else {
			viewHolder.tv_item_time.setText("耗时" + servingItem.getWasteTime()
					+ "分钟");
		}
		// An empty price leaves only the currency sign, which still overwrites any price left on a
		// recycled row.
		if (YSStrUtil.isEmpty(servingItem.getBuyPrice())) {
			viewHolder.tv_item_price.setText("￥");
		} else {
			viewHolder.tv_item_price.setText("￥" + servingItem.getBuyPrice());
		}
		// size() is called directly, so getTags must return a list and not null. The list and a
		// limit of 10 go to LabUtil.getLabs, and an empty list clears the label.
		if (servingItem.getTags().size() > 0) {
            viewHolder.tv_item_lab.setText(LabUtil.getLabs(
                    servingItem.getTags(), 10));
		} else {
			viewHolder.tv_item_lab.setText("");
		}
		// The five star views are passed in order, first to fifth, for GradeUtil to fill according
		// to the grade.
		List<ImageView> list = new ArrayList<ImageView>();
		list.add(viewHolder.iv_package_score_1);
		list.add(viewHolder.iv_package_score_2);
		list.add(viewHolder.iv_package_score_3);
		list.add(viewHolder.iv_package_score_4);
		list.add(viewHolder.iv_package_score_5);
		// 五星评级
		if (YSStrUtil.isEmpty(servingItem.getGrade())) {
			// An empty grade is drawn as 0.0. A non-empty grade must be numeric text, because
			// Double.parseDouble throws NumberFormatException on anything else.
			GradeUtil.showGrade(0.0, list);
		} else {
			GradeUtil.showGrade(Double.parseDouble(servingItem.getGrade()), list);
		}
		// A new listener is set on each bind so that a recycled row opens the entity now at this
		// position, not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PackageDetailActivity.startAction(mContext,
                        servingItem);
			}
		});
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row, so findViewById runs once per row and not on
	 * every bind.
	 */
	class ViewHolder {
		TextView tv_item_title;// 标题
		TextView tv_item_time;// 耗时
		TextView tv_item_price;// 价格
		TextView tv_item_lab;// 标签
		ImageView iv_package_score_1;// 1星
		ImageView iv_package_score_2;// 2星
		ImageView iv_package_score_3;// 3星
		ImageView iv_package_score_4;// 4星
		ImageView iv_package_score_5;// 5星
		ImageView iv_item_cover;// 封面
	}

	/**
	 * Looks up all ten child views once and stores the holder as the tag that getView reads back
	 * when a row is recycled.
	 */
	private View initView(ViewHolder viewHolder) {
		View convertView = View.inflate(mContext,
				R.layout.item_adviser_serving_package, null);
		viewHolder.tv_item_title = (TextView) convertView
				.findViewById(R.id.tv_item_title);
		viewHolder.tv_item_time = (TextView) convertView
				.findViewById(R.id.tv_item_time);
		viewHolder.tv_item_lab = (TextView) convertView
				.findViewById(R.id.tv_item_lab);
		viewHolder.tv_item_price = (TextView) convertView
				.findViewById(R.id.tv_item_price);
		viewHolder.iv_package_score_1 = (ImageView) convertView
				.findViewById(R.id.iv_package_score_1);
		viewHolder.iv_package_score_2 = (ImageView) convertView
				.findViewById(R.id.iv_package_score_2);
		viewHolder.iv_package_score_3 = (ImageView) convertView
				.findViewById(R.id.iv_package_score_3);
		viewHolder.iv_package_score_4 = (ImageView) convertView
				.findViewById(R.id.iv_package_score_4);
		viewHolder.iv_package_score_5 = (ImageView) convertView
				.findViewById(R.id.iv_package_score_5);
		viewHolder.iv_item_cover = (ImageView) convertView
				.findViewById(R.id.iv_item_cover);
		convertView.setTag(viewHolder);
		return convertView;
	}
}
