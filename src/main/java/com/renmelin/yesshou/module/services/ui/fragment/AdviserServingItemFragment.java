/*
 * Shows a pull-to-refresh list of service items fetched through ServingController for the host
 * activity's guid, and builds a cart from them. Tapping a list row puts that item into the shared
 * shopCars list, adds its price to totalMoney and flies a price label toward the total text. The
 * cart panel, a SwipeListView, lets the user change counts or remove items, after which
 * calculateTotalPrice rebuilds the total from the cart. The total text and the enabled state of
 * the submit and show-order buttons are kept in step by calculateTotalPrice and by the end of the
 * fly animation. initData depends on the views found in initView.
 */
package com.renmelin.yesshou.module.services.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.fragment.YesshouFragment;
import com.renmelin.yesshou.common.ui.view.XListView.IXListViewListener;
import com.renmelin.yesshou.common.ui.view.XListView.XListView;
import com.renmelin.yesshou.common.ui.view.swipeListView.BaseSwipeListViewListener;
import com.renmelin.yesshou.common.ui.view.swipeListView.SwipeListView;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.AdviserDetailsViewModel;
import com.renmelin.yesshou.module.services.model.AdviserServingListViewModel;
import com.renmelin.yesshou.module.services.model.ServingItemEntity;
import com.renmelin.yesshou.module.services.ui.activity.ServiceItemActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务项目列表
 */
public class AdviserServingItemFragment extends YesshouFragment implements View.OnClickListener{

    /**
     * Latest model from the server; replaced on each successful fetch and read by onLoadMore for
     * its page count.
     */
    private         AdviserServingListViewModel                    adviserServing;
    private         AdviserDetailsViewModel                        adviser;
    /**
     * Host activity, cast in initView; guid, address, the toast and OnGetItemComplete all come
     * from it, so any other host activity makes the cast throw ClassCastException.
     */
    private         ServiceItemActivity                            activity;
    private         String                                         guid;
    private         String                                         address;
    private         XListView                                      xlv_serving_item;
    private         AdviserServingAdapter                          adapter;
    private         int                                            page; //页码
    private         SwipeListView                                  slv_adviser_serving_order;
    /**
     * Overlay layer for the fly animation; setAnim replaces it with a new layer on every call.
     */
    private         ViewGroup                                      anim_mask_layout;
    /**
     * Cart total; a row tap adds one price to it directly, while calculateTotalPrice recomputes it
     * from shopCars.
     */
    private         double                                         totalMoney;

    private         TextView                                       tv_adviser_serving_total_money;//总钱数
    private         TextView                                       tv_adviser_serving_show_order;//查看和关闭菜单
    private         TextView                                       tv_adviser_serving_submit_order;//提交订单

    private         RelativeLayout                                 rl_adviser_serving_order;//列出所有的订单

    /**
     * The same list instance is handed to sAdapter, so removals and count changes made here are
     * what the cart panel draws after notifyDataSetChanged.
     */
    private         List<ServingItemEntity>                        shopCars;//购物车
    private         AdviserServingOrderAdapter                     sAdapter;//购物车的列表适配器

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (ServiceItemActivity) getActivity();

        View view = View.inflate(activity, R.layout.fragment_adviser_serving_item, null);
        xlv_serving_item = (XListView) view.findViewById(R.id.xlv_serving_item);
        slv_adviser_serving_order   = (SwipeListView) view.findViewById(R.id.slv_adviser_serving_order);

        tv_adviser_serving_total_money   = (TextView) view.findViewById(R.id.tv_adviser_serving_total_money);
        tv_adviser_serving_show_order    = (TextView) view.findViewById(R.id.tv_adviser_serving_show_order);
        tv_adviser_serving_submit_order  = (TextView) view.findViewById(R.id.tv_adviser_serving_submit_order);

