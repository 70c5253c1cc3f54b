/*
 * Lists package contents as two-column rows of title and quantity for one of two display types.
 * The list and type are set together in the constructor or in refresh, and getView switches on the
 * type for every row: PERCOACH rows read ×1 and TECHNICIAN rows read × followed by the item's num.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.more.model.MyServiceContentViewModel;

import java.util.List;

public class ContinuePayPackageAdapter extends BaseAdapter {
    /**
     * The two values the getView switch handles; a type matching neither case sets no texts on the
     * row.
     */
    public static final int PERCOACH = 0;
    public static final int TECHNICIAN = 1;
    private Context mContext;
    private List<MyServiceContentViewModel> groups;
    private int type;

    public ContinuePayPackageAdapter(Context c, List<MyServiceContentViewModel> groups, int type) {
        this.mContext = c;
        this.groups = groups;
        this.type = type;

    }

    /**
     * Sets list and type in one call so both take effect in the same redraw.
     */
    public void refresh(List<MyServiceContentViewModel> groups, int type) {
        this.groups = groups;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    /**
     * Narrows the return type so getView can use the model without a cast.
     */
    @Override
    public MyServiceContentViewModel getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyServiceContentViewModel detailsContent = getItem(position);
        ViewHolder viewHolder;
        // Inflates and tags a row when none is recycled; otherwise reuses the holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = initView(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        switch (type) {
            case PERCOACH:
                viewHolder.tv_item_1.setText(detailsContent.getTitle());
                viewHolder.tv_item_2.setText("×1");
                break;
            case TECHNICIAN:
                viewHolder.tv_item_1.setText(detailsContent.getTitle());
                // For example, a num of 3 yields the text ×3.
                viewHolder.tv_item_2.setText("×" + detailsContent.getNum());
                break;
        }
        return convertView;
    }

    private View initView(ViewHolder viewHolder) {
        // The holder's two fields are filled once here and the holder stored as the tag for later
        // recycling.
        View convertView = View.inflate(mContext, R.layout.item_order_package, null);
        viewHolder.tv_item_1 = (TextView) convertView.findViewById(R.id.tv_item_1);
        viewHolder.tv_item_2 = (TextView) convertView.findViewById(R.id.tv_item_2);
        convertView.setTag(viewHolder);
        return convertView;
    }

    class ViewHolder {
        TextView tv_item_1;
        TextView tv_item_2;
    }

}
