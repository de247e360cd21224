/*
 * Runnable that QueryFirstTask posts to the main thread; it hands the entity built from the first
 * row to that task's callback.
 */
package com.lanreza.kaman_android.core;

import com.lanreza.kaman_android.core.events.DbEntity;

class FirstResultNotifier implements Runnable {

    final QueryFirstTask task;
    final DbEntity entity;

    FirstResultNotifier(QueryFirstTask task, DbEntity entity) {
        this.task = task;
        this.entity = entity;
    }

    @Override
    public void run() {
        task.callback.onItem(entity);
    }
}
