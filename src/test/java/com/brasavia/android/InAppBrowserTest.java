/*
 * Robolectric tests for InAppBrowser, started with a URLTOLOAD extra and scripts under JSTOEXECUTE
 * extras. They check the URL and headers it loads, the scripts it injects after loading, which
 * links it hands to other apps, and how back moves through history.
 */
package com.brasavia.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppBrowserTest {
	InAppBrowser a;

	/**
	 * The scripts use indexes 0 and 20; both get injected, in index order.
	 */
	ShadowWebView open(String url) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), InAppBrowser.class).putExtra("URLTOLOAD", url)
				.putExtra("JSTOEXECUTE0", "a()").putExtra("JSTOEXECUTE20", "b()");
		a = Robolectric.buildActivity(InAppBrowser.class, i).setup().get();
		return shadowOf((WebView) a.lazyWebview);
	}

	@Test
	public void loadsWithRefererAndInjectsScripts() {
		// The &amp; in the extra is unescaped to & before loading.
		ShadowWebView w = open("http://localhost:8080/x?a=1&amp;b=2");
		assertEquals("http://localhost:8080/x?a=1&b=2", w.getLastLoadedUrl());
		assertEquals("referer.paperapp.example", w.getLastAdditionalHttpHeaders().get("Referer"));
		final List<String> loaded = new ArrayList<String>();
		// This WebView subclass records loadUrl calls instead of loading, so the scripts run on
		// page finish can be read back.
		w.getWebViewClient().onPageFinished(new WebView(a) {
			public void loadUrl(String url) {
				loaded.add(url);
			}
		}, "http://localhost:8080/x");
		assertEquals(Arrays.asList("javascript:a()", "javascript:b()"), loaded);
	}

	@Test
	public void handsPdfDocAndMailtoOn() {
		WebViewClient c = open("http://localhost:8080/x").getWebViewClient();
		// A mailto link is consumed (true) and sent as ACTION_SENDTO; the browser stays open.
		assertTrue(c.shouldOverrideUrlLoading(a.lazyWebview, "mailto:ed@localhost"));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, i.getAction());
		assertEquals("mailto:ed@localhost", i.getDataString());
		assertFalse(a.isFinishing());
		// A .doc link is handed to another app and the browser finishes; a pdf given as the start
		// URL does the same with ACTION_VIEW.
		c.shouldOverrideUrlLoading(a.lazyWebview, "http://localhost:8080/y.doc");
		assertEquals("http://localhost:8080/y.doc", shadowOf(a).getNextStartedActivity().getDataString());
		assertTrue(a.isFinishing());
		open("http://localhost:8080/z.pdf");
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
		assertTrue(a.isFinishing());
		open("mailto:ed@localhost");
		// A mailto start URL launches an intent that wraps another in EXTRA_INTENT, with the
		// address in EXTRA_EMAIL.
		i = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"ed@localhost"}, i.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void backGoesThroughHistory() {
		ShadowWebView w = open("http://localhost:8080/x");
		// The shadow keeps no history of its own, so entries are pushed by hand to give two back
		// steps.
		w.pushEntryToHistory("http://localhost:8080/x");
		w.getWebViewClient().shouldOverrideUrlLoading(a.lazyWebview, "http://localhost:8080/next");
		assertEquals("http://localhost:8080/next", w.getLastLoadedUrl());
		w.pushEntryToHistory("http://localhost:8080/next");
		// With two entries, back calls goBack once; the next back, with nothing left to go back
		// to, finishes the activity.
		a.onBackPressed();
		assertEquals(1, w.getGoBackInvocations());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
