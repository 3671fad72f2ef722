/*
 * Registers the plain flex container under the type name "view"; everything else comes from
 * CompositeViewFactory.
 */
package com.dorrobex.engine.ui.component.container;

import com.dorrobex.engine.ModuleContext;
import com.dorrobex.widget.container.CompositeViewFactory;

/**
 * The "view" component: a plain flex container.
 */
public class ContainerComponent extends CompositeViewFactory {

  public ContainerComponent(ModuleContext scope) {
    super(scope);
  }

  @Override
  public String getType() {
    return "view";
  }
}
