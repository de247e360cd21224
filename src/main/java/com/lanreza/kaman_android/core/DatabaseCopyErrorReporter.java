/*
 * Implements TrackerCallback so that, once a Tracker is supplied, it sends a non-fatal exception
 * hit describing a failed copy of the seed database. The description is built from the destination
 * path and the IOException message.
 */
package com.lanreza.kaman_android.core;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.IOException;

class DatabaseCopyErrorReporter implements TrackerCallback {

    final DatabaseManager manager;
    final File file;
    final IOException e;

    DatabaseCopyErrorReporter(DatabaseManager manager, File file, IOException e){
        this.manager = manager;
        this.file = file;
        this.e = e;
    }

    @Override
    public void onTracker(Tracker tracker) {
        String message = "Error copying database zero point:" + file.getPath() + e.getMessage();
        // setFatal(false) marks the hit as non-fatal, matching init, which carries on and opens
        // the database after a failed copy.
        tracker.send(new HitBuilders.ExceptionBuilder().setDescription(message).setFatal(false).build());
    }
}
