package com.lanreza.kaman_android.core;

import com.lanreza.kaman_android.core.data.DbItem;

/**
 * Interface for callbacks for reading a single item from database.
 */
public interface ItemCallback<T extends DbItem> {
    /**
     * Receives the single item read from the database.
     */
    void onItem(T item);
}
