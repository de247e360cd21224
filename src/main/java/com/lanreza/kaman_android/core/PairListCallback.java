package com.lanreza.kaman_android.core;

import com.lanreza.kaman_android.core.events.DbEntity;

import java.util.ArrayList;

/**
 * A callback for reading items from database, providing two lists.
 */
public interface PairListCallback<T extends DbEntity> {
    /**
     * Both lists arrive together in one call.
     */
    void onListsLoaded(ArrayList<T> list1, ArrayList<T> list2);
}
