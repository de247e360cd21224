package com.lanreza.kaman_android.download;

import com.lanreza.kaman_android.core.ListCallback;
import com.lanreza.kaman_android.models.ModelDownload;

import java.util.List;

class LoadDownloadsCallback implements ListCallback<ModelDownload> {

    final DownloadManager manager;
    LoadDownloadsCallback(DownloadManager manager) {
        this.manager = manager;
    }
    @Override
    public void onItemsLoaded(List<ModelDownload> items) {
        if (manager.listenerRef != null && manager.listenerRef.get()  != null) {
            manager.listenerRef.get().onLoaded(items);
        }
    }
}
