/*
 * Robolectric tests of the article grid. Setup writes a feed.json of 40 articles and one index
 * entry, makes AsyncTasks run inline and starts MainActivity. Tests tap grid items to get the
 * reader intent, build ReadingActivity from it, and feed results back through receiveResult to
 * check what the grid does with the ScrollTo, Refine and cancel results.
 */
package com.telsavio.gridview.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;


import com.telsavio.SharedVariables;
import com.telsavio.gridview.app.Database.Breaking;
import com.telsavio.gridview.app.Database.Favorites;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity main;
	GridView grid;

	// 40 articles: even ones "News", odd ones "Sports", article 1 breaking
	@Before
	public void setUp() throws Exception {
		// Article i gets id f<i> and title T<i>; i%2 picks News for even and Sports for odd, only
		// article 1 is breaking, and last_update 86400 is one day after the epoch.
		StringBuilder a = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			a.append(i == 0 ? "" : ",").append("{\"feed_id\":\"f" + i + "\",\"title\":\"T" + i + "\",\"source\":\"\",\"last_update\":\"86400\",\"categoryName\":\"" + (i % 2 == 0 ? "News" : "Sports") + "\",\"html_Body\":\"<p>b</p>\",\"byline\":\"\",\"image\":\"\",\"gallery\":\"\",\"breaking\":\"" + (i == 1 ? "1" : "0") + "\"}");
		}
		Context c = RuntimeEnvironment.getApplication();
		FileWriter w = new FileWriter(new File(c.getFilesDir(), "feed.json"));
		w.write("{\"articles\":[" + a + "],\"index\":[{\"name\":\"Sports\",\"type\":\"t\",\"action\":\"showArticles\",\"params\":\"Sports\"}],\"partnerLinks\":[]}");
		w.close();
		// Must precede the build: AsyncTask work then runs on the calling thread, so the feed has
		// loaded when setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		grid = (GridView) main.findViewById(R.id.grid);
	}

	/**
	 * The position is also passed as item id; the grid starts the reader for a result, and tests
	 * reuse that intent when sending results back.
	 */
	Intent tap(int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	/**
	 * Idling lets the reader finish its queued work before tests read its static viewPager.
	 */
	Activity read(Intent intent) {
		Activity reader = Robolectric.buildActivity(ReadingActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return reader;
	}

	@Test
	public void splashStartsGridShowingFeed() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The count checks the grid built in setUp; the splash built here only has to start
		// MainActivity and finish.
		assertEquals(40, grid.getAdapter().getCount());
		assertEquals("T1", ((TextView) grid.getChildAt(1).findViewById(R.id.gridItemTitle)).getText().toString());
		assertEquals(1, SharedVariables.indexItems.size());
	}

	@Test
	public void missingFeedShowsEmptyGrid() {
		// The feed is removed before a second activity is built, so that one loads nothing and
		// shows an empty grid.
		new File(main.getFilesDir(), "feed.json").delete();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(0, ((GridView) m.findViewById(R.id.grid)).getAdapter().getCount());
	}

	@Test
	public void tapOpensReaderAtArticle() {
		Intent intent = tap(2);
		assertEquals(ReadingActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("Clicked Position", -1));
		read(intent);
		assertEquals(2, ReadingActivity.viewPager.getCurrentItem());
	}

	@Test
	public void scrollToScrollsGridInTouchMode() {
		// a finger's tap puts the window in touch mode
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		grid = (GridView) main.findViewById(R.id.grid);
		assertTrue(grid.isInTouchMode());
		Intent intent = tap(0);
		// ScrollTo with CurrentPosition 35 moves the grid so its first visible item is past 20.
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("Command", "ScrollTo").putExtra("CurrentPosition", 35));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(grid.getFirstVisiblePosition() > 20);
	}

	@Test
	public void refineShowsCategoryAndAlignsPager() {
		Intent intent = tap(0);
		shadowOf(main).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("Command", "Refine").putExtra("paramsFromActivity", "Sports"));
		// Refining to Sports keeps the 20 odd-numbered articles; the grid's items are the same
		// objects as SharedVariables.itemRef2, so itemRef2 now holds the refined list.
		assertEquals(20, grid.getAdapter().getCount());
		assertSame(SharedVariables.itemRef2.get(3), grid.getAdapter().getItem(3));
		assertEquals("Sports", SharedVariables.itemRef2.get(3).getCategoryName());
	}

	@Test
	public void favoriteFromReaderShowsInGrid() {
		View mark = grid.getChildAt(0).findViewById(R.id.gridItemFavorite);
		assertEquals(View.GONE, mark.getVisibility());
		Intent intent = tap(0);
		// The favourite is stored while the reader is open; even a cancelled result with no data
		// makes the grid redraw and show the mark after idling.
		Favorites.putFavorite(SharedVariables.itemRef2.get(0));
		shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.gridItemFavorite).getVisibility());
	}

	@Test
	public void breakingStoryMarkedReadNotValidated() {
		// Only article 1 is breaking; reading it drops the count to 0, and the reader stays open.
		assertEquals(1, Breaking.getBreakingCount());
		Activity reader = read(tap(1));
		assertEquals(0, Breaking.getBreakingCount());
		assertFalse(reader.isFinishing());
	}

	@Test
	public void readerSendsPageViewOfArticle() {
		read(tap(2));
		// Article 2 is in News, and last_update 86400 seconds gives the date 19700102 in the
		// logged path.
		assertEquals("/rssapp//News/19700102/T", ShadowLog.getLogsForTag("GoogleAnalyticsTracker").get(0).msg);
	}
}
