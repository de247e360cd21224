/*
 * Main-thread runnable that signals UpdateAllTask's callback that the batch update has finished.
 */
package com.lanreza.kaman_android.core;

class UpdateAllDoneNotifier implements Runnable {

    final UpdateAllTask task;

    UpdateAllDoneNotifier(UpdateAllTask task){
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onComplete();
    }
}
