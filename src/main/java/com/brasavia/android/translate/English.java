/*
 * Supplies English text for the message fields declared in Translator. It is the object
 * Translator.getInstance creates when no language was chosen, and the one initInstance falls back
 * to for any unrecognised name.
 */
package com.brasavia.android.translate;

public class English extends Translator {
	
	/**
	 * Sets operationCompleted, which Dutch, French, Italian and Spanish leave unset, but leaves
	 * confirmCancelNNB and offlineIssuesNNB null.
	 */
	public English() {
		
		confirmCancel = "Cancel";
		confirmExit = "Exit";
		confirmNo = "No";
		confirmOK = "OK";
		confirmRetry = "Retry";
		confirmYes = "Yes";
		exit = "Exit?";
		gcmDefaultText = "A new issue is available.  Tap here to read!";
		gcmDisable = "You can disable notifications for this application at any time from the Android Settings menu.";
		gcmEnable = "Would you like to receive notifications when new editions are available?";
		// Prefix of a two-part sentence that gcmMessageText2 finishes; other text goes between the
		// two.
		gcmMessageText = "The";
		gcmMessageText2 = "newspaper is now available.  Tap here to read!";
		loading = "Loading...";
		offline = "You are currently offline.  Internet connectivity is required for some functions of this app.";
		offlineIssues = "Select a downloaded edition to read.";
		offlineNoIssues = "You are currently offline, but have no downloaded editions.  Please connect to the internet to view content.";
		noServer = "Could not connect to the application server.  Please ensure that you have internet connectivity and try again.";
		pressPlusContinue = "Press OK to continue.";
		pressPlusError = "Error contacting login server.";
		limitedConnectivity = "Limited Connectivity. Please check that you have a valid connection.";
		deleteDb = "Delete database data?";
		operationCompleted = "Operation completed";
	}
	
	
}
