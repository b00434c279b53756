/*
 * Shows the articles in SharedVariables.allEditorials as swipeable pages and keeps
 * mCurrentPosition equal to the page on screen. On each swipe it asks the host page script to
 * align to that article and refreshes the page-info header. On tablets it first builds the header
 * from the JSON in JsonButtonReturnTemp.jsonTabletLeftButton: either a styled page-info text
 * block, or a row of icons whose clicks start a share script call. Toolbar buttons change the font
 * size (kept in preferences), toggle text-to-speech, swap the page for graphic HTML built from an
 * asset template, or close the article. initVars must run before parseJsonArticle, because parsing
 * writes into the views that initVars finds.
 */
package com.brasavia.android.ModuleClasses.ArticleMode;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.brasavia.android.ModuleClasses.Object.Editorial;
import com.brasavia.android.ModuleClasses.Object.JsonButtonReturnTemp;
import com.brasavia.android.BrasaVia;
import com.brasavia.android.util.BrasaViaUtil;
import com.telsavio.SharedVariables;
import com.telsavio.gridview.app.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

/**
 * Most handlers read mCurrentPosition to pick the editorial they act on, so they all work on
 * whichever page the pager last reported.
 */
public class ArticleMode extends Fragment{
	ViewGroup mContainer;
	ImageView mShareButton, mCloseButton, mTextToSpeechButton, mToggleGraphicButton, mfontIncreaseButton, mfontDecreaseButton;
	ViewPager mViewPager;
	Context mContext;
	ArticleModeViewPagerAdapter mViewPagerAdapter;
	RelativeLayout leftSectionPaperInfo;
	LinearLayout leftSectionButton;
	LinearLayout pageInfoContainer;
	TextView pageInfoSection;
	TextView pageInfoTitle;
	AQuery mAQuery;
	SharedPreferences mPrefs;
	
	/**
	 * These bundled share icons are used by setCorrectDrawableForLocalFunction when an icon's URL
	 * does not contain "http".
	 */
	final int FACEBOOK_DRAWABLE = R.drawable.facebook_share_icon;
	final int REDDIT_DRAWABLE = R.drawable.reddit_share_icon;
	final int TWITTER_DRAWABLE = R.drawable.twitter_share_icon;
	final int EMAIL_DRAWABLE = R.drawable.ipad_email_icon_2;
	final int CLOSE_DRAWABLE = 0;
	final int TTS_DRAWABLE = 0;
	final int GRAPHIC_TOGGLE_DRAWABLE = 0;
	final int SHARE_DRAWABLE = 0;
	final int FONT_INCREASE = 0;
	final int FONT_DECREASE = 0;
	/**
	 * Used as raw pixels on both sides of each left icon, so two neighbouring icons sit 15 + 15 =
	 * 30 px apart. Unlike the icon width and height, it is not scaled by screen density.
	 */
	final int MARGIN_BETWEEN_IMAGE_ICONS = 15;
	
	/**
	 * JSON keys read by parseSide and its helpers. LEFT_SECTION_INFO_KEY is also matched as a
	 * plain substring by decideWhatLeftSectionIs.
	 */
	final String HEADER_BUTTONS_KEY = "headerButtonTablet";
	final String ENABLED_KEY = "enabled";
	final String PLATFORM_RESTRICTION_KEY = "deviceEnabled";
	final String PLATFORM_RESTRICTION_VALUE_ANDROID = "android";
	final String PLATFORM_RESTRICTION_VALUE_ALL = "all";
	final String LEFT_SECTION_INFO_KEY = "leftSectionPageInfo";
	final String LEFT_SECTION_INFO_DIRECTION_KEY = "direction" ;
	final String LEFT_SECTION_INFO_DIRECTION_VALUE_LEFT = "leftToRight";
	final String LEFT_SECTION_INFO_DIRECTION_VALUE_TOP = "topToBottom";
	final String LEFT_SECTION_INFO_COLOR_KEY = "color";
	final String LEFT_SECTION_INFO_SIZE_KEY = "size";
	final String LEFT_SECTION_INFO_ALIGNMENT_KEY = "alignment";
	final String LEFT_SECTION_INFO_ALIGNMENT_VALUE_LEFT = "left";
	final String LEFT_SECTION_INFO_ALIGNMENT_VALUE_RIGHT = "right";
	final String LEFT_SECTION_INFO_ALIGNMENT_VALUE_CENTER = "center";
	final String LEFT_SECTION_INFO_PADDING_KEY = "padding";
	final String LEFT_SECTION_INFO_FONT_KEY = "font";
	final String LEFT_SECTION_INFO_FONT_VALUE_SERIF = "serif";
	final String LEFT_SECTION_INFO_FONT_VALUE_SANS_SERIF = "sansSerif";
	final String LEFT_SECTION_INFO_FONT_VALUE_DEFAULT = "default";
	final String LEFT_SECTION_INFO_FONT_VALUE_BOLD = "bold";
	final String LEFT_SECTION_INFO_FONT_VALUE_ITALIC = "italic";
	final String LEFT_SECTION_INFO_TOP_LINE_KEY = "topLine";
	final String LEFT_SECTION_INFO_BOTTOM_LINE_KEY = "bottomLine";	
	final String LEFT_SECTION_BUTTON_KEY = "leftSectionButton";	
	final String NUM_BUTTONS_KEY = "numberOfButtons";
	final String ICON_URL_KEY = "iconUrl";
	final String ICON_FUNCTION_KEY = "function";
	final String ICON_WIDTH_KEY = "width";
	final String ICON_HEIGHT_KEY = "height";
	final String LEFT_BUTTONS_KEY = "leftButtons";
	/**
	 * Set to true during parsing when the page-info config gives a non-empty top or bottom line,
	 * and never reset in this class. While one is true, displayCurrentPageInfo leaves that
	 * TextView's text alone.
	 */
	boolean customTopLine = false;
	boolean customBottomLine = false;
	
