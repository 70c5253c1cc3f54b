/*
 * Touch-handling contract that takes MotionEvents, reports a scaling flag and accepts one
 * OnGestureListener.
 */
package com.renmelin.yesshou.common.ui.view.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean isScaling();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);

}
