/*
 * Binds DetailsContentViewModel rows into a list item with four text fields, where one mode value
 * decides for every row at once what each field shows. The constructor or refresh sets the list
 * and the mode. Only refresh sets the shared title, which only TYPE_PERCOACH_TASK reads, so that
 * title stays null until refresh has run. getView reuses rows through a ViewHolder that initView
 * creates once and stores as the view tag.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModel;

import java.util.List;

public class DetailsContentAdapter extends BaseAdapter {

    /**
     * Mode values for the type field. A single mode governs all rows; rows do not carry their own
     * type.
     */
    public static final int TYPE_TECHNICIAN_ITEM = 0;
    public static final int TYPE_TECHNICIAN_TASK = 1;
    public static final int TYPE_PERCOACH_TASK = 2;
    public static final int TYPE_DIETITIAN_ITEM = 3;

    private int type;
    private Context mContext;
    private List<DetailsContentViewModel> advisers;
    /**
     * Shared text shown in the first column of every row in TYPE_PERCOACH_TASK mode; only refresh
     * assigns it.
     */
    private String title;

    public DetailsContentAdapter(Context context, List<DetailsContentViewModel> advisers, int type) {
        this.mContext = context;
        this.advisers = advisers;
        this.type = type;
    }

    /**
     * 刷新 并绑定数据
     *
     * @param advisers
     */
    public void refresh(List<DetailsContentViewModel> advisers, int type, String title) {
        this.advisers = advisers;
        this.type = type;
        this.title = title;
        // Makes the list query getCount and getView again, so the new list, mode and title all
        // take effect together.
        notifyDataSetChanged();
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
        final DetailsContentViewModel detailsContent = advisers.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = initView(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may have had tv_item_2 or tv_item_3 hidden under an earlier mode, so both
        // are made visible first and the switch then hides only the field the current mode leaves
        // out.
        viewHolder.tv_item_2.setVisibility(View.VISIBLE);
        viewHolder.tv_item_3.setVisibility(View.VISIBLE);
        switch (type) {
            case TYPE_TECHNICIAN_ITEM:
                viewHolder.tv_item_1.setText(detailsContent.getTitle());
                viewHolder.tv_item_2.setVisibility(View.GONE);
                viewHolder.tv_item_3.setText(detailsContent.getWaste_time());
                // Prices get a yuan sign prefix; for example, a price of 199 is shown as "￥199".
                viewHolder.tv_item_4.setText("￥" + detailsContent.getPrice());
                break;
            case TYPE_TECHNICIAN_TASK:
                viewHolder.tv_item_1.setText(detailsContent.getTitle());
                // Count gets a 次 suffix; for example, a count of 3 is shown as "3次".
                viewHolder.tv_item_2.setText(detailsContent.getCount() + "次");
                viewHolder.tv_item_3.setText(detailsContent.getWaste_time());
                viewHolder.tv_item_4.setText("￥" + detailsContent.getPrice());
                break;
            case TYPE_PERCOACH_TASK:
                viewHolder.tv_item_1.setText(this.title);
                viewHolder.tv_item_2.setText(detailsContent.getTitle());
                viewHolder.tv_item_3.setText(detailsContent.getWaste_time());
                viewHolder.tv_item_4.setText("￥" + detailsContent.getPrice());
                break;
            case TYPE_DIETITIAN_ITEM:
                viewHolder.tv_item_1.setText(detailsContent.getTitle());
                viewHolder.tv_item_2.setText(detailsContent.getWaste_time());
                viewHolder.tv_item_3.setVisibility(View.GONE);
                // This mode parses getStime as an int timestamp before YSDateUtil formats it. A
                // stime that is not a number or does not fit in an int throws
                // NumberFormatException here.
                viewHolder.tv_item_4.setText(YSDateUtil.Timestamp2StrTime(Integer.parseInt(detailsContent.getStime())));
                break;
            // For any other type value the row keeps whatever texts its recycled view already
            // held.
            default:
                break;
        }
        return convertView;
    }

    /**
     * Inflates item_details_content with no parent, caches its four text views in the holder and
     * tags the view with it, so that getView can recover them when the view is reused.
     */
    private View initView(ViewHolder viewHolder) {
        View convertView = View.inflate(mContext, R.layout.item_details_content, null);
        viewHolder.tv_item_4 = (TextView) convertView.findViewById(R.id.tv_item_4);
        viewHolder.tv_item_3 = (TextView) convertView.findViewById(R.id.tv_item_3);
        viewHolder.tv_item_2 = (TextView) convertView.findViewById(R.id.tv_item_2);
        viewHolder.tv_item_1 = (TextView) convertView.findViewById(R.id.tv_item_1);
        convertView.setTag(viewHolder);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_item_1;
        TextView tv_item_2;
        TextView tv_item_3;
        TextView tv_item_4;
    }
}
