package com.telsavio;

import android.app.Activity;

import com.brasavia.android.ModuleClasses.Object.Editorial;
import com.telsavio.gridview.app.model.GridItem;
import com.telsavio.gridview.app.model.indexItem;

import java.util.ArrayList;

/**
 * State shared between the grid, the reader and the e-paper.
 */
public class SharedVariables {
	// the articles the pager shows, in grid order
	public static ArrayList<GridItem> itemRef2 = new ArrayList<GridItem>();
	// the drawer's entries
	public static ArrayList<indexItem> indexItems = new ArrayList<indexItem>();
	// the e-paper's editorials
	public static ArrayList<Editorial> allEditorials = new ArrayList<Editorial>();
	public static Activity readingActivity;
	public static int readingActivityInstantiateCount;
	public static boolean isPaywallEnabled;
	// entries "label:::url"
	public static ArrayList<String> partnerLinksSharedVariable = new ArrayList<String>();
}
