/*
 * Shows exercise tags fetched through PictureController in a list, and when one is picked, opens a
 * popup with a horizontal ruler for choosing how long it lasts. initData sends the request, and
 * the success callback stores hotListModel, picks the energy unit label and fills
 * SelectSportAdapter. Picking a row stores cardTagModel and calls showTagDetail, which resets the
 * popup labels and shows the popup. Scrolling the ruler writes the chosen minutes and the computed
 * energy into that same cardTagModel. submit returns the model as the activity result and
 * finishes.
 */
package com.renmelin.yesshou.module.picture.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.hsv.YesshouHorizontalScrollView;
import com.renmelin.yesshou.common.ui.view.weightruler.WeightRuler;
import com.renmelin.yesshou.common.ui.view.wheelview.WheelView;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.module.picture.controller.PictureController;
import com.renmelin.yesshou.module.picture.model.AddSportTagModel;
import com.renmelin.yesshou.module.picture.model.CardTagModel;
import com.renmelin.yesshou.module.picture.model.HotListModel;
import com.renmelin.yesshou.module.picture.model.SearchTagModel;
import com.renmelin.yesshou.module.picture.ui.adapter.SearchFoodAdapter;
import com.renmelin.yesshou.module.picture.ui.adapter.SelectSportAdapter;
import com.renmelin.yesshou.module.picture.ui.adapter.TagHotAdapter;

public class SelectSportTagAcitivity extends YesshouActivity {
	private ListView mListView;
	/**
	 * Popup content view, inflated once in initView and reused for every selection; the label and
	 * ruler fields below are found inside it.
	 */
	private View sport;
	private TextView tv_tag_name;
	private TextView tv_tag_unit;
	private TextView tv_tag_weight;
	private TextView tv_tag_value;
	private YesshouHorizontalScrollView hsv_rule;
	private WeightRuler wv_rule;
	private SelectSportAdapter adapter;
	private HotListModel hotListModel;
	private PopupWindow popupWindow;
	private String record_type;
	/**
	 * The tag picked last. The ruler listener reads heat from it and writes into it, so a row must
	 * be picked before the ruler can be scrolled.
	 */
	private CardTagModel cardTagModel;
	private AddSportTagModel addSportTag;
	private GridView gv_card_tag_hot;

	/**
	 * On any message, re-shows the popup for the current cardTagModel.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showTagDetail(cardTagModel);
		}
	};
	private String type;
	private WheelView wv_time;
	public static final int TIME_MIN = 0;
	public static final int TIME_MAX = 120;
	public int TEXT_SIZE = 28;
	/**
	 * Label appended to energy values. onGetHotComplete replaces it once the list arrives and also
	 * passes it to the adapter.
	 */
	private String unit = "瘦点";

	/**
	 * Uses plain startActivity, so the result set in submit never reaches this caller; a caller
	 * that needs the chosen tag must start this activity for a result.
	 */
	public static void startAction(Context context) {
		Intent intent = new Intent(context, SelectSportTagAcitivity.class);
		context.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_select_sport_tag);
		mListView = (ListView) findViewById(R.id.lv_sport_tag);

