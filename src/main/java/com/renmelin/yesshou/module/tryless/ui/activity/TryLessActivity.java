/*
 * Lists try-out packages in a pull-to-refresh grid and lets the user narrow them with category
 * buttons, a sort menu, a distance toggle and a slide-in filter panel of crowd, demand and method
 * labels. Category, sort, distance and filter confirmations each reload through getFirstData or
 * getTrylessLists. These send the tag id, sort key, stored GPS position, page and crowd and demand
 * ids through TrylessController. The callback keeps page 1 in tryless and later pages in
 * tryless_new, and onRequestFinish merges them into the adapter. The query lives in shared fields
 * between calls, and flagTag records which label list is open so that ontouch knows which field a
 * picked label replaces.
 */
package com.renmelin.yesshou.module.tryless.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.bll.service.local.GpsInfo;
import com.renmelin.yesshou.common.ui.activity.YesshouSlidingActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.model.LabsEntity;
import com.renmelin.yesshou.module.tryless.controller.TrylessController;
import com.renmelin.yesshou.module.tryless.model.TrylessPackageEntity;
import com.renmelin.yesshou.module.tryless.model.TrylessTagsViewModel;
import com.renmelin.yesshou.module.tryless.model.TrylessViewModel;
import com.renmelin.yesshou.module.tryless.ui.adapter.TrylessAdapter;
import com.renmelin.yesshou.module.tryless.ui.adapter.TrylessTagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the category buttons, the order and distance bars and the filter rows. It
 * handles touches for the three sort-menu items, so that an item lights on press and is applied on
 * release.
 */
public class TryLessActivity extends YesshouSlidingActivity implements View.OnClickListener,View.OnTouchListener {
  //当前位置排序变量
    private static final int COMPLEX = 0;       //综合
    /**
     * Values of currentOrder. COMPLEX, SCORE and POPULARITY are chosen in the sort menu, while
     * DISTANCE is toggled by its own bar, and notifyOrderMenu lights no menu item for it.
     */
    private static final int DISTANCE = 1;      //距离
    private static final int SCORE = 2;         //评分
    private static final int POPULARITY = 3;    //人气
	/**
	 * tryless holds the page 1 model, whose service list grows as later pages are appended.
	 * tryless_new holds only the latest later page until onRequestFinish copies it in.
	 */
	private TrylessViewModel tryless,tryless_new;
	/**
	 * Stays null until the first successful getTrylessTags. While it is null, the label lists are
	 * opened without being refreshed, and opening the panel requests the tags again.
	 */
	private TrylessTagsViewModel trylessTags;
	private TrylessAdapter adapter = null;
	/* @description 	逻辑控制变量
	 */
	private boolean order_show_hide = false;	
	/**
	 * Gates the filter rows, filterCancel and filterOk, so that they act only while the panel is
	 * open.
	 */
	private boolean sortFilterIsShow = false; 		
	/**
	 * Sets the highlight in notifyOrderMenu and decides whether the distance bar switches on or
	 * off.
	 */
	private int currentOrder = COMPLEX;			//当前位置排序 初始为综合排序
	
	/* @description 	逻辑控制变量
	 */
	private ImageButton ib_try_less_chinese_medicine,ib_try_less_instrument//总控：中、仪、动、食、关
	  ,ib_try_less_sport,ib_try_less_diet,ib_try_less_replace,ib_try_less_medicine;                                                        
	private RelativeLayout rl_try_less_order, rl_try_less_order_distance	//总控：排序、距离、智能筛选
		,rl_try_less_sort_filter; 
	private RelativeLayout rl_try_less_order_complex, rl_try_less_order_score		//排序项目
		,rl_try_less_order_popularity;                                            
	private LinearLayout ll_try_less_show_hide; 			//排序菜单
	
	/* @description 	逻辑控制变量
	 */
	private LinearLayout ll_tryless_filter;  				//分类列表
	private RelativeLayout rl_try_less_filter_crowd,		//人群
	  rl_try_less_filter_demand,rl_try_less_filter_method;  //功效、方法
	private TextView tv_try_less_order;                    //中间TextView
	private TextView tv_tryless_sort_filter_title;  		//标题  
	
