/*
 * Keeps one shared language object whose public string fields hold the app's dialog, notification
 * and connection texts. initInstance picks a subclass by name, and getInstance returns the current
 * one, creating English if nothing was set.
 */
package com.brasavia.android.translate;

public class Translator {
	/**
	 * Replaced on every initInstance call, so a reference fetched earlier keeps the previous
	 * language's texts.
	 */
	public static Translator instance = null;
	/**
	 * No field has an initializer, so any field a subclass leaves unassigned reads as null.
	 */
	public String confirmCancel;
	public String confirmCancelNNB;
	public String confirmExit;
	public String confirmNo;
	public String confirmOK;
	public String confirmRetry;
	public String confirmYes;
	public String loading;
	public String exit;
	public String gcmDefaultText;
	public String gcmDisable;
	public String gcmEnable;
	public String gcmMessageText2;
	public String gcmMessageText;
	public String offline;
	public String offlineIssues;
	public String offlineIssuesNNB;
	public String offlineNoIssues;
	
	public String limitedConnectivity;
	
	public String noServer;
	public String pressPlusContinue;
	public String pressPlusError;
	
	public String deleteDb;
	public String operationCompleted;

	public Translator() {}
	
	public static Translator getInstance() {
		
		if (instance == null) {
			instance = new English();
		}
		return instance;
	}
	
	public static void initInstance(String aName) {
		
		// Names match exactly and case-sensitively, so "french" gives English; a null name throws
		// NullPointerException.
		if (aName.equals("Dutch")) {
			
			instance = new Dutch();
		}
		else if (aName.equals("French")) {
			
			instance = new French();
		}
		else if (aName.equals("German")) {
			
			instance = new German();
		}
		else if (aName.equals("Italian")) {
			
			instance = new Italian();
		}
		else if (aName.equals("Spanish")) {
			
			instance = new Spanish();
		}
		else {
			
			instance = new English();
		}
	}
}
