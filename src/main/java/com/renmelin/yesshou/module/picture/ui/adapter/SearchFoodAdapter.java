/*
 * Shows CardTagModel search results in a list view, one row per food tag with its name, a heat
 * line and a grade icon. getView inflates or reuses a row and fills it through SearchViewHolder.
 * Tapping a row sends its model to the OnTagSelectListener set by setListener, and setUnit changes
 * the unit text used for rows bound after the call.
 */
package com.renmelin.yesshou.module.picture.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.adapter.YesshouBaseAdapter;
import com.renmelin.yesshou.module.picture.model.CardTagModel;

import java.util.List;

public class SearchFoodAdapter extends YesshouBaseAdapter<CardTagModel> {
    private LayoutInflater mInflater;
    private Context mcontext;
    private List<CardTagModel> groups;
    /**
     * Unit label placed after the heat value; setUnit can replace it.
     */
    private String unit = "瘦点";
    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    private OnTagSelectListener listener;

    /**
     * 回调接口
     */
    public interface OnTagSelectListener {
        void onSelect(CardTagModel tag);
    }

    //构造函数
    public SearchFoodAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mInflater = inflater;
        this.mcontext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CardTagModel cardTagModel = getItem(position);

        SearchViewHolder viewHolder;
        // A new row gets the layout inflated and its holder stored as the tag; a recycled row's
        // tag is cast back so its looked-up views are reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_search_food_tag, null);
            viewHolder = new SearchViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchViewHolder) convertView.getTag();
        }

        viewHolder.tv_item_tag_name.setText(cardTagModel.tagName);
        // Built by plain concatenation: heat 120, unit U, metering 100 and food_unit g give "120U
        // (每100g)", and a null field shows up as the text null.
        viewHolder.tv_item_other.setText(cardTagModel.heat + unit + " (每"+cardTagModel.metering + cardTagModel.food_unit+")");

        // Grades A to E each set a level icon; any other grade sets none, so a reused row keeps
        // its earlier icon.
        if ("A".equals(cardTagModel.grade)) {
            viewHolder.iv_item_level.setImageResource(R.drawable.icon_tag_level_a);
        } else if ("B".equals(cardTagModel.grade)) {
            viewHolder.iv_item_level.setImageResource(R.drawable.icon_tag_level_b);
        } else if ("C".equals(cardTagModel.grade)) {
            viewHolder.iv_item_level.setImageResource(R.drawable.icon_tag_level_c);
        } else if ("D".equals(cardTagModel.grade)) {
            viewHolder.iv_item_level.setImageResource(R.drawable.icon_tag_level_d);
        } else if ("E".equals(cardTagModel.grade)) {
            viewHolder.iv_item_level.setImageResource(R.drawable.icon_tag_level_e);
        }

        // Set on every bind so that a recycled row selects the model it currently shows.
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

    /**
     * Visible rows keep the old unit text until they are bound again.
     */
    public void setUnit(String un) {
        unit = un;
    }

    /**
     * Can be called after rows exist, because the click handlers read this field when the tap
     * happens.
     */
    public void setListener(OnTagSelectListener l) {
        listener = l;
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public final TextView tv_item_tag_name, tv_item_other;
        public final ImageView iv_item_level;

        public SearchViewHolder(View view) {
            super(view);
            tv_item_tag_name = (TextView) view.findViewById(R.id.tv_item_tag_name);
            tv_item_other = (TextView) view.findViewById(R.id.tv_item_other);
            iv_item_level = (ImageView) view.findViewById(R.id.iv_item_level);
        }
    }
}
