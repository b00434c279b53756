/*
 * Builds the app state that a ReadingActivity needs before it opens, and tears down the paywall
 * grant afterwards. open grants the paywall first and writes feed.json and default_params.txt into
 * the app's files dir. It then stores the "enter2" preferences, sets up MainActivity, and only
 * then builds the reader on "Clicked Position" 1. Finally it idles the main looper so the reader's
 * posted work has run when the test starts checking. item and index build the JSON pieces that
 * open puts into the feed.
 */
package com.telsavio.gridview.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.paywallservice.PaywallClient;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;

/** Shared setup of the ReadingActivity*Test classes: feed file, "enter2" settings, MainActivity, then the reader. */
public abstract class ReadingActivityFixture {

	/**
	 * open always turns the paywall grant on, so each test turns it off again. A later test then
	 * starts out refused unless it grants the paywall itself.
	 */
	@After
	public void refusePaywallAgain() {
		PaywallClient.grantForTest(false);
	}

	/**
	 * Builds one article's JSON, with feed_id set to 100 + n; for example, item(1) gets "101".
	 * Only the category argument varies apart from the number.
	 */
	static String item(int n, String category) {
		return "{\"feed_id\":\"" + (100 + n) + "\",\"title\":\"Title " + n + "\",\"source\":\"http://localhost/news/a" + n + ".html\",\"last_update\":\"1700000000\",\"categoryName\":\"" + category
				+ "\",\"html_Body\":\"<p>Body " + n + "</p>\",\"byline\":\"Ann\",\"image\":\"\",\"gallery\":\"\",\"breaking\":\"0\"}";
	}

	/**
	 * Builds one drawer entry in which the name and the action are the same string, so the row's
	 * label is the action name.
	 */
	static String index(String action, String params) {
		return "{\"name\":\"" + action + "\",\"type\":\"link\",\"action\":\"" + action + "\",\"params\":\"" + params + "\"}";
	}

	static void write(String name, String text) throws Exception {
		try (FileWriter w = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), name))) {
			w.write(text);
		}
	}

	/** Opens the reader at position 1 in the given template, paywall granting; settings are key, value pairs. */
	static ActivityController<ReadingActivity> open(String style, String... settings) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PaywallClient.grantForTest(true);
		// Writes three articles with only article 0 in Sports, six index entries in the drawer's
		// row order, and two partner links in "name:::url" form.
		write("feed.json", "{\"articles\":[" + item(0, "Sports") + "," + item(1, "News") + "," + item(2, "News") + "],\"index\":["
				+ index("showArticles", "Sports") + "," + index("openURL", "http://localhost/x") + "," + index("openSettings", "") + ","
				+ index("openArchiveSearch", "") + "," + index("uploadImage", "") + "," + index("openEpaper", "")
				+ "],\"partnerLinks\":[\"A:::http://localhost/a\",\"B:::http://localhost/b\"]}");
		// The params file is in query-string form and turns text-to-speech on at rate 0.2.
		write("default_params.txt", "enableTextToSpeech=1&textToSpeechRate=0.2");
		SharedPreferences.Editor e = app.getSharedPreferences("enter2", 0).edit().putString("app_template_style", style).putString("EnableShortUrls", "0");
		// settings are read as key and value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < settings.length; i += 2) {
			e.putString(settings[i], settings[i + 1]);
		}
		e.commit();
		// MainActivity is set up only after the files and preferences are in place, and before the
		// reader is built.
		Robolectric.buildActivity(MainActivity.class).setup();
		ActivityController<ReadingActivity> c = Robolectric.buildActivity(ReadingActivity.class, new Intent(app, ReadingActivity.class).putExtra("Clicked Position", 1)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}
}
