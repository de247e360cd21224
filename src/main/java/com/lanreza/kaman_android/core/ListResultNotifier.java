/*
 * Main-thread runnable that passes the entities collected by QueryListTask to that task's callback
 * through onItemsLoaded.
 */
package com.lanreza.kaman_android.core;

import java.util.List;

class ListResultNotifier implements Runnable {

    final QueryListTask task;
    final List items;

    ListResultNotifier(QueryListTask task, List items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        task.callback.onItemsLoaded(items);
    }
}
