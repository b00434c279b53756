/*
 * Checks the tablet reading page of the "1.0" template under the "xlarge" qualifier, with one test
 * for each control, as the phone page tests do. The ids differ from the phone page, the counter
 * reads "2 of 3", and comments are enabled by baseCommentURL instead of siteID. In the
 * text-to-speech test the button returns to its idle drawable when the queue-completed broadcast
 * arrives. The image test follows the intent into FullImageActivity and counts what that screen
 * shows.
 */
package com.telsavio.gridview.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.telsavio.SharedVariables;
import com.telsavio.gridview.app.Database.Favorites;
import com.telsavio.gridview.app.janrain.janrainWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The tablet page (readingactivity) in "1.0" (ReadingActivityAdapter). */
@Config(qualifiers = "xlarge")
public class ReadingPageTabletTest extends ReadingPageBase {

	@Test
	public void showsTheArticle() throws Exception {
		open("1.0", "");
		assertEquals("Title 1", text(R.id.textTitleArticle));
		assertEquals("Cat 1", text(R.id.textSectionArticle));
		assertEquals("2 hours ago", text(R.id.textDateArticle));
		assertEquals("By Ann ann@example.com", text(R.id.byline));
		// The tablet counter spells out the 1-based position, so article 1 of three shows "2 of
		// 3".
		assertEquals("2 of 3", text(R.id.tabletCounter));
		assertTrue(body(R.id.textReadingWebView).contains("<p>Body 1</p>"));
		assertFalse(DebuggingSwitch.on);
	}

	@Test
	public void starTogglesTheFavourite() throws Exception {
		open("1.0", "");
		touch(R.id.favoriteStar);
		assertTrue(shows(R.id.favoriteStar, R.drawable.star_on));
		assertTrue(Favorites.favorited(SharedVariables.itemRef2.get(1)));
		touch(R.id.favoriteStar);
		assertTrue(shows(R.id.favoriteStar, R.drawable.star_off));
		assertFalse(Favorites.favorited(SharedVariables.itemRef2.get(1)));
	}

	@Test
	public void shareSendsTheLink() throws Exception {
		open("1.0", "");
		touch(R.id.shareButton);
		Intent i = next();
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertEquals("http://localhost/a1.html", i.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void bylineEmailOpensAChooser() throws Exception {
		open("1.0", "");
		page.findViewById(R.id.byline).performClick();
		Intent i = next();
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		assertEquals("ann@example.com", ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void imageOpensFullImageWithTheGallery() throws Exception {
		open("1.0", "");
		// The shared check consumes the first intent, so the image is clicked again to get a fresh
		// intent and build FullImageActivity from it. That screen's content must hold exactly two
		// ImageViews.
		imageOpensFullImage(R.id.squareimageViewArticle);
		page.findViewById(R.id.squareimageViewArticle).performClick();
		View full = Robolectric.buildActivity(FullImageActivity.class, next()).setup().get().findViewById(android.R.id.content);
		assertEquals(2, count(full));
	}

	/**
	 * Counts the view itself if it is an ImageView, then recurses into children only when the view
	 * is a ViewGroup, so a leaf view returns 0 or 1.
	 */
	int count(View v) {
		int n = v instanceof ImageView ? 1 : 0;
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			n += count(((android.view.ViewGroup) v).getChildAt(i));
		}
		return n;
	}

	@Test
	public void linkOpensInAppBrowser() throws Exception {
		open("1.0", "");
		linkOpensBrowser(R.id.textReadingWebView);
	}

	@Test
	public void textToSpeechStartsAndStops() throws Exception {
		open("1.0", "enableTextToSpeech=1&textToSpeechRate=0.2");
		touch(R.id.textToSpeechButton);
		// On the tablet the button already shows textspeechoff right after the touch, before the
		// engine reports that it is ready.
		assertTrue(shows(R.id.textToSpeechButton, R.drawable.textspeechoff));
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("Body 1", shadowOf(tts).getLastSpokenText());
		// The queue-completed broadcast, handled once the looper idles, puts the button back to
		// textspeech. The next touch must still shut the engine down.
		reader.sendBroadcast(new Intent("android.speech.tts.TTS_QUEUE_PROCESSING_COMPLETED"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(shows(R.id.textToSpeechButton, R.drawable.textspeech));
		touch(R.id.textToSpeechButton);
		assertTrue(shadowOf(tts).isShutdown());
	}

	@Test
	public void fontButtonCyclesAndSaves() throws Exception {
		open("1.0", "");
		// Same sequence as on the phone page: steps of 6 up to 34, then a wrap to 10, with each
		// size saved and applied.
		for (int size : new int[] { 22, 28, 34, 10, 16 }) {
			page.findViewById(R.id.textBiggerButton).performClick();
			assertEquals(size, app.getSharedPreferences("enter2", 0).getInt("defaultWebSize", 0));
			assertEquals(size, ((WebView) page.findViewById(R.id.textReadingWebView)).getSettings().getDefaultFontSize());
		}
	}

	@Test
	public void commentsOpenTheSignInStandIn() throws Exception {
		// On the tablet page a baseCommentURL setting is what shows the comments button.
		open("1.0", "", "baseCommentURL", "http://localhost/comments");
		page.findViewById(R.id.commentsButton).performClick();
		Intent i = next();
		assertEquals(janrainWebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("101", i.getStringExtra("articleID"));
	}

	@Test
	public void commentsAndSpeechHiddenWhenNotSet() throws Exception {
		open("1.0", "");
		// With no baseCommentURL and text-to-speech not enabled in the params, both buttons are
		// GONE.
		assertEquals(View.GONE, page.findViewById(R.id.commentsButton).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.textToSpeechButton).getVisibility());
	}
}
