/*
 * Callbacks for download events across all study maps; the download classes call them on every
 * registered listener that has not been cleared.
 */
package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelError;

public interface DownloadListener {

    void onStudyMapDeleted(int studymapId);
    void onFinished(ModelDownload download);
    /**
     * The two sizes are the size the server reported and the current free space.
     */
    void onInsufficientSpace(ModelDownload download, long requeredSpace, long availableSpace);
    void onError(ModelDownload download, ModelError error);
    void onLocalAvailable(ModelDownload download);
    void onDownloading(ModelDownload download);
    void onQueued(ModelDownload download);
}
