/*
 * A vertical NestedScrollView around one ContentLayout that can switch the layout into horizontal
 * scrolling. showRefresher moves the layout into a HorizontalScrollContainer, created on first use
 * and then reused, and sets it to flex direction 0 without wrapping; hideRefresher moves it back
 * with flex direction 2. The refreshing flag records which state holds and decides whether
 * scrollTo, smoothScrollContentTo and scrollToEdge act on this view or on the horizontal
 * container. The ScrollListener receives both thresholds and the scroll callbacks.
 */
package com.dorrobex.ui.scroll;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.core.util.DimensionUtils;
import com.dorrobex.widget.container.ContentLayout;
import com.dorrobex.widget.percent.PercentLayout.WeightLayoutParams;

public class RefreshScrollView extends NestedScrollView {
	private ContentLayout content;
	private HorizontalScrollContainer horizontalContainer;
	private ScrollListener listener;

	private boolean refreshing;
	private int topThreshold, bottomThreshold;
	private boolean programmaticScroll;
	private boolean touchEnabled = true;
	private boolean scrollWithAnimation = false;

	public RefreshScrollView(ModuleContext scope) {
		this( scope.getContext() );
	}
	/**
	 * Thresholds start at 50 dp in pixels. The content layout is attached here, so content is set
	 * from construction on, and later methods use it without null checks.
	 */
	public RefreshScrollView(Context context) {
		super(context);
		topThreshold = bottomThreshold = DimensionUtils.dpToPx( 50 );
		setFillViewport(true);
		setNestedScrollingEnabled(false);
		setVerticalScrollBarEnabled(true);
		attachContent( new ContentLayout(context) );
	}
	
	/**
	 * Layout params must be WeightLayoutParams or null, or the cast throws. In the horizontal
	 * state a child is kept from shrinking and grows if it fills the width; in the vertical state
	 * it grows if it fills the height. Any grow already set is overwritten with 1.
	 */
	private void expandChild(View child) {
		WeightLayoutParams lp = (WeightLayoutParams) child.getLayoutParams();
			if (lp != null) {
				if (refreshing) {
					lp.setFlexShrink(0); 
					if (LayoutParams.MATCH_PARENT == lp.width) {
						lp.setFlexGrow(1);
					}
				} else {
					if (LayoutParams.MATCH_PARENT == lp.height) {
						lp.setFlexGrow( 1 );
					}
				}
			}
	}
	// type 0 stretches children that fill the width, any other type those that fill the height
	private void expandChildren(ContentLayout content, int type) {
		int childCount = content.getChildCount();
		for (int i = 0; i < childCount; i++) {
			WeightLayoutParams params = (WeightLayoutParams) content.getChildAt(i).getLayoutParams();
			int sideLength = type == 0 ? params.width : params.height;
			// Only a grow still at 0 is changed, so a child given its own grow keeps it.
			if (sideLength == LayoutParams.MATCH_PARENT && 0 == params.getFlexGrow()) {
				params.setFlexGrow( 1 );
			}
		}
	}
	public ScrollListener getListener() {
		return listener;
	}
	public void setTopThreshold(int threshold) {
		topThreshold = threshold;
		if (listener != null) {
			listener.setThreshold(topThreshold);
		}
	}
	void attachContent(ContentLayout newContent) {
		content = newContent;
		super.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	/**
	 * horizontalContainer exists whenever refreshing is true, because only showRefresher sets the
	 * flag and it creates the container first. Both thresholds are also pushed here, so they reach
	 * a listener whether it is set before or after them.
	 */
	public void setListener(ScrollListener listener) {
		this.listener = listener;
		if( this.isRefreshing() ){
			horizontalContainer.setListener(listener);
		}
		if (listener != null) {
			listener.setThreshold(topThreshold);
			listener.setLowerOffset(bottomThreshold);
		}
	}
	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
		if (horizontalContainer != null) {
			horizontalContainer.setTouchEnabled(enabled);
		}
	}
	@Override
	public void addView(View child) {
		expandChild(child);
		content.addView(child);
	}
	public void setBottomThreshold(int threshold) {
		bottomThreshold = threshold;
		if (listener != null) {
			listener.setLowerOffset(bottomThreshold);
		}
	}
	public void setScrollWithAnimation(boolean withAnimation) {
		this.scrollWithAnimation = withAnimation;
	}
	public boolean getScrollWithAnimation() {
		return this.scrollWithAnimation;
	}
	// moves the content back from the horizontal container into this vertical view
	public void hideRefresher() {
		if (refreshing) {
			refreshing = false; 
			// The horizontal container leaves this view before the content leaves it, and the
			// content comes back through super.addView. The value 2 serves both as the flex
			// direction and as the expandChildren type, where it selects the height test.
			if (horizontalContainer != null) {
				super.removeView(horizontalContainer);
				ContentLayout content = horizontalContainer.detachContent();
				if (content != null) {
					content.setFlexDirection(2);
					expandChildren(content, 2);
					attachContent(content);
				}
			}
		}
	}
	/** Like scrollTo, but animated. */
	public void smoothScrollContentTo(int x, int y) {
		if (refreshing) {
			horizontalContainer.smoothScrollTo(x, y);
		} else {
			smoothScrollTo(x, y);
		}
	}
	public void scrollToEdge(int direction) {
		// In the horizontal state the content scrolls inside the horizontal container, where the
		// upper edge is the left one and the lower edge the right one.
		if (refreshing) {
			horizontalContainer.fullScroll(direction == FOCUS_UP ? FOCUS_LEFT : FOCUS_RIGHT);
		} else {
			fullScroll(direction);
		}
	}
	// moves the content into a horizontal scroll container
	public void showRefresher() {
		if (!refreshing) {
			refreshing = true; 
			if (horizontalContainer == null) {
				horizontalContainer = new HorizontalScrollContainer(getContext());
				horizontalContainer.setListener(listener);
				horizontalContainer.setTouchEnabled(touchEnabled);
			}
			ContentLayout content = detachContent();
			if (content != null) {
				// Clearing flex wrap keeps the children on one row; type 0 makes children that
				// fill the width grow.
				content.setFlexDirection(0);
				content.setFlexWrap(0);
				expandChildren(content, 0);
				horizontalContainer.attachContent(content);
			}
			super.addView(horizontalContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
	}
	public boolean isRefreshing() {
		return refreshing;
	}
	ContentLayout detachContent() {
		super.removeView(content);
		return content;
	}
	@Override
	public boolean fullScroll(int direction) {
		// The flag is cleared only in onScrollChanged, so the first scroll change that fullScroll
		// causes is not reported.
		programmaticScroll = true;
		return super.fullScroll(direction);
	}
	/**
	 * The field keeps the layout in both states, so this reads its edge within whichever view
	 * holds it now.
	 */
	public int getContentBottom() {
		return content.getBottom();
	}
	public int getContentRight() {
		return content.getRight();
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
	public boolean onTouchEvent(MotionEvent event) {
		// While touch is disabled, the event is consumed without scrolling.
		return !touchEnabled || super.onTouchEvent(event);
	}
	@Override
	public void removeView(View child) {
		content.removeView(child);
	}
	@Override
	public void removeViewAt(int position) {
		removeView(content.getChildAt(position));
	}
	@Override
	public void scrollTo(int x, int y) {
		programmaticScroll = true;
		// In the horizontal state the content scrolls inside the horizontal container.
		if (refreshing) {
			horizontalContainer.scrollTo(x, y);
		} else {
			super.scrollTo(x, y);
		}
		// A scroll to the current position changes nothing, so the flag must not outlive the call.
		programmaticScroll = false;
	}
}
