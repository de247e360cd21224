/*
 * Posted by DownloadManager.onError so that a task failure reaches every live general
 * DownloadListener on the main looper. Per-study-map listeners are not called here.
 */
package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.core.IdentityWeakReference;
import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelError;

class NotifyErrorTask implements Runnable {

    final DownloadManager manager;
    final ModelDownload download;
    /**
     * The error reported by the task, passed on unchanged.
     */
    final ModelError error;
    NotifyErrorTask(DownloadManager manager, ModelDownload download, ModelError error) {
        this.manager = manager;
        this.download = download;
        this.error = error;
    }

    @Override
    public void run() {

        for(IdentityWeakReference<DownloadListener> next : manager.downloadListeners) {
            if (next != null && next.get() != null) {
                next.get().onError(download, error);
            }
        }
    }
}
