/*
 * Events for one study map's download, registered through addStudyMapListener; only listeners
 * stored under the download's study map ID are called.
 */
package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelError;

public interface StudyMapDownloadListener {
    void onQueued(ModelDownload download);
    void onError(ModelDownload download, ModelError error);
    void onProgress(ModelDownload download, float progress);
    void onDownloading(ModelDownload download);
    void onPaused(ModelDownload download);
    void onFinished(ModelDownload download);
}
