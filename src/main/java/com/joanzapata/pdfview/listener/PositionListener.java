/*
 * Callback that receives a vertical offset and a rotation value, both ints.
 */
package com.joanzapata.pdfview.listener;

public interface PositionListener {
    void onPositionChanged(int offsetY, int rotationY);
}
