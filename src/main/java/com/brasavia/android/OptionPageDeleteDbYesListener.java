/*
 * Confirmation listener that resets local content. It reaches the option page and its WebView
 * through the interface object it is given, deletes three storage directories of the BrasaVia
 * singleton, tells the page script, and restarts from the splash screen.
 */
package com.brasavia.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;

import com.brasavia.android.util.HelperFileUtil;
import com.telsavio.gridview.app.R;
import com.telsavio.gridview.app.SplashActivity;

import java.io.File;

class OptionPageDeleteDbYesListener implements DialogInterface.OnClickListener{

	final OptionPageJavascriptInterface outer;

	OptionPageDeleteDbYesListener(OptionPageJavascriptInterface o) {
		outer = o;
	}
	/**
	 * Order: close the popup, delete BrasaVia's local data, call deleted(true) in the page, open
	 * the splash screen, then finish BrasaVia.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// The popup view may not be in the current layout, so the click is made only when it is
		// found.
		ImageView btn = (ImageView)outer.optionPage.findViewById(R.id.popupwebview);
		if (btn != null) btn.performClick();
		BrasaVia brasaVia = BrasaVia.getInstance();
		// Covers the page, data and local storage paths held by the singleton.
		for (String path : new String[] {brasaVia.localDirectoryForPages, brasaVia.dataStorage, brasaVia.localStorage}) {
			HelperFileUtil.delete(new File(path));
		}
		Log.d("D", "321654879 launching deleted function");
		String javascript = "javascript: deleted(true);";
		outer.myWebView.loadUrl(javascript);
		Intent i = new Intent(OptionPage.mContext, SplashActivity.class);

	// The splash screen is started before BrasaVia is finished.
	outer.optionPage.startActivity(i);

	Log.d("D", "DEBUG CALLING HERE 5757");	BrasaVia.getInstance().finish();
	}
	
}
