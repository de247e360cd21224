/*
 * LRU cache of avatar bitmaps whose entries are sized in kilobytes, so maxSize is a kilobyte
 * budget; MediaCache gives it one eighth of the heap limit.
 */
package com.lanreza.kaman_android.core;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class AvatarLruCache extends LruCache<String, Bitmap> {
    final MediaCache owner;

    AvatarLruCache(MediaCache o, int maxSize) {
        super(maxSize);
        this.owner = o;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    protected int bitmapSize(String key, Bitmap value) {
        return value.getRowBytes() * value.getHeight() / 1024;
    }
}
