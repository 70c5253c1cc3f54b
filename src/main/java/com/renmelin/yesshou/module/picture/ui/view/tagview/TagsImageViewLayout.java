/*
 * Shows a picture and, on top of it, a same-size container of draggable TagView markers whose
 * positions are stored as fractions of the square's edge. The image is square, sized first from
 * the application width and then from the shorter measured side of this view after its first
 * layout. Tags are added from TagViewModel lists. While isCanTouchTag is set, a shared touch
 * listener drags them and turns touches into click and long-click events for a TagsImageListener.
 * Zooming, taps on the picture and matrix changes go through a PhotoViewAttacher that setCanZoom
 * creates, and it must exist before the tap or matrix listener setters are called.
 */
package com.renmelin.yesshou.module.picture.ui.view.tagview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.view.photoview.PhotoViewAttacher;
import com.renmelin.yesshou.module.picture.ui.viewmodel.TagViewModel;

import java.util.List;

public class TagsImageViewLayout extends FrameLayout implements TagView.TagViewListener {
    private static final String TAG = TagsImageViewLayout.class.getSimpleName();

    public interface TagsImageListener {
        public void onTagsContainerClicked(View v, float x, float y, double xRatioOfCard, double yRatioOfCard);

        public void onTagViewClicked(TagView view, TagViewModel data);

        public void onTagViewLongClicked(TagView view, TagViewModel data);

        public void onMatrixChanged(RectF rect, Matrix displayMatrix);
    }

    private ImageView imageView;
    private FrameLayout tagContainer;
    private boolean isCanTouchTag = false;
    private Animation animIn;
    private Animation animOut;
    private boolean isTagShow = true;
    private int size;
    /**
     * The square edge in pixels. Tag fractions are turned into margins by multiplying by width for
     * both axes.
     */
    protected int width, height;
    private PhotoViewAttacher imageAttacher;
    private TagsImageListener listener;

    private PhotoViewAttacher.OnViewTapListener onViewTapListener = new PhotoViewAttacher.OnViewTapListener() {

        @Override
        public void onViewTap(View view, float x, float y) {
            if (listener != null) {
                // Both ratios divide by width, which works because the image is square. For
                // example, a tap at (540, 270) on a 1080 edge gives 0.5 and 0.25.
                listener.onTagsContainerClicked(view, x, y, x / width, y / width);
            }
        }

    };

    private PhotoViewAttacher.OnMatrixChangedListener onMatrixChangedListener = new PhotoViewAttacher.OnMatrixChangedListener() {

        @Override
        public void onMatrixChanged(RectF rect) {
            if (listener != null) {
                listener.onMatrixChanged(rect, imageAttacher.getDisplayMatrix());
            }
        }

    };

