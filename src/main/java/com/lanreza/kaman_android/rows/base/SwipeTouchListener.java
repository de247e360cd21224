/*
 * Base touch listener that feeds every touch event to a GestureDetector wired to
 * SwipeGestureListener, which calls back into the four swipe hooks here. Each hook returns false
 * by default, so subclasses override only the directions they handle.
 */
package com.lanreza.kaman_android.rows.base;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * To be implemented as a simple swipe listener
 */
public class SwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector = new GestureDetector(new SwipeGestureListener(this));

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    public boolean onSwipeRight() {
        return false;
    }

    public boolean onSwipeLeft() {
        return false;
    }

    public boolean onSwipeUp() {
        return false;
    }

    public boolean onSwipeDown() {
        return false;
    }
}
