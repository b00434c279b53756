package com.telsavio.gridview.app;

import android.content.Context;

/**
 * The reader's pager adapter for the "2.0" and other templates: ReadingActivityAdapter under another name
 * (its statics ttsButtons, psn, setPaywallAppId and setPaywallThreshold are the adapter's).
 */
public class twoReadingActivityAdapter extends ReadingActivityAdapter {

	/**
	 * Adds nothing: context and thepsn go to ReadingActivityAdapter unchanged.
	 */
	public twoReadingActivityAdapter(Context context, int thepsn) {
		super(context, thepsn);
	}
}
