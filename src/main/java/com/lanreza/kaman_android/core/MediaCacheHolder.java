/*
 * Holds the single MediaCache, created on the first getInstance call.
 */
package com.lanreza.kaman_android.core;

class MediaCacheHolder {
    static final MediaCache instance = new MediaCache();
}
