/*
 * Checks the "2.0" template's action bar, drawer, edge swipe and partner links. Each test opens
 * the reader through ReadingActivityFixture.open on article 1, then acts on its views. The class
 * runs in NATIVE graphics mode, so draw() produces real pixels and two renderings of the menu icon
 * can be compared. swipe feeds a three-event gesture to the whole activity, which is how the
 * edge-swipe test reaches the reader's touch handling.
 */
package com.telsavio.gridview.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuView;
import com.brasavia.android.InAppBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingActivityTwoTest extends ReadingActivityFixture {

	@Test
	public void backButtonReturnsScrollTo() throws Exception {
		ReadingActivity a = open("2.0").get();
		// In this template the back button's container uses a GradientDrawable whose solid colour
		// is the opaque grey 0xffdddddd.
		assertEquals(0xffdddddd, ((GradientDrawable) a.findViewById(R.id.backButtonActionbarContainer).getBackground()).getColor().getDefaultColor());
		a.findViewById(R.id.backButton).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("ScrollTo", shadowOf(a).getResultIntent().getStringExtra("Command"));
		// CurrentPosition echoes the "Clicked Position" 1 that the fixture opened the reader with.
		assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("CurrentPosition", -1));
	}

	/**
	 * Renders the view at its laid-out size into an ARGB bitmap. A view with zero width or height
	 * would make createBitmap throw.
	 */
	static Bitmap draw(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	@Test
	public void burgerTurnsToArrowAsDrawerOpens() throws Exception {
		ReadingActivity a = open("2.0").get();
		MaterialMenuView menu = a.findViewById(R.id.action_bar_menu);
		Bitmap burger = draw(menu);
		menu.performClick();
		DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
		// Advances 60 frames of 16 ms, about 960 ms, and calls computeScroll by hand each frame so
		// the drawer's scroller moves on and settles open.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		// The rendering taken before the click must now differ, which shows the burger icon has
		// changed.
		assertFalse(burger.sameAs(draw(menu)));
	}

	/**
	 * Sends down, a move at the midpoint and up, all at y 300 and 20 ms apart. For example,
	 * swipe(a, 10, 200) moves through x 105.
	 */
	static void swipe(Activity a, float from, float to) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 300, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 300, 0));
	}

	@Test
	public void edgeSwipePast90pxCloses() throws Exception {
		ReadingActivity a = open("2.0").get();
		// A swipe from 10 to 50 covers 40 px. The later swipe from 150 to 300 does not start at
		// the edge, and the final swipe from 10 to 200 covers 190 px, which must close the reader.
		swipe(a, 10, 50);
		// a swipe released before 90 px leaves nothing armed for a later page fling
		swipe(a, 150, 300);
		assertFalse(a.isFinishing());
		swipe(a, 10, 200);
		assertTrue(a.isFinishing());
	}

	@Test
	public void partnerLinkOpensInAppBrowser() throws Exception {
		ReadingActivity a = open("2.0").get();
		ListView partners = a.findViewById(R.id.partner_links);
		assertEquals("B", ((TextView) partners.getChildAt(1)).getText().toString());
		partners.performItemClick(partners.getChildAt(1), 1, partners.getItemIdAtPosition(1));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(InAppBrowser.class.getName(), i.getComponent().getClassName());
		assertEquals("http://localhost/b", i.getStringExtra("URLTOLOAD"));
	}
}
