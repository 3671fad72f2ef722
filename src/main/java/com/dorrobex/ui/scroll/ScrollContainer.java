/*
 * A RefreshContainer that fills its whole area with one RefreshScrollView and fronts it.
 * Scrolling, thresholds, touch and the horizontal switch are passed to that view, plain children
 * go into its content, and RefreshDetail children go to the refresh handling instead. The base
 * class's refresh callbacks are forwarded to the RefreshEvents given through addRefresher. isAtTop
 * and isAtBottom answer from the inner view's vertical scroll.
 */
package com.dorrobex.ui.scroll;

import android.view.View;
import android.widget.FrameLayout;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.widget.refresh.RefreshContainer;
import com.dorrobex.engine.component.widget.refresh.RefreshDetail;
import com.dorrobex.engine.component.widget.refresh.ScrollRefreshDetail;

public class ScrollContainer extends RefreshContainer {
	private final RefreshScrollView scrollView;
	private RefreshEvents refreshEvents;
	public ScrollContainer(ModuleContext context) {
		super(context);
		scrollView = new RefreshScrollView(context);
		// This two-argument addView is not overridden, so the scroll view becomes a direct child
		// here instead of being routed into its own content.
		addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
	/**
	 * Bounces are turned on for either kind of detail. Type 0 is cast to ScrollRefreshDetail and
	 * passed to setListener, and any other type goes to setRefreshDetail; in neither case is the
	 * detail added as a child view.
	 */
	private void applyDetail(RefreshDetail detail) {
		setBounces(true);
		if (detail.getDetailType() == 0) {
			setListener((ScrollRefreshDetail)detail);
		} else {
			setRefreshDetail(detail);
		}
	}
	
	public int getScrollOffset(){
		// For example, content with right 1200 and bottom 800 gives 1200 in the horizontal state
		// and 800 otherwise.
		return true == isRefreshing() ? scrollView.getContentRight() : scrollView.getContentBottom();
	}
	
	public void scrollToEdge(int direction) {
	    scrollView.scrollToEdge(direction);
	}
	public void smoothScrollTo( int x  , int y ){
		scrollView.smoothScrollContentTo(x, y);
	}
	/** The content's vertical scroll offset. */
	public int getContentScrollY() {
		// Reads only the vertical view, so scrolling inside the horizontal container does not
		// change it.
		return scrollView.getScrollY();
	}
	public void addRefresher(RefreshEvents events) {
		this.refreshEvents = events;
	}
	public void setListener(ScrollListener listener) {
		scrollView.setListener(listener);
	}
	
	/** Scrolling is the inner scroll view's. */
	@Override
	public void scrollTo(int x, int y) {
		scrollView.scrollTo(x, y);
	}

	public void setSmoothScrolling( boolean enable ){
		scrollView.setSmoothScrollingEnabled(enable);
	}
	
	@Override
	public void addView(View child) {
		if (child instanceof RefreshDetail) {
			applyDetail((RefreshDetail)child);
		} else {
			scrollView.addView( child );
		}
	}
	public void showRefresher() {
		scrollView.showRefresher();
	}
	public void setRefresherThreshold(int threshold) {
		setPullThreshold(threshold);
	}
	public void setScrollWithAnimation(boolean withAnimation) {
		scrollView.setScrollWithAnimation(withAnimation);
	}
	public void setRefresherBackground(int color) {
		setRefresherColor(color);
	}
	public void setTouchEnabled(boolean enable) {
		scrollView.setTouchEnabled(enable);
	}
	public boolean isRefreshing() {
		return scrollView.isRefreshing();
	}
	public void hideRefresher() {
		scrollView.hideRefresher();
	}
	public void setRefresherEnabled(boolean enabled) {
		setPullRefreshEnabled(enabled);
	}
	public void setUpperThreshold(int threshold) {
		scrollView.setTopThreshold(threshold);
	}
	public ScrollListener getListener() {
		return scrollView.getListener();
	}
	public void setRefresherTriggered(boolean triggered) {
		setTriggered(triggered);
	}
	public void setLowerThreshold(int threshold) {
		scrollView.setBottomThreshold(threshold);
	}
	public RefreshEvents getRefreshEvents() {
		return refreshEvents;
	}
	public int getContentBottom(){
	    return scrollView.getContentBottom();
	}
	public int getContentRight(){
	    return scrollView.getContentRight();
	}
	public boolean isScrollWithAnimation() {
		return scrollView.getScrollWithAnimation();
	}

	@Override
	protected boolean isAtTop() {
		return scrollView.getScrollY() == 0;
	}
	@Override
	protected boolean isAtBottom() {
		// Also true when the content is shorter than the view and cannot scroll at all.
		return !scrollView.canScrollVertically(1);
	}
	@Override
	protected void onRefresh() {
		// Until addRefresher has been called, the refresh callbacks send nothing.
		if (refreshEvents != null) {
			refreshEvents.fireRefresh();
		}
	}
	@Override
	protected void onRefreshEnd() {
		if (refreshEvents != null) {
			refreshEvents.onRefreshEnd();
		}
	}
	@Override
	protected void onRestore() {
		if (refreshEvents != null) {
			refreshEvents.fireRestore();
		}
	}
	@Override
	protected void onRestoreEnd() {
		if (refreshEvents != null) {
			refreshEvents.onRestoreEnd();
		}
	}
	@Override
	public void removeView(View child) {
		scrollView.removeView(child);
	}
	@Override
	public void removeViewAt(int position) {
		scrollView.removeViewAt(position);
	}
}
