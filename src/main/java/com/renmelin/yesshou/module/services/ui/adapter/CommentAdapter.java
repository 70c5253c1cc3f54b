/*
 * Binds user comments to list rows: avatar, a five-star score, name, title, content, posting time
 * and up to five attached thumbnails. Images are loaded through the application-wide LoadImageUtil
 * fetched in the constructor. Tapping a thumbnail opens ImagePagerActivity with every attachment
 * URL of that comment and the tapped index, so the pager can start on that picture. Rows are
 * recycled, so every field is rewritten on each bind.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.renmelin.yesshou.module.services.ui.activity.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private Context mContext;
	private List<CommentItemEntity> groups;
	private LoadImageUtil imageUtil;

	public CommentAdapter(Context c, List<CommentItemEntity> groups) {
		this.mContext = c;
		this.groups = groups;
		// Taken from YesshouApplication once, so all rows share one loader.
		imageUtil = YesshouApplication.getLoadImageUtil();
	}

	/**
	 * Replaces the list by reference and asks the list view to rebind its visible rows.
	 */
	public void refresh(List<CommentItemEntity> groups) {
		this.groups = groups;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// groups must not be null; an empty list shows no rows.
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index is the id, so ids are not stable across refresh.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final because the thumbnail click listeners below capture it.
		final CommentItemEntity adviserEntity = groups.get(position);
		ViewHolder viewHolder;
		// A new row is inflated only when none is recycled; a reused row's holder comes from its
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Avatar loading starts on every bind, so a recycled row is pointed at the current
		// comment's avatar URL.
		imageUtil.loadImage_3(mContext,
				adviserEntity.getAvatar(),
				viewHolder.civ_item_head);
        adviserEntity.getAttach();
        // The five star views go in order, first to fifth, so GradeUtil receives them as a
        // sequence.
        List<ImageView> list=new ArrayList<>();
        list.add(viewHolder.iv_item_score_1);
        list.add(viewHolder.iv_item_score_2);
        list.add(viewHolder.iv_item_score_3);
        list.add(viewHolder.iv_item_score_4);
        list.add(viewHolder.iv_item_score_5);
        // An empty grade is shown as 0.0; any other value must parse as a double, e.g. "4.5", or
        // parseDouble throws NumberFormatException.
        if(YSStrUtil.isEmpty(adviserEntity.getGrade())) {
            GradeUtil.showGrade(0.0, list);
        }else{
            GradeUtil.showGrade(Double.parseDouble(adviserEntity.getGrade()), list);
        }
        // Empty fields are set to "" explicitly so a recycled row does not keep the previous
        // comment's text.
        if(YSStrUtil.isEmpty(adviserEntity.getUname())) {
            viewHolder.tv_item_name.setText("");
        }else {
            viewHolder.tv_item_name.setText(adviserEntity.getUname());
        }

        if(YSStrUtil.isEmpty(adviserEntity.getContent())) {
            viewHolder.tv_item_content.setText("");
        }else {
            viewHolder.tv_item_content.setText(adviserEntity.getContent());
        }
		if(YSStrUtil.isEmpty(adviserEntity.getTitle())) {
			viewHolder.tv_item_title.setText("");
		}else {
			viewHolder.tv_item_title.setText(adviserEntity.getTitle());
		}
		if(YSStrUtil.isEmpty(adviserEntity.getCtime())) {
			viewHolder.tv_item_time.setText("");
		}else {
			// ctime holds an integer timestamp as a string; Integer.parseInt throws on text that
			// is not an int, and YSDateUtil formats the parsed value.
			viewHolder.tv_item_time.setText(YSDateUtil.Timestamp2StrTime(Integer.parseInt(adviserEntity.getCtime())));
		}
		// The attachment count chooses how many thumbnails show: with 3 attachments, images 1 to 3
		// load URLs 0 to 2 and images 4 and 5 become INVISIBLE, which keeps their space reserved.
		// getAttach must not return null.
		switch (adviserEntity.getAttach().size()){
			case 0:
				// With no attachments the whole row collapses with GONE; the thumbnails keep their
				// old visibility but are hidden along with the container.
				viewHolder.ll_item_images.setVisibility(View.GONE);
				break;
			case 1:
				// The container is made visible again in every non-empty case because a recycled
				// row may have been collapsed by case 0.
				viewHolder.ll_item_images.setVisibility(View.VISIBLE);
				viewHolder.iv_item_image_1.setVisibility(View.VISIBLE);
				imageUtil.loadImage_12(mContext,
						adviserEntity.getAttach().get(0),
						viewHolder.iv_item_image_1);
				viewHolder.iv_item_image_2.setVisibility(View.INVISIBLE);
				viewHolder.iv_item_image_3.setVisibility(View.INVISIBLE);
				viewHolder.iv_item_image_4.setVisibility(View.INVISIBLE);
				viewHolder.iv_item_image_5.setVisibility(View.INVISIBLE);
				break;
			case 2:
				viewHolder.ll_item_images.setVisibility(View.VISIBLE);
				viewHolder.iv_item_image_1.setVisibility(View.VISIBLE);
				imageUtil.loadImage_12(mContext,
						adviserEntity.getAttach().get(0),
						viewHolder.iv_item_image_1);
				viewHolder.iv_item_image_2.setVisibility(View.VISIBLE);
				imageUtil.loadImage_12(mContext,
						adviserEntity.getAttach().get(1),
						viewHolder.iv_item_image_2);
				viewHolder.iv_item_image_3.setVisibility(View.INVISIBLE);
				viewHolder.iv_item_image_4.setVisibility(View.INVISIBLE);
				viewHolder.iv_item_image_5.setVisibility(View.INVISIBLE);
				break;
			case 3:
				viewHolder.ll_item_images.setVisibility(View.VISIBLE);
				viewHolder.iv_item_image_1.setVisibility(View.VISIBLE);
				imageUtil.loadImage_12(mContext,
						adviserEntity.getAttach().get(0),
						viewHolder.iv_item_image_1);
				viewHolder.iv_item_image_2.setVisibility(View.VISIBLE);
				imageUtil.loadImage_12(mContext,
						adviserEntity.getAttach().get(1),
						viewHolder.iv_item_image_2);
				viewHolder.iv_item_image_3.setVisibility(View.VISIBLE);
				imageUtil.loadImage_12(mContext,
						adviserEntity.getAttach().get(2),
						viewHolder.iv_item_image_3);
				viewHolder.iv_item_image_4.setVisibility(View.INVISIBLE);
				viewHolder.iv_item_image_5.setVisibility(View.INVISIBLE);
				break;
			case 4:
				viewHolder.ll_item_images.setVisibility(View.VISIBLE);
				viewHolder.iv_item_image_1.setVisibility(View.VISIBLE);
				imageUtil.loadImage_12(mContext,
						adviserEntity.getAttach().get(0),
						viewHolder.iv_item_image_1);
				viewHolder.iv_item_image_2.setVisibility(View.VISIBLE);
				imageUtil.loadImage_12(mContext,
						adviserEntity.getAttach().get(1),
						viewHolder.iv_item_image_2);
				viewHolder.iv_item_image_3.setVisibility(View.VISIBLE);
				imageUtil.loadImage_12(mContext,
						adviserEntity.getAttach().get(2),
						viewHolder.iv_item_image_3);
				viewHolder.iv_item_image_4.setVisibility(View.VISIBLE);
				imageUtil.loadImage_12(mContext,
						adviserEntity.getAttach().get(3),
						viewHolder.iv_item_image_4);
				viewHolder.iv_item_image_5.setVisibility(View.INVISIBLE);
				break;
			// Five is the largest count handled, matching the five thumbnail views.
			case 5:
				viewHolder.ll_item_images.setVisibility(View.VISIBLE);
				viewHolder.iv_item_image_1.setVisibility(View.VISIBLE);
				imageUtil.loadImage_12(mContext,
						adviserEntity.getAttach().get(0),
						viewHolder.iv_item_image_1);
				viewHolder.iv_item_image_2.setVisibility(View.VISIBLE);
				imageUtil.loadImage_12(mContext,
						adviserEntity.getAttach().get(1),
						viewHolder.iv_item_image_2);
				viewHolder.iv_item_image_3.setVisibility(View.VISIBLE);
				imageUtil.loadImage_12(mContext,
						adviserEntity.getAttach().get(2),
						viewHolder.iv_item_image_3);
				viewHolder.iv_item_image_4.setVisibility(View.VISIBLE);
				imageUtil.loadImage_12(mContext,
						adviserEntity.getAttach().get(3),
						viewHolder.iv_item_image_4);
				viewHolder.iv_item_image_5.setVisibility(View.VISIBLE);
				imageUtil.loadImage_12(mContext,
						adviserEntity.getAttach().get(4),
						viewHolder.iv_item_image_5);
				break;
		}
		// Each thumbnail passes its own fixed index, 0 to 4, together with the comment's full
		// attachment list, so the pager opens at the tapped picture.
		viewHolder.iv_item_image_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toImagePagerActivity(0,adviserEntity.getAttach());
			}
		});viewHolder.iv_item_image_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toImagePagerActivity(1,adviserEntity.getAttach());
			}
		});viewHolder.iv_item_image_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toImagePagerActivity(2,adviserEntity.getAttach());
			}
		});viewHolder.iv_item_image_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toImagePagerActivity(3,adviserEntity.getAttach());
			}
		});viewHolder.iv_item_image_5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toImagePagerActivity(4,adviserEntity.getAttach());
			}
		});
		return convertView;
	}

	/**
	 * Inflates item_comment without a parent, looks up all sixteen views once and stores them as
	 * the tag so later binds skip findViewById.
	 */
	private View initView(ViewHolder viewHolder) {
		View convertView = View.inflate(mContext,
				R.layout.item_comment, null);
		viewHolder.tv_item_name = (TextView) convertView
				.findViewById(R.id.tv_item_name);
		viewHolder.tv_item_time = (TextView) convertView
				.findViewById(R.id.tv_item_time);
		viewHolder.tv_item_title = (TextView) convertView
				.findViewById(R.id.tv_item_title);
		viewHolder.tv_item_content = (TextView) convertView
				.findViewById(R.id.tv_item_content);
		viewHolder.civ_item_head=(CircleImageView)convertView.findViewById(R.id.civ_item_head);
		viewHolder.ll_item_images=(LinearLayout)convertView.findViewById(R.id.ll_item_images);
		viewHolder.iv_item_score_1=(ImageView)convertView.findViewById(R.id.iv_item_score_1);
		viewHolder.iv_item_score_2=(ImageView)convertView.findViewById(R.id.iv_item_score_2);
		viewHolder.iv_item_score_3=(ImageView)convertView.findViewById(R.id.iv_item_score_3);
		viewHolder.iv_item_score_4=(ImageView)convertView.findViewById(R.id.iv_item_score_4);
		viewHolder.iv_item_score_5=(ImageView)convertView.findViewById(R.id.iv_item_score_5);
		viewHolder.iv_item_image_1=(ImageView)convertView.findViewById(R.id.iv_item_image_1);
		viewHolder.iv_item_image_2=(ImageView)convertView.findViewById(R.id.iv_item_image_2);
		viewHolder.iv_item_image_3=(ImageView)convertView.findViewById(R.id.iv_item_image_3);
		viewHolder.iv_item_image_4=(ImageView)convertView.findViewById(R.id.iv_item_image_4);
		viewHolder.iv_item_image_5=(ImageView)convertView.findViewById(R.id.iv_item_image_5);
		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * Holds the sixteen views found in initView so getView can reach them through the row's tag.
	 */
	class ViewHolder {
		TextView tv_item_name;
		TextView tv_item_time;
		TextView tv_item_title;
		TextView tv_item_content;
		CircleImageView civ_item_head;
		LinearLayout ll_item_images;
		ImageView iv_item_score_1;
		ImageView iv_item_score_2;
		ImageView iv_item_score_3;
		ImageView iv_item_score_4;
		ImageView iv_item_score_5;
		ImageView iv_item_image_1;
		ImageView iv_item_image_2;
		ImageView iv_item_image_3;
		ImageView iv_item_image_4;
		ImageView iv_item_image_5;
	}
	
	/**
	 * Converts the URL list to an array sized exactly to the list, so toArray fills it in place,
	 * and sends it with the start index as the "image_urls" and "image_index" extras.
	 */
	private void toImagePagerActivity(int position, List<String> strings){
		Intent intent=new Intent(mContext, ImagePagerActivity.class);
		String[] urls=new String[strings.size()];
		intent.putExtra("image_urls", strings.toArray(urls));
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}
	
}
