/*
 * The gesture states TouchHandler switches between: idle, pinch zoom and drag.
 */
package com.joanzapata.pdfview.util;

enum GestureMode {NONE, ZOOM, DRAG}
