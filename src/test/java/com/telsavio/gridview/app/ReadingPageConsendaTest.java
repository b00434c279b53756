package com.telsavio.gridview.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The "2.0_consenda" page (new_reading_activity), whose phone and tablet branches differ. */
public class ReadingPageConsendaTest extends ReadingPageBase {

	void showsTheArticle() throws Exception {
		open("2.0_consenda", "");
		assertEquals("Title 1", text(R.id.articleTitle));
		assertEquals("Cat 1", text(R.id.category));
		assertEquals("2 hours ago", text(R.id.time));
		assertTrue(body(R.id.articleText).contains("<p>Body 1</p>"));
	}

	void imageLinkAndBackWork() throws Exception {
		open("2.0_consenda", "");
		imageOpensFullImage(R.id.imageArticle);
		linkOpensBrowser(R.id.articleText);
		page.findViewById(R.id.backButtonNew).performClick();
		assertTrue(reader.isFinishing());
	}

	@Test
	public void phoneShowsTheArticle() throws Exception {
		showsTheArticle();
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletShowsTheArticle() throws Exception {
		showsTheArticle();
	}

	@Test
	public void phoneImageLinkAndBack() throws Exception {
		imageLinkAndBackWork();
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletImageLinkAndBack() throws Exception {
		imageLinkAndBackWork();
	}
}
