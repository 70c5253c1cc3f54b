/*
 * Lists TimeEntity slots with time, teacher, title and a number field, and reports a tapped slot
 * through the MonthCallBack passed to the constructor. A slot with status "1" gets a different
 * background and number colour and is made unclickable. Every other status is drawn normally and
 * is clickable. Views are recycled through a ViewHolder kept in the view tag.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.services.model.TimeEntity;

import java.util.List;

public class MonthAppointTimeAdapter extends BaseAdapter {

    /**
     * Called with the tapped TimeEntity; it is used without a null check, so the constructor must
     * receive a non-null callback.
     */
    private MonthCallBack callBack;
    private Context mContext;
    private List<TimeEntity> groups;

    public interface MonthCallBack {
        void onMonthTimeSelect(TimeEntity timeEntity);
    }

    public MonthAppointTimeAdapter(Context context, List<TimeEntity> groups, MonthCallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;
        this.groups = groups;
    }

    /**
     * 刷新 并绑定数据
     *
     * @param groups
     */
    public void refresh(List<TimeEntity> groups) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TimeEntity time = groups.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = initView(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_appoint_time_1.setText(time.getTime());
        viewHolder.tv_appoint_time_3.setText(time.getTitle());
        // When YSStrUtil.isEmpty reports no teacher, a fixed literal is shown in its place.
        if(YSStrUtil.isEmpty(time.getTeacher())){
            viewHolder.tv_appoint_time_2.setText("太阳");
        }else{
            viewHolder.tv_appoint_time_2.setText(time.getTeacher());
        }
        viewHolder.tv_appoint_time_4.setText(time.getNum());
        // setOnClickListener also makes the view clickable, so this call has to come before the
        // status branch below. That way the branch decides last whether the row accepts taps.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onMonthTimeSelect(time);
            }
        });

        // With clickable set to false the view does not perform clicks, so taps on a status "1"
        // slot never reach callBack.
        if (("1").equals(time.getStatus())) {
            viewHolder.tv_appoint_time_4.setTextColor(mContext.getResources().getColor(R.color.color_font11));
            convertView.setClickable(false);
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_font3));

        } else {
            viewHolder.tv_appoint_time_4.setTextColor(mContext.getResources().getColor(R.color.color_font1));
            convertView.setClickable(true);
            // Both branches set colour, background and clickability, because a recycled row may
            // come from a slot with the other status.
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_font0));
        }

        return convertView;
    }

    /**
     * Inflates item_month_appoint_time, caches its four text views in the holder and stores the
     * holder as the tag for reuse.
     */
    private View initView(ViewHolder viewHolder) {
        View convertView = View.inflate(mContext, R.layout.item_month_appoint_time, null);
        viewHolder.tv_appoint_time_1 = (TextView) convertView.findViewById(R.id.tv_appoint_time_1);
        viewHolder.tv_appoint_time_2 = (TextView) convertView.findViewById(R.id.tv_appoint_time_2);
        viewHolder.tv_appoint_time_3 = (TextView) convertView.findViewById(R.id.tv_appoint_time_3);
        viewHolder.tv_appoint_time_4 = (TextView) convertView.findViewById(R.id.tv_appoint_time_4);
        convertView.setTag(viewHolder);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_appoint_time_1;
        TextView tv_appoint_time_2;
        TextView tv_appoint_time_3;
        TextView tv_appoint_time_4;
    }
}
