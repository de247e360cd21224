/*
 * Executor task behind updateAllAsync: it updates every item in one transaction through the
 * manager and then, if a callback was given, posts UpdateAllDoneNotifier to the main thread.
 */
package com.lanreza.kaman_android.core;

import com.lanreza.kaman_android.core.events.DbEntity;

class UpdateAllTask implements Runnable {

    final DatabaseManager manager;
    final DbEntity[] items;
    final VoidCallback callback;

    UpdateAllTask(DatabaseManager manager, DbEntity[] items, VoidCallback callback){
        this.manager = manager;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.updateAll(items);

        if(callback != null)
            manager.mainHandler.post(new UpdateAllDoneNotifier(this));
    }
}
