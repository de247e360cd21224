/*
 * Carries one progress value from DownloadManager.onProgress to the main looper and passes it to
 * every live listener registered for the download's study map. The value is fixed at construction,
 * so each posted task reports the figure from its own callback, even if later progress has
 * arrived.
 */
package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.core.IdentityWeakReference;
import com.lanreza.kaman_android.models.ModelDownload;

import java.util.ArrayList;

class NotifyProgressTask implements Runnable {
    final DownloadManager manager;
    final ModelDownload download;
    final float progress;

    NotifyProgressTask(DownloadManager manager, ModelDownload download, float progress) {
        this.manager = manager;
        this.download = download;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Synch on Main Thread
        ArrayList<IdentityWeakReference<StudyMapDownloadListener>> list = manager.studyMapListeners.get(download.StudymapID);
        if (list != null) {
            for (IdentityWeakReference<StudyMapDownloadListener> next : list) {
                if (next != null && next.get() != null) {
                    next.get().onProgress(download, progress);
                }
            }
        }
    }
}
