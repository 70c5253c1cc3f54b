/*
 * Lets the user look up food tags by keyword, pick one, adjust its portion on a ruler and hand it
 * back to the calling screen. initView inflates the main layout plus a detached food popup view,
 * initListener wires the search key and the ruler, and initData builds the adapters and, unless
 * record_type is "100", requests the hot list. Each PictureController reply lands in a callback
 * that stores the model and refreshes an adapter. A tag picked in any list goes through
 * SelectTagListener into cardTagModel, whose details fill the popup. submit returns that shared
 * cardTagModel as the activity result, and the unit set by the latest reply labels the energy
 * values.
 */
package com.renmelin.yesshou.module.picture.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.custom.ChildListView;
import com.renmelin.yesshou.common.ui.view.dialog.PromptDialog;
import com.renmelin.yesshou.common.ui.view.hsv.YesshouHorizontalScrollView;
import com.renmelin.yesshou.common.ui.view.wheelview.ArrayWheelAdapter;
import com.renmelin.yesshou.common.ui.view.wheelview.WheelView;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.module.picture.controller.PictureController;
import com.renmelin.yesshou.module.picture.model.AddSportTagModel;
import com.renmelin.yesshou.module.picture.model.CardTagModel;
import com.renmelin.yesshou.module.picture.model.HotListModel;
import com.renmelin.yesshou.module.picture.model.SearchTagModel;
import com.renmelin.yesshou.module.picture.ui.adapter.SearchFoodAdapter;
import com.renmelin.yesshou.module.picture.ui.adapter.TagHotAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchTagAcitivity extends YesshouActivity {

	public static final int TIME_MIN = 0;
	public static final int TIME_MAX = 120;

	private EditText et_tag_search;
	private TextView tv_search_hot;
	private TextView tv_search_common;
	private TextView tv_search_add;

	private ListView lv_card_tag_hot;
	private ListView lv_card_tag_my;
	private LinearLayout ll_search_hot;
	private ScrollView sc_search_hot;
	private PullToRefreshListView ptrlv_search;
	private LinearLayout ll_search;
	private ListView mListView;

	private TextView tv_tag_name;
	private TextView tv_cancel;
	private TextView tv_tag_level_des;
	private TextView tv_tag_unit;
	private TextView tv_tag_weight;
	private TextView tv_tag_value;
	private LinearLayout ll_food_add;
	private YesshouHorizontalScrollView hsv_rule;
	private ImageView iv_tag_level;
	private ImageView iv_tag_level_des;

	private View food;
	private View sport;
	private WheelView wv_time;
	
	/**
	 * Any message, whatever its content, reopens the detail popup for the current cardTagModel;
	 * the handler is bound to the looper of the thread creating the activity.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showTagDetail(cardTagModel);
		};
	};

	private HotListModel hotListModel;

	/**
	 * Set only when Enter is pressed in the search field, so addTag and the "not found" text both
	 * use the last submitted search, not what is currently typed.
	 */
	private String keyword;
	private SearchFoodAdapter searchFoodAdapter;
	private SearchTagModel searchTagModel;

	private SearchFoodAdapter hotAdapter;
	private SearchFoodAdapter myAdapter;

	private String type;

	/**
	 * The selected tag: set by SelectTagListener, rewritten by the ruler listener (unit, weight),
	 * read by mHandler and returned by submit.
	 */
	private CardTagModel cardTagModel;

	private static final String TYPE_EXERCISE = "exercise";
	private static final String TYPE_FOOD = "food";

	/**
	 * Taken from the launching intent; "100" hides the hot/common headers, skips the hot-list
	 * request and makes the popup view-only.
	 */
	private String record_type;
	private AddSportTagModel addSportTag;
	private TagHotAdapter sportAdapter;
	private PopupWindow popupWindow;

	public static void startAction(Context context) {
		Intent intent = new Intent(context, SearchTagAcitivity.class);
		context.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_search_tag);

		et_tag_search = (EditText) findViewById(R.id.et_tag_search);
		lv_card_tag_hot = (ChildListView) findViewById(R.id.lv_card_tag_hot);
		lv_card_tag_my = (ChildListView) findViewById(R.id.lv_card_tag_my);
		ptrlv_search = (PullToRefreshListView) findViewById(R.id.ptrlv_search);
		mListView = ptrlv_search.getRefreshableView();
		ll_search_hot = (LinearLayout) findViewById(R.id.ll_search_hot);
		sc_search_hot = (ScrollView) findViewById(R.id.sc_search_hot);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		tv_search_add = (TextView) findViewById(R.id.tv_search_add);
		tv_search_hot = (TextView) findViewById(R.id.tv_search_hot);
		tv_search_common = (TextView) findViewById(R.id.tv_search_common);

		// Inflated without a parent so showPop can host it in a PopupWindow; its children must be
		// looked up on this view, not on the activity.
		food = View.inflate(this, R.layout.pop_food_tag, null);
		iv_tag_level = (ImageView) food.findViewById(R.id.iv_tag_level);
		iv_tag_level_des = (ImageView) food.findViewById(R.id.iv_tag_level_des);

		tv_tag_name = (TextView) food.findViewById(R.id.tv_tag_name);

		tv_cancel = (TextView) food.findViewById(R.id.tv_cancel);
		tv_tag_level_des = (TextView) food.findViewById(R.id.tv_tag_level_des);
		tv_tag_unit = (TextView) food.findViewById(R.id.tv_tag_unit);
		tv_tag_weight = (TextView) food.findViewById(R.id.tv_tag_weight);
		tv_tag_value = (TextView) food.findViewById(R.id.tv_tag_value);
		ll_food_add = (LinearLayout) food.findViewById(R.id.ll_food_add);
		hsv_rule = (YesshouHorizontalScrollView) food.findViewById(R.id.hsv_rule);

		sport = getLayoutInflater().inflate(R.layout.pop_tag_sport, null);
		wv_time = (WheelView) sport.findViewById(R.id.wv_time);

	}

	@Override
	public void initListener() {
		super.initListener();

		et_tag_search.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// A search is sent only for non-empty text; returning false leaves the key to the
				// field's normal handling too.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					hideSoftInput();
					keyword = et_tag_search.getText().toString();
					if (!YSStrUtil.isEmpty(keyword)) {
						sendRequest(searchFood());
					} else {
						showToastDialog("请输入搜索内容");
					}
				}
				return false;
			}
		});

		hsv_rule.setOnScrollListener(new YesshouHorizontalScrollView.OnScrollListener() {

			@Override
			public void getValue(int position) {
				// The ruler position is the portion in the tag's food_unit, and energy scales
				// linearly as position / metering * heat, truncated by the int cast: metering
				// "100", heat "150", position 50 gives 0.5 * 150 = 75, shown as "摄入75大卡" when unit
				// is 大卡.
				tv_tag_value.setText(String.valueOf(position));
				// Needs cardTagModel set; the ruler lives in the popup, which opens only after a
				// tag is chosen.
				tv_tag_weight.setText(position + cardTagModel.food_unit);
				int number = (int) ((position / Double.parseDouble(cardTagModel.metering)) * Double
						.parseDouble(cardTagModel.heat));
				tv_tag_unit.setText("摄入" + String.valueOf(number) + unit);
				// Written back so that submit returns the adjusted portion rather than the tag's
				// base values.
				cardTagModel.unit = String.valueOf(number) + unit;
				cardTagModel.weight = position + cardTagModel.food_unit;
			}
		});
	}

	/** 取消搜索 */
	public void cancelSearch(View v) {
		finish();
	}

	/**
	 * Needs a focused view for the window token; it is called from the search field's key
	 * listener, and key events reach the focused view.
	 */
	private void hideSoftInput() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void initData() {
		super.initData();
		hotAdapter = new SearchFoodAdapter(this, getLayoutInflater());
		myAdapter = new SearchFoodAdapter(this, getLayoutInflater());
		lv_card_tag_hot.setAdapter(hotAdapter);
		lv_card_tag_my.setAdapter(myAdapter);
		record_type = getIntent().getStringExtra("record_type");
		type = TYPE_FOOD;
		et_tag_search.setHint("请输入食物名字/关键字");
		searchFoodAdapter = new SearchFoodAdapter(this, getLayoutInflater());
		mListView.setAdapter(searchFoodAdapter);
		// All three lists share the same listener behaviour, so a tag from hot, common or search
		// results is handled identically.
		searchFoodAdapter.setListener(new SelectTagListener());
		hotAdapter.setListener(new SelectTagListener());
		myAdapter.setListener(new SelectTagListener());

		if ("100".equals(record_type)) {
			tv_search_hot.setVisibility(View.GONE);
			tv_search_common.setVisibility(View.GONE);
		} else {
			// A true return means the request went out; the progress dialog is then removed in
			// onSuccess, while false is reported as a network problem.
			if (getHotList()) {
				showProgressDialog();
			} else {
				showToastDialog("请检查网络");
			}
		}

	}

	public void cancel(View v) {
		cancel();
	}

	private void initPopTime() {

		List<String> items = new ArrayList<String>();
		// Builds 151 entries for 0..150 where index 0 is the label "不选择", so for 1..150 the wheel
		// index equals the minutes.
		for (int i = 0; i <= 150; i++) {
			if (i == 0) {
				items.add("不选择");
			} else {
				items.add(String.valueOf(i));
			}
		}
		wv_time.setAdapter(new ArrayWheelAdapter<Object>(items.toArray()));
		wv_time.setCyclic(false);
		wv_time.setLabel("分钟");
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// width / 480 is integer division: 720 px gives factor 1 and keeps 28, 960 px gives 2 and
		// 56, under 480 px gives 0.
		TEXT_SIZE = TEXT_SIZE * (width / 480);
		wv_time.TEXT_SIZE = TEXT_SIZE;
	}

	public void addTag(View v) {
		sendRequest(addFood(keyword));
	}

	private void cancel() {
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void submit(View v) {
		// In view-only mode no result is set; only the popup closes and the activity stays open.
		if("100".equals(record_type)){
			cancel();
		}else {
			// The caller reads the tag from the "cardTagModel" extra; the popup is dismissed
			// before finish so it is not left attached to a closing window.
			Intent intent = new Intent();
			intent.putExtra("cardTagModel", cardTagModel);
			setResult(RESULT_OK, intent);
			cancel();
			finish();
		}
	}

	/**
	 * The measure unit decides the label for every energy value on this screen; "1" means 大卡,
	 * anything else 瘦点. A search reply carries it too, and sets it the same way.
	 */
	private void onGetHotComplete() {

		if ("1".equals(hotListModel.measure_unit)) {
			unit = "大卡";
		} else {
			unit = "瘦点";
		}
		hotAdapter.setUnit(unit);
		myAdapter.setUnit(unit);
		hotAdapter.setData(hotListModel.food);
		myAdapter.setData(hotListModel.common_food);
	}

	/**
	 * Used until the first hot-list or search reply sets the unit.
	 */
	private String unit = "瘦点";

	private void onSearchComplete() {
		// Same measure-unit rule as onGetHotComplete, applied to the search reply.
		unit = "1".equals(searchTagModel.measure_unit) ? "大卡" : "瘦点";
		// Swaps the hot/common panel for the search result panel; nothing here swaps it back.
		ll_search_hot.setVisibility(View.GONE);
		ll_search.setVisibility(View.VISIBLE);
		searchFoodAdapter.setUnit(unit);
		searchFoodAdapter.setData(searchTagModel.food);
		// The keyword is placed in red between quotes; Html.fromHtml turns the font tags into
		// styled text.
		String str = "没有查询到<font color='#ff0000'>" + "\"" + keyword + "\"" + "</font>"
				+ " ,点此<font color='#ff0000'>标记+"+"</font>";
		tv_search_add.setText(Html.fromHtml(str));
	}

	/**
	 * Base wheel text size; initPopTime scales it by screen width and copies it into the wheel.
	 */
	public int TEXT_SIZE = 28;

	public synchronized void showPop(View pop) {

		// While a popup shows, this view has a parent, so no second PopupWindow is built around
		// it; after dismissal the parent clears and the next selection can show it again.
		if (pop.getParent() == null) {
			popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			// 模拟BACK键销毁
			ColorDrawable dw = new ColorDrawable(0x90000000);
			// Alpha 0x90 over black dims the screen behind the popup.
			popupWindow.setBackgroundDrawable(dw);
			/**
			 * 设置popupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
			 */
			popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.FILL_HORIZONTAL, 0, 0);
		}
	}

	private boolean getHotList() {
		// Success stores the HotListModel and fills both lists; failure goes to ExceptionUtil.
		// type is always TYPE_FOOD here.
		return PictureController.getInstance().getHotList(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				hotListModel = (HotListModel) object;
				onGetHotComplete();
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, SearchTagAcitivity.this);
			}
		}, type);
	}

	private boolean addFood(String n) {
		// Success only shows a prompt dialog; the lists and cardTagModel are left unchanged.
		return PictureController.getInstance().addFood(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				PromptDialog promptDialog = new PromptDialog(SearchTagAcitivity.this, 7);
				promptDialog.show();
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, SearchTagAcitivity.this);
			}
		}, n);
	}
	
	private void onAddComplete(){
		// Does nothing while addSportTag is null; otherwise selects its tag the same way
		// SelectTagListener does.
		if(addSportTag!=null){
			cardTagModel = addSportTag.cardTagModel;
			et_tag_search.setText(cardTagModel.tagName);
			showTagDetail(cardTagModel);
		}
	}

	private boolean searchFood() {
		return PictureController.getInstance().searchFood(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				searchTagModel = (SearchTagModel) object;
				onSearchComplete();
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, SearchTagAcitivity.this);
			}
		}, keyword);
	}

	/** 选中标签后显示详细信息 */
	private void showTagDetail(CardTagModel cardTagModel) {
		// Both branches fill and show the same popup; view-only mode then hides the add row and
		// the cancel button.
		if ("100".equals(record_type)) {
			setFoodPop(cardTagModel);
			showPop(food);
			ll_food_add.setVisibility(View.GONE);
			tv_cancel.setVisibility(View.GONE);
		} else {
			setFoodPop(cardTagModel);
			showPop(food);
		}
	}

	private void setFoodPop(CardTagModel cardTagModel) {
		// Grades A to E each set both icons and the description; any other grade leaves the ones
		// from the previously shown tag.
		if ("A".equals(cardTagModel.grade)) {
			iv_tag_level.setImageResource(R.drawable.icon_tag_level_a);
			iv_tag_level_des.setImageResource(R.drawable.icon_tag_level_a);
			tv_tag_level_des.setText("表示适合减肥吃");
		} else if ("B".equals(cardTagModel.grade)) {
			iv_tag_level.setImageResource(R.drawable.icon_tag_level_b);
			iv_tag_level_des.setImageResource(R.drawable.icon_tag_level_b);
			tv_tag_level_des.setText("表示可以多吃");
		} else if ("C".equals(cardTagModel.grade)) {
			iv_tag_level.setImageResource(R.drawable.icon_tag_level_c);
			iv_tag_level_des.setImageResource(R.drawable.icon_tag_level_c);
			tv_tag_level_des.setText("表示普通食物");
		} else if ("D".equals(cardTagModel.grade)) {
			iv_tag_level.setImageResource(R.drawable.icon_tag_level_d);
			iv_tag_level_des.setImageResource(R.drawable.icon_tag_level_d);
			tv_tag_level_des.setText("表示建议少吃");
		} else if ("E".equals(cardTagModel.grade)) {
			iv_tag_level.setImageResource(R.drawable.icon_tag_level_e);
			iv_tag_level_des.setImageResource(R.drawable.icon_tag_level_e);
			tv_tag_level_des.setText("表示减重期间禁止食用");
		}
		tv_tag_name.setText(cardTagModel.tagName);
		// These show the tag's base portion and energy until the ruler is moved.
		tv_tag_unit.setText(cardTagModel.heat + unit);
		tv_tag_weight.setText(cardTagModel.metering + cardTagModel.food_unit);
	}

	/**
	 * Records the picked tag, echoes its name into the search field and opens its detail popup.
	 */
	public class SelectTagListener implements SearchFoodAdapter.OnTagSelectListener {

		@Override
		public void onSelect(CardTagModel cardTag) {
			SearchTagAcitivity.this.cardTagModel = cardTag;
			et_tag_search.setText(cardTag.tagName);
			showTagDetail(cardTag);
		}
	}

}
