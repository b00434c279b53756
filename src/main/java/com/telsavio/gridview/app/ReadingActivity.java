/*
 * Shows a swipeable pager of articles from SharedVariables.itemRef2, opened at the position passed
 * in the intent extra "Clicked Position". The "app_template_style" value in the "enter2"
 * preferences decides which of two page adapters, which layout, which action bar and whether a
 * navigation drawer is used, and that same test is repeated in nearly every method. Each time a
 * page is selected, any speech is stopped, the article is checked against the paywall (or marked
 * read if it is breaking), an analytics page view is sent, and the page's banner ads, comments web
 * view and ad-module web view are loaded unless a tag on that view says they already loaded. A
 * static receiver resets the text-to-speech buttons when the speech queue finishes. A gesture
 * detector turns a drag from the left screen edge into closing the activity.
 */
package com.telsavio.gridview.app;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.balysv.materialmenu.MaterialMenuView;
import com.balysv.materialmenu.extras.abc.MaterialMenuIconCompat;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.brasavia.android.BrasaVia;
import com.brasavia.android.InAppBrowser;
import com.brasavia.android.util.DebugLog;
import com.telsavio.SharedVariables;
import com.telsavio.gridview.app.Database.Breaking;
import com.telsavio.gridview.app.Database.Favorites;
import com.telsavio.gridview.app.model.GridItem;
import com.telsavio.gridview.app.model.indexItem;
import com.telsavio.gridview.library.widget.AsymmetricGridView;
import com.telsavio.paywall.PaywallValidateTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Activity that publishes itself in onCreate through the static instance field and
 * SharedVariables.readingActivity, so other classes can reach the open article reader.
 */
