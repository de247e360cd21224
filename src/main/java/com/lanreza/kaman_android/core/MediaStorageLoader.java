/*
 * Receives the rows of the medias query started in MediaCache.init and copies each key and
 * filename into mediaFilenames; a later row with the same key overwrites an earlier one.
 */
package com.lanreza.kaman_android.core;

import com.lanreza.kaman_android.models.ModelMediaStorage;

import java.util.List;

class MediaStorageLoader implements ListCallback<ModelMediaStorage> {
    final MediaCache owner;

    MediaStorageLoader(MediaCache o) {
        this.owner = o;
    }

    @Override
    public void onItemsLoaded(List<ModelMediaStorage> items) {
        for (ModelMediaStorage m : items) {
            owner.mediaFilenames.put(m.Key, m.Filename);
        }
    }
}
