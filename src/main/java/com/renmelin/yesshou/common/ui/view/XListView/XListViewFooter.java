/*
 * Builds the footer's views in code: a padded RelativeLayout content with a centred hint text and
 * a centred 30dp progress bar, created by initView from either constructor. setState and
 * setTextMore choose which of the two shows and what the hint says. setBottomMargin and
 * getBottomMargin work on the content's bottom margin. hide and show collapse the content or
 * restore it by changing both its height and its visibility.
 */
package com.renmelin.yesshou.common.ui.view.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelin.yesshou.R;

/**
 * Load-more footer of XListView. setState switches it between normal (0), release to load (1),
 * loading (2) and no more data (3); its bottom margin stretches while the list is pulled up.
 */
public class XListViewFooter extends LinearLayout {

	/**
	 * Values setState recognises; any other value is handled like STATE_NORMAL.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_NO_MORE = 3;

	/**
	 * Parent of the hint and the bar; its layout params hold the margin and height that the
	 * margin, hide and show methods change.
	 */
	private RelativeLayout mContentView;
	private ProgressBar mProgressBar;
	private TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		mContentView = new RelativeLayout(context);
		mContentView.setId(R.id.xlistview_footer_content);
		int padding = dp(10);
		mContentView.setPadding(padding, padding, padding, padding);
		// Added with LinearLayout.LayoutParams, the type that setBottomMargin, getBottomMargin,
		// hide and show cast to; a different params type would make those casts fail.
		addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mProgressBar = new ProgressBar(context);
		mProgressBar.setId(R.id.xlistview_footer_progressbar);
		// Starts hidden; among the setState values only STATE_LOADING shows it.
		mProgressBar.setVisibility(View.GONE);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(dp(30), dp(30));
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mContentView.addView(mProgressBar, progressParams);

		mHintView = new TextView(context);
		mHintView.setId(R.id.xlistview_footer_hint_textview);
		mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mHintView.setTextColor(0xFF666666);
		mHintView.setGravity(Gravity.CENTER);
		mHintView.setText("查看更多");
		RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		hintParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mContentView.addView(mHintView, hintParams);
	}

	private int dp(float value) {
		// Rounds to the nearest pixel: at density 1.5, 30 gives 45.5, which truncates to 45.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * @param state 0 normal, 1 release to load, 2 loading, 3 no more data
	 */
	public void setState(int state) {
		switch (state) {
		case STATE_READY:
			mProgressBar.setVisibility(View.GONE);
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText("松开载入更多");
			break;
		case STATE_LOADING:
			// INVISIBLE keeps the hint's space in the layout while the bar shows at the same
			// centred spot.
			mHintView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			break;
		case STATE_NO_MORE:
			mProgressBar.setVisibility(View.GONE);
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText("没有更多了");
			break;
		// Covers STATE_NORMAL and any unknown value.
		default:
			mProgressBar.setVisibility(View.GONE);
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText("查看更多");
			break;
		}
	}

	/** Shows msg in place of the hint and stops the loading indicator. */
	public void setTextMore(String msg) {
		mProgressBar.setVisibility(View.GONE);
		mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(msg);
	}

	public void setBottomMargin(int height) {
		// Negative values leave the margin as it was.
		if (height < 0) {
			return;
		}
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * Hides the loading part. With showTitle the footer keeps a line saying there is no more
	 * data; without it the footer takes no room.
	 */
	public void hide(boolean showTitle) {
		// The bar is hidden in both branches, but the hint is changed only when showTitle is set.
		mProgressBar.setVisibility(View.GONE);
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		if (showTitle) {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText("没有更多了");
			lp.height = LayoutParams.WRAP_CONTENT;
			mContentView.setVisibility(View.VISIBLE);
		} else {
			// Collapse needs both the zero height and GONE. setState changes neither, so only show
			// brings the content back.
			lp.height = 0;
			mContentView.setVisibility(View.GONE);
		}
		mContentView.setLayoutParams(lp);
	}

	/** Shows the footer again after hide. */
	public void show() {
		// Restores size and visibility but not the hint text or bar, which keep what the last
		// setState or hide left.
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
		mContentView.setVisibility(View.VISIBLE);
	}
}
