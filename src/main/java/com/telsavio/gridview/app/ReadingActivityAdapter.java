/*
 * Builds each article page of a ViewPager from the shared list SharedVariables.itemRef2.
 * MainActivity.isTablet picks a tablet or phone layout, and the "app_template_style" preference
 * picks the classic layout or the newer one ("2.0_consenda"). instantiateItem inflates the page
 * and fills the title, age, byline, image and HTML body. It also wires the share, favorite,
 * comment, font and speech controls, and may start a paywall check. Speech state is static and
 * shared by all pages, and one font size field serves every page of an adapter. Newer-style pages
 * record their scroll view and top layout by position, so showPopup, scrollToTop and dragLayout
 * need instantiateItem to have run for that position first.
 */
package com.telsavio.gridview.app;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.ImageOptions;
import com.applidium.shutterbug.FetchableImageView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.brasavia.android.InAppBrowser;
import com.brasavia.android.util.HelperFileUtil;
import com.brasavia.android.util.BrasaViaUtil;
import com.telsavio.SharedVariables;
import com.telsavio.gridview.app.Database.Favorites;
import com.telsavio.gridview.app.janrain.janrainWebViewActivity;
import com.telsavio.gridview.app.model.GridItem;
import com.telsavio.paywall.PaywallValidateTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * PagerAdapter contract: the pager asks getCount for the page total and passes the object returned
 * by instantiateItem back to isViewFromObject and destroyItem, so all three must agree on the root
 * view type.
 */
public class ReadingActivityAdapter extends PagerAdapter {
	String[] country;
	String [] rank;
	String [] population;
	String HTML_FOR_ADS = "";
	int[] flag;
	/**
	 * Maps a page position to its text-to-speech button. It is static, so it outlives the adapter
	 * and is shared by every instance. Only tablet pages and classic phone pages put entries here.
	 */
	static HashMap<Integer, ImageButton> ttsButtons = new HashMap<Integer, ImageButton>();
	LayoutInflater inflater;
	/**
	 * Static, so each new adapter overwrites it. Every listener and helper here, including those
	 * of older adapters, then uses the context of the most recently built adapter. The back
	 * buttons cast it to Activity, so it must be one.
	 */
	static Context context;
	/**
	 * Static copy of the constructor's position argument. showPopup's parameter of the same name
	 * shadows it inside that method.
	 */
	static Integer psn;
	/**
	 * Count of page builds after which paywall validation starts. It is a static int that stays
	 * zero until setPaywallThreshold runs, so with no call every page is checked while the paywall
	 * is enabled.
	 */
	static int paywallThreshold;
	public static String paywallAppId;
    /**
     * Formats the article time as eight digits (year, month, day) for the paywall path. One static
     * instance is shared by all adapters.
     */
    static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	AQuery aq;
	/**
	 * Current web text size shared by every page of this adapter. Each instantiateItem reloads it
	 * from the defaultWebSize preference, and every font button steps it and saves it back.
	 */
	int fontSize;
	/**
	 * Text for the next speakText call. Each onInit callback sets it just before calling
	 * speakText, which reads it.
	 */
	String articleContent;
	public int mZoom=40;
	public int mOldZoom=40;
	/**
	 * One speech engine for the whole process, where null means idle. A speech press creates it
	 * when null and speaks once it is ready. A press while it is non-null calls stopText, which
	 * shuts it down and sets it back to null.
	 */
	static TextToSpeech textToSpeech=null;
	/**
	 * Set true when speaking starts and false in stopText. showPopup checks it along with
	 * isSpeaking to choose the speech icon.
	 */
	static boolean currentlySpeaking = false;
	/**
	 * Speech button wired by the latest instantiateItem with speech enabled; each later page
	 * overwrites it.
	 */
	ImageButton textToSpeechButtonStop;
	/**
	 * Root view of the page built by the latest instantiateItem call; it is replaced on every
	 * call.
	 */
	public View itemView = null;
	/**
	 * Page position to scroll container, filled only for the 2.0_consenda style. showPopup reads
	 * it to see whether the page is scrolled, and scrollToTop scrolls it.
	 */
	HashMap<Integer, ScrollView> scrolls;
	/**
	 * Page position to top layout, filled only for the 2.0_consenda style; dragLayout moves the
	 * entry for a position.
	 */
	HashMap<Integer, RelativeLayout> topLayouts;
	RelativeLayout topLayout;
	/**
	 * Holds the translationAvailable parameter; showPopup adds the translate button to the fan
	 * only when it equals "1".
	 */
	String translationAvailable = "";
	/**
	 * Menu window of the open popup, replaced by each showPopup call; the close handlers reach it
	 * through this field.
	 */
	CustomPopupWindow buttonPopup;
	/**
	 * Full-screen cover shown beneath the menu; its touch interceptor can close both windows.
	 */
	CustomPopupWindow opaqueLayer;
	/**
	 * Preference store "enter2", loaded once in the constructor. isViewFromObject, getView,
	 * destroyItem and scrollToTop read the template style from it on each call. The style must
	 * stay the same while pages exist, because their casts assume the layout picked when each page
	 * was built.
	 */
	SharedPreferences prefs;
	String url_for_comments_phone;
	String url_for_comments_tablet;
	/**
	 * Set true when a popup opens. While true, the first close through the X or an outside touch
	 * runs the animated dismiss and clears it. Once false, a later touch dismisses both windows at
	 * once.
	 */
	boolean dismissPopupOnce = false;
	/**
	 * True while a popup is open; every close path sets it false.
	 */
	boolean popupIsShowing = false;
    /**
     * Script handed to the in-app browser in the 2.0_consenda style; it clicks the element with id
     * show-comment-form, and the second script then jumps to the #comments anchor.
     */
    String jsToExecute1 ="document.getElementById('show-comment-form').click();";
    String jsToExecute2 ="window.location.hash='#comments';";
	
