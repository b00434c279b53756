// Stand-in for appcompat-v7's android.support.v7.app.ActionBarActivity (not served by any registry):
// a support-v4 FragmentActivity whose support action bar is the platform action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

	/**
	 * Never null, unlike appcompat.
	 */
	public ActionBar getSupportActionBar() {
		return new ActionBar(getActionBar());
	}
}
