/*
 * Decides what requestDownload does with the study map's record. Without forceCreate, a download
 * that is already local only reports onLocalAvailable, and one in progress reports onDownloading.
 * Otherwise the new title and quality are stored on the object and in the row, and the download is
 * dispatched. A missing record is created and dispatched the same way.
 */
package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.core.DatabaseManager;
import com.lanreza.kaman_android.core.IdentityWeakReference;
import com.lanreza.kaman_android.core.types.DownloadState;
import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelStudyMap;

class StudyMapInfoCallback implements DownloadLookupCallback {

    final DownloadManager manager;
    final boolean forceCreate;
    final String quality;
    final String title;
    final ModelStudyMap studyMap;

    StudyMapInfoCallback(DownloadManager manager, boolean forceCreate, String quality, String title,
                         ModelStudyMap studyMap) {
        this.manager = manager;
        this.forceCreate = forceCreate;
        this.quality = quality;
        this.title = title;
        this.studyMap = studyMap;
    }

    @Override
    public void onFound(ModelDownload download) {
        if (download.isLocalAvailable() && !forceCreate) {
            for (IdentityWeakReference<DownloadListener> next : manager.downloadListeners) {
                if (next != null && next.get() != null) {
                    next.get().onLocalAvailable(download);
                }
            }
        }
        else if (download.Status == DownloadState.Downloading.getValue() && !forceCreate) {
            for (IdentityWeakReference<DownloadListener> next : manager.downloadListeners) {
                if (next != null && next.get() != null) {
                    next.get().onDownloading(download);
                }
            }
        }
        else {
            download.Quality = quality;
            download.Title = title;
            String sql = String.format("UPDATE downloads SET title=\"%s\", quality=\"%s\" WHERE studymap_id = %d",
                    DownloadManager.escapeSql(title), DownloadManager.escapeSql(quality), download.StudymapID);
            DatabaseManager.getInstance().executeSqlAsync(sql);
            // dispatchStatus is the non-forced path. A Finished download that gets here, for
            // example with forceCreate true, only reports onLocalAvailable instead of being queued
            // again.
            manager.dispatchStatus(download);
        }
    }

    @Override
    public void onMissing() {
        // createDownload caches the object before its insert completes, so this dispatch and later
        // lookups use it at once.
        ModelDownload newDownload = manager.createDownload(studyMap, title, quality);
        manager.dispatchStatus(newDownload);
    }
}
