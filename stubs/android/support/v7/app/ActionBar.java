// Stand-in for appcompat-v7's android.support.v7.app.ActionBar (not served by any registry):
// hands every call on to the platform android.app.ActionBar.
package android.support.v7.app;

import android.view.View;

public class ActionBar {
	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void setDisplayShowHomeEnabled(boolean showHome) {
		bar.setDisplayShowHomeEnabled(showHome);
	}

	public void setDisplayShowTitleEnabled(boolean showTitle) {
		bar.setDisplayShowTitleEnabled(showTitle);
	}

	public void setDisplayShowCustomEnabled(boolean showCustom) {
		bar.setDisplayShowCustomEnabled(showCustom);
	}

	public void setCustomView(int resId) {
		bar.setCustomView(resId);
	}

	public View getCustomView() {
		return bar.getCustomView();
	}

	public void hide() {
		bar.hide();
	}
}
