// Stand-in for the ad service's com.google.android.gms.ads.doubleclick.PublisherAdView (not served by
// any registry): no ad server is reachable, so every load fails with the network error code 2.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends View {
	private static final int ERROR_CODE_NETWORK_ERROR = 2;
	private AdListener adListener;

	public PublisherAdView(Context context) {
		super(context);
	}

	public PublisherAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// no ad ever fills the slot: it is as high as its background (a cached banner), or collapsed
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void setAdSizes(AdSize... adSizes) {
	}

	/**
	 * Checks no ad size, unlike the library; a listener must be set first.
	 */
	public void loadAd(PublisherAdRequest request) {
		final AdListener listener = adListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
			}
		});
	}
}
