/*
 * Renders a list of CouponEntity items as coupon cards showing rule text, end time, a whole-number
 * amount and a label chosen from the coupon type, with background and text colors chosen from the
 * status. getView goes through initFullNews, which recycles or inflates a row and blocks focus on
 * its children, then initDataToView fills it. Type strings 0 to 3 each select their own label, and
 * any other value, including null, falls to a final label. Within every type, status 1 and status
 * 3 select two different background and color sets.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.module.more.model.CouponEntity;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    protected static final String TAG = CouponAdapter.class.getSimpleName();
    private Context mContext;
    public List<CouponEntity> groups;
    private LoadImageUtil loadImageUtil;

    /**
     * The context is kept for inflating rows and resolving colors; the image loader is fetched
     * from the application once here.
     */
    public CouponAdapter(Context c, List<CouponEntity> groups) {
        this.mContext = c;
        this.groups = groups;
        loadImageUtil = YesshouApplication.getLoadImageUtil();

    }

    /**
     * Replaces the list and redraws every visible card from the new entities.
     */
    public void refresh(List<CouponEntity> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public CouponEntity getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Delegates all work to initFullNews; the parent is not needed because rows are inflated
        // without one.
        return initFullNews(convertView, position);
    }

    /**
     * Returns the recycled convertView or a freshly inflated row, with its holder read from or
     * stored in the view tag. FOCUS_BLOCK_DESCENDANTS is set on every bind so child views cannot
     * take focus away from the row.
     */
    private View initFullNews(View convertView, int pos) {
        final CouponEntity entity = getItem(pos);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = initView(convertView, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ((ViewGroup) convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        initDataToView(viewHolder, entity);
        return convertView;
    }

    /**
     * Rule and end time are set for every coupon. Type and status are compared as
     * literal.equals(value), so a null type or status matches no case instead of throwing.
     */
    private void initDataToView(ViewHolder viewHolder, final CouponEntity entity) {
        final String status = entity.getStatus();
        final String type = entity.getType();
        viewHolder.tv_item_coupon_expired.setText(entity.getRule());
        viewHolder.tv_item_coupon_time.setText(entity.getEtime());
        // Every typed branch shows the money view, sets the label and writes the price. The price
        // is parsed as a double and cast to int, which drops the fraction toward zero: "20.00"
        // shows 20 and "19.9" shows 19. A null or non-numeric price makes parseDouble throw.
        if ("0".equals(type)) {
            viewHolder.tv_item_coupon_type.setText("优惠卷");
            viewHolder.tv_item_coupon_money.setVisibility(View.VISIBLE);
            viewHolder.tv_item_coupon_price.setText((int) Double.parseDouble(entity.getPrice()) + "");
            // Status 1 uses the normal background with color_font1 on money, price and time.
            // Status 3 uses the invalid background with color_font11 on the same three views. Any
            // other status leaves background and colors as they were.
            if ("1".equals(status)) {
                viewHolder.rl_item_coupon_bg.setBackgroundResource(R.drawable.bg_coupon_dietitians_nor);
                viewHolder.tv_item_coupon_money.setTextColor(mContext.getResources().getColor(R.color.color_font1));
                viewHolder.tv_item_coupon_price.setTextColor(mContext.getResources().getColor(R.color.color_font1));
                viewHolder.tv_item_coupon_time.setTextColor(mContext.getResources().getColor(R.color.color_font1));
            } else if ("3".equals(status)) {
                viewHolder.rl_item_coupon_bg.setBackgroundResource(R.drawable.bg_coupon_dietitians_invalid);
                viewHolder.tv_item_coupon_price.setTextColor(mContext.getResources().getColor(R.color.color_font11));
                viewHolder.tv_item_coupon_money.setTextColor(mContext.getResources().getColor(R.color.color_font11));
                viewHolder.tv_item_coupon_time.setTextColor(mContext.getResources().getColor(R.color.color_font11));
            }
        } else if ("1".equals(type)) {
            viewHolder.tv_item_coupon_type.setText("技师优惠卷");
            viewHolder.tv_item_coupon_money.setVisibility(View.VISIBLE);
            viewHolder.tv_item_coupon_price.setText((int) Double.parseDouble(entity.getPrice()) + "");
            if ("1".equals(status)) {
                viewHolder.rl_item_coupon_bg.setBackgroundResource(R.drawable.bg_coupon_dietitians_nor);
                viewHolder.tv_item_coupon_money.setTextColor(mContext.getResources().getColor(R.color.color_font1));
                viewHolder.tv_item_coupon_price.setTextColor(mContext.getResources().getColor(R.color.color_font1));
                viewHolder.tv_item_coupon_time.setTextColor(mContext.getResources().getColor(R.color.color_font1));
            } else if ("3".equals(status)) {
                viewHolder.rl_item_coupon_bg.setBackgroundResource(R.drawable.bg_coupon_dietitians_invalid);
                viewHolder.tv_item_coupon_price.setTextColor(mContext.getResources().getColor(R.color.color_font11));
                viewHolder.tv_item_coupon_money.setTextColor(mContext.getResources().getColor(R.color.color_font11));
                viewHolder.tv_item_coupon_time.setTextColor(mContext.getResources().getColor(R.color.color_font11));
            }
        } else if ("2".equals(type)) {
            viewHolder.tv_item_coupon_money.setVisibility(View.VISIBLE);
            viewHolder.tv_item_coupon_price.setText((int) Double.parseDouble(entity.getPrice()) + "");
            viewHolder.tv_item_coupon_type.setText("运动教练优惠卷");
            if ("1".equals(status)) {
                viewHolder.rl_item_coupon_bg.setBackgroundResource(R.drawable.bg_coupon_dietitians_nor);
                viewHolder.tv_item_coupon_money.setTextColor(mContext.getResources().getColor(R.color.color_font1));
                viewHolder.tv_item_coupon_price.setTextColor(mContext.getResources().getColor(R.color.color_font1));
                viewHolder.tv_item_coupon_time.setTextColor(mContext.getResources().getColor(R.color.color_font1));
            } else if ("3".equals(status)) {
                viewHolder.rl_item_coupon_bg.setBackgroundResource(R.drawable.bg_coupon_dietitians_invalid);
                viewHolder.tv_item_coupon_price.setTextColor(mContext.getResources().getColor(R.color.color_font11));
                viewHolder.tv_item_coupon_money.setTextColor(mContext.getResources().getColor(R.color.color_font11));
                viewHolder.tv_item_coupon_time.setTextColor(mContext.getResources().getColor(R.color.color_font11));
            }
        } else if ("3".equals(type)) {
            viewHolder.tv_item_coupon_money.setVisibility(View.VISIBLE);
            viewHolder.tv_item_coupon_price.setText((int) Double.parseDouble(entity.getPrice()) + "");
            viewHolder.tv_item_coupon_type.setText("营养师优惠卷");
            if ("1".equals(status)) {
                viewHolder.rl_item_coupon_bg.setBackgroundResource(R.drawable.bg_coupon_dietitians_nor);
                viewHolder.tv_item_coupon_money.setTextColor(mContext.getResources().getColor(R.color.color_font1));
                viewHolder.tv_item_coupon_price.setTextColor(mContext.getResources().getColor(R.color.color_font1));
                viewHolder.tv_item_coupon_time.setTextColor(mContext.getResources().getColor(R.color.color_font1));
            } else if ("3".equals(status)) {
                viewHolder.rl_item_coupon_bg.setBackgroundResource(R.drawable.bg_coupon_dietitians_invalid);
                viewHolder.tv_item_coupon_price.setTextColor(mContext.getResources().getColor(R.color.color_font11));
                viewHolder.tv_item_coupon_money.setTextColor(mContext.getResources().getColor(R.color.color_font11));
                viewHolder.tv_item_coupon_time.setTextColor(mContext.getResources().getColor(R.color.color_font11));
            }
        } else {
            viewHolder.tv_item_coupon_price.setText((int) Double.parseDouble(entity.getPrice()) + "");
            viewHolder.tv_item_coupon_type.setText("瘦身官优惠卷");
            if ("1".equals(status)) {
                viewHolder.rl_item_coupon_bg.setBackgroundResource(R.drawable.bg_coupon_dietitians_nor);
                viewHolder.tv_item_coupon_money.setTextColor(mContext.getResources().getColor(R.color.color_font1));
                viewHolder.tv_item_coupon_price.setTextColor(mContext.getResources().getColor(R.color.color_font1));
                viewHolder.tv_item_coupon_time.setTextColor(mContext.getResources().getColor(R.color.color_font1));
            } else if ("3".equals(status)) {
                viewHolder.rl_item_coupon_bg.setBackgroundResource(R.drawable.bg_coupon_dietitians_invalid);
                viewHolder.tv_item_coupon_price.setTextColor(mContext.getResources().getColor(R.color.color_font11));
                viewHolder.tv_item_coupon_money.setTextColor(mContext.getResources().getColor(R.color.color_font11));
                viewHolder.tv_item_coupon_time.setTextColor(mContext.getResources().getColor(R.color.color_font11));
            }
        }

    }

    /**
     * Inflates a new row whatever convertView holds, fills all six holder fields once, and stores
     * the holder as the tag so initFullNews can read it back when the row is recycled.
     */
    private View initView(View convertView, ViewHolder viewHolder) {
        convertView = View.inflate(mContext, R.layout.item_wallet_coupon, null);
        viewHolder.tv_item_coupon_time = (TextView) convertView.findViewById(R.id.tv_item_coupon_time);
        viewHolder.tv_item_coupon_type = (TextView) convertView.findViewById(R.id.tv_item_coupon_type);
        viewHolder.tv_item_coupon_price = (TextView) convertView.findViewById(R.id.tv_item_coupon_price);
        viewHolder.tv_item_coupon_money = (TextView) convertView.findViewById(R.id.tv_item_coupon_money);
        viewHolder.rl_item_coupon_bg = (RelativeLayout) convertView.findViewById(R.id.rl_item_coupon_bg);
        viewHolder.tv_item_coupon_expired = (TextView) convertView.findViewById(R.id.tv_item_coupon_expired);
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; one is created per inflated row and
     * lives in that row's tag.
     */
    static class ViewHolder {
        TextView tv_item_coupon_time;
        TextView tv_item_coupon_type;
        TextView tv_item_coupon_price;
        TextView tv_item_coupon_money;
        RelativeLayout rl_item_coupon_bg;
        TextView tv_item_coupon_expired;
    }
}
