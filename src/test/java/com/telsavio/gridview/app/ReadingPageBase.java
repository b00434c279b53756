/*
 * Shared base for the ReadingPage*Test classes: it builds the reader and keeps the page for
 * article 1 in page, then offers small probes on that page. open resets static state first: the
 * adapter's text-to-speech instance and the DebuggingSwitch flag. It also drains the intents that
 * startup produced, so next() in a test returns only what that test's own action started. item
 * reads the more field at the moment it runs, so a test that lengthens the article must set more
 * before calling open. text, touch, shows and body each read one view inside page, so they need
 * open to have run first.
 */
package com.telsavio.gridview.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brasavia.android.InAppBrowser;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileWriter;

/** Shared setup of the ReadingPage*Test classes: writes the feed, params and settings, starts MainActivity, then the reader at article 1. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReadingPageBase.DebuggingSwitch.class)
public abstract class ReadingPageBase {
	/** records whether the pages turn on remote WebView debugging */
	@Implements(WebView.class)
	public static class DebuggingSwitch extends ShadowWebView {
		/**
		 * Static because the shadowed WebView method is static. open clears it before each reader
		 * starts.
		 */
		static boolean on;

		@Implementation
		public static void setWebContentsDebuggingEnabled(boolean enabled) {
			on = enabled;
		}
	}

	Application app = RuntimeEnvironment.getApplication();
	ReadingActivity reader;
	View page;

	/** the articles' text after "Body n" */
	String more = "";

	/**
	 * Builds an article whose feed_id is "10" + n, so article 1 has id "101". last_update is 7200
	 * seconds before now, which is why the pages show "2 hours ago". The body is written
	 * HTML-escaped, and the tests expect it to reach the WebView as "<p>Body 1</p>". The gallery
	 * is a JSON array string holding one URL.
	 */
	String item(int n) {
		return "{\"feed_id\":\"10" + n + "\",\"title\":\"Title " + n + "\",\"source\":\"http://localhost/a" + n + ".html\",\"last_update\":\"" + (System.currentTimeMillis() / 1000 - 7200)
				+ "\",\"categoryName\":\"Cat " + n + "\",\"html_Body\":\"&lt;p&gt;Body " + n + more + "&lt;/p&gt;\",\"byline\":\"By Ann ann@example.com\",\"image\":\"http://localhost/i.jpg\",\"gallery\":\"[\\\"http://localhost/g.jpg\\\"]\",\"breaking\":\"0\"}";
	}

	void write(String name, String text) throws Exception {
		try (FileWriter w = new FileWriter(app.getFilesDir() + "/" + name)) {
			w.write(text);
		}
	}

	/** settings: "enter2" key, value pairs */
	View open(String style, String params, String... settings) throws Exception {
		// The index and partnerLinks are left empty, so only the articles and params matter here.
		write("feed.json", "{\"articles\":[" + item(0) + "," + item(1) + "," + item(2) + "],\"index\":[],\"partnerLinks\":[]}");
		write("default_params.txt", params);
		SharedPreferences.Editor e = app.getSharedPreferences("enter2", 0).edit().putString("app_template_style", style);
		for (int i = 0; i < settings.length; i += 2) {
			e.putString(settings[i], settings[i + 1]);
		}
		e.commit();
		// Both fields are static, so without these resets a text-to-speech instance or debugging
		// flag from an earlier test would carry into this one.
		ReadingActivityAdapter.textToSpeech = null;
		DebuggingSwitch.on = false;
		Robolectric.buildActivity(MainActivity.class).setup();
		reader = Robolectric.buildActivity(ReadingActivity.class, new Intent(app, ReadingActivity.class).putExtra("Clicked Position", 1)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		while (next() != null);
		// Pages are tagged with their position, so tag 1 finds the page of the opened article on
		// the reader's static viewPager.
		return page = ReadingActivity.viewPager.findViewWithTag(1);
	}

	Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	void touch(int id) {
		// Sends only an ACTION_DOWN at 0,0 to that view, which exercises buttons that react to
		// touch down.
		page.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	boolean shows(int id, int drawable) {
		// Compares the shared constant state of the drawables, which matches when the background
		// was loaded from the same drawable resource.
		return page.findViewById(id).getBackground().getConstantState() == app.getDrawable(drawable).getConstantState();
	}

	String body(int id) {
		// Returns the HTML that the page last passed to loadDataWithBaseURL on that WebView.
		return shadowOf((WebView) page.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	/** a link in the body opens the in-app browser */
	void linkOpensBrowser(int id) {
		WebView web = page.findViewById(id);
		// Calls the page's WebViewClient directly, as if the WebView were navigating to a link.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/link");
		Intent i = next();
		assertEquals(InAppBrowser.class.getName(), i.getComponent().getClassName());
		assertEquals("http://localhost/link", i.getStringExtra("URLTOLOAD"));
	}

	/** the article image opens FullImageActivity with its position and gallery */
	void imageOpensFullImage(int id) {
		page.findViewById(id).performClick();
		Intent i = next();
		assertEquals(FullImageActivity.class.getName(), i.getComponent().getClassName());
		// Position 1 is the opened article, and the gallery string must be passed on unchanged.
		assertEquals(1, i.getIntExtra("position", -1));
		assertEquals("[\"http://localhost/g.jpg\"]", i.getStringExtra("galleryJSON"));
	}
}
