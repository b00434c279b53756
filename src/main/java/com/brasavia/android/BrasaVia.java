package com.brasavia.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.brasavia.android.ModuleClasses.ArticleMode.ArticleMode;
import com.brasavia.android.extra.Url;
import com.brasavia.android.translate.Translator;
import com.brasavia.android.util.BrasaViaUtil;
import com.brasavia.android.util.HelperFileUtil;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.telsavio.gridview.app.R;

import org.jsoup.Jsoup;

import java.net.URLDecoder;
import java.util.Hashtable;

/**
 * The e-paper: shows the server's page in a WebView and hosts ArticleMode over it. The page calls
 * back through BrasaViaJavascriptInterface.
 */
public class BrasaVia extends FragmentActivity {

	static BrasaVia instance;

	public SharedPreferences prefs;
	public Hashtable<String, String> defaultParams;
	public String UA;
	public String gaBreakout;
	public GoogleAnalyticsTracker tracker;
	public String dataStorage;
	public String localStorage;
	public String localDirectoryForPages;
	public boolean resizeFragments = false;

	WebView webView;
	ArticleMode articleMode;
	TextToSpeech textToSpeech;

	public static BrasaVia getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Translator.initInstance(getString(R.string.language));
		setContentView(R.layout.activity_brasavia);

		prefs = getSharedPreferences("enter2", Context.MODE_PRIVATE);
		defaultParams = BrasaViaUtil.getParams(HelperFileUtil.readFile(getFilesDir() + "/default_params.txt"));
		UA = defaultParams.get("UA");
		gaBreakout = defaultParams.get("gaBreakout");
		tracker = GoogleAnalyticsTracker.getInstance();
		dataStorage = getFilesDir() + "/data";
		localStorage = getFilesDir() + "/localStorage";
		localDirectoryForPages = getFilesDir() + "/pages/";

		webView = (WebView) findViewById(R.id.brasaViaWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.addJavascriptInterface(new BrasaViaJavascriptInterface(this), "BrasaVia");

		// the page address is built as ArticleMode.toggleGraphic builds it
		String server = getString(R.string.serverName);
		if (!server.startsWith("http://")) server = "http://" + server + "/";
		if (defaultParams.containsKey("subPath") && !defaultParams.get("subPath").equalsIgnoreCase("")) {
			server = server + URLDecoder.decode(defaultParams.get("subPath") + "/");
		}
		webView.loadUrl(server);
	}

	/**
	 * Runs the script in the page on the UI thread.
	 */
	public static void executeJavascript(final String script) {
		final BrasaVia brasaVia = instance;
		brasaVia.runOnUiThread(new Runnable() {
			public void run() {
				brasaVia.webView.loadUrl("javascript:" + script);
			}
		});
	}

	/**
	 * Shows the article at pageId/xmlId, opening the article fragment when it is not shown yet.
	 */
	void openArticle(int pageId, int xmlId) {
		if (articleMode != null) {
			articleMode.goToArticle(pageId, xmlId);
		} else {
			articleMode = ArticleMode.newInstance(pageId, xmlId);
			getSupportFragmentManager().beginTransaction().add(R.id.articleModeContainer, articleMode).commit();
		}
	}

	public void resizeFragments(String mode) {
		if (mode.equals("close") && articleMode != null) {
			getSupportFragmentManager().beginTransaction().remove(articleMode).commit();
			articleMode = null;
		}
	}

	public void handleDefault(String url) {
		if (url != null && !url.equals("")) {
			new Url("", prefs.getString("last_edition", ""), prefs.getString("last_issue", "")).handle(url);
		}
	}

	/**
	 * Speaks the text of the html; rate is scaled by 5 as in the news reader.
	 */
	public void speakTextBody(final String rate, final String html) {
		stopText();
		textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			public void onInit(int status) {
				if (status != TextToSpeech.ERROR) {
					textToSpeech.setSpeechRate(Float.parseFloat(rate) * 5);
					textToSpeech.speak(Jsoup.parse(html).body().text(), TextToSpeech.QUEUE_ADD, null);
				}
			}
		});
	}

	public void stopText() {
		if (textToSpeech != null) {
			textToSpeech.stop();
			textToSpeech.shutdown();
			textToSpeech = null;
		}
	}
}
