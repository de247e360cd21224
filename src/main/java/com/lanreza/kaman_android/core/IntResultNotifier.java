/*
 * Main-thread runnable that delivers the integer read by QueryIntTask to that task's callback
 * through onIndexSelected.
 */
package com.lanreza.kaman_android.core;

class IntResultNotifier implements Runnable {

    final QueryIntTask task;
    final int value;

    IntResultNotifier(QueryIntTask task, int value) {
        this.task = task;
        this.value = value;
    }

    @Override
    public void run() {
        task.callback.onIndexSelected(value);
    }
}
