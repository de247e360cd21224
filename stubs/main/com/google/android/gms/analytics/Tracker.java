// Stand-in for Google Analytics v4's Tracker (not served here): hits go to the log only.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

import android.util.Log;

public class Tracker {
	private String screenName;

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> params = new HashMap<String, String>(hit);
		params.put("screen", screenName);
		Log.d("GoogleAnalytics", "hit " + params);
	}
}
