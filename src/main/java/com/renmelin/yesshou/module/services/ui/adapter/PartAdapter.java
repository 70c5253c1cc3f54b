/*
 * Shows DetailsContentViewModel entries as selectable chips in item_part, with colour and
 * background set by each entry's select flag. A tap changes the flags according to the mode given
 * at construction, redraws the list, and then reports to the hosting activity: TechnicianActivity
 * receives the whole list and PercoachActivity receives the tapped entry. The select flags live on
 * the model objects themselves, so any other holder of the same list sees the same selection
 * state.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModel;
import com.renmelin.yesshou.module.services.ui.activity.PercoachActivity;
import com.renmelin.yesshou.module.services.ui.activity.TechnicianActivity;

import java.util.List;

public class PartAdapter extends BaseAdapter {

    /**
     * TYPE_TECHNICIAN_ITEM, or any value other than the two task modes, matches no case in the
     * click switch, so a tap changes no flag but still redraws and notifies the host.
     */
    public final static int TYPE_TECHNICIAN_ITEM = 0;
	public final static int TYPE_TECHNICIAN_TASK = 1;
	public final static int TYPE_PERCOACH_TASK = 2;

	private Context mContext;
	private List<DetailsContentViewModel> advisers;
	private int type;

	public PartAdapter(Context c, List<DetailsContentViewModel> advisers,
			int type) {
		mContext = c;
		this.advisers = advisers;
		this.type = type;
	}

	/**
	 * Replaces the entries and redraws. The mode set in the constructor is kept.
	 */
	public void refresh(List<DetailsContentViewModel> advisers) {
		this.advisers = advisers;
		this.type = type;
		this.notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DetailsContentViewModel detailsContent = advisers.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_item_part.setText(detailsContent.getTitle());
		// Text colour and background are set in both branches so that a recycled view never keeps
		// the previous entry's look.
		if (detailsContent.select) {
			viewHolder.tv_item_part.setTextColor(mContext.getResources()
					.getColor(R.color.color_font0));
			viewHolder.tv_item_part
					.setBackgroundResource(R.drawable.shape_red_button_five_padding_bg);
		} else {
			viewHolder.tv_item_part.setTextColor(mContext.getResources()
					.getColor(R.color.color_font11));
			viewHolder.tv_item_part
					.setBackgroundResource(R.drawable.shape_white_gay_button_five_padding_bg);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (type) {
				// Technician task mode toggles only the tapped entry, so several entries can be
				// selected at once.
				case TYPE_TECHNICIAN_TASK:
					if (detailsContent.select) {
						detailsContent.select = false;
					} else {
						detailsContent.select = true;
					}
					break;
				// Percoach task mode is single choice. With three entries and position 1 tapped,
				// the flags become false, true, false. Tapping the entry that is already selected
				// keeps it selected.
				case TYPE_PERCOACH_TASK:
					for (int i = 0; i < advisers.size(); i++) {
						if (position == i) {
							advisers.get(i).select = true;
						} else {
							advisers.get(i).select = false;
						}
					}
					break;
				}
				// The redraw runs before the host is called, so the host sees flags that are
				// already updated.
				notifyDataSetChanged();
				// A context that is neither of these two activities gets no callback.
				if (mContext instanceof TechnicianActivity) {
					((TechnicianActivity) mContext).onPartSelect(advisers);
				} else if(mContext instanceof PercoachActivity){
                    ((PercoachActivity)mContext).onPartSelect(detailsContent);
                }
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tv_item_part;
	}

	private View initView(ViewHolder viewHolder) {
		View convertView = View.inflate(mContext, R.layout.item_part, null);
		viewHolder.tv_item_part = (TextView) convertView
				.findViewById(R.id.tv_item_part);
		convertView.setTag(viewHolder);
		return convertView;
	}
}
