/*
 * Handles the already-downloaded dialog that DownloadsFragment opens from onLocalAvailable. It
 * keeps the download it was built with, so the click passes that same model to
 * DownloadManager.dispatchStatusChange.
 */
package com.lanreza.kaman_android.account.screens;

import android.content.DialogInterface;

import com.lanreza.kaman_android.download.DownloadManager;
import com.lanreza.kaman_android.models.ModelDownload;

class ResumeDownloadListener implements DialogInterface.OnClickListener {
    final DownloadsFragment owner;
    final ModelDownload download;

    ResumeDownloadListener(DownloadsFragment owner, ModelDownload download) {
        this.owner = owner;
        this.download = download;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button but the negative one, positive or neutral, dispatches a status change.
        if (which != DialogInterface.BUTTON_NEGATIVE) {
            DownloadManager.getInstance().dispatchStatusChange(this.download, true);
        }
    }
}
