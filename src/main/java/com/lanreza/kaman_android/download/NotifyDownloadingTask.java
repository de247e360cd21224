/*
 * Posted by DownloadManager.onStart to the main-looper handler. It tells only the listeners
 * registered for this download's study map that downloading has begun, skipping cleared
 * references. General DownloadListeners are not notified here.
 */
package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.core.IdentityWeakReference;
import com.lanreza.kaman_android.models.ModelDownload;

import java.util.ArrayList;

class NotifyDownloadingTask implements Runnable {
    final DownloadManager manager;
    final ModelDownload download;

    NotifyDownloadingTask(DownloadManager manager, ModelDownload download) {
        this.manager = manager;
        this.download = download;
    }

    @Override
    public void run() {
        // Synch on Main Thread
        ArrayList<IdentityWeakReference<StudyMapDownloadListener>> list = manager.studyMapListeners.get(download.StudymapID);
        // No list means nobody has registered for this study map.
        if (list != null) {
            for (IdentityWeakReference<StudyMapDownloadListener> next : list) {
                if (next != null && next.get() != null) {
                    next.get().onDownloading(download);
                }
            }
        }
    }
}
