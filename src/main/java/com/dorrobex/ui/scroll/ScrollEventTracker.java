/*
 * Turns scroll callbacks from a ScrollContainer into component events. onScrollChanged forwards
 * the position as a "scroll" event. onScroll decides whether the view is at the bottom or near the
 * top and fires "scrolltolower" or "scrolltoupper". Each event fires only when its flag is on and
 * a dispatcher component was found for the view in the constructor. The two edge events share one
 * 200 ms throttle clock, so a lower event also holds back an upper event that follows within that
 * window, and the other way round.
 */
package com.dorrobex.ui.scroll;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.core.ComponentRef;
import com.dorrobex.layout.style.event.EventDetail;
import com.dorrobex.core.util.DimensionUtils;

class ScrollEventTracker implements ScrollListener {

    /**
     * Scroll top in px below which onScroll takes the upper-edge branch; with the default 0 that
     * branch is only reached for a negative t.
     */
    private int threshold = 0;
    /**
     * Distance in px from the content end that still counts as reaching the bottom.
     */
    private int lowerOffset = 0;

    private boolean listening;
    private boolean lowerEnabled;
    private boolean upperEnabled;

    /**
     * Time of the last edge-dispatch attempt, shared by dispatchLower and dispatchUpper through
     * isThrottled.
     */
    private long lastTime;
    /**
     * Scroll top seen on the previous pass through the bottom-distance branch of onScroll, used to
     * measure movement against scrollSlop.
     */
    private int lastY;

    private ModuleContext context;
    private ComponentRef dispatcher;
    private final EventDetail eventParams = new EventDetail();

    public ScrollEventTracker(ModuleContext context, ScrollContainer view) {
        this.context = context;
        this.scrollView = view;
        // Looked up once; if it is null, none of the dispatch methods ever fire.
        dispatcher = this.context.getObjectStore().findComponent(scrollView);
    }

    private final ScrollContainer scrollView;

    public void setThreshold(int value) {
        threshold = value;
    }

    public void setListening(boolean enable) {
        listening = enable;
    }

    public void setLowerOffset(int v) {
        lowerOffset = v;
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        dispatchScroll(l, t);
    }

    public void onScroll(int l, int t, boolean scrollable, boolean scrolledToBottom) {
        // The t > 0 check keeps a view that has not scrolled at all from reporting the lower edge,
        // even if the container flags it as at the bottom.
        if (scrolledToBottom && t > 0) {
            dispatchLower();
        } else if (t < threshold) {
            dispatchUpper();
        } else {
            // 距离底部不超过lowerOffset，且滑动距离超过阈值或已到底部
            int offset = scrollView.getScrollOffset();
            // Worked example: offset 2000, lowerOffset 50 gives 1950; t 1200 with height 800 gives
            // edge 2000, which is at least 1950, so the lower edge counts as reached.
            int scrollOffset = offset - lowerOffset;
            int edge = t + scrollView.getHeight();
            // True when the view moved more than scrollSlop since the last pass, or when the
            // visible edge sits exactly on offset.
            boolean isScrollStop = !(t - lastY <= DimensionUtils.scrollSlop && edge != offset);
            // lastY is only refreshed in this branch, so movement is measured from the last time
            // this branch ran.
            lastY = t;
            if (edge >= scrollOffset && isScrollStop) {
                dispatchLower();
            }
        }
    }

    /**
     * Positions are converted from px to dp, and x/y repeat scrollLeft/scrollTop. The deltas are
     * always 0, and the single eventParams object is reused, so each event overwrites the previous
     * values.
     */
    private void dispatchScroll(int l, int t) {
        if (listening && null != this.dispatcher) {
            int scrollLeft = context.pxToDp(l);
            int scrollTop = context.pxToDp(t);
            eventParams.putDetail("scrollLeft", scrollLeft);
            eventParams.putDetail("scrollTop", scrollTop);
            eventParams.putDetail("x", scrollLeft);
            eventParams.putDetail("y", scrollTop);
            eventParams.putDetail("deltaX", 0);
            eventParams.putDetail("deltaY", 0);

            int scrollHeight = context.pxToDp(scrollView.getContentBottom());
            int scrollWidth = context.pxToDp(scrollView.getContentRight());
            eventParams.putDetail("scrollHeight", scrollHeight);
            eventParams.putDetail("scrollWidth", scrollWidth);
            this.dispatcher.fireEvent("scroll", eventParams);
        }
    }

    private void dispatchLower() {
        if (lowerEnabled && null != dispatcher && isThrottled()) {
            dispatcher.fireEvent("scrolltolower", null);
        }
    }

    private void dispatchUpper() {
        if (upperEnabled && null != dispatcher && isThrottled()) {
            dispatcher.fireEvent("scrolltoupper", null);
        }
    }

    /**
     * Returns true only when more than 200 ms passed since the previous call. lastTime is updated
     * even when it returns false, so calls arriving under 200 ms apart keep returning false.
     */
    private boolean isThrottled() {
        long now = System.currentTimeMillis();
        boolean throttled = (now - lastTime) > 200;
        lastTime = now;
        return throttled;
    }

    public void setLowerEnabled(boolean enable) {
        lowerEnabled = enable;
    }

    public void setUpperEnabled(boolean enable) {
        upperEnabled = enable;
    }
}
