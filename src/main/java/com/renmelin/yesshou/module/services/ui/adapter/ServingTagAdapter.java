/*
 * Renders the service home tabs as rows of tag names and marks the selected tag with
 * iv_tag_select. The selection lives in the select field. It is set through the constructor or
 * refresh and changed by a tap, which redraws the rows and then passes the tapped tag to
 * ServiceHomeActivity.ontouch.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.services.model.ServingTagsEntity.Tag;
import com.renmelin.yesshou.module.services.ui.activity.ServiceHomeActivity;

import java.util.List;

/**
 * 服务首页Tab
 * 
 */
public class ServingTagAdapter extends BaseAdapter {

    private Context mContext;

    private List<Tag> groups;
    /**
     * Matched against rows by tag_id. A null value, or a null tag_id, means no row is marked.
     */
    private Tag select;

    public ServingTagAdapter(Context c, List<Tag> tags, Tag select) {
        super();
        mContext = c;
        groups = tags;
        this.select = select;
    }

    public void refresh(List<Tag> tags, Tag select) {
        groups = tags;
        this.select = select;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Tag tag = groups.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = initView(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_tag_name.setText(tag.getTag_name());
        // Example: if select has the same tag_id as the third tag, only the third row shows the
        // indicator. Every other row hides it, including recycled rows that were marked before.
        if (select != null && select.getTag_id() != null) {
            if (select.getTag_id().equals(tag.getTag_id())) {
                viewHolder.iv_tag_select.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_tag_select.setVisibility(View.GONE);
            }
        } else {
            viewHolder.iv_tag_select.setVisibility(View.GONE);
        }

        final Tag touch_tag = tag;

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated and the rows redrawn before the activity is told, so
                // the indicator moves even if ontouch changes nothing. The context must be a
                // ServiceHomeActivity, or the cast throws.
                select = touch_tag;
                notifyDataSetChanged();
                ((ServiceHomeActivity) mContext).ontouch(touch_tag);
            }
        });

        return convertView;
    }

    private View initView(ViewHolder viewHolder) {
        View convertView = View.inflate(mContext, R.layout.item_serving_tag, null);
        viewHolder.iv_tag_select = (ImageView) convertView.findViewById(R.id.iv_tag_select);
        viewHolder.tv_tag_name = (TextView) convertView.findViewById(R.id.tv_tag_name);
        convertView.setTag(viewHolder);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_tag_name;
        ImageView iv_tag_select;
    }

    /**
     * Callback with the same name and argument as the ontouch call made on ServiceHomeActivity,
     * taking the tapped tag.
     */
    public interface TagItemOnTouchListener {
        void ontouch(Tag tag);
    }

}
