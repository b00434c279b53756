package com.telsavio.gridview.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opened from the reader's drawer with nothing more; shows its title (R.string.archiveSearch, the manifest label).
 */
public class ArchiveSearchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText(getTitle());
		setContentView(title);
	}
}
