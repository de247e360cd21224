package com.lanreza.kaman_android.core;

/**
 * Singleton of {@link StorageManager}
 */
class StorageHolder {

    /**
     * Built when this holder class is first loaded, so getInstance always returns this same
     * object.
     */
    static final StorageManager instance = new StorageManager();
}
