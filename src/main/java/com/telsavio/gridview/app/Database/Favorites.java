package com.telsavio.gridview.app.Database;

import android.content.Context;
import android.content.SharedPreferences;

import com.telsavio.gridview.app.MainActivity;
import com.telsavio.gridview.app.model.GridItem;

/**
 * The favourite articles, kept in the "favorites" preferences keyed by feed id.
 */
public class Favorites {

	static SharedPreferences prefs() {
		return MainActivity.getInstance().getSharedPreferences("favorites", Context.MODE_PRIVATE);
	}

	public static boolean favorited(GridItem item) {
		return prefs().getBoolean(item.getFeed_id(), false);
	}

	public static void putFavorite(GridItem item) {
		prefs().edit().putBoolean(item.getFeed_id(), true).commit();
	}

	public static void deleteFavorite(GridItem item) {
		prefs().edit().remove(item.getFeed_id()).commit();
	}
}
