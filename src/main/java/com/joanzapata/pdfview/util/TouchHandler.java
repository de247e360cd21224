/*
 * Turns raw touch events on a view into drag, pinch-zoom and double-tap callbacks. onTouch runs a
 * small state machine over GestureMode. The first finger starts a drag, a second finger switches
 * to zoom and records the finger spacing, and lifting that finger returns to drag. The final lift
 * ends the drag and checks for a tap. lastX and lastY hold the previous position, so each move
 * reports only the change since the last event. The drag listener must be set before touches
 * arrive, because startDrag and endDrag call it without a null check.
 */
package com.joanzapata.pdfview.util;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public class TouchHandler implements View.OnTouchListener {
    private GestureMode mode = GestureMode.NONE;
    private float lastX, lastY, pointerX, pointerY, spacing, downX, downY;
    private long lastTapTime;
    private DragListener dragListener;
    private ZoomListener zoomListener;
    private TapListener tapListener;

    private void endDrag() {
        dragListener.onDragEnd(lastX, lastY);
    }

    private void updateSpacing(MotionEvent event) {
        this.spacing = calculateSpacing(event);
    }

    private void handlePinch(MotionEvent event) {
        float distance = calculateSpacing(event);
        // Reports the ratio of the new spacing to the previous one, so spacing 100 then 120 gives
        // zoom 1.2 around the first finger; storing the new spacing keeps each report incremental.
        if(zoomListener != null) zoomListener.onZoom(distance / spacing,
                new PointF(event.getX(0), event.getY(0)));
        spacing = distance;
    }

    private void startDrag(MotionEvent event) {
        lastX = event.getX(0);
        lastY = event.getY(0);
        dragListener.onDragStart(lastX, lastY);
    }

    private void drag(MotionEvent me) {
        float dx = me.getX(0);
        float dy = me.getY(0);
        if(dragListener != null) dragListener.onDrag(dx - lastX, dy - lastY);
        lastX = dx;
        lastY = dy;
    }

    private float calculateSpacing(MotionEvent event) {
        // Gives the distance between the first two pointers, or 0 when only one pointer is down.
        return event.getPointerCount() < 2 ? 0 :
                PointF.length(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private boolean isTap(MotionEvent ev, float x, float y, float ox, float oy) {
        // A tap lasts under 500 ms and moves less than 5 pixels; a down at (100,100) and an up at
        // (103,104) are exactly 5 apart, so that is not a tap.
        return ev == null ? false : ev.getEventTime() - ev.getDownTime() < 500
                && PointF.length(x - ox, y - oy) < 5;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                mode = GestureMode.DRAG;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerX = event.getX(0);
                pointerY = event.getY(0);
                startDrag(event);
                updateSpacing(event);
                mode = GestureMode.ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                // A zoom move reports a pinch and then falls through to drag, so pinching also
                // pans; with no gesture active the move is ignored.
                switch (mode) {
                    case DRAG:
                        break;
                    case ZOOM:
                        pointerX = event.getX(1);
                        pointerY = event.getY(1);
                        handlePinch(event);
                        break;
                    default:
                        return true;
                }
                drag(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                lastX = pointerX;
                lastY = pointerY;
                startDrag(event);
                mode = GestureMode.DRAG;
                break;
            case MotionEvent.ACTION_UP:
                mode = GestureMode.NONE;
                endDrag();

                if (isTap(event, downX, downY, event.getX(), event.getY())) {
                    //PDF View wasn't dragged, treat this click as a real click and not a drag
                    // A second tap within 280 ms of the previous one is reported
                    if (System.currentTimeMillis() - lastTapTime < 280) {
                        if(tapListener != null) tapListener.onTap(event.getX(), event.getY());
                        // Resetting to 0 makes a third quick tap start a new pair instead of
                        // firing again.
                        lastTapTime = 0;
                    } else {
                        lastTapTime = System.currentTimeMillis();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN:
                startDrag(event);
                updateSpacing(event);
                mode = GestureMode.ZOOM;
                break;
            case MotionEvent.ACTION_POINTER_2_UP:
                mode = GestureMode.DRAG;
                break;
        }
        return true;
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    public void setZoomListener(ZoomListener listener) {
        this.zoomListener = listener;
    }

    public void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }
}
