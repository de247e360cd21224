/*
 * Receives a relative zoom factor and the pivot point of a pinch.
 */
package com.joanzapata.pdfview.util;

import android.graphics.PointF;

public interface ZoomListener {
    void onZoom(float zoom, PointF pivot);
}
