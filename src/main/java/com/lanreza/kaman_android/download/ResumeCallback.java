/*
 * Lookup callback for resumeStudyMap: a found download is restarted through DownloadManager.start,
 * which skips the size check. A missing one is ignored.
 */
package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.models.ModelDownload;

class ResumeCallback implements DownloadLookupCallback {

    final DownloadManager manager;

    ResumeCallback(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFound(ModelDownload download) {
        manager.start(download);
    }

    @Override
    public void onMissing() {
    }
}
