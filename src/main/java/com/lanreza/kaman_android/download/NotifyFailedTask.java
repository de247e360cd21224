/*
 * Posted by DownloadManager.onComplete when StorageManager.completeDownload returns false. It
 * tells every live general DownloadListener through onError, with an error built here.
 */
package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.core.IdentityWeakReference;
import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelError;

class NotifyFailedTask implements Runnable {

    final DownloadManager manager;
    final ModelDownload download;

    NotifyFailedTask(DownloadManager manager, ModelDownload download) {
        this.manager = manager;
        this.download = download;
    }

    @Override
    public void run() {
        for (IdentityWeakReference<DownloadListener> next : manager.downloadListeners) {
            if (next != null && next.get() != null) {
                // A new ModelError with code 0 is built for each listener, since this path has no
                // network error to pass on.
                next.get()
                        .onError(download, new ModelError("Could not save downloaded file", 0, "Internal Error"));
            }
        }
    }
}
