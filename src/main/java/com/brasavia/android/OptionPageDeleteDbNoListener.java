/*
 * Dialog click listener whose onClick does nothing, so choosing it only dismisses the dialog.
 */
package com.brasavia.android;

import android.content.DialogInterface;

class OptionPageDeleteDbNoListener implements DialogInterface.OnClickListener{

	final OptionPageJavascriptInterface outer;

	OptionPageDeleteDbNoListener(OptionPageJavascriptInterface o) {
		outer = o;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
