package com.brasavia.android;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.brasavia.android.ModuleClasses.Database.DatabaseHandler;
import com.brasavia.android.extra.Url;
import com.brasavia.android.util.DebugLog;
import com.telsavio.SharedVariables;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;

/**
 * What the e-paper page calls on BrasaVia (named "BrasaVia" in the page). Calls arrive on a
 * background thread.
 */
public class BrasaViaJavascriptInterface {

	BrasaVia brasaVia;

	BrasaViaJavascriptInterface(BrasaVia aBrasaVia) {
		brasaVia = aBrasaVia;
	}

	@JavascriptInterface
	public void openArticle(String issue, String edition, final int pageId, final int xmlId) {
		brasaVia.prefs.edit().putString("last_issue", issue).putString("last_edition", edition).apply();
		String issueDb = new DatabaseHandler(null).getCurrentPagesDb(issue, edition);
		SharedVariables.allEditorials = new DatabaseHandler(issueDb).getEditorials();
		brasaVia.runOnUiThread(new Runnable() {
			public void run() {
				brasaVia.openArticle(pageId, xmlId);
			}
		});
	}

	/**
	 * Fetches url into dataStorage + localUrl + "archive.zip", then extracts it on a ZipExtractThread.
	 */
	@JavascriptInterface
	public void extractPage(String url, String localUrl, String pageId, String lun) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("localUrl", localUrl);
		params.put("pageId", pageId);
		params.put("lun", lun);
		File zip = new File(brasaVia.dataStorage + localUrl + "archive.zip");
		try {
			zip.getParentFile().mkdirs();
			InputStream in = new URL(url).openStream();
			Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
			in.close();
		} catch (Exception e) {
			DebugLog.log("D", "extractPage download failed " + e);
		}
		new ZipExtractThread(brasaVia, url, params).start();
	}

	@JavascriptInterface
	public void openLinkExtra(String url, String pageNumber, String edition, String date) {
		new Url(pageNumber, edition, date).handle(url);
	}

	@JavascriptInterface
	public void openOptionPage(String url) {
		Intent intent = new Intent(brasaVia, OptionPage.class);
		intent.putExtra("url", url);
		brasaVia.startActivity(intent);
	}
}
