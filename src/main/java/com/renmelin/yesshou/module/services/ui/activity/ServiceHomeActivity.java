/*
 * Shows a horizontal list of service advisers for the role passed in the intent, and lets the user
 * re-sort it or narrow it with three tag filters. Every reload goes through getServiceList, which
 * reads the stored GPS fix and sends the current sort string, page and the selected crowd, demand
 * and method tag ids to ServingController; its callback refreshes ServingAdapter. The click, touch
 * and layout-bound handlers share two flags: order_show_hide for the sort dropdown and
 * sortFilterIsShow for the slide-in filter panel. flagTag records which tag group the panel's list
 * is showing, so a picked tag is stored in the matching field.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.bll.service.local.GpsInfo;
import com.renmelin.yesshou.common.ui.activity.YesshouSlidingActivity;
import com.renmelin.yesshou.common.ui.adapter.FragmentAdapter;
import com.renmelin.yesshou.common.ui.view.hsvlv.HorizontalListView;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.AdviserItemModel;
import com.renmelin.yesshou.module.services.model.ServingListViewModel;
import com.renmelin.yesshou.module.services.model.ServingTagsEntity;
import com.renmelin.yesshou.module.services.ui.adapter.ServingAdapter;
import com.renmelin.yesshou.module.services.ui.adapter.ServingTagAdapter;
import com.renmelin.yesshou.module.services.ui.fragment.AdviserItemFragment;

import java.util.ArrayList;
import java.util.List;

public class ServiceHomeActivity extends YesshouSlidingActivity implements
		View.OnClickListener, View.OnTouchListener, ServingTagAdapter.TagItemOnTouchListener {

	/**
	 * Codes kept in currentOrder. Each chosen order maps to a sort string: COMPLEX to null,
	 * DISTANCE to "distance", SCORE to "grade", PRICE_ASC to "price ASC" and PRICE_DESC to "price
	 * DESC".
	 */
	private static final int COMPLEX = 0;
	private static final int DISTANCE = 1;
	private static final int SCORE = 2;
	private static final int POPULARITY = 3;
	private static final int PRICE_ASC = 4;
	private static final int PRICE_DESC = 5;

	private HorizontalListView hlv_service_home;

	private RelativeLayout rl_serving_order, rl_serving_order_score,
			rl_serving_order_price_asc, rl_serving_sort_filter,
			rl_serving_filter_crowd, rl_serving_filter_demand,
			rl_serving_filter_method, rl_serving_order_price_desc,
			rl_serving_order_distance, rl_serving_order_complex;
	private LinearLayout ll_serving_show_hide, ll_serving_sort_filter,
			ll_serving_filter, ll_serving_filter_tag;
	private TextView tv_serving_filter_crowd, tv_serving_filter_demand,
			tv_serving_filter_method, tv_serving_order_complex,
			tv_serving_order_score, tv_serving_order_price_asc,
			tv_serving_order_price_desc, tv_serving_order_distance,
			tv_serving_order, tv_serving_sort_filter_title;
	private ImageView iv_serving_order_complex, iv_serving_order_score,
			iv_serving_order_price_asc, iv_serving_order_price_desc,
			iv_serving_order;

	private Animation filter_right_in, filter_right_out;

	private ListView lv_serving_sort_filter;

	/**
	 * order_show_hide is true while the order dropdown ll_serving_show_hide is open.
	 * sortFilterIsShow is true while the filter panel is on screen, and it gates the crowd, demand
	 * and method clicks.
	 */
	private boolean order_show_hide = false, sortFilterIsShow = false;
	/**
	 * Starts at COMPLEX, which matches the initial null sort, and decides which dropdown row
	 * notifyOrderMenu highlights.
	 */
	private int currentOrder = 0;

	private AdviserItemFragment itemFragment_00, itemFragment_1,
			itemFragment_22,itemFragment_0,itemFragment_2;
	private FragmentAdapter fragmentAdapter;

	private List<AdviserItemModel> advisers;
	private ServingAdapter adapter;

	private ServingListViewModel model;
	/**
	 * Passed straight into the service list request; null requests the default complex order.
	 */
	private String sort = null;

	private String role;
	/**
	 * Set back to 1 before every reload in this class, so each new sort or filter fetches from the
	 * first page.
	 */
	private int page = 1; // 页数
	private GpsInfo gpsInfo;

	private ServingTagAdapter tagAdapter;
	private ServingTagsEntity tags;
	/**
	 * Which tag group the filter panel lists: 2 is crowd, 3 is demand (the entity's parts group)
	 * and 4 is method. The initial 1 matches none, so a tag load finished before any group is
	 * opened only fills the cache.
	 */
	private int flagTag = 1;
	/**
	 * Selected filter tags, null until the user picks one. A null tag sends a null id in the list
	 * request.
	 */
	private ServingTagsEntity.Tag crowd, demand, method;
	private int index = 1;

	/**
	 * Launches this screen. initData reads the role extra and passes it to the adapter and to
	 * every list and tag request.
	 */
	public static void startAction(Context context, String role) {
		Intent intent = new Intent(context, ServiceHomeActivity.class);
		intent.putExtra("role", role);
		context.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		initSlidingMenu(this);
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_service_home);
		hlv_service_home = (HorizontalListView) findViewById(R.id.hlv_service_home);

		rl_serving_order = (RelativeLayout) findViewById(R.id.rl_serving_order);
		rl_serving_order_distance = (RelativeLayout) findViewById(R.id.rl_serving_order_distance);
		rl_serving_order_complex = (RelativeLayout) findViewById(R.id.rl_serving_order_complex);
		rl_serving_order_score = (RelativeLayout) findViewById(R.id.rl_serving_order_score);
		rl_serving_sort_filter = (RelativeLayout) findViewById(R.id.rl_serving_sort_filter);
		rl_serving_order_price_asc = (RelativeLayout) findViewById(R.id.rl_serving_order_price_asc);
		rl_serving_order_price_desc = (RelativeLayout) findViewById(R.id.rl_serving_order_price_desc);
		rl_serving_filter_crowd = (RelativeLayout) findViewById(R.id.rl_serving_filter_crowd);
		rl_serving_filter_demand = (RelativeLayout) findViewById(R.id.rl_serving_filter_demand);
		rl_serving_filter_method = (RelativeLayout) findViewById(R.id.rl_serving_filter_method);
		ll_serving_show_hide = (LinearLayout) findViewById(R.id.ll_serving_show_hide);
		ll_serving_sort_filter = (LinearLayout) findViewById(R.id.ll_serving_sort_filter);
		ll_serving_filter = (LinearLayout) findViewById(R.id.ll_serving_filter);
		ll_serving_filter_tag = (LinearLayout) findViewById(R.id.ll_serving_filter_tag);
		tv_serving_order_complex = (TextView) findViewById(R.id.tv_serving_order_complex);
		tv_serving_order_score = (TextView) findViewById(R.id.tv_serving_order_score);
		tv_serving_order_price_asc = (TextView) findViewById(R.id.tv_serving_order_price_asc);
		tv_serving_order_price_desc = (TextView) findViewById(R.id.tv_serving_order_price_desc);
		tv_serving_order_distance = (TextView) findViewById(R.id.tv_serving_order_distance);
		tv_serving_order = (TextView) findViewById(R.id.tv_serving_order);
		tv_serving_sort_filter_title = (TextView) findViewById(R.id.tv_serving_sort_filter_title);
		tv_serving_filter_crowd = (TextView) findViewById(R.id.tv_serving_filter_crowd);
		tv_serving_filter_demand = (TextView) findViewById(R.id.tv_serving_filter_demand);
		tv_serving_filter_method = (TextView) findViewById(R.id.tv_serving_filter_method);
		iv_serving_order_price_asc = (ImageView) findViewById(R.id.iv_serving_order_price_asc);
		iv_serving_order_price_desc = (ImageView) findViewById(R.id.iv_serving_order_price_desc);
		iv_serving_order_complex = (ImageView) findViewById(R.id.iv_serving_order_complex);
		iv_serving_order_score = (ImageView) findViewById(R.id.iv_serving_order_score);
		iv_serving_order = (ImageView) findViewById(R.id.iv_serving_order);
		lv_serving_sort_filter = (ListView) findViewById(R.id.lv_serving_sort_filter);
	}

	@Override
	public void initListener() {
		super.initListener();
		rl_serving_order.setOnClickListener(this);
		rl_serving_order_distance.setOnClickListener(this);
		rl_serving_sort_filter.setOnClickListener(this);
		rl_serving_filter_crowd.setOnClickListener(this);
		rl_serving_filter_demand.setOnClickListener(this);
		rl_serving_filter_method.setOnClickListener(this);
		rl_serving_order_complex.setOnTouchListener(this);
		rl_serving_order_score.setOnTouchListener(this);
		rl_serving_order_price_asc.setOnTouchListener(this);
		rl_serving_order_price_desc.setOnTouchListener(this);

	}

	@Override
	protected void initData() {
		super.initData();
		startGps();
		role = getIntent().getStringExtra("role");

		filter_right_in = AnimationUtils.loadAnimation(this,
				R.anim.filter_right_in);
		filter_right_out = AnimationUtils.loadAnimation(this,
				R.anim.filter_right_out);
		
		menu.setTouchModeAbove(2);

		// The adapter keeps this list and is refreshed with each response's advisers rather than
		// rebuilt.
		advisers = new ArrayList<AdviserItemModel>();
		adapter = new ServingAdapter(this, advisers, role);
		hlv_service_home.setAdapter(adapter);

		List<ServingTagsEntity.Tag> groups = new ArrayList<ServingTagsEntity.Tag>();
		// Starts empty, with crowd still null. getServiceTags or the group clicks later refresh it
		// with one group and that group's current selection.
		tagAdapter = new ServingTagAdapter(this, groups, crowd);
		lv_serving_sort_filter.setAdapter(tagAdapter);

		// The first load uses page 1, a null sort and no tags. A false return from the controller
		// is treated as no network: a toast is shown instead of a progress dialog.
		if (getServiceList()) {
			showProgressDialog();
		} else {
			showToastDialog("请检查网络");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records on every resume that the app is on the service screen, under the app_status key.
		MySharedPreferencesMgr.setString("app_status", "service");
	}

	/**
	 * 获取服务列表
	 */
	private boolean getServiceList() {
		// The GPS fix is read again for each request. Without one, longitude and latitude are sent
		// as 0.
		gpsInfo = MySharedPreferencesMgr.getGpsInfo(this);
		return ServingController.getInstance().getServiceList(this,
				new UICallbackImpl() {
					@Override
					public void onSuccess(int flag, Object object) {
						super.onSuccess(flag, object);
						model = (ServingListViewModel) object;
						// Replaces the shown advisers with this response's list, then closes the
						// progress dialog the caller opened.
						adapter.refresh(model.getAdvisers());
						removeProgressDialog();

					}

					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error,
								ServiceHomeActivity.this);
					}
				}, role, sort, gpsInfo == null ? 0f : gpsInfo.getLon(),
				gpsInfo == null ? 0f : gpsInfo.getLat(), page, crowd==null?null:crowd.getTag_id(), demand==null?null:demand.getTag_id(), method!=null?method.getTag_id():null);

	}

	/**
	 * 获取服务列表 标签
	 */
	private boolean getServiceTags() {
		// Fetches the whole tag set and caches it in tags. The group clicks reuse the cache and
		// only fetch when it is still null.
		return ServingController.getInstance().getServiceTags(this,
				new UICallbackImpl() {
					@Override
					public void onSuccess(int flag, Object object) {
						super.onSuccess(flag, object);
						tags = (ServingTagsEntity) object;
						// Shows the group the user opened while the request was pending, passing
						// that group's stored selection so the adapter can mark it. With flagTag
						// still 1, nothing is shown.
						if (flagTag == 2) {
							tagAdapter.refresh(tags.getCrowds(), crowd);
						} else if (flagTag == 3) {
							tagAdapter.refresh(tags.getParts(), demand);
						} else if (flagTag == 4) {
							tagAdapter.refresh(tags.getMethods(), method);
						}
						removeProgressDialog();
					}

					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error,
								ServiceHomeActivity.this);
					}
				}, role);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_serving_order:
			// The header toggles the dropdown. If it is open, it closes. If it is closed, it opens
			// with the current order highlighted and the header in its selected look.
			if (order_show_hide) {
				onCancelOrderMenu();
				
			} else {
				order_show_hide = true;
				notifyOrderMenu();
				ll_serving_show_hide.setVisibility(View.VISIBLE);
				rl_serving_order
						.setBackgroundResource(R.drawable.bg_try_less_order_sel);
				iv_serving_order.setImageResource(R.drawable.icon_try_less_order_on);

			}
			break;
		case R.id.rl_serving_order_distance:
			// Any open dropdown is closed first, so the distance toggle and the order menu are
			// never shown at the same time.
			if (order_show_hide){
				onCancelOrderMenu();
			}
			// Tapping distance toggles it: the first tap selects it, a second tap returns
			// currentOrder to COMPLEX and the default sort.
			if (currentOrder != DISTANCE){
				tv_serving_order_distance.setTextColor(getResources().getColor(
						R.color.color_font1));
				currentOrder = DISTANCE;
				
			} else{
				
				tv_serving_order_distance.setTextColor(getResources().getColor(
						R.color.color_font14));
				currentOrder = COMPLEX;
			}
			// Example: the first tap sets DISTANCE and sort "distance"; the second sets COMPLEX
			// and sort null. Either way the list reloads from page 1.
			sort = currentOrder == DISTANCE ? "distance" : null;
			page=1;
			if (getServiceList()) {
				showProgressDialog();
			} else {
				showToastDialog("请检查网络");
			}
			break;
		case R.id.rl_serving_sort_filter:
			// Opens the panel only if it is closed. The tag request starts here, so the cache is
			// usually filled before a group is chosen.
			if (!sortFilterIsShow) {
				getServiceTags();
				sortFilterIsShow = true;
				ll_serving_sort_filter.startAnimation(filter_right_in);
				ll_serving_sort_filter.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.rl_serving_filter_crowd:
			if (sortFilterIsShow) {
				// flagTag must be set before any tag request starts here, because the success
				// callback reads it to pick the group to show.
				flagTag = 2;
				ll_serving_filter.setVisibility(View.GONE);
				ll_serving_filter_tag.setVisibility(View.VISIBLE);
				tv_serving_sort_filter_title
						.setText(R.string.try_less_crowd);
				// With cached tags the list switches at once; otherwise the request's callback
				// fills it later.
				if (tags != null) {
					tagAdapter.refresh(tags.getCrowds(), crowd);
				} else {
					if (getServiceTags()) {
						showProgressDialog();
					} else {
						showToastDialog("请检查网络");
					}
				}
			}
			break;
		case R.id.rl_serving_filter_demand:
			if (sortFilterIsShow) {
				// Same flow as crowd, showing the parts group with the demand selection.
				flagTag = 3;
				ll_serving_filter.setVisibility(View.GONE);
				ll_serving_filter_tag.setVisibility(View.VISIBLE);
				tv_serving_sort_filter_title
						.setText(R.string.try_less_less_demand);
				if (tags != null) {
					tagAdapter.refresh(tags.getParts(), demand);
				} else {
					if (getServiceTags()) {
						showProgressDialog();
					} else {
						showToastDialog("请检查网络");
					}
				}
			}
			break;
		case R.id.rl_serving_filter_method:
			if (sortFilterIsShow) {
				// Same flow for the method group and its selection.
				flagTag = 4;
				ll_serving_filter.setVisibility(View.GONE);
				ll_serving_filter_tag.setVisibility(View.VISIBLE);
				tv_serving_sort_filter_title
						.setText(R.string.try_less_proper_method);
				if (tags != null) {
					tagAdapter.refresh(tags.getMethods(), method);
				} else {
					if (getServiceTags()) {
						showProgressDialog();
					}
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Bound from the layout; opens the sliding side menu.
	 */
	public void showMenu(View v) {
		menu.showMenu();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN clears all rows and highlights only the pressed one, then falls through to
		// return true. Returning true keeps this row receiving the gesture's later events,
		// including ACTION_UP.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			clearOrderMenu();
			switch (v.getId()) {
			case R.id.rl_serving_order_complex:
				tv_serving_order_complex.setTextColor(getResources().getColor(
						R.color.color_font1));
				iv_serving_order_complex.setBackgroundColor(getResources()
						.getColor(R.color.color_font1));
				break;
			case R.id.rl_serving_order_score:
				tv_serving_order_score.setTextColor(getResources().getColor(
						R.color.color_font1));
				iv_serving_order_score.setBackgroundColor(getResources()
						.getColor(R.color.color_font1));
				break;
			case R.id.rl_serving_order_price_asc:
				tv_serving_order_price_asc.setTextColor(getResources().getColor(
						R.color.color_font1));
				iv_serving_order_price_asc.setBackgroundColor(getResources()
						.getColor(R.color.color_font1));
				break;
			case R.id.rl_serving_order_price_desc:
				tv_serving_order_price_desc.setTextColor(getResources().getColor(
						R.color.color_font1));
				iv_serving_order_price_desc.setBackgroundColor(getResources()
						.getColor(R.color.color_font1));
				break;
			}
			break;
		// On release the dropdown is hidden and the order and sort string are set. The header
		// label shows the chosen order. The distance label is dimmed because any of these orders
		// replaces the distance sort.
		case MotionEvent.ACTION_UP:
			ll_serving_show_hide.setVisibility(View.GONE);
			switch (v.getId()) {
			case R.id.rl_serving_order_complex:
				currentOrder = COMPLEX;
				sort = null;
				tv_serving_order.setText(getResources().getString(
						R.string.try_less_order_complex));

				tv_serving_order_distance.setTextColor(getResources().getColor(
						R.color.color_font14));

				break;
			case R.id.rl_serving_order_score:
				currentOrder = SCORE;
				sort="grade";
				tv_serving_order.setText(getResources().getString(
						R.string.try_less_order_score));
				
				tv_serving_order_distance.setTextColor(getResources().getColor(
						R.color.color_font14));
				break;
			case R.id.rl_serving_order_price_asc:
				currentOrder = PRICE_ASC;
				sort="price ASC";
				tv_serving_order.setText(getResources().getString(
						R.string.serving_order_price_asc));
				tv_serving_order_distance.setTextColor(getResources().getColor(
						R.color.color_font14));
				break;
			case R.id.rl_serving_order_price_desc:
				currentOrder = PRICE_DESC;
				sort="price DESC";
				tv_serving_order.setText(getResources().getString(
						R.string.serving_order_price_desc));
				tv_serving_order_distance.setTextColor(getResources().getColor(
						R.color.color_font14));
				break;
			}
			onCancelOrderMenu();

			page=1;
			if (getServiceList()) {
				showProgressDialog();
			} else {
				showToastDialog("请检查网络");
			}
			// Returns false after the reload is started; moves and other actions reach the return
			// true below.
			return false;
		}
		return true;
	}

	/**
	 * Closes the panel without reloading. Selected tags stay set and apply on the next reload.
	 */
	public void filterCancel(View view) {
		if (sortFilterIsShow) {
			sortFilterIsShow = false;
			ll_serving_sort_filter.startAnimation(filter_right_out);
			ll_serving_sort_filter.setVisibility(View.GONE);
		}
	}

	/**
	 * Confirming hides the panel and reloads the list from page 1 with the chosen tags.
	 */
	public void filterOk(View view) {
		if (sortFilterIsShow) {
			sortFilterIsShow = false;
			ll_serving_sort_filter.startAnimation(filter_right_out);
			ll_serving_sort_filter.setVisibility(View.GONE);
			page=1;
			if (getServiceList()) {
				showProgressDialog();
			} else {
				showToastDialog("请检查网络");
			}
		}
	}

	/**
	 * Layout-bound wrapper around the private onCancelOrderMenu.
	 */
	public void onCancelOrderMenu(View view) {
		onCancelOrderMenu();
	}

	/**
	 * Returns from a tag list to the three filter rows without changing any selection.
	 */
	public void onTagListCancel(View view) {
		ll_serving_filter.setVisibility(View.VISIBLE);
		ll_serving_filter_tag.setVisibility(View.GONE);
	}

	/**
	 * Closes the dropdown and restores the header's unselected background and arrow. onClick,
	 * onTouch and the layout handler all call it to keep order_show_hide in step with the view.
	 */
	private void onCancelOrderMenu() {
		order_show_hide = false;
		ll_serving_show_hide.setVisibility(View.GONE);
		rl_serving_order.setBackgroundResource(R.drawable.bg_try_less_order_nor);
		iv_serving_order.setImageResource(R.drawable.icon_try_less_order_up);
	}

	/**
	 * Rewrites each selected tag in place to id "0" and name "全部" and updates that group's row
	 * label. Groups never picked stay null and keep sending null. Nothing reloads until filterOk.
	 */
	public void filterReset(View view) {
		if (crowd != null) {
			crowd.setTag_id("0");
			crowd.setTag_name("全部");
			tv_serving_filter_crowd.setText(crowd.getTag_name());
		}
		if (demand != null) {
			demand.setTag_id("0");
			demand.setTag_name("全部");
			tv_serving_filter_demand.setText(demand.getTag_name());
		}
		if (method != null) {
			method.setTag_id("0");
			method.setTag_name("全部");
			tv_serving_filter_method.setText(method.getTag_name());
		}
	}

	/**
	 * Highlights the row for currentOrder. DISTANCE has no row in this switch, so in that case
	 * every row stays cleared.
	 */
	private void notifyOrderMenu() {
		clearOrderMenu();
		switch (currentOrder) {
		case COMPLEX:
			tv_serving_order_complex.setTextColor(getResources().getColor(
					R.color.color_font1));
			iv_serving_order_complex.setBackgroundColor(getResources()
					.getColor(R.color.color_font1));
			break;
		case SCORE:
			tv_serving_order_score.setTextColor(getResources().getColor(
					R.color.color_font1));
			iv_serving_order_score.setBackgroundColor(getResources().getColor(
					R.color.color_font1));
			break;
		case PRICE_ASC:
			tv_serving_order_price_asc.setTextColor(getResources().getColor(
					R.color.color_font1));
			iv_serving_order_price_asc.setBackgroundColor(getResources()
					.getColor(R.color.color_font1));
			break;
		case PRICE_DESC:
			tv_serving_order_price_desc.setTextColor(getResources().getColor(
					R.color.color_font1));
			iv_serving_order_price_desc.setBackgroundColor(getResources()
					.getColor(R.color.color_font1));
			break;
		}
	}

	/**
	 * 重置点击状态
	 */
	private void clearOrderMenu() {
		tv_serving_order_complex.setTextColor(getResources().getColor(
				R.color.color_font14));
		tv_serving_order_score.setTextColor(getResources().getColor(R.color.color_font14));
		tv_serving_order_price_asc.setTextColor(getResources().getColor(R.color.color_font14));
		tv_serving_order_price_desc.setTextColor(getResources().getColor(R.color.color_font14));
		// Rows get the plain text color and their indicators color_font10. The press and notify
		// paths then recolor a single row.
		iv_serving_order_complex.setBackgroundColor(getResources().getColor(
				R.color.color_font10));
		iv_serving_order_score.setBackgroundColor(getResources().getColor(R.color.color_font10));
		iv_serving_order_price_asc.setBackgroundColor(getResources().getColor(
				R.color.color_font10));
		iv_serving_order_price_desc.setBackgroundColor(getResources().getColor(
				R.color.color_font10));
	}

	@Override
	public void ontouch(ServingTagsEntity.Tag tag) {
				if (flagTag == 2) {
					crowd = tag;
					tv_serving_filter_crowd.setText(crowd.getTag_name());
				} else if (flagTag == 3) {
					demand = tag;
					tv_serving_filter_demand.setText(demand.getTag_name());
				} else if (flagTag == 4) {
					method = tag;
					tv_serving_filter_method.setText(method.getTag_name());
				}
				ll_serving_filter.setVisibility(View.VISIBLE);
				ll_serving_filter_tag.setVisibility(View.GONE);
	}

}
