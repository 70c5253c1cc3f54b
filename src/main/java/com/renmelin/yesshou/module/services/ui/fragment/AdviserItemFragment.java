/*
 * Fragment that shows one adviser card built from an AdviserItemModel and opens that adviser's
 * details when tapped. initView inflates the card layout and stores its child views in fields, and
 * initData fetches the shared image loader. show then stores the model and calls refresh, which
 * fills the cover, type icon, name, distance, price and five score images from it. refresh reads
 * all of these fields, so initView and initData must have run before show is called.
 */
package com.renmelin.yesshou.module.services.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.fragment.YesshouFragment;
import com.renmelin.yesshou.common.util.GradeUtil;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.module.services.model.AdviserItemModel;
import com.renmelin.yesshou.module.services.ui.activity.AdviserDetailsActivity;
import com.renmelin.yesshou.module.services.ui.activity.ServiceHomeActivity;

import java.util.ArrayList;
import java.util.List;

public class AdviserItemFragment extends YesshouFragment {
	private ImageView iv_item_cover;//教练头像
	private ImageView iv_item_adviser_identity;//认证
	private ImageView iv_item_adviser_type;//教练类型
	private ImageView iv_item_adviser_score_1;//分数
	private ImageView iv_item_adviser_score_2;//分数
	private ImageView iv_item_adviser_score_3;//分数
	private ImageView iv_item_adviser_score_4;//分数
	private ImageView iv_item_adviser_score_5;//分数
	private TextView tv_item_adviser_name;//教练名称
	private TextView tv_item_adviser_distacne;
	private TextView tv_item_adviser_label;//擅长（标签）
	private TextView tv_item_adviser_money;//价格

	/**教练*/
	public AdviserItemModel adviserItem;
	/**
	 * refresh matches this against three fixed keys, and any other value, including null, gets the
	 * generic type icon.
	 */
	public String role;//获得当前的大类

	private LoadImageUtil loadImageUtil;
	private ServiceHomeActivity activity;
	private View convertView;
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast assumes the host is a ServiceHomeActivity; any other host throws
		// ClassCastException here.
		activity = (ServiceHomeActivity) getActivity();
		// Inflating with a null parent returns the card's root view without attaching it, and that
		// root also becomes the click target in initListener.
		convertView = inflater.inflate(R.layout.item_serving_home, null);
		initView(convertView);
		return convertView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * Stores the card's child views in fields so refresh can reuse them without looking them up
	 * again.
	 */
	private View initView(View convertView) {
		iv_item_cover = (ImageView)convertView.findViewById(R.id.iv_item_cover);
		iv_item_adviser_identity = (ImageView)convertView.findViewById(R.id.iv_item_adviser_identity);
		iv_item_adviser_score_1 = (ImageView)convertView.findViewById(R.id.iv_item_adviser_score_1);
		iv_item_adviser_score_2 = (ImageView)convertView.findViewById(R.id.iv_item_adviser_score_2);
		iv_item_adviser_score_3 = (ImageView)convertView.findViewById(R.id.iv_item_adviser_score_3);
		iv_item_adviser_score_4 = (ImageView)convertView.findViewById(R.id.iv_item_adviser_score_4);
		iv_item_adviser_score_5 = (ImageView)convertView.findViewById(R.id.iv_item_adviser_score_5);
		tv_item_adviser_name = (TextView)convertView.findViewById(R.id.tv_item_adviser_name);
		tv_item_adviser_distacne = (TextView)convertView.findViewById(R.id.tv_item_adviser_distacne);
		return convertView;
	}
	
	@Override
	public void initListener() {
		super.initListener();
		// The handler reads adviserItem only when tapped, so it opens the adviser from the most
		// recent show call.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					AdviserDetailsActivity.startAction(activity, adviserItem.getUid());
			}
		});
	}
	
	@Override
	public void initData() {
		super.initData();
		// refresh loads the cover through this loader, so initData has to run before the first
		// show.
		loadImageUtil = YesshouApplication.getLoadImageUtil();
	}
	
	/**
	 * Keeps the model so later refresh calls and the click handler use the same item.
	 */
	public void show(AdviserItemModel aItem) {
		adviserItem = aItem;
		refresh();
	}	
	
	public void refresh(){
		// With no model yet, the views keep their current content.
		if(adviserItem == null){
			return;
		}
		loadImageUtil.loadImage_9(activity, adviserItem.getCover(), iv_item_cover);
		// Calling equals on the literal keeps a null role from throwing and sends it to the last
		// branch.
		if("artificer".equals(role)){
			iv_item_adviser_type.setImageResource(R.drawable.icon_type_private_teacher);
		}else if("dietitian".equals(role)){
			iv_item_adviser_type.setImageResource(R.drawable.icon_type_dietitians);
		}else if("percoach".equals(role)){
			iv_item_adviser_type.setImageResource(R.drawable.icon_type_technician);
		}else{
			iv_item_adviser_type.setImageResource(R.drawable.icon_type_zdy);
		}
		tv_item_adviser_name.setText(adviserItem.getRealName());
		// A missing distance shows fixed text; otherwise a distance of 500 is shown as "<500m".
		if(adviserItem.getDistance()==null){
			tv_item_adviser_distacne.setText("千里之外");
		}else{
			tv_item_adviser_distacne.setText("<"+adviserItem.getDistance()+"m");
		}
		if(adviserItem.getPrice()==null){
			tv_item_adviser_money.setText("无价之宝");
		}else{
			// A price of 200 is shown as "￥200/人", and a missing price shows fixed text instead.
			tv_item_adviser_money.setText("￥"+adviserItem.getPrice()+"/人");
		}
		// The list order sets which image stands for each score position, from first to fifth,
		// when passed to GradeUtil.
		List<ImageView> list = new ArrayList<>();
				list.add(iv_item_adviser_score_1);
				list.add(iv_item_adviser_score_2);
				list.add(iv_item_adviser_score_3);
				list.add(iv_item_adviser_score_4);
				list.add(iv_item_adviser_score_5);
		// An empty grade shows as 0.0; any other grade goes through Double.parseDouble, so
		// non-numeric text throws NumberFormatException.
		if(YSStrUtil.isEmpty(adviserItem.getGrade())){
			GradeUtil.showGrade(0.0, list);
		}else{
			GradeUtil.showGrade(Double.parseDouble(adviserItem.getGrade()), list);
		}
	}
}
