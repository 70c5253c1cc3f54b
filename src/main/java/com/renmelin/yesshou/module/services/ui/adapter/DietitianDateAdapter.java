/*
 * Shows day titles from DietitianClassModel entries in a RecyclerView. Entries whose select flag
 * is set get a highlight background and text colour. A tap is passed with its position to the
 * MyItemClickListener given through setMyItemClickListener. The adapter never changes select flags
 * itself, so the listener's owner must update them and call refresh to move the highlight.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.services.model.DietitianClassModel;

import java.util.List;

/**
 * 营养门诊 日期
 */
public class DietitianDateAdapter extends RecyclerView.Adapter<DietitianDateAdapter.ViewHolder> {

    private Context mContext;
    /* 绑定事件接口 */
    private MyItemClickListener myItemClickListener;
    private List<DietitianClassModel> groups;

    public DietitianDateAdapter(Context context, List<DietitianClassModel> advisers) {
        this.mContext = context;
        this.groups = advisers;
    }

    /**
     * Replaces the list and redraws every item, which is also what rebinds each click listener
     * with its current position.
     */
    public void refresh(List<DietitianClassModel> advisers) {
        this.groups = advisers;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.tv_item_date.setText(groups.get(position).day_title);
        // Both branches set text colour and background, so a recycled holder never keeps the look
        // of the item it showed before.
        if (groups.get(position).select) {
            viewHolder.tv_item_date.setTextColor(mContext.getResources().getColor(R.color.color_font1));
            viewHolder.tv_item_date.setBackgroundResource(R.drawable.shape_dietitians_date_bg);
        } else {
            viewHolder.tv_item_date.setTextColor(mContext.getResources().getColor(R.color.color_font11));
            viewHolder.tv_item_date.setBackgroundResource(R.color.color_font0);
        }
        // 给每个item绑定点击事件
        viewHolder.tv_item_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false applies the item's layout params
        // and leaves attaching to RecyclerView.
        ViewHolder myViewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dietitian_date, viewGroup, false));
        return myViewHolder;
    }

    /**
     * 自定义ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_item_date;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_item_date = (TextView) itemView.findViewById(R.id.tv_item_date);
        }
    }

    /**
     * 自定义监听器
     */
    public interface MyItemClickListener {
        /**
         * Receives the tapped date view and the adapter position it was bound at.
         */
        void onItemClick(View view, int position);
    }

    public void setMyItemClickListener(MyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }
}
