package com.lanreza.kaman_android.core;

import com.lanreza.kaman_android.core.data.DbItem;

/**
 * A task that is bound to a batch of items which are passed
 * to the database when it is executed.
 */
class ArrayTask implements Runnable {

    final DatabaseManager owner;

    final DbItem[] items;

    ArrayTask(DatabaseManager owner, DbItem[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        // The whole array goes to insertAll in one call, held by reference from construction.
        owner.insertAll(items);
    }
}
