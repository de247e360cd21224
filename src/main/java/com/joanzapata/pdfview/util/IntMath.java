/*
 * Clamps dest into the inclusive range from a to b.
 */
package com.joanzapata.pdfview.util;

public class IntMath {
    public static int adjust(int dest, int a, int b) {
        return dest <= a ? a : dest >= b ? b : dest;
    }
}
