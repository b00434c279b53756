package com.brasavia.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.telsavio.gridview.app.R;

/**
 * Shows the e-paper's option page (intent extra "url") with a close button. The page asks for the
 * deletion of the local data through OptionPageJavascriptInterface (named "OptionPage" in the page).
 */
public class OptionPage extends Activity {

	static Context mContext;
	WebView myWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_option_page);
		mContext = this;

		myWebView = (WebView) findViewById(R.id.optionPageWebView);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setDomStorageEnabled(true);
		myWebView.setWebViewClient(new WebViewClient());
		myWebView.addJavascriptInterface(new OptionPageJavascriptInterface(this, myWebView), "OptionPage");
		myWebView.loadUrl(getIntent().getStringExtra("url"));

		ImageView close = (ImageView) findViewById(R.id.popupwebview);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
