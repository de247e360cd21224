package com.lanreza.kaman_android.core;

import com.lanreza.kaman_android.core.events.DbEntity;

/**
 * A task which is bound to a single item that is passed
 * to the database when it is executed.
 */
class ItemTask implements Runnable {

    final DatabaseManager owner;

    final DbEntity item;

    ItemTask(DatabaseManager owner, DbEntity item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        // The single item captured at construction is passed to insert on every run.
        owner.insert(item);
    }
}
