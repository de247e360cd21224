/*
 * Turns fling gestures reported by a GestureDetector into swipe calls on an owning
 * SwipeTouchListener. onFling picks the dominant axis by comparing horizontal and vertical travel.
 * It forwards to the matching owner method only when both distance and speed clear fixed
 * thresholds, and the owner's return value becomes the fling result.
 */
package com.lanreza.kaman_android.rows.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final SwipeTouchListener owner;

    SwipeGestureListener(SwipeTouchListener owner) {
        this.owner = owner;
    }

    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        boolean result = false;
        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // Ties go to the vertical branch, so a drag of 120 px on both axes is judged as up or
            // down.
            if (Math.abs(diffX) > Math.abs(diffY)) {

                // Both checks must pass, so a 150 px drag at 80 px/s is ignored and reports false.
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        result = owner.onSwipeRight();
                    } else {
                        result = owner.onSwipeLeft();
                    }
                }

            } else {

                if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        result = owner.onSwipeDown();
                    } else {
                        result = owner.onSwipeUp();
                    }
                }
            }
        } catch (Exception exception) {
            // Any exception thrown while reading the events is printed, and the fling then reports
            // false.
            exception.printStackTrace();
        }
        return result;
    }
}
