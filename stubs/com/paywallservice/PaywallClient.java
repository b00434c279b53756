// Stand-in for the outside paywall (billing / sign-in) service client; the service is not rebuilt.
// It refuses every request. Only a test's own call to grantForTest(true) makes it grant.
package com.paywallservice;

public class PaywallClient {

	private static volatile boolean granted;

	public static void grantForTest(boolean grant) {
		granted = grant;
	}

	// request: app id, article id and the two flags the app sends; true when the reader may read it
	public static boolean validate(String... request) {
		return granted;
	}
}
