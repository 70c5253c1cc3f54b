/*
 * Shows CardTagModel entries as rows that hold only the tag name, and a tap hands the row's model
 * to an OnTagSelectListener. getView inflates the item_cart_tag_hot layout once for each new row
 * and reuses recycled rows through the HotViewHolder kept as their tag. On every call it binds the
 * text and the click handler again.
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

import java.util.List;

public class TagHotAdapter extends YesshouBaseAdapter<CardTagModel> {
    private LayoutInflater mInflater;
    private List<CardTagModel> groups;
    private Context mcontext;
    /**
     * Null until setListener is called; taps do nothing before then.
     */
    private OnTagSelectListener listener;

    /**
     * 回调接口
     */
    public interface OnTagSelectListener {
        void onSelect(CardTagModel tag);
    }

    //构造函数
    public TagHotAdapter(Context context, LayoutInflater inflater, List<CardTagModel> cardModels) {
        super(inflater);
        mInflater = inflater;
        groups = cardModels;
        this.mcontext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CardTagModel cardTagModel = getItem(position);

        HotViewHolder viewHolder;
        // A recycled row skips inflation and gets its cached holder back from the view tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_cart_tag_hot, null);
            viewHolder = new HotViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotViewHolder) convertView.getTag();
        }

        viewHolder.tv_item_tag_name.setText(getItem(position).tagName);

        // Replaced on each bind so that a recycled row selects its current model rather than the
        // one it showed first.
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
     * Can be called after rows are built, because each click handler reads this field when the tap
     * happens.
     */
    public void setListener(OnTagSelectListener l) {
        listener = l;
    }

    /**
     * Caches the name view so that recycled rows do not repeat findViewById.
     */
    public static class HotViewHolder extends RecyclerView.ViewHolder {
        public final TextView tv_item_tag_name;

        public HotViewHolder(final View view) {
            super(view);
            tv_item_tag_name = (TextView) view.findViewById(R.id.tv_item_tag_name);
        }
    }
}
