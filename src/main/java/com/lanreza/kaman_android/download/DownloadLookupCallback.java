/*
 * Result of findDownload: onFound with the record, or onMissing when none exists.
 */
package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.models.ModelDownload;

public interface DownloadLookupCallback {
    void onFound(ModelDownload download);
    void onMissing();
}
