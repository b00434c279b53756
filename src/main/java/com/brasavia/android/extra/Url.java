/*
 * Handles a tapped link from a page. It first records a click-through page view when analytics is
 * set up, then opens the link either in the app's own browser activity or through the system
 * viewer, depending on a default parameter.
 */
package com.brasavia.android.extra;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.brasavia.android.InAppBrowser;
import com.brasavia.android.BrasaVia;

import java.net.URLDecoder;

public class Url extends ExtraHandler {
	
	private String _date = "";
	private String _edition = "";
	private String _pageNumber = "";
	
	public Url(String pageNumber, String edition, String date) {
		
		_date = date;
		_edition = edition;
		_pageNumber = pageNumber;
	}
	
    @Override
    public void handle(String anUrl) {

    	try{
        	
        	if (BrasaVia.getInstance().UA != null) {
        		
        		// Slashes become "|" so the URL stays a single segment of the slash-separated
        		// label, e.g. "a.com/x" becomes "a.com|x".
        		String finalUrl = anUrl.replaceAll("/", "|");
        		
        		String label = "/" + BrasaVia.getInstance().gaBreakout + "/clickThroughs/" + finalUrl
						+ "/" + _date + "/" + _edition  + "/" + _pageNumber + "/fullpage/browse";
        		
        		BrasaVia.getInstance().tracker.trackPageView(label);
        	}
        	
    	}catch(Exception e){
    		// Tracking errors are swallowed so the link still opens.
    		e.printStackTrace();
    	}

		Log.d("D","12354 handling url extra");
		Log.d("D","123456987879 openLinksInAppBrowser = " + BrasaVia.getInstance().defaultParams.get("openLinksInAppBrowser"));
		
		try {
			// Only the exact value "1" picks the in-app browser, which receives the URL undecoded;
			// any other value sends the decoded URL to the system viewer.
			if(BrasaVia.getInstance().defaultParams.get("openLinksInAppBrowser").equals("1")) {
	            Intent launchInAppBrowser = new Intent(BrasaVia.getInstance().getApplicationContext(),InAppBrowser.class);
	            launchInAppBrowser.putExtra("URLTOLOAD", anUrl);
	            BrasaVia.getInstance().startActivity(launchInAppBrowser);
	        } 
			else {
	            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URLDecoder.decode(anUrl))); 
	            BrasaVia.getInstance().startActivity(intent);
			}
		} 
		catch (Exception e) {
			// Any exception in the block above falls back to the system viewer with the decoded
			// URL.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URLDecoder.decode(anUrl))); 
            BrasaVia.getInstance().startActivity(intent);   
		}
    }
}
