/*
 * Drives the reader's left drawer in the "1.0" template and checks where each row leads.
 * ReadingActivityFixture.open writes six index entries in a fixed order, and the drawer shows them
 * in that order. The row number clicked therefore picks the action: row 0 is showArticles, 1 is
 * openURL, 2 is openSettings, 3 is openArchiveSearch, 4 is uploadImage and 5 is openEpaper. Each
 * test reads what the reader did next through the Robolectric shadow: its result, the next started
 * activity, or the toasts shown.
 */
package com.telsavio.gridview.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brasavia.android.BrasaVia;
import com.brasavia.android.InAppBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingActivityDrawerTest extends ReadingActivityFixture {

	/**
	 * Passes null as the clicked view and uses the row as both position and id, so only the list's
	 * item-click listener sees the click.
	 */
	static void click(ReadingActivity a, int row) {
		((ListView) a.findViewById(R.id.left_drawer)).performItemClick(null, row, row);
	}

	@Test
	public void showArticlesReturnsRefine() throws Exception {
		// Row 0 is the showArticles entry, whose params are "Sports"; the reader must finish and
		// hand back a "Refine" command carrying those params.
		ReadingActivity a = open("1.0").get();
		click(a, 0);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("Refine", shadowOf(a).getResultIntent().getStringExtra("Command"));
		assertEquals("Sports", shadowOf(a).getResultIntent().getStringExtra("paramsFromActivity"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void entriesOpenTheirScreens() throws Exception {
		ReadingActivity a = open("1.0").get();
		ListView list = a.findViewById(R.id.left_drawer);
		// Six rows match the six index entries the fixture writes, and each must have been laid
		// out with a nonzero height.
		assertEquals(6, list.getChildCount());
		for (int n = 0; n < 6; n++) {
			assertTrue(list.getChildAt(n).getHeight() > 0);
		}
		click(a, 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(InAppBrowser.class.getName(), i.getComponent().getClassName());
		assertEquals("http://localhost/x", i.getStringExtra("URLTOLOAD"));
		// Rows 2 to 4 pair by index with these arrays: row 2 opens Settings, row 3 ArchiveSearch,
		// and row 4 (the uploadImage entry) SmugMug. Each screen is then built from its own
		// intent, and the first child of its content view must be a TextView showing that screen's
		// title.
		Class<?>[] screens = {SettingsActivity.class, ArchiveSearchActivity.class, SmugMugActivity.class};
		int[] titles = {R.string.settings, R.string.archiveSearch, R.string.smugMug};
		for (int n = 0; n < 3; n++) {
			click(a, n + 2);
			i = shadowOf(a).getNextStartedActivity();
			assertEquals(screens[n].getName(), i.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity((Class<Activity>) screens[n], i).setup().get();
			assertEquals(a.getString(titles[n]), ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
		}
		click(a, 5);
		assertEquals(BrasaVia.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineEntriesShowTheToast() throws Exception {
		ReadingActivity a = open("1.0").get();
		// With no active network the reader treats itself as offline, so rows that need the
		// network show a toast instead of starting anything.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(a, 1);
		assertEquals("No Connectivity, please check connection to view", ShadowToast.getTextOfLatestToast());
		click(a, 3);
		click(a, 4);
		// Rows 1, 3 and 4 each add one toast, giving three. Row 1 says "...to view", while rows 3
		// and 4 end the message at "connection".
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("No Connectivity, please check connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