	/**
	 * Stores the context in the static field and records the position in both the instance field
	 * and static psn. It also loads the enter2 preferences that every later style and color test
	 * reads.
	 */
	public ReadingActivityAdapter(final Context context, int thepsn) {
		ReadingActivityAdapter.context = context;
		
		this.position = thepsn;
		inflater = LayoutInflater.from(context);
		aq = new AQuery(context);
		psn = thepsn;
		IntentFilter intentFilter = new IntentFilter(TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED);
		scrolls = new HashMap<Integer, ScrollView>();
		topLayouts = new HashMap<Integer, RelativeLayout>();
		prefs = context.getSharedPreferences("enter2", Context.MODE_PRIVATE);
	}
	
	 
	 /**
	  * Waits one second on a Handler bound to the calling thread's Looper. It then spins the plus
	  * image from 135 degrees back to 0 about its center over 900 ms, and fillAfter keeps the
	  * final angle. It relies on plusImage, which only showPopup assigns (on Honeycomb and later),
	  * so it must run after a popup has been shown.
	  */
	 public void playPlusButtonAnimation()
		{
		 Handler handler = new Handler();
		 
			 handler.postDelayed(new Runnable() 
			 {
				
				@Override
				public void run() {
				    // Create a simple rotate animation for the plus button
					  RotateAnimation rotateAnimation =
					    new RotateAnimation(135, 0,  RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
					  rotateAnimation.setDuration(900);
					  rotateAnimation.setFillAfter(true);


					   // Draws the image in a hardware layer while it rotates.
					   plusImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
					   plusImage.startAnimation(rotateAnimation);
				}
					  
				
			}, 1000);
		}
	 /**
	  * Plus button of the most recent popup, kept for playPlusButtonAnimation.
	  */
	 ImageView plusImage;
	 @Override
	 public int getCount() {
		 // One page per entry in the shared item list, read afresh on each call.
		 return SharedVariables.itemRef2.size();
	 }
	 
	 		  @Override
	 		  public boolean isViewFromObject(View view, Object object) {
	 			  // The ad-view check only writes a log line; the result comes from the identity
	 			  // test below.
	 			  if(view instanceof PublisherAdView)
	 			  {
	 				  Log.d("D", "14587 22 View is a publisher view");
	 			  }
	 			  
	 			  // The cast must match the root type of the layout that the same style test chose
	 			  // in instantiateItem: RelativeLayout for 2.0_consenda and LinearLayout
	 			  // otherwise. A mismatch throws ClassCastException.
	 			  if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
	 			  {
		 			  return (view == (RelativeLayout) object );
	 			  }
	 			  else
	 			  {
		 			  return (view == (LinearLayout) object );
	 			  }
	 		  }
	 		  private boolean isItemAnAd(int position1) 
	 		  {
	 			  // True for the first and the last page. With 10 items that is positions 0 and 9;
	 			  // with one item, position 0 is both.
	 			  return position1 == 0 || position1 == (getCount() -1);
	 		  }
	 		  int position;
	 		  /**
	 		   * Reapplies the saved defaultWebSize to one page's web view, choosing the view id by
	 		   * template style. The font buttons call it on every child of the pager container, so
	 		   * convertView is a page root. The position argument does not change the outcome, and
	 		   * with no saved size it applies 25.
	 		   */
	 		  public View getView(int position, View convertView, ViewGroup parent) {
	 			  Log.d("D", "12478 in get view 1");
	 			  ArrayList<GridItem> itemRef2 = SharedVariables.itemRef2;
	 			  	
	 			  Log.d("D", "12478 font size = " + prefs.getInt("defaultWebSize", 25));

	 			  
		 			 if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
		 			 {
			 			WebView articleText = (WebView) convertView.findViewById(R.id.articleText);
			 			articleText.getSettings().setDefaultFontSize(prefs.getInt("defaultWebSize", 25));
		 			 }
		 			 else
		 			 {
		 				WebView articleText = (WebView) convertView.findViewById(R.id.textReadingWebView);
		 				articleText.getSettings().setDefaultFontSize(prefs.getInt("defaultWebSize", 25));
		 			 }
	 			  
	 			  Log.d("D", "12478 in get view 5");
		    		      	         
	 		        return convertView;   
	 		  }
	 		  
	 		  /**
	 		   * Same as getView but for phone pages, where the classic style's web view is
	 		   * textReadingWebViewPhone. It fetches its own preferences handle instead of using
	 		   * the field.
	 		   */
	 		  public View getViewPhone(int position, View convertView, ViewGroup parent) {
	 			  Log.d("D", "12478 in get view 1");
	 			  ArrayList<GridItem> itemRef2 = SharedVariables.itemRef2;
	 		        SharedPreferences prefs = context.getSharedPreferences("enter2", Context.MODE_PRIVATE);		  	
	 			  	
	 			  Log.d("D", "12478 font size = " + prefs.getInt("defaultWebSize", 25));

	 			  
		 			 if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
		 			 {
			 			WebView articleText = (WebView) convertView.findViewById(R.id.articleText);
			 			articleText.getSettings().setDefaultFontSize(prefs.getInt("defaultWebSize", 25));
		 			 }
		 			 else
		 			 {
		 				WebView articleText = (WebView) convertView.findViewById(R.id.textReadingWebViewPhone);
		 				articleText.getSettings().setDefaultFontSize(prefs.getInt("defaultWebSize", 25));
		 			 }
	 			  
	 			  Log.d("D", "12478 in get view 5");
		    		      	         
	 		        return convertView;   
	 		  }

	 		  /**
	 		   * Returns the given view untouched.
	 		   */
	 		  public View getView2(int position, View convertView, ViewGroup parent) {
	 		        return convertView;   
	 		  }
	 		  
	 		  

	 		  /**
	 		   * Only calls the PagerAdapter implementation.
	 		   */
	 		  @Override
	 		  public void finishUpdate(ViewGroup container)
	 		  {
	 			  super.finishUpdate(container);

	 		  }
	 		/**
	 		 * Builds, attaches and returns the page for one position. MainActivity.isTablet
	 		 * chooses the branch first, then the template style. Every branch looks views up by id
	 		 * in the freshly inflated itemView, so each id used must exist in the layout picked.
	 		 * The view is added to the container and tagged with its position before it is
	 		 * returned.
	 		 */
	 		@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			  @Override
	 		  public Object instantiateItem(final ViewGroup container, final int position) {

	 			  Log.d("D", "PaywallDebug ViewPagerAdaper.instantiateItem reached, position " + position);
	 			  
	 			  final ArrayList<GridItem> GI = SharedVariables.itemRef2;
	 			  
	 			  // Counts every page the pager builds, including neighbours it preloads. The
	 			  // counter is static, so it spans all adapters.
	 			  SharedVariables.readingActivityInstantiateCount++;
	 			  
	 			  // Validation runs once the count reaches the threshold, the paywall is enabled
	 			  // and the article is not a favorite. With a threshold of 3, the first two pages
	 			  // built skip it and the third and later ones are checked.
	 			  if(SharedVariables.readingActivityInstantiateCount >= paywallThreshold && !Favorites.favorited(GI.get(position)) && SharedVariables.isPaywallEnabled)
	 			  {
		 			  // getLast_update holds seconds since the epoch as text. Long.valueOf throws
		 			  // NumberFormatException on non-numeric text, and nothing on this path
		 			  // catches it.
		 			  long unixSeconds = Long.valueOf(GI.get(position).getLast_update());
		 			  Date dateUnix = new Date(unixSeconds*1000L); 
		 			  String date = sdf.format(dateUnix);
		 			  // The path is the eight-digit date, then /news/fullstory/, the category name
		 			  // and the feed id. The slash removal leaves the date text as it is, since
		 			  // the yyyyMMdd pattern contains no slash.
		 			  String url = date.replaceAll("/" , "") + "/news/fullstory/" + GI.get(position).getCategoryName() + "/" + GI.get(position).getFeed_id();
		 			  // Starts the asynchronous check with the app id, the path and two "true"
		 			  // flags; nothing here reads its result.
		 			  new PaywallValidateTask().execute(new String[] {paywallAppId, url, "true", "true"});
	 			  }
	 			  else
	 			  {
	 				  Log.d("D", "PaywallDebug ViewPagerAdapter.instantiateItem " + position + " count is " + SharedVariables.readingActivityInstantiateCount + ", favorited is " + Favorites.favorited(GI.get(position)) + ", skipping validation here");
	 			  
	 			  }
	 			  
	 			  // A local handle that shadows the field; every anonymous listener below captures
	 			  // this one.
	 			  final SharedPreferences prefs = context.getSharedPreferences("enter2", Context.MODE_PRIVATE);	
	 			  // Tablet branch; the phone branch is the matching else further down.
	 			  if(MainActivity.isTablet)
	 			  {
		                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		                if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
		 			  	{
			                itemView  = inflater.inflate(R.layout.new_reading_activity, container, false);

		 			  	}
		 			  	else
		 			  	{
			                itemView  = inflater.inflate(R.layout.readingactivity, container, false);
		 			  	}
		                
		                // Remembers this page's speech button by position in the static map.
		                ttsButtons.put(position, (ImageButton)itemView.findViewById(R.id.textToSpeechButton));
		                
		                Log.d("D", "1002 position in inflator = " + position + " " + GI.get(position).getTitle());
		                
		                
		                LinearLayout topBox = (LinearLayout)itemView.findViewById(R.id.topArticleBox);
		                // Color.parseColor throws IllegalArgumentException when the saved text is
		                // not a valid color. The default applies only when the key is absent.
		                topBox.setBackgroundColor(Color.parseColor(prefs.getString("ArticleTopColor", "#000000")));


		                
		                // The side spacers take the same top color, so the header band runs edge
		                // to edge.
		                TextView lss = (TextView)itemView.findViewById(R.id.leftSideSpacer);
		                TextView rss = (TextView)itemView.findViewById(R.id.rightSideSpacer);
		                lss.setBackgroundColor(Color.parseColor(prefs.getString("ArticleTopColor", "#000000")));
		                rss.setBackgroundColor(Color.parseColor(prefs.getString("ArticleTopColor", "#000000")));
		                
//						Check to make sure global variables are there to create comments button, otherwise hide it
						String baseCommentUrl = prefs.getString("baseCommentURL", "");
						String appUrl = prefs.getString("appurl", "");
						String appId = prefs.getString("appId", "");
						String clientId= prefs.getString("clientId", "");
						String siteId = prefs.getString("siteID", "");
						String loadSecureUrl = prefs.getString("loadSecureURL", "");
						String loadUrl = prefs.getString("loadURL", "");
						
						// The button is hidden only when all seven values are empty. Any one
						// non-empty value is enough to show it and wire it to the comments
						// activity.
						if (baseCommentUrl.equals("") && appUrl.equals("") && appId.equals("") && clientId.equals("") && siteId.equals("") && loadSecureUrl.equals("") && loadUrl.equals(""))
						{	
							RelativeLayout commentsbuttonbackground = (RelativeLayout)itemView.findViewById(R.id.commentsbuttonbackground);
							ImageButton commentsButton = (ImageButton)itemView.findViewById(R.id.commentsButton);
							commentsbuttonbackground.setVisibility(View.GONE);
							commentsButton.setVisibility(View.GONE);
						}
						else
						{
							ImageButton commentsButton = (ImageButton)itemView.findViewById(R.id.commentsButton);
			                commentsButton.setOnClickListener(new View.OnClickListener()
			                {
								@Override
								public void onClick(View v)
								{
				                	// With no connection only a toast appears; otherwise the
				                	// comments activity opens with the article's feed id as
				                	// articleID.
				                	if (!MainActivity.getInstance().checkConnectionState())
									{
			                    	 Log.d("D", "Not Connected No Comments");
			                    	 Toast.makeText(context, "No Connectivity, please check connection to view and post comments", Toast.LENGTH_SHORT).show();
									}
			                    	 else
			                    	 {
				                    	Intent JR = new Intent(context, janrainWebViewActivity.class);
				                    	Log.d("D", "1002 Putting1 " + GI.get(position).getFeed_id());
				                    	JR.putExtra("articleID", GI.get(position).getFeed_id());
				      	              
				                    	context.startActivity(JR);
			                    	}
								}
			                });
							
							RelativeLayout commentsbuttonbackground = (RelativeLayout)itemView.findViewById(R.id.commentsbuttonbackground);
							// The cast requires this layout's background to be a shape drawable;
							// only its fill color changes.
							GradientDrawable background2 = (GradientDrawable) commentsbuttonbackground.getBackground();
							background2.setColor(Color.parseColor(prefs.getString("FullScreenPhoneSupportColor", "#000000")));
						}

		                
		                // The star icon starts from the stored favorite state of the item.
		                final ImageButton favoriteButton = (ImageButton) itemView.findViewById(R.id.favoriteStar);
		                
		                if(Favorites.favorited(GI.get(position)))
		                {
		                	favoriteButton.setBackgroundResource(R.drawable.star_on);
		                }
		                else
		                {
		    				favoriteButton.setBackgroundResource(R.drawable.star_off);
		                }
					
								favoriteButton.setOnTouchListener(new View.OnTouchListener(){

									@Override
									public boolean onTouch(View v, MotionEvent event) {

											// Acts on ACTION_DOWN only, so one tap toggles once.
											// Returning false leaves the rest of the gesture to
											// the view's normal handling.
											if(event.getAction() == MotionEvent.ACTION_DOWN)
											{
												
												Log.d("D", "FavoritesDebug Favorites Button Touched, ACTION_DOWN");

											    // Tests the stored state at touch time rather than
											    // the icon, so the icon always follows what was
											    // saved.
											    if(Favorites.favorited(GI.get(position)))
												{
													Log.d("D", "FavoritesDebug Favorites button deleting already-favorited article");
													
													Favorites.deleteFavorite(GI.get(position));
													
								                	favoriteButton.setBackgroundResource(R.drawable.star_off);
												}
												else
												{
													Log.d("D", "FavoritesDebug Favorites button adding new favorite");
													
													Favorites.putFavorite(GI.get(position));
													
								                	favoriteButton.setBackgroundResource(R.drawable.star_on);
												};
											}
											else
											{
												Log.d("D", "FavoritesDebug Favorites Button Touched, action=" + event.getAction() + ", skipping save to favorites");
											}
											
											// Returns false so the touch is not consumed.
											return false;
									}
								});
				                
							final ImageButton shareButton = (ImageButton) itemView.findViewById(R.id.shareButton);
							shareButton.setOnTouchListener(new View.OnTouchListener(){

									@Override
									public boolean onTouch(View v, MotionEvent event) {

											if(event.getAction() == MotionEvent.ACTION_DOWN)
											{
												
					                    		Log.d("D", "ShareDebug Share Button Touched, ACTION_DOWN, doing share intent");
												
												// Sends the article source as plain text to any app
												// that accepts ACTION_SEND; the system chooses or
												// prompts.
												Intent shareIntent = new Intent(Intent.ACTION_SEND);
										        shareIntent.setType("text/plain");
										        shareIntent.putExtra(Intent.EXTRA_TEXT, GI.get(position).getSource());
										        context.startActivity(shareIntent);	
											}
											else
											{
												Log.d("D", "ShareDebug Share Button Touched, skipping share, action is" + event.getAction());
											}
											
										return false;
									}
		                	
								});
			  
							

																												
							   // Parameters come from default_params.txt in the app's files
							   // directory and are parsed into a key-value table. The popup
							   // listener later reads this same table.
							   final String defaultPar = HelperFileUtil.readFile(context.getFilesDir() + "/default_params.txt");
							   final Hashtable<String, String> params = BrasaViaUtil.getParams(defaultPar);
							   
							   String ttsEnable = params.get("enableTextToSpeech");
							   translationAvailable = params.get("translationAvailable");
							   
							   try
							   {
								   // A missing key leaves ttsEnable null, so equals throws and the
								   // catch also sets "0". Any value other than "1" hides the
								   // speech controls.
								   if (ttsEnable.equals("") || ttsEnable.equals(null))
								   {
									   ttsEnable = "0";
								   }
							   }
							   catch(Exception e)
							   {
								   ttsEnable = "0"; 
							   }
							   
							   
				                // Looked up in both cases, because the disabled case hides it.
				                final ImageButton textToSpeechButton = (ImageButton) itemView.findViewById(R.id.textToSpeechButton);
							   
				                if (ttsEnable.equals("1"))
				                {
				                	textToSpeechButtonStop = textToSpeechButton;
				                	textToSpeechButton.setOnTouchListener(new View.OnTouchListener()
				                	{

										@Override
										public boolean onTouch(View v, MotionEvent event) {
											
											if(event.getAction() == MotionEvent.ACTION_DOWN)
	  										{
	  					                    		Log.d("D", "ShareDebug Text To Speech Button Touched, ACTION_DOWN, doing share intent");
	  							   
	  					                    		// The static engine decides the action: null starts
	  					                    		// a new engine and speech, non-null stops it.
	  					                    		// Because the engine is shared, a press on one page
	  					                    		// stops speech that another page started.
	  					                    		if (textToSpeech == null)
	  					                    		{
	  					                    			// Shows the off icon at once, before the engine has
	  					                    			// finished starting.
	  					                    			textToSpeechButton.setBackgroundResource(R.drawable.textspeechoff);
	  					                    			textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() 
	  							   				        {
	  							   				            @Override
	  							   				            public void onInit(int status){
	  							   				                // Speaks only if startup did not fail. On ERROR the
	  							   				                // engine stays non-null, so the next press takes the
	  							   				                // stop path.
	  							   				                if(status != TextToSpeech.ERROR){
	  							   				                	
	  							   				                	// articleContent must be set before speakText, which
	  							   				                	// reads the field rather than taking an argument.
	  							   				                	articleContent = StringEscapeUtils.unescapeHtml(GI.get(position).getHtml_Body());
	  							   				                	currentlySpeaking=true;
	  							   				                	speakText();
	  							   				                }
	  							   				            }
	  							   				        });
	  					                    		}
	  					                    		else
	  					                    		{			                    			
	  					                    			// Restores the on icon before the engine is
	  					                    			// released.
	  					                    			textToSpeechButton.setBackgroundResource(R.drawable.textspeech);
	  					                    			stopText();
	  					                    		}
	  					                    		
	  					                    		
	  										}
	  										else
	  										{
	  											Log.d("D", "ShareDebug Share Button Touched, skipping share, action is" + event.getAction());
	  										}
	  										
											return false;
										}
				                		
				                	});
				                }
				                else
				                {
				                	// Hides both the button and its round background when speech
				                	// is not enabled.
				                	textToSpeechButton.setVisibility(View.GONE);
				                	RelativeLayout texttospeechbackground = (RelativeLayout)itemView.findViewById(R.id.texttospeechbackground);
				                	texttospeechbackground.setVisibility(View.GONE);
				                }
			         

							final TextView textCategoryArticle = (TextView) itemView.findViewById(R.id.textSectionArticle);
							textCategoryArticle.setText(GI.get(position).getCategoryName() );
							textCategoryArticle.setTextColor(Color.WHITE);
							try{
								
							final TextView articleDate = (TextView) itemView.findViewById(R.id.textDateArticle);
							
							// Age is computed in whole units by integer division. A difference of
							// 5400 seconds gives 90 minutes and 1 hour, so the singular hour
							// string shows 1. A difference of 3599 seconds gives 0 hours and shows
							// 59 minutes. A difference of 90000 seconds gives 25 hours and 1 day.
							long unixSeconds = Long.valueOf(GI.get(position).getLast_update());
							Date dateUnix = new Date(unixSeconds*1000L); 
							
							// Both sides are in seconds; the current time in milliseconds is
							// divided by 1000 first.
							long unixSecondsDif = System.currentTimeMillis()/1000L - unixSeconds;
							
							Log.d("D", "1245 Time " + System.currentTimeMillis()/1000L + " - " + unixSeconds + " = " + unixSecondsDif);
							
							int TimeInMinutes = (int) (unixSecondsDif/60);
							int TimeInHours = (int) (unixSecondsDif/60/60);
							int TimeInDays = TimeInHours/24;
							
							String date = "";
							
							// Each of these string resources holds a %d placeholder that is
							// replaced with the count.
							if (TimeInHours < 1)
							{	
								String s = (String) context.getResources().getText(R.string.minutesAgo);
						        date = s.replace("%d", String.valueOf(TimeInMinutes)); 
							}
							else if (TimeInHours< 24)
							{
								String s;
								
								// This branch has at least one hour, so <= 1 chooses the singular
								// string only for exactly one hour.
								if (TimeInHours <= 1)
								{	
									s = (String) context.getResources().getText(R.string.hourAgo);
								}
								else
								{
									s = (String) context.getResources().getText(R.string.hoursAgo); 
								}
								date = s.replace("%d", String.valueOf(TimeInHours)); 
							}
							else
							{
								String s = (String) context.getResources().getText(R.string.daysAgo);
						        date = s.replace("%d", String.valueOf(TimeInDays)); 
							}
							
							articleDate.setText(date);
							articleDate.setTextColor(Color.WHITE);
							}
							catch(Exception e)
							{
								// Any parse or lookup failure leaves the date view with its layout
								// text.
								Log.d("D", "Unix Date Thing Broke");
							}
							
							
							final TextView textTitleArticle = (TextView) itemView.findViewById(R.id.textTitleArticle);
							// fromHtml turns tags and entities in the title into styled text,
							// capped at three lines.
							textTitleArticle.setText(Html.fromHtml(GI.get(position).getTitle()));
							textTitleArticle.setMaxLines(3);
							textTitleArticle.setTextColor(Color.WHITE);
							textTitleArticle.setGravity(Gravity.CENTER_VERTICAL);
							final TextView articleByline = (TextView) itemView.findViewById(R.id.byline);
							// The byline shows as plain text at 12 sp and acts as a mail link
							// through the listener below.
							articleByline.setText(GI.get(position).getByline());
							articleByline.setTextSize(12);
							articleByline.setTextColor(Color.WHITE);
							articleByline.setGravity(Gravity.CENTER_VERTICAL);
							articleByline.setOnClickListener(new View.OnClickListener() 
							{
								@Override
								public void onClick(View v) 
								{
									// Gathers every address-shaped token in the byline into a set.
									// When there are several, the first element of the HashSet's
									// array is used, and set order is not defined. With no match
									// the tap does nothing.
									String text = GI.get(position).getByline();
									
									 Pattern p = Pattern.compile("\\b[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}\\b", Pattern.CASE_INSENSITIVE);
									 
									    Matcher matcher = p.matcher(text);
									    Set<String> emails = new HashSet<String>();
									    while (matcher.find())
									    {
									    	emails.add(matcher.group());
									    }
									    if (emails.size() > 0)
									    {
									    	Log.d("D", "1478 Email Intent " + emails.toString());
									    	
									    	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
									    	 emailIntent.setType("plain/text"); 
									    	// EXTRA_EMAIL expects a String array of recipients.
									    	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { (String)emails.toArray()[0] }); 
									    	context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
									    }
									
								
								}
							});
							
							//setParam for cookies here!
				 		   CookieManager.getInstance().setAcceptCookie(true);
							// The cast needs this layout's textReadingWebView to be a
							// ScrollListenerWebView.
							final ScrollListenerWebView articleText = (ScrollListenerWebView) itemView.findViewById(R.id.textReadingWebView);
							
							//BG Color!!
							String BG = prefs.getString("BgColor", "#FFFFFF");
		 		       
							// Same parse rule as the header colors; a malformed saved value
							// throws.
							articleText.setBackgroundColor(Color.parseColor(BG));
							
								// Remote web debugging is turned on only on KitKat and later and
								// only when the app is built debuggable. It is a process-wide
								// switch.
								if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
								{
									ScrollListenerWebView.setWebContentsDebuggingEnabled(true);
								}
								
		 		       		articleText.setWebViewClient(new WebViewClient(){
		 		       			
		 		       			 @Override
		 		       			 public boolean shouldOverrideUrlLoading(WebView view, String urlToLoad) 
		 		       			 {
		 		       				 	Log.d("D", "14981 loading url = " + urlToLoad);
		 		       				 	
		 		       				 	// Both branches return true, so the web view never
		 		       				 	// navigates itself. URLs containing the plugins path are
		 		       				 	// dropped, and every other link opens in InAppBrowser.
		 		       				 	if( urlToLoad.contains("www.facebook.com/plugins"))
		 		       				 	{
		 		       				 		return true;
		 		       				 	}
		 		       				 	else
		 		       				 	{
		 		       					 Intent loadInWebView = new Intent(context, InAppBrowser.class);
		 		       					 loadInWebView.putExtra("URLTOLOAD", urlToLoad);
			 		       	              context.startActivity(loadInWebView);

			 		       	              return true;
		 		       				 	}
		 		       			    }
		 		       		});

		 		       // The body is stored HTML-escaped; unescapeHtml turns entities back into
		 		       // markup before loading.
		 		       String ArticleTextHTML = StringEscapeUtils.unescapeHtml(GI.get(position).getHtml_Body());
		 		       Log.d("D", "123546879 articletexthtml = " + ArticleTextHTML);
		 		       
		 		       WebSettings 
		 		       settings = articleText.getSettings();
			    		// SINGLE_COLUMN reflows content to the view width.
			    		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			    		settings.setDefaultTextEncodingName("utf-8");
	 		       
		 		       // Wraps the body in a div with a sans-serif font stack and 3% side margins.
		 		       ArticleTextHTML = "<div style='font-family: \"Arial\",Helvetica,sans-serif; margin-left:3%; margin-right:3%;'>" + ArticleTextHTML + "</div>";
		 		       
		 		       // With a null base URL the document is treated as about:blank, so relative
		 		       // links have no site to resolve against.
		 		       articleText.loadDataWithBaseURL(null, ArticleTextHTML, "text/html", "UTF-8", null);

		 		      
		 		       // The saved size is applied after loading; with none saved, classic tablet
		 		       // pages use 16.
		 		       fontSize = prefs.getInt("defaultWebSize", 16);

		 		       articleText.getSettings().setDefaultFontSize(fontSize);
		 		       
		 		       
		 		       
		 		       final 
		 		       ImageButton textBigger = (ImageButton) itemView.findViewById(R.id.textBiggerButton);
		 		       textBigger.setOnClickListener(new View.OnClickListener() 
		 		       {
		 			    @Override
		 		    	public void onClick(View v) 
		 			    {
		 			    	
		 			    	 ScrollListenerWebView articleText = (ScrollListenerWebView) itemView.findViewById(R.id.textReadingWebView);
		 			    	 WebSettings settings = articleText.getSettings();
		 			    	 
		 			    	 // Cycles the size: 16 becomes 22, then 28, then 34. Since 34 is above
		 			    	 // 30, the next tap gives 10. The value is saved with apply, which
		 			    	 // writes asynchronously.
		 			    	 if (fontSize > 30)
		 			    	 {
		 			    		 fontSize = 10;
		 			    	 }
		 			    	 else
		 			    	 {
		 			    		 fontSize += 6;
		 			    	 }
		 			    	 
		 			    	 SharedPreferences.Editor editor = prefs.edit();
		 					editor.putInt("defaultWebSize", fontSize);
		 					editor.apply();
		 			    	 
		 			    	
		 			    	    // Reapplies the saved size to every page currently attached to the
		 			    	    // pager, not just this one.
		 			    	    for(int i=0; i < container.getChildCount();i++)
		 			    	 	{
		 			    	 		Log.d("D", "12478 counter in getView " + i);
		 			    	 	 getView(position, container.getChildAt(i), container);	
		 			    	 	}
		 			    	    
		 			    	    
		 		       }
		 		       });
		 		       
		 		       
		 		       // Fixed to "square", which selects the cropped header image. The other
		 		       // branch loads the same image with corners rounded at radius 45.
		 		       final String squareOrCirlce = "square";
		 		       
		 		       // An empty image URL hides the colored image base instead.
		 		       if(!GI.get(position).getImage().equals(null) && !GI.get(position).getImage().equals(""))
		 		       {
		 		    	   if(squareOrCirlce.equals("square"))
		 		    	   {
		 		    		   ImageView headerImage = (ImageView) itemView.findViewById(R.id.squareimageViewArticle);
		 		    		   // AQuery fetches the image from the URL asynchronously into the
		 		    		   // view.
		 		    		   aq.id(headerImage).image(GI.get(position).getImage() );
		 		    		   RelativeLayout roundimagecontainer = (RelativeLayout)itemView.findViewById(R.id.roundimagecontainer);
			                	
		 		    		   roundimagecontainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
		 		    		   
		 		    		   RelativeLayout roundimagecontainercolorbase = (RelativeLayout)itemView.findViewById(R.id.roundimagecontainercolorbase);
			                	
		 		    		   roundimagecontainercolorbase.setBackgroundColor(Color.parseColor(prefs.getString("ArticleTopColor", "#000000")));
		 		    		   
		 		    		   headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		 		    		   
		 		    		   headerImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
									Log.d("D", "Launch full image activity" );
           		
									// Opens the gallery screen with the page position and the
									// item's gallery JSON.
									Intent openImage = new Intent(context, FullImageActivity.class);
									openImage.putExtra("position", position);
									openImage.putExtra("galleryJSON", GI.get(position).getGallery());
									context.startActivity(openImage);
								}
		 		    		   });
		 		    	   }
		 		    	   else
		 		    	   {
		 		    		 ImageOptions ios = new ImageOptions();
		 		             // AQuery rounds the image corners by this radius.
		 		             ios.round = 45;
		 		             
		 		            ImageView headerImage = (ImageView) itemView.findViewById(R.id.squareimageViewArticle);
		 		             aq.id(headerImage).image(GI.get(position).getImage(), ios);
		 		             
		 		            headerImage.setOnClickListener(new View.OnClickListener() {
				            	
		 		            	  
   							@Override
   							public void onClick(View v) {
   								
   								Log.d("D", "Launch full image activity" );
                 		
   								Intent openImage = new Intent(context, FullImageActivity.class);
   								openImage.putExtra("position", position);
   								openImage.putExtra("galleryJSON", GI.get(position).getGallery());
   								context.startActivity(openImage);
   							}
	         		    		   
               		   });
		 		    	   }
		              }
		 		       else
		 		       {
		 		    	  RelativeLayout roundimagecontainercolorbase = (RelativeLayout)itemView.findViewById(R.id.roundimagecontainercolorbase);
		 		    	  // Without an image the color base is hidden, so the text moves up.
		 		    	  roundimagecontainercolorbase.setVisibility(View.GONE); 
		 		       }
		 		       
		 		       TextView tabletCounter = (TextView) itemView.findViewById(R.id.tabletCounter);
		 		      // Shows a 1-based counter: position 2 of 10 items reads "3 of 10".
		 		      tabletCounter.setText((position + 1) + ( " of ") + GI.size() );
		 		      
		 		     // The circular backgrounds behind each control are shape drawables filled
		 		     // with the support color; each cast requires a shape background.
		 		     RelativeLayout fontchangebackground = (RelativeLayout)itemView.findViewById(R.id.fontchangebackground);
		         	 GradientDrawable background1 = (GradientDrawable) fontchangebackground.getBackground();
		         	 background1.setColor(Color.parseColor(prefs.getString("FullScreenPhoneSupportColor", "#000000")));
		         	 
		        	 RelativeLayout favoritestarbackground = (RelativeLayout)itemView.findViewById(R.id.favoritestarbackground);
		         	 GradientDrawable background3 = (GradientDrawable) favoritestarbackground.getBackground();
		         	 background3.setColor(Color.parseColor(prefs.getString("FullScreenPhoneSupportColor", "#000000")));
		         	 
		        	 RelativeLayout sharebackground = (RelativeLayout)itemView.findViewById(R.id.sharebackground);
		         	 GradientDrawable background4 = (GradientDrawable) sharebackground.getBackground();
		         	 background4.setColor(Color.parseColor(prefs.getString("FullScreenPhoneSupportColor", "#000000")));
		         	 
		        	 RelativeLayout texttospeechbackground = (RelativeLayout)itemView.findViewById(R.id.texttospeechbackground);
		         	 GradientDrawable background5 = (GradientDrawable) texttospeechbackground.getBackground();
		         	 background5.setColor(Color.parseColor(prefs.getString("FullScreenPhoneSupportColor", "#000000")));
		        	 
		        	 
		        	 ((ViewPager) container).addView(itemView);
		 		    // The page is already in the pager; the newer-style setup below keeps editing
		 		    // the same itemView. The tag records its position.
		 		    itemView.setTag(position);

		        	 
		        	 // On tablets the newer style adds the header image, plus button, back button
		        	 // and a second web view on top of the setup above.
		        	 if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
		 		  	{
		        		 String topOrBottom;
		        		 
		        		 ImageView headerImage = (ImageView) itemView.findViewById(R.id.imageArticle);
		        		 if(!GI.get(position).getImage().equals(null) && !GI.get(position).getImage().equals(""))
		        		 {
		        			 topOrBottom ="top";
		        			 
		        			 // The header loads from the URL with AQuery, and tapping it opens the
		        			 // gallery.
		        			 aq.id(headerImage).image(GI.get(position).getImage() );
			        		 
		        			           headerImage.setOnClickListener(new View.OnClickListener() 
		        			           {	
										@Override
										public void onClick(View v) 
										{
											Log.d("D", "Launch full image activity" );
				               		
											Intent openImage = new Intent(context, FullImageActivity.class);
											openImage.putExtra("position", position);
											openImage.putExtra("galleryJSON", GI.get(position).getGallery());
											context.startActivity(openImage);
										}
				        		    		   
			        		   });
		        		 }
		        		 else
		        		 {
		        			 // Without an image, the header image is hidden and the plus button is
		        			 // re-laid-out centered, with a top margin of 35 dp. At density 2.0
		        			 // that is (int)(70.5) = 70 px; the added 0.5 rounds to the nearest
		        			 // pixel.
		        			 topOrBottom = "bottom";
		        			 
		        			 ImageView imageArticle = (ImageView) itemView.findViewById(R.id.imageArticle);
				        		imageArticle.setVisibility(View.GONE);
				        		
				        		ImageView plusButton = (ImageView) itemView.findViewById(R.id.middlePlusButton);
						
				        		
							         // Density converts the dp margin to pixels; the button size
							         // comes from a dimension resource already in pixels.
							         final float scale = context.getResources().getDisplayMetrics().density;
							         int pixels = (int) context.getResources().getDimension(R.dimen.plus_and_back_button_size);
						

								 	 RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(pixels, pixels);
								 	 
								 	 lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

								     int bottomMarginInPx = (int) (35 * scale + 0.5f);
								     lp.setMargins(0, bottomMarginInPx, 0, 0);
								     plusButton.setLayoutParams(lp);
								 	
								 	RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
			                                ViewGroup.LayoutParams.MATCH_PARENT,
			                                ViewGroup.LayoutParams.WRAP_CONTENT);
			                
			        		// The bottom block is placed below the plus button. The plus button's
			        		// ABOVE rule is cleared by giving it anchor 0.
			        		p.addRule(RelativeLayout.BELOW, R.id.middlePlusButton);
			        		itemView.findViewById(R.id.layoutBottom).setLayoutParams(p);
			        		
			        		RelativeLayout.LayoutParams layout = (android.widget.RelativeLayout.LayoutParams)plusButton.getLayoutParams();
			        		
			        		layout.addRule(RelativeLayout.ABOVE,0);
			        		
			        		// This padding is 50 raw pixels, not scaled by density.
			        		itemView.findViewById(R.id.layoutBottom).setPadding(0, 50, 0, 0);
		        		 }
		        		 
		        		 ImageView iv = (ImageView) itemView.findViewById(R.id.backButtonNew);
				         // The multiplier's color channels are all zero, so each pixel's RGB
				         // becomes the top color while its alpha is kept. A white icon pixel with
				         // top color #336699 ends up as #336699. The same filter tints the plus
				         // button below.
				         ColorFilter colorFilter = new LightingColorFilter(0xFF000000, Color.parseColor(prefs.getString("ArticleTopColor", "#000000")));
				         Drawable img = context.getResources().getDrawable( R.drawable.back_white);
				         img.setColorFilter(colorFilter);

				         iv.setImageDrawable(img); 
	        		 	
	        		 	
		        		// This star only marks an article that is already a favorite; the code
		        		// here makes it visible but adds no listener.
		        		final ImageView hiddenFavoriteStar = (ImageView) itemView.findViewById(R.id.favorite);
		                
		                
		                
			                	Log.d("D", "FavoritesDebug Favorites Button Touched, ACTION_DOWN");
	
							   if(Favorites.favorited(GI.get(position)))
							   {
								   hiddenFavoriteStar.setVisibility(View.VISIBLE);
							   }		        		
		        		 	
		        		
			                // Loads OpenSans from the app assets; a missing asset makes this call
			                // throw.
			                Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans.ttf");
			                
		        		final TextView articleTitle = (TextView) itemView.findViewById(R.id.articleTitle);
		        		articleTitle.setText(Html.fromHtml(GI.get(position).getTitle()));
		        		articleTitle.setMaxLines(3);
		        		// The title is 4 sp larger than the body size, so with the default 25 it
		        		// is 29 sp.
		        		articleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getInt("defaultWebSize", 25) + 4);
		        		  
		        		  if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
		        		  {
		        			  articleTitle.setTypeface(tf,Typeface.BOLD);
		        		  }
		        		  else
		        		  {
		        			  articleTitle.setTypeface( Typeface.DEFAULT_BOLD);
		        		  }
		        	 
		        		ScrollView sv = (ScrollView) itemView.findViewById(R.id.scrollContainer);
		        		// Recorded so that showPopup can test this page's scroll offset and
		        		// scrollToTop can find it.
		        		scrolls.put(position, sv);
		        		        		        		
		        		  // The divider follows the body size, so it scales with the font button.
		        		  TextView divider = (TextView) itemView.findViewById(R.id.divider);
		        		  divider.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getInt("defaultWebSize", 25));
		        		  
		        		  if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
		        		  	{
		        			  divider.setTypeface(tf);
		        		  	}

		        		  
		        		  final TextView category = (TextView) itemView.findViewById(R.id.category);
		        		  category.setText(GI.get(position).getCategoryName());
		        		  // Category and date use a fixed 20 sp on tablets, unlike the phone
		        		  // layout.
		        		  category.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
	      		  
			        		  if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
			        		  	{
			        			  category.setTypeface(tf);
			        		  	}

		        		  try{
		        			  final TextView articleDate = (TextView) itemView.findViewById(R.id.time);
								
								long unixSeconds = Long.valueOf(GI.get(position).getLast_update());
								Date dateUnix = new Date(unixSeconds*1000L); 
								
								long unixSecondsDif = System.currentTimeMillis()/1000L - unixSeconds;
								
								Log.d("D", "1245 Time " + System.currentTimeMillis()/1000L + " - " + unixSeconds + " = " + unixSecondsDif);
								
								int TimeInMinutes = (int) (unixSecondsDif/60);
								int TimeInHours = (int) (unixSecondsDif/60/60);
								int TimeInDays = TimeInHours/24;
								
								String date = "";
								
								// A last_update in the future gives a negative difference. Integer
								// division truncates toward zero, so within an hour the hour value
								// is 0 and the minutes are shown with the sign flipped: at -300
								// seconds, minutes are -5 and the text shows 5. At -7200 seconds,
								// hours are -2, still below 1, and 120 minutes are shown.
								if (TimeInHours < 1)
								{	
									if(TimeInMinutes <= 0)
									{
										String s = (String) context.getResources().getText(R.string.minutesAgo);
										date = s.replace("%d", String.valueOf(TimeInMinutes * -1)); 
										Log.d("D", "Extra Date info dateFormat = " + date);
									}
									else
									{
										
										String s = (String) context.getResources().getText(R.string.minutesAgo);
										date = s.replace("%d", String.valueOf(TimeInMinutes)); 
										Log.d("D", "Extra Date info dateFormat = " + date);
									}
								}
								else if (TimeInHours< 24)
								{
									String s;
									
									if (TimeInHours <= 1)
									{	
										s = (String) context.getResources().getText(R.string.hourAgo);
									}
									else
									{
										s = (String) context.getResources().getText(R.string.hoursAgo); 
									}
									date = s.replace("%d", String.valueOf(TimeInHours)); 
								}
								else
								{
									String s = (String) context.getResources().getText(R.string.daysAgo);
									date = s.replace("%d", String.valueOf(TimeInDays));
								}
								
								articleDate.setText(date);
								articleDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		        			  
		        			  
		        				  if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
		    		        	  {
		        					  articleDate.setTypeface(tf);
		    		        	  }
								
		        			  
		        		  }
		        		  catch(Exception e)
							{
								Log.d("D", "Unix Date Thing Broke");
							}
	        		  
		        		  
		        		  final ScrollListenerWebView article = (ScrollListenerWebView) itemView.findViewById(R.id.articleText);
		        		  
		        		  // Reuses the BG local declared for the classic web view above.
		        		  BG = prefs.getString("BgColor", "#FFFFFF");
		     		       
							article.setBackgroundColor(Color.parseColor(BG));
				        		  
									if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
									{
										ScrollListenerWebView.setWebContentsDebuggingEnabled(true);
									}
									
			 		       	article.setWebViewClient(new WebViewClient(){
			 		       			
			 		       			@Override
			 		       			public boolean shouldOverrideUrlLoading(WebView view, String urlToLoad) 
			 		       			{
			 		       				Log.d("D", "14982 loading url = " + urlToLoad);
			 		       				 if( urlToLoad.contains("www.facebook.com/plugins"))
			 		       				 {
			 		       					 return true;
			 		       				 }
			 		       				 else
			 		       				 {
			 		       				 
			 		       					 Intent loadInWebView = new Intent(context, InAppBrowser.class);
			 		       					 loadInWebView.putExtra("URLTOLOAD", urlToLoad);
				 		       	              context.startActivity(loadInWebView);

				 		       	              return true;
			 		       				 }
			 		       			    }
			 		       		});
			 		       	
			 		       			
			 		       			ArticleTextHTML = StringEscapeUtils.unescapeHtml(GI.get(position).getHtml_Body());
			 		       			
			 		       			settings = article.getSettings();

			 		       				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			 		       				settings.setDefaultTextEncodingName("utf-8");
			 		       				settings.setJavaScriptEnabled(true);
			 		       				
			 		                    // Declares OpenSans from its absolute asset URL as the
			 		                    // body font, so it loads even with a null base URL.
			 		                    String first = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/OpenSans.ttf\")}body {font-family: MyFont;}</style></head><body style=' margin-left:3%; margin-right:3%;'>";
			 		                    String last = "</body></html>";
			 		                   
			 		                   String myHtmlString=first+ArticleTextHTML+last;
			 		       				
				 		       	// Templated embeds carry size placeholders. Tablet pages fill the
				 		       	// width with 500 and the height with 500 or 500px, testing the px
				 		       	// form first. The contains tests only gate the log lines, since
				 		       	// replace on absent text changes nothing.
				 		       	if(myHtmlString.contains("##width##"))
				 	    		{
				 	    		  Log.d("D", "123546879879 replacing height with px");	
				 	    		  myHtmlString = myHtmlString.replace("##width##", "500");
				 	    		}
				 		       	
				 		       	if(myHtmlString.contains("##height##px"))
				 	    		{
				 	    		  Log.d("D", "123546879879 replacing height with px");	
				 	    		  myHtmlString = myHtmlString.replace("##height##px", "500px");
				 	    		}
				 		  
				 	    		if(myHtmlString.contains("##height##"))
				 	    		{
				 	    		  Log.d("D", "123546879879 replacing height with px");	
				 	    		  myHtmlString = myHtmlString.replace("##height##", "500");
				 	    		}
			 		       	
			 		       // JavaScript, script-opened windows, DOM storage and the app cache are
			 		       // on. File access is off, and on Jelly Bean and later so is access from
			 		       // file URLs.
			 		       WebSettings artSettings = article.getSettings();
			 		       artSettings.setJavaScriptEnabled(true);
			 		       artSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			 		       artSettings.setDatabaseEnabled(true);
			 		       artSettings.setDomStorageEnabled(true);
			 		       artSettings.setAllowFileAccess( false );
			 		       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			 		       {
			 		    	   artSettings.setAllowFileAccessFromFileURLs(false);
			 		    	   artSettings.setAllowUniversalAccessFromFileURLs(false);
			 		       }
			 		       artSettings.setAppCacheEnabled(true);
			 		       artSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			 		       
			 		      article.setVerticalScrollBarEnabled(false);
			 		     // With multiple-window support, a new window request calls onCreateWindow
			 		     // instead of loading in place.
			 		     article.getSettings().setSupportMultipleWindows(true);
			 		      article.setHorizontalScrollBarEnabled(false);
			 		     article.setWebChromeClient(new WebChromeClient() 
			 		     {
			 		    	    @Override
			 		    	    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
			 		    	        // The hit-test extra is the URL of the tapped link, which
			 		    	        // opens in InAppBrowser. Returning false tells the web view
			 		    	        // that no window was created.
			 		    	        WebView.HitTestResult result = view.getHitTestResult();
			 		    	        String data = result.getExtra();
			 		    	        // a script's window opened without a tapped link has no URL to open
			 		    	        if (data == null) return false;
			 		    	        Context context = view.getContext();
			 		    	        Intent browserIntent = new Intent(context, InAppBrowser.class);
			 		    	        Log.d("D", "987456321 data = " + data);
			 		    	        Log.d("D", "987456321 uridata = " + Uri.parse(data));
			 		    	        browserIntent.putExtra("URLTOLOAD", data);
			 		    	        context.startActivity(browserIntent);
				 		       	              
				 		       	              return false;
			 		    	    }
			 		    	});
			 		      
		 		       		article.loadDataWithBaseURL(null, myHtmlString, "text/html", "UTF-8",null);
		 		       		article.getSettings().setFixedFontFamily("fonts/OpenSans.ttf");
		 		       		
		 		       		Log.d("D", "123546879879 myhtmlstring = " + myHtmlString);
		 		       		
		 		       		 // With no saved size, newer-style tablet pages use 20.
		 		       		 fontSize = prefs.getInt("defaultWebSize", 20);

		 		       		article.getSettings().setDefaultFontSize(fontSize);

		 		       		
				        		// The plus button's background is the circular drawable, tinted
				        		// with the same top-color filter as the back arrow.
				        		final ImageView plusButton = (ImageView) itemView.findViewById(R.id.middlePlusButton);
				        		img = context.getResources().getDrawable(R.drawable.circular);
				                img.setColorFilter(colorFilter);
						        plusButton.setBackgroundDrawable(img);
						        
						        // Copied into a final local so the anonymous listener can capture
						        // it.
						        final String topOrBottomFinal = topOrBottom;
						        plusButton.setOnClickListener(new View.OnClickListener() {				        	    
						        	 @Override
							            public void onClick(View view) {
						        		 	
											// Reads the table parsed earlier in this branch, so a
											// change to the file only shows on pages built later.
											String tts = params.get("enableTextToSpeech");
											// Opens the radial menu for this page. The hidden star
											// lets the menu's favorite button show or hide the
											// marker.
											showPopup(topOrBottomFinal, plusButton, tts, position, "tablet", container, hiddenFavoriteStar);
											
										}
						        	});

						        ImageView backButton = (ImageView) itemView.findViewById(R.id.backButtonNew);
						        GradientDrawable b = (GradientDrawable) backButton.getBackground();
						        // The back button's round background gets a fixed light grey.
						        b.setColor(Color.parseColor("#dddddd"));
						        // Closing the activity needs the static context to be an Activity.
						        backButton.setOnClickListener(new View.OnClickListener()
						        {					        	    
						        	 @Override
							            public void onClick(View view) {
					        			 ((Activity) context).finish();
										}
						        	});
					        	
		        	}
		        	
		        	// Records the top layout for dragLayout; this runs for every newer-style
		        	// tablet page.
		        	if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
		        	{
		        		topLayout = (RelativeLayout) itemView.findViewById(R.id.topLayout);
			        	topLayouts.put(position, topLayout);
		        	}
	 		  	}
	 			  else
	 			  {
						// Phone branch: the newer style reuses the tablet's new layout, and the
						// classic style uses its own phone layout.
						Log.d("D", "14987 setting to readingactivity phone");
		                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		              

			 			// Layout choice by style; the matching root type is what isViewFromObject
			 			// and destroyItem cast to.
			 			if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
	    				 {
			 				 itemView = inflater.inflate(R.layout.new_reading_activity, container, false);
	    				 }
	    				 else
	    				 {
		                itemView  = inflater.inflate(R.layout.readingactivityphone, container, false);
	    				 }
		    			final GridItem item = GI.get(position);
					
		    			if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
		    			{
		    				// Newer-style phone pages record the top layout before any other
		    				// setup.
		    				topLayout = (RelativeLayout) itemView.findViewById(R.id.topLayout);
				        	topLayouts.put(position, topLayout);
				        	String topOrBottom;
		    				
		    				final ImageView headerImage = (ImageView) itemView.findViewById(R.id.imageArticle);
			        		
			        		 // Same image handling as the newer-style tablet page: load with
			        		 // AQuery and open the gallery on tap.
			        		 if(!GI.get(position).getImage().equals(null) && !GI.get(position).getImage().equals(""))
			        		 {
			        			 topOrBottom ="top";

				        		aq.id(headerImage).image(GI.get(position).getImage() );

			        		           headerImage.setOnClickListener(new View.OnClickListener() 
			        		           {	
											@Override
											public void onClick(View v)
											{
												Log.d("D", "Launch full image activity" );
					               		
												Intent openImage = new Intent(context, FullImageActivity.class);
												openImage.putExtra("position", position);
												openImage.putExtra("galleryJSON", GI.get(position).getGallery());
												context.startActivity(openImage);
											}
					        		    		   
				        		   });
			        		 }
			        		 else
			        		 {
			        			 topOrBottom = "bottom";
			        			 ImageView imageArticle = (ImageView) itemView.findViewById(R.id.imageArticle);
					        		imageArticle.setVisibility(View.GONE);

					        		ImageView plusButton = (ImageView) itemView.findViewById(R.id.middlePlusButton);
					        		
					        		
								         final float scale = context.getResources().getDisplayMetrics().density;
								         
								         int pixels = (int) context.getResources().getDimension(R.dimen.plus_and_back_button_size);

									 	 RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(pixels, pixels);
									 	 
									 	 lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

									     // Same density-rounded 35 dp margin and re-anchoring as
									     // the tablet page without an image.
									     int bottomMarginInPx = (int) (35 * scale + 0.5f);
									     lp.setMargins(0, bottomMarginInPx, 0, 0);
									     plusButton.setLayoutParams(lp);
									 	
									 	 RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				                                ViewGroup.LayoutParams.MATCH_PARENT,
				                                ViewGroup.LayoutParams.WRAP_CONTENT);
				                
				        		p.addRule(RelativeLayout.BELOW, R.id.middlePlusButton);
				        		itemView.findViewById(R.id.layoutBottom).setLayoutParams(p);
				        		
				        		RelativeLayout.LayoutParams layout = (android.widget.RelativeLayout.LayoutParams)plusButton.getLayoutParams();
				        		
				        		layout.addRule(RelativeLayout.ABOVE,0);
				        		
				        		itemView.findViewById(R.id.layoutBottom).setPadding(0, 50, 0, 0);
			        		 }
			        		 
			        		 // The back button gets the grey round background and the tinted
			        		 // arrow. The plus button gets the tinted circle.
			        		 ImageView iv = (ImageView) itemView.findViewById(R.id.backButtonNew);
			        		 GradientDrawable b = (GradientDrawable) iv.getBackground();
						     b.setColor(Color.parseColor("#dddddd"));
						     
					         ColorFilter colorFilter = new LightingColorFilter(0xFF000000, Color.parseColor(prefs.getString("ArticleTopColor", "#000000")));
					         Drawable  img = context.getResources().getDrawable( R.drawable.back_white);
					         img.setColorFilter(colorFilter);

					         iv.setImageDrawable(img); 
					         
					         final ImageView plusButton = (ImageView) itemView.findViewById(R.id.middlePlusButton);
					         img = context.getResources().getDrawable(R.drawable.circular);
					         img.setColorFilter(colorFilter);
					         plusButton.setBackgroundDrawable(img);
					         
				             Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans.ttf");
				                
			        		final TextView articleTitle = (TextView) itemView.findViewById(R.id.articleTitle);
			        		articleTitle.setText(Html.fromHtml(GI.get(position).getTitle()));
			        		articleTitle.setMaxLines(3);
			        		// Phone sizes derive from the body size: title and divider are 1 sp
			        		// smaller, and category and date 6 sp smaller. With the default 25
			        		// they are 24 and 19 sp.
			        		articleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getInt("defaultWebSize", 25) - 1);
			        		  
			        		  if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
			        		  	{
			        			  articleTitle.setTypeface(tf);
			        		  	}
			        		  

			        		  TextView divider = (TextView) itemView.findViewById(R.id.divider);
			        		  divider.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getInt("defaultWebSize", 25) - 1);
			        		  
			        		  if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
			        		  	{
			        			  divider.setTypeface(tf);
			        		  	}
			        	 
			        		// Recorded for showPopup and scrollToTop, as on tablets.
			        		ScrollView sv = (ScrollView) itemView.findViewById(R.id.scrollContainer);
			        		scrolls.put(position, sv);
			        		
			        		  final TextView category = (TextView) itemView.findViewById(R.id.category);
			        		  category.setText(GI.get(position).getCategoryName());
			        		  category.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getInt("defaultWebSize", 25) - 6);
		      		  
				        		  if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
				        		  	{
				        			  category.setTypeface(tf);
				        		  	}
	
			        		  try{
			        			  String date = "";
			        			  final TextView articleDate = (TextView) itemView.findViewById(R.id.time);
									
									long unixSeconds = Long.valueOf(GI.get(position).getLast_update());
									Date dateUnix = new Date(unixSeconds*1000L); 
									
									long unixSecondsDif = System.currentTimeMillis()/1000L - unixSeconds;
									
									Log.d("D", "1245 Time " + System.currentTimeMillis()/1000L + " - " + unixSeconds + " = " + unixSecondsDif);
									
									int TimeInMinutes = (int) (unixSecondsDif/60);
									int TimeInHours = (int) (unixSecondsDif/60/60);
									int TimeInDays = TimeInHours/24;
									
									
									
									if (TimeInHours < 1)
									{	
										if(TimeInMinutes <= 0)
										{
											String s = (String) context.getResources().getText(R.string.minutesAgo);
											date = s.replace("%d", String.valueOf(TimeInMinutes * -1)); 
											Log.d("D", "Extra Date info dateFormat = " + date);
										}
										else
										{
											
											String s = (String) context.getResources().getText(R.string.minutesAgo);
											date = s.replace("%d", String.valueOf(TimeInMinutes)); 
											Log.d("D", "Extra Date info dateFormat = " + date);
										}
									}
									else if (TimeInHours< 24)
									{
										String s;
										
										if (TimeInHours <= 1)
										{	
											s = (String) context.getResources().getText(R.string.hourAgo);
										}
										else
										{
											s = (String) context.getResources().getText(R.string.hoursAgo); 
										}
										date = s.replace("%d", String.valueOf(TimeInHours)); 
									}
									else
									{
										// On newer-style phones, one day shows the yesterday
										// string and more days show the days string. 30 hours
										// gives 1 day and yesterday; 50 hours gives 2 days and "2"
										// in the days string.
										if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
						        		{
											if (TimeInDays <= 1)
											{
												date = (String) context.getResources().getText(R.string.yesterday);
											}
											else
											{
												String s = (String) context.getResources().getText(R.string.daysAgo);
										        date = s.replace("%d", String.valueOf(TimeInDays));
												
												Log.d("D", "Extra Date info dateFormat = " + date);
											}
						        		}
										
									}
								
								articleDate.setText(date);
								articleDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getInt("defaultWebSize", 25) - 6);
			        			  
			        			  
			        				  if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
			    		        	  {
			        					  articleDate.setTypeface(tf);
			    		        	  }
									
			        			  
			        		  }
			        		  catch(Exception e)
								{
									Log.d("D", "Unix Date Thing Broke");
								}
				        		  
				        		  
				        		  // Second web view of the newer layout, holding the article body.
				        		  final ScrollListenerWebView article = (ScrollListenerWebView) itemView.findViewById(R.id.articleText);
				        		  
				        		  String BG = prefs.getString("BgColor", "#FFFFFF");
				     		       
									article.setBackgroundColor(Color.parseColor(BG));
						        		  
											if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
											{
												ScrollListenerWebView.setWebContentsDebuggingEnabled(true);
											}
											
					 		       	article.setWebViewClient(new WebViewClient(){
					 		       			
					 		       			@Override
					 		       			public boolean shouldOverrideUrlLoading(WebView view, String urlToLoad) 
					 		       			{
					 		       				Log.d("D", "14983 loading url = " + urlToLoad);
					 		       				
					 		       				 // Links not starting with the file-scheme plugins
					 		       				 // host open in InAppBrowser. True is returned either
					 		       				 // way, so the web view never navigates itself.
					 		       				 if(!urlToLoad.startsWith("file://www.facebook.com"))
					 		       				 {
					 		       				 Intent loadInWebView = new Intent(context, InAppBrowser.class);
							 		       	               loadInWebView.putExtra("URLTOLOAD", urlToLoad);
						 		       	              context.startActivity(loadInWebView);
	
					 		       				 }
					 		       				 
					 		       				 
					 		       				return true;
					 		       				 
					 		       			    }
					 		       		});
					 		       	
					 		       	String ArticleTextHTML = StringEscapeUtils.unescapeHtml(GI.get(position).getHtml_Body());
					 		       			
					 		       	WebSettings settings = article.getSettings();

					 		       		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					 		       		settings.setDefaultTextEncodingName("utf-8");
					 		       		// Same script, storage, file-access and cache settings as
					 		       		// the newer-style tablet page.
					 		       		settings.setJavaScriptEnabled(true);
					 		       		settings.setJavaScriptCanOpenWindowsAutomatically(true);
					 		       		settings.setDatabaseEnabled(true);
					 		       		settings.setDomStorageEnabled(true);
					 		       		settings.setAllowFileAccess( false );
					 		       		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					 		       		{
					 		       			settings.setAllowFileAccessFromFileURLs(false);
					 		       			settings.setAllowUniversalAccessFromFileURLs(false);
					 		       		}
					 		       		settings.setAppCacheEnabled(true);
					 		       		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
					 		       		article.setVerticalScrollBarEnabled(false);
					 		       		article.getSettings().setSupportMultipleWindows(true);
					 		       		article.setHorizontalScrollBarEnabled(false);
					 		       			
					 		             String first = "<html><head><meta name='viewport' content='initial-scale=1.0,maximum-scale=3.0'/><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/OpenSans.ttf\")}body {font-family: MyFont;}</style></head><body style=' margin-left:3%; margin-right:3%;'>";
					 		             String last = "</body></html>";
					 		             String myHtmlString=first+ArticleTextHTML+last;
					 		             
							 	    		// This is the markup actually loaded. It has a
							 	    		// viewport that allows zooming up to 3x, black
							 	    		// justified text with no body margin or tap highlight,
							 	    		// and the body inside a full-width content div.
							 	    		String temp = "<html><head><meta name='viewport' content='initial-scale=1.0,maximum-scale=3.0'/><style type=\"text/css\">" + "@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/OpenSans.ttf\")}body {font-family: MyFont;}" + "</style></head>" 
										 	    	    + "<body text=\"#000\" style=\" padding:0px 0px; margin:0;  -webkit-tap-highlight-color: rgba(0, 0, 0, 0);text-align:justify;text-shadow:none;\")>" 
										 	    	    + "<div id='content'style='width:100%'>"  
										 	    	    + ArticleTextHTML
										 	    	    + "</div></body></html>";
					 		             
							 	    		// Phone embeds get width 300 and height 400 or 400px.
							 	    		if(temp.contains("##width##"))
							 	    		{
							 	    		  Log.d("D", "123546879879 replacing height with px");	
							 	    		temp = temp.replace("##width##", "300");
							 	    		}
							 	    		
							 	    		if(temp.contains("##height##px"))
							 	    		{
							 	    		  Log.d("D", "123546879879 replacing height with px");	
							 	    		  temp = temp.replace("##height##px", "400px");
							 	    		}
								 		  
							 	    		if(temp.contains("##height##"))
							 	    		{
							 	    		  Log.d("D", "123546879879 replacing height with px");	
							 	    		  temp = temp.replace("##height##", "400");
							 	    		}
							 	    		
							 	    	article.setWebChromeClient(new WebChromeClient() 
							 		     {
							 		    	    @Override
							 		    	    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) 
							 		    	    {
							 		    	        WebView.HitTestResult result = view.getHitTestResult();
							 		    	        String data = result.getExtra();
							 		    	        // a script's window opened without a tapped link has no URL to open
							 		    	        if (data == null) return false;
							 		    	        Context context = view.getContext();
							 		    	        Intent browserIntent = new Intent(context, InAppBrowser.class);
							 		    	        Log.d("D", "987456321 data = " + data);
							 		    	        Log.d("D", "987456321 uridata = " + Uri.parse(data));
							 		    	        browserIntent.putExtra("URLTOLOAD", data);
							 		    	        context.startActivity(browserIntent);
									 		       	              return false;
							 		    	    }
							 		    	});
							 	    	   
					 		       		// With the asset folder as base URL, relative asset
					 		       		// references in the markup resolve against it.
					 		       		article.loadDataWithBaseURL("file:///android_asset/", temp, "text/html", "UTF-8",null);
					 		       		
					 		       		article.getSettings().setFixedFontFamily("fonts/OpenSans.ttf");
					 		       	
					 		       		// Phone text is 4 smaller than the saved size: a saved 25
					 		       		// gives 21, and no saved value gives 16.
					 		       		fontSize = prefs.getInt("defaultWebSize", 20) - 4;
							 		    article.getSettings().setDefaultFontSize(fontSize);
							 		    
							 		   // Shows the star marker only when the article is already a
							 		   // favorite.
							 		   final ImageView hiddenFavoriteStar = (ImageView) itemView.findViewById(R.id.favorite);
						                
						                
						                
							                	Log.d("D", "FavoritesDebug Favorites Button Touched, ACTION_DOWN");
					
										   if(Favorites.favorited(GI.get(position)))
										   {
											   hiddenFavoriteStar.setVisibility(View.VISIBLE);
										   }		        		
								 		       	
								 		final String topOrBottomFinal = topOrBottom;
								 		plusButton.setOnClickListener(new View.OnClickListener()
								 		{	    
								 			@Override
								 			public void onClick(View view) 
								 			{
								 				// Unlike on tablets, the parameters file is read
								 				// again on each tap, and translationAvailable is
								 				// refreshed before the menu opens.
								 				Hashtable<String, String> params = new Hashtable<String, String>();
								 			   final String defaultPar = HelperFileUtil.readFile(context.getFilesDir() + "/default_params.txt");
									 			params = BrasaViaUtil.getParams(defaultPar);
								 				String tts = params.get("enableTextToSpeech");
								 				translationAvailable = params.get("translationAvailable");
								 				
													showPopup(topOrBottomFinal, plusButton, tts, position, "phone", container, hiddenFavoriteStar);
												}
								 		});
					        	// Back finishes the hosting activity, which again needs the
					        	// context to be an Activity.
					        	ImageView backButton = (ImageView) itemView.findViewById(R.id.backButtonNew);
								backButton.setOnClickListener(new View.OnClickListener()
								{	    
								 	@Override
								 	public void onClick(View view) 
								 	{
										((Activity) context).finish();
									}
								});
			    			
			    		}
		    			else 
		    			{
		    				// Classic phone layout: header row, share, favorite, comments, font,
		    				// speech, collapsible buttons and a single web view.
		    				Log.d("D", "14987 setting to readingactivity phone");
		    				
	    					// Registers the speech button by position, as tablet pages do.
	    					ttsButtons.put(position, (ImageButton)itemView.findViewById(R.id.textToSpeechButton));
							LinearLayout categorydateBox = (LinearLayout)itemView.findViewById(R.id.categorydateBox);
							// The category and date strip uses the support color, and the title
							// row uses the top color.
							categorydateBox.setBackgroundColor(Color.parseColor(prefs.getString("FullScreenPhoneSupportColor", "#000000")));
							
							final TextView category = (TextView) itemView.findViewById(R.id.categoryPhone);
							category.setText(item.getCategoryName() );
							
							final TextView datePhone = (TextView) itemView.findViewById(R.id.datePhone);
							// Same minute, hour and day rules as the classic tablet page, written
							// to datePhone in white.
							try{
								

								final TextView articleDate = (TextView) itemView.findViewById(R.id.datePhone); 
								long unixSeconds = Long.valueOf(GI.get(position).getLast_update());
								Date dateUnix = new Date(unixSeconds*1000L); 
								
								long unixSecondsDif = System.currentTimeMillis()/1000L - unixSeconds;
								
								Log.d("D", "1245 Time " + System.currentTimeMillis()/1000L + " - " + unixSeconds + " = " + unixSecondsDif);
								
								int TimeInMinutes = (int) (unixSecondsDif/60);
								int TimeInHours = (int) (unixSecondsDif/60/60);
								int TimeInDays = TimeInHours/24;
								
								String date = "";
								
								if (TimeInHours < 1)
								{	
									String s = (String) context.getResources().getText(R.string.minutesAgo);
							        date = s.replace("%d", String.valueOf(TimeInMinutes)); 
								}
								else if (TimeInHours< 24)
								{
									String s;
									
									if (TimeInHours <= 1)
									{	
										s = (String) context.getResources().getText(R.string.hourAgo);
									}
									else
									{
										s = (String) context.getResources().getText(R.string.hoursAgo); 
									}
									date = s.replace("%d", String.valueOf(TimeInHours)); 
								}
								else
								{
									String s = (String) context.getResources().getText(R.string.daysAgo);
									date = s.replace("%d", String.valueOf(TimeInDays)); 
								}
								
								datePhone.setText(date);
								datePhone.setTextColor(Color.WHITE);
							}
							catch(Exception e)
							{
								Log.d("D", "Unix Date Thing Broke");
							}
							
		    				LinearLayout topBox = (LinearLayout)itemView.findViewById(R.id.titleandbuttonPhone);
							topBox.setBackgroundColor(Color.parseColor(prefs.getString("ArticleTopColor", "#000000")));
							
							TextView title = (TextView) itemView.findViewById(R.id.phoneTitle);
							// The title is rendered from HTML at a fixed 18 sp.
							title.setText(Html.fromHtml(item.getTitle()));
							title.setTextSize(18);
							
							// Shares the article source on ACTION_DOWN, as the tablet share button
							// does.
							final ImageButton shareButtonPhone = (ImageButton) itemView.findViewById(R.id.shareButtonPhone);
							shareButtonPhone.setOnTouchListener(new View.OnTouchListener(){

									@Override
									public boolean onTouch(View v, MotionEvent event) {

											if(event.getAction() == MotionEvent.ACTION_DOWN)
											{
					                    		Log.d("D", "ShareDebug Share Button Touched, ACTION_DOWN, doing share intent");
												
												Intent shareIntent = new Intent(Intent.ACTION_SEND);					
										        shareIntent.setType("text/plain");
										        shareIntent.putExtra(Intent.EXTRA_TEXT, GI.get(position).getSource());
										        context.startActivity(shareIntent);	
											}
											else
											{
												Log.d("D", "ShareDebug Share Button Touched, skipping share, action is" + event.getAction());
											}
											
										return false;
									}
		                	
								});

			                // Same favorite toggle as the tablet star: state is read at touch time
			                // and the icon follows the stored value.
			                final ImageButton favoriteButtonPhone = (ImageButton) itemView.findViewById(R.id.favoriteButtonPhone);
			                
			                if(Favorites.favorited(GI.get(position)))
			                {
			                	favoriteButtonPhone.setBackgroundResource(R.drawable.star_on);
			                }
			                else
			                {
			                	favoriteButtonPhone.setBackgroundResource(R.drawable.star_off);
			                }
						
										favoriteButtonPhone.setOnTouchListener(new View.OnTouchListener(){

											@Override
											public boolean onTouch(View v, MotionEvent event) {

													if(event.getAction() == MotionEvent.ACTION_DOWN)
													{
														
														Log.d("D", "FavoritesDebug Favorites Button Touched, ACTION_DOWN");
	
													    if(Favorites.favorited(GI.get(position)))
														{
															Log.d("D", "FavoritesDebug Favorites button deleting already-favorited article");
															
															Favorites.deleteFavorite(GI.get(position));
														
															favoriteButtonPhone.setBackgroundResource(R.drawable.star_off);
														}
														else
														{
															Log.d("D", "FavoritesDebug Favorites button adding new favorite");
															
															Favorites.putFavorite(GI.get(position));
														
															favoriteButtonPhone.setBackgroundResource(R.drawable.star_on);
														};
													}
													else
													{
														Log.d("D", "FavoritesDebug Favorites Button Touched, action=" + event.getAction() + ", skipping save to favorites");
													}
													
													return false;
											}
										});
		  
							
							
		                
		                // Same seven-value test as on tablets: the comment button is hidden only
		                // when all of them are empty.
		                String baseCommentUrl = prefs.getString("baseCommentURL", "");
						String appUrl = prefs.getString("appurl", "");
						String appId = prefs.getString("appId", "");
						String clientId= prefs.getString("clientId", "");
						String siteId = prefs.getString("siteID", "");
						String loadSecureUrl = prefs.getString("loadSecureURL", "");
						String loadUrl = prefs.getString("loadURL", "");

//			    		Hide comments button all together 		    		
						if (baseCommentUrl.equals("") && appUrl.equals("") && appId.equals("") && clientId.equals("") && siteId.equals("") && loadSecureUrl.equals("") && loadUrl.equals(""))
						{
							RelativeLayout commentButtonPhoneBG = (RelativeLayout) itemView.findViewById(R.id.commentButtonPhonebackground);
							commentButtonPhoneBG.setVisibility(View.GONE);
							
							ImageButton commentButtonPhone = (ImageButton) itemView.findViewById(R.id.commentButtonPhone);
							commentButtonPhone.setVisibility(View.GONE);
						}

						else
						{
							ImageButton commentButtonPhone = (ImageButton) itemView.findViewById(R.id.commentButtonPhone);
			                commentButtonPhone.setOnClickListener(new View.OnClickListener()
			                {
			                    @Override
			                    public void onClick(View v)
			                    {
				                    if (!MainActivity.getInstance().checkConnectionState())
									{
				                    	 Log.d("D", "Not Connected No Comments");
				                    	 Toast.makeText(context, "No Connectivity, please check connection to view and post comments", Toast.LENGTH_SHORT).show();
									}
				                    else
				                    {
				                    	Intent JR = new Intent(context, janrainWebViewActivity.class);
				                    	Log.d("D", "1002 Putting2 " + GI.get(position).getFeed_id());
				                    	JR.putExtra("articleID", GI.get(position).getFeed_id());
				      	              
				                    	context.startActivity(JR);
				                    }
			                    }
			                });
							
							RelativeLayout commentButtonPhonebackground = (RelativeLayout)itemView.findViewById(R.id.commentButtonPhonebackground);
							GradientDrawable background4 = (GradientDrawable) commentButtonPhonebackground.getBackground();
							background4.setColor(Color.parseColor(prefs.getString("FullScreenPhoneSupportColor", "#000000")));
						}
						
						
						// Same 10-to-34 size cycle as the tablet button, applied to every attached
						// page through getViewPhone.
						final ImageButton fontchangephone = (ImageButton) itemView.findViewById(R.id.fontchangephone);
						fontchangephone.setOnClickListener(new View.OnClickListener() {						
							@Override
							public void onClick(View v) {
								
								ScrollListenerWebView articleText;
								articleText = (ScrollListenerWebView) itemView.findViewById(R.id.textReadingWebViewPhone);
								WebSettings settings = articleText.getSettings();
					       	 
					       	    	if (fontSize > 30)
					       	    	{
					       	    		fontSize = 10;
					       	    	}
					       	    	else
					       	    	{
					       	    		fontSize += 6;
					       	    	}
					       	    	
					       	 SharedPreferences.Editor editor = prefs.edit();
							editor.putInt("defaultWebSize", fontSize);
							editor.apply();
							
							 Log.d("D", "12478 container = " + container.getChildCount());
	        		    	    	// Each child of the container is a page root, so getViewPhone
	        		    	    	// can find its web view.
	        		    	    	for(int i=0; i < container.getChildCount();i++)
	        		    	 		{
	        		    	 			Log.d("D", "12478 counter in getView " + i);
	        		    	 		   getViewPhone(position, container.getChildAt(i), container);
	        		    	 		}
					       	    	
					       	    }	
						});
						
						// Copies the parsed parameters into a fresh table. The speech and
						// translation flags below fall back to "0" when missing or empty.
						final Hashtable<String, String> params = new Hashtable<String, String>();
						
						   final String defaultPar = HelperFileUtil.readFile(context.getFilesDir() + "/default_params.txt");
						   params.putAll(BrasaViaUtil.getParams(defaultPar));
						   

						   String ttsEnable = params.get("enableTextToSpeech");
						   
						   try
						   {
							   if (ttsEnable.equals("") || ttsEnable.equals(null))
							   {
								   ttsEnable = "0";
							   }
						   }
						   catch(Exception e)
						   {
							   ttsEnable = "0"; 
						   }
						   
						   translationAvailable = params.get("translationAvailable");
						   
						   try
						   {
							   // A missing key throws on equals, and the catch sets "0", as for
							   // the speech flag.
							   if (translationAvailable.equals("") || translationAvailable.equals(null))
							   {
								   translationAvailable = "0";
							   }
						   }
						   catch(Exception e)
						   {
							   translationAvailable = "0"; 
						   }
		  
						   Log.d("D", "Checking if translation is available = " + translationAvailable);
						   
						   
		                // Same toggle as on tablets, using the static engine.
		                final ImageButton textToSpeechButton = (ImageButton) itemView.findViewById(R.id.textToSpeechButton);
					   
		                
		                if (ttsEnable.equals("1"))
		                {
		                	textToSpeechButtonStop = textToSpeechButton;
		                	textToSpeechButton.setOnTouchListener(new View.OnTouchListener()
		                	{

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									
									if(event.getAction() == MotionEvent.ACTION_DOWN)
									{
			                    		Log.d("D", "ShareDebug Text To Speech Button Touched, ACTION_DOWN, doing share intent");
							   
			                    		if (textToSpeech == null)
			                    		{
			                    			textToSpeechButton.setBackgroundResource(R.drawable.textspeechoff);
			                    			textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() 
					   				        {
					   				            @Override
					   				            public void onInit(int status){
					   				                if(status != TextToSpeech.ERROR){
					   				                	
					   				                	articleContent = StringEscapeUtils.unescapeHtml(GI.get(position).getHtml_Body());
					   				                	currentlySpeaking=true;
					   				                	speakText();
					   				                }
					   				            }
					   				        });
			                    		}
			                    		else
			                    		{			                    			
			                    			textToSpeechButton.setBackgroundResource(R.drawable.textspeech);
			                    			stopText();
			                    		}
			                    		
			                    		
									}
									else
									{
										Log.d("D", "ShareDebug Share Button Touched, skipping share, action is" + event.getAction());
									}
									
									return false;
								}
		                		
		                	});
		                }
		                else
		                {
		                	textToSpeechButton.setVisibility(View.GONE);
		                	RelativeLayout texttospeechbackground = (RelativeLayout)itemView.findViewById(R.id.texttospeechbackground);
		                	texttospeechbackground.setVisibility(View.GONE);
		                }
		                
					                final ScrollView phoneScroll = (ScrollView) itemView.findViewById(R.id.phoneScroll);
					                final LinearLayout expanderButtons = (LinearLayout) itemView.findViewById(R.id.expanderButtons);
					                final ImageView expander = (ImageView) itemView.findViewById(R.id.expandButton);
					                // Once the page is scrolled away from the top, a touch hides
					                // the button row and shows the expander. Returning false lets
					                // the scroll view still scroll. Scrolling back up does not
					                // restore the row; only the expander does.
					                phoneScroll.setOnTouchListener(new View.OnTouchListener()
					                {
										@Override
										public boolean onTouch(View v, MotionEvent event)
										{
						                	if(phoneScroll.getScrollY() != 0)
						                	{
						                		expanderButtons.setVisibility(View.INVISIBLE);
						                		expander.setVisibility(View.VISIBLE);
						                	}
											return false;
										}
					                });
					                
					                // Tapping the expander brings the button row back and hides
					                // itself.
					                expander.setOnClickListener(new View.OnClickListener()
					                {

										@Override
										public void onClick(View v)
										{
											expander.setVisibility(View.INVISIBLE);
						                	expanderButtons.setVisibility(View.VISIBLE);
										}
					                	
					                });
					                
					                
				                LinearLayout imageContainer = (LinearLayout)itemView.findViewById(R.id.imageContainer);
				                
				                FetchableImageView phoneImage = (FetchableImageView) itemView.findViewById(R.id.imageViewArticle);
				                // An empty image URL hides the whole image container.
				                if(item.getImage().equals("") || item.getImage().equals(null))
					    		{
				                	
				                	imageContainer.setVisibility(View.GONE);
					    		}
				                else
				                {

					    		  	// FetchableImageView downloads the image from the URL and
					    		  	// shows it; tapping opens the gallery.
					    		  	phoneImage.setImage(item.getImage());
					    	        
					    		  	phoneImage.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											
											Log.d("D", "Launch full image activity" );
				               		
											Intent openImage = new Intent(context, FullImageActivity.class);
											openImage.putExtra("position", position);
											openImage.putExtra("galleryJSON", GI.get(position).getGallery());
											context.startActivity(openImage);
										}	        		    		   
				        		   });
					    		  	
				                }
					    		
					    		LinearLayout bylineandcounter = (LinearLayout)itemView.findViewById(R.id.bylineandcounter);
	    		 		    	// The byline row and the phone web view use the phone background
	    		 		    	// color.
	    		 		    	bylineandcounter.setBackgroundColor(Color.parseColor(prefs.getString("FullScreenPhoneBGColor", "#000000")));
	    		 		    	

	    		 		    	TextView byline = (TextView) itemView.findViewById(R.id.bylinephone);
	    		 		    	byline.setText(item.getByline());
	    		 		    	
	    		 		    	// Same mail link as the tablet byline: the first address found in
	    		 		    	// the set is the recipient.
	    		 		    	byline.setOnClickListener(new View.OnClickListener() {
								
	    		 		    	
								@Override
								public void onClick(View v) {
									
									String text = GI.get(position).getByline();
									
									 Pattern p = Pattern.compile("\\b[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}\\b", Pattern.CASE_INSENSITIVE);
									 
									    Matcher matcher = p.matcher(text);
									    Set<String> emails = new HashSet<String>();
									    while (matcher.find())
									    {
									    	emails.add(matcher.group());
									    }
									    if (emails.size() > 0)
									    {
									    	Log.d("D", "1478 Email Intent " + emails.toString());
									    	
									    	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
									    	 emailIntent.setType("plain/text"); 
									    	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { (String)emails.toArray()[0] }); 
									    	context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
									    }
								}
	    		 		    	});
	    		 		    	
	    		 		    	TextView counter = (TextView) itemView.findViewById(R.id.counterphone);
	    		 		    	// Compact counter: position 0 of 12 reads "1/12".
	    		 		    	counter.setText((position + 1) + ("/") + GI.size());
		                	
			 		       final ScrollListenerWebView textReadingWebViewPhone = (ScrollListenerWebView) itemView.findViewById(R.id.textReadingWebViewPhone);
			 		      
			 		      	// A malformed saved color throws here as well.
			 		      	textReadingWebViewPhone.setBackgroundColor(Color.parseColor(prefs.getString("FullScreenPhoneBGColor", "#000000")));
									
			 		      textReadingWebViewPhone.setWebViewClient(new WebViewClient(){
			 		       			
			 		       			@Override
			 		       			public boolean shouldOverrideUrlLoading(WebView view, String urlToLoad) 
			 		       			{
			 		       				Log.d("D", "14984 loading url = " + urlToLoad);
			 		       				
			 		       				 // Same link rule as the newer-style phone page: every
			 		       				 // link returns true, and all but plugin URLs open in
			 		       				 // InAppBrowser.
			 		       				 if(!urlToLoad.startsWith("file://www.facebook.com"))
			 		       				 {
			 		       				 Intent loadInWebView = new Intent(context, InAppBrowser.class);
					 		       	               loadInWebView.putExtra("URLTOLOAD", urlToLoad);
				 		       	              context.startActivity(loadInWebView);

			 		       				 }
			 		       				 
			 		       				 
			 		       						return true;

			 		       			    }
			 		       		});
			 		       		
					 		       	// Unescaped body wrapped in the same font and margin div as
					 		       	// the classic tablet page.
					 		       	String ArticleTextHTML = StringEscapeUtils.unescapeHtml(item.getHtml_Body());
					 		       			
				 		       		 String first = "<div style='font-family: \"Arial\",Helvetica,sans-serif; margin-left:3%; margin-right:3%;'>";
				 		       		 String last = "</div>";
				 		       		ArticleTextHTML = first+ArticleTextHTML+last;
	 		      
				 		       		WebSettings settings = textReadingWebViewPhone.getSettings();

			 		       		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		 		       		    settings.setDefaultTextEncodingName("utf-8");
		 		       		
					 		       	textReadingWebViewPhone.loadDataWithBaseURL(null, ArticleTextHTML, "text/html", "UTF-8",null);
		
					 		       		
					 		       		// With no saved size, classic phone pages use 16.
					 		       		fontSize = prefs.getInt("defaultWebSize", 16);

					 		       		textReadingWebViewPhone.getSettings().setDefaultFontSize(fontSize);
					 		       		
					 		       	 // Every round control background on the classic phone page
					 		       	 // takes the support color; each cast requires a shape
					 		       	 // drawable.
					 		       	 RelativeLayout plusButtonBackgroundPopup = (RelativeLayout) itemView.findViewById(R.id.plusButtonBackgroundPopup);
							         GradientDrawable b1 = (GradientDrawable) plusButtonBackgroundPopup.getBackground();				
							         b1.setColor(Color.parseColor(prefs.getString("FullScreenPhoneSupportColor", "#000000")));
	 		      
							         RelativeLayout shareButtonPhoneBackground = (RelativeLayout) itemView.findViewById(R.id.shareButtonphonebackground);
							         GradientDrawable b2 = (GradientDrawable) shareButtonPhoneBackground.getBackground();				
							         b2.setColor(Color.parseColor(prefs.getString("FullScreenPhoneSupportColor", "#000000")));
							         
							         RelativeLayout fontchangephonebackground = (RelativeLayout)itemView.findViewById(R.id.fontchangephonebackground);
								     GradientDrawable background5 = (GradientDrawable) fontchangephonebackground.getBackground();
								     background5.setColor(Color.parseColor(prefs.getString("FullScreenPhoneSupportColor", "#000000")));
		 		       
		        		 		    RelativeLayout texttospeechbackground = (RelativeLayout)itemView.findViewById(R.id.texttospeechbackground);
									GradientDrawable background6 = (GradientDrawable) texttospeechbackground.getBackground();
									background6.setColor(Color.parseColor(prefs.getString("FullScreenPhoneSupportColor", "#000000")));
									
									RelativeLayout favoriteButtonPhoneBackground = (RelativeLayout) itemView.findViewById(R.id.favoriteButtonPhoneBackground);
									GradientDrawable background7 = (GradientDrawable) favoriteButtonPhoneBackground.getBackground();
									background7.setColor(Color.parseColor(prefs.getString("FullScreenPhoneSupportColor", "#000000")));
		 		       
		 		       
		                Log.d("D", "14987 position in inflator = " + position + " " + GI.get(position).getTitle());
			   	  
				    }
	 			  
	 			  ((ViewPager) container).addView(itemView);
				  itemView.setTag(position);
	 			  }
		    	  
	 			  // The returned view is the object the pager later passes to isViewFromObject and
	 			  // destroyItem.
	 			  return itemView;
	 		  }
	 		  
			@Override
	 		  public void destroyItem(ViewGroup container, int position, Object object)
	 		  {
	    		  Log.d("D", "14587 222");

	    		  // Casts by the same style test as isViewFromObject before removing the page.
	    		  // Entries for the position stay in the position maps.
	    		  if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
				 {
					  ((ViewPager) container).removeView((RelativeLayout) object);
				 }
				 else
				 {
		    		  ((ViewPager) container).removeView((LinearLayout) object);  
				 }
	 		  }
	 		  
	 		  /**
	 		   * Does nothing when no engine exists. Otherwise it clears the speaking flag, stops
	 		   * the queue, releases the engine and nulls the static reference, so the next press
	 		   * builds a new one.
	 		   */
	 		  public void stopText()
			  {		  	
							if (textToSpeech != null)
							{
								currentlySpeaking = false;
								textToSpeech.stop();
								textToSpeech.shutdown();
								textToSpeech = null;
							}
	 		  }
	 		  
  /**
   * Static setter; the id becomes the first argument of every later paywall validation.
   */
  public static void setPaywallAppId(String app_id)
  {
	  Log.d("D", "PaywallDebug ViewPagerAdapter.setPaywallAppId " + app_id);
	  paywallAppId = app_id;
  }
  
  /**
   * Static setter that instantiateItem reads on each page build.
   */
  public static void setPaywallThreshold(int threshold)
  {
	  paywallThreshold = threshold;
  }
  
  /**
   * Speaks articleContent on the static engine, which must already be initialized; both callers
   * invoke it from onInit. Every call sets the rate, the completion listener, the language and the
   * queued chunks again.
   */
  public void speakText()
  {
      final String defaultPar2 = HelperFileUtil.readFile(context.getFilesDir() + "/default_params.txt");
      String rate = BrasaViaUtil.getParams(defaultPar2).get("textToSpeechRate");
      
      // The rate is the textToSpeechRate parameter times 5, where 1.0 is normal speed: "0.2" gives
      // 1.0 and "0.3" gives 1.5. The parameter must be numeric; parseFloat throws otherwise,
      // including when the key is missing.
      float rateFloat = Float.parseFloat(rate);
      rateFloat = rateFloat * 5;
      
      textToSpeech.setSpeechRate(rateFloat);
	  
      // Below API 15 only the older completion listener is available; from API 15 on the progress
      // listener is used.
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
      {
  		textToSpeech.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
  		    @Override
  		    public void onUtteranceCompleted(String utteranceId) {
                    // only the last chunk ends the speech
                    if ("id".equals(utteranceId)) stopText();
		    }
  			});
      }
      else
      {
  		textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			
			@Override
			public void onStart(String utteranceId) {
				
			}
			
			@Override
			public void onError(String utteranceId) {
				
			}
			
			@Override
			public void onDone(String utteranceId) {
				// only the last chunk ends the speech
				if ("id".equals(utteranceId)) stopText();
			}
		});
      }
	  	  
	  		  // Nothing is queued when no content was set.
	  		  if(articleContent != null)
	  		  {		  
				  // Jsoup parses the HTML, and body().text() gives its visible text with tags
				  // removed and whitespace collapsed.
				  Document doc = Jsoup.parse(articleContent);
				  
				  Log.d("D", "checking for this article " + doc.body().text());
			        
			        String textToSpeak = doc.body().text();
			        StringBuilder sb = new StringBuilder();
				    
					// The spoken language comes from the app's language string resource. Names are
					// matched ignoring case, and anything unrecognized uses English.
					if (context.getString(R.string.language).equalsIgnoreCase("English"))
					{
						textToSpeech.setLanguage(Locale.ENGLISH);
					}
					else if(context.getString(R.string.language).equalsIgnoreCase("Italian"))
					{
						textToSpeech.setLanguage(Locale.ITALIAN);
					}
					else if(context.getString(R.string.language).equalsIgnoreCase("German"))
					{
						textToSpeech.setLanguage(Locale.GERMAN);
					}
					else if(context.getString(R.string.language).equalsIgnoreCase("French"))
					{
						textToSpeech.setLanguage(Locale.FRENCH);
					}
					else if(context.getString(R.string.language).equalsIgnoreCase("Dutch"))
					{
						Locale locDutch = new Locale("nl", "NL");
						textToSpeech.setLanguage(locDutch);
					}
					else if(context.getString(R.string.language).equalsIgnoreCase("Spanish"))
					{
						Locale locSpanish = new Locale("spa", "SPA");
						textToSpeech.setLanguage(locSpanish);
					}
					else
					{
						textToSpeech.setLanguage(Locale.ENGLISH);
					}
			      
				       // One parameter map is reused for every chunk; only its utterance id
				       // changes.
				       HashMap<String, String> myHashAlarm = new HashMap<String, String>();
				
				      // Queue the text in chunks of 3000 characters
				      for(int l=0; textToSpeak.length() > l; l++)
				      {
				    	// The buffer is flushed before character l is appended whenever l is a
				    	// nonzero multiple of 3000, so chunks cover 0-2999, 3000-5999 and so on.
				    	// For 7000 characters, two 3000-character chunks are queued as "part" and
				    	// the last 1000 as "id". For 3000 or fewer, the whole text is one "id"
				    	// chunk.
				    	if (l % 3000 == 0 && l != 0)
				    	{
				    		myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "part");
				    		textToSpeech.speak(sb.toString(), TextToSpeech.QUEUE_ADD, myHashAlarm);
				    		sb.delete(0, sb.length());
				    	}
				    	sb.append(textToSpeak.charAt(l));
				      }
				      
				      // QUEUE_ADD appends after the earlier chunks, so only this last utterance
				      // carries the id the listeners react to. Empty text still queues one empty
				      // "id" utterance.
				      myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "id");
				      textToSpeech.speak(sb.toString(), TextToSpeech.QUEUE_ADD, myHashAlarm);
			        
				}
	  	}
  

  
  /**
   * Smoothly scrolls the page's container to the top in the 2.0_consenda style and does nothing in
   * other styles. The page at that position must have been built, or the lookup returns null.
   */
  public void scrollToTop(int position)
  {
	  if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
	  {
		  scrolls.get(position).smoothScrollTo(0, 0);
	  }
  }
  
  
  /**
   * Shows a translucent cover, then a menu window centered on the plus button, placed above it for
   * "top" or below it for "bottom". Its buttons then fan out along a half circle. Pages pass "top"
   * when they have a header image and "bottom" when not. The device string chooses the sizes and
   * the font refresh method. Only 2.0_consenda pages call it, as it reads scrolls.
   */
  public void showPopup(String topOrBottom, final ImageView plusButton, String ttsEnable, final int psn, final String device, final ViewGroup container, final ImageView hiddenFavoriteButton)
  {
	  final SharedPreferences prefs = context.getSharedPreferences("enter2", Context.MODE_PRIVATE);
	  // Marks the popup as open so that the first close animates.
	  dismissPopupOnce = true;
	  
	  LayoutInflater layoutInflater  = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	  View layout;
	  
	  boolean positivesScroll = true;

	  // On Honeycomb and later, a top menu flips to open downward when the page is scrolled.
	  // positivesScroll false then picks the special down layout and leaves out the placeholder
	  // slots.
	  if ((scrolls.get(psn).getScrollY() > 0) && (topOrBottom.equals("top")) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB))
		{
	  	  topOrBottom = "bottom";
	  	  positivesScroll = false;
		}
	  

	  // The cover is sized 10000 by 10000 pixels at the origin so it spans any screen. It takes no
	  // focus but receives outside touches.
	  layout = layoutInflater.inflate(R.layout.opaque, null);
	  opaqueLayer = new CustomPopupWindow(context);
      opaqueLayer.setContentView(layout);
      opaqueLayer.setWidth(10000);
      opaqueLayer.setHeight(10000);
      opaqueLayer.setFocusable(false);
      opaqueLayer.setOutsideTouchable(true);
      // An empty BitmapDrawable gives the window a background, which PopupWindow needs on older
      // platforms before it delivers outside touches.
      opaqueLayer.setBackgroundDrawable(new BitmapDrawable());

      opaqueLayer.setAnimationStyle(R.style.Animation);
      opaqueLayer.showAtLocation(layout, Gravity.NO_GRAVITY, 0, 0);
      
      final ArrayList<ImageView> buttonsToDisplay = new ArrayList<ImageView>();
	  // Same top-color tint as the page icons, shared by every menu icon.
	  final ColorFilter colorFilter = new LightingColorFilter(0xFF000000, Color.parseColor(prefs.getString("ArticleTopColor", "#000000")));
      Drawable img; 
	  final float scale = context.getResources().getDisplayMetrics().density;
	  
	  popupIsShowing = true;
	    final ArrayList<GridItem> GI = SharedVariables.itemRef2;
	  	  
	    int[] posXY = new int[2];
	    // Screen coordinates of the plus button's top-left corner, used to place the menu.
	    plusButton.getLocationOnScreen(posXY);
	    
	    int x = posXY[0];
	    int y = posXY[1];

	    int width;
	    int height;
	      
	      if (device.equals("phone") )
	      {
	      
	    	  // Pre-Honeycomb phones use the phone dimensions when both are nonzero; everything
	    	  // else uses the shared popup size.
	    	  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB &&  context.getResources().getDimension(R.dimen.popup_height_phone) != 0 && context.getResources().getDimension(R.dimen.popup_width_phone) != 0)
	          {
	    		  Log.d("D", "123654789 setting popup height/width for an ldpi, sub honeycomb device");
      
	    		  width = (int) context.getResources().getDimension(R.dimen.popup_width_phone);
	    		  height = (int) context.getResources().getDimension(R.dimen.popup_height_phone);
	          }
	          else
	          {
	        	  Log.d("D", "123654789 setting popup height/width for an above honeycomb device");
	        	  
					 width = (int) context.getResources().getDimension(R.dimen.popup_width);
					 height = (int) context.getResources().getDimension(R.dimen.popup_height);
	          }
	      }
	      else
	      {
	    	  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB &&  context.getResources().getDimension(R.dimen.popup_height_tablet) != 0 && context.getResources().getDimension(R.dimen.popup_width_tablet) != 0)
	          {
	    		  Log.d("D", "123654789 setting popup height/width for an ldpi, sub honeycomb device");
	    		  
	    		  width = (int) context.getResources().getDimension(R.dimen.popup_width_tablet);
	    		  
	    		  Log.d("D", "123654789 plus button " + plusButton.getMeasuredHeight() + " " + plusButton.getHeight());
	    		  // Pre-Honeycomb tablets take the tablet width but use the plus button's measured
	    		  // height as the popup height.
	    		  height = plusButton.getMeasuredHeight();
	          }
	          else
	          {
	        	  Log.d("D", "123654789 setting popup height/width for an above honeycomb device");
	        	  
					 width = (int) context.getResources().getDimension(R.dimen.popup_width);
					 height = (int) context.getResources().getDimension(R.dimen.popup_height);
					 
					 Log.d("D", "123654789 popup width/height = " + height + " " + width);
	          }
	      }

	      Log.d("D", "123654789 CHECKING top or bottom = " + topOrBottom + " " + positivesScroll);
	      
	      // Honeycomb and later get header_menu, header_menu_down or the special down layout.
	      // Older versions get the ginger layouts with an X icon tinted in the top color.
	      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	      {
	    	 
	    	  if(topOrBottom.equals("top"))
	    	  {
	    		  layout = layoutInflater.inflate(R.layout.header_menu, null);
	    	  }
	    	  else if (topOrBottom.equals("bottom") && positivesScroll)
	    	  {
	    		  layout = layoutInflater.inflate(R.layout.header_menu_down, null);	
	    	  }
	    	  else
	    	  {
	    		  layout = layoutInflater.inflate(R.layout.header_menu_down_special, null);	
	    	  }
			  
	      }
	      else
	      {
	    	  if(topOrBottom.equals("top"))
	    	  {
	    		  layout = layoutInflater.inflate(R.layout.headermenu_ginger, null);
	    	  }
	    	  else
	    	  {
	    		  layout = layoutInflater.inflate(R.layout.headermenu_ginger_down, null);
	    		  
	    		  if (device.equals("phone") && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
	    		  {
	    		  }
	    	  }
	    	  
	    	  ImageView xbutton = (ImageView) layout.findViewById(R.id.menu_x);
		         
		         img = context.getResources().getDrawable(R.drawable.menu_x_new_big);
		         img.setColorFilter(colorFilter);
		         xbutton.setImageDrawable(img); 
	      }
	      
	      Log.d("D", "123654789 CHECKING X AND Y " + x + " " + y);
	      
	      // A fresh menu window replaces the field; all close handlers act on whatever the field
	      // holds.
	      buttonPopup = new CustomPopupWindow(context);
	      buttonPopup.setContentView(layout);
	      buttonPopup.setWidth(width);
	      buttonPopup.setHeight(height);
	      buttonPopup.setFocusable(false);
	      buttonPopup.setOutsideTouchable(true);
	      buttonPopup.setBackgroundDrawable(new BitmapDrawable());
	      
	      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	      {
		    	  if(topOrBottom.equals("top"))
		    	  {
		    		  // Centers the menu on the button horizontally: x 300, width 400 and button
		    		  // width 60 give 130. For a top menu the bottom edge lines up with the
		    		  // button's bottom: y 900, height 400 and button height 60 put the top at
		    		  // 560, so the window ends at 960.
		    		  buttonPopup.showAtLocation(layout, Gravity.NO_GRAVITY, x - width/2 + plusButton.getWidth()/2, y - height + plusButton.getHeight());
		    	  }
		    	  else if (topOrBottom.equals("bottom") && positivesScroll)
		    	  {
		    		  // Downward menus start at the button's top edge.
		    		  buttonPopup.showAtLocation(layout, Gravity.NO_GRAVITY, x - width/2 + plusButton.getWidth()/2, y);
		    	  }
		    	  else
		    	  {
		    		  buttonPopup.showAtLocation(layout, Gravity.NO_GRAVITY, x - width/2 + plusButton.getWidth()/2, y);
		    	  }
	      }
	      else
	      {
		    	  if(topOrBottom.equals("top"))
		    	  {
		    		  buttonPopup.showAtLocation(layout, Gravity.NO_GRAVITY, x - width/2 + plusButton.getWidth()/2, y - height + plusButton.getHeight());
		    	  }
			      else 
			      {
		    		  buttonPopup.showAtLocation(layout, Gravity.NO_GRAVITY, x - width/2 + plusButton.getWidth()/2, y);
			      }
	      }
	      
	      
	      final ImageView popupTTS;
	      ImageView popupTranslate;
	      ImageView popupMSG;
	      ImageView popupFav;
	      ImageView popupShare;
	      final ImageView popupX;
	      ImageView fontSizeImage;
	      ImageView tempImageToDelete;
	      ImageView tempImageToDelete2;
				      
		      // These ids must exist in every menu layout chosen above; menu_font holds the
		      // translate button.
		      popupTTS = (ImageView) layout.findViewById(R.id.menu_tts);
		      popupTranslate = (ImageView) layout.findViewById(R.id.menu_font);
		      popupMSG = (ImageView) layout.findViewById(R.id.menu_msg);
		      popupFav = (ImageView) layout.findViewById(R.id.menu_fav);
		      popupShare = (ImageView) layout.findViewById(R.id.menu_share);
		       popupX = (ImageView) layout.findViewById(R.id.menu_x);
		       fontSizeImage = (ImageView) layout.findViewById(R.id.menu_font_change);
	      
		         tempImageToDelete = (ImageView) layout.findViewById(R.id.placeholderbutton);
			      
			         tempImageToDelete2 = (ImageView) layout.findViewById(R.id.placeholderbutton1);

	      // A placeholder view takes the first slot of a downward fan, and a second one takes the
	      // last slot, added near the end.
	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && topOrBottom.equals("bottom") && positivesScroll)
	      {
	          buttonsToDisplay.add(tempImageToDelete2);
	      }
			    	  if (device.equals("phone") && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			    	  {
			    		  // Pre-Honeycomb phones shrink every menu button to 40 dp; at density 1.5
			    		  // that is (int)(60.5) = 60 px.
			    		  int heightAndWidth = (int) (40 * scale + 0.5f);
	
			    		  popupTTS.getLayoutParams().height = heightAndWidth;
			    		  popupTTS.getLayoutParams().width = heightAndWidth;
	
			    		  popupShare.getLayoutParams().height = heightAndWidth;
			    		  popupShare.getLayoutParams().width = heightAndWidth;
	
			    		  popupTranslate.getLayoutParams().height = heightAndWidth;
			    		  popupTranslate.getLayoutParams().width = heightAndWidth;
	
			    		  popupMSG.getLayoutParams().height = heightAndWidth;
			    		  popupMSG.getLayoutParams().width = heightAndWidth;
	
			    		  popupFav.getLayoutParams().height = heightAndWidth;
			    		  popupFav.getLayoutParams().width = heightAndWidth;
	
			    		  popupX.getLayoutParams().height = heightAndWidth;
			    		  popupX.getLayoutParams().width = heightAndWidth;
	
			    		  fontSizeImage.getLayoutParams().height = heightAndWidth;
			    		  fontSizeImage.getLayoutParams().width = heightAndWidth;
			    	  }
         
         // The first close with no animation running starts the animated dismiss, clears the open
         // flags and closes the cover. If an animation is already running, pre-Honeycomb devices
         // close at once and newer ones ignore the tap. Once the flag is false, a tap closes both
         // windows plainly and clears the animation flag.
         popupX.setOnClickListener(new View.OnClickListener() 
         {
		    	   @Override
		    	      public void onClick(View view) 
		    	   {
		    		   if(dismissPopupOnce)
		    		   {
		    			   if(!CustomPopupWindow.isCurrentlyAnimating)
		    			   {

			    			   CustomPopupWindow.isCurrentlyAnimating = true;
			    			   
			    			   popupIsShowing = false;
			    			   dismissPopupOnce = false;
			    			   buttonPopup.dismiss(buttonsToDisplay,popupX);
			    			   opaqueLayer.dismiss();
		    			   }
		    			   else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		    			   {
		    				   
		    				   buttonPopup.dismiss();
			    			   popupIsShowing = false;
			    			   dismissPopupOnce = false;
			    			   opaqueLayer.dismiss();
		    			   }
		    		   }
		    		   else
		    		   {
		    			   buttonPopup.dismiss();
		    			   opaqueLayer.dismiss();
		    			   
		    			   CustomPopupWindow.isCurrentlyAnimating = false;
		    			   popupIsShowing = false;
		    		   }
	    		  }
		       });
	      
         
     // The speech button joins the fan only when the flag is "1". Its icon shows off while the
     // engine speaks or the speaking flag is set, and on otherwise.
     if(ttsEnable != null)
     {
	    if (ttsEnable.equals("1"))
	    {
	    	buttonsToDisplay.add(popupTTS);
	    
			   if (textToSpeech != null)
			   {
				   if(textToSpeech.isSpeaking() || currentlySpeaking)
				   {
					   img = context.getResources().getDrawable(R.drawable.menu_tts_off_new_big);
				        img.setColorFilter(colorFilter);
				        	popupTTS.setImageDrawable(img);
				   }
				   else
				   {              
					   	img = context.getResources().getDrawable(R.drawable.menu_tts_on_new_big);
				        img.setColorFilter(colorFilter);
				        	popupTTS.setImageDrawable(img);
				   }
			   }
			   else
			   {
					img = context.getResources().getDrawable(R.drawable.menu_tts_on_new_big);
			       img.setColorFilter(colorFilter);
			        	popupTTS.setImageDrawable(img);
			   }
	    		
			   popupTTS.setOnTouchListener(new View.OnTouchListener(){
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction() == MotionEvent.ACTION_DOWN)
							{
					    		Log.d("D", "ShareDebug Text To Speech Button Touched, ACTION_DOWN, doing share intent");
	      							   
	      					     // Same start and stop toggle as the page button, with icons
	      					     // swapped the same way.
	      					     if (textToSpeech == null)
	      					     {
	      					    	 Drawable tts = context.getResources().getDrawable(R.drawable.menu_tts_off_new_big);
	      						        tts.setColorFilter(colorFilter);
	      						        popupTTS.setImageDrawable(tts);
		      						       
					    				textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() 
					    				{
					    					@Override
					    				    public void onInit(int status){
					    				        if(status != TextToSpeech.ERROR)
					    				        {
					    				                	
					    				            // Speaks the item at this menu's position, passed in
					    				            // as psn.
					    				            articleContent = StringEscapeUtils.unescapeHtml(GI.get(psn).getHtml_Body());
					    				            currentlySpeaking=true;
					    				            speakText();
					    				        }
					    				    }
					    				});
	      					     }
	      					     else
					    		  {
	      					    	   Drawable tts = context.getResources().getDrawable(R.drawable.menu_tts_on_new_big);
	      						        tts.setColorFilter(colorFilter);
	      						        
	      						      popupTTS.setImageDrawable(tts);
		      						       
					    				stopText();
					    		  }

								}
							  else
			    		      {
			    			    Log.d("D", "ShareDebug TTS Button Touched, skipping share, action is" + event.getAction());
			    		      }
							
							return false;
					}
	      	});
	    }
	    else
	    {
	    	popupTTS.setVisibility(View.GONE);
	    }
     }
     else
     {
    	 popupTTS.setVisibility(View.GONE);
     }

    fontSizeImage.setOnClickListener(new View.OnClickListener() 
    {
		    	   @Override
		    	      public void onClick(View view) 
		    	   {
		    		   		// Same 10-to-34 size cycle as the page buttons. The size is then
		    		   		// applied to every attached page through the phone or tablet refresh
		    		   		// method.
		    		   		if(fontSize > 30)
		    		   		{
		    		   			fontSize = 10;
		    		   		}
		    		   		else
		    		   		{
		    		   			fontSize += 6;
		    		   		}
		    		   
		    		   		SharedPreferences.Editor editor = prefs.edit();
		    		   		editor.putInt("defaultWebSize", fontSize);
		    		   		editor.apply();
		    		   		
		    		   		Log.d("D", "12478 container = " + container.getChildCount() + " psn = " + psn);
			    		    	for(int i=0; i < container.getChildCount();i++)
			    		    	{
			    		    		Log.d("D", "12478 counter in getView " + i);
			    		    	 	if(device.equals("phone"))
			    		    	 	{
			    		    	 		getViewPhone(psn, container.getChildAt(i), container);
			    		    	 	}
			    		    	 	else
			    		    	 	{
			    		    	 		getView(psn, container.getChildAt(i), container);
			    		    	 	}
			    		    	}
		    		   

	    		  }

	});
    

      img = context.getResources().getDrawable(R.drawable.menu_fontsize_new);
            img.setColorFilter(colorFilter);
	        	fontSizeImage.setImageDrawable(img);
	    
	      // The font size and favorite buttons are always part of the fan.
	      buttonsToDisplay.add(fontSizeImage);
	        
	        img = context.getResources().getDrawable(R.drawable.menu_new_star);
	             img.setColorFilter(colorFilter);
	            	 popupFav.setImageDrawable(img);
	 	        	
	 	        	buttonsToDisplay.add(popupFav);
	 
	 			// The X gets the tinted circle only on Honeycomb and later.
	 			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
		      img = context.getResources().getDrawable(R.drawable.circular);
	           img.setColorFilter(colorFilter);
           		popupX.setBackgroundDrawable(img);
				}
           	


			        popupFav.setOnClickListener(new View.OnClickListener() 
			        {
      				    	   @Override
      				    	      public void onClick(View view) 
      				    	   {
      				    		   // Toggles the stored favorite, shows or hides the page star,
      				    		   // asks MainActivity to refresh favorites, and closes the menu
      				    		   // with the animated dismiss. When adding, updateFavorite runs
      				    		   // before putFavorite; when deleting, it runs after
      				    		   // deleteFavorite.
      				    		   if (Favorites.favorited(GI.get(psn)))
      				    		   {
      				    			   Log.d("D", "Long click menu - deleting favorite");
      				    			   Log.d("D", "123654789 DELETING FAVORITE");
      				    			   Favorites.deleteFavorite(GI.get(psn));
      				    			   
	    				    		   hiddenFavoriteButton.setVisibility(View.INVISIBLE); 
	    				    		   MainActivity.getInstance().updateFavorite();
      				    		   }
      				    		   else
      				    		   {
      				    			   Log.d("D", "Long click menu - adding favorite");
	    				    		   
	    				    		   MainActivity.getInstance().updateFavorite();  
      				    			   Favorites.putFavorite(GI.get(psn));
      				    			   
      				    			  Log.d("D", "123654789 ADDING FAVORITE");
      				    			   hiddenFavoriteButton.setVisibility(View.VISIBLE); 
      				    		   }
      				    		   
					    	   		buttonPopup.dismiss(buttonsToDisplay,popupX);
					    	   		opaqueLayer.dismiss();
      		    		  }

      		});
			        
			        popupShare.setOnTouchListener(new View.OnTouchListener()
			        {
			        	@Override
			        	   public boolean onTouch(View v, MotionEvent event)
			        	   {
			        		if(event.getAction() == MotionEvent.ACTION_DOWN)
			        		{
					    		Log.d("D", "ShareDebug Share Button Touched, ACTION_DOWN, doing share intent");
					    		
					    		Log.d("D", "123654789546 prefs.enableShortUrls = " + prefs.getString("EnableShortUrls","1"));

					    		// Short URLs are enabled by default ("1"). If ShortUrlPath is also
					    		// set and matches Patterns.WEB_URL, an AQuery request is sent
					    		// whose response is only logged. The shared text is the article
					    		// source in every case.
					    		if(prefs.getString("EnableShortUrls","1").equals("1"))
					    		{
					    			String shortURLPath = prefs.getString("ShortUrlPath", "null");
					    			
					    			Log.d("D", "123654789546 shortURLPath = " + shortURLPath);
					    			
					    			if(!"null".equals(shortURLPath))
					    			{
					    				boolean isURLValid = Patterns.WEB_URL.matcher(shortURLPath).matches();
					    				
					    				Log.d("D", "123654789546 isValidURL = " + isURLValid);
					    				
					    				if(isURLValid)
					    				{
					    					String  urlToCall = shortURLPath + "?url=" + GI.get(psn).getSource();
					    					
					    					Log.d("D", "123654789546 calling url for url shortener " + urlToCall);					    				
					    					
					    					urlToCall = "http://shortener.example/test/echourl.php";
					    					
					    					aq.ajax(urlToCall, String.class, new AjaxCallback<String>() {

					    					    @Override
					    					    public void callback(String url, String object, AjaxStatus status)
					    					    {
					    					    	Log.d("D", "123654789546 in callback with status = " + status.getCode());
					    					        if(object != null && status.getCode() == 200)
					    					        {
					    					            Log.d("D", "123654789546 in callback with object = " + object);
					    					        }
					    					    }
					    					});
					    				}
					    				
					    			}
					    		
					    		}

                	    		// The share intent fires on ACTION_DOWN, and then both windows
                	    		// close with the animated dismiss.
                	    		Intent shareIntent = new Intent(Intent.ACTION_SEND);
                		        shareIntent.setType("text/plain");
                		        
                		        shareIntent.putExtra(Intent.EXTRA_TEXT, GI.get(psn).getSource());
                		        context.startActivity(shareIntent);	
                		        
                		        buttonPopup.dismiss(buttonsToDisplay,popupX);
                		        opaqueLayer.dismiss();
										        
               			}
			        	else
			        		{
			    				Log.d("D", "ShareDebug Share Button Touched, skipping share, action is" + event.getAction());
			    		    }
			   			        
			   			         return false;
			        	   }
			        });
			        
			        img = context.getResources().getDrawable(R.drawable.menu_share_new_big);
            		 img.setColorFilter(colorFilter);
            		 popupShare.setImageDrawable(img);
			        // Share is always part of the fan.
			        buttonsToDisplay.add(popupShare);
							
			    String baseCommentUrl = prefs.getString("baseCommentURL", "");
  				String appUrl = prefs.getString("appurl", "");
  				String appId = prefs.getString("appId", "");
  				String clientId= prefs.getString("clientId", "");
  				String siteId = prefs.getString("siteID", "");
  				String loadSecureUrl = prefs.getString("loadSecureURL", "");
  				String loadUrl = prefs.getString("loadURL", "");
				
  				
