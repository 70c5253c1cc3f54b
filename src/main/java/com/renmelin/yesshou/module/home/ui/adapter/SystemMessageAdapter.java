/*
 * Shows system messages in a ListView, one row per entity, with the sender's avatar, name, time
 * and HTML content. Rows use a holder: initView inflates the layout once and stores its views in
 * the tag, later getView calls reuse that row, and refresh swaps in a whole new list.
 */
package com.renmelin.yesshou.module.home.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.module.home.model.SystemMessageEntity;

import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
	private Context mContext;
	private List<SystemMessageEntity> groups;
	private LoadImageUtil imageUtil;

	public SystemMessageAdapter(Context c, List<SystemMessageEntity> groups) {
		mContext = c;
		this.groups = groups;
		imageUtil = YesshouApplication.getLoadImageUtil();
	}

	public void refresh(List<SystemMessageEntity> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	public int getCount() {
		return groups.size();
	}

	public Object getItem(int position) {
		return groups.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final SystemMessageEntity adviserEntity = groups.get(position);
		final ViewHolder viewHolder;
		// Only one layout is used, so any recycled view can be reused without checking its type.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

			imageUtil.loadImage_4(mContext, adviserEntity.getFrom_avatar(),viewHolder.iv_system_message_head);
			
		// An empty name clears the text. This is needed because a recycled row may still show the
		// previous message's name.
		if(YSStrUtil.isEmpty(adviserEntity.getFrom_uname())){
			viewHolder.tv_item_name.setText("");
		}else{
			viewHolder.tv_item_name.setText(adviserEntity.getFrom_uname());
		}
		
		if(YSStrUtil.isEmpty(adviserEntity.getCtime())){
			viewHolder.tv_item_time.setText("");
		}else{
			// ctime must be a digit string within int range. It is parsed and passed to the date
			// util as a timestamp; anything else makes parseInt throw.
			viewHolder.tv_item_time.setText(YSDateUtil
					.Timestamp2StrTime(Integer.parseInt(adviserEntity
							.getCtime())));
		}
		
		// Content must be non-null. It is trimmed and stripped of newlines, carriage returns and
		// tabs before HTML parsing, so " a\tb\n " becomes "ab".
		viewHolder.tv_item_content.setText(Html.fromHtml(adviserEntity.getContent().trim()
																	  .replace("\n", "")
																	  .replace("\r", "")
																	  .replace("\t", "")));
		// Makes links inside the parsed HTML respond to taps.
		viewHolder.tv_item_content.setMovementMethod(LinkMovementMethod.getInstance());
		
		return convertView;
	}

	private View initView(ViewHolder viewHolder) {
		View convertView = View.inflate(mContext, R.layout.item_system_message,
				null);
		viewHolder.tv_item_time = (TextView) convertView
				.findViewById(R.id.tv_item_time);
		viewHolder.tv_item_name = (TextView) convertView
				.findViewById(R.id.tv_item_name);
		viewHolder.tv_item_content = (TextView) convertView
				.findViewById(R.id.tv_item_content);
		viewHolder.iv_system_message_head = (ImageView) convertView
				.findViewById(R.id.iv_system_message_head);
		convertView.setTag(viewHolder);
		return convertView;
	}

	class ViewHolder {
		TextView tv_item_time, tv_item_name, tv_item_content;
		ImageView iv_system_message_head;
	}
}
