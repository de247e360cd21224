/*
 * Receives tap coordinates; TouchHandler calls it on the second of two quick taps.
 */
package com.joanzapata.pdfview.util;

public interface TapListener {
    void onTap(float x, float y);
}
