/*
 * Holds 49, which is seven squared, computed once as an int constant.
 */
package com.joanzapata.pdfview.util;

public interface TouchThresholds {
    static final int TAP_SLOP = (int) Math.pow(7, 2);
}