public class ReadingActivity extends ActionBarActivity {

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList2;
    LayoutInflater inflater;
    /**
     * Article list shared with other screens; assigned from SharedVariables.itemRef2 in onCreate
     * and indexed by pager position in onPageSelected and in the first-page checks.
     */
    ArrayList<GridItem> GI;
    public int currentPosition, oldPosition;
    /**
     * Only one of adapter and twoAdapter is created in onCreate: adapter for styles "2.0_consenda"
     * and "1.0", twoAdapter for every other style, so each use repeats that style test to pick the
     * non-null one.
     */
    public ReadingActivityAdapter adapter;
    public twoReadingActivityAdapter twoAdapter;
    private AsymmetricGridView listView;
    ViewPager vp;
    // resets the text-to-speech buttons once the speech queue has finished
    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d ("D","CHECKING HERE1");
            SharedPreferences prefs = context.getSharedPreferences("enter2",Context.MODE_PRIVATE);
            // On phones, the first broadcast after each reset only clears firstTimeAround, so
            // buttons are reset on every second completion broadcast. On tablets this gate is
            // skipped and every completion broadcast is handled.
            if (firstTimeAround && !MainActivity.isTablet) {
                firstTimeAround = false;
                Log.d ("D","CHECKING HERE2");
            } else if (intent.getAction().equals("android.speech.tts.TTS_QUEUE_PROCESSING_COMPLETED") && ReadingActivityAdapter.ttsButtons != null) {
                // The button map chosen matches the adapter onCreate built for the style:
                // twoReadingActivityAdapter for styles other than "2.0_consenda" and "1.0",
                // ReadingActivityAdapter for those two.
                if (!prefs.getString("app_template_style","null").equals("2.0_consenda") && !prefs.getString("app_template_style","null").equals("1.0")) {
                    Log.d ("D","CHECKING HERE3");
                    Iterator<Map.Entry<Integer, ImageButton>> it = twoReadingActivityAdapter.ttsButtons.entrySet().iterator();
                    while (it.hasNext()) {
                        Log.d ("D","CHECKING HERE4");
                        Map.Entry<Integer, ImageButton> pairs = it.next();
                        ImageButton ttsButton = twoReadingActivityAdapter.ttsButtons.get(pairs.getKey());
                        // Every tracked page's button gets the textspeech background again,
                        // whatever it showed during playback.
                        ttsButton.setBackgroundResource(R.drawable.textspeech);
                    }
                    // Re-arms the phone gate so that the next completion broadcast is skipped
                    // again.
                    firstTimeAround = true;
                } else {
                    Log.d ("D","CHECKING HERE3");
                    Iterator<Map.Entry<Integer, ImageButton>> it = ReadingActivityAdapter.ttsButtons.entrySet().iterator();
                    while (it.hasNext()) {
                        Log.d ("D","CHECKING HERE4");
                        Map.Entry<Integer, ImageButton> pairs = it.next();
                        ImageButton ttsButton = ReadingActivityAdapter.ttsButtons.get(pairs.getKey());
                        ttsButton.setBackgroundResource(R.drawable.textspeech);
                    }
                    firstTimeAround = true;
                }
            }
        }
    };
    /**
     * Static and public so other classes can reach the pager; set in onCreate and replaced by each
     * new instance.
     */
    public static ViewPager viewPager;
    /**
     * Last ReadingActivity that ran onCreate; null until the first one does.
     */
    static ReadingActivity instance;
    /**
     * Shared by the static receiver across instances; see the phone gate in onReceive.
     */
    static boolean firstTimeAround = true;
    /**
     * Formats dates as eight digits with no separators, so the replaceAll("/","") applied to its
     * output later leaves the string unchanged.
     */
    final static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    /**
     * Replaced in onCreate by SharedVariables.indexItems for the drawer styles "1.0" and "2.0";
     * the drawer list adapter is built from a snapshot of it.
     */
    public static ArrayList<indexItem> indexItems = new ArrayList<indexItem>();
    SharedPreferences prefs;
    /**
     * True from a touch-down inside the left edge band until the fling or the lift that ends that
     * drag resets it; onScroll only moves the layout while it is true.
     */
    boolean edgeSwipeDetector = false;
    MaterialMenuView materialMenuView;
    /**
     * Width in pixels of the left edge band, because MotionEvent.getX is measured in pixels: a
     * down at x 0 to 30 starts an edge drag, and a down at x 31 does not.
     */
    final int LEFT_EDGE_DETECTION_THRESHOLD = 30;
    /**
     * The page index that the edge drag acts on: the clicked position, then each selected page.
     */
    int psnToPass = 0;
    /**
     * Created in onCreate, then synced in onPostCreate and saved in onSaveInstanceState, so it
     * must exist before either of those runs.
     */
    MaterialMenuIconCompat mmic;

    /**
     * Returns the last instance created, which stays set after that activity is destroyed until
     * another onCreate replaces it.
     */
    public static ReadingActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // prefs must be set before any style check below, and dispatchTouchEvent, the gesture
        // listener and onConfigurationChanged read it later as well.
        prefs = this.getSharedPreferences("enter2",Context.MODE_PRIVATE);
        Log.d ("D","1002 reading Activity");
        super.onCreate(savedInstanceState);
        instance = this;
        mmic = new MaterialMenuIconCompat(this, Color.WHITE , MaterialMenuDrawable.Stroke.THIN);

        SharedVariables.readingActivity = this;
        // Reset to 0 here and in onDestroy; onPageSelected only logs it.
        SharedVariables.readingActivityInstantiateCount = 0;
        // mOnGesture is a field initializer, so it already exists when this constructor call uses
        // it.
        myGesture = new GestureDetector(this, mOnGesture);


        // Only styles "1.0" and "2.0" get the layout with a drawer. "2.0_consenda", any other
        // value and a missing key (read as "null") get the no-drawer layout. The drawer set-up
        // near the end uses the same test, since it needs views from this layout.
        if (prefs.getString("app_template_style","null").equals("1.0") || prefs.getString("app_template_style","null").equals("2.0")) {
            setContentView(R.layout.viewpager_main);
        } else {
            setContentView(R.layout.viewpager_main_no_drawer);
        }

        // Falls back to position 10 when the extra is absent, so the caller is expected to always
        // supply it.
        int clickedPosition = getIntent().getIntExtra("Clicked Position",10);
        Log.d ("D","1002 Clicked Position: "+ clickedPosition);

        // Seeds psnToPass so that an edge drag made before any swipe moves the page that was
        // opened.
        psnToPass = clickedPosition;

        viewPager = (ViewPager)findViewById(R.id.pager);
        if (prefs.getString("app_template_style","null").equals("2.0_consenda") || prefs.getString("app_template_style","null").equals("1.0")) {
            adapter = new ReadingActivityAdapter(this,clickedPosition);
        } else {
            twoAdapter = new twoReadingActivityAdapter(this,clickedPosition);
        }

        IntentFilter filter = new IntentFilter("android.speech.tts.TTS_QUEUE_PROCESSING_COMPLETED");
        // Listens for the platform's speech-queue-finished broadcast with the static receiver;
        // onDestroy unregisters it.
        registerReceiver(receiver, filter);

        if (prefs.getString("app_template_style","null").equals("2.0_consenda") || prefs.getString("app_template_style","null").equals("1.0")) {
            adapter.setPaywallAppId(prefs.getString("paywallAppId",""));
            // The threshold is 3 when the article list was opened at position 0 and 4 for any
            // other position; for example, clickedPosition 5 gives 4.
            adapter.setPaywallThreshold(clickedPosition == 0 ? 3 : 4);
        } else {
            twoAdapter.setPaywallAppId(prefs.getString("paywallAppId",""));
            twoAdapter.setPaywallThreshold(clickedPosition == 0?3:4);
        }

        // Keeps up to five pages on each side of the current one alive, so the loaded tags set on
        // their ad and web views persist while the user swipes within that range.
        viewPager.setOffscreenPageLimit(5);
        if (prefs.getString("app_template_style","null").equals("2.0_consenda") || prefs.getString("app_template_style","null").equals("1.0")) {
            Log.d ("D","set adapter 1");
            viewPager.setAdapter(adapter);
        } else {
            Log.d ("D","set adapter 2");
            viewPager.setAdapter(twoAdapter);
        }

        // Called before the change listener is attached at the end of this block, so it fires no
        // onPageSelected; the posted runnable handles the first page instead.
        viewPager.setCurrentItem(clickedPosition);

        // Right after setAdapter the pager may not have added or laid out its children, so view0
        // can be null; it is only used for a log line.
        View view0 = viewPager.getChildAt(1);
        viewPager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d ("D","14588 25 5 clicked");
            }

        });

        if (view0 != null) {
            Log.d ("D","14588 25 5 view0 is not null");
        }

        // Runs every time a page becomes current, and once more through the posted runnable for
        // the page that was opened. It does all per-article work: paywall, analytics, ads,
        // comments and ad module.
        final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            // This method will be invoked when a new page becomes selected. Animation is not necessarily complete.
            @Override public void onPageSelected(int position) {
                //store the position
                Log.d("D", "145881 25 on page selected =  " + position);
                // Keeps the edge-drag gestures acting on the page now shown.
                psnToPass = position;

                if (prefs.getString("app_template_style","null").equals("2.0_consenda") || prefs.getString("app_template_style","null").equals("1.0")) {
                    adapter.psn = position;
                } else {
                    twoAdapter.psn = position;
                }

                ImageButton button;

                if (prefs.getString("app_template_style","null").equals("2.0_consenda") || prefs.getString("app_template_style","null").equals("1.0")) {
                    // Only ReadingActivityAdapter has scrollToTop; the pages of
                    // twoReadingActivityAdapter keep their scroll position.
                    adapter.scrollToTop(position);
                }

                if (prefs.getString("app_template_style","null").equals("2.0_consenda") || prefs.getString("app_template_style","null").equals("1.0")) {
                    button = ReadingActivityAdapter.ttsButtons.get(position);
                } else {
                    button = twoReadingActivityAdapter.ttsButtons.get(position);
                }

                if (prefs.getString("app_template_style","null").equals("2.0_consenda") || prefs.getString("app_template_style","null").equals("1.0")) {
                    // stopText runs on every page change, so speech started on one page does not
                    // continue on the next.
                    adapter.stopText();
                } else {
                    twoAdapter.stopText();
                }

                // last_update holds Unix seconds as a string, so it is multiplied by 1000 to get
                // the milliseconds Date expects. A non-numeric value makes Long.valueOf throw
                // here, with no catch in this method.
                long unixSeconds = Long.valueOf(GI.get(position).getLast_update());
                Date dateUnix = new Date(unixSeconds*1000L);
                String date = sdf.format(dateUnix);

                //part of the validation
                String ACI = GI.get(position).getSource();
                // With no source, the article id is built as
                // <yyyyMMdd>/news/fullstory/<category>/<feed id>; for example, category "sports"
                // and feed id "123" give <date>/news/fullstory/sports/123.
                if (ACI.equals("") || ACI.equals(null)) {
                    ACI = date.replaceAll("/","")+"/news/fullstory/"+GI.get(position).getCategoryName()+"/"+GI.get(position).getFeed_id();
                }

                Log.d ("D","PaywallDebug " + "ViewPagerAdapter onPageSelected " + position + " count is " + SharedVariables.readingActivityInstantiateCount + ", performing validation here for ACI " + ACI);

                String paywallAppId = prefs.getString("paywallAppId","");
                // breaking stories are only marked as read, everything else is validated
                if (Breaking.broken(GI.get(position))) {
                    Log.d("D", "Alex Breaking Update Read 1 " + GI.get(position).getTitle());
                    Breaking.updateRead(GI.get(position).getFeed_id());
                } else {
                    new PaywallValidateTask().execute(new String[] {paywallAppId, ACI, "true", "true"});
                }
                    // Google Analytics page view
                    String sectionUrl1 = GI.get(position).getSource();
                    // Keeps only letters and whitespace, then joins the words with hyphens: "Storm
                    // hits, 3 dead!" becomes "Storm hits  dead" and then "Storm-hits-dead".
                    String strippedTitle = GI.get(position).getTitle().replaceAll("[^a-zA-Z\\s]", "").replaceAll("\\s+", "-"); 
                    
                // With no source, the page-view path is
                // /rssapp/<gaBreakout>/<category>/<yyyyMMdd>/<title>.
                if (sectionUrl1.equals("") || sectionUrl1.equals(null)) {
                    
                    String path = "/rssapp/" + MainActivity.gaBreakout + "/" + GI.get(position).getCategoryName()+"/"+date+"/"+strippedTitle;
                    Log.d("D", "GOOGLE ANALYTICS path = " + path);
                    
                    try {
                        MainActivity.getInstance().tracker.trackPageView(path);
                    } catch (Exception e) {
                        Log.d("D", "GOOGLE ANALYTICS TRACKER EXCEPTION READING ACTIVITY Swipe " + e);
                    }
                    
                } else {
                    try {
                        
                        // Takes the text after the first ".com" and cuts it at the first ".html":
                        // a source of the form <host>.com/news/local/story.html yields
                        // /news/local/story. A source without ".com" makes index [1] throw, the
                        // outer catch logs it, and no page view is sent.
                        String sectionUrlFinal = sectionUrl1.split("\\.com")[1].split("\\.html")[0];
                        String path = "/rssapp/" + MainActivity.gaBreakout +sectionUrlFinal + "/" + strippedTitle;
                        Log.d("D", "GOOGLE ANALYTICS path = " + path);
                        
                        // The inner try keeps a tracker failure, such as
                        // MainActivity.getInstance() being null, separate from a failure to parse
                        // the URL.
                        try {
                            MainActivity.getInstance().tracker.trackPageView(path);
                        } catch (Exception e) {
                            Log.d("D", "GOOGLE ANALYTICS TRACKER EXCEPTION READING ACTIVITY Swipe " + e);
                        }
                        
                    } catch (Exception e) {
                        Log.d("D", "GA Exception splitting section url " + e);
                    }
                    
                }

                //Reload Banner Here
				View currentPage = viewPager.findViewWithTag(viewPager.getCurrentItem());
				
				
				int topArticleAdId;
				int bottomArticleAdId;
				int bottomInStoryAdId;
				
				// Tablet and phone page layouts use different ids for the same three ad slots:
				// top, bottom and in-story.
				if (MainActivity.isTablet) {
					topArticleAdId = R.id.topArticleAd;
					bottomArticleAdId = R.id.bottomArticleAd;
					bottomInStoryAdId = R.id.bottomInStoryAd;
				} else {
					topArticleAdId = R.id.toparticlebanneradphone;
					bottomArticleAdId = R.id.bottombannerarticlephone;
					bottomInStoryAdId = R.id.bottominstoryadphone;
				}
				
				final PublisherAdView bannerArticleTop = (PublisherAdView) currentPage.findViewById(topArticleAdId);
		        
		        final PublisherAdView bannerArticleBottom = (PublisherAdView) currentPage.findViewById(bottomArticleAdId);
		        
		        final PublisherAdView bottomInStoryAd = (PublisherAdView) currentPage.findViewById(bottomInStoryAdId);
		        
                try {
					// The advertismentLoaded tag is set only in onAdLoaded, so a slot that failed
					// or is still loading is requested again the next time its page is selected,
					// while a loaded slot is left alone.
					if (bannerArticleTop.getTag(R.string.advertismentLoaded) == null) {
						Log.d ("D","AD TAG IS Top NULL Load the Ad");
						// if the ad has not been loaded
						
						//added for local cache
				        bannerArticleTop.setAdListener(new AdListener() {
				        	
							@Override
							public void onAdFailedToLoad(int errorCode) {
								super.onAdFailedToLoad(errorCode);
								
								//set file for rollback
								if (errorCode == 2 || errorCode == 0) {
									Log.d("D","145888 Failed to load with Error Code 2 Need to load a cached advertisement");
				    
				    				File topBannerSpace = new File(getFilesDir() + "/bannerTop.png");
					
				    				if (topBannerSpace.exists() && prefs.getString("topAdParam","").equals("") == false) {
				    					Drawable topBan = Drawable.createFromPath (getFilesDir() + "/bannerTop.png");
				    					try {
				    						// View.setBackground needs API 16. On older devices
				    						// the NoSuchMethodError is caught and no cached image
				    						// is shown.
				    						bannerArticleTop.setBackground(topBan);
				    					} catch (NoSuchMethodError e) {
				    						Log.d("D","Background e = " + e);
				    					}
				    				}
								}
							}

							@Override
							public void onAdLoaded() {
								super.onAdLoaded();
								bannerArticleTop.setTag(R.string.advertismentLoaded,"isLoaded");
							}
					
				        });
				        
				        // A smartAds value of "1" switches the slot to the library's smart banner
				        // size; the default "0" keeps the layout's size.
				        if (prefs.getString("smartAds","0").equals("1")) {
				        	Log.d ("D","Banner Ad Size Change 1");
				        	bannerArticleTop.setAdSizes(AdSize.SMART_BANNER);
				        }
				        
						
						Bundle bundleTop = new Bundle();
						// If topAdParam is absent or empty, the check below hides the slot before
						// any request is made, so the "atf" default never reaches a sent request.
						bundleTop.putString("pos", prefs.getString("topAdParam","atf"));
						bundleTop.putString("section", GI.get(position).getCategoryName());
						
						if (prefs.getString("topAdParam","").equals("")) {
							bannerArticleTop.setVisibility(View.GONE);
						} else {
							
							if (!MainActivity.isTablet) {
					    		// On phones the slot background comes from FullScreenPhoneBGColor,
					    		// default black. A malformed colour makes Color.parseColor throw,
					    		// and the surrounding catch skips the request.
					    		int backgroundColor = Color.parseColor(prefs.getString("FullScreenPhoneBGColor","#000000"));
					    		bannerArticleTop.setBackgroundColor(backgroundColor);
					    	} 
							// The bundle is attached as network extras, so the "pos" and "section"
							// keys travel with the ad request.
							bannerArticleTop.loadAd(new PublisherAdRequest.Builder().addNetworkExtras(new AdMobExtras(bundleTop)).build());
						}
						
					} else {
						Log.d ("D","AD TAG IS Top NOT NULL DON'T RELOAD");
					}
				} catch (Exception e) {
					Log.d ("D","AD TAG IS Top crashed " + e);
				}
                
                try {
					// Works the same as the top slot, but keys on bottomAdParam, falls back to
					// bannerBottom.png and uses "btf" as its unreachable default.
					if (bannerArticleBottom.getTag(R.string.advertismentLoaded) == null) {
						Log.d ("D","AD TAG IS Bottom NULL Load the Ad");
						// if the ad has not been loaded
						
						//added for local cache
				        bannerArticleBottom.setAdListener(new AdListener() {
				        	
							@Override
							public void onAdFailedToLoad(int errorCode) {
								super.onAdFailedToLoad(errorCode);
								
								//set file for rollback
								if (errorCode == 2 || errorCode == 0) {
									Log.d("D","145888 Failed to load with Error Code 2 Need to load a cached advertisement");
				    
				    				File topBannerSpace = new File(getFilesDir() + "/bannerBottom.png");
					
				    				if (topBannerSpace.exists() && prefs.getString("bottomAdParam","").equals("") == false) {
				    					Drawable bottomBan = Drawable.createFromPath (getFilesDir() + "/bannerBottom.png");
				    					try {
				    						bannerArticleBottom.setBackground(bottomBan);
				    					} catch (NoSuchMethodError e) {
				    						Log.d("D","Background e = " + e);
				    					}
				    				}
								}
							}

							@Override
							public void onAdLoaded() {
								super.onAdLoaded();
								bannerArticleBottom.setTag(R.string.advertismentLoaded,"isLoaded");
							}
					
				        });
				        
				        if (prefs.getString("smartAds","0").equals("1")) {
				        	Log.d ("D","Banner Ad Size Change 1");
				        	bannerArticleBottom.setAdSizes(AdSize.SMART_BANNER);
				        }
				        
						
						Bundle bundleBottom = new Bundle();
						bundleBottom.putString("pos", prefs.getString("bottomAdParam","btf"));
						bundleBottom.putString("section", GI.get(position).getCategoryName());
						
						if (prefs.getString("bottomAdParam","").equals("")) {
							bannerArticleBottom.setVisibility(View.GONE);
						} else {
							Log.d ("D","14587 23 load ad 1");
							
							
							if (!MainActivity.isTablet) {
					    		int backgroundColor = Color.parseColor(prefs.getString("FullScreenPhoneBGColor","#000000"));
					    		bannerArticleBottom.setBackgroundColor(backgroundColor);
					    	} 
							
							bannerArticleBottom.loadAd(new PublisherAdRequest.Builder().addNetworkExtras(new AdMobExtras(bundleBottom)).build());
						}
						
					} else {
						Log.d ("D","AD TAG IS Bottom NOT NULL DON'T RELOAD");
					}
				} catch (Exception e) {
					Log.d ("D","AD TAG IS Bottom crashed " + e);
				}
                
                //START INSTORY AD
                try {
					// The in-story ad is keyed on "topAdParam" and falls back to "SquareAd.png".
					if (bottomInStoryAd.getTag(R.string.advertismentLoaded) == null) {
						Log.d ("D","AD TAG IS INSTORY NULL Load the Ad");
						// if the ad has not been loaded
						
						//added for local cache
				        bottomInStoryAd.setAdListener(new AdListener() {
				        	
							@Override
							public void onAdFailedToLoad(int errorCode) {
								super.onAdFailedToLoad(errorCode);
								
								//set file for rollback
								if (errorCode == 2 || errorCode == 0) {
									Log.d("D","145888 Failed to load with Error Code 2 Need to load a cached advertisement");
				    
				    				File topBannerSpace = new File(getFilesDir() + "/SquareAd.png");
					
				    				if (topBannerSpace.exists() && prefs.getString("topAdParam","").equals("") == false) {
				    					Drawable inStoryAd = Drawable.createFromPath (getFilesDir() + "/SquareAd.png");
				    					try {
				    						bottomInStoryAd.setBackground(inStoryAd);
				    					} catch (NoSuchMethodError e) {
				    						Log.d("D","Background e = " + e);
				    					}
				    				}
								}
							}

							@Override
							public void onAdLoaded() {
								super.onAdLoaded();
								bottomInStoryAd.setTag(R.string.advertismentLoaded,"isLoaded");
							}
					
				        });
				        
				        
						
						Bundle bundlebottomStory = new Bundle();
						bundlebottomStory.putString("pos", prefs.getString("topAdParam","atf"));
						bundlebottomStory.putString("section", GI.get(position).getCategoryName());
						
						if (prefs.getString("topAdParam","").equals("")) {
							bottomInStoryAd.setVisibility(View.GONE);
						} else {
							if (!MainActivity.isTablet) {
					    		int backgroundColor = Color.parseColor(prefs.getString("FullScreenPhoneBGColor","#000000"));
					    		bottomInStoryAd.setBackgroundColor(backgroundColor);
					    	} 
							
							bottomInStoryAd.loadAd(new PublisherAdRequest.Builder().addNetworkExtras(new AdMobExtras(bundlebottomStory)).build());
						}
						
					} else {
						Log.d ("D","AD TAG IS INSTORY NOT NULL DON'T RELOAD");
					}
				} catch (Exception e) {
					Log.d ("D","AD TAG IS INSTORY crashed " + e);
				}
                //END INSTORY AD
		        

        		final WebView webviewForComments = (WebView)currentPage.findViewById(R.id.webviewForComments);
		        
                // The default here is "" rather than "null", which gives the same result, since
                // only the exact value "1.0" matches.
                if (prefs.getString("app_template_style","").equals("1.0")) {
		        
            		try {
            			Log.d ("D","WEBVIEW FOR COMMENTS START " );
            			
            			// inlineCommentsLoaded is set in onPageFinished, so the comments page
            			// loads once per page view, and again if a load never finished.
            			if (webviewForComments.getTag(R.string.inlineCommentsLoaded) == null) {
            				Log.d ("D","WEBVIEW FOR COMMENTS IS NULL LOAD WEBVIEW" );
                		
                		String baseCommentUrl = prefs.getString("baseCommentURL","");
    					
    					String appUrl = prefs.getString("appurl","");
    					
    					String appId = prefs.getString("appId","");
    					
    					String clientId = prefs.getString("clientId","");
    					
    					String siteId = prefs.getString("siteID","");
    					
    					String loadSecureUrl = prefs.getString("loadSecureURL","");
    					
    					String loadUrl = prefs.getString("loadURL",""); 
                        
                        // The comments page runs with JavaScript and DOM storage enabled, and the
                        // zoom controls are turned off.
                        webviewForComments.getSettings().setJavaScriptEnabled(true);
                        webviewForComments.getSettings().setAllowContentAccess(true);
                        webviewForComments.getSettings().setAppCacheEnabled(true);
                        webviewForComments.getSettings().setBuiltInZoomControls(false);
                        webviewForComments.getSettings().setDomStorageEnabled(true);

                        webviewForComments.setWebViewClient(new WebViewClient() 
                        {
                        	@Override
                            public void onPageFinished(WebView webview,final String url) {
                    			super.onPageFinished(webview, url);
                            	// Marks this page's comments as loaded so that later selections
                            	// skip the set-up above.
                            	webviewForComments.setTag(R.string.inlineCommentsLoaded, "isLoaded");
                            }
	                        
	                        // Every link clicked in the comments opens in InAppBrowser, and
	                        // returning true keeps it out of this inline view.
	                        @Override
	                        public boolean shouldOverrideUrlLoading(WebView view, String url) 
	                        {
	                            Log.d ("D","1498 loading url = " + url);
	                            Log.d ("D","123456789 STARTING WEB ACTIVITY 2");
	                            Intent loadInWebView = new Intent(getApplicationContext(),InAppBrowser.class);
	                            loadInWebView.putExtra("URLTOLOAD",url);
	                            startActivity(loadInWebView);
	                            
	                            return true;
	                        }
	                    });
                        
                        webviewForComments.setOnTouchListener(new View.OnTouchListener() {

                            public boolean onTouch(View v, MotionEvent event) {
                                // ACTION_DOWN has no break and falls through to ACTION_UP, so both
                                // events request focus. Returning false lets the WebView still
                                // handle the touch.
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        ;
                                    case MotionEvent.ACTION_UP:
                                        if (!v.hasFocus()) {
                                            v.requestFocus();
                                        }
                                        break;
                                }
                                return false;
                            }
                        });
                        
                        // A feed id that is present and non-empty loads the comments; an empty one
                        // hides the view.
                        if (!GI.get(position).getFeed_id().equals("") && GI.get(position).getFeed_id() != null) {
                        	String articleID = GI.get(position).getFeed_id();
                        	// Query values are joined from preferences without encoding, in the
                        	// order appurl, appid, clientID, articleID, loadsecureURL, loadURL,
                        	// siteId. The replace then swaps the script name if the base URL
                        	// contains "index-php.php".
                        	String url_for_comments_tablet = baseCommentUrl+"?appurl="+appUrl+"&appid="+appId+"&clientID="+clientId+"&articleID="+articleID+"&loadsecureURL="+loadSecureUrl+"&loadURL="+loadUrl+"&siteId="+siteId;
                        	url_for_comments_tablet = url_for_comments_tablet.replace("index-php.php","index-php-testing-scrolling-fix.php");
                        	Log.d ("D","123456789 CHECKING BASE URL FOR COMMENTS "+url_for_comments_tablet);
                        	
                        	if (!MainActivity.isTablet) {
                        		int backgroundColor = Color.parseColor(prefs.getString("FullScreenPhoneBGColor","#000000"));
                        		webviewForComments.setBackgroundColor(backgroundColor);
                        	} 
                        	
                        	webviewForComments.loadUrl(url_for_comments_tablet);
                                   
                        } else {
                        	Log.d ("D","123654789 IS THE VISIBILITY GONE?");
                        	webviewForComments.setVisibility(View.GONE);
                        }
            			} else {
    	           		 Log.d ("D","WEBVIEW FOR COMMENTS IS NOT NULL DO NOT LOAD" );
    	           	   	}
	                        
            		} catch (Exception e) {
            			Log.d ("D","WEBVIEW FOR COMMENTS IS IN ERROR = " +e );
            		}
                }
        		
              // Loaded for style "1.0" only, like the comments view; its loaded state is the
              // adModuleLoaded tag.
              final WebView adModuleWebView = (WebView)currentPage.findViewById(R.id.webviewForAd);
              if (prefs.getString("app_template_style","").equals("1.0")) {
            	  try {
          			Log.d ("D","WEBVIEW FOR ADMODULE START " );
          			if (adModuleWebView.getTag(R.string.adModuleLoaded) == null) {
	            		  adModuleWebView.getSettings().setJavaScriptEnabled(true);
	            		  adModuleWebView.getSettings().setAllowContentAccess(true);
	            		  adModuleWebView.getSettings().setAppCacheEnabled(true);
	            		  adModuleWebView.getSettings().setBuiltInZoomControls(false);
	            		  adModuleWebView.getSettings().setDomStorageEnabled(true);
	            		  
	            		  if (!MainActivity.isTablet) {
	                      		int backgroundColor = Color.parseColor(prefs.getString("FullScreenPhoneBGColor","#000000"));
	                      		adModuleWebView.setBackgroundColor(backgroundColor);
	                      	} 
	            		  
	            		  adModuleWebView.setWebViewClient(new WebViewClient() {
	                          @Override
	                          public void onPageFinished(WebView webview, final String url)
	                          {
	                              webview.capturePicture();
	                              // The measured width is expressed as a percentage of 300 px: a
	                              // width of 600 gives 100*600/300 = 200.
	                              int Scale = 100*adModuleWebView.getMeasuredWidth()/300; 
	                              Log.d ("D","14587 22 lwebview width = " + adModuleWebView.getMeasuredWidth() + " scale = "  +Scale);
	                              // Tagging here means a module that finished loading is not
	                              // reconfigured on later selections. When hasAdModule is not "1"
	                              // nothing loads, so the settings are applied again each time.
	                              adModuleWebView.setTag(R.string.adModuleLoaded, "isLoaded");
	                          }
	                          
	                          @Override
	                          public boolean shouldOverrideUrlLoading(WebView view, String url) 
	                          {
	                              Log.d ("D","1498 loading url = " + url);
	                              Log.d ("D","123456789 STARTING WEB ACTIVITY 2");
	                              Intent loadInWebView = new Intent(getApplicationContext(),InAppBrowser.class);
	                              loadInWebView.putExtra("URLTOLOAD",url);
	                              startActivity(loadInWebView);
	                              
	                              return true;
	                          }
	                      });
	      	            	  
	      	            	adModuleWebView.setOnTouchListener(new View.OnTouchListener() {
	                      	    @Override
	                      	    public boolean onTouch(View v, MotionEvent event) {
	                      	        // Consumes ACTION_MOVE, so a drag over the ad module does not
	                      	        // scroll it, while downs and ups still reach the WebView.
	                      	        return (event.getAction() == MotionEvent.ACTION_MOVE);
	                      	    }
	                      	});
	  		        
					        // When hasAdModule is "1", the stored adModuleUrl text is placed as
					        // raw HTML inside a minimal page body and loaded as data with a base
					        // URL.
					        if (prefs.getString("hasAdModule","").equals("1")) {
					        	String HTML_FOR_ADS = "<!DOCTYPE html><html><head><title>Page Title</title></head><body>"+prefs.getString("adModuleUrl","")+"</body></html>";
							    Log.d ("D","HTML_FOR_ADS 2 = " + HTML_FOR_ADS);
							    
							    if (!MainActivity.isTablet) {
		                      		int backgroundColor = Color.parseColor(prefs.getString("FullScreenPhoneBGColor","#000000"));
		                      		adModuleWebView.setBackgroundColor(backgroundColor);
		                      	} 
	            		  
							    
							    // Links in this module open in InAppBrowser through the
							    // shouldOverrideUrlLoading set above, not inside the slot.
							    adModuleWebView.loadDataWithBaseURL("http://www.google.com", HTML_FOR_ADS, "text/html", null, "");
					        
					        }
          			} else {
          				Log.d ("D","WEBVIEW FOR ADMODULE IS ALREADY LOADED");
          			}
          		} catch (Exception e) {
        			Log.d ("D","WEBVIEW FOR ADMODULE IS IN ERROR = " +e );
        		}
              }
            }
            // This method will be invoked when the current page is scrolled, either as part of a programmatically initiated smooth scroll or a user initiated touch scroll.
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Called when the scroll state changes. Useful for discovering when the user begins dragging, when the pager is automatically settling to the current page, or when it is fully stopped/idle.
            @Override public void onPageScrollStateChanged(int state) {
            }
        };

        // The runnable runs on the main thread after onCreate returns, so GI has been assigned by
        // the time the first page goes through onPageSelected.
        viewPager.post(new Runnable() {

            @Override
            public void run() {
                pageChangeListener.onPageSelected(viewPager.getCurrentItem());
            }
        });

        // Attached after setCurrentItem, so the opening page is handled only through the posted
        // runnable.
        viewPager.setOnPageChangeListener(pageChangeListener);
       
		GI = SharedVariables.itemRef2;
        // The same seconds-to-yyyyMMdd derivation as in onPageSelected, here for the opened
        // article.
        long unixSeconds = Long.valueOf(GI.get(clickedPosition).getLast_update());
        Date dateUnix = new Date(unixSeconds*1000L);
        String date = sdf.format(dateUnix);
        String sectionUrl1;
        
    	sectionUrl1 = GI.get(clickedPosition).getSource();
        
    	// Same title stripping as in onPageSelected; for example, "Storm hits, 3 dead!" becomes
    	// "Storm-hits-dead".
    	String strippedTitle = GI.get(clickedPosition).getTitle().replaceAll("[^a-zA-Z\\s]", "").replaceAll("\\s+", "-");
        
        if (sectionUrl1.equals("") || sectionUrl1.equals(null)) {
        	String path = "/rssapp/" + MainActivity.gaBreakout + "/" + GI.get(clickedPosition).getCategoryName()+"/"+date+"/"+strippedTitle;
            Log.d("D", "GOOGLE ANALYTICS path = " + path);
            
            try {
            	MainActivity.getInstance().tracker.trackPageView(path);
            } catch (Exception e) {
            	Log.d("D", "GOOGLE ANALYTICS TRACKER EXCEPTION READING ACTIVITY 1st Click " + e);
            }
        } else {
        	
        	try {
        		String sectionUrlFinal = sectionUrl1.split("\\.com")[1].split("\\.html")[0];
        		String path = "/rssapp/" + MainActivity.gaBreakout +sectionUrlFinal + "/" + strippedTitle;
                Log.d("D", "GOOGLE ANALYTICS path = " + path);
        		
                try {
                	MainActivity.getInstance().tracker.trackPageView(path);
                } catch (Exception e) {
                	Log.d("D", "GOOGLE ANALYTICS TRACKER EXCEPTION READING ACTIVITY 1st Click " + e);
                }
                
        	} catch (Exception e) {
        		Log.d("D", "GA Exception splitting section url " + e);
        	}
        	
        }
        
        // Only logs whether the story is breaking; the decision follows in the next condition.
        if (!Breaking.broken(GI.get(clickedPosition))) {
            Log.d ("D","NotificationDebug paywall going to hit the meter because NOT A BREAKING STORY " + Breaking.getBreakingCount());
        } else {
        	Log.d ("D","NotificationDebug paywall DONT HIT THE METER IN BREAKING");
        }

        // we only want to do this for non-favorited articles
        if (!Favorites.favorited(GI.get(clickedPosition)) 
        		&& SharedVariables.isPaywallEnabled && !Breaking.broken(GI.get(clickedPosition))) {
        	String ACI = date.replaceAll("/","")+"/news/fullstory/"+GI.get(clickedPosition).getCategoryName()+"/"+GI.get(clickedPosition).getFeed_id();
            Log.d ("D","PaywallDebug ReadingActivity.onCreate validating article at position " + clickedPosition + " with ACI " + ACI);
            new PaywallValidateTask().execute(new String[] {prefs.getString("paywallAppId",""), ACI, "true", "true"});
        } else {
        	Log.d ("D","PaywallDebug ReadingActivity.onCreate skipping validation for a favorited article");
        }
        // end validation
    
        ActionBar actionBar = getSupportActionBar();
        // The home icon and title are hidden so that only the custom view set below shows.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        
        // "2.0_consenda" hides the bar entirely, "2.0" uses the newer custom views with a
        // MaterialMenuView, and every other style uses the older custom views.
        if (prefs.getString("app_template_style", "null").equals("2.0_consenda")) {
        	actionBar.hide();
        } else if (prefs.getString("app_template_style", "null").equals("2.0")) {
        	
        	if(MainActivity.isTablet) {
                actionBar.setCustomView(R.layout.actionbar_custom_view_other_new);
            }
            else {
                actionBar.setCustomView(R.layout.actionbar_custom_view_other_phone_new);
            }
        	
        	materialMenuView = (MaterialMenuView) actionBar.getCustomView().findViewById(R.id.action_bar_menu);
        	materialMenuView.setColor(Color.parseColor(prefs.getString("ArticleTopColor", "#000000")));
        	
        	RelativeLayout backButtonRoundCorner = (RelativeLayout) findViewById(R.id.backButtonActionbarContainer);
        	GradientDrawable shape =  (GradientDrawable) backButtonRoundCorner.getBackground();
        	// The cast requires the container's background to be a GradientDrawable; its fill
        	// becomes #dddddd.
        	shape.setColor(Color.parseColor("#dddddd"));
        	
        	// Multiplying by 0xFF000000 zeroes the icon's RGB and adding the article colour fills
        	// it in, so every drawn pixel becomes ArticleTopColor while keeping its own alpha;
        	// with "#FF0000", each opaque pixel turns red.
        	ColorFilter colorFilter = new LightingColorFilter(0xFF000000 , Color.parseColor(prefs.getString("ArticleTopColor", "#000000")));
            Drawable backImg = getResources().getDrawable(R.drawable.backsmall_transp);
			backImg.setColorFilter(colorFilter);
			
	        ImageButton back = (ImageButton)findViewById(R.id.backButton);
	        
	        // setBackground exists from API 16 (Jelly Bean); older devices use the deprecated
	        // setBackgroundDrawable.
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	            back.setBackground(backImg);
	        } else {
	            back.setBackgroundDrawable(backImg);
	        }
        	
			ImageButton Back = (ImageButton)findViewById(R.id.backButton);
			// Returns the "ScrollTo" command with the pager's current item to the caller through
			// setResult, then finishes with the left-to-right slide-out animation.
			Back.setOnClickListener(new View.OnClickListener() {
				@Override 
				public void onClick(View v) {
		   	                Intent intent = new Intent();
		   	                intent.putExtra("Command","ScrollTo");
				            Log.d ("D","1009 current item = " + viewPager.getCurrentItem());
				            intent.putExtra("CurrentPosition",viewPager.getCurrentItem());
		   	                setResult(RESULT_OK,intent);
				            finish();
		   	                overridePendingTransition(0,R.anim.left_to_right);
				}
			});
			
		} else {
        	// Styles other than "2.0_consenda" and "2.0" use the older custom views; their back
        	// button behaves the same as in "2.0".
        	if (MainActivity.isTablet) {
				actionBar.setCustomView(R.layout.actionbar_custom_view_other);
			} else {
				actionBar.setCustomView(R.layout.actionbar_custom_view_other_phone);
			}
			
			ImageButton Back = (ImageButton)findViewById(R.id.backButton);
			Back.setOnClickListener(new View.OnClickListener() {
				@Override 
				public void onClick(View v) {
		   	                Intent intent = new Intent();
		   	                intent.putExtra("Command","ScrollTo");
				            Log.d ("D","1009 current item = " + viewPager.getCurrentItem());
				            intent.putExtra("CurrentPosition",viewPager.getCurrentItem());
		   	                setResult(RESULT_OK,intent);
				            finish();
		   	                overridePendingTransition(0,R.anim.left_to_right);
				}
			});
			
			
        } 
        
        // Drawer set-up only for the two styles whose layout has a drawer; see the layout choice
        // near the top of onCreate.
        if (prefs.getString("app_template_style","null").equals("1.0") || prefs.getString("app_template_style","null").equals("2.0")) {
        	indexItems = SharedVariables.indexItems;
            mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

            LayoutInflater systemService = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            indexItem[] indexItemObj2 = indexItems.toArray(new indexItem[indexItems.size()]);

            // This local adapter shadows the field adapter only within this block; the field still
            // holds the page adapter.
            DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this , R.layout.listview_item_row, indexItemObj2);
            mDrawerList2 = (ListView)findViewById(R.id.left_drawer);

            mDrawerList2.setAdapter(adapter);

            MainActivity.setListViewHeightBasedOnChildren(mDrawerList2);

            // The click listener takes its own snapshot of SharedVariables.indexItems, which is
            // the same list as indexItemObj2, so drawer positions line up with its data array.
            mDrawerList2.setOnItemClickListener(new DrawerItemClickListenerClass());

            // the partner links ("label:::url") listed by label under the index
            ArrayList<String> partnerLabels = new ArrayList<String>();
            for (String partnerLink : SharedVariables.partnerLinksSharedVariable) {
            	// Each partner link has the form "label:::url", and only the label is shown; for
            	// example, "Weather:::<url>" lists "Weather".
            	partnerLabels.add(partnerLink.split(":::")[0]);
            }
            ListView partnerList = (ListView)findViewById(R.id.partner_links);
            partnerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, partnerLabels));
            MainActivity.setListViewHeightBasedOnChildren(partnerList);
            partnerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            		// ArrayAdapter returns the position as the item id, so id equals position and
            		// indexes the same entry of partnerLinksSharedVariable.
            		loadResponsiveUrl(position, id);
            	}
            });

            // Style "2.0" toggles the drawer from the MaterialMenuView in the action bar. Style
            // "1.0" uses an ImageButton that also scrolls the drawer's scroll view to the top when
            // it closes.
            if (prefs.getString("app_template_style","null").equals("2.0")) {
            	MaterialMenuView indexToggle = (MaterialMenuView)findViewById(R.id.action_bar_menu);
                    if (indexToggle != null) {
                            indexToggle.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                            Log.d("D", "1002 Click on Index Button");

                                            // The icon is set before the drawer moves, and
                                            // onDrawerStateChanged sets it again from the final
                                            // drawer state once the drawer settles.
                                            if (v.getId() == R.id.action_bar_menu) {
                                              if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                                materialMenuView.setState(MaterialMenuDrawable.IconState.ARROW);
                                              } else {
                                                    materialMenuView.setState(MaterialMenuDrawable.IconState.BURGER);
                                              }
                                            } 

                                            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                                                    mDrawerLayout.closeDrawers();
                                            } else {
                                                    mDrawerLayout.openDrawer(Gravity.LEFT);
                                            }
                                    }
                            });
                    }    	
            } else if (prefs.getString("app_template_style","null").equals("1.0")) {
            	ImageButton indexToggle = (ImageButton)findViewById(R.id.indexToggleButton);
            	indexToggle.setOnClickListener(new View.OnClickListener() {
            		public void onClick(View v) {
            			Log.d("D", "1002 Click on Index Button");
            			if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            				mDrawerLayout.closeDrawers();
            				ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView);
            				scrollView.scrollTo(0,0);
            			} else {
            				mDrawerLayout.openDrawer(Gravity.LEFT);
            			}
            		}
            	});
            }
            
             mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
            // The toggle is used here only as the drawer listener registered below, and its
            // overrides drive the MaterialMenuView icon.
            mDrawerToggle = new ActionBarDrawerToggle(
                            this,                  /* host Activity */
                            mDrawerLayout,         /* DrawerLayout object */
                            R.drawable.ic_drawer,  /* nav drawer image to replace 'Up' caret */
                            R.string.drawer_open,  /* "open drawer" description for accessibility */
                            R.string.drawer_close  /* "close drawer" description for accessibility */
                    ) {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                public void onDrawerClosed(View view) {
                    Log.d ("D","123654789 ON DRAWER CLOSED");
                    super.onDrawerClosed(view);
                }
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                public void onDrawerOpened(View drawerView) {
                    Log.d ("D","123654789 ON DRAWER OPENED");
                    super.onDrawerOpened(drawerView);
                }
                
                // Offset passed to the icon: 2 - slideOffset while the drawer counts as open,
                // otherwise slideOffset; for example, sliding an open drawer at 0.25 gives 1.75,
                // and opening one at 0.25 gives 0.25.
                static final float BURGER_ARROW_ONLY = 2f;

                @Override
        		public void onDrawerSlide(View drawerView, float slideOffset) {
        	        Log.d ("D","123654789 ON DRAWER SLIDE");
        	        
        	        
        	        // Acts only when materialMenuView is in use, which in the drawer layouts means
        	        // style "2.0"; for "1.0" the slide is only logged.
        	        if (prefs.getString("app_template_style", "null").equals("2.0_consenda") || prefs.getString("app_template_style", "null").equals("2.0")) {
                    	materialMenuView.setTransformationOffset(MaterialMenuDrawable.AnimationState.BURGER_ARROW,mDrawerLayout.isDrawerOpen(Gravity.LEFT) ? BURGER_ARROW_ONLY - slideOffset : slideOffset );
                    
                    }
            	}

                @Override
                public void onDrawerStateChanged(int newState) {
                 Log.d ("D","123654789 ON DRAWER STATE CHANGED");
                 
                 // At STATE_IDLE the drawer has settled, so the icon is set to ARROW when it is
                 // open and to BURGER when it is closed.
                 if (newState == DrawerLayout.STATE_IDLE) {
                	 if ((prefs.getString("app_template_style", "null").equals("2.0_consenda") || prefs.getString("app_template_style", "null").equals("2.0"))) {
                		 if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                			 materialMenuView.setState(MaterialMenuDrawable.IconState.ARROW);
                		 } else {
                			 materialMenuView.setState(MaterialMenuDrawable.IconState.BURGER);
                	    }
                	 }
                 }
                }
            };
            // Registers the toggle so that its slide and state callbacks above receive drawer
            // events.
            mDrawerLayout.setDrawerListener(mDrawerToggle);
        }
       
    }

    /**
     * Handles taps in the drawer's index list. The tapped item's action picks what happens: return
     * to the caller with a category filter, open a URL, settings, archive search, image upload or
     * the ePaper screen.
     */
    public class DrawerItemClickListenerClass implements ListView.OnItemClickListener{

        /**
         * Snapshot taken when the listener is created, so later changes to
         * SharedVariables.indexItems are not seen by this listener.
         */
        indexItem[] data = SharedVariables.indexItems.toArray(new indexItem[SharedVariables.indexItems.size()]);
		
		public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {

			Log.d ("D","15487 clicked on " + position);
			Log.d ("D","15487 clicked on it name = " + data[position].getName() + " type = " + data[position].getType() + " action = " + data[position].getAction() + " params = " + data[position].getParams());

			String action = data[position].getAction();
			ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView);
			
			//Google Analytics
            try {
                // Every index tap sends a page view of /rssapp/<gaBreakout>/<item name> before
                // acting, and a tracker failure is only logged.
                MainActivity.getInstance().tracker.trackPageView("/rssapp/"+ MainActivity.gaBreakout +"/" + data[position].getName());
            } catch (Exception e) {
                Log.d("D", "GOOGLE ANALYTICS Error sending Index link to GA in Reading Activity");
            }
            
			// Switching on a String compares with equals, and a null action throws a
			// NullPointerException here.
			switch(action) {
			// Returns the "Refine" command with the item's params to the caller through setResult,
			// closes the drawer, resets the scroll view and finishes with the slide-out animation.
			case "showArticles" : 
                Intent intent = new Intent();
                intent.putExtra("Command","Refine");
	            Log.d ("D","1002 load by Category " + data[position].getParams());
	            intent.putExtra("paramsFromActivity",data[position].getParams());
                setResult(RESULT_OK,intent);

				mDrawerLayout.closeDrawers();
				
                scrollView.scrollTo(0,0);
            	finish();
				overridePendingTransition(0,R.anim.left_to_right);   

			break;
			
			case "openURL" :
				Log.d("D","15487 opening URL " + data[position].getParams());

                // Opens the item's params as a URL in InAppBrowser only when MainActivity reports
                // a connection; otherwise it shows a toast and leaves the drawer open.
                if (MainActivity.getInstance().checkConnectionState() == false) {
                	Log.d("D","Not Connected No Website");
    	    		Toast.makeText(ReadingActivity.this, "No Connectivity, please check connection to view", Toast.LENGTH_SHORT).show();
                } else {
	                Intent openUrl = new Intent(getApplicationContext(),InAppBrowser.class);
	                openUrl.putExtra("URLTOLOAD",data[position].getParams());
	                startActivity(openUrl);
	
					mDrawerLayout.closeDrawers();
	                scrollView.scrollTo(0,0);
                }
				
			break;
			case "openSettings" :
				Log.d("D","15487 open Settings");
                // Settings opens with no connection check, and the drawer closes before the
                // activity starts.
                Intent settings = new Intent(getApplicationContext(),SettingsActivity.class);

				mDrawerLayout.closeDrawers();
                scrollView.scrollTo(0,0);
                startActivity(settings);
			break;
			case "openArchiveSearch" :
				
                // Archive search needs a connection; without one, only a toast is shown.
                if (MainActivity.getInstance().checkConnectionState() == false) {
                    	Log.d("D","Not Connected No Website");
	    		Toast.makeText(ReadingActivity.this, "No Connectivity, please check connection", Toast.LENGTH_SHORT).show();
                    } else {
                    	Log.d("D","15487 Archive search");
                        Intent search = new Intent(getApplicationContext(),ArchiveSearchActivity.class);

						mDrawerLayout.closeDrawers();
                        scrollView.scrollTo(0,0);
                        startActivity(search); 
                    }
			break;
			case "uploadImage" :
                // Image upload needs a connection like archive search, and starts SmugMugActivity.
                if (MainActivity.getInstance().checkConnectionState() == false) {
                	Log.d("D","Not Connected No Website");
    	    		Toast.makeText(ReadingActivity.this, "No Connectivity, please check connection", Toast.LENGTH_SHORT).show();
                } else {
                	Log.d("D","15487 upload image");
                    Intent upload = new Intent(getApplicationContext(),SmugMugActivity.class);

					mDrawerLayout.closeDrawers();
                    scrollView.scrollTo(0,0);
                    startActivity(upload); 
                }
			break;
			case "openEpaper" :
				Log.d("D","15487 ePaper");
                // The ePaper screen starts without a connection check.
                Intent brasavia = new Intent(getApplicationContext(),BrasaVia.class);

				mDrawerLayout.closeDrawers();
                scrollView.scrollTo(0,0);
                startActivity(brasavia);
			break;    
			// Any other action is only logged, and the drawer stays open.
			default : Log.d("D","15487 Default DO NOTHING");
			break;
			}
		}

    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void loadResponsiveUrl(int position, long id){ //ResponsiveAds
		String urlToLoad = SharedVariables.partnerLinksSharedVariable.get((int)id).split(":::")[1];
		Intent openUrl = new Intent(getApplicationContext(),InAppBrowser.class);
		openUrl.putExtra("URLTOLOAD",urlToLoad);
		startActivity(openUrl);
	}
    
    @Override
    protected void onDestroy() {
    		SharedVariables.readingActivityInstantiateCount = 0;
    		super.onDestroy();
    		unregisterReceiver(receiver);
    		
    		if (prefs.getString("app_template_style","null").equals("2.0_consenda") || prefs.getString("app_template_style","null").equals("1.0")) {
    			adapter.stopText();
    		} else {
    			twoAdapter.stopText();
    		}
        
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mmic.syncState(savedInstanceState);
      }

      @Override
      protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        mmic.onSaveInstanceState(outState);
      }
      
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
            super.onConfigurationChanged(newConfig);

            if (prefs.getString("app_template_style","null").equals("2.0_consenda") || prefs.getString("app_template_style","null").equals("1.0")) {
                    if (prefs.getString("app_template_style","null").equals("2.0_consenda") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
                        if (adapter.buttonPopup != null &&  adapter.popupIsShowing == true && adapter.popupIsShowing) {
                        	adapter.popupIsShowing = false;
                        	adapter.buttonPopup.dismiss();
                            adapter.opaqueLayer.dismiss();
                        	adapter.playPlusButtonAnimation();
                        }
                    } else if (prefs.getString("app_template_style","null").equals("2.0_consenda") &&  Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ) {
                        if (adapter.popupIsShowing == true) {
                        	adapter.popupIsShowing = false;
                            adapter.buttonPopup.dismiss();
                            adapter.opaqueLayer.dismiss();
                        }
                    }
            }

            DebugLog.log("D","MainActivity onConfigurationChanged");

        // The orientation check only logs.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            DebugLog.log("D","1018 MainActivity onConfigurationChanged setting view to splash_portrait");
        }

    }
    
    @Override
	public void onPause() {
		super.onPause();
	}

    public void onBackPressed() {
   		// Plays the same slide-out animation as the back button and the edge swipe.
   		super.onBackPressed();
        overridePendingTransition(0,R.anim.left_to_right);   
    }
    
    private GestureDetector myGesture;

    
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
      /*
       *  Let the GestureDetector interpret this event
       */
		boolean result = false;
		if (prefs.getString("app_template_style","null").equals("2.0_consenda") || prefs.getString("app_template_style","null").equals("2.0")) {
	      result = myGesture.onTouchEvent(ev);
		}
      /*
       * If the GestureDetector can't interpret the event, pass it to the superclass
       */
      if (!result) {
        return super.dispatchTouchEvent(ev);
      }
      return result;
    }
	
	  /**
	   * Horizontal position of the current page's top layout, read once per edge drag; it is 0
	   * between drags and for styles other than "2.0_consenda".
	   */
	  int startingX = 0;
	
	  /**
	   * Edge-swipe gestures: onDown starts a drag at the left edge, onScroll moves the page's top
	   * layout with the finger, and onFling closes the activity. The release case is handled in
	   * the activity's onTouchEvent.
	   */
	  private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		    @Override
		    public boolean onDown(MotionEvent e) {
		    
		        
		        // Any down at x 30 or less starts an edge drag; the layout is moved only for
		        // "2.0_consenda" on API 11 and later, where View.getX exists.
		        if (e.getX() <= LEFT_EDGE_DETECTION_THRESHOLD) {
		        	
		        	// lookupValueOnce makes the starting x come from the page at psnToPass only on
		        	// the first edge down of a drag, until a fling or a lift resets it.
		        	if (lookupValueOnce == false && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && prefs.getString("app_template_style","null").equals("2.0_consenda")) {
		        		lookupValueOnce = true;
		        		startingX = (int)adapter.topLayouts.get(psnToPass).getX();
		        	}
		        	
		        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && prefs.getString("app_template_style","null").equals("2.0_consenda")) {
		        		// Places the layout at its starting x as the drag begins.
		        		adapter.dragLayout(startingX, psnToPass, LEFT_EDGE_DETECTION_THRESHOLD,startingX);
		        	}
		        	
		            edgeSwipeDetector = true;
		            return true;
		        } else {
		            return false;
		        }

		    }
		    
		    @Override
		    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && edgeSwipeDetector && prefs.getString("app_template_style","null").equals("2.0_consenda")) {
		        	// The layout follows the finger offset by startingX: a finger at x 150 with
		        	// startingX 0 places it at 150. Returning false leaves the move to be
		        	// dispatched normally.
		        	adapter.dragLayout(e2.getX()+startingX, psnToPass, LEFT_EDGE_DETECTION_THRESHOLD,startingX);
		        }
		    	return false;
		    }
		    
		    @Override
		    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
		            float velocityY) {
		        Log.d ("D","123654789 FLING " + e1.getX() + " " + e2.getX());
		        if (edgeSwipeDetector) {
		            // A fling that ends past x 90 during an edge drag closes the activity in both
		            // swipe styles, and the drag state is reset first.
		            if (e2.getX() > 90 && (prefs.getString("app_template_style","null").equals("2.0_consenda") || prefs.getString("app_template_style","null").equals("2.0"))) {
		                edgeSwipeDetector = false;
		                lookupValueOnce = false;
		                startingX = 0;
		            	finish();
		                overridePendingTransition(0,R.anim.left_to_right);   
		            	
		            }
		        }
		        return false;
		    }

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Log.d ("D","123654789 ON SINGLE TAP UP");
				return false;
			}
            
		};
		
		/**
		 * Guards the one-time read of startingX; cleared when an edge drag ends.
		 */
		boolean lookupValueOnce = false;

		@Override
		public boolean onTouchEvent(MotionEvent me) {
		    Log.v("Touch","ontouch: " + me.getAction());
		    if (me.getAction() == MotionEvent.ACTION_DOWN) {
		        Log.v("Touch Down","123654789 Down");  
		    } else if (me.getAction() == MotionEvent.ACTION_UP) {
		        Log.v("Touch Up","123654789 Up touch event " + me.getX() + " " + LEFT_EDGE_DETECTION_THRESHOLD);
		        if (edgeSwipeDetector) {
		            // Lifting past x = 90 closes the view. Otherwise the "2.0_consenda" layout
		            // snaps back to startingX, and the state is reset in every style.
		            if (me.getX() >= 90 && (prefs.getString("app_template_style","null").equals("2.0_consenda") || prefs.getString("app_template_style","null").equals("2.0"))) {
		                finish();
		                overridePendingTransition(0, R.anim.left_to_right);
		                edgeSwipeDetector = false;
		                lookupValueOnce = false;
		                startingX = 0;
		            } else {
		            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && prefs.getString("app_template_style","null").equals("2.0_consenda")) {
			            	adapter.dragLayout(startingX, psnToPass, LEFT_EDGE_DETECTION_THRESHOLD,startingX);
		            	}
		           		edgeSwipeDetector = false;
		                lookupValueOnce = false;
		            	startingX = 0;
		            }
		        }   
		    }

		    return false;
		}
    
}
