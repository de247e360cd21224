/*
 * Callback that receives a page number through onPageChanged.
 */
package com.joanzapata.pdfview.listener;

public interface PageListener {
    void onPageChanged(int page);
}
