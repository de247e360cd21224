/*
 * Stands between queuing a download and starting it. dispatchStatusChange asks the server for the
 * download's size, and this callback compares that size with StorageManager's free space. If it
 * fits, any resume file is discarded and a new DownloadTask is submitted. Otherwise every live
 * general listener hears onInsufficientSpace with both figures. A failed size request reaches both
 * general and per-study-map listeners through onError.
 */
package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.core.IdentityWeakReference;
import com.lanreza.kaman_android.core.StorageManager;
import com.lanreza.kaman_android.core.events.ResponseListener;
import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelDownloadSize;
import com.lanreza.kaman_android.models.ModelError;

import java.io.File;
import java.util.ArrayList;

class SizeCheckCallback implements ResponseListener<ModelDownloadSize> {

    final DownloadManager manager;
    final ModelDownload download;

    SizeCheckCallback(DownloadManager manager, ModelDownload download) {
        this.manager = manager;
        this.download = download;
    }
    @Override
    public void onSuccess(ModelDownloadSize modelDownloadSize) {

        long currentFreeSpace = StorageManager.getInstance().getAvailableSpace();
        // Equal sizes count as fitting: 500 bytes needed with 500 free starts the task.
        if (modelDownloadSize.Size <= currentFreeSpace) {
            // Any partial resume file is removed, and its name cleared, before the new task is
            // built for this download.
            if (download.isResumeAvailable() ) {
                File resumeFile = StorageManager.getInstance().getResumeFile(download);
                resumeFile.delete();
                download.ResumeFilename = null;
            }

            // An earlier task is cancelled first, so its Downloader and Future are not overwritten
            // while it still runs.
            manager.cancelTask(download);
            // The task registers itself as the download's Downloader
            new DownloadTask(download, manager);
            download.Future = manager.executor.submit(download.Downloader);
        }
        else {
            for (IdentityWeakReference<DownloadListener> next : manager.downloadListeners) {
                if (next != null && next.get() != null) {
                    next.get().onInsufficientSpace(download, modelDownloadSize.Size, currentFreeSpace);
                }
            }
        }
    }

    @Override
    public void onError(ModelError modelError) {
        for (IdentityWeakReference<DownloadListener> next : manager.downloadListeners) {
            if (next != null && next.get() != null) {
                next.get().onError(download, modelError);
            }
        }

        ArrayList<IdentityWeakReference<StudyMapDownloadListener>> list =
                manager.studyMapListeners.get(download.StudymapID);
        if (list != null) {
            for (IdentityWeakReference<StudyMapDownloadListener> next : list) {
                if (next != null && next.get() != null) {
                    next.get().onError(download, modelError);
                }
            }
        }
    }
}
