/*
 * Binds a list of DetailsContentViewModel entries to rows of item_order_package, each row showing
 * a title and a "×" quantity. The type given to the constructor or to refresh sets how the
 * quantity is filled in: PERCOACH always shows ×1, and TECHNICIAN shows the entry's own count.
 * Rows are recycled through a ViewHolder kept as the row view's tag, which initView attaches
 * before getView ever reads it back.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModel;

import java.util.List;

public class OrderPackageAdapter extends BaseAdapter {

    public final static int PERCOACH = 0;// 私教
    public final static int TECHNICIAN = 1;// 技师

    private Context mContext;
    private List<DetailsContentViewModel> groups;
    private int type = -1;

    public OrderPackageAdapter(Context c, List<DetailsContentViewModel> groups,
                               int type) {
        mContext = c;
        this.groups = groups;
        this.type = type;
    }

    /**
     * Replaces the list and the display mode together, then notifies the list view so every
     * visible row is rebound under the new quantity rule.
     */
    public void refresh(List<DetailsContentViewModel> groups, int type) {
        this.groups = groups;
        this.type = type;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public DetailsContentViewModel getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DetailsContentViewModel detailsContent = getItem(position);
        ViewHolder viewHolder;
        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // holder attached; otherwise the holder that initView stored as the tag is read back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = initView(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A type other than the two constants matches no case, so the row keeps whatever text the
        // recycled view showed before.
        switch (type) {
            case PERCOACH:
                viewHolder.tv_item_1.setText(detailsContent.getTitle());
                viewHolder.tv_item_2.setText("×1");
                break;
            case TECHNICIAN:
                viewHolder.tv_item_1.setText(detailsContent.getTitle());
                viewHolder.tv_item_2.setText("×" + detailsContent.getCount());
                break;
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_item_1;
        TextView tv_item_2;
    }

    /**
     * The row is inflated with no parent, and the holder is set as its tag so later getView calls
     * reuse the looked-up views instead of searching again.
     */
    private View initView(ViewHolder viewHolder) {
        View convertView = View.inflate(mContext, R.layout.item_order_package,
                null);
        viewHolder.tv_item_1 = (TextView) convertView
                .findViewById(R.id.tv_item_1);
        viewHolder.tv_item_2 = (TextView) convertView
                .findViewById(R.id.tv_item_2);
        convertView.setTag(viewHolder);
        return convertView;
    }
}
