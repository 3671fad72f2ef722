/*
 * A horizontal scroller that holds a single ContentLayout lent to it by RefreshScrollView.
 * attachContent and detachContent move that layout in and out, while addView, removeView and
 * removeViewAt act on the layout's children instead of the scroller's own. Scroll events go to the
 * ScrollListener, except the onScrollChanged calls caused by scrollTo.
 */
package com.dorrobex.ui.scroll;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.dorrobex.widget.container.ContentLayout;

public class HorizontalScrollContainer extends HorizontalScrollView {
	private ContentLayout content;
	private ScrollListener listener;
	private boolean programmaticScroll;
	private boolean touchEnabled = true;
	public HorizontalScrollContainer(Context context) {
		super(context);
		setFillViewport(true);
		setNestedScrollingEnabled(false);
		setHorizontalScrollBarEnabled( false );
		setVerticalScrollBarEnabled( false );
	}
	/**
	 * The layout is removed from this view but the field keeps it, so after detaching it is still
	 * returned and is still the target of addView.
	 */
	ContentLayout detachContent() {
		if (content != null) {
			super.removeView(content);
		}
		return content;
	}
	void attachContent(ContentLayout content) {
		this.content = content;
		super.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	public void setListener(ScrollListener listener) {
		this.listener = listener;
	}
	void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// As in RefreshScrollView, disabled touch is consumed without scrolling.
		return !touchEnabled || super.onTouchEvent(event);
	}
	@Override
	public void addView(View child) {
		// With no content attached yet, the child is ignored.
		if (content != null) {
			content.addView(child);
		}
	}
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (listener != null) {
			listener.onScroll(scrollX, scrollY, clampedX, clampedY);
		}
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (!programmaticScroll) {
			if (listener != null) {
				listener.onScrollChanged(l, t, oldl, oldt);
			}
		}
		programmaticScroll = false;
	}
	@Override
	public void removeView(View child) {
		if(content != null)
			content.removeView(child);
	}
	@Override
	public void removeViewAt(int position) {
		if( content != null)
			removeView(content.getChildAt(position));
	}
	@Override
	public void scrollTo(int x, int y) {
		// View.scrollTo calls onScrollChanged synchronously when the position changes, so the flag
		// hides exactly that call; resetting it afterwards covers a scroll to the current
		// position, which fires nothing.
		programmaticScroll = true;
		super.scrollTo(x, y);
		programmaticScroll = false;
	}
}
