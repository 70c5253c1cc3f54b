package com.renmelin.yesshou.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two faces stacked in one frame (its first two children); the first shows. A tap turns the
 * layout over to show the other face. The listener hears the tap and the start and end of each
 * turn.
 */
public class FlipLayout extends FrameLayout implements View.OnClickListener {

	public interface OnFlipListener {
		void onClick(FlipLayout view);

		void onFlipStart(FlipLayout view);

		void onFlipEnd(FlipLayout view);
	}

	private OnFlipListener listener;
	private boolean isFlipped = false;

	public FlipLayout(Context context) {
		this(context, null);
	}

	public FlipLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout listens to its own clicks. Another setOnClickListener on it replaces this one
		// and stops the flipping.
		setOnClickListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children exist only once inflation is done; the second face is hidden here.
		showFace();
	}

	public void setOnFlipListener(OnFlipListener listener) {
		this.listener = listener;
	}

	/** true while the second face shows. */
	public boolean isFlipped() {
		return isFlipped;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(this);
		}
		toggle();
	}

	/** Turns the layout over. */
	public void toggle() {
		// With fewer than two children nothing turns and neither turn event fires, though onClick
		// was still told.
		if (getChildCount() < 2) {
			return;
		}
		if (listener != null) {
			listener.onFlipStart(this);
		}
		// The turn is immediate, so onFlipStart and onFlipEnd arrive in the same call, one after
		// the other.
		isFlipped = !isFlipped;
		showFace();
		if (listener != null) {
			listener.onFlipEnd(this);
		}
	}

	private void showFace() {
		if (getChildCount() < 2) {
			return;
		}
		getChildAt(0).setVisibility(isFlipped ? View.GONE : View.VISIBLE);
		getChildAt(1).setVisibility(isFlipped ? View.VISIBLE : View.GONE);
	}
}
