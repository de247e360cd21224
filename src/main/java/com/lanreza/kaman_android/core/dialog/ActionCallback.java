/*
 * Callback with one no-argument method; OfflineDownloadListener calls it when its dialog button is
 * clicked.
 */
package com.lanreza.kaman_android.core.dialog;

public interface ActionCallback
{
    public void onAction();
}
