// Stand-in for the ad service's com.google.android.gms.ads.doubleclick.PublisherAdRequest (not served
// by any registry).
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.mediation.NetworkExtras;

public final class PublisherAdRequest {

	private PublisherAdRequest() {
	}

	public static final class Builder {

		/**
		 * Extras are dropped here.
		 */
		public Builder addNetworkExtras(NetworkExtras extras) {
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
