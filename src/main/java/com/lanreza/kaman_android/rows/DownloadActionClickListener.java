/*
 * Click handler for a download row's action button that resumes or pauses the download through the
 * row data's DownloadActionListener, based on the download's current status.
 */
package com.lanreza.kaman_android.rows;

import android.view.View;

import com.lanreza.kaman_android.core.types.DownloadState;

class DownloadActionClickListener implements View.OnClickListener {
    final DownloadRow row;

    DownloadActionClickListener(DownloadRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        // With no listener set the click is ignored.
        if (this.row.row.listener != null) {
            // Paused or queued downloads are resumed, running ones are paused
            if (this.row.row.download.Status == DownloadState.Paused.getValue() || this.row.row.download.Status == DownloadState.Queued.getValue()) {
                this.row.row.listener.onResume(this.row, this.row.row);
            } else if (this.row.row.download.Status == DownloadState.Downloading.getValue()) {
                this.row.row.listener.onPause(this.row, this.row.row);
            }
        }
    }
}
