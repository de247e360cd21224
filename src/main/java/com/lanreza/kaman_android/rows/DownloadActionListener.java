/*
 * Callbacks a download row sends for resume, pause and cancel, each with the view row and its
 * data.
 */
package com.lanreza.kaman_android.rows;

public interface DownloadActionListener {
    void onResume(DownloadRow r, DownloadRowData m);

    void onPause(DownloadRow r, DownloadRowData m);

    void onCancel(DownloadRow r, DownloadRowData m);
}
