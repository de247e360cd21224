/*
 * Main-thread runnable that signals UpdateTask's callback that the single update has finished.
 */
package com.lanreza.kaman_android.core;

class UpdateDoneNotifier implements Runnable {

    final UpdateTask task;

    UpdateDoneNotifier(UpdateTask task){
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onComplete();
    }
}
