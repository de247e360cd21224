/*
 * Row data for the row_download layout holding a download and the listener its click handlers
 * call.
 */
package com.lanreza.kaman_android.rows;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.models.ModelDownload;
import com.lanreza.kaman_android.rows.base.RowHolder;

public class DownloadRowData extends RowHolder<DownloadRowData> {
    public ModelDownload download;
    public DownloadActionListener listener = null;

    public DownloadRowData(int ID, DownloadActionListener listener, ModelDownload download) {
        super(ID, R.layout.row_download);
        this.listener = listener;
        this.download = download;
        // Marks the row not enabled through the inherited flag.
        this.enabled = false;
    }

    @Override
    public void copyFrom(DownloadRowData m) {
        this.download = m.download;
    }
}
