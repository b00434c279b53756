package com.brasavia.android;

import android.content.DialogInterface;

/**
 * Does nothing on click beyond closing the dialog.
 */
class OptionPageDialogClickListener2 implements DialogInterface.OnClickListener{

	final OptionPage$5 outer;

	OptionPageDialogClickListener2(OptionPage$5 o) {
		outer = o;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
