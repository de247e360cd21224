/*
 * Executor task behind updateAsync: it updates one item in its own transaction through the
 * manager, then posts UpdateDoneNotifier to the main thread when a callback is set.
 */
package com.lanreza.kaman_android.core;

import com.lanreza.kaman_android.core.events.DbEntity;

class UpdateTask implements Runnable {

    final DatabaseManager manager;
    final DbEntity item;
    final VoidCallback callback;

    UpdateTask(DatabaseManager manager, DbEntity item, VoidCallback callback){
        this.manager = manager;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.update(item);

        if(callback != null)
            manager.mainHandler.post(new UpdateDoneNotifier(this));
    }
}
