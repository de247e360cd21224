/*
 * In fullscreen, a back press reports result -1 to the host and returns false from
 * shouldInterceptBack.
 */
package com.lanreza.kaman_android.screens;

import com.lanreza.kaman_android.activity.toolbox.BackPressInterceptor;

class PdfBackListener implements BackPressInterceptor {
    final PdfScreen fragment;

    PdfBackListener(PdfScreen f) {
        fragment = f;
    }

    @Override
    public boolean shouldInterceptBack() {
        fragment.getToolbox().handleResult(-1, null);
        return false;
    }
}
