/*
 * Binds a list of favourite adviser entities to list rows, one inflated row per entity. getView
 * reuses a recycled row through the ViewHolder stored in its tag, or builds one via initView. It
 * then writes every part of the row from the entity: photo, name, price, distance, tags, role
 * icon, badges, five-star grade and selection mark. The list given to the constructor or to
 * refresh is held by reference, so the selection click changes an entity in place and then calls
 * refresh with that same list to redraw. Tapping a row opens the adviser's detail screen.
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
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.util.GradeUtil;
import com.renmelin.yesshou.common.util.LabUtil;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.module.more.model.FavourtiesAdviserEntity;
import com.renmelin.yesshou.module.services.ui.activity.AdviserDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class FavourtiesAdviserAdapter extends BaseAdapter {
	/**
	 * Context used to inflate rows, load images and start the detail screen.
	 */
	private Context mContext;
	/**
	 * Backing list, held by reference; getCount, getItem and getView all read it, so it must not
	 * be null.
	 */
	private List<FavourtiesAdviserEntity> groups;
	private LoadImageUtil imageUtil;

	
	public FavourtiesAdviserAdapter(Context c, List<FavourtiesAdviserEntity> groups) {
		this.mContext = c;
		this.groups = groups;
		// The image loader is the application-wide instance, not one created per adapter.
		imageUtil = YesshouApplication.getLoadImageUtil();
	}
	
	/**
	 * Takes a new list, or the same one after its entities changed, and notifies observers so
	 * visible rows are bound again through getView.
	 */
	public void refresh(List<FavourtiesAdviserEntity> groups) {
		this.groups = groups;
		this.notifyDataSetChanged();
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
		// Row ids are plain positions, so an id does not stay with an entity when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listeners created below capture this row's entity.
		final FavourtiesAdviserEntity adviserEntity = groups.get(position);
		ViewHolder viewHolder;
		if(null == convertView) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			// A recycled row already carries the ViewHolder that initView set as its tag.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//头像
		imageUtil.loadImage_4(mContext, adviserEntity.getImage(), viewHolder.iv_item_adviser_head);
		//姓名
		if(YSStrUtil.isEmpty(adviserEntity.getRealName())) {
			// An empty name clears the text instead of being skipped, because a recycled row would
			// otherwise keep the previous adviser's name; every field below always writes a value
			// for the same reason.
			viewHolder.tv_item_adviser_name.setText("");
		} else {
			viewHolder.tv_item_adviser_name.setText(adviserEntity.getRealName());
		}
		//价格
		if(YSStrUtil.isEmpty(adviserEntity.getPrice())) {
			viewHolder.tv_item_adviser_price.setText("");
		} else {
			// The price string is appended as is, with no number formatting, so "99" shows as
			// "￥99".
			viewHolder.tv_item_adviser_price.setText("￥" + adviserEntity.getPrice());
		}
		//距离
		if(YSStrUtil.isEmpty(adviserEntity.getDistance())) {
			viewHolder.tv_item_adviser_distance.setText("");
		} else {
			// Distance gets a km suffix, so "1.2" becomes "1.2km".
			viewHolder.tv_item_adviser_distance.setText(adviserEntity.getDistance() + "km");
		}
		//标签
		if(adviserEntity.getTags().size() > 0) {
			// Reached only for a non-empty tag list; getTags must not return null, since size() is
			// called on it first. The 10 is passed to LabUtil.getLabs unchanged.
			viewHolder.tv_item_adviser_labs.setText(LabUtil.getLabs(adviserEntity.getTags(), 10));
		} else {
			viewHolder.tv_item_adviser_labs.setText("");
		}
		//角色
		String role = adviserEntity.getRole();
		if("artificer".equals(role)) {
			viewHolder.iv_item_adviser_role.setImageResource(R.drawable.icon_type_private_teacher);
		} else if("dietitian".equals(role)) {
			viewHolder.iv_item_adviser_role.setImageResource(R.drawable.icon_type_dietitians);
		} else if("percoach".equals(role)) {
			viewHolder.iv_item_adviser_role.setImageResource(R.drawable.icon_type_technician);
		} else {
			viewHolder.iv_item_adviser_role.setImageResource(R.drawable.icon_type_zdy);
		}
		//品牌
		if(YSStrUtil.isEmpty(adviserEntity.getMerchant_name())) {
			// The badge is hidden when the merchant name is empty and shown otherwise; its image
			// is not changed here.
			viewHolder.iv_item_adviser_attribution.setVisibility(View.GONE);
		} else {
			viewHolder.iv_item_adviser_attribution.setVisibility(View.VISIBLE);
		}
		// Only the exact string "1" shows this badge; null or any other value hides it.
		if(!"1".equals(adviserEntity.getIs_zhengduoyan())) {
			viewHolder.iv_item_adviser_zdy.setVisibility(View.GONE);
		} else {
			viewHolder.iv_item_adviser_zdy.setVisibility(View.VISIBLE);
		}
		//实名认证
		if(!"2".equals(adviserEntity.getIs_authent())) {
			// The identity badge appears only for the exact value "2"; with the literal first, a
			// null value hides it.
			viewHolder.iv_item_adviser_identity.setVisibility(View.GONE);
		} else {
			viewHolder.iv_item_adviser_identity.setVisibility(View.VISIBLE);
		}
		// 等级
		List<ImageView> list = new ArrayList<ImageView>();
		list.add(viewHolder.iv_item_adviser_score_1);
		list.add(viewHolder.iv_item_adviser_score_2);
		list.add(viewHolder.iv_item_adviser_score_3);
		list.add(viewHolder.iv_item_adviser_score_4);
		list.add(viewHolder.iv_item_adviser_score_5);
		// An empty grade is shown as 0.0. A non-numeric grade makes Double.parseDouble throw
		// NumberFormatException, and this method does not catch it.
		if(YSStrUtil.isEmpty(adviserEntity.getGrade())) {
			// 显示等级
			GradeUtil.showGrade(0.0, list);
		} else {
			// 显示等级
			GradeUtil.showGrade(Double.parseDouble(adviserEntity.getGrade()), list);
		}
		// 选择
		if(adviserEntity.isShow()) {
			// isShow decides whether the selection mark appears at all; isSel then picks the
			// checked or unchecked image.
			viewHolder.iv_item_sel.setVisibility(View.VISIBLE);
			if(adviserEntity.isSel()) {
				// 已经选中
				viewHolder.iv_item_sel.setImageResource(R.drawable.icon_item_sel);
			} else {
				viewHolder.iv_item_sel.setImageResource(R.drawable.icon_item_unsel);
			}
		} else {
			viewHolder.iv_item_sel.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind, so a recycled row acts on the entity it now
		// shows, not the one it was first built for.
		viewHolder.iv_item_sel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click toggles the adviser's selection and redraws the rows.
				adviserEntity.setSel(!adviserEntity.isSel());
				// Passing the same list only triggers notifyDataSetChanged, so getView runs again
				// and draws the new isSel state.
				refresh(groups);
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the adviser detail screen for this entity's uid.
				AdviserDetailsActivity.startAction(mContext, adviserEntity.getUid());
			}
		});
		return convertView;
	}
	
	/**
	 * Inflates the row layout with no parent, looks up each child view once and stores the holder
	 * as the row's tag, so getView can fetch it with getTag on reuse. Every id looked up here must
	 * exist in item_favourties_adviser.
	 */
	private View initView(ViewHolder viewHolder){
        View convertView = View.inflate(mContext,R.layout.item_favourties_adviser,null);
        viewHolder.tv_item_adviser_name = (TextView) convertView.findViewById(R.id.tv_item_adviser_name);
        viewHolder.tv_item_adviser_distance = (TextView) convertView.findViewById(R.id.tv_item_adviser_distance);
        viewHolder.tv_item_adviser_labs = (TextView) convertView.findViewById(R.id.tv_item_adviser_labs);
        viewHolder.tv_item_adviser_price = (TextView) convertView.findViewById(R.id.tv_item_adviser_price);
        viewHolder.iv_item_adviser_identity = (ImageView) convertView.findViewById(R.id.iv_item_adviser_identity);
        viewHolder.iv_item_sel = (ImageView) convertView.findViewById(R.id.iv_item_sel);
        viewHolder.iv_item_adviser_score_1 = (ImageView) convertView.findViewById(R.id.iv_item_adviser_score_1);
        viewHolder.iv_item_adviser_score_2 = (ImageView) convertView.findViewById(R.id.iv_item_adviser_score_2);
        viewHolder.iv_item_adviser_score_3 = (ImageView) convertView.findViewById(R.id.iv_item_adviser_score_3);
        viewHolder.iv_item_adviser_score_4 = (ImageView) convertView.findViewById(R.id.iv_item_adviser_score_4);
        viewHolder.iv_item_adviser_score_5 = (ImageView) convertView.findViewById(R.id.iv_item_adviser_score_5);
        viewHolder.iv_item_adviser_head = (ImageView) convertView.findViewById(R.id.iv_item_adviser_head);
        viewHolder.iv_item_adviser_role = (ImageView) convertView.findViewById(R.id.iv_item_adviser_role);
        viewHolder.iv_item_adviser_zdy = (ImageView) convertView.findViewById(R.id.iv_item_adviser_zdy);
        viewHolder.iv_item_adviser_attribution = (ImageView) convertView.findViewById(R.id.iv_item_adviser_attribution);
        convertView.setTag(viewHolder);
        return convertView;
    }

	/**
	 * Caches the row's child views, so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		TextView tv_item_adviser_name;
		TextView tv_item_adviser_distance;
		TextView tv_item_adviser_price;
		TextView tv_item_adviser_labs;
		ImageView iv_item_adviser_identity;
		ImageView iv_item_sel;
		ImageView iv_item_adviser_score_1;
		ImageView iv_item_adviser_score_2;
		ImageView iv_item_adviser_score_3;
		ImageView iv_item_adviser_score_4;
		ImageView iv_item_adviser_score_5;
		ImageView iv_item_adviser_head;
		ImageView iv_item_adviser_role;
		ImageView iv_item_adviser_zdy;
		ImageView iv_item_adviser_attribution;
	}
}
