/*
 * Called when the PDF view draws a page. It frees showPdf for the next load and, if a file was
 * queued meanwhile and the question has changed since this load began, loads that file.
 */
package com.lanreza.kaman_android.education.fragments;

import android.graphics.Canvas;

import com.joanzapata.pdfview.listener.PageDrawer;

class PdfRenderListener implements PageDrawer {

    final ExamFragment fragment;
    final int pageIndex;

    PdfRenderListener(ExamFragment fragment, int pageIndex) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
    }

    @Override
    public void draw(Canvas canvas, float v, float v1, int i) {
        fragment.pdfBusy = false;

        if (fragment.pendingFile != null && pageIndex != fragment.questionIndex)
            fragment.showPdf(fragment.pendingFile);
    }
}
