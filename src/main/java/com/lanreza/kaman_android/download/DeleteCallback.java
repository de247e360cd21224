/*
 * Finishes a study-map deletion once the manager's lookup resolves. A found download is removed
 * from the manager, and then every live general listener hears the deletion. When no record
 * exists, the listeners are still told, using the study map's own ID.
 */
package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.core.IdentityWeakReference;
import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelStudyMap;

class DeleteCallback implements DownloadLookupCallback {
    final ModelStudyMap studyMap;
    final DownloadManager manager;

    DeleteCallback(DownloadManager manager, ModelStudyMap studyMap) {
        this.manager = manager;
        this.studyMap = studyMap;
    }

    @Override
    public void onFound(ModelDownload download) {
        // The delete runs first, so listeners reacting to the event no longer find the download in
        // the manager's in-memory map.
        manager.delete(download);
        for (IdentityWeakReference<DownloadListener> next : manager.downloadListeners) {
            if (next != null && next.get() != null) {
                next.get().onStudyMapDeleted(download.StudymapID);
            }
        }
    }

    @Override
    public void onMissing() {
        for (IdentityWeakReference<DownloadListener> next : manager.downloadListeners) {
            if (next != null && next.get() != null) {
                next.get().onStudyMapDeleted(studyMap.ID);
            }
        }
    }
}
