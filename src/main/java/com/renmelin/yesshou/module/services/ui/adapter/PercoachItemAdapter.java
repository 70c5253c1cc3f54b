/*
 * Lists AdviserItemViewModel entries as rows with a title, a duration and a price, plus an
 * appointment button. A tap on the row goes to the hosting activity's onItemClick; the host is
 * picked by testing the context as TechnicianActivity, PercoachActivity and then
 * DietitiansActivity. A tap on the appointment text goes to the CallBack supplied at construction.
 * The context therefore decides where row taps go, while appointment taps go to the callback
 * whatever the host type.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.module.services.model.AdviserItemViewModel;
import com.renmelin.yesshou.module.services.ui.activity.DietitiansActivity;
import com.renmelin.yesshou.module.services.ui.activity.PercoachActivity;
import com.renmelin.yesshou.module.services.ui.activity.TechnicianActivity;

import java.util.List;

public class PercoachItemAdapter extends BaseAdapter {

    private LoadImageUtil loadImageUtil;

	private Context mContext;
	private List<AdviserItemViewModel> advisers;
	/**
	 * The appointment listener calls this without a null check, so it must be non-null whenever
	 * that button can be tapped.
	 */
	private CallBack callBack;

	public PercoachItemAdapter(Context c,
			List<AdviserItemViewModel> advisers, CallBack callBack) {
		mContext = c;
		this.advisers = advisers;
		this.callBack = callBack;
		loadImageUtil = YesshouApplication.getLoadImageUtil();
	}

	/**
	 * Replaces the list reference and redraws. The callback and the context stay as they were
	 * given at construction.
	 */
	public void refresh(List<AdviserItemViewModel> advisers) {
		this.advisers = advisers;
		this.notifyDataSetChanged();
	}

	/**
	 * Implemented by the caller to react to the appointment button; it receives the model of the
	 * row whose button was tapped.
	 */
	public interface CallBack {
		void onAppointClick(AdviserItemViewModel adviserItemModel);
	}

	@Override
	public int getCount() {
		return advisers.size();
	}

	@Override
	public Object getItem(int position) {
		return advisers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AdviserItemViewModel adviser = advisers.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null price shows a bare "0" with no currency sign, while a non-null price, even an
		// empty one, gets the ￥ prefix.
		if (adviser.getBuy_price() != null) {
			viewHolder.tv_item_price.setText("￥" + adviser.getBuy_price());
		} else {
			viewHolder.tv_item_price.setText("0");
		}
		// A null title also falls back to "0".
		if (adviser.getTitle() != null) {
			viewHolder.tv_item_title.setText(adviser.getTitle());
		} else {
			viewHolder.tv_item_title.setText("0");
		}
		// An empty or null duration shows the fixed 30-minute text. A non-empty value is shown as
		// it is, with no unit added.
		if (YSStrUtil.isEmpty(adviser.getWaste_time())) {
			viewHolder.tv_item_waste_time.setText("30分钟");
		} else {
			viewHolder.tv_item_waste_time.setText(adviser.getWaste_time());
		}
		// Both listeners are set again on every bind so that a recycled row acts on the adviser
		// now at this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the context is none of the three activities, a row tap does nothing.
				if (mContext instanceof TechnicianActivity) {
					((TechnicianActivity) mContext).onItemClick(adviser);
				} else {
					if (mContext instanceof PercoachActivity) {
						((PercoachActivity) mContext).onItemClick(adviser);
					} else {
						if (mContext instanceof DietitiansActivity) {
							((DietitiansActivity) mContext).onItemClick(adviser);
						}
					}
				}
			}
		});
		viewHolder.tv_item_to_appoint
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callBack.onAppointClick(adviser);
					}
				});
		return convertView;
	}

	static class ViewHolder {
		TextView tv_item_title;// 标题
		TextView tv_item_waste_time;// 耗时
		TextView tv_item_price;// 价格
		TextView tv_item_to_appoint;// 立即预约
	}

	/**
	 * Inflates item_percoach_item and caches its four text views in the holder, which is stored as
	 * the tag for reuse.
	 */
	private View initView(ViewHolder viewHolder) {
		View convertView = View.inflate(mContext,
				R.layout.item_percoach_item, null);
		viewHolder.tv_item_title = (TextView) convertView
				.findViewById(R.id.tv_item_title);
		viewHolder.tv_item_waste_time = (TextView) convertView
				.findViewById(R.id.tv_item_waste_time);
		viewHolder.tv_item_price = (TextView) convertView
				.findViewById(R.id.tv_item_price);
		viewHolder.tv_item_to_appoint = (TextView) convertView
				.findViewById(R.id.tv_item_to_appoint);
		convertView.setTag(viewHolder);
		return convertView;
	}

}
