/*
 * Receives drag start and end points plus per-move deltas, and TouchHandler calls it.
 */
package com.joanzapata.pdfview.util;

public interface DragListener {

    void onDragStart(float x, float y);

    void onDrag(float dx, float dy);

    void onDragEnd(float x, float y);

}
