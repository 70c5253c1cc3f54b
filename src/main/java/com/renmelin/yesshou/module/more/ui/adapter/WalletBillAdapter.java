/*
 * Lists wallet transactions, where each row has a summary line with title, time and amount and a
 * detail panel that appears only while the entity's show flag is true. getView inflates a row
 * through initView, keeping a ViewHolder in its tag, or reuses the holder of a recycled row, then
 * writes both the summary and the labelled detail texts. Expanding or collapsing a row means
 * changing show on its entity and then redrawing through refresh or notifyDataSetChanged.
 */
package com.renmelin.yesshou.module.more.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.module.more.model.WalletBillEntity;

import java.util.List;

public class WalletBillAdapter extends BaseAdapter {

	private Context mContext;
	private int role;
	private List<WalletBillEntity> groups;

	public WalletBillAdapter(Context cxt, List<WalletBillEntity> groups) {
		mContext = cxt;
		this.groups = groups;
	}

	public void refresh(List<WalletBillEntity> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public WalletBillEntity getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// No reusable row means inflating one and filling its holder; otherwise the holder comes
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The entity is read after the holder is ready; a position outside the list throws here.
		WalletBillEntity walletBillEntity = getItem(position);
		viewHolder.item_bill_detail.setVisibility(View.GONE);
		viewHolder.tv_item_title.setText(walletBillEntity.getTitle());
		// The same title fills both the summary line and the detail panel's header.
		viewHolder.item_bill_title.setText(walletBillEntity.getTitle());
		viewHolder.tv_item_time.setText(walletBillEntity.getCtime());
		// The summary shows getJyprice, while the detail panel below shows getPrice.
		viewHolder.tv_item_price.setText(walletBillEntity.getJyprice());
		// Each detail line is a fixed label joined to the entity value, for example the label and
		// then the pay type.
		viewHolder.tv_bill_type.setText("交易方式："+walletBillEntity.getPayType());
		viewHolder.tv_bill_time.setText("交易时间："+walletBillEntity.getCtime());
		viewHolder.tv_bill_kind.setText("交易类型："+walletBillEntity.getType());
		viewHolder.tv_bill_count.setText("交易金额："+walletBillEntity.getPrice());
		// Both branches set visibility, so a reused row never keeps the expanded or collapsed
		// state of its previous entity.
		if(walletBillEntity.show){
			viewHolder.item_bill_detail.setVisibility(View.VISIBLE);
		}else{
			viewHolder.item_bill_detail.setVisibility(View.GONE);
		}
		return convertView;
	}

	private View initView(ViewHolder viewHolder) {
		// Inflates a new bill row and looks up every child the holder caches; the row is returned
		// tagged with that holder.
		View convertView = View.inflate(mContext, R.layout.item_wallet_bill, null);
		viewHolder.tv_bill_count = (TextView) convertView.findViewById(R.id.tv_bill_count);
		viewHolder.tv_bill_kind = (TextView) convertView.findViewById(R.id.tv_bill_kind);
		viewHolder.tv_bill_time = (TextView) convertView.findViewById(R.id.tv_bill_time);
		viewHolder.tv_bill_type = (TextView) convertView.findViewById(R.id.tv_bill_type);
		viewHolder.item_bill_title = (TextView) convertView.findViewById(R.id.item_bill_title);
		viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
		viewHolder.tv_item_time = (TextView) convertView.findViewById(R.id.tv_item_time);
		viewHolder.tv_item_price = (TextView) convertView.findViewById(R.id.tv_item_price);
		viewHolder.item_bill_detail = (LinearLayout) convertView.findViewById(R.id.item_bill_detail);
		viewHolder.rl_item_bill_detail = (RelativeLayout) convertView.findViewById(R.id.rl_item_bill_detail);
		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * Caches the summary texts, the detail texts and the detail containers of one row.
	 */
	class ViewHolder {
		TextView tv_bill_count,tv_bill_kind,tv_bill_time,tv_bill_type,item_bill_title,tv_item_title,tv_item_time,tv_item_price;
		LinearLayout item_bill_detail;
		RelativeLayout rl_item_bill_detail;
	}
}
