/*
 * Executor task behind upsertAllAsync: it has the manager's upsertAll sort the items into inserted
 * and updated lists, then posts both lists to the callback on the main thread.
 */
package com.lanreza.kaman_android.core;

import com.lanreza.kaman_android.core.events.DbEntity;

import java.util.ArrayList;

class UpsertAllTask implements Runnable {

    final DatabaseManager manager;
    final String table;
    final String where;
    final DbEntity[] items;
    final PairListCallback callback;

    UpsertAllTask(DatabaseManager manager, String table, String where, DbEntity[] items, PairListCallback callback){
        this.manager = manager;
        this.table = table;
        this.where = where;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void run() {

        // Fresh lists on each run keep results from separate calls apart, and they are handed over
        // only after upsertAll returns.
        ArrayList inserted = new ArrayList();
        ArrayList updated = new ArrayList();

        manager.upsertAll(table, where, items, inserted, updated);

        if(callback != null){

            manager.mainHandler.post(new UpsertAllResultNotifier(
                    this, inserted, updated));

        }
    }
}
