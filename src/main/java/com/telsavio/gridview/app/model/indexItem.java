package com.telsavio.gridview.app.model;

/**
 * One entry of the drawer index. The field names are the feed's JSON keys.
 */
public class indexItem {
	/**
	 * Field names are the feed's JSON keys; renaming one changes which key it stands for.
	 */
	String name;
	String type;
	// what a tap does: showArticles, openURL, openSettings, openArchiveSearch, uploadImage, openEpaper
	String action;
	// the category for showArticles, the URL for openURL
	String params;

	public String getName() { return name; }
	public String getType() { return type; }
	public String getAction() { return action; }
	public String getParams() { return params; }
}
