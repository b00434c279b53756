package com.brasavia.android.ModuleClasses.Object;

/**
 * One article of an issue, as read from its database; gson writes it into graphic.html.
 */
public class Editorial {
	int pageId;
	int xmlId;
	String title;
	String html;
	String parsedHtml;
	String type;
	String boxes;
	String filename;
	String issue;
	String edition;
	String page;
	String section;

	public int getPageId() { return pageId; }
	public void setPageId(int pageId) { this.pageId = pageId; }
	public int getXmlId() { return xmlId; }
	public void setXmlId(int xmlId) { this.xmlId = xmlId; }
	public void setTitle(String title) { this.title = title; }
	public String getHtml() { return html; }
	public void setHtml(String html) { this.html = html; }
	public void setParsedHtml(String parsedHtml) { this.parsedHtml = parsedHtml; }
	public void setType(String type) { this.type = type; }
	public String getBoxes() { return boxes; }
	public void setBoxes(String boxes) { this.boxes = boxes; }
	public String getFilename() { return filename; }
	public void setFilename(String filename) { this.filename = filename; }
	public String getIssue() { return issue; }
	public void setIssue(String issue) { this.issue = issue; }
	public String getEdition() { return edition; }
	public void setEdition(String edition) { this.edition = edition; }
	public void setPage(String page) { this.page = page; }
	public String getSection() { return section; }
	public void setSection(String section) { this.section = section; }
}
