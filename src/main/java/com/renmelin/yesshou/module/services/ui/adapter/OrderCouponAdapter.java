/*
 * Shows CouponEntity items as coupon cards with rule, end time, type and price, styled by
 * availability. When getAvailable is "0", the card gets the normal background, the color_font1
 * colours and a selection icon that follows the entity's select flag. Any other value, null
 * included, gets the overdue background, color_font11 colours and no icon. Selection is never
 * changed here: callers set select on the entities and call refresh to redraw.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.more.model.CouponEntity;

import java.util.List;

public class OrderCouponAdapter extends BaseAdapter {

    public static final int TYPE_TECHNICIAN_ITEM = 0;
    public static final int TYPE_TECHNICIAN_TASK = 1;
    public static final int TYPE_PERCOACH_TASK = 2;

    private int type;
    private Context mContext;
    private List<CouponEntity> advisers;

    public OrderCouponAdapter(Context context, List<CouponEntity> advisers) {
        this.mContext = context;
        this.advisers = advisers;
        this.type = type;
    }

    /**
     * 刷新 并绑定数据
     *
     * @param advisers
     */
    public void refresh(List<CouponEntity> advisers) {
        // Only the list reference is replaced. Every row is then rebuilt, which shows any select
        // flags the caller has changed.
        this.advisers = advisers;
        this.type = type;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CouponEntity coupon = advisers.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // initView inflates a new view and returns it. Assigning the result here is what makes
            // getView return a real view and not the null it received.
            convertView = initView(convertView, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_item_coupon_expired.setText(coupon.getRule());
        viewHolder.tv_item_coupon_time.setText(coupon.getEtime());
        viewHolder.tv_item_coupon_type.setText(coupon.getType());
        viewHolder.tv_item_coupon_price.setText(coupon.getPrice());

        // Only the exact string "0" counts as available; any other value, null included, takes the
        // else branch.
        if ("0".equals(coupon.getAvailable())) {
            // The else branch hides the icon with GONE, so this branch makes it visible again
            // first for views recycled from an unavailable coupon.
            viewHolder.iv_coupon_select.setVisibility(View.VISIBLE);
            viewHolder.rl_item_coupon_bg.setBackgroundResource(R.drawable.bg_order_coupon_nor);
            viewHolder.tv_item_coupon_time.setTextColor(mContext.getResources().getColor(R.color.color_font1));
            viewHolder.tv_item_coupon_price.setTextColor(mContext.getResources().getColor(R.color.color_font1));
            viewHolder.tv_item_coupon_money.setTextColor(mContext.getResources().getColor(R.color.color_font1));
            // The icon reflects the entity's select flag as it was at bind time; a redraw is
            // needed to show a change.
            if (coupon.select) {
                viewHolder.iv_coupon_select.setImageResource(R.drawable.icon_coupon_select);
            } else {
                viewHolder.iv_coupon_select.setImageResource(R.drawable.icon_coupon_unselect);
            }
        } else {
            // The muted colours and overdue background are set explicitly, so a view recycled from
            // an available coupon does not keep its highlight.
            viewHolder.tv_item_coupon_time.setTextColor(mContext.getResources().getColor(R.color.color_font11));
            viewHolder.tv_item_coupon_price.setTextColor(mContext.getResources().getColor(R.color.color_font11));
            viewHolder.tv_item_coupon_money.setTextColor(mContext.getResources().getColor(R.color.color_font11));
            viewHolder.iv_coupon_select.setVisibility(View.GONE);
            viewHolder.rl_item_coupon_bg.setBackgroundResource(R.drawable.bg_order_coupon_overdue);
        }

        return convertView;
    }

    /**
     * The incoming convertView is overwritten with a freshly inflated item_order_coupon_card. Its
     * seven child views are cached in the holder, and the holder is tagged onto the view for
     * reuse.
     */
    private View initView(View convertView, ViewHolder viewHolder) {
        convertView = View.inflate(mContext, R.layout.item_order_coupon_card, null);
        viewHolder.tv_item_coupon_time = (TextView) convertView.findViewById(R.id.tv_item_coupon_time);
        viewHolder.tv_item_coupon_type = (TextView) convertView.findViewById(R.id.tv_item_coupon_type);
        viewHolder.tv_item_coupon_price = (TextView) convertView.findViewById(R.id.tv_item_coupon_price);
        viewHolder.tv_item_coupon_money = (TextView) convertView.findViewById(R.id.tv_item_coupon_money);
        viewHolder.rl_item_coupon_bg = (RelativeLayout) convertView.findViewById(R.id.rl_item_coupon_bg);
        viewHolder.tv_item_coupon_expired = (TextView) convertView.findViewById(R.id.tv_item_coupon_expired);
        viewHolder.iv_coupon_select = (ImageView) convertView.findViewById(R.id.iv_coupon_select);
        convertView.setTag(viewHolder);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_item_coupon_time;
        TextView tv_item_coupon_type;
        TextView tv_item_coupon_price;
        TextView tv_item_coupon_money;
        RelativeLayout rl_item_coupon_bg;
        TextView tv_item_coupon_expired;
        ImageView iv_coupon_select;
    }
}
