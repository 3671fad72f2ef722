package com.dorrobex.engine.ui.element.list;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.container.CompositeViewFactory;

/**
 * The "ul" element: a container of list items.
 */
public class ListWidget extends CompositeViewFactory {

  public ListWidget(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    // Only the type differs from the plain composite view factory.
    return "ul";
  }
}
