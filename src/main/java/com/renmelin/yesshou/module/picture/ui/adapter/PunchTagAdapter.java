/*
 * Binds TagViewModel items into two row layouts for a list view. Items whose cardTagModel.type is
 * -1 become graded tag rows showing name, count, weight and category, and all other items become
 * entry rows showing name, energy and a type icon. getItemViewType chooses the row kind, and
 * getViewTypeCount reports the two kinds so that recycled rows come back in the matching kind.
 * getView inflates or reuses a row and fills it through the shared PunchViewHolder. A long press
 * on a tag row passes its item to the OnPunchClickListener given to the constructor.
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
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.adapter.YesshouBaseAdapter;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.module.picture.ui.viewmodel.TagViewModel;

public class PunchTagAdapter extends YesshouBaseAdapter<TagViewModel> {
    private LayoutInflater mInflater;
    private Context mcontext;
    private LoadImageUtil loadImageUtil;
    private String unit = "瘦点";
    /**
     * Receives long-press requests from tag rows; it may be null, and then a long press only
     * returns false.
     */
    private PunchAdapter.OnPunchClickListener listener;
    public int type = 0;

    //构造函数
    public PunchTagAdapter(Context context, LayoutInflater inflater, PunchAdapter.OnPunchClickListener l) {
        super(inflater);
        mInflater = inflater;
        this.mcontext = context;
        listener = l;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    /**
     * Stores t in the public type field and calls notifyDataSetChanged so every visible row is
     * bound again.
     */
    public void setType(int t) {
        type = t;
        this.notifyDataSetChanged();
    }

    /**
     * Returns 0 for tag rows (cardTagModel.type == -1) and 1 for everything else, so type 3 gives
     * 1; the result must stay within 0 to getViewTypeCount() - 1 for recycling to work.
     */
    @Override //重定向item布局
    public int getItemViewType(int position) {
        TagViewModel tagViewModel = getItem(position);
        return tagViewModel.cardTagModel.type == -1 ? 0 : 1;
    }

    /**
     * Two row kinds, matching the two values getItemViewType can return; the two methods have to
     * change together.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TagViewModel tagViewModel = getItem(position);
        // The row kind comes from each item rather than from the adapter, so tag rows and entry
        // rows can be mixed in one list.
        int type = getItemViewType(position);
        PunchViewHolder viewHolder = null;
        // A new row gets the layout for its kind and stores its holder as the view tag. A recycled
        // convertView already has the matching kind because the list keeps rows per view type, so
        // its tag can be cast straight back to a PunchViewHolder.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = mInflater.inflate(
                            R.layout.item_my_punch_2, null);
                    viewHolder = new PunchViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                case 1:
                    convertView = View.inflate(mcontext,
                            R.layout.item_my_punch_1, null);
                    viewHolder = new PunchViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            viewHolder = (PunchViewHolder) convertView.getTag();
        }

        switch (type) {
            case 0:
                // Grades A to E each pick a level icon; any other grade, null included, sets no
                // icon, so a reused row keeps the image it showed before.
                if ("A".equals(tagViewModel.cardTagModel.grade)) {
                    viewHolder.iv_tag_level.setImageResource(R.drawable.icon_tag_level_a);
                } else if ("B".equals(tagViewModel.cardTagModel.grade)) {
                    viewHolder.iv_tag_level.setImageResource(R.drawable.icon_tag_level_b);
                } else if ("C".equals(tagViewModel.cardTagModel.grade)) {
                    viewHolder.iv_tag_level.setImageResource(R.drawable.icon_tag_level_c);
                } else if ("D".equals(tagViewModel.cardTagModel.grade)) {
                    viewHolder.iv_tag_level.setImageResource(R.drawable.icon_tag_level_d);
                } else if ("E".equals(tagViewModel.cardTagModel.grade)) {
                    viewHolder.iv_tag_level.setImageResource(R.drawable.icon_tag_level_e);
                }
                viewHolder.tv_tag_name.setText(tagViewModel.cardTagModel.tagName);
                viewHolder.tv_item_count.setText(tagViewModel.cardTagModel.unit);
                viewHolder.tv_item_weight.setText(tagViewModel.cardTagModel.weight);
                viewHolder.tv_tag_type.setText(tagViewModel.cardTagModel.category_name);

                // Set again on every bind so that a recycled row reports the item it shows now,
                // not the one it was first built for; returning false leaves the long click
                // unconsumed.
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (listener != null) {
                            listener.onDeleteTag(tagViewModel);
                        }
                        return false;
                    }
                });

                break;
            case 1:
                viewHolder.tv_item_name.setText(tagViewModel.cardTagModel.name);
                viewHolder.tv_item_energy.setText(tagViewModel.cardTagModel.energy);
                // Types 1 to 5 each map to one icon_list_* drawable; any other value sets no icon,
                // so the row keeps its earlier image.
                switch (tagViewModel.cardTagModel.type) {
                    case 1:
                        viewHolder.iv_item_type.setImageResource(R.drawable.icon_list_breakfast);
                        break;
                    case 2:
                        viewHolder.iv_item_type.setImageResource(R.drawable.icon_list_lunch);
                        break;
                    case 3:
                        viewHolder.iv_item_type.setImageResource(R.drawable.icon_list_dinner);
                        break;
                    case 4:
                        viewHolder.iv_item_type.setImageResource(R.drawable.icon_list_snack);
                        break;
                    case 5:
                        viewHolder.iv_item_type.setImageResource(R.drawable.icon_list_sprot);
                        break;
                }
                break;
        }
        return convertView;
    }

    /**
     * Looks up the views of either layout once per inflated row; getView only touches the fields
     * that belong to the row's kind.
     */
    public static class PunchViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_tag_level;
        public final TextView tv_tag_name, tv_item_count, tv_item_weight, tv_tag_type, tv_item_name, tv_item_energy;
        public final ImageView iv_item_type;

        public PunchViewHolder(View view) {
            super(view);
            iv_tag_level = (ImageView) view.findViewById(R.id.iv_tag_level);
            tv_tag_name = (TextView) view.findViewById(R.id.tv_tag_name);
            tv_item_count = (TextView) view.findViewById(R.id.tv_item_count);
            tv_item_weight = (TextView) view.findViewById(R.id.tv_item_weight);
            tv_tag_type = (TextView) view.findViewById(R.id.tv_tag_type);
            tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            tv_item_energy = (TextView) view.findViewById(R.id.tv_item_energy);
            iv_item_type = (ImageView) view.findViewById(R.id.iv_item_type);
        }
    }
}
