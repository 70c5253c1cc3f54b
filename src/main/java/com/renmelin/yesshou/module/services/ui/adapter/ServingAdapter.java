/*
 * Renders AdviserItemModel entries as adviser cards in item_serving_home, showing a cover, name,
 * aptitude, distance, comment count, years of work, skills, service count and a five-star grade.
 * Tapping a card opens a detail activity chosen by the role string given at construction:
 * "artificer" opens TechnicianActivity, "dietitian" opens DietitiansActivity and "percoach" opens
 * PercoachActivity, each receiving the adviser's uid. Any other role, null included, makes the tap
 * do nothing. The image loader and the screen width are read from the application object once, at
 * construction.
 */
package com.renmelin.yesshou.module.services.ui.adapter;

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
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.module.services.model.AdviserItemModel;
import com.renmelin.yesshou.module.services.ui.activity.DietitiansActivity;
import com.renmelin.yesshou.module.services.ui.activity.PercoachActivity;
import com.renmelin.yesshou.module.services.ui.activity.TechnicianActivity;

import java.util.ArrayList;
import java.util.List;

public class ServingAdapter extends BaseAdapter {

	private LoadImageUtil loadImageUtil;
	private int width;
	private Context mContext;
	private List<AdviserItemModel> advisers;
	/**
	 * Only compared by calling equals on string constants, so null is allowed and simply matches
	 * no branch.
	 */
	private String role;

	public ServingAdapter(Context c, List<AdviserItemModel> advisers, String role) {
		mContext = c;
		this.advisers = advisers;
		loadImageUtil = YesshouApplication.getLoadImageUtil();
		width = YesshouApplication.getWidth();
		this.role = role;
	}

	/**
	 * Replaces the list and redraws. The role stays fixed for the adapter's lifetime.
	 */
	public void refresh(List<AdviserItemModel> advisers) {
		this.advisers = advisers;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return advisers.size();
	}