//  		    		Hide comments button all together if necessary, if NOT necessary, show Feedback button
  				if (baseCommentUrl.equals("") && appUrl.equals("") && appId.equals("") && clientId.equals("") && siteId.equals("") && loadSecureUrl.equals("") && loadUrl.equals(""))
  				{
 		        				
  					// With comments not configured, the message button opens the article source in
  					// InAppBrowser when the source is non-empty; with an empty source it is
  					// hidden.
  					if(!GI.get(psn).getSource().equals(""))
  					{
  						img = context.getResources().getDrawable(R.drawable.menu_msg_new_big);
  						buttonsToDisplay.add(popupMSG);
    		         
    					popupMSG.setOnClickListener(new View.OnClickListener()
    					{	    
    						@Override
    			            public void onClick(View v) 
    						{
			    						
    				                if (!MainActivity.getInstance().checkConnectionState())
    				            	{
    				                	 Log.d("D", "Not Connected No Comments");
    				                	 Toast.makeText(context, "No Connectivity, please check connection to view and post comments", Toast.LENGTH_SHORT).show();
    				            	}
    				                else
    				                {		 
    				                	   	Intent web = new Intent(context, InAppBrowser.class);
    				                		Log.d("D", "1002 Putting4 " + GI.get(psn).getSource());
    				                		web.putExtra("URLTOLOAD", 	GI.get(psn).getSource());
    				                		
    				                		 // The newer style also passes the two scripts so the
    				                		 // loaded page opens its comment form.
    				                		 if (prefs.getString("app_template_style", "null").equals("2.0_consenda"))
    					        			 {
			    				                web.putExtra("JSTOEXECUTE1", jsToExecute1);
			    				                web.putExtra("JSTOEXECUTE2", jsToExecute2);
    					        			 }
    				                		 
    				                		 context.startActivity(web);
    				                }
    				                
    				                // Cover and menu close whether or not the browser opened,
    				                // using the plain dismiss.
    				                opaqueLayer.dismiss();
    				                buttonPopup.dismiss();
				                
			        		}
    	
    					});	
    				
    					// The icon is tinted and set after the listener; both steps belong to the
    					// non-empty-source case.
    					img.setColorFilter(colorFilter);
    		            popupMSG.setImageDrawable(img);
  					}
		           else
		           {
		        	   popupMSG.setVisibility(View.GONE);
		           }
  				}
 		        else
 		        {
     						
     					// With comments configured, the button always joins the fan and opens the
     					// comments activity for the feed id.
     					img = context.getResources().getDrawable(R.drawable.menu_msg_new_big);
     				       
     						img.setColorFilter(colorFilter);
     		            popupMSG.setImageDrawable(img);          	
     					buttonsToDisplay.add(popupMSG);
            	  
     		            popupMSG.setOnClickListener(new View.OnClickListener()
     				    {				  
     			    		    @Override
     			    		    public void onClick(View v) 
     			    		    {
     			                    if (!MainActivity.getInstance().checkConnectionState())
     			                    {
     			                    	Log.d("D", "Not Connected No Comments");
     			                    	Toast.makeText(context, "No Connectivity, please check connection to view and post comments", Toast.LENGTH_SHORT).show();
     			                    }
     			                    else
     			                    {
     			                    	Intent JR = new Intent(context, janrainWebViewActivity.class);
     			                    	Log.d("D", "1002 Putting3 " + GI.get(psn).getFeed_id());
     			                        JR.putExtra("articleID", GI.get(psn).getFeed_id());
     			          	              
     			                    	context.startActivity(JR);
     			                    	// performClick runs the X handler, which may start the
     			                    	// animated dismiss before the plain dismiss calls below.
     			                    	popupX.performClick();
     			                    }
     			            		
     					    		 opaqueLayer.dismiss();
     				                buttonPopup.dismiss();
     				                
     			    		    }
     					});
            		 
        		}

           Log.d("D", "123654789 is translation available = " + translationAvailable);

            // Translate joins the fan only when the flag is exactly "1"; null or any other value
            // hides it.
            if(translationAvailable != null && translationAvailable.equals("1"))
            {
            	img = context.getResources().getDrawable(R.drawable.menu_translate_new_big);
	             img.setColorFilter(colorFilter);

	 	        popupTranslate.setImageDrawable(img);
	 	        buttonsToDisplay.add(popupTranslate);  
            }
            else
            {
            	popupTranslate.setVisibility(View.GONE);
            }
              
        // Returns true only when an outside touch closes the open menu, consuming that touch.
        // Every other touch passes through.
        buttonPopup.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
					boolean flag = false;
					Log.d("POPUP", dismissPopupOnce + " , " + CustomPopupWindow.isCurrentlyAnimating);
					
					if(dismissPopupOnce)
					{
						if(event.getAction() == MotionEvent.ACTION_OUTSIDE)
			    		{
							if(!CustomPopupWindow.isCurrentlyAnimating)
							{
								CustomPopupWindow.isCurrentlyAnimating = true;
			    			   
			    			   popupIsShowing = false;
			    			   dismissPopupOnce = false;
			    			   buttonPopup.dismiss(buttonsToDisplay,popupX);
			    			   opaqueLayer.dismiss();
							}
							else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
							{
								buttonPopup.dismiss();
				    			   popupIsShowing = false;
				    			   dismissPopupOnce = false;
				    			   opaqueLayer.dismiss();
							}
			    		   flag = true;
			    		}
						
					}
					else
					{
			    		buttonPopup.dismiss();
		    			opaqueLayer.dismiss();
		    			
		    			CustomPopupWindow.isCurrentlyAnimating = false;
		    			popupIsShowing = false;
			    		flag = false;
					}
				   
					return flag;
			}
      	});
      
        // The cover applies the same close rules as the menu window.
        opaqueLayer.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
					boolean flag = false;
		    		   
					Log.d("POPUP", dismissPopupOnce + " , " + CustomPopupWindow.isCurrentlyAnimating);
					
					if(dismissPopupOnce)
					{
						if(event.getAction() == MotionEvent.ACTION_OUTSIDE)
			    		{
							if(!CustomPopupWindow.isCurrentlyAnimating)
							{
								CustomPopupWindow.isCurrentlyAnimating = true;
			    			   
			    			   popupIsShowing = false;
			    			   dismissPopupOnce = false;
			    			   buttonPopup.dismiss(buttonsToDisplay,popupX);
			    			   opaqueLayer.dismiss();
							}
							else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
							{
								buttonPopup.dismiss();
				    			   popupIsShowing = false;
				    			   dismissPopupOnce = false;
				    			   opaqueLayer.dismiss();
							}
			    		   flag = true;
			    		}
						
					}
					else
					{
			    		buttonPopup.dismiss();
		    			opaqueLayer.dismiss();
		    			
		    			CustomPopupWindow.isCurrentlyAnimating = false;
		    			popupIsShowing = false;
			    		flag = false;
					}
				   
					return flag;
			}
      	});
		  // The fan animation uses ObjectAnimator and runs only on Honeycomb and later; older
		  // versions show the menu as laid out.
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		  {
			  if(topOrBottom.equals("bottom") && positivesScroll)
	          {
				  buttonsToDisplay.add(tempImageToDelete);
	          }
		  // Kept so playPlusButtonAnimation can spin the button back later.
		  plusImage = plusButton;
		  
	        // The X spins 675 degrees, one and seven-eighths turns, over 600 ms and keeps its
	        // final angle of 315 degrees.
	        RotateAnimation rotateAnimation =
		                    new RotateAnimation(0, 675,  RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	        rotateAnimation.setDuration(600);
	        rotateAnimation.setFillAfter(true);
	        
	        popupX.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	        popupX.startAnimation(rotateAnimation);
	        
    	  Log.d("D", "123654789 device is a " + device);

		  float numDegreesSeparation;
		  
	      // The spacing spreads n buttons over 180 degrees as 180/(n-1): 4 buttons give 60 and 8
	      // give 25.714285. Twelve or more use 16.36, close to 180/11. With one button the loop
	      // runs once, at 180 degrees, so the spacing does not matter.
	      if (buttonsToDisplay.size() == 2)
	      {
	    	  numDegreesSeparation = 180;
	      }
	      else if (buttonsToDisplay.size() == 3)
	      {
	    	  numDegreesSeparation = 90;
	      }
	      else if (buttonsToDisplay.size() == 4)
	      {
	    	  numDegreesSeparation = 60;
	      }
	      else if(buttonsToDisplay.size() == 5)
	      {
	    	  numDegreesSeparation = 45;
	      }
	      else if(buttonsToDisplay.size() == 6)
	      {
	    	  numDegreesSeparation = 36;
	      }
	      else if(buttonsToDisplay.size() == 7)
	      {
	    	  numDegreesSeparation = 30;
	      }
	      else if(buttonsToDisplay.size() == 8)
	      {
	    	  numDegreesSeparation = 25.714285f;
	      }
	      else if(buttonsToDisplay.size() == 9)
	      {
	    	  numDegreesSeparation = 22.5f;
	      }
	      else if(buttonsToDisplay.size() == 10)
	      {
	    	  numDegreesSeparation = 20;
	      }
	      else if(buttonsToDisplay.size() == 11)
	      {
	    	  numDegreesSeparation = 18;
	      }
	      else
	      {
	    	  numDegreesSeparation = (float) 16.36;
	      }

	      Log.d("D", "123654789 num degrees of separation is  " + numDegreesSeparation);
	        
	        for (int i = 0; i < buttonsToDisplay.size(); i++)
	        {
	        	
	        	double xC;
	        	double yC;
	        	
		        // Button i goes to angle 180 plus i times the spacing, on a circle whose radius is
		        // popup_shoot_multiplier. Screen y grows downward, so these angles form an arc
		        // above the center. With 4 buttons 60 degrees apart and radius m, the offsets are
		        // (-m, 0), (-0.5m, -0.87m), (0.5m, -0.87m) and (m, 0).
		        if (device.equals("tablet"))
		        {
		        	xC = Math.cos(Math.toRadians(180 + (i * numDegreesSeparation))) * context.getResources().getDimension(R.dimen.popup_shoot_multiplier);
		        	yC = Math.sin(Math.toRadians(180 + (i * numDegreesSeparation))) * context.getResources().getDimension(R.dimen.popup_shoot_multiplier);
		        }
		        else
		        {
		        	xC = Math.cos(Math.toRadians(180 + (i * numDegreesSeparation))) * context.getResources().getDimension(R.dimen.popup_shoot_multiplier);
		        	yC = Math.sin(Math.toRadians(180 + (i * numDegreesSeparation))) * context.getResources().getDimension(R.dimen.popup_shoot_multiplier);
		        }
		        
				// A downward menu negates both offsets, which puts the arc below with the first
				// button on the right.
				if (topOrBottom.equals("bottom"))
				{
					yC *= -1;
					xC *= -1;
				}
		
		        AnimatorSet animSetXY = new AnimatorSet();
		        
		        ObjectAnimator yCoord = ObjectAnimator.ofFloat(buttonsToDisplay.get(i),
		            "translationY", 0, (float)yC);
		        ObjectAnimator xCoord = ObjectAnimator.ofFloat(buttonsToDisplay.get(i),
		            "translationX", 0, (float)xC);
		
		        // Each button grows from zero scale and zero alpha while it moves out from the
		        // center.
		        ObjectAnimator scaleX = ObjectAnimator.ofFloat(buttonsToDisplay.get(i), "scaleX", 0f, 1f);
		        ObjectAnimator scaleY = ObjectAnimator.ofFloat(buttonsToDisplay.get(i), "scaleY", 0f, 1f);
		
		        ObjectAnimator alpha = ObjectAnimator.ofFloat(buttonsToDisplay.get(i), "alpha", 0f, 1f);
		        final int buttonIndex=i;
		        // Each button is made visible only when its own animation starts, so delayed
		        // buttons keep their layout visibility until then.
		        alpha.addListener(new Animator.AnimatorListener() 
		        {
		            @Override
		            public void onAnimationCancel(Animator animation) 
		            {
		            }

		            @Override
		            public void onAnimationRepeat(Animator animation) 
		            {
		            }

		            @Override
		            public void onAnimationEnd(Animator animation) {

		            }

		            @Override
		            public void onAnimationStart(Animator animation) 
		            {
		                buttonsToDisplay.get(buttonIndex).setVisibility(View.VISIBLE);
		            }
		        });
		
		        animSetXY.playTogether(xCoord, yCoord, scaleX, scaleY, alpha);
		
		        animSetXY.setDuration(600);
		        // Starts are staggered by 100 ms per button, so with 5 buttons the last starts at
		        // 400 ms and ends at 1000 ms.
		        animSetXY.setStartDelay(i * 100);
		        
		        animSetXY.start();
	        }  
  }
  }
  
  /**
   * Moves the page's top layout to horizontal position x only while x is at most three edge widths
   * past startX. With edge 20 and startX 50 the limit is 110, so x 100 moves it and x 120 is
   * ignored. The position must have a recorded top layout, which exists only for 2.0_consenda
   * pages.
   */
  public void  dragLayout(float x, int thePsn, int edge, int startX)
	 {
	  if (x <= (edge * 3 + startX) )
		  topLayouts.get(thePsn).setX(x);
	 }
  
}
