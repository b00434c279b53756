// Stand-in for the ad service's com.google.android.gms.ads.AdListener (not served by any registry).
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
