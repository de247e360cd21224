package com.lanreza.kaman_android.core;

/**
 * Simple callback for asynchronous tasks, after which no data should be returned
 */
public interface VoidCallback {
    /**
     * Called when the asynchronous work has finished. No result is passed.
     */
    void onComplete();
}
