package com.telsavio.gridview.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.androidquery.AQuery;
import com.telsavio.SharedVariables;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the image of the article at "position" (SharedVariables.itemRef2) full screen, followed by the
 * images that "galleryJSON" (a JSON array of image URLs) lists.
 */
public class FullImageActivity extends Activity {

	LinearLayout images;
	AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		aq = new AQuery(this);

		ScrollView scroll = new ScrollView(this);
		scroll.setBackgroundColor(Color.BLACK);
		images = new LinearLayout(this);
		images.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(images);
		setContentView(scroll);

		int position = getIntent().getIntExtra("position", 0);
		addImage(SharedVariables.itemRef2.get(position).getImage());

		String galleryJSON = getIntent().getStringExtra("galleryJSON");
		try {
			JSONArray gallery = new JSONArray(galleryJSON);
			for (int i = 0; i < gallery.length(); i++) {
				addImage(gallery.getString(i));
			}
		} catch (JSONException e) {
			// no gallery: only the article's image
		}
	}

	void addImage(String url) {
		ImageView image = new ImageView(this);
		image.setAdjustViewBounds(true);
		images.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		aq.id(image).image(url);
	}
}
