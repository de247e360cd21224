/*
 * Passes a dialog button click to an ActionCallback without touching the dialog. A null callback
 * makes the click do nothing.
 */
package com.lanreza.kaman_android.core.dialog;

import android.content.DialogInterface;

final class OfflineDownloadListener implements DialogInterface.OnClickListener
{
    final ActionCallback callback;

    OfflineDownloadListener(final ActionCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(callback != null) callback.onAction();
    }
}
