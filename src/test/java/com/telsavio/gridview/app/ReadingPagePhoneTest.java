/*
 * Checks the phone reading page, mostly in the "2.0" template, through the probes of
 * ReadingPageBase. Each test calls open with a params string and optional settings, then acts on
 * one control. It checks the effect through next(), the view's drawable, Favorites, the "enter2"
 * preferences or the shadow text-to-speech engine. The text-to-speech tests call onInit by hand,
 * because the shadow engine starts speaking only after that call.
 */
package com.telsavio.gridview.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.webkit.WebView;

import com.telsavio.SharedVariables;
import com.telsavio.gridview.app.Database.Favorites;
import com.telsavio.gridview.app.janrain.janrainWebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

/** The phone page (readingactivityphone) in "2.0" and another template (twoReadingActivityAdapter). */
public class ReadingPagePhoneTest extends ReadingPageBase {

	@Test
	public void showsTheArticle() throws Exception {
		open("2.0", "");
		assertEquals("Title 1", text(R.id.phoneTitle));
		assertEquals("Cat 1", text(R.id.categoryPhone));
		assertEquals("2 hours ago", text(R.id.datePhone));
		assertEquals("By Ann ann@example.com", text(R.id.bylinephone));
		// Article 1 of three is shown as "2/3", a 1-based position out of the total.
		assertEquals("2/3", text(R.id.counterphone));
		assertTrue(body(R.id.textReadingWebViewPhone).contains("<p>Body 1</p>"));
	}

	@Test
	public void starTogglesTheFavourite() throws Exception {
		open("2.0", "");
		touch(R.id.favoriteButtonPhone);
		assertTrue(shows(R.id.favoriteButtonPhone, R.drawable.star_on));
		// The favourite state is checked on the second entry of SharedVariables.itemRef2, which is
		// the article that was opened.
		assertTrue(Favorites.favorited(SharedVariables.itemRef2.get(1)));
		touch(R.id.favoriteButtonPhone);
		assertTrue(shows(R.id.favoriteButtonPhone, R.drawable.star_off));
		assertFalse(Favorites.favorited(SharedVariables.itemRef2.get(1)));
	}

	@Test
	public void shareSendsTheLink() throws Exception {
		open("2.0", "");
		touch(R.id.shareButtonPhone);
		Intent i = next();
		assertEquals(Intent.ACTION_SEND, i.getAction());
		// Sharing sends the article's source URL as plain text.
		assertEquals("http://localhost/a1.html", i.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void bylineEmailOpensAChooser() throws Exception {
		open("2.0", "");
		page.findViewById(R.id.bylinephone).performClick();
		Intent i = next();
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		// The email address is taken out of the byline text and set as the first recipient of the
		// wrapped send intent.
		assertEquals("ann@example.com", ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void imageOpensFullImage() throws Exception {
		open("2.0", "");
		imageOpensFullImage(R.id.imageViewArticle);
	}

	@Test
	public void linkOpensInAppBrowser() throws Exception {
		open("2.0", "");
		linkOpensBrowser(R.id.textReadingWebViewPhone);
	}

	@Test
	public void textToSpeechStartsAndStops() throws Exception {
		open("2.0", "enableTextToSpeech=1&textToSpeechRate=0.2");
		touch(R.id.textToSpeechButton);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// What is spoken is the body text without its tags.
		assertEquals("Body 1", shadowOf(tts).getLastSpokenText());
		assertTrue(shows(R.id.textToSpeechButton, R.drawable.textspeechoff));
		touch(R.id.textToSpeechButton);
		assertTrue(shadowOf(tts).isShutdown());
		assertTrue(shows(R.id.textToSpeechButton, R.drawable.textspeech));
	}

	@Test
	public void longArticleIsSpokenToTheEnd() throws Exception {
		// Adds 700 words of 5 characters each, 3500 characters in all, after "Body 1", which makes
		// the article long enough to be queued as two utterances.
		more = " word".repeat(700);
		open("2.0", "enableTextToSpeech=1&textToSpeechRate=0.2");
		touch(R.id.textToSpeechButton);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(2, shadowOf(tts).getSpokenTextList().size());
		// Keeps the page's own progress listener before replacing it. The replacement only records
		// the ids of the utterances that the shadow reports as started once the looper idles. The
		// test then feeds those ids back to the page's listener in order.
		UtteranceProgressListener reader = shadowOf(tts).getUtteranceProgressListener();
		List<String> ids = new ArrayList<String>();
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			public void onStart(String id) {
				ids.add(id);
			}

			public void onDone(String id) {
			}

			public void onError(String id) {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// the engine finishes the chunks in turn: only the last one ends the speech
		reader.onDone(ids.get(0));
		assertFalse(shadowOf(tts).isShutdown());
		reader.onDone(ids.get(1));
		assertTrue(shadowOf(tts).isShutdown());
	}

	@Test
	public void fontButtonCyclesAndSaves() throws Exception {
		// The "other" template cycles the font size in steps of 6 up to 34, then wraps to 10. Each
		// click must store the new size under defaultWebSize and apply it to the WebView.
		open("other", "");
		for (int size : new int[] { 22, 28, 34, 10, 16 }) {
			page.findViewById(R.id.fontchangephone).performClick();
			assertEquals(size, app.getSharedPreferences("enter2", 0).getInt("defaultWebSize", 0));
			assertEquals(size, ((WebView) page.findViewById(R.id.textReadingWebViewPhone)).getSettings().getDefaultFontSize());
		}
	}

	@Test
	public void commentsOpenTheSignInStandIn() throws Exception {
		// Setting siteID makes the comment button usable. The comment screen gets the article's
		// feed_id "101".
		open("2.0", "", "siteID", "7");
		page.findViewById(R.id.commentButtonPhone).performClick();
		Intent i = next();
		assertEquals(janrainWebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("101", i.getStringExtra("articleID"));
	}

	@Test
	public void commentsAndSpeechHiddenWhenNotSet() throws Exception {
		// With no siteID and text-to-speech not enabled in the params, both buttons are removed
		// from the layout.
		open("2.0", "");
		assertEquals(View.GONE, page.findViewById(R.id.commentButtonPhone).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.textToSpeechButton).getVisibility());
	}
}
