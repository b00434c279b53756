/*
 * A GridView subclass that adds no behaviour of its own; its one constructor passes the context
 * and XML attributes straight to GridView.
 */
package com.telsavio.gridview.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The article grid.
 */
public class AsymmetricGridView extends GridView {

	public AsymmetricGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
