/*
 * Implements the "scroll-view" component. It creates ScrollContainer views, exposes scrollTo,
 * scrollToX and scrollToY to scripts through call, and turns listen requests into flags on helper
 * objects attached to the view. Scroll and edge events go through one ScrollEventTracker per view,
 * and refresher events through one RefreshEvents per view. Both helpers are created on first
 * listen and stored on the view, so later toggles reach the same object. Property updates for
 * every view go to the single ScrollViewHandler held by this component.
 */
package com.dorrobex.ui.scroll;

import android.support.annotation.CallSuper;
import android.view.View;

import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.util.StringUtils;
import com.dorrobex.operator.ComponentHandler;
import com.dorrobex.engine.core.ExecContext;
import com.dorrobex.layout.style.BridgeUtils;
import com.dorrobex.engine.component.ViewComponent;
import com.dorrobex.core.util.DimensionUtils;

/**
 * 包含多种滚动定位方式
 * 顶部或底部
 * 指定id对应的view
 * 指定坐标(x,y)
 */
public class ScrollViewComponent extends ViewComponent {
    

    /**
     * Method names published to the bridge; each must have a matching case in callMethod to do
     * anything.
     */
    private static String scrollMethods[] = {
        "scrollTo", "scrollToX", "scrollToY"
    };

    private final ScrollViewHandler propertyHandler;

    public ScrollViewComponent(ModuleContext scope) {
        super(scope);
        propertyHandler = new ScrollViewHandler(scope);
    }

    @Override
    public View createView(AttributeMap attr) {
        return createScrollView(attr);
    }

    @Override
    public Object getBridgeObject() {
        return BridgeUtils.createBridgeObject(scrollMethods);
    }

    @Override
    public ComponentHandler getPropertyHandler(Object view) {
        // The view argument is not used by getHandler, so every view gets the same shared handler.
        return getHandler((ScrollContainer) view);
    }

    public ComponentHandler<ScrollContainer> getHandler(ScrollContainer view) {
        return propertyHandler;
    }

    @Override
    public Object call(Object view, String name, AttributeMap data, ExecContext ctx) {
        return callMethod((ScrollContainer) view, name, data, ctx);
    }

    public ScrollContainer createScrollView(AttributeMap attr) {
        ScrollContainer view = new ScrollContainer(getScope());
        Boolean isRefresh = attr.getBoolean("scroll-x");
        if (null != isRefresh && isRefresh) {
            view.showRefresher();
        }
        return view;
    }

    /**
     * Unknown names fall through the switch, and the result is null for every name.
     */
    public Object callMethod(ScrollContainer view, String name, AttributeMap data, ExecContext ctx) {
        switch (name) {
            case "scrollTo": {
                handleScrollTo(view, data);
            }
            break;
            case "scrollToX": {
                handleScrollToX(view, data);
            }
            break;
            case "scrollToY": {
                handleScrollToY(view, data);
            }
            break;
        }
        return null;
    }

    /**
     * Subclasses overriding this must call super so the scroll and refresher event types keep
     * working; any other event type goes to ViewComponent.listen.
     */
    @CallSuper
    public void dispatchListen(String ctrlId, ScrollContainer view, String eventType, boolean enable) {
        switch (eventType) {
            case "scroll": {
                toggleScrollListener(view, enable);
            }
            break;
            case "scrolltolower": {
                toggleScrollToLower(view, enable);
            }
            break;
            case "scrolltoupper": {
                toggleScrollToUpper(view, enable);
            }
            break;
            case "refresherrefresh": {
                toggleRefresherRefresh(view, enable);
            }
            break;
            case "refresherrestore": {
                toggleRefresherRestore(view, enable);
            }
            break;
            default: {
                super.listen(ctrlId, view, eventType, enable);
            }
            break;
        }
    }

    @Override
    public void listen(String ctrlId, Object view, String eventType, boolean enable) {
        dispatchListen(ctrlId, (ScrollContainer) view, eventType, enable);
    }

    private void toggleScrollToLower(ScrollContainer view, boolean enable) {
        ScrollEventTracker listener = getScrollTracker(view);
        listener.setLowerEnabled(enable);
    }

    private void toggleScrollToUpper(ScrollContainer view, boolean enable) {
        ScrollEventTracker listener = getScrollTracker(view);
        listener.setUpperEnabled(enable);
    }

