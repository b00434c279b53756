// Stand-in for the comment activity of the outside sign-in service this package is named after
// (signing in and posting comments go through that service, which is not here): it opens and
// names the article ("articleID") it was given.
package com.telsavio.gridview.app.janrain;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class janrainWebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView article = new TextView(this);
		// getStringExtra gives null when the intent has no "articleID"; the TextView then shows
		// nothing.
		article.setText(getIntent().getStringExtra("articleID"));
		setContentView(article);
	}
}