	/* @description 	右侧筛选项目
	 */
	private TextView tv_try_less_order_complex,tv_try_less_order_distance,		//右侧筛选：综合
	  tv_try_less_order_score,tv_try_less_order_popularity;             	//右侧筛选：距离、评分、人气
	private ImageView iv_tryless_order,iv_try_less_order_complex,iv_try_less_order_score
	  ,iv_try_less_order_popularity;	
	private GridView mGridView;
	/**
	 * Inflated once in initView and handed to the grid as its empty view when page 1 brings
	 * nothing.
	 */
	private View no_content;	
	
	/* @description 	智能筛选项目
	 */
	private LinearLayout ll_try_less_sort_filter;                 	//智能筛选项目VIEW
	private ListView lv_tryless_sort_filter;                      	//分类列表   	
	private PullToRefreshGridView ptrgv_tryless;
	private TextView tv_try_less_filter_crowd,		//人群
	  tv_try_less_filter_demand,tv_try_less_filter_method;  //功效、方法
	private LinearLayout ll_tryless_filter_tag;
	private TrylessTagAdapter tagAdapter;		
	
	/* @description 	筛选参数
	 */	
	private String sort;	//排序
	/** 页码 */
	private int page = 1;
	/**
	 * crowd's id is sent as the crowd filter. A category button sets it to "0", and ontouch
	 * replaces the object with a copy of the picked label.
	 */
	private LabsEntity crowd = new LabsEntity();
	private LabsEntity demand = new LabsEntity();		
	/**
	 * Which label list is open: 2 is method, 3 is demand and 4 is crowd. At its starting 0,
	 * ontouch changes no filter field.
	 */
	private int flagTag = 0;

	/**
	 * Passed to getTrylessTags. It stays null, as nothing in this class assigns it.
	 */
	private String tag_id = null;
	/**
	 * Its id is the tag sent with every list request. It is either the current category id or the
	 * id of a picked method label.
	 */
	private LabsEntity tag = new LabsEntity();
	/**
	 * Holds one of the five category ids matched in onClick. It picks which group of trylessTags
	 * feeds the label lists, and filterReset copies it back into tag.
	 */
	private String category = "7779";	//当前分类
	
	/* @description 	动画变量
	 */	
	private Animation filter_right_in;
	/**
	 * Both animations are loaded in initData and are played when the filter panel opens or closes.
	 */
	private Animation filter_right_out;		
	
	/** gps信息 */
	private GpsInfo gpsInfo;

