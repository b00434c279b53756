// Stand-in for the ad service's com.google.android.gms.ads.mediation.admob.AdMobExtras (not served by
// any registry): the extra targeting values of an ad request.
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;

public final class AdMobExtras implements NetworkExtras {

	/**
	 * Extras are discarded.
	 */
	public AdMobExtras(Bundle extras) {
	}
}
