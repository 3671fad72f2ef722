package com.dorrobex.engine.ui.component.list;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.ui.scroll.ScrollViewComponent;

/**
 * The "list-view" component: a vertical scroll view of item views, with its scroll and refresher
 * events.
 */
public class ListViewComponent extends ScrollViewComponent {

  public ListViewComponent(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    // Only the type differs; all behaviour comes from the scroll view component.
    return "list-view";
  }
}
