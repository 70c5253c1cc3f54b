/*
 * Stand-in for the SlidingMenu library's SlidingMenu, written for this project: a small replacement
 * that puts a menu layout beside the activity's content. attachToActivity moves the window's content
 * into this view; showMenu shows the menu at the left edge and shifts the content right by the
 * menu's width (the screen width less the behind offset), showContent hides it again. A tap on the
 * shifted content while the menu shows closes the menu. No swipe gestures and no animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_WINDOW = 0;

	public interface OnOpenListener {
		void onOpen();
	}

	private int mBehindOffset;
	private View mContent;
	private View mMenu;
	private boolean mMenuShowing;
	private OnOpenListener mOpenListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** Only the menu at the left (LEFT) is made. */
	public void setMode(int mode) {
	}

	/** The content is never swiped (TOUCHMODE_NONE); the menu opens by showMenu or toggle. */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		if (mMenu != null) {
			mMenu.getLayoutParams().width = menuWidth();
			mMenu.requestLayout();
		}
	}

	/** Puts the window's content (the decor view's child) inside this view and this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		if (getParent() != null) {
			throw new IllegalStateException("This SlidingMenu is already attached");
		}
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeView(content);
		decor.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mContent = content;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		addView(mMenu, 0, new LayoutParams(menuWidth(), LayoutParams.MATCH_PARENT));
		mMenu.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
	}

	private int menuWidth() {
		return Math.max(0, getResources().getDisplayMetrics().widthPixels - mBehindOffset);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		showMenu(true);
	}

	/**
	 * animate is ignored here: the content jumps at once, where the library slides it open.
	 */
	public void showMenu(boolean animate) {
		if (mMenu != null) {
			mMenu.setVisibility(View.VISIBLE);
		}
		if (mContent != null) {
			mContent.setTranslationX(menuWidth());
		}
		boolean opened = !mMenuShowing;
		mMenuShowing = true;
		if (opened && mOpenListener != null) {
			mOpenListener.onOpen();
		}
	}

	public void showContent() {
		if (mMenu != null) {
			mMenu.setVisibility(View.INVISIBLE);
		}
		if (mContent != null) {
			mContent.setTranslationX(0);
		}
		mMenuShowing = false;
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return mMenuShowing && event.getX() >= menuWidth();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mMenuShowing && event.getActionMasked() == MotionEvent.ACTION_UP && event.getX() >= menuWidth()) {
			showContent();
		}
		return mMenuShowing || super.onTouchEvent(event);
	}
}
