/*
 * String constants used as names for user-preference entries, split into app-state flags and push
 * and billing registration state; the class holds nothing else.
 */
package com.brasavia.android;

public class BrasaViaPreferences {
	
	/* USER PREFERENCES VALUES */
	public static final String LAST_ANDROID_VERSION = "lastAndroidVersion";
	public static final String TUTORIAL_SHOWN = "tutorialShown";
	public static final String CLOSED_FROM_BACK_BUTTON = "closedFromBackButton";
	public static final String CLOSED_FROM_HOME_BUTTON = "closedFromHomeButton";
	public static final String LAST_OPTION_PAGE_URL = "lastOptionPageUrl";
	public static final String NO_SPLASH_SCREEN = "noSplashScreen";
	
	/* USER PREFERENCES GCM */
	public static final String GCM_APP_VERSION = "appVersion";
	/**
	 * The GCM and ADM groups each keep separate user-enabled and user-declined keys.
	 */
	public static final String GCM_USER_ENABLED = "gcmUserEnabled";
	public static final String GCM_USER_DECLINED = "gcmUserDeclined";
	public static final String GCM_REG_ID = "registration_id";
	public static final String ADM_REG_ID = "registration_id";
	public static final String ADM_USR_REG_WITH_TA = "NOT REGISTERED";
	public static final String ADM_USER_ENABLED = "admUserEnabled";
	public static final String ADM_USER_DECLINED = "admUserDeclined";
	public static final String IAB_LAST_ISSUE = "iabLastIssue";
	
}
