// Stand-in for the ad service's com.google.android.gms.ads.mediation.NetworkExtras (not served by any
// registry): what PublisherAdRequest.Builder.addNetworkExtras takes.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