		// Inflated with no parent so it can become PopupWindow content; showPop checks getParent()
		// before showing it.
		sport = View.inflate(this, R.layout.pop_sport_tag, null);
		tv_tag_name = (TextView) sport.findViewById(R.id.tv_tag_name);
		tv_tag_unit = (TextView) sport.findViewById(R.id.tv_tag_unit);
		tv_tag_weight = (TextView) sport.findViewById(R.id.tv_tag_weight);
		tv_tag_value = (TextView) sport.findViewById(R.id.tv_tag_value);
		hsv_rule = (YesshouHorizontalScrollView) sport.findViewById(R.id.hsv_rule);
		wv_rule = (WeightRuler) sport.findViewById(R.id.wv_rule);
		wv_rule.setType(1);
		// The adapter is created here but attached to the list in initData, so initView must run
		// first.
		adapter = new SelectSportAdapter(this, getLayoutInflater());
	}

	@Override
	public void initListener() {
		super.initListener();
		adapter.setListener(new SelectSportAdapter.OnTagSelectListener() {

			@Override
			public void onSelect(CardTagModel cardTagModel) {
				SelectSportTagAcitivity.this.cardTagModel = cardTagModel;
				showTagDetail(SelectSportTagAcitivity.this.cardTagModel);
			}
		});
		hsv_rule.setOnScrollListener(new YesshouHorizontalScrollView.OnScrollListener() {
			@Override
			public void getValue(int value) {
				// Integer division, so ruler values 450 to 459 all give 45 minutes.
				int minutes = value / 10;
				tv_tag_value.setText(String.valueOf(minutes));
				tv_tag_weight.setText(String.valueOf(minutes) + "分钟");
				// Energy is minutes times heat divided by 30, truncated by the cast; for example
				// 45 minutes with heat "200" gives 45*200/30 = 300. heat is parsed on every
				// scroll, and a non-numeric value throws NumberFormatException.
				int calories = (int) (minutes * Double.parseDouble(cardTagModel.heat) / 30);
				tv_tag_unit.setText("消耗" + String.valueOf(calories) + SelectSportTagAcitivity.this.unit);
				// Writes the displayed strings back into the selected model, so submit returns
				// exactly what the popup shows.
				cardTagModel.unit = String.valueOf(calories) + SelectSportTagAcitivity.this.unit;
				cardTagModel.weight = String.valueOf(minutes) + "分钟";
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		mListView.setAdapter(adapter);
		// The progress dialog is shown only when the request was sent; onSuccess removes it.
		if (getHotList()) {
			showProgressDialog();
		} else {
			showToastDialog("请检查网络");
		}
	}

	/**
	 * Click handler bound from the layout; it only dismisses the popup.
	 */
	public void cancel(View v) {
		cancel();
	}

	/**
	 * Returns the current cardTagModel under the key "cardTagModel", which is null if no row was
	 * picked. The popup is dismissed first so it is not left showing over a finishing activity.
	 */
	public void submit(View v) {
		Intent intent = new Intent();
		intent.putExtra("cardTagModel", cardTagModel);
		setResult(RESULT_OK, intent);
		cancel();
		finish();
	}

	private void cancel() {
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	private void onGetHotComplete() {
		// A measure_unit of "1" selects the kcal label; any other value, including null, selects
		// the default label.
		if ("1".equals(hotListModel.measure_unit)) {
			unit = "大卡";
		} else {
			unit = "瘦点";
		}
		adapter.setUnit(unit);
		adapter.setData(hotListModel.exercise);
	}

	/**
	 * Builds and shows a new popup only while the view has no parent. Adding a view that already
	 * has a parent throws IllegalStateException, and the content stays attached while shown, so
	 * repeat calls during display do nothing.
	 */
	public synchronized void showPop(View pop) {
		if (pop.getParent() == null) {
			popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0x90000000);
			popupWindow.setBackgroundDrawable(dw);
			// The popup is anchored to the list, which is attached to the activity window;
			// showAtLocation only uses the anchor for its window token.
			popupWindow.showAtLocation(mListView, Gravity.FILL_HORIZONTAL, 0, 0);
		}
	}

	private static final String TYPE_FOOD = "food";
	private static final String TYPE_EXERCISE = "exercise";

	private TagHotAdapter sportAdapter;

	private TagHotAdapter hotAdapter;

	private EditText et_tag_search;

	private LinearLayout ll_search;

	private LinearLayout ll_search_hot;

	private ImageView iv_tag_level_des;

	private ImageView iv_tag_level;

	private TextView tv_tag_level_des;

	private SearchFoodAdapter searchFoodAdapter;

	private SearchTagModel searchTagModel;

	private PullToRefreshListView ptrlv_search;

	private String keyword;

	private boolean getHotList() {
		// Returns whether the request was dispatched. The result arrives on the callback, which
		// stores hotListModel and fills the adapter.
		return PictureController.getInstance().getHotList(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				// The cast assumes the controller delivers a HotListModel for TYPE_EXERCISE
				// requests.
				hotListModel = (HotListModel) object;
				onGetHotComplete();
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, SelectSportTagAcitivity.this);
			}
		}, TYPE_EXERCISE);
	}

	private void showTagDetail(CardTagModel cardTagModel) {
		/** 热门运动标签 */
		setSportPop(cardTagModel);
		showPop(sport);
	}

	/**
	 * Resets the labels to zero for the new tag. The ruler's scroll position is not reset here, so
	 * the zero labels hold only until the ruler is scrolled.
	 */
	private void setSportPop(CardTagModel cardTagModel) {
		tv_tag_name.setText(cardTagModel.tagName);
		tv_tag_unit.setText("0" + unit);
		tv_tag_weight.setText("0分钟");
	}
}
