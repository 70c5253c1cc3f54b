/*
 * Shows DietitianClassEntity entries as rows of title, start time, duration and status text, and
 * colours the status text by its code. Rows are recycled through a ViewHolder kept in the view
 * tag. refresh swaps the whole list and redraws it.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.services.model.DietitianClassEntity;

import java.util.List;

public class DietitianClassAdapter extends BaseAdapter {

    private Context mContext;
    private List<DietitianClassEntity> groups;

    public DietitianClassAdapter(Context context, List<DietitianClassEntity> groups) {
        this.mContext = context;
        this.groups = groups;
    }

    /**
     * 刷新 并绑定数据
     *
     * @param groups
     */
    public void refresh(List<DietitianClassEntity> groups) {
        // Only the reference is stored, so changes the caller later makes to this list appear
        // after the next notifyDataSetChanged.
        this.groups = groups;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DietitianClassEntity time = groups.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = initView(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_item_title.setText(time.getTitle());
        viewHolder.tv_item_time.setText(time.getStime());
        viewHolder.tv_item_waste_time.setText(time.getWaste_time());
        // The status wording comes from getDesc, while its colour below comes from getStatus.
        viewHolder.tv_item_status.setText(time.getDesc());
        // Status "1" uses color_font11 and status "2" uses color_font1. Any other code sets no
        // colour, so a recycled row keeps the colour of the entry it showed before.
        if ("1".equals(time.getStatus())) {
            viewHolder.tv_item_status.setTextColor(mContext.getResources().getColor(R.color.color_font11));
        } else if ("2".equals(time.getStatus())) {
            viewHolder.tv_item_status.setTextColor(mContext.getResources().getColor(R.color.color_font1));
        }

        return convertView;
    }

    /**
     * Inflates item_dietitian_class, caches its four text views in a holder and stores the holder
     * as the view tag for reuse.
     */
    private View initView(ViewHolder viewHolder) {
        View convertView = View.inflate(mContext, R.layout.item_dietitian_class, null);
        viewHolder.tv_item_status = (TextView) convertView.findViewById(R.id.tv_item_status);
        viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
        viewHolder.tv_item_waste_time= (TextView) convertView.findViewById(R.id.tv_item_waste_time);
        viewHolder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
        convertView.setTag(viewHolder);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_item_status;
        TextView tv_item_title;
        TextView tv_item_waste_time;
        TextView tv_item_time;
    }
}
