/*
 * Android service that owns a map of downloads keyed by id and a thread pool for download work,
 * and hands both to bound clients through one reused DownloadBinder. Each start command marks
 * database rows left in the downloading state as paused. Destroying the service shuts the pool
 * down.
 */
package com.lanreza.kaman_android.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.core.types.DownloadState;
import com.lanreza.kaman_android.models.ModelDownload;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadService extends Service {

    protected DownloadBinder binder;
    protected HashMap<Integer,ModelDownload> downloads;
    protected LinkedBlockingQueue<Runnable> taskQueue;
    protected ExecutorService executor;

    @Override
    public void onCreate() {
        downloads = new HashMap<>();
        taskQueue = new LinkedBlockingQueue<>();
        // Three core threads and a maximum of five. With an unbounded LinkedBlockingQueue, extra
        // threads are only added when the queue rejects a task, so the pool stays at three
        // threads. Threads beyond the core count would time out after 30 idle seconds.
        executor = new ThreadPoolExecutor(3, 5, 30, TimeUnit.SECONDS, taskQueue);

        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // Queued on the database executor, so this reset runs after any database work already
        // queued, not before this method returns.
        DatabaseManager.getInstance().executeSqlAsync(String.format(
                "UPDATE downloads SET status = %d WHERE status = %d",
                DownloadState.Paused.getValue(),
                DownloadState.Downloading.getValue()));

        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // reset again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Toast.makeText(this, Localizer.localize("\u0633\u0631\u0648\u06cc\u0633 \u062f\u0646\u0627\u0644\u0648\u062f \u0645\u062a\u0648\u0642\u0641 \u0634\u062f"), Toast.LENGTH_LONG).show();
        // shutdown stops new tasks from being accepted; shutdownNow then interrupts running tasks
        // and drops queued ones.
        executor.shutdown();
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Created on the first bind and returned to every later bind.
        if(this.binder == null)
            this.binder = new DownloadBinder(this, this);
        return this.binder;
    }
}
