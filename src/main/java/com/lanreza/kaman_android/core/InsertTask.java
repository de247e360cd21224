/*
 * Queued by insertAsync on the database executor; running it performs one single-row insert
 * through the manager, with no callback.
 */
package com.lanreza.kaman_android.core;

import com.lanreza.kaman_android.core.events.DbEntity;

class InsertTask implements Runnable {

    final DatabaseManager manager;
    final DbEntity item;

    InsertTask(DatabaseManager manager, DbEntity item){
        this.manager = manager;
        this.item = item;
    }

    @Override
    public void run() {
        manager.insert(item);
    }
}
