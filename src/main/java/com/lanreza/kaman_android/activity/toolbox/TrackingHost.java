/*
 * Exposes an analytics Tracker and trackScreen by tag; KamanCoreActivity casts the Application to
 * this type.
 */
package com.lanreza.kaman_android.activity.toolbox;

import com.google.android.gms.analytics.Tracker;

public interface TrackingHost {
	public Tracker getTracker();

	public void trackScreen(String tag);
}
