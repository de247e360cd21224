/*
 * Handles action bar taps for a PdfScreen. The left button refreshes the host's content. The right
 * button empties the current screen's container and opens a fullscreen PdfScreen copy on the same
 * study map and page. A PdfIntentListener marks the original for rebuild when that copy returns.
 */
package com.lanreza.kaman_android.screens;

import com.lanreza.kaman_android.activity.toolbox.ActionBarListener;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.fragment.base.ViewMode;

class PdfActionBarListener implements ActionBarListener {
    final PdfScreen fragment;

    PdfActionBarListener(PdfScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftButtonClick(NemoActionBar actionBar) {
        fragment.getToolbox().refreshContent();
    }

    @Override
    public void onRightButtonClick(NemoActionBar actionBar) {
        fragment.container.removeAllViews();
        PdfScreen fs = new PdfScreen();
        fs.studyMap = fragment.studyMap;
        // The current page is saved on the original too, so it reopens at the same page after the
        // fullscreen copy closes.
        fragment.page = fragment.pdfView.getCurrentPage();
        fs.page = fragment.page;

        fragment.getToolbox().showItemAtWithCallback(fs, 0, new PdfIntentListener(this));
    }


    @Override
    public ViewMode getActionBarContent() {
        return fragment.getActionBarContent();
    }
}
