// Stand-in for the material-menu library's com.balysv.materialmenu.extras.abc.MaterialMenuIconCompat
// (not served by any registry): the action-bar menu icon's state, kept across a restart.
package com.balysv.materialmenu.extras.abc;

import android.app.Activity;
import android.os.Bundle;

import com.balysv.materialmenu.MaterialMenuDrawable.IconState;
import com.balysv.materialmenu.MaterialMenuDrawable.Stroke;

public class MaterialMenuIconCompat {
	private static final String STATE_KEY = "material_menu_icon_state";
	private IconState state = IconState.BURGER;

	/**
	 * Shows no icon, unlike the library.
	 */
	public MaterialMenuIconCompat(Activity activity, int color, Stroke stroke) {
	}

	public void syncState(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.getString(STATE_KEY) != null) {
			state = IconState.valueOf(savedInstanceState.getString(STATE_KEY));
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putString(STATE_KEY, state.name());
	}
}