	/**
	 * Passed as the last, bare integer argument of the art_createShare script call built in share.
	 */
	final int SHARE_TYPE_EMAIL = 0;
	final int SHARE_TYPE_FACEBOOK = 1;
	final int SHARE_TYPE_TWITTER = 2;
	final int SHARE_TYPE_REDDIT = 3;
	final int SHARE_TYPE_PRINT = 4;

	/**
	 * The page and XML ids are stored in the fragment arguments so they survive re-creation.
	 * onCreateView reads them back to choose the first page shown.
	 */
	public static final ArticleMode newInstance(int pageId, int xmlId) {
		ArticleMode f = new ArticleMode();
        Bundle bundle = new Bundle();
        bundle.putInt("page", pageId);
        bundle.putInt("xml", xmlId);
        f.setArguments(bundle);
        return f;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView;
		if (BrasaViaUtil.isTablet() == true) {
			rootView = inflater.inflate(R.layout.module_activity_article_mode_tablet, container, false);
		} else {
			rootView = inflater.inflate(R.layout.module_activity_article_mode_phone, container, false);
		}
		initVars(rootView);
		parseJsonArticle();
		mContainer = container;

		int pageId = getArguments().getInt("page");
        int xmlId = getArguments().getInt("xml");
        
    	Log.d("D", "ARTICLE MODE DEBUG WITH PAGEID AND XMLID = " + pageId + " " + xmlId);	
    	Log.d("D", "ARTICLE MODE DEBUG WITH mEditorials.size() = " + SharedVariables.allEditorials.size());	

		mViewPagerAdapter = new ArticleModeViewPagerAdapter(getActivity(), SharedVariables.allEditorials);
		mViewPager = (ViewPager)rootView.findViewById(R.id.mArticleModeViewPager);
		mViewPager.setAdapter(mViewPagerAdapter);
		
		// Linear scan for the first editorial whose pageId and xmlId both match. For example, with
		// a list of (1,5),(2,7) and arguments page 2, xml 7, it stops at i = 1. If nothing
		// matches, the pager starts at 0 and the page info keeps its layout text.
		int positionToScrollTo = 0;
		for (int i=0; i<SharedVariables.allEditorials.size(); i++) {
			Editorial e = SharedVariables.allEditorials.get(i);
			if (e.getPageId() == pageId && e.getXmlId() == xmlId) {
				positionToScrollTo = i;
				
				mCurrentPosition = i;
				Editorial thisEditorial = SharedVariables.allEditorials.get(mCurrentPosition);
				displayCurrentPageInfo(thisEditorial);
				break;
			}
		}
		Log.d("D", "ARTICLE MODE DEBUG WITH positionToScrollTo = " + positionToScrollTo);	
		// The page-change listener is attached only after this call, so the first page never goes
		// through onPageSelected. That is why the loop above sets mCurrentPosition and the page
		// info itself.
		mViewPager.setCurrentItem(positionToScrollTo, true);
		
		//align the page view to the article selected in the pager
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
		    public void onPageSelected(int position) {
		    	mCurrentPosition = position;
				Editorial thisEditorial = SharedVariables.allEditorials.get(position);
				
				Log.d("D", "IN ON PAGE SELECTED CALLBACK WITH NEW PAGE AND XML = " + thisEditorial.getPageId() + " " + thisEditorial.getXmlId());	
				
				BrasaVia.executeJavascript("xc_alignPageToArticle(" + thisEditorial.getPageId() + ", " + thisEditorial.getXmlId() + ", false);");
				displayCurrentPageInfo(thisEditorial);
		    }

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	
		return rootView;
	}

