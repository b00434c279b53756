package com.brasavia.android.extra;

/**
 * A handler for one kind of extra found in page content.
 */
public abstract class ExtraHandler {

	public abstract void handle(String anUrl);
}
