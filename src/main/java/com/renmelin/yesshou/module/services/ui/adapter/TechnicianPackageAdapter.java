/*
 * Lists AdviserTaskViewModel packages in rows of item_technician_package that show a title, price,
 * applied count and an appoint button. getView reuses rows through the tagged ViewHolder. A row
 * tap goes to onTaskClick on TechnicianActivity or PercoachActivity, whichever the context is. The
 * appoint button goes to the CallBack supplied at construction. refresh swaps the list and
 * redraws.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.module.services.model.AdviserTaskViewModel;
import com.renmelin.yesshou.module.services.ui.activity.PercoachActivity;
import com.renmelin.yesshou.module.services.ui.activity.TechnicianActivity;

import java.util.List;

/**
 * 精品套餐
 * 
 */
public class TechnicianPackageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference and must be non-null, since getCount reads its size.
     */
    private List<AdviserTaskViewModel> advisers;

    private LoadImageUtil loadImageUtil;
    /**
     * Called without a null check when the appoint button is tapped, so it must be non-null by
     * then.
     */
    private CallBack callBack;

    public TechnicianPackageAdapter(Context c, List<AdviserTaskViewModel> advisers, CallBack callBack) {
        super();
        this.mContext = c;
        this.advisers = advisers;
        this.callBack = callBack;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    /**
     * Swaps in the new list reference and triggers a full rebind of the visible rows.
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
        // The id is the position, so the same id can refer to another package after refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AdviserTaskViewModel adviser = advisers.get(position);
        ViewHolder viewHolder;
        // A missing convertView means a new row is inflated. A recycled one already carries its
        // holder in the tag.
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

        // The served line uses apply_count, not buy_count, and concatenates it unchecked, so a
        // null value appears as the text null.
        viewHolder.tv_item_serving_num.setText("已服务" + adviser.getApply_count() + "人");

        // Rebound every time so that a recycled row dispatches the current package. Contexts other
        // than the two activities ignore the tap.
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

        // The button's own listener takes the tap, so the row click does not also fire.
        viewHolder.tv_item_to_appoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onAppointClick(adviser);
            }
        });

        return convertView;
    }

    private View initView(ViewHolder viewHolder) {
        // Inflates item_technician_package and keeps the looked-up views in the holder stored as
        // the view's tag.
        View convertView = View.inflate(mContext, R.layout.item_technician_package, null);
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
        void onAppointClick(AdviserTaskViewModel adviser);
    }

}
