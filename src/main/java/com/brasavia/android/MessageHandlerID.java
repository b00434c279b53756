/*
 * Distinct int codes, numbered 0 to 37 with no gaps, that let a handler tell incoming messages
 * apart; name prefixes group related codes.
 */
package com.brasavia.android;

/**
 * Message IDs used in handler messages
 */
public class MessageHandlerID {
	/**
	 * Zero is also the value an android.os.Message carries in its what field when none is set.
	 */
	static public final int MESSAGE_ID_DEFAULT = 0;
	static public final int NEWSMEM_CHECK_FULL_PAGE = 1;
	static public final int NEWSMEM_PERFORM_ZOOM_TO_SCALE = 2;
	static public final int NEWSMEM_ADJUST_VIEWS_AFTER_ZOOM = 3;
	static public final int NEWSMEM_SET_ISSUE_PROGRESS = 4;
	static public final int NEWSMEM_SHOW_ADDON = 5;
	static public final int NEWSMEM_XC_SHOW_ADDON = 6;
	static public final int NEWSMEM_PAGEBTNS_VISIBLE = 7;
	static public final int NEWSMEM_CLEAR_PAGEVIEWS_LOW_MEM = 8;
	static public final int NEWSMEM_RELAUNCH_SUBSCRIBE_PAGE = 9;
	static public final int NEWSMEM_CLOSED_OPTION_PAGE = 10;
	static public final int NEWSMEM_SHOW_LOADING = 11;
	static public final int PAGEVIEW_ADD_FULL_PAGE_IMAGE = 12;
	static public final int PAGEVIEW_DELETE_FULL_IMAGE = 13;	
	static public final int PAGEVIEW_REMOVE_FULL_PAGE = 14;	
	static public final int PBVC_SHOW_BAR = 15;
	static public final int PBVC_HIDE_BAR = 16;
	static public final int PBVC_SET_PROGRESS = 17;
	static public final int PBVC_SET_BOTTOM_MARGIN = 18;
	static public final int SBVC_SHOW_BAR = 19;
	static public final int SBVC_HIDE_BAR = 20;
	static public final int SBVC_SET_PROGRESS = 21;
	static public final int SBVC_SET_BOTTOM_MARGIN = 22;
	static public final int SBVC_SET_SECTION = 23;
	static public final int SBVC_SET_PAGE_LABEL = 24;
	static public final int PRESSPLUS_DISMISS_ALERT = 25;
	static public final int PRESSPLUS_RETRY_TICK = 26;
	static public final int PRESSPLUS_SHOW_ERROR = 27;
	static public final int OPTIONPAGE_LOAD_ARTICLE_FROM_SEARCH = 28;
	static public final int OPTIONPAGE_KILL_MAIN_ACTIVITY = 29;
	static public final int GCM_SHOW_ENABLE_DIALOG = 30;
	/**
	 * These three NEWSMEM codes come after other groups, so numeric order does not follow the
	 * prefix groups.
	 */
	static public final int NEWSMEM_LOAD_EXTRA_POINTER = 31;
	static public final int NEWSMEM_RESTART_DELAY = 32;
	static public final int NEWSMEM_START_DEATH_AFTER_DELAY = 33;
	static public final int INVALIDATE_SEARCH_POPUP= 34;
	static public final int XCCONFIGCHANGED= 35;
	static public final int TRACK_NETMETRIX_START= 36;
	/**
	 * Values must stay unique across the class, so a new code should take 38.
	 */
	static public final int TRACK_GA_START= 37;
}
