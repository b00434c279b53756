/*
 * Robolectric tests of the advert and comment views of reader pages, opened through the fixture's
 * open(template, key, value, ...). Files written to the app's files directory beforehand act as
 * cached banners, and the page at position 1 is inspected.
 */
package com.telsavio.gridview.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;

import com.brasavia.android.InAppBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class ReadingActivityAdsTest extends ReadingActivityFixture {

	@Test
	public void failedAdShowsCachedBannerAndEmptySettingHidesIt() throws Exception {
		// The bytes go to bannerTop.png in the files directory before the reader opens, so the top
		// banner can use them.
		Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bannerTop.png").toPath(),
				Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
		open("1.0", "topAdParam", "atf");
		View page = ReadingActivity.viewPager.findViewWithTag(1);
		// With the top ad set to "atf", the top banner takes the cached image as a BitmapDrawable
		// background.
		assertTrue(page.findViewById(R.id.toparticlebanneradphone).getBackground() instanceof BitmapDrawable);
		// no SquareAd.png cached: the in-story ad keeps its plain background
		assertTrue(page.findViewById(R.id.bottominstoryadphone).getBackground() instanceof ColorDrawable);
		// Only topAdParam is set, and the bottom banner view ends GONE.
		assertEquals(View.GONE, page.findViewById(R.id.bottombannerarticlephone).getVisibility());
	}

	@Test
	public void oneZeroLoadsInlineCommentsAndAdModule() throws Exception {
		ReadingActivity a = open("1.0", "baseCommentURL", "http://localhost/index-php.php", "appId", "7", "hasAdModule", "1", "adModuleUrl", "<b>ad</b>").get();
		View page = ReadingActivity.viewPager.findViewWithTag(1);
		WebView comments = page.findViewById(R.id.webviewForComments);
		// ".php" in the base URL becomes "-testing-scrolling-fix.php"; appid is 7, articleID 101
		// is the article's id, and the other parameters are empty.
		assertEquals("http://localhost/index-php-testing-scrolling-fix.php?appurl=&appid=7&clientID=&articleID=101&loadsecureURL=&loadURL=&siteId=",
				shadowOf(comments).getLastLoadedUrl());
		// The adModuleUrl value is loaded as HTML data into the ad web view, not fetched as a URL.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.webviewForAd)).getLastLoadDataWithBaseURL().data.contains("<b>ad</b>"));
		// a link in the comments opens the in-app browser
		assertTrue(shadowOf(comments).getWebViewClient().shouldOverrideUrlLoading(comments, "http://localhost/c"));
		assertEquals(InAppBrowser.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
