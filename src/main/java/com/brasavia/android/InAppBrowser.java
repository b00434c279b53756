/*
 * Shows one URL in a full-screen WebView. onCreate reads the target URL and up to 21 numbered
 * script snippets from the launching Intent, sets up zoom, JavaScript and a WebViewClient, and
 * then either loads the page or passes it to another app. The client keeps later navigation in the
 * same view and replays the stored snippets each time a page finishes. The back key first walks
 * the WebView history and finishes the activity with a slide-out animation only when no history is
 * left.
 */
package com.brasavia.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telsavio.gridview.app.R;
import com.telsavio.gridview.app.ScrollListenerWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Webview Activity that loads a url with a referer header and injects javascript into the page if necessary.
 * Pdf and doc links are handed to an external viewer, mailto links to a mail app.
 */
public class InAppBrowser extends Activity{
	
	/**
	 * Opened in onCreate from the private "enter2" file; it is read only there, for
	 * "app_template_style".
	 */
	SharedPreferences prefs;

	/**
	 * Assigned in onCreate; onBackPressed and every load go through this view.
	 */
	ScrollListenerWebView lazyWebview;
	/** Edge swipe flag, false by default */
	boolean edgeSwipeDetector = false;
	// threshold for detecting a swipe from the left edge
	final int LEFT_EDGE_DETECTION_THRESHOLD = 30;


	// ArrayList to insert Javascript statements to insert in page when launched
	ArrayList<String> javascriptToExecute;
	boolean loadingFinished = true;
	boolean redirect = false; 

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);

		// Must be created before the Intent loop fills it and before any page can finish and
		// iterate it.
		javascriptToExecute = new ArrayList<String>();



		prefs = getSharedPreferences("enter2", Context.MODE_PRIVATE);
		lazyWebview = (ScrollListenerWebView) findViewById(R.id.inAppWebview);


		if(prefs.getString("app_template_style", "null").equals("2.0_consenda"))
		{
		}
		else if(prefs.getString("app_template_style", "null").equals("2.0"))
		{


		}

		// setDisplayZoomControls exists only from API 11, so older devices skip it; newer ones get
		// pinch zoom with no on-screen zoom buttons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			lazyWebview.getSettings().setDisplayZoomControls(false);
		}
		lazyWebview.getSettings().setBuiltInZoomControls(true);
		lazyWebview.setOnScrollChangedCallback(new ScrollListenerWebView.OnScrollChangedCallback() {

			@Override
			public void onScroll(int l, int t) {
				Log.d("D", "123654789 CHECKING L AND T "+l+" "+t);
			}
		});
		// Needed for the "javascript:" URLs that onPageFinished loads.
		lazyWebview.getSettings().setJavaScriptEnabled(true);
		lazyWebview.getSettings().setDomStorageEnabled(true);
		lazyWebview.setWebViewClient(new WebViewClient()
		{   


			// Always returns true, so the WebView never loads the link itself; ordinary links are
			// reloaded with loadUrl in the same view, without the Referer header used for the
			// first page.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
				  // pdf and doc links open in an external viewer
				 if(urlNewString.endsWith(".pdf")|| urlNewString.endsWith(".doc")) {
					 Log.d("D", "1018 PDF Intent");
					 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
		        	  startActivity(browserIntent);
						finish();
						overridePendingTransition(0, R.anim.left_to_right);
		         } 
				 else if (urlNewString.startsWith("mailto:")) {               
	                    String mail = urlNewString.replaceFirst("mailto:", "");
	                    Intent intent = new Intent(Intent.ACTION_SENDTO);
	                    intent.setData(Uri.parse("mailto:" + mail));
	                    startActivity(intent);
	                } else
			       { view.loadUrl(urlNewString);
						 }
	    		return true;
	    	   }

				        		
	        	
				@Override
            public void onPageFinished(WebView view, String url)
            {
				 	Log.d("D", "123546879879987 page is finished in webactivity!");
               // Runs after every finished page, including pages reached by links, so each snippet
               // runs again on every page in list order.
               for(String s: javascriptToExecute)
               {
            	   Log.d("D", "123546879879987 javscript to execute = "+s);
            	   
            	   view.loadUrl("javascript:"+s);
            	   Log.d("D", "123546879879987 javscript to execute = javascript:"+s);
               }
            }

		});
		Intent ThisIntent = getIntent();
		// The Intent must carry URLTOLOAD; the value is dereferenced below without a null check.
		String urlToLoad = ThisIntent.getStringExtra("URLTOLOAD");

		// Checks keys JSTOEXECUTE0 through JSTOEXECUTE20; missing indexes are skipped and the rest
		// keep their index order.
		for(int i=0; i<=20; i++)
		{
			if(ThisIntent.hasExtra("JSTOEXECUTE"+i))
			{
				javascriptToExecute.add(ThisIntent.getStringExtra("JSTOEXECUTE"+i));
			}
		}
		Log.d("D", "Loading Page "+urlToLoad);
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("Referer", "referer.paperapp.example");
		
		  // pdf and doc links open in an external viewer
		 if(urlToLoad.endsWith(".pdf")|| urlToLoad.endsWith(".doc")) {
			 Log.d("D", "1018 PDF Intent");
			 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToLoad));
			 
	          startActivity(browserIntent);
				finish();
				overridePendingTransition(0, R.anim.left_to_right);
	         } 
		 else if (urlToLoad.startsWith("mailto:")) {
			   
			   String mail = urlToLoad.replaceFirst("mailto:", "");
			   // A mailto URL that opens the activity uses ACTION_SEND with EXTRA_EMAIL and a
			   // chooser, unlike in-page mailto links, which use ACTION_SENDTO; in this case the
			   // activity is not finished and no page is loaded.
			   final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			   emailIntent.setType("text/plain");
			   emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mail});
			   startActivity(Intent.createChooser(emailIntent, "Send Email"));
      
      } else
          {
             try{
            	 // fromHtml is also called here, so an exception from this log line also falls
            	 // back to the raw URL.
            	 Log.d("D", "321456789 CHECKING URL AFTER decode "+Html.fromHtml(urlToLoad).toString());
            // Html.fromHtml turns entities such as "&amp;" back into "&" before loading; if that
            // throws, the raw string is loaded instead.
            lazyWebview.loadUrl(Html.fromHtml(urlToLoad).toString(), extraHeaders);
            	 } catch(Exception e)
                 {
            	 lazyWebview.loadUrl(urlToLoad, extraHeaders);
            	 }
          
           }
	}

 
	/**
	 * Walks back through WebView history first; the activity closes only when there is no page to
	 * return to.
	 */
	public void onBackPressed() {
		if(lazyWebview.canGoBack())
		{
			lazyWebview.goBack();
		}
		else
		{
			
			finish();
			overridePendingTransition(0, R.anim.left_to_right);
		}
		
	}
	
	/**
	 * The View parameter matches the signature of a layout onClick handler; it closes the activity
	 * with the same animation as the back key.
	 */
	public void finishActivity(View v)
	{
		
		Log.d("D", "546879213546 CLICKING BACK IN WEBVIEW ACTIVITY");
		finish();
		overridePendingTransition(0, R.anim.left_to_right);
	}
	
	
}
