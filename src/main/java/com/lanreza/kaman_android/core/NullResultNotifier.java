/*
 * Main-thread runnable that tells QueryFirstTask's callback that no row matched, by passing null.
 */
package com.lanreza.kaman_android.core;

class NullResultNotifier implements Runnable {

    final QueryFirstTask task;

    NullResultNotifier(QueryFirstTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onItem(null);
    }
}
