/*
 * Lookup callback for pauseStudyMap: a found download goes to DownloadManager.pause.
 */
package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.models.ModelDownload;

class PauseCallback implements DownloadLookupCallback {

    final DownloadManager manager;

    PauseCallback(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFound(ModelDownload download) {
        manager.pause(download);
    }

    @Override
    public void onMissing() {
    }
}