	@Override
	public Object getItem(int position) {
		return advisers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AdviserItemModel adviser = advisers.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The cover is reloaded on every bind because a recycled card may have shown another
		// adviser.
		loadImageUtil.loadImage_13(mContext, adviser.getCover(),
				viewHolder.iv_item_cover);
		viewHolder.tv_item_adviser_name.setText(adviser.getRealName());
		viewHolder.tv_item_adviser_aptitude.setText(adviser.getAptitude());
		// An empty distance hides the label with GONE, so it takes no space; a value of "2.3"
		// shows as "2.3km". Visibility is set in both branches because a recycled card may have
		// had the label hidden.
		if (YSStrUtil.isEmpty(adviser.getDistance())) {
			viewHolder.tv_item_adviser_distacne.setVisibility(View.GONE);
		} else {
			viewHolder.tv_item_adviser_distacne.setVisibility(View.VISIBLE);
			viewHolder.tv_item_adviser_distacne.setText(adviser.getDistance()
					+ "km");
		}
		// A count of "12" shows as "(12)", and a null count shows "(0)".
		if (adviser.getComment_count() != null) {
			viewHolder.tv_item_adviser_comment.setText("("
					+ adviser.getComment_count() + ")");
		} else {
			viewHolder.tv_item_adviser_comment.setText("(0)");
		}
		// A null job year shows fixed fallback text instead of hiding the field.
		if (adviser.getJob_year() != null) {
			viewHolder.tv_item_adviser_job_year.setText(adviser.getJob_year());
		} else {
			viewHolder.tv_item_adviser_job_year.setText("从业十年");
		}
		// Skills get a label prefix, and null clears the text so that a recycled card shows no
		// stale skills.
		if (adviser.getSkilled() != null) {
			viewHolder.tv_item_adviser_intro.setText("擅长服务："
					+ adviser.getSkilled());
		} else {
			viewHolder.tv_item_adviser_intro.setText("");
		}
		// The service count is shown as it is, with "0" used for null.
		if (adviser.getServer_count() != null) {
			viewHolder.tv_item_adviser_serving_num.setText(adviser
					.getServer_count());
		} else {
			viewHolder.tv_item_adviser_serving_num.setText("0");
		}
		// The star views are passed in order, first to fifth, for GradeUtil to fill.
		List<ImageView> list = new ArrayList<ImageView>();
		list.add(viewHolder.iv_item_adviser_score_1);
		list.add(viewHolder.iv_item_adviser_score_2);
		list.add(viewHolder.iv_item_adviser_score_3);
		list.add(viewHolder.iv_item_adviser_score_4);
		list.add(viewHolder.iv_item_adviser_score_5);
		// 五星评级
		if (YSStrUtil.isEmpty(adviser.getGrade())) {
			// An empty grade is drawn as 0.0. Any other value must parse as a double, or
			// Double.parseDouble throws NumberFormatException.
			GradeUtil.showGrade(0.0, list);
		} else {
			GradeUtil.showGrade(Double.parseDouble(adviser.getGrade()), list);
		}
		// The role is checked when the card is tapped, and the uid comes from the adviser captured
		// for this bind.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calling equals on the literal rather than on role keeps a null role from
				// throwing.
				if ("artificer".equals(role)) {
					TechnicianActivity.startAction(mContext, adviser.getUid());
				} else if ("dietitian".equals(role)) {
					DietitiansActivity.startAction(mContext, adviser.getUid());
				} else if ("percoach".equals(role)) {
					PercoachActivity.startAction(mContext, adviser.getUid());
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the card's child views so each is looked up once per inflated card and not on every
	 * bind.
	 */
	static class ViewHolder {
		ImageView iv_item_cover;
		ImageView iv_item_adviser_score_1;
		ImageView iv_item_adviser_score_2;
		ImageView iv_item_adviser_score_3;
		ImageView iv_item_adviser_score_4;
		ImageView iv_item_adviser_score_5;
		TextView tv_item_adviser_name;
		TextView tv_item_adviser_aptitude;
		TextView tv_item_adviser_comment;
		TextView tv_item_adviser_serving_num;
		TextView tv_item_adviser_intro;
		TextView tv_item_adviser_job_year;
		TextView tv_item_adviser_distacne;
	}

	/**
	 * Looks up all twelve child views once and stores the holder as the tag that getView reads
	 * back for recycled cards.
	 */
	private View initView(ViewHolder viewHolder) {
		View convertView = View.inflate(mContext, R.layout.item_serving_home,
				null);
		viewHolder.iv_item_cover = (ImageView) convertView
				.findViewById(R.id.iv_item_cover);
		viewHolder.iv_item_adviser_score_1 = (ImageView) convertView
				.findViewById(R.id.iv_item_adviser_score_1);
		viewHolder.iv_item_adviser_score_2 = (ImageView) convertView
				.findViewById(R.id.iv_item_adviser_score_2);
		viewHolder.iv_item_adviser_score_3 = (ImageView) convertView
				.findViewById(R.id.iv_item_adviser_score_3);
		viewHolder.iv_item_adviser_score_4 = (ImageView) convertView
				.findViewById(R.id.iv_item_adviser_score_4);
		viewHolder.iv_item_adviser_score_5 = (ImageView) convertView
				.findViewById(R.id.iv_item_adviser_score_5);
		viewHolder.tv_item_adviser_intro = (TextView) convertView
				.findViewById(R.id.tv_item_adviser_intro);
		viewHolder.tv_item_adviser_job_year = (TextView) convertView
				.findViewById(R.id.tv_item_adviser_job_year);
		viewHolder.tv_item_adviser_aptitude = (TextView) convertView
				.findViewById(R.id.tv_item_adviser_aptitude);
		viewHolder.tv_item_adviser_name = (TextView) convertView
				.findViewById(R.id.tv_item_adviser_name);
		viewHolder.tv_item_adviser_serving_num = (TextView) convertView
				.findViewById(R.id.tv_item_adviser_serving_num);
		viewHolder.tv_item_adviser_comment = (TextView) convertView
				.findViewById(R.id.tv_item_adviser_comment);
		viewHolder.tv_item_adviser_distacne = (TextView) convertView
				.findViewById(R.id.tv_item_adviser_distacne);
		convertView.setTag(viewHolder);
		return convertView;
	}
}
