/*
 * Click handler for a download row's cancel button that calls onCancel whatever the download
 * status, and does nothing when no listener is set.
 */
package com.lanreza.kaman_android.rows;

import android.view.View;

class DownloadCancelClickListener implements View.OnClickListener {
    final DownloadRow row;

    DownloadCancelClickListener(DownloadRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        if (this.row.row.listener != null) {
            this.row.row.listener.onCancel(this.row, this.row.row);
        }
    }
}
