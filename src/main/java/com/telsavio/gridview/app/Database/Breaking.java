package com.telsavio.gridview.app.Database;

import android.content.Context;
import android.content.SharedPreferences;

import com.telsavio.SharedVariables;
import com.telsavio.gridview.app.MainActivity;
import com.telsavio.gridview.app.model.GridItem;

/**
 * Breaking stories (feed key "breaking" = "1") and which of them were read, kept in the
 * "breaking" preferences keyed by feed id.
 */
public class Breaking {

	static SharedPreferences prefs() {
		return MainActivity.getInstance().getSharedPreferences("breaking", Context.MODE_PRIVATE);
	}

	public static boolean broken(GridItem item) {
		return "1".equals(item.getBreaking());
	}

	public static void updateRead(String feedId) {
		prefs().edit().putBoolean(feedId, true).commit();
	}

	// breaking stories of the shown articles not read yet
	public static int getBreakingCount() {
		int count = 0;
		for (GridItem item : SharedVariables.itemRef2) {
			if (broken(item) && !prefs().getBoolean(item.getFeed_id(), false)) {
				count++;
			}
		}
		return count;
	}
}
