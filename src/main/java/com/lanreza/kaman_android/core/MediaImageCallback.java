/*
 * Completion callback for one media network load, bound to a key, an optional memory cache and a
 * media type. A non-null bitmap is saved to storage, recorded in mediaFilenames and the medias
 * table, cached when a cache was given, and announced to FeatureType.Image listeners. A null
 * bitmap marks a failed load. In both cases the key leaves loadingKeys, which lets a new fetch
 * start.
 */
package com.lanreza.kaman_android.core;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.Response;
import com.lanreza.kaman_android.core.types.AvatarEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.core.types.MediaType;
import com.lanreza.kaman_android.images.ImageResult;

class MediaImageCallback implements Response.Listener<Bitmap> {
    final MediaCache owner;
    final String key;
    final MediaType mediaKind;
    final LruCache cache;

    MediaImageCallback(MediaCache o, String key, LruCache cache, MediaType mediaKind) {
        this.owner = o;
        this.key = key;
        this.cache = cache;
        this.mediaKind = mediaKind;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        if (bitmap != null) {
            String filename = StorageManager.getInstance().saveBitmap(bitmap);
            owner.mediaFilenames.put(key, filename);
            if (cache != null)
                cache.put(key, bitmap);
            String sql = String.format("INSERT INTO medias(media_key, media_filename, media_type) VALUES(\"%s\", \"%s\", %d)", key, filename, mediaKind.getValue());
            DatabaseManager.getInstance().executeSqlAsync(sql);
            // Any type other than Avatar is reported as ConversationMediaFetched.
            AvatarEvent nemoEvent = AvatarEvent.ConversationMediaFetched;
            if (mediaKind == MediaType.Avatar) {
                nemoEvent = AvatarEvent.AvatarFetched;
            }
            ListenerRegistry.getInstance().notifyListeners(FeatureType.Image, nemoEvent.getValue(), new ImageResult(bitmap, key, mediaKind));
        } else {
            if (cache != null)
                cache.put(key, owner.getResourceBitmap("teacher_avatar_placeholder"));
        }
        owner.loadingKeys.remove(key);
    }
}
