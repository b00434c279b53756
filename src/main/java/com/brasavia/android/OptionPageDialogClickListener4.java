/*
 * Dialog click listener whose onClick is empty, so choosing it takes no further action.
 */
package com.brasavia.android;

import android.content.DialogInterface;

class OptionPageDialogClickListener4 implements DialogInterface.OnClickListener{

	final OptionPageJavascriptInterface outer;

	OptionPageDialogClickListener4(OptionPageJavascriptInterface o) {
		outer = o;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