    private void toggleRefresherRefresh(ScrollContainer view, boolean enable) {
        RefreshEvents refresher = getRefresher(view);
        refresher.setRefreshEnabled(enable);
    }

    private void toggleRefresherRestore(ScrollContainer view, boolean enable) {
        RefreshEvents refresher = getRefresher(view);
        refresher.setRestoreEnabled(enable);
    }

    private void toggleScrollListener(ScrollContainer view, boolean enable) {
        ScrollEventTracker listener = getScrollTracker(view);
        listener.setListening(enable);
    }

    /**
     * Reuses the tracker already stored on the view, or creates and stores one, so the scroll,
     * lower and upper flags all live on one object per view.
     */
    private ScrollEventTracker getScrollTracker(ScrollContainer view) {
        ScrollEventTracker listener
                = (ScrollEventTracker) view.getListener();
        if (null == listener) {
            listener = new ScrollEventTracker(getScope(), view);
            view.setListener(listener);
        }
        return listener;
    }

    /**
     * Same lazy create-and-attach pattern as getScrollTracker, for the refresher event flags.
     */
    private RefreshEvents getRefresher(ScrollContainer view) {
        RefreshEvents refresher = view.getRefreshEvents();
        if (null == refresher) {
            refresher = new RefreshEvents(getScope(), view);
            view.addRefresher(refresher);
        }
        return refresher;
    }

    /**
     * Precedence is position first, then a target view id, then x/y coordinates. "animated"
     * defaults to true and is also written to the view's smooth-scrolling flag before any scroll.
     */
    private void handleScrollTo(ScrollContainer view, AttributeMap data) {
        boolean animated = data.optBoolean("animated", true);
        view.setSmoothScrolling(animated);
        String position = data.optString("position");
        if (!StringUtils.isEmpty(position)) {
            // The animated edge scroll is queued with view.post, so it runs later on the UI thread
            // instead of inside this call.
            if (animated) {
                postScrollToEdge(view, parseGravity(position));
            } else {
                view.scrollToEdge(parseGravity(position));
            }
        } else {
            String viewId = data.optString("view");
            if (!StringUtils.isEmpty(viewId)) {
                View targetView = queryViewById(viewId);
                // An id that matches no view is silently ignored.
                if (null != targetView) {
                    int x = 0;
                    int y = 0;
                    if (view.isRefreshing()) {
                        x = targetView.getLeft();
                    } else {
                        y = targetView.getTop();
                    }
                    if (animated) {
                        postScrollTo(view, x, y);
                    } else {
                        view.scrollTo(x, y);
                    }
                }
            } else {
                // x and y are given in dp and converted to px. A missing key counts as 0, so an
                // empty request scrolls to the origin.
                int x = DimensionUtils.dpToPx(data.optFloat("x", 0f));
                int y = DimensionUtils.dpToPx(data.optFloat("y", 0f));
                if (animated) {
                    postScrollTo(view, x, y);
                } else {
                    view.scrollTo(x, y);
                }
            }
        }
    }

    private void handleScrollToX(ScrollContainer view, AttributeMap data) {
        // Uses getFloat rather than optFloat, so there is no default. Scrolling on one axis resets
        // the other axis to 0.
        int offset = DimensionUtils.dpToPx(data.getFloat("x"));
        view.setSmoothScrolling(data.optBoolean("animated", true));
        view.scrollTo(offset, 0);
    }

    private void handleScrollToY(ScrollContainer view, AttributeMap data) {
        int offset = DimensionUtils.dpToPx(data.getFloat("y"));
        view.setSmoothScrolling(data.optBoolean("animated", true));
        view.scrollTo(0, offset);
    }

    /**
     * Only "upper" maps to FOCUS_UP; every other string, including unknown ones, scrolls to the
     * bottom.
     */
    private int parseGravity(String position) {
        int edge = View.FOCUS_DOWN;
        switch (position) {
            case "upper": {
                edge = View.FOCUS_UP;
            }
            break;
        }
        return edge;
    }

    private void postScrollToEdge(final ScrollContainer view, final int edge) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.scrollToEdge(edge);
            }
        });
    }

    /**
     * Always uses smoothScrollTo once the posted runnable runs; it is package-visible static so
     * other classes here can call it.
     */
    static void postScrollTo(final ScrollContainer view, final int x, final int y) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.smoothScrollTo(x, y);
            }
        });
    }

    @Override
    public String getType() {
        return "scroll-view";
    }
}
