/*
 * ListView with a pull-down header that triggers refresh and a pull-up footer that triggers load
 * more. onTouchEvent tracks raw finger Y: at the top it grows the header, at the bottom it grows
 * the footer's bottom margin, and on release it may start a refresh or load and then starts a
 * Scroller animation that computeScroll applies frame by frame. The view registers itself as its
 * own scroll listener, forwards each event to any listener set through setOnScrollListener, and
 * records the total item count used to detect the bottom. Header and footer are added only by the
 * setAdapter overloads taking extra arguments, setPullRefreshEnable and setPullLoadEnable. Callers
 * must call stopRefresh and stopLoadMore when their data arrives, because the busy flags stay set
 * until then.
 */
package com.renmelin.yesshou.common.ui.view.XListView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.util.TimesUtil;

import java.util.List;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * The value -1 means no gesture is being tracked; onTouchEvent seeds it on the first event and
	 * resets it to -1 on release.
	 */
	private float mLastY = -1; // save event y
	private float mLastX = -1; // save event x
	private Scroller mScroller; // used for scroll back
	private AbsListView.OnScrollListener mOnScrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	private IXListViewListener mListViewListener;

	// -- header view


	public XListViewHeader mHeaderView;

	private RelativeLayout mHeaderViewContent;
	private int mHeaderViewHeight; // header view's height
	private boolean mEnablePullRefresh = true;
	/**
	 * Set when a refresh starts and cleared only by stopRefresh; while it is set, header dragging
	 * leaves the state unchanged and a release settles the header at full height.
	 */
	private boolean mPullRefreshing = false; // is refreashing.


	public XListViewFooter mFooterView;

	private boolean mPullLoading = false; // is loading more.
	/**
	 * Blocks a second load-more trigger. It is set when a load starts and cleared by stopLoadMore
	 * or onSettingMore; stopNoDataMore sets it so later pull-ups do nothing.
	 */
	private boolean loadingMore = false;
	/**
	 * These two flags make sure the header and the footer are each added once, even though several
	 * methods can add them.
	 */
	private boolean mIsFooterReady = false;
	private boolean mIsHeaderReady = false;
	// total list items, used to detect is at the bottom of listview.
	private int mTotalItemCount;
	private int mCurrentHeaderViewType = 0; // 区分头部视图和非头部视图
	private boolean mShouldPin = true; // 是否允许头部悬停效果
	private int mCurrentSection = 0; // 当前第一条可视区域条目
	private Context mcontext;
	// for mScroller, scroll back from header or footer.
	private int mScrollBack;
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;

	private final static int SCROLL_DURATION = 400; // scroll back duration
	private final static int PULL_LOAD_MORE_DELTA = 1; // when pull up >= 1px
														// at bottom, trigger
														// load more.

	private final static float OFFSET_RADIO = 1.8f; // support iOS like pull
													// feature.

	private boolean mEnablePullLoad;
	private boolean isHasHeadView = false;

	private View mCurrentHeader;

	private View quickReturnView;

	private int mWidthMode;

	private int mHeightMode;

	private float mHeaderOffset;

	private GestureDetector mGestureDetector;

	View.OnTouchListener mGestureListener;

	private long lastTime = 0;

	public XListView(Context context) {
		super(context);
		this.mcontext = context;
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	public void setPinHeaders(boolean shouldPin) {
		mShouldPin = shouldPin;
	}

	public void setQuickReturnView(View v) {
		this.quickReturnView = v;
	}


	private void initWithContext(Context context) {
		handler = new Handler();
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);

		// init header view
		mHeaderView = new XListViewHeader(context);
		mHeaderViewContent = (RelativeLayout) mHeaderView
				.findViewById(R.id.xlistview_header_content);
		// init footer view
		mFooterView = new XListViewFooter(context);

		// init header height
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The header threshold is read from the content's height after the first
						// layout and the listener is then removed; until that happens it stays 0,
						// which updateHeaderHeight replaces with 90.
						mHeaderViewHeight = mHeaderViewContent.getHeight();
						getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});

	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// This plain overload adds no header or footer, so pulling works only if another method
		// has added them.
		mCurrentHeader = null;
		super.setAdapter(adapter);
	}

	Handler handler;

	public Long getLastTime() {
		return lastTime;
	}

	public void setLastTime(Long lastTime) {
		this.lastTime = lastTime;
	}

	/**
	 * The header and footer are added before super.setAdapter, which older ListView versions
	 * require.
	 */
	public void setAdapter(ListAdapter adapter, View headView,
			long lasttime, Boolean isFirstHead) {

		mCurrentHeader = null;
		lastTime = lasttime;
		if (mEnablePullRefresh) {
			if (!mIsHeaderReady) {
				mIsHeaderReady = true;
				addHeaderView(mHeaderView);
			}
			if (headView != null) {
				addHeaderView(headView);
			}
			// The default title depends on whether a last refresh time exists: 0 selects
			// title_pull_last, and any other value selects the normal hint.
			mHeaderView
					.setDefTitle(lastTime == 0 ? this.getContext().getString(
							R.string.title_pull_last) : this.getContext()
							.getString(R.string.xlistview_header_hint_normal));

			// The list opens already refreshing: the header moves to state 0 and then 1 and
			// mPullRefreshing is set, but onRefresh is not called, so the caller must load its
			// data and call stopRefresh itself.
			if (isFirstHead) {
				mHeaderView.show();
				mHeaderView
						.setState(
								0,
								lastTime == 0 ? ""
										: String.format(getContext().getString(
												R.string.title_refresh),
												TimesUtil
														.onGetTimeAgo(lastTime)));
				mPullRefreshing = true;
				mHeaderView
						.setState(
								1,
								lastTime == 0 ? ""
										: String.format(getContext().getString(
												R.string.title_refresh),
												TimesUtil
														.onGetTimeAgo(lastTime)));

			}
		}

		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}



	public void setAdapter(ListAdapter adapter, List<View> headViews,
			long lasttime, Boolean isFirstHead) {

		mCurrentHeader = null;
		lastTime = lasttime;
		if (mEnablePullRefresh) {
			if (!mIsHeaderReady) {
				mIsHeaderReady = true;
				addHeaderView(mHeaderView);
			}
			// A null or empty list adds only the pull header.
			if (headViews != null && headViews.size() > 0) {
				for(View v : headViews) {
					addHeaderView(v);
				}
			}
			mHeaderView
					.setDefTitle(lastTime == 0 ? this.getContext().getString(
							R.string.title_pull_last) : this.getContext()
							.getString(R.string.xlistview_header_hint_normal));

			if (isFirstHead) {
				mHeaderView.show();
				mHeaderView
						.setState(
								0,
								lastTime == 0 ? ""
										: String.format(getContext().getString(
												R.string.title_refresh),
												TimesUtil
														.onGetTimeAgo(lastTime)));
				mPullRefreshing = true;
				mHeaderView
						.setState(
								1,
								lastTime == 0 ? ""
										: String.format(getContext().getString(
												R.string.title_refresh),
												TimesUtil
														.onGetTimeAgo(lastTime)));

			}
		}

		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Starts a refresh from code: the header shows state 2, the flag is set and onRefresh fires,
	 * but the header height is not animated.
	 */
	public void setRefreshing() {
		mHeaderView.show();
		mPullRefreshing = true;
		mHeaderView.setState(
				2,
				lastTime == 0 ? ""
						: String.format(
								getContext()
										.getString(R.string.title_refresh),
								TimesUtil.onGetTimeAgo(lastTime)));
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	/**
	 * Changes only the header's state and text; no flag is changed and no callback fires.
	 */
	public void setHeadRefershingView() {
		mHeaderView.setState(
				2,
				lastTime == 0 ? ""
						: String.format(
								getContext()
										.getString(R.string.title_refresh),
								TimesUtil.onGetTimeAgo(lastTime)));
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (mOnScrollListener != null) {

			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);

		}
		// The count is recorded after the user's listener has been called and is later used for
		// bottom detection in onTouchEvent.
		mTotalItemCount = totalItemCount;
		if (mListViewListener != null) {
			mListViewListener.onScroll();
		}

	}

	public void stopLoadMore() {
		// The footer returns to state 0 only if a load was running, but loadingMore is always
		// cleared so the next pull-up can trigger again.
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(0);
		}
		loadingMore = false;
	}
	
	/**
	 * 没有更多了
	 */
	public void stopNoDataMore(){
		// Leaving loadingMore set stops onTouchEvent from starting new loads until stopLoadMore or
		// onSettingMore clears it.
		mFooterView.setState(3);
		loadingMore = true;
		mPullLoading = false;
	}

	public void onSettingMore(String msg) {
		// The message replaces the footer text only while a load is in progress.
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setTextMore(msg);
		}
		loadingMore = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// send to user's listener
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);

		}
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mOnScrollListener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
		mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// This seeds the position when the view never received ACTION_DOWN, so the first move does
		// not produce a jump measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
			mLastX = ev.getRawX();
		}

		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:

			mLastY = ev.getRawY();
			mLastX = ev.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:

			final float deltaY = ev.getRawY() - mLastY;
			final float deltaX = ev.getRawX() - mLastX;

			mLastY = ev.getRawY();
			// Position 0 is the header itself. The header grows when it is already open or the
			// finger moves down, at a damped rate: a 36 px drag adds 20 px of height.
			if (getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {

				updateHeaderHeight(deltaY / OFFSET_RADIO);

			} else if (getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {

				// The sign is flipped so that an upward drag enlarges the footer: 18 px upward
				// adds 10 px of bottom margin.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}

			if (getFirstVisiblePosition() == 0
					&& mHeaderView.getVisiableHeight() > 0) {
				// Pushing the open header back up shows the quick-return view again if it was
				// hidden.
				if (deltaY < 0 && quickReturnView != null
						&& quickReturnView.getVisibility() == View.GONE) {
					quickReturnView.setVisibility(View.VISIBLE);
				}
			}

			break;

		// This branch covers ACTION_UP, ACTION_CANCEL and every other action that is neither down
		// nor move.
		default:

			mLastY = -1; // reset

			if (getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || mFooterView.getBottomMargin() <= 0)) {
				// invoke refresh
				if (mEnablePullRefresh
						&& mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderView
							.setState(
									2,
									lastTime == 0 ? ""
											: String.format(
													getContext()
															.getString(
																	R.string.title_refresh),
													TimesUtil
															.onGetTimeAgo(lastTime)));
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}

					if (quickReturnView != null) {
						quickReturnView.setVisibility(View.VISIBLE);
					}

				}
				// Reset runs whether or not a refresh started, so the header always animates to
				// its resting height.
				resetHeaderHeight();
			}
			else if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// loadingMore keeps a second release at the bottom from calling onLoadMore again
				// before the first load is stopped.
				if (mEnablePullLoad && !loadingMore) {
					loadingMore = true;
					startLoadMore();

				}
				resetFooterHeight();
			}
			break;
		}
		// The event always goes on to ListView, so normal list scrolling still works during a
		// pull.
		return super.onTouchEvent(ev);
	}

	private void updateHeaderHeight(float delta) {
		// This fallback applies when the layout listener has not yet measured the header.
		if (mHeaderViewHeight == 0) {
			mHeaderViewHeight = 90;
		}
		if (mHeaderView != null) {
			// The (int) cast drops fractions, so a damped move under 1 px, such as 0.9, changes
			// nothing.
			mHeaderView.setVisiableHeight(((int) delta + mHeaderView
					.getVisiableHeight()));
			if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头
				if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					mHeaderView
							.setState(
									1,
									lastTime == 0 ? ""
											: String.format(
													getContext()
															.getString(
																	R.string.title_refresh),
													TimesUtil
															.onGetTimeAgo(lastTime)));
				} else {
					mHeaderView
							.setState(
									0,
									lastTime == 0 ? ""
											: String.format(
													getContext()
															.getString(
																	R.string.title_refresh),
													TimesUtil
															.onGetTimeAgo(lastTime)));
				}
				// Selecting position 0 keeps the growing header pinned at the top while the user
				// drags.
				setSelection(0);
			}
		}
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// The footer switches to state 1 once the margin exceeds 1 px, so any pull-up of 2 px
			// or more qualifies.
			if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke load
													// more.
				mFooterView.setState(1);
			} else {
				mFooterView.setState(0);
			}
		}
		mFooterView.setBottomMargin(height);

	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		// A hidden header needs no animation.
		if (height == 0) // not visible. 不在可视范围
			return;
		// refreshing and header isn't shown fully. do nothing.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		// The scroller's Y value is used as the header height, not as a scroll position.
		mScroller.startScroll(0, height, 0, finalHeight - height,
				SCROLL_DURATION);
		invalidate();
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		// The footer is animated back to a margin of 0 only when it has been pulled.
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// This is true while the animation runs; each frame applies the current value and posts
		// another invalidate to request the next frame.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	public void setPullLoadEnable(boolean enable, boolean showTitle) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			// Disabling also drops the footer's click listener; enabling clears any pending
			// loading flag and resets the footer to state 0.
			mFooterView.hide(showTitle);
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(0);
		}
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			// The flag is cleared before resetHeaderHeight so the header collapses to 0 instead of
			// settling at full height.
			mPullRefreshing = false;
			resetHeaderHeight();
			if (quickReturnView != null) {
				quickReturnView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * invoke load more.
	 */
	private void startLoadMore() {
		// The flag is set before the callback, so a listener that finishes synchronously can call
		// stopLoadMore and reset the footer at once.
		mPullLoading = true;
		mFooterView.show();
		mFooterView.setState(2);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!mEnablePullRefresh) { // disable, hide the content
			// INVISIBLE hides the header content but keeps its space; the header view itself is
			// never removed.
			mHeaderViewContent.setVisibility(View.INVISIBLE);
		} else {
			mHeaderViewContent.setVisibility(View.VISIBLE);
		}
		if (mEnablePullRefresh && !mIsHeaderReady) {
			mIsHeaderReady = true;
			addHeaderView(mHeaderView);
		}
	}

}
