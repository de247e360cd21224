/*
 * An empty interface that declares no methods.
 */
package com.joanzapata.pdfview.util;

public interface GestureCallback {
}
