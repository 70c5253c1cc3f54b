/*
 * A tag marker drawn over a picture: the view inflates a left-facing or right-facing layout, fills
 * its labels from a TagViewModel and, when the model asks for it, keeps a looping animation
 * running on the marker icon. The usual path is setData, then setDirection, which clears the old
 * animation and children, inflates a layout and calls setVisible, which fills the labels and calls
 * show. The isShow flag is shared by show, clearAnim and every animation callback, and it decides
 * whether the loop keeps going. Clicks and long clicks go to a single TagViewListener together
 * with the current model.
 */
package com.renmelin.yesshou.module.picture.ui.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.module.picture.ui.viewmodel.TagViewModel;

public class TagView extends RelativeLayout implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * The label and icon fields are re-bound on each inflate, so they point into the current
     * layout only after setDirection has run.
     */
    public TextView tv_tag_name;
    public TextView tv_tag_unit;
    public TextView tv_tag_weight;
    public ImageView viewPointer;
    /**
     * Set by show and cleared by clearAnim; the animation end callbacks restart the next animation
     * only while this is true.
     */
    public boolean isShow = false;
    protected ImageView brandIcon;
    private TagViewListener listener;
    private TagViewModel taginfo;
    public LinearLayout ll_content;
    /**
     * Stored by setDirection, but the layout actually chosen comes from the argument passed to
     * that method.
     */
    private int direction = 0;
    /**
     * The animations are loaded once per view from the application context, and each start method
     * replaces the animation's listener before running it.
     */
    public Animation blackAnimation1 = AnimationUtils.loadAnimation(
            YesshouApplication.getInstance(), R.anim.tag_black_anim);
    public Animation blackAnimation2 = AnimationUtils.loadAnimation(
            YesshouApplication.getInstance(), R.anim.tag_black_anim);
    public Animation whiteAnimation = AnimationUtils.loadAnimation(
            YesshouApplication.getInstance(), R.anim.tag_white_anim);

    public TagView(Context context) {
        this(context, null);
    }

    public interface TagViewListener {
        void onTagViewClicked(TagView view, TagViewModel data);

        void onTagViewLongClicked(TagView view, TagViewModel data);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * Stops the loop: it clears the running animation and drops isShow, so no later end callback
     * starts the next animation.
     */
    public final void clearAnim() {
        if (brandIcon != null)
            brandIcon.clearAnimation();
        isShow = false;
    }

    /**
     * Clears the old state before inflating, because inflate adds children to this view. Without
     * removeAllViews, both layouts would pile up. The reset of isShow lets the following show call
     * start again.
     */
    public void setDirection(int direction) {
        this.direction = direction;
        clearAnim();
        removeAllViews();
        if (direction == 0) {
            inflatLeft(this.getContext());
        } else {
            inflatRight(this.getContext());
        }

    }

    /**
     * Reads taginfo, so setData must have been called first. Flipping the model's direction and
     * passing it back through setData rebuilds the view on the other side, for example from 0 to
     * 1.
     */
    public void toggleDirection() {
        if (taginfo.direction == 0) {
            taginfo.direction = 1;
        } else {
            taginfo.direction = 0;
        }

        setData(taginfo);

    }

    /**
     * Both inflate methods look up the same ids in their own layout, then run setVisible so the
     * new views get the current model's data.
     */
    private void inflatRight(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tag_view_right, this);
        tv_tag_name = (TextView) findViewById(R.id.tv_tag_name);
        tv_tag_unit = (TextView) findViewById(R.id.tv_tag_unit);
        tv_tag_weight = (TextView) findViewById(R.id.tv_tag_weight);
        brandIcon = (ImageView) findViewById(R.id.iv_tag_view);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        this.viewPointer = brandIcon;
        setVisible();
    }

    private void inflatLeft(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tag_view_left, this);
        tv_tag_name = (TextView) findViewById(R.id.tv_tag_name);
        tv_tag_unit = (TextView) findViewById(R.id.tv_tag_unit);
        tv_tag_weight = (TextView) findViewById(R.id.tv_tag_weight);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        brandIcon = (ImageView) findViewById(R.id.iv_tag_view);
        this.viewPointer = brandIcon;
        setVisible();
    }

    /**
     * Calling setDirection before setData gives a bare layout: setVisible skips filling because
     * taginfo is null, and show() then starts no animation.
     */
    public TagView(Context context, int direction) {
        this(context, null);

        setDirection(direction);

    }

    /**
     * The first half of a two-step loop: when blackAnimation1 ends it starts blackAnimation2, and
     * that one starts blackAnimation1 again, for as long as isShow holds. The callback always uses
     * brandIcon, whatever view was passed in.
     */
    public final void startBlackAnimation1(final ImageView iv) {

        blackAnimation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isShow)
                    startBlackAnimation2(brandIcon);
            }
        });

        // Clears any animation already on the view, so only one animation runs on the icon at a
        // time.
        iv.clearAnimation();
        iv.startAnimation(blackAnimation1);
    }

    public final void startBlackAnimation2(final ImageView iv) {

        blackAnimation2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isShow)
                    startBlackAnimation1(brandIcon);
            }
        });

        iv.clearAnimation();
        iv.startAnimation(blackAnimation2);

    }

    /**
     * Loops a single animation on itself: each end restarts it on brandIcon while isShow is true.
     */
    public final void startWhiteAnimation(final ImageView iv) {
        whiteAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isShow)
                    startWhiteAnimation(brandIcon);
            }
        });
        iv.clearAnimation();
        iv.startAnimation(whiteAnimation);

    }

    /**
     * Fills only when both the views and the model exist. Otherwise it skips straight to show.
     */
    protected final void setVisible() {
        if (tv_tag_name != null && taginfo != null) {
            // Only the two point types show the marker icon. Every other type hides it.
            if (TagViewModel.Type.CustomPoint == taginfo.type || TagViewModel.Type.OfficalPoint == taginfo.type) {
                brandIcon.setVisibility(View.VISIBLE);
            } else {
                this.viewPointer = brandIcon;
                brandIcon.setVisibility(View.GONE);
            }

            // 名称
            if (taginfo.cardTagModel.tagName.length() > 15) {
                tv_tag_name.setText(taginfo.cardTagModel.tagName.substring(0, 15) + "...");
            } else {
                tv_tag_name.setText(taginfo.cardTagModel.tagName);
            }

            // 单位和重量
            if (YSStrUtil.isEmpty(taginfo.cardTagModel.unit) && YSStrUtil.isEmpty(taginfo.cardTagModel.weight)) {
                ll_content.setVisibility(View.GONE);
            } else {
                ll_content.setVisibility(View.VISIBLE);
            }
            tv_tag_unit.setText(taginfo.cardTagModel.unit);

            tv_tag_weight.setText(taginfo.cardTagModel.weight);

            tv_tag_name.setVisibility(View.VISIBLE);
            tv_tag_weight.setVisibility(View.VISIBLE);
            tv_tag_unit.setVisibility(View.VISIBLE);
        }

        show();

    }

    /**
     * Sets isShow even when no animation starts, because a null model or showAnim being false
     * skips the animation, and later calls then return early until clearAnim runs.
     */
    public void show() {
        if (isShow)
            return;

        isShow = true;
        if (taginfo != null && taginfo.showAnim)
            startBlackAnimation1(brandIcon);

    }

    public void setData(TagViewModel mTagInfo) {
        this.taginfo = mTagInfo;

        // Rebuilding through setDirection re-inflates the layout for the model's direction and
        // fills it, so calling setData again fully refreshes the view.
        setDirection(mTagInfo.direction);

    }

    public TagViewModel getData() {
        return taginfo;
    }

    public void setTagViewListener(TagViewListener mListener) {
        this.listener = mListener;

    }

    @Override
    public void onClick(View v) {

        if (listener != null) {
            listener.onTagViewClicked(this, taginfo);
        }

    }

    /**
     * Returns false, so the long click is not reported as consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onTagViewLongClicked(this, taginfo);
        }

        return false;
    }

    /**
     * A gesture handler that maps scrolls to moves of this view and taps and long presses to the
     * listener.
     */
    private class TagGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                float distanceY) {
            setPosition(TagView.this, (int) distanceX, (int) distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {

            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (listener != null) {
                listener.onTagViewLongClicked(TagView.this, taginfo);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (listener != null) {
                listener.onTagViewClicked(TagView.this, taginfo);
            }
            return true;
        }

        /**
         * Moves the view by the given offsets and clamps it inside its parent FrameLayout. It then
         * writes the new position into the model as a fraction of the parent's own width and
         * height, for example left 270 in a 1080-wide parent giving x = 0.25.
         */
        private void setPosition(TagView v, int dx, int dy) {
            int parentWidth = ((FrameLayout) v.getParent()).getWidth();
            int parentHeight = ((FrameLayout) v.getParent()).getHeight();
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
            // Lays the view out right away for immediate feedback. The margins below keep the
            // position through the next layout pass.
            v.layout(l, t, r, b);

            FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) v
                    .getLayoutParams();
            mLayoutParams.leftMargin = l;
            mLayoutParams.topMargin = t;
            v.setLayoutParams(mLayoutParams);

            TagViewModel tagInfo = v.getData();
            tagInfo.x = l * 1.0f / parentWidth;
            tagInfo.y = t * 1.0f / parentHeight;

        }
    }

}
