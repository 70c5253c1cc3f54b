/*
 * Lists CardTagModel sport entries using the food search row layout, showing the name and a heat
 * line per period but no grade icon. getView inflates or reuses a row, and a tap passes the row's
 * model to the OnTagSelectListener given through setListener.
 */
package com.renmelin.yesshou.module.picture.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.adapter.YesshouBaseAdapter;
import com.renmelin.yesshou.module.picture.model.CardTagModel;

public class SelectSportAdapter extends YesshouBaseAdapter<CardTagModel> {
    private LayoutInflater mInflater;
    private Context mcontext;
    /**
     * Unit label placed after the heat value; setUnit replaces it for rows bound later.
     */
    private String unit = "瘦点";
    private OnTagSelectListener listener;

    /**
     * 回调接口
     */
    public interface OnTagSelectListener {
        void onSelect(CardTagModel tag);
    }

    //构造函数
    public SelectSportAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mInflater = inflater;
        this.mcontext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CardTagModel cardTagModel = getItem(position);

        SearchViewHolder viewHolder;
        // Reuse depends on the holder that was stored as the view tag when the row was first
        // inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_search_food_tag, null);
            viewHolder = new SearchViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchViewHolder) convertView.getTag();
        }

        viewHolder.tv_item_tag_name.setText(cardTagModel.tagName);
        // For example, heat 200, unit U and period 30min give "200U (每30min)".
        viewHolder.tv_item_other.setText(cardTagModel.heat + unit + " (每"+cardTagModel.period+")");

        // Reassigned on each bind so that a recycled row reports the model it currently shows;
        // with no listener set, a tap does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelect(cardTagModel);
                }
            }
        });

        return convertView;
    }

    public void setUnit(String un) {
        unit = un;
    }

    /**
     * Takes effect for existing rows too, since the handlers read this field at tap time.
     */
    public void setListener(OnTagSelectListener l) {
        listener = l;
    }

    /**
     * Looks up only the name and detail views; it is a separate nested type from
     * SearchFoodAdapter's holder of the same name.
     */
    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public final TextView tv_item_tag_name, tv_item_other;

        public SearchViewHolder(View view) {
            super(view);
            tv_item_tag_name = (TextView) view.findViewById(R.id.tv_item_tag_name);
            tv_item_other = (TextView) view.findViewById(R.id.tv_item_other);
        }
    }
}
