/*
 * The constructor does all the setup. It reads the styled attributes, sets up one paint shared by
 * every ring and adds rb_rippleAmount hidden RippleViews centred in the layout. It then builds one
 * AnimatorSet with scaleX, scaleY and alpha animators for each ring. startRippleAnimation shows
 * the rings and starts the set; stopRippleAnimation ends the set and hides them. The
 * animationRunning flag makes a repeated start or stop call do nothing.
 */
package com.renmelin.yesshou.common.ui.widget.ripple;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.renmelin.yesshou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout that sends rings out from its centre while the animation runs (the voice button):
 * rb_rippleAmount circles of rb_radius grow to rb_scale times their size and fade, one after the
 * other, over rb_duration ms. rb_type 0 fills the circles, 1 draws rings of rb_strokeWidth.
 */
public class RippleBackground extends RelativeLayout {

	private static final int DEFAULT_RIPPLE_COUNT = 6;
	private static final int DEFAULT_DURATION_TIME = 3000;
	private static final float DEFAULT_SCALE = 6.0f;
	private static final int DEFAULT_FILL_TYPE = 0;

	/**
	 * Shared by all RippleViews, so colour and style are set once here and read in each onDraw.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float rippleStrokeWidth;
	private float rippleRadius;
	private boolean animationRunning = false;
	private AnimatorSet animatorSet;
	private final List<RippleView> rippleViews = new ArrayList<RippleView>();

	public RippleBackground(Context context) {
		this(context, null);
	}

	public RippleBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
		int rippleColor = a.getColor(R.styleable.RippleBackground_rb_color, 0xFF0099CC);
		rippleStrokeWidth = a.getDimension(R.styleable.RippleBackground_rb_strokeWidth, 2 * density);
		rippleRadius = a.getDimension(R.styleable.RippleBackground_rb_radius, 64 * density);
		int rippleDurationTime = a.getInt(R.styleable.RippleBackground_rb_duration, DEFAULT_DURATION_TIME);
		int rippleAmount = a.getInt(R.styleable.RippleBackground_rb_rippleAmount, DEFAULT_RIPPLE_COUNT);
		float rippleScale = a.getFloat(R.styleable.RippleBackground_rb_scale, DEFAULT_SCALE);
		int rippleType = a.getInt(R.styleable.RippleBackground_rb_type, DEFAULT_FILL_TYPE);
		a.recycle();

		paint.setColor(rippleColor);
		if (rippleType == DEFAULT_FILL_TYPE) {
			// Filled circles need no stroke inset, so the width is zeroed before it is used for
			// the view size and for drawing.
			rippleStrokeWidth = 0;
			paint.setStyle(Paint.Style.FILL);
		} else {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(rippleStrokeWidth);
		}

		// Each ripple view is a square big enough for the circle plus its stroke: radius 64 dp and
		// stroke 2 dp at density 2 give 2 * (128 + 4) = 264 px.
		int size = (int) (2 * (rippleRadius + rippleStrokeWidth));
		LayoutParams params = new LayoutParams(size, size);
		params.addRule(CENTER_IN_PARENT, TRUE);

		// Spreads the start times evenly over one cycle: 3000 ms and 6 ripples give 500 ms, so
		// ripple i begins i * 500 ms after the start. Math.max keeps a zero count from dividing by
		// zero.
		int delay = rippleDurationTime / Math.max(1, rippleAmount);
		List<Animator> animators = new ArrayList<Animator>();
		for (int i = 0; i < rippleAmount; i++) {
			RippleView rippleView = new RippleView(context);
			// Behind the layout's own children.
			addView(rippleView, i, params);
			rippleViews.add(rippleView);
			animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "scaleX", 1.0f, rippleScale), i * delay, rippleDurationTime));
			animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "scaleY", 1.0f, rippleScale), i * delay, rippleDurationTime));
			animators.add(repeating(ObjectAnimator.ofFloat(rippleView, "alpha", 1.0f, 0f), i * delay, rippleDurationTime));
		}
		animatorSet = new AnimatorSet();
		// All animators play together, but each has its own start delay, which gives the staggered
		// waves; each then repeats forever from its start value.
		animatorSet.playTogether(animators);
	}

	private static ObjectAnimator repeating(ObjectAnimator animator, long delay, long duration) {
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setStartDelay(delay);
		animator.setDuration(duration);
		return animator;
	}

	public void startRippleAnimation() {
		if (!animationRunning) {
			for (RippleView rippleView : rippleViews) {
				rippleView.setVisibility(VISIBLE);
			}
			animatorSet.start();
			animationRunning = true;
		}
	}

	public void stopRippleAnimation() {
		if (animationRunning) {
			animatorSet.end();
			for (RippleView rippleView : rippleViews) {
				// The rings are hidden after the set ends, so none stays on screen.
				rippleView.setVisibility(INVISIBLE);
			}
			animationRunning = false;
		}
	}

	public boolean isRippleAnimationRunning() {
		return animationRunning;
	}

	private class RippleView extends View {

		RippleView(Context context) {
			super(context);
			// Stays hidden until startRippleAnimation makes it visible.
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float radius = Math.min(getWidth(), getHeight()) / 2f;
			// The view is square, so its centre is (radius, radius); taking off the stroke width
			// keeps a stroked ring inside the view's bounds.
			canvas.drawCircle(radius, radius, radius - rippleStrokeWidth, paint);
		}
	}
}
