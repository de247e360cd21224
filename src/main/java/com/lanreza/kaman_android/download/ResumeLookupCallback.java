/*
 * Completes findDownload after the cache missed. A row returned by the query is cached under the
 * requested study map ID before the caller's callback gets it, so later lookups reuse the same
 * object. A null result means there is no row and goes to onMissing.
 */
package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.core.ItemCallback;
import com.lanreza.kaman_android.models.ModelDownload;

class ResumeLookupCallback implements ItemCallback<ModelDownload> {
    final DownloadManager manager;
    final int studyMapId;
    final DownloadLookupCallback callback;

    ResumeLookupCallback(DownloadManager manager, int studyMapId,
                         DownloadLookupCallback callback) {
        this.manager = manager;
        this.studyMapId = studyMapId;
        this.callback = callback;
    }

    @Override
    public void onItem(ModelDownload download) {
        if (download != null) {
            manager.downloads.put(studyMapId, download);
            callback.onFound(download);
        }
        else {
            callback.onMissing();
        }
    }
}
