/*
 * Callback that paints on a canvas, given the page size and the displayed page.
 */
package com.joanzapata.pdfview.listener;

import android.graphics.Canvas;

public interface PageDrawer {
    public void draw(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
