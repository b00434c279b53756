package com.telsavio.gridview.app.model;

/**
 * One article of the feed. The field names are the feed's JSON keys.
 */
public class GridItem {
	/**
	 * Field names are the feed's JSON keys, so renaming one changes the key it stands for. Every
	 * value is a string, numbers and flags included.
	 */
	String feed_id;
	String title;
	// the article's link
	String source;
	// epoch seconds
	String last_update;
	String categoryName;
	String html_Body;
	String byline;
	// image URL, "" for none
	String image;
	// JSON text of image URLs, may be ""
	String gallery;
	// "1" for a breaking story
	String breaking;

	public String getFeed_id() { return feed_id; }
	public String getTitle() { return title; }
	public String getSource() { return source; }
	public String getLast_update() { return last_update; }
	public String getCategoryName() { return categoryName; }
	public String getHtml_Body() { return html_Body; }
	public String getByline() { return byline; }
	public String getImage() { return image; }
	public String getGallery() { return gallery; }
	public String getBreaking() { return breaking; }
}
