/*
 * Snaps a vertical scroll view between two resting offsets: 0, marked by top being true, and a
 * height the caller supplies. When a finger lifts after dragging up more than 30 pixels, it
 * scrolls to height if top is true and the last offset change was an increase. Otherwise it polls
 * the offset every 10 ms through handler message 2 until the offset stops changing, then snaps
 * back to 0 if it stopped short of height. overScrollBy also starts this polling when a non-touch
 * scroll moving toward 0 slows to a step of at most one pixel while top is false.
 */
package com.renmelin.yesshou.common.ui.view.hsv;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.renmelin.toothin.util.YSLog;

public class YesshouScrollView extends ScrollView {
	private float y;
	private float y1;
	private float height;
	private int lastY;
	private OnScrollListener onScrollListener;
	private View view;
	private boolean flag = false;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				smoothScrollTo(0, (int) height);
				top = false;
				break;
			case 1:
				smoothScrollTo(0, 0);
				
				top = true;
				break;
		

			// Example with height 600: two polls both read 250, so the stop is seen. flag blocks a
			// repeat snap, and 250 < 600 sends message 1 to return to 0.
			case 2:
				// 轮询滚动位置，直到滚动停止
				int y = getScrollY();
				
				if (lastY == y) {
					// 滚动结束
					lastY = -1;
					if (!flag) {
						flag = true;
						if (y < height) {
							mHandler.sendEmptyMessage(1);
						}
					}
				} else {
					flag = false;
					lastY = y;
					mHandler.sendEmptyMessageDelayed(2, 10);
				}
				break;

			}
		}
	};

	public YesshouScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public YesshouScrollView(Context context) {
		super(context);
	}

	public YesshouScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean top = true;
	private int direction = 0;

	public void setHeight(float height) {
		this.height = height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			y = ev.getY();
			y1 = ev.getRawY();
			
			break;

		case MotionEvent.ACTION_UP:
			float nowY = ev.getY();

			int scrollY = getScrollY();

			YSLog.i("ACTION_UP", "scrollY:" + scrollY);
			// 手指滑动的距离
			int dis = (int) (y - nowY);
			if (dis > 30) {
				if (direction == 0 && top) {
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			}

			break;
		}

		return super.onTouchEvent(ev);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		if (deltaY <= 1 && deltaY >= -1 && isTouchEvent == false
				&& direction == 1 && top == false) {
			mHandler.sendEmptyMessage(2);
		}

		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// A dy above 0 means the offset grew and gives direction 0. A dy of zero or below gives
		// direction 1.
		int dy = t - oldt;
		if (dy > 0) {
			direction = 0;
			// 向上滑
		} else {
			// 向下滑
			direction = 1;
		}
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public interface OnScrollListener {
		void getValue(int i);
	}
}
