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
        // Like findDownload: a download the manager already holds is handed out as that object, so
        // pause and resume reach its running task; the others are kept for later lookups.
        for (int i = 0; i < items.size(); i++) {
            if (manager.downloads.containsKey(items.get(i).StudymapID))
                items.set(i, manager.downloads.get(items.get(i).StudymapID));
            else
                manager.downloads.put(items.get(i).StudymapID, items.get(i));
        }
        if (manager.listenerRef != null && manager.listenerRef.get()  != null) {
            manager.listenerRef.get().onLoaded(items);
        }
    }
}
