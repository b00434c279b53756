// Stand-in for the Shutterbug library's com.applidium.shutterbug.FetchableImageView (not served by any
// registry): an ImageView that fetches and shows an image from its URL, through AQuery.
package com.applidium.shutterbug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.androidquery.AQuery;

public class FetchableImageView extends ImageView {

	public FetchableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(String url) {
		new AQuery(getContext()).id(this).image(url);
	}
}
