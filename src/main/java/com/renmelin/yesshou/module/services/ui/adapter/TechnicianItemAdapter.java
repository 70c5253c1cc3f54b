/*
 * Binds AdviserItemViewModel entries into rows of item_technician_item_2, each with a title,
 * price, duration, a mode-dependent line and an appoint button. getView reuses rows through the
 * tagged ViewHolder and sets two listeners per bind. A row tap goes to onItemClick on
 * TechnicianActivity, PercoachActivity or DietitiansActivity, depending on the context. The
 * appoint button goes to the CallBack given to the constructor. The type field picks what the
 * fourth text shows, and refresh swaps the list and redraws.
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

/**
 * 技师服务
 * 
 */
public class TechnicianItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference and must be non-null, because getCount and getView read from it directly.
     */
    private List<AdviserItemViewModel> advisers;

    private LoadImageUtil loadImageUtil;
    /**
     * Receives appoint taps. It is called without a null check, so it must be non-null whenever
     * the button can be tapped.
     */
    private CallBack callBack;

    // 0: show served count, otherwise: show time info
    private int type = 0;

    public TechnicianItemAdapter(Context c, List<AdviserItemViewModel> advisers, CallBack callBack, int type) {
        super();
        this.mContext = c;
        this.advisers = advisers;
        this.callBack = callBack;
        this.type = type;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    /**
     * Replaces the list reference and notifies the list view, which rebinds every visible row from
     * the new list.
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
        // Ids are just positions, so they do not follow an adviser through refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AdviserItemViewModel adviser = advisers.get(position);
        ViewHolder viewHolder;
        // Inflates and caches views only when no recycled row is given. Otherwise the holder comes
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = initView(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (adviser.getBuy_price() != null) {
            viewHolder.tv_item_price.setText("￥" + adviser.getBuy_price());
        } else {
            viewHolder.tv_item_price.setText("0");
        }

        if (adviser.getTitle() != null) {
            viewHolder.tv_item_title.setText(adviser.getTitle());
        } else {
            viewHolder.tv_item_title.setText("0");
        }

        // Empty waste time falls back to a fixed 30-minute text.
        if (YSStrUtil.isEmpty(adviser.getWaste_time())) {
            viewHolder.tv_item_waste_time.setText("30分钟");
        } else {
            viewHolder.tv_item_waste_time.setText(adviser.getWaste_time());
        }

        // In type 0, buy_count is concatenated without a check, so a null count appears as the
        // text null inside the sentence. Any other type shows getTimeaclock instead.
        if (type == 0) {
            viewHolder.tv_item_serving_num.setText("已服务" + adviser.getBuy_count() + "人");
        } else {
            viewHolder.tv_item_serving_num.setText(adviser.getTimeaclock());
        }

        // Set again on each bind so that a recycled row reports the adviser now at this position.
        // A context outside the three activities leaves the tap without effect.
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

        // The appoint button has its own listener, so tapping it runs the callback and not the
        // row's click handler.
        viewHolder.tv_item_to_appoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onAppointClick(adviser);
            }
        });

        return convertView;
    }

    private View initView(ViewHolder viewHolder) {
        // Inflates item_technician_item_2 and stores its five looked-up views in the holder
        // attached as the tag.
        View convertView = View.inflate(mContext, R.layout.item_technician_item_2, null);
        viewHolder.tv_item_serving_num = (TextView) convertView.findViewById(R.id.tv_item_serving_num);
        viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
        viewHolder.tv_item_waste_time = (TextView) convertView.findViewById(R.id.tv_item_waste_time);
        viewHolder.tv_item_price = (TextView) convertView.findViewById(R.id.tv_item_price);
        viewHolder.tv_item_to_appoint = (TextView) convertView.findViewById(R.id.tv_item_to_appoint);
        convertView.setTag(viewHolder);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_item_serving_num;
        TextView tv_item_title;
        TextView tv_item_waste_time;
        TextView tv_item_price;
        TextView tv_item_to_appoint;
    }

    public interface CallBack {
        void onAppointClick(AdviserItemViewModel adviser);
    }

}
