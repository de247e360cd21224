package com.lanreza.kaman_android.core;

/**
 * Callback that receives a selected index.
 */
public interface IntCallback {

    /**
     * Receives the index of the chosen entry.
     */
    void onIndexSelected(int index);
}
