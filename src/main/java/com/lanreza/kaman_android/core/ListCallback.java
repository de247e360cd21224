package com.lanreza.kaman_android.core;

import com.lanreza.kaman_android.core.events.DbEntity;

import java.util.List;

/**
 * A callback for reading items from database.
 */
public interface ListCallback<T extends DbEntity> {
    /**
     * @param items loaded items
     */
    void onItemsLoaded(List<T> items);
}
