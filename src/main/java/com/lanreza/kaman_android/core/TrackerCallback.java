/*
 * Callback through which a Google Analytics Tracker is handed to the implementer.
 */
package com.lanreza.kaman_android.core;

public interface TrackerCallback {
    public void onTracker(com.google.android.gms.analytics.Tracker analytics);
}
