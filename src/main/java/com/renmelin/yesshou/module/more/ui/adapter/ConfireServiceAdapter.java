/*
 * Binds a list of MyServingDetailItemEntity items to rows that show a title, a remaining-uses line
 * and a buy count with minus and plus buttons. getView reuses a row's ViewHolder when a recycled
 * row is passed in, fills the texts, then attaches click listeners. Those listeners change the
 * item's buy_count in place and call notifyDataSetChanged, so getView runs again to show the new
 * count and to decide which buttons respond. Counts live on the entity objects held in groups, so
 * any other holder of that list sees the changed values.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.more.model.MyServingDetailItemEntity;

import java.util.List;

public class ConfireServiceAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Public and replaced wholesale by refresh; getCount, getItem and getView all read it, so it
     * must be non-null once the adapter is attached.
     */
    public List<MyServingDetailItemEntity> groups;

    public ConfireServiceAdapter(Context c, List<MyServingDetailItemEntity> groups) {
        this.mContext = c;
        this.groups = groups;

    }

    /**
     * Swaps in a new list and redraws; counts are read from the new entities, so changes made on
     * the old list's items carry over only if the same objects are passed again.
     */
    public void refresh(List<MyServingDetailItemEntity> groups) {
        this.groups = groups;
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
        // The position doubles as the id, so an id names a slot, not an entity, and can point at a
        // different item after refresh.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyServingDetailItemEntity item = groups.get(position);
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // stored as the tag; otherwise the tag set by initView is read back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = initView(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The empty case still sets the text, so a recycled row never keeps the previous item's
        // title or remaining-uses line.
        if (YSStrUtil.isEmpty(item.getTitle())) {
            viewHolder.tv_item_title.setText("");
        } else {
            viewHolder.tv_item_title.setText(item.getTitle());
        }
        if (YSStrUtil.isEmpty(item.getNum())) {
            viewHolder.tv_item_num.setText("");
        } else {
            // For example, a num of "5" shows 剩余次数：5次.
            viewHolder.tv_item_num.setText("剩余次数：" + item.getNum() + "次");
        }
        viewHolder.tv_item_count.setText(item.buy_count + "");
        // A new listener replaces the old one on each bind and captures this position's item, so a
        // recycled row always acts on the item it currently shows.
        viewHolder.iv_item_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                --item.buy_count;
                notifyDataSetChanged();
            }
        });
        // This check must follow setOnClickListener, which makes the view clickable again. The
        // minus button stops responding at 0 or below: from 1, one click leaves 0 and the redraw
        // disables it.
        if ((item.buy_count) > 0) {
            viewHolder.iv_item_less.setClickable(true);
        } else {
            viewHolder.iv_item_less.setClickable(false);
        }
        viewHolder.iv_item_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ++item.buy_count;
                notifyDataSetChanged();
            }
        });
        // An empty getNum() sets no limit, matching the text above; otherwise it must hold a whole
        // number, since Integer.parseInt throws on a non-numeric value. Add is disabled only
        // when buy_count exactly equals that number, so a count that starts above it stays
        // addable.
        if (!YSStrUtil.isEmpty(item.getNum()) && (item.buy_count) == Integer.parseInt(item.getNum())) {
            viewHolder.iv_item_add.setClickable(false);
        } else {
            viewHolder.iv_item_add.setClickable(true);

        }
        return convertView;
    }

    private View initView(ViewHolder viewHolder) {
        View convertView = View.inflate(mContext, R.layout.item_comfire_service, null);
        viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
        viewHolder.iv_item_less = (ImageView) convertView.findViewById(R.id.iv_item_less);
        viewHolder.iv_item_add = (ImageView) convertView.findViewById(R.id.iv_item_add);
        viewHolder.tv_item_count = (TextView) convertView.findViewById(R.id.tv_item_count);
        viewHolder.tv_item_num = (TextView) convertView.findViewById(R.id.tv_item_num);
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Caches the child views so findViewById runs once per inflated row rather than on every bind.
     */
    class ViewHolder {
        TextView tv_item_title;
        TextView tv_item_num;
        ImageView iv_item_less;
        ImageView iv_item_add;
        TextView tv_item_count;
    }

}
