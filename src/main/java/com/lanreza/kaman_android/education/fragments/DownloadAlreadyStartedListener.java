/*
 * Handles clicks on the resume-download dialog that StudyMapFragment shows from onDownloading. Any
 * button other than the negative one hands the download back to the shared DownloadManager as a
 * status change.
 */
package com.lanreza.kaman_android.education.fragments;

import android.content.DialogInterface;

import com.lanreza.kaman_android.download.DownloadManager;
import com.lanreza.kaman_android.models.ModelDownload;

class DownloadAlreadyStartedListener implements DialogInterface.OnClickListener {

    final StudyMapFragment fragment;
    final ModelDownload download;

    DownloadAlreadyStartedListener(StudyMapFragment fragment, ModelDownload download) {
        this.fragment = fragment;
        this.download = download;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only BUTTON_NEGATIVE skips the dispatch, so positive and neutral clicks both pass the
        // download on with true.
        if (which != DialogInterface.BUTTON_NEGATIVE)
            DownloadManager.getInstance().dispatchStatusChange(download, true);
    }

}
