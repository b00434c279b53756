// Stand-in for the material-menu library's com.balysv.materialmenu.MaterialMenuDrawable (not served
// by any registry): only its enums, which MaterialMenuView and MaterialMenuIconCompat take.
package com.balysv.materialmenu;

public class MaterialMenuDrawable {

	/**
	 * Library enums hold more constants.
	 */
	public enum Stroke {
		THIN(2);

		final int strokeWidth; // dp

		Stroke(int strokeWidth) {
			this.strokeWidth = strokeWidth;
		}
	}

	public enum IconState {
		BURGER, ARROW
	}

	public enum AnimationState {
		BURGER_ARROW
	}
}
