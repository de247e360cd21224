/*
 * Receives DownloadTask callbacks from the thread running it: onStart, then optional
 * onEtagReceived and fractional onProgress calls, then onComplete or onError, or nothing more
 * after an interrupt.
 */
package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.models.ModelError;

public interface DownloadTaskListener {
    void onComplete(ModelDownload download);
    void onEtagReceived(ModelDownload download, String etag);
    void onProgress(ModelDownload download, float progress);
    void onError(ModelDownload download, ModelError error);
    void onStart(ModelDownload download);
}
