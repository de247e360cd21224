package com.lanreza.kaman_android.core;

import com.lanreza.kaman_android.core.events.DbEntity;

/**
 * A task that is bound to a batch of items which are passed
 * to the database when it is executed.
 */
class ArrayTask implements Runnable {

    final DatabaseManager owner;

    final DbEntity[] items;

    ArrayTask(DatabaseManager owner, DbEntity[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        // The whole array goes to insertAll in one call, held by reference from construction.
        owner.insertAll(items);
    }
}
