package com.renmelin.yesshou.common.ui.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.renmelin.yesshou.common.ui.view.photoview.gestures.GestureDetector;
import com.renmelin.yesshou.common.ui.view.photoview.gestures.OnGestureListener;

/**
 * Makes an ImageView zoomable: pinch to scale between the minimum and maximum scale, drag to move,
 * double tap to step through medium, maximum and minimum scale, single tap reported to an
 * OnViewTapListener. The picture is first fitted to the view by the scale type (the base matrix);
 * the user's zoom and moves are a second matrix applied after it, and the display matrix is the
 * two together. Every change of the display matrix is reported with the picture's rectangle on
 * screen.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	public interface OnViewTapListener {
		/** x and y are in the view's coordinates. */
		void onViewTap(View view, float x, float y);
	}

	public interface OnMatrixChangedListener {
		/** rect is the picture's rectangle in the view after the change. */
		void onMatrixChanged(RectF rect);
	}

	private ImageView mImageView;
	private float mMinScale = 1.0f;
	private float mMidScale = 1.75f;
	private float mMaxScale = 3.0f;
	private boolean mZoomEnabled = true;
	private ScaleType mScaleType = ScaleType.FIT_CENTER;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * Scratch matrix refilled by every getDrawMatrix call; a reference to it changes with the next
	 * call.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final float[] mMatrixValues = new float[9];

	private GestureDetector mScaleDragDetector;
	private android.view.GestureDetector mTapDetector;
	private OnViewTapListener mViewTapListener;
	private OnMatrixChangedListener mMatrixChangeListener;

	/**
	 * View size last seen by onGlobalLayout; starting at 0, the first real layout triggers a
	 * fitting.
	 */
	private int mLastWidth, mLastHeight;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setOnTouchListener(this);
		// The view usually has no size yet, so the fitting is redone from onGlobalLayout once it
		// is laid out.
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		Context context = imageView.getContext();
		mScaleDragDetector = new ScaleDragDetector(context);
		mScaleDragDetector.setOnGestureListener(this);
		mTapDetector = new android.view.GestureDetector(context,
				new android.view.GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						// mImageView is checked because cleanup sets it to null.
						if (mViewTapListener != null && mImageView != null) {
							mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// With scales 1, 2 and 4 taps step 1, 2, 4, then back to 1; setScale
						// replaces the zoom, so any pan is dropped.
						float scale = getScale();
						if (scale < mMidScale) {
							setScale(mMidScale, e.getX(), e.getY());
						} else if (scale < mMaxScale) {
							setScale(mMaxScale, e.getX(), e.getY());
						} else {
							setScale(mMinScale, e.getX(), e.getY());
						}
						return true;
					}
				});
		update();
	}

	public ImageView getImageView() {
		return mImageView;
	}

	/**
	 * Not checked against the other scales; double tap and pinch assume min < medium < max.
	 */
	public void setMinimumScale(float minimumScale) {
		mMinScale = minimumScale;
	}

	public void setMediumScale(float mediumScale) {
		mMidScale = mediumScale;
	}

	public void setMaximumScale(float maximumScale) {
		mMaxScale = maximumScale;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		mMatrixChangeListener = listener;
	}

	/** How the picture is fitted before zooming; MATRIX is not a fitting and is ignored. */
	public void setScaleType(ScaleType scaleType) {
		// Setting the current type again does not refit.
		if (scaleType != null && scaleType != ScaleType.MATRIX && scaleType != mScaleType) {
			mScaleType = scaleType;
			update();
		}
	}

	public void setZoomable(boolean zoomable) {
		mZoomEnabled = zoomable;
		update();
	}

	/** Call after the ImageView's picture changed: fits it again and drops the zoom. */
	public void update() {
		if (mImageView == null) {
			return;
		}
		if (mZoomEnabled) {
			// Zoom draws through the image matrix, so the ImageView must use MATRIX; the chosen
			// fitting is done by mBaseMatrix instead.
			mImageView.setScaleType(ScaleType.MATRIX);
			updateBaseMatrix(mImageView.getDrawable());
		} else {
			// With zoom off the ImageView fits the picture itself by mScaleType and the matrices
			// are not used.
			mSuppMatrix.reset();
			mImageView.setScaleType(mScaleType);
		}
	}

	/** Fits drawable to the view by the scale type and drops the zoom. */
	public void updateBaseMatrix(Drawable d) {
		if (mImageView == null || d == null) {
			return;
		}
		float viewWidth = getViewWidth();
		float viewHeight = getViewHeight();
		int drawableWidth = d.getIntrinsicWidth();
		int drawableHeight = d.getIntrinsicHeight();
		mBaseMatrix.reset();
		// Before layout the view size is 0 and the base stays identity; onGlobalLayout fits again
		// later.
		if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
			float widthScale = viewWidth / drawableWidth;
			float heightScale = viewHeight / drawableHeight;
			float scale;
			switch (mScaleType) {
			case CENTER:
				// No scaling: a 200 x 100 picture in a 400 x 400 view moves by (100, 150).
				mBaseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
				break;
			case CENTER_CROP:
				// The larger scale covers both sides: 1000 x 500 into 400 x 400 gives 0.4 and 0.8,
				// so 0.8, making 800 x 400, shifted left by 200.
				scale = Math.max(widthScale, heightScale);
				mBaseMatrix.postScale(scale, scale);
				mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
						(viewHeight - drawableHeight * scale) / 2f);
				break;
			case CENTER_INSIDE:
				// Never enlarges; only shrinks a picture bigger than the view.
				scale = Math.min(1.0f, Math.min(widthScale, heightScale));
				mBaseMatrix.postScale(scale, scale);
				mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f,
						(viewHeight - drawableHeight * scale) / 2f);
				break;
			// FIT_CENTER and the other FIT types; anything unmatched also fits centred.
			default:
				RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
				RectF dst = new RectF(0, 0, viewWidth, viewHeight);
				Matrix.ScaleToFit fit = Matrix.ScaleToFit.CENTER;
				if (mScaleType == ScaleType.FIT_START) {
					fit = Matrix.ScaleToFit.START;
				} else if (mScaleType == ScaleType.FIT_END) {
					fit = Matrix.ScaleToFit.END;
				} else if (mScaleType == ScaleType.FIT_XY) {
					fit = Matrix.ScaleToFit.FILL;
				}
				mBaseMatrix.setRectToRect(src, dst, fit);
				break;
			}
		}
		// A new fitting drops the zoom; the bounds check then centres the picture.
		mSuppMatrix.reset();
		applyMatrix(getDrawMatrix());
		checkMatrixBounds();
	}

	/** A copy of the matrix the picture is drawn with (fitting and zoom together). */
	public Matrix getDisplayMatrix() {
		return new Matrix(getDrawMatrix());
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	/** Draws the picture with matrix as its display matrix; the zoom is taken from it. */
	public void setImageViewMatrix(Matrix matrix) {
		if (matrix == null) {
			return;
		}
		Matrix inverse = new Matrix();
		// Chosen so the base followed by the zoom equals matrix; if the base cannot be inverted
		// the zoom is kept. No bounds check follows.
		if (mBaseMatrix.invert(inverse)) {
			mSuppMatrix.set(inverse);
			mSuppMatrix.postConcat(matrix);
		}
		applyMatrix(getDrawMatrix());
	}

	private void applyMatrix(Matrix matrix) {
		if (mImageView == null) {
			return;
		}
		if (mImageView.getScaleType() != ScaleType.MATRIX) {
			mImageView.setScaleType(ScaleType.MATRIX);
		}
		mImageView.setImageMatrix(matrix);
		if (mMatrixChangeListener != null) {
			// The rect is the shared mDisplayRect, reused on each change; listeners must copy it
			// to keep it.
			RectF rect = getDisplayRect(matrix);
			if (rect != null) {
				mMatrixChangeListener.onMatrixChanged(rect);
			}
		}
	}

	private RectF getDisplayRect(Matrix matrix) {
		Drawable d = mImageView == null ? null : mImageView.getDrawable();
		if (d == null) {
			return null;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/**
	 * Moves the zoomed picture back so that it covers the view where it is large enough and is
	 * centred where it is smaller, then draws it.
	 */
	public boolean checkMatrixBounds() {
		RectF rect = getDisplayRect(getDrawMatrix());
		if (rect == null) {
			return false;
		}
		float height = rect.height(), width = rect.width();
		float viewHeight = getViewHeight(), viewWidth = getViewWidth();
		float deltaX = 0, deltaY = 0;
		// Smaller than the view: centred. Larger: only a gap at one edge is closed. View 800 high,
		// picture 600 at top 50: deltaY 100 - 50 = 50.
		if (height <= viewHeight) {
			deltaY = (viewHeight - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}
		if (width <= viewWidth) {
			deltaX = (viewWidth - width) / 2 - rect.left;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
		}
		mSuppMatrix.postTranslate(deltaX, deltaY);
		applyMatrix(getDrawMatrix());
		return true;
	}

	/** The user's zoom on top of the fitting. */
	public float getScale() {
		// Length of the matrix's x column; for a pure scale s this is s. 1.0 means the picture is
		// just fitted.
		mSuppMatrix.getValues(mMatrixValues);
		return (float) Math.sqrt(mMatrixValues[Matrix.MSCALE_X] * mMatrixValues[Matrix.MSCALE_X]
				+ mMatrixValues[Matrix.MSKEW_Y] * mMatrixValues[Matrix.MSKEW_Y]);
	}

	private void setScale(float scale, float focalX, float focalY) {
		// Replaces the whole zoom matrix, dropping any pan, before the bounds are corrected.
		mSuppMatrix.setScale(scale, scale, focalX, focalY);
		checkMatrixBounds();
	}

	/** A picture of what the view shows now, or null before it is laid out. */
	public Bitmap getVisibleRectangleBitmap() {
		if (mImageView == null || mImageView.getWidth() <= 0 || mImageView.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(mImageView.getWidth(), mImageView.getHeight(), Bitmap.Config.ARGB_8888);
		// Draws the view as it is, with padding and background.
		mImageView.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Detaches from the ImageView; the attacher does nothing afterwards. */
	public void cleanup() {
		if (mImageView == null) {
			return;
		}
		mImageView.setOnTouchListener(null);
		mImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		mViewTapListener = null;
		mMatrixChangeListener = null;
		// With this null every public method and callback returns early.
		mImageView = null;
	}

	private int getViewWidth() {
		return mImageView == null ? 0 : mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
	}

	private int getViewHeight() {
		return mImageView == null ? 0 : mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
	}

	@Override
	public void onGlobalLayout() {
		// With zoom off the ImageView fits the picture by itself.
		if (mImageView == null || !mZoomEnabled) {
			return;
		}
		// The fitting depends on the view size, so it is redone when the size changes.
		if (mImageView.getWidth() != mLastWidth || mImageView.getHeight() != mLastHeight) {
			mLastWidth = mImageView.getWidth();
			mLastHeight = mImageView.getHeight();
			updateBaseMatrix(mImageView.getDrawable());
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (!mZoomEnabled || mImageView == null || mImageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (parent != null) {
				// Keeps a scrolling parent from taking the gesture; onDrag hands it back at a side
				// edge.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Zoomed out below the minimum: back to the minimum around the centre.
			if (getScale() < mMinScale) {
				// A pinch can end below the minimum, because onScale allows one step past it.
				setScale(mMinScale, getViewWidth() / 2f, getViewHeight() / 2f);
			}
			break;
		}
		// Both detectors see every event; returning true consumes it, so the ImageView's own click
		// handling never runs.
		mTapDetector.onTouchEvent(ev);
		mScaleDragDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		// During a pinch the scale gesture moves the picture through its focus point, so drags are
		// ignored.
		if (mImageView == null || mScaleDragDetector.isScaling()) {
			return;
		}
		mSuppMatrix.postTranslate(dx, dy);
		checkMatrixBounds();
		// At a side edge the drag goes on to the parent (a pager turns the page).
		RectF rect = getDisplayRect(getDrawMatrix());
		ViewParent parent = mImageView.getParent();
		// Needs at least 1 px towards the open side, so small jitter at an edge keeps the gesture
		// here.
		if (parent != null && rect != null
				&& ((rect.left >= 0 && dx >= 1f) || (rect.right <= getViewWidth() && dx <= -1f))) {
			parent.requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		// A fling ends where the drag left the picture; there is no momentum.
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// Steps are allowed inside the range or back towards it, so the last one can overshoot:
		// 3.9 x 1.1 is 4.29 with max 4.
		if ((scale < mMaxScale || scaleFactor < 1f) && (scale > mMinScale || scaleFactor > 1f)) {
			mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkMatrixBounds();
		}
	}

	/**
	 * Pinch and drag recognition on top of the platform ScaleGestureDetector; the drag follows the
	 * centre of the fingers on the view.
	 */
	private static class ScaleDragDetector implements GestureDetector {

		private final ScaleGestureDetector mScaleDetector;
		private final float mTouchSlop;
		private OnGestureListener mListener;
		private float mLastX, mLastY;
		private boolean mIsDragging;

		ScaleDragDetector(Context context) {
			mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					float factor = detector.getScaleFactor();
					// Such factors are ignored so the zoom matrix never receives a NaN or infinite
					// scale.
					if (Float.isNaN(factor) || Float.isInfinite(factor)) {
						return false;
					}
					if (mListener != null) {
						mListener.onScale(factor, detector.getFocusX(), detector.getFocusY());
					}
					return true;
				}
			});
		}

		@Override
		public boolean isScaling() {
			return mScaleDetector.isInProgress();
		}

		@Override
		public void setOnGestureListener(OnGestureListener listener) {
			mListener = listener;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// Fed first so isScaling already reflects this event when onDrag is called.
			mScaleDetector.onTouchEvent(ev);
			float x = 0, y = 0;
			int count = ev.getPointerCount();
			// The lifting finger is still counted by getPointerCount, so it is left out of the
			// centre.
			int skip = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
			int used = 0;
			for (int i = 0; i < count; i++) {
				if (i == skip) {
					continue;
				}
				x += ev.getX(i);
				y += ev.getY(i);
				used++;
			}
			if (used > 0) {
				x /= used;
				y /= used;
			}
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mIsDragging = false;
				mLastX = x;
				mLastY = y;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
				// The centre of the fingers jumps; start measuring from the new one.
				mLastX = x;
				// Resetting here stops the jump in the centre from being reported as a drag.
				mLastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = x - mLastX, dy = y - mLastY;
				if (!mIsDragging) {
					// Dragging starts once the centre has moved the touch slop from the down
					// point: with a slop of 24, a move of (15, 20) = 25 starts it.
					mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
				}
				if (mIsDragging) {
					if (mListener != null) {
						mListener.onDrag(dx, dy);
					}
					// Updated only while dragging, so before that the slop test measures the total
					// distance since the down point.
					mLastX = x;
					mLastY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsDragging = false;
				break;
			}
			return true;
		}
	}
}
