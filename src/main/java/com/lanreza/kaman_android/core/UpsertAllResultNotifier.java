/*
 * Main-thread runnable that hands UpsertAllTask's callback the two result lists from the upsert,
 * with newly inserted items first and then the items that updated existing rows.
 */
package com.lanreza.kaman_android.core;

import java.util.ArrayList;

class UpsertAllResultNotifier implements Runnable {

    final UpsertAllTask task;
    final ArrayList inserted;
    final ArrayList updated;

    UpsertAllResultNotifier(UpsertAllTask task, ArrayList inserted, ArrayList updated) {
        this.task = task;
        this.inserted = inserted;
        this.updated = updated;
    }

    @Override
    public void run() {
        task.callback.onListsLoaded(inserted, updated);
    }
}
