package com.dorrobex.engine.ui.element.list;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.container.CompositeViewFactory;

/**
 * The "li" element: one item of a list.
 */
public class ListItemWidget extends CompositeViewFactory {

  public ListItemWidget(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    // Only the type differs from the plain composite view factory.
    return "li";
  }
}
