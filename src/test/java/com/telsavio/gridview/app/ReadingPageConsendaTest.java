/*
 * Checks the "2.0_consenda" page on both the phone and the tablet layouts. The two shared bodies
 * carry no @Test annotation, and four tests run each body once with the default qualifiers and
 * once with "xlarge". That way each branch is checked with the same assertions.
 */
package com.telsavio.gridview.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The "2.0_consenda" page (new_reading_activity), whose phone and tablet branches differ. */
public class ReadingPageConsendaTest extends ReadingPageBase {

	/**
	 * Also checks that the page leaves remote WebView debugging off.
	 */
	void showsTheArticle() throws Exception {
		open("2.0_consenda", "");
		assertEquals("Title 1", text(R.id.articleTitle));
		assertEquals("Cat 1", text(R.id.category));
		assertEquals("2 hours ago", text(R.id.time));
		assertTrue(body(R.id.articleText).contains("<p>Body 1</p>"));
		assertFalse(DebuggingSwitch.on);
	}

	void imageLinkAndBackWork() throws Exception {
		open("2.0_consenda", "");
		imageOpensFullImage(R.id.imageArticle);
		linkOpensBrowser(R.id.articleText);
		// a script opens a window with no link tapped: nothing to open, and no crash
		WebView web = page.findViewById(R.id.articleText);
		// With an UNKNOWN_TYPE hit test and no extra there is no link to open, so onCreateWindow
		// must refuse and start no activity.
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
		assertFalse(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, false, null));
		assertNull(next());
		// The page's own back button closes the whole reader.
		page.findViewById(R.id.backButtonNew).performClick();
		assertTrue(reader.isFinishing());
	}

	@Test
	public void phoneShowsTheArticle() throws Exception {
		showsTheArticle();
	}

	/**
	 * The xlarge qualifier selects the tablet branch of the page.
	 */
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
