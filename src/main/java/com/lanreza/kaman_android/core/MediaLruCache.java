/*
 * Kilobyte-sized LRU cache for bitmaps decoded from drawables, with the same budget as the avatar
 * cache.
 */
package com.lanreza.kaman_android.core;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class MediaLruCache extends LruCache<String, Bitmap> {
    final MediaCache owner;

    MediaLruCache(MediaCache o, int maxSize) {
        super(maxSize);
        this.owner = o;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    protected int bitmapSize(String key, Bitmap value) {
        // Integer division rounds down: a 100x100 ARGB_8888 bitmap has 400 * 100 = 40000 bytes and
        // counts as 39, and anything under 1024 bytes counts as 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }
}
