package com.lanreza.kaman_android.core;

/**
 * Holds the single instance of {@link DatabaseManager}.
 */
class DatabaseHolder {
    /**
     * Built when this holder class is first loaded, so there is one shared instance.
     */
    static final DatabaseManager instance = new DatabaseManager();
}
