/*
 * Builds pull-to-refresh containers: onCreateView makes a RefreshView, a single shared handler
 * applies the refresher properties to it, and bindEvent switches the refresh and restore events on
 * or off in the view's lazily made RefreshEvents. RefreshView keeps its last non-header child as
 * the scrolling content and answers the container's at-top and at-bottom questions from it. It
 * forwards the container's refresh and restore callbacks to those events. A RefreshDetail child
 * becomes the header and is not added as an ordinary child.
 */
package com.dorrobex.engine.ui.component.refresh;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.core.util.DimensionUtils;
import com.dorrobex.engine.AttributeMap;
import com.dorrobex.engine.ModuleContext;
import com.dorrobex.engine.component.ViewComponent;
import com.dorrobex.engine.component.widget.refresh.RefreshContainer;
import com.dorrobex.engine.component.widget.refresh.RefreshDetail;
import com.dorrobex.engine.style.ColorParser;
import com.dorrobex.operator.ComponentHandler;
import com.dorrobex.ui.scroll.RefreshEvents;

/**
 * The "refresh" component: pull to refresh around its content, with refresher-enabled,
 * refresher-threshold (dp), refresher-background and refresher-triggered, and the
 * refresherrefresh and refresherrestore events. A refresh-header child becomes its header.
 */
public class RefreshComponent extends ViewComponent<RefreshComponent.RefreshView> {

  private final ComponentHandler<RefreshView> handler;

  public RefreshComponent(ModuleContext scope) {
    super(scope);
    // One handler serves every view, since it keeps no per-view state.
    handler = new ComponentHandler<RefreshView>(scope) {
      @Override
      public void set(RefreshView view, AttributeMap properties) {
        // Each property is applied only when its key is present, so an update that omits one
        // leaves the earlier value on the view.
        if (properties.containsKey("refresher-enabled")) {
          view.setPullRefreshEnabled(properties.optBoolean("refresher-enabled", false));
        }
        if (properties.containsKey("refresher-threshold")) {
          // The threshold arrives in dp and is converted to pixels by dpToPx before it reaches the
          // view.
          view.setPullThreshold(DimensionUtils.dpToPx(properties.getFloat("refresher-threshold")));
        }
        if (properties.containsKey("refresher-background")) {
          // White is passed to the parser as the fallback colour.
          view.setRefresherColor(ColorParser.parse(properties.optString("refresher-background"), Color.WHITE));
        }
        if (properties.containsKey("refresher-triggered")) {
          view.setTriggered(properties.optBoolean("refresher-triggered", false));
        }
      }
    };
  }

  @Override
  public String getType() {
    return "refresh";
  }

  @Override
  public RefreshView onCreateView(AttributeMap properties) {
    return new RefreshView(getScope());
  }

  @Override
  public ComponentHandler<RefreshView> getHandler(RefreshView view) {
    return handler;
  }

  @Override
  public void bindEvent(String id, RefreshView view, String event, boolean add) {
    // The two refresher events only toggle flags on RefreshEvents; every other event goes to the
    // base binding.
    if ("refresherrefresh".equals(event)) {
      view.events().setRefreshEnabled(add);
    } else if ("refresherrestore".equals(event)) {
      view.events().setRestoreEnabled(add);
    } else {
      super.bindEvent(id, view, event, add);
    }
  }

  public static class RefreshView extends RefreshContainer {
    private final ModuleContext scope;
    private RefreshEvents events;
    private View content;

    RefreshView(ModuleContext scope) {
      super(scope);
      this.scope = scope;
    }

    /** Made on first use, once the view is stored and so has its ref. */
    RefreshEvents events() {
      if (events == null) {
        events = new RefreshEvents(scope, this);
      }
      return events;
    }

    @Override
    protected boolean isAtTop() {
      // With no content yet the container counts as at the top, so a pull can start; otherwise it
      // is at the top once the content cannot scroll up any further.
      return content == null || !content.canScrollVertically(-1);
    }

    @Override
    protected boolean isAtBottom() {
      return content == null || !content.canScrollVertically(1);
    }

    @Override
    protected void onRefresh() {
      events().fireRefresh();
    }

    @Override
    protected void onRestore() {
      events().fireRestore();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
      // A header is handed to the container instead of being added, so content keeps pointing at
      // the last non-header child; adding a second content child replaces that reference.
      if (child instanceof RefreshDetail) {
        setRefreshDetail((RefreshDetail) child);
      } else {
        content = child;
        super.addView(child, index, params);
      }
    }
  }
}