        rl_adviser_serving_order        = (RelativeLayout) view.findViewById(R.id.rl_adviser_serving_order);
        return view;
    }

    @Override
    public void initListener() {
        super.initListener();
        // The item listener has an empty body; adding to the cart happens in the click listener
        // each row view gets in AdviserServingAdapter.getView.
        xlv_serving_item.setOnItemClickListener(new ListItemClickListener());
        xlv_serving_item.setXListViewListener(new AdviserServingList());

        tv_adviser_serving_show_order.setOnClickListener(this);
        tv_adviser_serving_submit_order.setOnClickListener(this);
        // onDismiss of this listener does the real removal from shopCars after a swipe or a
        // dismiss call.
        slv_adviser_serving_order.setSwipeListViewListener(new OrderBaseSwipeListViewListener());
    }

    /**
     * 刷新界面
     */
    public void getFirstData(){
        // Public entry point that restarts from the first page before fetching.
        page = 1;
        getData();
    }

    private void getData(){
        // A false return from the controller call leads to a toast asking the user to check the
        // network; the callback results arrive later.
        if(!getAdviserServingItemList()){
            activity.showToastDialog("请检查网络");
        }
    }

    @Override
    public void initData() {
        super.initData();

        // guid has to be read before getData, because the request sends it together with page.
        guid        = activity.guid;
        address     = activity.address;

        shopCars          = new ArrayList<ServingItemEntity>();
        adviserServing    = new AdviserServingListViewModel();
        // Until the first response arrives, the list shows the services of a freshly constructed
        // model.
        adapter           = new AdviserServingAdapter(activity, adviserServing.getServices(), anim_mask_layout, tv_adviser_serving_total_money);


        // The cart starts empty, so submit is disabled and show-order hidden; calculateTotalPrice
        // and the animation end switch them back on.
        tv_adviser_serving_submit_order.setBackgroundResource(R.drawable.shape_red_button_unclick_bg);
        tv_adviser_serving_submit_order.setClickable(false);
        tv_adviser_serving_show_order.setVisibility(View.INVISIBLE);

        // Only pull-to-refresh is enabled; onLoadMore also checks the page count itself.
        xlv_serving_item.setPullLoadEnable(false, false);
        xlv_serving_item.setPullRefreshEnable(true);
        xlv_serving_item.setAdapter(adapter);

        sAdapter      = new AdviserServingOrderAdapter(activity, shopCars);
        slv_adviser_serving_order.setAdapter(sAdapter);

        // Swipe settings are applied before the first fetch.
        initSwipe();

        getData();
    }

    /**
     * 购物车功能设置
     */
    private void initSwipe() {
        slv_adviser_serving_order.setSwipeMode(3);
        slv_adviser_serving_order.setSwipeActionLeft(0);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        // The swipe offset is four fifths of the screen width, e.g. 1080 px wide gives 864.
        slv_adviser_serving_order.setOffsetLeft(w * 4 / 5);
        slv_adviser_serving_order.setAnimationTime(100);
        slv_adviser_serving_order.setSwipeOpenOnLongPress(false);
    }

    /**
     * 展开\关闭 已点菜单
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_adviser_serving_show_order://查看菜单并且展开
                // isShown is true only when the panel and all its ancestors are visible, so it
                // acts as the open/closed toggle state.
                if (rl_adviser_serving_order.isShown()) {
                    cancelOrder();
                } else {
                    rl_adviser_serving_order.setVisibility(View.VISIBLE);
                    tv_adviser_serving_show_order.setText("继续购买");
                    // Redraws the cart with the current list so counts added from the service list
                    // since the panel was last open are shown.
                    sAdapter.refresh(shopCars);
                }
                break;
        }
    }


    public void cancelOrder(){
        // The total is recomputed before hiding so the buttons match whatever is left in the cart.
        calculateTotalPrice();
        tv_adviser_serving_show_order.setText("查看订单");
        rl_adviser_serving_order.setVisibility(View.INVISIBLE);
    }


    private boolean getAdviserServingItemList(){
        // Returns the controller's boolean at once; one of the two callbacks below runs once the
        // request finishes.
        return ServingController.getInstance().getAdviserServingItemList(activity, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                // The adapter is pointed at the service list of this new model, not merged with
                // the previous one.
                adviserServing = (AdviserServingListViewModel) object;

                xlv_serving_item.stopRefresh();
                xlv_serving_item.stopLoadMore();
                adapter.refresh(adviserServing.getServices());
                // The activity is notified on both success and failure paths.
                activity.OnGetItemComplete();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);

                xlv_serving_item.stopRefresh();
                xlv_serving_item.stopLoadMore();
                activity.OnGetItemComplete();
                ExceptionUtil.catchException(error, activity);
            }
        }, guid, page);
    }

    /**
     * 计算点的总价钱
     */
    private void calculateTotalPrice() {
        // Reset before summing so repeated calls do not accumulate.
        totalMoney = 0d;
        for (ServingItemEntity s : shopCars) {
            // getBuyPrice is parsed as a double; an empty price counts as 0 and a non-numeric one
            // throws NumberFormatException here. Example: prices "30" and "12.5" with counts 2 and 1 give
            // 72.5.
            totalMoney += (YSStrUtil.isEmpty(s.getBuyPrice()) ? 0d : Double.parseDouble(s.getBuyPrice())) * s.count;
        }
        // Exactly zero occurs for an empty cart or when every price is empty or zero; submit is
        // then disabled and show-order hidden.
        if (totalMoney == 0) {
            tv_adviser_serving_show_order.setVisibility(View.INVISIBLE);
            tv_adviser_serving_submit_order.setBackgroundResource(R.drawable.shape_red_button_unclick_bg);
            tv_adviser_serving_submit_order.setClickable(false);
        } else {
            tv_adviser_serving_show_order.setVisibility(View.VISIBLE);
            tv_adviser_serving_submit_order.setBackgroundResource(R.drawable.shape_red_button_no_padding_bg);
            tv_adviser_serving_submit_order.setClickable(true);
        }
        // Plain string concatenation of a double, so 72.5 shows as "￥72.5" and 30 as "￥30.0".
        tv_adviser_serving_total_money.setText("￥" + totalMoney);
    }


    private class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }

    private class AdviserServingList implements IXListViewListener {

        @Override
        public void onRefresh() {
            page = 1;
            getData();
        }

        @Override
        public void onLoadMore() {
            // The page is advanced before the check; e.g. with 3 total pages and page at 3, it
            // becomes 4, which exceeds 3, so loading just stops.
            page++;
            if (adviserServing == null || adviserServing.getTotalPages() < page) {
                xlv_serving_item.stopLoadMore();
            } else {
                getData();
            }
        }

        @Override
        public void onScroll() {

        }

    }

    class OrderBaseSwipeListViewListener extends BaseSwipeListViewListener {

        @Override
        public void onDismiss(int[] reverseSortedPositions) {

            // Positions come sorted from highest to lowest, so each removal leaves the lower
            // indices still pointing at the right items.
            for (int position : reverseSortedPositions) {
                shopCars.remove(position);
            }
            sAdapter.refresh(shopCars);
            calculateTotalPrice();

            // An emptied cart closes the panel as well.
            if (shopCars.size() == 0) {
                cancelOrder();
            }
        }

    }


    /**
     * 订单列表
     */
    private class AdviserServingOrderAdapter extends BaseAdapter {
        private List<ServingItemEntity> groups;
        private Context mContext;

        public AdviserServingOrderAdapter(Context c, List<ServingItemEntity> groups) {
            mContext = c;
            this.groups = groups;
        }

        /**
         * Called with the same shopCars instance; the reassignment keeps the reference and
         * notifyDataSetChanged redraws it.
         */
        public void refresh(List<ServingItemEntity> groups) {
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

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ServingItemEntity servingItem = groups.get(position);
            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored as the view's tag instead of looking up
            // the children again.
            if (convertView == null) {
                viewHolder   = new ViewHolder();
                convertView  = initView(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (YSStrUtil.isEmpty(servingItem.getTitle())) {
                viewHolder.tv_item_title.setText("");
            } else {
                viewHolder.tv_item_title.setText(servingItem.getTitle());
            }

            if (YSStrUtil.isEmpty(servingItem.getBuyPrice())) {
                viewHolder.tv_item_price.setText("￥");
            } else {
                viewHolder.tv_item_price.setText("￥" + servingItem.getBuyPrice());
            }

            viewHolder.tv_item_count.setText(servingItem.count + "");

            // Copy of the position for use inside the anonymous listener below.
            int p = position;

            //删除
            viewHolder.tv_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The total is computed before the item leaves the list; onDismiss removes it
                    // and computes the total again.
                    calculateTotalPrice();
                    slv_adviser_serving_order.closeAnimate(p);
                    // dismiss animates the row away and ends in
                    // OrderBaseSwipeListViewListener.onDismiss, which removes the item from
                    // shopCars.
                    slv_adviser_serving_order.dismiss(p);
                }
            });

            //减少
            viewHolder.ib_item_less.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf finds the entry by equals, and since servingItem came from this same
                    // list, its count is what changes.
                    shopCars.get(shopCars.indexOf(servingItem)).count--;
                    calculateTotalPrice();
                    notifyDataSetChanged();
                }
            });

            // setOnClickListener makes a view clickable, so setClickable(false) must come after
            // the listener above; a count of 1 therefore cannot go lower.
            if (servingItem.count > 1) {
                viewHolder.ib_item_less.setImageResource(R.drawable.icon_less);
                viewHolder.ib_item_less.setClickable(true);
            } else {
                viewHolder.ib_item_less.setImageResource(R.drawable.icon_no_less);
                viewHolder.ib_item_less.setClickable(false);
            }

            //增加
            viewHolder.ib_item_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopCars.get(shopCars.indexOf(servingItem)).count++;
                    calculateTotalPrice();
                    notifyDataSetChanged();
                }
            });

            viewHolder.tv_item_price.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }

        private View initView(ViewHolder viewHolder) {
            View convertView = View.inflate(mContext, R.layout.item_adviser_serving_order, null);

            viewHolder.tv_item_title        = (TextView) convertView.findViewById(R.id.tv_item_title);
            viewHolder.tv_item_delete       = (TextView) convertView.findViewById(R.id.tv_item_delete);
            viewHolder.ib_item_less         = (ImageView) convertView.findViewById(R.id.ib_item_less);
            viewHolder.ib_item_add          = (ImageView) convertView.findViewById(R.id.ib_item_add);
            viewHolder.tv_item_count        = (TextView) convertView.findViewById(R.id.tv_item_count);
            viewHolder.tv_item_price        = (TextView) convertView.findViewById(R.id.tv_item_price);
            convertView.setTag(viewHolder);
            return convertView;
        }

        class ViewHolder {
            TextView tv_item_title;
            ImageView ib_item_less;
            ImageView ib_item_add;
            TextView tv_item_count;
            TextView tv_item_price;
            TextView tv_item_delete;
        }
    }

    /**
     * Adapter for the main service list; its row click feeds the cart and starts the fly
     * animation.
     */
    public class AdviserServingAdapter extends BaseAdapter {

        private List<ServingItemEntity> groups;
        private ViewGroup anim;
        private TextView target;
        private Context mContext;
        private int AnimationDuration = 1500;

        public AdviserServingAdapter(Context c, List<ServingItemEntity> groups, ViewGroup anim, TextView target) {
            mContext = c;
            this.groups = groups;
            this.anim = anim;
            this.target = target;
        }

        public void refresh(List<ServingItemEntity> groups) {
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

        public View getView(final int position, View convertView, ViewGroup parent) {
            final ServingItemEntity servingItem = groups.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder   = new ViewHolder();
                convertView  = initView(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (YSStrUtil.isEmpty(servingItem.getTitle())) {
                viewHolder.tv_item_title.setText("");
            } else {
                viewHolder.tv_item_title.setText(servingItem.getTitle());
            }

            // Missing service counts and durations are shown as zero rather than an empty number.
            if (YSStrUtil.isEmpty(servingItem.getBuyCount())) {
                viewHolder.tv_item_count.setText("已服务0次");
            } else {
                viewHolder.tv_item_count.setText("已服务"+servingItem.getBuyCount()+"次");
            }

            if (YSStrUtil.isEmpty(servingItem.getWasteTime())) {
                viewHolder.tv_item_time.setText("耗时0分钟");
            } else {
                viewHolder.tv_item_time.setText("耗时"+servingItem.getWasteTime()+"分钟");
            }

            if (YSStrUtil.isEmpty(servingItem.getBuyPrice())) {
                viewHolder.tv_item_price.setText("￥");
            } else {
                viewHolder.tv_item_price.setText("￥"+servingItem.getBuyPrice());
            }

            // Final copy so the click listener can reach the price view of this row.
            final  ViewHolder holder = viewHolder;

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServingItemEntity s = servingItem;
                    // totalMoney is increased by this one price instead of being recomputed; a
                    // non-numeric price throws NumberFormatException here.
                    totalMoney = totalMoney + (YSStrUtil.isEmpty(servingItem.getBuyPrice()) ? 0d : Double.parseDouble(servingItem.getBuyPrice()));
                    // contains and indexOf use ServingItemEntity equality; a new entry puts the
                    // entity itself into the cart with count reset to 1, otherwise the existing
                    // entry's count goes up.
                    if (!shopCars.contains(s)) {
                        YSLog.i(TAG, s.toString());
                        s.count = 1;
                        shopCars.add(s);
                    } else {
                        shopCars.get(shopCars.indexOf(s)).count++;
                    }

                    int[] start_location = new int[2];                                                                          // 一个整型数组，用来存储价格控件在屏幕的X、Y坐标
                    holder.tv_item_price.getLocationInWindow(start_location);                                                   // 获取价格控件在屏幕的X、Y坐标（这也是动画开始的坐标）
                    TextView tv = new TextView(mContext);
                    tv.setTextColor(mContext.getResources().getColor(R.color.color_font1));
                    tv.setTextSize(18);
                    // The label shows the raw price string, without the ￥ prefix.
                    tv.setText(servingItem.getBuyPrice());
                    setAnim(tv, start_location);

                }
            });
            return convertView;
        }

        private View initView(ViewHolder viewHolder) {
            View convertView = View.inflate(mContext, R.layout.item_adviser_serving, null);

            viewHolder.tv_item_title  = (TextView) convertView.findViewById(R.id.tv_item_title);
            viewHolder.tv_item_time   = (TextView) convertView.findViewById(R.id.tv_item_time);
            viewHolder.tv_item_count  = (TextView) convertView.findViewById(R.id.tv_item_count);
            viewHolder.tv_item_price  = (TextView) convertView.findViewById(R.id.tv_item_price);
            convertView.setTag(viewHolder);
            return convertView;
        }

        class ViewHolder {
            TextView tv_item_title;
            TextView tv_item_time;
            TextView tv_item_count;
            TextView tv_item_price;
        }
    }

    /**
     * 设置并启动动画
     *
     * @param v 动画对象
     * @param start_location 开始的位置坐标
     */
    private void setAnim(final View v, int[] start_location) {
        anim_mask_layout = null;
        // A new full-screen layer is added to the window for each animation.
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画控件添加到动画层
        // Places the label at the price view's window coordinates inside the layer.
        final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
        int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
        tv_adviser_serving_total_money.getLocationInWindow(end_location);// 总钱数控件的位置

        // 计算位移
        int endX = 0 - start_location[0] + 40;// 动画位移的X坐标
        // Vertical shift to the row of the total text, e.g. start y 400 and total y 1700 give
        // 1300.
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationY.setFillAfter(true);

        // false lets each child keep its own interpolator, so the linear X and accelerating Y
        // moves combine into a curved path.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // The duration set on the set is applied to both child translations.
        set.setDuration(800);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the label and enables the cart controls; totalMoney already includes this
                // tap's price, added in the row click handler.
                v.setVisibility(View.GONE);
                tv_adviser_serving_show_order.setVisibility(View.VISIBLE);
                tv_adviser_serving_submit_order.setBackgroundResource(R.drawable.shape_red_button_no_padding_bg);
                tv_adviser_serving_submit_order.setClickable(true);
                tv_adviser_serving_total_money.setText("￥" + String.valueOf(totalMoney));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        // Window coordinates become margins, which place the label correctly because the layer
        // fills the whole window from its top-left corner.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    private ViewGroup createAnimLayout() {
        // The decor view is the window's root, so a layer added to it covers the whole screen
        // above the fragment.
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }
}
