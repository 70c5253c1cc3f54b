/*
 * Renders AdviserItemViewModel entries as class cards showing title, lesson count, address,
 * duration, head count and a price line. The price line turns into a full-class label when the
 * capacity equals the number booked. Rows are recycled through a ViewHolder kept in the view tag.
 * A tap on a row is sent to DietitiansActivity.onItemClick when the adapter's Context is that
 * activity; with any other Context a tap does nothing.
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

import java.util.List;

public class DietitiansAdapter extends BaseAdapter {

    private Context mContext;
    private List<AdviserItemViewModel> advisers;
    private LoadImageUtil loadImageUtil;

    public DietitiansAdapter(Context context, List<AdviserItemViewModel> advisers) {
        this.mContext = context;
        this.advisers = advisers;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    /**
     * 刷新 并绑定数据
     *
     * @param advisers
     */
    public void refresh(List<AdviserItemViewModel> advisers) {
        this.advisers = advisers;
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
        final AdviserItemViewModel adviser = advisers.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = initView(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null title shows "0" instead.
        if (adviser.getTitle() != null) {
            viewHolder.tv_item_title.setText(adviser.getTitle());
        } else {
            viewHolder.tv_item_title.setText("0");
        }

        if (adviser.getClassnum() != null) {
            // For example, a classnum of 12 is shown as "12节". A null classnum clears the field,
            // so a recycled row does not keep the previous count.
            viewHolder.tv_item_class_num.setText(adviser.getClassnum() + "节");
        } else {
            viewHolder.tv_item_class_num.setText("");
        }

        // When YSStrUtil.isEmpty reports the address empty, the text is cleared rather than left
        // over from the row's previous use.
        if (!YSStrUtil.isEmpty(adviser.getAddress())) {
            viewHolder.tv_item_address.setText(adviser.getAddress());
        } else {
            viewHolder.tv_item_address.setText("");
        }

        if (!YSStrUtil.isEmpty(adviser.getWaste_time())) {
            viewHolder.tv_item_waste_time.setText(adviser.getWaste_time());
        } else {
            viewHolder.tv_item_waste_time.setText("");
        }

        // For example, buy_count 8 and people 10 give "(8/10人)". String concatenation prints a
        // null value as "null".
        viewHolder.tv_item_people_num.setText("(" + adviser.getBuy_count() + "/" + adviser.getPeople() + "人)");

        // 判断是否满员
        if (adviser.getPeople() != null && adviser.getPeople().equals(adviser.getBuy_count())) {
            viewHolder.tv_item_price.setText("已满员");
            viewHolder.tv_item_price.setTextColor(mContext.getResources().getColor(R.color.color_font11));
        } else {
            // The colour is reset here because a recycled row may still carry the color_font11 of
            // a full class.
            viewHolder.tv_item_price.setTextColor(mContext.getResources().getColor(R.color.color_font1));
            if (adviser.getBuy_price() != null) {
                viewHolder.tv_item_price.setText("￥" + adviser.getBuy_price());
            } else {
                // A null buy_price shows a plain "0" with no yuan sign.
                viewHolder.tv_item_price.setText("0");
            }
        }

        // A new listener is attached on every bind so that it captures this position's adviser and
        // replaces the one left from the row's earlier use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check keeps the cast from throwing when the adapter is hosted by
                // any other Context.
                if (mContext instanceof DietitiansActivity) {
                    ((DietitiansActivity) mContext).onItemClick(adviser);
                }
            }
        });
        return convertView;
    }

    /**
     * Inflates item_dietitians_item, caches its six text views in the holder and stores the holder
     * as the tag for reuse.
     */
    private View initView(ViewHolder viewHolder) {
        View convertView = View.inflate(mContext, R.layout.item_dietitians_item, null);
        viewHolder.tv_item_waste_time = (TextView) convertView.findViewById(R.id.tv_item_waste_time);
        viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
        viewHolder.tv_item_price = (TextView) convertView.findViewById(R.id.tv_item_price);
        viewHolder.tv_item_address = (TextView) convertView.findViewById(R.id.tv_item_address);
        viewHolder.tv_item_people_num = (TextView) convertView.findViewById(R.id.tv_item_people_num);
        viewHolder.tv_item_class_num = (TextView) convertView.findViewById(R.id.tv_item_class_num);
        convertView.setTag(viewHolder);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_item_title;
        TextView tv_item_waste_time;
        TextView tv_item_class_num;
        TextView tv_item_people_num;
        TextView tv_item_address;
        TextView tv_item_price;
    }
}
