/*
 * Binds AdviserTaskViewModel packages into rows of item_technician_item. It hides the layout's
 * time and count block and shows a struck-through market price next to the buy price. getView
 * reuses rows through the tagged ViewHolder, fills texts with fallback values, rebuilds the tag
 * chips from the package's parts and sets a click listener. refresh swaps the list and redraws.
 * Clicks go to onTaskClick on TechnicianActivity or PercoachActivity, whichever the context is.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelin.toothin.util.YSDisplayUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.view.custom.FlowLayout;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.model.LabsEntity;
import com.renmelin.yesshou.module.services.model.AdviserTaskViewModel;
import com.renmelin.yesshou.module.services.ui.activity.PercoachActivity;
import com.renmelin.yesshou.module.services.ui.activity.TechnicianActivity;

import java.util.List;

/**
 * 推荐视图中的服务套餐列表
 *
 * 适用技师、教练
 * 
 */
public class ServingPackageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference and must be non-null, since getCount reads its size.
     */
    private List<AdviserTaskViewModel> advisers;

    private LoadImageUtil loadImageUtil;

    public ServingPackageAdapter(Context c, List<AdviserTaskViewModel> advisers) {
        super();
        mContext = c;
        this.advisers = advisers;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    /**
     * Swaps the list reference and asks the list view to rebuild its rows from it.
     */
    public void refresh(List<AdviserTaskViewModel> advisers) {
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
        // Position is used as the id, so ids are not tied to a particular package across refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AdviserTaskViewModel adviser = advisers.get(position);
        ViewHolder viewHolder;
        // With no recycled row, a new one is inflated and its holder is attached. Otherwise the
        // holder is read back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = initView(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The shared layout's duration and served-count block is hidden on every bind. This list
        // shows the two prices instead.
        viewHolder.ll_item_time_cout.setVisibility(View.GONE);

        if (adviser.getBuy_price() != null) {
            viewHolder.tv_item_price.setText("￥" + adviser.getBuy_price());
        } else {
            viewHolder.tv_item_price.setText("0");
        }
        // Sets the strike-through flag on this TextView's paint so that the market price is drawn
        // crossed out.
        viewHolder.tv_item_mark_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (adviser.getMarket_price() != null) {
            viewHolder.tv_item_mark_price.setText("￥" + adviser.getMarket_price());
        } else {
            // A null market price shows 0 with no currency sign, the same as a null buy price
            // above.
            viewHolder.tv_item_mark_price.setText("0");
        }

        if (adviser.getTitle() != null) {
            viewHolder.tv_item_title.setText(adviser.getTitle());
        } else {
            viewHolder.tv_item_title.setText("0");
        }

        // Chips left over from the row's previous item are removed before one chip per part is
        // added. getParts must not return null, or the loop throws.
        viewHolder.fl_item_tag.removeAllViews();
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

        // Re-set on every bind so that a recycled row refers to the current package.
        // DietitiansActivity is not handled here, so in any context other than the two listed, the
        // click is ignored.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof TechnicianActivity) {
                    ((TechnicianActivity) mContext).onTaskClick(adviser);
                } else if (mContext instanceof PercoachActivity) {
                    ((PercoachActivity) mContext).onTaskClick(adviser);
                }
            }
        });

        return convertView;
    }

    /**
     * Creates a row and caches the views getView uses, including ll_item_time_cout, which only
     * this adapter looks up.
     */
    private View initView(ViewHolder viewHolder) {
        View convertView = View.inflate(mContext, R.layout.item_technician_item, null);
        viewHolder.fl_item_tag = (FlowLayout) convertView.findViewById(R.id.fl_item_tag);
        viewHolder.ll_item_time_cout = (LinearLayout) convertView.findViewById(R.id.ll_item_time_cout);
        viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
        viewHolder.tv_item_price = (TextView) convertView.findViewById(R.id.tv_item_price);
        viewHolder.tv_item_tag = (TextView) convertView.findViewById(R.id.tv_item_tag);
        viewHolder.tv_item_mark_price = (TextView) convertView.findViewById(R.id.tv_item_mark_price);
        convertView.setTag(viewHolder);
        return convertView;
    }

    static class ViewHolder {
        FlowLayout fl_item_tag;
        LinearLayout ll_item_time_cout;
        TextView tv_item_title;
        TextView tv_item_price;
        TextView tv_item_tag;
        TextView tv_item_mark_price;
    }

}