	/**
	 * Opens this screen from any Context with a plain explicit Intent and no extras.
	 */
	public static void startAction(Context context){
		Intent intent = new Intent(context,TryLessActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Every findViewById below must follow setContentView, or it finds no view and returns null.
	 * initListener and initData then use the fields filled here.
	 */
	@Override
	public void initView(Bundle saveInstanceState) {
		initSlidingMenu(this);
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_try_less);

		ib_try_less_chinese_medicine = (ImageButton) findViewById(R.id.ib_try_less_chinese_medicine);
		ib_try_less_instrument = (ImageButton) findViewById(R.id.ib_try_less_instrument);
		ib_try_less_sport = (ImageButton) findViewById(R.id.ib_try_less_sport);
		ib_try_less_diet = (ImageButton) findViewById(R.id.ib_try_less_diet);
		ib_try_less_replace = (ImageButton) findViewById(R.id.ib_try_less_replace);
		ib_try_less_medicine = (ImageButton) findViewById(R.id.ib_try_less_medicine);
		rl_try_less_order = (RelativeLayout) findViewById(R.id.rl_try_less_order);
		rl_try_less_order_distance = (RelativeLayout) findViewById(R.id.rl_try_less_order_distance);
		rl_try_less_order_complex = (RelativeLayout) findViewById(R.id.rl_try_less_order_complex);	
		rl_try_less_order_score = (RelativeLayout) findViewById(R.id.rl_try_less_order_score);
		rl_try_less_order_popularity = (RelativeLayout) findViewById(R.id.rl_try_less_order_popularity);			
		rl_try_less_sort_filter = (RelativeLayout) findViewById(R.id.rl_try_less_sort_filter);
		
		rl_try_less_filter_crowd = (RelativeLayout) findViewById(R.id.rl_try_less_filter_crowd);
		rl_try_less_filter_demand = (RelativeLayout) findViewById(R.id.rl_try_less_filter_demand);
		rl_try_less_filter_method = (RelativeLayout) findViewById(R.id.rl_try_less_filter_method);		
		
		ll_try_less_show_hide = (LinearLayout) findViewById(R.id.ll_try_less_show_hide);
		ll_try_less_sort_filter = (LinearLayout) findViewById(R.id.ll_try_less_sort_filter);	
		ll_tryless_filter = (LinearLayout) findViewById(R.id.ll_tryless_filter);
		ll_tryless_filter_tag = (LinearLayout) findViewById(R.id.ll_tryless_filter_tag);
		
		tv_try_less_order_popularity = (TextView) findViewById(R.id.tv_try_less_order_popularity);
		tv_try_less_order_complex = (TextView) findViewById(R.id.tv_try_less_order_complex);
		tv_try_less_order_score = (TextView) findViewById(R.id.tv_try_less_order_score);	
		tv_try_less_order_distance = (TextView) findViewById(R.id.tv_try_less_order_distance);
		tv_try_less_order = (TextView) findViewById(R.id.tv_try_less_order);
		
		tv_try_less_filter_crowd = (TextView) findViewById(R.id.tv_try_less_filter_crowd); //人群
		tv_try_less_filter_demand = (TextView) findViewById(R.id.tv_try_less_filter_demand);
		tv_try_less_filter_method = (TextView) findViewById(R.id.tv_try_less_filter_method);	
		tv_tryless_sort_filter_title = (TextView) findViewById(R.id.tv_tryless_sort_filter_title);
		
		iv_tryless_order = (ImageView) findViewById(R.id.iv_tryless_order); 
		iv_try_less_order_complex = (ImageView) findViewById(R.id.iv_try_less_order_complex);		
		iv_try_less_order_score = (ImageView) findViewById(R.id.iv_try_less_order_score);	
		iv_try_less_order_popularity = (ImageView) findViewById(R.id.iv_try_less_order_popularity);		
		
        ptrgv_tryless = (PullToRefreshGridView) findViewById(R.id.ptrgv_tryless);  
        // The adapter and empty view are set on the inner GridView, while refresh callbacks and
        // onRefreshComplete go to the wrapper.
        mGridView = ptrgv_tryless.getRefreshableView();
        // Inflated without a parent, so it stays detached until setEmptyView uses it in
        // onRequestFinish.
        no_content = View.inflate(this, R.layout.view_no_content, null);//缺省视图
        
		lv_tryless_sort_filter = (ListView) findViewById(R.id.lv_tryless_sort_filter);
	}
	
	/**
	 * The three sort items get touch listeners instead of click listeners, so they are handled by
	 * onTouch and not by onClick.
	 */
	@Override
	public void initListener() {
		super.initListener();
		rl_try_less_order.setOnClickListener(this);
		rl_try_less_order_distance.setOnClickListener(this);
		rl_try_less_sort_filter.setOnClickListener(this);
		rl_try_less_filter_crowd.setOnClickListener(this);
		rl_try_less_filter_demand.setOnClickListener(this);		
		rl_try_less_filter_method.setOnClickListener(this);
		
		ib_try_less_chinese_medicine.setOnClickListener(this);
		ib_try_less_instrument.setOnClickListener(this);
		ib_try_less_sport.setOnClickListener(this);
		ib_try_less_replace.setOnClickListener(this);
		ib_try_less_diet.setOnClickListener(this);
		ib_try_less_medicine.setOnClickListener(this);
		
		rl_try_less_order_complex.setOnTouchListener(this);
		rl_try_less_order_score.setOnTouchListener(this);
		rl_try_less_order_popularity.setOnTouchListener(this);
		
        // 为GridView添加上下拉刷新监听
		ptrgv_tryless.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull down always restarts at page 1, which makes the callback replace tryless
                // instead of appending.
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            	// The page is raised before the check. With 3 total pages and page at 3, it
            	// becomes 4, which exceeds 3, so only the spinner is released. page stays at the
            	// raised value until a pull down or another reload sets it back to 1.
            	page ++;
				if (tryless == null ||tryless.getTotalPages() < page) {
                    ptrgv_tryless.onRefreshComplete();
                    return;
                }
                getData();
            }
        });		
	}
	
	/**
	 * GPS is started and the animations are loaded before the first request. The request goes out
	 * before the empty model and adapter below are created, and the adapter starts on that empty
	 * model's service list.
	 */
	@Override
	protected void initData() {
		super.initData();
		startGps();
	    filter_right_in = AnimationUtils.loadAnimation(this, R.anim.filter_right_in);
	    filter_right_out = AnimationUtils.loadAnimation(this, R.anim.filter_right_out);	
	    
        // The initial tag id is the initial category, instrument. demand starts
        // at "0", the same value the category buttons reset to.
        tag.setId("7779");
        demand.setId("0");
		
		getFirstData();
	    tryless = new TrylessViewModel();
		adapter = new TrylessAdapter(this,tryless.getServices());  //设置适配器
		mGridView.setAdapter(adapter);		    
		
	    // 初始化适配器
		List<LabsEntity> groups = new ArrayList<LabsEntity>();
		// Starts with an empty list. Each filter row later refreshes it with that row's labels and
		// the field holding the current pick.
		tagAdapter = new TrylessTagAdapter(this,groups,crowd);	
		lv_tryless_sort_filter.setAdapter(tagAdapter);
	}
	
	/** 首次加载网络数据 */
	public void getFirstData() {
	    // Resets to page 1 so the response replaces the list instead of being appended.
	    page = 1;
	    getData();
	}	
	
	/** 获取数据 */
	private void getData() {
		// A false return means the request was not sent, so only the toast is shown. No progress
		// dialog is shown here, unlike the reload in onTouch.
		if (!getTrylessLists()) {
			showToastDialog("请检查网络");
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Records under "app_status" that this screen is in front, on every resume.
		MySharedPreferencesMgr.setString("app_status", "try_less");
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.rl_try_less_order:                        //排序菜单
			// Toggles the sort menu. notifyOrderMenu runs before the menu is shown, so the lit
			// item matches currentOrder.
			if (order_show_hide) {
				order_show_hide = false;
				ll_try_less_show_hide.setVisibility(View.GONE);
				rl_try_less_order.setBackgroundResource(R.drawable.bg_try_less_order_nor);	
				iv_tryless_order.setImageResource(R.drawable.icon_try_less_order_up);
			} else {
				order_show_hide = true;
				notifyOrderMenu();
				ll_try_less_show_hide.setVisibility(View.VISIBLE);
				rl_try_less_order.setBackgroundResource(R.drawable.bg_try_less_order_sel);
				iv_tryless_order.setImageResource(R.drawable.icon_try_less_order_on);
			}			
			break;
		case R.id.rl_try_less_order_distance:               //位置：距离
			// Toggles distance sorting. From COMPLEX, SCORE or POPULARITY, a tap gives DISTANCE
			// with sort "distance". A second tap gives COMPLEX with a null sort. Either way, the
			// list reloads from page 1.
			if(currentOrder != DISTANCE) {
				tv_try_less_order_distance.setTextColor(getResources().getColor(R.color.color_font1));	
				currentOrder = DISTANCE;
				sort = "distance";
			}  else {
				tv_try_less_order_distance.setTextColor(getResources().getColor(R.color.color_font14));
				currentOrder = COMPLEX;
				sort = null;				
			}
			getFirstData();
			break;			
		case R.id.rl_try_less_sort_filter:                  //智能筛选
		    // Tapping again while the panel is open does nothing. Labels are fetched only while
		    // trylessTags is null, and the progress dialog shows only if the request was sent.
		    if (!sortFilterIsShow) {
		    	sortFilterIsShow = true;
				ll_try_less_sort_filter.startAnimation(filter_right_in);
				ll_try_less_sort_filter.setVisibility(View.VISIBLE);	
				if (trylessTags == null) {
					if (getTrylessTags()) {
						showProgressDialog();
					} else {
						showToastDialog("请检查网络");
					}				
				}			
		    }
			break;
		case R.id.rl_try_less_filter_crowd:                 //智能筛选-人群
			if (sortFilterIsShow) {
				// flagTag is set first, so a pick in this list replaces crowd. If the tags have
				// not arrived, the list is shown with whatever the adapter last held.
				flagTag = 4;
				ll_tryless_filter.setVisibility(View.GONE);
				ll_tryless_filter_tag.setVisibility(View.VISIBLE);	
				tv_tryless_sort_filter_title.setText(R.string.try_less_crowd);	
				if (trylessTags == null) {
					break;
				}
				
				// The crowd list shown depends on the current category, which a picked method
				// leaves as it is.
				if ("7779".equals(category)) {
					// Each category id maps to its label group, and crowd is passed so the adapter
					// can mark the current pick.
					tagAdapter.refresh(trylessTags.getInstrument().getCrowds(),crowd);
				} else if ("8413".equals(category)) {
					tagAdapter.refresh(trylessTags.getTcm().getCrowds(),crowd);
				} else if ("285".equals(category)) {
					tagAdapter.refresh(trylessTags.getSport().getCrowds(),crowd);
				} else if ("432".equals(category)) {
					tagAdapter.refresh(trylessTags.getDiet().getCrowds(),crowd);						
				} else if ("7363".equals(category)) {
					tagAdapter.refresh(trylessTags.getMeal().getCrowds(),crowd);						
				}			        		
			}
	    	break;
		case R.id.rl_try_less_filter_demand:                 //智能筛选-需求
			if (sortFilterIsShow) {
				flagTag = 3;
				ll_tryless_filter.setVisibility(View.GONE);
				ll_tryless_filter_tag.setVisibility(View.VISIBLE);	
				tv_tryless_sort_filter_title.setText(R.string.try_less_less_demand);				
				if (trylessTags == null) {
					break;
				}
				
				// The same category dispatch as the crowd list, using the parts lists and demand
				// as the current pick.
				if ("7779".equals(category)) {
					tagAdapter.refresh(trylessTags.getInstrument().getParts(),demand);
				} else if ("8413".equals(category)) {
					tagAdapter.refresh(trylessTags.getTcm().getParts(),demand);
				} else if ("285".equals(category)) {
					tagAdapter.refresh(trylessTags.getSport().getParts(),demand);
				} else if ("432".equals(category)) {
					tagAdapter.refresh(trylessTags.getDiet().getParts(),demand);						
				} else if ("7363".equals(category)) {
					tagAdapter.refresh(trylessTags.getMeal().getParts(),demand);						
				}
			}
	    	break;
		case R.id.rl_try_less_filter_method:                 //智能筛选-方法
			if (sortFilterIsShow) {
				flagTag = 2;
				ll_tryless_filter.setVisibility(View.GONE);
				ll_tryless_filter_tag.setVisibility(View.VISIBLE);	
				tv_tryless_sort_filter_title.setText(R.string.try_less_proper_method);					
				if (trylessTags == null) {
					break;
				}
				
				// Method labels are shown with tag as the current pick, so a picked method id
				// replaces the category id sent as the tag.
				if ("7779".equals(category)) {
					tagAdapter.refresh(trylessTags.getInstrument().getMethods(),tag);
				} else if ("8413".equals(category)) {
					tagAdapter.refresh(trylessTags.getTcm().getMethods(),tag);
				} else if ("285".equals(category)) {
					tagAdapter.refresh(trylessTags.getSport().getMethods(),tag);
				} else if ("432".equals(category)) {
					tagAdapter.refresh(trylessTags.getDiet().getMethods(),tag);						
				} else if ("7363".equals(category)) {
					tagAdapter.refresh(trylessTags.getMeal().getMethods(),tag);						
				}	

			}
	    	break;
		case R.id.ib_try_less_chinese_medicine:           //中医
			// Every category button runs the same steps: clear all buttons, select this one, set
			// the category, reset the crowd and demand ids and reload page 1. The filter row texts
			// are left as they were.
			initImageButton();
			ib_try_less_chinese_medicine.setSelected(true);
			
            // The assignment yields its value, so category and the tag id get the same string in
            // one step.
            tag.setId(category = "8413");
            demand.setId("0");
	        crowd.setId("0");				
			getFirstData();
			break;		
		case R.id.ib_try_less_instrument:                 //仪器
			initImageButton();			
			ib_try_less_instrument.setSelected(true);
			
            tag.setId(category = "7779");	
            demand.setId("0");
	        crowd.setId("0");
			getFirstData();
			break;
		case R.id.ib_try_less_sport:                      //运动
			initImageButton();
			ib_try_less_sport.setSelected(true);

            tag.setId(category = "285");
            demand.setId("0");
	        crowd.setId("0");				
			getFirstData();
			break;
		case R.id.ib_try_less_replace:                    //代餐 
			initImageButton();
			ib_try_less_replace.setSelected(true);

            tag.setId(category = "7363");				
            demand.setId("0");
	        crowd.setId("0");				
			getFirstData();
			break;			
		case R.id.ib_try_less_diet:                       //饮食
			initImageButton();
			ib_try_less_diet.setSelected(true);
		
            tag.setId(category = "432");
            demand.setId("0");
	        crowd.setId("0");			
			getFirstData();
			break;
		default:
			break;
		}
	}
	
	
	/** 重置顶部分类按钮的选中状态 */
	private void initImageButton() {
		// Clears the selected state before one button is selected, so at most one of these five
		// shows as selected.
		ib_try_less_chinese_medicine.setSelected(false);
		ib_try_less_instrument.setSelected(false);
		ib_try_less_sport.setSelected(false);
		ib_try_less_diet.setSelected(false);
		ib_try_less_replace.setSelected(false);	
	}		
	
	/** 取消执行筛选 */
	public void filterCancel(View v) {
		// Closes the panel without reloading. Picks made while it was open stay in the fields and
		// go out with the next request.
		if (sortFilterIsShow) {
	    	sortFilterIsShow = false;
	        ll_try_less_sort_filter.startAnimation(filter_right_out);
	        ll_try_less_sort_filter.setVisibility(View.GONE);			
		}
	}

	/** 重置执行筛选 */
	public void filterReset(View v) {
		// As a category button resets them: crowd and demand back to "0", the method back to the
		// current category. New objects, so that the picked tags in the lists keep their ids.
		crowd = new LabsEntity();
		crowd.setId("0");
		demand = new LabsEntity();
		demand.setId("0");
		tag = new LabsEntity();
		tag.setId(category);
		// Resets the row texts to their default titles. Nothing is reloaded, so the reset takes
		// effect with filterOk or the next request.
		tv_try_less_filter_crowd.setText(R.string.try_less_crowd);
		tv_try_less_filter_demand.setText(R.string.try_less_less_demand);
		tv_try_less_filter_method.setText(R.string.try_less_proper_method);
	}
	
	/** 确认执行筛选 */
	public void filterOk(View v) {
		// Closing the panel reloads the list from page 1 with the picked filters.
		if (sortFilterIsShow) {
			sortFilterIsShow = false;
	        ll_try_less_sort_filter.startAnimation(filter_right_out);
	        ll_try_less_sort_filter.setVisibility(View.GONE);			
			getFirstData();
		}
	}

	/** 返回分类列表 */
	public void onTagListCancel(View v) {
		// Goes back from a label list without picking anything. flagTag keeps its value until
		// another filter row is tapped.
		ll_tryless_filter.setVisibility(View.VISIBLE);
		ll_tryless_filter_tag.setVisibility(View.GONE);		
	}	

	
	
	/** 按当前排序高亮排序菜单 */
	private void notifyOrderMenu() {
		// When currentOrder is DISTANCE, it falls to default, so no item in the menu stays lit.
		clearOrderMenu();
		
		switch (currentOrder) {
		case COMPLEX:
			tv_try_less_order_complex.setTextColor(getResources().getColor(R.color.color_font1));
			iv_try_less_order_complex.setBackgroundColor(getResources().getColor(R.color.color_font1));			
			break;
		case SCORE:
			tv_try_less_order_score.setTextColor(getResources().getColor(R.color.color_font1));
			iv_try_less_order_score.setBackgroundColor(getResources().getColor(R.color.color_font1));					
			break;				
		case POPULARITY:
			tv_try_less_order_popularity.setTextColor(getResources().getColor(R.color.color_font1));
			iv_try_less_order_popularity.setBackgroundColor(getResources().getColor(R.color.color_font1));					
			break;				
		default:
			break;
		}	
	}
	
	/** 清除排序菜单(综合、评分、人气)的高亮 */
	private void clearOrderMenu() {
		// Sets all three sort items back to the unlit text and indicator colours.
		tv_try_less_order_complex.setTextColor(getResources().getColor(R.color.color_font14));
		iv_try_less_order_complex.setBackgroundColor(getResources().getColor(R.color.color_font10));
		
		tv_try_less_order_score.setTextColor(getResources().getColor(R.color.color_font14));
		
		iv_try_less_order_score.setBackgroundColor(getResources().getColor(R.color.color_font10));
		tv_try_less_order_popularity.setTextColor(getResources().getColor(R.color.color_font14));

		iv_try_less_order_popularity.setBackgroundColor(getResources().getColor(R.color.color_font10));
	}

    // 实现OnTouchListener接口，用于手指接触屏幕时，高亮相应的排序项
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// ACTION_DOWN returns true so that the same view goes on receiving the release. Other
		// actions, such as a move, return true and change nothing.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:	//手指接触屏幕
			// Cleared first, so only the touched item is lit.
			clearOrderMenu();		    //清空筛选项
			switch (view.getId()) {
			case R.id.rl_try_less_order_complex:	//综合
				tv_try_less_order_complex.setTextColor(getResources().getColor(R.color.color_font1));
				iv_try_less_order_complex.setBackgroundColor(getResources().getColor(R.color.color_font1));
				break;
			case R.id.rl_try_less_order_score:		//评价
				tv_try_less_order_score.setTextColor(getResources().getColor(R.color.color_font1));
				
				iv_try_less_order_score.setBackgroundColor(getResources().getColor(R.color.color_font1));
				break;
			case R.id.rl_try_less_order_popularity:	//人气
				tv_try_less_order_popularity.setTextColor(getResources().getColor(R.color.color_font1));

				iv_try_less_order_popularity.setBackgroundColor(getResources().getColor(R.color.color_font1));
				break;
			default:
				break;
			}
			return true;
		case MotionEvent.ACTION_UP:		//手指在屏幕上放开
			// On release the touched item becomes the order. For example, score sets currentOrder
			// to SCORE, sort to "grade" and the bar text to the score title.
			ll_try_less_show_hide.setVisibility(View.GONE);
			switch (view.getId()) {
			case R.id.rl_try_less_order_complex:	//综合
				currentOrder = COMPLEX;
				sort = null;
				tv_try_less_order.setText(getResources().getString(R.string.try_less_order_complex));
				break;
			case R.id.rl_try_less_order_score:		//评价			
				currentOrder = SCORE;
				sort = "grade";
				tv_try_less_order.setText(getResources().getString(R.string.try_less_order_score));
				break;
			case R.id.rl_try_less_order_popularity:	//人气			
				currentOrder = POPULARITY;
				sort = "views";
				tv_try_less_order.setText(getResources().getString(R.string.try_less_order_popularity));
				break;
			default:
				break;
			}
			
			// Closes the menu and resets its toggle state, so the next tap on the order bar opens
			// it again.
			onCancelOrderMenu();
			// page is set to 1 before the request, so the callback replaces tryless. Unlike
			// getData, a sent request shows the progress dialog.
			page = 1;
			if (getTrylessLists()) {
				showProgressDialog();
			} else {
				showToastDialog("请检查网络");
			}					
			return false;
		default:
			break;
		}
		return true;
	}
	
	/** 取消筛选菜单 */
	public void onCancelOrderMenu(View v) {
		onCancelOrderMenu();
	}
	
	/** 取消筛选菜单 */
	private void onCancelOrderMenu() {
		// Clears the toggle flag along with the menu, so the flag and the visible menu stay in
		// step.
		order_show_hide = false;	
		ll_try_less_show_hide.setVisibility(View.GONE);
		rl_try_less_order.setBackgroundResource(R.drawable.bg_try_less_order_nor);
		iv_tryless_order.setImageResource(R.drawable.icon_try_less_order_up);	
	}
 
	/** 选中筛选标签 */
	public void ontouch(LabsEntity childLabs) {
		// A copy of the chosen label replaces the field, so its id is used directly in the next
		// list request, and the category buttons reset the copy, not the label in the tag lists.
		LabsEntity picked = new LabsEntity();
		picked.setId(childLabs.getId());
		picked.setName(childLabs.getName());
		// flagTag decides which field takes the copy, and the matching row shows the label's name.
		// With any other value, no field changes, but the lists still switch back.
		if (flagTag == 2) {
			this.tag = picked;
			tv_try_less_filter_method.setText(childLabs.getName());					
		} else if (flagTag == 3) {
			this.demand = picked;
			tv_try_less_filter_demand.setText(demand.getName());		
		} else if (flagTag == 4) {
			this.crowd = picked;
			tv_try_less_filter_crowd.setText(crowd.getName());	
		}
		
		// After a pick, returns from the label list to the list of filter rows.
		ll_tryless_filter.setVisibility(View.VISIBLE);
		ll_tryless_filter_tag.setVisibility(View.GONE);	
	}	
	
	/**
	 * 请求并获取筛选标签
	 * 
	 */
	private boolean getTrylessTags() {
		// Returns the controller's result, which callers treat as whether the request was sent. On
		// success it closes the dialog and stores the labels. On failure trylessTags stays null,
		// so the next opening of the panel asks again.
		return TrylessController.getInstance().getTrylessTags(this, new UICallbackImpl() {
			
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
                trylessTags = (TrylessTagsViewModel) object;			
			}
			
			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, TryLessActivity.this);
			}
		},tag_id);
	}		
	
	/**更新界面*/
	private void onRequestFinish() {
	    // Releases the spinner first. An empty or missing page 1 clears the grid and shows the
	    // empty view. When tryless is empty on a later page, nothing changes.
	    ptrgv_tryless.onRefreshComplete();
	    if (tryless == null || tryless.getServices().size() == 0) {
            YSLog.i(TAG, "空了？");
            if (page == 1) {
				adapter.refresh(tryless == null ? new ArrayList<TrylessPackageEntity>() : tryless.getServices());
				ptrgv_tryless.setEmptyView(no_content);
            }
            return;
        } else {
		    YSLog.i(TAG, "刷新Adapter");
        	if(page == 1) {
        	    adapter.refresh(tryless.getServices());
            } else {
            	// Appends into tryless's own list, so it grows across pages. For example, 10 items
            	// on page 1 and 10 on page 2 give 20.
            	tryless.getServices().addAll(tryless_new.getServices());
            	adapter.refresh(tryless.getServices());
            }        		
        } 
	}
	
	/**
	 * 请求并获取体验信息列表
	 * 
	 */
	private boolean getTrylessLists() {
		// Reads the stored GPS position for each request. When none is stored, longitude and
		// latitude are sent as 0.0.
		gpsInfo = MySharedPreferencesMgr.getGpsInfo(this);
		// Arguments after the callback are, in order: tag id, sort key or null, longitude,
		// latitude, page, crowd id and demand id.
		return TrylessController.getInstance().getTrylessLists(this, new UICallbackImpl() {
			
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
	        	// The page at response time decides whether the result replaces the list or waits
	        	// in tryless_new to be appended.
	        	if(page == 1) {
	        		tryless = (TrylessViewModel) object;
	            } else {
	            	tryless_new = (TrylessViewModel) object;
	            }
	        	onRequestFinish();				
			}
			
			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, TryLessActivity.this);
				// The pull-to-refresh spinner is released on failure too. A failed later page adds
				// nothing and is requested again by the next pull.
				if (page > 1) {
					page--;
					ptrgv_tryless.onRefreshComplete();
				} else {
					// A failed page 1 still runs onRequestFinish. It redraws from whatever tryless
					// holds, or shows the empty view when tryless is null or empty.
					onRequestFinish();
				}
			}
		},tag.getId(),sort,null==gpsInfo?0.0f:gpsInfo.getLon(),null==gpsInfo?0.0f:gpsInfo.getLat()
		  ,page,crowd.getId(),demand.getId());
	}		


}
