/*
 * Shows each MyTrylessItem as a row with title, apply date and a status label mapped from the
 * codes "0" to "3". Only code "3" reveals the extra rl_item_showhide section. Rows are recycled
 * through a ViewHolder kept in the view tag, and refresh swaps in a new list and redraws.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.more.model.MyTrylessItem;

import java.util.List;

public class MyTrylessAdapter extends BaseAdapter {
	private List<MyTrylessItem> groups;
	private Context mContext;

	public MyTrylessAdapter(Context c, List<MyTrylessItem> groups) {
		mContext = c;
		this.groups = groups;
	}

	/**
	 * The list is replaced by reference; getCount needs it non-null.
	 */
	public void refresh(List<MyTrylessItem> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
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
		MyTrylessItem myTrylessItem = groups.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Whatever YSStrUtil.isEmpty counts as empty is written as "", so a recycled row does not
		// keep the previous item's title or date.
		if (YSStrUtil.isEmpty(myTrylessItem.getTitle())) {
			viewHolder.tv_item_title.setText("");
		} else {
			viewHolder.tv_item_title.setText(myTrylessItem.getTitle());
		}

		if (YSStrUtil.isEmpty(myTrylessItem.getDate())) {
			viewHolder.tv_item_apply_time.setText("");
		} else {
			viewHolder.tv_item_apply_time.setText(myTrylessItem.getDate());
		}
		
		// Hidden first on every bind so a recycled row never carries the section over; only status
		// "3" below shows it again.
		viewHolder.rl_item_showhide.setVisibility(View.GONE);

		// Each known code maps to one label. A non-empty status other than these four codes sets
		// no text.
		if (YSStrUtil.isEmpty(myTrylessItem.getStatus())) {// 状态
															// '0:待审核 1:未通过
															// 2:已通过 3:已结束'
			viewHolder.tv_item_statu.setText("");
		} else if ("0".equals(myTrylessItem.getStatus())) {
			viewHolder.tv_item_statu.setText("待审核");
		} else if ("1".equals(myTrylessItem.getStatus())) {
			viewHolder.tv_item_statu.setText("未通过");
		} else if ("2".equals(myTrylessItem.getStatus())) {
			viewHolder.tv_item_statu.setText("已通过");
		} else if ("3".equals(myTrylessItem.getStatus())) {
			viewHolder.tv_item_statu.setText("已结束");
			viewHolder.rl_item_showhide.setVisibility(View.VISIBLE);
		}
		
		// 提交按钮,点击暂无操作
		viewHolder.iv_itme_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tv_item_title;// 标题
		TextView tv_item_statu;// 状态
		TextView tv_item_apply_time;// 申请时间
		ImageView iv_itme_submit;// 提交
		RelativeLayout rl_item_showhide;// 显示与隐藏
	}

	/**
	 * Inflates the row without a parent, looks up the five children once and tags the row with the
	 * holder for reuse.
	 */
	private View initView(final ViewHolder viewHolder) {
		final View convertView = View.inflate(mContext,
				R.layout.item_my_tryless, null);
		viewHolder.tv_item_title = (TextView) convertView
				.findViewById(R.id.tv_item_title);
		viewHolder.tv_item_statu = (TextView) convertView
				.findViewById(R.id.tv_item_statu);
		viewHolder.tv_item_apply_time = (TextView) convertView
				.findViewById(R.id.tv_item_apply_time);
		viewHolder.iv_itme_submit = (ImageView) convertView
				.findViewById(R.id.iv_itme_submit);
		viewHolder.rl_item_showhide =(RelativeLayout)convertView.findViewById(R.id.rl_item_showhide);
		convertView.setTag(viewHolder);
		return convertView;
	}
}
