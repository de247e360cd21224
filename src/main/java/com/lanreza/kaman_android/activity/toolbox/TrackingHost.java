package com.lanreza.kaman_android.activity.toolbox;

import com.google.android.gms.analytics.q;

/**
 * The Application must implement this, because KamanCoreActivity casts getApplication() to it.
 */
public interface TrackingHost {
	public q getTracker();

	public void trackScreen(String tag);
}
