package com.brasavia.android;

import android.app.AlertDialog;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brasavia.android.translate.Translator;

/**
 * What the option page calls on the app: asks to confirm the deletion of the local data; Yes runs
 * OptionPageDeleteDbYesListener, No OptionPageDeleteDbNoListener.
 */
public class OptionPageJavascriptInterface {

	final OptionPage optionPage;
	final WebView myWebView;

	OptionPageJavascriptInterface(OptionPage aOptionPage, WebView aWebView) {
		optionPage = aOptionPage;
		myWebView = aWebView;
	}

	@JavascriptInterface
	public void deleteDb() {
		final OptionPageJavascriptInterface self = this;
		optionPage.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(optionPage)
						.setMessage(Translator.getInstance().deleteDb)
						.setPositiveButton(Translator.getInstance().confirmYes, new OptionPageDeleteDbYesListener(self))
						.setNegativeButton(Translator.getInstance().confirmNo, new OptionPageDeleteDbNoListener(self))
						.show();
			}
		});
	}
}
