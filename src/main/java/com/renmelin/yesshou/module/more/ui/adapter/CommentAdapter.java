/*
 * Binds comment records to item_comment rows: avatar, a five-image score display, name, title,
 * content, time and up to five attached pictures. getView recycles rows through a ViewHolder tag
 * and rebinds every field each time. Where a field is missing it sets empty text, so a recycled
 * row shows nothing from its earlier record. Scores go to GradeUtil with the five score views in
 * order, and the attachment count decides how many picture slots are loaded and shown.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.view.image.CircleImageView;
import com.renmelin.yesshou.common.util.GradeUtil;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.module.services.model.CommentItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已点评列表适配器
 *
 */
public class CommentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Replaced wholesale by refresh; getCount, getItem and getView index it directly.
     */
    private List<CommentItemEntity> groups;
    private LoadImageUtil imageUtil;

    public CommentAdapter(Context context, List<CommentItemEntity> groups) {
        this.mContext = context;
        this.groups = groups;
        this.imageUtil = YesshouApplication.getLoadImageUtil();
    }

    public void refresh(List<CommentItemEntity> groups) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row: initView inflates it and tags it with a new holder.
        // Otherwise the holder is read back from the tag.
        CommentItemEntity adviserEntity = groups.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = initView(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //给数据赋值
        imageUtil.loadImage_4(mContext, adviserEntity.getAvatar(), viewHolder.civ_item_head);
        // The five score views are passed in display order, first to fifth, so GradeUtil receives
        // them as one ordered list.
        List<ImageView> list = new ArrayList<ImageView>();
        list.add(viewHolder.iv_item_score_1);
        list.add(viewHolder.iv_item_score_2);
        list.add(viewHolder.iv_item_score_3);
        list.add(viewHolder.iv_item_score_4);
        list.add(viewHolder.iv_item_score_5);
        // A missing grade counts as 0.0. Otherwise the grade must parse as a number: "4.5" gives
        // showGrade(4.5, list), and non-numeric text throws.
        if (YSStrUtil.isEmpty(adviserEntity.getGrade())) {
            GradeUtil.showGrade(0.0, list);
        } else {
            GradeUtil.showGrade(Double.parseDouble(adviserEntity.getGrade()), list);
        }
        // Each text field is set even when empty, so a recycled row never keeps the previous
        // comment's text.
        if (YSStrUtil.isEmpty(adviserEntity.getUname())) {
            viewHolder.tv_item_name.setText("");
        } else {
            viewHolder.tv_item_name.setText(adviserEntity.getUname());
        }
        if (YSStrUtil.isEmpty(adviserEntity.getContent())) {
            viewHolder.tv_item_content.setText("");
        } else {
            viewHolder.tv_item_content.setText(adviserEntity.getContent());
        }
        if (YSStrUtil.isEmpty(adviserEntity.getTitle())) {
            viewHolder.tv_item_title.setText("");
        } else {
            viewHolder.tv_item_title.setText(adviserEntity.getTitle());
        }
        if (YSStrUtil.isEmpty(adviserEntity.getCtime())) {
            viewHolder.tv_item_time.setText("");
        } else {
            // ctime must be numeric and fit in an int; it is parsed here and formatted by
            // YSDateUtil.
            viewHolder.tv_item_time.setText(YSDateUtil.Timestamp2StrTime(Integer.parseInt(adviserEntity.getCtime())));
        }
        // The attachment count decides the layout. 0 hides the whole picture row. 1 to 5 shows
        // that many slots in order and makes the rest INVISIBLE, which keeps their space so the
        // shown pictures stay in fixed positions. Example: 2 attachments load attach[0] and
        // attach[1] into slots 1 and 2 and leave slots 3 to 5 blank but laid out.
        switch (adviserEntity.getAttach().size()) {
            case 0:
                viewHolder.ll_item_images.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.ll_item_images.setVisibility(View.VISIBLE);
                viewHolder.iv_item_image_1.setVisibility(View.VISIBLE);
                imageUtil.loadImage_12(mContext, adviserEntity.getAttach().get(0), viewHolder.iv_item_image_1);
                viewHolder.iv_item_image_2.setVisibility(View.INVISIBLE);
                viewHolder.iv_item_image_3.setVisibility(View.INVISIBLE);
                viewHolder.iv_item_image_4.setVisibility(View.INVISIBLE);
                viewHolder.iv_item_image_5.setVisibility(View.INVISIBLE);
                break;
            case 2:
                viewHolder.ll_item_images.setVisibility(View.VISIBLE);
                viewHolder.iv_item_image_1.setVisibility(View.VISIBLE);
                imageUtil.loadImage_12(mContext, adviserEntity.getAttach().get(0), viewHolder.iv_item_image_1);
                viewHolder.iv_item_image_2.setVisibility(View.VISIBLE);
                imageUtil.loadImage_12(mContext, adviserEntity.getAttach().get(1), viewHolder.iv_item_image_2);
                viewHolder.iv_item_image_3.setVisibility(View.INVISIBLE);
                viewHolder.iv_item_image_4.setVisibility(View.INVISIBLE);
                viewHolder.iv_item_image_5.setVisibility(View.INVISIBLE);
                break;
            case 3:
                viewHolder.ll_item_images.setVisibility(View.VISIBLE);
                viewHolder.iv_item_image_1.setVisibility(View.VISIBLE);
                imageUtil.loadImage_12(mContext, adviserEntity.getAttach().get(0), viewHolder.iv_item_image_1);
                viewHolder.iv_item_image_2.setVisibility(View.VISIBLE);
                imageUtil.loadImage_12(mContext, adviserEntity.getAttach().get(1), viewHolder.iv_item_image_2);
                viewHolder.iv_item_image_3.setVisibility(View.VISIBLE);
                imageUtil.loadImage_12(mContext, adviserEntity.getAttach().get(2), viewHolder.iv_item_image_3);
                viewHolder.iv_item_image_4.setVisibility(View.INVISIBLE);
                viewHolder.iv_item_image_5.setVisibility(View.INVISIBLE);
                break;
            case 4:
                viewHolder.ll_item_images.setVisibility(View.VISIBLE);
                viewHolder.iv_item_image_1.setVisibility(View.VISIBLE);
                imageUtil.loadImage_12(mContext, adviserEntity.getAttach().get(0), viewHolder.iv_item_image_1);
                viewHolder.iv_item_image_2.setVisibility(View.VISIBLE);
                imageUtil.loadImage_12(mContext, adviserEntity.getAttach().get(1), viewHolder.iv_item_image_2);
                viewHolder.iv_item_image_3.setVisibility(View.VISIBLE);
                imageUtil.loadImage_12(mContext, adviserEntity.getAttach().get(2), viewHolder.iv_item_image_3);
                viewHolder.iv_item_image_4.setVisibility(View.VISIBLE);
                imageUtil.loadImage_12(mContext, adviserEntity.getAttach().get(3), viewHolder.iv_item_image_4);
                viewHolder.iv_item_image_5.setVisibility(View.INVISIBLE);
                break;
            // Five is the largest count handled; any other count matches no case and leaves the
            // picture row as the recycled view had it.
            case 5:
                viewHolder.ll_item_images.setVisibility(View.VISIBLE);
                viewHolder.iv_item_image_1.setVisibility(View.VISIBLE);
                imageUtil.loadImage_12(mContext, adviserEntity.getAttach().get(0), viewHolder.iv_item_image_1);
                viewHolder.iv_item_image_2.setVisibility(View.VISIBLE);
                imageUtil.loadImage_12(mContext, adviserEntity.getAttach().get(1), viewHolder.iv_item_image_2);
                viewHolder.iv_item_image_3.setVisibility(View.VISIBLE);
                imageUtil.loadImage_12(mContext, adviserEntity.getAttach().get(2), viewHolder.iv_item_image_3);
                viewHolder.iv_item_image_4.setVisibility(View.VISIBLE);
                imageUtil.loadImage_12(mContext, adviserEntity.getAttach().get(3), viewHolder.iv_item_image_4);
                viewHolder.iv_item_image_5.setVisibility(View.VISIBLE);
                imageUtil.loadImage_12(mContext, adviserEntity.getAttach().get(4), viewHolder.iv_item_image_5);
                break;
        }

        return convertView;
    }

    /**
     * Inner holder of every view a row binds, kept on the row as its tag.
     */
    class ViewHolder {
        TextView tv_item_name, tv_item_time, tv_item_title, tv_item_content;
        ImageView iv_item_score_1, iv_item_score_2, iv_item_score_3, iv_item_score_4, iv_item_score_5;
        CircleImageView civ_item_head;
        LinearLayout ll_item_images;
        ImageView iv_item_image_1, iv_item_image_2, iv_item_image_3, iv_item_image_4, iv_item_image_5;
    }

    private View initView(ViewHolder viewHolder) {
        View convertView = null;
        // Inflated without a parent; every view is looked up here once, so recycled rows skip
        // findViewById.
        convertView = View.inflate(mContext, R.layout.item_comment, null);
        viewHolder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
        viewHolder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
        viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
        viewHolder.tv_item_content = (TextView) convertView.findViewById(R.id.tv_item_content);
        viewHolder.civ_item_head = (CircleImageView) convertView.findViewById(R.id.civ_item_head);
        viewHolder.ll_item_images = (LinearLayout) convertView.findViewById(R.id.ll_item_images);
        //五个分数的ImageView
        viewHolder.iv_item_score_1 = (ImageView) convertView.findViewById(R.id.iv_item_score_1);
        viewHolder.iv_item_score_2 = (ImageView) convertView.findViewById(R.id.iv_item_score_2);
        viewHolder.iv_item_score_3 = (ImageView) convertView.findViewById(R.id.iv_item_score_3);
        viewHolder.iv_item_score_4 = (ImageView) convertView.findViewById(R.id.iv_item_score_4);
        viewHolder.iv_item_score_5 = (ImageView) convertView.findViewById(R.id.iv_item_score_5);
        //五张图片的ImageView
        viewHolder.iv_item_image_1 = (ImageView) convertView.findViewById(R.id.iv_item_image_1);
        viewHolder.iv_item_image_2 = (ImageView) convertView.findViewById(R.id.iv_item_image_2);
        viewHolder.iv_item_image_3 = (ImageView) convertView.findViewById(R.id.iv_item_image_3);
        viewHolder.iv_item_image_4 = (ImageView) convertView.findViewById(R.id.iv_item_image_4);
        viewHolder.iv_item_image_5 = (ImageView) convertView.findViewById(R.id.iv_item_image_5);
        convertView.setTag(viewHolder);
        return convertView;
    }
}
