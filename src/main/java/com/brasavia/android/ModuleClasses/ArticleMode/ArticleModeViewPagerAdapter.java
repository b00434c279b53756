/*
 * Supplies one page per Editorial to a ViewPager, each page being an inflated layout whose WebView
 * renders that editorial's HTML. The pager calls instantiateItem to build a page and destroyItem
 * to drop it. The inflated root view itself is returned as the page key, which is why
 * isViewFromObject compares by identity. Text size for every page comes from the stored article
 * font size preference, falling back to the WebView's own default.
 */
package com.brasavia.android.ModuleClasses.ArticleMode;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.brasavia.android.ModuleClasses.Object.Editorial;
import com.telsavio.gridview.app.R;

import java.util.ArrayList;

public class ArticleModeViewPagerAdapter extends PagerAdapter{
	
	Context mContext;
	int mDefaultFontSize;
	/**
	 * Held by reference, not copied, so the count and contents follow whatever list the caller
	 * passed in.
	 */
	ArrayList<Editorial> mPages;
	SharedPreferences mPrefs;
	
	public ArticleModeViewPagerAdapter(Context context, ArrayList<Editorial> pages){
		mContext = context;
		mPages = pages;
				
		// Preferences are opened once here, but each page reads the font size from them when it is
		// built, so a changed setting shows on pages built afterwards.
		mPrefs = mContext.getSharedPreferences("enter2",Context.MODE_PRIVATE);
		
	}
	
	@Override
	public int getCount() {
		return mPages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
        return view == object;
	}
	
	@Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.module_view_pager_article_mode, container, false);
        Editorial mCurrentEditorial = mPages.get(position);
        
        Log.d("D","ARTICLE MODE DEBUG IN VIEW PAGER INFLATING VIEWS FOR PSN = " + position);
        Log.d("D","ARTICLE MODE DEBUG IN VIEW PAGER INFLATING VIEWS WITH HTML.length = " + mCurrentEditorial.getHtml().length());
        
        WebView mCurrentWebView = (WebView) v.findViewById(R.id.mArticleModeWebView);
        mCurrentWebView.setTag(position);
        
        mDefaultFontSize = mCurrentWebView.getSettings().getDefaultFontSize();
		int currentFontSize = mPrefs.getInt("articleFontSize", mDefaultFontSize);
		mCurrentWebView.getSettings().setDefaultFontSize(currentFontSize);
        
        mCurrentWebView.getSettings().setBuiltInZoomControls(true);
    	mCurrentWebView.getSettings().setDisplayZoomControls(false);
        mCurrentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Returning false leaves every touch to the WebView's own handling, so the built-in zoom
        // and scrolling are not blocked.
        mCurrentWebView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return false;
			}
		});  
        mCurrentWebView.loadDataWithBaseURL(null,mCurrentEditorial.getHtml(),"text/html", "UTF-8",null);         
        ((ViewPager) container).addView(v);

        return v;
    }
	
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the layout's root is a RelativeLayout, which is the object
        // instantiateItem returned.
        container.removeView((RelativeLayout) object);

    }

}
