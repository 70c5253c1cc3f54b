/*
 * Binds a list of coin history records to item_coin_history rows, showing each record's price,
 * description and formatted time. getView inflates a row only when there is none to recycle and
 * caches its text views in a ViewHolder tag, then initDataToView fills them. refresh swaps in a
 * new list and redraws.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.module.more.model.CoinHistoryViewModel;

import java.util.List;

public class CoinHistoryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Public and replaced wholesale by refresh; getCount and getItem read it directly, so it must
     * not be null.
     */
    public List<CoinHistoryViewModel> groups;
    private LoadImageUtil loadImageUtil;

    protected static final String TAG = CoinHistoryAdapter.class.getSimpleName();

    public CoinHistoryAdapter(Context context, List<CoinHistoryViewModel> listInfoSpecialEntitys) {
        this.mContext = context;
        this.groups = listInfoSpecialEntitys;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    public void refresh(List<CoinHistoryViewModel> listInfoSpecialEntitys) {
        this.groups = listInfoSpecialEntitys;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public CoinHistoryViewModel getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return initFullNews(convertView, position);
    }

    /**
     * Description:初始化items布局 return View
     */
    private View initFullNews(View convertView, int pos) {

        // A recycled row already carries its ViewHolder as its tag; a new one is inflated and
        // tagged in initView. Descendant focus is blocked so the row's children do not take the
        // row's own click handling.
        CoinHistoryViewModel entity = getItem(pos);
        ViewHolder viewHolder = null;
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
     * Description:根据不同业务对UI进行调整
     *
     * @param viewHolder
     * @param entity     return void
     */
    private void initDataToView(ViewHolder viewHolder, CoinHistoryViewModel entity) {
        // The "cost" and "recharge" types get different price colors. Any other type keeps the
        // color the row already had, which on a recycled row is the previous record's.
        if ("cost".equals(entity.getType())) {
            viewHolder.tv_item_price.setTextColor(mContext.getResources().getColor(R.color.color_font12));
        } else if ("recharge".equals(entity.getType())) {
            viewHolder.tv_item_price.setTextColor(mContext.getResources().getColor(R.color.color_font2));
        }
        viewHolder.tv_item_price.setText(entity.getPrice());
        viewHolder.tv_item_type.setText(entity.getContent());
        // ctime must be a numeric string within int range; null or other text makes parseInt throw
        // and stops the row from binding.
        viewHolder.tv_item_time.setText(YSDateUtil.Timestamp2StrTime(Integer.parseInt(entity.getCtime())));
    }

    /**
     * Static holder of the three text views, attached to each row with setTag.
     */
    static class ViewHolder {
        TextView tv_item_price, tv_item_type, tv_item_time;
    }

    private View initView(View convertView, ViewHolder viewHolder) {
        // Each text view is looked up once per inflated row, so recycled rows skip findViewById.
        convertView = View.inflate(mContext, R.layout.item_coin_history, null);
        viewHolder.tv_item_price = (TextView) convertView.findViewById(R.id.tv_item_price);
        viewHolder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
        viewHolder.tv_item_type = (TextView) convertView.findViewById(R.id.tv_item_type);
        convertView.setTag(viewHolder);
        return convertView;
    }
}
