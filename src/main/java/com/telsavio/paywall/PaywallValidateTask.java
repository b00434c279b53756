package com.telsavio.paywall;

import android.os.AsyncTask;
import android.util.Log;

import com.paywallservice.PaywallClient;
import com.telsavio.SharedVariables;

/**
 * Asks the paywall service whether this reader may read an article. Params: the paywall app id,
 * the article id and two flags passed on as they are. A refusal closes the reading screen.
 */
public class PaywallValidateTask extends AsyncTask<String, Void, Boolean> {

	@Override
	protected Boolean doInBackground(String... params) {
		// Runs off the main thread; params go to the client in the order given.
		return PaywallClient.validate(params);
	}

	@Override
	protected void onPostExecute(Boolean allowed) {
		Log.d("D", "PaywallDebug validation allowed = " + allowed);
		if (!allowed) {
			// Needs SharedVariables.readingActivity to be the open reader when the result arrives.
			SharedVariables.readingActivity.finish();
		}
	}
}
