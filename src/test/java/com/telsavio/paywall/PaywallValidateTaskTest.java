/*
 * Checks how the reader behaves on the paywall check for the article it opens, with and without
 * the test grant. openReader writes a minimal feed and an app id, and makes AsyncTasks run inline
 * so validation finishes during setup. It sets up MainActivity, can favourite the first article,
 * and then opens the reader at position 0. The tests read the outcome from isFinishing or from
 * debug log lines, and tearDown removes any grant.
 */
package com.telsavio.paywall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.paywallservice.PaywallClient;
import com.telsavio.SharedVariables;
import com.telsavio.gridview.app.Database.Favorites;
import com.telsavio.gridview.app.MainActivity;
import com.telsavio.gridview.app.ReadingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class PaywallValidateTaskTest {

	Activity openReader() throws Exception {
		return openReader(1, false);
	}

	Activity openReader(int articles, boolean favouriteFirst) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// Gives the paywall an app id; the other settings keep whatever the earlier state left.
		c.getSharedPreferences("enter2", 0).edit().putString("paywallAppId", "app1").commit();
		FileWriter w = new FileWriter(new File(c.getFilesDir(), "feed.json"));
		String a = "";
		for (int i = 0; i < articles; i++) {
			// Each article gets id "f" plus its index, with the others fields fixed; an article
			// count of 0 gives an empty array.
			a += (i == 0 ? "" : ",") + "{\"feed_id\":\"f" + i + "\",\"title\":\"T\",\"source\":\"\",\"last_update\":\"86400\",\"categoryName\":\"News\",\"html_Body\":\"b\",\"byline\":\"\",\"image\":\"\",\"gallery\":\"\",\"breaking\":\"0\"}";
		}
		w.write("{\"articles\":[" + a + "]}");
		w.close();
		// Runs every AsyncTask on the calling thread, so validation has finished by the time the
		// activities are set up.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.buildActivity(MainActivity.class).setup();
		if (favouriteFirst) {
			// The first article is favourited after MainActivity has loaded the feed into itemRef2
			// and before the reader opens on it.
			Favorites.putFavorite(SharedVariables.itemRef2.get(0));
		}
		Activity reader = Robolectric.buildActivity(ReadingActivity.class, new Intent().putExtra("Clicked Position", 0)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return reader;
	}

	@After
	public void tearDown() {
		PaywallClient.grantForTest(false);
	}

	@Test
	public void refusedValidationClosesReader() throws Exception {
		// Without a grant, validation refuses and the reader must be finishing right after setup.
		assertTrue(openReader().isFinishing());
	}

	@Test
	public void grantedValidationLeavesReaderOpen() throws Exception {
		PaywallClient.grantForTest(true);
		assertFalse(openReader().isFinishing());
	}

	// the opened favourite is validated only as the page shown; of the pages instantiated beside it,
	// those from the third on (threshold 3) are validated too
	@Test
	public void pagesPastThresholdAreValidated() throws Exception {
		// Counts the log lines under tag "D" that start with "PaywallDebug validation allowed".
		// With four articles the expected count is three.
		openReader(4, true);
		int validations = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("D")) {
			validations += item.msg.startsWith("PaywallDebug validation allowed") ? 1 : 0;
		}
		assertEquals(3, validations);
	}
}
