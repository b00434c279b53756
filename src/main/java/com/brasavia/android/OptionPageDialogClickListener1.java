package com.brasavia.android;

import android.content.DialogInterface;

/**
 * Does nothing on click beyond closing the dialog.
 */
class OptionPageDialogClickListener1 implements DialogInterface.OnClickListener{

	final OptionPageJavascriptInterface outer;

	OptionPageDialogClickListener1(OptionPageJavascriptInterface o) {
		outer = o;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