    /**
     * Makes draggable tags possible only while isCanTouchTag is set; otherwise the event goes on
     * to the tag's own click and long-click listeners.
     */
    private View.OnTouchListener tagOnTouchListener = new View.OnTouchListener() {

        // Drag state is kept in this single listener instance, which every tag shares, so it
        // assumes one tag is touched at a time.
        long downTime;
        int startx = 0;
        int starty = 0;
        int downX = 0;
        int downY = 0;
        int dx, dy;
        private boolean isLongShow;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TagView tagView = (TagView) v;
            if (isCanTouchTag) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    isLongShow = false;
                    // startx and starty follow the last event, giving a step delta for each move.
                    // downX and downY keep the first touch point for the tap and long-press tests.
                    startx = (int) event.getRawX();
                    starty = (int) event.getRawY();
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();

                    break;
                case MotionEvent.ACTION_MOVE:
                    int moveX = (int) event.getRawX();
                    int moveY = (int) event.getRawY();

                    // Raw screen coordinates are used, so the delta doesn't change when the tag
                    // itself moves under the finger.
                    dx = moveX - startx;
                    dy = moveY - starty;

                    startx = (int) event.getRawX();
                    starty = (int) event.getRawY();

                    if (listener != null && downTime > 0) {
                        // Moving more than 10 px from the down point restarts the long-press
                        // timer. A long press therefore fires only if the finger has stayed that
                        // close for over 500 ms when a move event arrives, and isLongShow keeps it
                        // to once per touch.
                        if (Math.abs(moveX - downX) > 10 || Math.abs(moveY - downY) > 10) {
                            downTime = System.currentTimeMillis();
                        }

                        if (!isLongShow && System.currentTimeMillis() - downTime > 500) {
                            listener.onTagViewLongClicked(tagView, tagView.getData());
                            isLongShow = true;
                        }
                    }

                    setPosition(tagView, dx, dy);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    int upX = (int) event.getRawX();
                    int upY = (int) event.getRawY();

                    dx = upX - downX;
                    dy = upY - downY;
                    // A touch counts as a click if it lifts within 200 ms of downTime and has
                    // moved less than 30 px on each axis. For example, a touch from (100,200) to
                    // (110,215) lifted after 150 ms is a click.
                    if (listener != null && Math.abs(dx) < 30 && Math.abs(dy) < 30
                            && System.currentTimeMillis() - downTime < 200) {
                        listener.onTagViewClicked(tagView, tagView.getData());
                    }
                    break;
                }
            }
            return isCanTouchTag;
        }
    };

    private View.OnClickListener tagContainerClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            toggleTagShow();
        }

    };

    public TagsImageViewLayout(Context context) {
        super(context);

        init(context, null);
    }

    public TagsImageViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Builds two children with the same size × size params: the image first, then the tag
     * container, which is drawn above it.
     */
    private void init(Context context, AttributeSet attrs) {
        initAnimation();
        size = YesshouApplication.getWidth();
        YSLog.i(TAG, "size:" + size);

        imageView = new ImageView(context);
        imageView.setBackgroundColor(context.getResources().getColor(R.color.black));
        imageView.setId(R.id.iv_tag_pictures);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(size, size);
        imageView.setLayoutParams(lp2);
        addView(imageView);

        tagContainer = new FrameLayout(context);
        addView(tagContainer, lp2);

        // Until the first layout, width falls back to the application width, so tags added earlier
        // are placed on that edge.
        if (width == 0) {
            width = size;
            // once laid out, use the shorter side of this view as the square edge
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    int iw = getMeasuredWidth();
                    int ih = getMeasuredHeight();
                    // For example, a measured 1080 × 1400 view gives width = height = 1080. The
                    // listener removes itself, so only the first layout sets the edge.
                    if (iw > ih) {
                        width = height = ih;
                    } else {
                        width = height = iw;
                    }
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }

    }

    /**
     * The fade-in lasts 100 ms and the fade-out 500 ms. Each sets the container's final visibility
     * in its end callback, and the null checks keep this from loading the animations twice.
     */
    private void initAnimation() {
        if (animIn == null) {
            animIn = AnimationUtils.loadAnimation(YesshouApplication.getInstance(), R.anim.alpha_in);
            animIn.setDuration(100);
            animIn.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tagContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });
        }

        if (animOut == null) {
            animOut = AnimationUtils.loadAnimation(YesshouApplication.getInstance(), R.anim.alpha_out);
            animOut.setDuration(500);
            animOut.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    tagContainer.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });
        }

    }

    /**
     * The one-argument TagView constructor inflates nothing. setData then builds the layout for
     * the model's direction. Margins come from the model's fractions, for example x = 0.5 on a
     * 1080 edge giving leftMargin 540.
     */
    public void addTag(TagViewModel data) {
        TagView tagView = new TagView(getContext());
        tagView.setData(data);
        tagView.setTagViewListener(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (width * data.x);
        lp.topMargin = (int) (width * data.y);
        tagView.setOnTouchListener(tagOnTouchListener);
        tagContainer.addView(tagView, lp);
    }

    public void removeTag(View view) {
        tagContainer.removeView(view);
    }

    /**
     * Replaces every tag. A null or empty list leaves the container empty.
     */
    public void setTagList(List<TagViewModel> list) {
        tagContainer.removeAllViews();
        if (list != null && list.size() > 0) {
            for (TagViewModel data : list) {
                addTag(data);
            }
        }
    }
    
    /**
     * Writes showAnim into each model before it is added, so each TagView's show call starts or
     * skips the marker animation to match.
     */
    public void setTagList(List<TagViewModel> list, boolean showAnim) {
        tagContainer.removeAllViews();
        if (list != null && list.size() > 0) {
            for (TagViewModel data : list) {
                data.showAnim = showAnim;
                addTag(data);
            }
        }
    }

    public void toggleTagShow() {
        showTags(!isTagShow);
    }

    /**
     * isTagShow is set right away rather than when the animation ends, so a quick second toggle
     * reverses the first even while it is still fading.
     */
    public void showTags(boolean flag) {
        if (flag) {
            tagContainer.clearAnimation();
            tagContainer.startAnimation(animIn);
        } else {
            tagContainer.clearAnimation();
            tagContainer.startAnimation(animOut);
        }
        isTagShow = flag;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * The first call creates the attacher with scale limits from 1 to 10 and a medium scale of 5.
     * Later calls only switch zooming back on.
     */
    public void setCanZoom() {
        if (imageAttacher == null) {
            imageAttacher = new PhotoViewAttacher(getImageView());
            imageAttacher.setMaximumScale(10.0f);
            imageAttacher.setMinimumScale(1.0f);
            imageAttacher.setMediumScale(5f);
            imageAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageAttacher.setZoomable(true);
        }
    }

    /**
     * Does nothing until setCanZoom has run. With a non-null matrix it rebuilds the base matrix
     * from the current drawable, applies the given matrix and then brings it back within bounds.
     */
    public void update(Matrix matrix) {
        if (imageAttacher == null) {
            return;
        }

        imageAttacher.update();
        if (matrix != null) {
            imageAttacher.updateBaseMatrix(getImageView().getDrawable());
            imageAttacher.setImageViewMatrix(matrix);
            imageAttacher.checkMatrixBounds();
        }
    }

    public Matrix getDisplayMatrix() {
        return imageAttacher != null ? imageAttacher.getDisplayMatrix() : null;
    }

    public void cleanUp() {
        if (imageAttacher != null) {
            imageAttacher.cleanup();
        }
    }

    public Bitmap getDisplayBitmap() {
        return imageAttacher != null ? imageAttacher.getVisibleRectangleBitmap() : null;
    }

    public FrameLayout getTagContainer() {
        return tagContainer;
    }

    public void setCanTouchTag(boolean isCanTouchTag) {
        this.isCanTouchTag = isCanTouchTag;
    }

    /**
     * Uses imageAttacher directly, so setCanZoom must be called first.
     */
    public void setContainerClickToAddTag() {
        imageAttacher.setOnViewTapListener(onViewTapListener);
    }

    public void setContainerMatrixChanged() {
        imageAttacher.setOnMatrixChangeListener(onMatrixChangedListener);
    }

    /**
     * Clamps the tag inside the container, then stores its position as a fraction of width on both
     * axes. For example, a 200-wide tag pushed to left 950 in a 1080 container is pinned at 880,
     * giving x ≈ 0.815.
     */
    private void setPosition(TagView v, int dx, int dy) {
        int parentWidth = tagContainer.getWidth();
        int parentHeight = tagContainer.getHeight();
        int l = v.getLeft() + dx;
        int t = v.getTop() + dy;
        if (l < 0) {
            l = 0;
        } else if (v.getWidth() + l >= parentWidth) {
            l = parentWidth - v.getWidth();
        }
        if (t < 0) {
            t = 0;
        } else if (v.getHeight() + t >= parentHeight) {
            t = parentHeight - v.getHeight();
        }
        int r = l + v.getWidth();
        int b = t + v.getHeight();
        // The immediate layout call moves the tag now, and the margins keep it there when the
        // container lays out again.
        v.layout(l, t, r, b);

        LayoutParams mLayoutParams = (LayoutParams) v.getLayoutParams();
        mLayoutParams.leftMargin = l;
        mLayoutParams.topMargin = t;
        v.setLayoutParams(mLayoutParams);

        TagViewModel tagInfo = v.getData();
        tagInfo.x = l * 1.0f / width;
        tagInfo.y = t * 1.0f / width;
    }

    @Override
    public void onTagViewClicked(TagView view, TagViewModel data) {
    }

    /**
     * Forwards straight to the outer listener, so setTagsImageListener should have been called
     * before any tag can be long-clicked.
     */
    @Override
    public void onTagViewLongClicked(TagView view, TagViewModel data) {
        listener.onTagViewLongClicked(view, view.getData());
    }

    public void setTagsImageListener(TagsImageListener listener) {
        this.listener = listener;
    }
}
