/*
 * Robolectric tests that drive the BrasaVia activity through the JavaScript object it registers as
 * "BrasaVia", the way the page's script would. Most checks read back the javascript: URL the
 * activity last loaded into its web view. Other checks cover the article-mode fragment built from
 * an issue SQLite database, page zip extraction, link opening and database deletion from the
 * option page. The field b is shared state: start must run before page() or js() are used, and
 * makeIssueDb must run before the bridge is asked to open an article.
 */
package com.brasavia.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasavia.android.ModuleClasses.ArticleMode.ArticleMode;
import com.brasavia.android.ModuleClasses.Database.DatabaseHandler;
import com.brasavia.android.ModuleClasses.Object.Editorial;
import com.brasavia.android.ModuleClasses.Object.JsonButtonReturnTemp;
import com.brasavia.android.translate.*;
import com.telsavio.SharedVariables;
import com.telsavio.gridview.app.R;
import com.telsavio.gridview.app.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BrasaViaTest {
	/**
	 * Files directory of the Robolectric application; default_params.txt and the pages databases
	 * are written here, where the activity looks for them.
	 */
	File files = RuntimeEnvironment.getApplication().getFilesDir();
	/**
	 * The activity built by the latest start(); every helper reads its web view, fragments or
	 * preferences.
	 */
	BrasaVia b;

	/**
	 * The params file is written before the activity is built so that setup reads it; a second
	 * call, as in linkExtras, replaces b with a fresh activity.
	 */
	BrasaVia start(String params) throws Exception {
		Files.write(new File(files, "default_params.txt").toPath(), params.getBytes());
		return b = Robolectric.buildActivity(BrasaVia.class).setup().get();
	}

	/**
	 * Runs every task queued on the main looper; tests call it after bridge calls so that queued
	 * effects, such as fragment commits, have happened before they assert.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * For a javascript: load this is the whole script text, so tests compare complete calls such
	 * as art_closeTextArticle().
	 */
	String js() {
		return shadowOf(b.webView).getLastLoadedUrl();
	}

	BrasaViaJavascriptInterface page() {
		return (BrasaViaJavascriptInterface) shadowOf(b.webView).getJavascriptInterface("BrasaVia");
	}

	/** An issue database (3 editorials on page 1-2, one long, one advert) named by pages/database.db. */
	String makeIssueDb() {
		// The pages directory must exist before openOrCreateDatabase can create a file in it.
		new File(files, "pages").mkdirs();
		// The index database maps issue 20240101 and edition "ed" to the file issue.db, which
		// holds the articles.
		SQLiteDatabase top = SQLiteDatabase.openOrCreateDatabase(new File(files, "pages/database.db"), null);
		top.execSQL("create table databases(db_issue, db_edition, db_filename)");
		top.execSQL("insert into databases values('20240101','ed','issue.db')");
		top.close();
		String path = files + "/pages/issue.db";
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
		db.execSQL("create table articles(pageId int, xmlId int, title, html, type, boxes)");
		db.execSQL("create table pages(pageId int, filename, page, section)");
		db.execSQL("create table issues(issue, paper)");
		// Rows are inserted out of xmlId order, and C's body is 1000 'c' characters made by
		// replacing the NUL chars of a new char[1000]; D has empty boxes and the last row is an
		// Advert.
		db.execSQL("insert into articles values(1,2,'B','<p>Beta</p>','Editorial','b2'),(1,1,'A','<p>Alpha</p>','Editorial','b1'),"
				+ "(2,1,'C','<p>" + new String(new char[1000]).replace('\0', 'c') + "</p>','Editorial','b3'),(2,2,'D','<p>d</p>','Editorial',''),(2,3,'Ad','x','Advert','')");
		// Pages are inserted as page 2 then page 1, yet databaseQueries expects getPages to give
		// p1.jpg before p2.jpg.
		db.execSQL("insert into pages values(2,'p2.jpg','002','Sport'),(1,'p1.jpg','001','News')");
		db.execSQL("insert into issues values('20240101','ed')");
		db.close();
		return path;
	}

	/**
	 * Opens pageId 1, xmlId 2 (article B) with empty params, then idles so the fragment
	 * transaction has committed before it is looked up in articleModeContainer.
	 */
	ArticleMode openArticle() throws Exception {
		start("");
		makeIssueDb();
		page().openArticle("20240101", "ed", 1, 2);
		idle();
		return (ArticleMode) b.getSupportFragmentManager().findFragmentById(R.id.articleModeContainer);
	}

	ViewPager pager(ArticleMode a) {
		return (ViewPager) a.getView().findViewById(R.id.mArticleModeViewPager);
	}

	/**
	 * Pager pages carry their position as tag, so this finds a page's web view;
	 * ViewPager.findViewWithTag gives null for a position whose page has not been created.
	 */
	WebView articleView(ArticleMode a, int position) {
		return (WebView) pager(a).findViewWithTag(position);
	}

	@Test
	public void startShowsServerPageAndPicksLanguage() throws Exception {
		// German is set first to show that start resets the language; with no language in the
		// params, English is chosen.
		Translator.instance = new German();
		start("subPath=e%2Fpaper\n");
		assertEquals("http://localhost:8080/e/paper/", js());
		assertTrue(Translator.getInstance() instanceof English);
		Translator.initInstance("Italian");
		assertEquals("Sì", Translator.getInstance().confirmYes);
		// Lower-case "german" is not matched and gives the English texts.
		Translator.initInstance("german");
		assertEquals("Yes", Translator.getInstance().confirmYes);
	}

	@Test
	public void databaseQueries() {
		DatabaseHandler h = new DatabaseHandler(makeIssueDb());
		// getEditorials returns all five rows, the advert included, and fills
		// SharedVariables.allEditorials; entry 2 lies on page 2, whose section row says Sport.
		assertEquals(5, h.getEditorials().size());
		assertEquals("Sport", SharedVariables.allEditorials.get(2).getSection());
		assertEquals("ed", SharedVariables.allEditorials.get(2).getEdition());
		// This query returns four of the five rows and stores the same list in
		// SharedVariables.allEditorials.
		List<Editorial> fromArticle = h.getEditorialsStartingAtArticle();
		assertEquals(4, fromArticle.size());
		assertEquals(fromArticle, SharedVariables.allEditorials);
		assertEquals(2, h.getEditorialsForSpecificPage(1).size());
		assertEquals(1, h.getEditorialsForSpecificCategory("Sport").size());
		assertEquals(Arrays.asList("Sport", "News"), h.getCategories());
		assertEquals(Arrays.asList("p1.jpg", "p2.jpg"), h.getPages());
	}

	@Test
	public void openArticleAndSwipe() throws Exception {
		ArticleMode a = openArticle();
		// Opening an article records its issue under last_issue in the activity's preferences.
		assertEquals("20240101", b.prefs.getString("last_issue", ""));
		assertEquals(5, SharedVariables.allEditorials.size());
		// In the order A, B, C, D, Ad, article B (page 1, xmlId 2) sits at position 1; section and
		// title labels end with a space.
		assertEquals(1, pager(a).getCurrentItem());
		assertEquals("News ", ((TextView) a.getView().findViewById(R.id.pageInfoSection)).getText().toString());
		// Swiping to position 2 shows C, so the page is told to align to page 2, article 1, and
		// the title label shows page "2 ".
		pager(a).setCurrentItem(2);
		assertEquals("javascript:xc_alignPageToArticle(2, 1, false);", js());
		assertEquals("2 ", ((TextView) a.getView().findViewById(R.id.pageInfoTitle)).getText().toString());
		// Reopening while the fragment is shown moves the same pager to position 0, article A.
		page().openArticle("20240101", "ed", 1, 1);
		idle();
		assertEquals(0, pager(a).getCurrentItem());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletHeaderShares() throws Exception {
		ArticleMode a = openArticle();
		ViewGroup buttons = (ViewGroup) a.getView().findViewById(R.id.leftSectionButton);
		assertEquals(4, buttons.getChildCount());
		buttons.getChildAt(1).performClick();
		// The second button shares article B with its issue, edition, section, page file, page
		// label "001" and xmlId 2.
		assertEquals("javascript:art_createShare(\"20240101\",\"ed\",\"News\",\"p1.jpg\",\"001\",2,\"\",\"text\",1);", js());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void tabletHeaderWithNoButtons() throws Exception {
		String given = JsonButtonReturnTemp.jsonTabletLeftButton;
		// The static JSON is swapped for a header with zero buttons and restored in finally, so
		// later tests get the original even when an assertion fails.
		JsonButtonReturnTemp.jsonTabletLeftButton = "{\"headerButtonTablet\":{\"leftSectionButton\":{\"numberOfButtons\":\"0\",\"leftButtons\":[]}}}";
		try {
			ArticleMode a = openArticle();
			assertEquals(0, ((ViewGroup) a.getView().findViewById(R.id.leftSectionButton)).getChildCount());
			assertEquals(1, pager(a).getCurrentItem());
		} finally {
			JsonButtonReturnTemp.jsonTabletLeftButton = given;
		}
	}

	static void click(ArticleMode a, int id) {
		a.getView().findViewById(id).performClick();
	}

	/**
	 * Returns the resource id the button's drawable was made from, so tests compare graphics by
	 * resource id.
	 */
	static int image(ArticleMode a, int id) {
		return shadowOf(((ImageView) a.getView().findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void fontSizeSteps() throws Exception {
		ArticleMode a = openArticle();
		int size = articleView(a, 1).getSettings().getDefaultFontSize();
		click(a, R.id.articleFontIncreaseButton);
		assertEquals(size + 5, articleView(a, 1).getSettings().getDefaultFontSize());
		assertEquals(size + 5, articleView(a, 2).getSettings().getDefaultFontSize());
		click(a, R.id.articleFontDecreaseButton);
		click(a, R.id.articleFontDecreaseButton);
		assertEquals(size - 5, articleView(a, 1).getSettings().getDefaultFontSize());
		assertEquals(size - 5, b.prefs.getInt("articleFontSize", 0));
	}

	@Test
	public void speechGraphicAndClose() throws Exception {
		ArticleMode a = openArticle();
		assertEquals(R.drawable.menu_tts_off_new_big, image(a, R.id.articleTextToSpeechButton));
		click(a, R.id.articleTextToSpeechButton);
		// The speech engine is created by the first click; the shadow never calls onInit, so the
		// test does, and the engine then speaks B's text without tags, "Beta".
		TextToSpeech tts = b.textToSpeech;
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("Beta", shadowOf(tts).getLastSpokenText());
		assertEquals(R.drawable.article_text_to_speech_on, image(a, R.id.articleTextToSpeechButton));
		// A second click shuts the engine down and restores the off graphic.
		click(a, R.id.articleTextToSpeechButton);
		assertTrue(shadowOf(tts).isShutdown());
		assertEquals(R.drawable.menu_tts_off_new_big, image(a, R.id.articleTextToSpeechButton));
		// Toggling the graphic reloads page 1's web view with HTML that embeds B's page, xmlId,
		// boxes, page file, issue and edition as JSON, plus the quoted server URL, with no '~'
		// left in it.
		click(a, R.id.articleToggleGraphicButton);
		String html = shadowOf(articleView(a, 1)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("{\"pageId\":1,\"xmlId\":2,\"boxes\":\"b2\",\"filename\":\"p1.jpg\",\"issue\":\"20240101\",\"edition\":\"ed\"}"));
		assertTrue(html.contains("\"http://localhost:8080/\"") && !html.contains("~"));
		click(a, R.id.articleCloseButton);
		assertEquals("javascript:art_closeTextArticle();", js());
		// Closing first sends art_closeTextArticle() to the page; the fragment is removed only
		// after the looper runs.
		idle();
		assertNull(b.getSupportFragmentManager().findFragmentById(R.id.articleModeContainer));
	}

	/**
	 * Idles first so that only tasks queued by the extraction are recorded. It then joins any
	 * ZipExtractThread and runs the looper one task at a time, saving js() after each, so there is
	 * one entry per posted task.
	 */
	List<String> extract(String url, String localUrl) throws Exception {
		idle();
		// "7" reappears as the pageId in each insert statement, and "L9" as the id in the final
		// call.
		page().extractPage(url, localUrl, "7", "L9");
		for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof ZipExtractThread) t.join();
		List<String> calls = new ArrayList<String>();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (!looper.isIdle()) {
			looper.runOneTask();
			calls.add(js());
		}
		return calls;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pageZipExtraction() throws Exception {
		start("");
		File zip = new File(files, "src.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (String name : new String[] {"1low.jpg", "1graph.jpg", "notes.txt", "1pagetext.pdf"}) {
			out.putNextEntry(new ZipEntry(name));
			if (name.endsWith(".jpg")) {
				// Each image is width = name length by 2 px: "1low.jpg" gives 8x2, "1graph.jpg"
				// 10x2.
				Bitmap.createBitmap(name.length(), 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				out.write(1);
			}
		}
		out.close();
		List<String> calls = extract(zip.toURI().toString(), "/p1/");
		// Four entries give three calls: the two images (types LL and LG) and the pdf (type LT,
		// reported as 100x100); notes.txt makes no call but is still written out.
		assertEquals(3, calls.size());
		assertTrue(calls.get(0), calls.get(0).startsWith("javascript:xc_insertImage(\"INSERT INTO images (pageId, type, base64image, sizeX, sizeY) VALUES (\\'7\\', \\'LL\\', \\'./p1/1low.jpg\\', \\'8\\', \\'2\\')"));
		// Calls before the last end with an empty id; only the last passes "L9".
		assertTrue(calls.get(1).contains("\\'LG\\', \\'./p1/1graph.jpg\\', \\'10\\', \\'2\\'") && calls.get(1).endsWith(", '');"));
		assertTrue(calls.get(2).endsWith("\\'LT\\', \\'./p1/1pagetext.pdf\\', \\'100\\', \\'100\\')\", 'L9');"));
		assertTrue(new File(b.dataStorage + "/p1/notes.txt").exists());
		// A file that is not a zip yields just the two finished calls for "L9", both with true.
		Files.write(zip.toPath(), "broken".getBytes());
		assertEquals(Arrays.asList("javascript:xc_msg_process_finished('L9',true); xc_ajax_process_finished('L9',true);"), extract(zip.toURI().toString(), "/p2/"));
	}

	@Test
	public void linkExtras() throws Exception {
		// With in-app opening on, the link goes to InAppBrowser and a tracker line is logged in
		// which the URL's slashes become '|', followed by issue, edition and page.
		start("openLinksInAppBrowser=1&UA=UA-1&gaBreakout=paper");
		page().openLinkExtra("http://localhost:8080/a", "3", "ed", "20240101");
		Intent i = shadowOf(b).getNextStartedActivity();
		assertEquals(InAppBrowser.class.getName(), i.getComponent().getClassName());
		assertEquals("http://localhost:8080/a", i.getStringExtra("URLTOLOAD"));
		assertEquals("/paper/clickThroughs/http:||localhost:8080|a/20240101/ed/3/fullpage/browse", ShadowLog.getLogsForTag("GoogleAnalyticsTracker").get(0).msg);
		start("openLinksInAppBrowser=0");
		// With in-app opening off, the URL-encoded link is decoded and handed out as ACTION_VIEW;
		// this activity, started without UA or gaBreakout, logs no tracker line, so the count
		// stays at one.
		page().openLinkExtra("http%3A%2F%2Flocalhost%2Fb", "3", "ed", "20240101");
		i = shadowOf(b).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://localhost/b", i.getDataString());
		assertEquals(1, ShadowLog.getLogsForTag("GoogleAnalyticsTracker").size());
	}

	@Test
	public void optionPageDeleteConfirm() throws Exception {
		start("");
		makeIssueDb();
		// A file under dataStorage shows whether the confirmed delete removes downloaded pages as
		// well as the database.
		new File(b.dataStorage + "/p1").mkdirs();
		new File(b.dataStorage + "/p1/1low.jpg").createNewFile();
		page().openOptionPage("http://localhost:8080/options");
		// The option page is built from the intent the bridge started, since Robolectric does not
		// launch started activities itself.
		OptionPage o = Robolectric.buildActivity(OptionPage.class, shadowOf(b).getNextStartedActivity()).setup().get();
		OptionPageJavascriptInterface optionPage = (OptionPageJavascriptInterface) shadowOf(o.myWebView).getJavascriptInterface("OptionPage");
		optionPage.deleteDb();
		idle();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Delete database data?", shadowOf(d).getMessage().toString());
		// Declining leaves both activities open, both files in place, starts nothing and leaves
		// the option page's URL unchanged.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(b.isFinishing() || o.isFinishing());
		assertNull(shadowOf(o).getNextStartedActivity());
		assertTrue(new File(files, "pages/database.db").exists() && new File(b.dataStorage + "/p1/1low.jpg").exists());
		assertEquals("http://localhost:8080/options", shadowOf(o.myWebView).getLastLoadedUrl());
		optionPage.deleteDb();
		idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming tells the page deleted(true), removes the index database and the whole
		// dataStorage directory, restarts at SplashActivity and finishes both activities.
		assertEquals("javascript: deleted(true);", shadowOf(o.myWebView).getLastLoadedUrl());
		assertFalse(new File(files, "pages/database.db").exists() || new File(b.dataStorage).exists());
		assertEquals(SplashActivity.class.getName(), shadowOf(o).getNextStartedActivity().getComponent().getClassName());
		assertTrue(b.isFinishing() && o.isFinishing());
	}
}
