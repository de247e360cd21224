/*
 * Handles clicks on the already-downloaded dialog shown from StudyMapFragment.onLocalAvailable.
 * Unless the negative button is clicked, it passes the download to
 * DownloadManager.dispatchStatusChange with true.
 */
package com.lanreza.kaman_android.education.fragments;

import android.content.DialogInterface;

import com.lanreza.kaman_android.download.DownloadManager;
import com.lanreza.kaman_android.models.ModelDownload;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

    final StudyMapFragment fragment;
    final ModelDownload download;

    DownloadConfirmListener(StudyMapFragment fragment, ModelDownload download) {
        this.fragment = fragment;
        this.download = download;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // BUTTON_NEGATIVE is the only value that suppresses the call; every other button index
        // dispatches.
        if (which != DialogInterface.BUTTON_NEGATIVE)
            DownloadManager.getInstance().dispatchStatusChange(download, true);
    }
}