	/**
	 * Opens the preferences file that holds the saved article font size, finds the header and
	 * toolbar views, and attaches the toolbar click handlers.
	 */
	public void initVars(View v) {
		mContext = getActivity();
		mPrefs = mContext.getSharedPreferences("enter2", Context.MODE_PRIVATE);
		leftSectionPaperInfo = (RelativeLayout)v.findViewById(R.id.leftSectionPaperInfo);
		leftSectionButton = (LinearLayout)v.findViewById(R.id.leftSectionButton);  	
		pageInfoContainer = (LinearLayout)v.findViewById(R.id.pageInfoContainer);
		pageInfoSection = (TextView)v.findViewById(R.id.pageInfoSection);
		pageInfoTitle = (TextView)v.findViewById(R.id.pageInfoTitle);
		mfontIncreaseButton = (ImageView)v.findViewById(R.id.articleFontIncreaseButton);
		mfontDecreaseButton = (ImageView)v.findViewById(R.id.articleFontDecreaseButton);
		mTextToSpeechButton = (ImageView)v.findViewById(R.id.articleTextToSpeechButton);
		mToggleGraphicButton = (ImageView)v.findViewById(R.id.articleToggleGraphicButton);
		mCloseButton = (ImageView)v.findViewById(R.id.articleCloseButton);
		mAQuery = new AQuery(mContext);

		mfontIncreaseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				increaseFont();
			}
		});
		mfontDecreaseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				decreaseFont();
			}
		});
		mTextToSpeechButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The flag is flipped first, and both the action and the icon are then chosen from
				// its new value. For example, false becomes true, speech starts, and the "on" icon
				// is shown.
				currentlySpeaking = !currentlySpeaking;
				if (currentlySpeaking) {
					startTextSpeaking();
				} else {
					stopTextSpeaking();
				}
				toggleTextToSpeechButton();
			}
		});
		mToggleGraphicButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggleGraphic();
			}
		});
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeArticle();
			}
		});
	}
	
	/**
	 * Only the speech button and stopTextSpeaking change this flag.
	 */
	boolean currentlySpeaking = false;
	
	/**
	 * Sends the current editorial's HTML body to the app-level speech method, so the text spoken
	 * is that of the page on screen.
	 */
	public void startTextSpeaking() {
		Editorial thisEditorial = SharedVariables.allEditorials.get(mCurrentPosition);
		BrasaVia.getInstance().speakTextBody("0.2", thisEditorial.getHtml());
	}
	
	public void stopTextSpeaking() {
		BrasaVia.getInstance().stopText();
		currentlySpeaking = false;
	}
	
	/**
	 * The icon mirrors currentlySpeaking, so this must run after any change to the flag.
	 */
	public void toggleTextToSpeechButton() {
		if (currentlySpeaking == false) {
			mTextToSpeechButton.setImageDrawable(getResources().getDrawable(R.drawable.menu_tts_off_new_big));
		} else {
			mTextToSpeechButton.setImageDrawable(getResources().getDrawable(R.drawable.article_text_to_speech_on));
		}
	}
	
	/**
	 * The saved "articleFontSize" preference takes precedence, and the WebView's current default
	 * is used only when nothing is saved yet. For example, with no preference and a default of 16,
	 * the new size is 21, which is saved; the next press gives 26. Pages are found by a view tag
	 * equal to their Integer position.
	 */
	public void increaseFont() {
		WebView currentWebView = (WebView) mViewPager.findViewWithTag(mCurrentPosition);
		int fontSize = currentWebView.getSettings().getDefaultFontSize();
		int currentFontSize = mPrefs.getInt("articleFontSize", fontSize);
		currentFontSize+=5;
		// The neighbouring pages may not exist (position 0, the last page, or a page not yet
		// created), and the lookup then gives null; a missing one is skipped.
		try {
			WebView currentWebViewPlus = (WebView) mViewPager.findViewWithTag(mCurrentPosition+1);
			WebView currentWebViewMinus = (WebView) mViewPager.findViewWithTag(mCurrentPosition-1);
			
			if (currentWebViewPlus != null) currentWebViewPlus.getSettings().setDefaultFontSize(currentFontSize);
			if (currentWebViewMinus != null) currentWebViewMinus.getSettings().setDefaultFontSize(currentFontSize);
		} catch (Exception e) { }
		// The same size is written to the current page and to any neighbouring pages found, so a
		// swipe to a nearby page does not show the old size. apply() saves the preference without
		// blocking.
		currentWebView.getSettings().setDefaultFontSize(currentFontSize);
		mPrefs.edit().putInt("articleFontSize", currentFontSize).apply();
	}
	
	/**
	 * The same steps as increaseFont, but 5 smaller each press. For example, a saved 21 becomes 16
	 * on all loaded neighbouring pages and in the preferences.
	 */
	public void decreaseFont() {
		WebView currentWebView = (WebView) mViewPager.findViewWithTag(mCurrentPosition);
		int fontSize = currentWebView.getSettings().getDefaultFontSize();
		int currentFontSize = mPrefs.getInt("articleFontSize", fontSize);
		currentFontSize-=5;
		try {
			WebView currentWebViewPlus = (WebView) mViewPager.findViewWithTag(mCurrentPosition+1);
			WebView currentWebViewMinus = (WebView) mViewPager.findViewWithTag(mCurrentPosition-1);
			
			if (currentWebViewPlus != null) currentWebViewPlus.getSettings().setDefaultFontSize(currentFontSize);
			if (currentWebViewMinus != null) currentWebViewMinus.getSettings().setDefaultFontSize(currentFontSize);
		} catch (Exception e) { }
		currentWebView.getSettings().setDefaultFontSize(currentFontSize);
		mPrefs.edit().putInt("articleFontSize", currentFontSize).apply();
	}
	
	public void shareArticle() {
	}
	
	/**
	 * Builds a copy of the current editorial carrying only boxes, issue, edition, filename and
	 * ids, with no HTML. It serialises the copy into the graphic.html template and loads the
	 * result into the current page's WebView in place of the article text.
	 */
	public void toggleGraphic() {
		 WebView currentWebView = (WebView) mViewPager.findViewWithTag(mCurrentPosition);
		 // The template depends on script, so JavaScript is switched on for this WebView before
		 // loading.
		 currentWebView.getSettings().setJavaScriptEnabled(true);
		 
		 String issue = BrasaVia.getInstance().prefs.getString("last_issue", "");
		 String edition = BrasaVia.getInstance().prefs.getString("last_edition", "");
		 
		 Editorial thisEditorial = SharedVariables.allEditorials.get(mCurrentPosition);
		 Editorial thisEditorialStrippedHTML = new Editorial();
		 thisEditorialStrippedHTML.setBoxes(thisEditorial.getBoxes());
		 // Issue and edition come as a pair: the app-level last_issue and last_edition are used
		 // only when both are non-empty. Otherwise both are taken from the editorial.
		 if (issue.equalsIgnoreCase("") == false && edition.equalsIgnoreCase("") == false) {
			 thisEditorialStrippedHTML.setIssue(issue);
			 thisEditorialStrippedHTML.setEdition(edition);
		 } else {
			 thisEditorialStrippedHTML.setIssue(thisEditorial.getIssue());
			 thisEditorialStrippedHTML.setEdition(thisEditorial.getEdition());
		 }
		 thisEditorialStrippedHTML.setFilename(thisEditorial.getFilename());
		 thisEditorialStrippedHTML.setXmlId(thisEditorial.getXmlId());
		 thisEditorialStrippedHTML.setPageId(thisEditorial.getPageId());

		 //generate JSON with Editorial
		 Gson mGson = new Gson();
		 // Gson writes the copy's fields as a JSON object. Fields the copy never set are left out,
		 // because Gson skips nulls by default.
		 String jsonObject = mGson.toJson(thisEditorialStrippedHTML);

		 //do stuff to load js data via asset file
		 try {
			 String server = getString(R.string.serverName);
			 String dataDirectory = "";
			 if (!server.startsWith("http://")) server = "http://" + server + "/";
			 if (BrasaVia.getInstance().defaultParams.containsKey("subPath") && !BrasaVia.getInstance().defaultParams.get("subPath").equalsIgnoreCase("")) {
				 server = server + URLDecoder.decode(BrasaVia.getInstance().defaultParams.get("subPath") + "/", "UTF-8");
			 }
			 Log.d("D", "GRAPHIC MODE DEBUG WITH SERVER = " + server);		
			 // The data directory is baseUrl, a slash and the chosen edition, URL-decoded. It
			 // stays empty when baseUrl is missing or empty.
			 if (BrasaVia.getInstance().defaultParams.containsKey("baseUrl") && !BrasaVia.getInstance().defaultParams.get("baseUrl").equalsIgnoreCase("")) {
				 dataDirectory = URLDecoder.decode(BrasaVia.getInstance().defaultParams.get("baseUrl") + "/" + thisEditorialStrippedHTML.getEdition(), "UTF-8");
			 }
			 Log.d("D", "GRAPHIC MODE DEBUG WITH dataDirectory = " + dataDirectory);				 

			 String graphicHTML = readFileFromAssets("graphic.html");
			 // String.replace swaps every occurrence of each placeholder: the editorial JSON, the
			 // data directory and the server name.
			 graphicHTML = graphicHTML.replace("~INSERTELEMENT~", jsonObject);
			 graphicHTML = graphicHTML.replace("~FILEPATH~", dataDirectory);
			 graphicHTML = graphicHTML.replace("~SERVERNAME~", server);

			 Log.d("D", "JSON DEBUG WITH graphicHTML = " + graphicHTML);
			 // Any exception above ends the method before this load, and the page keeps showing
			 // its previous content.
			 currentWebView.loadDataWithBaseURL(null, graphicHTML, "text/html", "UTF-8", null);
		 } catch(Exception e) {
		 }
	}
	
	/**
	 * The resizeFragments flag is raised before the close script and the resize call, then lowered
	 * right after, so it is set only for the span of these two calls.
	 */
	public void closeArticle() {
		BrasaVia.getInstance().resizeFragments = true;
		BrasaVia.executeJavascript("art_closeTextArticle();");
		BrasaVia.getInstance().resizeFragments("close");	
		BrasaVia.getInstance().resizeFragments = false;
	}
	
	/**
	 * Uses the same match as onCreateView and falls back to position 0 when nothing matches. It
	 * does not touch mCurrentPosition itself; when the position changes, onPageSelected updates it
	 * and the page info.
	 */
	public void goToArticle(int pageId, int articleId) {
		int positionToScrollTo = 0;
		for (int i=0; i<SharedVariables.allEditorials.size(); i++) {
			Editorial e = SharedVariables.allEditorials.get(i);
			if (e.getPageId() == pageId && e.getXmlId() == articleId) {
				positionToScrollTo = i;
				break;
			}
		}
		Log.d("D", "ARTICLE MODE DEBUG WITH positionToScrollTo = " + positionToScrollTo);	
		mViewPager.setCurrentItem(positionToScrollTo, true);
	}
	
	/**
	 * Sizes the buffer from available() and fills it with a single read. The bytes are decoded
	 * with the platform's default charset.
	 */
	public String readFileFromAssets(String fileName) {
		byte[] buffer = null;
		try {

			InputStream is = getActivity().getAssets().open(fileName);

			int size = is.available();

			buffer = new byte[size];

			is.read(buffer);

			is.close();

		} catch (IOException e) {

			e.printStackTrace();

		}
		return new String(buffer);
	}
	
	/**
	 * Writes sBody to a file named sFileName in a "Notes" folder on external storage, creating the
	 * folder when needed. FileWriter without the append flag replaces any existing file content.
	 */
	public void generateNoteOnSD(String sFileName, String sBody) {
		try
		{
			File root = new File(Environment.getExternalStorageDirectory(), "Notes");
			if (!root.exists()) root.mkdirs();
			File gpxfile = new File(root, sFileName);
			FileWriter writer = new FileWriter(gpxfile);
			writer.append(sBody);
			writer.flush();
			writer.close();
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Index into SharedVariables.allEditorials of the page shown. It starts at 0 and is set by
	 * onCreateView and onPageSelected.
	 */
	int mCurrentPosition = 0;
	
	public void parseJsonArticle() {
		String jsonToUse = JsonButtonReturnTemp.jsonTabletLeftButton;
		
		// The header config is read only on tablets. On phones the left sections keep whatever the
		// phone layout defines.
		if (BrasaViaUtil.isTablet()) {
			decideWhatLeftSectionIs(jsonToUse);
			parseSide("right", "button", jsonToUse);
		}
	}
	
	public void decideWhatLeftSectionIs(String json) {
		// A plain substring test on the raw JSON text, not a structural check. The key name
		// appearing anywhere selects the page-info block, and exactly one of the two left
		// containers is left visible.
		if (json.contains(LEFT_SECTION_INFO_KEY)) {
			leftSectionPaperInfo.setVisibility(RelativeLayout.VISIBLE);
			leftSectionButton.setVisibility(LinearLayout.GONE);
			parseSide("left", "pageInfo", json);
		}
		else {
			leftSectionButton.setVisibility(LinearLayout.VISIBLE);
			leftSectionPaperInfo.setVisibility(RelativeLayout.GONE);
			parseSide("left", "button", json);
		}
	}
	
	//left;pageInfo;
	//left;button;
	//right;button;
	public void parseSide(String leftOrRight, String buttonOrPageInfo, String jsonToParse) {
		JsonParser parser = new JsonParser();
		JsonElement jsonElement = parser.parse(jsonToParse);
		JsonObject jsonObject = jsonElement.getAsJsonObject();
		JsonObject headerButtonTablet = jsonObject.getAsJsonObject(HEADER_BUTTONS_KEY);
		
		if (leftOrRight.equalsIgnoreCase("left")) {
			if (buttonOrPageInfo.equalsIgnoreCase("button")) {
				//parse left button
				JsonObject leftSectionButton = headerButtonTablet.getAsJsonObject(LEFT_SECTION_BUTTON_KEY);
				JsonPrimitive numberOfButtonsJson = leftSectionButton.getAsJsonPrimitive(NUM_BUTTONS_KEY);
				JsonArray buttons = leftSectionButton.getAsJsonArray(LEFT_BUTTONS_KEY);
				// The loop runs numberOfButtons times and reads leftButtons by index, so the
				// declared count must not exceed the array's length.
				int numberOfButtonsForLeftside = numberOfButtonsJson.getAsInt();
				for (int i=0; i<numberOfButtonsForLeftside; i++) {
					ImageView thisImageView = new ImageView(getActivity());
					
					// Each icon gets its padding, image and click handler before it is added with
					// its size, so it is fully set up when it becomes visible.
					JsonObject thisJsonObject = buttons.get(i).getAsJsonObject();
					parsePaddingImage(thisImageView, thisJsonObject);
					parseIcon(thisImageView, thisJsonObject);
					
					setFunction(thisImageView, thisJsonObject);
					addToParent("left", thisImageView, thisJsonObject);
				}
				Log.d("D", "JSON PARSE DEBUG numberOfButtonsForLeftside " + numberOfButtonsForLeftside);
				Log.d("D", "JSON PARSE DEBUG buttons " + buttons.toString());
				
			} else {
				//parse left pageinfo
				JsonObject leftSectionPageInfo = headerButtonTablet.getAsJsonObject(LEFT_SECTION_INFO_KEY);
				// Every page-info key, including enabled and deviceEnabled, must be present,
				// because JsonObject.get returns null for a missing key and getAsString then
				// fails.
				String direction = leftSectionPageInfo.get(LEFT_SECTION_INFO_DIRECTION_KEY).getAsString();
				String color = leftSectionPageInfo.get(LEFT_SECTION_INFO_COLOR_KEY).getAsString();
				String size = leftSectionPageInfo.get(LEFT_SECTION_INFO_SIZE_KEY).getAsString();
				String alignment = leftSectionPageInfo.get(LEFT_SECTION_INFO_ALIGNMENT_KEY).getAsString();
				String padding = leftSectionPageInfo.get(LEFT_SECTION_INFO_PADDING_KEY).getAsString();
				String font = leftSectionPageInfo.get(LEFT_SECTION_INFO_FONT_KEY).getAsString();
				String topLine = leftSectionPageInfo.get(LEFT_SECTION_INFO_TOP_LINE_KEY).getAsString();
				String bottomLine = leftSectionPageInfo.get(LEFT_SECTION_INFO_BOTTOM_LINE_KEY).getAsString();
				
				//for enabling and platform restriction
				String enabled = leftSectionPageInfo.get(ENABLED_KEY).getAsString();
				String platformRestriction = leftSectionPageInfo.get(PLATFORM_RESTRICTION_KEY).getAsString();
				Log.d("D", "JSON PARSE DEBUG ENABLED = " + enabled + " PLATFORM RESTRICTION = " + platformRestriction);
				// Passes when enabled is "1" and the restriction contains "all" or "android".
				if (enabled.equalsIgnoreCase("1") && (platformRestriction.contains(PLATFORM_RESTRICTION_VALUE_ALL) ||
					platformRestriction.contains(PLATFORM_RESTRICTION_VALUE_ANDROID))) {
					// Worked case: topLine "A" and bottomLine "" set only customTopLine.
					// parseBottomAndTopLine then writes "A" and "", and displayCurrentPageInfo
					// later replaces the empty bottom text with the page id.
					if (topLine.equalsIgnoreCase("") == false) customTopLine = true;
					if (bottomLine.equalsIgnoreCase("") == false) customBottomLine = true;
					
					if (customTopLine == true || customBottomLine == true) parseBottomAndTopLine(topLine,bottomLine);
					// Styling is applied only when the block is enabled for this platform.
					// Otherwise the page-info views keep their layout defaults.
					parseDirection(direction, alignment);
					parseColor(color);
					parseFontSize(size);
					parsePaddingText(padding);
					parseFont(font);	
				}
			}//end ifs for leftside button or leftside pageinfo
		}
	}

	/**
	 * An icon URL containing "http" is loaded through AQuery with its memory and file caches on,
	 * and the callback puts the bitmap on the view. Any other value picks a bundled drawable from
	 * the icon's function name.
	 */
	public void parseIcon(final ImageView imageView, JsonObject jsonObject) {
		JsonElement jsonElement = jsonObject.get(ICON_URL_KEY);
		JsonElement jsonElementFunction = jsonObject.get(ICON_FUNCTION_KEY);
		String imageUrl = jsonElement.getAsString();
		Log.d("D", "JSON PARSE DEBUG CHECKING IMAGE URL " + imageUrl);
		if (imageUrl.contains("http")) {
			Log.d("D", "JSON PARSE DEBUG IMAGE CONTAINED HTTP, LOADING");
			mAQuery.id(imageView).image(imageUrl, true, true, 0, 0, new BitmapAjaxCallback() { 
				@Override
			    public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
			        iv.setImageBitmap(bm);  
			    }
			});
		} else {
			//use local drawable icon
			setCorrectDrawableForLocalFunction(imageView, jsonElementFunction.getAsString());
		}
	}
	
	public void setWidthAndHeight(ImageView imageView, JsonObject jsonObject) {
		String functionName = jsonObject.get(ICON_FUNCTION_KEY).getAsString();
		if (functionName.contains("shareFacebook")) {
			
		} else if (functionName.contains("shareFacebook")) {
			
		}
	}
	
	public void setFunction(ImageView imageView, JsonObject jsonObject) {
		String function = jsonObject.get(ICON_FUNCTION_KEY).getAsString();
		
		Log.d("D", "JSON PARSE DEBUG LEFT SIDE SET FUNCTION = " + function);
		// Matching is exact and case-sensitive, unlike the equalsIgnoreCase checks elsewhere. An
		// unknown function name leaves the icon without a click handler.
		switch (function) {
			case "shareFacebook": {
				imageView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						share(SHARE_TYPE_FACEBOOK);
					}
				});
				break;
			}
			case "shareTwitter": {
				imageView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						share(SHARE_TYPE_TWITTER);
					}
				});
				break;
			}
			case "shareReddit": {
				imageView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						share(SHARE_TYPE_REDDIT);
					}
				});
				break;
			}
			case "shareEmail": {
				imageView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						share(SHARE_TYPE_EMAIL);						
					}
				});
				break;
			}
		}
	}
	
	/**
	 * Builds the share call from the current page's editorial. The page is fixed at "001", the url
	 * is empty and artmode is "text"; only the type differs between the icons.
	 */
	public void share(int type) {
		Editorial thisEditorial = SharedVariables.allEditorials.get(mCurrentPosition);
		String issue = thisEditorial.getIssue();
		String edition = thisEditorial.getEdition();
		String section = thisEditorial.getSection();
		String filename = thisEditorial.getFilename();
		String page = "001";
		int article = thisEditorial.getXmlId(); 
		String url = "";
		String artmode = "text";
		
		// Each string goes through toJsStringLiteral so quotes and backslashes cannot break the
		// script. article and type are ints and are inserted bare.
		String art_createShare = "art_createShare(" + toJsStringLiteral(issue) + "," + toJsStringLiteral(edition) + "," + toJsStringLiteral(section) + "," + toJsStringLiteral(filename) + "," + toJsStringLiteral(page) + "," + article + "," + toJsStringLiteral(url) + "," + toJsStringLiteral(artmode) + "," + type + ");";
		BrasaVia.executeJavascript(art_createShare);
		BrasaVia.getInstance().handleDefault(url);
		Log.d("D", "JSON PARSE DEBUG " + type + "  CALLING ART_CREATESHARE WITH JS CALL = " + art_createShare);
	}
	
	/**
	 * Gson writes a String as a quoted JSON string literal with escapes, which is also valid
	 * JavaScript. For example, a"b becomes "a\"b". String.valueOf turns a null field into the text
	 * "null", so a null becomes the quoted string "null", not a JavaScript null.
	 */
	private static String toJsStringLiteral(String value) {
		return new Gson().toJson(String.valueOf(value));
	}
	
	public void addToParent(String leftOrRight, ImageView imageView, JsonObject jsonObject) {
		if (leftOrRight.equalsIgnoreCase("left")) {
			// Width and height in the JSON are dp values converted to pixels with the screen
			// density. For example, 40 at density 2.0 gives 80 px.
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, jsonObject.get(ICON_HEIGHT_KEY).getAsInt(), getResources().getDisplayMetrics());
		    int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, jsonObject.get(ICON_WIDTH_KEY).getAsInt(), getResources().getDisplayMetrics());
		    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, height);
		    imageParams.leftMargin = MARGIN_BETWEEN_IMAGE_ICONS;
		    imageParams.rightMargin = MARGIN_BETWEEN_IMAGE_ICONS;
		    Log.d("D", "JSON PARSE DEBUG SETTING WIDTH AND HEIGHT OF IMAGE TO " + width + " " + height);
		    Log.d("D", "JSON PARSE DEBUG SETTING LEFT AND RIGHT MARGIN = " + MARGIN_BETWEEN_IMAGE_ICONS);
			leftSectionButton.addView(imageView, imageParams);
		}
	}
	
	/**
	 * A trailing space is added to each value. For example, section Sports on page 3 shows "Sports
	 * " and "3 ".
	 */
	public void displayCurrentPageInfo(Editorial thisEditorial) {
		//default page info shows the section and the page id
		if (customTopLine == false) pageInfoSection.setText(thisEditorial.getSection() + " ");
		if (customBottomLine == false) pageInfoTitle.setText(thisEditorial.getPageId() + " ");
	}
	
	public void setCorrectDrawableForLocalFunction(ImageView image, String functionName) {
		Drawable drawableToSet = null;
		Log.d("D", "JSON PARSE DEBUG DRAWABLE NAME = " + functionName);
		// An unknown function name leaves drawableToSet null, and that null is passed on to the
		// ImageView.
		switch (functionName) {
		case "shareFacebook":
			drawableToSet = getActivity().getResources().getDrawable(FACEBOOK_DRAWABLE);
			break;
		case "shareTwitter":
			drawableToSet = getActivity().getResources().getDrawable(TWITTER_DRAWABLE);
			break;
		case "shareReddit":
			drawableToSet = getActivity().getResources().getDrawable(REDDIT_DRAWABLE);
			break;
		case "shareEmail":
			drawableToSet = getActivity().getResources().getDrawable(EMAIL_DRAWABLE);
			break;
		}
		try {
			image.setImageDrawable(drawableToSet);
		} catch (Exception e) {}
	}

	/**
	 * Only leftToRight and topToBottom are handled. Any other direction leaves the container's
	 * orientation and alignment unchanged.
	 */
	public void parseDirection(String direction, String alignment) {
		if (direction.equalsIgnoreCase(LEFT_SECTION_INFO_DIRECTION_VALUE_LEFT)) {
			pageInfoContainer.setOrientation(LinearLayout.HORIZONTAL);
			parseAlignment(alignment, LEFT_SECTION_INFO_DIRECTION_VALUE_LEFT);
		} else if (direction.equalsIgnoreCase(LEFT_SECTION_INFO_DIRECTION_VALUE_TOP)) {
			pageInfoContainer.setOrientation(LinearLayout.VERTICAL);
			parseAlignment(alignment, LEFT_SECTION_INFO_DIRECTION_VALUE_TOP);
		}
	}

	/**
	 * Color.parseColor accepts #RRGGBB, #AARRGGBB or a colour name. Anything else falls back to
	 * black for both lines.
	 */
	public void parseColor(String color) {
		try {
			pageInfoSection.setTextColor(Color.parseColor(color));
			pageInfoTitle.setTextColor(Color.parseColor(color));
		} catch (Exception e) { 
			pageInfoSection.setTextColor(Color.parseColor("#000000"));
			pageInfoTitle.setTextColor(Color.parseColor("#000000"));
		}
	}
	
	public void parseBottomAndTopLine(String top, String bottom) {
		pageInfoSection.setText(top);
		pageInfoTitle.setText(bottom);
	}
	
	/**
	 * Sizes are whole sp values. For example, "18" gives 18 sp, while "18.5" or an empty string
	 * fails to parse and gives 20 sp.
	 */
	public void parseFontSize(String size) {
		try {
			pageInfoSection.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(size));
			pageInfoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(size));
		} catch (Exception e) {
			pageInfoSection.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			pageInfoTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
	}
	
	/**
	 * Values are raw pixels. For example, "4" pads every side by 4, and "1,2,3,4" gives left 1,
	 * top 2, right 3 and bottom 4. Since all four numbers are parsed before any padding is set, a
	 * short list or a bad number changes nothing.
	 */
	public void parsePaddingText(String padding) {
		try {
			if (padding.contains(",")) {
				//four separate padding values
				String[] paddingLTRB = padding.split(",");
				int left = Integer.parseInt(paddingLTRB[0]);
				int top = Integer.parseInt(paddingLTRB[1]);
				int right = Integer.parseInt(paddingLTRB[2]);
				int bottom = Integer.parseInt(paddingLTRB[3]);
				Log.d("D", "JSON PARSE DEBUG SETTING LTRB FOR PAGE SECTION LEFT = " + left + " " + top + " " + right + " " + bottom);
				pageInfoSection.setPadding(left, top, right, bottom);
				pageInfoTitle.setPadding(left, top, right, bottom);
			} else {
				//just one padding value to be set for all sides
				int all = Integer.parseInt(padding);
				Log.d("D", "JSON PARSE DEBUG SETTING ALL FOR PAGE SECTION LEFT = " + all);
				pageInfoSection.setPadding(all, all, all, all);
				pageInfoTitle.setPadding(all, all, all, all);
			}
		} catch (Exception e) { }
	}
	
	public void parsePaddingImage(ImageView image, JsonObject thisJsonObject) {
		// The padding key is read outside the try, so every icon object must include it; only its
		// format problems are absorbed below.
		String padding = thisJsonObject.get(LEFT_SECTION_INFO_PADDING_KEY).getAsString();
		
		try {
			if (padding.contains(",")) {
				//four separate padding values
				String[] paddingLTRB = padding.split(",");
				int left = Integer.parseInt(paddingLTRB[0]);
				int top = Integer.parseInt(paddingLTRB[1]);
				int right = Integer.parseInt(paddingLTRB[2]);
				int bottom = Integer.parseInt(paddingLTRB[3]);
				Log.d("D", "JSON PARSE DEBUG SETTING LTRB FOR Image = " + left + " " + top + " " + right + " " + bottom);
				image.setPadding(left, top, right, bottom);
			} else {
				//just one padding value to be set for all sides
				int all = Integer.parseInt(padding);
				Log.d("D", "JSON PARSE DEBUG SETTING ALL FOR IMAGE = " + all);
				image.setPadding(all, all, all, all);
			}
		} catch (Exception e) { }
	}

	/**
	 * Expects "face,style". For example, "serif,bold" gives bold serif, and "custom,<url>" with an
	 * http URL uses a downloaded font file. Text without a comma fails on fontArr[1] and leaves
	 * the typefaces unchanged. An unrecognised face leaves typeface null, which is passed on as
	 * is.
	 */
	public void parseFont(String font) {
		//expects fontface and style separated by a comma
		try {
			String fontFace;
			String style;
			Typeface typeface = null;
			String[] fontArr = font.split(",");
			fontFace = fontArr[0].trim();
			style = fontArr[1].trim();
			
			if (fontFace.equalsIgnoreCase("custom") && style.contains("http")) {
				//download ttf file
				final File targetDirectory = new File(getActivity().getFilesDir(), style);
				if (targetDirectory.exists() == true) {
					typeface = Typeface.createFromFile(targetDirectory);
					pageInfoSection.setTypeface(typeface);
					pageInfoTitle.setTypeface(typeface);
				} else {
					// AQuery downloads the file asynchronously, and on failure the callback
					// receives a null file and returns without changing the text.
					mAQuery.download(style, targetDirectory, new AjaxCallback<File>() {
					    public void callback(String url, File file, AjaxStatus status) {
					    	if (file == null) return;
					    	Typeface currentTypeface = Typeface.createFromFile(file);
					    	pageInfoSection.setTypeface(currentTypeface);
							pageInfoTitle.setTypeface(currentTypeface);
					    }
					});

				}
			} else {
				Log.d("D", "JSON PARSE DEBUG WITH FONTFACE AND STYLE = " + fontFace + " " + style);	
				if (fontFace.equalsIgnoreCase(LEFT_SECTION_INFO_FONT_VALUE_SERIF)) {
					if (style.equalsIgnoreCase(LEFT_SECTION_INFO_FONT_VALUE_BOLD)) {
						typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD);
					} else if (style.equalsIgnoreCase(LEFT_SECTION_INFO_FONT_VALUE_ITALIC)) {
						typeface = Typeface.create(Typeface.SERIF, Typeface.ITALIC);
					} else {
						typeface = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
					}
				} else if (fontFace.equalsIgnoreCase(LEFT_SECTION_INFO_FONT_VALUE_SANS_SERIF)) {
					if (style.equalsIgnoreCase(LEFT_SECTION_INFO_FONT_VALUE_BOLD)) {
						typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
					} else if (style.equalsIgnoreCase(LEFT_SECTION_INFO_FONT_VALUE_ITALIC)) {
						typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC);
					} else {
						typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
					}
				} else if (fontFace.equalsIgnoreCase(LEFT_SECTION_INFO_FONT_VALUE_DEFAULT)) {
					if (style.equalsIgnoreCase(LEFT_SECTION_INFO_FONT_VALUE_BOLD)) {
						typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
					} else if (style.equalsIgnoreCase(LEFT_SECTION_INFO_FONT_VALUE_ITALIC)) {
						typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
					} else {
						typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
					}
				}
				pageInfoSection.setTypeface(typeface);
				pageInfoTitle.setTypeface(typeface);
			}
		} catch (Exception e) { }
	}
	
	/**
	 * For topToBottom, gravity is set through layout params on each TextView inside the vertical
	 * container. Otherwise, gravity is set on the container itself. An alignment that matches none
	 * of the three values leaves the params at their default gravity.
	 */
	public void parseAlignment(String alignment, String direction) {
		if (direction.equalsIgnoreCase(LEFT_SECTION_INFO_DIRECTION_VALUE_TOP)) {
			//topToBottom
			//will need to set layout params on the individual text views
			LinearLayout.LayoutParams params;
			try {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if (alignment.equalsIgnoreCase(LEFT_SECTION_INFO_ALIGNMENT_VALUE_LEFT)) {
					params.gravity = Gravity.LEFT;
				} else if (alignment.equalsIgnoreCase(LEFT_SECTION_INFO_ALIGNMENT_VALUE_RIGHT)) {
					params.gravity = Gravity.RIGHT;
				} else if (alignment.equalsIgnoreCase(LEFT_SECTION_INFO_ALIGNMENT_VALUE_CENTER)) {
					params.gravity = Gravity.CENTER;
				}

				pageInfoSection.setLayoutParams(params);
				pageInfoTitle.setLayoutParams(params);
			} catch (Exception e) {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.LEFT;
				
				pageInfoSection.setGravity(Gravity.LEFT);
				pageInfoTitle.setGravity(Gravity.LEFT);
			}
		} else {
			//leftToRight (default)
			//sets gravity of linear layout
			if (alignment.equalsIgnoreCase(LEFT_SECTION_INFO_ALIGNMENT_VALUE_LEFT)) {
				pageInfoContainer.setGravity(Gravity.LEFT);
			} else if (alignment.equalsIgnoreCase(LEFT_SECTION_INFO_ALIGNMENT_VALUE_RIGHT)) {
				pageInfoContainer.setGravity(Gravity.RIGHT);
			} else if (alignment.equalsIgnoreCase(LEFT_SECTION_INFO_ALIGNMENT_VALUE_CENTER)) {
				pageInfoContainer.setGravity(Gravity.CENTER);
			}
		}
	}

}
