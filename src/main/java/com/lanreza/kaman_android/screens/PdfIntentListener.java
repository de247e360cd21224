package com.lanreza.kaman_android.screens;

import android.content.Intent;

import com.lanreza.kaman_android.activity.toolbox.IntentCallback;

class PdfIntentListener implements IntentCallback {
    final PdfActionBarListener listener;

    PdfIntentListener(PdfActionBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onIntentAccepted(Intent result) {
        // The container was emptied before the fullscreen copy opened, so the next onResume() must create
        // a new PDFView.
        listener.fragment.needsReload = true;
    }

    @Override
    public void onIntentDeclined(Intent result) {

    }
}
