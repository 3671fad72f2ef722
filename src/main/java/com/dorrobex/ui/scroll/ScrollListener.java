package com.dorrobex.ui.scroll;

/**
 * Told of a scroll view's scrolling, with the distances from the top and the bottom at which it
 * counts as near them.
 */
public interface ScrollListener {

	void setThreshold(int px);

	void setLowerOffset(int px);

	void onScroll(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

	/**
	 * The new left and top offsets come first, then the previous ones.
	 */
	void onScrollChanged(int l, int t, int oldl, int oldt);
}
