// Stand-in for Google Analytics v4 (play-services-analytics, not served by any registry here).
// It only lets the app's own calls run: hits are written to the log and sent nowhere.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public void reportActivityStart(Activity activity) {
		Log.d("GoogleAnalytics", "start " + activity.getClass().getSimpleName());
	}

	public void reportActivityStop(Activity activity) {
		Log.d("GoogleAnalytics", "stop " + activity.getClass().getSimpleName());
	}

	public Tracker newTracker(int configResId) {
		return new Tracker();
	}

	public void setDryRun(boolean dryRun) {
	}
}
