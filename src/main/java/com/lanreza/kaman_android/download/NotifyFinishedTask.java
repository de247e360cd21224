/*
 * Posted by DownloadManager.onComplete after the local path has been recorded, announcing
 * completion on the main looper. General DownloadListeners are told first, then the listeners
 * registered for the download's study map. Both loops skip null or cleared references.
 */
package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.core.IdentityWeakReference;
import com.lanreza.kaman_android.models.ModelDownload;

import java.util.ArrayList;

class NotifyFinishedTask implements Runnable {

    final DownloadManager manager;
    final ModelDownload download;

    NotifyFinishedTask(DownloadManager manager, ModelDownload download) {
        this.manager = manager;
        this.download = download;
    }

    @Override
    public void run() {
        // Synch on Main Thread
        for (IdentityWeakReference<DownloadListener> next : manager.downloadListeners) {
            if (next != null && next.get() != null) {
                next.get().onFinished(download);
            }
        }

        // The per-study-map list is read when the task runs, so a listener registered after
        // posting is included.
        ArrayList<IdentityWeakReference<StudyMapDownloadListener>> list =
                manager.studyMapListeners.get(download.StudymapID);
        if (list != null) {
            for (IdentityWeakReference<StudyMapDownloadListener> next : list) {
                if (next != null && next.get() != null) {
                    next.get().onFinished(download);
                }
            }
        }
    }
}
