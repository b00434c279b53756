/*
 * Robolectric tests of the "2.0_consenda" reader. Most open the popup menu from the page's plus
 * button: a button window (buttonPopup) over an opaque layer, both held by the adapter. Tests
 * check its open and close animations, rotation, and the favourite, font, share, comment and
 * speech buttons. Another test drags from the left edge to close the reader. The looper clock is
 * advanced by hand so timed animations can finish.
 */
package com.telsavio.gridview.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;

import com.brasavia.android.InAppBrowser;
import com.telsavio.SharedVariables;
import com.telsavio.gridview.app.Database.Favorites;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReadingActivityConsendaTest extends ReadingActivityFixture {
	ActivityController<ReadingActivity> c;
	ReadingActivity a;
	ReadingActivityAdapter ad;

	@Before
	public void openReader() throws Exception {
		// The flag is static and carries over between tests, so each test starts with no animation
		// marked as running.
		CustomPopupWindow.isCurrentlyAnimating = false;
		c = open("2.0_consenda");
		a = c.get();
		ad = a.adapter;
	}

	void openMenu() {
		ReadingActivity.viewPager.findViewWithTag(1).findViewById(R.id.middlePlusButton).performClick();
		// 2000 ms of clock time lets the opening animation finish before the three windows are
		// checked.
		idle(2000);
		assertTrue(ad.popupIsShowing && ad.buttonPopup.isShowing() && ad.opaqueLayer.isShowing());
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	View button(int id) {
		return ad.buttonPopup.getContentView().findViewById(id);
	}

	/**
	 * Sends only ACTION_DOWN at (1,1); the share and speech buttons are driven this way rather
	 * than by performClick.
	 */
	static void touch(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/**
	 * Dispatched to the activity, not a view, so the activity's own touch handling sees the drag;
	 * y is fixed at 300.
	 */
	void touch(int action, long time, float x) {
		a.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 300, 0));
	}

	@Test
	public void edgeDragMovesTheShownPageAndPast90pxCloses() {
		// Page 2 is shown and the clock advanced so the pager has settled before the drag.
		ReadingActivity.viewPager.setCurrentItem(2);
		idle(1000);
		long t = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, t, 10);
		touch(MotionEvent.ACTION_MOVE, t + 20, 60);
		// A press at x 10 moved to x 60 puts page 2's top layout at x 60, matching the finger's
		// position.
		assertEquals(60, ad.topLayouts.get(2).getX(), 1);
		// Releasing at x 200 after 400 ms finishes the reader.
		touch(MotionEvent.ACTION_UP, t + 400, 200);
		assertTrue(a.isFinishing());
	}

	@Test
	public void xClosesItWithItsAnimation() {
		openMenu();
		View fav = button(R.id.menu_fav);
		assertEquals(1f, fav.getAlpha(), 0.01f);
		// Open, the favourite button is fully opaque and more than 10 px from its rest position.
		assertTrue(Math.hypot(fav.getTranslationX(), fav.getTranslationY()) > 10);
		button(R.id.menu_x).performClick();
		// the buttons fly back first; the window goes when the animation ends
		assertTrue(CustomPopupWindow.isCurrentlyAnimating && ad.buttonPopup.isShowing());
		assertFalse(ad.opaqueLayer.isShowing());
		idle(2000);
		assertFalse(ad.buttonPopup.isShowing());
		assertFalse(CustomPopupWindow.isCurrentlyAnimating);
		// After the animation the button is transparent again and back at its rest position.
		assertEquals(0f, fav.getAlpha(), 0.01f);
		assertEquals(0, Math.hypot(fav.getTranslationX(), fav.getTranslationY()), 0.01);
	}

	@Test
	public void rotationDismissesIt() {
		openMenu();
		Configuration landscape = new Configuration(a.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		landscape.screenWidthDp = landscape.screenHeightDp;
		c.configurationChange(landscape);
		// The same activity object remains after the change, so the reader is not recreated; the
		// menu is dismissed.
		assertSame(a, c.get());
		assertFalse(ad.popupIsShowing || ad.buttonPopup.isShowing() || ad.opaqueLayer.isShowing());
	}

	@Test
	public void favouriteAndFontButtons() {
		openMenu();
		button(R.id.menu_font_change).performClick();
		// The font button saves 22 as defaultWebSize in the "enter2" preferences.
		assertEquals(22, a.getSharedPreferences("enter2", 0).getInt("defaultWebSize", 0));
		button(R.id.menu_fav).performClick();
		// The favourite button stores the article at position 1, and the menu closes once the
		// clock has run.
		assertTrue(Favorites.favorited(SharedVariables.itemRef2.get(1)));
		idle(2000);
		assertFalse(ad.buttonPopup.isShowing());
	}

	@Test
	public void shareAndCommentsButtons() {
		openMenu();
		touch(button(R.id.menu_share));
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Sharing sends the article's link as text; the comment button opens that same link in
		// InAppBrowser with a script under JSTOEXECUTE1.
		assertEquals("http://localhost/news/a1.html", share.getStringExtra(Intent.EXTRA_TEXT));
		button(R.id.menu_msg).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(InAppBrowser.class.getName(), web.getComponent().getClassName());
		assertEquals("http://localhost/news/a1.html", web.getStringExtra("URLTOLOAD"));
		assertNotNull(web.getStringExtra("JSTOEXECUTE1"));
	}

	@Test
	public void speechButtonStartsAndStops() {
		openMenu();
		touch(button(R.id.menu_tts));
		// The engine is created by the first touch; the shadow never calls onInit, so the test
		// does, and the article body is then spoken.
		TextToSpeech tts = ReadingActivityAdapter.textToSpeech;
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertTrue(shadowOf(tts).getLastSpokenText().contains("Body 1"));
		touch(button(R.id.menu_tts));
		// A second touch stops speech and clears the static engine field to null.
		assertNull(ReadingActivityAdapter.textToSpeech);
	}
}
