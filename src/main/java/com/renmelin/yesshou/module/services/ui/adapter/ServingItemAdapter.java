/*
 * Binds a list of AdviserItemViewModel entries into rows inflated from item_technician_item, the
 * same layout ServingPackageAdapter uses, and hides that layout's package icon and market price.
 * getView reuses recycled rows through the ViewHolder kept in the view's tag. It fills the title,
 * price, duration and served count, using fallback text for missing values, rebuilds the tag chips
 * from the item's parts and attaches a click listener. refresh swaps the backing list and triggers
 * a redraw. Clicks go to onItemClick on whichever of TechnicianActivity, PercoachActivity or
 * DietitiansActivity the context is.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelin.toothin.util.YSDisplayUtil;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.view.custom.FlowLayout;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.model.LabsEntity;
import com.renmelin.yesshou.module.services.model.AdviserItemViewModel;
import com.renmelin.yesshou.module.services.ui.activity.DietitiansActivity;
import com.renmelin.yesshou.module.services.ui.activity.PercoachActivity;
import com.renmelin.yesshou.module.services.ui.activity.TechnicianActivity;

import java.util.List;

/**
 * 推荐视图中item列表
 *
 * 适用技师、教练、营养师
 * 
 */
public class ServingItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied. It must not be null, because getCount reads its size.
     */
    private List<AdviserItemViewModel> advisers;

    private LoadImageUtil loadImageUtil;

    public ServingItemAdapter(Context c, List<AdviserItemViewModel> advisers) {
        super();
        this.mContext = c;
        this.advisers = advisers;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    /**
     * Replaces the list reference, then notifyDataSetChanged makes the list view call getCount and
     * getView again on the new data.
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
        // The row position doubles as the id, so an id can point to a different adviser after
        // refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AdviserItemViewModel adviser = advisers.get(position);
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so one is inflated and its
        // children are cached. Otherwise the holder that initView stored in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = initView(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both views are set to GONE on every bind because this list never shows a package icon or
        // a market price.
        viewHolder.iv_item_package.setVisibility(View.GONE);
        viewHolder.tv_item_mark_price.setVisibility(View.GONE);
        if (adviser.getBuy_price() != null) {
            viewHolder.tv_item_price.setText("￥" + adviser.getBuy_price());
        } else {
            // A null price shows the bare text 0, without the currency sign.
            viewHolder.tv_item_price.setText("0");
        }

        if (adviser.getTitle() != null) {
            viewHolder.tv_item_title.setText(adviser.getTitle());
        } else {
            viewHolder.tv_item_title.setText("0");
        }

        if (YSStrUtil.isEmpty(adviser.getWaste_time())) {
            viewHolder.tv_item_waste_time.setText("耗时30分钟");
        } else {
            viewHolder.tv_item_waste_time.setText(adviser.getWaste_time());
        }

        // When buy_count is empty, the served count is computed from the row position: position 0
        // shows 17, and position 2 shows 17 + 2 * 29 = 75.
        if (YSStrUtil.isEmpty(adviser.getBuy_count())) {
            viewHolder.tv_item_count.setText("已经服务" + (17 + position * 29) + "人");
        } else {
            viewHolder.tv_item_count.setText("已服务" + adviser.getBuy_count() + "人");
        }

        // A recycled row still holds the previous item's chips, so they are cleared before one
        // TextView is added per part. getParts must not return null, or the for-each throws.
        viewHolder.fl_item_tag.removeAllViews();
        // Chip padding is 4dp converted to pixels, while the margins below are raw pixel values of
        // 10.
        int j = YSDisplayUtil.convertDIP2PX(mContext, 4);
        for (LabsEntity l : adviser.getParts()) {
            TextView tv = new TextView(mContext);
            tv.setText(l.getName());
            tv.setTextSize(12);
            tv.setTextColor(mContext.getResources().getColor(R.color.color_font9));
            tv.setBackgroundResource(R.drawable.shape_serving_detail_tag_bg);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 10;
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.bottomMargin = 10;
            tv.setPadding(j, j, j, j);
            viewHolder.fl_item_tag.addView(tv, layoutParams);
        }

        // The listener is replaced on each bind so that a recycled row dispatches the item now at
        // this position. A context that is none of the three activities makes the click do
        // nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof TechnicianActivity) {
                    ((TechnicianActivity) mContext).onItemClick(adviser);
                } else if (mContext instanceof PercoachActivity) {
                    ((PercoachActivity) mContext).onItemClick(adviser);
                } else if (mContext instanceof DietitiansActivity) {
                    ((DietitiansActivity) mContext).onItemClick(adviser);
                }
            }
        });
        return convertView;
    }

    /**
     * Inflates the row with no parent, looks up its children and stores the holder as the view's
     * tag so that later binds skip findViewById.
     */
    private View initView(ViewHolder viewHolder) {
        View convertView = View.inflate(mContext, R.layout.item_technician_item, null);
        viewHolder.fl_item_tag = (FlowLayout) convertView.findViewById(R.id.fl_item_tag);
        viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
        viewHolder.tv_item_waste_time = (TextView) convertView.findViewById(R.id.tv_item_waste_time);
        viewHolder.tv_item_count = (TextView) convertView.findViewById(R.id.tv_item_count);
        viewHolder.tv_item_price = (TextView) convertView.findViewById(R.id.tv_item_price);
        viewHolder.tv_item_tag = (TextView) convertView.findViewById(R.id.tv_item_tag);
        viewHolder.tv_item_mark_price = (TextView) convertView.findViewById(R.id.tv_item_mark_price);
        viewHolder.iv_item_package = (ImageView) convertView.findViewById(R.id.iv_item_package);
        convertView.setTag(viewHolder);
        return convertView;
    }

    static class ViewHolder {
        FlowLayout fl_item_tag;
        TextView tv_item_title;
        TextView tv_item_waste_time;
        TextView tv_item_count;
        TextView tv_item_price;
        TextView tv_item_tag;
        TextView tv_item_mark_price;
        ImageView iv_item_package;
    }

}
