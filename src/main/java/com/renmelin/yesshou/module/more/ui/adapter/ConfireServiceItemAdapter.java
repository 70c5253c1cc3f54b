/*
 * Shows a read-only list of service items as title and quantity rows, with the quantity text
 * chosen by the role given at construction. getView recycles rows through a ViewHolder kept in the
 * view tag and only sets texts; no clicks are handled and no entity is changed.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.more.model.MyServingDetailItemEntity;

import java.util.List;

public class ConfireServiceItemAdapter extends BaseAdapter {
    private Context mContext;
    public List<MyServingDetailItemEntity> groups;
    /**
     * Fixed at construction; refresh replaces only the list, so showing another role needs a new
     * adapter.
     */
    int role;

    public ConfireServiceItemAdapter(Context c, List<MyServingDetailItemEntity> groups, int role) {
        this.mContext = c;
        this.role = role;
        this.groups = groups;

    }

    /**
     * Replaces the list and redraws; the role stays as constructed.
     */
    public void refresh(List<MyServingDetailItemEntity> groups) {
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
        final MyServingDetailItemEntity item = groups.get(position);
        ViewHolder viewHolder;
        // A null convertView triggers inflation and tagging in initView; otherwise the holder
        // stored in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = initView(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An empty title still clears the text so a recycled row does not show the previous title.
        if (YSStrUtil.isEmpty(item.getTitle())) {
            viewHolder.tv_item_title.setText("");
        } else {
            viewHolder.tv_item_title.setText(item.getTitle());
        }
        // Role 3 shows a quantity of one for every item; any other role makes the count view
        // visible and shows getNum() as given, e.g. "4" becomes ×4.
        if (role == 3) {
            viewHolder.tv_item_count.setText("×1");
        } else {
            viewHolder.tv_item_count.setVisibility(View.VISIBLE);
            viewHolder.tv_item_count.setText("×" + item.getNum());
        }
        return convertView;
    }

    private View initView(ViewHolder viewHolder) {
        View convertView = View.inflate(mContext, R.layout.item_comfire_service_item, null);
        viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
        viewHolder.tv_item_count = (TextView) convertView.findViewById(R.id.tv_item_count);
        convertView.setTag(viewHolder);
        return convertView;
    }

    class ViewHolder {
        TextView tv_item_title;
        TextView tv_item_count;
    }

}
