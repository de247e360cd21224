package com.lanreza.kaman_android.core;

import com.lanreza.kaman_android.core.events.DbEntity;

/**
 * Interface for callbacks for reading a single item from database.
 */
public interface ItemCallback<T extends DbEntity> {
    /**
     * Receives the single item read from the database.
     */
    void onItem(T item);
}
