// Stand-in for the analytics service's com.google.android.apps.analytics.GoogleAnalyticsTracker (not
// served by any registry): logs each page view path instead of sending it.
package com.google.android.apps.analytics;

import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	private GoogleAnalyticsTracker() {
	}

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void trackPageView(String path) {
		Log.d("GoogleAnalyticsTracker", path);
	}
}
