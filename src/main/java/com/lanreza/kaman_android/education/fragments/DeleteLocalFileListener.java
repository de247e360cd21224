/*
 * Deletes the stored copy of a study map once its confirm dialog is clicked. The dialog is the one
 * StudyMapFragment shows on a long click of an already-downloaded row, and the delete goes through
 * the shared DownloadManager.
 */
package com.lanreza.kaman_android.education.fragments;

import android.content.DialogInterface;

import com.lanreza.kaman_android.download.DownloadManager;
import com.lanreza.kaman_android.models.ModelStudyMap;

class DeleteLocalFileListener implements DialogInterface.OnClickListener {

    final StudyMapFragment fragment;
    final ModelStudyMap map;

    DeleteLocalFileListener(StudyMapFragment fragment, ModelStudyMap map) {
        this.fragment = fragment;
        this.map = map;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, so any button this listener is attached to triggers
        // the delete.
        DownloadManager.getInstance().deleteStudyMap(map);
    }
}
