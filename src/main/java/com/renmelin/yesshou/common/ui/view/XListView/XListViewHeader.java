/*
 * Builds the header in code: a bottom-gravity container whose height is the visible height,
 * holding a fixed-height content with a centred column of hint and time texts and a progress bar
 * to their left. setVisiableHeight and show change only the container's height. setState swaps the
 * hint text, shows or hides the bar, and shows or hides the time line.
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
 * Pull-down header of XListView. Its visible height follows the finger; setState switches the
 * hint between normal (0), release to refresh (1) and refreshing (2), with the last refresh time
 * below it.
 */
public class XListViewHeader extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private LinearLayout mContainer;
	private RelativeLayout mContent;
	private TextView mHintTextView;
	private TextView mTimeTextView;
	private ProgressBar mProgressBar;
	/**
	 * The content's fixed 60dp height, which show also uses before the content has been laid out.
	 */
	private int mContentHeight;
	/**
	 * Hint for the normal state; setDefTitle replaces it, and setState with state 0 shows it
	 * again.
	 */
	private String mDefTitle = "下拉刷新";

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		mContentHeight = dp(60);

		// The container starts with height 0, so the header is hidden until pulled.
		mContainer = new LinearLayout(context);
		// Bottom gravity keeps the content against the container's bottom edge, so a partly opened
		// header shows the lower part of the content.
		mContainer.setGravity(Gravity.BOTTOM);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		mContent = new RelativeLayout(context);
		mContent.setId(R.id.xlistview_header_content);
		// The content keeps its 60dp height whatever the container's height, so opening the header
		// uncovers it rather than squeezing it.
		mContainer.addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, mContentHeight));

		LinearLayout texts = new LinearLayout(context);
		// The progress bar's LEFT_OF rule refers to this id, so the id must stay set.
		texts.setId(R.id.xlistview_header_text);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams textsParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mContent.addView(texts, textsParams);

		mHintTextView = new TextView(context);
		mHintTextView.setId(R.id.xlistview_header_hint_textview);
		mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mHintTextView.setTextColor(0xFF666666);
		mHintTextView.setText(mDefTitle);
		texts.addView(mHintTextView);

		mTimeTextView = new TextView(context);
		mTimeTextView.setId(R.id.xlistview_header_time);
		mTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mTimeTextView.setTextColor(0xFF999999);
		// Hidden until setState is given a non-empty time.
		mTimeTextView.setVisibility(View.GONE);
		texts.addView(mTimeTextView);

		mProgressBar = new ProgressBar(context);
		mProgressBar.setId(R.id.xlistview_header_progressbar);
		// Starts hidden; only STATE_REFRESHING shows it.
		mProgressBar.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(dp(30), dp(30));
		progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Placed left of the text column with a 10dp gap, so it follows the column as the hint's
		// width changes.
		progressParams.addRule(RelativeLayout.LEFT_OF, R.id.xlistview_header_text);
		progressParams.rightMargin = dp(10);
		mContent.addView(mProgressBar, progressParams);
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The hint shown in the normal state. */
	public void setDefTitle(String title) {
		// The new title shows at once, even if the header is in another state.
		mDefTitle = title;
		mHintTextView.setText(title);
	}

	/**
	 * @param state 0 normal, 1 release to refresh, 2 refreshing
	 * @param time  the last refresh time text; empty hides the line
	 */
	public void setState(int state, String time) {
		switch (state) {
		case STATE_READY:
			mProgressBar.setVisibility(View.INVISIBLE);
			mHintTextView.setText("松开刷新数据");
			break;
		case STATE_REFRESHING:
			mProgressBar.setVisibility(View.VISIBLE);
			mHintTextView.setText("正在刷新...");
			break;
		default:
			mProgressBar.setVisibility(View.INVISIBLE);
			mHintTextView.setText(mDefTitle);
			break;
		}
		// Both null and "" hide the time line; any other text shows it, even text that is only
		// blanks.
		if (time == null || time.length() == 0) {
			mTimeTextView.setVisibility(View.GONE);
		} else {
			mTimeTextView.setText(time);
			mTimeTextView.setVisibility(View.VISIBLE);
		}
	}

	/** Opens the header to the full height of its content. */
	public void show() {
		// Uses the laid-out content height when there is one; before layout getHeight returns 0,
		// so the 60dp value is used instead.
		setVisiableHeight(mContent.getHeight() > 0 ? mContent.getHeight() : mContentHeight);
	}

	public void setVisiableHeight(int height) {
		// Negative values clamp to 0, so -15 fully hides the content.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the height last set rather than a measured one: 0 at start, and otherwise the
		// clamped value from setVisiableHeight.
		return mContainer.getLayoutParams().height;
	}
}
